/*
 * Lists education records as rows with start date, end date, major and institute. Dates come in as
 * yyyy-MM-dd'T'HH:mm:ss text and are shown as yyyy-MM-dd, using a pair of US-locale formatters
 * created once per adapter. A date that fails to parse is logged and left blank. Row backgrounds
 * alternate between a striped drawable and white by position. Row taps are forwarded to the
 * listener from setOnItemClickListener, and setData swaps the list without notifying the
 * RecyclerView.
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
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetEducationInfo;
import com.qa.kahramaa.kahramaa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
    private final FragmentActivity mActivity;
    private ArrayList<GetEducationInfo> menuItems;
    private BasePreferenceHelper prefHelper;
    /**
     * SimpleDateFormat holds mutable state. These instances are used only inside onBindViewHolder,
     * one parse and one format per date.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Year, month and day only; the time part of the input is discarded.
     */
    private SimpleDateFormat dateFormatterOutput;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    public EducationAdapter(FragmentActivity activity, ArrayList<GetEducationInfo> arrayList) {
        this.mActivity = activity;
        this.menuItems = arrayList;
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_education, parent, false);
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // When the start date is null or empty the cell is cleared, so a recycled holder does not
        // show its earlier text.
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

        // The end date is bound when it is non-null, otherwise the cell is cleared.
        // An empty end date fails to parse and shows blank.
        if(menuItems.get(position).getTODATE()!=null){
            String formattedDate = "";
            try {
                Date d = dateFormatter.parse(menuItems.get(position).getTODATE().trim());
                formattedDate = dateFormatterOutput.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.tv_end_date.setText(formattedDate);
        } else {
            holder.tv_end_date.setText("");
        }

        // The empty-string prefix adds nothing. Major and institute are both shown trimmed of
        // surrounding whitespace.
        holder.tv_major.setText(""+menuItems.get(position).getMAJOR().trim());
        holder.tv_inst.setText(menuItems.get(position).getINSTITUTE().trim());
        // Position 1 is striped and position 0 is white. Both cases set a background, so a reused
        // row loses its earlier stripe.
        if ((position % 2) == 1) {
            holder.ll_parent.setBackgroundResource(R.drawable.bg_table_row);
        } else {
            holder.ll_parent.setBackgroundResource(R.color.white);
        }

    }

    /**
     * Swaps the list reference only. The caller must trigger a RecyclerView refresh so that
     * getItemCount and the binds see the new list.
     */
    public void setData(ArrayList<GetEducationInfo> getEducationInfoArrayList) {
        this.menuItems = getEducationInfoArrayList;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Looks up the four text views and the row layout of item_education once per holder, and
     * registers the holder for taps on the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView tv_start_date, tv_end_date, tv_major, tv_inst;
        LinearLayout ll_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_start_date = (TextView) itemView.findViewById(R.id.tv_education_start_date);
            tv_end_date = (TextView) itemView.findViewById(R.id.tv_education_end_date);
            tv_major = (TextView) itemView.findViewById(R.id.tv_education_major);
            tv_inst = (TextView) itemView.findViewById(R.id.tv_education_inst);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.item_education);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getPosition is read at tap time, so it reflects where the row currently sits.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /*
    Event Interface
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        // The listener may be set at any time. Taps made while it is null are dropped.
        this.onItemClickListener = onItemClickListener;
    }

}
