/*
 * Renders key/value pairs, such as package items and amounts, as two-column rows in the
 * item_personal_detail layout. Odd rows use the striped drawable and even rows are white. Taps on
 * a row reach the listener from setOnItemClickListener, along with the row's position. It differs
 * from CompensationAdapter in two ways: the value is shown untrimmed, and even rows get an
 * explicit white background.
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

public class CompensationDetailsAdapter extends RecyclerView.Adapter<CompensationDetailsAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
    private final FragmentActivity mActivity;
    private ArrayList<KeyValBean> menuItems;
    private BasePreferenceHelper prefHelper;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    public CompensationDetailsAdapter(FragmentActivity activity, ArrayList<KeyValBean> arrayList) {
        this.mActivity = activity;
        this.menuItems = arrayList;
    }

    @Override
    public CompensationDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_detail, parent, false);
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        // Builds the nested holder, which looks up its views and registers itself for row taps.
        return new CompensationDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompensationDetailsAdapter.ViewHolder holder, int position) {
        holder.tv_package_item.setText(menuItems.get(position).getKey());
        // Concatenating with an empty string turns the value into its String form. No trimming is
        // applied.
        holder.tv_package_amount.setText(""+menuItems.get(position).getVal());
        // Odd positions are striped and even positions are white. Setting both cases keeps
        // recycled rows from carrying an old background.
        if ((position % 2) == 1) {
            holder.ll_parent.setBackgroundResource(R.drawable.bg_table_row);
        } else {
            holder.ll_parent.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Binds the same title and value ids as CompensationAdapter, since both inflate
     * item_personal_detail.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_package_item, tv_package_amount;
        LinearLayout ll_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_package_item = (TextView) itemView.findViewById(R.id.personal_info_tv_title);
            tv_package_amount = (TextView) itemView.findViewById(R.id.personal_info_tv_value);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getPosition gives the holder's position when the tap happens.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /*
    Event Interface
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        // Replaces any earlier listener. A null listener makes taps do nothing.
        this.onItemClickListener = onItemClickListener;
    }

}
