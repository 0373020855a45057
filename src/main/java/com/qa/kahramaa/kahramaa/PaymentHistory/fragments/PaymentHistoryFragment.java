/*
 * Shows one customer's payment history as a searchable list and opens a details dialog when a
 * payment is tapped. newInstance stores the customer id and the second id in the arguments, and
 * onViewCreated reads them back, sets up the title bar and the RecyclerView, then calls
 * populateDta to request the history. On success the response is kept in
 * paymentHistoryWebResponse, turned into summary rows for the adapter, and the tap and search
 * listeners are attached. A tap calls showDetails, which reads that same stored response again by
 * receipt number to build the dialog's label/value rows. Empty, unrecognised or unparseable
 * responses switch to the empty view, and network failures show a snackbar.
 */
package com.qa.kahramaa.kahramaa.PaymentHistory.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.DividerItemDecoration;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.PaymentHistory.adapters.PaymentHistoryAdapter;
import com.qa.kahramaa.kahramaa.PaymentHistory.beans.BeanPaymentHistory;
import com.qa.kahramaa.kahramaa.PaymentHistory.beans.PaymentHistoryDetails;
import com.qa.kahramaa.kahramaa.PaymentHistory.beans.PaymentHistoryWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Depends on BaseFragment for the title bar, footer bar, dock activity, loading indicator and
 * prefHelper, all used after the view exists.
 */
public class PaymentHistoryFragment extends BaseFragment {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onViewCreated, which
     * reads them back.
     */
    static public String CID = "cId";
    static public String QID = "qId";


    @InjectView(R.id.payment_list)
    RecyclerView payment_list;
    @InjectView(R.id.emptyList)
    AnyTextView emptyList;


    @InjectView(R.id.et_search)
    AnyEditTextView et_search;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Summary rows handed to the adapter; rebuilt on each successful response.
     */
    List<PaymentHistoryDetails> paymentHistoryList;
    /**
     * Label/value rows for the details dialog; replaced with a new list on every tap, so one
     * dialog's rows never leak into the next.
     */
    List<PaymentHistoryDetails> paymentHistoryDetailsList;

    PaymentHistoryAdapter paymentHistoryAdapter;


    /**
     * Parsed server response, written in populateDta's success callback and read later by
     * showDetails; it is always set before any row can be tapped, because the click listener is
     * only attached after it is assigned.
     */
    PaymentHistoryWebResponse paymentHistoryWebResponse;
    int customerId;
    String qId;

