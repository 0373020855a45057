/*
 * Drives the one-time-code step of customer login: four digit boxes mirror a hidden input field, a
 * ten-minute countdown gates resending, and a verified code leads on to customer data and the
 * customer home screen. Arguments set by newInstance are read in onAttach, views are wired in
 * onViewCreated and onResume, and taps go through onClick. A successful check runs validateOTP,
 * then the fingerprint popup (on Lollipop and later), then getCustomerInfo, then
 * updateCustomerLogin, then setCustomerWelcomeScreen. Each step fires the next from a Retrofit
 * callback. The fetched user is kept in a static field so the final screen switch can pass it to
 * CustomerFragment.
 */
package com.qa.kahramaa.kahramaa.Login.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.OSHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.ShortcutHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanAppCusConfigUpdate;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerOTP;
import com.qa.kahramaa.kahramaa.Customer.beans.OTPData;
import com.qa.kahramaa.kahramaa.Customer.beans.ValidateOTP;
import com.qa.kahramaa.kahramaa.Customer.beans.ValidtaeOTPResponse;
import com.qa.kahramaa.kahramaa.Customer.fragments.CustomerFragment;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * A simple {@link Fragment} subclass.
 */
public class AutoEnterOTP extends BaseFragment implements View.OnClickListener {


    @InjectView(R.id.verify_btn_top)
    AnyTextView verify_btn_top;
    @InjectView(R.id.verification_text_mobile)
    AnyTextView verification_text_mobile;
    @InjectView(R.id.resend_activation)
    AnyTextView resend_activation;
    @InjectView(R.id.send_verification_btn)
    AnyTextView send_verification_btn;
    @InjectView(R.id.back_image)
    ImageView back_image;
    @InjectView(R.id.code1)
    AnyTextView code1;
    @InjectView(R.id.code2)
    AnyTextView code2;
    @InjectView(R.id.code3)
    AnyTextView code3;
    @InjectView(R.id.code4)
    AnyTextView code4;
    @InjectView(R.id.code)
    AnyEditTextView code;

    @InjectView(R.id.mainLayout)
    ConstraintLayout mainLayout;
    /**
     * Static, so the value is shared by every instance of this fragment; setOtpDataTimer writes it
     * and splits it into the four boxes.
     */
    public static String serverOTP = "";
    String mobileNumber = "";

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_SMS = 111;

    OTPData otpData = null;
    ValidtaeOTPResponse validateOtpResponse = null;
    String otpDataCValue;
    /**
     * These three strings are the Bundle keys written by newInstance and read in onAttach; both
     * sides must use the same text.
     */
    String OTP = "OTP";
    String MOBILE = "MOBILE";
    String IS_ENTERED = "IS_ENTERED";
    /**
     * Gate for the resend link: the countdown sets it false on every tick and true when it
     * finishes, and onClick only resends while it is true.
     */
    boolean IS_CLICKABLE = true;
    String messageOTP = "";
    boolean isMobileEnter;
    FingerPrintPopup fingerPrintPopup;
    /**
     * Static so that setCustomerWelcomeScreen can hand the last fetched customer to
     * CustomerFragment after the chain of web callbacks ends.
     */
    static ConUserInfoWebResponse conUserInfoWebResponse;
    private ShortcutHelper mHelper;
    /**
     * Saved in onViewCreated; setCustomerWelcomeScreen navigates through this reference instead of
     * asking the fragment for its activity again.
     */
    static DockActivity dockActivity;
/**
 * Both flags are filled from the stored customer first-run preference in onViewCreated and read
 * only in setCustomerWelcomeScreen.
 */
static boolean getFirstRun,getFirstCusRun;
String serialNumber,fcmToken,appVersion;


    public AutoEnterOTP() {
        // Required empty public constructor
    }


