package com.qa.kahramaa.kahramaa.OnBoarding.beans;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition of the walk-through pagers: a page leaving the centre shrinks toward
 * MIN_SCALE and fades toward MIN_ALPHA as it moves out; pages fully off screen are hidden.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float gap = 1 - scale;
        // Keeps the shrunk page next to its neighbour instead of centred in its own slot.
        float horizontalMargin = page.getWidth() * gap / 2;
        float verticalMargin = page.getHeight() * gap / 2;
        page.setTranslationX(position < 0 ? horizontalMargin - verticalMargin / 2 : -horizontalMargin + verticalMargin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
