/*
 * Supplies a two-page pager: page 0 is built from the entitlement list and page 1 from the
 * deduction list, each as a new fragment, with tab titles read from string resources. Both lists
 * are held by reference and handed to a fragment whenever the pager asks getItem for that page.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.qa.kahramaa.kahramaa.PaySlipNew.beans.SalaryInfoDetail;
import com.qa.kahramaa.kahramaa.PaySlipNew.fragments.PayDeductionFragment;
import com.qa.kahramaa.kahramaa.PaySlipNew.fragments.PayEntitlementFragment;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

public class PayDetailPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private FragmentManager fragmentManager;

    ArrayList<SalaryInfoDetail> entitlementSalaryInfo;
    ArrayList<SalaryInfoDetail> deductionSalaryInfo;

    public PayDetailPagerAdapter(FragmentManager fm, Context ctx,
                                 ArrayList<SalaryInfoDetail> entitlementList,
                                 ArrayList<SalaryInfoDetail> deductList) {
        super(fm);
        this.context = ctx;
        this.fragmentManager = fm;
        this.entitlementSalaryInfo = entitlementList;
        this.deductionSalaryInfo = deductList;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so only 0 and 1 arrive here, and each
        // call builds a fresh fragment from the stored list.
        switch (position) {
            case 0:
                return PayEntitlementFragment.newInstance(entitlementSalaryInfo);
            case 1:
                return PayDeductionFragment.newInstance(deductionSalaryInfo);
            default:
                return null;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title;
        // Titles follow the same position order as getItem, so tab 0 reads entitlements and tab 1
        // deductions.
        switch (position) {
            case 0:
                title = context.getResources().getString(R.string.entitlements);
                break;
            case 1:
                title = context.getResources().getString(R.string.deductions);
                break;
            default:
                return null;
        }

        return title;
    }

    @Override
    public int getCount() {
        // Fixed at two to match the cases in getItem and getPageTitle; adding a page means
        // changing all three together.
        return 2;
    }
}
