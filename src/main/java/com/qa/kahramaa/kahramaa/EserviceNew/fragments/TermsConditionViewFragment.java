/*
 * Shows a terms page inside the app's own screen frame. newInstance stores the link in the
 * arguments bundle and onViewCreated reads it back. onViewCreated then sets up the title bar with
 * a share button, clears the WebView cache and loads the page. The base class's loading state
 * starts before the load and ends when the page becomes visible or finishes.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.R;

import roboguice.inject.InjectView;

public class TermsConditionViewFragment extends BaseFragment {
    /**
     * Roboguice fills this from the inflated view, so it can be used in onViewCreated after the
     * super call.
     */
    @InjectView(R.id.Web)
    private WebView web;
    private static final String WEBLINK = "link";

    /**
     * Always create the fragment here: the link lives in the arguments bundle, which survives
     * re-creation, and onViewCreated reads it without a null check.
     */
    public static TermsConditionViewFragment newInstance(String link) {
        TermsConditionViewFragment f = new TermsConditionViewFragment();
        Bundle args = new Bundle();
        args.putString(WEBLINK, link);
        f.setArguments(args);
        return f;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.terms));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Final so the share listener below can capture it.
        final String link = getArguments().getString(WEBLINK);
        getTitleBar().showShareBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Same text as the dialog version builds: the terms string with the link appended
                // directly after it.
                String shareBody = getResources().getString(R.string.terms) + link;
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share"));
            }
        });
        // Paired with loadingFinished in onPageFinished and onPageCommitVisible.
        loadingStarted();
        // Passing true also deletes cached files on disk, so the page is fetched again and not
        // shown from an older copy.
        web.clearCache(true);
        web.loadUrl(link);
        web.getSettings().setJavaScriptEnabled(true);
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
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps followed links inside this WebView.
                return false;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingFinished();
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // Runs only on API 23 and later, and may follow or precede onPageFinished, so
                // loadingFinished can be called twice for one load.
                loadingFinished();
            }

        });
    }

    /**
     * Left empty because the share button is the only control, and it gets its own listener in
     * onViewCreated.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    protected void setListeners() {

    }
}
