/*
 * Collects the details of a Qatari exemption request for an electricity and water premise, then
 * hands them to the attachment screen. Customer data arrives through the arguments bundle. Once
 * the view exists, the code loads the customer's exempted premises and lists their electricity
 * numbers. Each meter choice triggers a meter-info check against the customer's QID, followed by a
 * fresh load of exemption reasons filtered by gender, marital status, premise type and exemption
 * count. Picking a reason runs putExemptionValidation, which sets SCENARIO and chooses which
 * spouse QID field is shown, and requestSubmit validates the form before pushing
 * QatariExemptionAttachment. The reason logic reads elecMeterInfoWebResponse, so it depends on
 * checkElectricNumberValidity storing that response before it calls getExemptionReason.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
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
import com.qa.kahramaa.kahramaa.Customer.beans.BeanCustomerNumber;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerElecWaterPremiseWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElecMeterInfo;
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

public class QatariExemptionDetails extends BaseFragment {
    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.effective_date)
    AnyEditTextView effective_date;

    @InjectView(R.id.qid_num_husband)
    AnyEditTextView qid_num_husband;

    @InjectView(R.id.qid_num_wife)
    AnyEditTextView qid_num_wife;

    /**
     * Holds the latest meter-info response and stays null until the first meter check returns.
     * getExemptionReason reads its premise type, and putExemptionValidation reads its tenant QID,
     * so both need it set before they run.
     */
    ElecMeterInfoWebResponseExemption elecMeterInfoWebResponse;
    /**
     * Holds the "select electricity" alert while it is showing, so repeated touches on the reason
     * spinner open only one dialog. Its OK button sets it back to null.
     */
    AlertDialog dialog;
    /**
     * Spinner items for the meter list: each non-empty electric number from the premise response,
     * with the hint text appended last.
     */
    private ArrayList<String> elecNoItems;

    @InjectView(R.id.exempted_spinner)
    Spinner exempted_spinner;

    /**
     * The full reason list in the app language, rebuilt on every reasons load.
     * qTRExemptionReasonsId runs in parallel, so the same index gives a title and its ID.
     */
    private ArrayList<String> qTRExemptionReasons;
    private ArrayList<String> qTRExemptionReasonsId;

    /**
     * The reasons actually offered in the spinner after gender and marital filtering. The title
     * list gets the hint appended at its end but the ID list does not, so only positions before
     * the hint have an ID.
     */
    private ArrayList<String> qTRExemptionReasonsFilter;
    private ArrayList<String> qTRExemptionReasonsIdFilter;

    @InjectView(R.id.tv_btn_request)
    AnyTextView tv_btn_request;

    @InjectView(R.id.et_waterNum)
    AnyEditTextView et_waterNum;

    @InjectView(R.id.tenancy)
    AnyTextView tenancy;
    @InjectView(R.id.owner)
    AnyTextView owner;

    /**
     * Output format for the effective date field. Locale.US keeps the digits Western whatever the
     * app language.
     */
    SimpleDateFormat dateFormatter;
    /**
     * ID of the chosen exemption reason. It is passed to the attachment screen as the exemption
     * value.
     */
    private String exemptedDesc;
    /**
     * The meter number last picked in elec_spinner. Because it is a fragment field,
     * showElectricityList can use it to restore that pick when the list is rebuilt.
     */
    private String electricityNumber;
    @InjectView(R.id.elec_spinner)
    Spinner elec_spinner;

    /**
     * Compared case-insensitively against the gender argument. A gender matching neither constant
     * gets no reason filtering in getExemptionReason.
     */
    private static final String GENDER_MALE = "Male";
    private static final String GENDER_FEMALE = "Female";

    @InjectView(R.id.ll_check_owner_tenancy)
    private LinearLayout ll_check_owner_tenancy;

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onAttach, which reads
     * them back.
     */
    private static String CUSTOMER_NAME = "CUSTOMER_NAME", QID = "QID", QID_EXPIRY = "QID_EXPIRY", MOBILE = "MOBILE", ALTERNATE_MOBILE = "ALTERNATE_MOBILE", POBOX = "POBOX", EMAIL = "EMAIL", MARITAL_STATUS = "MARITAL_STATUS", CUSTOMER_NUMBER = "CUSTOMER_NUMBER", AGE = "AGE", GENDER = "GENDER", EXEMPTION_COUNT = "EXEMPTION_COUNT", DOB = "DOB";

    /**
     * Copies of the launch arguments. age and exemptionCount are parsed with Integer.parseInt when
     * reasons load, so they must hold integer text.
     */
    String customerName, qId, qIdExpiry, mobile, alternateMobile, poBox, email, maritalStatus, customerNumber, age, gender, exemptionCount, dob;
    /**
     * Spouse QID read at submit time from whichever spouse field is visible. It is only assigned
     * when one of them is visible.
     */
    String husbandWifeQid;
    String getCustomerNumber;

    /**
     * Passed to the attachment screen and reset to "NO" on every resume.
     */
    String isHusbandExpired = "NO";

    /**
     * Stores every value as a Serializable String under its key. onAttach reads them back by the
     * same keys, so the argument order here does not have to match the field order.
     */
    public static QatariExemptionDetails newInstance(String customerName, String qId, String qIdExpiry, String mobile, String alternateMobile, String poBox, String email, String maritalStatus, String customerNumber, String gender, String age, String exemptionCount, String dob) {
        QatariExemptionDetails fragment = new QatariExemptionDetails();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CUSTOMER_NAME, customerName);
        bundle.putSerializable(QID, qId);
        bundle.putSerializable(QID_EXPIRY, qIdExpiry);
        bundle.putSerializable(MOBILE, mobile);
        bundle.putSerializable(ALTERNATE_MOBILE, alternateMobile);
        bundle.putSerializable(POBOX, poBox);
        bundle.putSerializable(EMAIL, email);
        bundle.putSerializable(MARITAL_STATUS, maritalStatus);
        bundle.putSerializable(CUSTOMER_NUMBER, customerNumber);
        bundle.putSerializable(AGE, age);
        bundle.putSerializable(GENDER, gender);
        bundle.putSerializable(EXEMPTION_COUNT, exemptionCount);
        bundle.putSerializable(DOB, dob);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments() must be non-null, which holds when the fragment is built through
        // newInstance. Each cast expects a String or null.
        customerName = (String) getArguments().get(CUSTOMER_NAME);
        qId = (String) getArguments().get(QID);
        qIdExpiry = (String) getArguments().get(QID_EXPIRY);
        mobile = (String) getArguments().get(MOBILE);
        alternateMobile = (String) getArguments().get(ALTERNATE_MOBILE);
        poBox = (String) getArguments().get(POBOX);
        email = (String) getArguments().get(EMAIL);
        maritalStatus = (String) getArguments().get(MARITAL_STATUS);
        customerNumber = (String) getArguments().get(CUSTOMER_NUMBER);
        gender = (String) getArguments().get(GENDER);
        age = (String) getArguments().get(AGE);
        exemptionCount = (String) getArguments().get(EXEMPTION_COUNT);
        dob = (String) getArguments().get(DOB);
    }

    /**
     * Cleared at the start of each meter check. The first two are filled when the meter's premise
     * category is 01 or 02, and validatedParentNumber only when IsValidEN is "Y".
     */
    String waterNumberElecMeterInfo, electricityNumberElecMeterInfo, validatedParentNumber;

    /**
     * Display text of the chosen reason. requestSubmit refuses an empty value or the hint text,
     * and getExemptionReason uses it to reselect the reason after a meter list rebuild.
     */
    String exemptedText = "";
    /**
     * Scenario code sent to the attachment screen. It stays "0" until putExemptionValidation takes
     * a branch that sets it.
     */
    String SCENARIO = "0";
    /**
     * "1" means the owner tab and "2" the tenancy tab; showOwnerLayout keeps this flag and the tab
     * styling in step.
     */
    String ownerTenancyFlag = "1";

    /**
     * Lets onResume rebuild the reason spinner only on the first resume of this instance.
     */
    boolean isFirstInstance = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.qatari_ex_details, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets up the shared title bar for this screen: blue background, subheading, back button,
        // no header image or settings button. The footer bar is hidden.
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.qatari_exemption));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        qTRExemptionReasons = new ArrayList<>();
        qTRExemptionReasonsId = new ArrayList<>();
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        qTRExemptionReasonsFilter = new ArrayList<>();
        qTRExemptionReasonsIdFilter = new ArrayList<>();

        // Until a meter is validated, the reason spinner holds only the hint. Selecting position
        // getCount() is how the code marks the hint as the current item throughout this class.
        qTRExemptionReasonsFilter.add(getString(R.string.exReason));
        ItemTypeSpinnerAdapterUpdated adapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        adapter.addItems(qTRExemptionReasonsFilter);
        exempted_spinner.setAdapter(adapter);
        exempted_spinner.setSelection(exempted_spinner.getCount());

        // Starts the chain: premises, then the meter list, then the meter check on selection, then
        // the reasons load.
        getMeterNumber();
    }

    private void showEffectiveDateDialog(final AnyEditTextView anyEditTextView) {
        // Starts at today. If the field's text parses as dd/MM/yyyy the picker opens on that date
        // instead; an empty or malformed field throws, is printed, and leaves today in place.
        final Calendar newCalendar = Calendar.getInstance();
        try {
            String reg_date = anyEditTextView.getText().toString();
            // This parser uses the default locale, while the output side uses dateFormatter with
            // Locale.US.
            SimpleDateFormat LocalFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = LocalFormat.parse(reg_date);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            newCalendar.set(c.get(Calendar.YEAR), month, day);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        DatePickerDialog dialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar.getInstance() carries the current time of day, but only the date fields
                // are set and the dd/MM/yyyy output drops the time.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                newDate.set(year, monthOfYear, dayOfMonth);
                anyEditTextView.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The limit is one second before now, so today is the latest selectable day and no future
        // date can be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    /**
     * Set to true when showElectricityList restores an earlier meter pick. The next reasons load
     * then reselects exemptedText in the new list once and clears this flag.
     */
    boolean exemptionReasonRequired = true;

    @Override
    public void onResume() {
        super.onResume();

        // Every resume starts from "NO"; no shown code sets another value.
        isHusbandExpired = "NO";

        // On the first resume the hint is appended to the filter list again and a fresh adapter is
        // set, leaving the spinner on the hint.
        if (isFirstInstance) {
            qTRExemptionReasonsFilter.add(getString(R.string.exReason));
            ItemTypeSpinnerAdapterUpdated adapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
            adapter.addItems(qTRExemptionReasonsFilter);
            exempted_spinner.setAdapter(adapter);
            exempted_spinner.setSelection(exempted_spinner.getCount());
            isFirstInstance = false;
        }

        // While no reasons have been loaded, meaning no meter check has finished, any touch on the
        // reason spinner asks the user to choose an electricity number first.
        exempted_spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (qTRExemptionReasons.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setMessage(getString(R.string.select_electricity));
                    builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface di, int arg) {
                            di.dismiss();
                            dialog = null;
                        }
                    });
                    // One tap delivers several touch events, for example down and up. This guard
                    // keeps all of them from opening a second alert while the first is still
                    // showing.
                    if (dialog == null) {
                        dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
                // Returning false leaves the touch unconsumed, so the spinner still opens as
                // usual.
                return false;
            }
        });
    }


    @Override
    protected void setListeners() {
        // Each of these views routes its click to onClick, which dispatches on the view ID.
        tv_btn_request.setOnClickListener(this);
        owner.setOnClickListener(this);
        tenancy.setOnClickListener(this);
        effective_date.setOnClickListener(this);
    }

    /**
     * Loads the exemption reasons for the given gender and rebuilds the reason spinner. The meter
     * check calls this after storing elecMeterInfoWebResponse, which the male married branch reads
     * for the premise type. Any exception inside the success path, such as a null field or a
     * non-numeric exemptionCount, ends in the generic failure snackbar.
     */
    private void getExemptionReason(String gender) {
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.getExemptionReason(gender, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                // The callback's body arrives as a plain Object. Serialising it back to JSON and
                // parsing that into ExemptionWebResponse yields typed getters.
                ExemptionWebResponse exemptionWebResponse = gson.fromJson(gson.toJson(o), ExemptionWebResponse.class);
                try {
                    int status = exemptionWebResponse.getErrorCode();
                    if (status == 0) {
                        if (exemptionWebResponse.getData() != null) {
                            // All four lists are cleared only when the response carries data. An
                            // error code or null data keeps the previous lists and only shows a
                            // snackbar.
                            qTRExemptionReasons.clear();
                            qTRExemptionReasonsId.clear();
                            qTRExemptionReasonsFilter.clear();
                            qTRExemptionReasonsIdFilter.clear();
                            if (exemptionWebResponse.getData().size() > 0) {
                                for (int i = 0; i < exemptionWebResponse.getData().size(); i++) {
                                    // A language value of "en" picks English titles and any other
                                    // value picks Arabic. IDs are the same in both.
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        qTRExemptionReasons.add(exemptionWebResponse.getData().get(i).getTitleEn());
                                        qTRExemptionReasonsId.add(exemptionWebResponse.getData().get(i).getID());
                                    } else {
                                        qTRExemptionReasons.add(exemptionWebResponse.getData().get(i).getTitleAr());
                                        qTRExemptionReasonsId.add(exemptionWebResponse.getData().get(i).getID());
                                    }
                                }

                                // An exemption count of 0 locks the spinner on the reason whose
                                // title matches R.string.ex_1. The filter lists stay empty on this
                                // path and no selection listener is attached, so exemptedDesc and
                                // exemptedText are set here directly.
                                if (Integer.parseInt(exemptionCount) == 0) {
                                    // The hint is appended after the loop, so it shifts no real
                                    // reason and qTRExemptionReasonsId.get(reasonSelectedIndex)
                                    // still pairs with the matched title.
                                    qTRExemptionReasons.add(getString(R.string.exReason));
                                    ItemTypeSpinnerAdapterUpdated adapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                                    adapter.addItems(qTRExemptionReasons);
                                    exempted_spinner.setAdapter(adapter);
                                    // If several titles match, the last one wins. If none match,
                                    // index 0 stays and the first reason is used. For example,
                                    // titles [A, ex_1, B, hint] give index 1, whose ID is
                                    // qTRExemptionReasonsId.get(1).
                                    int reasonSelectedIndex = 0;
                                    for (int i = 0; i < qTRExemptionReasons.size(); i++) {
                                        if (qTRExemptionReasons.get(i).equalsIgnoreCase(getString(R.string.ex_1))) {
                                            reasonSelectedIndex = i;
                                        }
                                    }
                                    exemptedDesc = qTRExemptionReasonsId.get(reasonSelectedIndex);
                                    exempted_spinner.setEnabled(false);
                                    exempted_spinner.setClickable(false);
                                    exempted_spinner.setSelection(reasonSelectedIndex);
                                    exemptedText = getString(R.string.ex_1);
                                    // The third argument here is the selected title text, whereas
                                    // the listeners below pass the reason ID. The scenario checks
                                    // in putExemptionValidation compare that argument with reason
                                    // IDs.
                                    putExemptionValidation(gender, Integer.parseInt(age), exempted_spinner.getSelectedItem().toString());
                                } else if (gender.equalsIgnoreCase(GENDER_MALE)) {
                                    if (maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
                                        // For a married male, premise types "36" and "70" also
                                        // drop the IDs 007, 019 and 013, along with the English
                                        // title "First Exemption"; other premise types drop only
                                        // "First Exemption". The premise type must be non-null or
                                        // the outer catch reports a failed request.
                                        if (elecMeterInfoWebResponse.getData().getPremiseType().equalsIgnoreCase("36") || elecMeterInfoWebResponse.getData().getPremiseType().equalsIgnoreCase("70")) {
                                            for (int i = 0; i < exemptionWebResponse.getData().size(); i++) {
                                                // "First Exemption" is matched against the English
                                                // title even when Arabic titles are shown, so the
                                                // filter works the same in both languages.
                                                if (!(exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("007") || exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("019") || exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("013")) && (!exemptionWebResponse.getData().get(i).getTitleEn().equalsIgnoreCase("First Exemption"))) {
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
                                            // Other premise types keep every reason except the first exemption
                                            for (int i = 0; i < exemptionWebResponse.getData().size(); i++) {
                                                if (!exemptionWebResponse.getData().get(i).getTitleEn().equalsIgnoreCase("First Exemption")) {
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

                                    } else if (maritalStatus.equalsIgnoreCase(getString(R.string.unmarried))) {
                                        for (int i = 0; i < exemptionWebResponse.getData().size(); i++) {
                                            if (!(exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("007") || exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("013") || exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("019")) && (!exemptionWebResponse.getData().get(i).getTitleEn().equalsIgnoreCase("First Exemption"))) {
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
                                    // The hint is appended after the filtered titles, with no
                                    // matching ID.
                                    qTRExemptionReasonsFilter.add(getString(R.string.exReason));
                                    ItemTypeSpinnerAdapterUpdated adapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                                    adapter.addItems(qTRExemptionReasonsFilter);
                                    exempted_spinner.setAdapter(adapter);
                                    exempted_spinner.setSelection(exempted_spinner.getCount());
                                    exempted_spinner.clearFocus();
                                    // A pick copies the reason ID from the parallel ID list at the
                                    // same position, runs putExemptionValidation with it, and
                                    // keeps the shown title for requestSubmit.
                                    exempted_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int adapterPosition, long id) {
                                            // Position getCount() is treated as the hint. It has
                                            // no entry in qTRExemptionReasonsIdFilter, so the
                                            // lookup must be skipped there.
                                            if (adapterPosition != exempted_spinner.getCount()) {
                                                exemptedDesc = qTRExemptionReasonsIdFilter.get(adapterPosition);
                                                putExemptionValidation(gender, Integer.parseInt(age), exemptedDesc);
                                                exemptedText = exempted_spinner.getSelectedItem().toString();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });
                                } else if (gender.equalsIgnoreCase(GENDER_FEMALE)) {
                                    for (int i = 0; i < exemptionWebResponse.getData().size(); i++) {
                                        if (!(exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("007") || exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("013") || exemptionWebResponse.getData().get(i).getID().equalsIgnoreCase("019")) && (!exemptionWebResponse.getData().get(i).getTitleEn().equalsIgnoreCase("First Exemption"))) {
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
                                    ItemTypeSpinnerAdapterUpdated adapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                                    adapter.addItems(qTRExemptionReasonsFilter);
                                    exempted_spinner.setAdapter(adapter);
                                    exempted_spinner.setSelection(exempted_spinner.getCount());
                                    exempted_spinner.clearFocus();
                                    // Works like the male listener: the position maps to the
                                    // filtered ID, which drives putExemptionValidation, and the
                                    // displayed title is stored.
                                    exempted_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int adapterPosition, long id) {
                                            if (adapterPosition != exempted_spinner.getCount()) {
                                                exemptedDesc = qTRExemptionReasonsIdFilter.get(adapterPosition);
                                                putExemptionValidation(gender, Integer.parseInt(age), exemptedDesc);
                                                exemptedText = exempted_spinner.getSelectedItem().toString();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });
                                }

                                // After a meter list rebuild restored the earlier meter, this
                                // reselects the earlier reason by its title if the new filtered
                                // list still has it. The flag is cleared either way, so this runs
                                // once per restore.
                                if (exemptionReasonRequired) {
                                    int index = qTRExemptionReasonsFilter.indexOf(exemptedText);
                                    if (index != -1) {
                                        exempted_spinner.setSelection(index);
                                    }
                                    exemptionReasonRequired = false;
                                }
                                // A list left on its hint holds no reason, so after a second meter
                                // submit asks for one instead of sending the first meter's reason.
                                if (exempted_spinner.getSelectedItemPosition() == exempted_spinner.getCount()) {
                                    exemptedText = "";
                                }
                            }
                        } else {
                            // The getDockActivity() and isAdded() guard stops a callback that
                            // arrives after the fragment has detached from reading resources or
                            // showing a snackbar.
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (final Exception e) {
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Fetches the premises exempted for this customer number and shows the loading indicator until
     * the call returns, whether it succeeds or fails. A non-empty list enables submit and fills
     * the meter spinner.
     */
    private void getMeterNumber() {
        loadingStarted();
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        BeanCustomerNumber beanCustomerNumber = new BeanCustomerNumber(customerNumber);

        webServiceConsumer.getExemptedPropertyList(beanCustomerNumber, new Callback<Object>() {
            @Override
            public void success(final Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // The same Gson round trip as for reasons turns the generic callback body into a
                // typed response.
                CustomerElecWaterPremiseWebResponse customerElecWaterPremiseWebResponse = gson.fromJson(gson.toJson(o), CustomerElecWaterPremiseWebResponse.class);
                try {
                    if (customerElecWaterPremiseWebResponse.getErrorCode() == 0) {
                        if (customerElecWaterPremiseWebResponse.getData().size() > 0) {
                            // Submit is enabled before any meter has been checked. The meter check
                            // later turns it off for a meter that fails validation.
                            changeSubmitButtonStatus(true);
                            showElectricityList(customerElecWaterPremiseWebResponse);
                        } else {
                            // No premises means nothing can be requested. The dialog cannot be
                            // dismissed by an outside tap, and its OK button pops this fragment
                            // off the stack.
                            android.support.v7.app.AlertDialog.Builder TimeoutBuilder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String dialogbtn_ok = getString(R.string.dialog_ok);
                            TimeoutBuilder.setTitle(getString(R.string.app_name));
                            TimeoutBuilder.setMessage(getString(R.string.no_meter_data));
                            TimeoutBuilder.setPositiveButton(dialogbtn_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int arg) {
                                    dialog.dismiss();
                                    getDockActivity().popFragment();
                                }
                            });
                            android.support.v7.app.AlertDialog alertDialog = TimeoutBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    } else if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, customerElecWaterPremiseWebResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                        }
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, customerElecWaterPremiseWebResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, such as null data, disables submit
                    // and shows the generic failure message.
                    changeSubmitButtonStatus(false);
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                changeSubmitButtonStatus(false);
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Enabled means full opacity and disabled means half opacity, so the button's look always
     * follows its state.
     */
    private void changeSubmitButtonStatus(boolean isClickedEnabled) {
        if (isClickedEnabled) {
            tv_btn_request.setEnabled(true);
            tv_btn_request.setAlpha(1.0f);
        } else {
            tv_btn_request.setEnabled(false);
            tv_btn_request.setAlpha(0.5f);
        }
    }

    /**
     * Builds the meter spinner from premises whose electric number is non-empty. elecNoDataIndexes
     * maps each spinner position back to the response index, because skipped empty entries shift
     * the positions. For example, data [A, "", B] gives items [A, B, hint] and indexes [0, 2], so
     * position 1 reads premise 2.
     */
    private void showElectricityList(final CustomerElecWaterPremiseWebResponse customerElecWaterPremiseWebResponse) {
        if (customerElecWaterPremiseWebResponse != null) {
            elecNoItems = new ArrayList<>();
            final ArrayList<Integer> elecNoDataIndexes = new ArrayList<>();
            if (customerElecWaterPremiseWebResponse.getData().size() > 0) {
                for (int i = 0; i < customerElecWaterPremiseWebResponse.getData().size(); i++) {
                    if (!customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber().isEmpty()) {
                        elecNoItems.add(customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber());
                        elecNoDataIndexes.add(i);
                    }
                }
            } else {
                // With no data, the list is just an empty entry followed by the hint, and no index
                // is recorded.
                elecNoItems.add("");
            }

            elecNoItems.add(getResources().getString(R.string.hint_elnum));
            ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(getDockActivity());
            adapter.addItems(elecNoItems);
            elec_spinner.setAdapter(null);
            elec_spinner.setAdapter(adapter);
            // The list opens on the hint, so no meter is selected until the user picks one or an
            // earlier pick is restored below.
            elec_spinner.setSelection(elec_spinner.getCount());

            // A meter picked earlier that is still in the new list is selected again, together
            // with the owner or tenancy tab held in ownerTenancyFlag. exemptionReasonRequired is
            // also set, so the reasons load after the meter check reselects the earlier reason.
            if (!TextUtils.isEmpty(electricityNumber)) {
                int index = elecNoItems.indexOf(electricityNumber);
                if (index != -1) {
                    try {
                        showOwnerLayout(Integer.parseInt(ownerTenancyFlag));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    elec_spinner.setSelection(index);
                    exemptionReasonRequired = true;
                }
            }

            // Lists with more than ten entries, hint included, open their dropdown at an offset of
            // the x25 dimension.
            if (elecNoItems.size() > 10) {
                elec_spinner.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.x25));
            }

            elec_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int adapterPosition, long id) {
                    // The hint position is skipped, and so is any position with no mapped premise
                    // index, such as the empty placeholder entry.
                    if (adapterPosition != elec_spinner.getCount() && adapterPosition < elecNoDataIndexes.size()) {
                        electricityNumber = elec_spinner.getSelectedItem().toString();
                        et_waterNum.setVisibility(View.VISIBLE);
                        // The water field first shows the premise list's water number. A "Y" meter
                        // check later overwrites it with the number from the meter-info response.
                        et_waterNum.setText(customerElecWaterPremiseWebResponse.getData().get(elecNoDataIndexes.get(adapterPosition)).getWaterNumber());
                        checkElectricNumberValidity(electricityNumber);
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }

    /**
     * Checks the chosen meter for this customer and QID, then, unless reading the response throws,
     * always loads the reasons. That reload happens even when the meter is rejected, because the
     * reason call sits after all the branches.
     */
    private void checkElectricNumberValidity(final String electricNumber) {
        waterNumberElecMeterInfo = "";
        electricityNumberElecMeterInfo = "";

        loadingStarted();
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        BeanElecMeterInfo beanElecMeterInfo = new BeanElecMeterInfo(customerNumber, electricNumber, qId);

        webServiceConsumer.getElecMeterInfoForExemption(beanElecMeterInfo, new Callback<Object>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                final String jsonString;
                Gson gson = new Gson();
                jsonString = gson.toJson(o);
                // Stored before any check so that getExemptionReason and putExemptionValidation
                // can read the premise type and tenant QID later.
                elecMeterInfoWebResponse = gson.fromJson(jsonString, ElecMeterInfoWebResponseExemption.class);

                try {
                    // The meter's tenant QID must equal the customer's QID. On a mismatch a dialog
                    // is shown and submit is disabled, but processing continues below, where the
                    // valid-meter branch leaves submit disabled for it.
                    if (!elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)){
                        android.support.v7.app.AlertDialog.Builder TimeoutBuilder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String dialogbtn_ok = getString(R.string.dialog_ok);
                        TimeoutBuilder.setTitle(getString(R.string.app_name));
                        TimeoutBuilder.setMessage(getString(R.string.qid_not_match));
                        TimeoutBuilder.setPositiveButton(dialogbtn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg) {
                                dialog.dismiss();
                            }
                        });
                        android.support.v7.app.AlertDialog alertDialog = TimeoutBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                        changeSubmitButtonStatus(false);
                    }

                    // The error code is a string read as a double and then truncated. For example,
                    // "0" and "0.0" both give 0 and count as success, "1" goes to the error
                    // branch, and non-numeric text throws into the catch.
                    if (Double.valueOf(Double.parseDouble(elecMeterInfoWebResponse.getErrorCode())).intValue() == 0) {
                        // Only premise category codes "01" and "02" qualify; the comparison is
                        // exact and case-sensitive. Any other code shows the "not applicable"
                        // dialog and disables submit.
                        if (elecMeterInfoWebResponse.getData().getPremiseCategoryCode().equals("01") || elecMeterInfoWebResponse.getData().getPremiseCategoryCode().equals("02")) {
                            electricityNumberElecMeterInfo = elecMeterInfoWebResponse.getData().getElectricNumber();
                            waterNumberElecMeterInfo = elecMeterInfoWebResponse.getData().getWaterNumber();
                            if (elecMeterInfoWebResponse.getData().getIsValidEN() != null) {
                                // Only "Y" enables submit, for a matching tenant QID, and
                                // records the validated number. A missing flag is treated as a
                                // failed request.
                                if ("Y".equals(elecMeterInfoWebResponse.getData().getIsValidEN())) {
                                    changeSubmitButtonStatus(elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId));

                                    validatedParentNumber = elecMeterInfoWebResponse.getData().getElectricNumber();
                                    et_waterNum.setText(elecMeterInfoWebResponse.getData().getWaterNumber());
                                } else {
                                    changeSubmitButtonStatus(false);
                                }
                            } else {
                                changeSubmitButtonStatus(false);
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }

                        } else {
                            // A premise outside the allowed categories cannot be exempted. Submit
                            // stays disabled while the dialog explains why.
                            android.support.v7.app.AlertDialog.Builder TimeoutBuilder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String dialogbtn_ok = getString(R.string.dialog_ok);
                            TimeoutBuilder.setTitle(getString(R.string.app_name));
                            TimeoutBuilder.setMessage(getString(R.string.exemption_not_appli));
                            TimeoutBuilder.setPositiveButton(dialogbtn_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int arg) {
                                    dialog.dismiss();
                                }
                            });
                            android.support.v7.app.AlertDialog alertDialog = TimeoutBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                            changeSubmitButtonStatus(false);
                        }
                    } else {
                        // A non-zero error code shows the server's message in the app language
                        // when the fragment is still attached.
                        changeSubmitButtonStatus(false);
                        if (getDockActivity() != null && isAdded()) {
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                UIHelper.showSnackBar(coordinatorLayout, elecMeterInfoWebResponse.getENErrorMessage().toString(), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, elecMeterInfoWebResponse.getARErrorMessage().toString(), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }

                    getExemptionReason(gender);
                } catch (Exception e) {
                    // An exception here, such as null data when the tenant QID is read, skips the
                    // reasons load entirely, so the reason list stays as it was.
                    changeSubmitButtonStatus(false);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                changeSubmitButtonStatus(false);
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in setListeners. The owner and tenancy tabs map to
        // types 1 and 2.
        int id = v.getId();
        switch (id) {
            case R.id.effective_date:
                showEffectiveDateDialog(effective_date);
                break;
            case R.id.owner:
                showOwnerLayout(1);
                break;
            case R.id.tenancy:
                showOwnerLayout(2);
                break;
            case R.id.tv_btn_request:
                requestSubmit();
                break;
        }
    }

    /**
     * Type 1 selects the owner tab and any other value selects tenancy. Both tabs use the same
     * selected and unselected drawables, so only which tab gets which style changes. The resulting
     * flag is passed on at submit.
     */
    private void showOwnerLayout(int type) {
        if (type == 1) {
            ownerTenancyFlag = "1";
            owner.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
            owner.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_right));

            tenancy.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
            tenancy.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_left));
        } else {
            ownerTenancyFlag = "2";
            tenancy.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
            tenancy.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_right));

            owner.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
            owner.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_left));
        }
    }

    /**
     * Shows the QID mismatch alert and disables submit. It leaves SCENARIO and the spouse fields
     * as they were.
     */
    private void tenantQIDNotMatched() {
        android.support.v7.app.AlertDialog.Builder TimeoutBuilder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String dialogbtn_ok = getString(R.string.dialog_ok);
        TimeoutBuilder.setTitle(getString(R.string.app_name));
        TimeoutBuilder.setMessage(getString(R.string.qid_not_match));
        TimeoutBuilder.setPositiveButton(dialogbtn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg) {
                dialog.dismiss();
            }
        });
        android.support.v7.app.AlertDialog alertDialog = TimeoutBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        changeSubmitButtonStatus(false);
    }

    // Picks the request scenario, which also decides which spouse QID field is shown
    private void putExemptionValidation(String gender, int age, String exId) {

        // The first matching branch wins, so order matters. Reason IDs 007, 013 and 019 pick
        // scenarios 9, 8 and 7 whatever the gender or age, and each of those shows the wife QID
        // field. When no branch sets a scenario, SCENARIO and the field visibility keep their
        // earlier values.
        if (exId.equalsIgnoreCase("007")) {
            scenario9();
        } else if (exId.equalsIgnoreCase("013")) {
            scenario8();
        } else if (exId.equalsIgnoreCase("019")) {
            scenario7();
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && age < 18 && (maritalStatus.equalsIgnoreCase(getString(R.string.married)) || maritalStatus.equalsIgnoreCase(getString(R.string.unmarried)))) {
            android.support.v7.app.AlertDialog.Builder TimeoutBuilder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String dialogbtn_ok = getString(R.string.dialog_ok);
            TimeoutBuilder.setTitle(getString(R.string.app_name));
            TimeoutBuilder.setMessage(getString(R.string.not_eligible));
            TimeoutBuilder.setPositiveButton(dialogbtn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg) {
                    dialog.dismiss();
                    changeSubmitButtonStatus(false);
                }
            });
            android.support.v7.app.AlertDialog alertDialog = TimeoutBuilder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            scenario1();
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
            if (elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario2();
            } else {
                tenantQIDNotMatched();
            }
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
            if (!elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario2();
            }
        } else if (!elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
            android.support.v7.app.AlertDialog.Builder TimeoutBuilder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String dialogbtn_ok = getString(R.string.dialog_ok);
            TimeoutBuilder.setTitle(getString(R.string.app_name));
            TimeoutBuilder.setMessage(getString(R.string.not_eligible_register));
            TimeoutBuilder.setPositiveButton(dialogbtn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg) {
                    dialog.dismiss();
                    changeSubmitButtonStatus(false);
                }
            });
            android.support.v7.app.AlertDialog alertDialog = TimeoutBuilder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            scenario4();
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && maritalStatus.equalsIgnoreCase(getString(R.string.unmarried))) {
            if (elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario5();
            }
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && age >= 18 && age < 23 && maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
            if (elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario7();
            }
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && age >= 18 && age < 23 && maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
            if (elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario8();
            }
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && age >= 18 && age < 23 && maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
            if (elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario9();
            }
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && age > 23 && maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
            if (elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario10();
            }
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && age > 23 && maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
            if (elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario11();
            }
        } else if (gender.equalsIgnoreCase(GENDER_MALE) && age > 23 && maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
            if (!elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario12();
            }
        } else if (gender.equalsIgnoreCase(GENDER_FEMALE) && maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
            if (elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario13();
            }
        } else if (gender.equalsIgnoreCase(GENDER_FEMALE) && maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
            if (!elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario14();
            }
        } else if (gender.equalsIgnoreCase(GENDER_FEMALE) && maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
            if (elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario15();
            }
        } else if (gender.equalsIgnoreCase(GENDER_FEMALE) && maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
            if (elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario16();
            }
        } else if (gender.equalsIgnoreCase(GENDER_FEMALE) && maritalStatus.equalsIgnoreCase(getString(R.string.unmarried))) {
            if (elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qId)) {
                scenario17();
            }
        }
    }

    /**
     * Checks the form in order and stops at the first problem. The order is: reason chosen,
     * effective date present, then the spouse QID if one spouse field is visible.
     */
    private void requestSubmit() {

        // Empty means no reason is chosen in the list shown. The hint text means the spinner still
        // shows the hint.
        if (exemptedText.equals("")) {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.select_exemption), Snackbar.LENGTH_LONG, null, null);
            return;
        } else if (exemptedText.equalsIgnoreCase(getString(R.string.exReason))) {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.select_exemption), Snackbar.LENGTH_LONG, null, null);
            return;
        } else if (effective_date.getText().toString().length() < 6) {
            effective_date.testValidity();
            return;
        } else if (qid_num_husband.getVisibility() == View.VISIBLE) {
            husbandWifeQid = qid_num_husband.getText().toString();
            if (husbandWifeQid.length() == 0) {
                qid_num_husband.setText("");
                qid_num_husband.testValidity();
                return;
            } else if (husbandWifeQid.length() < 11) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.error_qid_not_valid), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (qid_num_wife.getVisibility() == View.VISIBLE) {
            husbandWifeQid = qid_num_wife.getText().toString();
            if (husbandWifeQid.length() == 0) {
                qid_num_wife.setText("");
                qid_num_wife.testValidity();
                return;
            } else if (husbandWifeQid.length() < 11) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.error_qid_not_valid), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        }

        // Everything gathered on this screen, plus the launch arguments, goes to the attachment
        // screen. The water number is taken from the field as it stands, so a "Y" meter check's
        // value wins over the premise list's.
        getDockActivity().addDockableFragment(QatariExemptionAttachment.newInstance(customerNumber, customerName, qId, qIdExpiry, mobile, alternateMobile, poBox, email, maritalStatus, electricityNumber, et_waterNum.getText().toString(), exemptedDesc, husbandWifeQid, age, gender, SCENARIO, ownerTenancyFlag, effective_date.getText().toString(), isHusbandExpired, dob));
    }

    /**
     * Each scenario method sets both spouse fields and the code, so at most one spouse field is
     * ever visible. Scenarios 1 to 6, 10 to 12 and 17 hide both fields.
     */
    private void scenario1() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        SCENARIO = "1";
    }

    private void scenario2() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        SCENARIO = "2";
    }

    private void scenario3() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        SCENARIO = "3";
    }

    private void scenario4() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        SCENARIO = "4";
    }

    private void scenario5() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        SCENARIO = "5";
    }

    private void scenario6() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        SCENARIO = "6";
    }

    /**
     * Scenarios 7 to 9 show only the wife QID field, which requestSubmit then requires with at
     * least 11 characters.
     */
    private void scenario7() {
        qid_num_wife.setVisibility(View.VISIBLE);
        qid_num_husband.setVisibility(View.GONE);
        SCENARIO = "7";
    }

    private void scenario8() {
        qid_num_wife.setVisibility(View.VISIBLE);
        qid_num_husband.setVisibility(View.GONE);
        SCENARIO = "8";
    }

    private void scenario9() {
        qid_num_wife.setVisibility(View.VISIBLE);
        qid_num_husband.setVisibility(View.GONE);
        SCENARIO = "9";
    }

    private void scenario10() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        SCENARIO = "10";
    }

    private void scenario11() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        SCENARIO = "11";
    }

    private void scenario12() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        SCENARIO = "12";
    }

    /**
     * Scenarios 13 to 16 show only the husband QID field, so submit needs a husband QID of at
     * least 11 characters.
     */
    private void scenario13() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.VISIBLE);
        SCENARIO = "13";
    }

    private void scenario14() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.VISIBLE);
        SCENARIO = "14";
    }

    private void scenario15() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.VISIBLE);
        SCENARIO = "15";
    }

    private void scenario16() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.VISIBLE);
        SCENARIO = "16";
    }

    /**
     * Scenario 17 hides both spouse fields, so submit needs no spouse QID.
     */
    private void scenario17() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        SCENARIO = "17";
    }
}
