/*
 * Lists cached attendance approval requests and submits the user's decisions on them. onCreate
 * reads the employee id from the arguments. onViewCreated sets up the title bar and RecyclerView,
 * then calls populateDta, which flattens the rows of every request group named H from the cached
 * workflow response into AttendanceDetails shown through WorkFlowAttendanceAdapter. Clicking
 * ll_workflow turns those same rows into ProcessDetailsOther records, opens a confirmation dialog
 * and reacts to the result code it reports. onResume logs an analytics event for the signed-in
 * employee.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IWFAttendance;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.WFAttnConfirmationDialog;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.Util.PermissionUtil;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowAttendanceAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkflowPendingAdapterNew;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.AttendanceDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetailsOther;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListAttendanceBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class WorkflowAttendanceFragment extends BaseFragment {

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView((R.id.attendance_list))
    RecyclerView attendance_list;
    @InjectView(R.id.ll_workflow)
    private RelativeLayout ll_workflow;
    /**
     * Filled only by populateDta; onClick reads each entry's check status and fields from it and
     * hands the list to the confirmation dialog, so both depend on populateDta having run with
     * data.
     */
    List<AttendanceDetails> attendanceArray;
    private WorkFlowAttendanceAdapter workFlowAttendanceListAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Cached response read from preferences; holds request groups, each with a name and its own
     * rows.
     */
    private WorkflowProcessListWebResponse workFlowAttendanceList;
    private ArrayList<ProcessDetails> processDetailsArrayList;
    /**
     * Request group name this screen keeps, also sent as the process type of the submitted bean.
     */
    String processType="H";
    /**
     * Argument key written by newInstance and read in onCreate.
     */
    public static String EID="eId";
    String employeeId="";
    private WorkflowPendingAdapterNew mAdapter;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mAdapter.notifyDataSetChanged(true);
        }
    };

    public static WorkflowAttendanceFragment newInstance(String eid) {
        WorkflowAttendanceFragment fragment = new WorkflowAttendanceFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable, so onCreate reads it back with getSerializable and a cast
        // to String.
        args.putSerializable(EID,eid);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_workflow_attendance, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configures the shared title bar: heading from the attendance string, back button shown,
        // header image and settings button hidden, with the footer hidden as well.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.attendance));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        linearLayoutManager=new LinearLayoutManager(getDockActivity());
        // Tells the RecyclerView its size does not depend on adapter contents.
        attendance_list.setHasFixedSize(true);
        attendance_list.setLayoutManager(linearLayoutManager);

        processDetailsArrayList = new ArrayList<>();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getDockActivity());
        // This manager replaces the one set just above, so it is the one in effect.
        attendance_list.setLayoutManager(layoutManager);
        attendance_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));
        attendance_list.setItemAnimator(new DefaultItemAnimator());
        // Runs last so the list already has its layout manager when the adapter is attached.
        populateDta();
    }


    /**
     * Builds the row list from the cached response; for groups named H, X and h, rows come from
     * the first and third, since the name match ignores case.
     */
    private void populateDta() {
        // Any exception while reading the cache or building rows is caught and ignored below; if
        // it comes before setAdapter, the list shows no rows.
        try {

            workFlowAttendanceList = prefHelper.getWorkflowAttendanceList();

            // With no cached response, or no groups, no adapter is set and attendanceArray stays
            // null.
            if (workFlowAttendanceList != null) {

                if (workFlowAttendanceList.getData().getRequest().size() > 0) {
                    attendanceArray = new ArrayList<>();
                    for (int i = 0; i < workFlowAttendanceList.getData().getRequest().size(); i++) {
                        if("H".equalsIgnoreCase(workFlowAttendanceList.getData().getRequest().get(i).getRequestName())){
                            // Every row of a matching group becomes one AttendanceDetails, in the
                            // order received.
                            for (int j = 0; j < workFlowAttendanceList.getData().getRequest().get(i).getRequest().size(); j++) {
                                String ename = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getEmployeeName();
                                String depname = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getDepartmentName();
                                String month = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getHR_MONTHNO();
                                String year=workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getHR_YEARNO();
                                String averageHour=workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getHR_AVERAGEHOURSTR();
                                String finalDays=workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getHR_TOTALFINALDAYS();
                                String justcReason=workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getHR_FPJUSTIFICATION();
                                String actualJust=workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getHR_FPAJUSTICATION();

                                String stepName=workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getStepName();
                                String taskId=workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTaskID();
                                String incidentNo=workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getIncidentNo();
                                // Keeps the part before the first dot, so "1234.0" becomes "1234".
                                // A value without a dot is kept as it is.
                                String subIncidentNo=PermissionUtil.beforeDot(incidentNo);

                                // String.valueOf turns the staff id into text so it can be trimmed
                                // in onClick.
                                String staffId=String.valueOf(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getStaffID());
                                String monthInInt=workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getHR_MONTHNOINT();
                                // Same trimming as the incident number, so "5.0" becomes "5"; a
                                // value with no dot is kept as it is too.
                                String hrMonthNoInInt=PermissionUtil.beforeDot(monthInInt);


                                AttendanceDetails attendanceDetails = new AttendanceDetails(ename, depname, month,year,averageHour,finalDays,true,justcReason
                                        ,actualJust,stepName,taskId,subIncidentNo,staffId,hrMonthNoInInt);
                                attendanceArray.add(attendanceDetails);
                            }
                        }

                    }
                    // Set even when no group matched, in which case the adapter gets an empty
                    // list.
                    workFlowAttendanceListAdapter = new WorkFlowAttendanceAdapter(getDockActivity(), attendanceArray);
                    attendance_list.setAdapter(workFlowAttendanceListAdapter);
                }

            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id stored by newInstance; getArguments must not be null here.
        employeeId= (String) this.getArguments().getSerializable(EID);
    }

    @Override
    protected void setListeners() {
        // Routes taps on ll_workflow to onClick below.
        ll_workflow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_workflow:

                    // One ProcessDetailsOther per displayed row, in the same order as
                    // attendanceArray.
                    ArrayList<ProcessDetailsOther> otherProcessDetailsList=new ArrayList<>();
                    // The signed-in user's name is attached to every record.
                    String username = getDockActivity().prefHelper.getEmpUserCredential().getUsername();

                    for(int i=0;i<attendanceArray.size();i++){
                        boolean checkStatus=attendanceArray.get(i).isCheckStatus();
                        // Each field is trimmed, so the row values must be non-null or this loop
                        // throws before the dialog opens.
                        String stepName=attendanceArray.get(i).getStepName().trim();
                        String taskId=attendanceArray.get(i).getTaskId().trim();
                        String incidentNo=attendanceArray.get(i).getIncidentNo().trim();
                        String staffId=attendanceArray.get(i).getStaffID().trim();
                        String year=attendanceArray.get(i).getYear().trim();
                        String monthInInt=attendanceArray.get(i).getMonthInInt().trim();
                        ProcessDetailsOther process=new ProcessDetailsOther(username,checkStatus,stepName,"","",taskId,incidentNo,staffId,year,monthInInt);
                        otherProcessDetailsList.add(process);
                    }
                    // Wraps the records with processType H as the submission payload.
                    WorkFlowProcessListAttendanceBean pl = new WorkFlowProcessListAttendanceBean(otherProcessDetailsList, processType);

                    // The dialog receives both the displayed rows and the payload; it reports the
                    // outcome through the listener set next.
                    final WFAttnConfirmationDialog dialog = new WFAttnConfirmationDialog(getDockActivity(), attendanceArray,pl);

                    dialog.setOnSubmitActionListener(new IWFAttendance() {

                        @Override
                        public void messageReceived(String ResultCode, String message) {
                            // Result 0 shows the message in an alert that touches outside cannot
                            // cancel and whose OK only dismisses it, so the user stays on this
                            // list.
                            if ("0".equalsIgnoreCase(ResultCode)) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.attendance).toUpperCase());
                                builder.setMessage(message);
                                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                            else if("1".equals(ResultCode)){
                                // Result 1 shows the message and, on OK, pops this fragment so the
                                // user returns to the previous screen.
                                final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.attendance).toUpperCase());
                                builder.setMessage(message);
                                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        getDockActivity().popFragment();

                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                            else if("-1".equals(ResultCode)){
                                // Result -1 only shows a long snackbar; any other code produces no
                                // feedback.
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess),
                                        Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    });
                    // Shown through the activity's platform fragment manager, not this fragment's
                    // child manager.
                    dialog.show(getDockActivity().getFragmentManager(), "");

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Logs only when a non-empty employee id is stored; a non-numeric id makes parseInt
            // throw, which is caught and printed.
            if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.work_attendance), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current screen and truncates, so at
     * density 1.5, 10 dp gives 15 px and 3 dp gives 4 (4.5 cut down).
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


}
