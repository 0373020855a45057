/*
 * Binds a list of EmployeeBeans to dashboard items. Each item shows either an icon loaded through
 * Glide (when the image path is not -1) or a text value whose description colour may pulse. The
 * adapter keeps the caller's list, and addItem, deleteItem and updateItem change it in place and
 * then notify the RecyclerView. Clicks on the detail layout go to the listener given to
 * setOnItemClickListener, along with the row's layout position.
 */
package com.qa.kahramaa.kahramaa.Employee.adapters;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Employee.beans.EmployeeBeans;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

public class EmployeeDashboardAdapter extends RecyclerView.Adapter<EmployeeDashboardAdapter.EmployeeViewHolder> {

    /**
     * Holds the caller's list itself, so the add, delete and update methods change the caller's
     * data, and every index passed to them must be valid for that list.
     */
    private List<EmployeeBeans> list;
    private DockActivity dockActivity;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    /**
     * Shared by all rows; only the holder's own colorAnim records which animation belongs to which
     * row.
     */
    ObjectAnimator textColorAnim;
    IMessage mListener;

    public EmployeeDashboardAdapter(DockActivity dockActivity, List<EmployeeBeans> list) {
        this.dockActivity = dockActivity;
        this.list = list;
    }

    @Override
    public EmployeeDashboardAdapter.EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.employee_dash_board_item, parent, false);
        EmployeeDashboardAdapter.EmployeeViewHolder vh = new EmployeeDashboardAdapter.EmployeeViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(EmployeeDashboardAdapter.EmployeeViewHolder holder, final int position) {

        // Holders are recycled, so a pulse started for an earlier row is cancelled and the default
        // purple value and gray description colours are restored before this row is bound. Without
        // this, a non-animated row reusing the holder would keep pulsing.
        if (holder.colorAnim != null) {
            holder.colorAnim.cancel();
            holder.colorAnim = null;
            holder.tv_item_val.setTextColor(ContextCompat.getColor(dockActivity, R.color.employee_purple_text_color));
            holder.tv_item_des.setTextColor(ContextCompat.getColor(dockActivity, R.color.gray));
        }
        holder.tv_item_name.setText(list.get(position).getItem_name());
        holder.tv_item_des.setText(list.get(position).getItem_description());
        // -1 marks an entry with no image, so such rows show the text value instead of the icon.
        // INVISIBLE rather than GONE keeps the hidden view's space in the layout.
        if (list.get(position).getImage_path() != -1) {
            holder.tv_item_val.setVisibility(View.INVISIBLE);
            holder.iv_item_icon.setVisibility(View.VISIBLE);
            // Any exception thrown while starting the load is swallowed, and the icon is left as
            // it was; no_image is shown while loading and when the load fails.
            try {
                Glide.with(dockActivity).load(list.get(position).getImage_path())
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.no_image).error(R.drawable.no_image)
                        .into(holder.iv_item_icon);
            } catch (Exception e) {

            }

        } else {
            holder.tv_item_val.setVisibility(View.VISIBLE);
            holder.iv_item_icon.setVisibility(View.INVISIBLE);
            holder.tv_item_val.setText(list.get(position).getItem_value());
            if (list.get(position).isAnimate()) {

                textColorAnim = ObjectAnimator.ofInt(holder.tv_item_val, "textColor", ContextCompat.getColor(dockActivity, R.color.red), 0xFFFF0000);
                textColorAnim.setDuration(1000);
                textColorAnim.setEvaluator(new ArgbEvaluator());
                textColorAnim.setRepeatCount(Animation.INFINITE);
                textColorAnim.setRepeatMode(ValueAnimator.REVERSE);

                textColorAnim.end();

                // The pulse runs on the description text. ArgbEvaluator interpolates each channel
                // from the red resource to the ARGB literal over 1000 ms, reversing forever. The
                // animator is stored in the holder so a later bind can cancel it.
                textColorAnim = ObjectAnimator.ofInt(holder.tv_item_des, "textColor", ContextCompat.getColor(dockActivity, R.color.red), 0xFFFF0000);
                textColorAnim.setDuration(1000);
                textColorAnim.setEvaluator(new ArgbEvaluator());
                textColorAnim.setRepeatCount(Animation.INFINITE);
                textColorAnim.setRepeatMode(ValueAnimator.REVERSE);

                textColorAnim.start();
                holder.colorAnim = textColorAnim;
            } else {
                holder.tv_item_val.setTextColor(ContextCompat.getColor(dockActivity, R.color.employee_purple_text_color));
                holder.tv_item_des.setTextColor(ContextCompat.getColor(dockActivity, R.color.gray));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnSubmitActionListener(IMessage mListener) {
        this.mListener = mListener;
    }

    /**
     * Replaces an item by removing it and then inserting at the same index. The range change from
     * pos onward refreshes rows bound with old positions. Example: with 4 items and pos 1, row 1
     * is removed, e is inserted at 1, and rows from 1 onward are notified.
     */
    public void updateItem(EmployeeBeans e, int pos) {
        deleteItem(pos);
        list.add(pos, e);
        notifyItemInserted(pos);
        notifyItemRangeChanged(pos, list.size());
    }

    public void addItem(EmployeeBeans e) {

        // Adding at list.size() appends, and the notified index is the new last row; for example,
        // size 3 becomes 4 and row 3 is notified.
        list.add(list.size(), e);
        notifyItemInserted(list.size() - 1);
        notifyItemRangeChanged(list.size() - 1, 1);
    }

    /**
     * Throws IndexOutOfBoundsException when pos is outside the list.
     */
    public void deleteItem(int pos) {
        list.remove(pos);
        notifyItemRemoved(pos);
    }

    public class EmployeeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ConstraintLayout rl_detail;
        public ImageView iv_item_icon;
        public AnyTextView tv_item_name, tv_item_val, tv_item_des;
        ObjectAnimator colorAnim;

        public EmployeeViewHolder(View view) {
            super(view);

            rl_detail = (ConstraintLayout) view.findViewById(R.id.rl_detail);
            iv_item_icon = (ImageView) view.findViewById(R.id.iv_item_icon);
            tv_item_name = (AnyTextView) view.findViewById(R.id.tv_item_name);
            tv_item_val = (AnyTextView) view.findViewById(R.id.tv_item_val);
            tv_item_des = (AnyTextView) view.findViewById(R.id.tv_item_des);

            rl_detail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // itemView, not the clicked rl_detail, is passed on, together with the row as
            // currently laid out.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Takes the shared Base interface, not the nested one declared above.
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
