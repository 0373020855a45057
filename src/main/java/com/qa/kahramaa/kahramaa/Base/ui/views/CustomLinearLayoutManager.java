/*
 * Linear layout manager that replaces smooth scrolling with a LinearSmoothScroller whose pace is
 * fixed per inch of screen, scaled by the device's pixel density; the scroll direction comes from
 * the manager's own scroll vector.
 */
package com.qa.kahramaa.kahramaa.Base.ui.views;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * A LinearLayoutManager Subclass that scrolls RecyclerView in a constant rate
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    // At 1900 ms per inch the scroll is slow: an inch of travel takes nearly two
                    // seconds.
                    private static final float MILLISECONDS_PER_INCH = 1900f;

                    @Override
                    public PointF computeScrollVectorForPosition(int position) {
                        // Delegates so the scroller learns which way to move, respecting this
                        // manager's orientation and reverseLayout.
                        return CustomLinearLayoutManager.this.computeScrollVectorForPosition(position);
                    }

                    //This returns the milliseconds it takes
                    //to scroll one pixel.
                    @Override
                    protected float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        // Dividing by densityDpi turns per-inch time into per-pixel time; at 480
                        // dpi this is 1900 / 480 ≈ 3.96 ms per pixel, so 960 px takes about 3.8 s.
                        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                    }
                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
