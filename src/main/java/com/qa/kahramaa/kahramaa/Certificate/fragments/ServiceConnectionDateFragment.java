/*
 * Shows a service connection certificate date and lets the user pay for it by card or, once paid,
 * have it emailed or downloaded as a PDF. newInstance packs the values into the argument bundle,
 * onViewCreated copies them into fields, and setView picks the pay or view layout from
 * paymentMode. With the popup flag set, onResume asks the server whether payment was made and, if
 * so, opens the email/download panel. A download reply gives a file address that AsyncTaskDownload
 * stores in downloadableFile for Downloader, whose fileDownloaded callback opens the PDF.
 */
package com.qa.kahramaa.kahramaa.Certificate.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTab;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTabGroup;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanServiceConnectionCertificateDate;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanServiceConnectionCertificateDownload;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanServiceConnectionCertificatePayment;
import com.qa.kahramaa.kahramaa.Certificate.beans.RequestCertificateResponse;
import com.qa.kahramaa.kahramaa.Certificate.beans.ServiceConnectionDateResponse;
import com.qa.kahramaa.kahramaa.Certificate.beans.ServiceConnectionPaymentResponse;
import com.qa.kahramaa.kahramaa.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class ServiceConnectionDateFragment extends BaseFragment implements View.OnClickListener, Downloader.Listener {

    //Constants
    public static String DATE = "DATE";
    public static String MESSAGE = "MESSAGE";
    public static String QID = "QID";
    public static String ELECTRICITY_NO = "ELECTRICITY_NO";
    public static String DATE_STRING = "date_string";
    public static String PAYMENT_MODE = "payment_mode";
    public static String POPUP_STATUS = "popup_status";
    public static String EMAIL_STR = "email_add";
    public static String CUSTOMER_NO = "CUSTOMER_NO";
    public static String USER_NAME = "user_name";
    public static String LANGUAGE_CERTIFICATE = "certifi_lang";
    public static String PAYMENT_STATUS = "payment_status";

    /**
     * Set to "download" or "email" in onClick and passed to the download request, whose reply
     * handler branches on the same value.
     */
    String mode;
    /**
     * File address from the last download reply, written by the AsyncTaskDownload constructor and
     * read by downloadFile and by the permission result callback; it stays null until such a reply
     * arrives.
     */
    String downloadableFile;
    /**
     * cardValue starts as "Credit", so a payment started before any tab change still sends a card
     * type; the tab listener registered in onResume switches it between "Credit" and "Debit".
     */
    private String dateString,cardValue="Credit";
    @InjectView(R.id.date_value)
    private AnyTextView date_value;
    @InjectView(R.id.tv_message)
    private AnyTextView tv_message;
    @InjectView(R.id.certificate_date)
    private AnyTextView certificate_date;
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.certificate_action_email)
    private AnyTextView certificate_action_email;
    @InjectView(R.id.certificate_action_download)
    private AnyTextView certificate_action_download;
    @InjectView(R.id.message_Layout)
    private LinearLayout message_Layout;
    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;
    @InjectView(R.id.close_icon)
    private ImageView close_icon;
    @InjectView(R.id.success_layout)
    private RelativeLayout success_layout;
    /**
     * Holds the payment controls; it is hidden when paymentMode is true, after an email request
     * succeeds, and when the date check reports payment made.
     */
    @InjectView(R.id.payment_layout_parent)
    LinearLayout payment_layout_parent;
    /**
     * Panel animations loaded in onViewCreated; slideUp plays when the email/download panel opens
     * and slideDown whenever it closes.
     */
    Animation slideUp, slideDown;
    AlertDialog.Builder alertDialogBuilderPayment;
    private String electricityNo;
    /**
     * True makes the request button open the email/download panel instead of starting a payment.
     */
    private boolean paymentMode;
    private String date, message, qid, customerNo, userName, certificateLanguage;
    private String emailString;
    /**
     * When true, every onResume sends the certificate date request.
     */
    private boolean popupDisplayStatus;
    @InjectView(R.id.pay_amount_text)
    private AnyEditTextView pay_amount_text;
    @InjectView(R.id.card_tabs)
    CustomTabGroup card_tabs;
    @InjectView(R.id.debit_card)
    CustomTab debit_card;
    @InjectView(R.id.credit_card)
    CustomTab credit_card;

    /**
     * Recreated on each download call with this fragment as its listener, so fileDownloaded is
     * delivered here.
     */
    private Downloader downloader;


    /**
     * Every argument goes into the bundle set by setArguments, which the platform keeps with the
     * fragment across recreation; KBNno is stored under ELECTRICITY_NO and KahramaaContNo under
     * CUSTOMER_NO.
     */
    public static ServiceConnectionDateFragment newInstance(String date, String Message, String qid, String KBNno, String KahramaaContNo,
                                                            String dateString, boolean paymentMode, String userName,
                                                            boolean popupDisplayStatus, String certificateLanguage, String email) {
        ServiceConnectionDateFragment serviceConnectionFragment = new ServiceConnectionDateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DATE, date);
        bundle.putString(MESSAGE, Message);
        bundle.putString(QID, qid);
        bundle.putString(ELECTRICITY_NO, KBNno);
        bundle.putString(CUSTOMER_NO, KahramaaContNo);
        bundle.putString(DATE_STRING, dateString);
        bundle.putBoolean(PAYMENT_MODE, paymentMode);
        bundle.putBoolean(POPUP_STATUS, popupDisplayStatus);
        bundle.putString(USER_NAME, userName);
        bundle.putString(LANGUAGE_CERTIFICATE, certificateLanguage);
        bundle.putString(EMAIL_STR, email);
        serviceConnectionFragment.setArguments(bundle);
        return serviceConnectionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means layout attributes that depend on a parent container are
        // not applied to the root view.
        return inflater.inflate(R.layout.fragment_service_connection_certificate_date, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume; it only updates cardValue, which is read when a payment
        // starts.
        card_tabs.setOnSegmentedGroupListener(new CustomTabGroup.OnSegmentedGroupListener() {
            @Override
            public void onSegmentedTabSelected(CustomTab tab, int tabId) {
                switch (tabId) {
                    case R.id.credit_card:
                        cardValue = "Credit";
                        break;
                    case R.id.debit_card:
                        cardValue = "Debit";
                        break;
                }
            }
        });

        // onViewCreated runs before onResume, so popupDisplayStatus already holds the argument
        // value here, and the request repeats on each resume while the flag is true.
        if (popupDisplayStatus) {
           serviceConnectionCertificateDateRequest();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.service_con_cert_title));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        // getArguments must be non-null here, so the fragment has to be built through newInstance;
        // a missing string key yields null and a missing boolean key false.
        date = getArguments().getString(DATE);
        message = getArguments().getString(MESSAGE);
        qid = getArguments().getString(QID);
        electricityNo = getArguments().getString(ELECTRICITY_NO);
        customerNo = getArguments().getString(CUSTOMER_NO);
        dateString = getArguments().getString(DATE_STRING);
        paymentMode = getArguments().getBoolean(PAYMENT_MODE);
        userName = getArguments().getString(USER_NAME);
        popupDisplayStatus = getArguments().getBoolean(POPUP_STATUS);
        certificateLanguage=getArguments().getString(LANGUAGE_CERTIFICATE);
        emailString = getArguments().getString(EMAIL_STR);
        slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);
        setView();
    }

    private void setView() {
        date_value.setText(date);
        // The button label chosen here has to agree with what onClick does for the same
        // paymentMode: true opens the panel, false starts a payment.
        if (paymentMode) {
            payment_layout_parent.setVisibility(View.GONE);
            tv_btn_request.setText(getString(R.string.service_con_cert_view));
        } else {
            payment_layout_parent.setVisibility(View.VISIBLE);
            tv_btn_request.setText(getString(R.string.service_con_cert_pay_button));

        }
        certificate_date.setText(dateString);
    }


    @Override
    protected void setListeners() {
        pay_amount_text.setOnClickListener(null);
        // All four views route to onClick below, which dispatches by view id.
        tv_btn_request.setOnClickListener(this);
        certificate_action_download.setOnClickListener(this);
        certificate_action_email.setOnClickListener(this);
        close_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_request:
                // When the storage permission is missing, this call requests it and returns false,
                // so nothing happens now; a later grant retries download(downloadableFile) instead
                // of repeating this button action.
                if (isWriteStoragePermissionGranted()) {

                    if (paymentMode) {
                        showAlert(emailString);


                    } else {
                        // Sends whichever card type the tabs last selected.
                        serviceConnectionCertificateStartPayment(cardValue);
                        }
                    }
                break;
            case R.id.certificate_action_download:
                // Download skips the email check, but the email field's current text is still sent
                // with the request.
                mode = "download";
                serviceConnectionCertificateDownload(mode);
                break;
            case R.id.certificate_action_email:
                // Email delivery is requested only when the email field passes its own validity
                // test; otherwise validate has already shown a hint snackbar.
                if (validate()) {
                    mode = "email";
                    serviceConnectionCertificateDownload(mode);

                }
                break;
            case R.id.close_icon:

                // The slide-down animation starts and the panel is marked gone in the same step.
                success_layout.startAnimation(slideDown);
                success_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Starts a card payment: errorCode 0 adds CertificatePaymentWebView on top with the reply's
     * data plus the stored identifiers, language, email and user name, while any other code shows
     * the server's English error text in a dialog. Network failures and exceptions while handling
     * the reply, such as a null reply body, show a generic snackbar.
     */
    private void serviceConnectionCertificateStartPayment(String cardValue) {
        loadingStarted();
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.getServiceConnectionCertificateStartPayment(new BeanServiceConnectionCertificatePayment(qid, electricityNo,
                customerNo, cardValue, userName), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // loadingFinished runs first so the progress indicator ends whichever branch
                // follows.
                loadingFinished();
                Gson gson = new Gson();
                // Retrofit hands back an untyped Object; serializing it with Gson and parsing the
                // JSON again turns it into the typed response bean.
                ServiceConnectionPaymentResponse serviceConnectionPaymentResponse = gson.fromJson(gson.toJson(o), ServiceConnectionPaymentResponse.class);
                try {
                    if (serviceConnectionPaymentResponse.getErrorCode() == 0) {

                        getDockActivity().addDockableFragment(CertificatePaymentWebView.newInstance(serviceConnectionPaymentResponse.getData(), qid, electricityNo, customerNo, certificateLanguage, emailString, userName));
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                        alertDialogBuilder.setMessage(serviceConnectionPaymentResponse.getENErrorMessage());
                        alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // Touches outside the dialog don't close it, so OK or the back key is
                        // needed.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The activity and isAdded checks keep getResources from running after the
                    // fragment has detached, where it would throw.
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });

    }

    /**
     * Slides the email/download panel up and pre-fills its email field, which the user can still
     * edit before sending.
     */
    public void showAlert(String emailString) {
        success_layout.startAnimation(slideUp);
        success_layout.setVisibility(View.VISIBLE);
        et_email.setText(emailString);

    }

    /**
     * Relies entirely on the email field's own validity rule; a failing value shows a hint
     * snackbar and returns false.
     */
    private boolean validate() {
        if (!et_email.testValidity()) {

            if (getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.hint_enter_email), Snackbar.LENGTH_LONG, null, null);
            return false;
        }
        return true;
    }

    /**
     * Asks for the certificate to be emailed or downloaded according to mode, sending the
     * identifiers, the email field's text and the certificate language.
     */
    private void serviceConnectionCertificateDownload(String mode) {
        loadingStarted();
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerServiceSOA(WebServiceConsumer.class, "", "");
        webServiceConsumer.downloadCertificate(new BeanServiceConnectionCertificateDownload(qid, electricityNo, et_email.getText().toString(), mode, certificateLanguage), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // Parsed into RequestCertificateResponse, whose status field, rather than an error
                // code as in the payment reply, decides success.
                RequestCertificateResponse serviceConnectionDownloadResponse = gson.fromJson(gson.toJson(o), RequestCertificateResponse.class);
                try {
                    // A non-zero status falls through with no message, leaving the panel open.
                    if (serviceConnectionDownloadResponse.getStatus() == 0) {
                        if (mode.equalsIgnoreCase("download")) {
                            // The reply's paymentStatus is used as the file address: a non-empty
                            // value starts AsyncTaskDownload, an empty one shows the server
                            // message and pops this fragment on OK; a null value throws and is
                            // reported by the catch below.
                            if(!serviceConnectionDownloadResponse.getData().getPaymentStatus().equalsIgnoreCase("")) {
                                new AsyncTaskDownload(serviceConnectionDownloadResponse.getData().getPaymentStatus()).execute();
                            }else{
                                AlertDialog.Builder alertDialogBuilderPayment = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                alertDialogBuilderPayment.setTitle(getResources().getString(R.string.app_name));
                                alertDialogBuilderPayment.setMessage(serviceConnectionDownloadResponse.getMessage());
                                alertDialogBuilderPayment.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        getDockActivity().popFragment();
                                    }
                                });
                                AlertDialog alertDialog = alertDialogBuilderPayment.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();

                                success_layout.startAnimation(slideDown);
                                success_layout.setVisibility(View.GONE);
                            }
                        } else {
                            // Email path: shows a fixed success dialog, then hides the payment
                            // form and slides the panel away.
                            AlertDialog.Builder alertDialogBuilderPayment = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            alertDialogBuilderPayment.setTitle(getResources().getString(R.string.app_name));
                            alertDialogBuilderPayment.setMessage(getString(R.string.successcertificate));
                            alertDialogBuilderPayment.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilderPayment.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                            payment_layout_parent.setVisibility(View.GONE);
                            success_layout.startAnimation(slideDown);
                            success_layout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }



    /**
     * Called from AsyncTaskDownload's background thread; it reads the address stored by that
     * task's constructor.
     */
    public void downloadFile() {
        download(downloadableFile);
    }

    /**
     * Parses the address into a Uri and hands it to a fresh Downloader with the service connection
     * title; exceptions thrown during this setup, such as parsing a null address, show a snackbar,
     * while a finished download comes back through fileDownloaded.
     */
    private void download(String downloadableFile) {
        try{
        downloader = Downloader.newInstance(this);
        Uri uri = Uri.parse(downloadableFile);
        downloader.download(uri, getDockActivity(), getString(R.string.service_conn));}catch(Exception ex){
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
        }
     }

    @Override
    public void fileDownloaded(Uri uri, String mimeType) {
        viewPdf(uri);
        success_layout.startAnimation(slideDown);
        success_layout.setVisibility(View.GONE);
    }

    /**
     * The read-URI grant lets the receiving viewer open a URI owned by this app; with no PDF
     * handler, ActivityNotFoundException leads to a dialog whose Yes button opens the store page
     * named by the market URI and whose No button just closes it.
     */
    private void viewPdf(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder alertDialogBuilderPayment = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                alertDialogBuilderPayment.setTitle(R.string.app_name);
                alertDialogBuilderPayment.setMessage(R.string.downoadapp);
                alertDialogBuilderPayment.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int textId) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        startActivity(intent);
                    }
                });
                alertDialogBuilderPayment.setNegativeButton(R.string.no,  null);
                AlertDialog alertDialog = alertDialogBuilderPayment.create();
                alertDialog.show();
            }
        } catch (Exception ex) {
            // Any other failure while building or starting the intent is only logged.
            ex.printStackTrace();
        }
    }
    /**
     * On API 23 and above this checks the runtime permission and, when missing, requests it with
     * code 2, the value onRequestPermissionsResult matches; below 23 the install-time grant is
     * taken as given.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getDockActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("Fragment","Permission is granted");
                return true;
            } else {

                Log.v("Fragment","Permission is revoked");
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Fragment","Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                Log.d("Fragment", "External storage");
                // Only a grant of the first requested permission continues; it retries the
                // download with downloadableFile, which is still null if no download reply has
                // arrived.
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    Log.v("Fragment","Permission: "+permissions[0]+ "was "+grantResults[0]);
                    //resume tasks needing this permission
                    download(downloadableFile);
                }
                break;
        }
    }

    /**
     * Fetches the certificate's date and payment record and saves the parsed reply through
     * prefHelper before checking it, so replies with a failing status are stored too.
     */
    private void serviceConnectionCertificateDateRequest() {
        loadingStarted();
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerServiceSOA(WebServiceConsumer.class, "", "");
        webServiceConsumer.getServiceConnectionCertificateDate(new BeanServiceConnectionCertificateDate(qid, electricityNo, certificateLanguage), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                final ServiceConnectionDateResponse serviceConnectionDateResponse = gson.fromJson(gson.toJson(o), ServiceConnectionDateResponse.class);

                //store the response in preferences
                prefHelper.putConnectionData(serviceConnectionDateResponse);
                try {
                    if (serviceConnectionDateResponse.getStatus() == 0) {
                        if (serviceConnectionDateResponse.getData() != null) {
                            // Payment already made: hide the payment form and open the
                            // email/download panel; an unpaid record gets a generic snackbar
                            // instead.
                            if (serviceConnectionDateResponse.getData().getPaymentMade()) {
                                payment_layout_parent.setVisibility(View.GONE);
                                showAlert(emailString);
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        } else {
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    } else {
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Runs downloadFile off the main thread; the constructor copies the address into the outer
     * downloadableFile, and execute is called with no parameters, so params stays empty.
     */
    private class AsyncTaskDownload extends AsyncTask<String, String, String> {

        String url;

        AsyncTaskDownload(String url) {
            this.url = url;
            downloadableFile = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                downloadFile();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The empty result is ignored, since onPostExecute adds nothing beyond the default.
            return "";
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

    }

}
