/*
 * Shows overtime requests as selectable rows, each with employee name, month, year, amount and a
 * type badge that is Cash or other, and reports each selection change to an
 * ICallbackWorkFlowOverTime. Selection state lives on each OvertimeDetails as its check status, so
 * it survives recycling and is applied again on bind. A row can be selected through its checkbox
 * or through the justification dialog, whose "select" and "deselect" replies update the model and
 * rebind the row. Both paths call mListener directly, so setOnSubmitActionListener must be called
 * before the user touches any row.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.adapters;

import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackWorkFlowOverTime;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.WFOTJustificationDialog;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.OvertimeDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetailsOther;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfOvertime;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowOvertimeAdapter extends RecyclerView.Adapter<WorkFlowOvertimeAdapter.ViewHolder> {
    /**
     * Receives a WfOvertime for each selection change; it is set through
     * setOnSubmitActionListener.
     */
    ICallbackWorkFlowOverTime mListener;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    /**
     * Holds the last WfOvertime built by any row; it is shared across rows and is what gets sent
     * to mListener.
     */
    WfOvertime wfOvertime;
    DockActivity dockActivity;
    List<OvertimeDetails> overtimeData;
    /**
     * Entries are only added here, by the checkbox path when a row becomes checked.
     */
    ArrayList<WfOvertime> wfOvertimes;
    ArrayList<ProcessDetailsOther> leaveProcessDetails;


    public WorkFlowOvertimeAdapter(DockActivity dockActivity, List<OvertimeDetails> overtimeData) {
        this.dockActivity = dockActivity;
        this.overtimeData = overtimeData;
        leaveProcessDetails = new ArrayList<>();
        wfOvertimes =  new ArrayList<>();
    }

    @Override
    public WorkFlowOvertimeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workflow_overtime_list,parent, false);

        WorkFlowOvertimeAdapter.ViewHolder viewHolder = new WorkFlowOvertimeAdapter.ViewHolder(itemLayoutView);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final WorkFlowOvertimeAdapter.ViewHolder holder, final int position) {
        holder.tv_emp_name.setText(overtimeData.get(position).getEmployeeName());
        holder.month.setText(overtimeData.get(position).getMonth());
        holder.year.setText(overtimeData.get(position).getYear());
        holder.tv_amount_val.setText((overtimeData.get(position).getAmount()));
        holder.tv_type_value.setText(overtimeData.get(position).getType());
        // The match ignores case; any type other than Cash, including null, gets the days badge.
        if("Cash".equalsIgnoreCase(overtimeData.get(position).getType())){
            holder.tv_type_value.setBackgroundResource(R.drawable.box_over_time_cash);
        } else{
            holder.tv_type_value.setBackgroundResource(R.drawable.box_over_time_days);
        }

        // The checkbox is restored from the model because a recycled holder may carry another
        // row's state. The background is white in both branches.
        if (overtimeData.get(position).isCheckStatus()) {
            holder.checkBox.setChecked(true);
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.white));
        } else {
            holder.checkBox.setChecked(false);
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.white));
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox has already toggled when the click arrives, so isChecked is the new
                // state.
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    overtimeData.get(position).setCheckStatus(true);
                    holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.white));

                    dockActivity.prefHelper.getEmpUserCredential().getUsername();

                    // trim needs a non-null task id. Both branches build the item with true as the
                    // second argument.
                    WfOvertime item = new WfOvertime(overtimeData.get(position).getTaskId().trim(), true);

                    wfOvertimes.add(item);
                    wfOvertime = item;
                } else {
                    overtimeData.get(position).setCheckStatus(false);
                    holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.white));
                    wfOvertime = new WfOvertime(overtimeData.get(position).getTaskId().trim(), true);

                }

                // Sent after either branch, so the listener hears about both checking and
                // unchecking.
                mListener.messageReceived(wfOvertime);
            }
        });

        holder.justification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog receives the current selection as 1 for checked and 0 for unchecked.
                boolean isChecked = holder.checkBox.isChecked();
                int finalChecked = 0;
                if(isChecked== true){
                    finalChecked = 1;
                }
                WFOTJustificationDialog dialog = new WFOTJustificationDialog(dockActivity,
                        overtimeData.get(position).getAmount(),
                        overtimeData.get(position).getType(),
                        finalChecked,
                        overtimeData.get(position).getJustification());

                dialog.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String message) {
                        // notifyItemChanged rebinds the row, so the checkbox picks up the new
                        // check status in onBindViewHolder. Any other reply leaves the model alone
                        // but still forwards whatever wfOvertime last held, which may come from
                        // another row.
                        if ("select".equalsIgnoreCase(message)) {

                            overtimeData.get(position).setCheckStatus(true);
                            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.white));
                            dockActivity.prefHelper.getEmpUserCredential().getUsername();
                            wfOvertime = new WfOvertime(overtimeData.get(position).getTaskId().trim(), true);
                            notifyItemChanged(position);

                        } else if ("deselect".equalsIgnoreCase(message)) {
                            overtimeData.get(position).setCheckStatus(false);

                            notifyItemChanged(position);
                            wfOvertime = new WfOvertime(overtimeData.get(position).getTaskId().trim(), true);
                        }
                        mListener.messageReceived(wfOvertime);
                    }
                });
                // The dialog is shown through the activity's FragmentManager with an empty tag.
                dialog.show(dockActivity.getFragmentManager(), "");
            }
        });

    }

    /**
     * Scales by 10^places and rounds: 0.125 with places 2 gives 12.5, rounded up to 13, then 0.13.
     * Places 0 uses factor 1 and rounds to a whole number. Negative places throw.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public void setOnSubmitActionListener(ICallbackWorkFlowOverTime listitem) {
        this.mListener = listitem;
    }

    @Override
    public int getItemCount() {
        return overtimeData.size();
    }

    /**
     * Stores the Base listener, which the holder's click handler calls with the row's position.
     */
    public void setOnItemClickListener(final com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener itemOnClickListener) {
        this.onItemClickListener = itemOnClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_emp_name,tv_type_value,tv_amount_val,tv_amount_lbl,month,year;
        CheckBox checkBox;
        ImageView justification;
        ConstraintLayout parentLayout;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            tv_emp_name = (TextView) itemLayoutView.findViewById(R.id.tv_emp_name);
            tv_type_value = (TextView) itemLayoutView.findViewById(R.id.tv_type_value);
            tv_amount_val = (TextView) itemLayoutView.findViewById(R.id.tv_amount_val);
            tv_amount_lbl = (TextView) itemLayoutView.findViewById(R.id.tv_amount_lbl);
            month = (TextView) itemLayoutView.findViewById(R.id.month);
            year = (TextView) itemLayoutView.findViewById(R.id.year);
            checkBox = (CheckBox) itemLayoutView.findViewById(R.id.checkBox);
            justification = (ImageView) itemLayoutView.findViewById(R.id.justification);
            parentLayout = (ConstraintLayout) itemLayoutView.findViewById(R.id.parentLayout);
            checkBox.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) onItemClickListener.onItemClick(view, getPosition());
        }
    }
}
