/*
 * Shows fee and fine rows in a RecyclerView. Each row gives an electricity number, an amount or
 * "--", a checkbox that mirrors the item's check flag, and an arrow chosen by the app language.
 * The caller supplies the list through the constructor or setData, and onBindViewHolder reads it
 * by position. Taps on a row's detail area or checkbox go, with the row position, to the listener
 * set through setOnItemClickListener. Building an adapter also resets the class-wide
 * selectedItemsList and writes a marker into the static FeesAndFinesListFragment.fragmentName,
 * which other classes can read.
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
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanFeeNFine;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.FeesAndFinesBillsWebResponse;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.FeesAndFinesListFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.FinesListFragment;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.List;

public class FeesAndFinesRecycleViewAdapter extends RecyclerView.Adapter<FeesAndFinesRecycleViewAdapter.ViewHolder> {

    int billamount = 0;
    AnyTextView tv_amount;
    String tab;
    private final FragmentActivity mActivity;
    /**
     * Rows are read from this list by position; the constructor stores the caller's list without
     * copying it.
     */
    private List<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> menuItems;
    ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> feesAndFinesInfo;
    ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> items;
    String billTyp;
    Drawable img, img2;
    List<BeanFeeNFine.SelectedFeesOrFinesList> processDetails;
    /**
     * Static, so every instance shares one list, and each constructor call replaces it with a new
     * empty one.
     */
    public static ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> selectedItemsList;
    private BasePreferenceHelper prefHelper;
    /**
     * Set through setOnItemClickListener; while it is null, row clicks do nothing.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    LinearLayout ll_pay;

    /**
     * Both arrow drawables are loaded once here, so binding only swaps references. The tab decides
     * which fragment's static list onBindViewHolder reads.
     */
    public FeesAndFinesRecycleViewAdapter(FragmentActivity mActivity, List<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> feeFineList, String billType, AnyTextView tv_amount, String tab) {
        this.mActivity = mActivity;
        this.menuItems = feeFineList;
        this.billTyp = billType;
        img = mActivity.getResources().getDrawable(R.drawable.arrow_bills);
        img2 = mActivity.getResources().getDrawable(R.drawable.arrow_bills2);
        selectedItemsList = new ArrayList<>();
        this.tv_amount = tv_amount;
        this.ll_pay = ll_pay;
        this.tab = tab;
        // FinesRecycleViewAdapter writes "fineAdapter" into the same static field, so whichever
        // adapter was built last decides its value.
        FeesAndFinesListFragment.fragmentName = "feeAndFineAdapter";

        processDetails = new ArrayList<>();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outstanding_bills, parent, false);
        // onBindViewHolder reads prefHelper, so binding relies on RecyclerView creating a holder
        // before it binds one.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.bill_type_title.setText(mActivity.getString(R.string.electno));
        holder.tv_electric_no.setText(menuItems.get(position).getElecNumber());
        // Both branches set the checkbox because holders are reused. Without the false branch, a
        // recycled row would keep the previous item's tick.
        if (menuItems.get(position).getCheck() == false) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }

        // Only the exact string "0" becomes "--"; values such as "0.00" or "150.5" are shown as
        // given.
        if (!"0".equals(menuItems.get(position).getAmount())) {
            holder.tv_amount.setText("" + menuItems.get(position).getAmount());
        } else
            holder.tv_amount.setText("--");
        holder.tv_amount_lbl.setVisibility(View.VISIBLE);


        // The language is compared ignoring case; any value other than "en" gets the second arrow
        // drawable.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            holder.arrow.setImageDrawable(img);
        } else {
            holder.arrow.setImageDrawable(img2);
        }

        // For a tab other than "FE" or "FN", items keeps whatever value it had before.
        if (tab.equalsIgnoreCase("FE")) {
            items = FeesAndFinesListFragment.feesAndFinesInfo;
        } else if (tab.equalsIgnoreCase("FN")) {
            items = FinesListFragment.finesInfo;

        }

    }

    /**
     * Scales by 10^places, rounds half up to a long, then divides back. For example,
     * round(3.14159, 2) goes 314.159, then 314, then 3.14. Negative places throw
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * The raw cast throws ClassCastException unless newData is an ArrayList or null.
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void setData(List<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> newData) {
        menuItems = (ArrayList) newData;
        notifyDataSetChanged();
    }


    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // menuItems must be non-null here, or the count throws.
        return menuItems.size();
    }


    // inner class for view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout ll_detail;
        TextView tv_year, tv_month, bill_type_title, tv_electric_no, tv_amount, tv_amount_lbl, tv_location, tv_exempted, tv_consum;
        CheckBox checkBox;
        ImageView arrow;

        public ViewHolder(View itemView) {
            super(itemView);


            ll_detail = (LinearLayout) itemView.findViewById(com.qa.kahramaa.kahramaa.R.id.ll_detail_outstanding);
            tv_year = (TextView) itemView.findViewById(com.qa.kahramaa.kahramaa.R.id.tv_year);
            tv_month = (TextView) itemView.findViewById(com.qa.kahramaa.kahramaa.R.id.tv_month);
            bill_type_title = (TextView) itemView.findViewById(com.qa.kahramaa.kahramaa.R.id.bill_type_title);
            tv_electric_no = (TextView) itemView.findViewById(com.qa.kahramaa.kahramaa.R.id.tv_electric_no);
            tv_amount = (TextView) itemView.findViewById(com.qa.kahramaa.kahramaa.R.id.tv_amount_outstanding);
            tv_amount_lbl = (TextView) itemView.findViewById(com.qa.kahramaa.kahramaa.R.id.tv_amount_lbl);
            tv_location = (TextView) itemView.findViewById(com.qa.kahramaa.kahramaa.R.id.tv_location);
            tv_exempted = (TextView) itemView.findViewById(com.qa.kahramaa.kahramaa.R.id.tv_exempted);
            tv_consum = (TextView) itemView.findViewById(com.qa.kahramaa.kahramaa.R.id.tv_consum);

            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            arrow = (ImageView) itemView.findViewById(com.qa.kahramaa.kahramaa.R.id.arrow);

            // The detail area and the checkbox share one handler, so the listener tells them apart
            // by the view it receives.
            ll_detail.setOnClickListener(this);
            checkBox.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getPosition is read when the click happens, so it reflects the holder's position
                // at that moment.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    //interface for click listener
    public interface OnItemClickListener {
        /**
         * setOnItemClickListener takes the Base.interfaces listener type, not this nested
         * interface.
         */
        public void onItemClick(View view, int position);
    }
}
