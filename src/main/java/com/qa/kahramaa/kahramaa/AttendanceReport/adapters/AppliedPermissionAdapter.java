/*
 * Lists the permissions the user has applied for, one row each. A row shows start and end times,
 * the duration as two colon-separated numbers, and the type and status in English or Arabic
 * depending on the stored app language. The English status also picks the status text color and
 * can swap in the approved label. Row backgrounds alternate by position.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.adapters;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qa.kahramaa.kahramaa.AttendanceReport.beans.PermissionsBean;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.Locale;

public class AppliedPermissionAdapter extends RecyclerView.Adapter<AppliedPermissionAdapter.ViewHolder>{

    /**
     * The constructor replaces this empty list with the caller's own list rather than a copy, so
     * later changes to that list show after a notify call.
     */
    ArrayList<PermissionsBean> permissionsBeansArrayList = new ArrayList<>();
    DockActivity mActivity;

    public AppliedPermissionAdapter(DockActivity activity, ArrayList<PermissionsBean> permissionsBeanArrayList){
        mActivity = activity;
        permissionsBeansArrayList = permissionsBeanArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.applied_permission, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(permissionsBeansArrayList != null && permissionsBeansArrayList.size() > 0) {
            holder.start_time_value.setText(permissionsBeansArrayList.get(position).getFromTime());
            holder.end_time_value.setText(permissionsBeansArrayList.get(position).getToTime());
            // The duration must be a plain integer string; anything else makes parseInt throw
            // NumberFormatException, and nothing here catches it.
            holder.duration_value.setText(secondsToString(Integer.parseInt(permissionsBeansArrayList.get(position).getDuration())));
            // Any language code other than "en" (ignoring case) takes the Arabic type name and
            // status.
            if (mActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))               {
                holder.type_value.setText(permissionsBeansArrayList.get(position).getType().getName());
                holder.status_value.setText(permissionsBeansArrayList.get(position).getStatus());
            } else {
                holder.type_value.setText(permissionsBeansArrayList.get(position).getType().getNameAR());
                holder.status_value.setText(permissionsBeansArrayList.get(position).getStatusAr());
            }
            // The color is chosen from the English status whatever the display language. A status
            // matching none of these four values leaves the text color as it was.
            if("Rejected".equalsIgnoreCase(permissionsBeansArrayList.get(position).getStatus())){
                holder.status_value.setTextColor(ContextCompat.getColor(mActivity,
                        R.color.permission_rejected_text_color));
            } else if("In Progress".equalsIgnoreCase(permissionsBeansArrayList.get(position).getStatus())){
                holder.status_value.setTextColor(ContextCompat.getColor(mActivity,
                        R.color.permission_pending_text_color));
            } else if("Completed".equalsIgnoreCase(permissionsBeansArrayList.get(position).getStatus())){
                holder.status_value.setTextColor(ContextCompat.getColor(mActivity,
                        R.color.permission_approved_text_color));
                // This runs after the language branch, so an approved row always shows the
                // approved resource string instead of the raw status.
                holder.status_value.setText(mActivity.getString(R.string.approvedwf));
            } else if("To Be Justified".equalsIgnoreCase(permissionsBeansArrayList.get(position).getStatus())){
                holder.status_value.setTextColor(ContextCompat.getColor(mActivity,
                        R.color.permission_rejected_text_color));
            }
        }

        // Alternate row backgrounds
        if((position % 2 == 1)){
            // Position 3 gives 3 % 2 == 1 and gets the row color; position 4 gets white.
            holder.item_summary_permission.setBackgroundResource(R.color.attendance_list_row);
        } else {
            holder.item_summary_permission.setBackgroundResource(R.color.white);
        }

    }

    private String secondsToString(int pTime) {
        // The first field is pTime / 60 and the second is pTime % 60, each padded to two digits:
        // 135 gives "02:15" and 3600 gives "60:00". Locale.ENGLISH keeps ASCII digits on any
        // device locale.
        return String.format(Locale.ENGLISH, "%02d:%02d", (pTime / 60), (pTime % 60));
    }

    @Override
    public int getItemCount() {
        return permissionsBeansArrayList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        AnyTextView start_time_value, end_time_value, duration_value, type_value, status_value;
        LinearLayout item_summary_permission;

        public ViewHolder(View itemView) {
            super(itemView);
            start_time_value = itemView.findViewById(R.id.start_time_value);
            end_time_value = itemView.findViewById(R.id.end_time_value);
            duration_value = itemView.findViewById(R.id.duration_value);
            type_value = itemView.findViewById(R.id.type_value);
            status_value = itemView.findViewById(R.id.status_value);
            item_summary_permission = itemView.findViewById(R.id.item_summary_permission);
        }
    }
}
