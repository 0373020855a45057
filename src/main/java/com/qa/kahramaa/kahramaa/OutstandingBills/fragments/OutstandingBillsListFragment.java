/*
 * Shows a scrollable list of outstanding bills of one type, either "Deposit" or "Final", lets the
 * user tick bills while a running total is shown, and starts payment for the ticked bills or for
 * one bill picked from a detail dialog. The first page comes in through the fragment arguments.
 * Later pages, and fresh searches by an electricity number chosen in a dialog, are fetched from
 * the web service and appended to the shared items list that the adapter displays. Selection lives
 * both in each bill's check flag and in selectedItemsList, and billamount is re-summed from that
 * list after each change. Payment posts the collected bill numbers and then either opens a web
 * view fragment with the returned data or shows the server's error message.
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
import com.qa.kahramaa.kahramaa.Base.ui.dialog.OutstandingBillsDetailDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.OutstandingBillsParentSctypeDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanBillsNumber;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BillPaymentWebResponse;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillsWebViewFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.IPreviousOutstandingBillCallBack;
import com.qa.kahramaa.kahramaa.OutstandingBills.adapters.OutstandingBillsRecycleViewAdapter;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanDepositPostBills;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanDepositStartPayment;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanFinalBillGetBills;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingBillsWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Click handlers and web callbacks all read and rewrite the same fields: items, selectedItemsList,
 * billamount, pageNo and doLoadMore. Whichever runs last decides their values. billType decides at
 * each step whether deposit or final endpoints are used, and any other value makes the fetch,
 * detail-dialog and payment calls do nothing.
 */
public class OutstandingBillsListFragment extends BaseFragment implements IPreviousOutstandingBillCallBack {
    @InjectView(R.id.bill_list)
    RecyclerView bill_list;
    @InjectView(R.id.et_electricity_number)
    AnyTextView et_electricity_number;
    @InjectView(R.id.ll_electricity_number)
    LinearLayout ll_electricity_number;
/**
 * Replaced by a new adapter, bound to a fresh empty items list, each time a new electricity number
 * is searched. Its click listener is set again after every fetched page that leaves items
 * non-empty.
 */
OutstandingBillsRecycleViewAdapter rvAdapter;
    @InjectView(R.id.checkBoxSelectAll)
    CheckBox checkBoxSelectAll;
    @InjectView(R.id.tv_amount)
    AnyTextView tv_amount;
    @InjectView(R.id.ll_pay)
    LinearLayout ll_pay;
    @InjectView(R.id.empty)
    TextView empty;
    /**
     * items is the same list instance handed to the adapter, so appending to it and calling
     * notifyDataSetChanged shows new rows. selectedItemsList holds references to the ticked
     * entries of items, not copies.
     */
    ArrayList<PostOutstandingBillsWebResponse.OutstandingBillInfo> items, selectedItemsList;
    /**
     * The total of the selected bills, decimals kept, recomputed from selectedItemsList on every
     * change.
     */
    double billamount = 0;
    String INNo = "";
    boolean searched = false;
    /**
     * Gate for the endless-scroll listeners. It is set false when a fetched page leaves items
     * empty, and set true again whenever items is non-empty after a fetch.
     */
    private boolean doLoadMore = true;
    private LinearLayoutManager lLayout;
    private int month, year;
    /**
     * One-based number of the last page requested. It is reset to 1 for every new search and
     * incremented by a scroll listener just before that listener asks for the next page.
     */
    private int pageNo = 1;
    private List<String> monthItems, yearItems;
    /**
     * Bill numbers sent with a payment request. This is either the parent numbers of all ticked
     * bills, built in payBills, or the single string returned by a detail dialog, which replaces
     * the whole list.
     */
    private ArrayList<String> bills;
    String elecNo, qID, cusId;
    String lang;
    /**
     * Argument keys. newInstance stores only the list and the type. The electricity number and
     * customer type keys are read in onViewCreated and yield null when no caller put them.
     */
    public static String ELECNO = "elecNo";
    public static String BILL_TYPE = "billType";
    public static String CUSTID = "custNo";
    public static String QID = "qID";
    public static String OUTSTANDINGBILLSLIST = "outstandingbills";
    public static String OUTSTANDINGBILLSTYPE = "outstandingbillstype";
    public static String CUST_TYPE = "custType";
    String parentNo = "";
    String custType;

    String billType = "";

