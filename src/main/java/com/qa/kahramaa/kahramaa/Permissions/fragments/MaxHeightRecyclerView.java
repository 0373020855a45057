/*
 * A RecyclerView whose height is capped. Each measure pass replaces the parent's height spec with
 * an AT_MOST spec of mMaxHeight, so the list wraps its content up to that cap and scrolls beyond
 * it.
 */
package com.qa.kahramaa.kahramaa.Permissions.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MaxHeightRecyclerView extends RecyclerView{
    /**
     * The cap is in raw pixels, not dp. A value of zero or less skips the cap and keeps the
     * parent's spec.
     */
    private int mMaxHeight = 900;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int newHeightSpec = heightSpec;
        if (mMaxHeight > 0) {
            newHeightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, newHeightSpec);
    }
}
