/*
 * Supplies a two-page tab pager for one due bill. Page 0 builds a BillDetailDynamicFragment from
 * the bill response, the BillPagerFragment and the qId, billNo and cId strings. Page 1 builds a
 * ConsumptionFragment from the same response. Titles come from string resources looked up through
 * the stored context, and getItem and getPageTitle must stay in step with the page total that
 * getCount fixes at two.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.DueBillsDetailsWebResponse;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillDetailDynamicFragment;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillPagerFragment;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.ConsumptionFragment;
import com.qa.kahramaa.kahramaa.R;

public class BillDetailPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Used only to resolve page titles from resources.
     */
    private Context context;
    private FragmentManager fragmentManager;
    private DueBillsDetailsWebResponse dueBillsDetailsWebResponse;
    BillPagerFragment billPagerFragment;
    private String qId;
    private String cId;

    private String billNo;

    /**
     * Stores every argument unchanged; no fragment is built until the pager asks getItem for a
     * page.
     */
    public BillDetailPagerAdapter(FragmentManager fm, Context applicationContext, BillPagerFragment billPagerFragment,
                                  DueBillsDetailsWebResponse dueBillsDetailsWebResponse, String qId, String billNo, String cId) {
        super(fm);
        this.context = applicationContext;
        this.fragmentManager = fm;
        this.billPagerFragment = billPagerFragment;
        this.billNo = billNo;
        this.qId = qId;
        this.cId = cId;
        this.dueBillsDetailsWebResponse = dueBillsDetailsWebResponse;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return BillDetailDynamicFragment.newInstance(dueBillsDetailsWebResponse, billPagerFragment,
                        qId, billNo, cId);
            case 1:
                return ConsumptionFragment.newInstance(dueBillsDetailsWebResponse);
        }
        // Reached only for positions other than 0 and 1, which a pager does not request while
        // getCount returns 2.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.bill_details);
            case 1:
                return context.getResources().getString(R.string.consumption);
        }
        // Any other position yields an empty title.
        return "";
    }

    @Override
    public int getCount() {
        return 2;
    }


}
