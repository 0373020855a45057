/*
 * Lets a signed-in customer file a meter complaint against one of their electricity numbers. When
 * the view is created it fills the contact fields from the stored user, fetches the customer's
 * electricity and water number pairs, and checks whether the customer is barred from e-services,
 * closing the screen if so. A background task turns the fetched pairs into a spinner sorted by
 * their digits, and picking a number reveals its linked water number. Submitting runs validation
 * and asks for confirmation through MeterComplaintAlertDialog. Only a "1" reply posts the request,
 * after which the screen shows the returned reference number or the server's localized error.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.MeterComplaintAlertDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCheckOutStanding;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanOutStandingWebResponse;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanCustomerNumber;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerElecWaterPremiseWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEserviceWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanInsertEService;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * electricNo, waterNum and meterTypes hold the user's current choices. The two spinner listeners
 * write them, and validateData and insertEService read them, so a submission reflects whatever was
 * last selected.
 */
public class EServiceMeterComplaintsFragment extends BaseFragment {

    @InjectView(R.id.tv_followup_title)
    AnyTextView tv_followup_title;

    /**
     * A new dialog is created on each validation that passes, and its submit listener decides
     * whether insertEService runs.
     */
    MeterComplaintAlertDialog meterComplaintAlertDialog;
    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;

    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;

    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;

    @InjectView(R.id.elec_type_spinner)
    private Spinner elec_type_spinner;

    @InjectView(R.id.et_waterNum)
    private AnyEditTextView et_waterNum;

    @InjectView(R.id.meter_type_spinner)
    private Spinner meter_type_spinner;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    /**
     * Stays null until a non-empty electricity number is picked in the spinner, and validateData
     * refuses to go on while it is null or empty.
     */
    private String electricNo;
    /**
     * Water number linked to the chosen electricity number, or empty when there is none.
     * insertEService sends "-1" in place of an empty value, and a Water complaint is blocked while
     * this is empty or "-1".
     */
    private String waterNum = "";
    /**
     * meterTypes holds the fixed English value "Electricity" or "Water" that is sent to the server
     * whatever the UI language is. serviceId and eserviceTitle come from the fragment arguments.
     */
    String meterTypes, serviceId, eserviceTitle;
    /**
     * Spinner labels in position order: electricity, water, then the prompt entry.
     */
    private List<String> meterTypeItems;
    /**
     * Argument keys shared by newInstance and onViewCreated; if only one side is changed, the
     * title and service id read back as null.
     */
    public static String
            ESERVICES = "eservices",
            ESERVICESTITLE = "eservices_title";

