/*
 * Lists outstanding deposit or final bills handed in through the fragment arguments, lets the user
 * tick bills while a running total in QR is kept, fetches more pages from the matching web service
 * as the list scrolls, and starts a payment. The bill type string ("Deposit" or "Final") chooses
 * both the paging endpoint and the payment endpoint. Shared fields carry state between the click
 * handlers, the scroll listeners and the network callbacks: the bill list, the selected subset,
 * the total, the page counter and the list of numbers to pay. A payment needs qID and cusId, which
 * are taken from the first bill passed in, and a filled bills list; its result either opens a
 * payment web view or shows an error toast.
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
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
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
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Fragment that implements the outstanding-bill callback interface. Click handling for its own
 * views is routed through onClick, which setListeners registers on the layouts and the select-all
 * box.
 */
public class OtherListFragment extends BaseFragment implements IPreviousOutstandingBillCallBack {

    @InjectView(R.id.bill_list)
    RecyclerView bill_list;


    /**
     * Shared by the RecyclerView and every EndlessRecyclerViewScrollListener created below, which
     * use it to detect when the end of the list is reached.
     */
    private LinearLayoutManager lLayout;
    @InjectView(R.id.et_electricity_number)
    AnyTextView et_electricity_number;
    @InjectView(R.id.ll_electricity_number)
    LinearLayout ll_electricity_number;


    @InjectView(R.id.tv_amount)
    AnyTextView tv_amount;

    @InjectView(R.id.ll_pay)
    LinearLayout ll_pay;

    @InjectView(R.id.empty)
    TextView empty;

    String cusId;
    String custType;
    String lang;

    String qID;
    String elecNo;
    /**
     * Sum of getTotalAmount over selectedItemsList. It is recomputed from scratch on every
     * selection change rather than adjusted, so it cannot drift from the selection.
     */
    double billamount = 0;
    /**
     * Third field of the "sctype:electricityNumber:INNo" message returned by the
     * electricity-number dialog; stored here but not read elsewhere in this class.
     */
    String INNo = "";
    private int month;
    private int year;
    /**
     * Filled by setMonthRange and setYearRange and handed to spinner adapters; each list ends with
     * a localized prompt entry after its numbers.
     */
    private List<String> monthItems;
    private List<String> yearItems;
    /**
     * Set to true whenever a query or the initial arguments produce at least one bill.
     */
    boolean searched = false;
    /**
     * Gate for paging: every scroll listener checks it before requesting another page. The query
     * callbacks set it true when the list has bills and false when it is still empty after a
     * response.
     */
    private boolean doLoadMore = true;
    OutstandingBillsRecycleViewAdapter rvAdapter;
    /**
     * Backing list of the adapter. Paging appends to it, and choosing a new electricity number
     * replaces it with a fresh list and a fresh adapter.
     */
    ArrayList<PostOutstandingBillsWebResponse.OutstandingBillInfo> items;
    /**
     * Bills currently ticked, in the order they were ticked; the source for the total and for
     * payBills.
     */
    ArrayList<PostOutstandingBillsWebResponse.OutstandingBillInfo> selectedItemsList;
    /**
     * Numbers sent to the payment services. payBills fills it with parent numbers of the selected
     * bills; the detail dialogs replace it with the single value they return.
     */
    private ArrayList<String> bills;
    /**
     * Page counter for the bill queries: reset to 1 for a new search and incremented just before
     * each load-more request, so the first scroll load asks for page 2.
     */
    private int pageNo = 1;
    String parentNo = "";
    /**
     * Expected to be "Deposit" or "Final" (compared ignoring case); any other value makes the
     * type-specific branches below do nothing.
     */
    String billType = "";
    @InjectView(R.id.checkBoxSelectAll)
    CheckBox checkBoxSelectAll;
    /**
     * Bundle keys. newInstance writes only the bill list and bill type keys; onViewCreated also
     * reads ELECNO and CUST_TYPE.
     */
    public static String QID = "qID";
    public static String CUST_TYPE = "custType";
    public static String ELECNO = "elecNo";
    public static String CUSTID = "custNo";
    public static String OUTSTANDINGBILLSLIST = "outstandingbills";
    public static String OUTSTANDINGBILLSTYPE = "outstandingbillstype";
    public static String BILL_TYPE = "billType";


