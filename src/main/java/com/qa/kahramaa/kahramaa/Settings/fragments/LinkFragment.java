/*
 * Opens the link passed in the fragment arguments in a WebView with JavaScript enabled and keeps
 * any further navigation inside that WebView. It also logs a screen view on each resume.
 */
package com.qa.kahramaa.kahramaa.Settings.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import roboguice.inject.InjectView;

public class LinkFragment extends BaseFragment {

    /**
     * Key for the link string in the fragment's argument Bundle.
     */
    private static final String LINK = "link";
     boolean loadingFinished = true;
     boolean redirect = false;
    @InjectView(R.id.Web)
    private WebView web;

    /**
     * The link is stored in the arguments rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static LinkFragment newInstance(String link) {
        Bundle args = new Bundle();
        args.putString(LINK, link);
        LinkFragment fragment = new LinkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public LinkFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_link, null);
        return view;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        String mUrl = getArguments().getString(LINK);
        // The terms subheading is set only for these two addresses, and the comparison ignores
        // case. Any other link sets no subheading here.
        if (mUrl.equalsIgnoreCase("http://portal.example/terms/") || mUrl.equalsIgnoreCase("http://portal.example/terms/en.html")) {
            getTitleBar().setSubHeading(getResources().getString(R.string.terms));
        }
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        web.loadUrl(mUrl);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                web.loadUrl(url);
                return true;
            }
            public void onPageFinished(WebView view, String url) {
                if(!loadingFinished || redirect){
                    redirect = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }
        });

    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics failures are caught and logged so that they cannot interrupt resuming the
        // screen.
        try {
            KMAnalytics mAnalytics = KMAnalytics.getInstance();
            mAnalytics.logEvent(getDockActivity(), getClass().getName(),getString(R.string.link_screen), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
