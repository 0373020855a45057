/*
 * Shows the logged-in customer's outstanding bills as a paged list. The user can tick single bills
 * or select all, sees a running total of the ticked amounts, and can send the selection to the
 * partial-payment screen. onViewCreated requests the first page. Each service response appends its
 * rows to items, takes the last row's parent number as the cursor for the next page, and rebuilds
 * the adapter through setDta, whose scroll listener asks for later pages. Picking an electricity
 * number in the parent dialog clears items and the selection and reloads filtered by that number.
 * The click handlers, scroll listeners and network callbacks all share items, selectedItemsList,
 * billamount, doLoadMore and parentNumber.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.qa.kahramaa.kahramaa.Base.ui.dialog.OutstandingBillsParentDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.OutstandingBills.IPreviousOutstandingBillCallBack;
import com.qa.kahramaa.kahramaa.OutstandingBills.adapters.OutstandingBillAdapter;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanOutStandingResponse;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanOutstanding;
import com.qa.kahramaa.kahramaa.PaySlipNew.fragments.OutstandingPartialPayment;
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

public class OutstandingBill extends BaseFragment implements IPreviousOutstandingBillCallBack {

    @InjectView(R.id.bill_list)
    RecyclerView bill_list;

    @InjectView(R.id.et_electricity_number)
    AnyTextView et_electricity_number;

    @InjectView(R.id.ll_electricity_number)
    LinearLayout ll_electricity_number;

    @InjectView(R.id.ll_pay)
    LinearLayout ll_pay;

    @InjectView(R.id.checkBoxSelectAll)
    CheckBox checkBoxSelectAll;

    @InjectView(R.id.tv_amount)
    AnyTextView tv_amount;

    @InjectView(R.id.empty)
    TextView empty;


    private int month;
    private int year;
    /**
     * Filled by setYearRange and setMonthRange during onViewCreated; each list ends with a prompt
     * string after its values.
     */
    private List<String> yearItems;
    private List<String> monthItems;

    /**
     * Replaced by a new adapter each time setDta runs with a non-empty list, and again when an
     * electricity number is chosen; onClick checks it for null before paying.
     */
    OutstandingBillAdapter rvAdapter;
    public static String BILL_TYPE = "billType";
    private LinearLayoutManager lLayout;
    String lang;

    /**
     * Every bill fetched so far across all pages, in response order. Positions reported by the
     * adapter's click listener index into this list. It is replaced by a new list in onViewCreated
     * and in the parent dialog callback.
     */
    ArrayList<BeanOutStandingResponse.Data> items = new ArrayList<>();

    /**
     * Row count of the most recent page. setDta's load-more only sends a request while this is at
     * least DATA_COUNT, so a short page (for example 7 rows against 20) ends paging.
     */
    int totalDataLength = 0;

    /**
     * Bills currently ticked. billamount is recomputed from this list after every change, not
     * adjusted in place.
     */
    ArrayList<BeanOutStandingResponse.Data> selectedItemsList;
    /**
     * Whole-number sum of the ticked bills' outstanding amounts, shown in tv_amount and passed to
     * payFinalBill.
     */
    int billamount = 0;

    /**
     * Holds the third colon-separated part of the parent dialog's message.
     */
    String INNo = "";
    boolean searched = false;


    String elecNo;
    String qID;

    String custType;

    public static String ELECNO = "elecNo";
    public static String QID = "qID";
    public static String CUSTID = "custNo";
    public static String CUST_TYPE = "custType";


    String cusId;

    /**
     * Bill numbers, rebuilt from scratch by payBills, showPayAlert and the detail dialog's pay
     * path.
     */
    private ArrayList<String> bills;

    /**
     * Gates both scroll listeners so a load-more only fires when no fetch is pending.
     */
    private boolean doLoadMore = true;
    /**
     * Counts load-more pages. The value passed on is pageNo * DATA_COUNT, which is used as the
     * scroll position after the adapter is rebuilt, not as the request cursor.
     */
    private int pageNo = 0;
    /**
     * Page size sent with every request and the threshold that totalDataLength is compared with.
     */
    private int DATA_COUNT = 20;

    /**
     * Paging cursor sent to the service. It starts at "0" and is replaced by the last row's parent
     * number after each page. It goes through Integer.parseInt before sending, so it must be
     * numeric text.
     */
    private String parentNumber = "0";
    String parentNo = "";

    /**
     * Returns a fragment with no arguments, so billType keeps its default empty string.
     */
    public static OutstandingBill newInstance() {

        return new OutstandingBill();
    }

    /**
     * Passed to the adapter and dialogs. payBills compares it with "Deposit" and "Final" to choose
     * the confirmation title.
     */
    String billType = "";

    /**
     * Collects the bill objects chosen through the detail dialog's pay action; this list is what
     * paySCBill receives.
     */
    ArrayList<BeanOutStandingResponse.Data> selectedItemPositionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outstandingbillslist, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configures the shared title and footer bars every time the view is created, since the
        // host activity reuses them across fragments.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.out_standing));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Kept in a field because each EndlessRecyclerViewScrollListener needs this layout manager
        // to tell when the end of the list is reached.
        lLayout = new LinearLayoutManager(getDockActivity());
        bill_list.setHasFixedSize(true);
        bill_list.setLayoutManager(lLayout);
        monthItems = new ArrayList<String>();
        yearItems = new ArrayList<String>();
        items = new ArrayList<BeanOutStandingResponse.Data>();
        setMonthRange();
        setYearRange();
        new ItemTypeSpinnerAdapter(getDockActivity()).addItems(monthItems);
        new ItemTypeSpinnerAdapter(getDockActivity()).addItems(yearItems);
        // Only a case-insensitive "en" gives English; every other language setting falls back to
        // "ar".
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            lang = "en";
        } else {
            lang = "ar";
        }

        selectedItemsList = new ArrayList<BeanOutStandingResponse.Data>();

        selectedItemPositionList = new ArrayList<BeanOutStandingResponse.Data>();


        // Resets the total on every view creation. round keeps two decimals and the US number
        // format groups thousands, so 12345 would show as "12,345" followed by the currency
        // string.
        billamount = 0;
        double temp = round(billamount, 2);
        final String amount = NumberFormat.getNumberInstance(Locale.US).format(temp);
        tv_amount.setText(amount + "  " + getString(R.string.qr));
        // filterParentNo lives on the fragment instance, so a recreated view shows and reloads
        // with the last filter.
        if(!TextUtils.isEmpty(filterParentNo)){
            et_electricity_number.setText(filterParentNo);
        }
        // First page: cursor "0", scroll position 0, and the current filter, which is empty on a
        // fresh fragment.
        getOutStandingBillList("0",0,filterParentNo );


    }

    /**
     * Rebuilds the list from the whole items list. It binds a new adapter, scrolls back to
     * Scpostion, and installs the tick handler and exactly one load-more listener. A null or empty
     * items list only shows the empty view. Any exception is printed and swallowed, so the screen
     * keeps its previous state.
     */
    private void setDta(final String parentNo, final int Scpostion) {

        try {
            if (items != null) {
                if (items.size() > 0) {
                    // The new adapter starts at the top, which is why the scroll to Scpostion
                    // follows, bringing the first row of the newly loaded page into view.
                    rvAdapter = new OutstandingBillAdapter(getDockActivity(), items, billType);

                    bill_list.setAdapter(rvAdapter);
                    try {
                        bill_list.scrollToPosition(Scpostion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    doLoadMore = true;
                    searched = true;

                    empty.setVisibility(View.GONE);

                    // The success callback in getOutStandingBillList sets its own listener on this
                    // adapter right after calling setDta, and that listener takes the place of
                    // this one.
                    rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            final BeanOutStandingResponse.Data stateBeanResponse = items.get(position);

                            switch (view.getId()) {
                                // The box's state after the tap decides whether the bill joins or
                                // leaves the selection. The total is then summed again over all
                                // selected bills, skipping empty amounts: "150", "" and "40" give
                                // 190. Amounts are parsed as whole numbers.
                                case R.id.checkBox:
                                    final Boolean ischeck1 = ((CheckBox) view
                                            .findViewById(R.id.checkBox)).isChecked();
                                    if (ischeck1) {
                                        items.get(position).setCheck(true);
                                        items.set(position, items.get(position));
                                        selectedItemsList.add(items.get(position));

                                        billamount = 0;
                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                            if (!TextUtils.isEmpty(selectedItemsList.get(i).getOutstandingAmount())) {
                                                billamount = (billamount + Integer.parseInt(selectedItemsList.get(i).getOutstandingAmount()));
                                            }
                                        }
                                    } else {
                                        // Unticking any single bill also unticks the select-all
                                        // box, so it cannot stay checked while a bill is excluded.
                                        checkBoxSelectAll.setChecked(false);
                                        items.get(position).setCheck(false);
                                        items.set(position, items.get(position));
                                        selectedItemsList.remove(items.get(position));

                                        billamount = 0;
                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                            if (!TextUtils.isEmpty(selectedItemsList.get(i).getOutstandingAmount())) {
                                                billamount = (billamount + Integer.parseInt(selectedItemsList.get(i).getOutstandingAmount()));
                                            }
                                        }
                                    }


                                    if (selectedItemsList.size() > 0) {
                                    } else {
                                        billamount = 0;
                                    }

                                    double temp = round(billamount, 2);
                                    final String amount = NumberFormat.getNumberInstance(Locale.US).format(temp);
                                    tv_amount.setText(amount + "  " + getString(R.string.qr));
                                    break;

                                // A tap on the row body opens the detail dialog through
                                // showPayAlert.
                                case R.id.ll_detail_outstanding:
                                    showPayAlert(stateBeanResponse);
                                    break;
                            }
                        }
                    });
                    rvAdapter.setData(items);
                    rvAdapter.notifyDataSetChanged();

                    // setDta runs once per loaded page, so old listeners are removed first to stop
                    // several load-more callbacks firing for one scroll.
                    bill_list.clearOnScrollListeners();

                    // pageNo is incremented on every trigger while doLoadMore is true, even when
                    // no request follows. With a full last page of 20 rows and pageNo going from 0
                    // to 1, it requests from the parentNumber cursor and later scrolls to position
                    // 20.
                    bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                        @Override
                        public void onLoadMore(int current_page) {
                            /** For LoadMore Option*/
                            if (doLoadMore) {
                                pageNo = pageNo + 1;
                                if (totalDataLength >= DATA_COUNT) {
                                    getOutStandingBillList(parentNumber, (pageNo * DATA_COUNT), filterParentNo);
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


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String filterParentNo = "";
    /**
     * parentNumber is the cursor text, Scpostion is the row to scroll to after the page is added,
     * and filterParentNo is the electricity-number filter, or empty for none. The filter is stored
     * in the field so later pages and recreated views keep using it.
     */
    private void getOutStandingBillList(final String parentNumber, final int Scpostion, String filterParentNo) {
        this.filterParentNo = filterParentNo;
        // doLoadMore stays false while a request is running, so the scroll listener cannot start a
        // second fetch. It is set back to true when a response leaves items non-empty, and after
        // a failure so that scrolling can retry.
        if(!getMainActivity().loading){
            this.doLoadMore = false;
            loadingStarted();
        }

        // A new service client is created for each page request.
        WebServiceConsumer outStandingBillService =
                WebServiceFactory.createCustomerServiceSOA(WebServiceConsumer.class, "", "");

        // The request carries the user's QID, the filter, the customer number, the fixed action
        // "VIEW", the numeric cursor and the page size.
        outStandingBillService.outstadingAmountsPayment( new BeanOutstanding(
                this.prefHelper.getConUser().getData().getQID(),
                filterParentNo,
                String.valueOf(this.prefHelper.getConUser().getData().getCustomerNumber()),
                "VIEW",
                Integer.parseInt(parentNumber),
                DATA_COUNT),
                new Callback<Object>() {
                    @Override
                    public void success(Object object, Response response) {
                        // The loading indicator is cleared before parsing, so it also ends on the
                        // error-code path.
                        loadingFinished();
                        Gson gson = new Gson();

                        // The body arrives as an untyped object. Serialising it back to JSON and
                        // parsing that text with Gson maps it onto BeanOutStandingResponse.
                        String objectAsJSON = gson.toJson(object);

                        final BeanOutStandingResponse beanOutstandingRes = gson.fromJson(objectAsJSON, BeanOutStandingResponse.class);

                        // Comparing the text form works whether the error code is stored as a
                        // number or a string. A null code becomes "null" and leads to the error
                        // dialog.
                        if (String.valueOf(beanOutstandingRes.getErrorCode()).equalsIgnoreCase("0")) {
                            try {

                                // Measured before appending, so it reflects only this page and
                                // decides whether another page is requested.
                                totalDataLength = beanOutstandingRes.getData().size();
                                for (int i = 0; i < beanOutstandingRes.getData().size(); i++) {
                                    // New rows always arrive unticked, even while select-all is
                                    // checked.
                                    beanOutstandingRes.getData().get(i).setCheck(false);
                                    items.add(beanOutstandingRes.getData().get(i));
                                    // Only the last row sets the next cursor. An empty page leaves
                                    // parentNumber as it was.
                                    if (i == beanOutstandingRes.getData().size() - 1) {
                                        OutstandingBill.this.parentNumber = beanOutstandingRes.getData().get(i).getParentNumber();
                                    }
                                }

                                if (items.size() > 0) {

                                    doLoadMore = true;
                                    searched = true;
                                    // Here parentNumber is the method parameter, which hides the
                                    // field of the same name.
                                    setDta(parentNumber, Scpostion);

                                    empty.setVisibility(View.GONE);

                                    // Takes the place of the listener setDta just installed. The
                                    // tick handling matches setDta's, but a row-body tap opens the
                                    // pay-or-directions dialog instead.
                                    rvAdapter.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, final int position) {

                                            // Captured so the dialog callback below acts on the
                                            // row that was tapped, even after more pages are
                                            // appended.
                                            final BeanOutStandingResponse.Data bill = items.get(position);
                                            switch (view.getId()) {
                                                case R.id.checkBox:
                                                    final Boolean ischeck1 = ((CheckBox) view
                                                            .findViewById(R.id.checkBox)).isChecked();
                                                    if (ischeck1) {
                                                        items.get(position).setCheck(true);
                                                        items.set(position, items.get(position));
                                                        selectedItemsList.add(items.get(position));

                                                        billamount = 0;
                                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                                            if (!TextUtils.isEmpty(selectedItemsList.get(i).getOutstandingAmount())) {
                                                                billamount = (billamount + Integer.parseInt(selectedItemsList.get(i).getOutstandingAmount()));
                                                            }
                                                        }
                                                    } else {
                                                        checkBoxSelectAll.setChecked(false);
                                                        items.get(position).setCheck(false);
                                                        items.set(position, items.get(position));
                                                        selectedItemsList.remove(items.get(position));

                                                        billamount = 0;
                                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                                            if (!TextUtils.isEmpty(selectedItemsList.get(i).getOutstandingAmount())) {
                                                                billamount = (billamount + Integer.parseInt(selectedItemsList.get(i).getOutstandingAmount()));
                                                            }
                                                        }
                                                    }


                                                    if (selectedItemsList.size() > 0) {
                                                    } else {
                                                        billamount = 0;
                                                    }

                                                    double temp = round(billamount, 2);
                                                    final String amount = NumberFormat.getNumberInstance(Locale.US).format(temp);
                                                    tv_amount.setText(amount + "  " + getString(R.string.qr));
                                                    break;

                                                case R.id.ll_detail_outstanding:
                                                    final OutstandingBillDetailDialog detailsDialog = new OutstandingBillDetailDialog(getDockActivity(), OutstandingBill.this.billType, bill);
                                                    detailsDialog.setOnSubmitActionListener(new IMessage() {

                                                        @Override
                                                        public void messageReceived(String message) {
                                                            detailsDialog.dismiss();
                                                            // "0" means pay this bill, anything else opens directions to it
                                                            if(message.equalsIgnoreCase("0")){
                                                                // Paying from the dialog sets bills to just this
                                                                // bill number. The tapped bill is appended to
                                                                // selectedItemPositionList, and that list goes to
                                                                // paySCBill together with this bill's amount text.
                                                                OutstandingBill.this.bills = new ArrayList<String>();
                                                                int amount = Integer.parseInt(bill.getOutstandingAmount());
                                                                String pinCode =  bill.getPin();
                                                                OutstandingBill.this.bills.add(bill.getBillNo());
                                                                String custNo = bill.getCustomerNumber();
                                                                String qID = bill.getQid();
                                                                String billamount = bill.getOutstandingAmount();
                                                                selectedItemPositionList.add(items.get(position));
                                                                paySCBill(selectedItemPositionList, billamount);


                                                            }else {
                                                                // Opens a directions view to the bill's coordinates,
                                                                // passed as a destination address of the form "x,y".
                                                                Intent gmmIntentUri = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr="+items.get(position).getXCoordinate()+","+items.get(position).getYCoordinate()));
                                                                startActivity(gmmIntentUri);
                                                            }

                                                        }
                                                    });
                                                    detailsDialog.show(getDockActivity().getFragmentManager(), "");
                                                    break;
                                            }
                                        }
                                    });

                                } else {
                                    // With no rows at all, load-more stays off and the empty view
                                    // below is shown.
                                    doLoadMore = false;
                                }
                                // Runs after the listener setup. A non-empty list always ends with
                                // paging enabled and the empty view hidden.
                                if (items.size() > 0) {
                                    doLoadMore = true;
                                    searched = true;
                                    empty.setVisibility(View.GONE);
                                } else {
                                    empty.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // The error path leaves doLoadMore as the request set it and adds no
                            // rows. The message is taken from the English or Arabic field
                            // according to the app language.
                            final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            final String okbtnText = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.out_standing));
                            String desc =(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) ?
                                    beanOutstandingRes.getENErrorMessage(): beanOutstandingRes.getARErrorMessage();
                            builder.setMessage(desc);
                            builder.setPositiveButton(okbtnText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            final AlertDialog alertDialog = builder.create();
                            // Prevents dismissal by an outside tap, so the user has to acknowledge
                            // the message.
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                        // Paging is re-enabled so the next scroll can retry the failed page.
                        doLoadMore = true;
                        UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.service_not_available));
                        // Rows from earlier pages stay visible after a failure; the empty view
                        // appears only when nothing has loaded.
                        if (items.isEmpty()) {
                            empty.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * Opens the partial-payment screen for the given bills. The amount is the parsed bill amount
     * text, so "250" gives 250.
     */
    private void paySCBill(ArrayList<BeanOutStandingResponse.Data> items, String billamount) {
        int amount = 0;
        amount =(amount + Integer.parseInt(billamount));
        getDockActivity().addDockableFragment(OutstandingPartialPayment.newInstance(items, amount));
    }

    /**
     * Shows the detail dialog for one bill. On submit it dismisses the dialog and sets bills to a
     * single entry holding the dialog's message.
     */
    private void showPayAlert(BeanOutStandingResponse.Data bill) {
        final OutstandingBillDetailDialog outstandingDetailDialog = new OutstandingBillDetailDialog(getDockActivity(), billType, bill);
        outstandingDetailDialog.setOnSubmitActionListener(new IMessage() {

            @Override
            public void messageReceived(String message) {
                outstandingDetailDialog.dismiss();
                bills = new ArrayList<String>();
                bills.add(message);
            }
        });
        outstandingDetailDialog.show(getDockActivity().getFragmentManager(), "");


    }



    /**
     * Scales by 10 to the power of places, rounds with Math.round (halves go upward), then scales
     * back: round(12.3456, 2) gives 1234.56, then 1235, then 12.35. A negative places value
     * throws. A whole number such as billamount comes back unchanged.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /*get current year*/

    private void setYearRange() {
        // Adds the current year and the two years before it, newest first, then the prompt string:
        // four entries in all.
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);

        for (int i = currentYear; i >= currentYear - 2; i--) {
            yearItems.add(Integer.toString(i));
        }
        yearItems.add(getResources().getString(R.string.choosey));

    }

    /*set Month array*/
    private void setMonthRange() {
        // Adds "1" to "12" followed by the prompt string: thirteen entries.
        for (int i = 1; i <= 12; i++) {
            monthItems.add("" + i);
        }
        monthItems.add(getResources().getString(R.string.choosem));
    }

    /**
     * Paying requires the customer's enable flag; without it only the disabled dialog is shown.
     * bills is rebuilt from the selection first. An empty selection gets a "select a bill" prompt.
     * Otherwise a confirmation dialog leads to payFinalBill.
     */
    private void payBills() {
        if (prefHelper.getCustomerEmployeeFlag().getData().getEnablePayC()) {

            bills = new ArrayList<String>();
            for (int i = 0; i < selectedItemsList.size(); i++) {
                bills.add(selectedItemsList.get(i).getBillNo());
            }

            if (selectedItemsList.isEmpty()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                final String okbtnText = getString(R.string.dialog_ok);
                builder.setTitle(getString(R.string.out_standing));
                builder.setMessage(getResources().getString(R.string.selectbill));
                builder.setPositiveButton(okbtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                final AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                final String yes = getString(R.string.payment_proceed);
                final String no = getString(R.string.cancel);


                // Any billType other than "Deposit" or "Final", including the default empty
                // string, leaves the dialog without a title.
                if (billType.equalsIgnoreCase("Deposit")) {
                    builder.setTitle(getString(R.string.depositbills));
                } else if (billType.equalsIgnoreCase("Final")) {
                    builder.setTitle(getString(R.string.finalbills));
                }


                builder.setMessage(getResources().getString(R.string.are_you_sure_want_to_proceed_q));
                builder.setPositiveButton(yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Passes the current selection together with the billamount total
                                // computed at the last tick or select-all.
                                payFinalBill(selectedItemsList);
                            }
                        }
                );
                builder.setNegativeButton(no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                final AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        } else {
            showDisabledDialog();
        }

    }

    /**
     * Sets every loaded bill's check flag to the select-all box's state, then rebuilds the
     * selection and the total. With loaded amounts "100", "" and "50" and the box ticked, all
     * three bills are selected and the total is 150. Bills on pages not yet fetched are not
     * included.
     */
    private void selectAllBills() {
        Boolean selectall = checkBoxSelectAll.isChecked();
        if (selectall) {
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
        if (items.isEmpty()) {
            // With nothing loaded only a toast is shown; the total and the selection stay as they
            // were.
            UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.nobillfound));
        } else {
            // The selection is rebuilt from each bill's check flag, which replaces any earlier
            // single ticks. Bills with an empty amount are skipped.
            selectedItemsList = new ArrayList<BeanOutStandingResponse.Data>();
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).getCheck()) {
                    selectedItemsList.add(items.get(i));
                }
            }

            billamount = 0;
            if (selectedItemsList.size() > 0) {

                for (int i = 0; i < selectedItemsList.size(); i++) {
                    if (!TextUtils.isEmpty(selectedItemsList.get(i).getOutstandingAmount())) {
                        billamount =(billamount + Integer.parseInt(selectedItemsList.get(i).getOutstandingAmount()));
                    }
                }
            } else {
                billamount = 0;
            }

            double temp = round(billamount, 2);
            final String amount = NumberFormat.getNumberInstance(Locale.US).format(temp);
            tv_amount.setText(amount + "  " + getString(R.string.qr));

            // Redraws the rows so each checkbox matches its bill's new flag.
            rvAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Tells the user the payment service is not available; OK is the only way out.
     */
    private void showDisabledDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        final String okbtnText = getString(R.string.dialog_ok);
        builder.setTitle(getResources().getString(R.string.out_standing));
        builder.setMessage(getResources().getString(R.string.service_not_available));
        builder.setPositiveButton(okbtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    protected void setListeners() {
        // All three views report to this fragment's onClick, which dispatches by view id.
        ll_electricity_number.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
        checkBoxSelectAll.setOnClickListener(this);
    }

    /**
     * Opens the parent-number dialog, seeded with billType and the current field text. On submit
     * the loaded bills and selection are discarded and the list reloads. A message other than "::"
     * must split on ':' into at least three parts with a non-empty last part, since split drops
     * trailing empty strings. "p:123 :x" gives parent part "p", electricity number "123" and INNo
     * "x".
     */
    private void getElectricityNumber() {
        final OutstandingBillsParentDialog parentDialog = new OutstandingBillsParentDialog(getDockActivity(), this.billType, this.et_electricity_number.getText().toString());
        parentDialog.setOnSubmitActionListener(new IMessage() {

            @Override
            public void messageReceived(String message) {

                // The old adapter still holds the previous list. In the "::" branch it stays
                // attached until the response rebuilds it through setDta.
                items = new ArrayList<BeanOutStandingResponse.Data>();
                selectedItemsList = new ArrayList<BeanOutStandingResponse.Data>();

                parentDialog.dismiss();

                // Both load-more listeners increment before use, so the first load-more after this
                // reset uses pageNo 2 and a scroll position of 40.
                pageNo = 1;
                // "::" means no electricity number was chosen
                if (!message.equalsIgnoreCase("::")) {
                    // Binding an empty adapter clears the visible rows at once, before the
                    // filtered response arrives.
                    rvAdapter = new OutstandingBillAdapter(getDockActivity(), items, billType);

                    bill_list.setAdapter(rvAdapter);
                    billamount = 0;
                    double temp = round(billamount, 2);
                    final String amount = NumberFormat.getNumberInstance(Locale.US).format(temp);
                    tv_amount.setText(amount + "  " + getString(R.string.qr));
                    String[] str = message.split(":");


                    String parentNoPart = str[0];
                    final String elecNo = str[1].trim();
                    INNo = str[2];

                    et_electricity_number.setText(elecNo);
                    // The filtered first page is requested only when no other load is running.
                    if(!getMainActivity().loading){
                        getOutStandingBillList("0",0,elecNo);
                    }


                    // Added without clearing. When the response arrives, setDta removes every
                    // scroll listener and installs its own, which checks totalDataLength instead
                    // of the loading flag.
                    bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                        @Override
                        public void onLoadMore(int current_page) {
                            /** For LoadMore Option*/
                            if (doLoadMore) {


                                if(!getMainActivity().loading){
                                    pageNo = pageNo + 1;
                                    getOutStandingBillList(parentNumber, (pageNo * DATA_COUNT), elecNo);
                                }


                            }
                        }
                    });
                } else {
                    // Clearing the choice empties the field and reloads the first page with no
                    // filter, whether or not a load is running.
                    et_electricity_number.setText("");
                    getOutStandingBillList("0",0,"");
                }


            }
        });
        parentDialog.show(getFragmentManager(), "");
    }


    @Override
    public void getBillDetails(String quoteNo, String amount) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_electricity_number:
                getElectricityNumber();
                break;

            case R.id.checkBoxSelectAll:
                selectAllBills();
                break;

            case R.id.ll_pay:
                // Paying is offered only once an adapter exists and shows at least one row.
                if (rvAdapter != null && rvAdapter.getItemCount() > 0) {
                    payBills();
                }

                break;

        }
    }

    /**
     * Opens the partial-payment screen with the given selection and the current billamount total.
     */
    private void payFinalBill(ArrayList<BeanOutStandingResponse.Data> bills) {
        getDockActivity().addDockableFragment(OutstandingPartialPayment.newInstance(bills, billamount));

    }

}
