/*
 * Lists attendance transactions as rows of check-in time, check-out time and duration.
 * Day-and-date labels appear when a time falls on a different calendar day from the working date.
 * Each position maps to one list entry and a single row layout. onBindViewHolder parses the
 * entry's timestamps with the yyyy-MM-dd'T'HH:mm:ss pattern, passes the total hours through
 * getDisplayHours and compares days through isSameDate. Rows alternate between two background
 * colours by position.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qa.kahramaa.kahramaa.AttendanceReport.beans.TransactionBean;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AttendanceDetailSignInAdapter extends RecyclerView.Adapter<AttendanceDetailSignInAdapter.ViewHolder> {

    DockActivity mActivity;
    ArrayList<TransactionBean>transactionBeanArrayList;
    /**
     * dateFormatter reads the working date, check-in and check-out. Times are written with
     * timeFormatterOutput as HH:mm, and the date labels with dayAndDateFormatterOutput as
     * abbreviated weekday, day and month.
     */
    private SimpleDateFormat dateFormatter, dateFormatterOutput, timeFormatterOutput,endDateFormatterOutput,dayAndDateFormatterOutput;

    public AttendanceDetailSignInAdapter(DockActivity activity,ArrayList<TransactionBean>transactionBeanArrayList) {
        this.mActivity=activity;
        this.transactionBeanArrayList=transactionBeanArrayList;
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        timeFormatterOutput = new SimpleDateFormat("HH:mm", Locale.US);
        endDateFormatterOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dayAndDateFormatterOutput = new SimpleDateFormat("EEE, dd MMM", Locale.US);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(parent.getContext())
               .inflate(R.layout.attendance_detail_signin_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A row is only filled when the list has entries; since getItemCount returns the list
        // size, an empty list produces no rows to bind.
        if(transactionBeanArrayList!=null&&transactionBeanArrayList.size()>0){
            Date checkInDate,checkOutDate,workingDate;
            String startTime="";
            String endTime="";
            try {
                // A missing or malformed working date, including a null value, ends up as null,
                // which isSameDate counts as matching any day.
                workingDate = dateFormatter.parse(transactionBeanArrayList.get(position).getWorkingDate());
            }catch (Exception e){
                workingDate=null;
                e.printStackTrace();
             }
            // Reset here so that a time that is missing or fails to parse stays null and later
            // shows as an empty date label.
            checkInDate=null;
            checkOutDate=null;
            if (transactionBeanArrayList.get(position).getCheckIn() != null && !transactionBeanArrayList.get(position).getCheckIn().isEmpty()) {

                try {
                    checkInDate = dateFormatter.parse(transactionBeanArrayList.get(position).getCheckIn().trim());
                    startTime = timeFormatterOutput.format(checkInDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            if (transactionBeanArrayList.get(position).getCheckOut()!=null&&!transactionBeanArrayList.get(position).getCheckOut().isEmpty()){
                try {
                    checkOutDate = dateFormatter.parse(transactionBeanArrayList.get(position).getCheckOut().trim());
                    endTime = timeFormatterOutput.format(checkOutDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            holder.start_time_value.setText(startTime);
            holder.end_time_value.setText(endTime);
            // Duration comes from the entry's total hours: "08:30:00" shows as "08:30" and
            // "00:00:00" as "--".
            holder.duration_value.setText(getDisplayHours(transactionBeanArrayList.get(position).getTotalHours()));
            // Date labels are hidden when check-in and check-out both fall on the working day.
            // INVISIBLE keeps their space so the columns stay aligned. Otherwise both labels show
            // in the "EEE, dd MMM" form, and a missing time leaves its label empty.
            if(isSameDate(workingDate,checkOutDate)&&isSameDate(workingDate,checkInDate)){
                holder.tv_end_date.setVisibility(View.INVISIBLE);
                holder.tv_start_date.setVisibility(View.INVISIBLE);
            }else{
                holder.tv_end_date.setVisibility(View.VISIBLE);
                holder.tv_start_date.setVisibility(View.VISIBLE);
                holder.tv_end_date.setText(checkOutDate != null ? dayAndDateFormatterOutput.format(checkOutDate) : "");
                holder.tv_start_date.setText(checkInDate != null ? dayAndDateFormatterOutput.format(checkInDate) : "");
            }
            // The extra-days counter is hidden on every bound row.
            holder.tv_additional_days_count.setVisibility(View.INVISIBLE);
        }


        // Both branches set a colour, so a recycled row never keeps the shade of its old position:
        // odd positions use attendance_list_row and even ones white.
        if (position % 2 == 1) {
            holder.item_summary_permission.setBackgroundResource(R.color.attendance_list_row);
        } else {
            holder.item_summary_permission.setBackgroundResource(R.color.white);

        }
    }
    private String secondsToString(int pTime) {
        return String.format(Locale.ENGLISH,"%02d:%02d", pTime / 60, pTime % 60);
    }

    @Override
    public int getItemCount() {
        return transactionBeanArrayList.size();
    }
    /**
     * Looks up the row's seven views once per inflated layout, so binding needs no further
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        AnyTextView tv_start_date;
        AnyTextView start_time_value;
        AnyTextView tv_end_date;
        AnyTextView end_time_value;
        AnyTextView duration_value;
        AnyTextView tv_additional_days_count;
        LinearLayout item_summary_permission;
        public ViewHolder(View itemView) {
            super(itemView);
            start_time_value=(AnyTextView)itemView.findViewById(R.id.start_time_value);
            end_time_value=(AnyTextView)itemView.findViewById(R.id.end_time_value);
            duration_value=(AnyTextView)itemView.findViewById(R.id.duration_value);
            item_summary_permission=(LinearLayout)itemView.findViewById(R.id.item_summary_permission);
            tv_start_date=(AnyTextView)itemView.findViewById(R.id.tv_start_date);
            tv_end_date=(AnyTextView)itemView.findViewById(R.id.tv_end_date);
            tv_additional_days_count=(AnyTextView)itemView.findViewById(R.id.tv_additional_days_count);
        }
    }
    /**
     * Drops the seconds by keeping the text before the first colon and the text between the first
     * and last colon: "08:30:00" becomes "08:30", with leading zeros kept. When both parts parse
     * as zero the result is "--". A null value, fewer than two colons or non-numeric parts make a
     * call throw, and the input is then returned as it came.
     */
    private String getDisplayHours(String totalHours) {
        try {
            String leftSide = totalHours.substring(0, totalHours.indexOf(':'));
            String minuteDisplay = totalHours.substring(totalHours.indexOf(':') + 1, totalHours.lastIndexOf(':'));
            if(Integer.parseInt(leftSide)==0&&Integer.parseInt(minuteDisplay)==0){
                return "--";
            }else {
                return leftSide + ":" + minuteDisplay;
            }
        } catch (Exception e) {
            return totalHours;
        }
    }

    /**
     * Returns true when both dates fall on the same day of the year and the same year in the
     * default time zone, so a check-out at 01:30 after midnight counts as a different day from its
     * working date. A null date makes setTime throw; the exception is printed and the method
     * returns true. A missing date therefore never, by itself, makes the date labels appear.
     */
    private boolean isSameDate(Date dateNeedCheck, Date fixedDate){
        try {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(dateNeedCheck);
            cal2.setTime(fixedDate);
            boolean dateEqual = (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) &&
                    cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR));
            if(dateEqual){
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return true;
    }
}
