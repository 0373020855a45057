/*
 * Shows electricity numbers as checkable rows with a pearl label and reports row taps to one
 * OnItemClickListener. A row is checked when its trimmed number is in selectedItemList, and
 * isPearlSelected turns on a mode where only selected pearl rows stay clickable. setData,
 * filterList and setSelectedItemList swap these references and redraw every row, while animateTo
 * edits the held list in place through removeItem, addItem and moveItem so RecyclerView can
 * animate each change.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElectricityNo;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.List;

public class MoveOutFilterRecycleViewAdapter extends RecyclerView.Adapter<MoveOutFilterRecycleViewAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    private BasePreferenceHelper prefHelper;
    private List<BeanElectricityNo> menuItems;
    /**
     * Holds trimmed electricity numbers, since binding compares against trimmed row numbers; the
     * list is kept by reference.
     */
    ArrayList<String> selectedItemList;
    Drawable img, img2;
    private boolean isPearlSelected;
    private OnItemClickListener onItemClickListener;

    public MoveOutFilterRecycleViewAdapter(FragmentActivity mActivity, List<BeanElectricityNo> menuItems, ArrayList<String> selectedItemList) {
        this.mActivity = mActivity;
        this.menuItems = menuItems;
        this.selectedItemList = selectedItemList;
        img = mActivity.getResources().getDrawable(R.drawable.arrow_bills);
        img2 = mActivity.getResources().getDrawable(R.drawable.arrow_bills2);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moveout_filter, parent, false);
        // getMonthName reads prefHelper, so it is null until the first view holder has been
        // created.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_electric_no.setText(menuItems.get(position).getElectricityNo().trim());


        boolean isCheckable = true;

        // An empty selection takes the else branch, so every row gets the unchecked box.
        if (selectedItemList.size() > 0) {
            if (selectedItemList.contains(menuItems.get(position).getElectricityNo().trim())) {
                holder.checkBox.setBackgroundResource(R.drawable.checked_box);
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.unchecked_box);
                holder.checkBox.setSelected(false);
            }

        } else {
            holder.checkBox.setBackgroundResource(R.drawable.unchecked_box);
        }

        if (menuItems.get(position).getIsPearl().equalsIgnoreCase("Y")) {
            holder.tv_pearl.setVisibility(View.VISIBLE);
        } else {
            holder.tv_pearl.setVisibility(View.GONE);
        }

        // In pearl mode a row stays opaque and clickable only if its pearl flag is "Y", in any
        // case, and it is already selected; a row flagged "N" drops to alpha 0.5 and ignores taps.
        // Outside pearl mode every row is opaque and clickable.
        if (isPearlSelected) {
            if (menuItems.get(position).getIsPearl().equalsIgnoreCase("Y") && selectedItemList.contains(menuItems.get(position).getElectricityNo().trim())) {
                holder.item_cell.setAlpha(1);
                isCheckable = true;
            } else {
                holder.item_cell.setAlpha((float) 0.5);
                isCheckable = false;
            }
        } else {
            holder.item_cell.setAlpha(1);
            isCheckable = true;
        }

        // Clickability is fixed when the row is bound, so a change of mode reaches a row only when
        // it is bound again, which the notify call in setSelectedItemList triggers.
        final boolean finalIsCheckable = isCheckable;
        holder.item_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row's current adapter position, plus the row's raw pearl flag.
                int currentPosition = holder.getAdapterPosition();
                // The position is read at tap time so it follows moves since binding; NO_POSITION
                // is -1 while the row is pending removal, and menuItems.get(-1) would throw.
                if (MoveOutFilterRecycleViewAdapter.this.onItemClickListener != null && finalIsCheckable && currentPosition != RecyclerView.NO_POSITION) {
                    MoveOutFilterRecycleViewAdapter.this.onItemClickListener.onItemClick(v, currentPosition, menuItems.get(currentPosition).getIsPearl());
                }
            }
        });
    }

    /**
     * Scales by 10^places, rounds to a long and scales back: 1.2345 with places 2 becomes about
     * 123.45, rounds to 123 and returns 1.23. Negative places throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Maps a month number given as text, "1" to "12", to its short name, in English when the app
     * language is "en" and in Arabic otherwise; null or blank gives "--". Non-numeric text throws
     * NumberFormatException and a number outside 1 to 12 throws ArrayIndexOutOfBoundsException.
     */
    private String getMonthName(String month) {
        if (month != null && !month.trim().isEmpty()) {
            String[] monthName = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"} : new String[]{"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};
            return monthName[Integer.parseInt(month) - 1];
        }
        return "--";
    }

    public void setData(List<BeanElectricityNo> data) {

        this.menuItems = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String isPearl);

    }

    public void filterList(List<BeanElectricityNo> menuItems, ArrayList<String> selectedItemList) {

        this.menuItems = menuItems;
        this.selectedItemList = selectedItemList;
        notifyDataSetChanged();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_electric_no, tv_pearl;
        ImageView checkBox;
        LinearLayout item_cell;

        public ViewHolder(View view) {
            super(view);
            tv_electric_no = view.findViewById(R.id.tv_electric_no);
            checkBox = view.findViewById(R.id.checkBox);
            item_cell = view.findViewById(R.id.item_cell);
            tv_pearl = view.findViewById(R.id.tv_pearl);
        }
    }


    public String returnString(int position) {

        return menuItems.get(position).getElectricityNo();

    }

    public void setSelectedItemList(ArrayList<String> stringList, boolean isPearlSelected) {
        this.selectedItemList = stringList;
        this.isPearlSelected = isPearlSelected;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The position must lie inside the list or List.remove throws IndexOutOfBoundsException.
     */
    public BeanElectricityNo removeItem(int position) {
        final BeanElectricityNo model = menuItems.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, BeanElectricityNo model) {
        menuItems.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Removing first shifts later items down, so toPosition is counted in the shortened list, as
     * notifyItemMoved expects.
     */
    public void moveItem(int fromPosition, int toPosition) {
        final BeanElectricityNo model = menuItems.remove(fromPosition);
        menuItems.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Reshapes the held list into models in three passes: drop items absent from models, insert
     * missing ones, then move the rest into order. contains and indexOf use
     * BeanElectricityNo.equals.
     */
    public void animateTo(List<BeanElectricityNo> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<BeanElectricityNo> newModels) {
        // Walking from the end means a removal never shifts an index still to be visited.
        for (int i = menuItems.size() - 1; i >= 0; i--) {
            final BeanElectricityNo model = menuItems.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<BeanElectricityNo> newModels) {
        // After removals the held list keeps only items also in newModels, so a missing item goes
        // in at its target index: with [A, B] and newModels [A, C, B], C is inserted at 1.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final BeanElectricityNo model = newModels.get(i);
            if (!menuItems.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<BeanElectricityNo> newModels) {
        // Moves each item, from the last target index down, from wherever indexOf finds it.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final BeanElectricityNo model = newModels.get(toPosition);
            final int fromPosition = menuItems.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }
}
