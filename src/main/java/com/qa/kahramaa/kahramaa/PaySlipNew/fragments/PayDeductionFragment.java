/*
 * Shows a list of salary detail entries, passed in through the arguments, in a RecyclerView with
 * divider lines. The factory stores the list, onViewCreated reads it back and binds it to the
 * adapter, and onResume logs an analytics event tagged with the employee id.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.PaySlipNew.adapters.PaySlipDetailRecycleViewAdapter;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.SalaryInfoDetail;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class PayDeductionFragment extends BaseFragment {


    /**
     * Argument key under which the factory stores the salary list and onViewCreated reads it.
     */
    public static String SALARYINFO = "salaryInfo";

    private LinearLayoutManager lLayout;
    private ArrayList<SalaryInfoDetail> salaryInfos;

    @InjectView(R.id.pay_list)
    RecyclerView pay_list;

    @InjectView(R.id.empty)
    TextView empty;

    PaySlipDetailRecycleViewAdapter adapter;

    public static PayDeductionFragment newInstance(ArrayList<SalaryInfoDetail> salaryInfos) {
        PayDeductionFragment pay = new PayDeductionFragment();
        Bundle args = new Bundle();
        args.putSerializable(SALARYINFO, salaryInfos);
        pay.setArguments(args);
        return pay;
    }

    @Override
    protected void setListeners() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pay_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.payslip));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        // The unchecked cast relies on the factory having stored an ArrayList of SalaryInfoDetail
        // under this key.
        salaryInfos = (ArrayList<SalaryInfoDetail>) getArguments().getSerializable(SALARYINFO);
        lLayout = new LinearLayoutManager(getDockActivity());
        // Tells RecyclerView that adapter changes do not change its own size, so it skips a layout
        // pass for them.
        pay_list.setHasFixedSize(true);
        pay_list.setLayoutManager(lLayout);
        pay_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));
        adapter = new PaySlipDetailRecycleViewAdapter(getDockActivity(), salaryInfos);
        pay_list.setAdapter(adapter);
        // The list is shown and the empty view hidden even when the list has no items.
        pay_list.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The stored employee id is parsed as an int; a non-numeric id throws
            // NumberFormatException, which is printed and no event is logged.
            if (prefHelper.getEmpId() != null) {

                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.pay_dedu),
                        Integer.parseInt(prefHelper.getEmpId()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
