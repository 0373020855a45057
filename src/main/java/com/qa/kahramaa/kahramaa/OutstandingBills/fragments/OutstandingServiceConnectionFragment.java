/*
 * Shows a customer's outstanding service-connection fees as a list and lets the user pick one
 * bill, then either pay it or request its certificate by email. The bills come from a response
 * cached by prefHelper. setData builds the adapter and click handlers from that cache. Scrolling,
 * or a new search through the parent type dialog, fetches further pages with
 * getServiceConnectionPostFees. The checkbox handlers, the pay button and the total label all
 * share the selection state in selectedItemsList and billamount. Paying goes through paySCBill,
 * which opens a web view with the returned data, while sendInvoiceSCBill posts a certificate
 * request of the type the detail dialog returns.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.EndlessRecyclerViewScrollListener;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.OutstandingBillsParentSctypeDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.OutstandingBillsServiceConnDetailDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanBillsNumber;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BillPaymentWebResponse;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillsWebViewFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.IPreviousOutstandingBillCallBack;
import com.qa.kahramaa.kahramaa.OutstandingBills.adapters.OutstandingBillsSCRecycleViewAdapterNew;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanServiceConnectionPostFees;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanServiceConnectionSendInvoice;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanServiceConnectionStartPayment;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingSCBillsWebresponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * The callback interface is met only through the empty getBillDetails. Clicks on the two layout
 * rows are routed to this fragment's onClick by setListeners.
 */
