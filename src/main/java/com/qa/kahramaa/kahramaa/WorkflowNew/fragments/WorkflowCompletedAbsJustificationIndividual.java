/*
 * Shows the absence-justification entries of one employee, read from a workflow list cached in
 * prefHelper, and lets the user send an approve or reject decision to the server. newInstance
 * stores the employee ID in the arguments, onCreate reads it back, and onViewCreated sets up the
 * list and then calls populateDta. populateDta flattens the cached request tree, groups the rows
 * by staff ID and shows only the group for that ID. Approve and reject each ask for confirmation
 * in a dialog and then pass processDetailsArrayList to leaveSubmit, which posts it. When at least
 * one item succeeds, getWorkflowDataForPermission fetches and caches a fresh list, and after the
 * user confirms a dialog populateDta runs again over the cached data.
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
import android.widget.CheckBox;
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
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowCompletedAbsJustificationIndividualAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkflowPendingAdapterNew;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BulkRequestWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfJustificationDetails;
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

/**
 * Views marked with InjectView are filled in by RoboGuice from
 * fragment_workflow_permission_individual. prefHelper, the dock activity, the title and footer
 * bars and the loading calls all come from BaseFragment, and this fragment is passed as the click
 * listener in setListeners.
 */
public class WorkflowCompletedAbsJustificationIndividual extends BaseFragment {

