/*
 * Binds a list of deals to cells inflated from item_deals_adapter. Each cell's title is chosen by
 * the language in the activity's prefHelper, and its picture is loaded with Glide. The constructor
 * stores the caller's list itself, so later changes to that list, by the caller or by subclasses
 * through the protected fields, show after a notify call. The click listener is optional and is
 * set after construction.
 */
package com.qa.kahramaa.kahramaa.Deals.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Deals.beans.DealsWebsResponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

/**
 * Grid of deal categories: each cell shows the category's picture and its title in the app
 * language. A tap on a cell (R.id.rl_deal_item) goes to the listener with the cell's position.
 */
public class DealsAdapter extends RecyclerView.Adapter<DealsAdapter.ViewHolder> {

    /**
     * Protected so subclasses such as the mini-list adapter can read the activity and change the
     * deals they draw.
     */
    protected final DockActivity dockActivity;
    protected final ArrayList<DealsWebsResponse.Deal> deals;
    /**
     * Null until setOnItemClickListener is called; taps before then are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public DealsAdapter(DockActivity dockActivity, ArrayList<DealsWebsResponse.Deal> deals) {
        this.dockActivity = dockActivity;
        this.deals = deals;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deals_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DealsWebsResponse.Deal deal = deals.get(position);
        // Any language setting other than "en" (in any letter case) shows the Arabic title.
        boolean english = dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en");
        holder.tv_deal_title.setText(english ? deal.getTitle() : deal.getTitleAr());
        // The same no_image drawable shows while loading and when loading fails. Binding Glide to
        // the activity ties the request to that activity's lifecycle.
        Glide.with(dockActivity).load(deal.getMobileImage()).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.iv_deal);
    }

    @Override
    public int getItemCount() {
        return deals.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_deal;
        TextView tv_deal_title;

        ViewHolder(View view) {
            super(view);
            iv_deal = (ImageView) view.findViewById(R.id.iv_deal);
            tv_deal_title = (TextView) view.findViewById(R.id.tv_deal_title);
            // The listener sits on rl_deal_item, so the view handed to onItemClick is that view,
            // not the cell root.
            view.findViewById(R.id.rl_deal_item).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it follows inserts and removals. While a layout
            // is pending it can be RecyclerView.NO_POSITION (-1), and it is passed on as it is.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
