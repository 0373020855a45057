/*
 * Lists one employee's justification records, one row per entry of permissionData, in list order.
 * Each row shows that record's permission date rewritten as dd/MM/yyyy. Its justification icon
 * opens a WFJustificationDialog showing that record's reason text. The checkbox and the forward
 * icon are hidden on every bind. Taps on the checkbox or on the detail layout reach the
 * OnItemClickListener with the row position. setNewList replaces the records and redraws every
 * row.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackWorkFlowPermission;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.WFJustificationDialog;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfJustificationDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkFlowCompletedAbsJustificationIndividualAdapter extends RecyclerView.Adapter<WorkFlowCompletedAbsJustificationIndividualAdapter.ViewHolder> {

    DockActivity dockActivity;
    /**
     * Provides both the row count and each row's content by index.
     */
    List<WfJustificationDetails> permissionData;
    ICallbackWorkFlowPermission mListener;
    WfPermissions wfPermissions;
    ArrayList<WfPermissions> wfPermissionList;
    ArrayList<ProcessDetails> leaveProcessDetails;
    OnItemClickListener onItemClickListener;


    public WorkFlowCompletedAbsJustificationIndividualAdapter(DockActivity dockActivity,
                                                              List<WfJustificationDetails> permissionData) {

        this.dockActivity = dockActivity;
        this.permissionData = permissionData;
        this.wfPermissionList = new ArrayList<WfPermissions>();
        this.leaveProcessDetails = new ArrayList<ProcessDetails>();


    }

    /**
     * Inflated with attachToRoot false so that RecyclerView attaches the row itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workflow_justification_individual, parent, false);


        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A date that cannot be converted is logged and tv_date is cleared, so no text from this
        // holder's previous row remains.
        try {


            holder.tv_date.setText(convertDate(permissionData.get(position).getGetPermissionDate()));


        } catch (Exception e) {
            e.printStackTrace();
            holder.tv_date.setText("");
        }


        // Both are hidden on every bind, so a recycled holder never shows them, though the
        // checkbox keeps its click listener.
        holder.checkBox.setVisibility(View.GONE);
        holder.forward.setVisibility(View.GONE);
        // A new listener replaces the old one on each bind. The final position it captures is
        // therefore the index this holder was last bound to, not one left from an earlier row.
        holder.justification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog receives the reason string of the record at the captured position.
                WFJustificationDialog dialog = new WFJustificationDialog(dockActivity,permissionData.get(position).getPermissionReason());
                dialog.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String message) {

                    }
                });
                // Shown through the activity's fragment manager under an empty tag.
                dialog.show(dockActivity.getFragmentManager(), "");


            }
        });

    }

    /**
     * Formats pTime / 60 and pTime % 60 as two zero-padded fields joined by a colon: 75 gives
     * "01:15" and 59 gives "00:59".
     */
    private String secondsToString(int pTime) {
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }


    /**
     * Reads yyyy-MM-dd'T'hh:mm:ss, drops the time, and writes day, month and year as dd/MM/yyyy. A
     * ParseException is only logged, leaving parsed null for the format step, whose failure
     * onBindViewHolder catches.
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
     * Multiplies by 10^precision, rounds to the nearest long and divides back: round(1.005, 1)
     * goes 10.05, then 10, then 1.0. A precision below zero throws IllegalArgumentException.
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
     * The row count always equals the current permissionData size.
     */
    @Override
    public int getItemCount() {
        return permissionData.size();
    }


    /**
     * Finds each child view once per inflated row; the checkbox and the detail layout share this
     * holder as their click handler.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView justification, forward;
        TextView tv_date, tv_duration_hr, tv_permission_type;
        RelativeLayout parentLayout;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_duration_hr = (TextView) itemView.findViewById(R.id.tv_duration_hr);
            tv_permission_type = (TextView) itemView.findViewById(R.id.tv_permission_type);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_detail);
            checkBox = (CheckBox) itemView.findViewById(R.id.permission_select);
            justification = (ImageView) itemView.findViewById(R.id.justification);
            forward = (ImageView) itemView.findViewById(R.id.forward);

            checkBox.setOnClickListener(this);
            parentLayout.setOnClickListener(this);
        }


        /**
         * Passes the holder's position at the moment of the tap, and is skipped when no listener
         * has been registered.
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
     * The new list takes effect for every row through notifyDataSetChanged; the permission and
     * process lists are reset to empty at the same time.
     */
    public void setNewList(List<WfJustificationDetails> permissionData) {

        this.permissionData = permissionData;
        this.wfPermissionList = new ArrayList<WfPermissions>();
        this.leaveProcessDetails = new ArrayList<ProcessDetails>();

        notifyDataSetChanged();
    }
}
