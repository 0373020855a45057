/*
 * RecyclerView adapter for the footer tab strip, where each row shows a name, an icon looked up by
 * drawable name and a counter badge. When a holder is created, the adapter records the item
 * layout's paddings. Binding turns them into margins and adds extra space at the first and last
 * items, on a side that depends on whether the stored language is English. Clicks on a row go,
 * with the holder's position, to the single listener set through setOnItemClickListener.
 */
package com.qa.kahramaa.kahramaa.Base.fragments.abstracts;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

import java.util.List;

public class FooterListAdapter extends RecyclerView.Adapter<FooterListAdapter.ViewHolder> {
    private List<BeanFooterList> menuItems;
    private DockActivity mActivity;
    /**
     * Left, top, right and bottom padding of the item layout, in that order; shared by all holders
     * and overwritten by each onCreateViewHolder, so it holds zeros until the first holder exists.
     */
    private int[] paddings = {0, 0, 0, 0};

    public FooterListAdapter(DockActivity activity, List<BeanFooterList> menuItems) {
        this.mActivity = activity;
        this.menuItems = menuItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_footer_layout, viewGroup, false);
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.rl_parent);
        paddings[0] = ll.getPaddingLeft();
        paddings[1] = ll.getPaddingTop();
        paddings[2] = ll.getPaddingRight();
        paddings[3] = ll.getPaddingBottom();
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.iv_item.setText(menuItems.get(i).getName());
        Resources r = mActivity.getResources();
        Glide.with(mActivity)
                .load(r.getIdentifier(menuItems.get(i).getImg(), "drawable", mActivity.getPackageName()))
                .animate(android.R.anim.fade_in)
                .into(viewHolder.img_item);

        // Fresh params on every bind, set in every branch, so a recycled holder never keeps
        // margins from its previous position.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // In English, the first item adds x8 to its left margin and the last adds x5 to its right,
        // with both vertical margins taken from the bottom padding. Otherwise, the first adds x8
        // on the right, the last adds x8 on the left, and the top margin uses the top padding. For
        // example, with paddings {6, 4, 6, 2} and x8 at 10px, the first English item gets margins
        // 16, 2, 6, 2.
        if (mActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            // A one-item list only takes this first-item branch, so the last-item extra space is
            // not added.
            if (i == 0) {
                int x8 = r.getDimensionPixelSize(R.dimen.x8);
                params.setMargins(paddings[0] + x8, paddings[3], paddings[2], paddings[3]);
                viewHolder.rl_item.setLayoutParams(params);
            } else if (i == (menuItems.size() - 1)) {
                int x5 = r.getDimensionPixelSize(R.dimen.x5);
                params.setMargins(paddings[0], paddings[3], paddings[2] + x5, paddings[3]);
                viewHolder.rl_item.setLayoutParams(params);
            } else {
                params.setMargins(paddings[0], paddings[3], paddings[2], paddings[3]);
                viewHolder.rl_item.setLayoutParams(params);
            }
        } else {
            if (i == 0) {
                int x8 = r.getDimensionPixelSize(R.dimen.x8);
                params.setMargins(paddings[0], paddings[1], paddings[2] + x8, paddings[3]);
                viewHolder.rl_item.setLayoutParams(params);
            } else if (i == (menuItems.size() - 1)) {
                int x8 = r.getDimensionPixelSize(R.dimen.x8);
                params.setMargins(paddings[0] + x8, paddings[1], paddings[2], paddings[3]);
                viewHolder.rl_item.setLayoutParams(params);
            } else {
                params.setMargins(paddings[0], paddings[1], paddings[2], paddings[3]);
                viewHolder.rl_item.setLayoutParams(params);
            }
        }

        // Both branches set visibility because a recycled holder may still show an earlier item's
        // badge; zero or a negative counter hides it.
        if (menuItems.get(i).getCounter() > 0) {
            viewHolder.tv_notification.setVisibility(View.VISIBLE);
            viewHolder.tv_notification.setText(String.valueOf(menuItems.get(i).getCounter()));
        } else {
            viewHolder.tv_notification.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Non-static inner class so onClick can reach the adapter's onItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView     img_item;
        public LinearLayout rl_item;
        public AnyTextView     iv_item;

        public AnyTextView tv_notification;

        public ViewHolder(View v) {
            super(v);
            rl_item = (LinearLayout) v.findViewById(R.id.rl_parent);
            img_item = (ImageView) v.findViewById(R.id.ivTab);
            iv_item = (AnyTextView) v.findViewById(R.id.ivTabText);
            tv_notification = (AnyTextView) v.findViewById(R.id.tv_notification);
            rl_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // getPosition gives the holder's position at click time; with no listener set, the
                // click is ignored.
                onItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Package-private and null until set; holds one listener, replaced by each
     * setOnItemClickListener call.
     */
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
