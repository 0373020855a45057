/*
 * Shows a web page whose address is passed in through newInstance, under a blue title bar with a
 * back button and no footer. The address is stored in the fragment arguments under WEBLINK and
 * read back in onViewCreated. There the WebView loads it with JavaScript, zoom gestures and an
 * 18-point minimum font. The loading indicator starts before the load and the page client ends it.
 */
package com.qa.kahramaa.kahramaa.Login.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import roboguice.inject.InjectView;

public class EmployeeForgotPasswordFragment extends BaseFragment {


    @InjectView(R.id.Web)
    private WebView web;
    private  static final String WEBLINK="link";
    public static EmployeeForgotPasswordFragment newInstance(String mWebLink){
        EmployeeForgotPasswordFragment employeeForgotPasswordFragment=new EmployeeForgotPasswordFragment();
        Bundle args=new Bundle();
        // Arguments keep the link when the system recreates the fragment, which a plain
        // constructor field would not.
        args.putString(WEBLINK,mWebLink);
        employeeForgotPasswordFragment.setArguments(args);
        return employeeForgotPasswordFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().
                setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.reset_emp_pass));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        String mWebLink=getArguments().getString(WEBLINK);
        loadingStarted();
        web.loadUrl(mWebLink);
        web.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = web.getSettings();
        settings.setMinimumFontSize(18);
        // Overview mode together with the wide viewport fits the page width to the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps each link the user follows inside this WebView instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Page-finished and commit-visible both end the loading indicator, so it hides at
                // whichever of the two comes first.
                loadingFinished();
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                loadingFinished();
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
        try {
            // Logged with 0 in place of a customer id; any failure is only printed.
            KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.emp_forgot), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