    public OutstandingBillsListFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment with the first page of bills and the bill type. The list is stored as a
     * Serializable, and onViewCreated casts it back to an ArrayList of OutstandingBillInfo.
     */
    public static OutstandingBillsListFragment newInstance(ArrayList<PostOutstandingBillsWebResponse.OutstandingBillInfo> outstandingBillInfos, String outstandingBillsType) {
        OutstandingBillsListFragment fragment = new OutstandingBillsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(OUTSTANDINGBILLSLIST, outstandingBillInfos);
        bundle.putString(OUTSTANDINGBILLSTYPE, outstandingBillsType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_outstandingbillslist, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the title bar for a sub-screen: the back button is shown, the header image and
        // settings button are hidden, and the footer is hidden.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.outstandingbills));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        lLayout = new LinearLayoutManager(getDockActivity());
        bill_list.setHasFixedSize(true);
        bill_list.setLayoutManager(lLayout);
        // Arguments are read here, so getArguments must be non-null. The fragment therefore has to
        // be created through newInstance or be given a bundle the same way.
        elecNo = getArguments().getString(ELECNO);
        custType = getArguments().getString(CUST_TYPE);
        billType = getArguments().getString(OUTSTANDINGBILLSTYPE);
        items = (ArrayList<PostOutstandingBillsWebResponse.OutstandingBillInfo>) getArguments().getSerializable(OUTSTANDINGBILLSLIST);
        // The request identity for every later fetch and payment comes from the first bill only.
        // With an empty list, qID and cusId stay null.
        if(items.size()>0)
        {
        qID=items.get(0).getQID();
            cusId=items.get(0).getCustomerNumber();
        }
        // Each month and year list ends with a prompt label after its numeric entries;
        // setMonthRange and setYearRange define the exact contents.
        monthItems = new ArrayList<>();
        yearItems = new ArrayList<>();
        setMonthRange();
        setYearRange();
        new ItemTypeSpinnerAdapter(getDockActivity()).addItems(monthItems);
        new ItemTypeSpinnerAdapter(getDockActivity()).addItems(yearItems);

        // Any language other than English, compared case-insensitively, is sent to the service as
        // Arabic.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            lang = "en";
        }
        else {
            lang = "ar";
        }
        pageNo = 1;

        // Starts with nothing selected and shows the zero total, that is "0", two spaces and the
        // currency text, before the list is bound.
        selectedItemsList = new ArrayList<>();
        billamount = 0;
        double tot = OutstandingBillsListFragment.round(billamount, 2);
        // The US number format keeps grouping and up to three fraction digits and drops trailing
        // zeros. For example, 1234.5 shows as 1,234.5 and 0 shows as 0.
        String d = NumberFormat.getNumberInstance(java.util.Locale.US).format(tot);
        tv_amount.setText(d + "  " + getString(R.string.qr));
        setDta();
    }

