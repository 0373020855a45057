/*
 * Shows a full-screen image that explains bill details, choosing an English or another-language
 * drawable from the lang string. It must be built with the three-argument constructor; when the
 * framework recreates it through the empty constructor, dockActivity is null and the dialog closes
 * at once. Tapping the content records in dockActivity.prefHelper that the tutorial was seen and
 * dismisses it. onResume logs a screen event with the customer number when user data is present,
 * and the activity theme is swapped to translucent while the dialog is shown and restored when it
 * closes.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

@SuppressLint("ValidFragment")
public class BillTutorialDialog extends DialogFragment implements View.OnClickListener {
    private String detailTitle;
    private String category;
    private DockActivity dockActivity;
    private LinearLayout mainFrameLayout;
    private RelativeLayout rl_overlap;
    private RelativeLayout rl_view;
    private RelativeLayout rl_view_main;
    IMessage mListener;

    private ScrollView sl_view;
    ImageView tutorialImg;
    private String lang;

    /**
     * Needed so the framework can recreate the fragment; such an instance has no activity or
     * language and dismisses itself in onCreateView.
     */
    public BillTutorialDialog() {
    }

    @SuppressLint("ValidFragment")
    public BillTutorialDialog(DockActivity dockActivity, String detailTitle, String lang) {
        this.dockActivity = dockActivity;
        this.detailTitle = detailTitle;
        this.lang = lang;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            // Turning off dialog mode before dismissing keeps the framework from showing a dialog
            // with no content view.
            setShowsDialog(false);
            dismiss();
            return null;
        }
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0)));

        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        View view = inflater.inflate(R.layout.dialog_billtutorial, null);
        sl_view = (ScrollView) view.findViewById(R.id.scroll);
        rl_view = (RelativeLayout) view.findViewById(R.id.rl_view);
        rl_view_main = (RelativeLayout) view.findViewById(R.id.mainLayout);
        rl_overlap = (RelativeLayout) view.findViewById(R.id.rl_overlap);
        mainFrameLayout = (LinearLayout) view.findViewById(R.id.mainFrameLayout);
        tutorialImg = (ImageView) view.findViewById(R.id.tutorialImga);

        rl_view.setOnClickListener(this);
        rl_overlap.setOnClickListener(this);
        mainFrameLayout.setOnClickListener(this);

        // lang must be non-null here. Any value other than "en", compared without case, selects
        // the second drawable; Glide first shows a half-size thumbnail and then cross-fades to the
        // full image.
        if (lang.equalsIgnoreCase("en"))
            Glide.with(dockActivity).load(R.drawable.icons_guide_business_en).thumbnail(0.5f).crossFade().into(tutorialImg);
        else
            Glide.with(dockActivity).load(R.drawable.icons_guide_business_ar).thumbnail(0.5f).crossFade().into(tutorialImg);


        // The scroll view is disabled so touches on the tutorial go to the click listeners and do
        // not scroll the content.
        sl_view.setOnTouchListener(null);
        rl_overlap.setOnTouchListener(null);
        sl_view.setEnabled(false);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL, so only the MY_DIALOG theme changes how the window looks.
        setStyle(0, R.style.MY_DIALOG);

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The window size can only be set once the dialog window exists in onStart, and
            // MATCH_PARENT in both directions makes the overlay cover the whole screen.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each step of getConUser().getData() is null-checked because the event needs the
            // customer number; any other exception from analytics is caught so it cannot break
            // resuming the screen.
            if (dockActivity.prefHelper.getConUser() != null && dockActivity.prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.bill_tu_dialog), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three views given this listener in onCreateView reach here, and each of them
        // marks the tutorial as seen before closing.
        switch (v.getId()) {
            case R.id.btnSubmit:
                dismiss();
                break;
            case R.id.rl_overlap:
                dockActivity.prefHelper.setBillDetails(true);
                dismiss();
                break;
            case R.id.rl_view:
                dockActivity.prefHelper.setBillDetails(true);
                dismiss();
                break;
            case R.id.rl_view_main:
                dockActivity.prefHelper.setBillDetails(true);
                dismiss();
                break;

            case R.id.mainFrameLayout:
                dockActivity.prefHelper.setBillDetails(true);

                dismiss();

            case R.id.mainLayout:
                dockActivity.prefHelper.setBillDetails(true);

                dismiss();
                break;
            case R.id.tutorialImg:
                dockActivity.prefHelper.setBillDetails(true);

                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnSubmitActionListener(IMessage listener) {
        mListener = listener;
    }

    @Override
    public void onDetach() {
        // getActivity() may already be null during teardown, so the theme is reset only when an
        // activity is still attached.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }


}
