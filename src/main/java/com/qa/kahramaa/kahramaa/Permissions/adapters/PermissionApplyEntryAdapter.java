/*
 * Backs an editable list of permission entries, each with a from time, a to time and a type chosen
 * from a spinner. The caller grows, shrinks or edits the list through addNewCell, deleteCell and
 * updateCellData, and each of these notifies the view. The spinner writes its choice back through
 * updateCell. The type is stored as the spinner index in string form, so binding parses it back to
 * select the same option. Clicks on the from time, the to time and the delete icon go to a
 * listener with the clicked view and position.
 */
package com.qa.kahramaa.kahramaa.Permissions.adapters;

import android.graphics.PorterDuff;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionEntryItem;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

public class PermissionApplyEntryAdapter extends RecyclerView.Adapter<PermissionApplyEntryAdapter.ViewHolder> {

    /**
     * Codes passed to updateCellData and updateCell to pick which field of an entry changes.
     */
    public static final int FROM_ITEM = 1;
    public static final int TO_ITEM = 2;
    public static final int TYPE_ITEM = 3;
    public static final int DELETE_ITEM = 4;

    private final FragmentActivity mActivity;
    private ArrayList<PermissionEntryItem> menuItems;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    public PermissionApplyEntryAdapter(FragmentActivity activity, ArrayList<PermissionEntryItem> menuItems) {
        this.mActivity = activity;
        this.menuItems = menuItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.permission_dynamic_entry_box, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.fromTime.setText(menuItems.get(position).getFromTime());
        holder.toTime.setText(menuItems.get(position).getToTime());
        // Only the first row gets a visible tint on its delete icon; PorterDuff DST keeps the
        // drawn image as it is, so the other rows show the icon unfiltered.
        if (position != 0) {
            holder.deleteImage.setColorFilter(ContextCompat.getColor(mActivity, R.color.employee_purple_text_color), PorterDuff.Mode.DST);
        } else {
            holder.deleteImage.setColorFilter(ContextCompat.getColor(mActivity, R.color.notification_cell_date), PorterDuff.Mode.SRC_ATOP);
        }
        // This listener holds the bound position. A Spinner also reports its current selection
        // once after layout, so the selection is set from the row's stored type below.
        holder.type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int typePositionSelected, long id) {
                updateCell(Integer.toString(typePositionSelected), position, TYPE_ITEM);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The stored type must parse as a whole number that is a valid spinner index; for example
        // "2" selects the third option.
        holder.type.setSelection(Integer.parseInt(menuItems.get(position).getPermissionType()));
    }

    /**
     * Swaps in a new list without notifying, unlike addNewCell(ArrayList), so the caller must
     * refresh the view.
     */
    public void setData(ArrayList<PermissionEntryItem> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AnyTextView fromTime;
        AnyTextView toTime;
        Spinner type;
        ImageView deleteImage;

        public ViewHolder(View view) {
            super(view);
            fromTime = view.findViewById(R.id.tv_permission_item_from_value);
            toTime = view.findViewById(R.id.tv_permission_item_to_value);
            type = view.findViewById(R.id.tv_permission_item_type_value);
            deleteImage = view.findViewById(R.id.permission_row_delete);

			fromTime.setOnClickListener(this);
			toTime.setOnClickListener(this);
			deleteImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(final com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addNewCell(String fromTime, String toTime,
                           String permissionType, int fromDateId) {
        menuItems.add(new PermissionEntryItem(fromTime, toTime, permissionType, fromDateId));
        notifyDataSetChanged();
    }

    public void addNewCell(ArrayList<PermissionEntryItem> menuItems) {
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }

    /**
     * All rows are rebound, not just the removed one, because each row's spinner listener holds
     * its bound position and every row after the removed one shifts down by one. An index outside
     * the list throws.
     */
    public void deleteCell(int position) {
        menuItems.remove(position);
        notifyDataSetChanged();
    }

    public void updateCellData(String valueToChange,
                               int positionOfCell,
                               int elementToUpdate) {
        if (menuItems != null) {
            PermissionEntryItem item = menuItems.get(positionOfCell);
            if (menuItems != null) {
                // Handles FROM_ITEM, TO_ITEM and TYPE_ITEM. The item is then removed and put back
                // at the same index, and notifyItemChanged redraws only that row. For example,
                // ("10:30", 2, FROM_ITEM) sets row 2's from time and redraws row 2, while any
                // other code changes no field but still redraws the row.
                switch (elementToUpdate) {
                    case FROM_ITEM:
                        item.setFromTime(valueToChange);
                        break;
                    case TO_ITEM:
                        item.setToTime(valueToChange);
                        break;
                    case TYPE_ITEM:
                        item.setPermissionType(valueToChange);
                        break;
                }
                menuItems.remove(positionOfCell);
                menuItems.add(positionOfCell, item);
                notifyItemChanged(positionOfCell);
            }
        }
    }


    /**
     * Called from the spinner listener, and only TYPE_ITEM is applied. No notify follows, so
     * picking a type updates the entry without rebinding the row or resetting its spinner.
     */
    public void updateCell(String valueToChange, int positionOfCell, int elementToUpdate) {
        if (menuItems != null) {
            PermissionEntryItem item = menuItems.get(positionOfCell);
            if (menuItems != null) {
                switch (elementToUpdate) {
                    case TYPE_ITEM:
                        menuItems.get(positionOfCell).setPermissionType(valueToChange);
                        break;
                }
            }
        }
    }
}
