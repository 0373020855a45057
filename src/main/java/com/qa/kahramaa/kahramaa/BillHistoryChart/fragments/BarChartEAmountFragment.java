/*
 * Draws one bar chart of bill history, picking the kind (electricity or water, amount or
 * consumption, or both amounts grouped) from a CHART_TYPE stored in the fragment arguments.
 * newInstance puts the bean list and the type into a bundle, and onViewCreated reads them back and
 * hands the type to prepareChart. Each chart builder turns the list into BarEntry values through a
 * set...Data method, which also rebuilds the shared monthIndexes list. It then styles the data
 * set, gives it to the chart, and calls formatChart, which stores isWater. The month axis
 * formatter reads monthIndexes, and the value and left-axis formatters read chart_type and
 * isWater, so both must be set before the chart draws.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanBillChart;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * A chart fragment whose whole drawing happens once, in onViewCreated, from the arguments set by
 * newInstance.
 */
public class BarChartEAmountFragment extends BaseFragment {

    /**
     * Filled by RoboGuice from the chart1 view in the inflated layout, so it can be used only once
     * the view exists.
     */
    @InjectView(R.id.chart1)
    private BarChart barChart;


    private CHART_TYPE chart_type;
    private ArrayList<BeanBillChart> beanBillChart;
    /**
     * Month number for each bar position, rebuilt by every set...Data call; MonthFormatter looks
     * it up by x-axis value.
     */
    private ArrayList<Integer> monthIndexes;
    /**
     * Set by formatChart; the formatters use it to choose the m3 or kW suffix on consumption
     * charts.
     */
    private boolean isWater = false;

    public BarChartEAmountFragment() {
    }

    /**
     * The bundle keys written here must match the ones read back in onViewCreated.
     */
    public static BarChartEAmountFragment newInstance(ArrayList<BeanBillChart> beanBillCharts, CHART_TYPE chart_type) {
        BarChartEAmountFragment fragment = new BarChartEAmountFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("beanBillChart", beanBillCharts);
        bundle.putSerializable("CHART_TYPE", chart_type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barchart_eamount, null);
        return view;
    }

