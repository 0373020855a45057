/*
 * Lists the fines (entries whose document type is "FN") from the fees-and-fines response held
 * statically by FeesAndFinesListFragment, lets the user narrow them by electricity number, select
 * rows one by one or all at once, and pay the selection or a single item. The row click listener,
 * select-all and payBills share state: items (which becomes the same list as finesInfo after
 * loading), selectedItemsList, processDetails, billamount and the static fragmentName. The running
 * total lives as text in tv_amount, and payFinalBill reads the amount back from that text. A
 * payment goes to the feeNFine service, and a response with data opens BillsWebViewFragment.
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

 public class FinesListFragment extends BaseFragment implements IPreviousOutstandingBillCallBack {


    /**
     * The list's adapter is replaced whenever its source changes: after loading, after a search,
     * and when the search is closed.
     */
    @InjectView(R.id.bill_list)
    RecyclerView bill_list;
    @InjectView(R.id.btn_close)
    private ImageButton btn_close;
    /**
     * One manager serves both the list and the endless scroll listener added in getFeesAndFines,
     * so it must exist before that method runs.
     */
    private LinearLayoutManager lLayout;
    /**
     * Argument keys. newInstance only puts FEEANDFINE and OUTSTANDINGBILLSTYPE, so on a fragment
     * built there ELECNO and CUST_TYPE read back as null.
     */
    public static String BILL_TYPE = "billType";
    public static String CUSTID = "custNo";
    public static String QID = "qID";
    public static String FEEANDFINE = "feeAndFine";
    public static String ELECNO = "elecNo";
    public static String CUST_TYPE = "custType";
    public static String OUTSTANDINGBILLSTYPE = "outstandingbillstype";
    /**
     * qID and cusId come from the stored logged-in user and are sent with each payment request.
     */
    String qID, cusId, elecNo, custType;
    FinesRecycleViewAdapter rvAdapter;
    /**
     * Kept in a field so the close button can attach the same row handler to the new full-list
     * adapter it creates.
     */
    OnItemClickListener itemClickListener;
    /**
     * Sum of the selected rows' amounts, rebuilt from selectedItemsList each time the selection
     * changes.
     */
    double billamount = 0;
    /**
     * Static, so it is shared by every instance. onViewCreated assigns finesInfo a new empty list
     * before loading.
     */
    public static ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> finesInfo, feesAndFinesInfo;
    /**
     * selectedItemsList holds the same objects as items, so a setCheck call on a row shows in both
     * lists.
     */
    ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> selectedItemsList, items;
    String lang;
    @InjectView(R.id.checkBoxSelectAll)
    CheckBox checkBoxSelectAll;
    String INNo = "";
    /**
     * Formatted total from the last select-all, in Locale.US grouping, for example "1,234.5".
     */
    String amountTotal;
    boolean searched = false;
    private int pageNo = 1;
    private boolean doLoadMore = true;
    String parentNo = "", billType = "";
    @InjectView(R.id.tv_amount)
    AnyTextView tv_amount;
    @InjectView(R.id.et_electricity_number)
    AnyTextView et_electricity_number;
    @InjectView(R.id.ll_electricity_number)
    LinearLayout ll_electricity_number;
    @InjectView(R.id.ll_pay)
    LinearLayout ll_pay;
    /**
     * Static and shared across instances; see the branch in payBills.
     */
    public static String fragmentName = "";
    private ArrayList<String> bills;
    @InjectView(R.id.empty)
    TextView empty;
    /**
     * Request entries that go with selectedItemsList. They are built from the same rows and sent
     * as the payment details.
     */
    List<BeanFeeNFine.SelectedFeesOrFinesList> processDetails;

    private int month, year;
    private List<String> monthItems;
    private List<String> yearItems;

    /**
     * The list goes in under FEEANDFINE and the type under OUTSTANDINGBILLSTYPE. onViewCreated
     * reads both, but items is replaced by the loaded fines when the shared response has error
     * code 0 and data.
     */
    public static FinesListFragment newInstance(ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> part, String mSctype) {
        FinesListFragment f = new FinesListFragment();
        Bundle args = new Bundle();
        args.putSerializable(FEEANDFINE, part);
        args.putString(OUTSTANDINGBILLSTYPE, mSctype);
        f.setArguments(args);
        return f;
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

    /**
     * The order matters here. The title bar, the layout manager and the lists are set up before
     * getFeesAndFines, because it attaches the adapter and scroll listener and fills finesInfo and
     * processDetails. selectedItemsList is created after the load, which is still before any row
     * can be clicked.
     */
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

        // This is the list passed to newInstance. It is kept only if getFeesAndFines fails to
        // reassign items.
        items = (ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo>) getArguments().getSerializable(FEEANDFINE);
        elecNo = getArguments().getString(ELECNO);
        custType = getArguments().getString(CUST_TYPE);
        billType = getArguments().getString(OUTSTANDINGBILLSTYPE);
        qID = String.valueOf(prefHelper.getConUser().getData().getQID());
        cusId = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());
        monthItems = new ArrayList<String>();
        yearItems = new ArrayList<String>();
        // Starting from a fresh list means fines left in the static field by an earlier instance
        // are not added a second time.
        finesInfo = new ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo>();
        processDetails = new ArrayList<BeanFeeNFine.SelectedFeesOrFinesList>();
        setMonthRange();
        setYearRange();
        ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(getDockActivity());
        adapter.addItems(monthItems);
        ItemTypeSpinnerAdapter yearAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
        yearAdapter.addItems(yearItems);

        // Any language setting other than "en", in any case, gives "ar".
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            lang = "en";
        } else {
            lang = "ar";
        }

        // The fines are read from the already-fetched shared response, so no request is made here.
        getFeesAndFines();
        pageNo = 1;
        selectedItemsList = new ArrayList<>();
        billamount = 0;
        // billamount is 0 here, so the starting total always shows as "0" in Locale.US.
        double value = round(billamount, 2);
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
        String formatted = formatter.format(value);
        tv_amount.setText(formatted + "  " + getString(R.string.qr));
    }

    /**
     * Scales by 10^places, rounds to the nearest long with halves going up, then scales back.
     * Example: round(7.256, 2) gives 725.6, then 726, then 7.26. A negative places value throws
     * IllegalArgumentException. Math.round clamps a scaled value beyond the long range to
     * Long.MAX_VALUE or Long.MIN_VALUE.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Runs from the current year down to two years before, newest first, then adds the choose-year
     * prompt. For a current year Y the list is Y, Y-1, Y-2 and the prompt, four entries in all.
     */
    private void setYearRange() {
        int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        int minYear = maxYear - 2;
        int localYear = maxYear;
        while (localYear >= minYear) {
            yearItems.add(Integer.toString(localYear));
            localYear--;
        }
        yearItems.add(getResources().getString(R.string.choosey));
    }

    /**
     * Adds "1" to "12" as strings, then the choose-month prompt, 13 entries in all.
     */
    private void setMonthRange() {
        for (int i = 1; i <= 12; i++)
            monthItems.add(i + "");
        monthItems.add(getResources().getString(R.string.choosem));
    }

    /**
     * Matches by case-insensitive substring on the electricity number. For example, query "12"
     * keeps "4512" and "1200". An empty query keeps every row. It returns a new list holding the
     * same objects and leaves models unchanged. A row with a null electricity number throws
     * NullPointerException.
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
     * The dialog reports back a string. "::" only shows the close button. Anything else is split
     * on ":" and element 1 is used as the electricity number, so "A:123:B" filters on "123".
     */
    private void SearchDetails() {
        final OutstandingBillsParentSctypeDialog dialog = new OutstandingBillsParentSctypeDialog(getDockActivity(), billType);
        dialog.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                dialog.dismiss();
                if (!message.equalsIgnoreCase("::")) {
                    btn_close.setVisibility(View.VISIBLE);
                    // A message with no colon, or with only empty text after its colons, splits
                    // into a single element, and index 1 then throws
                    // ArrayIndexOutOfBoundsException.
                    String elecNo = message.split(":")[1].trim();
                    // The filter runs over items, so the full list stays available for the close
                    // button to restore.
                    ArrayList<FeesAndFinesBillsWebResponse.FeesAndFinesInfo> filteredItems = filter(items, elecNo);
                    rvAdapter = new FinesRecycleViewAdapter(getDockActivity(), filteredItems, billType, tv_amount, "FN");
                    bill_list.setAdapter(rvAdapter);

                    et_electricity_number.setText(elecNo);
                } else
                    btn_close.setVisibility(View.VISIBLE);
            }
        });


        dialog.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Paying needs the EnablePayC flag of the stored customer-employee data. Without it the user
     * only gets the service-not-available dialog.
     */
    private void payBills() {

        if (prefHelper.getCustomerEmployeeFlag().getData().getEnablePayC()){
            // fragmentName is static and is set to "Fine" by any checkbox click, so this branch is
            // taken once the user has toggled a row in any instance. On that path processDetails
            // was already kept up to date by row clicks and select-all. The other path copies the adapter's static
            // selection into processDetails first.
            if (fragmentName.equalsIgnoreCase("fine")) {
                bills = new ArrayList<>();
                for (int i = 0; i < selectedItemsList.size(); i++) {
                    bills.add(selectedItemsList.get(i).getElecNumber());
                }
                // An empty selection shows the select-bill toast and sends nothing.
                if (selectedItemsList.isEmpty()) {
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.selectbill));
                } else {
                    payFinalBill(processDetails);
                }
            } else {
                bills = new ArrayList<>();
                for (int i = 0; i < FinesRecycleViewAdapter.selectedItemsList.size(); i++) {
                    bills.add(FinesRecycleViewAdapter.selectedItemsList.get(i).getElecNumber());
                }
                if (FinesRecycleViewAdapter.selectedItemsList.isEmpty()) {
                    UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.selectbill));
                } else {
                    // Cleared before rebuilding, so entries from earlier row clicks are not sent
                    // twice alongside the adapter's selection.
                    processDetails.clear();
                    for (int i = 0; i < FinesRecycleViewAdapter.selectedItemsList.size(); i++) {
                        processDetails.add(new BeanFeeNFine.SelectedFeesOrFinesList(FinesRecycleViewAdapter.selectedItemsList.get(i)));
                    }
                    payFinalBill(processDetails);
                }
            }
        } else{
            showDisabledDialog();
        }


    }

    /**
     * Sets every row's check flag to the select-all checkbox state, then rebuilds
     * selectedItemsList, processDetails and the total from the rows that are checked. Example:
     * rows of 10.5, 20 and 4.25 all checked give a total of 34.75, shown as "34.75" followed by
     * the currency string.
     */
    private void selectAllBills() {
        if (checkBoxSelectAll.isChecked()) {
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
        // With no rows, only the no-bill toast is shown, and the earlier selection and total are
        // left as they were.
        if (items.isEmpty()) {
            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.nobillfound));
        } else {
            // A new list replaces the old one instead of clearing it, so an unchecked select-all
            // leaves it empty and the total at 0.
            selectedItemsList = new ArrayList<>();
            processDetails.clear();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getCheck()) {
                    selectedItemsList.add(items.get(i));
                    processDetails.add(new BeanFeeNFine.SelectedFeesOrFinesList(items.get(i)));
                }
            }
            billamount = 0;
            if (selectedItemsList.size() > 0) {
                for (int i = 0; i < selectedItemsList.size(); i++) {
                    // Amounts are parsed with Double.valueOf, so a non-numeric amount throws
                    // NumberFormatException.
                    billamount = billamount + Double.valueOf(selectedItemsList.get(i).getAmount());
                }
            } else {
                billamount = 0;
            }
            double value = round(billamount, 2);
            NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
            amountTotal = formatter.format(value);
            tv_amount.setText(amountTotal + "  " + getString(R.string.qr));
            // Rows are rebound so their checkboxes reflect the new flags. Before loading succeeds
            // there is no adapter to notify.
            if (rvAdapter != null)
                rvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Touching outside does not close the alert. OK only dismisses it and does nothing else.
     */
    private void showDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle(getResources().getString(R.string.fee_fines));
        builder.setMessage(getResources().getString(R.string.service_not_available));
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * The fragment itself handles clicks for all four views, and onClick tells them apart by view
     * id.
     */
    @Override
    protected void setListeners() {
        ll_electricity_number.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        checkBoxSelectAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkBoxSelectAll:
                selectAllBills();
                break;
            case R.id.ll_electricity_number:
                SearchDetails();
                break;
            case R.id.btn_close:
                // Restores the unfiltered fines in a fresh adapter, attaches the saved row
                // handler, clears the search text and hides the close button.
                rvAdapter = new FinesRecycleViewAdapter(getDockActivity(), finesInfo, billType, tv_amount, "FN");
                rvAdapter.setOnItemClickListener(itemClickListener);
                bill_list.setAdapter(rvAdapter);
                et_electricity_number.setText("");
                btn_close.setVisibility(View.GONE);
                break;

            case R.id.ll_pay:
                payBills();
                break;
        }
    }

    /**
     * Keeps only the entries whose document type is "FN" (case-insensitive) and clears their check
     * flags, so every row starts unselected. Nothing is shown unless the error code is 0 and data
     * is present. Any exception, such as a null shared response or a null document type, is caught
     * and printed. In that case no adapter is attached.
     */
    private void getFeesAndFines() {

        FeesAndFinesBillsWebResponse feesAndFinesBillsWebResponse = FeesAndFinesListFragment.feesAndFinesBillsWebResponse;
        try {
            if (feesAndFinesBillsWebResponse.getErrorCode() == 0) {
                if (feesAndFinesBillsWebResponse.getData() != null) {
                    for (int i = 0; i < feesAndFinesBillsWebResponse.getData().size(); i++) {

                        if (feesAndFinesBillsWebResponse.getData().get(i).getDocumentType().equalsIgnoreCase("FN")) {
                            feesAndFinesBillsWebResponse.getData().get(i).setCheck(false);
                            finesInfo.add(feesAndFinesBillsWebResponse.getData().get(i));

                        }
                    }
                    // From here on items and finesInfo are the same list, so positions from the
                    // adapter index both alike.
                    items = finesInfo;

                    rvAdapter = new FinesRecycleViewAdapter(getDockActivity(), finesInfo, billType, tv_amount, "FN");
                    bill_list.setAdapter(rvAdapter);
                    doLoadMore = true;
                    searched = true;
                    empty.setVisibility(View.GONE);
                    rvAdapter.setOnItemClickListener(itemClickListener = new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {
                            final FeesAndFinesBillsWebResponse.FeesAndFinesInfo item = finesInfo.get(position);
                            switch (view.getId()) {
                                case R.id.checkBox:
                                    // The checkbox state after the click decides the branch:
                                    // checked adds the row to both selections, unchecked removes
                                    // it.
                                    if (((CheckBox) view.findViewById(R.id.checkBox)).isChecked()) {
                                        items.get(position).setCheck(true);
                                        items.set(position, items.get(position));
                                        selectedItemsList.add(items.get(position));
                                        processDetails.add(new BeanFeeNFine.SelectedFeesOrFinesList(finesInfo.get(position)));
                                        // The total is rebuilt from the whole selection after
                                        // every click instead of being adjusted, so it can't
                                        // drift. Amounts go through Double.valueOf, so it keeps
                                        // their decimals.
                                        billamount = 0;
                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                            billamount = billamount + Double.valueOf(selectedItemsList.get(i).getAmount());
                                        }
                                    } else {
                                        // Unchecking any row also clears select-all, because the
                                        // list is no longer fully selected.
                                        checkBoxSelectAll.setChecked(false);
                                        items.get(position).setCheck(false);
                                        items.set(position, items.get(position));
                                        // Removes the first entry equal to this row. These are the
                                        // same objects as in items, so the clicked row is found.
                                        selectedItemsList.remove(items.get(position));
                                        billamount = 0;
                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                            billamount = billamount + Double.valueOf(selectedItemsList.get(i).getAmount());
                                        }
                                        // Removes every entry equal to a new bean built from this
                                        // row. Which entries match depends on the equals of
                                        // SelectedFeesOrFinesList.
                                        if (processDetails.size()>0){
                                            ListIterator<BeanFeeNFine.SelectedFeesOrFinesList> iter = processDetails.listIterator();
                                            BeanFeeNFine.SelectedFeesOrFinesList temp = new BeanFeeNFine.SelectedFeesOrFinesList(finesInfo.get(position));
                                            while(iter.hasNext()){
                                                if(temp.equals(iter.next()))
                                                    iter.remove();
                                            }
                                        }
                                    }
                                    if (selectedItemsList.size() <= 0) {
                                        billamount = 0;
                                    }
                                    double value = round(billamount, 2);
                                    // Locale.US grouping gives commas and up to three decimals, so
                                    // 1234.5 shows as "1,234.5". payFinalBill takes the commas out
                                    // again.
                                    NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
                                    String formatted = formatter.format(value);
                                    tv_amount.setText(formatted + "  " + getString(R.string.qr));
                                    // Marks that the rows have been touched, so payBills uses this
                                    // fragment's lists instead of the adapter's static selection.
                                    fragmentName = "Fine";
                                    break;
                                case R.id.ll_detail_outstanding:
                                    // Tapping a row's detail area opens a dialog for that item,
                                    // which can pay it on its own.
                                    final FeesAndFinesDialog dialog = new FeesAndFinesDialog(getDockActivity(), billType, item);
                                    dialog.setOnSubmitActionListener(new IMessage() {
                                        @Override
                                        public void messageReceived(String message) {
                                            dialog.dismiss();
                                            // Pays just this item. tv_amount is set to its amount
                                            // first because payFinalBill sends the text of
                                            // tv_amount. Only this entry is sent; the checked rows
                                            // are kept in processDetails afterwards.
                                            bills = new ArrayList<String>();
                                            bills.add(message);
                                            tv_amount.setText(items.get(position).getAmount());
                                            payFinalBill(Collections.singletonList(new BeanFeeNFine.SelectedFeesOrFinesList(items.get(position))));
                                        }
                                    });
                                    dialog.show(getDockActivity().getFragmentManager(), "");
                                    break;
                            }
                        }
                    });
                    bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                        @Override
                        public void onLoadMore(int currentPage) {
                            if (doLoadMore)
                                pageNo += 1;
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the customer number, QID, amount, details and app serial to feeNFine and shows the
     * loading state until the callback arrives. Each callback path stops the loading indicator
     * first.
     */
    private void payFinalBill(List<BeanFeeNFine.SelectedFeesOrFinesList> details) {
        loadingStarted();
        // The request amount is the number tv_amount shows now, without the grouping commas and
        // the currency suffix that it has after checkbox changes. After a detail payment it is the
        // single item's raw amount.
        String amount = tv_amount.getText().toString().replace(getString(R.string.qr), "").replace(",", "").trim();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").feeNFine(new BeanFeeNFine(String.valueOf(cusId), String.valueOf(qID), amount, details,prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // The callback is typed as Object, so the body is turned back into JSON and parsed
                // as BillPaymentWebResponse.
                BillPaymentWebResponse billPaymentWebResponse = gson.fromJson(gson.toJson(o), BillPaymentWebResponse.class);
                try {
                    // Only a non-null, non-empty data value opens the payment page. Otherwise the
                    // server's error message is shown in Arabic when the language is "ar" and in
                    // English otherwise.
                    if (billPaymentWebResponse.getData() != null && !billPaymentWebResponse.getData().isEmpty()) {
                        getDockActivity().addDockableFragment(BillsWebViewFragment.newInstance(billPaymentWebResponse.getData()));
                    } else {
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                            UIHelper.showShortToastInCenter(getDockActivity(), billPaymentWebResponse.getARErrorMessage());
                        } else {
                            UIHelper.showShortToastInCenter(getDockActivity(), billPaymentWebResponse.getENErrorMessage());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure stops the loading indicator and shows a notice to the
                // user.
                loadingFinished();
                UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.service_not_available));
            }
        });


    }

    /**
     * Needed by IPreviousOutstandingBillCallBack. The body is empty, so a call does nothing here.
     */
    @Override
    public void getBillDetails(String billNo, String sctype) {
    }
}
