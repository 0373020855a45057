/*
 * Lists completed workflow categories, one row per LeaveTypes, each with a title and a count, and
 * opens the matching detail screen when a row is tapped. The leave-type code decides both the
 * title and the screen. "P", "A" and "J", in any case, map to permission, absence justification
 * and average justification. Any other code gets the title "Other" and opens nothing on tap. The
 * employee id given to the constructor and the tapped row's position are passed to each detail
 * fragment.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.LeaveTypes;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowCompletedAbsJustificationFragment;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowCompletedAverageFragment;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowCompletedPermissionFragment;

import java.util.List;

public class WorkFlowCompletedTypesListAdapter extends RecyclerView.Adapter<WorkFlowCompletedTypesListAdapter.ViewHolder> {
    private List<LeaveTypes> leaveList;
    DockActivity dockActivity;
    String empId;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    public WorkFlowCompletedTypesListAdapter(DockActivity activity, List<LeaveTypes> names,String empId) {
        this.dockActivity = activity;
        this.leaveList = names;
        this.empId = empId;
    }

    public WorkFlowCompletedTypesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_workflow_attn_head, parent, false);

        WorkFlowCompletedTypesListAdapter.ViewHolder vh = new WorkFlowCompletedTypesListAdapter.ViewHolder(itemLayoutView);
        return vh;
    }


    @Override
    public void onBindViewHolder(final WorkFlowCompletedTypesListAdapter.ViewHolder holder, final int position) {
        // This default covers any code other than P, A or J, including null, since
        // equalsIgnoreCase on a constant returns false for null.
        String type = "Other";

        if ("P".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
            type = dockActivity.getString(R.string.permission_title_dashboard);
        } else if ("A".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
            type = dockActivity.getString(R.string.absent_justification_title);
        } else if ("J".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
            type = dockActivity.getString(R.string.average_justification_title);
        }

        holder.tv_package_name.setText(type);

        holder.tv_total.setText(leaveList.get(position).getLeaveCount());

        // The listener captures the position at bind time and is replaced on every bind, so a
        // recycled holder opens the screen for the row it currently shows.
        holder.rl_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("P".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
                    dockActivity.addDockableFragment(WorkflowCompletedPermissionFragment.newInstance(empId, position));
                }
                else if ("A".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
                    dockActivity.addDockableFragment(WorkflowCompletedAbsJustificationFragment.newInstance(empId, position));
                }
                else if ("J".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
                    dockActivity.addDockableFragment(WorkflowCompletedAverageFragment.newInstance(empId, position));
                }
            }
        });
    }

    /**
     * Same scale, round and unscale approach: 3.14159 with places 2 becomes 314.159, then 314,
     * then 3.14. Negative places throw.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public int getItemCount() {
        return leaveList.size();
    }


    public interface OnItemClickListener {
        public void onItemClick(View itemView, int position);
    }

    /**
     * Stores the shared Base listener type, not the nested OnItemClickListener declared above.
     */
    public void setOnItemClickListener(final com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener itemOnClickListener) {
        this.onItemClickListener = itemOnClickListener;
    }

    // holds the views of one row
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_package_name, tv_total;
        RelativeLayout rl_holder;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tv_package_name = itemLayoutView.findViewById(R.id.tv_package_details_item);
            tv_total = itemLayoutView.findViewById(R.id.tv_package_details_total);
            rl_holder = itemLayoutView.findViewById(R.id.rl_holder);
        }

        @Override
        public void onClick(View v) {
            // Reports getLayoutPosition, and does nothing when no listener has been set.
            if (onItemClickListener != null)

                onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
