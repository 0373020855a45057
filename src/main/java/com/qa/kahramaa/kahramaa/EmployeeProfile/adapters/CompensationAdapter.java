/*
 * Renders key/value pairs as two-column rows, a title and a value, in the item_personal_detail
 * layout. Odd rows get the striped drawable and even rows have their background cleared. A tap on
 * a row is forwarded, with its current position, to the listener given to setOnItemClickListener,
 * if one is set.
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

public class CompensationAdapter extends RecyclerView.Adapter<CompensationAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
    private final FragmentActivity mActivity;
    private ArrayList<KeyValBean> menuItems;
    private BasePreferenceHelper prefHelper;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;

    public CompensationAdapter(FragmentActivity activity, ArrayList<KeyValBean> arrayList) {
        this.mActivity = activity;
        this.menuItems = arrayList;
    }

    @Override
    public CompensationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_detail, parent, false);
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompensationAdapter.ViewHolder holder, int position) {
        holder.tv_name.setText(menuItems.get(position).getKey());
        // Only the value is trimmed; the key is shown exactly as stored.
        holder.tv_value.setText(menuItems.get(position).getVal().trim());
        // Position 1 is striped and position 2 is not. Setting a background in both branches stops
        // a recycled row from keeping its previous stripe.
        if ((position % 2) == 1) {
            holder.ll_parent.setBackgroundResource(R.drawable.bg_table_row);
        } else {
            // Resource id 0 removes the background. Even rows therefore show whatever lies behind
            // the list, not a white fill.
            holder.ll_parent.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }


    /**
     * Each holder finds its title and value views once and listens for taps on the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView tv_name, tv_value;
        LinearLayout ll_parent;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.personal_info_tv_title);
            tv_value = (TextView) itemView.findViewById(R.id.personal_info_tv_value);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getPosition gives the holder's position at the moment of the tap.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /*
    Event Interface
     */
    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        // Can be called before or after binding. Taps that arrive while no listener is set are
        // ignored.
        this.onItemClickListener = onItemClickListener;
    }

}
