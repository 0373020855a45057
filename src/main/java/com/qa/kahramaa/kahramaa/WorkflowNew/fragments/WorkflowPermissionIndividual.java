/*
 * Shows the pending permission requests of one employee, lets a supervisor select some or all of
 * them and approves or rejects the selection in bulk through a web service. onCreate reads the
 * employee id from the arguments, onViewCreated prepares the list, and populateDta rebuilds the
 * screen from the workflow data cached in prefHelper. The selected requests live in
 * processDetailsArrayList, which the adapter callbacks, the select-all checkbox and the submit
 * dialogs all read and change. A submit runs approveRequest or rejectRequest, then leaveSubmit,
 * then getWorkflowDataForPermission, which refreshes the cache; populateDta then redraws the
 * screen, and it pops this fragment once the employee has no requests left.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackWorkFlowPermission;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.Util.PermissionUtil;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowPermissionIndividualAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkflowPendingAdapterNew;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BulkRequestWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListBulkBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Fragment for one employee's permission requests; create it through newInstance so that onCreate
 * finds the employee id in its arguments.
 */
public class WorkflowPermissionIndividual extends BaseFragment {
    @InjectView(R.id.personal_taken_value)
    private AnyTextView personal_taken_value;
    @InjectView(R.id.official_taken_value)
    private AnyTextView official_taken_value;
    @InjectView(R.id.personal_balance_value)
    private AnyTextView personal_balance_value;
    @InjectView(R.id.tv_name_view)
    private TextView tv_name_view;
    @InjectView(R.id.permission_taken_info)
    private LinearLayout permission_taken_info;
    @InjectView(R.id.permission_exceed_info_layout)
    private LinearLayout permission_exceed_info_layout;
    @InjectView(R.id.cb_select_all)
    private CheckBox cb_select_all;
    @InjectView(R.id.selectall_layout)
    private LinearLayout selectall_layout;
    @InjectView(R.id.ll_workflow)
    private RelativeLayout ll_workflow;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.tv_select_all)
    private TextView tv_select_all;
    @InjectView(R.id.tv_selected_count)
    private TextView tv_selected_count;
    @InjectView(R.id.tv_approve)
    private TextView tv_approve;
    @InjectView(R.id.tv_reject)
    private TextView tv_reject;
    @InjectView(R.id.attendance_list)
    RecyclerView attendance_list;
    @InjectView(R.id.empty)
    TextView empty;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Current selection, one ProcessDetails per checked request, matched to requests by trimmed
     * task id; this is the list that approve and reject submit.
     */
    private ArrayList<ProcessDetails> processDetailsArrayList;
    private WorkflowPendingAdapterNew mAdapter;

    /**
     * Loaded once in onViewCreated and reused each time the approve/reject bar ll_workflow is
     * shown or hidden.
     */
    Animation slideUp, slideDown;

    private WorkFlowPermissionIndividualAdapter workFlowPermissionIndividualAdapter;

    /**
     * Argument key under which newInstance stores the employee id and onCreate reads it back.
     */
    public static String EID="eId";

    /**
     * Process type put into the bulk bean by approveRequest and rejectRequest; leaveSubmit builds
     * its own bean with type "P" and reuses only the process details.
     */
    String processType="H";
    int itemPosition;
    String employeeId="";
    /**
     * Set to true around an internal uncheck of the select-all box so its listener returns early
     * and keeps the individual selections.
     */
    private boolean selectAllSilent=false;
    /**
     * Cached workflow response; onItemClick searches it to turn a clicked permission into a
     * transaction index.
     */
    private WorkflowProcessListWebResponse workFlowAttendanceList;
    /**
     * Requests of this employee only, copied from listDataChild; the adapter shows this list and
     * select-all updates its check flags.
     */
    List<WfPermissionDetails> permissionList;
    List<WfPermissionDetails> wfPermissionDetailsArray;
    /**
     * Permission requests grouped by employee id, read from prefHelper; populateDta takes the
     * group stored under employeeId.
     */
    HashMap<String, List<WfPermissionDetails>> listDataChild;
    /**
     * Stores the employee id as a string argument; onCreate reads it back with getSerializable,
     * which works because String is Serializable.
     */
    public static WorkflowPermissionIndividual newInstance(String employeeID){
        WorkflowPermissionIndividual fragment = new WorkflowPermissionIndividual();
        Bundle bundle = new Bundle();
        bundle.putString(EID,employeeID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_workflow_permission_individual, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.permission_title_dashboard));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Loading the animations and building the selection list before populateDta matters,
        // because the listeners that populateDta installs use both of them.
        slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);
        processDetailsArrayList=new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setLayoutManager(layoutManager);
        attendance_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));
        attendance_list.setItemAnimator(new DefaultItemAnimator());
        populateDta();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the whole screen from cached data and can run several times: after each submit dialog
     * is confirmed it runs again, clears the selection and creates a new adapter from the
     * refreshed cache. If the cache is empty, the employee has no requests, or any step throws, it
     * hides the content and pops the fragment.
     */
    private void populateDta() {
        try {
            // A null response or one with no request groups leads to the else branch, which hides
            // everything and leaves the screen.
            workFlowAttendanceList=prefHelper.getWorkflowPermissionList();
            if(workFlowAttendanceList!=null && workFlowAttendanceList.getData().getRequest().size()>0){
                // If employeeId has no entry in the map, get returns null and addAll throws; the
                // catch at the end then hides the views and pops the fragment.
                listDataChild = prefHelper.getPermissionListLatest();
                if(processDetailsArrayList!=null)
                    processDetailsArrayList.clear();
                permissionList = new ArrayList<>();
                // Copying into a new list keeps the check flags and order under this fragment's
                // control instead of working on the map's own list.
                permissionList.addAll(listDataChild.get(employeeId));
                // With no requests left (for example, after the last one was approved), the
                // fragment closes itself instead of showing an empty list.
                if(permissionList.size()<1){
                    getDockActivity().popFragment();
                    return;
                }else{
                    setSubTitleBar();
                }
                // The summary values come from the first request only, and each value is turned
                // into an "NN:NN" string by secondsToString.
                personal_taken_value.setText(secondsToString(permissionList.get(0).getPersonalTaken()));
                personal_balance_value.setText(secondsToString(permissionList.get(0).getPersonalBalance()));
                official_taken_value.setText(secondsToString(permissionList.get(0).getOfficialTaken()));

                // A new adapter on each run, so any checkbox state from an earlier run is dropped
                // together with the cleared selection.
                workFlowPermissionIndividualAdapter = new WorkFlowPermissionIndividualAdapter(getDockActivity(), permissionList);
                attendance_list.setAdapter(workFlowPermissionIndividualAdapter);
                workFlowPermissionIndividualAdapter.setOnItemClickListener(new WorkFlowPermissionIndividualAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Unchecking select-all goes through its listener when it was checked, and
                        // that listener clears every selection before the detail screen opens.
                        cb_select_all.setChecked(false);
                        try {
                            // Three searches turn the clicked row into the transaction index that
                            // the detail fragment expects. This one finds the request group named
                            // "P"; for groups [H, P], position1 becomes 1, and it stays 0 when no
                            // group matches.
                            int position1 = 0;
                            for (int j = 0; j < workFlowAttendanceList.getData().getRequest().size(); j++) {
                                if (workFlowAttendanceList.getData().getRequest().get(j).getRequestName().equalsIgnoreCase("P")) {
                                    position1 = j;
                                    break;
                                }
                            }
                            // Finds the staff entry in that group whose numeric id equals
                            // employeeId; a non-numeric employeeId throws NumberFormatException
                            // and leads to the catch fallback.
                            int position2 = 0;
                            for (int j = 0; j < workFlowAttendanceList.getData().getRequest().get(position1).getRequest().size(); j++) {
                                if (workFlowAttendanceList.getData().getRequest().get(position1).getRequest().get(j)
                                        .getStaffID() == Integer.parseInt(employeeId)) {
                                    position2 = j;
                                    break;
                                }
                            }
                            // Finds the transaction whose task id equals the clicked request's
                            // task id, ignoring case; when none matches, index 0 is used.
                            int position3=0;
                            for (int k = 0; k < workFlowAttendanceList.getData().getRequest().get(position1).getRequest().get(position2).getTransactionDetails().size(); k++) {
                                if(workFlowAttendanceList.getData().getRequest().get(position1).getRequest().get(position2).getTransactionDetails().get(k).getTaskID().equalsIgnoreCase(permissionList.get(position).getTaskId())){
                                    position3=k;
                                    break;
                                }
                            }
                            getDockActivity().addDockableFragment(WorkflowPermissionDetailsFragmentNew.newInstance(employeeId, position3));
                        }catch(Exception e){
                            e.printStackTrace();
                            // If any lookup throws, the adapter position is passed instead of the
                            // transaction index.
                            getDockActivity().addDockableFragment(WorkflowPermissionDetailsFragmentNew.newInstance(employeeId, position));
                        }
                    }
                    @Override
                    public void onItemChecked(int position, boolean isChecked) {
                        // Checking a row adds a ProcessDetails with the logged-in username,
                        // approval flag true, step name, two empty fields, task id and incident
                        // number, all trimmed.
                        if (isChecked) {
                            String loginUser = prefHelper.getEmpUserCredential().getUsername();
                            ProcessDetails processDetails = new ProcessDetails(loginUser,
                                    true,
                                    permissionList.get(position).getStepName().trim(),
                                    "", "",permissionList.get(position).getTaskId().trim(), permissionList.get(position).getIncidentNo().trim());
                            processDetailsArrayList.add(processDetails);
                        } else {
                            // Unchecking removes the selection entries whose task id equals the
                            // row's trimmed task id.
                            if (processDetailsArrayList.size() > 0) {
                                for (int k = 0; k < processDetailsArrayList.size(); k++) {
                                    if (permissionList.get(position).getTaskId().trim().equals(processDetailsArrayList.get(k).getStrTaskID())) {
                                        processDetailsArrayList.remove(k);
                                    }
                                }
                            }
                        }
                        // Keeps select-all in step with the rows. For 3 requests with 3 selected
                        // the box is checked, and its listener rebuilds the selection from all
                        // rows; with 2 selected the box is unchecked quietly.
                        if (processDetailsArrayList.size() > 0) {
                            if(processDetailsArrayList.size()==permissionList.size())
                                cb_select_all.setChecked(true);
                            else if(cb_select_all.isChecked()){
                                // The flag makes the listener return early, so unchecking the box
                                // does not clear the rows the user still has selected.
                                selectAllSilent=true;
                                cb_select_all.setChecked(false);
                                selectAllSilent=false;
                            }
                            // The action bar slides in whenever at least one request is selected.
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            // With nothing selected, select-all is cleared and the action bar
                            // slides away.
                            cb_select_all.setChecked(false);
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                        }

                        tv_selected_count.setText(processDetailsArrayList.size()+" "+getString(R.string.selected));
                    }

                    @Override
                    public void onLowBalanceAvailable() {
                        permission_exceed_info_layout.setVisibility(View.VISIBLE);
                    }
                });

                workFlowPermissionIndividualAdapter.setOnSubmitActionListener(new ICallbackWorkFlowPermission() {
                    @Override
                    public void messageReceived(ArrayList<ProcessDetails> processDetails) {
                        // The adapter can hand over its own selection; the bar is shown or hidden
                        // to match the size of that list.
                        if (processDetails.size() > 0) {
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                        }
                        // The field now refers to the adapter's list object, so approve or reject
                        // submits exactly what the adapter passed in.
                        processDetailsArrayList=processDetails;
                        tv_selected_count.setText(processDetailsArrayList.size()+" "+getString(R.string.selected));
                    }
                });

                cb_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Returns early during the quiet uncheck in onItemChecked, so that
                        // internal change does not clear the selection.
                        if(selectAllSilent) return;
                        // Checking select-all replaces the selection with one entry per request,
                        // built the same way as in onItemChecked, and marks every request checked.
                        if (isChecked) {
                            tv_selected_count.setText(permissionList.size()+" "+getString(R.string.selected));
                            processDetailsArrayList.clear();
                            for(int o=0;o<permissionList.size();o++) {
                                permissionList.get(o).setCheckStatus(true);
                                String loginUser = prefHelper.getEmpUserCredential().getUsername();
                                ProcessDetails processDetails = new ProcessDetails(loginUser,
                                        true,
                                        permissionList.get(o).getStepName().trim(),
                                        "", "",permissionList.get(o).getTaskId().trim(), permissionList.get(o).getIncidentNo().trim());
                                processDetailsArrayList.add(processDetails);
                            }
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            // Unchecking clears the check flag on every request and empties the
                            // selection, which also hides the action bar.
                            for(int o=0;o<permissionList.size();o++) {
                                permissionList.get(o).setCheckStatus(false);
                            }
                            processDetailsArrayList.clear();
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                            tv_selected_count.setText("0"+" "+getString(R.string.selected));
                        }
                        // Gives the adapter the list with its updated flags so the row checkboxes
                        // redraw to match.
                        workFlowPermissionIndividualAdapter.setNewList(permissionList);
                    }
                });

                // Right after a rebuild the selection has just been cleared, so this shows a count
                // of 0.
                tv_selected_count.setText(processDetailsArrayList.size()+" "+getString(R.string.selected));
                if(permissionList.size()>0){
                    empty.setVisibility(View.GONE);
                    selectall_layout.setVisibility(View.VISIBLE);
                    permission_taken_info.setVisibility(View.VISIBLE);
                }else {
                    empty.setVisibility(View.VISIBLE);
                    selectall_layout.setVisibility(View.GONE);
                    permission_taken_info.setVisibility(View.GONE);
                    permission_exceed_info_layout.setVisibility(View.GONE);
                }
            }else{
                // No cached workflow data: hide every part of the screen and leave it.
                empty.setVisibility(View.VISIBLE);
                selectall_layout.setVisibility(View.GONE);
                tv_name_view.setVisibility(View.GONE);
                permission_taken_info.setVisibility(View.GONE);
                permission_exceed_info_layout.setVisibility(View.GONE);
                getDockActivity().popFragment();
            }
        }catch(Exception e){
            // Any exception while building (missing map entry, empty list, bad data) ends the same
            // way as having no data.
            empty.setVisibility(View.VISIBLE);
            selectall_layout.setVisibility(View.GONE);
            permission_taken_info.setVisibility(View.GONE);
            permission_exceed_info_layout.setVisibility(View.GONE);
            tv_name_view.setVisibility(View.GONE);
            getDockActivity().popFragment();
        }
    }

    View.OnClickListener refreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            mAdapter.notifyDataSetChanged(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments; newInstance always sets them.
        employeeId = (String) getArguments().getSerializable(EID);
    }

    @Override
    protected void setListeners() {
        // The fragment's own onClick handles these views; only the approve and reject ids do
        // anything there.
        ll_workflow.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_approve:
                // Both actions only open a confirmation dialog; nothing is sent until its positive
                // button is pressed.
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

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    /**
     * Asks for confirmation, and on OK marks every selected request as approved and submits the
     * selection.
     */
    private void approveRequest(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String positiveBtnMsg = getString(R.string.dialog_ok);
        String negativeButtonMsg = getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_approval_heading));
        builder.setMessage(getString(R.string.leave_accept_msg));
        // Cancel only closes the dialog, so the selection and the action bar stay as they were.
        builder.setPositiveButton(positiveBtnMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The flag is set on the shared selection objects themselves, so the bulk bean
                // carries it.
                for(int k=0;k<processDetailsArrayList.size();k++) {
                    processDetailsArrayList.get(k).setApprovalFlag(true);
                }
                WorkFlowProcessListBulkBean bulkBean;
                bulkBean = new WorkFlowProcessListBulkBean(processDetailsArrayList,processType);
                leaveSubmit(bulkBean,"Approved");
            }
        });
        builder.setNegativeButton(negativeButtonMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        // Touching outside does not close the dialog, so the user must pick OK or Cancel.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
    /**
     * Same flow as approveRequest, but on OK every selected request gets approval flag false
     * before it is submitted.
     */
    private void rejectRequest(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String positiveBtnMsg = getString(R.string.dialog_ok);
        String negativeButtonMsg = getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_rejection_heading));
        builder.setMessage(getString(R.string.leave_reject_msg));
        builder.setPositiveButton(positiveBtnMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(processDetailsArrayList.size()>0){
                    for(int k=0;k<processDetailsArrayList.size();k++) {
                        processDetailsArrayList.get(k).setApprovalFlag(false);
                    }
                }
                WorkFlowProcessListBulkBean bulkBean;
                bulkBean = new WorkFlowProcessListBulkBean(processDetailsArrayList,processType);
                leaveSubmit(bulkBean,"Disapproved");
            }
        });
        builder.setNegativeButton(negativeButtonMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Sends the selected requests to the supervisor approval service and handles the reply for
     * each item. Only the process details of the passed bean are used.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean workFlowProcessApprovalBean, String status){
        // The loading indicator stays on while the list is refreshed, until
        // getWorkflowDataForPermission or an error branch calls loadingFinished.
        loadingStarted();
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        // Builds a new bulk bean with the same process details and type "P".
        WorkFlowProcessListBulkBean bulkBean = new WorkFlowProcessListBulkBean(workFlowProcessApprovalBean.getProcessDetails(),"P");
        webServiceEmployee.submitMobileSupervisorApprovals(bulkBean,new Callback<Object>() {
            @Override
            public void success(Object result, Response response1) {
                Gson gson = new Gson();
                // Retrofit hands over a generic Object, so Gson writes it to JSON and reads it
                // back as the typed response.
                BulkRequestWebResponse responseBean = gson.fromJson(gson.toJson(result), BulkRequestWebResponse.class);
                try {
                    // A null response or an empty data list counts as failure and shows the
                    // snackbar in the else branch.
                    if(responseBean!=null && responseBean.getData().size()>0) {
                        // The error code is parsed as a double and truncated, so "0" and "0.0"
                        // both count as success; a non-numeric code throws and ends in the catch.
                        if (Double.valueOf(Double.parseDouble(responseBean.getErrorCode())).intValue() == 0) {
                            String errorMsg="";
                            boolean requestUpdate=false;
                            boolean isError=false;
                            // Each item reports its own status: "-1" marks a failure and keeps its
                            // message (the last failing item's message wins); any other status
                            // means at least one request was processed.
                            for(int k=0;k<responseBean.getData().size();k++){
                                if(responseBean.getData().get(k).getStatus().equalsIgnoreCase("-1")){
                                    errorMsg=responseBean.getData().get(k).getMessage();
                                    isError=true;
                                }else{
                                    requestUpdate=true;
                                }
                            }
                            // If anything was processed, the cache is refreshed first, and any
                            // item error is shown afterwards by getWorkflowDataForPermission.
                            if(requestUpdate){
                                getWorkflowDataForPermission(prefHelper.getEmpId(),isError,errorMsg );
                            }else{
                                // Every item failed: stop loading, show the last message, and
                                // redraw the screen from the cache when OK is pressed.
                                if(isError){
                                    loadingFinished();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String positiveBtnMsg = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.workflow));
                                    builder.setMessage(errorMsg);
                                    builder.setPositiveButton(positiveBtnMsg, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            populateDta();
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }else {
                                    WorkflowProcessListWebResponse finalList = getDockActivity().prefHelper.getWorkflowAttendanceList();
                                    if(finalList!=null && finalList.getData().getRequest().size()>0){
                                        for(int k=0;k<responseBean.getData().size();k++) {
                                            for (int j = 0; j < finalList.getData().getRequest().size(); j++) {
                                                if (finalList.getData().getRequest().get(j).getRequestName().equalsIgnoreCase("P")) {
                                                    for (int k2 = 0; k2 < finalList.getData().getRequest().get(j).getRequest().size(); k2++) {
                                                        if(!responseBean.getData().get(k).getStatus().equalsIgnoreCase("-1") &&
                                                                responseBean.getData().get(k).getTaskId().trim().equalsIgnoreCase(finalList.getData().getRequest().get(j).getRequest().get(k2).getTaskID().trim())){
                                                            finalList.getData().getRequest().get(j).getRequest().remove(k2);
                                                        }
                                                    }
                                                    if(finalList.getData().getRequest().get(j).getRequest().size()==0) {
                                                        finalList.getData().getRequest().remove(j);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    getDockActivity().prefHelper.putWorkflowAttendanceList(finalList);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String positiveBtnMsg = getString(R.string.dialog_ok);
                                    builder.setTitle(getResources().getString(R.string.permission_title_dashboard));
                                    builder.setMessage(getResources().getString(R.string.success));
                                    builder.setPositiveButton(positiveBtnMsg, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            populateDta();
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            }
                        } else {
                            // Nonzero error code: show the server message in the app language, and
                            // leave the selection and the action bar as they are.
                            loadingFinished();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String positiveBtnMsg = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.workflow));
                            // Uses the English message when the app language is "en", otherwise
                            // getARErrorMessage.
                            String message=prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?
                                    responseBean.getENErrorMessage(): responseBean.getARErrorMessage();
                            builder.setMessage(message);
                            builder.setPositiveButton(positiveBtnMsg, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }else{
                        // Same snackbar as a transport failure, so the user sees one message
                        // whenever the reply is empty or unusable.
                        loadingFinished();
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }catch(Exception e){
                    // Covers errors while parsing or walking the reply, such as a non-numeric
                    // error code.
                    loadingFinished();
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or HTTP error: stop loading and show a snackbar; the selection stays so
                // the user can try again.
                loadingFinished();
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Shows the employee name and the request count under the title, and hides the line when the
     * list is missing or empty.
     */
    private void setSubTitleBar() {
        try {
            if(permissionList!=null && permissionList.size()>0){
                // One request uses the wf_permission_title string and more use the dashboard
                // title; for 3 requests the line is the first request's employee name followed by
                // "(3 " plus that title and ")".
                if(permissionList.size()==1)
                    tv_name_view.setText(permissionList.get(0).getEmployeeName()+" ("+permissionList.size()+" "+getString(R.string.wf_permission_title)+")");
                else
                    tv_name_view.setText(permissionList.get(0).getEmployeeName()+" ("+permissionList.size()+" "+getString(R.string.permission_title_dashboard)+")");
                tv_name_view.setVisibility(View.VISIBLE);
            }else
                tv_name_view.setVisibility(View.GONE);
        }catch(Exception e){
            e.printStackTrace();
            tv_name_view.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the permission process list after a submit, stores it in prefHelper, and shows
     * either the per-item error or a success message. Confirming the dialog hides the action bar
     * and runs populateDta again on the refreshed cache.
     */
    private void getWorkflowDataForPermission(String empId,final boolean isError, final String errorMsg) {
        // leaveSubmit passes prefHelper.getEmpId() here, not the employeeId field.
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").getEmployeeProcessListForPermission(new BeanWorkflowEmployeeProcess(empId, "",true), new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                Gson gson = new Gson();
                WorkflowProcessListWebResponse responseBean = gson.fromJson(gson.toJson(result), WorkflowProcessListWebResponse.class);
                // Stored before PermissionUtil runs, so that step and the later populateDta both
                // read the new response.
                prefHelper.putWorkflowPermissionList(responseBean);
                try {
                    // Called with prefHelper once the new response is stored; loadingFinished runs
                    // whether or not it throws.
                    PermissionUtil.prepareWorkFlowListForPermissionAndJustification(prefHelper);
                    loadingFinished();
                }catch (Exception e){
                    loadingFinished();
                    e.printStackTrace();
                }
                // Some items failed but others went through: show the failure message even though
                // the list was refreshed.
                if(isError){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    String positiveBtnMsg = getString(R.string.dialog_ok);
                    builder.setTitle(getResources().getString(R.string.workflow));
                    builder.setMessage(errorMsg);
                    builder.setPositiveButton(positiveBtnMsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                            populateDta();
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    String positiveBtnMsg = getString(R.string.dialog_ok);
                    builder.setTitle(getResources().getString(R.string.workflow));
                    builder.setMessage(getResources().getString(R.string.requestsuccessfull));
                    builder.setPositiveButton(positiveBtnMsg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                            populateDta();
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // Only stops loading; no dialog is shown and the screen keeps its old data and
                // selection.
                loadingFinished();
            }
        });
    }

    /**
     * Splits the value into two two-digit parts, the quotient and remainder of a division by 60;
     * 125 gives "02:05", and Locale.ENGLISH keeps the digits Western.
     */
    private String secondsToString(int pTime) {
        return String.format(Locale.ENGLISH, "%02d:%02d", pTime / 60, pTime % 60);
    }
}
