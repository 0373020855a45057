/*
 * Shows one summary row per staff number. Each row looks up that staff member's permission details
 * in listDataChild and reads only the first entry: name, permission count, personal and official
 * totals, check state and a precomputed low-balance flag. The totals appear as two zero-padded
 * numbers from dividing by 60. Checkbox clicks are only forwarded to onItemChecked with the row
 * position, and the adapter changes no data itself. setNewList replaces the staff list and the map
 * together and redraws.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.adapters;

import android.content.Context;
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
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WorkFlowPermissionNewAdapter extends RecyclerView.Adapter<WorkFlowPermissionNewAdapter.ViewHolder> {

    OnItemClickListener onItemClickListener;
    DockActivity dockActivity;
    ArrayList<WfPermissions> wfPermissionList;
    ArrayList<ProcessDetails> leaveProcessDetails;
    ICallbackWorkFlowPermission mListener;
    WfPermissions wfPermissions;

    /**
     * Row order; each entry is a key into listDataChild and has to map to a non-empty list,
     * because the reads after the try block in onBindViewHolder are not guarded.
     */
    List<String> staffNoList;
    /**
     * Details per staff number; this adapter reads only index 0 of each list.
     */
    HashMap<String, List<WfPermissionDetails>> listDataChild;

    public WorkFlowPermissionNewAdapter(DockActivity context, List<String> staffNoList, HashMap<String, List<WfPermissionDetails>> listDataChild) {
        this.dockActivity = context;
        this.staffNoList = staffNoList;
        wfPermissionList = new ArrayList<>();
        leaveProcessDetails = new ArrayList<>();
        this.listDataChild = listDataChild;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView justification;
        CheckBox checkBox;
        TextView tv_emp_name, tv_official_value, tv_personal_val, tv_permission_count;
        LinearLayout parentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_emp_name = itemView.findViewById(R.id.tv_emp_name);
            tv_personal_val = itemView.findViewById(R.id.tv_personal_val);
            tv_official_value = itemView.findViewById(R.id.tv_official_val);
            tv_permission_count = itemView.findViewById(R.id.tv_permission_count);
            checkBox = itemView.findViewById(R.id.permission_select);

            parentLayout = itemView.findViewById(R.id.rl_detail);

            // Replaced in onBindViewHolder, leaving parentLayout as the only source of
            // onItemClick.
            checkBox.setOnClickListener(this);
            parentLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    @Override
    public WorkFlowPermissionNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.workflow_permission_list_new, parent, false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final WorkFlowPermissionNewAdapter.ViewHolder holder, final int position) {

        try {
            // Inside the try, a missing key or an empty list only skips the remaining text fields.
            holder.tv_emp_name.setText(listDataChild.get(staffNoList.get(position)).get(0).getEmployeeName());
            // Concatenating with "" gives setText a CharSequence whatever type getCount returns.
            holder.tv_permission_count.setText("" + listDataChild.get(staffNoList.get(position)).get(0).getCount());
            holder.tv_personal_val.setText(secondsToString(listDataChild.get(staffNoList.get(position)).get(0).getPersonal()));
            holder.tv_official_value.setText(secondsToString(listDataChild.get(staffNoList.get(position)).get(0).getOfficial()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside the try, so here a missing key or an empty list fails and ends the bind.
        if (listDataChild.get(staffNoList.get(position)).get(0).isCheckStatus()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // The flag is read from the data rather than computed; onLowBalanceAvailable runs without
        // a null check on every bind of such a row, so the listener has to be set first.
        if (listDataChild.get(staffNoList.get(position)).get(0).isLowBalance()){
            holder.tv_permission_count.setBackgroundColor(dockActivity.getResources().getColor(R.color.justification_tile_bg));
            holder.tv_permission_count.setTextColor(dockActivity.getResources().getColor(R.color.white));
            onItemClickListener.onLowBalanceAvailable();
        }
        else {
            holder.tv_permission_count.setBackgroundColor(dockActivity.getResources().getColor(R.color.white));
            holder.tv_permission_count.setTextColor(dockActivity.getResources().getColor(R.color.employee_purple_text_color));
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemChecked(position, ((CheckBox)view).isChecked());
                }
            }
        });
    }

    private String secondsToString(int pTime) {
        // Zero-pads both parts, e.g. 125 gives "02:05" and 65 gives "01:05".
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }

    private String convertDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            date1 = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed parse leaves date1 null, which is still formatted, so the error reaches the
        // caller as an exception from format.
        String stringDate = dateFormat1.format(date1);
        return stringDate;
    }

    /**
     * Scales by 10^places, rounds half up with Math.round and scales back; round(3.75, 1) goes
     * 37.5 → 38 → 3.8. Negative places throw IllegalArgumentException.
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
        // One row per staff number; keys in the map that are not in this list never appear.
        return staffNoList.size();
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemChecked(int position, boolean status);
        void onLowBalanceAvailable();
    }

    public void setNewList(List<String> staffNoList, HashMap<String, List<WfPermissionDetails>> listDataChild){
        // The list and map are swapped together because rows index the list and then look up the
        // map; a mismatched pair would send the unguarded reads in onBindViewHolder to a missing
        // key.
        this.staffNoList = staffNoList;
        wfPermissionList = new ArrayList<>();
        leaveProcessDetails = new ArrayList<>();
        this.listDataChild = listDataChild;
        notifyDataSetChanged();
    }
}
