/*
 * Runs a multi-number electricity move-out request screen: the user picks electricity numbers,
 * supplies identity or bank details and attachments, chooses a disconnection date and submits.
 * onCreate reads the pin, zone and full electricity lists from prefHelper, and onViewCreated
 * prefills the contact fields and has populateLists fill the pin and zone spinners and the
 * unsorted number list. A number can be picked from the full list, by pin or by zone (the last two
 * call a web service first). Each picker callback rebuilds allSelectedElectricityListBean,
 * pinDetailMap and pinSet, then sets isQatariFlagSingle, isPearl and isWaterNoAvailable, which
 * decide which attachment, bank and meter-reading inputs appear. Submitting runs validateData,
 * then validateIBAN when an IBAN was typed in by hand, then prepareData and submitMoveOutRequest.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallbackEasyMoveOut;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.FileAndUri;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialogGeneric;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.MoveOutElectricFilterDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.MoveOutSelectedElectricFilterDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCheckOutStanding;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanOutStandingWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanCustomerBank;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanCustomerBankWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEMoveElectricityList;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEasyMoveOutDate;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElectricityNo;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElectricityNumberByPin;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElectricityNumberByZone;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEserviceWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanIBANValidationWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveOutDailyCount;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMoveOutDailyCountResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMultiMoveOut;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMultipleEMoveOutValidationWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMultipleElectricityList;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateEasyMoveOut;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateIBAN;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceMultipleElectricityListWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EservicePinListWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceZoneListWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.PinAndElectricityNumberData;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBill;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Besides the OnCheckedChangeListener it declares, the fragment receives view clicks in onClick
 * for the views that setListeners registers. Most fields are shared state that several callbacks
 * read and reset, so a change to one selection path usually needs the same change in the others.
 */
