/*
 * Shows a customer's service applications in one list with two tabs: one for items whose
 * application type is BP, and one for every other type. The tracking response is taken from
 * prefHelper if it is cached; otherwise it is fetched by the customer's QID and cached first.
 * SetDataTask2 then splits the cached data into the two lists on a background thread, and setData
 * draws the tab that bp_selected names, BP by default. Tab clicks in onClick switch between the
 * two adapters over the same lists, and item clicks open a status dialog or, on the non-BP tab, a
 * connection detail fragment.
 */
package com.qa.kahramaa.kahramaa.ServiceTracking.fragments;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.AlertDetailDialog;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.ServiceTracking.adapters.SearchTextAdapter;
import com.qa.kahramaa.kahramaa.ServiceTracking.adapters.ServiceTrackingRecycleViewAdapter3;
import com.qa.kahramaa.kahramaa.ServiceTracking.adapters.ServiceTrackingRecycleViewAdapter4;
import com.qa.kahramaa.kahramaa.ServiceTracking.beans.ServiceTrackingWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class CustomerServiceTrackingFragment extends BaseFragment {

    /**
     * Flipped on each click of the filter button in onClick.
     */
    boolean searchPanelVisible = false;
    private LinearLayoutManager lLayout;
    /**
     * Bundle key under which newInstance stores the customer info and onCreate reads it back.
     */
    public static String OBJECT = "object";
    @InjectView(R.id.service_tracking_list)
    RecyclerView service_tracking_list;

    /**
     * Passes the customer info through the arguments Bundle as a Serializable, so it comes back
     * with the fragment's arguments instead of living only in a field.
     */
    public static CustomerServiceTrackingFragment newInstance(ConUserInfoWebResponse conUserInfoWebResponse) {
        CustomerServiceTrackingFragment frag = new CustomerServiceTrackingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(OBJECT, conUserInfoWebResponse);
        frag.setArguments(bundle);
        return frag;
    }

    ConUserInfoWebResponse conUserInfoWebResponse;

    @InjectView(R.id.tv_sc)
    TextView tv_sc;

    @InjectView(R.id.tv_bp)
    TextView tv_bp;
    @InjectView(R.id.empty)
    TextView empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BP is the default tab; setData reads this flag to decide which list to show first.
        bp_selected = true;
        // Assumes the fragment was built through newInstance, since it reads the arguments without
        // checking them and casts the object stored under OBJECT.
        conUserInfoWebResponse = (ConUserInfoWebResponse) getArguments().getSerializable(OBJECT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_service_tracking1, null);
    }

    ServiceTrackingWebResponse serviceTrackingWebResponse;
    ServiceTrackingRecycleViewAdapter3 adapterBp;
    ServiceTrackingRecycleViewAdapter4 adapterSc;
    /**
     * Boxed flag; it is set in onCreate before onViewCreated can reach setData, so setData does
     * not unbox a null.
     */
    Boolean bp_selected;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lLayout = new LinearLayoutManager(getDockActivity());
        service_tracking_list.setHasFixedSize(true);
        service_tracking_list.setLayoutManager(lLayout);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.servicetracking));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // Both lists start empty here and are filled by SetDataTask2.onPostExecute; the two
        // adapters below are built over these same list instances and reused for every tab switch,
        // with setAdapter choosing which one the RecyclerView shows.
        filteredModelListBp = new ArrayList<>();
        filteredModelListSc = new ArrayList<>();

