/*
 * Lays out one row per staff number, in staffNoList order, using listDataChild for each number's
 * entries. Binding reads only the first entry of each list. Two listener paths report to the
 * optional OnItemClickListener: a tap on the detail area goes through the holder with the position
 * at tap time, and a tap on the checkbox goes through a listener made at bind time. setNewList
 * replaces both collections together and redraws every row.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackWorkFlowPermission;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfJustificationDetails;

import java.util.HashMap;
import java.util.List;

/**
 * Pending absence justifications, one row per staff number in staffNoList order. Each row shows
 * the name, department and justification count of the first WfJustificationDetails stored under
 * that number in listDataChild, and a checkbox that follows that entry's checkStatus.
 */
public class WorkFlowAbsJustificationAdapter extends RecyclerView.Adapter<WorkFlowAbsJustificationAdapter.ViewHolder> {

    DockActivity dockActivity;
    /**
     * Sets row order and row count; must not be null.
     */
    List<String> staffNoList;
    /**
     * Every staff number in staffNoList needs a non-empty list here.
     */
    HashMap<String, List<WfJustificationDetails>> listDataChild;
    ICallbackWorkFlowPermission mListener;
    /**
     * This adapter's own nested interface, which carries both row taps and checkbox changes.
     */
    OnItemClickListener onItemClickListener;

    public WorkFlowAbsJustificationAdapter(DockActivity context, List<String> staffNoList, HashMap<String, List<WfJustificationDetails>> listDataChild) {
        this.dockActivity = context;
        this.staffNoList = staffNoList;
        this.listDataChild = listDataChild;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workflow_justification_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A staff number with no map entry throws NullPointerException, and an empty list throws
        // IndexOutOfBoundsException.
        WfJustificationDetails first = listDataChild.get(staffNoList.get(position)).get(0);
        holder.tv_emp_name.setText(first.getEmployeeName());
        // Concatenating with "" turns the value into a String, so a numeric value is shown as
        // text. A count of 3 shows "3".
        holder.tv_depart_name.setText("" + first.getDepartment());
        holder.tv_justification_count.setText("" + first.getCount());
        // Made visible on every bind, so each row always shows its box.
        holder.checkBox.setVisibility(View.VISIBLE);
        // Restored from the bean on every bind, because a recycled holder keeps the last row's
        // tick.
        holder.checkBox.setChecked(first.isCheckStatus());

        // The tap only reports the new state; the listener updates checkStatus.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Uses the position captured when this row was bound. A new listener is set on
                    // each bind, so a recycled box reports its current row, not its old one.
                    onItemClickListener.onItemChecked(position, ((CheckBox) v).isChecked());
                }
            }
        });
    }

    public void setOnSubmitActionListener(ICallbackWorkFlowPermission submitActionListener) {
        this.mListener = submitActionListener;
    }

    @Override
    public int getItemCount() {
        // Row count comes from staffNoList alone; map entries for numbers missing from it are
        // never shown.
        return staffNoList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Swaps the staff list and the map together and redraws every row.
     */
    public void setNewList(List<String> staffNoList, HashMap<String, List<WfJustificationDetails>> listDataChild) {
        // Both collections are replaced before the refresh, so no bind can pair the new staff list
        // with the old map.
        this.staffNoList = staffNoList;
        this.listDataChild = listDataChild;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemChecked(int position, boolean checked);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_emp_name, tv_depart_name, tv_justification_count;
        CheckBox checkBox;
        LinearLayout parentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_emp_name = itemView.findViewById(R.id.tv_emp_name);
            tv_depart_name = itemView.findViewById(R.id.tv_depart_name);
            tv_justification_count = itemView.findViewById(R.id.tv_justification_count);
            checkBox = itemView.findViewById(R.id.justification_select);
            parentLayout = itemView.findViewById(R.id.rl_detail);
            // Only the rl_detail area carries the row tap; the checkbox reports through its own
            // listener set in onBindViewHolder.
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // Position is read at tap time and can be RecyclerView.NO_POSITION (-1) while the
                // row is being removed.
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
