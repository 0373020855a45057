package com.qa.kahramaa.kahramaa.Deals.adapters;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Deals.beans.DealsWebsResponse;

import java.util.ArrayList;

/**
 * The strip of main deal categories above a category's contents. One deal at a time is the
 * selected one, drawn fully opaque; the others are dimmed.
 */
public class DealsMainMiniListAdapter extends DealsAdapter {

    public DealsMainMiniListAdapter(DockActivity dockActivity, ArrayList<DealsWebsResponse.Deal> deals, String selectedId) {
        super(dockActivity, deals);
        for (DealsWebsResponse.Deal deal : deals) {
            deal.setSelected(deal.getID() != null && deal.getID().equals(selectedId));
        }
    }

    /**
     * Makes the deal at this position the selected one.
     */
    public void setSelected(int position) {
        for (int i = 0; i < deals.size(); i++) {
            deals.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setAlpha(deals.get(position).isSelected() ? 1f : 0.5f);
    }
}
