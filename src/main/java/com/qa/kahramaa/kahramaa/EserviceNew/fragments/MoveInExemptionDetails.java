/*
 * Runs the move-in step where the customer picks a marital status and an exemption reason, then
 * passes both on with the data from the earlier steps. newInstance packs the personal and contract
 * beans into the arguments, onAttach copies them into fields, and onViewCreated builds the marital
 * status spinner and requests the exemption reasons for the customer's gender. When the reasons
 * arrive, or the marital status changes, updateExemptionList rebuilds the exemption spinner. Each
 * chosen reason runs putExemptionValidation, which sets SCENARIO and toggles the spouse QID
 * fields. requestSubmit checks these choices and the QID length before pushing
 * MoveInAttachmentDetails with a BeanMoveInExemptionDetails built from this shared state.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveInContractDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveInExemptionDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveInPersonalDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.ElecMeterInfoWebResponseExemption;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.ExemptionWebResponse;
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
 * <h1>{@link MoveInExemptionDetails} collects marital status and exemption details for a move-in request</h1>
 */

public class MoveInExemptionDetails extends BaseFragment {
    /**
     * Lets onResume rebuild the exemption spinner only on the first resume of this instance;
     * onResume clears it after that pass and nothing sets it again.
     */
    boolean isFirstInstance = true;
    private static String PREMISE_CATEGORY_CODE="PREMISE_CATEGORY_CODE";
    private static String PREMISE_TYPE="PREMISE_TYPE";
    private static String IS_EXEMPTION_CHECKED = "IS_EXEMPTION_CHECKED";
    private static String IS_PEARL = "IS_PEARL";
    private static String CONTRACT_START_DATE = "CONTRACT_START_DATE";
    private static String CONTRACT_END_DATE = "CONTRACT_END_DATE";
    private static String ADDRESS = "ADDRESS";
    private static String AGENCY_NAME = "AGENCY_NAME";
    private static String TENANCY_TYPE = "TENANCY_TYPE";
    private static String RENT_AMOUNT = "RENT_AMOUNT";
    private static String MOVEIN_DATE = "MOVEIN_DATE";
    private static String WATER_NUMBER = "WATER_NUMBER";
    private static String ELECTRICITY_NUMBER = "ELECTRICITY_NUMBER";
    private static String WATER_READING = "WATER_READING";
    private static String ELECTRICITY_READING = "ELECTRICITY_READING";
    private static String METER_READING_TYPE = "METER_READING_TYPE";
    BeanMoveInPersonalDetails beanMoveInPersonalDetails;
    BeanMoveInContractDetails beanMoveInContractDetails;
    SimpleDateFormat dateFormatter;
    @InjectView(R.id.ll_husband_expires)
    private LinearLayout ll_husband_expires;
    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.tv_btn_request)
    AnyTextView tv_btn_request;
    @InjectView(R.id.marital_status_spinner)
    Spinner marital_status_spinner;
    @InjectView(R.id.exempted_spinner)
    Spinner exempted_spinner;
    @InjectView(R.id.qid_num_husband)
    AnyEditTextView qid_num_husband;
    @InjectView(R.id.qid_num_wife)
    AnyEditTextView qid_num_wife;
    @InjectView(R.id.effective_date)
    AnyEditTextView effective_date;
    @InjectView(R.id.husband_expired)
    AnyTextView husband_expired;
    @InjectView(R.id.husband_expires_yes)
    AnyTextView husband_expires_yes;
    @InjectView(R.id.husband_expires_no)
    AnyTextView husband_expires_no;
    private static final String GENDER = "GENDER";
    private static final String AGE = "AGE";
    private static final String MARITAL_STATUS = "MARITAL_STATUS";
    private static final String CUSTOMER_NUMBER = "CUSTOMER_NUMBER";
    private static final String EXEMPTION_COUNT = "EXEMPTION_COUNT";
    private static final String CUSTOMER_NAME = "CUSTOMER_NAME";
    private static final String QID = "QID";
    private static final String QID_EXPIRY = "QID_EXPIRY";
    private static final String MOBILE = "MOBILE";
    private static final String ALTERNATE_MOBILE = "ALTERNATE_MOBILE";
    private static final String POBOX = "POBOX";
    private static final String EMAIL = "EMAIL";
    private static final String DOB = "DOB";

    private static String BEAN_MOVE_IN_PERSONAL_DETAILS = "BEAN_MOVE_IN_PERSONAL_DETAILS";
    private static String BEAN_MOVE_IN_CONTRACT_DETAILS = "BEAN_MOVE_IN_CONTRACT_DETAILS";
    private String electricityNumber;
    private String waterNumber;
    private String address;
    private String contractStartDate;
    private String contractEndDate;
    private String rentAmount;
    private String tenancyType;
    private String agencyName;
    private String moveInDate;
    private String electricityReading;
    private String waterReading;
    private String meterReadingType;
    private ArrayList<String> maritalStatusItems;
    /**
     * Full list of reason titles in the app language, index-aligned with qTRExemptionReasonsId;
     * the spinner uses it only when exemptionCount is zero.
     */
    private ArrayList<String> qTRExemptionReasons;
    private ArrayList<String> qTRExemptionReasonsId;
    /**
     * Filtered titles shown in the exemption spinner, with the matching IDs at the same indices in
     * qTRExemptionReasonsIdFilter; the trailing hint entry has no ID.
     */
    private ArrayList<String> qTRExemptionReasonsFilter;
    private ArrayList<String> qTRExemptionReasonsIdFilter;
    /**
     * Text of the chosen marital status entry; it stays empty until the user picks one, and
     * requestSubmit treats empty as no choice.
     */
    String maritalStatus = "";
    String gender;
    String age;
    String getCustomerNumber;
    /**
     * Spinner position of the last chosen exemption, replayed onto the exemption spinner after
     * back navigation.
     */
    int exemptionSelectedId;
    /**
     * True while a recreated view restores an earlier choice; the first marital status selection
     * that is not user-driven consumes it.
     */
    private boolean isBackNavigated = false;
    String exemptionCount;
    ExemptionWebResponse exemptionWebResponse;
    ElecMeterInfoWebResponseExemption elecMeterInfoWebResponse;
    String validatedParentNumber;
    String customerNumber;
    String customerName;
    String qId;
    String qIdExpiry;
    String mobile;
    String alternateMobile;
    String poBox;
    String email;
    String dob;
    String husbandWifeQid;
    /**
     * Sent as YES or NO; the husband expired tabs and the widowed choice set it, and onResume
     * resets it to NO.
     */
    String isHusbandExpired = "NO";
    /**
     * ID, not title, of the chosen exemption; it is sent onward as the exemption value.
     */
    private String exemptedDesc;
    /**
     * Title of the chosen exemption; empty means nothing is chosen yet, and a non-empty value at
     * view creation marks a return to this screen.
     */
    String exemptedText = "";
    /**
     * Scenario code set by the scenarioN methods and the marital listener and sent onward; it
     * stays 0 until one of them sets it.
     */
    String SCENARIO= "0";
    /**
     * Sent onward unchanged; no code here assigns it.
     */
    String ownerTenancyFlag="1";
    private boolean isExemptionChecked;
    private boolean isPearl;
    private static final String GENDER_MALE = "Male", GENDER_FEMALE = "Female";
    String electricityNumberElecMeterInfo;
    String waterNumberElecMeterInfo;
    private String premiseType;
    private String premiseCategoryCode;

    /**
     * Stores both beans as serializable arguments so onAttach can read them back, including after
     * the system recreates the fragment.
     */
    public static MoveInExemptionDetails newInstance(BeanMoveInPersonalDetails beanMoveInPersonalDetails,BeanMoveInContractDetails beanMoveInContractDetails) {
        MoveInExemptionDetails moveInExemptionDetails = new MoveInExemptionDetails();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BEAN_MOVE_IN_PERSONAL_DETAILS, beanMoveInPersonalDetails);
        bundle.putSerializable(BEAN_MOVE_IN_CONTRACT_DETAILS, beanMoveInContractDetails);
        moveInExemptionDetails.setArguments(bundle);
        return moveInExemptionDetails;
    }

    /**
     * Copies both beans into this fragment's own fields, which later methods read instead of the
     * beans. A null bean leaves its fields null, but gender, age, exemptionCount and premiseType
     * are later dereferenced or parsed, so those values must be present for the spinner logic to
     * run.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires the arguments set by newInstance; a fragment built any other way has none.
        Bundle bundle = getArguments();
        beanMoveInPersonalDetails = (BeanMoveInPersonalDetails) bundle.get(BEAN_MOVE_IN_PERSONAL_DETAILS);
        beanMoveInContractDetails = (BeanMoveInContractDetails) bundle.get(BEAN_MOVE_IN_CONTRACT_DETAILS);
        if (null != beanMoveInPersonalDetails) {
            customerName = beanMoveInPersonalDetails.getCustomerName();
            qId = beanMoveInPersonalDetails.getQidNumber();
            qIdExpiry = beanMoveInPersonalDetails.getQidExpiry();
            mobile = beanMoveInPersonalDetails.getMobileNumber();
            alternateMobile = beanMoveInPersonalDetails.getAlterNateMobile();
            poBox = beanMoveInPersonalDetails.getPoBox();
            email = beanMoveInPersonalDetails.getEmail();
            customerNumber = beanMoveInPersonalDetails.getCustomerNumber();
            gender = beanMoveInPersonalDetails.getGender();
            age = beanMoveInPersonalDetails.getAge();
            exemptionCount = beanMoveInPersonalDetails.getExemptionCount();
            dob = beanMoveInPersonalDetails.getDob();
        }
        if (null != beanMoveInContractDetails) {
            electricityNumber = beanMoveInContractDetails.getElectricityNumber();
            waterNumber = beanMoveInContractDetails.getWaterNumber();
            moveInDate = beanMoveInContractDetails.getMoveInDate();
            address = beanMoveInContractDetails.getAddress();
            contractStartDate = beanMoveInContractDetails.getContractStartDate();
            contractEndDate = beanMoveInContractDetails.getContractEndDate();
            rentAmount = beanMoveInContractDetails.getRentAmount();
            agencyName = beanMoveInContractDetails.getAgencyName();
            tenancyType = beanMoveInContractDetails.getTenancyType();
            meterReadingType= beanMoveInContractDetails.getMeterReadingType();
            electricityReading= beanMoveInContractDetails.getElectricityReading();
            waterReading= beanMoveInContractDetails.getWaterReading();
            isExemptionChecked= beanMoveInContractDetails.isExemptionChecked();
            isPearl= beanMoveInContractDetails.isPearl();
            premiseType= beanMoveInContractDetails.getPremiseType();
            premiseCategoryCode= beanMoveInContractDetails.getPremiseCategoryCode();


        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.move_in_exemption_details, null);
    }

    /**
     * Runs after onAttach, so gender and contractStartDate are already set when the spinners and
     * the date field are filled.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configures the shared title bar for this step: blue background, move-in subheading, back
        // button shown, and footer hidden.
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.movein));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // All four reason lists are created anew with each view, so a recreated view starts with
        // empty lists until updateExemptionList refills them.
        qTRExemptionReasons = new ArrayList<String>();
        qTRExemptionReasonsId = new ArrayList<String>();

        // Shared formatter for the effective date; Locale.US keeps its digits and format
        // independent of the device locale.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        qTRExemptionReasonsFilter = new ArrayList<String>();
        qTRExemptionReasonsIdFilter = new ArrayList<String>();
        maritalStatusItems = new ArrayList<String>();
        // Until the web response arrives, the hint is the only entry. Throughout this class,
        // setSelection(getCount()) is how a spinner is placed on its trailing hint entry.
        qTRExemptionReasonsFilter.add(getString(R.string.exReason));
        ItemTypeSpinnerAdapterUpdated itemTypeSpinnerAdapterUpdated = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        itemTypeSpinnerAdapterUpdated.addItems(qTRExemptionReasonsFilter);
        exempted_spinner.setAdapter(itemTypeSpinnerAdapterUpdated);
        exempted_spinner.setSelection(exempted_spinner.getCount());
        // A non-empty exemptedText means this instance already had a reason chosen before its view
        // was destroyed. isBackNavigated then lets the marital listener rebuild the list from the
        // retained exemptionWebResponse.
        if (!TextUtils.isEmpty(exemptedText)) {
            isBackNavigated = true;
        }
        showMaritalStatusList();

        // Only a fresh view asks the server; after back navigation the retained response is reused
        // instead.
        if (TextUtils.isEmpty(exemptedText)) {
            getExemptionReason(gender);
        }
       // The effective date starts out as the contract start date.
       effective_date.setText(contractStartDate);

    }

    /**
     * Opens a date picker seeded from the field's current dd/MM/yyyy text and bounded below by the
     * move-in date. Unparseable field text leaves the picker on today, and an unparseable or
     * missing move-in date leaves the minimum at the current moment, since both failures are
     * caught.
     */
    private void showEffectiveDateDialog(final AnyEditTextView anyEditTextView) {
        final Calendar newCalendar = Calendar.getInstance();
        Calendar minCalendar = Calendar.getInstance();
        // This local formatter shadows the field and uses the default locale; the picked date is
        // written back with the field's Locale.US formatter.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date = dateFormatter.parse(anyEditTextView.getText().toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar months are zero-based, and the same zero-based month is passed back to set,
            // so the parsed day carries over unchanged.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            newCalendar.set(calendar.get(Calendar.YEAR), month, day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            minCalendar.setTime(dateFormatter.parse(beanMoveInContractDetails.getMoveInDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatePickerDialog mDatePicker = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, as Calendar.set expects, and the result is written in
                // the dd/MM/yyyy format.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                newDate.set(year, monthOfYear, dayOfMonth);
                anyEditTextView.setText(MoveInExemptionDetails.this.dateFormatter.format(newDate.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        // Days before the move-in date cannot be picked.
        mDatePicker.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
        mDatePicker.show();
    }

    /**
     * Each return to this screen resets isHusbandExpired to NO, so the widowed choice or the YES
     * tab must be made again to send YES. On the first resume only, another hint entry is appended
     * to the filter list and a fresh adapter replaces the spinner's.
     */
    @Override
    public void onResume() {
        super.onResume();
        isHusbandExpired = "NO";
        if (isFirstInstance) {
            qTRExemptionReasonsFilter.add(getString(R.string.exReason));
            ItemTypeSpinnerAdapterUpdated itemTypeSpinnerAdapterUpdated = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
            itemTypeSpinnerAdapterUpdated.addItems(qTRExemptionReasonsFilter);
            exempted_spinner.setAdapter(itemTypeSpinnerAdapterUpdated);
            exempted_spinner.setSelection(exempted_spinner.getCount());
            isFirstInstance = false;
        }
    }

    /**
     * Sets isHusbandExpired and swaps the two tabs' colours and borders: state 2 selects YES and
     * any other value selects NO; onClick passes 2 and 1.
     */
    private void showHusbandLayout(int state) {
        if (state == 2) {
            isHusbandExpired = "YES";
            husband_expires_yes.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
            husband_expires_yes.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_right));
            husband_expires_no.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
            husband_expires_no
                    .setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_left));

        } else {
            isHusbandExpired = "NO";
            husband_expires_no.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
            husband_expires_no.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_right));
            husband_expires_yes.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
            husband_expires_yes.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_left));
        }
    }

    /**
     * Registers this fragment as the click handler for submit and both husband tabs, which onClick
     * routes by view ID; the effective date field is only dimmed here and gets no listener.
     */
    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
        effective_date.setAlpha(0.5f);
        husband_expires_yes.setOnClickListener(this);
        husband_expires_no.setOnClickListener(this);
    }

    /**
     * Fetches exemption reasons for the given gender. The generic Object result is serialised back
     * to JSON with Gson and parsed into ExemptionWebResponse. An error code of 0 with non-null
     * data rebuilds the spinner. Any other code, null data, a runtime exception during the
     * rebuild, or a network failure shows the same request-failed snackbar.
     */
    private void getExemptionReason(String gender) {


        WebServiceConsumer webServiceInterface = WebServiceFactory.createCustomerService(WebServiceConsumer.class,
                "", "");
        webServiceInterface.getExemptionReason(gender, new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonObject = gson.toJson(o);
                exemptionWebResponse = gson.fromJson(jsonObject, ExemptionWebResponse.class);
                try {
                    if (0 == exemptionWebResponse.getErrorCode()) {
                        if (exemptionWebResponse.getData() != null) {
                            updateExemptionList();
                        } else {
                            // The attached check matters because the callback can arrive after the
                            // fragment has left its activity, when getString would throw.
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null,
                                        null);
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null,
                                    null);
                        }
                    }
                } catch (Exception ex) {
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Rebuilds the exemption spinner from exemptionWebResponse and resets exemptedText, so any
     * earlier choice must be made again. With empty data the lists are only cleared, and the
     * spinner keeps its previous adapter.
     */
    private void updateExemptionList() {
        exemptedText = "";
        qTRExemptionReasons.clear();
        qTRExemptionReasonsId.clear();
        qTRExemptionReasonsFilter.clear();
        qTRExemptionReasonsIdFilter.clear();
        if (exemptionWebResponse != null && exemptionWebResponse.getData().size() > 0) {
            int selectedDefaultPosition = 0;
            for (int i = 0; i < exemptionWebResponse.getData().size(); i++) {
                // Titles follow the app language: English titles for en and Arabic titles
                // otherwise. The IDs are the same either way.
                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                    qTRExemptionReasons.add(exemptionWebResponse.getData().get(i).getTitleEn());
                    qTRExemptionReasonsId.add(exemptionWebResponse.getData().get(i).getID());
                } else {
                    qTRExemptionReasons.add(exemptionWebResponse.getData().get(i).getTitleAr());
                    qTRExemptionReasonsId.add(exemptionWebResponse.getData().get(i).getID());
                }
            }
            // exemptionCount must be a numeric string. Zero locks the spinner on the ex_1 entry,
            // so the reason is fixed and the user cannot change it.
            if (Integer.parseInt(exemptionCount)==0) {

                // The hint is appended after the last title, so every index below it still lines
                // up with qTRExemptionReasonsId.
                qTRExemptionReasons.add(getString(R.string.exReason));
                ItemTypeSpinnerAdapterUpdated itemTypeSpinnerAdapterUpdated = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                itemTypeSpinnerAdapterUpdated.addItems(qTRExemptionReasons);
                exempted_spinner.setAdapter(itemTypeSpinnerAdapterUpdated);
                    // Keeps the last entry whose title equals R.string.ex_1, ignoring case; with
                    // no match, position 0 is used. For example, with titles A, ex_1, B and then
                    // the hint, the position is 1 and exemptedDesc becomes the second ID.
                    for (int i = 0; i < qTRExemptionReasons.size(); i++) {
                        if (qTRExemptionReasons.get(i).equalsIgnoreCase(getString(R.string.ex_1))){
                            selectedDefaultPosition= i;
                        }
                    }
                // This index is always valid for the ID list, because the hint was added only to
                // the titles.
                exemptedDesc = qTRExemptionReasonsId.get(selectedDefaultPosition);
                exempted_spinner.setEnabled(false);
                exempted_spinner.setClickable(false);
                exempted_spinner.setSelection(selectedDefaultPosition);
                exemptedText = getString(R.string.ex_1);
                // exemptionSelectedId is reset to 0, because the user cannot pick anything on the
                // locked spinner.
                exemptionSelectedId=0;
                // Passes the selected title rather than an ID as the exemption argument; age must
                // be a numeric string for parseInt.
                putExemptionValidation(gender, Integer.parseInt(age), exempted_spinner.getSelectedItem().toString());

            } else {
                // For a nonzero count the list is filtered by gender. A gender other than Male or
                // Female leaves the filter lists empty and the spinner as it was. Each filtered
                // branch drops the entry whose English title is First Exemption.
                if (gender.equalsIgnoreCase("Male")) {
                    // Unmarried males also lose IDs 007, 013 and 019; the comparison uses
                    // R.string.unmarried.
                    if (maritalStatus.equalsIgnoreCase(getString(R.string.unmarried))) {
                        for (int i = 0; i < exemptionWebResponse.getData().size(); i++) {
                            if (!exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("007") && !exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("013") && !exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("019") && !exemptionWebResponse.getData().get(i).getTitleEn().equalsIgnoreCase("First Exemption")) {
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    qTRExemptionReasonsFilter.add(exemptionWebResponse.getData().get(i).getTitleEn());
                                    qTRExemptionReasonsIdFilter.add(exemptionWebResponse.getData().get(i).getID());
                                } else {
                                    qTRExemptionReasonsFilter.add(exemptionWebResponse.getData().get(i).getTitleAr());
                                    qTRExemptionReasonsIdFilter.add(exemptionWebResponse.getData().get(i).getID());
                                }
                            }
                        }
                    } else {
                        // Premise types 36 and 70 exclude exemptions 007, 013 and 019
                        if (premiseType.equalsIgnoreCase("36") || premiseType.equalsIgnoreCase("70")) {
                            for (int i = 0; i < exemptionWebResponse.getData().size(); i++) {
                                if (!exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("007") && !exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("019") && !exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("013") && !exemptionWebResponse.getData().get(i).getTitleEn().equalsIgnoreCase("First Exemption")) {
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        qTRExemptionReasonsFilter.add(exemptionWebResponse.getData().get(i).getTitleEn());
                                        qTRExemptionReasonsIdFilter.add(exemptionWebResponse.getData().get(i).getID());
                                    } else {
                                        qTRExemptionReasonsFilter.add(exemptionWebResponse.getData().get(i).getTitleAr());
                                        qTRExemptionReasonsIdFilter.add(exemptionWebResponse.getData().get(i).getID());
                                    }
                                }
                            }
                        }
                        // Other premise types keep every reason except First Exemption;
                        // premiseType must be non-null on this married-male path.
                        if (!premiseType.equalsIgnoreCase("36") && !premiseType.equalsIgnoreCase("70")) {
                            for (int i = 0; i < exemptionWebResponse.getData().size(); i++) {
                                if (!exemptionWebResponse.getData().get(i).getTitleEn().equalsIgnoreCase("First Exemption")) {
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        qTRExemptionReasonsFilter.add(exemptionWebResponse.getData().get(i).getTitleEn());
                                        qTRExemptionReasonsIdFilter.add((exemptionWebResponse.getData().get(i).getID()));
                                    } else {
                                        qTRExemptionReasonsFilter.add(exemptionWebResponse.getData().get(i).getTitleAr());
                                        qTRExemptionReasonsIdFilter.add(exemptionWebResponse.getData().get(i).getID());
                                    }
                                }
                            }
                        }
                    }
                    // The hint goes last and is selected, so nothing counts as chosen until the
                    // user picks a real reason.
                    qTRExemptionReasonsFilter.add(getString(R.string.exReason));
                    ItemTypeSpinnerAdapterUpdated itemTypeSpinnerAdapterUpdated = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                    itemTypeSpinnerAdapterUpdated.addItems(qTRExemptionReasonsFilter);
                    exempted_spinner.setAdapter(itemTypeSpinnerAdapterUpdated);
                    exempted_spinner.setSelection(exempted_spinner.getCount());
                    exempted_spinner.clearFocus();
                    // A real pick records its position and ID, reruns putExemptionValidation with
                    // the ID, and stores the title that requestSubmit checks. The position equal
                    // to getCount() is treated as the hint and ignored.
                    exempted_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if(position != exempted_spinner.getCount()) {
                                exemptionSelectedId=position;
                                exemptedDesc = qTRExemptionReasonsIdFilter.get(position);
                                putExemptionValidation(gender, Integer.parseInt(age), exemptedDesc);
                                exemptedText = exempted_spinner.getSelectedItem().toString();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else if (gender.equalsIgnoreCase("Female")) {
                    // Females get the same exclusions as unmarried males, whatever their marital
                    // status or premise type.
                    for (int i = 0; i < exemptionWebResponse.getData().size(); i++) {
                        if (!exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("007") && !exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("013") && !exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("019") && !exemptionWebResponse.getData().get(i).getTitleEn().equalsIgnoreCase("First Exemption")) {
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                qTRExemptionReasonsFilter.add(exemptionWebResponse.getData().get(i).getTitleEn());
                                qTRExemptionReasonsIdFilter.add(exemptionWebResponse.getData().get(i).getID());
                            } else {
                                qTRExemptionReasonsFilter.add(exemptionWebResponse.getData().get(i).getTitleAr());
                                qTRExemptionReasonsIdFilter.add(exemptionWebResponse.getData().get(i).getID());
                            }
                        }
                    }
                    qTRExemptionReasonsFilter.add(getString(R.string.exReason));
                    ItemTypeSpinnerAdapterUpdated itemTypeSpinnerAdapterUpdated = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                    itemTypeSpinnerAdapterUpdated.addItems(qTRExemptionReasonsFilter);
                    exempted_spinner.setAdapter(itemTypeSpinnerAdapterUpdated);
                    exempted_spinner.setSelection(exempted_spinner.getCount());
                    exempted_spinner.clearFocus();
                    // Same handling as the male listener above: the hint position is ignored and a
                    // real pick updates the ID, scenario and title.
                    exempted_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                           if(position != exempted_spinner.getCount()) {
                               exemptionSelectedId=position;
                               exemptedDesc = qTRExemptionReasonsIdFilter.get(position);
                                putExemptionValidation(gender, Integer.parseInt(age), exemptedDesc);
                                exemptedText = exempted_spinner.getSelectedItem().toString();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Enables submit at full opacity, or disables it at half opacity; every call here passes
     * false.
     */
    private void changeSubmitButtonStatus(boolean status) {

        if (status) {
            tv_btn_request.setEnabled(true);
            tv_btn_request.setAlpha(1);
        } else {
            tv_btn_request.setEnabled(false);
            tv_btn_request.setAlpha((float) 0.5);
        }

    }

    /**
     * Builds the marital status options: two for Male and four for any other gender, with the hint
     * appended last and selected. For a male the list is Married, Unmarried, hint, so the hint
     * sits at index 2, which is the size minus one that the listener checks. gender must be
     * non-null.
     */
    private void showMaritalStatusList() {
        if (gender.equalsIgnoreCase(GENDER_MALE)) {
            maritalStatusItems.add(getResources().getString(R.string.marital_status_married));
            maritalStatusItems.add(getResources().getString(R.string.marital_status_unmarried));
        } else {
            maritalStatusItems.add(getResources().getString(R.string.marital_status_married));
            maritalStatusItems.add(getResources().getString(R.string.marital_status_single_unmarried));
            maritalStatusItems.add(getResources().getString(R.string.marital_status_divorced));
            maritalStatusItems.add(getResources().getString(R.string.marital_status_widowed));
        }
        maritalStatusItems.add(getResources().getString(R.string.hint_marital_status));

        ItemTypeSpinnerAdapter itemTypeSpinnerAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
        itemTypeSpinnerAdapter.addItems(maritalStatusItems);
        marital_status_spinner.setAdapter(null);
        marital_status_spinner.setAdapter(itemTypeSpinnerAdapter);
        marital_status_spinner.setSelection(marital_status_spinner.getCount());
        // One object serves as both touch and selection listener, so it can tell user picks from
        // programmatic ones.
        SpinnerInteractionListener spinnerInteractionListener = new SpinnerInteractionListener();
        marital_status_spinner.setOnTouchListener(spinnerInteractionListener);
        marital_status_spinner.setOnItemSelectedListener(spinnerInteractionListener);
    }

    /**
     * Handles the clicks registered in setListeners: submit runs requestSubmit, YES passes 2 and
     * NO passes 1 to showHusbandLayout.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_btn_request:
                requestSubmit();
                break;
            case R.id.husband_expires_yes:
                showHusbandLayout(2);
                break;
            case R.id.husband_expires_no:
                showHusbandLayout(1);
                break;
            default:
                break;
        }
    }

    /**
     * Separates user selections from programmatic ones: a touch arms userSelect, and the next
     * selection event consumes it. Selections fired by setSelection or by a new adapter, with no
     * touch before them, take the else branch, which acts only once after back navigation.
     */
    public class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            // Returning false leaves the touch to the spinner, so its dropdown still opens.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (userSelect) {
                // Single, widowed and divorced females reset SCENARIO to 0; other choices keep the
                // previous scenario until putExemptionValidation sets one.
                maritalStatus = marital_status_spinner.getSelectedItem().toString();
                if (gender.equalsIgnoreCase(GENDER_FEMALE) && (maritalStatus.equalsIgnoreCase(getString(R.string.marital_status_single_unmarried)))) {
                  SCENARIO ="0";

                } else if (gender.equalsIgnoreCase(GENDER_FEMALE) && (maritalStatus.equalsIgnoreCase(getString(R.string.marital_status_widowed)))) {
                    SCENARIO ="0";

                } else if (gender.equalsIgnoreCase(GENDER_FEMALE) && (maritalStatus.equalsIgnoreCase(getString(R.string.marital_status_divorced)))) {
                    SCENARIO ="0";
                }
                // Widowed sets isHusbandExpired to YES, any other status to NO. onResume sets it
                // back to NO on every return to this screen.
                if (maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_widowed))) {
                    isHusbandExpired = "YES";
                } else {
                    isHusbandExpired = "NO";
                }
                // Spouse QID fields are only shown for married customers
                if (!maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_married))) {
                    qid_num_wife.setVisibility(View.GONE);
                    qid_num_husband.setVisibility(View.GONE);
                }
                // Picking any real status rebuilds the exemption list, which clears any reason
                // chosen before. Picking the hint leaves the list as it was.
                if (position != maritalStatusItems.size() - 1) {
                    updateExemptionList();
                }
                userSelect = false;
            } else {
                // On a restored view, the first programmatic selection rebuilds the list from the
                // retained response. When exemptionCount is not the string 0, it also reselects
                // the earlier reason by its saved position. The flag is then cleared, so this runs
                // once.
                if (isBackNavigated) {
                    if (position != maritalStatusItems.size() - 1) {
                        updateExemptionList();
                    }
                    if (!exemptionCount.equalsIgnoreCase("0")) {
                        exempted_spinner.setSelection(exemptionSelectedId);
                    }
                    isBackNavigated = false;
                }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    /**
     * Shows a QID-mismatch notice that a tap outside cannot close, and disables submit at once
     * rather than when the user presses OK.
     */
    private void tenantQIDNotMatched() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String positive = getString(R.string.dialog_ok);
        alertBuilder.setTitle(getString(R.string.app_name));
        alertBuilder.setMessage(getString(R.string.qid_not_match));
        alertBuilder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        changeSubmitButtonStatus(false);
    }

    /**
     * Decides the scenario for a chosen exemption. The IDs 007, 013 and 019 are checked first and
     * win over any gender or age rule; each shows the wife QID field. When nothing matches,
     * SCENARIO and the QID fields keep their earlier state.
     */
    private void putExemptionValidation(String gender, int age, String exemption) {

        if (exemption.equalsIgnoreCase("007")){
            scenario9();
        }else if(exemption.equalsIgnoreCase("013")){
            scenario8();
        }else if(exemption.equalsIgnoreCase("019")){
            scenario7();
        }
        else if (gender.equalsIgnoreCase(GENDER_MALE) && age < 18 && (maritalStatus.equalsIgnoreCase(getString(R.string.married)) || maritalStatus.equalsIgnoreCase(getString(R.string.unmarried)))) {

            // A tap outside cannot close this dialog. Its OK button disables submit, while
            // scenario1 runs right away without waiting for it.
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String positive = getString(R.string.dialog_ok);
            alertBuilder.setTitle(getString(R.string.app_name));
            alertBuilder.setMessage(getString(R.string.not_eligible));
            alertBuilder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    changeSubmitButtonStatus(false);
                }
            });
            AlertDialog alertDialog = alertBuilder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
           scenario1();
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && (maritalStatus.equalsIgnoreCase(getString(R.string.married)))) {
            scenario2();
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && (maritalStatus.equalsIgnoreCase(getString(R.string.married)))) {
            scenario2();
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && (maritalStatus.equalsIgnoreCase(getString(R.string.unmarried)))) {
            scenario5();
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && age >= 18 && age < 23 && (maritalStatus.equalsIgnoreCase(getString(R.string.married)))) {
          scenario7();
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && age >= 18 && age < 23 && (maritalStatus.equalsIgnoreCase(getString(R.string.married)))) {
            scenario8();
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && age >= 18 && age < 23 && (maritalStatus.equalsIgnoreCase(getString(R.string.married)))) {
            scenario9();
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && age > 23 && (maritalStatus.equalsIgnoreCase(getString(R.string.married)))) {
            scenario10();
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && age > 23 && (maritalStatus.equalsIgnoreCase(getString(R.string.married)))) {
            scenario11();
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && age > 23 && (maritalStatus.equalsIgnoreCase(getString(R.string.married)))) {
            scenario12(); } else if (gender.equalsIgnoreCase(GENDER_FEMALE) && (maritalStatus.equalsIgnoreCase(getString(R.string.married)))) {
            scenario13();
        } else if (gender.equalsIgnoreCase(GENDER_FEMALE) && (maritalStatus.equalsIgnoreCase(getString(R.string.married)))) {
            scenario14();
        } else if (gender.equalsIgnoreCase(GENDER_FEMALE) && (maritalStatus.equalsIgnoreCase(getString(R.string.married)))) {
            scenario15();
        } else if (gender.equalsIgnoreCase(GENDER_FEMALE) && (maritalStatus.equalsIgnoreCase(getString(R.string.married)))) {
           scenario16();
        } else if (gender.equalsIgnoreCase(GENDER_FEMALE) && (maritalStatus.equalsIgnoreCase(getString(R.string.unmarried)))) {
           scenario17();
        }
    }

    /**
     * Validates in order and stops at the first problem: a real marital status, then a real
     * exemption, then an effective date of at least 6 characters, then the visible spouse QID,
     * with the husband field checked before the wife field. An empty QID triggers the field's own
     * validity check, and one shorter than 11 characters shows a snackbar.
     */
    private void requestSubmit() {
        if (!TextUtils.isEmpty(maritalStatus) && !maritalStatus.equalsIgnoreCase(getString(R.string.hint_marital_status))) {

            if (exemptedText.equals("")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.select_exemption), Snackbar.LENGTH_LONG, null, null);
            } else if (exemptedText.equalsIgnoreCase(getString(R.string.exReason))) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.select_exemption), Snackbar.LENGTH_LONG, null, null);
            } else {
                if(effective_date.getText().toString().length()<6){
                    effective_date.testValidity();
                    return;
                }
                // When neither QID field is visible, husbandWifeQid keeps its last value, which is
                // null until a QID has been read once.
                if (qid_num_husband.getVisibility() == View.VISIBLE) {
                    husbandWifeQid = qid_num_husband.getText().toString();
                    if(husbandWifeQid.length()==0){
                        qid_num_husband.setText("");
                        qid_num_husband.testValidity();
                        return;
                    }
                    if (husbandWifeQid.length() < 11) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.error_qid_not_valid), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                } else if (qid_num_wife.getVisibility() == View.VISIBLE) {
                    husbandWifeQid = qid_num_wife.getText().toString();
                    if(husbandWifeQid.length()==0){
                        qid_num_wife.setText("");
                        qid_num_wife.testValidity();
                        return;
                    }
                    if (husbandWifeQid.length() < 11) {
                                                 UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.error_qid_not_valid), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                }
                // Builds BeanMoveInExemptionDetails from the exemption ID, spouse QID, scenario,
                // ownerTenancyFlag, effective date, husband expired flag, marital status, a fixed
                // 2 and exemptionCount, then pushes the attachment step with all three beans.
                getDockActivity()
                        .addDockableFragment(MoveInAttachmentDetails.newInstance(beanMoveInPersonalDetails,beanMoveInContractDetails,new BeanMoveInExemptionDetails(exemptedDesc,husbandWifeQid,SCENARIO,ownerTenancyFlag,effective_date.getText().toString(),isHusbandExpired,maritalStatus,"2",exemptionCount)));
            }
        } else {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.marital_status_alert), Snackbar.LENGTH_LONG, null, null);
        }
    }

    /**
     * Each scenarioN method stores N in SCENARIO and sets the spouse QID fields: 7 to 9 show the
     * wife field, 13 to 16 show the husband field, and the rest hide both. requestSubmit validates
     * whichever field is visible, so these methods decide which QID is required.
     */
    private void scenario1(){
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        this.SCENARIO ="1";
    }
    private void scenario2(){
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        this.SCENARIO ="2";
    } private void scenario3(){
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        this.SCENARIO ="3";
    } private void scenario4(){
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        this.SCENARIO ="4";
    } private void scenario5(){
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        this.SCENARIO ="5";
    } private void scenario6(){
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        this.SCENARIO ="6";
    } private void scenario7(){
        // Shows only the wife QID field; scenario8 and scenario9 do the same with their own codes.
        qid_num_wife.setVisibility(View.VISIBLE);
        qid_num_husband.setVisibility(View.GONE);
        this.SCENARIO ="7";
    } private void scenario8(){
        qid_num_wife.setVisibility(View.VISIBLE);
        qid_num_husband.setVisibility(View.GONE);
        this.SCENARIO ="8";
    } private void scenario9(){
        qid_num_wife.setVisibility(View.VISIBLE);
        qid_num_husband.setVisibility(View.GONE);
        this.SCENARIO ="9";
    }private void scenario10(){
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        this.SCENARIO ="10";
    } private void scenario11(){
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        this.SCENARIO ="11";
    } private void scenario12(){
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        this.SCENARIO ="12";
    } private void scenario13(){
        // Shows only the husband QID field, as scenario14 to scenario16 also do.
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.VISIBLE);
        this.SCENARIO ="13";
    } private void scenario14(){
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.VISIBLE);
        this.SCENARIO ="14";
    } private void scenario15(){
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.VISIBLE);
        this.SCENARIO ="15";
    } private void scenario16(){
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.VISIBLE);
        this.SCENARIO ="16";
    } private void scenario17(){
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        this.SCENARIO ="17";
    }

}
