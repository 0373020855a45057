/*
 * Collects the document attachments for a move-in request, validates them and posts the request to
 * the customer service over Retrofit. The three request beans travel through the fragment
 * arguments; onAttach copies their values into fields, and onViewCreated then uses those fields to
 * decide which upload rows are visible, based on meter reading type, isPearl, the exemption
 * scenario and the applicant's gender and marital status. Each row opens a picker whose callback
 * stores a path string and a FileAndUri map for that slot and swaps the row icon. requestSubmit
 * checks the slot strings in a fixed order, then calls moveInSubmit or moveInSubmitWithExemption.
 * Both of those read the same slot fields, and both show the server's answer in a dialog or a
 * snackbar.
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
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallBackImageHashMapNew;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FileAndUri;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialogGeneric;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.MoveInExnAttachmentsDialogNew;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEserviceWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveIn;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveInContractDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveInExemptionDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveInPersonalDetails;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveInWithQTR;
import com.qa.kahramaa.kahramaa.Gallery.beans.ImageBeans;
import com.qa.kahramaa.kahramaa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * All request data and every attachment slot live in instance fields, so they last as long as this
 * fragment instance. onAttach must fill the copied fields before onViewCreated reads them, and
 * requestSubmit reads the slot strings that the picker callbacks wrote earlier.
 */
public class MoveInAttachmentDetails extends BaseFragment {

    /**
     * Bundle keys shared by newInstance, which writes the beans, and onAttach, which reads them
     * back. If the key strings on the two sides differ, getArguments().get returns null and the
     * matching fields keep their defaults.
     */
    private static String BEAN_MOVE_IN_PERSONAL_DETAILS = "BEAN_MOVE_IN_PERSONAL_DETAILS";
    private static String BEAN_MOVE_IN_CONTRACT_DETAILS = "BEAN_MOVE_IN_CONTRACT_DETAILS";
    private static String BEAN_MOVE_IN_EXEMPTION_DETAILS = "BEAN_MOVE_IN_EXEMPTION_DETAILS";
    /**
     * Each of these key strings is the constant's own name, except OBJECT, whose value is
     * lower-case.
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
    private static String CUSTOMER_NUMBER = "CUSTOMER_NUMBER";
    private static String DOB = "DOB";
    private static String GENDER = "GENDER";
    private static String EFFECTIVE_DATE = "EFFECTIVE_DATE";
    private static String IS_PEARL = "IS_PEARL";
    private static String IS_HUSBNAD_EXPIRES = "IS_HUSBNAD_EXPIRES";
    private static String OBJECT = "object";
    private static String AGE = "AGE";
    private static String EXEMPTION_COUNT = "EXEMPTION_COUNT";
    private static String ELECTRICITY_READING = "ELECTRICITY_READING";
    private static String WATER_READING = "WATER_READING";
    private static String MOVEIN_DATE = "MOVEIN_DATE";
    private static String ADDRESS = "ADDRESS";
    private static String CONTRACT_START_DATE = "CONTRACT_START_DATE";
    private static String CONTRACT_END_DATE = "CONTRACT_END_DATE";
    private static String RENT_AMOUNT = "RENT_AMOUNT";
    private static String AGENCY_NAME = "AGENCY_NAME";
    private static String TENANCY_TYPE = "TENANCY_TYPE";
    private static String METER_READING_TYPE = "METER_READING_TYPE";
    private static String OWNER_TENANCY = "OWNER_TENANCY";
    private static String IS_EXEMPTION_CHECKED = "IS_EXEMPTION_CHECKED";
    private static String PREMISE_TYPE = "PREMISE_TYPE";
    private static String PREMISE_CATEGORY_CODE = "PREMISE_CATEGORY_CODE";
    /**
     * Anchor for every snackbar on this screen: the validation messages from requestSubmit and the
     * failure messages from both network callbacks.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Its click reaches onClick, which calls requestSubmit; nothing is sent unless every check
     * there passes.
     */
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;

    /**
     * The four marriage-copy rows map to slot types 5 to 8. scenario7 shows all four, scenario8
     * shows three and scenario9 shows two; requestSubmit requires exactly the copies each of those
     * scenarios shows.
     */
    @InjectView(R.id.ll_attach_id_marriage)
    private LinearLayout ll_attach_id_marriage;

    @InjectView(R.id.ll_attach_id_marriage_2)
    private LinearLayout ll_attach_id_marriage_2;

    @InjectView(R.id.ll_attach_id_marriage_3)
    private LinearLayout ll_attach_id_marriage_3;

    @InjectView(R.id.ll_attach_id_marriage_4)
    private LinearLayout ll_attach_id_marriage_4;

    /**
     * Shown only by the female widowed branch in onViewCreated; no scenario method changes its
     * visibility.
     */
    @InjectView(R.id.ll_attach_death_certificate)
    private LinearLayout ll_attach_death_certificate;

    /**
     * Every scenario method except 1 and 4 sets this row VISIBLE, but showAttachment then sets it
     * GONE, so it ends hidden whenever the exemption path runs.
     */
    @InjectView(R.id.ll_attach_owner_ship_certificate)
    private LinearLayout ll_attach_owner_ship_certificate;


    /**
     * Row for the slot held in copyOfExceptionCerti. The scenario sets its visibility first, and
     * the gender and marital rules in onViewCreated can then override it.
     */
    @InjectView(R.id.ll_attach_exception_request_letter)
    private LinearLayout ll_attach_exception_request_letter;


    /**
     * Shown only when a non-male applicant's marital status matches the divorced label.
     */
    @InjectView(R.id.ll_attach_divorce_certificate)
    private LinearLayout ll_attach_divorce_certificate;

    /**
     * The applicant's own QID row. Every scenario shows it, and requestSubmit requires its slot
     * whatever the scenario.
     */
    @InjectView(R.id.ll_attach_id_copy)
    private LinearLayout ll_attach_id_copy;

    @InjectView(R.id.ll_attach_id_copy_wife)
    private LinearLayout ll_attach_id_copy_wife;

    @InjectView(R.id.ll_attach_id_copy_husband)
    private LinearLayout ll_attach_id_copy_husband;


    /**
     * Its slot, ownerQIdCopy, is required by requestSubmit for every request; this code never
     * changes the row's visibility.
     */
    @InjectView(R.id.ll_attach_owner_id_copy)
    private LinearLayout ll_attach_owner_id_copy;

    /**
     * Its slot is required for every request, whatever the exemption state.
     */
    @InjectView(R.id.ll_attach_rental_agreement)
    private LinearLayout ll_attach_rental_agreement;

    /**
     * Both reading rows become visible for self meter readings; isPearl hides them again, because
     * that check runs afterwards.
     */
    @InjectView(R.id.ll_attach_electricity_reading)
    private LinearLayout ll_attach_electricity_reading;
    @InjectView(R.id.ll_attach_water_reading)
    private LinearLayout ll_attach_water_reading;

    /**
     * Shown only when isPearl is set; its slot is then required in place of the two reading
     * images.
     */
    @InjectView(R.id.ll_attach_pearl_certificate)
    private LinearLayout ll_attach_pearl_certificate;
    /**
     * Opens the three-slot documents dialog instead of the single-slot picker; requestSubmit never
     * checks these slots.
     */
    @InjectView(R.id.ll_attach_others)
    private LinearLayout ll_attach_others;


    /**
     * Each img_att_* view shows attach_icon while its slot string is empty and file_icon once the
     * picker returns paths. Only the callbacks below change these backgrounds.
     */
    @InjectView(R.id.img_att_id_copy)
    private ImageView img_att_id_copy;

