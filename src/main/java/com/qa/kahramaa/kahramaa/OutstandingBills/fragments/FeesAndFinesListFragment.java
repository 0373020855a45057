/*
 * Shows the signed-in customer's fees-and-fines entries and sends a chosen set of them for
 * payment. onViewCreated copies the entries whose document type is "FE" into the static
 * feesAndFinesInfo list. It takes them from the response that OutstandingBillsPagerFragment holds
 * in a static field, and items and shownItems then point to that same list. A search dialog
 * narrows shownItems to a filtered copy, while selectAllBills and the row checkbox in onItemClick
 * keep selectedItemsList, processDetails and the displayed total in step. Paying sends
 * processDetails with the amount parsed back out of tv_amount, and a reply with non-empty data
 * opens BillsWebViewFragment.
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
import android.widget.ImageButton;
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
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FeesAndFinesDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.OutstandingBillsParentSctypeDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BillPaymentWebResponse;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillsWebViewFragment;
import com.qa.kahramaa.kahramaa.OutstandingBills.IPreviousOutstandingBillCallBack;
import com.qa.kahramaa.kahramaa.OutstandingBills.adapters.FeesAndFinesRecycleViewAdapter;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanFeeNFine;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.FeesAndFinesBillsWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Serves as the click listener for its own views through onClick and as the row listener for every
 * adapter it creates through onItemClick; both dispatch on the clicked view's id.
 */
public class FeesAndFinesListFragment extends BaseFragment implements IPreviousOutstandingBillCallBack, OnItemClickListener {
    @InjectView(R.id.ll_electricity_number)
    LinearLayout ll_electricity_number;
    @InjectView(R.id.et_electricity_number)
    AnyTextView et_electricity_number;
    @InjectView(R.id.ll_pay)
    LinearLayout ll_pay;
    @InjectView(R.id.bill_list)
    RecyclerView bill_list;
    @InjectView(R.id.tv_amount)
    AnyTextView tv_amount;
    @InjectView(R.id.btn_close)
    private ImageButton btn_close;
    @InjectView(R.id.checkBoxSelectAll)
    CheckBox checkBoxSelectAll;

    @InjectView(R.id.empty)
    TextView empty;
    /**
     * Running total of the selected entries' amounts; it is rebuilt by summing selectedItemsList
     * after every change, not adjusted by a single amount.
     */
    double billamount = 0;
    String INNo = "";
    boolean searched = false;
    /**
     * Gates the scroll listener set up in getFeesAndFines, which advances pageNo only while this
     * is true.
     */
    private boolean doLoadMore = true;
    private int pageNo = 1, year, month;
    private LinearLayoutManager lLayout;
    public static String ELECNO = "elecNo";
    public static String CUST_TYPE = "custType";
    public static String FEEANDFINE = "feeAndFine";


    String elecNo;
    String custType;
    public static String OUTSTANDINGBILLSTYPE = "outstandingbillstype";
    private List<String> monthItems;
    private List<String> yearItems;
    private ArrayList<String> bills;
    String parentNo = "";


    /**
     * Static, so it outlives any one fragment; onViewCreated replaces it with a new list each
     * time, and newInstance puts whichever list it holds at call time into the arguments.
     */
    public static ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> feesAndFinesInfo;
    FeesAndFinesRecycleViewAdapter rvAdapter;

    public static FeesAndFinesBillsWebResponse feesAndFinesBillsWebResponse;
    /**
     * Static marker that the row checkbox in onItemClick sets to FEEANDFINE; payBills reads it to
     * choose between this fragment's selection lists and the adapter's static selection list.
     * Being static, a value set by an earlier instance also counts.
     */
    public static String fragmentName = "";
    String billType = "";


    /**
     * Full list of "FE" entries; after loading it is the same list object as feesAndFinesInfo.
     */
    ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> items;
    /**
     * Entries the user has ticked, in tick order; the total is summed from this list.
     */
    ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> selectedItemsList;
    /**
     * The list currently behind the adapter, either the full list or a filter result; positions
     * passed to onItemClick index into it. A filter result holds the same entry objects, so a
     * check flag set through it is also seen in items.
     */
    ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> shownItems;


    String cusId;
    String qID;
    String lang;
    public static String CUSTID = "custNo";
    public static String QID = "qID";
    public static String BILL_TYPE = "billType";

