/*
 * Lists attendance transactions, one row per entry, showing the check-in and check-out times. Each
 * timestamp is parsed with a fixed pattern and rewritten as hours and minutes. An empty string is
 * shown when parsing fails. Row backgrounds alternate between a drawable and white by position.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

/**
 * AttendanceDetailAdapter
 */
public class AttendanceDetailAdapter
        extends RecyclerView.Adapter<AttendanceDetailAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    private BasePreferenceHelper prefHelper;
    private ArrayList<TransactionBean> menuItems;

    /**
     * The formatters are created once per adapter and used only while binding. SimpleDateFormat
     * holds mutable state and is not thread-safe.
     */
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat dateFormatterOutput;
    private SimpleDateFormat timeFormatterOutput;

    /**
     * AttendanceDetailAdapter constructor
     *  @param menuItems
     */
    public AttendanceDetailAdapter(FragmentActivity activity, ArrayList<TransactionBean> menuItems) {
        mActivity = activity;
        this.menuItems = menuItems;
        // The input pattern expects a date, a literal T and a time with seconds. A value whose
        // time part is T08:05:00 is displayed as 08:05.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        timeFormatterOutput = new SimpleDateFormat("HH:mm", Locale.US);

    }

    /**
     * ViewHolder class
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_parent;
        TextView tv_timein,tv_timeout;

        public ViewHolder(View view) {
            super(view);

            tv_timein = (TextView) view.findViewById(R.id.tv_item_timein);
            tv_timeout = (TextView) view.findViewById(R.id.tv_item_timeout);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                                      .inflate(R.layout.item_attendance_detail, viewGroup, false);

        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // A null or empty check-in skips setText, so a recycled row keeps the text it already had.
        if (menuItems.get(position).getCheckIn() != null) {

            if(!menuItems.get(position).getCheckIn().isEmpty()) {


                String checkInTime = "";

                try {
                    // Trimming strips whitespace before parsing. parse(String) may stop before the
                    // end of the text, so extra text after the seconds, such as fractional
                    // seconds, is ignored.
                    Date signInTime = dateFormatter.parse(menuItems.get(position).getCheckIn().trim());
                    checkInTime = timeFormatterOutput.format(signInTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                viewHolder.tv_timein.setText(checkInTime);
            }
        }

        if (menuItems.get(position).getCheckOut() != null) {

            if(!menuItems.get(position).getCheckOut().isEmpty()) {

                String checkOutTime = "";

                try {
                    // Check-out follows the same rules as check-in: it is trimmed and parsed the
                    // same way and left blank when parsing fails.
                    Date signOutTime = dateFormatter.parse(menuItems.get(position).getCheckOut().trim());
                    checkOutTime = timeFormatterOutput.format(signOutTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                viewHolder.tv_timeout.setText(checkOutTime);
            }
        }

        if((position % 2 == 1)){
                    // Set a background for the odd row
                    viewHolder.itemView.setBackgroundResource(R.drawable.bg_table_row);
                } else {
                    // Set the background color for the even row
                    viewHolder.itemView.setBackgroundResource(R.color.white);
                }


    }

    public static String fmt(Double d) {
        // DecimalFormat "#.#" keeps at most one fraction digit with half-even rounding and the
        // default locale's separator: 3.46 gives "3.5" and 7.0 gives "7".
        return new DecimalFormat("#.#").format(d);
    }


    public void setData(ArrayList<TransactionBean> menuItems) {
        // Only the reference is swapped; the caller must call a notify method so the list redraws
        // with the new size and contents.
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
        // menuItems must be non-null here, because size() is called on it directly.
        return menuItems.size();
    }

}