    /**
     * Builds a fresh fragment rather than configuring this one; the Bundle keys come from instance
     * fields, which hold the same strings on every instance.
     */
    public AutoEnterOTP newInstance(String paramOTP,String paramMobile,boolean isMobileEnter) {

        AutoEnterOTP fragmentFirst = new AutoEnterOTP();

        Bundle args = new Bundle();
        args.putSerializable(OTP, paramOTP);
        args.putSerializable(IS_ENTERED, isMobileEnter);
        args.putSerializable(MOBILE, paramMobile);
        fragmentFirst.setArguments(args);

        return fragmentFirst;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments must have been set through newInstance before attach; a missing IS_ENTERED key
        // makes getBoolean return false, which selects the masked number display.
        otpDataCValue =  (String) getArguments().get(OTP);
        mobileNumber = (String) getArguments().get(MOBILE);
        isMobileEnter = getArguments().getBoolean(IS_ENTERED);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.auto_otp, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window so the focused code field stays above the keyboard instead of
        // resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The shortcut helper is created only on API 25 and later, and createShortCut checks the
        // same version before using it, so it is never touched while null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
            mHelper = new ShortcutHelper(getDockActivity());
        }

        appVersion=prefHelper.getAppVersion();
        fcmToken=prefHelper.getFcmToken();
        serialNumber=prefHelper.getAppSerial();

        dockActivity = getDockActivity();
        getFirstRun=prefHelper.getFirstCusRun();
        getFirstCusRun=prefHelper.getFirstCusRun();


