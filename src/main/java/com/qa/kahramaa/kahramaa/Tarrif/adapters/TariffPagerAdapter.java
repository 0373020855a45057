/*
 * Supplies the three tabs of the tariff detail pager: electricity, water and summary. Each page is
 * built on demand as a new fragment from the electricity and water detail beans and values kept
 * from the constructor. FragmentStatePagerAdapter keeps, destroys and restores those fragments as
 * the user pages through them. Page titles come from string resources in the same order as the
 * pages.
 */
package com.qa.kahramaa.kahramaa.Tarrif.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Tarrif.beans.TariffDetailMainWebResponse;
import com.qa.kahramaa.kahramaa.Tarrif.fragments.TariffDetailFragment;
import com.qa.kahramaa.kahramaa.Tarrif.fragments.TariffSubDetailFragment;
import com.qa.kahramaa.kahramaa.Tarrif.fragments.TariffSummaryFragment;

public class TariffPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    /**
     * Passed on to both sub-detail pages.
     */
    private String electricValue, waterValue;
    TariffDetailFragment tarrifDetailFragment;
    private TariffDetailMainWebResponse.BeanTarrifDetailMain tarrifElectricInfoCustoms;
    private TariffDetailMainWebResponse.BeanTarrifDetailMain tarrifWaterInfoCustoms;
    private FragmentManager fragmentManager;
    private String summary;

    public TariffPagerAdapter(FragmentManager fm, Context context,
                              TariffDetailFragment tarrifDetailFragment,
                              TariffDetailMainWebResponse.BeanTarrifDetailMain tarrifElectricInfoCustoms,
                              TariffDetailMainWebResponse.BeanTarrifDetailMain tarrifWaterInfoCustoms,
                              String summary, String electricValue, String waterValue) {

        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        this.tarrifDetailFragment = tarrifDetailFragment;
        this.summary = summary;
        this.tarrifElectricInfoCustoms = tarrifElectricInfoCustoms;
        this.tarrifWaterInfoCustoms = tarrifWaterInfoCustoms;
        this.electricValue = electricValue;
        this.waterValue = waterValue;


    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The positions match getItem: 0 is electricity, 1 is water and 2 is summary. Any other
        // position gets a null title.
        switch (position) {
            case 0:
                return  context.getResources().getString(R.string.electricity);
            case 1:
                return  context.getResources().getString(R.string.water);
            case 2:
                return  context.getResources().getString(R.string.summary);
            default:
                return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Both detail pages get both beans and both values. They differ only in the type
                // code, "EL" or "WA".
                return TariffSubDetailFragment.newInstance(tarrifElectricInfoCustoms, tarrifWaterInfoCustoms, "EL",  electricValue, waterValue);

            case 1:
                return TariffSubDetailFragment.newInstance(tarrifElectricInfoCustoms, tarrifWaterInfoCustoms, "WA", electricValue, waterValue);

            case 2:
                // The summary page gets the two beans and none of the strings.
                return TariffSummaryFragment.newInstance(tarrifElectricInfoCustoms, tarrifWaterInfoCustoms);


        }
        // Reached only for positions outside 0 to 2, which the count of three keeps the pager from
        // requesting.
        return null;
    }

    @Override
    public int getCount() {
        // This count, getItem and getPageTitle must change together.
        return 3;
    }
}
