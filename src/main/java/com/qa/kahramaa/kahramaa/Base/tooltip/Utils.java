/*
 * Static helpers for the tooltip code: finding the Activity behind a context, debug logging gated
 * by Tooltip.dbg, null-safe equality, and a rectangle containment test with a tolerance.
 */
package com.qa.kahramaa.kahramaa.Base.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

final class Utils {
    private Utils() {}

    @Nullable
    static Activity getActivity(@Nullable Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }

        // Unwraps one wrapper layer per call until an Activity is found; a chain that ends in any
        // other kind of context returns null.
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    static void log(String tag, int priority, String layout, Object... args) {
        // Formatting happens only inside this check, so with debugging off the arguments are never
        // formatted.
        if (Tooltip.dbg) {
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(tag, String.format(layout, args));
                    break;

                case Log.DEBUG:
                    Log.d(tag, String.format(layout, args));
                    break;

                case Log.INFO:
                    Log.i(tag, String.format(layout, args));
                    break;

                case Log.WARN:
                    Log.w(tag, String.format(layout, args));
                    break;

                case Log.ERROR:
                    Log.e(tag, String.format(layout, args));
                    break;

                // Priorities outside the five handled levels, such as ASSERT, are logged as
                // verbose.
                default:
                    Log.v(tag, String.format(layout, args));
                    break;
            }
        }
    }

    static boolean equals(@Nullable Object first, @Nullable Object second) {
        if (first == null) {
            return second == null;
        }

        return first.equals(second);
    }

    static boolean rectContainsRectWithTolerance(@NonNull Rect container, @NonNull Rect contained, int tolerance) {
        // Shrinks the contained rectangle by the tolerance on every side before testing. For
        // example, contained (10,10,50,50) with tolerance 2 checks (12,12,48,48), so it may
        // overhang the container by up to 2 pixels on each side.
        return container.contains(contained.left + tolerance, contained.top + tolerance,
                contained.right - tolerance, contained.bottom - tolerance);
    }
}