    @Override
    protected void setListeners() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getFooterBar().hideFooterBar();
        // Requires creation through newInstance; a fragment built with the bare constructor has no
        // arguments, and this line throws.
        chart_type = (CHART_TYPE) getArguments().getSerializable("CHART_TYPE");
        beanBillChart = (ArrayList<BeanBillChart>) getArguments().getSerializable("beanBillChart");
        prepareChart(chart_type);

    }

    /**
     * A null type makes the switch throw a NullPointerException; a constant with no case draws
     * nothing.
     */
    private void prepareChart(CHART_TYPE type) {
        switch (type) {
            case ELEC_AMOUNT: {
                prepareElecAmountChart();
            }
            break;
            case ELEC_CONSUMPTION: {
                prepareElecConsumptionChart();
            }
            break;
            case WATER_AMOUNT: {
                prepareWaterAmountChart();
            }
            break;
            case WATER_CONSUMTPION: {
                prepareWaterConsumptionChart();
            }
            break;
            case AMOUNT_GROUPED: {
                prepareComparisonChart();
            }
            break;
        }
    }

    private void prepareElecAmountChart() {
        // Also resets monthIndexes, which the x-axis formatter needs before the chart draws.
        ArrayList<BarEntry> elecAmountData = setElecAmountData(beanBillChart);
        BarDataSet barDataSet = new BarDataSet(elecAmountData, getResources().getString(R.string.consumption_amount));

        formatDataSet(barDataSet);


        BarData data = new BarData(barDataSet);
        // Bars sit one x unit apart, so a width of 0.9 leaves a 0.1 gap between neighbours.
        data.setBarWidth(0.9f);

        barChart.setData(data);
        // invalidate only asks for a redraw later on the UI thread, so the settings formatChart
        // applies next still reach the first draw.
        barChart.invalidate();

        formatChart(barChart, false);

    }

    private void prepareElecConsumptionChart() {
        ArrayList<BarEntry> elecConsumptionData = setElecConsumptionData(beanBillChart);
        BarDataSet barDataSet = new BarDataSet(elecConsumptionData, getResources().getString(R.string.consumption_electricity));
        formatDataSet(barDataSet);

        BarData data = new BarData(barDataSet);
        data.setBarWidth(0.9f);

        barChart.setData(data);
        barChart.invalidate();

        formatChart(barChart, false);
    }

    private void prepareWaterAmountChart() {
        ArrayList<BarEntry> waterAmountData = setWaterAmountData(beanBillChart);
        BarDataSet barDataSet = new BarDataSet(waterAmountData, getResources().getString(R.string.water_amount));

        formatDataSet(barDataSet);

        BarData data = new BarData(barDataSet);
        data.setBarWidth(0.9f);

        barChart.setData(data);
        barChart.invalidate();

        // Passing true makes isWater true, but this chart's labels still read QR because
        // chart_type is not a consumption type.
        formatChart(barChart, true);


    }

    private void prepareWaterConsumptionChart() {
        ArrayList<BarEntry> waterConsumptionData = setWaterConsumptionData(beanBillChart);
        BarDataSet barDataSet = new BarDataSet(waterConsumptionData, getResources().getString(R.string.water_consumption));

        // Uses the blue water styling, while the water amount chart uses the green styling of
        // formatDataSet.
        formatWaterDataSet(barDataSet);

        BarData data = new BarData(barDataSet);
        data.setBarWidth(0.9f);

        barChart.setData(data);
        barChart.invalidate();

        // Sets isWater so the value and axis labels of this consumption chart end in m3.
        formatChart(barChart, true);

    }

    private void prepareComparisonChart() {

        // setWaterAmountData and then setElecAmountData each rebuild monthIndexes, so the
        // electricity pass sets the month labels; both read the same list, so the months match.
        ArrayList<BarEntry> waterAmountData = setWaterAmountData(beanBillChart);
        BarDataSet waterDataSet = new BarDataSet(waterAmountData, getResources().getString(R.string.water_amount));

        ArrayList<BarEntry> elecAmountData = setElecAmountData(beanBillChart);
        BarDataSet electricityDataSet = new BarDataSet(elecAmountData, getResources().getString(R.string.consumption_amount));

        // Format the dataset
        formatDataSet(electricityDataSet);
        formatWaterDataSet(waterDataSet);

        // Add to the chart
        BarData data = new BarData(waterDataSet, electricityDataSet);

        float groupSpace = 0.06f;
        float barSpace = 0.02f;
        // Each group takes (0.45 + 0.02) * 2 + 0.06 = 1.0 x units, one per month, which keeps
        // groups aligned with the granularity of 1 on the x axis.
        float barWidth = 0.45f;

        data.setBarWidth(barWidth);
        barChart.setData(data);
        // groupBars moves the x values of the entries, so it must run after setData; it starts one
        // bar width left of the first water entry.
        barChart.groupBars(waterDataSet.getXMin() - barWidth, groupSpace, barSpace);
        barChart.invalidate();

        formatChart(barChart, true);
    }

    /**
     * Green bars with unit-suffixed value labels above them; tapping does not highlight a bar.
     */
    private void formatDataSet(BarDataSet barDataSet) {
        barDataSet.setColor(getResources().getColor(R.color.chart_green));
        barDataSet.setHighlightEnabled(false);
        barDataSet.setValueFormatter(new LabelFormatter());
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextSize(6);
    }

    private void formatWaterDataSet(BarDataSet barDataSet) {
        barDataSet.setColor(getResources().getColor(R.color.c_light_blue));
        barDataSet.setHighlightEnabled(false);
        barDataSet.setValueFormatter(new LabelFormatter());
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextSize(6);
    }


    /**
     * Returns one raw string per bean in list order, or an empty list when the input is null.
     */
    private ArrayList<String> getxValsElecAmount(ArrayList<BeanBillChart> beanBillChart) {
        ArrayList<String> xVals = new ArrayList<>();
        if (beanBillChart != null) {
            for (int i = 0; i < beanBillChart.size(); i++) {
                xVals.add(beanBillChart.get(i).getElecAmount());
            }
        }
        return xVals;
    }

    /**
     * Same as above, but takes the electricity units of each bean.
     */
    private ArrayList<String> getxValsElecConsumption(ArrayList<BeanBillChart> beanBillChart) {
        ArrayList<String> xVals = new ArrayList<>();
        if (beanBillChart != null) {
            for (int i = 0; i < beanBillChart.size(); i++) {
                xVals.add(beanBillChart.get(i).getElecUnit());
            }
        }
        return xVals;
    }

    /**
     * Same pattern, using the water amount of each bean.
     */
    private ArrayList<String> getxValsWaterAmount(ArrayList<BeanBillChart> beanBillChart) {
        ArrayList<String> xVals = new ArrayList<>();
        if (beanBillChart != null) {
            for (int i = 0; i < beanBillChart.size(); i++) {
                xVals.add(beanBillChart.get(i).getWaterAmount());
            }
        }
        return xVals;
    }

    /**
     * Same pattern, using the water units of each bean.
     */
    private ArrayList<String> getxValsWaterConsumption(ArrayList<BeanBillChart> beanBillChart) {
        ArrayList<String> xVals = new ArrayList<>();
        if (beanBillChart != null) {
            for (int i = 0; i < beanBillChart.size(); i++) {
                xVals.add(beanBillChart.get(i).getWaterUnit());
            }
        }
        return xVals;
    }

    /**
     * Writes the shared isWater flag first, so the formatters installed below see the right unit.
     */
    private void formatChart(BarChart barChart, boolean water) {
        this.isWater = water;
        barChart.setDrawBarShadow(false);
        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setHighlightPerTapEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setDrawValueAboveBar(true);


        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(8f);
        // A granularity of 1 keeps x labels on whole bar positions, which MonthFormatter casts to
        // an index.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new MonthFormatter());


        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setTextColor(getResources().getColor(R.color.black));
        leftAxis.setTextSize(8f);
        leftAxis.setValueFormatter(new ConsumptionAmountFormatter());
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Pins the baseline at zero so bar heights compare directly.
        leftAxis.setAxisMinimum(0f);

        // Only the left axis shows labels.
        barChart.getAxisRight().setEnabled(false);


        Legend legend = barChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);


    }

    /**
     * Turns an x position into a month name: the value is cast to int, so 2.0 reads
     * monthIndexes.get(2), for example 11, which becomes "11" and then "Nov" in English. A
     * position outside the list throws IndexOutOfBoundsException.
     */
    private class MonthFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return getMonthName(String.valueOf(monthIndexes.get((int) value)));
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }
    }

    /**
     * Labels each bar with its value cast to int, so 123.9 shows as "123 QR". Consumption charts
     * use kW, or m3 when isWater is true.
     */
    private class LabelFormatter implements IValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            if (chart_type == CHART_TYPE.ELEC_CONSUMPTION || chart_type == CHART_TYPE.WATER_CONSUMTPION) {
                return ((int) value) + (isWater ? " m3" : " kW");
            }
            return ((int) value) + " QR";
        }
    }

    /**
     * Shows only the truncated integer with no unit, so 45.7 becomes "45".
     */
    private class BarLabelFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "" + (int) value;
        }
    }

    /**
     * Formats the left axis labels with the unit of the current chart type.
     */
    private class ConsumptionAmountFormatter implements IAxisValueFormatter {


        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // The same unit rule as LabelFormatter, applied to the ticks of the left axis.
            if (chart_type == CHART_TYPE.ELEC_CONSUMPTION || chart_type == CHART_TYPE.WATER_CONSUMTPION) {
                return ((int) value) + (isWater ? " m3" : " kW");
            }
            return ((int) value) + " QR";
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }
    }

    /**
     * Each bean becomes one bar whose x is its list position, so the axis positions 0..n-1 line up
     * with monthIndexes. A missing or non-numeric amount or month makes the parse throw, and a
     * null list gives an empty chart.
     */
    private ArrayList<BarEntry> setElecAmountData(ArrayList<BeanBillChart> beanBillChart) {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        monthIndexes = new ArrayList<>();
        if (beanBillChart != null) {
            for (int i = 0; i < beanBillChart.size(); i++) {
                yVals.add(new BarEntry(i, Float.parseFloat(beanBillChart.get(i).getElecAmount())));
                // add(i, ...) appends, because i equals the list size at this point.
                monthIndexes.add(i, Integer.parseInt(beanBillChart.get(i).getMonth()));
            }
        }
        return yVals;
    }

    /**
     * Same as setElecAmountData, with electricity units as the bar height.
     */
    private ArrayList<BarEntry> setElecConsumptionData(ArrayList<BeanBillChart> beanBillChart) {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        monthIndexes = new ArrayList<>();
        if (beanBillChart != null) {
            for (int i = 0; i < beanBillChart.size(); i++) {
                yVals.add(new BarEntry(i, Float.parseFloat(beanBillChart.get(i).getElecUnit())));
                monthIndexes.add(i, Integer.parseInt(beanBillChart.get(i).getMonth()));
            }
        }
        return yVals;
    }

    /**
     * Same pattern with the water amount; the grouped chart also calls it.
     */
    private ArrayList<BarEntry> setWaterAmountData(ArrayList<BeanBillChart> beanBillChart) {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        monthIndexes = new ArrayList<>();
        if (beanBillChart != null) {
            for (int i = 0; i < beanBillChart.size(); i++) {
                yVals.add(new BarEntry(i, Float.parseFloat(beanBillChart.get(i).getWaterAmount())));
                monthIndexes.add(i, Integer.parseInt(beanBillChart.get(i).getMonth()));
            }
        }
        return yVals;
    }

    /**
     * Same pattern with water units as the bar height.
     */
    private ArrayList<BarEntry> setWaterConsumptionData(ArrayList<BeanBillChart> beanBillChart) {
        ArrayList<BarEntry> yVals = new ArrayList<>();
        monthIndexes = new ArrayList<>();
        if (beanBillChart != null) {
            for (int i = 0; i < beanBillChart.size(); i++) {
                yVals.add(new BarEntry(i, Float.parseFloat(beanBillChart.get(i).getWaterUnit())));
                monthIndexes.add(i, Integer.parseInt(beanBillChart.get(i).getMonth()));
            }
        }
        return yVals;
    }

    /**
     * Maps a month number from 1 to 12 to its name; a null or blank month gives "--". A value of 0
     * or above 12 throws ArrayIndexOutOfBoundsException, and text that is not a number throws
     * NumberFormatException.
     */
    private String getMonthName(String month) {
        if (month == null || month.trim().isEmpty()) {
            return "--";
        }
        int monthIndex = Integer.parseInt(month);
        String[] monthNamesArray;

        // systemLanguage equal to en, ignoring case, selects English abbreviations; any other
        // value selects Arabic names.
        if (systemLanguage.equalsIgnoreCase("en")) {
            monthNamesArray = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                    "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        } else {
            monthNamesArray = new String[]{"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو",
                    "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};
        }
        return monthNamesArray[monthIndex - 1];

    }

    /**
     * Each constant has its own case in prepareChart; the consumption constants also switch the
     * labels from QR to a unit.
     */
    public enum CHART_TYPE {
        ELEC_AMOUNT, WATER_AMOUNT, ELEC_CONSUMPTION, WATER_CONSUMTPION, AMOUNT_GROUPED
    }
}
