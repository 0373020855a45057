/*
 * Binds the pay slip summary list, one row per SalaryInfoDetail, and picks one of three row styles
 * by comparing each title with the entitlements and deductions strings. Amount rows round the
 * parsed value to two places and format it with US digit grouping after the QR string. Typefaces
 * are loaded once and shared by all rows, and a tap anywhere on a row goes to the optional
 * listener with its position.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.adapters;

import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.SalaryInfoDetail;
import com.qa.kahramaa.kahramaa.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Summary list. Rows titled with the entitlements or deductions string are yellow-boxed headings
 * showing the value as given, and all other rows are QR amounts (a value that is not a number
 * is shown as given).
 */
public class PaySlipRecycleViewAdapter extends RecyclerView.Adapter<PaySlipRecycleViewAdapter.ViewHolder> {
    // Declare Variables

    private BasePreferenceHelper prefHelper;
    /**
     * Held by reference, so the row count and each bound row come straight from this list.
     */
    private List<SalaryInfoDetail> menuItems;
    private final FragmentActivity mActivity;
    /**
     * typeBold is used for heading rows, and typeRegular, which is loaded from the light font
     * file, is used for amount rows.
     */
    Typeface typeBold, typeRegular;

    // Listener that receives the clicked view and its position
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    /**
     * Taps are ignored while no listener is set.
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public PaySlipRecycleViewAdapter(FragmentActivity activity, List<SalaryInfoDetail> menuItems) {
        this.mActivity = activity;
        this.menuItems = menuItems;
        typeBold = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Myriad-Pro-Semibold.ttf");
        typeRegular = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Myriad-Pro-Light.ttf");

    }


    @Override
    public PaySlipRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {


        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_payslip_list, parent, false);

        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        ViewHolder mvh = new ViewHolder(itemLayoutView);
        return mvh;
    }


    /**
     * setBackground, which the heading branches use, exists from API level 16, and this annotation
     * marks the method as written for that level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final PaySlipRecycleViewAdapter.ViewHolder viewHolder, final int position) {


        // The displayed title is trimmed, but both comparisons below use the stored title.
        viewHolder.tv_title.setText(menuItems.get(position).getTitle().trim());
        // The match ignores case, and a heading row shows its value unparsed, boxed and bold in
        // both cells.
        if (menuItems.get(position).getTitle().equalsIgnoreCase(mActivity.getResources().getString(R.string.entitlements))) {
            viewHolder.tv_value.setText(menuItems.get(position).getValue());

            viewHolder.tv_title.setBackground(mActivity.getResources().getDrawable(R.drawable.box_border_yellow));
            viewHolder.tv_value.setBackground(mActivity.getResources().getDrawable(R.drawable.box_border_yellow));

            viewHolder.tv_title.setGravity(Gravity.CENTER);
            viewHolder.tv_value.setGravity(Gravity.CENTER);

            viewHolder.tv_title.setTypeface(typeBold);
            viewHolder.tv_value.setTypeface(typeBold);
        }

        else if (menuItems.get(position).getTitle().equalsIgnoreCase(mActivity.getResources().getString(R.string.deductions))){

            viewHolder.tv_value.setText(menuItems.get(position).getValue());
            viewHolder.tv_title.setBackground(mActivity.getResources().getDrawable(R.drawable.box_border_yellow));
            viewHolder.tv_value.setBackground(mActivity.getResources().getDrawable(R.drawable.box_border_yellow));

            viewHolder.tv_title.setGravity(Gravity.CENTER);
            viewHolder.tv_value.setGravity(Gravity.CENTER);

            viewHolder.tv_title.setTypeface(typeBold);
            viewHolder.tv_value.setTypeface(typeBold);

        }

        else {

            // Numeric text shows as a QR amount. An empty or non-numeric value does not parse and
            // is shown as given.
            try {
                // For example, "1234.567" rounds to 1234.57 and shows as "1,234.57". "1200" shows
                // as "1,200" because the number format drops a zero fraction, and "12.5" stays
                // "12.5".
                double dNum = round(Double.parseDouble(menuItems.get(position).getValue()), 2);

                String parseNum = NumberFormat.getNumberInstance(Locale.US).format(dNum);
                viewHolder.tv_value.setText(mActivity.getString(R.string.qr) + " " + parseNum);
            } catch (NumberFormatException e) {
                viewHolder.tv_value.setText(menuItems.get(position).getValue());
            }
            // Amount rows reset background, gravity and font because a recycled view may have
            // shown a heading.
            viewHolder.tv_title.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            viewHolder.tv_value.setBackgroundColor(mActivity.getResources().getColor(R.color.white));

            viewHolder.tv_title.setGravity(Gravity.CENTER);
            viewHolder.tv_value.setGravity(Gravity.CENTER);

            viewHolder.tv_title.setTypeface(typeRegular);
            viewHolder.tv_value.setTypeface(typeRegular);
        }
    }


    /**
     * Multiplies by 10 to the power places, rounds half up to a long and scales back:
     * round(12.3456, 2) goes through 1234.56 and 1235 to 12.35. Negative places throw, and
     * Math.round clamps a scaled value outside the long range.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override

    public int getItemCount() {
        // A null list throws here.
        return menuItems.size();
    }


    // Your Holder With View Declarations
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AnyTextView tv_title;
        AnyTextView tv_value;


        public ViewHolder(View convertView) {
            super(convertView);

            // Both ids must exist in item_row_payslip_list, because a missing one leaves the field
            // null and binding would throw.
            tv_title = (AnyTextView) convertView.findViewById(R.id.tv_title_name);
            tv_value = (AnyTextView) convertView.findViewById(R.id.tv_value_name);
            convertView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, not when the row was bound.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    // Callback for clicks on an item view
    public interface OnItemClickListener {
        void onItemClick(View v, int Position);
    }
}
