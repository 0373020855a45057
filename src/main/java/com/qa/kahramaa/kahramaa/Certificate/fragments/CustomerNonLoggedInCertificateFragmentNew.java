/*
 * Runs the certificate request screen for users who are not logged in: it loads the list of
 * certificate types, adjusts the form to the chosen type, checks the input and sends one of three
 * requests. After the list arrives, each spinner selection stores the type's key in certId, and
 * every later step branches on that key. Key "5" asks for a service connection date and opens a
 * follow-up fragment, key "7" fetches an account statement PDF for a month range, and any other
 * key asks the server to email the certificate. The PDF path stores the returned link in
 * downloadableFile, checks storage permission, hands the link to Downloader and opens the file
 * through fileDownloaded. Retrofit callbacks are decoded by turning the untyped body back into
 * JSON and reading it into a typed bean with Gson.
 */
package com.qa.kahramaa.kahramaa.Certificate.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Certificate.beans.AccountStatementRequest;
import com.qa.kahramaa.kahramaa.Certificate.beans.AccountStatementResponse;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCertificateInfo;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCertificateRequest;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanPostComment;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanServiceConnectionCertificateDate;
import com.qa.kahramaa.kahramaa.Certificate.beans.CertificateCommentResponse;
import com.qa.kahramaa.kahramaa.Certificate.beans.CertificateDateWebResponse;
import com.qa.kahramaa.kahramaa.Certificate.beans.CertificateRequestWebResponse;
import com.qa.kahramaa.kahramaa.Certificate.beans.CustomerCertificatePaymentResponse;
import com.qa.kahramaa.kahramaa.Certificate.beans.GetPaymentURL;
import com.qa.kahramaa.kahramaa.Certificate.beans.ServiceConnectionDateResponse;
import com.qa.kahramaa.kahramaa.CustomMonthPicker.CustomMonthPicker;
import com.qa.kahramaa.kahramaa.CustomMonthPicker.listener.DateMonthDialogListener;
import com.qa.kahramaa.kahramaa.CustomMonthPicker.listener.OnCancelMonthDialogListener;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Implements Downloader.Listener so that fileDownloaded is called back when a statement PDF has
 * been saved.
 */
public class CustomerNonLoggedInCertificateFragmentNew extends BaseFragment implements Downloader.Listener {

    /**
     * Anchor view for every snackbar this screen shows.
     */
    @InjectView(R.id.coordinatorLayout)
    private RelativeLayout coordinatorLayout;

    @InjectView(R.id.et_username)
    private AnyEditTextView et_username;

    @InjectView(R.id.et_qid)
    private FormEditText et_qid;

    @InjectView(R.id.et_email)
    private FormEditText et_email;

    @InjectView(R.id.et_elecNum)
    private FormEditText et_elecNum;

    @InjectView(R.id.tv_btn_request)
    private TextView tv_btn_request;

    @InjectView(R.id.fromDate)
    private AnyEditTextView fromDate;

    @InjectView(R.id.toDate)
    private AnyEditTextView toDate;

    @InjectView(R.id.from_date_label)
    private AnyTextView from_date_label;

    @InjectView(R.id.to_date_label)
    private AnyTextView to_date_label;

    @InjectView(R.id.elec_type_spinner)
    private Spinner elec_type_spinner;

    @InjectView(R.id.cert_type_spinner)
    private Spinner cert_type_spinner;

    /**
     * Holds the from and to month fields, and is visible only when the certificate key is "7".
     */
    @InjectView(R.id.monthPicker)
    private LinearLayout monthPicker;

    /**
     * Electricity number list passed in through newInstance and read back from the arguments in
     * onViewCreated.
     */
    private ArrayList<String> elecList;
    private String userType;
    /**
     * Labels shown in the certificate spinner, kept in the same order as the server's data list so
     * that a spinner position is also an index into that list.
     */
    private ArrayList<String> certNoItems;
    /**
     * Key of the selected certificate type. Until the list has loaded and a row is selected it
     * stays "0", so validate and validateData fall through to their default branches and a submit
     * sends the email request.
     */
    private String certId = "0";
    /**
     * Created once in onViewCreated with this fragment as its listener, and reused for every
     * download.
     */
    private Downloader downloader;
    /**
     * Spinner label of the selected certificate, sent with the payment link request.
     */
    private String certificateType;
    /**
     * Either "EN" or "AR", sent as the language in every request body. Set by setLanguageTab and
     * by the language tabs.
     */
    private String lang;
    private boolean isEnglish;
    /**
     * Link of the statement PDF. AsyncTaskExample writes it, and download reads it again after a
     * late permission grant.
     */
    String downloadableFile;
    /**
     * Day numbers taken from the picked months: 1 for the from-month and the month's length for
     * the to-month. Both stay 0 until the matching month has been picked and parsed.
     */
    int endOfTheMonth, startOfTheMonth;