public class OutstandingServiceConnectionFragment extends BaseFragment implements IPreviousOutstandingBillCallBack {
    /**
     * Replaced by setData and by every new search. The network success callback does not create
     * one; it reuses whichever adapter is current at that moment.
     */
    OutstandingBillsSCRecycleViewAdapterNew rvAdapter;
    /**
     * Holds the cached response loaded in setData. The success callback of
     * getServiceConnectionPostFees declares a local of the same name, so pages fetched there do
     * not replace this field.
     */
    PostOutstandingSCBillsWebresponse postBillsWebResponse;
    @InjectView(R.id.bill_list)
    RecyclerView bill_list;
    @InjectView(R.id.et_electricity_number)
    AnyTextView et_electricity_number;
    @InjectView(R.id.tv_amount)
    AnyTextView tv_amount;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.empty)
    TextView empty;
    @InjectView(R.id.ll_electricity_number)
    LinearLayout ll_electricity_number;
    @InjectView(R.id.ll_pay)
    LinearLayout ll_pay;
    /**
     * Bills the user has ticked. The checkbox handlers add and remove rows by object equality, the
     * pay button reads it, and onViewCreated and each new search reset it to empty.
     */
    ArrayList<PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo> selectedItemsList;
    private LinearLayoutManager lLayout;
    private List<String> monthItems;
    private List<String> yearItems;
    /**
     * qID and cusId start from the signed-in user in onViewCreated and are sent with every page
     * request. elecNo only takes the bundle value.
     */
    String cusId, qID, elecNo;
    private int month, year;
    /**
     * Total of the selected amounts, in whole units since each amount is read with
     * Integer.valueOf. It is rebuilt from zero after every checkbox change and compared with
     * 100000 before paying.
     */
    int billamount = 0;
    /**
     * INNo and connectionType are filled from the parent type dialog and kept, so scroll paging
     * asks for later pages with the same filter as the last search.
     */
    String lang,INNo="",connectionType="";
    /**
     * Compared case-insensitively with "true" in setData. When it matches, the detail dialog for
     * the first bill opens as soon as the list is shown.
     */
    private String feesgen="";
    String custType;
    /**
     * Bundle keys. newInstance puts only INNUMBER and FEESGEN, so the ELECNO read in onViewCreated
     * finds no value from that factory.
     */
    public static String CUST_TYPE = "custType";
    public static String FEESGEN = "fees";
    public static String ELECNO = "elecNo";
    public static String INNUMBER = "inNum";
    public static String QID = "qID";
    public static String CUSTID = "custNo";
    public static String BILL_TYPE = "billType";
    boolean searched = false;
    /**
     * Gates the scroll listener. A page that returns no rows sets it false, and any page with rows
     * sets it true again.
     */
    private boolean doLoadMore = true;
    /**
     * Number of the last page asked for. The scroll listener increments it before each request,
     * and a new search sets it back to 1.
     */
    private int pageNo = 1;
    String parentNo="";
    String billType="";
    private String inNumber="";
    /**
     * Rebuilt empty before each pay. ll_pay fills it with the selected bill numbers; the detail
     * dialog paths leave it empty. paySCBill wraps it in BeanBillsNumber.
     */
    private ArrayList<String> bills;


    /**
     * Builds the fragment with the IN number and the fees flag in its arguments. The fees flag is
     * kept as a string, not a boolean.
     */
    public static OutstandingServiceConnectionFragment newInstance(String inNumber,String fees){

        OutstandingServiceConnectionFragment frag=new OutstandingServiceConnectionFragment();
        Bundle bundle=new Bundle();
        bundle.putString(INNUMBER,inNumber);
        bundle.putString(FEESGEN,fees);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout holds the list, the filter row, the amount label, the pay row, the empty view
        // and the coordinator used for snack bars.
        View view=inflater.inflate(R.layout.fragment_outstanding_service_connction,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is shown with the outstanding bills subheading and a back button, while
        // the footer, header image and settings button are hidden.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.outstandingbills));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Kept in a field because the endless scroll listener added in setData needs the same
        // layout manager to work out when the end is reached.
        lLayout = new LinearLayoutManager(getDockActivity());
        bill_list.setHasFixedSize(true);
        bill_list.setLayoutManager(lLayout);


        // Expects the arguments set by newInstance, since getArguments is used here without a
        // check.
        inNumber=getArguments().getString(INNUMBER);
        elecNo=  getArguments().getString(ELECNO);
        feesgen=getArguments().getString(FEESGEN);
        // The defaults come from the stored user; the numeric customer number is turned into a
        // string.
        qID = prefHelper.getConUser().getData().getQID();
        cusId = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());

        // This runs only when the same instance already holds a response from an earlier setData,
        // for example when its view is rebuilt. The first row's QID and customer number then
        // override the defaults, and a null becomes "" so that String.valueOf later sends "" and
        // not "null".
        if(postBillsWebResponse!=null){
            if(postBillsWebResponse.getData().size()>0){
                if (postBillsWebResponse.getData().get(0).getQID()== null) {
                    qID = "";
                } else {
                    qID = postBillsWebResponse.getData().get(0).getQID();
                }
                if(postBillsWebResponse.getData().get(0).getCustomerNumber()==null) {
                    cusId = "";
                } else
                    cusId = postBillsWebResponse.getData().get(0).getCustomerNumber();
            }

        }

        // The month and year lists fill two spinner adapters that stay local to this method. Both
        // lists must exist before setMonthRange and setYearRange append to them.
        monthItems = new ArrayList<>();
        yearItems = new ArrayList<>();
        setMonthRange();
        setYearRange();
        ItemTypeSpinnerAdapter mnthadapter = new ItemTypeSpinnerAdapter(getDockActivity());
        mnthadapter.addItems(monthItems);
        ItemTypeSpinnerAdapter yearadapter = new ItemTypeSpinnerAdapter(getDockActivity());
        yearadapter.addItems(yearItems);
        // Any case of "en" gives "en"; every other app language gives "ar". The value is passed
        // along with each page request.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            lang = "en";
        } else {
            lang = "ar";
        }

        // Selection state is cleared before setData runs, so the label starts as the number 0, two
        // spaces and the currency string.
        pageNo = 1;
        selectedItemsList = new ArrayList<>();
        billamount = 0;
        tv_amount.setText(billamount + "  " + getString(R.string.qr));
        setData();
    }

    /**
     * Rebuilds the list from the response cached by prefHelper. A null cache leaves the screen as
     * it is, and an empty data list shows the empty view. Otherwise it creates the adapter, wires
     * row clicks and scroll paging, and may open the first bill's detail dialog.
     */
    private void setData(){
        postBillsWebResponse = prefHelper.getServiceConnectionBills();
        if (postBillsWebResponse != null) {
            if (postBillsWebResponse.getData().size() > 0) {
                rvAdapter = new OutstandingBillsSCRecycleViewAdapterNew(getDockActivity(),postBillsWebResponse,billType);
                bill_list.setAdapter(rvAdapter);

                doLoadMore = true;
                searched = true;
                empty.setVisibility(View.GONE);

                // With the flag set, the first row's IN number goes into the filter field and its
                // detail dialog opens at once, without waiting for a tap.
                if(feesgen.equalsIgnoreCase("true") && postBillsWebResponse.getData()!=null){
                    PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo mainItem = postBillsWebResponse.getData().get(0);
                    et_electricity_number.setText(mainItem.getINNumber());
                    final OutstandingBillsServiceConnDetailDialog outstandingBillsDetailDialog = new OutstandingBillsServiceConnDetailDialog(getDockActivity(),billType,mainItem);
                    outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage(){
                        @Override
                        public void messageReceived(String result) {
                            outstandingBillsDetailDialog.dismiss();
                            // A result of "0" is the pay choice; any other result is passed
                            // unchanged to sendInvoiceSCBill as the certificate type. The amount
                            // must be an integer string for parseInt. For example, "120000" only
                            // shows the snack bar, while "500" goes on to paySCBill.
                            if (result.equalsIgnoreCase("0")) {
                                bills= new ArrayList<String>();

                                if (Integer.parseInt(postBillsWebResponse.getData().get(0).getAmount()) > 100000) {
                                    UIHelper.showSnackBar(coordinatorLayout, "Cannot pay amount greater than 100000 Qr", Snackbar.LENGTH_LONG, null, null);
                                } else {
                                    String billNumber = postBillsWebResponse.getData().get(0).getBillNumber();
                                    String innumber = postBillsWebResponse.getData().get(0).getINNumber();
                                    String custNo = postBillsWebResponse.getData().get(0).getCustomerNumber();
                                    String Qid = postBillsWebResponse.getData().get(0).getQID();
                                    paySCBill(custNo,Qid,innumber,billNumber);

                                }
                            } else {
                                String billNumber = postBillsWebResponse.getData().get(0).getBillNumber();
                                String innumber = postBillsWebResponse.getData().get(0).getINNumber();
                                String custNo = postBillsWebResponse.getData().get(0).getCustomerNumber();
                                String Qid = postBillsWebResponse.getData().get(0).getQID();
                                 sendInvoiceSCBill(custNo,Qid,innumber,billNumber,result);
                            }
                        }
                    });
                    outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(),"");
                }

                // Positions index the field's data list. The same list was handed to the adapter,
                // so a row maps to the bill drawn in it.
                rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        final PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo mainItem = postBillsWebResponse.getData().get(position);
                        switch (view.getId()) {

                            case R.id.checkBox:

                                // findViewById on a view whose own id matches returns that view,
                                // so this reads the box's state after the tap.
                                Boolean status = Boolean.valueOf(((CheckBox) view.findViewById(R.id.checkBox)).isChecked());

                                if (status) {
                                    // only one bill can be selected at a time
                                    for (int i = 0; i < postBillsWebResponse.getData().size(); i++) {
                                        if (i == position) {
                                            postBillsWebResponse.getData().get(i).setCheck(true);
                                            postBillsWebResponse.getData().set(i, postBillsWebResponse.getData().get(i));
                                            selectedItemsList.add(postBillsWebResponse.getData().get(i));

                                        } else {
                                            postBillsWebResponse.getData().get(i).setCheck(false);
                                            postBillsWebResponse.getData().set(i, postBillsWebResponse.getData().get(i));
                                            selectedItemsList.remove(postBillsWebResponse.getData().get(i));

                                        }
                                    }

                                    // The total is summed again over the whole selection. For
                                    // example, with rows of 500 and 300, ticking the second
                                    // removes the first and adds the second, which gives 300.
                                    billamount = 0;
                                    for (int i = 0; i < selectedItemsList.size(); i++) {
                                        billamount = billamount + Integer.valueOf(selectedItemsList.get(i).getAmount());
                                    }

                                } else {
                                    // Unticking removes only the tapped row and sums what is left.
                                    // An empty selection sums to 0.
                                    postBillsWebResponse.getData().get(position).setCheck(false);
                                    postBillsWebResponse.getData().set(position, postBillsWebResponse.getData().get(position));
                                    selectedItemsList.remove(postBillsWebResponse.getData().get(position));
                                    billamount = 0;
                                    for (int i = 0; i < selectedItemsList.size(); i++) {
                                        billamount = billamount + Integer.valueOf(selectedItemsList.get(i).getAmount());
                                    }
                                }

                                if (selectedItemsList.size() <= 0) {
                                    billamount = 0;
                                }
                                tv_amount.setText(billamount + "  " + getString(R.string.qr));
                                // The flags are pushed back to the adapter and the list is
                                // redrawn, so rows unticked by the single-select loop also lose
                                // their tick on screen.
                                rvAdapter.setData(postBillsWebResponse.getData());
                                rvAdapter.notifyDataSetChanged();
                                break;
                            // Tapping a row's detail area opens the same pay-or-certificate dialog
                            // for that row. Here the amount is parsed before the result is
                            // checked, so it must be an integer string on both paths.
                            case R.id.ll_detail_outstanding:
                                final OutstandingBillsServiceConnDetailDialog outstandingBillsDetailDialog = new OutstandingBillsServiceConnDetailDialog(getDockActivity(),billType,mainItem);
                                outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage(){
                                    @Override
                                    public void messageReceived(String result) {
                                        outstandingBillsDetailDialog.dismiss();
                                        int amount = Integer.parseInt(mainItem.getAmount());
                                        if (result.equalsIgnoreCase("0")) {
                                            bills= new ArrayList<String>();

                                            if (amount > 100000) {
                                                UIHelper.showSnackBar(coordinatorLayout, "Cannot pay amount greater than 100000 Qr", Snackbar.LENGTH_LONG, null, null);
                                            } else {
                                                String billNumber = mainItem.getBillNumber();
                                                String innumber = mainItem.getINNumber();
                                                String custNo = mainItem.getCustomerNumber();
                                                String Qid = mainItem.getQID();
                                                paySCBill(custNo,Qid,innumber,billNumber);

                                            }
                                        } else {
                                            String billNumber = mainItem.getBillNumber();
                                            String innumber = mainItem.getINNumber();
                                            String custNo = mainItem.getCustomerNumber();
                                            String Qid = mainItem.getQID();
                                            sendInvoiceSCBill(custNo,Qid,innumber,billNumber,result);
                                        }
                                    }
                                });
                                outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(),"");


                                break;
                        }

                    }
                });
                rvAdapter.setData(postBillsWebResponse.getData());
                rvAdapter.notifyDataSetChanged();
                // Each load bumps pageNo and asks for that page with the last search's INNo and
                // connectionType. The listener's own page argument is not used, so the count lives
                // only in pageNo.
                bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                    @Override
                    public void onLoadMore(int page) {
                        if (doLoadMore) {
                            pageNo++;
                            // A null customer number becomes "" so that String.valueOf sends an
                            // empty value.
                            if(cusId==null) {
                                cusId = "";
                            }
                            getServiceConnectionPostFees(String.valueOf(qID), String.valueOf(cusId), INNo, connectionType, String.valueOf(month), String.valueOf(year), pageNo,lang);

                        }
                    }


                });

            } else {

                // The cache exists but has no rows, so only the empty view is shown. No adapter or
                // scroll listener is attached.
                empty.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Both rows use this fragment as their click listener, so their taps arrive in onClick and are
     * split by view id.
     */
    @Override
    protected void setListeners() {
        ll_electricity_number.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_electricity_number:
                // The dialog returns one colon-separated string. Only exactly "::", meaning
                // nothing was chosen, skips the search and just clears the field.
                final OutstandingBillsParentSctypeDialog outstandingBillsParentSctypeDialog = new OutstandingBillsParentSctypeDialog(getDockActivity(),billType);
                outstandingBillsParentSctypeDialog.setOnSubmitActionListener(new IMessage(){
                    @Override
                    public void messageReceived(String builtString) {
                        outstandingBillsParentSctypeDialog.dismiss();
                        if (!builtString.equalsIgnoreCase("::")) {

                            // A new search clears the selection and the total, and rebuilds the
                            // adapter from the field's cached response before the request, so the
                            // old page's ticks are dropped.
                            selectedItemsList = new ArrayList<>();
                            rvAdapter = new OutstandingBillsSCRecycleViewAdapterNew(getDockActivity(), postBillsWebResponse,billType);
                            bill_list.setAdapter(rvAdapter);
                            billamount = 0;
                            tv_amount.setText(billamount + "  " + getString(R.string.qr));

                            // format: "connectionType:detail:INNo"
                            String[] parts = builtString.split(":");
                            connectionType = parts[0].trim();
                            String connectionDetail = parts[1];
                            INNo = parts[2].trim();

                            // The label shows what was chosen. Type "A" with IN number "123" gives
                            // "A / 123", only "123" gives "123", and only "A" gives "A".
                            if (!INNo.isEmpty() && !connectionType.isEmpty()) {
                                et_electricity_number.setText(connectionType + " / " + INNo);
                            } else if (!INNo.isEmpty()) {
                                et_electricity_number.setText(INNo);
                            } else if (!connectionType.isEmpty()) {
                                et_electricity_number.setText(connectionType);
                            }
                            if (INNo.isEmpty() && connectionType.isEmpty()) {
                                et_electricity_number.setText("");
                            }
                            if (cusId == null) {
                                cusId = "";
                            }
                            // A new search always asks for page 1. pageNo is reset to 1 here,
                            // so later scrolls go on from the first page of the new results.
                            pageNo = 1;
                            getServiceConnectionPostFees(String.valueOf(qID), String.valueOf(cusId), INNo, connectionType, String.valueOf(month), String.valueOf(year), 1,lang);
                        } else {
                            et_electricity_number.setText("");
                        }
                    }
                });
                outstandingBillsParentSctypeDialog.show(getDockActivity().getFragmentManager(),"");

                break;

            case R.id.ll_pay:
                // The bill number list is rebuilt from the current selection. The single values
                // keep those of the last selected row, since each pass of the loop overwrites
                // them.
                bills = new ArrayList<String>();
                String billNumber = "";
                String custNo = "";
                String qidNo = "";
                String innumber = "";
                for (int i = 0; i < selectedItemsList.size(); i++) {
                    bills.add( selectedItemsList.get(i).getBillNumber());
                    custNo = selectedItemsList.get(i).getCustomerNumber() == null ? "" : selectedItemsList.get(i).getCustomerNumber();
                    qidNo = selectedItemsList.get(i).getQID() == null ? "" : selectedItemsList.get(i).getQID();
                    innumber = selectedItemsList.get(i).getINNumber();
                    billNumber =selectedItemsList.get(i).getBillNumber();
                }

              // The check runs after the loop because the loop does nothing on an empty list. With
              // nothing selected only the toast appears and no request is made; a selection above
              // 100000 only shows the snack bar, as the detail dialog's pay does.
              if (selectedItemsList.isEmpty()) {
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.selectbill));
                } else if (billamount > 100000) {
                    UIHelper.showSnackBar(coordinatorLayout, "Cannot pay amount greater than 100000 Qr", Snackbar.LENGTH_LONG, null, null);
                } else {
                   // paySCBill gets one bill's identifiers, while the bills field now holds every
                   // selected number.
                   paySCBill(custNo,qidNo,innumber,billNumber);
                }

                break;
        }
    }

    /**
     * Lists the current year and the two before it, newest first, then the prompt string. A year Y
     * gives Y, Y-1, Y-2 and the prompt, four items in all.
     */
    private void setYearRange() {
        int count = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = count; i >= count - 2; i--) {
            yearItems.add(Integer.toString(i));
        }
        yearItems.add(getResources().getString(R.string.choosey));
    }

    /**
     * Appends the strings "1" to "12" and then the prompt, 13 items in all.
     */
    private void setMonthRange() {
        for (int i = 1; i <= 12; i++) {
            monthItems.add("" + i);
        }
        monthItems.add(getResources().getString(R.string.choosem));
    }

    @Override
    public void getBillDetails(String qID, String customerNumber) {

    }

    /**
     * Requests one page of post fees. It shows the loader unless the main activity is already
     * loading, then posts the qID, the customer number, the service number, the value given as
     * ContractAccountNumber (callers pass connectionType) and the page as a string. On success it
     * rewires the adapter for that page and updates the paging flags and the empty view.
     */
    private void getServiceConnectionPostFees(String qID,String customerNumber,String serviceNumber, String ContractAccountNumber, String month,String year,final int pageNo,String lang){
        if(!getMainActivity().loading)
            loadingStarted();
        WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "").
                serviceConnectionPostFees(new BeanServiceConnectionPostFees(qID,customerNumber,serviceNumber,ContractAccountNumber,String.valueOf(pageNo)), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        Gson gson = new Gson();
                        // The untyped body is written back to JSON and read into the typed
                        // response, because the call is declared with Callback of Object.
                        PostOutstandingSCBillsWebresponse postBillsWebResponse = gson.fromJson(gson.toJson(o), PostOutstandingSCBillsWebresponse.class);
                        // Every fetched row starts unticked, whatever the server sent.
                        for (int i = 0; i < postBillsWebResponse.getData().size(); i++) {
                            postBillsWebResponse.getData().get(i).setCheck(false);
                            postBillsWebResponse.getData().set(i, postBillsWebResponse.getData().get(i));
                        }
                        // When the page has rows, the current adapter gets a new click listener
                        // bound to this page's list, and then receives that list through setData.
                        if(postBillsWebResponse.getData().size()>0) {
                            doLoadMore = true;
                            searched = true;
                            empty.setVisibility(View.GONE);
                            // This is the same single-select logic as in setData, but positions
                            // and ticks refer to this page's local list. The over-limit message on
                            // the detail path is a long toast instead of a snack bar.
                            rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    final PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo mainItem = postBillsWebResponse.getData().get(position);
                                    switch (view.getId()) {

                                        case R.id.checkBox:

                                            Boolean status = Boolean.valueOf(((CheckBox) view.findViewById(R.id.checkBox)).isChecked());

                                            if (status) {
                                                for (int i = 0; i < postBillsWebResponse.getData().size(); i++) {
                                                    if (i == position) {
                                                        postBillsWebResponse.getData().get(i).setCheck(true);
                                                        postBillsWebResponse.getData().set(i, postBillsWebResponse.getData().get(i));
                                                        selectedItemsList.add(postBillsWebResponse.getData().get(i));

                                                    } else {
                                                        postBillsWebResponse.getData().get(i).setCheck(false);
                                                        postBillsWebResponse.getData().set(i, postBillsWebResponse.getData().get(i));
                                                        selectedItemsList.remove(postBillsWebResponse.getData().get(i));

                                                    }
                                                }

                                                billamount = 0;
                                                for (int i = 0; i < selectedItemsList.size(); i++) {
                                                    billamount = billamount + Integer.valueOf(selectedItemsList.get(i).getAmount());
                                                }

                                            } else {
                                                postBillsWebResponse.getData().get(position).setCheck(false);
                                                postBillsWebResponse.getData().set(position, postBillsWebResponse.getData().get(position));
                                                selectedItemsList.remove(postBillsWebResponse.getData().get(position));
                                                billamount = 0;
                                                for (int i = 0; i < selectedItemsList.size(); i++) {
                                                    billamount = billamount + Integer.valueOf(selectedItemsList.get(i).getAmount());
                                                }
                                            }
                                            // Only redraws; the flags were changed on the list
                                            // objects already held by the adapter through setData.
                                            rvAdapter.notifyDataSetChanged();

                                            if (selectedItemsList.size() <= 0) {
                                                billamount = 0;
                                            }
                                            tv_amount.setText(billamount + "  " + getString(R.string.qr));
                                            break;
                                        case R.id.ll_detail_outstanding:
                                            final OutstandingBillsServiceConnDetailDialog outstandingBillsDetailDialog = new OutstandingBillsServiceConnDetailDialog(getDockActivity(),billType,mainItem);
                                            outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage(){
                                                @Override
                                                public void messageReceived(String result) {
                                                    outstandingBillsDetailDialog.dismiss();
                                                    if (result.equalsIgnoreCase("0")) {
                                                        bills= new ArrayList<String>();

                                                        if (Integer.parseInt(mainItem.getAmount()) > 100000) {
                                                            UIHelper.showLongToastInCenter(getDockActivity(), "Cannot pay amount greater than 100000 Qr");
                                                        } else {
                                                            String billNumber = mainItem.getBillNumber();
                                                            String innumber = mainItem.getINNumber();
                                                            String custNo = mainItem.getCustomerNumber();
                                                            String Qid = mainItem.getQID();
                                                            paySCBill(custNo, Qid, innumber, billNumber);

                                                        }
                                                    } else {
                                                        String billNumber = mainItem.getBillNumber();
                                                        String innumber = mainItem.getINNumber();
                                                        String custNo = mainItem.getCustomerNumber();
                                                        String Qid = mainItem.getQID();
                                                        sendInvoiceSCBill(custNo, Qid, innumber, billNumber, result);
                                                    }
                                                }
                                            });
                                            outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(),"");
                                            break;
                                    }

                                }
                            });
                            rvAdapter.setData(postBillsWebResponse.getData());
                            rvAdapter.notifyDataSetChanged();
                        }
                        else{
                            // An empty page stops paging until a later page request returns rows.
                            doLoadMore = false;

                        }
                        // Only the first page decides the empty view. A search with no matches
                        // shows it, while an empty later page leaves the rows already shown in
                        // place.
                        if (pageNo == 1) {
                            if (postBillsWebResponse.getData().size() > 0) {
                                doLoadMore = true;
                                searched = true;
                                empty.setVisibility(View.GONE);

                            } else {

                                empty.setVisibility(View.VISIBLE);
                            }

                        }



                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();

                    }
                });
    }

    /**
     * Starts a payment with the customer number, QID, IN number, bill number and the app serial. A
     * non-empty data string opens BillsWebViewFragment with that string; anything else shows the
     * server's error in the app language.
     */
    private void paySCBill(String custNo,String qidNo,String innumber,String billNumber){
        loadingStarted();
        BeanBillsNumber src=new BeanBillsNumber(bills);

        WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "").
                serviceConnectionStartPayment(new BeanServiceConnectionStartPayment(custNo,qidNo,innumber,billNumber,prefHelper.getAppSerial()), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        Gson gson = new Gson();
                        BillPaymentWebResponse billPaymentWebResponse = gson.fromJson(gson.toJson(o), BillPaymentWebResponse.class);
                        if(billPaymentWebResponse.getData()!=null &&!billPaymentWebResponse.getData().isEmpty()){
                            getDockActivity().addDockableFragment(BillsWebViewFragment.newInstance(billPaymentWebResponse.getData()));
                        }else{
                            String language = Locale.getDefault().getLanguage();
                            // The message language follows the stored app language: "ar" in any
                            // case gives the Arabic message, and every other value gives the
                            // English one.
                            if( prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")){
                                UIHelper.showShortToastInCenter(getDockActivity(),billPaymentWebResponse.getARErrorMessage());
                            }else {
                                UIHelper.showShortToastInCenter(getDockActivity(),billPaymentWebResponse.getENErrorMessage());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // On failure the loader is hidden and the user sees no message.
                        loadingFinished();
                    }
                });
    }



    /**
     * Asks the server to email the service connection fees certificate for one bill, with type
     * being the detail dialog's result. The response's data field decides between a success toast
     * and the server's error.
     */
    private void sendInvoiceSCBill(String custNo,String qidNo,String innumber,String BillNumber,String type){
        loadingStarted();
        BeanBillsNumber src=new BeanBillsNumber(bills);

        WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "").
                sendServiceConnectionFeesCertificateViaEmail(new BeanServiceConnectionSendInvoice(custNo,qidNo,innumber,BillNumber,type), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        Gson gson = new Gson();
                        BillPaymentWebResponse billPaymentWebResponse = gson.fromJson(gson.toJson(o), BillPaymentWebResponse.class);
                        if(billPaymentWebResponse.getData()!=null &&!billPaymentWebResponse.getData().isEmpty()){
                            // Only a data value of "true", in any case, counts as accepted. Any
                            // other non-empty value shows the error message in the app language.
                            if(billPaymentWebResponse.getData().equalsIgnoreCase("true")){
                                UIHelper.showShortToastInCenter(getDockActivity(),getString(R.string.requestsuccessfull ));
                            }
                            else{
                                if( prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")){
                                    UIHelper.showShortToastInCenter(getDockActivity(),billPaymentWebResponse.getARErrorMessage());
                                }else {
                                    UIHelper.showShortToastInCenter(getDockActivity(),billPaymentWebResponse.getENErrorMessage());
                                }
                            }

                        }else{
                            String language = Locale.getDefault().getLanguage();
                            if( prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")){
                                UIHelper.showShortToastInCenter(getDockActivity(),billPaymentWebResponse.getARErrorMessage());
                            }else {
                                UIHelper.showShortToastInCenter(getDockActivity(),billPaymentWebResponse.getENErrorMessage());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Unlike the payment call, a failed request here shows a generic
                        // unsuccessful-request toast.
                        loadingFinished();
                        UIHelper.showShortToastInCenter(getDockActivity(),getResources().getString(R.string.requestunsuccess));
                    }
                });
    }




       /**
        * Calls the same post fees endpoint as getServiceConnectionPostFees. When the error code is
        * 0, it stores the whole response in prefHelper and calls setData, which rebuilds the
        * screen from that cache.
        */
       private void getServiceConnectionBills(String qID, String customerNumber, String serviceNumber, String ContractAccountNumber, String type, String desciption, final int pageNo, String lang) {
           if (!getMainActivity().loading)
               loadingStarted();
           WebServiceFactory.createCustomerService(
                   WebServiceConsumer.class, "", "").
                   serviceConnectionPostFees(new BeanServiceConnectionPostFees(qID, customerNumber, serviceNumber, ContractAccountNumber,String.valueOf(pageNo)), new Callback<Object>() {

                @Override

                public void success(Object o, Response response) {
                    loadingFinished();

                    Gson gson = new Gson();

                    String strResponse = gson.toJson(o);

                    PostOutstandingSCBillsWebresponse postBillsWebResponse = gson.fromJson(strResponse, PostOutstandingSCBillsWebresponse.class);
                    // The loader is hidden a second time after parsing, in addition to the call at
                    // the start of this callback.
                    loadingFinished();

                    try {

                        // Only error code 0 updates the cache. Any exception thrown in this block
                        // is caught, so the list stays as it was.
                        if (postBillsWebResponse.getErrorCode() == 0) {

                            // The response is parsed again from the same JSON string, and that
                            // second object is what gets cached and later read back by setData.
                            PostOutstandingSCBillsWebresponse src = gson.fromJson(strResponse, PostOutstandingSCBillsWebresponse.class);

                            prefHelper.putServiceConnectionBills(src);

                            setData();

                        }

                    } catch (Exception e) {
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    loadingFinished();
                }
            });

    }

}
