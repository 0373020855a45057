/*
 * Shows the details of one followed-up e-service request and lets the user cancel that request or
 * pay its bill through web services. newInstance packs the request, the request-type list, the
 * follow-up response and a list position into the arguments. onViewCreated unpacks them into
 * fields, then fills the views through setRequestDate and setDetails. onResume logs an analytics
 * event and wires the cancel button to cancelRequest, and onClick sends tv_pay to the
 * outstanding-bills screen and tv_status to payBill. followUpInfos, inNumber, billNo, customerNo
 * and qID are set during view creation and are read later by the click handlers and network calls.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanStartPayment;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BillPaymentWebResponse;
import com.qa.kahramaa.kahramaa.BillHistoryChart.fragments.BillsWebViewFragment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanCancelRequest;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanCancelResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupRequestTypeWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceFollowupWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.FollowUpInfoCustom;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBillsPagerFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * A screen that reads everything it shows from its arguments bundle, so it must be built through
 * newInstance or with an equivalent bundle before it is attached.
 */
public class EServiceFollowupDetailFragment extends BaseFragment {

    /**
     * Bundle keys used by newInstance to write the arguments and by onViewCreated to read them
     * back.
     */
    public static String FOLLOWUP = "followup";
    public static String REQUESTTYPE = "requesttype";
    public static String FOLLOWUPREQUESTTYPE = "requesttype";
    public static String REQUESTSTATUS = "requeststatus";
    public static String FOLLOW_UP_RESPONSE = "follow_up_res";
    public static String POSITION_LIST = "position_list";
    /**
     * Static, so one value is shared by every instance. newInstance writes whatever value it holds
     * at that moment into the bundle, and onViewCreated overwrites it from the bundle.
     */
    static boolean flagStatus;
    /**
     * The request being displayed. Nearly every method dereferences it, so it must be non-null
     * once onViewCreated has run.
     */
    private FollowUpInfoCustom followUpInfos;
    private ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType> requestTypes;
    EserviceFollowupWebResponse eserviceFollowupWeb;
    @InjectView(R.id.tv_request_no)
    AnyTextView tv_request_no;
    @InjectView(R.id.tv_cust_name)
    AnyTextView tv_cust_name;
    @InjectView(R.id.tv_cust_num)
    AnyTextView tv_cust_num;
    @InjectView(R.id.tv_request_date)
    AnyTextView tv_request_date;
    @InjectView(R.id.tv_status)
    AnyTextView tv_status;
    @InjectView(R.id.tv_pay)
    AnyTextView tv_pay;
    @InjectView(R.id.tv_electric_no)
    AnyTextView tv_electric_no;
    @InjectView(R.id.tv_water_no)
    AnyTextView tv_water_no;
    @InjectView(R.id.tv_followup_title)
    AnyTextView tv_followup_title;
    @InjectView(R.id.tv_cancel_request)
    AnyTextView tv_cancel_request;
    @InjectView(R.id.tv_cancel_msg)
    AnyTextView tv_cancel_msg;
    @InjectView(R.id.ll_status)
    LinearLayout ll_status;
    @InjectView(R.id.tv_reason)
    AnyTextView tv_reason;
    @InjectView(R.id.elect_text)
    AnyTextView elect_text;
    @InjectView(R.id.ll_electric_status)
    LinearLayout ll_electric_status;
    @InjectView(R.id.tv_electric_status)
    AnyTextView tv_electric_status;
    @InjectView(R.id.ll_water_status)
    LinearLayout ll_water_status;
    @InjectView(R.id.tv_water_status)
    AnyTextView tv_water_status;
    /**
     * List position taken from the arguments; nothing shown here reads it after it is stored.
     */
    int _position;
    @InjectView(R.id.ll_reason)
    LinearLayout ll_reason;

