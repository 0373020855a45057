/*
 * Lets a customer report a service interruption. The electricity number comes either from a server
 * list tied to a customer number or from fields the user types into, and the report is sent after
 * a yes/no confirmation. onCreateView binds the views and calls setElectricity. For a known
 * customer, setElectricity starts getTenantElectricNumber, whose response fills the spinner
 * through showElectricWaterNo. The spinner and the tab group write the shared fields electricNo,
 * waterNo and serviceType. validateRequest checks them and confirmAndProceed passes them to
 * requestServiceInterruption, whose successful data goes to the IMessage registered through
 * setOnSubmitActionListener.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTab;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTabGroup;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanCustomerNumber;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanInsertReportServiceInterruption;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerBeanData;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerElecWaterPremiseWebResponse;
import com.qa.kahramaa.kahramaa.Customer.beans.ServiceInterruptionWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Form state lives in fields shared by the view callbacks and the network callbacks. None of it is
 * written to a Bundle or to fragment arguments, so a framework-created instance starts with all of
 * it unset.
 */
@SuppressLint("ValidFragment")
public class ServiceInterruptionDialogNew extends DialogFragment implements View.OnClickListener {

    CustomTabGroup _types;
    private CustomTab tab_electricity, tab_water;
    private AnyTextView title_sec, tv_btn_cancel, tv_btn_request;
    private AnyEditTextView et_qid, et_elecNum, et_cont_num, et_desc;
    private Spinner elec_type_spinner;
    private DockActivity dockActivity;
    /**
     * Sent as the report's service type. The tab listener switches it between ELECTRIC and WATER,
     * and it stays ELECTRIC until a tab event arrives.
     */
    private String serviceType = "ELECTRIC";
    /**
     * Chosen electricity number. It is null until a spinner pick or, for anonymous users, until
     * validateRequest copies it from et_elecNum. A null or empty value blocks submission.
     */
    private String electricNo = null;
    /**
     * Water number sent with the report. It is "-1" at the start and is reset to "-1" whenever the
     * picked premise has an empty water number.
     */
    private String waterNo = "-1";
    /**
     * Spinner entries built in showElectricWaterNo: one electricity number for each premise that
     * has one, then a hint string as the last entry.
     */
    private List<String> elecNoItems;
    /**
     * Customer passed by the caller. When it or its data is null, every branch falls back to the
     * stored logged-in user, and then to anonymous entry.
     */
    private CustomerBeanData cusNo;
    /**
     * Used only as the title of the confirmation alert.
     */
    private String title;
    /**
     * Receives the server's data string after a successful report.
     */
    IMessage mListener;
    ArrayList<CustomerElecWaterPremiseWebResponse> electric_list;

    public ServiceInterruptionDialogNew() {
    }

