/*
 * Runs the sign-in screen for either employees or customers, picked by the type string that
 * newInstance stores in the arguments and onViewCreated reads back. That type drives the colours
 * and visible links set in setUser, the remember-me toggle, the forgot-password target and the
 * sign-in route. An employee sign-in posts the credentials and treats a numeric reply as the
 * employee id. It then fetches the directory record, stores it in prefHelper, reports the device
 * configuration and opens onboarding or the employee home screen. Customer data fetched by
 * getCustomerInfo is stored and followed by a configuration update whose callbacks open onboarding
 * or the customer home screen. When prefHelper already holds a user record, sign-in skips the
 * network and goes straight to the welcome flow.
 */
package com.qa.kahramaa.kahramaa.Login.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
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
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanAppCusConfigUpdate;
import com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanAppEmpConfigUpdate;
import com.qa.kahramaa.kahramaa.Employee.fragments.EmployeeFragmentNew;
import com.qa.kahramaa.kahramaa.Employee.fragments.EmployeeQatariFragmentNew;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmpDirInfo;
import com.qa.kahramaa.kahramaa.Login.beans.BeanUserLogin;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpUserCredential;
import com.qa.kahramaa.kahramaa.OnBoarding.fragments.OnBoardingScreen;
import com.qa.kahramaa.kahramaa.R;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Acts as the checked-change listener for the remember-me switch, and receives clicks through
 * onClick once setListeners has registered this fragment on each button.
 */
