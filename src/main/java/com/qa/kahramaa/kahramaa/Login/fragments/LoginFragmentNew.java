/*
 * Runs the sign-in screen for two kinds of user, chosen by the string passed to newInstance: the
 * EMP value gives the employee form, and anything else gives the customer form. onViewCreated
 * reads that type, restyles the views for it, resolves the language and wires the press-to-reveal
 * password icon; after that, onClick and onCheckedChanged react to the user. A customer sign-in
 * goes validateUser, resetCustomerData, then loginCustomer, whose reply either opens the OTP
 * screen or shows the server's message; getCustomerInfo, updateCustomerLogin and
 * setCustomerWelcomeScreen carry a customer from fetched details to the customer home screen. An
 * employee sign-in goes loginEmployeeService, getEmployeeInfo, then updateEmployeeLogin,
 * setEmployeeWelcomeScreen and createShortCut. The methods share state through the type, lang and
 * payload fields and through prefHelper, where later steps read back what earlier steps stored.
 */
package com.qa.kahramaa.kahramaa.Login.fragments;

import android.content.DialogInterface;
import android.content.pm.ShortcutInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.OSHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.ShortcutHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Customer.beans.ApplicationFlag;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanAppCusConfigUpdate;
import com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanAppEmpConfigUpdate;
import com.qa.kahramaa.kahramaa.Employee.fragments.EmployeeFragmentNew;
import com.qa.kahramaa.kahramaa.Employee.fragments.EmployeeQatariFragmentNew;
import com.qa.kahramaa.kahramaa.Login.beans.BeanConsumerUserLoginAES;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmpDirInfo;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmployeeUserLoginAES;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserCredential;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.ConValidateWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpUserCredential;
import com.qa.kahramaa.kahramaa.Login.beans.LoginWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Implements OnCheckedChangeListener so the save-selection switch can report to onCheckedChanged.
 * onClick handles the five tappable views that setListeners registers with this fragment.
 */
