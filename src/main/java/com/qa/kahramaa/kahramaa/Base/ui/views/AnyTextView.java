/*
 * Plain text view with the same setup as AnyEditTextView: when inflated with attributes it drops
 * extra font padding and applies the typeface named by its first AnyTextView styleable attribute.
 */
package com.qa.kahramaa.kahramaa.Base.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnyTextView extends TextView {

    private static final String TAG = "CustomTextView";

    /**
     * No attributes here, so default padding and font remain.
     */
    public AnyTextView(Context ctx) {
        super(ctx);
    }

    public AnyTextView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setIncludeFontPadding(false);
        if(!isInEditMode()) {
            Util.setTypeface(attrs, this);
        }
    }

    public AnyTextView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        setIncludeFontPadding(false);
        if (!isInEditMode()) {
            Util.setTypeface(attrs, this);
        }
    }
}