    /**
     * Binds the bills from the arguments to the list. With a null or empty list, only the empty
     * view is shown and no scroll listener is added, so no further pages can be requested until an
     * electricity number is searched.
     */
    private void setDta() {
        try {
            if (items != null) {
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        // Check flags are cleared first so that the rows agree with
                        // selectedItemsList, which starts empty.
                        items.get(i).setCheck(false);
                    }
                    rvAdapter = new OutstandingBillsRecycleViewAdapter(getDockActivity(), items, billType);
                    bill_list.setAdapter(rvAdapter);
                    doLoadMore = true;
                    searched = true;
                    empty.setVisibility(View.GONE);
                    rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View itemView, int position) {
                            // position indexes items, which is the same list the adapter shows, so
                            // it must be a valid index into the current list.
                            final PostOutstandingBillsWebResponse.OutstandingBillInfo item = items.get(position);
                            switch (itemView.getId()) {
                                case R.id.ll_detail_outstanding:
                                    showPayAlert(item);
                                    break;
                                case R.id.checkBox:
                                    CheckBox cb = (CheckBox) itemView.findViewById(R.id.checkBox);
                                    Boolean ischeck = cb.isChecked();
                                    // Ticking adds the bill to the selection, and the total is
                                    // re-summed from scratch instead of adjusted, so it equals the
                                    // sum of selectedItemsList. For example, selected amounts of
                                    // 10.5 and 20 give a billamount of 30.5.
                                    if (ischeck) {
                                        items.get(position).setCheck(true);
                                        items.set(position, items.get(position));
                                        selectedItemsList.add(items.get(position));
                                        billamount = 0;
                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                            billamount = billamount + selectedItemsList.get(i).getTotalAmount();
                                        }
                                    } else {
                                        // Unticking any row also unticks the select-all box, since
                                        // not every bill is selected any more.
                                        checkBoxSelectAll.setChecked(false);
                                        items.get(position).setCheck(false);
                                        items.set(position, items.get(position));
                                        // ArrayList.remove(Object) drops the first entry that is
                                        // equal to this bill by its equals method. The bill was
                                        // added from the same list, so the same reference is
                                        // found.
                                        selectedItemsList.remove(items.get(position));
                                        billamount = 0;
                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                            billamount = billamount + selectedItemsList.get(i).getTotalAmount();
                                        }
                                    }
                                    if (selectedItemsList.size() <= 0) {
                                        billamount = 0;
                                    }
                                    // Rounding to two places before formatting hides binary noise
                                    // in the sum. For example, 0.1 + 0.2 gives
                                    // 0.30000000000000004, which rounds to 0.3.
                                    double tot = OutstandingBillsListFragment.round(billamount, 2);
                                    String d = NumberFormat.getNumberInstance(java.util.Locale.US).format(tot);
                                    tv_amount.setText(d + "  " + getString(R.string.qr));

                                    break;
                            }
                        }

                    });
                    // Setting the adapter to null and back after notifyDataSetChanged makes the
                    // RecyclerView drop its current views and bind every row again from the
                    // updated list.
                    rvAdapter.setData(items);
                    rvAdapter.notifyDataSetChanged();
                    bill_list.setAdapter(null);
                    bill_list.setAdapter(rvAdapter);


                    // This first listener loads later pages with an empty electricity number,
                    // using the request identity from the first bill. It stays attached until a
                    // search or a non-empty deposit page replaces the listeners.
                    bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                        @Override
                        public void onLoadMore(int currentPage) {
                            // Both branches check the loading flag before bumping pageNo, so a
                            // scroll during a running request does not advance the page number.
                            if (doLoadMore) {
                                if (billType.equalsIgnoreCase("Deposit")) {
                                    if (!getMainActivity().loading) {
                                        pageNo = pageNo + 1;
                                        getDepositBills(qID, "", cusId, String.valueOf(month), String.valueOf(year), pageNo, lang);

                                    }
                                }
                                else if (billType.equalsIgnoreCase("Final")) {
                                    if (!getMainActivity().loading) {
                                        pageNo = pageNo + 1;
                                        getFinalBills(qID, "", cusId, String.valueOf(month), String.valueOf(year), pageNo, lang);

                                    }
                                }

                            }
                        }
                    });

                } else {
                    empty.setVisibility(View.VISIBLE);
                }
            } else {
                empty.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the detail dialog for one bill. Submitting it pays only the string the dialog returns,
     * which replaces bills, so any ticked selection is not part of that payment.
     */
    private void showPayAlert(final PostOutstandingBillsWebResponse.OutstandingBillInfo item) {
        if (billType.equalsIgnoreCase("Deposit")) {
            final OutstandingBillsDetailDialog outstandingBillsDetailDialog = new OutstandingBillsDetailDialog(getDockActivity(),billType,item);

            outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage() {
                public void messageReceived(String message) {
                    outstandingBillsDetailDialog.dismiss();
                    bills = new ArrayList<>();
                    bills.add(message);
                  payDepositBill();

                }
            });
            outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(), "");
        }
        else if (billType.equalsIgnoreCase("Final")) {
            final OutstandingBillsDetailDialog outstandingBillsDetailDialog = new OutstandingBillsDetailDialog(getDockActivity(),billType,item);

            outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage() {
                public void messageReceived(String message) {
                    outstandingBillsDetailDialog.dismiss();
                    bills = new ArrayList<>();
                    bills.add(message);
                    payFinalBill();

                }
            });
            outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(), "");
        }
    }

    /**
     * Rounds to the given number of decimal places by scaling with a power of ten, and Math.round
     * rounds halves up towards positive infinity. For example, round(10.456, 2) scales to about
     * 1045.6, Math.round gives 1046, and dividing by 100 returns 10.46. A negative place count
     * throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        // Math.round clamps to Long.MAX_VALUE or Long.MIN_VALUE, so a value whose scaled form
        // leaves the long range comes back capped rather than exact.
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Fills yearItems newest first with the current year and the two years before it, then adds
     * the year prompt label, for four entries in all. A current year Y gives Y, Y-1, Y-2 and the
     * label.
     */
    private void setYearRange() {
        int currentyear = Calendar.getInstance().get(Calendar.YEAR);
        int prev_years = 2;
        for (int i = currentyear; i >= (currentyear - prev_years); i--) {
            yearItems.add(Integer.toString(i));
        }
        yearItems.add(getResources().getString(R.string.choosey));
    }

    /**
     * Fills monthItems with the strings "1" to "12" followed by the month prompt label, for
     * thirteen entries.
     */
    private void setMonthRange() {
        for (int i = 1; i <= 12; i++) {
            monthItems.add(i + "");
        }

        monthItems.add(getResources().getString(R.string.choosem));
    }

    /**
     * Opens the dialog that picks an electricity number for the current bill type. Once a choice
     * is submitted, it starts a new search: the list, selection and total are reset, page one is
     * fetched, and the scroll listeners are replaced with one bound to the chosen number.
     */
    private void getElectricityNumber() {


        if (billType.equalsIgnoreCase("Deposit")) {
        final OutstandingBillsParentSctypeDialog outstandingBillsParentSctypeDialog = new OutstandingBillsParentSctypeDialog(getDockActivity(),billType);
        outstandingBillsParentSctypeDialog.setOnSubmitActionListener(new IMessage() {
            public void messageReceived(String resp) {
                // items is replaced with a new empty list as soon as the dialog answers, even when
                // the reply then leads to no search.
                items=new ArrayList<>();
                outstandingBillsParentSctypeDialog.dismiss();
                pageNo = 1;

                // A reply of exactly "::" starts no search.
                if (!resp.equalsIgnoreCase("::")) {
                    items=new ArrayList<>();
                    selectedItemsList=new ArrayList<>();
                    // A new adapter is bound to the new empty items list, so getDepositBills,
                    // which appends to items, fills the list the adapter shows.
                    rvAdapter=new OutstandingBillsRecycleViewAdapter(getDockActivity(),items,billType);
                    bill_list.setAdapter(rvAdapter);
                    billamount = 0;
                    double tot = OutstandingBillsListFragment.round(billamount, 2);
                    String d = NumberFormat.getNumberInstance(java.util.Locale.US).format(tot);
                    tv_amount.setText(d + "  " + getString(R.string.qr));
                    // The reply is read as three colon-separated fields. For a reply "a: 12 :b",
                    // the trimmed "12" is searched and "b" goes into INNo. It needs at least two
                    // colons with text after the second one, since split drops trailing empty
                    // parts and index 2 must exist.
                    String[] parent_elect = resp.split(":");

                    String parent = parent_elect[0];
                    String elect = parent_elect[1].trim();
                    INNo = parent_elect[2];
                    et_electricity_number.setText(elect);
                    // The first page is fetched only when no load is running, but the listener
                    // below is attached either way.
                    if (!getMainActivity().loading) {
                        getDepositBills(qID, elect, cusId, String.valueOf(month), String.valueOf(year), pageNo, lang);
                    }
                    // Clearing first removes the listener that searched with the previous number,
                    // so only one listener loads pages.
                    bill_list.clearOnScrollListeners();
                    bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                        @Override
                        public void onLoadMore(int currentPage) {
                            if (doLoadMore) {
                                if (!getMainActivity().loading) {
                                    pageNo = pageNo + 1;
                                    getDepositBills(qID, elect, cusId, String.valueOf(month), String.valueOf(year), pageNo, lang);

                                }
                            }
                        }
                    });
                }
            }
        });
        outstandingBillsParentSctypeDialog.show(getDockActivity().getFragmentManager(), "");
    }
        else if (billType.equalsIgnoreCase("Final")) {
            final OutstandingBillsParentSctypeDialog outstandingBillsParentSctypeDialog = new OutstandingBillsParentSctypeDialog(getDockActivity(),billType);
            outstandingBillsParentSctypeDialog.setOnSubmitActionListener(new IMessage() {
                public void messageReceived(String resp) {
                    items=new ArrayList<>();
                    outstandingBillsParentSctypeDialog.dismiss();
                    pageNo = 1;

                    if (!resp.equalsIgnoreCase("::")) {
                        items=new ArrayList<>();
                        selectedItemsList=new ArrayList<>();
                        rvAdapter=new OutstandingBillsRecycleViewAdapter(getDockActivity(),items,billType);
                       bill_list.setAdapter(rvAdapter);
                        billamount = 0;
                        double tot = OutstandingBillsListFragment.round(billamount, 2);
                        String d = NumberFormat.getNumberInstance(java.util.Locale.US).format(tot);
                        tv_amount.setText(d + "  " + getString(R.string.qr));
                        String[] parent_elect = resp.split(":");

                        String parent = parent_elect[0];
                        String elect = parent_elect[1].trim();
                        INNo = parent_elect[2];
                        et_electricity_number.setText(elect);
                        if (!getMainActivity().loading) {
                            getFinalBills(qID, elect, cusId, String.valueOf(month), String.valueOf(year), pageNo, lang);
                        }
                        bill_list.clearOnScrollListeners();
                        bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                            @Override
                            public void onLoadMore(int currentPage) {
                                if (doLoadMore) {
                                    if (!getMainActivity().loading) {
                                        pageNo = pageNo + 1;
                                        getFinalBills(qID, elect, cusId, String.valueOf(month), String.valueOf(year), pageNo, lang);

                                    }
                                }
                            }
                        });
                    }
                }
            });
            outstandingBillsParentSctypeDialog.show(getDockActivity().getFragmentManager(), "");
        }


    }

    /**
     * Pays all ticked bills after a check and a confirmation. When the payment flag from
     * preferences is off, only the service-unavailable dialog is shown.
     */
    private void payBills() {
        if (prefHelper.getCustomerEmployeeFlag().getData().getEnablePayC()) {
            bills = new ArrayList<>();
            // bills is rebuilt before the empty check, so an empty selection leaves an empty list
            // in bills.
            for (int i = 0; i < selectedItemsList.size(); i++) {
                bills.add(selectedItemsList.get(i).getParentNumber());
            }
            // With nothing ticked, only an informational alert is shown and no request is made.
            if (selectedItemsList.isEmpty()) {
                AlertDialog.Builder alert_dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                String button3text = getString(R.string.dialog_ok);
                if(billType.equalsIgnoreCase("Deposit"))
                {
                    alert_dialog.setTitle(getString(R.string.depositbills));
                }
                else if(billType.equalsIgnoreCase("Final"))
                {
                    alert_dialog.setTitle(getString(R.string.finalbills));
                }
                alert_dialog.setMessage(getResources().getString(R.string.selectbill));
                alert_dialog.setPositiveButton(button3text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = alert_dialog.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();

            } else {
                AlertDialog.Builder alert_dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                String button3text = getString(R.string.payment_proceed);
                String button4text = getString(R.string.cancel);

                if(billType.equalsIgnoreCase("Deposit"))
                {
                    alert_dialog.setTitle(getString(R.string.depositbills));
                }
                else if(billType.equalsIgnoreCase("Final"))
                {
                    alert_dialog.setTitle(getString(R.string.finalbills));
                }
                alert_dialog.setMessage(getResources().getString(R.string.are_you_sure_want_to_proceed_q));
                // Proceed dismisses the dialog and sends bills, built above, to the endpoint for
                // the current bill type.
                alert_dialog.setPositiveButton(button3text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(billType.equalsIgnoreCase("Deposit"))
                        {
                            payDepositBill();
                        }
                        else if(billType.equalsIgnoreCase("Final"))
                        {
                            payFinalBill();
                        }

                    }
                });
                alert_dialog.setNegativeButton(button4text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = alert_dialog.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        } else {
            showDisabledDialog();
        }
    }

    /**
     * Sets every bill's check flag from the select-all box, then rebuilds selectedItemsList from
     * the flags and re-sums the total. For example, three bills of 10.5, 20 and 4.25 with the box
     * ticked give 34.75, which is shown followed by the currency text.
     */
    private void selectAllBills() {
        Boolean ischeck = checkBoxSelectAll.isChecked();
        if (ischeck) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCheck(true);
                items.set(i, items.get(i));

            }
        } else {

            for (int i = 0; i < items.size(); i++) {
                items.get(i).setCheck(false);
                items.set(i, items.get(i));

            }
        }

        // With no bills loaded, a toast is shown and the selection and total are left unchanged.
        if (items.isEmpty()) {
            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.nobillfound));
        } else {
            // A new list is built rather than cleared, so handlers that read selectedItemsList
            // afterwards see only the bills flagged now.
            selectedItemsList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getCheck()) {
                    selectedItemsList.add(items.get(i));
                }
            }
            billamount = 0;
            if (selectedItemsList.size() > 0) {
                for (int i = 0; i < selectedItemsList.size(); i++) {
                    billamount = billamount + selectedItemsList.get(i).getTotalAmount();
                }
            } else {
                billamount = 0;
            }
            double tot = OutstandingBillsListFragment.round(billamount, 2);
            String d = NumberFormat.getNumberInstance(java.util.Locale.US).format(tot);
            tv_amount.setText(d + "  " + getString(R.string.qr));
            // Redraws all rows so their check boxes match the new flags.
            rvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shown from payBills when payment is disabled. It only informs the user and is dismissed with
     * its single button.
     */
    private void showDisabledDialog() {
        AlertDialog.Builder alert_dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String button3text = getString(R.string.dialog_ok);
        alert_dialog.setTitle(getResources().getString(R.string.outstandingbills));
        alert_dialog.setMessage(getResources().getString(R.string.service_not_available));
        alert_dialog.setPositiveButton(button3text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = alert_dialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
    /**
     * Routes taps on the electricity-number row, the pay row and the select-all box to onClick
     * below.
     */
    @Override
    protected void setListeners() {
        ll_electricity_number.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
        checkBoxSelectAll.setOnClickListener(this);
    }

    /**
     * Dispatches by view id; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_electricity_number:
                getElectricityNumber();
                break;
            case R.id.ll_pay:
                payBills();
                break;
            case R.id.checkBoxSelectAll:
                selectAllBills();
                break;
        }
    }
    /**
     * Requests one page of final bills and appends them to items. Unlike getDepositBills, it
     * leaves the scroll listeners as they are. It reads the response data without a null test, so
     * a response with no data list ends in the catch block, which only finishes loading.
     */
    private void getFinalBills(final String qID, final String val, final String CustNo, final String month, final String year, final int pageNo, final String lang) {
        // The request is sent whether or not a load is running; only the loadingStarted call is
        // skipped when the loading flag is already set.
        if (!getMainActivity().loading) {

            loadingStarted();
        }
        WebServiceConsumer specialWebService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        // Month, year and language are not part of the request body. It carries the customer
        // number, qID, the electricity number (empty for the initial list) and the page number as
        // text.
        specialWebService.finalBillGetBills(new BeanFinalBillGetBills(CustNo, qID, val, String.valueOf(pageNo)), new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                Gson gson = new Gson();
                // The untyped result becomes the typed response by serialising it back to JSON
                // with Gson and parsing that JSON as PostOutstandingBillsWebResponse.
                PostOutstandingBillsWebResponse billsWebResponse = gson.fromJson(gson.toJson(result),PostOutstandingBillsWebResponse.class);
                try {
                    // New bills arrive unticked and are appended, so earlier pages and the user's
                    // ticks on them are kept.
                    for (int i = 0; i < billsWebResponse.getData().size(); i++) {
                        billsWebResponse.getData().get(i).setCheck(false);
                        items.add(billsWebResponse.getData().get(i));
                    }

                    // The click listener is set again after each non-empty page. It mirrors the
                    // one in setDta but also redraws the rows after a tick.
                    if (items.size() > 0) {
                        doLoadMore = true;
                        searched = true;
                        empty.setVisibility(View.GONE);
                        rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {

                                final PostOutstandingBillsWebResponse.OutstandingBillInfo item = items.get(position);
                                switch (itemView.getId()) {
                                    case R.id.ll_detail_outstanding:
                                        // The detail path here repeats showPayAlert inline: the
                                        // submitted string becomes the only bill to pay.
                                        if(billType.equalsIgnoreCase("Deposit"))
                                        {
                                            final OutstandingBillsDetailDialog outstandingBillsDetailDialog = new OutstandingBillsDetailDialog(getDockActivity(),billType,item);

                                            outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage() {
                                                public void messageReceived(String message) {
                                                    outstandingBillsDetailDialog.dismiss();
                                                    bills = new ArrayList<>();
                                                    bills.add(message);
                                                    payDepositBill();

                                                }
                                            });
                                            outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(), "");
                                        }
                                        else if(billType.equalsIgnoreCase("Final"))
                                        {
                                            final OutstandingBillsDetailDialog outstandingBillsDetailDialog = new OutstandingBillsDetailDialog(getDockActivity(),billType,item);

                                            outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage() {
                                                public void messageReceived(String message) {
                                                    outstandingBillsDetailDialog.dismiss();
                                                    bills = new ArrayList<>();
                                                    bills.add(message);
                                                    payFinalBill();

                                                }
                                            });
                                            outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(), "");
                                        }
                                        break;
                                    case R.id.checkBox:
                                        CheckBox cb = (CheckBox) itemView.findViewById(R.id.checkBox);
                                        Boolean ischeck = cb.isChecked();

                                        if (ischeck) {
                                            items.get(position).setCheck(true);
                                            items.set(position, items.get(position));
                                            selectedItemsList.add(items.get(position));
                                            billamount = 0;
                                            for (int i = 0; i < selectedItemsList.size(); i++) {
                                                billamount = billamount + selectedItemsList.get(i).getTotalAmount();
                                            }
                                        } else {
                                            checkBoxSelectAll.setChecked(false);
                                            items.get(position).setCheck(false);
                                            items.set(position, items.get(position));
                                            selectedItemsList.remove(items.get(position));
                                            billamount = 0;
                                            for (int i = 0; i < selectedItemsList.size(); i++) {
                                                billamount = billamount + selectedItemsList.get(i).getTotalAmount();
                                            }
                                        }
                                        // Redrawing all rows keeps the check boxes in line with
                                        // the flags before the total is updated.
                                        rvAdapter.notifyDataSetChanged();
                                        if (selectedItemsList.size() <= 0) {
                                            billamount = 0;
                                        }
                                        double tot = OutstandingBillsListFragment.round(billamount, 2);
                                        String d = NumberFormat.getNumberInstance(java.util.Locale.US).format(tot);
                                        tv_amount.setText(d + "  " + getString(R.string.qr));

                                        break;
                                }
                            }

                        });
                        rvAdapter.setData(items);
                        rvAdapter.notifyDataSetChanged();
                    } else {
                        // doLoadMore turns false only when items is still empty after this page
                        // has been appended.
                        doLoadMore = false;
                    }

                    // pageNo here is the parameter, the page this response answers, not the field.
                    // For the first page, an empty response shows the empty view.
                    if (pageNo == 1) {
                        if (billsWebResponse.getData().size() > 0) {
                            doLoadMore = true;
                            searched = true;
                            empty.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                        }
                    }
                    // loadingFinished runs both on success and in the catch, so the loading state
                    // ends even when parsing or binding throws.
                    loadingFinished();
                } catch (Exception ex) {
                    loadingFinished();

                    ex.printStackTrace();
                }

            }

            // On a network or HTTP error, only the loading state is ended. items is left as it is,
            // and the field pageNo is not rolled back.
            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
            }
        });
    }

    /**
     * Part of IPreviousOutstandingBillCallBack; this screen takes no action on it.
     */
    @Override
    public void getBillDetails(String date, String price) {

    }

    /**
     * Requests one page of deposit bills and appends the results to items. Each non-empty response
     * also replaces the scroll listeners with one that keeps loading deposit pages for the same
     * electricity number.
     */
    private void getDepositBills(final String qID, final String val, final String CustNo, final String month, final String year, final int pageNo, final String lang) {
        if (!getMainActivity().loading) {

            loadingStarted();
        }
        WebServiceConsumer specialWebService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        // Uses the same body fields as the final-bills request. val is the electricity number and
        // is empty when called from the listener set in setDta.
        specialWebService.depositpostBills(new BeanDepositPostBills( CustNo, qID, val, String.valueOf(pageNo)), new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                Gson gson = new Gson();
                PostOutstandingBillsWebResponse billsWebResponse = gson.fromJson(gson.toJson(result),PostOutstandingBillsWebResponse.class);
                try {
                    // When the response has no data list, the whole update, including the
                    // empty-view handling, is skipped and only loadingFinished runs.
                    if(billsWebResponse.getData()!=null)
                    {
                        for (int i = 0; i < billsWebResponse.getData().size(); i++) {
                            billsWebResponse.getData().get(i).setCheck(false);
                            items.add(billsWebResponse.getData().get(i));
                        }

                    if (items.size() > 0) {
                        doLoadMore = true;
                        searched = true;
                        empty.setVisibility(View.GONE);
                        rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {

                                final PostOutstandingBillsWebResponse.OutstandingBillInfo item = items.get(position);
                                switch (itemView.getId()) {
                                    case R.id.ll_detail_outstanding:
                                        if(billType.equalsIgnoreCase("Deposit"))
                                        {
                                            final OutstandingBillsDetailDialog outstandingBillsDetailDialog = new OutstandingBillsDetailDialog(getDockActivity(),billType,item);

                                            outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage() {
                                                public void messageReceived(String message) {
                                                    outstandingBillsDetailDialog.dismiss();
                                                    bills = new ArrayList<>();
                                                    bills.add(message);
                                                    payDepositBill();

                                                }
                                            });
                                            outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(), "");
                                        }
                                        else if(billType.equalsIgnoreCase("Final"))
                                        {
                                            final OutstandingBillsDetailDialog outstandingBillsDetailDialog = new OutstandingBillsDetailDialog(getDockActivity(),billType,item);

                                            outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage() {
                                                public void messageReceived(String message) {
                                                    outstandingBillsDetailDialog.dismiss();
                                                    bills = new ArrayList<>();
                                                    bills.add(message);
                                                    payFinalBill();

                                                }
                                            });
                                            outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(), "");
                                        }
                                        break;
                                    case R.id.checkBox:
                                        CheckBox cb = (CheckBox) itemView.findViewById(R.id.checkBox);
                                        Boolean ischeck = cb.isChecked();

                                        if (ischeck) {
                                            items.get(position).setCheck(true);
                                            items.set(position, items.get(position));
                                            selectedItemsList.add(items.get(position));
                                            billamount = 0;
                                            for (int i = 0; i < selectedItemsList.size(); i++) {
                                                billamount = billamount + selectedItemsList.get(i).getTotalAmount();
                                            }

                                        } else {
                                            checkBoxSelectAll.setChecked(false);
                                            items.get(position).setCheck(false);
                                            items.set(position, items.get(position));
                                            selectedItemsList.remove(items.get(position));
                                            billamount = 0;
                                            for (int i = 0; i < selectedItemsList.size(); i++) {
                                                billamount = billamount + selectedItemsList.get(i).getTotalAmount();
                                            }

                                        }
                                        rvAdapter.notifyDataSetChanged();
                                        if (selectedItemsList.size() <= 0) {
                                            billamount = 0;
                                        }
                                        double tot = OutstandingBillsListFragment.round(billamount, 2);
                                        String d = NumberFormat.getNumberInstance(java.util.Locale.US).format(tot);
                                        tv_amount.setText(d + "  " + getString(R.string.qr));

                                        break;
                                }
                            }

                        });
                        rvAdapter.setData(items);
                        rvAdapter.notifyDataSetChanged();

                        // The replacement listener captures val, so every later page is requested
                        // for the same electricity number. The page counter, qID and language are
                        // read from the fragment fields at scroll time, and cusId is the field,
                        // not the CustNo argument.
                        bill_list.clearOnScrollListeners();
                        bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                            @Override
                            public void onLoadMore(int currentPage) {
                                if (doLoadMore) {
                                    if (!getMainActivity().loading) {
                                        OutstandingBillsListFragment.this.pageNo = OutstandingBillsListFragment.this.pageNo + 1;
                                        getDepositBills(OutstandingBillsListFragment.this.qID, val, cusId, String.valueOf(month), String.valueOf(year), OutstandingBillsListFragment.this.pageNo, OutstandingBillsListFragment.this.lang);

                                    }
                                }
                            }
                        });

                    } else {
                        doLoadMore = false;
                    }

                    // As in getFinalBills, this tests the page this response answers.
                    if (pageNo == 1) {
                        if (billsWebResponse.getData().size() > 0) {
                            doLoadMore = true;
                            searched = true;
                            empty.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                    loadingFinished();
                } catch (Exception ex) {
                    loadingFinished();

                    ex.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
            }
        });
    }
    /**
     * Starts payment of the bill numbers in bills on the final-bills endpoint. qID and cusId are
     * sent as text through String.valueOf, so if they were never set, the string "null" is sent.
     */
    private void payFinalBill() {
        loadingStarted();
        final BeanBillsNumber data = new BeanBillsNumber(bills);
        WebServiceConsumer specialWebService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        specialWebService.finalstartPayment(new BeanDepositStartPayment(String.valueOf(qID), String.valueOf(cusId), bills,prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                // Loading is ended before parsing, so the web view or the error dialog appears
                // after the loading state has been cleared.
                loadingFinished();
                Gson gson = new Gson();
                BillPaymentWebResponse paymentWebResponse = gson.fromJson(gson.toJson(result), BillPaymentWebResponse.class);
                try {
                    // A non-empty data string lets payment continue: it is handed to
                    // BillsWebViewFragment, which is added to the dock activity.
                    if (paymentWebResponse.getData() != null && !paymentWebResponse.getData().isEmpty()) {
                        getDockActivity().addDockableFragment(BillsWebViewFragment.newInstance(paymentWebResponse.getData()));
                    } else {
                        AlertDialog.Builder alert_dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String button3text = getString(R.string.dialog_ok);
                        alert_dialog.setTitle(getString(R.string.outstandingbills));
                        // The server's message is chosen by the app language: English for "en" and
                        // Arabic for any other setting.
                        alert_dialog.setMessage((prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? paymentWebResponse.getENErrorMessage() : paymentWebResponse.getARErrorMessage());
                        alert_dialog.setPositiveButton(button3text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = alert_dialog.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception e) {

                    // Any exception while parsing or showing the result ends in a generic failure
                    // toast; loading was already finished above.
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));

                }
            }

            // Transport or HTTP errors end loading and show the same generic failure toast.
            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.requestunsuccess));
            }
        });

    }
    /**
     * Deposit counterpart of payFinalBill: it uses the same request body and result handling but
     * is sent to the deposit payment endpoint.
     */
    private void payDepositBill() {
        loadingStarted();
        final BeanBillsNumber data = new BeanBillsNumber(bills);
        WebServiceConsumer specialWebService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        specialWebService.depositstartPayment(new BeanDepositStartPayment(String.valueOf(qID), String.valueOf(cusId), bills,prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                BillPaymentWebResponse paymentWebResponse = gson.fromJson(gson.toJson(result), BillPaymentWebResponse.class);
                try {
                    if (paymentWebResponse.getData() != null && !paymentWebResponse.getData().isEmpty()) {
                        getDockActivity().addDockableFragment(BillsWebViewFragment.newInstance(paymentWebResponse.getData()));
                    } else {
                        AlertDialog.Builder alert_dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String button3text = getString(R.string.dialog_ok);
                        alert_dialog.setTitle(getString(R.string.outstandingbills));
                        alert_dialog.setMessage((prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ? paymentWebResponse.getENErrorMessage() : paymentWebResponse.getARErrorMessage());
                        alert_dialog.setPositiveButton(button3text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = alert_dialog.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception e) {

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

}
