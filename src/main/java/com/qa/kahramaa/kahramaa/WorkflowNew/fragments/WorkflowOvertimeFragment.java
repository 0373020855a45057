/*
 * Shows the pending overtime requests cached in preferences as a checkable list and sends the
 * checked ones to the server as a bulk approval or rejection. onViewCreated builds the list from
 * the cached workflow response, keeping only groups whose request name is Z or O, with every row
 * checked at first. The adapter reports row changes back through a callback that updates the rows'
 * check flags and slides the approve/reject bar in or out. Approve and reject each confirm in a
 * dialog, collect the checked rows and call leaveSubmit, which posts them and, on full success,
 * removes the accepted tasks from the cached list before closing the screen.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackWorkFlowOverTime;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.Util.PermissionUtil;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowOvertimeAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BulkRequestWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.OvertimeDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetailsOther;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfOvertime;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListAttendanceBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Relies on BaseFragment for prefHelper, the title and footer bars, the loading indicator and the
 * click dispatch wired up in setListeners, none of which are declared here.
 */
public class WorkflowOvertimeFragment extends BaseFragment{

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.overtime_list)
    RecyclerView overtime_list;
    @InjectView(R.id.ll_workflow)
    private RelativeLayout ll_workflow;
    @InjectView(R.id.tv_approve)
    private AnyTextView tv_approve;
    @InjectView(R.id.tv_reject)
    private AnyTextView tv_reject;

    /**
     * Built by populateDta and left null when the cache holds no groups; approve and reject read
     * its check flags, which the adapter callback keeps up to date.
     */
    List<OvertimeDetails> overtimeArray;
    private  WorkFlowOvertimeAdapter workFlowOvertimeAdapter;
    ArrayList<ProcessDetailsOther> overtimeSubmit;
    /**
     * Process type passed with each bean built in approveRequest and rejectRequest.
     */
    String processType = "O";

    private LinearLayoutManager linearLayoutManager;
    /**
     * Cached workflow response read from preferences; it holds groups by request name, each with
     * its own list of tasks.
     */
    private WorkflowProcessListWebResponse workFlowAttendanceList;
    private ArrayList<ProcessDetails> processDetailsArrayList;

    /**
     * Bundle key under which newInstance stores the employee id and onCreate reads it back.
     */
    public static String EID="eId";

    String employeeId = "";




    /**
     * Puts the employee id in the fragment arguments, which Android keeps when it recreates the
     * fragment; onCreate depends on these arguments being present.
     */
    public static WorkflowOvertimeFragment newInstance(String eId) {
        WorkflowOvertimeFragment fragment = new WorkflowOvertimeFragment();
        Bundle args = new Bundle();
        args.putSerializable(EID,eId);
        fragment.setArguments(args);
        return fragment;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workflow_overtime, null);

        return view;
    }


    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Title bar shows the overtime subheading with only a back button, and the footer is
        // hidden for this screen.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();

        getTitleBar().setSubHeading(getString(R.string.overtime));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();


        // The animations must be loaded before populateDta, which starts slideUp as soon as any
        // rows exist.
        slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);

        //Assign layout manager to RecyclerView
        linearLayoutManager = new LinearLayoutManager(getDockActivity());
        // Adapter updates do not change the RecyclerView's own size, so it can skip relaying
        // itself out when items change.
        overtime_list.setHasFixedSize(true);
        overtime_list.setLayoutManager(linearLayoutManager);
        processDetailsArrayList = new ArrayList<>();
        overtimeSubmit=new ArrayList<>();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getDockActivity());
        overtime_list.setLayoutManager(mLayoutManager);

        //To add dividers between the items
        overtime_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));

        //To add animation for items
        overtime_list.setItemAnimator(new DefaultItemAnimator());


        // Filled last, once the RecyclerView is configured and both animations exist.
        populateDta();

    }

    /**
     * Rebuilds overtimeArray from the cached response and attaches the adapter. Each inner request
     * of a Z or O group, matched ignoring case, becomes one OvertimeDetails. If the cache is null
     * or has no groups, nothing is attached. Any exception on the way, such as a null data object,
     * is caught and ignored, and if it happens before the adapter is set the list stays empty on
     * screen.
     */
    private void populateDta() {
        try {
            workFlowAttendanceList = prefHelper.getWorkflowAttendanceList();
            if(workFlowAttendanceList != null && workFlowAttendanceList.getData().getRequest().size()>0) {
                overtimeArray = new ArrayList<>(  );
                for(int requestIndex = 0; requestIndex<workFlowAttendanceList.getData().getRequest().size();requestIndex++) {
                    if ("Z".equalsIgnoreCase(workFlowAttendanceList.getData().getRequest().get(requestIndex).getRequestName()) || "O".equalsIgnoreCase(workFlowAttendanceList.getData().getRequest().get(requestIndex).getRequestName())){
                        for (int innerRequestIndex = 0; innerRequestIndex < workFlowAttendanceList.getData().getRequest().get( requestIndex ).getRequest().size(); innerRequestIndex++) {
                            String taskId = workFlowAttendanceList.getData().getRequest().get( requestIndex ).getRequest().get( innerRequestIndex ).getTaskID();
                            String stepName = workFlowAttendanceList.getData().getRequest().get( requestIndex ).getRequest().get( innerRequestIndex ).getStepName();
                            String name = workFlowAttendanceList.getData().getRequest().get( requestIndex ).getRequest().get( innerRequestIndex ).getEmployeeName();
                            String departName = workFlowAttendanceList.getData().getRequest().get( requestIndex ).getRequest().get( innerRequestIndex ).getDepartmentName();
                            String month = workFlowAttendanceList.getData().getRequest().get( requestIndex ).getRequest().get( innerRequestIndex ).getHR_MONTHNO();
                            String year = workFlowAttendanceList.getData().getRequest().get( requestIndex ).getRequest().get( innerRequestIndex ).getOT_Year();
                            String desc = workFlowAttendanceList.getData().getRequest().get( requestIndex ).getRequest().get( innerRequestIndex ).getOT_DESC();
                            String amount = workFlowAttendanceList.getData().getRequest().get( requestIndex ).getRequest().get( innerRequestIndex ).getOT_OTAAmount();
                            String incidentNo = workFlowAttendanceList.getData().getRequest().get( requestIndex ).getRequest().get( innerRequestIndex ).getIncidentNo();
                            // The process number is the incident number up to its first "." (for
                            // example "4512.3" gives "4512"). An incident number without a "."
                            // is used whole.
                            String procNo = PermissionUtil.beforeDot(incidentNo);
                            // String.valueOf stores the staff id as text, since approve and reject
                            // later trim it like the other fields.
                            String staff = String.valueOf(workFlowAttendanceList.getData().getRequest().get( requestIndex ).getRequest().get( innerRequestIndex ).getStaffID());
                            String justification = workFlowAttendanceList.getData().getRequest().get( requestIndex ).getRequest().get( innerRequestIndex ).getOT_Justification();
                            String ot_OTAAmount = workFlowAttendanceList.getData().getRequest().get( requestIndex ).getRequest().get( innerRequestIndex ).getOT_OTAAmount();


                            // Each row starts checked (the true argument), so by default every
                            // listed request is included in an approve or reject.
                            OvertimeDetails process = new OvertimeDetails( taskId, stepName, name, departName, month, year, desc, amount, true,justification,procNo,staff,ot_OTAAmount );
                            overtimeArray.add( process );
                        }
                    }
                }
                // Because every row starts checked, the bar slides up as soon as one row exists;
                // with zero rows it keeps its layout visibility.
                if (overtimeArray.size() > 0){
                    ll_workflow.startAnimation( slideUp );
                    ll_workflow.setVisibility( View.VISIBLE );
                }

                //Display Recycler View.
                workFlowOvertimeAdapter = new WorkFlowOvertimeAdapter( getDockActivity(), overtimeArray );
                overtime_list.setAdapter(workFlowOvertimeAdapter );
                // The adapter reports row state through this callback; the message carries an
                // incident number and a status.
                workFlowOvertimeAdapter.setOnSubmitActionListener(new ICallbackWorkFlowOverTime() {


                    @Override
                    public void messageReceived(WfOvertime message) {
                        // Null messages are ignored. Every row with the matching incident number
                        // takes the new status, so rows sharing an incident number are checked or
                        // unchecked together.
                        if (message!=null){
                            if (message.getStatus()) {
                                for (int index = 0; index < overtimeArray.size(); index++) {
                                    if (message.getIncidentNo().equals( overtimeArray.get( index ).getIncidentNo() )) {
                                        overtimeArray.get( index ).setCheckStatus( true );
                                    }
                                }
                            }else{
                                for (int index = 0; index < overtimeArray.size(); index++) {
                                    if (message.getIncidentNo().equals( overtimeArray.get( index ).getIncidentNo() )) {
                                        overtimeArray.get( index ).setCheckStatus( false );
                                    }
                                }
                            }
                            // After the update the bar stays up while at least one row is checked;
                            // e.g. with rows A and B checked, unchecking A keeps it up, then
                            // unchecking B slides it down and hides it.
                            boolean showAlertCheckBox = false;
                            for (int index = 0; index <overtimeArray.size(); index++) {
                                if (overtimeArray.get( index ).isCheckStatus()) {
                                    showAlertCheckBox = true;
                                    break;
                                }
                            }

                            if (showAlertCheckBox) {
                                ll_workflow.startAnimation( slideUp );
                                ll_workflow.setVisibility( View.VISIBLE );
                            } else {
                                ll_workflow.startAnimation( slideDown );
                                ll_workflow.setVisibility( View.GONE );
                            }
                        }
                    }
                } );


            }

        } catch (Exception e) {
        }

    }

    Animation slideUp;
    Animation slideDown;



    /**
     * Runs before onViewCreated, so employeeId is set before the view is built. The fragment must
     * come from newInstance; without arguments getArguments returns null and this line throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        employeeId = (String)getArguments().getSerializable(EID);
    }

    @Override
    protected void setListeners() {
        // Both buttons dispatch to onClick below, with this fragment as the listener.
        tv_approve.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
    }


    /**
     * Logs a screen view with the employee id as an int. It is skipped when the id is null or
     * empty; a non-numeric id makes parseInt throw, which is caught and printed so resuming still
     * completes.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.work_flow_over_time), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_approve:
                // runOnUiThread runs the runnable at once when called on the UI thread, which is
                // where click handlers run.
                getDockActivity().runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        approveRequest();
                    }
                });

                break;
            case R.id.tv_reject:
                getDockActivity().runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        rejectRequest();
                    }
                });
                break;
        }
    }



    /**
     * Asks for confirmation, then sends each checked row with its flag taken from the row's check
     * status, which is true for every row that reaches the list. Cancel only closes the dialog,
     * and touching outside does not dismiss it, so the user must pick a button.
     */
    private void approveRequest() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

        String ok = getString( R.string.dialog_ok );
        String cancel = getString( android.R.string.cancel );
        alertDialogBuilder.setTitle(getString( R.string.leave_approval_heading ));
        alertDialogBuilder.setMessage(getString( R.string.leave_accept_msg ));


        alertDialogBuilder.setPositiveButton( ok , new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                String usernmame = "";
                ArrayList<ProcessDetailsOther> dataArray = new ArrayList<>();
                // The stored username goes into every record of the batch.
                usernmame = getDockActivity().prefHelper.getEmpUserCredential().getUsername();
                // Only checked rows are sent; unchecked ones stay in the list as they are. String
                // fields are trimmed, so each must be non-null for the record to be built.
                for (int index = 0; index < overtimeArray.size(); index++) {
                    if (overtimeArray.get( index ).isCheckStatus()) {
                        dataArray.add( new ProcessDetailsOther( usernmame,overtimeArray.get( index ).isCheckStatus(),overtimeArray.get( index ).getStepName().trim(),"","",overtimeArray.get( index ).getTaskId().trim(),overtimeArray.get( index ).getIncidentNo().trim(),overtimeArray.get( index ).getStaffID().trim(),overtimeArray.get( index ).getYear().trim(),overtimeArray.get( index ).getMonth().trim()) );
                    }
                }
                // The bean pairs the collected records with processType.
                WorkFlowProcessListAttendanceBean attendanceBean = new WorkFlowProcessListAttendanceBean( dataArray,processType);
                leaveSubmit( attendanceBean,"Approved" );
            }


        } );

        alertDialogBuilder.setNegativeButton( cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        } );

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setCanceledOnTouchOutside( false );

        alertDialog.show();
    }

    /**
     * Same flow as approveRequest with the rejection title and message, except each record's flag
     * is fixed at false instead of being read from the row's check status.
     */
    private void rejectRequest() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

        String ok = getString( R.string.dialog_ok );
        String cancel = getString( android.R.string.cancel );
        alertDialogBuilder.setTitle(getString( R.string.leave_rejection_heading ));
        alertDialogBuilder.setMessage(getString( R.string.leave_reject_msg ));


        alertDialogBuilder.setPositiveButton( ok , new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ArrayList<ProcessDetailsOther> dataArray = new ArrayList<>();
                String usernmame = "";
                usernmame = getDockActivity().prefHelper.getEmpUserCredential().getUsername();
                for (int index = 0; index < overtimeArray.size(); index++) {
                    if (overtimeArray.get( index ).isCheckStatus()) {
                        dataArray.add( new ProcessDetailsOther( usernmame,false,overtimeArray.get( index ).getStepName().trim(),"","",overtimeArray.get( index ).getTaskId().trim(),overtimeArray.get( index ).getIncidentNo().trim(),overtimeArray.get( index ).getStaffID().trim(),overtimeArray.get( index ).getYear().trim(),overtimeArray.get( index ).getMonth().trim()) );
                    }
                }
                WorkFlowProcessListAttendanceBean attendanceBean = new WorkFlowProcessListAttendanceBean( dataArray,processType);
                leaveSubmit( attendanceBean,"Disapproved" );
            }

        } );

        alertDialogBuilder.setNegativeButton( cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        } );

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.setCanceledOnTouchOutside( false );

        alertDialog.show();
    }


    /**
     * Posts the records and handles the reply. The request body is rebuilt from the bean's process
     * details with the process type fixed to "O". The loading indicator starts here and is stopped
     * on every path of both callbacks. A null reply or empty data list, a parsing error and a
     * network failure all end in the same snackbar.
     */
    private void leaveSubmit(WorkFlowProcessListAttendanceBean attendanceBean,final String action) {
        loadingStarted();

        WebServiceEmployee retorfitWebService = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        retorfitWebService.submitMobileSupervisorApprovalsOther(new WorkFlowProcessListAttendanceBean(attendanceBean.getProcessDetails(), "O"), new Callback<Object>() {
            @Override
            public void success(Object serverResponse, Response response) {
                // The callback is typed Object, so the reply arrives as the converter's generic
                // structures; writing it back to JSON and parsing that again yields a typed
                // BulkRequestWebResponse.
                Gson gson = new Gson();
                BulkRequestWebResponse webResponse = gson.fromJson(gson.toJson(serverResponse), BulkRequestWebResponse.class);
                loadingFinished();
                try {
                    if (webResponse != null && webResponse.getData().size() >0) {


                        // The error code is text that may carry decimals; it is parsed as a double
                        // and truncated, so "0" and "0.0" both count as success, while a
                        // non-numeric code throws and ends in the catch below.
                        double errorCode = Double.parseDouble(webResponse.getErrorCode());

                        if ((int) errorCode == 0) {

                            // Each data entry reports its own status; any entry with status "-1"
                            // marks the batch as failed, and the message of the last such entry is
                            // the one shown.
                            boolean isError = false;
                            String errorMessage ="";
                            for (int index = 0; index < webResponse.getData().size(); index++) {
                                if (webResponse.getData().get( index ).getStatus().equalsIgnoreCase( "-1" )) {
                                    errorMessage = webResponse.getData().get( index ).getMessage();
                                    isError = true;
                                }
                            }
                            if (isError) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                                builder.setTitle(getResources().getString( R.string.workflow));
                                builder.setMessage(errorMessage);


                                builder.setPositiveButton(getString( R.string.dialog_ok),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });


                                AlertDialog alertDialog = builder.create();

                                alertDialog.setCanceledOnTouchOutside(false);

                                alertDialog.show();
                            }else{
                                // Success path: prune the cached list so the handled tasks do not
                                // appear again when the screen is next built from it.
                                WorkflowProcessListWebResponse workFlowAttendanceListTemp = getDockActivity().prefHelper.getWorkflowAttendanceList();
                                if(workFlowAttendanceListTemp != null && workFlowAttendanceListTemp.getData().getRequest().size()>0) {

                                    // Drop the tasks the server accepted from the cached workflow list
                                    for(int mainIndex = 0; mainIndex<webResponse.getData().size();mainIndex++) {

                                        for (int requestIndex = 0; requestIndex < workFlowAttendanceListTemp.getData().getRequest().size(); requestIndex++) {
                                            if ("Z".equalsIgnoreCase( workFlowAttendanceListTemp.getData().getRequest().get( requestIndex ).getRequestName() ) || "O".equalsIgnoreCase( workFlowAttendanceListTemp.getData().getRequest().get( requestIndex ).getRequestName() )) {
                                                for (int innerRequestIndex = 0; innerRequestIndex < workFlowAttendanceListTemp.getData().getRequest().get( requestIndex ).getRequest().size(); innerRequestIndex++) {

                                                    // An inner task is removed when a response entry
                                                    // whose status is not "-1" has the same task id,
                                                    // compared trimmed and ignoring case.
                                                    if (!webResponse.getData().get(mainIndex).getStatus().equalsIgnoreCase("-1") && webResponse.getData().get(mainIndex).getTaskId().trim().equalsIgnoreCase(workFlowAttendanceListTemp.getData().getRequest().get(requestIndex).getRequest().get(innerRequestIndex).getTaskID().trim())) {
                                                        workFlowAttendanceListTemp.getData().getRequest().get(requestIndex).getRequest().remove(innerRequestIndex);
                                                    }
                                                }

                                                // A group left with no tasks is removed as well.
                                                if (workFlowAttendanceListTemp.getData().getRequest().get( requestIndex ).getRequest().size() == 0) {
                                                    workFlowAttendanceListTemp.getData().getRequest().remove( requestIndex );
                                                }
                                            }
                                        }

                                    }
                                }

                                // Writes the list back to preferences; when the cache was null or
                                // empty, that value is stored as it was read.
                                getDockActivity().prefHelper.putWorkflowAttendanceList(workFlowAttendanceListTemp);

                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle( getResources().getString( R.string.overtime ) );
                                builder.setMessage( getResources().getString( R.string.success ) );
                                builder.setPositiveButton( getString( R.string.dialog_ok ), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int arg1) {
                                        dialog.dismiss();
                                        // Confirming the success dialog closes this screen.
                                        getDockActivity().popFragment();
                                    }
                                } );
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside( false );
                                alertDialog.show();
                            }
                        }else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                            String ok = getString( R.string.dialog_ok );
                            builder.setTitle(getString( R.string.workflow));
                            // A non-zero error code shows the server's EN message when the app
                            // language is "en" and its AR message for any other language.
                            String message = prefHelper.getApplicationLanguage().equalsIgnoreCase( "en" )? webResponse.getENErrorMessage():webResponse.getARErrorMessage();
                            builder.setMessage(message);


                            builder.setPositiveButton(ok,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });


                            AlertDialog alertDialog = builder.create();

                            alertDialog.setCanceledOnTouchOutside(false);

                            alertDialog.show();
                        }
                    }else {
                        // Reached when the reply is null or its data list is empty.
                        loadingFinished();
                        UIHelper.showSnackBar( coordinatorLayout, getString( R.string.requestunsuccess ), Snackbar.LENGTH_LONG, null, null );
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, such as an unparsable error code,
                    // ends here.
                    loadingFinished();
                    UIHelper.showSnackBar( coordinatorLayout, getString( R.string.requestunsuccess ), Snackbar.LENGTH_LONG, null, null );
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or HTTP failure: stop the loader and show the same generic snackbar.
                loadingFinished();
                UIHelper.showSnackBar( coordinatorLayout, getString( R.string.requestunsuccess ), Snackbar.LENGTH_LONG, null, null );
            }
        } );
    }

}
