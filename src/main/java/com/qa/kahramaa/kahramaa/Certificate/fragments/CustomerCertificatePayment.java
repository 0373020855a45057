/*
 * Shows a certificate payment page in a WebView and closes itself once the gateway lands on a
 * result page. newInstance stores the page address in the fragment arguments. onViewCreated reads
 * the address back, sets up the title bar and WebView, and starts loading. The attached
 * WebViewClient keeps every navigation inside the WebView and checks each finished URL in
 * onPageFinished. A cancelled or successful result opens a dialog whose OK button pops this
 * fragment off the dock activity.
 */
package com.qa.kahramaa.kahramaa.Certificate.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.R;

import roboguice.inject.InjectView;

public class CustomerCertificatePayment extends BaseFragment {


    /**
     * Bundle key shared by newInstance and onViewCreated; both must use the same key, or the link
     * read back would be null.
     */
    private static final String WEBLINK = "link";
    @InjectView(R.id.Web)
    private WebView web;
    /**
     * This method is used for reusing of the fragment
     *
     * @param link link passing while creating instance
     */
    public static CustomerCertificatePayment newInstance(String link) {
        // The link travels in the arguments rather than a field, so it survives the framework
        // recreating the fragment through its no-argument constructor.
        CustomerCertificatePayment fragment = new CustomerCertificatePayment();
        Bundle args = new Bundle();
        args.putString(WEBLINK, link);

        fragment.setArguments(args);

        return fragment;
    }

    static String electricityNumber;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_link, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.pay_certificate));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();


        // If the fragment was built without newInstance, getArguments() is null and this line
        // throws.
        String link = getArguments().getString(WEBLINK);
        web.loadUrl(link);

        web.getSettings().setJavaScriptEnabled(true);


        // Overview mode with a wide viewport fits the page width to the screen. Pinch zoom stays
        // available while the on-screen zoom buttons are hidden, and no text renders smaller than
        // 18.
        WebSettings webSettings = web.getSettings();
        webSettings.setMinimumFontSize(18);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        web.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }
            @Override
            public void onPageFinished(WebView view, String url) {

                // The payment gateway result is recognised from the final URL
                if (url.toLowerCase().contains("canceled")) {
                    // The cancel check runs first, so a URL containing both words counts as a
                    // cancellation. A URL with neither word shows no dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    builder.setTitle(getResources().getString(R.string.pay_bill));
                    builder.setMessage("Unable to send certificate, due to unsuccessful of payment.");
                    builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            getDockActivity().popFragment();

                        }

                    });
                    AlertDialog dlg = builder.create();
                    // Taps outside the dialog are ignored, so the result is not dismissed by
                    // accident. OK both dismisses the dialog and pops this fragment.
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.show();

                }else if (url.toLowerCase().contains("success")){

                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    builder.setTitle(getResources().getString(R.string.pay_bill));
                    builder.setMessage("Payment Successful");
                    builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            getDockActivity().popFragment();

                        }

                    });
                    AlertDialog dlg = builder.create();
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.show();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each navigation itself instead of handing
                // it to another app, so gateway redirects keep arriving at onPageFinished.
                return false;
            }
        });

    }

    @Override
    protected void setListeners() {

    }

    /* (non-Javadoc)
     * @see com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

    }


}
