/*
 * Image button that wraps any background drawable in a stateful layer so it tints itself on press
 * and fades when disabled. setBackgroundDrawable does the wrapping, and the inner drawable's
 * onStateChange reads the view's state set to pick a colour filter and alpha.
 */
package com.qa.kahramaa.kahramaa.Base.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CustomButton extends ImageButton {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every non-null background set through this method is wrapped, so the pressed and disabled looks apply
     * to any drawable passed in.
     */
    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        if (drawable == null) {
            super.setBackgroundDrawable(null);
            return;
        }
        CustomButtonBackgroundDrawable customButtonBackgroundDrawable = new CustomButtonBackgroundDrawable(drawable);
        super.setBackgroundDrawable(customButtonBackgroundDrawable);
    }

    protected class CustomButtonBackgroundDrawable extends LayerDrawable {
        /**
         * Multiplies each colour channel by LTGRAY's 0xCC (about 80% of 255) and adds 1 to blue,
         * darkening the background while pressed.
         */
        protected ColorFilter _pressedFilter = new LightingColorFilter(Color.LTGRAY, 1);

        /**
         * Alpha 100 of 255 leaves a disabled button at about 39% opacity.
         */
        protected int _disabledAlpha = 100;
        protected int _defaultAlpha = 255;

        public CustomButtonBackgroundDrawable(Drawable drawable) {
            super(new Drawable[] { drawable });
        }

        @Override
        protected boolean onStateChange(int[] states) {
            boolean enabled = false;
            boolean pressed = false;

            // Only enabled and pressed matter; any other state in the set is ignored, and a set
            // lacking state_enabled counts as disabled.
            for (int state : states) {
                if (state == android.R.attr.state_enabled)
                    enabled = true;
                else if (state == android.R.attr.state_pressed)
                    pressed = true;
            }

            // mutate keeps these filter and alpha changes from leaking into other drawables that
            // share the same constant state.
            mutate();
            if (enabled && pressed) {
                setColorFilter(_pressedFilter);
            } else if (!enabled) {
                setColorFilter(null);
                setAlpha(_disabledAlpha);
            } else {
                setColorFilter(null);
                setAlpha(_defaultAlpha);
            }
            invalidateSelf();

            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            return true;
        }
    }
}
