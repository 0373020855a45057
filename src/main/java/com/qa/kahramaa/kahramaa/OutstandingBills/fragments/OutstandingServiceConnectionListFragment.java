/*
 * Shows a list of outstanding service-connection fee bills passed in through the fragment
 * arguments, lets the user tick one bill and pay it, or open a bill's detail dialog that either
 * starts payment or requests its fees certificate by e-mail. newInstance packs the list into a
 * Bundle, onViewCreated unpacks it and resolves the customer identifiers, and setDta binds the
 * adapter, the row click handler and an endless-scroll listener that fetches further pages through
 * getServiceConnectionPostFees. The parent/IN-number dialog in onClick replaces the list, the
 * selection and the total, then fetches page 1 for the chosen filter. The fields items,
 * selectedItemsList, billamount, pageNo and doLoadMore are shared by the click handlers and the
 * network callbacks and must be kept in step. Payment goes through paySCBill, which opens a web
 * view with the returned data; sendInvoiceSCBill reports success or the server's localized error.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.qa.kahramaa.kahramaa.OutstandingBills.adapters.OutstandingBillsSCRecycleViewAdapter;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanServiceConnectionPostFees;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanServiceConnectionSendInvoice;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanServiceConnectionStartPayment;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingSCBillsWebresponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Acts both as the list screen and as the click listener for the views registered in setListeners;
 * the callback interface's getBillDetails is implemented as a no-op.
 */
public class OutstandingServiceConnectionListFragment extends BaseFragment implements IPreviousOutstandingBillCallBack {
    /**
     * Bundle key for the bill type string, which is passed to the adapter and to every detail and
     * filter dialog.
     */
    public static String OUTSTANDINGBILLSTYPE = "outstandingbillstype";
    /**
     * Bundle key for the serialized bill list; onViewCreated casts it back to an ArrayList, so the
     * creator must store an ArrayList of the bill info type.
     */
    public static String OUTSTANDINGBILLSLIST = "outstandingbills";
    @InjectView(R.id.bill_list)
    RecyclerView bill_list;
    @InjectView(R.id.tv_amount)
    AnyTextView tv_amount;
    @InjectView(R.id.ll_pay)
    LinearLayout ll_pay;
    @InjectView(R.id.empty)
    TextView empty;
    /**
     * The single list backing the adapter: paging responses append to it, and the filter dialog
     * replaces it with a new list and a new adapter built on that list.
     */
    ArrayList<PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo> items;
    OutstandingBillsSCRecycleViewAdapter rvAdapter;
    String custType;
    /**
     * Only the keys written in newInstance are guaranteed in the arguments: the list, the bill
     * type and the fees flag; the other keys read in onViewCreated yield null unless a caller adds
     * them.
     */
    public static String ELECNO = "elecNo";
    public static String CUSTID = "custNo";
    public static String QID = "qID";
    public static String CUST_TYPE = "custType";
    public static String BILL_TYPE = "billType";
    public static String FEESGEN = "fees";
    /**
     * Customer identifiers sent with each page request; cusId and qID start from the stored user
     * and are replaced by the first bill's values when the list is not empty.
     */
    String elecNo;
    String cusId;
    String qID;
    /**
     * Language code for page requests: "en" for an English UI, "ar" for every other setting.
     */
    String lang;
    @InjectView(R.id.et_electricity_number)
    AnyTextView et_electricity_number;
    @InjectView(R.id.ll_electricity_number)
    LinearLayout ll_electricity_number;
    private int year;
    private List<String> yearItems;
    private int month;
    private List<String> monthItems;
    private LinearLayoutManager lLayout;
    private ArrayList<String> bills;
    /**
     * Sum of the amounts of the selected bills, recomputed from selectedItemsList after each
     * checkbox change and compared against 100000 before payment.
     */
    int billamount = 0;
    /**
     * Bills ticked by the user. Checking a row removes every other row's bill from this list, so
     * the pay button normally works with one bill; the pay loop keeps the identifiers of the last
     * entry.
     */
    ArrayList<PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo> selectedItemsList;
    /**
     * IN number and connection type from the filter dialog, sent with every page request; both
     * stay empty until the dialog is confirmed with a choice.
     */
    String INNo = "";
    String connectionType = "";
    /**
     * When this equals "true" (ignoring case), setDta opens the detail dialog for the first bill
     * as soon as the list is shown.
     */
    private String feesgen = "";
    boolean searched = false;
    /**
     * Gates the endless-scroll listener; a response handler clears it only while the accumulated
     * list is still empty.
     */
    private boolean doLoadMore = true;
    /**
     * Page counter for the post-fees request: 1 for the initial list and after each filter,
     * increased by one before every scroll-triggered request.
     */
    private int pageNo = 1;
    String parentNo = "";
    String billType = "";

