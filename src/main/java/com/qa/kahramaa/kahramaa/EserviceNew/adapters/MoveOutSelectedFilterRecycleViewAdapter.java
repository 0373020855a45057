/*
 * Shows electricity numbers as rows whose box is checked when the trimmed number is in
 * selectedItemList, and forwards row taps to a listener. Binding only sets the number and the box,
 * and each ViewHolder handles its own taps. filterList swaps the rows and updateView swaps the
 * selection, each redrawing every row, while animateTo edits the held list in place with per-item
 * notifications.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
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

public class MoveOutSelectedFilterRecycleViewAdapter extends RecyclerView.Adapter<MoveOutSelectedFilterRecycleViewAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    /**
     * Typed as the interface in Base.interfaces rather than the nested OnItemClickListener below,
     * so setOnItemClickListener takes that type.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private BasePreferenceHelper prefHelper;
    private List<BeanElectricityNo> menuItems;
    /**
     * Compared with trimmed row numbers; updateView replaces it by reference.
     */
    ArrayList<String> selectedItemList;
    Drawable img, img2;

    public MoveOutSelectedFilterRecycleViewAdapter(FragmentActivity mActivity, List<BeanElectricityNo> menuItems, ArrayList<String> selectedItemList) {
        this.mActivity = mActivity;
        this.menuItems = menuItems;
        this.selectedItemList = selectedItemList;
        img = ContextCompat.getDrawable(mActivity, R.drawable.arrow_bills);
        img2 = ContextCompat.getDrawable(mActivity, R.drawable.arrow_bills2);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moveout_filter, parent, false);
        // getMonthName reads prefHelper, so it stays null until the first view holder has been
        // created.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_electric_no.setText(menuItems.get(position).getElectricityNo().trim());


        // The selection only picks the box background; every row stays clickable either way.
        if (selectedItemList.contains(menuItems.get(position).getElectricityNo().trim())) {
            holder.checkBox.setBackgroundResource(R.drawable.checked_box);

        } else {
            holder.checkBox.setBackgroundResource(R.drawable.unchecked_box);
        }


    }

    /**
     * Scales by 10^places, rounds to a long, then divides back: 2.5 with places 0 gives 3.0, and
     * 0.125 with places 2 gives 12.5, then 13 and 0.13. Negative places throws
     * IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Turns "1" to "12" into a short month name, English for language "en" and Arabic otherwise,
     * and null or blank into "--". Non-numeric text or a number outside 1 to 12 throws.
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

    public void filterList(List<BeanElectricityNo> menuItems) {

        this.menuItems = menuItems;
        notifyDataSetChanged();

    }


    /**
     * The only way checked boxes change here: the new selection is stored by reference and all
     * rows are rebound.
     */
    public void updateView(ArrayList<String> selectedItemList) {

        this.selectedItemList = selectedItemList;
        notifyDataSetChanged();

    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_electric_no;
        ImageView checkBox;
        LinearLayout item_cell;

        public ViewHolder(View view) {
            super(view);
            tv_electric_no = view.findViewById(R.id.tv_electric_no);
            checkBox = view.findViewById(R.id.checkBox);
            item_cell = view.findViewById(R.id.item_cell);

            // The listener is set once per holder and the position is read when tapped, so a
            // recycled holder reports the row it currently shows.
            item_cell.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (MoveOutSelectedFilterRecycleViewAdapter.this.onItemClickListener != null) {
                MoveOutSelectedFilterRecycleViewAdapter.this.onItemClickListener.onItemClick(v, getPosition());
            }
        }

    }


    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);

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
     * Removing first shifts later items down, so toPosition is counted in the shortened list,
     * matching notifyItemMoved.
     */
    public void moveItem(int fromPosition, int toPosition) {
        final BeanElectricityNo model = menuItems.remove(fromPosition);
        menuItems.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Reshapes the held list into models in three passes, removals, additions, then moves, with
     * contains and indexOf using BeanElectricityNo.equals.
     */
    public void animateTo(List<BeanElectricityNo> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<BeanElectricityNo> newModels) {
        // Going backwards keeps indices still to be visited from shifting after a removal.
        for (int i = menuItems.size() - 1; i >= 0; i--) {
            final BeanElectricityNo model = menuItems.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<BeanElectricityNo> newModels) {
        // Only items from newModels remain, so a missing one is inserted at its target index: [A,
        // B] with newModels [A, C, B] gets C at 1.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final BeanElectricityNo model = newModels.get(i);
            if (!menuItems.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<BeanElectricityNo> newModels) {
        // Items indexOf cannot find are skipped; the others move into place from the last index
        // down.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final BeanElectricityNo model = newModels.get(toPosition);
            final int fromPosition = menuItems.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

}
