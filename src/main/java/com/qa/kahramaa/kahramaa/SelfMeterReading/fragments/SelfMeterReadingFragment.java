/*
 * Lets a signed-in customer submit a self meter reading together with a photo of the meter. Once
 * the view exists, it fetches the customer's meters, caches them in preferences and fills a
 * spinner with electricity or water meter numbers according to the radio tab. Picking a meter
 * starts a server check, and the check's result decides whether the reading form and submit button
 * appear. A camera or gallery image is decoded to a Bitmap, then compressed and Base64-encoded on
 * a background task into imageStringMeterReading, which validateData requires before a
 * confirmation dialog sends the reading. The submit response leads either to a follow-up dialog
 * that can resend with the allow flag "Y", or to a success dialog that pops the fragment.
 */
package com.qa.kahramaa.kahramaa.SelfMeterReading.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.ImagePicker;
import com.qa.kahramaa.kahramaa.Base.helpers.OSHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanMeterReadingInfo;
import com.qa.kahramaa.kahramaa.Customer.beans.PostMeterReadingInfo;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSaveRequestAttachment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanUploadImageWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.SelfMeterReading.beans.BeanInsertSelfMeter;
import com.qa.kahramaa.kahramaa.SelfMeterReading.beans.BeanMeterCheck;
import com.qa.kahramaa.kahramaa.SelfMeterReading.beans.MeterCheckWebResponse;
import com.qa.kahramaa.kahramaa.SelfMeterReading.beans.SelfMeterReadingWebResponse;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Members used here but not declared here, such as prefHelper, getTitleBar, getFooterBar,
 * getDockActivity, loadingStarted and loadingFinished, are inherited. The fragment itself is
 * passed as the click listener in setListeners, and onClick routes taps by view id.
 */
public class SelfMeterReadingFragment extends BaseFragment {
    /**
     * Read from the L_STATUS argument in onViewCreated, then set to false a few statements later,
     * so the value passed to newInstance does not remain in this field.
     */
    private boolean loggedIn;
    /**
     * Parent account number from the arguments; it is sent with the user's QID when the meter list
     * is requested.
     */
    private String parentNumber;
    /**
     * Bundle key written by newInstance and read back in onViewCreated; both sides must use the
     * same string.
     */
    public static String L_STATUS = "STATUS";
    public static String PARENT_NUMBER = "PARENT_NUMBER";
    /**
     * Formatted once in onViewCreated and sent as the reading date, so a fragment left open past
     * midnight still sends the earlier day.
     */
    private String currentDate;
    private List<String> meterNoItems;
    /**
     * Base64 JPEG of the meter photo. Null means no photo, and validateData refuses to submit
     * while it is null or empty. resetImageData(1) clears it on list rebuilds, meter checks,
     * deletes and failed picks.
     */
    private String imageStringMeterReading = null;
    /**
     * Either "EL" or "WT", sent with both the meter check and the reading. It stays "" until the
     * list loads or a tab is picked, and validateData treats "" as missing input.
     */
    private String meterType = "";
    /**
     * The meter chosen in the spinner. It is null before the first choice and "" after resetData,
     * and validateData rejects both.
     */
    private String meterNumber;
    /**
     * Maximum number of decimal digits, taken from the meter check's NOD field. It keeps its
     * previous value when NOD is absent, and 0 (the default) turns off
     * validateCurrentMeterReading's check.
     */
    private int meterReadingLimit;
    /**
     * Copied from the stored user in onViewCreated; both this and mobileNo stay "" when no user is
     * stored.
     */
    private String custNo = "";
    private String mobileNo = "";
    /**
     * Category string placed in the attachment request built by uploadImage.
     */
    private String MeterReading = "MeterReading";
    /**
     * Filesystem path resolved from the gallery URI; fileToBitmap reads the image from this path
     * rather than from the URI.
     */
    private String fileImagePath;
    private Uri mImageCaptureUri;

