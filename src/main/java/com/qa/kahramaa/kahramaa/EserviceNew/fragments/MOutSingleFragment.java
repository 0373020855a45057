/*
 * Runs a single-account move-out request form, from picking an electricity number to sending the
 * final request. onCreate reads the cached account list, and onViewCreated's setView fills the
 * electricity spinner from it. Picking an account resets the form and chooses between the
 * QID-attachment path and the bank/IBAN path, then calls getFinalBillValidation, whose reply
 * decides the easy move-out switch, meter dialogs and the Perl readings section. Attachments are
 * encoded to base64 on an AsyncTask and uploaded, and the server's returned string is kept in the
 * imageString fields. Submitting runs validateData, then either prepareData directly or
 * validateIBAN first, and ends in submitMoveOutRequest; the flags and fields it reads are shared
 * across all these callbacks.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.CameraGalleryActionDialog2;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanCheckOutStanding;
import com.qa.kahramaa.kahramaa.Certificate.beans.BeanOutStandingWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanCustomerBank;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanCustomerBankWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEserviceWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanFinalBillValidation;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanFinalBillValidationWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanIBANValidationWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSaveRequestAttachment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSingleMOutFinalBill;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanTenantElecNumWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanUploadImageWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateIBAN;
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
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * The fragment is its own click listener, dispatched through onClick, and its own checked-change
 * listener for both the terms checkbox and the easy move-out switch.
 */
