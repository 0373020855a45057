/*
 * Collects a six-digit one-time code across six single-character fields and submits it, with a
 * customer's new email, mobile and PO box, to the customer update service. The customer record and
 * the new values arrive as fragment arguments built by newInstance and are read back in
 * onViewCreated. A text watcher per field, together with the fragment's own focus listener, moves
 * focus forward as each digit is typed and back as digits are removed, and swaps the field
 * backgrounds; the last field enables the request button. Pressing that button validates all six
 * fields, joins their trimmed text into one code, writes the values into the CustomerInfo and
 * posts it. The result is then reported in a dialog or a snackbar.
 */
package com.qa.kahramaa.kahramaa.UpdateProfile.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.UpdateProfile.beans.CustomerInfo;
import com.qa.kahramaa.kahramaa.UpdateProfile.beans.CustomerInfoUpdateWebResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * The fragment is the focus listener for all six digit fields, so one onFocusChange serves them
 * all; clicks reach onClick through the registration in setListeners.
 */
public class UpdateProfileOTPFragment1 extends BaseFragment implements View.OnFocusChangeListener {

    /**
     * email, mobile and pobox are overwritten from the arguments in onViewCreated, so the
     * empty-string defaults only hold until then.
     */
    private String name = "", email = "", mobile = "", pobox = "", qId = "", elecNo = "";
    /**
     * Customer record taken from the arguments; updateCustomerInfo changes this object in place
     * before sending it, so a second submit carries the values written by the first plus the new
     * OTP.
     */
    private CustomerInfo customerInfo;

    @InjectView(R.id.tv_btn_request)
    private TextView tv_btn_request;

    @InjectView(R.id.otp_1)
    private AnyEditTextView otp_1;

    @InjectView(R.id.otp_2)
    private AnyEditTextView otp_2;

    @InjectView(R.id.otp_3)
    private AnyEditTextView otp_3;

    @InjectView(R.id.otp_4)
    private AnyEditTextView otp_4;

    @InjectView(R.id.otp_5)
    private AnyEditTextView otp_5;

    @InjectView(R.id.otp_6)
    private AnyEditTextView otp_6;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;