        // Starts the first resend countdown as soon as the view exists, so the resend link is
        // locked for ten minutes after the screen opens.
        startTimer();
    }

    /**
     * Focuses the hidden input, moves the cursor to the end and asks for the soft keyboard. It
     * also shows the top verify button that the Done action hides. Any exception is swallowed, for
     * example when a delayed call runs after the view is gone.
     */
    private void OpenKeyboard()
    {
        try {
            code.requestFocus();
            code.setSelection(code.getText().length());
            InputMethodManager mgr = (InputMethodManager) getDockActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(code, InputMethodManager.SHOW_IMPLICIT);
            verify_btn_top.setVisibility(View.VISIBLE);
        }catch (Exception ignored)
        {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Formats the Qatar number for display; for "55123456" this gives "+974 5512 3456" when
        // the user typed the number, or "+974 XXXX 3456" otherwise. Both forms need at least four
        // characters.
        if (mobileNumber != null) {
            if(isMobileEnter)
                verification_text_mobile.setText("+974 "+mobileNumber.substring(0, 4) + " " + mobileNumber.substring(4, mobileNumber.length()));
            else
            verification_text_mobile.setText("+974 XXXX " + mobileNumber.substring(4, mobileNumber.length()));

        }
        // Analytics is logged only for a stored user with data; a customer id that does not parse
        // as an int lands in the catch and is just printed.
        try {
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(),this.getClass().getName(),
                        getString(R.string.auto_enter_otp),Integer.parseInt(prefHelper.getCustomerId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The back icon points the other way for non-English (right-to-left) layouts.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            back_image.setBackground(getResources().getDrawable(R.drawable.back_arrows));
        } else {
            back_image.setBackground(getResources().getDrawable(R.drawable.forward_arrow));
        }

        code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                           @Override
                                           public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                               boolean handled = false;
                                               // Only the Done action is consumed: the top verify
                                               // button is hidden along with the keyboard. Other
                                               // actions return false so the default handling still
                                               // runs.
                                               if (actionId == EditorInfo.IME_ACTION_DONE) {
                                                   verify_btn_top.setVisibility(View.GONE);
                                                   UIHelper.hideSoftKeyboard(getDockActivity(), code);
                                                   handled = true;
                                               }
                                               return handled;
                                           }
                                       }
        );



        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies each typed character into its own box and blanks the rest; for "123",
                // code1 to code3 get "1", "2", "3" and code4 becomes empty. Texts longer than four
                // characters match no branch, so the boxes keep their last values.
                if(code.getText().toString().length()==0)
                {
                    code1.setText("");
                    code2.setText("");
                    code3.setText("");
                    code4.setText("");
                }
                else if(code.getText().toString().length()==1)
                {
                    code1.setText(code.getText().toString().substring(0,1));
                    code2.setText("");
                    code3.setText("");
                    code4.setText("");
                }
                else if(code.getText().toString().length()==2)
                {
                    code1.setText(code.getText().toString().substring(0,1));
                    code2.setText(code.getText().toString().substring(1,2));
                    code3.setText("");
                    code4.setText("");
                }
                else if(code.getText().toString().length()==3)
                {
                    code1.setText(code.getText().toString().substring(0,1));
                    code2.setText(code.getText().toString().substring(1,2));
                    code3.setText(code.getText().toString().substring(2,3));
                    code4.setText("");
                }
                else if(code.getText().toString().length()==4)
                {
                    code1.setText(code.getText().toString().substring(0,1));
                    code2.setText(code.getText().toString().substring(1,2));
                    code3.setText(code.getText().toString().substring(2,3));
                    code4.setText(code.getText().toString().substring(3,4));
                }

            }
        });

        // The four boxes are display only, so tapping any of them refocuses the hidden input and
        // reopens the keyboard.
        code1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               OpenKeyboard();
            }
        });

        code2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenKeyboard();
            }
        });

        code3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenKeyboard();
            }
        });

        code4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenKeyboard();
            }
        });

        // Opens the keyboard two seconds after every resume, letting the layout settle first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OpenKeyboard();
            }
        }, 2000);


    }


    /**
     * Asks for the three SMS permissions only when READ_SMS is missing and the system says no
     * rationale is needed. When a rationale is due, it returns without asking.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void runTimePermission() {
        int hasSMSPermission = ContextCompat.checkSelfPermission(getDockActivity(),
                Manifest.permission.READ_SMS);
        if (hasSMSPermission != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
                requestPermissions(new String[]{Manifest.permission.READ_SMS,
                                Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS},
                        REQUEST_SMS);
                return;
            }
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_SMS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prefHelper.putSMSReadPermisison(true);
                    UIHelper.showShortToastInCenter(getDockActivity(), getString(R.string.enter_otp_sms));

                    prefHelper.putSMSAccess(true);

                } else {
                    prefHelper.putSMSAccess(false);
                }
                return;
            }
        }
    }

    /**
     * Stores the server code in the shared static field and fills the four boxes from its first
     * four characters, so a non-empty value must have at least four characters. It then starts a
     * new countdown.
     */
    private void setOtpDataTimer(String OTPValue) {
        serverOTP = OTPValue;

        if ((serverOTP != null) && (serverOTP != "")) {
            code1.setText(serverOTP.substring(0, 1));
            code2.setText(serverOTP.substring(1, 2));
            code3.setText(serverOTP.substring(2, 3));
            code4.setText(serverOTP.substring(3, 4));
        }
        startTimer();
    }

    private void startTimer() {

        // Runs for 600000 ms, which is ten minutes, and ticks once per second. Each call creates
        // and starts its own timer without keeping a reference to it.
        new CountDownTimer(600000, 1000) { // adjust the milli seconds here

            public void onTick(long millisUntilFinished) {
                // Ticks after the fragment leaves its activity are skipped so getString and the
                // views are not touched when detached.
                if (getDockActivity() != null && isAdded()) {
                    IS_CLICKABLE = false;
                    // Splits the remaining time into minutes and leftover seconds; at 125000 ms
                    // this gives 2 minutes and 125 − 120 = 5 seconds, shown as "(02:05)".
                    String text = String.format("(%02d:%02d)",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                    String html = getString(R.string.resend_activation_code_otp, String.valueOf(text));
                    resend_activation.setText(html);
                }
            }

            public void onFinish() {
                // Unlocks resending even when the fragment is detached; only the label update is
                // guarded.
                IS_CLICKABLE = true;

                if (getDockActivity() != null && isAdded()) {
                    String text = String.format("(0:00)");

                    String html = getString(R.string.resend_activation_code_otp, String.valueOf(text));
                    resend_activation.setText(html);
                }
            }
        }.start();

    }

    @Override
    protected void setListeners() {
        resend_activation.setOnClickListener(this);
        send_verification_btn.setOnClickListener(this);
        back_image.setOnClickListener(this);
        verify_btn_top.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_verification_btn:
                autoVerifyClicked();
                break;
            case R.id.back_image:
                sendBack();
                break;
            case R.id.resend_activation:
                // Taps on the resend link while the countdown is running are ignored.
                if (IS_CLICKABLE) {
                    resendActivationCode();
                }
                break;
            case R.id.verify_btn_top:
                autoVerifyClicked();
                break;
        }
    }

    /**
     * Requests a new code for the stored customer id and the shown mobile number. On success it
     * clears the input, shows a prompt, reopens the keyboard after two seconds and restarts the
     * countdown.
     */
    protected void resendActivationCode() {
        if (getDockActivity() != null && isAdded())
            loadingStarted();
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String cusID = String.valueOf(prefHelper.getCustomerId());

        webServiceConsumer.getOTP(new CustomerOTP(cusID, mobileNumber), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                if (getDockActivity() != null && isAdded())
                    loadingFinished();
                try {
                    Gson gson = new Gson();
                    String response1 = gson.toJson(o);
                    // The untyped Retrofit body is turned back into JSON and parsed into OTPData;
                    // the result is stored and the cached service connection and tracking
                    // responses are cleared.
                    otpData = gson.fromJson(response1, OTPData.class);
                    prefHelper.putOtpData(otpData);
                    prefHelper.putServiceConnectionWebResponse(null);
                    prefHelper.putServiceTrackingWebResponse(null);

                    // The error code arrives as a string and is read through a double, so "0" and
                    // "0.0" both count as success; a non-numeric value throws and goes to the
                    // catch below.
                    if (Double.valueOf(Double.parseDouble(otpData.getErrorCode())).intValue() == 0) {
                        code.setText("");
                        code1.setText("");
                        code2.setText("");
                        code3.setText("");
                        code4.setText("");
                        UIHelper.showShortToastInCenter(getDockActivity(),getString(R.string.enter_otp_sms));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                              OpenKeyboard();
                            }
                        }, 2000);
                         startTimer();
                    } else {
                        // The server error message is shown in English or Arabic to match the app
                        // language.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            UIHelper.showShortToastInCenter(getActivity(),
                                    otpData.getENErrorMessage());
                        } else {
                            UIHelper.showShortToastInCenter(getActivity(),
                                    otpData.getARErrorMessage());
                        }
                    }
                } catch (Exception e) {
                    // A parse or handling error is treated like an unsuccessful request, but the
                    // keyboard is still reopened and the countdown restarted.
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showShortToastInCenter(getDockActivity(), getString(R.string.requestunsuccess));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            OpenKeyboard();
                            }
                        }, 2000);
                        startTimer();
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // On a network failure no new countdown is started; loading is ended even when the
                // fragment is detached.
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showShortToastInCenter(getDockActivity(), getString(R.string.requestunsuccess));
                }
            }
        });
    }

    /**
     * Keeps the first run of digits in the message; for "Your code 4821 expires soon" messageOTP
     * becomes "4821". A message without digits leaves the previous value in place.
     */
    protected void receivedSms(String message) {

        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(message);
        if (matcher.find()) {
            messageOTP = matcher.group().trim();
        }
        Log.d("otp message", messageOTP);
    }

    /**
     * Builds the code from the four boxes, not from its argument, and validates it only when every
     * box holds a non-blank character.
     */
    protected void autoVerify(String OTP) {
        if (!code1.getText().toString().trim().equalsIgnoreCase("") && !code2.getText().toString().trim().equalsIgnoreCase("") && !code3.getText().toString().trim().equalsIgnoreCase("") && !code4.getText().toString().trim().equalsIgnoreCase("")) {
            String actualOTP = code1.getText().toString() + code2.getText().toString() + code3.getText().toString() + code4.getText().toString();
            validateOTP(actualOTP);
        } else {
            UIHelper.showShortToastInCenter(getDockActivity(),getString(R.string.enter_otp_sms));

        }
    }

    /**
     * Same check as autoVerify for the buttons, but on an incomplete code it also reopens the
     * keyboard so the user can keep typing.
     */
    protected void autoVerifyClicked() {
        if (!code1.getText().toString().trim().equalsIgnoreCase("") && !code2.getText().toString().trim().equalsIgnoreCase("") && !code3.getText().toString().trim().equalsIgnoreCase("") && !code4.getText().toString().trim().equalsIgnoreCase("")) {
            String actualOTP = code1.getText().toString() + code2.getText().toString() + code3.getText().toString() + code4.getText().toString();
            validateOTP(actualOTP);
        } else {
            UIHelper.showShortToastInCenter(getDockActivity(),getString(R.string.enter_otp_sms));

           OpenKeyboard();
        }
    }

    /**
     * Sends the customer id and the four-character code to the server. Acceptance needs both error
     * code 0 and a true data flag; anything else shows the server message, clears the input and
     * refocuses it after two seconds.
     */
    private void validateOTP(String otp) {
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").validateOTP(new ValidateOTP(String.valueOf(prefHelper.getCustomerId()), otp), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                if (getDockActivity() != null && isAdded())
                    loadingFinished();
                try {
                    Gson gson = new Gson();
                    String response1 = gson.toJson(o);
                    validateOtpResponse = gson.fromJson(response1, ValidtaeOTPResponse.class);

                    if (validateOtpResponse.getErrorCode().intValue() == 0 && validateOtpResponse.getData()) {

                        // On Lollipop and later, acceptance goes through the fingerprint popup,
                        // whose listener then calls getCustomerInfo; older versions fetch customer
                        // data straight away. This ordering ensures fingerPrintPopup is set before
                        // updateCustomerLogin reads it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            showFingerDialog();
                        } else {
                            getCustomerInfo(prefHelper.getCustomerId());
                        }
                    } else {
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            UIHelper.showShortToastInCenter(getDockActivity(), validateOtpResponse.getENErrorMessage().toString());
                        } else {
                            UIHelper.showShortToastInCenter(getDockActivity(), validateOtpResponse.getARErrorMessage().toString());
                        }
                        code.setText("");
                        code1.setText("");
                        code2.setText("");
                        code3.setText("");
                        code4.setText("");
                     new Handler().postDelayed(new Runnable() {
                         @Override
                         public void run() {
                             OpenKeyboard();
                         }
                     }, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                 new Handler().postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         OpenKeyboard();
                     }
                 }, 2000);

                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showShortToastInCenter(getDockActivity(), getString(R.string.requestunsuccess));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                       OpenKeyboard();
                        }
                    }, 2000);

                }
            }
        });
    }

    /**
     * Creates the popup and its listener, then shows it as a dialog fragment on the UI thread.
     */
    private void showFingerDialog() {
        fingerPrintPopup = new FingerPrintPopup(getDockActivity());
        fingerPrintPopup.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                // "enabled" turns on finger lock and stores the fingerprint flag as true, and
                // "disabled" stores it as false. Any other message changes nothing, but every
                // message still leads to getCustomerInfo.
                if (message.equalsIgnoreCase("enabled")) {
                    prefHelper.putFingerLockOption(1);

                    prefHelper.setFingerPrintEnable("true");
                } else if (message.equalsIgnoreCase("disabled")) {
                    prefHelper.setFingerPrintEnable("false");
                }
                getCustomerInfo(prefHelper.getCustomerId());
            }
        });
        if (getDockActivity() != null) {
            getDockActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any earlier dialog under the same tag is removed in the same transaction, so
                    // only one copy is on screen; adding to the back stack lets Back close it.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("customerFingerPrintDialog");
                    if (prev != null) {
                        ft.remove(prev);
                        fingerPrintPopup.dismiss();
                    }
                    ft.addToBackStack(null);

                    // Create and show the dialog.
                    fingerPrintPopup.show(ft, "customerFingerPrintDialog");
                }
            });
        }
    }

    /**
     * Fetches the customer profile for the id. When the error code is 0 and data is present, it
     * stores the profile and moves on to updateCustomerLogin; otherwise it shows the localized
     * server message in a dialog that only closes through its OK button.
     */
    private void getCustomerInfo(String id) {

        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .getCustomerInformation(id, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String response1 = gson.toJson(o);
                        // Parsing happens before the try, so a malformed body throws out of the
                        // callback instead of reaching the snackbar below.
                        conUserInfoWebResponse = gson.fromJson(response1, ConUserInfoWebResponse.class);
                        try {
                            AlertDialog.Builder builder;
                            if (Double.valueOf(Double.parseDouble(conUserInfoWebResponse.getErrorCode())).intValue() == 0) {
                                if (conUserInfoWebResponse.getData() != null) {
                                    // The bills app shortcut is added before the user is stored;
                                    // type 1 needs no stored employee.
                                    createShortCut(1);

                                    prefHelper.putConUser(conUserInfoWebResponse);
                                    prefHelper.putServiceConnectionWebResponse(null);
                                    prefHelper.putServiceTrackingWebResponse(null);
                                    // The stored copy is read back and checked before the login
                                    // update is sent.
                                    if (getDockActivity() != null && prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                                        updateCustomerLogin(conUserInfoWebResponse);
                                    }
                                } else {

                                    builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String mess, pos;
                                    pos = getString(R.string.dialog_ok);
                                    String mTitle = getString(R.string.app_name);
                                    builder.setTitle(mTitle);
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        mess = conUserInfoWebResponse.getENErrorMessage();
                                    } else {
                                        mess = conUserInfoWebResponse.getARErrorMessage();
                                    }
                                    builder.setMessage(mess);
                                    builder.setPositiveButton(pos, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                                    AlertDialog alert1 = builder.create();
                                    alert1.setCanceledOnTouchOutside(false);
                                    alert1.show();
                                }
                            } else {
                                builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String mess, pos;
                                pos = getString(R.string.dialog_ok);
                                String mTitle = getString(R.string.app_name);
                                builder.setTitle(mTitle);
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    mess = conUserInfoWebResponse.getENErrorMessage();
                                } else {
                                    mess = conUserInfoWebResponse.getARErrorMessage();
                                }
                                builder.setMessage(mess);
                                builder.setPositiveButton(pos, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                                AlertDialog alert1 = builder.create();
                                alert1.setCanceledOnTouchOutside(false);
                                alert1.show();

                            }
                        } catch (Exception e) {
                            loadingFinished();
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(mainLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();

                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(mainLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                });
    }

    /**
     * Reports device and app details for the logged-in customer, then always shows the customer
     * home screen, whether the update succeeds, fails or the success handling throws.
     */
    public void updateCustomerLogin(ConUserInfoWebResponse conUserInfoWebResponse) {

        // Closes the fingerprint popup if it is still showing; on these API levels validateOTP
        // always created it first, so it is not null here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (getDockActivity() != null && isAdded()) {
            if (fingerPrintPopup.isVisible()) {
                fingerPrintPopup.dismiss();
            }
        }
        }

        // "Not found" stays as the value when OSHelper returns null or throws.
        String deviceOs = "Not found";
        String deviceName = "Not found";
        try {
            if (OSHelper.getVersionName() != null) {
                deviceOs = OSHelper.getVersionName();
            }
            if (OSHelper.getDeviceName() != null) {
                deviceName = OSHelper.getDeviceName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .appCusConfigUpdate(new BeanAppCusConfigUpdate(serialNumber, conUserInfoWebResponse.getData().getQID(),
                        prefHelper.getCustomerId(), fcmToken, "", appVersion, deviceOs, deviceName), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        try {
                            setCustomerWelcomeScreen(2, false);

                        } catch (Exception e) {
                            setCustomerWelcomeScreen(2, false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (getDockActivity() != null && isAdded())
                            loadingFinished();

                         setCustomerWelcomeScreen(2, false);
                    }
                });
    }

    /**
     * The first argument picks how much of the back stack to drop: 1 pops only the top fragment,
     * while 2 pops back to entry 0. In every branch CustomerFragment is then added with the static
     * customer response; other values of which do nothing.
     */
    private void setCustomerWelcomeScreen(int which, boolean isFrom) {
        switch (which) {
            case 1:
                if (isFrom) {
                    getDockActivity().popFragment();
                    // Either value of the first-run flag adds the same CustomerFragment.
                    if (getFirstCusRun)
                    {
                    	dockActivity.addDockableFragment(new CustomerFragment().newInstance(conUserInfoWebResponse));
                    }
                    else
                    {
                    	dockActivity.addDockableFragment(new CustomerFragment().newInstance(conUserInfoWebResponse));
                    }

                } else {
                    dockActivity.popFragment();
                    dockActivity.addDockableFragment(new CustomerFragment().newInstance(conUserInfoWebResponse));
                }
                break;
            case 2:
                if (isFrom) {
                    // Clearing down to entry 0 removes the login screens beneath, so Back from the
                    // customer home does not return to this code entry step.
                    dockActivity.popBackStackTillEntry(0);
                    if (getFirstRun)
                    {
                    	dockActivity.addDockableFragment(new CustomerFragment().newInstance(conUserInfoWebResponse));
                    }
                    else
                    {
                    	dockActivity.addDockableFragment(new CustomerFragment().newInstance(conUserInfoWebResponse));
                    }
                } else {
                    dockActivity.popBackStackTillEntry(0);
                    dockActivity.addDockableFragment(new CustomerFragment().newInstance(conUserInfoWebResponse));
                }
                break;

        }

    }

    /**
     * Back arrow: removes the top fragment from the dock activity's stack.
     */
    protected void sendBack() {
        getDockActivity().popFragment();
    }

    @Override
    public void setFooterBar(FooterBar footerbar) {
        super.setFooterBar(footerbar);
        // The footer bar is hidden while this screen is showing.
        footerbar.hideFooterBar();
    }

    /**
     * On API 25 and later, adds one dynamic shortcut unless one with the same id already exists,
     * compared without regard to case. Type 1 adds the bills shortcut; type 2 adds the employee
     * one, and only when an employee user is stored. A null shortcut list or any other type adds
     * nothing.
     */
    private void createShortCut(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            boolean exist=false;
            if(type==1) {
                if(mHelper.getShortcuts() != null) {

                    List<ShortcutInfo> shortcuts = mHelper.getShortcuts();

                    for (int i = 0; i < shortcuts.size(); i++) {
                        if ("bills".equalsIgnoreCase(shortcuts.get(i).getId())) {
                            exist=true;
                            break;
                        }
                    }
                    if(!exist) {
                        ShortcutInfo shortcutCus = mHelper.createShortcut("bills", "https://apps.utility.example/billList/", R.drawable.ic_shortcut_customer_bill, "View Bills", "Bills");
                        mHelper.addShortcut(shortcutCus);
                    }
                }
            }
            else if(type==2) {
                if(prefHelper.getEmpUser()!=null && mHelper.getShortcuts()!=null) {
                    List<ShortcutInfo> shortcuts = mHelper.getShortcuts();

                    for (int i = 0; i < shortcuts.size(); i++) {
                        if ("empl".equalsIgnoreCase(shortcuts.get(i).getId())) {
                            exist=true;
                            break;
                        }
                    }
                    if(!exist) {
                        ShortcutInfo shortcutCus = mHelper.createShortcut("empl", "https://apps.utility.example/empl/", R.drawable.ic_shortcut_workflow, "Employee", "Workflow");
                        mHelper.addShortcut(shortcutCus);
                    }
                }
            }


        }
    }

}
