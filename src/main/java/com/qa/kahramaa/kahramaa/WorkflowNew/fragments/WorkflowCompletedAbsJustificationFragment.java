/*
 * Shows the completed absence-justification requests that are cached in prefHelper, grouped into
 * one list row per staff ID, and lets a supervisor send bulk approve or reject decisions.
 * populateDta reads the cached completed list, keeps only request groups named "A", flattens their
 * transactions into WfJustificationDetails, sorts and groups them by staff ID, then binds the
 * result to the RecyclerView. Approve and reject each show a confirmation dialog and then call
 * leaveSubmit, which posts the decisions and reads the per-item statuses. If at least one item
 * succeeded, getWorkflowDataForPermission fetches the process list again, stores it, and rebuilds
 * this screen once its result dialog is dismissed. The filter dialog, the close button and the
 * refresh path all go back through populateDta, so that method is the single place where the list
 * is built.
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
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.Util.PermissionUtil;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowCompletedAbsJustificationAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkflowPendingAdapterNew;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BulkRequestWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.FilterStaffListBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfJustificationDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListBulkBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Fragment hosted by the dock activity; the title bar, footer bar, prefHelper and loading spinner
 * it uses all come from BaseFragment.
 */
public class WorkflowCompletedAbsJustificationFragment extends BaseFragment  {

    /**
     * Bundle key under which newInstance stores the employee ID that onCreate reads back.
     */
    public static String EID = "eId";
    /**
     * Bundle key for the position that onViewCreated copies into itemPosition.
     */
    public static String POS = "position";

    /**
     * Process type passed to the bulk beans built in approveRequest and rejectRequest; leaveSubmit
     * sends its own bean with "A" instead of this value.
     */
    String processType = "H";

    /**
     * Employee ID taken from the fragment arguments in onCreate; it stays "" until then.
     */
    String employeeId = "";
    @InjectView(R.id.attendance_list)
    RecyclerView attendance_list;

    @InjectView(R.id.ll_workflow)
    private RelativeLayout ll_workflow;


    @InjectView(R.id.tv_select_all)
    private TextView tv_select_all;
    @InjectView(R.id.tv_approve)
    private TextView tv_approve;
    @InjectView(R.id.tv_reject)
    private TextView tv_reject;
    @InjectView(R.id.cb_select_all)
    private CheckBox cb_select_all;

    @InjectView(R.id.selectall_layout)
    private LinearLayout selectall_layout;

    @InjectView(R.id.et_filter_view)
    private TextView et_filter_view;
    @InjectView(R.id.btn_close)
    private ImageView btn_close;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;


    /**
     * Loaded in onViewCreated; slideDown plays when ll_workflow is hidden after a refresh dialog
     * is dismissed.
     */
    Animation slideUp;
    Animation slideDown;


    private LinearLayoutManager linearLayoutManager;

    /**
     * Rebuilt on every populateDta call; each new instance replaces the RecyclerView's adapter.
     */
    private WorkFlowCompletedAbsJustificationAdapter workFlowAbsJustificationAdapter;
    private WorkflowPendingAdapterNew mAdapter;
    @InjectView(R.id.empty)
    TextView empty;

    List<WfPermissionDetails> wfPermissionDetailsArray;
    /**
     * Decisions that approveRequest and rejectRequest wrap into a bulk bean; it starts empty in
     * onViewCreated and is shared by both dialogs.
     */
    private ArrayList<ProcessDetails> processDetailsArrayList;
    private WorkflowProcessListWebResponse workFlowAttendanceList;
    int itemPosition;

    HashMap<String, List<WfJustificationDetails>> listDataChild;
    /**
     * Staff IDs in adapter row order; the adapter and the item click listener both read this same
     * instance, so it is cleared and refilled in place instead of replaced.
     */
    final List<String> staffNoList = new ArrayList<>();
    /**
     * Staff choices handed to the filter dialog; onViewCreated empties it, and the filter callback
     * looks names up in it to find a staff number.
     */
    final List<FilterStaffListBean> filterStaffNameList = new ArrayList<>();
    /**
     * Staff number chosen in the filter, with 0 meaning no staff filter.
     */
    int staffId = 0;
    /**
     * Department chosen in the filter, with "" meaning no department filter.
     */
    String departName = "";


