package com.qa.kahramaa.kahramaa.Base.helpers;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts space pixels around every item, so neighbouring items are 2 x space apart.
 */
public class SpaceDecorator extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceDecorator(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