public class MOutMultipleFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;
    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;
    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;
    @InjectView(R.id.et_iban)
    private AnyEditTextView et_iban;
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    @InjectView(R.id.pin_type_spinner)
    private Spinner pin_type_spinner;
    /**
     * Lists read from prefHelper in onCreate and consumed by populateLists; any of them may be
     * null, and then its spinner gets only its hint entry.
     */
    EservicePinListWebResponse eservicePinListWebResponse;
    EserviceMultipleElectricityListWebResponse eserviceMultipleElectricityListWebResponse;
    EserviceZoneListWebResponse eserviceZoneListWebResponse;
    @InjectView(R.id.zone_type_spinner)
    private Spinner zone_type_spinner;
    @InjectView(R.id.ll_multiple_drop)
    private LinearLayout ll_multiple_drop;
    @InjectView(R.id.et_all_type)
    private AnyEditTextView et_all_type;
    @InjectView(R.id.tb_ll_check_mode)
    private LinearLayout tb_ll_check_mode;
    @InjectView(R.id.img_expand)
    private ImageButton img_expand;
    @InjectView(R.id.img_delete)
    private ImageButton img_delete;
    @InjectView(R.id.ll_selected_drop)
    private LinearLayout ll_selected_drop;
    @InjectView(R.id.et_selected_type)
    private AnyEditTextView et_selected_type;
    /**
     * Spinner item lists: the sorted values come first and the hint label is always appended as
     * the last entry.
     */
    private ArrayList<String> pinNoList;
    private ArrayList<String> zoneNoList;
    @InjectView(R.id.ll_qid_attachment)
    private LinearLayout ll_qid_attachment;
    boolean loadingFinished = false;
    @InjectView(R.id.ll_iban_attachment)
    private LinearLayout ll_iban_attachment;
    @InjectView(R.id.iban_type_spinner)
    private Spinner iban_type_spinner;
    @InjectView(R.id.ll_e_move_out)
    RelativeLayout ll_e_move_out;
    @InjectView(R.id.img_qid_attachment)
    private ImageView img_qid_attachment;
    @InjectView(R.id.img_iban_attachment)
    private ImageView img_iban_attachment;
    @InjectView(R.id.checkBoxTerms)
    CheckBox checkBoxTerms;
    @InjectView(R.id.termsText)
    private AnyTextView termsText;
    /**
     * Parallel lists for the bank spinner: bankNameItems.get(i) is shown and bankIDItems.get(i) is
     * the IBAN used when row i is chosen. The last pair is the hint label with an empty IBAN,
     * which stands for manual IBAN entry.
     */
    private List<String> bankNameItems;
    private List<String> bankIDItems;
    /**
     * Both are recomputed on every selection; isPearl shows the meter-reading inputs and
     * isWaterNoAvailable also shows the water reading field and makes it mandatory in
     * validateData.
     */
    private boolean isWaterNoAvailable;
    private boolean isPearl;
    @InjectView(R.id.ll_reading_attachment)
    private LinearLayout ll_reading_attachment;
    @InjectView(R.id.at_mv_sub_text)
    private AnyTextView at_mv_sub_text;
    @InjectView(R.id.et_electricReading)
    private AnyEditTextView et_electricReading;
    @InjectView(R.id.img_reading_attachment)
    private ImageView img_reading_attachment;
    @InjectView(R.id.et_waterReading)
    private AnyEditTextView et_waterReading;

    /**
     * allElectricityListUnsorted holds the full list from prefHelper,
     * allSelectedElectricityListBean holds the numbers currently picked, and
     * allQatariElectricityList collects numbers flagged "Y" for Qatari; the pin and zone lists
     * below are filled by their web calls.
     */
    private ArrayList<BeanElectricityNo> allElectricityListUnsorted;
    private ArrayList<BeanElectricityNo> allSelectedElectricityListBean;
    private ArrayList<String> allQatariElectricityList;
    @InjectView(R.id.tv_date_of_discontinue)
    private AnyEditTextView tv_date_of_discontinue;
    /**
     * IBAN taken from the bank spinner row, or the typed IBAN once validateIBAN accepts it; the
     * hint row leaves it as an empty string.
     */
    private String iban;
    private ArrayList<BeanElectricityNo> allElectricityListByPin;
    private ArrayList<BeanElectricityNo> allElectricityListByZone;

    /**
     * Builds and reads the discontinue date as dd/MM/yyyy; Locale.US keeps the digits Western
     * whatever the app language, since the same text is sent to the server and parsed back in
     * setDate.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Numbers that have a PIN, gathered during the last pick or pin/zone lookup; a size above 1
     * hides the easy move-out box, and 0 or 1 shows it enabled.
     */
    ArrayList<String> electricityNoListData;
    String styledText;
    BeanCustomerBankWebResponse beanCustomerBankWebResponse;
    BeanNextMoveOutDate beanDateWebResponse;
    /**
     * isQatariFlagSingle is true when any selected number is flagged Qatari; it switches between
     * the QID attachment and the bank inputs and chooses "QTR" or "TRD" in prepareData. It starts
     * non-null because validateData unboxes it.
     */
    Boolean isQatariFlagSingle;
    Boolean isPerl;
    Boolean terms = false;
    Boolean bankAccount = false;
    Boolean iBanValidated = false;
    Boolean easyMOutEnabled = false;
    /**
     * False while the date came from getEasyMoveOutDate, which locks the field; onClick then
     * ignores taps on the date.
     */
    boolean TV_DATE_CLICKABLE = true;


    /**
     * Result of the easy move-out dialog; set to null whenever no entry is checked, and
     * prepareData sends only the checked numbers.
     */
    private List<BeanEMoveElectricityList> easyMoveOutEnabledNumbers;

    /**
     * File maps handed back by ImagePickerDialogGeneric, one per attachment kind, and given to it
     * again on the next open so earlier picks are shown.
     */
    private HashMap<String, FileAndUri> qIdHM;
    private HashMap<String, FileAndUri> iBanHM;
    private HashMap<String, FileAndUri> meterReadingHM;
    String imageStringQidAttachment = null;

    String imageStringPerlAttachment;
    String imageStringIBanAttachment;

    private Set<String> pinSet;
    @InjectView(R.id.count_text)
    private AnyTextView count_text;
    /**
     * serviceID is sent as the serviceType argument of submitMoveOutRequest.
     */
    private String serviceName = "Moveout";
    private String serviceID = "11";

    /**
     * selectedPinCount is set to pinSet.size() after each pick, so it counts distinct non-empty
     * PINs among the selected numbers.
     */
    private int selectedPinCount;
    private int maxPinCount;
    private int servicePinCount;

    /**
     * String results of the picker dialogs for QID, IBAN and meter-reading attachments; an empty
     * or null value means no attachment, which validateData rejects where one is required.
     */
    private String qIdCopy = "";
    private String iBanCopy = "";
    private String meterReadingCopy = "";
    /**
     * Groups selected electricity numbers by PIN, for example {P1: [E1, E2], P2: [E3]}; setDate
     * turns each entry into a PinAndElectricityNumberData for the daily-count check.
     */
    HashMap<String, ArrayList<String>> pinDetailMap = new HashMap<>();

    /**
     * Creates the fragment with an empty arguments bundle; it reads nothing from arguments.
     */
    public static MOutMultipleFragment newInstance() {
        MOutMultipleFragment fragment = new MOutMultipleFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates with a null parent, so the root's layout_ attributes are not resolved against the
     * container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_moveout_multiple, null);
    }

    /**
     * Loads the three lists before the view exists so populateLists, run from onViewCreated, can
     * use them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eservicePinListWebResponse = prefHelper.getMoveOutPinList();
        eserviceZoneListWebResponse = prefHelper.getMoveOutZoneList();
        eserviceMultipleElectricityListWebResponse = prefHelper.getMoveOutAllElcList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Configures the shared title and footer bars for this screen: blue title bar with a back
        // button, no header image, no settings button and no footer.
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // Every list is created fresh here, before populateLists clears and fills them.
        pinNoList = new ArrayList<>();
        zoneNoList = new ArrayList<>();
        allQatariElectricityList = new ArrayList<>();
        allElectricityListUnsorted = new ArrayList<>();
        allSelectedElectricityListBean = new ArrayList<>();
        allElectricityListByPin = new ArrayList<>();
        allElectricityListByZone = new ArrayList<>();
        // HTML label for the terms checkbox, rendered with Html.fromHtml when the manual IBAN
        // inputs appear.
        styledText = " <font color='#414141'><b>" + getResources().getString(R.string.agreeIBAN) +
                "</b></font> ";
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // Contact fields are prefilled from the logged-in user's stored profile; the email and
        // mobile fields are later checked by validate().
        et_pobox.setText(prefHelper.getConUser().getData().getPOBox());
        et_mob.setText(prefHelper.getConUser().getData().getMobile());
        et_email.setText(prefHelper.getConUser().getData().getEmail());

        // Both flags start false so that the Boolean unboxing in validateData and the comparison
        // in showElectricitySelectedList cannot meet a null.
        isQatariFlagSingle = false;
        isPerl = false;

        bankNameItems = new ArrayList<>();
        bankIDItems = new ArrayList<>();
        pinSet = new HashSet<>();
        // The spinners are built first; checkMoveOut may then cover the screen with a dialog that
        // closes it.
        populateLists();
        checkMoveOut();
    }

    /**
     * When the employee flag says move-out is not allowed, the screen is replaced by a dialog
     * whose OK pops the fragment.
     */
    private void checkMoveOut() {
        if (!prefHelper.getCustomerEmployeeFlag().getData().isMove_out_allowed())
            showDisabledDialog();
    }

    /**
     * The dialog cannot be dismissed by touching outside, so the only way out is OK, which also
     * leaves the screen.
     */
    private void showDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                R.style.CustomDialogTheme);

        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.service_not_available));
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
                getDockActivity().popFragment();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Asks the server whether the customer has outstanding bills for this service type. A dialog
     * appears only when the error code is anything but "0" and data is true: OK leaves the screen,
     * and the negative button opens OutstandingBill instead.
     */
    protected void checkOutStandingBill() {

        WebServiceConsumer mWebServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        mWebServiceConsumer.checkOutStandingBill(new BeanCheckOutStanding(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), getString(R.string.service_type)), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // Retrofit hands back a generic object, so it is written to JSON and read again
                // with Gson into the typed response bean; the same round trip is used by every
                // call in this class.
                Gson mGson = new Gson();
                String json = mGson.toJson(o);

                BeanOutStandingWebResponse mBeanWebResponse = mGson.fromJson(json, BeanOutStandingWebResponse.class);
                try {

                    // String.valueOf lets the comparison work whether the error code is numeric or
                    // text; for example a code of 1 with data true shows the dialog, a code of 0
                    // shows nothing.
                    if (!String.valueOf(mBeanWebResponse.getErrorCode()).equalsIgnoreCase("0")) {

                        if (mBeanWebResponse.getData()) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                                    R.style.CustomDialogTheme);
                            String ok = getString(R.string.dialog_ok);
                            String viewdetails = getString(R.string.viewdetails);
                            builder.setTitle(getString(R.string.moveout));
                            // The message language follows prefHelper's language setting: "en"
                            // picks the English text, any other value the Arabic one.
                            builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? mBeanWebResponse.getENErrorMessage() : mBeanWebResponse.getARErrorMessage());

                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getDockActivity().popFragment();
                                }
                            });

                            // View details opens the outstanding bills screen on top, leaving this
                            // fragment in place underneath.
                            builder.setNegativeButton(viewdetails, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getDockActivity().addDockableFragment(
                                            OutstandingBill.newInstance());
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    /**
     * Enables the submit button for true and disables it for false; same effect as
     * changeAccessOfSubmitButton.
     */
    private void changeSubmitButtonStatus(boolean processStatus) {

        if (processStatus) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    /**
     * Logs a screen event each time the fragment resumes, only when a user with data is stored;
     * any exception from analytics is printed and ignored so the screen still opens.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.m_out_multiple), prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Routes clicks on the date, the pickers, the attachment rows and the submit button to
     * onClick, and checkbox changes to onCheckedChanged.
     */
    @Override
    protected void setListeners() {
        tv_date_of_discontinue.setOnClickListener(this);
        et_all_type.setOnClickListener(this);
        ll_qid_attachment.setOnClickListener(this);
        ll_iban_attachment.setOnClickListener(this);
        ll_reading_attachment.setOnClickListener(this);
        img_expand.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        tv_btn_request.setOnClickListener(this);
        ll_e_move_out.setOnClickListener(this);
        checkBoxTerms.setOnCheckedChangeListener(this);
    }

    /**
     * Dispatches by view id; the attachment rows pass 1 for QID, 2 for IBAN and 3 for meter
     * reading to showPictureDialogueGeneric.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_request:
                validateData();
                break;
            case R.id.et_all_type:
                showAllElectricityList();
                break;
            case R.id.ll_qid_attachment:
                showPictureDialogueGeneric(1);
                break;
            case R.id.ll_iban_attachment:
                showPictureDialogueGeneric(2);
                break;
            case R.id.ll_reading_attachment:
                showPictureDialogueGeneric(3);
                break;
            case R.id.img_expand:
                showElectricitySelectedList();
                break;
            case R.id.img_delete:
                clearElectricityList();
                break;
            // Taps are ignored while an easy move-out date fills the field.
            case R.id.tv_date_of_discontinue:
                if (TV_DATE_CLICKABLE)
                    setDate();
                break;
            // The easy move-out dialog is built from the numbers currently selected, not from the
            // whole list.
            case R.id.ll_e_move_out:
                showEasyMoveOutList(allSelectedElectricityListBean);
                break;
        }
    }

    /**
     * Opens the shared image picker for one attachment kind, seeding it with the earlier result,
     * and stores what it returns. Type 1 is QID, 2 is IBAN and 3 is meter reading; any other value
     * opens the dialog with no data.
     */
    private void showPictureDialogueGeneric(final int type) {

        ImagePickerDialogGeneric imagePickerDialogeGeneric = new ImagePickerDialogGeneric();
        switch (type) {
            case 1:
                imagePickerDialogeGeneric.setData(qIdCopy, qIdHM);
                break;
            case 2:
                imagePickerDialogeGeneric.setData(iBanCopy, iBanHM);
                break;
            case 3:
                imagePickerDialogeGeneric.setData(meterReadingCopy, meterReadingHM);
                break;
        }

        // The callback replaces both the string and the file map for the chosen kind; an empty
        // string swaps the icon back to the add-attachment image.
        imagePickerDialogeGeneric.setOnCamGalleryActionListener(new ImagePickerDialogGeneric.CamGalleryActionListener() {
            @Override
            public void dataUploaded(String data, HashMap<String, FileAndUri> filesAndUri) {
                switch (type) {
                    case 1:
                        qIdCopy = data;
                        qIdHM = filesAndUri;
                        if (TextUtils.isEmpty(qIdCopy)) {
                            img_qid_attachment.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_qid_attachment.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 2:
                        iBanCopy = data;
                        iBanHM = filesAndUri;
                        if (TextUtils.isEmpty(iBanCopy)) {
                            img_iban_attachment.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_iban_attachment.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                    case 3:
                        meterReadingCopy = data;
                        meterReadingHM = filesAndUri;
                        if (TextUtils.isEmpty(meterReadingCopy)) {
                            img_reading_attachment.setBackgroundResource(R.drawable.add_attach);
                        } else {
                            img_reading_attachment.setBackgroundResource(R.drawable.file_icon);
                        }
                        break;
                }

            }
        });
        // Shown with an empty tag, so it cannot be looked up by tag later.
        imagePickerDialogeGeneric.show(getDockActivity().getSupportFragmentManager(), "");
    }


    /**
     * Uses && so checking stops at the first failing field: an invalid email means the mobile and
     * date fields are not tested on that call.
     */
    private boolean validate() {
        if (
                et_email.testValidity() &&
                        et_mob.testValidity() &&
                        tv_date_of_discontinue.testValidity()
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the date picker and, for a weekday choice, writes the date and checks the daily limit.
     * With an empty field the picker opens on today with the next working day as its minimum;
     * otherwise it opens on the date already shown.
     */
    public void setDate() {
        if (tv_date_of_discontinue.getText().toString().equals("")) {
            Calendar newCalendar = Calendar.getInstance();
            Calendar minDate = Calendar.getInstance();
            // Calendar is lenient, so day + 1 rolls over: on 31 January this yields 1 February.
            minDate.set(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DATE) + 1);
            // The earliest pickable day is moved past Friday and Saturday. Example: on a Thursday,
            // tomorrow is Friday; Friday and Saturday are skipped and the minimum becomes Sunday.
            while (minDate.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || minDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                minDate.add(Calendar.DATE, 1);
            // The loop above has already moved minDate onto a working day, so this value is the
            // picker's lower bound.
            Date mindate = minDate.getTime();
            fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {

                    // Weekend picks are still possible on days after the minimum, so they are
                    // caught here, reported in a snackbar and the field is cleared.
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    int currentDay = newDate.get(Calendar.DAY_OF_WEEK);

                    if (currentDay == Calendar.FRIDAY || currentDay == Calendar.SATURDAY) {
                        UIHelper.showSnackBar(coordinatorLayout,
                                getString(R.string.weekend_holiday_alert_message), Snackbar.LENGTH_LONG, null, null);
                        tv_date_of_discontinue.setText("");
                    } else {
                        // The chosen date is written in dd/MM/yyyy, for example 5 March 2024
                        // becomes 05/03/2024.
                        Calendar newDate1 = Calendar.getInstance();
                        newDate1.set(year, monthOfYear, dayOfMonth);
                        tv_date_of_discontinue.setText(dateFormatter.format(newDate1.getTime()));
                        // Pearl selections skip the daily-count check; for others each
                        // pinDetailMap entry becomes one item, so {P1: [E1, E2]} sends one item
                        // holding P1 and both numbers.
                        if (!isPearl) {
                            ArrayList<PinAndElectricityNumberData> pinAndElectricityNumberDataArrayList = new ArrayList<>();
                            for (String pinStr : pinDetailMap.keySet()) {
                                PinAndElectricityNumberData pinAndElectricityNumberData = new PinAndElectricityNumberData(pinStr, pinDetailMap.get(pinStr));
                                pinAndElectricityNumberDataArrayList.add(pinAndElectricityNumberData);
                            }
                            getMoveOutDailyCount(dateFormatter.format(newDate1.getTime()), pinAndElectricityNumberDataArrayList);
                        }
                    }
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DATE));
            // Days before mindate are disabled in the picker.
            fromDatePickerDialog.getDatePicker().setMinDate(mindate.getTime());

            fromDatePickerDialog.show();

        } else {

            // Reopening starts the picker on the date already in the field, parsed back from
            // dd/MM/yyyy.
            Calendar newCalendar = Calendar.getInstance();
            try {
                // Parses the text dateFormatter wrote; a ParseException is caught below and then
                // no picker is shown.
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                Date toDate = df.parse(tv_date_of_discontinue.getText().toString());
                Calendar c = Calendar.getInstance();
                c.setTime(toDate);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                newCalendar.set(c.get(Calendar.YEAR), month, day);
                // In this branch the lower bound is the current moment, taken from a fresh
                // Calendar, not the next working day.
                Calendar mindate1 = Calendar.getInstance();
                Date mindate = mindate1.getTime();


                // Same handling as the first branch: weekends are rejected, weekdays are written
                // and non-Pearl selections run the daily-count check.
                fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        int currentDay = newDate.get(Calendar.DAY_OF_WEEK);

                        if (currentDay == Calendar.FRIDAY || currentDay == Calendar.SATURDAY) {
                            UIHelper.showSnackBar(coordinatorLayout,
                                    getString(R.string.weekend_holiday_alert_message), Snackbar.LENGTH_LONG, null, null);
                            tv_date_of_discontinue.setText("");
                        } else {
                            Calendar newDate1 = Calendar.getInstance();
                            newDate1.set(year, monthOfYear, dayOfMonth);
                            tv_date_of_discontinue.setText(dateFormatter.format(newDate1.getTime()));
                            if (!isPearl) {
                                ArrayList<PinAndElectricityNumberData> pinAndElectricityNumberDataArrayList = new ArrayList<>();
                                for (String pinStr : pinDetailMap.keySet()) {
                                    PinAndElectricityNumberData pinAndElectricityNumberData = new PinAndElectricityNumberData(pinStr, pinDetailMap.get(pinStr));
                                    pinAndElectricityNumberDataArrayList.add(pinAndElectricityNumberData);
                                }
                                getMoveOutDailyCount(dateFormatter.format(newDate1.getTime()), pinAndElectricityNumberDataArrayList);
                            }

                        }
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DATE));
                fromDatePickerDialog.getDatePicker().setMinDate(mindate.getTime());
                fromDatePickerDialog.show();

            } catch (Exception e) {
                // Any parse or dialog error is only printed; the field keeps its old text.
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens the easy move-out dialog for the given numbers; the caller passes the selected list,
     * and the parameter hides the field of the same name. It receives the current
     * easyMoveOutEnabledNumbers so earlier checks carry over.
     */
    private void showEasyMoveOutList(ArrayList<BeanElectricityNo> allElectricityListUnsorted) {
        try {

            // The box is made visible and enabled before the dialog opens, with the first
            // description text.
            showEasyMoveOut(true);
            // The dialog is built and shown on the UI thread; runOnUiThread runs it at once when
            // already there.
            getDockActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EasyMoutDialogFragment filterDialog = new EasyMoutDialogFragment(getDockActivity(),
                            allElectricityListUnsorted, easyMoveOutEnabledNumbers, prefHelper);


                    // On submit the dialog closes first; a null result, an empty list or a list
                    // with nothing checked resets the badge, border and date lock, and sets the
                    // stored list to null.
                    filterDialog.setOnSubmitActionListener(new ICallbackEasyMoveOut() {
                        @Override
                        public void messageReceived(List<BeanEMoveElectricityList> data, String pinCSV) {
                            filterDialog.dismiss();
                            if (data != null) {
                                easyMoveOutEnabledNumbers = data;

                                // Counts the checked entries, for example three returned with two
                                // checked gives counter 2.
                                if (easyMoveOutEnabledNumbers.size() > 0) {
                                    int counter = 0;
                                    for (int i = 0; i < easyMoveOutEnabledNumbers.size(); i++) {
                                        if (easyMoveOutEnabledNumbers.get(i).isCheck())
                                            counter = counter + 1;
                                    }

                                    // With at least one checked entry the badge and a green border
                                    // show, and the PIN list from the dialog is used to fetch the
                                    // fixed move-out date.
                                    if (counter > 0) {

                                        count_text.setVisibility(View.VISIBLE);
                                        // The badge shows counter, the number of checked
                                        // entries returned by the dialog.
                                        count_text.setText(Integer.toString(counter));
                                        ll_e_move_out.setBackground(getActivity().getResources().getDrawable(R.drawable.box_border_green));

                                        getEasyMoveOutDate(pinCSV);

                                    } else {
                                        // Nothing checked: the list is set to null so prepareData
                                        // sends no easy move-out numbers, and the date becomes
                                        // pickable again.
                                        count_text.setText("");
                                        count_text.setVisibility(View.GONE);
                                        easyMoveOutEnabledNumbers = null;
                                        ll_e_move_out.setBackground(getActivity().getResources().getDrawable(R.drawable.box_border));
                                        TV_DATE_CLICKABLE = true;
                                    }
                                } else {
                                    count_text.setText("");
                                    count_text.setVisibility(View.GONE);
                                    easyMoveOutEnabledNumbers = null;
                                    TV_DATE_CLICKABLE = true;
                                    ll_e_move_out.setBackground(getActivity().getResources().getDrawable(R.drawable.box_border));
                                }
                            } else {
                                // A null result is treated the same as nothing checked.
                                count_text.setText("");
                                count_text.setVisibility(View.GONE);
                                easyMoveOutEnabledNumbers = null;
                                TV_DATE_CLICKABLE = true;
                                ll_e_move_out.setBackground(getActivity().getResources().getDrawable(R.drawable.box_border));
                            }

                        }
                    });
                    filterDialog.show(getDockActivity().getFragmentManager(), "");
                }
            });
        } catch (Exception ex) {
            // On an error the box stays visible but disabled, with the second description text.
            ex.printStackTrace();
            showEasyMoveOut(false);
        }
    }

    /**
     * Shows the QID attachment row for Qatari selections; hides it otherwise.
     */
    public void changeQIDAttachmentVisibility(Boolean visible) {
        if (visible) {
            ll_qid_attachment.setVisibility(View.VISIBLE);
        } else {
            ll_qid_attachment.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the manual IBAN inputs: the IBAN field, the terms row and the IBAN attachment
     * row. The terms text is set only when they are shown.
     */
    public void changeIBANAttachmentVisibility(Boolean visible) {
        if (visible) {
            et_iban.setVisibility(View.VISIBLE);
            tb_ll_check_mode.setVisibility(View.VISIBLE);
            termsText.setText(Html.fromHtml(styledText), TextView.BufferType.SPANNABLE);
            ll_iban_attachment.setVisibility(View.VISIBLE);
        } else {
            et_iban.setVisibility(View.GONE);
            tb_ll_check_mode.setVisibility(View.GONE);
            ll_iban_attachment.setVisibility(View.GONE);
        }

    }


    /**
     * The water reading field shows only when a selected Pearl number has a water number; the
     * electric reading and attachment rows show for any Pearl selection.
     */
    public void changePerlAttachmentVisibility(Boolean visible) {
        if (visible) {
            if (isWaterNoAvailable) {
                et_waterReading.setVisibility(View.VISIBLE);
            } else {
                et_waterReading.setVisibility(View.GONE);
            }
            et_electricReading.setVisibility(View.VISIBLE);
            ll_reading_attachment.setVisibility(View.VISIBLE);
        } else {
            et_waterReading.setVisibility(View.GONE);
            et_electricReading.setVisibility(View.GONE);
            ll_reading_attachment.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the bank spinner for non-Qatari selections, built from the stored bank list, or
     * fetches the list first with getCustomerBankDetails when none is stored. false only hides the
     * spinner and leaves the lists and iban as they are.
     */
    public void changeBankAccountVisibility(Boolean visible) {
        if (visible) {
            // Both lists are cleared before either path fills them; getCustomerBankDetails appends
            // to them without clearing.
            bankIDItems.clear();
            bankNameItems.clear();
            iban_type_spinner.setVisibility(View.VISIBLE);
            // The field is overwritten with whatever prefHelper now holds, so a list saved by
            // getCustomerBankDetails is reused on later calls.
            beanCustomerBankWebResponse = prefHelper.getCustomerBankList();
            if (beanCustomerBankWebResponse != null) {
                // Having a bank list is enough to enable submit here; field checks happen in
                // validateData.
                changeAccessOfSubmitButton(true);
                if (beanCustomerBankWebResponse.getData().size() > 0) {
                    for (int i = 0; i < beanCustomerBankWebResponse.getData().size(); i++) {
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            bankNameItems.add(beanCustomerBankWebResponse.getData().get(i).getBankName_En());
                        } else {
                            bankNameItems.add(beanCustomerBankWebResponse.getData().get(i).getBankName_Ar());
                        }
                        bankIDItems.add(beanCustomerBankWebResponse.getData().get(i).getIBAN());

                    }
                }
                // The hint row is appended last with an empty IBAN; with banks A and B the rows
                // are [A, B, hint] and count is 3.
                bankNameItems.add(getResources().getString(R.string.hintbank));
                bankIDItems.add("");
                ItemTypeSpinnerAdapterUpdated dataAdapterZone = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                iban_type_spinner.setVisibility(View.VISIBLE);
                et_iban.setText("");
                et_iban.setVisibility(View.GONE);
                dataAdapterZone.addItems(bankNameItems);
                // The old adapter is removed before the new one is set, and the typed IBAN is
                // cleared each time the spinner is rebuilt.
                iban_type_spinner.setAdapter(null);
                iban_type_spinner.setAdapter(dataAdapterZone);
                // Requests position getCount(), one past the last row index.
                iban_type_spinner.setSelection(iban_type_spinner.getCount());
                iban_type_spinner.clearFocus();

                // Choosing a bank row sets iban to its IBAN and bankAccount to false; choosing the
                // last row (index 2 in the A, B example) sets iban to "" and bankAccount to true
                // and shows the manual IBAN inputs.
                iban_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        et_iban.setVisibility(View.GONE);

                        iban = bankIDItems.get(position);
                        tb_ll_check_mode.setVisibility(View.GONE);

                        if (position == iban_type_spinner.getCount() - 1)
                        {
                            bankAccount = true;
                            changeIBANAttachmentVisibility(true);
                        } else {
                            bankAccount = false;
                            changeIBANAttachmentVisibility(false);
                        }

                    }

                    // With nothing selected the typed IBAN text is cleared.
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        et_iban.setText("");
                    }
                });


            } else {
                // No stored bank list: it is fetched by customer number and QID, and the spinner
                // is built in the response callback.
                getCustomerBankDetails(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), prefHelper.getConUser().getData().getQID());
            }
        } else {
            iban_type_spinner.setVisibility(View.GONE);

        }
    }

    /**
     * Enables the submit button for true and disables it for false; web callbacks use it to block
     * submitting after a failed lookup.
     */
    public void changeAccessOfSubmitButton(Boolean status) {
        if (status) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    /**
     * Resets the whole selection: lists, counts, meter-reading data, easy move-out data and every
     * conditional input. populateLists then refills the spinners and the full list from the
     * responses loaded in onCreate.
     */
    private void clearElectricityList() {
        allElectricityListUnsorted.clear();
        allElectricityListByPin.clear();
        allElectricityListByZone.clear();
        allSelectedElectricityListBean.clear();
        selectedPinCount = 0;
        et_waterReading.setVisibility(View.GONE);
        et_electricReading.setVisibility(View.GONE);
        ll_reading_attachment.setVisibility(View.GONE);
        // Only the meter-reading attachment is dropped here; qIdCopy and iBanCopy stay as they
        // are, so a new selection keeps those uploads.
        meterReadingHM = null;
        meterReadingCopy = null;
        easyMoveOutEnabledNumbers = null;
        et_selected_type.getText().clear();
        ll_selected_drop.setVisibility(View.GONE);
        ll_multiple_drop.setVisibility(View.VISIBLE);
        // Calling changeBankAccountVisibility(false) only hides the spinner and keeps iban and the
        // bank lists.
        changeEasyMoveOutVisibility(false);
        changeBankAccountVisibility(false);
        changeIBANAttachmentVisibility(false);
        changeQIDAttachmentVisibility(false);
        // populateLists also clears the selection lists again and unchecks the terms box.
        populateLists();
        terms = false;
        easyMOutEnabled = false;
        count_text.setVisibility(View.GONE);
        ll_e_move_out.setBackground(getActivity().getResources().getDrawable(R.drawable.box_border));
    }


    /**
     * Hides and disables the easy move-out box; used when more than one PIN-bearing number is
     * selected and on reset.
     */
    private void changeEasyMoveOutVisibility(boolean visible) {
        if (visible) {
            ll_e_move_out.setVisibility(View.VISIBLE);
            ll_e_move_out.setEnabled(true);
        } else {
            ll_e_move_out.setVisibility(View.GONE);
            ll_e_move_out.setEnabled(false);
        }
    }


    /**
     * Always leaves the box visible; enabled selects the first description text and makes it
     * tappable, disabled shows the second text and blocks taps.
     */
    private void showEasyMoveOut(boolean enabled) {
        if (enabled) {
            ll_e_move_out.setVisibility(View.VISIBLE);
            ll_e_move_out.setEnabled(true);
            at_mv_sub_text.setText(getString(R.string.emoveout_description_1));
        } else {
            ll_e_move_out.setVisibility(View.VISIBLE);
            ll_e_move_out.setEnabled(false);
            at_mv_sub_text.setText(getString(R.string.emoveout_description_2));
        }
    }


    /**
     * Rebuilds the pin and zone spinners and the full electricity list from the responses read in
     * onCreate. It also clears the current selection, so calling it drops whatever the user had
     * picked.
     */
    public void populateLists() {
        pinNoList.clear();
        zoneNoList.clear();
        allQatariElectricityList.clear();
        allElectricityListUnsorted.clear();
        allElectricityListByZone.clear();
        allElectricityListByPin.clear();
        allSelectedElectricityListBean.clear();
        // Resetting terms and unchecking the box keep the flag and the checkbox in step.
        selectedPinCount = 0;
        terms = false;
        checkBoxTerms.setChecked(false);


        // Populate PIN LIST
        if (eservicePinListWebResponse != null) {
            if (eservicePinListWebResponse.getPinLists().size() > 0) {
                // Sorting is done in place on the response's own list, so the stored object stays
                // sorted afterwards.
                Collections.sort(eservicePinListWebResponse.getPinLists());

                for (int i = 0; i < eservicePinListWebResponse.getPinLists().size(); i++) {
                    pinNoList.add(eservicePinListWebResponse.getPinLists().get(i));

                }
                // The hint label is added last in all three branches, so the list is never empty.
                pinNoList.add(getString(R.string.pinno));
            } else {
                pinNoList.add(getString(R.string.pinno));
            }
        } else {
            pinNoList.add(getString(R.string.pinno));
        }


        // Setting adapter
        ItemTypeSpinnerAdapterUpdated dataAdapterPin = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        dataAdapterPin.addItems(pinNoList);
        pin_type_spinner.setAdapter(dataAdapterPin);
        // Requests position getCount(), one past the last row index, as for the bank spinner.
        pin_type_spinner.setSelection(pin_type_spinner.getCount());
        pin_type_spinner.clearFocus();
        // A pick looks up numbers for that PIN through getElectricityNumberByPin, then the
        // selection is moved back to getCount() so the same PIN can be chosen again.
        pin_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != pin_type_spinner.getCount()) {

                    // The PIN text shown in the spinner is sent as is, together with the customer
                    // number and the app language.
                    getElectricityNumberByPin(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), pin_type_spinner.getSelectedItem().toString(), prefHelper.getApplicationLanguage());
                    pin_type_spinner.setSelection(pin_type_spinner.getCount());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Populate ZONE LIST
        if (eserviceZoneListWebResponse != null) {
            if (eserviceZoneListWebResponse.getZoneLists().size() > 0) {
                Collections.sort(eserviceZoneListWebResponse.getZoneLists());
                for (int i = 0; i < eserviceZoneListWebResponse.getZoneLists().size(); i++) {
                    zoneNoList.add(eserviceZoneListWebResponse.getZoneLists().get(i));
                }
                zoneNoList.add(getString(R.string.zone));
            } else {
                zoneNoList.add(getString(R.string.zone));
            }
        } else {
            zoneNoList.add(getString(R.string.zone));
        }


        // Setting adapter
        ItemTypeSpinnerAdapterUpdated dataAdapterZone = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
        // The zone spinner follows the same pattern as the pin spinner, with the zone hint last
        // and picks routed to getElectricityNumberByZone.
        dataAdapterZone.addItems(zoneNoList);
        zone_type_spinner.setAdapter(dataAdapterZone);
        zone_type_spinner.setSelection(zone_type_spinner.getCount());
        zone_type_spinner.clearFocus();
        zone_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position != zone_type_spinner.getCount()) {

                    getElectricityNumberByZone(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), zone_type_spinner.getSelectedItem().toString(), prefHelper.getApplicationLanguage());
                    zone_type_spinner.setSelection(zone_type_spinner.getCount());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Populate ELECTRICITY LIST
        if (eserviceMultipleElectricityListWebResponse != null) {
            // Each number gets its list index as id text, starts unchecked, and keeps its Qatari,
            // Pearl and water-number values for the later flag checks.
            if (eserviceMultipleElectricityListWebResponse.getElectricityList().size() > 0) {

                for (int i = 0; i < eserviceMultipleElectricityListWebResponse.getElectricityList().size(); i++) {
                    allElectricityListUnsorted.add(new BeanElectricityNo(String.valueOf(i), eserviceMultipleElectricityListWebResponse.getElectricityList().get(i).getElecNumber(), false, eserviceMultipleElectricityListWebResponse.getElectricityList().get(i).getIsQatari(), eserviceMultipleElectricityListWebResponse.getElectricityList().get(i).getIsPearl(), eserviceMultipleElectricityListWebResponse.getElectricityList().get(i).getWaterNumber()));

                    // "Y" is compared without case, so "y" also marks a Qatari number.
                    if ("Y".equalsIgnoreCase(eserviceMultipleElectricityListWebResponse.getElectricityList().get(i).getIsQatari())) {
                        allQatariElectricityList.add(eserviceMultipleElectricityListWebResponse.getElectricityList().get(i).getElecNumber());
                    }
                }

            }
        }
    }

    /**
     * Returns the first bean whose number equals the argument, searching the pin list, then the
     * zone list, then the full list; comparison is case-sensitive and null means no match.
     */
    private BeanElectricityNo findElectricityNo(String electricityNo) {
        // A new list is built so that adding the other lists leaves the three fields untouched.
        List<BeanElectricityNo> sources = new ArrayList<>(allElectricityListByPin);
        sources.addAll(allElectricityListByZone);
        sources.addAll(allElectricityListUnsorted);
        for (BeanElectricityNo bean : sources) {
            if (bean.getElectricityNo().equals(electricityNo))
                return bean;
        }
        return null;
    }

    /**
     * Recomputes isPearl and isWaterNoAvailable from the given numbers and shows or hides the
     * meter-reading inputs. For E1 (Pearl, water W1) and E2 (not Pearl) both flags become true;
     * numbers findElectricityNo cannot resolve are skipped.
     */
    private void updatePearlFlags(String[] selectedElectricityList) {
        isPearl = false;
        isWaterNoAvailable = false;
        for (String number : selectedElectricityList) {
            BeanElectricityNo bean = findElectricityNo(number);
            if (bean != null && "Y".equalsIgnoreCase(bean.getIsPearl())) {
                isPearl = true;
                if (!TextUtils.isEmpty(bean.getWaterNo()))
                    isWaterNoAvailable = true;
            }
        }
        changePerlAttachmentVisibility(isPearl);
    }

    /**
     * Lets the user edit the current selection. An empty result clears everything; otherwise the
     * selection, PIN grouping and flags are rebuilt from the returned numbers, and the date is
     * cleared so it must be picked again.
     */
    private void showElectricitySelectedList() {

        try {
            final MoveOutSelectedElectricFilterDialog moveOutSelectedElectricFilterDialog = new MoveOutSelectedElectricFilterDialog(getDockActivity(),
                    allSelectedElectricityListBean);

            moveOutSelectedElectricFilterDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String data) {
                    // Null and the empty string are both treated as removing every number.
                    if (data == null || "".equals(data)) {
                        clearElectricityList();
                        moveOutSelectedElectricFilterDialog.dismiss();

                    } else {
                        if (data != null) {
                            String[] selectedElectricityList;
                            // The dialog returns numbers joined by ":", so "E1:E2" becomes ["E1",
                            // "E2"].
                            selectedElectricityList = data.split(":");

                            moveOutSelectedElectricFilterDialog.dismiss();
                            // The selection and PIN data are cleared before rebuilding so entries
                            // removed in the dialog do not linger.
                            allSelectedElectricityListBean.clear();
                            selectedPinCount = 0;
                            pinSet.clear();
                            pinDetailMap.clear();
                            for (int i = 0; i < selectedElectricityList.length; i++) {
                                // Entries rebuilt from the dialog keep only the number and the
                                // checked state. The Qatari and Pearl flags are worked out again
                                // after the loop.
                                allSelectedElectricityListBean.add(new BeanElectricityNo(String.valueOf(i), selectedElectricityList[i].toString(), true));
                                if (eserviceMultipleElectricityListWebResponse != null) {
                                    if (eserviceMultipleElectricityListWebResponse.getElectricityList().size() > 0) {

                                        // PINs are looked up in the full list from onCreate,
                                        // matching the number without case; numbers with an empty
                                        // PIN join neither pinDetailMap nor pinSet.
                                        for (int j = 0; j < eserviceMultipleElectricityListWebResponse.getElectricityList().size(); j++) {
                                            if (selectedElectricityList[i].equalsIgnoreCase(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getElecNumber())) {
                                                if (!TextUtils.isEmpty(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN())) {

                                                    // The list for a known PIN is extended and put back
                                                    // under the same key; a new PIN gets a one-item
                                                    // list, so E1 and E2 under P1 give {P1: [E1, E2]}.
                                                    if (pinDetailMap.containsKey(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN())) {
                                                        ArrayList<String> tempList = pinDetailMap.get(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN());
                                                        tempList.add(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getElecNumber());
                                                        pinDetailMap.remove(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN());
                                                        pinDetailMap.put(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN(), tempList);
                                                    } else {
                                                        ArrayList<String> tempList = new ArrayList<>();
                                                        tempList.add(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getElecNumber());
                                                        pinDetailMap.put(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN(), tempList);

                                                    }
                                                    pinSet.add(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN());
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                            // The count is of distinct PINs, so two numbers under P1 and one under
                            // P2 give 2.
                            selectedPinCount = pinSet.size();
                            // Changing the selection unlocks and clears the date, since an easy
                            // move-out date or daily-count result belongs to the old set.
                            tv_date_of_discontinue.setText("");
                            TV_DATE_CLICKABLE = true;
                            // The selection is Qatari when any chosen number is flagged "Y".
                            boolean checkQatari = false;
                            for (String number : selectedElectricityList) {
                                BeanElectricityNo bean = findElectricityNo(number);
                                if (bean != null && "Y".equalsIgnoreCase(bean.getIsQatari()))
                                    checkQatari = true;
                            }
                            // The visibility switch runs only when the Qatari state changes,
                            // because changeBankAccountVisibility(true) rebuilds the bank spinner
                            // and would discard a bank already chosen.
                            if (checkQatari != isQatariFlagSingle) {
                                changeQIDAttachmentVisibility(checkQatari);
                                changeBankAccountVisibility(!checkQatari);
                                isQatariFlagSingle = checkQatari;
                            }
                            // Pearl state is always recomputed, since removing numbers can remove
                            // the only Pearl one.
                            updatePearlFlags(selectedElectricityList);
                            ll_selected_drop.setVisibility(View.VISIBLE);
                            // The hint reads as the count followed by the two resource strings,
                            // for example "3 " plus both labels.
                            et_selected_type.setHint(selectedElectricityList.length + " " + getString(R.string.electricitynumber) + " " + getString(R.string.selected));
                            ll_multiple_drop.setVisibility(View.GONE);
                        }
                    }
                }
            });

            moveOutSelectedElectricFilterDialog.show(getDockActivity().getFragmentManager(), "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the picker over the full list read in onCreate. When that list is empty it shows a
     * snackbar based on MoveOutHomeFragment.serviceStatus key 4: -1 gives "no data found" and 0
     * gives "request unsuccessful", while other values show nothing.
     */
    public void showAllElectricityList() {

        try {
            // The old selection is dropped before the dialog opens, so selectedPinCount and the
            // selected list are empty until the user submits.
            allSelectedElectricityListBean.clear();
            selectedPinCount = 0;
            if (allElectricityListUnsorted.size() > 0) {

                final MoveOutElectricFilterDialog moveOutElectricFilterDialog = new MoveOutElectricFilterDialog(getDockActivity(),
                        allElectricityListUnsorted);

                moveOutElectricFilterDialog.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String data) {
                        // electricityNoListData is replaced on each submit, so its size reflects
                        // only this pick.
                        String[] selectedElectricityList;
                        electricityNoListData = new ArrayList<>();

                        // "".equals(data) is safe with null, and an empty result leaves the screen
                        // unchanged.
                        if (!"".equals(data) && data != null) {
                            selectedElectricityList = data.split(":");
                            pinSet.clear();
                            pinDetailMap.clear();
                            for (int i = 0; i < selectedElectricityList.length; i++) {
                                // Each picked number becomes a checked bean whose id is its
                                // position in the result.
                                allSelectedElectricityListBean.add(new BeanElectricityNo(String.valueOf(i), selectedElectricityList[i].toString(), true));

                                if (eserviceMultipleElectricityListWebResponse != null) {
                                    if (eserviceMultipleElectricityListWebResponse.getElectricityList().size() > 0) {

                                        for (int j = 0; j < eserviceMultipleElectricityListWebResponse.getElectricityList().size(); j++) {
                                            if (selectedElectricityList[i].equalsIgnoreCase(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getElecNumber())) {

                                                if (!TextUtils.isEmpty(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN())) {
                                                    if (pinDetailMap.containsKey(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN())) {
                                                        ArrayList<String> tempList = pinDetailMap.get(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN());
                                                        tempList.add(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getElecNumber());
                                                        pinDetailMap.remove(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN());
                                                        pinDetailMap.put(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN(), tempList);
                                                        // The whole list for the PIN is appended each time,
                                                        // so E1 and E2 under one PIN give [E1, E1, E2]; one
                                                        // PIN-bearing number gives size 1 and two or more
                                                        // give at least 2.
                                                        electricityNoListData.addAll(tempList);
                                                    } else {
                                                        ArrayList<String> tempList = new ArrayList<>();
                                                        tempList.add(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getElecNumber());
                                                        pinDetailMap.put(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN(), tempList);
                                                        electricityNoListData.addAll(tempList);
                                                    }
                                                    pinSet.add(eserviceMultipleElectricityListWebResponse.getElectricityList().get(j).getPIN());
                                                }


                                            }
                                        }
                                    }
                                }
                            }
                            // Same distinct-PIN count as the other pick paths.
                            selectedPinCount = pinSet.size();
                            tv_date_of_discontinue.setText("");
                            boolean checkQatari = false;

                            // The outer loop stops as soon as a selected Qatari number is found;
                            // the inner break leaves the row that matched.
                            for (int m = 0; m < allElectricityListUnsorted.size(); m++) {
                                if (!checkQatari) {
                                    for (int n = 0; n < selectedElectricityList.length; n++) {
                                        if (allElectricityListUnsorted.get(m).getElectricityNo().equals(selectedElectricityList[n])) {
                                            if ("Y".equalsIgnoreCase(allElectricityListUnsorted.get(m).getIsQatari())) {
                                                checkQatari = true;
                                                break;
                                            }
                                        }

                                    }
                                } else {
                                    break;
                                }
                            }
                            // Unlike showElectricitySelectedList, this path always resets the QID
                            // and bank inputs, rebuilding the bank spinner for non-Qatari
                            // selections.
                            if (checkQatari) {
                                changeQIDAttachmentVisibility(true);
                                changeBankAccountVisibility(false);
                                isQatariFlagSingle = true;
                            } else {
                                changeQIDAttachmentVisibility(false);
                                changeBankAccountVisibility(true);
                                isQatariFlagSingle = false;
                            }

                            // Both Pearl flags are cleared first so a previous Pearl selection
                            // does not carry over.
                            isPearl = false;
                            isWaterNoAvailable = false;
                            // Check whether electricity number is PERL or Normal

                            for (int m = 0; m < allElectricityListUnsorted.size(); m++) {
                                // For each row, the first selected match that is Pearl sets
                                // isPearl and, when the row has a water number,
                                // isWaterNoAvailable; the break skips the remaining selected
                                // numbers for that row.
                                for (int n = 0; n < selectedElectricityList.length; n++) {
                                    if (allElectricityListUnsorted.get(m).getElectricityNo().equals(selectedElectricityList[n])) {
                                        if ("Y".equalsIgnoreCase(allElectricityListUnsorted.get(m).getIsPearl())) {
                                            isPearl = true;
                                            if (!TextUtils.isEmpty(allElectricityListUnsorted.get(m).getWaterNo())) {
                                                isWaterNoAvailable = true;
                                            }
                                            break;
                                        }

                                    }
                                }
                            }


                            if (isPearl) {
                                changePerlAttachmentVisibility(true);
                            } else {
                                changePerlAttachmentVisibility(false);
                            }

                            // The dialog closes only after a non-empty result has been applied;
                            // the summary row then replaces the full-list picker.
                            moveOutElectricFilterDialog.dismiss();
                            ll_selected_drop.setVisibility(View.VISIBLE);
                            et_selected_type.setHint(selectedElectricityList.length + " " + getString(R.string.electricitynumber) + " " + getString(R.string.selected));
                            ll_multiple_drop.setVisibility(View.GONE);
                            TV_DATE_CLICKABLE = true;
                            // Easy move-out is offered only when the pick holds at most one
                            // PIN-bearing number, using the count traced above.
                            if (electricityNoListData.size() > 1) {
                                changeEasyMoveOutVisibility(false);
                            } else {
                                showEasyMoveOut(true);
                            }
                        }
                    }
                });
                moveOutElectricFilterDialog.show(getDockActivity().getFragmentManager(), "");
            } else {
                // Key 4 is written by getMultipleElectricityNumberList: 1 after a successful load
                // and -1 after a failure.
                int service_status = MoveOutHomeFragment.serviceStatus.get(4);
                // Both empty-list branches also set the easy move-out box from the last
                // electricityNoListData, which may still be null here.
                if (service_status == -1) {

                    if (electricityNoListData != null && electricityNoListData.size() > 1) {
                        changeEasyMoveOutVisibility(false);
                    } else {
                        showEasyMoveOut(true);
                    }

                    Snackbar snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.noDataFound), Snackbar.LENGTH_LONG);
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(ContextCompat.getColor(getDockActivity(), R.color.white));
                    snackbar.show();
                } else if (service_status == 0) {

                    // A status of 0 shows the generic failure snackbar, only while the fragment is
                    // attached.
                    if (electricityNoListData != null && electricityNoListData.size() > 1) {
                        changeEasyMoveOutVisibility(false);
                    } else {
                        showEasyMoveOut(true);
                    }

                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess),
                                Snackbar.LENGTH_LONG, null, null);
                }

            }

        } catch (Exception ex) {
            // Any error while opening the dialog or reading the status is printed and the screen
            // stays as it was.
            ex.printStackTrace();
        }


    }

    /**
     * Scales the bitmap so its longer side is at most threshold, keeping the aspect ratio. With
     * threshold 1280, 4000×3000 becomes 1280×960, 3000×4000 becomes 960×1280, 2000×2000 becomes
     * 1280×1280, and 800×600 comes back as the same object.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int threshold, boolean isNecessaryToKeepOrig) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = width;
        int newHeight = height;

        // The shorter side is derived with float maths and truncated: 3000 × 1280 / 4000 = 960.
        if (width > height && width > threshold) {
            newWidth = threshold;
            newHeight = (int) (height * (float) newWidth / width);
        }

        if (width > height && width <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }

        // Portrait images scale by height in the same way.
        if (width < height && height > threshold) {
            newHeight = threshold;
            newWidth = (int) (width * (float) newHeight / height);
        } else if (width < height && height <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }

        // Square images larger than threshold become threshold on both sides.
        if (width == height && width > threshold) {
            newWidth = threshold;
            newHeight = newWidth;
        } else if (width == height && width <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }

        // Only reached when a resize is needed; the original may be recycled depending on
        // isNecessaryToKeepOrig.
        return getResizedBitmap(bitmap, newWidth, newHeight, isNecessaryToKeepOrig);
    }

    /**
     * Builds a scaled copy through a Matrix; the scale factors are target over source, so 4000 to
     * 1280 gives 0.32.
     */
    private static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight, boolean isNecessaryToKeepOrig) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // The last argument turns filtering off, so the scaled pixels are not smoothed.
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);

        // Unless asked to keep it, the source bitmap is recycled, so the caller must not draw or
        // read it afterwards.
        if (!isNecessaryToKeepOrig) {
            bm.recycle();
        }
        return resizedBitmap;
    }

    /**
     * Encodes the bitmap as JPEG at quality 50 and returns it as Base64 text; on any exception it
     * returns an empty string.
     */
    private String bitmapToBase64String(Bitmap bitmap) {
        String base64String = "";

        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output, so the text spans several
            // lines.
            base64String = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {
            //do nothing
        }

        return base64String;
    }

    /**
     * Reads the file into a byte array sized by available() and decodes it; returns null when the
     * file cannot be opened or the bytes do not decode.
     */
    public Bitmap fileToBitmap(String filePath) {

        FileInputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        Bitmap bitmap = null;
        byte[] array;
        try {
            inputStream = new FileInputStream(filePath);
            bufferedInputStream = new BufferedInputStream(inputStream);
            // The array is sized from available() and filled by a single read call.
            array = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(array);
            bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);

            if (inputStream != null) inputStream.close();
            if (bufferedInputStream != null) bufferedInputStream.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Exceptions are printed and null is returned, so callers must handle a missing bitmap.
        return bitmap;
    }

    /**
     * Looks up the numbers in one zone and opens the number picker over them; the picker callback
     * applies the same selection rules as showAllElectricityList, taking PINs from this response.
     * Errors disable submit and show a snackbar.
     */
    private void getElectricityNumberByZone(String accountNumber, String zoneNumber, final String lanKey) {
        loadingStarted();
        // The pin and zone results and the selection are cleared before the request, so a new zone
        // lookup starts from nothing.
        allElectricityListByZone.clear();
        allElectricityListByPin.clear();
        allSelectedElectricityListBean.clear();
        selectedPinCount = 0;

        WebServiceConsumer mWebServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "",
                "");

        mWebServiceConsumer.getElectNumbersByZone(new BeanElectricityNumberByZone(accountNumber, lanKey, zoneNumber), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson mGson = new Gson();
                String json = mGson.toJson(o);
                EserviceMultipleElectricityListWebResponse beanElectricityNoNumberWebResponse = mGson.fromJson(json, EserviceMultipleElectricityListWebResponse.class);
                // A null list is checked before the error code; both failures disable submit.
                if (beanElectricityNoNumberWebResponse.getElectricityList() != null) {
                    if (beanElectricityNoNumberWebResponse.getErrorCode() == 0) {
                        changeAccessOfSubmitButton(true);


                        try {

                            electricityNoListData = new ArrayList<>();
                            if (beanElectricityNoNumberWebResponse.getElectricityList().size() > 0) {
                                // Numbers are sorted without case, so "a10" and "A2" are compared
                                // as text ("a10" first).
                                Collections.sort(beanElectricityNoNumberWebResponse.getElectricityList(),
                                        new Comparator() {
                                            public int compare(Object o1, Object o2) {
                                                String x1 = ((EserviceMultipleElectricityListWebResponse.ElectricityNumberList) o1).getElecNumber();
                                                String x2 = ((EserviceMultipleElectricityListWebResponse.ElectricityNumberList) o2).getElecNumber();
                                                return x1.compareToIgnoreCase(x2);
                                            }
                                        });
                                for (int i = 0; i < beanElectricityNoNumberWebResponse.getElectricityList().size(); i++) {
                                    allElectricityListByZone.add(new BeanElectricityNo(String.valueOf(i), beanElectricityNoNumberWebResponse.getElectricityList().get(i).getElecNumber(), false, beanElectricityNoNumberWebResponse.getElectricityList().get(i).getIsQatari(), beanElectricityNoNumberWebResponse.getElectricityList().get(i).getIsPearl(), beanElectricityNoNumberWebResponse.getElectricityList().get(i).getWaterNumber()));
                                    // Qatari numbers are appended to allQatariElectricityList
                                    // without clearing it first.
                                    if ("Y".equalsIgnoreCase(beanElectricityNoNumberWebResponse.getElectricityList().get(i).getIsQatari())) {
                                        allQatariElectricityList.add(beanElectricityNoNumberWebResponse.getElectricityList().get(i).getElecNumber());
                                    }
                                }

                                // The picker lists only this zone's numbers, and the callback
                                // later reads beanElectricityNoNumberWebResponse for PINs.
                                final MoveOutElectricFilterDialog moveOutElectricFilterDialog = new MoveOutElectricFilterDialog(getDockActivity(),
                                        allElectricityListByZone);

                                moveOutElectricFilterDialog.setOnSubmitActionListener(new IMessage() {
                                    @Override
                                    public void messageReceived(String data) {
                                        String[] selectedElectricityList;
                                        // A non-empty result is applied like the full-list path;
                                        // an empty one makes populateLists reset the spinners and
                                        // selection.
                                        if (!"".equals(data) && data != null) {
                                            selectedElectricityList = data.split(":");
                                            pinSet.clear();
                                            pinDetailMap.clear();
                                            for (int i = 0; i < selectedElectricityList.length; i++) {
                                                allSelectedElectricityListBean.add(new BeanElectricityNo(String.valueOf(i), selectedElectricityList[i].toString(), true));
                                                if (beanElectricityNoNumberWebResponse != null) {
                                                    if (beanElectricityNoNumberWebResponse.getElectricityList().size() > 0) {

                                                        for (int j = 0; j < beanElectricityNoNumberWebResponse.getElectricityList().size(); j++) {
                                                            if (selectedElectricityList[i].equalsIgnoreCase(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getElecNumber())) {

                                                                if (!TextUtils.isEmpty(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN())) {
                                                                    if (pinDetailMap.containsKey(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN())) {
                                                                        ArrayList<String> tempList = pinDetailMap.get(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN());
                                                                        tempList.add(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getElecNumber());
                                                                        pinDetailMap.remove(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN());
                                                                        pinDetailMap.put(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN(), tempList);
                                                                        electricityNoListData.addAll(tempList);
                                                                    } else {
                                                                        ArrayList<String> tempList = new ArrayList<>();
                                                                        tempList.add(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getElecNumber());
                                                                        pinDetailMap.put(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN(), tempList);
                                                                        electricityNoListData.addAll(tempList);
                                                                    }
                                                                    pinSet.add(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            selectedPinCount = pinSet.size();
                                            tv_date_of_discontinue.setText("");
                                            TV_DATE_CLICKABLE = true;

                                            boolean checkQatari = false;
                                            // The && !checkQatari in the loop condition stops
                                            // scanning once a Qatari number is found.
                                            for (int m = 0; m < allElectricityListByZone.size() && !checkQatari; m++) {
                                                for (int n = 0; n < selectedElectricityList.length; n++) {
                                                    if (allElectricityListByZone.get(m).getElectricityNo().equals(selectedElectricityList[n])) {
                                                        if ("Y".equalsIgnoreCase(allElectricityListByZone.get(m).getIsQatari())) {
                                                            checkQatari = true;
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                            // This path always resets the QID and bank inputs from
                                            // the new Qatari state.
                                            if (checkQatari) {
                                                changeQIDAttachmentVisibility(true);
                                                changeBankAccountVisibility(false);
                                                isQatariFlagSingle = true;
                                            } else {
                                                changeQIDAttachmentVisibility(false);
                                                changeBankAccountVisibility(true);
                                                isQatariFlagSingle = false;
                                            }
                                            updatePearlFlags(selectedElectricityList);

                                            moveOutElectricFilterDialog.dismiss();
                                            ll_selected_drop.setVisibility(View.VISIBLE);
                                            et_selected_type.setHint(selectedElectricityList.length + " " + getString(R.string.electricitynumber) + " " + getString(R.string.selected));
                                            ll_multiple_drop.setVisibility(View.GONE);
                                            // Easy move-out is offered only when at most one
                                            // PIN-bearing number was picked.
                                            if (electricityNoListData.size() > 1) {
                                                changeEasyMoveOutVisibility(false);
                                            } else {
                                                showEasyMoveOut(true);
                                            }
                                        } else {
                                            // Closing with nothing picked resets the screen
                                            // through populateLists.
                                            populateLists();
                                            moveOutElectricFilterDialog.dismiss();
                                        }

                                    }
                                });
                                // The loading indicator is cleared after the dialog is shown.
                                moveOutElectricFilterDialog.show(getDockActivity().getFragmentManager(), "");

                                loadingFinished();
                            } else {
                                // An empty list disables submit; electricityNoListData was just
                                // reset, so the easy move-out box is shown enabled.
                                changeAccessOfSubmitButton(false);
                                if (electricityNoListData.size() > 1) {
                                    changeEasyMoveOutVisibility(false);
                                } else {
                                    showEasyMoveOut(true);
                                }
                                loadingFinished();
                            }

                        } catch (Exception ex) {

                            // Any error while sorting or building the dialog disables submit and
                            // reports failure.
                            changeAccessOfSubmitButton(false);
                            if (electricityNoListData.size() > 1) {
                                changeEasyMoveOutVisibility(false);
                            } else {
                                showEasyMoveOut(true);
                            }
                            loadingFinished();
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }

                    } else {
                        // A non-zero error code hides the easy move-out box and reports failure.
                        changeAccessOfSubmitButton(false);
                        changeEasyMoveOutVisibility(false);
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } else {
                    changeAccessOfSubmitButton(false);
                    loadingFinished();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion failure from Retrofit: submit stays disabled until a later
                // lookup succeeds.
                changeAccessOfSubmitButton(false);
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout,
                            getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Same flow as getElectricityNumberByZone for one PIN, filling allElectricityListByPin; it
     * checks the response for null before the error code and the list.
     */
    private void getElectricityNumberByPin(String accountNumber, String pinNumber, final String lanKey) {
        loadingStarted();
        allElectricityListByZone.clear();
        allElectricityListByPin.clear();
        allSelectedElectricityListBean.clear();
        selectedPinCount = 0;

        WebServiceConsumer mWebServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "",
                "");

        mWebServiceConsumer.getElectNumbersByPin(new BeanElectricityNumberByPin(accountNumber, lanKey, pinNumber), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson mGson = new Gson();
                String json = mGson.toJson(o);
                // The loading indicator is cleared at once on success; later loadingFinished calls
                // repeat this.
                loadingFinished();
                EserviceMultipleElectricityListWebResponse beanElectricityNoNumberWebResponse = mGson.fromJson(json, EserviceMultipleElectricityListWebResponse.class);
                // Submit is enabled as soon as any response arrives; the branches below disable it
                // again on errors.
                if (beanElectricityNoNumberWebResponse != null) {
                    changeAccessOfSubmitButton(true);

                    try {
                        electricityNoListData = new ArrayList<>();
                        // The error code is checked inside the try, so a missing list surfaces as
                        // an exception and takes the catch path.
                        if (beanElectricityNoNumberWebResponse.getErrorCode() == 0) {
                            if (beanElectricityNoNumberWebResponse.getElectricityList().size() > 0) {
                                Collections.sort(beanElectricityNoNumberWebResponse.getElectricityList(),
                                        new Comparator() {
                                            public int compare(Object o1, Object o2) {
                                                String x1 = ((EserviceMultipleElectricityListWebResponse.ElectricityNumberList) o1).getElecNumber();
                                                String x2 = ((EserviceMultipleElectricityListWebResponse.ElectricityNumberList) o2).getElecNumber();
                                                return x1.compareToIgnoreCase(x2);
                                            }
                                        });
                                for (int i = 0; i < beanElectricityNoNumberWebResponse.getElectricityList().size(); i++) {
                                    allElectricityListByPin.add(new BeanElectricityNo(String.valueOf(i), beanElectricityNoNumberWebResponse.getElectricityList().get(i).getElecNumber(), false, beanElectricityNoNumberWebResponse.getElectricityList().get(i).getIsQatari(), beanElectricityNoNumberWebResponse.getElectricityList().get(i).getIsPearl(), beanElectricityNoNumberWebResponse.getElectricityList().get(i).getWaterNumber()));
                                    if ("Y".equalsIgnoreCase(beanElectricityNoNumberWebResponse.getElectricityList().get(i).getIsQatari())) {
                                        allQatariElectricityList.add(beanElectricityNoNumberWebResponse.getElectricityList().get(i).getElecNumber());
                                    }
                                }
                                // The picker shows only this PIN's numbers; its callback groups
                                // them with PINs from this response.
                                final MoveOutElectricFilterDialog moveOutElectricFilterDialog = new MoveOutElectricFilterDialog(getDockActivity(),
                                        allElectricityListByPin);

                                moveOutElectricFilterDialog.setOnSubmitActionListener(new IMessage() {
                                    @Override
                                    public void messageReceived(String data) {
                                        String[] selectedElectricityList;
                                        if (!"".equals(data) && data != null) {
                                            selectedElectricityList = data.split(":");
                                            pinSet.clear();
                                            pinDetailMap.clear();
                                            for (int i = 0; i < selectedElectricityList.length; i++) {
                                                allSelectedElectricityListBean.add(new BeanElectricityNo(String.valueOf(i), selectedElectricityList[i].toString(), true));
                                                if (beanElectricityNoNumberWebResponse != null) {
                                                    if (beanElectricityNoNumberWebResponse.getElectricityList().size() > 0) {

                                                        for (int j = 0; j < beanElectricityNoNumberWebResponse.getElectricityList().size(); j++) {
                                                            if (selectedElectricityList[i].equalsIgnoreCase(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getElecNumber())) {

                                                                if (!TextUtils.isEmpty(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN())) {
                                                                    if (pinDetailMap.containsKey(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN())) {
                                                                        ArrayList<String> tempList = pinDetailMap.get(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN());
                                                                        tempList.add(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getElecNumber());
                                                                        pinDetailMap.remove(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN());
                                                                        pinDetailMap.put(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN(), tempList);
                                                                        electricityNoListData.addAll(tempList);
                                                                    } else {
                                                                        ArrayList<String> tempList = new ArrayList<>();
                                                                        tempList.add(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getElecNumber());
                                                                        pinDetailMap.put(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN(), tempList);
                                                                        electricityNoListData.addAll(tempList);
                                                                    }
                                                                    pinSet.add(beanElectricityNoNumberWebResponse.getElectricityList().get(j).getPIN());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }

                                            selectedPinCount = pinSet.size();
                                            tv_date_of_discontinue.setText("");
                                            TV_DATE_CLICKABLE = true;

                                            boolean checkQatari = false;
                                            // The search stops at the first Qatari match among
                                            // this PIN's numbers.
                                            for (int m = 0; m < allElectricityListByPin.size() && !checkQatari; m++) {
                                                for (int n = 0; n < selectedElectricityList.length; n++) {
                                                    if (allElectricityListByPin.get(m).getElectricityNo().equals(selectedElectricityList[n])) {
                                                        if ("Y".equalsIgnoreCase(allElectricityListByPin.get(m).getIsQatari())) {
                                                            checkQatari = true;
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                            if (checkQatari) {
                                                changeQIDAttachmentVisibility(true);
                                                changeBankAccountVisibility(false);
                                                isQatariFlagSingle = true;
                                            } else {
                                                changeQIDAttachmentVisibility(false);
                                                changeBankAccountVisibility(true);
                                                isQatariFlagSingle = false;
                                            }
                                            updatePearlFlags(selectedElectricityList);

                                            moveOutElectricFilterDialog.dismiss();
                                            ll_selected_drop.setVisibility(View.VISIBLE);
                                            et_selected_type.setHint(selectedElectricityList.length + " " + getString(R.string.electricitynumber) + " " + getString(R.string.selected));
                                            ll_multiple_drop.setVisibility(View.GONE);
                                            if (electricityNoListData.size() > 1) {
                                                changeEasyMoveOutVisibility(false);
                                            } else {
                                                showEasyMoveOut(true);
                                            }
                                        } else {
                                            // Closing with nothing picked resets the screen
                                            // through populateLists.
                                            populateLists();
                                            moveOutElectricFilterDialog.dismiss();
                                        }

                                    }
                                });
                                moveOutElectricFilterDialog.show(getDockActivity().getFragmentManager(), "");
                                loadingFinished();

                            } else {
                                // An empty list disables submit without a snackbar.
                                changeAccessOfSubmitButton(false);
                                if (electricityNoListData.size() > 1) {
                                    changeEasyMoveOutVisibility(false);
                                } else {
                                    showEasyMoveOut(true);
                                }
                                loadingFinished();
                            }
                        } else {
                            // A non-zero error code disables submit and shows the failure
                            // snackbar.
                            changeAccessOfSubmitButton(false);
                            if (electricityNoListData.size() > 1) {
                                changeEasyMoveOutVisibility(false);
                            } else {
                                showEasyMoveOut(true);
                            }
                            loadingFinished();
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    } catch (Exception ex) {
                        // Any error while building the picker disables submit and reports failure.
                        changeAccessOfSubmitButton(false);
                        if (electricityNoListData.size() > 1) {
                            changeEasyMoveOutVisibility(false);
                        } else {
                            showEasyMoveOut(true);
                        }
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } else {
                    // A null response disables submit and reports failure.
                    changeAccessOfSubmitButton(false);
                    if (electricityNoListData.size() > 1) {
                        changeEasyMoveOutVisibility(false);
                    } else {
                        showEasyMoveOut(true);
                    }
                    loadingFinished();
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Retrofit failure disables submit and reports failure.
                loadingFinished();
                changeAccessOfSubmitButton(false);
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout,
                            getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Checks the form in a fixed order and stops at the first problem with a snackbar: a selection
     * must exist, then the QID attachment (Qatari) or the bank details, then the meter readings
     * for Pearl. Only when all pass does it submit, calling validateIBAN first for a typed IBAN.
     */
    public void validateData() {

        // Nothing selected blocks everything else.
        if (allSelectedElectricityListBean == null || allSelectedElectricityListBean.isEmpty()) {
            if (getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            return;
        }

        // Qatari selections need only the QID attachment at this stage.
        if (isQatariFlagSingle) {
            if (qIdCopy == null || "".equals(qIdCopy)) {
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else {
            // A bank row gives iban; the hint row leaves iban empty and sets bankAccount,
            // switching to the typed IBAN checks.
            if (!bankAccount) {
                if (iban == null || "".equals(iban)) {
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            } else {
                // A typed IBAN also needs its attachment and the terms checkbox ticked, checked in
                // that order.
                if (et_iban.getText().toString().trim() == null || "".equals(et_iban.getText().toString().trim())) {
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    return;
                } else {
                    if (iBanCopy == null || "".equals(iBanCopy)) {
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        return;
                    } else {
                        if (!terms) {
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.agree_to_kahramaa_tnc_warning), Snackbar.LENGTH_LONG, null, null);
                            return;
                        }
                    }
                }
            }
        }

        // Field validity is computed here but acted on only after the Pearl checks.
        Boolean validation = validate();


        // Pearl selections need the electric reading, the water reading when a water number
        // exists, and the meter-reading attachment.
        if (isPearl) {
            if (isWaterNoAvailable) {
                if (TextUtils.isEmpty(et_electricReading.getText().toString().trim()) || TextUtils.isEmpty(et_waterReading.getText().toString().trim())) {
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            } else {
                if (TextUtils.isEmpty(et_electricReading.getText().toString().trim())) {
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    return;
                }
            }


            // TextUtils.isEmpty also covers the null set by clearElectricityList.
            if (TextUtils.isEmpty(meterReadingCopy)) {
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                return;
            }
        }

        // Qatari selections and bank rows submit directly; a typed IBAN goes to the server check
        // first, which calls prepareData when valid.
        if (validation) {
            if (isQatariFlagSingle)
                prepareData();
            else {
                if (!bankAccount)
                    prepareData();
                else
                    validateIBAN(et_iban.getText().toString().trim());
            }
        } else {
            if (getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
        }
    }

    /**
     * Loads the full move-out number list for an account and PIN and saves it through prefHelper,
     * recording the outcome in MoveOutHomeFragment.serviceStatus key 4. The field
     * eserviceMultipleElectricityListWebResponse is assigned only in onCreate, so the saved list
     * reaches this screen when it is created again.
     */
    private void getMultipleElectricityNumberList(String accountNo, String pin) {
        loadingStarted();

        WebServiceConsumer mWebServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "",
                "");

        mWebServiceConsumer.getMoveOutElectricityNumbers(new BeanMultipleElectricityList(accountNo, pin), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson mGson = new Gson();
                String json = mGson.toJson(o);

                try {
                    EserviceMultipleElectricityListWebResponse beanWebResponse = mGson.fromJson(json, EserviceMultipleElectricityListWebResponse.class);
                    // Status 1 is set only when the code is 0 and the list is present; a code of 0
                    // with a null list leaves the status unchanged.
                    if (beanWebResponse.getErrorCode() == 0) {

                        if (beanWebResponse.getElectricityList() != null) {
                            MoveOutHomeFragment.serviceStatus.put(4, 1);
                            prefHelper.putMoveOutAllElcList(beanWebResponse);
                        }
                    } else {
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        // Status -1 is what showAllElectricityList treats as no data.
                        MoveOutHomeFragment.serviceStatus.put(4, -1);
                    }
                } catch (Exception ex) {
                    MoveOutHomeFragment.serviceStatus.put(4, -1);
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
                loadingFinished();
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure sets status -1 and clears the loading indicator.
                loadingFinished();
                MoveOutHomeFragment.serviceStatus.put(4, -1);
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Asks the server whether a typed IBAN is valid. Valid: it becomes iban and prepareData
     * submits the request. Invalid or error: a dialog or snackbar explains and the user stays on
     * the form; submit is enabled again in every path.
     */
    private void validateIBAN(String iBAN) {
        loadingStarted();
        WebServiceConsumer mWebServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "",
                "");

        mWebServiceConsumer.validateIBAN(new BeanValidateIBAN(iBAN), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson mGson = new Gson();
                String json = mGson.toJson(o);

                // The error code arrives as text.
                BeanIBANValidationWebResponse beanWebResponse = mGson.fromJson(json, BeanIBANValidationWebResponse.class);

                loadingFinished();

                try {
                    // Parsing through double accepts "0" and "0.0" alike; a non-numeric code
                    // throws and is handled by the catch.
                    if (Double.valueOf(Double.parseDouble(beanWebResponse.getErrorCode())).intValue() == 0) {

                        Boolean iBanValid = beanWebResponse.isData();
                        // Only the server's data flag decides validity; the local text is not
                        // checked beyond being non-empty.
                        if (iBanValid) {
                            iBanValidated = true;
                            changeAccessOfSubmitButton(true);
                            // The validated text replaces iban so prepareData sends the typed
                            // IBAN.
                            iban = iBAN;
                            prepareData();
                        } else {
                            // Invalid IBAN: the server message is shown in the app language and
                            // the form is left as typed.
                            iBanValidated = false;
                            changeAccessOfSubmitButton(true);

                            String errorMessage = "";
                            errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? beanWebResponse.getENErrorMessage() : beanWebResponse.getARErrorMessage();

                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                                    R.style.CustomDialogTheme);

                            String value = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.moveout));
                            builder.setMessage(errorMessage);
                            builder.setPositiveButton(value, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    } else {
                        // A non-zero error code shows the server message the same way.
                        changeAccessOfSubmitButton(true);
                        iBanValidated = false;
                        String errorMessage = "";
                        errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? beanWebResponse.getENErrorMessage() : beanWebResponse.getARErrorMessage();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                                R.style.CustomDialogTheme);

                        String value = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.moveout));
                        builder.setMessage(errorMessage);
                        builder.setPositiveButton(value, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {


                                dialog.dismiss();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } catch (Exception ex) {
                    // A parse or display error reports a generic failure.
                    changeAccessOfSubmitButton(true);
                    iBanValidated = false;
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure re-enables submit so the user can retry.
                loadingFinished();
                changeAccessOfSubmitButton(true);
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout,
                            getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Sends the selected numbers with the app serial to ask whether easy move-out is allowed, then
     * fetches the move-out date for the PIN in the first result entry. Only the first entry of the
     * response is read.
     */
    public void validateEasyMoveOut(ArrayList<BeanElectricityNo> allSelectedElectricityListBean) {
        try {
            List<String> concessionList;
            concessionList = new ArrayList<>();
            // Null or empty input sends nothing and leaves the loading indicator untouched.
            if (allSelectedElectricityListBean != null) {
                if (allSelectedElectricityListBean.size() > 0) {
                    for (int i = 0; i < allSelectedElectricityListBean.size(); i++)
                        concessionList.add(allSelectedElectricityListBean.get(i).getElectricityNo());

                    // The numbers go in selection order.
                    loadingStarted();
                    WebServiceConsumer mWebServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "",
                            "");

                    mWebServiceConsumer.validateEasyMoveOut(new BeanValidateEasyMoveOut(prefHelper.getAppSerial(), concessionList), new Callback<Object>() {
                        @Override
                        public void success(Object o, Response response) {
                            Gson mGson = new Gson();
                            String json = mGson.toJson(o);

                            loadingFinished();
                            BeanMultipleEMoveOutValidationWebResponse beanWebResponse = mGson.fromJson(json, BeanMultipleEMoveOutValidationWebResponse.class);

                            try {
                                // Same double-based error-code parsing as validateIBAN.
                                if (Double.valueOf(Double.parseDouble(beanWebResponse.getErrorCode())).intValue() == 0) {

                                    // When easy move-out is allowed the date field is locked;
                                    // getEasyMoveOutDate then sets the lock again, or clears it if
                                    // no date comes back.
                                    if (beanWebResponse.getData().get(0).getIsEasyMoveOutAllowed()) {
                                        TV_DATE_CLICKABLE = false;
                                    } else {
                                        TV_DATE_CLICKABLE = true;
                                    }
                                    // An empty data list makes get(0) throw, which is caught and
                                    // only printed.
                                    String spinnerPin = beanWebResponse.getData().get(0).getPIN();
                                    getEasyMoveOutDate(spinnerPin);
                                } else {
                                    // A non-zero code shows a snackbar without the attachment
                                    // check used elsewhere.
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }

                        // Failure only clears the loading indicator; the date lock is left
                        // unchanged.
                        @Override
                        public void failure(RetrofitError error) {
                            loadingFinished();

                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Background task whose result sets easyMOutEnabled: true when the first list passed in has
     * entries, false when it is null or empty.
     */
    private class EasyMoveAsync extends AsyncTask<List<BeanEMoveElectricityList>, Integer, Integer> {

        /**
         * Returns 1 for a non-empty first list and 0 otherwise; an exception returns null.
         */
        @Override
        protected Integer doInBackground(List<BeanEMoveElectricityList>... params) {
            try {
                // params itself can be null only when execute is called that way; both null cases
                // return 0.
                if (params != null) {
                    if (params[0] != null && params[0].size() > 0) {
                        for (int i = 0; i < params[0].size(); i++) {

                        }
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the UI thread after doInBackground; only 0 and 1 change easyMOutEnabled.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            if (integer == 0) {
                easyMOutEnabled = false;
            } else if (integer == 1) {
                easyMOutEnabled = true;

            }
        }
    }

    /**
     * Keeps terms equal to the checkbox; validateData reads terms only for the typed IBAN path.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        // buttonView.isChecked() holds the same value as b.
        if (buttonView.isChecked()) {
            terms = true;
        } else {
            terms = false;
        }
    }

    /**
     * Fetches the customer's bank accounts, saves them through prefHelper, and builds the bank
     * spinner exactly as changeBankAccountVisibility does. It relies on the caller having cleared
     * bankNameItems and bankIDItems, since it only appends.
     */
    private void getCustomerBankDetails(String customerAccountNumber, String idNumber) {

        WebServiceConsumer mWebServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "",
                "");

        // The request carries the customer number and QID.
        mWebServiceConsumer.customerBank(new BeanCustomerBank(customerAccountNumber, idNumber), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // Converts the raw response to the typed bean through the usual Gson round trip.
                Gson mGson = new Gson();
                String json = mGson.toJson(o);

                BeanCustomerBankWebResponse beanWebResponse = mGson.fromJson(json, BeanCustomerBankWebResponse.class);

                // The response is saved and read back, so the spinner is built from the stored
                // copy.
                prefHelper.putCustomerBankList(beanWebResponse);
                BeanCustomerBankWebResponse beanCustomerBankWebResponse = prefHelper.getCustomerBankList();
                if (beanCustomerBankWebResponse != null) {
                    changeAccessOfSubmitButton(true);
                    // Bank rows come first, named in the app language, with their IBANs in the
                    // matching positions.
                    if (beanCustomerBankWebResponse.getData().size() > 0) {
                        for (int i = 0; i < beanCustomerBankWebResponse.getData().size(); i++) {
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                bankNameItems.add(beanCustomerBankWebResponse.getData().get(i).getBankName_En());
                            } else {
                                bankNameItems.add(beanCustomerBankWebResponse.getData().get(i).getBankName_Ar());
                            }
                            bankIDItems.add(beanCustomerBankWebResponse.getData().get(i).getIBAN());
                        }
                    }
                    // The hint row is appended last with an empty IBAN, as in
                    // changeBankAccountVisibility.
                    bankNameItems.add(getResources().getString(R.string.hintbank));
                    bankIDItems.add("");
                    ItemTypeSpinnerAdapterUpdated dataAdapterZone = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                    iban_type_spinner.setVisibility(View.VISIBLE);
                    et_iban.setText("");
                    et_iban.setVisibility(View.GONE);
                    dataAdapterZone.addItems(bankNameItems);
                    iban_type_spinner.setAdapter(null);
                    iban_type_spinner.setAdapter(dataAdapterZone);
                    iban_type_spinner.setSelection(iban_type_spinner.getCount());
                    iban_type_spinner.clearFocus();

                    // Same selection rules: a bank row fills iban, the last row switches to typed
                    // IBAN entry.
                    iban_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            et_iban.setVisibility(View.GONE);

                            iban = bankIDItems.get(position);
                            tb_ll_check_mode.setVisibility(View.GONE);

                            // The last index is getCount() - 1, the hint row.
                            if (position == iban_type_spinner.getCount() - 1)
                            {
                                bankAccount = true;
                                changeIBANAttachmentVisibility(true);
                            } else {
                                bankAccount = false;
                                changeIBANAttachmentVisibility(false);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            et_iban.setText("");
                        }
                    });
                } else {
                    // A null stored list disables submit and reports failure.
                    changeAccessOfSubmitButton(false);
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            // Network failure disables submit until the list is fetched successfully.
            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                changeAccessOfSubmitButton(false);
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Collects the form values and the selection into the argument list of submitMoveOutRequest.
     * Missing attachments and IBAN become empty strings, and only checked easy move-out numbers
     * are sent.
     */
    private void prepareData() {

        String userName;
        // Only "ar" selects the Arabic name; any other language uses the English one.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
            userName = prefHelper.getConUser().getData().getNameAr();
        } else {
            userName = prefHelper.getConUser().getData().getNameEn();
        }

        String idNo = prefHelper.getConUser().getData().getQID();
        String custNo = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());
        String accName = "";
        // The code "QTR" or "TRD" goes into the bankName position of submitMoveOutRequest.
        if (isQatariFlagSingle) {
            accName = "QTR";
        } else {
            accName = "TRD";
        }


        // Attachments that are null or empty are sent as empty strings.
        String qidAtt = "";
        String iBanAtt = "";
        String meterReadingAtt = "";
        if (iBanCopy != null && !("").equals(iBanCopy)) {
            iBanAtt = iBanCopy;
        }
        if (imageStringPerlAttachment != null && !("").equals(imageStringPerlAttachment)) {
            meterReadingAtt = imageStringPerlAttachment;
        }
        if (qIdCopy != null && !("").equals(qIdCopy)) {
            qidAtt = qIdCopy;
        }

        // iban is the bank row's IBAN or the validated typed one; the Qatari path may send an
        // empty string.
        String iban2 = "";
        if (iban != null && !("").equals(iban)) iban2 = iban;
        // Numbers are sent in selection order.
        List<String> selection = new ArrayList<>();

        for (int i = 0; i < allSelectedElectricityListBean.size(); i++) {
            selection.add(allSelectedElectricityListBean.get(i).getElectricityNo());
        }
        // Stays empty when easyMoveOutEnabledNumbers is null, which is the case whenever nothing
        // was checked.
        List<String> eMoveOutSelectedList = new ArrayList<>();
        if (easyMoveOutEnabledNumbers != null) {
            for (int i = 0; i < easyMoveOutEnabledNumbers.size(); i++) {
                if (easyMoveOutEnabledNumbers.get(i).isCheck()) {
                    eMoveOutSelectedList.add(easyMoveOutEnabledNumbers.get(i).getElectricityNo());
                }
            }
        }

        // Arguments are positional: "Delegate" as user type, empty reason and other text, "-1" for
        // the connection field, the date text as shown, and the QID both as id and as id number.
        submitMoveOutRequest(idNo, et_email.getText().toString(), serviceID, userName, et_mob.getText().toString(), "Delegate", custNo, selection, eMoveOutSelectedList,
                "", "", "-1", tv_date_of_discontinue.getText().toString(), idNo, iban2, accName, qidAtt, iBanAtt, meterReadingAtt);

    }

    /**
     * Sends the final request and reports the result in a dialog. A non-zero data value with code
     * 0 shows a dialog whose OK leaves the screen; every other outcome shows the server message
     * and keeps the form.
     */
    public void submitMoveOutRequest(String idno, String email, String serviceType, String customerName, String mobileNo, String userType, String accountNumber,
                                     List<String> eNumberSelection, List<String> eMoveOutSelection, String reason, String otherThings, String noElectConnection, String discDate
            , String idNumber, String iBANNumber, String bankName, String qIdAttachment, String iBANAttachment, String perlAttachment) {
        // The loading indicator is cleared in both callbacks.
        loadingStarted();

        WebServiceConsumer mWebServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        // The request also takes the app serial, the water and electric reading texts and
        // meterReadingCopy, all read when the call is made.
        mWebServiceConsumer.multiMoveOutFinalBill_V2(new BeanMultiMoveOut(idno, email, serviceType, customerName, mobileNo, userType, accountNumber, eNumberSelection, eMoveOutSelection, reason, otherThings, noElectConnection, discDate, idNumber,
                iBANNumber, bankName, qIdAttachment, iBANAttachment, prefHelper.getAppSerial(), et_waterReading.getText().toString(), et_electricReading.getText().toString(), meterReadingCopy), new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                // Converts the raw response to the typed bean through the usual Gson round trip.
                Gson mGson = new Gson();
                String json = mGson.toJson(o);
                loadingFinished();

                BeanEserviceWebResponse beanWebResponse = mGson.fromJson(json, BeanEserviceWebResponse.class);
                try {
                    // The code is parsed through double, so "0" and "0.0" both count as success.
                    if (Double.valueOf(Double.parseDouble(beanWebResponse.getErrorCode())).intValue() == 0) {

                        // On success, data is compared with 0; a zero value is treated as a
                        // rejection and shows the message without leaving.
                        if (beanWebResponse.getData() != 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),
                                    R.style.CustomDialogTheme);
                            // In this branch the message language follows the device's display
                            // language name being "English", not prefHelper's setting.
                            String value = getString(R.string.ok);
                            builder.setTitle(getString(R.string.moveout));
                            String incidentNumber = getString(R.string.incidentSuccess) + " <b>" + beanWebResponse.getData() + "</b> ";
                            builder.setMessage(Html.fromHtml(incidentNumber));
                            builder.setMessage(Locale.getDefault().getDisplayLanguage()
                                    .equalsIgnoreCase("English") ? beanWebResponse
                                    .getENErrorMessage() : beanWebResponse
                                    .getARErrorMessage());
                            // OK closes the dialog and leaves the screen, ending the flow after a
                            // successful request.
                            builder.setPositiveButton(value, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    dialog.dismiss();
                                    getDockActivity().popFragment();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();


                        } else {

                            // Code 0 with data 0 shows the server message, and the user can
                            // correct and resubmit.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String value = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.moveout));
                            builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? beanWebResponse.getENErrorMessage() : beanWebResponse.getARErrorMessage());
                            builder.setPositiveButton(value, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }


                    } else {

                        // A non-zero code shows the server message in the app language.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                        String value = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.moveout));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? beanWebResponse.getENErrorMessage() : beanWebResponse.getARErrorMessage());
                        builder.setPositiveButton(value, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } catch (Exception ex) {
                    // A parse or dialog error shows only the generic snackbar.
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            // A network failure keeps the form so the user can retry.
            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Fetches the fixed move-out date for a PIN list and writes it into the date field, locking
     * it. Any problem unlocks the field instead; no loading indicator is shown for this call.
     */
    private void getEasyMoveOutDate(String pinNo) {
        WebServiceConsumer mWebServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "",
                "");

        // The request carries the app serial and the PIN text given by the caller, which may be a
        // comma-separated list from the easy move-out dialog.
        mWebServiceConsumer.getEasyMoveOutDate(new BeanEasyMoveOutDate(prefHelper.getAppSerial(),pinNo), new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                Gson mGson = new Gson();
                String json = mGson.toJson(o);
                // The response is kept in a field.
                beanDateWebResponse = mGson.fromJson(json, BeanNextMoveOutDate.class);
                try {

                    // fails when no date was returned
                    beanDateWebResponse.getData().split("/");

                    // The server's date text is shown as sent and the picker is locked, so the
                    // user cannot replace it until the selection changes.
                    TV_DATE_CLICKABLE = false;
                    tv_date_of_discontinue.setText(beanDateWebResponse.getData());
                } catch (Exception e) {
                    // No usable date: the field stays pickable and a snackbar reports the failure.
                    TV_DATE_CLICKABLE = true;
                    e.printStackTrace();
                    if(getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            // A network failure leaves the date pickable.
            @Override
            public void failure(RetrofitError error) {
                TV_DATE_CLICKABLE = true;
                if(getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Checks whether the chosen date is still open for the selected PINs and numbers. A non-zero
     * code shows the server message, and OK clears the date so another must be picked; code 0
     * keeps the date.
     */
    private void getMoveOutDailyCount(String date, final ArrayList<PinAndElectricityNumberData> pinAndElectricityNumberList) {
        loadingStarted();

        WebServiceConsumer mWebServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "",
                "");

        // The date is sent in dd/MM/yyyy together with one item per pinDetailMap entry.
        mWebServiceConsumer.getMoveOutDailyCount(new BeanMoveOutDailyCount(date, pinAndElectricityNumberList), new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                // The loading indicator is cleared first, so it goes away even if parsing fails.
                loadingFinished();
                Gson mGson = new Gson();
                String json = mGson.toJson(o);
                BeanMoveOutDailyCountResponse beanMoveOutDailyCountResponse = mGson.fromJson(json, BeanMoveOutDailyCountResponse.class);
                try {
                    // String.valueOf then Double accepts a numeric or text code; 0 or "0.0" counts
                    // as success and shows nothing.
                    if (Double.valueOf(String.valueOf(beanMoveOutDailyCountResponse.getErrorCode())).doubleValue() != 0) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                        String value = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.moveout));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? beanMoveOutDailyCountResponse.getENErrorMessage() : beanMoveOutDailyCountResponse.getARErrorMessage());
                        // The dialog cannot be dismissed by touching outside, so the user must
                        // press OK, which clears the date.
                        builder.setPositiveButton(value, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                tv_date_of_discontinue.setText("");
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A network failure only clears the loading indicator, leaving the chosen date in the
            // field unchecked.
            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
            }
        });
    }
}
