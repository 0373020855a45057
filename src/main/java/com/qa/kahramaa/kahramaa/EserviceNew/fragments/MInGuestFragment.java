/*
 * Drives a move-in request form for a user who is not logged in. The electricity number is checked
 * with the service when its field loses focus, and only an accepted number unlocks the QID field.
 * The QID check then decides the Qatari-exemption and marriage-certificate requirements. Each
 * check's callback rewrites shared fields (meter numbers, isPerlValue, isExemptedUser,
 * isQatariNational, the inspection pair) and shows or hides attachment rows to match. Photos come
 * back from a picker dialog as Base64 strings kept per slot, and submit runs validateData over
 * that shared state before prepareData turns it into flag strings for moveInSubmit.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallBackImageHashMap;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FileAndUri;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialogGeneric;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.MoveInAttachmentsDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.MoveInInfoDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElecMeterInfo;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEserviceWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveIn;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanNLoginQidValidation;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanNRAValidation;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanNRAValidationResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQid;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQidResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EServiceTenantTypeWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.ElecMeterInfoWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.MoveInParentNQidWebResponse;
import com.qa.kahramaa.kahramaa.Gallery.beans.ImageBeans;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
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
 * Extends BaseFragment, whose hierarchy supplies the dock activity, title and footer bars,
 * prefHelper and the loadingStarted/loadingFinished pair used around every request. As
 * OnCheckedChangeListener, onCheckedChanged copies a button's checked state into terms; the Qatari
 * checkbox gets its own anonymous listener in checkQidValidity instead. Clicks from the views
 * registered in setListeners all arrive in onClick and are dispatched by view id.
 */
public class MInGuestFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener{

    /**
     * Attaches an empty arguments Bundle; no state is passed in, so every instance starts from the
     * field initializers and the defaults set in onViewCreated.
     */
    public static MInGuestFragment newInstance() {
        MInGuestFragment fragment = new MInGuestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // slideup/down animation
    Animation slideUp, slideDown;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.tv_self)
    private AnyTextView tv_self;

    @InjectView(R.id.tv_inspector)
    private AnyTextView tv_inspector;

    @InjectView(R.id.ll_attach_new_1)
    private LinearLayout ll_attach_new_1;

    @InjectView(R.id.ll_attach_electric_reading)
    private LinearLayout ll_attach_electric_reading;

    @InjectView(R.id.ll_attach_water_reading)
    private LinearLayout ll_attach_water_reading;

    @InjectView(R.id.ll_attach_tenant_qid)
    private LinearLayout ll_attach_tenant_qid;

    @InjectView(R.id.ll_attach_rental_agreement)
    private LinearLayout ll_attach_rental_agreement;

    @InjectView(R.id.ll_attach_owner_id)
    private LinearLayout ll_attach_owner_id;

    @InjectView(R.id.ll_attach_marriage_certificate)
    private LinearLayout ll_attach_marriage_certificate;

    @InjectView(R.id.ll_attach_qtr_qid)
    private LinearLayout ll_attach_qtr_qid;

    @InjectView(R.id.ll_attach_perl_certificate)
    private LinearLayout ll_attach_perl_certificate;

    @InjectView(R.id.ll_attach_terms)
    private LinearLayout ll_attach_terms;

    @InjectView(R.id.tv_tenant)
    private AnyTextView tv_tenant;

    @InjectView(R.id.tv_delegate)
    private AnyTextView tv_delegate;

    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;

    @InjectView(R.id.ll_meterreading_type)
    private LinearLayout ll_meterreading_type;

    @InjectView(R.id.ll_meterreading_electric)
    private LinearLayout ll_meterreading_electric;

    @InjectView(R.id.ll_meterreading_water)
    private LinearLayout ll_meterreading_water;


    @InjectView(R.id.et_elecNum)
    private AnyEditTextView et_elecNum;

    @InjectView(R.id.et_nraNum)
    private AnyEditTextView et_nraNum;


    @InjectView(R.id.et_cust_qid)
    private AnyEditTextView et_cust_qid;

    /**
     * Reason list for a Qatari exemption; its adapter and listener are installed only after the
     * user confirms the exemption dialog in checkQidValidity, and its selection is stored in
     * exemptedDesc as a reason ID.
     */
    @InjectView(R.id.exempted_desc_spinner)
    private Spinner exempted_desc_spinner;



    /**
     * Date field with two roles: for a Qatari national it replaces tv_date_movein
     * (SwitchDateLayout swaps them), and prepareData sends it both as move-in date and as
     * exemption date. Date mode 3 caps it at today.
     */
    @InjectView(R.id.tv_q_exempted_date)
    private AnyEditTextView tv_q_exempted_date;

    @InjectView(R.id.tv_date_movein)
    private AnyEditTextView tv_date_movein;

    /**
     * Filled by getTenantType with localized names plus a trailing prompt; the selected index
     * picks the matching code from tanentTypeCodeList into tenantType.
     */
    @InjectView(R.id.tenancy_type_spinner)
    private Spinner tenancy_type_spinner;


    @InjectView(R.id.tv_tenancy_start)
    private AnyEditTextView tv_tenancy_start;

    @InjectView(R.id.tv_tenancy_end)
    private AnyEditTextView tv_tenancy_end;

    /**
     * Tapping this icon calls showAttachmentDialog again, replacing any information dialog already
     * shown.
     */
    @InjectView(R.id.imageViewListOfAttachments)
    private ImageView imageViewListOfAttachments;

    /**
     * Formats every picked date as day/month/year in Locale.US, so digits stay Western in any app
     * language; the parses of these fields use new SimpleDateFormat instances with the same
     * pattern in the default locale.
     */
    private SimpleDateFormat dateFormatter;

    /**
     * Holds the dialog from the latest showMoveInDateDialog call; each call replaces it, so only
     * the most recent dialog is referenced here.
     */
    private DatePickerDialog fromDatePickerDialog;

    @InjectView(R.id.et_customer)
    private AnyEditTextView et_customer;

    @InjectView(R.id.et_address)
    private AnyEditTextView et_address;

    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;

    @InjectView(R.id.et_qid)
    private AnyEditTextView et_qid;

    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;

    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;

    @InjectView(R.id.et_electric_Reading)
    private AnyEditTextView et_electric_Reading;

    @InjectView(R.id.et_water_Reading)
    private AnyEditTextView et_water_Reading;


    /**
     * Shown only when the QID response marks the user as Qatari; checking it starts the exemption
     * flow in the listener set by checkQidValidity. resetData unchecks and hides it at the start
     * of each electricity response.
     */
    @InjectView(R.id.qatari_check)
    private CheckBox qatari_check;

    @InjectView(R.id.et_tenancy_rent)
    private AnyEditTextView et_tenancy_rent;

    @InjectView(R.id.et_tenancy_agency)
    private AnyEditTextView et_tenancy_agency;

    @InjectView(R.id.notification_tenant_qid)
    private AnyTextView notification_tenant_qid;

    @InjectView(R.id.notification_rental_agreement)
    private AnyTextView notification_rental_agreement;

    @InjectView(R.id.notification_owner_id)
    private AnyTextView notification_owner_id;

    @InjectView(R.id.notification_perl_certificate)
    private AnyTextView notification_perl_certificate;

    @InjectView(R.id.notification_electric_reading)
    private AnyTextView notification_electric_reading;

    @InjectView(R.id.notification_water_reading)
    private AnyTextView notification_water_reading;

    @InjectView(R.id.notification_qtr_qid)
    private AnyTextView notification_qtr_qid;

    @InjectView(R.id.notification_marriage_certificate)
    private AnyTextView notification_marriage_certificate;

    @InjectView(R.id.img_photo_electric_reading)
    private ImageView img_photo_electric_reading;

    @InjectView(R.id.img_photo_water_reading)
    private ImageView img_photo_water_reading;

    @InjectView(R.id.img_att_tenant_qid)
    private ImageView img_att_tenant_qid;

    @InjectView(R.id.img_att_rental_agreement)
    private ImageView img_att_rental_agreement;

    @InjectView(R.id.img_att_owner_id)
    private ImageView img_att_owner_id;

    @InjectView(R.id.img_att_perl_certificate)
    private ImageView img_att_perl_certificate;

    @InjectView(R.id.img_att_qtr_qid)
    private ImageView img_att_qtr_qid;

    @InjectView(R.id.img_att_marriage_certificate)
    private ImageView img_att_marriage_certificate;



    private String EService = "EService";

    /**
     * Mirrors the checked state reported to onCheckedChanged.
     */
    private Boolean terms = false;
    /**
     * Image lists keyed by attachment name; onViewCreated seeds each key with an empty list.
     * showDocumentsDialogue hands the HeirsListing, HeirsDel and OtherCertificate lists to
     * MoveInAttachmentsDialog, setImageData reads the first URL from those lists, and
     * resetImageData swaps in a fresh empty list.
     */
    HashMap<String, List<ImageBeans>> imgHash;

    /**
     * True when the electricity response has IsPearl Y. It hides the reading-photo rows, makes the
     * pearl certificate mandatory, requires at least one typed meter reading, and is sent as
     * check_perl.
     */
    boolean isPerlValue = false;
    private String cust_Type="Tenant";

    boolean bankAcount = false;
    /**
     * Last parsed QID response, replaced on every QID check and null until the first one parses.
     * The checkbox listener, changeMarriageCertificateAttachmentStatus(true) and the marriage
     * check in validateData read it; the checkbox only appears after a response with data has been
     * stored.
     */
    MoveInParentNQidWebResponse moveInParentNQidWebResponse;

    /**
     * Parallel lists: index i of the names list and of the codes list describe the same tenant
     * type, and only the names list gets one extra trailing prompt. The selection listener relies
     * on this alignment to turn a spinner position into a code.
     */
    private ArrayList<String> tanentTypeList;
    private ArrayList<String> tanentTypeCodeList;

    /**
     * Same pairing for exemption reasons: localized titles and their IDs share indices, and only
     * the titles list ends with one extra prompt entry. Both lists are cleared before each refill.
     */
    private ArrayList<String> qTRExemptionReasons;
    private ArrayList<String> qTRExemptionReasonsId;

    /**
     * Meter numbers from the last electricity response. Both are set to an empty string at the
     * start of each electricity check. An empty string means no meter of that kind, which hides
     * its reading section and drops its reading requirement. Before any check they are null, and
     * "".equals(null) is false, so null counts as a meter being present.
     */
    String electricityNumberElecMeterInfo;
    String waterNumberElecMeterInfo;
    /**
     * Copied from the response only after every electricity gate passes; prepareData sends it as
     * the account number and substitutes "-1" when it is null or empty.
     */
    String waterNumber = "";

    // tenant type code inserted here
    String tenantType;
    /**
     * ID of the chosen exemption reason, taken from qTRExemptionReasonsId.
     * changeExemptionLayout(false) sets it back to null, and validateData rejects null or empty
     * when the exemption count is above zero.
     */
    private String exemptedDesc;
    /**
     * Electricity number echoed by a response with IsValidEN Y; checkQidValidity sends it with the
     * QID. resetData does not clear it, so it keeps the last accepted value until another number
     * is accepted.
     */
    String validatedParentNumber;

    /**
     * Parsed from the QID response when the Qatari box is checked. Zero needs only an exemption
     * date, above zero also needs a reason, and a negative value takes neither branch of the
     * checkbox listener, so nothing changes.
     */
    private int qtrExemptionCount;

