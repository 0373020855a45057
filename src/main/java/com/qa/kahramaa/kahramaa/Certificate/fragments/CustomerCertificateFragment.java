/*
 * Lets a user request a certificate for an electricity meter. onViewCreated reads the QID, email
 * and user type from the arguments that newInstance builds, sets up the title bar and the EN/AR
 * tabs, then starts three asynchronous requests: certificate types, the user's meters and
 * disconnected meters. Choosing a certificate swaps the meter spinner between the regular meters
 * adapter and the disconnected meters adapter, depending on whether the certificate key is "6".
 * The shared fields certId, elecSpinnerAdapter and elecDisconnectedSpinnerAdapter let these
 * callbacks work in whatever order they answer. The request button checks the form and posts QID,
 * meter, email, language code and certId, and it closes the fragment when the server returns error
 * code 0.
 */
package com.qa.kahramaa.kahramaa.Certificate.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ExemptedUserAlertDialog;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCertificateInfo;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCertificateRequest;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanDisConnectedMeters;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanDisconnectedMetersWebResponse;
import com.qa.kahramaa.kahramaa.Certificate.beans.CertificateRequestWebResponse;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanMeterReadingInfo;
import com.qa.kahramaa.kahramaa.Customer.beans.PostMeterReadingInfo;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Expects its arguments Bundle to come from newInstance, because onViewCreated reads every key
 * from it without a fallback.
 */
public class CustomerCertificateFragment extends BaseFragment {

    private ArrayList<String> elecList;

    /**
     * certNoItems holds certificate names in the same order as the response data, so spinner
     * position i maps to getData().get(i); elecNoItems collects meter numbers followed by one
     * trailing hint string.
     */
    private ArrayList<String> elecNoItems, certNoItems;

    @InjectView(R.id.et_elecNum)
    private FormEditText et_elecNum;

    @InjectView(R.id.et_qid)
    private FormEditText et_qid;

    @InjectView(R.id.et_email)
    private FormEditText et_email;

    @InjectView(R.id.elec_type_spinner)
    private Spinner elec_type_spinner;

    @InjectView(R.id.cert_type_spinner)
    private Spinner cert_type_spinner;

    @InjectView(R.id.tv_btn_request)
    private TextView tv_btn_request;

    @InjectView(R.id.tv_eng)
    private TextView tv_eng;

    @InjectView(R.id.tv_ara)
    private TextView tv_ara;

    /**
     * isEnglish tracks which language tab is selected, and lang holds the matching code, "EN" or
     * "AR", sent with the certificate request.
     */
    private boolean isEnglish;

    private String lang, electricNo;

    private String cQID, userType, email;

    /**
     * Keys of the arguments Bundle, shared by newInstance when writing and onViewCreated when
     * reading.
     */
    public static String CUSQID = "CUSTQID",
            ELECNOLIST = "ELECNOLIST",
            ELECNO = "ELECNO",
            USERTYPE = "USERTYPE",EMAIL="EMAIL";

    /**
     * Stores all five values through setArguments so the fragment framework keeps them when it
     * recreates the fragment, instead of passing them through constructor fields.
     */
    public static CustomerCertificateFragment newInstance(String cusQID, ArrayList<String> elecList, String elecNo,String email, String userType) {
        CustomerCertificateFragment customerCertificateFragment = new CustomerCertificateFragment();
        Bundle receiver = new Bundle();
        receiver.putString(CUSQID, cusQID);
        receiver.putStringArrayList(ELECNOLIST, elecList);
        receiver.putString(ELECNO, elecNo);
        receiver.putString(EMAIL, email);
        receiver.putString(USERTYPE, userType);
        customerCertificateFragment.setArguments(receiver);
        return customerCertificateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout is not attached to container here and the
        // fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.fragment_customer_certificate, null);
    }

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
        electricNo = getArguments().getString(ELECNO);

        elecNoItems = new ArrayList<>();
        certNoItems = new ArrayList<>();
        disconnectedMeter = new ArrayList<>();

