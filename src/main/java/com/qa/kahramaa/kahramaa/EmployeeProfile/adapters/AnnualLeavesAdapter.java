/*
 * Binds a list of leave records to the rows of a RecyclerView. Each row shows a start date, an end
 * date, a description, a duration and a status. Dates arrive as text in the pattern
 * yyyy-MM-dd'T'HH:mm:ss and are cut down to yyyy-MM-dd with a US locale; text that fails to parse
 * is logged and shown blank. Row backgrounds alternate by position. A tap on a row goes to the
 * listener given to setOnItemClickListener, together with the row's current position.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetLeaveInfo;
import com.qa.kahramaa.kahramaa.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AnnualLeavesAdapter extends RecyclerView.Adapter<AnnualLeavesAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
    private final FragmentActivity mActivity;
    private ArrayList<GetLeaveInfo> menuItems;
    private BasePreferenceHelper prefHelper;
    /**
     * Reads the incoming timestamp text. DateFormat.parse(String) needs only a matching prefix, so
     * anything after the seconds is ignored rather than rejected.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Output keeps only year, month and day. The time of day from the input is dropped.
     */
    private SimpleDateFormat dateFormatterOutput;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    public AnnualLeavesAdapter(FragmentActivity activity, ArrayList<GetLeaveInfo> arrayList) {
        this.mActivity = activity;
        this.menuItems = arrayList;
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    @Override
    public AnnualLeavesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_annual_leaves, parent, false);
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnnualLeavesAdapter.ViewHolder holder, int position) {

        // A null or empty start date clears the view, so a recycled holder never keeps the
        // text it showed before.
        if(menuItems.get(position).getFROMDATE()!=null && !menuItems.get(position).getFROMDATE().isEmpty()){
            String formattedDate = "";
            try {
                Date d = dateFormatter.parse(menuItems.get(position).getFROMDATE().trim());
                formattedDate = dateFormatterOutput.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.tv_start_date.setText(formattedDate);
        } else {
            holder.tv_start_date.setText("");
        }

        // The end date follows the same rule as the start date. Null or empty clears the cell, and
        // text that will not parse shows blank rather than the raw value.
        if(menuItems.get(position).getTOIDATE()!=null && !menuItems.get(position).getTOIDATE().isEmpty()){
            String formattedDate = "";
            try {
                Date d = dateFormatter.parse(menuItems.get(position).getTOIDATE().trim());
                formattedDate = dateFormatterOutput.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.tv_end_date.setText(formattedDate);
        } else {
            holder.tv_end_date.setText("");
        }

        // The description is trimmed of surrounding whitespace. A null description clears the
        // cell.
        if(menuItems.get(position).getDESCRIPTION()!=null){
            holder.tv_type.setText(menuItems.get(position).getDESCRIPTION().trim());
        } else {
            holder.tv_type.setText("");
        }
        // The duration is a Double shown through fmt, so 3.0 displays as "3" and 1.5 as "1.5". A
        // null duration clears the cell.
        if(menuItems.get(position).getDURATION()!=null){
            holder.tv_duration.setText(""+fmt(menuItems.get(position).getDURATION()));
        } else {
            holder.tv_duration.setText("");
        }
        // The status text is trimmed before display.
        holder.tv_status.setText(menuItems.get(position).getFLAG().trim());

        // Odd positions get the striped drawable and even positions get white, so position 3 is
        // striped and position 4 is white. Both branches set a background, so a recycled holder
        // never keeps the stripe from its previous row.
        if ((position % 2) == 1) {
            holder.ll_parent.setBackgroundResource(R.drawable.bg_table_row);
        } else {
            holder.ll_parent.setBackgroundResource(R.color.white);
        }

    }
    /**
     * The "#.#" pattern keeps at most one fraction digit and drops a trailing zero. Rounding is
     * HALF_EVEN by default, so 2.25 gives "2.2" and 1.75 gives "1.8". The decimal separator comes
     * from the device's default locale.
     */
    public static String fmt(Double dbl) {
        DecimalFormat formatter = new DecimalFormat("#.#");
        return formatter.format(dbl);
    }

    /**
     * Only the list reference is replaced. The adapter sends no change notification here, so the
     * caller must refresh the RecyclerView afterwards.
     */
    public void setData(ArrayList<GetLeaveInfo> getLeaveInfoArrayList) {
        this.menuItems = getLeaveInfoArrayList;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Looks up the row's views once per holder and registers itself as the click handler for the
     * whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView tv_start_date, tv_end_date, tv_type, tv_duration, tv_status;
        LinearLayout ll_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_start_date = (TextView) itemView.findViewById(R.id.tv_annual_leaves_start_date);
            tv_end_date = (TextView) itemView.findViewById(R.id.tv_annual_leaves_end_date);
            tv_type = (TextView) itemView.findViewById(R.id.tv_annual_leaves_type);
            tv_duration = (TextView) itemView.findViewById(R.id.tv_annual_leaves_duration);
            tv_status = (TextView) itemView.findViewById(R.id.tv_annual_leaves_status);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.item_annual_leaves);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getPosition reports where the holder sits when it is clicked, which can differ
                // from the position it was bound at.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /*
    Event Interface
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        // The listener can be set or replaced at any time. A tap that arrives while it is null is
        // dropped by the check in onClick.
        this.onItemClickListener = onItemClickListener;
    }

}
