/*
 * Shows one row per WfJustificationDetails entry in a RecyclerView, with the entry's date
 * reformatted to day/month/year, a checkbox mirroring its check status, and an icon that opens a
 * WFJustificationDialog with the entry's permission reason. Ticking a box writes the new state
 * into the shared list before telling the OnItemClickListener through onItemChecked, so the caller
 * already sees the updated data. Clicks on the row layout reach onItemClick. setNewList replaces
 * the backing list and rebinds every row.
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

public class WorkFlowAbsJustificationIndividualAdapter extends RecyclerView.Adapter<WorkFlowAbsJustificationIndividualAdapter.ViewHolder> {

    DockActivity dockActivity;
    /**
     * Backing list held by reference: checkbox clicks write check status into these same objects,
     * and getItemCount reads its size.
     */
    List<WfJustificationDetails> permissionData;
    ArrayList<WfPermissions> wfPermissionList;
    ArrayList<ProcessDetails> leaveProcessDetails;
    ICallbackWorkFlowPermission mListener;
    WfPermissions wfPermissions;
    /**
     * Receives row clicks and check changes; it may stay null, and both places that call it check
     * for null first.
     */
    WorkFlowAbsJustificationIndividualAdapter.OnItemClickListener onItemClickListener;

    public WorkFlowAbsJustificationIndividualAdapter(DockActivity context, List<WfJustificationDetails> permissionData)
    {
        this.dockActivity = context;
        this.permissionData = permissionData;

        wfPermissionList = new ArrayList<>();
        leaveProcessDetails = new ArrayList<>();
    }

    @Override
    public WorkFlowAbsJustificationIndividualAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workflow_justification_individual, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try{
            // If convertDate fails (for example, a NullPointerException after a failed parse), the
            // exception is caught here and tv_date is cleared.
            holder.tv_date.setText(convertDate(permissionData.get(position).getGetPermissionDate()));
        }catch (Exception e){
            e.printStackTrace();
            holder.tv_date.setText("");
        }

        // The checkbox is set in both branches because holders are recycled; a reused row would
        // otherwise keep the previous row's tick.
        if(permissionData.get(position).isCheckStatus()){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);

        }

        // This listener replaces the one the ViewHolder constructor put on the checkbox, so
        // checkbox clicks report through onItemChecked rather than onItemClick; position is the
        // index captured at this bind.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    // The model is updated before the listener runs, so onItemChecked can read the
                    // new state from permissionData.
                    permissionData.get(position).setCheckStatus(true);
                } else {
                    permissionData.get(position).setCheckStatus(false);

                }
                if(onItemClickListener != null){
                    onItemClickListener.onItemChecked(position,checkBox.isChecked());
                }



            }
        });


        holder.justification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the row's permission reason; the submit callback below has an
                // empty body, so submitting leaves the row unchanged.
                WFJustificationDialog wfJustificationDialog = new WFJustificationDialog(dockActivity,permissionData.get(position).getPermissionReason());
                wfJustificationDialog.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String strMessage) {

                    }
                });
                wfJustificationDialog.show(dockActivity.getFragmentManager(), "");
            }
        });

    }
    /**
     * Splits pTime into quotient and remainder by 60, each padded to two digits: 125 gives
     * "02:05".
     */
    private String secondsToString(int pTime) {
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }
    /**
     * Parses year-month-day, a literal T, then hours:minutes:seconds, and keeps only the date part
     * as day/month/year; the time is dropped from the result.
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
     * Rounds to the given number of decimals by scaling with 10^places: 3.14159 with places 2
     * gives factor 100, Math.round(314.159) is 314, result 3.14. Negative places throws
     * IllegalArgumentException.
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
        return permissionData.size();
    }







    public void setOnItemClickListener(WorkFlowAbsJustificationIndividualAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * After the list and helper lists are replaced, notifyDataSetChanged rebinds all rows, so each
     * click listener's captured position refers to the new list.
     */
    public void setNewList(List<WfJustificationDetails> permissionData) {
        this.permissionData = permissionData;
        wfPermissionList = new ArrayList<>();
        leaveProcessDetails = new ArrayList<>();
        notifyDataSetChanged();
    }



    /**
     * onItemClick comes from the row layout through ViewHolder.onClick; onItemChecked comes from
     * the checkbox listener set in onBindViewHolder.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemChecked(int position, boolean check);
    }



    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tv_date;
        TextView tv_duration_hr;
        TextView tv_permission_type;
        RelativeLayout parentLayout;
        CheckBox checkBox;
        ImageView justification;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_date = itemView.findViewById(R.id.tv_date);
            tv_duration_hr = itemView.findViewById(R.id.tv_duration_hr);
            tv_permission_type = itemView.findViewById(R.id.tv_permission_type);
            parentLayout = itemView.findViewById(R.id.rl_detail);
            checkBox = itemView.findViewById(R.id.permission_select);
            justification = itemView.findViewById(R.id.justification);

            // The checkbox listener set here is replaced once the row is bound; the parentLayout
            // listener stays and drives onItemClick.
            checkBox.setOnClickListener(this);
            parentLayout.setOnClickListener(this);

        }



        @Override
        public void onClick(View view) {
            if(onItemClickListener != null){
                // Reads the holder's position at click time rather than the one captured during
                // binding.
                onItemClickListener.onItemClick(view,getPosition());
            }
        }
    }
}
