/*
 * Lets the user review and edit a customer's email, mobile number and PO box, then asks the server
 * to start a one-time-code check before moving to UpdateProfileOTPFragment. newInstance stores the
 * customer record and QId in the arguments, and onViewCreated reads them back before setValues
 * fills the form. setValues keeps the request button disabled until a watched field changes. A
 * click runs validateFields, which copies the field text into shared string fields and calls
 * generateOTP. generateOTP sends the mobile number and QId, and passes the edited values on to the
 * OTP screen on success. updateCustomerInfo posts the whole record with the same edited values,
 * and returns to the previous screen once the user confirms the success dialog.
 */
package com.qa.kahramaa.kahramaa.UpdateProfile.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.UpdateProfile.beans.CustomerInfo;
import com.qa.kahramaa.kahramaa.UpdateProfile.beans.CustomerInfoUpdateWebResponse;
import com.qa.kahramaa.kahramaa.UpdateProfile.beans.CustomerUpdate;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Uses systemLanguage, prefHelper, the title and footer bars and the loading indicators inherited
 * from BaseFragment; clicks arrive through onClick once setListeners has registered this fragment.
 */
public class DetailUpdateProfileFragment extends BaseFragment {

    @InjectView(R.id.et_name)
    private AnyEditTextView et_name;
    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;
    @InjectView(R.id.et_mobile)
    private AnyEditTextView et_mobile;
    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;
    @InjectView(R.id.tv_btn_request)
    private TextView tv_btn_request;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Working copies of the form values: setValues seeds them from customerInfo, and
     * validateFields overwrites them with the current field text, so generateOTP and
     * updateCustomerInfo send whatever was read last.
     */
    private String name = "";
    private String email = "";
    private String mobile = "";
    private String pobox = "";
    /**
     * Set from the arguments in onViewCreated and sent with the code request; it stays empty until
     * then.
     */
    private String qId = "";
    private String elecNo = "";

    /**
     * May be null if the caller passed null; setValues then shows an error dialog instead of
     * filling the form, and updateCustomerInfo edits this same object in place.
     */
    private CustomerInfo customerInfo;

