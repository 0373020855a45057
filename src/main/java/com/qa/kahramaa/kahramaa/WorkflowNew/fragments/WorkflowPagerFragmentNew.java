/*
 * Shows a two-tab workflow screen, pending and completed, with one child fragment at a time in the
 * fragment container. On view creation the tab comes from the arguments, or from the tab last
 * chosen if the view is being rebuilt; after that, tab clicks drive the same pair of steps.
 * setSelection records the chosen tab in detailType and moves the underline. setFragment then
 * swaps in the child fragment for the same employee id. onResume logs an analytics event whenever
 * an employee id is stored.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import roboguice.inject.InjectView;

public class WorkflowPagerFragmentNew extends BaseFragment {
    private WorkflowProcessListWebResponse workFlowCompletedList = null;
    private WorkflowProcessListWebResponse workFlowPendingList = null;
    @InjectView(R.id.wf_pending_info)
    private AnyTextView wf_pending_info;
    @InjectView(R.id.wf_pending_info_line)
    private View wf_pending_info_line;
    @InjectView(R.id.wf_completed_info)
    private AnyTextView wf_completed_info;

    @InjectView(R.id.wf_completed_info_line)
    private View wf_completed_info_line;

    @InjectView(R.id.fragment_container)
    private FrameLayout fragContainer;
    private String detailType = "";
    public static String DETAILTYPE = "detailType";
    private String eId = "";
    public static String EID = "eId";

    /**
     * The id and detail type go into the arguments, where onViewCreated reads them back.
     */
    public static WorkflowPagerFragmentNew newInstance(String eId, String detail) {
        WorkflowPagerFragmentNew fragment = new WorkflowPagerFragmentNew();
        Bundle b = new Bundle();
        b.putString(EID, eId);
        b.putString(DETAILTYPE, detail);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_workflow_pager, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.workflow));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        eId = getArguments().getString(EID);
        // detailType outlives the view, so when the view is rebuilt, the tab last picked through
        // setSelection wins over the argument.
        if (TextUtils.isEmpty(detailType)) {
            detailType = getArguments().getString(DETAILTYPE);
        }
        // Any detail type other than the pending string, compared ignoring case, opens the
        // completed tab.
        if (detailType.equalsIgnoreCase(getString(R.string.pendingwf))) {
            setSelection(0);
            new WorkflowPendingFragmentNew();
            setFragment(WorkflowPendingFragmentNew.newInstance(eId));
        } else {
            setSelection(1);
            new WorkFlowCompletedFragmentNew();
            setFragment(WorkFlowCompletedFragmentNew.newInstance(eId));
        }
    }

    private void setFragment(Fragment fragment) {
        FragmentTransaction f = getChildFragmentManager().beginTransaction();
        f.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        // replace removes whatever child is in the container. commitAllowingStateLoss still
        // commits after the state has been saved, instead of throwing, but the change may not
        // survive a restore.
        f.replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void setListeners() {
        // Both tab labels route to onClick below.
        wf_pending_info.setOnClickListener(this);
        wf_completed_info.setOnClickListener(this);
    }

    private void setSelection(int position) {
        // Position 0 means pending; every other value means completed.
        if (position == 0) {
            detailType = getString(R.string.pendingwf);
            wf_pending_info_line.setVisibility(View.VISIBLE);
            wf_completed_info_line.setVisibility(View.GONE);
        } else {
            detailType = getString(R.string.completed);
            wf_pending_info_line.setVisibility(View.GONE);
            wf_completed_info_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The stored id must parse as an int. A non-numeric id throws, the catch below absorbs
            // it, and no event is logged.
            if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase(""))
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.work_flow_pager), Integer.parseInt(prefHelper.getEmpId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.wf_pending_info:
                setSelection(0);
                new WorkflowPendingFragmentNew();
                setFragment(WorkflowPendingFragmentNew.newInstance(eId));
                break;
            case R.id.wf_completed_info:
                setSelection(1);
                new WorkFlowCompletedFragmentNew();
                setFragment(WorkFlowCompletedFragmentNew.newInstance(eId));
                break;
        }
    }
}
