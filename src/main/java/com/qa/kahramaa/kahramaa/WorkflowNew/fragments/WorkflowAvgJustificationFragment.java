/*
 * Shows the supervisor a list of pending average-justification workflow items grouped by staff
 * number, read from cached preferences, and lets them pick whole staff rows, select everything or
 * narrow the list by staff through a filter dialog. Selecting rows turns each of that staff
 * member's items into a ProcessDetails entry in processDetailsArrayList and slides the
 * approve/reject panel into view. Approve or reject sets the approval flag on every entry and
 * posts them in one bulk call. A reply with at least one accepted item reloads the workflow list
 * from the server, rebuilds the cached lists and then repopulates the screen. populateDta is the
 * single place that rebuilds the adapter, the filter list and the selection listeners, so every
 * refresh goes through it.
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
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowAvgJustificationAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BulkRequestWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.FilterStaffListBean;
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

public class WorkflowAvgJustificationFragment extends BaseFragment {
    @InjectView(R.id.et_filter_view)
    private TextView et_filter_view;
    @InjectView(R.id.attendance_list)
    RecyclerView attendance_list;
    @InjectView(R.id.empty)
    TextView empty;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.tv_select_all)
    private TextView tv_select_all;
    @InjectView(R.id.tv_selected_count)
    private TextView tv_selected_count;
    @InjectView(R.id.cb_select_all)
    private CheckBox cb_select_all;
    @InjectView(R.id.ll_filter_view)
    private LinearLayout ll_filter_view;
    @InjectView(R.id.tv_approve)
    private TextView tv_approve;
    @InjectView(R.id.tv_reject)
    private TextView tv_reject;
    /**
     * Cached permission list read from preferences in populateDta; it only serves as the guard
     * that decides whether there is anything to show.
     */
    private WorkflowProcessListWebResponse workFlowAttendanceList;
    @InjectView(R.id.ll_workflow)
    private RelativeLayout ll_workflow;
    @InjectView(R.id.selectall_layout)
    private LinearLayout selectall_layout;
    /**
     * Argument keys shared by newInstance and the lifecycle methods that read the values back.
     */
    public static String EID = "eId";
    public static String POS = "position";
    private LinearLayoutManager linearLayoutManager;
    /**
     * Entries that the next approve or reject sends; filled by row checks, by select-all or by the
     * adapter's submit callback, and cleared on each repopulate.
     */
    private ArrayList<ProcessDetails> processDetailsArrayList;
    private WorkFlowAvgJustificationAdapter workFlowAvgJustificationAdapter;
    /**
     * Position passed through newInstance and read back in onViewCreated.
     */
    int itemPosition;
    @InjectView(R.id.btn_close)
    private ImageView btn_close;

    /**
     * Slide animations for the approve/reject panel ll_workflow, played whenever the selection
     * goes from empty to non-empty or back.
     */
    Animation slideUp, slideDown;
    /**
     * processType is placed in the bulk bean built by approveRequest and rejectRequest; employeeId
     * is filled from the arguments in onCreate.
     */
    String processType = "H", employeeId = "";
    /**
     * Map from staff number to that staff member's justification items, as loaded and sorted in
     * populateDta; the adapter renders it, and the listeners flip the check status of its items in
     * place.
     */
    HashMap<String, List<WfJustificationDetails>> listDataChild;
    List<WfPermissionDetails> wfPermissionDetailsArray;

    /**
     * Packs the employee id under EID and the position under POS. onCreate reads EID and
     * onViewCreated reads POS, so a fragment created without this factory has no arguments to
     * read.
     */
    public static WorkflowAvgJustificationFragment newInstance(String eId, int position) {
        WorkflowAvgJustificationFragment f = new WorkflowAvgJustificationFragment();
        Bundle args = new Bundle();
        args.putString(EID, eId);
        args.putInt(POS, position);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout provides every view injected through InjectView above.
        View view = inflater.inflate(R.layout.fragment_workflow_permission_new, null);
        return view;
    }

    /**
     * Sets up the title bar and the list, then loads data. filterStaffNameList is cleared first
     * because populateDta only rebuilds the filter choices when that list is empty, so a fresh
     * view always gets them from the full data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.average_justification_title));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Reads the position stored by newInstance; getArguments() must not be null here.
        itemPosition = this.getArguments().getInt(POS);
        slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);
        linearLayoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setHasFixedSize(true);
        attendance_list.setLayoutManager(linearLayoutManager);
        processDetailsArrayList = new ArrayList<ProcessDetails>();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setLayoutManager(layoutManager);
        attendance_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));
        attendance_list.setItemAnimator(new DefaultItemAnimator());
        // Emptying the filter choices forces the next populateDta call to rebuild them from every
        // staff number in the cached map.
        filterStaffNameList.clear();
        populateDta(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the whole list. A null or empty staffNumber shows every staff member; a non-empty
     * one narrows the map to that single key. For example, populateDta("1234") leaves only the
     * entry for "1234" in listDataChild and one row on screen. Missing data or any exception shows
     * the empty state and pops the fragment.
     */
    private void populateDta(String staffNumber) {
        try {
            // Only the presence of requests in the cached permission list is checked; the rows
            // themselves come from the average-justification map below.
            workFlowAttendanceList = prefHelper.getWorkflowPermissionList();
            // Earlier state is cleared so that a repopulate after a filter or a submit starts with
            // no leftover rows or selections.
            if (workFlowAttendanceList != null && workFlowAttendanceList.getData().getRequest().size() > 0) {
                if (listDataChild != null) {
                    listDataChild.clear();
                }
                if (staffNoList != null) {
                    staffNoList.clear();
                }
                if (processDetailsArrayList != null) {
                    processDetailsArrayList.clear();
                }
                // The map is read from preferences again rather than reused, so check states set
                // by a previous listener do not carry over.
                listDataChild = prefHelper.getAverageJustificationListLatest();
                // Sorted by PermissionUtil before any keys are collected, so staffNoList and the
                // adapter follow the sorted key order.
                listDataChild = PermissionUtil.sortJustificationByComparator(listDataChild, true);
                if (listDataChild.keySet() != null) {
                    // Filter choices are built only when the list is empty, so they keep every
                    // staff number from the first unfiltered load even while a staff filter is
                    // active. The name comes from the first item in that staff member's list.
                    if (filterStaffNameList.size() == 0) {
                        for (String strStaffNo : listDataChild.keySet()) {
                            FilterStaffListBean filterStaffListBean = new FilterStaffListBean(strStaffNo, prefHelper.getAverageJustificationListLatest().get(strStaffNo).get(0).getEmployeeName());
                            filterStaffNameList.add(filterStaffListBean);
                        }
                    }
                }
                // TextUtils.isEmpty treats both null and "" as no filter, so a department-only
                // filter, which passes "", still shows every staff member.
                if (!TextUtils.isEmpty(staffNumber)) {
                    if (listDataChild != null) {
                        listDataChild.clear();
                    }
                    // The narrowed entry is fetched straight from preferences because the local
                    // map has just been cleared.
                    listDataChild.put(staffNumber, prefHelper.getAverageJustificationListLatest().get(staffNumber));
                }
                // staffNoList holds the row order the adapter shows; adapter positions index into
                // it.
                for (String key : listDataChild.keySet()) {
                    staffNoList.add(key);
                }
                // With no staff rows left there is nothing to act on, so the fragment closes
                // itself instead of showing an empty screen.
                if (staffNoList != null && staffNoList.size() < 1) {
                    getDockActivity().popFragment();
                    return;
                }
                // Positions of the currently checked staff rows. It is local to this call, so
                // every repopulate starts a new, empty selection that is shared only by the
                // listeners created below.
                final List<Integer> staffNoPositionList = new ArrayList<>();
                // A new adapter is built on each call around the same staffNoList object and the
                // freshly loaded map.
                workFlowAvgJustificationAdapter = new WorkFlowAvgJustificationAdapter(getDockActivity(), staffNoList, listDataChild);
                attendance_list.setAdapter(workFlowAvgJustificationAdapter);
                workFlowAvgJustificationAdapter.setOnItemClickListener(new WorkFlowAvgJustificationAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Unchecking select-all first clears any bulk selection through its
                        // listener, then the details screen for the tapped staff number opens.
                        cb_select_all.setChecked(false);
                        getDockActivity().addDockableFragment(WorkflowAverageJustificationDetailsFragment.newInstance(
                                staffNoList.get(position), position));
                    }

                    @Override
                    public void onItemChecked(int position, boolean isChecked) {
                        // Checking a row adds one ProcessDetails per item of that staff member,
                        // with the approval flag set to true, and marks each item checked.
                        // Unchecking removes the entries whose task id matches one of that staff
                        // member's items.
                        if (isChecked) {
                            String strEmpUserName = prefHelper.getEmpUserCredential().getUsername();
                            for (int i = 0; i < listDataChild.get(staffNoList.get(position)).size(); i++) {
                                // Step name, task id and incident number are trimmed; the request
                                // id is turned into a string by concatenating it with "".
                                ProcessDetails processDetails = new ProcessDetails(strEmpUserName, true, listDataChild.get(staffNoList.get(position)).get(i).getStepName().trim(), "", "",
                                        listDataChild.get(staffNoList.get(position)).get(i).getTaskId().trim(),
                                        listDataChild.get(staffNoList.get(position)).get(i).getIncidentNo().trim(), listDataChild.get(staffNoList.get(position)).get(i).getRequestID() + "");
                                processDetailsArrayList.add(processDetails);
                                listDataChild.get(staffNoList.get(position)).get(i).setCheckStatus(true);

                            }
                            // The count shown on screen is the number of checked staff rows, not
                            // the number of items added above.
                            staffNoPositionList.add(position);
                        } else {
                            if (processDetailsArrayList.size() > 0) {
                                for (int i = 0; i < processDetailsArrayList.size(); i++) {

                                    for (int k = 0; k < listDataChild.get(staffNoList.get(position)).size(); k++) {
                                        if (listDataChild.get(staffNoList.get(position)).get(k).getTaskId().trim().
                                                equals(processDetailsArrayList.get(i).getStrTaskID())) {
                                            processDetailsArrayList.remove(i);
                                            listDataChild.get(staffNoList.get(position)).get(k).setCheckStatus(false);
                                        }
                                    }

                                }
                            }
                            // Drops the unchecked position from the tracked selection.
                            for (int i = 0; i < staffNoPositionList.size(); i++) {
                                if (position == staffNoPositionList.get(i))
                                    staffNoPositionList.remove(i);
                            }
                        }
                        // When every row is checked, select-all turns on, and its listener
                        // rebuilds the full selection. For example, with 3 rows and positions 0, 1
                        // and 2 checked, the sizes match and the box is checked.
                        if (staffNoPositionList.size() > 0) {
                            if (staffNoPositionList.size() == staffNoList.size()) {
                                cb_select_all.setChecked(true);
                            } else if (cb_select_all.isChecked()) {
                                // selectAllSilent makes the select-all listener return early, so
                                // unchecking the box here only updates its look and keeps the rows
                                // that are still selected.
                                selectAllSilent = true;
                                cb_select_all.setChecked(false);
                                selectAllSilent = false;
                            }
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            // With nothing selected, this call does reach the select-all listener,
                            // which clears both selection lists again and hides the panel.
                            cb_select_all.setChecked(false);
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                        }
                        // Example: two checked staff rows show "2" followed by the localized
                        // selected text.
                        tv_selected_count.setText(staffNoPositionList.size() + " " + getString(R.string.selected));
                    }
                });
                // The adapter can hand over its own list of selected entries; that list replaces
                // processDetailsArrayList as the set to submit, and its size decides whether the
                // panel shows.
                workFlowAvgJustificationAdapter.setOnSubmitActionListener(new ICallbackWorkFlowPermission() {
                    @Override
                    public void messageReceived(ArrayList<ProcessDetails> processDetails) {
                        if (processDetails.size() > 0) {
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                        }
                        // The field now points at the adapter's list object, not a copy, so later
                        // clears in this fragment also empty that list.
                        processDetailsArrayList = processDetails;
                    }
                });
                // Select-all rebuilds the selection from scratch: checked adds an entry for every
                // item of every staff row, unchecked clears every item's check status and both
                // selection lists.
                cb_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Set only while onItemChecked unchecks the box itself; see the
                        // selectAllSilent field.
                        if (selectAllSilent) return;
                        if (isChecked) {
                            tv_selected_count.setText(staffNoList.size() + " " + getString(R.string.selected));
                            // Cleared before rebuilding so entries from earlier single-row checks
                            // are not added twice.
                            processDetailsArrayList.clear();
                            staffNoPositionList.clear();
                            for (int i = 0; i < staffNoList.size(); i++) {
                                List<WfJustificationDetails> wfAverageJustificationDetailsArray = listDataChild.get(staffNoList.get(i));
                                for (int k = 0; k < wfAverageJustificationDetailsArray.size(); k++) {
                                    wfAverageJustificationDetailsArray.get(k).setCheckStatus(true);
                                    String strEmpUserName = prefHelper.getEmpUserCredential().getUsername();
                                    ProcessDetails processDetails = new ProcessDetails(strEmpUserName, true, wfAverageJustificationDetailsArray.get(k).getStepName().trim(), "", "",
                                            wfAverageJustificationDetailsArray.get(k).getTaskId().trim(), wfAverageJustificationDetailsArray.get(k).getIncidentNo().trim(), wfAverageJustificationDetailsArray.get(k).getRequestID() + "");
                                    processDetailsArrayList.add(processDetails);
                                }
                                staffNoPositionList.add(i);
                            }
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            // Unchecking resets the check status stored in the map, so the adapter
                            // draws every row as unchecked after setNewList.
                            for (int i = 0; i < staffNoList.size(); i++) {
                                List<WfJustificationDetails> wfAverageJustificationDetailsArray = listDataChild.get(staffNoList.get(i));
                                for (int k = 0; k < wfAverageJustificationDetailsArray.size(); k++) {
                                    wfAverageJustificationDetailsArray.get(k).setCheckStatus(false);
                                }
                            }
                            processDetailsArrayList.clear();
                            staffNoPositionList.clear();
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                            tv_selected_count.setText("0" + " " + getString(R.string.selected));
                        }
                        // Pushes the updated check states to the adapter in either branch.
                        workFlowAvgJustificationAdapter.setNewList(staffNoList, listDataChild);

                    }
                });
                // Shows the number of selected entries, which is zero right after the clear at the
                // top of this method.
                tv_selected_count.setText(processDetailsArrayList.size() + " " + getString(R.string.selected));
                // staffNoList is not empty at this point because an empty list already popped the
                // fragment above.
                if (staffNoList.size() > 0) {
                    empty.setVisibility(View.GONE);
                    selectall_layout.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                    selectall_layout.setVisibility(View.GONE);
                }
            } else {
                // No cached requests: the filter bar is hidden and the fragment closes.
                empty.setVisibility(View.VISIBLE);
                selectall_layout.setVisibility(View.GONE);
                ll_filter_view.setVisibility(View.GONE);
                getDockActivity().popFragment();
            }
        } catch (Exception e) {
            // Any exception in the steps above, such as a missing entry for a staff number, ends
            // here with the same empty state and pop.
            empty.setVisibility(View.VISIBLE);
            selectall_layout.setVisibility(View.GONE);
            ll_filter_view.setVisibility(View.GONE);
            getDockActivity().popFragment();
        }
    }

    /**
     * Reads back the employee id that newInstance stored with putString; the cast relies on that
     * value being a String.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        employeeId = (String) getArguments().getSerializable(EID);
    }

    /**
     * Routes clicks on the filter bar, the panel, both action buttons and the close icon to
     * onClick below.
     */
    @Override
    protected void setListeners() {
        ll_filter_view.setOnClickListener(this);
        ll_workflow.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    /**
     * Filter, approve and reject each open a dialog; close clears the filter.
     * Activity.runOnUiThread runs the action at once when called from the UI thread, which is
     * where click callbacks arrive.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_filter_view:
                this.getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSearchFilter();
                    }
                });
                break;
            case R.id.btn_close:
                // Resets the staff and department filter and reloads the full list, then restores
                // the filter label and hides the close icon.
                populateDta(null);
                staffId = 0;
                departName = "";
                btn_close.setVisibility(View.INVISIBLE);
                et_filter_view.setText(getString(R.string.filter));
                break;
            case R.id.tv_approve:
                this.getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        approveRequest();
                    }
                });
                break;
            case R.id.tv_reject:
                this.getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rejectRequest();
                    }
                });
                break;
        }
    }

    /**
     * Asks for confirmation before approving; nothing is sent unless the positive button is
     * pressed.
     */
    private void approveRequest() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        final String strPositiveButton = getString(R.string.dialog_ok);
        final String strNegativeButton = getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_approval_heading));
        builder.setMessage(getString(R.string.leave_accept_msg));
        builder.setPositiveButton(strPositiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Every selected entry is sent with the same decision, so the whole batch is
                // approved together.
                for (int i = 0; i < processDetailsArrayList.size(); i++) {
                    processDetailsArrayList.get(i).setApprovalFlag(true);
                }
                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(
                        processDetailsArrayList, processType);
                // Approval sets the approval flag back to true on every selected item before
                // sending them.
                leaveSubmit(workFlowProcessListBulkBean, "Approved");
            }
        });
        builder.setNegativeButton(strNegativeButton,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        // With outside touches ignored, the user has to choose one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same confirmation flow as approveRequest, except that every selected entry gets the approval
     * flag false.
     */
    private void rejectRequest() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        final String strPositiveButton = getString(R.string.dialog_ok);
        final String strNegativeButton = getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_rejection_heading));
        builder.setMessage(getString(R.string.leave_reject_msg));
        builder.setPositiveButton(strPositiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                for (int i = 0; i < processDetailsArrayList.size(); i++) {
                    processDetailsArrayList.get(i).setApprovalFlag(false);
                }
                // Built from the shared selection list with the fragment's processType.
                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(
                        processDetailsArrayList, processType);
                leaveSubmit(workFlowProcessListBulkBean, "Disapproved");
            }
        });
        builder.setNegativeButton(strNegativeButton,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Posts the selected entries in one bulk call while the loader is shown. The request reuses
     * only the process details of wfBean and always sends "J" as the process type. Each path in
     * the callbacks calls loadingFinished, either directly or inside getWorkflowDataForPermission.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean wfBean, String status) {
        loadingStarted();
        // Each submission creates its own service instance from the factory, passing empty strings
        // for its two extra arguments.
        final WebServiceEmployee empPermissionService =
                WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        empPermissionService.submitMobileSupervisorApprovals(new WorkFlowProcessListBulkBean(
                        wfBean.getProcessDetails(), "J"),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        String errorCode, msg = "";
                        Gson gson = new Gson();
                        boolean statusWO = false, statusIn = false;
                        // Gson turns the untyped reply back into JSON and parses that into
                        // BulkRequestWebResponse, because Retrofit hands over a plain Object here.
                        BulkRequestWebResponse requestResponse = gson.fromJson(gson.toJson(o), BulkRequestWebResponse.class);
                        try {
                            // A null reply or an empty data list is treated as an unsuccessful
                            // request and falls through to the snackbar.
                            if (requestResponse != null && requestResponse.getData().size() > 0) {
                                errorCode = requestResponse.getErrorCode();
                                // Parsing through Double accepts both "0" and "0.0": "0.0" becomes
                                // 0.0 and then the int 0. A null or non-numeric code throws and is
                                // caught below.
                                Integer code = Double.valueOf(Double.parseDouble(errorCode)).intValue();
                                if (code == 0) {
                                    // Each result with status "-1" counts as a failure and keeps
                                    // its message, so the last failing message wins; any other
                                    // status counts as accepted.
                                    for (int i = 0; i < requestResponse.getData().size(); i++) {
                                        if (requestResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                            msg = requestResponse.getData().get(i).getMessage();
                                            statusWO = true;
                                        } else {
                                            statusIn = true;
                                        }
                                    }
                                    // If any item was accepted, the workflow list is reloaded; the
                                    // failure flag and message go along so a partial failure can
                                    // still be reported after the reload.
                                    if (statusIn) {
                                        // success
                                        getWorkflowDataForPermission(prefHelper.getEmpId(), statusWO, msg);
                                    } else if (statusWO) {
                                        // failed
                                        loadingFinished();
                                        // Every item failed, so the last failure message is shown
                                        // and the list stays as it is.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                        builder.setTitle(getResources().getString(R.string.workflow));
                                        builder.setMessage(msg);
                                        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    } else {
                                        // Removes from the cached attendance list each item in
                                        // groups named "P" whose task id matches a result without
                                        // status "-1", then drops any group left with no items.
                                        WorkflowProcessListWebResponse wfResponse = getDockActivity().prefHelper.getWorkflowAttendanceList();
                                        if (wfResponse != null) {
                                            if (wfResponse.getData().getRequest().size() > 0) {
                                                for (int i = 0; i < requestResponse.getData().size(); i++) {
                                                    for (int j = 0; j < wfResponse.getData().getRequest().size(); j++) {
                                                        if (wfResponse.getData().getRequest().get(j).getRequestName().equalsIgnoreCase("P")) {
                                                            for (int k = 0; k < wfResponse.getData().getRequest().get(j).getRequest().size(); k++) {
                                                                if (!requestResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                                                    if (requestResponse.getData().get(i).getTaskId().trim().equalsIgnoreCase(wfResponse.getData().getRequest().get(j).getRequest().get(k).getTaskID().trim()))
                                                                        wfResponse.getData().getRequest().get(j).getRequest().remove(k);
                                                                }
                                                            }
                                                            if (wfResponse.getData().getRequest().get(j).getRequest().size() == 0) {
                                                                wfResponse.getData().getRequest().remove(j);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The pruned list is written back, or null when no cached
                                        // list was present.
                                        getDockActivity().prefHelper.
                                                putWorkflowAttendanceList(wfResponse);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                                                R.style.CustomDialogTheme);
                                        builder.setTitle(getResources().getString(R.string.permission_title_dashboard));
                                        builder.setMessage(getResources().getString(R.string.success));
                                        builder.setPositiveButton(getString(R.string.dialog_ok),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // Closing the success dialog leaves this screen.
                                                        getDockActivity().popFragment();
                                                    }
                                                });
                                        AlertDialog dialog = builder.create();
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                } else {
                                    // A non-zero error code shows the server's message, choosing
                                    // getENErrorMessage when the app language is "en" and
                                    // getARErrorMessage otherwise.
                                    loadingFinished();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    final String strPositiveButton = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.workflow));
                                    builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? requestResponse.getENErrorMessage() : requestResponse.getARErrorMessage());
                                    builder.setPositiveButton(strPositiveButton, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            } else {
                                // Empty reply: the loader is hidden and a generic failure snackbar
                                // is shown.
                                loadingFinished();
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        } catch (Exception e) {
                            // Any parsing or lookup exception in the reply handling ends with the
                            // same generic snackbar.
                            loadingFinished();
                            UIHelper.showSnackBar(coordinatorLayout,
                                    getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network or HTTP failure: the loader is hidden and the selection is kept,
                        // so the user can try again.
                        loadingFinished();
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                });
    }

    /**
     * Final so that the adapter and the anonymous listeners keep the same list object, which
     * populateDta clears and refills in place.
     */
    final List<String> staffNoList = new ArrayList<>();
    /**
     * Choices given to the filter dialog; built by populateDta only when empty and cleared again
     * after a successful submit.
     */
    final List<FilterStaffListBean> filterStaffNameList = new ArrayList<>();
    /**
     * Staff number chosen in the filter; 0 means no staff filter.
     */
    int staffId = 0;
    /**
     * Department chosen in the filter; an empty string means none.
     */
    String departName = "";
    /**
     * True only for the moment onItemChecked unchecks select-all without clearing the other
     * selections.
     */
    private boolean selectAllSilent = false;

    /**
     * Opens the staff/department filter and applies its result. The dialog returns
     * "staff:department", with the literal "null" for a part that was not chosen. For example,
     * "null:Sales" gives staffId 0 and departName "Sales", so the label shows "Sales" and
     * populateDta("") reloads the full list.
     */
    private void showSearchFilter() {
        WorkflowPermissionFilterDialog wfFilterDialog = new WorkflowPermissionFilterDialog(getDockActivity(),
                filterStaffNameList, null, 0);
        // The listener and show call run only while the newly built dialog is not already visible.
        if (!wfFilterDialog.isVisible()) {
            wfFilterDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String messageCode) {
                    if (!messageCode.isEmpty()) {
                        // The first part is a staff name and the second a department; both parts
                        // are required by the index reads below.
                        String[] strSubmitArray = messageCode.split(":");
                        if (strSubmitArray[0].equalsIgnoreCase("null")) {
                            staffId = 0;
                        } else {
                            // The chosen name is mapped back to its staff number, compared
                            // ignoring case; if several names match, the last one wins.
                            for (int i = 0; i < filterStaffNameList.size(); i++) {
                                if (filterStaffNameList.get(i).getStaffName().equalsIgnoreCase(strSubmitArray[0])) {
                                    staffId = Integer.parseInt(filterStaffNameList.get(i).getStaffNo());
                                }
                            }
                        }
                        // The literal "null" stands for no department.
                        if (strSubmitArray[1].equalsIgnoreCase("null")) {
                            departName = "";
                        } else {
                            departName = strSubmitArray[1];
                        }
                        // Neither filter set: this behaves like the close icon, reloading
                        // everything and restoring the filter label.
                        if (staffId == 0 && departName.isEmpty()) {
                            staffId = 0;
                            departName = "";
                            et_filter_view.setText(getString(R.string.filter));
                            populateDta(null);
                            btn_close.setVisibility(View.INVISIBLE);
                        } else {
                            // The label shows the staff name or the department. When both are set,
                            // the label is left unchanged.
                            if (staffId != 0 && departName.isEmpty()) {
                                et_filter_view.setText(strSubmitArray[0]);
                            } else if (staffId == 0 && !departName.isEmpty()) {
                                et_filter_view.setText(departName);
                            }
                            // The staff number goes back through String.valueOf, so populateDta
                            // looks up the key in its plain integer form.
                            populateDta(staffId == 0 ? "" : String.valueOf(staffId));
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
            wfFilterDialog.show(getDockActivity().getFragmentManager(), "");
        }
    }

    /**
     * Reloads the supervisor's workflow list after an accepted submission. The new list is stored
     * in preferences, PermissionUtil rebuilds the derived lists from it, and after the result
     * dialog populateDta redraws the screen from the refreshed cache.
     */
    private void getWorkflowDataForPermission(String strEmpNo, final boolean statusFailed, final String failureMsg) {
        final WebServiceEmployee empRequestService = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        // The bean carries the employee number, an empty string and true.
        empRequestService.getEmployeeProcessListForPermission(new BeanWorkflowEmployeeProcess(strEmpNo, "", true),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        // Converted through JSON in the same way as the submit reply in
                        // leaveSubmit.
                        WorkflowProcessListWebResponse workFlowAttendanceList =
                                gson.fromJson(gson.toJson(o), WorkflowProcessListWebResponse.class);
                        // Stored before preparation because PermissionUtil reads its input from
                        // prefHelper.
                        prefHelper.putWorkflowPermissionList(workFlowAttendanceList);
                        try {
                            PermissionUtil.prepareWorkFlowListForPermissionAndJustification(prefHelper);
                            // Emptying the filter choices makes the next populateDta rebuild them
                            // from the refreshed data.
                            filterStaffNameList.clear();
                            loadingFinished();
                        } catch (Exception e) {
                            loadingFinished();
                            e.printStackTrace();
                        }
                        // A partial failure shows the failing item's message; otherwise a general
                        // success message is shown. Both dialogs hide the panel and repopulate
                        // when OK is pressed.
                        if (statusFailed) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.workflow));
                            builder.setMessage(failureMsg);
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ll_workflow.startAnimation(slideDown);
                                    ll_workflow.setVisibility(View.GONE);
                                    // Repopulating also clears processDetailsArrayList and the row
                                    // selection, so nothing that was already sent stays selected.
                                    populateDta(null);
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.workflow));
                            builder.setMessage(getResources().getString(R.string.requestsuccessfull));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ll_workflow.startAnimation(slideDown);
                                    ll_workflow.setVisibility(View.GONE);
                                    populateDta(null);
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
                        // On a failed reload only the loader is hidden: no dialog appears and the
                        // list on screen is not refreshed.
                        loadingFinished();
                    }
                });
    }
}
