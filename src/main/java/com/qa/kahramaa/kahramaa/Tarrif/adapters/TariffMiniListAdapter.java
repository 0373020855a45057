/*
 * RecyclerView adapter for a compact, selectable list of tariff categories. Each row shows a
 * background image picked by its bean's selected flag and a title in English or Arabic, chosen
 * from the stored app language. A tap on a row passes from the ViewHolder to the listener set
 * through setOnItemClickListener with the row's position. setSelected makes exactly one bean
 * selected and rebinds every row, so the images follow the selection.
 */
package com.qa.kahramaa.kahramaa.Tarrif.adapters;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Tarrif.beans.BeanTariffMain;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the compact list of tariff categories
 */
public class TariffMiniListAdapter extends RecyclerView.Adapter<TariffMiniListAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    String selectedId;
    /**
     * Set in onCreateViewHolder, which RecyclerView calls before a holder is first bound, so
     * onBindViewHolder can read it.
     */
    BasePreferenceHelper prefHelper;
    private ArrayList<BeanTariffMain> menuItems;

    public TariffMiniListAdapter(FragmentActivity activity, List<BeanTariffMain> menuList, String selectedId) {

        mActivity = activity;
        // The list is cast rather than copied, so the caller must pass an ArrayList. setSelected
        // changes the caller's own beans.
        menuItems = (ArrayList<BeanTariffMain>) menuList;
        this.selectedId =  selectedId;
    }

    @Override
    public TariffMiniListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_mini_tarrif, parent, false);
        // A new helper is made for each holder created, and each new one replaces the previous
        // one.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());

        return new TariffMiniListAdapter.ViewHolder(view);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final TariffMiniListAdapter.ViewHolder holder, final int position) {
        final Resources res = mActivity.getResources();
        try {
            if (menuItems != null) {

                if (menuItems.get(position).isSelected()) {
                    // Beans carry drawable names rather than ids. Each name is resolved at bind
                    // time in the app's package, one name for the selected state and one for the
                    // unselected state.
                    holder.item_bg.setImageResource(res.getIdentifier(menuItems.get(position).getImageSelected(), "drawable", mActivity.getPackageName()));
                } else {
                    holder.item_bg.setImageResource(res.getIdentifier(menuItems.get(position).getImageUnSelected(), "drawable", mActivity.getPackageName()));
                }


                // Any language other than "en" (case ignored) shows the Arabic title. A null
                // language throws, the exception is caught below, and the row is left unbound.
                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                    holder.tv_title.setText(menuItems.get(position).getTitleEn());
                } else {
                    holder.tv_title.setText(menuItems.get(position).getTitleAr());
                }
            }
        } catch (Exception e) {
            // On failure the row keeps whatever a recycled view showed before.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView img;
        TextView tv_title;
        ImageView item_bg;
        LinearLayout ll_tarrif_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            img = (ImageView) itemView.findViewById(R.id.icon);
            item_bg = (ImageView) itemView.findViewById(R.id.item_bg);
            ll_tarrif_item = (LinearLayout) itemView.findViewById(R.id.ll_tarrif_item);
            // The listener sits on the item container, so a tap anywhere inside the row is
            // reported.
            ll_tarrif_item.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {

            if (onItemClickListener != null) {
                // Reports the holder's position at tap time. Taps are ignored while no listener is
                // set.
                onItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Typed as the Base interfaces listener, not the nested interface declared below.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    /**
     * Marks only the item at the given position as selected
     */
    public void setSelected(final int position) {
        // For example, with three items, setSelected(1) leaves item 1 selected and items 0 and 2
        // cleared. A position outside the list clears all of them. notifyDataSetChanged then
        // rebinds every row.
        for (int i = 0; i < menuItems.size(); i++) {
            try {
                if (i == position) {
                    menuItems.get(i).setSelected(true);
                } else {
                    menuItems.get(i).setSelected(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        notifyDataSetChanged();

    }

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
