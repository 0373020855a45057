/*
 * Loads a customer's due bills page by page into a checkable list, keeps a running sum of the
 * ticked bills in tv_amount, and passes the ticked bill numbers and that sum to a payment screen.
 * onViewCreated reads the arguments and calls showBills. On first display searched is false, so
 * showBills either fetches guest bills for elecNo or fires a search through the search button.
 * Both paths reset items, selectedItemsList and billamount, then call getBillsInfo for page 1;
 * scrolling requests later pages while doLoadMore holds. getBillsInfo appends each response to
 * items, re-sorts it and reattaches the row click handler, which keeps selectedItemsList and
 * billamount in step. A title-bar QR button opens a scanner dialog that jumps straight to one
 * bill.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.EndlessRecyclerViewScrollListener;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessageQr;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.BillHistoryChart.adapters.BillHistoryRecylerViewAdapter;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanPostBillDetails_V2;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanPostDueBillsList;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.PostBillsWebResponse;
import com.qa.kahramaa.kahramaa.OnBoarding.fragments.OnBoardingScreenBillQR;
import com.qa.kahramaa.kahramaa.PaySlipNew.fragments.PartialPayment;
import com.qa.kahramaa.kahramaa.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Holds the fetched bills, the current selection and the paging position as instance state. Every
 * network callback and click handler reads and writes this state on the UI thread.
 */
