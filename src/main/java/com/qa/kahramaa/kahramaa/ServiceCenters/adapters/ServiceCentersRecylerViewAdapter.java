/*
 * Shows service centers in a RecyclerView, each row with a branch name in the app language, its
 * working days and timing, and two tappable areas for booking a visit and for directions. Taps on
 * either area go to one listener along with the tapped view and the row position, so the receiver
 * tells the two actions apart by view. setData swaps the whole list and redraws every row.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.PostServiceCentersResponse;

import java.util.ArrayList;

public class ServiceCentersRecylerViewAdapter extends RecyclerView.Adapter<ServiceCentersRecylerViewAdapter.ViewHolder> {
    private final FragmentActivity mActivity;
    /**
     * Kept by reference and replaced by setData. getItemCount reads its size, so it must not be
     * null.
     */
    private ArrayList<PostServiceCentersResponse> menuItems;
    private com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private BasePreferenceHelper prefHelper;

    public ServiceCentersRecylerViewAdapter(FragmentActivity activity, ArrayList<PostServiceCentersResponse> items) {
        mActivity = activity;
        menuItems = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(parent.getContext())).inflate(R.layout.item_service_center_list, parent, false);
        // onBindViewHolder reads prefHelper, which works because RecyclerView creates a holder
        // before binding it. A new helper is built on every holder creation.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any language value other than "en", ignoring case, shows the Arabic branch name.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            holder.tv_branch_name.setText(menuItems.get(position).getBranchNameEN());
        else
            holder.tv_branch_name.setText(menuItems.get(position).getBranchNameAR());

        holder.tv_branch_days.setText(menuItems.get(position).getBranchDay());
        holder.tv_branch_time.setText(menuItems.get(position).getBranchTiming());
    }

    public void setData(ArrayList<PostServiceCentersResponse> list) {
        menuItems = list;
        // Rebinds every visible row, since no per-item change is reported.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return menuItems.size();
    }


    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener rvOnItemClickListener) {
        this.onItemClickListener = rvOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the row's views and registers itself once, at creation, as the click handler for both
     * action areas, so binding never has to reattach listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AnyTextView tv_branch_name,tv_branch_days,tv_branch_time;
        LinearLayout ll_book;
        RelativeLayout ll_direction;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_branch_name = (AnyTextView) itemView.findViewById(R.id.tv_branch_name);
            tv_branch_days = (AnyTextView) itemView.findViewById(R.id.tv_branch_days);
            tv_branch_time = (AnyTextView) itemView.findViewById(R.id.tv_branch_time);
            ll_book = (LinearLayout) itemView.findViewById(R.id.ll_book_visit);
            ll_direction = (RelativeLayout) itemView.findViewById(R.id.ll_directions);

            ll_book.setOnClickListener(this);
            ll_direction.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set. getAdapterPosition gives the row's
            // current position, which can be RecyclerView.NO_POSITION during layout changes, and
            // it is passed on unchanged.
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
