/*
 * Collects and submits a request to change the premise type of one of the signed-in customer's
 * electricity connections. Once the view exists, contact fields are filled from the stored
 * profile, a remote call lists the customer's connections, the stored premises list fills the
 * target-type spinner, and an outstanding-bill check runs last. Spinner listeners record the
 * current and new premise types and codes in fields, and the picker dialog records two attachment
 * names. The submit click checks all of these in a fixed order before insertEService posts the
 * request. The loading steps and their failures switch the submit button on and off.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FileAndUri;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialogGeneric;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Its fields hold the form state shared by the spinner listeners, the attachment callback and the
 * submit handler; nothing is sent until every value checked in onClick is set.
 */
public class EServiceUpdatePremiseFragment extends BaseFragment {

    /**
     * Argument key for the service identifier, which is later sent as the service type of the
     * inserted request; ESERVICESTITLE keys the heading shown in tv_followup_title.
     */
    public static String ESERVICES = "eservices";
    public static String ESERVICESTITLE = "eservices_title";

    /**
     * Anchor view for every snackbar this screen shows.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    /**
     * Both are read from the arguments in onViewCreated; serviceId is only used as the serviceType
     * argument of insertEService.
     */
    String eserviceTitle, serviceId;
    /**
     * Set from the selected connection's parent number and reset to null when the hint or a record
     * without one is chosen; submission is refused while it is null or empty.
     */
    private String electricNo;
    /**
     * Water number of the selected connection; it becomes "-1" when that record has none and ""
     * when no valid connection is selected.
     */
    private String waterNum = "";
    /**
     * File names returned by the picker dialog; both must be non-empty before the request can be
     * submitted, and both are sent in the request body.
     */
    private String qIdCopy = "", rentalAgreementCopy = "";
    /**
     * Sent as the applicant type; this initial value is replaced with "Tenant" because
     * onViewCreated calls showOwnerLayout(2).
     */
    private String userType = "Owner";

    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;

    @InjectView(R.id.et_waterNum)
    private AnyEditTextView et_waterNum;

    @InjectView(R.id.et_from)
    private AnyEditTextView et_from;

    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;

    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;

    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;

    @InjectView(R.id.tv_followup_title)
    AnyTextView tv_followup_title;

    @InjectView(R.id.ll_attach_id_copy)
    private LinearLayout ll_attach_id_copy;

    @InjectView(R.id.ll_attach_rental_agreement)
    private LinearLayout ll_attach_rental_agreement;

    @InjectView(R.id.img_att_id_copy)
    private ImageView img_att_id_copy;

    @InjectView(R.id.img_att_rental_agreement)
    private ImageView img_att_rental_agreement;

    @InjectView(R.id.effective_date)
    AnyEditTextView effective_date;

    @InjectView(R.id.elec_type_spinner)
    private Spinner elec_type_spinner;

    /**
     * Target premise types shown in premise_type_spinner, with the hint text appended as the last
     * item.
     */
    private List<String> premiseTypeItems;

    /**
     * One label per connection record plus a trailing hint, so every position before the hint
     * matches the same index in the response's data list.
     */
    private List<String> elecNoItems;

    @InjectView(R.id.premise_type_spinner)
    private Spinner premise_type_spinner;

    @InjectView(R.id.current_premise_type_text)
    AnyTextView current_premise_type_text;

    /**
     * The existing codes come from the selected connection record; the new codes come from the
     * stored premises list entry chosen in premise_type_spinner.
     */
    private String strExitingPremiseTypeCode;
    private String strNewPremiseTypeCode;
    private String strExitingPremiseCategoryCode;
    private String strNewPremiseCategoryCode;

    @InjectView(R.id.owner)
    AnyTextView owner;

    @InjectView(R.id.tenancy)
    AnyTextView tenancy;

    /**
     * Premise type names compared in onClick, where a request whose two names match ignoring case
     * is rejected.
     */
    String fromPremise;
    String toPremise;
    /**
     * File maps returned with each attachment and handed back to the picker when it is reopened
     * for the same attachment.
     */
    private HashMap<String, FileAndUri> qIdCopyHM, rentalAgreementCopyHM;

