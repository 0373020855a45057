/*
 * Collects a logged-in customer's personal details for a Qatari exemption request and hands them
 * to QatariExemptionDetails. On resume it fills name, QID, mobile, PO box and email from the
 * stored user. Once per fragment instance it also asks the server whether the customer may go on,
 * and closes the screen if not. Picking a QID expiry date starts a server QID check whose results
 * (gender, age, nationality and more) are kept in fields and decide eligibility. When the customer
 * is eligible, the marital status spinner is filled according to gender. requestSubmit then
 * validates the form and passes the form values plus the QID check results to the next fragment.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCheckOutStanding;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanOutStandingWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQid;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQidExemption;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class QatariExemptionPersonalDetails extends BaseFragment {

    /**
     * Compared case-insensitively with the gender from the QID check; it drives both the age rule
     * in isQatariExemptionEligible and which marital status options are offered.
     */
    private static final String GENDER_MALE = "Male";
    /**
     * Matched case-insensitively against the nationality from the QID check, so "qatar" also
     * counts.
     */
    private static final String NATIONALITY_QATAR = "QATAR";

    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    @InjectView(R.id.qid_num)
    AnyEditTextView qid_num;
    @InjectView(R.id.marital_status_spinner)
    Spinner marital_status_spinner;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.et_cusName)
    AnyEditTextView et_cusName;
    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;
    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;
    @InjectView(R.id.et_mobile_alternate)
    AnyEditTextView et_mobile_alternate;
    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;
    @InjectView(R.id.et_qid_expiry)
    private AnyEditTextView et_qid_expiry;


    private DatePickerDialog fromDatePickerDialog;
    /**
     * Created in onViewCreated with Locale.US, so dates written into the expiry field use Western
     * digits in dd/MM/yyyy form whatever the app language.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Set from the nationality of the latest successful QID check and read by the eligibility
     * test.
     */
    private boolean isQatari;
    /**
     * gender, age, dob, exemptionCount and customerNumber are filled only by a successful QID
     * check and are forwarded unchanged to the next fragment; maritalStatus holds the spinner
     * choice, with empty meaning no real option picked.
     */
    String gender, age, dob, exemptionCount, customerNumber, maritalStatus = "", monthText = "";
    BeanValidateQidExemption beanValidateQidResponse;
    int selectedYear, selectedMonth;
    private ArrayList<String> maritalStatusItems;

    public static QatariExemptionPersonalDetails newInstance() {
        QatariExemptionPersonalDetails fragment = new QatariExemptionPersonalDetails();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root are not resolved
        // against the container.
        return inflater.inflate(R.layout.qatari_ex_personal_details, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.qatari_exemption));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Must exist before any date is picked, since the date dialog's callback formats with it.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    }

    @Override
    protected void setListeners() {
        // Only the submit button and the expiry field react to clicks; tapping the expiry field
        // opens a date picker.
        tv_btn_request.setOnClickListener(this);
        et_qid_expiry.setOnClickListener(this);
    }

    @Override
    @TargetApi(17)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_qid_expiry:
                showQidExpiryDateDialog(et_qid_expiry);
                break;

            case R.id.tv_btn_request:
                requestSubmit();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Form prefill and the disabled-customer check happen only for a logged-in user;
            // guests just get an analytics event with customer number 0.
            if (null != prefHelper.getConUser()) {
                String userName;
                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                    userName = prefHelper.getConUser().getData().getNameEn();
                } else {
                    userName = prefHelper.getConUser().getData().getNameAr();
                }
                et_cusName.setText(userName);
                qid_num.setText(prefHelper.getConUser().getData().getQID());
                String mobile = prefHelper.getConUser().getData().getMobile();
                // A mobile equal to "Not Found" or empty is not copied, leaving the field blank
                // for the user to type; email below follows the same rule.
                if (!"Not Found".equals(mobile) && !"".equals(mobile)) {
                    et_mob.setText(mobile);
                }

                String pobox = prefHelper.getConUser().getData().getPOBox();
                et_pobox.setText(pobox);
                String email = prefHelper.getConUser().getData().getEmail();
                if (!"Not Found".equals(email) && !"".equals(email)) {
                    et_email.setText(email);
                }
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), this.getString(R.string.qatari_exemption),prefHelper.getConUser().getData().getCustomerNumber());
                // The flag limits the server check to the first resume of this fragment instance,
                // so coming back from a later screen does not repeat it.
                if (!attachmentDialogShown) {
                    checkDisabledCustomer();
                    attachmentDialogShown = true;
                }
                // Without login
            } else {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), this.getString(R.string.qatari_exemption),0);
            }
            // Rebuilds the spinner on return so the earlier choice is restored; maritalStatus only
            // becomes non-empty after the spinner was filled, so gender is set by then.
            if (!TextUtils.isEmpty(maritalStatus)) {
                showMaritalStatusList();
            }
        } catch (Exception e) {
            // Any exception while reading the stored profile is only logged, so the screen still
            // opens.
            e.printStackTrace();
        }
    }

    /**
     * False on a new instance; onResume sets it once the disabled-customer check has been
     * requested.
     */
    private boolean attachmentDialogShown;

    /**
     * Sends the customer number and the service type string to the customer service to learn
     * whether this customer is blocked from the request; it needs a logged-in user because it
     * reads the customer number directly.
     */
    protected void checkDisabledCustomer() {
        loadingStarted();
        WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        service.checkDisabledCustomer(new BeanCheckOutStanding(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), getString(R.string.service_type)), new retrofit.Callback<Object>() {
            @Override
            public void success(Object outStandingCheck, Response response) {
                loadingFinished();

                Gson gson = new Gson();
                // Retrofit delivers an untyped Object, so it is turned back into JSON and parsed
                // into the typed response.
                BeanOutStandingWebResponse webResponse = gson.fromJson(gson.toJson(outStandingCheck), BeanOutStandingWebResponse.class);

                try {
                    // A dialog appears only when the error code is not "0" and the data flag is
                    // true; for example error code 1 with data false shows nothing and the form
                    // stays usable.
                    if (!String.valueOf(webResponse.getErrorCode()).equalsIgnoreCase("0") && webResponse.getData()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String okText = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.qatari_exemption));

                        // Only "en" selects the English message; every other language gets the
                        // Arabic one.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                            builder.setMessage(webResponse.getENErrorMessage());
                        else
                            builder.setMessage(webResponse.getARErrorMessage());

                        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();


                                // The button is greyed and disabled before popping so it cannot be
                                // used while the fragment leaves.
                                tv_btn_request.setBackgroundColor(getResources().getColor(R.color.gray));
                                tv_btn_request.setTextColor(getResources().getColor(R.color.gray_btn_bg_color));
                                changeSubmitButtonStatus(false);

                                getDockActivity().popFragment();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        // An outside tap cannot close the dialog, so the user reaches the OK
                        // handler that pops the fragment.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }


            }

            @Override
            public void failure(RetrofitError error) {
                // On network failure only the loading indicator stops; no message is shown and the
                // form stays usable.
                loadingFinished();
            }
        });
    }

    /**
     * true restores the submit button to enabled at full opacity; false disables it and draws it
     * at half opacity.
     */
    private void changeSubmitButtonStatus(boolean value) {
        if (value) {
            tv_btn_request.setEnabled(true);

            tv_btn_request.setAlpha(1.0f);

        } else {

            tv_btn_request.setEnabled(false);
            tv_btn_request.setAlpha(0.5f);
        }
    }



    /**
     * Opens a date picker seeded with the date already in the field. When the field is empty or
     * not in dd/MM/yyyy form, the parse error is caught and newCalendar stays at today.
     */
    private void showQidExpiryDateDialog(final AnyEditTextView anyEditTextView) {
        final Calendar newCalendar = Calendar.getInstance();
        try {

            String dateDD_MM_YYYY = anyEditTextView.getText().toString();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date date = sdf.parse(dateDD_MM_YYYY);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Calendar.MONTH is zero-based, which is what both newCalendar.set and
            // DatePickerDialog expect, so no offset is applied.
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);
            int yy = calendar.get(Calendar.YEAR);
            newCalendar.set(yy, mm, dd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                newDate.set(year, monthOfYear, dayOfMonth);
                // The text is written before validation because validateQID reads the expiry from
                // this field.
                anyEditTextView.setText(dateFormatter.format(newDate.getTime()));

                // Only the expiry field starts the QID check; any other field passed here just
                // receives the date.
                if (anyEditTextView.getId() == R.id.et_qid_expiry) {
                    validateQID(anyEditTextView);
                }
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The earliest selectable day is today (now minus one second), so a date already past
        // cannot be picked.
        fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        fromDatePickerDialog.show();
    }

    /**
     * Sends "0", the chosen expiry text and the QID to the exemption validation service. Error
     * code 0 stores the returned profile fields, then either closes the screen for an ineligible
     * customer or shows the marital status spinner. Any other code shows the server message and
     * clears the expiry, so the user must pick a date again, which reruns this check.
     */
    private void validateQID(final AnyEditTextView anyEditTextView) {
        loadingStarted();
        WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        BeanValidateQid beanValidateQidRequest = new BeanValidateQid("0", anyEditTextView.getText().toString(), qid_num.getText().toString());

        service.validateQIDExemption(beanValidateQidRequest, new retrofit.Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(o);
                    beanValidateQidResponse = gson.fromJson(json, BeanValidateQidExemption.class);
                    if (beanValidateQidResponse.getErrorCode() == 0) {
                        gender = beanValidateQidResponse.getData().getGender();
                        exemptionCount = String.valueOf(beanValidateQidResponse.getData().getExemptionCount());
                        age = String.valueOf(beanValidateQidResponse.getData().getAge());
                        dob = String.valueOf(beanValidateQidResponse.getData().getDateOfBirth());
                        customerNumber = beanValidateQidResponse.getData().getCustomerNumber();
                        // isQatari must be set here, before isQatariExemptionEligible reads it
                        // just below.
                        isQatari = isQatariCustomer(beanValidateQidResponse.getData().getNationality());

                        if (!isQatariExemptionEligible()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String okText = getString(R.string.ok);
                            builder.setTitle(getString(R.string.qatari_exemption));
                            builder.setMessage(Html.fromHtml(getString(R.string.qatari_exemption_not_eligible)));
                            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Ineligible customers cannot stay on this form: OK pops the
                                    // fragment.
                                    getDockActivity().popFragment();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            showMaritalStatusList();
                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String okText = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.app_name));
                        // Here only "ar" selects Arabic; any other language gets English.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                            builder.setMessage(beanValidateQidResponse.getARErrorMessage().toString());
                        } else {
                            builder.setMessage(beanValidateQidResponse.getENErrorMessage().toString());
                        }
                        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                et_qid_expiry.setText("");
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } catch (Exception ignored) {
                    // Parsing or dialog errors show a snackbar only while the fragment is still
                    // attached, since getString needs a context.
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    ignored.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    // Clearing the expiry means the user has to choose it again to retry the
                    // check.
                    et_qid_expiry.setText("");
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Checks the form in a fixed order and stops at the first problem: name, QID length, expiry,
     * mobile, email, then marital status. Only when all pass does it open QatariExemptionDetails
     * with the form values and the QID check results.
     */
    private void requestSubmit() {
        if (!et_cusName.testValidity()) {
            UIHelper.showSnackBar(coordinatorLayout, this.getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            return;
        } else if (qid_num.getText().toString().length() < 11) {
            qid_num.setText("");
            qid_num.testValidity();
            return;
        } else if (!et_qid_expiry.testValidity()) {
            et_qid_expiry.setText("");
            return;
        } else if (!et_mob.testValidity()) {
            UIHelper.showSnackBar(coordinatorLayout, this.getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            return;
        } else if (!et_email.testValidity()) {
            UIHelper.showSnackBar(coordinatorLayout, this.getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            return;
        } else if (TextUtils.isEmpty(maritalStatus)) {
            UIHelper.showSnackBar(coordinatorLayout, this.getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            return;
        } else {
            DockActivity dockActivity = getDockActivity();
            QatariExemptionDetails fragment = new QatariExemptionDetails();
            // Arguments are positional: the empty string fills the slot between the alternate
            // mobile and the email, and customerNumber, gender, age, exemptionCount and dob come
            // from the last successful QID check.
            fragment = fragment.newInstance(et_cusName.getText().toString(), qid_num.getText().toString(), et_qid_expiry.getText().toString(), et_mob.getText().toString(), et_mobile_alternate.getText().toString(), "", et_email.getText().toString(), maritalStatus, customerNumber, gender, age, exemptionCount, dob);
            dockActivity.addDockableFragment(fragment);
        }

    }


    /**
     * Returns true only for a non-empty nationality equal to "QATAR" ignoring case; null, empty or
     * any other value gives false.
     */
    private boolean isQatariCustomer(String nationality) {
        if (!TextUtils.isEmpty(nationality)) {
            if (nationality.equalsIgnoreCase(NATIONALITY_QATAR)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Qatari males qualify from age 18, Qatari non-males at any age, and non-Qatari customers
     * never. For example a male aged 17 gives false and a female aged 16 gives true. A non-numeric
     * age or a null gender throws, is caught and gives false.
     */
    private boolean isQatariExemptionEligible() {
        try {
            if (isQatari && gender.equalsIgnoreCase(GENDER_MALE) && Integer.parseInt(age) >= 18) {
                return true;
            } else if (isQatari && !gender.equalsIgnoreCase(GENDER_MALE)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills the spinner with options for the current gender: two for males, four otherwise, plus
     * the hint text added last. gender must be set first, since a null gender throws here.
     */
    private void showMaritalStatusList() {
        marital_status_spinner.setVisibility(View.VISIBLE);
        maritalStatusItems = new ArrayList<>();
        if (gender.equalsIgnoreCase(GENDER_MALE)) {
            maritalStatusItems.add(getResources().getString(R.string.marital_status_married));
            maritalStatusItems.add(getResources().getString(R.string.marital_status_unmarried));
        } else {
            maritalStatusItems.add(getResources().getString(R.string.marital_status_married));
            maritalStatusItems.add(getResources().getString(R.string.marital_status_single_unmarried));
            maritalStatusItems.add(getResources().getString(R.string.marital_status_divorced));
            maritalStatusItems.add(getResources().getString(R.string.marital_status_widowed));
        }
        // The hint is the last entry; onItemSelected maps it back to an empty maritalStatus.
        maritalStatusItems.add(getResources().getString(R.string.hint_marital_status));


        final ItemTypeSpinnerAdapter complaintsAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
        complaintsAdapter.addItems(maritalStatusItems);

        marital_status_spinner.setAdapter(null);
        marital_status_spinner.setAdapter(complaintsAdapter);


        marital_status_spinner.setSelection(marital_status_spinner.getCount());

        // Restores the earlier choice when it is in the new list; if the gender changed and the
        // old option is missing, indexOf gives -1 and the default selection stays.
        if (!TextUtils.isEmpty(maritalStatus)) {
            int pos = maritalStatusItems.indexOf(maritalStatus);
            if (pos != -1) {
                marital_status_spinner.setSelection(pos);
            }

        }
        // Each rebuild attaches a fresh listener, replacing the previous one.
        SpinnerInteractionListener spinnerInteractionListener = new SpinnerInteractionListener();
        marital_status_spinner.setOnTouchListener(spinnerInteractionListener);
        marital_status_spinner.setOnItemSelectedListener(spinnerInteractionListener);
    }

    /**
     * Keeps maritalStatus in step with the spinner; onTouch returns false so the spinner still
     * handles the touch itself.
     */
    public class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            // Stores the label text, not the position, so the value passed to the next fragment is
            // the localized option string.
            maritalStatus = marital_status_spinner.getSelectedItem().toString();
            if (maritalStatus.equalsIgnoreCase(getResources().getString(R.string.hint_marital_status))) {
                maritalStatus = "";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    }

}
