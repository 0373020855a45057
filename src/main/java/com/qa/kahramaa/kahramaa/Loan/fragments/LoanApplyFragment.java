/*
 * Runs a loan application form. It reads a cached eligibility response, fills in the basic salary
 * and builds a loan type spinner. On each type choice it fills in the entitled and actual amounts,
 * derives the monthly repayment, and either enables or locks the inputs. Text watchers on the
 * actual amount and the refund period recompute the monthly figure and record per-field error
 * messages in editTextLists, which the submit check reads back. A marriage loan also needs a date,
 * a choice from the employee spinner and a certificate, which is encoded and uploaded first so
 * that its returned path can be sent with the request. typeOfLoan and typeOfUser are shared state
 * that enableFields clears, so whatever sets them has to run after it.
 */
package com.qa.kahramaa.kahramaa.Loan.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTextInputLayout;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EditTextList;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanUploadImage;
import com.qa.kahramaa.kahramaa.Leave.beans.UploadImageWebResponse;
import com.qa.kahramaa.kahramaa.Loan.beans.BeanLoanSubmit;
import com.qa.kahramaa.kahramaa.Loan.beans.LoanApplyWebResponse;
import com.qa.kahramaa.kahramaa.Loan.beans.LoanEligibilityWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Members used here but not declared, such as prefHelper, getTitleBar, getDockActivity,
 * loadingStarted and loadingFinished, are inherited through BaseFragment.
 */
public class LoanApplyFragment extends BaseFragment {


    /**
     * RoboGuice fills each field below from the view with the given id; onViewCreated calls super
     * before it touches any of them.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.alertLayout)
    private ConstraintLayout alertLayout;
    @InjectView(R.id.formLayout)
    private ConstraintLayout formLayout;
    @InjectView(R.id.alertText)
    private AnyTextView alertText;
    @InjectView(R.id.input_basic)
    private CustomTextInputLayout input_basic;
    @InjectView(R.id.input_amount_entitled)
    private CustomTextInputLayout input_amount_entitled;
    @InjectView(R.id.input_loan_monthly)
    private CustomTextInputLayout input_loan_monthly;
    @InjectView(R.id.input_loan_amount_actual)
    private CustomTextInputLayout input_loan_amount_actual;
    @InjectView(R.id.input_refund_period)
    private CustomTextInputLayout input_refund_period;
    @InjectView(R.id.input_date_marriage)
    private CustomTextInputLayout input_date_marriage;
    @InjectView(R.id.type_spinner)
    private Spinner type_spinner;
    @InjectView(R.id.type_employee)
    private Spinner type_employee;
    @InjectView(R.id.et_basic)
    private EditText et_basic;
    @InjectView(R.id.et_loan_amount_entitled)
    private EditText et_loan_amount_entitled;
    @InjectView(R.id.et_loan_monthly)
    private EditText et_loan_monthly;
    @InjectView(R.id.et_loan_amount_actual)
    private EditText et_loan_amount_actual;
    @InjectView(R.id.et_refund_period)
    private EditText et_refund_period;
    @InjectView(R.id.tv_date_marriage)
    private EditText tv_date_marriage;
    @InjectView(R.id.img_att_marriage_certificate)
    private ImageView img_att_marriage_certificate;
    @InjectView(R.id.ll_attachment)
    private ConstraintLayout ll_attachment;
    @InjectView(R.id.ll_attach_marriage_certificate)
    private ConstraintLayout ll_attach_marriage_certificate;
    @InjectView(R.id.scrollView)
    private ScrollView scrollView;

    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    /**
     * typeOfLoan holds the code that validateLoan assigned, or "" when no eligible type is active.
     * typeOfUser is "True" for the self entry, "False" for any other chosen entry, or "" until a
     * choice is made. applyLoan sends both as they are.
     */
    String employeeId = "", typeOfLoan = "", typeOfUser = "";
    /**
     * Null when there is no certificate, "" while one is being previewed and uploaded, and the
     * server's uploaded path once the upload succeeds. For a marriage loan, submitLoanRequest
     * proceeds only in the last state.
     */
    String imageStringMarriageCertificate = null;
    /**
     * A one-element array kept in step with imageStringMarriageCertificate: it holds the uploaded
     * path, or "" after a reset. onViewCreated creates it before resetImageData first writes to
     * it.
     */
    String[] path = null;
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;

    /**
     * loanTypeItems is filled once for each onViewCreated. setLoanUser clears loanUserItems on
     * every run, because it runs again for each marriage loan choice.
     */
    private List<String> loanTypeItems, loanUserItems;
    /**
     * True only when the cached nationality equals Qatari, ignoring case. It decides whether
     * setLoanType offers three loan types or the car loan alone.
     */
    boolean isQatari = false;
    /**
     * Pairs each input layout with its field and the error message last recorded for it;
     * submitLoanRequest shows these messages again.
     */
    private List<EditTextList> editTextLists;
    /**
     * The cached eligibility data read in loanEligibility. While it is null, checkLoanEligibility
     * leaves the form as it is.
     */
    private LoanEligibilityWebResponse loanEligibilityWebResponse;
    /**
     * The argument key under which newInstance stores the employee id and onViewCreated reads it
     * back.
     */
    public static String EID = "eId";
    /**
     * The upper bound in months for the refund period: enableFields prefills this value and
     * setRePayment rejects anything larger.
     */
    private int MAX_LOAN_PERIOD = 60;



    /**
     * The id travels in the fragment arguments, so the framework restores it together with the
     * fragment; onViewCreated reads it with the same key.
     */
    public static LoanApplyFragment newInstance(String eId) {
        LoanApplyFragment frag = new LoanApplyFragment();
        Bundle args = new Bundle();
        args.putSerializable(EID,eId);
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent; the returned view is attached by the fragment
        // manager.
        return inflater.inflate(R.layout.fragment_loan_apply, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.loan));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // Cast back from Serializable because newInstance stored the String with putSerializable.
        employeeId = (String) getArguments().getSerializable(EID);

