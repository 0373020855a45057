/*
 * Collects the supporting documents for a Qatari utility exemption request and submits the request
 * to a web service. newInstance packs the applicant's details as string arguments, and onAttach
 * copies them into fields, parsing the scenario number and the owner/tenant flag into ints.
 * onViewCreated shows only the attachment rows that the scenario, marital status, gender and age
 * call for. Tapping a row opens an image picker seeded with that row's stored string and map, and
 * the picker's callback writes the new values back. The submit button validates the attachments
 * per scenario and then on shared rules, requires the pledge, and posts a
 * BeanInsertEServiceExemption whose response is shown in a dialog.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FileAndUri;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialogGeneric;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEserviceWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanInsertEServiceExemption;
import com.qa.kahramaa.kahramaa.R;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class QatariExemptionAttachment extends BaseFragment {

    /**
     * Scenario number parsed from the SCENARIO argument in onAttach. showAttachment uses it to
     * pick a scenarioN method, and requestSubmit uses it to pick a validation branch. A value
     * outside 1 to 17 leaves the rows as the layout defines them, and only the shared checks at
     * the end of requestSubmit apply.
     */
    int exemptionCase;

    /**
     * Raw argument strings copied in onAttach. _scenario and _ownerTenant must hold integer text
     * because they are parsed with Integer.parseInt. _maritalStatus is compared case-insensitively
     * with localized string resources, so it must arrive in the same language as those resources.
     */
    String _customerName, _qId, _qIdExpiry, _mobile, _alternateMobile, _poBox, _email, _maritalStatus, _electricityNumber, _waterNo, _exemptedDesc, _husbandWifeQid, _scenario, _ownerTenant, _customerNumber;
    /**
     * _isDivorceeeOrWidow starts from the IS_HUSBNAD_EXPIRES argument. onViewCreated overwrites it
     * with "YES" when the marital status is divorced or widowed. requestSubmit reads it in
     * scenarios 13 and 17, and insertEService turns it into the "Yes" or "" value it sends.
     */
    String _gender, _dob, _effectiveDate, _isDivorceeeOrWidow;

    /**
     * Anchor for every snackbar this fragment shows, both for validation messages and for request
     * failures.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    //ID copy attachment
    @InjectView(R.id.ll_attach_id_copy)
    private LinearLayout ll_attach_id_copy;
    /**
     * The icon on the ID copy row. The picker callback switches it between the attach icon and the
     * file icon, so it shows whether qIdCopy holds anything.
     */
    @InjectView(R.id.img_att_id_copy)
    private ImageView img_att_id_copy;
    /**
     * Map returned by the picker for the applicant's ID copy. It is handed back through setData
     * the next time the row is tapped, and it stays null until the first callback.
     */
    private HashMap<String, FileAndUri> qIdCopyHM;
    /**
     * Concatenated value the picker returns for the applicant's ID copy. Every scenario and the
     * shared check in requestSubmit require it, and insertEService sends it as attachmentOne.
     */
    private String qIdCopy = "";

    //ID copy attachment wife
    @InjectView(R.id.ll_attach_id_copy_wife)
    private LinearLayout ll_attach_id_copy_wife;
    /**
     * Icon for the wife's ID copy row. That row is made visible only by scenarios 7, 8 and 9.
     */
    @InjectView(R.id.img_att_id_copy_wife)
    private ImageView img_att_id_copy_wife;
    /**
     * Picker map for the wife's ID copy (picker type 2), which is passed back into the dialog on
     * the next open.
     */
    private HashMap<String, FileAndUri> qIdCopyWifeHM;
    /**
     * Value for the wife's ID copy. Scenarios 7 to 9 require it, and insertEService sends it as
     * specialCaseOne when the husband row is hidden and the wife row is visible.
     */
    private String qIdCopyWife = "";

    //ID copy attachment husband
    @InjectView(R.id.ll_attach_id_copy_husband)
    private LinearLayout ll_attach_id_copy_husband;
    /**
     * Icon for the husband's ID copy row. That row is made visible only by scenarios 13 to 16.
     */
    @InjectView(R.id.img_att_id_copy_hus)
    private ImageView img_att_id_copy_hus;
    /**
     * Picker map for the husband's ID copy (picker type 3).
     */
    private HashMap<String, FileAndUri> qIdCopyHusbandHM;
    /**
     * Value for the husband's ID copy. Scenarios 13 to 16 require it, and it takes priority over
     * the wife's copy when insertEService fills specialCaseOne.
     */
    private String qIdCopyHusband = "";

    // Marriage Certificate Attachment

    @InjectView(R.id.ll_attach_id_marriage)
    private LinearLayout ll_attach_id_marriage;
    /**
     * Label of the first marriage-certificate row. Scenarios 2 (under 23 only), 3 and 13 to 16 set
     * it to the mcertificate string; otherwise it keeps the layout text.
     */
    @InjectView(R.id.tv_attachment_id_copy_1)
    private AnyTextView tv_attachment_id_copy_1;
    /**
     * Icon for the first marriage-certificate row (picker type 5).
     */
    @InjectView(R.id.img_att_id_copy_1)
    private ImageView img_att_id_copy_1;
    /**
     * Picker map for the first marriage-certificate row.
     */
    private HashMap<String, FileAndUri> copyOfMarriage1HM;
    /**
     * Value of the first marriage-certificate row. Scenarios 7, 8, 9 and 13 to 16 require it, and
     * it is sent as marriCertificateAtty1.
     */
    private String copyOfMarriage1 = "";

    /**
     * Second marriage row. Only scenarios 7, 8 and 9 show it, and the same three scenarios require
     * copyOfMarriage2.
     */
    @InjectView(R.id.ll_attach_id_marriage_2)
    private LinearLayout ll_attach_id_marriage_2;
    @InjectView(R.id.img_att_id_copy_2)
    private ImageView img_att_id_copy_2;
    /**
     * Picker map and value for the second marriage row (picker type 6), sent as
     * marriCertificateAtty2.
     */
    private HashMap<String, FileAndUri> copyOfMarriage2HM;
    private String copyOfMarriage2 = "";

    /**
     * Third marriage row. Only scenarios 7 and 8 show it and require copyOfMarriage3.
     */
    @InjectView(R.id.ll_attach_id_marriage_3)
    private LinearLayout ll_attach_id_marriage_3;
    @InjectView(R.id.img_att_id_copy_3)
    private ImageView img_att_id_copy_3;
    /**
     * Picker map and value for the third marriage row (picker type 7), sent as
     * marriCertificateAtty3.
     */
    private HashMap<String, FileAndUri> copyOfMarriage3HM;
    private String copyOfMarriage3 = "";

    /**
     * Fourth marriage row. Only scenario 7 shows it and requires copyOfMarriage4.
     */
    @InjectView(R.id.ll_attach_id_marriage_4)
    private LinearLayout ll_attach_id_marriage_4;
    @InjectView(R.id.img_att_id_copy_4)
    private ImageView img_att_id_copy_4;
    /**
     * Picker map and value for the fourth marriage row (picker type 8), sent as
     * marriCertificateAtty4.
     */
    private HashMap<String, FileAndUri> copyOfMarriage4HM;
    private String copyOfMarriage4 = "";

    //    death cert or divorce cert
    @InjectView(R.id.ll_attach_death_certificate)
    private LinearLayout ll_attach_death_certificate;
    /**
     * onViewCreated sets this label to the divorce-certificate or death-certificate text,
     * depending on the marital status.
     */
    @InjectView(R.id.tv_attachment_death_certificate)
    private AnyTextView tv_attachment_death_certificate;
    @InjectView(R.id.img_att_death_certificate)
    private ImageView img_att_death_certificate;
    /**
     * Picker map and value for the death/divorce row (picker type 9). insertEService routes the
     * value to the divorce field or the widow field according to the marital status.
     */
    private HashMap<String, FileAndUri> copyOfDeathHM;
    private String copyOfDeath = "";
    private HashMap<String, FileAndUri> copyOfExemptionHM;
    private String copyOfExemption = "";
    private String copyOfDivorce = "";

    // owner ship certificate or tenant certificate
    @InjectView(R.id.ll_attach_owner_ship_certificate)
    private LinearLayout ll_attach_owner_ship_certificate;
    /**
     * onViewCreated sets this label to the property-certificate text when ownerTenant is 1 and to
     * the tenancy-certificate text otherwise.
     */
    @InjectView(R.id.tv_attach_owner_ship_certificate)
    AnyTextView tv_attach_owner_ship_certificate;
    @InjectView(R.id.img_att_attach_owner_ship_certificate)
    private ImageView img_att_attach_owner_ship_certificate;
    /**
     * Picker map and value for the ownership/tenancy row (picker type 11). The shared check in
     * requestSubmit requires it in every scenario, and it is sent as ownerAttachment.
     */
    private HashMap<String, FileAndUri> copyOfOwnerShipHM;
    private String copyOfOwnerShip = "";

    // exception request letter
    @InjectView(R.id.ll_attach_exception_request_letter)
    private LinearLayout ll_attach_exception_request_letter;
    /**
     * Icon for the exception request letter row (picker type 13).
     */
    @InjectView(R.id.img_att_attach_exception_certificate)
    private ImageView img_att_attach_exception_certificate;
    /**
     * Picker map and value for the exception request letter, sent as specialAttachmentOne. Whether
     * it is required depends on the scenario, age, gender and marital status.
     */
    private HashMap<String, FileAndUri> copyOfExceptionHM;
    private String copyOfExceptionCerti = "";

    /**
     * Submit button. onClick sends it to requestSubmit.
     */
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    /**
     * Owner/rental label sent as the last constructor argument of the request bean. onViewCreated
     * sets it from ownerTenant: 1 gives "Qatari Owner" and anything else gives "Qatari Rental".
     */
    String isQatariOwnerOrRental = "Qatari Owner";

    /**
     * Pledge checkbox. requestSubmit checks it only after every attachment check has passed.
     */
    @InjectView(R.id.pledge_checkBox)
    CheckBox pledge_checkBox;
    /**
     * Compared case-insensitively with _gender; any other gender value takes the non-male branch.
     */
    private static final String GENDER_MALE = "Male";
    /**
     * Parsed from the OWNER_TENANCY argument. Only the value 1 counts as owner.
     */
    int ownerTenant;
    /**
     * Age kept as text and parsed at each use with Integer.parseInt. The cut-off applied
     * everywhere is below 23, so "22" counts as under age and "23" does not.
     */
    String age;
    /**
     * Bundle keys shared by newInstance and onAttach; a key renamed on one side only makes
     * onAttach read null. IS_HUSBNAD_EXPIRES carries the isDivorceeeOrWidow value.
     */
    private static String CUSTOMER_NAME = "CUSTOMER_NAME";
    private static String QID = "QID";
    private static String QID_EXPIRY = "QID_EXPIRY";
    private static String MOBILE = "MOBILE";
    private static String ALTERNATE_MOBILE = "ALTERNATE_MOBILE";
    private static String POBOX = "POBOX";
    private static String EMAIL = "EMAIL";
    private static String MARITAL_STATUS = "MARITAL_STATUS";
    private static String ELECTRICITY_NUMBER = "ELECTRICITY_NUMBER";
    private static String WATER_NUMBER = "WATER_NUMBER";
    private static String EXEMPTION_DESC = "EXEMPTION_DESC";
    private static String WIFE_HUS_QID = "WIFE_HUS_QID";
    private static String SCENARIO = "SCENARIO";
    private static String OBJECT = "object";
    private static String CUSTOMER_NUMBER = "CUSTOMER_NUMBER";
    private static String GENDER = "GENDER";
    private static String EFFECTIVE_DATE = "EFFECTIVE_DATE";
    private static String IS_HUSBNAD_EXPIRES = "IS_HUSBNAD_EXPIRES";
    private static String DOB = "DOB";
    private static String OWNER_TENANCY = "OWNER_TENANCY";
    private static String AGE = "AGE";

    /**
     * Builds the fragment and stores all twenty values in its arguments under the keys above, each
     * as a String through putSerializable. scenario and ownerTenant must be integer text such as
     * "7" and "1", because onAttach parses them and otherwise throws NumberFormatException.
     */
    public static QatariExemptionAttachment newInstance(String customerNumber, String customerName, String qId, String qidExpiry, String mobile, String alternateMobile,
                                                        String poBox, String email, String maritalStatus, String electricityNumber, String waterNumber, String exemptedDesc,
                                                        String husbandWifeQid, String age, String gender, String scenario, String ownerTenant, String effectiveDate,
                                                        String isDivorceeeOrWidow, String dob) {
        QatariExemptionAttachment fragment = new QatariExemptionAttachment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CUSTOMER_NAME, customerName);
        bundle.putSerializable(QID, qId);
        bundle.putSerializable(QID_EXPIRY, qidExpiry);
        bundle.putSerializable(MOBILE, mobile);
        bundle.putSerializable(ALTERNATE_MOBILE, alternateMobile);
        bundle.putSerializable(POBOX, poBox);
        bundle.putSerializable(EMAIL, email);
        bundle.putSerializable(MARITAL_STATUS, maritalStatus);
        bundle.putSerializable(ELECTRICITY_NUMBER, electricityNumber);
        bundle.putSerializable(WATER_NUMBER, waterNumber);
        bundle.putSerializable(EXEMPTION_DESC, exemptedDesc);
        bundle.putSerializable(WIFE_HUS_QID, husbandWifeQid);
        bundle.putSerializable(SCENARIO, scenario);
        bundle.putSerializable(CUSTOMER_NUMBER, customerNumber);
        bundle.putSerializable(GENDER, gender);
        bundle.putSerializable(DOB, dob);
        bundle.putSerializable(AGE, age);
        bundle.putSerializable(OWNER_TENANCY, ownerTenant);
        bundle.putSerializable(EFFECTIVE_DATE, effectiveDate);
        bundle.putSerializable(IS_HUSBNAD_EXPIRES, isDivorceeeOrWidow);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override

    public void onAttach(Activity activity) {
        // Reads the arguments in onAttach, so every field is filled before onViewCreated uses it
        // for visibility and labels.
        super.onAttach(activity);
        _customerName = (String) getArguments().get(CUSTOMER_NAME);
        _qId = (String) getArguments().get(QID);
        _qIdExpiry = (String) getArguments().get(QID_EXPIRY);
        _mobile = (String) getArguments().get(MOBILE);
        _alternateMobile = (String) getArguments().get(ALTERNATE_MOBILE);
        _poBox = (String) getArguments().get(POBOX);
        _email = (String) getArguments().get(EMAIL);
        _maritalStatus = (String) getArguments().get(MARITAL_STATUS);
        _electricityNumber = (String) getArguments().get(ELECTRICITY_NUMBER);
        _waterNo = (String) getArguments().get(WATER_NUMBER);
        _exemptedDesc = (String) getArguments().get(EXEMPTION_DESC);
        _husbandWifeQid = (String) getArguments().get(WIFE_HUS_QID);
        _scenario = (String) getArguments().get(SCENARIO);
        _ownerTenant = (String) getArguments().get(OWNER_TENANCY);
        _customerNumber = (String) getArguments().get(CUSTOMER_NUMBER);
        _gender = (String) getArguments().get(GENDER);
        _dob = (String) getArguments().get(DOB);
        // Integer.parseInt turns "7" into 7, which selects scenario7. A null or non-numeric
        // scenario throws here and stops the attach.
        exemptionCase = Integer.parseInt(_scenario);
        // Only the parsed value 1 selects the owner label in onViewCreated; "2", "0" or any other
        // integer selects tenancy.
        ownerTenant = Integer.parseInt(_ownerTenant);
        _effectiveDate = (String) getArguments().get(EFFECTIVE_DATE);
        _isDivorceeeOrWidow = (String) getArguments().get(IS_HUSBNAD_EXPIRES);
        age = (String) getArguments().get(AGE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates to the base class; all state comes from onAttach.
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the attachment layout without a parent, so the container is not used to resolve
        // the root's layout parameters; the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.qatari_ex_attachment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets up the title bar for this screen: blue background, exemption subheading, back
        // button shown, header image and settings button hidden, footer hidden.
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(),R.color.backgound_blue_color));

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.qatari_exemption));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // Chooses the ownership row label and the owner/rental text sent with the request. For
        // example, ownerTenant 1 gives "Qatari Owner" with the property-certificate label.
        if (ownerTenant == 1) {
            isQatariOwnerOrRental = "Qatari Owner";
            tv_attach_owner_ship_certificate.setText(getResources().getString(R.string.property_certificate));
        } else {
            isQatariOwnerOrRental = "Qatari Rental";
            tv_attach_owner_ship_certificate.setText(getResources().getString(R.string.tenancy_certificate));
        }

        // Scenario visibility is applied first so the marital-status and gender checks below
        // override it. For example, scenario 5 shows the exception letter, but for a married male
        // the branch further down hides it again.
        showAttachment(exemptionCase);
        // Divorced or widowed applicants get the death/divorce row and _isDivorceeeOrWidow =
        // "YES". This flag later drives the scenario 13 and 17 checks and the "Yes" value sent by
        // insertEService.
        if (_maritalStatus.equalsIgnoreCase(getString(R.string.marital_status_divorced)) || _maritalStatus.equalsIgnoreCase(getString(R.string.marital_status_widowed))) {
            _isDivorceeeOrWidow = "YES";
            ll_attach_death_certificate.setVisibility(View.VISIBLE);
            if (_maritalStatus.equalsIgnoreCase(getString(R.string.marital_status_divorced))) {
                tv_attachment_death_certificate.setText(getString(R.string.movein_divorce_certificate));
            } else if (_maritalStatus.equalsIgnoreCase(getString(R.string.marital_status_widowed))) {
                tv_attachment_death_certificate.setText(getString(R.string.movein_death_certificate));
            }
        }
        // Exception-letter row rule. A male is shown it only when unmarried and under 23, so age
        // "22" gives VISIBLE and "30" gives GONE. A non-male is shown it only when the status
        // equals the single_unmarried resource. requestSubmit applies the same rule when it
        // decides whether the letter is required.
        if (_gender.equalsIgnoreCase(GENDER_MALE)) {
            if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_unmarried))) {
                // The age is parsed only on the male-and-unmarried path, so a non-numeric age
                // throws only for that combination.
                if (Integer.parseInt(age) < 23) {
                    ll_attach_exception_request_letter.setVisibility(View.VISIBLE);
                } else {
                    ll_attach_exception_request_letter.setVisibility(View.GONE);
                }
            } else {
                ll_attach_exception_request_letter.setVisibility(View.GONE);
            }

        } else {
            if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_single_unmarried))) {
                ll_attach_exception_request_letter.setVisibility(View.VISIBLE);
            } else {
                ll_attach_exception_request_letter.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setListeners() {
        // Registers this fragment as the click handler for the submit button and for each
        // attachment row, including rows that are currently hidden. onClick then routes each click
        // by view id.
        tv_btn_request.setOnClickListener(this);
        ll_attach_id_copy.setOnClickListener(this);
        ll_attach_id_copy_wife.setOnClickListener(this);
        ll_attach_id_copy_husband.setOnClickListener(this);
        ll_attach_id_marriage.setOnClickListener(this);
        ll_attach_id_marriage_2.setOnClickListener(this);
        ll_attach_id_marriage_3.setOnClickListener(this);
        ll_attach_id_marriage_4.setOnClickListener(this);
        ll_attach_death_certificate.setOnClickListener(this);
        ll_attach_owner_ship_certificate.setOnClickListener(this);
        ll_attach_exception_request_letter.setOnClickListener(this);
    }

    // Shows only the attachment rows needed for the given exemption scenario
    private void showAttachment(int exemptionCase) {

        // Maps scenario numbers 1 to 17 one-to-one to the scenarioN methods. Any other number
        // changes nothing, so every row keeps its layout visibility.
        switch (exemptionCase) {
            case 1:
                scenario1();
                break;
            case 2:
                scenario2();
                break;
            case 3:
                scenario3();
                break;
            case 4:
                scenario4();
                break;
            case 5:
                scenario5();
                break;
            case 6:
                scenario6();
                break;
            case 7:
                scenario7();
                break;
            case 8:
                scenario8();
                break;
            case 9:
                scenario9();
                break;
            case 10:
                scenario10();
                break;
            case 11:
                scenario11();
                break;
            case 12:
                scenario12();
                break;
            case 13:
                scenario13();
                break;
            case 14:
                scenario14();
                break;
            case 15:
                scenario15();
                break;
            case 16:
                scenario16();
                break;
            case 17:
                scenario17();
                break;
            default:
                break;
        }
    }

    /**
     * ID copy and ownership rows only, with every spouse, marriage and letter row hidden.
     * Scenarios 4, 10, 11 and 12 set exactly the same visibility.
     */
    private void scenario1() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.GONE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);
    }

    /**
     * ID copy and ownership rows. The first marriage row is first set visible and then decided by
     * age: age "20" keeps it visible with the marriage-certificate label, while "23" or more hides
     * it. requestSubmit does not require the marriage certificate in scenario 2 even when the row
     * is shown.
     */
    private void scenario2() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);

        if (Integer.parseInt(age) < 23) {
            ll_attach_id_marriage.setVisibility(View.VISIBLE);
            tv_attachment_id_copy_1.setText(getString(R.string.mcertificate));
        } else {
            ll_attach_id_marriage.setVisibility(View.GONE);
        }
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);
    }

    /**
     * Always shows the first marriage row with the marriage-certificate label, next to the ID copy
     * and ownership rows.
     */
    private void scenario3() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);

        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        tv_attachment_id_copy_1.setText(getString(R.string.mcertificate));
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);

        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);

    }

    private void scenario4() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.GONE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);

    }

    /**
     * Shows the exception request letter row in addition to the ID copy and ownership rows.
     * Scenarios 6 and 17 set the same visibility. The gender and marital-status step in
     * onViewCreated can still hide the letter.
     */
    private void scenario5() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.GONE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.VISIBLE);
    }

    private void scenario6() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.GONE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.VISIBLE);
    }

    /**
     * The widest set of rows: applicant and wife ID copies, all four marriage rows and ownership.
     * requestSubmit requires every one of them in scenario 7.
     */
    private void scenario7() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.VISIBLE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_2.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_3.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_4.setVisibility(View.VISIBLE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);

    }

    /**
     * Like scenario 7 but with three marriage rows; the fourth is hidden and not required.
     */
    private void scenario8() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.VISIBLE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_2.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_3.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);

    }

    /**
     * Like scenario 7 but with two marriage rows; the third and fourth are hidden and not
     * required.
     */
    private void scenario9() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.VISIBLE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_2.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);

    }

    private void scenario10() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.GONE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);

    }

    private void scenario11() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.GONE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);
    }

    private void scenario12() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.GONE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);
    }

    /**
     * Applicant and husband ID copies, the first marriage row with the marriage-certificate label,
     * and ownership. Scenarios 14, 15 and 16 set the same visibility and differ only in their
     * submit checks.
     */
    private void scenario13() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.VISIBLE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        tv_attachment_id_copy_1.setText(getString(R.string.mcertificate));
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);
    }

    private void scenario14() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.VISIBLE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        tv_attachment_id_copy_1.setText(getString(R.string.mcertificate));
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);
    }

    private void scenario15() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.VISIBLE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        tv_attachment_id_copy_1.setText(getString(R.string.mcertificate));
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);
    }

    private void scenario16() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.VISIBLE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        tv_attachment_id_copy_1.setText(getString(R.string.mcertificate));
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);
    }

    private void scenario17() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.GONE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.VISIBLE);
        ll_attach_exception_request_letter.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View attachView) {
        // Converts the clicked view into a picker type code: 1 to 3 for ID copies, 5 to 8 for the
        // marriage rows, 9 for death/divorce, 11 for ownership and 13 for the letter. These codes
        // must match the cases in showPictureDialogueGeneric and its callback, or the selection is
        // stored nowhere.
        switch (attachView.getId()) {
            case R.id.tv_btn_request:
                requestSubmit();
                break;
            case R.id.ll_attach_id_copy:
                showPictureDialogueGeneric(1);
                break;
            case R.id.ll_attach_id_copy_wife:
                showPictureDialogueGeneric(2);
                break;
            case R.id.ll_attach_id_copy_husband:
                showPictureDialogueGeneric(3);
                break;
            case R.id.ll_attach_id_marriage:
                showPictureDialogueGeneric(5);
                break;
            case R.id.ll_attach_id_marriage_2:
                showPictureDialogueGeneric(6);
                break;
            case R.id.ll_attach_id_marriage_3:
                showPictureDialogueGeneric(7);
                break;
            case R.id.ll_attach_id_marriage_4:
                showPictureDialogueGeneric(8);
                break;
            case R.id.ll_attach_death_certificate:
                showPictureDialogueGeneric(9);
                break;
            case R.id.ll_attach_owner_ship_certificate:
                showPictureDialogueGeneric(11);
                break;
            case R.id.ll_attach_exception_request_letter:
                showPictureDialogueGeneric(13);
                break;
            default:
                break;
        }
    }

    private void showPictureDialogueGeneric(final int type) {
        // Creates a new picker dialog on every tap and seeds it through setData with the stored
        // string and map for the tapped row. Both are empty or null on the first open.
        ImagePickerDialogGeneric imagePickerDialogGeneric = new ImagePickerDialogGeneric();
        switch (type) {
            case 1:
                imagePickerDialogGeneric.setData(qIdCopy, qIdCopyHM);
                break;
            case 2:
                imagePickerDialogGeneric.setData(qIdCopyWife, qIdCopyWifeHM);
                break;
            case 3:
                imagePickerDialogGeneric.setData(qIdCopyHusband, qIdCopyHusbandHM);
                break;
            case 5:
                imagePickerDialogGeneric.setData(copyOfMarriage1, copyOfMarriage1HM);
                break;
            case 6:
                imagePickerDialogGeneric.setData(copyOfMarriage2, copyOfMarriage2HM);
                break;
            case 7:
                imagePickerDialogGeneric.setData(copyOfMarriage3, copyOfMarriage3HM);
                break;
            case 8:
                imagePickerDialogGeneric.setData(copyOfMarriage4, copyOfMarriage4HM);
                break;
            case 9:
                imagePickerDialogGeneric.setData(copyOfDeath, copyOfDeathHM);
                break;
            case 11:
                imagePickerDialogGeneric.setData(copyOfOwnerShip, copyOfOwnerShipHM);
                break;
            case 13:
                imagePickerDialogGeneric.setData(copyOfExceptionCerti, copyOfExceptionHM);
                break;
            default:
                break;
        }
        // Passes a limit of 3 to the picker through setMaxCount before it is shown.
        imagePickerDialogGeneric.setMaxCount(3);
        imagePickerDialogGeneric.setOnCamGalleryActionListener(new ImagePickerDialogGeneric.CamGalleryActionListener() {
            @Override
            public void dataUploaded(String concatinatedString, HashMap<String, FileAndUri> hashmap) {
                switch (type) {
                    case 1:
                        qIdCopy = concatinatedString;
                        qIdCopyHM = hashmap;

                        // TextUtils.isEmpty treats null and "" alike, so either value restores the
                        // attach icon, while any returned text shows the file icon.
                        if (TextUtils.isEmpty(qIdCopy)) {
                            img_att_id_copy.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 2:
                        qIdCopyWife = concatinatedString;
                        qIdCopyWifeHM = hashmap;

                        if (TextUtils.isEmpty(qIdCopyWife)) {
                            img_att_id_copy_wife.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy_wife.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 3:
                        qIdCopyHusband = concatinatedString;
                        qIdCopyHusbandHM = hashmap;

                        if (TextUtils.isEmpty(qIdCopyHusband)) {
                            img_att_id_copy_hus.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy_hus.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 5:
                        copyOfMarriage1 = concatinatedString;
                        copyOfMarriage1HM = hashmap;

                        if (TextUtils.isEmpty(copyOfMarriage1)) {
                            img_att_id_copy_1.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy_1.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 6:
                        copyOfMarriage2 = concatinatedString;
                        copyOfMarriage2HM = hashmap;

                        if (TextUtils.isEmpty(copyOfMarriage2)) {
                            img_att_id_copy_2.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy_2.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 7:
                        copyOfMarriage3 = concatinatedString;
                        copyOfMarriage3HM = hashmap;

                        if (TextUtils.isEmpty(copyOfMarriage3)) {
                            img_att_id_copy_3.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy_3.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 8:
                        copyOfMarriage4 = concatinatedString;
                        copyOfMarriage4HM = hashmap;

                        if (TextUtils.isEmpty(copyOfMarriage4)) {
                            img_att_id_copy_4.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy_4.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 9:
                        copyOfDeath = concatinatedString;
                        copyOfDeathHM = hashmap;

                        if (TextUtils.isEmpty(copyOfDeath)) {
                            img_att_death_certificate.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_death_certificate.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 11:
                        copyOfOwnerShip = concatinatedString;
                        copyOfOwnerShipHM = hashmap;

                        if (TextUtils.isEmpty(copyOfOwnerShip)) {
                            img_att_attach_owner_ship_certificate.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_attach_owner_ship_certificate.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 13:
                        copyOfExceptionCerti = concatinatedString;
                        copyOfExceptionHM = hashmap;

                        if (TextUtils.isEmpty(copyOfExceptionCerti)) {
                            img_att_attach_exception_certificate.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_attach_exception_certificate.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Shows the picker on the dock activity's support fragment manager with an empty tag. The
        // result arrives later through dataUploaded.
        imagePickerDialogGeneric.show(getDockActivity().getSupportFragmentManager(), "");
    }

    private void requestSubmit() {
        // Each scenario branch stops at the first missing item and shows the same
        // chooseattachments snackbar, so the message does not say which attachment is missing.
        // Each test compares the stored value with null and with the "" literal.
        if (exemptionCase == 1) {

            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

        } else if (exemptionCase == 2) {

            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (exemptionCase == 3) {
            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

        } else if (exemptionCase == 4) {

        } else if (exemptionCase == 5) {

            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            // In scenario 5 the letter is required at this step only when age parses below 23. For
            // example, "20" requires it and "25" skips it here, though the later male/unmarried
            // check can still require it.
            if (Integer.parseInt(age) < 23) {
                if ((copyOfExceptionCerti == null) || (copyOfExceptionCerti == "")) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            }
        } else if (exemptionCase == 6) {

            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            // Scenario 6 requires the letter regardless of age, even though onViewCreated may have
            // hidden its row for this applicant.
            if ((copyOfExceptionCerti == null) || (copyOfExceptionCerti == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (exemptionCase == 7) {

            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((qIdCopyWife == null) || (qIdCopyWife == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfMarriage1 == null) || (copyOfMarriage1 == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfMarriage2 == null) || (copyOfMarriage2 == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfMarriage3 == null) || (copyOfMarriage3 == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfMarriage4 == null) || (copyOfMarriage4 == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (exemptionCase == 8) {

            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if ((qIdCopyWife == null) || (qIdCopyWife == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfMarriage1 == null) || (copyOfMarriage1 == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfMarriage2 == null) || (copyOfMarriage2 == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfMarriage3 == null) || (copyOfMarriage3 == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (exemptionCase == 9) {
            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((qIdCopyWife == null) || (qIdCopyWife == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfMarriage1 == null) || (copyOfMarriage1 == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfMarriage2 == null) || (copyOfMarriage2 == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

        } else if (exemptionCase == 10) {
            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (exemptionCase == 11) {

            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

        } else if (exemptionCase == 12) {

            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (exemptionCase == 13) {

            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((qIdCopyHusband == null) || (qIdCopyHusband == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfMarriage1 == null) || (copyOfMarriage1 == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            // Scenario 13 requires the death/divorce certificate only when onViewCreated or the
            // caller set the flag to "YES".
            if (_isDivorceeeOrWidow.equalsIgnoreCase("YES")) {
                if ((copyOfDeath == null) || (copyOfDeath == "")) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            }
        } else if (exemptionCase == 14) {


            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((qIdCopyHusband == null) || (qIdCopyHusband == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfMarriage1 == null) || (copyOfMarriage1 == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (exemptionCase == 15) {

            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if ((qIdCopyHusband == null) || (qIdCopyHusband == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if ((copyOfMarriage1 == null) || (copyOfMarriage1 == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            // Scenarios 15 and 16 require the death/divorce certificate in every case, although
            // its row is visible only for divorced or widowed applicants.
            if ((copyOfDeath == null) || (copyOfDeath == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

        } else if (exemptionCase == 16) {

            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if ((qIdCopyHusband == null) || (qIdCopyHusband == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if ((copyOfMarriage1 == null) || (copyOfMarriage1 == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfDeath == null) || (copyOfDeath == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (exemptionCase == 17) {

            //Validations
            if ((qIdCopy == null) || (qIdCopy == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            // Scenario 17 picks one extra document from the flag: "YES" requires the death/divorce
            // certificate and "NO" requires the exception letter. Any other value requires neither
            // at this step.
            if (_isDivorceeeOrWidow.equalsIgnoreCase("YES")) {
                if ((copyOfDeath == null) || (copyOfDeath == "")) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            } else if (_isDivorceeeOrWidow.equalsIgnoreCase("NO")) {
                //Validations
                if ((copyOfExceptionCerti == null) || (copyOfExceptionCerti == "")) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            }
            if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

        }

        // Shared check after the scenario branch, so scenario 4 and out-of-range scenarios also
        // need the ID copy and the ownership document.
        if ((qIdCopy == null) || (qIdCopy == "")) {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
            return;
        } else if ((copyOfOwnerShip == null) || (copyOfOwnerShip == "")) {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
            return;
        }

        // Uses the same condition that showed the death/divorce row in onViewCreated, so a
        // divorced or widowed applicant must attach it in every scenario.
        if (_maritalStatus.equalsIgnoreCase(getString(R.string.marital_status_divorced)) || _maritalStatus.equalsIgnoreCase(getString(R.string.marital_status_widowed))) {
            if ((copyOfDeath == null) || (copyOfDeath == "")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        }
        // Repeats the letter visibility rule from onViewCreated as a requirement. For example, a
        // male, unmarried, age 21 must attach the letter, and a non-male with the single_unmarried
        // status must attach it at any age.
        if (_gender.equalsIgnoreCase(GENDER_MALE)) {
            if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_unmarried))) {
                if (Integer.parseInt(age) < 23) {
                    if ((copyOfExceptionCerti == null) || (copyOfExceptionCerti == "")) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                }
            }
        } else {
            if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_single_unmarried))) {
                if ((copyOfExceptionCerti == null) || (copyOfExceptionCerti == "")) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            }
        }

        // The pledge is checked last, so attachment messages appear before the checkbox message.
        if (!pledge_checkBox.isChecked()) {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.select_checkbox), Snackbar.LENGTH_LONG, null, null);
            return;
        }
        insertEService();
    }

    private void insertEService() {
        // Starts the loading indicator only when MainActivity.loading is false, so an indicator
        // that is already showing is not started again.
        if (!MainActivity.loading) {
            loadingStarted();
        }
        //Call web service
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String divorceeOrWidow = "";
        // Sends "Yes" only when the flag equals "YES" ignoring case; anything else, including
        // "NO", sends "".
        if (_isDivorceeeOrWidow.equalsIgnoreCase("YES")) {
            divorceeOrWidow = "Yes";
        }
        // Fixed subsidy code and an empty spouse ID expiry date, sent with every request from this
        // screen.
        String subsidyCode = "1";
        String spouseQIDExpDate = "";
        String attachmentOne = "";
        // Each attachment value defaults to "" when its field is null, so the bean never receives
        // a null attachment from these fields.
        if (qIdCopy != null) {
            attachmentOne = qIdCopy;
        }

        // spouse ID copy: husband's if that row is shown, otherwise wife's
        String specialCaseOne = "";
        // Reads the on-screen visibility, so this relies on showAttachment having run. Scenario 13
        // shows the husband row and sends the husband's ID, scenario 7 sends the wife's ID, and
        // scenario 1 shows neither and sends "".
        if (ll_attach_id_copy_husband.getVisibility() == View.VISIBLE) {
            if (qIdCopyHusband != null) {
                specialCaseOne = qIdCopyHusband;
            }
        } else if (ll_attach_id_copy_wife.getVisibility() == View.VISIBLE && qIdCopyWife != null) {
            specialCaseOne = qIdCopyWife;
        }

        String marriCertificateAtty1 = "";
        String marriCertificateAtty2 = "";
        String marriCertificateAtty3 = "";
        String marriCertificateAtty4 = "";
        if (copyOfMarriage1 != null) {
            marriCertificateAtty1 = copyOfMarriage1;
        }
        if (copyOfMarriage2 != null) {
            marriCertificateAtty2 = copyOfMarriage2;
        }
        if (copyOfMarriage3 != null) {
            marriCertificateAtty3 = copyOfMarriage3;
        }
        if (copyOfMarriage4 != null) {
            marriCertificateAtty4 = copyOfMarriage4;
        }

        String widowCertificate = "";
        String divorceCertficate = "";
        // One stored document feeds two request fields. A divorced applicant sends it as the
        // divorce certificate and a widowed one as the widow certificate; any other status sends
        // both as "", even if something was attached.
        if (copyOfDeath != null) {
            if (_maritalStatus.equalsIgnoreCase(getString(R.string.marital_status_divorced))) {
                divorceCertficate = copyOfDeath;
            } else if (_maritalStatus.equalsIgnoreCase(getString(R.string.marital_status_widowed))) {
                widowCertificate = copyOfDeath;
            }
        }
        String exemptionAttachment = "";
        if (copyOfExemption != null) {
            exemptionAttachment = copyOfExemption;
        }
        String ownerAttachment = "";
        if (copyOfOwnerShip != null) {
            ownerAttachment = copyOfOwnerShip;
        }
        String specialAttachmentOne = "";
        if (copyOfExceptionCerti != null) {
            specialAttachmentOne = copyOfExceptionCerti;
        }

        // The bean constructor is positional, so the argument order must match its parameter
        // order. _qId appears twice, in the third and sixth positions.
        webServiceConsumer.eServiceInsertExemption(new BeanInsertEServiceExemption(_customerName,
                _customerNumber, _qId, _electricityNumber, _waterNo, _qId, _mobile,
                _alternateMobile, _poBox, _email, _husbandWifeQid, subsidyCode,
                _exemptedDesc, spouseQIDExpDate, _gender, _maritalStatus,
                attachmentOne, specialCaseOne, marriCertificateAtty1, marriCertificateAtty2,
                marriCertificateAtty3, marriCertificateAtty4, divorceCertficate, widowCertificate,
                exemptionAttachment, _qIdExpiry, _dob, divorceeOrWidow, ownerAttachment, specialAttachmentOne,
                _effectiveDate, isQatariOwnerOrRental), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The body arrives as a generic Object, so it is serialized back to JSON with Gson
                // and then parsed into BeanEserviceWebResponse to reach its typed getters.
                Gson gson = new Gson();
                String json = gson.toJson(o);
                // The loading indicator stops before the response is mapped. The fromJson call
                // sits outside the try, so only errors after it reach the snackbar catch.
                loadingFinished();
                BeanEserviceWebResponse webResponse = gson.fromJson(json, BeanEserviceWebResponse.class);
                try {

                    // The error code is parsed as a double and truncated, so "0" and "0.0" both
                    // give 0. Text that does not parse throws and falls to the catch below.
                    int errorCode = Double.valueOf(Double.parseDouble(webResponse.getErrorCode())).intValue();
                    if (errorCode == 0) {

                        // With error code 0, a non-zero data value counts as the request reference
                        // and is shown in bold after the success text; for example, data 4521 ends
                        // the message with <b>4521</b>. A data value of 0 shows the service's
                        // error message instead.
                        if (webResponse.getData() != 0) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String positveButton = getString(R.string.dialog_ok);
                            alertDialogBuilder.setTitle(getString(R.string.app_name));
                            alertDialogBuilder
                                    .setMessage(Html.fromHtml(getString(R.string.incidentSuccess) + " <b>" + webResponse.getData() + "</b> "));
                            alertDialogBuilder.setPositiveButton(positveButton, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // After confirming success the user leaves this screen through
                                    // popBackStackTillEntry(1) on the dock activity.
                                    getDockActivity().popBackStackTillEntry(1);
                                }
                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // Touching outside does not dismiss the dialog, so the user has to
                            // press OK to continue.
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();


                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String positveButton = getString(R.string.dialog_ok);
                            alertDialogBuilder.setTitle(getString(R.string.app_name));
                            alertDialogBuilder
                                    .setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? webResponse.getENErrorMessage() : webResponse.getARErrorMessage());
                            alertDialogBuilder.setPositiveButton(positveButton, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();

                        }
                    } else {
                        // A non-zero error code shows the service's localized message. The screen
                        // stays open so the user can change the attachments and submit again.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String positveButton = getString(R.string.dialog_ok);
                        alertDialogBuilder.setTitle(getString(R.string.app_name));
                        alertDialogBuilder
                                .setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? webResponse.getENErrorMessage() : webResponse.getARErrorMessage());
                        alertDialogBuilder.setPositiveButton(positveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();

                    }
                } catch (Exception e) {
                    // Any exception inside the try, such as a null or non-numeric error code,
                    // shows the generic requestunsuccess snackbar instead of a dialog.
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Transport or HTTP failures reported by Retrofit stop the loading indicator and
                // show the same requestunsuccess snackbar.
                loadingFinished();
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

}