//      :::::::::::::::::::::::::::::::::::::::SET ADAPTER:::::::::::::::::::::::::::::::::::::::
        adapterBp = new ServiceTrackingRecycleViewAdapter3(getDockActivity(), "BP", filteredModelListBp);
        adapterSc = new ServiceTrackingRecycleViewAdapter4(getDockActivity(), "IN", filteredModelListSc);


        // A cached response skips the network call; the loadingStarted here is closed by
        // loadingFinished in setData once the task finishes.
        if (prefHelper.getServiceTrackingWebResponse() != null) {
            loadingStarted();
            new SetDataTask2().execute();
        } else {
            serviceTrack();
        }

    }

    /**
     * Fetches tracking data for the user's QID. Without user data it only shows the empty view and
     * never starts loading.
     */
    private void serviceTrack() {
        if (conUserInfoWebResponse.getData() != null) {
            loadingStarted();
            WebServiceConsumer serviceCConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
            serviceCConsumer.serviceTrackingGetInfo(conUserInfoWebResponse.getData().getQID(), new Callback<Object>() {

                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void success(Object o, Response response) {
                    // The response arrives as a generic Object, so it is serialised back to JSON
                    // and parsed into ServiceTrackingWebResponse to get typed fields.
                    Gson gson = new Gson();
                    String temp = gson.toJson(o);
                    serviceTrackingWebResponse = gson.fromJson(temp, ServiceTrackingWebResponse.class);
                    // Must be stored before the task starts, because SetDataTask2 reads the data
                    // from prefHelper, not from the serviceTrackingWebResponse field.
                    prefHelper.putServiceTrackingWebResponse(serviceTrackingWebResponse);

                    new SetDataTask2().execute();

                }

                @Override
                public void failure(RetrofitError error) {
                    // Only the loading indicator is stopped here; the lists stay as they were and
                    // the empty view is not changed.
                    loadingFinished();
                }
            });

        } else {
            empty.setVisibility(View.VISIBLE);
        }

    }


    List<ServiceTrackingWebResponse.Services> filteredModelListSc, filteredModelListBp;
    SearchTextAdapter searchArrayAdapter;

    /**
     * Shows the tab that bp_selected names. The adapter for that list is attached, fed the list
     * and scrolled to the top, and the tab header is highlighted; if the list has no items, the
     * empty view is shown instead. loadingFinished runs in both branches, closing the loading
     * started before the task ran.
     */
    private void setData() {
        // View and resource work is skipped when getDockActivity returns null.
        if (getDockActivity() != null) {

            if (!bp_selected) {
                loadingFinished();
                if (filteredModelListSc.size() > 0) {
                    service_tracking_list.setAdapter(adapterSc);
                    adapterSc.animateTo(filteredModelListSc);
                    service_tracking_list.scrollToPosition(0);
                    empty.setVisibility(View.GONE);
                    tv_sc.setTextColor(getResources().getColor(R.color.sky_blue));
                    tv_sc.setBackground(getResources().getDrawable(R.drawable.header_bg_pressed));

                    tv_bp.setTextColor(getResources().getColor(R.color.dark_grey));
                    tv_bp.setBackground(getResources().getDrawable(R.drawable.header_bg_unpressed));

                    bp_selected = false;
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            } else if (bp_selected) {
                loadingFinished();
                if (filteredModelListBp.size() > 0) {
                    service_tracking_list.setAdapter(adapterBp);
                    adapterBp.animateTo(filteredModelListBp);
                    service_tracking_list.scrollToPosition(0);
                    empty.setVisibility(View.GONE);
                    tv_bp.setTextColor(getResources().getColor(R.color.sky_blue));
                    tv_bp.setBackground(getResources().getDrawable(R.drawable.header_bg_pressed));

                    tv_sc.setTextColor(getResources().getColor(R.color.dark_grey));
                    tv_sc.setBackground(getResources().getDrawable(R.drawable.header_bg_unpressed));

                    bp_selected = true;
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            }
        }

        // Item listeners are attached on every call, even when the activity check above skipped
        // the drawing. Position indexes filteredModelListBp, the list this adapter was given. Both
        // status icons open the same dialog and differ only in the status text, and a tap on the
        // cell itself does nothing on the BP tab.
        adapterBp.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ServiceTrackingWebResponse.Services services = filteredModelListBp.get(position);

                switch (view.getId()) {
                    case R.id.service_cell:
                        break;
                    case R.id.imgstatuselect:

                        showDetailDialog("Detail", "Complete");

                        break;
                    case R.id.imgstatuswater:
                        showDetailDialog("Detail", "Incomplete");
                        break;
                }
            }
        });
        adapterSc.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // On the non-BP tab, a tap on the cell pushes CustomerServiceConnectionFragment
                // with the tapped Services item.
                ServiceTrackingWebResponse.Services services = filteredModelListSc.get(position);

                switch (view.getId()) {
                    case R.id.service_cell:

                        getDockActivity().addDockableFragment(CustomerServiceConnectionFragment.newInstance(services));


                        break;
                    case R.id.imgstatuselect:

                        showDetailDialog("Detail", "Complete");

                        break;
                    case R.id.imgstatuswater:
                        showDetailDialog("Detail", "Incomplete");
                        break;
                }

            }
        });
    }

    /**
     * Opens an AlertDetailDialog with the given title and status text. Its submit listener ignores
     * the message, and the dialog is shown with an empty tag on the activity's fragment manager.
     */
    private void showDetailDialog(String mTitle, String status) {

        AlertDetailDialog serviceFollowupDialog = new AlertDetailDialog(getDockActivity(), mTitle, status);
        serviceFollowupDialog.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {

            }
        });
        serviceFollowupDialog.show(getDockActivity().getFragmentManager(), "");

    }


    /**
     * Matches the query as a case-insensitive substring of each item's service number. For
     * example, query "AB" becomes "ab", which keeps an item numbered "X-ab12" but not one numbered
     * "Y-991". If nothing matches, every item of the fetched response's data is added instead,
     * with the "No Item Found" toast raised as each one is added.
     */
    private List<ServiceTrackingWebResponse.Services> filter(List<ServiceTrackingWebResponse.Services> models, String query) {
        query = query.toLowerCase();


        final List<ServiceTrackingWebResponse.Services> filteredModelList = new ArrayList<>();
        for (ServiceTrackingWebResponse.Services model : models) {
            final String name = model.getServiceNumber().toLowerCase();
            if (name.contains(query)) {
                filteredModelList.add(model);
            }

        }
        if (filteredModelList.isEmpty()) {
            for (ServiceTrackingWebResponse.Services model : serviceTrackingWebResponse.getData()) {
                UIHelper.showShortToastInCenter(getDockActivity(), "No Item Found");
                filteredModelList.add(model);
            }
        }


        return filteredModelList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics is logged only when the saved user has data; any exception is printed and
        // swallowed, so a logging failure cannot break onResume.
        try {
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.cus_ser_trac), getDockActivity().prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        // Only the two tab headers are registered, so onClick receives clicks from these views
        // through this fragment.
        tv_bp.setOnClickListener(this);
        tv_sc.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Each tab case restyles both headers before checking its list, so the tapped tab is
        // highlighted even when its list is empty.
        switch (v.getId()) {
            case R.id.ll_btn_filter:
                if (searchPanelVisible) {
                    searchPanelVisible = false;
                } else {
                    searchPanelVisible = true;
                }
                break;

            case R.id.tv_bp:
                tv_bp.setTextColor(getResources().getColor(R.color.sky_blue));
                tv_bp.setBackground(getResources().getDrawable(R.drawable.header_bg_pressed));

                tv_sc.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_sc.setBackground(getResources().getDrawable(R.drawable.header_bg_unpressed));

                // Recording the tab lets a later setData call, such as when SetDataTask2 finishes,
                // redraw the same tab.
                bp_selected = true;
                if (filteredModelListBp != null) {
                    if (filteredModelListBp.size() > 0) {
                        adapterBp.animateTo(filteredModelListBp);
                        empty.setVisibility(View.GONE);
                        service_tracking_list.setAdapter(adapterBp);
                        service_tracking_list.scrollToPosition(0);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_sc:
                tv_sc.setTextColor(getResources().getColor(R.color.sky_blue));
                tv_sc.setBackground(getResources().getDrawable(R.drawable.header_bg_pressed));

                tv_bp.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_bp.setBackground(getResources().getDrawable(R.drawable.header_bg_unpressed));

                bp_selected = false;
                if (filteredModelListSc != null) {
                    if (filteredModelListSc.size() > 0) {
                        adapterSc.animateTo(filteredModelListSc);
                        empty.setVisibility(View.GONE);
                        service_tracking_list.setAdapter(adapterSc);
                        service_tracking_list.scrollToPosition(0);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    empty.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Splits the cached response by application type off the main thread. Type "BP" in any letter
     * case goes to bpItems, any other non-null type goes to scItems, and items with a null type
     * are dropped. The results stay in the task's own lists until onPostExecute moves them on the
     * main thread.
     */
    private class SetDataTask2 extends AsyncTask<String, Void, String> {
        private final List<ServiceTrackingWebResponse.Services> bpItems = new ArrayList<>();
        private final List<ServiceTrackingWebResponse.Services> scItems = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            if (prefHelper.getServiceTrackingWebResponse() != null) {
                if (prefHelper.getServiceTrackingWebResponse().getData().size() >= 0) {
                    for (int i = 0; i < prefHelper.getServiceTrackingWebResponse().getData().size(); i++) {
                        if (prefHelper.getServiceTrackingWebResponse().getData().get(i).getApplicationType() != null) {
                            // Example: types BP, bp, IN and null give two BP items, one other item
                            // and one dropped item.
                            if (prefHelper.getServiceTrackingWebResponse().getData().get(i).getApplicationType().equalsIgnoreCase("BP"))
                                bpItems.add(prefHelper.getServiceTrackingWebResponse().getData().get(i));
                            else
                                scItems.add(prefHelper.getServiceTrackingWebResponse().getData().get(i));
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Appends to the lists the adapters were built with, then setData draws the selected
            // tab.
            filteredModelListBp.addAll(bpItems);
            filteredModelListSc.addAll(scItems);
            setData();
        }
    }


}
