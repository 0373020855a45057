package com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe;

import android.view.View;

/**
 * A row's content view as an adapter returns it, and whether it is the convertView it was given
 * (reused). Only a reused content view keeps the swipe row built around it.
 */
public class ContentViewWrapper {
    private final View view;
    private final boolean reUsable;

    public ContentViewWrapper(View view, boolean reUsable) {
        this.view = view;
        this.reUsable = reUsable;
    }

    public View getView() {
        return view;
    }

    public boolean isReUsable() {
        return reUsable;
    }
}
