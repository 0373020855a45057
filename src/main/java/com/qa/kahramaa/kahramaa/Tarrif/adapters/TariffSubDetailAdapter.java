/*
 * Lists the tariff layers of one tariff type, one row per TraiffDetails bean. Each row shows the
 * bean's layer label, tariff value and calculation text. The list is held by reference, so the row
 * count follows its current size. A tap on a row reaches the listener set through
 * setOnItemClickListener with the row's position.
 */
package com.qa.kahramaa.kahramaa.Tarrif.adapters;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Tarrif.beans.TariffDetailMainWebResponse;

import java.util.ArrayList;

/**
 * Adapter for the tariff layers of a single tariff type
 */
public class TariffSubDetailAdapter extends RecyclerView.Adapter<TariffSubDetailAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    /**
     * Created in onCreateViewHolder, which runs before the first bind that reads it.
     */
    BasePreferenceHelper prefHelper;
    private ArrayList<TariffDetailMainWebResponse.TraiffDetails> menuItems;

    /**
     * The caller's list is kept, not copied, and must not be null, because getItemCount reads its
     * size.
     */
    public TariffSubDetailAdapter(FragmentActivity activity, ArrayList<TariffDetailMainWebResponse.TraiffDetails> menuList) {

        mActivity = activity;
        menuItems = menuList;
    }

    @Override
    public TariffSubDetailAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tarrif_subdetails, parent, false);
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());

        return new TariffSubDetailAdapter.ViewHolder(view);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final TariffSubDetailAdapter.ViewHolder holder, final int position) {
        mActivity.getResources();

        // Both branches show getLayers(), so the label is the same in every language. Nothing
        // catches an exception here, so the stored language must not be null.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            holder.tv_layer_title.setText(menuItems.get(position).getLayers());
        } else {
            holder.tv_layer_title.setText(menuItems.get(position).getLayers());
        }

        // The range column shows the tariff value and the last column shows the calculation text,
        // both taken straight from the bean.
        holder.tv_tarrif_range.setText(menuItems.get(position).getTariffValue());
        holder.tv_tarrif_calc.setText(menuItems.get(position).getCalculation());

    }

    @Override
    public int getItemCount() {
        // Row count equals the list size at each layout pass.
        return menuItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView tv_layer_title;
        TextView tv_tarrif_range;
        TextView tv_tarrif_calc;
        LinearLayout ll_item_cell;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_layer_title = (TextView) itemView.findViewById(R.id.tarrif_layers);
            tv_tarrif_range = (TextView) itemView.findViewById(R.id.tarrif_range);
            tv_tarrif_calc = (TextView) itemView.findViewById(R.id.tarrif_calculation);
            ll_item_cell = (LinearLayout) itemView.findViewById(R.id.ll_item_cell);
            // The listener sits on the row container, so a tap anywhere in the row is reported.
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
