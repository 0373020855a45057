/*
 * Shows one row per staff number, taking the name, department, average and check state from the
 * first WfJustificationDetails in that staff member's list in listDataChild. The average is parsed
 * as a number, truncated to an int and shown as two-digit quotient:remainder by 60. Unlike the
 * individual adapter, ticking a row writes no data here. It only reports the position and new
 * state through onItemChecked, so the listener must update the model for the tick to survive
 * rebinding.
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

public class WorkFlowAvgJustificationAdapter extends RecyclerView.Adapter<WorkFlowAvgJustificationAdapter.ViewHolder> {

    DockActivity dockActivity;
    /**
     * Sets the row order and count: position n shows the entry keyed by staffNoList.get(n).
     */
    List<String> staffNoList;
    /**
     * Every staff number in staffNoList must map to a non-empty list, since binding reads element
     * 0 and the check-status read sits outside the try block.
     */
    HashMap<String, List<WfJustificationDetails>> listDataChild;
    ArrayList<WfPermissions> wfPermissionList;
    ArrayList<ProcessDetails> leaveProcessDetails;
    ICallbackWorkFlowPermission mListener;
    WfPermissions wfPermissions;
    WorkFlowAvgJustificationAdapter.OnItemClickListener onItemClickListener;

    public WorkFlowAvgJustificationAdapter(DockActivity context, List<String> staffNoList, HashMap<String, List<WfJustificationDetails>> listDataChild)
    {
        this.dockActivity = context;
        this.staffNoList = staffNoList;
        wfPermissionList = new ArrayList<>();
        leaveProcessDetails = new ArrayList<>();
        this.listDataChild = listDataChild;
    }

    @Override
    public WorkFlowAvgJustificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workflow_avg_justification_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try{
            holder.tv_emp_name.setText(listDataChild.get(staffNoList.get(position)).get(0).getEmployeeName());
            holder.tv_depart_name.setText(""+listDataChild.get(staffNoList.get(position)).get(0).getDepartment());

            // A non-numeric or null average lands in the catch and blanks the count, while the
            // name and department already set stay. "125.9" truncates to 125 and shows "02:05".
            holder.tv_justification_count.setText(secondsToString((int) Double.parseDouble(listDataChild.get(staffNoList.get(position)).get(0).getAvgWithPermission())));
        }catch (Exception e){
            holder.tv_justification_count.setText("");
            e.printStackTrace();
        }

        // Reads check state from element 0 only, and is set on every bind because holders are
        // recycled.
        if(listDataChild.get(staffNoList.get(position)).get(0).isCheckStatus()){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);

        }

        // Replaces the holder's checkbox listener; position is the index captured at this bind,
        // and setNewList's notifyDataSetChanged rebinds rows so it matches a replaced list.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                CheckBox checkBox = (CheckBox) v;
                if(onItemClickListener != null){
                    onItemClickListener.onItemChecked(position,checkBox.isChecked());
                }

            }
        });

    }
    /**
     * Minutes are not split into hours: 59 gives "00:59" and 3600 gives "60:00".
     */
    private String secondsToString(int pTime) {
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }
    /**
     * Reformats year-month-day'T'time to dd/MM/yyyy. A failed parse leaves visitDate null, and the
     * format call then throws to the caller.
     */
    private String convertDate(String dateVisiDate)  {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date  visitDate = null;
        try  {
            visitDate = sourceFormat.parse(dateVisiDate);
        }catch (ParseException e) {
            e.printStackTrace();
        }

        String visitDateString = dateFormat.format(visitDate);
        return visitDateString;

    }
    /**
     * Rounds by scaling with 10^places, then dividing back: 2.5 with places 0 gives 3.0; negative
     * places throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        double returnValue = Math.round(value * factor) / (double) factor;
        return returnValue;

    }
    public void setOnSubmitActionListener(ICallbackWorkFlowPermission submitActionListener) {
        this.mListener = submitActionListener;
    }

    @Override
    public int getItemCount() {
        return staffNoList.size();
    }







    public void setOnItemClickListener(WorkFlowAvgJustificationAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the row keys and the map together so they stay consistent with each other, then
     * rebinds every row.
     */
    public void setNewList(List<String> staffNoList, HashMap<String, List<WfJustificationDetails>> listDataChild) {
        this.staffNoList = staffNoList;
        wfPermissionList = new ArrayList<>();
        leaveProcessDetails = new ArrayList<>();
        this.listDataChild = listDataChild;
        notifyDataSetChanged();
    }



    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemChecked(int position, boolean check);
    }



    /**
     * Once a row is bound, onClick here reaches onItemClick only from parentLayout, because
     * binding replaces the checkbox listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tv_emp_name;
        TextView tv_depart_name;
        TextView tv_justification_count;
        CheckBox checkBox;
        LinearLayout parentLayout;
        ImageView justification;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_emp_name = itemView.findViewById(R.id.tv_emp_name);
            tv_depart_name = itemView.findViewById(R.id.tv_depart_name);
            tv_justification_count = itemView.findViewById(R.id.tv_justification_count);
            checkBox = itemView.findViewById(R.id.justification_select);
            parentLayout = itemView.findViewById(R.id.rl_detail);

            checkBox.setOnClickListener(this);
            parentLayout.setOnClickListener(this);

        }



        @Override
        public void onClick(View view) {
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(view,getPosition());
            }
        }
    }
}
