/*
 * Shows a list of key elements as check boxes, one per row. Binding sets the label and the tick
 * from the element. A tap goes through the holder to the optional listener with the row's current
 * position. The box toggles on screen when tapped, but the element is not changed here, so a later
 * rebind shows isCheck() again unless the listener writes the new state back.
 */
package com.qa.kahramaa.kahramaa.PerformanceAppraisal.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.DiscussionPointsKeyElement;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

/**
 * One check box per appraisal key element, labelled in the app language and ticked from the
 * element's check flag. A tap on the box reports the box and the row position to the listener,
 * which keeps the selection.
 */
public class ListOptionCategoryRecyleViewAdapter extends RecyclerView.Adapter<ListOptionCategoryRecyleViewAdapter.ViewHolder> {
    private final DockActivity dockActivity;
    private final List<DiscussionPointsKeyElement> menuItems;
    private final String listType;
    /**
     * Null until setOnItemClickListener is called. Taps made before then are dropped.
     */
    private OnItemClickListener onItemClickListener;

    public ListOptionCategoryRecyleViewAdapter(DockActivity dockActivity, List<DiscussionPointsKeyElement> menuItems, String listType) {
        this.dockActivity = dockActivity;
        this.menuItems = menuItems;
        this.listType = listType;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox checkBox;

        public ViewHolder(View v) {
            super(v);
            checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            // The click handler is attached once per holder rather than on every bind, so the row
            // position is read when the tap happens.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getAdapterPosition gives the row's present position. For a row being removed it
                // can be RecyclerView.NO_POSITION (-1), so the listener must handle that value.
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_option_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DiscussionPointsKeyElement item = menuItems.get(position);
        // A null title in the chosen language shows as empty text. Otherwise surrounding
        // whitespace is trimmed.
        String title = dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? item.getKEY_ELEMENT_EN() : item.getKEY_ELEMENT();
        holder.checkBox.setText(title != null ? title.trim() : "");
        // Set on every bind because a recycled holder still carries the previous row's tick.
        holder.checkBox.setChecked(item.isCheck());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return menuItems == null ? 0 : menuItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
