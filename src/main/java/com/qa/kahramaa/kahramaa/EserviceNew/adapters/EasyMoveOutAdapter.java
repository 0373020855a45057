/*
 * Lists electricity connections for a move-out request as checkable rows, each showing the
 * connection number, premise type, area and estimated electricity and water consumption. The
 * checked state lives in each BeanEMoveElectricityList item, so binding reads it and a checkbox
 * click writes it back, recolours the row and reports the change through
 * OnItemClickListener.onItemChecked. Row taps go to onItemClick instead. getFilter hands out a
 * single EMoveOutFilter built over the adapter's list and the adapter itself.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackEasyMoveOut;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEMoveElectricityList;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EMoveOutFilter;
import com.qa.kahramaa.kahramaa.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class EasyMoveOutAdapter extends RecyclerView.Adapter<EasyMoveOutAdapter.ViewHolder> implements Filterable{
    DockActivity dockActivity;
    /**
     * Read by getItemCount and every bind, so whatever list this field holds decides which rows
     * are shown.
     */
    public  List<BeanEMoveElectricityList> beanEMoveElectricityLists;
    OnItemClickListener onItemClickListener;
    EMoveOutFilter filter;
    ICallbackEasyMoveOut mListener;

    public EasyMoveOutAdapter(DockActivity dockActivity, List<BeanEMoveElectricityList> beanEMoveElectricityLists) {
        this.dockActivity = dockActivity;
        this.beanEMoveElectricityLists = beanEMoveElectricityLists;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.easy_m_out_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //set the data
        holder.tv_parent_number.setText(beanEMoveElectricityLists.get(position).getElectricityNo());
        holder.tv_est_final_bill.setText(beanEMoveElectricityLists.get(position).getPremiseType());
        holder.tv_val_est_final_bill.setText(beanEMoveElectricityLists.get(position).getArea());
        // The consumption value is turned into a double and formatted by getValue, so a value of
        // 12 shows as ": 12" and 12.5 as ": 12.50".
        holder.tv_val_est_el_consumption.setText(": "+getValue(Double.valueOf(beanEMoveElectricityLists.get(position).getEstimatedConsumptionEl())));
        holder.tv_val_est_wa_consumption.setText(": "+getValue(Double.valueOf(beanEMoveElectricityLists.get(position).getEstimatedConsumptionWt())));
        // Checkbox and background are set in both branches because holders are recycled; otherwise
        // a reused row would keep the check state and colour of the item it showed before.
        if(beanEMoveElectricityLists.get(position).isCheck()){
            holder.checkBox.setChecked(true);
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.list_pressed_color));
        }else{
            holder.checkBox.setChecked(false);
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.white));
        }


        // A new listener is attached on every bind, replacing the one from the holder's previous
        // item; it captures the position given to this bind.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = ((CheckBox) view);
                // By the time onClick runs the CheckBox has already toggled, so isChecked is the
                // new state that gets stored in the item.
                if(checkBox.isChecked()){
                    beanEMoveElectricityLists.get(position).setCheck(true);
                    holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.list_pressed_color));
                }else{
                    beanEMoveElectricityLists.get(position).setCheck(false);
                    holder.parentLayout.setBackgroundColor(ContextCompat.getColor(dockActivity, R.color.white));
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemChecked(position, checkBox.isChecked());
                }
            }
        });
    }

    @Override
    public Filter getFilter() {
        // Built on the first call and the same instance returned afterwards, using the list held
        // at that moment.
        if(filter == null){
            filter = new EMoveOutFilter(beanEMoveElectricityLists, this);
        }
        return filter;
    }

    /**
     * Scales by 10^places, rounds to the nearest whole number and scales back: round(1.25, 1)
     * gives 12.5, rounded to 13, returned as 1.3. Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public void setOnSubmitActionListener(ICallbackEasyMoveOut mListener){
        this.mListener = mListener;
    }


    @Override
    public int getItemCount()
    {
        return beanEMoveElectricityLists.size();
    }

    /**
     * View holder for one electricity row
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         AnyTextView tv_parent_number, tv_est_final_bill,  tv_val_est_el_consumption, tv_val_est_wa_consumption, tv_val_est_final_bill;
         ImageView forward;
        RelativeLayout parentLayout;
         CheckBox checkBox;


        public ViewHolder(View view) {
            super(view);
            tv_est_final_bill =  view.findViewById(R.id.tv_est_final_bill);
            tv_parent_number =  view.findViewById(R.id.tv_parent_number);
            tv_val_est_el_consumption =  view.findViewById(R.id.tv_val_est_el_consumption);
            tv_val_est_wa_consumption =  view.findViewById(R.id.tv_val_est_wa_consumption);
            tv_val_est_final_bill =  view.findViewById(R.id.tv_val_est_final_bill);

            checkBox =  view.findViewById(R.id.checkBox);
            parentLayout =  view.findViewById(R.id.parentLayout);
            forward =  view.findViewById(R.id.forward);
            parentLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Uses the layout position at click time and does nothing until a listener is set.
                onItemClickListener.onItemClick(v, getLayoutPosition());
            }

        }
    }

    private String getValue(double value) {
        try {
            // US symbols keep the decimal separator a dot whatever the device locale, which the
            // indexOf(".") below depends on.
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
            DecimalFormat df = new DecimalFormat("0.00", otherSymbols);
            String formatted = df.format(value);
            int index = formatted.indexOf(".");
            String fraction=formatted.substring(index);
            // A whole number drops its ".00" part: 7.0 formats as "7.00" and returns "7", while
            // 7.25 stays "7.25".
            if(".00".equals(fraction)){
                return formatted.substring(0,index);
            }
            return formatted;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        /**
         * Called after a checkbox click with the item's new checked state.
         */
        void onItemChecked(int position, boolean isChecked);
    }
}
