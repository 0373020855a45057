/*
 * Runs one screen that collects and sends a move-in request. Contact fields are prefilled from the
 * stored connected user, and a gender toggle decides which of five document slots are shown and
 * required. A chosen QID expiry date is checked against a web service. Each document image taken
 * with the camera or picked from the gallery becomes a Bitmap, is Base64-encoded as JPEG on an
 * AsyncTask, and is uploaded. The server's reply string is kept in that slot's field. The five
 * slot fields, gender and waterNo are the state shared between the picker callbacks, the upload
 * callbacks and requestSubmit, which sends everything in one insert call.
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
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.CameraGalleryActionDialog2;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEserviceWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanInsertEService;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSaveRequestAttachment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanUploadImageWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQid;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanValidateQidResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * prefHelper, getTitleBar, getFooterBar, getDockActivity, loadingStarted and loadingFinished are
 * not declared here and come from the BaseFragment hierarchy. The fields marked InjectView stay
 * null until the view exists, so every view access below assumes onViewCreated has run.
 */
public class MInWithExemptionFragment extends BaseFragment {
    /**
     * Bundle keys written by newInstance and read back in onViewCreated; both must stay in step or
     * the title and id arrive as null.
     */
    public static String ESERVICES = "eservices";
    public static String ESERVICESTITLE = "eservices_title";
    /**
     * The request button; its enabled state is switched by submitButtonStatus and its colour and
     * clickability by the QID check.
     */
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    /**
     * Per-slot upload state, one field for each of the five attachment slots: null means no image,
     * the empty literal means an image was chosen and its upload is still running, and any other
     * value is what the server returned for the upload and what insertEService sends.
     */
    String imageStringPropertyAttachment;
    String imageStringMarriageCertificateAttachment;
    String imageStringDeathCertificateAttachment;
    String imageStringDivorceCertificateAttachment;
    String imageStringCopyOfIdAttachment;

    public MInWithExemptionFragment() {
        // Required empty public constructor
    }

    @InjectView(R.id.tv_followup_title)
    AnyTextView tv_followup_title;
    /**
     * Heading text taken from the arguments and shown in tv_followup_title.
     */
    String eserviceTitle;


    /**
     * Creates the fragment with its id and title in the arguments bundle. onViewCreated reads both
     * keys through getArguments, which holds nothing unless it was set here, so build the fragment
     * through this factory.
     */
    public static MInWithExemptionFragment newInstance(String eservicesID,String eservicesTitle) {
        MInWithExemptionFragment fragment = new MInWithExemptionFragment();
        Bundle args = new Bundle();
        args.putString(ESERVICES, eservicesID);
        args.putString(ESERVICESTITLE, eservicesTitle);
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
        // The view is inflated without being attached; the fragment manager adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.move_in_with_exemption, null);
    }

