/*
 * Lets a signed-in user change their password. Three fields are checked locally, then a
 * change-password request is sent with the stored username, the old and new passwords and the app
 * serial. The reply arrives as an untyped object, which is turned back into JSON with Gson and
 * parsed as UpdateInfoWebResponse. On success the stored credential is replaced and the fields
 * cleared. A rejected request shows the server's message in a dialog, picked by app language,
 * while a transport or parse failure shows a generic snackbar.
 */
package com.qa.kahramaa.kahramaa.CustomerProfile.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.BeanChangePassword;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.UpdateInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserCredential;
import com.qa.kahramaa.kahramaa.Login.fragments.AES;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class PasswordUpdate extends BaseFragment {
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.et_title_old_password)
    private AnyEditTextView et_title_old_password;
    @InjectView(R.id.et_title_new_password)
    private AnyEditTextView et_title_new_password;
    @InjectView(R.id.et_title_confirm)
    private AnyEditTextView et_title_confirm;
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;




    /**
     * Takes no arguments; the username comes from prefHelper and the passwords from the fields.
     */
    public static PasswordUpdate newInstance() {
        PasswordUpdate myFragment = new PasswordUpdate();
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_update, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
    }



    @Override
    public void onResume() {
        super.onResume();

        // Analytics errors are caught and printed so they cannot break resuming the screen. The
        // event is skipped when no user or user data is stored.
        try {
            String eventName = "";
            if(null != prefHelper.getConUser()
                    && prefHelper.getConUser().getData() != null){
                eventName = getString(R.string.pass_update);
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), eventName, prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void setListeners() {

        // Only the submit button gets a listener, and onClick routes its id to validateRequest.
        tv_btn_request.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_btn_request:
                validateRequest();
                break;

            default:
                break;
        }

    }
    /**
     * Called only after a successful change, so a failed attempt keeps what the user typed.
     */
    private void resetFields() {
        et_title_old_password.getText().clear();
        et_title_new_password.getText().clear();
        et_title_confirm.getText().clear();

    }

    private boolean validate() {

        // && short-circuits: once one field fails testValidity, the fields after it are not tested
        // at all.
        return((et_title_old_password.testValidity() ) && (et_title_new_password.testValidity() ) && (et_title_confirm.testValidity() ));


    }

    private void validateRequest() {
        boolean valid = validate();


        // Runs even when validate already failed, so the mismatch snackbar can appear together
        // with field errors. The comparison uses untrimmed text while the submitted value is
        // trimmed: "abc" and "abc " count as different here, although both would be sent as "abc".
        if (!et_title_new_password.getText().toString().equals(et_title_confirm.getText().toString())) {
            // The snackbar needs a live activity, so nothing is shown once the fragment is
            // detached.
            if (getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.passwordnotmatch), Snackbar.LENGTH_LONG, null, null);
            valid = false;
        }

        if (valid) {
             // The stored credential's username is what fills the customerNumber parameter.
             submitRequest(prefHelper.getConUserCredential().getUsername().trim(), et_title_old_password.getText().toString().trim(), et_title_new_password.getText().toString().trim());
        }

    }
    /**
     * The new password is also what gets stored as the credential after success.
     */
    private void submitRequest(final String customerNumber, final String oldpassword, final String newPassword) {
        // Paired with loadingFinished at the start of both callbacks, so the progress indicator
        // stops even when parsing below throws.
        loadingStarted();
        // The callback is typed as Object, so the body is not bound to a response class and is
        // converted in success.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").changePassword(new BeanChangePassword(customerNumber, oldpassword, newPassword, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                // Round trip: the untyped object Gson produced is written back to JSON, so it can
                // be read again as UpdateInfoWebResponse.
                String jsonFromJavaObject = gson.toJson(o);
                loadingFinished();
                try {
                    UpdateInfoWebResponse webResponse = gson.fromJson(jsonFromJavaObject, UpdateInfoWebResponse.class);
                    // Only error code 0 with data true counts as a change. Error code 0 with data
                    // false, or any other code, shows the server's message instead.
                    if (webResponse.getErrorCode() == 0) {
                        if (webResponse.getData()) {
                            String payLoadData = "";
                            try {
                                // Parallel lists: key i pairs with value i, so UserName goes with
                                // customerNumber and Password with newPassword. If building the
                                // payload throws, the exception is only printed.
                                ArrayList<String> strings = new ArrayList<>(Arrays.asList("UserName", "Password"));
                                ArrayList<String> credentials = new ArrayList<>(Arrays.asList(customerNumber, newPassword));
                                payLoadData = AES.getPayloadString(strings, credentials, getDockActivity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Runs before the attachment check, so the credential is updated even
                            // if the user has left the screen by the time the reply arrives.
                            prefHelper.putConUserCredential(new ConUserCredential(customerNumber, payLoadData));

                            resetFields();
                            if (getDockActivity() != null && isAdded()) {
                                String alert = getResources().getString(R.string.requestsuccessfull);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String okBtn = getString(R.string.dialog_ok);

                                builder.setTitle(getString(R.string.profile));
                                builder.setMessage(alert);
                                builder.setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                                AlertDialog dialog = builder.create();
                                // Closes only through its button or back, not by a tap outside.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                String data = "";
                                // The English message is chosen only when the app language is
                                // "en", compared ignoring case; every other language gets the
                                // Arabic field.
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    data = webResponse.getENErrorMessage();
                                } else {
                                    data = webResponse.getARErrorMessage();
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String okBtn = getString(R.string.dialog_ok);
                                builder.setTitle(getString(R.string.profile));
                                builder.setMessage(data);
                                builder.setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        }
                    } else {
                        // A non-zero error code shows the server's message the same way as a false
                        // data flag.
                        if (getDockActivity() != null && isAdded()) {
                            String data = "";
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                data = webResponse.getENErrorMessage();
                            } else {
                                data = webResponse.getARErrorMessage();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String okBtn = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.profile));
                            builder.setMessage(data);
                            builder.setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                } catch (Exception ex) {

                    // Catches any exception from parsing, storing or building dialogs and shows
                    // the generic failure snackbar.
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }


            }

            @Override
            public void failure(RetrofitError error) {
                // Network or HTTP failures land here. The loading indicator is stopped first so
                // the screen never stays blocked.
                loadingFinished();

                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            }
        });

    }
}
