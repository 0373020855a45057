/*
 * Shows a loading dialog that the back key cannot close: Glide loads an image into it, and two
 * text labels pulse in colour. onCreateView finds the views and starts two one-shot timers, at 3 s
 * and 6 s. Each timer posts to a Handler, which calls runnable1 or runnable2 to hide or show the
 * labels and start an endless white-to-transparent text colour animation. The posted work and both
 * runnable methods skip everything when getActivity() is null, so nothing touches the views once
 * the fragment is detached.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomLoader extends DialogFragment {
    ImageView pGif;
    int delay = 3000; // delay for 3 sec.
    int period = 6000; // repeat every 6 sec.

    int delay2 = 6000; // delay for 6 sec.
    int period2 = 9000; // repeat every 9 sec.

    /**
     * A Handler built with no Looper argument binds to the thread that constructs the fragment,
     * and the timer threads post through it so the view work leaves the Timer's background thread.
     */
    private final Handler handler = new Handler();
    AnyTextView loading1;
    AnyTextView loading2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loader, container, false);
        loading1 = (AnyTextView) view.findViewById(R.id.loading1);
        loading2 = (AnyTextView) view.findViewById(R.id.loading2);
        pGif = (ImageView) view.findViewById(R.id.img);
        // Each Timer has its own background thread. This one first fires delay ms (3 s) after the
        // view is made and cancels itself on that first run, because counter goes from 0 to 1, so
        // period is never reached.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            private int counter = 0;

            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        // getString throws when the fragment is not attached, so the call is
                        // skipped once the activity is gone.
                        if (getActivity() != null) {
                            runnable1(getString(R.string.loadingthree));

                        }

                    }
                });

                // The cancel runs on the timer thread just after posting, so it does not stop the
                // Runnable already handed to the Handler.
                if (++counter == 1) {
                    timer.cancel();
                }
            }
        }, delay, period);
        // Same one-shot pattern as the first timer, firing once after delay2 (6 s), so runnable2
        // runs about 3 s after runnable1.
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            private int counter = 0;

            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        if (getActivity() != null) {
                            runnable2(getString(R.string.loadingthree));

                        }

                    }
                });

                if (++counter == 1) {
                    timer2.cancel();
                }
            }
        }, delay2, period2);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onStart();
        Dialog dialog = getDialog();
        // setStyle only takes effect when called before the dialog is built, which is why it sits
        // in onCreate; it removes the title bar and applies R.style.MyDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
        // Sizes the window to wrap its content, but only when a dialog already exists at this
        // point.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Hides both labels and starts a 1000 ms animation of loading1's text colour from white to
     * transparent.
     */
    public void runnable1(final String st) {

        if (getActivity() != null) {
            // runOnUiThread runs the Runnable at once when the caller is already on the main
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    loading1.setVisibility(View.INVISIBLE);
                    loading2.setVisibility(View.INVISIBLE);

                    int colorFrom = Color.WHITE;
                    int colorTo = Color.TRANSPARENT;
                    ObjectAnimator colorAnimation = ObjectAnimator.ofInt(loading1, "textColor", colorFrom, colorTo);
                    colorAnimation.setDuration(1000);
                    // ArgbEvaluator blends each colour channel on its own; the default int
                    // evaluator would interpolate the packed colour as one number and pass through
                    // unrelated colours.
                    colorAnimation.setEvaluator(new ArgbEvaluator());
                    // INFINITE with REVERSE makes each cycle go from white to transparent and then
                    // back again, with no end set here.
                    colorAnimation.setRepeatCount(ObjectAnimator.INFINITE);
                    colorAnimation.setRepeatMode(ObjectAnimator.REVERSE);
                    colorAnimation.start();
                }
            });
        }


    }

    /**
     * Like runnable1, but it leaves loading1 hidden, shows loading2 and pulses loading2's text
     * colour with the same 1000 ms reversing animation.
     */
    public void runnable2(final String st) {

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    loading1.setVisibility(View.INVISIBLE);
                    loading2.setVisibility(View.VISIBLE);
                    int colorFrom = Color.WHITE;
                    int colorTo = Color.TRANSPARENT;
                    ObjectAnimator colorAnimation = ObjectAnimator.ofInt(loading2, "textColor", colorFrom, colorTo);
                    colorAnimation.setDuration(1000);
                    colorAnimation.setEvaluator(new ArgbEvaluator());
                    colorAnimation.setRepeatCount(ObjectAnimator.INFINITE);
                    colorAnimation.setRepeatMode(ObjectAnimator.REVERSE);
                    colorAnimation.start();
                }
            });
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // pGif was assigned in onCreateView, which runs before this method, so it is non-null
        // here; Glide ties the load to this fragment's lifecycle.
        Glide.with(this).load(R.drawable.loader).into(pGif);

        // swallow the back key so the loader can't be dismissed
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                }
                // Other keys return false so the dialog handles them as usual.
                return false;
            }
        });


    }
}
