/*
 * Shows a terms page in a full-screen dialog with a WebView, lets the user share the page link as
 * text, and reports to an IMessage listener. Callers build it with the three-argument constructor,
 * which puts the activity, link and flag in fields. onCreateView inflates the layout, wires the
 * back and share buttons, then calls showData. showData wraps the page load in the activity's
 * loading start and finish calls. onStart stretches the window, and onResume logs an analytics
 * event when a customer number is set.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

/**
 * The lint suppression is needed because the state arrives through a non-default constructor and
 * not through an arguments bundle, so none of it survives re-creation.
 */
@SuppressLint("ValidFragment")
public class TermsConditionDialogFragment extends DialogFragment implements View.OnClickListener{


    private WebView web;
    /**
     * Must be set through setOnSubmitActionListener before the back button is tapped, because
     * onClick calls it directly.
     */
    IMessage mListener;
    private ImageButton share, header_btn_left;
    private DockActivity dockActivity;
    private String webLink;
    /**
     * Read only in qatariCheck, where it decides whether an alert comes before the listener
     * receives "1".
     */
    boolean isQatari;

    public TermsConditionDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public TermsConditionDialogFragment(DockActivity _activity, String link,boolean isQatari) {
        dockActivity = _activity;
        webLink = link;
        this.isQatari = isQatari;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            // Dialog mode is switched off before dismissing, so the null view returned below is
            // never placed in a dialog.
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // requestFeature only works before the window gets its content, which DialogFragment adds
        // after this method returns, so it must stay ahead of the inflate.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The inflate has no parent, so size attributes on the layout's root are dropped; onStart
        // sets the window size instead.
        View rootView = inflater.inflate(R.layout.terms_condition, null);
        web = (WebView) rootView.findViewById(R.id.Web);
        header_btn_left = (ImageButton) rootView.findViewById(R.id.header_btn_left);
        share = (ImageButton) rootView.findViewById(R.id.share);
        header_btn_left.setOnClickListener(this);
        share.setOnClickListener(this);
        // showData uses web, so it must run after the findViewById calls above.
        showData();
        return rootView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_btn_left:
                // An empty string tells the listener the user closed the page; qatariCheck sends
                // "1" instead.
                mListener.messageReceived("");
                dismiss();
                break;
            case R.id.share:
                share();
                break;
        }
    }





    @Override
    public void onResume() {
        super.onResume();

        try {
            // Only the first getter in the chain is null-checked; any failure further along is
            // caught below, so analytics can never break onResume. A customer number of 0 counts
            // as no customer, and then nothing is logged.
            if (dockActivity.prefHelper.getConUser() != null)
                if (dockActivity.prefHelper.getConUser().getData().getCustomerNumber() != 0) {

                    KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.img_gal_dialog), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // By onStart, super.onStart has shown the dialog and its window exists; MATCH_PARENT
            // in both directions makes the dialog fill the screen.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null) {
            // Puts the activity back on AppTheme when the dialog closes, and skips this when the
            // fragment is already detached.
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }


    private void qatariCheck() {
        // When true, "1" reaches the listener only after OK is pressed, and a touch outside the
        // alert cannot close it first; when false, "1" is sent at once.
        if (isQatari) {
            AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
            String okBtn = getString(R.string.dialog_ok);
            builder.setTitle(getString(R.string.movein));
            builder.setMessage("Qatari");
            builder.setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mListener.messageReceived("1");

                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } else {
            mListener.messageReceived("1");
        }
    }


    /**
     * Replaces any earlier listener; the dialog holds only one.
     */
    public void setOnSubmitActionListener(IMessage _mListener) {
        mListener = _mListener;
    }


    private void share() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The link is appended right after the terms string with no separator, so any space
            // must come from the string resource.
            String shareBody = getResources().getString(R.string.terms) + webLink;
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Any exception while starting the chooser is printed and the dialog stays open.
            startActivity(Intent.createChooser(sharingIntent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void showData() {
        try {
            // The loading state started here ends in onPageFinished or onPageCommitVisible below.
            dockActivity.onLoadingStarted();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The settings and client below are applied in the same call, right after the load is
        // issued.
        web.loadUrl(webLink);
        WebSettings webSettings = web.getSettings();
        webSettings.setMinimumFontSize(18);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // This allows pinch zoom, while the next line hides the on-screen zoom buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link the user follows inside this WebView.
                return false;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    dockActivity.onLoadingFinished();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Only API 23 and later calls this. Whichever of this and onPageFinished fires
                // first ends the loading state, and the other calls onLoadingFinished again, so
                // that method must accept repeat calls.
                super.onPageCommitVisible(view, url);
                try {
                    dockActivity.onLoadingFinished();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

}
