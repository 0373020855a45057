/*
 * Shows the breakdown of one utility's calculated tariff. newInstance packs the electricity and
 * water results, the consumed quantities and a type code into the arguments. onViewCreated unpacks
 * them and fills the total, the quantity and the detail list for whichever utility the type
 * selects. Type "EL" shows electricity in kW, and any other value shows water in cubic meters.
 * Each resume logs an analytics event when customer data is present.
 */
package com.qa.kahramaa.kahramaa.Tarrif.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Tarrif.adapters.TariffSubDetailAdapter;
import com.qa.kahramaa.kahramaa.Tarrif.beans.TariffDetailMainWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import roboguice.inject.InjectView;

public class TariffSubDetailFragment extends BaseFragment {

    TariffSubDetailAdapter tarrifSubDetailAdapter;

    private LinearLayoutManager lLayout;

    /**
     * Keys under which newInstance stores the arguments and onViewCreated reads them back.
     */
    public static String WATERVALUE = "watervalue";
    public static String ELECTRICVALUE = "electricvalue";
    public static String ELECTRICINFO = "electricInfo";
    public static String WATERINFO = "waterInfo";
    public static String TYPE = "type";


    String elecValue,waterValue,type;

    TariffDetailMainWebResponse.BeanTarrifDetailMain elecInfo,waterInfo;

    @InjectView(R.id.rv_tarrif_subdetail)
    private RecyclerView rv_tarrif_subdetail;

    @InjectView(R.id.total_calculation)
    private TextView total_calculation;

    @InjectView(R.id.tv_quantity)
    private TextView tv_quantity;

    @InjectView(R.id.tv_total_amount)
    private TextView tv_total_amount;


    /**
     * The three strings are stored with putSerializable but read back with getString, which works
     * because the stored objects are Strings. Both info beans are stored even though only one of
     * them is displayed.
     */
    public static TariffSubDetailFragment newInstance(TariffDetailMainWebResponse.BeanTarrifDetailMain elecinfo, TariffDetailMainWebResponse.BeanTarrifDetailMain waterInfo, String type, String elecValue, String waterValue) {
        TariffSubDetailFragment fragment = new TariffSubDetailFragment();
        Bundle b = new Bundle();
        b.putSerializable(ELECTRICINFO, elecinfo);
        b.putSerializable(WATERINFO, waterInfo);
        b.putSerializable(TYPE, type);
        b.putSerializable(ELECTRICVALUE, elecValue);
        b.putSerializable(WATERVALUE, waterValue);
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
        return inflater.inflate(R.layout.fragment_tarrif_subdetail_pager,null);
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
        // The default LinearLayoutManager lays out the detail rows vertically.
        lLayout = new LinearLayoutManager(getDockActivity());
        rv_tarrif_subdetail.setHasFixedSize(true);
        rv_tarrif_subdetail.setLayoutManager(lLayout);

        type = getArguments().getString(TYPE);
        elecValue = getArguments().getString(ELECTRICVALUE);
        waterValue = getArguments().getString(WATERVALUE);

        elecInfo = (TariffDetailMainWebResponse.BeanTarrifDetailMain) getArguments().getSerializable(ELECTRICINFO);
        waterInfo = (TariffDetailMainWebResponse.BeanTarrifDetailMain) getArguments().getSerializable(WATERINFO);

        // setData runs only after every argument has been read, because it depends on type and on
        // the selected utility's bean and value.
        setData();
    }



    /**
     * The event is logged on every resume, not just once per creation. Any exception from the
     * preferences or analytics calls is printed and ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (prefHelper.getConUser()!=null && prefHelper.getConUser().getData()!=null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(),
                        getString(R.string.tariff_sub_detail), prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Fills both amount fields with the same text, for example "12.50" followed by a space and the
     * currency string, then sets the quantity and the detail rows. A null type or a null bean
     * throws into the empty catch, which leaves the views as they were inflated.
     */
    private void setData(){

        try {
            if (type.equalsIgnoreCase("EL")) {
                tv_total_amount.setText(elecInfo.getTotalAmount()+ " " + getString(R.string.qr));
                total_calculation.setText(elecInfo.getTotalAmount()+ " " + getString(R.string.qr));
                tv_quantity.setText(elecValue + " " + getString(R.string.kw));
                tarrifSubDetailAdapter = new TariffSubDetailAdapter(getDockActivity(),elecInfo.getTraiffDetails());
                rv_tarrif_subdetail.setAdapter(tarrifSubDetailAdapter);
            } else {
                tv_total_amount.setText(waterInfo.getTotalAmount()+ " " + getString(R.string.qr));
                tv_quantity.setText(waterValue + " " + getString(R.string.cubicMeter));
                total_calculation.setText(waterInfo.getTotalAmount()+ " " + getString(R.string.qr));
                tarrifSubDetailAdapter = new TariffSubDetailAdapter(getDockActivity(),waterInfo.getTraiffDetails());
                rv_tarrif_subdetail.setAdapter(tarrifSubDetailAdapter);
            }
        }catch (Exception e){

        }

    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View view) {

    }
}