    /**
     * Permission request codes. onRequestPermissionsResult maps REQUEST_CAMERA to the camera
     * picker and REQUEST_STORAGE to the gallery picker.
     */
    private static final int REQUEST_CAMERA = 114;
    private static final int REQUEST_STORAGE = 112;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 0;
    /**
     * Created anew on each getImage call. The camera result is read from ImagePicker's static
     * mImageCaptureUri, not from this instance.
     */
    ImagePicker imagePicker;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.meter_no_spinner)
    private Spinner meter_no_spinner;
    @InjectView(R.id.radio_group)
    RadioGroup radio_group;
    @InjectView(R.id.et_meter)
    AnyEditTextView et_meter;
    @InjectView(R.id.et_date)
    AnyTextView et_date;
    @InjectView(R.id.tv_btn_request)
    AnyTextView tv_btn_request;
    @InjectView(R.id.im_image)
    ImageView im_image;
    @InjectView(R.id.rl_images)
    RelativeLayout rl_images;
    @InjectView(R.id.rl_take_photo)
    RelativeLayout rl_take_photo;
    @InjectView(R.id.rl_delete)
    RelativeLayout rl_delete;
    /**
     * The reading form. validateMeter shows it only for an "A" result, but
     * changeVisibilityCameraLayout also makes it visible as a side effect.
     */
    @InjectView(R.id.cl_details)
    ConstraintLayout cl_details;
    /**
     * Wrapper around the take-photo button; it is hidden while a picked image is shown and
     * restored when the image is removed.
     */
    @InjectView(R.id.rl_take_photo_base)
    RelativeLayout rl_take_photo_base;

    /**
     * Stores the status and parent number in the arguments bundle so they survive fragment
     * recreation; onViewCreated reads them back with the same keys.
     */
    public static SelfMeterReadingFragment newInstance(boolean status, String parentNumber) {
        SelfMeterReadingFragment fragment = new SelfMeterReadingFragment();
        Bundle args = new Bundle();
        args.putBoolean(L_STATUS, status);
        args.putString(PARENT_NUMBER, parentNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent means the root's layout_ attributes are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_self_meter_reading, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the title bar for this screen: visible, blue background, meter-reading
        // subheading, no header image or settings button, back button shown; the footer is hidden.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setTitleBarBackgroundColor(ContextCompat.getColor(getDockActivity(), R.color.backgound_blue_color));
        getTitleBar().setSubHeading(getResources().getString(R.string.meterreading));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        loggedIn = getArguments().getBoolean(L_STATUS);
        parentNumber = getArguments().getString(PARENT_NUMBER);
        // The stored user supplies the customer number, mobile and QID. If no user is stored, no
        // fetch is made and the screen is left disabled.
        ConUserInfoWebResponse beanCOnusUser = prefHelper.getConUser();
        if (beanCOnusUser != null) {
            custNo = String.valueOf(beanCOnusUser.getData().getCustomerNumber());
            mobileNo = beanCOnusUser.getData().getMobile();
        }

        loggedIn = false;
        if (beanCOnusUser != null) {
            // The QID is sent as the user number, together with parentNumber. The response is
            // cached and fills the spinner through populateList(1).
            getMeterNumber(String.valueOf(beanCOnusUser.getData().getQID()), parentNumber);
        } else {
            // No stored user: a one-button dialog reports failure, the submit button is disabled
            // and the form is hidden, leaving nothing that can be submitted.
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.meterreading));
            builder.setMessage(getString(R.string.requestunsuccess));
            String positiveText = getString(R.string.dialog_ok);
            builder.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            submitButtonStatus(false);
            changeVisibilityDetails(false);
        }

        // Set current date
        Calendar c = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits 0-9 in the sent date whatever the device or app
        // language.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        currentDate = df.format(c.getTime());
        // Switching tabs hides the form, sets the type code used by later requests and rebuilds
        // the spinner from the cached list. populateList also clears the previous meter, date,
        // reading and photo.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_electricity:
                        changeVisibilityDetails(false);
                        meterType = "EL";
                        populateList(1);
                        break;
                    case R.id.tab_water:
                        changeVisibilityDetails(false);
                        meterType = "WT";
                        populateList(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows or hides the whole reading form; nothing inside it is reset here.
     */
    private void changeVisibilityDetails(boolean value){
        if(value){
            cl_details.setVisibility(View.VISIBLE);
        }else {
            cl_details.setVisibility(View.GONE);
        }
    }

    /**
     * Only the take-photo wrapper is toggled. Both branches make the form visible, so calling this
     * with false after a pick also reveals the form.
     */
    private void changeVisibilityCameraLayout(boolean value){
        if(value){
            cl_details.setVisibility(View.VISIBLE);
            rl_take_photo_base.setVisibility(View.VISIBLE);
        }else {
            cl_details.setVisibility(View.VISIBLE);
            rl_take_photo_base.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the image also drops the stored Base64 string, so a photo the user removed cannot be
     * submitted.
     */
    private void changeVisibilityImage(boolean value){
        if(value){
            rl_images.setVisibility(View.VISIBLE);
        }else {
            resetImageData(1);
            rl_images.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
        rl_take_photo.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The take-photo button always goes through the camera path (permission code 1). Any
            // exception from the permission check is printed and the tap is otherwise ignored.
            case R.id.rl_take_photo:
                getDockActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            runTimePermission(1);
                        } catch (Exception exception) {

                            exception.printStackTrace();

                        }
                    }
                });
                break;
            // validateData checks the inputs and asks for confirmation before any request is sent.
            case R.id.tv_btn_request:
                validateData();
                break;
            case R.id.rl_delete:
                // Delete asks for confirmation first. OK removes the image and its Base64 string
                // and brings the take-photo button back; Cancel leaves both untouched.
                getDockActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        builder.setTitle(getResources().getString(R.string.meterreading));
                        builder.setMessage(R.string.deleteimage);
                        String positiveText = getString(R.string.dialog_ok);
                        String negativeText = getString(R.string.cancel);
                        builder.setPositiveButton(positiveText,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        changeVisibilityImage(false);
                                        changeVisibilityCameraLayout(true);
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton(negativeText,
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
                });
                break;
        }
    }

    /**
     * The request codes 121 and 131 must match the codes passed to startActivityForResult in
     * getImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, for example the user backing out of the camera, goes to the else
        // branch, which clears the image and restores the take-photo button.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 121: // Gallery
                    // Glide shows the gallery image straight from the URI, while a separate Bitmap
                    // is decoded from the resolved file path for encoding. If decoding fails, the
                    // preview stays on screen but the string is cleared, so validateData will
                    // still ask for an attachment.
                    if (data != null && data.getData() != null) {
                        changeVisibilityImage(true);
                        changeVisibilityCameraLayout(false);
                        Uri uri = data.getData();
                        Glide.with(getDockActivity()).load(uri).into(im_image);
                        mImageCaptureUri = data.getData();
                        fileImagePath = OSHelper.resolvedMediaPath(mImageCaptureUri, getActivity());
                        Bitmap bitmap = fileToBitmap(fileImagePath);
                        if (bitmap != null) {
                            // Encoding runs on HandleImageUploadTask; the stored string is set
                            // only when its onPostExecute runs.
                            new HandleImageUploadTask(2).execute(bitmap);
                        } else {
                            resetImageData(1);
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }

                    } else {
                        // No data in the result: treated like a cancelled pick, so the image is
                        // hidden and the take-photo button returns.
                        resetImageData(1);
                        changeVisibilityImage(false);
                        changeVisibilityCameraLayout(true);
                    }
                    break;
                case 131: // Camera
                    // The camera result is read from ImagePicker's static URI rather than from
                    // data. decodeFile uses the URI's path, so a URI whose path is not a readable
                    // file decodes to null and takes the failure branch.
                    Uri uri = ImagePicker.mImageCaptureUri;
                    if (uri != null) {
                        changeVisibilityImage(true);
                        changeVisibilityCameraLayout(false);
                        Glide.with(getDockActivity()).load(uri).into(im_image);
                        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
                        if (bitmap != null) {
                            new HandleImageUploadTask(2).execute(bitmap);
                        } else {
                            resetImageData(1);
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    } else {
                        resetImageData(1);
                        changeVisibilityImage(false);
                        changeVisibilityCameraLayout(true);
                    }
                    break;
            }
        } else {
            changeVisibilityImage(false);
            changeVisibilityCameraLayout(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE: {

                // grantResults is empty when the permission request is interrupted, which counts
                // as a denial here; a denial that still allows a rationale shows nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted storage opens the gallery picker with request code 121.
                    getImage(2);
                } else {
                    if (getDockActivity() != null && isAdded()) {

                        // Permanently denied: point the user to the settings
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.enable_storage_settings), Snackbar.LENGTH_LONG, null, null);

                        }
                    }
                }
                break;
            }


            case REQUEST_CAMERA: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Granted camera opens the camera picker with request code 131.
                    getImage(1);
                } else {
                    if (getDockActivity() != null && isAdded()) {
                        // Permanently denied: point the user to the settings
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {

                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.enable_camera_settings), Snackbar.LENGTH_LONG, null, null);

                        }

                    }
                }
                break;
            }

        }
    }

    /**
     * Code 1 checks CAMERA and code 2 checks WRITE_EXTERNAL_STORAGE. If the permission is missing
     * it is requested and the flow resumes in onRequestPermissionsResult; otherwise the picker
     * opens at once. Any other code does nothing.
     */
    private void runTimePermission(int permissionCode) {
        switch (permissionCode) {
            case 1: // Camera
                if (ContextCompat.checkSelfPermission(getDockActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                } else {
                    getImage(permissionCode);
                }
                break;
            case 2: // Storage
                if (ContextCompat.checkSelfPermission(getDockActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                } else {
                    getImage(permissionCode);
                }
                break;
        }
    }

    /**
     * Builds the picker intent with ImagePicker: start(true, false) for the camera and
     * start(false, true) for the gallery. It starts the activity from a new thread, and the result
     * returns through onActivityResult. Any other code does nothing.
     */
    private void getImage(int permission) {
        switch (permission) {
            case 1: // Camera
                imagePicker = new ImagePicker(getDockActivity());
                new Thread(new Runnable() {
                    public void run() {
                        startActivityForResult(
                                imagePicker.start(true, false),
                                131);
                    }
                }).start();
                break;

            case 2: // Gallery
                imagePicker = new ImagePicker(getDockActivity());
                new Thread(new Runnable() {
                    public void run() {
                        startActivityForResult(
                                imagePicker.start(false,
                                        true), 121);
                    }
                }).start();
                break;

            default:
                break;
        }
    }

    /*
     * Check validation for the meter reading field
     */
    private boolean validate() {
        // Returns false only when et_meter's own testValidity check fails; the meter, type and
        // photo are checked separately in validateData.
        boolean bool = true;
        if (et_meter.testValidity() == false) {
            bool = false;
        }
        return bool;
    }

    /*
     * Converts Bitmap to Base64 string
     */
    private String bitmapToBase64String(Bitmap bitmap) {
        // Compresses to JPEG at quality 50 and encodes with Base64.DEFAULT, which inserts a line
        // break every 76 characters. Any exception, including one from a null bitmap, returns "",
        // which HandleImageUploadTask reports as a failure.
        String uploadFile = "";
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            byte[] byteArray = stream.toByteArray();
            uploadFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return uploadFile;
    }

    /**
     * Read image stream and convert into Bitmap
     *
     * @param absolutePath Absolute image path
     * @return Bitmap
     */
    public Bitmap fileToBitmap(String absolutePath) {
        // Sizes the buffer from available(), fills it with a single read, then decodes it. Any
        // exception or OutOfMemoryError is logged and null is returned, and closeQuietly closes
        // the stream on every path. A null or missing path also ends in the catch.
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {
            // Read Stream using File Input Stream
            fileInputStream = new FileInputStream(absolutePath);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                    fileInputStream);

            byte[] imageBuffer = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(imageBuffer);

            bitmap = BitmapFactory.decodeByteArray(imageBuffer, 0,
                    imageBuffer.length);
        } catch (Exception e) {

            Log.e("Error reading file", e.toString());
        } catch (OutOfMemoryError e) {
            Log.e("Error reading file", e.toString());
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }

        return bitmap;

    }

    /**
     * Update image data in model objects
     *
     * @param type        1 = MeterReading
     * @param imageString Image encoded string
     */
    private void setImageData(int type, String imageString) {
        // Only type 1 maps to a field, and a null string clears it instead of storing null;
        // setImageData(2, s) changes nothing.
        switch (type) {
            case 1: // MeterReading

                if (imageString != null)
                    imageStringMeterReading = imageString;
                else
                    resetImageData(type);
                break;

            default:
                break;
        }

    }

    /**
     * Reset image data in model objects
     *
     * @param type 1 = MeterReading
     */
    private void resetImageData(int type) {
        // Only type 1 clears imageStringMeterReading. Any other type, such as the 2 that
        // HandleImageUploadTask may pass, falls to default and leaves the string as it was.
        switch (type) {
            case 1: // MeterReading

                imageStringMeterReading = null;
                break;

            default:
                break;
        }

    }

    /**
     * Clears the typed reading and the photo string but keeps the meter, date and type; it runs at
     * the start of every successful meter-check response.
     */
    private void resetReadings() {
        et_meter.setText("");
        resetImageData(1);

    }

    /**
     * Also forgets the chosen meter and its last-reading date. It runs whenever the list is
     * rebuilt, so a meter from the other type cannot be submitted.
     */
    private void resetData() {
        et_meter.setText("");
        et_date.setText("");
        meterNumber = "";
        resetImageData(1);

    }

    /**
     * Builds the spinner from the list that getMeterNumber cached: 1 uses electricity meters, 2
     * water meters, 3 only the prompt. Any exception, such as a missing cache, is printed and
     * leaves the spinner as it was.
     */
    private void populateList(int progId) {

        try {
            BeanMeterReadingInfo beanMeterReadingInfo = prefHelper.getMeterDetailsList();

            switch (progId) {
                case 1:
                    // With no data, the form is hidden and the spinner keeps its previous items
                    // and listener.
                    if (beanMeterReadingInfo.getData() != null) {
                        resetData(); // Reset data on list change
                        ArrayList<String> data = new ArrayList<String>();

                        for (int i = 0; i < beanMeterReadingInfo.getData().size(); i++) {
                            // Electricity numbers are skipped only when null or empty; the water
                            // branch below also skips numbers that are blank after trimming.
                            if (beanMeterReadingInfo.getData().get(i).getElecMeterNumber() != null && !beanMeterReadingInfo.getData().get(i).getElecMeterNumber().isEmpty()) {
                                data.add(beanMeterReadingInfo.getData().get(i).getElecMeterNumber());
                            }
                        }

                        // The prompt is appended after the meters. The spinner is then set to
                        // position getCount(), and the listener ignores that same position, so
                        // setting up the list does not start a meter check.
                        data.add(getResources().getString(R.string.meternumber));
                        ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(
                                getDockActivity());
                        adapter.addItems(data);

                        meter_no_spinner.setAdapter(adapter);

                        meter_no_spinner.setSelection(meter_no_spinner
                                .getCount());
                        meter_no_spinner.setVisibility(View.VISIBLE);
                        meter_no_spinner
                                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(
                                            AdapterView<?> parent, View view,
                                            int position, long id) {

                                        if (meter_no_spinner
                                                .getSelectedItemPosition() == meter_no_spinner
                                                .getCount()) {
                                            // Do nothing
                                        } else {

                                            for (int i = 0; i < beanMeterReadingInfo.getData().size(); i++) {
                                                // Matches by exact string, so choosing a meter fills
                                                // its last-reading date and starts a server check.
                                                // The loop does not stop at a match, so a number
                                                // listed twice starts two checks.
                                                if (meter_no_spinner.getSelectedItem().toString().equals(beanMeterReadingInfo.getData().get(i).getElecMeterNumber())) {
                                                    // found
                                                    et_date.setText(beanMeterReadingInfo.getData().get(i).getElecLastDateReading());
                                                    meterNumber = meter_no_spinner.getSelectedItem().toString();
                                                    validateMeterService(meterNumber);
                                                }

                                            }

                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(
                                            AdapterView<?> parent) {

                                    }
                                });
                    } else {
                        changeVisibilityDetails(false);
                    }
                    break;
                case 2:
                    if (beanMeterReadingInfo.getData() != null) {
                        resetData(); // Reset data on list change
                        ArrayList<String> data = new ArrayList<String>();

                        for (int i = 0; i < beanMeterReadingInfo.getData().size(); i++) {
                            // Water numbers of only spaces are dropped here, unlike electricity
                            // numbers, which are kept unless empty.
                            if (beanMeterReadingInfo.getData().get(i).getWatMeterNumber() != null && !beanMeterReadingInfo.getData().get(i).getWatMeterNumber().trim().isEmpty()) {
                                data.add(beanMeterReadingInfo.getData().get(i).getWatMeterNumber());
                            }
                        }

                        data.add(getResources().getString(R.string.meternumber));
                        ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(
                                getDockActivity());
                        adapter.addItems(data);

                        meter_no_spinner.setAdapter(adapter);

                        meter_no_spinner.setSelection(meter_no_spinner.getCount());
                        meter_no_spinner.setVisibility(View.VISIBLE);
                        meter_no_spinner
                                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                        if (meter_no_spinner.getSelectedItemPosition() == meter_no_spinner.getCount()) {
                                            // Do nothing
                                        } else {

                                            for (int i = 0; i < beanMeterReadingInfo.getData().size(); i++) {
                                                // Same matching as the electricity branch, but
                                                // against water numbers and the water last-reading
                                                // date.
                                                if (meter_no_spinner.getSelectedItem().toString().equals(beanMeterReadingInfo.getData().get(i).getWatMeterNumber())) {
                                                    // found
                                                    et_date.setText(beanMeterReadingInfo.getData().get(i).getWatLastDateReading());
                                                    meterNumber = meter_no_spinner.getSelectedItem().toString();
                                                    validateMeterService(meterNumber);
                                                }

                                            }

                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(
                                            AdapterView<?> parent) {

                                    }
                                });
                    } else {
                        changeVisibilityDetails(false);
                    }
                    break;
                case 3:
                    // Shows only the prompt, with a listener that ignores every selection, so no
                    // meter can be chosen and nothing can be submitted.
                    ArrayList<String> data = new ArrayList<String>();
                    data.add(getResources().getString(R.string.meternumber));

                    ItemTypeSpinnerAdapter adapter = new ItemTypeSpinnerAdapter(
                            getDockActivity());
                    adapter.addItems(data);

                    meter_no_spinner.setAdapter(adapter);
                    meter_no_spinner.setVisibility(View.VISIBLE);
                    meter_no_spinner
                            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent,
                                                           View view, int position, long id) {

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                    break;

                default:
                    break;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /*
     * Validate all fields
     */

    public void validateData() {
        // Checks run in order and stop at the first failure: no type, no meter, an invalid reading
        // (all "fillall"), then no photo ("chooseattachments"). For example, a chosen meter with a
        // valid reading but no photo shows only the attachment message.
        if (meterType.equals("")) {
            if (getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            return;
        } else if (meterNumber == null || "".equals(meterNumber)) {
            if (getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            return;
        } else if (!validate()) {
            if (getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            return;
        } else if (imageStringMeterReading == null || imageStringMeterReading.equals("")) {
            if (getDockActivity() != null && isAdded())
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
            return;
        } else {
            // All inputs are present: OK in the confirmation sends the reading with allowKM "N". A
            // resend with "Y" comes only from selfMeterAlert.
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.meterreading));
            builder.setMessage(getString(R.string.allowKM));
            String positiveText = getString(R.string.dialog_ok);
            String negativeText = getString(R.string.dialog_cancel);
            builder.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            submitSelfMeterReadingRequest("N");
                        }
                    });
            builder.setNegativeButton(negativeText,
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

    /*
     * Upload image as a service call
     */
    private void uploadImage(final int type, String imageText,
                             String fileName) {

        // Sends the image text with the MeterReading category, the given file name and the app
        // serial. The server's data string then replaces the stored image string; null data, a
        // parse error or a network failure clears it.
        BeanSaveRequestAttachment attachRequest = new BeanSaveRequestAttachment(
                MeterReading, imageText, fileName, prefHelper.getAppSerial());
        WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "").saveRequestAttachment(
                attachRequest, new Callback<Object>() {
                    @Override
                    public void success(Object arg0, Response response) {
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(arg0);
                        loadingFinished();
                        BeanUploadImageWebResponse uploadResponse = gson
                                .fromJson(jsonString,
                                        BeanUploadImageWebResponse.class);

                        try {
                            if (uploadResponse.getData() != null) {
                                setImageData(type, uploadResponse.getData());
                            } else {

                                resetImageData(type);

                            }
                        } catch (Exception e) {
                            loadingFinished();

                            resetImageData(type);

                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();

                        resetImageData(type);

                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                });

    }

    /*
     * Fetch the meter details of the user
     */
    private void getMeterNumber(String UserNumber, String parentNumber) {

        // The loader stays up until one of the two callbacks hides it.
        loadingStarted();

        WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "").meterReadingGetInfo(
                new PostMeterReadingInfo(parentNumber, UserNumber), new Callback<Object>() {
                    @Override
                    public void success(Object arg0, Response response) {
                        Gson gson = new Gson();
                        // Retrofit returns a generic Object here; converting it to JSON with Gson
                        // and back gives the typed bean. The other service calls in this class do
                        // the same.
                        String jsonString = gson.toJson(arg0);
                        loadingFinished();
                        try {
                            BeanMeterReadingInfo beanMeterReadingInfo = gson.fromJson(jsonString, BeanMeterReadingInfo.class);
                            // populateList reads this cached copy, so switching tabs rebuilds the
                            // spinner without another request.
                            prefHelper.putMeterDetailsList(beanMeterReadingInfo);
                            meterType = "EL";//Meter reading type should be Electricity in first time
                            populateList(1);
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

    /*
    * Service Interruption Dialog
    * */
    private void selfMeterPendingAlert(String message) {
        // Shows the server's message in a pending dialog. Its listener result decides the outcome:
        // empty, "-1" or "False" keep the dialog open with a mismatch snackbar; anything else
        // closes it and hides the form.
        final SelfMeterPendingDialog selfMeterPendingDialog = new SelfMeterPendingDialog(
                getDockActivity(),
                getString(R.string.service_interruption),
                prefHelper.getConUser(), message);
        selfMeterPendingDialog
                .setOnSubmitActionListener(new IMessage() {

                    @Override
                    public void messageReceived(String message) {

                        if (message.isEmpty() || message.equalsIgnoreCase("-1") || message.equalsIgnoreCase("False")) {
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.qidelectricnotmatch), Snackbar.LENGTH_LONG, null, null);
                        } else {
                            selfMeterPendingDialog
                                    .dismiss();
                            changeVisibilityDetails(false);
                        }
                    }
                });

        selfMeterPendingDialog.show(getDockActivity().getFragmentManager(), "");
    }

    /*
    * Self Meter Reading Success Dialog
    * */
    private void selfMeterSuccessAlert(String message) {
        // Only "true" (in any case) closes the success dialog and pops this fragment off the
        // stack. Any other message keeps it open and shows a mismatch snackbar.
        final SelfMeterSuccessDialog selfMeterSuccessDialog = new SelfMeterSuccessDialog(
                getDockActivity(),
                getString(R.string.service_interruption),
                prefHelper.getConUser(), message);
        selfMeterSuccessDialog.setOnSubmitActionListener(new IMessage() {

            @Override
            public void messageReceived(String message) {
                if (message.isEmpty() || !"true".equalsIgnoreCase(message)) {
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.qidelectricnotmatch), Snackbar.LENGTH_LONG, null, null);
                } else {
                    selfMeterSuccessDialog
                            .dismiss();
                    if (getDockActivity() != null && isAdded())
                        getDockActivity().popFragment();
                }
            }
        });

        selfMeterSuccessDialog.show(getDockActivity().getFragmentManager(),
                "");
    }

    /*
    * Self Meter Reading Alert Dialog
    * */
    private void selfMeterAlert(String message) {
        // "-1" closes the dialog and resends the same meter, reading and photo with allowKM "Y";
        // any other message just closes it.
        final SelfMeterReadingDialog selfMeterReadingDialog = new SelfMeterReadingDialog(
                getDockActivity(),
                getString(R.string.service_interruption),
                prefHelper.getConUser(), message);
        selfMeterReadingDialog.setOnSubmitActionListener(new IMessage() {

            @Override
            public void messageReceived(String message) {
                if (!message.isEmpty() && "-1".equalsIgnoreCase(message)) {
                    selfMeterReadingDialog
                            .dismiss();
                    submitSelfMeterReadingRequest("Y");
                } else {
                    selfMeterReadingDialog
                            .dismiss();
                }
            }
        });
        selfMeterReadingDialog.show(getDockActivity().getFragmentManager(),
                "");
    }

    /*
    * this method is used to set submit button status
    * */
    private void submitButtonStatus(boolean value) {
        if (value) {
            tv_btn_request.setEnabled(true);
        } else {
            tv_btn_request.setEnabled(false);
        }
    }

    /**
     * Returns true when the reading has more decimal digits than meterReadingLimit. With a limit
     * of 2, "123.456" gives "456", length 3, so true, and "123.45" gives false. With no dot,
     * lastIndexOf returns -1 and the whole string is measured, so "1234" counts as 4 digits and
     * returns true. A limit of 0 or less always returns false.
     */
    private boolean validateCurrentMeterReading(String str){
        boolean bool = false;
        if(meterReadingLimit > 0) {
            String decimalPart = str.substring(str.lastIndexOf(".")+1);
            if (decimalPart.length()>meterReadingLimit)
                bool = true;
            else
                bool = false;
        }else{
            bool = false;
        }
        return bool;
    }

    /*
   * checking meter details information
   * */
    private void validateMeter(MeterCheckWebResponse meterCheckWebResponse) {
        // NOD becomes the decimal limit only when it is present and non-empty. A non-numeric value
        // makes parseInt throw, which validateMeterService's catch reports as a failed request.
        String nod = meterCheckWebResponse.getData().getNOD() != null && !meterCheckWebResponse.getData().getNOD().equals("") ? meterCheckWebResponse.getData().getNOD() : null;
        String errorMessage = null;
        if (nod != null) {
            meterReadingLimit = Integer.parseInt(meterCheckWebResponse.getData().getNOD());
        }
        // result may be null here. A switch on a null String throws NullPointerException, which
        // the caller's catch reports as a failed request.
        String result = meterCheckWebResponse.getData().getResult() != null ? meterCheckWebResponse.getData().getResult() : null;
        // The English message is used only when the language is "en"; every other language gets
        // the Arabic one.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            errorMessage = meterCheckWebResponse.getENErrorMessage();
        } else {
            errorMessage = meterCheckWebResponse.getARErrorMessage();
        }
        // "I" and "P" are handled the same way. Each shows the pending dialog with the server
        // message, drops the photo, disables submit, and hides the form. Only "A" opens the form.
        switch (result) {
            case "I":
                final String finalErrorMessage1 = errorMessage;
                // Posted to the UI thread, so the dialog and view changes run there even if this
                // callback arrives elsewhere.
                getDockActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        selfMeterPendingAlert(finalErrorMessage1);
                        resetImageData(1);
                        submitButtonStatus(false);
                        changeVisibilityImage(false);
                        changeVisibilityCameraLayout(true);
                        changeVisibilityDetails(false);
                    }
                });

                break;
            case "P":
                final String finalErrorMessage = errorMessage;
                getDockActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        selfMeterPendingAlert(finalErrorMessage);
                        resetImageData(1);
                        submitButtonStatus(false);
                        changeVisibilityImage(false);
                        changeVisibilityCameraLayout(true);
                        changeVisibilityDetails(false);
                    }
                });

                break;

            // "A" allows a reading. The photo is cleared and the take-photo button shown, so each
            // checked meter needs a fresh photo; then submit is enabled and the form revealed.
            case "A":
                resetImageData(1);
                changeVisibilityImage(false);
                changeVisibilityCameraLayout(true);
                submitButtonStatus(true);
                changeVisibilityDetails(true);
                break;
            default:
                // Any other result hides the form. Submit stays disabled, as validateMeterService
                // disabled it before the request.
                changeVisibilityDetails(false);
                break;
        }

    }

    /**
     * Submit is disabled before the request goes out. Within this class it is enabled again only
     * by an "A" result in validateMeter.
     */
    private void validateMeterService(String meterNumber) {

        loadingStarted();
        submitButtonStatus(false);
        WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "").validateElectricityNumber(
                new BeanMeterCheck(meterNumber, meterType), new Callback<Object>() {
                    @Override
                    public void success(Object arg0, Response response) {
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(arg0);
                        loadingFinished();

                        MeterCheckWebResponse meterCheckWebResponse = gson.fromJson(jsonString, MeterCheckWebResponse.class);
                        try {
                            // Runs before the code is checked, so any earlier typed reading and
                            // photo are discarded whatever the outcome.
                            resetReadings();
                            // The error code is parsed as a double and truncated, so "0", "0.0"
                            // and "0.5" all count as success. A null or non-numeric code throws
                            // into the catch, which disables submit and shows a snackbar.
                            if(Double.valueOf(Double.parseDouble(meterCheckWebResponse.getErrorCode())).intValue()==0){
                                validateMeter(meterCheckWebResponse);
                            }
                            else {
                                submitButtonStatus(false);
                                if (getDockActivity() != null && isAdded()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String positiveText = getString(R.string.dialog_ok);
                                    builder.setTitle(getString(R.string.meterreading));
                                    builder.setMessage(getString(R.string.requestunsuccess));
                                    builder.setPositiveButton(positiveText,
                                            new DialogInterface.OnClickListener() {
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
                            submitButtonStatus(false);
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        loadingFinished();
                        submitButtonStatus(false);
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                    }
                });
    }

    /*
     * Send Meter reading service call
     */
    private void submitSelfMeterReadingRequest(String allowKM) {

        loadingStarted();

        WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "").sendSelfMeterReading(

                new BeanInsertSelfMeter(meterNumber, meterType, et_meter.getText().toString(), allowKM, currentDate, "meter.jpg", imageStringMeterReading, prefHelper.getAppSerial()), new Callback<Object>() {
                    @Override
                    public void success(Object arg0, Response response) {
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(arg0);
                        loadingFinished();

                        SelfMeterReadingWebResponse selfMeterReadingWebResponse = gson.fromJson(jsonString, SelfMeterReadingWebResponse.class);

                        try {
                            // On a zero code, result "N" opens selfMeterAlert and "S" opens the
                            // success dialog. Any other non-empty result shows nothing more. An
                            // empty or missing result, or a non-zero code, shows the server's
                            // message in a plain one-button dialog.
                            if(Double.valueOf(Double.parseDouble(selfMeterReadingWebResponse.getErrorCode())).intValue()==0){
                                if (selfMeterReadingWebResponse.getData().getResult() != null && !selfMeterReadingWebResponse.getData().getResult().equals("")) {
                                    if(selfMeterReadingWebResponse.getData().getResult().equals("N")){
                                        String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? selfMeterReadingWebResponse.getENErrorMessage() : selfMeterReadingWebResponse.getARErrorMessage();
                                        selfMeterAlert(errorMessage);

                                    }else if (selfMeterReadingWebResponse.getData().getResult().equals("S")){
                                        String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? selfMeterReadingWebResponse.getENErrorMessage() : selfMeterReadingWebResponse.getARErrorMessage();
                                        selfMeterSuccessAlert(errorMessage);
                                    }
                                }
                                else{
                                    String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? selfMeterReadingWebResponse.getENErrorMessage() : selfMeterReadingWebResponse.getARErrorMessage();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    builder.setTitle(getResources().getString(R.string.meterreading));
                                    builder.setMessage(errorMessage);
                                    builder.setPositiveButton(getString(R.string.dialog_ok),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            }
                            else {
                                String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? selfMeterReadingWebResponse.getENErrorMessage() : selfMeterReadingWebResponse.getARErrorMessage();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.meterreading));
                                builder.setMessage(errorMessage);
                                builder.setPositiveButton(getString(R.string.dialog_ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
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

    /*
     * Background task to convert a Bitmap into a Base64 string
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Both callers pass 2, so the failure branch's resetImageData(type) leaves the stored
         * string unchanged. A successful result is always stored under type 1.
         */
        int type;

        public HandleImageUploadTask(int type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The loader covers the whole encoding and is hidden in onPostExecute, whether
            // encoding succeeded or not.
            loadingStarted();
        }

        @Override
        protected String doInBackground(Bitmap... params) {

            // Only the first Bitmap is encoded. Compression and encoding run off the UI thread so
            // a full-size photo does not block the screen.
            return bitmapToBase64String(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            loadingFinished();
            if ("".equals(result)) {
                resetImageData(type);

                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            } else {
                // The string is stored only if the image is still shown. If the user deleted the
                // photo while encoding ran, the late result is dropped and the cleared state
                // stays.
                if (rl_images.getVisibility() == View.VISIBLE)
                    setImageData(1, result);
            }
        }

    }


}
