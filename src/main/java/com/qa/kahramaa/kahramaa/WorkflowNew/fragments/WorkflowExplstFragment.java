/*
 * Shows the workflow screen with an expandable-list layout. onViewCreated sets up the title bar
 * with the workflow heading and a back button and hides the footer, and each resume logs a screen
 * event for the stored employee.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import roboguice.inject.InjectView;

public class WorkflowExplstFragment extends BaseFragment {


    @InjectView(R.id.ll_workflow_main)
    private LinearLayout myLayout;

    private static String DATA_ARR = "data_arr";
    private String[] dataArr;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the layout is not attached to the container here.
        return inflater.inflate(R.layout.fragment_workflow_expandablelistview, null);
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
            // Logs only when an employee ID is stored. If the ID is not numeric, parseInt throws
            // and the catch below stops the log from affecting resume.
            if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.work_flow_exp_list), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
