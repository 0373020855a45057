/*
 * Shows a dialog over a dimmed background with a title, a description and a close button, for a
 * logged-in or non-logged-in flow chosen by an int. The constructor with arguments has to be used,
 * because it supplies the hosting activity, the flow type and the texts, and builds the preference
 * helper. onCreateView dismisses the dialog when the activity is missing, as after the framework
 * recreates it through the empty constructor. Tapping close records in preferences that this
 * flow's screen has been seen, then dismisses the dialog.
 */
package com.qa.kahramaa.kahramaa.OnBoarding.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.OnBoarding.adapters.OnBoardingPagerAdapter;
import com.qa.kahramaa.kahramaa.OnBoarding.beans.OnBoardItem;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

/**
 * ============================================================================
 * Class Name: OnBoardingScreenBillQR
 * <p>
 * OnBoardingScreenBillQR - This class will handle both Logged-Nonlogged-BillQR Onboarding screen
 * <p>
 * ============================================================================
 */

@SuppressLint("ValidFragment")
public class OnBoardingScreenBillQR extends DialogFragment implements View.OnClickListener {
    public static String ACTION_TYPE = "ac_type";
    private ImageView im_close;
    // Dots
    private ImageView[] dots;
    // Dots Count
    private int dotsCount;
    private OnBoardingPagerAdapter onBoardingPagerAdapter;

    // Set the Pager Adapter Items
    ArrayList<OnBoardItem> onBoardItems = new ArrayList<>();

    // Previous Position Holder
    int previous_pos = 0;

    // Update flag, always set to false
    boolean updateRequired;
    // Feature Type 1 - Logged in, 0 - Non Logged in
    int featureType;

    // Title
    private String title = "";
    // Description
    private String description = "";
    private TextView tv_title;
    private TextView tv_description;
    private RelativeLayout rl_overlap;
    /**
     * Set only by the argument constructor; onCreateView treats a null value as a framework
     * recreation.
     */
    private DockActivity dockActivity;

    /**
     * Built in the argument constructor and needed by onClick; a recreated instance is dismissed
     * before its view exists, so no click can reach a null helper.
     */
    private BasePreferenceHelper prefHelper;


    /**
     * Needed by the framework for recreation; an instance built this way has no activity and
     * closes itself in onCreateView.
     */
    public OnBoardingScreenBillQR() {
    }

    // Constructor
    @SuppressLint("ValidFragment")
    public OnBoardingScreenBillQR(DockActivity mainactivity,int type, boolean isUpdate, String title, String description) {

        dockActivity = mainactivity;
        featureType = type;
        updateRequired = false;
        this.title = title;
        this.description = description;
        // Uses the application context, so the helper holds no reference to the activity.
        prefHelper = new BasePreferenceHelper(mainactivity.getApplicationContext());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, and onCreate comes before that.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MY_DIALOG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // setFlags(flags, mask) changes only the bits in the mask. Here the mask is
        // FLAG_NOT_TOUCH_MODAL and the value does not contain that bit, so the call clears it and
        // leaves FLAG_DIM_BEHIND untouched.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Black at alpha 100 of 255 gives a partly transparent dark backdrop.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));

        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        View view = inflater.inflate(R.layout.activity_on_boarding_bill_qr, null);
        rl_overlap = (RelativeLayout)view.findViewById(R.id.rl_overlap);
        im_close = (ImageView) view.findViewById(R.id.im_close);
        tv_title = (TextView)view.findViewById(R.id.tv_title);
        tv_description = (TextView)view.findViewById(R.id.tv_description);
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the view at its layout
        // visibility.
        if(!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        if(!TextUtils.isEmpty(description)) {
            tv_description.setVisibility(View.VISIBLE);
            tv_description.setText(description);
        }
        // Setting Listeners
        im_close.setOnClickListener(this);
        return view;
    }

    // Set Listener
    public void setOnSubmitActionListener(IMessage iMessage){
        mListener = iMessage;
    }
    // Listener
    IMessage mListener;

    @Override
    public void onStart() {
        // No dialog exists when the fragment closed itself in onCreateView, so its window is not
        // touched.
        if (getDialog() == null) {
            return;
        }

        // Set before super.onStart, which shows the dialog, so the animation applies when it
        // appears.
        getDialog().getWindow().setWindowAnimations(
                R.style.dialog_animation_new);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Button Click Handler
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_close:
                // Type 1 marks the logged-in screen as seen and 0 the non-logged-in one; any other
                // value stores nothing but still dismisses.
                if(featureType == 1)
                    prefHelper.setLoggedQRStatus(true);
                else if(featureType == 0 )
                    prefHelper.setNonLoggedQRStatus(true);
                this.dismiss();
        }
    }

    private void hideSystemUI()
    {
        // Lay out the content behind the status and navigation bars
        dockActivity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public void show_animation()
    {
        // Fades the close button in and makes it visible as the fade starts.
        Animation fadein = AnimationUtils.loadAnimation(dockActivity, R.anim.fade_in_animation);
        Animation fadeout = AnimationUtils.loadAnimation(dockActivity, R.anim.fade_out_animation);

        im_close.startAnimation(fadein);
        fadein.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                im_close.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                im_close.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void hide_animation()
    {
        // Sets the button GONE only when the fade-out ends, so it stays visible while fading.
        Animation fadeout = AnimationUtils.loadAnimation(dockActivity, R.anim.fade_out_animation);
        Animation fadein = AnimationUtils.loadAnimation(dockActivity, R.anim.fade_in_animation);

        im_close.startAnimation(fadeout);
        fadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                im_close.clearAnimation();
                im_close.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