        cQID = getArguments().getString(CUSQID);
        userType = getArguments().getString(USERTYPE);
        email = getArguments().getString(EMAIL);

        // A non-empty QID argument is filled in and locked so the request always uses it; a
        // non-empty email is filled in but stays editable.
        if (!(cQID.isEmpty())) {
            et_qid.setText(cQID);
            et_qid.setEnabled(false);
        }
        if (!(email.isEmpty())) {
            et_email.setText(email);
        }

        // A stored app language takes priority; the device locale decides only when the preference
        // is empty. "en" selects the EN tab and any other stored value selects AR.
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

        } else {
            // getDisplayLanguage returns the language name in the device's own language, so this
            // matches "English" only on an English device; for example, a device set to Arabic
            // falls to the AR branch.
            String currentLanguage = Locale.getDefault().getDisplayLanguage();
            if (currentLanguage.equalsIgnoreCase("English")) {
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

        }

        // These three requests start together without waiting for each other. Each one starts the
        // loading indicator only if the main activity's loading flag is not already set.
        getCertificatesList();

        // The meter and disconnected meter lookups use the QID of the user stored in preferences,
        // not the cQID argument.
        getMeterNumber(prefHelper.getConUser().getData().getQID());

        checkDisconnectedMeters(prefHelper.getConUser().getData().getQID());

        // Returning false lets the spinner still open its dropdown. Before it opens, a selection
        // sitting on position getCount(), the hint, is moved to position 0.
        elec_type_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // the last position holds the hint item
                if (elec_type_spinner.getSelectedItemPosition() == elec_type_spinner.getCount())
                    elec_type_spinner.setSelection(0);
                else
                    elec_type_spinner.setSelection(elec_type_spinner.getSelectedItemPosition());
                return false;
            }
        });
    }

    /**
     * Stays "0" until a certificate is selected. Both meter callbacks compare it with "6" to
     * decide whether to attach their adapter.
     */
    private String certId = "0";

    private void getCertificatesList() {
        // Cleared first so that calling this again does not repeat the certificate names.
        certNoItems.clear();
        if (!getMainActivity().loading)
            loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getCertificates(new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                if (getMainActivity().loading)
                    loadingFinished();
                // Retrofit hands back a generic Object, so it is written back to JSON and parsed
                // again into the typed bean.
                Gson gson = new Gson();
                String jsonResponse = gson.toJson(o);
                final BeanCertificateInfo beanCertificateInfo = gson.fromJson(jsonResponse, BeanCertificateInfo.class);

                ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(getDockActivity());
                for (int i = 0; i < beanCertificateInfo.getData().size(); i++) {
                    // Names come from the stored app language, not the EN/AR tabs; an empty
                    // preference does not equal "en", so Arabic names are used.
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                        certNoItems.add(beanCertificateInfo.getData().get(i).getCertEn());
                    else
                        certNoItems.add(beanCertificateInfo.getData().get(i).getCertAr());
                }
                adapter.addItems(certNoItems);
                adapter.returnActualCount(true);
                cert_type_spinner.setAdapter(adapter);
                cert_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes the response data directly, which is only correct
                        // because certNoItems was filled in the same order.
                        certId = beanCertificateInfo.getData().get(i).getCertKey();
                        // certificate "6" is requested for disconnected meters only
                        if ("6".equalsIgnoreCase(certId)) {
                            // Both electricity adapters are built in the success callbacks of
                            // getMeterNumber and checkDisconnectedMeters, which run alongside this
                            // request; a callback that answers later attaches its adapter itself.
                            elec_type_spinner.setAdapter(elecDisconnectedSpinnerAdapter);
                            // After the adapter swap, selects position getCount(), which the touch
                            // handler treats as the hint, so no meter stays selected from the
                            // previous list.
                            elec_type_spinner.setSelection(elec_type_spinner.getCount());
                        } else {
                            elec_type_spinner.setAdapter(elecSpinnerAdapter);
                            elec_type_spinner.setSelection(elec_type_spinner.getCount());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                if (getMainActivity().loading)
                    loadingFinished();
            }
        });
    }

    /**
     * Filled by checkDisconnectedMeters with meter numbers and then the hint string, and wrapped
     * in elecDisconnectedSpinnerAdapter.
     */
    ArrayList<String> disconnectedMeter;
    ItemTypeSpinnerAdapterUpdated elecDisconnectedSpinnerAdapter;

    private void checkDisconnectedMeters(String qid) {

        if (!getMainActivity().loading)
            loadingStarted();

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getDisconnectedMeters(new BeanDisConnectedMeters(qid), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                String jsonResponse = gson.toJson(o);

                if (getMainActivity().loading)
                    loadingFinished();

                BeanDisconnectedMetersWebResponse meterResponse = gson.fromJson(jsonResponse, BeanDisconnectedMetersWebResponse.class);

                // Null data leaves elecDisconnectedSpinnerAdapter unset and shows a toast; the
                // regular meters flow is not affected.
                if (meterResponse.getData() != null) {
                    for (int i = 0; i < meterResponse.getData().size(); i++) {
                        disconnectedMeter.add(meterResponse.getData().get(i).getMeterNumber());
                    }
                    // The hint goes after the numbers so it sits at the last position; for
                    // example, meters A and B give [A, B, hint], and the hint is at index 2.
                    disconnectedMeter.add(getResources().getString(R.string.electno));
                    elecDisconnectedSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                    elecDisconnectedSpinnerAdapter.addItems(disconnectedMeter);
                    // Attaches here only if certificate "6" is already selected; otherwise
                    // onItemSelected attaches it when "6" is chosen.
                    if ("6".equalsIgnoreCase(certId)) {
                        elec_type_spinner.setAdapter(elecDisconnectedSpinnerAdapter);
                        elec_type_spinner.setSelection(elec_type_spinner.getCount());
                    }
                } else {
                    UIHelper.showShortToastInCenter(getDockActivity(), getString(R.string.requestunsuccess));
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (getMainActivity().loading)
                    loadingFinished();

                // A network failure opens a dialog, and a submit action that reports "0" disables
                // the request button.
                ExemptedUserAlertDialog exemptedUserAlertDialog = new ExemptedUserAlertDialog(getDockActivity(),
                        getString(R.string.requestunsuccess), getString(R.string.requestunsuccess));
                exemptedUserAlertDialog.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String text) {
                        if (text.equalsIgnoreCase("0")) {
                            tv_btn_request.setEnabled(false);
                        }
                    }
                });
                exemptedUserAlertDialog.show(getDockActivity().getFragmentManager(), "");

            }
        });
    }

    private void getMeterNumber(String qid) {

        if (!getMainActivity().loading)
            loadingStarted();

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .meterReadingGetInfo(new PostMeterReadingInfo("-1", qid), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                String jsonResponse = gson.toJson(o);
                BeanMeterReadingInfo beanMeterReadingInfo = gson.fromJson(jsonResponse, BeanMeterReadingInfo.class);
                // A non-empty list shows the spinner, hides the manual meter field and enables the
                // button; an empty list hides the spinner and disables the button, so no request
                // can be sent.
                if (beanMeterReadingInfo.getData().size() > 0) {

                    tv_btn_request.setEnabled(true);

                    ArrayList<String> elecList = new ArrayList<>();
                    for (int i = 0; i < beanMeterReadingInfo.getData().size(); i++) {
                        elecList.add(beanMeterReadingInfo.getData().get(i).getElecMeterNumber());
                    }
                    // Fills the field elecNoItems; the adapter below is fed from that field, not
                    // from the local elecList.
                    getElecNumSpinnerData(elecList);

                    elec_type_spinner.setVisibility(View.VISIBLE);
                    et_elecNum.setVisibility(View.GONE);

                    elecSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                    elecSpinnerAdapter.addItems(elecNoItems);
                    // Mirrors the disconnected callback: the regular adapter is attached now only
                    // when certificate "6" is not selected.
                    if (!"6".equalsIgnoreCase(certId)) {
                        elec_type_spinner.setAdapter(elecSpinnerAdapter);
                        elec_type_spinner.setSelection(elec_type_spinner.getCount());
                    }

                } else {
                    elec_type_spinner.setVisibility(View.GONE);
                    tv_btn_request.setEnabled(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (getMainActivity().loading)
                    loadingFinished();

                ExemptedUserAlertDialog exemptedUserAlertDialog = new ExemptedUserAlertDialog(getDockActivity(),
                        getString(R.string.requestunsuccess), getString(R.string.requestunsuccess));
                exemptedUserAlertDialog.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String text) {
                        if (text.equalsIgnoreCase("0")) {
                            tv_btn_request.setEnabled(false);
                        }
                    }
                });
                exemptedUserAlertDialog.show(getDockActivity().getFragmentManager(), "");
            }
        });
    }

    /**
     * Appends to the field and returns that same list, so each call adds another set of numbers
     * and another trailing hint.
     */
    private ArrayList<String> getElecNumSpinnerData(ArrayList<String> elecList) {
        for (int i = 0; i < elecList.size(); i++) {
            elecNoItems.add(elecList.get(i));
        }
        elecNoItems.add(getResources().getString(R.string.electno));
        return elecNoItems;
    }

    @Override
    protected void setListeners() {
        // The fragment is the click listener for all three views, and onClick dispatches on the
        // view id.
        tv_btn_request.setOnClickListener(this);
        tv_eng.setOnClickListener(this);
        tv_ara.setOnClickListener(this);
    }

    /**
     * The && short-circuits, so when the QID field fails its check the email field is not tested
     * and only the first error is flagged.
     */
    private boolean validate() {

        return
                et_qid.testValidity() &&
                        et_email.testValidity();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_request:
                if (validate()) {
                    // A null selection, meaning no adapter or an empty one, and a selection on the
                    // hint position are both treated as no meter chosen.
                    if (elec_type_spinner.getSelectedItem() == null
                            || elec_type_spinner.getSelectedItemPosition() == elec_type_spinner.getCount()) {
                        UIHelper.showShortToastInCenter(getDockActivity(),getResources().getString(R.string.fillall));
                    } else {
                    // The selected item's text is sent as the meter number.
                    certificateRequest(elec_type_spinner.getSelectedItem().toString());
                    }
                } else {
                    UIHelper.showShortToastInCenter(getDockActivity(),getResources().getString(R.string.fillall));
                }
                break;
            case R.id.tv_eng:
                // Tabs change only when switching to the other language. The drawable side depends
                // on the stored app language: with "en" the English tab uses the left-bordered
                // drawables, and otherwise it uses the right-bordered ones.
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
                // Switches to Arabic only when English is currently selected, updating lang, which
                // the next certificate request sends; the drawable sides follow the same
                // stored-language rule as the English tab.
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
        }
    }

    ItemTypeSpinnerAdapterUpdated elecSpinnerAdapter;

    private void certificateRequest(String electno) {

        // Unlike the other requests, this one starts the indicator without checking the loading
        // flag.
        loadingStarted();

        // Sends the typed QID and email, the chosen meter, the tab language code and the selected
        // certificate key.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").sendCertificateViaEmail(new BeanCertificateRequest(et_qid.getText().toString(), electno, et_email.getText().toString(), lang, "" + certId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String jsonResponse = gson.toJson(o);
                CertificateRequestWebResponse certificateRequestWebResponse =
                        gson.fromJson(jsonResponse, CertificateRequestWebResponse.class);

                // Error code 0 shows a success toast and pops this fragment. Any other code shows
                // the server's message in the stored app language, and the form stays open.
                if (certificateRequestWebResponse.getErrorCode() == 0) {
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.successcertificate));
                    getDockActivity().popFragment();
                } else {
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        UIHelper.showShortToastInCenter(getDockActivity(), certificateRequestWebResponse.getENErrorMessage());
                    } else {
                        UIHelper.showShortToastInCenter(getDockActivity(), certificateRequestWebResponse.getARErrorMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                // A transport failure shows a generic toast and keeps the form filled so the user
                // can retry.
                UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));

            }
        });
    }
}
