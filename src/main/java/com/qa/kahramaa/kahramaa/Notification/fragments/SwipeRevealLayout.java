package com.qa.kahramaa.kahramaa.Notification.fragments;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of two children: the first is the back view, kept at the end edge (the left one in a
 * right-to-left layout), the second is the front row drawn over it. Dragging the front row
 * sideways by more than half the back view's width opens the row and shows the back view;
 * anything less springs back closed.
 */
public class SwipeRevealLayout extends ViewGroup {

    /**
     * Told when a drag or close() changes the row between open and closed.
     */
    public interface OnActionListener {
        void onOpen();

        void onClose();
    }

    private final ViewDragHelper dragHelper;
    private OnActionListener onActionListener;
    private boolean open;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == front();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return back().getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int openLeft = openLeft();
                return Math.max(Math.min(0, openLeft), Math.min(Math.max(0, openLeft), left));
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean toOpen = Math.abs(releasedChild.getLeft()) * 2 > back().getWidth();
                dragHelper.settleCapturedViewAt(toOpen ? openLeft() : 0, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    setOpen(front().getLeft() != 0);
                }
            }
        });
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Puts the front row back over the back view, sliding it there when animation is true.
     */
    public void close(boolean animation) {
        View front = front();
        if (animation) {
            dragHelper.smoothSlideViewTo(front, 0, front.getTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            front.offsetLeftAndRight(-front.getLeft());
            setOpen(false);
        }
    }

    private void setOpen(boolean nowOpen) {
        if (nowOpen != open) {
            open = nowOpen;
            if (onActionListener != null) {
                if (open) onActionListener.onOpen();
                else onActionListener.onClose();
            }
        }
    }

    private View back() {
        return getChildAt(0);
    }

    private View front() {
        return getChildAt(1);
    }

    /** Left edge of the front row when open: moved toward the start by the back view's width. */
    private int openLeft() {
        int width = back().getWidth();
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL ? width : -width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        height = resolveSize(height, heightMeasureSpec);
        int width = resolveSize(front().getMeasuredWidth(), widthMeasureSpec);
        front().measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        back().measure(MeasureSpec.makeMeasureSpec(back().getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, backWidth = back().getMeasuredWidth();
        int backLeft = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? 0 : width - backWidth;
        back().layout(backLeft, 0, backLeft + backWidth, b - t);
        int frontLeft = open ? openLeft() : 0;
        front().layout(frontLeft, 0, frontLeft + width, b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
