/*
 * A filter dialog that offers three spinners (staff number, department and workflow type), fills
 * them from workflow lists that dockActivity.prefHelper returns, and reports the chosen values to
 * an IMessage listener. When fromWhere is 0 the spinners read the pending, leave and attendance
 * lists, and any other value reads only the completed list. Each spinner's listener writes its
 * pick into empId, departName or wfType. The request button joins those three fields with colons
 * and passes them to the listener, so setOnSubmitActionListener must be called before that button
 * is pressed. The reset button clears the fields and rebuilds all three spinners.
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

@SuppressLint("ValidFragment")
public class WorkflowFilterDialog extends DialogFragment implements View.OnClickListener {
    private DockActivity dockActivity;
    private LinearLayout ll_staff, ll_depart, ll_wftype;
    private TextView title_dialog, tv_btn_request, tv_btn_cancel, tv_btn_reset;
    private Spinner spinner_empId, spinner_depart, spinner_wfType;
    /**
     * Spinner contents in display order, with the hint label as the last entry; the item listeners
     * index into these lists by spinner position.
     */
    ArrayList<String> empIdList, empDepartList, empTypeList;
    IMessage mListener;
    /**
     * The current choices, null until the user picks a real entry and again after a reset.
     */
    private String empId, departName, wfType;
    /**
     * Scratch holders for the list just read from prefHelper; each spinner setter overwrites them
     * in turn.
     */
    private WorkflowProcessListWebResponse workFlowPendingList, workFlowCompletedList;
    /**
     * 0 selects the pending-side lists; any other value selects the completed list.
     */
    int fromWhere;
    Set<String> empIdInfo, empDepartInfo, empWfTypeInfo;


    /**
     * The framework uses this constructor when it recreates the fragment, which leaves
     * dockActivity null, so onCreateView then closes the dialog.
     */
    public WorkflowFilterDialog() {
    }

    /**
     * The system recreates fragments through the public no-argument constructor, which leaves
     * these fields unset. This class keeps its state only in them, hence the lint suppression.
     */
    @SuppressLint("ValidFragment")
    public WorkflowFilterDialog(DockActivity dockActivity, Set<String> empIdInfo, Set<String> empDepartInfo, Set<String> empWfTypeInfo, int from) {
        // Every spinner setter reads its lists through this activity's prefHelper, so it must be
        // non-null for the dialog to be built.
        this.dockActivity = dockActivity;
        this.empIdInfo = empIdInfo;
        this.empDepartInfo = empDepartInfo;
        this.empWfTypeInfo = empWfTypeInfo;
        fromWhere = from;


    }

    /**
     * The three sets stay null here; the spinners are still built from the lists read through
     * prefHelper.
     */
    public WorkflowFilterDialog(DockActivity dockActivity, int from) {
        this.dockActivity = dockActivity;
        this.fromWhere = from;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            // Leaves dialog mode and closes at once, returning no view, so none of the setters
            // below runs against a null activity.
            setShowsDialog(false);
            dismiss();
            return null;
        }


        // A transparent window background, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP);
        // Pushes the top-anchored window down by a tenth of the available height instead of
        // pinning it to the very top edge.
        window.getAttributes().verticalMargin = (float) 0.1;

        final View dialogInflater = inflater.inflate(R.layout.dialog_workflow_filter, null);

        ll_staff = (LinearLayout) dialogInflater.findViewById(R.id.ll_staffno);
        ll_depart = (LinearLayout) dialogInflater.findViewById(R.id.ll_depart);
        ll_wftype = (LinearLayout) dialogInflater.findViewById(R.id.ll_workflowType);


        title_dialog = (TextView) dialogInflater.findViewById(R.id.title_dialog);
        spinner_empId = (Spinner) dialogInflater.findViewById(R.id.spin_staffNo);
        spinner_depart = (Spinner) dialogInflater.findViewById(R.id.spin_departNo);
        spinner_wfType = (Spinner) dialogInflater.findViewById(R.id.spin_wf_type);
        tv_btn_request = (TextView) dialogInflater.findViewById(R.id.tv_btn_request);
        tv_btn_cancel = (TextView) dialogInflater.findViewById(R.id.tv_btn_cancel);
        tv_btn_reset = (TextView) dialogInflater.findViewById(R.id.tv_btn_reset);
        // One click handler serves all three buttons and tells them apart by view id in onClick.
        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        tv_btn_reset.setOnClickListener(this);

        // The three setters each read their data separately and catch their own errors, so a
        // failure in one spinner leaves the others filled.
        setEmpIdSpinner(empIdInfo);
        setEmpDepartSpinner(empDepartInfo);
        setEmpWFSpinner(empWfTypeInfo);


        return dialogInflater;
    }

    private void setEmpIdSpinner(Set<String> empIdInfo) {
        try {
            // A fresh list on every call, so a reset does not add the same IDs again.
            empIdList = new ArrayList<>();
            if (fromWhere == 0) {
                // Staff IDs are gathered from the leave list and then the attendance list, each a
                // list of groups that holds its own list of requests.
                workFlowPendingList = dockActivity.prefHelper.getWorkflowLeaveList();

                if (workFlowPendingList != null) {
                    if (workFlowPendingList.getData().getRequest().size() > 0) {
                        for (int i = 0; i < workFlowPendingList.getData().getRequest().size(); i++) {
                            for (int j = 0; j < workFlowPendingList.getData().getRequest().get(i).getRequest().size(); j++) {
                                // The contains check removes duplicates while keeping first-seen
                                // order. For example, staff 101 and 205 in the leave list and 101
                                // again in the attendance list give ["101", "205"].
                                if (!empIdList.contains(String.valueOf(workFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getStaffID())))
                                    empIdList.add(String.valueOf(workFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getStaffID()));
                            }
                        }
                    }
                }
                workFlowPendingList = dockActivity.prefHelper.getWorkflowAttendanceList();

                if (workFlowPendingList != null) {
                    if (workFlowPendingList.getData().getRequest().size() > 0) {
                        for (int i = 0; i < workFlowPendingList.getData().getRequest().size(); i++) {
                            for (int j = 0; j < workFlowPendingList.getData().getRequest().get(i).getRequest().size(); j++) {
                                if (!empIdList.contains(String.valueOf(workFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getStaffID())))
                                    empIdList.add(String.valueOf(workFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getStaffID()));
                            }
                        }
                    }
                }
            } else {
                workFlowCompletedList = dockActivity.prefHelper.getWorkflowCompletedList();
                if (workFlowCompletedList != null) {
                    if (workFlowCompletedList.getData().getRequest().size() > 0) {
                        for (int i = 0; i < workFlowCompletedList.getData().getRequest().size(); i++) {
                            for (int j = 0; j < workFlowCompletedList.getData().getRequest().get(i).getRequest().size(); j++) {
                                if (!empIdList.contains(String.valueOf(workFlowCompletedList.getData().getRequest().get(i).getRequest().get(j).getStaffID())))
                                    empIdList.add(String.valueOf(workFlowCompletedList.getData().getRequest().get(i).getRequest().get(j).getStaffID()));
                            }
                        }
                    }
                }
            }

            // The hint label is added last, after the real IDs, so the real entries start at
            // position 0.
            empIdList.add(getString(R.string.staffNo));

            ItemTypeSpinnerAdapterUpdated empTypeSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
            empTypeSpinnerAdapter.addItems(empIdList);

            spinner_empId.setAdapter(empTypeSpinnerAdapter);
            // Starts on the position equal to the spinner's count, which the item listener below
            // ignores, so empId stays unchanged until the user picks a real entry.
            spinner_empId.setSelection(spinner_empId.getCount());
            spinner_empId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position != spinner_empId.getCount()) {
                        // An empty string entry is skipped and leaves the previous empId in place.
                        if (!(empIdList.size() > 0) || empIdList.get(position).isEmpty()) {
                        } else {
                            empId = empIdList.get(position);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // Puts the spinner back on the hint position when nothing is selected.
                    spinner_empId.setSelection(spinner_empId.getCount());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEmpDepartSpinner(Set<String> empDepartInfo) {
        try {
            empDepartList = new ArrayList<>();
            if (fromWhere == 0) {
                // Departments come from the pending list and then the attendance list, and are
                // deduplicated in first-seen order like the staff IDs.
                workFlowPendingList = dockActivity.prefHelper.getWorkflowPendingList();

                if (workFlowPendingList != null) {
                    if (workFlowPendingList.getData().getRequest().size() > 0) {
                        for (int i = 0; i < workFlowPendingList.getData().getRequest().size(); i++) {
                            for (int j = 0; j < workFlowPendingList.getData().getRequest().get(i).getRequest().size(); j++) {
                                if (!empDepartList.contains(String.valueOf(workFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getDepartmentName())))
                                    empDepartList.add(String.valueOf(workFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getDepartmentName()));
                            }
                        }
                    }
                }
                workFlowPendingList = dockActivity.prefHelper.getWorkflowAttendanceList();

                if (workFlowPendingList != null) {
                    if (workFlowPendingList.getData().getRequest().size() > 0) {
                        for (int i = 0; i < workFlowPendingList.getData().getRequest().size(); i++) {
                            for (int j = 0; j < workFlowPendingList.getData().getRequest().get(i).getRequest().size(); j++) {
                                if (!empDepartList.contains(String.valueOf(workFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getDepartmentName())))
                                    empDepartList.add(String.valueOf(workFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getDepartmentName()));
                            }
                        }
                    }
                }
            } else {
                workFlowCompletedList = dockActivity.prefHelper.getWorkflowCompletedList();
                if (workFlowCompletedList != null) {
                    if (workFlowCompletedList.getData().getRequest().size() > 0) {
                        for (int i = 0; i < workFlowCompletedList.getData().getRequest().size(); i++) {
                            for (int j = 0; j < workFlowCompletedList.getData().getRequest().get(i).getRequest().size(); j++) {
                                if (!empDepartList.contains(String.valueOf(workFlowCompletedList.getData().getRequest().get(i).getRequest().get(j).getDepartmentName())))
                                    empDepartList.add(String.valueOf(workFlowCompletedList.getData().getRequest().get(i).getRequest().get(j).getDepartmentName()));
                            }
                        }
                    }
                }
            }

            // The same hint-last layout as the staff spinner; department names taken through
            // String.valueOf become "null" when a name is missing.
            empDepartList.add(getString(R.string.department));
            ItemTypeSpinnerAdapterUpdated empTypeSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
            empTypeSpinnerAdapter.addItems(empDepartList);

            spinner_depart.setAdapter(empTypeSpinnerAdapter);
            spinner_depart.setSelection(spinner_depart.getCount());
            spinner_depart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position != spinner_depart.getCount()) {
                        // An empty department name is not stored and the previous departName
                        // stays.
                        if (!(empDepartList.size() > 0) || empDepartList.get(position).isEmpty()) {
                        } else {
                            departName = empDepartList.get(position);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    spinner_depart.setSelection(spinner_depart.getCount());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEmpWFSpinner(Set<String> empWfTypeInfo) {
        try {
            empTypeList = new ArrayList<>();
            if (fromWhere == 0) {
                // For pending items the type is taken from each group's request name. The inner
                // loop repeats the same test for every request in the group, so a group whose
                // inner list is empty adds no type.
                workFlowPendingList = dockActivity.prefHelper.getWorkflowPendingList();

                if (workFlowPendingList != null) {
                    if (workFlowPendingList.getData().getRequest().size() > 0) {
                        for (int i = 0; i < workFlowPendingList.getData().getRequest().size(); i++) {
                            for (int j = 0; j < workFlowPendingList.getData().getRequest().get(i).getRequest().size(); j++) {
                                // The codes D, E and L map to three display labels, and any other
                                // code adds nothing. For example, groups named "L", "d" and "L"
                                // give ["Leave Request", "Duty Resumption"], because
                                // equalsIgnoreCase also matches lowercase codes.
                                if (workFlowPendingList.getData().getRequest().get(i).getRequestName().equalsIgnoreCase("D")) {
                                    if (!empTypeList.contains("Duty Resumption"))
                                        empTypeList.add("Duty Resumption");
                                } else if (workFlowPendingList.getData().getRequest().get(i).getRequestName().equalsIgnoreCase("E")) {
                                    if (!empTypeList.contains("Exit Permit"))
                                        empTypeList.add("Exit Permit");
                                } else if (workFlowPendingList.getData().getRequest().get(i).getRequestName().equalsIgnoreCase("L")) {
                                    if (!empTypeList.contains("Leave Request"))
                                        empTypeList.add("Leave Request");
                                }
                            }
                        }
                    }
                }

            } else {
                workFlowCompletedList = dockActivity.prefHelper.getWorkflowCompletedList();
                if (workFlowCompletedList != null) {
                    if (workFlowCompletedList.getData().getRequest().size() > 0) {
                        for (int i = 0; i < workFlowCompletedList.getData().getRequest().size(); i++) {
                            for (int j = 0; j < workFlowCompletedList.getData().getRequest().get(i).getRequest().size(); j++) {
                                // For completed items the type comes from each request's own
                                // process name, which maps onto the same three labels used above.
                                if (workFlowCompletedList.getData().getRequest().get(i).getRequest().get(j).getProcessName().equalsIgnoreCase("NewDutyResumption")) {
                                    if (!empTypeList.contains("Duty Resumption"))
                                        empTypeList.add("Duty Resumption");
                                } else if (workFlowCompletedList.getData().getRequest().get(i).getRequest().get(j).getProcessName().equalsIgnoreCase("NewExitPermit")) {
                                    if (!empTypeList.contains("Exit Permit"))
                                        empTypeList.add("Exit Permit");
                                } else if (workFlowCompletedList.getData().getRequest().get(i).getRequest().get(j).getProcessName().equalsIgnoreCase("NewLeaveFix")) {
                                    if (!empTypeList.contains("Leave Request"))
                                        empTypeList.add("Leave Request");
                                }
                            }
                        }
                    }
                }
            }

            // The hint label goes last here too, so wfType holds one of the three display labels,
            // never a code.
            empTypeList.add(getString(R.string.workflow));

            ItemTypeSpinnerAdapterUpdated empTypeSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
            empTypeSpinnerAdapter.addItems(empTypeList);

            spinner_wfType.setAdapter(empTypeSpinnerAdapter);
            spinner_wfType.setSelection(spinner_wfType.getCount());
            spinner_wfType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    if (position != spinner_wfType.getCount()) {
                        // As with the other spinners, the hint position and empty entries leave
                        // wfType unchanged.
                        if (!(empTypeList.size() > 0) || empTypeList.get(position).isEmpty()) {
                        } else {
                            wfType = empTypeList.get(position);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    spinner_wfType.setSelection(spinner_wfType.getCount());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds half up to the given number of decimal places by scaling, rounding to a long and
     * scaling back. For example, round(3.14159, 2) scales to 314.159, rounds to 314 and returns
     * 3.14. A negative places throws, and scaled values beyond the long range are clamped by
     * Math.round.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_cancel:
                // Closes without notifying the listener.
                dismiss();
                break;

            case R.id.tv_btn_request:
                // Sends the choices as "staff:department:type". Java string concatenation turns
                // any field never chosen into the text "null", so picking only department Finance
                // sends "null:Finance:null".
                mListener.messageReceived(empId + ":" + departName + ":" + wfType);
                dismiss();
                break;
            case R.id.tv_btn_reset:
                // Clears the choices first, because rebuilding the spinners puts them on the hint
                // position, which their listeners ignore and so would not clear the fields.
                empId = null;
                departName = null;
                wfType = null;
                // Rebuilds each list from prefHelper and sets a new adapter, so the spinners show
                // current data and start again on the hint.
                setEmpIdSpinner(empIdInfo);
                setEmpDepartSpinner(empDepartInfo);
                setEmpWFSpinner(empWfTypeInfo);

                break;

        }

    }


    @Override
    public void onResume() {
        super.onResume();
        try{
            // Logs an analytics event only when a staff id is stored. The id is passed as an int,
            // so a non-numeric id makes parseInt throw, and that exception, like a null
            // dockActivity after recreation, is caught and printed.
            if (dockActivity.prefHelper.getEmpId() != null && !dockActivity.prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.w_filter), Integer.parseInt(dockActivity.prefHelper.getEmpId()));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This listener receives the colon-joined filter when the request button is pressed.
     */
    public void setOnSubmitActionListener(IMessage iMessage) {
        mListener = iMessage;
    }
    @Override
    public void onDetach() {
        // Sets the host activity back to the app theme when this fragment leaves it; the null
        // check covers the case where it is already detached.
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDetach();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Applies the same theme reset on every dismiss, including the cancel and request buttons.
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDismiss(dialog);
    }



}
