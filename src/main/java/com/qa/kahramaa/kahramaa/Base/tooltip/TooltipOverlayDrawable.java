/*
 * A repeating ValueAnimator moves progress from 0 to 1 every 1.2 seconds and invalidates the
 * drawable on each frame. Draw then paints the inner circle at a fixed size and grows and fades
 * the ring by that progress. setVisible starts or cancels the loop, and setAlpha scales both
 * paints.
 */
package com.qa.kahramaa.kahramaa.Base.tooltip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The pulsing mark that TooltipOverlay puts over a tooltip's anchor: a filled inner circle and
 * a ring that grows and fades out, over and over, while the drawable is visible. Its colour is
 * android:color of the given style (a blue when the style has none).
 */
public class TooltipOverlayDrawable extends Drawable {

    private final Paint inner = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator pulse = ValueAnimator.ofFloat(0f, 1f);
    private float progress;
    private int drawableAlpha = 255;

    public TooltipOverlayDrawable(Context context, int styleRes) {
        TypedArray a = context.getTheme().obtainStyledAttributes(styleRes, new int[]{android.R.attr.color});
        // Index 0 is the single attribute requested above, android:color.
        int color = a.getColor(0, 0xFF2196F3);
        a.recycle();
        inner.setColor(color);
        inner.setAlpha(128);
        ring.setColor(color);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4f);
        pulse.setDuration(1200);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius / 2f, inner);
        // The ring fades to transparent as progress goes from 0 to 1; at alpha 255 and progress
        // 0.5 it is 127.
        ring.setAlpha((int) (drawableAlpha * (1f - progress)));
        // The ring grows from half the radius to the full radius, less 2 px, which is half the 4
        // px stroke; for 100 px bounds that is 23 to 48.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius / 2f + radius / 2f * progress - 2f, ring);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        // A drawable that is already pulsing keeps running unless restart is asked for.
        if (visible && (restart || !pulse.isStarted())) {
            pulse.start();
        } else if (!visible) {
            pulse.cancel();
        }
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        // The inner circle keeps about half of the given alpha, as the 128 set in the constructor
        // does.
        inner.setAlpha(alpha / 2);
        drawableAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        inner.setColorFilter(colorFilter);
        ring.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
