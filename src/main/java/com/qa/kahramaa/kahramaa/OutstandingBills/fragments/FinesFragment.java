/*
 * Lists the fines (entries of document type "FN") from the response already held by
 * OutstandingBillsPagerFragment, and lets the user filter them by electricity number, check them
 * one by one or all at once, and pay them. finesInfo holds every fine. items is whichever list the
 * adapter shows: the full list or a filtered list that shares the same entry objects, so check
 * flags set through either are seen by both. Each selection change recomputes billamount and
 * writes it, formatted, into tv_amount. payFinalBill reads the amount back from that text and
 * sends it with the chosen entries, then opens BillsWebViewFragment with the returned data.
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
import com.qa.kahramaa.kahramaa.OutstandingBills.adapters.FinesRecycleViewAdapter;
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
 * Acts as the click listener for the header views and, through onItemClick, for the rows of every
 * adapter it creates.
 */
public class FinesFragment extends BaseFragment implements IPreviousOutstandingBillCallBack, OnItemClickListener {

    @InjectView(R.id.tv_amount)
    AnyTextView tv_amount;

    /**
     * Total of the selected amounts, decimals kept; recomputed from selectedItemsList after every
     * selection change.
     */
    double billamount = 0;

    @InjectView(R.id.checkBoxSelectAll)
    CheckBox checkBoxSelectAll;

    @InjectView(R.id.empty)
    TextView empty;

    @InjectView(R.id.btn_close)
    private ImageButton btn_close;

    @InjectView(R.id.et_electricity_number)
    AnyTextView et_electricity_number;

    @InjectView(R.id.ll_pay)
    LinearLayout ll_pay;

    @InjectView(R.id.ll_electricity_number)
    LinearLayout ll_electricity_number;

    private List<String> yearItems;
    private List<String> monthItems;
    private ArrayList<String> bills;

    private int year;
    private int month;

    String lang;
    String cusId;
    String qID;
    String custType;
    String elecNo;

    public static FeesAndFinesBillsWebResponse feesAndFinesBillsWebResponse;
    /**
     * Entries the user has selected, kept alongside processDetails, which holds a wrapper for each
     * one.
     */
    ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> selectedItemsList;
    /**
     * Static, so newInstance can put it in the arguments; onViewCreated replaces it with a new
     * empty list before loading.
     */
    public static ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> finesInfo;
    /**
     * The list the adapter currently shows, and the list that onItemClick positions index:
     * finesInfo itself or a filtered list from SearchDetails.
     */
    ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> items;
    /**
     * Written by onItemClick and read by payBills to choose its branch.
     */
    public static String   fragmentName="";
    String INNo ="";

    boolean searched = false;

    @InjectView(R.id.bill_list)
    RecyclerView bill_list;
    FinesRecycleViewAdapter rvAdapter;
    /**
     * The scroll listener in getFeesAndFines increases pageNo only while this is true.
     */
    private boolean doLoadMore = true;

    private LinearLayoutManager lLayout;
    private int pageNo = 1;
    String parentNo = "";
    /**
     * Argument keys; newInstance writes FEEANDFINE and OUTSTANDINGBILLSTYPE.
     */
    public static String FEEANDFINE = "feeAndFine";
    public static String OUTSTANDINGBILLSTYPE = "outstandingbillstype";
    public static String ELECNO = "elecNo";
    public static String CUSTID = "custNo";
    public static String QID = "qID";
    public static String CUST_TYPE = "custType";
    public static String BILL_TYPE = "billType";
    String billType = "";

    /**
     * Wrappers of the selected entries, sent as the payment details; selectAllBills rebuilds the
     * list and onItemClick adds or removes one entry at a time.
     */
    List<BeanFeeNFine.SelectedFeesOrFinesList> processDetails;