    /**
     * Builds the fragment with the already fetched bills (stored as a Serializable) and the bill
     * type in its arguments; onViewCreated reads both back, so this factory is the expected way to
     * create it.
     */
    public static OtherListFragment newInstance(ArrayList<PostOutstandingBillsWebResponse.OutstandingBillInfo> data, String billType) {
        OtherListFragment fragment = new OtherListFragment();
        Bundle args = new Bundle();
        args.putSerializable(OUTSTANDINGBILLSLIST, data);
        args.putString(OUTSTANDINGBILLSTYPE, billType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_outstandingbillslist, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configures the shared title and footer bars of the host activity for this screen.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.fee_fines));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();


        lLayout = new LinearLayoutManager(getDockActivity());


        // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents change.
        bill_list.setHasFixedSize(true);
        bill_list.setLayoutManager(lLayout);

        elecNo = getArguments().getString(ELECNO);
        custType = getArguments().getString(CUST_TYPE);
        billType = getArguments().getString(OUTSTANDINGBILLSTYPE);

        // The list put in by newInstance; the code below calls size on it, so the argument must be
        // present.
        items = (ArrayList<PostOutstandingBillsWebResponse.OutstandingBillInfo>) getArguments().getSerializable(OUTSTANDINGBILLSLIST);

        // The first bill supplies the qID and customer number used for all later queries and
        // payments; with an empty list both stay null.
        if (items.size() > 0) {
            qID = items.get(0).getQID();
            cusId = items.get(0).getCustomerNumber();
        }

        this.monthItems = new ArrayList<String>();
        this.yearItems = new ArrayList<String>();

        setMonthRange();
        setYearRange();

        ItemTypeSpinnerAdapter monthItemAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
        monthItemAdapter.addItems(monthItems);

        ItemTypeSpinnerAdapter yearItemAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
        yearItemAdapter.addItems(yearItems);

        // Any application language other than "en" falls back to "ar" for the lang value passed to
        // the queries.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            lang = "en";
        else
            lang = "ar";

        pageNo = 1;

        selectedItemsList = new ArrayList<>();

        // Starts the total display at zero: round(0, 2) is 0.0, which the US number format prints
        // as "0", followed by two spaces and the currency string.
        billamount = 0;
        double d = round(billamount, 2);
        NumberFormat n = NumberFormat.getNumberInstance(Locale.US);
        String amount = n.format(d);
        tv_amount.setText(amount + "  " + getString(R.string.qr));