    /**
     * Stores the service identifier and title in the argument bundle under ESERVICES and
     * ESERVICESTITLE, which onViewCreated reads back.
     */
    public static EServiceUpdatePremiseFragment newInstance(String services, String title) {
        EServiceUpdatePremiseFragment eServiceUpdatePremiseFragment = new EServiceUpdatePremiseFragment();
        Bundle args = new Bundle();
        args.putString(ESERVICES, services);
        args.putString(ESERVICESTITLE, title);

        eServiceUpdatePremiseFragment.setArguments(args);
        return eServiceUpdatePremiseFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eservices_update_premise, null);
        return view;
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

        eserviceTitle = getArguments().getString(ESERVICESTITLE);
        serviceId = getArguments().getString(ESERVICES);

        tv_followup_title.setText(eserviceTitle);

        // With a signed-in user the form is prefilled and loaded; without one, only an
        // informational dialog appears and the submit button is disabled, and none of the remote
        // calls on this screen are made.
        if (prefHelper.getConUser() != null) {
            showDefault();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            final String strOk = getString(R.string.dialog_ok);
            String message = getString(R.string.requestunsuccess);
            String title = getResources().getString(R.string.eservice);
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog customDialog = alertDialog.create();
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.show();

            changeSubmitButtonStatus(false);
        }