    /**
     * Payment wrappers sent by payFinalBill, kept alongside selectedItemsList as entries are
     * ticked and unticked.
     */
    List<BeanFeeNFine.SelectedFeesOrFinesList> processDetails;
    double valueamount;

    /**
     * Stores the current static feesAndFinesInfo reference and the outstanding type in the
     * arguments; onViewCreated reads the type back as billType.
     */
    public static FeesAndFinesListFragment newInstance(String outstandingType) {
        FeesAndFinesListFragment fragment = new FeesAndFinesListFragment();
        Bundle b = new Bundle();
        b.putSerializable(FEEANDFINE, feesAndFinesInfo);
        b.putString(OUTSTANDINGBILLSTYPE, outstandingType);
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
        return inflater.inflate(R.layout.fragment_outstandingbillslist, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.other_bills));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        lLayout = new LinearLayoutManager(getDockActivity());
        bill_list.setHasFixedSize(true);
        bill_list.setLayoutManager(lLayout);
        elecNo = getArguments().getString(ELECNO);
        custType = getArguments().getString(CUST_TYPE);
        billType = getArguments().getString(OUTSTANDINGBILLSTYPE);
        monthItems = new ArrayList<String>();
        yearItems = new ArrayList<String>();
        // A fresh list must exist before getFeesAndFines appends to it, and items and shownItems
        // must point at that same object so the later loops see the loaded entries.
        feesAndFinesInfo = new ArrayList<>();
        items = feesAndFinesInfo;
        shownItems = feesAndFinesInfo;
        setMonthRange();
        setYearRange();
        new ItemTypeSpinnerAdapter(getDockActivity())
                .addItems(monthItems);
        new ItemTypeSpinnerAdapter(getDockActivity())
                .addItems(yearItems);
        // Customer number and QID come from the stored user and go into every payment request
        // built by payFinalBill.
        qID = String.valueOf(prefHelper.getConUser().getData().getQID());
        cusId = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());

        processDetails = new ArrayList<>();
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            lang = "en";
        } else {
            lang = "ar";
        }
        // Reads an already fetched response without a network call, so the list is filled before
        // this method returns.
        getFeesAndFines(Integer.toString(prefHelper.getConUser().getData().getCustomerNumber()));
        pageNo = 1;
        selectedItemsList = new ArrayList<>();
        billamount = 0;
        // Starts the label at zero: round gives 0.0 and the US format prints "0", so the label
        // reads "0", two spaces and the qr string.
        double amount = round(billamount, 2);
        String actualAmount = NumberFormat.getNumberInstance(Locale.US).format(amount);
        tv_amount.setText(actualAmount + "  " + getString(R.string.qr));
    }

    /**
     * Rounds half up to the given number of decimals by scaling by 10^places, rounding to a long
     * and scaling back. For example, 12.3456 with places 2 becomes 1234.56, then 1235, then 12.35.
     * Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Fills yearItems with the current year and the two before it, newest first, then the
     * choose-year label; with current year Y the list is Y, Y-1, Y-2 and the label.
     */
    private void setYearRange() {
        int minYear, maxYear;
        maxYear = Calendar.getInstance().get(Calendar.YEAR);
        minYear = maxYear;
        for (int i = minYear; i >= maxYear - 2; i--) {
            yearItems.add(Integer.toString(i));
        }
        yearItems.add(getResources().getString(R.string.choosey));
    }

    /**
     * Adds the month numbers "1" to "12" as unpadded strings, with the choose-month label last.
     */
    private void setMonthRange() {
        for (int i = 1; i <= 12; i++) {
            monthItems.add("" + i);
        }
        monthItems.add(getResources().getString(R.string.choosem));
    }

    /**
     * Returns a new list of the entries whose elec number contains the query, both compared in
     * lower case. The input list is left unchanged, and an empty query keeps every entry because
     * every string contains "".
     */
    private static ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> filter(ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> filteredModelList = new ArrayList<>();
        for (FeesAndFinesBillsWebResponse.FeesAndFinesInfo model : models) {
            final String text = model.getElecNumber().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Opens the search dialog and, on submit, shows only the matching entries in a new adapter.
     */
    private void SearchDetails() {
        final OutstandingBillsParentSctypeDialog outstandingBillsParentSctypeDialog = new OutstandingBillsParentSctypeDialog(getDockActivity(), billType);
        outstandingBillsParentSctypeDialog.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String text) {
                outstandingBillsParentSctypeDialog.dismiss();
                // A reply of exactly "::" leaves the current list as it is. Any other reply must
                // contain a colon: it is split on colons, and the text after the first one,
                // trimmed, is the search number, so "a: 123 :b" searches for "123".
                if (!text.equalsIgnoreCase("::")) {
                    btn_close.setVisibility(View.VISIBLE);
                    String str[] = text.split(":");
                    String searchNo = str[1].trim();
                    ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> filteredModels = filter(items, searchNo);
                    // shownItems must change together with the adapter, so that positions passed
                    // to onItemClick and the select-all loop match the rows on screen.
                    shownItems = filteredModels;
                    rvAdapter = new FeesAndFinesRecycleViewAdapter(getDockActivity(), filteredModels, billType, tv_amount, "FE");
                    bill_list.setAdapter(rvAdapter);
                    rvAdapter.setOnItemClickListener(FeesAndFinesListFragment.this);
                    et_electricity_number.setText(searchNo);
                } else {
                    btn_close.setVisibility(View.VISIBLE);
                }
            }
        });
        outstandingBillsParentSctypeDialog.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Pays only when the customer's enablePayC flag is set; otherwise it shows the disabled
     * dialog.
     */
    private void payBills() {
        if (prefHelper.getCustomerEmployeeFlag().getData().getEnablePayC()) {
            // FEEANDFINE means a row checkbox was used, so selectedItemsList and processDetails
            // are already built. Otherwise the adapter's static selectedItemsList is read and
            // appended to processDetails before paying. Select all on its own never sets
            // fragmentName.
            if (fragmentName.equalsIgnoreCase(FEEANDFINE)) {
                bills = new ArrayList<>();
                for (int j = 0; j < selectedItemsList.size(); j++) {
                    bills.add(selectedItemsList.get(j).getElecNumber());
                }

                // An empty selection shows the selectbill toast instead of calling the service.
                if (selectedItemsList.isEmpty()) {
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.selectbill));
                } else {
                    payFinalBill(processDetails);
                }
            } else {
                bills = new ArrayList<>();
                if (FeesAndFinesRecycleViewAdapter.selectedItemsList != null && FeesAndFinesRecycleViewAdapter.selectedItemsList.size() > 0) {
                    for (int i = 0; i < FeesAndFinesRecycleViewAdapter.selectedItemsList.size(); i++) {
                        bills.add(FeesAndFinesRecycleViewAdapter.selectedItemsList.get(i).getElecNumber());
                        processDetails.add(new BeanFeeNFine.SelectedFeesOrFinesList(FeesAndFinesRecycleViewAdapter.selectedItemsList.get(i)));
                    }
                    payFinalBill(processDetails);
                } else {
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.selectbill));
                }
            }
        } else {
            showDisabledDialog();
        }
    }

    /**
     * Sets every shown entry's check flag to match the select-all box. It then rebuilds
     * selectedItemsList and processDetails from all of items, not only the shown ones, so entries
     * ticked before a search stay selected.
     */
    private void selectAllBills() {
        Boolean checkStauts = checkBoxSelectAll.isChecked();
        if (checkStauts) {
            for (int i = 0; i < shownItems.size(); i++) {
                shownItems.get(i).setCheck(true);
                shownItems.set(i, shownItems.get(i));
            }
        } else {
            for (int i = 0; i < shownItems.size(); i++) {
                shownItems.get(i).setCheck(false);
                shownItems.set(i, shownItems.get(i));
            }
        }
        // When nothing is shown, only a toast appears; the selection lists and the total are left
        // as they were.
        if (shownItems.isEmpty()) {
            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.nobillfound));
        } else {
            selectedItemsList = new ArrayList<>();
            processDetails = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getCheck()) {
                    selectedItemsList.add(items.get(i));
                    processDetails.add(new BeanFeeNFine.SelectedFeesOrFinesList(items.get(i)));
                }
            }
            billamount = 0;
            if (selectedItemsList.size() > 0) {
                for (int i = 0; i < selectedItemsList.size(); i++) {
                    // Amounts are parsed with Double.valueOf, so each one must be a number string,
                    // decimals included, or a NumberFormatException is thrown.
                    billamount += Double.valueOf(selectedItemsList.get(i).getAmount());
                }
            } else {
                billamount = 0;
            }
            // Rounded to two decimals; the US number format adds grouping, for example 12500.5
            // is shown as "12,500.5" followed by two spaces and the qr string.
            valueamount = round(billamount, 2);
            String actualAmount = NumberFormat.getNumberInstance(Locale.US).format(valueamount);
            tv_amount.setText(actualAmount + "  " + getString(R.string.qr));
            // Redraws the rows so their checkboxes follow the new flags.
            rvAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Reports that the fee-and-fines service is unavailable; touching outside the dialog does not
     * close it, only its OK button does.
     */
    private void showDisabledDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        alertDialogBuilder.setTitle(getResources().getString(R.string.fee_fines));

        alertDialogBuilder
                .setMessage(getResources().getString(R.string.service_not_available));
        alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    @Override
    protected void setListeners() {
        // All four views share this fragment as listener, and onClick tells them apart by view id.
        ll_electricity_number.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        checkBoxSelectAll.setOnClickListener(this);
    }

    @Override
    public void getBillDetails(String amount, String type) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_electricity_number:
                SearchDetails();
                break;
            case R.id.ll_pay:
                payBills();
                break;
            case R.id.btn_close:
                // Clears the search: the full list goes back into a new adapter and into
                // shownItems. Check flags stay on the shared entry objects, so ticks made while
                // filtered remain.
                rvAdapter = new FeesAndFinesRecycleViewAdapter(getDockActivity(), feesAndFinesInfo, billType, tv_amount, "FE");
                shownItems = feesAndFinesInfo;
                bill_list.setAdapter(rvAdapter);
                rvAdapter.setOnItemClickListener(FeesAndFinesListFragment.this);
                et_electricity_number.setText("");
                btn_close.setVisibility(View.GONE);
                break;
            case R.id.checkBoxSelectAll:
                selectAllBills();
                break;
        }
    }


    /**
     * Reads the response that OutstandingBillsPagerFragment already stores, so that response needs
     * to be set before this view is created. If any step throws, the exception is caught and
     * printed, and the empty view is not made visible.
     */
    private void getFeesAndFines(String cID) {
        FeesAndFinesBillsWebResponse feesAndFinesBillsWebResponse = OutstandingBillsPagerFragment.feesAndFinesBillsWebResponse;
        try {
            // Only a zero error code with data present fills the list.
            if (feesAndFinesBillsWebResponse.getErrorCode() == 0 && feesAndFinesBillsWebResponse.getData() != null) {
                for (int i = 0; i < feesAndFinesBillsWebResponse.getData().size(); i++) {
                    // Keeps entries whose document type is "FE", ignoring case, and clears their
                    // check flag. The flag is reset on the response's own objects, so ticks from
                    // an earlier visit do not carry over.
                    if (feesAndFinesBillsWebResponse.getData().get(i).getDocumentType().equalsIgnoreCase("FE")) {
                        feesAndFinesBillsWebResponse.getData().get(i).setCheck(false);
                        feesAndFinesInfo.add(feesAndFinesBillsWebResponse.getData().get(i));
                    }
                }
                items = feesAndFinesInfo;
                shownItems = feesAndFinesInfo;
                rvAdapter = new FeesAndFinesRecycleViewAdapter(getDockActivity(), feesAndFinesInfo, billType, tv_amount, "FE");
                bill_list.setAdapter(rvAdapter);
                doLoadMore = true;
                searched = true;
                empty.setVisibility(View.GONE);
                rvAdapter.setOnItemClickListener(this);
                // This scroll listener only advances pageNo while doLoadMore is true; it fetches
                // nothing itself.
                bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {

                    @Override
                    public void onLoadMore(int return_current_page) {
                        if (doLoadMore) {
                            pageNo = pageNo + 1;
                        }
                    }

                });
            }
            // Runs after the success branch has hidden the empty view, so zero "FE" entries still
            // leaves it visible.
            if (feesAndFinesInfo.size() <= 0) {
                empty.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onItemClick(View view, final int position) {
        // Position indexes shownItems, which is always the list behind the current adapter.
        final FeesAndFinesBillsWebResponse.FeesAndFinesInfo info = shownItems.get(position);
        switch (view.getId()) {
            // A row tap opens the detail dialog, and submitting it pays for this entry alone. The
            // raw amount is written into tv_amount first because payFinalBill reads the amount
            // from that label.
            case R.id.ll_detail_outstanding:
                final FeesAndFinesDialog feesAndFinesDialog = new FeesAndFinesDialog(getDockActivity(), billType, info);
                feesAndFinesDialog.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String text) {
                        feesAndFinesDialog.dismiss();
                        bills = new ArrayList<>();
                        bills.add(text);
                        tv_amount.setText(info.getAmount());
                        payFinalBill(Collections.singletonList(new BeanFeeNFine.SelectedFeesOrFinesList(info)));
                    }
                });
                feesAndFinesDialog.show(getDockActivity().getFragmentManager(), "");
                break;
            case R.id.checkBox:
                // The checkbox's current state decides whether the entry is added to or removed
                // from the selection.
                CheckBox checkBoxSelect = (CheckBox) view.findViewById(R.id.checkBox);
                Boolean checkStauts = checkBoxSelect.isChecked();
                if (checkStauts) {
                    info.setCheck(true);
                    shownItems.set(position, info);
                    selectedItemsList.add(info);
                    processDetails.add(new BeanFeeNFine.SelectedFeesOrFinesList(info));
                    // The total is summed afresh over selectedItemsList; for example, amounts
                    // "10.5" and "4.25" give 14.75.
                    billamount = 0;
                    for (int j = 0; j < selectedItemsList.size(); j++) {
                        billamount += Double.valueOf(selectedItemsList.get(j).getAmount());
                    }
                } else {
                    // Unticking any row also clears the select-all box.
                    checkBoxSelectAll.setChecked(false);
                    info.setCheck(false);
                    shownItems.set(position, info);
                    selectedItemsList.remove(info);
                    billamount = 0;
                    for (int j = 0; j < selectedItemsList.size(); j++) {
                        billamount += Double.valueOf(selectedItemsList.get(j).getAmount());
                    }
                    // Removes every processDetails wrapper equal to a new wrapper built for this
                    // entry. Removal therefore depends on SelectedFeesOrFinesList.equals comparing
                    // by content, since an identity check against a new object never matches.
                    if (processDetails.size() > 0) {
                        ListIterator<BeanFeeNFine.SelectedFeesOrFinesList> iterator = processDetails.listIterator();
                        BeanFeeNFine.SelectedFeesOrFinesList data = new BeanFeeNFine.SelectedFeesOrFinesList(info);
                        while (iterator.hasNext()) {
                            if (data.equals(iterator.next())) {
                                iterator.remove();
                            }
                        }
                    }
                }
                if (selectedItemsList.size() <= 0) {
                    billamount = 0;
                }
                double amount = round(billamount, 2);
                String actualAmount = NumberFormat.getNumberInstance(Locale.US).format(amount);
                tv_amount.setText(actualAmount + "  " + getString(R.string.qr));
                // Marks the fragment's own lists as the selection that payBills should use.
                fragmentName = FEEANDFINE;
                break;
        }
    }

    /**
     * Sends one fee-and-fine payment request holding customer number, QID, the label's amount, the
     * given details and the app serial. The loading indicator is ended in both the success and
     * failure callbacks.
     */
    private void payFinalBill(List<BeanFeeNFine.SelectedFeesOrFinesList> details) {
        loadingStarted();
        // The amount is read from the label, with grouping commas and the currency suffix removed
        // when it came from the formatted total.
        String amount = tv_amount.getText().toString().replace(",", "").replace(getString(R.string.qr), "").trim();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").feeNFine(new BeanFeeNFine(cusId, qID, amount, details, prefHelper.getAppSerial()),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        Gson gson = new Gson();
                        // The untyped reply is written back to JSON and read again as
                        // BillPaymentWebResponse, so Gson maps its generic structure onto typed
                        // fields.
                        BillPaymentWebResponse data = gson.fromJson(gson.toJson(o), BillPaymentWebResponse.class);

                        try {
                            // Non-empty data is handed to BillsWebViewFragment; otherwise the
                            // error message is shown in the app language, Arabic when it is "ar"
                            // and English in any other case.
                            if (data.getData() != null && !data.getData().isEmpty()) {
                                getDockActivity().addDockableFragment(BillsWebViewFragment.newInstance(data.getData()));


                            } else {
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                                    UIHelper.showShortToastInCenter(getDockActivity(), data.getARErrorMessage());
                                } else {
                                    UIHelper.showShortToastInCenter(getDockActivity(), data.getENErrorMessage());

                                }

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }


                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        // Any request failure shows the generic service-unavailable toast.
                        UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.service_not_available));
                    }
                });
    }
}
