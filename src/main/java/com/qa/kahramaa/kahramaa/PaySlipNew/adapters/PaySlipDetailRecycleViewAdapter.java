/*
 * Binds pay slip detail rows into a list, one row per SalaryInfoDetail. A row whose title matches
 * the details string is drawn as a grey heading with its value shown as given. Every other row
 * parses its value as a number, cuts a zero fraction, appends the QR string and is drawn on white.
 * Fonts are loaded once in the constructor and shared by all rows, and a tap on a row goes to the
 * optional listener with that row's position.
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
import android.widget.LinearLayout;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.SalaryInfoDetail;
import com.qa.kahramaa.kahramaa.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class PaySlipDetailRecycleViewAdapter extends RecyclerView.Adapter<PaySlipDetailRecycleViewAdapter.ViewHolder> {
    // Declare Variables

    private BasePreferenceHelper prefHelper;
    /**
     * Held by reference, so the row count and every bound row read this list directly.
     */
    private List<SalaryInfoDetail> menuItems;
    private final FragmentActivity mActivity;
    /**
     * Loaded once per adapter from the app assets: typeBold comes from the semibold file and
     * typeMedium from the regular one.
     */
    Typeface typeBold, typeMedium, typeRegular;


    // Listener that receives the clicked view and its position
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    /**
     * Until this is set, or while it is null, row taps do nothing.
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public PaySlipDetailRecycleViewAdapter(FragmentActivity activity, List<SalaryInfoDetail> menuItems) {
        this.mActivity = activity;
        this.menuItems = menuItems;
        typeBold = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Myriad-Pro-Semibold.ttf");
        typeMedium = Typeface.createFromAsset(mActivity.getAssets(), "fonts/MyriadPro-Regular.otf");
        typeRegular = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Myriad-Pro-Light.ttf");

    }


    @Override
    public PaySlipDetailRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {


        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payslip_list_updated, parent, false);
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        ViewHolder mvh = new ViewHolder(itemLayoutView);
        return mvh;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final PaySlipDetailRecycleViewAdapter.ViewHolder viewHolder, final int position) {


        // Only the shown text is trimmed, while the comparison below uses the title as stored.
        viewHolder.tv_title.setText(menuItems.get(position).getTitle().trim());
        if (!menuItems.get(position).getTitle().equalsIgnoreCase(mActivity.getResources().getString(R.string.details))) {
            try {


                // A value that does not parse as a double throws here, and the catch then leaves
                // the row with whatever text and style the view already had. For example, "1500.5"
                // shows as "1500.50", and "1200" formats as "1200.00" and is cut to "1200".
                String numberString = getValue(Double.parseDouble(menuItems.get(position).getValue()));
                if (numberString != null) {
                    viewHolder.tv_value.setText(numberString + "  " + mActivity.getString(R.string.qr));
                } else {
                    viewHolder.tv_value.setText(" -- " + mActivity.getString(R.string.qr));
                }

                // Background, gravity and fonts are set on every bind because a recycled view may
                // last have shown a heading row.
                viewHolder.tv_title.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                viewHolder.tv_value.setBackgroundColor(mActivity.getResources().getColor(R.color.white));

                viewHolder.tv_title.setGravity(Gravity.START);
                viewHolder.tv_value.setGravity(Gravity.CENTER);

                viewHolder.tv_title.setTypeface(typeBold);
                viewHolder.tv_value.setTypeface(typeMedium);
                viewHolder.linearLayout.invalidate();

            } catch (Exception e) {

                e.printStackTrace();

            }

        }

        else {

            // Heading rows show the value unparsed and use the bold face for both cells.
            viewHolder.tv_value.setText(menuItems.get(position).getValue());
            viewHolder.tv_title.setBackgroundColor(mActivity.getResources().getColor(R.color.grey_cream));
            viewHolder.tv_value.setBackgroundColor(mActivity.getResources().getColor(R.color.grey_cream));


            viewHolder.tv_title.setGravity(Gravity.START);
            viewHolder.tv_value.setGravity(Gravity.CENTER);

            viewHolder.tv_title.setTypeface(typeBold);
            viewHolder.tv_value.setTypeface(typeBold);


        }
    }


    /**
     * Multiplies by 10 to the power places, rounds half up to a long and scales back, so
     * round(12.3456, 2) goes through 1234.56 and 1235 to 12.35. Negative places throw, and
     * Math.round clamps a scaled value that falls outside the long range.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * US symbols fix the decimal separator to '.', which the indexOf cut relies on. The pattern
     * gives at least one integer digit, exactly two decimals and no grouping, rounding half-even,
     * so 0.125 becomes "0.12". NaN or infinity yields no '.', so substring(-1) throws and null is
     * returned.
     */
    private String getValue(double amount) {
        try {
            // format with two decimals and drop a ".00" suffix
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
            String pattern = "0.00";
            DecimalFormat myFormatter = new DecimalFormat(pattern, otherSymbols);
            String output = myFormatter.format(amount);
            int index = output.indexOf(".");
            if (".00".equals(output.substring(index))) {
                return output.substring(0, index);
            }
            return output;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override

    public int getItemCount() {
        // A null list throws here, so the constructor must be given a list.
        return menuItems.size();
    }


    // Your Holder With View Declarations
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AnyTextView tv_title;
        AnyTextView tv_value;
        LinearLayout linearLayout;


        public ViewHolder(View convertView) {
            super(convertView);

            // The inflated layout must hold these ids, because a missing one leaves the field null
            // and the next bind would throw.
            tv_title = (AnyTextView) convertView.findViewById(R.id.tv_title_name);
            tv_value = (AnyTextView) convertView.findViewById(R.id.tv_value_name);
            linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_container);
            convertView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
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
