/*
 * Runs the registration screen: the user enters a QID and a password twice, ticks the terms box,
 * and a create-user request goes to the customer web service. validateRequest checks the input in
 * a fixed order and stops at the first problem with its own snackbar, so only input that passes
 * every check reaches submitRegisterRequest. The server's error code and data flag decide which
 * dialog or screen follows and what registration status is stored in prefHelper. Tapping the terms
 * text opens a terms page in a LinkFragment, chosen by app language.
 */
package com.qa.kahramaa.kahramaa.Login.fragments;

import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Login.beans.BeanUsersCreate;
import com.qa.kahramaa.kahramaa.Login.beans.CreateUserWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Settings.fragments.LinkFragment;
import com.qa.kahramaa.kahramaa.UpdateProfile.fragments.MainUpdateProfileFragment;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class RegisterationFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {


    @InjectView(R.id.imgskip)
    ImageButton imgskip;
    @InjectView(R.id.et_qid)
    FormEditText et_qid;
    @InjectView(R.id.tv_btn_request)
    AnyTextView tv_btn_request;
    @InjectView(R.id.et_username)
    FormEditText et_username;
    @InjectView(R.id.et_password)
    FormEditText et_password;
    @InjectView(R.id.et_confirm_password)
    FormEditText et_confirm_password;
    @InjectView(R.id.checkBoxTerms)
    CheckBox checkBoxTerms;
    @InjectView(R.id.termsText)
    TextView termsText;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    /**
     * Mirrors the terms checkbox. It starts false and only onCheckedChanged changes it, so
     * registration stays blocked until the box is ticked.
     */
    Boolean terms=false;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout parameters are not resolved
        // against container.
        View view = inflater.inflate(R.layout.fragment_registeration, null);

        return view;
    }
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().hideTitleBar();
        getFooterBar().hideFooterBar();


        // Builds the terms line as HTML: the acceptKM text in bold white, then the acceptterms
        // text in bold blue. Html.fromHtml turns the tags into styled spans.
        String html = "<b><font color='#FFFFFF'>" + getResources().getString(R.string.acceptKM) + "</font></b> " +
                "<font color='#0953A4'><b>" + getResources().getString(R.string.acceptterms) + "</b></font> ";
        termsText.setText(Html.fromHtml(html), TextView.BufferType.SPANNABLE);



    }

    @Override
    protected void setListeners() {
        // All four listeners point at this fragment: clicks go to onClick and checkbox changes go
        // to onCheckedChanged.
        tv_btn_request.setOnClickListener(this);
        checkBoxTerms.setOnCheckedChangeListener(this);
        imgskip.setOnClickListener(this);
        termsText.setOnClickListener(this);


    }
    @Override
    public void onResume() {
        super.onResume();
        // Any exception from analytics logging is printed and does not stop the screen from
        // resuming.
        try {
            KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                    getString(R.string.register_screen), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
        }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgskip:
                getDockActivity().popFragment();
                break;
            case R.id.termsText:

                // Only the language "ar" (case-insensitive) opens the Arabic terms page. Every
                // other language value opens the English page.
                if(prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                    getDockActivity().addDockableFragment(LinkFragment.newInstance("http://app.example/terms/"));
                }else {getDockActivity().addDockableFragment(LinkFragment.newInstance("http://app.example/terms/en.html"));}
                break;


            case R.id.tv_btn_request:
                validateRequest();
                break;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // terms becomes a copy of the checkbox's current checked state, read from the button
        // itself.
        Boolean isChecked = compoundButton.isChecked();
        if (isChecked){
            terms=true;
        }else terms=false;

    }
    /**
     * Each check that fails shows its snackbar and stops, in this order: field validity (fillall),
     * QID length under 8 (error_qid_not_valid), password mismatch (passwordnotmatch), unticked
     * terms (terms). A QID of "1234567", which has 7 characters, is rejected before the passwords
     * are compared.
     */
    private void validateRequest(){

        if(validate()){
            if(et_qid.getText().toString().length() < 8) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.error_qid_not_valid),
                        Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if(validateData()) {
                if (terms) {

                        submitRegisterRequest();

                }else {
                    // All three message snackbars share this styling, black background and white
                    // text, set through the snackbar's view and its snackbar_text TextView.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.terms), Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    view.setBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.black));

                    TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                    textView.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));

                    snackbar.show();


                }
            }else {
                Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.passwordnotmatch), Snackbar.LENGTH_LONG);
                View view = snackbar.getView();
                view.setBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.black));

                TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));

                snackbar.show();

            }
        }else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            view.setBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.black));

            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));

            snackbar.show();
        }

    }
    /**
     * Uses &&, so a failing QID stops the password fields from being tested.
     */
    private boolean validate(){
        return et_qid.testValidity() && et_password.testValidity() && et_confirm_password.testValidity();
    }
      /**
       * Exact, case-sensitive comparison, so "Abc1" and "abc1" do not match.
       */
      private boolean validateData(){
          if (et_confirm_password.getText().toString().equals(et_password.getText().toString())) {
           return true;
           }else {
                      return false;
}
    }


    private void submitRegisterRequest(){
        loadingStarted();
        // Sends the QID, an empty second value, the confirm-password text (equal to the password
        // by now) and the app serial.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .usersCreateCustomer(new BeanUsersCreate(et_qid.getText().toString()
                        , ""
                        ,et_confirm_password.getText().toString(), prefHelper.getAppSerial()), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        // Logs create_user only while the fragment is attached, because it needs
                        // the activity and resources. It runs before the reply is inspected, so it
                        // fires for every server reply, error codes included.
                        if (getDockActivity() != null && isAdded()) {
                        KMAnalytics.getInstance().logEvent(getDockActivity(), RegisterationFragment.this.getClass().getSimpleName(), getResources().getString(R.string.create_user), 0);
                    }
                        loadingFinished();
                        Gson gson = new Gson();
                        // Retrofit hands over the body as an untyped Object, so it is serialized
                        // back to JSON and parsed into CreateUserWebResponse.
                        CreateUserWebResponse commonWebResponse = gson.fromJson(gson.toJson(o),
                                CreateUserWebResponse.class);
                        try {
                            // Code 7 is handled first: the stored registration status is cleared
                            // and the profile-update screen opens instead of a dialog.
                            if (commonWebResponse.getErrorCode() == 7) {
                                prefHelper.setRegisterationStatus(null);
                                getDockActivity().addDockableFragment(MainUpdateProfileFragment.newInstance());
                            }else {
                               // Code 0 splits on data. True stores status "ok" and shows a dialog
                               // whose OK opens ActivateFragment. False clears the status and
                               // shows a dialog that only closes.
                               if (commonWebResponse.getErrorCode() == 0) {
                                    if(commonWebResponse.getData()){
                                        prefHelper.setRegisterationStatus("ok");
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                        String positiveText = getString(R.string.dialog_ok);
                                        builder.setTitle(getString(R.string.register));
                                        // Any language other than "en" gets the Arabic message
                                        // from the response.
                                        builder.setMessage(!prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? commonWebResponse.getARErrorMessage() : commonWebResponse.getENErrorMessage());
                                        builder.setPositiveButton(positiveText,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                                      // Activation opens only after the user confirms the
                                                                      // success dialog, not as soon as the reply arrives.
                                                                      getDockActivity().addDockableFragment(new ActivateFragment());

                                                    }
                                                });

                                        AlertDialog dialog = builder.create();
                                        // An outside tap is ignored, so the dialog is closed
                                        // through its OK handler.
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                                                          }else if (!commonWebResponse.getData()){
                                        prefHelper.setRegisterationStatus(null);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                        String positiveText = getString(R.string.dialog_ok);
                                        builder.setTitle(getString(R.string.registeration));
                                        builder.setMessage(!prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? commonWebResponse.getARErrorMessage() : commonWebResponse.getENErrorMessage());
                                        builder.setPositiveButton(positiveText,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();

                                                    }
                                                });

                                        AlertDialog dialog = builder.create();
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();

                                    }
                               }else {
                                    // For codes other than 0 and 7, the status is cleared only
                                    // when OK is pressed, so it keeps its earlier value while the
                                    // dialog is open.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String positiveText = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.registeration));
                                    builder.setMessage(!prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? commonWebResponse.getARErrorMessage() : commonWebResponse.getENErrorMessage());
                                    builder.setPositiveButton(positiveText,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
prefHelper.setRegisterationStatus(null);
                                                }
                                            });

                                    AlertDialog dialog = builder.create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                   }
                            }
                        } catch (Exception e) {
                            // An exception while reading the reply or showing the result,
                            // including a body that parses to null, ends in the generic
                            // unsuccessful-request snackbar.
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout,getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {

                        loadingFinished();
                        // The reply can arrive after the fragment is detached, and the guard then
                        // skips resources and the snackbar.
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                });
    }




}
