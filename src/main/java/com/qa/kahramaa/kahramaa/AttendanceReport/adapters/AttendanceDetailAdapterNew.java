/*
 * Shows attendance transactions as rows followed by one footer with the day's hour totals. The
 * item count is the list size plus one, and the footer sits at the position equal to the list
 * size. Rows reformat check-in and check-out timestamps to hours and minutes and show "--" for
 * midnight or for a check-out equal to the check-in. The footer turns "H:M:S" strings into HTML
 * with bold hours. It shows the permission line only when that value is non-zero and colors text
 * from the given status color. Any error during binding is caught and printed.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.adapters;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.AttendanceReport.beans.PermissionsBean;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.TransactionBean;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * AttendanceDetailAdapterNew
 */
public class AttendanceDetailAdapterNew
        extends RecyclerView.Adapter<AttendanceDetailAdapterNew.ViewHolder> {

    private String totalHours = "";
    /**
     * The default view type from RecyclerView.Adapter is 0, so 1 tells the footer apart from
     * normal rows.
     */
    private static final int FOOTER_VIEW = 1;
    private final FragmentActivity mActivity;
    private BasePreferenceHelper prefHelper;
    private ArrayList<TransactionBean> menuItems;
    private String conHrs = "";
    private String permisHrs = "";
    private String appliedPermissionHour = "";
    String legends;
    /**
     * The color is passed to Color.parseColor, so it must be a form that method accepts, such as
     * "#RRGGBB". Otherwise the IllegalArgumentException goes to the catch block in
     * onBindViewHolder and the rest of the footer binding is skipped.
     */
    String statusColor;

    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat dateFormatterOutput;
    private SimpleDateFormat timeFormatterOutput;
    AppliedPermissionAdapter appliedPermissionAdapter;
    ArrayList<PermissionsBean> permissionsBeansArrayList;

    /**
     * AttendanceDetailAdapterNew constructor
     *  @param menuItems
     */
    public AttendanceDetailAdapterNew(FragmentActivity activity, ArrayList<TransactionBean> menuItems, String totalHours, String conHrs, String permisHrs,
                                      ArrayList<PermissionsBean> permissionsBeansArrayList, String appliedPermissionHour, String legends, String statusColor) {
        mActivity = activity;
        this.menuItems = menuItems;
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        timeFormatterOutput = new SimpleDateFormat("HH:mm", Locale.US);
        this.totalHours = totalHours;
        this.conHrs = conHrs;
        this.permisHrs = permisHrs;
        this.permissionsBeansArrayList = permissionsBeansArrayList;
        this.appliedPermissionHour = appliedPermissionHour;
        this.legends = legends;
        this.statusColor = statusColor;
    }

    /**
     * ViewHolder class
     */


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for a single transaction row with its time-in and time-out text views.
     */
    public class NormalViewHolder extends ViewHolder {
        TextView tv_value_timein,tv_value_timeout;

        public NormalViewHolder(View view) {
            super(view);
            tv_value_timein = (TextView) view.findViewById(R.id.tv_value_timein);
            tv_value_timeout = (TextView) view.findViewById(R.id.tv_value_timeout);
        }
    }

    /**
     * Holder for the summary footer. It includes the permission-hours container that binding shows
     * or hides.
     */
    public class FooterViewHolder extends ViewHolder {
        TextView tv_value_totalhours, tv_value_today_considered, tv_label_today_considered, tv_value_total_considered_permis, tv_label_total_consi_permi;
        LinearLayout consider_hour_permi;

        public FooterViewHolder(View view) {
            super(view);
            tv_value_totalhours = (TextView) view.findViewById(R.id.tv_value_totalhours);
            tv_value_today_considered = (TextView) view.findViewById(R.id.tv_value_today_considered);
            tv_label_today_considered = (TextView) view.findViewById(R.id.tv_label_today_considered);
            tv_value_total_considered_permis = (TextView) view.findViewById(R.id.tv_value_total_consi_permi);
            consider_hour_permi = (LinearLayout) view.findViewById(R.id.consider_hour_permi);
            tv_label_total_consi_permi = (TextView) view.findViewById(R.id.tv_label_total_consi_permi);

        }
    }

    @Override
    public AttendanceDetailAdapterNew.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        // The footer layout is chosen when getItemViewType returned FOOTER_VIEW; every other type
        // inflates the normal row layout.
        if (viewType == FOOTER_VIEW) {
            itemView = inflater.inflate(R.layout.item_attendance_detail_consolidated, viewGroup, false);
            return new FooterViewHolder(itemView);
        }

        itemView = inflater.inflate(R.layout.item_attendance_detail, viewGroup, false);
        return new NormalViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception in this block is only printed, so a row or footer can be left partly
        // bound.
        try {
            if (holder instanceof NormalViewHolder) {
                NormalViewHolder itemViewController = (NormalViewHolder) holder;


                // Declared outside the check-in block so the check-out comparison below can read
                // it. It stays "" when check-in is null or empty.
                String checkInTime="";

                if (menuItems.get(position).getCheckIn() != null) {

                    if(!menuItems.get(position).getCheckIn().isEmpty()) {

                        try {
                            Date signInTime = dateFormatter.parse(menuItems.get(position).getCheckIn().trim());
                            checkInTime = timeFormatterOutput.format(signInTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Seconds are dropped by the HH:mm format, so both T00:00:00 and T00:00:45
                        // become "00:00" and are shown as "--".
                        if ("00:00".equalsIgnoreCase(checkInTime)) {
                            checkInTime = "--";
                        }
                        itemViewController.tv_value_timein.setText(checkInTime);
                    }
                }

                if (menuItems.get(position).getCheckOut() != null) {

                    if(!menuItems.get(position).getCheckOut().isEmpty()) {

                        String checkOutTime = "";

                        try {
                            Date signOutTime = dateFormatter.parse(menuItems.get(position).getCheckOut().trim());
                            checkOutTime = timeFormatterOutput.format(signOutTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The comparison uses the check-in text after the midnight swap. Check-in
                        // 08:05 with check-out 08:05 shows "--". Check-in 00:00 (now "--") with
                        // check-out 00:00 falls to the next branch and also shows "--".
                        if (checkInTime.equalsIgnoreCase(checkOutTime)) {
                            checkOutTime = "--";
                        } else if ("00:00".equalsIgnoreCase(checkOutTime)) {
                            checkOutTime = "--";
                        }
                        itemViewController.tv_value_timeout.setText(checkOutTime);
                    }
                }
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewController = (FooterViewHolder) holder;
                if (totalHours != null) {
                    footerViewController.tv_value_totalhours.setText(Html.fromHtml(getDisplayHours(totalHours)));
                    footerViewController.tv_value_today_considered.setText(Html.fromHtml(getDisplayHoursUpdated(conHrs)));
                    // The permission line is hidden for null, "" or "00:00:00"; a value such as
                    // "00:30:00" shows it.
                    if (permisHrs != null && !permisHrs.equals("")
                            && !permisHrs.equals("00:00:00")) {
                        footerViewController.consider_hour_permi.setVisibility(View.VISIBLE);
                        footerViewController.tv_value_total_considered_permis.setText(Html.fromHtml(getDisplayHoursUpdated(permisHrs)));
                    } else {
                        footerViewController.consider_hour_permi.setVisibility(View.GONE);
                    }

                    // Only the first transaction's status color decides the footer colors. When
                    // the list is empty, the footer text colors are left as they were.
                    if (menuItems.size() > 0) {
                        if (menuItems.get(0).getStatusColor().equalsIgnoreCase("#ff0000")) { // Red daily status: today's considered hours
                            // also take the status color
                            footerViewController.tv_value_total_considered_permis.setTextColor(Color.parseColor(statusColor));
                            footerViewController.tv_value_today_considered.setTextColor(Color.parseColor(statusColor));
                        } else {

                            // For any other first-row color only the permission value takes the
                            // status color; today's considered hours keep their color.
                            footerViewController.tv_value_total_considered_permis.setTextColor(Color.parseColor(statusColor));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits on ':' and uses the first field as hours and the second as minutes, ignoring any
     * seconds. Only one leading zero is removed. "08:30:00" gives "<b>8 hrs </b>30 min" with the
     * unit words from string resources, and "00:30:00" gives hours "0". A null string or one
     * without ':' makes this return null.
     */
    private String getDisplayHoursUpdated(String timeDuration) {
        String duration = null;

        try {

            String hrs_min[] = timeDuration.split(":");
            String hrs = hrs_min[0].trim();
            hrs = hrs.startsWith("0") ? hrs.substring(1) : hrs;
            String min = hrs_min[1].trim();
            duration = "<b>" + hrs + " " + mActivity.getString(R.string.attendance_hours) + " </b>" + min + " " + mActivity.getString(R
                    .string.attendance_min);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return duration;
    }

    private String secondsToString(int pTime) {
        return String.format("%d:%2d", pTime / 60, pTime % 60);
    }

    public static String fmt(Double d) {
        // Rounds to at most one decimal with half-even rounding in the default locale, so 7.0
        // gives "7".
        return new DecimalFormat("#.#").format(d);
    }

    public void setData(ArrayList<TransactionBean> menuItems) {
        // Replacing the list also changes the item count and the footer position, so the caller
        // must notify the adapter afterwards.
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 items and no footer, an empty list gives only the footer, and 3
        // transactions give 4 items with the footer at position 3.
        if (menuItems == null) {
            return 0;
        } else if (menuItems.size() == 0) {
            return 1;
        } else {
            return menuItems.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, position 0 is the footer. A null list never reaches here because the
        // count is 0.
        if (position == menuItems.size()) {
            return FOOTER_VIEW;
        }
        return super.getItemViewType(position);
    }


    /**
     * Hours are the text before the first ':' with one leading zero removed, and minutes lie
     * between the first and last ':'. "08:30:00" gives "8" and "30". With only one colon, as in
     * "8:30", the substring bounds are reversed, so the exception path returns "8:30" unchanged;
     * the same happens with no colon at all.
     */
    private String getDisplayHours(String avgWeeklyHours) {
        String average = "";

        try {

            String hrs = avgWeeklyHours.substring(0, avgWeeklyHours.indexOf(':'));
            hrs = hrs.startsWith("0") ? hrs.substring(1) : hrs;
            String min = avgWeeklyHours.substring(avgWeeklyHours.indexOf(':') + 1,
                    avgWeeklyHours.lastIndexOf(':'));
            average = "<b>" + hrs + " " + mActivity.getString(R.string.attendance_hours) + " </b>" + min + " " + mActivity.getString(R
                    .string.attendance_min);
        } catch (Exception e) {
            average = avgWeeklyHours;
        }
        return average;

    }

}
