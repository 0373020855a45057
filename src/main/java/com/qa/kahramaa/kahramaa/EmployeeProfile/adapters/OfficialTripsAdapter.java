/*
 * Lists official-trip records as table rows in a RecyclerView, one row per GetOfficialTripsInfo,
 * showing start date, end date, trip type and destination. onCreateViewHolder inflates
 * item_official_trips into a ViewHolder that finds the cells and the row layout. onBindViewHolder
 * fills them for a position, reformatting dates and alternating row backgrounds. The ViewHolder
 * hands a row tap to the listener set through setOnItemClickListener, if there is one.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetOfficialTripsInfo;
import com.qa.kahramaa.kahramaa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OfficialTripsAdapter extends RecyclerView.Adapter<OfficialTripsAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private ArrayList<GetOfficialTripsInfo> menuItems;
    private BasePreferenceHelper prefHelper;
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat dateFormatterOutput;

    public OfficialTripsAdapter(FragmentActivity activity, ArrayList<GetOfficialTripsInfo> menuItems) {
        mActivity = activity;
        this.menuItems = menuItems;
        // Both formatters use Locale.US. The input form requires the T separator plus hours,
        // minutes and seconds, and the output form keeps only year, month and day.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    }

    /**
     * Replaces only the backing list reference. The list must be non-null, since getItemCount
     * reads its size, and rows pick up the new list when they are next bound.
     */
    public void setData(ArrayList<GetOfficialTripsInfo> menuItems){
        this.menuItems = menuItems;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_official_trips, parent, false);
        // For every holder created, prefHelper is overwritten by a fresh BasePreferenceHelper on
        // the application context.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Each date is parsed only when present. A missing date clears the cell, so a recycled row
        // does not keep its earlier date, as type and destination below are cleared too.
        if (menuItems.get(position).getFROMDATE() != null && !menuItems.get(position).getFROMDATE().isEmpty()) {
            String string_date = "";
            try {
                // Only ParseException is caught here, as in the end-date block. Because parsing is
                // lenient by default, an out-of-range month or day rolls over rather than failing.
                Date date = dateFormatter.parse(menuItems.get(position).getFROMDATE().trim());
                string_date =  dateFormatterOutput.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.tv_start_date.setText(string_date);
        } else {
            holder.tv_start_date.setText("");
        }

        if (menuItems.get(position).getTODATE() != null && !menuItems.get(position).getTODATE().isEmpty()) {
            String string_date = "";
            try {
                Date date = dateFormatter.parse(menuItems.get(position).getTODATE().trim());
                string_date =  dateFormatterOutput.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.tv_end_date.setText(string_date);
        } else {
            holder.tv_end_date.setText("");
        }

        // TextUtils.isEmpty treats null and zero length alike, so a value of only spaces passes
        // the check and trims to an empty cell.
        if (!TextUtils.isEmpty(menuItems.get(position).getTRIPTYPE()))
        {

            holder.tv_type.setText(menuItems.get(position).getTRIPTYPE().trim());

        }
        else
        {
            holder.tv_type.setText("");
        }

        if (!TextUtils.isEmpty(menuItems.get(position).getTRIPTO()))
        {
            holder.tv_destination.setText("" + menuItems.get(position).getTRIPTO().trim());
        }
        else
        {
            holder.tv_destination.setText("");
        }

        // Odd positions take the bg_table_row drawable and even ones white, giving white, striped,
        // white for positions 0, 1, 2. Setting both cases keeps recycled rows from holding a stale
        // background.
        if (position % 2 == 1) {
            holder.ll_parent.setBackgroundResource(R.drawable.bg_table_row);
        } else {
            holder.ll_parent.setBackgroundResource(R.color.white);
        }

    }
    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Stores a listener of the shared Base.interfaces type; the nested OnItemClickListener below
     * is a separate interface that this adapter does not store.
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_start_date,tv_end_date,tv_type,tv_destination;
        LinearLayout ll_parent;


        public ViewHolder(View view) {
            super(view);

            tv_start_date = (TextView) view.findViewById(R.id.tv_official_trips_start_date);
            tv_end_date = (TextView) view.findViewById(R.id.tv_official_trips_end_date);
            tv_type = (TextView) view.findViewById(R.id.tv_official_trips_type);
            tv_destination = (TextView) view.findViewById(R.id.tv_official_trips_destination);
            ll_parent = (LinearLayout) view.findViewById(R.id.item_official_trips);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Reports the tapped view and holder position, or does nothing while no listener
                // is set.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }

    }
}
