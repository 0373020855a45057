/*
 * Lists one RecyclerView row per staff number, each row summarising that employee's justification
 * records by name, count and department. Row order and row count come from staffNoList, and a
 * row's text comes from the first record in the list that listDataChild holds for that staff
 * number. Taps on a row are passed to the OnItemClickListener with the row position. setNewList
 * swaps both collections together and redraws.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WorkFlowCompletedAbsJustificationAdapter extends RecyclerView.Adapter<WorkFlowCompletedAbsJustificationAdapter.ViewHolder> {

    DockActivity dockActivity;
    /**
     * Sets the row order and the row count, and each element is also the key looked up in
     * listDataChild.
     */
    List<String> staffNoList;
    ICallbackWorkFlowPermission mListener;
    WfPermissions wfPermissions;
    ArrayList<WfPermissions> wfPermissionList;
    ArrayList<ProcessDetails> leaveProcessDetails;
    OnItemClickListener onItemClickListener;
    /**
     * Only element 0 of each record list is ever read.
     */
    HashMap<String, List<WfJustificationDetails>> listDataChild;


    public WorkFlowCompletedAbsJustificationAdapter(DockActivity dockActivity, List<String> staffNoList, HashMap<String, List<WfJustificationDetails>> listDataChild) {

        this.dockActivity = dockActivity;
        this.staffNoList = staffNoList;
        this.wfPermissionList = new ArrayList<WfPermissions>();
        this.leaveProcessDetails = new ArrayList<ProcessDetails>();
        this.listDataChild = listDataChild;

    }

    /**
     * Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workflow_justification_list, parent, false);


        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {



            // The lookup chain runs position, then staff number, then record list, then first
            // record: with staffNoList ["A", "B"], position 1 reads listDataChild.get("B").get(0).
            holder.tv_emp_name.setText(listDataChild.get(staffNoList.get(position)).get(0).getEmployeeName());
            // The "" prefix turns the value into a String, so setText always gets text; a null
            // department shows as "null".
            holder.tv_justification_count.setText(""+listDataChild.get(staffNoList.get(position)).get(0).getCount());
            holder.tv_depart_name.setText(""+listDataChild.get(staffNoList.get(position)).get(0).getDepartment());

        } catch (Exception e) {
            // A missing key or an empty list ends up here before any view is updated, so a
            // recycled holder keeps the previous row's text.
            e.printStackTrace();
        }


        // Hidden on every bind, so no row offers selection even though the checkbox still has a
        // click listener.
        holder.checkBox.setVisibility(View.GONE);

    }

    /**
     * The first field is pTime / 60 and the second is pTime % 60, each padded to two digits: 125
     * gives "02:05" and 6000 gives "100:00".
     */
    private String secondsToString(int pTime) {
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }


    /**
     * Parses the pattern yyyy-MM-dd'T'hh:mm:ss and keeps only the date part, written as
     * dd/MM/yyyy; a ParseException is logged and parsed stays null.
     */
    private String convertDate(String date) {

        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");


        Date parsed = null;
        try {
            parsed = inFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String outputText = outputFormat.format(parsed);

        return outputText;
    }

    /**
     * Scales by 10^precision, rounds with Math.round and scales back: round(2.346, 2) goes 234.6,
     * then 235, then 2.35. A negative precision throws IllegalArgumentException.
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
     * Counted from staffNoList rather than from the map, so a staff number with no map entry still
     * gets a row.
     */
    @Override
    public int getItemCount() {
        return staffNoList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_emp_name, tv_depart_name,tv_justification_count;
        ImageView justification;
        LinearLayout parentLayout;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_emp_name = (TextView) itemView.findViewById(R.id.tv_emp_name);
            tv_depart_name = (TextView) itemView.findViewById(R.id.tv_depart_name);
            tv_justification_count = (TextView) itemView.findViewById(R.id.tv_justification_count);
            checkBox = (CheckBox) itemView.findViewById(R.id.justification_select);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.rl_detail);

            checkBox.setOnClickListener(this);
            parentLayout.setOnClickListener(this);
        }


        /**
         * Reports the holder's position at click time, and does nothing until
         * setOnItemClickListener has been called.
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

    }

    /**
     * Both collections are replaced before notifyDataSetChanged, so every row rebinds against the
     * new pair; the permission and process lists are reset to empty.
     */
    public void setNewList(List<String> staffNoList, HashMap<String, List<WfJustificationDetails>> listDataChild) {

        this.staffNoList = staffNoList;
        this.wfPermissionList = new ArrayList<WfPermissions>();
        this.leaveProcessDetails = new ArrayList<ProcessDetails>();
        this.listDataChild = listDataChild;
        notifyDataSetChanged();
    }
}
