package com.qa.kahramaa.kahramaa.Base.helpers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Gives every item of a list or grid margins given in dp: top, the same left and right, and
 * bottom. (0, 0, 0) adds nothing.
 */
public class MarginDecorator extends RecyclerView.ItemDecoration {

    private final int top;
    private final int side;
    private final int bottom;

    public MarginDecorator(Context context, int topDp, int sideDp, int bottomDp) {
        this.top = toPx(context, topDp);
        this.side = toPx(context, sideDp);
        this.bottom = toPx(context, bottomDp);
    }

    private static int toPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(side, top, side, bottom);
    }
}
