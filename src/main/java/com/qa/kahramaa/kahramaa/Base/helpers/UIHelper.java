package com.qa.kahramaa.kahramaa.Base.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Static UI shortcuts used by every screen: snack bars, centred toasts, the soft keyboard, the
 * status bar colour and the filter panels' animations.
 */
public class UIHelper {

    /**
     * Shows message on a snack bar found from view. duration is a Snackbar length
     * (LENGTH_LONG is 0); the action is added only when actionText is not null.
     */
    public static void showSnackBar(View view, String message, int duration, String actionText,
                                    View.OnClickListener action) {
        makeSnackBar(view, message, duration, actionText, action).show();
    }

    /** As above, with the bar's background colour and the message's text colour (colour values). */
    public static void showSnackBar(View view, String message, int duration, String actionText,
                                    View.OnClickListener action, int backgroundColor, int textColor) {
        Snackbar snackbar = makeSnackBar(view, message, duration, actionText, action);
        snackbar.getView().setBackgroundColor(backgroundColor);
        TextView text = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        text.setTextColor(textColor);
        snackbar.show();
    }

    private static Snackbar makeSnackBar(View view, String message, int duration, String actionText,
                                         View.OnClickListener action) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        if (actionText != null) {
            snackbar.setAction(actionText, action);
        }
        return snackbar;
    }

    public static void showShortToastInCenter(Context context, String message) {
        showToastInCenter(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLongToastInCenter(Context context, String message) {
        showToastInCenter(context, message, Toast.LENGTH_LONG);
    }

    private static void showToastInCenter(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** Hides the soft keyboard from the window that view belongs to; a null view does nothing. */
    public static void hideSoftKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Focuses view and shows the soft keyboard for it. */
    public static void showSoftKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Colours the status bar with a darker shade (80% brightness) of the colour resource, so it
     * sits above a title bar of that colour. Status bar colours exist from API 21.
     */
    public static void darkenStatusBar(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(ContextCompat.getColor(activity, colorResId), hsv);
        hsv[2] *= 0.8f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.HSVToColor(hsv));
    }

    /** Slides the layout's children down into place, one after another. */
    public static void animateLayoutSlideDown(ViewGroup layout) {
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(300);
        layout.setLayoutAnimation(new LayoutAnimationController(slide, 0.2f));
        layout.startLayoutAnimation();
    }

    /** Drops the view in from above its place, bouncing as it lands. */
    public static void animateFall(View view) {
        Animation fall = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        fall.setDuration(600);
        fall.setInterpolator(new BounceInterpolator());
        view.startAnimation(fall);
    }
}
