package com.qa.kahramaa.kahramaa.Permissions.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class NoScrollRecyclerView extends RecyclerView {

    private int mMaxHeight = 900;

    public NoScrollRecyclerView(Context context) {
        super(context);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


   /**
    * Measures against the largest height a measure spec can hold, so all items are laid out and
    * the view does not scroll itself. The result is stored in the layout params so the parent
    * allocates the full height. mMaxHeight plays no part in this.
    */
   @Override
   protected void onMeasure(int widthSpec, int heightSpec) {
       int heightSpecNew;
       // The two leftmost bits in the height measure spec have
       // a special meaning, hence we can't use them to describe height.
       heightSpecNew = MeasureSpec.makeMeasureSpec(
               Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
       super.onMeasure(widthSpec, heightSpecNew);
       getLayoutParams().height = getMeasuredHeight();
   }
}
