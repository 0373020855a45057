/*
 * Shows an information dialog whose only content is one image, chosen by a two-tab selector and by
 * the app language. The dialog opens with the first tab's image; after that, each tab selection
 * loads that tab's image into the same ImageView through Glide. The language test sends "en" (in
 * any letter case) to one drawable and every other language to the second drawable of the pair.
 * onResume logs an analytics event, and both close paths reset the activity theme.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTab;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTabGroup;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

@SuppressLint("ValidFragment")
public class MoveInInfoDialog extends DialogFragment implements View.OnClickListener {
    IMessage mListener;

    private DockActivity dockActivity;
    CustomTabGroup doc_types;

    private ImageView skip;


    private ImageView imageCertificateList;


    /**
     * Used when the framework re-creates the fragment; dockActivity stays null, so onCreateView
     * closes the dialog at once.
     */
    public MoveInInfoDialog() {
    }

    @SuppressLint("ValidFragment")
    public MoveInInfoDialog(DockActivity dockActivity) {
        this.dockActivity = dockActivity;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        // A transparent window background lets the inflated layout's own shape show through.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.dialog_movein_info, null);
        doc_types = (CustomTabGroup) rootView.findViewById(R.id.doc_types);

        skip = (ImageView) rootView.findViewById(R.id.skip);
        imageCertificateList = (ImageView) rootView.findViewById(R.id.imageCertificateList);

        skip.setOnClickListener(this);
        // Loads the first tab's image before the listener is attached, so the dialog never opens
        // with an empty image.
        showIndLayout();
        doc_types.setOnSegmentedGroupListener(new CustomTabGroup.OnSegmentedGroupListener() {
            @Override
            public void onSegmentedTabSelected(CustomTab customTab, int checkedId) {
                // Only the two known tab ids change the image; any other checked id leaves the
                // current image in place.
                switch (checkedId) {
                    case R.id.tab_ind:
                        showIndLayout();
                        break;

                    case R.id.tab_com:
                        showComLayout();
                        break;


                }
            }
        });

        return rootView;

    }

    @Override
    public void onResume() {
        // Sets the fade animation on the window before super.onResume().
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.windowAnimations = R.style.dialog_animation_fade;
        getDialog().getWindow().setAttributes(params);
        try {
            // Logs the customer number when a user with data exists, otherwise 0. Exceptions are
            // printed and not rethrown, so a logging failure cannot stop the dialog from resuming.
            if (dockActivity.prefHelper.getConUser() != null && dockActivity.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.move_in_info), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            } else {
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.move_in_info), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
                this.dismiss();
                break;


            case R.id.tv_btn_apply:
                this.dismiss();
                break;

        }
    }


    private void showIndLayout() {
        // equalsIgnoreCase needs getApplicationLanguage() to return a non-null value; "EN" and
        // "en" both pick the English image.
        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            Glide.with(dockActivity).load(R.drawable.indivisualen).into(imageCertificateList);

        } else {
            Glide.with(dockActivity).load(R.drawable.indivisalar).into(imageCertificateList);

        }
    }

    /**
     * Uses the same language test as showIndLayout and loads into the same ImageView, replacing
     * the image shown before.
     */
    private void showComLayout() {
        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            Glide.with(dockActivity).load(R.drawable.companyen).into(imageCertificateList);

        } else {
            Glide.with(dockActivity).load(R.drawable.companyar).into(imageCertificateList);

        }
    }


    /**
     * An object that execute itself when a task within this dialog is completed
     */
    public void setOnSubmitActionListener(IMessage onSubmitActionListener) {
        // Only stores the listener; onClick dismisses without calling it.
        mListener = onSubmitActionListener;
    }

    @Override
    public void onDetach() {

        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDetach();
    }

    /**
     * Restores AppTheme here and also in onDetach, so the theme is reset whichever of the two
     * callbacks runs.
     */
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDismiss(dialog);
    }


}
