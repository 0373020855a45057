/*
 * Opens a web page, whose address arrives through the arguments, in an embedded WebView under a
 * pay-bill title bar. JavaScript is enabled, the layout is zoomed to fit the screen, and links
 * followed inside the page keep loading in the same WebView.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.R;

import roboguice.inject.InjectView;

public class BillsWebViewFragment extends BaseFragment {


    @InjectView(R.id.Web)
    private WebView web;

    /**
     * Argument key written by newInstance and read back in onViewCreated.
     */
    private final static String WEBLINK = "link";

    public static BillsWebViewFragment newInstance(final String link) {
        BillsWebViewFragment billsWebViewFragment = new BillsWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WEBLINK, link);
        billsWebViewFragment.setArguments(bundle);
        return billsWebViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_link, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.pay_bill));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // The address exists only in the arguments, so the fragment must be created through
        // newInstance.
        String link = getArguments().getString(WEBLINK);
        web.loadUrl(link);
        web.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = web.getSettings();


        // Text is not drawn smaller than size 18, whatever size the page requests.
        settings.setMinimumFontSize(18);
        // Together with the wide viewport, a page laid out wider than the screen is zoomed out to
        // fit its width on first load.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);



        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                // Hands JavaScript alerts to the default WebChromeClient handling.
                return super.onJsAlert(view, url, message, result);

            }
        });

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {

                // Returning false lets this WebView load each clicked link itself instead of
                // passing it to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(final View view) {

    }
}
