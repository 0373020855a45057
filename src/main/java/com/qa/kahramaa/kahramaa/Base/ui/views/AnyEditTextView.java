/*
 * Form-validating edit text that drops extra font padding and applies the XML-named typeface via
 * Util.setTypeface when built from attributes; the context-only constructor changes neither.
 */
package com.qa.kahramaa.kahramaa.Base.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.andreabaccega.widget.FormEditText;

public class AnyEditTextView extends FormEditText {

    public AnyEditTextView(Context ctx) {
        super(ctx);
    }

    public AnyEditTextView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setIncludeFontPadding(false);
        // Skipped in the layout editor preview, where isInEditMode is true, so no font asset is
        // loaded there.
        if (!isInEditMode())
            Util.setTypeface(attrs, this);
    }

    public AnyEditTextView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        setIncludeFontPadding(false);
        if (!isInEditMode()) {
            Util.setTypeface(attrs, this);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
