/*
 * Shows one bill's electricity and water consumption and present readings as rounded, US-formatted
 * text, plus three chart pagers (electricity, water, comparison) built over the same chart list.
 * newInstance stores the response as a Serializable argument, and onViewCreated reads it back.
 * When the response and its Data are present, setValues hides the three pager text views and fills
 * the four value views, and then an adapter is attached to each pager. Otherwise resetValues puts
 * "--" in the four value views and shows the three pager text views. The view fields are filled
 * through @InjectView and are read only after super.onViewCreated returns.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.BillHistoryChart.adapters.EChartAdapter;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanBillChart;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.DueBillsDetailsWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import roboguice.inject.InjectView;

public class ConsumptionFragment extends BaseFragment {

    /**
     * Key used both by newInstance to store the response and by onViewCreated to read it back; the
     * two must stay the same.
     */
    public static String DETAIL = "detail";

    /**
     * Response taken from the arguments; bills holds its Data part, and both stay null on the
     * placeholder path.
     */
    DueBillsDetailsWebResponse baseBills;
    DueBillsDetailsWebResponse.Bills bills;
    /**
     * The four value views each end up with either a formatted number plus unit or "--".
     */
    @InjectView(R.id.curr_consumption_elec)
    private AnyTextView currConsumptionElec;
    @InjectView(R.id.curr_consumption_water)
    private AnyTextView currConsumptionWater;
    @InjectView(R.id.curr_reading_elec)
    private AnyTextView currReadingElec;
    @InjectView(R.id.curr_reading_water)
    private AnyTextView currReadingWater;


    /**
     * Each of the three adapters gets the same beanBillChart list; only the CHART_CATEGORY passed
     * to it differs.
     */
    private EChartAdapter eChartAdapter;
    @InjectView(R.id.vp_echart)
    private ViewPager chartPagerE;
    /**
     * Each of these three text views is hidden by setValues and made visible by resetValues.
     */
    @InjectView(R.id.tv_vp_echart)
    private AnyTextView tv_vp_echart;

    private EChartAdapter wChartAdapter;
    @InjectView(R.id.vp_wchart)
    private ViewPager chartPagerW;
    @InjectView(R.id.tv_vp_wchart)
    private AnyTextView tv_vp_wchart;

    private EChartAdapter cChartAdapter;
    @InjectView(R.id.vp_comp_chart)
    private ViewPager chartPagerC;
    @InjectView(R.id.tv_vp_comp_chart)
    private AnyTextView tv_vp_comp_chart;

    /**
     * Chart list from bills.getBeanBillCharts(), handed as is to all three adapters.
     */
    private ArrayList<BeanBillChart> beanBillChart;

    /**
     * Puts detail into a new Bundle under DETAIL; a null detail is stored too and later sends
     * onViewCreated down the resetValues path.
     */
    public static ConsumptionFragment newInstance(DueBillsDetailsWebResponse detail) {
        ConsumptionFragment consumptionFragment = new ConsumptionFragment();
        Bundle args = new Bundle();
        args.putSerializable(DETAIL, detail);
        consumptionFragment.setArguments(args);
        return consumptionFragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout params of the root in the layout file are
        // not resolved against container.
        return inflater.inflate(R.layout.fragment_consumption, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getFooterBar().hideFooterBar();

        // Requires arguments set through newInstance: without them getArguments() returns null and
        // this line throws.
        baseBills = (DueBillsDetailsWebResponse) getArguments().getSerializable(DETAIL);
        if (baseBills != null) {
            if (baseBills.getData() != null) {
                bills = baseBills.getData();
                if (bills != null) {
                    // setValues runs before the adapters are created and only touches text views,
                    // so the two steps do not depend on each other's order.
                    setValues(bills);
                    beanBillChart = bills.getBeanBillCharts();

                    // The child fragment manager is passed so that any pages the adapter manages
                    // belong to this fragment's own fragment manager.
                    eChartAdapter = new EChartAdapter(getChildFragmentManager(), beanBillChart,
                            EChartAdapter.CHART_CATEGORY.ELECTRICITY);
                    chartPagerE.setAdapter(eChartAdapter);

                    wChartAdapter = new EChartAdapter(getChildFragmentManager(), beanBillChart,
                            EChartAdapter.CHART_CATEGORY.WATER);
                    chartPagerW.setAdapter(wChartAdapter);

                    cChartAdapter = new EChartAdapter(getChildFragmentManager(), beanBillChart,
                            EChartAdapter.CHART_CATEGORY.COMPARISON);
                    chartPagerC.setAdapter(cChartAdapter);
                } else {
                    resetValues();
                }
            } else {
                // The response exists but its Data is null: same placeholder state as a missing
                // response.
                resetValues();
            }
        } else {
            // No response was stored under DETAIL.
            resetValues();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each of the four fields is handled in its own try, so a value that fails to parse leaves the
     * other three unaffected. Example: "1234.567" parses to 1234.567, round(…, 2) gives 1234.57,
     * and the US number format turns that into "1,234.57", shown as "1,234.57 kW".
     */
    private void setValues(DueBillsDetailsWebResponse.Bills bills) {

        tv_vp_echart.setVisibility(View.GONE);
        tv_vp_wchart.setVisibility(View.GONE);
        tv_vp_comp_chart.setVisibility(View.GONE);

        try{
            // Null gives "--". A non-numeric string makes parseDouble throw NumberFormatException,
            // which is caught below, and the view keeps whatever text it already had.
            if (bills.getElecConsumptionUnits() != null) {
                double elecUnits = round((Double.parseDouble(bills.getElecConsumptionUnits())), 2);
                // Locale.US fixes comma grouping and a dot decimal separator whatever the device
                // locale is.
                String formatted = NumberFormat.getNumberInstance(Locale.US).format(elecUnits);
                currConsumptionElec.setText(formatted != null ? formatted + " " + "kW" : "--");
            } else {
                currConsumptionElec.setText("--");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            if (bills.getWaterConsumptionUnits() != null) {
                // Same steps as the electricity consumption, with "m3" as the unit.
                double waterUnits = round((Double.parseDouble(bills.getWaterConsumptionUnits())), 2);
                String formatted = NumberFormat.getNumberInstance(Locale.US).format(waterUnits);
                currConsumptionWater.setText(formatted != null ? formatted + " " + "m3" : "--");
            } else {
                currConsumptionWater.setText("--");

            }

        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Present reading: same parse, round and format steps, with "kW" as the unit.
            if (bills.getElecPresentReading() != null) {
                double elecReading = round((Double.parseDouble(bills.getElecPresentReading())), 2);
                String formatted = NumberFormat.getNumberInstance(Locale.US).format(elecReading);
                currReadingElec.setText(formatted != null ? formatted + " " + "kW" : "--");
            } else {
                currReadingElec.setText("--");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Same steps for the water present reading, with "m3" as the unit.
            if (bills.getWaterPresentReading() != null) {
                double waterReading = round((Double.parseDouble(bills.getWaterPresentReading())), 2);
                String formatted = NumberFormat.getNumberInstance(Locale.US).format(waterReading);
                currReadingWater.setText(formatted != null ? formatted + " " + "m3" : "--");
            } else {
                currReadingWater.setText("--");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scales by 10^places, rounds to a long and divides back, e.g. 12.3456 with 2 places: 1234.56
     * rounds to 1235, giving 12.35. Math.round rounds halves toward positive infinity, and scaled
     * values beyond the long range saturate at Long.MIN_VALUE or Long.MAX_VALUE. A negative places
     * throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0)
            throw new IllegalArgumentException();

        // Places 0 gives a factor of 1, so the value is only rounded to a whole number.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Placeholder state: the reverse of setValues, which hides the three pager text views that
     * this method shows.
     */
    private void resetValues() {
        currConsumptionElec.setText("--");
        currConsumptionWater.setText("--");
        currReadingElec.setText("--");
        currReadingWater.setText("--");


        tv_vp_echart.setVisibility(View.VISIBLE);
        tv_vp_wchart.setVisibility(View.VISIBLE);
        tv_vp_comp_chart.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides BaseFragment's hook with an empty body, so no listeners are registered here.
     */
    @Override
    protected void setListeners() {

    }

    /**
     * Clicks routed to this fragment do nothing.
     */
    @Override
    public void onClick(View view) {

    }
}