    @InjectView(R.id.img_att_id_copy_1)
    private ImageView img_att_id_copy_1;

    @InjectView(R.id.img_att_id_copy_wife)
    private ImageView img_att_id_copy_wife;

    @InjectView(R.id.img_att_id_copy_hus)
    private ImageView img_att_id_copy_hus;

    @InjectView(R.id.img_att_id_copy_2)
    private ImageView img_att_id_copy_2;

    @InjectView(R.id.img_att_id_copy_3)
    private ImageView img_att_id_copy_3;

    @InjectView(R.id.img_att_id_copy_4)
    private ImageView img_att_id_copy_4;

    @InjectView(R.id.img_att_death_certificate)
    private ImageView img_att_death_certificate;

    @InjectView(R.id.img_att_attach_owner_ship_certificate)
    private ImageView img_att_attach_owner_ship_certificate;


    @InjectView(R.id.img_att_attach_exception_certificate)
    private ImageView img_att_attach_exception_certificate;

    @InjectView(R.id.img_att_divorce_certificate)
    private ImageView img_att_divorce_certificate;


    @InjectView(R.id.img_att_owner_id_copy)
    private ImageView img_att_owner_id_copy;


    @InjectView(R.id.img_att_rental_agreement)
    private ImageView img_att_rental_agreement;

    @InjectView(R.id.img_att_electricity_reading)
    private ImageView img_att_electricity_reading;
    @InjectView(R.id.img_att_water_reading)
    private ImageView img_att_water_reading;

    @InjectView(R.id.img_att_pearl_certificate)
    private ImageView img_att_pearl_certificate;

    @InjectView(R.id.img_att_exemption)
    private ImageView img_att_exemption;

    @InjectView(R.id.img_att_others)
    private ImageView img_att_others;



    /**
     * Label of the first marriage row. scenario2 (under 23), scenario3 and scenarios 13 to 16 set
     * it to the mcertificate string; the others leave the layout text.
     */
    @InjectView(R.id.tv_attachment_id_copy_1)
    private AnyTextView tv_attachment_id_copy_1;


    /**
     * Must be ticked only when isExemptionChecked is set; otherwise requestSubmit ignores it.
     */
    @InjectView(R.id.pledge_checkBox)
    CheckBox pledge_checkBox;

    /**
     * Holds the pledge checkbox; made visible only on the exemption path in onViewCreated.
     */
    @InjectView(R.id.ll_check_layout)
    private LinearLayout ll_check_layout;

    /**
     * Maps for the three optional "others" slots, filled by the documents dialog callback and
     * handed back to it on the next open so earlier picks reappear.
     */
    private HashMap<String, FileAndUri> othersCopy1HM,othersCopy2HM,othersCopy3HM;
    /**
     * Each slot is a pair: this path string and the HashMap of the same name with an HM suffix. An
     * empty string means nothing is attached. The string is what requestSubmit checks and what is
     * sent; the map only goes back to the picker.
     */
    private String qIdCopy = "";
    private String qIdCopyWife = "";

    private String qIdCopyHusband = "";
    private String copyOfMarriage1 = "";
    private String copyOfMarriage2 = "";
    private String copyOfMarriage3 = "";
    private String copyOfMarriage4 = "";
    private String copyOfDeath = "";
    private String copyOfExemption = "";
    private String copyOfDivorce = "";
    private String copyOfOwnerShip = "";
    private String copyOfExceptionCerti = "";
    private String ownerQIdCopy = "";
    private String rentalAgreementCopy = "";
    private String electricReadingCopy = "";
    private String waterReadingCopy = "";
    private String pearlCertificateCopy = "";
    /**
     * Paths for the optional extra documents, sent in both requests; empty strings are sent when
     * nothing was picked.
     */
    private String othersCopy1 = "",othersCopy2="",othersCopy3="";

    /**
     * The slot maps start as null, so the first time a slot's picker opens it receives an empty
     * string and a null map.
     */
    private HashMap<String, FileAndUri> qIdCopyHM;
    private HashMap<String, FileAndUri> qIdCopyWifeHM;

    private HashMap<String, FileAndUri> qIdCopyHusbandHM;

    private HashMap<String, FileAndUri> copyOfMarriage1HM;
    private HashMap<String, FileAndUri> copyOfMarriage2HM;
    private HashMap<String, FileAndUri> copyOfMarriage3HM;
    private HashMap<String, FileAndUri> copyOfMarriage4HM;
    private HashMap<String, FileAndUri> copyOfDeathHM;
    private HashMap<String, FileAndUri> copyOfExemptionHM;
    private HashMap<String, FileAndUri> copyOfDivorceHM;
    private HashMap<String, FileAndUri> copyOfOwnerShipHM;
    private HashMap<String, FileAndUri> copyOfTenancyHM;
    private HashMap<String, FileAndUri> copyOfExceptionHM;
    private HashMap<String, FileAndUri> ownerQIdCopyHM;
    private HashMap<String, FileAndUri> rentalAgreementCopyHM;
    private HashMap<String, FileAndUri> electricReadingCopyHM;
    private HashMap<String, FileAndUri> waterReadingCopyHM;
    private HashMap<String, FileAndUri> pearlCertificateCopyHM;

    /**
     * Copies of bean values made in onAttach. They stay "" only when the matching bean is absent;
     * otherwise they hold whatever the getter returned, which may be null.
     */
    String _customerName = "";
    String _qId = "";
    String _qIdExpiry = "";
    String _mobile = "";
    String _alternateMobile = "";
    String _poBox = "";
    String _email = "";
    String _maritalStatus = "";
    String _electricityNumber = "";
    String _waterNo = "";
    String _exemptedDesc = "";
    String _husbandWifeQid = "";
    String _scenario = "";
    String _customerNumber = "";
    String _dob = "";
    String _gender = "";
    String _effectiveDate = "";
    String _isHusbandExpires = "";
    /**
     * Parsed with Integer.parseInt in onViewCreated, scenario2 and requestSubmit, so it must hold
     * a decimal whole number whenever those branches run.
     */
    private String age = "";
    private String exemptionCount = "";
    private String electricityNumber = "";
    private String waterNumber = "";
    private String moveInDate = "";
    private String address = "";
    private String contractStartDate = "";
    private String contractEndDate = "";
    private String rentAmount = "";
    private String agencyName = "";
    private String tenancyType = "";
    /**
     * equalsIgnoreCase is called on it in onViewCreated and requestSubmit, so it must be non-null;
     * only SELF_METER_READING, in any case, turns on the reading rows.
     */
    private String meterReadingType = "";
    private String electricityReading = "";
    private String waterReading = "";
    private String premiseType = "";
    private String premiseCategoryCode = "";
    /**
     * Sent as a flag in both requests: "Y" unless onViewCreated finds a self meter reading and
     * sets it to "N".
     */
    private String isKmReading = "Y";
    /**
     * Parsed from the exemption bean: 1 selects "Qatari Owner" and the property certificate label,
     * and any other number selects "Qatari Rental".
     */
    int ownerTenant;
    /**
     * Parsed from _scenario. Values 1 to 17 choose the row layout in showAttachment and the extra
     * checks in requestSubmit. Any other value, including 0 when the exemption bean is absent,
     * adds neither.
     */
    int exemptionCase;
    /**
     * Created in onViewCreated with three empty lists under the keys HeirsListing, HeirsDel and
     * OtherCertificate.
     */
    HashMap<String, List<ImageBeans>> imgHash;
    String heirsListingImageString;
    String heirsDelImageString;
    String otherCertificateImgString = null;
    /**
     * Copied from the beans in onAttach and left false when a bean is absent. isExemptionChecked
     * picks both the visibility rules and which request is sent.
     */
    private boolean isPearl, isQatari, isExemptionChecked;
    /**
     * English status values sent in the exemption request. moveInSubmitWithExemption maps the
     * translated marital-status labels onto these.
     */
    public static final String DIVORCED = "Divorced";
    public static final String WIDOWED = "Widowed";
    public static final String UNMARRIED = "Unmarried";
    public static final String SINGLE_UNMARRIED = "Single (Unmarried)";
    public static final String MARRIED = "Married";
    /**
     * Compared case-insensitively with _gender; only a match takes the male rules.
     */
    private static final String GENDER_MALE = "Male";
    private static final String GENDER_FEMALE = "Female";
    /**
     * Its text is set from ownerTenant on the exemption path, even though showAttachment hides its
     * row afterwards.
     */
    @InjectView(R.id.tv_attach_owner_ship_certificate)
    AnyTextView tv_attach_owner_ship_certificate;
    /**
     * Default "Qatari Owner", replaced only on the exemption path; only moveInSubmitWithExemption
     * sends it.
     */
    String isQatariOwnerOrRental = "Qatari Owner";

