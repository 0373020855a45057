/*
 * Turns a list of BeanPermissionHistoryList records into RecyclerView rows inflated from
 * permission_history_list, one row per list element. Each bind reformats the working day from a
 * full date-and-time string to dd/MM/yyyy, copies the trimmed duration, type and status text, and
 * styles the status label from the English status value. Missing duration, type or working day
 * shows "--", and rows alternate between two background colours by position. Taps on a row's
 * ll_parent are passed, with the row position, to whatever listener setOnItemClickListener stored,
 * if any.
 */
package com.qa.kahramaa.kahramaa.Permissions.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionHistoryList;
import com.qa.kahramaa.kahramaa.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PermissionHistoryListAdapter extends RecyclerView.Adapter<PermissionHistoryListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called; ViewHolder.onClick checks for null, so rows can
     * be tapped safely before a listener exists.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    /**
     * Parses the working-day value, which must match yyyy-MM-dd'T'HH:mm:ss; only the date part
     * survives into the dd/MM/yyyy output. Locale.US keeps digits and separators fixed whatever
     * the device locale.
     */
    private SimpleDateFormat dateFormatInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private SimpleDateFormat dateFormatOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    /**
     * Held by reference, so getItemCount and every bind read the caller's list as it is at that
     * moment.
     */
    private List<BeanPermissionHistoryList> beanPermissionHistoryLists;
    DockActivity dockActivity;

    public PermissionHistoryListAdapter(DockActivity dockActivity, List<BeanPermissionHistoryList> beanPermissionHistoryLists) {
        this.dockActivity = dockActivity;
        this.beanPermissionHistoryLists = beanPermissionHistoryLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_history_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // One try wraps the whole bind: if the working day fails to parse, the exception skips the
        // duration, type, status and background steps for that row and is only printed.
        try {
            if (beanPermissionHistoryLists.get(position).getWorkingDay() != null) {
                Date mDate = dateFormatInput.parse(beanPermissionHistoryLists.get(position).getWorkingDay().trim());
                holder.tv_date.setText(dateFormatOutput.format(mDate));
            } else {
                holder.tv_date.setText("--");
            }

            if (beanPermissionHistoryLists.get(position).getDuration() != null) {
                holder.tv_duration.setText(beanPermissionHistoryLists.get(position).getDuration().trim());
            } else {
                holder.tv_duration.setText("--");
            }

            if (beanPermissionHistoryLists.get(position).getType() != null) {
                holder.tv_type.setText(beanPermissionHistoryLists.get(position).getType().trim());
            } else {
                holder.tv_type.setText("--");
            }

            // The shown text comes from getStatus while the colour choice keys on getStatusEn,
            // trimmed and compared ignoring case; when getStatus is null neither text nor styling
            // is set.
            if (beanPermissionHistoryLists.get(position).getStatus() != null) {
                if(beanPermissionHistoryLists.get(position).getStatusEn() != null) {
                    if("Rejected".equalsIgnoreCase(beanPermissionHistoryLists.get(position).getStatusEn().trim())){
                        holder.tv_status.setBackgroundResource(R.drawable.box_border_p_rejected);
                        holder.tv_status.setTextColor(ContextCompat.getColor(dockActivity, R.color.permission_rejected_text_color));
                    }
                    else if("In Progress".equalsIgnoreCase(beanPermissionHistoryLists.get(position).getStatusEn().trim())){
                        holder.tv_status.setBackgroundResource(R.drawable.box_border_p_in_progress);
                        holder.tv_status.setTextColor(ContextCompat.getColor(dockActivity, R.color.permission_pending_text_color));
                    }
                    else if("Completed".equalsIgnoreCase(beanPermissionHistoryLists.get(position).getStatusEn().trim())){
                        holder.tv_status.setBackgroundResource(R.drawable.box_border_p_completed);
                        holder.tv_status.setTextColor(ContextCompat.getColor(dockActivity, R.color.permission_approved_text_color));
                    }
                    else if ("To Be Justified".equalsIgnoreCase(beanPermissionHistoryLists.get(position).getStatusEn().trim())) {
                        holder.tv_status.setBackgroundResource(R.drawable.box_border_p_rejected);
                        holder.tv_status.setTextColor(ContextCompat.getColor(dockActivity, R.color.permission_rejected_text_color));
                    }
                }
                holder.tv_status.setText(beanPermissionHistoryLists.get(position).getStatus().trim());
            }

            // Odd positions (second, fourth and so on) get the attendance_list_row colour and even
            // ones white; both branches set a colour so a recycled row never keeps the other
            // shade.
            if (position % 2 == 1) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.attendance_list_row));
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.white));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds half up to the given number of decimal places by scaling, rounding to a long and
     * scaling back: round(1.256, 2) scales to 125.6, rounds to 126, and returns 1.26. A negative
     * places value throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public int getItemCount() {
        return beanPermissionHistoryLists.size();
    }

    /**
     * Looks up the four text views and the ll_parent container once per inflated row, so binding
     * only sets values on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AnyTextView tv_date, tv_duration, tv_type, tv_status;
        LinearLayout ll_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = (AnyTextView) itemView.findViewById(R.id.tv_date);
            tv_duration = (AnyTextView) itemView.findViewById(R.id.tv_duration);
            tv_type = (AnyTextView) itemView.findViewById(R.id.tv_type);
            tv_status = (AnyTextView) itemView.findViewById(R.id.tv_status);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            // The holder itself is the click handler, and clicks are caught on the ll_parent
            // container.
            ll_parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // Passes on the tapped ll_parent view and the holder's position; the listener has
                // to look up the record itself.
                onItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns click reporting off.
     */
    public void setOnItemClickListener(final com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }
}
