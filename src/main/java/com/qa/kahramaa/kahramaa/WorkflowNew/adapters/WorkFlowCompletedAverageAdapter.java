/*
 * Lists one row per staff number, showing the employee's name, department and an average value
 * formatted as two colon-separated fields. Each row reads only the first record that listDataChild
 * maps its staff number to, following the order of staffNoList. The average arrives as a string;
 * it is parsed as a double, truncated to an int and then split by secondsToString. Taps on the
 * checkbox or detail layout go to the OnItemClickListener, and setNewList swaps both collections
 * and redraws.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackWorkFlowPermission;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfJustificationDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkFlowCompletedAverageAdapter extends RecyclerView.Adapter<WorkFlowCompletedAverageAdapter.ViewHolder> {

    DockActivity dockActivity;
    /**
     * Row order and count; each entry is the key used in listDataChild.
     */
    List<String> staffNoList;
    ICallbackWorkFlowPermission mListener;
    WfPermissions wfPermissions;
    ArrayList<WfPermissions> wfPermissionList;
    ArrayList<ProcessDetails> leaveProcessDetails;
    OnItemClickListener onItemClickListener;
    HashMap<String, List<WfJustificationDetails>> listDataChild;


    public WorkFlowCompletedAverageAdapter(DockActivity dockActivity, List<String> staffNoList, HashMap<String, List<WfJustificationDetails>> listDataChild) {

        this.dockActivity = dockActivity;
        this.staffNoList = staffNoList;
        this.wfPermissionList = new ArrayList<WfPermissions>();
        this.leaveProcessDetails = new ArrayList<ProcessDetails>();
        this.listDataChild = listDataChild;

    }

    /**
     * Inflated with attachToRoot false, leaving the attach step to RecyclerView.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workflow_avg_justification_list, parent, false);


        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A missing key, an empty list or an unparsable average is logged. An unparsable average
        // leaves the average blank.
        try {


            holder.tv_emp_name.setText(listDataChild.get(staffNoList.get(position)).get(0).getEmployeeName());
            holder.tv_depart_name.setText(""+listDataChild.get(staffNoList.get(position)).get(0).getDepartment());
            // For the string "125.9", parseDouble gives 125.9, the int cast truncates it to 125,
            // and secondsToString gives "02:05"; a null or non-numeric string throws into the
            // catch below.
            holder.tv_justification_count.setText(secondsToString((int) Double.parseDouble(listDataChild.get(staffNoList.get(position)).get(0).getAvgWithPermission())));

        } catch (Exception e) {
            e.printStackTrace();
            holder.tv_justification_count.setText("");
        }

        // Both are hidden on every bind, so recycled holders never show them, though the checkbox
        // keeps its click listener.
        holder.forward.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);

    }

    /**
     * Splits pTime into pTime / 60 and pTime % 60, padding each to two digits: 3600 gives "60:00".
     */
    private String secondsToString(int pTime) {
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }

    /**
     * Scales by 10^precision, rounds to a long and scales back: round(3.14159, 3) goes 3141.59,
     * then 3142, then 3.142. A negative precision throws IllegalArgumentException.
     */
    public static double round(double value, int precision) {
        if (precision < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, precision);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public void setOnSubmitActionListener(ICallbackWorkFlowPermission mListener) {

        this.mListener = mListener;
    }

    /**
     * Follows staffNoList size, so it must match the keys the map can answer.
     */
    @Override
    public int getItemCount() {
        return staffNoList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_emp_name, tv_depart_name, tv_justification_count;
        ImageView justification, forward;
        LinearLayout parentLayout;
        CheckBox checkBox;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_emp_name = (TextView) itemView.findViewById(R.id.tv_emp_name);
            tv_depart_name = (TextView) itemView.findViewById(R.id.tv_depart_name);
            tv_justification_count = (TextView) itemView.findViewById(R.id.tv_justification_count);
            checkBox = (CheckBox) itemView.findViewById(R.id.justification_select);
            forward = (ImageView) itemView.findViewById(R.id.forward);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.rl_detail);

            checkBox.setOnClickListener(this);
            parentLayout.setOnClickListener(this);
        }


        /**
         * Uses the position at click time; silent when no listener has been set.
         */
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        /**
         * Every implementer must supply this method, although this adapter only ever calls
         * onItemClick.
         */
        void onItemChecked(int position, boolean isChecked);

    }

    /**
     * Replaces the staff list and the map together, so positions and keys stay aligned, then
     * rebinds all rows.
     */
    public void setNewList(List<String> staffNoList, HashMap<String, List<WfJustificationDetails>> listDataChild) {

        this.staffNoList = staffNoList;
        this.wfPermissionList = new ArrayList<WfPermissions>();
        this.leaveProcessDetails = new ArrayList<ProcessDetails>();
        this.listDataChild = listDataChild;
        notifyDataSetChanged();
    }
}
