/*
 * Image view that shows a TooltipOverlayDrawable built from a style resource and reads a pixel
 * margin from that same style, which callers get through getLayoutMargins.
 */
package com.qa.kahramaa.kahramaa.Base.tooltip;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.qa.kahramaa.kahramaa.R;

public class TooltipOverlay extends AppCompatImageView {
    private int mMargins;

    public TooltipOverlay(Context context) {
        this(context, null);
    }

    public TooltipOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.ToolTipOverlayDefaultStyle);
    }

    public TooltipOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This constructor always hands init the fixed layout style, while defStyleAttr only
        // reaches the superclass.
        init(context, R.style.ToolTipLayoutDefaultStyle);
    }

    public TooltipOverlay(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle);

        init(context, styleRes);
    }

    private void init(Context context, int styleRes) {
        setImageDrawable(new TooltipOverlayDrawable(context, styleRes));

        final TypedArray a = context.getTheme().obtainStyledAttributes(styleRes, R.styleable.TooltipOverlay);
        // Index 0 is the first attribute in the TooltipOverlay styleable array; if the style does
        // not set it, the margin is 0.
        mMargins = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    public int getLayoutMargins() {
        return mMargins;
    }
}
