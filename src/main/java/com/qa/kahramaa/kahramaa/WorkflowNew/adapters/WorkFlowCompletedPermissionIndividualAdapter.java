/*
 * Shows completed permission records, one row per WfPermissionDetails, with a date, a permission
 * type and a duration. onBindViewHolder turns the date into day/month/year and splits the duration
 * into two zero-padded fields. It colours the duration cell differently when the row's balance is
 * below 420. Each low-balance row calls the item listener's onLowBalanceAvailable when bound, so
 * setOnItemClickListener has to be called before rows are shown. setNewList swaps the backing list
 * and redraws every row.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class WorkFlowCompletedPermissionIndividualAdapter extends RecyclerView.Adapter<WorkFlowCompletedPermissionIndividualAdapter.ViewHolder> {
    ICallbackWorkFlowPermission mListener;
    OnItemClickListener onItemClickListener;
    WfPermissions wfPermissions;
    DockActivity dockActivity;
    List<WfPermissionDetails> permissionData;
    ArrayList<WfPermissions> wfPermissionList;
    ArrayList<ProcessDetails> leaveProcessDetails;


    public WorkFlowCompletedPermissionIndividualAdapter(DockActivity dockActivity, List<WfPermissionDetails> permissionData) {
        this.dockActivity = dockActivity;
        this.permissionData = permissionData;
        wfPermissionList = new ArrayList<>();
        leaveProcessDetails = new ArrayList<>();

    }

    @Override
    public WorkFlowCompletedPermissionIndividualAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workflow_completed_permission_individual_list, parent, false);

        WorkFlowCompletedPermissionIndividualAdapter.ViewHolder viewHolder = new WorkFlowCompletedPermissionIndividualAdapter.ViewHolder(itemLayoutView);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final WorkFlowCompletedPermissionIndividualAdapter.ViewHolder holder, int position) {

        // The date and type are set first, so they still show when the duration string cannot be
        // parsed as an integer; the failure is printed and the duration cell is not updated.
        try {
            holder.tv_date.setText(convertDate(permissionData.get(position).getGetPermissionDate()));
            holder.tv_permission_type.setText(permissionData.get(position).getGetPermissionType());
            // An input of 125 gives "02:05", and 3725 gives "62:05" because the first field is not
            // capped.
            String duration = secondsToString(Integer.valueOf(permissionData.get(position).getDuration()));
            holder.tv_duration_hr.setText(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs outside the try, so it reads the balance even when the fields above failed.
        // Colours are set in both branches because recycled holders would otherwise keep an
        // earlier row's colours.
        if (isLowBalance(permissionData.get(position).getBalanceHours())) {
            holder.tv_duration_hr.setBackgroundColor(dockActivity.getResources().getColor(R.color.justification_tile_bg));
            holder.tv_duration_hr.setTextColor(dockActivity.getResources().getColor(R.color.white));
            // This fires on every bind, so scrolling a low-balance row back into view notifies the
            // listener again.
            onItemClickListener.onLowBalanceAvailable();
        } else {
            holder.tv_duration_hr.setBackgroundColor(dockActivity.getResources().getColor(R.color.white));
            holder.tv_duration_hr.setTextColor(dockActivity.getResources().getColor(R.color.employee_purple_text_color));
        }

    }

    /**
     * Integer division truncates: 419 gives 6 and counts as low, while 420 gives 7 and does not.
     * Zero and negative inputs also count as low.
     */
    private boolean isLowBalance(int duration) {
        int minutes = duration / 60;

        if (minutes < 7) {
            return true;
        }
        return false;
    }

    /**
     * Splits the value by 60 into quotient and remainder, each printed with at least two digits.
     */
    private String secondsToString(int pTime) {
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }

    /**
     * Returns an empty string for null input or input that fails to parse. parse reads only as
     * much of the string as the pattern needs, so text after the seconds is ignored.
     */
    private String convertDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat mGivenDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date dat = null;
        if (date == null) {
            return "";
        }
        try {
            dat = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dat == null) {
            return "";
        }
        String newDate = mGivenDateFormat.format(dat);
        return newDate;
    }

    /**
     * Scales by 10^places, rounds to the nearest long and scales back: 1.2345 with places 2
     * becomes 123.45, then 123, then 1.23. Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public void setOnSubmitActionListener(ICallbackWorkFlowPermission listitem) {
        this.mListener = listitem;
    }

    @Override
    public int getItemCount() {
        return permissionData.size();
    }

    public void setOnItemClickListener(final OnItemClickListener itemOnClickListener) {
        this.onItemClickListener = itemOnClickListener;
    }

    /**
     * Replaces the backing list and empties both working lists. notifyDataSetChanged rebinds every
     * visible row, which also runs the low-balance callback again for those rows.
     */
    public void setNewList(List<WfPermissionDetails> data) {
        this.permissionData = data;
        wfPermissionList = new ArrayList<>();
        leaveProcessDetails = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * The adapter only invokes onItemClick and onLowBalanceAvailable.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemChecked(int position, boolean isChecked);

        void onLowBalanceAvailable();
    }


    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout parentLayout;
        TextView tv_date, tv_permission_type, tv_duration_hr;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tv_date = (TextView) itemLayoutView.findViewById(R.id.tv_date);
            tv_duration_hr = (TextView) itemLayoutView.findViewById(R.id.tv_duration_hr);
            tv_permission_type = (TextView) itemLayoutView.findViewById(R.id.tv_permission_type);
            parentLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.rl_detail);

            // Only the rl_detail layout reacts to taps. The click reports the holder's position,
            // and nothing is sent when no listener is set.
            parentLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) onItemClickListener.onItemClick(view, getPosition());
        }
    }
}
