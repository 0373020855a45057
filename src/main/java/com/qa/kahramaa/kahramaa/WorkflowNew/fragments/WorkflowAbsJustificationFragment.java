/*
 * Shows pending absence-justification requests cached in preferences, grouped by staff number, and
 * lets a supervisor tick whole employees or all of them and then approve or reject the ticked
 * tasks in bulk. populateDta reads the cached lists and builds the adapter. It also wires the
 * item, submit and select-all listeners, which keep processDetailsArrayList (the shared list of
 * task entries to send) in step with the check state stored on each WfJustificationDetails.
 * Approve and reject first ask for confirmation, then set the approval flag on every entry and
 * hand the list to leaveSubmit. When any item passes, getWorkflowDataForPermission refetches and
 * re-caches the lists and then calls populateDta again. The filter dialog narrows the rows by
 * calling populateDta with a single staff number.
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
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowAbsJustificationAdapter;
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
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class WorkflowAbsJustificationFragment extends BaseFragment {
    /**
     * Passed as the process type of the bulk bean that approveRequest and rejectRequest build
     * before calling leaveSubmit.
     */
    String processType = "H";
    /**
     * Staff numbers shown as adapter rows, in the key order of listDataChild; adapter row
     * positions index into this list. It is final, so the listeners created in populateDta keep
     * pointing at the same object after it is cleared and refilled.
     */
    final List<String> staffNoList = new ArrayList<>();
    /**
     * Staff number and name pairs offered by the filter dialog. populateDta fills it only while it
     * is empty, so it keeps the full set of names while a filter is active. It is cleared again
     * after a successful resubmit reload.
     */
    final List<FilterStaffListBean> filterStaffNameList = new ArrayList<>();
    /**
     * Maps each staff number to that employee's pending justification entries; the check status
     * set on these entries is what the adapter displays.
     */
    HashMap<String, List<WfJustificationDetails>> listDataChild;
    Animation slideUp, slideDown;
    /**
     * staffId 0 means no staff filter is active, and departName "" means no department filter is
     * active.
     */
    int staffId = 0;
    String departName = "";
    /**
     * Raised while onItemChecked unticks the select-all box, so that box's listener returns early
     * instead of unchecking every row.
     */
    private boolean selectAllSilent = false;
    @InjectView(R.id.ll_workflow)
    private RelativeLayout ll_workflow;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.cb_select_all)
    private CheckBox cb_select_all;
    @InjectView(R.id.selectall_layout)
    private LinearLayout selectall_layout;
    @InjectView(R.id.attendance_list)
    RecyclerView attendance_list;
    @InjectView(R.id.et_filter_view)
    private TextView et_filter_view;
    @InjectView(R.id.ll_filter_view)
    private LinearLayout ll_filter_view;
    @InjectView(R.id.tv_select_all)
    private TextView tv_select_all;
    @InjectView(R.id.tv_selected_count)
    private TextView tv_selected_count;
    @InjectView(R.id.tv_approve)
    private TextView tv_approve;
    @InjectView(R.id.tv_reject)
    private TextView tv_reject;
    @InjectView(R.id.btn_close)
    private ImageView btn_close;
    private WorkFlowAbsJustificationAdapter workFlowAbsJustificationAdapter;
    private WorkflowPendingAdapterNew mAdapter;
    List<WfPermissionDetails> wfPermissionDetailsArray;
    @InjectView(R.id.empty)
    TextView empty;
    /**
     * Entries to submit, one per checked task. The item and select-all listeners build it here,
     * and the adapter's submit callback may replace it with its own list.
     */
    private ArrayList<ProcessDetails> processDetailsArrayList;
    /**
     * Argument keys used by newInstance to store the list position and employee id in the bundle.
     */
    public static String POS = "position";
    public static String EID = "eId";
    int itemPosition;
    private WorkflowProcessListWebResponse workFlowAttendanceList;

    /**
     * Puts the employee id and list position into the arguments bundle; onCreate and onViewCreated
     * read them back, so the fragment must be created through this method or given the same keys.
     */
    public static WorkflowAbsJustificationFragment newInstance(String eID, int pos) {
        WorkflowAbsJustificationFragment frag = new WorkflowAbsJustificationFragment();
        Bundle args = new Bundle();
        args.putString(EID, eID);
        args.putInt(POS, pos);
        frag.setArguments(args);
        return frag;
    }

    private LinearLayoutManager linearLayoutManager;
    String employeeId = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not resolved against
        // the container.
        View rootView = inflater.inflate(R.layout.fragment_workflow_permission_new, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared title bar is reconfigured for this screen: shown with the
        // absence-justification subheading and a back button, and with the header image, settings
        // button and footer hidden.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.absent_justification_title));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // The list position passed to newInstance is kept in itemPosition.
        itemPosition = getArguments().getInt(POS);
        // slideUp and slideDown are played whenever the approve/reject panel ll_workflow is shown
        // or hidden.
        slideUp = AnimationUtils.loadAnimation(getDockActivity(),
                R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(),
                R.anim.slide_down);
        linearLayoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setHasFixedSize(true);
        attendance_list.setLayoutManager(linearLayoutManager);
        // Initialize arrayList
        processDetailsArrayList = new ArrayList<>();
        // A second layout manager is set on the same list and replaces the one set a few lines
        // above, so this is the one the list uses.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getDockActivity());
        attendance_list.setLayoutManager(layoutManager);
        attendance_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));
        attendance_list.setItemAnimator(new DefaultItemAnimator());
        // Cleared so that the first populateDta call rebuilds the filter names from the current
        // cache.
        filterStaffNameList.clear();
        // A null id means no staff filter, so every cached employee is shown.
        populateDta(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A null or empty employeeID shows every employee; any other id restricts the rows to that one
     * key. If the permission list is missing or empty, or any step throws, the empty state is
     * shown and the fragment pops itself.
     */
    private void populateDta(String employeeID) {
        try {
            // The permission list only gates whether there is anything to show; the rows
            // themselves come from the absent-justification cache read below.
            workFlowAttendanceList = prefHelper.getWorkflowPermissionList();
            if (workFlowAttendanceList != null && workFlowAttendanceList.getData().getRequest().size() > 0) {
                // Old rows, staff numbers and pending submit entries are dropped first, so a
                // reload never carries over an earlier selection.
                if (listDataChild != null)
                    listDataChild.clear();
                if (staffNoList != null)
                    staffNoList.clear();
                if (processDetailsArrayList != null)
                    processDetailsArrayList.clear();
                // The cached map replaces listDataChild and is then reordered by
                // PermissionUtil.sortJustificationByComparator with the flag true.
                listDataChild = prefHelper.getAbsentJustificationListLatest();
                listDataChild = PermissionUtil.sortJustificationByComparator(listDataChild, true);
                if (listDataChild.keySet() != null) {
                    if (filterStaffNameList.size() == 0) {
                        for (String employeeNo : listDataChild.keySet()) {
                            // Each name is taken from the first entry of that staff number's list.
                            // An empty list makes get(0) throw, which sends control to the catch
                            // block and closes the screen.
                            filterStaffNameList.add(new FilterStaffListBean(employeeNo,
                                    prefHelper.getAbsentJustificationListLatest().get(employeeNo).get(0).getEmployeeName()));
                        }
                    }
                }
                // A filter id clears the map and keeps only that employee's entries. An id missing
                // from the cache is stored with a null value.
                if (!TextUtils.isEmpty(employeeID)) {
                    if (listDataChild != null)
                        listDataChild.clear();
                    listDataChild.put(employeeID, prefHelper.getAbsentJustificationListLatest().get(employeeID));
                }
                // staffNoList is refilled from the map keys, so row order follows the map's
                // iteration order.
                staffNoList.addAll(listDataChild.keySet());

                // When no employee is left, for example after every request has been handled, the
                // screen closes instead of showing an empty list.
                if (staffNoList != null && staffNoList.size() < 1) {
                    getDockActivity().popFragment();
                    return;
                }
                // Row positions whose tasks are all ticked. The listeners below capture this list,
                // and each populateDta call creates a new one, so the selection count starts over
                // on every reload.
                final List<Integer> positionlist = new ArrayList();
                // The adapter receives the same list and map objects, so the check status changed
                // in the listeners here is what it draws.
                workFlowAbsJustificationAdapter = new WorkFlowAbsJustificationAdapter(getDockActivity(), staffNoList, listDataChild);
                attendance_list.setAdapter(workFlowAbsJustificationAdapter);
                workFlowAbsJustificationAdapter.setOnItemClickListener(new WorkFlowAbsJustificationAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // If select-all was ticked, this fires its listener, which unticks every
                        // row and empties the submit list before the detail screen opens.
                        cb_select_all.setChecked(false);
                        // Opens the per-employee screen for the tapped row's staff number.
                        getDockActivity().addDockableFragment(WorkflowAbsJustificationIndividual.newInstance(staffNoList.get(position)));
                    }

                    @Override
                    public void onItemChecked(int data, boolean checked) {
                        // Ticking a row adds one ProcessDetails per entry of that employee. Each
                        // entry is built from the username, true, the step name, two empty
                        // strings, the task id, the incident number and the request id as text,
                        // with the string fields trimmed, and the entry is marked checked.
                        if (checked) {
                            String userName =     prefHelper.getEmpUserCredential().getUsername();
                            for (int i = 0; i < listDataChild.get(staffNoList.get(data)).size(); i++) {
                                ProcessDetails processDetails = new ProcessDetails(userName,
                                        true, listDataChild.get(staffNoList.get(data)).get(i).getStepName().trim(),
                                        "", "",
                                        listDataChild.get(staffNoList.get(data)).get(i).getTaskId().trim(),
                                        listDataChild.get(staffNoList.get(data)).get(i).getIncidentNo().trim(),
                                        listDataChild.get(staffNoList.get(data)).get(i).getRequestID() + "");
                                processDetailsArrayList.add(processDetails);
                                listDataChild.get(staffNoList.get(data)).get(i).setCheckStatus(true);
                            }
                            // Example: ticking row 2, whose employee has three entries, adds three
                            // ProcessDetails and records position 2.
                            positionlist.add(data);
                        } else {
                            // Unticking removes every submit entry whose task id equals a trimmed
                            // task id of that row, and clears the check status of the matching
                            // entries.
                            if (processDetailsArrayList.size() > 0) {
                                for (int j = 0; j < processDetailsArrayList.size(); j++) {
                                    for(int k=0 ; k<listDataChild.get(staffNoList.get(data)).size();k++){
                                        if(listDataChild.get(staffNoList.get(data)).get(k).getTaskId().trim().equals(processDetailsArrayList.get(j).getStrTaskID())){
                                            processDetailsArrayList.remove(j);
                                            listDataChild.get(staffNoList.get(data)).get(k).setCheckStatus(false);
                                        }
                                    }
                                }
                            }
                            // The row position is taken out of positionlist so the count and the
                            // select-all state reflect the rows that are still ticked.
                            for (int i = 0; i < positionlist.size(); i++) {
                                if (data == positionlist.get(i))
                                    positionlist.remove(i);
                            }
                        }
                        // Example with 3 rows: once all 3 positions are present, select-all is
                        // ticked. With 1 or 2, a ticked select-all box is unticked silently so the
                        // other rows stay ticked.
                        if (positionlist.size() > 0) {
                            // Ticking select-all here runs its listener, which rebuilds
                            // processDetailsArrayList and positionlist from every row.
                            if (positionlist.size() == staffNoList.size())
                                cb_select_all.setChecked(true);
                            else if (cb_select_all.isChecked()) {
                                selectAllSilent = true;
                                cb_select_all.setChecked(false);
                                selectAllSilent = false;
                            }
                            // While at least one row is ticked, the approve/reject panel slides up
                            // and stays visible.
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            // With no rows ticked, select-all is unticked and the panel slides
                            // away.
                            cb_select_all.setChecked(false);
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                        }
                        // The count is the number of ticked employees, not the number of tasks;
                        // for example, 2 employees with 5 tasks show "2".
                        tv_selected_count.setText(positionlist.size() + " " + getString(R.string.selected));
                    }
                });

                /**
                 * Set Submit Listener
                 */
                workFlowAbsJustificationAdapter.setOnSubmitActionListener(new ICallbackWorkFlowPermission() {
                    @Override
                    public void messageReceived(ArrayList<ProcessDetails> detailsArrayList) {
                        // Called by the adapter with its own list of details. The panel is shown
                        // only when that list is non-empty, and positionlist is not changed here.
                        if (detailsArrayList.size() > 0) {
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                        }
                        // From here on, processDetailsArrayList is the adapter's list object, so
                        // the later clear and add calls act on that list.
                        processDetailsArrayList = detailsArrayList;
                    }
                });
                cb_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Skips the listener while onItemChecked is unticking the box itself.
                        if (selectAllSilent) return;
                        if (isChecked) {
                            // With every row selected, the count equals the number of staff
                            // numbers.
                            tv_selected_count.setText(staffNoList.size() + " " + getString(R.string.selected));
                            // Both lists are emptied first so rows that were already ticked are
                            // not added a second time.
                            processDetailsArrayList.clear();
                            positionlist.clear();
                            for (int i = 0; i < staffNoList.size(); i++) {
                                // Every entry of every employee is marked checked and gets a
                                // ProcessDetails built the same way as in onItemChecked.
                                List<WfJustificationDetails> listServerDetails = listDataChild.get(staffNoList.get(i));
                                for (int j = 0; j < listServerDetails.size(); j++) {
                                    listServerDetails.get(j).setCheckStatus(true);
                                    String userName =      prefHelper.getEmpUserCredential().getUsername();
                                    ProcessDetails processDetails = new ProcessDetails(userName,
                                            true, listServerDetails.get(j).getStepName().trim(),
                                            "", "",
                                            listServerDetails.get(j).getTaskId().trim(),
                                            listServerDetails.get(j).getIncidentNo().trim(),
                                            listServerDetails.get(j).getRequestID() + "");
                                    processDetailsArrayList.add(processDetails);
                                }
                                positionlist.add(i);
                            }
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            // Unticking select-all clears the check status of every entry, empties
                            // both selection lists, hides the panel and resets the count to 0.
                            for (int i = 0; i < staffNoList.size(); i++) {
                                List<WfJustificationDetails> listServerDetails = listDataChild.get(staffNoList.get(i));
                                for (int j = 0; j < listServerDetails.size(); j++) {
                                    listServerDetails.get(j).setCheckStatus(false);
                                }
                            }
                            processDetailsArrayList.clear();
                            positionlist.clear();
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                            tv_selected_count.setText("0 " + getString(R.string.selected));
                        }
                        // The same list and map are handed back to the adapter so every row
                        // redraws with its new check state.
                        workFlowAbsJustificationAdapter.setNewList(staffNoList,listDataChild);
                    }
                });
                // processDetailsArrayList was cleared earlier in this method, so the count shows 0
                // after each reload.
                tv_selected_count.setText(processDetailsArrayList.size() + " " + getString(R.string.selected));
                if (staffNoList.size() > 0) {
                    empty.setVisibility(View.GONE);
                    selectall_layout.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                    selectall_layout.setVisibility(View.GONE);
                }
            } else {
                // When no permission requests are cached, the empty state is shown and the screen
                // closes.
                empty.setVisibility(View.VISIBLE);
                selectall_layout.setVisibility(View.GONE);
                ll_filter_view.setVisibility(View.GONE);
                getDockActivity().popFragment();
            }
        } catch (Exception e) {
            // Any exception while reading or building the lists, such as a null getData() or an
            // empty entry list, is handled the same way as having no data.
            empty.setVisibility(View.VISIBLE);
            selectall_layout.setVisibility(View.GONE);
            ll_filter_view.setVisibility(View.GONE);
            getDockActivity().popFragment();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id was stored with putString; getSerializable returns it because String is
        // Serializable.
        employeeId = (String) getArguments().getSerializable(EID);
    }


    @Override
    protected void setListeners() {
        // Every click goes to onClick below. Its switch has no case for ll_workflow, so a tap on
        // the panel itself does nothing more there.
        ll_filter_view.setOnClickListener(this);
        ll_workflow.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdapter.notifyDataSetChanged(true);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Clearing the filter reloads every employee, resets the staff and department
                // filters, hides the close button and restores the default label.
                populateDta(null);
                staffId = 0;
                departName = "";
                btn_close.setVisibility(View.INVISIBLE);
                et_filter_view.setText(getString(R.string.filter));
                break;
            case R.id.ll_filter_view:
                // runOnUiThread runs the action at once when the call is already on the UI thread;
                // otherwise it is queued.
                WorkflowAbsJustificationFragment.this.getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WorkflowAbsJustificationFragment.this.showSearchFilter();
                    }
                });
                break;
            case R.id.tv_approve:
                WorkflowAbsJustificationFragment.this.getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WorkflowAbsJustificationFragment.this.approveRequest();
                    }
                });
                break;
            case R.id.tv_reject:
                WorkflowAbsJustificationFragment.this.getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WorkflowAbsJustificationFragment.this.rejectRequest();
                    }
                });
                break;
        }
    }

    /**
     * Converts density-independent pixels to pixels with the current display metrics. For example,
     * 16 dp at density 2.0 gives 32, and the result is truncated to int.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Asks for confirmation before approving. OK sets the approval flag to true on every selected
     * entry and submits them with processType; Cancel only closes the dialog and keeps the
     * selection. A touch outside the dialog does not close it.
     */
    private void approveRequest() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);


        String positiveText = getString(R.string.dialog_ok);
        String negativeText = getString(android.R.string.cancel);

        builder.setTitle(getString(R.string.leave_approval_heading));
        builder.setMessage(getString(R.string.leave_accept_msg));

        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The flag is set on the shared entries themselves, so a later reject
                        // without a reload would change the same objects.
                        for (int i = 0; i < processDetailsArrayList.size(); i++) {
                            processDetailsArrayList.get(i).setApprovalFlag(true);
                        }
                        WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(
                                WorkflowAbsJustificationFragment.this.processDetailsArrayList, WorkflowAbsJustificationFragment.this.processType);
                        WorkflowAbsJustificationFragment.this.leaveSubmit(workFlowProcessListBulkBean, "Approved");
                    }
                });
        builder.setNegativeButton(negativeText,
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

    /**
     * The same confirmation flow as approveRequest, but OK sets the approval flag to false on
     * every selected entry before submitting.
     */
    private void rejectRequest() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String positiveText = getString(R.string.dialog_ok);
        String negativeText = getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_rejection_heading));
        builder.setMessage(getString(R.string.leave_reject_msg));

        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // An empty selection skips the loop and is still submitted as an empty
                        // list.
                        if (processDetailsArrayList.size() > 0) {
                            for (int i = 0; i < processDetailsArrayList.size(); i++) {
                                processDetailsArrayList.get(i).setApprovalFlag(false);
                            }
                        }
                        WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(
                                processDetailsArrayList, processType);
                        leaveSubmit(workFlowProcessListBulkBean, "Disapproved");
                    }
                });
        builder.setNegativeButton(negativeText,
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

    /**
     * Shows the loading state and posts the selected entries. A null or empty data list, an
     * exception while reading the response, or a network failure ends in a snackbar. A zero error
     * code is checked item by item, and any other code shows the server's error message in a
     * dialog.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean workFlowProcessListBulkBean, final String type) {
        loadingStarted();
        // The request wraps the given bean's process details in a new bean with the process type
        // "A".
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").submitMobileSupervisorApprovals(new WorkFlowProcessListBulkBean(workFlowProcessListBulkBean.getProcessDetails(), "A"), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                // Retrofit returns an untyped object, so it is turned back into JSON and then
                // parsed as BulkRequestWebResponse.
                BulkRequestWebResponse bulkRequestWebResponse = gson.fromJson(gson.toJson(o),
                        BulkRequestWebResponse.class);
                try {
                    // A null response or empty data counts as an unsuccessful request; the loading
                    // state ends and a snackbar is shown.
                    if (bulkRequestWebResponse == null || bulkRequestWebResponse.getData().size() <= 0) {
                        loadingFinished();
                        UIHelper.showSnackBar(coordinatorLayout,
                                getString(R.string.requestunsuccess),
                                Snackbar.LENGTH_LONG,
                                null,
                                null);
                    } else if (Double.valueOf(Double.parseDouble(
                            bulkRequestWebResponse.getErrorCode())).intValue() == 0) {
                        // Reached when errorCode, parsed as a double and truncated, is 0, so "0"
                        // and "0.0" both count as success. A non-numeric code throws and lands in
                        // the catch block.
                        String errMsg = "";
                        boolean isFailed = false;
                        boolean isPass = false;
                        // An item with status "-1" failed; any other status passed. errMsg keeps
                        // the message of the last failed item. For example, statuses "1", "-1",
                        // "1" give isPass and isFailed both true.
                        for (int i = 0; i < bulkRequestWebResponse.getData().size(); i++) {
                            if (bulkRequestWebResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                errMsg = bulkRequestWebResponse.getData().get(i).getMessage();
                                isFailed = true;
                            } else {
                                isPass = true;
                            }
                        }
                        // If any item passed, the lists are refetched, and failures are reported
                        // once that reload finishes; the loading state stays on until then. If
                        // every item failed, the loading state ends and the last error message is
                        // shown while the selection stays as it was.
                        if (isPass)
                            getWorkflowDataForPermission(prefHelper.getEmpId(), isFailed, errMsg);
                        else if (isFailed) {
                            loadingFinished();
                            AlertDialog.Builder builder = new AlertDialog.Builder(WorkflowAbsJustificationFragment.this.getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(WorkflowAbsJustificationFragment.this.getResources().getString(R.string.workflow));
                            builder.setMessage(errMsg);
                            builder.setPositiveButton(WorkflowAbsJustificationFragment.this.getString(R.string.dialog_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        } else {
                            WorkflowProcessListWebResponse workFlowAttendanceList = WorkflowAbsJustificationFragment.this.getDockActivity().prefHelper.getWorkflowAttendanceList();
                            if (workFlowAttendanceList != null && workFlowAttendanceList.getData().getRequest().size() > 0) {
                                for (int i = 0; i < bulkRequestWebResponse.getData().size(); i++) {
                                    for (int j = 0; j < workFlowAttendanceList.getData().getRequest().size(); j++) {
                                        if (workFlowAttendanceList.getData().getRequest().get(j).getRequestName().equalsIgnoreCase("P")) {
                                            for (int k = 0; k < workFlowAttendanceList.getData().getRequest().get(j).getRequest().size(); k++) {
                                                if (!bulkRequestWebResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                                    if (bulkRequestWebResponse.getData().get(i).getTaskId().trim().equalsIgnoreCase(workFlowAttendanceList.getData().getRequest().get(j).getRequest().get(k).getTaskID().trim())) {
                                                        workFlowAttendanceList.getData().getRequest().get(j).getRequest().remove(k);
                                                    }
                                                }
                                            }
                                            if (workFlowAttendanceList.getData().getRequest().get(j).getRequest().size() == 0) {
                                                workFlowAttendanceList.getData().getRequest().remove(j);
                                            }
                                        }
                                    }
                                }
                            }
                            WorkflowAbsJustificationFragment.this.getDockActivity().prefHelper.putWorkflowAttendanceList(workFlowAttendanceList);
                            AlertDialog.Builder builder = new AlertDialog.Builder(WorkflowAbsJustificationFragment.this.getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(WorkflowAbsJustificationFragment.this.getResources().getString(R.string.permission_title_dashboard));
                            builder.setMessage(WorkflowAbsJustificationFragment.this.getResources().getString(R.string.success));
                            builder.setPositiveButton(WorkflowAbsJustificationFragment.this.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    WorkflowAbsJustificationFragment.this.getDockActivity().popFragment();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    } else {
                        // A non-zero error code shows getENErrorMessage when the application
                        // language is "en", and getARErrorMessage for any other language.
                        AlertDialog.Builder builder = new AlertDialog.Builder(WorkflowAbsJustificationFragment.this.getDockActivity(),
                                R.style.CustomDialogTheme);
                        String positiveText = WorkflowAbsJustificationFragment.this.getString(R.string.dialog_ok);
                        loadingFinished();

                        builder.setTitle(WorkflowAbsJustificationFragment.this.getString(R.string.workflow));
                        builder.setMessage(WorkflowAbsJustificationFragment.this.prefHelper.getApplicationLanguage()
                                .equalsIgnoreCase("en") ? bulkRequestWebResponse.getENErrorMessage() : bulkRequestWebResponse.getARErrorMessage());

                        builder.setPositiveButton(positiveText,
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
                } catch (Exception e) {
                    // Covers exceptions thrown while reading the response, such as a null status
                    // or a non-numeric error code.
                    loadingFinished();
                    UIHelper.showSnackBar(coordinatorLayout,
                            getString(R.string.requestunsuccess),
                            Snackbar.LENGTH_LONG,
                            null,
                            null);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP failure leaves the selection unchanged and only shows the
                // unsuccessful-request snackbar.
                loadingFinished();
                UIHelper.showSnackBar(coordinatorLayout,
                        getString(R.string.requestunsuccess),
                        Snackbar.LENGTH_LONG,
                        null,
                        null);
            }
        });
    }

    /*
    Filter Search Option
     */
    private void showSearchFilter() {
        // Opens the filter dialog with the cached staff names. Its callback gets either an empty
        // string or "name:department", where the literal text "null" marks a part that was not
        // chosen.
        WorkflowPermissionFilterDialog newFragment;
        newFragment = new WorkflowPermissionFilterDialog(getDockActivity(), filterStaffNameList, null, 0);
        // A newly constructed dialog fragment has not been added yet, so isVisible is false and
        // the dialog is shown on every call.
        if (!newFragment.isVisible()) {
            newFragment.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String filterSearchString) {
                    if (!filterSearchString.isEmpty()) {
                        // Example: "X:null" means staff name X with no department, and "null:D"
                        // means department D with no staff name.
                        String[] string = filterSearchString.split(":");
                        if (string[0].equalsIgnoreCase("null")) { //staffID
                            staffId = 0;
                        } else {
                            // The staff number comes from a case-insensitive match on the name,
                            // and the last match wins. If no name matches, staffId keeps its
                            // previous value.
                            for (int i = 0; i < filterStaffNameList.size(); i++) {
                                if (filterStaffNameList.get(i).getStaffName().equalsIgnoreCase(string[0]))
                                    staffId = Integer.parseInt(filterStaffNameList.get(i).getStaffNo());
                            }
                        }
                        if (string[1].equalsIgnoreCase("null")) { //Department
                            departName = "";
                        } else {
                            departName = string[1];
                        }
                        // When neither a staff member nor a department is set, the result is the
                        // same as clearing the filter.
                        if (staffId == 0 && departName.isEmpty()) {
                            staffId = 0;
                            departName = "";
                            et_filter_view.setText(getString(R.string.filter));
                            populateDta(null);
                            btn_close.setVisibility(View.INVISIBLE);
                        } else {
                            // The label shows the staff name or the department when only one of
                            // them is set; when both are set, the label is left unchanged.
                            if (staffId != 0 && departName.isEmpty()) {
                                et_filter_view.setText(string[0]);

                            } else if (staffId == 0 && !departName.isEmpty()) {
                                et_filter_view.setText(departName);
                            }
                            // A department-only filter passes "", which populateDta treats as no
                            // filter, so every employee is listed while the close button is still
                            // shown.
                            populateDta(staffId == 0 ? "" : String.valueOf(staffId));
                            btn_close.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty result from the dialog resets both filters and reloads the full
                        // list.
                        staffId = 0;
                        departName = "";
                        et_filter_view.setText(getString(R.string.filter));
                        populateDta(null);
                        btn_close.setVisibility(View.INVISIBLE);

                    }
                }
            });
            // Shown through the activity's framework fragment manager with an empty tag.
            newFragment.show(getDockActivity().getFragmentManager(), "");
        }
    }

    /**
     * Refetches this employee's process list after a bulk submit in which at least one item
     * passed. The response is cached as the permission list, PermissionUtil rebuilds the derived
     * lists from prefHelper, and then a dialog reports the result. Pressing OK hides the panel and
     * reloads the rows.
     */
    private void getWorkflowDataForPermission(String enNo, final boolean isFailed, final String errMsg) {
        // The request bean is built from the employee number, an empty string and true.
        BeanWorkflowEmployeeProcess beanWorkflowEmployeeProcess = new BeanWorkflowEmployeeProcess(enNo, "", true);
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").getEmployeeProcessListForPermission(beanWorkflowEmployeeProcess, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                WorkflowProcessListWebResponse workFlowListDataModel = gson.fromJson(gson.toJson(o),
                        WorkflowProcessListWebResponse.class);
                // The response is cached before the try, so it is stored even if rebuilding the
                // derived lists fails afterwards.
                WorkflowAbsJustificationFragment.this.prefHelper.putWorkflowPermissionList(workFlowListDataModel);
                try {
                    PermissionUtil.prepareWorkFlowListForPermissionAndJustification(WorkflowAbsJustificationFragment.this.prefHelper);
                    // The names are emptied so that the next populateDta call rebuilds them from
                    // the refreshed cache.
                    filterStaffNameList.clear();
                    WorkflowAbsJustificationFragment.this.loadingFinished();
                } catch (Exception e) {
                    WorkflowAbsJustificationFragment.this.loadingFinished();
                    e.printStackTrace();
                }
                // A partial failure shows the last failed item's message; otherwise the success
                // message is shown. In both cases OK hides the panel and calls populateDta(null),
                // which loads every employee without a staff filter.
                if (isFailed) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WorkflowAbsJustificationFragment.this.getDockActivity(), R.style.CustomDialogTheme);
                    builder.setTitle(WorkflowAbsJustificationFragment.this.getResources().getString(R.string.workflow));
                    builder.setMessage(errMsg);
                    builder.setPositiveButton(WorkflowAbsJustificationFragment.this.getString(R.string.dialog_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WorkflowAbsJustificationFragment.this.ll_workflow.startAnimation(WorkflowAbsJustificationFragment.this.slideDown);
                                    WorkflowAbsJustificationFragment.this.ll_workflow.setVisibility(View.GONE);
                                    populateDta(null);
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(WorkflowAbsJustificationFragment.this.getDockActivity(),
                            R.style.CustomDialogTheme);
                    builder.setTitle(WorkflowAbsJustificationFragment.this.getResources().getString(R.string.workflow));
                    builder.setMessage(WorkflowAbsJustificationFragment.this.getResources().getString(R.string.requestsuccessfull));
                    builder.setPositiveButton(WorkflowAbsJustificationFragment.this.getString(R.string.dialog_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WorkflowAbsJustificationFragment.this.ll_workflow.startAnimation(WorkflowAbsJustificationFragment.this.slideDown);
                                    WorkflowAbsJustificationFragment.this.ll_workflow.setVisibility(View.GONE);
                                    populateDta(null);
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
                // A failed refetch only ends the loading state; no message is shown and the rows
                // are not reloaded.
                WorkflowAbsJustificationFragment.this.loadingFinished();
            }
        });
    }

}
