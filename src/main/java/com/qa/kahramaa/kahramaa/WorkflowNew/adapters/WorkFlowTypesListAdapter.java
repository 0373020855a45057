/*
 * Lists workflow request categories as rows, each with a localized title and a count, and opens
 * the matching workflow screen in the DockActivity when a row is tapped. The category list, host
 * activity and employee id are fixed at construction; onBindViewHolder maps each row's type code
 * to a title, then attaches a click handler that maps the same code to a fragment. Codes H, Z/O,
 * P, A and J are recognised, Z and O both lead to overtime, and any other code shows "Other" and
 * opens nothing. The P, A and J screens also receive the row position along with the employee id.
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
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowAbsJustificationFragment;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowAttendanceFragment;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowAvgJustificationFragment;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowOvertimeFragment;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowPermissionFragmentNew;

import java.util.List;

public class WorkFlowTypesListAdapter extends RecyclerView.Adapter<WorkFlowTypesListAdapter.ViewHolder> {

    private List<LeaveTypes> leaveList;
    DockActivity dockActivity;
    String empId;


    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    public WorkFlowTypesListAdapter(DockActivity dockActivity, List<LeaveTypes> leaveList, String empId) {
        this.dockActivity = dockActivity;
        this.leaveList = leaveList;
        this.empId = empId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workflow_attn_head, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Fallback title, kept when the row's type code matches none of the branches below.
        String leaveType = "Other";

        // The literal comes first in each comparison, so a null type code matches nothing and
        // falls through to "Other" instead of throwing; matching ignores case, so "h" and "H"
        // behave alike.
        if ("H".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
            leaveType = dockActivity.getString(R.string.attendance);
        } else if ("Z".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
            leaveType = dockActivity.getString(R.string.overtime);
        } else if ("O".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
            leaveType = dockActivity.getString(R.string.overtime);
        } else if ("P".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
            leaveType = dockActivity.getString(R.string.permission_title_dashboard);
        } else if ("A".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
            leaveType = dockActivity.getString(R.string.absent_justification_title);
        } else if ("J".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
            leaveType = dockActivity.getString(R.string.average_justification_title);
        }

        holder.tv_package_name.setText(leaveType);
        // The count is taken straight from the bean for the same position; no formatting is
        // applied here.
        holder.tv_total.setText(leaveList.get(position).getLeaveCount());
        // The handler captures the position it was bound with and re-reads the type code on click,
        // so its branches must stay in step with the title mapping above or a row would be
        // labelled as one category and open another.
        holder.rl_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("H".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
                    dockActivity.addDockableFragment(new WorkflowAttendanceFragment().newInstance(empId));
                } else if ("Z".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
                    dockActivity.addDockableFragment(new WorkflowOvertimeFragment().newInstance(empId));
                } else if ("O".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
                    dockActivity.addDockableFragment(new WorkflowOvertimeFragment().newInstance(empId));
                } else if ("P".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
                    dockActivity.addDockableFragment(new WorkflowPermissionFragmentNew().newInstance(empId,position));
                } else if ("A".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
                    dockActivity.addDockableFragment(new WorkflowAbsJustificationFragment().newInstance(empId,position));
                } else if ("J".equalsIgnoreCase(leaveList.get(position).getTypeOfLeave())) {
                    dockActivity.addDockableFragment(new WorkflowAvgJustificationFragment().newInstance(empId,position));
                }
            }
        });
    }

    /**
     * Rounds to the given number of decimal places by scaling with 10^precision, rounding to the
     * nearest whole number and scaling back; for example round(1.2345, 1) gives factor 10, 12.345
     * rounds to 12, and the result is 1.2. A negative precision throws IllegalArgumentException.
     */
    public static double round(double value, int precision) {
        if (precision < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, precision);
        return (double) Math.round(value * factor) / factor;
    }

    @Override
    public int getItemCount() {
        return leaveList.size();
    }

    /**
     * The listener set here is the one ViewHolder.onClick calls.
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View caller, int position);
    }

    /**
     * Caches the title, count and clickable container views looked up from
     * item_workflow_attn_head, so binding avoids repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_package_name;
        TextView tv_total;
        RelativeLayout rl_holder;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_package_name = (TextView) itemView.findViewById(R.id.tv_package_details_item);
            tv_total = (TextView) itemView.findViewById(R.id.tv_package_details_total);
            rl_holder = (RelativeLayout) itemView.findViewById(R.id.rl_holder);
        }

        @Override
        public void onClick(View v) {
            // With no listener set the click is dropped; otherwise it reports the holder's current
            // layout position.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
