/*
 * Lists one row per employee, showing the name, a permission count, and personal and official
 * values each split into two colon-separated fields. The map's size gives the row count, while
 * each row is filled by reading staffNoList at the same position and taking the first record
 * mapped to that staff number. So the list must hold one staff number per map entry. Rows whose
 * record is flagged low balance get a highlighted count and trigger onLowBalanceAvailable on the
 * listener.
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
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WorkFlowCompletedPermissionAdapter extends RecyclerView.Adapter<WorkFlowCompletedPermissionAdapter.ViewHolder> {

    DockActivity dockActivity;
    ICallbackWorkFlowPermission mListener;
    WfPermissions wfPermissions;
    List<WfPermissionDetails> wfPermissionDetailsArray;
    ArrayList<WfPermissions> wfPermissionList;
    ArrayList<ProcessDetails> leaveProcessDetails;
    OnItemClickListener onItemClickListener;
    /**
     * Gives, by position, the key used to read listDataChild.
     */
    List<String> staffNoList;
    /**
     * Only the first record of each list is read for display and for the low-balance flag.
     */
    HashMap<String, List<WfPermissionDetails>> listDataChild;


    public WorkFlowCompletedPermissionAdapter(DockActivity dockActivity,
                                              List<String> staffNoList,
                                              HashMap<String, List<WfPermissionDetails>> listDataChild) {

        this.dockActivity = dockActivity;
        this.wfPermissionList = new ArrayList<WfPermissions>();
        this.staffNoList = staffNoList;
        this.listDataChild = listDataChild;

    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches rows itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workflow_completed_permission_list, parent, false);


        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {

            holder.tv_emp_name.setText(listDataChild.get(staffNoList.get(position)).get(0).getEmployeeName());
            holder.tv_permission_count.setText(""+listDataChild.get(staffNoList.get(position)).get(0).getCount());
            // With getPersonal() at 3725, the row shows "62:05", since 3725 / 60 is 62 and 3725 %
            // 60 is 5.
            holder.tv_personal_val.setText(secondsToString(listDataChild.get(staffNoList.get(position)).get(0).getPersonal()));
            holder.tv_official_value.setText(secondsToString(listDataChild.get(staffNoList.get(position)).get(0).getOfficial()));

            // Both branches set both colours because holders are recycled; without the else, a
            // highlighted row reused for a normal record would keep the highlight.
            if (listDataChild.get(staffNoList.get(position)).get(0).isLowBalance()) {

                holder.tv_permission_count.setBackgroundColor(dockActivity.getResources().getColor(R.color.justification_tile_bg));
                holder.tv_permission_count.setTextColor(dockActivity.getResources().getColor(R.color.white));
                // Fires on every bind of a low-balance row, including rebinds while scrolling, so
                // the listener can be called many times. It must be set before rows bind;
                // otherwise the call throws into the catch below after the colours are already
                // applied.
                onItemClickListener.onLowBalanceAvailable();
            } else {

                holder.tv_permission_count.setBackgroundColor(dockActivity.getResources().getColor(R.color.white));
                holder.tv_permission_count.setTextColor(dockActivity.getResources().getColor(R.color.employee_purple_text_color));
            }



        } catch (Exception e) {
            // A missing key, an empty list or a failed call is logged, and the views updated
            // before it keep their values.
            e.printStackTrace();
        }

    }

    /**
     * Formats pTime / 60 and pTime % 60 as two zero-padded fields: 90 gives "01:30".
     */
    private String secondsToString(int pTime) {
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }


    /**
     * Parses yyyy-MM-dd'T'hh:mm:ss and outputs only dd/MM/yyyy; a ParseException is logged and
     * parsed stays null.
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
     * Multiplies by 10^precision, rounds to a long and divides back: round(7.25, 1) goes 72.5,
     * then 73, then 7.3. A negative precision throws IllegalArgumentException.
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
     * Counted from the map, not from staffNoList, which is why the two must be the same size.
     */
    @Override
    public int getItemCount() {
        return listDataChild.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_emp_name, tv_personal_val, tv_official_value, tv_permission_count;
        ImageView justification;
        LinearLayout parentLayout;
        CheckBox checkBox;

        /**
         * Only parentLayout gets this holder as its click handler; the checkbox is looked up but
         * not wired.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_emp_name = (TextView) itemView.findViewById(R.id.tv_emp_name);
            tv_personal_val = (TextView) itemView.findViewById(R.id.tv_personal_val);
            tv_official_value = (TextView) itemView.findViewById(R.id.tv_official_val);
            tv_permission_count = (TextView) itemView.findViewById(R.id.tv_permission_count);
            checkBox = (CheckBox) itemView.findViewById(R.id.permission_select);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.rl_detail);
            parentLayout.setOnClickListener(this);
        }


        /**
         * Sends the holder's position at tap time, and does nothing while no listener is
         * registered.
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
        void onItemChecked(int position, boolean isChecked);
        /**
         * Called from onBindViewHolder whenever a bound row's first record reports a low balance.
         */
        void onLowBalanceAvailable();

    }
}
