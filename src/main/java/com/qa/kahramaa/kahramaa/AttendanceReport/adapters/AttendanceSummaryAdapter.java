/*
 * Turns a list of attendance transactions into RecyclerView rows, one per day. Each row shows the
 * date, then either check-in, check-out and total hours or a coloured legend word, plus a shift
 * icon and alternating row shading. The constructor builds the date formatters, swaps the legend
 * keywords for localized strings and parses the shift ranges before it scans the list, because
 * that scan classifies each shift start against those ranges. The scan, and every later
 * getShiftType call, sets the shared isShiftEmployee flag, which decides whether rows without an
 * icon keep its space. onBindViewHolder reads prefHelper, which is set in onCreateViewHolder, so a
 * holder must be created before it is bound.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.AttendanceReport.beans.TransactionBean;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public class AttendanceSummaryAdapter extends RecyclerView.Adapter<AttendanceSummaryAdapter.ViewHolder> {

    /**
     * The list is held by reference, not copied. It must be non-null, because the constructor
     * iterates over it and getItemCount reads its size.
     */
    private ArrayList<TransactionBean> menuItems;
    private final FragmentActivity mActivity;
    /**
     * dateFormatter parses every incoming timestamp (working date, check-in, check-out, shift
     * start) in the yyyy-MM-dd'T'HH:mm:ss pattern. The other formatters only render the parsed
     * Date. All of them use Locale.US, so digits and day and month names stay in English.
     */
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat dateFormatterOutput;
    private SimpleDateFormat dayAndDateFormatterOutput;
    private SimpleDateFormat timeFormatterOutput;
    private SimpleDateFormat endDateFormatterOutput;
    private BasePreferenceHelper prefHelper;
    private OnItemClickListener onItemClickListener;
    /**
     * These are placeholders that the constructor overwrites with localized strings. HOLIDAY and
     * EMPTY_STRING are not overwritten and keep these literals. onBindViewHolder compares the
     * row's legend against these values.
     */
    private String WORKING_DAY ="WORKINGDAY";
    private String ABSENT_DAY ="ABSENT";
    private String LEAVE_DAY ="LEAVE";
    private String TRAINING_DAY ="TRAINING";
    private String WEEKEND ="WEEKEND";
    private String HOLIDAY ="HOLIDAY";
    private String LESSHOUR ="LESSHOURS";
    private String EMPTY_STRING ="";
    private String WITH_PERMISSION ="WITHPERMISSION";
    /**
     * A formatted time or total equal to this is treated as missing and shown as "--". For
     * example, a check-in of T00:00:00 formats to 00:00.
     */
    private String invalidTime = "00:00";

    /**
     * These codes are returned by getShiftType and pick the shift icon in onBindViewHolder.
     */
    private static final int GENERAL_SHIFT=0;
    private static final int MORNING_SHIFT=1;
    private static final int AFTERNOON_SHIFT=2;
    private static final int NIGHT_SHIFT=3;

    /**
     * These are inclusive bounds in HH:mm, which initializeLocalTime parses into the LocalTime
     * fields below. The night range starts at 18:00 and wraps past midnight to 1:00. A start
     * strictly between 1:00 and 2:00, 9:00 and 10:00, or 17:00 and 18:00 matches no range and
     * counts as general.
     */
    private String morningShiftTimeRangeStart="02:00";
    private String morningShiftTimeRangeEnd="09:00";
    private String afternoonShiftTimeRangeStart="10:00";
    private String afternoonShiftTimeRangeEnd="17:00";
    private String nightShiftTimeRangeStart="18:00";
    private String nightShiftTimeRangeEnd="1:00";
    private LocalTime morningShiftTimeRangeStartFormat;
    private LocalTime morningShiftTimeRangeEndFormat;
    private LocalTime afternoonShiftTimeRangeStartFormat;
    private LocalTime afternoonShiftTimeRangeEndFormat;
    private LocalTime nightShiftTimeRangeStartFormat;
    private LocalTime nightShiftTimeRangeEndFormat;

    /**
     * getShiftType sets this to true whenever a start time falls in a shift range. Only
     * updateShiftEmployee resets it.
     */
    private boolean isShiftEmployee=false;

    public AttendanceSummaryAdapter(FragmentActivity activity, ArrayList<TransactionBean> items, OnItemClickListener onItemClickListener) {
        mActivity=activity;
        this.menuItems=items;
        this.onItemClickListener=onItemClickListener;
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        endDateFormatterOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dayAndDateFormatterOutput = new SimpleDateFormat("EEE, dd MMM", Locale.US);
        timeFormatterOutput = new SimpleDateFormat("HH:mm", Locale.US);

        WORKING_DAY=mActivity.getResources().getString(R.string.working_day);
        ABSENT_DAY=mActivity.getResources().getString(R.string.absent_day);
        LEAVE_DAY=mActivity.getResources().getString(R.string.leave_day);
        TRAINING_DAY=mActivity.getResources().getString(R.string.training_day);
        WEEKEND=mActivity.getResources().getString(R.string.weekend);
        LESSHOUR=mActivity.getResources().getString(R.string.lesshour);
        WITH_PERMISSION=mActivity.getResources().getString(R.string.withpermission);
        // initializeLocalTime must run before updateShiftEmployee, because getShiftType compares
        // against the parsed range fields.
        initializeLocalTime();
        updateShiftEmployee();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attendance_summary, parent, false);
        // prefHelper is created here, not in the constructor. onBindViewHolder reads it for the
        // app language, so binding relies on RecyclerView creating a holder before binding it.
        prefHelper=new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // workingDate stays null if parsing fails. isSameDate then treats null as matching any
        // date, so the start and end day labels stay hidden for that row.
        Date workingDate=null;
        try {
            workingDate=dateFormatter.parse(menuItems.get(position).getWorkingDate());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // isShiftEmployee is false here unless some item in the list is a shift row. The image is reset
        // first so that a recycled row never keeps an icon left over from another item.
        if (isShiftEmployee)
        {
            holder.shift_image.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.shift_image.setVisibility(View.GONE);
        }
        if (menuItems.get(position).getWorkingDate()!=null && !menuItems.get(position).getWorkingDate().isEmpty())
        {
            String dateString="";

            try {
                Date date_=dateFormatter.parse(menuItems.get(position).getWorkingDate().trim());
                dateString=dateFormatterOutput.format(date_);
                // Today is detected by checking whether the full current timestamp text contains
                // the row's yyyy-MM-dd text, so only the day part matters. Today's row shows the
                // localized today label in bold header colour; other rows show dd/MM/yyyy in the
                // normal date colour.
                if ((dateFormatter.format(LocalDateTime.now().toDate())).contains(dateString))
                {
                    dateString=mActivity.getResources().getString(R.string.today);
                    holder.tv_date.setTextColor(mActivity.getResources().getColor(R.color.attendance_list_header_text_color));
                    holder.tv_date.setTypeface(holder.tv_date.getTypeface(),Typeface.BOLD);
                }
                else
                {
                    dateString=endDateFormatterOutput.format(date_);
                    holder.tv_date.setTextColor(mActivity.getResources().getColor(R.color.attendance_date_column));
                    holder.tv_date.setTypeface(holder.tv_date.getTypeface(),Typeface.NORMAL);
                }
            } catch (ParseException e) {
                // On a parse failure, dateString stays empty and the date cell is blanked.
                e.printStackTrace();
            }

            holder.tv_date.setText(dateString);
        }
        String legentText="";

        // English legends are uppercased before they are compared; Arabic legends are used as
        // given. The checks below mix equals and equalsIgnoreCase, so letter case matters for the
        // weekend, holiday and legend-colour checks.
        if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
        {
            // With no legend, the time columns are cleared and the row is bound below with an
            // empty legend.
            if (TextUtils.isEmpty(menuItems.get(position).getLegendEN())) {
                holder.tv_timein.setText(EMPTY_STRING);
                holder.tv_timeout.setText(EMPTY_STRING);
                holder.tv_totalHours.setText(EMPTY_STRING);
            }
            else
                legentText=(menuItems.get(position).getLegendEN()).toUpperCase();
        }else{
            if (TextUtils.isEmpty(menuItems.get(position).getLegendAR())) {
                holder.tv_timein.setText(EMPTY_STRING);
                holder.tv_timeout.setText(EMPTY_STRING);
                holder.tv_totalHours.setText(EMPTY_STRING);
            }
            else
                legentText=(menuItems.get(position).getLegendAR());

        }

        // Weekend and holiday rows recolour the date. Other rows reset the date colour unless the
        // cell shows today, which keeps the bold today colour and stops a recycled row from
        // keeping a weekend colour.
        if(legentText.equals(WEEKEND)){
            holder.tv_date.setTextColor(mActivity.getResources().getColor(R.color.weekend_text_color));
        }else if(legentText.equals(HOLIDAY)){
            holder.tv_date.setTextColor(mActivity.getResources().getColor(R.color.weekend_text_color));
        }
        else if(!holder.tv_date.getText().equals(mActivity.getResources().getString(R.string.today)))
        {
            holder.tv_date.setTextColor(mActivity.getResources().getColor(R.color.attendance_date_column));
        }
        // Only working days, permission days and short-hour days show times. Every other legend,
        // including an empty one, goes to the else branch, which shows the legend word instead.
        if (legentText.equalsIgnoreCase(WORKING_DAY) || legentText.equalsIgnoreCase(WITH_PERMISSION) || legentText.equalsIgnoreCase(LESSHOUR))
        {
            holder.tv_timein.setVisibility(View.VISIBLE);
            holder.tv_timeout.setVisibility(View.VISIBLE);
            holder.tv_totalHours.setVisibility(View.VISIBLE);

            holder.tv_legend.setVisibility(View.GONE);

            holder.item_timein_parent.setVisibility(View.VISIBLE);
            holder.item_timeout_parent.setVisibility(View.VISIBLE);

            Date inDate=null;
            Date outDate=null;

            // Check-in is shown as HH:mm; for example, T08:15:00 becomes 08:15. A null, empty,
            // unparsable or midnight value shows "--".
            if (menuItems.get(position).getCheckIn()!=null) {
                if (!menuItems.get(position).getCheckIn().isEmpty()) {

                    String timeIn_ = "";
                    try {
                        inDate = dateFormatter.parse(menuItems.get(position).getCheckIn().trim());
                        timeIn_ = timeFormatterOutput.format(inDate);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (!timeIn_.equalsIgnoreCase(invalidTime) && !TextUtils.isEmpty(timeIn_))
                        holder.tv_timein.setText(timeIn_);
                    else
                        holder.tv_timein.setText("--");
                }
                else
                    holder.tv_timein.setText("--");
            }
            else
                holder.tv_timein.setText("--");

            if (menuItems.get(position).getCheckOut()!=null) {
                if (!menuItems.get(position).getCheckOut().isEmpty()) {

                    String timeOut_ = "";
                    try {
                        outDate = dateFormatter.parse(menuItems.get(position).getCheckOut().trim());
                        Log.d("toDateString",outDate.toString());

                        // Date.toString ends with the time zone and the year. A check-out whose
                        // text ends with this suffix is shown as "--" instead of a formatted time.
                        if (outDate.toString().endsWith("GMT+03:00 1")){
                            timeOut_ = "--";
                        }
                        else
                            timeOut_ = timeFormatterOutput.format(outDate);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (!timeOut_.equalsIgnoreCase(invalidTime) && !TextUtils.isEmpty(timeOut_))
                        holder.tv_timeout.setText(timeOut_);
                    else
                        holder.tv_timeout.setText("--");
                }
                else
                    holder.tv_timeout.setText("--");

            }
            else
                holder.tv_timeout.setText("--");

            // Text and colour are reset first, because a recycled holder may still carry another
            // row's hours or status colour. A null or empty total leaves the cell blank.
            holder.tv_totalHours.setText(EMPTY_STRING);
            holder.tv_totalHours.setTextColor(mActivity.getResources().getColor(R.color.attendance_hour_column));
            if (menuItems.get(position).getTotalHours()!=null) {
                if (!menuItems.get(position).getTotalHours().isEmpty()) {

                    String total="";
                    try {
                        // The seconds are dropped by cutting at the last colon; for example,
                        // 08:30:00 becomes 08:30. If there is no colon, substring throws, total
                        // stays empty and the cell ends up blank.
                        total = (menuItems.get(position).getTotalHours()).substring(0,(menuItems.get(position).getTotalHours().lastIndexOf(':')));
                    }catch (Exception e){e.printStackTrace();}


                    // A zero total shows "--". For permission and short-hour legends, the total
                    // takes the row's status colour string, parsed by Color.parseColor, in both
                    // branches.
                    if (total.equalsIgnoreCase(invalidTime)) {
                        holder.tv_totalHours.setText("--");
                        if (legentText.equalsIgnoreCase(LESSHOUR))
                            holder.tv_totalHours.setTextColor(Color.parseColor(menuItems.get(position).getStatusColor()));
                        else if (legentText.equalsIgnoreCase(WITH_PERMISSION))
                            holder.tv_totalHours.setTextColor(Color.parseColor(menuItems.get(position).getStatusColor()));
                    }
                    else
                    {

                        if (legentText.equalsIgnoreCase(WITH_PERMISSION))
                            holder.tv_totalHours.setTextColor(Color.parseColor(menuItems.get(position).getStatusColor()));
                        else if (legentText.equalsIgnoreCase(LESSHOUR))
                            holder.tv_totalHours.setTextColor(Color.parseColor(menuItems.get(position).getStatusColor()));

                        holder.tv_totalHours.setText(total);
                    }
                }
            }

            // The start and end day labels appear only when check-in or check-out falls on a
            // different calendar day from the working date, as with a shift that ends after
            // midnight. A null date counts as matching, so a missing time does not trigger the
            // labels by itself.
            if( isSameDate(workingDate,outDate) && isSameDate(workingDate,inDate) ) {
                holder.tv_end_date.setVisibility(View.INVISIBLE);
                holder.tv_start_date.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.tv_end_date.setVisibility(View.VISIBLE);
                holder.tv_start_date.setVisibility(View.VISIBLE);

                holder.tv_end_date.setText(outDate != null ? dayAndDateFormatterOutput.format(outDate) : EMPTY_STRING);
                holder.tv_start_date.setText(inDate != null ? dayAndDateFormatterOutput.format(inDate) : EMPTY_STRING);

            }

            holder.tv_additional_days_count.setVisibility(View.INVISIBLE);
            holder.tv_timeout.setTextColor(mActivity.getResources().getColor(R.color.attendance_hour_column));

            // getShiftType also sets isShiftEmployee when the start is a shift time. Binding a
            // shift row therefore turns the flag on for rows bound after it.
            int shiftType=getShiftType(menuItems.get(position).getShiftStartTime());

            // A general shift shows no icon. It keeps the icon's space only when some row is a
            // shift row, so the columns stay aligned.
            if (shiftType==GENERAL_SHIFT)
            {
                if (isShiftEmployee)
                {
                    holder.shift_image.setVisibility(View.INVISIBLE);
                }
                else
                {
                    holder.shift_image.setVisibility(View.GONE);
                }
            }
            else if (shiftType==MORNING_SHIFT)
            {
                holder.shift_image.setVisibility(View.VISIBLE);
                holder.shift_image.setImageResource(R.drawable.im_morning);
            }
            else if (shiftType==AFTERNOON_SHIFT)
            {
                holder.shift_image.setVisibility(View.VISIBLE);
                holder.shift_image.setImageResource(R.drawable.im_afternoon);
            }
            else if (shiftType==NIGHT_SHIFT)
            {
                holder.shift_image.setVisibility(View.VISIBLE);
                holder.shift_image.setImageResource(R.drawable.im_night);
            }
        }
        else
        {
            holder.tv_legend.setVisibility(View.VISIBLE);

            holder.tv_timein.setVisibility(View.GONE);
            holder.tv_timeout.setVisibility(View.GONE);
            holder.tv_totalHours.setVisibility(View.GONE);

            holder.item_timein_parent.setVisibility(View.GONE);
            holder.item_timeout_parent.setVisibility(View.GONE);

            if (isShiftEmployee)
            {
                holder.shift_image.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.shift_image.setVisibility(View.GONE);
            }
            // The legend colour defaults to the hour colour and is then changed for absent, leave,
            // training, weekend and holiday. Any other legend, including an empty or unknown one,
            // keeps the default colour.
            holder.tv_legend.setTextColor(mActivity.getResources().getColor(R.color.attendance_hour_column));
            holder.tv_legend.setText(legentText);

            if (ABSENT_DAY.equals(legentText))
            {
                holder.tv_legend.setTextColor(mActivity.getResources().getColor(R.color.attendance_red));
            }
            else if (LEAVE_DAY.equals(legentText))
            {
                holder.tv_legend.setTextColor(mActivity.getResources().getColor(R.color.attendance_green));
            }
            else if (TRAINING_DAY.equals(legentText))
            {
                holder.tv_legend.setTextColor(mActivity.getResources().getColor(R.color.attendance_violet));
            }
            else if (WEEKEND.equals(legentText)) {

                holder.tv_legend.setTextColor(mActivity.getResources().getColor(R.color.weekend_text_color));
            }
            else if (HOLIDAY.equals(legentText))
            {
                holder.tv_legend.setTextColor(mActivity.getResources().getColor(R.color.weekend_text_color));
            }
        }

        // Odd positions get the shaded row colour and even positions white, giving alternating
        // stripes. Both cases are set so that recycled rows are always repainted.
        if (position%2==1)
        {
            holder.ll_parent.setBackgroundResource(R.color.attendance_list_row);
        }
        else {
            holder.ll_parent.setBackgroundResource(R.color.white);
        }
    }


    /**
     * Replaces the list and recomputes the shift flag, but does not notify the RecyclerView. Rows
     * change only after the caller triggers a notify.
     */
    public void setData(ArrayList<TransactionBean> items) {
        this.menuItems = items;
        updateShiftEmployee();
    }

    /**
     * Calls getShiftType on every item only for its side effect. The flag ends true if any item's
     * shift start lies in a shift range and false otherwise; an empty list leaves it false.
     */
    private void updateShiftEmployee() {
        isShiftEmployee=false;
        for (TransactionBean item : menuItems)
            getShiftType(item.getShiftStartTime());
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Looks up each cell of item_attendance_summary once. The whole row is the click target, and a
     * click reports the adapter position to the listener given to the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_date, tv_timein, tv_timeout, tv_totalHours, tv_legend, tv_additional_days_count, tv_end_date,tv_start_date;
        LinearLayout ll_parent;
        RelativeLayout item_timein_parent, item_timeout_parent;
        ImageView shift_image;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_item_date);
            tv_timein = (TextView) itemView.findViewById(R.id.tv_item_timein);
            tv_timeout = (TextView) itemView.findViewById(R.id.tv_item_timeout);
            tv_totalHours = (TextView) itemView.findViewById(R.id.tv_item_total_hours);

            tv_legend=(TextView)itemView.findViewById(R.id.tv_item_legend);

            ll_parent=(LinearLayout)itemView.findViewById(R.id.item_attendance_summary);
            tv_additional_days_count = (TextView)itemView.findViewById(R.id.tv_additional_days_count);
            tv_end_date=(TextView)itemView.findViewById(R.id.tv_end_date);
            tv_start_date=(TextView)itemView.findViewById(R.id.tv_start_date);

            item_timein_parent=(RelativeLayout)itemView.findViewById(R.id.item_timein_parent);
            item_timeout_parent=(RelativeLayout)itemView.findViewById(R.id.item_timeout_parent);

            shift_image=(ImageView)itemView.findViewById(R.id.shift_image);

            ll_parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null){
                // getAdapterPosition can return RecyclerView.NO_POSITION while a row is being
                // removed or the data has changed but not yet been laid out. The listener receives
                // that value unchanged.
                onItemClickListener.onItemClick(v, getAdapterPosition());}
        }
    }

    /**
     * Compares the day of year and the year in the device's default time zone. A null argument
     * makes Calendar.setTime throw; the exception is caught and the result stays true, so
     * isSameDate(null, anyDate) returns true.
     */
    private boolean isSameDate(Date date1, Date date2) {
        boolean result=true;
        try {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(date1);
            cal2.setTime(date2);

            if((cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) &&
                    (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))) {
                result= true;
            }
            else   result= false;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reduces the shift start timestamp to HH:mm and tests the inclusive morning, afternoon and
     * night ranges in that order. For example, T06:00:00 gives MORNING_SHIFT, T00:30:00 gives
     * NIGHT_SHIFT because it is before 1:00, and T09:30:00 gives GENERAL_SHIFT. Empty input or a
     * parse failure also returns GENERAL_SHIFT and leaves the flag unchanged.
     */
    private int getShiftType(String str_shiftStarttime)
    {
        if (TextUtils.isEmpty(str_shiftStarttime))
            return GENERAL_SHIFT;

        try {
            Date parsedDate = null;

            parsedDate=dateFormatter.parse(str_shiftStarttime);
            // Formatting to HH:mm and parsing again drops the date and the seconds, so only the
            // clock time is compared.
            LocalTime shiftStarttime=LocalTime.parse(timeFormatterOutput.format(parsedDate));

            if ((shiftStarttime.isAfter(morningShiftTimeRangeStartFormat) && shiftStarttime.isBefore(morningShiftTimeRangeEndFormat)) || shiftStarttime.equals(morningShiftTimeRangeStartFormat) || shiftStarttime.equals(morningShiftTimeRangeEndFormat))
            {
                // This flag is also computed over the whole list when data is given, so every
                // row keeps the shift_image space with INVISIBLE whenever any row is a shift row.
                isShiftEmployee=true;
                return MORNING_SHIFT;
            }
            else if ((shiftStarttime.isAfter(afternoonShiftTimeRangeStartFormat) && shiftStarttime.isBefore(afternoonShiftTimeRangeEndFormat)) || shiftStarttime.equals(afternoonShiftTimeRangeStartFormat) || shiftStarttime.equals(afternoonShiftTimeRangeEndFormat))
            {
                isShiftEmployee=true;
                return AFTERNOON_SHIFT;
            }
            // the night range wraps past midnight, so either side of it matches
            else if ((shiftStarttime.isAfter(nightShiftTimeRangeStartFormat) || shiftStarttime.isBefore(nightShiftTimeRangeEndFormat)) || shiftStarttime.equals(nightShiftTimeRangeStartFormat) || shiftStarttime.equals(nightShiftTimeRangeEndFormat))
            {
                isShiftEmployee=true;
                return NIGHT_SHIFT;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return GENERAL_SHIFT;
    }

    /**
     * Parses the HH:mm range strings into LocalTime once, so getShiftType compares times rather
     * than strings.
     */
    private void initializeLocalTime()
    {
        morningShiftTimeRangeStartFormat=LocalTime.parse(morningShiftTimeRangeStart);
        morningShiftTimeRangeEndFormat=LocalTime.parse(morningShiftTimeRangeEnd);

        afternoonShiftTimeRangeStartFormat=LocalTime.parse(afternoonShiftTimeRangeStart);
        afternoonShiftTimeRangeEndFormat=LocalTime.parse(afternoonShiftTimeRangeEnd);

        nightShiftTimeRangeStartFormat=LocalTime.parse(nightShiftTimeRangeStart);
        nightShiftTimeRangeEndFormat=LocalTime.parse(nightShiftTimeRangeEnd);

    }
}
