/*
 * Shows label and value pairs from KeyValBean objects as striped rows in a RecyclerView.
 * onCreateViewHolder inflates item_personal_detail into a ViewHolder that finds the two text cells
 * and the row layout. onBindViewHolder copies the key and value into them and picks the row
 * background from the position. Taps reach the listener set through setOnItemClickListener.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.adapters;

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

public class PersonalInfoAdapter extends RecyclerView.Adapter<PersonalInfoAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private ArrayList<KeyValBean> menuItems;
    private BasePreferenceHelper prefHelper;

    public PersonalInfoAdapter(FragmentActivity activity, ArrayList<KeyValBean> menuItems) {
        mActivity = activity;
        this.menuItems = menuItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_personal_detail, parent, false);
        // Each new holder replaces prefHelper with a helper built on the application context.
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Key and value go in exactly as the bean holds them, without the trimming or null checks
        // the other table adapters here apply.
        holder.tv_name.setText(menuItems.get(position).getKey());
        holder.tv_value.setText(menuItems.get(position).getVal());

        // Even positions are white and odd ones striped, so row 0 is white and row 1 is striped.
        if (position % 2 == 1) {
            holder.ll_parent.setBackgroundResource(R.drawable.bg_table_row);
        } else {
            holder.ll_parent.setBackgroundResource(R.color.white);
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list given to the constructor, which must therefore be
        // non-null.
        return menuItems.size();
    }

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name, tv_value;
        LinearLayout ll_parent;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.personal_info_tv_title);
            tv_value = (TextView) view.findViewById(R.id.personal_info_tv_value);
            ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Forwards the tapped view and holder position when a listener is set.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }

    }
}
