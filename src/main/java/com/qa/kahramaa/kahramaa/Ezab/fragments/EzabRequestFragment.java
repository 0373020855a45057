/*
 * Runs a request form: it prefills the customer's QID, name and contract dates from the
 * verification response passed in the arguments, then lets the user pick a PIN and an area from
 * spinners and attach two photos. Showing the PIN spinner starts the area-list request, and only
 * that request's reply fills the area spinner. Each photo is turned into a bitmap, Base64-encoded
 * on a background task and uploaded. The value the server returns is kept in meterBoxImage or
 * waterTankImage. Submitting checks the PIN, the area and both stored values in that order, then
 * posts the request and shows the server's answer in a dialog.
 */
package com.qa.kahramaa.kahramaa.Ezab.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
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
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapter;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.CameraGalleryActionDialog2;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSaveRequestAttachment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanUploadImageWebResponse;
import com.qa.kahramaa.kahramaa.Ezab.beans.BeanEzabAreaListWebResponse;
import com.qa.kahramaa.kahramaa.Ezab.beans.BeanInsertEzabRequest;
import com.qa.kahramaa.kahramaa.Ezab.beans.BeanVerificationQIDWithPINWebResponse;
import com.qa.kahramaa.kahramaa.Ezab.beans.InsertEzabWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Reads its state from the arguments bundle in both onCreate and onViewCreated, so it is meant to
 * be built through newInstance. Numeric type 1 stands for the water-meter attachment and 2 for the
 * water-tank attachment in every helper below.
 */
