/*
 * Binds a workflow response of pending requests to a swipe-capable expandable list. Each group is
 * one entry of getData().getRequest(), labelled from its request name code L, D or E, and each
 * child is one pending item showing employee, department, dates and, for leave, a type badge.
 * Tapping a child's check area flips that item's isSelected flag in the shared response, then
 * rescans the whole response to rebuild three per-kind lists of ProcessDetails and hands all three
 * to the listener from setOnSubmitActionListener. The response is the single source for both
 * drawing and selection, so rows re-read the flag on every bind.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackWorkflow;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveMultiSelectBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListBulkBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.BaseSwipeMenuExpandableListAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.ContentViewWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the response plus the selection lists built from it; setOnSubmitActionListener must be
 * called before the first child tap, because the tap handler calls mListener without a null check.
 */
public class WorkflowPendingAdapter extends BaseSwipeMenuExpandableListAdapter {
    /**
     * Selected leave, duty and exit items, each entry identified by its task ID. They stay null
     * until the first tap, are then created once and kept for the adapter's lifetime, so
     * selections add up across taps rather than being rebuilt from scratch.
     */
    ArrayList<ProcessDetails> dutyProcessDetails;
    ArrayList<ProcessDetails> leaveProcessDetails;
    ArrayList<ProcessDetails> exitProcessDetails;
    /**
     * Rebuilt on every tap scan, each wrapping its detail list together with the request name of
     * whichever group the scan visited last.
     */
    WorkFlowProcessListBulkBean processDutyWF;
    WorkFlowProcessListBulkBean processLeaveWF;
    WorkFlowProcessListBulkBean processExitWF;
    ICallbackWorkflow mListener;
    /**
     * The response given to the constructor; its nested lists drive group and child counts, and
     * the tap handler writes selection flags straight into its items.
     */
    private WorkflowProcessListWebResponse workFlowFilteredList;
    ArrayList<LeaveMultiSelectBean> leaveMultiSelectBeen;
    DockActivity dockActivity;
    OnItemClickListener onItemClickListener;

    /**
     * Keeps the given response object itself, so selection flags set by taps land in the caller's
     * object; the selection lists start out null.
     */
    public WorkflowPendingAdapter(DockActivity pActivity, WorkflowProcessListWebResponse pList) {
        workFlowFilteredList = pList;
        dockActivity = pActivity;
        leaveMultiSelectBeen = new ArrayList<>();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The type is the child position modulo 100, which keeps it within 0..99 to match
        // getChildTypeCount of 100: child 7 and child 107 both get type 7, and a recycled view is
        // only offered back to rows of the same type.
        return childPosition % 100;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Same scheme for groups: group 3 and group 103 share type 3, always below
        // getGroupTypeCount of 100.
        return groupPosition % 100;
    }

    @Override
    public int getGroupCount() {
        // One group per top-level request entry; getData() and its request list must be non-null
        // here.
        return workFlowFilteredList.getData().getRequest().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are the nested request list of that group, so an empty nested list gives an
        // expandable group with no rows.
        return workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the boxed position, not model data; the view methods read the response directly
        // instead of going through getGroup or getChild.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns descriptive text built from the two positions, e.g. "The 2'th child in 0'th
        // group."; no shown method reads it.
        return "The " + childPosition + "'th child in " + groupPosition
                + "'th group.";
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever the list content shifts, which matches
        // hasStableIds returning false.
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

    @Override
    public ContentViewWrapper getGroupViewAndReUsable(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        boolean reUsable = false;
        ViewHolderGroup viewHolderGroup;
        if (convertView == null) {
            reUsable = false;

            convertView = View.inflate(dockActivity.getApplicationContext(), R.layout.item_workflow_head, null);
            viewHolderGroup = new ViewHolderGroup(convertView);
            // ViewHolderGroup's constructor already sets itself as the tag, so this sets the same
            // holder a second time.
            convertView.setTag(viewHolderGroup);
        } else {
            reUsable = true;
        }
        viewHolderGroup = (ViewHolderGroup) convertView.getTag();


        // The label comes from a case-insensitive match on the group's request name: "l" or "L"
        // gives the leave title, D the duty title, E the exit permit title; any other name sets no
        // text here.
        if (workFlowFilteredList.getData().getRequest().get(groupPosition).getRequestName().equalsIgnoreCase("L")) {
            viewHolderGroup.tv_package_details_item.setText(dockActivity.getString(R.string.leaverequest));
        } else if (workFlowFilteredList.getData().getRequest().get(groupPosition).getRequestName()
                .equalsIgnoreCase("D")) {
            viewHolderGroup.tv_package_details_item.setText(dockActivity.getString(R.string.dutyrequest));
        } else if (workFlowFilteredList.getData().getRequest().get(groupPosition).getRequestName()
                .equalsIgnoreCase("E")) {
            viewHolderGroup.tv_package_details_item.setText(dockActivity.getString(R.string.exitpermit));
        }
        // Shows the group's child count; the "" + concatenation turns the int into text, e.g. 4
        // pending items show "4".
        viewHolderGroup.tv_package_details_total.setText("" + workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().size());
        if (isExpanded) {
            viewHolderGroup.tv_package_details_pending.setVisibility(View.VISIBLE);

        } else {
            viewHolderGroup.tv_package_details_pending.setVisibility(View.VISIBLE);

        }
        return new ContentViewWrapper(convertView, reUsable);
    }

    @Override
    public boolean isGroupSwipable(int groupPosition) {
        // Swiping is turned off for every group and every child, so no swipe menu is offered.
        return false;
    }

    @Override
    public boolean isChildSwipable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        return 100;
    }