public class LoginFragmentNew extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Stores param1 under the OBJECT key, and onViewCreated reads it back into type. Passing EMP
     * (in any case) selects employee mode, and any other string selects customer mode. A null
     * leaves type null, and the first equalsIgnoreCase call on it in setUser then throws.
     */
    public static LoginFragmentNew newInstance(String param1) {
        LoginFragmentNew fragment = new LoginFragmentNew();
        Bundle args = new Bundle();
        args.putString(OBJECT, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Text flags "true" or "false" that onCheckedChanged writes and copies into prefHelper.
     * saveBoolEmp starts null and saveBoolCon starts empty until the switch is first toggled.
     */
    private String saveBoolEmp;
    private String saveBoolCon = "";
    /**
     * Bundle key for the user type. It is public, static and not final, so any code can change it
     * for every instance.
     */
    public static String OBJECT = "object";
    public static String EMP = "emp";
    @InjectView(R.id.imgskip)
    ImageButton imgskip;

    @InjectView(R.id.scrollView)
    private ScrollView scrollView;

    @InjectView(R.id.tv_btn_signup)
    AnyTextView tv_btn_signup;

    @InjectView(R.id.tv_btn_signin)
    AnyTextView tv_btn_signin;
    /**
     * Holds the AD short name for employees. In customer mode, setUser turns it into a numeric QID
     * field of at most 15 characters.
     */
    @InjectView(R.id.et_username_signup)
    AnyEditTextView et_username_signup;


    /**
     * Password field. Depending on lang, its left (index 0) or right (index 2) compound drawable
     * serves as the reveal icon.
     */
    @InjectView(R.id.et_password_signup)
    AnyEditTextView et_password_signup;

    /**
     * Registration prompt, shown only in customer mode.
     */
    @InjectView(R.id.tv_reg)
    AnyTextView tv_reg;


    /**
     * Opens password recovery. setUser changes its label to the reset text for employees and the
     * forgot-password text for customers.
     */
    @InjectView(R.id.tv_forgot_pass)
    AnyTextView tv_forgot_pass;

    /**
     * Link to the activation screen. It is visible only in customer mode and only while the stored
     * registration status is "ok".
     */
    @InjectView(R.id.ativate)
    AnyTextView ativate;
    /**
     * When switched on, stores the current username and payload; switching off clears the stored
     * credential.
     */
    @InjectView(R.id.save_selection_toggle)
    private SwitchCompat save_selection_toggle;
    /**
     * Anchor for every snackbar this screen shows.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    /**
     * Created only on API 25 (N_MR1) and above, where launcher shortcuts exist. createShortCut
     * checks the same version, so the helper is only used where it has been created.
     */
    private ShortcutHelper mHelper;

    /**
     * User type taken from the arguments and compared with EMP throughout, so it must be set
     * before any click or toggle handling runs.
     */
    private String type;

    /**
     * Dispatches clicks from the views registered in setListeners; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgskip:
                getDockActivity().popFragment();
                break;
            case R.id.tv_btn_signin:
                validateUser();
                break;

            case R.id.tv_forgot_pass:
                // Employees get the employee reset screen with a fixed address. Customers get the
                // generic forgot-password screen, which is passed the type.
                if (type.equalsIgnoreCase(EMP)) {
                    getDockActivity().addDockableFragment(EmployeeForgotPasswordFragment.newInstance("https://reset.example/"));
                } else {
                    getDockActivity().addDockableFragment(com.qa.kahramaa.kahramaa.Login.fragments.ForgotPasswordFragment.newInstance(type));
                }
                break;

            case R.id.tv_btn_signup:
                // Registration is gated by a flag cached in prefHelper. When the flag is off,
                // showDisabledDialog says the service is unavailable instead of opening the form.
                if (prefHelper.getCustomerEmployeeFlag().getData().getEnableReg()) {
                    getDockActivity().addDockableFragment(new RegisterationFragment());
                } else {
                    showDisabledDialog();
                }
                break;
            case R.id.ativate:
                getDockActivity().addDockableFragment(new ActivateFragment());
                break;

        }
    }

    /**
     * Because && short-circuits, the password's testValidity runs only when the username passes,
     * so a failing username means the password field is not checked at all.
     */
    private boolean validate() {
        return et_username_signup.testValidity() && et_password_signup.testValidity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout_ attributes are not resolved
        // against container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_login_new, null);
        return view;
    }

    /**
     * Applies the per-type look. Employee mode uses purple, hides registration and sign-up, and
     * shows a reset label. Customer mode uses blue, shows registration and sign-up and possibly
     * activation, and narrows the username to a QID.
     */
    private void setUser() {
        if (type.equalsIgnoreCase(EMP)) {
            UIHelper.darkenStatusBar(getDockActivity(), R.color.employee_purple_text_color);
            tv_forgot_pass.setVisibility(View.VISIBLE);
            tv_forgot_pass.setText(getString(R.string.reset_password));
            tv_reg.setVisibility(View.GONE);
            tv_btn_signup.setVisibility(View.GONE);
            tv_btn_signin.setTextColor(getResources().getColor(R.color.employee_purple_text_color));
            scrollView.setBackgroundColor(getResources().getColor(R.color.employee_purple_text_color));
        } else {
            //blue
            UIHelper.darkenStatusBar(getDockActivity(), R.color.sky_blue);
            tv_forgot_pass.setVisibility(View.VISIBLE);
            tv_forgot_pass.setText(getString(R.string.forgotpass));
            tv_reg.setVisibility(View.VISIBLE);
            tv_btn_signup.setVisibility(View.VISIBLE);
            et_username_signup.setHint(getString(R.string.hint_qid));
            // Numeric keyboard plus a 15-character cap. With the 8-character minimum in
            // validateUser, a customer QID must be 8 to 15 digits long: 11 digits passes, while 7
            // is refused.
            et_username_signup.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_username_signup.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            tv_btn_signin.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            scrollView.setBackgroundColor(getResources().getColor(R.color.backgound_blue_color));


            // Null-checked before equalsIgnoreCase. The "ok" status is written by loginCustomer
            // when the server answers with error code 2.
            if (prefHelper.getRegisterationStatus() != null && prefHelper.getRegisterationStatus().equalsIgnoreCase("ok")) {
                ativate.setVisibility(View.VISIBLE);
            } else ativate.setVisibility(View.GONE);
        }

    }

    /**
     * Holds "en" or "ar", set by setLanguage. It decides which side of the password field holds
     * the reveal icon, and it is the language sent in updateEmployeeLogin.
     */
    private String lang = "";

    /**
     * With no saved language, derives one from the device and persists it: a display language of
     * "English" gives "en", and any other gives "ar" (a French device, for example, ends up with
     * "ar"). With a saved value, "en" in any case stays "en" and anything else maps to "ar".
     */
    private void setLanguage() {
        if (prefHelper.getApplicationLanguage().isEmpty()) {
            // Local variable that shadows the field; only the this.lang assignments below change
            // the field.
            String lang = Locale.getDefault().getDisplayLanguage();
            if (lang.equalsIgnoreCase("English")) {
                prefHelper.setApplicationLanguage("en");
                this.lang = "en";
            } else {
                prefHelper.setApplicationLanguage("ar");
                this.lang = "ar";
            }

        } else {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                this.lang = "en";
            } else {
                this.lang = "ar";
            }

        }
    }

    /**
     * Reacts only to the save-selection switch. Both branches store what the fields contain at the
     * moment of the toggle, so text typed afterwards is not saved from here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.save_selection_toggle:
                if (isChecked) {
                    if (type.equalsIgnoreCase(EMP)) {
                        saveBoolEmp = "true";
                        prefHelper.setEmpLoginSaveState(saveBoolEmp);

                        // Uses the same key names as loginEmployeeService, so the stored payload
                        // is built the same way as the one sent to the server.
                        prefHelper.putEmpUserCredential(new EmpUserCredential(et_username_signup.getText().toString().trim(), getCredentialPayload("ADShortName", "password")));

                    } else {
                        saveBoolCon = "true";
                        prefHelper.setConLoginSaveState(saveBoolCon);

                        // Customer credentials also go through putEmpUserCredential, using the QID
                        // and Password keys that loginCustomer uses.
                        prefHelper.putEmpUserCredential(new EmpUserCredential(et_username_signup.getText().toString().trim(), getCredentialPayload("QID", "Password")));
                    }

                } else if (!isChecked) {
                    if (type.equalsIgnoreCase(EMP)) {
                        saveBoolEmp = "false";
                        prefHelper.setEmpLoginSaveState(saveBoolEmp);

                        // A null credential clears what was stored; the customer branch below does
                        // the same.
                        prefHelper.putEmpUserCredential(null);

                    } else {
                        saveBoolCon = "false";
                        prefHelper.setConLoginSaveState(saveBoolCon);

                        prefHelper.putEmpUserCredential(null);
                    }
                }
                break;
        }
    }

    /**
     * Pairs the two key names with the trimmed username and password as parallel lists for
     * AES.getPayloadString. Any exception is printed and turned into an empty string, so the
     * caller stores an empty payload instead of failing.
     */
    private String getCredentialPayload(String userKey, String passwordKey) {
        try {
            return AES.getPayloadString(new ArrayList<>(Arrays.asList(userKey, passwordKey)),
                    new ArrayList<>(Arrays.asList(et_username_signup.getText().toString().trim(), et_password_signup.getText().toString().trim())), getDockActivity());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is non-null only when the fragment was made through newInstance or
        // otherwise given a Bundle. type must be read before setUser, which branches on it.
        type = getArguments().getString(OBJECT);
        setUser();
        // Must run before the touch listener below can fire, since the listener reads lang to pick
        // the icon side.
        setLanguage();
        getTitleBar().hideTitleBar();
        getFooterBar().hideFooterBar();
        // ShortcutManager exists only from API 25, so the helper is created only there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
            mHelper = new ShortcutHelper(this.getDockActivity());
        }

        // The switch listener is attached here rather than in setListeners. onCheckedChanged fires
        // only on later changes, not for the switch's initial state.
        save_selection_toggle.setOnCheckedChangeListener(this);
        // Pressing the eye drawable (right in English, left otherwise) shows the password until released
        et_password_signup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Captured before the input type changes, so the cursor can be put back after
                // setInputType moves it.
                int cursorPos = et_password_signup.getSelectionStart();
                if (lang.equalsIgnoreCase("en")) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Hit test for the right-hand icon: a press counts when its x reaches the
                        // field's right edge minus the icon width. For example, a right edge of
                        // 1000 and an icon 60 wide gives x from 940. Consuming ACTION_DOWN keeps
                        // the press for the reveal.
                        if (event.getRawX() >= (et_password_signup.getRight() - et_password_signup.getCompoundDrawables()[2].getBounds().width())) {
                            et_password_signup.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            et_password_signup.setSelection(cursorPos);
                            return true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (et_password_signup.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                            et_password_signup.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            et_password_signup.setSelection(cursorPos);
                            return true;

                        }
                    }
                } else {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // For Arabic the icon is the left drawable: a press counts when x is at
                        // most the left edge plus the icon width. For example, a left edge of 0
                        // and an icon 60 wide gives x up to 60.
                        if (event.getRawX() <= (et_password_signup.getLeft() + et_password_signup.getCompoundDrawables()[0].getBounds().width())) {
                            et_password_signup.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            et_password_signup.setSelection(cursorPos);
                            return true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (et_password_signup.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                            et_password_signup.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            et_password_signup.setSelection(cursorPos);
                            return true;

                        }
                    }
                }

                // Returning false lets the EditText handle all other touches itself, such as
                // focus, cursor placement and typing.
                return false;
            }
        });
    }

    /**
     * Logs a screen view each time the screen returns to the foreground. Exceptions from the
     * analytics call are only printed, so they cannot break onResume.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.login), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every cached piece of customer data and installs a fresh ApplicationFlag before a new
     * customer sign-in, so later screens never show the previous account's data.
     */
    private void resetCustomerData() {
        prefHelper.putConUser(null);
        prefHelper.putElecNoList(null);
        prefHelper.putConAreaList(null);
        prefHelper.putWaterNoList(null);
        prefHelper.putUserProperties(null);
        prefHelper.putFollowUpInfoList(null);
        prefHelper.putMoveOutEleList(null);
        prefHelper.putMoveOutPinList(null);
        prefHelper.putMoveOutZoneList(null);
        prefHelper.putMoveOutAllElcList(null);
        prefHelper.putCustomerBankList(null);
        prefHelper.putServiceTrackingWebResponse(null);
        prefHelper.putServiceConnectionWebResponse(null);
        prefHelper.putCustomerUser(null);

        ApplicationFlag applicationFlag = new ApplicationFlag();
        prefHelper.putCustomerEmployeeFlag(applicationFlag);
    }

    /**
     * Last payload built by a login method; the success callbacks read it later to store
     * credentials. If building it throws, the previous value (initially empty) is sent.
     */
    String payload = "";
    String jsonBody = "";

    /**
     * Starts the customer sign-in. This request only checks the QID and password; a positive
     * answer continues on the OTP screen.
     */
    private void loginCustomer() {
        loadingStarted();
        // The cached user is cleared before the request, so a failed attempt cannot leave an
        // earlier user in place.
        prefHelper.putConUser(null);
        final WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        try {
            payload = AES.getPayloadString(new ArrayList<>(Arrays.asList("QID", "Password")),
                    new ArrayList<>(Arrays.asList(et_username_signup.getText().toString().trim(), et_password_signup.getText().toString().trim())), getDockActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        webServiceConsumer.validateCustomer(new BeanConsumerUserLoginAES(payload, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                // The reply can arrive after the fragment has left its activity, where
                // getResources() would throw, so the snackbar is shown only while attached.
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                }
            }

            @Override
            public void success(Object resp, Response response) {
                // The untyped reply is turned back into JSON and parsed into
                // ConValidateWebResponse. A null reply parses to null, and the resulting
                // NullPointerException lands in the catch below.
                Gson gson = new Gson();
                String json = gson.toJson(resp);

                ConValidateWebResponse conValidateWebResponse = gson.fromJson(json, ConValidateWebResponse.class);
                try {
                    // String.valueOf turns a missing value into "null", so a reply without these
                    // fields falls through to the generic error branch instead of throwing.
                    String Data = String.valueOf(conValidateWebResponse.getData());
                    String errorCode = String.valueOf(conValidateWebResponse.getErrorCode());
                    // Stored before errorCode is examined, so it is written even for a refused
                    // sign-in.
                    prefHelper.putCustomerId(Data);
                    // Code "0" with a Data value other than "0" opens the OTP screen and saves the
                    // untrimmed username with the payload, while Data "0" shows the server's
                    // message. Code "2" marks registration as pending activation, and any other
                    // code shows the message.
                    if (errorCode.equalsIgnoreCase("0")) {


                        if (!Data.equalsIgnoreCase("0")) {
                            getDockActivity().addDockableFragment(EditOTP.newInstance());
                            prefHelper.putConUserCredential(new ConUserCredential(et_username_signup.getText().toString(), payload));
                            prefHelper.putQIDDialogDisplayed(true);
                        } else {
                            loadingFinished();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                            String posiButtonTitle = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.app_name));
                            // "en" picks the English server message; any other saved language gets
                            // the Arabic one.
                            builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? conValidateWebResponse.getENErrorMessage() : conValidateWebResponse.getARErrorMessage());
                            builder.setPositiveButton(posiButtonTitle, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            // Tapping outside does not close the dialog; only the OK button, which
                            // just dismisses it, or the back key does.
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    } else if (errorCode.equalsIgnoreCase("2")) {
                        loadingFinished();
                        // Because the status is set to "ok" here, the check below always makes the
                        // activation link visible on this path.
                        prefHelper.setRegisterationStatus("ok");
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                        String posiButtonTitle = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? conValidateWebResponse.getENErrorMessage() : conValidateWebResponse.getARErrorMessage());
                        builder.setPositiveButton(posiButtonTitle, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();


                        if (prefHelper.getRegisterationStatus()
                                != null && prefHelper.getRegisterationStatus().equalsIgnoreCase("ok")) {
                            ativate.setVisibility(View.VISIBLE);
                        } else ativate.setVisibility(View.GONE);


                    } else {
                        loadingFinished();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                        String posiButtonTitle = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? conValidateWebResponse.getENErrorMessage() : conValidateWebResponse.getARErrorMessage());
                        builder.setPositiveButton(posiButtonTitle, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();

                    }
                } catch (Exception e) {
                    loadingFinished();

                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }
        });
    }

    /**
     * Fetches a customer's details by customer number. On success it caches them, adds the bills
     * shortcut and moves on to updateCustomerLogin.
     */
    private void getCustomerInfo(String strCusNum) {

        final WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.getCustomerInformation(strCusNum, new Callback<Object>() {
            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void success(Object resp, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(resp);

                ConUserInfoWebResponse userInfoWebResponse = gson.fromJson(json, ConUserInfoWebResponse.class);
                try {
                    // The error code is parsed as a double and truncated, so "0" and "0.0" both
                    // count as success. A non-numeric or null code throws and is handled by the
                    // catch.
                    if (Double.valueOf(Double.parseDouble(userInfoWebResponse.getErrorCode())).intValue() == 0) {
                        if (userInfoWebResponse.getData() != null) {


                            // createShortCut(1) relies on the helper created in onViewCreated on
                            // API 25 and above.
                            createShortCut(1);
                            prefHelper.putConUser(userInfoWebResponse);
                            // The connection and tracking responses are cleared so data cached for
                            // another user is not reused.
                            prefHelper.putServiceConnectionWebResponse(null);
                            prefHelper.putServiceTrackingWebResponse(null);
                            if (getDockActivity() != null) {
                                UIHelper.hideSoftKeyboard(getDockActivity(), et_password_signup);
                                UIHelper.hideSoftKeyboard(getDockActivity(), et_username_signup);
                                // Reads the user back from prefHelper to confirm the stored copy
                                // holds data before loading stops and the config update starts.
                                if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                    loadingFinished();
                                    updateCustomerLogin(prefHelper.getConUser());
                                }
                            }
                        } else {
                            // The snackbar follows systemLanguage while the dialog follows the
                            // saved application language. Both appear, possibly in different
                            // languages.
                            if (systemLanguage.equalsIgnoreCase("ar")) {
                                UIHelper.showSnackBar(coordinatorLayout, userInfoWebResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, userInfoWebResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                            String posiButtonTitle = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.app_name));
                            builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? userInfoWebResponse.getENErrorMessage() : userInfoWebResponse.getARErrorMessage());
                            builder.setPositiveButton(posiButtonTitle, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    } else {
                        if (systemLanguage.equalsIgnoreCase("ar")) {
                            UIHelper.showSnackBar(coordinatorLayout, userInfoWebResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                        } else {
                            UIHelper.showSnackBar(coordinatorLayout, userInfoWebResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                        String posiButtonTitle = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? userInfoWebResponse.getENErrorMessage() : userInfoWebResponse.getARErrorMessage());
                        builder.setPositiveButton(posiButtonTitle, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }


                } catch (Exception e) {
                    loadingFinished();

                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }
        });
    }

    /**
     * Reports this device's setup for the signed-in customer, then moves to the customer home
     * screen.
     */
    private void updateCustomerLogin(ConUserInfoWebResponse conUserInfoWebResponse) {
        // "Not found" stays when OSHelper returns null or throws.
        String strVersionName = "Not found";
        String strDeviceName = "Not found";
        try {
            if (OSHelper.getVersionName() != null) {
                strVersionName = OSHelper.getVersionName();
            }
            if (OSHelper.getDeviceName() != null) {
                strDeviceName = OSHelper.getDeviceName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        // Built from the app serial, QID, customer number as text, push token, saved language, app
        // version, OS version name and device name.
        BeanAppCusConfigUpdate beanAppCusConfigUpdate = new BeanAppCusConfigUpdate(prefHelper.getAppSerial(), conUserInfoWebResponse.getData().getQID(), String.valueOf(conUserInfoWebResponse.getData().getCustomerNumber()), prefHelper.getFcmToken(), prefHelper.getApplicationLanguage(), prefHelper.getAppVersion(), strVersionName, strDeviceName);
        // Both outcomes end in setCustomerWelcomeScreen(2, false), so the result of this update
        // never blocks reaching the home screen.
        webServiceConsumer.appCusConfigUpdate(beanAppCusConfigUpdate, new Callback<Object>() {
            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                setCustomerWelcomeScreen(2, false);
            }

            @Override
            public void success(Object resp, Response response) {


                loadingFinished();


                try {

                    setCustomerWelcomeScreen(2, false);
                } catch (Exception e) {

                    setCustomerWelcomeScreen(2, false);

                }
            }
        });
    }

    /**
     * Screen 1 pops only this fragment, and screen 2 pops the back stack down to entry 0; each
     * branch then adds a CustomerFragment for the cached user. Neither recreateCustomerForm nor
     * the first-run flag changes which fragment is added, and any other screen value does nothing.
     */
    private void setCustomerWelcomeScreen(int screen, boolean recreateCustomerForm) {

        if (screen == 1) {
            if (recreateCustomerForm) {
                getDockActivity().popFragment();
                if (prefHelper.getFirstCusRun()) {
                    getDockActivity().addDockableFragment(CustomerFragment.newInstance(prefHelper.getConUser()));
                } else {
                    getDockActivity().addDockableFragment(CustomerFragment.newInstance(prefHelper.getConUser()));
                }
            } else {
                getDockActivity().popFragment();
                getDockActivity().addDockableFragment(CustomerFragment.newInstance(prefHelper.getConUser()));
            }

        } else if (screen == 2) {
            if (recreateCustomerForm) {
                getDockActivity().popBackStackTillEntry(0);
                if (prefHelper.getFirstCusRun()) {
                    getDockActivity().addDockableFragment(CustomerFragment.newInstance(prefHelper.getConUser()));
                } else {
                    getDockActivity().addDockableFragment(CustomerFragment.newInstance(prefHelper.getConUser()));
                }
            } else {
                getDockActivity().popBackStackTillEntry(0);
                getDockActivity().addDockableFragment(CustomerFragment.newInstance(prefHelper.getConUser()));
            }
        }
    }


    /**
     * Chooses the employee home screen from the first record of the cached employee user:
     * nationality "QATARI" in any case gives EmployeeQatariFragmentNew, and anything else gives
     * EmployeeFragmentNew. The cached user must hold at least one record, which getEmployeeInfo
     * ensures before calling.
     */
    private void setEmployeeWelcomeScreen(int screen, boolean recreateEmployeeForm) {
        // Screen 1 with recreate pops this fragment first, and screen 1 without recreate pushes on
        // top of it. Screen 2 pops down to entry 0 either way, and any other value does nothing.
        if (screen == 1) {
            if (recreateEmployeeForm) {
                getDockActivity().popFragment();
                if (!(prefHelper.getEmpUser().getData().get(0).getEMPLOYEENATIONALITY()).equalsIgnoreCase("QATARI")) {
                    if (prefHelper.getFirstEmpRun()) {
                        getDockActivity().addDockableFragment(EmployeeFragmentNew.newInstance(prefHelper.getEmpUser()));
                    } else {
                        getDockActivity().addDockableFragment(EmployeeFragmentNew.newInstance(prefHelper.getEmpUser()));
                    }
                } else {
                    if (prefHelper.getFirstEmpRun()) {
                        getDockActivity().addDockableFragment(EmployeeQatariFragmentNew.newInstance(prefHelper.getEmpUser()));
                    } else {
                        getDockActivity().addDockableFragment(EmployeeQatariFragmentNew.newInstance(prefHelper.getEmpUser()));
                    }
                }
            } else {
                if (!(prefHelper.getEmpUser().getData().get(0).getEMPLOYEENATIONALITY()).equalsIgnoreCase("QATARI")) {
                    getDockActivity().addDockableFragment(EmployeeFragmentNew.newInstance(prefHelper.getEmpUser()));
                } else {
                    getDockActivity().addDockableFragment(EmployeeQatariFragmentNew.newInstance(prefHelper.getEmpUser()));
                }
            }

        } else if (screen == 2) {
            if (recreateEmployeeForm) {
                getDockActivity().popBackStackTillEntry(0);
                if (!(prefHelper.getEmpUser().getData().get(0).getEMPLOYEENATIONALITY()).equalsIgnoreCase("QATARI")) {
                    if (prefHelper.getFirstEmpRun()) {
                        getDockActivity().addDockableFragment(EmployeeFragmentNew.newInstance(prefHelper.getEmpUser()));
                    } else {
                        getDockActivity().addDockableFragment(EmployeeFragmentNew.newInstance(prefHelper.getEmpUser()));
                    }
                } else {
                    if (prefHelper.getFirstEmpRun()) {
                        getDockActivity().addDockableFragment(EmployeeQatariFragmentNew.newInstance(prefHelper.getEmpUser()));
                    } else {
                        getDockActivity().addDockableFragment(EmployeeQatariFragmentNew.newInstance(prefHelper.getEmpUser()));
                    }
                }
            } else {
                getDockActivity().popBackStackTillEntry(0);
                if (!(prefHelper.getEmpUser().getData().get(0).getEMPLOYEENATIONALITY()).equalsIgnoreCase("QATARI")) {
                    getDockActivity().addDockableFragment(EmployeeFragmentNew.newInstance(prefHelper.getEmpUser()));
                } else {
                    getDockActivity().addDockableFragment(EmployeeQatariFragmentNew.newInstance(prefHelper.getEmpUser()));
                }
            }
        }
    }

    /**
     * Employees need only valid fields. Customers also need a username of at least 8 characters:
     * "1234567" (7 characters) only shows the invalid-QID snackbar, while a valid one clears
     * cached customer data and starts loginCustomer.
     */
    private void validateUser() {
        if (type.equalsIgnoreCase(EMP)) {

            if (validate()) {
                loginEmployeeService();
            }
        } else {
            if (validate()) {
                if (et_username_signup.getText().toString().length() < 8) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.error_qid_not_valid), Snackbar.LENGTH_LONG, null, null);

                } else {
                    resetCustomerData();
                    loginCustomer();
                }
            }
        }
    }

    /**
     * Starts the employee sign-in; a numeric employee id in the reply leads on to getEmployeeInfo.
     */
    private void loginEmployeeService() {
        loadingStarted();

        final WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        try {
            payload = AES.getPayloadString(new ArrayList<>(Arrays.asList("ADShortName", "password")),
                    new ArrayList<>(Arrays.asList(et_username_signup.getText().toString().trim(), et_password_signup.getText().toString().trim())), getDockActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent to the validateEmployee_V4 endpoint with the payload and the app serial.
        webServiceConsumer.validateEmployee_V4(new BeanEmployeeUserLoginAES(payload, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void failure(RetrofitError error) {

                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void success(Object resp, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(resp);
                LoginWebResponse loginWebResponse = gson.fromJson(json, LoginWebResponse.class);
                try {
                    // Code 0 with a numeric Data is the employee id. Non-numeric text, such as
                    // "abc", is shown after the unable-to-authenticate message, and an empty Data
                    // shows the password-mismatch message. A null Data throws and reaches the
                    // catch.
                    if (Double.valueOf(Double.parseDouble(loginWebResponse.getErrorCode())).intValue() == 0) {
                        String dataValue = loginWebResponse.getData();
                        if (!dataValue.isEmpty()) {

                            if (isNumeric(dataValue)) {
                                // Stored first because getEmployeeInfo is handed the id read back
                                // from prefHelper. Loading is not finished here; getEmployeeInfo's
                                // callbacks end it.
                                prefHelper.setEmpID(dataValue);
                                getEmployeeInfo(prefHelper.getEmpId());
                                // Saved once the id is accepted but before the directory lookup
                                // returns, so it stays stored even if that lookup fails.
                                prefHelper.putEmpUserCredential(new EmpUserCredential(et_username_signup.getText().toString().trim(), payload));
                            } else {
                                loadingFinished();

                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);


                                String posiButtonTitle = getString(R.string.dialog_ok);
                                builder.setTitle(getString(R.string.app_name));
                                String msg = getResources().getString(R.string.unabletoauthenticate) + " " + dataValue;
                                builder.setMessage(msg);
                                builder.setPositiveButton(posiButtonTitle, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();

                            }
                        } else {
                            loadingFinished();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);


                            String posiButtonTitle = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.app_name));
                            builder.setMessage(getResources().getString(R.string.passwordnotmatch));
                            builder.setPositiveButton(posiButtonTitle, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    } else {
                        loadingFinished();
                        // "en" picks the English message; every other saved language picks the
                        // Arabic one.
                        String errorMsg = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? loginWebResponse.getENErrorMessage() : loginWebResponse.getARErrorMessage();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                        String posiButtonTitle = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.app_name));
                        builder.setMessage(errorMsg);
                        builder.setPositiveButton(posiButtonTitle, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    loadingFinished();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }
        });
    }

    /**
     * Returns true when Double.parseDouble accepts the text, which includes "12", "-3.5", "1e3",
     * text with surrounding whitespace, "NaN" and "Infinity". It returns false for "" or "abc". A
     * null argument throws NullPointerException, which the catch does not cover;
     * loginEmployeeService reaches this only after calling isEmpty on the value.
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Looks up the employee directory record for the id. On success it caches the record, updates
     * the app config, opens the employee home screen and adds the workflow shortcut.
     */
    private void getEmployeeInfo(String userId) {

        final WebServiceEmployee webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        BeanEmpDirInfo beanEmpDirInfo = new BeanEmpDirInfo(userId);
        webServiceEmployee.getEmpDirInfo(beanEmpDirInfo, new Callback<Object>() {
            @Override
            public void failure(RetrofitError error) {

                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void success(Object resp, Response response) {
                // Loading ends as soon as any reply arrives, before the reply is checked.
                loadingFinished();
                Gson gson = new Gson();
                String json = gson.toJson(resp);
                EmpDirInfoWebResponse empDirInfoWebResponse = gson.fromJson(json, EmpDirInfoWebResponse.class);
                try {
                    if (Double.valueOf(Double.parseDouble(empDirInfoWebResponse.getErrorCode())).intValue() == 0) {
                        if (empDirInfoWebResponse.getData().size() > 0) {
                            // Cached before the calls below, because all three read the employee
                            // user back from prefHelper.
                            prefHelper.putEmpUser(empDirInfoWebResponse);
                            // If the activity is gone, the user stays cached but no navigation
                            // happens.
                            if (getDockActivity() != null) {

                                UIHelper.hideSoftKeyboard(getDockActivity(), et_password_signup);
                                UIHelper.hideSoftKeyboard(getDockActivity(), et_username_signup);

                                // updateEmployeeLogin does not wait for its reply, so navigation
                                // happens straight away.
                                updateEmployeeLogin(empDirInfoWebResponse);
                                setEmployeeWelcomeScreen(2, false);
                                createShortCut(2);
                            }
                        } else {
                            // A success code with an empty record list shows the server's message
                            // in the language picked by systemLanguage.
                            if (getDockActivity() != null && isAdded()) {
                                if (systemLanguage.equalsIgnoreCase("ar")) {
                                    UIHelper.showSnackBar(coordinatorLayout, empDirInfoWebResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                                } else {
                                    UIHelper.showSnackBar(coordinatorLayout, empDirInfoWebResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            if (systemLanguage.equalsIgnoreCase("ar")) {
                                UIHelper.showSnackBar(coordinatorLayout, empDirInfoWebResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, empDirInfoWebResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }

                }
            }
        });
    }

    /**
     * Sends the app serial, an empty second field, the first record's YAAN8 as text, the push
     * token, the lang field and the app version. Both callbacks are empty, so the reply is
     * ignored. Nothing is sent when no employee user is cached.
     */
    private void updateEmployeeLogin(EmpDirInfoWebResponse empDirInfoWebResponse) {
        if (prefHelper.getEmpUser() != null) {
            final WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
            BeanAppEmpConfigUpdate beanAppEmpConfigUpdate = new BeanAppEmpConfigUpdate(prefHelper.getAppSerial(), "", String.valueOf((prefHelper.getEmpUser().getData().get(0).getYAAN8())), prefHelper.getFcmToken(), lang, prefHelper.getAppVersion());
            webServiceConsumer.appEmpConfigUpdate(beanAppEmpConfigUpdate, new Callback<Object>() {
                @Override
                public void failure(RetrofitError error) {

                }

                @Override
                public void success(Object resp, Response response) {

                }
            });
        }
    }

    /**
     * Only click listeners are set here; the save switch gets its listener in onViewCreated.
     */
    @Override
    protected void setListeners() {
        imgskip.setOnClickListener(this);
        tv_btn_signin.setOnClickListener(this);
        tv_forgot_pass.setOnClickListener(this);
        tv_btn_signup.setOnClickListener(this);
        ativate.setOnClickListener(this);
    }

    /**
     * Hides the footer whenever one is handed in, in addition to the hide in onViewCreated.
     */
    @Override
    public void setFooterBar(FooterBar footerBar) {
        super.setFooterBar(footerBar);
        footerBar.hideFooterBar();
    }


    // user 1 adds the customer bills shortcut, user 2 the employee workflow shortcut
    private void createShortCut(int user) {
        // The helper exists only from API 25, so older devices skip shortcuts entirely.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
            boolean isExist;
            if (user == 1) {
                if (mHelper.getShortcuts() != null) {
                    List<ShortcutInfo> shortcutInfoList = mHelper.getShortcuts();
                    isExist = false;
                    // Scans the current shortcuts for the "bills" id, ignoring case, so the
                    // shortcut is added once rather than on every sign-in.
                    for (int i = 0; i < shortcutInfoList.size(); i++) {
                        if ("bills".equalsIgnoreCase(shortcutInfoList.get(i).getId())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        ShortcutInfo shortcutInfo = mHelper.createShortcut("bills", "https://apps.example/billList/", R.drawable.ic_shortcut_customer_bill, "View Bills", "Bills");
                        mHelper.addShortcut(shortcutInfo);
                    }
                }

            } else if (user == 2) {
                // The workflow shortcut is added only when an employee user is cached. Any user
                // value other than 1 or 2 does nothing.
                if (prefHelper.getEmpUser() != null) {
                    if (mHelper.getShortcuts() != null) {
                        List<ShortcutInfo> shortcutInfoList = mHelper.getShortcuts();
                        isExist = false;
                        for (int i = 0; i < shortcutInfoList.size(); i++) {
                            if ("empl".equalsIgnoreCase(shortcutInfoList.get(i).getId())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            ShortcutInfo shortcutInfo = mHelper.createShortcut("empl", "https://apps.example/empl/", R.drawable.ic_shortcut_workflow, "Employee", "Workflow");
                            mHelper.addShortcut(shortcutInfo);
                        }
                    }

                }
            }
        }
    }
    /**
     * Shown when registration is switched off. It closes only through OK or the back key, not by
     * tapping outside.
     */
    private void showDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.service_not_available));
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