    boolean fromDashboard = false;
    /**
     * Set only through the checkbox flow, either on confirming the dialog or directly when the
     * count is zero. It decides which date field is required and sent, adds the
     * marriage-certificate check, and is sent as check_qatari.
     */
    boolean isQatariNational = false;
    /**
     * Set when the QID response has IsQatari Y, before any checkbox action. It makes the QTR copy
     * mandatory, picks date mode 1 for tv_date_movein, sends check_qatar_exemption as 1, and lets
     * prepareData fill the exemption date and reason.
     */
    boolean isExemptedUser = false;
    /**
     * Kept opposite to inspectedCustomer by every assignment: an inspector tap or a non-pearl
     * response selects this one, a self tap or a pearl response the other. prepareData sends it as
     * check_inspected, 1 for the inspector.
     */
    boolean inspectedKahraama = true;
    /**
     * When true, validateData requires a typed reading for each meter whose number is non-empty,
     * plus a reading photo unless the premises are pearl.
     */
    boolean inspectedCustomer = false;

    String styledText;
    MoveInInfoDialog moveInInfoDialog;
    public static String DASHBOARD = "dashboard";

    /**
     * Picker selections per attachment slot, stored by each upload callback and passed back to
     * ImagePickerDialogGeneric on reopen so the dialog starts from the earlier selection. Each is
     * null until the first upload for that slot.
     */
    private HashMap<String,FileAndUri> electricityReadingCopyHM;
    private HashMap<String,FileAndUri> waterReadingCopyHM;
    private HashMap<String,FileAndUri> tenantQIDCopyHM;
    private HashMap<String,FileAndUri> rentalAgreementQIDCopyHM;
    private HashMap<String,FileAndUri> ownerIdCopyHM;
    private HashMap<String,FileAndUri> pearlQIDCopyHM;
    private HashMap<String,FileAndUri> qtrCopyHM;
    private HashMap<String,FileAndUri> marriageCertificateCopyHM;

    /**
     * Base64 payloads per slot, returned by the picker. An empty string means no attachment:
     * validateData treats empty or null as missing, prepareData sends empty strings for absent
     * optional slots, and the slot icon goes back to add_attach.
     */
    private String electricityReadingCopy = "",waterReadingCopy = "",tenantQIDCopy = "",rentalAgreementQIDCopy = "",ownerIdCopy = "",pearlQIDCopy = "",qtrCopy = "",marriageCertificateCopy= "";


