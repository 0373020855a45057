/*
 * Builds a small dimmed login dialog that takes an employee's user name and password, checks both
 * fields and sends them encrypted to a validation web service. The result goes back as one text
 * message to the listener set through setOnSubmitActionListener. The caller must use the
 * three-argument constructor and register that listener before the user submits, because both
 * reply handlers call it directly. Cancel and skip only close the dialog, while forgot-password
 * closes it and asks the host activity to dock a password reset fragment. The activity theme is
 * switched to translucent fullscreen while the view is built, and set back to the app theme on
 * dismiss or detach.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmployeeUserLoginAES;
import com.qa.kahramaa.kahramaa.Login.beans.LoginWebResponse;
import com.qa.kahramaa.kahramaa.Login.fragments.AES;
import com.qa.kahramaa.kahramaa.Login.fragments.EmployeeForgotPasswordFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class EmployeeLoginDialog extends DialogFragment implements View.OnClickListener {

    private AnyTextView btnSubmit, tv_forgot_pass;
    private Button btnCancel;
    private ImageButton imgskip;
    private AnyEditTextView et_username, et_password;

    /**
     * Host activity from the constructor, used for loading indicators, resources, analytics and
     * fragment navigation; a null value means the framework recreated the dialog.
     */
    private DockActivity dockActivity;

    WebServiceEmployee webServiceEmployee;
    BasePreferenceHelper preferenceHelper;

    /**
     * Receives every result text produced by empValidate; it is only set through
     * setOnSubmitActionListener.
     */
    IMessage mListener;

    /**
     * No-argument constructor for framework recreation; it leaves dockActivity null, which
     * onCreateView treats as a signal to close at once.
     */
    public EmployeeLoginDialog() {
    }

    @SuppressLint("ValidFragment")
    public EmployeeLoginDialog(DockActivity dockActivity, WebServiceEmployee webServiceEmployee, BasePreferenceHelper preferenceHelper) {
        this.dockActivity = dockActivity;
        this.webServiceEmployee = webServiceEmployee;
        this.preferenceHelper = preferenceHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // The second argument is the mask of window flags this call may change.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Alpha 20 out of 255 gives an almost transparent black backdrop.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(20, 0, 0, 0)));

        // Width and height come from the same dimension, so the window is square.
        int width = getResources().getDimensionPixelSize(R.dimen.x300);
        int height = getResources().getDimensionPixelSize(R.dimen.x300);
        getDialog().getWindow().setLayout(width, height);
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View view = inflater.inflate(R.layout.dialog_emp_login, null);

        // Replaces any service passed to the constructor; empValidate builds its own consumer
        // service and does not use this one.
        webServiceEmployee = WebServiceFactory.getInstanceWithBasicGsonConversionEmp();

        btnSubmit = (AnyTextView) view.findViewById(R.id.tv_btn_submit);
        tv_forgot_pass = (AnyTextView) view.findViewById(R.id.tv_forgot_pass);
        et_password = (AnyEditTextView) view.findViewById(R.id.et_password);
        imgskip=(ImageButton)view.findViewById(R.id.imgskip);
        et_username = (AnyEditTextView) view.findViewById(R.id.et_username);
        btnCancel = (Button) view.findViewById(R.id.tv_btn_cancel);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tv_forgot_pass.setOnClickListener(this);
        imgskip.setOnClickListener(this);
        // Shows the password in plain text while the right-hand drawable is held down
        et_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, in the order left,
                // top, right, bottom.
                final int DRAWABLE_RIGHT = 2;
                // The caret position is saved before the input type changes and put back after
                // each switch, so the cursor stays where it was.
                int cursorPosition = et_password.getSelectionStart();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press counts as on the icon when its x lies within the drawable's width of
                    // the right edge; for a 300px field with a 40px icon, x of 260 or more
                    // qualifies.
                    if (event.getX() >= (et_password.getWidth() - et_password.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        et_password.setSelection(cursorPosition);
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Reverting only when the text is visible means releases that began outside
                    // the icon leave the input type alone.
                    if (et_password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        et_password.setSelection(cursorPosition);
                        return true;
                    }
                }
                // Returning false passes every other touch on to the field's normal handling, such
                // as placing the cursor and taking focus.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_submit:
                // Nothing is sent unless both fields pass their own validity checks, and submit
                // never closes the dialog by itself.
                if (validate()) {
                    empValidate();
                }
                break;
            case R.id.tv_btn_cancel:
                dismiss();
                break;
           case R.id.imgskip:
                dismiss();
                break;
            case R.id.tv_forgot_pass:
                dismiss();
                // The dialog is dismissed before the reset fragment is docked on the host
                // activity.
                dockActivity.addDockableFragment(EmployeeForgotPasswordFragment.newInstance("https://reset.example/"));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Analytics errors are caught and printed so they cannot stop the resume.
            KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.emp_login), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validate() {
        // Uses a short-circuit check, so the password is not tested while the user name is
        // invalid.
        return et_username.testValidity() && et_password.testValidity();
    }

    /**
     * Accepts anything Double.parseDouble accepts, so "12", "-3.5", "1e3" and "NaN" all count as
     * numeric; a null argument makes parseDouble throw NullPointerException instead of returning
     * false.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void empValidate() {
        // The loading indicator started here is stopped first thing in both the success and
        // failure callbacks.
        dockActivity.onLoadingStarted();
        WebServiceConsumer webServiceConsumer;
        webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","");
        // Credentials are sent as an AES-encrypted payload
        String payload = "";
        // If encryption throws, the error is only printed and the empty payload is still sent.
        try {
            payload = AES.getPayloadString(new ArrayList<String>(Arrays.asList("ADShortName","password")), new ArrayList<String>(Arrays.asList(et_username.getText().toString().trim(),et_password.getText().toString().trim())),dockActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The app serial from preferences is sent with the encrypted payload.
        BeanEmployeeUserLoginAES beanEmployeeUserLoginAES = new  BeanEmployeeUserLoginAES(payload,preferenceHelper.getAppSerial());
        webServiceConsumer.validateEmployee_V4(beanEmployeeUserLoginAES, new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
                dockActivity.onLoadingFinished();

                Gson gson = new Gson();
                // The untyped reply is turned back into JSON and parsed again to map it onto
                // LoginWebResponse.
                LoginWebResponse loginWebResponse =  gson.fromJson(gson.toJson(object), LoginWebResponse.class);
                try {
                    // The error code is parsed as a double and truncated, so "0" and "0.0" both
                    // mean success; a null or non-numeric code throws and is reported through the
                    // catch below.
                    int errocode=(int)Double.parseDouble(loginWebResponse.getErrorCode());
                    if (errocode==0) {
                        String strData=loginWebResponse.getData();
                        // A null data value throws here and ends in the catch, giving the same
                        // unable-to-authenticate text as an empty one.
                        if(!strData.isEmpty()) {
                            // A numeric data value means the employee was authenticated
                            boolean blnFlag=isNumeric(strData);
                            // For example, data "1045" sends the authenticated message, while data
                            // "Locked" sends the unable-to-authenticate text followed by "
                            // Locked".
                            if(blnFlag){
                                mListener.messageReceived("Auhenticated");
                            }else{
                                mListener.messageReceived(dockActivity.getResources().getString(R.string.unableauthenticate) + " " + strData);
                            }
                        }
                        else {
                            mListener.messageReceived(dockActivity.getResources().getString(R.string.unableauthenticate));
                        }
                    }
                    else {
                        mListener.messageReceived(dockActivity.getResources().getString(R.string.unableauthenticate));
                    }
                } catch (Exception e) {
                    mListener.messageReceived(dockActivity.getResources().getString(R.string.unableauthenticate));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dockActivity.onLoadingFinished();
                // Network and HTTP failures send the request-unsuccessful text instead of any
                // authentication result.
                mListener.messageReceived(dockActivity.getResources().getString(R.string.requestunsuccess));
            }
        });
    }

    public void setOnSubmitActionListener(IMessage listener1) {
        mListener = listener1;
    }

    @Override
    public void onDetach() {
        // getActivity can already be null here, so the theme is only restored when an activity is
        // still attached.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Restoring the theme on dismiss as well as on detach covers whichever of the two ends the
        // dialog first.
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }

}
