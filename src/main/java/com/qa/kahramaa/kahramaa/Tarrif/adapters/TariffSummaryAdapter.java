/*
 * Renders a flat list of tariff summary rows in three styles, chosen by each row's fromValue. If
 * fromValue matches the localised "electricity" or "water" string, the row is a section header. If
 * it matches the "from kW" or "from m3" string, it is a column header. Anything else is a tariff
 * range row. RecyclerView reuses row views, so each style either sets or resets the colours,
 * typefaces and background it touches. ViewHolder records each text view's layout colours and
 * typeface, and resetStyle uses them to restore that view.
 */
package com.qa.kahramaa.kahramaa.Tarrif.adapters;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Tarrif.beans.TariffSummaryWebResponse;

import java.util.ArrayList;

/**
 * Adapter for the tariff summary rows: section headers, column headers and tariff ranges
 */
public class TariffSummaryAdapter extends RecyclerView.Adapter<TariffSummaryAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    BasePreferenceHelper prefHelper;
    /**
     * Held by reference; the order of rows in the list is the order shown, headers included.
     */
    private ArrayList<TariffSummaryWebResponse.BeanTarrifSummaryDetail> menuItems;

    public TariffSummaryAdapter(FragmentActivity activity, ArrayList<TariffSummaryWebResponse.BeanTarrifSummaryDetail> menuList) {

        mActivity = activity;
        menuItems = menuList;
    }

    @Override
    public TariffSummaryAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Uses the same row layout and the same three text view ids as the sub-detail adapter.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tarrif_subdetails, parent, false);
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());

        return new ViewHolder(view);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final TariffSummaryAdapter.ViewHolder holder, final int position) {
        mActivity.getResources();


        // The match compares fromValue with the current locale's string, ignoring case, so header
        // rows must carry labels in the app's display language. A null fromValue throws here. For
        // a header row, fromValue goes bold light blue into the middle column, toValue into the
        // first column and tariffValue into the last, all on a grey background.
        if (menuItems.get(position).getFromValue().equalsIgnoreCase(mActivity.getString(R.string.electricity))) {
            holder.tv_tarrif_range.setTypeface(null, Typeface.BOLD);
            holder.ll_item_cell.setBackgroundColor(mActivity.getResources().getColor(R.color.light_grey1));
            holder.tv_tarrif_range.setText(menuItems.get(position).getFromValue());
            holder.tv_tarrif_range.setTextColor(mActivity.getResources().getColor(R.color.c_light_blue));
            holder.tv_layer_title.setText(menuItems.get(position).getToValue());
            holder.tv_tarrif_calc.setText(menuItems.get(position).getTariffValue());
            // A recycled column-header row may have left the first and last columns bold dark
            // grey, so both are restored. The middle column is styled explicitly.
            resetStyle(holder.tv_layer_title, holder.layerColors, holder.layerTypeface);
            resetStyle(holder.tv_tarrif_calc, holder.calcColors, holder.calcTypeface);

        } else if (menuItems.get(position).getFromValue().equalsIgnoreCase(mActivity.getString(R.string.water))) {
            // Same reset as for electricity. It is done before setting the text, but the order
            // does not matter because resetStyle changes only typeface and colour.
            resetStyle(holder.tv_layer_title, holder.layerColors, holder.layerTypeface);
            resetStyle(holder.tv_tarrif_calc, holder.calcColors, holder.calcTypeface);
            holder.tv_tarrif_range.setTypeface(null, Typeface.BOLD);
            holder.ll_item_cell.setBackgroundColor(mActivity.getResources().getColor(R.color.light_grey1));
            holder.tv_tarrif_range.setText(menuItems.get(position).getFromValue());
            holder.tv_tarrif_range.setTextColor(mActivity.getResources().getColor(R.color.c_light_blue));
            holder.tv_layer_title.setText(menuItems.get(position).getToValue());
            holder.tv_tarrif_calc.setText(menuItems.get(position).getTariffValue());

        } else if(menuItems.get(position).getFromValue().equalsIgnoreCase(mActivity.getString(R.string.fromKW)) ||
                menuItems.get(position).getFromValue().equalsIgnoreCase(mActivity.getString(R.string.fromM3))){
            // Column headers set every style explicitly: all three columns are bold dark grey on
            // white, so a recycled view needs no reset. Unlike section headers, fromValue goes
            // into the first column and toValue into the middle one.
            holder.ll_item_cell.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            holder.tv_layer_title.setText(menuItems.get(position).getFromValue());
            holder.tv_layer_title.setTypeface(null, Typeface.BOLD);
            holder.tv_layer_title.setTextColor(mActivity.getResources().getColor(R.color.dark_grey));
            holder.tv_tarrif_range.setText(menuItems.get(position).getToValue());
            holder.tv_tarrif_range.setTypeface(null, Typeface.BOLD);
            holder.tv_tarrif_range.setTextColor(mActivity.getResources().getColor(R.color.dark_grey));
            holder.tv_tarrif_calc.setText(menuItems.get(position).getTariffValue());
            holder.tv_tarrif_calc.setTypeface(null, Typeface.BOLD);
            holder.tv_tarrif_calc.setTextColor(mActivity.getResources().getColor(R.color.dark_grey));

        }else {
            // Range rows first restore all three columns to their layout style, because a recycled
            // header row may have made them bold or recoloured them.
            resetStyle(holder.tv_layer_title, holder.layerColors, holder.layerTypeface);
            resetStyle(holder.tv_tarrif_range, holder.rangeColors, holder.rangeTypeface);
            resetStyle(holder.tv_tarrif_calc, holder.calcColors, holder.calcTypeface);
            holder.ll_item_cell.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
            holder.tv_layer_title.setText(menuItems.get(position).getFromValue());
            // A toValue of "max" in any case shows the infinity string instead of the text. A null
            // toValue throws here.
            if("MAX".equals(menuItems.get(position).getToValue().toUpperCase())){
                holder.tv_tarrif_range.setText(mActivity.getString(R.string.infinity));
            }else{
                holder.tv_tarrif_range.setText(menuItems.get(position).getToValue());
            }
            // The currency string is appended after a space, so a tariffValue of "0.08" shows as
            // "0.08" followed by a space and the qar string, in light blue.
            holder.tv_tarrif_calc.setText(menuItems.get(position).getTariffValue()+" "+ mActivity.getString(R.string.qar) );
            holder.tv_tarrif_calc.setTextColor(mActivity.getResources().getColor(R.color.c_light_blue));
        }


    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Restores the ColorStateList that was captured, so colours for pressed or other states come
     * back, not just a single colour.
     */
    private void resetStyle(AnyTextView view, ColorStateList colors, Typeface typeface) {
        view.setTypeface(typeface);
        view.setTextColor(colors);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AnyTextView tv_layer_title;
        AnyTextView tv_tarrif_range;
        AnyTextView tv_tarrif_calc;
        LinearLayout ll_item_cell;
        /**
         * Captured once in the constructor, before any bind restyles the views, so these hold the
         * layout's defaults for resetStyle.
         */
        ColorStateList layerColors, rangeColors, calcColors;
        Typeface layerTypeface, rangeTypeface, calcTypeface;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_layer_title = (AnyTextView) itemView.findViewById(R.id.tarrif_layers);
            tv_tarrif_range = (AnyTextView) itemView.findViewById(R.id.tarrif_range);
            tv_tarrif_calc = (AnyTextView) itemView.findViewById(R.id.tarrif_calculation);
            ll_item_cell = (LinearLayout) itemView.findViewById(R.id.ll_item_cell);
            layerColors = tv_layer_title.getTextColors();
            rangeColors = tv_tarrif_range.getTextColors();
            calcColors = tv_tarrif_calc.getTextColors();
            layerTypeface = tv_layer_title.getTypeface();
            rangeTypeface = tv_tarrif_range.getTypeface();
            calcTypeface = tv_tarrif_calc.getTypeface();
            // The listener sits on the row container, so a tap anywhere in the row is reported,
            // header rows included.
            ll_item_cell.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {

            if (onItemClickListener != null) {
                // Reports the holder's position at tap time; taps are ignored while no listener is
                // set.
                onItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
