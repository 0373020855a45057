/*
 * Binds a list of permission requests to RecyclerView rows. Each row shows the employee,
 * department, start and end time, the request date rewritten as dd/MM/yyyy, the duration split
 * into hours and minutes, and a type badge whose background depends on whether the type is
 * "Personal". Checking a row's checkbox builds a ProcessDetails from the item's step name, task id
 * and incident number, keeps it in the adapter's own list, flips the item's checkStatus, and
 * passes the whole list to the ICallbackWorkFlowPermission listener. Rows whose item has an
 * attachment refuse to stay checked.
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
import java.util.List;

public class WorkFlowPermissionAdapter extends RecyclerView.Adapter<WorkFlowPermissionAdapter.ViewHolder> {

    /**
     * Receives clicks forwarded by the ViewHolder and may stay null, since that call is
     * null-checked; its type is the shared Base interface, not the nested interface declared at
     * the bottom of this class.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    DockActivity dockActivity;
    List<WfPermissionDetails> permissionData;
    ArrayList<WfPermissions> wfPermissionList;
    /**
     * Selected items as ProcessDetails: added when a checkbox is ticked and removed by task id
     * when it is cleared; this same list instance, not a copy, is handed to mListener after every
     * change.
     */
    ArrayList<ProcessDetails> leaveProcessDetails;
    ICallbackWorkFlowPermission mListener;
    WfPermissions wfPermissions;

    public WorkFlowPermissionAdapter(DockActivity context, List<WfPermissionDetails> listData) {
        this.dockActivity = context;
        this.permissionData = listData;
        wfPermissionList = new ArrayList<>();
        leaveProcessDetails = new ArrayList<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView justification;
        CheckBox checkBox;
        TextView tv_emp_name, tv_emp_depart, tv_type_value, tv_lev_type, tv_amount_val,
                tv_start_time, tv_end_time, tv_request_date, tv_duration_hr, tv_duration_sec;
        LinearLayout parentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_emp_name = itemView.findViewById(R.id.tv_emp_name);
            tv_emp_depart = itemView.findViewById(R.id.tv_emp_depart);
            tv_type_value = itemView.findViewById(R.id.tv_type_value);
            tv_amount_val = itemView.findViewById(R.id.tv_amount_val);
            tv_lev_type = itemView.findViewById(R.id.tv_lev_type);
            tv_start_time = itemView.findViewById(R.id.tv_start_time);
            tv_end_time = itemView.findViewById(R.id.tv_end_time);
            checkBox = itemView.findViewById(R.id.permission_select);
            tv_request_date = itemView.findViewById(R.id.tv_request_date);
            tv_duration_hr = itemView.findViewById(R.id.tv_duration_hr);
            tv_duration_sec = itemView.findViewById(R.id.tv_duration_sec);
            parentLayout = itemView.findViewById(R.id.rl_detail);

            // onBindViewHolder later replaces the checkbox listener set here, so in practice only
            // parentLayout clicks reach onClick below.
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
    public WorkFlowPermissionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.workflow_permission_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final WorkFlowPermissionAdapter.ViewHolder holder, final int position) {

        // Any exception in this block, such as a non-numeric duration rejected by Integer.valueOf
        // or a request date convertDate cannot parse, is caught and printed; fields after the
        // failing line keep whatever a recycled holder showed before, and the checkbox binding
        // below still runs.
        try {
            holder.tv_emp_name.setText(permissionData.get(position).getEmployeeName());
            holder.tv_emp_depart.setText(permissionData.get(position).getDepartment());
            holder.tv_start_time.setText(permissionData.get(position).getStartTime());
            holder.tv_end_time.setText(permissionData.get(position).getEndTime());
            holder.tv_request_date.setText(convertDate(permissionData.get(position).getGetPermissionDate()));
            String hms = secondsToString(Integer.valueOf(permissionData.get(position).getDuration()));
            // secondsToString returns "quotient:remainder" with the remainder padded by a space to
            // two characters, so both halves are trimmed; for 125 it gives "2: 5", shown as "2 hr"
            // and "5 min".
            String[] separated = hms.split(":");
            String hr = separated[0].trim();
            String min = separated[1].trim();
            holder.tv_duration_hr.setText(hr + " hr");
            holder.tv_duration_sec.setText(min + " min");
            holder.tv_lev_type.setText(permissionData.get(position).getGetPermissionType());

            // The trim lets a type with surrounding spaces still match "Personal"; a null type
            // throws here and lands in the catch like the fields above.
            if ("Personal".equals(permissionData.get(position).getGetPermissionType().trim())){
                holder.tv_lev_type.setBackgroundResource(R.drawable.overtime_leave);
            }
            else {
                holder.tv_lev_type.setBackgroundResource(R.drawable.other_button);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set from the item on every bind because holders are recycled and would otherwise keep
        // the previous row's tick.
        if (permissionData.get(position).isCheckStatus()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // Items with an attachment are shown faded and cannot be selected
        if (permissionData.get(position).isAttachmentAvailable()) {
            holder.checkBox.setAlpha(.2f);
        } else {
            holder.checkBox.setAlpha(1f);
        }

        // Replaces the ViewHolder's checkbox listener, so checkbox clicks never reach
        // onItemClickListener; position is the value captured when this row was bound.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For an attachment row the click is undone by clearing the box, and neither
                // leaveProcessDetails nor mListener is touched.
                if (!permissionData.get(position).isAttachmentAvailable()) {
                    if (((CheckBox) view).isChecked()) {
                        // The logged-in username from preferences becomes the ProcessDetails id;
                        // the two empty strings are passed through as given.
                        String id = dockActivity.prefHelper.getEmpUserCredential().getUsername();
                        ProcessDetails processDetails = new ProcessDetails(id, true, permissionData.get(position).getStepName().trim(), "", "", permissionData.get(position).getTaskId().trim(),permissionData.get(position).getIncidentNo().trim());
                        leaveProcessDetails.add(processDetails);
                        permissionData.get(position).setCheckStatus(true);
                    } else {
                        if (leaveProcessDetails.size() > 0){
                            for (int i = 0; i < leaveProcessDetails.size(); i++) {
                                // Matches on the item's trimmed task id against each stored
                                // entry's getStrTaskID.
                                if (permissionData.get(position).getTaskId().trim().equals(leaveProcessDetails.get(i).getStrTaskID())) {
                                    leaveProcessDetails.remove(i);
                                }
                            }
                        }
                        permissionData.get(position).setCheckStatus(false);
                    }
                    // Called without a null check, so setOnSubmitActionListener must have run
                    // before any checkbox on a row without an attachment is clicked.
                    mListener.messageReceived(leaveProcessDetails);
                } else {
                    ((CheckBox) view).setChecked(false);
                }
            }
        });
    }

    private String secondsToString(int pTime) {
        // Splits pTime into quotient and remainder by 60; %2d right-aligns the remainder to width
        // two with a space, e.g. 65 gives "1: 5" and 600 gives "10: 0".
        return String.format("%d:%2d", pTime / 60, pTime % 60);
    }

    private String convertDate(String date) {
        // The input pattern uses a 12-hour hh field; the output keeps only day, month and year of
        // the parsed value.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = null;
        try {
            date1 = dateFormat.parse(date);
        } catch (ParseException e) {
            // On a parse failure the exception is only printed and date1 stays null, yet it is
            // still passed to format, so the failure reaches the caller as an exception from
            // format.
            e.printStackTrace();
        }
        String stringDate = dateFormat1.format(date1);
        return stringDate;
    }

    /**
     * Scales by 10^places, rounds half up with Math.round and scales back; round(1.25, 1) goes
     * 12.5 → 13 → 1.3. Negative places are rejected with IllegalArgumentException.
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
        // One row per element of the caller's list, which the adapter holds by reference; changes
        // to it show only after a notify call.
        return permissionData.size();
    }

    public void setOnItemClickListener(final com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
