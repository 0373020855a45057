/*
 * Loads a supervisor's pending workflow requests, shows them in two lists and submits approve or
 * reject decisions for them. getWorkflowData fetches the main process list and hands its JSON to
 * getWorkflowDataForPermission, which fetches and caches a second list and then calls
 * generateWorkFlowDetails to filter, cache and display both. The prepare methods rebuild the
 * attendance_list rows (a request code with a count) and the listView groups from prefHelper
 * caches, while searchData and searchWorkFlowDetails replace them with filtered results. Swipe
 * items and the bottom approve/reject bar wrap ProcessDetails into a WorkFlowProcessListBulkBean
 * for leaveSubmit, which drops accepted tasks from workFlowPendingList and refreshes the adapter.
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
import com.qa.kahramaa.kahramaa.Base.ui.dialog.WorkflowNewFilterDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.Util.PermissionUtil;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowTypesListAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkflowPendingAdapterNew;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowSearchEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BulkRequestWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfJustificationDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListBulkBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.SwipeMenu;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.SwipeMenuExpandableListView;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.SwipeMenuItem;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Screen listing pending workflow requests: type counts in attendance_list and expandable request
 * groups in listView, with swipe and bar actions that submit approvals or rejections. Data comes
 * from two chained service calls and is cached in preferences; clearing a filter repeats both
 * calls so every list is rebuilt.
 */
public class WorkflowPendingFragmentNew extends BaseFragment {


