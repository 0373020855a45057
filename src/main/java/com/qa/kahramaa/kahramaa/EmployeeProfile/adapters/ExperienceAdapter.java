/*
 * Lists work-experience records as table rows in a RecyclerView, one row per GetExpInfo.
 * onCreateViewHolder inflates item_experience into a ViewHolder that finds four text cells and the
 * row layout. onBindViewHolder fills those cells from the record at that position, turning both
 * timestamps into year-month-day text and striping alternate rows. Taps pass from the ViewHolder
 * to the listener stored by setOnItemClickListener.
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
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetExpInfo;
import com.qa.kahramaa.kahramaa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ExperienceAdapter extends RecyclerView.Adapter<ExperienceAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private ArrayList<GetExpInfo> menuItems;
    private BasePreferenceHelper prefHelper;
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat dateFormatterOutput;

    public ExperienceAdapter(FragmentActivity activity, ArrayList<GetExpInfo> menuItems) {
        mActivity = activity;
        this.menuItems = menuItems;
        // The input pattern needs the literal T and a full time of day, while the output keeps
        // only the date, so the time is dropped on display. Locale.US keeps parsing and digits
        // independent of the device language.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_experience, parent, false);
        // Each time a holder is created, prefHelper is replaced by a new helper built on the
        // application context rather than the activity.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null or empty start date clears the cell, so a recycled row does not keep the text it
        // showed for its previous item.
        if (menuItems.get(position).getFROMDATE() != null && !menuItems.get(position).getFROMDATE().isEmpty()) {
            String string_date = "";
            try {
                // parse(String) ignores any text after the pattern, so a trailing fraction of a
                // second still parses. A value with no time part throws ParseException and leaves
                // the cell empty.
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
            // An unparseable end date ends in the catch block below and shows as an empty
            // cell.
            try {
                Date date = dateFormatter.parse(menuItems.get(position).getTODATE().trim());
                string_date =  dateFormatterOutput.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tv_end_date.setText(string_date);
        } else {
            holder.tv_end_date.setText("");
        }
        // Company and position are checked only for null, so an empty or all-space value trims to
        // an empty cell.
        if (menuItems.get(position).getCOMPANY() != null)
        {
            holder.tv_company.setText("" + menuItems.get(position).getCOMPANY().trim());

        } else {
            holder.tv_company.setText("");
        }

        if (menuItems.get(position).getPOSITIONHELD() != null)
        {
            holder.tv_position.setText(menuItems.get(position).getPOSITIONHELD().trim());
        } else {
            holder.tv_position.setText("");
        }

        // Position 0 is white, 1 striped, 2 white, and so on. Both branches set a background, so a
        // recycled row never keeps its old stripe.
        if (position % 2 == 1) {
            holder.ll_parent.setBackgroundResource(R.drawable.bg_table_row);
        } else {
            holder.ll_parent.setBackgroundResource(R.color.white);
        }

    }

    /**
     * Only swaps the list reference, which must be non-null because getItemCount calls size on it.
     * Binding reads the new list from the next call on.
     */
    public void setData(ArrayList<GetExpInfo> menuItems) {
        this.menuItems = menuItems;

    }
    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * The stored listener has the shared Base.interfaces type, not the nested interface declared
     * below.
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_start_date,tv_end_date,tv_company,tv_position;
        LinearLayout ll_parent;


        public ViewHolder(View view) {
            super(view);

            tv_start_date = (TextView) view.findViewById(R.id.tv_experience_start_date);
            tv_end_date = (TextView) view.findViewById(R.id.tv_experience_end_date);
            tv_company = (TextView) view.findViewById(R.id.tv_experience_company);
            tv_position = (TextView) view.findViewById(R.id.tv_experience_position);
            ll_parent = (LinearLayout) view.findViewById(R.id.item_experience);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Sends the tapped row view and this holder's position; with no listener set, a
                // tap does nothing.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }

    }
}