        if (items.size() > 0) {
            // The adapter receives the same list object the fragment keeps in items, so changes to
            // items are what the adapter shows.
            rvAdapter = new OutstandingBillsRecycleViewAdapter(getDockActivity(), items, billType);
            bill_list.setAdapter(rvAdapter);

            doLoadMore = true;
            searched = true;
            empty.setVisibility(View.GONE);

            // Rows report clicks on the check box and on the detail area with their position,
            // which indexes into items.
            rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    final PostOutstandingBillsWebResponse.OutstandingBillInfo bean = items.get(position);

                    switch (view.getId()) {
                        case R.id.checkBox:

                            // Reads the box state after the click, so true means the user has just
                            // ticked this bill.
                            Boolean isChecked = ((CheckBox) view.findViewById(R.id.checkBox)).isChecked();

                            if (isChecked) {
                                // The flag on the bean lets selectAllBills and the adapter know
                                // the bill is ticked; the set call puts the same object back in
                                // place.
                                items.get(position).setCheck(true);
                                items.set(position, items.get(position));

                                selectedItemsList.add(items.get(position));
                                billamount = 0;

                                // Example: ticking bills of 100.25 and 50.5 gives 150.75, shown as
                                // "150.75  " plus the currency string; a total of 1250.5 is shown
                                // as "1,250.5" because the US format groups thousands.
                                for (int i = 0; i < selectedItemsList.size(); i++) {
                                    billamount = (billamount + selectedItemsList.get(i).getTotalAmount());
                                }
                            } else {
                                // Unticking any single bill clears the select-all box so it no
                                // longer claims every bill is chosen.
                                checkBoxSelectAll.setChecked(false);

                                items.get(position).setCheck(false);
                                items.set(position, items.get(position));

                                // Removes the first entry equal to this bill, then the total is
                                // rebuilt from the remaining ones.
                                selectedItemsList.remove(items.get(position));
                                billamount = 0;
                                for (int i = 0; i < selectedItemsList.size(); i++) {
                                    billamount = (billamount + selectedItemsList.get(i).getTotalAmount());
                                }

                            }

                            // An empty selection forces the total to exactly zero before it is
                            // rounded and shown.
                            if (selectedItemsList.size() <= 0) {
                                billamount = 0;
                            }
                            double d = round(billamount, 2);
                            NumberFormat n = NumberFormat.getNumberInstance(Locale.US);
                            String amount = n.format(d);
                            tv_amount.setText(amount + "  " + getString(R.string.qr));

                            break;

                        case R.id.ll_detail_outstanding:
                            // The detail dialog pays one bill: it returns a single value, which
                            // becomes the whole bills list before the matching payment call,
                            // replacing any earlier selection in bills.
                            if (billType.equalsIgnoreCase("Deposit")) {
                                final OutstandingBillsDetailDialog outstandingBillsDetailDialog = new OutstandingBillsDetailDialog(getDockActivity(), billType, bean);
                                outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage() {
                                    @Override
                                    public void messageReceived(String message) {
                                        outstandingBillsDetailDialog.dismiss();

                                        bills = new ArrayList<>();
                                        bills.add(message);


                                        payDepositBill();
                                    }
                                });
                                outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(), "");
                            } else if (billType.equalsIgnoreCase("Final")) {
                                final OutstandingBillsDetailDialog outstandingBillsDetailDialog = new OutstandingBillsDetailDialog(getDockActivity(), billType, bean);
                                outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage() {
                                    @Override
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

                        default:
                            break;
                    }
                }
            });

            // The adapter is detached and re-attached after setData so the list is redrawn with
            // the listener and data in place.
            rvAdapter.setData(items);

            rvAdapter.notifyDataSetChanged();
            bill_list.setAdapter(null);
            bill_list.setAdapter(rvAdapter);

            // Paging for the initial list queries with an empty electricity number. The loading
            // flag of the main activity keeps a second request from starting while one is in
            // progress, and pageNo is advanced before the call so each request asks for the next
            // page.
            bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                @Override
                public void onLoadMore(int page) {
                    if (doLoadMore) {

                        if (billType.equalsIgnoreCase("Deposit")) {
                            if (!getMainActivity().loading) {
                                pageNo++;
                                getDepositBills(qID, "", cusId, String.valueOf(month), String.valueOf(year), pageNo, lang);
                            }

                        } else if (billType.equalsIgnoreCase("Final")) {
                            if (!getMainActivity().loading) {
                                pageNo++;
                                getFinalBills(qID, "", cusId, String.valueOf(month), String.valueOf(year), pageNo, lang);
                            }
                        }
                    }
                }
            });
        } else {
            // With no bills passed in, only the empty message is shown and no adapter or paging is
            // set up.
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rounds to the given number of decimal places by scaling. round(3.14159, 2) scales to
     * 314.159, Math.round gives 314, and the result is 3.14. Negative places throw
     * IllegalArgumentException. A total of 1250 becomes 1250.0, and one of 1250.5 stays 1250.5.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // Scaling factor for the requested decimal places, e.g. 100 for two places.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * If the current calendar year is Y, the list becomes Y, Y-1, Y-2 and then the prompt string,
     * newest first.
     */
    private void setYearRange() {
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        final int previousYear = currentYear - 2;
        for (int year = currentYear; year >= previousYear; year--)
            yearItems.add(Integer.toString(year));

        yearItems.add(getResources().getString(R.string.choosey));
    }

    /**
     * Produces "1" to "12" followed by the prompt string, thirteen entries in all.
     */
    private void setMonthRange() {
        for (int month = 1; month <= 12; month++)
            monthItems.add("" + month);

        monthItems.add(getResources().getString(R.string.choosem));
    }

    /**
     * Opens the dialog for picking an electricity number and, on submit, starts a fresh search for
     * that number with the query that matches the bill type.
     */
    private void getElectricityNumber() {
        if (billType.equalsIgnoreCase("Deposit")) {
            final OutstandingBillsParentSctypeDialog outstandingBillsParentSctypeDialog = new OutstandingBillsParentSctypeDialog(getDockActivity(), billType);
            outstandingBillsParentSctypeDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {
                    items = new ArrayList<>();
                    outstandingBillsParentSctypeDialog.dismiss();

                    // A new search always starts again at the first page.
                    pageNo = 1;
                    // A reply equal to "::" starts no query; any other reply resets the list, the
                    // selection and the total before searching.
                    if (!message.equalsIgnoreCase("::")) {

                        items = new ArrayList<>();
                        selectedItemsList = new ArrayList<>();
                        // A new adapter over a new empty list, so the query callback appends into
                        // the list this adapter shows.
                        rvAdapter = new OutstandingBillsRecycleViewAdapter(getDockActivity(), items, billType);
                        bill_list.setAdapter(rvAdapter);

                        billamount = 0;
                        double d = round(billamount, 2);
                        NumberFormat n = NumberFormat.getNumberInstance(Locale.US);
                        String amount = n.format(d);
                        tv_amount.setText(amount + "  " + getString(R.string.qr));

                        // message format: "sctype:electricityNumber:INNo"
                        String array[] = message.split(":");
                        final String sctype = array[0];
                        // Trimmed because it is both displayed and sent to the bill query.
                        final String elecNo = array[1].trim();
                        INNo = array[2];

                        et_electricity_number.setText(elecNo);

                        // The first page is fetched only when no other request is running.
                        if (!getMainActivity().loading) {
                            getDepositBills(qID, elecNo, cusId, String.valueOf(month), String.valueOf(year), pageNo, lang);
                        }
                        // Removes earlier paging listeners so only one listener, tied to the newly
                        // chosen number, keeps loading pages.
                        bill_list.clearOnScrollListeners();
                        bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                            @Override
                            public void onLoadMore(int page) {
                                if (doLoadMore) {
                                    if (!getMainActivity().loading) {

                                        pageNo++;
                                        getDepositBills(qID, elecNo, cusId, String.valueOf(month), String.valueOf(year), pageNo, lang);

                                    }
                                }
                            }
                        });
                    }

                }
            });

            outstandingBillsParentSctypeDialog.show(getDockActivity().getFragmentManager(), "");
        } else if (billType.equalsIgnoreCase("Final")) {
            // Same flow as the deposit branch, but every page comes from the final-bill query.
            final OutstandingBillsParentSctypeDialog outstandingBillsParentSctypeDialog = new OutstandingBillsParentSctypeDialog(getDockActivity(), billType);
            outstandingBillsParentSctypeDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {
                    items = new ArrayList<>();
                    outstandingBillsParentSctypeDialog.dismiss();

                    pageNo = 1;
                    if (!message.equalsIgnoreCase("::")) {

                        items = new ArrayList<>();
                        selectedItemsList = new ArrayList<>();
                        rvAdapter = new OutstandingBillsRecycleViewAdapter(getDockActivity(), items, billType);
                        bill_list.setAdapter(rvAdapter);

                        billamount = 0;
                        double d = round(billamount, 2);
                        NumberFormat n = NumberFormat.getNumberInstance(Locale.US);
                        String amount = n.format(d);
                        tv_amount.setText(amount + "  " + getString(R.string.qr));

                        // message format: "sctype:electricityNumber:INNo"
                        String array[] = message.split(":");
                        final String sctype = array[0];
                        // Captured by the paging listener below, so later pages use the number
                        // chosen here.
                        final String elecNo = array[1].trim();
                        INNo = array[2];

                        et_electricity_number.setText(elecNo);
                        if (!getMainActivity().loading) {
                            getFinalBills(qID, elecNo, cusId, String.valueOf(month), String.valueOf(year), pageNo, lang);
                        }

                        // Drops the listener bound to any earlier number before adding the one for
                        // this search.
                        bill_list.clearOnScrollListeners();
                        bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                            @Override
                            public void onLoadMore(int page) {
                                if (doLoadMore) {
                                    if (!getMainActivity().loading) {
                                        pageNo++;
                                        getFinalBills(qID, elecNo, cusId, String.valueOf(month), String.valueOf(year), pageNo, lang);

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
     * Payment from the pay button. When the customer flag disables payment, only a notice dialog
     * is shown.
     */
    private void payBills() {
        if (prefHelper.getCustomerEmployeeFlag().getData().getEnablePayC()) {
            bills = new ArrayList<>();

            // Each selected bill contributes its parent number, in selection order.
            for (int i = 0; i < selectedItemsList.size(); i++) {
                bills.add(selectedItemsList.get(i).getParentNumber());
            }

            // With nothing selected the user is told to choose a bill and no request is made.
            if (selectedItemsList.isEmpty()) {
                UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.selectbill));
            } else {

                // The bill type picks the payment endpoint; both send the bills list built above.
                if (billType.equalsIgnoreCase("Deposit")) {
                    payDepositBill();
                } else if (billType.equalsIgnoreCase("Final")) {
                    payFinalBill();
                }
            }
        } else {
            showDisabledDialog();
        }
    }

    /**
     * Applies the select-all box to every bill, then rebuilds the selection and total from the
     * check flags, so earlier single picks are replaced.
     */
    private void selectAllBills() {
        if (Boolean.valueOf(checkBoxSelectAll.isChecked())) {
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

        // With no bills a toast is shown, and the selection and total are left as they were.
        if (items.isEmpty()) {
            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.nobillfound));
        } else {
            // Rebuilt from the flags set just above: all bills when the box is ticked, none when
            // it is cleared.
            selectedItemsList = new ArrayList<>();

            for (int i = 0; i < items.size(); i++) {
                Boolean isChecked = items.get(i).getCheck();
                if (isChecked) {
                    selectedItemsList.add(items.get(i));
                }
            }

            billamount = 0;

            // Example: three bills of 10, 20 and 30.005 with select-all ticked give 60.005, which
            // round brings to 60.01 before display.
            if (selectedItemsList.size() > 0) {
                for (int i = 0; i < selectedItemsList.size(); i++) {
                    billamount = (billamount + selectedItemsList.get(i).getTotalAmount());
                }
            } else {
                billamount = 0;
            }
            double d = round(billamount, 2);
            NumberFormat n = NumberFormat.getNumberInstance(Locale.US);
            String amount = n.format(d);
            tv_amount.setText(amount + "  " + getString(R.string.qr));

            // Redraws the rows so each check box matches its bean flag.
            rvAdapter.notifyDataSetChanged();
        }
    }

    private void showDisabledDialog() {
        // Modal notice that payments are not available; it cannot be closed by touching outside,
        // only by the OK button.
        AlertDialog.Builder alertbox = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        alertbox.setTitle(getResources().getString(R.string.app_name));
        alertbox.setMessage(getResources().getString(R.string.service_not_available));
        alertbox.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        AlertDialog dialog = alertbox.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Override
    protected void setListeners() {

        // The fragment itself is the click listener; onClick below dispatches on the view id.
        ll_electricity_number.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
        checkBoxSelectAll.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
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
     * Requests one page of final bills for the given customer, qID, electricity number and page,
     * and appends the results to items. The month, year and language arguments are not placed in
     * the request bean.
     */
    private void getFinalBills(String qID, String elecNo, String cusid, String month, String year, int pageNo, String langSelection) {
        // Starts the loading state only when it is not already on.
        if (!getMainActivity().loading) {
            loadingStarted();
        }

        // A fresh service proxy is made for each request.
        final WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        BeanFinalBillGetBills beanFinalBillGetBills = new BeanFinalBillGetBills(cusid, qID, elecNo, String.valueOf(pageNo));

        service.finalBillGetBills(beanFinalBillGetBills, new retrofit.Callback<Object>() {

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
            }

            @Override
            public void success(Object jsonObject, Response response) {
                Gson gson = new Gson();
                PostOutstandingBillsWebResponse finalBillsWebResponse = gson.fromJson(gson.toJson(jsonObject), PostOutstandingBillsWebResponse.class);

                // Any exception while merging the page or updating the views is caught and
                // printed, and the loading state is still ended.
                try {
                    // New bills arrive unticked and are appended after those already shown, so
                    // earlier selections stay valid.
                    for (int i = 0; i < finalBillsWebResponse.getData().size(); i++) {
                        finalBillsWebResponse.getData().get(i).setCheck(false);
                        items.add(finalBillsWebResponse.getData().get(i));
                    }

                    if (items.size() > 0) {
                        doLoadMore = true;
                        searched = true;
                        empty.setVisibility(View.GONE);

                        // The row click listener is set again on every successful page; it behaves
                        // like the one set up in onViewCreated, with a row redraw after each tick
                        // change.
                        rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                final PostOutstandingBillsWebResponse.OutstandingBillInfo bean = items.get(position);

                                switch (view.getId()) {

                                    case R.id.checkBox:

                                        Boolean isChecked = ((CheckBox) view.findViewById(R.id.checkBox)).isChecked();

                                        if (isChecked) {
                                            items.get(position).setCheck(true);
                                            items.set(position, items.get(position));

                                            selectedItemsList.add(items.get(position));

                                            billamount = 0;

                                            for (int i = 0; i < selectedItemsList.size(); i++) {
                                                billamount = (billamount + selectedItemsList.get(i).getTotalAmount());
                                            }
                                        } else {
                                            checkBoxSelectAll.setChecked(false);

                                            items.get(position).setCheck(false);
                                            items.set(position, items.get(position));

                                            selectedItemsList.remove(items.get(position));

                                            billamount = 0;

                                            for (int i = 0; i < selectedItemsList.size(); i++) {
                                                billamount = (billamount + selectedItemsList.get(i).getTotalAmount());
                                            }
                                        }

                                        // Refreshes the rows so the bean flags and the check boxes
                                        // agree.
                                        rvAdapter.notifyDataSetChanged();

                                        if (selectedItemsList.size() <= 0) {
                                            billamount = 0;
                                        }
                                        double d = round(billamount, 2);
                                        NumberFormat n = NumberFormat.getNumberInstance(Locale.US);
                                        String amount = n.format(d);
                                        tv_amount.setText(amount + "  " + getString(R.string.qr));

                                        break;


                                    case R.id.ll_detail_outstanding:

                                        if (billType.equalsIgnoreCase("Deposit")) {
                                            final OutstandingBillsDetailDialog outstandingBillsDetailDialog = new OutstandingBillsDetailDialog(getDockActivity(), billType, bean);
                                            outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage() {
                                                @Override
                                                public void messageReceived(String message) {
                                                    outstandingBillsDetailDialog.dismiss();

                                                    bills = new ArrayList<>();
                                                    bills.add(message);

                                                    payDepositBill();
                                                }
                                            });
                                            outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(), "");
                                        } else if (billType.equalsIgnoreCase("Final")) {
                                            final OutstandingBillsDetailDialog outstandingBillsDetailDialog = new OutstandingBillsDetailDialog(getDockActivity(), billType, bean);
                                            outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage() {
                                                @Override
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

                                    default:
                                        break;
                                }
                            }

                        });
                        rvAdapter.setData(items);
                        rvAdapter.notifyDataSetChanged();

                    } else {
                        // With no bills at all after this response, further load-more calls stop
                        // until a later response sets the flag again.
                        doLoadMore = false;
                    }

                    // pageNo here is the parameter, the page this request asked for; only a first
                    // page decides whether the empty message is shown.
                    if (pageNo == 1) {
                        if (finalBillsWebResponse.getData().size() > 0) {
                            doLoadMore = true;
                            searched = true;

                            empty.setVisibility(View.GONE);

                        } else {
                            empty.setVisibility(View.VISIBLE);
                        }
                    }

                    loadingFinished();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingFinished();
                }
            }

        });
    }


    /**
     * Deposit counterpart of getFinalBills. Its success path has no exception guard, and after
     * each page it also replaces the scroll listener.
     */
    private void getDepositBills(String qID, String elecNo, String cusid, String month, String year, int pageNo, String langSelection) {
        if (!getMainActivity().loading) {
            loadingStarted();
        }

        final WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        // Page number is sent as text; month, year and language are not part of this request.
        BeanDepositPostBills beanDepositPostBills = new BeanDepositPostBills(cusid, qID, elecNo, String.valueOf(pageNo));

        service.depositpostBills(beanDepositPostBills, new retrofit.Callback<Object>() {

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
            }

            @Override
            public void success(Object jsonObject, Response response) {
                Gson gson = new Gson();
                PostOutstandingBillsWebResponse depositBillsWebResponse = gson.fromJson(gson.toJson(jsonObject), PostOutstandingBillsWebResponse.class);

                // Returned bills are marked unticked and appended, keeping previous pages and
                // their selection intact.
                for (int i = 0; i < depositBillsWebResponse.getData().size(); i++) {
                    depositBillsWebResponse.getData().get(i).setCheck(false);
                    items.add(depositBillsWebResponse.getData().get(i));
                }

                if (items.size() > 0) {
                    doLoadMore = true;
                    searched = true;
                    empty.setVisibility(View.GONE);

                    // Row clicks after this response go to this listener; ticking works as in
                    // getFinalBills.
                    rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            final PostOutstandingBillsWebResponse.OutstandingBillInfo bean = items.get(position);
                            switch (view.getId()) {

                                case R.id.checkBox:

                                    Boolean isChecked = ((CheckBox) view.findViewById(R.id.checkBox)).isChecked();

                                    if (isChecked) {
                                        items.get(position).setCheck(true);
                                        items.set(position, items.get(position));

                                        selectedItemsList.add(items.get(position));

                                        billamount = 0;

                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                            billamount = (billamount + selectedItemsList.get(i).getTotalAmount());
                                        }
                                    } else {
                                        checkBoxSelectAll.setChecked(false);

                                        items.get(position).setCheck(false);
                                        items.set(position, items.get(position));

                                        selectedItemsList.remove(items.get(position));

                                        billamount = 0;

                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                            billamount = (billamount + selectedItemsList.get(i).getTotalAmount());
                                        }
                                    }

                                    rvAdapter.notifyDataSetChanged();

                                    if (selectedItemsList.size() <= 0) {
                                        billamount = 0;
                                    }
                                    double d = round(billamount, 2);
                                    NumberFormat n = NumberFormat.getNumberInstance(Locale.US);
                                    String amount = n.format(d);
                                    tv_amount.setText(amount + "  " + getString(R.string.qr));

                                    break;

                                case R.id.ll_detail_outstanding:

                                    if (billType.equalsIgnoreCase("Deposit")) {
                                        final OutstandingBillsDetailDialog outstandingBillsDetailDialog = new OutstandingBillsDetailDialog(getDockActivity(), billType, bean);
                                        outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage() {
                                            @Override
                                            public void messageReceived(String message) {
                                                outstandingBillsDetailDialog.dismiss();

                                                bills = new ArrayList<>();
                                                bills.add(message);

                                                payDepositBill();
                                            }
                                        });
                                        outstandingBillsDetailDialog.show(getDockActivity().getFragmentManager(), "");
                                    } else if (billType.equalsIgnoreCase("Final")) {
                                        final OutstandingBillsDetailDialog outstandingBillsDetailDialog = new OutstandingBillsDetailDialog(getDockActivity(), billType, bean);
                                        outstandingBillsDetailDialog.setOnSubmitActionListener(new IMessage() {
                                            @Override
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

                                default:
                                    break;
                            }
                        }

                    });
                    rvAdapter.setData(items);
                    rvAdapter.notifyDataSetChanged();

                    // Replaces any earlier paging listener with one bound to this call's
                    // electricity number.
                    bill_list.clearOnScrollListeners();
                    bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                        @Override
                        public void onLoadMore(int page) {
                            if (doLoadMore) {

                                if (!getMainActivity().loading) {
                                    // The parameter pageNo shadows the field, so the field is
                                    // named through the outer instance to advance the shared page
                                    // counter; qID is named the same way for the same reason.
                                    OtherListFragment.this.pageNo++;
                                    getDepositBills(OtherListFragment.this.qID, elecNo, cusId, String.valueOf(month), String.valueOf(year), OtherListFragment.this.pageNo, lang);
                                }

                            }
                        }
                    });
                } else {
                    doLoadMore = false;
                }

                // Only the response to a first-page request decides between hiding and showing the
                // empty message.
                if (pageNo == 1) {
                    if (depositBillsWebResponse.getData().size() > 0) {
                        doLoadMore = true;
                        searched = true;

                        empty.setVisibility(View.GONE);

                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                }

                loadingFinished();
            }

        });
    }


    /**
     * Starts a final-bill payment for the numbers in bills. They must be filled beforehand, either
     * by payBills or by a detail dialog.
     */
    private void payFinalBill() {

        loadingStarted();
        final WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        // The request carries the qID and customer number from the first bill, the bills list and
        // the app serial from preferences.
        BeanDepositStartPayment beanDepositStartPayment = new BeanDepositStartPayment(String.valueOf(qID), String.valueOf(cusId), bills, prefHelper.getAppSerial());

        service.finalstartPayment(beanDepositStartPayment, new retrofit.Callback<Object>() {
            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
            }


            @Override
            public void success(Object result, retrofit.client.Response response) {
                // The loading state ends before the response is examined, so it also ends when
                // parsing fails.
                loadingFinished();

                Gson gson = new Gson();
                // Retrofit hands over a generic object; converting it to JSON and back gives the
                // typed response.
                BillPaymentWebResponse finalBillPayWebResponse = gson.fromJson(gson.toJson(result), BillPaymentWebResponse.class);

                try {
                    // A non-empty data value is passed to BillsWebViewFragment, which is docked on
                    // top; otherwise the error text of the response is shown.
                    if (finalBillPayWebResponse.getData() != null && !finalBillPayWebResponse.getData().isEmpty()) {

                        getDockActivity().addDockableFragment(BillsWebViewFragment.newInstance(finalBillPayWebResponse.getData()));

                    } else {
                        // The Arabic error is shown only when the language is "ar"; every other
                        // setting gets the English one.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                            UIHelper.showShortToastInCenter(getDockActivity(), finalBillPayWebResponse.getARErrorMessage());
                        } else {
                            UIHelper.showShortToastInCenter(getDockActivity(), finalBillPayWebResponse.getENErrorMessage());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Deposit counterpart of payFinalBill: it builds the same request but calls the deposit
     * payment endpoint, and handles the response in the same way.
     */
    private void payDepositBill() {

        loadingStarted();
        final WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        BeanDepositStartPayment beanDepositStartPayment = new BeanDepositStartPayment(String.valueOf(qID), String.valueOf(cusId), bills, prefHelper.getAppSerial());

        service.depositstartPayment(beanDepositStartPayment, new retrofit.Callback<Object>() {
            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
            }


            @Override
            public void success(Object result, retrofit.client.Response response) {
                // Ending the loading state first means it is cleared even if the response cannot
                // be read.
                loadingFinished();

                Gson gson = new Gson();
                BillPaymentWebResponse finalBillPayWebResponse = gson.fromJson(gson.toJson(result), BillPaymentWebResponse.class);

                try {
                    // A non-empty data value opens the payment web view; an empty or missing one
                    // leads to the localized error toast.
                    if (finalBillPayWebResponse.getData() != null && !finalBillPayWebResponse.getData().isEmpty()) {

                        getDockActivity().addDockableFragment(BillsWebViewFragment.newInstance(finalBillPayWebResponse.getData()));

                    } else {
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                            UIHelper.showShortToastInCenter(getDockActivity(), finalBillPayWebResponse.getARErrorMessage());
                        } else {
                            UIHelper.showShortToastInCenter(getDockActivity(), finalBillPayWebResponse.getENErrorMessage());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Required by IPreviousOutstandingBillCallBack; this fragment does nothing when bill details
     * are reported.
     */
    @Override
    public void getBillDetails(String sNumber, String details) {

    }
}
