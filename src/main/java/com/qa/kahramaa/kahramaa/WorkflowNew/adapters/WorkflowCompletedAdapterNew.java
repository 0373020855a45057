/*
 * Backs a swipe-capable expandable list of completed workflow requests grouped by request kind.
 * Each group is one entry of the response's data request list, and that entry's own request list
 * supplies its children. Group rows show a localized kind name and the child count; child rows
 * show employee, department, dates reformatted to dd/MM/yyyy, the leave count and an approved or
 * rejected decision with a scaled icon. Both row builders inflate a layout only when no
 * convertView is given, keep a holder in the view's tag, and return a ContentViewWrapper that
 * tells the base adapter whether the view was recycled. Swiping is turned off for every group and
 * child.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.BaseSwipeMenuExpandableListAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.ContentViewWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WorkflowCompletedAdapterNew extends BaseSwipeMenuExpandableListAdapter {

    /**
     * A decision is shown as approved only when it equals this text ignoring case; any other
     * value, or null, is shown as rejected.
     */
    public static String APPROVED = "Approved";

    OnItemClickListener onItemClickListener;
    DockActivity dockActivity;

    /**
     * Counts and row contents are read from this response on every call, so its data and request
     * lists must be present whenever the list asks for them.
     */
    private WorkflowProcessListWebResponse workFlowCompletedList;

    public WorkflowCompletedAdapterNew(DockActivity dockActivity, WorkflowProcessListWebResponse workFlowCompletedList) {
        this.dockActivity = dockActivity;
        this.workFlowCompletedList = workFlowCompletedList;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Spreads groups over three view types by position, e.g. group 4 gets type 1; results always
     * fall in 0..2, within the count declared below, and every type inflates the same layout.
     */
    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition % 3;
    }

    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    /**
     * Same modulo-3 split for children, matching getChildTypeCount.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return childPosition % 3;
    }

    @Override
    public int getChildTypeCount() {
        return 3;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returning false here and in isChildSwipable keeps the swipe menu from opening on any row.
     */
    @Override
    public boolean isGroupSwipable(int groupPosition) {
        return false;
    }

    @Override
    public boolean isChildSwipable(int groupPosition, int childPostion) {
        return false;
    }

    @Override
    public int getGroupCount() {
        return workFlowCompletedList.getData().getRequest().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return workFlowCompletedList.getData().getRequest().get(groupPosition).getRequest().size();
    }

    /**
     * The returned objects are not used to build rows here; both row builders read the response
     * directly by position.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return "The " + childPosition + "'th child in " + groupPosition + "'th group.";
    }

    /**
     * Ids are plain positions, consistent with hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Starts true and is cleared only when a new view is inflated, so the wrapper tells the
        // base adapter whether convertView was recycled.
        boolean isReUsed = true;

        if (convertView == null) {
            convertView = View.inflate(dockActivity.getApplicationContext(), R.layout.item_workflow_head, null);
            convertView.setTag(new ViewHolderGroup(convertView));
            isReUsed = false;
        }

        ViewHolderGroup holderGroup = (ViewHolderGroup) convertView.getTag();

        // Codes L, D and E select the leave, duty and exit-permit titles, ignoring case; any other
        // code leaves whatever text the inflated or recycled view already holds.
        if (workFlowCompletedList.getData().getRequest().get(groupPosition).getRequestName().equalsIgnoreCase("L")) {
            holderGroup.tv_package_details_item.setText(dockActivity.getString(R.string.leaverequest));
        } else if (workFlowCompletedList.getData().getRequest().get(groupPosition).getRequestName().equalsIgnoreCase("D")) {
            holderGroup.tv_package_details_item.setText(dockActivity.getString(R.string.dutyrequest));
        } else if (workFlowCompletedList.getData().getRequest().get(groupPosition).getRequestName().equalsIgnoreCase("E")) {
            holderGroup.tv_package_details_item.setText(dockActivity.getString(R.string.exitpermit));
        }

        // The group's total is the size of its child list, turned into a String so it is shown as
        // text.
        holderGroup.tv_package_details_total.setText("" + workFlowCompletedList.getData().getRequest().get(groupPosition).getRequest().size());

        // Both branches make the pending label visible, so it shows whether the group is expanded
        // or collapsed.
        if (isExpanded == true) {
            holderGroup.tv_package_details_pending.setVisibility(View.VISIBLE);
        } else {
            holderGroup.tv_package_details_pending.setVisibility(View.VISIBLE);
        }

        return new ContentViewWrapper(convertView, isReUsed);
    }


    /**
     * The relative padding and relative compound-drawable calls used below need API 17, which is
     * why this annotation is here.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public ContentViewWrapper getChildViewAndReUsable(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        boolean isReUsed = true;
        if (convertView == null) {
            convertView = View.inflate(dockActivity.getApplicationContext(), R.layout.item_completed_workflow_details, null);
            convertView.setTag(new ViewHolderChild(convertView));
            isReUsed = false;
        }

        ViewHolderChild holderChild = (ViewHolderChild) convertView.getTag();

        // Rebuilds the holder if the view's tag does not hold one; the holder constructor stores
        // itself back in the tag.
        if (holderChild == null)
            holderChild = new ViewHolderChild(convertView);

        // INVISIBLE hides the type label but keeps its space in the row layout.
        holderChild.tv_lev_type.setVisibility(View.INVISIBLE);
        convertView.setBackgroundResource(R.drawable.row_bg);

        // Every field below reads the same child entry, at groupPosition in the outer list and
        // childPosition in that group's request list.
        holderChild.tv_emp_name.setText("" + workFlowCompletedList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getEmployeeName());
        holderChild.tv_emp_depart.setText("" + workFlowCompletedList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getDepartmentName());
        holderChild.tv_start_date.setText("" + converDate(workFlowCompletedList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getStartDate()));
        holderChild.tv_end_date.setText("" + converDate(workFlowCompletedList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getEndDate()));
        holderChild.tv_request_date.setText("" + converDate(workFlowCompletedList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getRequestDate()));
        holderChild.tv_duration.setText("" + workFlowCompletedList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getLeaveCount());

        // A relative start padding of 25 px indents the data block and flips side in right-to-left
        // layouts.
        holderChild.ll_data_cont.setPaddingRelative(25, 0, 0, 0);

        // Both icons are loaded and scaled to 50x50 px on every child bind; the cast needs each
        // drawable resource to be a BitmapDrawable.
        Bitmap approveBitmap = ((BitmapDrawable) dockActivity.getResources().getDrawable(R.drawable.approve_icon_sep)).getBitmap();
        BitmapDrawable approveIcon = new BitmapDrawable(dockActivity.getResources(), Bitmap.createScaledBitmap(approveBitmap, 50, 50, true));

        Bitmap rejectBitmap = ((BitmapDrawable) dockActivity.getResources().getDrawable(R.drawable.reject_icon_sep)).getBitmap();
        BitmapDrawable rejectIcon = new BitmapDrawable(dockActivity.getResources(), Bitmap.createScaledBitmap(rejectBitmap, 50, 50, true));

        // A missing decision takes the same rejected styling as any value other than APPROVED.
        if (workFlowCompletedList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getIsApproved() != null) {
            if (workFlowCompletedList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getIsApproved().equalsIgnoreCase(APPROVED)) {
                holderChild.tv_decision.setText(dockActivity.getString(R.string.approvedwf));
                holderChild.tv_decision.setPaddingRelative(20, 0, 0, 0);
                holderChild.tv_decision.setTextColor(dockActivity.getResources().getColor(R.color.green_discussion));
                holderChild.tv_decision.setCompoundDrawablesRelativeWithIntrinsicBounds(approveIcon, null, null, null);
            } else {
                holderChild.tv_decision.setText(dockActivity.getString(R.string.rejectedwf));
                holderChild.tv_decision.setPaddingRelative(20, 0, 0, 0);
                holderChild.tv_decision.setTextColor(dockActivity.getResources().getColor(R.color.red2));
                holderChild.tv_decision.setCompoundDrawablesRelativeWithIntrinsicBounds(rejectIcon, null, null, null);
            }

        } else {
            holderChild.tv_decision.setText(dockActivity.getString(R.string.rejectedwf));
            holderChild.tv_decision.setPaddingRelative(20, 0, 0, 0);
            holderChild.tv_decision.setTextColor(dockActivity.getResources().getColor(R.color.red2));
            holderChild.tv_decision.setCompoundDrawablesRelativeWithIntrinsicBounds(rejectIcon, null, null, null);
        }

        return new ContentViewWrapper(convertView, isReUsed);
    }

    // Converts a server timestamp to dd/MM/yyyy
    private String converDate(String todate) {
        // Input is parsed with pattern yyyy-MM-dd'T'hh:mm:ss and printed as dd/MM/yyyy, so
        // year-month-day followed by T and a time comes out as day/month/year; parse(String) stops
        // once the pattern is matched, so text after the seconds is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        // A ParseException is only printed, and date stays null for the format call below.
        try {
            date = sdf.parse(todate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateFormat.format(date);
    }

    /**
     * Caches the three group-row text views; the constructor also stores itself as the view's tag.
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
     * Caches the child-row views from item_completed_workflow_details and stores itself as the
     * view's tag.
     */
    class ViewHolderChild {

        LinearLayout ll_data_cont;
        LinearLayout rl_detail;
        TextView tv_emp_name;
        TextView tv_emp_depart;
        TextView tv_start_date;
        TextView tv_end_date;
        TextView tv_duration;
        TextView tv_decision;
        TextView tv_request_date;
        TextView tv_lev_type;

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
            convertView.setTag(this);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
