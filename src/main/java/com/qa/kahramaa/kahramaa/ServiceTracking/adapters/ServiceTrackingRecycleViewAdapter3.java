/*
 * Lists service-tracking entries in a RecyclerView and can animate the list toward a new set of
 * entries. Rows are filled only when type is "BP": each shows a building-permit label, the
 * application number, and the electricity and water status texts, each with one drawable for
 * "completed" and another otherwise. Clicks on the row or on either status image go to the shared
 * listener with the adapter position. animateTo runs removals, then additions, then moves, and
 * each step changes menuItems and sends the matching notify call.
 */
package com.qa.kahramaa.kahramaa.ServiceTracking.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceTracking.beans.ServiceTrackingWebResponse;

import java.util.List;

public class ServiceTrackingRecycleViewAdapter3 extends RecyclerView.Adapter<ServiceTrackingRecycleViewAdapter3.ViewHolder> {

    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private List<ServiceTrackingWebResponse.Services> menuItems;
    private final FragmentActivity mActivity;
    private BasePreferenceHelper prefHelper;
    /**
     * Only "BP" fills a row; for any other value a row gets just the white background and keeps
     * its layout or recycled text.
     */
    String type;

    public ServiceTrackingRecycleViewAdapter3(FragmentActivity mActivity, String Type, List<ServiceTrackingWebResponse.Services> menuItems) {
        this.mActivity = mActivity;
        this.menuItems = menuItems;
        this.type = Type;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_service_tracking_list3, parent, false);
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The background is reset on every bind, so a recycled row never keeps a previous
        // background.
        holder.service_cell.setBackgroundColor(mActivity.getResources().getColor(R.color.white));


        if ("BP".equals(type)) {
            holder.tv_type.setText(mActivity.getResources().getString(R.string.buildingpermit));
            holder.tv_type_number.setText(menuItems.get(position).getApplicationNumber());

            holder.tv_elec_status.setText(menuItems.get(position).getElectricity());
            holder.tv_water_status.setText(menuItems.get(position).getWater());

            // The status strings must be non-null. "Completed" in any case selects color_label,
            // and any other value selects red_label.
            if (menuItems.get(position).getElectricity().equalsIgnoreCase("completed"))
                holder.tv_elec_status.setBackground(mActivity.getResources().getDrawable(R.drawable.color_label));
            else
                holder.tv_elec_status.setBackground(mActivity.getResources().getDrawable(R.drawable.red_label));

            if (menuItems.get(position).getWater().equalsIgnoreCase("completed"))
                holder.tv_water_status.setBackground(mActivity.getResources().getDrawable(R.drawable.color_label));
            else
                holder.tv_water_status.setBackground(mActivity.getResources().getDrawable(R.drawable.red_label));

        }

    }


    @Override
    public int getItemCount() {
        return menuItems.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_type_number, tv_type, tv_elec_status, tv_water_status;
        ImageButton waterStatus, electStatus;
        LinearLayout service_cell;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_type_number = itemView.findViewById(R.id.tv_type_number);
            tv_elec_status = itemView.findViewById(R.id.tv_elec_status);
            tv_water_status = itemView.findViewById(R.id.tv_water_status);
            service_cell = itemView.findViewById(R.id.service_cell);

            waterStatus = itemView.findViewById(R.id.imgstatuswater);
            electStatus = itemView.findViewById(R.id.imgstatuselect);
            // All three views share one handler; the view passed on lets the listener tell which
            // one was tapped.
            electStatus.setOnClickListener(this);
            waterStatus.setOnClickListener(this);
            service_cell.setOnClickListener(this);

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

    /**
     * Removes and returns the entry and animates its removal; the index must be valid for
     * menuItems.
     */
    public ServiceTrackingWebResponse.Services removeItem(int position) {
        ServiceTrackingWebResponse.Services model = menuItems.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, ServiceTrackingWebResponse.Services model) {
        menuItems.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Removes the entry, then inserts it at toPosition in the shortened list. Example: moving 0 to
     * 2 in [A,B,C] gives [B,C,A].
     */
    public void moveItem(int fromPosition, int toPosition) {
        final ServiceTrackingWebResponse.Services model = menuItems.remove(fromPosition);
        menuItems.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * The order matters: removals leave only entries that are kept, which makes the insert indices
     * in the additions step valid, and moves then fix the order.
     */
    public void animateTo(List<ServiceTrackingWebResponse.Services> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<ServiceTrackingWebResponse.Services> newModels) {
        // Walks backwards, so removing index i does not shift the lower indices still to be
        // visited. Membership is tested with equals through contains.
        for (int i = menuItems.size() - 1; i >= 0; i--) {
            final ServiceTrackingWebResponse.Services model = menuItems.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<ServiceTrackingWebResponse.Services> newModels) {
        // Inserts each missing entry at its index in the new list. After removals, every earlier
        // new entry is already present, so index i never exceeds the current size.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final ServiceTrackingWebResponse.Services model = newModels.get(i);
            if (!menuItems.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<ServiceTrackingWebResponse.Services> newModels) {
        // Runs from the last index down, so entries already placed at higher indices are not
        // shifted by later moves. Example: current [B,A] and new [A,B]: B moves from 0 to 1,
        // giving [A,B], and A is already at 0.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final ServiceTrackingWebResponse.Services model = newModels.get(toPosition);
            final int fromPosition = menuItems.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }
}
