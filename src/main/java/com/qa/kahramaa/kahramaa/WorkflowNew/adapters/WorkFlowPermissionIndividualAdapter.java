/*
 * Binds one employee's permission entries to rows showing the request date as dd/MM/yyyy, the
 * permission type, and the duration as two zero-padded numbers joined by a colon. On every bind
 * the duration cell is highlighted, and the listener's onLowBalanceAvailable is called, when the
 * item's balance divided by 60 is under 7. Checking a row writes checkStatus on the item itself
 * and reports the position and new state through onItemChecked; no ProcessDetails list is built
 * here. setNewList swaps in a new list and redraws every row.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackWorkFlowPermission;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkFlowPermissionIndividualAdapter extends RecyclerView.Adapter<WorkFlowPermissionIndividualAdapter.ViewHolder> {

    /**
     * Besides row clicks it receives checkbox changes and low-balance notices;
     * onLowBalanceAvailable is called without a null check, so this must be set before any
     * low-balance row is bound.
     */
    OnItemClickListener onItemClickListener;
    DockActivity dockActivity;
    List<WfPermissionDetails> permissionData;
    ArrayList<WfPermissions> wfPermissionList;
    ArrayList<ProcessDetails> leaveProcessDetails;
    ICallbackWorkFlowPermission mListener;
    WfPermissions wfPermissions;

    public WorkFlowPermissionIndividualAdapter(DockActivity context, List<WfPermissionDetails> listData) {
        this.dockActivity = context;
        this.permissionData = listData;
        wfPermissionList = new ArrayList<>();
        leaveProcessDetails = new ArrayList<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox checkBox;
        TextView tv_date, tv_duration_hr, tv_permission_type;
        RelativeLayout parentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_duration_hr = itemView.findViewById(R.id.tv_duration_hr);
            tv_permission_type = itemView.findViewById(R.id.tv_permission_type);
            parentLayout = itemView.findViewById(R.id.rl_detail);
            checkBox = itemView.findViewById(R.id.permission_select);

            // Replaced by the listener installed in onBindViewHolder, so only parentLayout clicks
            // reach onClick below.
            checkBox.setOnClickListener(this);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    @Override
    public WorkFlowPermissionIndividualAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.workflow_permission_individual, parent, false);
        WorkFlowPermissionIndividualAdapter.ViewHolder viewHolder = new WorkFlowPermissionIndividualAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final WorkFlowPermissionIndividualAdapter.ViewHolder holder, final int position) {

        // Only the duration can fail here, as Integer.valueOf rejects null or non-numeric text;
        // the catch then leaves a recycled holder's old duration text while the colour and
        // checkbox binding below still run.
        try {
            holder.tv_date.setText(convertDate(permissionData.get(position).getGetPermissionDate()));
            holder.tv_permission_type.setText(permissionData.get(position).getGetPermissionType());
            String hms = secondsToString(Integer.valueOf(permissionData.get(position).getDuration()));
            // For a duration of 125 this shows "02:05".
            holder.tv_duration_hr.setText(hms);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both branches set background and text colour, so a recycled holder never keeps the
        // highlight of a previous low-balance row.
        if (isLowBalance(permissionData.get(position).getBalanceHours())){
            holder.tv_duration_hr.setBackgroundColor(dockActivity.getResources().getColor(R.color.justification_tile_bg));
            holder.tv_duration_hr.setTextColor(dockActivity.getResources().getColor(R.color.white));
            // Fires on every bind of a low-balance row, including rebinds while scrolling, so the
            // receiver can get repeated calls.
            onItemClickListener.onLowBalanceAvailable();
        }
        else {
            holder.tv_duration_hr.setBackgroundColor(dockActivity.getResources().getColor(R.color.white));
            holder.tv_duration_hr.setTextColor(dockActivity.getResources().getColor(R.color.employee_purple_text_color));
        }

        if (permissionData.get(position).isCheckStatus()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled when onClick runs, so isChecked is the new
                // state; storing it on the item lets later binds restore it.
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    permissionData.get(position).setCheckStatus(true);
                }
                else {
                    permissionData.get(position).setCheckStatus(false);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemChecked(position, checkBox.isChecked());
                }
            }
        });
    }

    private String secondsToString(int pTime) {
        // %02d zero-pads both parts, e.g. 65 gives "01:05"; from 6000 upward the first part grows
        // to three digits, e.g. "100:00".
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }

    private String convertDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        // Null or unparsable input yields an empty string instead of an exception, leaving the
        // date cell blank.
        if (date == null) {
            return "";
        }
        try {
            date1 = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date1 == null) {
            return "";
        }
        String stringDate = dateFormat1.format(date1);
        return stringDate;
    }

    /**
     * Scales by 10^places, rounds half up with Math.round and scales back; round(2.5, 0) gives
     * 3.0, and negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public void setOnSubmitActionListener(ICallbackWorkFlowPermission filterListener) {
        this.mListener = filterListener;
    }

    @Override
    public int getItemCount() {
        return permissionData.size();
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemChecked(int position, boolean status);
        void onLowBalanceAvailable();
    }

    public void setNewList(List<WfPermissionDetails> newPermissionData){
        // Only the reference is replaced; the new items' own checkStatus values decide which boxes
        // appear ticked, and the two internal lists start empty again.
        permissionData = newPermissionData;
        wfPermissionList = new ArrayList<>();
        leaveProcessDetails = new ArrayList<>();
        notifyDataSetChanged();
    }

    // Balance is given in minutes; below 7 hours counts as low
    private boolean isLowBalance(int sec){
        // Integer division truncates: 419 gives 6 and counts as low, 420 gives 7 and does not;
        // zero and negative balances are low too.
        int hr = sec/60;
        if (hr <7){
            return true;
        }
       else {
           return false;
        }
    }
}
