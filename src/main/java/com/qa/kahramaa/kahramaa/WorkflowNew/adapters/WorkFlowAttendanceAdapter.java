/*
 * Lists employee attendance summaries in a RecyclerView, one row per AttendanceDetails, showing
 * name, department, month, year, average and absent values. A row's checkbox writes the item's
 * check status and recolors the row at once. The justification icon opens a
 * WFAttnJustificationDialog seeded with the row's values and current tick. That dialog can report
 * "select" or "deselect", which updates the item and rebinds only that row. Because the bound
 * background follows the stored check status, both paths end with the same colors.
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
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.WFAttnJustificationDialog;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.AttendanceDetails;

import java.util.List;

public class WorkFlowAttendanceAdapter extends RecyclerView.Adapter<WorkFlowAttendanceAdapter.ViewHolder> {

    DockActivity dockActivity;
    /**
     * Backing list held by reference; check status written by checkbox clicks and by the dialog
     * goes straight into these objects.
     */
    List<AttendanceDetails> attendanceData;
    /**
     * Typed as the OnItemClickListener from Base.interfaces, not the nested interface below;
     * ViewHolder.onClick calls it only after a null check.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;


    public WorkFlowAttendanceAdapter(DockActivity context, List<AttendanceDetails> attendanceData)
    {
        this.dockActivity = context;
        this.attendanceData = attendanceData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.workflow_attandance_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_emp_name.setText(attendanceData.get(position).getEmployeeName());
        holder.tv_emp_dept.setText(attendanceData.get(position).getDepartment());
        holder.month.setText(attendanceData.get(position).getMonth());
        holder.year.setText(attendanceData.get(position).getYear());
        holder.tv_avg_value.setText(attendanceData.get(position).getAverage());
        holder.tv_absent_val.setText(attendanceData.get(position).getAbsent());

        // Ticked rows get the white background and unticked rows attendance_selected_bg. Both
        // branches set the checkbox and the color because holders are recycled; the checkbox
        // listener and the dialog path keep the same pairing.
        if (attendanceData.get(position).isCheckStatus()){
            holder.checkBox.setChecked(true);
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity,R.color.white));
        }else{
            holder.checkBox.setChecked(false);
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity,R.color.attendance_selected_bg));
        }

        // Replaces the holder's own checkbox listener. It updates the model and the background
        // directly without notifying the adapter, since the checkbox already shows the new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    attendanceData.get(position).setCheckStatus(true);
                    holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity,R.color.white));

                } else {
                    attendanceData.get(position).setCheckStatus(false);
                    holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity,R.color.attendance_selected_bg));

                }

            }
        });


        holder.justification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current tick is passed as 1 for checked and 0 for unchecked, read from the
                // checkbox so it reflects any click since the last bind.
                int status = holder.checkBox.isChecked() ? 1 : 0;
                WFAttnJustificationDialog wfAttnJustificationDialog = new WFAttnJustificationDialog(dockActivity,attendanceData.get(position).getAverage(),attendanceData.get(position).getAbsent(),status, attendanceData.get(position).getAverageText(), attendanceData.get(position).getAbsentText());
                wfAttnJustificationDialog.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String strMessage) {
                        // Any other message leaves the item unchanged. notifyItemChanged reruns
                        // onBindViewHolder for this row, which sets both the checkbox and the
                        // background from the new status.
                        if ("select".equalsIgnoreCase(strMessage)){
                            attendanceData.get(position).setCheckStatus(true);
                            notifyItemChanged(position);
                        }else if ("deselect".equalsIgnoreCase(strMessage)){
                            attendanceData.get(position).setCheckStatus(false);
                            notifyItemChanged(position);
                        }
                    }
                });
                wfAttnJustificationDialog.show(dockActivity.getFragmentManager(), "");
            }
        });

    }

    /**
     * Same scaling round: 12.345 with places 1 gives factor 10, Math.round(123.45) is 123, result
     * 12.3; negative places throws.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        double returnValue = Math.round(value * factor) / (double) factor;
        return returnValue;

    }


    @Override
    public int getItemCount() {
        return attendanceData.size();
    }







    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    /**
     * The listener field and its setter use the Base.interfaces type, so the adapter does not call
     * this nested interface.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }



    /**
     * Looks up the row's views once per inflated layout so binding only has to set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tv_emp_name;
        TextView tv_emp_dept;
        TextView tv_avg_value;
        TextView tv_absent_val;
        TextView tv_amount_lbl;
        TextView month;
        TextView year;
        CheckBox checkBox;
        ImageView justification;
        ConstraintLayout parentLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_emp_name = itemView.findViewById(R.id.tv_emp_name);
            tv_emp_dept = itemView.findViewById(R.id.tv_emp_dept);
            tv_avg_value = itemView.findViewById(R.id.tv_avg_value);
            tv_absent_val = itemView.findViewById(R.id.tv_absent_val);
            tv_amount_lbl = itemView.findViewById(R.id.tv_amount_lbl);
            month = itemView.findViewById(R.id.month);
            year = itemView.findViewById(R.id.year);
            checkBox = itemView.findViewById(R.id.checkBox);
            justification = itemView.findViewById(R.id.justification);
            parentLayout = itemView.findViewById(R.id.parentLayout);
            // Only the checkbox is wired to this holder, and onBindViewHolder replaces that
            // listener when the row is bound.
            checkBox.setOnClickListener(this);

        }



        @Override
        public void onClick(View view) {
            if(onItemClickListener != null){
                onItemClickListener.onItemClick(view,getPosition());
            }
        }
    }
}
