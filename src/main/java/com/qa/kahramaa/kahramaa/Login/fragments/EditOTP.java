/*
 * Fetches the signed-in customer's record when created and shows its mobile number with the first
 * four characters replaced by "XXXX-". On the send button it requests an OTP for either that
 * stored number or a number the user typed. The customer response is kept in customerBeanData and
 * in the preferences, and sendOTP reads the full number from it whenever the field still holds the
 * masked text. A successful OTP response is saved to the preferences and passed, with the number
 * and the isMobileEntered flag, to a new AutoEnterOTP fragment. Server errors show the English or
 * the Arabic message, chosen by the app language.
 */
package com.qa.kahramaa.kahramaa.Login.fragments;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerBeanData;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerData;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerOTP;
import com.qa.kahramaa.kahramaa.Customer.beans.OTPData;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 ***************************************************************************************************
 * <h>EditOTP</h>
 * <p> This fragment shows the customer's masked mobile number, lets the user change it and requests an OTP for it.</p>
 ***************************************************************************************************
 */
public class EditOTP extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.mobile_edit_text)
    AnyEditTextView mobile_edit_text;

    @InjectView(R.id.send_verification_btn)
    AnyTextView send_verification_btn;

    @InjectView(R.id.back_image)
    ImageView back_image;

    @InjectView(R.id.mainLayout)
    ConstraintLayout mainLayout;
    /**
     * Kept as a field so the success callback hands the same number that was sent on to
     * AutoEnterOTP.
     */
    String mobileNumber;
    /**
     * Filled by the success callback of getCustomerData; sendOTP takes the full mobile number from
     * here while the field shows the masked form.
     */
    CustomerBeanData customerBeanData = null;
    /**
     * Last OTP response, also stored through prefHelper.putOtpData.
     */
    OTPData otpData = null;
    /**
     * Set to true on any touch of the mobile field and never reset here, so it records that the
     * field was touched, not that the number changed.
     */
    boolean isMobileEntered =false;

    public static EditOTP newInstance() {
        EditOTP myFragment = new EditOTP();
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.edit_otp, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the window size and shifts the content so the focused mobile field stays
        // visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Starts the customer lookup at creation, so the masked number can be filled in when the
        // response arrives.
        getCustomerData();

    }

    @Override
    protected void setListeners() {
        send_verification_btn.setOnClickListener(this);
        back_image.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            if(prefHelper.getConUser()!=null && prefHelper.getConUser().getData()!=null) {
                // The customer id is parsed as an int; a non-numeric id throws and the catch only
                // prints it, so the event is skipped and onResume carries on.
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.edit_otp), Integer.parseInt(prefHelper.getCustomerId()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Clearing and then requesting focus puts the cursor back in the mobile field each time
        // the fragment resumes.
        mobile_edit_text.clearFocus();
        mobile_edit_text.requestFocus();
        mobile_edit_text.setCursorVisible(true);

        // English gets the back arrow; any other language gets the forward arrow image on the same
        // button.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            back_image.setBackground(getResources().getDrawable(R.drawable.back_arrows));
        } else {
            back_image.setBackground(getResources().getDrawable(R.drawable.forward_arrow));
        }

        mobile_edit_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isMobileEntered=true;
                // A touch on the masked text wipes it so the user types a full new number, while a
                // number the user typed is kept. Returning false lets the field still handle the
                // touch itself.
                if(mobile_edit_text.getText().toString().contains("XXXX")){
                    mobile_edit_text.setText("");
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_verification_btn:
                sendOTP();
                break;
            case R.id.back_image:
                sendBack();
                break;
        }
    }

    protected void sendBack() {
        getDockActivity().popFragment();
        // Clearing conUser also stops the analytics event in onResume, which is only logged while
        // conUser has data.
        prefHelper.putConUser(null);
    }

    private void getCustomerData() {
        WebServiceConsumer restService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String cusId = String.valueOf(prefHelper.getCustomerId());
        restService.getCustomerDeatils(new CustomerData(cusId, "", ""), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // Loading is ended only while the fragment is still attached, but the parsing
                // below runs either way.
                if (getActivity() != null && isAdded()) {
                    loadingFinished();
                }
                try {
                    // The untyped response is written back to JSON and read again as
                    // CustomerBeanData.
                    Gson gson = new Gson();
                    String jsonElement = gson.toJson(o);
                    customerBeanData = gson.fromJson(jsonElement, CustomerBeanData.class);
                    prefHelper.putCustomerUser(customerBeanData);
                    prefHelper.putServiceConnectionWebResponse(null);
                    prefHelper.putServiceTrackingWebResponse(null);

                    // The error code text is parsed as a double and then truncated, so "0" and
                    // "0.0" both count as success. A null or non-numeric code throws and ends up
                    // in the catch.
                    if ((Double.valueOf(Double.parseDouble(customerBeanData.getErrorCode()))).intValue() == 0) {
                        if (customerBeanData.getData().getMobile() != null && !customerBeanData.getData().getMobile().equalsIgnoreCase("")) {
                            // Drops the first four characters and adds the prefix "XXXX-", for
                            // example "55123456" becomes "XXXX-3456". A number shorter than four
                            // characters throws and is reported by the catch.
                            mobile_edit_text.setText("XXXX-"+customerBeanData.getData().getMobile().substring(4, customerBeanData.getData().getMobile().length()));
                            // Puts the cursor at the end of the masked text.
                            mobile_edit_text.setSelection(mobile_edit_text.getText().toString().length());
                        }
                    } else {
                        if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            UIHelper.showSnackBar(mainLayout, customerBeanData.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                        }else {
                            UIHelper.showSnackBar(mainLayout, customerBeanData.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                } catch (Exception e) {
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(mainLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }


                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(mainLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    @Override
    public void setFooterBar(FooterBar footerBar) {
        super.setFooterBar(footerBar);

        // This screen runs without the footer bar.
        footerBar.hideFooterBar();
    }

    protected void sendOTP() {

        WebServiceConsumer restService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String cusId = String.valueOf(prefHelper.getCustomerId());
        // A blank or whitespace-only field shows the enter-valid-mobile message and sends nothing.
        if (!mobile_edit_text.getText().toString().trim().equalsIgnoreCase("")) {
            // The masked form is never sent; the full stored number takes its place, and that
            // number comes from a successful customer lookup.
            if(mobile_edit_text.getText().toString().contains("XXXX-"))
                mobileNumber=customerBeanData.getData().getMobile();
            else
                mobileNumber=mobile_edit_text.getText().toString();
            // Every callback path below ends the loading state again.
            loadingStarted();
            restService.getOTP(new CustomerOTP(cusId,mobileNumber), new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {

                    try {
                        loadingFinished();
                        Gson gson = new Gson();
                        String jsonElement = gson.toJson(o);
                        otpData = gson.fromJson(jsonElement, OTPData.class);
                        prefHelper.putOtpData(otpData);
                        prefHelper.putServiceConnectionWebResponse(null);
                        prefHelper.putServiceTrackingWebResponse(null);

                        // Same double-then-int check as the customer lookup; only code 0 opens the
                        // OTP entry screen.
                        if ((Double.valueOf(Double.parseDouble(otpData.getErrorCode()))).intValue() == 0) {
                          // newInstance is called on a fresh instance, and the fragment it returns
                          // is the one that gets added.
                          AutoEnterOTP autoEnterOTP= new AutoEnterOTP().newInstance(otpData.getData(), mobileNumber, isMobileEntered);
                            getDockActivity().addDockableFragment(autoEnterOTP);
                        } else {
                            if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                UIHelper.showSnackBar(mainLayout, otpData.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            }else {
                                UIHelper.showSnackBar(mainLayout,otpData.getARErrorMessage() , Snackbar.LENGTH_LONG, null, null);
                            }
                        }

                    } catch (Exception e) {
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(mainLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    loadingFinished();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(mainLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            });
        } else {
            UIHelper.showSnackBar(mainLayout, getString(R.string.enter_valid_mobile), Snackbar.LENGTH_LONG, null, null);
        }
    }
}
