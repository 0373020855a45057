/*
 * Shows the completed justification requests from a cached workflow response, grouped by staff
 * member in a RecyclerView. newInstance packs an id and a list position into the arguments.
 * onViewCreated sets up the title bar and list, empties the shared staff lists, then calls
 * populateDta. populateDta keeps only request groups named "J", turns each record into a
 * WfJustificationDetails, sorts them, groups them by staff id, and hands the ordered staff ids and
 * the map to WorkFlowCompletedAverageAdapter. staffNoList is filled by appending, so it must be
 * cleared before each load.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.Util.PermissionUtil;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkFlowCompletedAverageAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.FilterStaffListBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfJustificationDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class WorkflowCompletedAverageFragment extends BaseFragment {
    /**
     * Position passed through newInstance, read back from the arguments in onViewCreated.
     */
    int itemPosition;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.ll_workflow)
    private RelativeLayout ll_workflow;
    @InjectView(R.id.attendance_list)
    RecyclerView attendance_list;
    @InjectView(R.id.empty)
    TextView empty;
    @InjectView(R.id.btn_close)
    private ImageView btn_close;
    @InjectView(R.id.selectall_layout)
    private LinearLayout selectall_layout;
    @InjectView(R.id.tv_selected_count)
    private TextView tv_selected_count;
    @InjectView(R.id.tv_approve)
    private TextView tv_approve;
    @InjectView(R.id.tv_reject)
    private TextView tv_reject;
    Animation slideUp, slideDown;
    /**
     * This field is not the map given to the adapter: populateDta builds a local map of the same
     * name that hides it.
     */
    HashMap<String, List<WfJustificationDetails>> listDataChild;
    String processType = "H";
    private LinearLayoutManager linearLayoutManager;
    private WorkFlowCompletedAverageAdapter workFlowAvgJustificationAdapter;
    private ArrayList<ProcessDetails> processDetailsArrayList;
    List<WfPermissionDetails> wfPermissionDetailsArray;
    private WorkflowProcessListWebResponse workFlowAttendanceList;
    String employeeId = "";
    int staffId = 0;
    String departName = "";
    /**
     * Staff ids in the order the adapter shows its groups; final, so it is cleared and refilled
     * rather than replaced.
     */
    final List<String> staffNoList = new ArrayList<>();
    final List<FilterStaffListBean> filterStaffNameList = new ArrayList<>();
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onViewCreated, which
     * reads them.
     */
    public static String EID = "eId";
    public static String POS = "position";
    /**
     * Builds the fragment with its arguments already set, so onViewCreated can read the position
     * without a null bundle.
     */
    public static WorkflowCompletedAverageFragment newInstance(String eId, int position) {
        WorkflowCompletedAverageFragment mFragment = new WorkflowCompletedAverageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EID, eId);
        bundle.putInt(POS, position);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the root view is not attached here; the fragment system
        // adds it to the container.
        return inflater.inflate(R.layout.fragment_workflow_permission_new, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.average_justification_title));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        Bundle bundle = getArguments();
        // getInt returns 0 if the fragment was made without newInstance and the key is missing,
        // but getArguments itself would then be null.
        itemPosition = bundle.getInt(POS);

        slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);

        linearLayoutManager = new LinearLayoutManager(getDockActivity());
        attendance_list.setHasFixedSize(true);
        attendance_list.setLayoutManager(linearLayoutManager);

        processDetailsArrayList = new ArrayList<>();

        LinearLayoutManager manager = new LinearLayoutManager(getDockActivity());
        attendance_list.setLayoutManager(manager);
        attendance_list.addItemDecoration(new DividerItemDecoration(getDockActivity(), LinearLayoutManager.VERTICAL));
        attendance_list.setItemAnimator(new DefaultItemAnimator());

        // The select-all bar stays hidden because completed requests are only shown, not approved
        // or rejected here.
        selectall_layout.setVisibility(View.GONE);



        // Both lists are cleared before loading. staffNoList is then filled by
        // populateDta.
        staffNoList.clear();
        filterStaffNameList.clear();
        // A null search value loads every record from the cached response.
        populateDta(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListeners() {

    }

    private void populateDta(String searchValue) {
        try {
            // Data comes from the preference cache, not a network call, so the list shows whatever
            // completed response was stored last.
            workFlowAttendanceList = prefHelper.getWorkflowCompletedPermissionList();
            // These four are declared outside the loops but reassigned for every record before it
            // is built, so each record gets its own values.
            String permissionReason="",averageWithPermission="",averageWithoutPermission="",incidentId="";

            List<WfJustificationDetails> childSubjectList = new ArrayList<WfJustificationDetails>();
            HashMap<String, List<WfJustificationDetails>> listDataChild = new HashMap<String, List<WfJustificationDetails>>();
            // If getRequest() is null, the size call throws and the catch at the end shows the
            // empty message instead.
            if (workFlowAttendanceList != null && workFlowAttendanceList.getData() != null
                    && workFlowAttendanceList.getData().getRequest().size() > 0) {
                for (int i = 0; i < workFlowAttendanceList.getData().getRequest().size(); i++) {

                    // only justification requests
                    if ("J".equalsIgnoreCase(workFlowAttendanceList.getData().getRequest().get(i).getRequestName())) {
                        for (int k = 0; k < workFlowAttendanceList.getData().getRequest().get(i).getRequest().size(); k++) {

                            String employeeName = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getEmployeeName();
                            String departmentName = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getDepartmentName();
                            String frmTime = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getFromTime();
                            String toTime = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getToTime();
                            // The permission type label follows the app language: the English
                            // field when the language is "en", otherwise the Arabic field.
                            String permissionType = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getPermissionType() : workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getPermissionTypeAR();
                            String permissionDate = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getPermissionDate();
                            String stepNmae = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getStepName();
                            String taskId = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTaskID();
                             incidentId = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getIncidentNo();
                            // The incident number is cut at its first dot, so "1234.0" becomes
                            // "1234". With no dot, it is kept as it is.
                            String incIdSplit = PermissionUtil.beforeDot(incidentId);
                            String duration = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getDuration();
                            String staffName = String.valueOf(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getStaffID());
                            String hR_MONTHNOINT = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getHR_MONTHNOINT();
                            permissionReason = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getPermissionReason();
                            averageWithoutPermission = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getAverageWithoutPermission();
                            averageWithPermission = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getAverageWithPermission();
                             // The month number is cut the same way ("7.0" becomes "7").
                             String hMONTH = PermissionUtil.beforeDot(hR_MONTHNOINT);

                            int official = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getOffical();
                            int personal = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getPersonal();
                            // totalSize is the size of the current "J" group's inner list, so
                            // every record from one group carries the same count, e.g. 3 for a
                            // group of three.
                            int totalSize = workFlowAttendanceList.getData().getRequest().get(i).getRequest().size();
                            int completedFlag = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getFlag();
                           int requestId = workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getRequestID();
                            // Stays false unless the first attachment has both a name and a path;
                            // a null attachment list throws inside the try and also leaves it
                            // false.
                            boolean attachment=false;
                            try {
                                if (workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getAttachmentFiles().size() > 0
                                        && !TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getAttachmentFiles().get(0).getFileName())
                                        && !TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getAttachmentFiles().get(0).getFilePath())) {
                                    attachment=true;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                            // The selection flag is always false here, since nothing in this
                            // screen selects records.
                            childSubjectList.add(new WfJustificationDetails(employeeName, departmentName, frmTime, toTime, permissionType, permissionDate, false, stepNmae, taskId, incIdSplit, staffName, hMONTH, duration,
                                    official, personal, totalSize, completedFlag,attachment,averageWithoutPermission,averageWithPermission,permissionReason,requestId));
                        }
                    }
                }
                // Sorting before grouping means each staff member's list below keeps the
                // comparator's order, because records are appended in that order.
                Collections.sort(childSubjectList, new JustificationListComparator());
                // group the requests by staff id
                for (int z = 0; z < childSubjectList.size(); z++) {
                    // Records are keyed by getStaffID(). For example, records a, b, c with staff
                    // ids "101", "102", "101" give {"101": [a, c], "102": [b]}. The first and
                    // third branches both start a new list; the middle one appends to the existing
                    // list.
                    if (listDataChild.size() == 0) {
                        List<WfJustificationDetails> list = new ArrayList<>();
                        list.add(childSubjectList.get(z));
                        listDataChild.put(childSubjectList.get(z).getStaffID(), list);
                    } else {
                        if (listDataChild.containsKey(childSubjectList.get(z).getStaffID())) {
                            List<WfJustificationDetails> list = listDataChild.get(childSubjectList.get(z).getStaffID());
                            list.add(childSubjectList.get(z));
                            listDataChild.put(childSubjectList.get(z).getStaffID(), list);
                        } else {
                            List<WfJustificationDetails> list = new ArrayList<>();
                            list.add(childSubjectList.get(z));
                            listDataChild.put(childSubjectList.get(z).getStaffID(), list);
                        }
                    }
                }
                // The map is replaced by the one PermissionUtil returns, and its key order becomes
                // the group order on screen.
                listDataChild = PermissionUtil.sortJustificationByComparator(listDataChild, true);
                // addAll appends, so without the clear in onViewCreated a second load would repeat
                // every staff id.
                staffNoList.addAll(listDataChild.keySet());
                // The adapter gets the staff id list and the map together; each id in staffNoList
                // is a key into listDataChild.
                workFlowAvgJustificationAdapter = new WorkFlowCompletedAverageAdapter(getDockActivity(), staffNoList, listDataChild);
                attendance_list.setAdapter(workFlowAvgJustificationAdapter);

                // processDetailsArrayList is emptied in onViewCreated and not filled in this
                // method, so the count shows 0 followed by the selected label.
                tv_selected_count.setText(processDetailsArrayList.size() + " " + getString(R.string.selected));
                // The empty message is shown when no "J" records were found, even if the response
                // itself had request groups.
                if (staffNoList.size() > 0) {
                    empty.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            } else {
                empty.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
            empty.setVisibility(View.VISIBLE);
        }
    }
}
