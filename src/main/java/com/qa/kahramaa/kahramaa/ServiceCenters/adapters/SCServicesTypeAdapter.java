/*
 * Feeds service names to a spinner, picking the English or Arabic name by the app language
 * preference. It shares its list with the caller, and clear and addItem modify that list without
 * notifying the spinner. getCount can hide the final item, and getTitle turns any out-of-range
 * position into an empty label instead of an exception.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.ServiceList;

import java.util.ArrayList;

public class SCServicesTypeAdapter extends BaseAdapter {
    DockActivity dockActivity;
    private int textColorRes;
    private ArrayList<ServiceList> mItems = new ArrayList<>();
    /**
     * When false, getCount drops the last service from what the spinner shows.
     */
    private boolean returnActualCount = true;

    public SCServicesTypeAdapter(DockActivity activity, ArrayList<ServiceList> items) {
        this.dockActivity = activity;
        mItems = items;
        textColorRes = R.color.dark_grey;
    }

    public void clear() {
        mItems.clear();
    }

    public void addItem(ServiceList item) {
        mItems.add(item);
    }

    public void setTextColor(int colorResId) {
        textColorRes = colorResId;
    }

    public void returnActualCount(boolean returnActualCount) {
        this.returnActualCount = returnActualCount;
    }

    @Override
    public int getCount() {
        // For example, 5 services with returnActualCount false shows 4, while 0 services still
        // reports 0.
        int count = mItems.size();
        // when not returning the actual count, the last item is left out
        return (returnActualCount) ? count : ((count > 0) ? count - 1 : count);
    }

    @Override
    public Object getItem(int i) {
        // This indexes the list directly, so any position outside it throws.
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        // Dropdown and closed views use the same layout but different styling, so the tag keeps
        // one kind from being recycled as the other.
        if (view == null || !view.getTag().toString().equals("DROPDOWN")) {
            view = dockActivity.getLayoutInflater().inflate(R.layout.item_form_type_spinner, viewGroup, false);
            view.setTag("DROPDOWN");
        }
        AnyTextView textView = (AnyTextView) view.findViewById(R.id.list_item);
        textView.setText(getTitle(position));
        textView.setBackgroundColor(dockActivity.getResources().getColor(R.color.translucent));

        return view;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null || !view.getTag().toString().equals("NON_DROPDOWN")) {
            view = dockActivity.getLayoutInflater().inflate(R.layout.item_form_type_spinner, viewGroup, false);
            view.setTag("NON_DROPDOWN");
        }
        AnyTextView textView = (AnyTextView) view.findViewById(R.id.list_item);
        textView.setText(getTitle(position));

        if (position == 0) {
            textView.setTextColor(dockActivity.getResources().getColor(textColorRes));
        } else {
            textView.setTextColor(dockActivity.getResources().getColor(textColorRes));
        }
        return view;
    }

    /**
     * Falls back to "" outside the list. Any language setting other than "en", case-insensitively,
     * chooses the Arabic service name.
     */
    private String getTitle(int position) {
        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            return position >= 0 && position < mItems.size() ? mItems.get(position).getServiceNameEN() : "";
        } else {
            return position >= 0 && position < mItems.size() ? mItems.get(position).getServiceNameAR() : "";
        }
    }
}
