/*
 * Binds a workflow response of pending requests to a swipeable expandable list. Each group is one
 * request category: leave, duty or exit permit, picked by a one-letter code. Each child is one
 * pending request in that category. Rows are inflated fresh on every bind and filled straight from
 * the response by position. Ticking a child's checkbox sets a flag in a [group][child] boolean
 * grid and adds a ProcessDetails built from that request to a shared selection list. That list is
 * handed to the submit listener after every click. resetData and setNewItems clear the selection
 * and the grid together.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackWorkFlowNew;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveMultiSelectBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.BaseSwipeMenuExpandableListAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe.ContentViewWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Children can be swiped and groups cannot, and both kinds of row view are rebuilt on each bind
 * rather than taken from convertView.
 */
public class WorkflowPendingAdapterNew extends BaseSwipeMenuExpandableListAdapter{
    /**
     * Source for every count and every row; setNewItems replaces it as a whole.
     */
    private WorkflowProcessListWebResponse workFlowFilteredList;
    ViewHolderGroup holder;
    /**
     * Stays -1 until a group is expanded, then holds the position of the most recently expanded
     * group.
     */
    int expandedGroup = -1;
    /**
     * Receives the current selection list after each checkbox click; it must be set through
     * setOnSubmitActionListener before any child checkbox is clicked, because the click handler
     * calls it directly.
     */
    ICallbackWorkFlowNew mListener;
    OnItemClickListener onItemClickListener;
    ArrayList<LeaveMultiSelectBean> leaveMultiSelectBean;
    /**
     * Tick state per child, indexed [groupPosition][childPosition]; it outlives the row views,
     * which is how a rebuilt row shows its earlier tick. Both positions must stay below 1000.
     */
    boolean [][] checkBoxState;
    /**
     * Selections passed to mListener: a check appends one entry, and an uncheck removes entries
     * that carry the same task ID.
     */
    ArrayList<ProcessDetails> leaveProcessDetails ;
    int selectCount;
    DockActivity dockActivity;


    /**
     * Starts with an empty selection, an all-false tick grid and a zero count; the response must
     * already hold data with a request list, since getGroupCount reads it directly.
     */
    public WorkflowPendingAdapterNew(DockActivity activity, WorkflowProcessListWebResponse workFlowFilteredList) {
        this.workFlowFilteredList=workFlowFilteredList;
        this.dockActivity= activity;
        leaveMultiSelectBean = new ArrayList<>();
        checkBoxState = new boolean[1000][1000];
        leaveProcessDetails = new ArrayList<>();
        selectCount=0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return "The " + childPosition + "'th child in " + groupPosition + "'th group.";
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Number of pending requests in this category, read from the nested request list of the
        // group at groupPosition.
        return workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return workFlowFilteredList.getData().getRequest().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {

        // Folds positions onto the 100 child view types declared by getChildTypeCount, e.g. child
        // 105 gets type 5, so the result always stays below that count.
        return childPosition % 100;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Same scheme for groups: group 250 gets type 50.
        return groupPosition % 100;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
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
    public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the incoming convertView is overwritten; the
        // holder made on the next line is the view's tag.
        convertView=View.inflate(dockActivity.getApplicationContext(), R.layout.item_workflow_head,null);
        convertView.setTag(new ViewHolderGroup(convertView));
        ViewHolderGroup holder = (ViewHolderGroup) convertView.getTag();

        // The one-letter request code picks the heading, ignoring case: L for leave, D for duty, E
        // for exit permit; any other code leaves the heading as the layout inflated it.
        if(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequestName().equalsIgnoreCase("L")){
            holder.tv_package_details_item. setText(dockActivity.getString(R.string.leaverequest));
        }else if(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequestName().equalsIgnoreCase("D")){
            holder.tv_package_details_item. setText(dockActivity.getString(R.string.dutyrequest));
        }else if(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequestName().equalsIgnoreCase("E")){
            holder.tv_package_details_item. setText(dockActivity.getString(R.string.exitpermit));
        }

        // The total is the size of the group's child request list, e.g. three pending leaves show
        // 3.
        holder.tv_package_details_total.setText(""+workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().size());


        // The pending label ends up visible in both the expanded and the collapsed state.
        if (isExpanded) {
            holder.tv_package_details_pending.setVisibility(View.VISIBLE);
        } else {
            holder.tv_package_details_pending.setVisibility(View.VISIBLE);
        }

        return new ContentViewWrapper(convertView, true);

    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // The base handling runs first, then this group is recorded as the open one.
        expandedGroup = groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // clear the recycled row's checkbox before it is rebound
        if (convertView != null) {
            // Expects a recycled child view to come from item_workflow_details, which holds
            // checkBox2.
            CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox2);
            cb.setChecked(false);
        }


        return super.getChildView(groupPosition,childPosition,isLastChild,convertView, parent);
    }

