/*
 * Collects the contract half of a move-in request and passes it to the next step, together with
 * the personal details bean given through the fragment arguments. When the view is first built,
 * the tenant types are loaded from the service into a spinner. Leaving the electricity number
 * field sends that number to a meter-info service. Its reply fills the shared state that later
 * steps read: the water number, premise codes, PIN and pearl flag, which fixes the meter-reading
 * option. Picking a move-in date then asks a daily-count service whether that date is allowed.
 * Submitting validates every field and opens either the exemption step or the attachment step,
 * carrying a BeanMoveInContractDetails built from the fields and that shared state.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElecMeterInfo;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveInContractDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveInPersonalDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveOutDailyCount;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveOutDailyCountResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EServiceTenantTypeWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.ElecMeterInfoWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.PinAndElectricityNumberData;
import com.qa.kahramaa.kahramaa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Fragment for the move-in contract form; taps on its option and date views are routed to the
 * onClick below through setListeners.
 */
public class MoveInContractDetails extends BaseFragment {

    @InjectView(R.id.et_elecNum) AnyEditTextView et_elecNum;
    @InjectView(R.id.et_waterNum) AnyEditTextView et_waterNum;
    /**
     * Edit text used as a tapped date field; its text is always written through dateFormatter, so
     * it reads back as dd/MM/yyyy.
     */
    @InjectView(R.id.tv_date_movein) AnyEditTextView tv_date_movein;
    @InjectView(R.id.et_address)    AnyEditTextView et_address;
    @InjectView(R.id.et_tenancy_agency) AnyEditTextView et_tenancy_agency;
    @InjectView(R.id.et_tenancy_rent) AnyEditTextView et_tenancy_rent;
    /**
     * Tenancy start and end fields; requestSubmit requires the start to fall strictly before the
     * end.
     */
    @InjectView(R.id.tv_tenancy_start) AnyEditTextView tv_tenancy_start;
    @InjectView(R.id.tv_tenancy_end) AnyEditTextView tv_tenancy_end;
    @InjectView(R.id.tv_tenant) AnyTextView tv_tenant;
    @InjectView(R.id.tv_delegate) AnyTextView tv_delegate;
    /**
     * Reading fields that only matter when the customer reads the meters; they slide in or out
     * with the self or inspector option.
     */
    @InjectView(R.id.et_electric_Reading) AnyEditTextView et_electric_Reading;
    @InjectView(R.id.et_water_Reading) AnyEditTextView et_water_Reading;
    /**
     * Two option views used like a radio pair: whichever is tapped gets dark text and the selected
     * drawable, and the other is dimmed.
     */
    @InjectView(R.id.tv_inspector) AnyTextView tv_inspector;
    @InjectView(R.id.tv_self) AnyTextView tv_self;
    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.tv_btn_request) AnyTextView tv_btn_request;

    /**
     * Shared by showMoveInDateDialogUpdated and showMoveInDateDialog; each call replaces it with a
     * new dialog.
     */
    private DatePickerDialog fromDatePickerDialog;
    private ArrayList<String> elecNoItems;
    /**
     * premiseCategoryCode, premiseType and the chosen tenantType code all end up in the contract
     * bean; an empty tenantType means no type has been chosen yet.
     */
    private String electricityNumber, premiseCategoryCode, tenantType, premiseType;
    @InjectView(R.id.tenancy_type_spinner) Spinner tenancy_type_spinner;
    @InjectView(R.id.qatari_check) CheckBox qatari_check;

    /**
     * tanentTypeList holds display names plus one trailing hint entry; tanentTypeCodeList holds
     * the type codes in the same order without the hint, so index i in both refers to the same
     * type.
     */
    private ArrayList<String> tanentTypeList,tanentTypeCodeList;
    /**
     * One of these two values is sent as the meter-reading type: the first for an inspector visit,
     * the second when the customer supplies the readings.
     */
    public static final String KAHRAMAA_METER_READING = "KAHRAMAA_METER_READING";
    public static final String SELF_METER_READING = "SELF_METER_READING";
    /**
     * Compared case-insensitively with the gender from the personal details when checking
     * exemption eligibility.
     */
    private static final String GENDER_MALE = "Male";
    String SCENARIO = "0";
    String ownerTenancyFlag = "1";
    @InjectView(R.id.scrollView)
    NestedScrollView scrollView;
    SimpleDateFormat dateFormatter;
    Animation slideUp,slideDown;

    String age,mobile,poBox,customerNumber,exemptionCount,maritalStatus,
            gender,customerName,alternateMobile,email,husbandWifeQid,getCustomerNumber,dob,
            qId,qIdExpiry,waterNumberElecMeterInfo,electricityNumberElecMeterInfo;
    String validatedParentNumber;

    /**
     * inspectedKahraama and inspectedCustomer are always set as opposites; the inspector option is
     * the default. isPerlValue mirrors the pearl flag of the last meter reply and both disables
     * the inspector option and skips the daily-count check.
     */
    boolean isFirstInstance = true,inspectedKahraama=true,inspectedCustomer=false,isPerlValue;
    /**
     * Filled from the meter reply; a non-empty value means the premises has a water meter, so the
     * water reading field is shown and required for self readings.
     */
    String waterNumber = "";
    private int maxPinCount;
    private int servicePinCount;
    private boolean isQatari;
    private static String CUSTOMER_NAME = "CUSTOMER_NAME", QID = "QID",
    QID_EXPIRY = "QID_EXPIRY", MOBILE = "MOBILE", ALTERNATE_MOBILE = "ALTERNATE_MOBILE",
    POBOX = "POBOX",EMAIL = "EMAIL",MARITAL_STATUS = "MARITAL_STATUS",CUSTOMER_NUMBER = "CUSTOMER_NUMBER",
    GENDER = "GENDER",AGE="AGE",EXEMPTION_COUNT="EXEMPTION_COUNT";
    private static String DOB = "DOB";
    private static String IS_QATARI = "IS_QATARI";
    private int selectedPinCount = 1;
    /**
     * PIN from the meter reply, sent with the electricity number in the daily-count request.
     */
    private String selectedPinNo = "";
    /**
     * Passed unchanged to whichever next step requestSubmit opens.
     */
    BeanMoveInPersonalDetails beanMoveInPersonalDetails;
    ElecMeterInfoWebResponse elecMeterInfoWebResponse;
    /**
     * Argument key shared by newInstance and onAttach.
     */
    private static String BEAN_MOVE_IN_PERSONAL_DETAILS = "BEAN_MOVE_IN_PERSONAL_DETAILS";


    /**
     * Builds the fragment with the personal details stored under BEAN_MOVE_IN_PERSONAL_DETAILS;
     * onAttach reads them back from there.
     */
    public static MoveInContractDetails newInstance(BeanMoveInPersonalDetails beanMoveInPersonalDetails) {

        MoveInContractDetails frag = new MoveInContractDetails();
        Bundle b = new Bundle();
        b.putSerializable(BEAN_MOVE_IN_PERSONAL_DETAILS, beanMoveInPersonalDetails);
        frag.setArguments(b);
        return frag;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Relies on the arguments set by newInstance; a fragment created without them gets null
        // from getArguments() and fails here.
        beanMoveInPersonalDetails = (BeanMoveInPersonalDetails) getArguments().get(BEAN_MOVE_IN_PERSONAL_DETAILS);
        // With no bean, isQatari stays false, so isQatariExemptionEligible returns false and the
        // exemption checkbox stays hidden.
        if(beanMoveInPersonalDetails!=null){
            customerName= beanMoveInPersonalDetails.getCustomerName();
            qId= beanMoveInPersonalDetails.getQidNumber();
            qIdExpiry= beanMoveInPersonalDetails.getQidExpiry();
            mobile= beanMoveInPersonalDetails.getMobileNumber();
            alternateMobile= beanMoveInPersonalDetails.getAlterNateMobile();
            poBox= beanMoveInPersonalDetails.getPoBox();
            email= beanMoveInPersonalDetails.getEmail();
            maritalStatus= beanMoveInPersonalDetails.getEmail();
            customerNumber = beanMoveInPersonalDetails.getCustomerNumber();
            gender=beanMoveInPersonalDetails.getGender();
            age= beanMoveInPersonalDetails.getAge();
            exemptionCount= beanMoveInPersonalDetails.getExemptionCount();
            dob= beanMoveInPersonalDetails.getDob();
            isQatari = beanMoveInPersonalDetails.isQatari();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.move_in_contract_details, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets up the shared title bar for this screen: blue background, move-in subheading, back
        // button only; the footer bar is hidden.
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(),R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.movein));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // An empty tenantType means the form has not been set up yet, so the lists are created and
        // the types are fetched. When this same instance gets a new view, for example on returning
        // from a later step, its fields still hold the lists and the chosen code, and the spinner
        // is rebuilt from them without another request.
        if (TextUtils.isEmpty(tenantType)){
            populateData();
            getTenantType();
        }else{
            setTenancyTypeSpinner();
            // Eligibility depends only on the personal details, so the checkbox visibility is set
            // again for the new view.
            if (isQatariExemptionEligible()){
                qatari_check.setVisibility(View.VISIBLE);
            }else{
                qatari_check.setVisibility(View.GONE);
            }
        }

        // Leaving the electricity field with text starts the server check; leaving it empty shows
        // an alert instead. Each loss of focus triggers this, so refocusing and leaving again
        // repeats the request.
        et_elecNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (et_elecNum.getText().toString().trim().length() > 0) {
                        checkElectricNumberValidity(et_elecNum.getText().toString().trim());
                    } else {
                        // Only builds the dialog while the fragment is attached, since getString
                        // and the dialog need a live activity.
                        if(getDockActivity() !=null && isAdded()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String strOk = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.movein));
                            builder.setMessage(getString(R.string.error_elec_not_valid));
                            builder.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert1 = builder.create();
                            alert1.setCanceledOnTouchOutside(false);
                            alert1.show();
                        }
                    }
                }
            }
        });

    }

    /**
     * Must run before getTenantType and before any date or option tap: it creates the lists that
     * the tenant-type reply appends to, and loads the formatter and slide animations that onClick
     * and the pickers use.
     */
    private void populateData() {
        tanentTypeList = new ArrayList<>();
        tanentTypeCodeList = new ArrayList<>();

        // US locale keeps the digits ASCII whatever the app language; for example, day 5 with
        // month index 2 is written as 05/03/ followed by the four-digit year.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        slideUp = AnimationUtils.loadAnimation(getDockActivity(),
                R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(),
                R.anim.slide_down);

        if (isQatariExemptionEligible()){
            qatari_check.setVisibility(View.VISIBLE);
        }else{
            qatari_check.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a date picker preset to the date already in the given field. If the field is empty or
     * does not parse, the exception is printed and the picker starts on today. The chosen date is
     * written back in dd/MM/yyyy.
     */
    private void showEffectiveDateDialog(final AnyEditTextView dueDate){

        Calendar newCalendar = Calendar.getInstance();
        try{
            Date strDate = new SimpleDateFormat("dd/MM/yyyy").parse(dueDate.getText().toString());
            Calendar calDate=Calendar.getInstance() ;
            calDate.setTime(strDate);
            int month=calDate.get(Calendar.MONTH);
            int dayOfMonth=calDate.get(Calendar.DAY_OF_MONTH);
            int year = calDate.get(Calendar.YEAR);
            // Copies only year, month and day, so the time of day in newCalendar stays the current
            // time.
            newCalendar.set(year,month,dayOfMonth);

        }catch(Exception  e){
            e.printStackTrace();
        }

        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                newDate.set(year, monthOfYear, dayOfMonth);
                dueDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // One second before now as the maximum allows today and any earlier day, but nothing in
        // the future.
        fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        fromDatePickerDialog.show();
    }



    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Routes taps on the submit button, the two reading options and the three date fields to
     * onClick; the spinner and the electricity field get their own listeners elsewhere.
     */
    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
        tv_inspector.setOnClickListener(this);
        tv_self.setOnClickListener(this);
        tv_date_movein.setOnClickListener(this);
        tv_tenancy_start.setOnClickListener(this);
        tv_tenancy_end.setOnClickListener(this);
    }

    /**
     * Acts only on false: it empties the electricity field and puts the focus back there, so the
     * user has to enter the number again. With true it changes nothing.
     */
    private void changeSubmitButtonStatus(boolean isActive) {
        if(!isActive){
            et_elecNum.setText("");
            et_elecNum.requestFocus();
        }
    }

    /**
     * Sends the entered number with the customer number and QID to the meter-info service, then
     * applies the reply to the form. Success stores the meter details and may block the move-in or
     * force the self-reading option. Any failure empties the number field and disables the move-in
     * date.
     */
    private void checkElectricNumberValidity(String elecNumber){

        // Cleared before the request, so a failed check leaves no electricity number from an
        // earlier reply to be submitted or sent with a daily-count request.
        waterNumberElecMeterInfo="";
        electricityNumberElecMeterInfo="";
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").
                getElecMeterInfo(new BeanElecMeterInfo(customerNumber,elecNumber,qId), new Callback<Object>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void success(Object o, Response response) {
                // The callback gives a generic object; converting it to JSON and back with Gson
                // turns it into the typed response. The loader stops before parsing, so it also
                // stops if parsing throws.
                Gson gson= new Gson();
                String strResponse = gson.toJson(o);
                loadingFinished();
                elecMeterInfoWebResponse= gson.fromJson(strResponse, ElecMeterInfoWebResponse.class);

                try {

                    // The error code is parsed as a double and cut to an int, so "0" and "0.0"
                    // both mean success. A null or non-numeric code throws and is handled by the
                    // catch below as a failed request.
                    if (Double.valueOf(Double.parseDouble(elecMeterInfoWebResponse.getErrorCode())).intValue() == 0) {
                        if (elecMeterInfoWebResponse.getData() != null) {

                            // Marks the number as accepted and clears and enables the move-in
                            // date, so a date picked for an earlier number must be picked again.
                            changeSubmitButtonStatus(true);
                            changeFieldStatus(true);
                            // These values are stored before any flag check, so they are already
                            // set when a later check stops with a dialog.
                            electricityNumberElecMeterInfo=elecMeterInfoWebResponse.getData().getElectricNumber();
                            waterNumber=elecMeterInfoWebResponse.getData().getWaterNumber();
                            premiseCategoryCode=elecMeterInfoWebResponse.getData().getPremiseCategoryCode();
                            premiseType=elecMeterInfoWebResponse.getData().getPremiseType();
                            selectedPinNo=elecMeterInfoWebResponse.getData().getPIN();

                            // For these two category codes the checkbox keeps the visibility set
                            // from the personal details; any other category hides it.
                            if("01".equals(premiseCategoryCode) || "02".equals(premiseCategoryCode)){

                            }else{
                                qatari_check.setVisibility(View.GONE);
                            }

                                // The flags are checked in order: valid number, paid deposit,
                                // owner against tenant, then pearl. A blocking result shows a
                                // dialog and returns, so the later flags are not applied. A null
                                // flag skips its check.
                                if (elecMeterInfoWebResponse.getData().getIsValidEN() != null) {
                                    if ("Y".equals(elecMeterInfoWebResponse.getData().getIsValidEN())){
                                        changeSubmitButtonStatus(true);
                                        changeFieldStatus(true);
                                    }else{
                                        // An invalid number clears the field, refocuses it and
                                        // disables the move-in date before showing the server's
                                        // message.
                                        et_elecNum.setText("");
                                        changeSubmitButtonStatus(false);
                                        changeFieldStatus(false);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                        String strOk = getString(R.string.dialog_ok);
                                        builder.setTitle(getString(R.string.movein));
                                        // The English message is used when the app language is
                                        // "en"; any other language gets the Arabic one.
                                        String errorMsg= prefHelper.getApplicationLanguage().equalsIgnoreCase("en")
                                                ? elecMeterInfoWebResponse.getENErrorMessage(): elecMeterInfoWebResponse.getARErrorMessage();
                                        builder.setMessage(errorMsg);
                                        builder.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                        AlertDialog alert1 = builder.create();
                                        alert1.setCanceledOnTouchOutside(false);
                                        alert1.show();
                                        return;
                                    }
                                }

                                if (elecMeterInfoWebResponse.getData().getIsPaidDeposit() != null) {
                                    // A "Y" here blocks the move-in: the dialog's OK button closes
                                    // this step by popping the fragment.
                                    if ("Y".equals(elecMeterInfoWebResponse.getData().getIsPaidDeposit())) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                        String strOk = getString(R.string.dialog_ok);
                                        builder.setTitle(getString(R.string.movein));
                                        String errorMsg= prefHelper.getApplicationLanguage().equalsIgnoreCase("en")
                                                ? elecMeterInfoWebResponse.getENErrorMessage(): elecMeterInfoWebResponse.getARErrorMessage();
                                        builder.setMessage(errorMsg);
                                        builder.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                getDockActivity().popFragment();
                                            }
                                        });

                                        AlertDialog alert1 = builder.create();
                                        alert1.setCanceledOnTouchOutside(false);
                                        alert1.show();
                                        return;
                                    }else{
                                        changeSubmitButtonStatus(true);
                                    }
                                }

                                if (elecMeterInfoWebResponse.getData().getTanentID() != null) {
                                    // Different owner and tenant IDs stop the flow; OK empties the
                                    // number and refocuses the field. A null owner ID throws here
                                    // and ends in the catch below as a failed request.
                                    if (!elecMeterInfoWebResponse.getData().getOwnerID().equals(elecMeterInfoWebResponse.getData().getTanentID())) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                        String strOk = getString(R.string.dialog_ok);
                                        builder.setTitle(getString(R.string.movein));
                                        builder.setMessage(getString(R.string.tanent_error_msg));
                                        builder.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                et_elecNum.setText("");
                                                changeSubmitButtonStatus(false);
                                            }
                                        });

                                        AlertDialog alert1 = builder.create();
                                        alert1.setCanceledOnTouchOutside(false);
                                        alert1.show();
                                        return;
                                    }else{
                                        changeSubmitButtonStatus(true);
                                    }
                                }

                            // "Y" forces self readings: the inspector option is disabled and the
                            // self option is clicked. Any other value restores the inspector
                            // option. A null flag leaves the current choice.
                            if (elecMeterInfoWebResponse.getData().getIsPearl() != null) {
                                if ("Y".equals(elecMeterInfoWebResponse.getData().getIsPearl())) {

                                    isPerlValue = true;
                                    inspectedKahraama = false;
                                    inspectedCustomer = true;

                                    // disable option
                                    updateKahramaaMeterReadingAccess(false);
                                } else {
                                    isPerlValue = false;
                                    inspectedKahraama = true;
                                    inspectedCustomer = false;
                                    updateKahramaaMeterReadingAccess(true);
                                }
                            }
                        }else{
                            // A zero error code with no data is still treated as a failed request.
                            changeSubmitButtonStatus(false);
                            if(getDockActivity() !=null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                        }
                    } else {

                        changeSubmitButtonStatus(false);
                        String errorMsg= prefHelper.getApplicationLanguage().equalsIgnoreCase("en")
                                ? elecMeterInfoWebResponse.getENErrorMessage(): elecMeterInfoWebResponse.getARErrorMessage();
                        if(getDockActivity() !=null && isAdded()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String strOk = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.movein));
                            builder.setMessage(errorMsg);
                            builder.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert1 = builder.create();
                            alert1.setCanceledOnTouchOutside(false);
                            alert1.show();
                            return;
                        }
                    }
                }catch (Exception e){
                    changeSubmitButtonStatus(false);
                    changeFieldStatus(false);
                    if(getDockActivity() !=null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                changeSubmitButtonStatus(false);
                changeFieldStatus(false);
                if(getDockActivity() !=null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);

            }
        });
    }

    /**
     * true clears and enables the move-in date, so a date picked for an earlier number is not
     * kept; false only disables it and keeps any text.
     */
    private void changeFieldStatus(boolean fieldStatus) {
        if(fieldStatus){
            tv_date_movein.setText("");
            tv_date_movein.setEnabled(true);
        }else{
            tv_date_movein.setEnabled(false);
        }
    }

    /**
     * Handles every view registered in setListeners. The two reading options set the flags that
     * requestSubmit turns into the meter-reading type, and the date fields open the picker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_btn_request:
                requestSubmit();
                break;

            case R.id.tv_date_movein:
                showMoveInDateDialogUpdated(tv_date_movein,true);
                break;

            case R.id.tv_inspector:
                tv_inspector.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_self.setTextColor(getResources().getColor(R.color.light_grey));
                // Relative compound drawables need API 17, so older devices only see the text
                // color change.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    tv_inspector.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.selected_option), null,null, null);
                    tv_self.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.unselected_option), null,null, null);

                }
                // slideDown and slideUp come from populateData, which has to have run before
                // either option is tapped.
                et_electric_Reading.startAnimation(slideDown);
                et_electric_Reading.setVisibility(View.GONE);
                // The water reading field is only animated and toggled when the premises has a
                // water number; otherwise it is left as it is.
                if(isWaterReadingFieldRequired()) {
                    et_water_Reading.startAnimation(slideDown);
                    et_water_Reading.setVisibility(View.GONE);
                }

                inspectedKahraama=true;
                inspectedCustomer=false;
                break;

            case R.id.tv_self:
                tv_self.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_inspector.setTextColor(getResources().getColor(R.color.light_grey));
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    tv_self.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.selected_option), null,null, null);
                    tv_inspector.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.unselected_option), null,null, null);

                }
                // The self option shows the reading fields, which requestSubmit then requires.
                et_electric_Reading.startAnimation(slideUp);
                et_electric_Reading.setVisibility(View.VISIBLE);
                if(isWaterReadingFieldRequired()) {
                    et_water_Reading.startAnimation(slideUp);
                    et_water_Reading.setVisibility(View.VISIBLE);
                }
                inspectedKahraama=false;
                inspectedCustomer=true;
                // Posted so the scroll runs after the new layout, which includes the fields just
                // made visible, has been measured.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                break;
            // Tenancy dates use the same picker with no minimum date and without the daily-count
            // check.
            case R.id.tv_tenancy_end:
                showMoveInDateDialogUpdated(tv_tenancy_end,false);
                break;

            case R.id.tv_tenancy_start:
                showMoveInDateDialogUpdated(tv_tenancy_start,false);

                break;
            default:
                break;
        }
    }
    /**
     * Checks the required fields in a fixed order using each field's own testValidity; the first
     * failure shows the "fill all" snackbar and stops. It then checks the tenancy dates, tenant
     * type and readings before choosing the next step.
     */
    private void requestSubmit() {
        if(!et_elecNum.testValidity()){
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Toast.LENGTH_SHORT, null, null);
            return;
        }
        if(!tv_date_movein.testValidity()){
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Toast.LENGTH_SHORT, null, null);
            return;
        }
        if(!tv_tenancy_start.testValidity()){
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Toast.LENGTH_SHORT, null, null);
            return;
        }
        if(!tv_tenancy_end.testValidity()){
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Toast.LENGTH_SHORT, null, null);
            return;
        }
        if(!et_tenancy_rent.testValidity()){
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Toast.LENGTH_SHORT, null, null);
            return;
        }if(!et_tenancy_agency.testValidity()){
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Toast.LENGTH_SHORT, null, null);
            return;
        }

        // Equal start and end dates fail, because before() is strict. If either date does not
        // parse, the exception is only printed and submission goes on.
        boolean toContinue = true;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date startDate = sdf.parse( tv_tenancy_start.getText().toString().trim());
            Date endDate = sdf.parse(tv_tenancy_end.getText().toString().trim());
            if (startDate.before(endDate)) {
                toContinue = true;
            }else{
                toContinue = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                String strOk = getString(R.string.dialog_ok);
                builder.setTitle(getString(R.string.movein));
                builder.setMessage(getString(R.string.tenancy_contract_date_validation));
                builder.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert1 = builder.create();
                alert1.setCanceledOnTouchOutside(false);
                alert1.show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // tenantType is only set when a real spinner entry is picked, so leaving the hint selected
        // stops here.
        if(TextUtils.isEmpty(tenantType)){
            if(getDockActivity() !=null && isAdded())
            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Toast.LENGTH_SHORT, null, null);
            return;
        }

        // Defaults to the inspector reading; choosing self readings switches the type and also
        // requires the electric reading, and the water reading when a water number exists.
        String meterReadingType = KAHRAMAA_METER_READING;

        if(inspectedCustomer){

            meterReadingType = SELF_METER_READING;

            if(!et_electric_Reading.testValidity()){
                if(getDockActivity() !=null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Toast.LENGTH_SHORT, null, null);
                return;
            }
            if(isWaterReadingFieldRequired()){
                if(!et_water_Reading.testValidity()){
                    if(getDockActivity() !=null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Toast.LENGTH_SHORT, null, null);
                    return;
                }
            }

        }


        // Only true can reach this point, because the false branch above returns.
        if (toContinue) {
            // A checked exemption box goes to the exemption step. Otherwise an eligible customer
            // is asked to confirm going on without the exemption (Yes opens attachments, No
            // stays), and anyone not eligible goes straight to attachments. Each route builds the
            // bean with the same argument order, and the electricity number comes from the server
            // reply, not from the text field.
            if (qatari_check.isChecked()) {

                getDockActivity().addDockableFragment(MoveInExemptionDetails.newInstance(beanMoveInPersonalDetails,
                        new BeanMoveInContractDetails(
                        electricityNumberElecMeterInfo,
                        waterNumber,
                        tv_date_movein.getText().toString(),
                        et_address.getText().toString(),
                        tv_tenancy_start.getText().toString(),
                        tv_tenancy_end.getText().toString(),
                        et_tenancy_rent.getText().toString(),
                        et_tenancy_agency.getText().toString(),
                        tenantType,
                        meterReadingType,
                        et_electric_Reading.getText().toString(),
                        et_water_Reading.getText().toString(),
                        qatari_check.isChecked(),
                        isPerlValue,
                        premiseType,premiseCategoryCode)));

            }else{
                if(isQatariExemptionEligible()){
                    if(getDockActivity() !=null && isAdded()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String strOk = getString(R.string.yes);
                        String strCancel = getString(R.string.no);
                        builder.setTitle(getString(R.string.movein));
                        builder.setMessage(getString(R.string.move_in_qatari_exemption_alert_message));
                        // meterReadingType is reassigned above, so a final copy is needed for the
                        // anonymous listener to use it.
                        final String finalMeterReadingType = meterReadingType;
                        builder.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getDockActivity().addDockableFragment(MoveInAttachmentDetails.newInstance(beanMoveInPersonalDetails,
                                                new BeanMoveInContractDetails(
                                        electricityNumberElecMeterInfo,
                                        waterNumber,
                                        tv_date_movein.getText().toString(),
                                        et_address.getText().toString(),
                                        tv_tenancy_start.getText().toString(),
                                        tv_tenancy_end.getText().toString(),
                                        et_tenancy_rent.getText().toString(),
                                        et_tenancy_agency.getText().toString(),
                                        tenantType,
                                        finalMeterReadingType,
                                        et_electric_Reading.getText().toString(),
                                        et_water_Reading.getText().toString(),
                                        qatari_check.isChecked(),
                                        isPerlValue,premiseType,premiseCategoryCode),null));
                            }
                        });

                        builder.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert1 = builder.create();
                        alert1.setCanceledOnTouchOutside(false);
                        alert1.show();
                    }
                }else {
                    getDockActivity().addDockableFragment(MoveInAttachmentDetails.newInstance(beanMoveInPersonalDetails,
                            new BeanMoveInContractDetails(
                                    electricityNumberElecMeterInfo,
                                    waterNumber,
                                    tv_date_movein.getText().toString(),
                                    et_address.getText().toString(),
                                    tv_tenancy_start.getText().toString(),
                                    tv_tenancy_end.getText().toString(),
                                    et_tenancy_rent.getText().toString(),
                                    et_tenancy_agency.getText().toString(),
                                    tenantType,
                                    meterReadingType,
                                    et_electric_Reading.getText().toString(),
                                    et_water_Reading.getText().toString(),
                                    qatari_check.isChecked(),
                                    isPerlValue,premiseType,premiseCategoryCode),null));
                }
            }
        }
    }

    /**
     * Fetches the tenant types and fills the display list in the app language ("en" gives English
     * names, anything else Arabic) and the code list in reply order. A hint entry is then added at
     * the end of the display list only; for example, three types give four display entries and
     * three codes, with the hint at index 3.
     */
    private void getTenantType() {
        loadingStarted();
        WebServiceFactory.
                createNewService(WebServiceConsumer.class, "", "").
                getMoveInRentalTypes(new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson= new Gson();
                        // The same Gson round trip as the meter check turns the generic reply into
                        // the typed response; the loader stops before parsing.
                        String strResponse = gson.toJson(o);
                        loadingFinished();
                        try {
                            EServiceTenantTypeWebResponse tenantTypeResponse = gson.fromJson(strResponse, EServiceTenantTypeWebResponse.class);

                            // Entries are appended, which relies on populateData having just
                            // created empty lists before this request.
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                if(tenantTypeResponse.getTenantType().size()>0){
                                    for (int i = 0; i < tenantTypeResponse.getTenantType().size(); i++) {
                                        tanentTypeList.add(tenantTypeResponse.getTenantType().get(i).getTypeNameEn());
                                    }
                                }

                            } else {
                                if(tenantTypeResponse.getTenantType().size()>0){
                                    for (int i = 0; i < tenantTypeResponse.getTenantType().size(); i++) {
                                        tanentTypeList.add(tenantTypeResponse.getTenantType().get(i).getTypeNameAr());
                                    }
                                }
                            }

                            if(tenantTypeResponse.getTenantType().size()>0){
                                for (int i = 0; i < tenantTypeResponse.getTenantType().size(); i++) {
                                    tanentTypeCodeList.add(tenantTypeResponse.getTenantType().get(i).getTypeCode());
                                }
                            }
                            tanentTypeList.add(getString(R.string.tanenttype));
                            // The spinner is built only after both lists are filled, so positions
                            // line up with codes.
                            setTenancyTypeSpinner();
                        }catch (Exception e){
                            if(getDockActivity() !=null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null,null);
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                        if(getDockActivity() !=null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null,null);
                    }
                });
    }

    /**
     * Puts the display list into the spinner and restores the selection. With no type chosen yet,
     * the selection is the spinner's count, the position just after the last one it reports. The
     * listener ignores that same position, so tenantType stays empty until the user picks a real
     * entry.
     */
    private void setTenancyTypeSpinner() {
        ItemTypeSpinnerAdapterUpdated customBankAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        customBankAdapter.addItems(tanentTypeList);
        tenancy_type_spinner.setAdapter(customBankAdapter);

        if (TextUtils.isEmpty(tenantType)) {
            tenancy_type_spinner.setSelection(tenancy_type_spinner.getCount());
        } else {
            // Restores a saved choice by finding its code's index; the two lists share their
            // order, so the same index selects the matching name.
            if (tanentTypeCodeList != null && tanentTypeCodeList.size() > 0) {
                for (int i = 0; i < tanentTypeCodeList.size(); i++) {
                    if (tenantType.equalsIgnoreCase(tanentTypeCodeList.get(i))) {
                        tenancy_type_spinner.setSelection(i);
                        break;
                    }
                }
            }
        }
        // Clears focus after the selection is set, so the spinner does not keep the focus.
        tenancy_type_spinner.clearFocus();

        tenancy_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any other position maps straight to the code at that index; for example, with
                // three codes, position 1 stores the second code.
                if (position != tenancy_type_spinner.getCount()) {
                    tenantType = tanentTypeCodeList.get(position);


                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * true reattaches the inspector listener, clicks it so onClick hides the reading fields and
     * sets the inspector flags, and shows it fully opaque. false removes the listener so taps do
     * nothing, clicks the self option so readings are required, and dims the inspector option to
     * half opacity.
     */
    private void updateKahramaaMeterReadingAccess(boolean isKahramaaMeterReadingAvailable) {
        if (isKahramaaMeterReadingAvailable) {
            tv_inspector.setOnClickListener(this);
            tv_inspector.performClick();
            tv_inspector.setAlpha(1f);
        } else {
            tv_inspector.setOnClickListener(null);
            if(isWaterReadingFieldRequired()) {
                et_water_Reading.setVisibility(View.VISIBLE);
            }
            tv_self.performClick();
            tv_inspector.setAlpha(.5f);
        }
    }

    /**
     * Whether a water reading belongs to the form; it follows the water number from the last
     * successful meter reply.
     */
    private boolean isWaterReadingFieldRequired() {
        return !TextUtils.isEmpty(waterNumber);
    }

    /**
     * Date picker for the move-in and tenancy fields, preset to the field's current date or to
     * today when the field is empty or does not parse. The parameter hides the field of the same
     * name, so the chosen date is written to whichever field was passed in.
     */
    private void showMoveInDateDialogUpdated(final AnyEditTextView tv_date_movein, final boolean isMoveInDate) {

        Calendar newCalendar = Calendar.getInstance();
        try{
            Date strDate = new SimpleDateFormat("dd/MM/yyyy").parse(tv_date_movein.getText().toString());
            Calendar calDate=Calendar.getInstance() ;
            calDate.setTime(strDate);
            int month=calDate.get(Calendar.MONTH);
            int dayOfMonth=calDate.get(Calendar.DAY_OF_MONTH);
            int year = calDate.get(Calendar.YEAR);
            newCalendar.set(year,month,dayOfMonth);

        }catch(Exception  e){
            e.printStackTrace();
        }

        fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                newDate.set(year, monthOfYear, dayOfMonth);
                tv_date_movein.setText(dateFormatter.format(newDate.getTime()));

                // Only the move-in date is checked with the daily-count service, and not for pearl
                // premises; the request holds one PIN paired with a one-item list of the
                // electricity number from the meter reply.
                if(isMoveInDate && !isPerlValue){
                    ArrayList<PinAndElectricityNumberData> pinAndElectricityNumberDataList = new ArrayList<>();
                    ArrayList<String> electricityNumberDataList = new ArrayList<>();
                    electricityNumberDataList.add(electricityNumberElecMeterInfo);
                    pinAndElectricityNumberDataList.add(new PinAndElectricityNumberData(selectedPinNo,electricityNumberDataList));
                    getMoveOutDailyCount(tv_date_movein,dateFormatter.format(newDate.getTime()),pinAndElectricityNumberDataList);
                }

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // A minimum of one second before now allows today and later days for move-in; tenancy
        // dates have no limit.
        if(isMoveInDate)
        {
            fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }
        fromDatePickerDialog.show();

    }

    // 1: any date, 2: weekdays from today or the next working day on, 3: dates up to today
    private void showMoveInDateDialog(final int dateForSaturdayMoveInDay, final AnyEditTextView tv_date_movein) {

        // Every case presets the picker from the field when it has text (today if that text does
        // not parse) and writes the pick back in dd/MM/yyyy; the cases differ in date limits and
        // weekday checks.
        switch (dateForSaturdayMoveInDay) {
            case 1:


                // Case 1 with text: no minimum, no maximum and no weekday check.
                if(!tv_date_movein.getText().toString().equals("")){
                    Calendar newCalendar =Calendar.getInstance();
                    try{
                        Date strDate = new SimpleDateFormat("dd/MM/yyyy").parse(tv_date_movein.getText().toString());
                        Calendar calDate=Calendar.getInstance() ;
                        calDate.setTime(strDate);
                        int month=calDate.get(Calendar.MONTH);
                        int dayOfMonth=calDate.get(Calendar.DAY_OF_MONTH);
                        int year = calDate.get(Calendar.YEAR);

                        newCalendar.set(year,month,dayOfMonth);
                    }catch(Exception  e){
                        e.printStackTrace();
                    }

                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);

                            newDate.set(year, monthOfYear, dayOfMonth);
                            tv_date_movein.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    long maxTime = new Date().getTime();
                    fromDatePickerDialog.show();

                }else{
                    // Starts from tomorrow and steps forward past Fridays and Saturdays; for
                    // example, if today is Thursday, it goes Friday, Saturday, Sunday. A day past
                    // the month's end rolls into the next month because Calendar is lenient.
                    final Calendar currentCalendarWeek =Calendar.getInstance();

                    Calendar newCalendarWeek = Calendar.getInstance();
                    newCalendarWeek.set(currentCalendarWeek.get(Calendar.YEAR),
                            currentCalendarWeek.get(Calendar.MONTH), currentCalendarWeek.get(Calendar.DAY_OF_MONTH) + 1);

                        while ((newCalendarWeek.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) ||  newCalendarWeek.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                            newCalendarWeek.add(Calendar.DATE, 1);
                        }
                        Date nextDateAll = newCalendarWeek.getTime();

                    // The picker itself opens on today's date and accepts any day.
                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            tv_date_movein.setText(dateFormatter.format(newDate.getTime()));


                        }

                    }, currentCalendarWeek.get(Calendar.YEAR), currentCalendarWeek.get(Calendar.MONTH), currentCalendarWeek.get(Calendar.DAY_OF_MONTH));
                    long maxTime = new Date().getTime();
                    fromDatePickerDialog.show();
                }

                break;

            // Case 2 only allows weekdays: a Friday or Saturday pick shows a snackbar and empties
            // the field.
            case 2:

                if(!tv_date_movein.getText().toString().equals("")){
                    Calendar newCalendar =Calendar.getInstance();
                    try{
                        Date strDate = new SimpleDateFormat("dd/MM/yyyy").parse(tv_date_movein.getText().toString());
                        Calendar calDate=Calendar.getInstance() ;
                        calDate.setTime(strDate);
                        int month=calDate.get(Calendar.MONTH);
                        int dayOfMonth=calDate.get(Calendar.DAY_OF_MONTH);
                        int year = calDate.get(Calendar.YEAR);
                        newCalendar.set(year,month,dayOfMonth);
                    }catch(Exception  e){
                        e.printStackTrace();
                    }

                    Date nextDateAlla = newCalendar.getTime();

                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            int dayOfWeek = newDate.get(Calendar.DAY_OF_WEEK);


                            if ((dayOfWeek == Calendar.FRIDAY) ||  dayOfWeek == Calendar.SATURDAY) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.invaliddatetitle), Toast.LENGTH_SHORT, null, null);

                                tv_date_movein.setText("");
                            } else {
                                newDate.set(year, monthOfYear, dayOfMonth);
                                tv_date_movein.setText(dateFormatter.format(newDate.getTime()));
                            }
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    // With text in the field the minimum is the current moment, so today is still
                    // allowed.
                    long minCurrentDate = new Date().getTime();
                    fromDatePickerDialog.getDatePicker().setMinDate(minCurrentDate);
                    fromDatePickerDialog.show();


                }else{
                    final Calendar currentCalendarWeek =Calendar.getInstance();

                    Calendar newCalendarWeek = Calendar.getInstance();
                    newCalendarWeek.set(currentCalendarWeek.get(Calendar.YEAR),
                            currentCalendarWeek.get(Calendar.MONTH), currentCalendarWeek.get(Calendar.DAY_OF_MONTH) + 1);

                    // Same next-working-day search as case 1; set(year, month, day) keeps the
                    // current time of day, so the minimum is that day at the present time.
                    while ((newCalendarWeek.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) ||  newCalendarWeek.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        newCalendarWeek.add(Calendar.DATE, 1);
                    }
                    Date nextDateAll = newCalendarWeek.getTime();
                    long minCurrentDateAll = nextDateAll.getTime();


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);

                            int dayOfWeek = newDate.get(Calendar.DAY_OF_WEEK);

                            if ((dayOfWeek == Calendar.FRIDAY) ||  dayOfWeek == Calendar.SATURDAY) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.invaliddatetitle), Toast.LENGTH_SHORT, null, null);
                                tv_date_movein.setText("");
                            } else {
                                newDate.set(year, monthOfYear, dayOfMonth);
                                tv_date_movein.setText(dateFormatter.format(newDate.getTime()));
                            }
                        }
                    }, currentCalendarWeek.get(Calendar.YEAR), currentCalendarWeek.get(Calendar.MONTH), currentCalendarWeek.get(Calendar.DAY_OF_MONTH));
                    // With an empty field the minimum is the next working day, so today cannot be
                    // picked.
                    fromDatePickerDialog.getDatePicker().setMinDate(minCurrentDateAll);
                    fromDatePickerDialog.show();


                }

                break;

            // Case 3 only allows past dates, with the maximum set to now.
            case 3:

                if(!tv_date_movein.getText().toString().equals("")){
                    Calendar newCalendar =Calendar.getInstance();
                    try{
                        Date strDate = new SimpleDateFormat("dd/MM/yyyy").parse(tv_date_movein.getText().toString());
                        Calendar calDate=Calendar.getInstance() ;
                        calDate.setTime(strDate);
                        int month=calDate.get(Calendar.MONTH);
                        int dayOfMonth=calDate.get(Calendar.DAY_OF_MONTH);
                        int year = calDate.get(Calendar.YEAR);

                        newCalendar.set(year,month,dayOfMonth);
                    }catch(Exception  e){
                        e.printStackTrace();
                    }


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            // With text already in the field, any past day is accepted: the
                            // weekday is read but not checked.
                            int dayOfWeek = newDate.get(Calendar.DAY_OF_WEEK);

                                newDate.set(year, monthOfYear, dayOfMonth);
                                tv_date_movein.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    final Calendar currentCalendarX =Calendar.getInstance();
                    long maxCurrentDate = currentCalendarX.getTimeInMillis();
                    fromDatePickerDialog.getDatePicker().setMaxDate(maxCurrentDate);
                    fromDatePickerDialog.show();

                }else{
                    final Calendar currentCalendarWeek =Calendar.getInstance();

                    Calendar newCalendarWeek = Calendar.getInstance();
                    newCalendarWeek.set(currentCalendarWeek.get(Calendar.YEAR),
                            currentCalendarWeek.get(Calendar.MONTH), currentCalendarWeek.get(Calendar.DAY_OF_MONTH) + 1);

                    while ((newCalendarWeek.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) ||  newCalendarWeek.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        newCalendarWeek.add(Calendar.DATE, 1);
                    }
                    Date nextDateAll = newCalendarWeek.getTime();


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);

                            int dayOfWeek = newDate.get(Calendar.DAY_OF_WEEK);

                            // With an empty field, a Friday or Saturday pick is rejected with a
                            // centered toast instead of a snackbar, and the field is emptied.
                            if ((dayOfWeek == Calendar.FRIDAY) ||  dayOfWeek == Calendar.SATURDAY) {
                                UIHelper.showShortToastInCenter(getDockActivity(),getString(R.string.invaliddatetitle));
                                tv_date_movein.setText("");
                            } else {
                                newDate.set(year, monthOfYear, dayOfMonth);
                                tv_date_movein.setText(dateFormatter.format(newDate.getTime()));
                            }
                        }

                    }, currentCalendarWeek.get(Calendar.YEAR), currentCalendarWeek.get(Calendar.MONTH), currentCalendarWeek.get(Calendar.DAY_OF_MONTH));
                    final Calendar currentCalendarX =Calendar.getInstance();
                    long maxCurrentDate = currentCalendarX.getTimeInMillis();
                    fromDatePickerDialog.getDatePicker().setMaxDate(maxCurrentDate);
                    fromDatePickerDialog.show();
                }

                break;
        }

    }



    /**
     * Eligible when Qatari and either male aged 18 or more, or of any other gender at any age. For
     * example, a male with age "17" gets false and a female with age "10" gets true. A non-numeric
     * age for a male, or a null gender for a Qatari, throws; the exception is printed and the
     * result is false. A non-Qatari always gets false.
     */
    private boolean isQatariExemptionEligible(){
        try{
            if(isQatari && gender.equalsIgnoreCase(GENDER_MALE) && Integer.parseInt(age) >= 18){
                return true;
            }else if(isQatari && !gender.equalsIgnoreCase(GENDER_MALE)){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Asks the service whether the chosen date is allowed for the given PIN and electricity
     * numbers. A non-zero error code shows the server's message in the app language, and OK
     * empties the date field so another date must be picked. A failed request only stops the
     * loader and keeps the date.
     */
    private void getMoveOutDailyCount(final AnyEditTextView tv_date_movein, String strDate, ArrayList<PinAndElectricityNumberData> pinAndElectricityNumberDataList) {
        loadingStarted();

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .getMoveOutDailyCount(new BeanMoveOutDailyCount(strDate,pinAndElectricityNumberDataList), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                // The same Gson round trip as the other requests turns the generic reply into the
                // typed response.
                Gson gson = new Gson();
                String strResponse = gson.toJson(o);
                BeanMoveOutDailyCountResponse moveOutDailyCountResponse = gson.fromJson(strResponse, BeanMoveOutDailyCountResponse.class);
                try {
                    // Codes such as "0" or "0.0" count as allowed; a code that does not parse as a
                    // number lands in the catch, so no dialog appears and the date is kept.
                    if (Double.valueOf(Double.parseDouble(String.valueOf(moveOutDailyCountResponse.getErrorCode()))) != 0) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String strOk = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.moveout));
                        String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en")
                                ? moveOutDailyCountResponse.getENErrorMessage(): moveOutDailyCountResponse.getARErrorMessage();
                        builder.setMessage(errorMessage);
                        builder.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                tv_date_movein.setText("");
                            }
                        });

                        AlertDialog alert1 = builder.create();
                        alert1.setCanceledOnTouchOutside(false);
                        alert1.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
            }
        });
    }


}
