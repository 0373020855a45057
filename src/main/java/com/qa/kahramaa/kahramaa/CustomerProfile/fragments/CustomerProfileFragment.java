/*
 * Shows and edits the signed-in customer's profile in three tabs: read-only personal details,
 * editable contact details with a communication-language toggle, and a password change form. One
 * set of three titled input fields is reused by every tab; each tab handler clears them, sets
 * their input types, relabels the titles and refills them, and `tag` records which tab is active.
 * The request button sends either a contact update or a password change through
 * `WebServiceFactory`, and each callback turns the untyped body into an `UpdateInfoWebResponse` to
 * decide what to show. A successful contact update writes the new values both to the stored user
 * in `prefHelper` and to the `conInfo` object this fragment holds, so both copies stay in step.
 */
package com.qa.kahramaa.kahramaa.CustomerProfile.fragments;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.BeanChangePassword;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.BeanCustIBANUpdate;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.BeanUpdateCustomer;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.UpdateInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.ConInfo;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class CustomerProfileFragment extends BaseFragment {

    // Selected tab: "PI" personal info, "CI" customer info, "PA" change password
    String tag;
    /**
     * Response handed in through `newInstance`, read back from the arguments in `onViewCreated`,
     * and read by the personal and contact tabs; `updateInfo` edits its data in place after a
     * successful save.
     */
    ConUserInfoWebResponse conInfo;
    /**
     * Bundle key under which `newInstance` stores the response and `onViewCreated` reads it back,
     * so both must use this same constant.
     */
    public static String CUS = "CUST";
    /**
     * Communication language sent with a contact update, held upper-cased ("en" becomes "EN"). It
     * is static, so its value is shared by every instance of this fragment and outlives any one of
     * them.
     */
    public static String COM_LAN = "en".toUpperCase();

    /**
     * RoboGuice fills these from the inflated layout. The `tv_title1`..`tv_title3` labels and the
     * `et_text1`..`et_text3` fields are reused by every tab, and each tab handler relabels and
     * refills them.
     */
    @InjectView(R.id.tv_personal)
    private AnyTextView tv_personal;
    @InjectView(R.id.tv_cust_info)
    private AnyTextView tv_cust_info;
    @InjectView(R.id.tv_change_pass)
    private AnyTextView tv_change_pass;
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    @InjectView(R.id.tv_title1)
    private AnyTextView tv_title1;
    @InjectView(R.id.tv_title2)
    private AnyTextView tv_title2;
    @InjectView(R.id.tv_title3)
    private AnyTextView tv_title3;
    @InjectView(R.id.tv_title_com_lan)
    private AnyTextView tv_title_com_lan;
    @InjectView(R.id.et_text1)
    private AnyEditTextView et_text1;
    @InjectView(R.id.et_text2)
    private AnyEditTextView et_text2;
    @InjectView(R.id.et_text3)
    private AnyEditTextView et_text3;
    @InjectView(R.id.ll_lang)
    private LinearLayout ll_lang;
    @InjectView(R.id.tv_eng)
    private TextView tv_eng;
    @InjectView(R.id.tv_ara)
    private TextView tv_ara;

    /**
     * Wraps the response in a new fragment's arguments so it survives the framework re-creating
     * the fragment; it must be `Serializable` for `putSerializable`.
     */
    public static CustomerProfileFragment newInstance(ConUserInfoWebResponse conInfo) {
        CustomerProfileFragment customerProfileFragment = new CustomerProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CUS, conInfo);
        customerProfileFragment.setArguments(bundle);
        return customerProfileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's own layout parameters from XML are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_customer_profile, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.profile));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Arguments are expected to be set by `newInstance`; without them `getArguments()` returns
        // null and this line throws.
        conInfo = (ConUserInfoWebResponse) getArguments().getSerializable(CUS);
        // Opens on the personal tab, which hides the request button, so the request branch in
        // `onClick` is reached only after a tap on the contact or password tab has set `tag`.
        setPersonal();

    }

    @Override
    protected void setListeners() {
        // The fragment is the listener for every tab and button here, and `onClick` tells them
        // apart by view id.
        tv_change_pass.setOnClickListener(this);
        tv_personal.setOnClickListener(this);
        tv_cust_info.setOnClickListener(this);
        tv_btn_request.setOnClickListener(this);
        tv_eng.setOnClickListener(this);
        tv_ara.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view: three tab switches, the request button, and the
        // two language toggles.
        int id = v.getId();
        switch (id) {
            case R.id.tv_personal:
                // Clears all three fields before `setPersonal` refills them, so no text typed on
                // another tab remains.
                et_text1.getText().clear();
                et_text2.getText().clear();
                et_text3.getText().clear();
                // Resets plain text input, because the password tab leaves all three fields
                // masked.
                et_text1.setInputType(InputType.TYPE_CLASS_TEXT);
                et_text2.setInputType(InputType.TYPE_CLASS_TEXT);
                et_text3.setInputType(InputType.TYPE_CLASS_TEXT);
                setPersonal();
                tag = "PI";
                break;
            case R.id.tv_change_pass:
                // The language row belongs only to the contact tab, so it is hidden here.
                tv_title_com_lan.setVisibility(View.GONE);
                ll_lang.setVisibility(View.GONE);
                et_text1.setEnabled(true);
                et_text2.setEnabled(true);
                et_text1.getText().clear();
                et_text2.getText().clear();
                et_text3.getText().clear();
                // Combining the class with the password variation masks the typed characters in
                // all three fields: old password, new password and confirmation.
                et_text1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et_text2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                et_text3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                setPassword();
                tag = "PA";
                break;
            case R.id.tv_cust_info:
                // All three fields become editable, because the personal tab leaves them disabled.
                et_text1.setEnabled(true);
                et_text2.setEnabled(true);
                et_text3.setEnabled(true);
                et_text1.getText().clear();
                et_text2.getText().clear();
                et_text3.getText().clear();
                // Field 1 holds the email here, so it gets an email-address keyboard; mobile and
                // PO box stay plain text.
                et_text1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                et_text2.setInputType(InputType.TYPE_CLASS_TEXT);
                et_text3.setInputType(InputType.TYPE_CLASS_TEXT);
                setCustInfo();
                tag = "CI";
                break;
            case R.id.tv_btn_request:
                // Only "CI" and "PA" send a request; on the personal tab the button is hidden, so
                // "PI" needs no branch.
                if (tag.equalsIgnoreCase("CI")) {
                    if (validate()) {
                        updateInfo(conInfo);
                    }
                } else if (tag.equalsIgnoreCase("PA")) {
                    if (validate()) {
                        // The confirmation in field 3 is checked here and is not sent to the
                        // server. For example, "abc1" against "abc2" shows the mismatch toast and
                        // no request is made.
                        if (!et_text2.getText().toString().equals(et_text3.getText().toString())) {
                            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.passwordnotmatch));
                        } else {
                            changePass(conInfo);
                        }
                    }
                }
                break;
            case R.id.tv_eng:
                // Changes only the in-memory value and the toggle highlight; the choice is saved
                // to `prefHelper` only after a successful contact update.
                COM_LAN = "en".toUpperCase();
                tv_eng.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_eng.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_left));
                tv_ara.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_ara.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_right));
                break;
            case R.id.tv_ara:
                // Stored as "AR", and `updateInfo` sends it with the next contact update.
                COM_LAN = "ar".toUpperCase();
                tv_ara.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_ara.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_right));
                tv_eng.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_eng.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_left));
                break;
        }
    }


    private boolean validate() {
        // `&&` short-circuits, so checking stops at the first field that fails and the later
        // fields are not tested.
        return et_text1.testValidity() && et_text2.testValidity() && et_text3.testValidity();
    }

    private void changePass(final ConUserInfoWebResponse conUserInfoWebResponse) {
        // Shows the loading indicator; both the success and failure callbacks end it.
        loadingStarted();
        // The request carries the stored username, the old password (field 1), the new password
        // (field 2) and the app serial; the confirmation field is not sent.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").changePassword(new BeanChangePassword(prefHelper.getConUserCredential().getUsername(),
                        et_text1.getText().toString(), et_text2.getText().toString(), prefHelper.getAppSerial()),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        // The callback gives the body untyped, so it is written back to JSON and
                        // parsed again into `UpdateInfoWebResponse`.
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        // Ends loading before parsing, so the indicator stops even if parsing
                        // throws and the catch below runs.
                        loadingFinished();
                        try {
                            UpdateInfoWebResponse updateInfoWebResponse = gson.fromJson(json, UpdateInfoWebResponse.class);
                            // A change counts as done only when the error code is 0 and the data
                            // flag is true. Code 0 with false data, or any non-zero code, shows
                            // the server's own message instead.
                            if (updateInfoWebResponse.getErrorCode() == 0) {
                                if (updateInfoWebResponse.getData()) {
                                    et_text1.getText().clear();
                                    et_text2.getText().clear();
                                    // The callback may arrive after the fragment has left its
                                    // activity, and `getResources` or `getString` would then
                                    // throw, so the dialog is built only while the fragment is
                                    // attached.
                                    if (getDockActivity() != null && isAdded()) {
                                        String message = getResources().getString(R.string.requestsuccessfull);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                        String positiveText = getString(R.string.dialog_ok);
                                        builder.setTitle(getString(R.string.profile));
                                        builder.setMessage(message);
                                        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }

                                        });

                                        AlertDialog alert = builder.create();
                                        // The dialog can be closed only through its OK button, not
                                        // by tapping outside it.
                                        alert.setCanceledOnTouchOutside(false);
                                        alert.show();
                                    }
                                } else {
                                    if (getDockActivity() != null && isAdded()) {
                                        String message;
                                        // The server sends its message in two languages; the
                                        // English text is chosen only when the app language is
                                        // "en", and any other setting gets the Arabic text.
                                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                            message = updateInfoWebResponse.getENErrorMessage();
                                        } else {
                                            message = updateInfoWebResponse.getARErrorMessage();
                                        }
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                        String positiveText = getString(R.string.dialog_ok);
                                        builder.setTitle(getString(R.string.profile));
                                        builder.setMessage(message);
                                        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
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
                            } else {
                                // Non-zero error code: shows the same dialog as the false-data
                                // case, with the server message in the app's language.
                                if (getDockActivity() != null && isAdded()) {
                                    String message;
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        message = updateInfoWebResponse.getENErrorMessage();
                                    } else {
                                        message = updateInfoWebResponse.getARErrorMessage();
                                    }
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String positiveText = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.profile));
                                    builder.setMessage(message);
                                    builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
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
                        } catch (Exception e) {
                            // Any exception while parsing or showing the result falls back to a
                            // generic failure toast, again only while the fragment is attached.
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Network or HTTP failure: loading ends first, then a generic failure
                        // toast appears if the fragment is still attached.
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));
                        }
                    }
                });
    }

    private void updateIBAN(final ConUserInfoWebResponse conUserInfoWebResponse, String iban) {
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").
                custIBANUpdate(new BeanCustIBANUpdate(String.valueOf(conUserInfoWebResponse.getData().getCustomerNumber()), iban), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        loadingFinished();
                        UpdateInfoWebResponse updateInfoWebResponse = gson.fromJson(json, UpdateInfoWebResponse.class);
                        if (updateInfoWebResponse.getData()) {
                            ConUserInfoWebResponse conInfo = prefHelper.getConUser();
                            ConInfo conInfoData = prefHelper.getConUser().getData();
                            conInfoData.setIBAN(et_text3.getText().toString());
                            conInfo.setData(conInfoData);
                            prefHelper.putConUser(conInfo);
                            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestsuccessfull));
                        } else {
                            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                    }
                });
    }


    /**
     * Sends the edited contact details. On success it updates the stored user, the passed-in
     * response and the saved communication language, then re-highlights the toggle from what was
     * saved.
     */
    private void updateInfo(final ConUserInfoWebResponse conUserInfoWebResponse) {
        loadingStarted();
        // The request is built from the QID in the held response, mobile from field 2, email from
        // field 1, PO box from field 3, the current `COM_LAN` and the app serial.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").
                updateCustomerInfo(new BeanUpdateCustomer(conUserInfoWebResponse.getData().getQID(), et_text2.getText().toString(), et_text1.getText().toString(), et_text3.getText().toString(), COM_LAN.toUpperCase(), prefHelper.getAppSerial()), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String json = gson.toJson(o);
                        loadingFinished();
                        UpdateInfoWebResponse updateInfoWebResponse = gson.fromJson(json, UpdateInfoWebResponse.class);
                        // Here success is decided by the data flag alone. If the parsed response
                        // or its flag were null, this line would throw inside the callback.
                        if (updateInfoWebResponse.getData()) {
                            // Reads the stored user, changes its data and writes it back, so the
                            // new contact details persist beyond this fragment.
                            ConUserInfoWebResponse conInfo = prefHelper.getConUser();
                            ConInfo conInfoData = prefHelper.getConUser().getData();
                            conInfoData.setMobile(et_text2.getText().toString());
                            conInfoData.setEmail(et_text1.getText().toString());
                            conInfoData.setPOBox(et_text3.getText().toString());
                            conInfo.setData(conInfoData);
                            prefHelper.putConUser(conInfo);
                            // Also updates the passed-in object, which `onClick` passes as this
                            // fragment's `conInfo`, so returning to the contact tab shows the new
                            // values without reloading.
                            conUserInfoWebResponse.getData().setMobile(et_text2.getText().toString());
                            conUserInfoWebResponse.getData().setEmail(et_text1.getText().toString());
                            conUserInfoWebResponse.getData().setPOBox(et_text3.getText().toString());
                            // Saves the language only now; a toggle tap that is never followed by
                            // a successful update is not stored.
                            prefHelper.setCommunicationLanguage(COM_LAN.toUpperCase());
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestsuccessfull));
                                // Re-reads the language just saved. "EN" matches the
                                // case-insensitive "en" check, so the English toggle stays
                                // selected.
                                setPreferredLanguage();
                            }
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));
                        }
                    }
                });
    }

    private void setPersonal() {
        // The personal tab is read-only: the language row and the request button are hidden and
        // all three fields are disabled.
        tv_title_com_lan.setVisibility(View.GONE);
        ll_lang.setVisibility(View.GONE);

        et_text1.setEnabled(false);
        et_text2.setEnabled(false);
        tv_title1.setText(getResources().getString(R.string.username));
        tv_title2.setText(getResources().getString(R.string.customernumber));
        tv_title3.setText(getResources().getString(R.string.iban));
        et_text3.setEnabled(false);
        tv_btn_request.setVisibility(View.GONE);

        setPersonalData(conInfo);
    }

    private void setPreferredLanguage() {
        // Sets `COM_LAN` and the toggle highlight from the saved communication language. "en" and
        // "ar" are matched in any case, and any other value selects English.
        try {

            if (prefHelper.getCommunicationLanguage().equalsIgnoreCase("en")) {
                COM_LAN = "en".toUpperCase();
                tv_eng.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_eng.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_left));
                tv_ara.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_ara.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_right));
            } else if (prefHelper.getCommunicationLanguage().equalsIgnoreCase("ar")) {
                COM_LAN = "ar".toUpperCase();
                tv_ara.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_ara.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_right));
                tv_eng.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_eng.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_left));
            } else {
                // An unrecognised saved value falls back to English, the same as the default.
                COM_LAN = "en".toUpperCase();
                tv_eng.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_eng.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_left));
                tv_ara.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_ara.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_right));
            }
        } catch (Exception e) {
            // If reading or comparing the saved language throws, for example when it returns null,
            // English is selected as well.
            COM_LAN = "en".toUpperCase();
            tv_eng.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
            tv_eng.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_left));
            tv_ara.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
            tv_ara.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_right));
        }

    }

    /**
     * `setBackground(Drawable)` needs API 16 (Jelly Bean), which this annotation declares for
     * lint.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setPersonalData(ConUserInfoWebResponse conUserInfoWebResponse) {
        et_text1.setText(prefHelper.getConUserCredential().getUsername());
        et_text2.setText(String.valueOf(conUserInfoWebResponse.getData().getCustomerNumber()));
        // A null or empty IBAN shows the `iban_msg` text in place of a number, in a field that
        // stays disabled.
        if (conUserInfoWebResponse.getData().getIBAN() != null && conUserInfoWebResponse.getData().getIBAN().length() > 0) {
            et_text3.setText(conUserInfoWebResponse.getData().getIBAN());
        } else {
            et_text3.setText(R.string.iban_msg);
            et_text3.setEnabled(false);
        }
        // Highlights the personal tab. For English the outer tabs get the left- and right-edge
        // border drawables; for any other app language the two edge drawables are swapped between
        // the outer tabs.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            tv_personal.setTextColor(getResources().getColor(R.color.white));
            tv_personal.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_left));
            tv_cust_info.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            tv_cust_info.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border));
            tv_change_pass.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            tv_change_pass.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_right));
        } else {
            tv_personal.setTextColor(getResources().getColor(R.color.white));
            tv_personal.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_right));
            tv_cust_info.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            tv_cust_info.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border));
            tv_change_pass.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            tv_change_pass.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_left));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setPassword() {

        // Highlights the password tab, swapping the edge drawables between the outer tabs for a
        // non-English app language, as in `setPersonalData`.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            tv_personal.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            tv_personal.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_left));
            tv_cust_info.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            tv_cust_info.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border));
            tv_change_pass.setTextColor(getResources().getColor(R.color.white));
            tv_change_pass.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_right));
        } else {
            tv_personal.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            tv_personal.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_right));
            tv_cust_info.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            tv_cust_info.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border));
            tv_change_pass.setTextColor(getResources().getColor(R.color.white));
            tv_change_pass.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_left));
        }

        // Relabels the shared fields as old, new and confirm password and makes the third field
        // editable and visible again.
        tv_title1.setText(getResources().getString(R.string.oldpassword));
        tv_title2.setText(getResources().getString(R.string.newpassword));
        tv_title3.setText(getResources().getString(R.string.confirmnewpassword));
        tv_btn_request.setText(getResources().getString(R.string.submit));
        et_text3.setEnabled(true);
        tv_title3.setVisibility(View.VISIBLE);
        et_text3.setVisibility(View.VISIBLE);
        tv_btn_request.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCustInfo() {
        // Highlights the contact tab; the middle tab always uses the plain border, and only the
        // outer tabs' edge drawables depend on the app language.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            tv_personal.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            tv_personal.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_left));
            tv_cust_info.setTextColor(getResources().getColor(R.color.white));
            tv_cust_info.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border));
            tv_change_pass.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            tv_change_pass.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_right));
        } else {
            tv_personal.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            tv_personal.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_right));
            tv_cust_info.setTextColor(getResources().getColor(R.color.white));
            tv_cust_info.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border));
            tv_change_pass.setTextColor(getResources().getColor(R.color.backgound_blue_color));
            tv_change_pass.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_left));
        }

        // Restores the toggle and `COM_LAN` from the saved language before the row is shown,
        // discarding any unsaved tap from an earlier visit.
        setPreferredLanguage();
        tv_title1.setText(getResources().getString(R.string.email));
        tv_title2.setText(getResources().getString(R.string.mobilenumber));
        tv_title3.setText(getResources().getString(R.string.pobox));
        tv_btn_request.setText(getResources().getString(R.string.profileupdate));
        tv_title3.setVisibility(View.VISIBLE);
        et_text3.setVisibility(View.VISIBLE);
        tv_title_com_lan.setVisibility(View.VISIBLE);
        ll_lang.setVisibility(View.VISIBLE);
        tv_btn_request.setVisibility(View.VISIBLE);
        // Fills the fields from the response held by this fragment, which a successful update
        // keeps in step with the copy in prefHelper.
        setCusData(conInfo);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCusData(ConUserInfoWebResponse conUserInfoWebResponse) {
        // Field order matches the titles set in `setCustInfo`: email, mobile, then PO box, the
        // same mapping `updateInfo` reads back.
        et_text1.setText(conUserInfoWebResponse.getData().getEmail());
        et_text2.setText(conUserInfoWebResponse.getData().getMobile());
        et_text3.setText(conUserInfoWebResponse.getData().getPOBox());
    }
}
