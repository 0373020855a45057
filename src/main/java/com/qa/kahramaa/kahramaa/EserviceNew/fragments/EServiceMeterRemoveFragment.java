/*
 * Runs a meter removal e-service request screen. It prefills contact fields from the stored
 * connected user, loads that customer's electricity numbers into a spinner, checks for outstanding
 * bills, and submits the request. Each of three attachment slots follows one path: picture dialog,
 * then ImageZipper or fileToBitmap, then UploadImageFilesTask for Base64 encoding off the UI
 * thread, then uploadImage, whose server reply is stored in that slot's field. The slot fields
 * follow one state rule: null means nothing attached, an empty string marks a pending upload, and
 * any other value is the uploaded reply.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.annotation.TargetApi;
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
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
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
import com.qa.kahramaa.kahramaa.Customer.beans.BeanCustomerNumber;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerElecWaterPremiseWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanEserviceWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanInsertEService;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSaveRequestAttachment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanUploadImageWebResponse;
import com.qa.kahramaa.kahramaa.OutstandingBills.fragments.OutstandingBill;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class EServiceMeterRemoveFragment extends BaseFragment {

    /**
     * Argument keys used by newInstance. ESERVICES carries the service code that is later sent to
     * insertEService as eserviceCode. ESERVICESTITLE carries the heading text shown in
     * tv_followup_title.
     */
    public static String ESERVICES = "eservices";
    public static String ESERVICESTITLE = "eservices_title";

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Service code read from the arguments in onViewCreated and passed unchanged to insertEService
     * on submit.
     */
    String serviceId;

    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;

    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;

    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;

    @InjectView(R.id.elec_type_spinner)
    private Spinner elec_type_spinner;

    @InjectView(R.id.et_waterNum)
    private AnyEditTextView et_waterNum;

    /**
     * Spinner labels built in showElectricityList: the non-empty electricity numbers in response
     * order, then the hint string as the last entry.
     */
    private List<String> elecNoItems;
    /**
     * Electricity number of the chosen spinner row. It stays null until a real row is selected,
     * and onClick refuses to submit while it is null or empty.
     */
    private String electricNo;
    /**
     * Water number tied to the chosen electricity number. It is set to "-1" when the selected
     * premise has none, and insertEService maps an empty or null value to "-1" again.
     */
    private String waterNum = "";
    @InjectView(R.id.ll_attach_policy_plan)
    private LinearLayout ll_attach_policy_plan;


    @InjectView(R.id.ll_attach_final_bill)
    private LinearLayout ll_attach_final_bill;

    @InjectView(R.id.ll_attach_demolition_certificate)
    private LinearLayout ll_attach_demolition_certificate;


    @InjectView(R.id.img_att_policy_plan)
    private ImageView img_att_policy_plan;


    @InjectView(R.id.img_att_final_bill)
    private ImageView img_att_final_bill;

    @InjectView(R.id.img_att_demolition_certificate)
    private ImageView img_att_demolition_certificate;


    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;

    /**
     * Slot 1 (policy plan) value: null when nothing is attached, "" while the picture is being
     * encoded and uploaded, otherwise the string returned by the upload service.
     */
    String imageStringPolicyPlan;

    /**
     * Slot 2 (final bill) value, with the same three states as slot 1.
     */
    String imageStringFinalBill;

    /**
     * Fixed category sent with every attachment upload in uploadImage.
     */
    private String EService = "EService";

    @InjectView(R.id.tv_followup_title)
    AnyTextView tv_followup_title;
    String eserviceTitle;

    /**
     * Slot 3 (demolition certificate) value, with the same states as slots 1 and 2. All three
     * slots must hold an uploaded reply before onClick submits.
     */
    String imageStringDemolitionCertificate = null;

    /**
     * Stores the service code and title in the arguments bundle, where onViewCreated reads them
     * back. A fragment created without this factory gets null for both, because Bundle.getString
     * returns null for missing keys.
     */
    public static EServiceMeterRemoveFragment newInstance(String services, String servicesTitle) {
        EServiceMeterRemoveFragment newFragmentObj = new EServiceMeterRemoveFragment();
        Bundle extras = new Bundle();
        extras.putString(ESERVICES, services);
        extras.putString(ESERVICESTITLE, servicesTitle);
        newFragmentObj.setArguments(extras);
        return newFragmentObj;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout params are not resolved against
        // the container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_eservices_meter_remove, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title bar setup: blue background, e-service subheading and a back button; the header
        // image, settings button and footer bar are hidden.
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.eservice));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Both values come from newInstance. The title is shown at once, and the service code is
        // kept for submission.
        eserviceTitle = getArguments().getString(ESERVICESTITLE);
        serviceId = getArguments().getString(ESERVICES);
        tv_followup_title.setText(eserviceTitle);
        // With a stored connected user, the form is prefilled, which also starts the electricity
        // number request, and the outstanding bill check runs. Both requests are asynchronous, so
        // their dialogs can appear in either order. Without a stored user, a dialog reports the
        // request as unsuccessful and the submit button is disabled, so the form cannot be sent.
        if (prefHelper.getConUser()!=null) {
            showDefault();
            checkOutStandingBill();
        } else {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String strPositiveButton = getString(R.string.dialog_ok);
            alertDialogBuilder.setTitle(getResources().getString(R.string.eservice));
            alertDialogBuilder.setMessage(getString(R.string.requestunsuccess));
            alertDialogBuilder.setPositiveButton(strPositiveButton,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });


            final AlertDialog alert = alertDialogBuilder.create();

            // Touches outside the dialog do not dismiss it. Its OK button only dismisses it,
            // leaving this screen open with submit disabled.
            alert.setCanceledOnTouchOutside(false);
            alert.show();
            changeSubmitButtonStatus(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen event with the customer number only when both the user and the user data
        // exist. Any exception from analytics is printed here and does not escape onResume.
        try {
            if (prefHelper.getConUser()!=null&&prefHelper.getConUser().getData()!=null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.e_service_meter_remo), prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //calling service to check for outstanding bills.
    protected void checkOutStandingBill() {
        // Asks the server whether the customer has outstanding bills for this service type. A
        // dialog appears only when the error code text is not "0" and the data flag is true. A
        // network failure is ignored, so the form stays usable when the check cannot run.
        WebServiceConsumer mApiService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        mApiService.checkOutStandingBill(new BeanCheckOutStanding(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), getString(R.string.service_type)), new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                // The untyped Retrofit body is serialized back to JSON and parsed into the typed
                // bean. Every callback in this class uses the same round trip.
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                BeanOutStandingWebResponse mOutStandingWebResponse = gson.fromJson(jsonString, BeanOutStandingWebResponse.class);

                try {
                    if (!String.valueOf(mOutStandingWebResponse.getErrorCode()).equalsIgnoreCase("0")) {
                        // getData is a boolean flag here, and the blocking dialog is shown only
                        // when it is true.
                        if (mOutStandingWebResponse.getData()) {
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String strPositiveButton = getString(R.string.dialog_ok);
                            String strNegativeButton = getString(R.string.viewdetails);
                            alertDialogBuilder.setTitle(getString(R.string.eservice));
                            // The server sends the message in both languages. The English text is
                            // used when the app language is "en", and the Arabic text otherwise.
                            alertDialogBuilder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?mOutStandingWebResponse.getENErrorMessage():mOutStandingWebResponse.getARErrorMessage());
                            alertDialogBuilder.setPositiveButton(strPositiveButton,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // OK pops this fragment, and view details adds the
                                            // outstanding bill screen instead, so the dialog
                                            // offers no button that continues with this form.
                                            getDockActivity().popFragment();

                                        }
                                    });

                            alertDialogBuilder.setNegativeButton(strNegativeButton,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.dismiss();
                                            getDockActivity().addDockableFragment(OutstandingBill.newInstance());
                                        }
                                    });
                            final AlertDialog alert = alertDialogBuilder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }
                    }
                } catch (Exception e) {
                    // A null parsed body or a missing field ends up here. The error is only
                    // printed, and no dialog appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    //setting data for textviews fields
    private void showDefault() {
        // Contact fields start with the stored user's PO box, mobile and email. On submit,
        // insertEService reads mobile and email back from these fields, so whatever they hold at
        // that moment is what gets sent.
        et_pobox.setText(prefHelper.getConUser().getData().getPOBox());
        et_mob.setText(prefHelper.getConUser().getData().getMobile());
        et_email.setText(prefHelper.getConUser().getData().getEmail());
        // Starts the request that fills the spinner and, on success, enables the submit button.
        getElectricityNumbers();
    }

    //changing the button status based on webservice response
    private void changeSubmitButtonStatus(boolean state) {
        // The button is enabled only after electricity numbers load with rows. It is disabled on
        // each load failure, on a response with no rows, or when no user is stored.
        if (state) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    //reset image data and show the default attach icon
    private void resetImageData(int cameraViewType) {
        // Slot numbers are 1 policy plan, 2 final bill and 3 demolition certificate; setImageData,
        // showPictureDialogue, UploadImageFilesTask and uploadImage use the same numbers. Clearing
        // sets the slot to null, so submit asks for attachments again, and restores the
        // add-attachment placeholder. Any other number does nothing.
        switch (cameraViewType) {
            case 1:
                imageStringPolicyPlan = null;
                Glide.with(getDockActivity())
                        .load(R.drawable.add_attach)
                        .thumbnail(0.5f)
                        .crossFade()
                        .into(img_att_policy_plan);
                break;

            case 2:
                imageStringFinalBill = null;
                Glide.with(getDockActivity())
                        .load(R.drawable.add_attach)
                        .thumbnail(0.5f)
                        .crossFade()
                        .into(img_att_final_bill);
                break;
            case 3:
                imageStringDemolitionCertificate = null;
                Glide.with(getDockActivity())
                        .load(R.drawable.add_attach)
                        .thumbnail(0.5f)
                        .crossFade()
                        .into(img_att_demolition_certificate);
                break;
            default:
                break;
        }
    }

    //setting the uploaded attachment data
    private void setImageData(int cameraViewType, String encodedstring) {
        // Stores the upload service's reply in the given slot. A null reply clears the slot as if
        // the upload had failed. The preview drawn when the picture was chosen is not touched on
        // success.
        switch (cameraViewType) {
            case 1:
                if (encodedstring != null) {
                    imageStringPolicyPlan = encodedstring;
                } else {
                    resetImageData(cameraViewType);
                }

                break;

            case 2:
                if (encodedstring != null) {
                    imageStringFinalBill = encodedstring;
                } else {
                    resetImageData(cameraViewType);
                }

                break;

            case 3:
                if (encodedstring != null) {
                    imageStringDemolitionCertificate = encodedstring;
                } else {
                    resetImageData(cameraViewType);
                }
                break;
            default:
                break;
        }
    }

   @Override
    protected void setListeners() {
       // All four clickable views share this fragment as their listener, and onClick tells them
       // apart by view id.
       ll_attach_policy_plan.setOnClickListener(this);
       ll_attach_final_bill.setOnClickListener(this);
       ll_attach_demolition_certificate.setOnClickListener(this);
       tv_btn_request.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View view) {
        // Each attachment area opens the picture dialog with its slot number. The submit button
        // runs its checks in order and stops at the first failure with a snackbar.
        int i = view.getId();
        if (i == R.id.ll_attach_policy_plan) {
            showPictureDialogue(1);
        } else if (i == R.id.ll_attach_final_bill) {
            showPictureDialogue(2);
        } else if (i == R.id.ll_attach_demolition_certificate) {
            showPictureDialogue(3);
        } else if (i == R.id.tv_btn_request) {
            // Check order: an electricity number is chosen, email and mobile are valid, then slots
            // 1, 2 and 3 each hold an uploaded value. A slot still at "" (upload pending) or null
            // (nothing attached, or the upload failed) blocks submission with the
            // choose-attachments message.
            if (electricNo == null || "".equals(electricNo)) {
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                }
            } else if (!validate()) {
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                }
            } else if (imageStringPolicyPlan == null || imageStringPolicyPlan == "") {
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                }
            } else if (imageStringFinalBill == null || imageStringFinalBill == "") {
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                }
            } else if (imageStringDemolitionCertificate == null || imageStringDemolitionCertificate == "") {
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
                }
            } else {
                // The two new-owner arguments are passed as empty strings from this screen.
                insertEService(serviceId, "", "");
            }
        }
    }

    //validating e-mail and mobile number
    private boolean validate() {
        // Uses each view's own testValidity rule. Because && stops early, the mobile field is
        // tested only when the email passes.
        return et_email.testValidity() && et_mob.testValidity();
    }

    //showing dailogbox for capturing / attaching image from camera / gallery
    private void showPictureDialogue(final int cameraViewType) {
        // Opens the camera/gallery dialog for one slot. The listener captures the slot number in
        // cameraViewType, so each callback writes only to that slot.
        CameraGalleryActionDialog2 dialog = new CameraGalleryActionDialog2();
        dialog.setOnCamGalleryActionListener(new CameraGalleryActionDialog2.CamGalleryActionListener() {

            @Override
            public void setCameraOpen(File compressedImageFile) {
                // A camera result is previewed from the compressed file, recompressed by
                // ImageZipper to at most 500 by 500 at quality 100, and then handed to
                // UploadImageFilesTask. A null bitmap, for example after ImageZipper throws
                // IOException, clears the slot and shows a failure snackbar.
                if (compressedImageFile != null) {
                    switch (cameraViewType) {

                        case 1:
                            // The "" marker is set before the upload starts and blocks submission
                            // until uploadImage stores its reply or clears the slot.
                            imageStringPolicyPlan = "";
                            String imageUriA = Uri.fromFile(compressedImageFile).toString();
                            Glide.with(getDockActivity())
                                    .load(imageUriA)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .into(img_att_policy_plan);
                            Bitmap bitmapA = null;
                            try {
                                bitmapA = new ImageZipper(getDockActivity())
                                        .setQuality(100)
                                        .setMaxWidth(500)
                                        .setMaxHeight(500)
                                        .compressToBitmap(compressedImageFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (bitmapA != null) {
                                new UploadImageFilesTask(cameraViewType).execute(bitmapA);
                            } else {
                                resetImageData(cameraViewType);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }

                            break;

                        case 2:
                            imageStringFinalBill = "";
                            String imageUriB = Uri.fromFile(compressedImageFile).toString();
                            Glide.with(getDockActivity())
                                    .load(imageUriB)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .into(img_att_final_bill);
                            Bitmap bitmapB = null;
                            try {
                                bitmapB = new ImageZipper(getDockActivity())
                                        .setQuality(100)
                                        .setMaxWidth(500)
                                        .setMaxHeight(500)
                                        .compressToBitmap(compressedImageFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (bitmapB != null) {
                                new UploadImageFilesTask(cameraViewType).execute(bitmapB);
                            } else {
                                resetImageData(cameraViewType);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }

                            }
                            break;
                        case 3:
                            imageStringDemolitionCertificate = "";
                            String imageUriC = Uri.fromFile(compressedImageFile).toString();
                            Glide.with(getDockActivity())
                                    .load(imageUriC)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .into(img_att_demolition_certificate);
                            Bitmap bitmapC = null;
                            try {
                                bitmapC = new ImageZipper(getDockActivity())
                                        .setQuality(100)
                                        .setMaxWidth(500)
                                        .setMaxHeight(500)
                                        .compressToBitmap(compressedImageFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (bitmapC != null) {
                                new UploadImageFilesTask(cameraViewType).execute(bitmapC);
                            } else {
                                resetImageData(cameraViewType);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                            break;
                    }
                } else {
                    // A null file from the camera clears the slot, which also drops any attachment
                    // it held earlier.
                    resetImageData(cameraViewType);
                }
            }

            @Override
            public void browsePic(String filePath, File compressedImageFile) {
                // A gallery pick is previewed from filePath and decoded in full from filePath by
                // fileToBitmap; compressedImageFile is only checked for null. A decode failure
                // clears the slot and shows the failure snackbar.
                if (compressedImageFile != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    switch (cameraViewType) {

                        case 1:
                            imageStringPolicyPlan = "";
                            Glide.with(getDockActivity())
                                    .load("file://" + filePath)
                                    .into(img_att_policy_plan);

                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmapA = fileToBitmap(filePath);

                            if (bitmapA != null) {
                                new UploadImageFilesTask(cameraViewType).execute(bitmapA);
                            } else {
                                resetImageData(cameraViewType);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                            break;

                        case 2:
                            imageStringFinalBill = "";
                            Glide.with(getDockActivity())
                                    .load("file://" + filePath)
                                    .into(img_att_final_bill);

                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmapB = fileToBitmap(filePath);

                            if (bitmapB != null) {
                                new UploadImageFilesTask(cameraViewType).execute(bitmapB);
                            } else {
                                resetImageData(cameraViewType);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                            break;
                        case 3:
                            imageStringDemolitionCertificate = "";
                            Glide.with(getDockActivity())
                                    .load("file://" + filePath)
                                    .into(img_att_demolition_certificate);
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap bitmapC = fileToBitmap(filePath);
                            if (bitmapC != null) {
                                new UploadImageFilesTask(cameraViewType).execute(bitmapC);
                            } else {
                                resetImageData(cameraViewType);

                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                            break;
                    }
                } else {
                    resetImageData(cameraViewType);
                }
            }

            @Override
            public void closeClick() {
                // Closing the dialog clears the slot too, so a slot that was uploaded earlier is
                // emptied if its dialog is reopened and then closed.
                resetImageData(cameraViewType);

            }
        });

        // Shown on the activity's framework FragmentManager with an empty tag.
        dialog.show(getDockActivity().getFragmentManager(), "");
    }

    //image size reducer
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int threshold, boolean isNecessaryToKeepOrig) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = width;
        int newHeight = height;

        // If the bitmap is too big - resize
        if (width > height && width > threshold) {
            newHeight = (int) (height * (float) threshold / width);
            newWidth = threshold;
        }
        if (width > height && width <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }
        // The portrait case mirrors the landscape one. Example: 1000 by 3000 with threshold 600
        // gives newWidth = (int)(1000 * 600 / 3000) = 200 and newHeight = 600.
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

        // Reached only when one of the three resize branches has set new sizes, because each
        // no-resize case returned earlier.
        return getResizedBitmap(bitmap, newWidth, newHeight, isNecessaryToKeepOrig);
    }

    /**
     * Scales each axis by new size over old size; for example, 2000 by 1000 to 500 by 250 uses
     * 0.25 on both axes. The final false argument to createBitmap turns filtering off. Unless
     * isNecessaryToKeepOrig is true, the source is recycled, so callers must not draw or read it
     * afterwards.
     */
    private static Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight,
                                           boolean isNecessaryToKeepOrig) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleX = newWidth / (float) width;
        float scaleY = newHeight / (float) height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);

        Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, width, height, matrix, false);

        if (!isNecessaryToKeepOrig) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

    //converting bitmap image to base 64 image
    private String bitmapToBase64String(Bitmap bitmap) {
        String encodedImage = "";
        try {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {

        }
        return encodedImage;
    }

    //file path to image bitmap
    public Bitmap fileToBitmap(String sourcePath) {
        Bitmap convertedBitmap = null;
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileInputStream = new FileInputStream(sourcePath);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            byte[] sourceData = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(sourceData);
            convertedBitmap = BitmapFactory.decodeByteArray(sourceData, 0, sourceData.length);

        } catch (Exception e) {
            Log.e("Error reading file", e.toString());

        } catch (OutOfMemoryError e) {
            Log.e("Error reading file", e.toString());
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }
        return convertedBitmap;
    }

    //showing electricity list got from web service
    private void showElectricityList(final CustomerElecWaterPremiseWebResponse customerElecPremiseWebResponse) {
        if (customerElecPremiseWebResponse != null) {
            elecNoItems = new ArrayList<>();
            final List<Integer> dataIndexes = new ArrayList<>();
            if (customerElecPremiseWebResponse.getData().size() > 0) {
                for (int i = 0; i < customerElecPremiseWebResponse.getData().size(); i++) {
                    if (!customerElecPremiseWebResponse.getData().get(i).getElectricNumber().isEmpty()) {
                        elecNoItems.add(customerElecPremiseWebResponse.getData().get(i).getElectricNumber());
                        dataIndexes.add(i);
                    }
                }
            } else {
                elecNoItems.add("");
            }
            elecNoItems.add(getResources().getString(R.string.hint_elnum));

            ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(getDockActivity());
            adapter.addItems(elecNoItems);

            elec_type_spinner.setAdapter(null);
            elec_type_spinner.setAdapter(adapter);
            // The initial selection is the position equal to the spinner's count. onItemSelected
            // treats that position, and any row at or past dataIndexes.size() such as the hint, as
            // no choice and hides the water field.
            elec_type_spinner.setSelection(elec_type_spinner.getCount());

            elec_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // pos indexes elecNoItems; dataIndexes maps it to the matching getData() entry.
                    if (pos != elec_type_spinner.getCount() && pos < dataIndexes.size()) {
                        // A real row sets both electricNo and waterNum. A missing water number
                        // becomes "-1", and the field shows a not-available text instead. Choosing
                        // the hint again only hides the water field, so electricNo keeps the
                        // previous choice.
                        electricNo = elecNoItems.get(pos);
                        waterNum = customerElecPremiseWebResponse.getData().get(dataIndexes.get(pos)).getWaterNumber();
                        et_waterNum.setVisibility(View.VISIBLE);
                        if (waterNum == null || waterNum.isEmpty()) {
                            waterNum = "-1";
                            et_waterNum.setText(getString(R.string.waternotavailable));
                        } else {
                            et_waterNum.setText(waterNum);
                        }
                    } else {
                        et_waterNum.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    //calling web service to get the electricity numbers of the customer
    private void getElectricityNumbers() {
        // Loads the customer's electricity numbers. Error code 0 with rows enables submit and
        // fills the spinner. Error code 0 with no rows disables submit and shows a dialog whose OK
        // closes this fragment. Any other error code shows the server message and leaves the
        // button state unchanged. A parse exception or a network failure disables submit and shows
        // a snackbar.
        loadingStarted();
        WebServiceConsumer mApiService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        mApiService.ownerElecNumbers(new BeanCustomerNumber(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber())), new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                CustomerElecWaterPremiseWebResponse mMeterWebResponse = gson.fromJson(jsonString, CustomerElecWaterPremiseWebResponse.class);

                try {
                    if (mMeterWebResponse.getErrorCode() == 0) {
                        if (mMeterWebResponse.getData().size() > 0) {
                            changeSubmitButtonStatus(true);
                            showElectricityList(mMeterWebResponse);
                        } else {
                            // When the fragment is detached nothing happens in this branch, and
                            // submit is not disabled either.
                            if (getDockActivity() != null && isAdded()) {
                                changeSubmitButtonStatus(false);
                                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String strPositiveButton = getString(R.string.dialog_ok);
                                alertDialogBuilder.setTitle(getString(R.string.eservice));
                                alertDialogBuilder.setMessage(getString(R.string.no_meter_data));
                                alertDialogBuilder.setPositiveButton(strPositiveButton,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                if (getDockActivity() != null)
                                                    getDockActivity().popFragment();
                                            }
                                        });


                                final AlertDialog alert = alertDialogBuilder.create();

                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            }
                        }
                    } else {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String strPositiveButton = getString(R.string.dialog_ok);
                        alertDialogBuilder.setTitle(getString(R.string.eservice));
                        alertDialogBuilder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? mMeterWebResponse.getENErrorMessage() : mMeterWebResponse.getARErrorMessage());

                        alertDialogBuilder.setPositiveButton(strPositiveButton,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });


                        final AlertDialog alert = alertDialogBuilder.create();

                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception e) {
                    // Any exception while reading the response disables submit, because the
                    // spinner may not have been filled.
                    changeSubmitButtonStatus(false);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                changeSubmitButtonStatus(false);
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    //service to upload image
    private void uploadImage(final int cameraViewType, final String imageName, final String base64string) {
        // Sends one Base64 image with the fixed EService category, the given file name and the app
        // serial. The reply's data string becomes the slot value through setImageData, and a null
        // reply or an exception clears the slot. loadingFinished here closes the indicator opened
        // in UploadImageFilesTask.onPreExecute.
        WebServiceConsumer mApiService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        mApiService.saveRequestAttachment(new BeanSaveRequestAttachment(EService, imageName, base64string, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                loadingFinished();
                BeanUploadImageWebResponse uploadResponse = gson.fromJson(jsonString, BeanUploadImageWebResponse.class);
                try {
                    if (uploadResponse.getData() != null) {
                        setImageData(cameraViewType, uploadResponse.getData());
                    } else {
                        resetImageData(cameraViewType);
                    }
                } catch (Exception e) {
                    loadingFinished();
                    resetImageData(cameraViewType);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    resetImageData(cameraViewType);
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    //calling eservice for meter removal

    private void insertEService(String eserviceCode, String newOwnerId,
                                String newOwnerQid) {
        // The loading indicator is started only when MainActivity.loading is not already set.
        if (!MainActivity.loading) {
            loadingStarted();
        }
        WebServiceConsumer mApiService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        // The applicant name follows the app language: the Arabic name for "ar", and the English
        // name for anything else.
        String name = prefHelper.getApplicationLanguage().equalsIgnoreCase("ar") ? prefHelper.getConUser().getData().getNameAr() : prefHelper.getConUser().getData().getNameEn();

        // Maps an unset water number to "-1", the same marker showElectricityList uses for a
        // premise without one. For example, "" becomes "-1", while "12345" passes through
        // unchanged.
        String finalWaterNum = ("".equals(waterNum) || waterNum == null) ? "-1" : waterNum;

        // The stored user's QID fills two argument positions. The three attachment arguments are
        // the strings stored from upload replies.
        mApiService.eServiceInsert(new BeanInsertEService(name, prefHelper.getConUser().getData().getQID(), prefHelper.getConUser().getData().getCustomerNumber(),
                prefHelper.getConUser().getData().getQID(), et_mob.getText().toString(), electricNo, eserviceCode,
                finalWaterNum, "", et_email.getText().toString(), newOwnerId, newOwnerQid,imageStringPolicyPlan, imageStringFinalBill,imageStringDemolitionCertificate,"", ""), new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);

                loadingFinished();
                BeanEserviceWebResponse mEServiceWebResponse = gson.fromJson(jsonString, BeanEserviceWebResponse.class);

                try {
                    // The error code goes through Double.valueOf and is truncated to int, so a
                    // numeric value such as 0.0 counts as 0. Success also needs non-zero data,
                    // which the dialog shows in bold after the success text; its OK closes this
                    // fragment. Zero data or any other error code shows the server's message in
                    // the app language and leaves the form open.
                    if (Double.valueOf(mEServiceWebResponse.getErrorCode()).intValue() == 0) {
                        if (mEServiceWebResponse.getData() != 0) {
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String strPositiveButton = getString(R.string.dialog_ok);
                            alertDialogBuilder.setTitle(getString(R.string.eservice));
                            alertDialogBuilder.setMessage(Html.fromHtml(getString(R.string.incidentSuccess) + " <b>" + mEServiceWebResponse.getData() + "</b> "));
                            alertDialogBuilder.setPositiveButton(strPositiveButton,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            getDockActivity().popFragment();

                                        }
                                    });


                            final AlertDialog alert = alertDialogBuilder.create();

                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else {
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String strPositiveButton = getString(R.string.dialog_ok);
                            alertDialogBuilder.setTitle(getString(R.string.eservice));
                            alertDialogBuilder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")? mEServiceWebResponse.getENErrorMessage(): mEServiceWebResponse.getARErrorMessage());
                            alertDialogBuilder.setPositiveButton(strPositiveButton,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();

                                        }
                                    });


                            final AlertDialog alert = alertDialogBuilder.create();

                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }
                    } else {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String strPositiveButton = getString(R.string.dialog_ok);
                        alertDialogBuilder.setTitle(getString(R.string.eservice));
                        alertDialogBuilder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")? mEServiceWebResponse.getENErrorMessage(): mEServiceWebResponse.getARErrorMessage());
                        alertDialogBuilder.setPositiveButton(strPositiveButton,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();

                                    }
                                });


                        final AlertDialog alert = alertDialogBuilder.create();

                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception e) {
                    // A parse failure shows the failure snackbar; loadingFinished already ran
                    // before parsing began.
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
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

    //task to encode an image in the background and then upload it
    private class UploadImageFilesTask extends AsyncTask<Bitmap, Void, String> {

        /**
         * Slot number from 1 to 3, passed on to resetImageData or uploadImage.
         */
        int fileType;

        public UploadImageFilesTask(int type) {
            fileType = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingStarted();
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // Only the first bitmap is encoded; each execute call in showPictureDialogue passes
            // exactly one.
            Bitmap myBitmap = params[0];
            return bitmapToBase64String(myBitmap);
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result means bitmapToBase64String failed, so the slot is cleared and a
            // snackbar is shown. Any other result is uploaded under the fixed name ImageFile.jpg.
            if ("".equals(result)) {
                loadingFinished();
                resetImageData(fileType);
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            } else {
                uploadImage(fileType, "ImageFile.jpg", result);
            }
        }
    }
}
