/*
 * Builds a filter dialog with three spinners for staff number, department and workflow type, and
 * returns the chosen values to a listener as one colon-joined string. onCreateView inflates the
 * layout and calls the three spinner setters, and each setter rebuilds its list from workflow
 * responses stored in the activity's prefHelper. When fromWhere is 0, the setters merge the leave
 * and attendance responses; any other value reads the completed response. Choices are held in
 * three string fields until the request button sends them, and reset clears them and calls the
 * setters again. setOnSubmitActionListener must be called before the request button is used.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.Set;

/**
 * The lint suppression is needed because the dialog takes its data through constructor arguments
 * instead of a Bundle, so a copy recreated by the framework has none of them.
 */
@SuppressLint("ValidFragment")
public class WorkflowNewFilterDialog extends DialogFragment implements View.OnClickListener{

    /**
     * Source of prefHelper and the adapter context; it stays null when the framework builds the
     * dialog through the no-argument constructor.
     */
    private DockActivity dockActivity;
    IMessage mListener;
    private TextView title_dialog,tv_btn_cancel,tv_btn_request,tv_btn_reset;
    private Spinner spinner_empId,spinner_depart,spinner_wfType;
    private LinearLayout ll_staff,ll_depart,ll_wftype;
    /**
     * The current selections; each is null until its spinner reports a real item, and reset sets
     * it back to null.
     */
    private String empId,departName,wfType;
    /**
     * Each spinner setter overwrites these with a fresh read from prefHelper, so they only hold
     * the latest response loaded.
     */
    private WorkflowProcessListWebResponse workFlowPendingList,workFlowCompletedList;
    ArrayList<String> empDepartList;
    ArrayList<String> empIdList;
    ArrayList<String> empTypeList;
    /**
     * 0 selects the merged leave and attendance data; any other value selects the completed data.
     */
    int fromWhere;
    Set<String> empIdInfo,empDepartInfo,empWfTypeInfo;

    /**
     * Used by the framework on recreation; the guard in onCreateView then closes the dialog
     * because dockActivity is null.
     */
    public WorkflowNewFilterDialog() {
    }

    @SuppressLint("ValidFragment")
    public WorkflowNewFilterDialog(DockActivity dockActivity, Set<String> empIdInfo,Set<String> empDepartInfo,Set<String> empWfTypeInfo, int fromWhere) {
        this.dockActivity = dockActivity;
        this.empIdInfo = empIdInfo;
        this.empDepartInfo = empDepartInfo;
        this.empWfTypeInfo = empWfTypeInfo;
        this.fromWhere = fromWhere;
    }

    /**
     * Leaves the three sets null; the spinner setters take a set argument, but their lists come
     * only from prefHelper.
     */
    public WorkflowNewFilterDialog(DockActivity dockActivity, int fromWhere) {
        this.dockActivity = dockActivity;
        this.fromWhere = fromWhere;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP);
        // verticalMargin is a fraction of the screen height, so with top gravity the dialog sits
        // about a tenth of the way down.
        window.getAttributes().verticalMargin = 0.1F;

        // Inflated with a null parent, so layout parameters on the root element are not applied
        // against a container.
        View view = inflater.inflate(R.layout.dialog_workflow_filter, null);

        ll_staff = (LinearLayout) view.findViewById(R.id.ll_staffno);
        ll_depart = (LinearLayout) view.findViewById(R.id.ll_depart);
        ll_wftype = (LinearLayout) view.findViewById(R.id.ll_workflowType);
        title_dialog = (TextView) view.findViewById(R.id.title_dialog);
        spinner_empId = (Spinner) view.findViewById(R.id.spin_staffNo);
        spinner_depart = (Spinner) view.findViewById(R.id.spin_departNo);
        spinner_wfType = (Spinner) view.findViewById(R.id.spin_wf_type);
        tv_btn_request = (TextView) view.findViewById(R.id.tv_btn_request);
        tv_btn_cancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        tv_btn_reset = (TextView) view.findViewById(R.id.tv_btn_reset);

        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        tv_btn_reset.setOnClickListener(this);
        // The three setters each read prefHelper, so they need dockActivity, which the guard above
        // has already checked.
        setEmpIdSpinner(empIdInfo);
        setEmpDepartSpinner(empDepartInfo);
        setEmpWFSpinner(empWfTypeInfo);

