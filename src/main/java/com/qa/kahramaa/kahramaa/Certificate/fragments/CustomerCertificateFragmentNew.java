/*
 * Runs a certificate request screen: it loads the certificate types from a service, shows or hides
 * inputs for the chosen type key, fetches the customer's meter numbers, checks the form and sends
 * the request to one of three services. Key 5 asks for a service connection date, key 7 fetches an
 * account statement and downloads it as a PDF, and every other key asks for the certificate by
 * email. The spinner listeners, validateData and the request builders share certId,
 * electricityNumberSelected, lang and the two day-of-month values. The language must be set before
 * any request is built. The statement path runs AsyncTaskDownload, then the permission check, then
 * Downloader, then fileDownloaded and finally viewPdf.
 */
package com.qa.kahramaa.kahramaa.Certificate.fragments;

import android.Manifest;
import android.app.AlertDialog;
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
import android.support.v4.app.ActivityCompat;
import android.support.design.widget.Snackbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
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
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCheckOutStanding;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanDisConnectedMeters;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanDisconnectedMetersWebResponse;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanOutStandingWebResponse;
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
import com.qa.kahramaa.kahramaa.Customer.beans.BeanCustomerNumber;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerElecWaterPremiseWebResponse;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBill;
import com.qa.kahramaa.kahramaa.R;

import java.io.InputStream;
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
 * Implements Downloader.Listener, so fileDownloaded receives the statement file's URI after
 * download hands the URL to the downloader.
 */
public class CustomerCertificateFragmentNew extends BaseFragment implements Downloader.Listener {

    /**
     * Request code used by createExternalStoragePrivateFile when it asks for write storage
     * permission.
     */
    private static final int REQUEST = 112;
    @InjectView(R.id.cert_type_spinner)
    private Spinner cert_type_spinner;
    @InjectView(R.id.elec_type_spinner)
    private Spinner elec_type_spinner;
    @InjectView(R.id.et_elecNum)
    private FormEditText et_elecNum;
    @InjectView(R.id.comment_form)
    FormEditText comment_form;
    @InjectView(R.id.commentText)
    private AnyTextView commentText;
    @InjectView(R.id.et_qid)
    private FormEditText et_qid;
    @InjectView(R.id.et_email)
    private FormEditText et_email;
    @InjectView(R.id.tab_english)
    private RadioButton tab_english;

    @InjectView(R.id.tab_arabic)
    private RadioButton tab_arabic;

    @InjectView(R.id.radio_group)
    private RadioGroup radio_group;
    @InjectView(R.id.tv_btn_request)
    private TextView tv_btn_request;
    @InjectView(R.id.coordinatorLayout)
    private RelativeLayout coordinatorLayout;
    @InjectView(R.id.monthPicker)
    private LinearLayout monthPicker;
    @InjectView(R.id.fromDate)
    private AnyEditTextView fromDate;
    @InjectView(R.id.toDate)
    private AnyEditTextView toDate;
    @InjectView(R.id.from_date_label)
    private AnyTextView from_date_label;
    @InjectView(R.id.to_date_label)
    private AnyTextView to_date_label;

    /**
     * Key of the chosen certificate type. It starts as "0" and is replaced by the server key when
     * a real type is picked. validate, validateData, showElectricityList, both spinner listeners
     * and sendCertificateEmail all branch on it. Before any pick, "0" makes validate require both
     * the QID and the email.
     */
    private String certId = "0";
    /**
     * Bundle keys shared by newInstance and onViewCreated, so the arguments written in one are
     * read back under the same names in the other.
     */
    public static String CUSQID = "CUSTQID";
    public static String EMAIL = "EMAIL";
    public static String USERTYPE = "USERTYPE";
    public static String ELECNO = "ELECNO";
    public static String ELECNOLIST = "ELECNOLIST";
    private String cQID;
    private String email;
    /**
     * Meter number sent with every request. The meter spinner listener sets it, validateData
     * copies it from the typed field for key 3, and it is cleared for key 1.
     */
    private String electricityNumberSelected;
    private String electricNo;
    private String userType;
    private ArrayList<String> elecList;
    /**
     * Certificate labels in the same order as the server list, with the placeholder label added
     * last, so spinner position i matches data item i.
     */
    private ArrayList<String> certNoItems;
    /**
     * Meter numbers from getMeterNumber with the select_meter placeholder last. The list is
     * rebuilt on every successful fetch.
     */
    private ArrayList<String> elecNoItems;
    /**
     * isEnglish and lang change together. lang ("EN" or "AR") goes into the service date,
     * statement, payment and email requests.
     */
    private boolean isEnglish;
    ItemTypeSpinnerAdapterUpdated elecSpinnerAdapter;
    ItemTypeSpinnerAdapterUpdated elecDisconnectedSpinnerAdapter;
    /**
     * Builder replaced on each showAlert call. It creates the service connection popup.
     */
    AlertDialog.Builder alertDialogBuilderPayment;
    private String lang;
    InputStream inputStream = null;
    private Downloader downloader;
    /**
     * Statement URL kept by AsyncTaskDownload, so both the immediate download and the later
     * permission callback can reach it.
     */
    String downloadableFile;
    /**
     * Meter numbers for key 6 with the meter_number placeholder last. Its positions match the
     * spinner items while the disconnected adapter is shown.
     */
    ArrayList<String> disconnectedMeter = new ArrayList<String>();
    /**
     * Day values put in front of the picked month/year strings in getAccountStatement. They
     * default to 1 and 31 and are replaced when a month is picked.
     */
    int startOfTheMonth = 1;
    int endOfTheMonth = 31;
    /**
     * Display label of the chosen certificate type, sent with the payment URL request.
     */
    String certificateType;

