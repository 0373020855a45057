/*
 * Shows an already-loaded list of salary detail rows in a vertical RecyclerView with dividers, and
 * makes no network call of its own. Callers build it through newInstance, which stores the list as
 * a Serializable argument under SALARYINFO. onViewCreated sets up the title bar, reads the list
 * back and hands it to PaySlipDetailRecycleViewAdapter. onResume logs an analytics event keyed by
 * the employee id.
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

public class PayEntitlementFragment extends BaseFragment{

    @InjectView(R.id.empty)
    TextView empty;

    @InjectView(R.id.pay_list)
    RecyclerView pay_list;

    // Layout Manager
    private LinearLayoutManager lLayout;

    PaySlipDetailRecycleViewAdapter adapter;
    private ArrayList<SalaryInfoDetail> salaryInfos;

    /**
     * Bundle key shared by newInstance, which writes the list, and onViewCreated, which reads it.
     */
    public static String SALARYINFO = "salaryInfo";

    /**
     * Use this factory rather than the constructor: onViewCreated calls getArguments(), which is
     * null when no arguments were set, so it would throw.
     */
    public static PayEntitlementFragment newInstance(ArrayList<SalaryInfoDetail> salaryInfo) {
        PayEntitlementFragment fragment = new PayEntitlementFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SALARYINFO, salaryInfo);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the returned view is not yet attached to the container.
        View view = inflater.inflate(R.layout.fragment_pay_detail, null);
        return view;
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
        lLayout = new LinearLayoutManager(getDockActivity());
        pay_list.setHasFixedSize(true);
        pay_list.setLayoutManager(lLayout);
        pay_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));
        // The unchecked cast holds because newInstance stores an ArrayList<SalaryInfoDetail> under
        // this key.
        salaryInfos = (ArrayList<SalaryInfoDetail>) getArguments().getSerializable(SALARYINFO);
        adapter = new PaySlipDetailRecycleViewAdapter(getDockActivity(), salaryInfos);
        pay_list.setAdapter(adapter);
        pay_list.setAdapter(adapter);
        // The list is shown and the empty view hidden whatever the list holds, even when it has no
        // rows.
        pay_list.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void setListeners() {

    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // The id must parse as an int: an id such as "1234.0" throws NumberFormatException,
            // which is caught below, and the event is skipped.
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.pay_entitled), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
