/*
 * Shows the service connections of one tracked application in a list that can be narrowed by an
 * electricity box, a water box, a service box and a search on each entry's getMOCNumber. The
 * Services passed to newInstance is read back from the arguments in onCreate, whose web call
 * parses the reply, stores it in prefHelper and then calls setData. setData also runs from
 * onViewCreated with whatever reply is already stored, so the list can be built twice. setData
 * splits the stored connections into an electricity list and a water list and joins them into the
 * combined list the adapter shows. The box, text, editor and submit handlers all narrow through
 * filter and pass the result to the adapter's animateTo, so in each handler the last animateTo
 * call decides what is shown.
 */
package com.qa.kahramaa.kahramaa.ServiceTracking.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.AlertDetailDialog;
import com.qa.kahramaa.kahramaa.EserviceNew.adapters.ServiceConnectionUpdatedRecycleViewAdapter;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceTracking.beans.Search;
import com.qa.kahramaa.kahramaa.ServiceTracking.beans.ServiceConnectionWebResponse;
import com.qa.kahramaa.kahramaa.ServiceTracking.beans.ServiceTrackingWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * The fragment is itself the editor-action listener for the search field and the checked-change
 * listener for the three boxes, as wired in setListeners, and it handles clicks in onClick.
 */
public class CustomerServiceConnectionFragment extends BaseFragment implements TextView.OnEditorActionListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Bundle key under which newInstance stores the Services and onCreate reads it back.
     */
    private static final String SERVICEID = "service";
    @InjectView(R.id.tv_submit)
    TextView tv_submit;
    /**
     * Mirror the checked state of the service, electricity and water boxes; onCheckedChanged sets
     * them and every filtering path reads them.
     */
    boolean isService, isElec, isWater;
    /**
     * Connections whose MOC type matches "EN " in setData; the electricity box filters from this
     * list.
     */
    List<ServiceConnectionWebResponse.ServiceConnection> filteredModelListEN;
    /**
     * Every other connection from setData, whatever its MOC type; the water box filters from this
     * list.
     */
    List<ServiceConnectionWebResponse.ServiceConnection> filteredModelListWN;
    /**
     * The electricity entries followed by the rest. The adapter is built on this list, and the
     * item click handler indexes into it.
     */
    List<ServiceConnectionWebResponse.ServiceConnection> filteredModelListEW;
    /**
     * One Search per stored connection, built from its meter number; setData rebuilds it from
     * scratch.
     */
    ArrayList<Search> searches;
    @InjectView(R.id.ll_btn_filter)
    LinearLayout ll_btn_filter;
    /**
     * Set by the tv_bp and tv_sc cases of onClick.
     */
    Boolean bp_selected = true;
    /**
     * Whether the filter panel ll_filter is open; onClick toggles it and setData reapplies it
     * after each rebuild.
     */
    boolean searchPanelVisible = false;
    ServiceTrackingWebResponse.Services services;
    @InjectView(R.id.checkBoxTermsElec)
    CheckBox checkBoxTermsElec;
    @InjectView(R.id.checkBoxTermsWater)
    CheckBox checkBoxTermsWater;
    @InjectView(R.id.checkBoxTermsService)
    CheckBox checkBoxTermsService;
    @InjectView(R.id.ll_filter)
    LinearLayout ll_filter;
    @InjectView(R.id.empty)
    TextView empty;
    ServiceConnectionUpdatedRecycleViewAdapter adapterSc;
    ServiceConnectionWebResponse serviceConnectionWebResponse;
    @InjectView(R.id.et_search_service)
    EditText et_search_service;
    @InjectView(R.id.service_tracking_list)
    RecyclerView service_tracking_list;
    private LinearLayoutManager lLayout;

    /**
     * Puts the Services into the argument Bundle as a Serializable, so the fragment can read it
     * back in onCreate even after Android re-creates the fragment.
     */
    public static CustomerServiceConnectionFragment newInstance(ServiceTrackingWebResponse.Services serviceId) {
        CustomerServiceConnectionFragment fragment = new CustomerServiceConnectionFragment();

        Bundle b = new Bundle();

        b.putSerializable(SERVICEID, serviceId);

        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before serviceTrack, since the web call reads the application number from
        // services.
        services = (ServiceTrackingWebResponse.Services) getArguments().getSerializable(SERVICEID);
        // The request starts before any view exists; its callback stores the reply and calls
        // setData again.
        serviceTrack();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_connection_detail, null);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lLayout = new LinearLayoutManager(getDockActivity());
        // The row count changes through animateTo, but the RecyclerView's own size does not depend
        // on its contents.
        service_tracking_list.setHasFixedSize(true);
        service_tracking_list.setLayoutManager(lLayout);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.serviceconnection));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        et_search_service.setHint(getString(R.string.servicepoint));
        // This first build uses the reply cached in prefHelper, if there is one; the web callback
        // rebuilds the list when the fresh reply arrives.
        setData();
    }
    /**
     * Rebuilds all three lists from the reply in prefHelper, then reapplies the current boxes and
     * search text. If no reply is stored, the lists stay empty and the empty view is left as it
     * was. With a stored reply that has no entries, only the empty view is shown.
     */
    private void setData() {
        filteredModelListEN = new ArrayList<>();
        filteredModelListWN = new ArrayList<>();
        filteredModelListEW = new ArrayList<>();
        searches = new ArrayList<>();
        // The adapter is created even when no reply is stored, so the text watcher and the box
        // handlers always have an adapter to call animateTo on.
        adapterSc = new ServiceConnectionUpdatedRecycleViewAdapter(getDockActivity(), filteredModelListEW);
        if (prefHelper.getServiceConnectionWebResponse() != null) {
            if (prefHelper.getServiceConnectionWebResponse().getData().size() > 0) {
                for (int i = 0; i < prefHelper.getServiceConnectionWebResponse().getData().size(); i++) {
                    searches.add(new Search(prefHelper.getServiceConnectionWebResponse().getData().get(i).getMeterNumber()));
                    // The match ignores case but includes the trailing space, so "en " matches and
                    // "EN" without the space goes to the water list.
                    if (prefHelper.getServiceConnectionWebResponse().getData().get(i).getMOCType().equalsIgnoreCase("EN ")) {
                        filteredModelListEN.add(prefHelper.getServiceConnectionWebResponse().getData().get(i));
                    } else {
                        filteredModelListWN.add(prefHelper.getServiceConnectionWebResponse().getData().get(i));
                    }
                }
                Log.e("filteredModelListEN", filteredModelListEN.toString());
                Log.e("filteredModelListWN", filteredModelListWN.toString());
                if (!filteredModelListEN.isEmpty()) {
                    // Electricity entries come first in the combined list, then the rest, in the
                    // order of the reply.
                    filteredModelListEW.addAll(filteredModelListEN);
                }
                if (!filteredModelListWN.isEmpty()) {
                    filteredModelListEW.addAll(filteredModelListWN);
                }
                Log.e("filteredModelListEW", filteredModelListEW.toString());
                adapterSc = new ServiceConnectionUpdatedRecycleViewAdapter(getDockActivity(), filteredModelListEW);
                service_tracking_list.setAdapter(adapterSc);
                String searchText = et_search_service.getText().toString();
                // Reapplies the current search when the data is rebuilt. Each later animateTo
                // replaces the one before it, so a checked electricity box below overrides this
                // result.
                if (!searchText.isEmpty() && isService) {
                    final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEW, searchText);
                    adapterSc.animateTo(filteredModelList);
                    service_tracking_list.scrollToPosition(0);
                    if (isElec) {
                        // An empty query matches every entry, because every string contains "". So
                        // filter(list, "") returns a copy of the list, or the full stored data
                        // when the list is empty.
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelList, "");
                        adapterSc.animateTo(filteredModelList1);
                        service_tracking_list.scrollToPosition(0);
                    }
                    if (isWater) {
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelList, "");
                        adapterSc.animateTo(filteredModelList1);
                        service_tracking_list.scrollToPosition(0);
                    }
                }
                // Water and electricity are never both checked, because checking one unchecks the
                // other. So at most one of this block and the next decides the final list.
                if (isWater) {
                    final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListWN, "");
                    adapterSc.animateTo(filteredModelList);
                    service_tracking_list.scrollToPosition(0);

                }
                if (isElec) {
                    final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEN, "");
                    adapterSc.animateTo(filteredModelList);
                    service_tracking_list.scrollToPosition(0);
                    // With electricity and service both checked, the shown list is the electricity
                    // entries whose number contains the search text. When none match, filter falls
                    // back to all stored connections.
                    if (isService) {
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelList, searchText);
                        adapterSc.animateTo(filteredModelList1);
                        service_tracking_list.scrollToPosition(0);
                    }
                }
                service_tracking_list.setAdapter(adapterSc);
                adapterSc.notifyDataSetChanged();
                ll_btn_filter.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                // The adapter reports only a position, so the clicked entry is looked up in the
                // list the adapter shows.
                adapterSc.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes the rows on screen: the adapter shows
                        // filteredModelListEW itself, which animateTo keeps in the shown order
                        // whatever the boxes and the search text.
                        ServiceConnectionWebResponse.ServiceConnection serviceConnection = filteredModelListEW.get(position);

                        switch (view.getId()) {
                            case R.id.imgstatuselect:
                                // The two status icons open a dialog with a fixed title and text;
                                // only a tap on the cell itself opens the detail fragment.
                                showDetailDialog("Detail", "Complete");
                                break;
                            case R.id.imgstatuswater:
                                showDetailDialog("Detail", "Incomplete");
                                break;
                            case R.id.service_cell:
                                getDockActivity().addDockableFragment(ServiceConnectionDetailFragment.newInstance(serviceConnection));

                                break;
                            default:
                                break;

                        }
                    }
                });
                empty.setVisibility(View.GONE);
            } else {
                empty.setVisibility(View.VISIBLE);
            }
        }
        // Keeps the filter panel in the state onClick last left it, so a rebuild after the web
        // reply does not close an open panel.
        if (searchPanelVisible) {
            searchPanelVisible = true;
            ll_filter.setVisibility(View.VISIBLE);
            UIHelper.animateLayoutSlideDown(ll_filter);
        } else {
            searchPanelVisible = false;
            UIHelper.animateLayoutSlideDown(ll_filter);
            ll_filter.setVisibility(View.GONE);
        }
        // setListeners also registers the fragment as this field's editor listener. Whichever
        // registration runs last stays in place, and both end in the fragment's onEditorAction.
        et_search_service.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = et_search_service.getText().toString();
                }
                // The fragment's handler filters the list and returns false, so the keyboard goes
                // on with its default handling of the action.
                return CustomerServiceConnectionFragment.this.onEditorAction(textView, i, keyEvent);
            }
        });
        et_search_service.addTextChangedListener(new TextWatcher() {
            // Refilters on every edit. Clearing the field leaves the last filtered list on screen,
            // and with no box checked, typing changes nothing.
            public void afterTextChanged(Editable s) {
                String searchText = s.toString();
                if (!searchText.isEmpty()) {
                    // The branches run in order water, electricity, service, so the last matching
                    // branch sets the list. For example, with electricity and service checked and
                    // text "12", the final list is filter(filter(combined, "12"), "12").
                    if (isWater) {
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList0 = filter(filteredModelListWN, searchText);
                        adapterSc.animateTo(filteredModelList0);
                        service_tracking_list.scrollToPosition(0);
                    }
                    if (isElec) {
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEN, searchText);
                        adapterSc.animateTo(filteredModelList);
                        service_tracking_list.scrollToPosition(0);
                        if (isService) {
                            final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelList, searchText);
                            adapterSc.animateTo(filteredModelList1);
                            service_tracking_list.scrollToPosition(0);
                        }
                    }
                    if (isService) {
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEW, searchText);
                        adapterSc.animateTo(filteredModelList);
                        service_tracking_list.scrollToPosition(0);
                        if (isElec) {
                            final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelList, searchText);
                            adapterSc.animateTo(filteredModelList1);
                            service_tracking_list.scrollToPosition(0);
                        }
                        if (isWater) {
                            final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelList, searchText);
                            adapterSc.animateTo(filteredModelList1);
                            service_tracking_list.scrollToPosition(0);
                        }
                    }

                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });


    }

    /**
     * Fetches the connection details for the application number. Retrofit hands back an untyped
     * Object, so it is written to JSON with Gson and read back as a ServiceConnectionWebResponse,
     * then stored in prefHelper for setData, filter and the handlers to read.
     */
    private void serviceTrack() {

        WebServiceConsumer apiConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        apiConsumer.serviceConnectionDetails(services.getApplicationNumber(), new Callback<Object>() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void success(Object responseBody, Response response) {
                Gson gson = new Gson();
                String jsonObject = gson.toJson(responseBody);
                serviceConnectionWebResponse = gson.fromJson(jsonObject, ServiceConnectionWebResponse.class);
                prefHelper.putServiceConnectionWebResponse(serviceConnectionWebResponse);
                setData();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Shows an AlertDetailDialog with the given title and text on the activity's fragment manager;
     * its submit listener takes no action.
     */
    private void showDetailDialog(String title, String inputText) {

        AlertDetailDialog dialogAlert = new AlertDetailDialog(getDockActivity(), title, inputText);
        dialogAlert.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {

            }
        });
        dialogAlert.show(getDockActivity().getFragmentManager(), "");

    }

    /**
     * Keeps the entries whose getMOCNumber contains the query, ignoring case. For example, the
     * query "Ab" becomes "ab" and keeps "XAB7". A query of "." keeps only numbers that contain a
     * dot.
     */
    private List<ServiceConnectionWebResponse.ServiceConnection> filter(List<ServiceConnectionWebResponse.ServiceConnection> models, String query) {
        query = query.toLowerCase();
        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = new ArrayList<>();
        for (ServiceConnectionWebResponse.ServiceConnection model : models) {
            final String text = model.getMOCNumber().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }

        }
        // No match: fall back to the full list
        if (filteredModelList.isEmpty() && prefHelper.getServiceConnectionWebResponse() != null) {
            // The fallback takes every stored connection, not just the list passed in. So
            // filter(water list, "zzz") with no match returns electricity entries too.
            for (ServiceConnectionWebResponse.ServiceConnection model : prefHelper.getServiceConnectionWebResponse().getData()) {

                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics is logged only for a logged-in user with data, and any exception is printed so
        // resuming the screen goes on regardless.
        try {
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.cus_ser_conn), getDockActivity().prefHelper.getConUser().getData().getCustomerNumber());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers the fragment as the handler for the filter button, the submit button, the search
     * field's editor action and the three boxes.
     */
    @Override
    protected void setListeners() {
        ll_btn_filter.setOnClickListener(this);
        et_search_service.setOnEditorActionListener(this);
        tv_submit.setOnClickListener(this);
        checkBoxTermsService.setOnCheckedChangeListener(this);
        checkBoxTermsElec.setOnCheckedChangeListener(this);
        checkBoxTermsWater.setOnCheckedChangeListener(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the filter panel. It is shown before the slide animation when opening, and
            // hidden after the animation call when closing.
            case R.id.ll_btn_filter:
                if (searchPanelVisible) {
                    searchPanelVisible = false;
                    UIHelper.animateLayoutSlideDown(ll_filter);
                    ll_filter.setVisibility(View.GONE);
                } else {
                    searchPanelVisible = true;
                    ll_filter.setVisibility(View.VISIBLE);
                    UIHelper.animateLayoutSlideDown(ll_filter);
                }
                break;
            // Shows the whole combined list again, or the empty view when it has no entries, and
            // hides the filter button.
            case R.id.tv_bp:
                bp_selected = true;
                ll_btn_filter.setVisibility(View.GONE);

                UIHelper.animateFall(ll_filter);
                if (filteredModelListEW != null) {
                    if (filteredModelListEW.size() > 0) {
                        adapterSc.animateTo(filteredModelListEW);
                        empty.setVisibility(View.GONE);
                        service_tracking_list.setAdapter(adapterSc);
                        service_tracking_list.scrollToPosition(0);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                }

                break;
            // Same list reset as tv_bp, but it leaves the filter button visible.
            case R.id.tv_sc:
                bp_selected = false;
                ll_btn_filter.setVisibility(View.VISIBLE);
                if (filteredModelListEW != null) {
                    if (filteredModelListEW.size() > 0) {
                        adapterSc.animateTo(filteredModelListEW);
                        empty.setVisibility(View.GONE);
                        service_tracking_list.setAdapter(adapterSc);
                        service_tracking_list.scrollToPosition(0);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // With no text, filter(all data, "") returns every stored connection. With text, the
            // water, electricity and service branches run in that order, and the last one that
            // applies sets the list.
            case R.id.tv_submit:
                if (prefHelper.getServiceConnectionWebResponse() != null) {
                    if (prefHelper.getServiceConnectionWebResponse().getData().size() > 0) {
                        String searchText = et_search_service.getText().toString();
                        if (!searchText.isEmpty()) {
                            if (isWater) {
                                final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListWN, searchText);
                                adapterSc.animateTo(filteredModelList);
                                service_tracking_list.scrollToPosition(0);
                            }
                            if (isElec) {
                                final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList2 = filter(filteredModelListEN, searchText);
                                adapterSc.animateTo(filteredModelList2);
                                service_tracking_list.scrollToPosition(0);
                            }
                            if (isService) {
                                final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEW, searchText);
                                adapterSc.animateTo(filteredModelList);
                                service_tracking_list.scrollToPosition(0);
                            }
                        } else {
                            final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(prefHelper.getServiceConnectionWebResponse().getData(), searchText);
                            adapterSc.animateTo(filteredModelList);
                            service_tracking_list.scrollToPosition(0);
                        }
                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Acts only on the keyboard's search action, once stored data has entries; other actions do
     * nothing. Returning false lets the editor carry on with its default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

        if (prefHelper.getServiceConnectionWebResponse() != null && prefHelper.getServiceConnectionWebResponse().getData().size() > 0) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchText = et_search_service.getText().toString();
                if (!searchText.isEmpty()) {

                    // The same order as the text watcher, so the last applicable branch wins. With
                    // service and electricity checked, the result is the combined list filtered
                    // twice by the search text.
                    if (isWater) {
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList0 = filter(filteredModelListWN, searchText);
                        adapterSc.animateTo(filteredModelList0);
                        service_tracking_list.scrollToPosition(0);
                    }
                    if (isElec) {
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEN, searchText);
                        adapterSc.animateTo(filteredModelList);
                        service_tracking_list.scrollToPosition(0);
                    }
                    if (isService) {
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEW, searchText);
                        adapterSc.animateTo(filteredModelList);
                        service_tracking_list.scrollToPosition(0);
                        if (isElec) {
                            final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelList, searchText);
                            adapterSc.animateTo(filteredModelList1);
                            service_tracking_list.scrollToPosition(0);
                        }
                        if (isWater) {
                            final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelList, searchText);
                            adapterSc.animateTo(filteredModelList1);
                            service_tracking_list.scrollToPosition(0);
                        }
                    }

                } else {
                    if (prefHelper.getServiceConnectionWebResponse() != null) {
                        // The search text is empty here, so this shows every stored connection.
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(prefHelper.getServiceConnectionWebResponse().getData(), searchText);
                        adapterSc.animateTo(filteredModelList);
                        service_tracking_list.scrollToPosition(0);
                    }
                }
            }
        } else {
            empty.setVisibility(View.VISIBLE);
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Calling setChecked on another box fires this method again for that box before the
        // current case finishes. Setting a box to the state it already has fires nothing, because
        // CompoundButton reports only changes.
        switch (buttonView.getId()) {
            case R.id.checkBoxTermsElec:
                isElec = checkBoxTermsElec.isChecked();

                if (isElec) {
                    isElec = true;

                    checkBoxTermsElec.setChecked(true);
                    // Unchecking water runs the water case with false, which briefly shows
                    // filter(combined, "."). The electricity list set just below then replaces it.
                    checkBoxTermsWater.setChecked(false);
                    if (isElec) {

                        // With the empty query, this shows all electricity entries, or every
                        // stored connection if there are none.
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEN, "");
                        adapterSc.animateTo(filteredModelList);
                        service_tracking_list.scrollToPosition(0);
                        if (isService) {
                            filter(filteredModelList, ".");
                            adapterSc.animateTo(filteredModelList);
                            service_tracking_list.scrollToPosition(0);
                        }

                    }

                } else {

                    isElec = false;

                    checkBoxTermsElec.setChecked(false);
                    // Unchecking electricity shows the combined entries whose number contains a
                    // dot. When none contain one, it shows every stored connection.
                    final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEW, ".");
                    adapterSc.animateTo(filteredModelList);
                    service_tracking_list.scrollToPosition(0);
                    if (isService) {
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelListEW, ".");
                        adapterSc.animateTo(filteredModelList1);
                        service_tracking_list.scrollToPosition(0);
                    }

                }
                break;
            case R.id.checkBoxTermsWater:
                isWater = checkBoxTermsWater.isChecked();
                if (isWater) {
                    isWater = true;

                    checkBoxTermsWater.setChecked(true);
                    // Both unchecks fire their own cases first, and unchecking service also hides
                    // the keyboard. The water list set below is therefore the last one applied.
                    checkBoxTermsElec.setChecked(false);
                    checkBoxTermsService.setChecked(false);
                    if (isWater) {
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListWN, "");
                        adapterSc.animateTo(filteredModelList);
                        service_tracking_list.scrollToPosition(0);
                        if (isService) {
                            final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelList, ".");
                            adapterSc.animateTo(filteredModelList1);
                            service_tracking_list.scrollToPosition(0);
                        }

                    }

                } else {

                    isWater = false;
                    checkBoxTermsWater.setChecked(false);
                    final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEW, ".");
                    adapterSc.animateTo(filteredModelList);
                    service_tracking_list.scrollToPosition(0);
                }
                break;
            case R.id.checkBoxTermsService:
                // Electricity is read fresh from its box here, since only this case pairs the
                // service box with it.
                isElec = checkBoxTermsElec.isChecked();

                isService = checkBoxTermsService.isChecked();
                if (isService) {
                    isService = true;

                    checkBoxTermsService.setChecked(true);
                    // Service and water exclude each other in both directions, while service and
                    // electricity can be checked together.
                    checkBoxTermsWater.setChecked(false);
                    if (isService) {


                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList0 = filter(filteredModelListEW, ".");
                        adapterSc.animateTo(filteredModelList0);
                        service_tracking_list.scrollToPosition(0);
                        if (isElec) {
                            filter(filteredModelList0, "");
                            adapterSc.animateTo(filteredModelList0);
                            service_tracking_list.scrollToPosition(0);
                        }
                        if (isWater) {
                            final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelList0, "");
                            adapterSc.animateTo(filteredModelList);
                            service_tracking_list.scrollToPosition(0);
                        }
                    }
                    // Checking service makes the search field usable and opens the keyboard;
                    // unchecking hides the keyboard and stops touch focus on the field.
                    et_search_service.setFocusableInTouchMode(true);
                    et_search_service.requestFocus();
                    UIHelper.showSoftKeyboard(getDockActivity(), et_search_service);

                } else {
                    isService = false;


                    checkBoxTermsService.setChecked(false);
                    final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList0 = filter(filteredModelListEW, ".");
                    adapterSc.animateTo(filteredModelList0);
                    service_tracking_list.scrollToPosition(0);
                    // If electricity is still checked, its full list replaces the dot-filtered
                    // combined list shown just above.
                    if (isElec) {
                        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEN, "");
                        adapterSc.animateTo(filteredModelList);
                        service_tracking_list.scrollToPosition(0);

                    }

                    UIHelper.hideSoftKeyboard(getDockActivity(), et_search_service);
                    et_search_service.setFocusableInTouchMode(false);

                }
                break;

            default:
                break;
        }
    }
}