    @Override
    public ContentViewWrapper getChildViewAndReUsable(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        

            // As with groups, a fresh child row is inflated; its tick is restored further down
            // from checkBoxState, not taken from the old view.
            convertView = View.inflate(dockActivity.getApplicationContext(), R.layout.item_workflow_details, null);
            convertView.setTag(new ViewHolderChild(convertView));
            ViewHolderChild holderChild = (ViewHolderChild) convertView.getTag();

        if(holderChild==null){
            holderChild = new ViewHolderChild(convertView);
        }

            // The leave badge is made visible first, and the branches below then decide per
            // request category.
            holderChild.tv_lev_type.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.row_bg);



            //set type of the request...
            if(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequestName().equalsIgnoreCase("D")){
                holderChild.tv_lev_type.setVisibility(View.INVISIBLE);
                holderChild.tv_duration.setVisibility(View.INVISIBLE);
                holderChild.tv_days_text.setVisibility(View.INVISIBLE);

            }else if(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequestName().equalsIgnoreCase("E")){
                holderChild.tv_lev_type.setVisibility(View.INVISIBLE);
                holderChild.tv_duration.setVisibility(View.INVISIBLE);
                holderChild.tv_days_text.setVisibility(View.INVISIBLE);

            }else{
                // Every other category, L included, shows a leave badge picked from the request's
                // leave-type code, ignoring case. Because the constant is the receiver of
                // equalsIgnoreCase, a null or unknown code falls through to Other.
                holderChild.tv_lev_type.setVisibility(View.VISIBLE);
                holderChild.tv_duration.setVisibility(View.VISIBLE);
                holderChild.tv_days_text.setVisibility(View.VISIBLE);
                if("ESL".equalsIgnoreCase(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getLeavetype())){
                    holderChild.tv_lev_type.setText(dockActivity.getString(R.string.emaergency));
                    holderChild.tv_lev_type.setBackgroundResource(R.drawable.sick_leave);
                }else if("AL".equalsIgnoreCase(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getLeavetype())){
                    holderChild.tv_lev_type.setText(dockActivity.getString(R.string.annual));
                    holderChild.tv_lev_type.setBackgroundResource(R.drawable.annual_leave);
                }else if("CL".equalsIgnoreCase(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getLeavetype())){
                    holderChild.tv_lev_type.setText(dockActivity.getString(R.string.casual));
                    holderChild.tv_lev_type.setBackgroundResource(R.drawable.casual_leave);
                }else if("CLQ".equalsIgnoreCase(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getLeavetype())){
                    holderChild.tv_lev_type.setText(dockActivity.getString(R.string.clq));
                    holderChild.tv_lev_type.setBackgroundResource(R.drawable.other_leave);
                }else if("CLO".equalsIgnoreCase(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getLeavetype())){
                    holderChild.tv_lev_type.setText(dockActivity.getString(R.string.clo));
                    holderChild.tv_lev_type.setBackgroundResource(R.drawable.other_leave);
                }else if("HL".equalsIgnoreCase(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getLeavetype())){
                    holderChild.tv_lev_type.setText(dockActivity.getString(R.string.hl));
                    holderChild.tv_lev_type.setBackgroundResource(R.drawable.other_leave);
                }else if("MRL".equalsIgnoreCase(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getLeavetype())){
                    holderChild.tv_lev_type.setText(dockActivity.getString(R.string.marriage_s));
                    holderChild.tv_lev_type.setBackgroundResource(R.drawable.other_leave);
                }else{
                    holderChild.tv_lev_type.setText("Other");
                    holderChild.tv_lev_type.setBackgroundResource(R.drawable.other_leave);
                }
            }


            // String concatenation means a null name or department shows as the word null.
            holderChild.tv_emp_name.setText(""+workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getEmployeeName());
            holderChild.tv_emp_depart.setText(""+workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getDepartmentName());
            // Each date goes through converDate, which keeps only the day/month/year part of the
            // server timestamp.
            holderChild.tv_start_date.setText(""+converDate(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getStartDate()));
            holderChild.tv_end_date.setText(""+converDate(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getEndDate()));
            holderChild.tv_request_date.setText(""+converDate(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getRequestDate()));

            holderChild.tv_duration.setText(""+workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getLeaveCount());
            // Pending rows carry no decision, so that label is removed from the layout.
            holderChild.tv_decision.setVisibility(View.GONE);


        // setChecked does not fire the OnClickListener attached below, so restoring the tick adds
        // nothing to the selection list.
        holderChild.checkBox2.setChecked(checkBoxState[groupPosition][childPosition]);