    /**
     * Packs the three beans into the argument Bundle, where the framework keeps them across
     * fragment re-creation. Any of them may be null; onAttach skips a null bean and leaves that
     * group of fields at their defaults.
     */
    public static MoveInAttachmentDetails newInstance(BeanMoveInPersonalDetails beanMoveInPersonalDetails, BeanMoveInContractDetails beanMoveInContractDetails, BeanMoveInExemptionDetails beanMoveInExemptionDetails) {
        MoveInAttachmentDetails fragment = new MoveInAttachmentDetails();
        Bundle bundle = new Bundle();
        // putSerializable accepts only Serializable values, so each bean type must implement it
        // for this to compile.
        bundle.putSerializable(BEAN_MOVE_IN_PERSONAL_DETAILS, beanMoveInPersonalDetails);
        bundle.putSerializable(BEAN_MOVE_IN_CONTRACT_DETAILS, beanMoveInContractDetails);
        bundle.putSerializable(BEAN_MOVE_IN_EXEMPTION_DETAILS, beanMoveInExemptionDetails);
        // Arguments must be set before the fragment is added, which is why this happens here in
        // the factory and not later.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hold the deserialized beans read in onAttach; the rest of the class uses the field copies,
     * not these beans.
     */
    BeanMoveInPersonalDetails beanMoveInPersonalDetails;
    BeanMoveInContractDetails beanMoveInContractDetails;
    BeanMoveInExemptionDetails beanMoveInExemptionDetails;

    /**
     * Copies every bean value into plain fields before the view exists, so onViewCreated can read
     * them. getArguments() is non-null only when the fragment came from newInstance.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A missing key yields null here, and the cast of null succeeds, so the null checks below
        // decide which fields get filled.
        beanMoveInPersonalDetails = (BeanMoveInPersonalDetails) (getArguments().get(BEAN_MOVE_IN_PERSONAL_DETAILS));
        beanMoveInContractDetails = (BeanMoveInContractDetails) (getArguments().get(BEAN_MOVE_IN_CONTRACT_DETAILS));
        beanMoveInExemptionDetails = (BeanMoveInExemptionDetails) (getArguments().get(BEAN_MOVE_IN_EXEMPTION_DETAILS));

        if (beanMoveInPersonalDetails != null) {
            this._customerName = beanMoveInPersonalDetails.getCustomerName();
            this._qId = beanMoveInPersonalDetails.getQidNumber();
            this._qIdExpiry = beanMoveInPersonalDetails.getQidExpiry();
            this._mobile = beanMoveInPersonalDetails.getMobileNumber();
            this._alternateMobile = beanMoveInPersonalDetails.getAlterNateMobile();
            this._poBox = beanMoveInPersonalDetails.getPoBox();
            this._email = beanMoveInPersonalDetails.getEmail();
            this._customerNumber = beanMoveInPersonalDetails.getCustomerNumber();
            this._gender = beanMoveInPersonalDetails.getGender();
            this._dob = beanMoveInPersonalDetails.getDob();
            this.age = beanMoveInPersonalDetails.getAge();
            // isQatari decides the "1"/"0" flags in both requests, and in moveInSubmit whether
            // qIdCopy is sent a second time.
            this.isQatari = beanMoveInPersonalDetails.isQatari();
        }
        // Contract values are sent unchanged in both requests; only meterReadingType, isPearl and
        // isExemptionChecked also steer what the screen shows.
        if (beanMoveInContractDetails != null) {

            this.electricityNumber = beanMoveInContractDetails.getElectricityNumber();
            this.waterNumber = beanMoveInContractDetails.getWaterNumber();
            this.moveInDate = beanMoveInContractDetails.getMoveInDate();
            this.address = beanMoveInContractDetails.getAddress();
            this.contractStartDate = beanMoveInContractDetails.getContractStartDate();
            this.contractEndDate = beanMoveInContractDetails.getContractEndDate();
            this.rentAmount = beanMoveInContractDetails.getRentAmount();
            this.agencyName = beanMoveInContractDetails.getAgencyName();
            this.tenancyType = beanMoveInContractDetails.getTenancyType();
            this.meterReadingType = beanMoveInContractDetails.getMeterReadingType();
            this.electricityReading = beanMoveInContractDetails.getElectricityReading();
            this.waterReading = beanMoveInContractDetails.getWaterReading();
            // This flag selects the whole path: the exemption rows and pledge here, then
            // moveInSubmitWithExemption rather than moveInSubmit.
            this.isExemptionChecked = beanMoveInContractDetails.isExemptionChecked();
            // isPearl overrides the self-reading rows in onViewCreated and changes which readings
            // requestSubmit demands.
            this.isPearl = beanMoveInContractDetails.isPearl();
            this.premiseType = beanMoveInContractDetails.getPremiseType();
            this.premiseCategoryCode = beanMoveInContractDetails.getPremiseCategoryCode();
        }

        // Only this bean supplies the scenario, owner/tenant code, marital status and the
        // husband-expired flag used by the exemption rules.
        if (beanMoveInExemptionDetails != null) {
            this._effectiveDate = beanMoveInExemptionDetails.getEffectiveDate();
            this._isHusbandExpires = beanMoveInExemptionDetails.getIsHusbandExpired();
            this.exemptionCount = beanMoveInExemptionDetails.getExemptionCount();
            this._maritalStatus = beanMoveInExemptionDetails.getMaritalStatus();
            this._exemptedDesc = beanMoveInExemptionDetails.getExemptedDesc();
            this._husbandWifeQid = beanMoveInExemptionDetails.getHusbandWifeQid();
            this._scenario = beanMoveInExemptionDetails.getScenario();
            // Integer.parseInt throws NumberFormatException if the scenario is null or not a whole
            // number, for example "5" gives 5 but "" throws.
            exemptionCase = Integer.parseInt(_scenario);
            // Parsed the same way; "1" means owner, and any other number means rental further on.
            ownerTenant = Integer.parseInt(beanMoveInExemptionDetails.getOwnerTenant());

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // resolved against the container.
        return inflater.inflate(R.layout.move_in_attachment_details, null);
    }

    /**
     * Styles the title bar, then sets row visibility in a fixed order: self-reading rows, then the
     * pearl override, then the exemption rules. Each step can undo the one before it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title bar gets the blue background, the move-in subheading and a back button; the footer
        // is hidden and no header image or settings button is shown.
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.movein));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Creates imgHash with an empty list under each of its three keys.
        imgHash = new HashMap<String, List<ImageBeans>>();
        imgHash.put("HeirsListing", new ArrayList<ImageBeans>());
        imgHash.put("HeirsDel", new ArrayList<ImageBeans>());
        imgHash.put("OtherCertificate", new ArrayList<ImageBeans>());

        // For self meter readings, the user must also attach photos of both meters, and
        // isKmReading becomes "N" for the request.
        if (meterReadingType.equalsIgnoreCase("SELF_METER_READING")) {
            ll_attach_electricity_reading.setVisibility(View.VISIBLE);
            ll_attach_water_reading.setVisibility(View.VISIBLE);
            this.isKmReading = "N";
        }
        // Runs after the self-reading block, so with isPearl and self meter reading together both
        // reading rows still end GONE and only the pearl row shows.
        if (isPearl) {
            ll_attach_electricity_reading.setVisibility(View.GONE);
            ll_attach_water_reading.setVisibility(View.GONE);
            ll_attach_pearl_certificate.setVisibility(View.VISIBLE);
        }
        // Only the exemption path shows the pledge layout, applies a scenario and runs the gender
        // and marital row rules.
        if (isExemptionChecked) {
            ll_check_layout.setVisibility(View.VISIBLE);
            // The label and the owner/rental status sent with the request are set here.
            // showAttachment hides the ownership-certificate row afterwards in every case.
            if (ownerTenant == 1) {
                this.isQatariOwnerOrRental = "Qatari Owner";
                tv_attach_owner_ship_certificate.setText(getResources().getString(R.string.property_certificate));
            } else {
                this.isQatariOwnerOrRental = "Qatari Rental";
                tv_attach_owner_ship_certificate.setText(getResources().getString(R.string.tenancy_certificate));
            }

            // The scenario sets the baseline rows. The gender block below runs after it and can
            // hide or show the exception letter row the scenario chose.
            showAttachment(exemptionCase);



            // _gender must be non-null here because equalsIgnoreCase is called on it; any value
            // other than Male, in any case, takes the female branch.
            if (_gender.equalsIgnoreCase(GENDER_MALE)) {
                // The male rule compares against the marital_status_unmarried label, while the
                // female rule below uses marital_status_single_unmarried. _maritalStatus must hold
                // the label in the current app language.
                if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_unmarried)))

                {
                    // Example: male, unmarried, age "22" shows the letter row; age "23" hides it,
                    // even when scenario 5 had shown it.
                    if (Integer.parseInt(age) < 23) {
                        ll_attach_exception_request_letter.setVisibility(View.VISIBLE);
                    } else {
                        ll_attach_exception_request_letter.setVisibility(View.GONE);
                    }
                } else {
                    ll_attach_exception_request_letter.setVisibility(View.GONE);
                }

            } else {


                // Each status check below sets one row. The letter row is set either way, so a
                // scenario's choice for it is overwritten for non-male applicants.
                if (_maritalStatus.equalsIgnoreCase(
                        getResources().getString(R.string.marital_status_single_unmarried))) {
                    ll_attach_exception_request_letter.setVisibility(View.VISIBLE);
                } else {
                    ll_attach_exception_request_letter.setVisibility(View.GONE);
                }
                // Divorced shows the divorce row; requestSubmit then requires copyOfDivorce for a
                // non-male applicant.
                if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_divorced))) {
                    ll_attach_divorce_certificate.setVisibility(View.VISIBLE);
                } else {
                    ll_attach_divorce_certificate.setVisibility(View.GONE);

                }
                // Widowed shows the death row; requestSubmit then requires copyOfDeath for a
                // non-male applicant.
                if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_widowed))) {
                    ll_attach_death_certificate.setVisibility(View.VISIBLE);

                } else {
                    ll_attach_death_certificate.setVisibility(View.GONE);
                }
            }
        }




    }

    /**
     * Registers this fragment as the click handler for every clickable row and the submit button;
     * onClick tells them apart by view id.
     */
    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
        ll_attach_id_copy.setOnClickListener(this);
        ll_attach_owner_id_copy.setOnClickListener(this);
        ll_attach_rental_agreement.setOnClickListener(this);
        ll_attach_electricity_reading.setOnClickListener(this);
        ll_attach_water_reading.setOnClickListener(this);
        ll_attach_pearl_certificate.setOnClickListener(this);

        ll_attach_id_copy_wife.setOnClickListener(this);
        ll_attach_id_copy_husband.setOnClickListener(this);
        ll_attach_id_marriage.setOnClickListener(this);
        ll_attach_id_marriage_2.setOnClickListener(this);
        ll_attach_id_marriage_3.setOnClickListener(this);
        ll_attach_id_marriage_4.setOnClickListener(this);
        ll_attach_death_certificate.setOnClickListener(this);
        ll_attach_owner_ship_certificate.setOnClickListener(this);
        ll_attach_exception_request_letter.setOnClickListener(this);
        ll_attach_divorce_certificate.setOnClickListener(this);
        ll_attach_others.setOnClickListener(this);
        // The terms row only opens the terms document; reading it is not checked before submit.
        ll_attach_terms.setOnClickListener(this);
    }