    /**
     * Builds the fragment with its employee ID and position stored in the arguments bundle, so
     * they can be read again after the system recreates the fragment.
     */
    public static WorkflowCompletedAbsJustificationFragment newInstance(String employeeId, int position) {

        WorkflowCompletedAbsJustificationFragment fragment = new WorkflowCompletedAbsJustificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EID, employeeId);
        bundle.putInt(POS, position);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value was stored with putString; reading it through getSerializable still returns
        // the String, because String is Serializable. This throws if the fragment was created
        // without arguments.
        employeeId = (String) getArguments().getSerializable(EID);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not taken from the
        // container.
        return inflater.inflate(R.layout.fragment_workflow_permission_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.absent_justification_title));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // Read here rather than in onCreate; it is kept in itemPosition and not used further in
        // this class.
        itemPosition = getArguments().getInt(POS);
        slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);


        // This manager is replaced by the second setLayoutManager call below, so the list is laid
        // out by mLayoutManager.
        linearLayoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setHasFixedSize(true);
        attendance_list.setLayoutManager(linearLayoutManager);

        processDetailsArrayList = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setLayoutManager(mLayoutManager);
        attendance_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));
        attendance_list.setItemAnimator(new DefaultItemAnimator());

        // The select-all bar is hidden because this screen shows completed requests only.
        selectall_layout.setVisibility(View.GONE);
        filterStaffNameList.clear();
        // First build of the list from the cache; no network call is made at this point.
        populateDta(null);




    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Click listener that asks mAdapter to refresh itself through its one-argument
     * notifyDataSetChanged.
     */
    View.OnClickListener notifyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            mAdapter.notifyDataSetChanged(true);
        }
    };



    /**
     * Rebuilds the whole list from prefHelper's cached completed list each time it runs. The work
     * goes through three levels: request groups (i), requests inside a group (m) and the
     * transactions of each request (k). Each transaction becomes one WfJustificationDetails. Any
     * exception thrown along the way lands in the outer catch, which only shows the empty view, so
     * the adapter from the last good build stays on screen.
     */
    private void populateDta(String staffid) {
        try {
            workFlowAttendanceList = prefHelper.getWorkflowCompletedPermissionList();
            // A missing response, missing data or no request groups shows the empty text and
            // leaves the current adapter as it is.
            if (workFlowAttendanceList != null && workFlowAttendanceList.getData() != null && workFlowAttendanceList.getData().getRequest().size() > 0) {
                // Flat list of every justification entry taken from the "A" groups, before they
                // are grouped.
                List<WfJustificationDetails> data = new ArrayList<>();
                // Maps staff ID to that person's entries; the order inside each list follows the
                // sorted flat list.
                HashMap<String, List<WfJustificationDetails>> listDataChildData = new HashMap<>();
                for (int i = 0; i < workFlowAttendanceList.getData().getRequest().size(); i++) {
                    // Only groups named "A", compared without case, are read; the other request
                    // names in the cached list are skipped.
                    if ("A".equalsIgnoreCase(workFlowAttendanceList.getData().getRequest().get(i).getRequestName())) {

                        for (int m = 0; m < workFlowAttendanceList.getData().getRequest().get(i).getRequest().size(); m++) {
                            for (int k = 0; k < workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().size(); k++) {
                                String employeeName = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getEmployeeName();
                                String depaertmentName = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getDepartmentName();
                                String fromTime = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getFromTime();
                                String toTime = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getToTime();
                                // English labels when the app language is "en", and the Arabic
                                // field for any other language.
                                String permissionType = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ?
                                        workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getPermissionType() :
                                        workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getPermissionTypeAR();
                                String permissionDate = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getPermissionDate();
                                String stepname = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getStepName();
                                String taskID = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getTaskID();
                                String incidentId = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getIncidentNo();
                                // Keeps only the part before the first dot, so "1234.0" becomes
                                // "1234". An incident number with no dot is kept as it is.
                                String incident = PermissionUtil.beforeDot(incidentId);
                                String duration = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getDuration();
                                // Turned into a String because it is used as the grouping key and
                                // is handed to the individual screen when a row is clicked.
                                String staffID = String.valueOf(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getStaffID());
                                String monthInt = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getHR_MONTHNOINT();
                                String permissionReason = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getPermissionReason();
                                // Same cut as the incident number: "7.0" gives "7". A null month
                                // value ends the whole build in the catch below.
                                String month = PermissionUtil.beforeDot(monthInt);
                                // Personal and official counts are read from the parent request,
                                // so every transaction of one request carries the same pair.
                                int personal = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getPersonal();
                                int offical = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getOffical();
                                // Size of the parent request's transaction list; for a request
                                // with 3 transactions, each of its 3 entries gets 3.
                                int totalTransaction = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().size();
                                int flag = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getFlag();
                                int requestID = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getRequestID();
                                boolean attachmenFlag;
                                try {
                                    // The attachment flag is true only when the first attachment
                                    // has both a non-empty file name and a non-empty path. A null
                                    // attachment list throws here, and the catch turns that into
                                    // false instead of losing the entry.
                                    if (workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getAttachmentFiles().size() > 0 && !TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFileName()) &&!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(m).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFilePath())) {
                                        attachmenFlag = true;
                                    }else
                                        attachmenFlag  = false;
                                }catch (Exception e){
                                    e.printStackTrace();
                                    attachmenFlag  = false;
                                }
                                // Each entry starts unselected (the false argument) because
                                // nothing on this screen can be checked.
                                data.add(new WfJustificationDetails(employeeName, depaertmentName, fromTime, toTime, permissionType, permissionDate, false, stepname, taskID, incident, staffID, month,duration,offical,personal,totalTransaction,flag,attachmenFlag,permissionReason,requestID));
                            }
                        }

                    }


                }

                // Sorting before grouping keeps each staff member's list in comparator order,
                // since the entries are appended in this order below.
                Collections.sort(data, new JustificationListComparator());
                // Group the sorted entries by staff ID
                for(int i =0; i < data.size(); i++){
                    // The first branch and the last branch both start a new one-item list; only a
                    // staff ID already present in the map appends to its existing list. For
                    // example, IDs 5, 9, 5 give {5: [e1, e3], 9: [e2]}.
                    if(listDataChildData.size()==0){
                        List<WfJustificationDetails> arr = new ArrayList<>();
                        arr.add(data.get(i));
                        listDataChildData.put(data.get(i).getStaffID(),arr);
                    }else if(listDataChildData.containsKey(data.get(i).getStaffID())){
                        List<WfJustificationDetails> arr = listDataChildData.get(data.get(i).getStaffID());
                        arr.add(data.get(i));
                        listDataChildData.put(data.get(i).getStaffID(),arr);
                    }else{
                        List<WfJustificationDetails> arr = new ArrayList<>();
                        arr.add(data.get(i));
                        listDataChildData.put(data.get(i).getStaffID(),arr);
                    }
                }
                // PermissionUtil orders the groups; the row order then comes from the key order of
                // the map it returns.
                HashMap<String, List<WfJustificationDetails>> myHashMap = PermissionUtil.sortJustificationByComparator(listDataChildData,true);
                // Cleared and refilled in place, because a new list object would leave the click
                // listener reading the old one.
                staffNoList.clear();
                staffNoList.addAll(myHashMap.keySet());
                // The adapter is given both the key list and the map, so row i shows the entries
                // stored under staffNoList.get(i).
                workFlowAbsJustificationAdapter = new WorkFlowCompletedAbsJustificationAdapter(getDockActivity(), staffNoList,myHashMap);
                attendance_list.setAdapter(workFlowAbsJustificationAdapter);
                workFlowAbsJustificationAdapter.setOnItemClickListener(new WorkFlowCompletedAbsJustificationAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Clears select-all before leaving the screen, even though its layout is
                        // hidden.
                        cb_select_all.setChecked(false);
                        // Opens the per-staff screen for the clicked row; the position indexes
                        // staffNoList, which matches the adapter's order.
                        getDockActivity().addDockableFragment(WorkflowCompletedAbsJustificationIndividual.newInstance(staffNoList.get(position)));
                    }
                });



                // The empty text shows when no "A" entries were found, even if the response held
                // other request groups.
                if (staffNoList.size() > 0) {
                    empty.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            } else {

                empty.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Reached on any null or malformed field inside the nested data, for example a null
            // transaction list or a null month value.
            e.printStackTrace();
            empty.setVisibility(View.VISIBLE);
        }
    }


    /* Description: Set click listeners
     * */
    @Override
    protected void setListeners() {
        // These four views send their clicks to onClick below; the filter case in onClick only
        // fires for views wired to this fragment as well.
        ll_workflow.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    /* Description: Manage click events of different views
     * */
    @Override
    public void onClick(View view) {
        // Clicks already arrive on the UI thread, so runOnUiThread runs each posted Runnable at
        // once.
        switch (view.getId()) {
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

            case R.id.ll_filter_view:
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showSearchFilter();

                    }
                });

                break;

            // Clears the filter: the list is rebuilt, both filter fields reset to "none", and the
            // label goes back to the default text.
            case R.id.btn_close:


                // The list is rebuilt before the filter fields are reset, so populateDta runs
                // while staffId and departName still hold the old choice.
                populateDta(null);
                staffId = 0;
                departName = "";
                btn_close.setVisibility(View.INVISIBLE);
                et_filter_view.setText(getString(R.string.filter));

                break;


        }
    }


    /**
     * Converts density-independent pixels to pixels for the current screen; for example, 8 dp at
     * density 2.0 gives 16, and any fraction is dropped by the int cast.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


     /**
      * Confirms with the user and then submits processDetailsArrayList as is; entries keep
      * whatever approval flag they already hold. Cancel only closes the dialog.
      */
     private void approveRequest() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        final String ok = getString(R.string.dialog_ok);
        String cancel = getString(android.R.string.cancel);
        alertDialogBuilder.setTitle(getString(R.string.leave_approval_heading));
        alertDialogBuilder.setMessage(getString(R.string.leave_accept_msg));
        alertDialogBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The bean wraps the shared list itself, so anything added to it before the user
                // confirms is included in the request.
                WorkFlowProcessListBulkBean  workFlowProcess = new WorkFlowProcessListBulkBean(processDetailsArrayList,processType);
                leaveSubmit(workFlowProcess, "Approved");


            }
        });
        alertDialogBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Only the buttons can close the dialog, so a submit cannot start from an ambiguous
        // dismissal.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }

    /**
     * Same flow as approveRequest, except that every queued decision is set to not approved before
     * the list is sent.
     */
    private void rejectRequest() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        final String ok = getString(R.string.dialog_ok);
        String cancel = getString(android.R.string.cancel);
        alertDialogBuilder.setTitle(getString(R.string.leave_rejection_heading));
        alertDialogBuilder.setMessage(getString(R.string.leave_reject_msg));
        alertDialogBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Each entry is changed in place, so processDetailsArrayList stays marked as
                // rejected afterwards.
                if(processDetailsArrayList.size() > 0){
                    for(int i= 0; i < processDetailsArrayList.size(); i++)
                        processDetailsArrayList.get(i).setApprovalFlag(false);
                }

                WorkFlowProcessListBulkBean  workFlowProcess = new WorkFlowProcessListBulkBean(processDetailsArrayList,processType);

                leaveSubmit(workFlowProcess, "Disapproved");

            }
        });
        alertDialogBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }


    /**
     * Posts the bulk decisions and handles the per-item result. The status argument is not read in
     * this method. The loading spinner started here is stopped by every branch, either here or, on
     * partial or full success, inside getWorkflowDataForPermission.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean workFlowProcessListBulkBean, final String status) {
        loadingStarted();
        // Each submission creates its own service instance; the two empty strings are passed to
        // the factory as they are.
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        // The request is sent as a new bean with type "A" around the same process list, whatever
        // processType the caller used.
        webServiceEmployee.submitMobileSupervisorApprovals(      new WorkFlowProcessListBulkBean(workFlowProcessListBulkBean.getProcessDetails(),"A"), new retrofit.Callback<Object>() {
            @Override
            public void success(Object responseObject, Response response) {
                // The callback is typed to Object, so the body is turned into a JSON tree and then
                // mapped onto BulkRequestWebResponse.
                Gson gson = new Gson();
                JsonElement element = gson.toJsonTree(responseObject);
                BulkRequestWebResponse bulkRequestResponse = gson.fromJson(element, BulkRequestWebResponse.class);

                try {
                    // A null response or an empty data list is treated as a failed request and
                    // shows the generic snackbar.
                    if (bulkRequestResponse != null && bulkRequestResponse.getData().size() > 0) {

                        // The error code is a numeric string; "0" or "0.0" both pass because it is
                        // parsed as a double and cut to an int. A code that is not a number
                        // throws, and the catch below shows the snackbar.
                        if (Double.valueOf(Double.parseDouble(bulkRequestResponse.getErrorCode())).intValue() == 0) {

                            String message = "";
                            boolean failurFlag = false;
                            int successCount = 0;
                            // One pass over the per-item statuses: "-1" marks a failure and keeps
                            // that item's message, so when several items fail, the message from
                            // the last one is kept.
                            for (int i = 0; i < bulkRequestResponse.getData().size(); i++) {

                                if (bulkRequestResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                    message = bulkRequestResponse.getData().get(i).getMessage();
                                    failurFlag = true;
                                } else {

                                    // Works as a flag, not a count; any number of successes leaves
                                    // it at 1.
                                    successCount = 1;
                                }
                            }

                            // If any item succeeded, the data is fetched again, and that call
                            // shows the result dialog with the failure message, if there was one.
                            if(successCount != 0){
                                getWorkflowDataForPermission(prefHelper.getEmpId(),failurFlag,message);

                            }else{
                                // No item succeeded and at least one failed, so the last failure
                                // message is shown and the cached list is not touched.
                                if(failurFlag){
                                    loadingFinished();
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    final String ok = getString(R.string.dialog_ok);

                                    alertDialogBuilder.setTitle(getResources().getString(R.string.workflow));

                                    alertDialogBuilder.setMessage(message);
                                    alertDialogBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });


                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }else{

                                    // Reads the cached attendance list, which is a different cache
                                    // from the completed list that populateDta uses.
                                    WorkflowProcessListWebResponse workFlowAttendanceList = getDockActivity().prefHelper.getWorkflowAttendanceList();
                                    // This check assumes getData() is not null; a null data object
                                    // throws, and the catch shows the snackbar.
                                    if (workFlowAttendanceList != null && workFlowAttendanceList.getData().getRequest().size() > 0) {

                                        // Drop the processed permission requests from the cached attendance list
                                        for (int j = 0; j < bulkRequestResponse.getData().size(); j++) {
                                            // For each response item without a "-1" status,
                                            // removes the request in the "P" groups whose trimmed
                                            // task ID matches it, compared without case, and then
                                            // drops a group that has become empty.
                                            for (int i = 0; i < workFlowAttendanceList.getData().getRequest().size(); i++) {
                                                if (workFlowAttendanceList.getData().getRequest().get(i).getRequestName().equalsIgnoreCase("P")) {
                                                    for (int k = 0; k < workFlowAttendanceList.getData().getRequest().get(i).getRequest().size(); k++) {
                                                        if (!bulkRequestResponse.getData().get(j).getStatus().equalsIgnoreCase("-1") && bulkRequestResponse.getData().get(j).getTaskId().trim().equalsIgnoreCase(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTaskID().trim()))
                                                            workFlowAttendanceList.getData().getRequest().get(i).getRequest().remove(k);

                                                    }
                                                    if (workFlowAttendanceList.getData().getRequest().get(i).getRequest().size() == 0)
                                                        workFlowAttendanceList.getData().getRequest().remove(i);
                                                }
                                            }
                                        }

                                    }
                                    // The edited list is written back even when it was null or
                                    // empty, so the cache matches what was processed.
                                    getDockActivity().prefHelper.putWorkflowAttendanceList(workFlowAttendanceList);

                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    final String ok = getString(R.string.dialog_ok);

                                    alertDialogBuilder.setTitle(getResources().getString(R.string.permission_title_dashboard));

                                    alertDialogBuilder.setMessage(getResources().getString(R.string.success));
                                    alertDialogBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Dismissing the success dialog leaves this screen
                                            // instead of rebuilding it.
                                            getDockActivity().popFragment();

                                        }
                                    });


                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();

                                }
                            }
                        } else {

                            // The server error code was not zero, so the error text from the
                            // server is shown in the app language.
                            loadingFinished();
                            final String ok = getString(R.string.dialog_ok);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            alertDialogBuilder.setTitle(getString(R.string.workflow));
                            // "en" picks the English error message; any other language picks the
                            // Arabic one.
                            alertDialogBuilder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")
                                    ? bulkRequestResponse.getENErrorMessage()
                                    : bulkRequestResponse.getARErrorMessage());
                            alertDialogBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    } else {
                        // A missing or empty data list gives the generic failure snackbar, the
                        // same one used for exceptions and network errors.
                        loadingFinished();
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                } catch (Exception e) {
                    // Any parse or null error while reading the response ends in the same
                    // snackbar, so the loading spinner is never left running.
                    loadingFinished();
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or HTTP failure: stops the spinner and shows the generic failure
                // snackbar.
                loadingFinished();
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });

    }





    /**
     * Opens the staff or department filter. Its callback parses the choice, updates staffId,
     * departName, the filter label and the close button, and rebuilds the list through
     * populateDta.
     */
    private void showSearchFilter() {

        // The dialog is given the shared staff list, so it offers whatever filterStaffNameList
        // holds when it opens.
        WorkflowPermissionFilterDialog dialog = new WorkflowPermissionFilterDialog(getDockActivity(), filterStaffNameList, null,0);
        if (!dialog.isVisible()) {
            dialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {
                    // An empty message clears the filter exactly like the close button.
                    if (!message.isEmpty()) {
                        // Message format: "<staff name>:<department name>"
                        String[] allnames = message.split(":");

                        // The dialog sends the text "null" for a side with no choice. For example,
                        // "null:Finance" gives staffId 0 and departName "Finance".
                        if (allnames[0].equalsIgnoreCase("null")) {
                            staffId = 0;
                        } else {
                            // Looks the chosen name up without case; if several staff share the
                            // name, the last match wins. If no name matches, staffId keeps its
                            // previous value.
                            for (int i = 0; i < filterStaffNameList.size(); i++) {
                                if (filterStaffNameList.get(i).getStaffName().equalsIgnoreCase(allnames[0])) {
                                    // Staff numbers are stored as strings, and a non-numeric value
                                    // throws NumberFormatException out of this callback.
                                    staffId = Integer.parseInt(filterStaffNameList.get(i).getStaffNo());

                                }
                            }
                        }
                        // The department part is kept as the raw text after the colon.
                        if (allnames[1].equalsIgnoreCase("null")) {
                            departName = "";
                        } else {
                            departName = allnames[1];
                        }
                        // Nothing chosen on either side, so the same reset as an empty message is
                        // done.
                        if (staffId == 0 && departName.isEmpty()) {
                            staffId = 0;
                            departName = "";
                            et_filter_view.setText(getString(R.string.filter));
                            populateDta(null);
                            btn_close.setVisibility(View.INVISIBLE);
                        } else {
                            // The label shows the single active choice; when both a staff member
                            // and a department are chosen, the label keeps its previous text.
                            if (staffId != 0 && departName.isEmpty()) {
                                et_filter_view.setText(allnames[0]);
                            } else if (staffId == 0 && !departName.isEmpty()) {
                                et_filter_view.setText(departName);
                            }

                            // 0 is sent as "" so populateDta receives an empty string rather than
                            // "0" when only a department is chosen.
                            String staffID = (staffId == 0 ? "" : String.valueOf(staffId));
                            populateDta(staffID);

                            // The close button shows only while a filter is active, and pressing
                            // it clears that filter.
                            btn_close.setVisibility(View.VISIBLE);
                        }
                    } else {
                        staffId = 0;
                        departName = "";
                        et_filter_view.setText(getString(R.string.filter));
                        populateDta(null);
                        btn_close.setVisibility(View.INVISIBLE);
                    }
                }
            });

            dialog.show(getDockActivity().getFragmentManager(), "");
        }
    }


    /**
     * Fetches the employee's process list again after a bulk submit, stores it in prefHelper, and
     * shows one result dialog. The dialog carries the server's failure message when some items
     * failed, or a success text otherwise. Dismissing it hides ll_workflow and rebuilds this list
     * from the cache.
     */
    private void getWorkflowDataForPermission(String employeeId, final boolean failure, final String message) {

        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        // The true flag and the empty middle field are passed to BeanWorkflowEmployeeProcess as
        // they are.
        webServiceEmployee.getEmployeeProcessListForPermission(new BeanWorkflowEmployeeProcess(employeeId, "", true), new retrofit.Callback<Object>() {
            @Override
            public void success(Object responseObject, Response response) {
                Gson gson = new Gson();
                JsonElement element = gson.toJsonTree(responseObject);
                WorkflowProcessListWebResponse workFlowAttendanceList = gson.fromJson(element, WorkflowProcessListWebResponse.class);
                // Stored before the preparation step below, which reads it back from prefHelper.
                prefHelper.putWorkflowPermissionList(workFlowAttendanceList);


                try {
                    // Derives the cached lists from the stored response through PermissionUtil;
                    // populateDta later reads the completed list from prefHelper.
                    PermissionUtil.prepareWorkFlowListForPermissionAndJustification(prefHelper);


                    // The spinner is stopped on both paths, because leaveSubmit started it and
                    // leaves stopping it to this method.
                    loadingFinished();
                } catch (Exception e) {
                    loadingFinished();
                    e.printStackTrace();
                }

                // Partial failure: some items succeeded and at least one did not, so the server's
                // message for the failed item is shown.
                if (failure) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    final String ok = getString(R.string.dialog_ok);

                    alertDialogBuilder.setTitle(getResources().getString(R.string.workflow));

                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The panel slides down and is hidden before the list is rebuilt from
                            // the newly stored cache.
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                            populateDta(null);
                            dialog.dismiss();

                        }
                    });


                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else {

                    // Every item succeeded, so a generic success message is shown.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    final String ok = getString(R.string.dialog_ok);

                    alertDialogBuilder.setTitle(getResources().getString(R.string.workflow));

                    alertDialogBuilder.setMessage(getResources().getString(R.string.requestsuccessfull));
                    alertDialogBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                            // Rebuilding on OK rather than before the dialog means the list
                            // changes only after the user has seen the result.
                            populateDta(null);
                            dialog.dismiss();

                        }
                    });


                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }


            }

            @Override
            public void failure(RetrofitError error) {
                // A failed refresh only stops the spinner; no dialog is shown and the list keeps
                // its current rows.
                loadingFinished();
            }
        });

    }


}
