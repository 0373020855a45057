package com.qa.kahramaa.kahramaa.WorkflowNew.expandableListSwipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qa.kahramaa.kahramaa.Base.interfaces.SwipeMenuExpandableCreator;

/**
 * An ExpandableListView whose rows swipe open: a horizontal drag to the left on a swipable row
 * slides its content aside and shows the row's menu (made by the menu creator for the row's view
 * type); releasing past half the menu's width leaves it open, otherwise it closes. One row is open
 * at a time. A tap on a menu button calls the menu item listener with the row's group and child
 * position (-1 for a group row) and the button's index; unless the listener returns true the row
 * then closes. The rows come from a BaseSwipeMenuExpandableListAdapter.
 */
public class SwipeMenuExpandableListView extends ExpandableListView {
    private SwipeMenuExpandableCreator menuCreator;
    private OnMenuItemClickListenerForExpandable onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    /** 0: the menu sits after the content and slides in with it; otherwise it stays at the right edge under the content. */
    private int menuStickTo;
    private final int touchSlop;
    private float downX, downY;
    private Row touchedRow, openRow;
    private int startOffset;
    private boolean swiping, noneReported;

    public SwipeMenuExpandableListView(Context context) {
        this(context, null);
    }

    public SwipeMenuExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public SwipeMenuExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuExpandableCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListenerForExpandable listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    public void setmMenuStickTo(int menuStickTo) {
        this.menuStickTo = menuStickTo;
    }

    /** Shuts the open row's menu, if any. */
    void closeMenu() {
        if (openRow != null) {
            openRow.setOffset(0);
            openRow = null;
        }
    }

    Row newRow(View content, boolean group, int viewType) {
        SwipeMenu menu = new SwipeMenu(getContext());
        menu.setViewType(viewType);
        if (menuCreator != null) {
            if (group) {
                menuCreator.createGroup(menu);
            } else {
                menuCreator.createChild(menu);
            }
        }
        return new Row(content, menu);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                swiping = false;
                noneReported = false;
                int position = pointToPosition((int) x, (int) y);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touchedRow = child instanceof Row ? (Row) child : null;
                startOffset = touchedRow != null ? touchedRow.offset : 0;
                if (openRow != null && openRow != touchedRow) {
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && touchedRow != null && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    if (touchedRow.swipable && touchedRow.menuWidth > 0) {
                        swiping = true;
                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeStart(getPositionForView(touchedRow));
                        }
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (!noneReported) {
                        noneReported = true;
                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeNone(touchedRow.groupPosition, touchedRow.childPosition);
                        }
                    }
                }
                if (swiping) {
                    touchedRow.setOffset(startOffset + (int) (downX - x));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    boolean open = touchedRow.offset > touchedRow.menuWidth / 2;
                    touchedRow.setOffset(open ? touchedRow.menuWidth : 0);
                    openRow = open ? touchedRow : null;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(getPositionForView(touchedRow));
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onMenuButton(Row row, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.groupPosition, row.childPosition, row.menu, index);
        if (!keepOpen && row == openRow) {
            closeMenu();
        }
    }

    /**
     * A list row: the adapter's content view over (or beside) a strip of menu buttons, shifted
     * left by offset pixels, from 0 (closed) to the menu's width (open).
     */
    class Row extends ViewGroup {
        final View content;
        final SwipeMenu menu;
        final LinearLayout menuView;
        int menuWidth, offset, groupPosition, childPosition;
        boolean swipable;

        Row(View content, SwipeMenu menu) {
            super(content.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(getContext());
                button.setBackground(item.getBackground());
                button.setImageDrawable(item.getIcon());
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuButton(Row.this, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(menuView);
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        /** Shows the row for these positions; a row moved to other positions comes back closed. */
        void bind(int groupPosition, int childPosition, boolean swipable) {
            if (groupPosition != this.groupPosition || childPosition != this.childPosition || !swipable) {
                if (this == openRow) {
                    openRow = null;
                }
                setOffset(0);
            }
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.swipable = swipable;
        }

        void setOffset(int offset) {
            this.offset = Math.max(0, Math.min(offset, menuWidth));
            if (getWidth() > 0) {
                onLayout(false, getLeft(), getTop(), getRight(), getBottom());
                invalidate();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l, height = b - t;
            content.layout(-offset, 0, width - offset, height);
            int menuLeft = menuStickTo == 0 ? width - offset : width - menuWidth;
            menuView.layout(menuLeft, 0, menuLeft + menuWidth, height);
        }
    }

    public interface OnMenuItemClickListenerForExpandable {
        /** Returns true to keep the menu open. childPosition is -1 for a group row. */
        boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);

        /** A horizontal drag on a row that has no menu to show. */
        void onSwipeNone(int groupPosition, int childPosition);
    }
}