public class MOutSingleFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener{
    boolean loadingFinished = false;
    @InjectView(R.id.ll_reading_attachment)
    private LinearLayout ll_reading_attachment;
    @InjectView(R.id.img_reading_attachment)
    private ImageView img_reading_attachment;
    @InjectView(R.id.ll_iban_attachment)
    private LinearLayout ll_iban_attachment;
    @InjectView(R.id.img_iban_attachment)
    private ImageView img_iban_attachment;
    @InjectView(R.id.ll_qid_attachment)
    private LinearLayout ll_qid_attachment;
    @InjectView(R.id.img_qid_attachment)
    private ImageView img_qid_attachment;
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    @InjectView(R.id.elec_type_spinner)
    private Spinner elec_type_spinner;
    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;
    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;
    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;
    @InjectView(R.id.et_waterNum)
    private AnyEditTextView et_waterNum;
    @InjectView(R.id.et_electricReading)
    private AnyEditTextView et_electricReading;
    @InjectView(R.id.et_waterReading)
    private AnyEditTextView et_waterReading;
    @InjectView(R.id.et_iban)
    private AnyEditTextView et_iban;
    @InjectView(R.id.iban_type_spinner)
    private Spinner iban_type_spinner;
    @InjectView(R.id.checkBoxTerms)
    CheckBox checkBoxTerms;
    @InjectView(R.id.termsText)
    private AnyTextView termsText;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.ll_e_move_out)
    private RelativeLayout ll_e_move_out;
    @InjectView(R.id.easy_switch)
    private SwitchCompat easy_switch;
    @InjectView(R.id.at_mv_sub_text)
    private AnyTextView at_mv_sub_text;
    @InjectView(R.id.tb_ll_check_mode)
    private LinearLayout tb_ll_check_mode;
    /**
     * Mirrors checkBoxTerms through onCheckedChanged; validateData requires it only when
     * bankAccount is true.
     */
    Boolean terms = false;
    /**
     * True when the last row of the bank spinner is selected, meaning the IBAN is typed into
     * et_iban and needs an attachment, the terms box and validateIBAN before submitting.
     */
    Boolean bankAccount = false;
    /**
     * Set by validateIBAN's reply; submission itself continues from that reply rather than from
     * reading this flag.
     */
    Boolean iBanValidated = false;
    BeanCustomerBankWebResponse beanCustomerBankWebResponse;
    BeanTenantElecNumWebResponse beanTenantElecNumWebResponse;
    /**
     * elecNumber is the spinner text of the chosen account; waterNumber is its water number, or
     * "-1" when the account has none, which prepareData sends unchanged.
     */
    String elecNumber, waterNumber;
    /**
     * True when the chosen account's getIsQatari value is "Y"; it selects the QID attachment path
     * over the bank path and the "QTR" over the "TRD" category.
     */
    Boolean isQatariFlagSingle = false;
    /**
     * Set when final bill validation returns "PE" for getMeterPearl; validateData then requires
     * both readings and the reading attachment.
     */
    Boolean isPerl = false;
    /**
     * Electricity numbers shown in the spinner, with the hint string appended as the last entry.
     */
    private List<String> elecNoItems;
    private List<String> bankNameItems = new ArrayList<>();
    /**
     * Kept parallel to bankNameItems: index i holds the IBAN of the bank named at index i, and the
     * trailing hint row maps to "".
     */
    private List<String> bankIDItems;
    private DatePickerDialog fromDatePickerDialog;
    @InjectView(R.id.tv_date_of_discontinue)
    private AnyEditTextView tv_date_of_discontinue;
    private SimpleDateFormat dateFormatter;
    /**
     * The three attachment slots share one convention: null means nothing chosen, "" means an
     * image was picked but its upload has not finished, and any other value is the string the
     * upload service returned.
     */
    String imageStringPerlAttachment;
    String imageStringQidAttachment = null;
    String imageStringIBanAttachment;
    String styledText;
    /**
     * serviceName is sent with each uploaded attachment, serviceID with the final request.
     */
    private String serviceName = "Moveout";
    private String serviceID = "11";
    private String iban;
    Boolean easyMOutEnabled = false;
    /**
     * Holds elecNumber when the easy move-out switch is on and "" otherwise; prepareData sends it
     * as the easy move-out number only while easyMOutEnabled is true.
     */
    String selectedEasyMNumber;

    /**
     * The arguments bundle is created empty; nothing in the fragment reads from it.
     */
    public static MOutSingleFragment newInstance() {
        MOutSingleFragment frag = new MOutSingleFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moveout_single, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here so it is ready before onViewCreated calls setView, whose
        // populateElectricityList reads it; a null value leaves the spinner with only the hint.
        beanTenantElecNumWebResponse = prefHelper.getMoveOutEleList();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Built once and reused by changeIBANAttachmentVisibility each time the terms label is
        // shown.
        styledText = " <font color='#414141'><b>" + getResources().getString(R.string.agreeIBAN) + "</b></font> ";
        // Fixed to Locale.US so the date written into the field keeps the same digits whatever the
        // device language.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // setView builds the form before checkMoveOut may cover it with the "not available"
        // dialog.
        setView();
        checkMoveOut();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics call is wrapped so a failure in logging cannot break onResume.
        try {
            if (prefHelper.getConUser() != null
                    && prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.m_out_single), prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the employee flag from preferences; when move-out is not allowed, the fragment shows a
     * dialog whose only button leaves the screen.
     */
    private void checkMoveOut() {
        boolean isMoveOutOfService=prefHelper.getCustomerEmployeeFlag().getData().isMove_out_allowed();

        if (isMoveOutOfService==false){
            showDisabledDialog();
        }
    }

    private void showDisabledDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.service_not_available));
        String positiveText = getString(R.string.dialog_ok);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getDockActivity().popFragment();

                    }
                });

        AlertDialog alertDialog = builder.create();
        // With outside touches ignored, the OK button, which pops the fragment, is the usual way
        // out of this dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
    /**
     * Checks the customer for an outstanding bill; an error code of "0" does nothing, while any
     * other code with getData true shows the server's message in the app language and pops the
     * fragment when dismissed.
     */
    protected void checkOutStandingBill(){
        WebServiceConsumer out_customerService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        out_customerService.checkOutStandingBill(new BeanCheckOutStanding(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), getString(R.string.service_type)), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                // Retrofit hands back an untyped Object, so it is serialized back to JSON and
                // parsed into the typed response bean; the same round trip is used by every
                // service callback below.
                String webResponse = gson.toJson(o);
                BeanOutStandingWebResponse outStandingWebResponse = gson.fromJson(webResponse, BeanOutStandingWebResponse.class);
                try {
                    if (  String.valueOf(outStandingWebResponse.getErrorCode()).equalsIgnoreCase("0")){
                    }else{
                        if (outStandingWebResponse.getData()){
                            String positiveText;
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            positiveText = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.moveout));
                            builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? outStandingWebResponse.getENErrorMessage() : outStandingWebResponse.getARErrorMessage());
                            builder.setPositiveButton(positiveText,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getDockActivity().popFragment();

                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void changeSubmitButtonStatus(boolean enabled){
        if (enabled){
            tv_btn_request.setEnabled(true);
        }else{
            tv_btn_request.setEnabled(false);

        }
    }

    @Override
    protected void setListeners() {
        // The checkbox and the switch share one listener, onCheckedChanged, which tells them apart
        // by view id.
        tv_date_of_discontinue.setOnClickListener(this);
        ll_qid_attachment.setOnClickListener(this);
        ll_iban_attachment.setOnClickListener(this);
        ll_reading_attachment.setOnClickListener(this);
        checkBoxTerms.setOnCheckedChangeListener(this);
        easy_switch.setOnCheckedChangeListener(this);
        tv_btn_request.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The attachment type codes 1, 2 and 3 stand for the QID, IBAN and meter-reading slots;
        // showPictureDialogue, setImageData, resetImageData and HandleImageUploadTask all use the
        // same numbering.
        switch (v.getId()) {
            case R.id.tv_date_of_discontinue:
                setDate();

                break;
            case R.id.ll_qid_attachment:

                showPictureDialogue(1);
                break;
            case R.id.ll_iban_attachment:

                showPictureDialogue(2);
                break;
            case R.id.ll_reading_attachment:

                showPictureDialogue(3);
                break;
            case R.id.tv_btn_request:
                validateData();
                break;

        }
    }

    /**
     * Full reset of the form: it rebuilds the electricity spinner, refills the contact fields from
     * the logged-in user, clears every flag and attachment string, and hides the optional
     * sections. It runs on first view creation and again when the user cancels the meter-location
     * dialog.
     */
    public void setView() {
        populateElectricityList();
        et_pobox.setText(prefHelper.getConUser().getData().getPOBox());
        et_mob.setText(prefHelper.getConUser().getData().getMobile());
        et_email.setText(prefHelper.getConUser().getData().getEmail());
        isQatariFlagSingle = false;
        isPerl = false;
        terms = false;
        bankAccount = false;
        iBanValidated = false;
        easyMOutEnabled = false;
        // The attachment strings are cleared directly here, and again through the visibility
        // helpers below, which call resetImageData when hiding.
        selectedEasyMNumber = "";
        bankNameItems = new ArrayList<>();
        bankIDItems = new ArrayList<>();
        iban = null;
        imageStringIBanAttachment=null;
        imageStringPerlAttachment=null;
        imageStringQidAttachment=null;
        changeBankAccountVisibility(false);
        changeQIDAttachmentVisibility(false);
        changeIBANAttachmentVisibility(false);
        changePerlAttachmentVisibility(false);
        changeEasyMoveOutVisibility(false);
        // Passing true empties the date field and leaves it editable for setDate.
        setDisConnectionDate(true);
    }

    /**
     * With clear true the field is emptied and enabled; with false it is filled with today's date
     * in dd/MM/yyyy using the device locale and disabled so it cannot be changed.
     */
    private void setDisConnectionDate(boolean clear) {
        if (clear) {
            tv_date_of_discontinue.setEnabled(true);
            tv_date_of_discontinue.getText().clear();

        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String currentDate = sdf.format(new Date());
            tv_date_of_discontinue.setEnabled(false);
            tv_date_of_discontinue.setText(currentDate);
        }
    }

    /**
     * Partial reset run on each account selection and after failed validations; unlike setView it
     * keeps the electricity spinner, its selection and the contact fields.
     */
    private void resetData(){
        isQatariFlagSingle = false;
        isPerl = false;
        terms = false;
        // Unchecking the box fires onCheckedChanged when it was checked, which also sets terms to
        // false.
        checkBoxTerms.setChecked(false);
        iBanValidated = false;
        easyMOutEnabled = false;
        selectedEasyMNumber = "";
        bankNameItems = new ArrayList<>();
        bankIDItems = new ArrayList<>();
        iban = null;
        changeBankAccountVisibility(false);
        changeQIDAttachmentVisibility(false);
        changeIBANAttachmentVisibility(false);
        changePerlAttachmentVisibility(false);
        // Hiding the easy move-out row unchecks the switch; if it was on, onCheckedChanged clears
        // easyMOutEnabled and selectedEasyMNumber as well.
        changeEasyMoveOutVisibility(false);
        setDisConnectionDate(true);
    }

    public void populateElectricityList() {
        // With no cached account list, the spinner holds only the hint. accountRows holds, for each
        // listed number, the index of its account in the response.
        final ArrayList<Integer> accountRows = new ArrayList<>();
        // Accounts with an empty electric number are skipped, so list positions and response
        // indices can differ. Example: data holding numbers "", "123" and "456" gives elecNoItems
        // ["123", "456", hint] and accountRows [1, 2].
        if (beanTenantElecNumWebResponse != null) {
            elecNoItems = new ArrayList<>();
            for (int i = 0; i < beanTenantElecNumWebResponse.getData().size(); i++) {
                if(!beanTenantElecNumWebResponse.getData().get(i).getElectricNumber().isEmpty()) {
                    elecNoItems.add(beanTenantElecNumWebResponse.getData().get(i).getElectricNumber());
                    accountRows.add(i);
                }
            }
            // The hint is appended after the real numbers, so it is the last entry of the list.
            elecNoItems.add(getResources().getString(R.string.hint_elnum));
        } else {
            elecNoItems = new ArrayList<>();
            elecNoItems.add(getResources().getString(R.string.hint_elnum));
        }
        final ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(getDockActivity());
        adapter.addItems(elecNoItems);
        elec_type_spinner.setAdapter(null);
        elec_type_spinner.setAdapter(adapter);
        // Starts on the position equal to the spinner's count, the same value onItemSelected
        // treats as no account chosen, so no validation call runs until the user picks.
        elec_type_spinner.setSelection(elec_type_spinner.getCount());
        elec_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != elec_type_spinner.getCount()) {
                    // The spinner position is translated through accountRows into a response
                    // index; in the example above, position 0 reads response row 1.
                    elecNumber=elecNoItems.get(position);
                    int row = accountRows.get(position);
                    // Rows reached through accountRows were filtered for a non-empty electric
                    // number when the list was built.
                    if(!beanTenantElecNumWebResponse.getData().get(row).getElectricNumber().isEmpty()) {
                        et_waterNum.setVisibility(View.VISIBLE);
                        if (beanTenantElecNumWebResponse.getData().get(row).getWaterNumber() == null || beanTenantElecNumWebResponse.getData().get(row).getWaterNumber().isEmpty()){
                            et_waterNum.setText(getString(R.string.waternotavailable));
                            // "-1" marks a missing water number both here and in the request that
                            // prepareData builds.
                            waterNumber="-1";
                        } else{
                            waterNumber=beanTenantElecNumWebResponse.getData().get(row).getWaterNumber();
                            et_waterNum.setText(beanTenantElecNumWebResponse.getData().get(row).getWaterNumber());
                        }

                    }
                    // Runs after the water number is filled, so the previous account's flags, IBAN
                    // and attachments are dropped before the new account's options are set.
                    resetData();

                    // A "Y" flag shows the QID attachment and hides the bank section; any other
                    // value does the reverse, and the bank section loads or fetches the customer's
                    // banks.
                    if (beanTenantElecNumWebResponse.getData().get(row).getIsQatari().equalsIgnoreCase("Y")) {
                        changeQIDAttachmentVisibility(true);
                        changeBankAccountVisibility(false);
                        isQatariFlagSingle = true;
                    } else {
                        changeBankAccountVisibility(true);
                        changeQIDAttachmentVisibility(false);
                        isQatariFlagSingle = false;
                    }

                    // The account is validated with bill type "EL"; its reply sets easy move-out,
                    // the meter dialogs and the Perl section, and enables or disables submit.
                    getFinalBillValidation(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), elecNoItems.get(position), "EL");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Uses each field's own testValidity rule; with || the checks stop at the first field that
     * fails.
     */
    private boolean validate() {
        boolean isValid = true;
        if (!et_email.testValidity() || !et_mob.testValidity() || !et_pobox.testValidity() || !tv_date_of_discontinue.testValidity()) {
            isValid = false;
        }
        return isValid;
    }




    /**
     * Hiding the section also drops any QID attachment through resetImageData(1).
     */
    public void changeQIDAttachmentVisibility(Boolean visible) {
        if (visible) {
            ll_qid_attachment.setVisibility(View.VISIBLE);
        } else {
            resetImageData(1);
            ll_qid_attachment.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the section reveals the manual IBAN field, the terms row with its styled label and
     * the IBAN attachment; hiding it drops attachment 2 as well.
     */
    public void changeIBANAttachmentVisibility(Boolean visible) {
        if (visible) {
            et_iban.setVisibility(View.VISIBLE);
            tb_ll_check_mode.setVisibility(View.VISIBLE);
            termsText.setText(Html.fromHtml(styledText), TextView.BufferType.SPANNABLE);

            ll_iban_attachment.setVisibility(View.VISIBLE);
        } else {
            resetImageData(2);
            et_iban.setVisibility(View.GONE);
            tb_ll_check_mode.setVisibility(View.GONE);
            ll_iban_attachment.setVisibility(View.GONE);
        }
    }
    /**
     * Both branches uncheck the switch, so showing or hiding the row never leaves easy move-out
     * turned on.
     */
    private void changeEasyMoveOutVisibility(boolean visible){
        if (visible) {
            ll_e_move_out.setVisibility(View.VISIBLE);
            ll_e_move_out.setEnabled(true);
            easy_switch.setActivated(false);
            easy_switch.setChecked(false);
            easy_switch.setEnabled(true);
        } else {

            ll_e_move_out.setVisibility(View.GONE);
            ll_e_move_out.setEnabled(false);
            easy_switch.setActivated(false);
            easy_switch.setChecked(false);
            easy_switch.setEnabled(false);
        }
    }
    /**
     * The row stays visible either way; status only decides whether the switch can be used and
     * which description appears under it. Both branches uncheck the switch first.
     */
    private void changeStatusEasyMoveOut(boolean status){
        if (status) {
            ll_e_move_out.setVisibility(View.VISIBLE);
            ll_e_move_out.setEnabled(true);
            easy_switch.setActivated(false);
            easy_switch.setChecked(false);
            easy_switch.setEnabled(true);
            at_mv_sub_text.setText(getString(R.string.emoveout_description_1));

        } else {

            ll_e_move_out.setVisibility(View.VISIBLE);
            ll_e_move_out.setEnabled(false);
            easy_switch.setActivated(false);
            easy_switch.setChecked(false);
            easy_switch.setEnabled(false);
            at_mv_sub_text.setText(getString(R.string.emoveout_description_2));
        }
    }

    /**
     * Shows or hides the two meter readings together with the reading attachment; hiding clears
     * attachment 3, while any typed readings stay in their fields.
     */
    public void changePerlAttachmentVisibility(Boolean visible) {
        if (visible) {
            ll_reading_attachment.setVisibility(View.VISIBLE);
            et_waterReading.setVisibility(View.VISIBLE);
            et_electricReading.setVisibility(View.VISIBLE);
        } else {
            resetImageData(3);
            ll_reading_attachment.setVisibility(View.GONE);
            et_waterReading.setVisibility(View.GONE);
            et_electricReading.setVisibility(View.GONE);
        }
    }

    /**
     * Submit stays enabled until a validation reply or a missing bank list disables it.
     */
    public void changeAccessOfSubmitButton(Boolean enabled) {
        if (enabled) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    /**
     * Opens the camera/gallery chooser for one attachment slot; type picks which ImageView and
     * which string field are filled. Each successful pick shows a preview at once and starts a
     * HandleImageUploadTask; a failure or a closed dialog puts the slot back to its placeholder.
     */
    private void showPictureDialogue(final int type) {
        CameraGalleryActionDialog2 camGalleryActionBox = new CameraGalleryActionDialog2();
        camGalleryActionBox.setOnCamGalleryActionListener(new CameraGalleryActionDialog2.CamGalleryActionListener() {

            @Override
            public void setCameraOpen(File file) {
                if(file !=null){
                    Bitmap compressedImage = null;
                    Bitmap image_upload = null;
                    switch (type) {
                        case 1:
                            // "" marks the slot as picked but not yet uploaded; validateData
                            // rejects it just like null until the upload reply stores the server's
                            // string.
                            imageStringQidAttachment="";
                            String uri = Uri.fromFile(file).toString();
                            // The preview comes straight from the file, before the upload
                            // succeeds; a later upload failure restores the placeholder through
                            // resetImageData.
                            Glide.with(getDockActivity()).load(uri).into(img_qid_attachment);
                            try {
                                // Camera photos are reduced through ImageZipper to at most 500 by
                                // 500 before encoding; the quality setting is left at 100.
                                compressedImage = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).
                                        compressToBitmap(file);
                                image_upload = compressedImage;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if(image_upload!=null) {
                                new HandleImageUploadTask(type).execute(image_upload);
                            }else{
                                // An image that could not be decoded gives an empty slot and a
                                // snackbar, as long as the fragment is still attached.
                                resetImageData(type);
                                if(getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }

                            break;
                        case 2:
                            imageStringIBanAttachment="";
                            String uri1 = Uri.fromFile(file).toString();
                            Glide.with(getDockActivity()).load(uri1).into(img_iban_attachment);
                            try {
                                compressedImage = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).
                                        compressToBitmap(file);
                                image_upload = compressedImage;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if(image_upload!=null) {
                                new HandleImageUploadTask(type).execute(image_upload);
                            }else{
                                resetImageData(type);
                                if(getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                            break;
                        case 3:
                            imageStringPerlAttachment="";
                            String uri2 = Uri.fromFile(file).toString();
                            Glide.with(getDockActivity()).load(uri2).into(img_reading_attachment);
                            try {
                                compressedImage = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500).
                                        compressToBitmap(file);
                                image_upload = compressedImage;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if(image_upload!=null) {
                                new HandleImageUploadTask(type).execute(image_upload);
                            }else{
                                resetImageData(type);
                                if(getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                            break;

                    }
                }else {
                    // A null file from the camera leaves the slot empty.
                    resetImageData(type);
                }
            }

            @Override
            public void browsePic(String path, File f) {
                if(f !=null){
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    switch (type) {
                        case 1:
                            imageStringQidAttachment="";
                            Glide.with(getDockActivity()).load("file://" + path).into(img_qid_attachment);
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // Gallery images are decoded at full size by fileToBitmap, unlike the
                            // reduced camera images.
                            Bitmap bitmapQid = fileToBitmap(path);
                            if(bitmapQid!=null) {
                                new HandleImageUploadTask(type).execute(bitmapQid);
                            }else{
                                resetImageData(type);
                                if(getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                            break;
                        case 2:
                            imageStringIBanAttachment="";
                            Glide.with(getDockActivity()).load("file://" + path).into(img_iban_attachment);
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmapIban = fileToBitmap(path);
                            if(bitmapIban!=null) {
                                new HandleImageUploadTask(type).execute(bitmapIban);
                            }else{
                                resetImageData(type);
                                if(getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                            break;
                        case 3:
                            imageStringPerlAttachment="";
                            Glide.with(getDockActivity()).load("file://" + path).into(img_reading_attachment);
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmapPerl = fileToBitmap(path);
                            if(bitmapPerl!=null) {
                                new HandleImageUploadTask(type).execute(bitmapPerl);
                            }else{
                                resetImageData(type);
                                if(getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                            break;

                    }
                }else {
                    resetImageData(type);
                }

            }

            @Override
            public void closeClick() {
                // Closing the chooser clears this slot, so a previously uploaded attachment of the
                // same type is dropped too.
                resetImageData(type);
            }

        });
        // The chooser is shown through the activity's FragmentManager with an empty tag.
        camGalleryActionBox.show(getDockActivity().getFragmentManager(), "");
    }
    /**
     * Scales a bitmap so its longer side is at most maxSize while keeping the aspect ratio; a
     * bitmap whose longer side already fits is returned as it is. Examples with maxSize 500:
     * 1000x500 becomes 500x250, 400x800 becomes 250x500, 600x600 becomes 500x500, and 300x200 is
     * returned unchanged.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int maxSize, boolean isNecessaryToKeepOrig){
        int targetWidth = bitmap.getWidth();
        int targetHeight = bitmap.getHeight();
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        if(originalWidth > originalHeight && originalWidth > maxSize){
            // The cast truncates: 1000x333 with maxSize 500 gives (int)(333*500/1000.0) = 166, not
            // 167.
            targetHeight = (int)(((float)originalHeight) * maxSize / originalWidth);
            targetWidth = maxSize;
        }


        if(originalWidth > originalHeight && originalWidth <= maxSize){
            //No need to scale down.
            return bitmap;
        }

        if(originalWidth < originalHeight && originalHeight > maxSize){
            targetWidth = (int)(((float)originalWidth) * maxSize / originalHeight);
            targetHeight = maxSize;
        }


        if(originalWidth < originalHeight && originalHeight <= maxSize){
            //No need to scale down.
            return bitmap;
        }


        //square
        if(originalWidth ==originalHeight && originalWidth > maxSize){
            targetWidth = maxSize;
            targetHeight = targetWidth;
        }
        if(originalWidth ==originalHeight && originalWidth <= maxSize){
            //already smaller;
            return bitmap;
        }

        //Scale
        return getResizedBitmap(bitmap, targetWidth, targetHeight, isNecessaryToKeepOrig);
    }
    /**
     * Builds a scale matrix from the target and source sizes and lets Bitmap.createBitmap make the
     * resized copy. When isNecessaryToKeepOrig is false the source is recycled, so the caller must
     * not use it after this returns.
     */
    private static Bitmap getResizedBitmap(Bitmap image, int bitmapWidth,int bitmapHeight, boolean isNecessaryToKeepOrig) {
        int width = image.getWidth();
        int height = image.getHeight();
        float scaleWidth = ((float) bitmapWidth) / width;
        float scaleHeight = ((float) bitmapHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);
        // RECREATE THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
        if(!isNecessaryToKeepOrig){
            image.recycle();
        }
        return resizedBitmap;
    }
    /**
     * Compresses to JPEG at quality 50 and encodes with Base64.DEFAULT, which inserts line breaks
     * into the output. Any exception returns "", which HandleImageUploadTask treats as a failed
     * encode.
     */
    private String bitmapToBase64String(Bitmap bitmap) {
        String base64 = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] imageBytes = baos.toByteArray();
            base64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
        }

        return base64;

    }

    /**
     * Reads the file into a single array sized by available() and decodes it with BitmapFactory.
     * Read errors and OutOfMemoryError are logged and give null, which the gallery path treats as
     * a failed pick; the stream is closed in finally either way.
     */
    public Bitmap fileToBitmap(String path) {

        FileInputStream fis = null;
        BufferedInputStream bis = null;
        Bitmap bitmap = null;

        try {

            fis = new FileInputStream(path);
            bis = new BufferedInputStream(fis);
            int ind = bis.available();
            byte[] buff = new byte[ind];
            bis.read(buff);

            bitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length);

        } catch (Exception e) {
            Log.e("Error reading file", e.toString());
        } catch (OutOfMemoryError e) {
            Log.e("Error reading file", e.toString());
        } finally {
            IOUtils.closeQuietly(fis);
        }

        return bitmap;
    }

    /**
     * Stores the server's string for the given slot; a null string clears the slot and restores
     * its placeholder instead.
     */
    private void setImageData(int type, String imageString) {
        switch (type) {
            case 1:
                if(imageString!=null) {
                    imageStringQidAttachment = imageString;
                }else {
                    resetImageData(type);
                }
                break;
            case 2:
                if(imageString!=null) {
                    imageStringIBanAttachment = imageString;
                }else {
                    resetImageData(type);
                }
                break;
            case 3:
                if(imageString!=null) {
                    imageStringPerlAttachment = imageString;
                }else {
                    resetImageData(type);
                }
                break;

        }
    }

    /**
     * Puts one slot back to its empty state: the string becomes null and the ImageView is cleared
     * and reloaded with the add-attachment drawable through Glide, which uses getDockActivity.
     */
    private void resetImageData(int type) {
        switch (type) {
            case 1:
                imageStringQidAttachment = null;
                img_qid_attachment.setImageBitmap(null);
                Glide.with(getDockActivity()).load(R.drawable.add_attach).into(img_qid_attachment);
                break;
            case 2:
                imageStringIBanAttachment = null;
                img_iban_attachment.setImageBitmap(null);
                Glide.with(getDockActivity()).load(R.drawable.add_attach).into(img_iban_attachment);
                break;
            case 3:
                imageStringPerlAttachment = null;
                img_reading_attachment.setImageBitmap(null);
                Glide.with(getDockActivity()).load(R.drawable.add_attach).into(img_reading_attachment);
                break;

        }
    }

    /**
     * Builds the bank spinner from the cached bank list, or fetches the list when nothing is
     * cached. Example: banks X and Y give names [X, Y, hint] and IBANs [ibanX, ibanY, ""]. Picking
     * a bank copies its IBAN into iban; picking the last row sets bankAccount and shows the manual
     * IBAN entry with its attachment.
     */
    public void changeBankAccountVisibility(Boolean visible) {
        if (visible) {
            // Both lists are cleared first so that repeated calls, and the fetch in
            // getCustomerBankDetails, do not append a second copy of the banks.
            bankIDItems.clear();
            bankNameItems.clear();
            iban_type_spinner.setVisibility(View.VISIBLE);
            beanCustomerBankWebResponse = prefHelper.getCustomerBankList();

            if (beanCustomerBankWebResponse != null) {
                // A cached list is enough to enable submit, even when it holds no banks and the
                // spinner shows only the hint.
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
                bankNameItems.add(getResources().getString(R.string.hintbank));
                bankIDItems.add("");
                ItemTypeSpinnerAdapterUpdated adapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                iban_type_spinner.setVisibility(View.VISIBLE);

                et_iban.setText("");
                et_iban.setVisibility(View.GONE);
                adapter.addItems(bankNameItems);
                iban_type_spinner.setAdapter(null);
                iban_type_spinner.setAdapter(adapter);
                // Starts on the position equal to the count; a real choice is made by the user
                // through the listener below.
                iban_type_spinner.setSelection(iban_type_spinner.getCount());
                iban_type_spinner.clearFocus();
                iban_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                        try {


                            et_iban.setVisibility(View.GONE);
                            // bankIDItems is parallel to the names, so the hint row sets iban to
                            // "", which validateData ignores because bankAccount is true for that
                            // row.
                            iban= bankIDItems.get(position);
                            tb_ll_check_mode.setVisibility(View.GONE);
                            // The last adapter position is the manual-entry choice; in the
                            // example, position 2 sets bankAccount and shows et_iban, the terms
                            // row and attachment 2.
                            if (position == iban_type_spinner.getCount() - 1) {
                                bankAccount = true;
                                changeIBANAttachmentVisibility(true);
                            } else {
                                bankAccount = false;
                                changeIBANAttachmentVisibility(false);
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        et_iban.setText("");
                    }
                });
            } else {
                // With no cached list, the banks are fetched, and the reply builds the same
                // spinner and listener as the branch above.
                getCustomerBankDetails(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), prefHelper.getConUser().getData().getQID());
            }

        } else {
            // Hiding only the spinner leaves iban untouched; resetData is what sets it back to
            // null.
            iban_type_spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a date picker for the disconnection date. Friday and Saturday are rejected when
     * chosen: the field is cleared and a snackbar shows. With an empty field the earliest date is
     * the next day that is not a Friday or Saturday; with a filled field the picker opens on that
     * date and the earliest date is now.
     */
    public void setDate() {

        if (tv_date_of_discontinue.getText().toString().equals("")) {
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR); // current year
            int mMonth = c.get(Calendar.MONTH); // current month
            int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
            Calendar calendar = Calendar.getInstance();
            // Calendar is lenient by default, so day + 1 rolls into the next month: 31 January
            // gives 1 February.
            calendar.set(mYear, mMonth, mDay + 1);


            // Skips the weekend days: a Thursday gives a Friday tomorrow, which moves through
            // Saturday to Sunday.
            while (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {

                calendar.add(Calendar.DAY_OF_MONTH, 1);

            }


            Date date = calendar.getTime();

            fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    int dayOfWeek = newDate.get(Calendar.DAY_OF_WEEK);
                    // Picking a Friday or a Saturday clears the field and shows a snackbar.
                    if (dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.invaliddatetitle), Snackbar.LENGTH_LONG, null, null);
                        tv_date_of_discontinue.setText("");
                    } else {
                        Calendar startCal = Calendar.getInstance();
                        startCal.set(year, monthOfYear, dayOfMonth);
                        tv_date_of_discontinue.setText(dateFormatter.format(startCal.getTime()));
                    }
                }

            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                    .get(Calendar.DAY_OF_MONTH));
            // The earliest pickable date is the computed next working day, while the dialog is
            // created on today's date.
            fromDatePickerDialog.getDatePicker().setMinDate(date.getTime());
            fromDatePickerDialog.show();


        } else {
            final Calendar c = Calendar.getInstance();

            try {
                // The field is parsed with a default-locale dd/MM/yyyy format; if parsing throws,
                // the catch below swallows it and no picker opens.
                Date date_picked = new SimpleDateFormat("dd/MM/yyyy").parse(tv_date_of_discontinue.getText().toString());
                Calendar c1 = Calendar.getInstance();
                c1.setTime(date_picked);
                int mYear = c1.get(Calendar.YEAR);
                int mMonth = c1.get(Calendar.MONTH);
                int mDay = c1.get(Calendar.DAY_OF_MONTH);

                c.set(mYear, mMonth, mDay);
                final Calendar c2 = Calendar.getInstance();
                // In this branch the minimum is the current moment, not the next working day as in
                // the empty-field branch.
                Date date = c2.getTime();


                fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        int dayOfWeek = newDate.get(Calendar.DAY_OF_WEEK);
                        if (dayOfWeek == Calendar.FRIDAY || dayOfWeek == Calendar.SATURDAY) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.invaliddatetitle), Snackbar.LENGTH_LONG, null, null);
                            tv_date_of_discontinue.setText("");
                        } else {
                            Calendar newdate = Calendar.getInstance();
                            newdate.set(year, monthOfYear, dayOfMonth);
                            tv_date_of_discontinue.setText(dateFormatter.format(newdate.getTime()));

                        }
                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DAY_OF_MONTH));
                fromDatePickerDialog.getDatePicker().setMinDate(date.getTime());
                fromDatePickerDialog.show();
            } catch (Exception e) {
            }

        }


    }

    /**
     * Sends one encoded image with serviceName, a file name and the app serial. The reply's
     * getData string becomes the slot's value through setImageData; a null value, a parse error or
     * a failed call clears the slot instead.
     */
    private void uploadImage(final int type, String fileName, String data) {
        WebServiceConsumer customerService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        customerService.saveRequestAttachment(new BeanSaveRequestAttachment(serviceName, fileName, data, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String webResponse = gson.toJson(o);
                // The loading indicator is ended before the reply is parsed, so every success path
                // has already ended it.
                loadingFinished();
                BeanUploadImageWebResponse beanUploadImageWebResponse = gson.fromJson(webResponse, BeanUploadImageWebResponse.class);

                try {
                    if ( beanUploadImageWebResponse.getData() != null){
                        setImageData(type, beanUploadImageWebResponse.getData());
                    }else {
                        resetImageData(type);
                    }

                } catch (Exception e) {
                    loadingFinished();
                    if(getDockActivity() != null && isAdded()){
                        resetImageData(type);
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG,null,null);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if(getDockActivity() != null && isAdded()) {
                    resetImageData(type);
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });

    }

    /**
     * Validates the chosen account before move-out and configures the form from the reply. Error
     * code 0 with data enables submit, sets the easy move-out row and, unless the meter condition
     * is "B", the Perl section; any other code, missing data, a parse error or a failed call
     * disables submit and runs resetData.
     */
    public void getFinalBillValidation(String customerNumber, String poNumber, String billType) {
        loadingStarted();
        WebServiceConsumer customerService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        customerService.finalBillValidation(new BeanFinalBillValidation(customerNumber, poNumber, billType), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String webResponse = gson.toJson(o);
                BeanFinalBillValidationWebResponse beanFinalBillValidationWebResponse = gson.fromJson(webResponse, BeanFinalBillValidationWebResponse.class);
                try {
                    // The code is parsed as a double and truncated, so "0" and "0.0" both count as
                    // success; a non-numeric code throws and lands in the catch below.
                    if (Double.valueOf(Double.parseDouble(beanFinalBillValidationWebResponse.getErrorCode())).intValue() == 0) {
                        changeAccessOfSubmitButton(true);
                        if(beanFinalBillValidationWebResponse.getData() != null){
                            if (beanFinalBillValidationWebResponse.getData().getEasyMoveOut().isEasyMoveOutAllowed()){
                                changeStatusEasyMoveOut(true);
                            }else {
                                changeStatusEasyMoveOut(false);
                            }
                            // Meter condition "B" disables submit and shows a dialog that pops the
                            // fragment; the return skips the Perl check below.
                            if (beanFinalBillValidationWebResponse.getData().getMeterCondition().equalsIgnoreCase("B")) {
                                changeAccessOfSubmitButton(false);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.moveout));
                                builder.setMessage(getString(R.string.errorcustomercare));
                                String positiveText = getString(R.string.dialog_ok);
                                builder.setPositiveButton(positiveText,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                getDockActivity().popFragment();
                                            }
                                        });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                                return;

                            } else if (beanFinalBillValidationWebResponse.getData().getMeterLocation().equalsIgnoreCase("I")) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.moveout));
                                builder.setMessage(getString(R.string.pearlmsg));
                                final String positiveText = getString(R.string.accept);
                                final String negativeText = getString(R.string.cancel);
                                builder.setPositiveButton(positiveText,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();


                                            }
                                        });
                                builder.setNegativeButton(negativeText,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                setView();


                                            }
                                        });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                            // "PE" turns on the Perl section, and with it the readings and
                            // attachment checks in validateData; any other value hides the section
                            // and clears attachment 3.
                            if (beanFinalBillValidationWebResponse.getData().getMeterPearl().equalsIgnoreCase("PE")) {
                                isPerl = true;
                                changePerlAttachmentVisibility(true);
                            } else {
                                isPerl = false;
                                changePerlAttachmentVisibility(false);
                            }

                        }else{
                            // The data-missing case also disables submit and drops the
                            // account-dependent state.
                            if (getDockActivity() != null && isAdded()) {
                                changeAccessOfSubmitButton(false);
                                resetData();
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }


                    } else {
                        // A non-zero code disables submit, resets the account state and shows the
                        // server's message in the app language.
                        changeAccessOfSubmitButton(false);
                        resetData();
                        String message = "";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            message = beanFinalBillValidationWebResponse.getENErrorMessage();
                        } else {
                            message = beanFinalBillValidationWebResponse.getARErrorMessage();
                        }
                        if (getDockActivity() != null && isAdded()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.moveout));
                            builder.setMessage(message);
                            String positiveText = getString(R.string.dialog_ok);
                            builder.setPositiveButton(positiveText,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }

                } catch (Exception e) {
                    // Submit is disabled even when the fragment is detached; the reset and the
                    // snackbar need an attached fragment.
                    changeAccessOfSubmitButton(false);
                    if (getDockActivity() != null && isAdded()) {
                        resetData();
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                changeAccessOfSubmitButton(false);
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    resetData();
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Fetches the customer's banks and saves them in preferences before reading them back, so
     * later calls of changeBankAccountVisibility use the cache instead of the network. The spinner
     * it builds matches the one in changeBankAccountVisibility, and it appends to lists that
     * changeBankAccountVisibility has just cleared.
     */
    private void getCustomerBankDetails(String customerNumber, String aQID) {
        WebServiceConsumer customerService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        customerService.customerBank(new BeanCustomerBank(customerNumber, aQID), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String webResponse = gson.toJson(o);
                BeanCustomerBankWebResponse beanCustomerBankWebResponses = gson.fromJson(webResponse, BeanCustomerBankWebResponse.class);
                prefHelper.putCustomerBankList(beanCustomerBankWebResponses);
                BeanCustomerBankWebResponse finalResponseObj = prefHelper.getCustomerBankList();

                // The saved list is read back from preferences, and it is this copy that feeds the
                // spinner.
                if (finalResponseObj != null) {
                    changeAccessOfSubmitButton(true);
                    if (finalResponseObj.getData().size() > 0) {
                        for (int i = 0; i < finalResponseObj.getData().size(); i++) {
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                bankNameItems.add(finalResponseObj.getData().get(i).getBankName_En());
                            } else {
                                bankNameItems.add(finalResponseObj.getData().get(i).getBankName_Ar());
                            }
                            bankIDItems.add(finalResponseObj.getData().get(i).getIBAN());
                        }
                    }
                    // As in changeBankAccountVisibility, the hint row comes last and maps to an
                    // empty IBAN.
                    bankNameItems.add(getResources().getString(R.string.hintbank));
                    bankIDItems.add("");
                    ItemTypeSpinnerAdapterUpdated adapter = new ItemTypeSpinnerAdapterUpdated(getDockActivity());
                    iban_type_spinner.setVisibility(View.VISIBLE);
                    et_iban.setText("");
                    et_iban.setVisibility(View.GONE);
                    adapter.addItems(bankNameItems);
                    iban_type_spinner.setAdapter(null);
                    iban_type_spinner.setAdapter(adapter);

                    iban_type_spinner.setSelection(iban_type_spinner.getCount());
                    iban_type_spinner.clearFocus();

                    iban_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                                et_iban.setVisibility(View.GONE);
                                iban= bankIDItems.get(position);
                                tb_ll_check_mode.setVisibility(View.GONE);
                                // The last position means manual IBAN entry, with the same effects
                                // as in changeBankAccountVisibility.
                                if (position == iban_type_spinner.getCount() - 1) {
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
                    // Without a bank list the customer has no IBAN to choose, so submit is
                    // disabled.
                    changeAccessOfSubmitButton(false);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                changeAccessOfSubmitButton(false);
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }



    /**
     * Checks a typed IBAN with the service. Only a zero error code with isData true continues the
     * submission: the IBAN is stored and prepareData runs. Every other outcome keeps submit
     * enabled so the user can correct the IBAN and try again.
     */
    private void validateIBAN(final String iBan) {
        loadingStarted();
        WebServiceConsumer service = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        service.validateIBAN(new BeanValidateIBAN(iBan), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {


                Gson gson = new Gson();
                String webResponse = gson.toJson(o);
                loadingFinished();
                BeanIBANValidationWebResponse beanIBANValidationWebResponse = gson.fromJson(webResponse, BeanIBANValidationWebResponse.class);
                try {

                    // Same numeric parsing as the other replies: "0" and "0.0" both count as
                    // success.
                    if (Double.valueOf(Double.parseDouble(beanIBANValidationWebResponse.getErrorCode())).intValue() == 0) {

                        if (beanIBANValidationWebResponse.isData()) {
                            iBanValidated = true;
                            changeAccessOfSubmitButton(true);
                            // The typed IBAN replaces the spinner's "" value, so prepareData sends
                            // the number that was just checked.
                            MOutSingleFragment.this.iban = iBan;
                            prepareData();


                        } else {

                            // A rejected IBAN shows the server's message and leaves the form as it
                            // is.
                            iBanValidated = false;
                            changeAccessOfSubmitButton(true);
                            String message = "";
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                message = beanIBANValidationWebResponse.getENErrorMessage();
                            } else {
                                message = beanIBANValidationWebResponse.getARErrorMessage();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getString(R.string.moveout));
                            builder.setMessage(message);
                            String positiveText = getString(R.string.dialog_ok);
                            builder.setPositiveButton(positiveText,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    } else {
                        iBanValidated = false;
                        changeAccessOfSubmitButton(true);
                        String message = "";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            message = beanIBANValidationWebResponse.getENErrorMessage();
                        } else {
                            message = beanIBANValidationWebResponse.getARErrorMessage();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        builder.setTitle(getString(R.string.moveout));
                        builder.setMessage(message);
                        String positiveText = getString(R.string.dialog_ok);
                        builder.setPositiveButton(positiveText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }

                } catch (Exception e) {
                    // Parse errors are treated like a rejected IBAN, with a generic snackbar
                    // instead of the server's message.
                    loadingFinished();
                    iBanValidated = false;
                    changeAccessOfSubmitButton(true);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }


            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                changeAccessOfSubmitButton(true);
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Checks the form in a fixed order and stops at the first problem with a snackbar: account
     * chosen, date filled, then the Perl readings and attachment, then either the QID attachment
     * or the bank/IBAN inputs, and finally the field rules in validate(). A manual IBAN goes
     * through validateIBAN; every other valid path goes straight to prepareData.
     */
    public void validateData() {
        if (elecNumber!= null && !"".equals(elecNumber)) {

            if (tv_date_of_discontinue.getText().toString().trim() == null || "".equals(tv_date_of_discontinue.getText().toString().trim())) {
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                }
            } else {

                if (isPerl) {
                    if (et_electricReading.getText().toString().trim() == null || "".equals(et_electricReading.getText().toString().trim())) {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                        }
                        return;
                    } else if (et_waterReading.getText().toString().trim() == null || "".equals(et_waterReading.getText().toString().trim())) {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                        }
                        return;
                    }

                    // The "" comparison also rejects a slot whose upload is still running, because
                    // showPictureDialogue sets the string to "" before uploading.
                    if (imageStringPerlAttachment == null || imageStringPerlAttachment == "") {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        }
                        return;
                    }
                }

                if (isQatariFlagSingle) {
                    if (imageStringQidAttachment == null || imageStringQidAttachment == ""){
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                        }
                        return;
                    }



                } else {
                    // Manual entry needs the typed IBAN, its attachment and the accepted terms,
                    // checked in that order.
                    if (bankAccount){
                        if (et_iban.getText().toString().trim() == null || "".equals(et_iban.getText().toString().trim())) {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                            }
                            return;


                        }else if (imageStringIBanAttachment == null || imageStringIBanAttachment == ""){
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                            }
                            return;
                        }else if (!terms) {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.agree_to_kahramaa_tnc_warning), Snackbar.LENGTH_LONG, null, null);
                            }

                            return;
                        }

                    }else{

                        // When a bank is chosen from the list, iban already holds that bank's
                        // IBAN; null means no row was handled yet.
                        if (this.iban == null || "".equals(this.iban)) {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                            }
                            return;

                        }
                    }
                }
                // validate() runs after the custom checks, so its field rules are reached only
                // when those checks pass.
                if (validate()) {
                    if (isQatariFlagSingle) {
                        prepareData();
                    } else {
                        if (!bankAccount) {
                            prepareData();
                        } else {
                            // Submission goes on inside validateIBAN's reply, not here.
                            validateIBAN(et_iban.getText().toString().trim());
                        }

                    }

                } else {
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                    }
                }

            }
        } else {
            if (getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            }
        }
    }

    /**
     * Encodes one bitmap to base64 off the main thread and hands the result to uploadImage, which
     * runs the network call. fileType carries the slot code through to the upload and reset calls.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {
        int fileType;

        public HandleImageUploadTask(int type){
            fileType = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading indicator appears as the task starts. uploadImage's callbacks hide it.
            loadingStarted();

        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // Only the first bitmap passed to execute is encoded; each caller passes exactly one.
            String encodedString = bitmapToBase64String(params[0]);

            return encodedString;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty string means bitmapToBase64String failed, so the slot is cleared here and
            // no upload is sent.
            if ("".equals(result)){
                loadingFinished();
                resetImageData(fileType);
                if(getDockActivity() != null && isAdded()){
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG,null,null);
                }
            }else{
                // The file name is fixed for every slot; the service tells the slots apart only by
                // the string that is stored.
                uploadImage(fileType, "ImageFile.jpg", result);
            }

        }


    }

    /**
     * Collects the form values and calls submitMoveOutRequest. The name follows the app language
     * ("ar" gives the Arabic name), empty readings and a missing water number become "-1", the
     * category is "QTR" for the QID path and "TRD" otherwise, empty attachments and IBAN become
     * "", and the easy move-out number is sent only when the switch is on.
     */
    private void prepareData() {

        String fullName = "";
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
            fullName = prefHelper.getConUser().getData().getNameAr();
        } else {
            fullName = prefHelper.getConUser().getData().getNameEn();
        }
        String qID = prefHelper.getConUser().getData().getQID();
        String customerNumber = String.valueOf(prefHelper.getConUser().getData().getCustomerNumber());

        // Readings are sent even when the Perl section is hidden; then the fields are usually
        // empty and "-1" goes out.
        String meterCurrentReadingEl = "-1";
        if (et_electricReading.getText().toString().trim() != null && !"".equals(et_electricReading.getText().toString().trim())) {
            meterCurrentReadingEl = et_electricReading.getText().toString().trim();
        }
        String meterCurrentReadingEw = "-1";
        if (et_waterReading.getText().toString().trim() != null && !"".equals(et_waterReading.getText().toString().trim())) {
            meterCurrentReadingEw = et_waterReading.getText().toString().trim();
        }

        String waterNumberFinal = "-1";
        if(waterNumber!=null && !"".equals(waterNumber)) {
            waterNumberFinal = waterNumber;
        }



        String category = "";
        if (isQatariFlagSingle) {
            category = "QTR";
        } else {
            category = "TRD";
        }

        String moveOutIBANAtt= "";
        if (imageStringIBanAttachment != null&& !"".equals(imageStringIBanAttachment)) {
            moveOutIBANAtt = imageStringIBanAttachment;
        }

        String moveOutPearAtt = "";
        if (imageStringPerlAttachment != null&& !"".equals(imageStringPerlAttachment)) {
            moveOutPearAtt = imageStringPerlAttachment;
        }

        String moveOutQIDAtt = "";
        if (imageStringQidAttachment != null&& !"".equals(imageStringQidAttachment)) {
            moveOutQIDAtt = imageStringQidAttachment;
        }

        String bankIBANNumber = "";
        if (iban != null && !"".equals(iban)) {
            bankIBANNumber = iban;
        }



        if (meterCurrentReadingEw==null || "".equals(meterCurrentReadingEw)){
            meterCurrentReadingEw="-1";
        }

        if (meterCurrentReadingEl==null || "".equals(meterCurrentReadingEl)){
            meterCurrentReadingEl="-1";
        }
        String poNumbers="";
        if (easyMOutEnabled){
            poNumbers=selectedEasyMNumber;
        }
        // The arguments are positional and must match the parameter order of submitMoveOutRequest:
        // the QID goes in as both qid and applicantqId, the PO box as location, "" as
        // phoneOverNet, and the Perl attachment in the carrivierMsg position.
        submitMoveOutRequest(qID, et_email.getText().toString(), serviceID,
                fullName, et_mob.getText().toString(),"Delegate", customerNumber,
                this.elecNumber, poNumbers, et_pobox.getText().toString(),
                "",  waterNumberFinal, tv_date_of_discontinue.getText().toString(), qID,
                bankIBANNumber, category, moveOutQIDAtt, moveOutPearAtt, moveOutIBANAtt, meterCurrentReadingEw, meterCurrentReadingEl);
    }

    /**
     * Sends the assembled request together with the app serial. A zero error code with non-zero
     * data counts as success and shows that value in bold in a dialog that pops the fragment; a
     * zero code with zero data, or a non-zero code, shows the server's message and keeps the form.
     */
    public void submitMoveOutRequest(String qid, String email, String serviceId, String name, String mobile, String eserviceReqType,
                                     String customerNumber, String poNumber, String easyMoneyOutPoNumber, String location, String phoneOverNet, String waterPoNumber, String disconnectionDate,
                                     String applicantqId, String iban, String category, String moveOutQIDAtt, String carrivierMsg, String moveOutIBANAtt, String meterCurrentReadingEw, String meterCurrentReadingEl) {
        loadingStarted();
        WebServiceConsumer customerService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        customerService.moveOutFinalBill(new BeanSingleMOutFinalBill(qid, email, serviceId,
                        name, mobile, eserviceReqType, customerNumber,
                        poNumber, easyMoneyOutPoNumber, location,
                        phoneOverNet, waterPoNumber, disconnectionDate, applicantqId,
                        iban, category, moveOutQIDAtt, carrivierMsg, moveOutIBANAtt, meterCurrentReadingEw, meterCurrentReadingEl,
                        prefHelper.getAppSerial())
                , new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String webResponse = gson.toJson(o);
                        loadingFinished();
                        BeanEserviceWebResponse eserviceWebResponse = gson.fromJson(webResponse, BeanEserviceWebResponse.class);
                        try {
                            // A non-numeric code throws and ends in the generic snackbar of the
                            // catch below.
                            if (Double.valueOf(Double.parseDouble(eserviceWebResponse.getErrorCode())).intValue() == 0) {
                                if (eserviceWebResponse.getData() != 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String positiveText = getString(R.string.ok);
                                    builder.setTitle(getString(R.string.moveout));
                                    // The returned number is shown in bold after the success text
                                    // through Html.fromHtml.
                                    builder.setMessage(Html.fromHtml(getString(R.string.incidentSuccess) + " <b>" + eserviceWebResponse.getData() + "</b> "));
                                    builder.setPositiveButton(positiveText,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    getDockActivity().popFragment();

                                                }
                                            });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String positiveText = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.move_out));
                                    builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? eserviceWebResponse.getENErrorMessage() : eserviceWebResponse.getARErrorMessage());
                                    builder.setPositiveButton(positiveText,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                }
                                            });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }

                            } else {
                                String positiveText;
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                positiveText = getString(R.string.dialog_ok);
                                builder.setTitle(getString(R.string.moveout));
                                builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? eserviceWebResponse.getENErrorMessage() : eserviceWebResponse.getARErrorMessage());
                                builder.setPositiveButton(positiveText,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }

                        } catch (Exception e) {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }


                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                });


    }

    /**
     * easy_switch opts the chosen electricity number into easy move-out, which prepareData then
     * sends. terms mirrors checkBoxTerms; validateData requires it only for a manually typed IBAN.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.easy_switch) {
            easyMOutEnabled = isChecked;
            // The switch captures elecNumber at the moment it is turned on; choosing another
            // account runs resetData, which unchecks the switch and clears the number again.
            selectedEasyMNumber = isChecked ? elecNumber : "";
        } else if (buttonView.isChecked()) {
            terms = true;
        } else {
            terms = false;
        }
    }
}
