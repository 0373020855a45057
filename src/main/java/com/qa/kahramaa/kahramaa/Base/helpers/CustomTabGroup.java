package com.qa.kahramaa.kahramaa.Base.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of CustomTab segments. Tapping a tab selects it, unselects the others and tells the
 * listener which tab (and id) was tapped. Tabs can also be selected from code with setSelected.
 */
public class CustomTabGroup extends LinearLayout implements View.OnClickListener {

    public interface OnSegmentedGroupListener {
        void onSegmentedTabSelected(CustomTab tab, int checkedId);
    }

    private OnSegmentedGroupListener listener;

    public CustomTabGroup(Context context) {
        super(context);
    }

    public CustomTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSegmentedGroupListener(OnSegmentedGroupListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof CustomTab) {
            child.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CustomTab) {
                child.setSelected(child == view);
            }
        }
        if (listener != null) {
            listener.onSegmentedTabSelected((CustomTab) view, view.getId());
        }
    }
}