        holderChild.checkBox2.setEnabled(true);
        holderChild.checkBox2.setAlpha(0.5f);
        holderChild.rl_cb.setEnabled(true);
            // The handler captures the final group and child positions, so it updates the grid and
            // the selection for the row it was built for.
            holderChild.checkBox2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {

                        // Checking records the tick and appends a ProcessDetails made from the
                        // logged-in username, true, the trimmed step name, two empty strings, the
                        // trimmed task ID and the trimmed incident number.
                        checkBoxState[groupPosition][childPosition] = true;
                        String strUseName = dockActivity.prefHelper.getEmpUserCredential().getUsername();
                        ProcessDetails p1 = new ProcessDetails( strUseName,
                                true,
                                workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getStepName().trim(),
                                "",
                                "",
                                workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getTaskID().trim(),
                                workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getIncidentNo().trim());
                        leaveProcessDetails.add(p1);

                    } else {
                        // Unchecking clears the tick and removes selection entries whose task ID
                        // equals this request's trimmed task ID.
                        checkBoxState[groupPosition][childPosition]=false;
                        selectCount--;
                        if(leaveProcessDetails.size()>0){
                            for(int i=0;i<leaveProcessDetails.size();i++){
                                if(workFlowFilteredList.getData().getRequest().get(groupPosition).getRequest().get(childPosition).getTaskID().trim().equals(leaveProcessDetails.get(i).getStrTaskID())){
                                    leaveProcessDetails.remove(i);
                                }
                            }
                        }

                    }
                    // Both branches reach this call, so the listener always gets the whole current
                    // selection list rather than only the change.
                    mListener.messageReceived(leaveProcessDetails);
                }
            });
        return new ContentViewWrapper(convertView, false);
    }

    public void setOnSubmitActionListener(ICallbackWorkFlowNew mListenr)
    {
        this.mListener = mListenr;
    }

    /**
     * Holds the three labels of a group header; the constructor stores itself as the view's tag.
     */
    class ViewHolderGroup {
        TextView tv_package_details_total,tv_package_details_item,tv_package_details_pending;
        public ViewHolderGroup(View convertView) {
            tv_package_details_item = (TextView) convertView.findViewById(R.id.tv_package_details_item);
            tv_package_details_total = (TextView) convertView.findViewById(R.id.tv_package_details_total);
            tv_package_details_pending = (TextView) convertView.findViewById(R.id.tv_package_details_pending);
            convertView.setTag(this);
        }
    }

    @Override
    public boolean isChildSwipable(int groupPosition, int childPosition) {
        // Every child row can be swiped; group headers cannot.
        return true;
    }
    @Override
    public boolean isGroupSwipable(int groupPosition) {
        return false;
    }

    /**
     * Looks up each child-row widget once per inflated row and stores itself as the view's tag, so
     * later code reads widgets from the holder.
     */
    class ViewHolderChild {
        ImageView checkBox;
        TextView tv_emp_depart,tv_emp_name,tv_start_date,tv_end_date,tv_request_date,tv_duration,tv_decision,tv_lev_type,tv_days_text;
        LinearLayout rl_detail;
        RelativeLayout rl_cb;
        CheckBox checkBox2;
        public ViewHolderChild(View view) {
            rl_detail = (LinearLayout) view.findViewById(R.id.rl_detail);
            rl_cb = (RelativeLayout) view.findViewById(R.id.rl_cb);
            checkBox = (ImageView) view.findViewById(R.id.checkBox);
            tv_emp_depart = (TextView) view.findViewById(R.id.tv_emp_depart);
            tv_emp_name = (TextView) view.findViewById(R.id.tv_emp_name);
            tv_start_date= (TextView) view.findViewById(R.id.tv_start_date);
            tv_end_date = (TextView) view.findViewById(R.id.tv_end_date);
            tv_request_date = (TextView) view.findViewById(R.id.tv_request_date);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
            tv_decision = (TextView) view.findViewById(R.id.tv_decision);
            tv_lev_type= (TextView) view.findViewById(R.id.tv_lev_type);
            tv_days_text = (TextView) view.findViewById(R.id.tv_days_text);
            checkBox2 = (CheckBox) view.findViewById(R.id.checkBox2);
            view.setTag(this);
        }
    }

    /**
     * Parses a timestamp laid out as year-month-day, a literal T, then hour:minute:second with a
     * 12-hour hour field. It returns only the date, reordered as day/month/year, and drops the
     * time. Both formatters are created on every call, so no formatter is shared between calls.
     */
    private String converDate(String death) {
        String inputPattern = "yyyy-MM-dd'T'hh:mm:ss";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date d = null;
        try {
            d = inputFormat.parse(death);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputFormat.format(d);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Clears the selection list, the bean list and the tick grid, then redraws so every row reads
     * the all-false grid; the response stays as it is and mListener is not called.
     */
    public void resetData(int groupPosition) {

        leaveMultiSelectBean.clear();
        leaveProcessDetails.clear();
        checkBoxState = new boolean[1000][1000];
        notifyDataSetChanged();
    }

    public void setNewItems(WorkflowProcessListWebResponse mDatas){
        // Swaps the data source and drops old selections, whose positions and task IDs belong to
        // the previous response.
        workFlowFilteredList = mDatas;
        leaveProcessDetails.clear();
        // After new items arrive the grid is 1000 by 1000 again, the same size the constructor
        // and resetData use.
        checkBoxState = new boolean[1000][1000];
        notifyDataSetChanged();
    }

}
