/*
 * Shows a payment page in a WebView and polls a payment-status service until the payment is
 * confirmed. newInstance packs the link and customer details into fragment arguments, and
 * onViewCreated reads them back, loads the page and takes the batch id from the link. onResume
 * starts a Handler loop that calls checkPaymentStatus with that batch id every 30 seconds, and
 * onPause cancels it. When the response reports success, the fragment pops itself, stops polling
 * and opens ServiceConnectionDateFragment with stored connection data plus the same customer
 * details. A load error hides the WebView, and tapping textView shows it again and reloads the
 * link.
 */
package com.qa.kahramaa.kahramaa.Certificate.fragments;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanSCCheckPayment;
import com.qa.kahramaa.kahramaa.Certificate.beans.CheckPaymentResponse;
import com.qa.kahramaa.kahramaa.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class CertificatePaymentWebView extends BaseFragment {

    @InjectView(R.id.Web)
    private WebView web;


    /**
     * Holds the most recent instance built by newInstance; each call replaces it.
     */
    public static CertificatePaymentWebView webViewFragment;

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onViewCreated, which
     * reads them back.
     */
    private static final String WEBLINK = "link";
    public static String QID="QID";
    public static String ELECTRICITY_NO = "ELECTRICITY_NO";
    public static String CUST_NUMBER = "CUST_NUMBER";
    public static String CERT_LANGUAGE = "CERTI_LANG";
    public static String EMAIL_STR = "EMAIL_STR";
    public static String USER_NAME = "user_name";
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    /**
     * Copied from the arguments in onViewCreated and forwarded unchanged to
     * ServiceConnectionDateFragment after a confirmed payment.
     */
    private String qid ;
    private String customerNo ;
    private String electricityNo;
    private String certificate_language ;
    private String email_string ;
    private String user_name ;
    private String date;
    private String message;
    private String paymentId;

    /**
     * Android recreates fragments through a public no-argument constructor, so state travels in
     * the arguments Bundle rather than constructor fields.
     */
    public CertificatePaymentWebView() {

    }

    /**
     * The parameter order puts electricityNo before customerNo, and semail is stored under
     * EMAIL_STR, so callers must match these positions.
     */
    public static CertificatePaymentWebView newInstance(String url, String qid,  String electricityNo, String customerNo, String certificate_language, String semail,String user_name) {
        webViewFragment = new CertificatePaymentWebView();
        Bundle bundle = new Bundle();
        bundle.putString(WEBLINK, url);
        bundle.putString(QID, qid);
        bundle.putString(ELECTRICITY_NO, electricityNo);
        bundle.putString(CUST_NUMBER, customerNo);
        bundle.putString(CERT_LANGUAGE, certificate_language);
        bundle.putString(USER_NAME, user_name);
        bundle.putString(EMAIL_STR,  semail);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.payment_method));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        link=  getArguments().getString(WEBLINK);
        qid =  getArguments().getString(QID);
        electricityNo =  getArguments().getString(ELECTRICITY_NO);
        customerNo =  getArguments().getString(CUST_NUMBER);
        email_string =  getArguments().getString(EMAIL_STR);
        certificate_language =  getArguments().getString(CERT_LANGUAGE);
        user_name =  getArguments().getString(USER_NAME);

        web.loadUrl(link);
        web.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = web.getSettings();
        // Text is shown at no less than 18 pixels, and the page is scaled to fit the screen width;
        // pinch zoom works while the on-screen zoom buttons stay hidden.
        webSettings.setMinimumFontSize(18);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);


        // The batch id is the value after the first '=' in the payment link
        batchId = link.substring(link.indexOf('=') + 1, link.length());
        web.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Paired with loadingStarted in onPageStarted, so loadingFinished runs once
                // progress reaches 100.
                if (progress == 100) {
                    loadingFinished();
                }
            }
        });

        web.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingStarted();
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            // Returning false keeps every navigation inside this WebView instead of handing the
            // URL to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                // Loading is ended before the WebView is hidden, so the error path does not leave
                // the loading state open.
                loadingFinished();
                showErrorLayout();
            }

            @Override
            public void onPageFinished(WebView view, String url) {


            }
        });



    }

    /**
     * Example: for a link ending "?id=ABC&x=1" the value is "ABC&x=1", because everything after
     * the first '=' is kept; with no '=', indexOf gives -1 and the whole link is used.
     */
    String batchId;
    String link;
    String customerNumber;
    String electNo;
    /**
     * Hides only the WebView; the textView listener set in onResume makes it visible again.
     */
    private void showErrorLayout() {

        web.setVisibility(View.GONE);
    }

    /**
     * Left empty; the only click handling is the textView listener added in onResume.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Sends the batch id wrapped in BeanSCCheckPayment, and the callback receives the reply as a
     * plain Object.
     */
    private void checkPaymentStatus(String batchId) {
        WebServiceConsumer apiService =
                WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        apiService.checkPaymentStatus(
                new BeanSCCheckPayment(batchId), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {

                        Gson gson = new Gson();
                        // The reply is serialized back to JSON and parsed again so that Gson maps
                        // its fields onto CheckPaymentResponse.
                        CheckPaymentResponse payment_status = gson.fromJson(gson.toJson(o), CheckPaymentResponse.class);

                        // Exceptions inside this block are logged and reported, so a failed
                        // transition leaves polling running.
                        try {
                            if(dialog!=null)
                                dialog.dismiss();


                            // The screen changes only when the error code is 0 and data is true;
                            // in any other case nothing happens and the next poll tries again.
                            if (payment_status.getErrorCode() == 0 && payment_status.getData()) {
                                String message = "";
                                // Chooses the English message when the app language is "en",
                                // ignoring case, and the Arabic message otherwise.
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    message = payment_status.getENErrorMessage();
                                } else {

                                    message = payment_status.getARErrorMessage();
                                }
                                getDockActivity().popFragment();
                                // The runnable has already posted its next run before this
                                // asynchronous reply arrives, so removing it here cancels that
                                // pending check.
                                handler.removeCallbacks(my_runnable);

                                 // Date, message, condition message and payment flag come from the
                                 // connection data saved in prefHelper, and the rest comes from
                                 // this fragment's arguments.
                                 getDockActivity().addDockableFragment(ServiceConnectionDateFragment.newInstance(prefHelper.getConnectionData()
                                        .getData().getDate(), prefHelper.getConnectionData()
                                        .getMessage(), qid, electricityNo, customerNo, prefHelper.getConnectionData()
                                        .getData().getCondition_msg(), prefHelper.getConnectionData()
                                        .getData().getPaymentMade(),user_name,true,certificate_language,email_string));
                            }
                        } catch (Exception ex) {
                            Log.e("CertificatePayment", "Payment status handling failed", ex);
                            // getResources needs an attached fragment, so the snackbar is shown
                            // only while the fragment is added.
                            if (isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // Polling is not stopped here, so a failed call is followed by another
                        // attempt 30 seconds later.
                        if(getDockActivity()!=null) {
                            if (!isAdded())
                                return;

                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }

                    }
                });
    }
    /**
     * Dismissed in the success callback whenever it is set.
     */
    AlertDialog dialog;

    Handler handler;
    Runnable my_runnable;
    @InjectView(R.id.textView)
    AnyTextView textView;
    @Override
    public void onResume() {
        super.onResume();
        // A new Handler is created on every resume. The first check runs 30 seconds after
        // resuming, not at once: a resume at 0 s gives checks at 30 s, 60 s and so on.
        handler = new Handler();
        // Poll the payment status every 30 seconds
        my_runnable = new Runnable() {
            public void run() {
                checkPaymentStatus(batchId);
                // The next run is scheduled right after the call returns, without waiting for the
                // reply, so checks stay 30 seconds apart however slow the service is.
                handler.postDelayed(this, 30000);
            }
        };
        handler.postDelayed(my_runnable, 30000);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Undoes showErrorLayout and reloads the original link rather than the page that
                // failed.
                web.setVisibility(View.VISIBLE);
                web.loadUrl(link);

            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops the check loop while paused; handler was set in onResume, which always runs before
        // onPause.
        handler.removeCallbacks(my_runnable);
    }

    /**
     * Left empty; listeners are attached in onResume.
     */
    @Override
    protected void setListeners() {

    }


}
