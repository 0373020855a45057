/*
 * Shows the completed permission requests of one employee, picked by the ID given to newInstance,
 * from a workflow response cached in prefHelper. populateDta flattens every "P" request into
 * WfPermissionDetails rows, sorts and groups them by staff ID, and gives the group for employeeId
 * to a RecyclerView adapter. Approve and reject clicks confirm with a dialog, then leaveSubmit
 * posts processDetailsArrayList as a "P" batch through WebServiceEmployee. When any result item
 * has a status other than "-1", getWorkflowDataForPermission refetches and stores the permission
 * list before a dialog whose OK reruns populateDta. Failures end in a dialog or snackbar. onCreate
 * must set employeeId before onViewCreated calls populateDta.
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
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.Util.PermissionUtil;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowCompletedPermissionIndividualAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkflowPendingAdapterNew;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BulkRequestWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListBulkBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class WorkflowCompletedPermissionIndividual extends BaseFragment {

    /**
     * Hidden once the cached response has requests, and shown again by the catch in populateDta
     * when building the list throws.
     */
    @InjectView(R.id.empty)
    TextView empty;
    /**
     * Holds the rows of the selected employee; its adapter is replaced each time populateDta runs.
     */
    @InjectView(R.id.attendance_list)
    RecyclerView attendance_list;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    /**
     * Registered for clicks in setListeners, but onClick has no case for it; it is slid down and
     * hidden when a refresh dialog is confirmed.
     */
    @InjectView(R.id.ll_workflow)
    private RelativeLayout ll_workflow;
    @InjectView(R.id.tv_name_view)
    private TextView tv_name_view;
    @InjectView(R.id.tv_approve)
    private TextView tv_approve;
    @InjectView(R.id.tv_reject)
    private TextView tv_reject;
    /**
     * Made visible when the adapter calls onLowBalanceAvailable and hidden only by the catch in
     * populateDta, so it stays visible across later reruns.
     */
    @InjectView(R.id.permission_exceed_info_layout)
    private LinearLayout permission_exceed_info_layout;
    private WorkflowPendingAdapterNew mAdapter;
    private LinearLayoutManager linearLayoutManager;
    private WorkFlowCompletedPermissionIndividualAdapter workFlowCompletedPermissionIndividualAdapter;
    /**
     * The batch that approve and reject submit; it is recreated empty in onViewCreated, and reject
     * clears the approval flag on each entry before sending.
     */
    private ArrayList<ProcessDetails> processDetailsArrayList;
    /**
     * The cached response that populateDta last read from prefHelper.
     */
    private WorkflowProcessListWebResponse workFlowAttendanceList;
    /**
     * Loaded in onViewCreated; slideDown plays on ll_workflow when a refresh dialog is confirmed.
     */
    Animation slideUp, slideDown;
    HashMap<String, List<WfPermissionDetails>> listDataChild;
    /**
     * Passed into the bean built by approve and reject, but leaveSubmit builds a new bean with
     * "P", so the request sent carries "P".
     */
    String processType = "H";
    /**
     * Empty until onCreate reads the fragment argument; populateDta uses it as the key into the
     * map grouped by staff ID.
     */
    String employeeId = "";
    /**
     * Every flattened row across all staff members, rebuilt on each populateDta run.
     */
    List<WfPermissionDetails> wfPermissionDetailsArray;
    /**
     * Only the rows grouped under employeeId; the adapter shows them and setSubTitleBar counts
     * them.
     */
    List<WfPermissionDetails> permissionList;
    int itemPosition;
    /**
     * Argument key shared by newInstance and onCreate, which must agree for the ID to arrive.
     */
    public static String EID = "eId";
    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdapter.notifyDataSetChanged(true);
        }
    };

    public WorkflowCompletedPermissionIndividual() {
    }

    /**
     * Stores the ID as a String argument; onCreate reads it back with getSerializable, which
     * returns that same String.
     */
    public static WorkflowCompletedPermissionIndividual newInstance(String eId) {
        WorkflowCompletedPermissionIndividual fragment = new WorkflowCompletedPermissionIndividual();
        Bundle args = new Bundle();
        args.putString(EID, eId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout parameters are not applied to
        // the root view.
        View layout = inflater.inflate(R.layout.fragment_workflow_completed_permission_individual, null);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Configures the title bar for this screen and hides the footer before the list is set up.
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.permission_title_dashboard));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // The animations need the activity context, so they are loaded here rather than at field
        // initialisation.
        slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);
        linearLayoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setHasFixedSize(true);
        attendance_list.setLayoutManager(linearLayoutManager);
        // Recreated each time the view is built, so any previous batch is dropped.
        processDetailsArrayList = new ArrayList<>();
        // Creating a LinearLayoutManager
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getDockActivity());
        // Setting the layout Manager
        attendance_list.setLayoutManager(mLayoutManager);
        // Adds a vertical divider between rows and the default add, remove and move animations.
        attendance_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));
        attendance_list.setItemAnimator(new DefaultItemAnimator());
        // Runs last so the layout manager is in place and employeeId, set in onCreate, is ready
        // for the lookup.
        populateDta();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the list from the cached response: flattens each transaction of each "P" request
     * into a row, sorts the rows, groups them by staff ID, takes the group for employeeId and
     * binds a new adapter. Any exception in that chain lands in the outer catch, which shows the
     * empty text.
     */
    private void populateDta() {
        try {
            HashMap<String, List<WfPermissionDetails>> map = new HashMap<>();
            workFlowAttendanceList = prefHelper.getWorkflowCompletedPermissionList();
            // A null response skips everything; a response with no requests also skips, leaving
            // the views as they were.
            if (workFlowAttendanceList != null && workFlowAttendanceList.getData().getRequest().size() > 0) {
                empty.setVisibility(View.GONE);
                wfPermissionDetailsArray = new ArrayList<>();
                for (int i = 0; i < workFlowAttendanceList.getData().getRequest().size(); i++) {
                    // Only request groups named "P", in any letter case, become rows; every other
                    // group is skipped.
                    if ("P".equalsIgnoreCase(workFlowAttendanceList.getData().getRequest().get(i).getRequestName())) {
                        for (int j = 0; j < workFlowAttendanceList.getData().getRequest().get(i).getRequest().size(); j++) {
                            // i walks the groups, j the requests in a group and k the transactions
                            // of a request, producing one row per transaction.
                            for (int k = 0; k < workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().size(); k++) {
                                String empName = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getEmployeeName();
                                String dept = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getDepartmentName();
                                String from = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getFromTime();
                                String to = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getToTime();
                                // The English permission type is used when the app language is
                                // "en", otherwise getPermissionTypeAR.
                                String type = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionType() : workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionTypeAR();
                                // The locals follow their getters, not their names: reason holds
                                // getPermissionDate and permissionDate holds getDuration, and they
                                // reach the constructor in those positions.
                                String reason = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionDate();
                                String status = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getStepName();
                                String taskId = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getTaskID();
                                String incidtNumberTemp = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getIncidentNo();
                                // The incident number keeps only the text before the first ".", so
                                // "1234.0" becomes "1234". A value without a "." is kept as it is.
                                String incidtNumber = PermissionUtil.beforeDot(incidtNumberTemp);
                                String permissionDate = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getDuration();
                                String empId = String.valueOf(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getStaffID());
                                String month = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getHR_MONTHNOINT();
                                String perReason = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionReason();
                                // The month is cut the same way, so "3.0" becomes "3".
                                String montNoTemp = PermissionUtil.beforeDot(month);
                                // These balances and consumed counts belong to request j, so every
                                // transaction row of that request gets the same values.
                                int personalBalance = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getPersonal();
                                int officeBlance = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getOffical();
                                int prConsumed = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getPRCONSUMED();
                                int orConsumed = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getORCONSUMED();
                                int isUserHasAllAuth = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getFlag();
                                // granted is the number of transactions in request j; a request
                                // with 3 transactions gives granted 3 to each of its 3 rows.
                                int granted = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().size();
                                // completedDays comes from the transaction's flag, while
                                // isUserHasAllAuth above comes from the request's flag.
                                int completedDays = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getFlag();
                                boolean isAttachmentAvailable = false;
                                // The inner try means a null or empty attachment list only leaves
                                // the flag false instead of aborting the whole list; a row counts
                                // as having an attachment when its first file has both a name and
                                // a path.
                                try {
                                    if (workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().size() > 0 && !TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFileName()) && !TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFilePath())) {
                                        isAttachmentAvailable = true;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    isAttachmentAvailable = false;
                                }
                                // Arguments are positional, so any change to the locals above must
                                // follow the WfPermissionDetails constructor order.
                                WfPermissionDetails wfPermissionDetails = new WfPermissionDetails(empName, dept, from, to, type, reason, false, status, taskId, incidtNumber, empId, montNoTemp, permissionDate, officeBlance,
                                        personalBalance, granted,
                                        completedDays, isAttachmentAvailable, perReason, false,
                                        prConsumed, orConsumed, isUserHasAllAuth);
                                wfPermissionDetailsArray.add(wfPermissionDetails);
                            }
                        }
                    }
                }
                PermissionListComparator permissionListComparator = new PermissionListComparator();
                // Sorting before grouping makes each staff ID's list keep the comparator's order,
                // since rows are appended in sorted sequence.
                Collections.sort(wfPermissionDetailsArray, permissionListComparator);
                // Groups rows by staff ID, appending to an existing list or starting a new one;
                // sorted IDs A, B, A give {A: [row 1, row 3], B: [row 2]}.
                for (int i = 0; i < wfPermissionDetailsArray.size(); i++) {
                    if (map.size() == 0) {
                        List<WfPermissionDetails> temp = new ArrayList<>();
                        temp.add(wfPermissionDetailsArray.get(i));
                        map.put(wfPermissionDetailsArray.get(i).getStaffID(), temp);
                    } else {
                        boolean isKeyPresent = map.containsKey(wfPermissionDetailsArray.get(i).getStaffID());
                        if (isKeyPresent) {
                            List<WfPermissionDetails> temp = map.get(wfPermissionDetailsArray.get(i).getStaffID());
                            temp.add(wfPermissionDetailsArray.get(i));
                            map.put(wfPermissionDetailsArray.get(i).getStaffID(), temp);
                        } else {
                            List<WfPermissionDetails> temp = new ArrayList<>();
                            temp.add(wfPermissionDetailsArray.get(i));
                            map.put(wfPermissionDetailsArray.get(i).getStaffID(), temp);
                        }
                    }
                }
                // The sorted map is read by employeeId; when no group has that key the lookup
                // yields null, addAll throws and control goes to the catch below.
                HashMap<String, List<WfPermissionDetails>> tempMap = PermissionUtil.sortPermissionByComparator(map, true);
                permissionList = new ArrayList<>();
                permissionList.addAll(tempMap.get(employeeId));
                // Called after permissionList is filled, because the subtitle uses its size and
                // first name.
                setSubTitleBar();
                // A new adapter and listener are built on every run, so reruns after submission
                // rebind from scratch.
                workFlowCompletedPermissionIndividualAdapter = new WorkFlowCompletedPermissionIndividualAdapter(getDockActivity(), permissionList);
                workFlowCompletedPermissionIndividualAdapter.setOnItemClickListener(new WorkFlowCompletedPermissionIndividualAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {

                    }

                    @Override
                    public void onItemChecked(int position, boolean status) {
                    }

                    @Override
                    public void onLowBalanceAvailable() {
                        // The adapter decides when a balance is low; this fragment only reveals
                        // the warning layout.
                        permission_exceed_info_layout.setVisibility(View.VISIBLE);
                    }
                });
                attendance_list.setAdapter(workFlowCompletedPermissionIndividualAdapter);
            }
        } catch (Exception ex) {
            // Any failure while reading or grouping shows the empty text and hides the name and
            // warning views.
            ex.printStackTrace();
            empty.setVisibility(View.VISIBLE);
            tv_name_view.setVisibility(View.GONE);
            permission_exceed_info_layout.setVisibility(View.GONE);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the ID stored by newInstance; getArguments must not be null, so the fragment needs
        // its arguments set before it is created.
        employeeId = (String) getArguments().getSerializable(EID);
    }

    @Override
    protected void setListeners() {
        // This fragment is the click handler for all three views; onClick dispatches on the view
        // ID.
        ll_workflow.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive on the main thread, where runOnUiThread runs the Runnable at once, so each
        // dialog opens immediately.
        switch (v.getId()) {
            case R.id.tv_approve:
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        approveRequest();
                    }
                });
                break;
            case R.id.tv_reject:
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rejectRequest();
                    }
                });
                break;
        }
    }

    /**
     * Converts dp to pixels with the screen density and truncates: 10dp at density 1.5 gives 15px,
     * 3dp gives 4.5 which becomes 4.
     */
    private int dp2px(int dp) {
        return (int)
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        dp, getResources().getDisplayMetrics()
                );
    }

    /**
     * Asks for confirmation; only OK builds the batch and submits it as "Approved", and Cancel
     * just closes the dialog.
     */
    private void approveRequest() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

        String positiveText = getString(R.string.dialog_ok);
        String negativeText = getString(android.R.string.cancel);
        alertDialogBuilder.setTitle(getString(R.string.leave_approval_heading));

        //Setting message manually and performing action on button click
        String msg = getString(R.string.leave_accept_msg);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The approval flags on processDetailsArrayList are sent as they stand;
                        // only reject changes them.
                        WorkFlowProcessListBulkBean todos = new WorkFlowProcessListBulkBean(processDetailsArrayList, processType);
                        leaveSubmit(todos, "Approved");
                    }
                });

        alertDialogBuilder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog alert = alertDialogBuilder.create();
        // A tap outside does not dismiss the dialog, so the user must pick a button or press back.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Same confirmation flow as approveRequest, but OK first marks every entry as not approved and
     * submits as "Disapproved".
     */
    private void rejectRequest() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String positiveText = getString(R.string.dialog_ok);
        String negativeText = getString(android.R.string.cancel);
        alertDialogBuilder.setTitle(getString(R.string.leave_rejection_heading));
        String msg = getString(R.string.leave_reject_msg);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // Clearing the flag on each entry turns the whole batch into rejections;
                        // an empty list is sent unchanged.
                        if (processDetailsArrayList.size() > 0) {
                            for (int rejected = 0; rejected < processDetailsArrayList.size(); rejected++) {
                                processDetailsArrayList.get(rejected).setApprovalFlag(false);
                            }
                        }
                        WorkFlowProcessListBulkBean todos = new WorkFlowProcessListBulkBean(processDetailsArrayList, processType);
                        leaveSubmit(todos, "Disapproved");
                    }
                });
        alertDialogBuilder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert = alertDialogBuilder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();

    }

    /**
     * Submits the approve or reject batch. status is not read in this method. Every path through
     * the non-zero, null and exception branches ends in a dialog or snackbar.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean workFlowProcessListBeans, final String status) {
        // The loading indicator started here is stopped by every error branch below, or by
        // getWorkflowDataForPermission on the success path.
        loadingStarted();
        // Only the process details of the passed bean are kept; a new bean with type "P" is what
        // the service receives.
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").submitMobileSupervisorApprovals(new WorkFlowProcessListBulkBean(workFlowProcessListBeans.getProcessDetails(), "P"), new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
                // The callback receives a generic Object, so it is serialised to JSON and parsed
                // again into the typed response.
                Gson gson = new Gson();
                String result = gson.toJson(object);
                final BulkRequestWebResponse bulkRequestWebResponse = gson.fromJson(result, BulkRequestWebResponse.class);
                try {
                    if (bulkRequestWebResponse != null && bulkRequestWebResponse.getData().size() > 0) {
                        // The error code is parsed as a double then truncated, so "0.0" gives 0
                        // and "1.0" gives 1; a non-numeric code throws and falls into the catch
                        // with a snackbar.
                        int errorCode = Double.valueOf(Double.parseDouble(bulkRequestWebResponse.getErrorCode())).intValue();
                        if (errorCode == 0) {
                            String failureMessage = "";
                            boolean success = false;
                            boolean failure = false;
                            // Each item with status "-1" marks failure and overwrites
                            // failureMessage, so the last failing message wins; any other status
                            // marks success. Statuses "1", "-1", "1" set both flags with the
                            // message of the second item.
                            for (int i = 0; i < bulkRequestWebResponse.getData().size(); i++) {
                                if (bulkRequestWebResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                    failureMessage = bulkRequestWebResponse.getData().get(i).getMessage();
                                    failure = true;
                                } else {
                                    success = true;
                                }
                            }
                            // If at least one item succeeded, the list is refetched and the
                            // failure message, if any, is shown after the refresh.
                            if (success) {
                                getWorkflowDataForPermission(prefHelper.getEmpId(), failure, failureMessage);
                            } else if (failure) {
                                // All items failed: the last failure message is shown, and OK
                                // rereads the cached list without refetching.
                                loadingFinished();
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String positiveText = getString(R.string.dialog_ok);
                                alertDialogBuilder.setTitle(getResources().getString(R.string.workflow));
                                alertDialogBuilder.setMessage(failureMessage);
                                alertDialogBuilder.setPositiveButton(positiveText,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                populateDta();
                                                dialog.dismiss();

                                            }
                                        });
                                final AlertDialog alert = alertDialogBuilder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();

                            } else {

                                WorkflowProcessListWebResponse workFlowAttendanceListResponse = getDockActivity().prefHelper
                                        .getWorkflowAttendanceList();
                                // Removes each cached "P" request whose task ID matches a non-"-1"
                                // result item, then drops a group left with no requests, before
                                // storing the list back and showing a success dialog.
                                if (workFlowAttendanceListResponse != null && workFlowAttendanceListResponse.getData().getRequest().size() > 0) {
                                    for (int i = 0; i < bulkRequestWebResponse.getData().size(); i++) {
                                        for (int j = 0; j < workFlowAttendanceListResponse.getData().getRequest()
                                                .size(); j++) {
                                            if (workFlowAttendanceListResponse.getData().getRequest().get(j).getRequestName().equalsIgnoreCase("P")) {
                                                for (int attendance = 0; attendance < workFlowAttendanceListResponse.getData().getRequest().get(j).getRequest().size(); attendance++) {
                                                    if (!bulkRequestWebResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                                        if (bulkRequestWebResponse.getData().get(i).getTaskId().trim().equalsIgnoreCase(workFlowAttendanceListResponse.getData().getRequest().get(j).getRequest().get(attendance).getTaskID().trim())) {
                                                            workFlowAttendanceListResponse.getData().getRequest().get(j).getRequest().remove(attendance);
                                                        }
                                                    }
                                                }
                                                if (workFlowAttendanceListResponse.getData().getRequest().get(j).getRequest().size() == 0) {
                                                    workFlowAttendanceListResponse.getData().getRequest().remove(j);
                                                }
                                            }
                                        }
                                    }
                                }
                                getDockActivity().prefHelper
                                        .putWorkflowAttendanceList(workFlowAttendanceListResponse);
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String positiveText = getString(R.string.dialog_ok);
                                alertDialogBuilder.setTitle(getResources().getString(R.string.permission_title_dashboard));
                                alertDialogBuilder.setMessage(getResources().getString(R.string.success));
                                alertDialogBuilder.setPositiveButton(positiveText,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                populateDta();
                                                dialog.dismiss();
                                            }
                                        });
                                final AlertDialog alert = alertDialogBuilder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            }
                        } else {
                            // A non-zero error code shows the server message in English when the
                            // app language is "en", otherwise getARErrorMessage.
                            loadingFinished();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String positiveText = getString(R.string.dialog_ok);
                            alertDialogBuilder.setTitle(getString(R.string.workflow));
                            final String failure = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? bulkRequestWebResponse.getENErrorMessage() : bulkRequestWebResponse.getARErrorMessage();
                            alertDialogBuilder.setMessage(failure);
                            alertDialogBuilder.setPositiveButton(positiveText,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            final AlertDialog alert = alertDialogBuilder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }
                    } else {
                        // A null response or one with no data items ends with a generic failure
                        // snackbar.
                        loadingFinished();
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                } catch (Exception ex) {
                    // Any exception while reading the response, including a missing field, ends
                    // with the same snackbar.
                    loadingFinished();
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError e) {
                // A network or HTTP failure also ends with the generic snackbar.
                loadingFinished();
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Shows the employee name from the first row with the row count, using the singular title for
     * one row and the plural title otherwise; an empty or null list hides the view.
     */
    private void setSubTitleBar() {
        try {
            if (permissionList != null && permissionList.size() > 0) {

                // One row gives "Name (1 " plus wf_permission_title plus ")"; three rows give
                // "Name (3 " plus permission_title_dashboard plus ")".
                if (permissionList.size() == 1) {
                    tv_name_view.setText(permissionList.get(0).getEmployeeName() + " (" + permissionList.size() + " "
                            + getString(R.string.wf_permission_title) + ")");
                } else {
                    tv_name_view.setText(permissionList.get(0).getEmployeeName() + " (" + permissionList.size() + " "
                            + getString(R.string.permission_title_dashboard) + ")");
                }
                tv_name_view.setVisibility(View.VISIBLE);
            } else {
                tv_name_view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv_name_view.setVisibility(View.GONE);
        }
    }

    /**
     * Refetches the permission list for the given employee and stores it, then shows either the
     * passed failure message or a success message; OK hides ll_workflow and reruns populateDta.
     */
    private void getWorkflowDataForPermission(String employee, final boolean failure, final String failureMsg) {
        WebServiceFactory
                .createNewService(WebServiceEmployee.class, "", "")
                .getEmployeeProcessListForPermission(
                        new BeanWorkflowEmployeeProcess(employee, "", true),
                        new Callback<Object>() {
                            @Override
                            public void success(Object object, Response response) {
                                Gson gson = new Gson();
                                String result = gson.toJson(object);
                                WorkflowProcessListWebResponse workflowListResponse = gson.fromJson(result, WorkflowProcessListWebResponse.class);
                                // The fresh response is stored before preparation so
                                // PermissionUtil can read it back through prefHelper.
                                prefHelper.putWorkflowPermissionList(workflowListResponse);
                                try {
                                    // loadingFinished runs whether preparation succeeds or throws,
                                    // so the indicator always stops before the dialog appears.
                                    PermissionUtil.prepareWorkFlowListForPermissionAndJustification(prefHelper);
                                    loadingFinished();
                                } catch (Exception e) {
                                    loadingFinished();
                                    e.printStackTrace();
                                }
                                // failure is true when some items in the batch failed, so the user
                                // sees the server's last failure message instead of the success
                                // text.
                                if (failure) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String positiveText = getString(R.string.dialog_ok);
                                    alertDialogBuilder.setTitle(getResources().getString(R.string.workflow));
                                    alertDialogBuilder.setMessage(failureMsg);
                                    alertDialogBuilder.setPositiveButton(positiveText,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Slides the panel down and hides it before the list
                                                    // is rebuilt from the cache.
                                                    ll_workflow.startAnimation(slideDown);
                                                    ll_workflow.setVisibility(View.GONE);
                                                    populateDta();
                                                    dialog.dismiss();

                                                }
                                            });
                                    final AlertDialog alert = alertDialogBuilder.create();
                                    alert.setCanceledOnTouchOutside(false);
                                    alert.show();
                                } else {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String positiveText = getString(R.string.dialog_ok);
                                    alertDialogBuilder.setTitle(getResources().getString(R.string.workflow));
                                    alertDialogBuilder.setMessage(getResources().getString(R.string.requestsuccessfull));
                                    alertDialogBuilder.setPositiveButton(positiveText,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    ll_workflow.startAnimation(slideDown);
                                                    ll_workflow.setVisibility(View.GONE);
                                                    populateDta();
                                                    dialog.dismiss();

                                                }
                                            });
                                    final AlertDialog alert = alertDialogBuilder.create();
                                    alert.setCanceledOnTouchOutside(false);
                                    alert.show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // A failed refetch only stops the loading indicator; no dialog or
                                // snackbar is shown and the list is not rebuilt.
                                loadingFinished();
                            }
                        });
    }

}