    /**
     * Id of the e-service, passed to insertEService as its eService argument on submit.
     */
    String eserviceId;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the shared title bar for this screen: blue background, e-service subheading, no
        // header image or settings button, and a back button.
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.eservice));

        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Both arguments are read here, after the view exists, so the title can go straight into
        // tv_followup_title.
        eserviceTitle = getArguments().getString(ESERVICESTITLE);
        eserviceId = getArguments().getString(ESERVICES);

        tv_followup_title.setText(eserviceTitle);
        // Locale.US keeps the written expiry date in ASCII digits and dd/MM/yyyy order whatever
        // the device language is. It must be set before any date is picked, because onDateSet
        // formats with it.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy",Locale.US);

        // With a stored connected user the contact fields are prefilled. Without one, a notice is
        // shown and the request button is disabled, since insertEService reads the user's name,
        // QID and customer number.
        if (prefHelper.getConUser()!= null){
            showDefaults();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.eservice));
            builder.setMessage(getString(R.string.requestunsuccess));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();

                }
            });
            AlertDialog dg = builder.create();
            // Cancel touch is disabled
            dg.setCanceledOnTouchOutside(false);
            dg.show();

            // Disabling here stops requestSubmit from being reached through the button while no
            // user is stored.
            submitButtonStatus(false);
        }
    }

    /**
     * Routes every tappable control to onClick: the request button, the five attachment areas,
     * both gender tabs and the expiry field.
     */
    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
        ll_attach_property_certificate.setOnClickListener(this);
        ll_attach_marriage_certificate.setOnClickListener(this);
        ll_attach_death_certificate.setOnClickListener(this);
        ll_attach_divorce_certificate.setOnClickListener(this);
        ll_attach_id_copy.setOnClickListener(this);
        tv_male.setOnClickListener(this);
        tv_female.setOnClickListener(this);
        et_qid_expiry.setOnClickListener(this);
    }

    /**
     * Dispatches taps by view id. The attachment areas map to slot numbers 1 property certificate,
     * 2 marriage certificate, 3 death certificate, 4 divorce certificate and 5 ID copy.
     * showPictureDialogue, setImageData, resetImageData and HandleImageUploadTask all use the same
     * numbering.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_request:
                requestSubmit();
                break;

            case R.id.ll_attach_property_certificate:
                showPictureDialogue(1);
                break;
            case R.id.ll_attach_marriage_certificate:
                showPictureDialogue(2);
                break;
            case R.id.ll_attach_death_certificate:
                showPictureDialogue(3);
                break;
            case R.id.ll_attach_divorce_certificate:
                showPictureDialogue(4);
                break;
            case R.id.ll_attach_id_copy:
                showPictureDialogue(5);
                break;
            case R.id.tv_male:
                changeGenderStatus("male");
                break;
            case R.id.tv_female:
                changeGenderStatus("female");
                break;
            case R.id.et_qid_expiry:
                showQidExpiryDateDialog(et_qid_expiry);
                break;
            default:
                break;

        }
    }

    /**
     * Logs an analytics event with the customer number each time the screen resumes, but only when
     * a user with data is stored. Any exception is caught and printed so that logging cannot stop
     * the screen from resuming.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (prefHelper.getConUser()!= null && prefHelper.getConUser().getData()!= null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.m_in_exempt), prefHelper.getConUser().getData().getCustomerNumber());

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Enables the request button for true and disables it for false.
     */
    private void submitButtonStatus(boolean show){
        if (show)
            tv_btn_request.setEnabled(true);
        else
            tv_btn_request.setEnabled(false);
    }

    /**
     * Called from onViewCreated only after a connected user has been found. Copies the stored P.O.
     * box, mobile and email into their fields, where the user can still edit them before validate
     * and submit read them.
     */
    private void showDefaults() {
        et_pobox.setText(prefHelper.getConUser().getData().getPOBox());
        et_mob.setText(prefHelper.getConUser().getData().getMobile());
        et_email.setText(prefHelper.getConUser().getData().getEmail());
    }

    /**
     * The two gender tabs; changeGenderStatus restyles both on every switch.
     */
    @InjectView(R.id.tv_male)
    private AnyTextView tv_male;
    @InjectView(R.id.tv_female)
    private AnyTextView tv_female;
    /**
     * Starts as male. requestSubmit uses it to choose which attachments are required, and
     * insertEService sends it as the flag argument.
     */
    String gender = "male";

    /**
     * Restyles the tabs so the chosen one is white text on the selected drawable and the other is
     * sky-blue text on the unselected one. For any language other than en, the left and right
     * border drawables are swapped between the tabs. Male hides the death and divorce slots and
     * female shows them. Both branches then clear all five slots, even when the tapped gender was
     * already selected.
     */
    private void changeGenderStatus(String flag) {
        if ("male".equalsIgnoreCase(flag)) {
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
            // Hides the death and divorce certificate areas before the slots are cleared.
            changeAttachmentStatus(false);

            // Clearing every slot throws away images already uploaded, so after a switch all
            // required attachments must be chosen again before submit passes.
            resetImageData(1);
            resetImageData(2);
            resetImageData(3);
            resetImageData(4);
            resetImageData(5);

            gender = "male";
        } else if ("female".equalsIgnoreCase(flag)) {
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
            // The flag is set before the slots are cleared; requestSubmit then also requires the
            // divorce certificate.
            gender = "female";
            changeAttachmentStatus(true);

            resetImageData(1);
            resetImageData(2);
            resetImageData(3);
            resetImageData(4);
            resetImageData(5);
        }
    }

    /**
     * Death and divorce areas, shown only for the female choice by changeAttachmentStatus.
     */
    @InjectView(R.id.ll_attach_death_certificate)
    private LinearLayout ll_attach_death_certificate;
    @InjectView(R.id.ll_attach_divorce_certificate)
    private LinearLayout ll_attach_divorce_certificate;

    /**
     * GONE, rather than INVISIBLE, removes the hidden areas from the layout so they take no space.
     */
    private void changeAttachmentStatus(boolean show) {
        if (show) {
            ll_attach_death_certificate.setVisibility(View.VISIBLE);
            ll_attach_divorce_certificate.setVisibility(View.VISIBLE);
        } else {
            ll_attach_death_certificate.setVisibility(View.GONE);
            ll_attach_divorce_certificate.setVisibility(View.GONE);
        }
    }

    /**
     * Expiry field; tapping it opens the date picker instead of typing.
     */
    @InjectView(R.id.et_qid_expiry)
    private AnyEditTextView et_qid_expiry;

    /**
     * Kept in a field so the last shown picker stays referenced; a new one is built on every tap.
     */
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;

    /**
     * Opens a date picker preset to the date already in the field. If that text cannot be parsed,
     * for example when the field is empty, the exception is printed and the picker opens on today.
     * Calendar months are zero-based, so text with month 03 presets month index 2, and the picker
     * takes that index unchanged.
     */
    private void showQidExpiryDateDialog(final AnyEditTextView editText) {
        Calendar newCalendar = Calendar.getInstance();

        try {
            // Parsed with the device's default locale; the text is expected in the dd/MM/yyyy form
            // that onDateSet writes.
            Date startDate = new SimpleDateFormat("dd/MM/yyyy")
                    .parse(editText.getText().toString());
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            int month1 = cal.get(Calendar.MONTH);
            int dayOfMonth1 = cal.get(Calendar.DAY_OF_MONTH);
            // Only year, month and day are copied; the time fields keep the current time, which
            // the picker ignores.
            newCalendar.set(cal.get(Calendar.YEAR), month1,
                    dayOfMonth1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fromDatePickerDialog = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {

            // The picker hands back a zero-based month, which Calendar.set takes directly, so
            // formatting gives the month the user saw.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                final Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                newDate.set(year, monthOfYear, dayOfMonth);

                // Writes the pick in Locale.US dd/MM/yyyy form, the same text validateQID then
                // sends.
                editText.setText(dateFormatter.format(newDate.getTime()));

                // Every pick sends a server check; the request button is only set clickable again
                // when that check passes.
                validateQID(editText);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        fromDatePickerDialog.show();
    }

    /**
     * Sends the customer number, the chosen expiry text and the QID. It needs a connected user
     * with data, and without one no request is sent.
     */
    private void validateQID(AnyEditTextView editText) {
        // Without a stored user with data, nothing is sent and the loading indicator is not
        // started.
        if (prefHelper.getConUser() == null || prefHelper.getConUser().getData() == null)
            return;
        // Both callbacks below call loadingFinished, so the indicator ends whether the call
        // succeeds or fails.
        loadingStarted();

        WebServiceConsumer api = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        BeanValidateQid beanValidateQid = null;
        // The customer number is sent as a string, together with the raw expiry text from the
        // field and the stored QID.
        beanValidateQid = new BeanValidateQid(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()),
                editText.getText().toString(),prefHelper.getConUser().getData().getQID());
        // Retrofit 1 delivers these callbacks on the Android main thread, so they change views and
        // show dialogs directly.
        api.validateQID(beanValidateQid
                , new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        try {
                            // The reply arrives as an untyped Object. Turning it back into JSON
                            // and parsing that into BeanValidateQidResponse gives typed access to
                            // the error code, data flag and messages.
                            Gson gson = new Gson();
                            String jsonElement = gson.toJson(o);
                            BeanValidateQidResponse qidExpiryResponse = gson.fromJson(jsonElement, BeanValidateQidResponse.class);
                            // The expiry is accepted only when the error code is 0 and the data
                            // flag is true; the button then turns white and becomes clickable.
                            if (qidExpiryResponse.getErrorCode() == 0 && qidExpiryResponse.getData()) {
                                tv_btn_request.setBackgroundColor(getResources().getColor(R.color.white));
                                tv_btn_request.setClickable(true);
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String ok = getString(R.string.dialog_ok);
                                builder.setTitle(getString(R.string.qid_expiry));

                                // The Arabic message is used only when the language is ar; any
                                // other language gets the English one.
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
                                    builder.setMessage(qidExpiryResponse.getARErrorMessage().toString());
                                } else {
                                    builder.setMessage(qidExpiryResponse.getENErrorMessage().toString());
                                }
                                // The button is greyed and made unclickable only when OK is
                                // pressed, not when the dialog first appears.
                                builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        tv_btn_request.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
                                        tv_btn_request.setClickable(false);
                                    }
                                });
                                AlertDialog dg = builder.create();
                                dg.setCanceledOnTouchOutside(false);
                                dg.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                        // The snackbar is shown only while the fragment is still attached, since
                        // getString needs a host.
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout,
                                    getString(R.string.requestunsuccess)
                                    , Snackbar.LENGTH_LONG, null, null);
                    }
                });
    }

    /**
     * Opens the camera or gallery chooser for one slot. Its listener has three exits:
     * setCameraOpen with a captured file, browsePic with a picked path and file, or closeClick.
     * The first two set the slot to pending, show a preview, build a Bitmap and start
     * HandleImageUploadTask. A null file or bitmap resets the slot and, for a bitmap, shows a
     * snackbar.
     */
    private void showPictureDialogue(final int type) {
        CameraGalleryActionDialog2 dg = new CameraGalleryActionDialog2();
        dg.setOnCamGalleryActionListener(new CameraGalleryActionDialog2.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File file) {
                // A null file means nothing was captured, so the slot is reset to its placeholder.
                if (file != null) {
                    switch (type) {
                        case 1:
                            // The empty literal marks the slot as pending, so requestSubmit
                            // rejects it until uploadImage stores the server's value.
                            imageStringPropertyAttachment = "";

                            String filePath1 = Uri.fromFile(file).toString();
                            // The preview is loaded from the file's URI with a half-size thumbnail
                            // first and a crossfade, separately from the bitmap that gets
                            // uploaded.
                            Glide.with(getDockActivity())
                                    .load(filePath1)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .into(img_att_property_certificate);

                            Bitmap propertyAttachment = null;
                            try {
                                // ImageZipper is set to quality 100 and a maximum of 500 by 500
                                // before compressToBitmap. An IOException is printed and leaves
                                // the bitmap null, which the check below treats as a failed pick.
                                propertyAttachment = new ImageZipper(getDockActivity())
                                        .setQuality(100)
                                        .setMaxWidth(500)
                                        .setMaxHeight(500).compressToBitmap(file);


                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (propertyAttachment != null) {
                                // The task encodes off the main thread and then calls uploadImage
                                // with the same slot number.
                                new HandleImageUploadTask(type).execute(propertyAttachment);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getResources().getString(R.string.requestunsuccess) ,
                                        Snackbar.LENGTH_LONG, null, null);
                            }
                            break;

                        // Marriage certificate slot, handled the same way as slot 1 but with its
                        // own field and preview view.
                        case 2:
                            imageStringMarriageCertificateAttachment = "";
                            String filePath2 = Uri.fromFile(file).toString();
                            Glide.with(getDockActivity())
                                    .load(filePath2)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .into(img_att_marriage_certificate);

                            Bitmap marriageCertificateAttachment = null;
                            try {
                                marriageCertificateAttachment = new ImageZipper(getDockActivity())
                                        .setQuality(100)
                                        .setMaxWidth(500)
                                        .setMaxHeight(500).compressToBitmap(file);


                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (marriageCertificateAttachment != null) {
                                new HandleImageUploadTask(type).execute(marriageCertificateAttachment);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getResources().getString(R.string.requestunsuccess) ,
                                        Snackbar.LENGTH_LONG, null, null);
                            }
                            break;

                        // Death certificate slot, the same steps applied to its own field and
                        // preview view.
                        case 3:
                            imageStringDeathCertificateAttachment = "";
                            String filePath3 = Uri.fromFile(file).toString();
                            Glide.with(getDockActivity())
                                    .load(filePath3)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .into(img_att_death_certificate);

                            Bitmap deathCertificateAttachment = null;
                            try {
                                deathCertificateAttachment = new ImageZipper(getDockActivity())
                                        .setQuality(100)
                                        .setMaxWidth(500)
                                        .setMaxHeight(500).compressToBitmap(file);


                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (deathCertificateAttachment != null) {
                                new HandleImageUploadTask(type).execute(deathCertificateAttachment);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getResources().getString(R.string.requestunsuccess) ,
                                        Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        // Divorce certificate slot, the same steps applied to its own field and
                        // preview view.
                        case 4:
                            imageStringDivorceCertificateAttachment = "";
                            String filePath4 = Uri.fromFile(file).toString();
                            Glide.with(getDockActivity())
                                    .load(filePath4)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .into(img_att_divorce_certificate);

                            Bitmap divorceCertificateAttachment = null;
                            try {
                                divorceCertificateAttachment = new ImageZipper(getDockActivity())
                                        .setQuality(100)
                                        .setMaxWidth(500)
                                        .setMaxHeight(500).compressToBitmap(file);


                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (divorceCertificateAttachment != null) {
                                new HandleImageUploadTask(type).execute(divorceCertificateAttachment);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getResources().getString(R.string.requestunsuccess) ,
                                        Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        // ID copy slot, the same steps applied to its own field and preview view.
                        case 5:
                            imageStringCopyOfIdAttachment = "";
                            String filePath5 = Uri.fromFile(file).toString();
                            Glide.with(getDockActivity())
                                    .load(filePath5)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .into(img_att_id_copy);

                            Bitmap idCopyAttachment = null;
                            try {
                                idCopyAttachment = new ImageZipper(getDockActivity())
                                        .setQuality(100)
                                        .setMaxWidth(500)
                                        .setMaxHeight(500).compressToBitmap(file);


                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (idCopyAttachment != null) {
                                new HandleImageUploadTask(type).execute(idCopyAttachment);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getResources().getString(R.string.requestunsuccess) ,
                                        Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                    }

                } else {
                    resetImageData(type);
                }

            }

            // Gallery path. Unlike the camera path, the image is decoded at full size by
            // fileToBitmap with no ImageZipper step, so large pictures can make fileToBitmap
            // return null and fail the slot.
            @Override
            public void browsePic(String filePath, File file) {

                if (file != null) {
                    Bitmap thumbnail = null;
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    switch (type) {
                        case 1:
                            imageStringPropertyAttachment = "";
                            Glide.with(getDockActivity())
                                    .load("file://" + filePath)
                                    .into(img_att_property_certificate);
                            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // fileToBitmap returns null on any read or decode failure, including
                            // running out of memory, which leads to the reset and snackbar below.
                            thumbnail = fileToBitmap(filePath);
                            if (thumbnail != null) {
                                new HandleImageUploadTask(type).execute(thumbnail);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getResources().getString(R.string.requestunsuccess) ,
                                        Snackbar.LENGTH_LONG, null, null);
                            }
                            break;

                        case 2:
                            imageStringMarriageCertificateAttachment = "";
                            Glide.with(getDockActivity())
                                    .load("file://" + filePath)
                                    .into(img_att_marriage_certificate);
                            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            thumbnail = fileToBitmap(filePath);
                            if (thumbnail != null) {
                                new HandleImageUploadTask(type).execute(thumbnail);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getResources().getString(R.string.requestunsuccess) ,
                                        Snackbar.LENGTH_LONG, null, null);
                            }
                            break;

                        case 3:
                            imageStringDeathCertificateAttachment = "";
                            Glide.with(getDockActivity())
                                    .load("file://" + filePath)
                                    .into(img_att_death_certificate);
                            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            thumbnail = fileToBitmap(filePath);
                            if (thumbnail != null) {
                                new HandleImageUploadTask(type).execute(thumbnail);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getResources().getString(R.string.requestunsuccess) ,
                                        Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 4:
                            imageStringDivorceCertificateAttachment = "";
                            Glide.with(getDockActivity())
                                    .load("file://" + filePath)
                                    .into(img_att_divorce_certificate);
                            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            thumbnail = fileToBitmap(filePath);
                            if (thumbnail != null) {
                                new HandleImageUploadTask(type).execute(thumbnail);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getResources().getString(R.string.requestunsuccess) ,
                                        Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 5:
                            imageStringCopyOfIdAttachment = "";
                            Glide.with(getDockActivity())
                                    .load("file://" + filePath)
                                    .into(img_att_id_copy);
                            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            thumbnail = fileToBitmap(filePath);
                            if (thumbnail != null) {
                                new HandleImageUploadTask(type).execute(thumbnail);
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getResources().getString(R.string.requestunsuccess) ,
                                        Snackbar.LENGTH_LONG, null, null);
                            }
                    }
                } else {
                    resetImageData(type);
                }
            }

            // Closing the chooser clears the slot, so cancelling also drops an image that was
            // uploaded earlier for it.
            @Override
            public void closeClick() {
                resetImageData(type);
            }
        });
        // Shown through the activity's framework fragment manager, not the support one.
        dg.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Stores an uploaded slot's server value so requestSubmit sees the slot as filled; a null
     * value resets the slot instead.
     */
    private void setImageData(int type, String imageString) {

        switch (type) {
            case 1:
                if (imageString != null)
                    imageStringPropertyAttachment = imageString;
                else
                    resetImageData(type);
                break;
            case 2:
                if (imageString != null)
                    imageStringMarriageCertificateAttachment = imageString;
                else
                    resetImageData(type);
                break;
            case 3:
                if (imageString != null)
                    imageStringDeathCertificateAttachment = imageString;
                else
                    resetImageData(type);
                break;
            case 4:
                if (imageString != null)
                    imageStringDivorceCertificateAttachment = imageString;
                else
                    resetImageData(type);
                break;
            case 5:
                if (imageString != null)
                    imageStringCopyOfIdAttachment = imageString;
                else
                    resetImageData(type);
                break;

        }
    }

    /**
     * Returns a slot to empty: the field becomes null, so requestSubmit rejects it and
     * insertEService sends an empty string, and the preview is set back to the add_attach
     * placeholder. It needs a host activity because Glide is started from getDockActivity.
     */
    private void resetImageData(int type) {
        switch (type) {
            case 1:
                imageStringPropertyAttachment = null;
                Glide.with(getDockActivity())
                        .load(R.drawable.add_attach)
                        .thumbnail(0.5f)
                        .crossFade()
                        .into(img_att_property_certificate);
                break;
            case 2:
                imageStringMarriageCertificateAttachment = null;
                Glide.with(getDockActivity())
                        .load(R.drawable.add_attach)
                        .thumbnail(0.5f)
                        .crossFade()
                        .into(img_att_marriage_certificate);
                break;
            case 3:
                imageStringDeathCertificateAttachment = null;
                Glide.with(getDockActivity())
                        .load(R.drawable.add_attach)
                        .thumbnail(0.5f)
                        .crossFade()
                        .into(img_att_death_certificate);
                break;
            case 4:
                imageStringDivorceCertificateAttachment = null;
                Glide.with(getDockActivity())
                        .load(R.drawable.add_attach)
                        .thumbnail(0.5f)
                        .crossFade()
                        .into(img_att_divorce_certificate);
                break;
            case 5:
                imageStringCopyOfIdAttachment = null;
                Glide.with(getDockActivity())
                        .load(R.drawable.add_attach)
                        .thumbnail(0.5f)
                        .crossFade()
                        .into(img_att_id_copy);
                break;
        }
    }

    /**
     * Preview images, one per slot, loaded by Glide in showPictureDialogue and resetImageData.
     */
    @InjectView(R.id.img_att_property_certificate)
    private ImageView img_att_property_certificate;
    @InjectView(R.id.img_att_marriage_certificate)
    private ImageView img_att_marriage_certificate;
    @InjectView(R.id.img_att_death_certificate)
    private ImageView img_att_death_certificate;
    @InjectView(R.id.img_att_divorce_certificate)
    private ImageView img_att_divorce_certificate;
    @InjectView(R.id.img_att_id_copy)
    private ImageView img_att_id_copy;

    /**
     * Tappable areas for the three slots that are always visible; the death and divorce areas are
     * declared earlier.
     */
    @InjectView(R.id.ll_attach_property_certificate)
    private LinearLayout ll_attach_property_certificate;
    @InjectView(R.id.ll_attach_marriage_certificate)
    private LinearLayout ll_attach_marriage_certificate;
    @InjectView(R.id.ll_attach_id_copy)
    private LinearLayout ll_attach_id_copy;

    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;
    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;
    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;
    /**
     * Electricity number field. It is not prefilled; validate checks it first and insertEService
     * sends its text as elecNum.
     */
    @InjectView(R.id.et_elecNum)
    private AnyEditTextView et_elecNum;

    /**
     * Host view for every snackbar on this screen.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;


    /**
     * Fits a bitmap within maxSize on its longer side, keeping the aspect ratio and truncating the
     * other side. 2000x1000 with maxSize 500 gives height 1000*500/2000 = 250, so 500x250.
     * 600x1200 gives width 600*500/1200 = 250, so 250x500. A square 800x800 gives 500x500. A
     * bitmap already within the limit is returned as the same object and is never recycled.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int maxSize, final boolean isNecessaryToKeepOrig) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth;
        int newHeight;

        if (width > height && width > maxSize) {
            // The cast to float comes before the multiply, so the product is taken in float and
            // then truncated to int.
            newHeight = (int) ((float) height * maxSize / width);
            newWidth = maxSize;
        } else {
            // Default for the portrait and square cases, which the checks below then replace or
            // return early.
            newWidth = width;
            newHeight = height;
        }

        // bitmaps already within the limit are returned unchanged
        if (width > height && width <= maxSize) {
            return bitmap;
        }

        // Portrait case: height is clamped to maxSize and width scaled by the same ratio.
        if (width < height && height > maxSize) {
            newWidth = (int) ((float) width * maxSize / height);
            newHeight = maxSize;
        }
        if (width < height && height <= maxSize) {
            return bitmap;
        }

        // Square case: both sides become maxSize.
        if (width == height && width > maxSize) {
            newWidth = maxSize;
            newHeight = newWidth;
        }
        if (width == height && width <= maxSize) {
            return bitmap;
        }

        return getResizedBitmap(bitmap, newWidth, newHeight, isNecessaryToKeepOrig);
    }

    /**
     * Scales by newWidth/width and newHeight/height through a Matrix; going from 2000 wide to 500
     * is a factor of 0.25. The last argument of createBitmap turns filtering off. Unless
     * isNecessaryToKeepOrig is true, the source is recycled, and the caller must not draw or read
     * it afterwards.
     */
    private static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight, boolean isNecessaryToKeepOrig) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        if (!isNecessaryToKeepOrig) {
            bm.recycle();
        }
        return resizedBitmap;
    }

    /**
     * Compresses to JPEG at quality 50 and Base64-encodes the bytes. Base64.DEFAULT wraps the
     * output in lines with line breaks. Any exception leaves the empty string, which
     * HandleImageUploadTask.onPostExecute treats as a failed encoding.
     */
    private String bitmapToBase64String(Bitmap thePicture) {
        String encodedImage = "";
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            thePicture.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            byte[] img = stream.toByteArray();
            encodedImage = Base64.encodeToString(img, Base64.DEFAULT);
        } catch (Exception e) {

        }
        return encodedImage;
    }

    /**
     * Reads the whole file into a byte array sized from available() and decodes it with
     * BitmapFactory, which returns null for data it cannot decode. Open and read errors, and
     * OutOfMemoryError for very large images, are logged and give null. closeQuietly closes the
     * file stream on every path, including when it never opened.
     */
    public Bitmap fileToBitmap(String path) {
        FileInputStream picture = null;
        BufferedInputStream buf;
        Bitmap bitmap = null;
        try {
            picture = new FileInputStream(path);
            buf = new BufferedInputStream(picture);
            byte[] bMapArray = new byte[buf.available()];
            buf.read(bMapArray);
            bitmap = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);
        } catch (Exception e) {
            Log.e("Error reading file", e.toString());
        } catch (OutOfMemoryError e) {
            Log.e("Error reading file", e.toString());
        } finally {
            IOUtils.closeQuietly(picture);
        }
        return bitmap;
    }

    /**
     * The && chain stops at the first field whose testValidity is false, so later fields are not
     * tested in that call. Electricity number, email, mobile and P.O. box are checked in that
     * order.
     */
    private boolean validate() {
        return et_elecNum.testValidity() && et_email.testValidity() &&
                et_mob.testValidity() && et_pobox.testValidity();
    }


    /**
     * Uploads one encoded image for a slot. The request carries the EService constant, the file
     * name, the Base64 text and the app serial. The loading indicator was started in
     * HandleImageUploadTask.onPreExecute and is ended in both callbacks. Success with error code 0
     * and non-null data stores the returned value in the slot; every other outcome resets the
     * slot.
     */
    private void uploadImage(final int type, String filetype, String base64String) {

        WebServiceConsumer api = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        BeanSaveRequestAttachment beanSaveRequestAttachment = null;
        beanSaveRequestAttachment = new BeanSaveRequestAttachment(EService, filetype, base64String, prefHelper.getAppSerial());
        api.saveRequestAttachment(beanSaveRequestAttachment,
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        // Gson turns the untyped reply back into JSON so it can be parsed into
                        // BeanUploadImageWebResponse.
                        Gson gson = new Gson();
                        String jsonElement = gson.toJson(o);
                        loadingFinished();
                        BeanUploadImageWebResponse beanUploadImageWebResponse = gson.fromJson(jsonElement, BeanUploadImageWebResponse.class);
                        try {
                            // The error code arrives as text and goes through a double, so both 0
                            // and 0.0 count as success. Non-numeric or missing text throws, and
                            // the catch below treats that as a failure.
                            if (Double.valueOf(Double.parseDouble(beanUploadImageWebResponse.getErrorCode())).intValue() == 0) {

                                if (beanUploadImageWebResponse.getData() != null) {
                                    setImageData(type, beanUploadImageWebResponse.getData());

                                } else {
                                    resetImageData(type);
                                }
                            } else {
                                resetImageData(type);
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getResources().getString(R.string.requestunsuccess) ,
                                        Snackbar.LENGTH_LONG, null, null);
                            }
                        } catch (Exception e) {
                            // loadingFinished may already have run above; the catch calls it
                            // again, then resets the slot and shows the generic failure snackbar.
                            loadingFinished();
                            resetImageData(type);
                            UIHelper.showSnackBar(coordinatorLayout,
                                    getResources().getString(R.string.requestunsuccess) ,
                                    Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                        // The slot is reset only while the fragment is attached, since
                        // resetImageData and getResources need the host; a detached fragment keeps
                        // the slot pending.
                        if (getDockActivity() != null && isAdded()) {
                            resetImageData(type);
                            UIHelper.showSnackBar(coordinatorLayout,
                                    getResources().getString(R.string.requestunsuccess) ,
                                    Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                });
    }

    /**
     * Moves Base64 encoding off the main thread for one slot. onPreExecute starts the loading
     * indicator, doInBackground encodes, and onPostExecute either hands the text to uploadImage or
     * reports a failed encoding. As an inner class it keeps a reference to this fragment for its
     * callbacks.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Slot number 1 to 5, replaced by the constructor argument.
         */
        int fileType = 1;

        public HandleImageUploadTask(int type) {
            fileType = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading indicator appears as the task starts. uploadImage's callbacks end it,
            // or onPostExecute when encoding gives nothing.
            loadingStarted();
        }

        /**
         * Only the first bitmap is encoded; every caller passes exactly one.
         */
        @Override
        protected String doInBackground(Bitmap... params) {
            return bitmapToBase64String(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result means compression or encoding threw, so the indicator is stopped
            // here because no upload callback will run.
            if ("".equals(result)) {
                loadingFinished();
                resetImageData(fileType);
                UIHelper.showSnackBar(coordinatorLayout,
                        getResources().getString(R.string.requestunsuccess) ,
                        Snackbar.LENGTH_LONG, null, null);
            } else {
                // Every slot is uploaded under the same file name.
                uploadImage(fileType, "ImageFile.jpg", result);
            }
        }
    }

    /**
     * Water number sent with the request; requestSubmit sets it to -1 before each submit.
     */
    private String waterNo = "";

    /**
     * Checks the form and then submits. The text fields must pass validate. Male requires the
     * property certificate, ID copy and marriage certificate; female also requires the divorce
     * certificate. The death certificate is not checked for either choice but is sent if uploaded.
     * Each failed check shows a snackbar and returns before any request is made.
     */
    private void requestSubmit() {
        waterNo = "-1";
        if (!validate()) {
            UIHelper.showSnackBar(coordinatorLayout,
                    getResources().getString(R.string.fillall) ,
                    Snackbar.LENGTH_LONG, null, null);
            return;
        }
        if ("male".equalsIgnoreCase(gender)) {
            // A slot still holding the pending empty literal is rejected just like an empty one,
            // so a submit made while an upload is running stops here.
            if (imageStringPropertyAttachment == null || imageStringPropertyAttachment == "") {
                UIHelper.showSnackBar(coordinatorLayout,
                        getResources().getString(R.string.chooseattachments) ,
                        Snackbar.LENGTH_LONG, null, null);
                return;
            }
            else if (imageStringCopyOfIdAttachment == null || imageStringCopyOfIdAttachment == "") {
                UIHelper.showSnackBar(coordinatorLayout,
                        getResources().getString(R.string.chooseattachments) ,
                        Snackbar.LENGTH_LONG, null, null);
                return;
            }
            else if (imageStringMarriageCertificateAttachment == null || imageStringMarriageCertificateAttachment == "") {
                UIHelper.showSnackBar(coordinatorLayout,
                        getResources().getString(R.string.chooseattachments) ,
                        Snackbar.LENGTH_LONG, null, null);
                return;
            }
        } else if ("female".equalsIgnoreCase(gender)) {

            if (imageStringPropertyAttachment == null || imageStringPropertyAttachment == "") {
                UIHelper.showSnackBar(coordinatorLayout,
                        getResources().getString(R.string.chooseattachments) ,
                        Snackbar.LENGTH_LONG, null, null);
                return;
            }else if (imageStringCopyOfIdAttachment == null || imageStringCopyOfIdAttachment == "") {
                UIHelper.showSnackBar(coordinatorLayout,
                        getResources().getString(R.string.chooseattachments) ,
                        Snackbar.LENGTH_LONG, null, null);
                return;
            }
            else if (imageStringMarriageCertificateAttachment == null || imageStringMarriageCertificateAttachment == "") {
                UIHelper.showSnackBar(coordinatorLayout,
                        getResources().getString(R.string.chooseattachments) ,
                        Snackbar.LENGTH_LONG, null, null);
                return;
            } else if (imageStringDivorceCertificateAttachment == null || imageStringDivorceCertificateAttachment == "") {
                UIHelper.showSnackBar(coordinatorLayout,
                        getResources().getString(R.string.chooseattachments) ,
                        Snackbar.LENGTH_LONG, null, null);
                return;
            }  else if (imageStringDivorceCertificateAttachment == null || imageStringDivorceCertificateAttachment == "") {
                UIHelper.showSnackBar(coordinatorLayout,
                        getResources().getString(R.string.chooseattachments) ,
                        Snackbar.LENGTH_LONG, null, null);
                return;
            }
        }

        // The empty third argument is passed as divorceAttach; the divorce image itself goes in
        // its own slot field.
        insertEService(eserviceId, gender, "");
    }

    /**
     * Constant sent with every attachment upload. It is separate from insertEService's eService
     * parameter, which carries eserviceId.
     */
    private String EService = "EService";
    /**
     * Builds and sends the move-in insert with the user's data, the form fields and all five slot
     * values, then reports the outcome in a dialog. It reads getConUser().getData() directly, so
     * it needs a stored user with data.
     */
    private void insertEService(String eService, final String flag, String divorceAttach) {
        // The indicator is started only when MainActivity.loading says none is showing; both
        // callbacks end it.
        if (!MainActivity.loading)
            loadingStarted();

        // Empty-string defaults, so that slots left null are sent as empty strings.
        String imgStringPropertyAttachment = "";
        String imgStringMarriageCertificateAttachment = "";
        String imgStringDeathCertificateAttachment = "";
        String imgStringDivorceCertificateAttachment = "";
        String imgStringCopyOfIdAttachment = "";

        WebServiceConsumer api = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String name = "";
        // The name is sent in Arabic only for the ar language and in English otherwise.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
            name = prefHelper.getConUser().getData().getNameAr();
        } else {
            name = prefHelper.getConUser().getData().getNameEn();
        }

        // Both an empty and a null waterNo become -1. requestSubmit sets waterNo to -1 before
        // calling here, so along that path the value sent is -1.
        String waterNumber = "".equals(waterNo) ? "-1" : (waterNo == null ? "-1" : waterNo);

        String elecNum = et_elecNum.getText().toString();

        if (imageStringPropertyAttachment != null) {
            imgStringPropertyAttachment = imageStringPropertyAttachment;
        }
        if (imageStringMarriageCertificateAttachment != null) {
            imgStringMarriageCertificateAttachment = imageStringMarriageCertificateAttachment;
        }
        if (imageStringDeathCertificateAttachment != null) {
            imgStringDeathCertificateAttachment = imageStringDeathCertificateAttachment;
        }
        if (imageStringDivorceCertificateAttachment != null) {
            imgStringDivorceCertificateAttachment = imageStringDivorceCertificateAttachment;
        }
        if (imageStringCopyOfIdAttachment != null) {
            imgStringCopyOfIdAttachment = imageStringCopyOfIdAttachment;
        }

        // Apart from the slot numbering, the five images are passed in the order ID copy,
        // property, marriage, death, divorce. The QID goes in two positions, and gender goes in as
        // the flag. Changing the bean's constructor means keeping this argument order in step.
        api.eServiceInsert(
                new BeanInsertEService("moveIn", name, prefHelper.getConUser().getData().getQID(), prefHelper.getConUser().getData().getCustomerNumber(),
                        prefHelper.getConUser().getData().getQID(), et_mob.getText().toString(), elecNum, eService, waterNumber,
                        et_pobox.getText().toString(), et_email.getText().toString(), flag,
                        divorceAttach, imgStringCopyOfIdAttachment, imgStringPropertyAttachment, imgStringMarriageCertificateAttachment,
                        imgStringDeathCertificateAttachment, imgStringDivorceCertificateAttachment
                )
                , new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        // Gson turns the untyped reply back into JSON so it can be parsed into
                        // BeanEserviceWebResponse.
                        Gson gson = new Gson();
                        String jsonElement = gson.toJson(o);
                        loadingFinished();
                        BeanEserviceWebResponse beanEserviceWebResponse = gson.fromJson(jsonElement,
                                BeanEserviceWebResponse.class);
                        try {
                            // Error code 0 with non-zero data means the request was created.
                            // Non-zero data is the request number shown to the user; zero data
                            // shows the server's message instead.
                            if (Double.valueOf(Double.parseDouble(beanEserviceWebResponse.getErrorCode())).intValue() == 0) {

                                if (beanEserviceWebResponse.getData() != 0) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String ok = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.movein));

                                    // Html.fromHtml bolds the request number after the localized
                                    // success text.
                                    builder.setMessage(Html.fromHtml(getString(R.string.incidentSuccess) + " <b>" +
                                            beanEserviceWebResponse.getData() + "</b> "));

                                    builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();

                                            // The fragment is popped only when OK is pressed, so
                                            // the user sees the request number first.
                                            getDockActivity().popFragment();
                                        }
                                    });
                                    AlertDialog dg = builder.create();
                                    dg.setCanceledOnTouchOutside(false);
                                    dg.show();

                                } else {

                                    // Here English is chosen only for the en language and any
                                    // other language gets the Arabic message.
                                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                        String ok = getString(R.string.dialog_ok);
                                        builder.setTitle(getString(R.string.movein));

                                        builder.setMessage(beanEserviceWebResponse.getENErrorMessage());

                                        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();

                                            }
                                        });
                                        AlertDialog dg = builder.create();
                                        dg.setCanceledOnTouchOutside(false);
                                        dg.show();

                                    } else {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                        String ok = getString(R.string.dialog_ok);
                                        builder.setTitle(getString(R.string.movein));

                                        builder.setMessage(beanEserviceWebResponse.getARErrorMessage());

                                        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();

                                            }
                                        });
                                        AlertDialog dg = builder.create();
                                        dg.setCanceledOnTouchOutside(false);
                                        dg.show();
                                    }
                                }
                            } else {

                                // A non-zero error code shows the server's message in the same
                                // language order as the zero-data case.
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String ok = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.movein));

                                    builder.setMessage(beanEserviceWebResponse.getENErrorMessage());

                                    builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();

                                        }
                                    });
                                    AlertDialog dg = builder.create();
                                    dg.setCanceledOnTouchOutside(false);
                                    dg.show();

                                } else {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String ok = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.movein));

                                    builder.setMessage(beanEserviceWebResponse.getARErrorMessage());

                                    builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();

                                        }
                                    });
                                    AlertDialog dg = builder.create();
                                    dg.setCanceledOnTouchOutside(false);
                                    dg.show();
                                }
                            }
                        } catch (Exception e) {
                            UIHelper.showSnackBar(coordinatorLayout,
                                    getResources().getString(R.string.requestunsuccess) ,
                                    Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();

                        // The snackbar is shown only while the fragment is attached; the indicator
                        // is stopped either way.
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout,
                                    getResources().getString(R.string.requestunsuccess) ,
                                    Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                });
    }
}
