/*
 * Builds a form that submits a general e-service request for the stored customer. It fills the
 * contact fields from the stored user, loads the customer's electricity numbers into a spinner
 * that reveals the matching water number, and lets up to two images be attached. Each attachment
 * goes from the camera/gallery dialog to a bitmap, then to Base64 on an AsyncTask, then to the
 * upload call; the value the server returns is kept in imageStringOtherAttachment or
 * imageStringOtherAttachmentTwo, where null means no attachment and "" means one is being
 * processed. Submitting validates the fields and sends a BeanInsertEService through
 * insertEService, and an outstanding-bill check started with the form can show a dialog that
 * leaves the screen or opens the outstanding bills.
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

/**
 * Relies on the inherited prefHelper, title bar, footer bar and loading helpers, and handles its
 * own clicks through onClick once setListeners registers this fragment.
 */
public class EServiceOtherRequestFragment extends BaseFragment {
    /**
     * Argument key for the e-service id; insertEService receives that id as its ServiceType
     * argument.
     */
    public static String ESERVICES = "eservices";
    /**
     * Read from the arguments in onViewCreated and passed as ServiceType when the request is
     * submitted.
     */
    String eserviceId;
    /**
     * Starts as ""; a spinner choice sets it to that row's water number, or to "-1" when the row
     * has none, and requestSubmit turns a remaining "" into "-1".
     */
    private String waterNo = "";
    /**
     * Last parsed reply from tenantElecNumFinalBillList; the spinner listener reads data rows from
     * it by index.
     */
    CustomerElecWaterPremiseWebResponse customerElecWaterPremiseWebResponse;
    /**
     * Spinner entries: each non-empty electricity number in response order (or a single "" when
     * the reply has no rows), always followed by the hint string as the last entry.
     */
    private List<String> elecNoItems;
    /**
     * Stays null until an electricity entry is chosen; insertEService sends "-1" when it is null
     * or empty.
     */
    private String electricNo;
    @InjectView(R.id.img_add_docs)
    private ImageView img_add_docs;
    /**
     * Rebuilt as an empty list on every spinner selection.
     */
    private List<String> waterNoItems;

    /**
     * First attachment slot: null when nothing is attached, "" while a picked image is being
     * encoded or uploaded, otherwise the data string returned by the upload service.
     */
    String imageStringOtherAttachment;
    /**
     * Second attachment slot, with the same null / "" / uploaded-value states as the first.
     */
    String imageStringOtherAttachmentTwo = null;
    @InjectView(R.id.img_add_docs_two)
    private ImageView img_add_docs_two;

    /**
     * Tapping this layout opens the picture dialog for slot 1.
     */
    @InjectView(R.id.ll_attach_supported_docs)
    private LinearLayout ll_attach_supported_docs;
    /**
     * Tapping this layout opens the picture dialog for slot 2.
     */
    @InjectView(R.id.ll_attach_supported_docs_two)
    private LinearLayout ll_attach_supported_docs_two;
    @InjectView(R.id.et_request_desc)
    private AnyEditTextView et_request_desc;

    @InjectView(R.id.et_waterNum)
    private AnyEditTextView et_waterNum;

    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;

    @InjectView(R.id.et_email)
    private AnyEditTextView et_email;

    @InjectView(R.id.et_pobox)
    private AnyEditTextView et_pobox;

