/*
 * Binds outstanding service-connection bills to RecyclerView rows, one row per entry in the list.
 * The constructor stores the list, bill type and activity, and loads both arrow drawables once.
 * onCreateViewHolder inflates each row and builds the preference helper that onBindViewHolder
 * later reads for the language. Each bind fills in the IN number, check state, paid state, rounded
 * amount and arrow for one position. ViewHolder passes clicks on the detail area or check box to
 * the listener set through setOnItemClickListener, and setData replaces the list and redraws every
 * row.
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
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingSCBillsWebresponse;
import com.qa.kahramaa.kahramaa.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OutstandingBillsSCRecycleViewAdapter extends RecyclerView.Adapter<OutstandingBillsSCRecycleViewAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    String billTyp;
    /**
     * img is the arrow used when the app language is "en"; img2 below is used for every other
     * language.
     */
    Drawable img;
    Drawable img2;

    /**
     * Receives clicks from every row; while it is null, clicks are ignored.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    /**
     * Assigned in onCreateViewHolder, so it is null until the first row is created;
     * onBindViewHolder and getMonthName depend on that order.
     */
    private BasePreferenceHelper prefHelper;

    private List<PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo> menuItems;

    public OutstandingBillsSCRecycleViewAdapter(FragmentActivity activity, List<PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo> items, String billType) {
        mActivity = activity;
        menuItems = items;
        billTyp = billType;
        // Both drawables are loaded once here and shared by all rows, so no bind needs to fetch
        // them again.
        img = activity.getResources().getDrawable(R.drawable.arrow_bills);
        img2 = activity.getResources().getDrawable(R.drawable.arrow_bills2);

    }

    @Override
    public OutstandingBillsSCRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_outstandingbills_serviceconn, parent, false);

        // A new helper is built for each created row; binds use whichever was made last.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());

        return new OutstandingBillsSCRecycleViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OutstandingBillsSCRecycleViewAdapter.ViewHolder holder, int position) {

        // Title and IN number are set only when the bill type is "Service Connection", ignoring
        // case; for other types the row keeps what the layout or a recycled row already held.
        if (billTyp.equalsIgnoreCase("Service Connection")) {
            holder.bill_type_title.setText(mActivity.getString(R.string.innumber));
            holder.tv_electric_no.setText(menuItems.get(position).getINNumber());
        }


        // The check state is set on every bind because a recycled row still carries the previous
        // row's state.
        if (!menuItems.get(position).getCheck()) {
            holder.checkBox.setChecked(false);
        } else
            holder.checkBox.setChecked(true);

        // A paid value of "True", in any case, dims, unchecks and disables the box; any other
        // non-null value restores full opacity and enables it without changing the check; null
        // keeps the state set above. The box is hidden in both branches.
        if (menuItems.get(position).getPaid() != null) {
            if (menuItems.get(position).getPaid().equalsIgnoreCase("True")) {
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setAlpha((float) 0.4);
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);

            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setAlpha((float) 1.0);
                holder.checkBox.setEnabled(true);
            }
        }

        // Example: "1234.567" rounds to 1234.57 and is shown as "1,234.57" with US grouping; a
        // non-numeric string makes parseDouble throw NumberFormatException, and null shows "--".
        if (menuItems.get(position).getAmount() != null) {
            double roundOff = round(Double.parseDouble(menuItems.get(position).getAmount()), 2);
            String converted_amount = NumberFormat.getNumberInstance(Locale.US).format(roundOff);
            holder.tv_amount.setText("" + converted_amount);
        } else
            holder.tv_amount.setText("--");

        holder.tv_amount_lbl.setVisibility(View.VISIBLE);

        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {

            holder.arrow.setImageDrawable(img);

        } else {

            holder.arrow.setImageDrawable(img2);

        }


    }

    /**
     * Rounds by scaling up, rounding to a long, then scaling back: 7.125 with places 2 gives
     * factor 100, 712.5, 713, then 7.13. Math.round breaks ties toward positive infinity, so
     * -0.125 gives -0.12. Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Maps a month number given as text to a short name in the app language: "3" becomes index 2,
     * the third entry. Null or blank input returns "--"; non-numeric input throws
     * NumberFormatException, and a number outside 1 to 12 throws ArrayIndexOutOfBoundsException.
     */
    private String getMonthName(String billMonth) {

        if (billMonth != null && !billMonth.trim().isEmpty()) {
            int i = Integer.parseInt(billMonth);

            String monthsAr[] = {"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو",
                    "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};

            String monthsEn[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                    "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                return monthsEn[i - 1];
            } else
                return monthsAr[i - 1];
        } else {
            return "--";
        }
    }

    public void setData(List<PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo> items) {
        // The cast requires an ArrayList, so any other List implementation throws
        // ClassCastException.
        this.menuItems = (ArrayList<PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo>) items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Every row view is looked up once when the holder is created; onBindViewHolder writes only
     * the title, number, amount, label, check box and arrow.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_year, tv_month, bill_type_title, tv_electric_no, tv_amount, tv_amount_lbl, tv_location, tv_exempted, tv_consum;
        CheckBox checkBox;
        LinearLayout ll_detail;
        ImageView arrow;

        public ViewHolder(View view) {
            super(view);

            ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail_outstanding);
            tv_year = (TextView) view.findViewById(R.id.tv_year);
            tv_month = (TextView) view.findViewById(R.id.tv_month);
            bill_type_title = (TextView) view.findViewById(R.id.bill_type_title);
            tv_electric_no = (TextView) view.findViewById(R.id.tv_electric_no);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount_outstanding);
            tv_amount_lbl = (TextView) view.findViewById(R.id.tv_amount_lbl);
            tv_location = (TextView) view.findViewById(R.id.tv_location);
            tv_exempted = (TextView) view.findViewById(R.id.tv_exempted);
            tv_consum = (TextView) view.findViewById(R.id.tv_consum);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            arrow = (ImageView) view.findViewById(R.id.arrow);
            // The detail area and the check box share one onClick, so the listener tells them
            // apart by the view it receives.
            ll_detail.setOnClickListener(this);
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // getPosition returns the holder's position at click time, not the position it was
                // bound at.
                onItemClickListener.onItemClick(view, getPosition());
            }
        }
    }
}
