/*
 * Shows attendance transactions as rows of check-in and check-out times in HH:mm, followed by one
 * footer row showing the total hours passed to the constructor. getItemCount reserves one position
 * after the data, and getItemViewType marks that last position as the footer type.
 * onCreateViewHolder inflates the matching layout for each type, and onBindViewHolder fills each
 * holder according to its subclass. Timestamps are read with the pattern yyyy-MM-dd'T'HH:mm:ss.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.AttendanceReport.beans.TransactionBean;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AttendanceDetailAdapterOld extends RecyclerView.Adapter<AttendanceDetailAdapterOld.ViewHolder> {
    /**
     * Data rows keep the default view type from RecyclerView.Adapter, which is 0, so this footer
     * type never collides with them.
     */
    private static final int FOOTER_VIEW = 1;
    private final FragmentActivity mActivity;
    private SimpleDateFormat dateFormatter, dateFormatterOutput, timeFormatterOutput;
    private ArrayList<TransactionBean> menuItems;
    private BasePreferenceHelper prefHelper;
    /**
     * Expected as colon-separated hours, minutes and seconds, for example "08:30:00";
     * getDisplayHours turns it into the footer text.
     */
    private String totalHours="";

    public AttendanceDetailAdapterOld(FragmentActivity activity, ArrayList<TransactionBean> menuItems,
                                      String totalHours) {
        mActivity = activity;
        this.menuItems = menuItems;
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        timeFormatterOutput = new SimpleDateFormat("HH:mm", Locale.US);
        this.totalHours=totalHours;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        View holder;
        if (viewType == FOOTER_VIEW) {
            holder = inflater.inflate(R.layout.item_attendance_detail_consolidated_old, parent, false);
            return new FooterViewHolder(holder);
        } else {
            holder = inflater.inflate(R.layout.item_attendance_detail_old, parent, false);
            return new NormalViewHolder(holder);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An unexpected exception while binding is printed and swallowed, so the list keeps going
        // and that row keeps whatever text its views already held.
        try {
            if (holder instanceof NormalViewHolder) {
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;

                String timeIn = "";
                String timeOut = "";
                    // A null or empty check-in, or one that fails to parse, leaves the time-in
                    // cell blank.
                    if (menuItems.get(position).getCheckIn() != null && !menuItems.get(position).getCheckIn().isEmpty()) {
                        Date d = null;
                        try {
                            d = dateFormatter.parse(menuItems.get(position).getCheckIn().trim());
                            timeIn = timeFormatterOutput.format(d);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    normalViewHolder.tv_value_timein.setText(timeIn);
                if (menuItems.get(position).getCheckOut() != null && !menuItems.get(position).getCheckOut().isEmpty()) {
                    Date d2 = null;
                    try {
                        d2 = dateFormatter.parse(menuItems.get(position).getCheckOut().trim());
                        timeOut = timeFormatterOutput.format(d2);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    // When both times show the same minute, check-out shows "--": check-in
                    // 08:00:10 and check-out 08:00:50 both format to "08:00". If both values end
                    // up as "" because neither parsed, the check-out cell also shows "--".
                    if (timeIn.equalsIgnoreCase(timeOut)) {
                        timeOut = "--";
                    }
                }
                normalViewHolder.tv_value_timeout.setText(timeOut);
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // With a null total the footer keeps the text it already had.
                if (totalHours != null) {
                    footerViewHolder.tv_value_totalhours.setText(Html.fromHtml(getDisplayHours(totalHours)));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //format with at most one decimal place
    public static String fmt(Double d) {
        return new DecimalFormat("#.#").format(d);
    }

    /**
     * Only swaps the list reference; the caller has to notify the adapter before the rows redraw.
     */
    public void setData(ArrayList<TransactionBean> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
       // A null list gives no rows, an empty list gives only the footer, and n items give n + 1
       // rows with the footer last.
       if(menuItems==null){
           return 0;
       }else if(menuItems.size()==0){
           return 1;
       }else{
        return menuItems.size()+1;
       }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index just past the data, so with an empty list, position 0 is
        // the footer.
        if ((position == menuItems.size())) {
            return FOOTER_VIEW;
        } else {
            return super.getItemViewType(position);
        }

    }

    /**
     * Builds HTML with the hour part in bold. For "08:30:00", the hours "08" lose one leading zero
     * to become "8" ("00" becomes "0"), and the minutes are "30". The result is "<b>8 " plus the
     * attendance_hours string plus " </b>30 " plus the attendance_min string; the seconds are
     * dropped. With no colon, or only one colon as in "8:30", substring throws and the input is
     * returned unchanged.
     */
    private String getDisplayHours(String totalHours) {
        try {
            String leftSide = totalHours.substring(0, totalHours.indexOf(':'));
            String hoursDisplay;
            if (leftSide.startsWith("0")) hoursDisplay = leftSide.substring(1);
            else hoursDisplay = leftSide;

            String minuteDisplay = totalHours.substring(totalHours.indexOf(':') + 1, totalHours.lastIndexOf(':'));
            return  "<b>"+hoursDisplay + " " + mActivity.getString(R.string.attendance_hours)+" "+"</b>" + minuteDisplay + " " + mActivity.getString(R.string.attendance_min);
        } catch (Exception e) {
            return totalHours;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }

    }

    public class NormalViewHolder extends ViewHolder {
        TextView tv_value_timein, tv_value_timeout;

        public NormalViewHolder(View view) {
            super(view);
            tv_value_timein = (TextView) view.findViewById(R.id.tv_value_timein);
            tv_value_timeout = (TextView) view.findViewById(R.id.tv_value_timeout);

        }
    }

    public class FooterViewHolder extends ViewHolder {
        TextView tv_value_totalhours;

        public FooterViewHolder(View view) {
            super(view);
            tv_value_totalhours = (TextView) view.findViewById(R.id.tv_value_totalhours);

        }
    }
}
