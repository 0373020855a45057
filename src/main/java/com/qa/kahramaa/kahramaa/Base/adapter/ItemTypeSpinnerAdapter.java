package com.qa.kahramaa.kahramaa.Base.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter over plain texts. The screens add their prompt ("Select ...") as the last
 * text and select position getCount(): getCount() leaves that last text out of the drop-down,
 * so the closed spinner shows the prompt until the user picks a real item. After
 * returnActualCount(true) every text is counted and listed.
 */
public class ItemTypeSpinnerAdapter extends BaseAdapter {

    protected final DockActivity dockActivity;
    private final List<String> items = new ArrayList<>();
    private int textColorRes = R.color.dark_grey;
    private boolean returnActualCount = false;

    public ItemTypeSpinnerAdapter(DockActivity activity) {
        this.dockActivity = activity;
    }

    /** Appends the texts (a copy; later changes to the caller's list are not seen). */
    public void addItems(List<String> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /** Colour resource of the closed spinner's text. */
    public void setTextColor(int colorResId) {
        textColorRes = colorResId;
        notifyDataSetChanged();
    }

    public void returnActualCount(boolean returnActualCount) {
        this.returnActualCount = returnActualCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = items.size();
        return (returnActualCount || count == 0) ? count : count - 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = getDropDownView(position, view, parent);
        ((AnyTextView) view.findViewById(R.id.list_item)).setTextColor(ContextCompat.getColor(dockActivity, textColorRes));
        return view;
    }

    /** An out-of-range position (a selection at getCount() while every text is counted) shows "". */
    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = dockActivity.getLayoutInflater().inflate(R.layout.item_form_type_spinner, parent, false);
        }
        ((AnyTextView) view.findViewById(R.id.list_item)).setText(position < items.size() ? items.get(position) : "");
        return view;
    }
}
