/*
 * Binds a list of daily attendance transactions into striped rows that show a date, a time in, a
 * time out and total hours, and picks each row's content from that day's legend in the app
 * language. Timestamps arrive as yyyy-MM-dd'T'HH:mm:ss and are reparsed with formatters built once
 * in the constructor. The legend strings compared against come from resources, so matching follows
 * the current locale. onCreateViewHolder must run before binding, because it sets the preference
 * helper that onBindViewHolder reads for the language. Row taps go to the listener given at
 * construction, together with the adapter position.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.adapters;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.AttendanceReport.beans.TransactionBean;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDateTime;

public class AttendanceSummaryAdapterOld extends RecyclerView.Adapter<AttendanceSummaryAdapterOld.ViewHolder> {

    /**
     * Held by reference and read by position on every bind. getItemCount returns its size, so it
     * must not be null.
     */
    private ArrayList<TransactionBean> menuItems;
    /**
     * Assigned in onCreateViewHolder rather than in the constructor. Binding dereferences it,
     * which works because RecyclerView creates a holder before it binds one.
     */
    private BasePreferenceHelper prefHelper;
    private final FragmentActivity mActivity;
    /**
     * dateFormatter parses server timestamps. The two output formatters turn a parsed value into
     * year-month-day and into 24-hour hour:minute.
     */
    private SimpleDateFormat dateFormatter, dateFormatterOutput, timeFormatterOutput;
    /**
     * The constructor replaces these initial literals with resource strings. Only EMPTY_STRING
     * keeps its value, and it is used to blank cells.
     */
    private String WORKING_DAY = "WORKINGDAY",
            ABSENT_DAY = "ABSENT",
            LEAVE_DAY = "LEAVE",
            TRAINING_DAY = "TRAINING",
            WEEKEND = "WEEKEND",
            EMPTY_STRING = "";
    /**
     * A formatted time, or a trimmed total, equal to this text is shown as "--".
     */
    String invalidTime = "00:00";

    private OnItemClickListener onItemClickListener;

    public AttendanceSummaryAdapterOld(FragmentActivity mActivity, ArrayList<TransactionBean> menuItems,
                                       OnItemClickListener onItemClickListener) {
        this.mActivity = mActivity;
        this.menuItems = menuItems;
        this.onItemClickListener = onItemClickListener;
        // Locale.US keeps pattern parsing and digits Western whatever the device language is, so
        // server text parses the same way under Arabic.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        timeFormatterOutput = new SimpleDateFormat("HH:mm", Locale.US);
        // onBindViewHolder compares each row's legend with these localized strings by exact
        // equals.
        WORKING_DAY = mActivity.getResources().getString(R.string.working_day);
        ABSENT_DAY = mActivity.getResources().getString(R.string.absent_day);
        LEAVE_DAY = mActivity.getResources().getString(R.string.leave_day);
        TRAINING_DAY = mActivity.getResources().getString(R.string.training_day);
        WEEKEND = mActivity.getResources().getString(R.string.weekend);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attendance_summary_old, parent, false);
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    /**
     * Fills a row in stages. First the date cell, then an early return when the current language's
     * legend is empty, then either the working-day times or a colored status word, and finally the
     * stripe color. Every path sets the row background, since a recycled holder keeps its earlier
     * colors.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // set date
        if (menuItems.get(position).getCheckIn() != null && !menuItems.get(position).getCheckIn().isEmpty()) {
            String toDateString = "";
            try {
                // If parsing throws, toDateString stays empty. The date cell is then blanked and
                // keeps whatever color the recycled view had.
                Date toDate = dateFormatter.parse(menuItems.get(position).getCheckIn().trim());
                toDateString = dateFormatterOutput.format(toDate);
                // Today is detected by text. The current moment is formatted with the full
                // timestamp pattern, and the check-in's year-month-day string is looked for inside
                // it, so a match means the same calendar day in the device time zone.
                if (dateFormatter.format(LocalDateTime.now().toDate()).contains(toDateString)) {
                    // set today of user selected language
                    toDateString = mActivity.getResources().getString(R.string.today);
                    holder.tv_date.setTextColor(mActivity.getResources().getColor(R.color.attendance_list_header_text_color));
                    holder.tv_date.setTypeface(holder.tv_date.getTypeface(), Typeface.BOLD);
                } else {
                    // Any day other than today shows the server's transdate text as it is, not the
                    // reformatted date.
                    toDateString = menuItems.get(position).getTransdate();
                    holder.tv_date.setTextColor(mActivity.getResources().getColor(R.color.attendance_date_column));
                    holder.tv_date.setTypeface(holder.tv_date.getTypeface(), Typeface.NORMAL);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.tv_date.setText(toDateString);
        } else {
            holder.tv_date.setText(menuItems.get(position).getTransdate());
            holder.tv_date.setTextColor(mActivity.getResources().getColor(R.color.attendance_date_column));
            holder.tv_date.setTypeface(holder.tv_date.getTypeface(), Typeface.NORMAL);
        }
        String lagend = "";
        // Any stored language other than "en" (case ignored) selects the Arabic legend. The
        // English legend is uppercased before comparison; the Arabic one is compared as it is.
        boolean isEnglish = prefHelper.getApplicationLanguage().equalsIgnoreCase("en");
        if (isEnglish) {
            // With no legend, the three value cells are cleared and the stripe is set, then
            // binding stops. The date cell keeps what was set above.
            if (TextUtils.isEmpty(menuItems.get(position).getLegendEN())) {
                holder.tv_timein.setText(EMPTY_STRING);
                holder.tv_timeout.setText(EMPTY_STRING);
                holder.tv_totalHours.setText(EMPTY_STRING);
                holder.ll_parent.setBackgroundResource(position % 2 == 1 ? R.color.attendance_list_row : R.color.white);
                return;
            } else lagend = menuItems.get(position).getLegendEN().toUpperCase();
        } else {
            if (TextUtils.isEmpty(menuItems.get(position).getLegendAR())) {
                holder.tv_timein.setText(EMPTY_STRING);
                holder.tv_timeout.setText(EMPTY_STRING);
                holder.tv_totalHours.setText(EMPTY_STRING);
                holder.ll_parent.setBackgroundResource(position % 2 == 1 ? R.color.attendance_list_row : R.color.white);
                return;
            } else lagend = menuItems.get(position).getLegendAR();
        }
        // Weekend rows get the weekend date color. Other rows have the date color reset unless the
        // cell reads the localized "today", so today's header color survives.
        if (lagend.equals(WEEKEND)) {
            holder.tv_date.setTextColor(mActivity.getResources().getColor(R.color.weekend_text_color));
        } else if(!(holder.tv_date.getText().equals(mActivity.getResources().getString(R.string.today)))) holder.tv_date.setTextColor(mActivity.getResources().getColor(R.color.attendance_date_column));
        // set data - either workingday or other statutoy holiday or leave/absent/training etc
        if (lagend.equals(WORKING_DAY)) {

            // set time in
            if (menuItems.get(position).getCheckIn() != null && !menuItems.get(position).getCheckIn().isEmpty()) {
                // A parse failure leaves this empty, so the time-in cell shows blank rather than
                // "--".
                String toTimeString = "";
                try {
                    Date toDate = dateFormatter.parse(menuItems.get(position).getCheckIn().trim());
                    toTimeString = timeFormatterOutput.format(toDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // show -- if time is 00:00
                if (toTimeString.equalsIgnoreCase(invalidTime)) holder.tv_timein.setText("--");
                else holder.tv_timein.setText(toTimeString);
            }

            // set time out
            if (menuItems.get(position).getCheckOut() != null && !menuItems.get(position).getCheckOut().isEmpty()) {
                String toTimeString = "";
                try {
                    Date toDate = dateFormatter.parse(menuItems.get(position).getCheckOut().trim());
                    Log.d("toDateString", toDate.toString());
                    // Date.toString depends on the device time zone, so whether an out time
                    // matches this exact suffix, and shows "--", does too.
                    if (toDate.toString().endsWith("GMT+03:00 1")) toTimeString = "--";
                    else toTimeString = timeFormatterOutput.format(toDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // show -- if time is 00:00
                if (toTimeString.equalsIgnoreCase(invalidTime)) holder.tv_timeout.setText("--");
                else holder.tv_timeout.setText(toTimeString);
            } else holder.tv_timeout.setText(EMPTY_STRING);

            // set total Working Hours
            if (menuItems.get(position).getTotalHours() != null && !menuItems.get(position).getTotalHours().isEmpty()) {
                String toTotalHoursStr = "";
                try {
                    // Cuts the text at the last colon. For example, "08:30:00" becomes "08:30",
                    // and "00:00:00" becomes "00:00", which then shows as "--". With no colon,
                    // lastIndexOf gives -1, substring throws, the exception is caught and the cell
                    // is blanked.
                    toTotalHoursStr = menuItems.get(position).getTotalHours().substring(0, menuItems.get(position).getTotalHours().lastIndexOf(':'));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // show -- if hours are 00:00
                if (toTotalHoursStr.equalsIgnoreCase(invalidTime)) holder.tv_totalHours.setText("--");
                else holder.tv_totalHours.setText(toTotalHoursStr);
            } else holder.tv_totalHours.setText(EMPTY_STRING);
            // Resets the out-time color, because a recycled holder may still carry a status color
            // from a non-working row.
            holder.tv_timeout.setTextColor(mActivity.getResources().getColor(R.color.attendance_hour_column));
        } else { // set holiday accordingly
            // A non-working day shows the legend text itself in the time-out cell, colored by
            // status. A legend that matches none of the four keeps the hour-column color set here.
            holder.tv_timeout.setTextColor(mActivity.getResources().getColor(R.color.attendance_hour_column));
            holder.tv_timein.setText(EMPTY_STRING);
            holder.tv_timeout.setText(lagend);
            if (ABSENT_DAY.equals(lagend))
                holder.tv_timeout.setTextColor(mActivity.getResources().getColor(R.color.attendance_red));
            else if (LEAVE_DAY.equals(lagend))
                holder.tv_timeout.setTextColor(mActivity.getResources().getColor(R.color.attendance_green));
            else if (TRAINING_DAY.equals(lagend))
                holder.tv_timeout.setTextColor(mActivity.getResources().getColor(R.color.attendance_violet));
            else if (WEEKEND.equals(lagend))
                holder.tv_timeout.setTextColor(mActivity.getResources().getColor(R.color.weekend_text_color));
            holder.tv_totalHours.setText(EMPTY_STRING);
        }

        // Odd positions get the row tint and even positions stay white. For example, rows 0, 2 and
        // 4 are white, and 1 and 3 are tinted.
        if ((position % 2 == 1)) {
            holder.ll_parent.setBackgroundResource(R.color.attendance_list_row);
        } else
            holder.ll_parent.setBackgroundResource(R.color.white);
    }


    /**
     * Replaces only the list reference. The caller has to notify the adapter before the new rows
     * appear.
     */
    public void setData(ArrayList<TransactionBean> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Looks up the four text cells and the row container by id once, and makes the whole row the
     * click target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_date, tv_timein, tv_timeout, tv_totalHours;
        LinearLayout ll_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_item_date);
            tv_timein = itemView.findViewById(R.id.tv_item_timein);
            tv_timeout = itemView.findViewById(R.id.tv_item_timeout);
            tv_totalHours = itemView.findViewById(R.id.tv_item_total_hours);
            ll_parent = itemView.findViewById(R.id.item_attendance_summary);
            ll_parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION while an item is being
                // removed, and the listener receives that value as it is.
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