        // Runs on every start, so the tenant tab is selected and userType begins as "Tenant".
        showOwnerLayout(2);

    }

    /**
     * Asks the service whether the customer has unpaid bills for this service type. The warning
     * dialog appears only when the returned error code is anything other than "0" and the data
     * flag is true; OK closes this screen and the details button opens the outstanding bill
     * screen. A network failure is ignored, so the form stays usable.
     */
    protected void checkOutStandingBill() {
        WebServiceConsumer apiService = WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","");
        apiService.checkOutStandingBill(new BeanCheckOutStanding(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), getString(R.string.service_type)),new retrofit.Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                BeanOutStandingWebResponse outStandingWebResponse;

                Gson gson = new Gson();
                // Retrofit hands back a generic object, so it is serialized back to JSON and
                // parsed into the typed response bean; the other two calls do the same.
                outStandingWebResponse = gson.fromJson(gson.toJson(o), BeanOutStandingWebResponse.class);
                try {
                    if (!String.valueOf(outStandingWebResponse.getErrorCode()).equalsIgnoreCase("0")) {
                        if (outStandingWebResponse.getData() == true) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            final String strOk = getString(R.string.dialog_ok);
                            final String strViewDetails = getString(R.string.viewdetails);
                            String title = getString(R.string.eservice);
                            String message;
                            // Any language setting other than "en" shows the Arabic message.
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                message = outStandingWebResponse.getENErrorMessage();
                            } else {
                                message = outStandingWebResponse.getARErrorMessage();
                            }
                            alertDialog.setTitle(title);
                            alertDialog.setMessage(message);
                            alertDialog.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    getDockActivity().popFragment();
                                }
                            });
                            alertDialog.setNegativeButton(strViewDetails, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    getDockActivity().addDockableFragment(new OutstandingBill().newInstance());
                                }
                            });
                            AlertDialog customDialog = alertDialog.create();
                            // Touching outside cannot close the dialog, so the user must choose
                            // one of its two buttons.
                            customDialog.setCanceledOnTouchOutside(false);
                            customDialog.show();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

    }

    /**
     * Prefills the contact fields from the stored profile, then starts the asynchronous connection
     * lookup and builds the premise type spinner synchronously; the outstanding-bill check follows
     * from populatePremiseType.
     */
    private void showDefault() {
        et_pobox.setText(prefHelper.getConUser().getData().getPOBox());
        et_mob.setText(prefHelper.getConUser().getData().getMobile());
        et_email.setText(prefHelper.getConUser().getData().getEmail());

        getElectricityNumbers();
        populatePremiseType();

    }

    /**
     * Called from the start-up branch, both loads and their failures, so whichever of these runs
     * last decides whether the button can be pressed.
     */
    private void changeSubmitButtonStatus(boolean status) {
        if (status) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    /**
     * Every view registered here is routed to onClick below, which tells them apart by id.
     */
    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
        ll_attach_id_copy.setOnClickListener(this);
        ll_attach_rental_agreement.setOnClickListener(this);
        owner.setOnClickListener(this);
        tenancy.setOnClickListener(this);
        effective_date.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_request:
                // Checks run in a fixed order and stop at the first failure: connection chosen,
                // email and mobile valid, current and new premise set, new type not the hint and
                // different from the current type, effective date filled, then both attachments.
                // Each failure shows one message; only a full pass calls insertEService.
                if (!(electricNo == null || "".equals(electricNo))) {

                    if (validate()) {
                        if (!(fromPremise == null || fromPremise.isEmpty())) {
                            if (!(toPremise == null || toPremise.isEmpty())) {

                                // Rejects a target equal to the hint text; after that, a current
                                // type "Shop" and a target "shop" are rejected as the same type
                                // because the comparison ignores case.
                                if (toPremise.equalsIgnoreCase(getString(R.string.premisetype))) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                                } else if (fromPremise.equalsIgnoreCase(toPremise)) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.premisetype_error), Snackbar.LENGTH_LONG, null, null);
                                } else {
                                    // The picker writes dd/MM/yyyy, which is always ten
                                    // characters, so a shorter text means no date has been picked;
                                    // testValidity then shows the field's own error instead of a
                                    // snackbar.
                                    if (effective_date.getText().toString().length() < 6) {
                                        effective_date.testValidity();
                                    } else if (TextUtils.isEmpty(qIdCopy)) {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                                    } else if (TextUtils.isEmpty(rentalAgreementCopy)) {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                                    } else {
                                        // serviceId from the arguments becomes the request's
                                        // service type.
                                        insertEService(serviceId, fromPremise, toPremise);
                                    }

                                }


                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                            }
                        } else {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                        }
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    }
                } else {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                }
                break;
            case R.id.ll_attach_id_copy:
                // Type 1 edits the identity copy and type 2 the rental agreement;
                // showPictureDialogueGeneric stores its result by the same numbers.
                showPictureDialogueGeneric(1);
                break;
            case R.id.ll_attach_rental_agreement:
                showPictureDialogueGeneric(2);
                break;
            case R.id.owner:
                showOwnerLayout(1);
                break;
            case R.id.tenancy:
                showOwnerLayout(2);
                break;
            case R.id.effective_date:
                showEffectiveDateDialog(effective_date);
                break;
        }

    }

    /**
     * Treats 1 as owner and every other value as tenant: it sets userType and swaps the selected
     * and unselected colours and backgrounds between the two tabs, so one tab looks selected at a
     * time.
     */
    private void showOwnerLayout(int radio) {
        if (radio == 1) {
            userType = "Owner";
            owner.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
            owner.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_right));
            tenancy.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
            tenancy.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_left));
        } else {
            userType = "Tenant";
            tenancy.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
            tenancy.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_right));
            owner.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
            owner.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_left));
        }
    }

    /**
     * Opens a date picker preset to the date already in the field, or to today when the field is
     * empty or does not parse as dd/MM/yyyy, in which case the parse exception is only logged. The
     * chosen date is written back as dd/MM/yyyy with US locale digits.
     */
    private void showEffectiveDateDialog(final AnyEditTextView effective_date) {
        final Calendar newCalendar = Calendar.getInstance();
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        try {
            Date date;
            date = new SimpleDateFormat("dd/MM/yyyy").parse(effective_date.getText().toString());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // Calendar months are zero-based, as are DatePickerDialog months, so the value passes
            // through without adjustment.
            int mMonth = cal.get(Calendar.MONTH);
            int mDay = cal.get(Calendar.DAY_OF_MONTH);
            newCalendar.set(cal.get(Calendar.YEAR), mMonth, mDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int yearStart, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(yearStart, monthOfYear, dayOfMonth);
                newDate.set(yearStart, monthOfYear, dayOfMonth);
                effective_date.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so earlier days cannot be picked while today can.
        fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        fromDatePickerDialog.show();

    }

    /**
     * Because of &&, the mobile field is only tested once the email passes, so one field's error
     * is shown at a time.
     */
    private boolean validate() {
        return et_email.testValidity() && et_mob.testValidity();
    }

    /**
     * Builds the target spinner from the stored premises list, skipping entries whose type is
     * null, empty or only spaces. premiseIndexes keeps the original index of each kept entry:
     * types [A, "", B] give items [A, B, hint] and indexes [0, 2], so picking B at position 1
     * reads entry 2. A non-null list enables submit; any exception disables it and shows an error.
     * The finally block runs checkOutStandingBill in every case.
     */
    private void populatePremiseType() {
        premise_type_spinner.setVisibility(View.VISIBLE);
        premiseTypeItems = new ArrayList<String>();
        final List<Integer> premiseIndexes = new ArrayList<Integer>();
        try {
            if (prefHelper.getPremisesList().getData() != null) {
                changeSubmitButtonStatus(true);
                for (int i = 0; i < prefHelper.getPremisesList().getData().size(); i++) {
                    if (!(TextUtils.isEmpty(prefHelper.getPremisesList().getData().get(i).getPremisesType())) && !(prefHelper.getPremisesList().getData().get(i).getPremisesType().trim().equalsIgnoreCase(""))) {
                        premiseTypeItems.add(prefHelper.getPremisesList().getData().get(i).getPremisesType());
                        premiseIndexes.add(i);
                    }
                }
            }
            // The hint goes last and is selected next, so the spinner starts on the hint instead
            // of a real premise type.
            premiseTypeItems.add(getString(R.string.premisetype));
            ItemTypeSpinnerAdapterUpdated adapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
            adapter.addItems(premiseTypeItems);
            premise_type_spinner.setAdapter(adapter);
            premise_type_spinner.setSelection(adapter.getCount());
            premise_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // The position equal to the spinner count is the one set programmatically
                    // above, so the initial selection leaves toPremise and the new codes unset.
                    // Any other position is mapped to its index in the premises list through
                    // premiseIndexes, since entries with an empty type were skipped.
                    if (position != premise_type_spinner.getCount()) {
                        if (prefHelper.getPremisesList().getData().size() > 0) {
                            int index = premiseIndexes.get(position);
                            toPremise = prefHelper.getPremisesList().getData().get(index).getPremisesType();
                            strNewPremiseTypeCode = prefHelper.getPremisesList().getData().get(index).getPremisesCode();
                            strNewPremiseCategoryCode = prefHelper.getPremisesList().getData().get(index).getPremisesCategoryCode();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        } catch (Exception e) {
            // Reached for any exception while building the list; the message and the disabled
            // button show the user that nothing can be submitted.
            changeSubmitButtonStatus(false);
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

        } finally {
            checkOutStandingBill();
        }
    }

    /**
     * Fills the connection spinner with one label per record: its parent number, else its water
     * number, else an empty string, so position i matches data record i, and an empty data list
     * yields a single empty label. Choosing a record with a parent number stores the connection,
     * water number, current premise type and its codes and shows those details; any other choice
     * clears them and hides the details, which blocks submission.
     */
    private void showElectricityList(CustomerElecWaterPremiseWebResponse customerElecioWebResponse) {

        if (customerElecioWebResponse != null) {
            elecNoItems = new ArrayList<String>();
            if (customerElecioWebResponse.getData().size() > 0) {

                for (int i = 0; i < customerElecioWebResponse.getData().size(); i++) {
                    if (!customerElecioWebResponse.getData().get(i).getParentNumber().isEmpty()) {
                        elecNoItems.add(customerElecioWebResponse.getData().get(i).getParentNumber());
                    } else if (!customerElecioWebResponse.getData().get(i).getWaterNumber().isEmpty()) {
                        elecNoItems.add(customerElecioWebResponse.getData().get(i).getWaterNumber());
                    } else {
                        elecNoItems.add("");
                    }
                }
            } else {
                elecNoItems.add("");
            }
            // The hint is appended after the records and then selected, so nothing is chosen until
            // the user picks a connection.
            elecNoItems.add(getResources().getString(R.string.hint_elnum));
            ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(getDockActivity());
            adapter.addItems(elecNoItems);
            elec_type_spinner.setAdapter(null);
            elec_type_spinner.setAdapter(adapter);
            elec_type_spinner.setSelection(elec_type_spinner.getCount());
            elec_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Records labelled only by a water number fall into the else branch, so they
                    // can be shown but not chosen for submission.
                    if (position != elec_type_spinner.getCount() && customerElecioWebResponse.getData().size() > 0 && (!customerElecioWebResponse.getData().get(position).getParentNumber().isEmpty())) {
                        electricNo = elecNoItems.get(position);
                        waterNum = customerElecioWebResponse.getData().get(position).getWaterNumber();
                        fromPremise = customerElecioWebResponse.getData().get(position).getPremiseType();
                        et_from.setVisibility(View.VISIBLE);
                        current_premise_type_text.setVisibility(View.VISIBLE);
                        et_from.setText(fromPremise);
                        et_waterNum.setVisibility(View.VISIBLE);
                        // A missing water number is stored as "-1", and the field shows a
                        // not-available message instead of an empty value.
                        if (waterNum == null || waterNum.isEmpty()) {
                            waterNum = "-1";
                            et_waterNum.setText(getString(R.string.waternotavailable));
                        } else {
                            et_waterNum.setText(waterNum);
                        }
                        strExitingPremiseTypeCode = customerElecioWebResponse.getData().get(position).getPremiseTypeCode();
                        strExitingPremiseCategoryCode = customerElecioWebResponse.getData().get(position).getPremiseCategoryCode();
                    } else {
                        // Clearing electricNo makes the submit handler refuse the request until a
                        // valid connection is chosen again.
                        electricNo = null;
                        fromPremise = null;
                        waterNum = "";
                        et_from.setVisibility(View.GONE);
                        current_premise_type_text.setVisibility(View.GONE);
                        et_waterNum.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    /**
     * Fetches the customer's owner and tenant connection list, with a loading indicator cleared on
     * both success and failure. Error code 0 with records enables submit and fills the spinner;
     * error code 0 with no records shows a dialog whose OK closes this screen; any other code
     * shows the service's message in the app language. An exception while handling the response,
     * or a network failure, disables submit.
     */
    private void getElectricityNumbers() {

        loadingStarted();
        WebServiceConsumer apiService = WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","");

        apiService.ownerTenantElecNumList(new BeanCustomerNumber(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber())), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                CustomerElecWaterPremiseWebResponse customerElectricityWebResponse;

                Gson gson = new Gson();
                customerElectricityWebResponse = gson.fromJson(gson.toJson(o), CustomerElecWaterPremiseWebResponse.class);

                try {

                    if (customerElectricityWebResponse.getErrorCode() == 0) {

                        if (customerElectricityWebResponse.getData().size() > 0) {
                            changeSubmitButtonStatus(true);
                            showElectricityList(customerElectricityWebResponse);
                        } else {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            final String strOk = getString(R.string.dialog_ok);
                            String title = getString(R.string.eservice);
                            String message = getString(R.string.no_meter_data);
                            alertDialog.setTitle(title);
                            alertDialog.setMessage(message);

                            alertDialog.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    getDockActivity().popFragment();
                                }
                            });
                            AlertDialog customDialog = alertDialog.create();
                            customDialog.setCanceledOnTouchOutside(false);
                            customDialog.show();
                        }
                    } else {

                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, customerElectricityWebResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            }
                        } else {
                            UIHelper.showSnackBar(coordinatorLayout, customerElectricityWebResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                        }


                    }

                } catch (Exception e) {
                    changeSubmitButtonStatus(false);
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            }

            @Override
            public void failure(RetrofitError httpError) {
                loadingFinished();
                changeSubmitButtonStatus(false);
                // isAdded guards the snackbar because the response can arrive after the fragment
                // has been detached from its activity.
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            }
        });

    }

    /**
     * Posts the request built from the profile, form fields, spinner codes, attachment names,
     * effective date and userType. Success with a nonzero reference number shows that number and
     * closes the screen on OK; a zero reference or a nonzero error code shows the service's
     * message and keeps the form open for another try. Any exception while reading the response
     * shows a generic failure message.
     */
    private void insertEService(String serviceType, String existingPremiseType, String newPremiseType) {
        // Starts the indicator only when the static MainActivity.loading flag says none is
        // showing.
        if(!MainActivity.loading) {
            loadingStarted();
        }

        WebServiceConsumer apiService = WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","");

        // A null or empty water number is sent as "-1", the same value the connection listener
        // stores when a record has none.
        String waterNumber = waterNum;
        if (waterNumber == null || "".equals(waterNumber))
            waterNumber = "-1";

        String name;
        // Only "ar" picks the Arabic name; every other language setting uses the English name.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar"))
            name = prefHelper.getConUser().getData().getNameAr();
        else
            name = prefHelper.getConUser().getData().getNameEn();

        BeanInsertEService beanInsertEService = new BeanInsertEService(name, prefHelper.getConUser().getData().getQID(), prefHelper.getConUser().getData().getCustomerNumber(), prefHelper.getConUser().getData().getQID(), et_mob.getText().toString(), electricNo, serviceType, waterNumber, "", et_email.getText().toString(), strExitingPremiseTypeCode, strNewPremiseTypeCode, "", "", "", "", "", qIdCopy, rentalAgreementCopy, null, strExitingPremiseCategoryCode, strNewPremiseTypeCode, strNewPremiseCategoryCode, effective_date.getText().toString(), userType);

        apiService.eServiceInsert(beanInsertEService, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                BeanEserviceWebResponse insertServiceWebResponse;

                Gson gson = new Gson();
                String strRes = gson.toJson(o);
                loadingFinished();
                insertServiceWebResponse = gson.fromJson(strRes, BeanEserviceWebResponse.class);

                try {
                    // The error code arrives as a string and is parsed as a double then truncated,
                    // so "0" and "0.0" both count as success; a non-numeric code throws and lands
                    // in the catch block.
                    if (Double.valueOf(Double.parseDouble(insertServiceWebResponse.getErrorCode())).intValue() == 0) {

                        if (insertServiceWebResponse.getData() != 0) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            final String strOk = getString(R.string.dialog_ok);
                            String title = getString(R.string.eservice);
                            // The reference number is wrapped in <b> tags and rendered through
                            // Html.fromHtml so it appears in bold.
                            String message = getString(R.string.incidentSuccess) + " <b>" + insertServiceWebResponse.getData() + "</b> ";
                            alertDialog.setTitle(title);
                            alertDialog.setMessage(Html.fromHtml(message));

                            alertDialog.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    getDockActivity().popFragment();
                                }
                            });
                            AlertDialog customDialog = alertDialog.create();
                            customDialog.setCanceledOnTouchOutside(false);
                            customDialog.show();
                        } else {

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            final String strOk = getString(R.string.dialog_ok);
                            String title = getString(R.string.eservice);
                            String message;
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                message = insertServiceWebResponse.getENErrorMessage();
                            } else {
                                message = insertServiceWebResponse.getARErrorMessage();
                            }
                            alertDialog.setTitle(title);
                            alertDialog.setMessage(message);
                            alertDialog.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog customDialog = alertDialog.create();
                            customDialog.setCanceledOnTouchOutside(false);
                            customDialog.show();
                        }
                    } else {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        final String strOk = getString(R.string.dialog_ok);
                        String message;
                        String title = getString(R.string.eservice);
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            message = insertServiceWebResponse.getENErrorMessage();
                        } else {
                            message = insertServiceWebResponse.getARErrorMessage();
                        }
                        alertDialog.setTitle(title);
                        alertDialog.setMessage(message);
                        alertDialog.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog customDialog = alertDialog.create();
                        customDialog.setCanceledOnTouchOutside(false);
                        customDialog.show();
                    }

                } catch (Exception e) {
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }

            }

            @Override
            public void failure(RetrofitError httpError) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Opens the attachment picker for type 1 (identity copy) or 2 (rental agreement), first
     * handing it the name and file map already stored for that type. The callback writes the new
     * name and map back to the same fields and sets the icon: an empty name restores the attach
     * icon, any other name shows the file icon. Other type values pass no data and store nothing.
     */
    private void showPictureDialogueGeneric(final int type) {
        ImagePickerDialogGeneric imagePickerDialog = new ImagePickerDialogGeneric();
        switch (type) {
            case 1:
                imagePickerDialog.setData(qIdCopy, qIdCopyHM);
                break;

            case 2:
                imagePickerDialog.setData(rentalAgreementCopy, rentalAgreementCopyHM);
                break;
        }
        imagePickerDialog.setOnCamGalleryActionListener(new ImagePickerDialogGeneric.CamGalleryActionListener() {
            @Override
            public void dataUploaded(String fileName, HashMap<String, FileAndUri> fileMap) {
                switch (type) {
                    case 1:
                        qIdCopy = fileName;
                        qIdCopyHM = fileMap;
                        if (TextUtils.isEmpty(qIdCopy))
                            img_att_id_copy.setBackgroundResource(R.drawable.attach_icon);
                        else
                            img_att_id_copy.setBackgroundResource(R.drawable.file_icon);
                        break;
                    case 2:
                        rentalAgreementCopy = fileName;
                        rentalAgreementCopyHM = fileMap;
                        if (TextUtils.isEmpty(rentalAgreementCopy))
                            img_att_rental_agreement.setBackgroundResource(R.drawable.attach_icon);
                        else
                            img_att_rental_agreement.setBackgroundResource(R.drawable.file_icon);
                        break;
                }
            }
        });
        imagePickerDialog.show(getDockActivity().getSupportFragmentManager(), "");
    }
}