    /**
     * Puts the service id and title in the arguments bundle so they survive fragment recreation,
     * and onViewCreated reads them back.
     */
    public static EServiceMeterComplaintsFragment newInstance(String eservices, String eservicesTitle) {
        EServiceMeterComplaintsFragment fragment = new EServiceMeterComplaintsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ESERVICES, eservices);
        bundle.putString(ESERVICESTITLE, eservicesTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_eservices_meter_complaints, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen view only when a user with data is stored. Any exception from analytics
        // is printed and swallowed, so the screen still resumes.
        try {
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), EServiceMeterComplaintsFragment.this.getClass().getName(), getString(R.string.e_service_meter_comp), prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Asks the server whether the customer is disabled for this service type. If so, a dialog the
     * user must acknowledge shows the localized message and closes the fragment on OK. Network
     * failures are ignored, so the screen stays usable.
     */
    protected void checkDisabledCustomer() {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").checkDisabledCustomer(new BeanCheckOutStanding(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), getString(R.string.service_type)), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                // Round-trips the untyped Retrofit body through JSON to map it onto the response
                // bean.
                BeanOutStandingWebResponse webResponseBase = gson.fromJson(gson.toJson(o), BeanOutStandingWebResponse.class);
                try {
                    // An error code of "0" means the customer is not barred and nothing is shown;
                    // otherwise the boolean data flag decides whether the blocking dialog appears.
                    if (!String.valueOf(webResponseBase.getErrorCode()).equalsIgnoreCase("0")) {
                        if (webResponseBase.getData()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String positiveText = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.eservice));
                            builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? webResponseBase.getENErrorMessage() : webResponseBase.getARErrorMessage());

                            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stops the loading indicator if the number request is still
                                    // running, since the fragment is about to be popped.
                                    if (MainActivity.loading) {
                                        loadingFinished();
                                    }
                                    dialog.dismiss();
                                    getDockActivity().popFragment();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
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

    /**
     * Sets up the title bar, reads the arguments, then branches on whether a user is stored.
     * Without a user the form stays empty, an error dialog is shown and the submit button is
     * disabled, so no request can be built from missing user data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.eservice));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();

        getTitleBar().showBackButton();
        // Both values come from newInstance; a fragment created any other way reads null here.
        eserviceTitle = getArguments().getString(ESERVICESTITLE);
        serviceId = getArguments().getString(ESERVICES);
        tv_followup_title.setText(eserviceTitle);

        if (prefHelper.getConUser() != null) {
            showDefault();
            // Runs alongside the number fetch started in showDefault, and either callback may
            // finish first.
            checkDisabledCustomer();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String positiveText = getString(R.string.dialog_ok);
            builder.setTitle(getResources().getString(R.string.eservice));
            builder.setMessage(getString(R.string.requestunsuccess));

            builder.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            changeSubmitButtonStatus(false);
        }
    }

    /**
     * Fills the contact fields, which the user may edit before submitting; mobile and email are
     * what validate checks and what insertEService sends.
     */
    private void showDefault() {
        et_pobox.setText(prefHelper.getConUser().getData().getPOBox());
        et_mob.setText(prefHelper.getConUser().getData().getMobile());
        et_email.setText(prefHelper.getConUser().getData().getEmail());
        getElectricityNumbers();
        setMeterType();
    }

    /**
     * Builds the meter type spinner with the prompt as the last label and selects the position
     * equal to the adapter count. The listener reacts only to positions 0 and 1, so any other
     * position leaves meterTypes unchanged, which is null before the first pick.
     */
    private void setMeterType() {
        meterTypeItems = new ArrayList<String>();
        meterTypeItems.add(getResources().getString(R.string.electricity));
        meterTypeItems.add(getResources().getString(R.string.water));
        meterTypeItems.add(getResources().getString(R.string.metertype));
        ItemTypeSpinnerAdapterUpdated typeSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        typeSpinnerAdapter.addItems(meterTypeItems);
        meter_type_spinner.setAdapter(typeSpinnerAdapter);
        meter_type_spinner.setSelection(typeSpinnerAdapter.getCount());
        meter_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions map to fixed server values: 0 is Electricity and 1 is Water. The
                // displayed labels are localized but these values are not.
                if (position == 0) {
                    meterTypes = "Electricity";
                } else if (position == 1) {
                    meterTypes = "Water";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Submit is enabled only after the number list arrives with at least one entry. It is disabled
     * when no user is stored or when the list request fails or throws.
     */
    private void changeSubmitButtonStatus(boolean status) {
        if (status) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    @Override
    protected void setListeners() {
        // Clicks are routed to onClick, which dispatches by view id.
        tv_btn_request.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_btn_request:
                validateData();
                break;
        }
    }

    /**
     * Checks run in order: an electricity number must be chosen, email and mobile must pass their
     * field validity, and a meter type must be picked, and each failure shows the same fill-all
     * snackbar. A Water complaint also needs a linked water number; otherwise a dialog says there
     * is no meter data. The confirmation dialog is shown only after every check passes.
     */
    public void validateData() {
        if (electricNo != null && !"".equals(electricNo)) {
            if (!validate()) {
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                return;
            } else if (meterTypes != null && !"".equals(meterTypes)) {
                boolean isValidationSuccess = false;


                if ("Water".equalsIgnoreCase(meterTypes)) {

                    // Both "-1" and empty count as no water meter, which matches the value
                    // insertEService would send.
                    if (waterNum == null || "-1".equalsIgnoreCase(waterNum) || "".equalsIgnoreCase(waterNum)) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String positiveText = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.eservice));
                        builder.setMessage(getString(R.string.no_meter_data));

                        builder.setPositiveButton(positiveText,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    } else {
                        isValidationSuccess = true;
                    }
                } else {
                    isValidationSuccess = true;
                }

                if (isValidationSuccess) {
                    meterComplaintAlertDialog = new MeterComplaintAlertDialog(getDockActivity());
                    // The listener is attached right after show. A reply of "1" submits, "0" does
                    // nothing more, and the dialog is dismissed after either reply or any other
                    // string.
                    meterComplaintAlertDialog.show(getDockActivity().getFragmentManager(), "");
                    meterComplaintAlertDialog.setOnSubmitActionListener(new IMessage() {
                        @Override
                        public void messageReceived(String message) {
                            if (message.equalsIgnoreCase("0")) {
                            } else if (message.equalsIgnoreCase("1")) {
                                // othertext is always empty from this screen.
                                insertEService(serviceId, meterTypes, "");
                            }
                            meterComplaintAlertDialog.dismiss();
                        }
                    });
                }
            } else {
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            }
        } else {
            if (getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
        }
    }

    /**
     * Short-circuits, so the mobile field is tested only when the email field passes.
     */
    private boolean validate() {
        return et_email.testValidity() &&

                et_mob.testValidity();
    }

    /**
     * Hands the response to a background task so that building and sorting the map stay off the
     * main thread; a null response does nothing.
     */
    private void showElectricityList(CustomerElecWaterPremiseWebResponse result) {
        if (result != null) {
            new HandleDataTask(result).execute();
        }
    }

    /**
     * Builds a map from electricity number to water number in doInBackground and binds the sorted
     * keys to the electricity spinner in onPostExecute. The Bitmap parameter type is not used, and
     * execute is called with no arguments.
     */
    private class HandleDataTask extends AsyncTask<Bitmap, Void, String> {
        CustomerElecWaterPremiseWebResponse customerElecWaterPremiseWebResponse;
        ItemTypeSpinnerAdapter elecSpinnerAdapter;
        /**
         * Sorted electricity numbers followed by the hint label, which is appended on the main
         * thread; spinner positions index into this list.
         */
        List<String> numberkeys;
        /**
         * Keyed by electricity number, so duplicate numbers collapse into one entry that keeps the
         * last water number seen.
         */
        Map<String, String> numberMap;

        public HandleDataTask(CustomerElecWaterPremiseWebResponse customerElecWaterPremiseWebResponse) {
            this.customerElecWaterPremiseWebResponse = customerElecWaterPremiseWebResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Bitmap... params) {
            if (customerElecWaterPremiseWebResponse.getData().size() > 0) {
                numberMap = new HashMap<>();
                for (int i = 0; i < customerElecWaterPremiseWebResponse.getData().size(); i++) {
                    // Entries with an empty electricity number are skipped and never appear in the
                    // spinner.
                    if (!(customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber()).isEmpty())
                        numberMap.put(customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber(), customerElecWaterPremiseWebResponse.getData().get(i).getWaterNumber());
                }
            } else {
                numberMap.put("", "");
            }
            elecSpinnerAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
            numberkeys = new ArrayList<String>(numberMap.keySet());
            // Sort electricity numbers by their numeric value
            Collections.sort(numberkeys, new Comparator<String>() {
                // Compares only the digits in each key. "E-120" and "E-35" become 120 and 35, the
                // difference is 85, so "E-35" sorts first. Keys with no digits count as 0.
                public int compare(String a, String b) {
                    return extractInt(a) - extractInt(b);
                }

                int extractInt(String s) {
                    // Strips every non-digit character before parsing.
                    s = s.replaceAll("\\D", "");
                    return s.isEmpty() ? 0 : Integer.parseInt(s);
                }
            });
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips binding if the fragment was detached while the task ran, and in that case
            // loadingFinished is not called here.
            if (isAdded()) {
                // Appended after sorting so the hint is always the last entry.
                numberkeys.add(getResources().getString(R.string.hint_elnum));
                elecSpinnerAdapter.addItems(numberkeys);
                // Clearing the adapter first makes the spinner drop any previous list before the
                // new one is bound.
                elec_type_spinner.setAdapter(null);
                elec_type_spinner.setAdapter(elecSpinnerAdapter);
                // Selects the position equal to the spinner count, which is the same position the
                // listener below treats as no choice.
                elec_type_spinner.setSelection(elec_type_spinner.getCount());
                elec_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // A real pick must not be at the count position, the response must have
                        // data and the key must be non-empty. Otherwise the water field is hidden,
                        // and electricNo and waterNum keep their last values.
                        if (position != elec_type_spinner.getCount() && customerElecWaterPremiseWebResponse.getData().size() > 0 && !(numberkeys.get(position)).isEmpty()) {
                            electricNo = numberkeys.get(position);
                            // Looks up the linked water number; a null from the map is turned into
                            // an empty string below.
                            waterNum = numberMap.get(electricNo);
                            et_waterNum.setVisibility(View.VISIBLE);
                            // When there is no water number, the field shows a not-available
                            // message while waterNum stays empty, so validation and submission
                            // treat it as missing.
                            if (waterNum == null || waterNum.isEmpty()) {
                                waterNum = "";
                                et_waterNum.setText(getString(R.string.waternotavailable));
                            } else {
                                et_waterNum.setText(waterNum);
                            }
                        } else {
                            et_waterNum.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Ends the loading indicator started by getElectricityNumbers once the spinner is
                // ready.
                loadingFinished();
            }
        }
    }

    /**
     * Fetches the customer's electricity and water number pairs. With error code 0 and at least
     * one entry, submit is enabled and the list goes to HandleDataTask, which ends the loading
     * state itself. With no entries, a dialog says there is no meter data and closes the screen on
     * OK. A non-zero code shows the server's localized message, and a thrown exception or network
     * failure disables submit and shows a request-failed snackbar.
     */
    private void getElectricityNumbers() {
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").tenantElecNumList(new BeanCustomerNumber(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber())), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                CustomerElecWaterPremiseWebResponse customerElecWaterPremiseWebResponse = gson.fromJson(gson.toJson(o), CustomerElecWaterPremiseWebResponse.class);
                try {
                    if (customerElecWaterPremiseWebResponse.getErrorCode() == 0) {

                        if (customerElecWaterPremiseWebResponse.getData().size() > 0) {
                            changeSubmitButtonStatus(true);
                            showElectricityList(customerElecWaterPremiseWebResponse);
                        } else {
                            // Loading ends here because no background task will run to end it.
                            loadingFinished();
                            if (getDockActivity() != null && isAdded()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String positiveText = getString(R.string.dialog_ok);
                                builder.setTitle(getString(R.string.eservice));
                                builder.setMessage(getString(R.string.no_meter_data));

                                builder.setPositiveButton(positiveText,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                if (getDockActivity() != null)
                                                    getDockActivity().popFragment();
                                            }
                                        });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                        }
                    } else {
                        loadingFinished();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String positiveText = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.eservice));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? customerElecWaterPremiseWebResponse.getENErrorMessage() : customerElecWaterPremiseWebResponse.getARErrorMessage());

                        builder.setPositiveButton(positiveText,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // Any exception while reading the response is handled like a network failure.
                    loadingFinished();
                    changeSubmitButtonStatus(false);
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                changeSubmitButtonStatus(false);
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Posts the complaint built from the stored user profile, the edited mobile and email, the
     * chosen electricity number and the service id. The customer name is the Arabic one when the
     * UI language is "ar" and the English one otherwise. The QID value goes into two argument
     * slots, and an empty water number is sent as "-1".
     */
    private void insertEService(String serviceID, String typeOfMeter, String othertext) {

        // Avoids starting a second loading indicator when one is already showing.
        if (!MainActivity.loading)
            loadingStarted();

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").eServiceInsert(new BeanInsertEService(prefHelper.getApplicationLanguage().equalsIgnoreCase("ar") ? prefHelper.getConUser().getData().getNameAr() : prefHelper.getConUser().getData().getNameEn(), prefHelper.getConUser().getData().getQID(), prefHelper.getConUser().getData().getCustomerNumber(), prefHelper.getConUser().getData().getQID(), et_mob.getText().toString(), electricNo, serviceID, ("".equals(waterNum) || waterNum == null) ? "-1" : waterNum, "", et_email.getText().toString(), typeOfMeter, othertext, "", "", "", "", ""), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(o);
                // Loading ends before parsing, so it stops even if the body cannot be read.
                loadingFinished();
                BeanEserviceWebResponse eserviceWebResponse = gson.fromJson(json, BeanEserviceWebResponse.class);
                try {
                    // The error code arrives as a string that may be a decimal, so "0.0" parses to
                    // 0 and still counts as success. A value that cannot be parsed falls to the
                    // catch and shows the failure snackbar.
                    int errrorcode = Double.valueOf(Double.parseDouble(eserviceWebResponse.getErrorCode())).intValue();
                    if (errrorcode == 0) {
                        // A non-zero data value is the reference number and is shown in bold.
                        // Success with data 0 is treated as a rejection and shows the server's
                        // message.
                        if (eserviceWebResponse.getData() != 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String positiveText = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.eservice));
                            builder.setMessage(Html.fromHtml(getString(R.string.incidentSuccess) + " <b>" + eserviceWebResponse.getData() + "</b> "));

                            builder.setPositiveButton(positiveText,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The screen closes only after the user acknowledges
                                            // the reference number.
                                            getDockActivity().popFragment();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String positiveText = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.eservice));
                            builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? eserviceWebResponse.getENErrorMessage() : eserviceWebResponse.getARErrorMessage());

                            builder.setPositiveButton(positiveText,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String positiveText = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.eservice));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? eserviceWebResponse.getENErrorMessage() : eserviceWebResponse.getARErrorMessage());

                        builder.setPositiveButton(positiveText,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            // A network failure leaves the form filled, so the user can submit again.
            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }
}
