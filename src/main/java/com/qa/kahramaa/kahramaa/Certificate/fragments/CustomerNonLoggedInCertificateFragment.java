/*
 * Lets a user who is not logged in request a certificate by email. It loads the certificate types
 * from the customer service, fills a spinner with their names, and sends the QID, email, optional
 * electricity number, chosen language and certificate key. onViewCreated sets up the title bar and
 * the language tabs, then calls getCertificatesListNonLoggedIn. The spinner's selection listener
 * records certId, which onClick uses to decide whether an electricity number is required before
 * calling certificateRequest. The language tabs change only the lang value sent with the request.
 */
package com.qa.kahramaa.kahramaa.Certificate.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ExemptedUserAlertDialog;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCertificateInfo;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCertificateRequest;
import com.qa.kahramaa.kahramaa.Certificate.beans.CertificateRequestWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class CustomerNonLoggedInCertificateFragment extends BaseFragment {

    @InjectView(R.id.elec_type_spinner)
    private Spinner elec_type_spinner;
    @InjectView(R.id.cert_type_spinner)
    private Spinner cert_type_spinner;
    @InjectView(R.id.tv_btn_request)
    private TextView tv_btn_request;
    @InjectView(R.id.et_qid)
    private FormEditText et_qid;
    @InjectView(R.id.et_email)
    private FormEditText et_email;
    @InjectView(R.id.et_elecNum)
    private FormEditText et_elecNum;
    @InjectView(R.id.tv_eng)
    private TextView tv_eng;
    @InjectView(R.id.tv_ara)
    private TextView tv_ara;
    /**
     * isEnglish and lang are kept in step: true goes with "EN" and false with "AR". lang is sent
     * in the request, and isEnglish stops a tab click from reapplying the current selection.
     */
    private boolean isEnglish;
    private String lang;

    private String userType;

    public static String ELECNOLIST = "ELECNOLIST";
    private String email;
    private String electricNo;

    private ArrayList<String> elecList;
    private ArrayList<String> elecNoItems;
    private ArrayList<String> certNoItems;
    /**
     * Key of the selected certificate type. It stays "0" until the spinner reports a selection,
     * and onClick treats "4" as needing no electricity number.
     */
    private String certId = "0";

    ArrayList<String> disconnectedMeter;

    public static CustomerNonLoggedInCertificateFragment newInstance(ArrayList<String> elecNoList) {
        CustomerNonLoggedInCertificateFragment fragment = new CustomerNonLoggedInCertificateFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ELECNOLIST, elecNoList);
        fragment.setArguments(args);
        return fragment;
    }

    /* (non-Javadoc)
     * @see com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_non_logged_in_certificate, null);
    }

    /* (non-Javadoc)
     * @see com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment#onViewCreated(android.view.View, android.os.Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.certificaterequest));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        elecList = getArguments().getStringArrayList(ELECNOLIST);
        elecNoItems = new ArrayList<>();
        certNoItems = new ArrayList<>();
        disconnectedMeter = new ArrayList<>();


        // A saved app language takes priority, and any saved value other than "en" selects Arabic.
        // With nothing saved, the device locale decides, and any display language other than
        // English selects Arabic. Each branch also styles the two tabs so the chosen one looks
        // selected.
        if (!prefHelper.getApplicationLanguage().isEmpty()) {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                isEnglish = true;
                lang = "EN";
                tv_eng.setTextColor(getResources().getColor(R.color.white));
                tv_eng.setBackgroundResource(R.drawable.cus_tab_selected_border_left);
                tv_ara.setTextColor(getResources().getColor(R.color.sky_blue));
                tv_ara.setBackgroundResource(R.drawable.cus_tab_unselected_border_right);
            } else {
                isEnglish = false;
                lang = "AR";
                tv_ara.setTextColor(getResources().getColor(R.color.white));
                tv_ara.setBackgroundResource(R.drawable.cus_tab_selected_border_left);
                tv_eng.setTextColor(getResources().getColor(R.color.sky_blue));
                tv_eng.setBackgroundResource(R.drawable.cus_tab_unselected_border_right);
            }
        } else if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
            isEnglish = true;
            lang = "EN";
            tv_eng.setTextColor(getResources().getColor(R.color.white));
            tv_eng.setBackgroundResource(R.drawable.cus_tab_selected_border_left);
            tv_ara.setTextColor(getResources().getColor(R.color.sky_blue));
            tv_ara.setBackgroundResource(R.drawable.cus_tab_unselected_border_right);
        } else {
            isEnglish = false;
            lang = "AR";
            tv_ara.setTextColor(getResources().getColor(R.color.white));
            tv_ara.setBackgroundResource(R.drawable.cus_tab_selected_border_left);
            tv_eng.setTextColor(getResources().getColor(R.color.sky_blue));
            tv_eng.setBackgroundResource(R.drawable.cus_tab_unselected_border_right);
        }
        getCertificatesListNonLoggedIn();
    }


    private void getCertificatesListNonLoggedIn(){

        // Clearing first stops the spinner from repeating entries if the list is fetched again.
        certNoItems.clear();

        // The main activity's shared loading flag prevents starting a second indicator. Success
        // and failure end the indicator only if it is still on.
        if(!getMainActivity().loading)
            loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getCertificatesNonLoggedIn(new Callback<Object>() {
            @Override
            public void success(Object o, retrofit.client.Response response) {

                if(getMainActivity().loading)
                    loadingFinished();

                // The untyped response is converted to JSON and back to map it onto
                // BeanCertificateInfo.
                Gson gson = new Gson();
                String responseString = gson.toJson(o);
                BeanCertificateInfo webResponse = gson.fromJson(responseString, BeanCertificateInfo.class);
                ItemTypeSpinnerAdapter dataAdapter = new ItemTypeSpinnerAdapter(getDockActivity());


                try {
                    // Names are added in getData() order, choosing them by the saved app language
                    // rather than lang; an empty saved language gives the Arabic names. Any
                    // exception in this block, such as from a null data list, is printed and
                    // leaves the spinner without entries.
                    for (int i = 0; i < webResponse.getData().size(); i++) {
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            certNoItems.add(webResponse.getData().get(i).getCertEn());
                        } else {
                            certNoItems.add(webResponse.getData().get(i).getCertAr());
                        }
                    }
                    dataAdapter.addItems(certNoItems);
                    dataAdapter.returnActualCount(true);

                    cert_type_spinner.setAdapter(dataAdapter);

                    cert_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int pos, long id) {
                            // Since certNoItems was built in getData() order, pos is the matching
                            // index in getData(). The key stored here is what onClick checks and
                            // what certificateRequest sends.
                            certId = webResponse.getData().get(pos).getCertKey();

                            // Certificate type "4" needs no electricity number
                            if("4".equalsIgnoreCase(certId)){
                                elec_type_spinner.setVisibility(View.GONE);
                                et_elecNum.setVisibility(View.GONE);
                            }else {
                                // The electricity spinner is hidden for every type; only the
                                // free-text number field toggles.
                                elec_type_spinner.setVisibility(View.GONE);
                                et_elecNum.setVisibility(View.VISIBLE);
                            }


                        }

                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if(getMainActivity().loading)
                    loadingFinished();
                final ExemptedUserAlertDialog exemptedUserAlertDialog = new ExemptedUserAlertDialog(getDockActivity(), getString(R.string.requestunsuccess), getString(R.string.requestunsuccess));
                exemptedUserAlertDialog.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String tag) {
                        // A tag of "0" disables the request button; any other tag leaves it
                        // enabled.
                        if (tag.equalsIgnoreCase("0"))
                            tv_btn_request.setEnabled(false);
                    }
                });
                exemptedUserAlertDialog.show(getDockActivity().getFragmentManager(), "");

            }
        });


    }

    /**
     * Appends each given number to elecNoItems, then the meter-number prompt as the last entry.
     * elecNoItems is not cleared, so a second call repeats the earlier entries.
     */
    private ArrayList<String> getElecNumSpinnerData(ArrayList<String> elecList) {
        for (int i = 0; i < elecList.size(); i++) {
            elecNoItems.add(elecList.get(i));

        }
        elecNoItems.add(getResources().getString(R.string.meter_number));
        return elecNoItems;
    }

    /* (non-Javadoc)
     * @see com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment#setListeners()
     */
    @Override
    protected void setListeners() {
        // The fragment handles clicks on the request button and both language tabs itself,
        // dispatching them in onClick.
        tv_btn_request.setOnClickListener(this);
        tv_eng.setOnClickListener(this);
        tv_ara.setOnClickListener(this);
    }


    private boolean validate() {

        // The && short-circuits: if the QID fails, the email field is not tested.
        return et_qid.testValidity() && et_email.testValidity();

    }


    /* (non-Javadoc)
     * @see com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_request:
                if (validate()) {
                    // Type "4" sends an empty meter number. Any other key, including the initial
                    // "0", requires the electricity number field to pass its own validation.
                    if("4".equals(certId)){
                        certificateRequest("");
                    }else{
                        if(et_elecNum.testValidity()){
                            certificateRequest(et_elecNum.getText().toString());
                        }else {
                            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.fillall));
                        }
                    }
                } else {
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.fillall));
                }

                break;
            case R.id.tv_eng:
                // Acts only when switching tabs. The border drawables depend on the saved app
                // language: with "en" the English tab gets the left selected border, otherwise the
                // right one.
                if (!isEnglish) {
                    lang = "EN";
                    isEnglish = true;
                    tv_eng.setTextColor(getResources().getColor(R.color.white));
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        tv_eng.setBackgroundResource(R.drawable.cus_tab_selected_border_left);
                    } else {
                        tv_eng.setBackgroundResource(R.drawable.cus_tab_selected_border_right);
                    }
                    tv_ara.setTextColor(getResources().getColor(R.color.sky_blue));

                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        tv_ara.setBackgroundResource(R.drawable.cus_tab_unselected_border_right);
                    } else {
                        tv_ara.setBackgroundResource(R.drawable.cus_tab_unselected_border_left);
                    }

                }
                break;
            case R.id.tv_ara:
                // Mirrors the English tab case: with a saved "en" the Arabic tab gets the right
                // selected border, otherwise the left one.
                if (isEnglish) {
                    lang = "AR";
                    isEnglish = false;
                    tv_ara.setTextColor(getResources().getColor(R.color.white));
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        tv_ara.setBackgroundResource(R.drawable.cus_tab_selected_border_right);
                    } else {
                        tv_ara.setBackgroundResource(R.drawable.cus_tab_selected_border_left);
                    }

                    tv_eng.setTextColor(getResources().getColor(R.color.sky_blue));

                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        tv_eng.setBackgroundResource(R.drawable.cus_tab_unselected_border_left);
                    } else {
                        tv_eng.setBackgroundResource(R.drawable.cus_tab_unselected_border_right);
                    }

                }
                break;
            default:
                break;
        }

    }

    private void certificateRequest(String meterNumber){

        // Unlike the type lookup, this starts the loading indicator without checking the shared
        // flag.
        loadingStarted();
        // QID, email, the tab-selected lang and the certificate key are all read at the moment the
        // request is sent.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").sendCertificateViaEmail(new BeanCertificateRequest(et_qid.getText().toString(),meterNumber,et_email.getText().toString(),lang,certId+""), new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String responseString = gson.toJson(o);
                CertificateRequestWebResponse webResponse = gson.fromJson(responseString, CertificateRequestWebResponse.class);


                // Error code 0 means success: a toast appears and the fragment pops. Otherwise the
                // server's own message is shown, in English only when the saved app language is
                // "en".
                if (webResponse.getErrorCode() == 0) {
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.successcertificate));
                    getDockActivity().popFragment();
                } else {
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        UIHelper.showShortToastInCenter(getDockActivity(), webResponse.getENErrorMessage());
                    } else {
                        UIHelper.showShortToastInCenter(getDockActivity(), webResponse.getARErrorMessage());
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                // Network and HTTP failures show a generic failure toast and leave the form
                // filled, so the user can retry.
                UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));
            }
        });
    }

}