    @InjectView(R.id.et_mob)
    private AnyEditTextView et_mob;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.elec_type_spinner)
    private Spinner elec_type_spinner;

    /**
     * Shows the title passed through the ESERVICESTITLE argument.
     */
    @InjectView(R.id.tv_followup_title)
    AnyTextView tv_followup_title;

    String eserviceTitle;
    /**
     * Argument key for the title shown in tv_followup_title.
     */
    public static String ESERVICESTITLE = "eservices_title";
    String styledText;
    /**
     * Sent as the first field of every BeanSaveRequestAttachment upload.
     */
    private String EService = "EService";


    /**
     * onViewCreated reads both values back from the arguments. A fragment built any other way must
     * put the same two keys into its arguments.
     */
    public static EServiceOtherRequestFragment newInstance(String eservice_Id, String eservice_title) {
        EServiceOtherRequestFragment eServiceOtherRequestFragment = new EServiceOtherRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ESERVICES, eservice_Id);
        bundle.putString(ESERVICESTITLE, eservice_title);
        eServiceOtherRequestFragment.setArguments(bundle);
        return eServiceOtherRequestFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as the parent inflates the layout without attaching it; the fragment
        // framework adds the returned view itself.
        return inflater.inflate(R.layout.fragment_eservices_other_requests, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title bar and footer are configured on every view creation because they are shared
        // chrome that other screens change.
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.eservice));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // getArguments() is used without a null check, so the fragment must carry arguments, as
        // newInstance provides.
        eserviceTitle = getArguments().getString(ESERVICESTITLE);
        eserviceId = getArguments().getString(ESERVICES);
        tv_followup_title.setText(eserviceTitle);
        styledText = " <font color='#414141'><b>" +getResources().getString(R.string.agreeIBAN) + "</b></font> ";
        // With a stored user, the fields are filled and two independent network calls start; their
        // callbacks may arrive in either order.
        if (prefHelper.getConUser() != null) {
            showDefaults();
            getElectricNumbers();
            checkOutStandingBill();
        } else {
            // Without a stored user, only a message dialog is shown and submit is disabled. No
            // network call runs, so the spinner and the fields stay empty.
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.eservice));
            builder.setMessage(getString(R.string.requestunsuccess));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
            changeSubmitButtonStatus(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
        *@KMAnalytics  record custom event
        */
        try {
            // Logs the analytics event only when both the user and its data exist. The surrounding
            // try keeps any logging failure from breaking onResume.
            if (prefHelper.getConUser()!=null&&prefHelper.getConUser().getData()!=null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.e_service_other_request), prefHelper.getConUser().getData().getCustomerNumber());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        // Registers this fragment as the click listener; onClick then dispatches on the view id.
        tv_btn_request.setOnClickListener(this);
        ll_attach_supported_docs.setOnClickListener(this);
        ll_attach_supported_docs_two.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_request:
                requestSubmit();
                break;
            case R.id.ll_attach_supported_docs:
                // The number passed here selects the slot: 1 fills img_add_docs and the first
                // attachment string, 2 fills the second.
                showPictureDialogue(1);

                break;
            case R.id.ll_attach_supported_docs_two:
                showPictureDialogue(2);

                break;
        }
    }

    /**
     * Called only from the no-user path in onViewCreated, to disable submit.
     */
    private void changeSubmitButtonStatus(boolean status) {
        if (status) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    /**
     * Dereferences getConUser().getData() directly, so it runs only after onViewCreated has
     * checked that getConUser() is not null.
     */
    private void showDefaults() {
        et_pobox.setText(prefHelper.getConUser().getData().getPOBox());
        et_mob.setText(prefHelper.getConUser().getData().getMobile());
        et_email.setText(prefHelper.getConUser().getData().getEmail());
    }


    /**
     * Opens the camera/gallery dialog. Its callbacks use the captured type to choose the slot, and
     * a null file or closing the dialog clears that slot through resetImageData.
     */
    private void showPictureDialogue(final int type) {
        CameraGalleryActionDialog2 cameraGalleryActionDialog = new CameraGalleryActionDialog2();
        cameraGalleryActionDialog.setOnCamGalleryActionListener(new CameraGalleryActionDialog2.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File file) {
                if (file != null) {
                    switch (type) {
                        case 1:
                            // Marks the slot as in progress; a failure below replaces this with
                            // null through setImageData or resetImageData.
                            imageStringOtherAttachment = "";
                            String picturePath = Uri.fromFile(file).toString();
                            // The preview is loaded straight from the file before compression. If
                            // processing fails, resetImageData swaps it back to the add_attach
                            // image.
                            Glide.with(getDockActivity())
                                    .load(picturePath)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .placeholder(R.drawable.no_image)
                                    .error(R.drawable.no_image)
                                    .into(img_add_docs);
                            Bitmap bitmap = null;

                            try {
                                // Builds an ImageZipper with quality 100 and a 500 by 500 bound.
                                // If compressToBitmap throws IOException, the bitmap stays null
                                // and the failure branch below runs.
                                ImageZipper izipper = new ImageZipper(getDockActivity())
                                        .setQuality(100)
                                        .setMaxWidth(500)
                                        .setMaxHeight(500);

                                bitmap = izipper.compressToBitmap(file);
                            } catch (IOException e) {
                                bitmap = null;
                                e.printStackTrace();
                            }


                            // A bitmap goes to HandleImageUploadTask, which encodes it off the
                            // main thread and then uploads it. A null bitmap clears the slot and
                            // shows the generic error.
                            if (bitmap != null) {
                                new HandleImageUploadTask(type).execute(bitmap);
                            } else {
                                setImageData(type, null);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }

                            break;
                        case 2:
                            // Same steps as case 1, applied to the second slot and
                            // img_add_docs_two.
                            imageStringOtherAttachmentTwo = "";
                            String path = Uri.fromFile(file).toString();
                            Glide.with(getDockActivity())
                                    .load(path)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .placeholder(R.drawable.no_image)
                                    .error(R.drawable.no_image)
                                    .into(img_add_docs_two);
                            Bitmap bitmapTwo = null;

                            try {
                                ImageZipper izipper = new ImageZipper(getDockActivity())
                                        .setQuality(100)
                                        .setMaxWidth(500)
                                        .setMaxHeight(500);

                                bitmapTwo = izipper.compressToBitmap(file);
                            } catch (IOException e) {
                                bitmapTwo = null;
                                e.printStackTrace();
                            }


                            if (bitmapTwo != null) {
                                new HandleImageUploadTask(type).execute(bitmapTwo);
                            } else {
                                setImageData(type, null);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }

                            break;
                    }

                } else {
                    resetImageData(type);
                }

            }

            @Override
            public void browsePic(String imagePath, File imageFile) {
                if (imageFile != null) {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    switch (type) {
                        case 1:
                            imageStringOtherAttachment = "";
                            Glide.with(getDockActivity())
                                    .load("file://" + imagePath)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .placeholder(R.drawable.no_image)
                                    .error(R.drawable.no_image)
                                    .into(img_add_docs);
                            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // fileToBitmap decodes the whole file at full size and returns null on
                            // any read or decode error, including OutOfMemoryError.
                            Bitmap photo = fileToBitmap(imagePath);
                            if (photo != null) {
                                new HandleImageUploadTask(type).execute(photo);
                            } else {
                                setImageData(type, null);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                            break;
                        case 2:
                            imageStringOtherAttachmentTwo = "";
                            Glide.with(getDockActivity())
                                    .load("file://" + imagePath)
                                    .thumbnail(0.5f)
                                    .crossFade()
                                    .placeholder(R.drawable.no_image)
                                    .error(R.drawable.no_image)
                                    .into(img_add_docs_two);
                            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // Same steps as the slot 1 gallery case, for the second slot.
                            Bitmap photoTwo = fileToBitmap(imagePath);
                            if (photoTwo != null) {
                                new HandleImageUploadTask(type).execute(photoTwo);
                            } else {
                                setImageData(type, null);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                            break;
                    }
                } else {
                    resetImageData(type);
                }
            }

            @Override
            public void closeClick() {
                // Closing the dialog clears that slot, so cancelling also removes an image
                // attached earlier in it.
                resetImageData(type);
            }
        });
        // Uses the activity's platform FragmentManager with an empty tag.
        cameraGalleryActionDialog.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * A non-null value is stored as the slot's attachment. A null value clears the slot and its
     * preview through resetImageData. Types other than 1 and 2 are ignored.
     */
    private void setImageData(int fileType, String data) {
        switch (fileType) {
            case 1:
                if (data != null) {
                    imageStringOtherAttachment = data;
                } else {
                    resetImageData(fileType);
                }
                break;
            case 2:
                if (data != null) {
                    imageStringOtherAttachmentTwo = data;
                } else {
                    resetImageData(fileType);
                }
                break;
        }

    }

    /**
     * Sets the slot to null, which insertEService sends as an empty attachment, and shows the
     * add_attach image again in that slot's view.
     */
    private void resetImageData(int type) {
        switch (type) {
            case 1:
                imageStringOtherAttachment = null;
                Glide.with(getDockActivity())
                        .load(R.drawable.add_attach)
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .into(img_add_docs);
                break;
            case 2:
                imageStringOtherAttachmentTwo = null;
                Glide.with(getDockActivity())
                        .load(R.drawable.add_attach)
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .into(img_add_docs_two);
                break;
        }
    }


    /**
     * Scales the longer side down to threshold and keeps the aspect ratio; if the longer side is
     * already within threshold, the same bitmap is returned unchanged. Example: 1000x500 with
     * threshold 500 gives 500x250, and 600x1200 with threshold 400 gives 200x400.
     */
    public static Bitmap getScaledDownBitmap(Bitmap bitmap, int threshold, boolean isNecessaryToKeepOrig) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = width;
        int newHeight = height;

        if (width > height && width > threshold) {
            // Landscape
            newWidth = threshold;
            // The float cast keeps the fraction until the final truncation: height 500, newWidth
            // 500 and width 1000 give (int)(500 * 500f / 1000) = 250.
            newHeight = (int) (height * (float) newWidth / width);
        }
        // For each orientation exactly one of its two checks matches. The method either returns
        // the original or falls through with the new size.
        if (width > height && width <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }

        if (width < height && height > threshold) {
            // Portrait
            newHeight = threshold;
            newWidth = (int) (width * (float) newHeight / height);

        }
        if (width < height && height <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }

        // A square larger than threshold becomes threshold by threshold.
        if (width == height && width > threshold) {
            // Square
            newHeight = threshold;
            newWidth = newHeight;
        }
        if (width == height && width <= threshold) {
            //the bitmap is already smaller than our required dimension, no need to resize it
            return bitmap;
        }
        return getResizedBitmap(bitmap, newWidth, newHeight, isNecessaryToKeepOrig);
    }

    /**
     * Builds per-axis scale factors, for example 500/1000 = 0.5, and draws the source through that
     * matrix into a new bitmap. A false filter flag means no bilinear filtering. When
     * isNecessaryToKeepOrig is false, the source is recycled, and callers must not use it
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

        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        if (!isNecessaryToKeepOrig) {
            bm.recycle();
        }
        return resizedBitmap;
    }


    /**
     * Compresses to JPEG at quality 50. Any exception leaves the result as "", which
     * HandleImageUploadTask.onPostExecute treats as failure.
     */
    private String bitmapToBase64String(Bitmap bmp) {
        String result = "";
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] byteArrayImage = baos.toByteArray();
            // Base64.DEFAULT breaks the output into lines with newlines.
            result = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Reads the file at the given path into a byte array and decodes it. An Exception or
     * OutOfMemoryError is logged and null is returned.
     */
    public Bitmap fileToBitmap(String uri) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(uri);
            bis = new BufferedInputStream(fis);
            // The buffer is sized from available() and filled by a single read before the whole
            // array is decoded.
            byte[] imageData = new byte[bis.available()];
            bis.read(imageData);
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

        } catch (Exception e) {
            Log.e("Error reading file", e.toString());
        } catch (OutOfMemoryError e) {
            Log.e("Error reading file", e.toString());
        } finally {
            // Closing fis in finally releases the file handle that bis reads through, on both the
            // success and the error path.
            IOUtils.closeQuietly(fis);
        }

        return bitmap;

    }

    /**
     * onPreExecute starts the loading indicator on the main thread, doInBackground encodes the
     * bitmap, and onPostExecute runs on the main thread again to either clear the slot or start
     * the upload.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Slot number, 1 or 2, handed on to resetImageData or uploadImage.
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
            return bitmapToBase64String(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // "" is the failure result of bitmapToBase64String, so the loader is stopped here and
            // the slot is cleared.
            if ("".equals(result)) {
                loadingFinished();
                resetImageData(fileType);
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            } else {
                // The loading indicator stays on; uploadImage's callbacks call loadingFinished.
                uploadImage(fileType, "ImageFile.jpg", result);
            }
        }
    }

    /**
     * Public twin of changeSubmitButtonStatus; getElectricNumbers calls it with true once the
     * electricity numbers load.
     */
    public void changeAccessOfSubmitButton(Boolean status) {
        if (status) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    /**
     * The && chain stops at the first field whose testValidity returns false; the description is
     * required in the same way as the contact fields.
     */
    private boolean validate() {
        return et_email.testValidity() &&
                et_mob.testValidity() && et_pobox.testValidity() && et_request_desc.testValidity();
    }

    /**
     * Uploads one encoded image tagged with EService and the app serial. Retrofit hands back a
     * generic Object, so it is turned back into JSON and parsed into BeanUploadImageWebResponse.
     * Only error code 0 with non-null data stores the data in the slot; every other result clears
     * the slot.
     */
    private void uploadImage(final int type, String filename, String filedata) {
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        consumer.saveRequestAttachment(new BeanSaveRequestAttachment(EService, filename, filedata, prefHelper.getAppSerial()), new retrofit.Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(o);
                loadingFinished();
                BeanUploadImageWebResponse beanUploadImageWebResponse = gson.fromJson(json, BeanUploadImageWebResponse.class);
                try {
                    // The error code is a string parsed as a double: "0" or "0.0" both give
                    // intValue 0, while "1" fails. A null or non-numeric code throws and lands in
                    // the catch below.
                    Double doubleErrorCode = Double.valueOf(Double.parseDouble(beanUploadImageWebResponse.getErrorCode()));
                    if (doubleErrorCode.intValue() == 0) {
                        if (beanUploadImageWebResponse.getData() != null) {
                            setImageData(type, beanUploadImageWebResponse.getData());
                        } else {
                            resetImageData(type);
                        }
                    } else {
                        resetImageData(type);
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception ex) {
                    loadingFinished();
                    resetImageData(type);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                resetImageData(type);
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Shows the loader, requests the customer's electricity/water premises and fills the spinner.
     * Submit is enabled only when this reply has error code 0, so a failed load leaves the button
     * as it was.
     */
    public void getElectricNumbers() {
        loadingStarted();
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        final BeanCustomerNumber beanCustomerNumber = new BeanCustomerNumber(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()));
        consumer.tenantElecNumFinalBillList(beanCustomerNumber, new retrofit.Callback<Object>() {
            @Override
            public void success(Object userElecFinalBill, retrofit.client.Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String json = gson.toJson(userElecFinalBill);
                customerElecWaterPremiseWebResponse = gson.fromJson(json, CustomerElecWaterPremiseWebResponse.class);
                try {
                    // Here the error code is compared as an int, unlike the string parsing in the
                    // other callbacks. A null reply or a null data list throws and is handled by
                    // the catch.
                    if (customerElecWaterPremiseWebResponse.getErrorCode() == 0) {
                        if (customerElecWaterPremiseWebResponse != null) {

                            changeAccessOfSubmitButton(true);
                            elec_type_spinner.setVisibility(View.VISIBLE);
                            elecNoItems = new ArrayList<>();
                            // Maps each spinner position to its data row, because rows with an
                            // empty electricity number are skipped. Example: rows with numbers
                            // "A", "", "B" give items [A, B, hint] and rows [0, 2], so position 1
                            // reads row 2.
                            final List<Integer> elecNoRows = new ArrayList<>();
                            if (customerElecWaterPremiseWebResponse.getData().size() > 0) {
                                for (int i = 0; i < customerElecWaterPremiseWebResponse.getData().size(); i++) {
                                    if (!customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber().isEmpty()) {
                                        elecNoItems.add(customerElecWaterPremiseWebResponse.getData().get(i).getElectricNumber());
                                        elecNoRows.add(i);
                                    }
                                }
                            } else {
                                elecNoItems.add("");
                            }
                            // The hint is always the last entry.
                            elecNoItems.add(getResources().getString(R.string.hint_elnum));
                            final ItemTypeSpinnerAdapter elecNoAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
                            elecNoAdapter.addItems(elecNoItems);
                            // Clearing the adapter first drops the previous adapter before the new
                            // list is shown.
                            elec_type_spinner.setAdapter(null);
                            elec_type_spinner.setAdapter(elecNoAdapter);
                            // Selects position getCount(); the listener treats that same position
                            // as no choice and hides the water field.
                            elec_type_spinner.setSelection(elec_type_spinner.getCount());
                            elec_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    waterNoItems = new ArrayList<>();
                                    final ItemTypeSpinnerAdapter waterNoAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
                                    waterNoAdapter.addItems(waterNoItems);
                                    // The position indexes elecNoItems, and elecNoRows maps it to
                                    // the response data row. The hint position and an empty
                                    // data list leave the water field hidden.
                                    if (position != elec_type_spinner.getCount() && position < elecNoRows.size()) {
                                        et_waterNum.setVisibility(View.VISIBLE);
                                        // The shown electricity number is taken from elecNoItems
                                        // at the selected position.
                                        electricNo = elecNoItems.get(position);
                                        // A row without a water number is stored as "-1" and shown
                                        // with the not-available text instead of an empty field.
                                        waterNo = customerElecWaterPremiseWebResponse.getData().get(elecNoRows.get(position)).getWaterNumber();
                                        if (waterNo == null || waterNo.isEmpty()) {
                                            waterNo = "-1";
                                            et_waterNum.setText(getString(R.string.waternotavailable));
                                        } else {
                                            et_waterNum.setText(waterNo);
                                        }

                                    } else {
                                        // Hiding the field leaves electricNo and waterNo at the
                                        // values of the previous choice.
                                        et_waterNum.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }

                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }

                    }

                } catch (Exception e) {
                    loadingFinished();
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
     * An unselected water number is turned into "-1" before validation. Attachments are not
     * required: a slot that is null or still "" is sent as an empty string.
     */
    private void requestSubmit() {
        if (waterNo.isEmpty()) {
            waterNo = "-1";
        }
        if (!validate()) {
            if (getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            }
        } else {
            // The third argument fills the request's separate attachment field with ""; the images
            // travel in the two slot strings instead.
            insertEService(eserviceId, et_request_desc.getText().toString(), "");
        }
    }

    /**
     * Builds and sends the request. loadingStarted is skipped when MainActivity.loading is already
     * set. The name is the Arabic one when the app language is "ar" and the English one otherwise,
     * and rating, triggerTypeId and incidentType are sent as empty strings.
     */
    private void insertEService(String ServiceType, String ProblemDescription, String attachment) {
        if (!MainActivity.loading) {
            loadingStarted();
        }
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String conuserName = "";
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar")) {
            conuserName = prefHelper.getConUser().getData().getNameAr();
        } else {
            conuserName = prefHelper.getConUser().getData().getNameEn();
        }
        String waterNumber = "";
        // "".equals is null-safe, so an empty or a null waterNo both become "-1".
        if (("".equals(waterNo)) || (waterNo == null)) {
            waterNumber = "-1";
        } else {
            waterNumber = waterNo;
        }

        String electricNumber = "";
        // electricNo stays null until a spinner choice is made, so with no choice "-1" is sent.
        if (("".equals(electricNo)) || (electricNo == null)) {
            electricNumber = "-1";
        } else {
            electricNumber = electricNo;
        }
        String imageStringAttachement = "";
        // A null slot becomes "", so the bean never receives null for either image.
        if (imageStringOtherAttachment != null) {
            imageStringAttachement = imageStringOtherAttachment;
        } else {
            imageStringAttachement = "";
        }

        String imageStringAttachement2 = "";
        if (imageStringOtherAttachmentTwo != null) {
            imageStringAttachement2 = imageStringOtherAttachmentTwo;
        } else {
            imageStringAttachement2 = "";
        }
        String rating = "";

        String triggerTypeId="";
        String incidentType="";

        // The QID value fills two of the constructor's arguments, and the contact values are read
        // from the edit fields at submit time, not from the stored user.
        BeanInsertEService ticket = new BeanInsertEService(conuserName, prefHelper.getConUser().getData().getQID(),
                prefHelper.getConUser().getData().getCustomerNumber(), prefHelper.getConUser().getData().getQID(),
                et_mob.getText().toString(), electricNumber, ServiceType, waterNumber,
                et_pobox.getText().toString(),
                et_email.getText().toString(),
                ProblemDescription,
                attachment,
                imageStringAttachement, imageStringAttachement2, rating,triggerTypeId,incidentType
        );
        // Error code 0 with non-zero data shows a success dialog with that data value appended,
        // and its OK button pops this fragment. Zero data or a non-zero code shows the server's
        // message, English when the language is "en" and Arabic otherwise, and keeps the form
        // open.
        consumer.eServiceInsert(ticket, new retrofit.Callback<Object>() {
            @Override
            public void success(Object o, retrofit.client.Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(o);
                loadingFinished();
                BeanEserviceWebResponse beanEserviceWebResponse = gson.fromJson(json, BeanEserviceWebResponse.class);
                try {
                    Double doubleErrorCode = Double.valueOf(Double.parseDouble(beanEserviceWebResponse.getErrorCode()));
                    if (doubleErrorCode.intValue() == 0) {

                        if (beanEserviceWebResponse.getData() != 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String dialog_Ok = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.eservice));
                            builder.setMessage(getString(R.string.incidentSuccess) + " " + beanEserviceWebResponse.getData());
                            builder.setPositiveButton(dialog_Ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    getDockActivity().popFragment();
                                }
                            });
                            AlertDialog alert = builder.create();
                            // setCanceledOnTouchOutside(false) stops outside taps from dismissing
                            // the dialog; it does not block the back key.
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String dialog_Ok = getString(R.string.dialog_ok);
                            builder.setTitle(getString(R.string.eservice));
                            builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? beanEserviceWebResponse.getENErrorMessage() : beanEserviceWebResponse.getARErrorMessage());
                            builder.setPositiveButton(dialog_Ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String dialog_Ok = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.eservice));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? beanEserviceWebResponse.getENErrorMessage() : beanEserviceWebResponse.getARErrorMessage());
                        builder.setPositiveButton(dialog_Ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception ex) {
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
     * Posts the customer number with the service_type string. Only a reply whose error code is not
     * "0" and whose data is true shows a dialog: OK pops this fragment and View details opens
     * OutstandingBill. Every other reply, and any failure, leaves the form usable.
     */
    protected void checkOutStandingBill() {

        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        final BeanCheckOutStanding beanCheckOutStanding = new BeanCheckOutStanding(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()),
                getString(R.string.service_type));


        webServiceConsumer.checkOutStandingBill(beanCheckOutStanding, new Callback<Object>() {
            @Override
            public void success(Object object, retrofit.client.Response response) {
                Gson gson = new Gson();
                BeanOutStandingWebResponse webResponse = gson.fromJson(gson.toJson(object), BeanOutStandingWebResponse.class);
                try {
                    // String.valueOf lets the check accept an error code that is either numeric or
                    // a string.
                    if (!String.valueOf(webResponse.getErrorCode()).equalsIgnoreCase("0") && webResponse.getData()) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String dialog_Ok = getString(R.string.dialog_ok);
                        String viewDetails = getString(R.string.viewdetails);
                        builder.setTitle(getString(R.string.eservice));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? webResponse.getENErrorMessage() : webResponse.getARErrorMessage());
                        builder.setPositiveButton(dialog_Ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                getDockActivity().popFragment();
                            }
                        });
                        builder.setNegativeButton(viewDetails, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                getDockActivity().addDockableFragment(OutstandingBill.newInstance());
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception e) {
                    // An exception while reading the reply or building the dialog is only printed,
                    // so the form stays open.
                    e.printStackTrace();
                }
            }

            // A network failure is ignored, and the form stays usable with no outstanding-bill
            // warning.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

}