    @InjectView(R.id.attendance_list)
    RecyclerView attendance_list;
    @InjectView(R.id.tv_approve)
    private TextView tv_approve;
    @InjectView(R.id.tv_reject)
    private TextView tv_reject;
    @InjectView(R.id.tv_name_view)
    private TextView tv_name_view;
    @InjectView(R.id.empty)
    TextView empty;
    @InjectView(R.id.tv_select_all)
    private TextView tv_select_all;
    @InjectView(R.id.ll_workflow)
    private RelativeLayout ll_workflow;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.cb_select_all)
    private CheckBox cb_select_all;
    @InjectView(R.id.selectall_layout)
    private LinearLayout selectall_layout;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdapter.notifyDataSetChanged(true);
        }
    };
    /**
     * Process type given to the bulk bean built in approveRequest and rejectRequest. leaveSubmit
     * then builds its own bean with type "A" and keeps only the process details from the bean it
     * receives.
     */
    String processType = "H";
    private LinearLayoutManager linearLayoutManager;
    int itemPosition;
    private WorkflowProcessListWebResponse workFlowAttendanceList;
    /**
     * Items sent to the server by approve and reject. The list is created empty in onViewCreated,
     * and rejectRequest clears the approval flag of each item before sending.
     */
    private ArrayList<ProcessDetails> processDetailsArrayList;
    Animation slideUp, slideDown;
    private WorkflowPendingAdapterNew mAdapter;
    private WorkFlowCompletedAbsJustificationIndividualAdapter workFlowAbsJustificationIndividualAdapter;
    /**
     * Rows for the selected employee. populateDta fills it, setSubTitleBar reads it for the header
     * text, and the adapter is given the same list.
     */
    List<WfJustificationDetails> permissionList;
    HashMap<String, List<WfJustificationDetails>> listDataChild;
    List<WfPermissionDetails> wfPermissionDetailsArray;
    /**
     * Key in the arguments Bundle that carries the employee ID from newInstance to onCreate.
     */
    public static String EID = "eId";
    /**
     * Stays "" until onCreate runs. populateDta uses it as the staff-ID key to pick the single
     * group that is shown.
     */
    String employeeId = "";

    //This factory method acts as a constructor for this fragment
    public static WorkflowCompletedAbsJustificationIndividual newInstance(String eID) {
        // Passing the ID through setArguments keeps it when the system re-creates the fragment,
        // which a constructor argument would not do.
        WorkflowCompletedAbsJustificationIndividual fragment = new WorkflowCompletedAbsJustificationIndividual();
        Bundle args = new Bundle();
        args.putString(EID, eID);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the screen from the layout with no parent, so the injected views come from this
        // inflated tree.
        return inflater.inflate(R.layout.fragment_workflow_permission_individual, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the title bar for this screen: a sub-heading with the absent-justification
        // title, no header image, no settings button and a back button. The footer is hidden.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.absent_justification_title));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // slideDown is played on ll_workflow when that view is hidden after a refresh in
        // getWorkflowDataForPermission.
        slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);
        linearLayoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setHasFixedSize(true);
        attendance_list.setLayoutManager(linearLayoutManager);
        processDetailsArrayList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setLayoutManager(layoutManager);
        // Draws a divider between the vertical rows.
        attendance_list.addItemDecoration(new DividerItemDecoration(getDockActivity(),
                LinearLayoutManager.VERTICAL));
        attendance_list.setItemAnimator(new DefaultItemAnimator());
        // The select-all row is hidden on this screen.
        selectall_layout.setVisibility(View.GONE);
        // Runs last, once the RecyclerView has its layout manager. It relies on employeeId, which
        // onCreate sets before onViewCreated is called.
        populateDta();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the list from the cached response each time it runs. It flattens the groups into
     * WfJustificationDetails rows, sorts them, groups them by staff ID and binds the group for
     * employeeId to a new adapter. It also runs again after a refresh, so it must only read cached
     * state.
     */
    private void populateDta() {

        try {
            workFlowAttendanceList = prefHelper.getWorkflowCompletedPermissionList();
            // A missing response, missing data or no request groups shows the empty view and hides
            // the name header. A null request list would throw instead, and the outer catch then
            // does the same.
            if (workFlowAttendanceList != null && workFlowAttendanceList.getData() != null &&
                    workFlowAttendanceList.getData().getRequest().size() > 0) {

                List<WfJustificationDetails> justificationList = new ArrayList<>();
                for (int i = 0; i < workFlowAttendanceList.getData().getRequest().size(); i++) {
                    // Only groups whose request name is "A", ignoring case, are read. Every other
                    // group is skipped.
                    if ("A".equalsIgnoreCase(workFlowAttendanceList.getData().getRequest().get(i).getRequestName())) {
                        for (int j = 0; j < workFlowAttendanceList.getData().getRequest().get(i).getRequest().size(); j++) {
                            for (int k = 0; k < workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().size(); k++) {
                                String empName = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getEmployeeName();
                                String departmnetName = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getDepartmentName();
                                String fromTime = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getFromTime();
                                String toTime = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getToTime();
                                // Uses getPermissionType when the app language is "en" and
                                // getPermissionTypeAR for any other language.
                                String permissionType = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionType() :
                                        workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionTypeAR();
                                String permissionDate = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionDate();
                                String stepName = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getStepName();
                                String taskId = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getTaskID();
                                String incidentNo = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getIncidentNo();
                                // Keeps only the part before the first dot, so "1024.0" becomes
                                // "1024". A value without a dot is kept as it is.
                                incidentNo = PermissionUtil.beforeDot(incidentNo);
                                String duration = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getDuration();
                                // The staff ID becomes the grouping key, so it is turned into a
                                // String here.
                                String staffID = String.valueOf(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getStaffID());
                                String month = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getHR_MONTHNOINT();
                                String absenceReason = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionReason();
                                // Same cut as the incident number: "7.0" becomes "7".
                                month = PermissionUtil.beforeDot(month);
                                // The official and personal counts belong to the request, not to
                                // the transaction. Every row of one request gets the same values.
                                int officialCount = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getOffical();
                                int personalCount = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getPersonal();
                                // totalCount is the number of transactions in the request. A
                                // request with 3 transactions gives each of its 3 rows a
                                // totalCount of 3.
                                int totalCount = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().size();
                                int flag = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getFlag();
                                int requestId = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getRequestID();
                                boolean hasAttachment = false;
                                // A row counts as having an attachment only when the first
                                // attachment has both a non-empty file name and a non-empty file
                                // path. Later attachments are not checked. Any exception, such as
                                // a null attachment list, leaves the flag false.
                                try {

                                    if (workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().size() > 0) {
                                        if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFileName()) &&
                                                !TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFilePath())) {

                                            hasAttachment = true;
                                        } else {
                                            hasAttachment = false;
                                        }
                                    } else {
                                        hasAttachment = false;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hasAttachment = false;
                                }

                                // Each row starts with the literal false in its seventh argument,
                                // whatever state was set on an earlier run.
                                justificationList.add(new WfJustificationDetails(empName, departmnetName, fromTime, toTime, permissionType,
                                        permissionDate, false, stepName, taskId, incidentNo, staffID, month, duration, officialCount, personalCount,
                                        totalCount, flag, hasAttachment, absenceReason, requestId));
                            }
                        }
                    }
                }

                // Sorting runs before grouping. Grouping appends rows in list order, so each staff
                // ID's list keeps the comparator's order.
                Collections.sort(justificationList, new JustificationListComparator());
                // Groups rows by staff ID. Rows with IDs "12", "7", "12" in that order give "12"
                // mapped to the first and third rows and "7" mapped to the second. The first-entry
                // branch and the new-key branch both start a fresh one-element list.
                HashMap<String, List<WfJustificationDetails>> listDataChild = new HashMap<String, List<WfJustificationDetails>>();
                for (int i = 0; i < justificationList.size(); i++) {
                    if (listDataChild.size() == 0) {
                        List<WfJustificationDetails> wfPermissionDetails = new ArrayList<>();
                        wfPermissionDetails.add(justificationList.get(i));
                        listDataChild.put(justificationList.get(i).getStaffID(), wfPermissionDetails);
                    } else {
                        if (listDataChild.containsKey(justificationList.get(i).getStaffID())) {
                            List<WfJustificationDetails> wfPermissionDetails = listDataChild.get(justificationList.get(i).getStaffID());
                            wfPermissionDetails.add(justificationList.get(i));
                            listDataChild.put(justificationList.get(i).getStaffID(), wfPermissionDetails);
                        } else {
                            List<WfJustificationDetails> wfPermissionDetails = new ArrayList<>();
                            wfPermissionDetails.add(justificationList.get(i));
                            listDataChild.put(justificationList.get(i).getStaffID(), wfPermissionDetails);
                        }
                    }
                }

                // The sorted map is looked up by employeeId. If it has no entry for that key, get
                // returns null and addAll throws a NullPointerException. The outer catch turns
                // that into the empty view with the header hidden.
                HashMap<String, List<WfJustificationDetails>> sortedHashMap = PermissionUtil.sortJustificationByComparator(listDataChild, true);
                permissionList = new ArrayList<>();
                permissionList.addAll(sortedHashMap.get(employeeId));
                // Must come after permissionList is filled, because the header text is built from
                // its first row and its size.
                setSubTitleBar();
                workFlowAbsJustificationIndividualAdapter = new WorkFlowCompletedAbsJustificationIndividualAdapter(getDockActivity(), permissionList);
                attendance_list.setAdapter(workFlowAbsJustificationIndividualAdapter);
                // Taps on rows are received but nothing happens.
                workFlowAbsJustificationIndividualAdapter.setOnItemClickListener(new WorkFlowCompletedAbsJustificationIndividualAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                    }
                });


                // The header has already been set by setSubTitleBar. This only toggles the empty
                // view.
                if (permissionList.size() > 0) {
                    empty.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            } else {
                empty.setVisibility(View.VISIBLE);
                tv_name_view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while walking the nested lists shows the empty view instead of a partial
            // list.
            e.printStackTrace();
            empty.setVisibility(View.VISIBLE);
            tv_name_view.setVisibility(View.GONE);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ID was stored with putString, so getSerializable returns that String. A fragment
        // created without newInstance has no arguments, and getArguments() returns null here.
        employeeId = (String) getArguments().getSerializable(EID);
    }


    @Override
    protected void setListeners() {
        //Set listeners on View elements here
        ll_workflow.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Click callbacks already run on the UI thread, so runOnUiThread runs the dialog code
        // right away.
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
     * Converts density-independent pixels to pixels with the current display metrics. At density
     * 2.0, 8 dp gives 16 px. The cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Asks for confirmation before approving. Only the OK button sends anything: it builds a bulk
     * bean from processDetailsArrayList with processType "H" and calls leaveSubmit with
     * "Approved".
     */
    private void approveRequest() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        final String ok =
                getString(R.string.dialog_ok);
        String cancel =
                getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_approval_heading));
        builder.setMessage(getString(R.string.leave_accept_msg));
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The dialog closes before the request starts, so the loading indicator from
                // leaveSubmit is not covered by the dialog.
                dialog.dismiss();
                WorkFlowProcessListBulkBean bulkBean = new WorkFlowProcessListBulkBean(processDetailsArrayList, processType);
                leaveSubmit(bulkBean, "Approved");
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        // A tap outside the dialog does not close it, so the user has to choose a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Same flow as approveRequest, except that every item is marked as not approved before the
     * bean is built and the action is "Disapproved".
     */
    private void rejectRequest() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        final String ok =
                getString(R.string.dialog_ok);
        String cancel =
                getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_rejection_heading));
        builder.setMessage(getString(R.string.leave_reject_msg));
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // Clears the approval flag on each item. This changes the shared list itself, so
                // the items stay changed after the call.
                if (processDetailsArrayList.size() > 0) {
                    for (int i = 0; i < processDetailsArrayList.size(); i++) {
                        processDetailsArrayList.get(i).setApprovalFlag(false);
                    }
                }
                WorkFlowProcessListBulkBean bulkBean = new WorkFlowProcessListBulkBean(processDetailsArrayList, processType);
                leaveSubmit(bulkBean, "Disapproved");
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Posts the decision and handles the reply. A server error code, an empty reply, a parse
     * failure or a network failure each end the loading and show a message. When at least one item
     * succeeds, loading stays on and getWorkflowDataForPermission takes over.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean bulkBean, String action) {
        loadingStarted();
        // Only the process details of the given bean are kept. The type sent is always "A".
        WorkFlowProcessListBulkBean pendingBulkBeanAccept = new WorkFlowProcessListBulkBean(bulkBean.getProcessDetails(), "A");
        WebServiceEmployee webService = WebServiceFactory.createNewService(
                WebServiceEmployee.class, "", "");
        // The reply arrives asynchronously through the Retrofit callback, after this method has
        // returned.
        webService.submitMobileSupervisorApprovals(pendingBulkBeanAccept, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // Retrofit hands back a generic Object. Writing it to JSON with Gson and reading
                // it back turns it into a BulkRequestWebResponse.
                Gson gson = new Gson();
                String responceString = gson.toJson(o);

                BulkRequestWebResponse responce = gson.fromJson(responceString, BulkRequestWebResponse.class);
                try {
                    // A null reply, or a reply with no data items, goes to the snackbar branch. A
                    // null data list throws, and the catch below handles that.
                    if (responce != null && responce.getData().size() > 0) {
                        // The error code is parsed as a double and then truncated. Both "0" and
                        // "0.0" give 0. Text that is not a number throws and ends in the snackbar.
                        int errorCode = (int) Double.parseDouble(responce.getErrorCode());
                        if (errorCode == 0) {
                            String msg = "";
                            boolean isApproved = false;
                            boolean isFailed = false;
                            // Each item with status "-1" counts as failed and any other status
                            // counts as successful. When several items fail, the message of the
                            // last failed item is the one shown.
                            for (int i = 0; i < responce.getData().size(); i++) {
                                if (responce.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                    isFailed = true;
                                    msg = responce.getData().get(i).getMessage();
                                } else {
                                    isApproved = true;
                                }
                            }
                            // With at least one success, the list is refreshed with the logged-in
                            // user's ID from prefHelper. isFailed and msg are passed along so the
                            // dialog after the refresh can report partial failure.
                            if (isApproved) {
                                getWorkflowDataForPermission(prefHelper.getEmpId(), isFailed, msg);
                            } else if (isFailed) {
                                loadingFinished();
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                final String ok =
                                        getString(R.string.dialog_ok);
                                builder.setTitle(getResources().getString(R.string.workflow));
                                builder.setMessage(msg);
                                builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            } else {
                                WorkflowProcessListWebResponse attendanceListResponce = getDockActivity().prefHelper.getWorkflowAttendanceList();
                                if (attendanceListResponce != null && attendanceListResponce.getData().getRequest().size() > 0) {
                                    for (int j = 0; j < responce.getData().size(); j++) {
                                        for (int i = 0; i < attendanceListResponce.getData().getRequest().size(); i++) {
                                            if (attendanceListResponce.getData().getRequest().get(i).getRequestName().equalsIgnoreCase("P")) {
                                                for (int k = 0; k < attendanceListResponce.getData().getRequest().get(i).getRequest().size(); k++) {
                                                    if (!responce.getData().get(j).getStatus().equalsIgnoreCase("-1")) {
                                                        if (responce.getData().get(j).getTaskId().trim().equalsIgnoreCase(attendanceListResponce.getData().getRequest().get(i).getRequest().get(k).getTaskID().trim()))
                                                            attendanceListResponce.getData().getRequest().get(i).getRequest().remove(k);

                                                    }
                                                }
                                                if (attendanceListResponce.getData().getRequest().get(i).getRequest().size() == 0) {
                                                    attendanceListResponce.getData().getRequest().remove(i);
                                                }
                                            }
                                        }
                                    }
                                }
                                getDockActivity().prefHelper.putWorkflowAttendanceList(attendanceListResponce);
                                AlertDialog.Builder builder =
                                        new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                final String ok =
                                        getString(R.string.dialog_ok);
                                builder.setTitle(getResources().getString(R.string.permission_title_dashboard));
                                builder.setMessage(getResources().getString(R.string.success));
                                builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        getDockActivity().popFragment();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }

                        } else {
                            // A non-zero error code means the whole request was refused. The
                            // server's message is shown in the app language.
                            loadingFinished();
                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            final String ok =
                                    getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.workflow));
                            // Uses the English message when the language is "en" and the Arabic
                            // message otherwise.
                            builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? responce.getENErrorMessage() : responce.getARErrorMessage());
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }

                    } else {
                        // A null or empty reply shows a generic snackbar in the coordinator
                        // layout.
                        loadingFinished();
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess),
                                Snackbar.LENGTH_LONG, null, null);
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, such as a null status, ends the
                    // loading and shows the same snackbar.
                    loadingFinished();
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess),
                            Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP failure reported by Retrofit stops the loading and shows the
                // generic snackbar.
                loadingFinished();
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess),
                        Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Builds the header from the first row's employee name and the row count. One row uses
     * justification_title, and 3 rows give "Name (3 " followed by justification_title_dashboard
     * and ")". An empty or null list hides the header.
     */
    private void setSubTitleBar() {
        try {
            if (permissionList != null && permissionList.size() > 0) {
                if (permissionList.size() == 1) {
                    tv_name_view.setText(permissionList.get(0).getEmployeeName() + " (" + permissionList.size() + " " + getString(R.string.justification_title) + ")");
                } else {
                    tv_name_view.setText(permissionList.get(0).getEmployeeName() + " (" + permissionList.size() + " " + getString(R.string.justification_title_dashboard) + ")");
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
     * The employeeId parameter hides the field of the same name. leaveSubmit passes the logged-in
     * user's ID here, not the employee shown on this screen. The loading started in leaveSubmit is
     * ended in both callbacks.
     */
    private void getWorkflowDataForPermission(String employeeId, boolean isFailed, String msg) {
        WebServiceEmployee webService = WebServiceFactory.createNewService(
                WebServiceEmployee.class, "", "");
        // The request is asynchronous. Everything after it runs in the callback.
        webService.getEmployeeProcessListForPermission(new BeanWorkflowEmployeeProcess(employeeId, "", true), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String responceString = gson.toJson(o);
                // The fresh reply is cached before anything else, so later reads through
                // prefHelper see the new data.
                WorkflowProcessListWebResponse workflowListResponce = gson.fromJson(responceString, WorkflowProcessListWebResponse.class);
                prefHelper.putWorkflowPermissionList(workflowListResponce);
                try {
                    // If the PermissionUtil step throws, the loading is still ended and the dialog
                    // below still appears.
                    PermissionUtil.prepareWorkFlowListForPermissionAndJustification(prefHelper);
                    loadingFinished();
                } catch (Exception e) {
                    loadingFinished();
                    e.printStackTrace();
                }
                // The dialog shows the last failure message when some items failed, and the
                // success text otherwise. Both buttons end the same way.
                if (isFailed) {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    final String ok =
                            getString(R.string.dialog_ok);
                    builder.setTitle(getResources().getString(R.string.workflow));
                    builder.setMessage(msg);
                    builder.setPositiveButton(ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // On OK, ll_workflow slides out and is hidden, and populateDta
                                    // rebuilds the list from the cache.
                                    ll_workflow.startAnimation(slideDown);
                                    ll_workflow.setVisibility(View.GONE);
                                    populateDta();
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    final String ok =
                            getString(R.string.dialog_ok);
                    builder.setTitle(getResources().getString(R.string.workflow));
                    builder.setMessage(getResources().getString(R.string.requestsuccessfull));
                    builder.setPositiveButton(ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Same close steps as the partial-failure dialog above.
                                    ll_workflow.startAnimation(slideDown);
                                    ll_workflow.setVisibility(View.GONE);
                                    populateDta();
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed refresh only ends the loading. No message is shown, and the list keeps
                // the rows it had before.
                loadingFinished();
            }
        });
    }

}