public class LoginFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * RoboGuice view injection fills these fields from the layout ids, so they are only usable
     * once the view exists.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.scrollView)
    private ScrollView scrollView;

    /**
     * Remember-me switch; onCheckedChanged stores the save flag and credentials each time it
     * flips.
     */
    @InjectView(R.id.save_selection_toggle)
    private SwitchCompat save_selection_toggle;

    @InjectView(R.id.et_username_signup)
    AnyEditTextView et_username_signup;

    @InjectView(R.id.et_password_signup)
    AnyEditTextView et_password_signup;

    @InjectView(R.id.tv_btn_signin)
    AnyTextView tv_btn_signin;

    @InjectView(R.id.tv_btn_signup)
    AnyTextView tv_btn_signup;

    @InjectView(R.id.tv_forgot_pass)
    AnyTextView tv_forgot_pass;

    @InjectView(R.id.tv_reg)
    AnyTextView tv_reg;

    /**
     * Shown only to customers whose stored registration status equals "ok"; tapping it opens
     * ActivateFragment.
     */
    @InjectView(R.id.ativate)
    AnyTextView ativate;

    /**
     * Pops this fragment, returning to whatever lies beneath it on the back stack.
     */
    @InjectView(R.id.imgskip)
    ImageButton imgskip;

    /**
     * Argument key under which newInstance stores the user type.
     */
    public static String OBJECT = "object";

    /**
     * Compared case-insensitively with type; any other value, including an empty one, takes the
     * customer path.
     */
    public static String EMP = "emp";
    /**
     * Read in onViewCreated; every branch calls type.equalsIgnoreCase, so it must be set before
     * setUser, the toggle handler or any click runs.
     */
    private String type;

    /**
     * Holds "true" or "false" as text, mirrored into prefHelper; it starts null, whereas
     * saveBoolCon starts as an empty string.
     */
    private String saveBoolEmp;


    private String saveBoolCon = "";

    /**
     * Either "en" or "ar" once setLanguage has run; it is sent with both configuration update
     * requests.
     */
    private String lang = "";

    /**
     * Keeps the type in the arguments bundle, where the framework retains it when the fragment is
     * recreated.
     */
    public static LoginFragment newInstance(String type) {
        LoginFragment f = new LoginFragment();
        Bundle bdl = new Bundle();
        bdl.putString(OBJECT, type);
        f.setArguments(bdl);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login2, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Type must be read before setUser, because setUser chooses the colours and visible links
        // from it.
        type = getArguments().getString(OBJECT);
        setUser();
        setLanguage();

        getTitleBar().hideTitleBar();
        getFooterBar().hideFooterBar();
        save_selection_toggle.setOnCheckedChangeListener(this);
        // Show the password while the right drawable is pressed, hide it again on release
        et_password_signup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Cursor position is saved first so it can be restored after setInputType, which
                // otherwise moves the cursor.
                int cursorPosition = et_password_signup.getSelectionStart();

                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // right-hand drawable.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press counts as on the icon when raw X is at least the view's right edge
                    // minus the drawable width. For example, right 1000 and width 60 means a touch
                    // at x 950 reveals the text and x 900 does not.
                    if (event.getRawX() >= (et_password_signup.getRight() - et_password_signup.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        et_password_signup.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        et_password_signup.setSelection(cursorPosition);

                        // Consuming ACTION_DOWN stops the EditText from handling that press, and
                        // it ensures the matching up or cancel event reaches this listener.
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Reverts only when the text is currently visible, so releasing an ordinary
                    // tap falls through to normal editing.
                    if (et_password_signup.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                        et_password_signup.setInputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        et_password_signup.setSelection(cursorPosition);

                        return true;
                    }
                }
                // Returning false leaves every other touch to the EditText's own handling.
                return false;
            }
        });
    }

    /**
     * Checking stores the flag and the username and password as typed at that moment; unchecking
     * stores "false" and clears the saved credential with null. Text typed after checking is not
     * captured here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.save_selection_toggle:
                if (isChecked) {
                    // Employees and customers keep separate save-state flags, but both branches
                    // write to the same credential store.
                    if (type.equalsIgnoreCase(EMP)) {
                        saveBoolEmp = "true";
                        prefHelper.setEmpLoginSaveState(saveBoolEmp);
                        prefHelper.putEmpUserCredential(new EmpUserCredential(et_username_signup.getText().toString(), et_password_signup.getText().toString()));
                    } else {
                        saveBoolCon = "true";
                        prefHelper.setConLoginSaveState(saveBoolCon);
                        prefHelper.putEmpUserCredential(new EmpUserCredential(et_username_signup.getText().toString(), et_password_signup.getText().toString()));

                    }
                } else if (!isChecked) {
                    if (type.equalsIgnoreCase(EMP)) {
                        saveBoolEmp = "false";
                        prefHelper.setEmpLoginSaveState(saveBoolEmp);
                        prefHelper.putEmpUserCredential(null);
                    } else {
                        saveBoolCon = "false";
                        prefHelper.setConLoginSaveState(saveBoolCon);
                        prefHelper.putEmpUserCredential(null);
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {

        // Dispatches on the id of each view registered in setListeners.
        switch (v.getId()) {
            case R.id.ativate:
                getDockActivity().addDockableFragment(new ActivateFragment());
                break;

            case R.id.imgskip:
                getDockActivity().popFragment();
                break;

            // validateUser either resumes a stored session or checks the fields and calls the
            // login service.
            case R.id.tv_btn_signin:

                validateUser();


                break;

            case R.id.tv_btn_signup:

                // Reads the registration switch from the stored configuration; the chain assumes
                // that flag object and its data are present.
                if (prefHelper.getCustomerEmployeeFlag().getData().getEnableReg()) {
                    getDockActivity().addDockableFragment(new RegisterationFragment());
                } else {
                    showDisabledDialog();
                }
                break;

            case R.id.tv_forgot_pass:
                // Employees get the employee reset screen; customers get the forgot-password
                // screen, with type passed along.
                if (type.equalsIgnoreCase(EMP)) {
                    getDockActivity().addDockableFragment(EmployeeForgotPasswordFragment.newInstance("https://reset.example/"));
                } else {
                    getDockActivity().addDockableFragment(ForgotPasswordFragment.newInstance(type));
                }
                break;

            default:
                break;
        }

    }

    /**
     * Because && short-circuits, the password field's testValidity is not called when the username
     * check fails.
     */
    private boolean validate() {

        boolean valid = false;

        if (et_username_signup.testValidity() && et_password_signup.testValidity()) {
            valid = true;
        }


        return valid;

    }

    /**
     * Employees get purple colouring, a reset-password link and no sign-up or register links.
     * Customers get blue colouring and the sign-up links, plus the activate link when registration
     * status is "ok".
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

            UIHelper.darkenStatusBar(getDockActivity(), R.color.sky_blue);
            tv_forgot_pass.setVisibility(View.VISIBLE);
            tv_forgot_pass.setText(getString(R.string.forgotpass));
            tv_reg.setVisibility(View.VISIBLE);
            tv_btn_signup.setVisibility(View.VISIBLE);
            tv_btn_signin.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            scrollView.setBackgroundColor(getResources().getColor(R.color.backgound_blue_color));

            // Null is checked first because equalsIgnoreCase is called on the stored status.
            if (prefHelper.getRegisterationStatus() != null && prefHelper.getRegisterationStatus().equalsIgnoreCase("ok")) {
                ativate.setVisibility(View.VISIBLE);
            } else {
                ativate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With no stored language, it chooses one from the device locale and saves it. After that the
     * stored value decides, and anything other than "en" maps to "ar".
     */
    private void setLanguage() {
        if (prefHelper.getApplicationLanguage().isEmpty()) {
            // getDisplayLanguage names the language in the default locale's own language, so an
            // English locale gives "English". A French locale gives "français", which falls to
            // "ar".
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
                prefHelper.setApplicationLanguage("en");
                lang = "en";
            } else {
                prefHelper.setApplicationLanguage("ar");
                lang = "ar";
            }
        } else {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                lang = "en";
            } else {
                lang = "ar";
            }
        }
    }

    /**
     * Step 1 pops only this fragment (resumed session), while step 2 unwinds the back stack to
     * entry 0 (after a network sign-in). With state true, onboarding is shown on the first
     * customer run; otherwise CustomerFragment opens with the stored customer.
     */
    private void setCustomerWelcomeScreen(int step, boolean state) {
        if (step == 1) {
            if (state) {
                getDockActivity().popFragment();
                if (prefHelper.getFirstCusRun()) {
                    getDockActivity().addDockableFragment(OnBoardingScreen.newInstance(true));
                } else {
                    getDockActivity().addDockableFragment(CustomerFragment.newInstance(prefHelper.getConUser()));
                }
            } else {
                getDockActivity().popFragment();
                getDockActivity().addDockableFragment(CustomerFragment.newInstance(prefHelper.getConUser()));
            }

        } else if (step == 2) {
            if (state) {
                getDockActivity().popBackStackTillEntry(0);
                if (prefHelper.getFirstCusRun()) {
                    getDockActivity().addDockableFragment(OnBoardingScreen.newInstance(true));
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
     * Same shape as the customer version. The first stored record's nationality, compared with
     * "QATARI", selects the Qatari or the standard employee home. On the first employee run,
     * onboarding is shown regardless of nationality. The step 1, state false branch adds the home
     * screen without popping this fragment.
     */
    private void setEmployeeWelcomeScreen(int step, boolean state) {
        if (step == 1) {
            if (state) {
                getDockActivity().popFragment();
                // get(0) requires the stored employee to hold at least one data entry; an empty
                // list throws here.
                if (prefHelper.getEmpUser().getData().get(0).getEMPLOYEENATIONALITY().equalsIgnoreCase("QATARI")) {
                    if (prefHelper.getFirstEmpRun()) {
                        getDockActivity().addDockableFragment(OnBoardingScreen.newInstance(false));
                    } else {
                        getDockActivity().addDockableFragment(EmployeeQatariFragmentNew.newInstance(prefHelper.getEmpUser()));
                    }
                } else {
                    if (prefHelper.getFirstEmpRun()) {
                        getDockActivity().addDockableFragment(OnBoardingScreen.newInstance(false));
                    } else {
                        getDockActivity().addDockableFragment(EmployeeFragmentNew.newInstance(prefHelper.getEmpUser()));
                    }
                }
            } else {
                if (prefHelper.getEmpUser().getData().get(0).getEMPLOYEENATIONALITY().equalsIgnoreCase("QATARI")) {
                    getDockActivity().addDockableFragment(EmployeeQatariFragmentNew.newInstance(prefHelper.getEmpUser()));
                } else {
                    getDockActivity().addDockableFragment(EmployeeFragmentNew.newInstance(prefHelper.getEmpUser()));
                }
            }


        } else if (step == 2) {
            if (state) {
                getDockActivity().popBackStackTillEntry(0);
                if (prefHelper.getEmpUser().getData().get(0).getEMPLOYEENATIONALITY().equalsIgnoreCase("QATARI")) {
                    if (prefHelper.getFirstEmpRun()) {
                        getDockActivity().addDockableFragment(OnBoardingScreen.newInstance(false));
                    } else {
                        getDockActivity().addDockableFragment(EmployeeQatariFragmentNew.newInstance(prefHelper.getEmpUser()));
                    }
                } else {
                    if (prefHelper.getFirstEmpRun()) {
                        getDockActivity().addDockableFragment(OnBoardingScreen.newInstance(false));
                    } else {
                        getDockActivity().addDockableFragment(EmployeeFragmentNew.newInstance(prefHelper.getEmpUser()));
                    }
                }
            } else {
                getDockActivity().popBackStackTillEntry(0);
                if (prefHelper.getEmpUser().getData().get(0).getEMPLOYEENATIONALITY().equalsIgnoreCase("QATARI")) {
                    getDockActivity().addDockableFragment(EmployeeQatariFragmentNew.newInstance(prefHelper.getEmpUser()));
                } else {
                    getDockActivity().addDockableFragment(EmployeeFragmentNew.newInstance(prefHelper.getEmpUser()));
                }
            }
        }
    }

    /**
     * A user record already stored in prefHelper bypasses the credential fields entirely.
     */
    private void validateUser() {

        // type = Emp
        if (type.equalsIgnoreCase(EMP)) {

            // No stored employee means a fresh sign-in: the fields must pass validate before the
            // login request is sent.
            if (prefHelper.getEmpUser() == null) {
                if (validate()) {
                    loginEmployeeService();
                }
            } else {

                setEmployeeWelcomeScreen(1, true);

            }
        } else {
            //type - Con
            if (prefHelper.getConUser() == null) {
                validate();
            } else {


                // A stored customer resumes directly through the step 1 flow, which pops only this
                // fragment.
                setCustomerWelcomeScreen(1, true);
            }
        }
    }

    /**
     * Fetches customer details for userName, stores them and passes them to updateCustomerLogin;
     * that method's callbacks end the loading state and navigate.
     */
    private void getCustomerInfo(String userName) {

        WebServiceConsumer customerService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        customerService.getCustomerInformation(userName, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {


                Gson gson = new Gson();
                // Retrofit hands back an untyped Object, so it is serialized to JSON and parsed
                // again into the typed response class.
                ConUserInfoWebResponse gsonResponseData = gson.fromJson(gson.toJson(o), ConUserInfoWebResponse.class);


                try {
                    // Non-null data marks success; otherwise the server's error message is shown
                    // in the language chosen by BaseFragment.systemLanguage.
                    if (gsonResponseData.getData() != null) {

                        prefHelper.putConUser(gsonResponseData);
                        // Storing a new customer record clears the cached service connection and
                        // tracking responses.
                        prefHelper.putServiceConnectionWebResponse(null);
                        prefHelper.putServiceTrackingWebResponse(null);

                        // The callback can arrive after the fragment has left its activity, in
                        // which case the keyboard and navigation steps are skipped.
                        if (getDockActivity() != null) {
                            UIHelper.hideSoftKeyboard(getDockActivity(), et_password_signup);
                            UIHelper.hideSoftKeyboard(getDockActivity(), et_username_signup);

                            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                updateCustomerLogin(prefHelper.getConUser());
                            }
                        }

                    } else {

                        if (BaseFragment.systemLanguage.equalsIgnoreCase("ar")) {
                            UIHelper.showSnackBar(
                                    coordinatorLayout, gsonResponseData.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                        } else {

                            UIHelper.showSnackBar(
                                    coordinatorLayout, gsonResponseData.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while parsing or storing ends the loading state and shows the
                    // generic failure message.
                    loadingFinished();

                    UIHelper.showSnackBar(
                            coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                UIHelper.showSnackBar(
                        coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

            }
        });

    }

    /**
     * Device fields default to "Not found" when the helpers return null or throw. The request
     * carries the app serial, QID, customer number, FCM token, lang, app version, OS version and
     * device name.
     */
    private void updateCustomerLogin(ConUserInfoWebResponse data) {

        String versionName = "Not found";
        String manufacturerName = "Not found";
        try {
            if (OSHelper.getVersionName() != null) {
                versionName = OSHelper.getVersionName();
            }
            if (OSHelper.getDeviceName() != null) {
                manufacturerName = OSHelper.getDeviceName();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        final WebServiceConsumer customerUpdateService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        customerUpdateService.appCusConfigUpdate(new BeanAppCusConfigUpdate(prefHelper.getAppSerial(), data.getData().getQID(),
                        String.valueOf(data.getData().getCustomerNumber()), prefHelper.getFcmToken(), lang, prefHelper.getAppVersion(), versionName, manufacturerName),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();

                        try {
                            // Success and failure both open the customer screen through step 2, so
                            // navigation never waits on the outcome of this update.
                            setCustomerWelcomeScreen(2, true);
                        } catch (Exception ex) {
                            setCustomerWelcomeScreen(2, true);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();

                        setCustomerWelcomeScreen(2, true);
                    }
                });
    }

    /**
     * Starts the loading state, which getEmployeeInfo's callbacks or the error branches below end.
     * The reply is expected to be a bare value: an employee id, "-1", or text explaining the
     * refusal.
     */
    private void loginEmployeeService() {

        loadingStarted();

        WebServiceEmployee employeeService = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        employeeService.validate(new BeanUserLogin(et_username_signup.getText().toString(), et_password_signup.getText().toString()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonElementString = gson.toJson(o);

                try {


                    // Quotes are stripped from the serialized reply, so a JSON string "12345"
                    // becomes 12345.
                    String authString = jsonElementString.replace("\"", "");

                    // An empty reply is treated like a wrong password.
                    if (!authString.isEmpty()) {


                        // "-1" means the password did not match; any other numeric reply is the
                        // employee id.
                        if (!authString.equalsIgnoreCase("-1")) {
                            if (isNumeric(authString)) {
                                // The id must be stored first, because getEmployeeInfo reads it
                                // back through prefHelper.getEmpId.
                                prefHelper.setEmpID(authString);

                                getEmployeeInfo(prefHelper.getEmpId());

                                // Credentials are saved after a successful reply, whatever the
                                // remember-me toggle says.
                                prefHelper.putEmpUserCredential(new EmpUserCredential(et_username_signup.getText().toString(), et_password_signup.getText().toString()));

                            } else {
                                // Non-numeric text from the server is appended to the
                                // unable-to-authenticate message.
                                loadingFinished();
                                UIHelper.showSnackBar(
                                        coordinatorLayout, getResources().getString(R.string.unabletoauthenticate) + " " + authString, Snackbar.LENGTH_LONG, null, null);
                            }
                        } else {
                            loadingFinished();

                            UIHelper.showSnackBar(
                                    coordinatorLayout, getResources().getString(R.string.passwordnotmatch), Snackbar.LENGTH_LONG, null, null);

                        }


                    } else {
                        loadingFinished();
                        UIHelper.showSnackBar(
                                coordinatorLayout, getResources().getString(R.string.passwordnotmatch), Snackbar.LENGTH_LONG, null, null);
                    }
                } catch (Exception ex) {

                    UIHelper.showSnackBar(
                            coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                UIHelper.showSnackBar(
                        coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

            }
        });
    }

    /**
     * Double.parseDouble trims surrounding whitespace and accepts forms such as "12.5", "1e3",
     * "NaN" and "Infinity", so all of these count as numeric. A null argument throws
     * NullPointerException, which is not caught here.
     */
    public static boolean isNumeric(String s) {
        try {
            Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Ends the loading state as soon as any reply arrives, then stores a record that has at least
     * one data entry. It reports the configuration and navigates through step 2.
     */
    private void getEmployeeInfo(String empId) {
        WebServiceEmployee employeeService = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        employeeService.getEmpDirInfo(new BeanEmpDirInfo(empId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();

                Gson gson = new Gson();
                String gsonStringResponse = gson.toJson(o);


                try {

                    if (!gsonStringResponse.isEmpty()) {
                        EmpDirInfoWebResponse empLoginWebResponse = gson.fromJson(gsonStringResponse, EmpDirInfoWebResponse.class);
                        if (empLoginWebResponse.getData().size() > 0) {

                            // The record is stored before updateEmployeeLogin and
                            // setEmployeeWelcomeScreen run, because both read it back from
                            // prefHelper.
                            prefHelper.putEmpUser(empLoginWebResponse);

                            if (getDockActivity() != null) {
                                UIHelper.hideSoftKeyboard(getDockActivity(), et_password_signup);
                                UIHelper.hideSoftKeyboard(getDockActivity(), et_username_signup);

                                updateEmployeeLogin(empLoginWebResponse);
                                setEmployeeWelcomeScreen(2, true);

                            }
                        } else {

                            // An empty data list shows the server's error message in the language
                            // chosen by BaseFragment.systemLanguage.
                            if (BaseFragment.systemLanguage.equalsIgnoreCase("ar")) {
                                UIHelper.showSnackBar(
                                        coordinatorLayout, empLoginWebResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                UIHelper.showSnackBar(
                                        coordinatorLayout, empLoginWebResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                } catch (Exception ex) {
                    UIHelper.showSnackBar(
                            coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                UIHelper.showSnackBar(
                        coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

            }
        });

    }

    /**
     * Builds the request from the stored employee's first entry (its YAAN8 value) with an empty
     * second field. Both callbacks are empty, so the outcome affects neither the loading state nor
     * navigation.
     */
    private void updateEmployeeLogin(EmpDirInfoWebResponse empLoginWebResponse) {

        if (prefHelper.getEmpUser() != null) {

            WebServiceConsumer employeeUpdateService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
            employeeUpdateService.appEmpConfigUpdate(new BeanAppEmpConfigUpdate(prefHelper.getAppSerial(), "",
                            String.valueOf(prefHelper.getEmpUser().getData().get(0).getYAAN8()), prefHelper.getFcmToken(), lang, prefHelper.getAppVersion()),
                    new Callback<Object>() {
                        @Override
                        public void success(Object o, Response response) {


                        }

                        @Override
                        public void failure(RetrofitError error) {


                        }
                    });
        }
    }

    /**
     * Each of these ids has a case in onClick; views not registered here never reach it.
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
     * Hides the footer whenever the base class hands one over, in addition to the hide in
     * onViewCreated.
     */
    @Override
    public void setFooterBar(FooterBar footer) {
        super.setFooterBar(footer);
        footer.hideFooterBar();
    }

    /**
     * Shown when the stored configuration disables registration. Touches outside the dialog do not
     * dismiss it, so the OK button or the back key closes it.
     */
    private void showDisabledDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
        builder.setTitle(getResources().getString(R.string.signin));

        builder.setMessage(getResources().getString(R.string.service_not_available));
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }


}
