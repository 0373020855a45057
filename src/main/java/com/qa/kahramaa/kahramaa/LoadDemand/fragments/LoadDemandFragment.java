/*
 * Shows current load demand figures for electricity and water in two switchable panels and
 * refreshes them every 30 seconds while the view exists. onViewCreated sets up the title bar and
 * date formats, then populateDta shows the electricity panel and starts the first fetch. fetchData
 * calls the web service and stores the parsed response through prefHelper, and setData fills every
 * label from prefHelper.getLoadDemand(). setData always ends by calling refreshData, which posts
 * one delayed fetchData(false), forming a loop that onDestroyView and the attachment checks cut
 * off. Only the first fetch shows the loading indicator and the error snackbar; background
 * refreshes stay silent.
 */
package com.qa.kahramaa.kahramaa.LoadDemand.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.LoadDemand.beans.LoadDemandResponse;
import com.qa.kahramaa.kahramaa.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class LoadDemandFragment extends BaseFragment {
    /**
     * Bundle key for the flag passed to newInstance and read back in onViewCreated.
     */
    private static final String IS_DATA_UPDATED = "IS_DATA_UPDATED";
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.electricity_title_layout)
    private LinearLayout electricity_title_layout;
    @InjectView(R.id.water_title_layout)
    private LinearLayout water_title_layout;
    @InjectView(R.id.electricity_line)
    private View electricity_line;
    @InjectView(R.id.water_line)
    private View water_line;


    @InjectView(R.id.electricity_layout)
    private LinearLayout electricity_layout;
    @InjectView(R.id.water_layout)
    private LinearLayout water_layout;
    /**
     * Holds the last response between fetches: the success path writes it, and setData reads only
     * from it, never from a local variable.
     */
    @Inject
    protected BasePreferenceHelper prefHelper;

    @InjectView(R.id.electricity_system_demand_value)
    private AnyTextView electricity_system_demand_value;
    @InjectView(R.id.electricity_plant_value)
    private AnyTextView electricity_plant_value;
    @InjectView(R.id.water_system_demand_value)
    private AnyTextView water_system_demand_value;
    @InjectView(R.id.water_plant_value)
    private AnyTextView water_plant_value;
    @InjectView(R.id.electricity_spinning_value)
    private AnyTextView electricity_spinning_value;
    @InjectView(R.id.electricity_max_demand_value)
    private AnyTextView electricity_max_demand_value;
    @InjectView(R.id.electricity_max_demand_today)
    private AnyTextView electricity_max_demand_today;
    @InjectView(R.id.electricity_frequency_value)
    private AnyTextView electricity_frequency_value;
    @InjectView(R.id.water_max_demand_value)
    private AnyTextView water_max_demand_value;
    @InjectView(R.id.water_max_yesterday)
    private AnyTextView water_max_yesterday;
    @InjectView(R.id.water_min_yesterday)
    private AnyTextView water_min_yesterday;
    @InjectView(R.id.historic_demand_date)
    private AnyTextView historic_demand_date;
    @InjectView(R.id.today_demand_time)
    private AnyTextView today_demand_time;
    @InjectView(R.id.max_load_time)
    private AnyTextView max_load_time;
    @InjectView(R.id.min_load_time)
    private AnyTextView min_load_time;
    private LoadDemandResponse loadDemandResponse;

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the fragment,
     * and refresh runnables run on that thread. refreshData clears its queue before each post, so
     * at most one refresh is pending.
     */
    Handler handler = new Handler();
    /**
     * Delay in milliseconds for postDelayed: 30000 ms gives 30 seconds, counted from the end of
     * each setData rather than at a fixed rate.
     */
    int refreshDuration = 30000;
    private boolean isDataUpdated;

    /**
     * Built in onViewCreated: inputFormat parses the server strings, and the two output formats
     * render the date part and the time part.
     */
    private SimpleDateFormat inputFormat;
    private SimpleDateFormat outputDateFormat;
    private SimpleDateFormat outputTimeFormat;

    /**
     * The flag goes into the arguments Bundle rather than a field, so Android restores it with the
     * fragment after recreation.
     */
    public static LoadDemandFragment newInstance(boolean isDataUpdated) {
        LoadDemandFragment loadDemandFragment = new LoadDemandFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_DATA_UPDATED, isDataUpdated);
        loadDemandFragment.setArguments(bundle);
        return loadDemandFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loaddemand, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        // Needs arguments set, as newInstance does; a fragment built with the plain constructor
        // has no Bundle here.
        isDataUpdated = getArguments().getBoolean(IS_DATA_UPDATED);
        getTitleBar().setSubHeading(getString(R.string.load_demand_title));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Locale.US keeps the AM/PM markers in English whatever the device locale, so server
        // strings such as "02:15:30 PM" still parse. The input is day/month/year while
        // outputDateFormat writes month/day/year. All three formats must exist before populateDta,
        // since setData uses them.
        inputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa", Locale.US);
        outputDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        outputTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
        populateDta();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending refresh before the view goes, so a delayed fetch cannot fire
        // afterwards; a request already in flight can still call back.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected void setListeners() {
        // Both tab headers route clicks to onClick below, which maps them to setSelection(0) and
        // setSelection(1).
        electricity_title_layout.setOnClickListener(this);
        water_title_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.electricity_title_layout:
                setSelection(0);
                break;
            case R.id.water_title_layout:
                setSelection(1);
                break;
        }
    }

    private void populateDta() {
        // The electricity panel is shown first, even before any data arrives.
        setSelection(0);
        fetchData(true);
    }

    private void fetchData(final boolean isPageLoad) {
        // Only the first load shows the loading indicator; refreshes update the labels silently.
        if (isPageLoad)
            loadingStarted();
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.getLoadDemandData(new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
                try {
                    if (isPageLoad)
                        loadingFinished();
                    Gson gson = new Gson();
                    // The callback is typed Object, so the payload is written back to JSON with
                    // Gson and parsed into the typed bean; any failure here falls into the catch
                    // below.
                    LoadDemandResponse responceModel = gson.fromJson(gson.toJson(object), LoadDemandResponse.class);
                    // Must come before setData, because setData reads values only from prefHelper.
                    prefHelper.putLoadDemand(responceModel);
                    setData();

                } catch (Exception ex) {
                    // On a parse or display error the snackbar shows only on first load, then
                    // setData renders whatever prefHelper.getLoadDemand() returns and keeps the
                    // refresh loop going.
                    ex.printStackTrace();
                    if (isPageLoad)
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                    setData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    // When the fragment is detached this returns without calling setData, so no
                    // next refresh is posted and the loop ends.
                    if (getDockActivity() == null || !isAdded()) {
                        return;
                    }
                    if (isPageLoad) {
                        loadingFinished();
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                    // Even after a network failure setData runs, showing the stored response and
                    // scheduling another attempt 30 seconds later through refreshData.
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Each label walks the same getter chain, so any null link or unparsable date throws and skips
     * all later labels. The numeric values are set before the four dates, so a bad date string
     * still leaves the numbers shown, and the catch still calls refreshData so polling continues.
     */
    private void setData() {
        try {

            //Current Electricity and Water Demand
            electricity_system_demand_value.setText(prefHelper.getLoadDemand().getData().getElectricityData().getLastDemand() + " " + getString(R.string.electricity_unit));
            electricity_plant_value.setText(prefHelper.getLoadDemand().getData().getElectricityData().getLastPlantOnBar() + " " + getString(R.string.electricity_unit));
            water_system_demand_value.setText(prefHelper.getLoadDemand().getData().getWaterData().getGaugeValue() + " " + getString(R.string.water_unit));
            water_plant_value.setText(prefHelper.getLoadDemand().getData().getWaterData().getGauge2Value() + " " + getString(R.string.water_unit));
            // Cut to a whole number by stringRoundOf: "123.7" becomes "123", then a space and the
            // unit are appended.
            electricity_spinning_value.setText(stringRoundOf(prefHelper.getLoadDemand().getData().getElectricityData().getSpinningRes(), 0) + " " + getString(R.string.electricity_unit));
            electricity_max_demand_value.setText(prefHelper.getLoadDemand().getData().getElectricityData().getHistoricalMaximumLoad() + " " + getString(R.string.electricity_unit));
            electricity_max_demand_today.setText(prefHelper.getLoadDemand().getData().getElectricityData().getTodayMaxLoadDemand() + " " + getString(R.string.electricity_unit));
            electricity_frequency_value.setText(prefHelper.getLoadDemand().getData().getElectricityData().getFrequency() + " " + getString(R.string.electricity_unit_hz));


            //Water Data
            water_max_demand_value.setText(prefHelper.getLoadDemand().getData().getWaterData().getLastYearAvgTotalDistribution() + " " + getString(R.string.water_unit));
            water_max_yesterday.setText(prefHelper.getLoadDemand().getData().getWaterData().getYesterdayMaxTotalDistribution() + " " + getString(R.string.water_unit));
            water_min_yesterday.setText(prefHelper.getLoadDemand().getData().getWaterData().getYesterdayMinTotalDistribution() + " " + getString(R.string.water_unit));

            //Electricity Historic Demand Record
            Date date = inputFormat.parse(prefHelper.getLoadDemand().getData().getElectricityData().getHistoricalMaximumLoadDate().trim());
            String output = outputDateFormat.format(date);
            historic_demand_date.setText(output);

            //Electricity Highest Record Today's

            Date timedate = inputFormat.parse(prefHelper.getLoadDemand().getData().getElectricityData().getTodayMaxLoadDemandDate().trim());
            String outputTime = outputTimeFormat.format(timedate);
            today_demand_time.setText(outputTime);

            //Water Yesterday's Highest Total Distribution
            Date maxdate = inputFormat.parse(prefHelper.getLoadDemand().getData().getWaterData().getYesterdayMaxTotalDistributionDate().trim());
            outputTime = outputTimeFormat.format(maxdate);
            max_load_time.setText(outputTime);

            //Water Yesterday's Lowest Total Distribution
            Date mindate = inputFormat.parse(prefHelper.getLoadDemand().getData().getWaterData().getYesterdayMinTotalDistributionDate().trim());

            outputTime = outputTimeFormat.format(mindate);
            min_load_time.setText(outputTime);

            // Each completed render schedules the next fetch.
            refreshData();
        } catch (Exception ex) {
            ex.printStackTrace();
            refreshData();
        }
    }

    /**
     * Clearing the queue before posting means repeated calls never stack several pending fetches.
     */
    private void refreshData() {
        try {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // The chain stops once the fragment is detached or its view is gone: no
                        // fetch is made, so nothing more is posted.
                        if (getDockActivity() == null || !isAdded() || getView() == null) {
                            return;
                        }
                        fetchData(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, refreshDuration);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 0 shows the electricity panel and its underline view; any other value shows the water panel
     * and its underline.
     */
    private void setSelection(int selection) {
        if (selection == 0) {
            electricity_layout.setVisibility(View.VISIBLE);
            water_layout.setVisibility(View.GONE);
            electricity_line.setVisibility(View.VISIBLE);
            water_line.setVisibility(View.GONE);

        } else {
            electricity_layout.setVisibility(View.GONE);
            water_layout.setVisibility(View.VISIBLE);

            electricity_line.setVisibility(View.GONE);
            water_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cuts or pads a decimal string to the given number of fraction digits, without rounding; null
     * or empty input gives "", and an unexpected exception returns the input unchanged.
     */
    private String stringRoundOf(String s, int decimal) {
        try {
            if (!TextUtils.isEmpty(s)) {
                if (s.indexOf('.') != -1) {
                    if (decimal > 0) {

                        // Too many digits are cut: "12.345" with 2 gives substring(0, 2 + 2 + 1) =
                        // "12.34".
                        if (s.substring(s.indexOf('.') + 1).length() > decimal) {
                            return s.substring(0, s.indexOf('.') + decimal + 1);
                        } else if (s.substring(s.indexOf('.') + 1).length() < decimal) {
                            // Too few digits are padded: "12.3" with 3 gets 2 zeros, giving
                            // "12.300".
                            int insertZeros = decimal - (s.substring(s.indexOf('.') + 1)).length();
                            for (int i = 0; i < insertZeros; i++) {
                                s += "0";
                            }
                            return s;
                        } else {
                            return s;
                        }

                    } else {
                        if (s.indexOf('.') == -1) {
                            return s;
                        } else {
                            // Zero or negative decimals drop the fraction: "12.345" gives "12".
                            return s.substring(0, s.indexOf('.'));
                        }

                    }

                } else {
                    // With no dot, zeros are added after one: "42" with 2 gives "42.00"; with 0
                    // the fraction stays "." and "42" is returned as is.
                    String fraction = ".";
                    for (int i = 0; i < decimal; i++) {
                        fraction += "0";
                    }
                    return s + (fraction.equals(".") ? "" : fraction);
                }
            } else {
                return "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            return s;
        }
    }


}
