/*
 * Shows the tariff breakdown for one property type and bill. newInstance packs the readings,
 * property type, bill date and premises list into arguments. onViewCreated sets up the title bar,
 * reads those arguments back, fills the header through setData, and then calls getTariffDetails.
 * That method posts the readings with commas stripped; on a reply with error code zero, it splits
 * Data into electricity and water and hands both to a TariffPagerAdapter, whose pages the tab
 * strip mirrors.
 */
package com.qa.kahramaa.kahramaa.Tarrif.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Tarrif.adapters.TariffPagerAdapter;
import com.qa.kahramaa.kahramaa.Tarrif.beans.BeanGetTariff;
import com.qa.kahramaa.kahramaa.Tarrif.beans.BeanTariffMain;
import com.qa.kahramaa.kahramaa.Tarrif.beans.TariffDetailMainWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class TariffDetailFragment extends BaseFragment {


    /**
     * Argument keys shared by newInstance and onViewCreated; both must use the same names for the
     * values to come back.
     */
    public static String BILLDATE = "billDate";

    public static String PROPERTYTYPE = "property_type";

    public static String WATERINFO = "waterInfo";

    public static String ELECTRICINFO = "electricInfo";

    public static String TARRIFMAINLIST = "mainList";

    String propertyType;
    String waterValue;
    String electricValue;

    @InjectView(R.id.tabs)
    private TabLayout tabLayout;


    @InjectView(R.id.tv_propertyName)
    private AnyTextView tv_propertyName;

    @InjectView(R.id.imgProperty)
    private ImageView imgProperty;

    @InjectView(R.id.vp_tariff_details)
    private ViewPager vp_tariff_details;

    /**
     * Set from the reply to the last Data entry whose TariffFor is E, or W for the water bean.
     * Each stays null if no such entry arrives.
     */
    TariffDetailMainWebResponse.BeanTarrifDetailMain beanTarrifDetailElectric;

    TariffDetailMainWebResponse.BeanTarrifDetailMain beanTarrifDetailWater;

    private TariffPagerAdapter tarrifPagerAdapter;

    private String summary;

    List<BeanTariffMain> beanTarrifMainList;

    String water = null;
    String electricity = null;
    String dateFromBill = null;

    /**
     * The readings and date are stored with putSerializable but read with getString, which works
     * because the stored values are Strings.
     */
    public static TariffDetailFragment newInstance(String electricInfo,String waterInfo, String property_type,String billDate,ArrayList<BeanTariffMain> tarrifMainList) {
        TariffDetailFragment fragment = new TariffDetailFragment();
        Bundle args = new Bundle();
        args.putString(PROPERTYTYPE, property_type);
        args.putSerializable(WATERINFO, waterInfo);
        args.putSerializable(BILLDATE, billDate);
        args.putSerializable(ELECTRICINFO, electricInfo);
        args.putSerializable(TARRIFMAINLIST, tarrifMainList);
        fragment.setArguments(args);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tarrif_detail, null);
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
        // The arguments must be read before setData and getTariffDetails run, since both use these
        // fields.
        propertyType = getArguments().getString(PROPERTYTYPE);
        electricValue = getArguments().getString(ELECTRICINFO);
        waterValue = getArguments().getString(WATERINFO);
        dateFromBill = getArguments().getString(BILLDATE);
        beanTarrifMainList = (List<BeanTariffMain>) getArguments().getSerializable(TARRIFMAINLIST);
        setData();
        getTariffDetails();
    }


    /**
     * Any exception, such as from a null list or property type, is swallowed and stops the header
     * update wherever it was.
     */
    private void setData() {
        try{
            // Every entry whose ID equals the property type, ignoring case, sets the name, so with
            // duplicates the last one wins.
            for(int i=0;i<beanTarrifMainList.size();i++){
                if(propertyType.equalsIgnoreCase(beanTarrifMainList.get(i).getID())){
                    // Only the language code en picks the English title; any other language gets
                    // the Arabic one.
                    if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
                        tv_propertyName.setText(beanTarrifMainList.get(i).getTitleEn());
                    }
                    else{
                        tv_propertyName.setText(beanTarrifMainList.get(i).getTitleAr());
                    }
                }
            }

            // Only these seven codes pick an icon; any other code leaves the image as the layout
            // set it.
            if(propertyType.equalsIgnoreCase("01")){
                imgProperty.setImageResource(R.drawable.flat_icon_white);
            }
            else if(propertyType.equalsIgnoreCase("02")){
                imgProperty.setImageResource(R.drawable.villa_icon_white);
            }
            else if(propertyType.equalsIgnoreCase("03")){
                imgProperty.setImageResource(R.drawable.commercial_icon_white);
            }
            else if(propertyType.equalsIgnoreCase("04")){
                imgProperty.setImageResource(R.drawable.hotel_icon_white);
            }
            else if(propertyType.equalsIgnoreCase("08")){
                imgProperty.setImageResource(R.drawable.government_icon_white);
            }
            else if(propertyType.equalsIgnoreCase("10")){
                imgProperty.setImageResource(R.drawable.farms_icon_white);
            }
            else if(propertyType.equalsIgnoreCase("06")){
                imgProperty.setImageResource(R.drawable.industrial_icon_white);
            }
        }catch (Exception ex){

        }

    }

    /**
     * Sends the tariff request. Its callback is the only place the pager and tabs get set up.
     */
    private void getTariffDetails() {

        try {

            // Strips every comma, so "1,250" becomes "1250". If waterValue is null, the exception
            // also skips the electricity line, so neither field is set.
            water = waterValue.replaceAll("[,]","");

            electricity = electricValue.replaceAll("[,]","");

        }catch (Exception ex){

        }

        WebServiceConsumer webService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "","");
        // The property type goes in as PremisesId, along with the stripped readings and the
        // unchanged bill date.
        webService.getTariff(new BeanGetTariff(propertyType,electricity,water,dateFromBill), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // Both success and failure end loading only while the static MainActivity.loading
                // flag is set.
                if (MainActivity.loading) {
                    loadingFinished();
                }

                // The callback delivers an untyped Object, so it is written back to JSON and read
                // into TariffDetailMainWebResponse to get typed fields.
                Gson gson = new Gson();
                String json = gson.toJson(o);

                TariffDetailMainWebResponse myWebResponce = gson.fromJson(json, TariffDetailMainWebResponse.class);
                try {
                    // A null or non-numeric code throws and lands in the catch. The value is
                    // truncated by intValue, so "0" and "0.5" both count as zero.
                    Double errorCode = Double.valueOf(Double.parseDouble(myWebResponce.getErrorCode()));

                    if (errorCode.intValue() == 0) {
                        if (myWebResponce.getData() != null) {


                            // A later entry with the same TariffFor overwrites an earlier one. A
                            // null TariffFor throws before the adapter is made.
                            for (int i = 0; i < myWebResponce.getData().size(); i++) {
                                if (myWebResponce.getData().get(i).getTariffFor().equalsIgnoreCase("E")) {
                                    beanTarrifDetailElectric = myWebResponce.getData().get(i);
                                } else if (myWebResponce.getData().get(i).getTariffFor().equalsIgnoreCase("W")) {
                                    beanTarrifDetailWater = myWebResponce.getData().get(i);
                                }
                            }
                            // Either bean may be null if the reply lacked that utility. The
                            // readings passed here are the original ones with commas, not the
                            // stripped ones.
                            tarrifPagerAdapter = new TariffPagerAdapter(getChildFragmentManager(), getDockActivity(), TariffDetailFragment.this, beanTarrifDetailElectric, beanTarrifDetailWater, summary,electricValue,waterValue);
                            vp_tariff_details.setAdapter(tarrifPagerAdapter);
                            // post queues the tab setup on the tab strip's UI thread queue, so it
                            // runs after this callback, once the adapter is attached.
                            tabLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    tabLayout.setupWithViewPager(vp_tariff_details);
                                }
                            });
                        }
                    }
                } catch (Exception ex) {

                    // The exception only prints a stack trace, and the pager is left as it was.
                    ex.printStackTrace();



                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure does nothing beyond ending loading, so the pager never gets an adapter.
                if (MainActivity.loading) {
                    loadingFinished();
                }
            }
        });
    }


    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Logs a tariff detail event with the customer number, only when getConUser and its getData
     * are both non-null. Any exception is printed, not thrown.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if(prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null){

                KMAnalytics.getInstance().logEvent(getDockActivity(),
                        getClass().getName(),getString(R.string.tariff_detail),
                        prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
