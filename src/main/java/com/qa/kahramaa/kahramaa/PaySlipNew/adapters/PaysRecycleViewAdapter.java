/*
 * Binds the monthly pay slip list. Each row shows a month name, the year, and the total
 * deductions, total entitlements and net pay, each total parsed from text and formatted to two
 * decimals with a zero fraction dropped. The preference helper created in onCreateViewHolder
 * supplies the application language, which picks the month name table and the arrow image.
 * RecyclerView creates a holder before binding it, so the helper is set by the time
 * onBindViewHolder and getMonthName read it. setData swaps the list and redraws, and taps on a
 * row's detail area go to the optional listener.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.PaySlipInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PaysRecycleViewAdapter extends RecyclerView.Adapter<PaysRecycleViewAdapter.ViewHolder> {
    // Declare Variables

    private BasePreferenceHelper prefHelper;
    /**
     * setData replaces this list as a whole, and otherwise the count and each bind read it by
     * reference.
     */
    private List<PaySlipInfoWebResponse.PaySlipInfo> menuItems;
    private final FragmentActivity mActivity;
    /**
     * Two arrow images, loaded once in the constructor and shared by all rows.
     */
    Drawable img, img2;


    // Listener that receives the clicked view and its position
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public PaysRecycleViewAdapter(DockActivity activity, ArrayList<PaySlipInfoWebResponse.PaySlipInfo> menuItems) {
        this.mActivity = activity;
        this.menuItems = menuItems;

        img = mActivity.getResources().getDrawable(R.drawable.arrow_bills);
        img2 = mActivity.getResources().getDrawable(R.drawable.arrow_bills2);

    }


    @Override
    public PaysRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {


        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pays_updated, parent, false);

        // Rebuilt for each new holder, and onBindViewHolder and getMonthName read its language
        // setting.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        ViewHolder mvh = new ViewHolder(itemLayoutView);
        return mvh;
    }


    @Override
    public void onBindViewHolder(final PaysRecycleViewAdapter.ViewHolder viewHolder, final int position) {

        try {
            NumberFormat.getNumberInstance(Locale.US).setMinimumFractionDigits(2);
            // Fields are filled in order. If any step throws, such as a month that is not 1 to 12
            // or a total that does not parse, the catch leaves the remaining views as they were.
            String monthName = getMonthName(menuItems.get(position).getMONTH());

            viewHolder.tv_month.setText(monthName);
            viewHolder.tv_year.setText(menuItems.get(position).getYEAR());
            // For example, "2500.00" parses to 2500.0 and shows as "2500", "1875.5" shows as
            // "1875.50", and a null return shows "--".
            String numberString = getValue(Double.parseDouble(menuItems.get(position).getTOTALDEDCUTION()));
            if (numberString != null) {
                viewHolder.tv_total_deductions.setText(numberString);
            } else {
                viewHolder.tv_total_deductions.setText("--");
            }

            numberString = getValue(Double.parseDouble(menuItems.get(position).getTOTALENTITLEMENTS()));
            if (numberString != null) {
                viewHolder.tv_total_entitlement.setText(numberString);
            } else {
                viewHolder.tv_total_entitlement.setText("--");
            }

            numberString = getValue(Double.parseDouble(menuItems.get(position).getNETPAY()));
            if (numberString != null) {
                viewHolder.tv_netPay.setText(numberString);
            } else {
                viewHolder.tv_netPay.setText("--");
            }
            // Language "en", ignoring case, shows img, and any other value shows img2.
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                viewHolder.arrow.setImageDrawable(img);
            } else {
                viewHolder.arrow.setImageDrawable(img2);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * US symbols keep '.' as the separator for the indexOf cut. Pattern 0.00 means two decimals,
     * no grouping and half-even rounding, so 3.456 gives "3.46" and 7.0 gives "7". NaN or infinity
     * has no '.', so substring(-1) throws and null comes back.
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

    /**
     * Scales by 10 to the power places, rounds half up to a long and divides back, so round(7.891,
     * 2) goes through 789.1 and 789 to 7.89. Negative places throw.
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
        // Counts the current list, so after setData the count follows the new list.
        return menuItems.size();
    }


    // Your Holder With View Declarations
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView tv_year, tv_month, tv_total_entitlement, tv_total_deductions, tv_netPay;
        ImageView arrow;
        LinearLayout ll_detail;

        public ViewHolder(View convertView) {
            super(convertView);
            // Only this inner layout, not the whole row, forwards taps.
            ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            tv_year = (TextView) convertView.findViewById(R.id.tv_year);
            tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            tv_total_entitlement = (TextView) convertView.findViewById(R.id.tv_total_entitlement);
            tv_total_deductions = (TextView) convertView.findViewById(R.id.tv_total_deductions);
            tv_netPay = (TextView) convertView.findViewById(R.id.tv_netPay);
            arrow = (ImageView) convertView.findViewById(R.id.arrow);

            // Clicks on the detail row are forwarded to the listener
           ll_detail.setOnClickListener(this);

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

    /**
     * Null or blank input gives "--". Otherwise the text is parsed without trimming, so " 3"
     * throws. The number is used one-based, so "1" gives index 0, which is "Jan" in English, and
     * values outside 1 to 12 throw an index error.
     */
    private String getMonthName(String number) {
        String name = "";
        if (number != null && !number.trim().isEmpty()) {
            int index = Integer.parseInt(number);

            String[] monthNamesEng = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                    "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
            // Used for every language other than "en", and indexed the same way as the English
            // table.
            String[] monthNamesArabic = {"\u064a\u0646\u0627\u064a\u0631", "\u0641\u0628\u0631\u0627\u064a\u0631",
                    "\u0645\u0627\u0631\u0633", "\u0623\u0628\u0631\u064a\u0644", "\u0645\u0627\u064a\u0648",
                    "\u064a\u0648\u0646\u064a\u0648", "\u064a\u0648\u0644\u064a\u0648",
                    "\u0623\u063a\u0633\u0637\u0633", "\u0633\u0628\u062a\u0645\u0628\u0631",
                    "\u0623\u0643\u062a\u0648\u0628\u0631", "\u0646\u0648\u0641\u0645\u0628\u0631",
                    "\u062f\u064a\u0633\u0645\u0628\u0631"};

            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                name = monthNamesEng[index - 1];
            } else {
                name = monthNamesArabic[index - 1];
            }
        } else {
            name = "--";
        }
        return name;
    }

    /**
     * The list is cast, so it must be an ArrayList or this throws ClassCastException. It is kept
     * by reference, and notifyDataSetChanged rebinds every visible row.
     */
    public void setData(List<PaySlipInfoWebResponse.PaySlipInfo> dataList) {

        menuItems = (ArrayList<PaySlipInfoWebResponse.PaySlipInfo>) dataList;
        notifyDataSetChanged();
    }
}
