/*
 * Lets a user look up the follow-up of service requests either by QID and customer id, or by
 * application id with a chosen request type, and hands the entered values to
 * EServiceFollowupFragment. When the view is created, it clears the cached follow-up list and the
 * inputs, then fetches the request types. These fill the spinner in the language set in
 * prefHelper, with a hint entry appended at the end. Picking a real entry sets serviceType, which
 * submitRequest checks when an application id has been entered.
 */
package com.qa.kahramaa.kahramaa.ServiceTracking.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupRequestTypeWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.FollowUpInfoCustom;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.EServiceFollowupFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class GeneralServiceTrackingFragment extends BaseFragment {
    @InjectView(R.id.service_type_spinner)
    private Spinner service_type_spinner;
    /**
     * Request types as fetched, kept in the same order as the spinner labels so that one spinner
     * position indexes both.
     */
    private List<EserviceFollowupRequestTypeWebResponse.RequestType> serviceTypeItems;
    /**
     * Bundle key under which newInstance stores the customer QID.
     */
    public static String CUSQID = "CUSQID";
    ArrayList<String> requestTypes;
    @InjectView(R.id.et_qid)
    AnyEditTextView et_qid;

    @InjectView(R.id.et_cid)
    AnyEditTextView et_cid;

    @InjectView(R.id.et_appId)
    AnyEditTextView et_appId;

    @InjectView(R.id.tv_btn_request)
    AnyTextView tv_btn_request;

    private String cQID;

    public static GeneralServiceTrackingFragment newInstance(String cusQid) {
        GeneralServiceTrackingFragment frag = new GeneralServiceTrackingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CUSQID, cusQid);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.servicetracking));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        serviceTypeItems = new ArrayList<>();

        // Drops any follow-up list stored earlier and blanks the three inputs, so each visit
        // starts empty.
        prefHelper.putFollowUpInfoList(null);
        et_appId.setText("");
        et_cid.setText("");
        et_qid.setText("");


        // The spinner has no adapter until this call succeeds.
        getRequestTypeList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_tracking_new, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // With no saved user data, the event is logged with 0 in place of the customer number;
            // exceptions are printed and swallowed.
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.gen_ser_track), getDockActivity().prefHelper.getConUser().getData().getCustomerNumber());
            else
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.gen_ser_track), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_request:
                submitRequest();
                break;
        }
    }

    private boolean validate() {
        // the customer id is only checked once the QID is valid
        return et_qid.testValidity() && et_cid.testValidity();
    }

    /**
     * Has two paths. With no application id, the QID and customer id must pass validate and an
     * empty string is sent as the application id. With an application id, validation is skipped
     * and only a chosen request type is required, or else a toast asks for one. In both cases the
     * follow-up fragment gets empty lists plus the text of the three fields.
     */
    private void submitRequest() {
        if (et_appId.getText().toString().isEmpty()) {
            if (validate()) {
                getDockActivity().addDockableFragment(EServiceFollowupFragment.newInstance(new ArrayList<FollowUpInfoCustom>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType>(), et_qid.getText().toString(), et_cid.getText().toString(), ""));
            }
        } else {
            if (!serviceType.isEmpty()) {
                getDockActivity().addDockableFragment(EServiceFollowupFragment.newInstance(new ArrayList<FollowUpInfoCustom>(), new ArrayList<String>(), new ArrayList<String>(), new ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType>(), et_qid.getText().toString(), et_cid.getText().toString(), et_appId.getText().toString()));

            } else {
                UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.servicetype));
            }
        }
    }

    /**
     * Stays empty until the user picks a real spinner entry; submitRequest treats empty as no type
     * chosen.
     */
    String serviceType = "";

    private void getRequestTypeList() {
        loadingStarted();
        WebServiceConsumer serviceCConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        serviceCConsumer.followUpRequestType(new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();

                // The same Object-to-JSON-to-bean round trip turns the generic response into typed
                // request types.
                String temp = gson.toJson(o);
                try {

                    EserviceFollowupRequestTypeWebResponse responseData = gson.fromJson(temp, EserviceFollowupRequestTypeWebResponse.class);

                    if (responseData.getRequestTypes().size() > 0) {
                        for (int i = 0; i < responseData.getRequestTypes().size(); i++) {
                            serviceTypeItems.add(responseData.getRequestTypes().get(i));
                        }
                    }

                    // Labels are built in the same order as serviceTypeItems: English names when
                    // the language is "en" in any letter case, Arabic names otherwise.
                    requestTypes = new ArrayList<>(serviceTypeItems.size());
                    for (int i = 0; i < serviceTypeItems.size(); i++) {
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                            requestTypes.add(serviceTypeItems.get(i).getRequestTypeName_EN());
                        else
                            requestTypes.add(serviceTypeItems.get(i).getRequestTypeName_AR());

                    }


                    // hint entry, selected initially
                    requestTypes.add(getResources().getString(R.string.requesttype));
                    ItemTypeSpinnerAdapterUpdated itemTypeSpinnerAdapterUpdated = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                    itemTypeSpinnerAdapterUpdated.addItems(requestTypes);
                    service_type_spinner.setAdapter(itemTypeSpinnerAdapterUpdated);

                    // The listener below returns early for this same position, so the initial hint
                    // selection does not set serviceType.
                    service_type_spinner.setSelection(service_type_spinner.getCount());

                    service_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // For other positions, the label index equals the serviceTypeItems
                            // index because the hint was appended after all real labels. For
                            // example, with three types, position 1 picks the second fetched
                            // type's name in the current language.
                            if (position == service_type_spinner.getCount())
                                return;
                            if (requestTypes.size() > 0) {
                                if (!requestTypes.get(position).isEmpty()) {
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                        serviceType = serviceTypeItems.get(position).getRequestTypeName_EN();
                                    else
                                        serviceType = serviceTypeItems.get(position).getRequestTypeName_AR();
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } catch (Exception e) {
                    // A parse or setup error is printed and the spinner may be left without items;
                    // loadingFinished has already run.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only the loading indicator is stopped; the spinner gets no adapter.
                loadingFinished();
            }
        });
    }

}
