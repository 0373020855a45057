/*
 * Collects a one-time code and uses it to submit a customer's new email, mobile and PO box.
 * newInstance packs the customer record and the new values into the fragment arguments, and
 * onViewCreated reads them back into fields, so it must run before any submission. A tap on the
 * request button runs onClick, then validateFields and validate, and only a valid code reaches
 * updateCustomerInfo. That method fills in the shared customerInfo record and sends it. Its
 * callback shows the server's message in a dialog, which leads to HomeFragment on error code 0, or
 * shows a snackbar when there is no result, an exception or a failed request.
 */
package com.qa.kahramaa.kahramaa.UpdateProfile.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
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
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.UpdateProfile.beans.CustomerInfo;
import com.qa.kahramaa.kahramaa.UpdateProfile.beans.CustomerInfoUpdateWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class UpdateProfileOTPFragment extends BaseFragment implements View.OnFocusChangeListener {
    /**
     * Injected from the layout; its testValidity result alone decides whether a submission is
     * attempted.
     */
    @InjectView(R.id.otp_1)

    private AnyEditTextView otp_1;
    @InjectView(R.id.tv_btn_request)
    private TextView tv_btn_request;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    /**
     * Set from the arguments in onViewCreated and then changed in place by updateCustomerInfo
     * before it is sent, so a second submission reuses the values set by the first.
     */
    private CustomerInfo customerInfo;

    /**
     * email, mobile and pobox start empty and are replaced in onViewCreated with the values passed
     * to newInstance.
     */
    private String name = "", email = "", mobile = "", pobox = "";
    private String qId = "";
    private String elecNo = "";

    /**
     * The argument keys must match the ones read in onViewCreated. The strings are stored with
     * putSerializable, so they are read back with getSerializable and cast.
     */
    public static UpdateProfileOTPFragment newInstance(CustomerInfo customerInfo, String newEmail, String newMobile, String newPoBox) {

        UpdateProfileOTPFragment contactFragment = new UpdateProfileOTPFragment();
        Bundle args = new Bundle();
        args.putSerializable("customerInfo", customerInfo);
        args.putSerializable("newEmail", newEmail);
        args.putSerializable("newMobile", newMobile);
        args.putSerializable("newPoBox", newPoBox);
        contactFragment.setArguments(args);
        return contactFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_profile_otp, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Depends on the fragment having been built by newInstance; with no arguments bundle,
        // getArguments returns null and these reads throw.
        customerInfo = (CustomerInfo) getArguments().getSerializable("customerInfo");
        email = (String) getArguments().getSerializable("newEmail");
        mobile = (String) getArguments().getSerializable("newMobile");
        pobox = (String) getArguments().getSerializable("newPoBox");
        // Shows the title bar with the update-profile subheading and a back button, and hides the
        // footer, header image and settings button for this screen.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.updateprofile));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        setValues();
    }


    @Override
    protected void setListeners() {
        // Registers the fragment as the button's click handler; onClick dispatches only on this
        // id.
        tv_btn_request.setOnClickListener(this);

    }

    private void setValues() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_request:
                validateFields();
                break;
        }
    }

    /**
     * Checks only the single code field, so the result is exactly otp_1's validity.
     */
    private boolean validate() {
        // validate all the fields
        boolean validList = true;
        if (!otp_1.testValidity()) {
            validList = false;
        }
        return validList;
    }


    /**
     * A valid code is trimmed and submitted; otherwise the "fill all" snackbar is shown only while
     * the fragment is attached, because getString needs an attached context.
     */
    private void validateFields() {

        if (validate()) {

            String otp = otp_1.getText().toString().trim();
            // validate otp
            updateCustomerInfo(otp);


        } else {
            if (getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            }

        }

    }


    /**
     * Logs a screen event with the stored customer number when a user record with data exists. Any
     * exception is caught and printed, so analytics cannot break onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.updated_profile_otp), prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears both name fields, sets the new contact values, replaces null home addresses with
     * empty strings, and attaches the code and the app serial before sending. loadingStarted is
     * matched by loadingFinished on every callback path.
     */
    private void updateCustomerInfo(String otp) {
        loadingStarted();
        customerInfo.setNameEn(null);
        customerInfo.setNameAr(null);
        customerInfo.setEmailNew(email);
        customerInfo.setMobileNew(this.mobile);
        customerInfo.setPOBoxNew(pobox);
        if (customerInfo.getHomeAddress() == null) {
            customerInfo.setHomeAddress("");
        }
        if (customerInfo.getHomeAddressNew() == null) {
            customerInfo.setHomeAddressNew("");
        }
        customerInfo.setOtp(otp);
        customerInfo.setSerialNumber(prefHelper.getAppSerial());
        WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","").updateCustInfo(customerInfo, new Callback<Object>() {
            @Override
            public void success(Object responseObject, Response response) {
                loadingFinished();
                // The callback is typed Object, so the response is written back to JSON and parsed
                // again to map whatever the converter produced onto CustomerInfoUpdateWebResponse.
                Gson gson = new Gson();
                String jsonStr = gson.toJson(responseObject);
                CustomerInfoUpdateWebResponse result = gson.fromJson(jsonStr, CustomerInfoUpdateWebResponse.class);
                try {

                    if (result != null) {
                        // Error code 0 means success. Either way, the message is the English one
                        // when the app language equals "en" in any case, and the Arabic one
                        // otherwise.
                        if (result.getErrorCode() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ok = getString(R.string.ok);
                            String message = null;
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                message = result.getENErrorMessage();
                            else
                                message = result.getARErrorMessage();
                            builder.setTitle(getResources().getString(R.string.updateprofile));
                            builder.setMessage(message);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Only the success dialog's OK button moves on, adding
                                    // HomeFragment to the dock.
                                    getDockActivity().addDockableFragment(HomeFragment.newInstance());
                                }

                            });
                            AlertDialog alertdialog = builder.create();
                            // Tapping outside cannot dismiss the dialog, so the user has to press
                            // OK, which on success is the only path that leads to HomeFragment.
                            alertdialog.setCanceledOnTouchOutside(false);
                            alertdialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ok = getString(R.string.ok);
                            String message = null;
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                message = result.getENErrorMessage();
                            else
                                message = result.getARErrorMessage();
                            builder.setTitle(getResources().getString(R.string.updateprofile));
                            builder.setMessage(message);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }

                            });
                            AlertDialog alertdialog = builder.create();
                            alertdialog.setCanceledOnTouchOutside(false);
                            alertdialog.show();
                        }
                    } else {
                        // A null parse result, for example when the body serialises to JSON null,
                        // gets the generic failure snackbar instead of a dialog.
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while building the dialog falls back to the generic failure
                    // snackbar; loadingFinished runs again here after the call at the top of
                    // success.
                    loadingFinished();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Handles network and HTTP errors reported by Retrofit with the same attached-only
                // snackbar used for other failures.
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }


    /**
     * Focus changes have no effect on this screen.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }


    /**
     * Keeps the view it was built for; all three callbacks are empty, so attaching it changes no
     * text handling. Its private constructor lets only the enclosing fragment create it.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }


}
