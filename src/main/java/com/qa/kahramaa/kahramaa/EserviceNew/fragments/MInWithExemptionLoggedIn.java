/*
 * Drives a logged-in customer's request for a meter exemption, from picking a premise to posting
 * the request with uploaded documents. onViewCreated prefills the form and fetches the customer's
 * premises; choosing an electricity number runs a meter-info check, and choosing a QID expiry date
 * runs a QID check that then loads the exemption reasons. Gender, age, marital status and the
 * chosen reason select one of nine scenarios, which show the needed attachment rows and set
 * SCENARIO. Attachment picks and uploads fill per-slot strings keyed by slot numbers 1 to 11.
 * requestSubmit checks fields and the scenario's attachments before insertEService sends
 * everything.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.CameraGalleryActionDialog2;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FileAndUri;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialogGeneric;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanCustomerNumber;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerElecWaterPremiseWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElecMeterInfo;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEserviceWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanInsertEServiceExemption;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSaveRequestAttachment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanUploadImageWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQid;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQidExemption;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.ElecMeterInfoWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.ExemptionWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.MoveInParentNQidWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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

public class MInWithExemptionLoggedIn extends BaseFragment {
    @InjectView(R.id.et_cusName)
    AnyEditTextView et_cusName;
    @InjectView(R.id.et_cusNum)
    AnyEditTextView et_cusNum;
    @InjectView(R.id.et_waterNum)
    AnyEditTextView et_waterNum;
    @InjectView(R.id.qid_num)
    AnyEditTextView qid_num;

    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;
    @InjectView(R.id.et_mobalternate)
    AnyEditTextView et_mobalternate;

    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;
    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;
    @InjectView(R.id.et_qid_expiry)
    private AnyEditTextView et_qid_expiry;
    @InjectView(R.id.tv_male)
    private AnyTextView tv_male;
    @InjectView(R.id.tv_female)
    private AnyTextView tv_female;
    @InjectView(R.id.tv_married)
    private AnyTextView tv_married;
    @InjectView(R.id.tv_unmarried)
    private AnyTextView tv_unmarried;
    @InjectView(R.id.husband_expires_yes)
    AnyTextView husband_expires_yes;
    @InjectView(R.id.husband_expires_no)
    AnyTextView husband_expires_no;
    @InjectView(R.id.husband_expired)
    AnyTextView husband_expired;
    /**
     * Display text of the reason picked in exempted_desc_spinner, written only by that spinner's
     * listener. requestSubmit refuses to go on while it is empty or equal to the hint text
     * R.string.exReason.
     */
    String exemptedText = "";
    /**
     * Sent as the gender value by requestSubmit. It only changes through changeGenderStatus, which
     * reads the gender from the QID reply, because the gender tabs get null click listeners.
     */
    String gender = "male";
    /**
     * Compared case-insensitively with R.string.married and R.string.unmarried in
     * putExemptionValidation and requestSubmit, and sent in the request bean; changeMarriageStatus
     * replaces the starting literal with the resource text of the tab tapped.
     */
    String maritalStatus = "married";
    /**
     * Both meter-info values are emptied at the start of every checkElectricNumberValidity call
     * and filled again only when the premise category is "01" or "02", so after a rejected number
     * they stay empty.
     */
    String waterNumberElecMeterInfo;
    String electricityNumberElecMeterInfo;
    String validatedParentNumber;
    /**
     * Scenario number 1 to 9, set by the scenarioN methods through putExemptionValidation. It
     * stays 0 until a scenario matches, and requestSubmit has no branch for 0, so in that state no
     * attachment is demanded before sending.
     */
    int SCENARIO;
    /**
     * QID check reply stored by validateQID. Its gender, age and exemption count drive the reason
     * list and the scenario choice, and insertEService reads its date of birth, so it must hold a
     * reply with data before a request is sent.
     */
    BeanValidateQidExemption beanValidateQidResponse;
    MoveInParentNQidWebResponse moveInParentNQidWebResponse;
    /**
     * Last meter-info reply. validateQID compares its tenant QID with the QID field, and
     * getExemptionReason reads its premise category to decide whether to filter the reasons.
     */
    ElecMeterInfoWebResponse elecMeterInfoWebResponse;
    /**
     * Parallel lists: display titles and reason IDs at the same index. Each title list gets the
     * hint appended at its end, so it is one longer than its ID list and the hint's index equals
     * the ID list's size. The Filter pair is used when some reasons are dropped.
     */
    private ArrayList<String> qTRExemptionReasons, qTRExemptionReasonsFilter;
    private ArrayList<String> qTRExemptionReasonsId, qTRExemptionReasonsIdFilter;
    /**
     * Upload results per slot from the showPictureDialogue path: set to "" when a new image is
     * chosen, replaced by the server's data in setImageData, and set to null by resetImageData on
     * failure. requestSubmit and insertEService read the copyOf strings declared further down, not
     * these.
     */
    String imageStringCopyOfIdAttachment, imageStringCopyOfWifeIdAttachment, imageStringCopyOfHusIdAttachment, imageStringPropertyAttachment, imageStringMarriageCertificateAttachment, imageStringMarriageCertificateAttachment_2, imageStringMarriageCertificateAttachment_3,
            imageStringMarriageCertificateAttachment_4,
            imageStringDeathCertificateAttachment, imageStringExemptionAttachment;
    /**
     * exemptedDesc holds the reason ID, not its title, taken from the ID list at the spinner
     * position; insertEService sends it as the reason. electricityNumber is the number last picked
     * in elec_type_spinner and goes out as the electric number.
     */
    private String waterNo = "", exemptedDesc = "", electricityNumber;
    @InjectView(R.id.exempted_desc_spinner)
    Spinner exempted_desc_spinner;
    @InjectView(R.id.elec_type_spinner)
    Spinner elec_type_spinner;
    @InjectView(R.id.ll_husband_expires)
    private LinearLayout ll_husband_expires;
    @InjectView(R.id.effective_date)
    private AnyEditTextView effective_date;
    @InjectView(R.id.ll_attach_divorce_certificate)
    private LinearLayout ll_attach_divorce_certificate;
    @InjectView(R.id.ll_attach_exemption_request)
    private LinearLayout ll_attach_exemption_request;
    @InjectView(R.id.ll_attach_death_certificate)
    private LinearLayout ll_attach_death_certificate;
    @InjectView(R.id.ll_attach_id_marriage_3)
    private LinearLayout ll_attach_id_marriage_3;
    @InjectView(R.id.ll_attach_id_marriage_2)
    private LinearLayout ll_attach_id_marriage_2;
    @InjectView(R.id.ll_attach_id_marriage_4)
    private LinearLayout ll_attach_id_marriage_4;
    @InjectView(R.id.ll_attach_id_marriage)
    private LinearLayout ll_attach_id_marriage;
    @InjectView(R.id.ll_attach_property_certificate)
    private LinearLayout ll_attach_property_certificate;
    @InjectView(R.id.ll_attach_id_copy_husband)
    private LinearLayout ll_attach_id_copy_husband;
    @InjectView(R.id.ll_attach_id_copy_wife)
    private LinearLayout ll_attach_id_copy_wife;
    @InjectView(R.id.ll_attach_id_copy)
    private LinearLayout ll_attach_id_copy;
    @InjectView(R.id.img_att_death_certificate)
    private ImageView img_att_death_certificate;
    @InjectView(R.id.img_att_id_copy_3)
    private ImageView img_att_id_copy_3;
    @InjectView(R.id.img_att_id_copy_2)
    private ImageView img_att_id_copy_2;
    @InjectView(R.id.img_att_id_copy_4)
    private ImageView img_att_id_copy_4;
    @InjectView(R.id.img_att_id_copy_1)
    private ImageView img_att_id_copy_1;
    @InjectView(R.id.img_att_exemption)
    private ImageView img_att_exemption;
    @InjectView(R.id.img_att_divorce_certificate)
    private ImageView img_att_divorce_certificate;
    @InjectView(R.id.img_att_property_certificate)
    private ImageView img_att_property_certificate;
    @InjectView(R.id.img_att_id_copy_hus)
    private ImageView img_att_id_copy_hus;
    @InjectView(R.id.img_att_id_copy_wife)
    private ImageView img_att_id_copy_wife;
    @InjectView(R.id.img_att_id_copy)
    private ImageView img_att_id_copy;
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    @InjectView(R.id.tv_attachment_id_copy_1)
    private AnyTextView tv_attachment_id_copy_1;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Writes picked dates as dd/MM/yyyy with Locale.US, so the day, month and year digits are
     * ASCII whatever the device language.
     */
    private SimpleDateFormat dateFormatter;
    private HashMap<String, FileAndUri> mfilesHashMap;

    String imageStringDivorceCertificateAttachment = null;
    /**
     * Tag sent with every attachment upload in uploadImage.
     */
    private String EService = "EService";
    private ArrayList<String> elecNoItems;
    /**
     * Set to "YES" or "NO" by showHusbandLayout. insertEService turns "YES" into the flag "Yes"
     * and anything else into an empty string.
     */
    String isHusbandExpired = "NO";
    public static String ESERVICES = "eservices";
    public static String ESERVICESTITLE = "eservices_title";
    boolean IS_QID_VALIDATE = false;

    /**
     * Arguments are an empty Bundle; nothing is read back from them by the shown code.
     */
    public static MInWithExemptionLoggedIn newInstance() {

        MInWithExemptionLoggedIn fragment = new MInWithExemptionLoggedIn();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_ attributes are not resolved
        // against the container; the view is returned for the framework to attach.
        View rootView = inflater.inflate(R.layout.move_in_with_exemption_login, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initialize title bar
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();

        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.qatari_exemption));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // The four reason lists must exist before any reply arrives, since getExemptionReason
        // clears and refills them rather than creating them.
        qTRExemptionReasons = new ArrayList<>();
        qTRExemptionReasonsId = new ArrayList<>();
        qTRExemptionReasonsFilter = new ArrayList<>();
        qTRExemptionReasonsIdFilter = new ArrayList<>();
        // Defaults go in first: the tenant-QID comparisons compare against the QID field's text
        // and insertEService sends it, and setDefaultValues fills that field from the logged-in
        // user.
        setDefaultValues();
        // Starts the chain: premise list, then the electricity spinner, then a meter check on each
        // pick.
        getMeterNumber(prefHelper.getConUser().getData().getQID());
    }

    /**
     * Requests the premise list for the logged-in customer number and, on success, enables submit
     * and fills the electricity spinner. An empty list shows a dialog whose OK closes the screen.
     * A non-zero error code shows the server's message in the app language, and failures or
     * exceptions disable submit and show the generic failure text.
     */
    private void getMeterNumber(final String qid) {
        loadingStarted();
        WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        service.getExemptedPropertyList(new BeanCustomerNumber(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber())), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // Retrofit hands back a plain Object, so Gson writes it out to JSON and reads it
                // again as the typed reply; the same round trip is used in every callback here.
                CustomerElecWaterPremiseWebResponse customerElecWaterPremiseWebResponse = gson.fromJson(gson.toJson(o), CustomerElecWaterPremiseWebResponse.class);
                try {
                    // Error code 0 means success, and only then is the data list looked at. A null
                    // list throws inside the try and lands in the catch, which disables submit.
                    if (customerElecWaterPremiseWebResponse.getErrorCode() == 0) {
                        if (customerElecWaterPremiseWebResponse.getData().size() > 0) {
                            changeSubmitButtonStatus(true);
                            showElectricityList(customerElecWaterPremiseWebResponse);
                        } else {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                                    R.style.CustomDialogTheme);
                            String positiveText = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.qatari_exemption));
                            builder.setMessage(getString(R.string.no_meter_data));
                            builder.setPositiveButton(positiveText,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // OK leaves the screen, since with no premise there is
                                            // nothing to pick.
                                            getDockActivity().popFragment();
                                        }
                                    });
                            final AlertDialog dialog = builder.create();
                            // An outside touch cannot close the dialog, so the user goes through
                            // OK and the fragment pop.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    } else {
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, customerElecWaterPremiseWebResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            }
                        } else {
                            UIHelper.showSnackBar(coordinatorLayout, customerElecWaterPremiseWebResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception ex) {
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
     * Builds the spinner items from the premise rows. Rows with an empty electric number are
     * skipped for both lists, which keeps premiseWaterNos index-aligned with elecNoItems. Example:
     * rows (E1,W1), ("",W2), (E3,W3) give elecNoItems [E1, E3, hint] and premiseWaterNos [W1, W3],
     * so position 1 fills the water field with W3 and position 2 is the hint. A null reply does
     * nothing.
     */
    private void showElectricityList(final CustomerElecWaterPremiseWebResponse customerElecWaterPremiseWebResponse) {
        if (customerElecWaterPremiseWebResponse != null) {
            elecNoItems = new ArrayList<>();
            final ArrayList<String> premiseWaterNos = new ArrayList<>();
            if (customerElecWaterPremiseWebResponse.getData().size() > 0) {
                for (int i = 0; i < customerElecWaterPremiseWebResponse.getData().size(); i++) {
                    if (!customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber().isEmpty()) {
                        elecNoItems.add(customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber());
                        premiseWaterNos.add(customerElecWaterPremiseWebResponse.getData().get(i).getWaterNumber());
                    }
                }
            } else {
                // With no rows the list gets a blank entry before the hint; premiseWaterNos stays
                // empty, so the listener's size check ignores every position.
                elecNoItems.add("");
            }
            // The hint is always the last item; the listener's position test relies on it being
            // there.
            elecNoItems.add(getResources().getString(R.string.hint_elnum));
            ItemTypeSpinnerAdapter elecTypeAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
            elecTypeAdapter.addItems(elecNoItems);
            // The adapter is cleared before the new one is set, so a second premise reply replaces
            // the old items.
            elec_type_spinner.setAdapter(null);
            elec_type_spinner.setAdapter(elecTypeAdapter);
            // Selection is set to the adapter's count, the value the listener skips as the hint
            // position.
            elec_type_spinner.setSelection(elec_type_spinner.getCount());
            elec_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // Skips the hint position and the blank entry. The water number is read from the
                    // same response row as the chosen number; premiseWaterNos runs parallel to
                    // elecNoItems. A real selection starts the meter-info check.
                    if (position != elec_type_spinner.getCount() && position < premiseWaterNos.size()) {
                        electricityNumber = elec_type_spinner.getSelectedItem().toString();
                        et_waterNum.setText(premiseWaterNos.get(position));
                        checkElectricNumberValidity(electricityNumber);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        }

    }

    /**
     * Fills the form from the logged-in user. The name field is hidden but still filled, because
     * insertEService sends its text as the customer name; the name is taken in Arabic unless the
     * app language is English.
     */
    private void setDefaultValues() {
        et_cusName.setVisibility(View.GONE);
    if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
        et_cusName.setText(prefHelper.getConUser().getData().getNameEn());
    }else{
        et_cusName.setText(prefHelper.getConUser().getData().getNameAr());
    }

        et_cusNum.setText(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()));

        qid_num.setText(prefHelper.getConUser().getData().getQID());
        et_mob.setText("55500000");
        et_pobox.setText(prefHelper.getConUser().getData().getPOBox());
        et_email.setText("customer@mail.example");
    }


    /**
     * Every row and tab uses this fragment as click listener, and onClick dispatches on view id.
     * The gender tabs get null, so gender can only come from the QID reply through
     * changeGenderStatus.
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
     * Attachment rows map to slot numbers 1 to 11, the same numbers that the picker dialogs,
     * setImageData and resetImageData switch on, so a new row needs a case in each. Both date
     * fields open the same picker; only the QID expiry field's result triggers validateQID.
     * Husband yes and no pass 2 and 1 to showHusbandLayout.
     */
    @TargetApi(17)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_attach_id_copy:
                showPictureDialogueGeneric(1);
                break;
            case R.id.ll_attach_id_copy_wife:
                showPictureDialogueGeneric(2);
                break;
            case R.id.ll_attach_id_copy_husband:
                showPictureDialogueGeneric(3);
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
            case R.id.ll_attach_death_certificate:
                showPictureDialogueGeneric(9);
                break;
            case R.id.ll_attach_exemption_request:
                showPictureDialogueGeneric(10);
                break;
            case R.id.ll_attach_divorce_certificate:
                showPictureDialogueGeneric(11);
                break;
            case R.id.tv_btn_request:
                requestSubmit();
                break;
            case R.id.tv_married:
                changeMarriageStatus(getString(R.string.married));
                break;
            case R.id.tv_unmarried:
                changeMarriageStatus(getString(R.string.unmarried));
                break;
            case R.id.et_qid_expiry:
                showQidExpiryDateDialog((AnyEditTextView) v);
                break;
            case R.id.effective_date:
                showQidExpiryDateDialog((AnyEditTextView) v);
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
     * Opens the multi-file picker for one slot, handing it the slot's current string and file map
     * so it shows what was picked before. On return the result string and map replace the slot's
     * values, and the icon shows add_attach for an empty string or file_icon otherwise. Example:
     * clearing every file in slot 5 gives "", so copyOfMarriage1 becomes "" and requestSubmit
     * counts marriage page 1 as missing.
     */
    private void showPictureDialogueGeneric(int caseType) {
        // Copied to a local that is never reassigned, so the anonymous listener can capture it.
        int type = caseType;
        ImagePickerDialogGeneric imagePickerDialogGeneric = new ImagePickerDialogGeneric();
        switch (caseType) {
            case 1:
                imagePickerDialogGeneric.setData(qIdCopy, qIdCopyHM);
                break;
            case 2:
                imagePickerDialogGeneric.setData(qIdCopyWife, qIdCopyWifeHM);
                break;
            case 3:
                imagePickerDialogGeneric.setData(qIdCopyHusband, qIdCopyHusbandHM);
                break;
            case 4:
                imagePickerDialogGeneric.setData(copyOfProperty, copyOfPropertyHM);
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
            case 10:
                imagePickerDialogGeneric.setData(copyOfExemption, copyOfExemptionHM);
                break;
            case 11:
                imagePickerDialogGeneric.setData(copyOfDivorce, copyOfDivorceHM);
                break;
            default:
                break;
        }
        // Each slot accepts at most three files in the picker.
        imagePickerDialogGeneric.setMaxCount(3);
        imagePickerDialogGeneric.setOnCamGalleryActionListener(new ImagePickerDialogGeneric.CamGalleryActionListener() {
            @Override
            public void dataUploaded(String files, HashMap<String, FileAndUri> mfilesHashMap) {

                switch (type) {
                    case 1:
                        // Slot 1 is the customer's own QID copy, which requestSubmit demands in
                        // every scenario.
                        qIdCopy = files;
                        qIdCopyHM = mfilesHashMap;
                        if (TextUtils.isEmpty(qIdCopy)) {

                            img_att_id_copy.setBackgroundResource(R.drawable.add_attach);
                        } else {

                            img_att_id_copy.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 2:
                        // Slot 2 feeds the wife's QID attachment, which insertEService sends only
                        // while the wife row is visible and the husband row is not.
                        qIdCopyWife = files;
                        qIdCopyWifeHM = mfilesHashMap;
                        if (TextUtils.isEmpty(qIdCopyWife)) {
                            img_att_id_copy_wife.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_id_copy_wife.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 3:
                        // Slot 3 feeds the husband's QID attachment, which insertEService takes
                        // first when its row is visible.
                        qIdCopyHusband = files;
                        qIdCopyHusbandHM = mfilesHashMap;
                        if (TextUtils.isEmpty(qIdCopyHusband)) {
                            img_att_id_copy_hus.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_id_copy_hus.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 4:
                        // Slot 4 belongs to the property certificate row, which every scenario
                        // hides.
                        copyOfProperty = files;
                        copyOfPropertyHM = mfilesHashMap;
                        if (TextUtils.isEmpty(copyOfProperty)) {
                            img_att_property_certificate.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_property_certificate.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 5:
                        // Slots 5 to 8 are marriage certificate pages 1 to 4; requestSubmit asks
                        // for more of them as the scenario rises, from page 1 alone up to all four
                        // pages in scenario 7.
                        copyOfMarriage1 = files;
                        copyOfMarriage1HM = mfilesHashMap;
                        if (TextUtils.isEmpty(copyOfMarriage1)) {
                            img_att_id_copy_1.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_id_copy_1.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 6:
                        copyOfMarriage2 = files;
                        copyOfMarriage2HM = mfilesHashMap;
                        if (TextUtils.isEmpty(copyOfMarriage2)) {
                            img_att_id_copy_2.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_id_copy_2.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 7:
                        copyOfMarriage3 = files;
                        copyOfMarriage3HM = mfilesHashMap;
                        if (TextUtils.isEmpty(copyOfMarriage3)) {
                            img_att_id_copy_3.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_id_copy_3.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 8:
                        copyOfMarriage4 = files;
                        copyOfMarriage4HM = mfilesHashMap;
                        if (TextUtils.isEmpty(copyOfMarriage4)) {
                            img_att_id_copy_4.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_id_copy_4.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 9:
                        // Slot 9 is checked by requestSubmit only in scenario 8 when
                        // isHusbandExpired is "YES".
                        copyOfDeath = files;
                        copyOfDeathHM = mfilesHashMap;
                        if (TextUtils.isEmpty(copyOfDeath)) {
                            img_att_death_certificate.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_death_certificate.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 10:
                        // Slot 10 is the exemption request letter, required by requestSubmit only
                        // in scenario 2.
                        copyOfExemption = files;
                        copyOfExemptionHM = mfilesHashMap;
                        if (TextUtils.isEmpty(copyOfExemption)) {
                            img_att_exemption.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_exemption.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 11:
                        // Slot 11 is stored like the others; its row is hidden by every scenario
                        // and by showHusbandLayout.
                        copyOfDivorce = files;
                        copyOfDivorceHM = mfilesHashMap;
                        if (TextUtils.isEmpty(copyOfDivorce)) {
                            img_att_divorce_certificate.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_divorce_certificate.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
        // Shown through the support fragment manager, while showPictureDialogue shows its dialog
        // through the framework one.
        imagePickerDialogGeneric.show(getDockActivity().getSupportFragmentManager(), "");

    }

    /**
     * An argument of 2 (husband_expires_yes) sets the flag to "YES" and shows the
     * death-certificate row. Any other value sets "NO" and hides both certificate rows. The
     * divorce row is hidden either way. requestSubmit (scenario 8) and insertEService read the
     * flag.
     */
    private void showHusbandLayout(int expire) {
        if (expire == 2) {
            isHusbandExpired = "YES";
            ll_attach_divorce_certificate.setVisibility(View.GONE);
            ll_attach_death_certificate.setVisibility(View.VISIBLE);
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
     * Logs a screen event on every resume. Any analytics exception is printed and dropped so it
     * cannot stop the screen from showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.m_in_exempt_guest), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Restyles the married and unmarried tabs, stores the status text and re-runs the scenario
     * choice so the shown rows follow the new status. The tab border sides swap when the language
     * is not English, matching a mirrored layout. Nothing is re-run before validateQID has stored
     * a reply, since age and gender come from it.
     */
    private void changeMarriageStatus(final String status) {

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
            this.maritalStatus = getString(R.string.married);
            if (beanValidateQidResponse != null && beanValidateQidResponse.getData() != null) {
                // For married, the reason passed on depends on the spinner: when it shows the ex_1
                // title that title is passed, because scenario 4 compares against the title, while
                // scenarios 5 to 7 compare exemptedDesc, which holds a reason ID.
                if (exempted_desc_spinner != null && exempted_desc_spinner.getSelectedItem() != null) {
                    if (exempted_desc_spinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.ex_1))) {
                        putExemptionValidation(beanValidateQidResponse.getData().getGender(), beanValidateQidResponse.getData().getAge(), exempted_desc_spinner.getSelectedItem().toString());
                    } else {
                        putExemptionValidation(beanValidateQidResponse.getData().getGender(), beanValidateQidResponse.getData().getAge(), exemptedDesc);
                    }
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
            maritalStatus = getString(R.string.unmarried);
            // Unmarried hides every spouse-related row and clears marriage slots 5 to 8 with their
            // icons, so certificates picked while married are not sent; putExemptionValidation may
            // then show the rows of scenario 2, 3 or 9.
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
     * Enabling also restores clickable, which the OK of a failed QID check switches off. Disabling
     * leaves clickable as it was and relies on enabled false, with half alpha as the visible sign.
     */
    private void changeSubmitButtonStatus(boolean validity) {
        if (validity) {
            tv_btn_request.setEnabled(true);
            tv_btn_request.setClickable(true);
            tv_btn_request.setAlpha(1.0f);
        } else {
            tv_btn_request.setEnabled(false);
            tv_btn_request.setAlpha(0.5f);
        }

    }

    /**
     * Toggles only enabled, without the alpha or clickable changes that changeSubmitButtonStatus
     * makes.
     */
    private void submitButtonStatus(boolean validity) {
        if (validity) {
            tv_btn_request.setEnabled(true);

        } else {
            tv_btn_request.setEnabled(false);

        }
    }

    /**
     * Shows the gender from the QID reply on the tabs and stores it in gender. Only "male" and
     * "female", in any letter case, are handled; any other value changes neither the tabs nor the
     * field. The border sides swap for non-English layouts as in changeMarriageStatus.
     */
    private void changeGenderStatus(final String genderValue) {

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
            this.gender = "male";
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
            this.gender = "female";
        }
    }

    /**
     * Opens a date picker at the date already in the field when it parses as dd/MM/yyyy, otherwise
     * at today; a failed parse, such as on an empty field, is printed and ignored. Example: text
     * 05/03/2030 opens at day 5, month index 2, year 2030. The picked date is written back in the
     * same pattern.
     */
    private void showQidExpiryDateDialog(final AnyEditTextView dateField) {

        Calendar newCalendar = Calendar.getInstance();
        try {
            String date_ = dateField.getText().toString();
            Date s = new SimpleDateFormat("dd/MM/yyyy").parse(date_);
            Calendar end = Calendar.getInstance();
            end.setTime(s);
            // Calendar months run from 0 and the picker takes the same 0-based month, so the value
            // is passed through unchanged.
            int month = end.get(Calendar.MONTH);
            int day = end.get(Calendar.DAY_OF_MONTH);
            newCalendar.set(end.get(Calendar.YEAR), month, day);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                newDate.set(year, monthOfYear, dayOfMonth);
                dateField.setText(dateFormatter.format(newDate.getTime()));
                // The effective date field only stores its text, which insertEService sends.
                if (dateField.getId() == R.id.et_qid_expiry) {
                    validateQID((dateField));
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.show();
    }

    /**
     * Sends the customer number, the picked expiry date and the QID field to the QID check and
     * keeps the reply in beanValidateQidResponse. Gender is applied before the error code is
     * looked at. On code 0 it compares the tenant QID from the last meter reply with the QID
     * field, disabling submit on a mismatch, and loads the reasons for the reply's gender either
     * way. A non-zero code disables submit and shows the server message; exceptions and failures
     * show the generic text.
     */
    private void validateQID(final AnyEditTextView TxtViewForQID) {

        loadingStarted();
        WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        service.validateQIDExemption(new BeanValidateQid(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()),
                TxtViewForQID.getText().toString(), qid_num.getText().toString()), new Callback<Object>() {
            @Override
            public void success(final Object o, Response response) {
                loadingFinished();
                try {
                    Gson gson = new Gson();
                    String objJson = gson.toJson(o);
                    beanValidateQidResponse = gson.fromJson(objJson, BeanValidateQidExemption.class);

                    Integer valid = beanValidateQidResponse.getErrorCode();
                    changeGenderStatus(beanValidateQidResponse.getData().getGender());
                    if (valid == 0) {
                        // A valid QID takes off the grey that an earlier QID error's OK put on.
                        tv_btn_request.setBackgroundColor(getResources().getColor(R.color.white));
                        // Reads the last meter reply; any exception here, as from a missing reply,
                        // goes to the catch below, which disables submit.
                        if(!elecMeterInfoWebResponse.getData().getTanentQID().equalsIgnoreCase(qid_num.getText().toString())){
                            final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                                    R.style.CustomDialogTheme);
                            String positiveText = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.qatari_exemption));
                            builder.setMessage(getString(R.string.qid_not_match));
                            builder.setPositiveButton(positiveText,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            final AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            changeSubmitButtonStatus(false);
                        }
                        // Runs even after a mismatch, so the reason list still fills while submit
                        // stays disabled.
                        getExemptionReason(beanValidateQidResponse.getData().getGender());


                    } else {
                        changeSubmitButtonStatus(false);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                                R.style.CustomDialogTheme);
                        String positiveText = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.qid_expiry));
                        // Arabic message when the language is "ar", English otherwise.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                            builder.setMessage(beanValidateQidResponse.getARErrorMessage().toString());
                        } else {
                            builder.setMessage(beanValidateQidResponse.getENErrorMessage().toString());
                        }

                        builder.setPositiveButton(positiveText,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // OK greys the button and makes it unclickable;
                                        // changeSubmitButtonStatus(true) is what makes it
                                        // clickable again.
                                        tv_btn_request.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
                                        tv_btn_request.setClickable(false);
                                    }
                                });
                        final AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                    }
                } catch (Exception ex) {
                    changeSubmitButtonStatus(false);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                    ex.printStackTrace();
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
     * Single-image path per slot: a camera file is compressed through ImageZipper within 500 by
     * 500, a gallery file is decoded whole by fileToBitmap, and either bitmap goes to
     * HandleImageUploadTask for encoding and upload. The slot's image string is set to "" first so
     * it reads as pending until setImageData stores the server's value. A null file, a failed
     * decode or a closed dialog resets the slot.
     */
    private void showPictureDialogue(final int type) {
        CameraGalleryActionDialog2 actionDialog = new CameraGalleryActionDialog2();
        actionDialog.setOnCamGalleryActionListener(new CameraGalleryActionDialog2.CamGalleryActionListener() {

            @Override
            public void setCameraOpen(File pathToFile) {
                if (pathToFile != null) {
                    switch (type) {
                        case 1:
                            imageStringCopyOfIdAttachment = "";
                            // The preview is loaded from the file URI by Glide, apart from the
                            // bitmap that is uploaded.
                            String imgUrl = Uri.fromFile(pathToFile).toString();
                            Glide.with(getDockActivity()).load(imgUrl).thumbnail(0.5f).crossFade().into(img_att_id_copy);

                            Bitmap bmp = null;
                            try {
                                // Quality 100 with a 500 by 500 limit bounds the bitmap before
                                // bitmapToBase64String recompresses it to JPEG quality 50.
                                bmp = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(
                                        pathToFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                bmp = null;
                            }
                            // A null bitmap, from an IOException or a failed decode, resets the
                            // slot and shows the generic failure instead of starting an upload.
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 2:
                            // Slot 2 repeats slot 1 with the wife's image string and preview.
                            imageStringCopyOfWifeIdAttachment = "";
                            imgUrl = Uri.fromFile(pathToFile).toString();
                            Glide.with(getDockActivity()).load(imgUrl).thumbnail(0.5f).crossFade().into(img_att_id_copy_wife);

                            bmp = null;
                            try {
                                bmp = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(
                                        pathToFile);

                            } catch (IOException e) {
                                e.printStackTrace();
                                bmp = null;
                            }
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }

                            break;
                        case 3:
                            imageStringCopyOfHusIdAttachment = "";
                            imgUrl = Uri.fromFile(pathToFile).toString();
                            Glide.with(getDockActivity()).load(imgUrl).thumbnail(0.5f).crossFade().into(img_att_id_copy_hus);
                            bmp = null;
                            try {
                                bmp = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(
                                        pathToFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                bmp = null;
                            }
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 4:
                            imageStringPropertyAttachment = "";
                            imgUrl = Uri.fromFile(pathToFile).toString();
                            Glide.with(getDockActivity()).load(imgUrl).thumbnail(0.5f).crossFade().into(img_att_property_certificate);
                            bmp = null;
                            try {
                                bmp = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(
                                        pathToFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                bmp = null;
                            }
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 5:
                            // Slots 5 to 8 write the marriage image strings, the first without
                            // suffix and the rest with _2 to _4.
                            imageStringMarriageCertificateAttachment = "";
                            imgUrl = Uri.fromFile(pathToFile).toString();
                            Glide.with(getDockActivity()).load(imgUrl).thumbnail(0.5f).crossFade().into(img_att_id_copy_1);
                            bmp = null;
                            try {
                                bmp = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(
                                        pathToFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                bmp = null;
                            }
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 6:
                            imageStringMarriageCertificateAttachment_2 = "";
                            imgUrl = Uri.fromFile(pathToFile).toString();
                            Glide.with(getDockActivity()).load(imgUrl).thumbnail(0.5f).crossFade().into(img_att_id_copy_2);
                            bmp = null;
                            try {
                                bmp = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(
                                        pathToFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                bmp = null;
                            }
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 7:
                            imageStringMarriageCertificateAttachment_3 = "";
                            imgUrl = Uri.fromFile(pathToFile).toString();
                            Glide.with(getDockActivity()).load(imgUrl).thumbnail(0.5f).crossFade().into(img_att_id_copy_3);
                            bmp = null;
                            try {
                                bmp = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(
                                        pathToFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                bmp = null;
                            }
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 8:
                            imageStringMarriageCertificateAttachment_4 = "";
                            imgUrl = Uri.fromFile(pathToFile).toString();
                            Glide.with(getDockActivity()).load(imgUrl).thumbnail(0.5f).crossFade().into(img_att_id_copy_4);
                            bmp = null;
                            try {
                                bmp = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(
                                        pathToFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                bmp = null;
                            }
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 9:
                            imageStringDeathCertificateAttachment = "";
                            imgUrl = Uri.fromFile(pathToFile).toString();
                            Glide.with(getDockActivity()).load(imgUrl).thumbnail(0.5f).crossFade().into(img_att_death_certificate);
                            bmp = null;
                            try {
                                bmp = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(
                                        pathToFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                bmp = null;
                            }
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 10:
                            imageStringExemptionAttachment = "";
                            imgUrl = Uri.fromFile(pathToFile).toString();
                            Glide.with(getDockActivity()).load(imgUrl).thumbnail(0.5f).crossFade().into(img_att_exemption);
                            bmp = null;
                            try {
                                bmp = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(
                                        pathToFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                bmp = null;
                            }
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 11:
                            imageStringDivorceCertificateAttachment = "";
                            imgUrl = Uri.fromFile(pathToFile).toString();
                            Glide.with(getDockActivity()).load(imgUrl).thumbnail(0.5f).crossFade().into(img_att_divorce_certificate);
                            bmp = null;
                            try {
                                bmp = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).compressToBitmap(
                                        pathToFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                                bmp = null;
                            }
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        default:
                            break;
                    }

                } else
                    resetImageData(type);
            }

            @Override
            public void browsePic(String imgUrl, File pathToFile) {
                if (pathToFile != null) {
                    Bitmap bmp;
                    BitmapFactory.Options bmpOptions = new BitmapFactory.Options();

                    switch (type) {
                        case 1:
                            imageStringCopyOfIdAttachment = "";
                            // imgUrl is a plain path here, so the file scheme is added for Glide.
                            Glide.with(getDockActivity()).load("file://" + imgUrl).into(img_att_id_copy);
                            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // Unlike the camera path, the gallery file is decoded at full size
                            // with no scaling.
                            bmp = fileToBitmap(imgUrl);
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 2:
                            imageStringCopyOfWifeIdAttachment = "";
                            Glide.with(getDockActivity()).load("file://" + imgUrl).into(img_att_id_copy_wife);
                            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bmp = fileToBitmap(imgUrl);
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 3:
                            imageStringCopyOfHusIdAttachment = "";
                            Glide.with(getDockActivity()).load("file://" + imgUrl).into(img_att_id_copy_hus);
                            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bmp = fileToBitmap(imgUrl);
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 4:
                            imageStringPropertyAttachment = "";
                            Glide.with(getDockActivity()).load("file://" + imgUrl).into(img_att_property_certificate);
                            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bmp = fileToBitmap(imgUrl);

                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 5:
                            imageStringMarriageCertificateAttachment = "";
                            Glide.with(getDockActivity()).load("file://" + imgUrl).into(img_att_id_copy_1);
                            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bmp = fileToBitmap(imgUrl);
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 6:
                            imageStringMarriageCertificateAttachment_2 = "";
                            Glide.with(getDockActivity()).load("file://" + imgUrl).into(img_att_id_copy_2);
                            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bmp = fileToBitmap(imgUrl);
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 7:
                            imageStringMarriageCertificateAttachment_3 = "";
                            Glide.with(getDockActivity()).load("file://" + imgUrl).into(img_att_id_copy_3);
                            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bmp = fileToBitmap(imgUrl);
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 8:
                            imageStringMarriageCertificateAttachment_4 = "";
                            Glide.with(getDockActivity()).load("file://" + imgUrl).into(img_att_id_copy_4);
                            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bmp = fileToBitmap(imgUrl);
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 9:
                            imageStringDeathCertificateAttachment = "";
                            Glide.with(getDockActivity()).load("file://" + imgUrl).into(img_att_death_certificate);
                            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bmp = fileToBitmap(imgUrl);
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 10:
                            imageStringExemptionAttachment = "";
                            Glide.with(getDockActivity()).load("file://" + imgUrl).into(img_att_exemption);
                            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bmp = fileToBitmap(imgUrl);
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 11:
                            imageStringDivorceCertificateAttachment = "";
                            Glide.with(getDockActivity()).load("file://" + imgUrl).into(img_att_divorce_certificate);
                            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bmp = fileToBitmap(imgUrl);
                            if (bmp != null) {
                                new HandleImageUploadTask(type).execute(bmp);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        default:
                            break;
                    }

                } else
                    resetImageData(type);
            }

            // Closing the dialog without a choice resets the slot.
            @Override
            public void closeClick() {
                resetImageData(type);
            }
        });
        // Shown through the framework fragment manager.
        actionDialog.show(getDockActivity().getFragmentManager(), "");

    }

    /**
     * Stores an upload's server value in the slot's image string; a null value resets the slot
     * instead. Numbers match the slot cases in onClick, and unknown numbers do nothing.
     */
    private void setImageData(int type, String value) {
        switch (type) {
            case 1:
                if (value != null)
                    imageStringCopyOfIdAttachment = value;
                else
                    resetImageData(type);
                break;
            case 2:
                if (value != null)
                    imageStringCopyOfWifeIdAttachment = value;
                else
                    resetImageData(type);
                break;
            case 3:
                if (value != null)
                    imageStringCopyOfHusIdAttachment = value;
                else
                    resetImageData(type);
                break;
            case 4:
                if (value != null)
                    imageStringPropertyAttachment = value;
                else
                    resetImageData(type);
                break;
            case 5:
                if (value != null)
                    imageStringMarriageCertificateAttachment = value;
                else
                    resetImageData(type);
                break;
            case 6:
                if (value != null)
                    imageStringMarriageCertificateAttachment_2 = value;
                else
                    resetImageData(type);
                break;
            case 7:
                if (value != null)
                    imageStringMarriageCertificateAttachment_3 = value;
                else
                    resetImageData(type);
                break;
            case 8:
                if (value != null)
                    imageStringMarriageCertificateAttachment_4 = value;
                else
                    resetImageData(type);
                break;
            case 9:
                if (value != null)
                    imageStringDeathCertificateAttachment = value;
                else
                    resetImageData(type);
                break;
            case 10:
                if (value != null)
                    imageStringExemptionAttachment = value;
                else
                    resetImageData(type);
                break;
            case 11:
                if (value != null)
                    imageStringDivorceCertificateAttachment = value;
                else
                    resetImageData(type);
                break;
            default:
                break;
        }
    }

    /**
     * Clears a slot after a failed or cancelled pick. Slots 5 to 8 clear the copyOf marriage
     * strings that requestSubmit checks and put back the add_attach icon; the other listed slots
     * only set their image strings to null. Unlisted numbers fall through and change nothing.
     */
    private void resetImageData(int type) {
        switch (type) {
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
            default:
                break;
        }
    }

    /**
     * Encodes one bitmap off the main thread and then starts the upload for its slot. onPreExecute
     * and onPostExecute run on the main thread, so the loading indicator and the upload call
     * happen there, and doInBackground only does the JPEG and Base64 work.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Slot number 1 to 11, passed through to uploadImage and resetImageData.
         */
        int fileType;

        public HandleImageUploadTask(int fileType) {
            this.fileType = fileType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingStarted();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // Only the first bitmap is read; every execute call here passes exactly one.
            Bitmap sendingbitmap = params[0];

            return bitmapToBase64String(sendingbitmap);
        }

        @Override
        protected void onPostExecute(String strBase64Image) {

            // An empty string is the failure value of bitmapToBase64String, so the slot is reset
            // instead of uploading nothing.
            if ("".equals(strBase64Image)) {

                resetImageData(fileType);
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            // Every upload goes out under the same name ImageFile.jpg; the slot is told apart only
            // by fileType in the callback.
            uploadImage(fileType, "ImageFile.jpg", strBase64Image);
        }
    }

    /**
     * Shrinks a bitmap so its longer side is at most threshold, keeping the aspect ratio, and
     * returns the same instance when no side exceeds it. Examples with threshold 500: 2000x1000
     * becomes 500x250, 800x1200 becomes 333x500, 600x600 becomes 500x500, and 400x300 comes back
     * unchanged. When isNecessaryToKeepOrig is false the original is recycled after a resize and
     * must not be used again.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int threshold,
                                             boolean isNecessaryToKeepOrig) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth;
        int newHeight;
        if (width > height && width > threshold) {
            //bitmap is wider
            newHeight = (int) ((float) height * threshold / width);
            newWidth = threshold;
        } else {
            newWidth = width;
            newHeight = height;
        }
        if (width > height && width <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }
        if (width < height && height > threshold) {
            //bitmap is taller
            newWidth = (int) ((float) width * threshold / height);
            newHeight = threshold;
        }
        if (width < height && height <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }
        if (width == height && width > threshold) {
            //square
            newWidth = threshold;
            newHeight = newWidth;
        }
        if (width == height && width <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }
        return getResizedBitmap(bitmap, newWidth, newHeight,
                isNecessaryToKeepOrig);
    }

    /**
     * Scales with a matrix built from the two ratios; filter false means no bilinear smoothing
     * while scaling. Example: 2000x1000 to 500x250 uses 0.25 on both axes. The source is recycled
     * unless the caller asks to keep it.
     */
    private static Bitmap getResizedBitmap(Bitmap image, int newWidth,
                                           int newHeight, boolean isNecessaryToKeepOrig) {
        int width = image.getWidth();
        int height = image.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height,
                matrix, false);
        if (!isNecessaryToKeepOrig) {
            image.recycle();
        }
        return resizedBitmap;
    }

    /**
     * JPEG at quality 50, then Base64 with the DEFAULT flag, which breaks the output into lines.
     * Any exception yields "", the value HandleImageUploadTask treats as failure.
     */
    private String bitmapToBase64String(Bitmap bitmap) {


        String encodedImage = "";
        try {
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOS);
            byte[] byteImage = byteArrayOS.toByteArray();
            encodedImage = Base64.encodeToString(byteImage, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return encodedImage;
    }

    /**
     * Reads the whole file into a buffer sized by available() in one read and decodes it. Returns
     * null when the bytes are not a decodable image, when the file cannot be opened, or when
     * memory runs out; those errors are logged, and callers treat null as a failed pick.
     */
    public Bitmap fileToBitmap(String filePath) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;

        try {
            fis = new FileInputStream(filePath);
            bis = new BufferedInputStream(fis);

            byte[] imageInByte = new byte[bis.available()];
            bis.read(imageInByte);

            bitmap = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
            if (fis != null)
                fis.close();
            if (bis != null)
                bis.close();
        } catch (Exception e) {
            Log.e("Error reading file", e.toString());
        } catch (OutOfMemoryError e) {
            Log.e("Error reading file", e.toString());
        }

        return bitmap;
    }

    /**
     * All six fields must pass testValidity. && stops at the first failing field, so later fields
     * are not tested on that call.
     */
    private boolean validate() {
        return (et_waterNum.testValidity() && qid_num.testValidity() && et_qid_expiry.testValidity() && et_mob.testValidity() &&
                et_email.testValidity() && et_mobalternate.testValidity());
    }

    /**
     * Checks the picked electricity number with the customer number and the user's QID. Code 0
     * with premise category "01" or "02" goes on to the IsValidEN test; another category shows a
     * not-applicable dialog and disables submit, and a non-zero code shows the server message.
     * Exceptions and failures disable submit with the generic text.
     */
    private void checkElectricNumberValidity(String electricNumber) {
        waterNumberElecMeterInfo = "";
        electricityNumberElecMeterInfo = "";
        loadingStarted();
        WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        service.getElecMeterInfoForExemption(new BeanElecMeterInfo(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), electricNumber,
                prefHelper.getConUser().getData().getQID()), new Callback<Object>() {
            @TargetApi(17)
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                String objJson = gson.toJson(o);
                // Loading ends before the reply bean is parsed, so a parse exception still leaves
                // the indicator off.
                loadingFinished();
                elecMeterInfoWebResponse = gson.fromJson(objJson, ElecMeterInfoWebResponse.class);

                try {
                    // The code arrives as text and is read as a double then cut to int: "0" and
                    // "0.0" both give 0, and "2.0" gives 2.
                    if ((int) Double.parseDouble(elecMeterInfoWebResponse.getErrorCode()) == 0) {
                        // Exact string match: "1" would not count as "01".
                        if (elecMeterInfoWebResponse.getData().getPremiseCategoryCode().equals("01") || elecMeterInfoWebResponse.getData().getPremiseCategoryCode().equals("02")) {
                            electricityNumberElecMeterInfo = elecMeterInfoWebResponse.getData().getElectricNumber();
                            waterNumberElecMeterInfo = elecMeterInfoWebResponse.getData().getWaterNumber();
                            // An IsValidEN of "Y" enables submit for a tenant QID matching the
                            // QID field, records the number in validatedParentNumber and
                            // overwrites the water number with the meter-info value. Any other
                            // non-null value disables submit without a message. A null value
                            // disables it and shows the generic failure.
                            if (elecMeterInfoWebResponse.getData().getIsValidEN() != null) {
                                if ("Y".equals(elecMeterInfoWebResponse.getData().getIsValidEN())) {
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
                            final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                                    R.style.CustomDialogTheme);
                            String positiveText = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.qatari_exemption));
                            builder.setMessage(getString(R.string.exemption_not_appli));
                            builder.setPositiveButton(positiveText,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            final AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            changeSubmitButtonStatus(false);
                        }
                    } else {
                        changeSubmitButtonStatus(false);
                        if (getDockActivity() != null && isAdded()) {
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                UIHelper.showSnackBar(coordinatorLayout, elecMeterInfoWebResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, elecMeterInfoWebResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }

                } catch (Exception ex) {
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
     * Picker result per slot: "" means nothing attached, and slots 5 to 8 become null after a
     * reset. These are the values requestSubmit checks and insertEService sends; the HM maps hold
     * the picked files and are handed back to the picker when the slot is reopened.
     */
    private String qIdCopy = "", qIdCopyWife = "", qIdCopyHusband = "", copyOfProperty = "", copyOfMarriage1 = "", copyOfMarriage2 = "", copyOfMarriage3 = "",
            copyOfMarriage4 = "", copyOfDeath = "", copyOfExemption = "", copyOfDivorce = "";
    private HashMap<String, FileAndUri> qIdCopyHM, qIdCopyWifeHM, qIdCopyHusbandHM, copyOfPropertyHM, copyOfMarriage1HM, copyOfMarriage2HM, copyOfMarriage3HM,
            copyOfMarriage4HM, copyOfDeathHM, copyOfExemptionHM, copyOfDivorceHM;

    /**
     * Spouse QID fields: the wife's shows in scenarios 5 to 7 and the husband's in 8.
     * insertEService sends whichever is visible, checking the husband's first.
     */
    @InjectView(R.id.qid_num_husband)
    private AnyEditTextView qid_num_husband;
    @InjectView(R.id.qid_num_wife)
    private AnyEditTextView qid_num_wife;

    /**
     * Posts one Base64 image with the EService tag, its name and the app serial. Code 0 with data
     * stores the returned value through setImageData; code 0 without data, a non-zero code, an
     * exception or a failure resets the slot. The loading indicator started by
     * HandleImageUploadTask is ended in both callbacks.
     */
    private void uploadImage(final int type, String imageName, String strImageData) {


        WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        service.saveRequestAttachment(new BeanSaveRequestAttachment(EService, imageName,
                strImageData, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String objJson = gson.toJson(o);
                loadingFinished();

                BeanUploadImageWebResponse beanUploadImage = gson.fromJson(objJson, BeanUploadImageWebResponse.class);

                try {
                    if ((int) Double.parseDouble(beanUploadImage.getErrorCode()) == 0) {
                        if (beanUploadImage.getData() != null) {
                            setImageData(type, beanUploadImage.getData());
                        } else {
                            resetImageData(type);

                        }
                    } else {

                        resetImageData(type);
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                } catch (Exception ex) {
                    loadingFinished();
                    resetImageData(type);
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                loadingFinished();
                // On failure the slot is reset and the message shown only while the fragment is
                // still attached.
                if (getDockActivity() != null && isAdded()) {
                    resetImageData(type);

                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            }
        });
    }

    /**
     * Checks run in this order and stop at the first miss: field validity, a chosen reason, then
     * the attachments for SCENARIO. Every scenario needs the QID copy. When married, 1 and 4 also
     * need marriage page 1; 5 needs a wife QID of at least 8 characters, her copy and pages 1 and
     * 2; 6 adds page 3 and 7 adds pages 3 and 4. Scenario 2 needs the exemption letter; 3 and 9
     * need nothing more.
     */
    private void requestSubmit() {
        waterNo = "-1";
        if (validate()) {
        } else {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            return;
        }
        // No reason picked yet: the text is only set by the reason spinner's listener.
        if (exemptedText.equals("")) {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.exReason), Snackbar.LENGTH_LONG, null, null);
            return;
        }
        // The hint itself sits in the reason list, so its text is rejected as well.
        if (exemptedText.equalsIgnoreCase(getString(R.string.exReason))) {
            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.exReason), Snackbar.LENGTH_LONG, null, null);
            return;
        }
        if (SCENARIO == 1) {
            if (qIdCopy != null && !qIdCopy.equals("")) {
                if (maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
                    if (copyOfMarriage1 == null || copyOfMarriage1.equals("")) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                }
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (SCENARIO == 2) {
            if (qIdCopy != null && !qIdCopy.equals("")) {
                if (copyOfExemption != null && !copyOfExemption.equals("")) {
                } else {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (SCENARIO == 3) {
            if (qIdCopy != null && !qIdCopy.equals("")) {
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (SCENARIO == 4) {
            if (qIdCopy != null && !qIdCopy.equals("")) {
                if (maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
                    if (copyOfMarriage1 == null || copyOfMarriage1.equals("")) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                }
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (SCENARIO == 5) {
            if (qIdCopy != null && !qIdCopy.equals("")) {
                if (maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
                    // Length only: a 7-character value such as 1234567 fails, and any 8 or more
                    // characters pass.
                    if (qid_num_wife.getText().toString().length() < 8) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                    if (qIdCopyWife != null && !qIdCopyWife.equals("")) {
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                    if ((copyOfMarriage1 != null && !copyOfMarriage1.equals("")) && (copyOfMarriage2 != null && !copyOfMarriage2.equals(""))) {
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                }
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (SCENARIO == 6) {
            // Scenario 6 checks the same items as scenario 5, then marriage page 3.
            if (qIdCopy != null && !qIdCopy.equals("")) {
                if (maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
                    if (qid_num_wife.getText().toString().length() < 8) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                    if ((qIdCopyWife != null && !qIdCopyWife.equals(""))) {
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                    if ((copyOfMarriage1 != null && !copyOfMarriage1.equals("")) && (copyOfMarriage2 != null && !copyOfMarriage2.equals(""))) {
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                    if (copyOfMarriage3 != null && !copyOfMarriage3.equals("")) {
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                }
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (SCENARIO == 7) {
            // Scenario 7 checks each marriage page on its own, so all four are required when
            // married.
            if (qIdCopy != null && !qIdCopy.equals("")) {
                if (maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
                    if (qid_num_wife.getText().toString().length() < 8) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                    if (qIdCopyWife != null && !qIdCopyWife.equals("")) {
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                    if ((copyOfMarriage1 != null && !copyOfMarriage1.equals(""))) {
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                    if (copyOfMarriage2 != null && !copyOfMarriage2.equals("")) {
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                    if (copyOfMarriage3 != null && !copyOfMarriage3.equals("")) {
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                    if (copyOfMarriage4 != null && !copyOfMarriage4.equals("")) {
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                }
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (SCENARIO == 8) {
            if (qIdCopy != null && !qIdCopy.equals("")) {
                if (maritalStatus.equalsIgnoreCase(getString(R.string.married))) {
                    if (qid_num_husband.getText().toString().length() < 8) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                    if (qIdCopyHusband != null && !qIdCopyHusband.equals("")) {
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                    if (copyOfMarriage1 != null && !copyOfMarriage1.equals("")) {
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }

                }
                if (isHusbandExpired.equalsIgnoreCase("YES")) {
                    if (copyOfDeath != null && !copyOfDeath.equals("")) {
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }
                }
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if (SCENARIO == 9) {
            if (qIdCopy != null && !qIdCopy.equals("")) {
            } else {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        }
        // Sends "1" as the moveInOut value, the stored gender, the reason ID and the effective
        // date text.
        insertEService("1", gender, exemptedDesc, effective_date.getText().toString());
    }

    /**
     * Collects the form and attachment values and posts the exemption request. The loading
     * indicator starts only if MainActivity.loading shows none is running. On code 0 a non-zero
     * Data is shown bold as the request number and OK closes the screen; Data 0 or a non-zero code
     * shows the server message and stays. beanValidateQidResponse must hold data, because its date
     * of birth is read while building the bean.
     */
    private void insertEService(final String moveInOut, final String genderValue, String ExCAT_Code, final String dateEffective) {


        if (!MainActivity.loading)
            loadingStarted();
        WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String oLDParentSubCAT_Code = "";


        String customerName = et_cusName.getText().toString();
        et_cusNum.getText().toString();

        String eNumber = electricityNumber;
        String waterNumber = et_waterNum.getText().toString();
        String QID = qid_num.getText().toString();
        String tel_landLine = et_mob.getText().toString();
        String mobileNumber = et_mobalternate.getText().toString();
        String pOBox = et_pobox.getText().toString();
        String email = et_email.getText().toString();
        String husbandWifeQID = "";
        // Only one spouse QID goes out: the husband's when his field is visible, else the wife's,
        // else empty.
        if (qid_num_husband.getVisibility() == View.VISIBLE) {
            husbandWifeQID = qid_num_husband.getText().toString();
        } else if (qid_num_wife.getVisibility() == View.VISIBLE) {
            husbandWifeQID = qid_num_wife.getText().toString();
        }

        String husbandDeceasedFlag = isHusbandExpired.equalsIgnoreCase("YES") ? "Yes" : "";
        // A null slot string is sent as an empty string.
        String qIdCopyValue = qIdCopy != null ? qIdCopy : "";
        String husbandWifeQIDAttachment = "";
        // The spouse attachment follows the same visibility rule as the spouse QID.
        if (ll_attach_id_copy_husband.getVisibility() == View.VISIBLE) {
            husbandWifeQIDAttachment = qIdCopyHusband != null ? qIdCopyHusband : "";
        } else if (ll_attach_id_copy_wife.getVisibility() == View.VISIBLE) {
            husbandWifeQIDAttachment = qIdCopyWife != null ? qIdCopyWife : "";
        }
        String marriageCertificateAttachment = copyOfMarriage1 != null ? copyOfMarriage1 : "";
        String marriageCertificateAttachment2 = copyOfMarriage2 != null ? copyOfMarriage2 : "";
        String marriageCertificateAttachment3 = copyOfMarriage3 != null ? copyOfMarriage3 : "";
        String marriageCertificateAttachment4 = copyOfMarriage4 != null ? copyOfMarriage4 : "";
        String deathCertificateAttachment = copyOfDeath != null ? copyOfDeath : "";
        String exemptionCertificateAttachment = copyOfExemption != null ? copyOfExemption : "";

        // The bean's arguments are positional; check its constructor before moving or adding a
        // value, since a shift changes which value lands in which slot.
        service.eServiceInsertExemption(new BeanInsertEServiceExemption(customerName, "0", QID,
                        eNumber, waterNumber, QID, tel_landLine, mobileNumber, pOBox, email, husbandWifeQID, moveInOut, exemptedDesc,
                        effective_date.getText().toString(), genderValue, maritalStatus, qIdCopyValue, husbandWifeQIDAttachment, marriageCertificateAttachment, marriageCertificateAttachment2,
                        marriageCertificateAttachment3, marriageCertificateAttachment4, deathCertificateAttachment, deathCertificateAttachment, exemptionCertificateAttachment,
                        et_qid_expiry.getText().toString(), beanValidateQidResponse.getData().getDateOfBirth(), "", "", husbandDeceasedFlag, "",
                        ""
                ),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String objJson = gson.toJson(o);
                        loadingFinished();

                        BeanEserviceWebResponse beanEserviceWebResponse = gson.fromJson(objJson, BeanEserviceWebResponse.class);

                        try {
                            // Same double-then-int reading of the error code as the other
                            // callbacks.
                            if ((int) Double.parseDouble(beanEserviceWebResponse.getErrorCode()) == 0) {


                                // Data 0 is read as no request made even when the code is 0.
                                if (beanEserviceWebResponse.getData() != 0) {

                                    final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                                            R.style.CustomDialogTheme);
                                    String positiveText = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.qatari_exemption));
                                    // Html.fromHtml renders the b tags, so the returned number
                                    // shows in bold after the success text.
                                    builder.setMessage(Html.fromHtml(getString(R.string.incidentSuccess) + " <b>" + beanEserviceWebResponse.getData() + "</b> "));
                                    builder.setPositiveButton(positiveText,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // OK leaves the screen once a request is recorded.
                                                    getDockActivity().popFragment();
                                                }
                                            });
                                    final AlertDialog dialog = builder.create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                } else {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                                            R.style.CustomDialogTheme);
                                    String positiveText = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.qatari_exemption));
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        builder.setMessage(beanEserviceWebResponse.getENErrorMessage());
                                    } else {
                                        builder.setMessage(beanEserviceWebResponse.getARErrorMessage());
                                    }
                                    builder.setPositiveButton(positiveText,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    final AlertDialog dialog = builder.create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            } else {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                                        R.style.CustomDialogTheme);
                                String positiveText = getString(R.string.dialog_ok);
                                builder.setTitle(getString(R.string.qatari_exemption));
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    builder.setMessage(beanEserviceWebResponse.getENErrorMessage());
                                } else {
                                    builder.setMessage(beanEserviceWebResponse.getARErrorMessage());
                                }
                                builder.setPositiveButton(positiveText,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                final AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        } catch (Exception ex) {

                            // Any exception while reading the reply shows the generic failure; the
                            // screen stays open.
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        loadingFinished();

                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }

                    }
                });
    }

    /**
     * Fetches the reasons for the given gender and fills exempted_desc_spinner. All four lists are
     * cleared first, so a repeated QID check replaces the entries instead of appending. When the
     * customer's exemption count is 0 the ex_1 reason is preselected and the spinner locked;
     * otherwise it starts on the hint. exemptedDesc and exemptedText are set only by the listener
     * attached here.
     */
    private void getExemptionReason(final String genderValue) {
        WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        service.getExemptionReason(genderValue, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                ExemptionWebResponse exceptionResponse = gson.fromJson(gson.toJson(o), ExemptionWebResponse.class);
                try {
                    if (exceptionResponse.getErrorCode() == 0) {
                        if (exceptionResponse.getData() != null) {
                            qTRExemptionReasons.clear();
                            qTRExemptionReasonsId.clear();
                            qTRExemptionReasonsFilter.clear();
                            qTRExemptionReasonsIdFilter.clear();
                            // An empty list leaves the spinner as it was.
                            if (exceptionResponse.getData().size() > 0) {
                                // Majlis and extension reasons are hidden only for male customers on category 36 or 70 premises
                                if ((!elecMeterInfoWebResponse.getData().getPremiseCategoryCode().equals("36") && !elecMeterInfoWebResponse.getData().getPremiseCategoryCode().equals("70"))
                                        || !beanValidateQidResponse.getData().getGender().equalsIgnoreCase(getString(R.string.male))) {
                                    for (int i = 0; i < exceptionResponse.getData().size(); i++) {
                                        // Titles follow the app language while IDs do not, so the
                                        // reason sent is the same in both languages.
                                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                            qTRExemptionReasons.add(exceptionResponse.getData().get(i).getTitleEn());
                                            qTRExemptionReasonsId.add(exceptionResponse.getData().get(i).getID());
                                        } else {
                                            qTRExemptionReasons.add(exceptionResponse.getData().get(i).getTitleAr());
                                            qTRExemptionReasonsId.add(exceptionResponse.getData().get(i).getID());
                                        }
                                    }
                                    // The hint goes last and has no ID, so its position equals the
                                    // ID list's size.
                                    qTRExemptionReasons.add(getString(R.string.exReason));
                                    ItemTypeSpinnerAdapterUpdated exemptionReasonAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                                    exemptionReasonAdapter.addItems(qTRExemptionReasons);
                                    exempted_desc_spinner.setAdapter(exemptionReasonAdapter);

                                    // A count of 0 forces the ex_1 reason. The loop keeps the last
                                    // row whose English title equals the ex_1 text in the current
                                    // language and falls back to index 0. Example: English titles
                                    // [A, ex_1, B] give index 1.
                                    if (beanValidateQidResponse.getData().getExemptionCount() == 0) {
                                        int reasonSelectedIndex = 0;
                                        for (int i = 0; i < exceptionResponse.getData().size(); i++) {
                                            if (exceptionResponse.getData().get(i).getTitleEn().equalsIgnoreCase(getString(R.string.ex_1))) {
                                                reasonSelectedIndex = i;
                                            }
                                        }
                                        // Disabled and unclickable so the forced reason cannot be
                                        // changed.
                                        exempted_desc_spinner.setEnabled(false);
                                        exempted_desc_spinner.setClickable(false);
                                        exempted_desc_spinner.setSelection(reasonSelectedIndex);
                                        // The selected title is passed so scenario 4, which
                                        // compares against the ex_1 title, can match.
                                        putExemptionValidation(beanValidateQidResponse.getData().getGender(), beanValidateQidResponse.getData().getAge(),
                                                exempted_desc_spinner.getSelectedItem().toString());
                                    } else {
                                        // With earlier exemptions the spinner starts on the hint,
                                        // which the listener skips.
                                        exempted_desc_spinner.setSelection(exempted_desc_spinner.getCount());
                                    }
                                    exempted_desc_spinner.clearFocus();
                                    exempted_desc_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view,
                                                                   int genderSelect, long id) {
                                            // Positions below the count index the ID list
                                            // directly, because titles and IDs were added in the
                                            // same order.
                                            if (genderSelect != exempted_desc_spinner.getCount()) {
                                                exemptedDesc = qTRExemptionReasonsId.get(genderSelect);
                                                putExemptionValidation(beanValidateQidResponse.getData().getGender(), beanValidateQidResponse.getData().getAge(), exemptedDesc);
                                                exemptedText = exempted_desc_spinner.getSelectedItem().toString();
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });


                                } else {
                                    // Four reasons are dropped by their English titles, so the
                                    // filter works whatever the app language; every other reason
                                    // is copied with its title in the app language and its ID.
                                    for (int i = 0; i < exceptionResponse.getData().size(); i++) {
                                        if (exceptionResponse.getData().get(i).getTitleEn().equalsIgnoreCase("Majlis in a different PIN")) {

                                        } else if (exceptionResponse.getData().get(i).getTitleEn().equalsIgnoreCase("Majlis in the same PIN")) {

                                        } else if (exceptionResponse.getData().get(i).getTitleEn().equalsIgnoreCase("Extension in the same PIN")) {

                                        } else if (exceptionResponse.getData().get(i).getTitleEn().equalsIgnoreCase("Extension in different PIN")) {

                                        } else {
                                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                                qTRExemptionReasonsFilter.add(exceptionResponse.getData().get(i).getTitleEn());
                                                qTRExemptionReasonsIdFilter.add(exceptionResponse.getData().get(i).getID());
                                            } else {
                                                qTRExemptionReasonsFilter.add(exceptionResponse.getData().get(i).getTitleAr());
                                                qTRExemptionReasonsIdFilter.add(exceptionResponse.getData().get(i).getID());
                                            }
                                        }
                                    }
                                    qTRExemptionReasonsFilter.add(getString(R.string.exReason));
                                    ItemTypeSpinnerAdapterUpdated exemptionReasonAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                                    exemptionReasonAdapter.addItems(qTRExemptionReasonsFilter);
                                    exempted_desc_spinner.setAdapter(exemptionReasonAdapter);

                                    if (beanValidateQidResponse.getData().getExemptionCount() == 0) {
                                        int reasonSelectedIndex = 0;
                                        // Here the search runs over the display titles, so it
                                        // matches ex_1 in the current language.
                                        for (int i = 0; i < qTRExemptionReasonsFilter.size(); i++) {
                                            if (qTRExemptionReasonsFilter.get(i).equalsIgnoreCase(getString(R.string.ex_1))) {
                                                reasonSelectedIndex = i;
                                            }
                                        }
                                        exempted_desc_spinner.setEnabled(false);
                                        exempted_desc_spinner.setClickable(false);
                                        exempted_desc_spinner.setSelection(reasonSelectedIndex);
                                        putExemptionValidation(beanValidateQidResponse.getData().getGender(), beanValidateQidResponse.getData().getAge(),
                                                exempted_desc_spinner.getSelectedItem().toString());
                                    } else {
                                        exempted_desc_spinner.setSelection(exempted_desc_spinner.getCount());
                                    }
                                    exempted_desc_spinner.clearFocus();
                                    exempted_desc_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view,
                                                                   int genderSelect, long id) {
                                            // Same rule as the unfiltered listener, but IDs come
                                            // from the filtered ID list, which lines up with the
                                            // filtered titles.
                                            if (genderSelect != exempted_desc_spinner.getCount()) {
                                                exemptedDesc = qTRExemptionReasonsIdFilter.get(genderSelect);
                                                putExemptionValidation(beanValidateQidResponse.getData().getGender(), beanValidateQidResponse.getData().getAge(), exemptedDesc);
                                                exemptedText = exempted_desc_spinner.getSelectedItem().toString();
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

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


                        String ErrorMsg = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? moveInParentNQidWebResponse.getENErrorMessage() : moveInParentNQidWebResponse.getARErrorMessage();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, ErrorMsg, Snackbar.LENGTH_LONG, null, null);
                        }

                    }
                } catch (Exception ex) {
                    // Any exception while building the list, including from a missing stored
                    // reply, shows the generic failure.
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
     * Picks the scenario from gender, age, marital status and reason, taking the first rule that
     * matches. Male aged 19 to 22: married 1, unmarried 2. Male 23 or more: unmarried 3; married
     * with the ex_1 title 4, or reason ID "007", "013" or "019" for 5, 6 or 7. Female: married 8,
     * unmarried 9. Example: male, 25, married, ID "013" gives 6. Any other case, such as a male
     * aged 18, leaves SCENARIO and the rows as they were.
     */
    private void putExemptionValidation(String genderValue, int Age, String decisionValue) {
        // Both age bounds here are exclusive, so 18 matches nothing and 23 falls to the rules that
        // follow.
        if (genderValue.equalsIgnoreCase(getString(R.string.male)) && Age > 18 && Age < 23 &&
                maritalStatus.equalsIgnoreCase(getString(R.string.married))) {

            // scenario 1
            showAttachment(1);
        } else if (genderValue.equalsIgnoreCase(getString(R.string.male)) && Age > 18 && Age < 23 &&
                maritalStatus.equalsIgnoreCase(getString(R.string.unmarried))) {

            // scenario 2
            showAttachment(2);
        } else if (genderValue.equalsIgnoreCase(getString(R.string.male)) && Age >= 23 &&
                maritalStatus.equalsIgnoreCase(getString(R.string.unmarried))) {

            // scenario 3
            showAttachment(3);
        } else if (genderValue.equalsIgnoreCase(getString(R.string.male)) && Age >= 23 &&
                maritalStatus.equalsIgnoreCase(getString(R.string.married)) && decisionValue.equalsIgnoreCase(getString(R.string.ex_1).trim())) {

            // scenario 4
            showAttachment(4);
        } else if (genderValue.equalsIgnoreCase(getString(R.string.male)) && Age >= 23 &&
                maritalStatus.equalsIgnoreCase(getString(R.string.married)) && decisionValue.equalsIgnoreCase("007")) {

            // scenario 5
            showAttachment(5);
        } else if (genderValue.equalsIgnoreCase(getString(R.string.male)) && Age >= 23 &&
                maritalStatus.equalsIgnoreCase(getString(R.string.married)) && decisionValue.equalsIgnoreCase("013")) {

            // scenario 6
            showAttachment(6);
        } else if (genderValue.equalsIgnoreCase(getString(R.string.male)) && Age >= 23 &&
                maritalStatus.equalsIgnoreCase(getString(R.string.married)) && decisionValue.equalsIgnoreCase("019")) {

            // scenario 7
            showAttachment(7);
        } else if (genderValue.equalsIgnoreCase(getString(R.string.female)) &&
                maritalStatus.equalsIgnoreCase(getString(R.string.married))) {

            // scenario 8
            showAttachment(8);
        } else if (genderValue.equalsIgnoreCase(getString(R.string.female)) &&
                maritalStatus.equalsIgnoreCase(getString(R.string.unmarried))) {

            // scenario 9
            showAttachment(9);
        }
    }

    /**
     * Maps a scenario number to its layout method; each of those sets SCENARIO as its last step,
     * so a number outside 1 to 9 changes nothing.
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

            default:
                break;
        }
    }

    /**
     * Shows the own QID copy, the wife's copy and marriage page 1; requestSubmit demands the QID
     * copy and, when married, page 1.
     */
    private void scenario1() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.VISIBLE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_property_certificate.setVisibility(View.GONE);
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
     * Shows the own QID copy and the exemption letter row, both required by requestSubmit.
     */
    private void scenario2() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_property_certificate.setVisibility(View.GONE);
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
     * Only the own QID copy row is shown.
     */
    private void scenario3() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_property_certificate.setVisibility(View.GONE);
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
     * Sets tv_attachment_id_copy_1 to the marriage certificate text before showing the own QID
     * copy and marriage page 1.
     */
    private void scenario4() {
        tv_attachment_id_copy_1.setText(getString(R.string.mcertificate));
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_property_certificate.setVisibility(View.GONE);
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
     * Adds the wife QID field, her copy and marriage pages 1 and 2.
     */
    private void scenario5() {
        qid_num_wife.setVisibility(View.VISIBLE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.VISIBLE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_property_certificate.setVisibility(View.GONE);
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
     * As scenario 5 plus marriage page 3.
     */
    private void scenario6() {
        qid_num_wife.setVisibility(View.VISIBLE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.VISIBLE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_property_certificate.setVisibility(View.GONE);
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
     * As scenario 6 plus marriage page 4, so all four pages show.
     */
    private void scenario7() {
        qid_num_wife.setVisibility(View.VISIBLE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.VISIBLE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_property_certificate.setVisibility(View.GONE);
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
     * Shows the husband QID field, his copy, marriage page 1 and the husband-expired question. The
     * death-certificate row is not touched here; showHusbandLayout decides it.
     */
    private void scenario8() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.VISIBLE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.VISIBLE);
        ll_attach_property_certificate.setVisibility(View.GONE);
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
     * Only the own QID copy row is shown, as in scenario 3.
     */
    private void scenario9() {
        qid_num_wife.setVisibility(View.GONE);
        qid_num_husband.setVisibility(View.GONE);
        ll_attach_id_copy.setVisibility(View.VISIBLE);
        ll_attach_id_copy_wife.setVisibility(View.GONE);
        ll_attach_id_copy_husband.setVisibility(View.GONE);
        ll_attach_property_certificate.setVisibility(View.GONE);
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
