/*
 * Turns a list of BeanPermissionList records into permission_list rows showing the date, duration
 * and sign-out and sign-in times. Sign times arrive as yyyy-MM-dd'T'HH:mm:ss strings, are shown as
 * HH:mm, and are also rendered as dd/MM/yyyy so isSameDate can compare each with the row's own
 * date. When both fall on the row's date the extra day labels stay invisible; otherwise both
 * labels show the sign days in "EEE, dd MMM" form. Rows alternate background colours, and taps on
 * ll_parent go to the optional listener with the row position.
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
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionList;
import com.qa.kahramaa.kahramaa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PermissionListAdapter extends RecyclerView.Adapter<PermissionListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called; ViewHolder.onClick checks for null before
     * reporting.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    /**
     * Shared by both sign times; every format here uses Locale.US, so the day and month names in
     * the day-and-date labels are English whatever the device locale.
     */
    private SimpleDateFormat timeFormatInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private SimpleDateFormat dateFormatOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private SimpleDateFormat timeFormatOutput = new SimpleDateFormat("HH:mm", Locale.US);
    private SimpleDateFormat dayAndDateFormatterOutput = new SimpleDateFormat("EEE, dd MMM", Locale.US);

    /**
     * Held by reference, so getItemCount and every bind read the caller's list as it currently is.
     */
    private List<BeanPermissionList> beanPermissionLists;
    DockActivity dockActivity;

    public PermissionListAdapter(DockActivity dockActivity, List<BeanPermissionList> beanPermissionLists) {
        this.dockActivity = dockActivity;
        this.beanPermissionLists = beanPermissionLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The row date is shown as given, only trimmed; the same string is reused below as the
        // reference day, which isSameDate parses as dd/MM/yyyy.
        holder.tv_date.setText(beanPermissionLists.get(position).getDate().trim());
        holder.tv_duration.setText(beanPermissionLists.get(position).getDuration().trim());
        String mDateString = beanPermissionLists.get(position).getDate().trim();

        Date signOutDate = null;
        Date signInDate = null;
        try {
            signOutDate = timeFormatInput.parse(beanPermissionLists.get(position).getSign_out().trim());
            signInDate = timeFormatInput.parse(beanPermissionLists.get(position).getSign_in().trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tv_sign_out.setText(timeFormatOutput.format(signOutDate));
        holder.tv_sign_in.setText(timeFormatOutput.format(signInDate));
        // These dd/MM/yyyy strings exist only to be compared with the row date through isSameDate.
        String signOutDateFormatted = dateFormatOutput.format(signOutDate);
        String signInDateFormatted = dateFormatOutput.format(signInDate);

        // Labels are hidden only when both sign times share the row's calendar day; a sign-in on
        // the row's day with a sign-out on the next day makes the second check false, so both
        // labels show. INVISIBLE rather than GONE keeps their space in the layout.
        if (isSameDate(mDateString, signInDateFormatted) && isSameDate(mDateString, signOutDateFormatted)) {
            holder.tv_end_date.setVisibility(View.INVISIBLE);
            holder.tv_start_date.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_end_date.setVisibility(View.VISIBLE);
            // tv_end_date is filled from the sign-in time and tv_start_date from the sign-out
            // time.
            holder.tv_end_date.setText(dayAndDateFormatterOutput.format(signInDate));
            holder.tv_start_date.setVisibility(View.VISIBLE);
            holder.tv_start_date.setText(dayAndDateFormatterOutput.format(signOutDate));
        }

        // Hidden on every bind, whatever the data.
        holder.tv_additional_days_count.setVisibility(View.INVISIBLE);

        // Odd positions get the attendance_list_row colour and even ones white; setting both cases
        // keeps recycled rows from carrying the wrong shade.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.attendance_list_row));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.white));
        }
    }

    /**
     * Same half-up rounding as elsewhere: round(1.256, 2) goes 125.6, then 126, then 1.26;
     * negative places throws IllegalArgumentException.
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
        return beanPermissionLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AnyTextView tv_date, tv_sign_out, tv_sign_in, tv_duration, tv_additional_days_count, tv_end_date,tv_start_date;
        LinearLayout ll_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = (AnyTextView) itemView.findViewById(R.id.tv_date);
            tv_sign_out = (AnyTextView) itemView.findViewById(R.id.tv_sign_out);
            tv_sign_in = (AnyTextView) itemView.findViewById(R.id.tv_sign_in);
            tv_duration = (AnyTextView) itemView.findViewById(R.id.tv_duration);
            tv_additional_days_count = (AnyTextView) itemView.findViewById(R.id.tv_additional_days_count);
            tv_end_date = (AnyTextView) itemView.findViewById(R.id.tv_end_date);
            tv_start_date = (AnyTextView) itemView.findViewById(R.id.tv_start_date);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            ll_parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    public void setOnItemClickListener(final com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    /**
     * Compares two dd/MM/yyyy strings by day of year and year after parsing both into the default
     * calendar, so time of day never matters. If either string fails to parse, the exception is
     * printed and true is returned, which onBindViewHolder reads as the same day and so keeps both
     * day labels hidden.
     */
    private boolean isSameDate(String date1, String date2) {
        try {
            Date mDate1 = dateFormatOutput.parse(date1.trim());
            Date mDate2 = dateFormatOutput.parse(date2.trim());
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(mDate1);
            cal2.setTime(mDate2);

            if (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
                    cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