public class BillHistoryFragment extends BaseFragment {

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.bill_list)
    RecyclerView bill_list;
    @InjectView(R.id.checkBoxSelectAll)
    CheckBox checkBoxSelectAll;
    @InjectView(R.id.ll_selectall)
    LinearLayout ll_selectall;
    @InjectView(R.id.img_search)
    ImageButton img_search;
    @InjectView(R.id.ll_pay)
    LinearLayout ll_pay;
    @InjectView(R.id.tv_amount)
    AnyTextView tv_amount;
    @InjectView(R.id.footer_frame_layout)
    FrameLayout footer_frame_layout;
    @InjectView(R.id.footer_progress_image_bar)
    ImageView footer_progress_image_bar;
    @InjectView(R.id.empty)
    TextView empty;
    /**
     * Its text is sent as the account number on search and is read again on every later page
     * request, so paging follows whatever the field holds at that moment.
     */
    @InjectView(R.id.et_electricity_number)
    AnyEditTextView et_electricity_number;

    /**
     * Whole-unit sum of OverallTotal across selectedItemsList. Every selection change recomputes
     * it from scratch rather than adjusting it, so it cannot drift from the list.
     */
    int billamount = 0;
    /**
     * Becomes true only after a response leaves items non-empty. showBills uses it to choose
     * between redrawing the bills already loaded and starting a fresh fetch.
     */
    boolean searched = false;
    private LinearLayoutManager lLayout;

    /**
     * Every bill loaded so far, across all pages. The adapter is built over this same list, so
     * search and getGuestCustomerBills replace it with a new list and a new adapter together.
     */
    ArrayList<PostBillsWebResponse.BillDetail> items;
    ArrayList<PostBillsWebResponse.BillDetail> itemsPaid;
    ArrayList<PostBillsWebResponse.BillDetail> itemsUnPaid;

    BillHistoryRecylerViewAdapter rvAdapter;

    /**
     * Gates the scroll listeners; getBillsInfo sets it to true whenever the accumulated list has
     * bills.
     */
    private boolean doLoadMore = true;
    /**
     * One-based page index. It is reset to 1 before a fresh fetch and incremented before each
     * load-more request, so the first scroll request asks for page 2.
     */
    private int pageNo = 1;

    /**
     * These keys are used by newInstance and onViewCreated; GUEST is compared against custType
     * instead of being used as a key.
     */
    public static String CUSTID = "custNo";
    public static String QID = "qID";
    public static String ELECNO = "elecNo";
    public static String CUST_TYPE = "custType";
    public static String GUEST = "guest";

    /**
     * Copied from the fragment arguments in onViewCreated; elecNo is later overwritten by search()
     * with the search field's text.
     */
    String cusId, qID, elecNo, custType;
    private List<String> monthItems;
    private List<String> yearItems;
    /**
     * String.valueOf of month and year goes into each bill request.
     */
    private int month;
    private int year;
    /**
     * The ticked subset of items, holding the same objects. Unticking removes the object taken
     * from items at the clicked position.
     */
    ArrayList<PostBillsWebResponse.BillDetail> selectedItemsList;

    String lang;
    /**
     * Bill numbers of the selection in selection order, built by proceedToPay just before payBill
     * reads it.
     */
    private ArrayList<String> bills;

    /**
     * Stores the four values in the arguments bundle, which onViewCreated reads back. Because the
     * values travel in the arguments, a fragment recreated by the system still finds them.
     */
    public static BillHistoryFragment newInstance(String custNo, String qID, String elecNo, String custType) {
        BillHistoryFragment frag = new BillHistoryFragment();
        Bundle args = new Bundle();
        args.putString(CUSTID, custNo);
        args.putString(QID, qID);
        args.putString(ELECNO, elecNo);
        args.putString(CUST_TYPE, custType);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Inflates with a null parent, so the root's layout parameters are not resolved against the
     * container.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bill_history_list, null);
    }

    /**
     * Sets up the title bar and list first, then reads the arguments and picks the language,
     * because showBills builds its first request from cusId, qID, elecNo, custType and lang.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.myduebills));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        getTitleBar().showQRBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchQRScanner();
            }
        });

        UIHelper.darkenStatusBar(getDockActivity(), R.color.sky_blue);
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));

        // The layout manager must be set before any adapter is attached. The scroll listeners also
        // use this same instance to detect the end of the list.
        lLayout = new LinearLayoutManager(getDockActivity());
        bill_list.setHasFixedSize(true);
        bill_list.setLayoutManager(lLayout);

        cusId = getArguments().getString(CUSTID);
        qID = getArguments().getString(QID);
        elecNo = getArguments().getString(ELECNO);
        custType = getArguments().getString(CUST_TYPE);

        monthItems = new ArrayList<>();
        yearItems = new ArrayList<>();

        // Fills the month and year lists, each ending with a prompt entry.
        setMonthRange();
        setYearRange();

        new ItemTypeSpinnerAdapter(getDockActivity()).addItems(monthItems);
        new ItemTypeSpinnerAdapter(getDockActivity()).addItems(yearItems);

        // The onboarding dialog is attempted only while the stored QR status flag is false.
        if (!prefHelper.getLoggedQRStatus()) {
            showOnBoarding();
        }
        setLanguage();
        showBills();
    }

    @Override
    protected void setListeners() {
        img_search.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
        checkBoxSelectAll.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dispatches by view id. The search case is also reached without a tap, when showBills calls
     * callOnClick on img_search for non-guest customers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_search:
                search();
                break;

            case R.id.ll_pay:
                proceedToPay();
                break;
            case R.id.checkBoxSelectAll:
                selectAll();
                break;
        }
    }

    //launch qr scanner
    private void launchQRScanner() {

        final BarCodeReader infoUpdateDialog = new BarCodeReader(getDockActivity());

        infoUpdateDialog.setOnSubmitActionListener(new IMessageQr() {
            @Override
            public void messageReceived(final BeanPostBillDetails_V2 billInfo) {
                String[] billNumber = billInfo.getBillNumber().split("_");
                String[] qRCodeVersion = billInfo.getqRCodeVersion().split("_");
                if (billNumber != null) {
                    //navigate
                    getDockActivity().addDockableFragment(BillPagerFragment.newInstance("", "", "",
                            billNumber[1], "", qRCodeVersion[1], null));
                }
            }
        });

        // The transaction runs on the UI thread. In the same transaction it removes any fragment
        // already tagged "qrDialog", so only one scanner is attached at a time. Adding the
        // transaction to the back stack lets Back close the dialog.
        if (getDockActivity() != null) {
            getDockActivity().runOnUiThread(new Runnable() {
                public void run() {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("qrDialog");
                    if (prev != null) {
                        ft.remove(prev);
                        if (infoUpdateDialog != null && infoUpdateDialog.getDialog() != null && infoUpdateDialog.getDialog().isShowing() && !infoUpdateDialog.isRemoving()) {
                            infoUpdateDialog.dismiss();
                        }
                    }
                    ft.addToBackStack(null);
                    if (infoUpdateDialog != null)
                        infoUpdateDialog.show(ft, "qrDialog");
                }
            });
        }

    }

    //show on boarding popup if not shown
    private void showOnBoarding() {

        try {
            final OnBoardingScreenBillQR infoDialog = new OnBoardingScreenBillQR(getDockActivity(), 1, true, null, null);
            // Returns without showing anything when there is no activity or this fragment is not
            // currently visible.
            if ((infoDialog == null) || infoDialog.isVisible() || getDockActivity() == null || !isVisible())
                return;
            // The submit callback is registered with an empty body, so submitting only closes the
            // dialog through its own logic.
            infoDialog.setOnSubmitActionListener(
                    new IMessage() {
                        @Override
                        public void messageReceived(String message) {

                        }
                    });

            if (getDockActivity() != null) {
                getDockActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Uses the same replace-by-tag pattern as the QR dialog, here with the
                        // "onBrd" tag, so repeated calls do not stack onboarding dialogs.
                        final FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Fragment prev = getFragmentManager().findFragmentByTag("onBrd");
                        if (prev != null) {
                            ft.remove(prev);
                            if (infoDialog.getDialog() != null && infoDialog.getDialog().isShowing() && !infoDialog.isRemoving())
                                infoDialog.dismiss();
                        }
                        ft.addToBackStack(null);
                        infoDialog.show(ft, "onBrd");
                    }
                });
            }
        } catch (final Exception e) {
        }


    }

    /**
     * Works in two modes. When searched is true it redraws the loaded items with a new adapter,
     * re-sums the current selection, rewires row clicks and adds a paging listener. When searched
     * is false it starts a fresh page-1 fetch. Exceptions, such as a total parseInt cannot read,
     * are printed and the screen keeps its previous state.
     */
    private void showBills() {
        try {
            if (searched) {
                billamount = 0;
                // Totals are parsed as integers and empty totals are skipped. For example, totals
                // "150", "" and "2300" give 2450.
                for (int i = 0; i < selectedItemsList.size(); i++) {
                    if (!TextUtils.isEmpty(selectedItemsList.get(i).getOverallTotal()))
                        billamount = billamount + Integer.parseInt(selectedItemsList.get(i).getOverallTotal());
                }
                if (selectedItemsList.size() <= 0)
                    billamount = 0;

                // With an int input, round(…, 2) returns the same value. The US number format adds
                // grouping, so 2450 shows as "2,450" followed by two spaces and the qr string.
                double d = round(billamount, 2);
                String valueAsUSFormat = NumberFormat.getNumberInstance(Locale.US).format(d);
                tv_amount.setText(valueAsUSFormat + "  " + getString(R.string.qr));


                // An empty list leaves the previous adapter in place and skips the listeners.
                if (items.size() > 0) {
                    rvAdapter = new BillHistoryRecylerViewAdapter(getDockActivity(), items);
                    bill_list.setAdapter(rvAdapter);
                    this.doLoadMore = true;
                    this.searched = true;
                    empty.setVisibility(View.GONE);

                    rvAdapter.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(View v, int position) {
                            // The clicked bill is looked up by adapter position in items, which is
                            // the list the adapter displays.
                            final PostBillsWebResponse.BillDetail r = items.get(position);

                            switch (v.getId()) {
                                case R.id.ll_detail:
                                    String parentNo = r.getParentNumber();
                                    String billNo = r.getBillNumber();
                                    getDockActivity().addDockableFragment(BillPagerFragment.newInstance(String.valueOf(cusId),
                                            parentNo, qID, billNo, "", "", null));
                                    break;

                                // Reads the checkbox state after the tap. Ticking marks the bill,
                                // adds it to the selection and re-sums. Unticking also clears the
                                // select-all box, since not every bill is now selected, then
                                // removes the bill and re-sums.
                                case R.id.checkBox:
                                    CheckBox ch = (CheckBox) v.findViewById(R.id.checkBox);
                                    Boolean check;
                                    check = ch.isChecked();
                                    if (check) {
                                        items.get(position).setCheck(true);
                                        items.set(position, items.get(position));
                                        selectedItemsList.add(items.get(position));

                                        billamount = 0;
                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                            if (!TextUtils.isEmpty(selectedItemsList.get(i).getOverallTotal()))
                                                billamount = billamount + Integer.parseInt(selectedItemsList.get(i).getOverallTotal());
                                        }
                                    } else {
                                        checkBoxSelectAll.setChecked(false);
                                        items.get(position).setCheck(false);
                                        items.set(position, items.get(position));
                                        selectedItemsList.remove(items.get(position));

                                        billamount = 0;
                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                            if (!TextUtils.isEmpty(selectedItemsList.get(i).getOverallTotal()))
                                                billamount = billamount + Integer.parseInt(selectedItemsList.get(i).getOverallTotal());
                                        }
                                    }

                                    // An empty selection always shows zero.
                                    if (selectedItemsList.size() <= 0)
                                        billamount = 0;

                                    double d = round(billamount, 2);
                                    String valueAsUSFormat = NumberFormat.getNumberInstance(Locale.US).format(d);
                                    tv_amount.setText(valueAsUSFormat + "  " + getString(R.string.qr));
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                    // The adapter is pointed at items again and redrawn so the check flags set
                    // above are shown.
                    rvAdapter.setData(items);
                    rvAdapter.notifyDataSetChanged();

                    // When the list scrolls near its end, this bumps pageNo and requests the next
                    // page with loaderFlag false. That shows the footer spinner instead of the
                    // action-bar one and appends the results to items.
                    bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                        @Override
                        public void onLoadMore(int page) {
                            if (doLoadMore) {
                                pageNo = pageNo + 1;
                                String newAcNo = "";

                                if (et_electricity_number.getText().toString().isEmpty())
                                    newAcNo = "";
                                else
                                    newAcNo = et_electricity_number.getText().toString();

                                getBillsInfo(newAcNo, String.valueOf(cusId), String.valueOf(month),
                                        String.valueOf(year), pageNo, lang, false);
                            }
                        }
                    });
                }
            } else {
                // Posting with zero delay runs the fetch after the current UI message finishes, so
                // onViewCreated completes before the request starts.
                img_search.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;

                        // Guest customers fetch by the elecNo from the arguments, or "" when it is
                        // absent. All other customers go through search(), so the search field's
                        // text is used instead.
                        if (custType.equalsIgnoreCase(GUEST)) {//guest

                            if (elecNo != null) {
                                getGuestCustomerBills(elecNo);
                            } else {
                                getGuestCustomerBills("");
                            }

                        } else {
                            img_search.callOnClick();
                        }
                    }
                }, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any language setting other than "en" (case-insensitive) is sent to the service as "ar".
     */
    private void setLanguage() {
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            lang = "en";
        else
            lang = "ar";
    }

    /**
     * Scales by 10^places, rounds half up with Math.round, then scales back. For example,
     * round(12.3456, 2) gives 1234.56, which rounds to 1235 and then divides to 12.35. A negative
     * places value throws. Products beyond the long range saturate in Math.round.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Lists the current year Y and the two before it in descending order (Y, Y-1, Y-2), then the
     * year prompt as the last entry.
     */
    private void setYearRange() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = thisYear; i >= thisYear - 2; i--) {
            yearItems.add(Integer.toString(i));
        }
        yearItems.add(getResources().getString(R.string.choosey));
    }

    /**
     * Month values are "1" to "12" without zero padding, followed by the month prompt.
     */
    private void setMonthRange() {
        for (int i = 1; i <= 12; i++) {
            monthItems.add(i + "");
        }
        monthItems.add(getResources().getString(R.string.choosem));
    }

    /**
     * Starts a fresh guest load. It empties the lists, attaches a new adapter over the empty
     * items, shows a zero amount, clears the stored bill list and requests page 1 with the
     * action-bar spinner. It then adds a paging listener that reads the search field for later
     * pages.
     */
    private void getGuestCustomerBills(String accountNo) {
        try {

            items = new ArrayList<>();
            itemsPaid = new ArrayList<>();
            itemsUnPaid = new ArrayList<>();
            selectedItemsList = new ArrayList<>();

            rvAdapter = new BillHistoryRecylerViewAdapter(getDockActivity(), items);
            bill_list.setAdapter(rvAdapter);
            billamount = 0;

            double d = round(billamount, 2);
            String valueAsUSFormat = NumberFormat.getNumberInstance(Locale.US).format(d);
            tv_amount.setText(valueAsUSFormat + "  " + getString(R.string.qr));

            // Clearing the saved copy first means the stored list only reflects bills from this
            // new fetch; getBillsInfo stores the list again after each successful page.
            prefHelper.putBillsList(null);//delete Bills details

            getBillsInfo(accountNo, String.valueOf(cusId),
                    String.valueOf(month), String.valueOf(year), pageNo, lang, true);

            bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                @Override
                public void onLoadMore(int page) {
                    if (doLoadMore) {
                        pageNo = pageNo + 1;
                        String newAcNo = "";
                        if (et_electricity_number.getText().toString().isEmpty())
                            newAcNo = "";
                        else
                            newAcNo = et_electricity_number.getText().toString();

                        getBillsInfo(newAcNo, String.valueOf(cusId), String.valueOf(month),
                                String.valueOf(year), pageNo, lang, false);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on every search tap and on the first display for non-guest customers. It resets pageNo,
     * the lists, the adapter and the amount before requesting page 1. Any earlier scroll listeners
     * are cleared before the new one is added, so only one listener drives paging after a search.
     */
    private void search() {
        try {
            pageNo = 1;
            items = new ArrayList<>();
            itemsUnPaid = new ArrayList<>();
            itemsPaid = new ArrayList<>();
            selectedItemsList = new ArrayList<>();

            rvAdapter = new BillHistoryRecylerViewAdapter(getDockActivity(), items);
            bill_list.setAdapter(rvAdapter);
            billamount = 0;

            double d = round(billamount, 2);
            String valueAsUSFormat = NumberFormat.getNumberInstance(Locale.US).format(d);
            tv_amount.setText(valueAsUSFormat + "  " + getString(R.string.qr));

            prefHelper.putBillsList(null);//delete Bills details


            // An empty field sends "" as the account number; otherwise the typed text replaces
            // elecNo.
            if (et_electricity_number.getText().toString().isEmpty())
                elecNo = "";
            else
                elecNo = et_electricity_number.getText().toString();

            getBillsInfo(elecNo, String.valueOf(cusId),
                    String.valueOf(month), String.valueOf(year), pageNo, lang, true);
            bill_list.clearOnScrollListeners();
            bill_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
                @Override
                public void onLoadMore(int page) {
                    if (doLoadMore) {
                        pageNo = pageNo + 1;
                        String newAcNo = "";
                        if (et_electricity_number.getText().toString().isEmpty())
                            newAcNo = "";
                        else
                            newAcNo = et_electricity_number.getText().toString();

                        getBillsInfo(newAcNo, String.valueOf(cusId), String.valueOf(month),
                                String.valueOf(year), pageNo, lang, false);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Payment is allowed only when the stored customer flag's EnablePayC is true; otherwise a
     * dialog says the service is unavailable. The bill numbers are collected in selection order
     * before the empty check. An empty selection only shows a snackbar. A missing flag object
     * throws, and the exception is caught and printed.
     */
    private void proceedToPay() {
        try {
            if (prefHelper.getCustomerEmployeeFlag().getData().getEnablePayC()) {
                bills = new ArrayList<>();
                for (int i = 0; i < selectedItemsList.size(); i++) {
                    bills.add(selectedItemsList.get(i).getBillNumber());
                }

                if (selectedItemsList.isEmpty()) {
                    // The snackbar needs an attached fragment and a live activity, so it is
                    // skipped after the view is gone.
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.selectbill), Snackbar.LENGTH_LONG, null, null);
                } else {
                    payBill();
                }

            } else {
                showDisabledDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets every bill's check flag to match the select-all box. It then rebuilds selectedItemsList
     * from those flags, so the selection matches the flags exactly with no duplicates. Finally it
     * re-sums the amount and redraws the list. With no bills it only shows a toast and leaves the
     * selection unchanged.
     */
    private void selectAll() {
        try {
            Boolean check;
            check = checkBoxSelectAll.isChecked();
            if (check) {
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
                UIHelper.showShortToastInCenter(getDockActivity(), getResources().getString(R.string.nobillfound));
            } else {
                selectedItemsList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if ((items.get(i).getCheck()))
                        selectedItemsList.add(items.get(i));
                }

                billamount = 0;
                if (selectedItemsList.size() > 0) {
                    for (int j = 0; j < selectedItemsList.size(); j++) {
                        if (!TextUtils.isEmpty(selectedItemsList.get(j).getOverallTotal()))
                            billamount = billamount + Integer.parseInt(selectedItemsList.get(j).getOverallTotal());
                    }
                } else
                    billamount = 0;

                double d = round(billamount, 2);
                String valueAsUSFormat = NumberFormat.getNumberInstance(Locale.US).format(d);
                tv_amount.setText(valueAsUSFormat + "  " + getString(R.string.qr));

                rvAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Outside touches do not close this dialog; only the OK button dismisses it.
     */
    private void showDisabledDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.service_not_available));
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Requests one page of due bills and appends the result to items. loaderFlag true shows the
     * action-bar loader, used for page 1. False shows an animated footer image loaded through
     * Glide, used for later pages. The matching loader is hidden in both success and failure.
     */
    private void getBillsInfo(String accountNo, final String custNo, String month, final String year, int pageNo,
                              String lang, final boolean loaderFlag) {

        if (loaderFlag)
            loadingStarted();//add spinner in action bar
        else {
            footer_frame_layout.setVisibility(View.VISIBLE);
            GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(footer_progress_image_bar);
            Glide.with(getDockActivity()).load(Integer.valueOf(R.drawable.loading_gif)).into(imageViewTarget);
        }
        WebServiceConsumer mWebServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        mWebServiceConsumer.postDueBillsList(new BeanPostDueBillsList(qID, accountNo, custNo, month, year, pageNo, lang),
                new Callback<Object>() {
                    @Override
                    public void success(Object mServerResponse, Response response) {
                        if (loaderFlag)
                            loadingFinished();        //remove spinner from action bar
                        else
                            footer_frame_layout.setVisibility(View.GONE);

                        Gson gson = new Gson();
                        // The service returns a generic Object, so it is serialized back to JSON
                        // and parsed into PostBillsWebResponse to get typed fields.
                        PostBillsWebResponse postBillsWebResponse = gson.fromJson(gson.toJson(mServerResponse), PostBillsWebResponse.class);

                        try {
                            // The error code is parsed as a double before the int comparison, so
                            // both "0" and "0.0" count as success. A non-numeric or null code
                            // throws into the catch below and shows the request-failed snackbar.
                            if (Double.valueOf(Double.parseDouble(postBillsWebResponse.getErrorCode())).intValue() == 0) {
                                // success response

                                if (postBillsWebResponse.getData() != null) {
                                    // Each new bill starts unticked and is appended, so pages
                                    // accumulate in items rather than replacing it.
                                    for (int i = 0; i < postBillsWebResponse.getData().size(); i++) {
                                        postBillsWebResponse.getData().get(i).setCheck(false);
                                        items.add(postBillsWebResponse.getData().get(i));
                                    }
                                }

                                // Sorts the whole accumulated list, not just the new page, so
                                // earlier rows can move after each load. Collections.sort is
                                // stable, so bills with equal paid status keep their arrival
                                // order.
                                Collections.sort(items, new TotalComp());
                                // Saves the full accumulated list, replacing what the previous
                                // page saved.
                                prefHelper.putBillsList(items);//save Bills details
                                // searched and doLoadMore are only set here when at least one bill
                                // has been loaded.
                                if (items.size() > 0) {
                                    doLoadMore = true;
                                    searched = true;
                                    empty.setVisibility(View.GONE);

                                    // The row handler is attached again after every page. It
                                    // behaves the same way as the handler in showBills: it opens
                                    // the bill details or updates the selection and the sum.
                                    rvAdapter.setOnItemClickListener(new OnItemClickListener() {

                                        @Override
                                        public void onItemClick(View v, int position) {
                                            final PostBillsWebResponse.BillDetail r = items.get(position);

                                            switch (v.getId()) {
                                                case R.id.ll_detail:
                                                    String parentNo = r.getParentNumber();
                                                    String billNo = r.getBillNumber();
                                                    getDockActivity().addDockableFragment(BillPagerFragment.newInstance(String.valueOf(cusId),
                                                            parentNo, qID, billNo, "", "", null));

                                                    break;

                                                case R.id.checkBox:
                                                    CheckBox ch = (CheckBox) v.findViewById(R.id.checkBox);
                                                    Boolean check;
                                                    check = ch.isChecked();
                                                    if (check) {
                                                        items.get(position).setCheck(true);
                                                        items.set(position, items.get(position));
                                                        selectedItemsList.add(items.get(position));

                                                        billamount = 0;
                                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                                            if (!TextUtils.isEmpty(selectedItemsList.get(i).getOverallTotal()))
                                                                billamount = billamount + Integer.parseInt(selectedItemsList.get(i).getOverallTotal());
                                                        }
                                                    } else {
                                                        checkBoxSelectAll.setChecked(false);
                                                        items.get(position).setCheck(false);
                                                        items.set(position, items.get(position));
                                                        selectedItemsList.remove(items.get(position));

                                                        billamount = 0;
                                                        for (int i = 0; i < selectedItemsList.size(); i++) {
                                                            if (!TextUtils.isEmpty(selectedItemsList.get(i).getOverallTotal()))
                                                                billamount = billamount + Integer.parseInt(selectedItemsList.get(i).getOverallTotal());
                                                        }
                                                    }

                                                    if (selectedItemsList.size() <= 0)
                                                        billamount = 0;

                                                    double d = round(billamount, 2);
                                                    String valueAsUSFormat = NumberFormat.getNumberInstance(Locale.US).format(d);
                                                    tv_amount.setText(valueAsUSFormat + "  " + getString(R.string.qr));
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    rvAdapter.setData(items);
                                    rvAdapter.notifyDataSetChanged();
                                } else {
                                    // Shown when the accumulated list is still empty after this
                                    // page.
                                    empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Unsuccessful Response

                                String msg;
                                // The message field is chosen by the same "en" test as
                                // setLanguage, so the dialog matches the language sent in the
                                // request.
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                    msg = postBillsWebResponse.getENErrorMessage();
                                else
                                    msg = postBillsWebResponse.getARErrorMessage();


                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String ok = getString(R.string.ok);
                                builder.setTitle(getString(R.string.myduebills));
                                builder.setMessage(msg);
                                builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();

                                // After a service-reported error the empty view is shown, even if
                                // bills from earlier pages are still listed.
                                empty.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (loaderFlag)
                            loadingFinished();        //remove spinner from action bar
                        else
                            footer_frame_layout.setVisibility(View.GONE);
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                });
    }

    /**
     * Passes the customer number, the whole-unit sum, false, the selected bill numbers and qID to
     * PartialPayment. billamount and bills must be current, which proceedToPay ensures by building
     * bills right before this call.
     */
    private void payBill() {
        getDockActivity().addDockableFragment(PartialPayment.newInstance(cusId, billamount, false, bills, String.valueOf(qID)));

    }

    // Sort by Desc
    class TotalComp implements Comparator<PostBillsWebResponse.BillDetail> {
        /**
         * Compares m2 to m1, reversing the natural order of getIsPaid, so the list runs in
         * descending paid-status order. Only the paid flag decides the order; the bill total is
         * not compared.
         */
        public int compare(PostBillsWebResponse.BillDetail m1, PostBillsWebResponse.BillDetail m2) {
            return m2.getIsPaid().compareTo(m1.getIsPaid());
        }
    }

}
