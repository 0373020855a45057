/*
 * Screen that lists the main deal categories in a three-column grid. onViewCreated sets up the
 * title bar and grid, then getDealsInfo starts the loading indicator and posts an empty
 * main-category id. The callback converts the untyped reply into DealsWebsResponse and keeps it in
 * a field. It then either sets an adapter over Data or shows the empty view. Tapping an item opens
 * DealsMiniCategoryFragment.
 */
package com.qa.kahramaa.kahramaa.Deals.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.MarginDecorator;
import com.qa.kahramaa.kahramaa.Base.helpers.SpaceDecorator;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Deals.adapters.DealsAdapter;
import com.qa.kahramaa.kahramaa.Deals.beans.BeanDealsinfo;
import com.qa.kahramaa.kahramaa.Deals.beans.DealsWebsResponse;
import com.qa.kahramaa.kahramaa.Gallery.adapters.GridSpacingItemDecoration;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class DealsFragment extends BaseFragment {
    public static String OBJECT = "object";
    /**
     * Injected by RoboGuice from the inflated layout, so it is used only from onViewCreated
     * onward, after the super call.
     */
    @InjectView(R.id.deal_list)
    RecyclerView deal_list;
    @InjectView(R.id.empty)
    TextView empty;
    GridLayoutManager lLayout;
    /**
     * Last parsed reply. The click listener reads Data from this field at tap time, so replacing
     * it changes which deal a position maps to.
     */
    DealsWebsResponse dealsWebsResponse;
    MarginDecorator marginDecorator;

    public DealsFragment() {
    }


    public static DealsFragment newInstance() {
        DealsFragment fragment = new DealsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.deals));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        marginDecorator = new MarginDecorator(getDockActivity(), 45, 15, 15);
        // Three columns. The spacing decoration below takes its span count from this manager, so
        // the two stay in step.
        lLayout = new GridLayoutManager(getDockActivity(), 3);

        deal_list.setHasFixedSize(true);
        deal_list.setLayoutManager(lLayout);
        deal_list.addItemDecoration(new GridSpacingItemDecoration(lLayout.getSpanCount(), 12, true));

        // Called last because the reply handler sets the adapter on deal_list, which by then has
        // its layout manager.
        getDealsInfo();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deals_main, null);
    }

    @Override
    protected void setListeners() {
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an event on each resume. An employee id that is not an integer makes parseInt
        // throw; the exception is caught below and no event is sent.
        try {
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.deals_emp), Integer.parseInt(prefHelper.getEmpId()));
            } else {

                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.deals_footer), 0);
            }
        }
        catch (Exception e){ e.printStackTrace();}


    }


    private void getDealsInfo() {
        // Every branch of both callbacks calls loadingFinished to end the indicator started here.
        loadingStarted();
        final WebServiceConsumer serviceConsumer =
                WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        // Posts a BeanDealsinfo with an empty main category id; the reply arrives as a plain
        // Object.
        serviceConsumer.getDailyDealsMainCategory(new BeanDealsinfo(""), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                // Serializing the untyped reply back to JSON and parsing that into
                // DealsWebsResponse yields the typed bean without a second request.
                Gson gson = new Gson();
                String json = gson.toJson(o);
                dealsWebsResponse = gson.fromJson(json, DealsWebsResponse.class);
                try {
                    // Parsed as a double, then truncated, so "0" and "0.0" both give 0 and count
                    // as success, while "1.5" gives 1. A null or non-numeric code throws and lands
                    // in the catch.
                    if (Double.valueOf(Double.parseDouble(dealsWebsResponse.getErrorCode())).intValue() == 0) {
                        // A missing or empty Data list shows the empty view instead of setting an
                        // adapter.
                        if (dealsWebsResponse.getData() != null && dealsWebsResponse.getData().size() > 0) {
                            DealsAdapter dealsAdapter = new DealsAdapter(getDockActivity(), dealsWebsResponse.getData());
                            dealsAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    // Looks up the deal by adapter position in the stored
                                    // response, the same list the adapter was built from.
                                    DealsWebsResponse.Deal deal = dealsWebsResponse.getData().get(position);
                                    // Only taps reported with the rl_deal_item id open the next
                                    // screen; other view ids do nothing.
                                    if (v.getId() == R.id.rl_deal_item) {
                                        getDockActivity().addDockableFragment(DealsMiniCategoryFragment.newInstance(dealsWebsResponse.getData(), deal, position));

                                    }

                                }
                            });
                            deal_list.setAdapter(dealsAdapter);

                            if (dealsWebsResponse.getData() == null) {
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                            }


                            deal_list.addItemDecoration(new SpaceDecorator(2));


                            loadingFinished();
                        } else {
                            empty.setVisibility(View.VISIBLE);
                            loadingFinished();
                        }
                    } else {
                        empty.setVisibility(View.VISIBLE);
                        loadingFinished();
                    }
                } catch (Exception e) {
                    // Any exception from parsing the code or building the adapter ends as an error
                    // code does: empty view shown and loading stopped.
                    empty.setVisibility(View.VISIBLE);
                    loadingFinished();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion failure shows the empty view; no retry is made.
                empty.setVisibility(View.VISIBLE);
                loadingFinished();
            }
        });
    }

}