public class EzabRequestFragment extends BaseFragment {
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.ll_followup)
    private LinearLayout ll_followup;
    @InjectView(R.id.tv_followup_title)
    private AnyTextView tv_followup_title;
    @InjectView(R.id.tv_att_head)
    AnyTextView tv_att_head;
    @InjectView(R.id.et_cust_qid)
    AnyEditTextView et_cust_qid;
    @InjectView(R.id.et_cust_name)
    AnyEditTextView et_cust_name;
    @InjectView(R.id.et_cust_contract_start_date)
    AnyEditTextView et_cust_contract_start_date;
    @InjectView(R.id.et_cust_contract_end_date)
    AnyEditTextView et_cust_contract_end_date;
    @InjectView(R.id.et_cust_comment)
    AnyEditTextView et_cust_comment;
    @InjectView(R.id.pin_type_spinner)
    Spinner pin_type_spinner;
    @InjectView(R.id.ll_attach_water_meter)
    LinearLayout ll_attach_water_meter;
    @InjectView(R.id.ll_attach_water_tank)
    LinearLayout ll_attach_water_tank;
    @InjectView(R.id.ll_attach_template)
    LinearLayout ll_attach_template;
    @InjectView(R.id.tv_attachment_water_meter)
    AnyTextView tv_attachment_water_meter;
    @InjectView(R.id.tv_attachment_water_tank)
    AnyTextView tv_attachment_water_tank;
    @InjectView(R.id.img_att_water_meter)
    private ImageView img_att_water_meter;
    @InjectView(R.id.img_att_water_tank)
    private ImageView img_att_water_tank;
    @InjectView(R.id.area_spinner)
    Spinner area_spinner;
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    @InjectView(R.id.notification_water_meter)
    AnyTextView notification_water_meter;
    @InjectView(R.id.notification_water_tank)
    AnyTextView notification_water_tank;

    /**
     * meterBoxImage has three states: null means nothing is attached, an empty string means an
     * upload is in progress, and any other value is the data returned by the upload call.
     * processEzab rejects the first two. area holds the return value of the chosen area-spinner
     * item.
     */
    private String meterBoxImage, area;
    /**
     * Set only by the PIN spinner listener in showPinNo, and only for a real PIN entry, never for
     * the trailing hint item.
     */
    private String pinNo;
    /**
     * Customer id taken from the verification data in onViewCreated and sent unchanged with the
     * insert request.
     */
    private String cID;

    /**
     * pinItems, areaItems and areaReturn are indexed like their spinners' positions, so a selected
     * position can be looked up directly. For areas, areaItems holds the display names and
     * areaReturn holds the values sent to the server.
     */
    ArrayList<String> pinItems;
    ArrayList<String> areaItems;
    ArrayList<String> areaReturn;
    /**
     * When true, the follow-up header is hidden and the title bar shows the service subheading
     * instead of the general one.
     */
    boolean fromDashboard=false;

    ConUserInfoWebResponse conUserInfo;
    BeanVerificationQIDWithPINWebResponse ezabWebResponse;
    BeanEzabAreaListWebResponse beanEzabAreaListWebResponse;
    /**
     * Bundle keys shared by newInstance, onCreate and onViewCreated. Renaming one side breaks the
     * lookup.
     */
    public static String OBJECT = "object";
    public static String EZAB_INFO = "ezab_info";
    public static String DASHBOARD = "dashboard";
    /**
     * Passed as the first field of every attachment upload from this screen.
     */
    private String Ezab = "Ezab";
    /**
     * Uses the same null / empty / uploaded-value states as meterBoxImage, for attachment type 2.
     */
    private String waterTankImage= null;

    /**
     * Packs the user info, the verification response and the dashboard flag into the arguments, so
     * the fragment can rebuild them when it is recreated. Both serializable objects are read back
     * with casts, so they must be of exactly these types.
     */
    public static EzabRequestFragment newInstance(ConUserInfoWebResponse conUserInfo,
                                                  BeanVerificationQIDWithPINWebResponse beanVerificationQIDWithPIN,boolean fromDashboard) {
        EzabRequestFragment fragment = new EzabRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(OBJECT, conUserInfo);
        bundle.putSerializable(EZAB_INFO, beanVerificationQIDWithPIN);
        bundle.putBoolean(DASHBOARD, fromDashboard);
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isFirstTime = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ezab_request, null);
    }

    /**
     * Sets the title bar according to where the screen was opened from, then prefills the form.
     * The name, date and PIN fields are filled only when the verification data carries a PIN list.
     * showPinNo tests that same condition before it reveals those fields and starts the area
     * lookup.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.backgound_blue_color));
        fromDashboard = getArguments().getBoolean(DASHBOARD);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();

        // From the dashboard the follow-up section is hidden. Otherwise it is shown with the
        // service title as its heading.
        if (fromDashboard){
            getTitleBar().setSubHeading(getResources().getString(R.string.ezabservice));
            ll_followup.setVisibility(View.GONE);
        }else {
            getTitleBar().setSubHeading(getResources().getString(R.string.eservice));
            ll_followup.setVisibility(View.VISIBLE);
            tv_followup_title.setText(getResources().getString(R.string.ezabservice));
        }
        getTitleBar().showBackButton();
        getTitleBar().hideHeaderImage();

        getTitleBar().hideSettingBtn();

        // Read again here even though onCreate already set conUserInfo. ezabWebResponse is read
        // only here.
        conUserInfo = (ConUserInfoWebResponse) getArguments().getSerializable(OBJECT);
        ezabWebResponse = (BeanVerificationQIDWithPINWebResponse) getArguments().getSerializable(EZAB_INFO);

        if (!isFirstTime && conUserInfo != null){
            et_cust_qid.setText(conUserInfo.getData().getQID());
            if(ezabWebResponse.getData() != null && ezabWebResponse.getData().getPin() != null) {
                et_cust_name.setText(ezabWebResponse.getData().getCustomerName());
                et_cust_contract_start_date.setText(ezabWebResponse.getData().getContractStartDate());
                et_cust_contract_end_date.setText(ezabWebResponse.getData().getContractEndDate());
                // cID is taken from the verification data at this point. It is not entered by the
                // user anywhere on the screen.
                cID = ezabWebResponse.getData().getCustomerID();
                showPinNo(ezabWebResponse);
            }
        }
    }

    /**
     * Restores conUserInfo as soon as the fragment is created, before its view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conUserInfo = (ConUserInfoWebResponse) getArguments().getSerializable(OBJECT);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The fragment itself handles every click. onClick tells the four views apart by their ids.
     */
    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
        ll_attach_water_meter.setOnClickListener(this);
        ll_attach_water_tank.setOnClickListener(this);
        ll_attach_template.setOnClickListener(this);
    }

    /**
     * The submit button starts validation. The two attachment rows open the picture dialog with
     * type 1 or 2. The template row opens a document viewer dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_btn_request:
                processEzab();
                break;
            case R.id.ll_attach_water_meter:
                showPictureDialogue(1);
                break;
            case R.id.ll_attach_water_tank:
                showPictureDialogue(2);
                break;
            case R.id.ll_attach_template:
                // The viewer dialog closes itself when its submit listener delivers a message. It
                // is shown on the activity's fragment manager with an empty tag.
                EzabWebViewFragment ezabWebViewFragment = new EzabWebViewFragment(getDockActivity(),"http://docs.google.com/gview?embedded=true&url=https://files.example/Consultant/Documents/MFSD-FCS-16-04.pdf");
                ezabWebViewFragment.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String message) {
                        ezabWebViewFragment.dismiss();
                    }
                });
                ezabWebViewFragment.show(getDockActivity().getFragmentManager(), "");

                break;
        }
    }

    /**
     * Checks stop at the first failure and show one snackbar. A missing PIN or area shows the
     * fill-all text, and a missing or still-uploading attachment shows the choose-attachments
     * text. An attachment whose upload is in progress holds an empty string, so it fails here
     * until the upload succeeds. The email comes from the stored logged-in user, not from the
     * form.
     */
    private void processEzab() {
        String qid, name, comment;

        qid = et_cust_qid.getText().toString();
        name = et_cust_name.getText().toString();
        comment = et_cust_comment.getText().toString();
        String email=prefHelper.getConUser().getData().getEmail();

        if ((pinNo == null || pinNo.isEmpty())){
            if (getDockActivity()!=null && isAdded())UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
        }
        else if ((area == null || area.isEmpty())){
            if (getDockActivity()!=null && isAdded())UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
        }
        else if ((meterBoxImage == null || "".equals(meterBoxImage))){
            if (getDockActivity()!=null && isAdded())UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
        }
        else if ((waterTankImage == null || "".equals(waterTankImage))){
            if (getDockActivity()!=null && isAdded())UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.chooseattachments), Snackbar.LENGTH_LONG, null, null);
        }
        else{
            // The values are copied into named locals that match insertEzab's parameter order, so
            // the positional call below is easy to check.
            final String QID=qid;
            final String mail=email;
            final String CID=cID;
            final String ContractStartDate=et_cust_contract_start_date.getText().toString();
            final String ContractEndDate=et_cust_contract_end_date.getText().toString();
            final String CustomerName=name;
            final String EzabRequestDesc=comment;
            final String SewarageConnectionPin=pinNo;
            final String AreaCode=area;
            final String IsSewarageConnected="";
            final String ContractNo="";
            final String DutyEngName="";
            // The meter upload's returned value travels as ReportReferenceNo, and the tank
            // upload's value as ConnectionServicesTemplateAR.
            final String ReportReferenceNo=meterBoxImage;
            final String ConnectionServicesTemplateAR=waterTankImage;
            insertEzab(QID,mail,CID,ContractStartDate,ContractEndDate,CustomerName,EzabRequestDesc,SewarageConnectionPin,
                    AreaCode,IsSewarageConnected,ContractNo,DutyEngName,ReportReferenceNo,ConnectionServicesTemplateAR);
        }
    }



    /**
     * Called with an upload reply. A non-null value is stored for the given type. A null value
     * clears that slot and its preview through resetImageData. Types other than 1 and 2 are
     * ignored.
     */
    private void setImageData(int fileType, String fileData) {

        switch (fileType) {
            case 1:
                if (fileData != null) {
                    meterBoxImage = fileData;
                } else {
                    resetImageData(1);
                }
                break;
            case 2:
                if (fileData != null) {
                    waterTankImage = fileData;
                } else {
                    resetImageData(2);
                }

        }
    }

    /**
     * Clears both the stored value and the preview, then loads the attach icon back into the
     * ImageView. After this, processEzab treats that attachment as missing.
     */
    private void resetImageData(int typeFile) {

        switch (typeFile) {
            case 1:
                meterBoxImage = null;
                img_att_water_meter.setImageBitmap(null);
                Glide.with(getDockActivity()).load(R.drawable.attach_icon).into(img_att_water_meter);
                break;
            case 2:
                waterTankImage = null;
                img_att_water_tank.setImageBitmap(null);
                Glide.with(getDockActivity()).load(R.drawable.attach_icon).into(img_att_water_tank);

        }
    }

    /**
     * Each dialog outcome decides the slot for this type. A camera file is compressed to at most
     * 500 by 500 pixels. A gallery file is decoded at full size with fileToBitmap. A null file, a
     * failed decode or closing the dialog resets the slot. Closing also discards any earlier
     * attachment of that type.
     */
    private void showPictureDialogue(final int type) {
        final CameraGalleryActionDialog2 dialog = new CameraGalleryActionDialog2();
        dialog.setOnCamGalleryActionListener(new CameraGalleryActionDialog2.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File file) {
                if (file!=null){
                    String path;
                    Uri uri;
                    Bitmap bitmap = null;
                    switch (type){
                        case 1:
                            // The empty string marks the upload as pending, which blocks
                            // submission. It replaces any earlier value straight away, even if
                            // this new upload later fails.
                            meterBoxImage="";
                            uri = Uri.fromFile(file);
                            path = uri.toString();
                            // The preview is loaded from the original file right away. The
                            // compressed bitmap is used only for the upload.
                            Glide.with(getDockActivity()).load(path).into(img_att_water_meter);

                            // Width and height are capped at 500 at quality 100. An IOException
                            // leaves bitmap null, and the else branch below handles that.
                            try {
                                bitmap = new ImageZipper(getDockActivity())
                                        .setQuality(100)
                                        .setMaxWidth(500)
                                        .setMaxHeight(500)
                                        .compressToBitmap(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (bitmap!=null){
                                // A new task is started for each pick. It runs the Base64 encoding
                                // off the UI thread and then hands the result to uploadImage.
                                new HandleImageUploadTask(type).execute(bitmap);
                            }else {
                                // A failed compression clears the pending empty string and the
                                // preview, so the user can pick again.
                                resetImageData(type);
                                if (getDockActivity()!=null && isAdded())UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 2:
                            // Same sequence as type 1 but for the tank slot and preview. The empty
                            // string blocks submission until the upload finishes.
                            waterTankImage = "";
                            uri = Uri.fromFile(file);

                            path = uri.toString();
                            Glide.with(getDockActivity()).load(path).into(img_att_water_tank);

                            try {
                                bitmap = new ImageZipper(getDockActivity())
                                        .setQuality(100)
                                        .setMaxWidth(500)
                                        .setMaxHeight(500)
                                        .compressToBitmap(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (bitmap!=null){
                                new HandleImageUploadTask(type).execute(bitmap);
                            }else {
                                resetImageData(type);
                                if (getDockActivity()!=null && isAdded())UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                    }

                }else resetImageData(type);
            }

            @Override
            public void browsePic(String picturePath, File file) {

                if (file!=null){
                    String path;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap bitmap;
                    switch (type){
                        case 1:
                            meterBoxImage="";
                            // The gallery path is prefixed with the file scheme so Glide can load
                            // it as a URI string for the preview.
                            path = "file://" + picturePath;
                            Glide.with(getDockActivity()).load(path).into(img_att_water_meter);
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // fileToBitmap returns null on any read or decode failure, including
                            // running out of memory. The null case then takes the
                            // reset-and-snackbar branch.
                            bitmap = fileToBitmap(picturePath);
                            if (bitmap!=null){
                                new HandleImageUploadTask(type).execute(bitmap);
                            }else {
                                resetImageData(type);
                                if (getDockActivity()!=null && isAdded())UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;
                        case 2:
                            // Marks the tank slot as pending before decoding, just as case 1 does
                            // for the meter slot.
                            waterTankImage="";
                            path = "file://" + picturePath;
                            Glide.with(getDockActivity()).load(path).into(img_att_water_tank);
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            bitmap = fileToBitmap(picturePath);
                            if (bitmap!=null){
                                new HandleImageUploadTask(type).execute(bitmap);
                            }else {
                                resetImageData(type);
                                if (getDockActivity()!=null && isAdded())UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            break;

                    }
                }else resetImageData(type);
            }

            @Override
            public void closeClick() {
                // Closing the dialog without a choice resets the slot, so an attachment picked
                // earlier is lost too.
                resetImageData(type);
            }
        });
        dialog.show(getDockActivity().getFragmentManager(), "");
    }

    /*Bitmap to base64 string*/
    private String bitmapToBase64String(Bitmap bitmap){
        String base64String;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            base64String = android.util.Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        }catch (Exception e){
            base64String="";
        }

        return base64String;
    }

    /**
     * Sizes the buffer from available() and reads the stream once, then decodes the bytes with
     * BitmapFactory. OutOfMemoryError has its own catch because it is an Error, not an Exception.
     * In both cases null is returned.
     */
    public Bitmap fileToBitmap(String path) {

        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            BufferedInputStream bis = new BufferedInputStream(fis);
            byte[] bytes = new byte[bis.available()];
            bis.read(bytes);

            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        } catch (Exception e) {
            Log.e("Error reading file", e.toString());
        } catch (OutOfMemoryError e) {
            Log.e("Error reading file", e.toString());
        } finally {
            // closeQuietly ignores null and swallows close errors, so this works even when opening
            // the file failed. Closing fis also releases the handle that bis reads through.
            IOUtils.closeQuietly(fis);
        }
        return bitmap;
    }

    /**
     * Fits the longer side into thumbSize and keeps the aspect ratio. For example, 1000x500 with
     * thumbSize 250 gives a height of 500*250/1000 = 125, so the result is 250x125. Portrait
     * 300x900 with thumbSize 300 gives 100x300. Images already within thumbSize come back as the
     * same object.
     */
    public static Bitmap getScaledDownBitmap(Bitmap original, int thumbSize, boolean isNecessaryToKeepOrig) {
        int width = original.getWidth();
        int height = original.getHeight();
        int newWidth = width;
        int newHeight = height;

        // Landscape image wider than thumbSize: scale down to thumbSize width
        if (width > height && width > thumbSize) {
            // The float multiply happens before the int cast, so the result is truncated rather
            // than computed with integer division. For example, 333*100/1000 = 33.3 becomes 33.
            newHeight = (int) ((float) height * thumbSize / width);
            newWidth = thumbSize;
        }
        // Landscape image not wider than thumbSize: no need to resize
        else if (width > height && width <= thumbSize) {
            return original;
        }
        // Portrait image taller than thumbSize: scale down to thumbSize height
        else if (width < height && height > thumbSize) {
            newWidth = (int) ((float) width * thumbSize / height);
            newHeight = thumbSize;
        }
        // Portrait image not taller than thumbSize: no need to resize
        else if (width < height && height <= thumbSize) {
            return original;
        }
        // Square image larger than thumbSize: scale down to thumbSize
        else if (width == height && width > thumbSize) {
            newWidth = thumbSize;
            newHeight = newWidth;
        }
        // Square image not larger than thumbSize: no need to resize
        else if (width == height && width <= thumbSize) {
            return original;
        }

        // Reached only in the three scale-down cases.
        return getResizedBitmap(original, newWidth, newHeight, isNecessaryToKeepOrig);
    }

    /**
     * Scale factors are target over source. For example, 1000 down to 250 gives 0.25 on that axis.
     * createBitmap applies the matrix to the whole source area. When isNecessaryToKeepOrig is
     * false the source is recycled, so the caller must not draw or read the original afterwards.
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
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, width, height, matrix, false);
        // Recycling frees the source pixels at once instead of waiting for garbage collection.
        if (!isNecessaryToKeepOrig)bitmap.recycle();
        return resizedBitmap;
    }

    /**
     * Keeps the attachment type so the later callbacks update the right slot. The loading
     * indicator starts in onPreExecute. It is stopped in onPostExecute only when encoding fails;
     * otherwise uploadImage's callbacks stop it.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {
        int fileType;

        public HandleImageUploadTask(int fileType) {
            this.fileType = fileType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // loadingFinished is called from the upload callbacks.
            loadingStarted();
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            // Only the first bitmap is encoded. Each task is started with exactly one.
            return bitmapToBase64String(bitmaps[0]);
        }

        @Override
        protected void onPostExecute(String s ) {
            // An empty string is bitmapToBase64String's failure result. The slot is reset because
            // no upload will follow.
            if ("".equals(s)){
                loadingFinished();
                resetImageData(fileType);
                if (getDockActivity()!=null && isAdded())UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }else uploadImage(fileType,"ImageFile.jpg",s);
        }
    }

    /**
     * Builds the area list in the app language: the English names when the language is "en", the
     * _AR names otherwise. The return values go into a parallel list. A hint item with an empty
     * return value is appended at the end. For example, two areas give [A, B, hint] and [rA, rB,
     * ""], and picking position 1 sets area to rB. An empty list gives [blank, hint], and the
     * data-size check then leaves area unset.
     */
    private void showAreas(final BeanEzabAreaListWebResponse beanEzabAreaListWebResponse){

        area_spinner.setVisibility(View.VISIBLE);
        if(beanEzabAreaListWebResponse != null) {
            areaItems = new ArrayList<>();
            areaReturn = new ArrayList<>();
            if (beanEzabAreaListWebResponse.getData().size() > 0) {
                for (int i = 0; i < beanEzabAreaListWebResponse.getData().size(); i++) {
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        areaItems.add(beanEzabAreaListWebResponse.getData().get(i).getAreaName_EN());
                        areaReturn.add(beanEzabAreaListWebResponse.getData().get(i).getReturnValue());
                    } else {
                        areaItems.add(beanEzabAreaListWebResponse.getData().get(i).getAreaName_AR());
                        areaReturn.add(beanEzabAreaListWebResponse.getData().get(i).getReturnValue());
                    }

                }
            } else {
                areaItems.add("");
                areaReturn.add("");
            }
            areaItems.add(getResources().getString(R.string.areasterik));
            areaReturn.add("");
            ItemTypeSpinnerAdapter itemTypeSpinnerAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
            itemTypeSpinnerAdapter.addItems(areaItems);
            // Clearing the adapter first drops the old adapter before the new list is attached, so
            // a second reply replaces the items.
            area_spinner.setAdapter(null);
            area_spinner.setAdapter(itemTypeSpinnerAdapter);
            // The starting selection is the position equal to the count. The listener skips that
            // same position, so the preset selection does not fill area.
            area_spinner.setSelection(itemTypeSpinnerAdapter.getCount());
            area_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Skipping the count position keeps the initial or hint selection from
                    // overwriting area.
                    if (position != area_spinner.getCount()) {
                        if (beanEzabAreaListWebResponse.getData().size() > 0) {
                            area = areaReturn.get(position);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Reveals the request fields, which start hidden, and fills the PIN spinner with the same
     * hint-at-the-end pattern used for areas. It then asks for the area list. With an empty PIN
     * list the spinner holds a blank entry and the hint, pinNo is never set, and submission stops
     * at the first check.
     */
    private void showPinNo(BeanVerificationQIDWithPINWebResponse beanVerificationQIDWithPIN){
        if (beanVerificationQIDWithPIN.getData() != null && beanVerificationQIDWithPIN.getData().getPin() != null) {
            tv_att_head.setVisibility(View.VISIBLE);
            et_cust_name.setVisibility(View.VISIBLE);
            et_cust_contract_start_date.setVisibility(View.VISIBLE);
            et_cust_contract_end_date.setVisibility(View.VISIBLE);
            et_cust_comment.setVisibility(View.VISIBLE);
            tv_btn_request.setVisibility(View.VISIBLE);

            area_spinner.setVisibility(View.VISIBLE);
            pin_type_spinner.setVisibility(View.VISIBLE);
            pinItems = new ArrayList<>();

            if (beanVerificationQIDWithPIN.getData().getPin().size() > 0) {
                for (int i = 0; i < beanVerificationQIDWithPIN.getData().getPin().size(); i++) {
                    if (!beanVerificationQIDWithPIN.getData().getPin().isEmpty()){
                        pinItems.add(beanVerificationQIDWithPIN.getData().getPin().get(i));
                    }
                }
            } else {
                pinItems.add("");
            }

            // The hint is appended last, after the real PINs or the single blank entry.
            pinItems.add(getResources().getString(R.string.pinnosterik));

            ItemTypeSpinnerAdapter itemTypeSpinnerAdapter = new ItemTypeSpinnerAdapter(getDockActivity());
            itemTypeSpinnerAdapter.addItems(pinItems);
            pin_type_spinner.setAdapter(null);
            pin_type_spinner.setAdapter(itemTypeSpinnerAdapter);
            // Selects the same position that the listener below skips, so showing the spinner does
            // not set pinNo.
            pin_type_spinner.setSelection(itemTypeSpinnerAdapter.getCount());
            pin_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position != pin_type_spinner.getCount()) {
                        if (beanVerificationQIDWithPIN.getData().getPin().size() > 0) {
                            pinNo = pinItems.get(position);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Areas are fetched only after a valid PIN list has been shown, so the area spinner
            // stays empty on the other paths.
            requestEzabAreas();
        }
    }

    /**
     * The callback receives an untyped object. It is serialized back to JSON with Gson and parsed
     * into the area-list bean before showAreas builds the spinner. A failure does nothing, so area
     * stays null and submission stops at the area check.
     */
    public void requestEzabAreas( ) {
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.ezabAreaList(new Callback<Object>() {
            @Override
            public void success(Object webResponseObj, Response response) {
                Gson gson = new Gson();
                String webResponseStr = gson.toJson(webResponseObj);
                beanEzabAreaListWebResponse = gson.fromJson(webResponseStr, BeanEzabAreaListWebResponse.class);
                showAreas(beanEzabAreaListWebResponse);
            }

            @Override
            public void failure(final RetrofitError error) {

            }
        });
    }

    /**
     * Sends the fixed tag, the image name, the Base64 data and the app serial. On success the
     * reply's data becomes the stored value for this type, and null data resets the slot. Any
     * error while handling the reply, or a network failure, also resets the slot and shows the
     * unsuccessful-request snackbar.
     */
    private void uploadImage(final int fileType, String imageName, String image) {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").saveRequestAttachment(new BeanSaveRequestAttachment(Ezab,imageName,image,prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object webResponseObj, Response response) {
                Gson gson = new Gson();
                String webResponseStr = gson.toJson(webResponseObj);
                // Stops the indicator started in HandleImageUploadTask.onPreExecute before the
                // reply is parsed.
                loadingFinished();
                BeanUploadImageWebResponse beanUploadImageWebResponse = gson.fromJson(webResponseStr, BeanUploadImageWebResponse.class);

                try{
                    if (beanUploadImageWebResponse.getData()!=null){
                        setImageData(fileType, beanUploadImageWebResponse.getData());
                    }else {
                        resetImageData(fileType);
                    }

                }catch (Exception e){
                    loadingFinished();
                    resetImageData(fileType);
                    if (getDockActivity()!=null && isAdded())UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(final RetrofitError error) {
                loadingFinished();
                resetImageData(fileType);
                if (getDockActivity()!=null && isAdded())UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Shows the loading indicator until either callback runs, then posts the request bean with the
     * app serial added. A reply with non-empty data and error code 0 shows the success text with
     * the data appended, and OK pops this fragment. A non-zero code or empty data shows the
     * server's message in the app language. Exceptions while handling the reply show a snackbar
     * instead of a dialog.
     */
    public void insertEzab(String QID,final String mail,String CID,String ContractStartDate,String ContractEndDate, String CustomerName,
                           String EzabRequestDesc, String SewarageConnectionPin, String AreaCode,
                           String IsSewarageConnected, String ContractNo, String DutyEngName,
                           String ReportReferenceNo, String ConnectionServicesTemplateAR) {
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").insertEzabRequest(new BeanInsertEzabRequest(QID, mail,CID, ContractStartDate,
                ContractEndDate, CustomerName, EzabRequestDesc, SewarageConnectionPin, AreaCode,
                ReportReferenceNo, ConnectionServicesTemplateAR, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object webResponseObj, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String webResponseStr = gson.toJson(webResponseObj);
                InsertEzabWebResponse insertEzabWebResponse = gson.fromJson(webResponseStr, InsertEzabWebResponse.class);

                try{
                    if (insertEzabWebResponse.getData() != null && !insertEzabWebResponse.getData().isEmpty()) {
                    // Tested only after data has been confirmed non-empty. When data is empty the
                    // message comes from the outer else, whatever the error code is.
                    if (insertEzabWebResponse.getErrorCode() == 0) {
                        String message, positiveButtonTxt;
                        AlertDialog.Builder mAlertDialog;

                        // The returned data is appended after a space, so the user sees the value
                        // the server gave for the saved request.
                        message = getResources().getString(R.string.dutresumptionsuccess) + " " + insertEzabWebResponse.getData();
                        mAlertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        positiveButtonTxt = getString(R.string.ok);

                        mAlertDialog.setTitle(getString(R.string.ezabservice));
                        mAlertDialog.setMessage(message);
                        mAlertDialog.setPositiveButton(positiveButtonTxt, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Popping the fragment leaves the form only after a successful
                                // submission. The error dialogs just close and keep the user's
                                // input.
                                getDockActivity().popFragment();
                            }
                        });

                        AlertDialog alertDialog = mAlertDialog.create();
                        // Touches outside the dialog do not close it, so it goes away only through
                        // its OK button.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                    else {
                        String message, positiveButtonTxt;
                        AlertDialog.Builder mAlertDialog;

                        // Matches the language test used for the area names, so the error text is
                        // in the same language as the rest of the screen.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            message = insertEzabWebResponse.getENErrorMessage();
                        } else {
                            message = insertEzabWebResponse.getARErrorMessage();
                        }
                        mAlertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        positiveButtonTxt = getString(R.string.ok);

                        mAlertDialog.setTitle(getString(R.string.ezabservice));
                        mAlertDialog.setMessage(message);
                        mAlertDialog.setPositiveButton(positiveButtonTxt, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = mAlertDialog.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }else {
                        // Same dialog as the error-code branch, used when the reply carries no
                        // data.
                        String message, positiveButtonTxt;
                        AlertDialog.Builder mAlertDialog;
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            message = insertEzabWebResponse.getENErrorMessage();
                        } else {
                            message = insertEzabWebResponse.getARErrorMessage();
                        }
                        mAlertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        positiveButtonTxt = getString(R.string.ok);

                        mAlertDialog.setTitle(getString(R.string.ezabservice));
                        mAlertDialog.setMessage(message);
                        mAlertDialog.setPositiveButton(positiveButtonTxt, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = mAlertDialog.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }

                }catch (Exception e){
                    if (getDockActivity()!=null && isAdded())UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(final RetrofitError error) {
                // A network or HTTP failure stops the indicator and keeps the form as it was, so
                // the user can submit again.
                loadingFinished();
                if (getDockActivity()!=null && isAdded())UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }
}