        return view;
    }

    /**
     * Fills the staff list with each distinct staff ID, turned into a string, in the order first
     * seen. Each response holds groups, and each group holds entries. With fromWhere 0, IDs from
     * the leave response come first, and IDs from the attendance response are then added only if
     * not already listed. For example, IDs 5 and 7 followed by 7 and 9 give "5", "7", "9", then
     * the hint.
     */
    private void setEmpIdSpinner(Set<String> empIdInfo) {
        empIdList = new ArrayList<>();
        if(fromWhere == 0) {
            workFlowPendingList = dockActivity.prefHelper.getWorkflowLeaveList();
            // A null response or one with no groups adds nothing, so only the hint remains.
            if (workFlowPendingList != null && workFlowPendingList.getData().getRequest().size() > 0) {
                for (int k = 0; k < workFlowPendingList.getData().getRequest().size(); k++) {
                    for (int i = 0; i < workFlowPendingList.getData().getRequest().get(k).getRequest().size(); i++) {
                        // contains keeps the list free of duplicates across both responses, at the
                        // cost of a linear scan for each entry.
                        if (!empIdList.contains(String.valueOf(workFlowPendingList.getData().getRequest().get(k).getRequest().get(i).getStaffID())))
                            empIdList.add(String.valueOf(workFlowPendingList.getData().getRequest().get(k).getRequest().get(i).getStaffID()));
                    }
                }
            }

            WorkflowProcessListWebResponse workFlowPendingSalaryList = dockActivity.prefHelper.getWorkflowAttendanceList();
            if (workFlowPendingSalaryList != null && workFlowPendingSalaryList.getData().getRequest().size() > 0) {
                for (int k = 0; k < workFlowPendingSalaryList.getData().getRequest().size(); k++) {
                    for (int i = 0; i < workFlowPendingSalaryList.getData().getRequest().get(k).getRequest().size(); i++) {
                        if (!empIdList.contains(String.valueOf(workFlowPendingSalaryList.getData().getRequest().get(k).getRequest().get(i).getStaffID())))
                            empIdList.add(String.valueOf(workFlowPendingSalaryList.getData().getRequest().get(k).getRequest().get(i).getStaffID()));
                    }
                }
            }
        } else{
            workFlowCompletedList = dockActivity.prefHelper.getWorkflowCompletedList();
            if (workFlowCompletedList != null && workFlowCompletedList.getData().getRequest().size() > 0) {
                for (int k = 0; k < workFlowCompletedList.getData().getRequest().size(); k++) {
                    for (int i = 0; i < workFlowCompletedList.getData().getRequest().get(k).getRequest().size(); i++) {
                        if (!empIdList.contains(String.valueOf(workFlowCompletedList.getData().getRequest().get(k).getRequest().get(i).getStaffID())))
                            empIdList.add(String.valueOf(workFlowCompletedList.getData().getRequest().get(k).getRequest().get(i).getStaffID()));
                    }
                }
            }
        }

        // the last entry is the hint shown while nothing is chosen
        empIdList.add(getString(R.string.staffNo));
        ItemTypeSpinnerAdapterUpdated ticketTypeAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
        ticketTypeAdapter.addItems(empIdList);
        spinner_empId.setAdapter(ticketTypeAdapter);
        // Selects the position equal to the spinner's count, which the listener below treats as no
        // choice.
        spinner_empId.setSelection(spinner_empId.getCount());
        spinner_empId.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            public void onItemSelected(android.widget.AdapterView<?> adapter, View view, int Position, long id) {
                // Ignores the hint position and empty strings, so empId keeps its previous value
                // in those cases. Picking a real item later overwrites it, and only reset clears
                // it.
                if(Position != spinner_empId.getCount()) {
                    if (empIdList.size()>0 && !empIdList.get(Position).isEmpty()) {
                        empId = empIdList.get(Position);
                    }
                }
            }
            public void onNothingSelected(android.widget.AdapterView<?> arg0) {
                // Falls back to the hint position when the selection disappears.
                spinner_empId.setSelection(spinner_empId.getCount());
            }
        });
    }

    /**
     * Builds the distinct department names in the same way as the staff list, with the same
     * ordering, merging and hint rules.
     */
    private void setEmpDepartSpinner(Set<String> empDepartInfo) {
        empDepartList = new ArrayList<>();
        if(fromWhere == 0) {
            workFlowPendingList = dockActivity.prefHelper.getWorkflowLeaveList();
            if (workFlowPendingList != null && workFlowPendingList.getData().getRequest().size() > 0) {
                for (int k = 0; k < workFlowPendingList.getData().getRequest().size(); k++) {
                    for (int i = 0; i < workFlowPendingList.getData().getRequest().get(k).getRequest().size(); i++) {
                        // Trimming before the duplicate check merges names that differ only by
                        // surrounding spaces, so " HR" and "HR" give one entry.
                        if (!empDepartList.contains(String.valueOf(workFlowPendingList.getData().getRequest().get(k).getRequest().get(i).getDepartmentName().trim())))
                            empDepartList.add(String.valueOf(workFlowPendingList.getData().getRequest().get(k).getRequest().get(i).getDepartmentName().trim()));
                    }
                }
            }

            WorkflowProcessListWebResponse workFlowPendingSalaryList = dockActivity.prefHelper.getWorkflowAttendanceList();
            if (workFlowPendingSalaryList != null && workFlowPendingSalaryList.getData().getRequest().size() > 0) {
                for (int k = 0; k < workFlowPendingSalaryList.getData().getRequest().size(); k++) {
                    for (int i = 0; i < workFlowPendingSalaryList.getData().getRequest().get(k).getRequest().size(); i++) {
                        if (!empDepartList.contains(String.valueOf(workFlowPendingSalaryList.getData().getRequest().get(k).getRequest().get(i).getDepartmentName().trim())))
                            empDepartList.add(String.valueOf(workFlowPendingSalaryList.getData().getRequest().get(k).getRequest().get(i).getDepartmentName().trim()));
                    }
                }
            }
        } else {
            workFlowCompletedList = dockActivity.prefHelper.getWorkflowCompletedList();
            if (workFlowCompletedList != null && workFlowCompletedList.getData().getRequest().size() > 0) {
                for (int k = 0; k < workFlowCompletedList.getData().getRequest().size(); k++) {
                    for (int i = 0; i < workFlowCompletedList.getData().getRequest().get(k).getRequest().size(); i++) {
                        if (!empDepartList.contains(String.valueOf(workFlowCompletedList.getData().getRequest().get(k).getRequest().get(i).getDepartmentName())))
                            empDepartList.add(String.valueOf(workFlowCompletedList.getData().getRequest().get(k).getRequest().get(i).getDepartmentName()));
                    }
                }
            }
        }

        // The hint string is the last entry, matching the count-based checks in the listener.
        empDepartList.add(getString(R.string.department));
        ItemTypeSpinnerAdapterUpdated ticketTypeAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
        ticketTypeAdapter.addItems(empDepartList);
        spinner_depart.setAdapter(ticketTypeAdapter);
        spinner_depart.setSelection(spinner_depart.getCount());
        spinner_depart.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            public void onItemSelected(android.widget.AdapterView<?> adapter, View view, int Position, long id) {
                if(Position != spinner_depart.getCount()) {
                    if (empDepartList.size()>0 && !empDepartList.get(Position).isEmpty()) {
                        departName = empDepartList.get(Position);
                    }
                }
            }
            public void onNothingSelected(android.widget.AdapterView<?> arg0) {
                spinner_depart.setSelection(spinner_depart.getCount());
            }
        });
    }

    /**
     * Builds distinct workflow-type labels, which makes this the only setter that maps codes to
     * display text. With fromWhere 0, the leave groups are matched by request name and the
     * attendance groups by request name. With any other value, each entry inside each completed
     * group is matched by process name.
     */
    private void setEmpWFSpinner(Set<String> empWfTypeInfo) {
        empTypeList = new ArrayList<>();
        if(fromWhere == 0) {
            workFlowPendingList = dockActivity.prefHelper.getWorkflowLeaveList();
            if (workFlowPendingList != null && workFlowPendingList.getData().getRequest().size() > 0) {
                for (int i = 0; i < workFlowPendingList.getData().getRequest().size(); i++) {
                    // The codes are compared without regard to case, and a group whose name
                    // matches none of the branches adds no label.
                    if(workFlowPendingList.getData().getRequest().get(i).getRequestName().equalsIgnoreCase("D")){
                        if(!empTypeList.contains("Duty Resumption")) empTypeList.add("Duty Resumption");
                    } else if(workFlowPendingList.getData().getRequest().get(i).getRequestName().equalsIgnoreCase("E")){
                        if(!empTypeList.contains("Exit Permit")) empTypeList.add("Exit Permit");
                    } else if(workFlowPendingList.getData().getRequest().get(i).getRequestName().equalsIgnoreCase("L")){
                        if(!empTypeList.contains("Leave Request")) empTypeList.add("Leave Request");
                    }
                }
            }

            WorkflowProcessListWebResponse workFlowPendingSalaryList = dockActivity.prefHelper.getWorkflowAttendanceList();
            if (workFlowPendingSalaryList != null && workFlowPendingSalaryList.getData().getRequest().size() > 0) {
                for (int k = 0; k < workFlowPendingSalaryList.getData().getRequest().size(); k++) {
                    // Only the attendance codes give "Attendance" and "Overtime"; the leave loop
                    // never adds them.
                    if(workFlowPendingSalaryList.getData().getRequest().get(k).getRequestName().equalsIgnoreCase("H")){
                        if(!empTypeList.contains("Attendance")) empTypeList.add("Attendance");
                    } else if(workFlowPendingSalaryList.getData().getRequest().get(k).getRequestName().equalsIgnoreCase("o")){
                        if(!empTypeList.contains("Overtime")) empTypeList.add("Overtime");
                    }
                }
            }
        } else{
            workFlowCompletedList = dockActivity.prefHelper.getWorkflowCompletedList();
            if (workFlowCompletedList != null && workFlowCompletedList.getData().getRequest().size() > 0) {
                for (int k = 0; k < workFlowCompletedList.getData().getRequest().size(); k++) {
                    for (int i = 0; i < workFlowCompletedList.getData().getRequest().get(k).getRequest().size(); i++) {
                        // In the completed branch, a process name that matches none of the three
                        // names is skipped, so the list may hold fewer than three labels.
                        if(workFlowCompletedList.getData().getRequest().get(k).getRequest().get(i).getProcessName().equalsIgnoreCase("NewDutyResumption")){
                            if(!empTypeList.contains("Duty Resumption")) empTypeList.add("Duty Resumption");
                        } else if(workFlowCompletedList.getData().getRequest().get(k).getRequest().get(i).getProcessName().equalsIgnoreCase("NewExitPermit")){
                            if(!empTypeList.contains("Exit Permit")) empTypeList.add("Exit Permit");
                        } else if(workFlowCompletedList.getData().getRequest().get(k).getRequest().get(i).getProcessName().equalsIgnoreCase("NewLeaveFix")){
                            if(!empTypeList.contains("Leave Request")) empTypeList.add("Leave Request");
                        }
                    }
                }
            }
        }

        empTypeList.add(getString(R.string.workflow));
        ItemTypeSpinnerAdapterUpdated ticketTypeAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
        ticketTypeAdapter.addItems(empTypeList);
        spinner_wfType.setAdapter(ticketTypeAdapter);
        spinner_wfType.setSelection(spinner_wfType.getCount());
        spinner_wfType.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

            public void onItemSelected(android.widget.AdapterView<?> adapter, View view, int Position, long id) {
                // Same guard as the other spinners: the hint position and empty labels leave
                // wfType unchanged.
                if(Position != spinner_wfType.getCount()) {
                    if (empTypeList.size()>0 && !empTypeList.get(Position).isEmpty()) {
                        wfType = empTypeList.get(Position);
                    }
                }
            }
            public void onNothingSelected(android.widget.AdapterView<?> arg0) {
                spinner_wfType.setSelection(spinner_wfType.getCount());
            }
        });
    }

    /**
     * Rounds half up to a given number of decimal places by scaling, rounding to a whole number
     * and scaling back. For example, round(3.14159, 2) scales to 314.159, rounds to 314 and
     * returns 3.14. A negative places value throws.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // Narrowing the double power to long clamps at Long.MAX_VALUE, so places above 18 no
        // longer give an exact power of ten.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        // Math.round on a double returns a long, so the scaled value must fit in a long.
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any failure here is printed and swallowed, including a non-numeric stored ID in parseInt
        // or a null dockActivity, so analytics never stops the dialog from resuming.
        try {
            String userId = dockActivity.prefHelper.getEmpId();
            // Logs a screen event only when a non-empty employee ID is stored.
            if (userId != null && !userId.equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(),
                        getString(R.string.w_filter),
                        Integer.parseInt(userId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_request:
                // String concatenation turns an unset field into the text "null". For example,
                // choosing only department "HR" sends "null:HR:null", so the receiver must parse
                // that form. mListener must have been set, or this call fails.
                mListener.messageReceived(empId+":"+departName+":"+wfType);
                this.dismiss();
                break;
            case R.id.tv_btn_cancel:
                this.dismiss();
                break;
            // Clearing the fields alone would leave old selections on screen; calling the setters
            // again rebuilds each adapter and moves every spinner back to its hint.
            case R.id.tv_btn_reset:
                empId = null;
                departName = null;
                wfType = null;
                setEmpIdSpinner(empIdInfo);
                setEmpDepartSpinner(empDepartInfo);
                setEmpWFSpinner(empWfTypeInfo);
                break;
        }
    }

    /**
     * Must be called before the request button is pressed, because onClick calls the listener
     * without a null check.
     */
    public void setOnSubmitActionListener(IMessage mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDetach() {
        // Restores the activity theme on detach; getActivity can already be null here, hence the
        // check.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Restores the activity theme on dismiss as well, so it is reset whichever callback runs
        // first, or if only one of them runs.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }
}
