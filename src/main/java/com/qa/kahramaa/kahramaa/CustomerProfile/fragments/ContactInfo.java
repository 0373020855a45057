/*
 * Shows a customer's email, mobile number and PO box, lets the user pick English or Arabic as the
 * communication language, and sends the edited values to the customer service. The fields are
 * filled from the CustomerBeanData passed through the arguments, or from the stored user in
 * prefHelper when that is absent. Pressing the request button checks a feature flag, validates the
 * fields, then posts a BeanUpdateCustomer. On success the stored user and communication language
 * are rewritten and a dialog is shown. The static COM_LAN holds the chosen language and is shared
 * by the tab listener, setPreferredLanguage and the submission.
 */
package com.qa.kahramaa.kahramaa.CustomerProfile.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTab;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTabGroup;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerBeanData;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.BeanUpdateCustomer;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.UpdateInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.ConInfo;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class ContactInfo extends BaseFragment {

    /**
     * CUS is the arguments key for the bean. COM_LAN is static, so every instance of this fragment
     * shares it and it outlives the view; it holds the upper-cased code, "EN" or "AR".
     */
    public static String CUS = "CUST", COM_LAN = "en".toUpperCase();
    /**
     * Null when no bean was passed; setData and validateRequest then read the stored user from
     * prefHelper instead.
     */
    CustomerBeanData conInfo;

    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    @InjectView(R.id.et_title_email)
    private AnyEditTextView et_title_email;
    @InjectView(R.id.et_title_mobile_number)
    private AnyEditTextView et_title_mobile_number;
    @InjectView(R.id.et_title_po)
    private AnyEditTextView et_title_po;
    @InjectView(R.id.language_types)
    private CustomTabGroup language_types;
    @InjectView(R.id.tab_arabic)
    private CustomTab tab_arabic;
    @InjectView(R.id.tab_english)
    private CustomTab tab_english;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    public ContactInfo() {
        // Required empty public constructor
    }

    /**
     * Stores the bean as a Serializable in the arguments so it survives re-creation of the
     * fragment; onViewCreated reads it back under the same CUS key.
     */
    public static ContactInfo newInstance(CustomerBeanData customerBeanData) {
        ContactInfo fragment = new ContactInfo();
        Bundle args = new Bundle();
        args.putSerializable(CUS, customerBeanData);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passes null as the root, so the inflated view is not attached here; the fragment manager
        // adds it to the container.
        return inflater.inflate(R.layout.fragment_contact_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Must run before setData, which chooses between this bean and the stored user.
        conInfo = (CustomerBeanData) getArguments().getSerializable(CUS);
        setData();
        // Each tab updates COM_LAN and marks only itself selected; an id other than the two tabs
        // leaves both unchanged.
        language_types.setOnSegmentedGroupListener(new CustomTabGroup.OnSegmentedGroupListener() {
            @Override
            public void onSegmentedTabSelected(CustomTab view, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_arabic:
                        COM_LAN = "ar".toUpperCase();
                        tab_arabic.setSelected(true);
                        tab_english.setSelected(false);
                        break;
                    case R.id.tab_english:
                        COM_LAN = "en".toUpperCase();
                        tab_english.setSelected(true);
                        tab_arabic.setSelected(false);
                        break;
                }
            }
        });

    }


    @Override
    protected void setListeners() {
        // Registers this fragment as the listener, so the click is handled by onClick below.
        tv_btn_request.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_btn_request) {
            // A stored flag decides whether updates are allowed; when false the disabled dialog is
            // shown and no validation runs.
            if (prefHelper.getCustomerEmployeeFlag().getData().getEnableUpdateinfoN()) {
                validateRequest();
            } else {
                showDisabledDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Failures while logging the analytics event are caught so they cannot break resume; the
        // event is only sent when a stored user with data exists.
        try {
            if(prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.contact_us), prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks email, then mobile, then PO box, and stops at the first failure, so at most one
     * snackbar appears. For example, a valid email with mobile "1234" (4 characters) shows the
     * mobile message and never checks the PO box. Snackbars are only shown while the fragment is
     * attached.
     */
    private boolean validate() {
        boolean isValid = true;
        if (!validateEmail(et_title_email.getText().toString())) {
            isValid = false;
            if (getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout,
                        getActivity().getString(R.string.enter_valid_email), Snackbar.LENGTH_LONG, null, null);
            }
        } else if (et_title_mobile_number.getText().toString().length() < 5) {
            isValid = false;
            if (getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout,
                        getActivity().getString(R.string.enter_valid_mobile), Snackbar.LENGTH_LONG, null, null);
            }
        } else if (et_title_po.getText().toString().length() < 2) {
            isValid = false;
            if (getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout,
                    getActivity().getString(R.string.kindly_provide_pobox_and_try_again), Snackbar.LENGTH_LONG, null, null);
            }
        }
        return isValid;
    }

    private boolean validateEmail(String email) {
        final Pattern VALID_EMAIL_ADDRESS_REGEX =
                Pattern.compile("^[\\w!#$%&’*+/=?`{|}~^-]+(?:\\.[\\w!#$%&’*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                        "A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(email);
        // matches() needs the whole string to fit, not just a part of it.
        return matcher.matches();
    }

    /**
     * Prefers the passed bean and falls back to the stored user. An exception, such as missing
     * data, is swallowed and leaves the fields as they are. The language tabs are set in either
     * case.
     */
    private void setData() {
        try {
            if (conInfo != null) {
                et_title_email.setText(conInfo.getData().getEmail());
                et_title_mobile_number.setText(conInfo.getData().getMobile());
                et_title_po.setText(conInfo.getData().getPOBox());
            } else if (prefHelper.getConUser().getData() != null) {
                et_title_email.setText(prefHelper.getConUser().getData().getEmail());
                et_title_mobile_number.setText(prefHelper.getConUser().getData().getMobile());
                et_title_po.setText(prefHelper.getConUser().getData().getPOBox());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setPreferredLanguage();
    }

    /**
     * Compares the stored communication language without regard to case. Any other value, or an
     * exception such as a missing preference, falls back to English. This resets COM_LAN,
     * overriding any tab chosen earlier; a stored "AR" gives COM_LAN "AR" with the Arabic tab
     * selected.
     */
    private void setPreferredLanguage() {
        try {
            if (prefHelper.getCommunicationLanguage()
                    .equalsIgnoreCase("en")) {
                COM_LAN = "en".toUpperCase();
                tab_english.setSelected(true);
                tab_arabic.setSelected(false);
            } else if (prefHelper.getCommunicationLanguage().equalsIgnoreCase("ar")) {
                COM_LAN = "ar".toUpperCase();
                tab_arabic.setSelected(true);
                tab_english.setSelected(false);
            } else {
                COM_LAN = "en".toUpperCase();
                tab_english.setSelected(true);
                tab_arabic.setSelected(false);
            }
        } catch (Exception e) {
            COM_LAN = "en".toUpperCase();
            tab_english.setSelected(true);
            tab_arabic.setSelected(false);
        }
    }

    private void validateRequest() {
        if (validate()) {
            try {
                // The QID comes from the same source order as setData: the bean if present, else
                // the stored user. Any exception while building the request shows the unsuccessful
                // snackbar instead of sending.
                submitRequest(
                        conInfo != null ? conInfo.getData().getQID() : prefHelper.getConUser().getData().getQID(),
                        et_title_mobile_number.getText().toString(),
                        et_title_email.getText().toString(),
                        et_title_po.getText().toString(),
                        COM_LAN.toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout,
                            getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        }
    }


    private void submitRequest(String QID, String mobileNO, String email, String pobox, String language) {
        loadingStarted();
        WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        service.updateCustomerInfo(new BeanUpdateCustomer(QID, mobileNO, email, pobox, language,
                        prefHelper.getAppSerial())
                , new Callback<Object>() {
                    @Override
                    public void success(Object responseBody, Response response) {
                        // The body arrives as a generic Object. It is turned back into JSON and
                        // parsed into UpdateInfoWebResponse, so its fields are read by Gson
                        // mapping.
                        Gson gson = new Gson();
                        String jsonElement = gson.toJson(responseBody);
                        // Runs before parsing, so the loading state ends even if parsing throws
                        // below.
                        loadingFinished();
                        try {
                            UpdateInfoWebResponse updateInfoWebResponse = gson.fromJson(jsonElement, UpdateInfoWebResponse.class);
                            // Counts as success only when the error code is 0 and the data flag is
                            // true; anything else shows the server's error message.
                            if (updateInfoWebResponse.getErrorCode() == 0 && updateInfoWebResponse.getData()) {
                                // Writes the values currently in the fields into the stored user.
                                // They are read when the response arrives, not when the request
                                // was sent. The local conInfo here shadows the field of the same
                                // name.
                                ConUserInfoWebResponse conUserInfoWebResponse = prefHelper.getConUser();
                                ConInfo conInfo = prefHelper.getConUser().getData();
                                conInfo.setMobile(et_title_mobile_number.getText().toString());
                                conInfo.setEmail(et_title_email.getText().toString());
                                conInfo.setPOBox(et_title_po.getText().toString());
                                conUserInfoWebResponse.setData(conInfo);
                                prefHelper.putConUser(conUserInfoWebResponse);
                                // Saves the language that was sent, so the setPreferredLanguage
                                // call after the dialog reselects the same tab.
                                prefHelper.setCommunicationLanguage(COM_LAN.toUpperCase());
                                final String message = getResources().getString(R.string.requestsuccessfull);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                                        R.style.CustomDialogTheme);
                                String OK = getString(R.string.dialog_ok);
                                builder.setTitle(getString(R.string.profile));
                                builder.setMessage(message);
                                builder.setPositiveButton(OK, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                                // Re-syncs the tabs and COM_LAN with the language just stored.
                                setPreferredLanguage();
                            } else {
                                final AlertDialog.Builder builder =
                                        new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String OK = getString(R.string.dialog_ok);
                                builder.setTitle(getString(R.string.profile));
                                // Picks the message by application language, not communication
                                // language; any value other than "en" gets the Arabic text.
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    builder.setMessage(updateInfoWebResponse.getENErrorMessage());
                                } else {
                                    builder.setMessage(updateInfoWebResponse.getARErrorMessage());
                                }
                                builder.setPositiveButton(OK, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            }
                        } catch (Exception e) {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network or conversion failures end the loading state and show the same
                        // unsuccessful snackbar as a failed parse.
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout,
                                    getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                });
    }


    /**
     * Shown when the update flag is off. A single OK button closes it, and touching outside does
     * not.
     */
    private void showDisabledDialog() {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String OK = getString(R.string.dialog_ok);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.service_not_available));
        builder.setPositiveButton(OK, new DialogInterface.OnClickListener() {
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
