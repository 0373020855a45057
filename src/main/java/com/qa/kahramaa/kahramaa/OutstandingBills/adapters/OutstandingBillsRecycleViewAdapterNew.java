/*
 * Binds outstanding-bill records held inside a whole PostOutstandingBillsWebResponse to rows of
 * the item_outstanding_bills layout. Every read goes through menuItems.getData(), so that list
 * must be non-null for counting and binding. onCreateViewHolder inflates a row and creates the
 * preference helper used for the language check. onBindViewHolder sets the number label, checkbox,
 * amount and arrow for one position. Taps go to the listener from setOnItemClickListener with the
 * adapter position, and setData replaces the response and redraws all rows.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingBillsWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.text.NumberFormat;
import java.util.Locale;

public class OutstandingBillsRecycleViewAdapterNew extends RecyclerView.Adapter<OutstandingBillsRecycleViewAdapterNew.ViewHolder> {

    private PostOutstandingBillsWebResponse menuItems;
    private final FragmentActivity mActivity;
    /**
     * Typed as the shared Base listener interface rather than the nested one below; while it is
     * null, clicks are ignored.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private BasePreferenceHelper prefHelper;
    String billTyp;
    Drawable img, img2;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OutstandingBillsRecycleViewAdapterNew(FragmentActivity activity, PostOutstandingBillsWebResponse items, String billTyp) {
        mActivity = activity;
        menuItems = items;
        this.billTyp = billTyp;
        img = activity.getResources().getDrawable(R.drawable.arrow_bills);
        img2 = mActivity.getResources().getDrawable(R.drawable.arrow_bills2);
    }

    @Override
    public OutstandingBillsRecycleViewAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outstanding_bills, parent, false);
        // prefHelper becomes non-null only here; RecyclerView creates a holder before binding, so
        // onBindViewHolder can read the language from it.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(OutstandingBillsRecycleViewAdapterNew.ViewHolder holder, final int position) {

        // The comparison ignores case; every other type, including the Final and Deposit tags,
        // shows the parent number. billTyp must be non-null.
        if (billTyp.equalsIgnoreCase("Service Connection")) {
            holder.bill_type_title.setText(mActivity.getString(R.string.innumber));
            holder.tv_electric_no.setText(menuItems.getData().get(position).getINNumber());
        } else {
            holder.bill_type_title.setText(mActivity.getString(R.string.electno));

            holder.tv_electric_no.setText(menuItems.getData().get(position).getParentNumber());

        }





            // Checked state is set on every bind from the item's check flag, as holders are
            // recycled; a null flag shows unchecked. A null paid value leaves the previous
            // alpha and enabled state in place.
            holder.checkBox.setChecked(Boolean.TRUE.equals(menuItems.getData().get(position).getCheck()));
            if (menuItems.getData().get(position).getPaid() != null) {

                // Paid bills stay visible but cannot be selected
                if (menuItems.getData().get(position).getPaid().equalsIgnoreCase("True")) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setAlpha(0.4f);
                    // Overrides the check flag set above, so a paid bill never appears selected;
                    // this must stay after that step.
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setEnabled(false);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setAlpha(1.0f);
                    holder.checkBox.setEnabled(true);
                }

            }


            if (menuItems.getData().get(position).getTotalAmount() != 0) {


                // Rounded to two places, then given US grouping: 987.654 becomes 98765.4, rounds
                // to 98765, divides back to 987.65 and shows as "987.65"; trailing zeros are not
                // padded.
                double twoDecimals = round(menuItems.getData().get(position).getTotalAmount(), 2);
                NumberFormat formater = NumberFormat.getNumberInstance(Locale.US);
                String twoDecimalsStr = formater.format(twoDecimals);
                holder.tv_amount.setText("" + twoDecimalsStr);
            } else {
                // A zero total shows "--" here, where the list-based adapter shows "0".
                holder.tv_amount.setText("--");
            }

            holder.tv_amount_lbl.setVisibility(View.VISIBLE);

            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                holder.arrow.setImageDrawable(img);
            } else {
                holder.arrow.setImageDrawable(img2);
            }


    }

    /**
     * Scales by 10^places, rounds half up and scales back; for example, 0.126 gives 12.6, then 13,
     * then 0.13. A negative places value throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Maps a 1-based month string to a short name, "3" giving "Mar" in English or the third Arabic
     * entry otherwise, and null or blank input gives "--". Non-numeric input or a month outside 1
     * to 12 throws.
     */
    private String getMonthName(String mnth) {

        if (mnth == null || mnth.trim().isEmpty())
            return "--";
        int month = Integer.parseInt(mnth);
        String[] months_English = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        String[] months_Arabic = {"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};


        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            return months_English[month - 1];
        } else {
            return months_Arabic[month - 1];
        }


    }

    public void setData(PostOutstandingBillsWebResponse items) {
        // The response is stored as given; notifyDataSetChanged rebinds every row, and
        // getItemCount reads the new data list's size.
        this.menuItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return menuItems.getData().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_year, tv_month, bill_type_title, tv_electric_no, tv_amount, tv_amount_lbl, tv_location, tv_exempted, tv_consum;
        LinearLayout ll_detail;

        CheckBox checkBox;
        ImageView arrow;


        public ViewHolder(View itemView) {
            super(itemView);

            ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail_outstanding);
            tv_year = (TextView) itemView.findViewById(R.id.tv_year);
            tv_month = (TextView) itemView.findViewById(R.id.tv_month);
            bill_type_title = (TextView) itemView.findViewById(R.id.bill_type_title);
            tv_electric_no = (TextView) itemView.findViewById(R.id.tv_electric_no);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount_outstanding);
            tv_amount_lbl = (TextView) itemView.findViewById(R.id.tv_amount_lbl);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);
            tv_exempted = (TextView) itemView.findViewById(R.id.tv_exempted);
            tv_consum = (TextView) itemView.findViewById(R.id.tv_consum);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);

            // The listener receives the clicked view to tell a detail tap from a checkbox tap.
            // Since the check flag is not changed here, the listener must update it or the box
            // reverts on rebind.
            ll_detail.setOnClickListener(this);
            checkBox.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }


}