    /**
     * Declared below setListeners; Java field order does not affect its use in methods, and the
     * injection fills it like the others.
     */
    @InjectView(R.id.ll_attach_terms)
    private LinearLayout ll_attach_terms;

    /**
     * Dispatches the scenario number to the matching row layout; numbers outside 1 to 17 change no
     * rows except the final hide below.
     */
    private void showAttachment(int scenario) {
        switch (scenario) {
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
        }

        // Runs after the switch, so it overrides whatever the scenario method set for this row:
        // scenario 10 sets it VISIBLE and it still ends GONE.
        ll_attach_owner_ship_certificate.setVisibility(View.GONE);
    }


    /**
     * Scenario 1 shows only the applicant's QID row. requestSubmit has no extra checks for it.
     */
    private void scenario1() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.GONE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.GONE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);

    }


    /**
     * QID row always; the first marriage row and its relabel only when age parses below 23.
     * requestSubmit case 2 checks only qIdCopy, so that marriage copy is optional.
     */
    private void scenario2() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);

        // Example: age "20" shows the row and sets the mcertificate label; age "30" hides it and
        // leaves the label as it was.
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
     * Shows the QID row and the first marriage row, labelled as a marriage certificate.
     * requestSubmit case 3 requires only qIdCopy.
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

    /**
     * Scenario 4 shows the same rows as scenario 1, i.e. only the applicant's QID.
     */
    private void scenario4() {
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.GONE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_owner_ship_certificate.setVisibility(View.GONE);
        ll_attach_exception_request_letter.setVisibility(View.GONE);

    }

    /**
     * Shows the QID row and the exception letter row. requestSubmit case 5 requires the letter
     * only when age is below 23.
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

    /**
     * Same rows as scenario5, but requestSubmit case 6 requires the exception letter at every age.
     */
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
     * Shows the QID, wife QID and all four marriage rows. requestSubmit case 7 requires every one
     * of those six slots.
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
     * Like scenario7 without the fourth marriage row; requestSubmit case 8 requires QID, wife QID
     * and marriage copies one to three.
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
     * Like scenario7 with only the first two marriage rows; requestSubmit case 9 requires QID,
     * wife QID and those two copies.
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

    /**
     * Only the QID row stays visible once showAttachment hides the ownership row; requestSubmit
     * case 10 requires qIdCopy alone.
     */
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

    /**
     * Same rows and the same single qIdCopy check as scenario10.
     */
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

    /**
     * Same rows and the same single qIdCopy check as scenario10.
     */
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
     * Shows QID, husband QID and the marriage certificate row. requestSubmit case 13 requires all
     * three, plus copyOfDeath when _isHusbandExpires is YES.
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

    /**
     * Same rows as scenario13; requestSubmit case 14 requires QID, husband QID and the first
     * marriage copy, with no death check.
     */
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

    /**
     * Same rows as scenario13, but requestSubmit case 15 also always requires copyOfDeath. The
     * death row's visibility comes from the marital status in onViewCreated, not from here.
     */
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

    /**
     * Same rows and the same checks as scenario15, including the required death copy.
     */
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

    /**
     * Same rows as scenario5. requestSubmit case 17 requires a death copy or an exception letter,
     * depending on _isHusbandExpires.
     */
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

    /**
     * Routes each row click to the single-slot picker by slot number, to the documents dialog, to
     * the terms dialog or to submission.
     */
    @Override
    public void onClick(View view) {
        // The slot number given here must match the case in showPictureDialogueGeneric that loads
        // the slot and the case in its callback that stores it. Example: ll_attach_id_copy passes
        // 1, which reads and writes qIdCopy and qIdCopyHM.
        switch (view.getId()) {
            case R.id.ll_attach_id_copy:
                showPictureDialogueGeneric(1);
                break;

            case R.id.ll_attach_owner_id_copy:
                showPictureDialogueGeneric(14);
                break;
            case R.id.ll_attach_id_copy_husband:
                showPictureDialogueGeneric(3);
                break;

            case R.id.ll_attach_id_copy_wife:
                showPictureDialogueGeneric(2);
                break;

            case R.id.ll_attach_exception_request_letter:
                showPictureDialogueGeneric(13);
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
            case R.id.ll_attach_pearl_certificate:
                showPictureDialogueGeneric(18);
                break;

            case R.id.ll_attach_divorce_certificate:
                showPictureDialogueGeneric(12);
                break;
            case R.id.ll_attach_rental_agreement:
                showPictureDialogueGeneric(15);
                break;
            case R.id.ll_attach_electricity_reading:
                showPictureDialogueGeneric(16);
                break;
            case R.id.ll_attach_water_reading:
                showPictureDialogueGeneric(17);
                break;
            // The "others" row uses its own three-slot dialog rather than the single-slot picker.
            case R.id.ll_attach_others:
                showDocumentsDialogue();
                break;
            // Shows the terms document in a dialog; any exception while building or showing it is
            // only printed, and the screen stays as it was.
            case R.id.ll_attach_terms:
                try {
                    // Built with a viewer address wrapping the terms PDF and false as its third
                    // argument.
                    final TermsConditionDialogFragment termsConditionDialogFragment = new TermsConditionDialogFragment(getDockActivity(), "https://drive.google.com/viewerng/viewer?embedded=true&url=https://www.utility.example/CustomerService/Documents/TermsAndConditions.pdf", false);
                    termsConditionDialogFragment.setOnSubmitActionListener(new IMessage() {
                        @Override
                        public void messageReceived(String message) {
                            // The dialog's submit callback only closes it; no flag is recorded.
                            termsConditionDialogFragment.dismiss();
                        }
                    });
                    // Uses the framework fragment manager, while the picker below uses the support
                    // one.
                    termsConditionDialogFragment.show(getDockActivity().getFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            // Validation and sending both start here; nothing is sent until every rule in
            // requestSubmit passes.
            case R.id.tv_btn_request:
                requestSubmit();
                break;

        }
    }

    /**
     * Opens a one-slot picker preloaded with the slot's current paths and map, and registers a
     * callback that writes the result back into that same slot. The type parameter is final so the
     * anonymous callback can read it.
     */
    private void showPictureDialogueGeneric(final int type) {
        ImagePickerDialogGeneric imagePickerDialogGeneric = new ImagePickerDialogGeneric();
        // Limits of one item overall, one image and one document.
        imagePickerDialogGeneric.setMaxCount(1);
        imagePickerDialogGeneric.setMaxImageCount(1);
        imagePickerDialogGeneric.setMaxDocCount(1);


        // Preloads the picker with the slot's previous choice. On a first open the string is ""
        // and the map is null.
        switch (type) {
            case 1:
                // Types 4 and 10 have no case, so no slot is preloaded for them.
                imagePickerDialogGeneric.setData(qIdCopy, qIdCopyHM);
                break;
            case 3:
                imagePickerDialogGeneric.setData(qIdCopyHusband, qIdCopyHusbandHM);
                break;
            case 2:
                imagePickerDialogGeneric.setData(qIdCopyWife, qIdCopyWifeHM);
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
            case 12:
                imagePickerDialogGeneric.setData(copyOfDivorce, copyOfDivorceHM);
                break;
            case 11:
                imagePickerDialogGeneric.setData(copyOfOwnerShip, copyOfOwnerShipHM);
                break;
            case 13:
                imagePickerDialogGeneric.setData(copyOfExceptionCerti, copyOfExceptionHM);
                break;
            case 15:
                imagePickerDialogGeneric.setData(rentalAgreementCopy, rentalAgreementCopyHM);
                break;
            case 16:
                imagePickerDialogGeneric.setData(electricReadingCopy, electricReadingCopyHM);
                break;
            case 17:
                imagePickerDialogGeneric.setData(waterReadingCopy, waterReadingCopyHM);
                break;
            case 14:
                imagePickerDialogGeneric.setData(ownerQIdCopy, ownerQIdCopyHM);
                break;
            case 18:
                imagePickerDialogGeneric.setData(pearlCertificateCopy, pearlCertificateCopyHM);
                break;

        }
        imagePickerDialogGeneric.setMaxCount(3);
        // Called with the new path string and map. Both replace the slot's old values outright, so
        // an empty result clears the slot.
        imagePickerDialogGeneric.setOnCamGalleryActionListener(new ImagePickerDialogGeneric.CamGalleryActionListener() {
            @Override
            public void dataUploaded(String filePathsString, HashMap<String, FileAndUri> uriHashMap) {
                // The switch must cover the same slot numbers as the preload switch above, or a
                // choice would be shown but not stored.
                switch (type) {
                    case 1:
                        qIdCopy = filePathsString;
                        qIdCopyHM = uriHashMap;
                        // TextUtils.isEmpty treats null and "" alike, so a cleared slot goes back
                        // to attach_icon and any stored paths show file_icon.
                        if (TextUtils.isEmpty(qIdCopy)) {
                            img_att_id_copy.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 2:
                        qIdCopyWife = filePathsString;
                        qIdCopyWifeHM = uriHashMap;
                        if (TextUtils.isEmpty(qIdCopyWife)) {
                            img_att_id_copy_wife.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy_wife.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 3:
                        qIdCopyHusband = filePathsString;
                        qIdCopyHusbandHM = uriHashMap;
                        if (TextUtils.isEmpty(qIdCopyHusband)) {
                            img_att_id_copy_hus.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy_hus.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;

                    case 5:
                        copyOfMarriage1 = filePathsString;
                        copyOfMarriage1HM = uriHashMap;
                        if (TextUtils.isEmpty(copyOfMarriage1)) {
                            img_att_id_copy_1.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy_1.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 6:
                        copyOfMarriage2 = filePathsString;
                        copyOfMarriage2HM = uriHashMap;
                        if (TextUtils.isEmpty(copyOfMarriage2)) {
                            img_att_id_copy_2.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy_2.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;

                    case 7:
                        copyOfMarriage3 = filePathsString;
                        copyOfMarriage3HM = uriHashMap;
                        if (TextUtils.isEmpty(copyOfMarriage3)) {
                            img_att_id_copy_3.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy_3.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 8:
                        copyOfMarriage4 = filePathsString;
                        copyOfMarriage4HM = uriHashMap;
                        if (TextUtils.isEmpty(copyOfMarriage4)) {
                            img_att_id_copy_4.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_id_copy_4.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;

                    case 12:
                        copyOfDivorce = filePathsString;
                        copyOfDivorceHM = uriHashMap;
                        if (TextUtils.isEmpty(copyOfDivorce)) {
                            img_att_divorce_certificate.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_divorce_certificate.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 9:
                        copyOfDeath = filePathsString;
                        copyOfDeathHM = uriHashMap;
                        if (TextUtils.isEmpty(copyOfDeath)) {
                            img_att_death_certificate.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_death_certificate.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 11:
                        copyOfOwnerShip = filePathsString;
                        copyOfOwnerShipHM = uriHashMap;
                        // The ownership slot is still stored and given an icon, even though its
                        // row ends hidden on the exemption path.
                        if (TextUtils.isEmpty(copyOfOwnerShip)) {

                            img_att_attach_owner_ship_certificate.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_attach_owner_ship_certificate.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 13:

                        copyOfExceptionCerti = filePathsString;
                        copyOfExceptionHM = uriHashMap;
                        if (TextUtils.isEmpty(copyOfExceptionCerti)) {

                            img_att_attach_exception_certificate.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_attach_exception_certificate.setBackgroundResource(R.drawable.file_icon);
                        }

                        break;


                    case 15:
                        rentalAgreementCopy = filePathsString;
                        rentalAgreementCopyHM = uriHashMap;
                        if (TextUtils.isEmpty(rentalAgreementCopy)) {
                            img_att_rental_agreement.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_rental_agreement.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 16:
                        electricReadingCopy = filePathsString;
                        electricReadingCopyHM = uriHashMap;
                        if (TextUtils.isEmpty(electricReadingCopy)) {
                            img_att_electricity_reading.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_electricity_reading.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 17:
                        waterReadingCopy = filePathsString;
                        waterReadingCopyHM = uriHashMap;
                        if (TextUtils.isEmpty(waterReadingCopy)) {
                            img_att_water_reading.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_water_reading.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 18:
                        pearlCertificateCopy = filePathsString;
                        pearlCertificateCopyHM = uriHashMap;
                        if (TextUtils.isEmpty(pearlCertificateCopy)) {
                            img_att_pearl_certificate.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_pearl_certificate.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 14:
                        ownerQIdCopy = filePathsString;
                        ownerQIdCopyHM = uriHashMap;
                        if (TextUtils.isEmpty(ownerQIdCopy)) {
                            img_att_owner_id_copy.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_owner_id_copy.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                }

            }
        });
        // Shown through the support fragment manager with an empty tag.
        imagePickerDialogGeneric.show(getDockActivity().getSupportFragmentManager(), "");
    }

    /**
     * Checks the slot strings in a fixed order and stops at the first gap with the
     * chooseattachments snackbar, so the user sees one failure at a time without being told which
     * slot it is. If all pass, it sends one of the two requests.
     */
    private void requestSubmit() {
        // Example trace: female, divorced, exemption set, scenario 10, not pearl, other meter
        // type. It needs qIdCopy, rentalAgreementCopy, ownerQIdCopy, copyOfDivorce and the pledge
        // tick, then calls moveInSubmitWithExemption.
        if (qIdCopy == null || qIdCopy == "") {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
            return;
        }
        // Rental agreement and owner QID are required for every request, whatever the exemption
        // state or scenario.
        if (rentalAgreementCopy == null || rentalAgreementCopy == "") {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
            return;
        }


        if (ownerQIdCopy == null || ownerQIdCopy == "") {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
            return;
        }

        // With isPearl the pearl certificate replaces both reading photos, matching the rows
        // onViewCreated leaves visible.
        if (isPearl) {
            if (pearlCertificateCopy == null || pearlCertificateCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

        } else {
            // Without isPearl the reading photos are needed only for self meter readings;
            // otherwise neither is checked.
            if (meterReadingType.equalsIgnoreCase("SELF_METER_READING")) {
                if (electricReadingCopy == null || electricReadingCopy == "") {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
                if (waterReadingCopy == null || waterReadingCopy == "") {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            }
        }
        // Scenarios 1 and 4 add no check beyond the base rules above; a scenario outside 1 to 17
        // skips this chain entirely.
        if (exemptionCase == 1) {


        } else if (exemptionCase == 2) {
            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (exemptionCase == 3) {


            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (exemptionCase == 4) {


        } else if (exemptionCase == 5) {

            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            // Example: age "19" also requires the exception letter; age "25" does not. A
            // non-numeric age throws here.
            if (Integer.parseInt(age) < 23) {
                if (copyOfExceptionCerti == null || copyOfExceptionCerti == "") {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            }

        } else if (exemptionCase == 6) {
            // Scenario 6 requires the exception letter at every age.
            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if (copyOfExceptionCerti == null || copyOfExceptionCerti == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

        } else if (exemptionCase == 7) {
            // Case 7 requires every row scenario7 shows: applicant QID, wife QID and all four
            // marriage copies.
            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if (qIdCopyWife == null || qIdCopyWife == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }


            if (copyOfMarriage1 == null || copyOfMarriage1 == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if (copyOfMarriage2 == null || copyOfMarriage2 == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if (copyOfMarriage3 == null || copyOfMarriage3 == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if (copyOfMarriage4 == null || copyOfMarriage4 == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

        } else if (exemptionCase == 8) {
            // Case 8 requires the wife QID and marriage copies one to three.
            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if (qIdCopyWife == null || qIdCopyWife == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }


            if (copyOfMarriage1 == null || copyOfMarriage1 == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if (copyOfMarriage2 == null || copyOfMarriage2 == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if (copyOfMarriage3 == null || copyOfMarriage3 == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }


        } else if (exemptionCase == 9) {
            // Case 9 requires the wife QID and the first two marriage copies.
            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if (qIdCopyWife == null || qIdCopyWife == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }


            if (copyOfMarriage1 == null || copyOfMarriage1 == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if (copyOfMarriage2 == null || copyOfMarriage2 == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }


        } else if (exemptionCase == 10) {
            // Cases 10 to 12 require only the applicant QID.
            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

        } else if (exemptionCase == 11) {
            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

        } else if (exemptionCase == 12) {
            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

        } else if (exemptionCase == 13) {
            // Cases 13 to 16 all require the applicant QID, husband QID and first marriage copy;
            // they differ only in the death-copy rule.
            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if (qIdCopyHusband == null || qIdCopyHusband == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if (copyOfMarriage1 == null || copyOfMarriage1 == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            // _isHusbandExpires must be non-null here. "yes" in any case requires the death copy;
            // any other value skips it.
            if (_isHusbandExpires.equalsIgnoreCase("YES")) {
                if (copyOfDeath == null || copyOfDeath == "") {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }

            }


        } else if (exemptionCase == 14) {
            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if (qIdCopyHusband == null || qIdCopyHusband == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if (copyOfMarriage1 == null || copyOfMarriage1 == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }


        } else if (exemptionCase == 15) {
            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if (qIdCopyHusband == null || qIdCopyHusband == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if (copyOfMarriage1 == null || copyOfMarriage1 == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            // Unlike case 13, cases 15 and 16 require the death copy whatever _isHusbandExpires
            // holds.
            if (copyOfDeath == null || copyOfDeath == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }


        } else if (exemptionCase == 16) {
            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if (qIdCopyHusband == null || qIdCopyHusband == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if (copyOfMarriage1 == null || copyOfMarriage1 == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if (copyOfDeath == null || copyOfDeath == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }


        } else if (exemptionCase == 17) {


            // Case 17: "YES" requires the death copy, "NO" requires the exception letter, and any
            // other value requires neither.
            if (qIdCopy == null || qIdCopy == "") {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if (_isHusbandExpires.equalsIgnoreCase("YES")) {
                if (copyOfDeath == null || copyOfDeath == "") {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            }
            if (_isHusbandExpires.equalsIgnoreCase("NO")) {
                if (copyOfExceptionCerti == null || copyOfExceptionCerti == "") {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            }

        }

        // Written with the constant first, so a null _gender takes the female branch instead of
        // throwing. These rules run whether or not isExemptionChecked is set.
        if (GENDER_MALE.equalsIgnoreCase(_gender)) {

            if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_unmarried)))

            {
                // Mirrors the row rule in onViewCreated: a male unmarried applicant under 23 must
                // attach the exception letter.
                if (Integer.parseInt(age) < 23) {
                    if (copyOfExceptionCerti == null || copyOfExceptionCerti == "") {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                }
            }


        } else {


            // The three checks are independent ifs; each required slot matches the row the female
            // branch of onViewCreated shows for that status.
            if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_single_unmarried))) {
                if (copyOfExceptionCerti == null || copyOfExceptionCerti == "") {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            }
            if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_divorced))) {
                if (copyOfDivorce == null || copyOfDivorce == "") {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            }
            if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_widowed))) {
                if (copyOfDeath == null || copyOfDeath == "") {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            }

        }
        // The pledge is checked last and only on the exemption path, with its own select_checkbox
        // message.
        if (isExemptionChecked) {
            if (!pledge_checkBox.isChecked()) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.select_checkbox), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        }

        // Every check has passed; isExemptionChecked picks the request type.
        if (isExemptionChecked) {
            moveInSubmitWithExemption();
        } else {
            moveInSubmit();
        }

    }

    /**
     * Sends the plain move-in request, without exemption data, and reports the result in a dialog
     * or snackbar. loadingStarted here is matched by loadingFinished in both callbacks.
     */
    public void moveInSubmit() {
        loadingStarted();
        BeanMoveIn beanMoveIn;
        // Service client built by the factory; the request bean and callback are passed to
        // moveInDepositPayment_V2 below.
        WebServiceConsumer apiService =
                WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        // Arguments are positional and must follow the BeanMoveIn constructor order exactly. When
        // isQatari is set, qIdCopy appears a second time in place of an empty string.
        apiService.moveInDepositPayment_V2(beanMoveIn = new BeanMoveIn(_customerNumber,
                "", address,
                moveInDate,
                _qId,
                electricityNumber,
                waterNumber,
                _mobile,
                _poBox,
                _email,
                _customerName,
                electricityReading,
                waterReading,
                isKmReading,
                isPearl ? "Y" : "N",
                qIdCopy,
                rentalAgreementCopy,
                ownerQIdCopy,
                electricReadingCopy,
                waterReadingCopy,
                pearlCertificateCopy,
                "N",
                "",
                isQatari ? qIdCopy : "",
                isQatari ? "1" : "0",
                othersCopy1,
                othersCopy2,
                othersCopy3,
                contractStartDate,
                contractEndDate,
                rentAmount,
                tenancyType,
                agencyName,
                "",
                "",
                prefHelper.getAppSerial(),
                isQatari ? "1" : "0"), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                BeanEserviceWebResponse object;
                Gson gson = new Gson();

                // Serializing the body to JSON and parsing it back is how the generic result
                // becomes BeanEserviceWebResponse.
                String jsonElement = gson.toJson(o);

                object = gson.fromJson(jsonElement, BeanEserviceWebResponse.class);

                try {
                    // The code is parsed as a double and truncated, so "0" and "0.0" both give 0;
                    // a null or non-numeric code throws and lands in the catch below.
                    int errorCodeInt = Double.valueOf(Double.parseDouble(object.getErrorCode())).intValue();
                    if (errorCodeInt == 0) {
                        // Error code 0 plus non-zero data counts as success, and that number is
                        // shown in bold; error code 0 with data 0 shows the server's message
                        // instead.
                        if (object.getData() != 0) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String messageS =
                                    getString(R.string.ok);
                            dialogBuilder.setTitle(getString(R.string.movein));
                            dialogBuilder.setMessage(Html.fromHtml(getString(R.string.incidentSuccess) + " <b>" + object.getData() + "</b> "));
                            dialogBuilder.setPositiveButton(messageS, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // After confirming, the back stack is popped down to entry 1,
                                    // leaving the move-in screens.
                                    getDockActivity().popBackStackTillEntry(1);
                                }
                            });
                            AlertDialog b = dialogBuilder.create();
                            // Touching outside won't close the dialog; only the button does.
                            b.setCanceledOnTouchOutside(false);
                            b.show();
                        } else {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String messageS = getString(R.string.dialog_ok);
                            dialogBuilder.setTitle(getString(R.string.movein));
                            // An application language of "en" in any case shows the English
                            // message, and every other language shows the Arabic one.
                            dialogBuilder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? object.getENErrorMessage() : object.getARErrorMessage());
                            dialogBuilder.setPositiveButton(messageS, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog b = dialogBuilder.create();
                            b.setCanceledOnTouchOutside(false);
                            b.show();
                        }
                    } else {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String messageS = getString(R.string.dialog_ok);
                        dialogBuilder.setTitle(getString(R.string.movein));
                        dialogBuilder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? object.getENErrorMessage() : object.getARErrorMessage());
                        dialogBuilder.setPositiveButton(messageS, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog b = dialogBuilder.create();
                        b.setCanceledOnTouchOutside(false);
                        b.show();

                    }
                } catch (Exception e) {
                    // The snackbar is shown only while the fragment is still attached, so a late
                    // response after leaving the screen shows nothing.
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Sends the exemption request. It picks the spouse QID from whichever spouse row is visible,
     * maps the marital label to an English constant, builds BeanMoveInWithQTR and reports the
     * reply the same way moveInSubmit does.
     */
    private void moveInSubmitWithExemption() {

        // Starts the loader only if MainActivity.loading shows none running, so two loaders are
        // not stacked.
        if (!MainActivity.loading) {
            loadingStarted();
        }
        WebServiceConsumer apiService =
                WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        _isHusbandExpires.equalsIgnoreCase("YES");

        if (this.qIdCopy != null) {
            this.qIdCopy = this.qIdCopy;
        }
        // QID copy of the spouse, whichever of the two is shown
        String qidCopyHus = "";
        // Visibility, not slot content, picks the spouse: the husband row wins if shown, else the
        // wife row, else "". Example: scenario 7 sends qIdCopyWife, scenario 13 sends
        // qIdCopyHusband and scenario 1 sends "".
        if (ll_attach_id_copy_husband.getVisibility() == View.VISIBLE) {
            if (this.qIdCopyHusband != null) {

                qidCopyHus = this.qIdCopyHusband;
            }
        } else if (ll_attach_id_copy_wife.getVisibility() == View.VISIBLE) {
            if (this.qIdCopyWife != null) {

                qidCopyHus = this.qIdCopyWife;
            }
        }


        if (this.copyOfMarriage1 != null) {

            this.copyOfMarriage1 = this.copyOfMarriage1;
        }


        if (this.copyOfMarriage2 != null) {

            this.copyOfMarriage2 = this.copyOfMarriage2;

        }

        if (this.copyOfMarriage3 != null) {

            this.copyOfMarriage3 = this.copyOfMarriage3;
        }


        if (this.copyOfMarriage4 != null) {

            this.copyOfMarriage4 = this.copyOfMarriage4;
        }


        if (this.copyOfDeath != null) {

            this.copyOfDeath = this.copyOfDeath;
        }


        if (this.copyOfExemption != null) {

            this.copyOfExemption = this.copyOfExemption;
        }


        if (this.copyOfOwnerShip != null) {

            this.copyOfOwnerShip = this.copyOfOwnerShip;
        }


        if (this.copyOfExceptionCerti != null)

        {

            this.copyOfExceptionCerti = this.copyOfExceptionCerti;
        }
        // Maps the translated label to the fixed English constant in a local copy, so
        // _maritalStatus keeps the translated label for later comparisons. A
        // label that matches none of these is sent unchanged.
        String maritalStatus = _maritalStatus;
        if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_married))) {
            maritalStatus = MARRIED;
        } else if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_unmarried))) {
            maritalStatus = UNMARRIED;
        } else if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_single_unmarried))) {
            maritalStatus = SINGLE_UNMARRIED;
        } else if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_widowed))) {
            maritalStatus = WIDOWED;
        } else if (_maritalStatus.equalsIgnoreCase(getResources().getString(R.string.marital_status_divorced))) {
            maritalStatus = DIVORCED;
        }
        // Positional arguments must match the BeanMoveInWithQTR constructor order. The exemption
        // flag is always "Y" here, since requestSubmit calls this method only when
        // isExemptionChecked is set.
        BeanMoveInWithQTR beanMoveInWithQTR = new BeanMoveInWithQTR(electricityNumber,
                premiseCategoryCode,
                _husbandWifeQid,
                isExemptionChecked ? "Y" : "N",
                othersCopy1,
                maritalStatus,
                _customerNumber,
                rentalAgreementCopy,
                electricReadingCopy,
                isQatari ? "1" : "0",
                qIdCopy,
                "",
                ownerQIdCopy,
                copyOfMarriage4,
                _gender,
                _qIdExpiry,
                moveInDate,
                waterReadingCopy,
                _effectiveDate,
                _exemptedDesc,
                _mobile,
                copyOfDeath,
                contractStartDate,
                qIdCopy,
                othersCopy2,
                othersCopy3,
                _qId,
                pearlCertificateCopy,
                copyOfMarriage2,
                copyOfMarriage3,
                copyOfMarriage1,
                _alternateMobile,
                tenancyType,
                agencyName,
                copyOfDivorce,
                waterReading,
                electricityReading,
                copyOfExceptionCerti,
                rentAmount,
                isQatariOwnerOrRental,
                _email,
                isPearl ? "Y" : "N",
                contractEndDate,
                qidCopyHus,
                isKmReading,
                address,
                _poBox,
                "",
                _customerName,
                _dob,
                waterNumber,
                prefHelper.getAppSerial());
        // Posts the exemption bean; the callback mirrors moveInSubmit but titles its dialogs with
        // app_name.
        apiService.submitMoveInWithQTR(beanMoveInWithQTR,
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {

                        Gson gson = new Gson();

                        String jsonElement = gson.toJson(o);
                        // The loader stops before the body is parsed, so a parse failure leaves no
                        // loader running.
                        loadingFinished();
                        BeanEserviceWebResponse object = gson.fromJson(jsonElement, BeanEserviceWebResponse.class);

                        try {
                            // Same error-code rule as moveInSubmit: "0" or "0.0" means success,
                            // and anything unparsable goes to the catch.
                            int errorCodeInt = Double.valueOf(Double.parseDouble(object.getErrorCode())).intValue();
                            if (errorCodeInt == 0) {
                                if (object.getData() != 0) {
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String messageS =
                                            getString(R.string.dialog_ok);
                                    dialogBuilder.setTitle(getString(R.string.app_name));

                                    dialogBuilder.setMessage(Html.fromHtml(getString(R.string.incidentSuccess) + " <b>" + object.getData() + "</b> "));
                                    dialogBuilder.setPositiveButton(messageS, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // As in moveInSubmit, confirming returns the back
                                            // stack to entry 1.
                                            getDockActivity().popBackStackTillEntry(1);
                                        }
                                    });
                                    AlertDialog b = dialogBuilder.create();
                                    b.setCanceledOnTouchOutside(false);
                                    b.show();
                                } else {
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String messageS = getString(R.string.dialog_ok);
                                    dialogBuilder.setTitle(getString(R.string.app_name));
                                    dialogBuilder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? object.getENErrorMessage() : object.getARErrorMessage());
                                    dialogBuilder.setPositiveButton(messageS, new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog b = dialogBuilder.create();
                                    b.setCanceledOnTouchOutside(false);
                                    b.show();
                                }
                            } else {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String messageS = getString(R.string.dialog_ok);
                                dialogBuilder.setTitle(getString(R.string.app_name));
                                dialogBuilder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? object.getENErrorMessage() : object.getARErrorMessage());
                                dialogBuilder.setPositiveButton(messageS, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog b = dialogBuilder.create();
                                b.setCanceledOnTouchOutside(false);
                                b.show();
                            }
                        } catch (Exception e) {
                            // The failure snackbar is shown only while the fragment is attached.
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Stops the loader started or reused at the top of this method before
                        // reporting the failure.
                        loadingFinished();
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                });
    }

    /**
     * Opens the three-slot dialog for optional extra documents, preloaded with the current paths
     * and maps. Its callback replaces all three slots at once.
     */
    private void showDocumentsDialogue() {
        // Posting to the UI thread runs the block right away when this is already the UI thread,
        // as it is for a click.
        getDockActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Passes the current paths and maps so earlier picks reappear; on the first open
                // the maps are null.
                final MoveInExnAttachmentsDialogNew moveInExnAttachmentsDialog = new MoveInExnAttachmentsDialogNew(getDockActivity(), othersCopy1, othersCopy2, othersCopy3,
                        othersCopy1HM, othersCopy2HM, othersCopy3HM);

                // The callback closes the dialog itself before storing the results.
                moveInExnAttachmentsDialog.setOnSubmitActionListener(new ICallBackImageHashMapNew() {
                    @Override
                    public void messageReceived(String image0, String image1,
                                                String image2, HashMap<String, FileAndUri> hashImage0,
                                                HashMap<String, FileAndUri> hashImage1, HashMap<String, FileAndUri> hashImage2) {
                        moveInExnAttachmentsDialog.dismiss();
                        // All six values are overwritten together, so a slot cleared in the dialog
                        // becomes empty here too.
                        othersCopy1 = image0;
                        othersCopy2 = image1;
                        othersCopy3 = image2;
                        othersCopy1HM = hashImage0;
                        othersCopy2HM = hashImage1;
                        othersCopy3HM = hashImage2;

                        // file_icon shows if any of the three slots has paths; attach_icon only
                        // when all three are empty.
                        if (TextUtils.isEmpty(othersCopy1) && TextUtils.isEmpty(othersCopy2) && TextUtils.isEmpty(othersCopy3)) {
                            img_att_others.setBackgroundResource(R.drawable.attach_icon);
                        } else {
                            img_att_others.setBackgroundResource(R.drawable.file_icon);
                        }
                    }
                });
                // Shown through the framework fragment manager, like the terms dialog.
                moveInExnAttachmentsDialog.show(getDockActivity().getFragmentManager(), "");
            }
        });

    }
}
