/*
 * Lists outstanding bills per premises in a RecyclerView. Each row shows the remark, the parent
 * number, a premise-type icon, and the outstanding amount rounded to two places and formatted with
 * US grouping. It also shows an area name and arrow chosen by the app language. Data arrives
 * through the constructor or setData and is read by position during binding. The preference helper
 * is created in onCreateViewHolder and used by binding and by getMonthName, so both need a holder
 * to have been created first. Taps on the detail area or checkbox reach the listener set through
 * setOnItemClickListener, with the row position.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.adapters;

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
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanOutStandingResponse;
import com.qa.kahramaa.kahramaa.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OutstandingBillAdapter extends RecyclerView.Adapter<OutstandingBillAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    /**
     * Stored without copying; binding indexes it by position.
     */
    private List<BeanOutStandingResponse.Data> menuItems;
    /**
     * Null until setOnItemClickListener runs, and while null, taps are ignored.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    String billTyp;
    Drawable img, img2;
    private BasePreferenceHelper prefHelper;

    /**
     * Both arrow drawables are loaded once so binding only picks between them.
     */
    public OutstandingBillAdapter(FragmentActivity mActivity, List<BeanOutStandingResponse.Data> menuItems, String billType) {
        this.mActivity = mActivity;
        this.menuItems = menuItems;
        this.billTyp = billType;
        img = mActivity.getResources().getDrawable(R.drawable.arrow_bills);
        img2 = mActivity.getResources().getDrawable(R.drawable.arrow_bills2);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outstanding, parent, false);
        // Must run before any bind or getMonthName call, since both read prefHelper.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.bill_type_title.setText(menuItems.get(position).getRemark());
        holder.tv_electric_no.setText(menuItems.get(position).getParentNumber());


        // Set in both cases because holders are reused, so a recycled row cannot keep a previous
        // item's tick.
        if (menuItems.get(position).getCheck() == false) {
            holder.checkBox.setChecked(false);
        } else
            holder.checkBox.setChecked(true);


        // Matching ignores case. Any premise type other than Flat, Villa or shop, including an
        // empty string, gets the generic icon.
        if (menuItems.get(position).getPremiseTypeEn().equalsIgnoreCase("Flat"))
            holder.premise_type.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.apartment_icon));
        else if (menuItems.get(position).getPremiseTypeEn().equalsIgnoreCase("Villa"))
            holder.premise_type.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.villa_icon));
        else if (menuItems.get(position).getPremiseTypeEn().equalsIgnoreCase("shop"))
            holder.premise_type.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.shop_icon));
        else
            holder.premise_type.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.other_icon));


        // A non-null amount must parse as a double, or Double.parseDouble throws
        // NumberFormatException; a null amount shows "--".
        if (menuItems.get(position).getOutstandingAmount() != null) {
            double amount = Double.parseDouble(menuItems.get(position).getOutstandingAmount());
            amount = round(amount, 2);
            // Locale.US fixes comma grouping and a period decimal whatever the device locale. For
            // example, "1234.567" rounds to 1234.57 and shows "1,234.57", and "1500" shows
            // "1,500".
            NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
            String formatted = formatter.format(amount);
            holder.tv_amount.setText("" + formatted);

        } else {
            holder.tv_amount.setText("--");
        }
        holder.tv_amount_lbl.setVisibility(View.VISIBLE);


        // The language picks both the arrow and which area name field is displayed; only "en",
        // ignoring case, takes the English name.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            holder.arrow.setImageDrawable(img);
            holder.tv_area.setText(menuItems.get(position).getAreaNameEn());

        } else {
            holder.arrow.setImageDrawable(img2);
            holder.tv_area.setText(menuItems.get(position).getAreaNameAr());

        }



    }

    /**
     * Scales by 10^places, rounds half up to a long and scales back. For example, round(1234.567,
     * 2) goes 123456.7, then 123457, then 1234.57. Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * billMonth must hold 1 to 12. For example, "3" gives index 2, which is "Mar" in English. Null
     * or blank returns "--", a non-number throws NumberFormatException, and 0 or 13 throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getMonthName(String billMonth) {

        if (billMonth != null && !billMonth.trim().isEmpty()) {
            int i = Integer.parseInt(billMonth);
            String months[];
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                months = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

            } else {
                // Arabic month names in the same January-first order, so the i - 1 index maps
                // identically.
                months = new String[]{"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};

            }

            return months[i - 1];

        } else {
            return "--";
        }

    }

    /**
     * The raw cast throws ClassCastException unless newData is an ArrayList or null.
     * notifyDataSetChanged rebinds every row afterwards.
     */
    public void setData(List<BeanOutStandingResponse.Data> newData) {
        menuItems = (ArrayList) newData;
        notifyDataSetChanged();
    }


    // Return the size of your data set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Throws on a null list, so callers must pass a non-null list.
        return menuItems.size();
    }


    // inner class for view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout ll_detail;
        TextView tv_year, tv_month, bill_type_title, tv_electric_no, tv_amount, tv_amount_lbl, tv_location, tv_exempted, tv_consum, tv_area;
        CheckBox checkBox;
        ImageView arrow, premise_type;

        public ViewHolder(View itemView) {
            super(itemView);


            ll_detail = (LinearLayout) itemView.findViewById(R.id.ll_detail_outstanding);
            tv_year = (TextView) itemView.findViewById(R.id.tv_year);
            tv_area = (TextView) itemView.findViewById(R.id.tv_area);
            premise_type = (ImageView) itemView.findViewById(R.id.premise_type);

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

            // The detail area and the checkbox share one handler; the listener tells them apart by
            // the view passed in.
            ll_detail.setOnClickListener(this);
            checkBox.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getPosition is read at tap time, so it reflects the holder's current position.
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
         * setOnItemClickListener accepts the Base.interfaces listener, not this nested interface.
         */
        public void onItemClick(View view, int position);
    }
}
