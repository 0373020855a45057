/*
 * Supplies the pages of the outstanding-bills pager. The bill lists passed to the constructor are
 * kept in fields. Each time the pager asks for a page, getItem builds a new list fragment from the
 * matching list, and getPageTitle reads the tab label from string resources through the stored
 * Context. getCount reports the tabCount the caller passed, so only positions below it are
 * requested. Because getItemPosition returns POSITION_NONE, updateView tears down every page and
 * rebuilds it from the same stored lists.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.qa.kahramaa.kahramaa.OutstandingBills.beans.FeesAndFinesBillsWebResponse;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingBillsWebResponse;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingSCBillsWebresponse;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.FeesAndFinesListFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.FinesFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBillsListFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBillsPagerFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingServiceConnectionListFragment;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

public class OutstandingBillsPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private FragmentManager fragmentManager;

    private int tabCount;

    private ArrayList<PostOutstandingBillsWebResponse.OutstandingBillInfo> outstandingDepositBillInfos, outstandingFinalBillInfos;

    private ArrayList<PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo> outstandingSCtBillInfos;

    private ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> feesAndFinesInfo;

    private String qId;
    private String fees;

    /**
     * The final-bill list comes before the deposit-bill list among the parameters; swapping those
     * two arguments would silently swap the contents of pages 1 and 2.
     */
    public OutstandingBillsPagerAdapter(FragmentManager fm, Context context, OutstandingBillsPagerFragment fragment,
                                        ArrayList<PostOutstandingBillsWebResponse.OutstandingBillInfo> outstandingFinalBillInfos,
                                        ArrayList<PostOutstandingBillsWebResponse.OutstandingBillInfo> outstandingDepositBillInfos,
                                        ArrayList<PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo> outstandingSCtBillInfos,
                                        ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> feesAndFinesInfo,
                                        String fees, int tabCount) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        this.outstandingDepositBillInfos = outstandingDepositBillInfos;
        this.outstandingFinalBillInfos = outstandingFinalBillInfos;
        this.outstandingSCtBillInfos = outstandingSCtBillInfos;
        this.feesAndFinesInfo = feesAndFinesInfo;
        this.fees = fees;
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 4 each map to one fragment, and any other position returns null. The
        // string arguments are fixed English tags, separate from the localized titles; "Service
        // Connection" is the value the recycler adapters compare their bill type against when
        // choosing to show IN numbers.
        switch (position) {
            case 0:
                return OutstandingServiceConnectionListFragment.newInstance(outstandingSCtBillInfos, "Service Connection", fees);
            case 1:
                return OutstandingBillsListFragment.newInstance(outstandingFinalBillInfos, "Final");
            case 2:
                return OutstandingBillsListFragment.newInstance(outstandingDepositBillInfos, "Deposit");
            case 3:
                return FeesAndFinesListFragment.newInstance("Fees");
            case 4:
                return FinesFragment.newInstance("Fine");
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position order as getItem, so a page and its tab label stay
        // paired only while both switches are edited together.
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.serviceconnection);
            case 1:
                return context.getResources().getString(R.string.finalbills);
            case 2:
                return context.getResources().getString(R.string.depositbills);
            case 3:
                return context.getResources().getString(R.string.fee);
            case 4:
                return context.getResources().getString(R.string.fines);
            default:
                return null;
        }
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    /**
     * Lets the owning fragment refresh the pager; pages are rebuilt from the lists held here,
     * which no method in this class replaces after construction.
     */
    public void updateView() {
        notifyDataSetChanged();
    }

    // Forces every page to be recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