    /**
     * Comment box on the main form, shown only after the user declines payment in the date dialog.
     */
    @InjectView(R.id.comment_form)
    FormEditText comment_form;

    @InjectView(R.id.commentText)
    private AnyTextView commentText;

    /**
     * Builder shared with CustomAlertDialogForDate, which replaces it each time the dialog is
     * shown.
     */
    AlertDialog.Builder alertDialogBuilderPayment;


    @InjectView(R.id.tab_english)
    private RadioButton tab_english;

    @InjectView(R.id.tab_arabic)
    private RadioButton tab_arabic;


    ArrayList<String> disconnectedMeter;

    private String email;

    /**
     * Bundle key under which newInstance stores the electricity number list and onViewCreated
     * reads it back.
     */
    public static  String ELECNOLIST = "ELECNOLIST";

    /**
     * Builds the fragment with the list stored in its arguments, so the list is still there if the
     * system recreates the fragment.
     */
    public static CustomerNonLoggedInCertificateFragmentNew newInstance(ArrayList<String> elecNoList) {
        CustomerNonLoggedInCertificateFragmentNew fr = new CustomerNonLoggedInCertificateFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ELECNOLIST,elecNoList);
        fr.setArguments(bundle);
        return fr;
    }

    /**
     * Inflates the form layout only. All setup waits for onViewCreated, which runs after the view
     * exists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_non_logged_in_certificate, null);
    }

    /**
     * Sets up the title and footer bars, reads the passed list and prepares the lists and the
     * downloader, then fixes the request language and starts loading the certificate types.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.certificaterequest));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();

        elecList = getArguments().getStringArrayList(ELECNOLIST);

        certNoItems = new ArrayList<>();
        disconnectedMeter = new ArrayList<>();
        // Must exist before any download starts, because getAccountStatement leads to download,
        // which calls this instance.
        downloader = Downloader.newInstance(this);
        setLanguageTab();
        // Called last, because the list callback fills certNoItems and needs the language already
        // known to pick English or Arabic labels.
        getCertificatesListNonLoggedIn();
    }

    /**
     * Logs a screen event on every resume. The customer number is used when a connected user with
     * data is stored, and 0 otherwise. Any exception from the analytics call is only printed, so
     * the screen keeps working.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                        getString(R.string.cust_certificate_non), prefHelper.getConUser().getData().getCustomerNumber());
            } else
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                        getString(R.string.cust_certificate_non), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A saved language of "en" sets English and "EN", and any other saved value sets Arabic and
     * "AR". With no saved language only isEnglish is set, from whether the device display language
     * is named "English".
     */
    private void setLanguageTab()
    {
        if(!prefHelper.getApplicationLanguage().isEmpty())
        {
            if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                isEnglish = true;
                lang = "EN";
            }else {
                isEnglish = false;
                lang = "AR";
            }
        }else {
            if(Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
                isEnglish = true;
            }else {
                isEnglish = false;
            }
        }
    }

    /**
     * Called with true once the certificate list has loaded and with false when loading it fails,
     * so the form cannot be sent without a type list.
     */
    private void changeSubmitButtonStatus(boolean changeStatus) {

        if (changeStatus) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    /**
     * Routes all five clickable views to this fragment's onClick.
     */
    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
        tab_english.setOnClickListener(this);
        tab_arabic.setOnClickListener(this);
        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);

    }

    /**
     * Required fields depend on the certificate key: "7" needs only the ID field, "5" needs name,
     * ID and email, and every other key, including the starting "0", needs ID and email. The
     * operands are joined with &&, so a field after the first failing one is not tested.
     */
    private boolean validate() {

        if (certId.equals("7")) {
            return et_qid.testValidity();
        }else if (certId.equalsIgnoreCase("5") ) {

            return et_username.testValidity() && et_qid.testValidity()
                    && et_email.testValidity();

        } else {
            return et_qid.testValidity() && et_email.testValidity();
        }

    }

    /**
     * Dispatches by view id. The request button starts validation and sending, the two tabs switch
     * the request language, and the date fields open the month picker with mode 1 for "from" and 2
     * for "to".
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_btn_request:
                validateData();
                break;
            case R.id.tab_english:
                // Changes state only when English is not already active, so a repeated tap leaves
                // lang and isEnglish as they are.
                if (!isEnglish) {
                    lang = "EN";
                    isEnglish = true;
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                    } else {
                    }
                }
                break;
            case R.id.tab_arabic:
                // Changes state only when English is active, mirroring the English tab.
                if (isEnglish) {
                    lang = "AR";
                    isEnglish = false;
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                    } else {
                    }
                }
                break;
            case R.id.fromDate:
                customDatePicker(fromDate, 1);
                break;
            case R.id.toDate:
                customDatePicker(toDate, 2);
                break;


        }
    }


    /**
     * Shows a month-year picker that opens on the current month and year and whose last selectable
     * month is the current one. The flag i decides which day field is set after a pick: 1 sets
     * startOfTheMonth and shows the from label, and 2 sets endOfTheMonth and shows the to label.
     */
    private void customDatePicker(final AnyEditTextView dateText, int i) {
        try {
            // get systemdate
            Calendar calender = Calendar.getInstance();
            int year = calender.get(Calendar.YEAR);
            int month = calender.get(Calendar.MONTH);

            new CustomMonthPicker(getDockActivity())

                    .setLocale(Locale.ENGLISH)
                    .setSelectedMonth(month)
                    .setSelectedYear(year)
                    .setStartRange(4, 2018)
                    .setEndRange(month,year)
                    .setColorTheme(R.color.customer_blue)
                    .setPositiveButton(new DateMonthDialogListener() {

                        @Override
                        public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                            String mon = "";

                            // Pads single-digit months so the text always has two month digits.
                            // Month 4 with year 2019 becomes "04/2019". Months of 10 and above are
                            // used as they are.
                            if(month<10){
                                mon = String.format(Locale.ENGLISH, "%02d",month);
                            }else {
                                mon = String.valueOf(month);
                            }
                            // The same "MM/yyyy" text is both shown to the user and parsed again
                            // by getFirstDayOfMonth, getLastDayOfMonth and validateData.
                            String date = mon + "/" + year;

                            dateText.setText(date);

                            if(i == 1){
                                try {
                                    from_date_label.setVisibility(View.VISIBLE);
                                    // If parsing fails, the error is only printed and the field
                                    // keeps its earlier value, which is 0 if no month was parsed
                                    // before.
                                    startOfTheMonth = getFirstDayOfMonth(date);
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }else if(i == 2){
                                try {
                                    to_date_label.setVisibility(View.VISIBLE);
                                    endOfTheMonth = getLastDayOfMonth(date);
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }


                        }
                    })
                    .setNegativeButton(new OnCancelMonthDialogListener() {
                        @Override
                        public void onCancel(AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Parses "MM/yy" text into the first day of that month and returns the month's length. A year
     * of four digits is taken literally by SimpleDateFormat, so "02/2020" gives February 2020 and
     * returns 29, and "04/2019" returns 30.
     */
    public int getLastDayOfMonth(String date) throws ParseException {
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("MM/yy");
        Calendar calendar = Calendar.getInstance();

        Date mDate = simpleDateformat.parse(date);
        calendar.setTime(mDate);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    /**
     * Same parse as getLastDayOfMonth, but returns the smallest day of the month, which is 1 for
     * the Gregorian calendar that Calendar.getInstance returns here.
     */
    public int getFirstDayOfMonth(String date) throws ParseException {
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("MM/yy");
        Calendar calendar = Calendar.getInstance();

        Date mDate = simpleDateformat.parse(date);
        calendar.setTime(mDate);
        return calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Checks the form in stages and stops at the first failure with a snackbar. The stages are the
     * base field check, then the extra checks for key "7", then the electricity number when its
     * field is shown. Only after all of them does it choose among the three requests by
     * certificate key.
     */
    private void validateData() {
        if (!validate()) {
            if (getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            }
            return;
        }

        // Extra checks for account statements: electricity number if shown, email and ID, then
        // both months picked and in order.
        if (certId.equals("7")){
            // The && getDockActivity() != null && isAdded() part applies to the whole condition,
            // so when the fragment is detached an invalid field does not stop the flow here. The
            // ID check below still ends it silently.
            if(((et_elecNum.getVisibility() == View.VISIBLE && !et_elecNum.testValidity())|| (!et_email.testValidity() || !et_qid.testValidity()))
                    && getDockActivity() != null && isAdded()){
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if(!et_qid.testValidity())
            {
                return;
            }

            // Rejects when either field still shows its placeholder text. Both months must be
            // picked to pass this check.
            if(fromDate.getText().toString().equals(getResources().getString(R.string.fromdate)) || toDate.getText().toString().equals(getResources().getString(R.string.todate))){
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.invaliddatetitle), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            // The order check compares the first day of the from-month with the first day of the
            // to-month. A from-month of "05/2019" and a to-month of "04/2019" give 01/05/2019,
            // which is after 01/04/2019, so the request stops here. A parse failure is only
            // logged, and the request continues.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                Date date1 = sdf.parse("01/"+fromDate.getText().toString());
                Date date2 = sdf.parse("01/"+toDate.getText().toString());

                if(date1.after(date2)){
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.invaliddatetitle), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Applies to every key, so a visible electricity number field must pass its own validator
        // before any request is sent.
        if(et_elecNum.getVisibility() == View.VISIBLE) {
            if (!et_elecNum.testValidity()) {
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                }
                return;
            }
        }

        // Each branch sends a single request: the service date request for "5", the account
        // statement for "7", and the emailed certificate for any other key.
        if(certId.equals("5") ){
            serviceConnectionCertificateDateRequest();
        } else if (certId.equals("7")){
            // Builds full day/month/year dates from the picked months. From "05/2019" and to
            // "06/2019" this sends "1/05/2019" and "30/06/2019". The day is not padded, because
            // the ints are joined to the text as they are.
            getAccountStatement(et_elecNum.getText().toString(),startOfTheMonth +"/"+ fromDate.getText().toString(), endOfTheMonth + "/"+toDate.getText().toString());
        }else{
            sendCertificateEmail(et_elecNum.getText().toString());
        }
    }

    /**
     * Asks for the service connection date using ID, electricity number and lang. On success it
     * opens the next fragment with the returned data, and on a non-zero status it shows the
     * server's message and leaves this screen.
     */
    private void serviceConnectionCertificateDateRequest() {

        loadingStarted();
        WebServiceFactory.createCustomerServiceSOA(WebServiceConsumer.class,"","").getServiceConnectionCertificateDate(new BeanServiceConnectionCertificateDate(et_qid.getText().toString(),et_elecNum.getText().toString(),lang), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                loadingFinished();

                final Gson gson = new Gson();
                // Gson writes the untyped callback body back to JSON so it can be read into
                // ServiceConnectionDateResponse. A missing field simply stays at its default in
                // the bean.
                String response1 = gson.toJson(o);
                try {

                    final ServiceConnectionDateResponse beanDateResponse = gson.fromJson(response1, ServiceConnectionDateResponse.class);

                    // Status 0 with data opens the next fragment. Status 0 without data shows a
                    // snackbar. Any other status shows the server message in a dialog.
                    if (beanDateResponse.getStatus() == 0) {

                        if (beanDateResponse.getData() != null) {

                            String userName = "";
                            String connection_msg = "";

                            // Here the condition message language follows the saved app
                            // language, or the device display language when none is saved. The
                            // name passed on is the same in both branches.
                            if(prefHelper.getApplicationLanguage().isEmpty() ? Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English") : prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
                                userName = et_username.getText().toString();
                                connection_msg = beanDateResponse.getData().getCondition_msg();
                            }else {
                                userName = et_username.getText().toString();
                                connection_msg = beanDateResponse.getData().getCondition_msg_ar();
                            }


                            // Passes the server's date and message, the form's ID, electricity
                            // number, name and email, the chosen condition message and payment
                            // flag, and lang. The "0" and false arguments are fixed in this call.
                            getDockActivity().addDockableFragment(ServiceConnectionDateFragment.newInstance(beanDateResponse.getData().getDate(),
                                    beanDateResponse.getMessage(), et_qid.getText().toString(),et_elecNum.getText().toString(), "0",connection_msg,
                                    beanDateResponse.getData().getPaymentMade(), userName, false, lang,et_email.getText().toString()));

                        } else {

                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }

                        }

                    } else {

                        // Uses the framework AlertDialog builder with the app dialog theme.
                        // Outside taps are turned off below, so the OK button is the way out.
                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                                getDockActivity(), R.style.CustomDialogTheme);

                        alertDialogBuilder.setTitle(getResources().getString(R.string.certificaterequest));
                        alertDialogBuilder.setMessage(beanDateResponse.getMessage());
                        alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Closing the message also pops this fragment off the dock
                                        // stack.
                                        getDockActivity().popFragment();
                                    }
                                });

                        // create alert dialog
                        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.setCanceledOnTouchOutside(false);

                        // show it
                        alertDialog.show();
                    }
                }catch (Exception e)
                {
                    // Any error while reading the response, such as a null bean, is printed and
                    // shown as the generic failure snackbar.
                    e.printStackTrace();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                }
            }
        });
    }


    /**
     * Entry point of the PDF path. The download starts at once when storage permission is already
     * held, and otherwise after the permission callback.
     */
    public void downloadFile() {
        checkPermissions();
    }

    private void checkPermissions() {
        if (isWriteStoragePermissionGranted()) {
            download(downloadableFile);
        }
    }

    /**
     * From API 23 on, the permission is checked at run time. If it is missing, the spinner is
     * stopped, the permission is requested with request code 2, and false is returned, so the
     * caller does nothing and onRequestPermissionsResult takes over. Below API 23 it returns true,
     * because the permission is granted at install time.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getDockActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                Log.v("Fragment", "Permission is granted2");
                return true;
            } else {
                loadingFinished();
                Log.v("Fragment", "Permission is revoked2");
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }

        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Fragment", "Permission is granted2");
            return true;
        }
    }

    /**
     * Hands the stored link to the downloader with the certificate title and stops the spinner.
     * Opening the file happens later, in fileDownloaded.
     */
    private void download(String url) {

        final Uri uri_pdf = Uri.parse(url);

        downloader.download(uri_pdf, getActivity(), getString(R.string.customercertificate));

        loadingFinished();
    }

    /**
     * Handles only request code 2, the storage request made in isWriteStoragePermissionGranted. A
     * grant resumes the download with the stored downloadableFile link, and a denial or an empty
     * result does nothing more.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            Log.d("Fragment", "External storage2");
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("Fragment", "Permission: " + permissions[0] + "was " + grantResults[0]);
                //resume tasks needing this permission
                download(downloadableFile);
            }
        }
    }

    /**
     * Downloader callback once the file is saved. The mime type it passes is not used, and the
     * file is always opened as a PDF.
     */
    @Override
    public void fileDownloaded(Uri uri, String mimeType) {

        viewPdf(uri);

    }

    /**
     * Opens the saved file in an external viewer with read access to the uri granted. If no app
     * handles PDFs, it offers to open the store page of a PDF reader.
     */
    private void viewPdf(Uri uri) {

        loadingFinished();

        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_GRANT_READ_URI_PERMISSION lets the viewer read a content uri that this app
            // owns.
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                        getDockActivity(), R.style.CustomDialogTheme);

                alertDialogBuilder.setTitle(R.string.noappfound);
                alertDialogBuilder.setMessage(R.string.downoadapp);
                alertDialogBuilder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // A market: uri is handled by an installed store app.
                                intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(intent);

                            }
                        });

                alertDialogBuilder.setNegativeButton(R.string.no, null);

                // create alert dialog
                android.app.AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the account statement for the ID field, the given electricity number and
     * day-month-year range, and lang. The fromDate and toDate parameters hide the fields of the
     * same names inside this method. On error code 0 the loading spinner is left running into the
     * download path.
     */
    public void getAccountStatement(String elecNo,String fromDate, String toDate) {
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","").getAccountStatement( new AccountStatementRequest(et_qid.getText().toString(), elecNo, fromDate,toDate,lang
        ), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                final Gson gson = new Gson();
                // The bean is read before the try, so a Gson failure here is not caught by the
                // handler below.
                String response1 = gson.toJson(o);
                final AccountStatementResponse beanAccountStatementResponse = gson.fromJson(response1, AccountStatementResponse.class);

                try {

                    if(beanAccountStatementResponse.getErrorCode()==0)
                    {
                        // The returned data is the PDF link. The task stores it and then starts
                        // downloadFile on the main thread.
                        new AsyncTaskExample(beanAccountStatementResponse.getData()).execute();
                    }else {
                        loadingFinished();

                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                                getDockActivity(), R.style.CustomDialogTheme);
                        String neutralBtnText = getString(R.string.dialog_ok);

                        alertDialogBuilder.setTitle(getString(R.string.certificaterequest));
                        // Picks the English message only when the saved language is "en". Any
                        // other value, including none saved, shows the Arabic message.
                        alertDialogBuilder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")? beanAccountStatementResponse.getENErrorMessage() :beanAccountStatementResponse.getARErrorMessage());
                        alertDialogBuilder.setPositiveButton(neutralBtnText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        // create alert dialog
                        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.setCanceledOnTouchOutside(false);

                        // show it
                        alertDialog.show();

                    }

                } catch (Exception e) {
                    loadingFinished();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Loads the certificate types, fills the spinner in the current language and installs the
     * selection handler that sets certId and the visible fields. Loading is started only if it is
     * not already running, and finished only if it still is, so it can overlap with other loading.
     */
    private void getCertificatesListNonLoggedIn() {

        // Cleared first so that a second call does not append duplicate labels.
        certNoItems.clear();

        if(!getMainActivity().loading) {
            loadingStarted();
        }

        WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","").getCertificatesNonLoggedIn( new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                if(getMainActivity().loading) {
                    loadingFinished();
                }
                final Gson gson = new Gson();
                String response1 = gson.toJson(o);
                final BeanCertificateInfo beanCertificateInfo = gson.fromJson(response1, BeanCertificateInfo.class);

                try {

                    changeSubmitButtonStatus(true);

                    ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(getDockActivity());

                    // Labels are English only when the saved language is "en", and Arabic
                    // otherwise.
                    for (int i = 0; i < beanCertificateInfo.getData().size(); i++) {
                        if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                            certNoItems.add(beanCertificateInfo.getData().get(i).getCertEn());
                        else
                            certNoItems.add(beanCertificateInfo.getData().get(i).getCertAr());
                    }

                    adapter.addItems(certNoItems);
                    adapter.returnActualCount(true);
                    cert_type_spinner.setAdapter(adapter);


                    // Runs for the spinner's first selection as well as for later changes, so
                    // certId and the form layout follow whatever row is shown.
                    cert_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Spinner positions map one to one onto the data list, because
                            // certNoItems was filled in that order.
                            certId = beanCertificateInfo.getData().get(position).getCertKey();
                            certificateType = cert_type_spinner.getSelectedItem().toString();

                            // Key "5" shows the name field and hides the comment box and month
                            // picker. Keys "5" and "7" leave the electricity number field as it
                            // was, so its visibility there depends on the previous selection.
                            if("5".equalsIgnoreCase(certId)) {
                                commentText.setVisibility(View.GONE);
                                comment_form.setVisibility(View.GONE);
                                monthPicker.setVisibility(View.GONE);
                                et_username.setVisibility(View.VISIBLE);
                            }else if("7".equalsIgnoreCase(certId)){
                                commentText.setVisibility(View.GONE);
                                monthPicker.setVisibility(View.VISIBLE);
                                et_username.setVisibility(View.GONE);
                            }else if("4".equalsIgnoreCase(certId)) {
                                elec_type_spinner.setVisibility(View.GONE);
                                et_elecNum.setVisibility(View.GONE);
                                monthPicker.setVisibility(View.GONE);
                                et_username.setVisibility(View.GONE);
                            }else {
                                elec_type_spinner.setVisibility(View.GONE);
                                et_elecNum.setVisibility(View.VISIBLE);
                                monthPicker.setVisibility(View.GONE);
                                et_username.setVisibility(View.GONE);
                            }


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } catch (Exception e) {
                    changeSubmitButtonStatus(false);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                if(getMainActivity().loading) {
                    loadingFinished();
                }
                // A failed list load disables the request button, because without the list certId
                // cannot move beyond "0".
                changeSubmitButtonStatus(false);
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                }
            }
        });
    }


    /**
     * Records the statement link in downloadableFile when it is created. Its background step does
     * no work and returns an empty string, so onPostExecute simply starts downloadFile on the main
     * thread.
     */
    private class AsyncTaskExample extends AsyncTask<String, String, String> {
        String url;

       private AsyncTaskExample(String url) {
            this.url = url;
           downloadableFile = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return "";
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Any exception from the download path stops the spinner and is printed.
                downloadFile();
            } catch (Exception e) {
                loadingFinished();
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for the service date of an ID and electricity number, then shows the date dialog in its
     * with-date or no-date form. An error code other than 0 only stops the spinner. A network
     * failure also disables the request button.
     */
    private void certificateRequest(String qid,String elecNo) {

            loadingStarted();

        WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","").getServiceDate(qid, elecNo, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                loadingFinished();
                final Gson gson = new Gson();
                String response1 = gson.toJson(o);
                final CertificateDateWebResponse beanCertitificateDateResponse = gson.fromJson(response1, CertificateDateWebResponse.class);

                try {

                    // Only error code 0 shows a dialog. A non-zero code ends here after the
                    // spinner has stopped.
                    if (beanCertitificateDateResponse.getErrorCode() == 0) {


                        if (beanCertitificateDateResponse.getData() != null) {

                            new CustomAlertDialogForDate(getDockActivity()).showAlert(true, beanCertitificateDateResponse.getData().getConnectionDate());

                        } else {
                            // no data  found
                            new CustomAlertDialogForDate(getDockActivity()).showAlert(false, "");

                        }

                    }
                } catch (Exception e) {
                    // Builds the snackbar directly with black background and white text, instead
                    // of going through UIHelper as the other handlers do.
                    e.printStackTrace();
                    Snackbar snackbar = Snackbar
                            .make(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG);

                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.black));
                    TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                    snackbar.show();

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                if(getMainActivity().loading) {
                    loadingFinished();
                }
                changeSubmitButtonStatus(false);
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }




    /**
     * Dialog wrapper used by certificateRequest. It extends AlertDialog, but the dialog it shows
     * is built from the fragment's shared builder with the service_connection_input layout.
     */
    class CustomAlertDialogForDate extends AlertDialog {

        Context activity;
        AnyTextView service_connection_text, proceed_payment,proceed_payment_cancel, comment_submit,comment_cancel;
        FormEditText comment_form_date;
        boolean dateAvailability;
        LinearLayout comment_btn_layout;

        CustomAlertDialogForDate(Context activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * With a date, it shows the highlighted date message and the proceed and cancel payment
         * buttons. Without a date, it shows the not-available message with a comment box and its
         * submit and cancel buttons. The dialog cannot be cancelled, so these buttons are the only
         * way to close it.
         */
        public void showAlert(boolean dateavailbality, String serviceConnectionDate) {

            this.dateAvailability = dateavailbality;
            View view = LayoutInflater.from(getDockActivity()).inflate(R.layout.service_connection_input, null);
            alertDialogBuilderPayment = new AlertDialog.Builder(getDockActivity());
            alertDialogBuilderPayment.setView(view);
            service_connection_text = (AnyTextView) view.findViewById(R.id.service_connection_text);
            proceed_payment = (AnyTextView) view.findViewById(R.id.payment_proceed);
            proceed_payment_cancel = (AnyTextView) view.findViewById(R.id.payment_proceed_cancel);
            comment_form_date = (FormEditText) view.findViewById(R.id.comment_no_date);
            comment_submit = (AnyTextView) view.findViewById(R.id.comment_submit);
            comment_cancel = (AnyTextView) view.findViewById(R.id.comment_cancel);
            comment_btn_layout = (LinearLayout) view.findViewById(R.id.comment_btn_layout);

            final AlertDialog alertDialog = alertDialogBuilderPayment.create();

            // Formats the string resource with the date in it. The span below looks the date up in
            // the formatted text to colour it.
            final String date =  getString(R.string.service_connection_request, serviceConnectionDate);
            // highlight the connection date inside the message
            final Spannable wordToSpan = new SpannableStringBuilder(date);
            // The span runs from the first place the date occurs to that place plus its length. If
            // the date starts at index 8 and has 10 characters, characters 8 to 17 turn black,
            // since the end index 18 is excluded.
            wordToSpan.setSpan(new ForegroundColorSpan(Color.BLACK), date.indexOf(serviceConnectionDate), date.indexOf(serviceConnectionDate)+String.valueOf(serviceConnectionDate).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if(dateAvailability) {
                service_connection_text.setText(wordToSpan);
                proceed_payment.setVisibility(View.VISIBLE);
                proceed_payment_cancel.setVisibility(View.VISIBLE);
            }else {
                service_connection_text.setText(getString(R.string.service_conn_date_not_available));
                proceed_payment.setVisibility(View.GONE);
                proceed_payment_cancel.setVisibility(View.GONE);
                comment_form_date.setVisibility(View.VISIBLE);
                comment_submit.setVisibility(View.VISIBLE);
                comment_cancel.setVisibility(View.VISIBLE);
                comment_btn_layout.setVisibility(View.VISIBLE);
            }

            alertDialog.setCancelable(false);
            alertDialog.show();

            // Listeners are attached after show, which still works because the views come from the
            // already inflated layout.
            proceed_payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getURLForPayment(alertDialog);
                }
            });

            // Declining payment closes the dialog and shows the main form's comment box. For key
            // "5" it also locks the certificate spinner and greys it.
            proceed_payment_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    commentText.setVisibility(View.VISIBLE);
                    comment_form.setVisibility(View.VISIBLE);

                    if (certId.equalsIgnoreCase("5")) {
                        cert_type_spinner.setEnabled(false);
                        cert_type_spinner.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
                    }
                }
            });

            // Sends the text typed in the dialog's comment box after closing the dialog.
            comment_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    certificateCommentRequest(comment_form_date.getText().toString());
                }
            });

            comment_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });


        }

    }

    /**
     * Shows the confirmation dialog after a comment is saved. It cannot be cancelled, so the done
     * button is the only way to close it.
     */
    private void showCommentBoxForFeedback() {

        View view = LayoutInflater.from(getDockActivity()).inflate(R.layout.certificate_success_submit, null);
        AlertDialog.Builder alertDialogBuilderComment = new AlertDialog.Builder(getDockActivity());
        alertDialogBuilderComment.setView(view);
        AnyTextView done_btn = (AnyTextView) view.findViewById(R.id.done_btn);
        final AlertDialog alertDialog = alertDialogBuilderComment.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * Posts a comment with the ID, electricity number, today's date stamp and the app serial. A
     * true result shows the confirmation dialog and a false one shows the "data exists" snackbar.
     * A network failure only stops the spinner.
     */
    private void certificateCommentRequest(String comment) {

        loadingStarted();

        WebServiceConsumer helper = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        Date d = new Date();
        // Date stamped on the comment, in the form dd-MMM-yyyy: two-digit day, month abbreviation
        // in English, four-digit year.
        String s = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(d);

        helper.postCustomerComment(new BeanPostComment(et_qid.getText().toString(), et_elecNum.getText().toString(), s, comment, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                loadingFinished();
                final Gson gson = new Gson();
                String response1 = gson.toJson(o);
                final CertificateCommentResponse beanCertificateCommentResponse = gson.fromJson(response1, CertificateCommentResponse.class);

                try {

                    // getData is a Boolean here. A null result unboxes with an exception that is
                    // only printed.
                    if (beanCertificateCommentResponse.getData()) {
                        showCommentBoxForFeedback();
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.data_exist), Snackbar.LENGTH_LONG, null, null);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
            }
        });
    }


    /**
     * Gets a payment link for the selected certificate. A non-empty link closes the date dialog
     * and opens the payment fragment with it, and an empty or null link closes the dialog and
     * shows the English error message. A network failure only stops the spinner and leaves the
     * dialog open.
     */
    private void getURLForPayment(final AlertDialog alertDialog) {

        // The electricity number fills both of the first two arguments, followed by lang, the
        // email field and the selected certificate label.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","").getPaymentURL(new GetPaymentURL(et_elecNum.getText().toString(),et_elecNum.getText().toString(),lang,et_email.getText().toString(),certificateType), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                loadingFinished();
                final Gson gson = new Gson();
                String response1 = gson.toJson(o);
                final CustomerCertificatePaymentResponse beanCertificatePaymentResponse = gson.fromJson(response1, CustomerCertificatePaymentResponse.class);

                try {

                    // Null and the empty string both count as no link.
                    if (beanCertificatePaymentResponse.getData() != null && !"".equals(beanCertificatePaymentResponse.getData())) {
                        alertDialog.dismiss();
                        getDockActivity().addDockableFragment(CustomerCertificatePayment.newInstance(beanCertificatePaymentResponse.getData()));

                    } else {

                        alertDialog.dismiss();

                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout,beanCertificatePaymentResponse.getENErrorMessage().toString(), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
            }
        });


    }

    /**
     * Asks the server to email the certificate for the ID, the given electricity number, the email
     * field, lang and the certificate key. Error code 0 shows a success dialog whose OK button
     * also leaves this screen. Any other code shows the server's message in the saved language.
     */
    public void sendCertificateEmail(String elecno) {

        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","").sendCertificateViaEmail(new BeanCertificateRequest(et_qid.getText().toString(),elecno, et_email.getText().toString(),lang,""+certId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                loadingFinished();

                final Gson gson = new Gson();
                String response1 = gson.toJson(o);
                final CertificateRequestWebResponse beanCertificateRequestResponse = gson.fromJson(response1, CertificateRequestWebResponse.class);

                try {

                    if (beanCertificateRequestResponse.getErrorCode()==0) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                getDockActivity(), R.style.CustomDialogTheme);
                        String neutralBtnText = getString(R.string.dialog_ok);

                        alertDialogBuilder.setTitle(getString(R.string.certificaterequest));
                        alertDialogBuilder.setMessage(getString(R.string.successcertificate));
                        alertDialogBuilder.setPositiveButton(neutralBtnText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getDockActivity().popFragment();
                                    }
                                });

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.setCanceledOnTouchOutside(false);

                        // show it
                        alertDialog.show();
                    }  else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                getDockActivity(), R.style.CustomDialogTheme);
                        String neutralBtnText = getString(R.string.dialog_ok);

                        alertDialogBuilder.setTitle(getString(R.string.certificaterequest));
                        // English only when the saved language is "en". Otherwise the Arabic
                        // message is shown.
                        alertDialogBuilder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")? beanCertificateRequestResponse.getENErrorMessage() : beanCertificateRequestResponse.getARErrorMessage());
                        alertDialogBuilder.setPositiveButton(neutralBtnText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.setCanceledOnTouchOutside(false);

                        // show it
                        alertDialog.show();

                    }

                } catch (Exception e) {
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            // A network failure stops the spinner and shows the generic failure snackbar while the
            // fragment is still attached.
            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                }
            }
        });

    }

}
