/*
 * Shows the electricity and water totals plus their sum, all taken from the two result beans
 * passed through newInstance. Each total is displayed exactly as returned. The sum is computed
 * only when both totals are non-empty, after thousands separators are stripped, and it stays blank
 * if either value fails to parse. Each resume logs an analytics event when customer data is
 * present.
 */
package com.qa.kahramaa.kahramaa.Tarrif.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Tarrif.beans.TariffDetailMainWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import roboguice.inject.InjectView;

public class TariffSummaryFragment extends BaseFragment {

    @InjectView(R.id.tv_el_total)
    private TextView tv_el_total;

    @InjectView(R.id.tv_wt_total)
    private TextView tv_wt_total;

    public static String WATERINFO = "waterInfo";
    public static String ELECTRICINFO = "electricInfo";

    TariffDetailMainWebResponse.BeanTarrifDetailMain elecInfo,waterInfo;

    @InjectView(R.id.total_amount_calculated)
    private TextView total_amount_calculated;


    /**
     * Both beans are stored as Serializable arguments, and onViewCreated casts them back from the
     * bundle.
     */
    public static TariffSummaryFragment newInstance(TariffDetailMainWebResponse.BeanTarrifDetailMain elecinfo, TariffDetailMainWebResponse.BeanTarrifDetailMain waterInfo) {
        TariffSummaryFragment fragment = new TariffSummaryFragment();
        Bundle b = new Bundle();
        b.putSerializable(ELECTRICINFO, elecinfo);
        b.putSerializable(WATERINFO, waterInfo);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tarrif_summary_pager,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.details));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        elecInfo = (TariffDetailMainWebResponse.BeanTarrifDetailMain) getArguments().getSerializable(ELECTRICINFO);
        waterInfo = (TariffDetailMainWebResponse.BeanTarrifDetailMain) getArguments().getSerializable(WATERINFO);

        // A null amount leaves its field as it was inflated.
        if(waterInfo.getTotalAmount()!=null)tv_wt_total.setText(waterInfo.getTotalAmount()+ " " + getString(R.string.qr));
        if(elecInfo.getTotalAmount()!=null) tv_el_total.setText(elecInfo.getTotalAmount()+ " " + getString(R.string.qr));

        if(waterInfo.getTotalAmount()!=null && !waterInfo.getTotalAmount().isEmpty()&& elecInfo.getTotalAmount()!=null && !elecInfo.getTotalAmount().isEmpty()) {
            try {
                String waterAmount = null, fromElecStr = null;
                try {
                    // Commas are removed so that grouped numbers parse; for example "1,234.50"
                    // becomes "1234.50" and then 1234.5.
                    waterAmount = waterInfo.getTotalAmount().replaceAll("[,]", "");
                    fromElecStr = elecInfo.getTotalAmount().replaceAll("[,]", "");
                } catch (Exception e) {

                }

                // A value that still fails to parse throws into the outer catch, so the sum field
                // is not set.
                Float valulefromWater = Float.parseFloat(waterAmount);
                Float valuefromElec = Float.parseFloat(fromElecStr);

                // The two Floats are added numerically before any string concatenation because +
                // is evaluated left to right. For example, 1234.5 and 20.0 give "1254.5" followed
                // by a space and the currency string.
                total_amount_calculated.setText(valulefromWater + valuefromElec + " " + getString(R.string.qr));
            } catch (Exception e) {

            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Exceptions from the preferences or analytics calls are printed and do not affect the
        // screen.
        try {
            if (prefHelper.getConUser()!=null && prefHelper.getConUser().getData()!=null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(),
                        getString(R.string.tariff_summary), prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {


    }

    @Override
    public void onClick(View v) {

    }
}