    /**
     * The int is boxed to an Integer when stored as Serializable, which is why onViewCreated can
     * cast it back with (int); a fragment built without this factory has no arguments, and that
     * cast then throws.
     */
    public static PaymentHistoryFragment newInstance(int cId, String qId) {
        PaymentHistoryFragment frag = new PaymentHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CID, cId);
        bundle.putSerializable(QID, qId);
        frag.setArguments(bundle);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_payment_history, null);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void setListeners() {
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Title bar setup runs on every view creation because the bar belongs to the hosting
        // activity and other screens change it.
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();

        getTitleBar().showBackButton();
        getTitleBar().setSubHeading(getResources().getString(R.string.payhistory));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();


        // Arguments are read here rather than in onCreate, so they are fresh each time the view is
        // recreated and before populateDta needs customerId.
        customerId = (int) getArguments().getSerializable(CID);
        qId = (String) getArguments().getSerializable(QID);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getDockActivity());
        payment_list.setLayoutManager(linearLayoutManager);
        // Draws a separator line under each vertical list item.
        payment_list.addItemDecoration(new DividerItemDecoration(getDockActivity(),
                LinearLayoutManager.VERTICAL));/*item line bottom */
        payment_list.setItemAnimator(new DefaultItemAnimator());


        // Fires a new request on every view creation; nothing is cached between views.
        populateDta(customerId);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Runs on the UI thread because it builds and shows a dialog. It scans every response entry
     * and compares receipt numbers case-insensitively, so the result does not depend on the row's
     * position. For each match it adds seven rows, and the month, year, amount and numbers are
     * taken from the last match. With no match the dialog opens with empty strings and no rows.
     * Any exception is printed and no dialog appears.
     */
    private void showDetails(final String receiptNumber) {

        getDockActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                paymentHistoryDetailsList = new ArrayList<>();


                String month = "";
                String year = "";
                String amount = "";
                String parentNumber = "";
                String receiptNum = "";


                try {
                    for (int i = 0; i < paymentHistoryWebResponse.getData().size(); i++) {

                        if (paymentHistoryWebResponse.getData().get(i).getReceiptNumber().equalsIgnoreCase(receiptNumber)) {

                            // English uses the _En fields and every other language setting uses
                            // the _Ar fields; the receipt, parent and invoice numbers are shared
                            // by both branches.
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {

                                PaymentHistoryDetails paymentHistoryDetails = new PaymentHistoryDetails(getResources().getString(R.string.bill_type), paymentHistoryWebResponse.getData().get(i).getType_En());
                                paymentHistoryDetailsList.add(paymentHistoryDetails);

                                PaymentHistoryDetails paymentHistoryDetails2 = new PaymentHistoryDetails(getResources().getString(R.string.receipt), paymentHistoryWebResponse.getData().get(i).getReceiptNumber());
                                paymentHistoryDetailsList.add(paymentHistoryDetails2);

                                PaymentHistoryDetails paymentHistoryDetails3 = new PaymentHistoryDetails(getResources().getString(R.string.parent_number), paymentHistoryWebResponse.getData().get(i).getParentNumber());
                                paymentHistoryDetailsList.add(paymentHistoryDetails3);

                                PaymentHistoryDetails paymentHistoryDetails4 = new PaymentHistoryDetails(getResources().getString(R.string.invoice_number), paymentHistoryWebResponse.getData().get(i).getInvoiceNumber());
                                paymentHistoryDetailsList.add(paymentHistoryDetails4);

                                PaymentHistoryDetails paymentHistoryDetails5 = new PaymentHistoryDetails(getResources().getString(R.string.location_text), paymentHistoryWebResponse.getData().get(i).getLocation_En());
                                paymentHistoryDetailsList.add(paymentHistoryDetails5);


                                PaymentHistoryDetails paymentHistoryDetails6 = new PaymentHistoryDetails(getResources().getString(R.string.payment_type), paymentHistoryWebResponse.getData().get(i).getPaymentType_En());
                                paymentHistoryDetailsList.add(paymentHistoryDetails6);

                                PaymentHistoryDetails paymentHistoryDetails7 = new PaymentHistoryDetails(getResources().getString(R.string.source_type), paymentHistoryWebResponse.getData().get(i).getSource_En());
                                paymentHistoryDetailsList.add(paymentHistoryDetails7);

                            } else {

                                PaymentHistoryDetails paymentHistoryDetails = new PaymentHistoryDetails(getResources().getString(R.string.bill_type), paymentHistoryWebResponse.getData().get(i).getType_Ar());
                                paymentHistoryDetailsList.add(paymentHistoryDetails);

                                PaymentHistoryDetails paymentHistoryDetails2 = new PaymentHistoryDetails(getResources().getString(R.string.receipt), paymentHistoryWebResponse.getData().get(i).getReceiptNumber());
                                paymentHistoryDetailsList.add(paymentHistoryDetails2);

                                PaymentHistoryDetails paymentHistoryDetails3 = new PaymentHistoryDetails(getResources().getString(R.string.parent_number), paymentHistoryWebResponse.getData().get(i).getParentNumber());
                                paymentHistoryDetailsList.add(paymentHistoryDetails3);

                                PaymentHistoryDetails paymentHistoryDetails4 = new PaymentHistoryDetails(getResources().getString(R.string.invoice_number), paymentHistoryWebResponse.getData().get(i).getInvoiceNumber());
                                paymentHistoryDetailsList.add(paymentHistoryDetails4);

                                PaymentHistoryDetails paymentHistoryDetails5 = new PaymentHistoryDetails(getResources().getString(R.string.location_text), paymentHistoryWebResponse.getData().get(i).getLocation_Ar());
                                paymentHistoryDetailsList.add(paymentHistoryDetails5);


                                PaymentHistoryDetails paymentHistoryDetails6 = new PaymentHistoryDetails(getResources().getString(R.string.payment_type), paymentHistoryWebResponse.getData().get(i).getPaymentType_Ar());
                                paymentHistoryDetailsList.add(paymentHistoryDetails6);

                                PaymentHistoryDetails paymentHistoryDetails7 = new PaymentHistoryDetails(getResources().getString(R.string.source_type), paymentHistoryWebResponse.getData().get(i).getSource_Ar());
                                paymentHistoryDetailsList.add(paymentHistoryDetails7);

                            }


                            String str = paymentHistoryWebResponse.getData().get(i).getPaymentDate();


                            // The parse then format round trip normalises the date, because
                            // SimpleDateFormat is lenient by default: "3/5/2020" becomes
                            // "03/05/2020", and "13/01/2020" rolls over to "01/01/2021". As a
                            // result the month part is always 01 to 12.
                            SimpleDateFormat sdfInput = new SimpleDateFormat("MM/dd/yyyy");

                            Date date = sdfInput.parse(str);
                            String strtamp = sdfInput.format(date);

                            // After splitting, index 0 is the month, 1 the day and 2 the year; for
                            // "03/05/2020" the code builds month as "05 Mar" and year as "2020".
                            String[] split = strtamp.split("/");

                            String dateNum = split[1];
                            String monthnnum = split[0];
                            String yearNum = split[2];

                            String currentmonthformat = getMonthForInt(Integer.parseInt(monthnnum) - 1);

                            month = dateNum + " " + currentmonthformat;
                            amount = paymentHistoryWebResponse.getData().get(i).getAmount();
                            parentNumber = paymentHistoryWebResponse.getData().get(i).getParentNumber();
                            receiptNum = paymentHistoryWebResponse.getData().get(i).getReceiptNumber();
                            year = yearNum;

                        }
                    }

                    // The customer id is passed as text, and the second id is passed through
                    // unchanged from the fragment arguments.
                    final PaymentDetailsDialog paymentDetailsDialog = new PaymentDetailsDialog(getDockActivity(), month, year, amount, Integer.toString(customerId), parentNumber, qId, receiptNum, paymentHistoryDetailsList);
                    paymentDetailsDialog.setOnSubmitActionListener(new IMessage() {
                        @Override
                        public void messageReceived(String message) {

                            paymentDetailsDialog.dismiss();

                        }
                    });
                    // Uses the activity's framework FragmentManager, not a support one, with an
                    // empty tag.
                    paymentDetailsDialog.show(getDockActivity().getFragmentManager(), "");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Maps a zero-based month index to the short month name of the default locale, so 2 gives
     * "Mar" in English; any index outside 0 to 11 returns "invalid". Callers pass the parsed month
     * minus one.
     */
    String getMonthForInt(int num) {
        String month = "invalid";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getShortMonths();
        if (num >= 0 && num <= 11) {
            month = months[num];
        }
        return month;
    }

    /**
     * The loading indicator is started before the request; both callback paths end it before doing
     * anything else.
     */
    private void populateDta(int customerId) {
        this.loadingStarted();


        // The customer id is sent as a string inside BeanPaymentHistory, and the callback receives
        // an untyped Object.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getPaymentHistory(new BeanPaymentHistory(Integer.toString(customerId)), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                loadingFinished();

                // The untyped Object is serialised back to JSON and parsed again as
                // PaymentHistoryWebResponse; this round trip is how the loosely typed result
                // becomes the typed bean.
                Gson gson = new Gson();
                String json = gson.toJson(o);
                paymentHistoryWebResponse = gson.fromJson(json, PaymentHistoryWebResponse.class);

                try {
                    // The error code is read as a double and truncated, so "0" and "0.0" both
                    // count as success. A non-numeric or null code throws into the catch below,
                    // which shows the empty view.
                    Double errorCode = Double.valueOf(Double.parseDouble(paymentHistoryWebResponse.getErrorCode()));
                    int intValue = errorCode.intValue();

                    if (intValue == 0) {

                        // A new list is created on each success so rows from an earlier load are
                        // not kept.
                        paymentHistoryList = new ArrayList<>();

                        if (paymentHistoryWebResponse.getData().size() > 0) {

                            for (int i = 0; i < paymentHistoryWebResponse.getData().size(); i++) {

                                String str = paymentHistoryWebResponse.getData().get(i).getPaymentDate();

                                SimpleDateFormat sdfInput = new SimpleDateFormat("MM/dd/yyyy");

                                // A ParseException from any single entry jumps to the outer catch,
                                // so one bad date switches the whole screen to the empty view, and
                                // no adapter is set.
                                Date date = sdfInput.parse(str);
                                String strtamp = sdfInput.format(date);

                                String[] split = strtamp.split("/");

                                String dateNum = split[1];
                                String monthnnum = split[0];
                                String yearnnum = split[2];

                                String currentmonthformat = getMonthForInt(Integer.parseInt(monthnnum) - 1);

                                String month = dateNum + " " + currentmonthformat;
                                String amount = paymentHistoryWebResponse.getData().get(i).getAmount();
                                String recipt = paymentHistoryWebResponse.getData().get(i).getReceiptNumber();
                                String parentNo = paymentHistoryWebResponse.getData().get(i).getParentNumber();

                                // The loop index i is stored in each row alongside the formatted
                                // day and month, year, receipt, amount and parent number.
                                PaymentHistoryDetails h = new PaymentHistoryDetails(i, month, yearnnum, recipt, amount, parentNo);
                                paymentHistoryList.add(h);

                            }
                            // The adapter is created only when there is at least one entry, so the
                            // search listener below always has an adapter to filter.
                            paymentHistoryAdapter = new PaymentHistoryAdapter(getDockActivity(), paymentHistoryList);
                            payment_list.setAdapter(paymentHistoryAdapter);

                            paymentHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The adapter returns the receipt for the row that was
                                    // clicked; showDetails then finds the matching response entry
                                    // itself.
                                    showDetails(paymentHistoryAdapter.getReceiptNumber(position));
                                }
                            });

                            // A new watcher is added on every successful load, and each one
                            // filters the adapter that existed when it was added.
                            et_search.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // Filters on every keystroke; the matching is done by the
                                    // adapter's Filter.
                                    paymentHistoryAdapter.getFilter().filter(s);
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                        } else {
                            // A successful response with zero entries is treated the same as a
                            // non-zero error code.
                            showAlertForNoData();

                        }


                    } else {
                        showAlertForNoData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showAlertForNoData();
                }

            }

            @Override
            public void failure(RetrofitError error) {

                loadingFinished();
                // The callback can arrive after the fragment is detached, and getResources would
                // then throw, so the snackbar is shown only while the fragment is attached to an
                // activity.
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.
                            requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Hides the list and shows the empty view; nothing here shows them again, so the list stays
     * hidden until the view is rebuilt.
     */
    protected void showAlertForNoData() {
        payment_list.setVisibility(View.GONE);
        emptyList.setVisibility(View.VISIBLE);
    }
}
