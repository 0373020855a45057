/*
 * Runs the forgotten-password screen: the user enters a QID plus either an email or a phone
 * number, chosen with an email/SMS tab group, and a reset request goes to the customer web
 * service. The tab listener keeps passType and the visible input field in step. passType decides
 * which fields validateRequest checks and which reset type is sent. submitForgetPasswordRequest
 * converts the untyped reply into ForgetPasswordWebResponse and answers with a dialog that closes
 * the screen on success, or a snackbar on any other outcome.
 */
package com.qa.kahramaa.kahramaa.Login.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTab;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTabGroup;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Login.beans.BeanRegistrationForgetPassword;
import com.qa.kahramaa.kahramaa.Login.beans.ForgetPasswordWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class ForgotPasswordFragment extends BaseFragment {


    @InjectView(R.id.imgskip)
    ImageButton imgskip;
    @InjectView(R.id.et_qid)
    AnyEditTextView et_qid;
    @InjectView(R.id.et_email)
    AnyEditTextView et_email;
    @InjectView(R.id.et_phone)
    AnyEditTextView et_phone;
    public static String OBJECT = "object";
    public static String EMP = "emp";
    @InjectView(R.id.tv_btn_request)
    AnyTextView tv_btn_request;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.reset_types)
    private CustomTabGroup reset_types;

    /**
     * Current reset channel, "Email" or "SMS". It starts as "Email", only the tab listener changes
     * it, and it is sent to the server as the reset type, so its exact spelling travels in the
     * request.
     */
    private String passType = "Email";

    /**
     * Stores param in the arguments bundle under OBJECT, which the framework keeps when it
     * recreates the fragment, unlike constructor parameters.
     */
    public static ForgotPasswordFragment newInstance(String param) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putString(OBJECT, param);
        fragment.setArguments(args);
        return fragment;
    }

    public ForgotPasswordFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout parameters are not resolved
        // against container.
        View view = inflater.inflate(R.layout.fragment_forget_password, null);

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().hideTitleBar();
        getFooterBar().hideFooterBar();
        // The equalsIgnoreCase checks skip work when the active tab is picked again. Tapping SMS
        // while passType is "SMS" changes nothing; tapping it while passType is "Email" sets "SMS"
        // and swaps the email field for the phone field.
        reset_types.setOnSegmentedGroupListener(new CustomTabGroup.OnSegmentedGroupListener() {
            @Override
            public void onSegmentedTabSelected(CustomTab checkedTab, int checkedId) {
                if(checkedId == R.id.tab_email){
                    if(!passType.equalsIgnoreCase("email")){
                        passType = "Email";
                        toggleInputFields(false);
                    }
                }else if(checkedId == R.id.tab_sms){
                    if(!passType.equalsIgnoreCase("sms")){
                        passType = "SMS";
                        toggleInputFields(true);

                    }
                }
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Any exception from analytics logging is printed and does not stop the screen from
        // resuming.
        try {
            KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.cus_forgot), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
        imgskip.setOnClickListener(this);

    }

    /**
     * Shows exactly one of the two contact fields: phone for SMS, email otherwise. The QID field
     * stays visible in both modes.
     */
    private void toggleInputFields(boolean isSms){
        if(isSms){
            et_email.setVisibility(View.GONE);
            et_phone.setVisibility(View.VISIBLE);
        }else{
            et_email.setVisibility(View.VISIBLE);
            et_phone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgskip:
                getDockActivity().popFragment();
                break;



            case R.id.tv_btn_request:
                validateRequest(passType);
                break;

        }
    }

    /**
     * Both validators use &&, so when the QID field fails its check the second field is not tested
     * at all.
     */
    private boolean validatePhone(){
        return et_qid.testValidity() && et_phone.testValidity();
    }

    private boolean validateEmail(){
        return et_qid.testValidity() && et_email.testValidity();
    }


    /**
     * The parameter shadows the field with the same value. Any value other than "Email"
     * (case-insensitive) is treated as SMS. The unused channel is sent as an empty string, so
     * Email mode sends (email text, "").
     */
    private void validateRequest(String passType){
        if(passType.equalsIgnoreCase("Email")){
            if(validateEmail()){
                submitForgetPasswordRequest(et_email.getText().toString(), "");
            }
        }else{
            if(validatePhone()){
                submitForgetPasswordRequest("", et_phone.getText().toString());
            }
        }
    }

    private void submitForgetPasswordRequest(String email, String phone){
        // Both callbacks end the loading state before doing anything else, so it is cleared on a
        // good reply, an error code and a network failure alike.
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .forgetPassword(new BeanRegistrationForgetPassword(et_qid.getText().toString()
                        , email
                        , phone, passType, prefHelper.getAppSerial()), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        Gson gson = new Gson();
                        // Retrofit hands over the body as an untyped Object, so it is serialized
                        // back to JSON and parsed into the typed response class.
                        ForgetPasswordWebResponse commonWebResponse = gson.fromJson(gson.toJson(o),
                                ForgetPasswordWebResponse.class);
                        try {
                            // Only error code 0 with data true shows the dialog. Code 0 with data
                            // false and any non-zero code both show the server's message in a
                            // snackbar.
                            if(commonWebResponse.getErrorCode()==0){
                               if(commonWebResponse.getData()){
                                   AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                   String positiveText = getString(R.string.dialog_ok);
                                   builder.setTitle(getString(R.string.forgotpassword));
                                   // Any language other than "en" gets the Arabic message, so a
                                   // language of "fr" still selects getARErrorMessage.
                                   builder.setMessage(!prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? commonWebResponse.getARErrorMessage() : commonWebResponse.getENErrorMessage());
                                   builder.setPositiveButton(positiveText,
                                           new DialogInterface.OnClickListener() {
                                               public void onClick(DialogInterface dialog, int which) {
                                                   dialog.dismiss();
                                                   getDockActivity().popFragment();
                                               }
                                           });

                                   AlertDialog dialog = builder.create();
                                   // An outside tap is ignored, so closing the dialog goes through
                                   // the OK handler that also pops the fragment.
                                   dialog.setCanceledOnTouchOutside(false);
                                   dialog.show();


                               }else {
                                   // The reply can arrive after the fragment is detached, and the
                                   // guard skips resources and the snackbar in that case.
                                   if (getDockActivity() != null && isAdded()) {
                                       String s="";
                                       if (!prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                       { s=commonWebResponse.getARErrorMessage();}
                                       else {s= commonWebResponse.getENErrorMessage();}
                                       UIHelper.showSnackBar(coordinatorLayout, s, Snackbar.LENGTH_LONG, null, null);
                                   }
                               }
                            }else {
                                if (getDockActivity() != null && isAdded()) {
                                    String s="";
                                    if (!prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                    { s=commonWebResponse.getARErrorMessage();}
                                    else {s= commonWebResponse.getENErrorMessage();}
                                    UIHelper.showSnackBar(coordinatorLayout, s, Snackbar.LENGTH_LONG, null, null);
                                }

                            }
                        } catch (Exception e) {
                            // An exception while reading the reply or showing the result ends in
                            // the generic unsuccessful-request snackbar. This includes a body that
                            // parses to null, which makes getErrorCode throw.
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                });
    }





}
