/*
 * Shows package line items as a two-column table of item name and amount in a RecyclerView, one
 * GetPackageInfo per row. onCreateViewHolder inflates item_package_details into a ViewHolder, and
 * onBindViewHolder writes the two cells and alternates the row background. Row taps reach any
 * listener set through setOnItemClickListener.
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
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.GetPackageInfo;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

public class PackageDetailsAdapter extends RecyclerView.Adapter<PackageDetailsAdapter.ViewHolder> {

    private final FragmentActivity mActivity;
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    private ArrayList<GetPackageInfo> menuItems;
    private BasePreferenceHelper prefHelper;


    public PackageDetailsAdapter(FragmentActivity activity, ArrayList<GetPackageInfo> menuItems) {
        mActivity = activity;
        this.menuItems = menuItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_details, parent, false);
        prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item name is trimmed with no null check, so each GetPackageInfo needs a non-null
        // package item or binding throws NullPointerException.
        holder.tv_package_item.setText(menuItems.get(position).getPACKAGEITEM().trim());
        // Concatenating with an empty string turns the amount into text whatever its type, with no
        // formatting or rounding applied.
        holder.tv_package_amount.setText(""+menuItems.get(position).getAMOUNT());
        // Odd positions use the striped drawable and even ones white, so rows alternate starting
        // from a white first row.
        if (position % 2 == 1) {
            holder.ll_parent.setBackgroundResource(R.drawable.bg_table_row);
        } else {
            holder.ll_parent.setBackgroundResource(R.color.white);
        }

    }

    @Override
    public int getItemCount() {
        // The list from the constructor must be non-null. There is no setter here, so the row
        // count always follows that same list object.
        return menuItems.size();
    }

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_package_item,tv_package_amount;
        LinearLayout ll_parent;
        public ViewHolder(View view) {
            super(view);
            tv_package_item = (TextView) view.findViewById(R.id.tv_package_details_item);
            tv_package_amount = (TextView) view.findViewById(R.id.tv_package_details_amount);
            ll_parent = (LinearLayout) view.findViewById(R.id.item_package_details);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Passes the row view and holder position on; a tap with no listener set is
                // ignored.
                onItemClickListener.onItemClick(v, getPosition());
            }
        }

    }
}
