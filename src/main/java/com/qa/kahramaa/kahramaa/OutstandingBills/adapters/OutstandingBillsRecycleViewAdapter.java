/*
 * Binds outstanding-bill records from a list to rows of the item_outstanding_bills layout in a
 * RecyclerView. onCreateViewHolder inflates a row and creates the preference helper that
 * onBindViewHolder reads for the app language. onBindViewHolder fills in the number label,
 * checkbox state, formatted amount and arrow image for one position. Taps on a row's detail area
 * or checkbox go, with the adapter position, to the listener set through setOnItemClickListener,
 * and setData swaps the list and redraws every row.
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
import java.util.ArrayList;
import java.util.Locale;

public class OutstandingBillsRecycleViewAdapter extends RecyclerView.Adapter<OutstandingBillsRecycleViewAdapter.ViewHolder> {
    private java.util.List<PostOutstandingBillsWebResponse.OutstandingBillInfo> menuItems;
    private final FragmentActivity mActivity;
    /**
     * Typed as the shared listener interface from the Base package, not the nested one declared
     * below; while it is null, clicks are ignored.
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

    public OutstandingBillsRecycleViewAdapter(FragmentActivity activity, java.util.List<PostOutstandingBillsWebResponse.OutstandingBillInfo> items, String billTyp) {
        mActivity = activity;
        menuItems = items;
        this.billTyp = billTyp;
        img = activity.getResources().getDrawable(R.drawable.arrow_bills);
        img2 = mActivity.getResources().getDrawable(R.drawable.arrow_bills2);
    }

    @Override
    public OutstandingBillsRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outstanding_bills, parent, false);
        // Created here rather than in the constructor, so prefHelper is non-null only once a
        // holder exists; RecyclerView creates a holder before binding it, so onBindViewHolder can
        // rely on it.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(OutstandingBillsRecycleViewAdapter.ViewHolder holder, final int position) {

        // The comparison ignores case, so "service connection" also selects the IN number; any
        // other type, including the Final and Deposit tags, shows the parent number. billTyp must
        // be non-null.
        if (billTyp.equalsIgnoreCase("Service Connection")) {
            holder.bill_type_title.setText(mActivity.getString(R.string.innumber));
            holder.tv_electric_no.setText(menuItems.get(position).getINNumber());
        } else {
            holder.bill_type_title.setText(mActivity.getString(R.string.electno));

            holder.tv_electric_no.setText(menuItems.get(position).getParentNumber());

        }


        if (!(menuItems.get(position).getCheck())) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }

        // When paid is null, the checkbox is reset to full alpha and enabled, like an unpaid bill.
        if (menuItems.get(position).getPaid() != null) {

            // Paid bills stay visible but cannot be selected
            if (menuItems.get(position).getPaid().equalsIgnoreCase("True")) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setAlpha(0.4f);
                // This overrides the check flag applied above, so a paid bill never shows as
                // selected even when its flag is true; the order of the two steps matters.
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setAlpha(1.0f);
                holder.checkBox.setEnabled(true);
            }

        } else {
            holder.checkBox.setAlpha(1.0f);
            holder.checkBox.setEnabled(true);
        }


        if (menuItems.get(position).getTotalAmount() != 0) {


            // Rounded to two places, then formatted with US grouping: 12345.678 becomes 1234567.8,
            // rounds to 1234568, divides back to 12345.68 and shows as "12,345.68". Locale.US
            // keeps the comma and dot whatever the app language, and trailing zeros are not
            // padded, so 5.5 shows as "5.5".
            double twoDecimals = round(menuItems.get(position).getTotalAmount(), 2);
            NumberFormat formater = NumberFormat.getNumberInstance(Locale.US);
            String twoDecimalsStr = formater.format(twoDecimals);
            holder.tv_amount.setText("" + twoDecimalsStr);
        } else {
            // A total of exactly zero shows "0" without going through the formatter.
            holder.tv_amount.setText("0");
        }

        holder.tv_amount_lbl.setVisibility(View.VISIBLE);

        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            holder.arrow.setImageDrawable(img);
        } else {
            holder.arrow.setImageDrawable(img2);
        }


    }

    /**
     * Scales by 10^places, rounds half up with Math.round and scales back; for example, 12.3456
     * gives 1234.56, then 1235, then 12.35. A negative places value throws, and binary floating
     * point can make a value ending in 5 round down.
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
     * Turns a 1-based month string into a short name: "3" gives "Mar" in English, otherwise the
     * third entry of the Arabic array. Null or blank input gives "--", non-numeric input throws
     * NumberFormatException and a number outside 1 to 12 throws ArrayIndexOutOfBoundsException.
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

    public void setData(java.util.List<PostOutstandingBillsWebResponse.OutstandingBillInfo> items) {
        // The raw cast means a List that is not an ArrayList throws ClassCastException;
        // notifyDataSetChanged then rebinds all rows.
        this.menuItems = (ArrayList) items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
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

            // Both views report to the same handler, which passes the clicked view so the listener
            // can tell them apart. The adapter never changes an item's check flag itself, so the
            // listener must update it or the box reverts on rebind.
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