    /**
     * The keys "customerInfo" and "QId" must match the ones read in onViewCreated; both values go
     * in as Serializable so they are kept in the arguments bundle.
     */
    public static DetailUpdateProfileFragment newInstance(CustomerInfo customerInfo, String qId) {
        DetailUpdateProfileFragment profileUpdateDetailFragment = new DetailUpdateProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("customerInfo", customerInfo);
        bundle.putSerializable("QId", qId);
        profileUpdateDetailFragment.setArguments(bundle);
        return profileUpdateDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_profile_detail, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is assumed non-null, which holds when the fragment is built through
        // newInstance.
        customerInfo = (CustomerInfo) getArguments().getSerializable("customerInfo");
        qId = (String) getArguments().getSerializable("QId");
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.updateprofile));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        setValues();
    }

    private void setValues() {
        if(customerInfo != null) {
            // The displayed name follows the device language: the Arabic name when systemLanguage
            // is "ar" in any case, the English name otherwise. A null source keeps the empty
            // default.
            if (systemLanguage.equalsIgnoreCase("ar")) {
                if (customerInfo.getNameAr() != null)
                    name = customerInfo.getNameAr().trim();
            } else {
                if (customerInfo.getNameEn() != null)
                    name = customerInfo.getNameEn().trim();
            }
            if (customerInfo.getEmail() != null)
                email = customerInfo.getEmail().trim();
            if (customerInfo.getMobile() != null) {
                mobile = customerInfo.getMobile().trim();
                // Keeps only the last eight characters. For example, "+97455512345" (12 chars)
                // becomes "55512345", so a stored country prefix is dropped. Values of eight or
                // fewer chars are kept whole.
                if (mobile.length() > 8)
                    mobile = mobile.substring(mobile.length() - 8);
            }
            if (customerInfo.getPOBox() != null)
                pobox = customerInfo.getPOBox().trim();
            // The button starts dimmed and disabled so unchanged data cannot be submitted; the
            // watcher added below enables it.
            tv_btn_request.setAlpha(0.5f);
            tv_btn_request.setEnabled(false);
            et_name.setText(name);
            et_email.setText(email);
            et_mobile.setText(mobile);
            et_pobox.setText(pobox);
            // Watchers are attached after setText so filling the fields does not count as an edit.
            // The name field has no watcher, so changing only the name never enables the button.
            et_email.addTextChangedListener(textWatcher);
            et_mobile.addTextChangedListener(textWatcher);
            et_pobox.addTextChangedListener(textWatcher);
        } else {
            // Without customer data the form stays empty and the button stays disabled; the dialog
            // only dismisses itself, leaving the user on this screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String ok = getString(R.string.dialog_ok);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(getString(R.string.requestunsuccess));
            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();

            tv_btn_request.setAlpha(0.5f);
            tv_btn_request.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The event is logged only when a connected user with data is stored; the try/catch
            // keeps an analytics error from interrupting onResume.
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.detail_updated), prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any change in a watched field, even one that restores the original text, enables the button;
     * nothing disables it again.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            tv_btn_request.setAlpha(1f);
            tv_btn_request.setEnabled(true);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_request:
                validateFields();
                break;
        }
    }

    private boolean validate() {
        // The checks run left to right and stop at the first field that fails.
        return et_email.testValidity() && et_mobile.testValidity() && et_pobox.testValidity();
    }

    /*Validate fields and generate OTP*/
    private void validateFields() {
        // Field text is copied into the shared strings before any check, so a failed validation
        // still replaces the values seeded by setValues.
        name = et_name.getText().toString();
        email = et_email.getText().toString();
        mobile = et_mobile.getText().toString();
        pobox = et_pobox.getText().toString();
        if (!validate()) {
            if (getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
        } else if (!et_email.testValidity()) {
            if (getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
        } else if (!Pattern.compile("^((\\+974|00974|)(\\d{8}))$").matcher(mobile).matches()) {
            // Reached when the mobile text is not exactly eight digits with an optional "+974" or
            // "00974" prefix. For example, "55512345" and "+97455512345" pass, while "5551234"
            // (seven digits) or text with spaces fails.
            if (getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.error_phone_not_valid), Snackbar.LENGTH_LONG, null, null);
        } else {
            // The only path that leads to generateOTP, so the code request is sent only after
            // every check above has passed.
            generateOTP();
        }
    }


    /*Generate OTP*/
    private void generateOTP() {
        // Every callback path below calls loadingFinished first to clear this indicator.
        loadingStarted();
        // Only the mobile number and qId go to the server here; email and pobox are passed to the
        // OTP screen only if this request succeeds.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").validateCustomerInfo(new CustomerUpdate(mobile, qId), new Callback<Object>() {
            @Override
            public void success(Object responseObject, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // The untyped response is serialised back to JSON and parsed again to map it onto
                // CustomerInfoUpdateWebResponse.
                CustomerInfoUpdateWebResponse updateInfoResponse = gson.fromJson(gson.toJson(responseObject), CustomerInfoUpdateWebResponse.class);
                try {
                    if (updateInfoResponse != null) {
                        // The app moves on only when the error code is 0 and the data flag is
                        // true; any other result shows the server's message and stays on this
                        // screen.
                        if (updateInfoResponse.getErrorCode() == 0 && updateInfoResponse.getData()) {
                            getDockActivity().addDockableFragment(UpdateProfileOTPFragment.newInstance(customerInfo, email, mobile, pobox));
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ok = getString(R.string.ok);
                            // The Arabic message is the default, and the English one is used only
                            // when the app language from prefHelper is "en". This differs from
                            // setValues, which uses systemLanguage.
                            String message = updateInfoResponse.getARErrorMessage();
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                message = updateInfoResponse.getENErrorMessage();
                            builder.setTitle(getString(R.string.app_name));
                            builder.setMessage(message);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response ends in the same generic failure
                    // snackbar as a network failure.
                    loadingFinished();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                // The isAdded check avoids calling getString on a fragment that is no longer
                // attached, which would throw.
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Copies the edited email, mobile and PO box into the *New fields of customerInfo, clears both
     * names, and replaces null home address fields with "". It also stamps the app serial from
     * prefHelper, then posts the whole record. customerInfo must be non-null.
     */
    private void updateCustomerInfo() {
        loadingStarted();
        customerInfo.setNameEn(null);
        customerInfo.setNameAr(null);
        customerInfo.setEmailNew(email);
        customerInfo.setMobileNew(mobile);
        customerInfo.setPOBoxNew(pobox);
        if (customerInfo.getHomeAddress() == null)
            customerInfo.setHomeAddress("");
        if (customerInfo.getHomeAddressNew() == null)
            customerInfo.setHomeAddressNew("");
        customerInfo.setSerialNumber(prefHelper.getAppSerial());
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").updateCustInfo(customerInfo, new Callback<Object>() {
            @Override
            public void success(Object responseObject, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                CustomerInfoUpdateWebResponse updateResponse = gson.fromJson(gson.toJson(responseObject), CustomerInfoUpdateWebResponse.class);
                try {
                    if (updateResponse != null) {
                        // Error code 0 shows the server's message, and tapping OK closes this
                        // screen; any other code shows the message and stays.
                        if (updateResponse.getErrorCode() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ok = getString(R.string.dialog_ok);
                            String message = updateResponse.getENErrorMessage();
                            // Here the English message is the default, and the Arabic one is used
                            // when systemLanguage is "ar".
                            if (systemLanguage.equalsIgnoreCase("ar"))
                                message = updateResponse.getARErrorMessage();
                            builder.setTitle(getString(R.string.app_name));
                            builder.setMessage(message);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                    // popFragment runs only after the user confirms, returning to
                                    // the previous screen.
                                    getDockActivity().popFragment();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ok = getString(R.string.dialog_ok);
                            String message = updateResponse.getENErrorMessage();
                            if (systemLanguage.equalsIgnoreCase("ar"))
                                message = updateResponse.getARErrorMessage();
                            builder.setTitle(getString(R.string.app_name));
                            builder.setMessage(message);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }
                    } else {
                        // A null parsed response shows a failure snackbar styled inline with a
                        // black background and white text, instead of going through UIHelper.
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG);
                        View snackBarView = snackbar.getView();
                        snackBarView.setBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.black));
                        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                        snackbar.show();
                    }
                } catch (Exception e) {
                    loadingFinished();
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG);
                    View snackBarView = snackbar.getView();
                    snackBarView.setBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.black));
                    TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                    snackbar.show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG);
                View snackBarView = snackbar.getView();
                snackBarView.setBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.black));
                TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                snackbar.show();
            }
        });
    }


    @Override
    protected void setListeners() {
        // Without this registration the request button would not reach onClick.
        tv_btn_request.setOnClickListener(this);
    }


}
