/*
 * Lists pending permission requests grouped by staff number and lets a supervisor select whole
 * groups, alone or all at once, then approve or reject the selection in one bulk web request.
 * populateDta reads the cached, pre-grouped data from prefHelper, rebuilds staffNoList,
 * listDataChild and the adapter, and wires the row and select-all listeners that fill
 * processDetailsArrayList with one ProcessDetails per selected task. The approve and reject
 * dialogs set the approval flag on that shared selection and pass it to leaveSubmit. If any task
 * succeeds, getWorkflowDataForPermission fetches fresh data, stores and prepares it, and clears
 * the filter names. The dialog's OK button then calls resetFilter, which reloads everything
 * through populateDta. The filter dialog narrows the list to one staff number by calling
 * populateDta with that number.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackWorkFlowPermission;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.Util.PermissionUtil;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowPermissionNewAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkflowPendingAdapterNew;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BulkRequestWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.FilterStaffListBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListBulkBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Registers itself as the click handler through the setListeners override, so every button shown
 * here is routed through onClick.
 */
public class WorkflowPermissionFragmentNew extends BaseFragment {
    /**
     * Argument key for the employee id; newInstance stores it with putString and onCreate reads it
     * back with getSerializable, which works because a String is Serializable.
     */
    public static String EID = "eId";
    @InjectView(R.id.ll_workflow)
    private RelativeLayout ll_workflow;
    @InjectView(R.id.tv_approve)
    private TextView tv_approve;
    @InjectView(R.id.tv_reject)
    private TextView tv_reject;
    @InjectView(R.id.attendance_list)
    RecyclerView attendance_list;
    @InjectView(R.id.tv_select_all)
    private TextView tv_select_all;
    @InjectView(R.id.cb_select_all)
    private CheckBox cb_select_all;
    @InjectView(R.id.tv_selected_count)
    private TextView tv_selected_count;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.selectall_layout)
    private LinearLayout selectall_layout;
    /**
     * Shown when the adapter reports a low balance; only the empty-state paths hide it again.
     */
    @InjectView(R.id.permission_exceed_info_layout)
    private LinearLayout permission_exceed_info_layout;
    @InjectView(R.id.ll_filter_view)
    private LinearLayout ll_filter_view;
    @InjectView(R.id.et_filter_view)
    private TextView et_filter_view;
    @InjectView(R.id.btn_close)
    private ImageView btn_close;
    /**
     * Loaded in onViewCreated and played on ll_workflow, the approve/reject bar, each time it is
     * shown or hidden.
     */
    Animation slideUp, slideDown;
    /**
     * Maps each staff number to that person's permission entries. It is replaced on every
     * populateDta call and holds a single key while a staff filter is active. The adapter and all
     * listeners read the check states stored in its entries.
     */
    HashMap<String, List<WfPermissionDetails>> listDataChild;
    int itemPosition;
    private WorkFlowPermissionNewAdapter workFlowPermissionNewAdapter;
    @InjectView(R.id.empty)
    TextView empty;
    private WorkflowPendingAdapterNew mAdapter;
    List<WfPermissionDetails> wfPermissionDetailsArray;
    private LinearLayoutManager linearLayoutManager;
    public static String POS = "position";
    /**
     * Passed into the bulk bean built by approveRequest and rejectRequest; leaveSubmit rebuilds
     * the request with "P" and keeps only the process details from that bean.
     */
    String processType = "H";
    private WorkflowProcessListWebResponse workFlowAttendanceList;
    String employeeId = "";
    /**
     * The tasks that will be submitted, one ProcessDetails per checked WfPermissionDetails entry.
     * The adapter's submit callback may swap in a different list object, so code elsewhere reaches
     * it through the field rather than keeping a copy.
     */
    private ArrayList<ProcessDetails> processDetailsArrayList;
    /**
     * Staff numbers in display order; adapter positions index into it. Because it is final, it is
     * cleared and refilled in place, and the adapter and listeners from earlier loads keep
     * pointing at the same list.
     */
    final List<String> staffNoList = new ArrayList<>();
    /**
     * Pairs of staff number and employee name for the filter dialog. It is rebuilt only when
     * empty, so a filtered reload leaves the full list intact.
     */
    final List<FilterStaffListBean> filterStaffNameList = new ArrayList<>();
    /**
     * Numeric staff number picked in the filter; 0 means no staff filter is active.
     */
    int staffId = 0;
    String departName = "";
    /**
     * When true, the select-all listener returns at once, so the checkbox can be unchecked without
     * clearing the selections that remain.
     */
    private boolean selectAllSilent = false;

    /**
     * Creates the fragment with the employee id and a position stored in its arguments; the caller
     * must use this factory, because onCreate and onViewCreated read both values from
     * getArguments.
     */
    public static WorkflowPermissionFragmentNew newInstance(String empId, int position) {
        WorkflowPermissionFragmentNew workflowpermissionnew = new WorkflowPermissionFragmentNew();
        Bundle args = new Bundle();
        args.putString(EID, empId);
        args.putInt(POS, position);
        workflowpermissionnew.setArguments(args);
        return workflowpermissionnew;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null root, so the view is returned unattached and the fragment framework
        // attaches it.
        return inflater.inflate(R.layout.fragment_workflow_permission_new, null);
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
        // Stores the position argument in itemPosition.
        itemPosition = getArguments().getInt(POS);
        slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);
        linearLayoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setHasFixedSize(true);
        attendance_list.setLayoutManager(linearLayoutManager);
        processDetailsArrayList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setLayoutManager(layoutManager);
        // Adds dividers between the staff rows.
        attendance_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));
        attendance_list.setItemAnimator(new DefaultItemAnimator());
        // Clearing here lets populateDta rebuild the filter names when the view is recreated.
        // Later reloads leave the list as it is until the data is fetched again after a submit.
        filterStaffNameList.clear();
        // A null staff number loads every staff group.
        populateDta(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs only when an employee id is stored. parseInt throws on a non-numeric id; the
            // catch below prints the error, so onResume still finishes.
            if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.work_flow_permission), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from the cached data, with every staff group when staffNo is null or
     * empty, or only that staff number's group otherwise. When there is no cached request, or any
     * step throws (for example a null data section), it shows the empty state and pops the
     * fragment. Each call creates a new adapter and new listeners, so selections never carry over
     * from one load to the next.
     */
    private void populateDta(String staffNo) {

        try {
            workFlowAttendanceList = prefHelper.getWorkflowPermissionList();
            // The raw cached response only decides whether there is anything to show; the rows
            // themselves come from the grouped map read below.
            if (workFlowAttendanceList != null && workFlowAttendanceList.getData().getRequest().size() > 0) {


                // These lists are shared with the previous adapter and listeners, so they are
                // emptied before being refilled; emptying processDetailsArrayList also drops any
                // pending selection.
                if (listDataChild != null)
                    listDataChild.clear();
                if (staffNoList != null)
                    staffNoList.clear();
                if (processDetailsArrayList != null)
                    processDetailsArrayList.clear();


                // Reads the grouped map again and passes it through PermissionUtil's comparator
                // sort before any further use.
                listDataChild = prefHelper.getPermissionListLatest();
                listDataChild = PermissionUtil.sortPermissionByComparator(listDataChild, true);

                // Each name comes from the first entry of that staff's list in a fresh read of the
                // cache. A staff number with an empty list throws an index error, which ends in
                // the empty-state path of the catch below.
                if (listDataChild.keySet() != null && filterStaffNameList.size() == 0) {
                    for (String stffNo : listDataChild.keySet()) {
                        filterStaffNameList.add(new FilterStaffListBean(stffNo,
                                prefHelper.getPermissionListLatest().get(stffNo).get(0).getEmployeeName()));
                    }
                }

                // With a filter, the map keeps only the chosen staff number. For example, "1234"
                // gives a map with the single key "1234" and a staffNoList of ["1234"].
                if (!TextUtils.isEmpty(staffNo)) {
                    if (listDataChild != null)
                        listDataChild.clear();
                    listDataChild.put(staffNo, prefHelper.getPermissionListLatest().get(staffNo));
                }
                staffNoList.addAll(listDataChild.keySet());
                // With no staff groups left, the fragment closes before any adapter is built.
                if (staffNoList != null && staffNoList.size() < 1) {
                    getDockActivity().popFragment();
                    return;
                }

                // Adapter positions whose entire group is checked. It is local to this call and
                // captured by the listeners below, so each reload starts from an empty selection.
                final List<Integer> staffNoPositionList = new ArrayList<>();

                workFlowPermissionNewAdapter = new WorkFlowPermissionNewAdapter(getDockActivity(), staffNoList, listDataChild);
                attendance_list.setAdapter(workFlowPermissionNewAdapter);
                workFlowPermissionNewAdapter.setOnItemClickListener(new WorkFlowPermissionNewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int staff_position) {
                        // Unchecking select-all fires its listener only if the box was checked,
                        // and in that case every selection is cleared before the detail screen
                        // opens.
                        cb_select_all.setChecked(false);
                        getDockActivity().addDockableFragment(WorkflowPermissionIndividual.newInstance(staffNoList.get(staff_position)));
                    }

                    @Override
                    public void onItemChecked(int staff_position, boolean val) {
                        if (val) {
                            String userId = prefHelper.getEmpUserCredential().getUsername();
                            for (int i = 0; i < listDataChild.get(staffNoList.get(staff_position)).size(); i++) {
                                ProcessDetails tempprocessdet = new ProcessDetails(userId, true, listDataChild.get(staffNoList.get(staff_position)).get(i).getStepName().trim(), "", "", listDataChild.get(staffNoList.get(staff_position)).get(i).getTaskId().trim(), listDataChild.get(staffNoList.get(staff_position)).get(i).getIncidentNo().trim());
                                processDetailsArrayList.add(tempprocessdet);
                                listDataChild.get(staffNoList.get(staff_position)).get(i).setCheckStatus(true);
                            }


                            staffNoPositionList.add(staff_position);
                        } else {
                            if (processDetailsArrayList.size() > 0) {
                                for (int main = 0; main < processDetailsArrayList.size(); main++) {
                                    for (int i = 0; i < listDataChild.get(staffNoList.get(staff_position)).size(); i++) {
                                        if (listDataChild.get(staffNoList.get(staff_position)).get(i).getTaskId().trim().equals(processDetailsArrayList.get(main).getStrTaskID())) {
                                            processDetailsArrayList.remove(main);
                                            listDataChild.get(staffNoList.get(staff_position)).get(i).setCheckStatus(false);
                                        }
                                    }
                                }
                            }

                            // Removes the position by index, not by value, from the list of fully
                            // checked groups.
                            for (int sub = 0; sub < staffNoPositionList.size(); sub++) {
                                if (staff_position == staffNoPositionList.get(sub)) {
                                    staffNoPositionList.remove(sub);
                                }
                            }
                        }

                        // The count is in groups, not tasks. Example: with 3 staff, checking the
                        // third group makes the size 3 == 3, so select-all becomes checked. Its
                        // listener then clears processDetailsArrayList and rebuilds it from every
                        // entry, so no task is added twice.
                        if (staffNoPositionList.size() > 0) {
                            if (staffNoPositionList.size() == staffNoList.size())
                                cb_select_all.setChecked(true);
                            else if (cb_select_all.isChecked()) {
                                selectAllSilent = true;
                                cb_select_all.setChecked(false);
                                selectAllSilent = false;
                            }
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            // Unchecking the last group clears select-all; its listener runs only
                            // if the box was checked.
                            cb_select_all.setChecked(false);
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                        }
                        // Shows the number of selected staff groups; two groups holding five tasks
                        // show as 2.
                        tv_selected_count.setText(staffNoPositionList.size() + " " + getString(R.string.selected));

                    }

                    @Override
                    public void onLowBalanceAvailable() {
                        // The adapter signals that a request exceeds the available balance; this
                        // only shows the notice.
                        permission_exceed_info_layout.setVisibility(View.VISIBLE);
                    }
                });
                workFlowPermissionNewAdapter.setOnSubmitActionListener(new ICallbackWorkFlowPermission() {
                    @Override
                    public void messageReceived(ArrayList<ProcessDetails> processDetailsArrayList) {
                        if (processDetailsArrayList.size() > 0) {
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                        }
                        WorkflowPermissionFragmentNew.this.processDetailsArrayList = processDetailsArrayList;
                    }
                });

                /*for selection
                 * */
                cb_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Lets onItemChecked uncheck the box without wiping the remaining
                        // selection.
                        if (selectAllSilent) return;
                        if (isChecked) {
                            // Select-all rebuilds the selection from scratch: it marks every
                            // entry, creates a ProcessDetails for each, and records every
                            // position. The count shown is the number of staff, matching the
                            // per-group count used by onItemChecked.
                            tv_selected_count.setText((staffNoList.size()) + " " + getString(R.string.selected));
                            WorkflowPermissionFragmentNew.this.processDetailsArrayList.clear();
                            staffNoPositionList.clear();
                            for (int i = 0; i < staffNoList.size(); i++) {
                                List<WfPermissionDetails> listDataChildTemp = listDataChild.get(staffNoList.get(i));

                                for (int j = 0; j < listDataChildTemp.size(); j++) {
                                    listDataChildTemp.get(j).setCheckStatus(true);

                                    String userId = prefHelper.getEmpUserCredential().getUsername();
                                    ProcessDetails tempprocessdet = new ProcessDetails(userId, true, listDataChildTemp.get(j).getStepName().trim(), "", "", listDataChildTemp.get(j).getTaskId().trim(), listDataChildTemp.get(j).getIncidentNo().trim());
                                    processDetailsArrayList.add(tempprocessdet);
                                }
                                staffNoPositionList.add(i);
                            }
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            // Clearing select-all unmarks every entry and empties both the
                            // selection and the position list.
                            for (int i = 0; i < staffNoList.size(); i++) {
                                List<WfPermissionDetails> listDataChildTemp = listDataChild.get(staffNoList.get(i));

                                for (int j = 0; j < listDataChildTemp.size(); j++) {
                                    listDataChildTemp.get(j).setCheckStatus(false);

                                }
                            }
                            WorkflowPermissionFragmentNew.this.processDetailsArrayList.clear();
                            staffNoPositionList.clear();
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                            tv_selected_count.setText("0" + " " + getString(R.string.selected));
                        }
                        // Passes the same lists back so the adapter redraws rows with the check
                        // states changed above.
                        workFlowPermissionNewAdapter.setNewList(staffNoList, listDataChild);

                    }
                });
                // The selection was emptied at the start of this call, so this normally shows 0.
                tv_selected_count.setText((processDetailsArrayList.size() + " " + getString(R.string.selected)));
                if (staffNoList.size() > 0) {
                    empty.setVisibility(View.GONE);
                    selectall_layout.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                    selectall_layout.setVisibility(View.GONE);
                    permission_exceed_info_layout.setVisibility(View.GONE);
                }

            } else {
                empty.setVisibility(View.VISIBLE);
                selectall_layout.setVisibility(View.GONE);
                ll_filter_view.setVisibility(View.GONE);
                permission_exceed_info_layout.setVisibility(View.GONE);
                getDockActivity().popFragment();
            }
        } catch (Exception e) {
            empty.setVisibility(View.VISIBLE);
            selectall_layout.setVisibility(View.GONE);
            ll_filter_view.setVisibility(View.GONE);
            permission_exceed_info_layout.setVisibility(View.GONE);
            getDockActivity().popFragment();
        }
    }

    View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdapter.notifyDataSetChanged(true);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the employee id passed to newInstance into employeeId.
        employeeId = (String) getArguments().getSerializable(EID);

    }

    @Override
    protected void setListeners() {
        // ll_workflow is registered too, but onClick has no case for it, so taps on the bar itself
        // do nothing here.
        ll_filter_view.setOnClickListener(this);
        ll_workflow.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_close:
                resetFilter();
                break;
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
        }
    }


    private int dp2px(int dp) {
        // Converts dp to pixels using the screen density and truncates the result; for example, 16
        // dp at density 2.0 gives 32 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Asks for confirmation before approving; Cancel only closes the dialog, and touching outside
     * does not dismiss it. An empty selection is still sent as an empty list.
     */
    private void approveRequest() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String msgOk = getString(R.string.dialog_ok);
        String msgCancel = getString(android.R.string.cancel);


        builder.setTitle(getString(R.string.leave_approval_heading));
        builder.setMessage(getString(R.string.leave_accept_msg));
        builder.setPositiveButton(msgOk, new DialogInterface.OnClickListener() {
            public void onClick(@NonNull final DialogInterface dialog, int which) {
                dialog.dismiss();
                // Approval sets every approval flag of the current selection back to true and
                // sends it together with the processType field "H".
                for (int i = 0; i < processDetailsArrayList.size(); i++) {
                    processDetailsArrayList.get(i).setApprovalFlag(true);
                }
                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(processDetailsArrayList, processType);
                leaveSubmit(workFlowProcessListBulkBean, "Approved");
            }
        });


        builder.setNegativeButton(msgCancel, new DialogInterface.OnClickListener() {
            public void onClick(@NonNull final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();

    }

    /**
     * Mirrors approveRequest, except that it sets every selected approval flag to false and passes
     * "Disapproved" to leaveSubmit.
     */
    private void rejectRequest() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String msgOk = getString(R.string.dialog_ok);
        String msgCancel = getString(android.R.string.cancel);

        builder.setTitle(getString(R.string.leave_rejection_heading));
        builder.setMessage(getString(R.string.leave_reject_msg));
        builder.setPositiveButton(msgOk, new DialogInterface.OnClickListener() {
            public void onClick(@NonNull final DialogInterface dialog, int which) {
                dialog.dismiss();
                if (processDetailsArrayList.size() > 0) {
                    for (int i = 0; i < processDetailsArrayList.size(); i++) {
                        processDetailsArrayList.get(i).setApprovalFlag(false);
                    }
                }
                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(processDetailsArrayList, processType);
                leaveSubmit(workFlowProcessListBulkBean, "Disapproved");

            }
        });


        builder.setNegativeButton(msgCancel, new DialogInterface.OnClickListener() {
            public void onClick(@NonNull final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();


    }

    /**
     * Sends the selection to the bulk approval service with the process type "P". The loading
     * indicator started here is stopped on every path in this method except the one with a
     * successful task, where getWorkflowDataForPermission stops it after refetching.
     */
    private void leaveSubmit(final WorkFlowProcessListBulkBean workFlowProcessListBulkBean, final String status) {
        loadingStarted();
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").submitMobileSupervisorApprovals(new WorkFlowProcessListBulkBean(workFlowProcessListBulkBean.getProcessDetails(), "P"), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                // Retrofit returns an untyped Object, so it is serialized back to JSON with Gson
                // and parsed into the response bean.
                BulkRequestWebResponse objWorkflowSubmit = gson.fromJson(gson.toJson(o), BulkRequestWebResponse.class);
                try {
                    // A null response or empty result data counts as an unsuccessful request and
                    // is shown as a snackbar.
                    if (objWorkflowSubmit != null && objWorkflowSubmit.getData().size() > 0) {
                        // Parses the error code as a double, so both "0" and "0.0" count as
                        // success. A non-numeric code throws, and the catch below shows the
                        // unsuccessful snackbar.
                        if (Double.valueOf(Double.parseDouble(objWorkflowSubmit.getErrorCode())).intValue() == 0) {

                            boolean taskResultPass = false;
                            boolean taskResultFail = false;
                            String errorMessage = "";

                            // A status of "-1" marks a failed task, and only the message of the
                            // last failed task is kept. Example: statuses ["1", "-1", "0"] set
                            // both flags, so the list is refetched and the kept error is shown
                            // afterwards.
                            for (int i = 0; i < objWorkflowSubmit.getData().size(); i++) {
                                if (objWorkflowSubmit.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                    errorMessage = objWorkflowSubmit.getData().get(i).getMessage();
                                    taskResultFail = true;
                                } else {
                                    taskResultPass = true;
                                }

                            }

                            // If at least one task succeeded, the data is refetched; any error
                            // message is shown only after the refresh.
                            if (taskResultPass) {
                                getWorkflowDataForPermission(prefHelper.getEmpId(), taskResultFail, errorMessage);
                            } else if (taskResultFail) {
                                loadingFinished();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.workflow));
                                builder.setMessage(errorMessage);
                                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(@NonNull final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }

                                });
                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();


                            } else {

                                // Removes each successful task id from the "P" request groups in
                                // the cached attendance list, drops groups that become empty, and
                                // stores the list back. It then shows a success dialog whose OK
                                // button closes the fragment.
                                WorkflowProcessListWebResponse workFlowAttendanceList = getDockActivity().prefHelper.getWorkflowAttendanceList();

                                if (workFlowAttendanceList != null && workFlowAttendanceList.getData().getRequest().size() > 0) {
                                    for (int i = 0; i < objWorkflowSubmit.getData().size(); i++) {
                                        for (int j = 0; j < workFlowAttendanceList.getData().getRequest().size(); j++) {
                                            if (workFlowAttendanceList.getData().getRequest().get(j).getRequestName().equalsIgnoreCase("P")) {
                                                for (int k = 0; k < workFlowAttendanceList.getData().getRequest().get(j).getRequest().size(); k++) {
                                                    if (!objWorkflowSubmit.getData().get(i).getStatus().equalsIgnoreCase("-1"))
                                                        if (objWorkflowSubmit.getData().get(i).getTaskId().trim().equalsIgnoreCase(workFlowAttendanceList.getData().getRequest().get(j).getRequest().get(k).getTaskID().trim())) {
                                                            workFlowAttendanceList.getData().getRequest().get(j).getRequest().remove(k);
                                                        }
                                                }
                                                if (workFlowAttendanceList.getData().getRequest().get(j).getRequest().size() == 0) {
                                                    workFlowAttendanceList.getData().getRequest().remove(j);
                                                }
                                            }
                                        }
                                    }
                                }
                                getDockActivity().prefHelper.putWorkflowAttendanceList(workFlowAttendanceList);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.permission_title_dashboard));
                                builder.setMessage(getResources().getString(R.string.success));
                                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(@NonNull final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getDockActivity().popFragment();
                                    }

                                });
                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            }

                        } else {
                            loadingFinished();
                            String msgOk = getString(R.string.dialog_ok);
                            String tittle = getString(R.string.workflow);
                            String msg = "";
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            // Uses the English error text when the app language is "en", and
                            // getARErrorMessage for any other language.
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                msg = objWorkflowSubmit.getENErrorMessage();
                            } else {
                                msg = objWorkflowSubmit.getARErrorMessage();
                            }

                            builder.setTitle(tittle);
                            builder.setMessage(msg);

                            builder.setPositiveButton(msgOk, new DialogInterface.OnClickListener() {

                                public void onClick(@NonNull final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }
                    } else {
                        loadingFinished();
                        String requestNotSuccess = getString(R.string.requestunsuccess);
                        UIHelper.showSnackBar(coordinatorLayout, requestNotSuccess, Snackbar.LENGTH_LONG, null, null);
                    }
                } catch (Exception e) {
                    loadingFinished();
                    String requestNotSuccess = getString(R.string.requestunsuccess);
                    UIHelper.showSnackBar(coordinatorLayout, requestNotSuccess, Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                String requestNotSuccess = getString(R.string.requestunsuccess);
                UIHelper.showSnackBar(coordinatorLayout, requestNotSuccess, Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    private void showSearchFilter() {
        // The dialog receives the full name list built on the first load after the data was
        // fetched, not the filtered one.
        WorkflowPermissionFilterDialog dialog = new WorkflowPermissionFilterDialog(getDockActivity(), filterStaffNameList, null, 0);
        if (!dialog.isVisible()) {
            dialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String filterString) {

                    // The result is read as "staff name:department", with the literal "null" for a
                    // missing part. Example: "null:Finance" sets staffId to 0 and departName to
                    // "Finance". The label shows Finance, but populateDta("") still loads every
                    // staff member, because only a staff number is applied to the list.
                    if (!filterString.isEmpty()) {
                        String[] filter = filterString.split(":");
                        if (filter[0].equalsIgnoreCase("null")) {
                            staffId = 0;
                        } else {
                            // Names are compared without regard to case and the last match wins.
                            // The staff number is parsed as an int, so a non-numeric one throws.
                            for (int i = 0; i < filterStaffNameList.size(); i++) {
                                if (filterStaffNameList.get(i).getStaffName().equalsIgnoreCase(filter[0])) {
                                    staffId = Integer.parseInt(filterStaffNameList.get(i).getStaffNo());
                                }
                            }

                        }
                        if (filter[1].equalsIgnoreCase("null")) {
                            departName = "";
                        } else {
                            departName = filter[1];
                        }


                        // Choosing neither a name nor a department reverts to the unfiltered list.
                        if (staffId == 0 && departName.isEmpty()) {
                            resetFilter();
                        } else {
                            //set search filter
                            if (staffId != 0 && departName.isEmpty()) {
                                et_filter_view.setText(filter[0]);
                            } else if (staffId == 0 && (!departName.isEmpty())) {
                                et_filter_view.setText(departName);
                            }
                            // Converts the numeric staff id back to the string key that
                            // populateDta looks up; an id of 0 becomes an empty string, which
                            // loads every staff group.
                            String requestid = "";
                            if (staffId == 0)
                                requestid = "";
                            else
                                requestid = String.valueOf(staffId);
                            populateDta(requestid);
                            btn_close.setVisibility(View.VISIBLE);
                        }
                    } else {
                        resetFilter();
                    }
                }
            });
            dialog.show(getDockActivity().getFragmentManager(), "");
        }

    }

    /**
     * Fetches the current process list for the employee and stores the raw response.
     * PermissionUtil then prepares the grouped data that populateDta reads, and the filter names
     * are cleared so the next load rebuilds them. Both result dialogs hide the action bar and call
     * resetFilter on OK, which reloads the screen. On failure the loader only stops; no dialog
     * appears, and the error message passed in is never shown.
     */
    private void getWorkflowDataForPermission(String strEmpid, final boolean taskResultFail, final String errorMessage) {
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").getEmployeeProcessListForPermission(new BeanWorkflowEmployeeProcess(strEmpid, "", true), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                WorkflowProcessListWebResponse objWorkflowProcessList = gson.fromJson(gson.toJson(o), WorkflowProcessListWebResponse.class);
                // Stored before the prepare step, which receives prefHelper rather than the parsed
                // response.
                prefHelper.putWorkflowPermissionList(objWorkflowProcessList);

                try {

                    PermissionUtil.prepareWorkFlowListForPermissionAndJustification(prefHelper);
                    // Emptying the names lets the next populateDta rebuild them from the refreshed
                    // data, so staff whose requests are gone drop out of the filter.
                    filterStaffNameList.clear();

                    loadingFinished();
                } catch (Exception e) {
                    loadingFinished();
                    e.printStackTrace();
                }
                // Some tasks failed: the kept error message is shown instead of the general
                // success text.
                if (taskResultFail) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    builder.setTitle(getResources().getString(R.string.workflow));
                    builder.setMessage(errorMessage);
                    builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        public void onClick(@NonNull final DialogInterface dialog, int which) {
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                            resetFilter();
                            dialog.dismiss();
                        }

                    });
                    AlertDialog alert = builder.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();


                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    builder.setTitle(getResources().getString(R.string.workflow));
                    builder.setMessage(getResources().getString(R.string.requestsuccessfull));
                    builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        public void onClick(@NonNull final DialogInterface dialog, int which) {
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                            resetFilter();
                            dialog.dismiss();
                        }

                    });
                    AlertDialog alert = builder.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }

            }


            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
            }
        });
    }

    /**
     * Clears both filter criteria, restores the default label and reloads every staff group.
     * INVISIBLE hides the close button but keeps its space in the layout.
     */
    private void resetFilter() {
        staffId = 0;
        departName = "";
        et_filter_view.setText(getString(R.string.filter));
        populateDta(null);
        btn_close.setVisibility(View.INVISIBLE);
    }
}