    @Override
    public int getGroupTypeCount() {
        return 100;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    int expandedGroup = -1;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public ContentViewWrapper getChildViewAndReUsable(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(dockActivity.getApplicationContext(), R.layout.item_workflow_details, null);
            view.setTag(new ViewHolderChild(view));
        }
        ViewHolderChild viewHolderChild = (ViewHolderChild) view.getTag();
        if (viewHolderChild == null) {
            viewHolderChild = new ViewHolderChild(view);
        }
        viewHolderChild.tv_lev_type.setVisibility(View.VISIBLE);

        view.setBackgroundResource(R.drawable.row_bg);
        // Duty and exit rows hide the leave type, duration and days label with INVISIBLE, which
        // keeps their layout space; leave rows show them and pick a badge. The visibility is set
        // in every branch because recycled rows may carry the other kind's state.
        if (workFlowFilteredList.getData().getRequest().get(groupPosition).getRequestName().equalsIgnoreCase("D")) {

            viewHolderChild.tv_lev_type.setVisibility(View.INVISIBLE);
            viewHolderChild.tv_duration.setVisibility(View.INVISIBLE);
            viewHolderChild.tv_days_text.setVisibility(View.INVISIBLE);
        } else if (workFlowFilteredList.getData().getRequest().get(groupPosition).getRequestName()
                .equalsIgnoreCase("E")) {
            viewHolderChild.tv_lev_type.setVisibility(View.INVISIBLE);
            viewHolderChild.tv_duration.setVisibility(View.INVISIBLE);
            viewHolderChild.tv_days_text.setVisibility(View.INVISIBLE);
        } else {
            viewHolderChild.tv_lev_type.setVisibility(View.VISIBLE);
            viewHolderChild.tv_duration.setVisibility(View.VISIBLE);
            viewHolderChild.tv_days_text.setVisibility(View.VISIBLE);
            // Badge mapping is case-insensitive: ESL gives the emergency badge, AL annual, CL
            // casual; any other value, including null, shows "Other", since equalsIgnoreCase(null)
            // returns false.
            if ("ESL"
                    .equalsIgnoreCase(workFlowFilteredList.getData().getRequest().get(groupPosition).
                            getRequest().get(childPosition).getLeavetype())) {
                viewHolderChild.tv_lev_type.setText(dockActivity.getString(R.string.emaergency));
                viewHolderChild.tv_lev_type.setBackgroundResource(R.drawable.sick_leave);
            } else if ("AL".equalsIgnoreCase(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getLeavetype())) {
                viewHolderChild.tv_lev_type.setText(dockActivity.getString(R.string.annual));
                viewHolderChild.tv_lev_type.setBackgroundResource(R.drawable.annual_leave);
            } else if ("CL".equalsIgnoreCase(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getLeavetype())) {
                viewHolderChild.tv_lev_type.setText(dockActivity.getString(R.string.casual));
                viewHolderChild.tv_lev_type.setBackgroundResource(R.drawable.casual_leave);
            } else {
                viewHolderChild.tv_lev_type.setText("Other");
                viewHolderChild.tv_lev_type.setBackgroundResource(R.drawable.other_leave);
            }
        }

        // The "" + prefix makes a null field show as the text "null" rather than throwing.
        viewHolderChild.tv_emp_name.setText("" + workFlowFilteredList.getData().getRequest().get(groupPosition).
                getRequest().get(childPosition).getEmployeeName());
        viewHolderChild.tv_emp_depart.setText("" + workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getDepartmentName());
        // Start, end and request dates go through converDate, so an unparseable date shows as an
        // empty field.
        viewHolderChild.tv_start_date.setText("" + converDate(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getStartDate()));
        viewHolderChild.tv_end_date.setText("" + converDate(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getEndDate()));
        viewHolderChild.tv_request_date.setText("" + converDate(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getRequestDate()));
        viewHolderChild.tv_duration.setText("" + workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getLeaveCount());
        viewHolderChild.tv_decision.setVisibility(View.GONE);

        // The checkbox image is reset from the model on each bind because rows are recycled;
        // otherwise a reused row would keep the previous item's tick.
        if (workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).isSelected()) {
            viewHolderChild.checkBox.setBackgroundResource(R.drawable.checked_box);
        } else {
            viewHolderChild.checkBox.setBackgroundResource(R.drawable.unchecked_box);
        }
        // This test is case-sensitive, unlike the badge test: exact "ESL" items cannot be ticked
        // and are dimmed to 0.3 alpha, while others stay tappable at 0.5 alpha.
        if ("ESL".equals(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getLeavetype())) {
            viewHolderChild.checkBox.setEnabled(false);
            viewHolderChild.checkBox.setAlpha(0.3f);
            viewHolderChild.rl_cb.setEnabled(false);
        } else {
            viewHolderChild.checkBox.setEnabled(true);
            viewHolderChild.checkBox.setAlpha(0.5f);
            viewHolderChild.rl_cb.setEnabled(true);
        }

