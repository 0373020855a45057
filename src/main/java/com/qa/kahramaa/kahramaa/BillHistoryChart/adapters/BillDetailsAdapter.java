/*
 * Binds a list of BeanBillDetails rows into item_bill_details views, one line per bill item with a
 * title, an electricity column and a water column. The language stored in the activity's
 * preference helper picks the English or the Arabic title, and both language branches otherwise
 * set the columns the same way. Rows flagged as consumption rows turn each column into a coloured
 * badge reading high or normal. Other rows print the raw column values as plain text. Row taps go
 * to a listener that callers set after construction.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanBillDetails;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

public class BillDetailsAdapter extends RecyclerView.Adapter<BillDetailsAdapter.ViewHolder> {

    /**
     * Held by reference and read at bind time, so changes to the caller's list show only after the
     * caller notifies the adapter.
     */
    private List<BeanBillDetails> billDetailses;
    String empId;
    /**
     * Null until setOnItemClickListener is called; taps made before then are ignored.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    /**
     * Supplies the language preference, resources, drawables and colours for every bind.
     */
    DockActivity dockActivity;

    public BillDetailsAdapter(DockActivity dockActivity, List<BeanBillDetails> billDetailses) {
        this.dockActivity = dockActivity;
        this.billDetailses = billDetailses;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Compared with "en" ignoring case; any other value selects the Arabic title.
        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {

            holder.tv_bill_itm.setText(billDetailses.get(position).getTitle_En());
            // A consumption row is one whose flag equals "Y" ignoring case; a null flag counts as
            // not a consumption row.
            if (("Y").equalsIgnoreCase(billDetailses.get(position).getIsConsumption())) {
                // Here the column value is a flag rather than an amount: "true" in any case gives
                // the high badge, and anything else, including null, gives the normal badge.
                if (("true").equalsIgnoreCase(billDetailses.get(position).getElectricVal())) {

                    holder.tv_bill_electric_val.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.cus_bills_list_high_border));
                    holder.tv_bill_electric_val.setText(dockActivity.getResources().getString(R.string.high));
                    holder.tv_bill_electric_val.setTextColor(ContextCompat.getColor(dockActivity, R.color.white));
                } else {

                    holder.tv_bill_electric_val.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.cus_bills_list_exempt_border));
                    holder.tv_bill_electric_val.setText(dockActivity.getResources().getString(R.string.normal));
                    holder.tv_bill_electric_val.setTextColor(ContextCompat.getColor(dockActivity, R.color.white));
                }

                if (("true").equalsIgnoreCase(billDetailses.get(position).getWaterVal())) {

                    holder.tv_bill_water_val.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.cus_bills_list_high_border));
                    holder.tv_bill_water_val.setText(dockActivity.getResources().getString(R.string.high));
                    holder.tv_bill_water_val.setTextColor(ContextCompat.getColor(dockActivity, R.color.white));

                } else {
                    holder.tv_bill_water_val.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.cus_bills_list_exempt_border));
                    holder.tv_bill_water_val.setText(dockActivity.getResources().getString(R.string.normal));
                    holder.tv_bill_water_val.setTextColor(ContextCompat.getColor(dockActivity, R.color.white));
                }
            } else {

                // Clearing the backgrounds stops a holder that earlier showed a badge from keeping
                // the badge drawable behind plain text.
                holder.tv_bill_electric_val.setBackground(null);
                holder.tv_bill_water_val.setBackground(null);

                holder.tv_bill_electric_val.setTextColor(ContextCompat.getColor(dockActivity, R.color.black));
                holder.tv_bill_water_val.setText(billDetailses.get(position).getWaterVal());
                holder.tv_bill_electric_val.setText(billDetailses.get(position).getElectricVal());
                holder.tv_bill_water_val.setText(billDetailses.get(position).getWaterVal());

            }
        } else {

            // Any language other than "en" shows the Arabic title and then follows the same column
            // rules as the English branch.
            holder.tv_bill_itm.setText(billDetailses.get(position).getTitle_Ar());

            if (("Y").equalsIgnoreCase(billDetailses.get(position).getIsConsumption())) {
                if (("true").equalsIgnoreCase(billDetailses.get(position).getElectricVal())) {

                    holder.tv_bill_electric_val.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.cus_bills_list_high_border));
                    holder.tv_bill_electric_val.setText(dockActivity.getResources().getString(R.string.high));
                    holder.tv_bill_electric_val.setTextColor(ContextCompat.getColor(dockActivity, R.color.white));
                } else {

                    holder.tv_bill_electric_val.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.cus_bills_list_exempt_border));
                    holder.tv_bill_electric_val.setText(dockActivity.getResources().getString(R.string.normal));
                    holder.tv_bill_electric_val.setTextColor(ContextCompat.getColor(dockActivity, R.color.white));
                }

                if (("true").equalsIgnoreCase(billDetailses.get(position).getWaterVal())) {

                    holder.tv_bill_water_val.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.cus_bills_list_high_border));
                    holder.tv_bill_water_val.setText(dockActivity.getResources().getString(R.string.high));
                    holder.tv_bill_water_val.setTextColor(ContextCompat.getColor(dockActivity, R.color.white));

                } else {
                    holder.tv_bill_water_val.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.cus_bills_list_exempt_border));
                    holder.tv_bill_water_val.setText(dockActivity.getResources().getString(R.string.normal));
                    holder.tv_bill_water_val.setTextColor(ContextCompat.getColor(dockActivity, R.color.white));
                }

            } else {
                holder.tv_bill_electric_val.setBackground(null);
                holder.tv_bill_water_val.setBackground(null);

                holder.tv_bill_electric_val.setTextColor(ContextCompat.getColor(dockActivity, R.color.black));
                holder.tv_bill_water_val.setText(billDetailses.get(position).getWaterVal());
                holder.tv_bill_electric_val.setText(billDetailses.get(position).getElectricVal());
                holder.tv_bill_water_val.setText(billDetailses.get(position).getWaterVal());

            }
        }


    }

    /**
     * Rounds half up to the given number of decimal places by scaling, rounding to a long and
     * scaling back. For example, round(12.3456, 2) scales to 1234.56, rounds to 1235 and returns
     * 12.35. A negative place count throws IllegalArgumentException, and a scaled value beyond the
     * long range clamps, because Math.round clamps.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView pools holders per
     * position instead of sharing them across rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The row count always equals the current size of the list given to the constructor.
     */
    @Override
    public int getItemCount() {
        return billDetailses.size();
    }

    /**
     * Looks up the row's views once per inflation and forwards whole-row taps to the adapter's
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_bill_itm, tv_bill_water_val, tv_bill_electric_val;
        LinearLayout rl_holder;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_bill_itm = itemView.findViewById(R.id.tv_bill_itm);
            tv_bill_water_val = itemView.findViewById(R.id.tv_bill_water_val);
            tv_bill_electric_val = itemView.findViewById(R.id.tv_bill_electric_val);
            rl_holder = itemView.findViewById(R.id.rl_holder);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {

            // getLayoutPosition reports the position as currently laid out, which can lag the
            // adapter's data just after a change.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, this.getLayoutPosition());
            }
        }
    }


    /**
     * Declared here, but setOnItemClickListener takes the shared interface from the base
     * interfaces package instead.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }
}