        // The lists and the path array must exist before setEditText, resetImageData and the
        // spinner builders use them further down.
        loanTypeItems = new ArrayList<>();
        loanUserItems = new ArrayList<>();
        editTextLists = new ArrayList<>();

        path = new String[1];
        path[0] = "";

        // Locale.US keeps the dd/MM/yyyy text that the date picker writes, and that applyLoan
        // sends, in Western digits whatever the device language.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // TYPE_NULL keeps the soft keyboard from opening on the date field; the date is set only
        // through the picker that onClick opens.
        tv_date_marriage.setInputType(InputType.TYPE_NULL);

        // The watchers are attached before loanEligibility and any type choice, so the setText
        // calls those make also run setLoanAmount and setRePayment.
        et_loan_amount_actual.addTextChangedListener(new MyTextWatcher(et_loan_amount_actual));
        et_refund_period.addTextChangedListener(new MyTextWatcher(et_refund_period));
        et_loan_monthly.addTextChangedListener(new MyTextWatcher(et_loan_monthly));

        setEditText();
        // Submit stays disabled until checkLoanEligibility finds the chosen type eligible.
        changeStatusSubmit(false);
        loanEligibility();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListeners() {
        // All three clickable views are routed to onClick below.
        tv_date_marriage.setOnClickListener(this);
        tv_btn_request.setOnClickListener(this);
        ll_attach_marriage_certificate.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Analytics takes the employee id as an int. A non-numeric id makes parseInt throw;
            // the exception is caught, so resume still completes.
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.loan_apply), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Only case 2 of showDateDialog is used here, which limits the marriage date to the past
        // two years. File type 1 is the marriage certificate slot, the only type the upload
        // methods act on.
        switch (v.getId()) {
            case R.id.tv_date_marriage:
                showDateDialog(2, tv_date_marriage);
                break;

            case R.id.ll_attach_marriage_certificate:
                showPictureDialog(1);
                break;

            case R.id.tv_btn_request:
                submitLoanRequest();
                break;

        }
    }

    private void setEditText() {
        // Each entry starts with the generic fillall message; validateTextInputLayout later
        // replaces it with the specific error raised for that field.
        editTextLists.add(new EditTextList(input_basic, et_basic, getResources().getString(R.string.fillall)));
        editTextLists.add(new EditTextList(input_amount_entitled, et_loan_amount_entitled, getResources().getString(R.string.fillall)));
        editTextLists.add(new EditTextList(input_loan_amount_actual, et_loan_amount_actual, getResources().getString(R.string.fillall)));
        editTextLists.add(new EditTextList(input_refund_period, et_refund_period, getResources().getString(R.string.fillall)));
        editTextLists.add(new EditTextList(input_loan_monthly, et_loan_monthly, getResources().getString(R.string.fillall)));
    }

    private void setLoanType() {
        if (isQatari) {
            loanTypeItems.add(getResources().getString(R.string.carLoan));
            loanTypeItems.add(getResources().getString(R.string.burdenLoan));
            loanTypeItems.add(getResources().getString(R.string.MarriageLoan));
            loanTypeItems.add(getResources().getString(R.string.loanType));
        } else {
            loanTypeItems.add(getResources().getString(R.string.carLoan));
            loanTypeItems.add(getResources().getString(R.string.loanType));
        }

        ItemTypeSpinnerAdapter typeAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
        typeAdapter.addItems(loanTypeItems);
        type_spinner.setAdapter(typeAdapter);
        // The spinner is preselected at the index equal to its count, and the listener skips that
        // same index, so only a different selection reaches validateLoan.
        type_spinner.setSelection(type_spinner.getCount());
        type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position passed on follows the order of loanTypeItems, which validateLoan
                // maps to a loan code: 0 is the car loan, 1 the burden loan, 2 the marriage loan.
                if (type_spinner.getSelectedItemPosition() != type_spinner.getCount()) {
                    validateLoan(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setLoanUser() {
        // Each run installs a fresh adapter and selects the skipped index again. A user switching
        // back to the marriage loan therefore has to choose from this spinner again.
        loanUserItems.clear();
        loanUserItems.add(getResources().getString(R.string.loanUserSelf));
        loanUserItems.add(getResources().getString(R.string.loanUserChildren));
        loanUserItems.add(getResources().getString(R.string.loanUserType));

        ItemTypeSpinnerAdapter loanUserAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
        loanUserAdapter.addItems(loanUserItems);
        type_employee.setAdapter(loanUserAdapter);
        type_employee.setSelection(type_employee.getCount());
        type_employee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (type_employee.getSelectedItemPosition() != type_employee.getCount()) {
                    // The choice is compared by its text, not its position: the self string yields
                    // "True", any other chosen entry "False". The background is reset because
                    // submitLoanRequest turns it red when nothing has been chosen.
                    if (getResources().getString(R.string.loanUserSelf).equalsIgnoreCase(loanUserItems.get(position))) {
                        typeOfUser = "True";
                    } else {
                        typeOfUser = "False";
                    }
                    type_employee.setBackgroundResource(R.drawable.bg_spinner_emp);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * In each case typeOfLoan is assigned last, because checkLoanEligibility calls enableFields,
     * which clears it. Assigned earlier, it would be empty again and submitLoanRequest would
     * return without sending. A position outside 0 to 2 changes nothing.
     */
    private void validateLoan(int position) {
        switch (position) {
            case 0:
                checkLoanEligibility(0);
                ChangeMarriageLoanDetails(false);
                typeOfLoan = "8010";
                break;
            case 1:
                checkLoanEligibility(1);
                ChangeMarriageLoanDetails(false);
                typeOfLoan = "8030";
                break;
            case 2:
                checkLoanEligibility(2);
                ChangeMarriageLoanDetails(true);
                typeOfLoan = "8015";
                break;
        }
    }

    /**
     * If no eligibility response is cached, nothing is changed. When the response says eligible,
     * the entitled amount is filled in. The actual amount falls back to the entitled amount when
     * the response has none. enableFields runs last because it reads the actual amount text to
     * work out the monthly figure.
     */
    private void checkLoanEligibility(int position) {
        switch (position) {
            case 0:
                if (loanEligibilityWebResponse != null) {
                    if (loanEligibilityWebResponse.getData().isCarLoanEligible() == true) {
                        changeAlertLayout(false, "");
                        changeStatusSubmit(true);
                        changeEmployeeType(false);
                        et_loan_amount_entitled.setText(getFormattedAmount(loanEligibilityWebResponse.getData().getCarLoanEntitledAmount()));
                        // The old length filter is removed first, because filters apply during
                        // setText, and a shorter limit left from the previous loan type would
                        // otherwise cut the new amount.
                        et_loan_amount_actual.setFilters(new InputFilter[]{});
                        if (loanEligibilityWebResponse.getData().getCarLoanActualAmount() != null) {
                            et_loan_amount_actual.setText(getFormattedAmount(loanEligibilityWebResponse.getData().getCarLoanActualAmount()));
                        } else {
                            et_loan_amount_actual.setText(getFormattedAmount(loanEligibilityWebResponse.getData().getCarLoanEntitledAmount()));
                        }

                        int len = et_loan_amount_actual.getText().length();
                        // After this the actual amount can't grow longer than its prefilled text.
                        // An entitled "30000" gives a limit of 5 characters: the user can lower
                        // the amount but can't add a sixth digit, and setLoanAmount flags larger
                        // five-digit values.
                        et_loan_amount_actual.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
                        // Two characters cap the typed period at 99; setRePayment then rejects
                        // anything above MAX_LOAN_PERIOD.
                        et_refund_period.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                        enableFields(true);
                    } else {
                        // The error text follows the app language: "en" picks the English message
                        // and any other language picks the AR variant. The other two loan types
                        // below make the same choice.
                        String msg = "";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            msg = loanEligibilityWebResponse.getData().getCarLoanEligibleError();
                        } else {
                            msg = loanEligibilityWebResponse.getData().getCarLoanEligibleErrorAR();
                        }
                        changeStatusSubmit(false);
                        // Locking the fields also clears the amounts and both stored codes, so a
                        // type the response rejects can't be submitted.
                        enableFields(false);
                        changeEmployeeType(false);
                        changeAlertLayout(true, msg);
                    }
                }

                break;
            case 1:
                if (loanEligibilityWebResponse != null) {
                    if (loanEligibilityWebResponse.getData().isBurdenLoanEligible() == true) {
                        changeAlertLayout(false, "");
                        changeStatusSubmit(true);
                        changeEmployeeType(false);
                        et_loan_amount_entitled.setText(getFormattedAmount(loanEligibilityWebResponse.getData().getBurdenLoanEntitledAmount()));
                        et_loan_amount_actual.setFilters(new InputFilter[]{});
                        if (loanEligibilityWebResponse.getData().getBurdenLoanActualAmount() != null) {
                            et_loan_amount_actual.setText(getFormattedAmount(loanEligibilityWebResponse.getData().getBurdenLoanActualAmount()));
                        } else {
                            et_loan_amount_actual.setText(getFormattedAmount(loanEligibilityWebResponse.getData().getBurdenLoanEntitledAmount()));
                        }
                        int len = et_loan_amount_actual.getText().length();
                        et_loan_amount_actual.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
                        et_refund_period.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                        enableFields(true);
                    } else {
                        String msg = "";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            msg = loanEligibilityWebResponse.getData().getBurdenLoanEligibleError();
                        } else {
                            msg = loanEligibilityWebResponse.getData().getBurdenLoanEligibleErrorAR();
                        }
                        changeAlertLayout(true, msg);
                        enableFields(false);
                        changeEmployeeType(false);
                        changeStatusSubmit(false);
                    }
                }

                break;
            case 2:
                if (loanEligibilityWebResponse != null) {
                    if (loanEligibilityWebResponse.getData().isMarriageLoanEligible() == true) {
                        changeAlertLayout(false, "");
                        changeStatusSubmit(true);
                        // Only the marriage loan shows the employee spinner, in both the eligible
                        // and the ineligible branch.
                        changeEmployeeType(true);
                        et_loan_amount_entitled.setText(getFormattedAmount(loanEligibilityWebResponse.getData().getMarraigeLoanEntitledAmount()));
                        et_loan_amount_actual.setFilters(new InputFilter[]{});
                        if (loanEligibilityWebResponse.getData().getMarriageLoanActualAmount() != null) {
                            et_loan_amount_actual.setText(getFormattedAmount(loanEligibilityWebResponse.getData().getMarriageLoanActualAmount()));
                        } else {
                            et_loan_amount_actual.setText(getFormattedAmount(loanEligibilityWebResponse.getData().getMarraigeLoanEntitledAmount()));
                        }
                        int len = et_loan_amount_actual.getText().length();
                        et_loan_amount_actual.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
                        et_refund_period.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                        enableFields(true);
                    } else {
                        String msg = "";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            msg = loanEligibilityWebResponse.getData().getMarriageLoanEligibleError();
                        } else {
                            msg = loanEligibilityWebResponse.getData().getMarriageLoanEligibleErrorAR();
                        }
                        changeAlertLayout(true, msg);
                        enableFields(false);
                        changeEmployeeType(true);
                        changeStatusSubmit(false);
                    }
                }

                break;
        }
    }

    /**
     * Both branches reset the certificate, so switching loan type drops any uploaded file. Showing
     * rebuilds the employee spinner. Hiding also clears the date and its error, so a later car or
     * burden loan submission sends an empty date.
     */
    private void ChangeMarriageLoanDetails(boolean isShow) {
        if (isShow == true) {
            resetImageData(1);
            input_date_marriage.setVisibility(View.VISIBLE);
            tv_date_marriage.setVisibility(View.VISIBLE);
            ll_attach_marriage_certificate.setVisibility(View.VISIBLE);
            ll_attachment.setVisibility(View.VISIBLE);
            setLoanUser();
        } else {
            resetImageData(1);
            tv_date_marriage.setVisibility(View.GONE);
            ll_attach_marriage_certificate.setVisibility(View.GONE);
            ll_attachment.setVisibility(View.GONE);
            tv_date_marriage.getText().clear();
            input_date_marriage.setVisibility(View.GONE);
            input_date_marriage.setErrorEnabled(false);
        }
    }

    /**
     * Alert visibility and form dimming change together. The message is also set when hiding, so
     * passing "" removes the old text.
     */
    private void changeAlertLayout(boolean isShow, String message) {

        if (isShow == true) {
            alertLayout.setVisibility(View.VISIBLE);
            alertText.setText(message);
            disableForm();
        } else {
            alertLayout.setVisibility(View.GONE);
            alertText.setText(message);
            enableForm();
        }
    }

    /**
     * Driven only by eligibility; submitLoanRequest runs its own field checks before sending.
     */
    private void changeStatusSubmit(boolean isShow) {
        if (isShow == true) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    /**
     * Shown only for marriage loans; checkLoanEligibility hides it for the other two types.
     */
    private void changeEmployeeType(boolean isShow) {
        if (isShow == true) {
            type_employee.setVisibility(View.VISIBLE);
        } else {
            type_employee.setVisibility(View.GONE);
        }
    }

    /**
     * Always clears typeOfLoan and typeOfUser, so callers must set them again afterwards. With
     * true, the refund period is prefilled with MAX_LOAN_PERIOD and the monthly amount is actual
     * / period. For example, 30000 / 60 gives "500". Setting the period text also fires its text
     * watcher.
     */
    private void enableFields(boolean isShow) {
        typeOfUser = "";
        typeOfLoan = "";
        // Runs on both paths, so the keyboard is closed before the fields change state.
        hideKeypad(getDockActivity());
        if (isShow == true) {
            try {
                et_refund_period.setText(Integer.toString(MAX_LOAN_PERIOD));
                // If the actual amount text is not a number, this throws. The catch then skips every
                // setEnabled call below, so the fields keep their previous enabled state.
                Float amt_entitled = Float.parseFloat(et_loan_amount_actual.getText().toString().trim());
                Float amt_period = Float.parseFloat(et_refund_period.getText().toString().trim());

                Float totamt_div_period = amt_entitled / amt_period;
                et_loan_monthly.setText(getFormattedAmount(totamt_div_period));
                // Red highlights left by an earlier failed submit go back to the normal
                // backgrounds.
                type_employee.setBackgroundResource(R.drawable.bg_spinner_emp);
                ll_attach_marriage_certificate.setBackgroundResource(R.drawable.box_border);
                tv_date_marriage.setEnabled(true);
                et_refund_period.setEnabled(true);
                et_loan_amount_actual.setEnabled(true);
                type_employee.setEnabled(true);
                ll_attach_marriage_certificate.setEnabled(true);
                et_refund_period.clearFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            type_employee.setBackgroundResource(R.drawable.bg_spinner_emp);
            ll_attach_marriage_certificate.setBackgroundResource(R.drawable.box_border);
            // Values are cleared before errors are turned off. Clearing the watched fields makes
            // setLoanAmount and setRePayment flag them as empty, and the setErrorEnabled calls
            // below remove those flags again.
            tv_date_marriage.getText().clear();
            et_refund_period.getText().clear();
            et_loan_monthly.getText().clear();
            et_loan_amount_actual.getText().clear();
            et_loan_amount_entitled.getText().clear();

            et_refund_period.clearFocus();
            et_loan_monthly.clearFocus();
            et_loan_amount_actual.clearFocus();
            et_loan_amount_entitled.clearFocus();
            tv_date_marriage.clearFocus();

            input_refund_period.setErrorEnabled(false);
            input_loan_monthly.setErrorEnabled(false);
            input_loan_amount_actual.setErrorEnabled(false);
            input_date_marriage.setErrorEnabled(false);

            ll_attach_marriage_certificate.setEnabled(false);
            tv_date_marriage.setEnabled(false);
            type_employee.setEnabled(false);
            et_refund_period.setEnabled(false);
            et_loan_amount_actual.setEnabled(false);
        }
    }

    /**
     * Matches the layout against registered entries by resource entry name, for example
     * input_refund_period, and records the message on the match. A layout not registered in
     * setEditText gets no message.
     */
    private void validateTextInputLayout(CustomTextInputLayout textInputLayout, String message) {
        for (int i = 0; i < editTextLists.size(); i++) {
            if (getResources().getResourceEntryName(textInputLayout.getId()).equalsIgnoreCase(getResources().getResourceEntryName(editTextLists.get(i).getCustomTextInputLayout().getId()))) {
                editTextLists.get(i).setMessage(message);
            }
        }
    }

    /**
     * getCurrentFocus returns null when no view has focus. The exception that follows is caught,
     * and the keyboard is left as it is.
     */
    private void hideKeypad(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitLoanRequest() {

        // Any field whose layout still shows an error blocks submission. The first one found gets
        // its recorded message and the focused background, and the method returns. These errors
        // come from setLoanAmount, setRePayment and validate.
        for (int i = 0; i < editTextLists.size(); i++) {
            if (!TextUtils.isEmpty(editTextLists.get(i).getCustomTextInputLayout().getError())) {
                editTextLists.get(i).getCustomTextInputLayout().setError(editTextLists.get(i).getMessage());
                editTextLists.get(i).getEditText().setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.edittext_focused));
                return;
            }
        }

        // Empty when no eligible type is active, since enableFields clears it. Submission then
        // does nothing and shows no message.
        if ("".equals(typeOfLoan)) {
            return;
        }

        // "8015" is the marriage loan type set in validateLoan
        if ("8015".equalsIgnoreCase(typeOfLoan)) {
            // A marriage loan also needs the employee choice, a date and an uploaded certificate,
            // checked in that order. Each failure marks the view, scrolls the form to it and
            // returns before anything is sent.
            if ("".equals(typeOfUser) || typeOfUser == null) {
                type_employee.setBackgroundResource(R.drawable.bg_spinner_emp_red);
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", tv_date_marriage.getTop());
                objectAnimator.setDuration(500);// 0.5 second
                objectAnimator.start();
                return;
            }

            if (!validate(input_date_marriage, tv_date_marriage, "Please select marriage date")) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", tv_date_marriage.getTop());
                objectAnimator.setDuration(500);// 0.5 second
                objectAnimator.start();
                return;
            }

            // This also blocks while an upload is still running, because showPictureDialog sets
            // the field to the literal "" until uploadImage stores the path.
            if (imageStringMarriageCertificate == null || imageStringMarriageCertificate == "") {
                ll_attach_marriage_certificate.setBackgroundResource(R.drawable.box_border_red);
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", ll_attach_marriage_certificate.getTop());
                objectAnimator.setDuration(800);
                objectAnimator.start();
                return;
            }
        }

        // Values are sent as trimmed text, except the date. For car and burden loans, typeOfUser
        // is "", the date is empty and the certificate is null, because enableFields and
        // ChangeMarriageLoanDetails cleared them.
        applyLoan(employeeId, et_loan_monthly.getText().toString().trim(), et_refund_period.getText().toString().trim(), et_loan_amount_actual.getText().toString().trim(), typeOfLoan, typeOfUser, tv_date_marriage.getText().toString(), imageStringMarriageCertificate);

    }

    /**
     * Compares the two amounts as doubles. With 30000 entitled, 35000 sets the
     * error_less_loan_amount error and records it, while 25000 clears the error. Either way the
     * monthly amount is then recomputed. An unparseable amount throws, and MyTextWatcher catches
     * it.
     */
    private void setLoanAmount() {
        if (et_loan_amount_actual.getText().toString().trim().length() >= 1) {
            Double entipledAmount = Double.parseDouble(et_loan_amount_entitled.getText().toString().trim());
            Double actualAmount = Double.parseDouble(et_loan_amount_actual.getText().toString().trim());
            if (actualAmount > entipledAmount) {
                input_loan_amount_actual.setError(getString(R.string.error_less_loan_amount));
                et_loan_amount_actual.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.edittext_focused));
                validateTextInputLayout(input_loan_amount_actual, getString(R.string.error_less_loan_amount));
            } else {
                input_loan_amount_actual.setErrorEnabled(false);
                et_loan_amount_actual.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.edittext_normal));
            }
            setRePayment();
        } else {
            validate(input_loan_amount_actual, et_loan_amount_actual, getString(R.string.error_enter_loan_amount));
        }
    }

    /**
     * The monthly amount is always derived from the actual amount, not the entitled amount. With
     * an actual amount of 30000 and a period of 24, the monthly amount is 1250. A period outside
     * 1..MAX_LOAN_PERIOD, such as 61, clears the monthly amount and flags the period. With an
     * actual amount of only one character, nothing is recomputed.
     */
    private void setRePayment() {
        if (et_refund_period.getText().toString().trim().length() >= 1) {
            if (et_loan_amount_actual.getText().toString().trim() != null && et_loan_amount_actual.getText().toString().trim().length() > 1) {
                Float amt_entitled = Float.parseFloat(et_loan_amount_actual.getText().toString().trim());
                Float amt_period = Float.parseFloat(et_refund_period.getText().toString().trim());

                // Checked as a float, so "0" fails the lower bound, while "60" passes and divides
                // the actual amount by 60.
                if (amt_period < 1 || amt_period > MAX_LOAN_PERIOD) {
                    input_refund_period.setError(getString(R.string.error_limit_refund_period));
                    et_loan_monthly.setText("");
                    et_refund_period.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.edittext_focused));
                    validateTextInputLayout(input_refund_period, getString(R.string.error_limit_refund_period));
                } else {
                    Float totamt_div_period = amt_entitled / amt_period;
                    et_loan_monthly.setText(getFormattedAmount(totamt_div_period));
                    // Errors on both the monthly and the period field are turned off, so
                    // submitLoanRequest no longer finds them.
                    input_loan_monthly.setErrorEnabled(false);
                    input_refund_period.setErrorEnabled(false);
                    et_refund_period.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.edittext_normal));
                }
            }
        } else if (et_refund_period.getText().toString().trim().length() == 0) {
            // An empty period clears the monthly amount and flags the period as missing.
            et_loan_monthly.setText(null);
            validate(input_refund_period, et_refund_period, getString(R.string.error_enter_refund_period));
        }

    }

    /**
     * Only file type 1 is handled. A null uploaded path counts as a failed upload and resets the
     * slot instead of storing null.
     */
    private void setImageData(int fileType, String imageString) {

        if (fileType == 1) {
            if (imageString != null) {
                imageStringMarriageCertificate = imageString;
                path[0] = imageStringMarriageCertificate;
                ll_attach_marriage_certificate.setBackgroundResource(R.drawable.box_border);
            } else {
                resetImageData(fileType);
            }
        }
    }

    /**
     * Returns the attachment to its empty state: no certificate, the attach icon as preview and
     * the normal border.
     */
    private void resetImageData(int fileType) {
        if (fileType == 1) {
            imageStringMarriageCertificate = null;
            path[0] = "";
            Glide.with(getDockActivity()).load(R.drawable.attach_icon).into(img_att_marriage_certificate);
            ll_attach_marriage_certificate.setBackgroundResource(R.drawable.box_border);
        }
    }

    /**
     * For a local file, available() is the remaining file size, and the whole file is read with a
     * single read call. The method returns null if the file cannot be read or the bytes are not a
     * decodable image.
     */
    public Bitmap fileToBitmap(String filePath) {

        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;

        try {
            fileInputStream = new FileInputStream(filePath);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            int available = bufferedInputStream.available();
            byte[] bytes = new byte[available];
            bufferedInputStream.read(bytes);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }

        return bitmap;

    }

    /**
     * Each callback first sets the certificate to the "" in-progress marker. It then previews the
     * file and passes a decoded bitmap to HandleImageUploadTask, or uploads a PDF's own bytes. If
     * decoding fails, the attachment is reset and the user is shown an error.
     */
    private void showPictureDialog(final int type) {
        ImagePickerDialog imagePickerDialog = new ImagePickerDialog();
        imagePickerDialog.setOnCamGalleryActionListener(new ImagePickerDialog.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File file) {

                // A null file from the camera counts as a failure and shows a message; browsePic
                // and pdfOpen ignore a null file instead.
                if (file != null) {
                    if (type == 1) {
                        try {
                            imageStringMarriageCertificate = "";
                            String fileUri = Uri.fromFile(file).toString();
                            Glide.with(getDockActivity()).load(fileUri).into(img_att_marriage_certificate);
                            // Camera images are run through ImageZipper with a maximum width and
                            // height of 500 before upload. Gallery files go through fileToBitmap
                            // at full size.
                            ImageZipper imageZipper = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500);
                            Bitmap bitmap = imageZipper.compressToBitmap(file);
                            if (bitmap != null) {
                                new HandleImageUploadTask(type).execute(bitmap);
                            } else {
                                resetImageData(type);
                                // The message needs an attached fragment, because getResources
                                // throws once the fragment is detached.
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } catch (Exception e) {
                            resetImageData(type);
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                } else {
                    resetImageData(type);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void browsePic(String filePath, File file) {
                if (file != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    if (type == 1) {
                        try {
                            imageStringMarriageCertificate = "";
                            Glide.with(getDockActivity()).load("file://" + filePath).into(img_att_marriage_certificate);
                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmap = fileToBitmap(filePath);
                            if (bitmap != null) {
                                new HandleImageUploadTask(type).execute(bitmap);
                            } else {
                                resetImageData(type);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } catch (Exception e) {
                            resetImageData(type);
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                }
            }

            @Override
            public void pdfOpen(String filePath, File file) {
                if (file != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    if (type == 1) {
                        try {
                            imageStringMarriageCertificate = "";
                            Glide.with(getDockActivity()).load("file://" + filePath).into(img_att_marriage_certificate);
                            BitmapFactory.Options options1 = new BitmapFactory.Options();
                            options1.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // A PDF is no image: its own bytes are sent under its own name.
                            byte[] pdfBytes = FileUtils.readFileToByteArray(new File(filePath));
                            // An empty file counts as a failed read. Otherwise loading starts
                            // here, because no HandleImageUploadTask, whose onPreExecute would
                            // start it, runs for a PDF.
                            if (pdfBytes.length > 0) {
                                loadingStarted();
                                uploadImage(type, Base64.encodeToString(pdfBytes, Base64.DEFAULT), new File(filePath).getName());
                            } else {
                                resetImageData(type);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } catch (Exception e) {
                            resetImageData(type);
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                }
            }

            @Override
            public void closeClick() {
                // Closing the picker drops any certificate that is already attached or still
                // uploading.
                resetImageData(type);
            }
        });
        imagePickerDialog.show(getDockActivity().getSupportFragmentManager(), "");
    }

    /**
     * position picks the date rules. Case 1 sets no limits; case 2 allows only dates from two
     * years ago up to now. In both cases a non-empty field is parsed as dd/MM/yyyy to preset the
     * picker, and if parsing fails the picker opens at today.
     */
    private void showDateDialog(int position, final EditText anyEditTextView) {
        switch (position) {
            case 1:
                if (!anyEditTextView.getText().toString().equals("")) {
                    Calendar newCalendar1 = Calendar.getInstance();
                    try {
                        Date date = new SimpleDateFormat("dd/MM/yyyy").parse(anyEditTextView.getText().toString());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        final int month = calendar.get(Calendar.MONTH);
                        final int day = calendar.get(Calendar.DAY_OF_MONTH);
                        newCalendar1.set(calendar.get(Calendar.YEAR), month, day);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);

                            int day = newDate.get(Calendar.DAY_OF_WEEK);
                            newDate.set(year, monthOfYear, dayOfMonth);

                            input_date_marriage.setErrorEnabled(false);
                            anyEditTextView.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar1.get(Calendar.YEAR), newCalendar1.get(Calendar.MONTH), newCalendar1.get(Calendar.DAY_OF_MONTH));
                    fromDatePickerDialog.show();
                } else {
                    Calendar newCalendar = Calendar.getInstance();
                    final Calendar newDate = Calendar.getInstance();
                    newDate.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH) + 1);
                    while (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        newDate.add(Calendar.DATE, 1);
                    }
                    Date date = newDate.getTime();
                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);

                            input_date_marriage.setErrorEnabled(false);
                            anyEditTextView.setText(dateFormatter.format(newDate.getTime()));

                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                    fromDatePickerDialog.show();
                }
                break;

            case 2:
                // Presets the picker from the field's current text; on a parse failure
                // newCalendar1 keeps the current date.
                if (!anyEditTextView.getText().toString().equals("")) {
                    Calendar newCalendar1 = Calendar.getInstance();
                    try {
                        Date date = new SimpleDateFormat("dd/MM/yyyy").parse(anyEditTextView.getText().toString());
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        final int month = calendar.get(Calendar.MONTH);
                        final int day = calendar.get(Calendar.DAY_OF_MONTH);

                        newCalendar1.set(calendar.get(Calendar.YEAR), month, day);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);

                            int day = newDate.get(Calendar.DAY_OF_WEEK);
                            newDate.set(year, monthOfYear, dayOfMonth);

                            input_date_marriage.setErrorEnabled(false);
                            // monthOfYear is zero-based, as Calendar.set expects, so day 5 with
                            // monthOfYear 2 is written as 05/03 followed by the year. Picking a
                            // date also clears the error left by submitLoanRequest.
                            anyEditTextView.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar1.get(Calendar.YEAR), newCalendar1.get(Calendar.MONTH), newCalendar1.get(Calendar.DAY_OF_MONTH));

                    // Bounds are applied after the dialog is built: no later than now and no
                    // earlier than two years back. Both are taken from the current time, so the
                    // allowed range moves forward each day.
                    Calendar maxDate = Calendar.getInstance();
                    fromDatePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

                    Calendar minDate = Calendar.getInstance();
                    minDate.add(Calendar.YEAR, -2);
                    fromDatePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
                    fromDatePickerDialog.show();
                } else {
                    // With an empty field the picker opens at today, within the same two-year
                    // bounds as above.
                    Calendar newCalendar = Calendar.getInstance();
                    final Calendar newDate = Calendar.getInstance();
                    newDate.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH) + 1);
                    while (newDate.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || newDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        newDate.add(Calendar.DATE, 1);
                    }
                    Date date = newDate.getTime();
                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);

                            newDate.set(year, monthOfYear, dayOfMonth);

                            input_date_marriage.setErrorEnabled(false);
                            anyEditTextView.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                    Calendar minDate = Calendar.getInstance();
                    minDate.add(Calendar.YEAR, -2);
                    fromDatePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
                    Calendar maxDate = Calendar.getInstance();
                    fromDatePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
                    fromDatePickerDialog.show();
                }
                break;
        }
    }

    /**
     * Only emptiness after trimming is checked, so "   " fails. On failure it sets the error,
     * focuses the field, marks it and records the message for submitLoanRequest. On success it
     * turns the error off and restores the normal background.
     */
    private boolean validate(CustomTextInputLayout mTextInputLayout, EditText mEditText, String error) {
        if (mEditText.getText().toString().trim().isEmpty()) {
            mTextInputLayout.setError(error);
            requestFocus(mEditText, mEditText);
            mEditText.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.edittext_focused));
            validateTextInputLayout(mTextInputLayout, error);
            return false;
        } else {
            mTextInputLayout.setErrorEnabled(false);
            mEditText.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.edittext_normal));
        }
        return true;
    }

    /**
     * Forces the soft keyboard visible only when the view actually took focus.
     */
    private void requestFocus(View view, EditText editText) {
        if (view.requestFocus()) {
            this.getDockActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * JPEG at quality 40 keeps the upload small. Base64.DEFAULT wraps the encoded text with line
     * breaks.
     */
    private String bitmapToBase64String(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] imageBytes = baos.toByteArray();
        String base64image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return base64image;
    }

    /**
     * Compresses and encodes the bitmap off the main thread, then passes the result to
     * uploadImage. The loading indicator starts when execution begins. It is stopped in the
     * upload callbacks, or at once when encoding gives nothing.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {

        /**
         * Selects the attachment slot the result belongs to; only 1 is acted on further down.
         */
        int fileType;

        public HandleImageUploadTask(int fileType) {
            this.fileType = fileType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingStarted();
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            // Only the first bitmap passed to execute is encoded.
            Bitmap bitmap = bitmaps[0];
            String imageToBase64 = bitmapToBase64String(bitmap);
            return imageToBase64;
        }

        @Override
        protected void onPostExecute(String s) {
            // An empty encoding leaves nothing to upload, so the loading started in onPreExecute
            // is stopped here. Otherwise uploadImage stops it in its callbacks.
            if ("".equals(s)) {
                loadingFinished();
                resetImageData(fileType);
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            } else {
                // Bitmap uploads always use this fixed name, while pdfOpen passes the PDF file's
                // own name.
                uploadImage(fileType, s, "MarriageCertificate.png");
            }
        }
    }

    private void uploadImage(final int fileType, String imageBase64, String fileName) {
        WebServiceEmployee mWebServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        // The Base64 body comes either from bitmapToBase64String or from the raw PDF bytes.
        // fileType is final so the callbacks can capture it.
        mWebServiceEmployee.upoloadAttachment(new BeanUploadImage("99", "", imageBase64, fileName), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                loadingFinished();
                // The untyped body is turned back into JSON and read as UploadImageWebResponse.
                // This Gson round trip maps the generic result onto the typed bean.
                Gson gson = new Gson();
                UploadImageWebResponse uploadImageWebResponse = gson.fromJson(gson.toJson(o), UploadImageWebResponse.class);
                try {
                    // The error code is parsed as a double before it is truncated, so "0" and
                    // "0.0" both count as success. A null or non-numeric code throws and goes to
                    // the catch.
                    int errorCode = Double.valueOf(Double.parseDouble(uploadImageWebResponse.getErrorCode())).intValue();
                    if (errorCode == 0) {
                        if (uploadImageWebResponse.getData().getExecutionResult().equals(true)) {
                            // The returned path becomes the certificate value that applyLoan later
                            // sends.
                            setImageData(fileType, uploadImageWebResponse.getData().getUploadedPath());
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                // The reset runs only when the fragment is attached, because
                                // resetImageData loads the preview through the dock activity.
                                resetImageData(fileType);
                            }
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            resetImageData(fileType);
                        }
                    }
                } catch (Exception e) {
                    if (getDockActivity() != null && isAdded()) {
                        resetImageData(fileType);
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    // On failure only the preview image is reset. imageStringMarriageCertificate
                    // keeps its "" marker, so submitLoanRequest still treats the certificate as
                    // missing.
                    Glide.with(getDockActivity()).load(R.drawable.attach_icon).into(img_att_marriage_certificate);
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    private void loanEligibility() {

        // No network call is made here; the data comes from prefHelper.getLoanList. A null result
        // leaves the spinners unbuilt and submit disabled.
        loanEligibilityWebResponse = prefHelper.getLoanList();
        try {
            loadingFinished();
            if (loanEligibilityWebResponse != null) {
                // Parsed the same way as in uploadImage: "0" or "0.0" means the data can be used.
                int errorCode = Double.valueOf(Double.parseDouble(loanEligibilityWebResponse.getErrorCode())).intValue();
                if (errorCode == 0) {
                    // A non-empty data error is shown instead of building the form. The dialog
                    // can't be dismissed by touching outside it, and OK keeps submit disabled.
                    if (!TextUtils.isEmpty(loanEligibilityWebResponse.getData().getError())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String okString = getString(R.string.dialog_ok);
                        String title = getString(R.string.loan);
                        String message = loanEligibilityWebResponse.getData().getError();

                        builder.setTitle(title);
                        builder.setMessage(message);
                        builder.setPositiveButton(okString, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                changeStatusSubmit(false);
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    } else {

                        // The basic salary is shown as it arrives, without getFormattedAmount.
                        et_basic.setText(loanEligibilityWebResponse.getData().getBasicSalary());

                        // When the nationality is missing, isQatari keeps its false default, so
                        // only the car loan is offered.
                        if (loanEligibilityWebResponse.getData().getNationality() != "" && loanEligibilityWebResponse.getData().getNationality() != null) {
                            if ("Qatari".equalsIgnoreCase(loanEligibilityWebResponse.getData().getNationality())) {
                                isQatari = true;
                            } else {
                                isQatari = false;
                            }
                        }

                        // The spinners are built only after isQatari is known, because setLoanType
                        // reads it.
                        setLoanType();
                        setLoanUser();
                    }
                } else {

                    // A non-zero code shows the response's top-level message in the app language
                    // instead of the form.
                    String errorMessage = "";

                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        errorMessage = loanEligibilityWebResponse.getENErrorMessage();
                    } else {
                        errorMessage = loanEligibilityWebResponse.getARErrorMessage();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    String okString = getString(R.string.dialog_ok);
                    String title = getString(R.string.loan);
                    String message = errorMessage;

                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setPositiveButton(okString, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            changeStatusSubmit(false);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }
        } catch (Exception e) {
            // Any exception, such as missing data or an unparseable code, ends in the generic
            // snackbar with the form left empty.
            loadingFinished();
            if (getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        }
    }

    /**
     * Hides the keyboard and starts loading before the request, and both callbacks stop it. The
     * request goes through createNewService, while uploads use createEmployeeService.
     */
    private void applyLoan(String employeeId, String refundAmountMonthly, String refundPeriodMonths, String loanApplyAmount, String typeOfLoan, String typeOfUser, String marriageDate, String certificateImage) {
        getDockActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        loadingStarted();

        WebServiceEmployee mWebServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        mWebServiceEmployee.saveLoan(new BeanLoanSubmit(employeeId, refundAmountMonthly, refundPeriodMonths, loanApplyAmount, typeOfLoan, typeOfUser, marriageDate, certificateImage), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                loadingFinished();
                Gson gson = new Gson();
                LoanApplyWebResponse loanApplyWebResponse = gson.fromJson(gson.toJson(o), LoanApplyWebResponse.class);
                try {
                    // Both outcomes show the response's message in the app language and differ
                    // only in the OK label. The form stays filled either way.
                    int errorCode = Double.valueOf(Double.parseDouble(loanApplyWebResponse.getErrorCode())).intValue();
                    if (errorCode == 0) {

                        String errorMessage = "";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            errorMessage = loanApplyWebResponse.getENErrorMessage();
                        } else {
                            errorMessage = loanApplyWebResponse.getARErrorMessage();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String okString = getString(R.string.dialog_ok);
                        String title = getString(R.string.loan);
                        String message = errorMessage;

                        builder.setTitle(title);
                        builder.setMessage(message);
                        builder.setPositiveButton(okString, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    } else {
                        String errorMessage = "";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            errorMessage = loanApplyWebResponse.getENErrorMessage();
                        } else {
                            errorMessage = loanApplyWebResponse.getARErrorMessage();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String okString = getString(R.string.ok);
                        String title = getString(R.string.loan);
                        String message = errorMessage;

                        builder.setTitle(title);
                        builder.setMessage(message);
                        builder.setPositiveButton(okString, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // An unreadable response, for example one whose error code does not parse,
                    // shows the generic snackbar.
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Only visual: alpha does not block input. enableFields and changeStatusSubmit control what
     * can actually be used.
     */
    private void enableForm() {
        formLayout.setAlpha((float) 1);
        tv_btn_request.setAlpha((float) 1);
    }

    private void disableForm() {
        formLayout.setAlpha((float) 0.4);
        tv_btn_request.setAlpha((float) 0.7);

    }

    /**
     * The pattern "###.##" with US symbols gives at most two decimals, no grouping and no trailing
     * zeros. 500.0 becomes "500", 3333.3333 becomes "3333.33" and 1250.5 becomes "1250.5".
     */
    private String getFormattedAmount(float amount) {
        try {
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
            DecimalFormat decimalFormat = new DecimalFormat("###.##", symbols);
            return decimalFormat.format(amount);
        } catch (Exception e) {
            // The fallback always shows two decimals, using the default locale.
            return String.format("%.2f", amount);
        }
    }

    /**
     * Text that does not parse as a float is returned as given, so a blank amount stays blank
     * instead of becoming "0".
     */
    private String getFormattedAmount(String amount) {
        try {
            Float flAmount = Float.valueOf(Float.parseFloat(amount));
            return getFormattedAmount(flAmount);
        } catch (Exception e) {
            return amount;
        }
    }

    /**
     * The watched view decides which check runs after each edit. onViewCreated attaches watchers
     * only to the actual amount, the refund period and the monthly field.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.et_basic:
                    validate(input_basic, et_basic, "Please enter basic pay");
                    break;

                case R.id.et_loan_amount_actual:
                    try {
                        // setLoanAmount and setRePayment parse the text, so partial input such as
                        // "." throws. The catch stops a keystroke from crashing the app, and the
                        // fields keep their previous state.
                        setLoanAmount();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.et_loan_amount_entitled:
                    validate(input_amount_entitled, et_loan_amount_entitled, getString(R.string.error_enter_loan_amount));
                    break;

                case R.id.et_refund_period:
                    try {
                        setRePayment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

}