    @InjectView(R.id.coordinatorLayout)
    LinearLayout coordinatorLayout;
    /**
     * Starts empty and is filled only for service type ID 21. onClick passes it to the
     * outstanding-bills screen, so for other service types an empty string is sent.
     */
    private String inNumber="";
    String incidentNumber;
    /**
     * billNo, customerNo and qID are copied from followUpInfos during view creation and form the
     * payload that payBill sends.
     */
    String billNo;
    String customerNo;
    String qID = "";



    /**
     * Every value goes in through putSerializable, so the request, the list and the response must
     * be Serializable. The int position is boxed and read back later with getInt.
     */
    public static EServiceFollowupDetailFragment newInstance(FollowUpInfoCustom followupINfos, ArrayList<EserviceFollowupRequestTypeWebResponse.RequestType> reqType, EserviceFollowupWebResponse data, int position) {
        EServiceFollowupDetailFragment fragment = new EServiceFollowupDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FOLLOWUP, followupINfos);
        bundle.putSerializable(REQUESTTYPE, reqType);
        bundle.putSerializable(FOLLOWUPREQUESTTYPE, flagStatus);
        bundle.putSerializable(FOLLOW_UP_RESPONSE,data);
        bundle.putSerializable(POSITION_LIST,position);



        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent view, and the view is returned for the base
        // class to inject the annotated fields.
        View view = inflater.inflate(R.layout.fragment_followup_detail, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the shared title bar with a sub-heading and back button and hides the footer for
        // this detail screen.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.servicetracking));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // A missing FOLLOWUP argument leaves followUpInfos null, and the getBillNo call below then
        // throws before anything is displayed.
        followUpInfos = (FollowUpInfoCustom) getArguments().getSerializable(FOLLOWUP);
        flagStatus = getArguments().getBoolean(FOLLOWUPREQUESTTYPE);
        _position = getArguments().getInt(POSITION_LIST);
        eserviceFollowupWeb = (EserviceFollowupWebResponse) getArguments().getSerializable(FOLLOW_UP_RESPONSE);

        // These are cached here because payBill runs later from a click and builds its request
        // from these fields.
        billNo = followUpInfos.getBillNo();
        customerNo = followUpInfos.getCustomerNumber() ;
        qID = followUpInfos.getQID();
        // Each of the two methods has its own try/catch, so an unparsable created date does not
        // stop setDetails from filling the remaining views.
        setRequestDate();
        setDetails();


}