    /**
     * Packs the arguments that onViewCreated reads. onViewCreated calls isEmpty on custqid and
     * email, so those two must not be null.
     */
    public static CustomerCertificateFragmentNew newInstance(String custqid, ArrayList<String> electricNoList, String electricNo, String email, String userType) {
        CustomerCertificateFragmentNew fragment = new CustomerCertificateFragmentNew();
        Bundle args = new Bundle();
        args.putString(CUSQID, custqid);
        args.putStringArrayList(ELECNOLIST, electricNoList);
        args.putString(ELECNO, electricNo);
        args.putString(EMAIL, email);
        args.putString(USERTYPE, userType);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_customer_certificate_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the shared title and footer bars for this screen before any content loads.
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.certificaterequest));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        // Reads back the arguments stored by newInstance.
        elecList = getArguments().getStringArrayList(ELECNOLIST);
        electricNo = getArguments().getString(ELECNO);



        // Created before getCertificatesList, which clears and fills this list.
        certNoItems = new ArrayList<>();
        // download needs this instance. It reports back through this fragment's fileDownloaded.
        downloader = Downloader.newInstance(this);

        cQID = getArguments().getString(CUSQID);
        userType = getArguments().getString(USERTYPE);
        email = getArguments().getString(EMAIL);

        // A given QID is filled in and locked. A given email is filled in but can still be edited.
        if (!cQID.isEmpty()) {
            et_qid.setText(cQID);
            et_qid.setEnabled(false);
        }
        if (!email.isEmpty()) {
            et_email.setText(email);
        }

        // The language must be set before any request is built, since lang is sent with service
        // date, statement and email requests. setLanguageTab assigns lang from the app language
        // preference, or from the device language when no preference exists.
        setLanguageTab();
        // Starts the type list request. The type spinner listener is only attached when that
        // request succeeds.
        getCertificatesList();

        // Maps the chosen position into the list that matches the current certId:
        // disconnectedMeter for key 6, nothing for key 1, and elecNoItems otherwise. A position
        // equal to getCount() is skipped, which is the index the code selects after loading each
        // list. In that case electricityNumberSelected keeps its earlier value.
        elec_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Disconnection keys read from the list built by checkDisconnectedMeters, not from
                // the regular meter list.
                if ("6".equals(certId)) {  //for disconnection
                    if (position != elec_type_spinner.getCount() && disconnectedMeter.size() > 0) {
                        electricityNumberSelected = disconnectedMeter.get(position);
                    }
                } else if ("1".equals(certId)) {
                    // Key 1 sends no meter number, and validateData skips the meter checks for it.
                    electricityNumberSelected = "";
                } else {

                    if (position != elec_type_spinner.getCount() && elecNoItems.size() > 0)
                        electricityNumberSelected = elecNoItems.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //handling of all radio button clicked

        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_english:
                        if (!isEnglish) {
                            isEnglish = true;
                            lang = "EN";
                            tab_english.setSelected(true);
                            tab_arabic.setSelected(false);
                        }
                        break;

                    case R.id.tab_arabic:
                        if (isEnglish) {
                            isEnglish = false;
                            lang = "AR";
                            tab_arabic.setSelected(true);
                            tab_english.setSelected(false);

                        }
                        break;
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are attached again on each resume. The second argument tells customDatePicker
        // which bound to update: 1 for from, 2 for to.
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker(fromDate, 1);
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDatePicker(toDate, 2);
            }
        });

    }

    /**
     * Shows a month picker that starts on the current month and allows months from April 2018 up
     * to the current month. The picked month is written into dateText as "MM/yyyy". For the from
     * field it updates startOfTheMonth, and for the to field it updates endOfTheMonth. Any error
     * while building the picker is only logged.
     */
    private void customDatePicker(final AnyEditTextView dateText, final int i) {
        try {
            Calendar cal = Calendar.getInstance();
            final int year = cal.get(Calendar.YEAR);
            final int month = cal.get(Calendar.MONTH);

            new CustomMonthPicker(getDockActivity())
                    .setLocale(Locale.ENGLISH)
                    .setSelectedMonth(month)
                    .setSelectedYear(year)
                    .setStartRange(4,2018)
                    .setEndRange(month,year)
                    .setColorTheme(R.color.customer_blue)
                    .setPositiveButton(new DateMonthDialogListener() {
                        @Override
                        public void onDateMonth(int month, int startYear, int endYear, int selectedYear, String monthLabel) {
                            // Pads one-digit months. For example, month 4 in 2019 gives "04", so
                            // the field shows "04/2019", which matches the "dd/MM/yyyy" parse in
                            // validateData once "01/" is put in front.
                            String newMonth = String.valueOf((month < 10) ? String.format(Locale.ENGLISH, "%02d", month) : month);
                            String dateVal = newMonth + "/" + selectedYear;
                            dateText.setText(dateVal);

                            if(i==1){
                                try {
                                    from_date_label.setVisibility(View.VISIBLE);
                                    // getFirstDayOfMonth gives 1 for any month, so picking a
                                    // from-month keeps the day at 1. A parse failure leaves the
                                    // previous value.
                                    startOfTheMonth = getFirstDayOfMonth(dateVal);
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                            else if(i == 2){
                                try {
                                    to_date_label.setVisibility(View.VISIBLE);
                                    // Stores the length of the picked month. For example,
                                    // "02/2020" gives 29 and "06/2019" gives 30, so the statement
                                    // request ends on the last day of the to-month.
                                    endOfTheMonth = getLastDayOfMonth(dateVal);
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }
                    })
                    .setNegativeButton(new OnCancelMonthDialogListener() {
                        @Override
                        public void onCancel(android.support.v7.app.AlertDialog dialog) {
                            // Cancelling only closes the picker, so the field text and day values
                            // stay as they were.
                            dialog.dismiss();
                        }
                    }).show();

        }
        catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Parses "MM/yy". SimpleDateFormat reads a year with more than two digits literally, so
     * "02/2019" means February 2019 and the method returns 28. Text that does not match throws
     * ParseException, which the caller catches and logs.
     */
    public int getLastDayOfMonth(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");
        Calendar cal =  Calendar.getInstance();
        cal.setTime(sdf.parse(date));
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The smallest DAY_OF_MONTH in the Gregorian calendar is 1, so this returns 1 for any text
     * that parses.
     */
    public int getFirstDayOfMonth(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");
        Calendar cal =  Calendar.getInstance();
        cal.setTime(sdf.parse(date));
        return cal.getActualMinimum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Asks the service whether the stored customer number has outstanding bills. The dialog
     * appears only when the error code is not "0" and the data flag is true. OK closes this
     * screen, and the other button opens the bill list. A failed call is ignored, so the form
     * stays usable.
     */
    protected void checkOutStandingBill() {
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        consumer.checkOutStandingBill(new BeanCheckOutStanding(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), getString(R.string.service_type)), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                BeanOutStandingWebResponse beanOutStandingWebResponse = gson.fromJson(gson.toJson(o), BeanOutStandingWebResponse.class);
                try {

                    if (!(String.valueOf(beanOutStandingWebResponse.getErrorCode()).equalsIgnoreCase("0"))) {
                        if (beanOutStandingWebResponse.getData()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String positiveText = getString(R.string.dialog_ok);
                            String negativeText = getString(R.string.viewdetails);
                            // The message follows the saved app language. "en" picks English, and
                            // any other value, including empty, picks Arabic.
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                builder.setMessage(beanOutStandingWebResponse.getENErrorMessage());
                            else
                                builder.setMessage(beanOutStandingWebResponse.getARErrorMessage());

                            builder.setTitle(getString(R.string.app_name));
                            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getDockActivity().popFragment();
                                }
                            });

                            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getDockActivity().addDockableFragment(OutstandingBill.newInstance());

                                }
                            });

                            AlertDialog alert = builder.create();
                            // The dialog cannot be dismissed by an outside touch, so the user must
                            // choose one of the two buttons.
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void setLanguageTab() {
        // A saved app language takes priority. Only when none is saved does the device language
        // decide.
        if (!prefHelper.getApplicationLanguage().isEmpty()) {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                isEnglish = true;
                lang = "EN";
                tab_english.setSelected(true);
                tab_arabic.setSelected(false);
            } else {
                isEnglish = false;
                lang = "AR";
                tab_arabic.setSelected(true);
                tab_english.setSelected(false);
            }
        } else {
            // getDisplayLanguage gives the language name in the device locale, so an English
            // device returns "English". Every other device language selects Arabic.
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
                isEnglish = true;
                lang = "EN";
                tab_english.setSelected(true);
                tab_arabic.setSelected(false);
            } else {
                isEnglish = false;
                lang = "AR";
                tab_arabic.setSelected(true);
                tab_english.setSelected(false);
            }
        }
    }

    /**
     * Enabled once the type list or a meter list loads, and disabled when the type list reports an
     * error or fails to parse.
     */
    private void changeSubmitButtonStatus(boolean status) {
        if (status) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    /**
     * Appends to elecNoItems rather than replacing it, so the caller must reset that list first,
     * as getMeterNumber does. For example, ["A","B"] becomes ["A","B",select_meter], which keeps
     * the placeholder as the last item.
     */
    private ArrayList<String> getElecNumSpinnerData(ArrayList<String> elecList) {
        for (int i = 0; i < elecList.size(); i++) {
            elecNoItems.add(elecList.get(i));
        }
        elecNoItems.add(getResources().getString(R.string.select_meter));

        return elecNoItems;
    }


    @Override
    protected void setListeners() {
        // The fragment itself is the click handler, and onClick only reacts to the request button.
        tv_btn_request.setOnClickListener(this);
    }

    /**
     * Keys 7 and 5 hide the email field, so only the QID must be valid for them. Every other key,
     * including the starting "0", needs both the QID and the email.
     */
    private boolean validate() {

        if (certId.equals("7")) {
            return et_qid.testValidity();
        } else if (certId.equals("5")) {
            return et_qid.testValidity();
        } else {
            return (et_qid.testValidity() && et_email.testValidity());
        }
    }

    @Override
    public void onClick(View v) {
        // The request button is the only view wired to this handler, through setListeners.
        if (v.getId() == R.id.tv_btn_request) {
            validateData();
        }
    }

    /**
     * Sets the meter spinner for a key. Key 6 is shown with the disconnected list. If its first
     * item is the meter_number placeholder, the fetch returned no meters, so a notice appears and
     * OK resets the adapter with the placeholder selected. Key 1 hides the spinner. Any other key
     * shows the regular meter list with the placeholder index selected.
     */
    private void showElectricityList(String certID) {
        if ("6".equalsIgnoreCase(certID)) { // for disconnection

            elec_type_spinner.setVisibility(View.VISIBLE);
            // checkDisconnectedMeters puts the placeholder last, so it can only be item 0 when no
            // meters were returned.
            if (elecDisconnectedSpinnerAdapter.getItem(0).toString().equalsIgnoreCase(getResources().getString(R.string.meter_number))) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity());
                alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                alertDialogBuilder.setMessage(getString(R.string.requestunsuccess_meter_reading));
                alertDialogBuilder.setPositiveButton(
                        getString(R.string.dialog_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                elec_type_spinner.setAdapter(elecDisconnectedSpinnerAdapter);
                                elec_type_spinner.setSelection(elec_type_spinner.getCount());

                            }
                        }
                );

                AlertDialog alertD = alertDialogBuilder.create();
                alertD.setCanceledOnTouchOutside(false);
                alertD.show();

            }

        } else if ("1".equalsIgnoreCase(certID)) {

            elec_type_spinner.setVisibility(View.GONE);
        } else {
            elec_type_spinner.setVisibility(View.VISIBLE);
            elec_type_spinner.setAdapter(elecSpinnerAdapter);
            // Selects index getCount(), the same index the item listener skips, so no new meter
            // counts as picked until the user chooses one.
            elec_type_spinner.setSelection(elec_type_spinner.getCount(), false);

        }

    }

    /**
     * Checks run in a fixed order: the field validity from validate, then the key 7 checks on
     * meter and dates, then the meter checks for each key, and finally the request chosen by key.
     * Each failed check shows a snackbar and returns before any request is sent.
     */
    private void validateData() {

        if (!validate()) {
            if ((getDockActivity() != null) && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            }
            return;
        } else {

            if (certId.equals("7")) { //Account Statement
                // For key 7 the meter spinner must not still show the electricitynumber label.
                if (elec_type_spinner.getSelectedItem() != null && elec_type_spinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.electricitynumber))) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    return;
                } else if (!et_qid.testValidity()) {
                    return;
                } else if (fromDate.getText().toString().equals(getResources().getString(R.string.fromdate))
                        || toDate.getText().toString().equals(getResources().getString(R.string.todate))) {
                    // Date fields still showing their hint text mean no month was picked.
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.invaliddatetitle), Snackbar.LENGTH_LONG, null, null);
                    return;
                } else {
                    try {
                        // Compares the first day of the from-month with the first day of the
                        // to-month. For example, 04/2019 to 06/2019 gives 01/04/2019 and
                        // 01/06/2019. This check only decides whether from comes after to.
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        Date d1 = format.parse("01/" + fromDate.getText().toString());
                        Date d2 = format.parse("01/" + toDate.getText().toString());
                        if (d1.after(d2)) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.invaliddatetitle), Snackbar.LENGTH_LONG, null, null);
                            return;
                        }
                    } catch (Exception e) {
                        // A date that fails to parse is only logged, and the request goes ahead.
                        e.printStackTrace();
                    }

                }

            }

            // Key 1 needs no meter number, so this empty branch skips the meter checks.
            if ("1".equalsIgnoreCase(certId))
            {

            } else if (certId.equals("3")) {


                // Key 3 takes the meter number from the typed field instead of a spinner.
                if (TextUtils.isEmpty(et_elecNum.getText().toString())) {
                    if ((getDockActivity() != null) && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    }
                    return;
                } else {
                    electricityNumberSelected = et_elecNum.getText().toString();
                }

            } else {

                // Rejects a missing meter, the certificate type placeholder, or the select_meter
                // placeholder still showing on the meter spinner.
                if (electricityNumberSelected == null || "".equals(electricityNumberSelected) || cert_type_spinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.certificatetype))
                        || elec_type_spinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.select_meter))) {
                    if ((getDockActivity() != null) && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    }
                    return;
                }

            }

            // Key 5 fetches a connection date, key 7 fetches a statement, and every other key
            // sends the certificate by email, all using the meter chosen above.
            if (certId.equals("5")) { // Service Connection
                serviceConnectionCertificateDateRequest();
            } else {
                if (certId.equals("7")){
                    getAccountStatement(electricityNumberSelected);
                }
                else
                    sendCertificateEmail(electricityNumberSelected);
            }
        }
    }

    /**
     * Loads the certificate types. On error code 0 it builds the labels in the app language, adds
     * the placeholder last, selects it, and attaches the listener that drives the rest of the
     * form. The listener keeps certificateInfo, so a spinner position leads to the matching server
     * key.
     */
    private void getCertificatesList() {
        certNoItems.clear();

        // The shared loading flag stops a second start. Each callback checks the flag again before
        // finishing.
        if (!getMainActivity().loading) {
            loadingStarted();
        }

        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        consumer.getCertificates(new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                if (getMainActivity().loading) {
                    loadingFinished();
                }
                Gson gson = new Gson();
                final BeanCertificateInfo certificateInfo = gson.fromJson(gson.toJson(o), BeanCertificateInfo.class);
                try {
                    // Error code 0 is the only success case. Any other code disables the request
                    // button.
                    if (certificateInfo.getErrorCode() == 0) {
                        changeSubmitButtonStatus(true);
                        ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(getDockActivity());
                        for (int i = 0; i < certificateInfo.getData().size(); i++) {
                            // Labels follow the saved app language. "en" uses English labels, and
                            // any other value, including empty, uses Arabic. Unlike
                            // setLanguageTab, this never falls back to the device language.
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                certNoItems.add(certificateInfo.getData().get(i).getCertEn());
                            else
                                certNoItems.add(certificateInfo.getData().get(i).getCertAr());
                        }

                        certNoItems.add(getResources().getString(R.string.certificatetype));
                        adapter.addItems(certNoItems);
                        cert_type_spinner.setAdapter(adapter);
                        // Selects the placeholder added last, so no type is chosen at first.
                        cert_type_spinner.setSelection(cert_type_spinner.getCount(), false);

                        cert_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Hidden on every change. Only key 3 shows the typed meter field
                                // again.
                                et_elecNum.setVisibility(View.GONE);
                                // Skips the placeholder index, so certId and certificateType only
                                // change for a real type.
                                if (position != cert_type_spinner.getCount() && certNoItems.size() > 0) {
                                    certificateType = cert_type_spinner.getSelectedItem().toString();
                                    // Works because certNoItems was filled in the same order as
                                    // the server data. For example, position 2 reads the key of
                                    // data item 2.
                                    certId = certificateInfo.getData().get(position).getCertKey();
                                    // Every key except 7 also runs the outstanding bill check,
                                    // alongside the meter fetch below.
                                    if (!("7".equalsIgnoreCase(certId)))
                                        checkOutStandingBill();

                                    if ("5".equalsIgnoreCase(certId)) { // for service connection
                                        commentText.setVisibility(View.GONE);
                                        et_email.setVisibility(View.GONE);
                                        comment_form.setVisibility(View.GONE);
                                        monthPicker.setVisibility(View.GONE);
                                        // The QID is passed in, but the request inside
                                        // getMeterNumber is built from the stored customer number.
                                        getMeterNumber(prefHelper.getConUser().getData().getQID());

                                    } else if ("7".equalsIgnoreCase(certId)) { // for  Account Statement
                                        commentText.setVisibility(View.GONE);
                                        et_email.setVisibility(View.GONE);
                                        comment_form.setVisibility(View.GONE);
                                        monthPicker.setVisibility(View.VISIBLE);
                                        getMeterNumber(prefHelper.getConUser().getData().getQID());

                                    } else if ("0".equalsIgnoreCase(certId)) {
                                        et_email.setVisibility(View.VISIBLE);
                                        monthPicker.setVisibility(View.GONE);
                                        getMeterNumber(prefHelper.getConUser().getData().getQID());

                                    } else if ("6".equalsIgnoreCase(certId)) { //for disconnection
                                        // Key 6 loads the disconnected meter list instead of the
                                        // regular one.
                                        checkDisconnectedMeters(prefHelper.getConUser().getData().getQID());
                                        et_email.setVisibility(View.VISIBLE);
                                        monthPicker.setVisibility(View.GONE);
                                        elec_type_spinner.setVisibility(View.VISIBLE);
                                    } else if ("1".equalsIgnoreCase(certId)) {
                                        et_email.setVisibility(View.VISIBLE);
                                        monthPicker.setVisibility(View.GONE);
                                        elec_type_spinner.setVisibility(View.GONE);
                                    } else if ("3".equalsIgnoreCase(certId)) {
                                        et_email.setVisibility(View.VISIBLE);
                                        et_elecNum.setVisibility(View.VISIBLE);
                                        monthPicker.setVisibility(View.GONE);
                                        elec_type_spinner.setVisibility(View.GONE);
                                    }

                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    } else {
                        // A non-zero error code disables the request button and shows the server
                        // message in the app language.
                        changeSubmitButtonStatus(false);
                        if ((getDockActivity() != null) && isAdded()) {
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                UIHelper.showSnackBar(coordinatorLayout, certificateInfo.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            else
                                UIHelper.showSnackBar(coordinatorLayout, certificateInfo.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                        }

                    }
                } catch (Exception e) {
                    // A response that cannot be read as expected also leaves the request button
                    // disabled.
                    changeSubmitButtonStatus(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure ends loading and shows the general failure message. The type
                // spinner stays without a listener.
                if (getMainActivity().loading) {
                    loadingFinished();
                }
                if ((getDockActivity() != null) && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Loads the meters listed as disconnected for the QID into the meter spinner. Null data leaves
     * the spinner unchanged, with disconnectedMeter reset to empty. An empty list shows a notice
     * but still sets an adapter holding only the placeholder, which showElectricityList
     * recognises.
     */
    private void checkDisconnectedMeters(String cqid) {
        if (!getMainActivity().loading) {
            loadingStarted();
        }
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        consumer.getDisconnectedMeters(new BeanDisConnectedMeters(cqid), new Callback<Object>() {

            @Override
            public void success(Object object, Response response) {
                Gson gson = new Gson();
                String strResponse = gson.toJson(object);
                if (getMainActivity().loading) {
                    loadingFinished();
                }
                // Reset before parsing, so meters from an earlier selection never stay in the
                // position-to-meter map.
                disconnectedMeter = new ArrayList<String>();
                BeanDisconnectedMetersWebResponse beanWebResponse = gson.fromJson(strResponse, BeanDisconnectedMetersWebResponse.class);
                try {
                    if ((beanWebResponse.getData() != null)) {

                        if (!(beanWebResponse.getData().size() > 0)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.app_name));
                            builder.setMessage(getString(R.string.survey_no_question));
                            builder.setPositiveButton(getString(R.string.dialog_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }
                            );
                            AlertDialog alert11 = builder.create();
                            alert11.setCanceledOnTouchOutside(false);
                            alert11.show();
                        }
                        for (int i = 0; i < beanWebResponse.getData().size(); i++) {
                            disconnectedMeter.add(beanWebResponse.getData().get(i).getMeterNumber());
                        }
                        // The placeholder is added last, so positions 0 to n-1 are meters and
                        // position n is the "nothing picked" index selected below.
                        disconnectedMeter.add(getResources().getString(R.string.meter_number));

                        elecDisconnectedSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                        elecDisconnectedSpinnerAdapter.addItems(disconnectedMeter);
                        elec_type_spinner.setAdapter(elecDisconnectedSpinnerAdapter);
                        elec_type_spinner.setSelection(elec_type_spinner.getCount(), false);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (getMainActivity().loading) {
                    loadingFinished();
                }
            }
        });
    }

    /**
     * Loads the customer's meter numbers. On error code 0 with data it rebuilds elecNoItems, sets
     * the adapter, and calls showElectricityList for the current certId. With an empty list it
     * shows a notice and leaves the earlier adapter in place. A non-zero code only ends loading,
     * and parse errors are swallowed.
     */
    private void getMeterNumber(String customerNo) {
        if (!getMainActivity().loading) {
            loadingStarted();
        }

        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        consumer.tenantElecNumFinalBillList(new BeanCustomerNumber(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber())), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                if (getMainActivity().loading) {
                    loadingFinished();
                }
                Gson gson = new Gson();
                final CustomerElecWaterPremiseWebResponse customerNumberWebResponse = gson.fromJson(gson.toJson(o), CustomerElecWaterPremiseWebResponse.class);
                try {

                    if (customerNumberWebResponse.getErrorCode() == 0) {

                        if (customerNumberWebResponse.getData().size() > 0) {
                            changeSubmitButtonStatus(true);
                            ArrayList<String> elecNumbers = new ArrayList<>();
                            // A fresh list on every call, because getElecNumSpinnerData appends to
                            // it.
                            elecNoItems = new ArrayList<>();

                            for (int i = 0; i < customerNumberWebResponse.getData().size(); i++) {
                                elecNumbers.add(customerNumberWebResponse.getData().get(i).getElectricNumber());
                            }

                            getElecNumSpinnerData(elecNumbers);
                            elec_type_spinner.setVisibility(View.VISIBLE);
                            et_elecNum.setVisibility(View.GONE);
                            elecSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                            elecSpinnerAdapter.addItems(elecNoItems);
                            elec_type_spinner.setAdapter(elecSpinnerAdapter);
                            elec_type_spinner.setSelection(elec_type_spinner.getCount(), false);
                            // Applies the key-specific spinner setup. For key 6 this reads
                            // elecDisconnectedSpinnerAdapter, which checkDisconnectedMeters sets.
                            showElectricityList(certId);

                        } else if (!(customerNumberWebResponse.getData().size() > 0)) {
                            elec_type_spinner.setVisibility(View.VISIBLE);
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.app_name));
                            builder.setMessage(getString(R.string.survey_no_question));
                            builder.setPositiveButton(getString(R.string.dialog_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    }
                            );
                            AlertDialog alert11 = builder.create();

                            alert11.setCanceledOnTouchOutside(false);
                            alert11.show();

                        }

                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getMainActivity().loading) {
                    loadingFinished();
                }
                // A network failure ends loading and shows a dialog that only closes when OK is
                // pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage(getString(R.string.requestunsuccess));
                builder.setPositiveButton(getString(R.string.dialog_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        }
                );
                AlertDialog alert11 = builder.create();
                alert11.setCanceledOnTouchOutside(false);
                alert11.show();
            }
        });
    }

    /**
     * Fetches a service date by certificate key and number. When data is present, the date popup
     * shows with its payment buttons. When it is absent, the popup shows the comment entry
     * instead. A parse error or a network failure shows the general failure snackbar.
     */
    private void certificateRequest(String certId, String certNo) {
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .getServiceDate(certId,
                        certNo,
                        new Callback<Object>() {
                            @Override
                            public void success(Object o, Response response) {
                                loadingFinished();
                                Gson gson = new Gson();
                                CertificateDateWebResponse dateResponse = gson.fromJson(gson.toJson(o), CertificateDateWebResponse.class);
                                try {
                                    if (dateResponse.getErrorCode() == 0.0) {

                                        if (null != dateResponse.getData()) {
                                            new CustomAlertDialogForDate((getDockActivity())).showAlert(true, dateResponse.getData().getConnectionDate(), "");

                                        } else if (null == dateResponse.getData() || dateResponse.getData().equals("")) {
                                            new CustomAlertDialogForDate((getDockActivity())).showAlert(false, "", "");
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    if ((getDockActivity() != null) && isAdded()) {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                loadingFinished();
                                if ((getDockActivity() != null) && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        });
    }

    /**
     * Requests the service connection date through the SOA service with the typed QID, the chosen
     * meter and lang. On status 0 with data, it opens ServiceConnectionDateFragment. On another
     * status, it shows the server message, and OK closes this screen.
     */
    private void serviceConnectionCertificateDateRequest() {
        loadingStarted();
        WebServiceConsumer consumerSOA = WebServiceFactory.createCustomerServiceSOA(WebServiceConsumer.class, "", "");

        consumerSOA.getServiceConnectionCertificateDate(
                new BeanServiceConnectionCertificateDate(et_qid.getText().toString(), electricityNumberSelected, lang),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();

                        Gson gson = new Gson();
                        String strResponse = gson.toJson(o);

                        try {
                            ServiceConnectionDateResponse response1 = gson.fromJson(strResponse, ServiceConnectionDateResponse.class);
                            // The parsed response is stored in preferences before its status is
                            // checked, so it is saved even when the request was refused.
                            prefHelper.putConnectionData(response1);

                            if (response1.getStatus() == 0) {

                                if (null != response1.getData()) {

                                    String customer_name = "";
                                    String connectionMessage = "";

                                    // The name and condition message follow the saved app
                                    // language, or the device display language when none is saved.
                                    if (prefHelper.getApplicationLanguage().isEmpty() ? Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English") : prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {

                                        // Name and condition message are taken in the same
                                        // language as the check above.
                                        customer_name = prefHelper.getConUser().getData().getNameEn();
                                        connectionMessage = response1.getData().getCondition_msg();

                                    } else {
                                        customer_name = prefHelper.getConUser().getData().getNameAr();
                                        connectionMessage = response1.getData().getCondition_msg_ar();
                                    }

                                    // Passes on the date, server message, stored QID, meter,
                                    // customer number, localised message, payment flag and name,
                                    // then false, lang and the stored email, all in the order the
                                    // target fragment's newInstance expects.
                                    getDockActivity().addDockableFragment(ServiceConnectionDateFragment.
                                            newInstance(response1.getData().getDate(),
                                                    response1.getMessage(),
                                                    prefHelper.getConUser().getData().getQID(),
                                                    electricityNumberSelected,
                                                    String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()),
                                                    connectionMessage,
                                                    response1.getData().getPaymentMade(), customer_name, false, lang,prefHelper.getConUser().getData().getEmail()));

                                } else if ((getDockActivity() != null) && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }

                            } else {

                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.app_name));
                                builder.setMessage(response1.getMessage());
                                builder.setPositiveButton(getString(R.string.dialog_ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                // Closing the refusal message also leaves this
                                                // screen.
                                                getDockActivity().popFragment();
                                            }
                                        }
                                );
                                AlertDialog alert11 = builder.create();
                                alert11.setCanceledOnTouchOutside(false);
                                alert11.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if ((getDockActivity() != null) && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        if ((getDockActivity() != null) && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                });
    }

    /**
     * The date is formatted like "05-Mar-2020", with the month abbreviation in English. A true
     * result opens the thank-you popup, and false shows the data_exist snackbar. A failure only
     * clears loading.
     */
    private void certificateCommentRequest(String comment) {
        loadingStarted();
        // Sends the stored user's QID rather than the typed one, along with the chosen meter,
        // today's date, the comment text and the app serial.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .postCustomerComment(new BeanPostComment(prefHelper.getConUser().getData().getQID(), electricityNumberSelected,
                                new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
                                        .format(new Date()),
                                comment, prefHelper.getAppSerial()),
                        new Callback<Object>() {
                            @Override
                            public void success(Object o, Response response) {
                                loadingFinished();
                                Gson gson = new Gson();
                                CertificateCommentResponse certificateCommentResponse = gson.fromJson(gson.toJson(o), CertificateCommentResponse.class);
                                try {
                                    // The data flag decides the outcome. A parsing problem is only
                                    // logged, and loading was already ended above.
                                    if (certificateCommentResponse.getData()) {
                                        showCommentBoxForFeedback();
                                    } else if ((getDockActivity() != null) && isAdded()) {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.data_exist), Snackbar.LENGTH_LONG, null, null);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();

                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                loadingFinished();

                            }
                        });
    }

    /**
     * Shows a thank-you popup that only the done button can close. That button clears the page's
     * comment_form, not the popup field the comment was typed into.
     */
    private void showCommentBoxForFeedback() {
        LayoutInflater inflater = LayoutInflater.from(getDockActivity());
        final View paymentPopUp = inflater.inflate(R.layout.certificate_success_submit, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity());
        alertDialogBuilder.setView(paymentPopUp);
        AnyTextView btn_done = (AnyTextView) paymentPopUp.findViewById(R.id.done_btn);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                comment_form.setText("");
                alertDialog.dismiss();

            }
        });


    }

    /**
     * showAlert builds and shows a separate dialog from the fragment's alertDialogBuilderPayment.
     * This object holds that popup's views and the dateAvailability flag.
     */
    class CustomAlertDialogForDate extends AlertDialog {
        Context activity;
        AnyTextView service_connection_text, proceed_payment, comment_submit, comment_cancel, proceed_payment_cancel;
        LinearLayout comment_btn_layout;
        FormEditText comment_form_date;
        boolean dateAvailability;

        CustomAlertDialogForDate(Context context) {
            super(context);
            activity = context;
        }

        /**
         * With a date, the popup shows the date text and the payment buttons. Without one, it
         * shows a not-available message and the comment inputs. Both sets of listeners are
         * attached either way, and only the visible buttons can be pressed.
         */
        public void showAlert(boolean dateAvailability, String connectionDate, String productType) {
            this.dateAvailability = dateAvailability;
            LayoutInflater inflater = LayoutInflater.from(getDockActivity());
            final View paymentPopUp = inflater.inflate(R.layout.service_connection_input, null);
            alertDialogBuilderPayment = new AlertDialog.Builder(getDockActivity());
            alertDialogBuilderPayment.setView(paymentPopUp);
            service_connection_text = (AnyTextView) paymentPopUp.findViewById(R.id.service_connection_text);
            proceed_payment = (AnyTextView) paymentPopUp.findViewById(R.id.payment_proceed);
            proceed_payment_cancel = (AnyTextView) paymentPopUp.findViewById(R.id.payment_proceed_cancel);
            comment_form_date = (FormEditText) paymentPopUp.findViewById(R.id.comment_no_date);
            comment_submit = (AnyTextView) paymentPopUp.findViewById(R.id.comment_submit);
            comment_cancel = (AnyTextView) paymentPopUp.findViewById(R.id.comment_cancel);
            comment_btn_layout = (LinearLayout) paymentPopUp.findViewById(R.id.comment_btn_layout);
            final AlertDialog alertDialog = alertDialogBuilderPayment.create();
            // The span covers the first place connectionDate appears in the formatted text,
            // drawing the date in black. For an empty date, indexOf returns 0 and the span is
            // empty, and that branch does not use str.
            String connectionText = getString(R.string.service_connection_request, connectionDate);
            SpannableStringBuilder str = new SpannableStringBuilder(connectionText);
            str.setSpan(new ForegroundColorSpan(Color.BLACK), connectionText.indexOf(connectionDate), connectionText.indexOf(connectionDate) + String.valueOf(connectionDate).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (dateAvailability) {

                service_connection_text.setText(str);
                proceed_payment.setVisibility(View.VISIBLE);
                proceed_payment_cancel.setVisibility(View.VISIBLE);
            } else {

                service_connection_text.setText(getString(R.string.service_conn_date_not_available));
                proceed_payment.setVisibility(View.GONE);
                proceed_payment_cancel.setVisibility(View.GONE);
                comment_form_date.setVisibility(View.VISIBLE);
                comment_submit.setVisibility(View.VISIBLE);
                comment_cancel.setVisibility(View.VISIBLE);
                comment_btn_layout.setVisibility(View.VISIBLE);
            }
            // Not cancelable, so only the popup's own buttons can close it.
            alertDialog.setCancelable(false);
            alertDialog.show();

            proceed_payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is passed along so it closes once the payment URL comes back.
                    getURLForPayment(alertDialog);
                }
            });
            // Declining payment shows the comment inputs on the page. For key 5 it also locks and
            // greys the type spinner, so the type cannot change after this point.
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

            comment_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // The popup closes first, then the comment typed into the popup field is
                    // posted.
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
     * Requests a payment page URL, sending the chosen meter in both number fields, lang, the
     * stored email and the type label. A non-empty URL closes the popup and opens
     * CustomerCertificatePayment. Otherwise the popup closes and the server's English message
     * shows in a snackbar whatever the language. A network failure only ends loading.
     */
    private void getURLForPayment(final AlertDialog alertDialog) {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .getPaymentURL(new GetPaymentURL(
                                electricityNumberSelected,
                                electricityNumberSelected,
                                lang,
                                prefHelper.getConUser().getData().getEmail(),
                                certificateType),
                        new Callback<Object>() {
                            @Override
                            public void success(Object o, Response response) {

                                loadingFinished();
                                Gson gson = new Gson();
                                CustomerCertificatePaymentResponse paymentResponse = gson.fromJson(gson.toJson(o), CustomerCertificatePaymentResponse.class);
                                try {
                                    if (paymentResponse.getData() != null && !"".equals(paymentResponse.getData())) {

                                        alertDialog.dismiss();
                                        getDockActivity().addDockableFragment(CustomerCertificatePayment.newInstance(paymentResponse.getData()));


                                    } else {
                                        alertDialog.dismiss();
                                        if ((getDockActivity() != null) && isAdded()) {
                                            UIHelper.showSnackBar(coordinatorLayout, paymentResponse.getENErrorMessage().toString(), Snackbar.LENGTH_LONG, null, null);
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                loadingFinished();
                            }

                        });
    }


    /**
     * Requests a statement for the meter between the picked months. Each bound is the stored day,
     * a slash and the picker text. For example, from 04/2019 and to 06/2019 give "1/04/2019" and
     * "30/06/2019". On error code 0, loading keeps running, and download or a permission request
     * ends it later.
     */
    public void getAccountStatement(final String elecNo) {

        loadingStarted();
        WebServiceFactory
                .createCustomerService(WebServiceConsumer.class, "", "")
                .getAccountStatement(new AccountStatementRequest(et_qid.getText().toString(),elecNo,startOfTheMonth + "/" + fromDate.getText().toString(),endOfTheMonth + "/" + toDate.getText().toString(),lang), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        final AccountStatementResponse baseWebResponse = gson.fromJson(gson.toJson(o), AccountStatementResponse.class);
                        try {
                            if (baseWebResponse.getErrorCode()==0) {

                                // The returned URL goes to AsyncTaskDownload, which stores it in
                                // downloadableFile and starts the download path on the main
                                // thread.
                                new AsyncTaskDownload(baseWebResponse.getData()).execute();
                            }

                            else {

                                // A non-zero code ends loading and shows the server message in the
                                // app language.
                                loadingFinished();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String positiveText = getString(R.string.dialog_ok);
                                builder.setTitle(getString(R.string.app_name));
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                    builder.setMessage(baseWebResponse.getENErrorMessage());
                                else
                                    builder.setMessage(baseWebResponse.getARErrorMessage());
                                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            }
                        } catch (Exception e) {
                            loadingFinished();
                            if ((getDockActivity() != null) && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        if ((getDockActivity() != null) && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                });
    }

    /**
     * Sends the typed QID, the meter, the typed email, lang and certId to the email service. On
     * success, the OK button closes this screen. On a non-zero code, the server message shows in
     * the app language and the form stays open.
     */
    public void sendCertificateEmail(String elecNo){
        loadingStarted();

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .sendCertificateViaEmail(new BeanCertificateRequest(et_qid.getText().toString(), elecNo, et_email.getText().toString(), lang, "" + certId), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        Gson gson = new Gson();
                        final CertificateRequestWebResponse certificateResponse = gson.fromJson(gson.toJson(o), CertificateRequestWebResponse.class);
                        try {
                            if (certificateResponse.getErrorCode() == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String positiveText = getString(R.string.dialog_ok);
                                builder.setTitle(getString(R.string.app_name));
                                builder.setMessage(getResources().getString(R.string.successcertificate));
                                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Only checks the activity before leaving this screen.
                                        if ((getDockActivity() != null)) {
                                            getDockActivity().popFragment();
                                        }
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String positiveText = getString(R.string.dialog_ok);
                                builder.setTitle(getString(R.string.app_name));
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                    builder.setMessage(certificateResponse.getENErrorMessage());
                                else
                                    builder.setMessage(certificateResponse.getARErrorMessage());
                                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            }
                        } catch (Exception e) {
                            if ((getDockActivity() != null) && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        if ((getDockActivity() != null) && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                });
    }

    /**
     * Returns false at the first permission not granted. Below API 23, or with a null context or
     * permission list, nothing is checked and the result is true.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void createExternalStoragePrivateFile() {
        // Requests storage permission when it is not granted yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both read and write are checked, but only write is requested, under code 112.
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            if (!hasPermission(getActivity(), PERMISSIONS)) {
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, REQUEST);
            }
        }
    }

    /**
     * Runs the permission check and the download start on the main thread once the task finishes.
     * The result string is unused, and the pre-execute hook only calls super.
     */
    private class AsyncTaskDownload extends AsyncTask<String, String, String> {

        String url = "";

        /**
         * Also stores the URL in downloadableFile, where checkPermissions and
         * onRequestPermissionsResult read it.
         */
        AsyncTaskDownload(String url){
            this.url = url;
            downloadableFile = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            // No background work is done, so onPostExecute follows almost at once on the main
            // thread.
            return "";
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            try {
                // Any exception while starting the download ends loading so the indicator does not
                // stay up.
                downloadFile();
            } catch (Exception e) {
                loadingFinished();
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the download through the permission check.
     */
    public void downloadFile() {
        checkPermissions();
    }

    /**
     * Downloads right away when write permission is held. Otherwise a request with code 2 is
     * pending, and onRequestPermissionsResult resumes with the stored URL.
     */
    private void checkPermissions() {

        if (isWriteStoragePermissionGranted()) {
            download(downloadableFile);
        }
    }

    /**
     * From API 23 it checks write storage permission. When missing, it ends loading, asks for it
     * with code 2 and returns false. Below API 23 it returns true. The activity's
     * checkSelfPermission is only called behind the API 23 check.
     */
    public boolean isWriteStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getDockActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Fragment", "Permission is granted2");
                return true;
            } else {

                loadingFinished();
                Log.v("Fragment", "Permission is revoked2");
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Fragment", "Permission is granted2");
            return true;
        }
    }

    @Override
    public void
    onRequestPermissionsResult(int requestCode, String[] permissions,
                               int[] grantResults) {
        // Only code 2, used by isWriteStoragePermissionGranted, is handled. A grant downloads the
        // stored URL. A denial does nothing more, since loading already ended when the request was
        // made.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //resume tasks needing this permission
        if (requestCode == 2) {
            Log.d("Fragment", "External storage2");
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("Fragment", "Permission: " + permissions[0] + "was " + grantResults[0]);
                download(downloadableFile);
            }
        }
    }

    /**
     * Ends loading as soon as the downloader has the URI. The result comes back later through
     * fileDownloaded.
     */
    private void download(String url) {
        Uri uri = Uri.parse(url);
        downloader.download(uri, getActivity(), getString(R.string.customercertificate));
        loadingFinished();
    }

    @Override
    public void fileDownloaded(Uri uri, String type) {
        // The type argument is ignored, and every downloaded file is opened as a PDF.
        viewPdf(uri);
    }

    /**
     * Opens the file with a viewer for the PDF type and grants it read access. If no app can open
     * it, a dialog offers the store page of a PDF reader, and No just closes the dialog. Any other
     * error is only logged.
     */
    private void viewPdf(Uri a_PdfUri) {
        loadingFinished();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(a_PdfUri, "application/pdf");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.app_name);
                builder.setMessage(getString(R.string.nopdfreader) + "\n" + getString(R.string.wouldyouinstallreader));
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