    /**
     * Values returned by MoveInAttachmentsDialog for the three extra documents and passed back to
     * it on reopen; prepareData sends an empty string in place of null.
     */
    String heirsDelImageString;
    String heirsListingImageString;
    String otherCertificateImgString = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent ViewGroup, so the root's layout parameters are not resolved
        // against the container; the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_movein_guest, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Configures the shared title bar for this screen: blue background, subheading and back
        // button, with the header image, settings button and footer hidden.
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(),R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.movein));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // load the animation
        slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
        // Both animations are loaded once and shared by every show and hide helper below; each
        // helper starts the animation and then sets visibility.
        slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);


        // TYPE_NULL keeps the soft keyboard from editing these date fields, so their text comes
        // only from the date dialogs opened in onClick.
        tv_date_movein.setInputType(InputType.TYPE_NULL);
        tv_date_movein.requestFocus();
        tv_q_exempted_date.setInputType(InputType.TYPE_NULL);
        tv_q_exempted_date.requestFocus();
        tv_tenancy_start.setInputType(InputType.TYPE_NULL);
        tv_tenancy_start.requestFocus();
        tv_tenancy_end.setInputType(InputType.TYPE_NULL);
        tv_tenancy_end.requestFocus();

        // The lists are created before getTenantType starts, since its success callback appends to
        // them.
        tanentTypeList = new ArrayList<>();
        tanentTypeCodeList = new ArrayList<>();

        qTRExemptionReasons = new ArrayList<>();
        qTRExemptionReasonsId = new ArrayList<>();

        styledText= " <font color='#414141'><b>"+getResources().getString(R.string.agreeIBAN)+"</b></font> ";

        // Every key gets an empty list up front, so later imgHash.get calls for these names never
        // return null.
        imgHash = new HashMap<>();

        imgHash.put("test",new ArrayList<>());
        imgHash.put("Tenant",new ArrayList<>());
        imgHash.put("Rental",new ArrayList<>());
        imgHash.put("OwnerId",new ArrayList<>());
        imgHash.put("CopyOfId",new ArrayList<>());
        imgHash.put("Perl",new ArrayList<>());
        imgHash.put("MarriageCertificate",new ArrayList<>());
        imgHash.put("HeirsListing",new ArrayList<>());
        imgHash.put("HeirsDel",new ArrayList<>());
        imgHash.put("OtherCertificate",new ArrayList<>());
        imgHash.put("Water",new ArrayList<>());
        imgHash.put("Electric",new ArrayList<>());

        // Startup order: getTenantType starts the tenant-type request with a loading indicator,
        // showAttachmentDialog opens the information dialog over the form, and showDefaults wires
        // the three focus checks and sets the initial attachment rows.
        getTenantType();
        showAttachmentDialog();
        showDefaults();

    }

    /**
     * Builds a new MoveInInfoDialog on each call. Its submit listener, which dismisses it, is
     * attached only when the activity exists and the fragment reports isVisible(); the dialog is
     * shown either way.
     */
    private void showAttachmentDialog() {
        moveInInfoDialog = new MoveInInfoDialog(getDockActivity());
        if (moveInInfoDialog != null && !moveInInfoDialog.isVisible()) {
            if (getDockActivity() != null && isVisible()) {
                moveInInfoDialog.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String message) {
                        moveInInfoDialog.dismiss();
                    }
                });
            }
        }

        if (getDockActivity() != null) {
            // The transaction removes and dismisses any fragment already tagged attachmentDialog,
            // so reopening from the list icon replaces the dialog instead of stacking it;
            // addToBackStack lets Back close it.
            getDockActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("attachmentDialog");
                    if (prev != null) {
                        ft.remove(prev);
                        ((MoveInInfoDialog) prev).dismiss();
                    }
                    ft.addToBackStack(null);
                    if (moveInInfoDialog != null) {
                        moveInInfoDialog.show(ft, "attachmentDialog");
                    }
                }
            });
        }

    }

    /**
     * Set in onStop and cleared in onResume. The three field checks test it first and start no
     * request while it is true.
     */
    private boolean fragmentStopped =  false;
    @Override
    public void onStop() {
        super.onStop();
        fragmentStopped = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentStopped = false;
        try {
            // Analytics failures are caught and printed so they never interrupt resuming the
            // screen.
            KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.m_in_guest), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wires the focus-loss checks that drive the form. The electricity number comes first, then
     * the NRA number and the customer QID. The QID check sends validatedParentNumber, which only
     * an accepted electricity response sets.
     */
    private void showDefaults() {

        ll_meterreading_type.setVisibility(View.VISIBLE);

        et_elecNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // code to execute when EditText gains focus
                } else {
                    // Leaving a non-empty number hides the pearl row and redraws the inspector as
                    // selected before the service check. An empty or blank number only shows an
                    // alert and starts no request.
                    if (et_elecNum.getText().toString().trim().length() > 0) {
                        changePerlCertificateAttachmentStatus(false);
                        checkElectricNumberValidity(et_elecNum.getText().toString().trim());
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            final String ok = getString(R.string.dialog_ok);
                            alertDialogBuilder.setTitle(getString(R.string.movein));
                            alertDialogBuilder.setMessage(getString(R.string.error_elec_not_valid));
                            alertDialogBuilder.setPositiveButton(ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }
                }
            }
        });


        et_nraNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // code to execute when EditText gains focus
                } else {
                    // Only a non-empty NRA number is sent; leaving the field empty shows nothing.
                    // The check also sends the current electricity number.
                    if (et_nraNum.getText().toString().trim().length() > 0) {
                        validateNraNo(et_nraNum.getText().toString().trim());
                    }
                }
            }
        });

        et_cust_qid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // code to execute when EditText gains focus
                } else {
                    // The threshold is three characters after trimming: "12" gives the invalid-QID
                    // snackbar, "123" starts the check. Before the request, all Qatari state from
                    // a previous QID is cleared: the QTR and marriage rows are hidden, exemption
                    // inputs reset, the move-in date shown but disabled, the checkbox hidden and
                    // isExemptedUser false.
                    if (et_cust_qid.getText().toString().trim().length() > 2) {
                        changeQTRQIDAttachmentStatus(false);
                        changeMarriageCertificateAttachmentStatus(false);

                        changeExemptionLayout(false);
                        SwitchDateLayout(false);
                        changeFieldStatus(false);

                        qatari_check.setVisibility(View.GONE);

                        isExemptedUser = false;

                        // first the entered number will be validated with the already validated parent's number
                        checkQidValidity(et_cust_qid.getText().toString().trim(), validatedParentNumber);
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout,
                                    getString(R.string.error_qid_not_valid), Snackbar.LENGTH_LONG, null, null);
                        }

                    }
                }
            }
        });


        // Tenant QID, rental agreement and owner ID rows start visible, matching the three
        // attachments validateData always requires; the move-in date stays disabled until a QID
        // check returns data.
        changeTenantAttachmentStatus(true);
        changeRentalAgrAttachmentStatus(true);
        changeOwnerIdAttachmentStatus(true);
        changeFieldStatus(false);

    }

    /**
     * Shows or hides the tenant QID row. Like every show and hide helper here, it starts the slide
     * animation on the row and then sets visibility.
     */
    private void changeTenantAttachmentStatus(boolean status) {
        if (status) {
            ll_attach_tenant_qid.startAnimation(slideUp);
            ll_attach_tenant_qid.setVisibility(View.VISIBLE);
        } else {
            ll_attach_tenant_qid.startAnimation(slideDown);
            ll_attach_tenant_qid.setVisibility(View.GONE);
        }
    }

    private void changeRentalAgrAttachmentStatus(boolean status) {
        if (status) {
            ll_attach_rental_agreement.startAnimation(slideUp);
            ll_attach_rental_agreement.setVisibility(View.VISIBLE);
        } else {
            ll_attach_rental_agreement.startAnimation(slideDown);
            ll_attach_rental_agreement.setVisibility(View.GONE);
        }
    }

    private void changeOwnerIdAttachmentStatus(boolean status) {
        if (status) {
            ll_attach_owner_id.startAnimation(slideUp);
            ll_attach_owner_id.setVisibility(View.VISIBLE);
        } else {
            ll_attach_owner_id.startAnimation(slideDown);
            ll_attach_owner_id.setVisibility(View.GONE);
        }
    }

    /**
     * True puts the form into pearl mode: the pearl certificate row and both meter-reading
     * sections appear, the reading-photo rows hide, self-inspection is drawn as selected and the
     * inspector option is disabled. False hides the pearl row and draws the inspector as selected,
     * leaving the meter sections and the inspector's enabled state unchanged. Relative compound
     * drawables need API 17, which the annotation states.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void changePerlCertificateAttachmentStatus(boolean status) {
        if (status) {
            ll_attach_perl_certificate.startAnimation(slideUp);
            ll_attach_perl_certificate.setVisibility(View.VISIBLE);

            tv_self.setTextColor(getResources().getColor(R.color.dark_grey));
            tv_self.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.selected_option), null, null, null);

            ll_meterreading_electric.startAnimation(slideUp);
            ll_meterreading_electric.setVisibility(View.VISIBLE);

            ll_meterreading_water.startAnimation(slideUp);
            ll_meterreading_water.setVisibility(View.VISIBLE);

            ll_attach_electric_reading.startAnimation(slideDown);
            ll_attach_electric_reading.setVisibility(View.GONE);

            ll_attach_water_reading.startAnimation(slideDown);
            ll_attach_water_reading.setVisibility(View.GONE);

            tv_inspector.setTextColor(getResources().getColor(R.color.light_grey));
            tv_inspector.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.unselected_option), null, null, null);

            tv_inspector.setEnabled(false);
        } else {
            ll_attach_perl_certificate.startAnimation(slideDown);
            ll_attach_perl_certificate.setVisibility(View.GONE);

            tv_self.setTextColor(getResources().getColor(R.color.light_grey));
            tv_self.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.unselected_option), null, null, null);

            tv_inspector.setTextColor(getResources().getColor(R.color.dark_grey));
            tv_inspector.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.selected_option), null, null, null);

        }
    }

    private void changeQTRQIDAttachmentStatus(boolean status) {
        if (status) {
            ll_attach_qtr_qid.startAnimation(slideUp);
            ll_attach_qtr_qid.setVisibility(View.VISIBLE);
        } else {
            ll_attach_qtr_qid.startAnimation(slideDown);
            ll_attach_qtr_qid.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the exemption date and reason spinner together. Hiding also clears the date
     * text and exemptedDesc, so a value picked before the user backed out can neither pass
     * validateData nor be sent by prepareData.
     */
    private void changeExemptionLayout(boolean status) {
        if (status) {
            tv_q_exempted_date.setVisibility(View.VISIBLE);
            tv_q_exempted_date.startAnimation(slideUp);
            exempted_desc_spinner.setVisibility(View.VISIBLE);
            exempted_desc_spinner.startAnimation(slideUp);

        } else {
            tv_q_exempted_date.setVisibility(View.GONE);
            tv_q_exempted_date.startAnimation(slideDown);
            exempted_desc_spinner.setVisibility(View.GONE);
            exempted_desc_spinner.startAnimation(slideDown);

            tv_q_exempted_date.setText("");
            exemptedDesc = null;

        }
    }
    /**
     * Exactly one date field is visible after each call: true shows the exemption date and hides
     * the move-in date, false the reverse. Only visibility changes; the texts are left as they
     * are.
     */
    private void SwitchDateLayout(boolean status) {
        if (status) {
            tv_q_exempted_date.setVisibility(View.VISIBLE);
            tv_date_movein.setVisibility(View.GONE);
        } else {
            tv_q_exempted_date.setVisibility(View.GONE);
            tv_date_movein.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows or hides just the reason spinner and leaves the exemption date alone; the zero-count
     * path uses it when only a date is needed.
     */
    private void SwitchExeDescLayout(boolean status) {
        if (status) {
            exempted_desc_spinner.startAnimation(slideUp);
            exempted_desc_spinner.setVisibility(View.VISIBLE);
        } else {
            exempted_desc_spinner.startAnimation(slideDown);
            exempted_desc_spinner.setVisibility(View.GONE);
        }
    }

    /**
     * True shows the row only when the stored QID response says a marriage certificate is
     * required, so it must be called after moveInParentNQidWebResponse holds data. False always
     * hides the row.
     */
    private void changeMarriageCertificateAttachmentStatus(boolean status) {
        if (status) {
            // condition will check if required/not required based on user type
            if (moveInParentNQidWebResponse.getData().isMarriageCertificateReq()) {
                ll_attach_marriage_certificate.startAnimation(slideUp);
                ll_attach_marriage_certificate.setVisibility(View.VISIBLE);
            }
        } else {
            ll_attach_marriage_certificate.startAnimation(slideDown);
            ll_attach_marriage_certificate.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles setEnabled on the submit button. validateQID instead changes the button's background
     * and clickable flag, and the two states are set independently.
     */
    private void changeSubmitButtonStatus(boolean status) {
        if (status) {
            // enable the button
            tv_btn_request.setEnabled(true);
        } else {
            // disable the button
            tv_btn_request.setEnabled(false);
        }
    }
    /**
     * Locks or unlocks the customer QID field; only an electricity response with IsValidEN Y
     * unlocks it.
     */
    private void changeQIDInput(boolean status) {
        if (status) {
            // enable the input
            et_cust_qid.setEnabled(true);
        } else {
            // disable the input
            et_cust_qid.setEnabled(false);
        }
    }

    /**
     * Enables or disables only the move-in date field; checkQidValidity enables it on a response
     * with data and disables it on errors.
     */
    private void changeFieldStatus(boolean status) {
        if (status) {
            // enable the fields
            tv_date_movein.setEnabled(true);
        } else {
            // disable the fields
            tv_date_movein.setEnabled(false);
        }
    }

    /**
     * Re-applies the self-inspection layout after the self option is tapped. Pearl premises make
     * the reading-photo rows INVISIBLE, which keeps their space; otherwise they are shown. Each
     * meter section is hidden when its number is an empty string. Example: electricity "1234" and
     * water "" show only the electricity section.
     */
    private void updateSelfInspectionUI() {
        if (isPerlValue) {
            ll_attach_electric_reading.startAnimation(slideDown);
            ll_attach_electric_reading.setVisibility(View.INVISIBLE);

            ll_attach_water_reading.startAnimation(slideDown);
            ll_attach_water_reading.setVisibility(View.INVISIBLE);
        } else {
            ll_attach_electric_reading.startAnimation(slideUp);
            ll_attach_electric_reading.setVisibility(View.VISIBLE);

            ll_attach_water_reading.startAnimation(slideUp);
            ll_attach_water_reading.setVisibility(View.VISIBLE);
        }

        if ("".equals(electricityNumberElecMeterInfo)) {
            ll_meterreading_electric.startAnimation(slideDown);
            ll_meterreading_electric.setVisibility(View.GONE);
        } else {
            ll_meterreading_electric.startAnimation(slideUp);
            ll_meterreading_electric.setVisibility(View.VISIBLE);
        }

        if ("".equals(waterNumberElecMeterInfo)) {
            ll_meterreading_water.startAnimation(slideDown);
            ll_meterreading_water.setVisibility(View.GONE);
        } else {
            ll_meterreading_water.startAnimation(slideUp);
            ll_meterreading_water.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null returns false; any other string must fully match Android's Patterns.EMAIL_ADDRESS, so
     * an empty string also fails.
     */
    public final static boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Runs at the top of each electricity response, before any of its checks, so the form restarts
     * from a clean state for the new number. The pearl and Qatari rows hide, the date layout
     * returns to the move-in date, the exemption inputs clear, the checkbox is unchecked and
     * hidden, and the national, exempted and pearl flags become false.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void resetData() {
        changeMarriageCertificateAttachmentStatus(false);
        changeQTRQIDAttachmentStatus(false);
        changePerlCertificateAttachmentStatus(false);
        SwitchDateLayout(false);
        SwitchExeDescLayout(false);
        changeExemptionLayout(false);
        changeFieldStatus(false);
        qatari_check.setChecked(false);
        qatari_check.setVisibility(View.GONE);

        isExemptedUser =  false;
        isQatariNational = false;
        isPerlValue = false;
        bankAcount = false;
        fromDashboard =  false;
        resetImageData(1);
        resetImageData(2);
        resetImageData(3);
        resetImageData(4);
        resetImageData(5);
        resetImageData(6);
        resetImageData(7);
        resetImageData(8);
    }

    /**
     * Routes clicks from every attachment row, date field and option label, and from the submit
     * button, terms row and list icon, to onClick. et_qid also gets a click listener, so tapping
     * it opens the expiry date dialog.
     */
    @Override
    protected void setListeners() {
        ll_attach_electric_reading.setOnClickListener(this);
        ll_attach_water_reading.setOnClickListener(this);
        ll_attach_tenant_qid.setOnClickListener(this);
        ll_attach_rental_agreement.setOnClickListener(this);
        ll_attach_owner_id.setOnClickListener(this);
        ll_attach_perl_certificate.setOnClickListener(this);
        ll_attach_qtr_qid.setOnClickListener(this);
        ll_attach_marriage_certificate.setOnClickListener(this);
        tv_btn_request.setOnClickListener(this);
        ll_attach_new_1.setOnClickListener(this);
        ll_attach_terms.setOnClickListener(this);
        imageViewListOfAttachments.setOnClickListener(this);

        tv_date_movein.setOnClickListener(this);
        tv_q_exempted_date.setOnClickListener(this);

        tv_tenancy_start.setOnClickListener(this);
        tv_tenancy_end.setOnClickListener(this);

        et_qid.setOnClickListener(this);

        tv_tenant.setOnClickListener(this);
         tv_delegate.setOnClickListener(this);

        tv_inspector.setOnClickListener(this);
        tv_self.setOnClickListener(this);

    }


    /**
     * Dispatches by view id. The two option labels set the inspection flags, attachment rows map
     * to picker slots 1 to 8, date fields pick a dialog mode and submit runs validateData.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_inspector:
                tv_inspector.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_inspector.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.selected_option), null, null, null);
                tv_self.setTextColor(getResources().getColor(R.color.light_grey));
                tv_self.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.unselected_option), null, null, null);

                ll_meterreading_electric.startAnimation(slideDown);
                ll_meterreading_electric.setVisibility(View.GONE);

                ll_meterreading_water.startAnimation(slideDown);
                ll_meterreading_water.setVisibility(View.GONE);

                inspectedKahraama = true;
                inspectedCustomer = false;
                // Choosing the inspector drops any reading photos already picked, so they are not
                // sent, and resets their icons to the add state.
                electricityReadingCopy = "";
                waterReadingCopy = "";
                img_photo_electric_reading.setBackgroundResource(R.drawable.add_attach);
                img_photo_water_reading.setBackgroundResource(R.drawable.add_attach);
                break;
            case R.id.tv_self:
                tv_self.setTextColor(getResources().getColor(R.color.dark_grey));
                tv_self.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.selected_option), null, null, null);
                tv_inspector.setTextColor(getResources().getColor(R.color.light_grey));
                tv_inspector.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.unselected_option), null, null, null);

                ll_meterreading_electric.startAnimation(slideUp);
                ll_meterreading_electric.setVisibility(View.VISIBLE);

                ll_meterreading_water.startAnimation(slideUp);
                ll_meterreading_water.setVisibility(View.VISIBLE);

                inspectedKahraama = false;
                inspectedCustomer = true;
                // Runs after the sections were shown unconditionally, so its pearl and empty-meter
                // rules decide the final visibility.
                updateSelfInspectionUI();
                break;
            // Slot numbers 1 to 8 are shared with showPictureDialogueGeneric, which uses them to
            // choose the copy string and selection map to read and write.
            case R.id.ll_attach_electric_reading:
                showPictureDialogueGeneric(1);
                break;
            case R.id.ll_attach_water_reading:
                showPictureDialogueGeneric(2);
                break;
            case R.id.ll_attach_tenant_qid:
                showPictureDialogueGeneric(3);
                break;
            case R.id.ll_attach_rental_agreement:
                showPictureDialogueGeneric(4);
                break;
            case R.id.ll_attach_owner_id:
                showPictureDialogueGeneric(5);
                break;
            case R.id.ll_attach_perl_certificate:
                showPictureDialogueGeneric(6);
                break;
            case R.id.ll_attach_qtr_qid:
                showPictureDialogueGeneric(7);
                break;

            case R.id.ll_attach_marriage_certificate:
                showPictureDialogueGeneric(8);
                break;

            case R.id.ll_attach_new_1:
                showDocumentsDialogue();
                break;
            case R.id.tv_btn_request:
                validateData();
                break;
            case R.id.ll_attach_terms:
                try {
                    // Opens the terms document in a dialog fragment through the platform fragment
                    // manager. Any exception while building or showing it is printed, and the
                    // click then does nothing else.
                    TermsConditionDialogFragment termsConditionDialog = new TermsConditionDialogFragment(getDockActivity(), "http://docs.google.com/gview?embedded=true&url=https://terms.example/CustomerService/Documents/TermsAndConditions.pdf", false);
                    termsConditionDialog.setOnSubmitActionListener(new IMessage() {
                        @Override
                        public void messageReceived(String message) {
                            termsConditionDialog.dismiss();
                        }
                    });

                    termsConditionDialog.show(getDockActivity().getFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imageViewListOfAttachments:
                showAttachmentDialog();
                break;
            case R.id.tv_date_movein:
                // An exempted user gets mode 1 with no date limits; everyone else gets mode 2,
                // which forbids past dates and rejects Friday and Saturday.
                if(isExemptedUser){
                    showMoveInDateDialog(1,tv_date_movein);
                }else{
                    showMoveInDateDialog(2,tv_date_movein);
                }
                break;
            case R.id.tv_q_exempted_date:
                // Mode 3 limits the exemption date to today or earlier.
                showMoveInDateDialog(3,tv_q_exempted_date);
                break;
            case R.id.tv_tenancy_start:
                // Tenancy start and end use mode 1 with no limits; validateData later requires the
                // start to be strictly before the end.
                showMoveInDateDialog(1,tv_tenancy_start);
                break;
            case R.id.tv_tenancy_end:
                showMoveInDateDialog(1,tv_tenancy_end);
                break;
            // The date picked here is written into et_qid itself, then sent as the date in
            // validateQID together with the customer QID.
            case R.id.et_qid:
                // validate QID entered with date and open next calendar.
                showQidExpiryDateDialog(et_qid);
                break;
        }
    }

    /**
     * Runs each field's testValidity in order and stops at the first false, so later fields are
     * not checked once one fails. It covers the electricity number, email, mobile, PO box and the
     * four tenancy fields; the other rules are in validateData.
     */
    private boolean validate() {
        return  et_elecNum.testValidity() && et_email.testValidity() &&
                et_mob.testValidity() && et_pobox.testValidity() && tv_tenancy_start.testValidity()
                && tv_tenancy_end.testValidity() && et_tenancy_rent.testValidity()  &&  et_tenancy_agency.testValidity();
    }

    /**
     * Starts the picker at the field's current date when it parses as day/month/year. An empty or
     * unparsable text leaves the picker on today, with the parse error printed.
     */
    private void showQidExpiryDateDialog(final AnyEditTextView view) {

        final Calendar newCalendar = Calendar.getInstance();
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy").parse(view.getText().toString());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            @SuppressLint("WrongConstant") int m = cal.get(Calendar.MONTH);
            @SuppressLint("WrongConstant") int d = cal.get(Calendar.DATE);
            int y = cal.get(Calendar.YEAR);
            newCalendar.set(y, m, d);
        }catch (Exception e){
            e.printStackTrace();
        }


        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(getDockActivity()
                , new DatePickerDialog.OnDateSetListener() {


            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // The picker's zero-based month is the same as Calendar's, so the values go
                // straight into set. The formatted text is then checked with the service at once
                // through validateQID.
                newDate.set(year, monthOfYear, dayOfMonth);
                newDate.set(year, monthOfYear, dayOfMonth);


                view.setText(dateFormatter.format(newDate.getTime()));
                validateQID(view);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        fromDatePickerDialog.show();
    }

    /**
     * Sends a fixed "0", the given view's text as the date, and the customer QID. Error code 0
     * with data true makes the submit button white and clickable. Otherwise a dialog shows the
     * service message, Arabic when the app language is "ar" and English for any other value, and
     * its OK greys the button and makes it unclickable. A transport failure only shows a snackbar.
     */
    private void validateQID(AnyEditTextView view) {
        loadingStarted();

        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","");
        webServiceConsumer.validateQID(new BeanValidateQid("0",view.getText().toString(),et_cust_qid.getText().toString()), new Callback<Object>() {
            @Override
            public void success(Object response, Response response2) {
                loadingFinished();
                try {
                    Gson gson = new Gson();
                    // The callback receives an untyped object, so it is serialized back to JSON
                    // and parsed into the response bean; every request in this class uses the same
                    // round trip.
                    BeanValidateQidResponse responseMoveIn = gson.fromJson(gson.toJson(response), BeanValidateQidResponse.class);

                    if (responseMoveIn.getErrorCode()==0 && responseMoveIn.getData()) {
                        tv_btn_request.setBackgroundColor(getResources().getColor(R.color.white));
                        tv_btn_request.setClickable(true);
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        final String ok = getString(R.string.dialog_ok);
                        alertDialogBuilder.setTitle(getString(R.string.qid_expiry));
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                            alertDialogBuilder.setMessage(responseMoveIn.getARErrorMessage().toString());
                        } else {
                            alertDialogBuilder.setMessage(responseMoveIn.getENErrorMessage().toString());
                        }
                        alertDialogBuilder.setPositiveButton(ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        tv_btn_request.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
                                        tv_btn_request.setClickable(false);
                                    }
                                });

                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG,null,null);
                }

            }
        });
    }

    /**
     * Three modes, each with a path for a prefilled field and one for an empty field. Mode 1
     * accepts any date. Mode 2 rejects Friday and Saturday and forbids dates before today, or
     * before the next working day when the field is empty. Mode 3 forbids future dates and rejects
     * Friday and Saturday only on the empty path. A rejected pick clears the field.
     */
    private void showMoveInDateDialog(final int type, final AnyEditTextView view) {
        switch (type) {
            case 1:

                if (!view.getText().toString().equals("")) {
                    final Calendar newCalendar = Calendar.getInstance();


                    try {
                        // Parsing uses a fresh formatter in the default locale; a failure is
                        // swallowed and the picker opens on today.
                        Date date = new SimpleDateFormat("dd/MM/yyyy").parse(view.getText().toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);

                        @SuppressLint("WrongConstant") int m = cal.get(Calendar.MONTH);
                        @SuppressLint("WrongConstant") int d = cal.get(Calendar.DATE);
                        int y = cal.get(Calendar.YEAR);
                        newCalendar.set(y, m, d);
                    }catch (Exception e){
                    }


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity()
                            , new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view2, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            int dayOfWeek = newDate.get(Calendar.DAY_OF_WEEK);


                            newDate.set(year, monthOfYear, dayOfMonth);


                            view.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                    fromDatePickerDialog.show();
                } else {
                    final Calendar calendar = Calendar.getInstance();
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1);
                    while (calendar1.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || calendar1.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        calendar1.add(Calendar.DATE, 1);
                    }

                    // With an empty field the mode 1 picker opens on today and accepts any date.
                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view1, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            int dayOfWeek = newDate.get(Calendar.DAY_OF_WEEK);


                            view.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    fromDatePickerDialog.show();
                }
                break;
            case 2:

                if (!view.getText().toString().equals("")) {
                    final Calendar newCalendar = Calendar.getInstance();


                    try {
                        Date date = new SimpleDateFormat("dd/MM/yyyy").parse(view.getText().toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);

                        @SuppressLint("WrongConstant") int m = cal.get(Calendar.MONTH);
                        @SuppressLint("WrongConstant") int d = cal.get(Calendar.DATE);
                        int y = cal.get(Calendar.YEAR);
                        newCalendar.set(y, m, d);
                    }catch (Exception e){
                    }


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity()
                            , new DatePickerDialog.OnDateSetListener() {


                        public void onDateSet(DatePicker view2, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            int dayOfWeek = newDate.get(Calendar.DAY_OF_WEEK);
                            boolean isFriday = dayOfWeek == Calendar.FRIDAY;
                            boolean isSaturday = dayOfWeek == Calendar.SATURDAY;


                            newDate.set(year, monthOfYear, dayOfMonth);


                            // A Friday or Saturday pick shows a snackbar and empties the field
                            // instead of keeping the date.
                            if (isFriday || isSaturday) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.invaliddatetitle), Snackbar.LENGTH_LONG,null,null);
                                view.setText("");
                            } else {
                                view.setText(dateFormatter.format(newDate.getTime()));
                            }
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                    // disable the past dates
                    fromDatePickerDialog.getDatePicker().setMinDate(new Date().getTime());

                    // In the prefilled path the minimum is the current moment, so today stays
                    // selectable; the empty path below starts at the next working day instead.
                    fromDatePickerDialog.show();
                } else {
                    final Calendar calendar = Calendar.getInstance();
                    Calendar calendar1 = Calendar.getInstance();
                    // Tomorrow is built with DAY_OF_MONTH + 1 and relies on Calendar being
                    // lenient, so the last day of a month rolls over to the first of the next. The
                    // loop then skips Friday and Saturday: when tomorrow is a Friday it advances
                    // twice, to Sunday.
                    calendar1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1);
                    while (calendar1.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || calendar1.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        calendar1.add(Calendar.DATE, 1);
                    }

                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view1, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            int dayOfWeek = newDate.get(Calendar.DAY_OF_WEEK);
                            boolean isFriday = dayOfWeek == Calendar.FRIDAY;
                            boolean isSaturday = dayOfWeek == Calendar.SATURDAY;
                            if (isFriday || isSaturday) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.invaliddatetitle), Snackbar.LENGTH_LONG,null,null);
                                view.setText("");
                            } else {
                                view.setText(dateFormatter.format(newDate.getTime()));
                            }
                        }

                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                    // allow dates from the next working day only
                    fromDatePickerDialog.getDatePicker().setMinDate(calendar1.getTimeInMillis());

                    // Example: on a Thursday the earliest selectable day is Sunday, and on a
                    // Wednesday it is Thursday.
                    fromDatePickerDialog.show();
                }
                break;
            case 3:

                if (!view.getText().toString().equals("")) {
                    final Calendar newCalendar = Calendar.getInstance();


                    try {
                        Date date = new SimpleDateFormat("dd/MM/yyyy").parse(view.getText().toString());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);

                        @SuppressLint("WrongConstant") int m = cal.get(Calendar.MONTH);
                        @SuppressLint("WrongConstant") int d = cal.get(Calendar.DATE);
                        int y = cal.get(Calendar.YEAR);
                        newCalendar.set(y, m, d);
                    }catch (Exception e){
                    }


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity()
                            , new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view2, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            int dayOfWeek = newDate.get(Calendar.DAY_OF_WEEK);


                            newDate.set(year, monthOfYear, dayOfMonth);


                            view.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


                    // disable the future dates
                    Calendar cal2 = Calendar.getInstance();
                    // The maximum is the current moment, so in the prefilled path any date up to
                    // today is accepted, weekends included.
                    fromDatePickerDialog.getDatePicker().setMaxDate(cal2.getTimeInMillis());

                    fromDatePickerDialog.show();
                } else {
                    final Calendar calendar = Calendar.getInstance();
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) + 1);
                    while (calendar1.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || calendar1.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        calendar1.add(Calendar.DATE, 1);
                    }

                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view1, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            int dayOfWeek = newDate.get(Calendar.DAY_OF_WEEK);
                            boolean isFriday = dayOfWeek == Calendar.FRIDAY;
                            boolean isSaturday = dayOfWeek == Calendar.SATURDAY;
                            if (isFriday || isSaturday) {
                                // On the empty path a Friday or Saturday pick clears the field
                                // with a centered toast instead of a snackbar.
                                UIHelper.showShortToastInCenter(getDockActivity(), getString(R.string.invaliddatetitle));
                                view.setText("");
                            } else {
                                view.setText(dateFormatter.format(newDate.getTime()));
                            }
                        }

                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


                    // disable the future dates
                    Calendar cal2 = Calendar.getInstance();
                    fromDatePickerDialog.getDatePicker().setMaxDate(cal2.getTimeInMillis());

                    fromDatePickerDialog.show();
                }
                break;
        }
    }

    private void validateNraNo(String nra) {
        // The request is skipped between onStop and onResume. A blur that fires while the screen
        // is going away then starts no request and no loading indicator.
        if(fragmentStopped)
            return;

        loadingStarted();

        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","");
        // Sends the NRA number together with the trimmed electricity number.
        webServiceConsumer.validateNraNo(new BeanNRAValidation(nra,et_elecNum.getText().toString().trim()), new Callback<Object>() {
            @Override
            public void success(Object response, Response response2) {
                String jsonString = new Gson().toJson(response);
                Gson gson = new Gson();
                loadingFinished();
                BeanNRAValidationResponse responseMoveIn = gson.fromJson(jsonString,BeanNRAValidationResponse.class);
                try {
                    // The error code arrives as text and is read through parseDouble, then
                    // truncated to int, so "0" and "0.0" both count as success. A null or
                    // non-numeric code throws and lands in the catch, which clears the field and
                    // shows the failure snackbar.
                    if (((int) Double.parseDouble(responseMoveIn.getErrorCode())) == 0) {

                        // NRA number accepted, nothing more to do

                    } else {
                        // A rejected number is cleared, so no further check is sent until a new
                        // number is typed and the field loses focus again.
                        et_nraNum.setText("");
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        final String ok = getString(R.string.dialog_ok);
                        alertDialogBuilder.setTitle(getString(R.string.movein));
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            alertDialogBuilder.setMessage(responseMoveIn.getENErrorMessage());
                        } else {
                            alertDialogBuilder.setMessage(responseMoveIn.getARErrorMessage());
                        }
                        alertDialogBuilder.setPositiveButton(ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();

                    }
                }catch (Exception e){
                    et_nraNum.setText("");
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG,null,null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                et_nraNum.setText("");
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG,null,null);
                }

            }
        });
    }

    /**
     * Checks the electricity number and configures the form from the reply. The gates run in order
     * and each failure returns early: IsValidEN must be Y, IsPaidDeposit Y ends the flow and
     * leaves the screen, and a non-null tenant ID must equal the owner ID. IsPearl then sets pearl
     * mode, and only after all of these is waterNumber stored.
     */
    private void checkElectricNumberValidity(String electric_number) {
        // The meter numbers are cleared before the stopped guard, so even a skipped check leaves
        // them empty.
        waterNumberElecMeterInfo = "";
        electricityNumberElecMeterInfo = "";

        if(fragmentStopped)
            return;

        loadingStarted();

        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","");
        webServiceConsumer.getElecMeterInfo(new BeanElecMeterInfo("0",electric_number,"0"), new Callback<Object>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void success(Object response, Response response2) {
                String jsonString = new Gson().toJson(response);
                Gson gson = new Gson();
                loadingFinished();
                ElecMeterInfoWebResponse responseMoveIn = gson.fromJson(jsonString,ElecMeterInfoWebResponse.class);
                try {
                    // resetData runs before any gate, so a number rejected below still leaves the
                    // form reset.
                    resetData();

                    if (((int) Double.parseDouble(responseMoveIn.getErrorCode())) == 0) {
                        // check for acceptance of validate electric number response here
                        if (responseMoveIn.getData() != null) {
                            electricityNumberElecMeterInfo = responseMoveIn.getData().getElectricNumber();
                            waterNumberElecMeterInfo = responseMoveIn.getData().getWaterNumber();

                            // A null IsValidEN skips this gate. Y opens the QID input and records
                            // the parent number sent with the QID check; anything else clears the
                            // number, locks QID and submit, alerts and returns.
                            if (responseMoveIn.getData().getIsValidEN() != null) {
                                if ("Y".equals(responseMoveIn.getData().getIsValidEN())) {
                                    changeQIDInput(true);
                                    validatedParentNumber = responseMoveIn.getData().getElectricNumber();
                                    changeSubmitButtonStatus(true);
                                } else {
                                    changeQIDInput(false);
                                    et_elecNum.setText("");
                                    changeSubmitButtonStatus(false);
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    final String ok = getString(R.string.dialog_ok);
                                    alertDialogBuilder.setTitle(getString(R.string.movein));
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        alertDialogBuilder.setMessage(responseMoveIn.getENErrorMessage());
                                    } else {
                                        alertDialogBuilder.setMessage(responseMoveIn.getARErrorMessage());
                                    }
                                    alertDialogBuilder.setPositiveButton(ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    final AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();

                                    return;
                                }
                            }

                            // isPaidDeposit
                            if (responseMoveIn.getData().getIsPaidDeposit() != null) {
                                // A paid deposit ends the flow: the alert's OK pops this fragment.
                                // Any other non-null value enables submit and the checks continue.
                                if ("Y".equals(responseMoveIn.getData().getIsPaidDeposit())) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    final String ok = getString(R.string.dialog_ok);
                                    alertDialogBuilder.setTitle(getString(R.string.eservice));
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        alertDialogBuilder.setMessage(responseMoveIn.getENErrorMessage());
                                    } else {
                                        alertDialogBuilder.setMessage(responseMoveIn.getARErrorMessage());
                                    }
                                    alertDialogBuilder.setPositiveButton(ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    getDockActivity().popFragment();
                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();

                                    return;
                                } else {
                                    changeSubmitButtonStatus(true);
                                }
                            }

                            // check owner id and tanent id condition here
                            if (responseMoveIn.getData().getTanentID()!= null) {
                                // A null tenant ID skips this gate. Mismatched tenant and owner
                                // IDs undo the Qatari state and alert, and only when the alert is
                                // confirmed is the number cleared and QID and submit locked.
                                if (responseMoveIn.getData().getOwnerID().equals(responseMoveIn.getData().getTanentID())) {
                                    changeSubmitButtonStatus(true);
                                } else {
                                    isQatariNational = false;
                                    qatari_check.setVisibility(View.GONE);
                                    changeMarriageCertificateAttachmentStatus(false);
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    final String ok = getString(R.string.dialog_ok);
                                    alertDialogBuilder.setTitle(getString(R.string.movein));
                                    alertDialogBuilder.setMessage(getString(R.string.tanent_error_msg));
                                    alertDialogBuilder.setPositiveButton(ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    et_elecNum.setText("");
                                                    changeQIDInput(false);
                                                    changeSubmitButtonStatus(false);
                                                }
                                            });

                                    final AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();

                                    return;
                                }
                            }

                            // isPearl
                            if (responseMoveIn.getData().getIsPearl() != null) {
                                // When IsPearl is null, isPerlValue stays false from resetData,
                                // and the inspection pair keeps whatever the last tap or response
                                // left.
                                if ("Y".equals(responseMoveIn.getData().getIsPearl())) {
                                    isPerlValue = true;
                                    inspectedKahraama = false;
                                    inspectedCustomer = true;
                                    changePerlCertificateAttachmentStatus(true);
                                } else {
                                    isPerlValue = false;
                                    inspectedKahraama = true;
                                    inspectedCustomer = false;
                                    changePerlCertificateAttachmentStatus(false);
                                }
                            }

                            waterNumber = responseMoveIn.getData().getWaterNumber();
                        } else {
                            changeSubmitButtonStatus(false);
                            if(getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    } else {
                        // A non-zero error code disables submit and shows the service message in a
                        // dialog, English when the app language is "en", Arabic otherwise.
                        changeSubmitButtonStatus(false);
                        String error_msg = "";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            error_msg = responseMoveIn.getENErrorMessage();
                        } else {
                            error_msg = responseMoveIn.getARErrorMessage();
                        }
                        if (getDockActivity() != null && isAdded()) {
                            if (getDockActivity() != null && isAdded()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                final String ok = getString(R.string.dialog_ok);
                                alertDialogBuilder.setTitle(getString(R.string.movein));
                                alertDialogBuilder.setMessage(error_msg);
                                alertDialogBuilder.setPositiveButton(ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });

                                final AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                        }
                    }
                }catch (Exception e){
                    // Any exception while reading the response, including one inside the gates
                    // above, disables submit and shows the generic failure snackbar.
                    changeSubmitButtonStatus(false);
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG,null,null);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                changeSubmitButtonStatus(false);
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                }
            }
        });
    }

    /**
     * Validates the customer QID against the accepted electricity number and sets submit and the
     * Qatari options from the reply. Example: IsQIDExist Y with IsQIDaCustomer Y ends with submit
     * disabled after the customer alert; IsQIDExist N disables it with its own alert; IsQIDExist Y
     * with IsQIDaCustomer N leaves it enabled.
     */
    private void checkQidValidity(String qid,String parentNumber){

        // The request is skipped while the screen is stopped, for the same reason as in
        // validateNraNo.
        if(fragmentStopped)
            return;
        loadingStarted();

        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","");
        webServiceConsumer.moveInNonLoginQidValidation(new BeanNLoginQidValidation(qid,parentNumber), new Callback<Object>() {
            @Override
            public void success(Object response, Response response2) {
                String jsonString = new Gson().toJson(response);
                 Gson gson = new Gson();
                loadingFinished();
                // Stored in the field, not a local, because the checkbox listener, the
                // marriage-certificate helper and validateData read it after this callback
                // returns.
                moveInParentNQidWebResponse = gson.fromJson(jsonString,MoveInParentNQidWebResponse.class);
                try {
                    if (((int) Double.parseDouble(moveInParentNQidWebResponse.getErrorCode())) == 0) {
                        // check for acceptance of validate QID response here
                        if (moveInParentNQidWebResponse.getData() != null) {
                            // Submit and the move-in date field are enabled first. Each check
                            // below then sets the submit state in turn; a QID that is already a
                            // customer keeps submit disabled.
                            changeSubmitButtonStatus(true);
                            changeFieldStatus(true);

                            // check if the user is exists or not for submission of application
                            if (moveInParentNQidWebResponse.getData().getIsQIDaCustomer() != null) {
                                if ("Y".equals(moveInParentNQidWebResponse.getData().getIsQIDaCustomer())) {
                                    // Restrict the user to not to proceed and show the popup to say this form is not valid for the current user
                                    changeSubmitButtonStatus(false);
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    final String ok = getString(R.string.dialog_ok);
                                    alertDialogBuilder.setTitle(getString(R.string.movein));
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        alertDialogBuilder.setMessage(moveInParentNQidWebResponse.getENErrorMessage());
                                    } else {
                                        alertDialogBuilder.setMessage(moveInParentNQidWebResponse.getARErrorMessage());
                                    }
                                    alertDialogBuilder.setPositiveButton(ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    final AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            }

                            if (moveInParentNQidWebResponse.getData().getIsQIDExist() != null) {
                                if ("Y".equals(moveInParentNQidWebResponse.getData().getIsQIDExist())) {
                                    // Allow the user to proceed with the rest of the flow, unless the QID is already a customer
                                    changeSubmitButtonStatus(!"Y".equals(moveInParentNQidWebResponse.getData().getIsQIDaCustomer()));
                                } else {
                                    // show the error message and do not allow the user to proceed with rest of the flow
                                    changeSubmitButtonStatus(false);
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    final String ok = getString(R.string.dialog_ok);
                                    alertDialogBuilder.setTitle(getString(R.string.movein));
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        alertDialogBuilder.setMessage(moveInParentNQidWebResponse.getENErrorMessage());
                                    } else {
                                        alertDialogBuilder.setMessage(moveInParentNQidWebResponse.getARErrorMessage());
                                    }
                                    alertDialogBuilder.setPositiveButton(ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    final AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            }

                            // check if Qatari user exists or not here
                            if (moveInParentNQidWebResponse.getData().getIsQatari() != null) {
                                // A Qatari QID shows the checkbox, marks the user exempted and
                                // makes the QTR copy required before the box is touched. The
                                // listener installed here replaces any earlier one and reads the
                                // stored response when the box is tapped.
                                if ("Y".equals(moveInParentNQidWebResponse.getData().getIsQatari())) {
                                    qatari_check.startAnimation(slideUp);
                                    qatari_check.setVisibility(View.VISIBLE);
                                    isExemptedUser = true;
                                    changeQTRQIDAttachmentStatus(true);
                                    qatari_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                            if (b) {
                                                try {
                                                    // The count is re-read on each check. Above zero
                                                    // asks for confirmation first, zero makes the user a
                                                    // national at once with only an exemption date, a
                                                    // negative value changes nothing, and a parse
                                                    // failure is swallowed.
                                                    qtrExemptionCount = Integer.parseInt(moveInParentNQidWebResponse.getData().getQTRExemptionCount());

                                                    if (qtrExemptionCount > 0) {

                                                        // ask the user to confirm the exemption request

                                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                                        alertDialogBuilder.setTitle(getResources().getString(R.string.eservice));
                                                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                                            alertDialogBuilder.setMessage(moveInParentNQidWebResponse.getENErrorMessage());
                                                        } else {
                                                            alertDialogBuilder.setMessage(moveInParentNQidWebResponse.getARErrorMessage());
                                                        }
                                                        // This confirmation offers Cancel as well as OK, and
                                                        // its message is the service message from the stored
                                                        // QID response.
                                                        final String ok = getString(R.string.ok);
                                                        final String cancel = getString(R.string.cancel);
                                                        alertDialogBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialoginterface, int which) {
                                                                dialoginterface.dismiss();

                                                                isQatariNational = true;

                                                                changeMarriageCertificateAttachmentStatus(true);

                                                                try {
                                                                    // Both reason lists are cleared before refilling, so
                                                                    // confirming more than once does not duplicate
                                                                    // entries.
                                                                    qTRExemptionReasons.clear();
                                                                    qTRExemptionReasonsId.clear();
                                                                    qtrExemptionCount = Integer.parseInt(moveInParentNQidWebResponse.getData().getQTRExemptionCount());
                                                                    if (qtrExemptionCount == 0) {

                                                                        SwitchDateLayout(true);
                                                                        SwitchExeDescLayout(false);

                                                                    } else if (qtrExemptionCount > 0) {
                                                                        SwitchDateLayout(true);
                                                                        changeExemptionLayout(true);
                                                                        if (moveInParentNQidWebResponse.getData().qTRExemptionReasons.size() > 0) {
                                                                            for (int i = 0; i < moveInParentNQidWebResponse.getData().qTRExemptionReasons.size(); i++) {
                                                                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                                                                    qTRExemptionReasons.add(moveInParentNQidWebResponse.getData().qTRExemptionReasons.get(i).getTitleEn());
                                                                                    qTRExemptionReasonsId.add(moveInParentNQidWebResponse.getData().qTRExemptionReasons.get(i).getID());
                                                                                } else {
                                                                                    qTRExemptionReasons.add(moveInParentNQidWebResponse.getData().qTRExemptionReasons.get(i).getTitleAr());
                                                                                    qTRExemptionReasonsId.add(moveInParentNQidWebResponse.getData().qTRExemptionReasons.get(i).getID());
                                                                                }
                                                                            }
                                                                        }

                                                                        // The prompt is added after the reasons, so it has
                                                                        // no matching ID. The selection listener skips
                                                                        // position getCount(), the same index passed to
                                                                        // setSelection, so the initial prompt selection
                                                                        // writes nothing to exemptedDesc.
                                                                        qTRExemptionReasons.add(getString(R.string.exReason));

                                                                        ItemTypeSpinnerAdapterUpdated itemTypeAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                                                                        itemTypeAdapter.addItems(qTRExemptionReasons);
                                                                        exempted_desc_spinner.setAdapter(itemTypeAdapter);
                                                                        exempted_desc_spinner.setSelection(exempted_desc_spinner.getCount());
                                                                        exempted_desc_spinner.clearFocus();

                                                                        exempted_desc_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                                                                if (position != exempted_desc_spinner.getCount()) {
                                                                                    exemptedDesc = qTRExemptionReasonsId.get(position);
                                                                                }
                                                                            }

                                                                            public void onNothingSelected(AdapterView<?> parent) {
                                                                            }
                                                                        });

                                                                    }
                                                                } catch (Exception ex) {

                                                                }

                                                            }
                                                        });
                                                        alertDialogBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                // Cancelling undoes national status, hides the
                                                                // marriage row and the exemption inputs, and shows
                                                                // the move-in date field again.
                                                                isQatariNational = false;

                                                                changeMarriageCertificateAttachmentStatus(false);

                                                                SwitchDateLayout(false);
                                                                changeExemptionLayout(false);
                                                            }
                                                        });

                                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                                        alertDialog.setCanceledOnTouchOutside(false);
                                                        alertDialog.show();

                                                    } else if (qtrExemptionCount == 0) {
                                                        // A zero count skips the dialog: the user becomes a
                                                        // national at once and only the exemption date is
                                                        // shown, without the reason spinner.
                                                        isQatariNational = true;


                                                        changeMarriageCertificateAttachmentStatus(true);

                                                        SwitchDateLayout(true);
                                                        SwitchExeDescLayout(false);
                                                    }

                                                } catch (Exception ex) {

                                                }
                                            } else {
                                                // Unchecking reverts national status and restores
                                                // the move-in date field. isExemptedUser stays true,
                                                // so the QTR copy remains required.
                                                isQatariNational = false;

                                                changeMarriageCertificateAttachmentStatus(false);

                                                changeExemptionLayout(false);
                                                SwitchDateLayout(false);

                                            }

                                        }

                                    });
                                } else {
                                    // A non-Qatari QID hides the checkbox and every exemption
                                    // input and drops the exempted status.
                                    qatari_check.startAnimation(slideDown);
                                    qatari_check.setVisibility(View.GONE);
                                    isExemptedUser = false;
                                    changeQTRQIDAttachmentStatus(false);
                                    changeExemptionLayout(false);

                                    changeMarriageCertificateAttachmentStatus(false);
                                }
                            }

                        } else {
                            // Error code 0 without data counts as a failure: submit and the
                            // move-in date are disabled and the QTR row hidden.
                            changeSubmitButtonStatus(false);
                            changeFieldStatus(false);
                            changeQTRQIDAttachmentStatus(false);
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG,null,null);
                            }
                        }
                    } else {
                        // A non-zero code disables submit and the move-in date and shows the
                        // service message in a snackbar, not a dialog.
                        changeSubmitButtonStatus(false);
                        changeFieldStatus(false);
                        String error_msg = "";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            error_msg = moveInParentNQidWebResponse.getENErrorMessage();
                        } else {
                            error_msg = moveInParentNQidWebResponse.getARErrorMessage();
                        }
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, error_msg, Snackbar.LENGTH_LONG,null,null);
                        }
                    }
                }catch (Exception e){
                    changeSubmitButtonStatus(false);
                    changeFieldStatus(false);
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG,null,null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                loadingFinished();
                changeSubmitButtonStatus(false);
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG,null,null);
                }

            }
        });
    }

    /**
     * Opens MoveInAttachmentsDialog with the three stored strings and the matching imgHash lists.
     * On submit the dialog's three strings overwrite the stored ones, which prepareData sends,
     * with null sent as an empty string.
     */
    private void showDocumentsDialogue(){
        getDockActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //show the image attachment dialog
                List<ImageBeans> heirsListingImages = imgHash.get("HeirsListing");
                List<ImageBeans> heirsDelImages = imgHash.get("HeirsDel");
                List<ImageBeans> otherCertImages = imgHash.get("OtherCertificate");

                final MoveInAttachmentsDialog moveInAttachmentsDialog = new MoveInAttachmentsDialog(getDockActivity(),
                        heirsListingImageString, heirsDelImageString, otherCertificateImgString, heirsListingImages, heirsDelImages, otherCertImages);
                if (moveInAttachmentsDialog != null) {
                    //onSubmitActionListener
                    moveInAttachmentsDialog.setOnSubmitActionListener(new ICallBackImageHashMap() {
                        @Override
                        public void messageReceived(String heirsListingImages, String heirsDelImages, String otherCert) {
                            moveInAttachmentsDialog.dismiss();

                            heirsListingImageString = heirsListingImages;
                            otherCertificateImgString = otherCert;
                            heirsDelImageString = heirsDelImages;
                        }
                    });
                    moveInAttachmentsDialog.show(getDockActivity().getFragmentManager(), "");
                }

            }
        });
    }

    /**
     * Sets one of the three extra-document strings from imgHash, not from list; list only decides
     * between taking the first URL and resetting. With a non-null list, the imgHash list for that
     * key must hold at least one item, or get(0) throws. Types other than 9, 10 and 11 do nothing.
     */
    private void setImageData(int type,List<ImageBeans> list){

        switch (type) {
            case 9:
                heirsListingImageString = null;
                if(list != null) {
                    heirsListingImageString = "";
                    heirsListingImageString = imgHash.get("HeirsListing").get(0).getUrl();
                }else {
                    resetImageData(type);
                }
                break;
            case 10:
                heirsDelImageString = null;
                if(list != null) {
                    heirsDelImageString = imgHash.get("HeirsDel").get(0).getUrl();
                }else {
                    resetImageData(type);
                }
                break;
            case 11:
                otherCertificateImgString = null;
                if(list != null) {
                    otherCertificateImgString = imgHash.get("OtherCertificate").get(0).getUrl();
                }else {
                    resetImageData(type);
                }
                break;
        }
    }


    /**
     * Clears one extra-document slot: its string becomes null and its imgHash key gets a fresh
     * empty list. Only types 9, 10 and 11 are handled; any other value leaves everything
     * unchanged.
     */
    private void resetImageData(int type){
        switch (type) {
            case 9:
                    heirsListingImageString = null;
                    imgHash.put("HeirsListing", new ArrayList<>());
                break;
            case 10:
                    heirsDelImageString = null;
                    imgHash.put("HeirsDel",new ArrayList<>());
                break;
            case 11:
                    otherCertificateImgString = null;
                    imgHash.put("OtherCertificate",new ArrayList<>());
                break;
        }
    }


    /**
     * Fits the longer side to threshold, keeps the aspect ratio and truncates the shorter side.
     * Example: 4000x3000 with threshold 1024 gives 1024x768, 1500x3000 with threshold 1000 gives
     * 500x1000, and a square 2000x2000 gives 1000x1000. When the longer side is already within
     * threshold, the same bitmap is returned untouched and is not recycled.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int threshold, boolean isNecessaryToKeepOrig) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = width;
        int newHeight = height;

        if (width > height) {
            if (width > threshold) {
                newHeight = (int) ((float) height * (float) threshold / (float) width);
                newWidth = threshold;
            }
            if (width <= threshold) {
                return bitmap;
            }
        }
        else if (width < height) {
            if (height > threshold) {
                newWidth = (int) ((float) width * (float) threshold / (float) height);
                newHeight = threshold;
            }
            if (height <= threshold) {
                return bitmap;
            }
        }
        else if (width == height) {
            if (width > threshold) {
                newWidth = threshold;
                newHeight = newWidth;
            }
            if (width <= threshold) {
                return bitmap;
            }
        }
        return getResizedBitmap(bitmap, newWidth, newHeight, isNecessaryToKeepOrig);
    }

    /**
     * Scales by newWidth/width and newHeight/height through a Matrix, for example 1024/4000 =
     * 0.256, and copies the whole source with filtering off. Unless the caller asks to keep the
     * original, the source is recycled, so the caller must not use it afterwards.
     */
    private static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight, boolean isNecessaryToKeepOrig) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (!isNecessaryToKeepOrig) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

    /**
     * Compresses as JPEG at quality 50 and encodes with Base64.DEFAULT, which inserts line breaks
     * into the output. Any exception yields an empty string, the same value this class treats as
     * no attachment.
     */
    private String bitmapToBase64String(Bitmap image) {
        String base64String = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] imageBytes = baos.toByteArray();
            base64String = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {

        }
        return base64String;
    }


    /**
     * Utility method to convert a file to bitmap.
     *
     * @param filePath the file path to convert it into a bitmap
     * @return bitmap
     */
    public Bitmap fileToBitmap(String filePath) {
        // Reads the bytes the stream reports as available in one read and decodes them. Data that
        // is not an image makes BitmapFactory return null, and any exception is logged and also
        // leaves null.
        Bitmap bitmap = null;
        FileInputStream fileIn = null;
        BufferedInputStream buf = null;
        try {
            fileIn = new FileInputStream(filePath);
            buf = new BufferedInputStream(fileIn);

            byte[] bMapArray = new byte[buf.available()];
            buf.read(bMapArray);

            bitmap = BitmapFactory.decodeByteArray(bMapArray, 0,
                    bMapArray.length);
            if (fileIn != null) {
                fileIn.close();
                fileIn = null;
            }
            if (buf != null) {
                buf.close();
                buf = null;
            }
        } catch (Exception e) {

            Log.e("Error reading file",       e.toString());
        }
        return bitmap;
    }

    /**
     * Checks run in this order, and the first failure shows a message and returns: field validity,
     * tenancy start before end, a tenant type, email format, the three always-required
     * attachments, readings for customer inspection, pearl requirements, the QTR copy, the
     * marriage certificate, and then the date that applies. Only a full pass reaches prepareData.
     */
    private void validateData() {

        if(!validate()){
            if(getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG,null,null);
            }
            return;
        }else {
            SimpleDateFormat formatter = new SimpleDateFormat ("dd/MM/yyyy");
            boolean betweenDates = true;

            try {
                // before is strict, so equal start and end dates fail with the contract-date
                // alert. A parse failure is printed and skipped, and validation continues.
                betweenDates = formatter.parse(tv_tenancy_start.getText().toString().trim())
                        .before(formatter.parse(tv_tenancy_end.getText().toString().trim()));
                if (!betweenDates){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    final String ok = getString(R.string.dialog_ok);
                    alertDialogBuilder.setTitle(getString(R.string.movein));
                    alertDialogBuilder.setMessage(getString(R.string.tenancy_contract_date_validation));
                    alertDialogBuilder.setPositiveButton(ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    final AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // tenantType stays null until the user picks a real entry in the tenancy spinner, since
        // the prompt position is never mapped to a code.
        if (tenantType == null || "".equals(tenantType)) {
            if(getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG,null,null);
            }
            return;
        }
        if(!isValidEmail(et_email.getText().toString())){
            if(getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.error_email_address_not_valid), Snackbar.LENGTH_LONG,null,null);
            }
            return;
        }

        if (tenantQIDCopy == null || "".equals(tenantQIDCopy)) {
            if(getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG,null,null);
            }
            return;
        }
        if (rentalAgreementQIDCopy == null || "".equals(rentalAgreementQIDCopy)) {
            if(getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG,null,null);
            }
            return;
        }
        if (ownerIdCopy == null || "".equals(ownerIdCopy)) {
            if(getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG,null,null);
            }
            return;
        }

        // electric reading , water reading mandatory copy check
        if (inspectedCustomer) {
            // Under customer inspection, each meter present needs a typed reading, and a reading
            // photo too unless the premises are pearl. Example: electricity "1234", water "" and
            // not pearl requires only the electricity reading and its photo.
            if (!"".equals(electricityNumberElecMeterInfo)) {
                if (et_electric_Reading.getText().toString().isEmpty()) {
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG,null,null);
                    }
                    return;
                }

                if (!isPerlValue) {
                    if (electricityReadingCopy == null || "".equals(electricityReadingCopy)) {
                        if(getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG,null,null);
                        }
                        return;
                    }
                }
            }

            if (!"".equals(waterNumberElecMeterInfo)) {
                if (et_water_Reading.getText().toString().isEmpty()) {
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG,null,null);
                    }
                    return;
                }

                if (!isPerlValue) {
                    if (waterReadingCopy == null || "".equals(waterReadingCopy)) {
                        if(getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG,null,null);
                        }
                        return;
                    }
                }
            }
        }
        // Pearl premises need the pearl certificate and at least one of the two readings, whatever
        // the inspection choice.
        if (isPerlValue) {
            if (pearlQIDCopy == null || "".equals(pearlQIDCopy)) {
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG,null,null);
                }
                return;
            }
            if (et_electric_Reading.getText().toString().isEmpty() && et_water_Reading.getText().toString().isEmpty()) {
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG,null,null);
                }
                return;
            }
        }


        // An exempted user must attach the QTR copy even if the checkbox was never ticked.
        if (isExemptedUser) {
            if (qtrCopy == null || "".equals(qtrCopy)) {
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG,null,null);
                }
                return;
            }
        }
        // The marriage certificate is needed only when the user confirmed national status and the
        // stored QID response requires it.
        if (isQatariNational) {
            if (moveInParentNQidWebResponse.getData().isMarriageCertificateReq()) {
                if (marriageCertificateCopy == null || "".equals(marriageCertificateCopy)) {
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG,null,null);
                    }
                    return;
                }
            }
        }

        // A national with count zero needs the exemption date, and one with a count above zero
        // needs a reason ID and then the date. Everyone else needs the move-in date.
        if (isQatariNational) {
            if (qtrExemptionCount == 0) {
                if (tv_q_exempted_date.getText().toString().isEmpty() || tv_q_exempted_date.getText().toString() == null) {
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG,null,null);
                    }
                    return;
                }
            } else if (qtrExemptionCount > 0) {
                if ("".equalsIgnoreCase(exemptedDesc) || exemptedDesc == null) {
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG,null,null);
                    }
                    return;
                } else if (tv_q_exempted_date.getText().toString().isEmpty() || tv_q_exempted_date.getText().toString() == null) {
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG,null,null);
                    }
                    return;
                }
            }
        } else {
            if (tv_date_movein.getText().toString().isEmpty() || tv_date_movein.getText().toString() == null) {
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG,null,null);
                }
                return;
            }
        }

        prepareData();

    }

    /**
     * Turns form state into the positional arguments of moveInSubmit: booleans become "1" or "0",
     * optional copies and texts become empty strings, and the account number falls back to "-1".
     * The exemption date and reason are filled only for an exempted user, and the reason only when
     * the count is above zero.
     */
    private void prepareData() {
        String customer_name = et_customer.getText().toString().trim();
        String qid = et_cust_qid.getText().toString();
        String acc_nu = !(waterNumber == null || "".equals(waterNumber)) ? waterNumber : "-1";

        String check_qatari = isQatariNational ? "1" : "0";
        // perl check here
        String check_perl = isPerlValue ? "1" : "0";

        String check_qatar_exemption = isExemptedUser ? "1" : "0";

        String exemptionCAT = "";
        String exemptionDate = "";

        if (isExemptedUser) {
            if (qtrExemptionCount == 0) {
                exemptionDate = tv_q_exempted_date.getText().toString();
            } else if (qtrExemptionCount > 0) {
                exemptionDate = tv_q_exempted_date.getText().toString();
                exemptionCAT = exemptedDesc;
            }
        }
        // trim() never returns null, so each reading is its trimmed text, or an empty string when
        // blank.
        String elcRead = et_electric_Reading.getText().toString().trim() != null && !"".equals(et_electric_Reading.getText().toString().trim()) ? et_electric_Reading.getText().toString().trim() : "";
        String chil_acc_no = et_water_Reading.getText().toString().trim() != null && !"".equals(et_water_Reading.getText().toString().trim()) ? et_water_Reading.getText().toString().trim() : "";

        String check_inspected = inspectedKahraama ? "1" : "0";

        String marriageCertificateCopyString = marriageCertificateCopy!= null && !"".equals(marriageCertificateCopy) ? marriageCertificateCopy : "";
        String pearlQIDCopyString = pearlQIDCopy!= null && !"".equals(pearlQIDCopy) ? pearlQIDCopy : "";
        String qtrCopyString = qtrCopy!= null && !"".equals(qtrCopy) ? qtrCopy : "";

        String electricityReadingCopyString = electricityReadingCopy != null && !"".equals(electricityReadingCopy) ? electricityReadingCopy : "";
        String waterReadingCopyString = waterReadingCopy!= null && !"".equals(waterReadingCopy) ? waterReadingCopy : "";

        String heirsListingImageStrings = heirsListingImageString!= null && !"".equals(heirsListingImageString) ? heirsListingImageString : "";
        String heirsDelImageStrings = heirsDelImageString != null && !"".equals(heirsDelImageString) ? heirsDelImageString : "";
        String otherCertificateImgStrings = otherCertificateImgString != null && !"".equals(otherCertificateImgString) ? otherCertificateImgString : "";

        // A national's exemption date doubles as the requested move-in date, since the move-in
        // date field is hidden for them.
        String moveInDate = isQatariNational ? tv_q_exempted_date.getText().toString() : tv_date_movein.getText().toString();

        // The arguments are positional and must follow moveInSubmit's parameter order exactly; all
        // are strings, so a swap would still compile.
        moveInSubmit("0", et_nraNum.getText().toString().trim(), et_address.getText().toString().trim(), moveInDate, qid,
                et_elecNum.getText().toString().trim(), acc_nu, et_mob.getText().toString().trim(), et_pobox.getText().toString().trim(), et_email.getText().toString().trim(), customer_name, elcRead,
                chil_acc_no, check_inspected, check_perl, tenantQIDCopy, rentalAgreementQIDCopy, ownerIdCopy, electricityReadingCopyString, waterReadingCopyString, pearlQIDCopyString, check_qatari, marriageCertificateCopyString, qtrCopyString, check_qatar_exemption, heirsListingImageStrings, heirsDelImageStrings, otherCertificateImgStrings, exemptionDate, exemptionCAT);
    }

    /**
     * Copies buttonView.isChecked(), which equals b, into terms.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        if (buttonView.isChecked()) {
            terms = true;
        } else {
            terms = false;
        }

    }

    /**
     * Loads tenant types through createNewService; the other requests use createCustomerService.
     * On success submit is enabled, localized names and codes fill the parallel lists, a prompt is
     * appended to the names, and the spinner starts on the prompt. A failure or parse error
     * disables submit and shows a snackbar.
     */
    private void getTenantType() {
        loadingStarted();

        WebServiceConsumer webServiceConsumer = WebServiceFactory.createNewService(WebServiceConsumer.class,"","");
        webServiceConsumer.getMoveInRentalTypes(new Callback<Object>() {
            @Override
            public void success(Object response, Response response2) {
                String jsonString = new Gson().toJson(response);
                Gson gson = new Gson();
                loadingFinished();
                try {
                    changeSubmitButtonStatus(true);
                    EServiceTenantTypeWebResponse responseMoveIn = gson.fromJson(jsonString,EServiceTenantTypeWebResponse.class);
                    // Names follow the app language, English for "en" and Arabic for anything
                    // else, while the codes below are taken the same way in both cases.
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        if (responseMoveIn.getTenantType().size() > 0) {
                            for (int i = 0; i < responseMoveIn.getTenantType().size(); i++) {
                                tanentTypeList.add(responseMoveIn.getTenantType().get(i).getTypeNameEn());
                            }
                        }
                    } else {
                        if (responseMoveIn.getTenantType().size() > 0) {
                            for (int i = 0; i < responseMoveIn.getTenantType().size(); i++) {
                                tanentTypeList.add(responseMoveIn.getTenantType().get(i).getTypeNameAr());
                            }
                        }
                    }

                    if (responseMoveIn.getTenantType().size() > 0) {
                        for (int i = 0; i < responseMoveIn.getTenantType().size(); i++) {
                            tanentTypeCodeList.add(responseMoveIn.getTenantType().get(i).getTypeCode());
                        }
                    }



                    // The prompt goes only into the names list, so it is the last spinner entry
                    // and has no code.
                    tanentTypeList.add(getString(R.string.tanenttype));

                    ItemTypeSpinnerAdapterUpdated itemTypeAdapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                    itemTypeAdapter.addItems(tanentTypeList);
                    tenancy_type_spinner.setAdapter(itemTypeAdapter);
                    tenancy_type_spinner.setSelection(tenancy_type_spinner.getCount());
                    tenancy_type_spinner.clearFocus();

                    tenancy_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Positions 0 to size-1 map to a code; the prompt position equals
                            // getCount() and is skipped, leaving tenantType unchanged.
                            if (position != tenancy_type_spinner.getCount()) {
                                tenantType = tanentTypeCodeList.get(position);
                            }
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                }catch (Exception e){
                    loadingFinished();
                    changeSubmitButtonStatus(false);
                    if(getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG,null,null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

                loadingFinished();
                changeSubmitButtonStatus(false);
                if(getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG,null,null);
                }

            }
        });
    }


    /**
     * Posts the request with every argument plus values read straight from the form: tenancy
     * start, end, rent and agency, tenantType, the app serial and the national flag. Success needs
     * error code 0 and a non-zero data value, which is shown in bold as the request number; OK
     * then pops this fragment. A zero data value or a non-zero code shows the service message and
     * keeps the form.
     */
    public void moveInSubmit(String submiteType, String nra, String add, String req_date, String qid, String electric_no, String acc_no, String mob, String pobox,
                             String email, String cust_name, String elcRead, String chil_acc_no, String check_inspected, String check_perl,
                             String tenantQIDCopyString, String rentalAgreementQIDCopyString, String ownerIdCopyString, String electricityReadingCopyString, String waterReadingCopyString, String pearlQIDCopyString, String check_qatari, String marriageCertificateCopyString, String qtrCopyString, String check_qatar_exemption, String heirsListingImageStrings, String heirsDelImageStrings, String otherCertificateImgStrings, String exemptionDate, String exemptionCAT) {
        loadingStarted();
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","");
        webServiceConsumer.moveInDepositPayment_V2(new BeanMoveIn(submiteType, nra, add, req_date, qid, electric_no, acc_no, mob, pobox,
                        email, cust_name, elcRead, chil_acc_no, check_inspected, check_perl, tenantQIDCopyString, rentalAgreementQIDCopyString, ownerIdCopyString,
                        electricityReadingCopyString, waterReadingCopyString, pearlQIDCopyString, check_qatari, marriageCertificateCopyString, qtrCopyString,
                        check_qatar_exemption, heirsListingImageStrings, heirsDelImageStrings, otherCertificateImgStrings, tv_tenancy_start.getText().toString(), tv_tenancy_end.getText().toString(),
                        et_tenancy_rent.getText().toString(), tenantType, et_tenancy_agency.getText().toString(), exemptionDate, exemptionCAT, prefHelper.getAppSerial(), isQatariNational ? "1" : "0"),
                new Callback<Object>() {
                    @Override
                    public void success(Object response, Response response2) {
                        loadingFinished();
                        Gson gson = new Gson();
                        BeanEserviceWebResponse responseMoveIn = gson.fromJson(gson.toJson(response), BeanEserviceWebResponse.class);

                        try {
                            if (((int) Double.parseDouble(responseMoveIn.getErrorCode())) == 0) { // done
                                if (responseMoveIn.getData() != 0) { // non empty value received
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    final String ok = getString(R.string.ok);
                                    alertDialogBuilder.setTitle(getString(R.string.movein));
                                    alertDialogBuilder.setMessage(Html.fromHtml(getString(R.string.incidentSuccess) + " <b>" + responseMoveIn.getData() + "</b> "));
                                    alertDialogBuilder.setPositiveButton(ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                    getDockActivity().popFragment();
                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                } else {
                                    // empty value received
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    final String ok = getString(R.string.dialog_ok);
                                    alertDialogBuilder.setTitle(getString(R.string.movein));
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        alertDialogBuilder.setMessage(responseMoveIn.getENErrorMessage());
                                    } else {
                                        alertDialogBuilder.setMessage(responseMoveIn.getARErrorMessage());
                                    }
                                    alertDialogBuilder.setPositiveButton(ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            } else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                final String ok = getString(R.string.dialog_ok);
                                alertDialogBuilder.setTitle(getString(R.string.movein));
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    alertDialogBuilder.setMessage(responseMoveIn.getENErrorMessage());
                                } else {
                                    alertDialogBuilder.setMessage(responseMoveIn.getARErrorMessage());
                                }
                                alertDialogBuilder.setPositiveButton(ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG,null,null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG,null,null);
                        }
                    }

                });
    }

    /**
     * Opens the picker for slot 1 to 8, seeded with that slot's Base64 string and selection map.
     * The callback stores both values back into the slot and flips its icon: file_icon for a
     * non-empty string, add_attach for an empty one. A type outside 1 to 8 seeds and stores
     * nothing. This dialog uses the support fragment manager, the other dialogs the platform one.
     */
    private void showPictureDialogueGeneric(final int type){
        ImagePickerDialogGeneric imagePickerDialogGeneric = new ImagePickerDialogGeneric();
        switch (type) {
            case 1:
                    imagePickerDialogGeneric.setData(electricityReadingCopy,electricityReadingCopyHM);
                break;
            case 2:
                imagePickerDialogGeneric.setData(waterReadingCopy, waterReadingCopyHM);
                break;
            case 3:
                imagePickerDialogGeneric.setData(tenantQIDCopy,tenantQIDCopyHM);
                break;
            case 4:
                imagePickerDialogGeneric.setData(rentalAgreementQIDCopy,rentalAgreementQIDCopyHM);
                break;
            case 5:
                imagePickerDialogGeneric.setData(ownerIdCopy, ownerIdCopyHM);
                break;
            case 6:
                imagePickerDialogGeneric.setData(pearlQIDCopy, pearlQIDCopyHM);
                break;
            case 7:
                imagePickerDialogGeneric.setData(qtrCopy, qtrCopyHM);
                break;
            case 8:
                imagePickerDialogGeneric.setData(marriageCertificateCopy, marriageCertificateCopyHM);
                break;
        }
        imagePickerDialogGeneric.setOnCamGalleryActionListener(new ImagePickerDialogGeneric.CamGalleryActionListener() {
            @Override
            public void dataUploaded(String base64EncodedString, HashMap<String, FileAndUri> imagesList) {
                    switch (type) {
                        case 1:
                            electricityReadingCopy = base64EncodedString;
                            electricityReadingCopyHM = imagesList;
                            if(TextUtils.isEmpty(electricityReadingCopy)){
                                img_photo_electric_reading.setBackgroundResource(R.drawable.add_attach);
                            }else{
                                img_photo_electric_reading.setBackgroundResource(R.drawable.file_icon);
                            }
                            break;
                        case 2:
                            waterReadingCopy = base64EncodedString;
                            waterReadingCopyHM = imagesList;
                            if(TextUtils.isEmpty(waterReadingCopy)){
                                img_photo_water_reading.setBackgroundResource(R.drawable.add_attach);
                            }else{
                                img_photo_water_reading.setBackgroundResource(R.drawable.file_icon);
                            }
                            break;
                        case 3:
                            tenantQIDCopy = base64EncodedString;
                            tenantQIDCopyHM = imagesList;
                            if(TextUtils.isEmpty(tenantQIDCopy)){
                                img_att_tenant_qid.setBackgroundResource(R.drawable.add_attach);
                            }else{
                                img_att_tenant_qid.setBackgroundResource(R.drawable.file_icon);
                            }
                            break;
                        case 4:
                            rentalAgreementQIDCopy = base64EncodedString;
                            rentalAgreementQIDCopyHM = imagesList;
                            if(TextUtils.isEmpty(rentalAgreementQIDCopy)){
                                img_att_rental_agreement.setBackgroundResource(R.drawable.add_attach);
                            }else{
                                img_att_rental_agreement.setBackgroundResource(R.drawable.file_icon);
                            }
                            break;
                        case 5:
                            ownerIdCopy = base64EncodedString;
                            ownerIdCopyHM = imagesList;
                            if(TextUtils.isEmpty(ownerIdCopy)){
                                img_att_owner_id.setBackgroundResource(R.drawable.add_attach);
                            }else{
                                img_att_owner_id.setBackgroundResource(R.drawable.file_icon);
                            }
                            break;
                        case 6:
                            pearlQIDCopy = base64EncodedString;
                            pearlQIDCopyHM = imagesList;
                            if(TextUtils.isEmpty(pearlQIDCopy)){
                                img_att_perl_certificate.setBackgroundResource(R.drawable.add_attach);
                            }else{
                                img_att_perl_certificate.setBackgroundResource(R.drawable.file_icon);
                            }
                            break;
                        case 7:
                            qtrCopy = base64EncodedString;
                            qtrCopyHM = imagesList;
                            if(TextUtils.isEmpty(qtrCopy)){
                                img_att_qtr_qid.setBackgroundResource(R.drawable.add_attach);
                            }else{
                                img_att_qtr_qid.setBackgroundResource(R.drawable.file_icon);
                            }
                            break;
                        case 8:
                            marriageCertificateCopy = base64EncodedString;
                            marriageCertificateCopyHM = imagesList;
                            if(TextUtils.isEmpty(marriageCertificateCopy)){
                                img_att_marriage_certificate.setBackgroundResource(R.drawable.add_attach);
                            }else{
                                img_att_marriage_certificate.setBackgroundResource(R.drawable.file_icon);
                            }
                            break;
                    }

            }
        });
        imagePickerDialogGeneric.show(getDockActivity().getSupportFragmentManager(), "");

    }

}
