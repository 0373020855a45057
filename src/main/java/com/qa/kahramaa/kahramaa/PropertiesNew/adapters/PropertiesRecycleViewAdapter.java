/*
 * Binds a list of property records into RecyclerView rows. onCreateViewHolder inflates the row
 * layout, the ViewHolder caches its child views, and onBindViewHolder copies one PropertyInfo into
 * them, choosing an icon and view visibility from string codes and flags. Both arrow drawables are
 * loaded once in the constructor and shared by every row, and the stored language picks which one
 * each row gets. setData swaps in a new list and redraws all rows. A tap on a row's detail area
 * reaches the listener set through setOnItemClickListener, together with the row position.
 */
package com.qa.kahramaa.kahramaa.PropertiesNew.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.PropertiesNew.beans.MyPropertiesWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.List;

public class PropertiesRecycleViewAdapter extends RecyclerView.Adapter<PropertiesRecycleViewAdapter.ViewHolder> {
    /**
     * Loaded once in the constructor: img is used when the app language is "en", and img2 for any
     * other value.
     */
    Drawable img, img2;
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Stays null until setOnItemClickListener is called, and ViewHolder.onClick ignores taps while
     * it is null.
     */
    com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener;
    /**
     * Held by reference, not copied, and read by both getItemCount and onBindViewHolder, so it
     * must not be null.
     */
    private List<MyPropertiesWebResponse.PropertyInfo> menuItems;
    private final FragmentActivity mActivity;
    private BasePreferenceHelper prefHelper;

    public PropertiesRecycleViewAdapter(FragmentActivity fragmentActivity, List<MyPropertiesWebResponse.PropertyInfo> menuItems) {
        mActivity = fragmentActivity;
        this.menuItems = menuItems;
        img = ContextCompat.getDrawable(fragmentActivity, R.drawable.arrow_bills);
        img2 = ContextCompat.getDrawable(fragmentActivity, R.drawable.arrow_bills2);
    }

    @Override
    public PropertiesRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row_new_properties, parent, false);
        // prefHelper is assigned here, not in the constructor, and onBindViewHolder reads it.
        // Binding therefore depends on a holder having been created first, which RecyclerView does
        // before any bind. Each new holder replaces the helper with a fresh instance.
        this.prefHelper = new BasePreferenceHelper(mActivity.getApplicationContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            // The electricity-number view shows ParentNumber. Each text is trimmed, and "--"
            // appears only when its getter returns null. getTenantName never returns null, so a
            // missing tenant name shows as empty text instead of "--".
            holder.tv_electricity_no.setText(menuItems.get(position).getParentNumber() != null ? menuItems.get(position).getParentNumber().trim() : "--");
            holder.tv_tenant_name.setText(menuItems.get(position).getTenantName() != null ? menuItems.get(position).getTenantName().trim() : "--");
            holder.tv_location.setText(menuItems.get(position).getAreaName() != null ? menuItems.get(position).getAreaName().trim() : "--");
            holder.tv_property_name.setText(menuItems.get(position).getPropertyType() != null ? menuItems.get(position).getPropertyType().trim() : "--");
            // Only premTypeCode "0" to "3" (apartment, villa, shop, other) set an icon. Null or
            // any other code clears the ImageView's drawable.
            if (menuItems.get(position).getPremTypeCode() != null && menuItems.get(position).getPremTypeCode().equalsIgnoreCase("0")) {
                holder.imgProperty.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.apartment_icon));
            } else if (menuItems.get(position).getPremTypeCode() != null && menuItems.get(position).getPremTypeCode().equalsIgnoreCase("1")) {
                holder.imgProperty.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.villa_icon));
            } else if (menuItems.get(position).getPremTypeCode() != null && menuItems.get(position).getPremTypeCode().equalsIgnoreCase("2")) {
                holder.imgProperty.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.shop_icon));
            } else if (menuItems.get(position).getPremTypeCode() != null && menuItems.get(position).getPremTypeCode().equalsIgnoreCase("3")) {
                holder.imgProperty.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.other_icon));
            } else {
                holder.imgProperty.setImageDrawable(null);
            }
            // The flag is trimmed and compared case-insensitively, so " true " shows exemptedView.
            // tv_exempted is set to GONE in both branches.
            if (menuItems.get(position).getIsExempted() != null && menuItems.get(position).getIsExempted().trim().equalsIgnoreCase("True")) {
                holder.tv_exempted.setVisibility(View.GONE);
                holder.exemptedView.setVisibility(View.VISIBLE);
            } else {
                holder.tv_exempted.setVisibility(View.GONE);
                holder.exemptedView.setVisibility(View.GONE);
            }
            // This uses the same test as the exempt flag. " TRUE " shows tv_consum with the
            // high_consumption text, while null, "False" or any other value hides it.
            if (menuItems.get(position).getIsHighConsumption() != null) {
                if (menuItems.get(position).getIsHighConsumption().trim().equalsIgnoreCase("True")) {
                    holder.tv_consum.setVisibility(View.VISIBLE);
                    holder.tv_consum.setText(R.string.high_consumption);
                } else {
                    holder.tv_consum.setVisibility(View.GONE);
                }
            } else {
                holder.tv_consum.setVisibility(View.GONE);
            }
            // Only "en", in any letter case, gets img; every other language value gets img2.
            if (this.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                holder.arrow.setImageDrawable(img);
            } else {
                holder.arrow.setImageDrawable(img2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Only ll_detail is given the click listener, so taps elsewhere in the row never reach
     * onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView arrow;
        LinearLayout ll_detail;
        ImageView imgProperty;
        AnyTextView tv_property_name, tv_tenant_name, tv_location, tv_electricity_no, tv_exempted, tv_consum;
        RelativeLayout exemptedView;

        public ViewHolder(View view) {
            super(view);

            ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            imgProperty = (ImageView) view.findViewById(R.id.imgProperty);
            tv_property_name = (AnyTextView) view.findViewById(R.id.tv_property_name);
            tv_tenant_name = (AnyTextView) view.findViewById(R.id.tv_tenant_name);
            tv_location = (AnyTextView) view.findViewById(R.id.tv_location);
            tv_electricity_no = (AnyTextView) view.findViewById(R.id.tv_electricity_no);
            tv_exempted = (AnyTextView) view.findViewById(R.id.tv_exempted);
            tv_consum = (AnyTextView) view.findViewById(R.id.tv_consum);
            arrow = (ImageView) view.findViewById(R.id.arrow);
            exemptedView = (RelativeLayout) view.findViewById(R.id.exemptedView);

            ll_detail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(v, getPosition());
        }
    }

    /**
     * Replaces the list reference and rebinds every visible row. The adapter keeps the caller's
     * list, so later edits to it show only after another notify.
     */
    public void setData(ArrayList<MyPropertiesWebResponse.PropertyInfo> menuItems) {
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
