/*
 * Collects a customer's personal details for a move-in request and hands them to
 * MoveInContractDetails as one BeanMoveInPersonalDetails. On the first resume it shows an
 * information dialog. For a logged-in user it also pre-fills and locks the identity fields and
 * checks for outstanding bills, which can close the screen. Picking a QID expiry date sends the
 * QID and expiry to a validation service. Its reply fills the gender, age, exemption count, birth
 * date, customer number and nationality fields, which requestSubmit later packs into the bean.
 * validatedQatarId records which QID those cached values belong to, so a changed QID is validated
 * again before submitting.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.MoveInInfoDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCheckOutStanding;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanOutStandingWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveInPersonalDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQid;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQidExemption;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBill;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Relies on prefHelper, the title and footer bars, the dock activity and the loading indicators
 * that BaseFragment provides.
 */
public class MoveInPersonalDetails extends BaseFragment
{

    // Layout Bindings
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;
    @InjectView(R.id.et_mob)
    private
    AnyEditTextView et_mob;
    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.tv_married)
    private AnyTextView tv_married;
    @InjectView(R.id.tv_unmarried)
    private AnyTextView tv_unmarried;
    @InjectView(R.id.ll_marriage_status)
    private LinearLayout ll_marriage_status;

    /**
     * Stays false until the first onResume, so the bill check and the information dialog run once
     * per fragment instance rather than on every resume.
     */
    private boolean attachmentDialogShown;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Built in onViewCreated and used only when a picked date is written back into the expiry
     * field.
     */
    private SimpleDateFormat dateFormatter;

    /**
     * Holds this literal until changeMarriageStatus replaces it with the localized resource
     * string. The toggle row is hidden in onViewCreated, so this default normally reaches the
     * bean.
     */
    String maritalStatus = "married";
    /**
     * Set only by a successful validateQID reply, as are the four fields below; each stays null
     * until then and is passed on as it is.
     */
    String customerNumber;
    String age;
    String gender;
    String exemptionCount;
    String dob;
    int selectedYear, selectedMonth;
    /**
     * Compared without regard to case in isQatariCustomer.
     */
    private static final String NATIONALITY_QATAR = "QATAR";
    /**
     * False unless the validation reply reports a nationality of QATAR.
     */
    private boolean isQatari;
    String monthText = "";

    /**
     * Kept so the failure branch can read the localized error messages from the same parsed reply.
     */
    BeanValidateQidExemption beanValidateQidResponse;
    @InjectView(R.id.et_cusName) AnyEditTextView et_cusName;
    @InjectView(R.id.qid_num) AnyEditTextView qid_num;
    @InjectView(R.id.et_qid_expiry)
    private AnyEditTextView et_qid_expiry;

    /**
     * Created in showAttachmentDialog and dismissed by both buttons of the outstanding-bill
     * dialog. Those buttons run after the bill reply arrives, which is after onResume has called
     * showAttachmentDialog.
     */
    MoveInInfoDialog moveInInfoDialog;

    @InjectView(R.id.et_mobile_alternate)
    AnyEditTextView et_mobile_alternate;

    /**
     * Takes no arguments; every value comes from prefHelper, the user's input or the validation
     * reply.
     */
    public static MoveInPersonalDetails newInstance()
    {

        return new MoveInPersonalDetails();
    }

    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.move_in_personal_details, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.movein));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // Locale.US keeps the written date in ASCII digits whatever the device language, for
        // example 05/03/2025 rather than Arabic-Indic digits.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        // The married and unmarried tabs are hidden, so maritalStatus keeps its default value.
        ll_marriage_status.setVisibility(View.GONE);

    }


    @Override
    protected void setListeners()
    {
        // The fragment is the listener for all four views; onClick dispatches on the view ID.
        tv_btn_request.setOnClickListener(this);
        tv_married.setOnClickListener(this);
        tv_unmarried.setOnClickListener(this);
        et_qid_expiry.setOnClickListener(this);
    }

    private String validatedQatarId="";

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_btn_request:
                // Validates again when a QID has been validated but the field now differs from it.
                // For example, after "12345678" was validated and the field is edited to
                // "87654321", the tap starts validateQID and a further tap is needed to submit.
                // When nothing has been validated yet the string is empty, and the tap goes
                // straight to requestSubmit.
                if (!TextUtils.isEmpty(validatedQatarId) && !qid_num.getText().toString().equalsIgnoreCase(validatedQatarId))
                    validateQID(et_qid_expiry);
                else requestSubmit();
                break;
            case R.id.tv_married:
                changeMarriageStatus(getString(R.string.married));
                break;
            case R.id.tv_unmarried:
                changeMarriageStatus(getString(R.string.unmarried));
                break;
            case R.id.et_qid_expiry:
                // The expiry field opens a date picker instead of taking typed input; the chosen
                // date triggers validation.
                showQidExpiryDateDialog(et_qid_expiry);
                break;

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        try
        {
            // Only a logged-in user gets pre-filled fields, locked fields and the outstanding-bill
            // check.
            if (prefHelper.getConUser() != null)
            {
                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                {
                    et_cusName.setText(prefHelper.getConUser().getData().getNameEn());
                } else
                {
                    et_cusName.setText(prefHelper.getConUser().getData().getNameAr());
                }
                qid_num.setText(prefHelper.getConUser().getData().getQID());
                // Mobile and email are copied only when the stored value is neither "Not Found"
                // nor empty, so the user can type them in. The PO box is copied without this
                // check.
                if (!"Not Found".equals(prefHelper.getConUser().getData().getMobile()) && !"".equals(prefHelper.getConUser().getData().getMobile()))
                {
                    et_mob.setText(prefHelper.getConUser().getData().getMobile());
                }
                et_pobox.setText(prefHelper.getConUser().getData().getPOBox());
                if (!"Not Found".equals(prefHelper.getConUser().getData().getEmail()) && !"".equals(prefHelper.getConUser().getData().getEmail()))
                {
                    et_email.setText(prefHelper.getConUser().getData().getEmail());
                }
                // Logs the screen with the user's customer number; the guest branch below logs 0
                // instead.
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.qatari_exemption), prefHelper.getConUser().getData().getCustomerNumber());

                disableFieldsInLoggedInMode();

                // Read before the flag is set below, so the bill check also runs on the first
                // resume only.
                if (!attachmentDialogShown)
                {
                    checkOutStandingBill();
                }
            }
            else{

                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.qatari_exemption), 0);
            }

            // Set before the dialog is shown, so a resume caused by the dialog itself does not
            // open it again.
            if (!attachmentDialogShown)
            {
                attachmentDialogShown = true;
                showAttachmentDialog();
            }
        } catch (Exception e)
        {
            // Any exception thrown while filling the form, such as missing user data, is only
            // printed. Fields set before the failure keep their values and the rest stay as they
            // were.
            e.printStackTrace();
        }
    }


    /**
     * Restyles the two tabs so the chosen one is white on a selected background, then stores the
     * localized label. The rounded sides are mirrored by language: in English, married is the left
     * tab and unmarried the right; in any other language the sides swap. A status matching neither
     * label changes nothing.
     */
    private void changeMarriageStatus(String status)
    {
        if (getString(R.string.married).equalsIgnoreCase(status))
        {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            {
                tv_unmarried.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_unmarried.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_right));
                tv_married.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_married.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_left));
            } else
            {
                tv_unmarried.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_unmarried.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_left));
                tv_married.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_married.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_right));
            }

            // Stores the resource string, not the lowercase default, so the value sent depends on
            // the app language.
            maritalStatus = getString(R.string.married);
        } else if (getString(R.string.unmarried).equalsIgnoreCase(status))
        {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            {
                tv_unmarried.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_unmarried.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_right));
                tv_married.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_married.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_left));
            } else
            {
                tv_unmarried.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_unmarried.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_left));
                tv_married.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_married.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_right));
            }
            maritalStatus = getString(R.string.unmarried);
        }

    }



    /**
     * Greys the button to half opacity while it is disabled, so the disabled state is visible as
     * well as enforced.
     */
    private void changeSubmitButtonStatus(boolean isEnable)
    {
        if (isEnable)
        {
            tv_btn_request.setEnabled(true);
            tv_btn_request.setAlpha(1.0f);
        } else
        {
            tv_btn_request.setEnabled(false);
            tv_btn_request.setAlpha(.5f);
        }
    }

    /**
     * Opens the picker on the date already in the field. If the field is empty or cannot be
     * parsed, the exception is printed and the picker opens on today's date.
     */
    private void showQidExpiryDateDialog(final AnyEditTextView anyEditTextView)
    {
        Calendar mcurrentDate = Calendar.getInstance();
        try
        {
            // Parses with the default locale, while dates are written back with the US-locale
            // dateFormatter.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = dateFormat.parse(anyEditTextView.getText().toString());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            mcurrentDate.set(cal.get(Calendar.YEAR), month, day);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                newDate.set(year, monthOfYear, dayOfMonth);
                // The field always shows the dd/MM/yyyy form, whichever locale the picker used.
                anyEditTextView.setText(dateFormatter.format(newDate.getTime()));
               /** to make checking for Qid corresponding expiry*/
                if (anyEditTextView.getId() == R.id.et_qid_expiry)
                {
                    validateQID(anyEditTextView);
                }

            }

        }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH));

        // Subtracting one second from now keeps today selectable while blocking every past date,
        // so an expired QID cannot be entered.
        fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        fromDatePickerDialog.show();
    }

    /**
     * Shows the loading indicator and sends the expiry text and QID with "0" as the first value.
     * On success it caches the identity details for requestSubmit. On an error code or failed call
     * it clears the expiry field, so the user must pick a date again.
     */
    private void validateQID(final AnyEditTextView anyEditTextView)
    {
        loadingStarted();
        WebServiceConsumer customerService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        BeanValidateQid beanValidateQid = new BeanValidateQid("0", anyEditTextView.getText().toString(), qid_num.getText().toString());
        customerService.validateQIDExemption(beanValidateQid, new Callback<Object>() {
            @Override
            public void success(Object o, Response response)
            {
                loadingFinished();
                try
                {
                    Gson gson = new Gson();
                    // The untyped reply is written back to JSON and read again as
                    // BeanValidateQidExemption to get typed access to its fields.
                    String jsonElement = gson.toJson(o);
                    beanValidateQidResponse = gson.fromJson(jsonElement, BeanValidateQidExemption.class);
                    // An error code of 0 means the QID and expiry were accepted.
                    if (beanValidateQidResponse.getErrorCode() == 0)
                    {


                        gender = beanValidateQidResponse.getData().getGender();
                        exemptionCount = String.valueOf(beanValidateQidResponse.getData().getExemptionCount());
                        age = String.valueOf(beanValidateQidResponse.getData().getAge());
                        dob = String.valueOf(beanValidateQidResponse.getData().getDateOfBirth());
                        customerNumber = beanValidateQidResponse.getData().getCustomerNumber();

                        // A guest whose QID already has a customer number is told to use their
                        // account; pressing OK on that dialog closes this screen.
                        if (prefHelper.getConUser() == null && !TextUtils.isEmpty(customerNumber))
                        {
                            showRegisteredUserDialog();
                        }
                        if (TextUtils.isEmpty(customerNumber))
                        {
                            // A guest without a customer number is sent as "0", never as an empty
                            // string or null.
                            customerNumber = "0";
                        }
                        isQatari = isQatariCustomer(beanValidateQidResponse.getData().getNationality());
                        // Recorded only on success, so onClick can tell whether the QID has
                        // changed since this reply.
                        validatedQatarId=qid_num.getText().toString();

                    } else
                    {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String positiveText = getString(R.string.dialog_ok);

                        builder.setTitle(getString(R.string.app_name));
                        // Shows the Arabic message when the app language is "ar" and the English
                        // one otherwise.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar"))
                        {
                            builder.setMessage(beanValidateQidResponse.getARErrorMessage().toString());
                        } else
                        {
                            builder.setMessage(beanValidateQidResponse.getENErrorMessage().toString());
                        }

                        builder.setPositiveButton(positiveText,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        // Clearing the expiry date makes requestSubmit's expiry
                                        // check fail until a date is validated.
                                        et_qid_expiry.setText("");
                                    }
                                });

                        android.support.v7.app.AlertDialog alert11 = builder.create();
                        alert11.setCanceledOnTouchOutside(false);
                        alert11.show();
                    }
                } catch (Exception e)
                {
                    et_qid_expiry.setText("");
                    // The reply can arrive after the fragment is detached; the check keeps
                    // getString and the snackbar from running without an activity.
                    if (getDockActivity() != null && isAdded())
                    {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error)
            {
                loadingFinished();
                // A network or HTTP failure clears the expiry just like a rejected QID, so no
                // unverified date remains.
                et_qid_expiry.setText("");
                if (getDockActivity() != null && isAdded())
                {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }
    /**
     * Tells a guest that the QID belongs to an existing account. Its only button dismisses the
     * dialog and pops this fragment, and a touch outside does not cancel it.
     */
    private void showRegisteredUserDialog()
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String positiveText = getString(R.string.dialog_ok);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.haveaccount));

        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        getDockActivity().popFragment();
                    }
                });
        android.support.v7.app.AlertDialog alert11 = builder.create();
        alert11.setCanceledOnTouchOutside(false);
        alert11.show();
    }
    /**
     * Returns false for null or empty input; otherwise matches "QATAR" in any letter case, so
     * "Qatar" is true.
     */
    private boolean isQatariCustomer(String nationality)
    {
        if (!TextUtils.isEmpty(nationality))
        {
            return nationality.equalsIgnoreCase(NATIONALITY_QATAR);
        } else
        {
            return false;
        }
    }

    /**
     * Checks the fields in order and stops at the first one that fails: name, QID length, expiry,
     * mobile, then email. Only when all pass does it push MoveInContractDetails with the collected
     * bean.
     */
    private void requestSubmit()
    {
        if (!et_cusName.testValidity())
        {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            return;
        }
        else if (qid_num.getText().toString().length() < 8)
        {
            qid_num.setText("");
            qid_num.testValidity();
            return;
        }
        else if (!et_qid_expiry.testValidity())
        {
            // A failed expiry check clears the field without a snackbar.
            et_qid_expiry.setText("");
            return;
        }
        if (!et_mob.testValidity())
        {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            return;
        }
        if (!et_email.testValidity())
        {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            return;
        }


        // The validation-derived values are read from the fields as they are now. If no validation
        // has succeeded yet, customerNumber, gender, age, exemptionCount and dob are still null.
        getDockActivity().addDockableFragment(MoveInContractDetails.newInstance(new BeanMoveInPersonalDetails(et_cusName.getText().toString(), qid_num.getText().toString(), et_qid_expiry.getText().toString(), et_mob.getText().toString(), et_mobile_alternate.getText().toString(), "", et_email.getText().toString(), maritalStatus, customerNumber, gender, age, exemptionCount, dob, isQatari)));
    }


    /**
     * Locks and dims name, QID, mobile and email, which come from the account. Expiry, PO box and
     * alternate mobile stay editable.
     */
    private void disableFieldsInLoggedInMode()
    {
        et_cusName.setAlpha(0.7f);
        qid_num.setAlpha(0.7f);
        et_mob.setAlpha(0.7f);
        et_email.setAlpha(0.7f);

        et_cusName.setEnabled(false);
        qid_num.setEnabled(false);
        et_mob.setEnabled(false);
        et_email.setEnabled(false);


    }



    /**
     * Asks whether the logged-in customer has unpaid bills for this service type. It must run only
     * when prefHelper has a user, since it reads that user's customer number.
     */
    protected void checkOutStandingBill()
    {
        loadingStarted();
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.checkOutStandingBill(new BeanCheckOutStanding(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), getString(R.string.service_type)), new Callback<Object>() {
            @Override
            public void success(Object o, Response response)
            {
                loadingFinished();
                Gson gson = new Gson();
                String jsonElement = gson.toJson(o);
                BeanOutStandingWebResponse beanOutStandingBillWebResponse = gson.fromJson(jsonElement, BeanOutStandingWebResponse.class);
                try
                {

                    // Bills block the request only when the error code is non-zero and the data
                    // flag is true. Any other combination leaves the screen usable.
                    if (!String.valueOf(beanOutStandingBillWebResponse.getErrorCode()).equalsIgnoreCase("0"))
                    {
                        if (beanOutStandingBillWebResponse.getData())
                        {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String positiveText = getString(R.string.dialog_ok);
                            String negText = getString(R.string.viewdetails);


                            builder.setTitle(getString(R.string.movein));
                            builder.setMessage((prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? beanOutStandingBillWebResponse.getENErrorMessage() : beanOutStandingBillWebResponse.getARErrorMessage());

                            // OK greys and disables the submit button, closes the information
                            // dialog and pops this screen.
                            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    tv_btn_request.setBackgroundColor(getResources().getColor(R.color.gray));
                                    tv_btn_request.setTextColor(getResources().getColor(R.color.gray_btn_bg_color));
                                    changeSubmitButtonStatus(false);
                                    moveInInfoDialog.dismiss();
                                    getDockActivity().popFragment();
                                }
                            });
                            // View details leaves this screen and opens the outstanding bill list
                            // in its place.
                            builder.setNegativeButton(negText, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    moveInInfoDialog.dismiss();
                                    getDockActivity().popFragment();
                                    getDockActivity().addDockableFragment(OutstandingBill.newInstance());
                                }
                            });

                            android.support.v7.app.AlertDialog alert11 = builder.create();
                            alert11.setCanceledOnTouchOutside(false);
                            alert11.show();

                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                // A failed bill check only hides the loading indicator, so the user can go on with
                // the request.
                loadingFinished();
            }
        });


    }
    /**
     * Creates a new MoveInInfoDialog on each call. The submit listener, which dismisses the
     * dialog, is attached only when the fragment is already visible and has an activity.
     */
    private void showAttachmentDialog() {
        moveInInfoDialog = new MoveInInfoDialog(getDockActivity());
        if (moveInInfoDialog != null && !moveInInfoDialog.isVisible() && getDockActivity() != null && isVisible()) {
            moveInInfoDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {
                    moveInInfoDialog.dismiss();
                }
            });
        }
        if(getDockActivity()!=null)
        {
            // The dialog is shown through a fragment transaction run on the UI thread, and only
            // while an activity is attached.
            getDockActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    FragmentTransaction fragmentTransaction =
                            getFragmentManager().beginTransaction();
                    // A dialog left under the same tag is removed and dismissed first, so at most
                    // one stays on screen.
                    Fragment prev = getFragmentManager().findFragmentByTag("attachmentDialog");
                    if (prev != null) {
                        fragmentTransaction.remove(prev);
                        ((MoveInInfoDialog) prev).dismiss();
                    }
                    // Adding the transaction to the back stack means Back removes the dialog
                    // before it leaves this screen.
                    fragmentTransaction.addToBackStack(null);
                    moveInInfoDialog.show(fragmentTransaction, "attachmentDialog");
                }
            });

        }
    }

}
