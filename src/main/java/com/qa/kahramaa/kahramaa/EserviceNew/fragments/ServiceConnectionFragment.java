/*
 * Fetches the service connections for one service ID and lists them, with filtering by connection
 * number and by three check boxes. onCreate reads the ID and starts the request. On success, the
 * response is saved in prefHelper and setData runs. setData splits the rows into an "EN " list, a
 * list of every other row, and a combined list with the EN rows first, then builds the adapter
 * over the combined list. The check boxes, the search text, the IME search action and the submit
 * button each pass one of these lists through filter and give the result to adapterSc.animateTo.
 * setData also runs when the view is created, using whatever response prefHelper already holds.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.qa.kahramaa.kahramaa.ServiceTracking.fragments.ServiceConnectionDetailFragment;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * The fragment is itself the editor-action listener and the checked-change listener that
 * setListeners registers. The boolean flags below carry the check-box state between those
 * callbacks and the filtering paths.
 */
public class ServiceConnectionFragment extends BaseFragment implements TextView.OnEditorActionListener, CompoundButton.OnCheckedChangeListener {
    @InjectView(R.id.checkBoxTermsElec)
    CheckBox checkBoxTermsElec;
    @InjectView(R.id.checkBoxTermsService)
    CheckBox checkBoxTermsService;
    @InjectView(R.id.checkBoxTermsWater)
    CheckBox checkBoxTermsWater;
    /**
     * Rows whose MOC type is not "EN ", filled by setData. Paths that run with isWater set filter
     * this list.
     */
    List<ServiceConnectionWebResponse.ServiceConnection> filteredModelListWN;
    /**
     * The EN rows followed by the remaining rows. The adapter is built over this list, and the
     * service box and the bp and sc buttons filter it.
     */
    List<ServiceConnectionWebResponse.ServiceConnection> filteredModelListEW;
    /**
     * Rows whose MOC type equals "EN ", ignoring case. Paths that run with isElec set filter this
     * list.
     */
    List<ServiceConnectionWebResponse.ServiceConnection> filteredModelListEN;
    @InjectView(R.id.empty)
    TextView empty;
    /**
     * Set only when serviceTrack succeeds. onEditorAction reads its data size, so that handler
     * expects a finished request.
     */
    ServiceConnectionWebResponse serviceConnectionWebResponse;
    @InjectView(R.id.et_search_service)
    EditText et_search_service;
    @InjectView(R.id.tv_submit)
    TextView tv_submit;
    Boolean bp_selected = true;
    private LinearLayoutManager lLayout;
    /**
     * Read from the arguments in onCreate and sent as the request parameter.
     */
    String servicesID;
    @InjectView(R.id.ll_filter)
    LinearLayout ll_filter;
    @InjectView(R.id.ll_btn_filter)
    LinearLayout ll_btn_filter;
    /**
     * Toggled by the filter button. setData applies it again, so the panel keeps its open or
     * closed state when setData reruns.
     */
    boolean searchPanelVisible = false;
    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private final static String SERVICEID = "service";
    /**
     * Rebuilt on each setData call, with one Search for each row's meter number.
     */
    ArrayList<Search> searches;

    @InjectView(R.id.service_tracking_list)
    RecyclerView service_tracking_list;
    /**
     * The three flags mirror the check boxes and are updated in onCheckedChanged. Checking water
     * unchecks elec and service. Checking elec or service unchecks water.
     */
    boolean isService = false;
    boolean isElec;
    boolean isWater;

    /**
     * Created in setData only when the stored response has at least one row. The click, check and
     * text handlers call it without a null check.
     */
    ServiceConnectionUpdatedRecycleViewAdapter adapterSc;