    /**
     * Stores finesInfo as it is at call time, and the bill type, in the arguments; onViewCreated
     * reads the bill type back under OUTSTANDINGBILLSTYPE.
     */
    public static FinesFragment newInstance(String OutstandingBillsType) {
        FinesFragment fragmentFirst = new FinesFragment();
        Bundle args = new Bundle();
        args.putSerializable(FEEANDFINE, finesInfo);
        args.putString(OUTSTANDINGBILLSTYPE, OutstandingBillsType);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outstandingbillslist, null);
        return view;
    }

    @Override
    protected void setListeners() {

        // All four views route to onClick, which switches on the view id.
        ll_electricity_number.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        checkBoxSelectAll.setOnClickListener(this);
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
        // The endless scroll listener added in getFeesAndFines uses this layout manager, so it
        // must exist before that call.
        lLayout = new LinearLayoutManager(getDockActivity());
        bill_list.setHasFixedSize(true);
        bill_list.setLayoutManager(lLayout);

        elecNo = getArguments().getString(ELECNO);
        custType = getArguments().getString(CUST_TYPE);
        billType = getArguments().getString(OUTSTANDINGBILLSTYPE);

        monthItems = new ArrayList<>();
        yearItems = new ArrayList<>();
        // A new empty list replaces whatever finesInfo held, so getFeesAndFines starts from
        // nothing each time the view is created.
        finesInfo = new ArrayList<>();
        items = finesInfo;
        setMonthRange();
        setYearRange();
        ItemTypeSpinnerAdapter monthAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
        monthAdapter.addItems(monthItems);
        ItemTypeSpinnerAdapter yearAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
        yearAdapter.addItems(yearItems);
        // qID and cusId are sent with the payment in payFinalBill.
        qID = String.valueOf(prefHelper.getConUser().getData().getQID());
        cusId = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());

        processDetails = new ArrayList<>();


        // Any language other than "en" (compared ignoring case) is treated as Arabic.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            lang = "en";
        } else {
            lang = "ar";
        }
        // Fills finesInfo and attaches the adapter; the selection list and the zero total are set
        // up after it.
        getFeesAndFines(Integer.toString(prefHelper.getConUser().getData().getCustomerNumber()));
        pageNo = 1;
        selectedItemsList = new ArrayList<>();
        billamount = 0;
        // With nothing selected, the label shows round(0, 2) formatted for the US locale, that is
        // "0", followed by the currency string.
        double amountCal = round(billamount, 2);
        String formattedNumberBill = NumberFormat.getNumberInstance(Locale.US).format(amountCal);
        tv_amount.setText(formattedNumberBill + "  " + getString(R.string.qr));

    }

    /**
     * For current year Y, adds Y, then Y-1 and Y-2 (newest first), and last the choose-year
     * prompt.
     */
    private void setYearRange() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int startingYear = year;
        int endingYear = year - 2;

        for (int i = startingYear; i >= endingYear; i--) {
            yearItems.add(Integer.toString(i));
        }
        yearItems.add(getResources().getString(R.string.choosey));
    }

    /**
     * Adds "1" to "12" as text, then the choose-month prompt as the last item.
     */
    private void setMonthRange() {
        for (int i = 1; i <= 12; i++) {
            monthItems.add("" + i);
        }
        monthItems.add(getResources().getString(R.string.choosem));
    }

    /**
     * Keeps each model whose electricity number contains the query, with both lowercased, so case
     * is ignored and the original order is kept. An empty query keeps every model. For example,
     * query "AB" keeps "x-ab-1" but not "x-a-b".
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

    private void SearchDetails() {
        final OutstandingBillsParentSctypeDialog outstandingBillsParentSctypeDialog = new OutstandingBillsParentSctypeDialog(getDockActivity(), billType);
        outstandingBillsParentSctypeDialog.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                outstandingBillsParentSctypeDialog.dismiss();

                // A reply of "::" leaves the list as it is and only shows the close button. Any
                // other reply is split on colons and its second field, trimmed, becomes the query,
                // so "no: 123 " gives "123".
                if (!message.equalsIgnoreCase("::")) {
                    btn_close.setVisibility(View.VISIBLE);
                    String[] splitbefore = message.split(":");
                    String newStr = splitbefore[1].trim();
                    final ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> filteredModelList = filter(finesInfo, newStr);
                    // A new adapter over the filtered list replaces the old one; because the
                    // entries are shared with finesInfo, earlier checks and selectedItemsList
                    // survive the filter.
                    items = filteredModelList;
                    rvAdapter = new FinesRecycleViewAdapter(getDockActivity(), filteredModelList, billType, tv_amount, "FN");
                    bill_list.setAdapter(rvAdapter);
                    rvAdapter.setOnItemClickListener(FinesFragment.this);
                    et_electricity_number.setText(newStr);
                } else {

                    btn_close.setVisibility(View.VISIBLE);
                }
            }

        });
        outstandingBillsParentSctypeDialog.show(getDockActivity().getFragmentManager(), "");
    }

    private void payBills() {
        // Payment goes ahead only when the customer flag enables it; otherwise the
        // service-unavailable dialog is shown.
        if (prefHelper.getCustomerEmployeeFlag().getData().getEnablePayC()) {
            // Both branches send processDetails when something is selected and show a toast
            // otherwise; only the first also collects the selected electricity numbers in bills.
            if(fragmentName.equalsIgnoreCase("fines")) {
                bills = new ArrayList<>();
                for (int i = 0; i < selectedItemsList.size(); i++) {
                    bills.add(selectedItemsList.get(i).getElecNumber());
                }
                if (selectedItemsList.isEmpty()) {
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.selectbill));
                } else {
                    payFinalBill(processDetails);
                }
            } else{
                bills = new ArrayList<>();
                if (selectedItemsList.isEmpty()) {
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.selectbill));
                } else {
                    payFinalBill(processDetails);
                }
            }
        } else {
            showDisabledDialog();
        }
    }

    private void selectAllBills() {
        // Sets each shown entry's flag to the checkbox state; while a filter is active, only the
        // filtered entries change.
        if (checkBoxSelectAll.isChecked()) {
            for (int k = 0; k < items.size(); k++) {
                items.get(k).setCheck(true);
                items.set(k, items.get(k));
            }
        } else {
            for (int k = 0; k < items.size(); k++) {
                items.get(k).setCheck(false);
                items.set(k, items.get(k));
            }
        }
        if (items.isEmpty()) {
            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.nobillfound));
        } else {
            // The selection is rebuilt from finesInfo rather than items, so entries checked
            // earlier outside the current filter stay selected.
            selectedItemsList = new ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo>();
            processDetails = new ArrayList<>();
            for (int i = 0; i < finesInfo.size(); i++) {
                if (finesInfo.get(i).getCheck()) {
                    selectedItemsList.add(finesInfo.get(i));
                    processDetails.add(new BeanFeeNFine.SelectedFeesOrFinesList(finesInfo.get(i)));
                }
            }
            // Example: selected amounts "10.5" and "4.25" give 14.75, shown as "14.75" followed by
            // the currency string.
            billamount = 0;
            if (selectedItemsList.size() > 0) {
                for (int i = 0; i < selectedItemsList.size(); i++) {
                    // Each amount must parse as a number, decimals included; an empty amount
                    // throws NumberFormatException.
                    billamount = (billamount + Double.valueOf(selectedItemsList.get(i).getAmount()));
                }
            } else {
                billamount = 0;
            }

            double amountCal = round(billamount, 2);
            String formattedNumberBill = NumberFormat.getNumberInstance(Locale.US).format(amountCal);
            tv_amount.setText(formattedNumberBill + "  " + getString(R.string.qr));
            // Redraws the rows so their checkboxes follow the new flags.
            rvAdapter.notifyDataSetChanged();
        }
    }

    private void showDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle(getResources().getString(R.string.fee_fines));


        builder.setMessage(getResources().getString(R.string.service_not_available));
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        AlertDialog dialog = builder.create();
        // Touching outside the dialog does not close it; the OK button does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Scales by 10^places, rounds to a long, then scales back: round(3.14159, 2) goes 314.159,
     * then 314, then 3.14. Halves round toward positive infinity, a negative places throws, and a
     * scaled value beyond the long range is clamped by Math.round.
     */
    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_electricity_number:
                SearchDetails();
                break;

            case R.id.checkBoxSelectAll:
                selectAllBills();
                break;

            case R.id.btn_close:
                // Clears the filter: shows the full list again through a new adapter, empties the
                // search text and hides the close button. Checks are kept because the entries are
                // the same objects.
                items = finesInfo;
                rvAdapter = new FinesRecycleViewAdapter(getDockActivity(), finesInfo, billType, tv_amount, "FN");
                bill_list.setAdapter(rvAdapter);
                rvAdapter.setOnItemClickListener(FinesFragment.this);
                et_electricity_number.setText("");
                btn_close.setVisibility(View.GONE);
                break;

            case R.id.ll_pay:
                payBills();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the response that OutstandingBillsPagerFragment already holds rather than calling the
     * service.
     */
    private void getFeesAndFines(String custno) {
        FeesAndFinesBillsWebResponse billHistoryWebResponse = OutstandingBillsPagerFragment.feesAndFinesBillsWebResponse;

        try {
            // Entries are taken only when the error code is 0 and data is present. Any exception,
            // including one from a null response, is caught and printed below, leaving finesInfo
            // as it was built up to that point.
            if (billHistoryWebResponse.getErrorCode() == 0) {
                if (billHistoryWebResponse.getData() != null) {

                    // Keep only the entries of document type "FN" (fines)
                    for (int i = 0; i < billHistoryWebResponse.getData().size(); i++) {
                        if(billHistoryWebResponse.getData().get(i).getDocumentType().equalsIgnoreCase("FN")) {
                            // Each fine starts unchecked, whatever flag it carried in the shared
                            // response.
                            billHistoryWebResponse.getData().get(i).setCheck(false);

                            finesInfo.add(billHistoryWebResponse.getData().get(i));

                        }
                    }

                    // items starts as the same list object as finesInfo; a search replaces it with
                    // the filtered list, whose entries are shared, so check flags are seen by both.
                    items = finesInfo;
                    rvAdapter = new FinesRecycleViewAdapter(getDockActivity(), finesInfo, billType, tv_amount, "FN");
                    bill_list.setAdapter(rvAdapter);
                    doLoadMore = true;
                    searched = true;
                    empty.setVisibility(View.GONE);
                    rvAdapter.setOnItemClickListener(this);
                    // This listener only advances pageNo; it sends no request.
                    bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                        @Override
                        public void onLoadMore(int page) {
                            if (doLoadMore) {
                                ++pageNo;
                            }
                        }
                    });
                }
            }
            // The empty view shows whenever no fine was kept, including when the response had a
            // non-zero error code or no data.
            if (finesInfo.size() <= 0) {
                empty.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBillDetails(String billNumber, String documentType) {

    }

    @Override
    public void onItemClick(View v, int position) {
        // Positions index items, the list the adapter currently shows.
        final FeesAndFinesBillsWebResponse.FeesAndFinesInfo item = items.get(position);
        switch (v.getId()) {
            case R.id.checkBox:
                CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox);
                // Checking appends the entry to both selection lists and recomputes the total from
                // every selected amount.
                if (cb.isChecked()) {
                    items.get(position).setCheck(true);
                    items.set(position, items.get(position));
                    selectedItemsList.add(items.get(position));
                    processDetails.add(new BeanFeeNFine.SelectedFeesOrFinesList(items.get(position)));
                    billamount = 0;
                    for (int i = 0; i < selectedItemsList.size(); i++) {
                        billamount = (billamount + Double.valueOf(selectedItemsList.get(i).getAmount()));
                    }
                } else {
                    // Unchecking one row also clears the select-all box; selectedItemsList.remove
                    // drops the first entry equal to this one.
                    checkBoxSelectAll.setChecked(false);
                    items.get(position).setCheck(false);
                    items.set(position, items.get(position));
                    selectedItemsList.remove(items.get(position));

                    billamount = 0;
                    for (int i = 0; i < selectedItemsList.size(); i++) {
                        billamount = (billamount + Double.valueOf(selectedItemsList.get(i).getAmount()));
                    }
                    // Removes every wrapper equal to a fresh wrapper of this entry, through the
                    // iterator, so the list can change while it is walked.
                    if (processDetails.size() > 0) {
                        ListIterator<BeanFeeNFine.SelectedFeesOrFinesList> billItrator = processDetails.listIterator();

                        BeanFeeNFine.SelectedFeesOrFinesList newObj=new BeanFeeNFine.SelectedFeesOrFinesList(items.get(position));

                        while (billItrator.hasNext()) {
                            if (newObj.equals(billItrator.next())) {
                                billItrator.remove();
                            }
                        }

                    }

                }
                if (selectedItemsList.size() <= 0) {
                    billamount = 0;
                }

                double amountCal = round(billamount, 2);
                String formattedNumberBill = NumberFormat.getNumberInstance(Locale.US).format(amountCal);
                tv_amount.setText(formattedNumberBill + "  " + getString(R.string.qr));
                // Read by payBills, which compares fragmentName ignoring case.
                fragmentName = "fine";
                break;

            case R.id.ll_detail_outstanding:

                // Shows the tapped entry's details for the current bill type.
                final FeesAndFinesDialog outstandingBillsDialog = new FeesAndFinesDialog(getDockActivity(), billType, item);
                outstandingBillsDialog.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String message) {
                        outstandingBillsDialog.dismiss();
                        // Pays this single entry: its raw amount replaces the amount text, and it
                        // alone is sent; the checked entries are kept for later.
                        bills= new ArrayList<>();
                        bills.add(message);
                        tv_amount.setText(items.get(position).getAmount());
                        payFinalBill(Collections.singletonList(new BeanFeeNFine.SelectedFeesOrFinesList(items.get(position))));

                    }

                });
                outstandingBillsDialog.show(getDockActivity().getFragmentManager(), "");
                break;

        }
    }

    private void payFinalBill(List<BeanFeeNFine.SelectedFeesOrFinesList> details) {
        // The loader stays until success or failure calls loadingFinished.
        loadingStarted();
        // The amount sent is the number tv_amount shows, without grouping or the currency suffix.
        String amount = tv_amount.getText().toString().replace(getString(R.string.qr), "").replace(",", "").trim();
        // The request carries the customer number, QID, the amount text, the entry wrappers and
        // the app serial. For example, "1,234.5" plus the currency string is sent as "1234.5".
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").feeNFine(
                new BeanFeeNFine(cusId, qID, amount, details,prefHelper.getAppSerial()), new Callback<Object>() {
                    @Override
                    public void success(Object object, Response response) {
                        loadingFinished();
                        Gson gson = new Gson();
                        // The untyped reply is written back to JSON and parsed as
                        // BillPaymentWebResponse, so fields are matched by name.
                        BillPaymentWebResponse elecBillPayResponse = gson.fromJson(gson.toJson(object), BillPaymentWebResponse.class);
                        try
                        { if (elecBillPayResponse.getData() != null&&!elecBillPayResponse.getData().isEmpty()){
                            // Non-empty data opens BillsWebViewFragment with it. Otherwise the
                            // error message is shown in the app's language: Arabic for "ar",
                            // English for anything else.
                            getDockActivity().addDockableFragment(BillsWebViewFragment.newInstance(elecBillPayResponse.getData()));
                        }else{
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")){
                                UIHelper.showShortToastInCenter(getDockActivity(), elecBillPayResponse.getARErrorMessage());
                            }
                            else {
                                UIHelper.showShortToastInCenter(getDockActivity(), elecBillPayResponse.getENErrorMessage());
                            }
                        }
                        }catch (Exception e){
                            // A failure while reading the reply is only printed; the loader has
                            // already been hidden.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failure hides the loader and shows a notice.
                        loadingFinished();
                        UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.service_not_available));
                    }
                });
    }
}
