/*
 * Runs the move-in request form for a signed-in customer. On start it loads tenancy types, checks
 * for an outstanding bill and shows an attachments info dialog. When the electricity number field
 * loses focus, it asks the server about that meter and rebuilds the form from the reply. Reply
 * flags set fields such as isPerlValue, isExemptedUser and isQatariNational, which decide which
 * attachment rows, date fields and meter reading rows appear, and later which checks validateData
 * applies. Picker dialogs write attachment paths and dd/MM/yyyy dates into fields, and prepareData
 * turns that shared state into strings for moveInSubmit.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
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
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCheckOutStanding;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanOutStandingWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElecMeterInfo;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEserviceWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveIn;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanNRAValidation;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanNRAValidationResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQid;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQidResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EServiceTenantTypeWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.ElecMeterInfoWebResponse;
import com.qa.kahramaa.kahramaa.Gallery.beans.ImageBeans;
import com.qa.kahramaa.kahramaa.R;

import java.io.BufferedInputStream;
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
 * Implementing this interface gives the fragment the onCheckedChanged method near the end, which
 * sets terms. qatari_check is given its own anonymous listener inside checkElectricNumberValidity,
 * which replaces any earlier listener on that box, so that box does not reach onCheckedChanged
 * below.
 */
public class MInLoggedInFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Holds the exempted effective date. SwitchDateLayout shows it in place of tv_date_movein for
     * the national path, and prepareData then sends its text as the moving date and, when
     * qtrExemptionCount is zero or more, also as the exempted date.
     */
    @InjectView(R.id.tv_q_exempted_date)
    private AnyEditTextView tv_q_exempted_date;
    @InjectView(R.id.et_elecNum)
    private AnyEditTextView et_elecNum;
    @InjectView(R.id.et_nraNum)
    private AnyEditTextView et_nraNum;
    @InjectView(R.id.et_address)
    private AnyEditTextView et_address;
    /**
     * Move-in date for the path where isQatariNational is false. It starts disabled through
     * changeFieldStatus(false) in showDefaults, and only a successful meter lookup enables it.
     */
    @InjectView(R.id.tv_date_movein)
    private AnyEditTextView tv_date_movein;
    @InjectView(R.id.tv_tenant)
    private AnyTextView tv_tenant;
    @InjectView(R.id.tv_delegate)
    private AnyTextView tv_delegate;
    @InjectView(R.id.tv_inspector)
    private AnyTextView tv_inspector;
    @InjectView(R.id.tv_self)
    private AnyTextView tv_self;
    @InjectView(R.id.et_electric_Reading)
    private AnyEditTextView et_electric_Reading;
    @InjectView(R.id.et_water_Reading)
    private AnyEditTextView et_water_Reading;
    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;
    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;
    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;
    @InjectView(R.id.img_att_tenant_qid)
    private ImageView img_att_tenant_qid;
    @InjectView(R.id.img_att_rental_agreement)
    private ImageView img_att_rental_agreement;
    @InjectView(R.id.img_att_owner_id)
    private ImageView img_att_owner_id;
    @InjectView(R.id.img_att_perl_certificate)
    private ImageView img_att_perl_certificate;
    @InjectView(R.id.img_att_marriage_certificate)
    private ImageView img_att_marriage_certificate;
    @InjectView(R.id.img_att_qtr_qid)
    private ImageView img_att_qtr_qid;
    @InjectView(R.id.tv_followup_title)
    private AnyTextView tv_followup_title;
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    @InjectView(R.id.et_qid_expiry)
    private AnyEditTextView et_qid_expiry;
    @InjectView(R.id.ll_attach_rental_agreement)
    private LinearLayout ll_attach_rental_agreement;
    @InjectView(R.id.ll_attach_tenant_qid)
    private LinearLayout ll_attach_tenant_qid;
    @InjectView(R.id.ll_attach_owner_id)
    private LinearLayout ll_attach_owner_id;
    @InjectView(R.id.ll_attach_perl_certificate)
    private LinearLayout ll_attach_perl_certificate;
    @InjectView(R.id.ll_attach_qtr_qid)
    private LinearLayout ll_attach_qtr_qid;
    @InjectView(R.id.ll_attach_marriage_certificate)
    private LinearLayout ll_attach_marriage_certificate;
    @InjectView(R.id.tv_tenancy_start)
    private AnyEditTextView tv_tenancy_start;
    @InjectView(R.id.et_tenancy_rent)
    private AnyEditTextView et_tenancy_rent;
    @InjectView(R.id.tv_tenancy_end)
    private AnyEditTextView tv_tenancy_end;
    @InjectView(R.id.et_tenancy_agency)
    private AnyEditTextView et_tenancy_agency;
    @InjectView(R.id.tenancy_type_spinner)
    private Spinner tenancy_type_spinner;
    @InjectView(R.id.ll_attach_electric_reading)
    private LinearLayout ll_attach_electric_reading;
    @InjectView(R.id.ll_meterreading_electric)
    private LinearLayout ll_meterreading_electric;
    @InjectView(R.id.ll_meterreading_water)
    private LinearLayout ll_meterreading_water;
    @InjectView(R.id.ll_meterreading_type)
    private LinearLayout ll_meterreading_type;
    @InjectView(R.id.ll_attach_water_reading)
    private LinearLayout ll_attach_water_reading;
    @InjectView(R.id.img_photo_electric_reading)
    private ImageView img_photo_electric_reading;
    @InjectView(R.id.img_photo_water_reading)
    private ImageView img_photo_water_reading;
    /**
     * Shown only when the meter reply says IsQatariNational is Y. Through the listener set in
     * checkElectricNumberValidity, its checked state moves the form between the normal move-in
     * date and the exempted date path.
     */
    @InjectView(R.id.qatari_check)
    private CheckBox qatari_check;
    @InjectView(R.id.ll_attach_new_1)
    private LinearLayout ll_attach_new_1;
    @InjectView(R.id.ll_attach_terms)
    private LinearLayout ll_attach_terms;
    @InjectView(R.id.imageViewListOfAttachments)
    private ImageView imageViewListOfAttachments;


    @InjectView(R.id.notification_electric_reading)
    private AnyTextView notification_electric_reading;
    @InjectView(R.id.notification_water_reading)
    private AnyTextView notification_water_reading;
    @InjectView(R.id.notification_tenant_qid)
    private AnyTextView notification_tenant_qid;
    @InjectView(R.id.notification_rental_agreement)
    private AnyTextView notification_rental_agreement;
    @InjectView(R.id.notification_owner_id)
    private AnyTextView notification_owner_id;
    @InjectView(R.id.notification_perl_certificate)
    private AnyTextView notification_perl_certificate;
    @InjectView(R.id.notification_qtr_qid)
    private AnyTextView notification_qtr_qid;
    @InjectView(R.id.notification_marriage_certificate)
    private AnyTextView notification_marriage_certificate;
    /**
     * Lists exemption reason titles built in the exemption dialog's OK handler. A selected
     * position maps into qTRExemptionReasonsId to give exemptedDesc.
     */
    @InjectView(R.id.exempted_desc_spinner)
    private Spinner exempted_desc_spinner;

    /**
     * Loaded once in onViewCreated and shared by every show and hide helper, which pair slideUp
     * with making a view visible and slideDown with hiding it.
     */
    Animation slideUp, slideDown;
    /**
     * Fixed to Locale.US so the dd/MM/yyyy text written into the date fields does not depend on
     * the device locale. The parsers in the date dialogs and in validateData build their own
     * formats with the default locale.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Argument key under which newInstance stores the fromDashboard choice and onViewCreated reads
     * it back.
     */
    public static String DASHBOARD = "dashboard";
    /**
     * Maps an attachment group name to its list of image beans. onViewCreated fills it with empty
     * lists, so a get on any of those names returns a list, not null.
     */
    HashMap<String, List<ImageBeans>> imgHash;
    /**
     * Paired flags for who reads the meters. The first starts true, and the tv_self option or a
     * pearl reply swaps both. prepareData sends the first as inspectedValue, and validateData uses
     * inspectedCustomer to demand readings and photos.
     */
    boolean inspectedKahraama = true;
    boolean inspectedCustomer = false;
    /**
     * Tracks which option the UI shows as selected: true means tv_inspector. Both click cases test
     * it first, so a tap on the option already selected changes nothing.
     */
    boolean METER_READING_KM_FLAG = true;
    String styledText;
    private Boolean terms = false;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Water number taken from the last meter reply that passed every check, set as the final step
     * of that path. prepareData sends "-1" while it is null or empty.
     */
    String waterNumber = "";
    /**
     * Set from the reply's IsQatari flag. When true, validateData requires qtrCopy and prepareData
     * sends exemptedValue "1".
     */
    boolean isExemptedUser = false;
    /**
     * Becomes true only when qatari_check is ticked and the exemption path is accepted, either
     * directly or through the confirm dialog's OK. It makes the exempted date the moving date and
     * switches validateData to the exemption checks.
     */
    boolean isQatariNational = false;
    /**
     * Follows qatari_check's visibility through changeQatariStatus. While it is true, tapping
     * tv_date_movein uses mode 1, which has no minimum date and no weekday rule once a date is
     * set.
     */
    boolean isMoveInDateException = false;
    boolean isMoveInEnableFields = false;
    /**
     * True for a pearl meter reply. Readings then need no photos, but validateData demands the
     * pearl certificate and at least one reading.
     */
    boolean isPerlValue = false;
    boolean bankAcount = false;
    /**
     * Read from the arguments in onViewCreated to choose between the two title layouts. resetData
     * later sets it to false, which does not change titles already shown.
     */
    boolean fromDashboard = false;

    /**
     * Meter numbers from the last meter reply. They are null before any lookup and "" from the
     * moment a lookup starts until a reply fills them. updateSelfInspectionUI and validateData
     * treat only "" as no meter, so null still counts as a meter being present.
     */
    String waterNumberElecMeterInfo;
    String electricityNumberElecMeterInfo;
    /**
     * Holds the code, not the display name, of the chosen tenancy type, taken from
     * tanentTypeCodeList. It stays null until the user picks a real entry, and validateData stops
     * while it is null or empty.
     */
    String tenantType;
    /**
     * Last parsed meter reply. changeMarriageCertificateAttachmentStatus(true), the qatari_check
     * listener and validateData's national branch read its data, so those paths rely on a reply
     * having arrived.
     */
    ElecMeterInfoWebResponse elecMeterInfoWebResponse;
    /**
     * Parallel lists: name i and code i come from the same tenant type, so a spinner position can
     * index straight into the codes. The names list also ends with a hint entry that has no code.
     */
    private ArrayList<String> tanentTypeList;
    private ArrayList<String> tanentTypeCodeList;
    /**
     * The most recent info dialog. showAttachmentDialog replaces it on every call, and the
     * outstanding-bill callback dismisses whichever one is current when the user presses OK.
     */
    MoveInInfoDialog moveInInfoDialog;
    /**
     * Values returned by MoveInAttachmentsDialog. They are passed back into it the next time it
     * opens, and prepareData sends each as "" when it is null or empty.
     */
    String otherCertificateImgString = null;
    String heirsDelImageString;
    String heirsListingImageString;
    /**
     * Set in onStop and cleared in onResume. While it is true, the NRA and electricity lookups are
     * not sent.
     */
    private boolean fragmentStopped = false;


    /**
     * Stores fromDashboard under DASHBOARD. onViewCreated calls getArguments().getBoolean without
     * a null check, so the fragment needs to be created with arguments, as this factory does.
     */
    public static MInLoggedInFragment newInstance(boolean fromDashboard) {
        MInLoggedInFragment fragment = new MInLoggedInFragment();
        Bundle args = new Bundle();
        args.putBoolean(DASHBOARD, fromDashboard);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Exemption reason titles and IDs, kept parallel like the tenant type lists. They are cleared
     * and refilled, and qtrExemptionCount is set, only inside the exemption dialog's OK handler;
     * the count is 0 until that runs.
     */
    private ArrayList<String> qTRExemptionReasons;
    private ArrayList<String> qTRExemptionReasonsId;
    private int qtrExemptionCount;
    /**
     * ID of the chosen exemption reason. changeExemptionLayout(false) sets it back to null, so a
     * reason picked on a path the user backed out of is not sent.
     */
    private String exemptedDesc;

    /**
     * Creates the four lists once per instance. Server callbacks later append to them or clear
     * them, but never replace them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tanentTypeList = new ArrayList<>();
        tanentTypeCodeList = new ArrayList<>();
        qTRExemptionReasons = new ArrayList<>();
        qTRExemptionReasonsId = new ArrayList<>();
    }


    @Override
    public void onStop() {
        super.onStop();
        fragmentStopped = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root is not attached here and no container layout
        // params are applied to it. The fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_movein_logged_in, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // fromDashboard only chooses between the two title variants below: the move-in sub-heading
        // alone, or the e-service sub-heading with a separate move-in title line.
        fromDashboard = getArguments().getBoolean(DASHBOARD);
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();

        if (fromDashboard) {
            getTitleBar().setSubHeading(getResources().getString(R.string.movein));
            tv_followup_title.setVisibility(View.GONE);
        } else {
            getTitleBar().setSubHeading(getResources().getString(R.string.eservice));
            tv_followup_title.setText(getResources().getString(R.string.movein));
            tv_followup_title.setVisibility(View.VISIBLE);
        }

        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // Both animations are created once and reused by every row helper. Running one Animation
        // on several views starts it on each view in turn.
        slideUp = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getDockActivity(), R.anim.slide_down);
        // All date fields share this formatter for the text the pickers write back.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);


        // TYPE_NULL stops the soft keyboard from editing these date fields, so their text changes
        // only through the picker callbacks that onClick opens.
        tv_date_movein.setInputType(InputType.TYPE_NULL);
        tv_date_movein.requestFocus();

        tv_q_exempted_date.setInputType(InputType.TYPE_NULL);
        tv_q_exempted_date.requestFocus();

        tv_tenancy_start.setInputType(InputType.TYPE_NULL);
        tv_tenancy_start.requestFocus();

        tv_tenancy_end.setInputType(InputType.TYPE_NULL);
        tv_tenancy_end.requestFocus();


        // Within this class, only the HeirsListing, HeirsDel and OtherCertificate lists are read
        // or replaced, by showDocumentsDialogue, setImageData and resetImageData. The other keys
        // only receive empty lists here.
        imgHash = new HashMap<>();
        imgHash.put("test", new ArrayList<ImageBeans>());
        imgHash.put("Tenant", new ArrayList<ImageBeans>());
        imgHash.put("Rental", new ArrayList<ImageBeans>());
        imgHash.put("OwnerId", new ArrayList<ImageBeans>());
        imgHash.put("CopyOfId", new ArrayList<ImageBeans>());
        imgHash.put("Perl", new ArrayList<ImageBeans>());
        imgHash.put("MarriageCertificate", new ArrayList<ImageBeans>());

        imgHash.put("HeirsListing", new ArrayList<ImageBeans>());
        imgHash.put("HeirsDel", new ArrayList<ImageBeans>());
        imgHash.put("OtherCertificate", new ArrayList<ImageBeans>());


        imgHash.put("Water", new ArrayList<ImageBeans>());
        imgHash.put("Electric", new ArrayList<ImageBeans>());

        // Wraps the agreeIBAN string in bold, dark-grey HTML font markup.
        styledText = " <font color='#414141'><b>" + getResources().getString(R.string.agreeIBAN) + "</b></font> ";


        // The outstanding-bill check (which needs the stored user) and tenancy type load run
        // asynchronously, and the attachment info dialog is shown while they are pending.
        if (prefHelper.getConUser() != null) {
            checkOutStandingBill();
        }


        // Starts the loader. The callback fills the tenancy type spinner and enables the submit
        // button.
        getTenantType();

        showAttachmentDialog();

        // Without a stored user the form gets no default contact values and no focus listeners, so
        // no meter or NRA lookup ever runs. The user sees only the failure dialog, which closes on
        // OK.
        if (prefHelper.getConUser() != null) {
            showDefaults();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.movein));
            builder.setMessage(getString(R.string.requestunsuccess));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Asks the server whether this customer number has an outstanding bill for the service type. A
     * blocking answer closes the screen: after OK the submit button is greyed and disabled, the
     * info dialog is dismissed and the fragment is popped. A network failure is ignored, so the
     * form stays usable.
     */
    protected void checkOutStandingBill() {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").checkOutStandingBill(new BeanCheckOutStanding(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), getString(R.string.service_type)), new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {

                // The callback is typed Object, so the reply comes back untyped. Re-encoding it to
                // JSON and decoding it into the bean class gives typed getters. Every callback in
                // this class uses the same round trip.
                Gson gson = new Gson();
                String json = gson.toJson(object);
                BeanOutStandingWebResponse beanOutStandingWebResponse = gson.fromJson(json, BeanOutStandingWebResponse.class);


                try {

                    // Blocks only when both parts hold: the error code's text is not "0" and the
                    // data flag is true. A code of "0", or a false data flag with any code, leaves
                    // the form open.
                    if (!String.valueOf(beanOutStandingWebResponse.getErrorCode()).equalsIgnoreCase("0") && beanOutStandingWebResponse.getData()) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                        String ok = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.movein));
                        // The English message is chosen only for language "en"; every other
                        // language gets the Arabic one. The other dialogs in this class follow the
                        // same rule, except in validateQID.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                            builder.setMessage(beanOutStandingWebResponse.getENErrorMessage());
                        else
                            builder.setMessage(beanOutStandingWebResponse.getARErrorMessage());
                        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The button is greyed and disabled, and the info dialog
                                // dismissed, before popFragment, so nothing can be submitted while
                                // the fragment leaves.
                                tv_btn_request.setBackgroundColor(getResources().getColor(R.color.gray));
                                tv_btn_request.setTextColor(getResources().getColor(R.color.gray_btn_bg_color));
                                changeSubmitButtonStatus(false);
                                moveInInfoDialog.dismiss();

                                getDockActivity().popFragment();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply is only printed, and the form then
                    // stays open as if no bill had been found.
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentStopped = false;
    }

    /**
     * Routes every attachment row, date field, option and button to this fragment's onClick, where
     * a switch on the view id picks the action.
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
        et_qid_expiry.setOnClickListener(this);
        tv_tenancy_start.setOnClickListener(this);
        tv_tenancy_end.setOnClickListener(this);

        tv_tenant.setOnClickListener(this);
        tv_delegate.setOnClickListener(this);
        tv_inspector.setOnClickListener(this);
        tv_self.setOnClickListener(this);


    }


    /**
     * Picture rows map to type codes for showPictureDialogueGeneric: 1 electric reading, 2 water
     * reading, 3 tenant QID, 4 rental agreement, 5 owner ID, 6 pearl certificate, 7 QTR QID, 8
     * marriage certificate. The same codes pick the path field and the icon in its callback.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imageViewListOfAttachments:
                showAttachmentDialog();
                break;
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
            // Both tenancy dates use mode 1. With a date already set there is no minimum, no
            // maximum and no weekday rule. The start-before-end rule is checked only in
            // validateData.
            case R.id.tv_tenancy_start:
                showMoveInDateDialog(1, tv_tenancy_start);
                break;
            case R.id.tv_tenancy_end:
                showMoveInDateDialog(1, tv_tenancy_end);
                break;
            case R.id.ll_attach_new_1:
                showDocumentsDialogue();
                break;
            // Mode 1 applies while qatari_check is visible (isMoveInDateException). Otherwise mode
            // 2 rejects Friday and Saturday and sets a minimum date.
            case R.id.tv_date_movein:
                if (isMoveInDateException) {
                    showMoveInDateDialog(1, tv_date_movein);
                } else {
                    showMoveInDateDialog(2, tv_date_movein);
                }
                break;
            // Mode 3 caps the picker at today, so the exempted date cannot lie in the future.
            case R.id.tv_q_exempted_date:
                showMoveInDateDialog(3, tv_q_exempted_date);
                break;

            // Any picked expiry date is sent straight to validateQID, which greys or restores the
            // submit button from the server's answer.
            case R.id.et_qid_expiry:
                showQidExpiryDateDialog(et_qid_expiry);
                break;


            // Switching back to inspection hides both reading rows, swaps the flags and clears the
            // two reading photo paths. validateData and prepareData then no longer see photos
            // picked while the customer was reading the meters, and the icons return to
            // add_attach.
            case R.id.tv_inspector:
                if (!METER_READING_KM_FLAG) {
                    tv_inspector.setTextColor(getResources().getColor(R.color.dark_grey));
                    Drawable drawable1 = getResources().getDrawable(R.drawable.selected_option);
                    tv_inspector.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable1, null, null, null);
                    tv_self.setTextColor(getResources().getColor(R.color.light_grey));
                    Drawable drawable2 = getResources().getDrawable(R.drawable.unselected_option);
                    tv_self.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable2, null, null, null);
                    ll_meterreading_electric.startAnimation(slideDown);
                    ll_meterreading_electric.setVisibility(View.GONE);
                    ll_meterreading_water.startAnimation(slideDown);
                    ll_meterreading_water.setVisibility(View.GONE);

                    inspectedKahraama = true;
                    inspectedCustomer = false;
                    METER_READING_KM_FLAG = true;

                    electricityReadingCopy = "";
                    waterReadingCopy = "";
                    img_photo_electric_reading.setBackgroundResource(R.drawable.add_attach);
                    img_photo_water_reading.setBackgroundResource(R.drawable.add_attach);

                }
                break;
            // Shows both reading rows and swaps the flags to customer reading.
            // updateSelfInspectionUI then hides any row whose meter number is "", and keeps the
            // photo rows invisible for pearl meters. The selection flag changes last.
            case R.id.tv_self:
                if (METER_READING_KM_FLAG) {
                    tv_self.setTextColor(getResources().getColor(R.color.dark_grey));
                    Drawable drawable2 = getResources().getDrawable(R.drawable.selected_option);
                    tv_self.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable2, null, null, null);
                    tv_inspector.setTextColor(getResources().getColor(R.color.light_grey));
                    Drawable drawable1 = getResources().getDrawable(R.drawable.unselected_option);
                    tv_inspector.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable1, null, null, null);

                    ll_meterreading_electric.startAnimation(slideUp);
                    ll_meterreading_electric.setVisibility(View.VISIBLE);
                    ll_meterreading_water.startAnimation(slideUp);
                    ll_meterreading_water.setVisibility(View.VISIBLE);

                    inspectedKahraama = false;
                    inspectedCustomer = true;

                    updateSelfInspectionUI();
                    METER_READING_KM_FLAG = false;
                }
                break;
            // Submission goes through validateData. Only if every check passes does it reach
            // prepareData and the network call.
            case R.id.tv_btn_request:
                validateData();
                break;
            // Opens the terms document in a dialog whose submit action only dismisses it. Any
            // exception while creating or showing the dialog is printed and ignored.
            case R.id.ll_attach_terms:
                try {
                    final TermsConditionDialogFragment termsConditionDialog = new
                            TermsConditionDialogFragment(getDockActivity(), "http://docs.google.com/gview?embedded=true&url=https://portal.example/CustomerService/Documents/TermsAndConditions.pdf", false);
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
        }
    }

    /**
     * Builds a fresh info dialog on every call and shows it under the tag attachmentDialog. Any
     * dialog still attached with that tag is removed and dismissed in the same transaction, so at
     * most one stays. The dismissing submit listener is set only while the fragment is visible.
     * The show runs through runOnUiThread and adds a back stack entry.
     */
    private void showAttachmentDialog() {
        moveInInfoDialog = new MoveInInfoDialog(getDockActivity());
        if (moveInInfoDialog != null && !moveInInfoDialog.isVisible() && getDockActivity() != null && isVisible()) {
            moveInInfoDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {
                    moveInInfoDialog.dismiss();

                }
            });
        }
        if (getDockActivity() != null) {
            getDockActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final FragmentTransaction ft = getFragmentManager().beginTransaction();
                    final Fragment frag = getFragmentManager().findFragmentByTag("attachmentDialog");
                    if (frag != null) {
                        ft.remove(frag);
                        ((MoveInInfoDialog) frag).dismiss();
                    }
                    ft.addToBackStack(null);
                    moveInInfoDialog.show(ft, "attachmentDialog");
                }
            });
        }


    }

    /**
     * Prefills contact fields from the stored user and starts the meter lookup and NRA check on
     * focus loss. The starting state has the move-in date disabled and the tenant QID, rental
     * agreement and owner ID rows shown. A successful meter reply later enables the date.
     */
    private void showDefaults() {


        et_pobox.setText(prefHelper.getConUser().getData().getPOBox());
        et_mob.setText(prefHelper.getConUser().getData().getMobile());
        et_email.setText(prefHelper.getConUser().getData().getEmail());
        ll_meterreading_type.setVisibility(View.VISIBLE);


        et_elecNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Only losing focus triggers the lookup. resetData runs before the request, so the
                // previous meter's rows and flags are dropped even if the request fails or is
                // skipped while the fragment is stopped.
                if (!hasFocus) {
                    if (et_elecNum.getText().toString().trim().length() > 0) {
                        resetData();
                        checkElectricNumberValidity(et_elecNum.getText().toString().trim());
                    } else {
                        // An empty electricity field shows an error and leaves the form as it was;
                        // no reset and no request take place.
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.error_elec_not_valid), Snackbar.LENGTH_LONG, null, null);
                    }

                }

            }

        });


        // An empty NRA field is ignored. Otherwise the NRA number is checked together with the
        // electricity field's current text, so the answer depends on what that field holds at that
        // moment.
        et_nraNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (et_nraNum.getText().toString().trim().length() > 0) {
                        validateNraNo(et_nraNum.getText().toString().trim());
                    }

                }

            }
        });


        // Initial layout before any lookup: move-in date locked, and the three attachment rows
        // every request needs shown.
        changeFieldStatus(false);
        changeTenantAttachmentStatus(true);
        changeRentalAgrAttachmentStatus(true);
        changeOwnerIdAttachmentStatus(true);


    }

    /**
     * Every row helper follows this pattern: start slideUp and set VISIBLE, or start slideDown and
     * set GONE. GONE frees the row's layout space, unlike the INVISIBLE used in
     * updateSelfInspectionUI.
     */
    private void changeTenantAttachmentStatus(boolean isVisible) {

        if (isVisible) {
            ll_attach_tenant_qid.startAnimation(slideUp);
            ll_attach_tenant_qid.setVisibility(View.VISIBLE);
        } else {
            ll_attach_tenant_qid.startAnimation(slideDown);
            ll_attach_tenant_qid.setVisibility(View.GONE);
        }

    }

    private void changeRentalAgrAttachmentStatus(boolean isVisible) {

        if (isVisible) {
            ll_attach_rental_agreement.startAnimation(slideUp);
            ll_attach_rental_agreement.setVisibility(View.VISIBLE);
        } else {
            ll_attach_rental_agreement.startAnimation(slideDown);
            ll_attach_rental_agreement.setVisibility(View.GONE);
        }

    }

    private void changeOwnerIdAttachmentStatus(boolean isVisible) {

        if (isVisible) {
            ll_attach_owner_id.startAnimation(slideUp);
            ll_attach_owner_id.setVisibility(View.VISIBLE);
        } else {
            ll_attach_owner_id.startAnimation(slideDown);
            ll_attach_owner_id.setVisibility(View.GONE);
        }

    }

    /**
     * Besides the certificate row, true forces the customer-reading look: tv_self painted
     * selected, both reading rows visible, both photo rows gone and tv_inspector disabled. False
     * hides the certificate row and paints tv_inspector as selected. Neither branch changes
     * METER_READING_KM_FLAG or the inspected flags; callers set those.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void changePerlCertificateAttachmentStatus(boolean isVisible) {

        if (isVisible) {
            ll_attach_perl_certificate.startAnimation(slideUp);
            ll_attach_perl_certificate.setVisibility(View.VISIBLE);

            tv_self.setTextColor(getResources().getColor(R.color.dark_grey));
            Drawable drawable2 = getResources().getDrawable(R.drawable.selected_option);
            tv_self.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable2, null, null, null);

            ll_meterreading_electric.startAnimation(slideUp);
            ll_meterreading_electric.setVisibility(View.VISIBLE);
            ll_meterreading_water.startAnimation(slideUp);
            ll_meterreading_water.setVisibility(View.VISIBLE);

            ll_attach_electric_reading.startAnimation(slideDown);
            ll_attach_electric_reading.setVisibility(View.GONE);
            ll_attach_water_reading.startAnimation(slideDown);
            ll_attach_water_reading.setVisibility(View.GONE);


            tv_inspector.setTextColor(getResources().getColor(R.color.light_grey));
            Drawable drawable1 = getResources().getDrawable(R.drawable.unselected_option);
            tv_inspector.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable1, null, null, null);

            tv_inspector.setEnabled(false);


        } else {
            ll_attach_perl_certificate.startAnimation(slideDown);
            ll_attach_perl_certificate.setVisibility(View.GONE);
            tv_self.setTextColor(getResources().getColor(R.color.light_grey));
            Drawable drawable2 = getResources().getDrawable(R.drawable.unselected_option);
            tv_self.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable2, null, null, null);

            tv_inspector.setTextColor(getResources().getColor(R.color.dark_grey));
            Drawable drawable1 = getResources().getDrawable(R.drawable.selected_option);
            tv_inspector.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable1, null, null, null);
        }

    }

    private void changeQTRQIDAttachmentStatus(boolean isVisible) {

        if (isVisible) {
            ll_attach_qtr_qid.startAnimation(slideUp);
            ll_attach_qtr_qid.setVisibility(View.VISIBLE);
        } else {
            ll_attach_qtr_qid.startAnimation(slideDown);
            ll_attach_qtr_qid.setVisibility(View.GONE);
        }

    }


    /**
     * Showing also needs the last meter reply to require the certificate; when it does not, true
     * leaves the row as it was. Hiding never reads the reply, so resetData can call it before any
     * reply exists.
     */
    private void changeMarriageCertificateAttachmentStatus(boolean isVisible) {

        if (isVisible) {

            if (elecMeterInfoWebResponse.getData().isMarriageCertificateReq()) {

                ll_attach_marriage_certificate.startAnimation(slideUp);
                ll_attach_marriage_certificate.setVisibility(View.VISIBLE);

            }

        } else {
            ll_attach_marriage_certificate.startAnimation(slideDown);
            ll_attach_marriage_certificate.setVisibility(View.GONE);
        }

    }

    /**
     * Ties the date mode to the box: while the box is shown, tv_date_movein opens the unrestricted
     * mode 1.
     */
    private void changeQatariStatus(boolean isVisible) {

        if (isVisible) {
            qatari_check.startAnimation(slideUp);
            qatari_check.setVisibility(View.VISIBLE);
            isMoveInDateException = true;

        } else {
            qatari_check.startAnimation(slideDown);
            qatari_check.setVisibility(View.GONE);
            isMoveInDateException = false;

        }

    }

    /**
     * Hiding also clears the exempted date text and exemptedDesc, so a backed-out exemption leaves
     * nothing for prepareData to send. Showing does not fill the spinner; the exemption dialog's
     * OK handler does that.
     */
    private void changeExemptionLayout(boolean isVisible) {

        if (isVisible) {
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
     * Swaps which date field is visible without clearing either one. prepareData separately picks
     * the field that matches isQatariNational.
     */
    private void SwitchDateLayout(boolean isVisible) {

        if (isVisible) {

            tv_q_exempted_date.setVisibility(View.VISIBLE);
            tv_date_movein.setVisibility(View.GONE);
        } else {
            tv_q_exempted_date.setVisibility(View.GONE);
            tv_date_movein.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Toggles only the reason spinner. Unlike changeExemptionLayout(false), hiding keeps
     * exemptedDesc and the exempted date text.
     */
    private void SwitchExeDescLayout(boolean isVisible) {

        if (isVisible) {

            exempted_desc_spinner.startAnimation(slideUp);
            exempted_desc_spinner.setVisibility(View.VISIBLE);

        } else {

            exempted_desc_spinner.startAnimation(slideDown);
            exempted_desc_spinner.setVisibility(View.GONE);
        }

    }


    private void changeSubmitButtonStatus(boolean enabled) {

        if (enabled) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }

    }

    /**
     * Only the move-in date field is locked or unlocked; the other inputs stay editable whatever
     * the lookup result.
     */
    private void changeFieldStatus(boolean enabled) {

        if (enabled) {
            tv_date_movein.setEnabled(true);
        } else {
            tv_date_movein.setEnabled(false);

        }

    }


    /**
     * Returns the form to its state before a reply: it hides every row a meter reply can show,
     * unticks qatari_check and clears the reply-driven flags. It runs before each lookup and again
     * at the start of the success callback. Picked attachment paths, typed readings and the
     * inspected flags are left as they are. If the box was ticked, unticking it here runs the
     * previous reply's listener, which takes its not-national branch.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void resetData() {

        changePerlCertificateAttachmentStatus(false);
        changeQTRQIDAttachmentStatus(false);
        changeQatariStatus(false);
        changeFieldStatus(false);
        changeMarriageCertificateAttachmentStatus(false);
        SwitchDateLayout(false);
        SwitchExeDescLayout(false);
        changeExemptionLayout(false);
        qatari_check.setChecked(false);
        isExemptedUser = false;
        isQatariNational = false;
        isPerlValue = false;
        bankAcount = false;
        fromDashboard = false;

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
     * For pearl meters, the photo rows become INVISIBLE and keep their space, matching
     * validateData, which skips photo checks when isPerlValue is set. Otherwise both photo rows
     * show.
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

        // Example: a reply with electric number "123" and water number "" shows the electric row
        // and hides the water row. Before any lookup both are null, "".equals(null) is false, and
        // both rows show.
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
     * Opens the picker at the date already in the field. It falls back to today when the text is
     * empty or not dd/MM/yyyy, because the parse exception is printed and newCalendar keeps today.
     */
    private void showQidExpiryDateDialog(final AnyEditTextView anyEditTextView) {

        Calendar newCalendar = Calendar.getInstance();
        try {
            Date d1 = null;
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            d1 = dateFormat.parse(anyEditTextView.getText().toString());

            Calendar date = Calendar.getInstance();
            date.setTime(d1);

            int myMonth = date.get(Calendar.MONTH);
            int myDay = date.get(Calendar.DAY_OF_MONTH);
            newCalendar.set(date.get(Calendar.YEAR), myMonth, myDay);


        } catch (Exception e) {
            e.printStackTrace();
        }


        fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                newDate.set(year, monthOfYear, dayOfMonth);
                anyEditTextView.setText(dateFormatter.format(newDate.getTime()));
                validateQID(anyEditTextView);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.show();
    }

    /**
     * Sends the customer number, the picked expiry text and the stored QID. An error code of 0
     * with a true data flag makes the submit button white and clickable. Anything else shows the
     * server's message, and OK greys the button and makes it unclickable. This changes
     * clickability, not the enabled state that changeSubmitButtonStatus sets.
     */
    private void validateQID(final AnyEditTextView anyEditTextView) {
        loadingStarted();

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").validateQID(new BeanValidateQid(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), anyEditTextView.getText().toString(), prefHelper.getConUser().getData().getQID()), new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {

                loadingFinished();
                try {
                    Gson gson = new Gson();
                    String json = gson.toJson(object);
                    BeanValidateQidResponse beanValidateQidResponse = gson.fromJson(json, BeanValidateQidResponse.class);

                    if (beanValidateQidResponse.getErrorCode() == 0 && beanValidateQidResponse.getData()) {


                        tv_btn_request.setBackgroundColor(getResources().getColor(R.color.white));
                        tv_btn_request.setClickable(true);


                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                        String ok = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.qid_expiry));
                        // Here Arabic is chosen only for "ar", the reverse of the "en" test used
                        // elsewhere. A language other than these two gets English here but Arabic
                        // in the other dialogs.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                            builder.setMessage(beanValidateQidResponse.getARErrorMessage().toString());
                        } else {
                            builder.setMessage(beanValidateQidResponse.getENErrorMessage().toString());
                        }

                        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                tv_btn_request.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
                                tv_btn_request.setClickable(false);
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure only shows a snackbar; the button keeps whatever state it had.
            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }


    /**
     * All eight fields must pass. && stops at the first failure, so testValidity is not called on
     * the fields after it.
     */
    private boolean validate() {

        return et_elecNum.testValidity() && et_email.testValidity() && et_mob.testValidity()
                && et_pobox.testValidity() && tv_tenancy_start.testValidity() && tv_tenancy_end.testValidity()
                && et_tenancy_rent.testValidity() && et_tenancy_agency.testValidity();

    }

    /**
     * Validates the NRA number against the typed electricity number. Between onStop and
     * onResume, fragmentStopped is set, so focus changes then send nothing.
     */
    private void validateNraNo(final String nraNumber) {
        if (fragmentStopped) {
            return;
        }

        loadingStarted();

        // The NRA number is paired with the electricity field's text as it is when the request is
        // sent, not as it was when the NRA was typed.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").validateNraNo(new BeanNRAValidation(nraNumber, et_elecNum.getText().toString().trim()), new Callback<Object>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void success(Object object, Response response) {

                Gson gson = new Gson();
                String json = gson.toJson(object);
                loadingFinished();
                BeanNRAValidationResponse beanNRAValidationResponse = gson.fromJson(json, BeanNRAValidationResponse.class);

                try {
                    // The code is read through Double, so 0 and 0.0 both pass. intValue truncates,
                    // so 0.5 also counts as zero.
                    Double d = Double.valueOf(beanNRAValidationResponse.getErrorCode());

                    if (d.intValue() != 0) {
                        // A rejected NRA number is cleared so it cannot be submitted, and the
                        // server's message explains why. A zero code changes nothing on screen.
                        et_nraNum.setText("");

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                        String ok = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.movein));
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                            builder.setMessage(beanNRAValidationResponse.getENErrorMessage());
                        else
                            builder.setMessage(beanNRAValidationResponse.getARErrorMessage());
                        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }


                } catch (Exception e) {
                    et_nraNum.setText("");

                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On a network failure the NRA number is cleared too, so only a number the server
                // accepted can stay in the field.
                loadingFinished();
                et_nraNum.setText("");

                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

            }
        });
    }

    /**
     * Looks up the electricity number and rebuilds the whole form from the answer. Both meter
     * numbers are reset to "" first. Until a successful reply fills them, updateSelfInspectionUI
     * and validateData treat both meters as absent. While the fragment is stopped, no request is
     * sent.
     */
    private void checkElectricNumberValidity(final String elecNumber) {
        waterNumberElecMeterInfo = "";
        electricityNumberElecMeterInfo = "";

        if (fragmentStopped) {
            return;
        }

        loadingStarted();
        // Reads the stored user before the request. showDefaults, which adds the focus listener
        // that calls this method, runs only when a stored user exists.
        final String conNumber = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getElecMeterInfo(new BeanElecMeterInfo(conNumber, elecNumber, prefHelper.getConUser().getData().getQID()), new Callback<Object>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void success(Object object, Response response) {

                Gson gson = new Gson();
                String json = gson.toJson(object);
                loadingFinished();

                // Stored before any check, so the qatari_check listener and validateData see this
                // reply even when a check below returns early.
                elecMeterInfoWebResponse = gson.fromJson(json, ElecMeterInfoWebResponse.class);

                try {

                    // resetData runs again here, so any reply-driven state set while the request
                    // was pending is cleared before this reply is applied.
                    resetData();

                    Double d = Double.valueOf(elecMeterInfoWebResponse.getErrorCode());

                    if (d.intValue() == 0) {


                        if (elecMeterInfoWebResponse.getData() != null) {


                            // Submit and the move-in date start enabled, and each failing check
                            // below decides whether to turn them off again.
                            changeSubmitButtonStatus(true);
                            changeFieldStatus(true);



                            // These replace the "" set before the request. A null number in the
                            // reply would make validateData ask for that meter's reading, since
                            // only "" counts as absent.
                            electricityNumberElecMeterInfo = elecMeterInfoWebResponse.getData().getElectricNumber();
                            waterNumberElecMeterInfo = elecMeterInfoWebResponse.getData().getWaterNumber();



                            // A missing IsValidEN skips this check. Any value other than Y clears
                            // the number, disables submit and the date, shows the message and
                            // returns, so no later flag from this reply is applied.
                            if (elecMeterInfoWebResponse.getData().getIsValidEN() != null) {

                                if (!"Y".equals(elecMeterInfoWebResponse.getData().getIsValidEN())) {
                                    et_elecNum.setText("");
                                    isMoveInEnableFields = false;
                                    changeSubmitButtonStatus(false);
                                    changeFieldStatus(false);

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                                    String ok = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.movein));
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                        builder.setMessage(elecMeterInfoWebResponse.getENErrorMessage());
                                    else
                                        builder.setMessage(elecMeterInfoWebResponse.getARErrorMessage());
                                    builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    return;
                                } else {

                                    changeSubmitButtonStatus(true);
                                    changeFieldStatus(true);

                                }
                            }

                            // IsPaidDeposit Y ends the flow: the message is shown and OK pops the
                            // fragment. A missing value skips the check, and any other value keeps
                            // submit enabled and continues.
                            if (elecMeterInfoWebResponse.getData().getIsPaidDeposit() != null) {

                                if ("Y".equals(elecMeterInfoWebResponse.getData().getIsPaidDeposit())) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                                    String ok = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.movein));
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                        builder.setMessage(elecMeterInfoWebResponse.getENErrorMessage());
                                    else
                                        builder.setMessage(elecMeterInfoWebResponse.getARErrorMessage());
                                    builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getDockActivity().popFragment();
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    return;
                                } else {
                                    changeSubmitButtonStatus(true);
                                }
                            }

                            // Runs only when a tenant ID is present, and the owner ID must then
                            // equal it. Otherwise the form shows tanent_error_msg, and OK clears
                            // the number and disables submit. A null owner ID with a tenant ID
                            // present throws inside the try and ends in the catch, which disables
                            // submit and the date.
                            if (elecMeterInfoWebResponse.getData().getTanentID() != null) {

                                if (!elecMeterInfoWebResponse.getData().getOwnerID().equals((elecMeterInfoWebResponse.getData().getTanentID()))) {

                                    isQatariNational = false;
                                    changeQatariStatus(false);
                                    changeMarriageCertificateAttachmentStatus(false);

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                                    String ok = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.movein));
                                    builder.setMessage(getString(R.string.tanent_error_msg));
                                    builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            et_elecNum.setText("");
                                            changeSubmitButtonStatus(false);
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    return;
                                } else {
                                    changeSubmitButtonStatus(true);
                                }
                            }
                            // Y makes the customer read the meters and shows the pearl certificate
                            // row. Any other value restores inspection. A missing value leaves the
                            // inspected flags as they were, because resetData does not touch them.
                            if (elecMeterInfoWebResponse.getData().getIsPearl() != null) {

                                if ("Y".equals(elecMeterInfoWebResponse.getData().getIsPearl())) {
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

                            // IsQatari decides the QTR QID requirement through isExemptedUser.
                            // IsQatariNational only decides whether the box is offered.
                            if ("Y".equals(elecMeterInfoWebResponse.getData().getIsQatari())) {
                                isExemptedUser = true;
                                changeQTRQIDAttachmentStatus(true);
                            } else {
                                isExemptedUser = false;
                                changeQTRQIDAttachmentStatus(false);
                            }

                            if ("Y".equals(elecMeterInfoWebResponse.getData().getIsQatariNational())) {
                                changeQatariStatus(true);
                            } else {
                                changeQatariStatus(false);

                            }

                            // The listener is replaced on every reply that gets this far, and it
                            // reads elecMeterInfoWebResponse when it fires, so it acts on the
                            // newest stored reply. Ticking with IsExemptedUserCount Y and a
                            // positive QTRExemptionCount asks for confirmation first. A count of 0
                            // accepts at once, and a negative count changes nothing. Any other
                            // flag value, and unticking, turn the national path off.
                            qatari_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {

                                        if ("Y".equals(elecMeterInfoWebResponse.getData().getIsExemptedUserCount())) {
                                            if (Integer.parseInt(elecMeterInfoWebResponse.getData().getQTRExemptionCount()) > 0) {

                                                AlertDialog.Builder builder4 = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                                                builder4.setTitle(getResources().getString(R.string.movein));
                                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                                    builder4.setMessage(elecMeterInfoWebResponse.getENErrorMessage());
                                                else
                                                    builder4.setMessage(elecMeterInfoWebResponse.getARErrorMessage());

                                                String ok_btn = getString(R.string.ok);
                                                String cancel_btn = getString(R.string.cancel);


                                                builder4.setPositiveButton(ok_btn, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // OK commits the national path: the flag is set, the
                                                        // marriage row appears if the reply requires it, and
                                                        // the exempted date replaces the move-in date.
                                                        isQatariNational = true;
                                                        changeMarriageCertificateAttachmentStatus(true);
                                                        try {


                                                            qTRExemptionReasons.clear();
                                                            qTRExemptionReasonsId.clear();


                                                            // Only this handler sets qtrExemptionCount. The
                                                            // direct count-0 branch below leaves it at its
                                                            // earlier value, which is 0 unless an earlier OK
                                                            // stored another count.
                                                            qtrExemptionCount = Integer.parseInt(elecMeterInfoWebResponse.getData().getQTRExemptionCount());
                                                            if (qtrExemptionCount == 0) {

                                                                SwitchDateLayout(true);
                                                                SwitchExeDescLayout(false);

                                                            } else if (qtrExemptionCount > 0) {
                                                                SwitchDateLayout(true);
                                                                changeExemptionLayout(true);
                                                                // Each title and its ID are added in the same loop
                                                                // step, so title i and ID i describe the same
                                                                // reason. The language only chooses the title text.
                                                                if (elecMeterInfoWebResponse.getData().qTRExemptionReasons.size() > 0) {
                                                                    for (int i = 0; i < elecMeterInfoWebResponse.getData().qTRExemptionReasons.size(); i++) {

                                                                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {

                                                                            qTRExemptionReasons.add(elecMeterInfoWebResponse.getData().qTRExemptionReasons.get(i).getTitleEn());
                                                                            qTRExemptionReasonsId.add(elecMeterInfoWebResponse.getData().qTRExemptionReasons.get(i).getID());


                                                                        } else {

                                                                            qTRExemptionReasons.add(elecMeterInfoWebResponse.getData().qTRExemptionReasons.get(i).getTitleAr());
                                                                            qTRExemptionReasonsId.add(elecMeterInfoWebResponse.getData().qTRExemptionReasons.get(i).getID());


                                                                        }
                                                                    }

                                                                }


                                                                // The hint entry is appended last and selected initially
                                                                qTRExemptionReasons.add(getString(R.string.exReason));
                                                                ItemTypeSpinnerAdapterUpdated adapterTemp = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                                                                adapterTemp.addItems(qTRExemptionReasons);
                                                                exempted_desc_spinner.setAdapter(adapterTemp);
                                                                // Selects the position equal to the adapter's
                                                                // reported count, and onItemSelected ignores that
                                                                // same position, so exemptedDesc stays null until
                                                                // the user picks a real reason. Example with two
                                                                // reasons: IDs sit at positions 0 and 1, and picking
                                                                // position 1 sets exemptedDesc to the second ID.
                                                                exempted_desc_spinner.setSelection(exempted_desc_spinner.getCount());
                                                                exempted_desc_spinner.clearFocus();

                                                                exempted_desc_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                                    @Override
                                                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long lng) {

                                                                        if (i != exempted_desc_spinner.getCount()) {

                                                                            exemptedDesc = qTRExemptionReasonsId.get(i);

                                                                        }

                                                                    }

                                                                    @Override
                                                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                                                    }
                                                                });

                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }


                                                    }
                                                });

                                                // Cancel backs out of the national path, returns to
                                                // the move-in date and clears the exemption inputs.
                                                // It does not untick qatari_check.
                                                builder4.setNegativeButton(cancel_btn, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {


                                                        isQatariNational = false;
                                                        SwitchDateLayout(false);
                                                        changeMarriageCertificateAttachmentStatus(false);
                                                        changeExemptionLayout(false);

                                                    }
                                                });
                                                AlertDialog dialog = builder4.create();
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.show();


                                            } else if (Integer.parseInt(elecMeterInfoWebResponse.getData().getQTRExemptionCount()) == 0) {
                                                {

                                                    isQatariNational = true;
                                                    changeMarriageCertificateAttachmentStatus(true);
                                                    SwitchDateLayout(true);
                                                    SwitchExeDescLayout(false);

                                                }
                                            }

                                        } else {

                                            isQatariNational = false;
                                            changeMarriageCertificateAttachmentStatus(false);
                                            changeExemptionLayout(false);
                                            SwitchDateLayout(false);

                                        }

                                    } else {
                                        isQatariNational = false;
                                        changeMarriageCertificateAttachmentStatus(false);
                                        changeExemptionLayout(false);
                                        SwitchDateLayout(false);
                                    }
                                }
                            });

                            // Reached only when no check above returned early.
                            waterNumber = elecMeterInfoWebResponse.getData().getWaterNumber();

                        } else {
                            changeSubmitButtonStatus(false);
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                        }
                    } else {

                        // A non-zero code disables submit and shows the server's message in the
                        // app language, but only while the fragment is attached.
                        changeSubmitButtonStatus(false);


                        String toastStr = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? elecMeterInfoWebResponse.getENErrorMessage()
                                : elecMeterInfoWebResponse.getARErrorMessage();


                        if (getDockActivity() != null && isAdded()) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                            String ok = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.movein));
                            builder.setMessage(toastStr);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }

                    }
                } catch (Exception e) {
                    changeSubmitButtonStatus(false);
                    changeFieldStatus(false);
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                loadingFinished();
                // A network failure locks submit and the move-in date, which resetData had already
                // disabled before the request.
                changeSubmitButtonStatus(false);
                changeFieldStatus(false);
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

            }
        });
    }


    /**
     * Passes the three stored strings and the three imgHash lists into MoveInAttachmentsDialog.
     * The callback's three strings come back in the order heirsListing, otherCertificate,
     * heirsDel, unlike the constructor's order (listing, del, other), and each is stored in the
     * matching field.
     */
    private void showDocumentsDialogue() {
        getDockActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<ImageBeans> imgBeansListingImages = imgHash.get("HeirsListing");
                List<ImageBeans> imgBeansDelImages = imgHash.get("HeirsDel");
                List<ImageBeans> imgBeansOtherCertificatesImages = imgHash.get("OtherCertificate");
                final MoveInAttachmentsDialog moveInAttachmentsDialog = new MoveInAttachmentsDialog(getDockActivity(), heirsListingImageString, heirsDelImageString,otherCertificateImgString, imgBeansListingImages, imgBeansDelImages,imgBeansOtherCertificatesImages);
                moveInAttachmentsDialog.setOnSubmitActionListener(new ICallBackImageHashMap() {
                    @Override
                    public void messageReceived(String ImageString, String ImageString2,String ImageString3) {
                        moveInAttachmentsDialog.dismiss();
                        heirsListingImageString = ImageString;
                        otherCertificateImgString = ImageString2;
                        heirsDelImageString = ImageString3;


                    }
                });
                moveInAttachmentsDialog.show(getDockActivity().getFragmentManager(), "");
            }
        });

    }


    /**
     * Mode sets the limits: 1 has none once a date exists, 2 rejects Friday and Saturday and sets
     * a minimum date, and 3 caps the date at today. Each mode opens at the field's date when it
     * parses, at today otherwise, and writes the pick back through dateFormatter.
     */
    private void showMoveInDateDialog(int mode, final AnyEditTextView anyEditTextView) {
        switch (mode) {
            case 1:

                if (!anyEditTextView.getText().toString().equals("")) {
                    Calendar newCalendar1 = Calendar.getInstance();
                    try {
                        Date d1 = null;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        d1 = dateFormat.parse(anyEditTextView.getText().toString());

                        Calendar date = Calendar.getInstance();
                        date.setTime(d1);

                        int myMonth = date.get(Calendar.MONTH);
                        int myDay = date.get(Calendar.DAY_OF_MONTH);
                        newCalendar1.set(date.get(Calendar.YEAR), myMonth, myDay);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            newDate.set(year, monthOfYear, dayOfMonth);
                            anyEditTextView.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar1.get(Calendar.YEAR), newCalendar1.get(Calendar.MONTH), newCalendar1.get(Calendar.DAY_OF_MONTH));
                    fromDatePickerDialog.show();

                } else {
                    Calendar newCalendar = Calendar.getInstance();
                    Calendar cl = Calendar.getInstance();
                    // day + 1 relies on Calendar's lenient rollover, so on 31 January this gives 1
                    // February.
                    cl.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH) + 1);
                    // Skip Friday and Saturday
                    while (cl.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || cl.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        cl.add(Calendar.DATE, 1);
                    }

                    cl.getTime();


                    // With an empty field, mode 1 opens at today and writes the chosen day as is.
                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);

                            anyEditTextView.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    fromDatePickerDialog.show();
                }

                break;
            // An existing date reopens the picker at that date, but the minimum becomes now, so an
            // earlier stored day cannot be chosen again. A Friday or Saturday pick clears the
            // field and shows invaliddatetitle.
            case 2:
                if (!anyEditTextView.getText().toString().equals("")) {
                    Calendar newCalendar2 = Calendar.getInstance();
                    try {
                        Date d1 = null;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        d1 = dateFormat.parse(anyEditTextView.getText().toString());

                        Calendar date = Calendar.getInstance();
                        date.setTime(d1);

                        int myMonth = date.get(Calendar.MONTH);
                        int myDay = date.get(Calendar.DAY_OF_MONTH);
                        newCalendar2.set(date.get(Calendar.YEAR), myMonth, myDay);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    newCalendar2.getTime();
                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            c.set(year, monthOfYear, dayOfMonth);
                            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

                            // Friday and Saturday are not accepted
                            if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.FRIDAY) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.invaliddatetitle), Snackbar.LENGTH_LONG, null, null);
                                anyEditTextView.setText("");
                            } else {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(year, monthOfYear, dayOfMonth);
                                anyEditTextView.setText(dateFormatter.format(newDate.getTime()));
                            }

                        }

                    }, newCalendar2.get(Calendar.YEAR), newCalendar2.get(Calendar.MONTH), newCalendar2.get(Calendar.DAY_OF_MONTH));

                    long now = new Date().getTime();
                    fromDatePickerDialog.getDatePicker().setMinDate(now);
                    fromDatePickerDialog.show();

                } else {
                    Calendar newCalendar5 = Calendar.getInstance();
                    Calendar cl = Calendar.getInstance();
                    // Example: on a Thursday, cl starts on Friday, and the loop below moves it to
                    // Saturday and then Sunday, so Sunday is the earliest day allowed. On a Monday
                    // the minimum is Tuesday.
                    cl.set(newCalendar5.get(Calendar.YEAR), newCalendar5.get(Calendar.MONTH), newCalendar5.get(Calendar.DAY_OF_MONTH) + 1);
                    // Skip Friday and Saturday
                    while (cl.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || cl.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        cl.add(Calendar.DATE, 1);
                    }

                    // cl.set changes only year, month and day, so system keeps the current time of
                    // day on that minimum day.
                    Date system = cl.getTime();


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            c.set(year, monthOfYear, dayOfMonth);
                            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

                            if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.FRIDAY) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.invaliddatetitle), Snackbar.LENGTH_LONG, null, null);
                                anyEditTextView.setText("");
                            } else {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(year, monthOfYear, dayOfMonth);
                                anyEditTextView.setText(dateFormatter.format(newDate.getTime()));
                            }

                        }

                    }, newCalendar5.get(Calendar.YEAR), newCalendar5.get(Calendar.MONTH), newCalendar5.get(Calendar.DAY_OF_MONTH));

                    fromDatePickerDialog.getDatePicker().setMinDate(system.getTime());
                    fromDatePickerDialog.show();
                }
                break;
            // With a date already set, any day up to today is accepted, Friday and Saturday
            // included. Only the empty-field branch below rejects those days, and it reports them
            // with a toast instead of a snackbar.
            case 3:
                if (!anyEditTextView.getText().toString().equals("")) {
                    Calendar newCalendar3 = Calendar.getInstance();
                    try {
                        Date d1 = null;
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        d1 = dateFormat.parse(anyEditTextView.getText().toString());

                        Calendar date = Calendar.getInstance();
                        date.setTime(d1);

                        int myMonth = date.get(Calendar.MONTH);
                        int myDay = date.get(Calendar.DAY_OF_MONTH);
                        newCalendar3.set(date.get(Calendar.YEAR), myMonth, myDay);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            c.set(year, monthOfYear, dayOfMonth);
                            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            anyEditTextView.setText(dateFormatter.format(newDate.getTime()));
                        }

                    }, newCalendar3.get(Calendar.YEAR), newCalendar3.get(Calendar.MONTH), newCalendar3.get(Calendar.DAY_OF_MONTH));
                    // The maximum is the current moment, so today is the last day that can be
                    // picked.
                    Calendar q = Calendar.getInstance();
                    fromDatePickerDialog.getDatePicker().setMaxDate(q.getTimeInMillis());
                    fromDatePickerDialog.show();

                } else {
                    Calendar newCalendar4 = Calendar.getInstance();
                    Calendar cl = Calendar.getInstance();
                    cl.set(newCalendar4.get(Calendar.YEAR), newCalendar4.get(Calendar.MONTH), newCalendar4.get(Calendar.DAY_OF_MONTH) + 1);
                    // Skip Friday and Saturday
                    while (cl.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || cl.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        cl.add(Calendar.DATE, 1);
                    }

                    cl.getTime();


                    fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            c.set(year, monthOfYear, dayOfMonth);
                            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

                            if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.FRIDAY) {
                                UIHelper.showShortToastInCenter(getDockActivity(), getString(R.string.invaliddatetitle));
                                anyEditTextView.setText("");
                            } else {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(year, monthOfYear, dayOfMonth);
                                anyEditTextView.setText(dateFormatter.format(newDate.getTime()));
                            }

                        }

                    }, newCalendar4.get(Calendar.YEAR), newCalendar4.get(Calendar.MONTH), newCalendar4.get(Calendar.DAY_OF_MONTH));

                    Calendar q = Calendar.getInstance();
                    fromDatePickerDialog.getDatePicker().setMaxDate(q.getTimeInMillis());
                    fromDatePickerDialog.show();
                }
                break;
        }


    }

    /**
     * Each attachment type keeps a path string and the FileAndUri map that came back with it from
     * ImagePickerDialogGeneric, and both are handed back to the picker when it reopens. The maps
     * start null, and prepareData sends only the path strings.
     */
    private HashMap<String, FileAndUri> electricityReadingCopyHM, waterReadingCopyHM, tenantQIDCopyHM, rentalAgreementQIDCopyHM, ownerIdCopyHM, pearlQIDCopyHM, qtrCopyHM, marriageCertificateCopyHM;
    /**
     * An empty path means no attachment to validateData, and null is treated the same way.
     */
    private String electricityReadingCopy = "";
    private String waterReadingCopy = "";
    private String tenantQIDCopy = "";
    private String rentalAgreementQIDCopy = "";
    private String ownerIdCopy = "";
    private String pearlQIDCopy = "";
    private String qtrCopy = "";
    private String marriageCertificateCopy = "";

    /**
     * Opens a picker preloaded with the current path and map for the type code; an unknown code
     * opens it without data. When the picker reports back, the same code chooses which pair to
     * overwrite and which icon to change: add_attach for an empty path, file_icon otherwise. An
     * empty path overwrites the old one, so the picker can also remove an attachment.
     */
    private void showPictureDialogueGeneric(final int type) {
        ImagePickerDialogGeneric imagePickerDialogGeneric;
        imagePickerDialogGeneric = new ImagePickerDialogGeneric();
        switch (type) {
            case 1:
                imagePickerDialogGeneric.setData(electricityReadingCopy, electricityReadingCopyHM);
                break;
            case 2:
                imagePickerDialogGeneric.setData(waterReadingCopy, waterReadingCopyHM);
                break;
            case 3:
                imagePickerDialogGeneric.setData(tenantQIDCopy, tenantQIDCopyHM);
                break;
            case 4:
                imagePickerDialogGeneric.setData(rentalAgreementQIDCopy, rentalAgreementQIDCopyHM);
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
            default:
                break;

        }

        imagePickerDialogGeneric.setOnCamGalleryActionListener(new ImagePickerDialogGeneric.CamGalleryActionListener() {

            @Override
            public void dataUploaded(String filePath, HashMap<String, FileAndUri> copyHM) {
                switch (type) {
                    case 1:
                        electricityReadingCopy = filePath;
                        electricityReadingCopyHM = copyHM;
                        if (TextUtils.isEmpty(electricityReadingCopy)) {
                            img_photo_electric_reading.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_photo_electric_reading.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 2:
                        waterReadingCopy = filePath;
                        waterReadingCopyHM = copyHM;
                        if (TextUtils.isEmpty(waterReadingCopy)) {
                            img_photo_water_reading.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_photo_water_reading.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 3:
                        tenantQIDCopy = filePath;
                        tenantQIDCopyHM = copyHM;


                        if (TextUtils.isEmpty(tenantQIDCopy)) {
                            img_att_tenant_qid.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_tenant_qid.setBackgroundResource(R.drawable.file_icon);
                        }


                        break;
                    case 4:
                        rentalAgreementQIDCopy = filePath;
                        rentalAgreementQIDCopyHM = copyHM;


                        if (TextUtils.isEmpty(rentalAgreementQIDCopy)) {
                            img_att_rental_agreement.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_rental_agreement.setBackgroundResource(R.drawable.file_icon);
                        }


                        break;
                    case 5:
                        ownerIdCopy = filePath;
                        ownerIdCopyHM = copyHM;

                        if (TextUtils.isEmpty(ownerIdCopy)) {
                            img_att_owner_id.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_owner_id.setBackgroundResource(R.drawable.file_icon);
                        }

                        break;
                    case 6:
                        pearlQIDCopy = filePath;
                        pearlQIDCopyHM = copyHM;

                        if (TextUtils.isEmpty(pearlQIDCopy)) {
                            img_att_perl_certificate.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_perl_certificate.setBackgroundResource(R.drawable.file_icon);
                        }

                        break;
                    case 7:
                        qtrCopy = filePath;
                        qtrCopyHM = copyHM;

                        if (TextUtils.isEmpty(qtrCopy)) {
                            img_att_qtr_qid.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_qtr_qid.setBackgroundResource(R.drawable.file_icon);
                        }

                        break;
                    case 8:
                        marriageCertificateCopy = filePath;
                        marriageCertificateCopyHM = copyHM;

                        if (TextUtils.isEmpty(marriageCertificateCopy)) {
                            img_att_marriage_certificate.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_att_marriage_certificate.setBackgroundResource(R.drawable.file_icon);
                        }

                        break;
                }
            }
        });
        imagePickerDialogGeneric.show(getDockActivity().getSupportFragmentManager(), "");


    }

    /**
     * Ids 9 to 11 set the matching string from the URL of the first entry in the imgHash list of
     * the same name, and a null argument resets that list instead. The imageBeans argument is only
     * tested for null and never read, so the imgHash list needs at least one entry already.
     */
    private void setImageData(int id, List<ImageBeans> imageBeans) {
        switch (id) {
            case 9:
                heirsListingImageString = null;
                if (imageBeans != null) {
                    heirsListingImageString = "";
                    heirsListingImageString = imgHash.get("HeirsListing").get(0).getUrl();
                } else {
                    resetImageData(id);
                }
                break;
            case 10:
                heirsDelImageString = null;
                if (imageBeans != null) {
                    heirsDelImageString = imgHash.get("HeirsDel").get(0).getUrl();
                } else {
                    resetImageData(id);
                }
                break;
            case 11:
                otherCertificateImgString=null;
                if (imageBeans != null) {
                    otherCertificateImgString = imgHash.get("OtherCertificate").get(0).getUrl();
                } else {
                    resetImageData(id);
                }
                break;

        }
    }

    /**
     * Gives the list a fresh empty value in imgHash and nulls its string, for the ids 9, 10 and 11
     * only.
     */
    private void resetImageData(int id) {
        switch (id) {
            case 9:
                heirsListingImageString = null;
                imgHash.put("HeirsListing", new ArrayList<ImageBeans>());
                break;
            case 10:
                heirsDelImageString = null;
                imgHash.put("HeirsDel", new ArrayList<ImageBeans>());
                break;
            case 11:
                otherCertificateImgString = null;
                imgHash.put("OtherCertificate", new ArrayList<ImageBeans>());
                break;

        }
    }


    /**
     * Scales so that the longer side equals threshold, keeping the aspect ratio and truncating the
     * other side. Example: 4000x3000 with threshold 1000 gives (int)(3000 * 1000f / 4000) = 750,
     * so 1000x750; 1000x2000 with 500 gives 250x500; 800x800 with 500 gives 500x500. A bitmap
     * whose longer side is already at most threshold is returned as the same object, and
     * isNecessaryToKeepOrig then has no effect.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int threshold, boolean isNecessaryToKeepOrig) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = width;
        int newHeight = height;


        if (width > height && width > threshold) {
            // Casting threshold to float keeps the ratio fractional, and the int cast then
            // truncates toward zero, so 333.9 becomes 333.
            newHeight = (int) (height * (float) threshold / width);
            newWidth = threshold;
        }

        if (width > height && width <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }

        if (width < height && height > threshold) {
            newWidth = (int) (width * (float) threshold / height);
            newHeight = threshold;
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

        return getResizedBitmap(bitmap, newWidth, newHeight, isNecessaryToKeepOrig);
    }

    /**
     * Scale factors are target size over source size per axis, for example 1000 / 4000 = 0.25 and
     * 750 / 3000 = 0.25. createBitmap applies the matrix with filtering off. When
     * isNecessaryToKeepOrig is false the source is recycled, so the caller must not use it
     * afterwards.
     */
    private static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight, boolean isNecessaryToKeepOrig) {

        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);


        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);

        if (!isNecessaryToKeepOrig) {
            bm.recycle();
        }
        return resizedBitmap;
    }

    /**
     * Reads the file into a byte array sized by available() and decodes it. BitmapFactory returns
     * null for data it cannot decode, and any exception, such as a missing file, is printed and
     * null is returned.
     */
    public Bitmap fileToBitmap(String filePath) {
        FileInputStream file;
        Bitmap bm = null;
        BufferedInputStream bufferedInputStream;
        try {
            file = new FileInputStream(filePath);
            bufferedInputStream = new BufferedInputStream(file);
            byte[] data = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(data);
            bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (file != null) {
                file.close();
            }
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bm;
    }


    /**
     * terms follows the checked state of whichever button calls this listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView.isChecked()) {
            terms = true;
        } else {
            terms = false;
        }

    }


    /**
     * Runs the checks in a fixed order and stops at the first failure with one message: field
     * validity, tenancy date order, tenancy type, the three attachments every request needs,
     * readings when the customer reads the meters, pearl, QTR QID, then the national or normal
     * date path. Only when all pass does prepareData run.
     */
    private void validateData() {
        if (validate()) {


            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            boolean isStartBefore = true;
            try {
                // before is strict, so the same day for start and end fails and shows the dialog.
                // A parse error lands in the catch, leaves isStartBefore true, and the later
                // checks still run.
                isStartBefore = sdf.parse(tv_tenancy_start.getText().toString().trim()).before(sdf.parse(tv_tenancy_end.getText().toString().trim()));

                if (!isStartBefore) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                    String ok = getString(R.string.dialog_ok);
                    builder.setTitle(getString(R.string.movein));
                    builder.setMessage(getString(R.string.tenancy_contract_date_validation));
                    builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // tenantType stays null until a real spinner entry is chosen, so this also catches a
            // form where the tenant types never loaded.
            if ("".equals(tenantType) || tenantType == null) {
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if (tenantQIDCopy == null || "".equals(tenantQIDCopy)) {
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
            if (rentalAgreementQIDCopy == null || "".equals(rentalAgreementQIDCopy)) {

                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            if (ownerIdCopy == null || "".equals(ownerIdCopy)) {

                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            // When the customer reads the meters, each meter that is not "" needs a typed reading,
            // plus a photo unless the meter is pearl. Example: electric "123" and water "" require
            // only the electric reading and, for a non-pearl meter, its photo.
            if (inspectedCustomer) {
                if (!"".equals(electricityNumberElecMeterInfo)) {
                    if (et_electric_Reading.getText().toString().isEmpty()) {
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }


                    if (!isPerlValue) {

                        if (electricityReadingCopy == null || "".equals(electricityReadingCopy)) {

                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                            return;


                        }
                    }

                }
                if (!"".equals(waterNumberElecMeterInfo)) {
                    if (et_water_Reading.getText().toString().isEmpty()) {
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                        return;
                    }

                    if (!isPerlValue) {
                        if (waterReadingCopy == null || "".equals(waterReadingCopy)) {

                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                            return;


                        }
                    }
                }


            }


            // Pearl meters need the certificate and at least one reading; this fails only when
            // both reading fields are empty.
            if (isPerlValue) {
                if (pearlQIDCopy == null || "".equals(pearlQIDCopy)) {

                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;


                } else if (et_electric_Reading.getText().toString().isEmpty() && et_water_Reading.getText().toString().isEmpty()
                        ) {

                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    return;


                }
            }
            // When the reply flagged IsQatari, the QTR QID attachment is required.
            if (isExemptedUser) {
                if (qtrCopy == null || "".equals(qtrCopy)) {

                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;


                }
            }
            // The marriage certificate comes first when the reply requires it. Then a
            // qtrExemptionCount of 0 needs only the exempted date, while a positive count needs
            // both a reason and the date. The tests on getText() alone decide these checks.
            if (isQatariNational) {

                if (elecMeterInfoWebResponse.getData().isMarriageCertificateReq() && (marriageCertificateCopy == null || "".equals(marriageCertificateCopy))) {


                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                    return;


                } else {


                    if (qtrExemptionCount == 0) {
                        if (tv_q_exempted_date.getText().toString().isEmpty() || tv_q_exempted_date.getText().toString() == null) {


                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                            return;

                        }
                    } else if (qtrExemptionCount > 0) {
                        if ("".equalsIgnoreCase(exemptedDesc) || exemptedDesc == null) {

                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                            return;
                        } else if (tv_q_exempted_date.getText().toString().isEmpty() || tv_q_exempted_date.getText().toString() == null) {


                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                            return;
                        }
                    }


                }

            } else {


                // The normal path needs only the move-in date here, which a successful lookup
                // unlocked.
                if (tv_date_movein.getText().toString().isEmpty() || tv_date_movein.getText().toString() == null) {


                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    return;

                }

            }


            if (isStartBefore) {

                prepareData();

            } else {

                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            }

        } else {
            if (getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
        }


    }

    /**
     * Converts form state into strings for moveInSubmit: booleans become "1" or "0", null or empty
     * paths become "", a missing water number becomes "-1", and the moving date comes from
     * tv_q_exempted_date on the national path and from tv_date_movein otherwise. The name follows
     * the app language: Arabic for "ar", English otherwise.
     */
    private void prepareData() {
        String name = prefHelper.getApplicationLanguage().equalsIgnoreCase("ar") ? prefHelper.getConUser().getData().getNameAr() : prefHelper.getConUser().getData().getNameEn();
        String qid = prefHelper.getConUser().getData().getQID();
        String conNo = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());
        String waterNo;
        if (waterNumber == null || "".equals(waterNumber)) {
            waterNo = "-1";

        } else {
            waterNo = waterNumber;
        }

        String isQatariNationalValue = isQatariNational ? "1" : "0";
        String exemptedDateValue = "";
        String exemptedDescValue = "";
        if (isQatariNational) {

            // Example: qtrExemptionCount 2 sends the exempted date and the reason ID, while 0
            // sends only the date. The reason stays "" unless the count is positive.
            if (qtrExemptionCount == 0) {
                exemptedDateValue = tv_q_exempted_date.getText().toString();

            } else if (qtrExemptionCount > 0) {
                exemptedDateValue = tv_q_exempted_date.getText().toString();
                exemptedDescValue = exemptedDesc;
            }
        }
        String PerlValue = isPerlValue ? "1" : "0";
        String exemptedValue = isExemptedUser ? "1" : "0";
        String inspectedValue = inspectedKahraama ? "1" : "0";
        // Readings are sent trimmed, and an empty field sends "".
        String elecValue = et_electric_Reading.getText().toString().trim() == null || "".equals(et_electric_Reading.getText().toString().trim()) ? "" : et_electric_Reading.getText().toString().trim();
        String waterValue = et_water_Reading.getText().toString().trim() == null || "".equals(et_water_Reading.getText().toString().trim()) ? "" : et_water_Reading.getText().toString().trim();
        String marriageCertificate = marriageCertificateCopy == null || "".equals(marriageCertificateCopy) ? "" : marriageCertificateCopy;
        String pearlCopy = pearlQIDCopy == null || "".equals(pearlQIDCopy) ? "" : pearlQIDCopy;
        String qtrValue = qtrCopy == null || "".equals(qtrCopy) ? "" : qtrCopy;
        String electricityCopyValue = electricityReadingCopy == null || "".equals(electricityReadingCopy) ? "" : electricityReadingCopy;
        String waterCopyValue = waterReadingCopy == null || "".equals(waterReadingCopy) ? "" : waterReadingCopy;

        String heirsListingImage = heirsListingImageString == null || "".equals(heirsListingImageString) ? "" : heirsListingImageString;
        String heirsDelImage = heirsDelImageString == null || "".equals(heirsDelImageString) ? "" : heirsDelImageString;
        String otherCertificateImage = otherCertificateImgString == null || "".equals(otherCertificateImgString) ? "" : otherCertificateImgString;

        String movingDate = isQatariNational ? tv_q_exempted_date.getText().toString() : tv_date_movein.getText().toString();
        moveInSubmit(conNo, et_nraNum.getText().toString().trim(), et_address.getText().toString().trim(), movingDate, qid, et_elecNum.getText().toString().trim(), waterNo, et_mob.getText().toString().trim(),
                et_pobox.getText().toString().trim(), et_email.getText().toString().trim(), name, elecValue, waterValue, inspectedValue,
                PerlValue, tenantQIDCopy, rentalAgreementQIDCopy, ownerIdCopy, electricityCopyValue, waterCopyValue, pearlCopy,
                isQatariNationalValue, marriageCertificate, qtrValue, exemptedValue, heirsListingImage, heirsDelImage, otherCertificateImage,
                exemptedDateValue, exemptedDescValue);
    }


    /**
     * Builds BeanMoveIn from the given values plus the tenancy fields, the tenantType code and the
     * app serial, which it reads directly from the views and preferences. An error code of 0 with
     * non-zero data is success: the data value is shown in bold as the request number, and OK pops
     * the fragment. A code of 0 with data 0, or any other code, shows the server's message and
     * keeps the form for another try.
     */
    public void moveInSubmit(String conNo, String nRaNo, String address, String movingDate, String qID, String elecNo, String waterNo,
                             String mobileNo, String postalCode, String email, String repName, String elecValue, String waterValue, String inspectedValue,
                             String PerlValue, String tenantQIDImage, String rentalAgreementCertImage, String ownerIdImage, String electricityCopyImage, String waterCopyImage, String pearlCopyImage,
                             String isQatariNationalValue, String marriageCertificateCopyImage, String qtrBankCopyImage, String exemptedValue, String heirsListingImage, String heirsDelImage, String otherCertificateImage,
                             String exemptedEffectiveDate, String ReasonID) {

        loadingStarted();

        // isQatariNational is sent twice: once as isQatariNationalValue and again as the last
        // argument.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").moveInDepositPayment_V2(new BeanMoveIn(conNo, nRaNo,
                address, movingDate, qID,
                elecNo, waterNo, mobileNo,
                postalCode, email, repName,
                elecValue, waterValue,
                inspectedValue, PerlValue,
                tenantQIDImage, rentalAgreementCertImage, ownerIdImage,
                electricityCopyImage, waterCopyImage,
                pearlCopyImage, isQatariNationalValue,
                marriageCertificateCopyImage, qtrBankCopyImage,
                exemptedValue, heirsListingImage, heirsDelImage,otherCertificateImage, tv_tenancy_start.getText().toString(), tv_tenancy_end.getText().toString(),
                et_tenancy_rent.getText().toString(), tenantType, et_tenancy_agency.getText().toString(), exemptedEffectiveDate, ReasonID, prefHelper.getAppSerial(),isQatariNational ? "1" : "0"), new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {

                loadingFinished();
                Gson gson = new Gson();
                String json = gson.toJson(object);
                BeanEserviceWebResponse beanEServiceWebResponse = gson.fromJson(json, BeanEserviceWebResponse.class);
                try {
                    Double d = Double.valueOf(beanEServiceWebResponse.getErrorCode());

                    if (d.intValue() == 0) {

                        if (beanEServiceWebResponse.getData() != 0) {


                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                            String ok = getString(R.string.ok);
                            builder.setTitle(getString(R.string.movein));
                            // Html.fromHtml turns the <b> tags into bold text, so the returned
                            // number stands out in the message.
                            builder.setMessage(Html.fromHtml(getString(R.string.incidentSuccess) + " <b>" + beanEServiceWebResponse.getData() + "</b> "));
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getDockActivity().popFragment();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();


                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                            String ok = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.movein));
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                builder.setMessage(beanEServiceWebResponse.getENErrorMessage());
                            else
                                builder.setMessage(beanEServiceWebResponse.getARErrorMessage());
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }

                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                        String ok = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.movein));
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                            builder.setMessage(beanEServiceWebResponse.getENErrorMessage());
                        else
                            builder.setMessage(beanEServiceWebResponse.getARErrorMessage());
                        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                } catch (Exception e) {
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
     * Loads tenant types through the newer service factory, fills the parallel name and code lists
     * and sets up the spinner. Submit is enabled as soon as a reply arrives, before parsing, and a
     * parsing exception shows an error without disabling it again.
     */
    private void getTenantType() {
        loadingStarted();

        WebServiceFactory.createNewService(WebServiceConsumer.class, "", "").getMoveInRentalTypes(new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {

                Gson gson = new Gson();
                String json = gson.toJson(object);
                loadingFinished();

                try {


                    changeSubmitButtonStatus(true);

                    EServiceTenantTypeWebResponse eServiceTenantTypeWebResponse = gson.fromJson(json, EServiceTenantTypeWebResponse.class);

                    // Only the display names depend on the language; the code list below is filled
                    // in the same order either way, so positions still line up.
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {

                        if (eServiceTenantTypeWebResponse.getTenantType().size() > 0) {
                            for (int index = 0; index < eServiceTenantTypeWebResponse.getTenantType().size(); index++) {
                                tanentTypeList.add(eServiceTenantTypeWebResponse.getTenantType().get(index).getTypeNameEn());
                            }
                        }
                    } else {
                        if (eServiceTenantTypeWebResponse.getTenantType().size() > 0) {
                            for (int index = 0; index < eServiceTenantTypeWebResponse.getTenantType().size(); index++) {
                                tanentTypeList.add(eServiceTenantTypeWebResponse.getTenantType().get(index).getTypeNameAr());
                            }
                        }
                    }

                    if (eServiceTenantTypeWebResponse.getTenantType().size() > 0) {
                        for (int index = 0; index < eServiceTenantTypeWebResponse.getTenantType().size(); index++) {
                            tanentTypeCodeList.add(eServiceTenantTypeWebResponse.getTenantType().get(index).getTypeCode());
                        }
                    }
                    // The hint entry is appended last and selected initially
                    tanentTypeList.add(getString(R.string.tanenttype));

                    ItemTypeSpinnerAdapterUpdated adapterTemp = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                    adapterTemp.addItems(tanentTypeList);

                    tenancy_type_spinner.setAdapter(adapterTemp);

                    // Selects the position equal to the adapter's reported count, and
                    // onItemSelected ignores that position, so tenantType stays null until a real
                    // choice is made. Example with three types: codes sit at 0, 1 and 2, and
                    // picking position 2 sets tenantType to the third code.
                    tenancy_type_spinner.setSelection(tenancy_type_spinner.getCount());

                    tenancy_type_spinner.clearFocus();

                    tenancy_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long lng) {

                            if (i != tenancy_type_spinner.getCount()) {

                                tenantType = tanentTypeCodeList.get(i);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });


                } catch (Exception e) {
                    loadingFinished();
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A network failure leaves the spinner empty and tenantType null, so validateData
                // stops at the tenancy type check.
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

}