    /**
     * Expandable list of leave-side request groups. The click, swipe and submit handlers use its
     * group and child positions directly as indexes into workFlowPendingList, so the two must hold
     * the same data.
     */
    @InjectView(R.id.listView)
    private SwipeMenuExpandableListView listView;
    /**
     * One row per request code with its pending count. Its adapter is replaced whole each time the
     * rows change rather than being notified.
     */
    @InjectView(R.id.attendance_list)
    RecyclerView attendance_list;
    /**
     * Filter label. Every full load resets it to the filter string, and showSearchFilter sets it
     * to the chosen filter parts.
     */
    @InjectView(R.id.et_filter_view)
    private AnyTextView et_filter_view;
    /**
     * Tapping it opens the filter dialog. getWorkflowData disables it when the first request fails
     * or its body is empty, and enables it again on the next successful load.
     */
    @InjectView(R.id.ll_filter_view)
    private LinearLayout ll_filter_view;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    /**
     * Shown only while a search result is on screen. Pressing it restores the label and repeats
     * the full load.
     */
    @InjectView(R.id.btn_close)
    private ImageButton btn_close;
    @InjectView(R.id.tv_approve)
    private TextView tv_approve;
    @InjectView(R.id.tv_reject)
    private TextView tv_reject;
    /**
     * Bottom bar holding tv_approve and tv_reject. It is shown while the adapter reports a
     * non-empty selection and hidden on any expand, collapse, reload or submit.
     */
    @InjectView(R.id.ll_workflow)
    private LinearLayout ll_workflow;
    /**
     * Error text shown in place of the list when the leave cache is null, or when the permission
     * response reports a non-zero error code.
     */
    @InjectView(R.id.emptyList)
    AnyTextView emptyList;
    /**
     * Recreated by each prepare method over the current row list, so the last method to run
     * decides what attendance_list shows.
     */
    private WorkFlowTypesListAdapter workFlowTypesListAdapter;
    /**
     * Loaded once in onViewCreated and replayed on ll_workflow whenever the selection callback
     * fires.
     */
    Animation slideUp, slideDown;
    private WorkflowPendingAdapterNew mAdapter;
    /**
     * workFlowPendingList is the data behind mAdapter. leaveSubmit edits it in place and writes it
     * back to the leave cache.
     */
    private WorkflowProcessListWebResponse workFlowPendingList, workFlowSearchFilterData;
    private int lastExpandedPosition = -1;
    boolean swipeNone = false;
    String detailType = "";
    String empId = "";
    /**
     * EID is the argument key written by newInstance and read back in onCreate.
     */
    public static String EID = "eId",DETAIL_LIST="detail_list";
    /**
     * processType holds the request name of the last clicked or restored group and goes out as the
     * process name with each bulk submission. employeeId comes from the arguments and is sent with
     * every service call.
     */
    String processType = "", employeeId = "";
    /**
     * Latest selection handed over by the adapter callback. The field takes the adapter's list by
     * reference, so setApprovalFlag in the bar handlers changes the objects the adapter passed in.
     */
    private ArrayList<ProcessDetails> processDetailsArrayList;
    /**
     * Rebuilt as a one-item list by each confirmed swipe action.
     */
    ArrayList<ProcessDetails> leaveProcessDetails;
    /**
     * Two separate parses of the same JSON, so groups removed from one copy are still present in
     * the other.
     */
    WorkflowProcessListWebResponse workProcessAttendanceList, workProcessLeaveList;
    /**
     * Filter state from the dialog. A staffId of 0 and an empty departName or workFlowType mean
     * that part is unset.
     */
    int staffId = 0;
    String departName = "";
    String workFlowType = "";
    /**
     * groupSelected receives the stored expanded-group position when the view is restored.
     */
    int groupSelected = 0, childSelected = 0;
    /**
     * Type-count rows. prepareWorkFlowList clears the list and adds one row per cached attendance
     * group, then the P, A and J methods each append at most one row, so a full load lists them in
     * that order.
     */
    List<LeaveTypes> leaveListArray = new ArrayList<>();
    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mAdapter.notifyDataSetChanged(true);
        }
    };

    public WorkflowPendingFragmentNew() {
    }

    /**
     * Stores empID under EID as a Serializable. onCreate reads getArguments() without a null check
     * and casts the value back to String, so the fragment is expected to be built through this
     * method.
     */
    public static WorkflowPendingFragmentNew newInstance(String empID) {
        WorkflowPendingFragmentNew fragment = new WorkflowPendingFragmentNew();
        Bundle args = new Bundle();
        args.putSerializable(EID, empID);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_workflow_expandablelistview1, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         * Initialize the title bar
         */
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.workflow));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Refresh repeats the same full load as the first one in this method, with an empty user
        // type and the active flag set.
        getTitleBar().showRefreshBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWorkflowData(employeeId, "", true);
            }
        });

        // Vertical layout for the type-count rows.
        LinearLayoutManager manager = new LinearLayoutManager(getDockActivity());
        attendance_list.setLayoutManager(manager);
        attendance_list.setItemAnimator(new DefaultItemAnimator());
        // Starts empty so the bar handlers have a list to loop over before the adapter has
        // reported any selection.
        processDetailsArrayList = new ArrayList<>();
        slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);
        // The request is asynchronous. It returns at once and the adapters are set later from the
        // response callbacks, so everything below this call is wired before any data arrives.
        getWorkflowData(employeeId, "", true);

        // Re-expands the group whose position was stored in preferences and takes its request name
        // as processType. Any exception here is printed and setup continues.
        try {
            if (prefHelper.getGroupPosition() != -1) {
                groupSelected = prefHelper.getGroupPosition();
                listView.expandGroup(groupSelected);
                processType = workFlowPendingList.getData().getRequest().get(groupSelected).getRequestName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setmMenuStickTo(0);
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Kept only by this listener and starts at -1, before any group has been opened.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps one group open at a time. With nothing stored, expanding group 2 collapses
                // -1, sets previousGroup to 2 and stores 2. Expanding group 4 next finds 2 stored,
                // so it collapses 2 (whose collapse listener stores -1), sets previousGroup to 4,
                // and then stores 4.
                mAdapter.resetData(groupPosition);
                // The old selection belongs to a group being reset, so the approve/reject bar
                // stays hidden until the adapter reports a new selection.
                ll_workflow.setVisibility(View.GONE);
                if (prefHelper.getGroupPosition() != -1) {
                    listView.collapseGroup(prefHelper.getGroupPosition());
                    previousGroup = groupPosition;
                } else {
                    if (groupPosition != previousGroup) {
                        listView.collapseGroup(previousGroup);
                        previousGroup = groupPosition;
                    }
                }
                // Stored after the collapse above, so the collapse listener's reset to -1 is
                // overwritten by the new position.
                prefHelper.setGroupPosition(groupPosition);

            }
        });
        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Clearing the stored position to -1 tells the next expand, and a restored view,
                // that no group is open.
                ll_workflow.setVisibility(View.GONE);
                prefHelper.setGroupPosition(-1);
                mAdapter.resetData(groupPosition);


            }
        });

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {


                // Returning false leaves expanding or collapsing to the list itself. This handler
                // only records which request name later submissions will carry.
                processType = workFlowPendingList.getData().getRequest().get(groupPosition).getRequestName();


                return false;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {


            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int newGroupPosition, int childPosition, long id) {

                // Opens the detail screen with the whole pending list plus the tapped request. The
                // request is taken from workFlowPendingList at the same group and child positions
                // the list reports.
                getDockActivity().addDockableFragment(new WorkflowDetailFragmentNew().newInstance(workFlowPendingList,workFlowPendingList.getData().getRequest().get(newGroupPosition).getRequest().get(childPosition)));

                return false;
            }
        });

        SwipeMenuExpandableCreator creator = new SwipeMenuExpandableCreator() {
            @Override
            public void createGroup(SwipeMenu menu) {

                // Group rows of view type 0 get the approve and reject menu and other group types
                // get none. Every child row gets the menu.
                if (menu.getViewType() == 0)
                    createMenu(menu);
            }

            @Override
            public void createChild(SwipeMenu menu) {
                createMenu(menu);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        // listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable() {


            @Override
            public boolean onMenuItemClick(int groupPosition, int childPositon, com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.SwipeMenu menu, int index) {
                // index is the position of the tapped item in the menu built by createMenu, so 0
                // is the approve item and 1 is the reject item.
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);

                String positiveButtonText = getString(R.string.dialog_ok);
                String negativeButtonText = getString(android.R.string.cancel);

                switch (index) {
                    case 0:
                        //approve
                        deleteDialog.setTitle(getString(R.string.leave_approval_heading));
                        deleteDialog.setMessage(getString(R.string.leave_accept_msg));
                        deleteDialog.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // A swipe acts on one request only. The list holds a single
                                // ProcessDetails built from the swiped child, with the user name
                                // from the stored credentials and the trimmed step name, task id
                                // and incident number.
                                leaveProcessDetails = new ArrayList<>();
                                String userId = prefHelper.getEmpUserCredential().getUsername().trim();
                                String stepName = workFlowPendingList.getData().getRequest().get(groupPosition).getRequest().get(childPositon).getStepName().trim();
                                String taskId = workFlowPendingList.getData().getRequest().get(groupPosition).getRequest().get(childPositon).getTaskID().trim();
                                String incidentNo = workFlowPendingList.getData().getRequest().get(groupPosition).getRequest().get(childPositon).getIncidentNo().trim();
                                // The second argument is true here and false in the reject branch.
                                // That and the "Approved" or "Disapproved" label are the only
                                // differences between the two single-item submissions.
                                ProcessDetails processDetail = new ProcessDetails(userId, true, stepName, "", "", taskId,incidentNo);
                                leaveProcessDetails.add(processDetail);
                                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(leaveProcessDetails, processType);
                                leaveSubmit(workFlowProcessListBulkBean, "Approved");
                            }
                        });
                        deleteDialog.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = deleteDialog.create();
                        // Tapping outside the dialog does not dismiss it, so only OK or Cancel
                        // closes it.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                        break;

                    case 1:
                        //reject
                        deleteDialog.setTitle(getString(R.string.leave_rejection_heading));
                        deleteDialog.setMessage(getString(R.string.leave_reject_msg));
                        // Builds the same single-item submission as the approve branch, with false
                        // in place of true and the "Disapproved" label.
                        deleteDialog.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                leaveProcessDetails = new ArrayList<>();
                                String userId = prefHelper.getEmpUserCredential().getUsername().trim();
                                String stepName = workFlowPendingList.getData().getRequest().get(groupPosition).getRequest().get(childPositon).getStepName().trim();
                                String taskId = workFlowPendingList.getData().getRequest().get(groupPosition).getRequest().get(childPositon).getTaskID().trim();
                                String incidentNo = workFlowPendingList.getData().getRequest().get(groupPosition).getRequest().get(childPositon).getIncidentNo().trim();
                                ProcessDetails processDetail = new ProcessDetails(userId, false, stepName, "", "", taskId,incidentNo);
                                leaveProcessDetails.add(processDetail);
                                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(leaveProcessDetails, processType);
                                leaveSubmit(workFlowProcessListBulkBean, "Disapproved");
                            }
                        });
                        deleteDialog.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog2 = deleteDialog.create();
                        alertDialog2.setCanceledOnTouchOutside(false);
                        alertDialog2.show();
                        break;
                }
                return false;
            }
        });

        // item click shows its position
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIHelper.showShortToastInCenter(getDockActivity(), position + "");
            }
        });

        // set SwipeListener
        listView.setOnSwipeListener(new SwipeMenuExpandableListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                swipeNone = false;
            }

            @Override
            public void onSwipeEnd(int position) {
                swipeNone = false;
            }

            @Override
            public void onSwipeNone(int groupPosition2, int childPositon) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logging needs a non-empty employee id. Integer.parseInt throws on a non-numeric id,
            // the catch prints it, and no event is logged.
            if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase(""))
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),getString(R.string.work_flow_pending), Integer.parseInt(prefHelper.getEmpId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds approve first and reject second, and that order fixes the index values handled in
     * onMenuItemClick. Each item is 90 dp wide, converted to pixels by dp2px.
     */
    private void createMenu(SwipeMenu menu) {
        SwipeMenuItem approveItem = new SwipeMenuItem(
                getDockActivity());
        // set item background
        approveItem.setBackground(R.drawable.approve_reject_bg_box);
        // set item width
        approveItem.setWidth(dp2px(90));
        // set item icon
        approveItem.setIcon(R.drawable.approve_icon);
        // add to menu
        menu.addMenuItem(approveItem);

        SwipeMenuItem rejectItem = new SwipeMenuItem(
                getDockActivity());
        // set item background
        rejectItem.setBackground(R.drawable.approve_reject_bg_box);
        // set item width
        rejectItem.setWidth(dp2px(90));
        // set item icon
        rejectItem.setIcon(R.drawable.reject_icon);
        // add to menu
        menu.addMenuItem(rejectItem);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so employeeId is already set when the first load starts.
        employeeId = (String) getArguments().getSerializable(EID);
    }

    @Override
    protected void setListeners() {
        // The fragment itself handles clicks on these four views, and onClick tells them apart by
        // view id.
        ll_filter_view.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        tv_reject.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_filter_view:
                // Clicks arrive on the UI thread, where runOnUiThread runs the action at once.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSearchFilter();
                    }
                });
                break;
            case R.id.btn_close:
                // Hiding the close button marks that no search is applied any more.
                btn_close.setVisibility(View.GONE);
                et_filter_view.setText(getString(R.string.filter));
                // Clearing the filter repeats the full load, so every row and cached list is
                // rebuilt.
                getWorkflowData(employeeId, "", true);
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

    private void showSearchFilter() {

        // The listener below splits its message on ':' into staff, department and type, with the
        // literal text null for an unset part. For example, "1234:null:Leave Request" gives
        // staffId 1234, departName "" and workFlowType "Leave Request".
        WorkflowNewFilterDialog leaveFilterDialog = new WorkflowNewFilterDialog(getDockActivity(), 0);

        if (!leaveFilterDialog.isVisible()) {
            leaveFilterDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {
                    if (!message.isEmpty()) {
                        String[] separatedValues = message.split(":");
                        // The comparison ignores case, so "NULL" also counts as unset. Any other
                        // text in the staff part must parse as an int.
                        if (separatedValues[0].equalsIgnoreCase("null"))
                            staffId = 0;
                        else
                            staffId = Integer.parseInt(separatedValues[0]);

                        if (separatedValues[1].equalsIgnoreCase("null"))
                            departName = "";
                        else
                            departName = separatedValues[1];

                        if (separatedValues[2].equalsIgnoreCase("null"))
                            workFlowType = "";
                        else
                            workFlowType = separatedValues[2];


                        // With no filter at all, the full load is repeated instead of
                        // searching.
                        if (staffId == 0 && departName.isEmpty() && workFlowType.isEmpty()) {
                            et_filter_view.setText(getString(R.string.filter));
                            getWorkflowData(employeeId, "", true);
                        } else {
                            // The label joins the set parts with "/", so 1234 and Leave Request
                            // give "1234/Leave Request".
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
                            // Maps the chosen type name to the one-letter code sent as the process
                            // name. A name matching none of the five leaves the code empty. For
                            // example, "Overtime" gives "O".
                            String workFlowTypeStr = "";
                            if (workFlowType.equalsIgnoreCase("Duty Resumption")) workFlowTypeStr = "D";
                            else if (workFlowType.equalsIgnoreCase("Exit Permit")) workFlowTypeStr = "E";
                            else if (workFlowType.equalsIgnoreCase("Leave Request")) workFlowTypeStr = "L";
                            else if (workFlowType.equalsIgnoreCase("Attendance")) workFlowTypeStr = "H";
                            else if (workFlowType.equalsIgnoreCase("Overtime")) workFlowTypeStr = "O";
                            // An unset staff id goes out as an empty string rather than "0".
                            String selectedStaffId = (staffId == 0) ? "" : String.valueOf(staffId);
                            // The department text goes out as the org unit exactly as the dialog
                            // gave it, or "" when unset.
                            searchData(String.valueOf(employeeId), selectedStaffId, workFlowTypeStr, departName);
                        }
                    } else {
                        // An empty message from the dialog clears all three filter parts, restores
                        // the label and repeats the full load.
                        staffId = 0;
                        departName = "";
                        workFlowType = "";
                        et_filter_view.setText(getString(R.string.filter));
                        getWorkflowData(employeeId, "", true);
                    }
                }
            });
            leaveFilterDialog.show(getDockActivity().getFragmentManager(), "");
        }
    }


    /**
     * Confirmation for the bottom approve button. Nothing is sent unless OK is tapped.
     */
    private void approveRequest() {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);

        String positiveButtonText = getString(R.string.dialog_ok);
        String negativeButtonText = getString(android.R.string.cancel);

        deleteDialog.setTitle(getString(R.string.leave_approval_heading));
        deleteDialog.setMessage(getString(R.string.leave_accept_msg));
        deleteDialog.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Sends the list last handed over by the adapter's callback, every item marked
                // approved again (a failed rejection leaves them marked false).
                for (int m = 0; m < processDetailsArrayList.size(); m++) {
                    processDetailsArrayList.get(m).setApprovalFlag(true);
                }
                // One bean carries every selected item, with the request name of the last group
                // clicked or restored as processType.
                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(processDetailsArrayList, processType);
                leaveSubmit(workFlowProcessListBulkBean, "Approved");
            }
        });
        deleteDialog.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = deleteDialog.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Mirrors approveRequest: it marks every selected item with a false approval flag and submits
     * with the "Disapproved" label. An empty selection skips the loop and still sends an empty
     * list.
     */
    private void rejectRequest() {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);

        String positiveButtonText = getString(R.string.dialog_ok);
        String negativeButtonText = getString(android.R.string.cancel);

        deleteDialog.setTitle(getString(R.string.leave_rejection_heading));
        deleteDialog.setMessage(getString(R.string.leave_reject_msg));
        deleteDialog.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (processDetailsArrayList.size() > 0) {
                    for (int m = 0; m < processDetailsArrayList.size(); m++) {
                        processDetailsArrayList.get(m).setApprovalFlag(false);
                    }
                }
                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(processDetailsArrayList, processType);
                leaveSubmit(workFlowProcessListBulkBean, "Disapproved");
            }
        });
        deleteDialog.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = deleteDialog.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    /**
     * Shows the loader and posts the items with the process name. On success it prunes accepted
     * tasks from workFlowPendingList, caches the list and reloads the adapter. status is the label
     * written into each accepted request before it is removed.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean workFlowProcessListBulkBean, final String status) {
        loadingStarted();
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        // The service receives a new bean built from the same item list and process name, not the
        // caller's object.
        webServiceEmployee.submitMobileSupervisorApprovals(new WorkFlowProcessListBulkBean(workFlowProcessListBulkBean.getProcessDetails(), workFlowProcessListBulkBean.getProcessName()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The untyped response is turned into JSON and parsed again so it can be read as a
                // BulkRequestWebResponse.
                Gson gson = new Gson();
                String jsonListDetails = gson.toJson(o);
                BulkRequestWebResponse bulkRequestWebResponse = gson.fromJson(jsonListDetails, BulkRequestWebResponse.class);
                try {
                    // Parsing through double accepts both "0" and "0.0" as success. A missing or
                    // non-numeric code throws into the catch below, which shows the
                    // request-unsuccessful snackbar.
                    if ((int) Double.parseDouble(bulkRequestWebResponse.getErrorCode()) == 0) {
                        boolean errorFlag = false;
                        String errorMessage = "";
                        if (bulkRequestWebResponse != null && bulkRequestWebResponse.getData().size() > 0) {
                            // Any item with status "-1" marks the batch as partly failed. When
                            // several items fail, errorMessage keeps the last one's text.
                            for (int i = 0; i < bulkRequestWebResponse.getData().size(); i++) {
                                if (bulkRequestWebResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                    errorFlag = true;
                                    errorMessage = bulkRequestWebResponse.getData().get(i).getMessage();
                                }
                            }

                            ll_workflow.setVisibility(View.GONE);
                            // Items with status "-1" are skipped. Every other returned task id is
                            // compared, ignoring case, with each child of each group, and a
                            // matching child is labelled with status and removed.
                            if (workFlowPendingList != null && workFlowPendingList.getData().getRequest().size() > 0) {
                                for (int j = 0; j < bulkRequestWebResponse.getData().size(); j++) {
                                    for (int k = 0; k < workFlowPendingList.getData().getRequest().size(); k++) {
                                        for (int l = 0; l < workFlowPendingList.getData().getRequest().get(k).getRequest().size(); l++) {
                                            if (!bulkRequestWebResponse.getData().get(j).getStatus().equalsIgnoreCase("-1")) {
                                                if (workFlowPendingList.getData().getRequest().get(k).getRequest().get(l).getTaskID().equalsIgnoreCase(bulkRequestWebResponse.getData().get(j).getTaskId())) {
                                                    workFlowPendingList.getData().getRequest().get(k).getRequest().get(l).setIsApproved(status);
                                                    workFlowPendingList.getData().getRequest().get(k).getRequest().remove(l);
                                                }
                                            }
                                        }
                                        // A group left with no children is removed, so it no
                                        // longer shows as an empty header.
                                        if (workFlowPendingList.getData().getRequest().get(k).getRequest().size() == 0)
                                            workFlowPendingList.getData().getRequest().remove(k);
                                    }
                                }
                            }
                            loadingFinished();
                            // Writing the edited list back means later reads of the leave cache no
                            // longer contain the accepted tasks.
                            prefHelper.putWorkflowLeaveList(workFlowPendingList);
                            // If any item failed, OK on the message dialog closes this screen
                            // through popFragment. On full success, OK only dismisses the dialog.
                            if (errorFlag) {
                                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                deleteDialog.setTitle(getResources().getString(R.string.workflow));
                                deleteDialog.setMessage(errorMessage);

                                deleteDialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getDockActivity().popFragment();


                                    }
                                });

                                AlertDialog alertDialog = deleteDialog.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            } else {
                                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                deleteDialog.setTitle(getResources().getString(R.string.workflow));
                                deleteDialog.setMessage(getResources().getString(R.string.success));

                                deleteDialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();


                                    }
                                });

                                AlertDialog alertDialog = deleteDialog.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                            // The dialogs do not block, so the adapter gets the pruned list at
                            // once, before OK is tapped.
                            mAdapter.setNewItems(workFlowPendingList);
                        } else {
                            // A success code with an empty data list is treated as an unsuccessful
                            // request.
                            loadingFinished();
                            if (getDockActivity() != null && WorkflowPendingFragmentNew.this.isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, (getString(R.string.requestunsuccess)), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    } else {
                        loadingFinished();
                        // A non-zero error code shows the server's own message, English when the
                        // app language is "en" and Arabic otherwise, and leaves the list
                        // unchanged.
                        String englishMessage = bulkRequestWebResponse.getENErrorMessage();
                        String arabicMessage = bulkRequestWebResponse.getARErrorMessage();
                        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String positiveButtonText = getString(R.string.dialog_ok);
                        deleteDialog.setTitle(getString(R.string.workflow));
                        deleteDialog.setMessage((prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? englishMessage : arabicMessage);
                        deleteDialog.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = deleteDialog.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    loadingFinished();
                    UIHelper.showSnackBar(coordinatorLayout, (getString(R.string.requestunsuccess)), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion failures only show the snackbar, and only while the
                // fragment is still attached.
                loadingFinished();
                if (getDockActivity() != null && WorkflowPendingFragmentNew.this.isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, (getString(R.string.requestunsuccess)), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Converts density-independent pixels to pixels for the current screen. The cast truncates, so
     * 90 dp at density 1.5 gives 135 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Builds the lists from the first response's JSON. A null JSON means that call failed or
     * threw: the type rows are cleared, only the P, A and J rows from the permission cache are
     * rebuilt, and listView keeps its current adapter.
     */
    private void generateWorkFlowDetails(String json) {
        if (json == null) {
            if (leaveListArray != null)
                leaveListArray.clear();
            prepareWorkFlowListForPermission();
            prepareWorkFlowListForAbsentJustification();
            prepareWorkFlowListForAverageJustification();
            loadingFinished();
        } else {
            Gson gson = new Gson();
            // The two filters below work like this: groups named L, O, H and E leave only O in the
            // attendance copy, and only L and E in the leave copy.
            workProcessAttendanceList = gson.fromJson(json, WorkflowProcessListWebResponse.class);
            workProcessLeaveList = gson.fromJson(json, WorkflowProcessListWebResponse.class);
            // The error code string is parsed through double, so "0" and "0.0" both count as
            // success.
            if ((int) Double.parseDouble(workProcessAttendanceList.getErrorCode()) == 0) {

                if (workProcessAttendanceList != null && workProcessAttendanceList.getData().getRequest().size() > 0) {
                    // Walking from the end keeps indexes valid. Removing group k shifts only the
                    // groups after it, and those have already been checked.
                    for (int k = workProcessAttendanceList.getData().getRequest().size() - 1; k >= 0; k--) {
                        switch (workProcessAttendanceList.getData().getRequest().get(k).getRequestName()) {
                            case "E":
                                workProcessAttendanceList.getData().getRequest().remove(k);
                                break;
                            case "D":
                                workProcessAttendanceList.getData().getRequest().remove(k);
                                break;
                            case "H":
                                try {
                                    workProcessAttendanceList.getData().getRequest().remove(k);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "L":
                                workProcessAttendanceList.getData().getRequest().remove(k);
                                break;
                            case "P":
                                try {
                                    workProcessAttendanceList.getData().getRequest().remove(k);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "A":
                                try {
                                    workProcessAttendanceList.getData().getRequest().remove(k);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "J":
                                try {
                                    workProcessAttendanceList.getData().getRequest().remove(k);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                    // Cached only when there were groups. getWorkflowData stored null in both
                    // caches before this call, so a response with no groups leaves them null, and
                    // prepareWorkFlowList then shows the error text.
                    prefHelper.putWorkflowAttendanceList(workProcessAttendanceList);
                }
                // The leave copy drops H, P, A, J, Z and O. Groups with any other name stay and
                // become listView groups.
                if (workProcessLeaveList != null && workProcessLeaveList.getData().getRequest().size() > 0) {
                    for (int k = workProcessLeaveList.getData().getRequest().size() - 1; k >= 0; k--) {
                        switch (workProcessLeaveList.getData().getRequest().get(k).getRequestName()) {
                            case "H":
                                workProcessLeaveList.getData().getRequest().remove(k);
                                break;
                            case "P":
                                try {
                                    workProcessLeaveList.getData().getRequest().remove(k);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "A":
                                try {
                                    workProcessLeaveList.getData().getRequest().remove(k);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "J":
                                try {
                                    workProcessLeaveList.getData().getRequest().remove(k);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "Z":
                                try {
                                    workProcessLeaveList.getData().getRequest().remove(k);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "O":
                                try {
                                    workProcessLeaveList.getData().getRequest().remove(k);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                    prefHelper.putWorkflowLeaveList(workProcessLeaveList);
                }
                // prepareWorkFlowList must come first, because it clears leaveListArray and adds
                // the base rows. The three calls after it append the P, A and J rows to that same
                // list.
                prepareWorkFlowList(workProcessAttendanceList.getENErrorMessage(), workProcessAttendanceList.getARErrorMessage());
                prepareWorkFlowListForPermission();
                prepareWorkFlowListForAbsentJustification();
                prepareWorkFlowListForAverageJustification();
                // Ends the loader started by getWorkflowData, since getWorkflowDataForPermission
                // does not start its own.
                loadingFinished();
            } else {
                // With a non-zero error code, the leave list and the type rows from the first
                // response are not built; only the permission-based rows are.
                if (leaveListArray != null)
                    leaveListArray.clear();
                prepareWorkFlowListForPermission();
                prepareWorkFlowListForAbsentJustification();
                prepareWorkFlowListForAverageJustification();
                loadingFinished();
                // The error text comes from the first response, but it is shown only when the
                // permission response also carries a non-zero code.
                if (prefHelper.getWorkflowPermissionList() != null) {
                    if (Double.parseDouble(prefHelper.getWorkflowPermissionList().getErrorCode()) != 0) {
                        String errorMessage = (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? workProcessAttendanceList.getENErrorMessage() : workProcessAttendanceList.getARErrorMessage();
                        emptyList.setVisibility(View.VISIBLE);
                        emptyList.setText(errorMessage);
                    }
                }
            }
        }
    }


    /**
     * Works like generateWorkFlowDetails with narrower filters: the type-count rows drop only E, D
     * and L, and the expandable list drops only H and O. Only the type-count list is cached, as the
     * H and O screens its rows open read it; the leave list is not cached here.
     */
    private void searchWorkFlowDetails(String json) {
        Gson gson = new Gson();
        workProcessAttendanceList = gson.fromJson(json, WorkflowProcessListWebResponse.class);
        workProcessLeaveList = gson.fromJson(json, WorkflowProcessListWebResponse.class);
        // Uses the same double-then-int parse as generateWorkFlowDetails. A non-zero code shows
        // the request-unsuccessful snackbar and leaves both lists unchanged.
        if ((int) Double.parseDouble(workProcessAttendanceList.getErrorCode()) == 0) {
            if (workProcessAttendanceList != null && workProcessAttendanceList.getData().getRequest().size() > 0) {
                for (int k = workProcessAttendanceList.getData().getRequest().size() - 1; k >= 0; k--) {
                    switch (workProcessAttendanceList.getData().getRequest().get(k).getRequestName()) {
                        case "E":
                            workProcessAttendanceList.getData().getRequest().remove(k);
                            break;
                        case "D":
                            workProcessAttendanceList.getData().getRequest().remove(k);
                            break;
                        case "L":
                            workProcessAttendanceList.getData().getRequest().remove(k);
                            break;
                    }
                }

                // Built from a fresh list rather than leaveListArray, so the P, A and J rows of
                // the last full load are not shown with search results.
                List<com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes> workFlowTypesArray = new ArrayList<>();

                if (workProcessAttendanceList != null) {
                    for (int i = 0; i < workProcessAttendanceList.getData().getRequest().size(); i++) {
                        int reqSize = workProcessAttendanceList.getData().getRequest().get(i).getRequest().size();
                        // Each row pairs a request name with its child count, so a group "O"
                        // holding 3 requests becomes ("O", "3").
                        com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes leaveTypes = new com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes(workProcessAttendanceList.getData().getRequest().get(i).getRequestName(), Integer.toString(reqSize));
                        workFlowTypesArray.add(leaveTypes);
                    }

                    workFlowTypesListAdapter = new WorkFlowTypesListAdapter(getDockActivity(), workFlowTypesArray,employeeId);
                    attendance_list.setAdapter(workFlowTypesListAdapter);
                    prefHelper.putWorkflowAttendanceList(workProcessAttendanceList);
                }
            }
            if (workProcessLeaveList != null && workProcessLeaveList.getData().getRequest().size() > 0) {
                for (int k = workProcessLeaveList.getData().getRequest().size() - 1; k >= 0; k--) {
                    switch (workProcessLeaveList.getData().getRequest().get(k).getRequestName()) {
                        case "H":
                            workProcessLeaveList.getData().getRequest().remove(k);
                            break;
                        case "O":
                            try {
                                workProcessLeaveList.getData().getRequest().remove(k);
                            } catch (Exception e) {
                            }
                            break;
                    }
                }
                // Pointing workFlowPendingList at the filtered list keeps the click, swipe and
                // submit handlers indexing the data now on screen.
                workFlowPendingList = workProcessLeaveList;
                mAdapter = new WorkflowPendingAdapterNew(getDockActivity(), workProcessLeaveList);
                listView.setAdapter(mAdapter);
                // Same selection callback as in prepareWorkFlowList. A non-empty selection slides
                // the bar in, an empty one slides it out, and the list is kept for the bar
                // buttons.
                mAdapter.setOnSubmitActionListener(new ICallbackWorkFlowNew() {

                    @Override
                    public void messageReceived(ArrayList<ProcessDetails> processDetailsArrayList1) {
                        if (processDetailsArrayList1.size() > 0) {
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                        }
                        processDetailsArrayList = processDetailsArrayList1;
                    }
                });
            }
            // Called again here, although searchData already ended the loader before parsing.
            loadingFinished();
        } else {
            loadingFinished();
            if (getDockActivity() != null && WorkflowPendingFragmentNew.this.isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, (getString(R.string.requestunsuccess)), Snackbar.LENGTH_LONG, null, null);
            }
        }
    }

    /**
     * Rebuilds both lists from the caches written by generateWorkFlowDetails, not from the parsed
     * fields. The two messages are used only when the leave cache is null.
     */
    private void prepareWorkFlowList(String englishMessage, String arabicMessage) {
        /**
         * To Prepare workflow type array
         */
        WorkflowProcessListWebResponse attendanceWorkFlowPendingList = prefHelper.getWorkflowAttendanceList();
        // Cleared in place, because the P, A and J methods append to this same list afterwards.
        leaveListArray.clear();
        if (attendanceWorkFlowPendingList != null) {
            // Adds one row per cached attendance group, holding the group's name and child count.
            for (int i = 0; i < attendanceWorkFlowPendingList.getData().getRequest().size(); i++) {
                int reqSize = attendanceWorkFlowPendingList.getData().getRequest().get(i).getRequest().size();
                com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes leaveTypes = new com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes(attendanceWorkFlowPendingList.getData().getRequest().get(i).getRequestName(), Integer.toString(reqSize));
                leaveListArray.add(leaveTypes);
            }
            workFlowTypesListAdapter = new WorkFlowTypesListAdapter(getDockActivity(), leaveListArray,employeeId);
            attendance_list.setAdapter(workFlowTypesListAdapter);
        }

        // Null here means the first response of this load had no groups, since getWorkflowData
        // cleared the cache before parsing.
        workFlowPendingList = prefHelper.getWorkflowLeaveList();
        if (workFlowPendingList != null) {
            emptyList.setVisibility(View.GONE);
            // A new adapter is built over the cached list on every full load.
            mAdapter = new WorkflowPendingAdapterNew(getDockActivity(), workFlowPendingList);
            listView.setAdapter(mAdapter);
            mAdapter.setOnSubmitActionListener(new ICallbackWorkFlowNew() {
                @Override
                public void messageReceived(ArrayList<ProcessDetails> processDetailsArrayList1) {
                    if (processDetailsArrayList1.size() > 0) {
                        ll_workflow.startAnimation(slideUp);
                        ll_workflow.setVisibility(View.VISIBLE);

                    } else {
                        ll_workflow.startAnimation(slideDown);
                        ll_workflow.setVisibility(View.GONE);

                    }
                    processDetailsArrayList = processDetailsArrayList1;
                }
            });
        } else {
            // Empty list
            String errorMessage = (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? englishMessage : arabicMessage;
            emptyList.setVisibility(View.VISIBLE);
            emptyList.setText(errorMessage);
        }
    }

    /**
     * Turns the cached permission response into per-staff groups of P requests, caches that map
     * and appends a P row with the total count. An exception anywhere is printed and stops the
     * method at that point.
     */
    private void prepareWorkFlowListForPermission() {
        /**
         * To Prepare workflow type array
         */
        try {
            WorkflowProcessListWebResponse permissionWorkFlowPendingList = prefHelper.getWorkflowPermissionList();
            List<WfPermissionDetails> permissionDetails = new ArrayList<>();
            HashMap<String, List<WfPermissionDetails>> groupedHashMap = new HashMap<String, List<WfPermissionDetails>>();
            // Nothing is cached or added when the permission cache is null, has no data or has no
            // groups.
            if (permissionWorkFlowPendingList != null && permissionWorkFlowPendingList.getData() != null && permissionWorkFlowPendingList.getData().getRequest().size() > 0) {
                for (int i = 0; i < permissionWorkFlowPendingList.getData().getRequest().size(); i++) {
                    if ("P".equalsIgnoreCase(permissionWorkFlowPendingList.getData().getRequest().get(i).getRequestName())) {
                        // Each transaction detail of each request becomes its own entry.
                        // Request-level values such as personal, official, the consumed counts and
                        // flag are copied onto every detail of that request, and listSize is that
                        // request's detail count.
                        for (int j = 0; j < permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().size(); j++) {
                            for (int k = 0; k < permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().size(); k++) {
                                String empName = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getEmployeeName();
                                String deptName = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getDepartmentName();
                                String fromTime = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getFromTime();
                                String toTime = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getToTime();
                                String permissionType = (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionType() : permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionTypeAR();
                                String permissionDate = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionDate();
                                String stepName = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getStepName();
                                String taskId = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getTaskID();
                                String incidentNo = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getIncidentNo();
                                // Incident numbers arrive with a decimal part, so "1045.0" becomes
                                // "1045". A value with no dot is kept as it is.
                                incidentNo = PermissionUtil.beforeDot(incidentNo);
                                String duration = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getDuration();
                                String staffId = String.valueOf(permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getStaffID());
                                String hrMonthID = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getHR_MONTHNOINT();
                                String permissionReason = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionReason();
                                // The month id is trimmed the same way, so "5.0" becomes "5", and
                                // kept as it is without a dot.
                                hrMonthID = PermissionUtil.beforeDot(hrMonthID);
                                int personal = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getPersonal();
                                int official = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getOffical();
                                int prConsumed = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getPRCONSUMED();
                                int orConsumed = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getORCONSUMED();
                                int flag = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getFlag();
                                int listSize = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().size();
                                int transationDetailsFlag = permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getFlag();
                                // isLowBalance is applied to the request's flag, not the detail's.
                                boolean isLowCredit = isLowBalance(permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getFlag());
                                boolean flagAttachment = false;
                                // An attachment counts only when the first file has both a
                                // non-empty name and a non-empty path. An exception here, such as
                                // from a missing file list, is printed and leaves the flag false.
                                try {
                                    if (permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().size() > 0) {
                                        if (!TextUtils.isEmpty(permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFileName()) && !TextUtils.isEmpty(permissionWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFilePath()))
                                            flagAttachment = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                permissionDetails.add(new WfPermissionDetails(empName, deptName, fromTime, toTime, permissionType, permissionDate, false, stepName, taskId, incidentNo, staffId, hrMonthID, duration, official, personal, listSize, transationDetailsFlag, flagAttachment, permissionReason, isLowCredit, prConsumed, orConsumed, flag));
                            }
                        }
                    }
                }
                // Sorting before grouping means each staff's list keeps the comparator order,
                // because entries are appended in sorted order.
                Collections.sort(permissionDetails, new PermissionListComparator());
                for (int i = 0; i < permissionDetails.size(); i++) {
                    // All three branches end in the same map: a new list for an unseen staff id,
                    // or an append to the existing one. For example, sorted entries for staff 7,
                    // 9, 7 give {7: [first, third], 9: [second]}.
                    if (groupedHashMap.size() == 0) {
                        List<WfPermissionDetails> list = new ArrayList<>();
                        list.add(permissionDetails.get(i));
                        groupedHashMap.put(permissionDetails.get(i).getStaffID(), list);
                    } else if (groupedHashMap.containsKey(permissionDetails.get(i).getStaffID())) {
                        //add to existing group
                        List<WfPermissionDetails> list = groupedHashMap.get(permissionDetails.get(i).getStaffID());
                        list.add(permissionDetails.get(i));
                        // The list taken from the map is already changed by the append, so this
                        // put stores the same list again.
                        groupedHashMap.put(permissionDetails.get(i).getStaffID(), list);
                    } else {
                        //create other group and add
                        List<WfPermissionDetails> list = new ArrayList<>();
                        list.add(permissionDetails.get(i));
                        groupedHashMap.put(permissionDetails.get(i).getStaffID(), list);
                    }
                }
                // PermissionUtil re-sorts the grouped map before it is cached as the latest
                // permission list.
                groupedHashMap = PermissionUtil.sortPermissionByComparator(groupedHashMap, true);
                prefHelper.putPermissionListLatest(groupedHashMap);
                // The row counts details, not requests, so two requests with 3 and 2 details give
                // ("P", "5").
                if (permissionWorkFlowPendingList != null && permissionDetails.size() > 0) {
                    com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes leaveTypes = new com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes("P", "" + permissionDetails.size());
                    leaveListArray.add(leaveTypes);
                    workFlowTypesListAdapter = new WorkFlowTypesListAdapter(getDockActivity(), leaveListArray,employeeId);
                    attendance_list.setAdapter(workFlowTypesListAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as prepareWorkFlowListForPermission for the "A" groups of the same
     * permission cache. It builds WfJustificationDetails that also carry the detail's request id
     * but no consumed counts or low-balance value, and caches the result as the
     * absent-justification map.
     */
    private void prepareWorkFlowListForAbsentJustification() {
        /**
         * To Prepare workflow type array
         */
        try {
            // All three permission-based methods read this same cache and differ in which group
            // name they pick and how deep they read.
            WorkflowProcessListWebResponse absentJustificationWorkFlowPendingList = prefHelper.getWorkflowPermissionList();
            List<WfJustificationDetails> absentJustificationDetails = new ArrayList<>();
            HashMap<String, List<WfJustificationDetails>> groupedHashMap = new HashMap<String, List<WfJustificationDetails>>();
            if (absentJustificationWorkFlowPendingList != null && absentJustificationWorkFlowPendingList.getData() != null && absentJustificationWorkFlowPendingList.getData().getRequest().size() > 0) {
                for (int i = 0; i < absentJustificationWorkFlowPendingList.getData().getRequest().size(); i++) {
                    if ("A".equalsIgnoreCase(absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequestName())) {
                        for (int j = 0; j < absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().size(); j++) {
                            for (int k = 0; k < absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().size(); k++) {
                                String empName = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getEmployeeName();
                                String deptName = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getDepartmentName();
                                String fromTime = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getFromTime();
                                String toTime = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getToTime();
                                String permissionType = (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionType() : absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionTypeAR();
                                String permissionDate = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionDate();
                                String stepName = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getStepName();
                                String taskId = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getTaskID();
                                String incidentNo = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getIncidentNo();
                                // Same dot trimming as for P rows.
                                incidentNo = PermissionUtil.beforeDot(incidentNo);
                                String duration = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getDuration();
                                String staffId = String.valueOf(absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getStaffID());
                                String hrMonthID = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getHR_MONTHNOINT();
                                String permissionReason = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getPermissionReason();
                                hrMonthID = PermissionUtil.beforeDot(hrMonthID);
                                int personal = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getPersonal();
                                int official = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getOffical();
                                int listSize = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().size();
                                int transationDetailsFlag = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getFlag();
                                int requestId = absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getRequestID();
                                boolean flagAttachment = false;
                                try {
                                    if (absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().size() > 0) {
                                        if (!TextUtils.isEmpty(absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFileName()) && !TextUtils.isEmpty(absentJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTransactionDetails().get(k).getAttachmentFiles().get(0).getFilePath()))
                                            flagAttachment = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                absentJustificationDetails.add(new WfJustificationDetails(empName, deptName, fromTime, toTime, permissionType, permissionDate, false, stepName, taskId, incidentNo, staffId, hrMonthID, duration, official, personal, listSize, transationDetailsFlag, flagAttachment, permissionReason, requestId));
                            }
                        }
                    }
                }
                // Same sort-then-group as for the P rows. The justification comparator decides the
                // order within each staff's list.
                Collections.sort(absentJustificationDetails, new JustificationListComparator());
                for (int i = 0; i < absentJustificationDetails.size(); i++) {
                    if (groupedHashMap.size() == 0) {
                        List<WfJustificationDetails> list = new ArrayList<>();
                        list.add(absentJustificationDetails.get(i));
                        groupedHashMap.put(absentJustificationDetails.get(i).getStaffID(), list);
                    } else if (groupedHashMap.containsKey(absentJustificationDetails.get(i).getStaffID())) {
                        //add to existing group
                        List<WfJustificationDetails> list = groupedHashMap.get(absentJustificationDetails.get(i).getStaffID());
                        list.add(absentJustificationDetails.get(i));
                        groupedHashMap.put(absentJustificationDetails.get(i).getStaffID(), list);
                    } else {
                        //create other group and add
                        List<WfJustificationDetails> list = new ArrayList<>();
                        list.add(absentJustificationDetails.get(i));
                        groupedHashMap.put(absentJustificationDetails.get(i).getStaffID(), list);
                    }
                }
                groupedHashMap = PermissionUtil.sortJustificationByComparator(groupedHashMap, true);
                prefHelper.putAbsentJustificationListLatest(groupedHashMap);
                if (absentJustificationWorkFlowPendingList != null && absentJustificationDetails.size() > 0) {
                    if (absentJustificationDetails != null && absentJustificationDetails.size() > 0) {
                        // Adds an "A" row counting the details, only when there is at least one.
                        com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes leaveTypes = new com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes("A", "" + absentJustificationDetails.size());
                        leaveListArray.add(leaveTypes);
                        workFlowTypesListAdapter = new WorkFlowTypesListAdapter(getDockActivity(), leaveListArray,employeeId);
                        attendance_list.setAdapter(workFlowTypesListAdapter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the "J" groups of the same permission cache, but reads each request itself rather
     * than its transaction details. It makes one entry per request, includes the two average
     * values, and sets listSize to the number of requests in the group.
     */
    private void prepareWorkFlowListForAverageJustification() {
        /**
         * To Prepare workflow type array
         */
        try {
            WorkflowProcessListWebResponse averageJustificationWorkFlowPendingList = prefHelper.getWorkflowPermissionList();
            List<WfJustificationDetails> averageJustificationDetails = new ArrayList<>();
            HashMap<String, List<WfJustificationDetails>> groupedHashMap = new HashMap<String, List<WfJustificationDetails>>();
            if (averageJustificationWorkFlowPendingList != null && averageJustificationWorkFlowPendingList.getData() != null && averageJustificationWorkFlowPendingList.getData().getRequest().size() > 0) {
                for (int i = 0; i < averageJustificationWorkFlowPendingList.getData().getRequest().size(); i++) {
                    if ("J".equalsIgnoreCase(averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequestName())) {
                        for (int j = 0; j < averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().size(); j++) {
                            String empName = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getEmployeeName();
                            String deptName = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getDepartmentName();
                            String fromTime = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getFromTime();
                            String toTime = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getToTime();
                            String permissionType = (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getPermissionType() : averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getPermissionTypeAR();
                            String permissionDate = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getPermissionDate();
                            String stepName = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getStepName();
                            String taskId = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getTaskID();
                            String incidentNo = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getIncidentNo();
                            incidentNo = PermissionUtil.beforeDot(incidentNo);
                            String duration = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getDuration();
                            String staffId = String.valueOf(averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getStaffID());
                            String hrMonthId = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getHR_MONTHNOINT();
                            String permissionReason = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getPermissionReason();
                            String averageWithoutPermission = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getAverageWithoutPermission();
                            String averageWithPermission = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getAverageWithPermission();
                            hrMonthId = PermissionUtil.beforeDot(hrMonthId);
                            int personal = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getPersonal();
                            int official = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getOffical();
                            // Unlike the P and A methods, this size counts the group's requests.
                            int listSize = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().size();
                            // The flag comes from the request, since this method has no detail
                            // level.
                            int transationDetailsFlag = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getFlag();
                            int requestId = averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getRequestID();

                            boolean flagAttachment = false;
                            try {
                                if (averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getAttachmentFiles().size() > 0) {
                                    if (!TextUtils.isEmpty(averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getAttachmentFiles().get(0).getFileName()) && !TextUtils.isEmpty(averageJustificationWorkFlowPendingList.getData().getRequest().get(i).getRequest().get(j).getAttachmentFiles().get(0).getFilePath()))
                                        flagAttachment = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            averageJustificationDetails.add(new WfJustificationDetails(empName, deptName, fromTime, toTime, permissionType, permissionDate, false, stepName, taskId, incidentNo, staffId, hrMonthId, duration, official, personal, listSize, transationDetailsFlag, flagAttachment, averageWithoutPermission, averageWithPermission, permissionReason, requestId));
                        }
                    }
                }
                // Sorted, grouped by staff id and re-sorted exactly as for the
                // absent-justification rows, then cached as the average-justification map.
                Collections.sort(averageJustificationDetails, new JustificationListComparator());
                for (int i = 0; i < averageJustificationDetails.size(); i++) {
                    if (groupedHashMap.size() == 0) {
                        List<WfJustificationDetails> list = new ArrayList<>();
                        list.add(averageJustificationDetails.get(i));
                        groupedHashMap.put(averageJustificationDetails.get(i).getStaffID(), list);
                    } else if (groupedHashMap.containsKey(averageJustificationDetails.get(i).getStaffID())) {
                        //add to existing group
                        List<WfJustificationDetails> list = groupedHashMap.get(averageJustificationDetails.get(i).getStaffID());
                        list.add(averageJustificationDetails.get(i));
                        groupedHashMap.put(averageJustificationDetails.get(i).getStaffID(), list);
                    } else {
                        //create other group and add
                        List<WfJustificationDetails> list = new ArrayList<>();
                        list.add(averageJustificationDetails.get(i));
                        groupedHashMap.put(averageJustificationDetails.get(i).getStaffID(), list);
                    }
                }
                groupedHashMap = PermissionUtil.sortJustificationByComparator(groupedHashMap, true);
                prefHelper.putAverageJustificationListLatest(groupedHashMap);
                if (averageJustificationWorkFlowPendingList != null && averageJustificationDetails.size() > 0) {
                    if (averageJustificationDetails != null && averageJustificationDetails.size() > 0) {
                        // The J row counts requests, so a group with 4 requests gives ("J", "4").
                        com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes leaveTypes = new com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes("J", "" + averageJustificationDetails.size());
                        leaveListArray.add(leaveTypes);
                        workFlowTypesListAdapter = new WorkFlowTypesListAdapter(getDockActivity(), leaveListArray,employeeId);
                        attendance_list.setAdapter(workFlowTypesListAdapter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prepareList(int selectedType) {
        switch (selectedType) {
            case 1:
                List<LeaveTypes> workFlowTypesArray1 = new ArrayList<>();
                WorkflowProcessListWebResponse attendanceWorkFlowPendingList = prefHelper.getWorkflowAttendanceList();
                for (int i = 0; i < attendanceWorkFlowPendingList.getData().getRequest().size(); i++) {
                    int reqSize = attendanceWorkFlowPendingList.getData().getRequest().get(i).getRequest().size();
                    com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes leaveTypes = new com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes(attendanceWorkFlowPendingList.getData().getRequest().get(i).getRequestName(), Integer.toString(reqSize));
                    workFlowTypesArray1.add(leaveTypes);
                }
                workFlowTypesListAdapter = new WorkFlowTypesListAdapter(getDockActivity(), workFlowTypesArray1,employeeId);
                attendance_list.setAdapter(workFlowTypesListAdapter);
                break;
            case 2:
                workFlowPendingList = prefHelper.getWorkflowLeaveList();
                mAdapter = new WorkflowPendingAdapterNew(getDockActivity(), workFlowPendingList);
                listView.setAdapter(mAdapter);
                mAdapter.setOnSubmitActionListener(new ICallbackWorkFlowNew() {
                    @Override
                    public void messageReceived(ArrayList<ProcessDetails> processDetailsArrayList1) {
                        if (processDetailsArrayList1.size() > 0) {
                            ll_workflow.startAnimation(slideUp);
                            ll_workflow.setVisibility(View.VISIBLE);
                        } else {
                            ll_workflow.startAnimation(slideDown);
                            ll_workflow.setVisibility(View.GONE);
                        }
                        processDetailsArrayList = processDetailsArrayList1;
                    }
                });

                break;

        }
    }


    /**
     * get the WorkFlow data from web service.
     *  @param employeeId
     * @param employeeusertype
     */
    private void getWorkflowData(String employeeId, String employeeusertype, boolean IsActive) {
        // The loader started here is ended on the success path by generateWorkFlowDetails, after
        // the second request completes.
        loadingStarted();
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        // Every caller here passes employeeusertype as "".
        webServiceEmployee.getEmployeeProcessList(new BeanWorkflowEmployeeProcess(employeeId, employeeusertype, IsActive), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                String json = new Gson().toJson(o);
                // Clearing both caches first means a response with no groups cannot leave the
                // previous load's lists in the caches.
                prefHelper.putWorkflowAttendanceList(null);
                prefHelper.putWorkflowLeaveList(null);
                try {
                    if (json != null && !json.isEmpty()) {
                        // A non-empty body resets the screen to the unfiltered state (bar hidden,
                        // no stored group, label restored, close button hidden) before the chained
                        // request starts.
                        ll_workflow.setVisibility(View.GONE);
                        prefHelper.setGroupPosition(-1);
                        et_filter_view.setText(getString(R.string.filter));
                        btn_close.setVisibility(View.GONE);
                        // The first response's JSON is carried into the second callback, so both
                        // lists are built only after both requests finish.
                        getWorkflowDataForPermission(employeeId, IsActive, json);
                        ll_filter_view.setEnabled(true);
                    } else
                        ll_filter_view.setEnabled(false);
                } catch (Exception e) {
                    // If anything above throws, the filter is disabled and the chain continues
                    // with null, so the permission-based rows can still be built.
                    loadingFinished();
                    ll_filter_view.setEnabled(false);
                    getWorkflowDataForPermission(employeeId, IsActive, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ll_filter_view.setEnabled(false);
                loadingFinished();
                // If the first request fails, the second one still runs, with null in place of the
                // first response's JSON.
                getWorkflowDataForPermission(employeeId, IsActive, null);
            }
        });
    }

    /**
     * Second stage of the full load. It starts no loader of its own and relies on the one from
     * getWorkflowData.
     */
    private void getWorkflowDataForPermission(String employeeId, boolean IsActive, String firstResponse) {
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getEmployeeProcessListForPermission(new BeanWorkflowEmployeeProcess(employeeId, "", IsActive), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(o);
                WorkflowProcessListWebResponse permissionList = gson.fromJson(json, WorkflowProcessListWebResponse.class);
                // Cached before any other step, so the P, A and J prepare methods, which read only
                // this cache, see this response.
                prefHelper.putWorkflowPermissionList(permissionList);
                try {
                    if (json != null && !json.isEmpty()) {
                        ll_workflow.setVisibility(View.GONE);
                        prefHelper.setGroupPosition(-1);
                        et_filter_view.setText(getString(R.string.filter));
                        btn_close.setVisibility(View.GONE);
                        // Also called on an exception in this block and on failure, so the lists
                        // are built whether or not this request worked. Only an empty body skips
                        // it.
                        generateWorkFlowDetails(firstResponse);
                        ll_filter_view.setEnabled(true);
                    } else
                        ll_filter_view.setEnabled(false);
                } catch (Exception e) {
                    generateWorkFlowDetails(firstResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, the permission cache keeps whatever the previous load stored.
                generateWorkFlowDetails(firstResponse);
            }
        });
    }


    /**
     * To search
     */
    private void searchData(String empId, String staffId, String processName, String orgUnit) {
        // The close button stays visible while search results are shown, giving a way back to the
        // full load.
        btn_close.setVisibility(View.VISIBLE);
        loadingStarted();
        // Built through createEmployeeService, while the full load and the submit use
        // createNewService.
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getEmployeeSearchList(new BeanWorkflowSearchEmployeeProcess(empId, staffId, processName, orgUnit, true), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(o);
                // The loader ends before parsing, so any later error only shows a snackbar.
                loadingFinished();
                WorkflowProcessListWebResponse workflowPendingListWebResponse = gson.fromJson(json, WorkflowProcessListWebResponse.class);
                try {
                    if ((int) Double.parseDouble(workflowPendingListWebResponse.getErrorCode()) == 0) {
                        // A success code with no groups shows the server message in the app
                        // language and leaves the lists as they were.
                        if (workflowPendingListWebResponse.getData() != null && workflowPendingListWebResponse.getData().getRequest().size() > 0) {
                            searchWorkFlowDetails(json);
                        } else {
                            String message = (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? workflowPendingListWebResponse.getENErrorMessage() : workflowPendingListWebResponse.getARErrorMessage();
                            if (getDockActivity() != null && WorkflowPendingFragmentNew.this.isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, message, Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    } else {
                        String message = (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? workflowPendingListWebResponse.getENErrorMessage() : workflowPendingListWebResponse.getARErrorMessage();
                        if (getDockActivity() != null && WorkflowPendingFragmentNew.this.isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, message, Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    loadingFinished();
                    if (getDockActivity() != null && WorkflowPendingFragmentNew.this.isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, (getString(R.string.requestunsuccess)), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && WorkflowPendingFragmentNew.this.isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, (getString(R.string.requestunsuccess)), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
        // Runs right after the request is queued and before its response, so the stored group
        // position is cleared whatever the outcome.
        prefHelper.setGroupPosition(-1);
    }


    /**
     * Integer division by 60 makes any value below 420 low: 419 / 60 = 6 is low, while 420 / 60 =
     * 7 is not.
     */
    private boolean isLowBalance(int balance) {
        return ((balance / 60) < 7);
    }
}
