/*
 * Shows a list of bill history entries, one card per PostBillsWebResponse.BillDetail, with
 * location, bill number, localised month and year, the outstanding amount and a selection
 * checkbox. Each bind uses the amount, the exempted flag and the FF_EXIST flag to decide whether
 * the checkbox can be used, and shows a paid label when the amount is zero or less. A
 * BasePreferenceHelper created in onCreateViewHolder supplies the language for month names and the
 * arrow drawable. Binding therefore relies on RecyclerView creating a holder before it binds one.
 * Taps on the detail area and on the checkbox both reach one listener with the row position, and
 * setData swaps the list and refreshes every row.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.PostBillsWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BillHistoryRecylerViewAdapter extends RecyclerView.Adapter<BillHistoryRecylerViewAdapter.ViewHolder> {
    private List<PostBillsWebResponse.BillDetail> menuItems;

    private final FragmentActivity mActivity;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private BasePreferenceHelper prefHelper;

    /**
     * Both arrow drawables are loaded once in the constructor and shared by every row: img for
     * English, img2 for any other language.
     */
    Drawable img;
    Drawable img2;

    public BillHistoryRecylerViewAdapter(FragmentActivity activity, List<PostBillsWebResponse.BillDetail> items) {

        this.mActivity = activity;
        this.menuItems = items;
        img = ContextCompat.getDrawable(mActivity, R.drawable.arrow_bills);
        img2 = ContextCompat.getDrawable(mActivity, R.drawable.arrow_bills2);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_history, parent, false);
        // Recreated on each inflation; onBindViewHolder and getMonthName both read it, so it must
        // be set before the first bind.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception here, such as a non-numeric total or month, or a null exempted or
        // high-consumption flag, is printed and ends binding for that row. The row's remaining
        // views keep whatever the holder last showed.
        try {
            holder.tv_location.setText(menuItems.get(position).getLocationDesc());
            holder.tv_bill_no.setText(menuItems.get(position).getParentNumber());
            String m = menuItems.get(position).getBillMonth();
            String billmonth = getMonthName(m);
            String billyear = menuItems.get(position).getBillYear();
            holder.tv_year.setText(billyear);
            holder.tv_month.setText(billmonth);

            // The checkbox starts from the entry's stored check state, but the branches below may
            // force it back to unchecked and disabled.
            if (!menuItems.get(position).getCheck()) {
                holder.checkBox.setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
            }

            if (menuItems.get(position).getIsHighConsumption().equalsIgnoreCase("True")) {
                holder.tv_consum.setVisibility(View.VISIBLE);
            } else {
                holder.tv_consum.setVisibility(View.GONE);
            }

            // Rounds the total to two places and formats it with US grouping, so "1234.567"
            // becomes 1234.57 and shows as "1,234.57"; a missing total shows "--".
            if (menuItems.get(position).getOverallTotal() != null) {
                double val = round(Double.parseDouble(menuItems.get(position).getOverallTotal()), 2);
                String string = NumberFormat.getNumberInstance(Locale.US).format(val);
                holder.tv_amount.setText(string);
            } else {
                holder.tv_amount.setText("--");

            }

            holder.tv_amount_lbl.setVisibility(View.VISIBLE);
            String overallTotal = menuItems.get(position).getOverallTotal();
            // A missing total becomes NaN, and because NaN <= 0 is false it takes the unpaid
            // branch and keeps the "--" text.
            double amount = overallTotal != null ? Double.parseDouble(overallTotal) : Double.NaN;
            // A total of zero or less shows the paid string in green, with the amount label hidden
            // and the checkbox greyed, unchecked and disabled.
            if (amount <= 0) {
                holder.tv_amount.setText(mActivity.getString(R.string.paid));
                holder.tv_amount.setTextColor(ContextCompat.getColor(mActivity, R.color.green_discussion));
                holder.tv_amount_lbl.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setAlpha(0.4f);
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(false);
                if (menuItems.get(position).getExempted().equalsIgnoreCase("True")) {
                    holder.tv_exempted.setVisibility(View.GONE);
                    holder.exemptedView.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_exempted.setVisibility(View.GONE);
                    holder.exemptedView.setVisibility(View.GONE);

                }
            } else {
                // For an outstanding bill the checkbox stays enabled unless the bill is exempted.
                // An exempted bill stays selectable only when FF_EXIST equals "YES" ignoring case,
                // and a null or any other FF_EXIST value disables it.
                holder.tv_amount.setTextColor(mActivity.getResources().getColor(R.color.grey_bill_text));
                if (menuItems.get(position).getExempted().equalsIgnoreCase("True")) {
                    holder.tv_exempted.setVisibility(View.GONE);
                    holder.exemptedView.setVisibility(View.VISIBLE);
                    if (menuItems.get(position).getFF_EXIST() != null) {

                        if (menuItems.get(position).getFF_EXIST().equalsIgnoreCase("YES")) {
                            holder.checkBox.setVisibility(View.VISIBLE);
                            holder.checkBox.setAlpha(1f);
                            holder.checkBox.setEnabled(true);
                        } else {
                            holder.checkBox.setVisibility(View.VISIBLE);
                            holder.checkBox.setAlpha(0.4f);
                            holder.checkBox.setChecked(false);
                            holder.checkBox.setEnabled(false);

                        }
                    } else {
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setAlpha(0.4f);
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setEnabled(false);

                    }
                } else {
                    holder.tv_exempted.setVisibility(View.GONE);
                    holder.exemptedView.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setAlpha(1f);
                    holder.checkBox.setEnabled(true);
                }
            }

            // The arrow image follows the app language: img for "en", img2 for every other value.
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {

                holder.arrow.setImageDrawable(img);
            } else {

                holder.arrow.setImageDrawable(img2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds half up by scaling, rounding to a long and scaling back; round(12.3456, 2) gives
     * 12.35. Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor; //NOSONAR
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Turns a one-based month number string into a short month name in the current language; for
     * example, "3" gives "Mar" in English. A null or blank value gives "--". A non-numeric value
     * or a number outside 1 to 12 throws, and the catch in onBindViewHolder absorbs that
     * exception.
     */
    private String getMonthName(String monthNum) {
        String month = "";
        if (monthNum == null || monthNum.trim().isEmpty()) {
            month = "--";
        } else {
            int monthIndex = Integer.parseInt(monthNum);
            String[] arabic = {"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};
            String[] english = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                month = english[monthIndex - 1];
            } else {
                month = arabic[monthIndex - 1];
            }
        }
        return month;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * The cast requires an ArrayList, so any other List implementation throws ClassCastException;
     * notifyDataSetChanged then rebinds every visible row.
     */
    public void setData(List<PostBillsWebResponse.BillDetail> billDetails) {
        this.menuItems = (ArrayList<PostBillsWebResponse.BillDetail>) billDetails;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views; only the detail area and the checkbox are click targets, not the
     * whole card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout ll_detail;
        TextView tv_year, tv_month, tv_bill_no, tv_amount, tv_amount_lbl, tv_location, tv_exempted, tv_consum;
        CheckBox checkBox;
        ImageView arrow;

        RelativeLayout exemptedView;

        public ViewHolder(View itemView) {
            super(itemView);

            ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail);
            tv_year = (TextView) itemView.findViewById(R.id.tv_year);
            tv_month = (TextView) itemView.findViewById(R.id.tv_month);
            tv_bill_no = (TextView) itemView.findViewById(R.id.tv_bill_no);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_amount_lbl = (TextView) itemView.findViewById(R.id.tv_amount_lbl);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);
            tv_exempted = (TextView) itemView.findViewById(R.id.tv_exempted);
            tv_consum = (TextView) itemView.findViewById(R.id.tv_consum);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            exemptedView = (RelativeLayout) itemView.findViewById(R.id.exemptedView);

            ll_detail.setOnClickListener(this);
            checkBox.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The listener receives the clicked view, so it can tell a checkbox tap from a detail
            // tap at the same position.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, this.getPosition());
            }
        }

    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Takes the shared listener type from the base interfaces package rather than the nested
     * interface; passing null stops click forwarding.
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;

    }
}