    /**
     * Creates the fragment with its arguments; the list is stored with putSerializable and read
     * back by key in onViewCreated, so the key constants must match on both sides.
     */
    public static OutstandingServiceConnectionListFragment newInstance(ArrayList<PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo> datum, String billsType, String feesGen) {
        OutstandingServiceConnectionListFragment fragment = new OutstandingServiceConnectionListFragment();
        Bundle args = new Bundle();
        args.putSerializable(OUTSTANDINGBILLSLIST, datum);
        args.putString(OUTSTANDINGBILLSTYPE, billsType);
        args.putString(FEESGEN, feesGen);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent view, so the layout's root is returned as is and the fragment
        // framework attaches it.
        return inflater.inflate(R.layout.fragment_outstanding_serviceconn, null);
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Configures the shared title and footer bars for this screen each time its view is
        // created.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.outstandingbills));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // The layout manager is kept in a field because the endless-scroll listener attached in
        // setDta needs the same instance to track the last visible row.
        lLayout = new LinearLayoutManager(getDockActivity());
        bill_list.setHasFixedSize(true);
        bill_list.setLayoutManager(lLayout);

        elecNo = getArguments().getString(ELECNO);
        custType = getArguments().getString(CUST_TYPE);
        billType = getArguments().getString(OUTSTANDINGBILLSTYPE);
        feesgen = getArguments().getString(FEESGEN);

        // The list passed through newInstance; it becomes the adapter's data, so later appends and
        // check changes act on this same object.
        items = (ArrayList<PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo>) getArguments().getSerializable(OUTSTANDINGBILLSLIST);
        // Defaults come from the stored user profile; the first bill's QID and customer number
        // override them, and a null value on that bill becomes "" rather than falling back, e.g. a
        // bill with a null QID yields qID "" even if the profile has one.
        qID = prefHelper.getConUser().getData().getQID();
        cusId = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());

