/*
 * Shows the pending workflow requests for the employee id given to newInstance, grouped by request
 * type in a swipeable expandable list, and sends approve or reject decisions for them. The list
 * comes from the copy cached in prefHelper or from getWorkflowData. searchData can swap in a
 * filtered list, and shownList picks whichever list backs the current adapter so that click and
 * swipe handlers index the same data the user sees. Decisions go through leaveSubmit, either for
 * one row from its swipe menu or for the rows the adapter last reported as selected. After a
 * successful submit, handled rows move from the cached pending list to the cached completed list,
 * and the expanded group index is kept in prefHelper.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackWorkFlowNew;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.SwipeMenuExpandableCreator;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.WorkflowFilterDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkflowPendingAdapterNew;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowSearchEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BulkRequestWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListBulkBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.SwipeMenu;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.SwipeMenuExpandableListView;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.SwipeMenuItem;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * A screen of the dock activity; it relies on the inherited prefHelper, the title and footer bars,
 * and the loading helpers from BaseFragment.
 */
public class WorkflowPendingFragmentOld extends BaseFragment {

    /**
     * Expandable list that also hosts the approve and reject swipe menus set up in onViewCreated.
     */
    @InjectView(R.id.listView)
    private SwipeMenuExpandableListView listView;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Adapter currently attached to listView; it is replaced whenever the full list or a search
     * result is shown.
     */
    private WorkflowPendingAdapterNew mAdapter;
    /**
     * Adapter built from the last search result; shownList compares it by identity with mAdapter
     * to tell whether filtered data is on screen.
     */
    private WorkflowPendingAdapterNew filterAdapter;

    @InjectView(R.id.ll_filter_view)
    private LinearLayout ll_filter_view;

    @InjectView(R.id.ll_workflow)
    private LinearLayout ll_workflow;

    @InjectView(R.id.et_filter_view)
    private AnyTextView et_filter_view;

    @InjectView(R.id.btn_close)
    private ImageButton btn_close;

    @InjectView(R.id.tv_approve)
    private TextView tv_approve;
    @InjectView(R.id.tv_reject)
    private TextView tv_reject;

    public static String DETAIL_LIST = "detail_list";
    /**
     * Argument key under which newInstance stores the employee id that onCreate reads back.
     */
    public static String EID = "eId";

    private int lastExpandedPosition = -1;

    /**
     * Full pending list, either cached in prefHelper or freshly fetched; leaveSubmit edits it in
     * place and writes it back to the cache.
     */
    private WorkflowProcessListWebResponse workFlowPendingList;
    /**
     * Result of the last filter search, shown only while mAdapter is filterAdapter.
     */
    private WorkflowProcessListWebResponse workFlowSearchFilterData;

    boolean swipeNone=false;

    String detailType="",empId="";

    String processType = "";
    /**
     * Latest selection reported by the adapter callback; approveRequest and rejectRequest flag
     * every entry and submit this list as it stands.
     */
    private ArrayList<ProcessDetails> processDetailsArrayList;
    /**
     * Single-entry list built fresh for each swipe-menu approve or reject.
     */
    ArrayList<ProcessDetails> leaveProcessDetails;
    String employeeId = "";

    /**
     * Filter values parsed from the filter dialog; 0 and the empty strings mean the field is not
     * set.
     */
    int staffId = 0;
    String departName = "";
    String workFlowType = "";

    /**
     * Group index restored from prefHelper when the screen reopens with a group saved as expanded.
     */
    int groupSelected = 0, childSelected = 0;