    /**
     * The keys written here must match the ones onViewCreated reads, including the mixed-case
     * "newPoBox", so renaming a key means changing both places. The three strings go in through
     * putSerializable and come back out through getSerializable with a String cast.
     */
    public static UpdateProfileOTPFragment1 newInstance(CustomerInfo customerInfo, String newEmail, String newMobile, String newPOBox) {
        UpdateProfileOTPFragment1 updateProfileOTPFragment = new UpdateProfileOTPFragment1();
        Bundle args = new Bundle();
        args.putSerializable("customerInfo", customerInfo);
        args.putSerializable("newEmail", newEmail);
        args.putSerializable("newMobile", newMobile);
        args.putSerializable("newPoBox", newPOBox);
        updateProfileOTPFragment.setArguments(args);
        return updateProfileOTPFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout parameters are applied to the root;
        // the framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_update_profile_otp1,
                null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments is only non-null when the fragment was built through newInstance; any other
        // construction path fails here with a NullPointerException.
        customerInfo = (CustomerInfo) getArguments().getSerializable("customerInfo");
        email = (String) getArguments().getSerializable("newEmail");
        mobile = (String) getArguments().getSerializable("newMobile");
        pobox = (String) getArguments().getSerializable("newPoBox");

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.updateprofile));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Runs after super.onViewCreated, by which point the @InjectView fields are expected to be
        // populated, since setValues touches every digit field.
        setValues();
    }

    private void setValues() {
        // Each field gets its own watcher instance, so the watcher can tell from its stored view
        // which field changed.
        otp_1.addTextChangedListener(new GenericTextWatcher(otp_1));
        otp_2.addTextChangedListener(new GenericTextWatcher(otp_2));
        otp_3.addTextChangedListener(new GenericTextWatcher(otp_3));
        otp_4.addTextChangedListener(new GenericTextWatcher(otp_4));
        otp_5.addTextChangedListener(new GenericTextWatcher(otp_5));
        otp_6.addTextChangedListener(new GenericTextWatcher(otp_6));

        // onFocusChange dispatches on the view id to update only the field that gained or lost
        // focus.
        otp_1.setOnFocusChangeListener(this);
        otp_2.setOnFocusChangeListener(this);
        otp_3.setOnFocusChangeListener(this);
        otp_4.setOnFocusChangeListener(this);
        otp_5.setOnFocusChangeListener(this);
        otp_6.setOnFocusChangeListener(this);

        // the request button stays disabled until the last digit is entered
        tv_btn_request.setAlpha(0.5f);
        tv_btn_request.setEnabled(false);

        // Only the third field gets a key listener. Pressing delete in an already empty field
        // changes no text, so the watcher's onTextChanged never fires there, and this listener
        // moves focus back to otp_2 instead. Returning false leaves the key event unconsumed, so
        // normal delete handling still runs.
        otp_3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && otp_3.getText().toString().length() == 0) {
                    otp_2.requestFocus();
                }
                return false;
            }
        });
    }

    @Override
    protected void setListeners() {
        // Only the request button is wired to onClick; the digit fields are driven solely by their
        // watchers and the focus listener.
        tv_btn_request.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the request button falls through to default and is ignored.
        switch (v.getId()) {
            case R.id.tv_btn_request:
                validateFields();
                break;
            default:
                break;
        }
    }

    /**
     * The && chain runs left to right and stops at the first field whose testValidity returns
     * false, so once one field fails, the fields after it are not tested.
     */
    private boolean validate() {
        return otp_1.testValidity() && otp_2.testValidity() && otp_3.testValidity()
                && otp_4.testValidity() && otp_5.testValidity() && otp_6.testValidity();
    }


    private void validateFields() {

        if(validate()){
            // The code is the six trimmed field texts joined in order; for digits 4, 0, 7, 1, 9, 2
            // the string sent is "407192".
            updateCustomerInfo(otp_1.getText().toString().trim() + otp_2.getText().toString().trim()
                    + otp_3.getText().toString().trim() + otp_4.getText().toString().trim()
                    + otp_5.getText().toString().trim() + otp_6.getText().toString().trim());
        }else {
            // Reached when any field fails validation; no request is made.
            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall),
                    Snackbar.LENGTH_LONG, null, null);
        }
    }

    private void updateCustomerInfo(String otp) {

        // The loading indicator started here is ended in both the success and the failure
        // callbacks.
        loadingStarted();

        // Both names are set to null in the outgoing record, while the three new values from the
        // arguments are copied into their new-value fields.
        customerInfo.setNameEn(null);
        customerInfo.setNameAr(null);
        customerInfo.setEmailNew(email);
        customerInfo.setMobileNew(mobile);
        customerInfo.setPOBoxNew(pobox);

        // A null home address becomes an empty string; an existing value, even an empty one, is
        // kept as is.
        if(customerInfo.getHomeAddress() == null)
            customerInfo.setHomeAddress("");

        if(customerInfo.getHomeAddressNew() == null)
            customerInfo.setHomeAddressNew("");

        customerInfo.setOtp(otp);
        // The app serial comes from the preference helper of the base fragment and is sent along
        // with the OTP.
        customerInfo.setSerialNumber(prefHelper.getAppSerial());

        // The Retrofit call is asynchronous. A response body is handled in success, and transport
        // or server errors are handled in failure.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .updateCustInfo(customerInfo, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // The body arrives as a generic Object, so it is serialized back to JSON and
                // parsed again to get a typed response. A null body becomes the JSON "null", which
                // parses to null and falls to the snackbar branch below.
                CustomerInfoUpdateWebResponse webResponse =
                        gson.fromJson(gson.toJson(o), CustomerInfoUpdateWebResponse.class);
                // Any exception while reading the response or building and showing a dialog is
                // caught and reported with the generic failure snackbar.
                try {
                    if (webResponse != null) {

                        // An error code of 0 means success, and the dialog's OK button then also
                        // opens the home fragment. Any other code shows the same kind of dialog,
                        // whose button only dismisses it.
                        if (webResponse.getErrorCode() == 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String okLabel = getString(R.string.ok);
                            String message = "";
                            // The server message is chosen by app language: "en" in any letter
                            // case uses the English text and every other value uses the Arabic
                            // text. The same message fields carry the success text.
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                message = webResponse.getENErrorMessage();
                            } else {
                                message = webResponse.getARErrorMessage();
                            }

                            builder.setTitle(getResources().getString(
                                    R.string.updateprofile));
                            builder.setMessage(message);
                            builder.setPositiveButton(okLabel,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                            DockActivity activity = getDockActivity();
                                            // Navigation to the home fragment happens only from
                                            // this button, so the user stays on the OTP screen
                                            // until OK is pressed.
                                            activity.addDockableFragment(HomeFragment.newInstance());
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            // Touching outside the dialog does not dismiss it.
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();

                        }
                            else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String okLabel = getString(R.string.ok);
                                String message = "";
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    message = webResponse.getENErrorMessage();
                                } else {
                                    message = webResponse.getARErrorMessage();
                                }

                                builder.setTitle(getResources().getString(
                                        R.string.updateprofile));
                                builder.setMessage(message);
                                builder.setPositiveButton(okLabel,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();

                            }


                        }else{

                        // A null parsed response lands here.
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess),
                                Snackbar.LENGTH_LONG, null, null);
                    }
                }catch(Exception e){
                    loadingFinished();
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess),
                            Snackbar.LENGTH_LONG, null, null);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Network or server errors end loading and show the same generic message as a null
                // response.
                loadingFinished();
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess),
                        Snackbar.LENGTH_LONG, null, null);
            }
        });
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus always shows the active background. Losing focus reverts to the inactive
        // one only when the field is empty, so filled fields keep the active look.
        switch (v.getId()) {
            case R.id.otp_1:
                if (hasFocus) {
                    otp_1.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_active_field));
                }
                if (hasFocus == false) {
                    if(otp_1.getText().toString().length() == 0){
                        otp_1.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_inactive_field));
                    }
                }
                break;
            case R.id.otp_2:
                if (hasFocus) {
                    otp_2.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_active_field));
                }
                if (hasFocus == false) {
                    if(otp_2.getText().toString().length() == 0){
                        otp_2.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_inactive_field));
                    }
                }
                break;
            case R.id.otp_3:
                if (hasFocus) {
                    otp_3.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_active_field));
                }
                if (hasFocus == false) {
                    if(otp_3.getText().toString().length() == 0){
                        otp_3.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_inactive_field));
                    }
                }
                break;
            case R.id.otp_4:
                if (hasFocus) {
                    otp_4.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_active_field));
                }
                if (hasFocus == false) {
                    if(otp_4.getText().toString().length() == 0){
                        otp_4.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_inactive_field));
                    }
                }
                break;
            case R.id.otp_5:
                if (hasFocus) {
                    otp_5.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_active_field));
                }
                if (hasFocus == false) {
                    if(otp_5.getText().toString().length() == 0){
                        otp_5.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_inactive_field));
                    }
                }
                break;
            case R.id.otp_6:
                if (hasFocus) {
                    otp_6.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_active_field));
                }
                if (hasFocus == false) {
                    if(otp_6.getText().toString().length() == 0){
                        otp_6.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_inactive_field));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * One watcher serves each field, and its stored view decides which neighbour gains focus.
     * onTextChanged handles moving back, and afterTextChanged, which runs after it for the same
     * edit, handles moving forward and setting backgrounds.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        /**
         * Private, but still callable from the enclosing fragment, which creates the six instances
         * in setValues.
         */
        private GenericTextWatcher(View view) {
            this.view = view;
        }

        // moves focus back to the previous field when a digit is removed
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // count is the number of characters inserted by this edit, so 0 marks a pure deletion;
            // for example, clearing the digit in otp_4 gives count 0 and focus moves to otp_3.
            switch (view.getId()) {
                case R.id.otp_1:
                    // The first field has no predecessor. When it is cleared and otp_6 holds a
                    // digit, focus jumps to otp_6 instead.
                    if (count == 0 && (otp_6.getText().toString().length() != 0))
                        otp_6.requestFocus();
                    break;
                case R.id.otp_2:
                    if (count == 0) otp_1.requestFocus();
                    break;
                case R.id.otp_3:
                    if (count == 0) otp_2.requestFocus();
                    break;
                case R.id.otp_4:
                    if (count == 0) otp_3.requestFocus();
                    break;
                case R.id.otp_5:
                    if (count == 0) otp_4.requestFocus();
                    break;
                case R.id.otp_6:
                    if (count == 0) otp_5.requestFocus();
                    break;
                default:
                    break;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {

            // text is the whole field content after the edit, not just the inserted part.
            String text = s.toString();

            switch (view.getId()) {

                case R.id.otp_1:
                    // Exactly one character marks the field as filled and moves focus to the next
                    // field. Any other length, including zero, sets the inactive background and
                    // leaves focus where it is.
                    if (text.length() == 1) {
                        otp_1.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_active_field));
                        otp_2.requestFocus();
                    } else {
                        otp_1.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_inactive_field));
                    }
                    break;
                case R.id.otp_2:
                    if (text.length() == 1) {
                        otp_2.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_active_field));
                        otp_3.requestFocus();
                    } else {
                        otp_2.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_inactive_field));
                    }
                    break;
                case R.id.otp_3:
                    if (text.length() == 1) {
                        otp_3.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_active_field));
                        otp_4.requestFocus();
                    } else {
                        otp_3.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_inactive_field));
                    }
                    break;
                case R.id.otp_4:
                    if (text.length() == 1) {
                        otp_4.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_active_field));
                        otp_5.requestFocus();
                    } else {
                        otp_4.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_inactive_field));
                    }
                    break;
                case R.id.otp_5:
                    if (text.length() == 1) {
                        otp_5.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_active_field));
                        otp_6.requestFocus();
                    } else {
                        otp_5.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_inactive_field));
                    }
                    break;
                case R.id.otp_6:
                    if (text.length() == 1) {
                        otp_6.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_active_field));
                        // The last field has no successor, so focus goes to the request button,
                        // which is made fully opaque and enabled at the same time.
                        tv_btn_request.requestFocus();
                        tv_btn_request.setAlpha(1f);
                        tv_btn_request.setEnabled(true);
                    } else {
                        otp_6.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.otp_inactive_field));
                    }
                    break;
            }
        }
    }

}
