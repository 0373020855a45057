/*
 * Shows a list of key/value pairs as two-text rows built from item_wf_detail. The list is handed
 * in at construction and read on every bind, and the item count is its current size. Each row gets
 * the key as its title, the value as its text, and a white background.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.adapters;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.KeyValBean;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

public class WorkflowDetailRecycleViewAdapter extends RecyclerView.Adapter<WorkflowDetailRecycleViewAdapter.ViewHolder> {

    private ArrayList<KeyValBean> menuItems;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private final FragmentActivity mActivity;
    private BasePreferenceHelper prefHelper;

    public WorkflowDetailRecycleViewAdapter(FragmentActivity mActivity, ArrayList<KeyValBean> menuItems) {
        this.mActivity = mActivity;
        this.menuItems = menuItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wf_detail, parent, false);
        // A new preference helper built from the application context replaces the previous one
        // each time a view holder is created.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_name.setText(menuItems.get(position).getKey());
        holder.tv_value.setText(menuItems.get(position).getVal());
        // Parity picks between odd and even rows, but both branches set white, so every row looks
        // the same.
        if (position % 2 == 1) {
            holder.ll_parent.setBackgroundResource(R.color.white);
        } else {
            holder.ll_parent.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View caller, int position);
    }

    /**
     * Holds the title, value and parent layout views looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name, tv_value;
        LinearLayout ll_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.personal_info_tv_title);
            tv_value = (TextView) itemView.findViewById(R.id.personal_info_tv_value);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
        }

        @Override
        public void onClick(View v) {
            // With no listener set the click is ignored; otherwise the holder's position is passed
            // along.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

}
