/*
 * Shows one editable row per PermissionEntryItemShift, each with an hours spinner, a minutes
 * spinner, a permission-type spinner and a delete icon. Each row's hour and minute spinners are
 * filled from 0 up to that entry's own maximum and preselected from its stored values. Changes are
 * not written back to the list here: updateCell builds a new entry with the one changed field and
 * hands it, with the row position, to the single PermissionShiftItemClickListener, which also
 * receives delete taps. The list is replaced through setData or addNewCell and shrunk through
 * deleteCell.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionEntryItemShift;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

public class PermissionShiftApplyEntryAdapter extends RecyclerView.Adapter<PermissionShiftApplyEntryAdapter.ViewHolder> {

    private final FragmentActivity mActivity;

    /**
     * May be swapped wholesale by setData and addNewCell; getItemCount and every bind read
     * whatever list is current.
     */
    private ArrayList<PermissionEntryItemShift> menuItems;
    PermissionShiftItemClickListener onItemClickListener;
    /**
     * Tell updateCell which field changed: FROM_ITEM marks the hours, TO_ITEM the minutes and
     * TYPE_ITEM the permission type.
     */
    public static final int FROM_ITEM = 1;
    public static final int TO_ITEM = 2;
    public static final int TYPE_ITEM = 3;
    public static final int DELETE_ITEM = 4;

    public PermissionShiftApplyEntryAdapter(FragmentActivity activity, ArrayList<PermissionEntryItemShift> menuItems) {
        this.mActivity = activity;
        this.menuItems = menuItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_shift_dynamic_entry_box, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Each entry carries its own limits, so the spinner contents are rebuilt on every bind
        // rather than once in the holder.
        final int max_hours_count = menuItems.get(position).getMaxHours();
        final int max_minutes_count = menuItems.get(position).getMaxMinutes();
        // set hours spinner data
        ArrayAdapter<Integer> hourArrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, android.R.id.text1);
        hourArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.hours.setAdapter(hourArrayAdapter);

        // Entries run from 0 to the maximum inclusive, so a maximum of 3 yields 0, 1, 2, 3;
        // because item i holds the value i, the stored hours work directly as the selection index.
        for (int i = 0; i <= max_hours_count; i++) {
            hourArrayAdapter.add(i);
        }
        holder.hours.setSelection(menuItems.get(position).getHours());
        hourArrayAdapter.notifyDataSetChanged();

        // set minutes spinner data
        ArrayAdapter<Integer> minuteArrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, android.R.id.text1);
        minuteArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.minutes.setAdapter(minuteArrayAdapter);

        for (int i = 0; i <= max_minutes_count; i++) {
            minuteArrayAdapter.add(i);
        }
        holder.minutes.setSelection(menuItems.get(position).getMinutes());
        minuteArrayAdapter.notifyDataSetChanged();

        // Spinners can report their current selection after layout as well as after a user pick,
        // so this listener may fire with the value just preselected; updateCell ignores an hours
        // or minutes value equal to the stored one.
        holder.hours.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int hours, long id) {
                updateCell(parent, hours, position, FROM_ITEM);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        holder.minutes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int minutes, long id) {
                updateCell(parent, minutes, position, TO_ITEM);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // grey out the delete icon for the first row
        if (position != 0) {
            // Rows after the first use DST mode, which keeps the icon's own pixels and ignores the
            // purple colour; only the first row is tinted, with SRC_ATOP. The delete click
            // listener below is still attached to every row, the first included.
            holder.deleteImage.setColorFilter(ContextCompat.getColor(mActivity, R.color.employee_purple_text_color), PorterDuff.Mode.DST);
        } else {
            holder.deleteImage.setColorFilter(ContextCompat.getColor(mActivity, R.color.notification_cell_date), PorterDuff.Mode.SRC_ATOP);
        }

        // This adapter does not fill the type spinner; the stored permission type is used directly
        // as a position among whatever entries it already holds.
        holder.type.setSelection(menuItems.get(position).getPermissionType());
        holder.type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int permType, long id) {
                updateCell(parent, permType, position, TYPE_ITEM);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //handle delete cell
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A delete tap sends the ImageView and the stored entry, while edits send the
                // Spinner, so the view argument is what tells the two apart in the shared
                // callback.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position, menuItems.get(position));
                }
            }
        });
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller has to trigger a refresh
     * for the change to show; addNewCell does the same replacement and also notifies.
     */
    public void setData(ArrayList<PermissionEntryItemShift> menuItems) {
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Spinner hours, minutes, type;
        ImageView deleteImage;

        public ViewHolder(View itemView) {
            super(itemView);

            hours = (Spinner) itemView.findViewById(R.id.permission_hours_spinner);
            minutes = (Spinner) itemView.findViewById(R.id.permission_minutes_spinner);
            type = (Spinner) itemView.findViewById(R.id.tv_permission_item_type_value);
            deleteImage = (ImageView) itemView.findViewById(R.id.permission_row_delete);
        }
    }

    public interface PermissionShiftItemClickListener {
        void onItemClick(View view, int position, PermissionEntryItemShift entryItem);
    }

    public void setOnItemClickListener(final PermissionShiftItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }


    public void addNewCell(ArrayList<PermissionEntryItemShift> menuItems) {
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }

    /**
     * Removes by index and refreshes every row; the full refresh rebinds each remaining row so the
     * position captured by its listeners matches its new index. An index outside the list throws.
     */
    public void deleteCell(int position) {
        menuItems.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Proposes a changed entry for one row without touching menuItems: the new
     * PermissionEntryItemShift copies hours, minutes, both maximums and type from the stored entry
     * and replaces only the field picked by typeOfItem. Nothing happens when menuItems is null or
     * typeOfItem matches no case.
     */
    public void updateCell(View parentView, int permissionHoursOrMinutesOrType, int position, int typeOfItem) {
        if (menuItems != null) {
            switch (typeOfItem) {
                case FROM_ITEM:
                    PermissionEntryItemShift entryFrom = new PermissionEntryItemShift(permissionHoursOrMinutesOrType,
                            menuItems.get(position).getMinutes(), menuItems.get(position).getMaxHours(), menuItems.get(position).getMaxMinutes(), menuItems.get(position).getPermissionType());
                    if (onItemClickListener != null) {
                        // Skips the callback when the selected hours equal the stored ones, as
                        // when the spinner re-reports its preselection; picking 2 over a stored 1
                        // reports an entry with hours 2 and the other fields unchanged.
                        if (permissionHoursOrMinutesOrType != menuItems.get(position).getHours()) {
                            onItemClickListener.onItemClick(parentView, position, entryFrom);
                        }
                    }
                    break;
                case TO_ITEM:
                    PermissionEntryItemShift entryTo = new PermissionEntryItemShift(menuItems.get(position).getHours(),
                            permissionHoursOrMinutesOrType, menuItems.get(position).getMaxHours(), menuItems.get(position).getMaxMinutes(), menuItems.get(position).getPermissionType());
                    if (onItemClickListener != null) {
                        if (permissionHoursOrMinutesOrType != menuItems.get(position).getMinutes()) {
                            onItemClickListener.onItemClick(parentView, position, entryTo);
                        }
                    }
                    break;
                case TYPE_ITEM:
                    PermissionEntryItemShift entryType = new PermissionEntryItemShift(menuItems.get(position).getHours(),
                            menuItems.get(position).getMinutes(), menuItems.get(position).getMaxHours(), menuItems.get(position).getMaxMinutes(), permissionHoursOrMinutesOrType);
                    // Unlike hours and minutes, a type selection is reported even when it equals
                    // the stored type, so a spinner report of its preselection also reaches the
                    // listener.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(parentView, position, entryType);
                    }
                    break;
            }
        }
    }
}
