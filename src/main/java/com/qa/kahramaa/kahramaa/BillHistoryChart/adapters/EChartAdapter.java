/*
 * Maps a chart category and a page index to a BarChartEAmountFragment built over the shared list
 * of BeanBillChart entries. Page 0 shows the consumption chart for electricity or water, or the
 * grouped amount chart for comparison. Page 1 shows the amount chart for electricity or water.
 * Every fragment receives the same list instance, and any unmatched category or index yields null.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanBillChart;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BarChartEAmountFragment;

import java.util.ArrayList;

/**
 * A {@link FragmentPagerAdapter} that returns a chart fragment for each page
 * of the given chart category.
 */
public class EChartAdapter extends FragmentPagerAdapter {
    /**
     * The constructor replaces this empty list with its argument.
     */
    private ArrayList<BeanBillChart> beanBillChart = new ArrayList<>();
    private CHART_CATEGORY chartCategory;

    public EChartAdapter(FragmentManager fragmentManager, ArrayList<BeanBillChart> beanBillChart, CHART_CATEGORY chartCategory) {
        super(fragmentManager);
        this.chartCategory = chartCategory;
        this.beanBillChart = beanBillChart;

    }


    /**
     * For example, WATER with index 1 gives a WATER_AMOUNT chart, while COMPARISON with index 1
     * falls to the inner default and returns null.
     */
    @Override
    public Fragment getItem(int mTabNumber) {
        switch (mTabNumber) {
            case 0:
                switch (chartCategory) {
                    case ELECTRICITY:
                        return BarChartEAmountFragment.newInstance(beanBillChart, BarChartEAmountFragment.CHART_TYPE.ELEC_CONSUMPTION);
                    case WATER:
                        return BarChartEAmountFragment.newInstance(beanBillChart, BarChartEAmountFragment.CHART_TYPE.WATER_CONSUMTPION);
                    case COMPARISON:
                        return BarChartEAmountFragment.newInstance(beanBillChart, BarChartEAmountFragment.CHART_TYPE.AMOUNT_GROUPED);

                    default:
                        return null;
                }
            case 1:
                switch (chartCategory) {
                    case ELECTRICITY:
                        return BarChartEAmountFragment.newInstance(beanBillChart, BarChartEAmountFragment.CHART_TYPE.ELEC_AMOUNT);
                    case WATER:
                        return BarChartEAmountFragment.newInstance(beanBillChart, BarChartEAmountFragment.CHART_TYPE.WATER_AMOUNT);

                    default:
                        return null;
                }

            default:
                return null;
        }
    }

    /**
     * Reports a single page, so a pager on this adapter asks getItem only for index 0.
     */
    @Override
    public int getCount() {
        return 1;
    }

    /**
     * Selects which chart set getItem builds; COMPARISON has a chart only for page 0.
     */
    public enum CHART_CATEGORY {
        ELECTRICITY,
        WATER,
        COMPARISON
    }
}
