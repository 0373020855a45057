/*
 * Shows a short table of employee details as label and value rows in a RecyclerView. The employee
 * record comes serialized in the arguments under EMP. When the view is created, getKeyValList
 * builds the rows once from the stored employee number and the first data entry of the record, and
 * PersonalInfoAdapter displays them. onResume logs a screen view to analytics.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.EmployeeProfile.adapters.PersonalInfoAdapter;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.KeyValBean;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class PersonalInfoFragment extends BaseFragment {
    /**
     * Bundle key shared by newInstance and getKeyValList for the serialized employee record.
     */
    public static String EMP = "EMP";
    @InjectView(R.id.personal_info_rvInfoTable)
    RecyclerView rvInfoTable;
    private PersonalInfoAdapter personalInfoAdapter;
    private EmpDirInfoWebResponse empDirInfoWebResponse;

    public static PersonalInfoFragment newInstance(EmpDirInfoWebResponse empDirInfoWebResponse) {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EMP, empDirInfoWebResponse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_info, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getFooterBar().hideFooterBar();
        // The rows are built once when the view is created; later changes to the stored id or the
        // record do not refresh the table.
        personalInfoAdapter = new PersonalInfoAdapter(getActivity(), getKeyValList());
        rvInfoTable.setHasFixedSize(true);
        rvInfoTable.setLayoutManager(new LinearLayoutManager(getDockActivity()));
        rvInfoTable.setAdapter(personalInfoAdapter);
    }

    @Override
    protected void setListeners() {

    }

    /**
     * Rows come in a fixed order: the employee number first, added only when a non-empty id is
     * stored, then manager, then direct description. Without a record the last two show "--", so
     * the list has two or three rows. This method reads the arguments itself, so it needs the
     * fragment to have been made through newInstance.
     */
    public ArrayList<KeyValBean> getKeyValList() {
        empDirInfoWebResponse = (EmpDirInfoWebResponse) getArguments().getSerializable(EMP);
        ArrayList<KeyValBean> keyValBeanArrayList = new ArrayList<KeyValBean>();
        if (prefHelper.getEmpId() != null && prefHelper.getEmpId().length() > 0)
            keyValBeanArrayList.add(new KeyValBean(getResources().getString(R.string.employeenumber), prefHelper.getEmpId()));

        if (empDirInfoWebResponse != null) {
            // Only the first entry of getData is used, and the list must not be empty when a
            // record is present.
            keyValBeanArrayList.add(new KeyValBean(getResources().getString(R.string.manager), empDirInfoWebResponse.getData().get(0).getSUPER()));
            keyValBeanArrayList.add(new KeyValBean(getResources().getString(R.string.directdescription), empDirInfoWebResponse.getData().get(0).getDIRECT_DESC()));
        } else {
            keyValBeanArrayList.add(new KeyValBean(getResources().getString(R.string.manager), "--"));
            keyValBeanArrayList.add(new KeyValBean(getResources().getString(R.string.directdescription), "--"));
        }
        return keyValBeanArrayList;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (prefHelper.getEmpId() != null) {
                // A stored id that is not numeric makes parseInt throw; the catch prints the error
                // and lets onResume finish.
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.emp_personal_info), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
