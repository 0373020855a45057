/*
 * Drives a guest move-in exemption request through a fixed order of server checks before anything
 * is sent. Leaving the electricity field runs checkElectricNumberValidity, and picking the QID
 * expiry date runs validateQID, whose success loads the reasons through getExemptionReason.
 * Gender, age, marital status and the chosen reason feed putExemptionValidation, which picks one
 * of nine row layouts and stores SCENARIO. requestSubmit checks the attachments that SCENARIO
 * demands, and insertEService posts every field and attachment string. Each web call uses a
 * Retrofit callback, and each reply Object is re-serialized with Gson and decoded into a response
 * bean that later steps read back from fields.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FileAndUri;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialogGeneric;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElecMeterInfo;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEserviceWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanInsertEServiceExemption;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQid;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQidExemption;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.ElecMeterInfoWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.ExemptionWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.MoveInParentNQidWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/*
 Move-in with Qatari exemption request for a guest customer: validates the electricity number and QID,
 loads the exemption reasons and asks for the attachments required by the selected scenario.
 */

public class MInWithExemptionGuest extends BaseFragment {

    /**
     * Last decoded QID check, written by validateQID. Its gender, age, date of birth and exemption
     * count drive the reason list, the scenario choice and the insert request, so a successful
     * check must come before a reason is chosen or the request is sent. changeMarriageStatus tests
     * it for null before use; insertEService and the spinner listeners read it directly.
     */
    BeanValidateQidExemption beanValidateQidResponse;
    /**
     * Numbers from the last accepted electricity lookup. checkElectricNumberValidity blanks both
     * at the start of every lookup and fills them only for premise category 01 or 02, so
     * validateQID can read an empty electricity number as "no accepted lookup" and keep submit
     * disabled.
     */
    String waterNumberElecMeterInfo;
    String electricityNumberElecMeterInfo;
    @InjectView(R.id.exempted_desc_spinner)
    Spinner exempted_desc_spinner;
    /**
     * Display text of the reason the spinner listener last recorded. requestSubmit refuses to send
     * while it is empty or equals the exReason prompt, which is appended as the last spinner
     * entry.
     */
    String exemptedText = "";
    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;
    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;
    @InjectView(R.id.et_elecNum)
    private AnyEditTextView et_elecNum;
    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;
    @InjectView(R.id.et_waterNum)
    AnyEditTextView et_waterNum;
    @InjectView(R.id.et_cusName)
    AnyEditTextView et_cusName;
    @InjectView(R.id.et_cusNum)
    AnyEditTextView et_cusNum;
    @InjectView(R.id.et_mobalternate)
    AnyEditTextView et_mobalternate;
    /**
     * Two pairs of parallel lists: the plain pair for most premises and the Filter pair when
     * reasons are filtered out. Each title list gets one entry more than its ID list, the exReason
     * prompt, so spinner position i maps to ID i only for real reasons.
     */
    private ArrayList<String> qTRExemptionReasons,qTRExemptionReasonsId,qTRExemptionReasonsFilter,qTRExemptionReasonsIdFilter;
    /**
     * ID of the chosen reason, taken from the ID list at the selected spinner position. It is sent
     * as the exemption field, and putExemptionValidation compares it with the IDs 007, 013 and
     * 019.
     */
    private String exemptedDesc = "";
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    /**
     * Defaults until the QID check or a marital tab overwrites them. changeGenderStatus writes
     * gender only for male or female. After a tab press, maritalStatus holds the localized married
     * or unmarried string that the later comparisons use.
     */
    String gender = "male";
    String maritalStatus = "married";
    private String waterNo = "";
    /**
     * Slots written by setImageData and cleared by resetImageData, numbered 1 to 11 in the same
     * order as the picker types. Only the last declarator has an initializer, but instance fields
     * of a reference type start as null in any case.
     */
    String imageStringCopyOfIdAttachment,imageStringPropertyAttachment, imageStringMarriageCertificateAttachment, imageStringMarriageCertificateAttachment_2, imageStringMarriageCertificateAttachment_3, imageStringMarriageCertificateAttachment_4,imageStringCopyOfWifeIdAttachment,imageStringCopyOfHusIdAttachment,imageStringDeathCertificateAttachment,imageStringExemptionAttachment,imageStringDivorceCertificateAttachment = null;
    /**
     * Attachment case 1 to 9 stored by the scenarioN methods. It starts at 0 and keeps its last
     * value when putExemptionValidation matches nothing. requestSubmit sends any value outside 1
     * to 9 without checking attachments.
     */
    int SCENARIO;
    public static String ESERVICES = "eservices";
    public static String ESERVICESTITLE = "eservices_title";
    /**
     * Formats picked dates as dd/MM/yyyy with the US locale, so the digits stay ASCII whatever the
     * app language is. It is created in onViewCreated and read only by the date picker callback.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Last decoded electricity lookup, replaced on every reply even when its error code is not
     * zero. validateQID and getExemptionReason read its tenant QID, IsValidEN flag and premise
     * category, so a lookup must have returned data before the QID expiry is picked.
     */
    ElecMeterInfoWebResponse elecMeterInfoWebResponse;
    MoveInParentNQidWebResponse moveInParentNQidWebResponse;
    private String EService = "EService";
    /**
     * Electricity number from the last lookup that returned IsValidEN Y.
     */
    String validatedParentNumber;

    @InjectView(R.id.img_att_death_certificate)
    private
    ImageView img_att_death_certificate;
    @InjectView(R.id.img_att_divorce_certificate)
    private ImageView img_att_divorce_certificate;
    @InjectView(R.id.img_att_exemption)
    private ImageView img_att_exemption;
    @InjectView(R.id.img_att_id_copy)
    private
    ImageView img_att_id_copy;
    @InjectView(R.id.img_att_id_copy_wife)
    private
    ImageView img_att_id_copy_wife;
    @InjectView(R.id.img_att_id_copy_hus)
    private
    ImageView img_att_id_copy_hus;
    @InjectView(R.id.img_att_property_certificate)
    private
    ImageView img_att_property_certificate;
    @InjectView(R.id.img_att_id_copy_1)
    private
    ImageView img_att_id_copy_1;
    @InjectView(R.id.img_att_id_copy_2)
    private
    ImageView img_att_id_copy_2;
    @InjectView(R.id.img_att_id_copy_3)
    private
    ImageView img_att_id_copy_3;
    @InjectView(R.id.img_att_id_copy_4)
    private
    ImageView img_att_id_copy_4;
    @InjectView(R.id.qid_num)
    AnyEditTextView qid_num;
    @InjectView(R.id.et_qid_expiry)
    private
    AnyEditTextView et_qid_expiry;
    @InjectView(R.id.qid_num_wife)
    private
    AnyEditTextView qid_num_wife;
    @InjectView(R.id.qid_num_husband)
    private
    AnyEditTextView qid_num_husband;
    @InjectView(R.id.tv_btn_request)
    private
    AnyTextView tv_btn_request;
    @InjectView(R.id.effective_date)
    private
    AnyEditTextView effective_date;

    @InjectView(R.id.tv_male)
    private
    AnyTextView tv_male;
    @InjectView(R.id.tv_female)
    private
    AnyTextView tv_female;
    @InjectView(R.id.tv_married)
    private
    AnyTextView tv_married;
    @InjectView(R.id.tv_unmarried)
    private
    AnyTextView tv_unmarried;
    @InjectView(R.id.husband_expires_yes)
    AnyTextView husband_expires_yes;
    @InjectView(R.id.husband_expires_no)
    AnyTextView husband_expires_no;
    @InjectView(R.id.husband_expired)
    AnyTextView husband_expired;
    @InjectView(R.id.ll_attach_id_copy)
    private
    LinearLayout ll_attach_id_copy;
    @InjectView(R.id.ll_attach_id_copy_wife)
    private
    LinearLayout ll_attach_id_copy_wife;
    @InjectView(R.id.ll_attach_id_copy_husband)
    private
    LinearLayout ll_attach_id_copy_husband;
    @InjectView(R.id.ll_attach_id_marriage)
    private
    LinearLayout ll_attach_id_marriage;
    @InjectView(R.id.ll_attach_id_marriage_2)
    private
    LinearLayout ll_attach_id_marriage_2;
    @InjectView(R.id.ll_attach_id_marriage_3)
    private
    LinearLayout ll_attach_id_marriage_3;
    @InjectView(R.id.ll_attach_id_marriage_4)
    private
    LinearLayout ll_attach_id_marriage_4;
    @InjectView(R.id.ll_attach_property_certificate)
    private
    LinearLayout ll_attach_property_certificate;
    @InjectView(R.id.ll_attach_death_certificate)
    private
    LinearLayout ll_attach_death_certificate;
    @InjectView(R.id.ll_attach_divorce_certificate)
    private
    LinearLayout ll_attach_divorce_certificate;
    @InjectView(R.id.ll_attach_exemption_request)
    private
    LinearLayout ll_attach_exemption_request;
    @InjectView(R.id.tv_attachment_id_copy_1)
    private
    AnyTextView tv_attachment_id_copy_1;
    @InjectView(R.id.ll_husband_expires)
    private
    LinearLayout  ll_husband_expires;
    /**
     * Attachment strings returned by the picker dialog, one per picker type 1 to 11. requestSubmit
     * tests them for presence, insertEService sends them with null turned into an empty string,
     * and resetImageData sets the four marriage strings to null.
     */
    private String qIdCopy = "";
    private String qIdCopyWife = "";
    private String qIdCopyHusband = "";
    private String copyOfProperty = "";
    private String copyOfMarriage1 = "";
    private String copyOfMarriage2 = "";
    private String copyOfMarriage3 = "";
    private String copyOfMarriage4 = "";
    private String copyOfDeath = "";
    private String copyOfExemption = "";
    private String copyOfDivorce = "";
    /**
     * File maps returned together with each attachment string. They are handed back to the picker
     * through setData, paired with the matching string, when that row is opened again.
     */
    private HashMap<String, FileAndUri> mfilesHashMap;
    private HashMap<String, FileAndUri> qIdCopyHM;
    private HashMap<String, FileAndUri> qIdCopyWifeHM;
    private HashMap<String, FileAndUri> qIdCopyHusbandHM;
    private HashMap<String, FileAndUri> copyOfPropertyHM;
    private HashMap<String, FileAndUri> copyOfMarriage1HM;
    private HashMap<String, FileAndUri> copyOfMarriage2HM;
    private HashMap<String, FileAndUri> copyOfMarriage3HM;
    private HashMap<String, FileAndUri> copyOfMarriage4HM;
    private HashMap<String, FileAndUri> copyOfDeathHM;
    private HashMap<String, FileAndUri> copyOfExemptionHM;
    private HashMap<String, FileAndUri> copyOfDivorceHM;