    /**
     * Asks the current adapter to refresh itself; mAdapter must be set before this runs.
     */
    View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAdapter.notifyDataSetChanged(true);
        }
    };

    /**
     * Callers must create the fragment through this factory, because onCreate reads the id from
     * the arguments and getArguments would otherwise return null.
     */
    public static WorkflowPendingFragmentOld newInstance(String eid) {
        WorkflowPendingFragmentOld workflowDetailFragment = new WorkflowPendingFragmentOld();
        Bundle send = new Bundle();
        send.putSerializable(EID, eid);
        workflowDetailFragment.setArguments(send);
        return workflowDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment framework attaches the returned view to its
        // container.
        View rootView = inflater.inflate(R.layout.fragment_workflow_expandablelistview, null);
        return rootView;
    }

    @Override
    protected void setListeners() {
        // Each view is routed to onClick, which dispatches on the view id.
        ll_filter_view.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.workflow));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Refresh always reloads every pending request from the server with an empty staff id,
        // which also drops any active filter.
        getTitleBar().showRefreshBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWorkflowData(employeeId, "", true);
            }
        });

        // Start with an empty selection so the approve and reject actions have a list before the
        // adapter reports anything.
        processDetailsArrayList = new ArrayList<>();
        // With nothing cached, the list arrives asynchronously in getWorkflowData; otherwise the
        // cached copy is shown at once with no network call.
        if (prefHelper.getWorkflowPendingList() == null) {
            getWorkflowData(employeeId, "", true);
        } else {
            workFlowPendingList = prefHelper.getWorkflowPendingList();
            // An adapter is built only when there is at least one group, and the filter button is
            // enabled only then.
            if(workFlowPendingList!=null &&workFlowPendingList.getData().getRequest().size()>0) {
                mAdapter = new WorkflowPendingAdapterNew(getDockActivity(), workFlowPendingList);
                listView.setAdapter(mAdapter);
                ll_filter_view.setEnabled(true);

                // The adapter reports the rows the user has selected; the approve and reject bar
                // is shown only while that selection is non-empty.
                mAdapter.setOnSubmitActionListener(new ICallbackWorkFlowNew() {
                    @Override
                    public void messageReceived(ArrayList<ProcessDetails> message) {
                        if (message.size() > 0)
                            ll_workflow.setVisibility(View.VISIBLE);
                        else
                            ll_workflow.setVisibility(View.GONE);
                        processDetailsArrayList = message;
                    }
                });
            }
            else {
                ll_filter_view.setEnabled(false);
            }
        }

        // Re-expand the group saved before leaving, but only while its index still exists. For
        // example, saved index 2 with three groups expands group 2, while with two groups nothing
        // is expanded. processType is set so bulk actions use that group's request name.
        if(prefHelper.getGroupPosition() != -1 && prefHelper.getGroupPosition() < workFlowPendingList.getData().getRequest().size()){
            groupSelected = prefHelper.getGroupPosition();
            listView.expandGroup(groupSelected);
            processType = workFlowPendingList.getData().getRequest().get(groupSelected).getRequestName();
        }

        listView.setmMenuStickTo(0);
        // Keeps at most one group open by collapsing the previous one whenever another is
        // expanded.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Held per listener instance and starts at -1, so the first expand has no earlier
            // group to collapse.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Resets the adapter for the opened group and hides the action bar, because a
                // selection made under another group no longer applies.
                mAdapter.resetData(groupPosition);
                ll_workflow.setVisibility(View.GONE);

                // When a group is saved, it is collapsed first. That fires the collapse listener,
                // which clears the saved index before it is overwritten below. For example, with 1
                // saved, expanding 3 collapses 1, then saves 3 and remembers 3 as previous.
                if(prefHelper.getGroupPosition()!=-1){
                    listView.collapseGroup(prefHelper.getGroupPosition());
                    previousGroup = groupPosition;
                } else{
                    // With nothing saved, only a different, earlier expanded group is collapsed;
                    // re-expanding the same group leaves it open.
                    if (groupPosition != previousGroup) {
                        listView.collapseGroup(previousGroup);
                        previousGroup = groupPosition;
                    }
                }
                prefHelper.setGroupPosition(groupPosition);
            }
        });

        // Collapsing clears the saved group and the action bar, so reopening the screen does not
        // restore a closed group.
        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                ll_workflow.setVisibility(View.GONE);
                prefHelper.setGroupPosition(-1);
                mAdapter.resetData(groupPosition);
            }
        });


        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // The request name of the tapped group becomes the process name for later bulk
                // submissions; returning false lets the list still expand or collapse the group.
                processType = shownList().getData().getRequest().get(groupPosition).getRequestName();
                return false;
            }
        });

        // Opens the detail screen with the list currently shown and the tapped request, so indexes
        // stay right while a filter is active.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // open the detail screen for the selected request
                getDockActivity().addDockableFragment(
                        WorkflowDetailFragmentNew
                                .newInstance(shownList(),
                                        shownList()
                                                .getData()
                                                .getRequest()
                                                .get(groupPosition)
                                                .getRequest()
                                                .get(childPosition)));
                return false;
            }
        });

        // create a MenuCreator
        SwipeMenuExpandableCreator creator = new SwipeMenuExpandableCreator() {

            // Group rows get a menu only when their view type is 0, while every child row gets
            // one.
            @Override
            public void createGroup(SwipeMenu menu) {
                if (menu.getViewType() == 0) {
                    createMenu(menu);
                }
            }

            @Override
            public void createChild(SwipeMenu menu) {
                createMenu(menu);
            }
        };
        // set creator
        listView.setMenuCreator(creator);


        // listener for swipe menu item clicks
        listView.setOnMenuItemClickListener(new SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable() {

            // index follows the order in createMenu: 0 is approve and 1 is reject.
            @Override
            public boolean onMenuItemClick(int groupPostion, int childPostion,
                                           SwipeMenu menu, int index) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                String positiveText = getString(R.string.dialog_ok);
                String negativeText = getString(android.R.string.cancel);
                switch (index) {
                    case 0:
                        builder.setTitle(getString(R.string.leave_approval_heading));
                        builder.setMessage(getString(R.string.leave_accept_msg));
                        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The single request is described by the approver's user name, the
                                // approval flag, the step name as workflow id, empty reason and
                                // account fields, the task id, and the incident number as request
                                // id.
                                leaveProcessDetails = new ArrayList<>();
                                String approvval = prefHelper.getEmpUserCredential().getUsername();
                                String workflowId = shownList()
                                        .getData()
                                        .getRequest()
                                        .get(groupPostion)
                                        .getRequest()
                                        .get(childPostion).getStepName();
                                String reason = "";
                                String accountId = "";
                                String taskId = shownList()
                                        .getData()
                                        .getRequest()
                                        .get(groupPostion)
                                        .getRequest()
                                        .get(childPostion).getTaskID();
                                String requestID = shownList()
                                        .getData()
                                        .getRequest()
                                        .get(groupPostion)
                                        .getRequest()
                                        .get(childPostion).getIncidentNo();

                                ProcessDetails modalBulkRequest = new ProcessDetails(approvval, true, workflowId, reason, accountId, taskId, requestID);
                                leaveProcessDetails.add(modalBulkRequest);

                                // processType is whatever the last group click or restore set; it
                                // is sent as the process name of the bulk request.
                                WorkFlowProcessListBulkBean getBulkRequest = new WorkFlowProcessListBulkBean(leaveProcessDetails, processType);

                                // The status text passed here is written onto every matching
                                // pending item that leaveSubmit moves to the completed list.
                                leaveSubmit(getBulkRequest, "Approved");


                            }
                        });
                        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        // The dialog closes only through its buttons, so a stray touch cannot drop
                        // or confirm the decision.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        break;
                    case 1:
                        // Mirrors the approve branch, but the entry is built with the approval
                        // flag false and the stored status is Disapproved.
                        builder.setTitle(getString(R.string.leave_rejection_heading));
                        builder.setMessage(getString(R.string.leave_reject_msg));
                        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                leaveProcessDetails = new ArrayList<>();
                                String approvval = prefHelper.getEmpUserCredential().getUsername();
                                String workflowId = shownList()
                                        .getData()
                                        .getRequest()
                                        .get(groupPostion)
                                        .getRequest()
                                        .get(childPostion).getStepName();
                                String reason = "";
                                String accountId = "";
                                String taskId = shownList()
                                        .getData()
                                        .getRequest()
                                        .get(groupPostion)
                                        .getRequest()
                                        .get(childPostion).getTaskID();

                                String requestID = shownList()
                                        .getData()
                                        .getRequest()
                                        .get(groupPostion)
                                        .getRequest()
                                        .get(childPostion).getIncidentNo();

                                // false marks this entry as a rejection.
                                ProcessDetails modalBulkRequest = new ProcessDetails(approvval, false, workflowId, reason, accountId, taskId, requestID);
                                leaveProcessDetails.add(modalBulkRequest);

                                WorkFlowProcessListBulkBean getBulkRequest = new WorkFlowProcessListBulkBean(leaveProcessDetails, processType);

                                leaveSubmit(getBulkRequest, "Disapproved");
                            }
                        });
                        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        final AlertDialog dialog1 = builder.create();
                        dialog1.setCanceledOnTouchOutside(false);
                        dialog1.show();
                        break;
                }
                return false;
            }

        });

        // set OnItemClickListener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {

                // Shows the tapped position as a short toast.
                UIHelper.showShortToastInCenter(getDockActivity(),
                        "" + position);
            }
        });

        // Both swipe start and swipe end reset swipeNone to false.
        listView.setOnSwipeListener(new SwipeMenuExpandableListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                swipeNone=false;
            }

            @Override
            public void onSwipeEnd(int position) {
                swipeNone=false;
            }

            @Override
            public void onSwipeNone(int groupPosition, int childPosition) {
            }
        });
    }

    /**
     * Builds two 90dp items with the same background; adding approve before reject is what makes
     * approve index 0 and reject index 1 in onMenuItemClick.
     */
    private void createMenu(SwipeMenu menu) {
        // create "Approve" item
        SwipeMenuItem approveItem = new SwipeMenuItem(
                getDockActivity());
        // set item background
        approveItem.setBackground(R.drawable.approve_reject_bg_box);
        // set item width

        approveItem.setWidth(dp2px(90));
        // set a icon

        approveItem.setIcon(R.drawable.approve_icon);

        menu.addMenuItem(approveItem);

        // create "Reject" item
        SwipeMenuItem rejectItem = new SwipeMenuItem(
                getDockActivity());
        // set item background
        rejectItem.setBackground(R.drawable.approve_reject_bg_box);
        // set item width
        rejectItem.setWidth(dp2px(90));
        rejectItem.setIcon(R.drawable.reject_icon);
        menu.addMenuItem(rejectItem);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the id that newInstance stored; it is later used as the employee id for the
        // fetch and search requests.
        employeeId = (String) getArguments().getSerializable(EID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_filter_view:
                // onClick already runs on the UI thread, so runOnUiThread runs the action right
                // away rather than posting it.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSearchFilter();
                    }
                });
                break;
            // Clears the filter by putting the full pending list back. mAdapter then no longer
            // equals filterAdapter, so shownList returns the pending list again.
            case R.id.btn_close:
                btn_close.setVisibility(View.GONE);
                et_filter_view.setText(getString(R.string.filter));
                mAdapter = new WorkflowPendingAdapterNew(getDockActivity(), workFlowPendingList);
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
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
        }
    }

    /**
     * Asks for confirmation, then sets the approval flag on every selected entry and submits them
     * in one bulk request under processType.
     */
    private void approveRequest() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String positiveText = getString(R.string.dialog_ok);
        String negativeText = getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_approval_heading));
        builder.setMessage(getString(R.string.leave_accept_msg));
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Sends the current selection as the adapter reported it, with each entry
                // marked as an approval.
                for (int i = 0; i < processDetailsArrayList.size(); i++) {
                    processDetailsArrayList.get(i).setApprovalFlag(true);
                }
                WorkFlowProcessListBulkBean getBulkRequest = new WorkFlowProcessListBulkBean(processDetailsArrayList, processType);
                leaveSubmit(getBulkRequest, "Approved");
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Same flow as approveRequest, but every selected entry is flagged as a rejection and the
     * stored status is Disapproved.
     */
    private void rejectRequest() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String positiveText = getString(R.string.dialog_ok);
        String negativeText = getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_rejection_heading));
        builder.setMessage(getString(R.string.leave_reject_msg));
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // With an empty selection no flags change, and an empty bulk request is still
                // sent.
                if (processDetailsArrayList.size() > 0) {
                    for (int i = 0; i < processDetailsArrayList.size(); i++) {
                        processDetailsArrayList.get(i).setApprovalFlag(false);
                    }
                }

                WorkFlowProcessListBulkBean getBulkRequest = new WorkFlowProcessListBulkBean(processDetailsArrayList, processType);

                leaveSubmit(getBulkRequest, "Disapproved");
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Opens the filter dialog and applies its result, which either resets to the full list or runs
     * a server search.
     */
    private void showSearchFilter() {
        final WorkflowFilterDialog dialog = new WorkflowFilterDialog(getDockActivity(),0);

        if (!dialog.isVisible()) {
            dialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {


                    // The dialog sends staff, department and type joined by ":", with the text
                    // null for any unset part, and an empty message to clear. The first part, when
                    // set, must parse as an int.
                    if (!message.isEmpty()) {
                        String[] buffer;
                        buffer = message.split(":");

                        // Worked example: 1234:null:Leave Request gives staffId 1234, an empty
                        // department and type Leave Request. The label then reads 1234/Leave
                        // Request and the search uses process code L.
                        if (buffer[0].equalsIgnoreCase("null"))
                            staffId = 0;
                        else
                            staffId = Integer.parseInt(buffer[0]);

                        if (buffer[1].equalsIgnoreCase("null"))
                            departName = "";
                        else
                            departName = buffer[1];

                        if (buffer[2].equalsIgnoreCase("null"))
                            workFlowType = "";
                        else
                            workFlowType = buffer[2];

                        // All three parts unset is treated the same as clearing the filter.
                        if (staffId == 0 && departName.isEmpty() && workFlowType.isEmpty()) {
                            et_filter_view.setText(getString(R.string.filter));
                            mAdapter = new WorkflowPendingAdapterNew(getDockActivity(), workFlowPendingList);
                            listView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();

                        } else {


                            // The label covers one field, any two fields, or all three.
                            if (staffId != 0 && departName.isEmpty() && workFlowType.isEmpty()) {
                                et_filter_view.setText(String.valueOf(staffId));
                            } else if (staffId == 0 && !departName.isEmpty() && workFlowType.isEmpty()) {
                                et_filter_view.setText(departName);
                            } else if (staffId == 0 && departName.isEmpty() && !workFlowType.isEmpty()) {
                                et_filter_view.setText(workFlowType);
                            } else if (staffId != 0 && !departName.isEmpty() && workFlowType.isEmpty()) {
                                et_filter_view.setText(String.valueOf(staffId) + "/" + departName);
                            } else if (staffId != 0 && departName.isEmpty() && !workFlowType.isEmpty()) {
                                et_filter_view.setText(String.valueOf(staffId) + "/" + workFlowType);
                            } else if (staffId == 0 && !departName.isEmpty() && !workFlowType.isEmpty()) {
                                et_filter_view.setText(departName + "/" + workFlowType);
                            } else if (staffId != 0 && !departName.isEmpty() && !workFlowType.isEmpty()) {
                                et_filter_view.setText(String.valueOf(staffId) + "/" + departName + "/" + workFlowType);
                            }

                            // Maps the readable type name to the one-letter code used by the
                            // search service; any other name leaves the code empty.
                            String processName = "";
                            if (workFlowType.equalsIgnoreCase("Duty Resumption"))
                                processName = "D";
                            else if (workFlowType.equalsIgnoreCase("Exit Permit"))
                                processName = "E";
                            else if (workFlowType.equalsIgnoreCase("Leave Request"))
                                processName = "L";

                            String staffNumber = "";
                            if (staffId == 0)
                                staffNumber = "";
                            else
                                staffNumber = String.valueOf(staffId);

                            // The search result replaces the list asynchronously in searchData.
                            searchData(String.valueOf(employeeId), staffNumber, processName, departName);
                        }
                    } else {
                        // An empty message resets all filter fields and brings back the full
                        // pending list.
                        staffId = 0;
                        departName = "";
                        workFlowType = "";
                        et_filter_view.setText(getString(R.string.filter));
                        mAdapter = new WorkflowPendingAdapterNew(getDockActivity(), workFlowPendingList);
                        listView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            });


            // Shown through the activity's fragment manager with an empty tag.
            dialog.show(getDockActivity().getFragmentManager(), "");
        }
    }

    /**
     * Sends the bulk decision, then reconciles the cached lists: every result entry that did not
     * fail is matched by task id to a pending item, which is stamped with status, copied to the
     * cached completed list and removed from pending.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean getBulkRequest, final String status) {
        loadingStarted();
        WebServiceEmployee mWebService = WebServiceFactory.createNewService(
                WebServiceEmployee.class, "", "");
        // The request body is a new bean carrying the same details and process name.
        mWebService.submitMobileSupervisorApprovals(new WorkFlowProcessListBulkBean(getBulkRequest.getProcessDetails(),getBulkRequest.getProcessName()), new retrofit.Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The untyped callback result is turned back into JSON and parsed again to get a
                // typed response.
                Gson gson = new Gson();
                String responseStr = gson.toJson(o);
                BulkRequestWebResponse bulkRequestWebResponse = gson.fromJson(responseStr, BulkRequestWebResponse.class);

                try {
                    if (bulkRequestWebResponse != null && bulkRequestWebResponse.getData().size() > 0) {
                        String statusMessage = "";
                        boolean isError = false;

                        // When several entries fail, the message of the last failing one is shown.
                        // For example, statuses 0, -1 and -1 show the third entry's message.
                        for (int i = 0; i < bulkRequestWebResponse.getData().size(); i++) {
                            if (bulkRequestWebResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                statusMessage = bulkRequestWebResponse.getData().get(i).getMessage();
                                isError = true;
                            }
                        }
                        ll_workflow.setVisibility(View.GONE);
                        if(workFlowPendingList!=null && workFlowPendingList.getData().getRequest().size()>0) {
                            for (int i = 0; i < bulkRequestWebResponse.getData().size(); i++) {
                                for (int j = 0; j < workFlowPendingList.getData().getRequest().size(); j++) {
                                    for (int k = 0; k < workFlowPendingList.getData().getRequest().get(j).getRequest().size(); k++) {

                                        // Entries with status -1 are skipped, so items that failed
                                        // stay in the pending list.
                                        if (!bulkRequestWebResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                            if (workFlowPendingList.getData().getRequest().get(j).getRequest().get(k).getTaskID().equalsIgnoreCase(bulkRequestWebResponse.getData().get(i).getTaskId())) {
                                                workFlowPendingList.getData().getRequest().get(j).getRequest().get(k).setIsApproved(status);
                                                WorkflowProcessListWebResponse workflowProcessListWebResponse = prefHelper.getWorkflowCompletedList();

                                                if(workflowProcessListWebResponse!=null){
                                                    for(int l=0;l<workflowProcessListWebResponse.getData().getRequest().size();l++){
                                                        // The item joins the completed group whose last
                                                        // item's type matches the pending group's request
                                                        // name.
                                                        if(workflowProcessListWebResponse.getData().getRequest().get(l).getRequest().get(workflowProcessListWebResponse.getData().getRequest().get(l).getRequest().size()-1).getWType().equalsIgnoreCase(workFlowPendingList.getData().getRequest().get(j).getRequestName())){
                                                            workflowProcessListWebResponse.getData().getRequest().get(l).getRequest().add(workFlowPendingList.getData().getRequest().get(j).getRequest().get(k));
                                                        }
                                                    }

                                                    // The completed cache is saved after each moved
                                                    // item, and only when a completed list was cached.
                                                    prefHelper.putWorkflowCompletedList(workflowProcessListWebResponse);
                                                }

                                                workFlowPendingList.getData().getRequest().get(j).getRequest().remove(k);
                                            }
                                        }
                                    }

                                        // A group left with no requests is removed so it does not
                                        // show as an empty header.
                                        if (workFlowPendingList.getData().getRequest().get(j).getRequest().size() == 0) {
                                            workFlowPendingList.getData().getRequest().remove(j);
                                        }
                                    }
                                }
                            }

                        loadingFinished();
                        // The trimmed pending list replaces the cached copy, so reopening the
                        // screen does not show handled requests again.
                        prefHelper.putWorkflowPendingList(workFlowPendingList);
                        // When any entry failed, that entry's message is shown and OK closes this
                        // screen; otherwise a success message is shown and the screen stays.
                        if (isError) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.workflow));
                            builder.setMessage(statusMessage);
                            String positiveText = getString(R.string.dialog_ok);
                            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getDockActivity().popFragment();

                                }
                            });
                            final AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.workflow));
                            builder.setMessage(getResources().getString(R.string.success));
                            String positiveText = getString(R.string.dialog_ok);
                            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                            final AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                        // Dropping filterAdapter makes shownList return the pending list, and the
                        // refreshed pending list is loaded into whichever adapter is attached.
                        filterAdapter = null;
                        et_filter_view.setText(getString(R.string.filter));
                        btn_close.setVisibility(View.GONE);
                        mAdapter.setNewItems(workFlowPendingList);
                    } else {
                        loadingFinished();
                        UIHelper.showSnackBar(
                                coordinatorLayout,
                                getString(R.string.requestunsuccess),
                                Snackbar.LENGTH_LONG,
                                null, null);
                    }
                } catch (Exception ex) {
                    // Any exception while reconciling stops the loading indicator and shows the
                    // same failure snackbar.
                    loadingFinished();
                    UIHelper.showSnackBar(
                            coordinatorLayout,
                            getString(R.string.requestunsuccess),
                            Snackbar.LENGTH_LONG,
                            null, null);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Network or server errors change no cached data.
                loadingFinished();
                UIHelper.showSnackBar(
                        coordinatorLayout,
                        getString(R.string.requestunsuccess),
                        Snackbar.LENGTH_LONG,
                        null, null);
            }
        });
    }

    /**
     * Converts density-independent pixels using the screen metrics, dropping the fraction. For
     * example, 90dp at density 2.0 gives 180px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                        .getDisplayMetrics());
    }

    /**
     * After searchData both adapter fields hold the same object, so the search data is returned;
     * once close, refresh or submit replaces or clears an adapter, the full pending list is
     * returned.
     */
    private WorkflowProcessListWebResponse shownList() {
        return filterAdapter != null && mAdapter == filterAdapter ? workFlowSearchFilterData : workFlowPendingList;
    }

    /**
     * Fetches the employee's process list (isAll selects all requests) and rebuilds the list,
     * clearing the filter label, the action bar and the saved group.
     */
    private void getWorkflowData(String employeeId, String staffId, boolean isAll) {
        loadingStarted();
        WebServiceEmployee mWebService = WebServiceFactory.createEmployeeService(
                WebServiceEmployee.class, "", "");

        BeanWorkflowEmployeeProcess beanWorkflowEmployeeProcess = new BeanWorkflowEmployeeProcess(employeeId, staffId, isAll);

        mWebService.getEmployeeProcessList(beanWorkflowEmployeeProcess, new retrofit.Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                String responseStr = gson.toJson(o);
                // Loading stops before parsing, so the indicator never stays up even when parsing
                // or the UI update fails.
                loadingFinished();
                WorkflowProcessListWebResponse workflowProcessListWebResponse = gson.fromJson(responseStr, WorkflowProcessListWebResponse.class);

                try {
                    et_filter_view.setText(getString(R.string.filter));
                    btn_close.setVisibility(View.GONE);
                    ll_workflow.setVisibility(View.GONE);
                    prefHelper.setGroupPosition(-1);
                    workFlowPendingList = workflowProcessListWebResponse;
                    if(workFlowPendingList!=null && workFlowPendingList.getData().getRequest().size()>0) {
                        ll_filter_view.setEnabled(true);
                        // Only a non-empty result is cached; an empty one leaves the older cached
                        // list in prefHelper.
                        prefHelper.putWorkflowPendingList(workFlowPendingList);
                    }
                    else {
                        ll_filter_view.setEnabled(false);
                    }
                    // The adapter is rebuilt even for an empty or null result, so the old rows are
                    // cleared from the screen.
                    mAdapter = new WorkflowPendingAdapterNew(getDockActivity(), workFlowPendingList);
                    listView.setAdapter(mAdapter);

                    mAdapter.setOnSubmitActionListener(new ICallbackWorkFlowNew() {
                        @Override
                        public void messageReceived(ArrayList<ProcessDetails> message) {
                            if (message.size() > 0)
                                ll_workflow.setVisibility(View.VISIBLE);
                            else
                                ll_workflow.setVisibility(View.GONE);
                            processDetailsArrayList = message;
                        }
                    });

                } catch (Exception ex) {
                    // Failures disable the filter because no usable list is loaded.
                    ll_filter_view.setEnabled(false);
                    UIHelper.showSnackBar(
                            coordinatorLayout,
                            getString(R.string.requestunsuccess),
                            Snackbar.LENGTH_LONG,
                            null, null);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                ll_filter_view.setEnabled(false);
                loadingFinished();
                UIHelper.showSnackBar(
                        coordinatorLayout,
                        getString(R.string.requestunsuccess),
                        Snackbar.LENGTH_LONG,
                        null, null);
            }
        });
    }

    /**
     * Searches by staff number, process code and department; the close button is shown before the
     * request so the filter can be cleared even if it fails.
     */
    private void searchData(String employeeId, String staffId, String workFlow, String departName) {
        btn_close.setVisibility(View.VISIBLE);
        loadingStarted();
        WebServiceEmployee mWebService = WebServiceFactory.createEmployeeService(
                WebServiceEmployee.class, "", "");

        BeanWorkflowSearchEmployeeProcess beanWorkflowSearchEmployeeProcess = new BeanWorkflowSearchEmployeeProcess(employeeId, staffId, workFlow, departName, true);

        mWebService.getEmployeeSearchList(beanWorkflowSearchEmployeeProcess, new retrofit.Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String responseStr = gson.toJson(o);
                loadingFinished();
                WorkflowProcessListWebResponse workflowProcessListWebResponse = gson.fromJson(responseStr, WorkflowProcessListWebResponse.class);

                try {
                    // The error code is parsed as a number, so both 0 and 0.0 count as success;
                    // any other code leaves the current list unchanged with no message.
                    Double doubleErrorCode = Double.valueOf(Double.parseDouble(workflowProcessListWebResponse.getErrorCode()));
                    if (doubleErrorCode.intValue() == 0) {
                        workFlowSearchFilterData = workflowProcessListWebResponse;
                        ll_workflow.setVisibility(View.GONE);
                        prefHelper.setGroupPosition(-1);
                        if(workFlowSearchFilterData!=null && workFlowSearchFilterData.getData().getRequest().size()>0) {
                            ll_filter_view.setEnabled(true);
                        }
                        else {
                            ll_filter_view.setEnabled(false);
                        }
                        // Assigning the same adapter to both fields is what makes shownList return
                        // the search data.
                        mAdapter = filterAdapter = new WorkflowPendingAdapterNew(getDockActivity(), workFlowSearchFilterData);
                        listView.setAdapter(mAdapter);

                        mAdapter.setOnSubmitActionListener(new ICallbackWorkFlowNew() {
                            @Override
                            public void messageReceived(ArrayList<ProcessDetails> message) {
                                if (message.size() > 0)
                                    ll_workflow.setVisibility(View.VISIBLE);
                                else
                                    ll_workflow.setVisibility(View.GONE);
                                processDetailsArrayList = message;
                            }
                        });
                    }

                } catch (Exception ex) {
                    loadingFinished();
                    UIHelper.showSnackBar(
                            coordinatorLayout,
                            getString(R.string.requestunsuccess),
                            Snackbar.LENGTH_LONG,
                            null, null);
                }


            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                UIHelper.showSnackBar(
                        coordinatorLayout,
                        getString(R.string.requestunsuccess),
                        Snackbar.LENGTH_LONG,
                        null, null);
            }
        });
        // Runs right after the request is sent, before any response, so the saved group is cleared
        // even when the search fails.
        prefHelper.setGroupPosition(-1);
    }

}
