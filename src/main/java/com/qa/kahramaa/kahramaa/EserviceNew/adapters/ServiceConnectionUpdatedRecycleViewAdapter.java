/*
 * Binds a list of service-connection records to RecyclerView rows, showing each record's number,
 * completed-meter count, status badge and type icon, and passes row taps to an optional listener.
 * The list given to the constructor is held directly, and removeItem, addItem and moveItem change
 * it and then notify the adapter so the view animates each change. animateTo brings the held list
 * in line with a new list in three passes: removals, then additions, then moves. A preference
 * helper is created in onCreateViewHolder and read in onBindViewHolder to choose the arrow image
 * for the app language.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.adapters;

import android.annotation.TargetApi;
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
import com.qa.kahramaa.kahramaa.ServiceTracking.beans.ServiceConnectionWebResponse;

import java.util.List;

public class ServiceConnectionUpdatedRecycleViewAdapter extends RecyclerView.Adapter<ServiceConnectionUpdatedRecycleViewAdapter.ViewHolder> {

    /**
     * Read by ViewHolder.onClick at tap time; while it is null, taps do nothing.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private final FragmentActivity mActivity;

    /**
     * Assigned in onCreateViewHolder, and onBindViewHolder reads it; RecyclerView creates a holder
     * before binding it, so it is set by the first bind.
     */
    private BasePreferenceHelper prefHelper;
    /**
     * The caller's own list object, so every edit made through this adapter also shows up in the
     * caller's list.
     */
    private List<ServiceConnectionWebResponse.ServiceConnection> menuItems;

    public ServiceConnectionUpdatedRecycleViewAdapter(FragmentActivity activity, List<ServiceConnectionWebResponse.ServiceConnection> items) {


        mActivity = activity;
        menuItems = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_service_connection_list_updated, parent, false);

        // A fresh helper replaces the previous one on every holder creation; all of them read the
        // same application-context preferences.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(v);
    }

    @Override
    @TargetApi(17)
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Holders are reused, so the background is set back to white on every bind rather than
        // only once.
        final int mColor = mActivity.getResources().getColor(R.color.white);

        holder.service_cell.setBackgroundColor(mColor);
        // trim drops surrounding spaces from the number before display; a null number would throw
        // here.
        holder.tv_servicepoint_number.setText(menuItems.get(position).getMOCNumber().trim());


        holder.tv_noofmeter.setText(menuItems.get(position).getMeterCompleted());
        holder.tv_status_bar.setText(menuItems.get(position).getMOCStatus());
        // Only a status equal to "completed" in any letter case gets the complete badge; any other
        // value, e.g. "Pending", gets the red label. The same status text is shown in either case.
        if (menuItems.get(position).getMOCStatus().equalsIgnoreCase("completed")) {
            holder.tv_status_bar.setBackground(mActivity.getResources().getDrawable(R.drawable.complete_button));
        } else {
            holder.tv_status_bar.setBackground(mActivity.getResources().getDrawable(R.drawable.red_label));
        }


        // The match includes the trailing space, so "en " picks the electricity icon while "EN"
        // without the space falls through to the water icon. The icon goes on the start side, so
        // it moves to the right in right-to-left layouts.
        if (menuItems.get(position).getMOCType().equalsIgnoreCase("EN ")) {
            holder.serviceType_title.setCompoundDrawablePadding(10);
            holder.serviceType_title.setCompoundDrawablesRelativeWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.electricity_icon_small), null, null, null);

        } else {
            holder.serviceType_title.setCompoundDrawablePadding(10);
            holder.serviceType_title.setCompoundDrawablesRelativeWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.water_icon_small), null, null, null);

        }
        // Language "ar" in any case selects the mirrored arrow; every other language gets the
        // default arrow.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
            holder.arrow.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.arrow_ar));
        } else {
            holder.arrow.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.arrow));
        }

    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Takes the listener type from Base.interfaces, not the nested interface declared below.
     */
    public void setOnItemClickListener(final com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; otherwise returns the
     * removed record so the caller can put it back with addItem.
     */
    public ServiceConnectionWebResponse.ServiceConnection removeItem(int position) {
        final ServiceConnectionWebResponse.ServiceConnection model = menuItems.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    /**
     * Items at and after position shift down by one; position may equal the size to append.
     */
    public void addItem(int position, ServiceConnectionWebResponse.ServiceConnection model) {
        menuItems.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Remove-then-insert: moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A], matching what
     * notifyItemMoved tells the view.
     */
    public void moveItem(int fromPosition, int toPosition) {
        final ServiceConnectionWebResponse.ServiceConnection model = menuItems.remove(fromPosition);
        menuItems.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * The order matters: after removals only shared records remain, additions put new records at
     * their target indices, and moves then fix the order of what is left. Matching uses the
     * records' equals.
     */
    public void animateTo(List<ServiceConnectionWebResponse.ServiceConnection> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    /**
     * Walks backwards so removing index i does not shift the lower indices still to be checked.
     */
    private void applyAndAnimateRemovals(List<ServiceConnectionWebResponse.ServiceConnection> newModels) {
        for (int i = menuItems.size() - 1; i >= 0; i--) {
            final ServiceConnectionWebResponse.ServiceConnection model = menuItems.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    /**
     * Walks forwards so each insert at i lands after the earlier records, which are already in
     * place. Example: current [A,C], new [A,B,C] inserts B at 1, giving [A,B,C].
     */
    private void applyAndAnimateAdditions(List<ServiceConnectionWebResponse.ServiceConnection> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final ServiceConnectionWebResponse.ServiceConnection model = newModels.get(i);
            if (!menuItems.contains(model)) {
                addItem(i, model);
            }
        }
    }

    /**
     * Walks from the end; indexOf returns -1 for a record not in the list, and the fromPosition
     * check skips it.
     */
    private void applyAndAnimateMovedItems(List<ServiceConnectionWebResponse.ServiceConnection> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final ServiceConnectionWebResponse.ServiceConnection model = newModels.get(toPosition);
            final int fromPosition = menuItems.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Looks up the row's views once so each bind only sets values; only the service_cell layout
     * takes clicks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView serviceType_title, tv_noofmeter, tv_status_bar, tv_servicepoint_number;
        LinearLayout service_cell;
        ImageView arrow;


        public ViewHolder(View v) {
            super(v);

            serviceType_title = (TextView) v.findViewById(R.id.serviceType_title);
            tv_noofmeter = (TextView) v.findViewById(R.id.tv_noofmeter);
            tv_status_bar = (TextView) v.findViewById(R.id.tv_status_bar);
            tv_servicepoint_number = (TextView) v.findViewById(R.id.tv_servicepoint);
            arrow = (ImageView) v.findViewById(R.id.arrow);
            service_cell = (LinearLayout) v.findViewById(R.id.service_cell);

            service_cell.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {

                // getPosition gives the holder's position at the moment of the tap, which the
                // click listener receives.
                onItemClickListener.onItemClick(v, getPosition());
            }

        }
    }
}