    public MInWithExemptionGuest() {

    }

    /**
     * Takes no arguments. All state comes from user input and web replies after the view is
     * created.
     */
    public static MInWithExemptionGuest newInstance() {
        return new MInWithExemptionGuest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates with a null root, so the view is returned unattached and the root's layout
     * parameters are not resolved against the container. Attaching the view is left to the
     * fragment manager.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.move_in_with_exemption_guest, null);
    }

    /**
     * Sets up the shared title bar for this screen and hides the footer, then creates the date
     * formatter and the four reason lists. The lists must exist before getExemptionReason clears
     * and refills them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.qatari_exemption));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        qTRExemptionReasons = new ArrayList<>();
        qTRExemptionReasonsId = new ArrayList<>();
        qTRExemptionReasonsFilter = new ArrayList<>();
        qTRExemptionReasonsIdFilter = new ArrayList<>();

    }


    /**
     * Routes the attachment rows, the marital tabs, both date fields, the husband yes/no tabs and
     * the submit button to onClick. The gender tabs get a null listener, so gender changes only
     * through the QID check calling changeGenderStatus.
     */
    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
        ll_attach_divorce_certificate.setOnClickListener(this);
        ll_attach_id_copy.setOnClickListener(this);
        ll_attach_id_copy_wife.setOnClickListener(this);
        ll_attach_id_copy_husband.setOnClickListener(this);
        ll_attach_property_certificate.setOnClickListener(this);
        ll_attach_id_marriage.setOnClickListener(this);
        ll_attach_id_marriage_2.setOnClickListener(this);
        ll_attach_id_marriage_3.setOnClickListener(this);
        ll_attach_id_marriage_4.setOnClickListener(this);
        ll_attach_death_certificate.setOnClickListener(this);
        ll_attach_exemption_request.setOnClickListener(this);
        ll_attach_divorce_certificate.setOnClickListener(this);

        tv_male.setOnClickListener(null);
        tv_female.setOnClickListener(null);
        tv_married.setOnClickListener(this);
        tv_unmarried.setOnClickListener(this);
        et_qid_expiry.setOnClickListener(this);
        effective_date.setOnClickListener(this);

        husband_expires_yes.setOnClickListener(this);
        husband_expires_no.setOnClickListener(this);
    }

    /**
     * Maps each row to a picker type: 1 own ID copy, 2 wife ID copy, 3 husband ID copy, 4 property
     * certificate, 5 to 8 marriage copies, 9 death, 10 exemption, 11 divorce. Both date fields
     * open the same picker, but only the expiry field runs the QID check afterwards. The husband
     * yes tab passes 2 and the no tab passes 1 to showHusbandLayout.
     */
    @TargetApi(17)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_attach_id_copy:
                showPictureDialogueGeneric(1);
                break;
            case R.id.ll_attach_property_certificate:
                showPictureDialogueGeneric(4);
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
            case R.id.ll_attach_id_copy_wife:
                showPictureDialogueGeneric(2);
                break;
            case R.id.ll_attach_id_copy_husband:
                showPictureDialogueGeneric(3);
                break;
            case R.id.ll_attach_death_certificate:
                showPictureDialogueGeneric(9);
                break;
            case R.id.ll_attach_exemption_request:
                showPictureDialogueGeneric(10);
                break;
            case R.id.ll_attach_divorce_certificate:
                showPictureDialogueGeneric(11);
                break;
            case R.id.tv_married:
                changeMarriageStatus(getString(R.string.married));
                break;
            case R.id.tv_unmarried:
                changeMarriageStatus(getString(R.string.unmarried));
                break;
            case R.id.et_qid_expiry:
                showQidExpiryDateDialog(et_qid_expiry);
                break;
            case R.id.effective_date:
                showQidExpiryDateDialog(effective_date);
                break;
            case R.id.tv_btn_request:
                requestSubmit();
                break;
            case R.id.husband_expires_yes:
                showHusbandLayout(2);
                break;
            case R.id.husband_expires_no:
                showHusbandLayout(1);
                break;
        }
    }


    /**
     * Builds a new picker on every call, seeded through setData with the current string and file
     * map for type. The anonymous listener captures type. On upload it writes both returned values
     * back to the same pair of fields and swaps the row icon: add_attach when the string is empty,
     * file_icon otherwise. Example: type 10 reads and writes copyOfExemption and copyOfExemptionHM
     * and repaints img_att_exemption. A type outside 1 to 11 opens the picker without data and
     * stores nothing.
     */
    private void showPictureDialogueGeneric(final int type) {
        ImagePickerDialogGeneric mImagePickerDialog = new ImagePickerDialogGeneric();

        switch (type) {
            case 1:
                mImagePickerDialog.setData(qIdCopy, qIdCopyHM);
                break;
            case 2:
                mImagePickerDialog.setData(qIdCopyWife, qIdCopyWifeHM);
                break;
            case 3:
                mImagePickerDialog.setData(qIdCopyHusband, qIdCopyHusbandHM);
                break;
            case 4:
                mImagePickerDialog.setData(copyOfProperty, copyOfPropertyHM);
                break;
            case 5:
                mImagePickerDialog.setData(copyOfMarriage1, copyOfMarriage1HM);
                break;
            case 6:
                mImagePickerDialog.setData(copyOfMarriage2, copyOfMarriage2HM);
                break;
            case 7:
                mImagePickerDialog.setData(copyOfMarriage3, copyOfMarriage3HM);
                break;
            case 8:
                mImagePickerDialog.setData(copyOfMarriage4, copyOfMarriage4HM);
                break;
            case 9:
                mImagePickerDialog.setData(copyOfDeath, copyOfDeathHM);
                break;
            case 10:
                mImagePickerDialog.setData(copyOfExemption, copyOfExemptionHM);
                break;
            case 11:
                mImagePickerDialog.setData(copyOfDivorce, copyOfDivorceHM);
                break;
        }

        // Every attachment type passes the same maximum count of 3.
        mImagePickerDialog.setMaxCount(3);
        mImagePickerDialog.setOnCamGalleryActionListener(new ImagePickerDialogGeneric.CamGalleryActionListener() {
            @Override
            public void dataUploaded(String actualStringData, HashMap<String, FileAndUri> fileUriHashMap) {

                switch (type) {
                    case 1:
                        qIdCopy = actualStringData;
                        qIdCopyHM = fileUriHashMap;

                        // TextUtils.isEmpty treats null and "" alike, so a cleared upload puts the
                        // add icon back in either case.
                        if (TextUtils.isEmpty(qIdCopy)) {
                            img_att_id_copy.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_id_copy.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 2:
                        qIdCopyWife = actualStringData;
                        qIdCopyWifeHM = fileUriHashMap;

                        if (TextUtils.isEmpty(qIdCopyWife)) {
                            img_att_id_copy_wife.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_id_copy_wife.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;

                    case 3:
                        qIdCopyHusband = actualStringData;
                        qIdCopyHusbandHM = fileUriHashMap;

                        if (TextUtils.isEmpty(qIdCopyHusband)) {
                            img_att_id_copy_hus.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_id_copy_hus.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;

                    case 4:
                        copyOfProperty = actualStringData;
                        copyOfPropertyHM = fileUriHashMap;

                        if (TextUtils.isEmpty(copyOfProperty)) {
                            img_att_property_certificate.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_property_certificate.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 5:
                        copyOfMarriage1 = actualStringData;
                        copyOfMarriage1HM = fileUriHashMap;

                        if (TextUtils.isEmpty(copyOfMarriage1)) {
                            img_att_id_copy_1.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_id_copy_1.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;

                    case 6:
                        copyOfMarriage2 = actualStringData;
                        copyOfMarriage2HM = fileUriHashMap;

                        if (TextUtils.isEmpty(copyOfMarriage2)) {
                            img_att_id_copy_2.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_id_copy_2.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 7:
                        copyOfMarriage3 = actualStringData;
                        copyOfMarriage3HM = fileUriHashMap;

                        if (TextUtils.isEmpty(copyOfMarriage3)) {
                            img_att_id_copy_3.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_id_copy_3.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 8:
                        copyOfMarriage4 = actualStringData;
                        copyOfMarriage4HM = fileUriHashMap;

                        if (TextUtils.isEmpty(copyOfMarriage4)) {
                            img_att_id_copy_4.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_id_copy_4.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 9:
                        copyOfDeath = actualStringData;
                        copyOfDeathHM = fileUriHashMap;

                        if (TextUtils.isEmpty(copyOfDeath)) {
                            img_att_death_certificate.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_death_certificate.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 10:
                        copyOfExemption = actualStringData;
                        copyOfExemptionHM = fileUriHashMap;

                        if (TextUtils.isEmpty(copyOfExemption)) {
                            img_att_exemption.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_exemption.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 11:
                        copyOfDivorce = actualStringData;
                        copyOfDivorceHM = fileUriHashMap;

                        if (TextUtils.isEmpty(copyOfDivorce)) {
                            img_att_divorce_certificate.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_divorce_certificate.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;

                }

            }
        });
        // Shown on the activity's support fragment manager with an empty tag.
        mImagePickerDialog.show(getDockActivity().getSupportFragmentManager(), "");

    }

    /**
     * Option 2 comes from husband_expires_yes and sets isHusbandExpired to "YES", showing the
     * death certificate row. Any other option sets "NO" and hides that row. The divorce
     * certificate row is hidden either way. requestSubmit asks for the death certificate only when
     * the value is "YES".
     */
    private void showHusbandLayout(int option) {
        if (option == 2) {
            isHusbandExpired = "YES";

            ll_attach_divorce_certificate.setVisibility(View.GONE);
            ll_attach_death_certificate.setVisibility(View.VISIBLE);
            // The chosen tab gets white text and the selected drawable, and the other gets sky
            // blue text and the unselected drawable. Unlike the marital and gender tabs, the
            // drawables here do not depend on the app language.
            husband_expires_yes.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
            husband_expires_yes.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_right));
            husband_expires_no.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
            husband_expires_no.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_left));


        } else {
            isHusbandExpired = "NO";
            husband_expires_no.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
            husband_expires_no.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_right));
            husband_expires_yes.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
            husband_expires_yes.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_left));
            ll_attach_divorce_certificate.setVisibility(View.GONE);
            ll_attach_death_certificate.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the screen to analytics and swallows any failure, so analytics cannot stop the screen
     * from resuming. Then it attaches the focus listener that starts electricity lookups.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.m_in_exempt_guest), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setOnFocusChangeListener replaces any listener set on an earlier resume, so lookups do
        // not stack. The listener fires on both gaining and losing focus, so every focus change
        // with a non-empty number starts a fresh lookup.
        et_elecNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (et_elecNum.getText().toString() != null && !et_elecNum.getText().toString().equalsIgnoreCase("")) {
                    checkElectricNumberValidity(et_elecNum.getText().toString());
                }
            }
        });
    }

    /**
     * Matches status against the localized married and unmarried strings; any other value does
     * nothing. In either case the two tabs are recoloured, with the left and right border
     * drawables swapped when the language is not en. Then maritalStatus is stored and the scenario
     * is recomputed.
     */
    private void changeMarriageStatus(String status) {

        if (getString(R.string.married).equalsIgnoreCase(status)) {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                tv_unmarried.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_unmarried.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_right));
                tv_married.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_married.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_left));
            } else {
                tv_unmarried.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_unmarried.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_left));
                tv_married.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_married.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_right));
            }

            maritalStatus = getString(R.string.married);

            // Recomputes only after a QID check and once the spinner has a selection. When the
            // selected text is ex_1, the text itself is passed, because putExemptionValidation
            // matches ex_1 against text but matches the other reasons against IDs. Otherwise the
            // stored ID exemptedDesc is passed. Example: a validated male aged 30 with ID 013
            // selected becomes scenario 6.
            if (beanValidateQidResponse != null && beanValidateQidResponse.getData() != null && exempted_desc_spinner != null && exempted_desc_spinner.getSelectedItem() != null) {
                if (exempted_desc_spinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.ex_1))) {
                    putExemptionValidation(beanValidateQidResponse.getData().getGender(), beanValidateQidResponse.getData().getAge(), exempted_desc_spinner.getSelectedItem().toString());
                } else {
                    putExemptionValidation(beanValidateQidResponse.getData().getGender(), beanValidateQidResponse.getData().getAge(), exemptedDesc);
                }
            }
        } else if (getString(R.string.unmarried).equalsIgnoreCase(status)) {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                tv_unmarried.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_unmarried.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_right));
                tv_married.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_married.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_left));

            } else {
                tv_unmarried.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_unmarried.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_left));
                tv_married.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_married.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_right));

            }
            // Unmarried hides every spouse and marriage row and clears the four marriage
            // certificates so none of them is sent. The scenario is then recomputed for the
            // validated QID.
            maritalStatus = getString(R.string.unmarried);
            qid_num_wife.setVisibility(View.GONE);
            qid_num_husband.setVisibility(View.GONE);
            ll_attach_id_copy_wife.setVisibility(View.GONE);
            ll_attach_id_copy_husband.setVisibility(View.GONE);
            ll_attach_id_marriage.setVisibility(View.GONE);
            ll_attach_id_marriage_2.setVisibility(View.GONE);
            ll_attach_id_marriage_3.setVisibility(View.GONE);
            ll_attach_id_marriage_4.setVisibility(View.GONE);
            ll_attach_death_certificate.setVisibility(View.GONE);
            ll_attach_exemption_request.setVisibility(View.GONE);
            ll_attach_divorce_certificate.setVisibility(View.GONE);
            husband_expired.setVisibility(View.GONE);
            ll_husband_expires.setVisibility(View.GONE);

            // Only the strings and icons are reset here. A later switch back to married therefore
            // needs at least the first marriage copy picked again before requestSubmit lets it
            // through.
            resetImageData(5);
            resetImageData(6);
            resetImageData(7);
            resetImageData(8);
            if (beanValidateQidResponse != null && beanValidateQidResponse.getData() != null) {
                putExemptionValidation(beanValidateQidResponse.getData().getGender(), beanValidateQidResponse.getData().getAge(), exemptedDesc);
            }

        }

    }

    /**
     * Looks up the electricity number, passing "0" for the bean's other two fields, and decides
     * whether submit is enabled. The loader starts before the call, and success stops it before
     * decoding. Any exception while reading the reply, such as a missing data block, disables
     * submit and shows the generic failure. A transport failure does the same after stopping the
     * loader.
     */
    private void checkElectricNumberValidity(String electricNumber) {
        // Blanked before the call, so a rejected or failed lookup leaves no accepted number behind
        // for validateQID to rely on.
        waterNumberElecMeterInfo = "";
        electricityNumberElecMeterInfo = "";
        loadingStarted();
        WebServiceConsumer webApi = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webApi.getElecMeterInfoForExemption(new BeanElecMeterInfo("0", electricNumber, "0"), new Callback<Object>() {
            @TargetApi(17)
            @Override
            public void success(Object object, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(object);
                loadingFinished();
                elecMeterInfoWebResponse = gson.fromJson(json, ElecMeterInfoWebResponse.class);

                try {
                    // The error code arrives as text and is parsed as a double, then truncated. So
                    // "0" and "0.0" both count as success, while a non-numeric code throws into
                    // the catch.
                    if (Double.valueOf(Double.parseDouble(elecMeterInfoWebResponse.getErrorCode())).intValue() == 0) {

                        // Only premise categories 01 and 02 continue. Every other category gets
                        // the not-applicable dialog, and submit stays disabled.
                        if (elecMeterInfoWebResponse.getData().getPremiseCategoryCode().equals("01") || elecMeterInfoWebResponse.getData().getPremiseCategoryCode().equals("02")) {
                            electricityNumberElecMeterInfo = elecMeterInfoWebResponse.getData().getElectricNumber();
                            waterNumberElecMeterInfo = elecMeterInfoWebResponse.getData().getWaterNumber();
                            // IsValidEN "Y" is the only value that enables submit, for a tenant
                            // QID matching the QID field, and fills the water number. Any other
                            // value disables submit, and a missing value also shows the generic
                            // failure.
                            if (elecMeterInfoWebResponse.getData().getIsValidEN() != null) {
                                if ("Y".equals(elecMeterInfoWebResponse.getData().getIsValidEN())) {
                                    // If the electricity number is entered before the QID, this
                                    // comparison fails and submit stays disabled until validateQID
                                    // evaluates it again. The accepted water number is written
                                    // into its field for the user.
                                    changeSubmitButtonStatus(elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qid_num.getText().toString()));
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
                            // The dialog can be closed only with OK, because touches outside are
                            // ignored. The other dialogs in this class are built the same way.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String positiveText = getString(R.string.dialog_ok);
                            alertDialogBuilder.setTitle(getString(R.string.qatari_exemption));
                            alertDialogBuilder.setMessage(getString(R.string.exemption_not_appli));
                            alertDialogBuilder.setPositiveButton(positiveText,
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                            changeSubmitButtonStatus(false);

                        }
                    } else {
                        changeSubmitButtonStatus(false);
                        // The callback can arrive after the fragment is detached, when getString
                        // and the snackbar host are no longer usable, so the message is skipped in
                        // that case.
                        if (getDockActivity() != null && isAdded()) {
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                UIHelper.showSnackBar(coordinatorLayout, elecMeterInfoWebResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, elecMeterInfoWebResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            }
                        }

                    }
                } catch (Exception e) {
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

    /**
     * Enabling sets enabled, clickable and full opacity. Disabling sets disabled and half opacity
     * but leaves clickable as it is. The enable path is what restores clickable after the QID
     * error dialog's OK turns it off.
     */
    private void changeSubmitButtonStatus(boolean enabled) {
        if (enabled) {
            tv_btn_request.setEnabled(true);
            tv_btn_request.setClickable(true);
            tv_btn_request.setAlpha((float) 1);
        } else {
            tv_btn_request.setEnabled(false);
            tv_btn_request.setAlpha((float) 0.5);
        }
    }

    /**
     * Toggles only the enabled flag and leaves opacity and clickable unchanged.
     */
    private void submitButtonStatus(boolean enabled) {
        if (enabled) {
            tv_btn_request.setEnabled(true);

        } else {
            tv_btn_request.setEnabled(false);

        }
    }

    /**
     * Receives the gender text from the QID reply. It matches the literals male and female
     * ignoring case, and any other value leaves both tabs and gender unchanged. As with the
     * marital tabs, the left and right border drawables swap when the language is not en.
     */
    private void changeGenderStatus(String genderValue) {
        if ("male".equalsIgnoreCase(genderValue)) {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                tv_female.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_female.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_right));
                tv_male.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_male.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_left));
            } else {
                tv_female.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_female.setBackground(getResources().getDrawable(R.drawable.cus_tab_unselected_border_left));
                tv_male.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_male.setBackground(getResources().getDrawable(R.drawable.cus_tab_selected_border_right));
            }
            gender = "male";
        } else if ("female".equalsIgnoreCase(genderValue)) {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                tv_female.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_female.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_right));
                tv_male.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_male.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_left));
            } else {
                tv_female.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                tv_female.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_selected_border_left));
                tv_male.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.sky_blue));
                tv_male.setBackground(ContextCompat.getDrawable(getDockActivity(), R.drawable.cus_tab_unselected_border_right));
            }
            gender = "female";
        }

    }

    /**
     * Opens a date picker seeded from the field's current dd/MM/yyyy text. Empty or unparseable
     * text throws inside the try, and the picker then opens on today. Calendar months are
     * zero-based, so a field showing month 03 seeds month index 2.
     */
    private void showQidExpiryDateDialog(
            final AnyEditTextView anyEditTextView) {
        Calendar newCalendar = Calendar.getInstance();
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(anyEditTextView.getText().toString());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            newCalendar.set(cal.get(Calendar.YEAR), month, day);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker already reports a zero-based monthOfYear, the same convention
                // Calendar.set uses, so the date is formatted back without adjustment.
                newDate.set(year, monthOfYear, dayOfMonth);
                newDate.set(year, monthOfYear, dayOfMonth);
                anyEditTextView.setText(dateFormatter.format(newDate.getTime()));
                // Only the QID expiry field triggers a QID check. The effective date is just
                // stored in its field and read by insertEService.
                if (anyEditTextView.getId() == R.id.et_qid_expiry) {
                    validateQID(anyEditTextView);
                }

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        fromDatePickerDialog.show();
    }

    /**
     * Sends the picked expiry date and the QID field text, with "0" first, and decodes the reply
     * into beanValidateQidResponse. On code 0 it sets gender, re-evaluates submit against the
     * stored lookup, warns if the meter's tenant QID differs, and loads reasons for the returned
     * gender. Otherwise it shows the server message. It reads elecMeterInfoWebResponse, so a QID
     * picked before a lookup has returned data ends in the catch, which disables submit and shows
     * the generic failure.
     */
    private void validateQID(final AnyEditTextView anyEditTextView) {
        loadingStarted();
        WebServiceConsumer webApi = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webApi.validateQIDExemption(new BeanValidateQid("0", anyEditTextView.getText().toString(), qid_num.getText().toString()), new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
                loadingFinished();

                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(object);
                    beanValidateQidResponse = gson.fromJson(json, BeanValidateQidExemption.class);
                    // This reply's error code is numeric and is compared with 0 directly, unlike
                    // the text codes parsed in the other callbacks.
                    if (beanValidateQidResponse.getErrorCode() == 0) {
                        changeGenderStatus(beanValidateQidResponse.getData().getGender());
                        // A valid QID takes off the grey that an earlier QID error's OK put on.
                        tv_btn_request.setBackgroundColor(getResources().getColor(R.color.white));
                        // Submit is enabled only while the electricity lookup has accepted the number.
                        changeSubmitButtonStatus(!TextUtils.isEmpty(electricityNumberElecMeterInfo) && "Y".equals(elecMeterInfoWebResponse.getData().getIsValidEN()));

                        // A mismatch shows qid_not_match and disables submit, yet the reasons
                        // below are still loaded.
                        if (!elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qid_num.getText().toString())) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String positiveText = getString(R.string.dialog_ok);
                            alertDialogBuilder.setTitle(getString(R.string.qatari_exemption));
                            alertDialogBuilder.setMessage(getString(R.string.qid_not_match));
                            alertDialogBuilder.setPositiveButton(positiveText,
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                            changeSubmitButtonStatus(false);
                        }

                        // Reasons are requested only after a successful check, because the list,
                        // the filter and the count-zero rule all depend on this reply's gender and
                        // exemption count.
                        getExemptionReason(beanValidateQidResponse.getData().getGender());

                    } else {
                        changeSubmitButtonStatus(false);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String positiveText = getString(R.string.dialog_ok);
                        alertDialogBuilder.setTitle(getString(R.string.qid_expiry));
                        // This message tests for ar and falls back to English for every other
                        // language. The other messages here test for en instead.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                            alertDialogBuilder.setMessage(beanValidateQidResponse.getARErrorMessage().toString());
                        } else {
                            alertDialogBuilder.setMessage(beanValidateQidResponse.getENErrorMessage().toString());
                        }

                        alertDialogBuilder.setPositiveButton(positiveText,
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The grey background and the non-clickable state outlast
                                        // the dialog. A later successful check restores the white
                                        // background, and changeSubmitButtonStatus(true) restores
                                        // clickable.
                                        tv_btn_request.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
                                        tv_btn_request.setClickable(false);
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }


                } catch (Exception e) {
                    changeSubmitButtonStatus(false);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                    }
                    e.printStackTrace();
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


    /**
     * Stores an image string in the slot for index 1 to 11, and a null value goes to
     * resetImageData instead. Example: index 5 with data fills
     * imageStringMarriageCertificateAttachment, while index 5 with null clears copyOfMarriage1 and
     * its icon.
     */
    private void setImageData(int index, String imageData) {
        switch (index) {
            case 1:
                if (imageData != null) {
                    imageStringCopyOfIdAttachment = imageData;
                }
                else {
                    resetImageData(index);
                }
                break;

            case 2:
                if (imageData != null) {
                    imageStringCopyOfWifeIdAttachment = imageData;
                }
                else {
                    resetImageData(index);
                }
                break;
            case 3:
                if(imageData!=null){
                    imageStringCopyOfHusIdAttachment = imageData;
                }
                else
                {
                    resetImageData(index);
                }
                break;
            case 4:
                if(imageData!=null){
                    imageStringPropertyAttachment = imageData;
                }
                else
                {
                    resetImageData(index);
                }
                break;
            case 5:
                if (imageData != null) {
                    imageStringMarriageCertificateAttachment = imageData;
                }
                else {
                    resetImageData(index);
                }
                break;
            case 6:
                if (imageData != null) {
                    imageStringMarriageCertificateAttachment_2 = imageData;
                }
                else {
                    resetImageData(index);
                }
                break;
            case 7:
                if (imageData != null) {
                    imageStringMarriageCertificateAttachment_3 = imageData;
                }
                else {
                    resetImageData(index);
                }
                break;
            case 8:
                if (imageData != null) {
                    imageStringMarriageCertificateAttachment_4 = imageData;
                }
                else {
                    resetImageData(index);
                }
                break;
            case 9:
                if (imageData != null) {
                    imageStringDeathCertificateAttachment = imageData;
                }
                else {
                    resetImageData(index);
                }
                break;
            case 10:
                if (imageData != null) {
                    imageStringExemptionAttachment = imageData;
                }
                else {
                    resetImageData(index);
                }
                break;
            case 11:
                if (imageData != null) {
                    imageStringDivorceCertificateAttachment = imageData;
                }
                else {
                    resetImageData(index);
                }
                break;
        }

    }

    /**
     * Clears one slot by index. Indexes 5 to 8 clear the copyOfMarriage strings that
     * insertEService sends and reset their icons, while 2 to 4 and 9 to 11 null the matching
     * imageString fields. Index 1 and any value outside 2 to 11 do nothing.
     */
    private void resetImageData(int index) {
        switch (index) {
            case 2:
                imageStringCopyOfWifeIdAttachment = null;
                break;
            case 3:
                imageStringCopyOfHusIdAttachment = null;
                break;
            case 4:
                imageStringPropertyAttachment = null;
                break;
            case 5:
                copyOfMarriage1 = null;
                img_att_id_copy_1.setBackgroundResource(R.drawable.add_attach);
                break;
            case 6:
                copyOfMarriage2 = null;
                img_att_id_copy_2.setBackgroundResource(R.drawable.add_attach);
                break;
            case 7:
                copyOfMarriage3 = null;
                img_att_id_copy_3.setBackgroundResource(R.drawable.add_attach);
                break;
            case 8:
                copyOfMarriage4 = null;
                img_att_id_copy_4.setBackgroundResource(R.drawable.add_attach);
                break;
            case 9:
                imageStringDeathCertificateAttachment = null;
                break;
            case 10:
                imageStringExemptionAttachment = null;
                break;
            case 11:
                imageStringDivorceCertificateAttachment = null;
                break;
        }

    }

    /**
     * Caps the longer side at threshold and keeps the aspect ratio. Example: 4000x3000 with
     * threshold 1024 gives 1024x768, since 3000*1024/4000 = 768. A 3000x4000 bitmap gives
     * 768x1024, and 2000x2000 gives 1024x1024. When the longer side is already within threshold,
     * the same bitmap comes back untouched and is never recycled, whatever isNecessaryToKeepOrig
     * says.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int threshold, boolean isNecessaryToKeepOrig) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = width;
        int newHeight = height;

        if (width > height && width > threshold) {
            newWidth = threshold;
            // The ratio is computed in float and truncated by the int cast. Example: 3001x2000 at
            // 1024 gives a height of 682, since 2000*1024/3001 is about 682.4.
            newHeight = (int) (height * (float) newWidth / width);
        }
        if (width > height && width <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }
        if (width < height && height > threshold) {
            newHeight = threshold;
            newWidth = (int) (width * (float) newHeight / height);
        }
        if (width < height && height <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }
        if (width == height && width > threshold) {
            newWidth = threshold;
            newHeight = newWidth;
        }
        if (width == height && width <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }
        // Reached only when the longer side exceeded threshold, so at least one axis shrinks.
        return getResizedBitmap(bitmap, newWidth, newHeight, isNecessaryToKeepOrig);
    }

    /**
     * Builds a scale matrix from the ratio of target to source size on each axis and copies the
     * whole source through it with filtering off. Example: resizing 4000x3000 to 1024x768 scales
     * both axes by 0.256.
     */
    private static Bitmap getResizedBitmap(Bitmap image, int newWidth, int newHeight, boolean isNecessaryToKeepOrig) {
        int width = image.getWidth();
        int height = image.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(
                image, 0, 0, width, height, matrix, false);
        // Once recycled, the source's pixels are released. A caller passing false must not draw or
        // read the original afterwards.
        if (!isNecessaryToKeepOrig) {
            image.recycle();
        }
        return resizedBitmap;
    }


    //Request Submit

    private boolean validate() {
        // Tests the required fields in order, and && short-circuits, so testing stops at the first
        // field that fails. PO box, customer number, effective date and the spouse QIDs are not
        // part of this check.
        return et_cusName.testValidity()  && et_elecNum.testValidity() && et_waterNum.testValidity()
                && qid_num.testValidity()  && et_qid_expiry.testValidity() && et_mob.testValidity()
                && et_email.testValidity()
                && et_mobalternate.testValidity();

    }

    /**
     * Decides whether insertEService runs. It checks field validity first, then a chosen reason,
     * then the attachments SCENARIO needs; each missing item shows one snackbar and stops without
     * sending. Scenarios 1 to 9 all need the ID copy. When married, scenarios 1 and 4 to 8 add
     * spouse and marriage items. When unmarried, those scenarios need only the ID copy, plus the
     * death certificate in scenario 8 when isHusbandExpired is YES.
     */
    private void requestSubmit() {
        waterNo = "-1";
        if (validate()) {
            // exemptedText stays empty until the spinner listener records a position, and the
            // second test rejects the exReason prompt text should it ever be recorded.
            if (exemptedText.equals("")) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.exReason), Snackbar.LENGTH_LONG, null, null);
            } else if (exemptedText.equalsIgnoreCase(getString(R.string.exReason))) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.exReason), Snackbar.LENGTH_LONG, null, null);
            } else {
                // Scenario 1 shows the wife ID row but requires only the ID copy and, when
                // married, the first marriage copy.
                if (SCENARIO == 1) {
                    if ( qIdCopy == null || qIdCopy == "") {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);

                    } else {

                        if (maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
                            if(copyOfMarriage1==null || copyOfMarriage1=="")
                            {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments),
                                        Snackbar.LENGTH_LONG, null, null);
                            }

                            else {
                                insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                            }

                        } else {
                            insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                        }



                    }
                } else if (SCENARIO == 2) {


                    // Scenario 2, the unmarried male aged 19 to 22, also needs the exemption
                    // request attachment, checked after the ID copy.
                    if ( qIdCopy == null || qIdCopy == "") {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    } else if (copyOfExemption == null || copyOfExemption == "") {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    } else {
                        insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                    }
                } else if (SCENARIO == 3) {


                    if ( qIdCopy == null || qIdCopy == "") {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);

                    } else {
                        insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                    }
                } else if (SCENARIO == 4) {
                    if ( qIdCopy == null || qIdCopy == "") {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    } else {
                        if (maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
                            if (copyOfMarriage1 == null || copyOfMarriage1 == "") {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                            }
                        } else {
                            insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                        }
                    }
                } else if (SCENARIO == 5) {


                    if ( qIdCopy == null || qIdCopy == "") {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);

                    } else {
                        if (maritalStatus.equalsIgnoreCase(getString(R.string.married))) {

                            // The wife QID must have at least 8 characters. Only its length is
                            // checked, and its value is sent as the parent QID.
                            if (qid_num_wife.getText().toString().length() < 8) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                if (qIdCopyWife == null || qIdCopyWife == "") {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                                } else {
                                    // Scenario 5 needs marriage copies 1 and 2. Scenarios 6 and 7
                                    // extend the same chain to copies 3 and 4, checked in order,
                                    // so the first missing one stops the submit.
                                    if(copyOfMarriage1==null || copyOfMarriage1=="")
                                    {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments),
                                                Snackbar.LENGTH_LONG, null, null);
                                    }
                                    else if(copyOfMarriage2==null || copyOfMarriage2=="")
                                    {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments),
                                                Snackbar.LENGTH_LONG, null, null);
                                    }
                                    else {
                                        insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                                    }
                                }
                            }
                        } else {
                            insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                        }
                    }
                } else if (SCENARIO == 6) {
                    if ( qIdCopy == null || qIdCopy == "") {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);

                    } else {

                        if (maritalStatus.equalsIgnoreCase(getString(R.string.married))) {

                            if (qid_num_wife.getText().toString().length() < 8) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                if (qIdCopyWife == null || qIdCopyWife == "") {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                                } else {
                                    if(copyOfMarriage1==null || copyOfMarriage1=="")
                                    {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments),
                                                Snackbar.LENGTH_LONG, null, null);
                                    }
                                    else if(copyOfMarriage2==null || copyOfMarriage2=="")
                                    {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments),
                                                Snackbar.LENGTH_LONG, null, null);
                                    }
                                    else if(copyOfMarriage3==null || copyOfMarriage3=="")
                                    {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments),
                                                Snackbar.LENGTH_LONG, null, null);
                                    }

                                    else {
                                        insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                                    }
                                }
                            }
                        } else {
                            insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                        }
                    }
                } else if (SCENARIO == 7) {
                    if ( qIdCopy == null || qIdCopy == "") {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);

                    } else {

                        if (maritalStatus.equalsIgnoreCase(getString(R.string.married))) {

                            if (qid_num_wife.getText().toString().length() < 8) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                if (qIdCopyWife == null || qIdCopyWife == "") {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                                } else {
                                    if(copyOfMarriage1==null || copyOfMarriage1=="")
                                    {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments),
                                                Snackbar.LENGTH_LONG, null, null);
                                    }
                                    else if(copyOfMarriage2==null || copyOfMarriage2=="")
                                    {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments),
                                                Snackbar.LENGTH_LONG, null, null);
                                    }
                                    else if(copyOfMarriage3==null || copyOfMarriage3=="")
                                    {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments),
                                                Snackbar.LENGTH_LONG, null, null);
                                    }
                                    else if(copyOfMarriage4==null || copyOfMarriage4=="")
                                    {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments),
                                                Snackbar.LENGTH_LONG, null, null);
                                    }

                                    else {
                                        insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                                    }
                                }
                            }
                        } else {
                            insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                        }
                    }
                } else if (SCENARIO == 8) {
                    if ( qIdCopy == null || qIdCopy == "") {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    } else {
                        if (maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
                            // Scenario 8 mirrors the wife checks for the husband: his QID of at
                            // least 8 characters, his ID copy, then the first marriage copy.
                            if (qid_num_husband.getText().toString().length() < 8) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                if (qIdCopyHusband == null || qIdCopyHusband == "") {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                                } else {

                                    if (copyOfMarriage1 == null || copyOfMarriage1 == "") {
                                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments),
                                                Snackbar.LENGTH_LONG, null, null);
                                    } else {
                                        // A deceased husband also needs the death certificate.
                                        // With isHusbandExpired at its default NO, this check
                                        // passes.
                                        if (isHusbandExpired.equalsIgnoreCase("YES") && (copyOfDeath == null || copyOfDeath == "")) {

                                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments),
                                                    Snackbar.LENGTH_LONG, null, null);

                                        } else {
                                            insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                                        }
                                    }
                                }
                            }
                        } else {
                            if (isHusbandExpired.equalsIgnoreCase("YES") && (copyOfDeath == null || copyOfDeath == "")) {

                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments),
                                        Snackbar.LENGTH_LONG, null, null);

                            } else {
                                insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                            }
                        }
                    }

                } else if (SCENARIO == 9) {
                    if ( qIdCopy == null || qIdCopy == "") {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);

                    } else {
                        insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                    }
                } else {
                    // SCENARIO 0, or any value outside 1 to 9, sends at once with no attachment
                    // check. This happens, for example, when putExemptionValidation never matched
                    // a case.
                    insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
                }
            }

        } else {

            // Shown when any field in validate fails, before the reason or attachments are looked
            // at.
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
        }
    }

    /**
     * Holds YES or NO. It starts at NO and only showHusbandLayout changes it. requestSubmit uses
     * it to require the death certificate in scenario 8, and insertEService turns YES into the
     * divorce certification flag.
     */
    String isHusbandExpired = "NO";

    /**
     * Collects the form fields and attachment strings, turns null attachments into empty strings,
     * and posts one BeanInsertEServiceExemption with validateType, the reason ID, effective date,
     * gender and marital status. It reads the date of birth from beanValidateQidResponse, so it
     * needs a completed QID check. A nonzero request number opens a success dialog whose OK pops
     * this fragment; otherwise the server's message is shown in the app language.
     */
    private void insertEService(String validateType, String gender, String exempted, String effectiveDate) {

        // Starts the loader only when MainActivity.loading says none is running. Both callbacks
        // stop it.
        if (!MainActivity.loading) {
            loadingStarted();
        }

        WebServiceConsumer webApi = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String docIdProof,wifeCopyQid,marriageCopy1,marriageCopy2,marriageCopy3,marriageCopy4,deathCopy,husDeathCopy,exemptionCopy;


        String customerName = et_cusName.getText().toString();
        et_cusNum.getText().toString();
        String electricityNumber = et_elecNum.getText().toString();
        String waterNumber = et_waterNum.getText().toString();
        String qid = qid_num.getText().toString();
        String mobileNumber = et_mob.getText().toString();
        String m_in_tenantalt = et_mobalternate.getText().toString();
        String pobox = et_pobox.getText().toString();
        String email = et_email.getText().toString();

        String parentQid = "";

        // The parent QID follows whichever spouse field the scenario made visible: the husband's
        // in scenario 8, the wife's in 5 to 7, otherwise empty.
        if (qid_num_husband.getVisibility() == View.VISIBLE) {
            parentQid = qid_num_husband.getText().toString();
        } else if (qid_num_wife.getVisibility() == View.VISIBLE) {
            parentQid = qid_num_wife.getText().toString();
        }
        String divorceCertificationCheck = "";

        // Only YES sets the flag to "Yes"; NO leaves it empty.
        if (isHusbandExpired.equalsIgnoreCase("YES")) {
            divorceCertificationCheck = "Yes";
        }

        if(qIdCopy!=null)
        {
            docIdProof=qIdCopy;
        }
        else
        {
            docIdProof="";
        }

        // The wifeCopyQid slot carries the husband's ID copy when his row is visible. In scenario
        // 8 it therefore travels in the same request field that the wife's copy uses in scenarios
        // 1 and 5 to 7.
        if (ll_attach_id_copy_husband.getVisibility() == View.VISIBLE) {
            if(qIdCopyHusband!=null)
            {
                wifeCopyQid=qIdCopyHusband;
            }
            else
            {
                wifeCopyQid="";
            }

        } else if (ll_attach_id_copy_wife.getVisibility() == View.VISIBLE) {

            if(qIdCopyWife!=null)
            {
                wifeCopyQid=qIdCopyWife;
            }
            else
            {
                wifeCopyQid="";
            }


        } else {
            wifeCopyQid = "";
        }

        if(copyOfMarriage1!=null)
        {
            marriageCopy1=copyOfMarriage1;
        }
        else
        {
            marriageCopy1="";
        }

        if(copyOfMarriage2!=null)
        {
            marriageCopy2=copyOfMarriage2;
        }
        else
        {
            marriageCopy2="";
        }

        if(copyOfMarriage3!=null)
        {
            marriageCopy3=copyOfMarriage3;
        }
        else
        {
            marriageCopy3="";
        }

        if(copyOfMarriage4!=null)
        {
            marriageCopy4=copyOfMarriage4;
        }
        else
        {
            marriageCopy4="";
        }

        // The death certificate string goes into two request fields, the husband-death copy and
        // the death copy.
        if(copyOfDeath!=null)
        {
            deathCopy=copyOfDeath;
            husDeathCopy=copyOfDeath;
        }
        else
        {
            deathCopy="";
            husDeathCopy="";
        }

        if(copyOfExemption!=null)
        {
            exemptionCopy=copyOfExemption;
        }
        else
        {
            exemptionCopy="";
        }

        // The bean is positional. qid fills both the third and sixth arguments, and "0" and
        // several empty strings fill fixed slots. The QID expiry text and the validated date of
        // birth sit between the attachments and the divorce flag.
        webApi.eServiceInsertExemption(new BeanInsertEServiceExemption(customerName, "0", qid, electricityNumber, waterNumber, qid, mobileNumber, m_in_tenantalt, pobox,
                        email, parentQid, validateType, exempted, effectiveDate, gender, maritalStatus, docIdProof, wifeCopyQid, marriageCopy1, marriageCopy2, marriageCopy3,
                        marriageCopy4, husDeathCopy, deathCopy, exemptionCopy, et_qid_expiry.getText().toString(), beanValidateQidResponse.getData().getDateOfBirth(), "", "", divorceCertificationCheck, "", "")
                , new Callback<Object>() {
                    @Override
                    public void success(Object object, Response response) {
                        Gson gson = new Gson();
                        String json = gson.toJson(object);
                        loadingFinished();

                        BeanEserviceWebResponse beanEServiceWebResponse = gson.fromJson(json, BeanEserviceWebResponse.class);

                        try {
                            // Same text code handling as the electricity lookup: the code is
                            // parsed as a double, truncated, and compared with 0.
                            if (Double.valueOf(Double.parseDouble(beanEServiceWebResponse.getErrorCode())).intValue() == 0) {
                                // The request number is compared with 0. Zero means no request was
                                // created even though the code was 0, and the server message is
                                // shown instead.
                                if (beanEServiceWebResponse.getData() != 0) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String positiveText = getString(R.string.dialog_ok);
                                    alertDialogBuilder.setTitle(getString(R.string.qatari_exemption));
                                    // Html.fromHtml renders the request number in bold after the
                                    // localized success text.
                                    alertDialogBuilder.setMessage(Html.fromHtml(getString(R.string.incidentSuccess) + " <b>" + beanEServiceWebResponse.getData() + "</b> "));
                                    alertDialogBuilder.setPositiveButton(positiveText,
                                            new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // Only the success dialog pops the fragment. Error
                                                    // dialogs just close and leave the form filled for
                                                    // another attempt.
                                                    getDockActivity().popFragment();
                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();

                                } else {

                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String positiveText = getString(R.string.dialog_ok);
                                    alertDialogBuilder.setTitle(getString(R.string.qatari_exemption));
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        alertDialogBuilder.setMessage(beanEServiceWebResponse.getENErrorMessage());
                                    } else {
                                        alertDialogBuilder.setMessage(beanEServiceWebResponse.getARErrorMessage());
                                    }
                                    alertDialogBuilder.setPositiveButton(positiveText,
                                            new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }

                            } else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String positiveText = getString(R.string.dialog_ok);
                                alertDialogBuilder.setTitle(getString(R.string.qatari_exemption));
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    alertDialogBuilder.setMessage(beanEServiceWebResponse.getENErrorMessage());
                                } else {
                                    alertDialogBuilder.setMessage(beanEServiceWebResponse.getARErrorMessage());
                                }
                                alertDialogBuilder.setPositiveButton(positiveText,
                                        new android.content.DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            // Reached when reading the reply throws. loadingFinished has already
                            // run at the top of success.
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                });

    }

    /**
     * Fetches reasons for gender and rebuilds the spinner, with no loader. For premise category 36
     * or 70 with a validated male, the Filter lists drop four reasons; otherwise the plain lists
     * take every reason. An exemption count of 0 locks the spinner and computes the scenario at
     * once. Otherwise the prompt position is preselected, and the listener records whatever the
     * user picks.
     */
    private void getExemptionReason(String gender) {
        WebServiceConsumer webApi = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webApi.getExemptionReason(gender, new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {

                Gson gson = new Gson();
                String json = gson.toJson(object);
                ExemptionWebResponse exemptionWebResponse = gson.fromJson(json, ExemptionWebResponse.class);

                try {
                    if (exemptionWebResponse.getErrorCode() == 0) {
                        // With code 0 but no data, the generic failure is shown. An empty list
                        // clears the four lists but leaves the spinner's previous adapter in
                        // place.
                        if (exemptionWebResponse.getData() != null) {
                            qTRExemptionReasons.clear();
                            qTRExemptionReasonsId.clear();
                            qTRExemptionReasonsFilter.clear();
                            qTRExemptionReasonsIdFilter.clear();
                            if (exemptionWebResponse.getData().size() > 0) {

                                // The filter depends on both the meter's premise category and the
                                // validated gender. The gender is compared with the localized male
                                // resource text, not a literal.
                                if(( elecMeterInfoWebResponse.getData().getPremiseCategoryCode().equals("36") || elecMeterInfoWebResponse.getData().getPremiseCategoryCode().equals("70") )&&
                                        beanValidateQidResponse.getData().getGender().equalsIgnoreCase(getString(R.string.male)))
                                {
                                    String exemptionFilter1="Majlis in a different PIN";
                                    String exemptionFilter2="Majlis in the same PIN";
                                    String exemptionFilter3="Extension in the same PIN";
                                    String exemptionFilter4="Extension in different PIN";

                                    // Majlis and extension reasons are left out for these premise categories
                                    for (int i = 0; i < exemptionWebResponse.getData().size(); i++) {


                                            // Titles are compared in English even when Arabic
                                            // titles are displayed, so the same reasons are
                                            // dropped in both languages. A dropped entry adds to
                                            // neither list, which keeps titles and IDs aligned.
                                            if (exemptionWebResponse.getData().get(i).getTitleEn().equalsIgnoreCase(exemptionFilter1)
                                                    || (exemptionWebResponse.getData().get(i).getTitleEn().equalsIgnoreCase(exemptionFilter2))
                                                    || (exemptionWebResponse.getData().get(i).getTitleEn().equalsIgnoreCase(exemptionFilter3)
                                                    || (exemptionWebResponse.getData().get(i).getTitleEn().equalsIgnoreCase(exemptionFilter4)))
                                                    ) {

                                            } else {

                                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                                    qTRExemptionReasonsFilter.add(exemptionWebResponse.getData().get(i).getTitleEn());
                                                    qTRExemptionReasonsIdFilter.add(exemptionWebResponse.getData().get(i).getID());
                                                } else {
                                                    qTRExemptionReasonsFilter.add(exemptionWebResponse.getData().get(i).getTitleAr());
                                                    qTRExemptionReasonsIdFilter.add(exemptionWebResponse.getData().get(i).getID());
                                                }

                                            }

                                    }

                                    // The prompt goes in after the loop with no ID. Example: 6
                                    // reasons with 2 dropped give 4 IDs and 5 titles, with the
                                    // prompt at index 4.
                                    qTRExemptionReasonsFilter.add(getString(R.string.exReason));

                                        /*
                                        * Adding custom simple spinner adapter
                                        * */
                                    ItemTypeSpinnerAdapterUpdated spinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                                    spinnerAdapter.addItems(qTRExemptionReasonsFilter);
                                    exempted_desc_spinner.setAdapter(spinnerAdapter);

                                    // With an exemption count of 0, ex_1 is the only allowed
                                    // reason. It is looked up in the displayed list, selected, and
                                    // the spinner is locked. If ex_1 is absent,
                                    // reasonSelectedIndex stays 0 and the first entry is used.
                                    if (beanValidateQidResponse.getData().getExemptionCount() == 0) {
                                        // The search runs over the displayed titles, and the last
                                        // match wins.
                                        int reasonSelectedIndex = 0;
                                        for (int i = 0; i < qTRExemptionReasonsFilter.size(); i++) {

                                            if (qTRExemptionReasonsFilter.get(i).equalsIgnoreCase(getString(R.string.ex_1))) {

                                                reasonSelectedIndex = i;

                                            }


                                        }
                                        exempted_desc_spinner.setEnabled(false);
                                        exempted_desc_spinner.setClickable(false);
                                        exempted_desc_spinner.setSelection(reasonSelectedIndex);
                                        // Passes the selected display text rather than an ID,
                                        // because scenario 4 in putExemptionValidation matches on
                                        // the ex_1 text.
                                        putExemptionValidation(beanValidateQidResponse.getData().getGender(), beanValidateQidResponse.getData().getAge(), exempted_desc_spinner.getSelectedItem().toString());
                                    } else {
                                        // Preselects position getCount(), the same position the
                                        // listener below skips, so no reason is recorded until the
                                        // user picks one.
                                        exempted_desc_spinner.setSelection(exempted_desc_spinner.getCount());
                                    }


                                    exempted_desc_spinner.clearFocus();
                                    exempted_desc_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                                            // Any position other than getCount() indexes the
                                            // Filter ID list. The listener records that ID and the
                                            // display text, then recomputes the scenario, which
                                            // repaints the attachment rows.
                                            if (pos != exempted_desc_spinner.getCount()) {


                                                    exemptedDesc = qTRExemptionReasonsIdFilter.get(pos);

                                                    putExemptionValidation(beanValidateQidResponse.getData().getGender(), beanValidateQidResponse.getData().getAge(), exemptedDesc);

                                                    exemptedText = exempted_desc_spinner.getSelectedItem().toString();


                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });
                                }
                                else
                                {
                                    for (int i = 0; i < exemptionWebResponse.getData().size(); i++) {

                                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                            qTRExemptionReasons.add(exemptionWebResponse.getData().get(i).getTitleEn());

                                            qTRExemptionReasonsId.add(exemptionWebResponse.getData().get(i).getID());

                                        } else {
                                            qTRExemptionReasons.add(exemptionWebResponse.getData().get(i).getTitleAr());
                                            qTRExemptionReasonsId.add(exemptionWebResponse.getData().get(i).getID());

                                        }

                                    }

                                    qTRExemptionReasons.add(getString(R.string.exReason));

                                        /*
                                        * Adding custom simple spinner adapter
                                        * */
                                    ItemTypeSpinnerAdapterUpdated spinnerAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                                    spinnerAdapter.addItems(qTRExemptionReasons);
                                    exempted_desc_spinner.setAdapter(spinnerAdapter);

                                    if (beanValidateQidResponse.getData().getExemptionCount() == 0) {
                                        int reasonSelectedIndex = 0;
                                        // This search is over the server data's TitleEn. It lines
                                        // up with the displayed list because this branch drops
                                        // nothing and keeps server order.
                                        for (int i = 0; i < exemptionWebResponse.getData().size(); i++) {

                                            if (exemptionWebResponse.getData().get(i).getTitleEn().equalsIgnoreCase(getString(R.string.ex_1))) {

                                                reasonSelectedIndex = i;

                                            }


                                        }
                                        exempted_desc_spinner.setEnabled(false);
                                        exempted_desc_spinner.setClickable(false);
                                        exempted_desc_spinner.setSelection(reasonSelectedIndex);
                                        putExemptionValidation(beanValidateQidResponse.getData().getGender(), beanValidateQidResponse.getData().getAge(), exempted_desc_spinner.getSelectedItem().toString());
                                    } else {
                                        // Same preselection as the filtered branch: position
                                        // getCount() is what the listener ignores.
                                        exempted_desc_spinner.setSelection(exempted_desc_spinner.getCount());
                                    }


                                    exempted_desc_spinner.clearFocus();
                                    exempted_desc_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                                            if (pos != exempted_desc_spinner.getCount()) {


                                                    // Indexes the plain ID list. Example: position 2
                                                    // records the third server reason's ID.
                                                    exemptedDesc = qTRExemptionReasonsId.get(pos);

                                                    putExemptionValidation(beanValidateQidResponse.getData().getGender(), beanValidateQidResponse.getData().getAge(), exemptedDesc);

                                                    exemptedText = exempted_desc_spinner.getSelectedItem().toString();


                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });

                                }
                            }

                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                            }
                        }
                    } else {
                        String label;
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            label = moveInParentNQidWebResponse.getENErrorMessage();
                        } else {
                            label = moveInParentNQidWebResponse.getARErrorMessage();
                        }
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, label, Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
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
     * Chooses the scenario from gender, age, maritalStatus and the reason, checked top to bottom
     * with the first match winning. Males aged 19 to 22 get 1 when married or 2 when unmarried.
     * Males 23 or older get 3 when unmarried; when married they get 4 for the ex_1 text, or 5, 6
     * or 7 for the IDs 007, 013 or 019. Females get 8 or 9. Any other combination, such as a male
     * aged 18, changes nothing.
     */
    private void putExemptionValidation(String gen, int age, String exemption) {

        if (gen.equalsIgnoreCase(getString(R.string.male)) && (age >18 && age <23) && (maritalStatus.equalsIgnoreCase(getString(R.string.married)))) {
            showAttachment(1);
        }
        else if (gen.equalsIgnoreCase(getString(R.string.male)) && (age >18 && age <23) && (maritalStatus.equalsIgnoreCase(getString(R.string.unmarried)))) {
            showAttachment(2);
        } else if (gen.equalsIgnoreCase(getString(R.string.male)) && (age >=23) && (maritalStatus.equalsIgnoreCase(getString(R.string.unmarried)))) {
            showAttachment(3);
        } else if (gen.equalsIgnoreCase(getString(R.string.male)) && (age >=23) && (maritalStatus.equalsIgnoreCase(getString(R.string.married))) && exemption.equalsIgnoreCase(getString(R.string.ex_1).trim())) {
            showAttachment(4);
        } else if (gen.equalsIgnoreCase(getString(R.string.male)) && (age >=23) && maritalStatus.equalsIgnoreCase(getString(R.string.married)) && exemption.equalsIgnoreCase("007")) {
            showAttachment(5);
        } else if (gen.equalsIgnoreCase(getString(R.string.male)) && (age >=23) && maritalStatus.equalsIgnoreCase(getString(R.string.married)) && exemption.equalsIgnoreCase("013")) {
            showAttachment(6);
        } else if (gen.equalsIgnoreCase(getString(R.string.male)) && (age >=23) && maritalStatus.equalsIgnoreCase(getString(R.string.married)) && exemption.equalsIgnoreCase("019")) {
            showAttachment(7);
        } else if (gen.equalsIgnoreCase(getString(R.string.female)) && maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
            showAttachment(8);
        } else if (gen.equalsIgnoreCase(getString(R.string.female)) && maritalStatus.equalsIgnoreCase(getString(R.string.unmarried))) {
            showAttachment(9);
        }
    }

    /**
     * Dispatches to the matching scenario method and ignores values outside 1 to 9.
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
        }


    }

    /**
     * Each scenario method sets the visibility of every row it handles, so rows from an earlier
     * scenario do not linger, then stores SCENARIO. Scenario 1 shows the ID copy, the wife ID copy
     * and the first marriage copy.
     */
    private void scenario1() {

        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.VISIBLE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_death_certificate.setVisibility(View.GONE);
        ll_attach_exemption_request.setVisibility(View.GONE);
        ll_attach_divorce_certificate.setVisibility(View.GONE);
        husband_expired.setVisibility(View.GONE);
        ll_husband_expires.setVisibility(View.GONE);
        SCENARIO = 1;
    }


    /**
     * Shows only the ID copy and exemption request rows, and requestSubmit requires both.
     */
    private void scenario2() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.GONE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_death_certificate.setVisibility(View.GONE);
        ll_attach_exemption_request.setVisibility(View.VISIBLE);
        ll_attach_divorce_certificate.setVisibility(View.GONE);
        husband_expired.setVisibility(View.GONE);
        ll_husband_expires.setVisibility(View.GONE);
        SCENARIO = 2;
    }

    /**
     * Shows the ID copy row only.
     */
    private void scenario3() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.GONE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_death_certificate.setVisibility(View.GONE);
        ll_attach_exemption_request.setVisibility(View.GONE);
        ll_attach_divorce_certificate.setVisibility(View.GONE);
        husband_expired.setVisibility(View.GONE);
        ll_husband_expires.setVisibility(View.GONE);
        SCENARIO = 3;
    }

    /**
     * Relabels the first marriage row with the mcertificate text, then shows that row and the ID
     * copy. No other scenario sets this label back.
     */
    private void scenario4() {
        tv_attachment_id_copy_1.setText(getString(R.string.mcertificate));
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_death_certificate.setVisibility(View.GONE);
        ll_attach_exemption_request.setVisibility(View.GONE);
        ll_attach_divorce_certificate.setVisibility(View.GONE);
        husband_expired.setVisibility(View.GONE);
        ll_husband_expires.setVisibility(View.GONE);
        SCENARIO = 4;
    }

    /**
     * Adds the wife QID field, the wife ID copy and marriage copies 1 and 2.
     */
    private void scenario5() {
        qid_num_wife.setVisibility(View.VISIBLE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.VISIBLE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_2.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_death_certificate.setVisibility(View.GONE);
        ll_attach_exemption_request.setVisibility(View.GONE);
        ll_attach_divorce_certificate.setVisibility(View.GONE);
        husband_expired.setVisibility(View.GONE);
        ll_husband_expires.setVisibility(View.GONE);
        SCENARIO = 5;
    }

    /**
     * Same rows as scenario 5 plus marriage copy 3.
     */
    private void scenario6() {
        qid_num_wife.setVisibility(View.VISIBLE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.VISIBLE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_2.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_3.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_death_certificate.setVisibility(View.GONE);
        ll_attach_exemption_request.setVisibility(View.GONE);
        ll_attach_divorce_certificate.setVisibility(View.GONE);
        husband_expired.setVisibility(View.GONE);
        ll_husband_expires.setVisibility(View.GONE);
        SCENARIO = 6;
    }

    /**
     * Shows all four marriage copy rows alongside the wife items.
     */
    private void scenario7() {
        qid_num_wife.setVisibility(View.VISIBLE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.VISIBLE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_2.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_3.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_4.setVisibility(View.VISIBLE);
        ll_attach_death_certificate.setVisibility(View.GONE);
        ll_attach_exemption_request.setVisibility(View.GONE);
        ll_attach_divorce_certificate.setVisibility(View.GONE);
        husband_expired.setVisibility(View.GONE);
        ll_husband_expires.setVisibility(View.GONE);
        SCENARIO = 7;
    }

    /**
     * Shows the husband QID field, the husband ID copy, the first marriage copy and the
     * husband-expired question. The death certificate row is left to showHusbandLayout, which
     * shows or hides it from the yes/no tabs.
     */
    private void scenario8() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.VISIBLE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.VISIBLE);
        ll_attach_id_marriage.setVisibility(View.VISIBLE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_exemption_request.setVisibility(View.GONE);
        husband_expired.setVisibility(View.VISIBLE);
        ll_husband_expires.setVisibility(View.VISIBLE);
        ll_attach_divorce_certificate.setVisibility(View.GONE);
        SCENARIO = 8;
    }

    /**
     * Shows the ID copy row only, like scenario 3, and requestSubmit applies the same single
     * check.
     */
    private void scenario9() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_id_marriage.setVisibility(View.GONE);
        ll_attach_id_marriage_2.setVisibility(View.GONE);
        ll_attach_id_marriage_3.setVisibility(View.GONE);
        ll_attach_id_marriage_4.setVisibility(View.GONE);
        ll_attach_death_certificate.setVisibility(View.GONE);
        ll_attach_exemption_request.setVisibility(View.GONE);
        ll_attach_divorce_certificate.setVisibility(View.GONE);
        husband_expired.setVisibility(View.GONE);
        ll_husband_expires.setVisibility(View.GONE);
        SCENARIO = 9;

    }


}
