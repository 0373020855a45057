/*
 * Loads a customer's outstanding bills from four web services in a fixed chain: final bills,
 * deposit bills, fees and fines, then service-connection bills. Each callback starts the next
 * request whether it succeeded or failed, so the requests never overlap and a failed step only
 * leaves its own list empty. Results are appended to list fields shared by all steps. The loading
 * indicator starts before the first request and stops in the last callback, which then hands every
 * list and the fees argument to a five-tab pager. The fees-and-fines response is also kept in a
 * static field.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.OutstandingBills.adapters.OutstandingBillsPagerAdapter;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanDepositPostBills;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanFeesAndFines;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanFinalBillGetBills;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanServiceConnectionPostFees;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.FeesAndFinesBillsWebResponse;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingBillsWebResponse;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingSCBillsWebresponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class OutstandingBillsPagerFragment extends
        BaseFragment {
    private OutstandingBillsPagerAdapter outstandingPagerAdapter;
    /**
     * Static, so it is shared by every instance and outlives the fragment; each successful
     * fees-and-fines call overwrites it.
     */
    public static FeesAndFinesBillsWebResponse feesAndFinesBillsWebResponse;
    @InjectView(R.id.tabs)
    private TabLayout tabLayout;
    @InjectView(R.id.vp_outstanding_details)
    private ViewPager outstandingPager;
    ArrayList<PostOutstandingBillsWebResponse.OutstandingBillInfo> items;
    /**
     * Four lists, one per service, filled by the chained callbacks and passed to the pager adapter
     * in setPager.
     */
    ArrayList<PostOutstandingBillsWebResponse.OutstandingBillInfo> itemsFinaldummy;
    ArrayList<PostOutstandingBillsWebResponse.OutstandingBillInfo> itemsDepositdummy;
    ArrayList<PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo> itemsSCdummy;
    ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> feesAndFinesInfo;
    private int year;
    private int month;
    private String qId;
    private String lang;
    /**
     * Bundle keys used by newInstance; onViewCreated reads back only INNUMBER and FEESGEN.
     */
    public static String CUSTID = "custNo";
    public static String ELECNO = "elecNo";
    public static String QID = "qID";
    public static String INNUMBER = "inNum";
    public static String FEESGEN = "fees";
    private String inNumber = "";
    private String feesgen = "";
    private String customerId;





    public static String CUST_TYPE = "custType";


    /**
     * Packs every value into the arguments bundle under the keys above. The customer number and
     * QID that are actually sent come from the stored user in prefHelper, not from this bundle.
     */
    public static OutstandingBillsPagerFragment newInstance(String custNumber,
                                                            String qID, String elecNo, String custType, String inNum, String fees) {
        OutstandingBillsPagerFragment fragment = new OutstandingBillsPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CUSTID, custNumber);
        bundle.putString(QID, qID);
        bundle.putString(ELECNO, elecNo);
        bundle.putString(INNUMBER, inNum);
        bundle.putString(FEESGEN, fees);
        bundle.putString(CUST_TYPE, custType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean doLoadMore = true;
    /**
     * pageNo is only ever read, so every request asks for page 0.
     */
    private int pageNo = 0;

    /**
     * @see Fragment#onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater,
                      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outstanding_bills,
                null);
        return view;
    }

    /**
     * Sets up the title bar and starts loading the outstanding bills.
     *
     * @see Fragment#onViewCreated(View, Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.outstandingbills));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // The lists are created again each time the view is made, so returning to this screen
        // starts from empty lists rather than adding to old results.
        items = new ArrayList<>();
        itemsFinaldummy = new ArrayList<>();
        itemsDepositdummy = new ArrayList<>();
        itemsSCdummy = new ArrayList<>();
        feesAndFinesInfo = new ArrayList<>();
        // Assumes a stored user with data exists; if either is null this line throws and no
        // request is started.
        qId = prefHelper.getConUser().getData().getQID();
        inNumber = getArguments().getString(INNUMBER);
        feesgen = getArguments().getString(FEESGEN);
        customerId = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());
        lang = prefHelper.getApplicationLanguage();
        // Starts the chain; each later step is launched only from the previous step's callback.
        getFinalBills(qId, "", customerId, String.valueOf(month), String.valueOf(year),
                pageNo, lang);
    }

    @InjectView(R.id.empty)
    TextView empty;
    boolean searched = false;

    private void getFinalBills(String qID, String invoiceNumber, String customerNumber,
                               String month, String year, int pageNum, String lang) {
        // Paired with the loadingFinished calls in the last step's callbacks, so the indicator
        // stays on across all four requests.
        loadingStarted();
        WebServiceConsumer service = WebServiceFactory
                .createCustomerService(WebServiceConsumer.class,
                        "", "");
        service.finalBillGetBills(new BeanFinalBillGetBills(customerNumber,
                        qID, invoiceNumber, String.valueOf(pageNum)),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        // Retrofit hands back an untyped Object, so it is turned back into JSON
                        // and parsed into the typed response. A null body parses to null and then
                        // throws inside the try below, which is caught.
                        PostOutstandingBillsWebResponse billsWebResponse = gson.fromJson(gson.toJson(o), PostOutstandingBillsWebResponse.class);
                        try {


                            // Bills are kept only when errorCode is 0 and data is present; each
                            // one is unchecked first, so nothing starts out selected.
                            if ((billsWebResponse.getErrorCode() == 0)
                                    && billsWebResponse.getData() != null) {
                                for (int i = 0; i < billsWebResponse.getData().size(); i++) {
                                    billsWebResponse.getData().get(i).setCheck(false);
                                    itemsFinaldummy.add(billsWebResponse.getData().get(i));
                                }


                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Runs after the try whether parsing worked or not, so a bad response
                        // still moves the chain on; it passes the field values, which hold the
                        // same QID and customer number sent here.
                        getDepositBills(qId, "", customerId, String.valueOf(month), String.valueOf(year),
                                pageNo, lang);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request still moves on, so one unavailable service does not
                        // stop the remaining bills from loading.
                        getDepositBills(qId, "", customerId, String.valueOf(month), String.valueOf(year),
                                pageNo, lang);
                    }
                });
    }


    private void getDepositBills(String qID, String invoiceNumber, String customerNumber,
                                 String month, String year, int pageNum, String lang) {
        WebServiceConsumer service = WebServiceFactory
                .createCustomerService(WebServiceConsumer.class,
                        "", "");
        service.depositpostBills(new BeanDepositPostBills(customerNumber,
                        qID, invoiceNumber, String.valueOf(pageNum)),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();

                        PostOutstandingBillsWebResponse billsWebResponse = gson.fromJson(gson.toJson(o), PostOutstandingBillsWebResponse.class);
                        try {


                            if ((billsWebResponse.getErrorCode() == 0)
                                    && billsWebResponse.getData() != null) {
                                for (int i = 0; i < billsWebResponse.getData().size(); i++) {
                                    billsWebResponse.getData().get(i).setCheck(false);
                                    itemsDepositdummy.add(billsWebResponse.getData().get(i));
                                }


                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Called outside the try on success and again on failure, so the fees step
                        // always follows the deposit step.
                        getFeesAndFines(qID, customerId);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        getFeesAndFines(qID, customerId);

                    }
                });
    }

    private void getFeesAndFines(String qID,
                                 String customerId) {
        WebServiceConsumer service = WebServiceFactory
                .createCustomerService(WebServiceConsumer.class,
                        "", "");
        service.getFeesAndFines(new
                                BeanFeesAndFines(customerId),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        // Stored in the static field as well as copied into feesAndFinesInfo
                        // below.
                        feesAndFinesBillsWebResponse = gson.fromJson(gson.toJson(o), FeesAndFinesBillsWebResponse.class);
                        try {
                            if ((feesAndFinesBillsWebResponse.getErrorCode() == 0) && feesAndFinesBillsWebResponse.getData() != null) {
                                for (int i = 0; i < feesAndFinesBillsWebResponse.getData().size(); i++) {
                                    feesAndFinesBillsWebResponse.getData().get(i).setCheck(false);
                                    feesAndFinesInfo.add(feesAndFinesBillsWebResponse.getData().get(i));
                                }

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }
                        // inNumber is the INNUMBER argument read in onViewCreated; the next step
                        // is reached on success and on failure alike.
                        getServiceConnectionBills(qId, customerId, inNumber, "",
                                String.valueOf(month), String.valueOf(year),
                                pageNo, lang);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        getServiceConnectionBills(qId, customerId, inNumber, "",
                                String.valueOf(month), String.valueOf(year),
                                pageNo, lang);
                    }
                });
    }

    private void getServiceConnectionBills(String qID, String customerNumber, String inNumber,
                                           String invoiceNumber, String month, String year, int pageNum, String lang) {
        WebServiceConsumer service = WebServiceFactory
                .createCustomerService(WebServiceConsumer.class,
                        "", "");
        service.serviceConnectionPostFees(new
                                BeanServiceConnectionPostFees(qID, customerNumber, inNumber, invoiceNumber, String.valueOf(pageNum)),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {

                        // The indicator is stopped before parsing, so it goes off even if parsing
                        // or pager setup throws.
                        loadingFinished();
                        Gson gson = new Gson();
                        PostOutstandingSCBillsWebresponse shiftBillsWebresponse = gson.fromJson(gson.toJson(o), PostOutstandingSCBillsWebresponse.class);
                        try {


                            // Unlike the earlier steps, this one does not check errorCode; any
                            // non-null data list is appended.
                            if (shiftBillsWebresponse.getData() != null) {
                                for (int i = 0; i < shiftBillsWebresponse.getData().size(); i++) {
                                    shiftBillsWebresponse.getData().get(i).setCheck(false);
                                    itemsSCdummy.add(shiftBillsWebresponse.getData().get(i));
                                }

                            }


                            // Sits inside the try, so an exception while reading the
                            // service-connection data skips building the pager.
                            setPager();


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure the pager is still built from the lists loaded so far.
                        loadingFinished();
                        try {
                            setPager();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /** Builds the five-tab pager from the lists loaded so far. */
    private void setPager() {
        // The adapter receives this fragment, the four lists, the fees argument and a page count
        // of 5, one tab for each of those five entries.
        outstandingPagerAdapter = new OutstandingBillsPagerAdapter(getChildFragmentManager(), getDockActivity(), this,
                itemsFinaldummy, itemsDepositdummy, itemsSCdummy, feesAndFinesInfo , feesgen, 5);
        // Keeps one page on each side of the current one alive while swiping.
        outstandingPager.setOffscreenPageLimit(1);
        outstandingPager.setAdapter(outstandingPagerAdapter);
        // Posted to the tab layout's queue, so linking the tabs to the pager
        // runs after the calling callback returns.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(outstandingPager);
            }
        });
    }


    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * @see BaseFragment#setListeners
     */
    @Override
    protected void setListeners() {

    }



}
