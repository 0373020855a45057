/*
 * Holds a list of service records and binds each one into a row that shows an application number
 * and separate electricity and water statuses. animateTo changes that list in place to match a new
 * one, through removeItem, addItem and moveItem, and each of these calls the matching notify
 * method so RecyclerView can animate the change. Clicks on a row or on either of its two status
 * buttons go to the single listener set through setOnItemClickListener.
 */
package com.qa.kahramaa.kahramaa.ServiceTracking.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceTracking.beans.ServiceTrackingWebResponse;

import java.util.List;

public class ServiceTrackingRecycleViewAdapter4 extends RecyclerView.Adapter<ServiceTrackingRecycleViewAdapter4.ViewHolder> {
    private BasePreferenceHelper prefHelper;
    private final FragmentActivity mActivity;
    /**
     * Stored as given, without a copy, so every add, remove and move made here also changes the
     * caller's list.
     */
    private List<ServiceTrackingWebResponse.Services> menuItems;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    /**
     * Rows are filled with text and colours only when this equals "IN".
     */
    String type;

    public ServiceTrackingRecycleViewAdapter4(FragmentActivity mActivity, String type, List<ServiceTrackingWebResponse.Services> menuItems) {
        this.mActivity = mActivity;
        this.menuItems = menuItems;
        this.type = type;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_service_tracking_list_4, parent, false);
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, final int position) {
        // Rows are recycled, so the white background is set again on every bind.
        vh.service_cell.setBackgroundColor(mActivity.getResources().getColor(R.color.white));

        // For any other type, the text views and label backgrounds are left as they are.
        if ("IN".equals(type)) {
            vh.tv_type.setText(mActivity.getResources().getString(R.string.serviceconnection));
            vh.tv_type_number.setText(menuItems.get(position).getApplicationNumber());
            vh.tv_elec_status.setText(menuItems.get(position).getElectricity());
            vh.tv_water_status.setText(menuItems.get(position).getWater());
            // The match ignores case, so "Completed" or "COMPLETED" gets color_label, while any
            // other value, such as "Pending", gets red_label.
            if (menuItems.get(position).getElectricity().equalsIgnoreCase("completed")) {
                vh.tv_elec_status.setBackground(mActivity.getResources().getDrawable(R.drawable.color_label));
            } else {
                vh.tv_elec_status.setBackground(mActivity.getResources().getDrawable(R.drawable.red_label));
            }

            if (menuItems.get(position).getWater().equalsIgnoreCase("completed")) {
                vh.tv_water_status.setBackground(mActivity.getResources().getDrawable(R.drawable.color_label));
            } else {
                vh.tv_water_status.setBackground(mActivity.getResources().getDrawable(R.drawable.red_label));
            }


        }

    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Takes the listener type from Base.interfaces, not the nested OnItemClickListener interface
     * declared above.
     */
    public void setOnItemClickListener(final com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_type, tv_type_number, tv_elec_status, tv_water_status;
        ImageButton waterStatus,electStatus;
        ImageView ib_detail;
        LinearLayout service_cell;


        public ViewHolder(View v) {
            super(v);

            tv_type = (TextView) v.findViewById(R.id.tv_type);
            tv_type_number = (TextView) v.findViewById(R.id.tv_type_number);
            tv_elec_status = (TextView) v.findViewById(R.id.tv_elec_status);
            tv_water_status = (TextView) v.findViewById(R.id.tv_water_status);
            service_cell = (LinearLayout) v.findViewById(R.id.service_cell);
            waterStatus = (ImageButton) v.findViewById(R.id.imgstatuswater);
            electStatus = (ImageButton) v.findViewById(R.id.imgstatuselect);
            ib_detail = (ImageView) v.findViewById(R.id.ib_detail);

            // All three views share one handler, and the clicked view is passed on so the listener
            // can tell them apart.
            electStatus.setOnClickListener(this);
            waterStatus.setOnClickListener(this);
            service_cell.setOnClickListener(this);

        }



        @Override
        public void onClick(View view) {

            if (onItemClickListener != null) {
                // The position is read when the click happens, so it reflects any earlier inserts,
                // removals or moves.
                onItemClickListener.onItemClick(view, getPosition());
            }

        }
    }


    public ServiceTrackingWebResponse.Services removeItem(int position) {
        final ServiceTrackingWebResponse.Services model = menuItems.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, ServiceTrackingWebResponse.Services model) {
        menuItems.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * The target index is applied to the list after the removal. Moving 0 to 1 in [A,B,C] gives
     * [B,A,C].
     */
    public void moveItem(int fromPosition, int toPosition) {
        final ServiceTrackingWebResponse.Services model = menuItems.remove(fromPosition);
        menuItems.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Removals come first, then additions, then moves. For example, turning [A,B,C] into [C,A,D]
     * removes B to give [A,C], appends D to give [A,C,D], then moves A from 0 to 1 to give
     * [C,A,D].
     */
    public void animateTo(List<ServiceTrackingWebResponse.Services> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<ServiceTrackingWebResponse.Services> newModels) {
        // Walks backwards, so removing an item does not shift the indices that are still to be
        // visited.
        for (int i = menuItems.size() - 1; i >= 0; i--) {
            final ServiceTrackingWebResponse.Services model = menuItems.get(i);
            // contains uses equals, and Services does not override it, so only the same instances
            // count as matches.
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<ServiceTrackingWebResponse.Services> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final ServiceTrackingWebResponse.Services model = newModels.get(i);
            if (!menuItems.contains(model)) {
                // Inserts at the item's index in the new list. Earlier indices have already been
                // filled or kept, so later moves only reorder the list.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<ServiceTrackingWebResponse.Services> newModels) {
        // Runs from the end and moves each item to its index in the new list. An item that is
        // already in place (fromPosition equal to toPosition) is skipped.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final ServiceTrackingWebResponse.Services model = newModels.get(toPosition);
            final int fromPosition = menuItems.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

}
