/*
 * Shows one customer's bill details in a tabbed pager. The data comes either from a response
 * handed in through the arguments or from the due-bills web service. newInstance packs every
 * identifier into the argument bundle. onViewCreated sets up the title bar, copies those arguments
 * into static fields and picks a path: a supplied response goes straight to postBillDetails_V2,
 * otherwise getBillDetails(cId, "", "") requests one. Each path that receives error code 0 builds
 * a new BillDetailPagerAdapter with this fragment as its IPreviousBillCallback; the public
 * getBillDetails(month, year) rebuilds it for another period, and any other code, parse failure or
 * network failure ends in an alert dialog.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.interfaces.IPreviousBillCallback;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.BillHistoryChart.adapters.BillDetailPagerAdapter;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanPostBillDetails;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.DueBillsDetailsWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class BillPagerFragment extends BaseFragment implements IPreviousBillCallback {


    /**
     * RoboGuice fills both views once the view exists, so they are usable only after
     * super.onViewCreated has run; every success path links tabLayout to billDetailPager.
     */
    @InjectView(R.id.tabs)
    private TabLayout tabLayout;

    @InjectView(R.id.vp_bill_details)
    private ViewPager billDetailPager;

    private Calendar currentCalendar;
    private String currentMonth;
    private String currentYear;

    private BillDetailPagerAdapter billDetailPagerAdapter;
    /**
     * Holds the last response parsed by either network path; each new reply replaces it, and the
     * error dialogs read their messages from it.
     */
    private DueBillsDetailsWebResponse dueBillsDetailsWebResponse;
    /**
     * These identifiers are static, so every instance of this fragment shares them and the most
     * recent onViewCreated overwrites what an earlier instance stored; both request methods read
     * them at call time.
     */
    private static String qId;
    private static String cId;
    private static String elecNo;
    private static String billNo;
    private static String detailType;
    private static String qrVersion;
    /**
     * Response passed in under the "Data" argument; null means the fragment must fetch the details
     * itself.
     */
    private DueBillsDetailsWebResponse qRBillsDetailsWebResponse;

    public static String Q_ID = "qId";
    public static String CID = "cId";
    public static String ELECNO = "elecNo";
    public static String BILLNO = "billNo";
    public static String DETAILTYPE = "detailType";
    public static String QR_VERSION = "qr_version";

    /**
     * Any argument may be null; a null response selects the network path in onViewCreated. The
     * "Data" key here must match the literal read back in onViewCreated.
     */
    public static BillPagerFragment newInstance(String cId, String elecNo, String qId, String billNo, String detailType, String qrVersion, DueBillsDetailsWebResponse mQRBillsDetailsWebResponse) {
        BillPagerFragment billPagerFragment = new BillPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CID, cId);
        bundle.putString(ELECNO, elecNo);
        bundle.putString(BILLNO, billNo);
        bundle.putString(Q_ID, qId);
        bundle.putString(DETAILTYPE, detailType);
        bundle.putString(QR_VERSION, qrVersion);
        bundle.putSerializable("Data", mQRBillsDetailsWebResponse);
        billPagerFragment.setArguments(bundle);
        return billPagerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the inflater does not apply the root's layout parameters from the
        // XML.
        return inflater.inflate(R.layout.fragment_bill_detail_host, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.billdetails));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        currentCalendar = Calendar.getInstance();
        currentMonth = String.valueOf(currentCalendar.get(Calendar.MONTH));
        currentYear = String.valueOf(currentCalendar.get(Calendar.YEAR));
        // The bundle is re-read on every view creation, so a recreated view with no stored
        // response sends a fresh request.
        qId = getArguments().getString(Q_ID);
        cId = getArguments().getString(CID);
        elecNo = getArguments().getString(ELECNO);
        billNo = getArguments().getString(BILLNO);
        detailType = getArguments().getString(DETAILTYPE);
        qrVersion = getArguments().getString(QR_VERSION);
        qRBillsDetailsWebResponse = (DueBillsDetailsWebResponse) getArguments().getSerializable("Data");
        if (qRBillsDetailsWebResponse != null) {
            postBillDetails_V2(qRBillsDetailsWebResponse);

        } else {

            getBillDetails(cId, "", "");
        }
    }


    //with qr bills
    private void postBillDetails_V2(DueBillsDetailsWebResponse qRBillsDetailsWebResponse) {
        // Adapter creation sits inside the same try, so a null or non-numeric error code, a null
        // data block or a null detailType all land in the catch and show the generic failure
        // dialog.
        try {
            // The code is parsed as a double and truncated, so "0", "0.0" and even "0.7" count as
            // success, while "1" or "-1.5" (truncated to -1) do not.
            if (Double.valueOf(Double.parseDouble(qRBillsDetailsWebResponse.getErrorCode())).intValue() == 0) {

                // Here the qId, bill number and customer number come from the response's data
                // block, not from the arguments as in the network paths.
                billDetailPagerAdapter = new BillDetailPagerAdapter(getChildFragmentManager(), getDockActivity(), BillPagerFragment.this, qRBillsDetailsWebResponse, qRBillsDetailsWebResponse.getData().getqId(), qRBillsDetailsWebResponse.getData().getBillNumber(), qRBillsDetailsWebResponse.getData().getCustomerNumber());
                billDetailPager.setAdapter(billDetailPagerAdapter);
                tabLayout.setupWithViewPager(billDetailPager);
                // "consumption" in any letter case opens the second page; any other value opens
                // the first.
                if (detailType.equalsIgnoreCase("consumption")) {
                    billDetailPager.setCurrentItem(1);
                } else {
                    billDetailPager.setCurrentItem(0);
                }
            } else {
                // The dialog is skipped once the fragment is detached, because building it needs
                // the activity and its resources.
                if (getDockActivity() != null && isAdded()) {
                    String message;
                    // Any language setting other than "en" gets the Arabic message.
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                        message = qRBillsDetailsWebResponse.getENErrorMessage();
                    else
                        message = qRBillsDetailsWebResponse.getARErrorMessage();

                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    builder.setTitle(getResources().getString(R.string.bill_details));
                    builder.setMessage(message);
                    builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    // Touching outside leaves the dialog open; the OK button dismisses it.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }
        } catch (Exception ex) {
            if (getDockActivity() != null && isAdded()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(getResources().getString(R.string.bill_details));
                builder.setMessage(getString(R.string.requestunsuccess));
                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }

    }

    /**
     * Initial fetch when no response was supplied: it always sends the stored bill number together
     * with the given month and year, which are empty when called from onViewCreated, and the
     * customer number passed in.
     */
    private void getBillDetails(final String customerNumber, String month, String year) {

        // Paired with loadingFinished, which runs first in both callbacks so the indicator stops
        // even when the fragment is detached and no dialog is shown.
        loadingStarted();

        // The host activity must be a DockActivity, or getDockActivity() throws before the
        // request is sent.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").postDueBillsDetails(new BeanPostBillDetails(qId, billNo, customerNumber, elecNo, month, year, getDockActivity().prefHelper.getApplicationLanguage(), "", ""), new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                loadingFinished();

                // The callback delivers the body as an untyped Object, so it is serialised back to
                // JSON and parsed again to obtain the typed DueBillsDetailsWebResponse.
                Gson gson = new Gson();
                String json = gson.toJson(result);
                dueBillsDetailsWebResponse = gson.fromJson(json, DueBillsDetailsWebResponse.class);
                try {
                    // Same success test and truncation rule as in postBillDetails_V2.
                    if (Double.valueOf(Double.parseDouble(dueBillsDetailsWebResponse.getErrorCode())).intValue() == 0) {

                        // The adapter gets the identifiers that were sent in the request, not
                        // those inside the response.
                        billDetailPagerAdapter = new BillDetailPagerAdapter(getChildFragmentManager(), getDockActivity(), BillPagerFragment.this, dueBillsDetailsWebResponse, qId, billNo, customerNumber);
                        billDetailPager.setAdapter(billDetailPagerAdapter);
                        tabLayout.setupWithViewPager(billDetailPager);
                        if (detailType.equalsIgnoreCase("consumption")) {
                            billDetailPager.setCurrentItem(1);
                        } else {
                            billDetailPager.setCurrentItem(0);
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            String message;
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                message = dueBillsDetailsWebResponse.getENErrorMessage();
                            else
                                message = dueBillsDetailsWebResponse.getARErrorMessage();

                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.bill_details));
                            builder.setMessage(message);
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }
                } catch (Exception ex) {
                    if (getDockActivity() != null && isAdded()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        builder.setTitle(getResources().getString(R.string.bill_details));
                        builder.setMessage(getString(R.string.requestunsuccess));
                        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    builder.setTitle(getResources().getString(R.string.bill_details));
                    builder.setMessage(getString(R.string.requestunsuccess));
                    builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Implements IPreviousBillCallback; each adapter built here receives this fragment, and every
     * call sends a new request and replaces the whole pager.
     */
    @Override
    public void getBillDetails(String month, String year) {

        // The bill number is sent only when both month and year are empty (TextUtils.isEmpty also
        // treats null as empty): ("", "") sends the stored billNo, while ("5", "2023") or ("5",
        // "") sends an empty one.
        String billno = "";
        if (TextUtils.isEmpty(month) && TextUtils.isEmpty(year)) {
            billno = billNo;
        }

        loadingStarted();
        // Unlike the initial fetch, the customer number here always comes from the stored cId.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").postDueBillsDetails(new BeanPostBillDetails(qId, billno, cId, elecNo, month, year, getDockActivity().prefHelper.getApplicationLanguage(), "", ""), new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String json = gson.toJson(result);
                dueBillsDetailsWebResponse = gson.fromJson(json, DueBillsDetailsWebResponse.class);

                try {
                    if (Double.valueOf(Double.parseDouble(dueBillsDetailsWebResponse.getErrorCode())).intValue() == 0) {
                        // The adapter receives the stored billNo even when the request sent an
                        // empty one, and no page is selected explicitly here, unlike the other
                        // success paths.
                        billDetailPagerAdapter = new BillDetailPagerAdapter(getChildFragmentManager(), getDockActivity(), BillPagerFragment.this, dueBillsDetailsWebResponse, qId, billNo, cId);
                        billDetailPager.setAdapter(billDetailPagerAdapter);
                        tabLayout.setupWithViewPager(billDetailPager);
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            String message;
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                message = dueBillsDetailsWebResponse.getENErrorMessage();
                            else
                                message = dueBillsDetailsWebResponse.getARErrorMessage();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.bill_details));
                            builder.setMessage(message);
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }

                } catch (Exception ex) {
                    // Reached on the same inputs as the other catch blocks, including a null
                    // parsed response.
                    if (getDockActivity() != null && isAdded()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        builder.setTitle(getResources().getString(R.string.bill_details));
                        builder.setMessage(getString(R.string.requestunsuccess));
                        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {

                // Ends the indicator before the attachment check so it never stays visible after a
                // failed request.
                loadingFinished();

                if (getDockActivity() != null && isAdded()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    builder.setTitle(getResources().getString(R.string.bill_details));
                    builder.setMessage(getString(R.string.requestunsuccess));
                    builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }
        });
    }


}
