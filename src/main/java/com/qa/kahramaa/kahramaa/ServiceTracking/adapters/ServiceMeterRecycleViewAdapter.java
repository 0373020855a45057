/*
 * Shows service connections in a RecyclerView, one row per entry with its meter number and meter
 * status. The list passed to the constructor is kept as is, so the row count and bound data follow
 * later changes the caller makes to it. A listener of the shared Base interface can be set, and
 * ViewHolder.onClick forwards the clicked view and adapter position to it.
 */
package com.qa.kahramaa.kahramaa.ServiceTracking.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceTracking.beans.ServiceConnectionWebResponse;

import java.util.List;

public class ServiceMeterRecycleViewAdapter extends RecyclerView.Adapter<ServiceMeterRecycleViewAdapter.ViewHolder> {

    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private List<ServiceConnectionWebResponse.ServiceConnection> menuItems;
    private final FragmentActivity mActivity;
    private BasePreferenceHelper prefHelper;

    public ServiceMeterRecycleViewAdapter(FragmentActivity mActivity, List<ServiceConnectionWebResponse.ServiceConnection> menuItems) {
        this.mActivity = mActivity;
        this.menuItems = menuItems;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_meter_list, parent, false);
        // A new preference helper, built from the application context, is created for each holder
        // that is made.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Both texts are read from the entry at the bound position on every bind, so recycled rows
        // are fully overwritten.
        holder.tv_meter_no_item.setText(menuItems.get(position).getMeterNumber());
        holder.tv_meter_status.setText(menuItems.get(position).getMeterStatus());


    }


    @Override
    public int getItemCount() {
        // The row count is the current size of the list held by reference.
        return menuItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_meter_no_item, tv_meter_status;
        LinearLayout item_meter_details;

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_meter_no_item = itemView.findViewById(R.id.tv_meter_no_item);
            tv_meter_status = itemView.findViewById(R.id.tv_meter_status);
            item_meter_details = itemView.findViewById(R.id.item_meter_details);

        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(view, getPosition());
        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