        if (items.size() > 0) {
            if (items.get(0).getQID() == null)
                qID = "";
            else
                qID = items.get(0).getQID();
            if (items.get(0).getCustomerNumber() == null)
                cusId = "";
            else
                cusId = items.get(0).getCustomerNumber();
        }
        // Month entries "1" to "12" followed by a choose label (13 entries) and the last three
        // years followed by a choose label; both lists must be filled before the adapters copy
        // them.
        monthItems = new ArrayList<>();
        yearItems = new ArrayList<>();
        setMonthRange();
        setYearRange();
        ItemTypeSpinnerAdapter mAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
        mAdapter.addItems(monthItems);
        ItemTypeSpinnerAdapter yAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
        yAdapter.addItems(yearItems);
        // Any language other than English maps to "ar", so a third language would still request
        // Arabic data.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            lang = "en";
        } else {
            lang = "ar";
        }
        // Resets paging, selection and the displayed total before binding, so a recreated view
        // starts at page 1 with nothing ticked and shows "0" followed by two spaces and the
        // currency string.
        pageNo = 1;
        selectedItemsList = new ArrayList<>();
        billamount = 0;
        tv_amount.setText(billamount + "  " + getString(R.string.qr));
        setDta();

    }

    /**
     * Binds the current items to a new adapter and wires row clicks and paging; a null list, an
     * empty list or any exception thrown while binding shows the empty view instead.
     */
    private void setDta() {
        try {
            if (items != null) {
                if (items.size() > 0) {
                    rvAdapter = new OutstandingBillsSCRecycleViewAdapter(getDockActivity(), items, billType);
                    bill_list.setAdapter(rvAdapter);
                    doLoadMore = true;
                    searched = true;
                    empty.setVisibility(View.GONE);
                    // Fees flow: shows the first bill's IN number in the search field and opens
                    // its detail dialog right away, without waiting for a tap.
                    if (feesgen.equalsIgnoreCase("true") && items!=null) {
                        PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo bill = items.get(0);
                        et_electricity_number.setText(bill.getINNumber());
                        final OutstandingBillsServiceConnDetailDialog outstandingBillsDetailDialog = new OutstandingBillsServiceConnDetailDialog(getDockActivity(), billType, bill);
                        outstandingBillsDetailDialog.setOnSubmitActionListener(
                                new IMessage() {
                                    @Override
                                    public void messageReceived(String message) {
                                        outstandingBillsDetailDialog.dismiss();
                                        // The dialog reports "0" for the pay action; any other
                                        // message is forwarded with the bill's identifiers to
                                        // sendInvoiceSCBill as the certificate request's message.
                                        if (message.equalsIgnoreCase("0")) {
                                            bills = new ArrayList<String>();
                                            // The amount must be a whole-number string; the limit
                                            // is inclusive, so 100000 proceeds to payment and
                                            // 100001 only shows the toast.
                                            int amount = Integer.parseInt(items.get(0).getAmount());
                                            if (amount > 100000) {
                                                UIHelper.showLongToastInCenter(getDockActivity(), "Cannot pay amount greater than 100000 Qr");
                                            } else {
                                                String inNo = items.get(0).getINNumber();
                                                String billNumber = items.get(0).getBillNumber();
                                                String custNumber = items.get(0).getCustomerNumber();
                                                String qID = items.get(0).getQID();
                                                paySCBill(custNumber, qID, inNo, billNumber);
                                            }
                                        } else {
                                            String inNo = items.get(0).getINNumber();
                                            String billNumber = items.get(0).getBillNumber();
                                            String custNumber = items.get(0).getCustomerNumber();
                                            String qID = items.get(0).getQID();
                                            sendInvoiceSCBill(custNumber, qID, inNo, billNumber, message);
                                        }
                                    }
                                });
                        outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(), "");
                    }

                    // One listener serves both the checkbox and the row's detail area, telling
                    // them apart by the clicked view's id.
                    rvAdapter.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(View v, int position) {
                            PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo bill = items.get(position);

                            switch (v.getId()) {
                                case R.id.checkBox:

                                    // isChecked already reflects the state after the tap, so true
                                    // means the user has just ticked this row.
                                    if (Boolean.valueOf(((CheckBox) v.findViewById(R.id.checkBox)).isChecked())) {
                                        // Enforces a single ticked row: e.g. with three rows and
                                        // row 1 ticked, row 1 is marked and added to the selection
                                        // while rows 0 and 2 are unmarked and removed, leaving the
                                        // total equal to row 1's amount.
                                        for (int i = 0; i < items.size(); i++) {
                                            if (i == position) {
                                                items.get(i).setCheck(true);
                                                items.set(i, items.get(i));
                                                selectedItemsList.add(items.get(i));
                                            } else {
                                                items.get(i).setCheck(false);
                                                items.set(i, items.get(i));
                                                selectedItemsList.remove(items.get(i));
                                            }
                                        }
                                        billamount = 0;
                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                            // Amounts are parsed as whole numbers and summed, e.g.
                                            // selected amounts "250" and "100" give a total of
                                            // 350.
                                            billamount = (billamount + Integer.valueOf(selectedItemsList.get(i).getAmount()));
                                        }

                                    } else {
                                        // Unticking changes only this row; the total is rebuilt
                                        // from whatever remains selected.
                                        items.get(position).setCheck(false);
                                        items.set(position, items.get(position));
                                        selectedItemsList.remove(items.get(position));
                                        billamount = 0;
                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                            billamount = (billamount + Integer.valueOf(selectedItemsList.get(i).getAmount()));
                                        }
                                    }
                                    if (selectedItemsList.size() <= 0) {
                                        billamount = 0;
                                    }

                                    // The label always shows the number, two spaces, then the
                                    // currency string.
                                    tv_amount.setText(billamount + "  " + getString(R.string.qr));

                                    // Redraws the rows so every checkbox matches the check flags
                                    // just set on the items.
                                    rvAdapter.setData(items);
                                    rvAdapter.notifyDataSetChanged();
                                    break;
                                // Tapping the detail area opens the pay/e-mail dialog for that
                                // row's bill.
                                case R.id.ll_detail_outstanding:
                                    showPayAlert(bill);
                                    break;

                            }

                        }

                    });


                    rvAdapter.setData(items);
                    rvAdapter.notifyDataSetChanged();
                    // Requests the next page when the user scrolls near the end, reusing the
                    // current filter values; pageNo is increased first so the request asks for the
                    // following page.
                    bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                        @Override
                        public void onLoadMore(int page) {
                            if (doLoadMore) {
                                pageNo++;
                                // A null cusId is replaced by "" because String.valueOf on a null
                                // String reference produces the text "null".
                                if (cusId == null)
                                    cusId = "";
                                getServiceConnectionPostFees(String.valueOf(qID), String.valueOf(cusId), INNo, connectionType,
                                        String.valueOf(month), String.valueOf(year), pageNo, lang);
                            }

                        }
                    });
                } else {
                    // Empty list: no adapter or scroll listener is attached, only the empty view
                    // is shown.
                    empty.setVisibility(View.VISIBLE);
                }
            } else {
                empty.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

                // Any exception while binding leaves the empty view visible over whatever was
                // bound before the failure.
                empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same pay-or-e-mail dialog as the fees flow, but for the tapped bill; the amount is parsed
     * before the branch, so it must be numeric even when the e-mail action is chosen.
     */
    private void showPayAlert(final PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo bill) {
        final OutstandingBillsServiceConnDetailDialog outstandingBillsDetailDialog = new OutstandingBillsServiceConnDetailDialog(getDockActivity(), billType, bill);
        outstandingBillsDetailDialog.setOnSubmitActionListener(
                new IMessage() {
                    @Override
                    public void messageReceived(String message) {
                        outstandingBillsDetailDialog.dismiss();
                        int amount = Integer.parseInt(bill.getAmount());
                        if (message.equalsIgnoreCase("0")) {
                            bills = new ArrayList<String>();
                            // Single-bill limit, inclusive: 100000 is paid, anything above only
                            // shows the toast.
                            if (amount > 100000) {
                                UIHelper.showLongToastInCenter(getDockActivity(), "Cannot pay amount greater than 100000 Qr");
                            } else {

                                String inNo = bill.getINNumber();
                                String billNumber = bill.getBillNumber();
                                String custNumber = bill.getCustomerNumber();
                                String qID = bill.getQID();
                                paySCBill(custNumber, qID, inNo, billNumber);
                            }
                        } else {

                            String inNo = bill.getINNumber();
                            String billNumber = bill.getBillNumber();
                            String custNumber = bill.getCustomerNumber();
                            String qID = bill.getQID();
                            sendInvoiceSCBill(custNumber, qID, inNo, billNumber, message);
                        }
                    }
                });
        outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Fills the year choices with the current year and the two before it, newest first, then the
     * choose label; for a current year Y the list is Y, Y-1, Y-2, label.
     */
    private void setYearRange() {
        int min = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = min; year >= min - 2; --year) {
            yearItems.add(Integer.toString(year));
        }
        yearItems.add(getResources().getString(R.string.choosey));
    }

    /**
     * Month choices are the numbers 1 to 12 as strings, followed by the choose label as a
     * thirteenth entry.
     */
    private void setMonthRange() {
        for (int i = 1; i <= 12; i++) {
            monthItems.add("" + i);
        }
        monthItems.add(getResources().getString(R.string.choosem));
    }

    /**
     * Fetches one page of post-fees bills for the given filter and appends it to items, then
     * re-wires row clicks and updates paging and the empty view; the request body carries qId,
     * customer number, IN number, connection type and the page number as a string.
     */
    private void getServiceConnectionPostFees(String qId, String customerNumber, String inNo, String connectionType, String month, String year, int pageNo, String lang) {
        // Starts the loading indicator only if the activity is not already showing it, so
        // back-to-back requests do not stack indicators.
        if (!getMainActivity().loading) {
            loadingStarted();
        }
        WebServiceConsumer customerService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        customerService.serviceConnectionPostFees(new BeanServiceConnectionPostFees(qId, customerNumber, inNo, connectionType, String.valueOf(pageNo)), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // Retrofit delivers an untyped object here; serializing it back to JSON and
                // parsing it with Gson turns it into the typed response class.
                PostOutstandingSCBillsWebresponse data = gson.fromJson(gson.toJson(o), PostOutstandingSCBillsWebresponse.class);

                try {
                    // A response with a null data list throws here and is handled by the catch
                    // below.
                    for (int i = 0; i < data.getData().size(); i++) {
                        PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo bill = data.getData().get(i);
                        // New rows arrive unticked, so they add nothing to the current total.
                        bill.setCheck(false);
                        items.add(data.getData().get(i));
                    }

                    // The check uses the accumulated list, not just this page, so once any rows
                    // exist a later empty page leaves doLoadMore true.
                    if (items.size() > 0) {
                        doLoadMore = true;
                        searched = true;
                        empty.setVisibility(View.GONE);

                        // Reinstalls the row click handler after each page; it matches the one in
                        // setDta, opening the detail dialog inline and refreshing the adapter
                        // before updating the total label.
                        rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                PostOutstandingSCBillsWebresponse.OutstandingServiceConectionBillInfo bill = items.get(position);

                                switch (v.getId()) {
                                    case R.id.ll_detail_outstanding:
                                        final OutstandingBillsServiceConnDetailDialog outstandingBillsDetailDialog = new OutstandingBillsServiceConnDetailDialog(getDockActivity(), billType, bill);
                                        outstandingBillsDetailDialog.setOnSubmitActionListener(
                                                new IMessage() {
                                                    @Override
                                                    public void messageReceived(String message) {
                                                        outstandingBillsDetailDialog.dismiss();
                                                        // "0" from the dialog means pay, subject to the
                                                        // inclusive 100000 limit; any other message goes to
                                                        // the certificate e-mail request.
                                                        if (message.equalsIgnoreCase("0")) {
                                                            bills = new ArrayList<String>();
                                                            int amount = Integer.parseInt(bill.getAmount());
                                                            if (amount > 100000) {
                                                                UIHelper.showLongToastInCenter(getDockActivity(), "Cannot pay amount greater than 100000 Qr");
                                                            } else {
                                                                String inNo = bill.getINNumber();
                                                                String billNumber = bill.getBillNumber();
                                                                String custNumber = bill.getCustomerNumber();
                                                                String qID = bill.getQID();
                                                                paySCBill(custNumber, qID, inNo, billNumber);
                                                            }
                                                        } else {
                                                            String inNo = bill.getINNumber();
                                                            String billNumber = bill.getBillNumber();
                                                            String custNumber = bill.getCustomerNumber();
                                                            String qID = bill.getQID();
                                                            sendInvoiceSCBill(custNumber, qID, inNo, billNumber, message);
                                                        }
                                                    }
                                                });
                                        outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(), "");

                                        break;
                                    case R.id.checkBox:
                                        // Ticking a row unticks all others and keeps only this
                                        // row's bill in the selection; unticking removes just this
                                        // row's bill.
                                        if (Boolean.valueOf(((CheckBox) v.findViewById(R.id.checkBox)).isChecked())) {
                                            for (int i = 0; i < items.size(); i++) {
                                                if (i == position) {
                                                    items.get(i).setCheck(true);
                                                    items.set(i, items.get(i));
                                                    selectedItemsList.add(items.get(i));
                                                } else {
                                                    items.get(i).setCheck(false);
                                                    items.set(i, items.get(i));
                                                    selectedItemsList.remove(items.get(i));
                                                }
                                            }
                                            billamount = 0;
                                            for (int i = 0; i < selectedItemsList.size(); i++) {
                                                billamount = (billamount + Integer.valueOf(selectedItemsList.get(i).getAmount()));
                                            }
                                        } else {
                                            items.get(position).setCheck(false);
                                            items.set(position, items.get(position));
                                            selectedItemsList.remove(items.get(position));
                                            billamount = 0;
                                            for (int i = 0; i < selectedItemsList.size(); i++) {
                                                billamount = (billamount + Integer.valueOf(selectedItemsList.get(i).getAmount()));
                                            }
                                        }

                                        rvAdapter.notifyDataSetChanged();
                                        if (selectedItemsList.size() <= 0) {
                                            billamount = 0;
                                        }
                                        tv_amount.setText(billamount + "  " + getString(R.string.qr));
                                        break;
                                }

                            }

                        });

                        // The adapter is given the same items object it already holds, then
                        // redrawn so appended rows appear.
                        rvAdapter.setData(items);
                        rvAdapter.notifyDataSetChanged();

                    } else {
                        doLoadMore = false;
                    }
                    // For the first page the empty view depends only on this response: visible
                    // when it returned no rows, hidden otherwise.
                    if (pageNo == 1) {
                        if (data.getData().size() > 0) {
                            doLoadMore = true;
                            searched = true;
                            empty.setVisibility(View.GONE);

                        } else {
                            empty.setVisibility(View.VISIBLE);

                        }

                    }
                } catch (Exception e) {
                    // Errors while adding rows are logged; rows already added stay in the
                    // list, and a page 1 request shows the empty view.
                    e.printStackTrace();
                    if (pageNo == 1) {
                        empty.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only stops the loading indicator; no message is shown, the list
                // is left as it was, and pageNo keeps its increased value.
                loadingFinished();
            }
        });
    }

    /**
     * Starts payment for one bill with the app serial; non-empty returned data is handed to a new
     * web view fragment, while null or empty data shows the server's error message in the UI
     * language.
     */
    private void paySCBill(String custNo, String qID, String inNo, String billNumber) {
        loadingStarted();
        new BeanBillsNumber(bills);
        WebServiceConsumer customerService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        // The request identifies the bill by customer number, QID, IN number and bill number, plus
        // the serial from preferences.
        customerService.serviceConnectionStartPayment(new BeanServiceConnectionStartPayment(custNo, qID, inNo, billNumber, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                BillPaymentWebResponse data = gson.fromJson(gson.toJson(o), BillPaymentWebResponse.class);
                try {
                    // Both a null and an empty string are treated as failure and lead to the error
                    // dialog.
                    if (null != data.getData() && !(data.getData().isEmpty())) {
                        getDockActivity().addDockableFragment(BillsWebViewFragment.newInstance(data.getData()));

                    } else {


                        AlertDialog.Builder dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String ok = getString(R.string.dialog_ok);
                        dialog.setTitle(getString(R.string.outstandingbills));
                        // English error text when the UI language is "en", Arabic text for every
                        // other language, mirroring the lang choice.
                        dialog.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? (data.getENErrorMessage()) : (data.getARErrorMessage()));
                        dialog.setPositiveButton(ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = dialog.create();
                        // Touching outside does not close the dialog; only its button does.
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();


                    }

                } catch (Exception e) {
                    // Any exception while reading the response, e.g. a null parsed response, shows
                    // the generic failure toast.
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                // Network or server failure stops the loading indicator and shows the generic
                // failure toast.
                UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));
            }
        });
    }

    /**
     * Requests the fees certificate for one bill, sending the dialog's message with the bill
     * identifiers; the response's data field decides which dialog is shown.
     */
    private void sendInvoiceSCBill(String custNo, String qID, String inNo, String billNumber, final String message) {
        loadingStarted();
        new BeanBillsNumber(bills);
        WebServiceConsumer customerService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        customerService.sendServiceConnectionFeesCertificateViaEmail(new BeanServiceConnectionSendInvoice(custNo, qID, inNo, billNumber, message), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                BillPaymentWebResponse data = gson.fromJson(gson.toJson(o), BillPaymentWebResponse.class);
                try {
                    if (null != data.getData() && !(data.getData().isEmpty())) {
                        // Only a data value of "true", ignoring case, counts as success; any other
                        // non-empty value shows the server's localized error message.
                        if (data.getData().equalsIgnoreCase("true")) {

                            AlertDialog.Builder dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ok = getString(R.string.dialog_ok);
                            dialog.setTitle(getString(R.string.outstandingbills));
                            dialog.setMessage(getString(R.string.requestsuccessfull));
                            dialog.setPositiveButton(ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert = dialog.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else {

                            AlertDialog.Builder dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ok = getString(R.string.dialog_ok);
                            dialog.setTitle(getString(R.string.outstandingbills));
                            dialog.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? (data.getENErrorMessage()) : (data.getARErrorMessage()));
                            dialog.setPositiveButton(ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert = dialog.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }

                    } else {


                        // Null or empty data is treated as failure and shows the localized error
                        // message.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String ok = getString(R.string.dialog_ok);
                        dialog.setTitle(getString(R.string.outstandingbills));
                        dialog.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? (data.getENErrorMessage()) : (data.getARErrorMessage()));
                        dialog.setPositiveButton(ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = dialog.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();


                    }

                } catch (Exception e) {
                    // Exceptions while handling the response fall back to the generic failure
                    // toast.
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));
            }
        });
    }

    /**
     * Registers this fragment for the search field and the pay area; onClick tells the two apart
     * by view id.
     */
    @Override
    protected void setListeners() {
        ll_electricity_number.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
    }

    /**
     * Part of the callback interface; this screen does nothing when asked for bill details.
     */
    @Override
    public void getBillDetails(String billType, final String billNumber) {
    }

    /**
     * Handles the search field, which opens the filter dialog, and the pay area, which pays the
     * selected bill after checks and confirmation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_electricity_number:

                // The filter dialog returns a message of three colon-separated parts; the first is
                // the connection type and the third the IN number.
                final OutstandingBillsParentSctypeDialog outstandingBillsParentSctypeDialog = new OutstandingBillsParentSctypeDialog(getDockActivity(), billType);
                outstandingBillsParentSctypeDialog.setOnSubmitActionListener(
                        new IMessage() {
                            @Override
                            public void messageReceived(String message) {
                                items = new ArrayList<>();
                                outstandingBillsParentSctypeDialog.dismiss();
                                // "::" means no connection type and no IN number were chosen
                                if (!message.equalsIgnoreCase("::")) {
                                    // A new filter starts over: new list, empty selection, fresh
                                    // adapter bound to the new list and a zero total, so later
                                    // page appends reach the adapter through the shared list.
                                    items = new ArrayList<>();
                                    selectedItemsList = new ArrayList<>();
                                    rvAdapter = new OutstandingBillsSCRecycleViewAdapter(getDockActivity(), items, billType);
                                    bill_list.setAdapter(rvAdapter);
                                    billamount = 0;
                                    tv_amount.setText(billamount + "  " + getString(R.string.qr));
                                    // For example "A:x:123" gives connection type "A" and IN
                                    // number "123", shown as "A / 123"; "A:x: " gives "A" alone
                                    // because the parts are trimmed.
                                    String[] parentNo = message.split(":");
                                    connectionType = parentNo[0].trim();
                                    String connType = parentNo[1];
                                    INNo = parentNo[2].trim();
                                    // The field shows both values joined by " / " when both are
                                    // set, otherwise whichever one is set, and is cleared when
                                    // neither is.
                                    if (!INNo.isEmpty() && !connectionType.isEmpty())
                                        et_electricity_number.setText(connectionType + " / " + INNo);
                                    else if (!INNo.isEmpty())
                                        et_electricity_number.setText(INNo);
                                    else if (!connectionType.isEmpty())
                                        et_electricity_number.setText(connectionType);

                                    if (INNo.isEmpty() && connectionType.isEmpty())
                                        et_electricity_number.setText("");
                                    // Paging restarts at 1 so the next scroll-triggered request
                                    // asks for page 2 of the new filter.
                                    pageNo = 1;
                                    if (cusId == null)
                                        cusId = "";
                                    getServiceConnectionPostFees(String.valueOf(qID), String.valueOf(cusId), INNo, connectionType,
                                            String.valueOf(month), String.valueOf(year), 1, lang);
                                } else {
                                    et_electricity_number.setText("");
                                }
                            }
                        });
                outstandingBillsParentSctypeDialog.show(getDockActivity().getFragmentManager(), "");

                break;
            case R.id.ll_pay:
                // Payment is allowed only when the stored employee flag enables it; otherwise a
                // service-unavailable dialog is shown.
                if(prefHelper.getCustomerEmployeeFlag().getData().getEnablePayC()) {
                    bills = new ArrayList<String>();
                    String custNo = "";
                    String qID = "";
                    String billNumber = "";
                    String inNo = "";
                    // Collects every selected bill number into bills and keeps the identifiers of
                    // the last selected bill; null customer number or QID becomes "", while the IN
                    // number is used as returned.
                    for (int j = 0; j < selectedItemsList.size(); j++) {
                        bills.add(selectedItemsList.get(j).getBillNumber());
                        custNo = (selectedItemsList.get(j).getCustomerNumber() == null) ? "" : (selectedItemsList.get(j).getCustomerNumber());
                        qID = (selectedItemsList.get(j).getQID() == null) ? "" : (selectedItemsList.get(j).getQID());
                        inNo = selectedItemsList.get(j).getINNumber();
                        billNumber = selectedItemsList.get(j).getBillNumber();
                    }
                    // Pressing pay with nothing selected only asks to pick a bill; a selection
                    // above 100000 is refused as the detail dialog refuses it; otherwise the user
                    // must confirm before payment starts.
                    if (selectedItemsList.isEmpty()) {

                        AlertDialog.Builder dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String ok = getString(R.string.dialog_ok);
                        dialog.setTitle(getString(R.string.serviceconnection));
                        dialog.setMessage(getResources().getString(R.string.selectbill));
                        dialog.setPositiveButton(ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });


                        AlertDialog alert = dialog.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    } else if (billamount > 100000) {
                        UIHelper.showLongToastInCenter(getDockActivity(), "Cannot pay amount greater than 100000 Qr");
                    } else {

                        AlertDialog.Builder dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String ok = getString(R.string.payment_proceed);
                        String cancel = getString(R.string.cancel);
                        dialog.setTitle(getString(R.string.serviceconnection));
                        dialog.setMessage(getResources().getString(R.string.are_you_sure_want_to_proceed_q));


                        // Copies into effectively final locals so the anonymous click listener can
                        // capture them.
                        String finalCustNo = custNo;
                        String finalQID = qID;
                        String finalInNo = inNo;
                        String finalBillNumber = billNumber;
                        dialog.setPositiveButton(ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Payment starts only after the user confirms; cancelling
                                        // or dismissing sends nothing.
                                        paySCBill(finalCustNo, finalQID, finalInNo, finalBillNumber);

                                    }
                                });
                        dialog.setNegativeButton(cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = dialog.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                }
                else {
                    showDisabledDialog();
                }
                break;
        }
    }

    /**
     * Informs the user that payment is not available; its only button closes the dialog.
     */
    private void showDisabledDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        dialog.setTitle(getResources().getString(R.string.app_name));
        dialog.setMessage(getResources().getString(R.string.service_not_available));
        dialog.setPositiveButton(getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = dialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }


}
