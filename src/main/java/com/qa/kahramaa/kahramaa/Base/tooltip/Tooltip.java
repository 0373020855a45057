package com.qa.kahramaa.kahramaa.Base.tooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.R;

/**
 * A text bubble shown below an anchor view, over the current activity:
 * {@code Tooltip.make(context, new Tooltip.Builder(id).anchor(view, Gravity.BOTTOM)...build()).show()}.
 * While it shows, a touch anywhere closes it and is consumed; a show duration above 0 closes it
 * by itself after that many milliseconds.
 */
public final class Tooltip {

    /** Turns on Utils.log output. */
    static boolean dbg = false;
    private static final String TAG = "Tooltip";
    private static final int DEFAULT_COLOR = 0xE6333333;

    private Tooltip() {}

    /** Where the bubble sits relative to its anchor. */
    public enum Gravity { BOTTOM }

    /** How touches close the bubble: any touch, inside or outside it, closes it and is consumed. */
    public enum ClosePolicy { TOUCH_ANYWHERE_CONSUME }

    public interface Callback {
        /** Closed by a touch (fromUser) or by its show duration; containsTouch: the touch was on the bubble. */
        void onTooltipClose(TooltipView view, boolean fromUser, boolean containsTouch);

        /** Could not be shown: no activity, or the anchor is not attached to a window. */
        void onTooltipFailed(TooltipView view);

        void onTooltipShown(TooltipView view);

        /** Removed from the screen after closing. */
        void onTooltipHidden(TooltipView view);
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.BOTTOM;
        ClosePolicy closePolicy = ClosePolicy.TOUCH_ANYWHERE_CONSUME;
        long showDuration;
        int maxWidth;
        CharSequence text;
        boolean fitToScreen;
        long fadeDuration;
        int styleId = R.style.ToolTipLayoutDefaultStyle;
        Callback callback;
        boolean arrow = true;
        boolean overlay = true;

        /** Only one tooltip of an id shows at a time in an activity. */
        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        /** showDuration in ms; 0 keeps the bubble until a touch closes it. */
        public Builder closePolicy(ClosePolicy policy, long showDuration) {
            this.closePolicy = policy;
            this.showDuration = showDuration;
            return this;
        }

        /** Largest bubble width in pixels; 0 for no limit. */
        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Moves the bubble inside the screen where it would stick out. */
        public Builder fitToScreen(boolean fitToScreen) {
            this.fitToScreen = fitToScreen;
            return this;
        }

        /** Length of the fade in and out, in ms. */
        public Builder fadeDuration(long fadeDuration) {
            this.fadeDuration = fadeDuration;
            return this;
        }

        /** A TextView style for the bubble (text appearance, background, padding). */
        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /** Draws a small triangle from the bubble to the anchor. */
        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        /** Puts a pulsing TooltipOverlay over the anchor. */
        public Builder withOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder build() {
            if (anchor == null) {
                throw new IllegalStateException("A tooltip needs an anchor");
            }
            return this;
        }
    }

    /** The full-screen layer that holds the bubble and catches the closing touch. */
    public static class TooltipView extends FrameLayout {
        private final Builder builder;
        private final TextView bubble;
        private final TooltipOverlay overlay;
        private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int arrowSize;
        private final Rect anchorRect = new Rect();
        private boolean closing;

        TooltipView(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            setWillNotDraw(false);
            arrowSize = Math.round(8 * getResources().getDisplayMetrics().density);
            bubble = new TextView(context, null, 0, builder.styleId);
            bubble.setText(builder.text);
            if (builder.maxWidth > 0) {
                bubble.setMaxWidth(builder.maxWidth);
            }
            if (bubble.getBackground() == null) {
                bubble.setBackgroundColor(DEFAULT_COLOR);
            }
            arrowPaint.setColor(bubble.getBackground() instanceof ColorDrawable
                    ? ((ColorDrawable) bubble.getBackground()).getColor() : DEFAULT_COLOR);
            overlay = builder.overlay ? new TooltipOverlay(context) : null;
            if (overlay != null) {
                addView(overlay, new LayoutParams(0, 0));
            }
            addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        /** Adds the bubble to the anchor's activity; reports onTooltipFailed when it can't. */
        public void show() {
            Activity activity = Utils.getActivity(getContext());
            if (activity == null || builder.anchor.getWindowToken() == null) {
                Utils.log(TAG, Log.WARN, "tooltip %d: no activity or detached anchor", builder.id);
                if (builder.callback != null) {
                    builder.callback.onTooltipFailed(this);
                }
                return;
            }
            ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                if (child instanceof TooltipView && ((TooltipView) child).builder.id == builder.id) {
                    return;
                }
            }
            root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setAlpha(0f);
            animate().alpha(1f).setDuration(builder.fadeDuration);
            if (builder.showDuration > 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        close(false, false);
                    }
                }, builder.showDuration);
            }
            if (builder.callback != null) {
                builder.callback.onTooltipShown(this);
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int[] anchorAt = new int[2];
            int[] selfAt = new int[2];
            builder.anchor.getLocationInWindow(anchorAt);
            getLocationInWindow(selfAt);
            anchorRect.set(anchorAt[0] - selfAt[0], anchorAt[1] - selfAt[1],
                    anchorAt[0] - selfAt[0] + builder.anchor.getWidth(), anchorAt[1] - selfAt[1] + builder.anchor.getHeight());

            int w = bubble.getMeasuredWidth(), h = bubble.getMeasuredHeight();
            Rect place = new Rect(anchorRect.centerX() - w / 2, anchorRect.bottom + (builder.arrow ? arrowSize : 0), 0, 0);
            place.right = place.left + w;
            place.bottom = place.top + h;
            Rect screen = new Rect(0, 0, getWidth(), getHeight());
            if (builder.fitToScreen && !Utils.rectContainsRectWithTolerance(screen, place, 0)) {
                place.offset(Math.max(0, Math.min(place.left, screen.right - w)) - place.left,
                        Math.max(0, Math.min(place.top, screen.bottom - h)) - place.top);
            }
            bubble.layout(place.left, place.top, place.right, place.bottom);

            if (overlay != null) {
                int radius = Math.max(builder.anchor.getWidth(), builder.anchor.getHeight()) / 2 + overlay.getLayoutMargins();
                overlay.layout(anchorRect.centerX() - radius, anchorRect.centerY() - radius,
                        anchorRect.centerX() + radius, anchorRect.centerY() + radius);
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (builder.arrow) {
                float x = Math.max(bubble.getLeft() + arrowSize, Math.min(anchorRect.centerX(), bubble.getRight() - arrowSize));
                float y = bubble.getTop();
                Path path = new Path();
                path.moveTo(x - arrowSize, y);
                path.lineTo(x, y - arrowSize);
                path.lineTo(x + arrowSize, y);
                path.close();
                canvas.drawPath(path, arrowPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                Rect hit = new Rect();
                bubble.getHitRect(hit);
                close(true, hit.contains((int) event.getX(), (int) event.getY()));
            }
            return true;
        }

        private void close(boolean fromUser, boolean containsTouch) {
            if (closing || getParent() == null) {
                return;
            }
            closing = true;
            if (builder.callback != null) {
                builder.callback.onTooltipClose(this, fromUser, containsTouch);
            }
            animate().alpha(0f).setDuration(builder.fadeDuration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        parent.removeView(TooltipView.this);
                    }
                    if (builder.callback != null) {
                        builder.callback.onTooltipHidden(TooltipView.this);
                    }
                }
            });
        }
    }
}