    @Override
    public void onResume() {
        super.onResume();
        // Analytics is wrapped in a try so a logging failure cannot break resuming the screen. The
        // event is logged only when a connected user with data exists.
        try {
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(),
                        getString(R.string.e_service_follow_detail), prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs on every resume and replaces any earlier click listener on tv_cancel_request.
        // A click cancels only when a connected user exists, sending the request ID and the
        // electricity number.
        tv_cancel_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefHelper.getConUser() != null) {
                    cancelRequest(followUpInfos.getRequestID(), followUpInfos.getElectricityNo());
                }

            }
        });
    }

    @Override
    protected void setListeners() {

    }

    /**
     * The second parameter receives the electricity number from the caller and is sent as
     * MeterNo.
     */
    protected void cancelRequest(String reqID, String meterNo) {
        // Starts the loading indicator. Both callbacks below call loadingFinished, so every
        // outcome ends it.
        loadingStarted();
        // Clears the stored follow-up list before the call is sent, whether or not the cancel
        // later succeeds.
        prefHelper.putFollowUpInfoList(null);
        // The payload is the request ID, the meter number and the fixed channel string "MOBILE".
        BeanCancelRequest defaultPost = new BeanCancelRequest(reqID, meterNo, "MOBILE");

        WebServiceConsumer webServiceConsumer = WebServiceFactory.createNewService(WebServiceConsumer.class, "", "");
        Callback callback = new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                BeanCancelResponse serviceModelWebResponse = null;
                Gson gson = new Gson();
                // The untyped response object is serialised back to JSON and parsed again so Gson
                // can map it onto BeanCancelResponse.
                String json = gson.toJson(o);
                serviceModelWebResponse = gson.fromJson(json, BeanCancelResponse.class);
                try {
                    // The error code is compared as text, so it works whether the server sends a
                    // number or a string. "0" selects the first branch. Both branches show the
                    // server message and pop this screen when OK is pressed.
                    if (String.valueOf(serviceModelWebResponse.getErrorCode()).equalsIgnoreCase("0")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String btn = getString(R.string.dialog_ok);
                        String message = "";
                        // The message language follows the app setting: "en" takes the English
                        // text and any other value takes the Arabic text.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            message = serviceModelWebResponse.getENErrorMessage();
                        } else {
                            message = serviceModelWebResponse.getARErrorMessage();
                        }

                        builder.setMessage(message);
                        builder.setPositiveButton(btn, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                getDockActivity().popFragment();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        // Touching outside does not dismiss the dialog, so OK is the way to close
                        // it, and OK also pops this fragment.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String btn = getString(R.string.dialog_ok);
                        String message = "";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            message = serviceModelWebResponse.getENErrorMessage();
                        } else {
                            message = serviceModelWebResponse.getARErrorMessage();
                        }
                        builder.setMessage(message);
                        builder.setPositiveButton(btn, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                getDockActivity().popFragment();

                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);

                        alertDialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP failure ends the loading indicator and shows the same generic
                // failure snackbar, again only when attached.
                loadingFinished();
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        };
        webServiceConsumer.cancelRequest(
                defaultPost,
                callback);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's ID. tv_pay gets this fragment as its listener only from
        // setDetails, and only when the request is payable.
        int id = v.getId();
        if (id == R.id.tv_pay) {
           // The outstanding-bills screen needs the connected user's customer number and QID, so
           // without them the click does nothing.
           if (prefHelper.getConUser() == null || prefHelper.getConUser().getData() == null) {
               return;
           }
           // Opens the outstanding bills for the logged-in user, passing two empty strings, the
           // in-number (empty unless service type ID 21) and the flag "true".
           getDockActivity().addDockableFragment(OutstandingBillsPagerFragment.newInstance(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()),
                    String.valueOf(prefHelper.getConUser().getData().getQID()),
                    "", "",inNumber, "true"));
            return;
        }
        if (id == R.id.tv_status) {
            // tv_status starts a payment for this request's bill through payBill.
            payBill();
            return;
        }

    }

    /**
     * Fills the detail views from followUpInfos. Any exception aborts the rest of the method, so
     * views after the failing step keep their layout defaults.
     */
    private void setDetails() {
        try {

            // Cancel is offered only when the request allows it. Without a connected user the
            // button is dimmed to 30% opacity, an explanatory message is shown and clicks are
            // disabled.
            if (followUpInfos.isCancelStatus()) {
                tv_cancel_request.setVisibility(View.VISIBLE);
                if (prefHelper.getConUser() == null) {
                    tv_cancel_request.setAlpha(0.3F);
                    tv_cancel_msg.setVisibility(View.VISIBLE);
                    tv_cancel_request.setOnClickListener(null);
                    tv_cancel_request.setClickable(false);

                }

            } else {
                tv_cancel_request.setVisibility(View.GONE);
            }
            tv_request_no.setText(followUpInfos.getRequestID());
            tv_cust_name.setText(followUpInfos.getCustomerName());
            tv_cust_num.setText(followUpInfos.getCustomerNumber());
            tv_water_no.setText(followUpInfos.getWaterNo());
            // trim throws on a null service type, which the catch turns into an early exit that
            // leaves the later views unfilled.
            tv_followup_title.setText(followUpInfos.getServiceType().trim());
            // For service type ID 21 the electricity row is relabelled and shows the in-number,
            // which is also stored for onClick. Every other type shows the electricity number.
            if(followUpInfos.getServiceType_ID() != null && followUpInfos.getServiceType_ID().equalsIgnoreCase("21")){
                elect_text.setText(getString(R.string.innumber));
                tv_electric_no.setText(followUpInfos.getInNumber());
                inNumber = followUpInfos.getInNumber();
            }else{
                tv_electric_no.setText(followUpInfos.getElectricityNo());
            }

            // Service type ID 102 hides the single status row and shows separate electricity and
            // water statuses, with the text in the app language. Any other type shows the single
            // status row instead.
            if (followUpInfos.getServiceType_ID() != null && followUpInfos.getServiceType_ID().equalsIgnoreCase("102")) {
                ll_status.setVisibility(View.GONE);
                ll_water_status.setVisibility(View.VISIBLE);
                ll_electric_status.setVisibility(View.VISIBLE);
                tv_electric_status.setVisibility(View.VISIBLE);
                tv_water_status.setVisibility(View.VISIBLE);

                tv_water_status.setTextColor(Color.WHITE);
                tv_water_status.setBackground(getResources().getDrawable(R.drawable.other_button));
                tv_electric_status.setTextColor(Color.WHITE);
                tv_electric_status.setBackground(getResources().getDrawable(R.drawable.other_button));

                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                    tv_electric_status.setText(followUpInfos.getE_Status_EN());
                    tv_water_status.setText(followUpInfos.getW_Status_EN());
                } else {
                    tv_electric_status.setText(followUpInfos.getE_Status_AR());
                    tv_water_status.setText(followUpInfos.getW_Status_AR());

                }

            }else{
                ll_status.setVisibility(View.VISIBLE);
                ll_water_status.setVisibility(View.GONE);
                ll_electric_status.setVisibility(View.GONE);
                tv_electric_status.setVisibility(View.GONE);
                tv_water_status.setVisibility(View.GONE);

            }
            // The status text is shown only when it is non-blank. It starts with the default
            // background, which the Status_ID checks below may replace. A null Status_ID throws
            // here and ends the method.
            if (followUpInfos.getStatus() != null && !followUpInfos.getStatus().trim().isEmpty()) {
                tv_status.setText(followUpInfos.getStatus());

                tv_status.setTextColor(Color.WHITE);
                tv_status.setBackground(getResources().getDrawable(R.drawable.other_button));
                // These checks are separate ifs, but they match different IDs, so at most one
                // replaces the background: 3 uses the complete style, 4 or 5 the rejected style,
                // and 6 the pay-now style.
                if (followUpInfos.getStatus_ID().equalsIgnoreCase("3")) {
                    tv_status.setTextColor(Color.WHITE);
                    tv_status.setBackground(getResources().getDrawable(R.drawable.complete_button));
                }
                if (followUpInfos.getStatus_ID().equalsIgnoreCase("5") ||
                        followUpInfos.getStatus_ID().equalsIgnoreCase("4")) {
                    tv_status.setTextColor(Color.WHITE);
                    tv_status.setBackground(getResources().getDrawable(R.drawable.rejected_button));
                }
                // The reason row is made visible only for a non-empty description. Otherwise it
                // keeps whatever visibility the layout gives it.
                if (followUpInfos.getStatusDescription() != null && !followUpInfos.getStatusDescription().isEmpty()) {
                    ll_reason.setVisibility(View.VISIBLE);
                    tv_reason.setText(followUpInfos.getStatusDescription());

                }

                if (followUpInfos.getStatus_ID().equalsIgnoreCase("6")) {
                    tv_status.setTextColor(Color.WHITE);
                    tv_status.setBackground(getResources().getDrawable(R.drawable.paynow_button));
                }

                // isPayable is matched against "Y" ignoring case. Only then is tv_pay shown and
                // routed to onClick; otherwise it is hidden and its listener is cleared.
                if (followUpInfos.getIsPayable() != null && followUpInfos.getIsPayable().equalsIgnoreCase("Y")) {
                    tv_pay.setVisibility(View.VISIBLE);
                    tv_pay.setOnClickListener(this);
                } else {
                    tv_pay.setVisibility(View.GONE);
                    tv_pay.setOnClickListener(null);
                }


            } else {
                // With no status text the pay button is hidden, even if the request is marked
                // payable.
                tv_pay.setVisibility(View.GONE);
                tv_pay.setOnClickListener(null);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reorders the created date's first two slash-separated parts and drops everything after the
     * first space in the third part. For example, "1/2/3 x" becomes "2/1/3".
     */
    private void setRequestDate() {
        try {
            if (followUpInfos.getCreatedDate() != null && !followUpInfos.getCreatedDate().isEmpty()) {
                // With fewer than three parts the array indexing throws. The exception is caught,
                // and the date view keeps its previous text.
                String dateParts[] = followUpInfos.getCreatedDate().split("/");
                String month = dateParts[1];
                String date = dateParts[0];
                String yearParts[] = dateParts[2].split(" ");
                String year = yearParts[0];
                String timeFormat = month + "/" + date + "/" + year;
                tv_request_date.setText(timeFormat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a payment for this request's single bill, using the customer number and QID taken
     * from followUpInfos and the app serial.
     */
    private void payBill() {

        loadingStarted();
        List<String> billNumbers = new ArrayList();
        billNumbers.add(billNo);

        // This call uses the customer service factory, while cancelRequest uses createNewService.
        // Both are given empty strings.
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");


        webServiceConsumer.startPayment(
                new BeanStartPayment(billNumbers, customerNo, qID, prefHelper.getAppSerial()),
                new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();

                        BillPaymentWebResponse beanPaymentResponse = null;
                        Gson gson = new Gson();
                        // The same Gson round trip as in cancelRequest, here mapping the response
                        // onto BillPaymentWebResponse.
                        String json = gson.toJson(o);
                        beanPaymentResponse = gson.fromJson(json, BillPaymentWebResponse.class);
                        try {

                            // Error code 0 with non-empty data opens the payment web view with
                            // that data. Code 0 with empty data, or any other code, shows a dialog
                            // titled with the pay-bill title and the server message instead.
                            if (beanPaymentResponse.getErrorCode() == 0) {
                                if (beanPaymentResponse.getData() != null && !beanPaymentResponse.getData().isEmpty()) {
                                    getDockActivity().addDockableFragment(BillsWebViewFragment.newInstance(beanPaymentResponse.getData()));


                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String btn = getString(R.string.dialog_ok);
                                    String message = "";
                                    builder.setTitle(getString(R.string.pay_bill_title));
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        message = beanPaymentResponse.getENErrorMessage();
                                    } else {
                                        message = beanPaymentResponse.getARErrorMessage();
                                    }

                                    builder.setMessage(message);
                                    builder.setPositiveButton(btn, new DialogInterface.OnClickListener() {
                                        // Here OK only closes the dialog and the user stays on
                                        // this screen, unlike after a cancel.
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();

                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }


                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String btn = getString(R.string.dialog_ok);
                                String message = "";
                                builder.setTitle(getString(R.string.pay_bill_title));
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    message = beanPaymentResponse.getENErrorMessage();
                                } else {
                                    message = beanPaymentResponse.getARErrorMessage();
                                }

                                builder.setMessage(message);
                                builder.setPositiveButton(btn, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();

                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }

                        } catch (Exception e) {
                            // loadingFinished already ran at the start of success. It is called
                            // again here only when attached, together with the failure snackbar.
                            if(getDockActivity() != null && isAdded()) {
                                loadingFinished();
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A reference to the current object is never null, so loadingFinished
                        // always runs before the attachment check.
                        if (this != null) {
                            loadingFinished();
                        }
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                });
    }
}