    /**
     * Stores the ID under SERVICEID so that onCreate can read it back from the arguments.
     */
    public static ServiceConnectionFragment newInstance(String Id) {
        ServiceConnectionFragment f = new ServiceConnectionFragment();
        Bundle args = new Bundle();
        args.putString(SERVICEID, Id);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance. The
        // request starts here, before the view exists, and its callback calls setData later.
        servicesID = getArguments().getString(SERVICEID);
        serviceTrack();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and returned as is. All view setup happens in onViewCreated.
        final View view = inflater
                .inflate(R.layout.fragment_service_connection_detail, null);

        return view;

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lLayout = new LinearLayoutManager(getDockActivity());
        // Items added or removed through animateTo do not change the RecyclerView's own size, so
        // fixed size is declared.
        service_tracking_list.setHasFixedSize(true);
        service_tracking_list.setLayoutManager(lLayout);
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.serviceconnection));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        et_search_service.setHint(getString(R.string.servicepoint));
        // Builds the list from the response saved by an earlier request, so rows can show before
        // the new request returns. Any exception is printed so that a bad stored response does not
        // stop view creation.
        try {
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen with the customer number only when a connected user and its data are
        // stored. Any exception is printed and ignored.
        try {
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.service_conn),
                        prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {

        // A TextView keeps only one editor-action listener. Whichever of this call and the one in
        // setData runs last is the one that handles IME actions.
        ll_btn_filter.setOnClickListener(this);
        et_search_service.setOnEditorActionListener(this);
        tv_submit.setOnClickListener(this);

        checkBoxTermsService.setOnCheckedChangeListener(this);
        checkBoxTermsElec.setOnCheckedChangeListener(this);
        checkBoxTermsWater.setOnCheckedChangeListener(this);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {

        // The filter button toggles the panel. When hiding, the slide animation starts before the
        // panel becomes GONE. When showing, the panel is made VISIBLE first so that it can
        // animate.
        switch (view.getId()) {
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

            // Shows the whole combined list and hides the filter button. The empty text appears
            // when the combined list has no rows, and nothing changes when the list is still null.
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

            // Same list handling as the bp case, but the filter button is made visible.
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

            case R.id.tv_submit:
                // Empty text restores the full stored response through filter's "" match. With
                // several boxes checked, the service result is shown because its block runs last.
                if (prefHelper.getServiceConnectionWebResponse() != null) {
                    // getData must be non-null here. An empty data list only reveals the empty
                    // text.
                    if (prefHelper.getServiceConnectionWebResponse().getData().size() > 0) {
                        String text = et_search_service.getText().toString();
                        if (!text.isEmpty()) {

                            if (isWater) {
                                List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListWN, text);
                                adapterSc.animateTo(filteredModelList);
                                service_tracking_list.scrollToPosition(0);
                            }
                            if (isElec) {
                                List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEN, text);
                                adapterSc.animateTo(filteredModelList);
                                service_tracking_list.scrollToPosition(0);
                            }
                            if (isService) {
                                List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEW, text);
                                adapterSc.animateTo(filteredModelList);
                                service_tracking_list.scrollToPosition(0);
                            }

                        } else {
                            final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(prefHelper.getServiceConnectionWebResponse().getData(), text);
                            adapterSc.animateTo(filteredModelList);
                            service_tracking_list.scrollToPosition(0);
                        }
                    }else{

                        empty.setVisibility(View.VISIBLE);

                    }
                }

                break;

        }
    }


    /**
     * Only the IME search action filters. Every branch returns false, so the action is never
     * marked as consumed and the editor keeps its default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (serviceConnectionWebResponse.getData().size() > 0) {
            switch (i) {
                case EditorInfo.IME_ACTION_SEARCH:
                    String text = et_search_service.getText().toString();
                    if (!text.isEmpty()) {

                        if (isWater) {
                            List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListWN, text);
                            adapterSc.animateTo(filteredModelList);
                            service_tracking_list.scrollToPosition(0);
                        }
                        if (isElec) {
                            List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEN, text);
                            adapterSc.animateTo(filteredModelList);
                            service_tracking_list.scrollToPosition(0);
                        }
                        // With service and another box both checked, the service result is
                        // filtered again by the same text and shown last. The displayed rows
                        // therefore come from the combined list, not from the EN or water list.
                        if (isService) {
                            List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEW, text);
                            adapterSc.animateTo(filteredModelList);
                            service_tracking_list.scrollToPosition(0);
                            if (isElec) {
                                List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelList, text);
                                adapterSc.animateTo(filteredModelList1);
                                service_tracking_list.scrollToPosition(0);
                            }
                            if (isWater) {
                                List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelList, text);
                                adapterSc.animateTo(filteredModelList1);
                                service_tracking_list.scrollToPosition(0);

                            }

                        }
                    } else {
                        // Empty text restores every stored row, because contains("") is true for
                        // each MOC number.
                        if (prefHelper.getServiceConnectionWebResponse() != null) {
                            List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(prefHelper.getServiceConnectionWebResponse().getData(), text);
                            adapterSc.animateTo(filteredModelList);
                            service_tracking_list.scrollToPosition(0);
                        }
                    }
                    return false;
                default:
                    return false;
            }
        } else {
            // No rows in the response, so only the empty text is shown.
            empty.setVisibility(View.VISIBLE);
            return false;

        }
    }

    /**
     * setChecked fires this listener again whenever it changes a box. For example, checking water
     * while elec is checked runs the elec-unchecked branch in full (the combined list filtered by
     * ".") before the water branch goes on and shows the water rows, which therefore win.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.checkBoxTermsService:
                // Both flags are read from the boxes here, because the nested callbacks from
                // setChecked may already have changed them.
                isElec = checkBoxTermsElec.isChecked();
                isService = checkBoxTermsService.isChecked();


                if (isService) {

                    isService = true;
                    checkBoxTermsService.setChecked(true);
                    checkBoxTermsWater.setChecked(false);
                    if (isService) {
                        // Keeps the combined rows whose MOC number contains a dot. If none does,
                        // filter returns every stored row instead.
                        List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList2 = filter(filteredModelListEW, ".");
                        adapterSc.animateTo(filteredModelList2);
                        service_tracking_list.scrollToPosition(0);
                        if (isElec) {
                            filter(filteredModelList2, "");
                            adapterSc.animateTo(filteredModelList2);
                            service_tracking_list.scrollToPosition(0);
                        }
                        if (isWater) {
                            List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelList2, "");
                            adapterSc.animateTo(filteredModelList1);
                            service_tracking_list.scrollToPosition(0);
                        }


                    }
                    // Checking service focuses the search field and opens the keyboard for typing.
                    // Unchecking it hides the keyboard and stops the field from taking focus by
                    // touch.
                    et_search_service.setFocusableInTouchMode(true);
                    et_search_service.requestFocus();
                    UIHelper.showSoftKeyboard(getDockActivity(), et_search_service);
                } else {
                    isService = false;
                    checkBoxTermsService.setChecked(false);
                    // Unchecking service shows the combined list filtered by ".". If elec is still
                    // checked, the EN list replaces that result.
                    List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList2 = filter(filteredModelListEW, ".");
                    adapterSc.animateTo(filteredModelList2);
                    service_tracking_list.scrollToPosition(0);

                    if (isElec) {
                        List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelListEN, "");
                        adapterSc.animateTo(filteredModelList1);
                        service_tracking_list.scrollToPosition(0);
                    }
                    UIHelper.hideSoftKeyboard(getDockActivity(), et_search_service);
                    et_search_service.setFocusableInTouchMode(false);
                }
                break;

            case R.id.checkBoxTermsElec:
                // Checking elec clears the water box, which runs the water-unchecked branch first.
                // Then every EN row is shown, because filtering by "" keeps all rows. If the EN
                // list is empty, the fallback in filter shows all stored rows.
                isElec = checkBoxTermsElec.isChecked();

                if (isElec) {
                    isElec = true;
                    checkBoxTermsElec.setChecked(true);
                    checkBoxTermsWater.setChecked(false);

                    if (isElec) {
                        List<ServiceConnectionWebResponse.ServiceConnection> filteredModel2 = filter(filteredModelListEN, "");
                        adapterSc.animateTo(filteredModel2);
                        service_tracking_list.scrollToPosition(0);

                        if (isService) {
                            filter(filteredModel2, ".");
                            adapterSc.animateTo(filteredModel2);
                            service_tracking_list.scrollToPosition(0);
                        }
                    }


                } else {

                    // Unchecking elec returns to the combined list filtered by ".". The service
                    // branch repeats the same filter.
                    isElec = false;
                    checkBoxTermsElec.setChecked(false);

                    List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEW, ".");
                    adapterSc.animateTo(filteredModelList);
                    service_tracking_list.scrollToPosition(0);

                    if (isService) {
                        filteredModelList = filter(filteredModelListEW, ".");
                        adapterSc.animateTo(filteredModelList);
                        service_tracking_list.scrollToPosition(0);
                    }
                }
                break;


            case R.id.checkBoxTermsWater:

                // Checking water clears the elec and service boxes, and each of those setChecked
                // calls runs its unchecked branch before the water rows are shown.
                isWater = checkBoxTermsWater.isChecked();

                if (isWater) {
                    isWater = true;
                    checkBoxTermsWater.setChecked(true);
                    checkBoxTermsElec.setChecked(false);
                    checkBoxTermsService.setChecked(false);

                    if (isWater) {
                        List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelListWN, "");
                        adapterSc.animateTo(filteredModelList1);
                        service_tracking_list.scrollToPosition(0);
                        if (isService) {
                            List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList2 = filter(filteredModelList1, ".");
                            adapterSc.animateTo(filteredModelList2);
                            service_tracking_list.scrollToPosition(0);
                        }
                    }
                } else {

                    // Unchecking water returns to the combined list filtered by ".".
                    isWater = false;
                    checkBoxTermsWater.setChecked(false);
                    List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEW, ".");
                    adapterSc.animateTo(filteredModelList);
                    service_tracking_list.scrollToPosition(0);
                }
                break;
        }
    }


    private void setData() {
        // The lists are created anew on each call, so running setData again, after the request
        // returns, does not duplicate rows.
        filteredModelListEN = new ArrayList<>();
        filteredModelListWN = new ArrayList<>();
        filteredModelListEW = new ArrayList<>();
        searches = new ArrayList<>();
        if (prefHelper.getServiceConnectionWebResponse() != null) {

            if (prefHelper.getServiceConnectionWebResponse().getData().size() > 0) {
                for (int i = 0; i < prefHelper.getServiceConnectionWebResponse().getData().size(); i++) {
                    searches.add(new Search(prefHelper.getServiceConnectionWebResponse().getData().get(i).getMeterNumber()));
                    // getMOCType must be non-null. The comparison includes the trailing space of
                    // "EN " and ignores case only.
                    if (prefHelper.getServiceConnectionWebResponse().getData().get(i).getMOCType().equalsIgnoreCase("EN ")) {
                        filteredModelListEN.add(prefHelper.getServiceConnectionWebResponse().getData().get(i));
                    } else {
                        filteredModelListWN.add(prefHelper.getServiceConnectionWebResponse().getData().get(i));
                    }
                }

                // Rows [W1, E1, W2] split into EN [E1] and WN [W1, W2], giving a combined list of
                // [E1, W1, W2]. The EN rows always come first, and each part keeps the response
                // order.
                if (!filteredModelListEN.isEmpty()) {
                    filteredModelListEW.addAll(0, filteredModelListEN);
                }
                if (!filteredModelListWN.isEmpty()) {
                    filteredModelListEW.addAll(filteredModelListEW.size(), filteredModelListWN);
                }

                adapterSc = new ServiceConnectionUpdatedRecycleViewAdapter(getDockActivity(), filteredModelListEW);
                service_tracking_list.setAdapter(adapterSc);
                // Applies the current search text and check boxes again, so a rerun after the
                // response arrives keeps the user's filters. The elec block runs last, so its
                // result is the one shown when elec is checked.
                String text = et_search_service.getText().toString();

                if (!text.isEmpty() && isService) {
                    List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEW, text);
                    adapterSc.animateTo(filteredModelList);
                    service_tracking_list.scrollToPosition(0);
                    if (isElec) {
                        filteredModelList = filter(filteredModelList, "");
                        adapterSc.animateTo(filteredModelList);
                        service_tracking_list.scrollToPosition(0);
                    }
                    if (isWater) {
                        List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelList, "");
                        adapterSc.animateTo(filteredModelList1);
                        service_tracking_list.scrollToPosition(0);
                    }
                }

                if (isWater) {
                    List<ServiceConnectionWebResponse.ServiceConnection> filteredModel2 = filter(filteredModelListWN, "");
                    adapterSc.animateTo(filteredModel2);
                    service_tracking_list.scrollToPosition(0);
                }

                if (isElec) {
                    List<ServiceConnectionWebResponse.ServiceConnection> filteredModel2 = filter(filteredModelListEN, "");
                    adapterSc.animateTo(filteredModel2);
                    service_tracking_list.scrollToPosition(0);

                    if (isService) {
                        List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModel2, text);
                        adapterSc.animateTo(filteredModelList1);
                        service_tracking_list.scrollToPosition(0);
                    }
                }

                // Attaches the adapter again and refreshes it after any animateTo calls above,
                // then shows the filter button.
                service_tracking_list.setAdapter(adapterSc);
                adapterSc.notifyDataSetChanged();
                ll_btn_filter.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);

                // service_cell opens the detail screen for the tapped row. The two status icons
                // open a detail dialog with a fixed type string.
                adapterSc.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes the rows on screen: the adapter shows
                        // filteredModelListEW itself, which animateTo keeps in the shown order
                        // whatever the boxes and the search text.
                        ServiceConnectionWebResponse.ServiceConnection model = filteredModelListEW.get(position);
                        switch (view.getId()) {
                            case R.id.service_cell:
                                getDockActivity().addDockableFragment(new ServiceConnectionDetailFragment().newInstance(model));
                                break;

                            case R.id.imgstatuselect:
                                showDetailDialog("Detail", "Complete");
                                break;

                            case R.id.imgstatuswater:
                                showDetailDialog("Detail", "Incomplete");
                                break;

                            default:
                                break;
                        }
                    }
                });
                empty.setVisibility(View.GONE);

            } else {
                // The response is stored but has no rows, so no adapter is built and only the
                // empty text is shown.
                empty.setVisibility(View.VISIBLE);

            }
        }
        // Applies the saved panel state, using the same order of animation and visibility as the
        // filter button.
        if (searchPanelVisible) {
            searchPanelVisible = true;
            ll_filter.setVisibility(View.VISIBLE);
            UIHelper.animateLayoutSlideDown(ll_filter);
        } else {
            searchPanelVisible = false;
            UIHelper.animateLayoutSlideDown(ll_filter);
            ll_filter.setVisibility(View.GONE);
        }


        // Replaces the editor-action listener on the search field. On a search action it returns
        // false and does not filter.
        et_search_service.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        et_search_service.getText().toString();
                        return false;
                    default:
                        return false;
                }
            }


        });

        // addTextChangedListener adds a watcher rather than replacing one. Each setData call
        // attaches another watcher, and all of them run on every edit.
        et_search_service.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                String text = editable.toString();

                // Empty text is ignored here and the last list stays on screen. The submit button
                // or the IME search action restores the full list.
                if (!text.isEmpty()) {

                    // Water, then elec, then service. Each block calls animateTo, so the last
                    // checked type in this order decides what is shown. When service is checked,
                    // the combined list filtered by the text is always last.
                    if (isWater) {
                        List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList1 = filter(filteredModelListWN, text);
                        adapterSc.animateTo(filteredModelList1);
                        service_tracking_list.scrollToPosition(0);
                    }
                    if (isElec) {
                        List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEN, text);
                        adapterSc.animateTo(filteredModelList);
                        service_tracking_list.scrollToPosition(0);

                        if (isService) {
                            filteredModelList = filter(filteredModelList, text);
                            adapterSc.animateTo(filteredModelList);
                            service_tracking_list.scrollToPosition(0);
                        }

                    }
                    if (isService) {
                        List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = filter(filteredModelListEW, text);
                        adapterSc.animateTo(filteredModelList);
                        service_tracking_list.scrollToPosition(0);

                        if (isElec) {
                            filteredModelList = filter(filteredModelList, text);
                            adapterSc.animateTo(filteredModelList);
                            service_tracking_list.scrollToPosition(0);
                        }
                        if (isWater) {
                            filteredModelList = filter(filteredModelList, text);
                            adapterSc.animateTo(filteredModelList);
                            service_tracking_list.scrollToPosition(0);
                        }
                    }

                }
            }
        });
    }

    /**
     * Case-insensitive substring match on the MOC number. It returns a new list in input order and
     * never the input list itself. For example, query "AB" matches "x-ab-1". An empty query keeps
     * every row, so filter(list, "") copies the list.
     */
    private List<ServiceConnectionWebResponse.ServiceConnection> filter(List<ServiceConnectionWebResponse.ServiceConnection> models, String query) {
        query = query.toLowerCase();

        final List<ServiceConnectionWebResponse.ServiceConnection> filteredModelList = new ArrayList<>();

        for (ServiceConnectionWebResponse.ServiceConnection model : models) {

            // getMOCNumber must be non-null for every row.
            final String text = (model.getMOCNumber()).toLowerCase();

            if (text.contains(query)) {
                filteredModelList.add(model);
            }


        }
        // nothing matched: fall back to every stored connection
        if (filteredModelList.isEmpty()) {
            // Needs a stored response. An empty input list takes this path too, so filtering an
            // empty list yields every stored row.
            for (ServiceConnectionWebResponse.ServiceConnection model : prefHelper.getServiceConnectionWebResponse().getData()) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;

    }

    /**
     * The submit listener does nothing with the message. The dialog is shown through the
     * activity's platform fragment manager with an empty tag.
     */
    private void showDetailDialog(String msg, String type) {

        final AlertDetailDialog alertDialog = new AlertDetailDialog(getDockActivity(), msg, type);
        alertDialog.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
            }
        });
        alertDialog.show(getDockActivity().getFragmentManager(), "");
    }

    private void serviceTrack() {
        // The loading state starts before the request, and both callbacks end it.
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .serviceConnectionDetails(servicesID, new Callback<Object>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void success(Object o, Response response) {
                // The body arrives as an untyped Object, so it is written back to JSON with Gson
                // and parsed into ServiceConnectionWebResponse.
                Gson gson = new Gson();
                String json = gson.toJson(o);
                serviceConnectionWebResponse = gson.fromJson(json, ServiceConnectionWebResponse.class);
                // Saved before setData runs, because setData and the fallback in filter read the
                // rows from prefHelper, not from this field.
                prefHelper.putServiceConnectionWebResponse(serviceConnectionWebResponse);
                // Any exception from setData is caught, so loadingFinished below still runs.
                try {
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadingFinished();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the loading state ends. The list stays as setData last built it
                // from the stored response.
                loadingFinished();

            }
        });
    }
}