        // A new listener is attached on each bind and captures the final positions, so a tap acts
        // on whatever item sits at those positions in the response at tap time.
        viewHolderChild.rl_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the check area's own clicks are handled; the image is looked up inside it
                // to update its look directly.
                if (v.getId() == R.id.rl_cb) {
                    ImageView imageView = (ImageView) v.findViewById(R.id.checkBox);
                    // The toggle direction comes from the model's isSelected() for the item this
                    // row currently shows, not from the ImageView's selected flag.
                    Boolean isSelectedImageView = workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).isSelected();
                    // Lazily creates each list on the first tap so the later size checks and the
                    // listener call get non-null lists.
                    if (leaveProcessDetails == null) {
                        leaveProcessDetails = new ArrayList();
                    }
                    if (dutyProcessDetails == null) {
                        dutyProcessDetails = new ArrayList();
                    }
                    if (exitProcessDetails == null) {
                        exitProcessDetails = new ArrayList();
                    }

                    // Select branch: set the item's flag, then scan every group and child. Items
                    // are sorted by their own wType (L, D, E), not by their group's request name,
                    // and each selected item is added unless its task ID is already present
                    // (compared ignoring case). Example: A is selected, then B is tapped; the scan
                    // finds A already listed and skips it, then adds B, giving [A, B].
                    if (!isSelectedImageView) {

                        imageView.setSelected(true);
                        imageView.setBackgroundResource(R.drawable.checked_box);
                        workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).setSelected(true);
                        boolean isChecked;
                        for (int i = 0; i < workFlowFilteredList.getData().getRequest().size(); i++) {
                            for (int j = 0; j < workFlowFilteredList.getData().getRequest().get(i).getRequest().size(); j++) {
                                if (workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j) != null) {
                                    String requestName = workFlowFilteredList.getData().getRequest().get(i).getRequestName();
                                    if (workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getWType().equalsIgnoreCase("L")) {
                                        // Every entry gets the logged-in user's name from stored
                                        // credentials, the item's step name as status, empty
                                        // comment and reason, and the item's task and incident
                                        // numbers.
                                        String empId = dockActivity.prefHelper.getEmpUserCredential().getUsername();
                                        String strStatus = workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getStepName();
                                        String strComment = "";
                                        String strReason = "";
                                        String strTaskID = workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getTaskID();
                                        String strIncidentNo = workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getIncidentNo();
                                        isChecked = workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).isSelected();
                                        if (isChecked) {
                                            ProcessDetails processDetails = new ProcessDetails(empId, true, strStatus, strComment, strReason, strTaskID, strIncidentNo);
                                            if (leaveProcessDetails.size() > 0) {
                                                // add only if this task is not in the list yet
                                                boolean exists = false;
                                                for (int k = 0; k < leaveProcessDetails.size(); k++) {
                                                    if (strTaskID.equalsIgnoreCase(leaveProcessDetails.get(k).getStrTaskID())) {
                                                        exists = true;
                                                    }
                                                }
                                                if (!exists) {
                                                    leaveProcessDetails.add(processDetails);
                                                }
                                            } else {
                                                leaveProcessDetails.add(processDetails); //if data is empty just add it
                                            }
                                        }
                                    }
                                    // The bean is rebuilt for each non-null child, so after the
                                    // scan it holds the request name of the last group visited.
                                    processLeaveWF = new WorkFlowProcessListBulkBean(leaveProcessDetails, requestName);
                                }
                                if (workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j) != null) {
                                    String requestName = workFlowFilteredList.getData().getRequest().get(i).getRequestName();
                                    if (workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getWType().equalsIgnoreCase("D")) {
                                        String empId = dockActivity.prefHelper.getEmpUserCredential().getUsername();
                                        String strStatus = workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getStepName();
                                        String strComment = "";
                                        String strReason = "";
                                        String strTaskID = workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getTaskID();
                                        String strIncidentNo = workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getIncidentNo();
                                        isChecked = workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).isSelected();
                                        if (isChecked) {
                                            ProcessDetails processDetails = new ProcessDetails(empId, true, strStatus, strComment, strReason, strTaskID, strIncidentNo);
                                            if (dutyProcessDetails.size() > 0) {
                                                // add only if this task is not in the list yet
                                                boolean exists = false;
                                                for (int k = 0; k < dutyProcessDetails.size(); k++) {
                                                    if (strTaskID.equalsIgnoreCase(dutyProcessDetails.get(k).getStrTaskID())) {
                                                        exists = true;
                                                    }
                                                }
                                                if (!exists) {
                                                    dutyProcessDetails.add(processDetails);
                                                }
                                            } else {
                                                dutyProcessDetails.add(processDetails); //if data is empty just add it
                                            }
                                        }
                                    }
                                    processDutyWF = new WorkFlowProcessListBulkBean(dutyProcessDetails, requestName);
                                }
                                if (workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j) != null) {
                                    String requestName = workFlowFilteredList.getData().getRequest().get(i).getRequestName();
                                    if (workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getWType().equalsIgnoreCase("E")) {
                                        String empId = dockActivity.prefHelper.getEmpUserCredential().getUsername();
                                        String strStatus = workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getStepName();
                                        String strComment = "";
                                        String strReason = "";
                                        String strTaskID = workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getTaskID();
                                        String strIncidentNo = workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getIncidentNo();
                                        isChecked = workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).isSelected();
                                        if (isChecked) {
                                            ProcessDetails processDetails = new ProcessDetails(empId, true, strStatus, strComment, strReason, strTaskID, strIncidentNo);
                                            if (exitProcessDetails.size() > 0) {
                                                // add only if this task is not in the list yet
                                                boolean exists = false;
                                                for (int k = 0; k < exitProcessDetails.size(); k++) {
                                                    if (strTaskID.equalsIgnoreCase(exitProcessDetails.get(k).getStrTaskID())) {
                                                        exists = true;
                                                    }
                                                }
                                                if (!exists) {
                                                    exitProcessDetails.add(processDetails);
                                                }
                                            } else {
                                                exitProcessDetails.add(processDetails); //if data is empty just add it
                                            }
                                        }
                                    }
                                    processExitWF = new WorkFlowProcessListBulkBean(exitProcessDetails, requestName);
                                }
                            }
                        }
                    } else {
                        // Deselect branch: clear the item's flag and remove entries whose task ID
                        // matches the tapped item's. A list is only searched while the scan is on
                        // a child of that list's wType, so each list is checked once per matching
                        // child.
                        imageView.setSelected(false);
                        imageView.setBackgroundResource(R.drawable.unchecked_box);
                        workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).setSelected(false);
                        String strTaskID = workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getTaskID();
                        for (int i = 0; i < workFlowFilteredList.getData().getRequest().size(); i++) {
                            for (int j = 0; j < workFlowFilteredList.getData().getRequest().get(i).getRequest().size(); j++) {
                                String requestName = workFlowFilteredList.getData().getRequest().get(i).getRequestName();
                                if (workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j) != null) {
                                    if (workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getWType().equalsIgnoreCase("L")) {
                                        if (leaveProcessDetails.size() > 0) {
                                            for (int k = 0; k < leaveProcessDetails.size(); k++) {
                                                if (strTaskID.equalsIgnoreCase(leaveProcessDetails.get(k).getStrTaskID())) {
                                                    leaveProcessDetails.remove(k);
                                                }
                                            }
                                        }
                                    }
                                }

                                // This rebuild runs even for null children, each time wrapping the
                                // same list with the current group's request name.
                                processLeaveWF = new WorkFlowProcessListBulkBean(leaveProcessDetails, requestName);

                                String requestName1 = workFlowFilteredList.getData().getRequest().get(i).getRequestName();
                                if (workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j) != null) {
                                    if (workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getWType().equalsIgnoreCase("D")) {
                                        if (dutyProcessDetails.size() > 0) {
                                            for (int k = 0; k < dutyProcessDetails.size(); k++) {
                                                if (strTaskID.equalsIgnoreCase(dutyProcessDetails.get(k).getStrTaskID())) {
                                                    dutyProcessDetails.remove(k);
                                                }
                                            }
                                        }
                                    }
                                }
                                processDutyWF = new WorkFlowProcessListBulkBean(dutyProcessDetails, requestName1);

                                String requestName11 = workFlowFilteredList.getData().getRequest().get(i).getRequestName();
                                if (workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j) != null) {
                                    if (workFlowFilteredList.getData().getRequest().get(i).getRequest().get(j).getWType().equalsIgnoreCase("E")) {
                                        if (exitProcessDetails.size() > 0) {
                                            for (int k = 0; k < exitProcessDetails.size(); k++) {
                                                if (strTaskID.equalsIgnoreCase(exitProcessDetails.get(k).getStrTaskID())) {
                                                    exitProcessDetails.remove(k);
                                                }
                                            }
                                        }
                                    }
                                }
                                processExitWF = new WorkFlowProcessListBulkBean(exitProcessDetails, requestName11);
                            }
                        }
                    }
                    // Every tap ends by passing all three lists, possibly empty, to the listener,
                    // so the receiver always sees the full current selection.
                    if ((leaveProcessDetails.size() > 0) || (dutyProcessDetails.size() > 0) || (exitProcessDetails.size() > 0)) {
                        mListener.messageReceived(leaveProcessDetails, dutyProcessDetails, exitProcessDetails);
                    } else {
                        mListener.messageReceived(leaveProcessDetails, dutyProcessDetails, exitProcessDetails);
                    }
                    // Redraws all rows so each visible row re-reads isSelected, including rows
                    // other than the one tapped.
                    notifyDataSetChanged();
                }
            }
        });


        // Child rows always report reusable as true, whether the view was inflated or recycled.
        return new ContentViewWrapper(view, true);
    }

    /**
     * Registers the receiver of the selection lists; it must be set before any tap reaches the
     * handler.
     */
    public void setOnSubmitActionListener(ICallbackWorkflow listener) {
        mListener = listener;
    }

    /**
     * Parses the server date with pattern yyyy-MM-dd'T'hh:mm:ss and reformats it as
     * day/month/year, dropping the time. New formatters are made on each call using the default
     * locale and time zone. A string that fails to parse prints its stack trace and returns the
     * empty string.
     */
    private String converDate(String dateInString) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat outformatter = new SimpleDateFormat("dd/MM/yyyy");


        Date date = null;
        try {
            date = formatter.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return "";
        }

        return outformatter.format(date);
    }

    /**
     * Stores the item click listener for later use.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Caches the three TextViews of a group header and registers itself as the view's tag, so
     * group rebinding skips findViewById.
     */
    class ViewHolderGroup {
        TextView tv_package_details_item, tv_package_details_total, tv_package_details_pending;

        public ViewHolderGroup(View view) {
            tv_package_details_item = (TextView) view.findViewById(R.id.tv_package_details_item);
            tv_package_details_total = (TextView) view.findViewById(R.id.tv_package_details_total);
            tv_package_details_pending = (TextView) view.findViewById(R.id.tv_package_details_pending);
            view.setTag(this);
        }
    }


    /**
     * Caches the child row's views, including the check area rl_cb and its ImageView, and
     * registers itself as the view's tag.
     */
    class ViewHolderChild {
        TextView tv_emp_depart, tv_emp_name, tv_start_date, tv_end_date, tv_request_date, tv_duration, tv_decision, tv_lev_type;
        TextView tv_days_text;
        LinearLayout rl_detail;
        RelativeLayout rl_cb;
        ImageView checkBox;

        public ViewHolderChild(View view) {
            rl_detail = (LinearLayout) view.findViewById(R.id.rl_detail);
            rl_cb = (RelativeLayout) view.findViewById(R.id.rl_cb);
            checkBox = (ImageView) view.findViewById(R.id.checkBox);
            tv_emp_depart = (TextView) view.findViewById(R.id.tv_emp_depart);
            tv_emp_name = (TextView) view.findViewById(R.id.tv_emp_name);
            tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
            tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
            tv_request_date = (TextView) view.findViewById(R.id.tv_request_date);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
            tv_decision = (TextView) view.findViewById(R.id.tv_decision);
            tv_lev_type = (TextView) view.findViewById(R.id.tv_lev_type);
            tv_days_text = (TextView) view.findViewById(R.id.tv_days_text);
            view.setTag(this);
        }
    }
}
