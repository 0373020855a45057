/*
 * Loads an employee's workflow requests through two web calls and shows them in two lists. The
 * first call's groups, minus those named H, Z, P, A and J, feed an expandable list whose rows show
 * each request's employee, department, dates, duration and decision. The second call's P, A and J
 * groups become name and count pairs in a RecyclerView. The calls run in that order, and the
 * second one's result ends the loading indicator. The adapter reads the shared field
 * workFlowCompletedList, which each new adapter rewrites, while the preference cache keeps the
 * last full list so a cleared filter can restore it without a new request.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.interfaces.SwipeMenuExpandableCreator;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.WorkflowFilterDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowCompletedTypesListAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowSearchEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.BaseSwipeMenuExpandableListAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.ContentViewWrapper;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.SwipeMenu;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.SwipeMenuExpandableListView;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.SwipeMenuItem;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Must be created through newInstance, because onCreate reads the employee id from the arguments
 * bundle without a null check.
 */
public class WorkFlowCompletedFragmentNew extends BaseFragment {

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.ll_workflow)
    private LinearLayout ll_workflow;

    @InjectView(R.id.ll_filter_view)
    private LinearLayout ll_filter_view;

    /**
     * Expandable list of request groups; its adapter is replaced on every list rebuild, and only
     * groups whose view type is 0 get a swipe menu.
     */
    @InjectView(R.id.listView)
    private SwipeMenuExpandableListView listView;

    @InjectView(R.id.btn_close)
    private ImageButton btn_close;

    @InjectView(R.id.et_filter_view)
    private AnyTextView et_filter_view;

    /**
     * Rewritten by every AppAdapter constructor, including the one for search results. The
     * empty-filter paths in showFilter and the close button restore from the preference cache.
     */
    private WorkflowProcessListWebResponse workFlowCompletedList, workFlowSearchFilterData;

    /**
     * Holds the name and count pairs built by generateCompletedPermissions; its layout manager is
     * set in onViewCreated before any request goes out.
     */
    @InjectView(R.id.attendance_list)
    RecyclerView attendance_list;

    /**
     * Assigned only in generateCompletedLeaves, so it is null until the first rebuild gets that
     * far; every caller that notifies it does so right after a rebuild.
     */
    private AppAdapter mAdapter;

    /**
     * Never reassigned in this class, so the process-list request always sends it as an empty
     * redirection id.
     */
    String detailType = "";
    /**
     * Read in onCreate from the EID argument and sent as the employee id with every request made
     * here.
     */
    String employeeId = "";
    /**
     * The three filter values last picked in the dialog, where 0 and empty mean not set; the close
     * button leaves them as they are.
     */
    int staffId = 0;
    String departName = "";
    String workFlowType = "";

    private WorkFlowCompletedTypesListAdapter workFlowCompletedTypesListAdapter;

    /**
     * Cleared and refilled on each permission rebuild, so repeated refreshes don't stack entries;
     * the same list object is handed to the types adapter.
     */
    List<LeaveTypes> leaveListArray = new ArrayList<>();

    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mAdapter.notifyDataSetChanged(true);
        }
    };

    /**
     * Bundle key for the employee id; newInstance writes it and onCreate reads it back.
     */
    public static String EID = "eId";
    /**
     * Matched case-insensitively against each request's approval text to pick the green or red
     * decision style in the child rows.
     */
    public static String APPROVED = "Approved";
    public static String REJECTED = "Rejected";

    /**
     * The id goes in as a Serializable and onCreate casts it back to String, so the key and the
     * type must stay paired on both sides.
     */
    public static WorkFlowCompletedFragmentNew newInstance(final String eId) {
        WorkFlowCompletedFragmentNew frag = new WorkFlowCompletedFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EID, eId);
        frag.setArguments(bundle);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container isn't passed as parent, so the view isn't attached here; the fragment
        // manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_workflow_expandablelistview, null);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.workflow));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Refresh reruns the same two-call chain as the first load, replacing both lists and the
        // cached data.
        getTitleBar().showRefreshBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWorkflowCompletedData(employeeId, detailType, false);
            }
        });

        // The RecyclerView can't lay out items without a layout manager, so it is set before the
        // request whose callback chain later sets the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setLayoutManager(layoutManager);
        attendance_list.setItemAnimator(new DefaultItemAnimator());

        // Starts the chain: process list, then permission list, then loadingFinished inside
        // generateCompletedPermissions.
        getWorkflowCompletedData(employeeId, detailType, false);

        listView.setmMenuStickTo(0);

        SwipeMenuExpandableCreator creator = new SwipeMenuExpandableCreator() {

            @Override
            public void createGroup(SwipeMenu menu) {

                // Group view types come from getGroupType as position % 3, so only groups 0, 3, 6
                // and so on get the approve and reject menu; group 4, for example, has type 1 and
                // gets none. Every child gets one through createChild.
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

        listView.setOnMenuItemClickListener(new SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable() {
            @Override
            public boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index) {
                return false;
            }
        });

        listView.setOnSwipeListener(new SwipeMenuExpandableListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }

            @Override
            public void onSwipeNone(int childPosition, int groupPosition) {

            }
        });

    }

    /**
     * Turns the service's "yyyy-MM-dd'T'hh:mm:ss" text into "dd/MM/yyyy", dropping the time, in
     * the default locale. Text after the seconds is ignored by parse. A missing date, as an
     * overtime request has, gives empty text. On unparseable input the date stays null and format
     * throws; the only caller catches that around the whole row.
     */
    private String converDate(String startDate) {

        String inputPattern = "yyyy-MM-dd'T'hh:mm:ss";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        if (startDate == null) {
            return "";
        }
        try {
            date = inputFormat.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        str = outputFormat.format(date);

        return str;
    }


    /**
     * Adds the same two items, approve then reject, each 90dp wide after conversion by dp2px, to
     * whichever group or child menu the creator passes in.
     */
    private void createMenu(SwipeMenu menu) {


        // create approve item
        SwipeMenuItem approveItem = new SwipeMenuItem(
                getDockActivity());
        // set item background
        approveItem.setBackground(R.drawable.approve_reject_bg_box);
        // set item width
        approveItem.setWidth(dp2px(90));
        // set item icon
        approveItem.setIcon(R.drawable.approve_icon);
        approveItem.setTitleColor(R.color.green);
        // add to menu
        menu.addMenuItem(approveItem);

        // create reject item
        SwipeMenuItem rejectItem = new SwipeMenuItem(
                getDockActivity());
        // set item background
        rejectItem.setBackground(R.drawable.approve_reject_bg_box);
        // set item width
        rejectItem.setWidth(dp2px(90));
        // set item title color
        rejectItem.setTitleColor(R.color.red);
        // set item icon
        rejectItem.setIcon(R.drawable.reject_icon);
        // add to menu
        menu.addMenuItem(rejectItem);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so the id is set by the time the first request goes out.
        // Without arguments getArguments returns null and this line throws.
        employeeId = (String) getArguments().getSerializable(EID);
    }

    @Override
    protected void setListeners() {
        // The fragment itself is the listener; clicks land in onClick below, which tells the two
        // views apart by id.
        ll_filter_view.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        //Log the Fragment Name
        try {
            // Analytics is logged only for a non-empty stored id; a non-numeric id makes parseInt
            // throw, which the catch swallows so resuming goes on.
            if (prefHelper.getEmpId() != null) {
                if (!prefHelper.getEmpId().equalsIgnoreCase(""))
                    KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.work_comp_new), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_filter_view:
                showFilter();
                break;
            case R.id.btn_close:
                // Clearing the filter reloads the full list from the preference cache instead of
                // asking the service again, then rebuilds the adapter from it.
                btn_close.setVisibility(View.GONE);
                et_filter_view.setText(getString(R.string.filter));
                workFlowCompletedList = prefHelper.getWorkflowCompletedList();
                generateCompletedLeaves(workFlowCompletedList);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void showFilter() {
        final WorkflowFilterDialog dialog = new WorkflowFilterDialog(getDockActivity(), 1);

        if (!dialog.isVisible()) {
            dialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {

                    // The dialog sends its picks as staff id, department and workflow type joined
                    // by ':', with the text null for an unset part. For example "1234:null:Exit
                    // Permit" gives staffId 1234, departName empty and workFlowType "Exit Permit".
                    if (!message.isEmpty()) {
                        String[] temp;
                        String delimiter = ":";
                        temp = message.split(delimiter);

                        // The first part must be digits or null; any other text makes parseInt
                        // throw inside this listener.
                        if (temp[0].equalsIgnoreCase("null"))
                            staffId = 0;
                        else
                            staffId = Integer.parseInt(temp[0]);

                        if (temp[1].equalsIgnoreCase("null"))
                            departName = "";
                        else
                            departName = temp[1];

                        if (temp[2].equalsIgnoreCase("null"))
                            workFlowType = "";
                        else
                            workFlowType = temp[2];


                        // With nothing set, the full cached list comes back without a request, as
                        // with the close button.
                        if (staffId == 0 && departName.isEmpty() && workFlowType.isEmpty()) {
                            et_filter_view.setText(getString(R.string.filter));
                            workFlowCompletedList = prefHelper.getWorkflowCompletedList();
                            generateCompletedLeaves(workFlowCompletedList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Each combination of set filters gets its own label.
                            if (staffId != 0 && departName.isEmpty() && workFlowType.isEmpty())
                                et_filter_view.setText(String.valueOf(staffId));
                            else if (staffId == 0 && !departName.isEmpty() && workFlowType.isEmpty())
                                et_filter_view.setText(departName);
                            else if (staffId == 0 && departName.isEmpty() && !workFlowType.isEmpty())
                                et_filter_view.setText(workFlowType);
                            else if (staffId != 0 && !departName.isEmpty() && workFlowType.isEmpty())
                                et_filter_view.setText(staffId + "/" + departName);
                            else if (staffId != 0 && departName.isEmpty() && !workFlowType.isEmpty())
                                et_filter_view.setText(staffId + "/" + workFlowType);
                            else if (staffId == 0 && !departName.isEmpty() && !workFlowType.isEmpty())
                                et_filter_view.setText(departName + "/" + workFlowType);
                            else if (staffId != 0 && !departName.isEmpty() && !workFlowType.isEmpty())
                                et_filter_view.setText(staffId + "/" + departName + "/" + workFlowType);

                            // Only these three display names map to the one-letter codes the
                            // search sends; any other type goes out as an empty string while the
                            // label still shows its name. Continuing the example, "Exit Permit"
                            // becomes "E" and the label reads "1234/Exit Permit".
                            String workflow_type = "";

                            if (workFlowType.equalsIgnoreCase("Duty Resumption"))
                                workflow_type = "D";
                            else if (workFlowType.equalsIgnoreCase("Exit Permit"))
                                workflow_type = "E";
                            else if (workFlowType.equalsIgnoreCase("Leave Request"))
                                workflow_type = "L";

                            // An unset staff id is sent empty rather than as 0; in the example the
                            // search gets employeeId, "1234", "E" and an empty department.
                            String staff_id = "";

                            if (staffId == 0)
                                staff_id = "";
                            else
                                staff_id = String.valueOf(staffId);

                            searchData(String.valueOf(employeeId), staff_id, workflow_type, departName);
                        }
                    } else {
                        // An empty message clears all three filter values and restores the cached
                        // full list, like the close button.
                        staffId = 0;
                        departName = "";
                        workFlowType = "";
                        et_filter_view.setText(getString(R.string.filter));
                        workFlowCompletedList = prefHelper.getWorkflowCompletedList();
                        generateCompletedLeaves(workFlowCompletedList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            dialog.show(getDockActivity().getFragmentManager(), "");
        }

    }

    /**
     * Converts density-independent pixels to pixels for this screen and truncates the result; at
     * density 2.0, 90dp gives 180.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Removes in place the groups named H, Z, P, A and J, then builds a new AppAdapter on what is
     * left and sets it on the list. Walking from the last index down keeps each removal from
     * shifting groups not yet checked: for names [L, P, E] it checks E, removes P at index 1, then
     * checks L. The response passed in is itself shortened. A null group name throws in the
     * switch; like other errors it is caught, and the previous adapter stays.
     */
    private void generateCompletedLeaves(final WorkflowProcessListWebResponse responseCompleted) {

        try {
            if (responseCompleted != null && responseCompleted.getData().getRequest().size() > 0) {
                for (int i = responseCompleted.getData().getRequest().size() - 1; i >= 0; i--) {

                    switch (responseCompleted.getData().getRequest().get(i).getRequestName()) {
                        case "H":
                            try {
                                responseCompleted.getData().getRequest().remove(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "Z":
                            try {
                                responseCompleted.getData().getRequest().remove(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "P":
                            try {
                                responseCompleted.getData().getRequest().remove(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "A":
                            try {
                                responseCompleted.getData().getRequest().remove(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case "J":
                            try {
                                responseCompleted.getData().getRequest().remove(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }

            // The adapter constructor also points workFlowCompletedList at this response, so the
            // field now holds the list just filtered.
            mAdapter = new AppAdapter(responseCompleted);
            listView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the types list from the permission response in the preference cache rather than from
     * a callback argument, so after a failed call it shows the last cached data. It is the last
     * step of each load chain, which is why it ends the loading indicator first. P and A count
     * transaction details across the group's requests, J counts requests: a P group whose requests
     * hold 2 and 3 details yields P with 5.
     */
    private void generateCompletedPermissions() {

        loadingFinished();

        if (leaveListArray != null)
            leaveListArray.clear();

        final WorkflowProcessListWebResponse responseCompleted = prefHelper.getWorkflowCompletedPermissionList();

        if (responseCompleted != null && responseCompleted != null) {
            try {
                if (responseCompleted.getData() != null && responseCompleted.getData().getRequest().size() > 0) {

                    // Declared outside the loop, so a second group with the same letter adds to
                    // the first one's running total.
                    int leavePermission = 0;
                    int lowBalance = 0;

                    for (int i = 0; i < responseCompleted.getData().getRequest().size(); i++) {

                        // Names are compared case-insensitively here, while
                        // generateCompletedLeaves matches them exactly.
                        if ("P".equalsIgnoreCase(responseCompleted.getData().getRequest().get(i).getRequestName())) {
                            int size = responseCompleted.getData().getRequest().get(i).getRequest().size();

                            for (int k = 0; k < size; k++)
                                leavePermission = leavePermission + responseCompleted.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().size();

                            final LeaveTypes lt = new LeaveTypes(responseCompleted.getData().getRequest().get(i).getRequestName(), String.valueOf(leavePermission));
                            leaveListArray.add(lt);

                        } else if ("A".equalsIgnoreCase(responseCompleted.getData().getRequest().get(i).getRequestName())) {
                            int size = responseCompleted.getData().getRequest().get(i).getRequest().size();

                            for (int k = 0; k < size; k++)
                                lowBalance = lowBalance + responseCompleted.getData().getRequest().get(i).getRequest().get(k).getTransactionDetails().size();

                            final LeaveTypes lt = new LeaveTypes(responseCompleted.getData().getRequest().get(i).getRequestName(), String.valueOf(lowBalance));
                            leaveListArray.add(lt);

                        } else if ("J".equalsIgnoreCase(responseCompleted.getData().getRequest().get(i).getRequestName())) {
                            int size = responseCompleted.getData().getRequest().get(i).getRequest().size();

                            final LeaveTypes lt = new LeaveTypes(responseCompleted.getData().getRequest().get(i).getRequestName(), String.valueOf(size));
                            leaveListArray.add(lt);

                        }
                    }

                    // The types adapter is replaced only when the response has at least one group.
                    workFlowCompletedTypesListAdapter = new WorkFlowCompletedTypesListAdapter(getDockActivity(), leaveListArray, employeeId);
                    attendance_list.setAdapter(workFlowCompletedTypesListAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the loading indicator and asks for the process list. Every branch of both callbacks
     * then calls getWorkflowDataForPermission, whose callbacks end the indicator, so the two lists
     * refresh as a pair even when this call fails.
     */
    private void getWorkflowCompletedData(String eId, String redirectionId, boolean isFilter) {
        loadingStarted();

        WebServiceEmployee service = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        service.getEmployeeProcessList(new BeanWorkflowEmployeeProcess(eId, redirectionId, isFilter),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        // Gson turns the untyped response into JSON text and back to get the typed
                        // bean.
                        WorkflowProcessListWebResponse responseData = gson.fromJson(gson.toJson(o), WorkflowProcessListWebResponse.class);

                        try {
                            // The error code arrives as text that may hold a decimal such as
                            // "0.0", so it is parsed as a double and truncated; a null code or
                            // null response throws and lands in the catch.
                            if (Double.valueOf(Double.parseDouble(responseData.getErrorCode())).intValue() == 0) {
                                workFlowCompletedList = responseData;

                                // The cache and the enabled filter follow only a non-empty list;
                                // an empty one disables filtering and leaves the previous cache in
                                // place.
                                if (workFlowCompletedList != null && workFlowCompletedList.getData().getRequest().size() > 0) {
                                    prefHelper.putWorkflowCompletedList(workFlowCompletedList);
                                    ll_filter_view.setEnabled(true);
                                } else {
                                    ll_filter_view.setEnabled(false);
                                }

                                generateCompletedLeaves(responseData);
                                getWorkflowDataForPermission(employeeId, false);
                            } else {
                                String message = "";
                                // The message language follows the app setting: the English
                                // message for "en", the other message otherwise.
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                    message = responseData.getENErrorMessage();
                                else
                                    message = responseData.getARErrorMessage();

                                UIHelper.showSnackBar(coordinatorLayout, message, Snackbar.LENGTH_LONG, null, null);
                                getWorkflowDataForPermission(employeeId, false);
                            }
                        } catch (Exception e) {
                            getWorkflowDataForPermission(employeeId, false);
                            ll_filter_view.setEnabled(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ll_filter_view.setEnabled(false);
                        getWorkflowDataForPermission(employeeId, false);
                    }
                });
        // This runs as soon as the request is queued, before its answer arrives.
        prefHelper.setGroupPosition(-1);
    }

    /**
     * Asks for the permission list with an empty redirection id; a response is cached before the
     * rebuild, while a failure rebuilds from whatever the cache already held.
     */
    private void getWorkflowDataForPermission(String eId, boolean isFilter) {
        WebServiceEmployee service = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        service.getEmployeeProcessListForPermission(new BeanWorkflowEmployeeProcess(eId, "", isFilter),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String jsonObject = gson.toJson(o);
                        WorkflowProcessListWebResponse responseData = gson.fromJson(jsonObject, WorkflowProcessListWebResponse.class);

                        try {
                            // Both branches rebuild; only a non-empty JSON text replaces the
                            // cached permission response first.
                            if (jsonObject != null && !jsonObject.isEmpty()) {
                                prefHelper.putWorkflowCompletedPermissionList(responseData);
                                generateCompletedPermissions();
                            } else {
                                generateCompletedPermissions();
                            }
                        } catch (Exception e) {
                            generateCompletedPermissions();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        generateCompletedPermissions();
                    }
                });
    }

    /**
     * The close button appears before the request, so it is shown even when the search fails. This
     * call uses createEmployeeService rather than createNewService. The loading indicator ends on
     * every answer; an error code other than 0 leaves the shown list as it was, with no message.
     */
    private void searchData(String eId, String staffId, String leaveType, String departId) {
        btn_close.setVisibility(View.VISIBLE);
        loadingStarted();

        WebServiceEmployee service = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        service.getEmployeeSearchList(new BeanWorkflowSearchEmployeeProcess(eId, staffId, leaveType, departId, false),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {

                        Gson gson = new Gson();
                        String jsonObject = gson.toJson(o);
                        loadingFinished();
                        WorkflowProcessListWebResponse responseData = gson.fromJson(jsonObject, WorkflowProcessListWebResponse.class);

                        try {
                            // Same decimal-tolerant error-code check as the full list; a null code
                            // throws into the catch and shows the snackbar.
                            if (Double.valueOf(Double.parseDouble(responseData.getErrorCode())).intValue() == 0) {
                                workFlowSearchFilterData = responseData;
                                // The search result, without the groups the full list drops,
                                // replaces the shown list and, through the adapter constructor,
                                // the shared list field.
                                generateCompletedLeaves(workFlowSearchFilterData);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            loadingFinished();
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                });
        prefHelper.setGroupPosition(-1);
    }

    /**
     * Holds no list of its own: the constructor writes the fragment's workFlowCompletedList, and
     * the counts and row views read that field, so reassigning the field changes what this adapter
     * reports.
     */
    class AppAdapter extends BaseSwipeMenuExpandableListAdapter {

        public AppAdapter(final WorkflowProcessListWebResponse responseCompleted) {
            workFlowCompletedList = responseCompleted;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // View types must fall in 0 to getChildTypeCount() - 1; position % 3 gives 0, 1 or 2,
            // for example child 5 has type 2.
            return childPosition % 3;
        }

        @Override
        public int getChildTypeCount() {
            return 3;
        }

        @Override
        public int getGroupType(int groupPosition) {
            // Same rule as for children; the swipe menu creator only fills groups of type 0.
            return groupPosition % 3;
        }

        @Override
        public int getGroupTypeCount() {
            return 3;
        }

        @Override
        public int getGroupCount() {
            return workFlowCompletedList.getData().getRequest().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return workFlowCompletedList.getData().getRequest().get(groupPosition).getRequest().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // getGroup and getChild return the position and a descriptive string, not data; the
            // row views read the response directly.
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return "The " + childPosition + "'th child in " + groupPosition + "'th group.";
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions and child ids repeat across groups, which matches hasStableIds
            // returning false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public boolean isGroupSwipable(int groupPosition) {
            // Neither groups nor children report as swipable, whatever menus the creator built for
            // them.
            return false;
        }

        @Override
        public boolean isChildSwipable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * A new view gets a holder in its tag, while a recycled one is marked reusable for the
         * ContentViewWrapper.
         */
        @Override
        public ContentViewWrapper getGroupViewAndReUsable(int groupPositon, boolean isExpanded, View convertView, ViewGroup parent) {

            boolean isReUsable = false;

            if (convertView == null) {
                convertView = View.inflate(getDockActivity()
                        .getApplicationContext(), R.layout.item_workflow_head, null);
                convertView.setTag(new ViewHolderGroup(convertView));
            } else {
                isReUsable = true;
            }

            ViewHolderGroup holder = (ViewHolderGroup) convertView.getTag();

            // The group's one-letter name picks the title: L, D, E or O; the letters removed in
            // generateCompletedLeaves never reach here.
            if (workFlowCompletedList.getData().getRequest().get(groupPositon).getRequestName().equalsIgnoreCase("L")) {
                holder.tv_package_details_item.setText(getString(R.string.leaverequest));
            } else if (workFlowCompletedList.getData().getRequest().get(groupPositon).getRequestName().equalsIgnoreCase("D")) {
                holder.tv_package_details_item.setText(getString(R.string.dutyrequest));
            } else if (workFlowCompletedList.getData().getRequest().get(groupPositon).getRequestName().equalsIgnoreCase("E")) {
                holder.tv_package_details_item.setText(getString(R.string.exitpermit));
            } else if (workFlowCompletedList.getData().getRequest().get(groupPositon).getRequestName().equalsIgnoreCase("O")) {
                holder.tv_package_details_item.setText(getString(R.string.overtime));
            }

            // The total is the number of requests in the group, turned into text by appending an
            // empty string.
            holder.tv_package_details_total.setText(workFlowCompletedList.getData().getRequest().get(groupPositon).getRequest().size() + "");

            if (isExpanded) {
                holder.tv_package_details_pending.setVisibility(View.VISIBLE);
            } else {
                holder.tv_package_details_pending.setVisibility(View.VISIBLE);
            }
            return new ContentViewWrapper(convertView, isReUsable);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public ContentViewWrapper getChildViewAndReUsable(int groupPositon, int childposition, boolean isLastChild, View convertView, ViewGroup parent) {

            boolean isReUsable = false;

            if (convertView == null) {
                convertView = View.inflate(getDockActivity()
                        .getApplicationContext(), R.layout.item_completed_workflow_details, null);
                convertView.setTag(new ViewHolderChild(convertView));
            } else {
                isReUsable = true;
            }

            // A reused view with no tag gets a fresh holder, which its constructor also stores as
            // the tag.
            ViewHolderChild holder = (ViewHolderChild) convertView.getTag();

            if (holder == null)
                holder = new ViewHolderChild(convertView);

            // The leave type label is hidden in this list, and the row background is reset on
            // every bind.
            holder.tv_lev_type.setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(R.drawable.row_bg);

            try {
                // Every group type fills the text fields, as a reused view may still hold another
                // request's. If one field throws, for example a bad date, the remaining fields of
                // that row are skipped.
                holder.tv_emp_name.setText(workFlowCompletedList.getData().getRequest().get(groupPositon).getRequest().get(childposition).getEmployeeName() + "");
                // A null department shows as the text null, since the value is appended to an
                // empty string; the name above behaves the same.
                holder.tv_emp_depart.setText(workFlowCompletedList.getData().getRequest().get(groupPositon).getRequest().get(childposition).getDepartmentName() + "");
                holder.tv_start_date.setText(converDate(workFlowCompletedList.getData().getRequest().get(groupPositon).getRequest().get(childposition).getStartDate()) + "");
                holder.tv_end_date.setText(converDate(workFlowCompletedList.getData().getRequest().get(groupPositon).getRequest().get(childposition).getEndDate()) + "");
                holder.tv_request_date.setText(converDate(workFlowCompletedList.getData().getRequest().get(groupPositon).getRequest().get(childposition).getRequestDate()) + "");
                holder.tv_duration.setText(workFlowCompletedList.getData().getRequest().get(groupPositon).getRequest().get(childposition).getLeaveCount() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Relative padding and relative compound drawables need API 17, hence the RequiresApi
            // mark on this method.
            holder.ll_data_cont.setPaddingRelative(25, 0, 0, 0);
            // Both icons are read from resources and scaled to 50 by 50 pixels on every bind,
            // whichever one the row ends up using.
            final Bitmap approveBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.approve_icon_sep)).getBitmap();
            final BitmapDrawable approveIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(approveBitmap, 50, 50, true));

            final Bitmap rejectBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.reject_icon_sep)).getBitmap();
            final BitmapDrawable rejectIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(rejectBitmap, 50, 50, true));

            // Approved and Rejected match case-insensitively and get their own icon and color; any
            // other text is shown as it is in red with no icon, and a null value falls to that
            // branch and shows empty. Each branch sets text, icon, padding and color, so a reused
            // row keeps nothing from the last request.
            if (workFlowCompletedList.getData().getRequest().get(groupPositon).getRequest().get(childposition).getIsApproved() != null && workFlowCompletedList.getData().getRequest().get(groupPositon).getRequest().get(childposition).getIsApproved().equalsIgnoreCase(APPROVED)) {
                holder.tv_decision.setText(getString(R.string.approvedwf));
                holder.tv_decision.setPaddingRelative(20, 0, 0, 0);
                holder.tv_decision.setTextColor(getResources().getColor(R.color.green_discussion));
                holder.tv_decision.setCompoundDrawablesRelativeWithIntrinsicBounds(approveIcon, null, null, null);
            } else if (workFlowCompletedList.getData().getRequest().get(groupPositon).getRequest().get(childposition).getIsApproved() != null && workFlowCompletedList.getData().getRequest().get(groupPositon).getRequest().get(childposition).getIsApproved().equalsIgnoreCase(REJECTED)) {
                holder.tv_decision.setText(getString(R.string.rejectedwf));
                holder.tv_decision.setPaddingRelative(20, 0, 0, 0);
                holder.tv_decision.setTextColor(getResources().getColor(R.color.red2));
                holder.tv_decision.setCompoundDrawablesRelativeWithIntrinsicBounds(rejectIcon, null, null, null);
            } else {
                holder.tv_decision.setText(workFlowCompletedList.getData().getRequest().get(groupPositon).getRequest().get(childposition).getIsApproved());
                holder.tv_decision.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tv_decision.setPaddingRelative(20, 0, 0, 0);
                holder.tv_decision.setTextColor(getResources().getColor(R.color.red2));
            }

            return new ContentViewWrapper(convertView, isReUsable);
        }

        /**
         * Caches the three header text views; the constructor stores itself as the view's tag, so
         * the caller's setTag repeats that.
         */
        class ViewHolderGroup {
            TextView tv_package_details_item;
            TextView tv_package_details_total;
            TextView tv_package_details_pending;

            public ViewHolderGroup(View convertView) {
                tv_package_details_item = (TextView) convertView.findViewById(R.id.tv_package_details_item);
                tv_package_details_total = (TextView) convertView.findViewById(R.id.tv_package_details_total);
                tv_package_details_pending = (TextView) convertView.findViewById(R.id.tv_package_details_pending);
                convertView.setTag(this);
            }
        }

        /**
         * Looks up each child row view once per inflated row and stores itself as the tag, so
         * recycled rows skip the lookups.
         */
        class ViewHolderChild {
            TextView tv_lev_type;
            TextView tv_emp_name;
            TextView tv_emp_depart;
            TextView tv_start_date;
            TextView tv_end_date;
            TextView tv_request_date;
            TextView tv_duration;
            TextView tv_decision;
            TextView tv_days_text;
            LinearLayout rl_detail;
            LinearLayout ll_data_cont;

            public ViewHolderChild(View convertView) {
                rl_detail = (LinearLayout) convertView.findViewById(R.id.rl_detail);
                ll_data_cont = (LinearLayout) convertView.findViewById(R.id.ll_data_cont);

                tv_emp_depart = (TextView) convertView.findViewById(R.id.tv_emp_depart);

                tv_emp_name = (TextView) convertView.findViewById(R.id.tv_emp_name);
                tv_start_date = (TextView) convertView.findViewById(R.id.tv_start_date);
                tv_end_date = (TextView) convertView.findViewById(R.id.tv_end_date);
                tv_request_date = (TextView) convertView.findViewById(R.id.tv_request_date);
                tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
                tv_decision = (TextView) convertView.findViewById(R.id.tv_decision);
                tv_lev_type = (TextView) convertView.findViewById(R.id.tv_lev_type);
                tv_days_text = (TextView) convertView.findViewById(R.id.tv_days_text);

                convertView.setTag(this);
            }
        }

        /**
         * Formats seconds as minutes and seconds, padding the seconds to two characters with a
         * space rather than a zero; 125 gives "2: 5".
         */
        private String secondsToString(int pTime) {
            return String.format("%d:%2d", pTime / 60, pTime % 60);
        }
    }
}
