/*
 * Lets a user report a water or electricity service interruption from a dialog, in one of two
 * modes chosen by whether a customer record was passed in. With customer data, onCreateView
 * fetches the tenant's premise numbers, which fill a spinner or a read-only field, and
 * showElectricWaterNo stores the chosen electric and water numbers in shared fields. Without it,
 * the user types a QID and an electric number. The request button validates the input, asks for
 * confirmation and calls requestServiceInterruption. Its result goes to the IMessage listener or
 * is shown as a toast.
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

@SuppressLint("ValidFragment")
public class ServiceInterruptionDialog extends DialogFragment implements View.OnClickListener {
    private DockActivity dockActivity;
    private String title;
    private AnyEditTextView et_elecNum, et_cont_num, et_desc, et_qid;
    private AnyTextView title_sec, tv_btn_cancel, tv_water, tv_electric, tv_btn_request;
    private Spinner elec_type_spinner;

    /**
     * Starts as ELECTRIC to match the tab that onCreateView styles as selected; the tab handlers
     * in onClick switch it between ELECTRIC and WATER.
     */
    private String serviceType = "ELECTRIC";
    /**
     * "-1" marks "no number": a water number is sent as is when nothing replaces it, while the
     * customer path asks for an electric number instead of sending it.
     */
    private String electricNo = "-1";
    private String waterNo = "-1";
    /**
     * When non-null with data, the dialog runs in customer mode: numbers come from the server and
     * the customer number and QID are taken from here rather than typed.
     */
    private CustomerBeanData cusNo;
    /**
     * Spinner entries, kept as a field so the selection listener can map a position back to an
     * electric number.
     */
    private List<String> elecNoItems;
    ArrayList<CustomerElecWaterPremiseWebResponse> electric_list;
    /**
     * Receives the server's result string after a successful submission; it must be set through
     * setOnSubmitActionListener before a success response arrives, since the callback calls it
     * without a null check.
     */
    IMessage mListener;

    public ServiceInterruptionDialog() {
    }

    @SuppressLint("ValidFragment")
    public ServiceInterruptionDialog(DockActivity dockActivity, String from, CustomerBeanData cusNo) {
        this.dockActivity = dockActivity;
        this.title = from;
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
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_service_interruption, null);
        elec_type_spinner = (Spinner) view.findViewById(R.id.elec_type_spinner);
        et_qid = (AnyEditTextView) view.findViewById(R.id.et_qid);
        et_elecNum = (AnyEditTextView) view.findViewById(R.id.et_elecNum);
        et_cont_num = (AnyEditTextView) view.findViewById(R.id.et_cont_num);
        et_desc = (AnyEditTextView) view.findViewById(R.id.et_desc);
        tv_water = (AnyTextView) view.findViewById(R.id.tv_water);
        tv_btn_cancel= (AnyTextView) view.findViewById(R.id.tv_btn_cancel);
        tv_electric = (AnyTextView) view.findViewById(R.id.tv_electric);
        title_sec = (AnyTextView) view.findViewById(R.id.detail);
        tv_btn_request = (AnyTextView) view.findViewById(R.id.tv_btn_request);
        title_sec.setText(title);
        // The selected and unselected tab drawables swap their border side between English and
        // other languages, so the tab pair mirrors for the non-English layout.
        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            tv_electric.setTextColor(getResources().getColor(R.color.white));
            tv_electric.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_left));
            tv_water.setTextColor(getResources().getColor(R.color.sky_blue));
            tv_water.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_right));
        } else {
            tv_electric.setTextColor(getResources().getColor(R.color.white));
            tv_electric.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_right));
            tv_water.setTextColor(getResources().getColor(R.color.sky_blue));
            tv_water.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_left));

        }
        // Customer mode hides the manual QID and electric-number inputs and prefills the contact
        // number with the customer's mobile; the spinner is filled later, when the tenant number
        // request returns.
        if (cusNo != null && cusNo.getData() != null) {
            getTenantElectricNumber(String.valueOf(cusNo.getData().getCustomerNumber()));
            et_qid.setVisibility(View.GONE);
            et_elecNum.setVisibility(View.GONE);
            elec_type_spinner.setVisibility((View.VISIBLE));
            et_cont_num.setText(cusNo.getData().getMobile());
        }else{
            et_qid.setVisibility(View.VISIBLE);
            et_elecNum.setVisibility(View.VISIBLE);
            elec_type_spinner.setVisibility((View.GONE));

        }
        tv_btn_request.setOnClickListener(this);
        tv_water.setOnClickListener(this);
        tv_electric.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        return view;
    }

    /**
     * Asks the customer service for the electric and water numbers of the customer's premises and
     * passes the result to showElectricWaterNo. On failure nothing happens, so electricNo stays
     * "-1" and the request button shows the fill-all toast instead of submitting.
     */
    private void getTenantElectricNumber( String customerNum) {
        WebServiceConsumer customerWebService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        customerWebService.tenantElecNumList(new BeanCustomerNumber(customerNum), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The response can arrive after the dialog is gone, and showElectricWaterNo needs
                // the fragment's resources and views, so a detached dialog ignores it.
                if (!isAdded()) {
                    return;
                }
                Gson gson = new Gson();
                // The callback is typed as Object, so the body is serialized back to JSON and
                // parsed into the typed response class.
                CustomerElecWaterPremiseWebResponse ver = gson.fromJson(gson.toJson(o), CustomerElecWaterPremiseWebResponse.class);
                showElectricWaterNo(ver);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Chooses the display from the number of premises: more than one fills the spinner, exactly
     * one shows a disabled text field. An empty list changes nothing, leaving both numbers at
     * "-1".
     */
    private void showElectricWaterNo(final CustomerElecWaterPremiseWebResponse ver) {
        elec_type_spinner.setVisibility((View.VISIBLE));
        if (ver != null && ver.getData().size() > 0) {
            if (ver.getData().size() > 1) {
                elec_type_spinner.setVisibility((View.VISIBLE));
                et_elecNum.setVisibility(View.GONE);
                elecNoItems = new ArrayList<String>();
                final List<String> waterNoItems = new ArrayList<String>();
                // Entries with an empty electric number are skipped in both lists together, so
                // index i of elecNoItems and waterNoItems always refers to the same premise. For
                // example, premises with electric numbers A, "" and C give [A, C] and their two
                // water numbers.
                for (int i = 0; i < ver.getData().size(); i++) {
                    if (!ver.getData().get(i).getElectricNumber().isEmpty()) {
                        elecNoItems.add(ver.getData().get(i).getElectricNumber());
                        waterNoItems.add(ver.getData().get(i).getWaterNumber());
                    }
                }
                // The last entry acts as the spinner's hint
                elecNoItems.add(getResources().getString(R.string.electno));
                ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(dockActivity);
                adapter.addItems(elecNoItems);
                // Clearing the adapter before setting the new one makes the spinner rebuild from
                // the new items.
                elec_type_spinner.setAdapter(null);
                elec_type_spinner.setAdapter(adapter);

                // Selects the position equal to the spinner's count, the same value the selection
                // listener treats as "no choice", so opening the dialog sets no number.
                elec_type_spinner.setSelection(elec_type_spinner.getCount());


                elec_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Picking the hint leaves electricNo and waterNo as they were; a number
                        // sets electricNo, and waterNo to the water number of the same premise.
                        if (i != elec_type_spinner.getCount()) {
                            electricNo = elecNoItems.get(i);
                            // The water list has no hint entry and is one shorter than
                            // elecNoItems, so this check keeps the lookup inside it.
                            if (i < waterNoItems.size()) {
                                waterNo = waterNoItems.get(i);
                                // An empty water number is normalized to the "-1" marker so the
                                // request sends the marker rather than a blank.
                                if (waterNo.isEmpty()) {
                                    waterNo = "-1";
                                }
                            }

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                // With a single premise the number is shown read-only and both values are stored
                // at once; unlike the spinner path, the water number is stored as received, even
                // when empty.
                elec_type_spinner.setVisibility((View.GONE));
                et_elecNum.setVisibility(View.VISIBLE);
                et_elecNum.setEnabled(false);
                et_elecNum.setText(ver.getData().get(0).getElectricNumber());
                electricNo = ver.getData().get(0).getElectricNumber();
                waterNo = ver.getData().get(0).getWaterNumber();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics is logged only for a logged-in user with data, and any exception is caught and
        // printed so a logging failure does not break onResume.
        try {
            if (dockActivity.prefHelper.getConUser() != null) {
                if (dockActivity.prefHelper.getConUser().getData() != null) {
                    KMAnalytics.getInstance().logEvent(dockActivity,
                            getClass().getName(), getString(R.string.ser_inter),
                            dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                dismiss();
                break;

            case R.id.tv_btn_cancel:
                dismiss();
                break;
            case R.id.tv_btn_request:
                // Customer mode needs a valid contact number and an electric number that is not
                // "-1", meaning one was picked from the spinner or set from a single premise. The
                // customer number and QID are then taken from cusNo.
                if (cusNo != null && cusNo.getData() != null && validate()) {
                    if (electricNo != null && !electricNo.equals("-1")) {
                        // A confirmation dialog shows the electric number, and the request is sent
                        // only when the user answers yes.
                        new AlertDialog.Builder(dockActivity, R.style.AppCompatAlertDialogStyle)
                                .setTitle("")
                                .setMessage(getResources().getString(R.string.servicesure) + " " + electricNo)
                                .setPositiveButton(dockActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestServiceInterruption(serviceType, electricNo, waterNo, String.valueOf(cusNo.getData().getCustomerNumber()),
                                                cusNo.getData().getQID(), et_cont_num.getText().toString(), et_desc.getText().toString());
                                    }
                                })
                                .setNegativeButton(dockActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                                .show();
                    } else {
                        UIHelper.showLongToastInCenter(dockActivity, getString(R.string.fillall));
                    }
                } else {
                    // Manual mode reads the typed electric number into the shared field, and the
                    // confirmation and request use that value.
                    electricNo = et_elecNum.getText().toString();
                    // Both the QID and the contact number must pass their field validation before
                    // confirmation is offered.
                    if (et_qid.testValidity() && validate()) {
                        if (electricNo != null) {
                            new AlertDialog.Builder(dockActivity,R.style.AppCompatAlertDialogStyle)
                                    .setTitle("")
                                    .setMessage(getResources().getString(R.string.servicesure)+" "+electricNo)
                                    .setPositiveButton(dockActivity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Without a customer record the customer number is
                                            // sent as the "-1" marker. The water number is sent as
                                            // the field holds it, which is "-1" unless a premise
                                            // lookup set it.
                                            requestServiceInterruption(serviceType, electricNo, waterNo, "-1",
                                                    et_qid.getText().toString(), et_cont_num.getText().toString(),
                                                    et_desc.getText().toString());


                                        }
                                    })
                                    .setNegativeButton(dockActivity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    })
                                    .show();

                        } else {
                            UIHelper.showLongToastInCenter(dockActivity, getString(R.string.fillall));
                        }
                    }
                }

                break;

            case R.id.tv_electric:
                serviceType = "ELECTRIC";
                if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                    tv_electric.setTextColor(getResources().getColor(R.color.white));
                    tv_electric.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_left));
                    tv_water.setTextColor(getResources().getColor(R.color.sky_blue));
                    tv_water.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_right));
                } else {
                    tv_electric.setTextColor(getResources().getColor(R.color.white));
                    tv_electric.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_right));
                    tv_water.setTextColor(getResources().getColor(R.color.sky_blue));
                    tv_water.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_left));
                }
                break;
            // Selecting water marks the water tab selected and the electric tab unselected, with
            // the border sides mirrored for non-English, the reverse of the electric case above.
            case R.id.tv_water:
                serviceType = "WATER";
                if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                    tv_water.setTextColor(getResources().getColor(R.color.white));
                    tv_water.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_right));
                    tv_electric.setTextColor(getResources().getColor(R.color.sky_blue));
                    tv_electric.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_left));
                } else {
                    tv_water.setTextColor(getResources().getColor(R.color.white));
                    tv_water.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_left));
                    tv_electric.setTextColor(getResources().getColor(R.color.sky_blue));
                    tv_electric.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_right));
                }

                break;
        }
    }

    /**
     * Only the contact number is checked here; the QID check is added separately in manual mode.
     */
    private boolean validate() {
        return et_cont_num.testValidity();
    }

    /**
     * Shows the activity's loading state for the whole call, and both callbacks end it before
     * doing anything else.
     */
    private void requestServiceInterruption(String serviceType, String elecNumber, String waterNumber, String cusNo, String qid, String phone, String descripion) {
        dockActivity.onLoadingStarted();
        WebServiceConsumer customerWebService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        customerWebService.insertReportServiceInterruption(new BeanInsertReportServiceInterruption(serviceType, elecNumber, waterNumber, cusNo, qid, phone, descripion), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                dockActivity.onLoadingFinished();

                Gson gson = new Gson();
                ServiceInterruptionWebResponse ver = gson.fromJson(gson.toJson(o), ServiceInterruptionWebResponse.class);
                // A result that is non-empty and not "-1" counts as success and goes to the
                // listener. Otherwise the server's error message is shown, the EN one for English
                // and the AR one for any other language.
                if (!ver.getData().isEmpty() && !ver.getData().equalsIgnoreCase("-1")) {
                    mListener.messageReceived(ver.getData());
                } else {
                    if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        UIHelper.showLongToastInCenter(dockActivity, ver.getENErrorMessage());
                    } else {
                        UIHelper.showLongToastInCenter(dockActivity, ver.getARErrorMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dockActivity.onLoadingFinished();
                // Network or HTTP failures show a generic unsuccessful-request toast rather than
                // the server's message.
                UIHelper.showLongToastInCenter(dockActivity, getString(R.string.requestunsuccess));
            }
        });
    }

    public void setOnSubmitActionListener(IMessage listener) {
        this.mListener = listener;
    }

    /**
     * The host activity's theme is reset to AppTheme both here and in onDismiss, so it is restored
     * whichever of the two runs; the null check covers an activity already gone.
     */
    @Override
    public void onDetach() {
        if(getActivity()!=null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if(getActivity()!=null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }
}
