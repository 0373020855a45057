package com.qa.kahramaa.kahramaa.Base.helpers;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * One segment of a CustomTabGroup: a clickable label whose selected state (setSelected) picks
 * its look through state_selected in its background and text colour.
 */
public class CustomTab extends AppCompatTextView {

    public CustomTab(Context context) {
        this(context, null);
    }

    public CustomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
