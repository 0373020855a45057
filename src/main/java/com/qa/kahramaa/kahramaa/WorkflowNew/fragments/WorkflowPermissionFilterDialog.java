/*
 * Filter dialog with two spinners, staff name and department. Each spinner's list ends with a hint
 * entry, and the spinner starts on a position its selection listener ignores. Picks are kept in
 * empId and departName. Request sends them as one "empId:departName" string to the IMessage
 * listener, which must be set through setOnSubmitActionListener before Request is pressed. When
 * fromWhere is 0, the lists come from the constructor arguments; any other value leaves only the
 * hints. Reset clears both picks and rebuilds both spinners. The window is transparent and pinned
 * near the top of the screen.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.FilterStaffListBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressLint("ValidFragment")
public class WorkflowPermissionFilterDialog extends DialogFragment implements View.OnClickListener {

    private TextView tv_btn_request, tv_btn_reset, tv_btn_cancel;
    private Spinner spinner_empId;
    private Spinner spinner_depart;
    private TextView title_dialog;
    private LinearLayout ll_staff, ll_depart, ll_wftype;
    /**
     * empId and departName are null until an entry is picked, and again after Reset. String
     * concatenation then yields "null", so picking only a department sends "null:Dept".
     */
    private String wfType, empId, departName;

    private WorkflowProcessListWebResponse workFlowCompletedList = null;
    private WorkflowProcessListWebResponse workFlowPendingList = null;

    ArrayList<String> empIdList;
    ArrayList<String> empDepartList;
    private DockActivity dockActivity;
    IMessage mListener;
    List<FilterStaffListBean> empName;
    Set<String> empDepartInfo;
/**
 * 0 fills the spinners from the staff list and department set; any other value shows the hints
 * alone.
 */
int fromWhere;
    /**
     * This is the constructor used when the framework recreates the dialog. It leaves dockActivity
     * null, so onCreateView dismisses the dialog.
     */
    public WorkflowPermissionFilterDialog() {
    }

    @SuppressLint("ValidFragment")
    public WorkflowPermissionFilterDialog(DockActivity dockActivity, List<FilterStaffListBean> filterList, Set<String> staffDepartList,int fromWhere) {
        this.dockActivity = dockActivity;
        empName = filterList;
        empDepartInfo = staffDepartList;
        this.fromWhere= fromWhere;
    }

    /**
     * Leaves both lists null. setEmpNameSpinner reads the staff list only when fromWhere is 0.
     */
    public WorkflowPermissionFilterDialog(DockActivity dockActivity, int fromWhere) {
        this.dockActivity = dockActivity;
        this.fromWhere= fromWhere;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // The transparent background means only what the inflated layout draws is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();

        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The margin is a fraction of the screen height, applied on top of the TOP gravity.
        wlp.verticalMargin = 0.1f;

        View view = inflater.inflate(R.layout.dialog_workflow_permission_filter, null);
        ll_staff = (LinearLayout) view.findViewById(R.id.ll_staffno);
        ll_depart = (LinearLayout) view.findViewById(R.id.ll_depart);
        ll_wftype = (LinearLayout) view.findViewById(R.id.ll_workflowType);
        title_dialog = (TextView) view.findViewById(R.id.title_dialog);
        spinner_empId = (Spinner) view.findViewById(R.id.spin_staffNo);
        spinner_depart = (Spinner) view.findViewById(R.id.spin_departNo);
        tv_btn_request = (TextView) view.findViewById(R.id.tv_btn_request);
        tv_btn_cancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        tv_btn_reset = (TextView) view.findViewById(R.id.tv_btn_reset);
        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        tv_btn_reset.setOnClickListener(this);

        setEmpNameSpinner(empName);
        setEmpDepartSpinner(empDepartInfo);

        return view;
    }

    private void setEmpNameSpinner(List<FilterStaffListBean> empNameList) {
        empIdList = new ArrayList<>();
        if (fromWhere==0) {
            for (FilterStaffListBean staff : empNameList) {
                empIdList.add(staff.getStaffName());
            }
        }
        // The hint goes last. With two staff, the list is [A, B, hint].
        empIdList.add(getString(R.string.employeename));
        ItemTypeSpinnerAdapterUpdated adapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
        adapter.addItems(empIdList);
        spinner_empId.setAdapter(adapter);
        // This selects position getCount(), the one position onItemSelected skips, so the dialog
        // opens with no name recorded.
        spinner_empId.setSelection(spinner_empId.getCount());

        spinner_empId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any other position takes the entry at that index, so A gives empId "A".
                if (position != spinner_empId.getCount()) {
                    empId = empIdList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the ignored position, so no pick is kept.
                spinner_empId.setSelection(spinner_empId.getCount());
            }
        });
    }

    private void setEmpDepartSpinner(Set<String> empDepartInfo) {
        empDepartList = new ArrayList<>();
        if (fromWhere==0) {
            // A null or empty set leaves only the department hint.
            if (empDepartInfo != null && empDepartInfo.size() > 0)
                for (String staffDepartInfo : empDepartInfo) {
                    empDepartList.add(staffDepartInfo);
                }
        }
        empDepartList.add(getString(R.string.department));
        ItemTypeSpinnerAdapterUpdated adapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
        adapter.addItems(empDepartList);
        spinner_depart.setAdapter(adapter);
        // Same starting position as the name spinner, so no department is recorded until the user
        // picks one.
        spinner_depart.setSelection(spinner_depart.getCount());

        spinner_depart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != spinner_depart.getCount()) {
                    departName = empDepartList.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spinner_depart.setSelection(spinner_depart.getCount());
            }
        });
    }

    /**
     * Scales the value by 10^places, rounds to the nearest long, then scales it back. For example,
     * round(1.2367, 2) gives 123.67, then 124, then 1.24. A negative places value throws.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_request:

                // mListener must be set by this point. The receiver splits the pick on ":".
                mListener.messageReceived(empId+":"+departName);
                dismiss();

                break;
            case R.id.tv_btn_reset:
                // Clearing first means a Request right after Reset sends "null:null". The rebuild
                // then gives each spinner a new adapter and listener and returns both to their
                // start positions.
                empId = null;
                departName = null;
                setEmpNameSpinner(empName);
                setEmpDepartSpinner(empDepartInfo);
                break;
            case R.id.tv_btn_cancel:
                dismiss();
                break;
        }
    }
    public void setOnSubmitActionListener(IMessage mListener) {
        this.mListener = mListener;
    }

    /**
     * Restores the activity's AppTheme when the dialog leaves the activity; the null check covers
     * an activity that is already gone.
     */
    @Override
    public void onDetach() {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The same theme reset runs on dismiss, so it happens even if the dialog stays attached.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }
}
