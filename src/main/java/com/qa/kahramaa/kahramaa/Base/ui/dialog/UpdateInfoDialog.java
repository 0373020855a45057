/*
 * Asks the signed-in customer for a missing email address, a missing mobile number, or both, and
 * posts what they enter to the customer service. Two constructor flags pick the mode: a true flag
 * means that item is already known, so its field is hidden and only the other one is asked for.
 * Apply checks the visible input with the Android Patterns matchers and sends an empty string for
 * the item not asked. A server result with error code 0 and a true data value is passed to the
 * IMessage listener as "true"; any other answer shows the server's message in English or Arabic.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.BeanUpdateCustomerMobileEmail;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.UpdateMobileEmailWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class UpdateInfoDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Passed through the constructor rather than fragment arguments, so it is null after the
     * framework recreates the fragment, and onCreateView then closes the dialog.
     */
    private final DockActivity dockActivity;
    IMessage mListener;
    private AnyEditTextView email,phone;
    private ImageView skip;
    private AnyTextView tv_btn_apply,message,message4,messageToHide,message2;
    /**
     * True means that item is already on record: emailVisibility true hides the email field, and
     * mobileVisibility true hides the phone field.
     */
    private boolean mobileVisibility,emailVisibility;



    /**
     * The framework's no-argument path: both flags are false and the activity is null, so
     * onCreateView dismisses at once.
     */
    public UpdateInfoDialog() {
        this(null, false, false);
    }

    @SuppressLint("ValidFragment")
    public UpdateInfoDialog(DockActivity dockActivity,boolean emailVisibility,boolean mobileVisibility) {
        this.dockActivity = dockActivity;
        this.emailVisibility=emailVisibility;
        this.mobileVisibility=mobileVisibility;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Clearing the window background lets the layout's own background show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_update_info, null);
        tv_btn_apply = (AnyTextView) view.findViewById(R.id.tv_btn_apply);
        message=(AnyTextView)view.findViewById(R.id.message3);
        message4=(AnyTextView)view.findViewById(R.id.message3);
        messageToHide=(AnyTextView)view.findViewById(R.id.message4);
        message2=(AnyTextView)view.findViewById(R.id.message2);
        email=(AnyEditTextView)view.findViewById(R.id.email);
        phone=(AnyEditTextView)view.findViewById(R.id.phone);
        skip=(ImageView)view.findViewById(R.id.skip);
        skip.setOnClickListener(this);
        tv_btn_apply.setOnClickListener(this);
        // Neither item known: both fields are shown and the combined message is used. When both
        // flags are true, no branch matches, so the fields keep their layout visibility and
        // submitDetails sends nothing.
        if(!emailVisibility&&!mobileVisibility){
            phone.setVisibility(View.VISIBLE);
            email.setVisibility(View.VISIBLE);
            message2.setText(getString(R.string.update_message_together));

        }else if(emailVisibility&&!mobileVisibility){
            // Email already known: only the phone field is shown, with the mobile-only message.
            phone.setVisibility(View.VISIBLE);
            email.setVisibility(View.GONE);
            message2.setText(getString(R.string.update_message_mobile_));
        }else if(!emailVisibility&&mobileVisibility){
            // Mobile already known: only the email field is shown, with the email-only message.
            phone.setVisibility(View.GONE);
            email.setVisibility(View.VISIBLE);
            message2.setText(getString(R.string.update_message_email_));
        }


        dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en");
        return view;
    }
    @Override
    public void onResume() {
        // The fade animation is set on the window's attributes each time the dialog resumes,
        // before super.onResume runs.
        WindowManager.LayoutParams params =
                getDialog().getWindow().getAttributes();
        params.windowAnimations = R.style.dialog_animation_fade;
        getDialog().getWindow().setAttributes(params);

        try {
            // Logs a screen-view event only when a logged-in user with data is stored; exceptions
            // are printed and ignored so resuming continues.
            if(dockActivity.prefHelper.getConUser() != null && dockActivity.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.update_info), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip:
                dismiss();
                break;
                case R.id.tv_btn_apply:
                submitDetails();
                break;

        }
    }
    /**
     * The listener must be set before a successful submit, because the success path calls it
     * without a null check and an exception there ends in the failure toast.
     */
    public void setOnSubmitActionListener(IMessage listener){
        mListener=listener;
    }

    @Override
    public void onDetach() {
        // The activity theme is reset here and in onDismiss, so it is restored whichever of the
        // two runs.
        if(getActivity()!=null){
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(getActivity()!=null){
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }

    /**
     * Uses the platform's loose phone pattern; an empty string does not match, so a blank field is
     * rejected.
     */
    private boolean validateMobile(String number){
        return Patterns.PHONE.matcher(number).matches();
    }

    /**
     * Returns false for null; otherwise the whole string must match the platform email pattern, so
     * "" or "a@" is rejected.
     */
    public static final boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Validates only the fields the current mode shows, in the order email then mobile, so when
     * both are wrong only the email error appears.
     */
    private void submitDetails(){

        if (!emailVisibility&&!mobileVisibility) {
            if(isValidEmail(email.getText().toString())){
                if(validateMobile(phone.getText().toString())){
                    updateDetailsToServer(email.getText().toString(),phone.getText().toString());
                }else{
                    UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.error_mobile_empty));
                }
            }else {
                UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.error_email_address_not_valid));

            }

        }else if(emailVisibility&&!mobileVisibility){
            // Only the mobile number is asked for, so the email goes to the server as an empty
            // string.
            if(validateMobile(phone.getText().toString())){
                updateDetailsToServer("",phone.getText().toString());
            }else{
                UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.error_mobile_empty));
            }
        }else if(!emailVisibility&&mobileVisibility){
            // Only the email is asked for, so the mobile number goes to the server as an empty
            // string.
            if(isValidEmail(email.getText().toString())){
               updateDetailsToServer(email.getText().toString(),"");
            }else {
                UIHelper.showShortToastInCenter(dockActivity, getResources().getString(R.string.error_email_address_not_valid));
            }
        }
    }


    /**
     * Reads the customer number and QID from the stored logged-in user, so it must only run while
     * such a user exists.
     */
    private void updateDetailsToServer(String email,String number){

        dockActivity.onLoadingStarted();
        String customerNumber = String.valueOf(dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
        String customerQID = String.valueOf(dockActivity.prefHelper.getConUser().getData().getQID());
        // The update call is asynchronous; the loading indicator started above is hidden in both
        // callbacks.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").updateCustomerMobileEmail( new BeanUpdateCustomerMobileEmail(customerNumber,email,number,customerQID), new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(object);
                dockActivity.onLoadingFinished();
                try {
                    UpdateMobileEmailWebResponse updateMobileEmailResponse = gson.fromJson(json, UpdateMobileEmailWebResponse.class);
                    // The error code arrives as a string and may be written in decimal form, so it
                    // is parsed as a double and truncated: "0.0" gives 0 and "2" gives 2. A null
                    // or non-numeric code throws, which ends in the catch below.
                    int errorCode=Double.valueOf(Double.parseDouble(updateMobileEmailResponse.getErrorCode())).intValue();
                    if ( errorCode== 0) {
                        // Error code 0 with a false data value is treated like an error and shows
                        // the server's message.
                        if(updateMobileEmailResponse.getData()) {
                            // Only a true result reaches the listener; the dialog does not dismiss
                            // itself here.
                            mListener.messageReceived("true");
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity,R.style.CustomDialogTheme);
                            String positiveText = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.app_name));
                            // The EN message is shown when the app language is "en", ignoring
                            // case; any other language shows the AR message.
                            builder.setMessage(dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?updateMobileEmailResponse.getENErrorMessage():updateMobileEmailResponse.getARErrorMessage());

                            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }
                    } else {
                        // A non-zero error code shows the server's message in a modal alert that
                        // closes only through its OK button.
                        AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity,R.style.CustomDialogTheme);
                        String positiveText = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?updateMobileEmailResponse.getENErrorMessage():updateMobileEmailResponse.getARErrorMessage());

                        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }

                } catch (Exception e) {
                    // Any exception while parsing or handling the response, including one thrown
                    // by the listener, ends here with the generic failure toast; the loading
                    // indicator is already hidden.
                    UIHelper.showShortToastInCenter(dockActivity, dockActivity.getResources().getString(R.string.requestunsuccess));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP failure hides the loading indicator and shows the generic
                // failure toast. The dialog stays open, so the user can try again.
                dockActivity.onLoadingFinished();
                UIHelper.showShortToastInCenter(dockActivity, dockActivity.getResources().getString(R.string.requestunsuccess));
            }
        });
    }
}
