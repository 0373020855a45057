/*
 * Shows the tariff screen. On view creation it requests the premise types, builds BeanTariffMain
 * items from the response, gives each known ID a pair of icon names, and fills a horizontal tab
 * strip with the first item selected. Both that initial load and every tab click request one
 * type's summary, which is flattened into a single vertical table of electricity rows followed by
 * water rows, each under header rows. beanTariffMainList, filled by getTariff, is shared with the
 * calculator dialog and the detail fragment it opens. The two indicator images scroll the tab
 * strip to either end.
 */
package com.qa.kahramaa.kahramaa.Tarrif.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.TarrifCalculatorDialog;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Tarrif.adapters.TariffMiniListAdapter;
import com.qa.kahramaa.kahramaa.Tarrif.adapters.TariffSummaryAdapter;
import com.qa.kahramaa.kahramaa.Tarrif.beans.BeanGetTariff;
import com.qa.kahramaa.kahramaa.Tarrif.beans.BeanTariffMain;
import com.qa.kahramaa.kahramaa.Tarrif.beans.TariffSummaryWebResponse;
import com.qa.kahramaa.kahramaa.Tarrif.beans.TarrifMainWebResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class TariffMainFragment extends BaseFragment {

    /**
     * Arguments are an empty Bundle, so getArguments() returns non-null even though nothing is
     * read from it here.
     */
    public static TariffMainFragment newInstance() {
        TariffMainFragment fragment = new TariffMainFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @InjectView(R.id.tarrif_cat_list)
    RecyclerView tarrif_cat_list;

    @InjectView(R.id.tarrif_main_list)
    RecyclerView tarrif_main_list;

    @InjectView(R.id.tarrifCalculator)
    ImageButton tarrifCalculator;

    TariffMiniListAdapter tarrifMiniListAdapter;
    TariffSummaryAdapter tarrifSummaryAdapter;
    /**
     * Premise types from the most recent getTariff response. It is null until the first response
     * arrives and empty when that response carried an error code.
     */
    ArrayList<BeanTariffMain> beanTariffMainList;

    @InjectView(R.id.img_indicator_right)
    ImageView img_indicator_right;

    @InjectView(R.id.img_indicator_left)
    ImageView img_indicator_left;

    LinearLayoutManager lLayout,lLayout2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tarrif_main,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.tariff_heading));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();


        // lLayout (horizontal) drives the tab strip tarrif_main_list, while lLayout2 (vertical)
        // drives the summary table tarrif_cat_list.
        lLayout = new LinearLayoutManager(getDockActivity(), LinearLayoutManager.HORIZONTAL, false);
        lLayout2 = new LinearLayoutManager(getDockActivity(), LinearLayoutManager.VERTICAL, false);
        tarrif_main_list.setHasFixedSize(true);
        tarrif_main_list.setLayoutManager(lLayout);

        tarrif_cat_list.setHasFixedSize(true);
        tarrif_cat_list.setLayoutManager(lLayout2);
        // Both lists get their layout managers before the request starts, so the adapters attached
        // later by its callbacks can lay out their rows.
        getTariff();
    }

    /**
     * Adds selected and unselected icon names to each item in place, matching the ID
     * case-insensitively. Each if is tested on its own, but an ID can equal at most one of the
     * seven literals, so at most one pair is set per item. Any other ID leaves the icon fields as
     * they were.
     */
    private void setTariffImageList(List<BeanTariffMain> tarrifMain) {

        for (int i = 0; i < tarrifMain.size(); i++) {

            if (tarrifMain.get(i).getID().equalsIgnoreCase("01")) {
                tarrifMain.get(i).setImageSelected("flat_icon_active");
                tarrifMain.get(i).setImageUnSelected("flat_icon");
            }
            if (tarrifMain.get(i).getID().equalsIgnoreCase("02")) {
                tarrifMain.get(i).setImageSelected("villa_icon2_active");
                tarrifMain.get(i).setImageUnSelected("villa_icon2");
            }
            if (tarrifMain.get(i).getID().equalsIgnoreCase("03")) {
                tarrifMain.get(i).setImageSelected("commercial_icon_active");
                tarrifMain.get(i).setImageUnSelected("commercial_icon");
            }
            if (tarrifMain.get(i).getID().equalsIgnoreCase("04")) {
                tarrifMain.get(i).setImageSelected("hotel_icon_active");
                tarrifMain.get(i).setImageUnSelected("hotel_icon");
            }
            if (tarrifMain.get(i).getID().equalsIgnoreCase("06")) {
                tarrifMain.get(i).setImageSelected("industrial_icon_active");
                tarrifMain.get(i).setImageUnSelected("industrial_icon");
            }
            if (tarrifMain.get(i).getID().equalsIgnoreCase("08")) {
                tarrifMain.get(i).setImageSelected("government_icon_active");
                tarrifMain.get(i).setImageUnSelected("government_icon");
            }
            if (tarrifMain.get(i).getID().equalsIgnoreCase("10")) {
                tarrifMain.get(i).setImageSelected("farms_icon_active");
                tarrifMain.get(i).setImageUnSelected("farms_icon");
            }
        }


    }

    /**
     * Builds the tab adapter with pos's ID and then marks position 0 selected. The only caller
     * passes item 0 as pos, so both point at the same tab. The click listener indexes the same
     * list the adapter was built from, so a clicked position maps directly to its bean.
     */
    private void setTariff(final List<BeanTariffMain> tarrifMain, final BeanTariffMain pos) {

         tarrifMiniListAdapter = new TariffMiniListAdapter(getDockActivity(), tarrifMain, pos.getID());

        tarrifMiniListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final BeanTariffMain item = tarrifMain.get(position);
                // Only clicks reported for the item container view switch tabs; clicks on any
                // other view ID are ignored.
                if (view.getId() == R.id.ll_tarrif_item) {
                    tarrifMiniListAdapter.setSelected(position);
                    getTariffSummary(item.getID());
                    // call function to get summary for respective tab
                }
            }
        });
        tarrif_main_list.setAdapter(tarrifMiniListAdapter);
        tarrifMiniListAdapter.setSelected(0);
    }

    /**
     * Requests the summary for one premise type and, on success, replaces the adapter of the
     * vertical table. Each tab click issues a new request, and each response is applied when it
     * arrives. An error code or a parse failure leaves the previous table in place.
     */
    private void getTariffSummary(String tariffId) {

        if (!MainActivity.loading)
            loadingStarted();
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","");
        consumer.getTariffSummary(new BeanGetTariff(tariffId,"","",""), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                final String jsonString = gson.toJson(o);
                // Loading is finished before parsing, so the indicator also clears when the
                // error-code check or parsing fails afterwards.
                loadingFinished();
                final TariffSummaryWebResponse summaryWebResponse = gson.fromJson(jsonString, TariffSummaryWebResponse.class);
                try {
                    ArrayList<TariffSummaryWebResponse.BeanTarrifSummaryDetail> summaryDetailList = new ArrayList<>();
                    ArrayList<TariffSummaryWebResponse.BeanTarrifSummaryDetail> electricitySummary = new ArrayList<>();
                    ArrayList<TariffSummaryWebResponse.BeanTarrifSummaryDetail> waterSummary = new ArrayList<>();

                    // The error code is parsed as a double and then truncated, so "0" and "0.0"
                    // both pass, and so would "0.5". A null or non-numeric code throws into the
                    // catch below, and the table stays unchanged.
                    if ((Double.valueOf(Double.parseDouble(summaryWebResponse.getErrorCode())).intValue() == 0) && summaryWebResponse.getData() != null) {

                        // If several entries share a tariffFor value, the later one replaces the
                        // earlier. A missing "E" or "W" entry leaves that section with only its
                        // two header rows.
                        for (int i = 0; i < summaryWebResponse.getData().size(); i++) {
                            if (summaryWebResponse.getData().get(i).getTariffFor().equalsIgnoreCase("E")) {
                                electricitySummary = summaryWebResponse.getData().get(i).getSummaryDetails();
                            } else if (summaryWebResponse.getData().get(i).getTariffFor().equalsIgnoreCase("W")) {
                                waterSummary = summaryWebResponse.getData().get(i).getSummaryDetails();
                            }
                        }


                        // Rows are added in a fixed order that the adapter renders as one table:
                        // title, column labels, electricity rows, then title, column labels, water
                        // rows. With 3 electricity rows and 2 water rows the list holds 2+3+2+2 =
                        // 9 items.
                        summaryDetailList.add(new TariffSummaryWebResponse.BeanTarrifSummaryDetail(getString(R.string.electricity), "", ""));
                        summaryDetailList.add(new TariffSummaryWebResponse.BeanTarrifSummaryDetail(getString(R.string.fromKW), getString(R.string.toKW), getString(R.string.tarrif)));

                        summaryDetailList.addAll(electricitySummary);

                        summaryDetailList.add(new TariffSummaryWebResponse.BeanTarrifSummaryDetail(getString(R.string.water), "", ""));
                        summaryDetailList.add(new TariffSummaryWebResponse.BeanTarrifSummaryDetail(getString(R.string.fromM3), getString(R.string.toM3), getString(R.string.tarrif)));

                        summaryDetailList.addAll(waterSummary);


                        tarrifSummaryAdapter = new TariffSummaryAdapter(getDockActivity(), summaryDetailList);
                        tarrif_cat_list.setAdapter(tarrifSummaryAdapter);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void setListeners() {
        // The fragment itself handles all three clicks in onClick.
        tarrifCalculator.setOnClickListener(this);
        img_indicator_right.setOnClickListener(this);
        img_indicator_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.tarrifCalculator:
                try {
                    // Any exception while building or showing the dialog is printed, and the click
                    // then has no other effect.
                    final TarrifCalculatorDialog tarrifCalculatorDialog = new TarrifCalculatorDialog(getDockActivity(), beanTariffMainList);
                    tarrifCalculatorDialog.setOnSubmitActionListener(new IMessage() {
                        @Override
                        public void messageReceived(String data) {
                            // Expects at least three colon-separated parts, electricity, water and
                            // property type, e.g. "150 :  20 : 01". With fewer parts the indexing
                            // throws inside this callback, outside the try around the dialog setup.
                            // Only the third part is trimmed.
                            String val[] = data.split(":");
                            String electricity = val[0];
                            String water = val[1];
                            String propertyType = val[2];

                            DockActivity activity = getDockActivity();
                            activity.addDockableFragment(TariffDetailFragment.newInstance(electricity,water,propertyType.trim(),"", beanTariffMainList));
                            // The dialog is dismissed only after the detail fragment has been
                            // added.
                            tarrifCalculatorDialog.dismiss();
                        }
                    });
                    tarrifCalculatorDialog.show(getDockActivity().getFragmentManager(), "");


                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.img_indicator_right:
                try {
                    // Scrolls to the last tab. Before getTariff has succeeded the adapter is null,
                    // and the resulting exception is caught and printed.
                    tarrif_main_list.scrollToPosition(tarrifMiniListAdapter.getItemCount() - 1 );
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.img_indicator_left:
                try {
                    tarrif_main_list.scrollToPosition(0);
                }catch (Exception e){
                    e.printStackTrace();
                }
        }
    }

    /**
     * Loads the premise types and seeds the screen: it requests item 0's summary, assigns icons,
     * and builds the tab strip with item 0 selected. On this success path loading is left running
     * and is finished by the summary callback. An empty data list makes get(0) throw, and the
     * catch then only calls loadingFinished, leaving both lists without adapters.
     */
    public void getTariff() {
        loadingStarted();
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","");
        consumer.getTariffPremisType(new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                final String jsonString = gson.toJson(o);
                final TarrifMainWebResponse tarrifMainWebResponse = gson.fromJson(jsonString, TarrifMainWebResponse.class);
                // The list is reset before the error-code check, so an error response leaves the
                // calculator with an empty list rather than the previous one.
                beanTariffMainList = new ArrayList<>();
                try {
                    if ((Double.valueOf(Double.parseDouble(tarrifMainWebResponse.getErrorCode())).intValue() == 0) && tarrifMainWebResponse.getData() != null) {
                        for (int i = 0; i < tarrifMainWebResponse.getData().size(); i++) {
                            BeanTariffMain bean = new BeanTariffMain();
                            bean.setID(tarrifMainWebResponse.getData().get(i).getID());
                            bean.setTitleEn(tarrifMainWebResponse.getData().get(i).getTitleEn());
                            bean.setTitleAr(tarrifMainWebResponse.getData().get(i).getTitleAr());
                            bean.setSelected(false);
                            beanTariffMainList.add(bean);
                        }
                        // The summary request is issued before icons and tabs are set up, but its
                        // result is applied later by its own callback.
                        getTariffSummary(beanTariffMainList.get(0).getID());
                        setTariffImageList(beanTariffMainList);
                        setTariff(beanTariffMainList,beanTariffMainList.get(0));

                    } else {
                        loadingFinished();
                    }
                } catch (Exception e) {
                    loadingFinished();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
            }
        });
    }
}
