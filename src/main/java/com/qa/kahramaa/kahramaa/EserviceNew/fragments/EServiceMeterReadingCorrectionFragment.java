/*
 * Lets a signed-in customer request a meter reading correction. The form is filled from the stored
 * user, the customer's electricity and water numbers are loaded into a spinner, and the chosen
 * number is sent with a meter type to the e-service insert call. When a stored user exists,
 * onViewCreated starts two independent network calls, one for meter numbers and one for
 * outstanding bills, and their callbacks may arrive in either order. The spinner listeners write
 * the shared fields electricNo, waterNum and meterTypes. onClick checks those fields before
 * insertEService reads them. Every reply is turned into a typed bean with Gson, and its error text
 * is picked by the application language.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCheckOutStanding;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanOutStandingWebResponse;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanCustomerNumber;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerElecWaterPremiseWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEserviceWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanInsertEService;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBill;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class EServiceMeterReadingCorrectionFragment extends BaseFragment  {

    /**
     * Shows the title passed in through the arguments bundle; set once in onViewCreated.
     */
    @InjectView(R.id.tv_followup_title)
    AnyTextView tv_followup_title;

    /**
     * Anchor for every snackbar this screen shows, including those shown from network callbacks.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Displays the selected record's water number, or a not-available text; hidden by the
     * electricity spinner listener in one case.
     */
    @InjectView(R.id.et_waterNum)
    private AnyEditTextView et_waterNum;

    @InjectView(R.id.elec_type_spinner)
    private Spinner elec_type_spinner;

    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;
    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;



    @InjectView(R.id.meter_type_spinner)
    private Spinner meter_type_spinner;

    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;

    /**
     * Spinner labels: index 0 electricity, 1 water, 2 the meter type hint.
     */
    private List<String> meterTypeItems;
    /**
     * Null until an electricity number is picked; onClick rejects null or "".
     */
    private String electricNo;
    /**
     * Starts as ""; a selection sets it to the record's water number, or to "-1" when that record
     * has none.
     */
    private String waterNum="";
    /**
     * Electricity numbers in server order, then the hint entry; index i matches index i of the
     * local waterNoItems list.
     */
    private List<String> elecNoItems;
    private String EService = "EService";
    String eserviceTitle;
    /**
     * Null until meter spinner position 0 or 1 is chosen; any other position leaves the previous
     * value.
     */
    String meterTypes;
    String serviceId;
    /**
     * Bundle keys written by newInstance and read back in onViewCreated.
     */
    public static String ESERVICES = "eservices";
    public static String ESERVICESTITLE = "eservices_title";
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;


    public EServiceMeterReadingCorrectionFragment() {
    }


    /**
     * Stores the id and title in the arguments bundle, which the framework keeps when it recreates
     * the fragment, unlike constructor parameters.
     */
    public static EServiceMeterReadingCorrectionFragment newInstance(String eservicesId,String title) {
        EServiceMeterReadingCorrectionFragment eService = new EServiceMeterReadingCorrectionFragment();
        Bundle b = new Bundle();
        b.putString(ESERVICES, eservicesId);
        b.putString(ESERVICESTITLE, title);
        eService.setArguments(b);
        return eService;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup argContainer, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_eservices_meter_correction, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.eservice));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Requires creation through newInstance; otherwise getArguments() is null here and this
        // line throws.
        eserviceTitle=getArguments().getString(ESERVICESTITLE);
        serviceId=getArguments().getString(ESERVICES);
        tv_followup_title.setText(eserviceTitle);
        // Every later step reads the stored user's data, so without a user the form gets only an
        // error dialog and a disabled button.
        if (prefHelper.getConUser() != null) {
            showDefault();

            // Runs alongside the meter number request started by showDefault; neither waits for
            // the other.
            checkOutStandingBill();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.eservice));
            builder.setMessage(getString(R.string.requestunsuccess));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Keeps the request button off, since there is no customer to submit for.
            changeSubmitButtonStatus(false);
        }



    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Both the user and its data must exist, because the event carries the customer
            // number.
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.e_service_meter_reading_corr), prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs a user with non-null data; fills the contact fields, then starts the meter number
     * request and builds the meter type spinner.
     */
    private void showDefault() {
        et_pobox.setText(prefHelper.getConUser().getData().getPOBox());
        et_mob.setText(prefHelper.getConUser().getData().getMobile());
        et_email.setText(prefHelper.getConUser().getData().getEmail());
        getElectricityNumbers();
        setMeterType();

    }
    /**
     * Builds the meter type spinner with fixed labels and maps a selection to the English value
     * sent to the server.
     */
    private void setMeterType() {
        meterTypeItems = new ArrayList<>();
        meterTypeItems.add(getResources().getString(R.string.electricity));
        meterTypeItems.add(getResources().getString(R.string.water));
        meterTypeItems.add(getResources().getString(R.string.metertype));
        ItemTypeSpinnerAdapterUpdated itemTypeSpinnerAdapterUpdated = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        itemTypeSpinnerAdapterUpdated.addItems(meterTypeItems);
        meter_type_spinner.setAdapter(itemTypeSpinnerAdapterUpdated);
        // Selects the position equal to the adapter's count, so meterTypes stays unset until the
        // user picks an entry.
        meter_type_spinner.setSelection(itemTypeSpinnerAdapterUpdated.getCount());
        meter_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives "Electricity" and 1 gives "Water"; picking the hint at 2 leaves
                // meterTypes as it was, null on first use.
                if (position == 0) {
                    meterTypes = "Electricity";
                } else if (position == 1) {
                    meterTypes = "Water";

                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }
    /**
     * Single place that turns the request button on or off; true only after meter numbers load
     * with at least one record.
     */
    private void changeSubmitButtonStatus(boolean status) {
        if (status) {
            tv_btn_request.setEnabled(true);

        } else {
            tv_btn_request.setEnabled(false);

        }
    }

    /**
     * Asks the server whether the customer has outstanding bills for this service type. A dialog
     * appears only when the reply has a non-zero error code and a true data flag.
     */
    protected void checkOutStandingBill() {

        final WebServiceConsumer customerServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        customerServiceConsumer.checkOutStandingBill(new BeanCheckOutStanding(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()),getString(R.string.service_type)), new Callback<Object>() {
            @Override
            public void success(Object jsonObject, Response response) {
                Gson gson = new Gson();
                // Retrofit hands back a generic Object, so it is written back to JSON and parsed
                // again into the typed bean.
                String jsonElement = gson.toJson(jsonObject);
                BeanOutStandingWebResponse commonWebResponse = gson.fromJson(jsonElement, BeanOutStandingWebResponse.class);
                try {
                    // The code is compared as text; for example a code of 1 becomes "1" and is
                    // checked further, while 0 ends here with no dialog.
                    if (!String.valueOf(commonWebResponse.getErrorCode()).equalsIgnoreCase("0")) {


                        if (commonWebResponse.getData()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ok = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.eservice));
                            String viewDetails = getString(R.string.viewdetails);


                            String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? commonWebResponse.getENErrorMessage() : commonWebResponse.getARErrorMessage();
                            builder.setMessage(errorMessage);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // OK closes this form, so the request cannot go ahead.
                                    getDockActivity().popFragment();
                                }
                            });
                            builder.setNegativeButton(viewDetails, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    DockActivity dockActivity = getDockActivity();
                                    // View details opens the outstanding bill screen on top of
                                    // this form.
                                    dockActivity.addDockableFragment(OutstandingBill.newInstance());
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A failed check is ignored, and the form keeps working.
            @Override
            public void failure(RetrofitError error) {
            }
        });

    }

    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_request:

                // Checks run in this order: electricity number, field validity, then meter type.
                // Each failure shows the same fill-all snackbar and stops.
                if (electricNo==null || electricNo.equals("")) {

                    // The snackbar is shown only while the fragment is still attached to its
                    // activity.
                    if(getDockActivity() !=null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    }

                    return;
                } else if (!validate()) {

                    if(getDockActivity() !=null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    }
                    return;
                }else if (meterTypes==null || meterTypes.equals("")) {

                    if(getDockActivity() !=null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    }
                    return;
                }

                // Sends an empty activity value; the water number is resolved inside
                // insertEService.
                insertEService(serviceId,meterTypes,"");
                break;
            default:
                break;
        }
    }

    /**
     * Short-circuits left to right, so once a field fails its own test, the later fields are not
     * tested.
     */
    private boolean validate() {
        return et_waterNum.testValidity() && et_email.testValidity()&& et_mob.testValidity();
    }
    /**
     * Builds the electricity spinner and a water list in step with it. Picking a number sets
     * electricNo and waterNum and shows the water field.
     */
    private void showElectricityList(final CustomerElecWaterPremiseWebResponse customerElecWaterPremiseWebResponse) {
        if (customerElecWaterPremiseWebResponse != null) {
            elecNoItems = new ArrayList<>();
            final List<String> waterNoItems = new ArrayList<>();
            if (customerElecWaterPremiseWebResponse.getData().size() > 0)
            {

                for (int i = 0; i < customerElecWaterPremiseWebResponse.getData().size(); i++) {
                    // Records with an empty electricity number are skipped in both lists. For
                    // example, (E1,W1), ("",W2), (E3,"") gives [E1, E3, hint] and [W1, ""].
                    if(!customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber().isEmpty()) {
                        elecNoItems.add(customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber());
                        waterNoItems.add(customerElecWaterPremiseWebResponse.getData().get(i).getWaterNumber());
                    }
                }
            }else{
                // With no records the spinner holds an empty entry before the hint;
                // getElectricityNumbers calls this method only when data is non-empty.
                elecNoItems.add("");
            }

            elecNoItems.add(getResources().getString(R.string.hint_elnum));
            final ItemTypeSpinnerAdapter itemTypeSpinnerAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
            itemTypeSpinnerAdapter.addItems(elecNoItems);
            // Detaches any earlier adapter before the new one is set.
            elec_type_spinner.setAdapter(null);
            elec_type_spinner.setAdapter(itemTypeSpinnerAdapter);
            elec_type_spinner.setSelection(elec_type_spinner.getCount());

            elec_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A chosen record's numbers are read from both lists at the same index.
                    if(position!=elec_type_spinner.getCount())
                    {
                        electricNo = elecNoItems.get(position);
                        waterNum=waterNoItems.get(position);
                        et_waterNum.setVisibility(View.VISIBLE);
                        // A missing water number is stored as "-1" and shown as a not-available
                        // text, while the field still appears.
                        if (waterNum == null || waterNum.isEmpty()){

                            waterNum="-1";
                            et_waterNum.setText(getString(R.string.waternotavailable));
                        }else {
                            et_waterNum.setText(waterNum);
                        }
                    }else {
                        // Any other position hides the water field and leaves electricNo and
                        // waterNum as they were.
                        et_waterNum.setVisibility(View.GONE);
                    }

                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

    }
    /**
     * Loads the customer's premise records. It enables the request button and fills the
     * electricity spinner only when the reply has error code 0 and at least one record.
     */
    private void getElectricityNumbers() {

        // Always paired with loadingFinished as the first step of both callbacks, so the indicator
        // ends whatever the outcome.
        loadingStarted();
        WebServiceConsumer csc = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

            csc.tenantElecNumList(new BeanCustomerNumber(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber())), new Callback<Object>() {
                @Override
                public void success(Object jsonObject, Response response) {
                    loadingFinished();
                    Gson gson = new Gson();
                    String jsonElement = gson.toJson(jsonObject);
                    CustomerElecWaterPremiseWebResponse customerElecWaterPremiseWebResponse = gson.fromJson(jsonElement, CustomerElecWaterPremiseWebResponse.class);

                    try {
                        if (customerElecWaterPremiseWebResponse.getErrorCode() == 0) {
                            if (customerElecWaterPremiseWebResponse.getData().size() > 0) {
                                // The button is enabled before the list is built; a throw inside
                                // showElectricityList reaches the catch below and disables it
                                // again.
                                changeSubmitButtonStatus(true);
                                showElectricityList(customerElecWaterPremiseWebResponse);
                            }
                            else
                            {

                                // Code 0 with no records shows the no-meter-data snackbar and
                                // leaves the button state unchanged.
                                if(getDockActivity() !=null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.no_meter_data), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } else {

                            // A non-zero code shows the server's message in the current language
                            // inside a dialog that only closes itself.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ok = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.eservice));
                            String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? customerElecWaterPremiseWebResponse.getENErrorMessage() : customerElecWaterPremiseWebResponse.getARErrorMessage();
                            builder.setMessage(errorMessage);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                        }
                    } catch (Exception ex) {

                        // A malformed reply disables the request button and shows a generic
                        // failure.
                        changeSubmitButtonStatus(false);

                        if(getDockActivity() !=null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    loadingFinished();

                    // A network failure also disables the button, so a stale list cannot be
                    // submitted.
                    changeSubmitButtonStatus(false);

                    if(getDockActivity() !=null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            });


    }

    /**
     * Submits the request built from the stored user, the form fields and the current selection.
     * Its outcome is a success dialog with the returned number, a snackbar or an error dialog.
     */
    private void insertEService(final String serviceId, String meterType, final String activity) {


        // Starts the loading indicator only if none is already running, to avoid a second start.
        if (!MainActivity.loading) {
            loadingStarted();
        }
        final WebServiceConsumer customerServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String nameEn;
        // Uses the Arabic name only when the language is "ar"; any other language sends the
        // English name.
        nameEn = prefHelper.getApplicationLanguage().equalsIgnoreCase("ar") ? prefHelper.getConUser().getData().getNameAr() : prefHelper.getConUser().getData().getNameEn();

        // Null or "" becomes "-1"; for example, a selected record whose water number was missing
        // already holds "-1" and is sent unchanged.
        String tempWaterNum = (!"".equals(waterNum) && waterNum != null)? waterNum: "-1";
        // The QID fills two arguments; the email and mobile are read from the fields at the moment
        // of submission.
        customerServiceConsumer.eServiceInsert(new BeanInsertEService(nameEn, prefHelper.getConUser().getData().getQID(), prefHelper.getConUser().getData().getCustomerNumber(),
                prefHelper.getConUser().getData().getQID(), et_mob.getText().toString(), electricNo, serviceId, tempWaterNum, "",
                et_email.getText().toString(), meterType, activity, "","","","",""), new Callback<Object>() {
            @Override
            public void success(Object jsonObject, Response response) {
                Gson gson = new Gson();
                final String jsonElement = gson.toJson(jsonObject);
                loadingFinished();
                final BeanEserviceWebResponse eserviceWebResponse = gson.fromJson(jsonElement, BeanEserviceWebResponse.class);
                try {

                    // The code is parsed as a double first, so "0" and "0.0" both give 0. A
                    // non-numeric code throws, and the catch shows the generic failure.
                    int errorCode = (int) Double.parseDouble(eserviceWebResponse.getErrorCode());
                    if (errorCode == 0) {
                        // A non-zero data value is the number the server returned; it is appended
                        // to the success text.
                        if (eserviceWebResponse.getData() != 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ok = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.eservice));
                            builder.setMessage(getString(R.string.incidentSuccess) + " " + eserviceWebResponse.getData());
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Closing the success dialog leaves this form.
                                    getDockActivity().popFragment();
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                        } else {
                            // Code 0 with a data value of 0 counts as refused; the server message
                            // is shown in a snackbar, in English only for "en".
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {

                                if(getDockActivity() !=null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, eserviceWebResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                                }
                            } else {

                                if(getDockActivity() !=null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, eserviceWebResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                                }
                            }

                        }

                    } else {
                        // A non-zero code shows the server message in a dialog and keeps the form
                        // open for another try.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String ok = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.eservice));
                        String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? eserviceWebResponse.getENErrorMessage() : eserviceWebResponse.getARErrorMessage();
                        builder.setMessage(errorMessage);
                        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                    }

                } catch (Exception ex) {

                    // Covers a null or malformed reply, including the parse above.
                    if(getDockActivity() !=null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }

            }


            @Override
            public void failure(RetrofitError error) {
                // Ends the loading indicator even though insertEService may not have been the one
                // to start it.
                loadingFinished();



                if(getDockActivity() !=null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

}
