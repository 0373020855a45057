/*
 * A supervisor screen that lists one employee's pending absence-justification items, lets the
 * supervisor tick some or all of them, and sends a bulk approve or reject. populateDta reads
 * cached workflow data from prefHelper, builds the adapter from this employee's items and wires
 * the row, submit and select-all listeners, all of which keep processDetailsArrayList in step with
 * what is ticked. The approve and reject dialogs stamp a decision on every selected entry and hand
 * them to leaveSubmit. On a submit with at least one accepted item, getWorkflowDataForPermission
 * fetches and caches a fresh list, then reruns populateDta, which pops the screen once the
 * employee has nothing left.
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
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.Util.PermissionUtil;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowAbsJustificationIndividualAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkflowPendingAdapterNew;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BulkRequestWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfJustificationDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListBulkBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class WorkflowAbsJustificationIndividual extends BaseFragment {

    /**
     * Passed when the approve and reject dialogs wrap the selection; leaveSubmit then copies only
     * the details into a new bean with type "A".
     */
    String processType = "H";


    /**
     * Cached workflow response read in populateDta; row clicks walk its nested request lists to
     * find the tapped item's index.
     */
    private WorkflowProcessListWebResponse workFlowAttendanceList;
    List<WfPermissionDetails> wfPermissionDetailsArray;
    /**
     * This employee's items; they are the adapter's rows and the source that select-all builds the
     * selection from.
     */
    List<WfJustificationDetails> permissionList;
    /**
     * Items grouped by employee id; populateDta reads only the entry for employeeId.
     */
    HashMap<String, List<WfJustificationDetails>> listDataChild;
    private WorkflowPendingAdapterNew mAdapter;
    @InjectView(R.id.ll_workflow)
    private RelativeLayout ll_workflow;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.cb_select_all)
    private CheckBox cb_select_all;
    @InjectView(R.id.attendance_list)
    RecyclerView attendance_list;
    @InjectView(R.id.empty)
    TextView empty;
    @InjectView(R.id.tv_reject)
    private TextView tv_reject;
    @InjectView(R.id.tv_approve)
    private TextView tv_approve;
    @InjectView(R.id.tv_selected_count)
    private TextView tv_selected_count;
    @InjectView(R.id.tv_select_all)
    private TextView tv_select_all;
    @InjectView(R.id.tv_name_view)
    private TextView tv_name_view;
    @InjectView(R.id.selectall_layout)
    private LinearLayout selectall_layout;

    /**
     * The current selection, with one ProcessDetails per ticked row, matched back to rows by
     * trimmed task ID; this is what approve and reject submit.
     */
    private ArrayList<ProcessDetails> processDetailsArrayList;

    private WorkFlowAbsJustificationIndividualAdapter workFlowAbsJustificationIndividualAdapter;
    int itemPosition;




    // Providing Id of superviser to get employee details
    public static String EID = "eId";

    /**
     * Create the fragment only through here, because onCreate reads EID from the arguments and
     * would fail on a fragment built without them.
     */
    public static WorkflowAbsJustificationIndividual newInstance(String eid) {
        WorkflowAbsJustificationIndividual f = new WorkflowAbsJustificationIndividual();

        Bundle args = new Bundle();
        args.putString(EID, eid);
        f.setArguments(args);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workflow_permission_individual, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title bar shows a back button and the justification subheading, and the footer is hidden
        // while this screen is open.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.absent_justification_title));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // These play whenever the bottom action bar ll_workflow is shown or hidden as the
        // selection becomes non-empty or empty.
        slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);

        linearLayoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setHasFixedSize(true);
        attendance_list.setLayoutManager(linearLayoutManager);

        processDetailsArrayList = new ArrayList<ProcessDetails>();

        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(
                getDockActivity());

        attendance_list.setLayoutManager(HorizontalLayout);
        attendance_list.addItemDecoration
                (new DividerItemDecoration(getDockActivity(),
                        LinearLayoutManager.VERTICAL));

        attendance_list.setItemAnimator(new DefaultItemAnimator());

        // employeeId is already set here because onCreate runs before onViewCreated.
        populateDta();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Builds the list from the cache and is called again after a successful submit, so each run
     * recreates the adapter, clears the selection and re-registers the listeners. Any exception,
     * including a missing map entry for employeeId (addAll on null throws), shows the empty view
     * and pops the fragment.
     */
    private void populateDta() {
        try {
            workFlowAttendanceList = prefHelper.getWorkflowPermissionList();
            // An empty or missing cached response means there is nothing to review, so the else
            // branch pops the screen.
            if(workFlowAttendanceList != null && workFlowAttendanceList.getData().getRequest().size() > 0) {
                listDataChild = prefHelper.getAbsentJustificationListLatest();
                if (processDetailsArrayList != null)
                    processDetailsArrayList.clear();


                // A fresh list so that later clears do not touch the cached map's list; the item
                // objects inside are still shared.
                permissionList = new ArrayList<>();
                permissionList.addAll(listDataChild.get(employeeId));

                // When every item for this employee has been handled, leave the screen instead of
                // showing an empty list.
                if(permissionList.size() < 1){
                    getDockActivity().popFragment();
                    return;
                } else {
                    setSubTitleBar();

                }

                workFlowAbsJustificationIndividualAdapter = new WorkFlowAbsJustificationIndividualAdapter(getDockActivity(), permissionList);
                attendance_list.setAdapter(workFlowAbsJustificationIndividualAdapter);
                workFlowAbsJustificationIndividualAdapter.setOnItemClickListener(new WorkFlowAbsJustificationIndividualAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // If select-all was ticked, this goes through its listener (no silent
                        // flag), so every selection is cleared before the detail screen opens.
                        cb_select_all.setChecked(false);

                        int workFlowMainProcess = 0;
                        int workFlowRequestDetailProcess = 0;
                        int workFlowTransactionDetailProcess = 0;
                        try {

                            // Finds the request group named "A" (case-insensitive); if none
                            // matches the index stays 0.
                            for (int p = 0; p < workFlowAttendanceList.getData().getRequest().size(); p++) {
                                if(workFlowAttendanceList.getData().getRequest().get(p).getRequestName().equalsIgnoreCase("A")) {
                                    workFlowMainProcess = p;
                                    break;

                                }
                            }

                            // Within that group, finds the staff entry whose StaffID equals
                            // employeeId parsed as an int; a non-numeric id throws and drops to
                            // the fallback below.
                            for (int q = 0; q < workFlowAttendanceList.getData().getRequest().get(workFlowMainProcess).getRequest().size(); q++) {
                                if (workFlowAttendanceList.getData().getRequest().get(workFlowMainProcess).getRequest().get(q).getStaffID()
                                         == Integer.parseInt(employeeId)) {
                                    workFlowRequestDetailProcess = q;
                                    break;
                                }
                            }


                            // Finds the transaction whose task ID matches the tapped row. Example:
                            // groups [P, A] give 1, staff [101, 205] with id "205" give 1, and
                            // task IDs [t7, t9] for a tapped t9 give 1, so the detail screen opens
                            // with index 1.
                            for (int r = 0; r < workFlowAttendanceList.getData().getRequest().get(workFlowMainProcess).getRequest().get(workFlowRequestDetailProcess).getTransactionDetails().size(); r++) {
                                if (workFlowAttendanceList.getData().getRequest().get(workFlowMainProcess).getRequest().get(workFlowRequestDetailProcess)
                                        .getTransactionDetails().get(r).getTaskID().equalsIgnoreCase(permissionList.get(position).getTaskId())) {
                                    workFlowTransactionDetailProcess = r;
                                    break;
                                }
                            }

                            getDockActivity().addDockableFragment(WorkflowAbsentJustificationDetailsFragment.newInstance(employeeId, workFlowTransactionDetailProcess));


                        } catch (Exception e){
                            e.printStackTrace();
                            // On any lookup failure the adapter position is passed instead, which
                            // only lines up when both lists share the same order.
                            getDockActivity().addDockableFragment(WorkflowAbsentJustificationDetailsFragment.newInstance(employeeId, position));
                        }

                    }

                    @Override
                    public void onItemChecked(int position, boolean isChecked) {

                        // A ticked row adds an entry built from the logged-in username, the row's
                        // trimmed step name, task ID and incident number, and its request ID as
                        // text; the two empty strings are passed as they stand.
                        if(isChecked) {

                            String username = prefHelper.getEmpUserCredential().getUsername();


                            ProcessDetails bean = new ProcessDetails(username, true, permissionList.get(position).getStepName().trim(), "","",
                                    permissionList.get(position).getTaskId().trim(),  permissionList.get(position).getIncidentNo().trim(),

                                    permissionList.get(position).getRequestID()+"");


                            processDetailsArrayList.add(bean);

                        } else {

                            // An unticked row removes the entry whose stored task ID equals the
                            // row's trimmed task ID.
                            if (processDetailsArrayList.size() > 0) {

                                for (int i = 0; i < processDetailsArrayList.size(); i++) {
                                    if (permissionList.get(position).getTaskId().trim().equals(processDetailsArrayList.get(i).getStrTaskID())) {
                                        processDetailsArrayList.remove(i);
                                    }
                                }
                            }

                        }

                        if(processDetailsArrayList.size() > 0) {

                            // Once every row is ticked, select-all is checked; if it was
                            // unchecked, its listener fires and rebuilds the whole selection from
                            // permissionList.
                            if (processDetailsArrayList.size() == permissionList.size())
                                cb_select_all.setChecked(true);
                            else if (cb_select_all.isChecked()) {
                                // The flag makes the select-all listener return at once, so
                                // dropping one row from a full selection only clears the box.
                                // Example: 3 of 3 ticked, one unticked, size 2 ≠ 3, box cleared
                                // silently, and the other 2 stay selected.
                                selectAllSilent = true;
                                cb_select_all.setChecked(false);
                                selectAllSilent = false;
                            }

                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            // Nothing is selected, so select-all is cleared and the action bar
                            // slides away.
                            cb_select_all.setChecked(false);

                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                        }

                        // The counter always shows the size of the selection after this change.
                        tv_selected_count.setText((processDetailsArrayList.size() + " " + getString(R.string.selected)));

                    }
                });

                workFlowAbsJustificationIndividualAdapter.setOnSubmitActionListener(new ICallbackWorkFlowPermission() {
                    @Override
                    public void messageReceived(ArrayList<ProcessDetails> arrayList) {
                        // Raised by the adapter with its own list of selections; an empty list
                        // hides the action bar.
                        if (arrayList.size() > 0) {
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                        }
                        // The fragment adopts the passed list rather than copying it, so later
                        // clear and add calls here act on that same object.
                        processDetailsArrayList = arrayList;
                        tv_selected_count.setText((processDetailsArrayList.size() + " " + getString(R.string.selected)));
                    }
                });

                cb_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Skipped while onItemChecked unticks the box itself, so a partial
                        // selection survives.
                        if (selectAllSilent) return;

                        if (isChecked) {
                            // Checking replaces the selection with one entry per row, built the
                            // same way as in onItemChecked, and marks every row ticked.
                            tv_selected_count.setText(permissionList.size() + " " + getString(R.string.selected));
                            processDetailsArrayList.clear();
                            for (int i = 0; i < permissionList.size(); i++) {

                                permissionList.get(i).setCheckStatus(true);

                                String username = prefHelper.getEmpUserCredential().getUsername();

                                ProcessDetails bean = new ProcessDetails(username, true, permissionList.get(i).getStepName().trim(),"","",
                                        permissionList.get(i).getTaskId().trim(),  permissionList.get(i).getIncidentNo().trim(),
                                        permissionList.get(i).getRequestID()+"");

                                processDetailsArrayList.add(bean);
                            }

                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);

                        } else {
                            // Unchecking marks every row unticked, empties the selection and hides
                            // the action bar.
                            for (int i = 0; i < permissionList.size(); i++) {
                                permissionList.get(i).setCheckStatus(false);
                            }

                            processDetailsArrayList.clear();
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);

                            tv_selected_count.setText("0 " + getString(R.string.selected));
                        }

                        // Hands the updated check states back to the adapter so the row checkboxes
                        // redraw.
                        workFlowAbsJustificationIndividualAdapter.setNewList(permissionList);
                    }
                });

                // Normally "0 selected" here, since the selection was cleared at the start of this
                // run.
                tv_selected_count.setText((processDetailsArrayList.size() + " " + getString(R.string.selected)));

                if (this.permissionList.size() > 0) {
                    empty.setVisibility(View.GONE);
                    selectall_layout.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                    selectall_layout.setVisibility(View.GONE);
                }
            }  else {
                // No cached requests: show the empty state and leave the screen.
                empty.setVisibility(View.VISIBLE);
                selectall_layout.setVisibility(View.GONE);
                tv_name_view.setVisibility(View.GONE);

                getDockActivity().popFragment();
            }
        }catch (Exception e){
            empty.setVisibility(View.VISIBLE);
            selectall_layout.setVisibility(View.GONE);
            tv_name_view.setVisibility(View.GONE);

            getDockActivity().popFragment();
        }
    }

    View.OnClickListener adapterRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mAdapter.notifyDataSetChanged(true);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The variable that will get the Id of superviser to get employee details
        employeeId = (String) getArguments().getSerializable(EID);
    }




    Animation slideUp;
    Animation slideDown;
    String employeeId = "";
    private boolean selectAllSilent = false;
    private LinearLayoutManager linearLayoutManager;

    /**
     * ll_workflow is registered too, but onClick has no case for it, so taps on the bar itself do
     * nothing.
     */
    @Override
    protected void setListeners() {
        ll_workflow.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_approve: {
                // Click callbacks already run on the UI thread, so runOnUiThread runs the dialog
                // code straight away.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        approveRequest();
                    }
                });
            }
            break;
            case R.id.tv_reject: {
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rejectRequest();
                    }
                });
            }
            break;

        }
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Asks for confirmation first; nothing is sent if the user cancels, and tapping outside the
     * dialog does not close it.
     */
    private void approveRequest() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String ya = getString(R.string.dialog_ok);
        String na = getString(android.R.string.cancel);

        builder1.setTitle((getString(R.string.leave_approval_heading)));
        builder1.setMessage(getString(R.string.leave_accept_msg));


        builder1.setPositiveButton(ya,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Every selected entry is marked approved before the whole selection is
                        // sent in a single request.
                        for (int r = 0; r < processDetailsArrayList.size(); r++) {
                            processDetailsArrayList.get(r).setApprovalFlag(true);
                        }
                        WorkFlowProcessListBulkBean processList = new WorkFlowProcessListBulkBean(processDetailsArrayList, processType);
                        leaveSubmit(processList, "Approved");
                    }
                });

        builder1.setNegativeButton(na,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.setCanceledOnTouchOutside(false);
        alert11.show();
    }

    /**
     * The same flow as approveRequest, except each selected entry is marked with a false approval
     * flag.
     */
    private void rejectRequest() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String ya = getString(R.string.dialog_ok);
        String na = getString(android.R.string.cancel);
        builder1.setTitle((getString(R.string.leave_rejection_heading)));
        builder1.setMessage(getString(R.string.leave_reject_msg));

        builder1.setPositiveButton(ya,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        //make decision as false in case of rejection
                        if (processDetailsArrayList.size() > 0) {

                            for (int r = 0; r < processDetailsArrayList.size(); r++) {
                                processDetailsArrayList.get(r).setApprovalFlag(false);
                            }
                        }



                        // The whole selection goes out in one bulk request, just as for approval.
                        WorkFlowProcessListBulkBean processList = new WorkFlowProcessListBulkBean(processDetailsArrayList, processType);
                        leaveSubmit(processList, "Disapproved");
                    }
                });

        builder1.setNegativeButton(na,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.setCanceledOnTouchOutside(false);
        alert11.show();

    }

    /**
     * Shows the loader, which stays up until a dialog or snackbar ends the request, or until
     * getWorkflowDataForPermission finishes when at least one item succeeded.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean processList, String decision) {
        loadingStarted();
        WorkFlowProcessListBulkBean processListNew = new WorkFlowProcessListBulkBean(processList.getProcessDetails(), "A");

        // The service is created with empty strings for both extra arguments.
        WebServiceEmployee service = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        service.submitMobileSupervisorApprovals(processListNew, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                // The callback is typed Object, so the body is turned back into JSON and parsed
                // into BulkRequestWebResponse.
                BulkRequestWebResponse workflowSubmitResponse = gson.fromJson(gson.toJson(o), BulkRequestWebResponse.class);

                try {
                    // A null response or an empty data list counts as a failed request and shows
                    // the snackbar.
                    if (workflowSubmitResponse != null && workflowSubmitResponse.getData().size() > 0) {

                        // Parsed as a double first so that both "0" and "0.0" give 0; text that is
                        // not a number throws and ends in the snackbar.
                        int intCode = (int) Double.parseDouble(workflowSubmitResponse.getErrorCode());

                        if (intCode == 0) {

                            // Each result item is sorted as bad (status "-1") or good, and only
                            // the last bad message is kept. Example: statuses ["1","-1","1"] set
                            // both flags and keep item 1's message.
                            boolean badRequest = false;
                            boolean goodRequest = false;
                            String badRequestMessgae = "";
                            for (int i = 0; i < workflowSubmitResponse.getData().size(); i++) {
                                if(workflowSubmitResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                    badRequestMessgae = workflowSubmitResponse.getData().get(i).getMessage();
                                    badRequest = true;
                                } else {
                                    goodRequest = true;
                                }


                            }

                            // At least one item went through, so the list is refreshed from the
                            // server and any bad message is shown once that reload is done.
                            if (goodRequest) {
                                getWorkflowDataForPermission(prefHelper.getEmpId(), badRequest, badRequestMessgae);



                            } else {

                                // Every item failed: stop the loader and show the last failure
                                // message, leaving the list unchanged.
                                if(badRequest) {
                                    loadingFinished();
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String ya = getString(R.string.dialog_ok);

                                    builder1.setTitle((getResources().getString(R.string.workflow)));
                                    builder1.setMessage(badRequestMessgae);

                                    builder1.setPositiveButton(ya,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog alert11 = builder1.create();
                                    alert11.setCanceledOnTouchOutside(false);
                                    alert11.show();
                                } else {
                                    WorkflowProcessListWebResponse workFlowList = getDockActivity().prefHelper.getWorkflowAttendanceList();

                                    if (workFlowList != null && workFlowList.getData().getRequest().size() > 0) {

                                        for (int i = 0; i < workflowSubmitResponse.getData().size(); i++) {

                                            for (int k = 0; k < workFlowList.getData().getRequest().size(); k++) {



                                                if (workFlowList.getData().getRequest().get(k).getRequestName().equalsIgnoreCase("P")) {

                                                    for (int l = 0; l < workFlowList.getData().getRequest().get(k).getRequest().size(); l++) {

                                                        if (!workflowSubmitResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                                            if (workflowSubmitResponse.getData().get(i).getTaskId().trim().equalsIgnoreCase(workFlowList.getData().getRequest().get(k).getRequest().get(l).getTaskID().trim())) {
                                                                workFlowList.getData().getRequest().get(k).getRequest().remove(l);
                                                            }
                                                        }

                                                    }

                                                    if (workFlowList.getData().getRequest().get(k).getRequest().size() == 0) {
                                                        workFlowList.getData().getRequest().remove(k);
                                                    }

                                                }

                                            }
                                        }


                                    }

                                    getDockActivity().prefHelper.putWorkflowAttendanceList(workFlowList);


                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String ya = getString(R.string.dialog_ok);

                                    builder1.setTitle((getResources().getString(R.string.permission_title_dashboard)));
                                    builder1.setMessage(getResources().getString(R.string.success));

                                    builder1.setPositiveButton(ya,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                    getDockActivity().popFragment();
                                                }
                                            });
                                    AlertDialog alert11 = builder1.create();
                                    alert11.setCanceledOnTouchOutside(false);
                                    alert11.show();


                                }
                            }
                        } else {
                            // A non-zero error code shows the server's message in a dialog.
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ya = getString(R.string.dialog_ok);

                            loadingFinished();
                            builder1.setTitle((getString(R.string.workflow)));
                            // The English message is used when the app language is "en"; any other
                            // language uses getARErrorMessage.
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                builder1.setMessage(workflowSubmitResponse.getENErrorMessage());
                            else
                                builder1.setMessage(workflowSubmitResponse.getARErrorMessage());
                            builder1.setPositiveButton(ya,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert11 = builder1.create();
                            alert11.setCanceledOnTouchOutside(false);
                            alert11.show();
                        }
                    } else {
                        loadingFinished();
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }

                } catch (Exception e){
                    // Any exception while reading the response ends the loader and shows the same
                    // snackbar as a network failure.
                    loadingFinished();
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport or HTTP failures end the loader and show a generic snackbar; the
                // selection is kept so the user can retry.
                loadingFinished();
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });


    }

    /**
     * Header reads "<first item's employee name> (<count> <label>)". Example: 3 items give the
     * plural dashboard label and 1 item gives the singular label; an empty list or any exception
     * hides the header.
     */
    private void setSubTitleBar() {
        try {
            if (this.permissionList != null && this.permissionList.size() > 0) {

                if (this.permissionList.size() == 1) {
                    tv_name_view.setText(this.permissionList.get(0).getEmployeeName() + " (" + this.permissionList.size() + " " + getString(R.string.justification_title) + ")");
                } else
                    tv_name_view.setText(this.permissionList.get(0).getEmployeeName() + " (" + this.permissionList.size() + " " + getString(R.string.justification_title_dashboard) + ")");
                tv_name_view.setVisibility(View.VISIBLE);
            } else {
                tv_name_view.setVisibility(View.GONE);
            }

        } catch (Exception e){
            e.printStackTrace();
            tv_name_view.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the pending list after a submit in which at least one item succeeded, then tells the
     * user the outcome. badRequest and badRequestMessgae carry any partial failure from
     * leaveSubmit, so that message replaces the success text.
     */
    private void getWorkflowDataForPermission(String empId, boolean badRequest, String badRequestMessgae) {
        WebServiceEmployee service = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        // Asks for the list of the employee id passed in, which leaveSubmit takes from
        // prefHelper.getEmpId().
        service.getEmployeeProcessListForPermission(new BeanWorkflowEmployeeProcess(empId, "",true), new Callback<Object>() {
            @Override
            public void success(Object processList, Response response) {

                Gson gson = new Gson();
                WorkflowProcessListWebResponse bean = gson.fromJson(gson.toJson(processList), WorkflowProcessListWebResponse.class);

                // The new response is cached before PermissionUtil runs, so it works on the fresh
                // data that populateDta reads again after the dialog.
                prefHelper.putWorkflowPermissionList(bean);

                try {
                    // The loader stops whether or not this preparation throws, so the spinner
                    // never stays on screen here.
                    PermissionUtil.prepareWorkFlowListForPermissionAndJustification(prefHelper);
                    loadingFinished();
                } catch (Exception e) {
                    loadingFinished();
                    e.printStackTrace();
                }

                // With a partial failure, the last bad message is shown instead of the success
                // text; both dialogs then reload the same way.
                if (badRequest) {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    String ya = getString(R.string.dialog_ok);

                    builder1.setTitle((getResources().getString(R.string.workflow)));
                    builder1.setMessage(badRequestMessgae);

                    builder1.setPositiveButton(ya,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Hides the action bar and rebuilds from the refreshed cache;
                                    // populateDta pops the screen if this employee has no items
                                    // left.
                                    ll_workflow.startAnimation(slideDown);
                                    ll_workflow.setVisibility(View.GONE);

                                    populateDta();
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert11 = builder1.create();
                    alert11.setCanceledOnTouchOutside(false);
                    alert11.show();

                } else{
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    String ya = getString(R.string.dialog_ok);

                    builder1.setTitle((getResources().getString(R.string.workflow)));
                    builder1.setMessage(getResources().getString(R.string.requestsuccessfull));

                    builder1.setPositiveButton(ya,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    ll_workflow.startAnimation(slideDown);
                                    ll_workflow.setVisibility(View.GONE);

                                    populateDta();
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert11 = builder1.create();
                    alert11.setCanceledOnTouchOutside(false);
                    alert11.show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the loader stops and no message is shown, so the screen keeps
                // its old list and selection.
                loadingFinished();
            }
        });
    }

}