    /**
     * The only place dockActivity, title and cusNo are assigned; the empty constructor above
     * leaves all three null.
     */
    @SuppressLint("ValidFragment")
    public ServiceInterruptionDialogNew(DockActivity dockActivity, String title, CustomerBeanData cusNo) {
        this.dockActivity = dockActivity;
        this.title = title;
        this.cusNo = cusNo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Replaces the dialog window's default background with a transparent one, so only the
        // inflated layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Inflated without a parent; the returned view becomes the dialog's content.
        View mView = inflater.inflate(R.layout.dialog_service_interruption_new, null);
        elec_type_spinner = (Spinner) mView.findViewById(R.id.elec_type_spinner);
        et_qid = mView.findViewById(R.id.et_qid);
        et_elecNum = mView.findViewById(R.id.et_elecNum);
        et_cont_num = mView.findViewById(R.id.et_cont_num);
        et_desc = mView.findViewById(R.id.et_desc);
        tv_btn_cancel = mView.findViewById(R.id.tv_btn_cancel);
        _types = mView.findViewById(R.id._types);
        tab_electricity = mView.findViewById(R.id.tab_electricity);
        tab_water = mView.findViewById(R.id.tab_electricity);
        tv_btn_request = mView.findViewById(R.id.tv_btn_request);
        // Must run after the lookups above, because it shows or hides these views and fills
        // et_cont_num.
        setElectricity();
        _types.setOnSegmentedGroupListener(new CustomTabGroup.OnSegmentedGroupListener() {
            @Override
            public void onSegmentedTabSelected(CustomTab tab, int checkedId) {
                // Any tab id other than these two leaves serviceType unchanged.
                switch (checkedId) {
                    case R.id.tab_electricity:
                        serviceType = "ELECTRIC";
                        break;
                    case R.id.tab_water:
                        serviceType = "WATER";
                        break;
                }

            }
        });


        // Both buttons route to onClick below, which dispatches on the view id.
        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onDetach() {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);

        }
        super.onDismiss(dialog);

    }


    @Override
    public void onClick(View v) {
        // The request button runs validation, which may end in the confirmation alert; cancel only
        // closes the form.
        switch (v.getId()) {
            case R.id.btnSubmit:
                dismiss();
                break;
            case R.id.tv_btn_cancel:
                dismiss();
                break;
            case R.id.tv_btn_request:
                validateRequest();
                break;
        }
    }


    /**
     * Checks three cases in order: a passed customer with data, then a stored logged-in user, then
     * neither. The first two hide the QID and electricity-number fields, show the spinner, prefill
     * the mobile number and fetch that customer's premises. The last case shows the fields for
     * typing instead.
     */
    private void setElectricity() {
        if (cusNo != null && cusNo.getData() != null) {
            getTenantElectricNumber(String.valueOf(cusNo.getData().getCustomerNumber()));
            et_qid.setVisibility(View.GONE);
            et_elecNum.setVisibility(View.GONE);
            elec_type_spinner.setVisibility(View.VISIBLE);
            et_cont_num.setText((cusNo.getData().getMobile()));

        } else {
            if (dockActivity.prefHelper.getConUser() != null) {
                getTenantElectricNumber(String.valueOf(dockActivity.prefHelper.getConUser().getData().getCustomerNumber()));
                et_qid.setVisibility(View.GONE);
                et_elecNum.setVisibility(View.GONE);
                elec_type_spinner.setVisibility(View.VISIBLE);
                et_cont_num.setText((dockActivity.prefHelper.getConUser().getData().getMobile()));
            } else {
                et_qid.setVisibility(View.VISIBLE);
                et_elecNum.setVisibility(View.VISIBLE);
                elec_type_spinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For type 1, val is sent as the customer number and the QID comes from cusNo or the stored
     * user. For type 0, "-1" is sent and val is ignored, with the QID taken from the typed field.
     * Any other type closes the alert without sending. electricNo, waterNo and serviceType are
     * read when Yes is tapped, not when the alert is built.
     */
    private void confirmAndProceed(final int type, final String val) {

        AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
        final String yes = getString(R.string.yes);
        final String no = getString(R.string.no);
        builder.setTitle(title);
        // The question ends with the selected number, for example the servicesure text, a space,
        // then the electricity number.
        builder.setMessage(getResources().getString(R.string.servicesure) + " " + electricNo);
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();


                // The QID source follows setElectricity's priority: the passed customer first, the
                // stored user second.
                if (type == 1)
                    requestServiceInterruption(serviceType, electricNo, waterNo, val, cusNo != null && cusNo.getData() != null ? cusNo.getData().getQID() : dockActivity.prefHelper.getConUser().getData().getQID(), et_cont_num.getText().toString(), et_desc.getText().toString());
                else if (type == 0)
                    requestServiceInterruption(serviceType, electricNo, waterNo, "-1", et_qid.getText().toString(), et_cont_num.getText().toString(), et_desc.getText().toString());

            }
        });
        builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = builder.create();
        // Touching outside does not close the alert; only Yes or No do.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

    }


    /**
     * Runs its checks in the same order as setElectricity's cases. Known customers need a valid
     * contact number and a spinner-chosen electricity number. Anonymous users also need a valid
     * QID and a typed electricity number. Every failure shows the same fillall toast and returns
     * before anything is sent.
     */
    private void validateRequest() {
        if (cusNo != null && cusNo.getData() != null) {
            if (!validate()) {
                UIHelper.showLongToastInCenter(dockActivity, getString(R.string.fillall));
                return;
            }
            if (electricNo == null || "".equalsIgnoreCase(electricNo)) {
                UIHelper.showLongToastInCenter(dockActivity, getString(R.string.fillall));
                return;
            }

            confirmAndProceed(1, String.valueOf(cusNo.getData().getCustomerNumber()));
        } else {

            if (dockActivity.prefHelper.getConUser() != null) {
                if (!validate()) {
                    UIHelper.showLongToastInCenter(dockActivity, getString(R.string.fillall));
                    return;
                }
                if (electricNo == null || "".equalsIgnoreCase(electricNo)) {
                    UIHelper.showLongToastInCenter(dockActivity, getString(R.string.fillall));
                    return;
                }
                confirmAndProceed(1, String.valueOf(dockActivity.prefHelper.getConUser().getData().getCustomerNumber()));
            } else {
                // No known customer: the electricity number is typed in by hand
                electricNo = et_elecNum.getText().toString();
                // electricNo was just overwritten from the field, so an earlier spinner value does
                // not survive into this branch.
                if (!et_qid.testValidity()) {
                    UIHelper.showLongToastInCenter(dockActivity, getString(R.string.fillall));
                    return;
                }
                // A blank typed number, for example "", stops here even when the QID passed.
                if (electricNo == null || "".equalsIgnoreCase(electricNo)) {
                    UIHelper.showLongToastInCenter(dockActivity, getString(R.string.fillall));
                    return;
                }

                if (!validate()) {
                    UIHelper.showLongToastInCenter(dockActivity, getString(R.string.fillall));
                    return;
                } else {
                    // Type 0 makes confirmAndProceed send "-1" as the customer number and use
                    // et_qid for the QID.
                    confirmAndProceed(0, "-1");
                }
            }
        }
    }

    /**
     * Logs a screen event on each resume, with the stored user's customer number, or 0 when there
     * is no stored user or data. Any exception from the logging is printed and swallowed, so it
     * cannot stop the resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (dockActivity.prefHelper.getConUser() != null && dockActivity.prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.ser_inter), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            else
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.ser_inter), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the premise list in three ways. A null response shows a requestunsuccess alert, an
     * empty list shows noDataFound, and otherwise the spinner is filled. Exceptions in any branch
     * are printed and swallowed, leaving the form as it was.
     */
    private void showElectricWaterNo(final CustomerElecWaterPremiseWebResponse customerElecWaterPremiseWebResponse) {
        elec_type_spinner.setVisibility(View.VISIBLE);
        try {


            if (customerElecWaterPremiseWebResponse != null) {
                if (customerElecWaterPremiseWebResponse.getData().size() > 0) {
                    elec_type_spinner.setVisibility(View.VISIBLE);
                    et_elecNum.setVisibility(View.GONE);
                    elecNoItems = new ArrayList<>();
                    final List<String> waterNoItems = new ArrayList<>();
                    // Both lists are filled together and only for premises with an electricity
                    // number, so index i matches across them. Example: premises (E1,W1), ("",W2)
                    // and (E3,"") give elecNoItems [E1, E3, hint] and waterNoItems [W1, ""].
                    for (int i = 0; i < customerElecWaterPremiseWebResponse.getData().size(); i++) {
                        if (!customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber().isEmpty()) {
                            (elecNoItems).add(customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber());
                            waterNoItems.add(customerElecWaterPremiseWebResponse.getData().get(i).getWaterNumber());

                        }
                    }
                    // The hint is added last and only to elecNoItems, so it has no water
                    // counterpart.
                    elecNoItems.add(getResources().getString(R.string.electno));
                    ItemTypeSpinnerAdapter elcTypeSpinnerAdapter = new ItemTypeSpinnerAdapter(dockActivity);
                    elcTypeSpinnerAdapter.addItems(elecNoItems);
                    // Clearing the adapter first drops any list left from an earlier response.
                    elec_type_spinner.setAdapter(null);
                    elec_type_spinner.setAdapter(elcTypeSpinnerAdapter);
                    // Requests position getCount(). The listener below ignores that position, so
                    // this initial selection does not set electricNo.
                    elec_type_spinner.setSelection(elec_type_spinner.getCount());


                    elec_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                            // A position equal to getCount() is skipped, and the size check keeps
                            // the hint's position from indexing past the end of waterNoItems. With
                            // the example above, picking position 1 sets electricNo to E3 and,
                            // because that premise's water number is "", sets waterNo to "-1".
                            if (position != elec_type_spinner.getCount()) {
                                electricNo = elecNoItems.get(position);
                                if (position != elec_type_spinner.getCount() && position < waterNoItems.size()) {
                                    waterNo = waterNoItems.get(position);
                                    if (waterNo.isEmpty()) {
                                        waterNo = "-1";
                                    }


                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                    final String yes = getString(R.string.dialog_ok);
                    builder.setTitle(getString(R.string.service_interruption));
                    builder.setMessage(getString(R.string.noDataFound));
                    builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

                    final AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                final String yes = getString(R.string.dialog_ok);
                builder.setTitle(getString(R.string.service_interruption));
                builder.setMessage(getString(R.string.requestunsuccess));
                builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                final AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks only the contact number field; the QID and the electricity number are checked in
     * validateRequest.
     */
    private boolean validate() {

        return et_cont_num.testValidity();

    }

    /**
     * Shows the loading indicator, then asks the customer service for the premises of the given
     * customer number.
     */
    private void getTenantElectricNumber(String contractNo) {
        dockActivity.onLoadingStarted();

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").tenantElecNumList(new BeanCustomerNumber(contractNo), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // Returns before any UI work once the fragment is no longer attached, because
                // getResources and getString need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                Gson gson = new Gson();
                // The body arrives as an untyped Object. Turning it back into JSON and parsing
                // that gives the typed response bean.
                String jsonString = gson.toJson(o);
                // The loading indicator is stopped before parsing, and the failure branch stops it
                // too, so it ends whichever way the call goes while the dialog is open.
                dockActivity.onLoadingFinished();
                CustomerElecWaterPremiseWebResponse webResponse = gson.fromJson(jsonString, CustomerElecWaterPremiseWebResponse.class);
                showElectricWaterNo(webResponse);


            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                dockActivity.onLoadingFinished();
            }
        });
    }


    /**
     * Sends the report. With errorCode 0 and data that is neither empty nor "-1", the data goes to
     * mListener. Otherwise an alert shows getENErrorMessage when the app language is en, and
     * getARErrorMessage for any other language. Exceptions while handling the response, and
     * network failures, end in the requestunsuccess toast.
     */
    private void requestServiceInterruption(String serviceType, String electricNumber, String waterNumber, String customerNumber, String qid, String mobile, String description) {
        dockActivity.onLoadingStarted();

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").insertReportServiceInterruption(new BeanInsertReportServiceInterruption(serviceType, electricNumber, waterNumber, customerNumber, qid, mobile, description), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                // The indicator stops before any branch runs, so every outcome below starts with
                // it hidden.
                dockActivity.onLoadingFinished();
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                ServiceInterruptionWebResponse webResponse = gson.fromJson(jsonString, ServiceInterruptionWebResponse.class);
                try {
                    if (webResponse.getErrorCode() == 0) {
                        // Example: data of "-1" or "" counts as a rejected report even though
                        // errorCode is 0, and shows the server's message.
                        if (!webResponse.getData().isEmpty() && !(webResponse.getData().equalsIgnoreCase("-1"))) {
                            mListener.messageReceived(webResponse.getData());
                        } else {


                            String errorMsg = "";
                            if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                errorMsg = webResponse.getENErrorMessage();
                            } else {

                                errorMsg = webResponse.getARErrorMessage();

                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                            final String yes = getString(R.string.dialog_ok);
                            builder.setTitle(getResources().getString(R.string.service_interruption));
                            builder.setMessage(errorMsg);
                            builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                            final AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    } else {
                        String errorMsg = "";
                        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            errorMsg = webResponse.getENErrorMessage();
                        } else {

                            errorMsg = webResponse.getARErrorMessage();

                        }


                        AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                        final String yes = getString(R.string.dialog_ok);
                        builder.setTitle(getResources().getString(R.string.service_interruption));
                        builder.setMessage(errorMsg);
                        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    UIHelper.showLongToastInCenter(dockActivity, getString(R.string.requestunsuccess));

                }


            }

            @Override
            public void failure(RetrofitError error) {
                dockActivity.onLoadingFinished();
                UIHelper.showLongToastInCenter(dockActivity, getString(R.string.requestunsuccess));

            }
        });
    }

    /**
     * Registers the receiver for the data string that a successful report returns.
     */
    public void setOnSubmitActionListener(IMessage messageListener) {

        this.mListener = messageListener;
    }


}
