/*
 * Shows a dialog with three attachment slots (heirs listing, heirs delegation, other attachment),
 * each of which opens an ImagePickerDialogGeneric and keeps the path and file map it reports back.
 * The constructor takes the host activity, three starting attachment strings and three ImageBeans
 * lists whose sizes drive the count badges that setView draws during onCreateView. Tapping apply
 * hands the three picked paths to the ICallBackImageHashMap listener and closes the dialog, while
 * skip closes it without calling the listener. A separate path, HandleImageUploadTask followed by
 * uploadImage, encodes a bitmap to base64 JPEG, posts it, and then either stores the returned data
 * through setImageData or clears the slot through resetImageData.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallBackImageHashMap;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSaveRequestAttachment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanUploadImageWebResponse;
import com.qa.kahramaa.kahramaa.Gallery.beans.ImageBeans;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The suppression is needed because all state arrives through the non-default constructor. A
 * fragment rebuilt by the framework goes through the empty constructor instead and has every field
 * unset.
 */
@SuppressLint("ValidFragment")
public class MoveInAttachmentsDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Per-slot attachment data; slot 3 uses this field and slots 1 and 2 use the pair declared
     * further down. setImageData fills them and resetImageData sets them back to null.
     */
    String attachmentImage3 = null;

    private AnyTextView tv_btn_apply;
    private AnyTextView message, message2, messageToHide, message4;

    ImageView img_att__new_1, img_att__new_2, img_att__new_3;
    CoordinatorLayout coordinatorLayout;
    ArrayList<String> imageArray;
    ArrayList<String> localImageArray;
    private ImageView skip;
    private DockActivity dockActivity;
    /**
     * Path picked for each slot, starting empty so that apply reports an empty string for any slot
     * the user never filled. Slot 1 writes the tenant field, slot 2 the rental field and slot 3
     * the owner field.
     */
    private String imageViewDialogRental = "", imageViewDialogOwner = "", imageViewDialogTenant = "";
    IMessage mListener;
    TextView notification_att_new_1, notification_att_new_2, notification_att_new_3;
    AnyTextView tv_attachment_new_1, tv_attachment_new_2, tv_attachment_new_3;
    LinearLayout ll_attach_new_1, ll_attach_new_2, ll_attach_new_3;
    /**
     * Copies of the caller's lists, and setView reads only their sizes.
     */
    private List<ImageBeans> heirsList, heirsDelList, otherCertificateList;
    HashMap<String, List<ImageBeans>> imgHash;
    /**
     * File maps reported by the picker, one per slot, keyed the same way as the path fields. Each
     * is null until its slot's picker first reports back, and it is handed back through setData
     * whenever that slot is opened again.
     */
    private HashMap<String, FileAndUri> imageViewDialogRentalHM;
    private HashMap<String, FileAndUri> imageViewDialogOwnerHM;
    private HashMap<String, FileAndUri> imageViewDialogTenantHM;
    String attachmentImage1, attachmentImage2;
    private String imageOne, imageTwo, imageThree;
    ICallBackImageHashMap iCallBackImageHashMap;


    public MoveInAttachmentsDialog() {
    }

    @SuppressLint("ValidFragment")
    public MoveInAttachmentsDialog(DockActivity dockActivity, String attachmentImage1,
                                   String attachmentImage2, String attachmentImage3,
                                   List<ImageBeans> heirsList,
                                   List<ImageBeans> heirsDelList,
                                   List<ImageBeans> otherCertificateList) {

        this.dockActivity = dockActivity;

        this.attachmentImage1 = attachmentImage1;
        this.attachmentImage2 = attachmentImage2;
        this.attachmentImage3 = attachmentImage3;

        // The ArrayList copy constructor throws on a null list, so all three list arguments must
        // be non-null.
        this.heirsList = new ArrayList<>(heirsList) ;
        this.heirsDelList = new ArrayList<>(heirsDelList) ;
        this.otherCertificateList = new ArrayList<>(otherCertificateList) ;

        imgHash = new HashMap<>();


    }

    @Override
    public void onResume() {

        // The animation is changed on the window's attribute object and then written back with
        // setAttributes so the window applies it.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.windowAnimations = R.style.dialog_animation_fade;
        getDialog().getWindow().setAttributes(params);
        try {
            // The event is logged only for a connected user with a non-zero customer number. Any
            // exception along the chain, such as missing user data, is swallowed so that logging
            // cannot stop the dialog from resuming.
            if (dockActivity.prefHelper.getConUser() != null &&
                    dockActivity.prefHelper.getConUser().getData().getCustomerNumber() != 0) {
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName()
                        , getString(R.string.img_gal_dialog), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception ex) {

        }
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Transparent background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Prevent dialog close on touch outside
        getDialog().setCanceledOnTouchOutside(false);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_movein_attachments, null);

        // message and message4 are both bound to the view with id message3.
        tv_btn_apply = (AnyTextView) view.findViewById(R.id.tv_btn_apply);
        message = (AnyTextView) view.findViewById(R.id.message3);
        message4 = (AnyTextView) view.findViewById(R.id.message3);
        messageToHide = (AnyTextView) view.findViewById(R.id.message4);
        message2 = (AnyTextView) view.findViewById(R.id.message2);


        notification_att_new_1 = (TextView) view.findViewById(R.id.notification_att_new_1);
        notification_att_new_2 = (TextView) view.findViewById(R.id.notification_att_new_2);
        notification_att_new_3 = (TextView) view.findViewById(R.id.notification_att_new_3);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        imageArray = new ArrayList<>();
        localImageArray = new ArrayList<>();

        ll_attach_new_1 = (LinearLayout) view.findViewById(R.id.ll_attach_new_1);
        ll_attach_new_2 = (LinearLayout) view.findViewById(R.id.ll_attach_new_2);
        ll_attach_new_3 = (LinearLayout) view.findViewById(R.id.ll_attach_new_3);

        img_att__new_1 = (ImageView) view.findViewById(R.id.img_att__new_1);
        img_att__new_2 = (ImageView) view.findViewById(R.id.img_att__new_2);
        img_att__new_3 = (ImageView) view.findViewById(R.id.img_att__new_3);

        tv_attachment_new_1 = (AnyTextView) view.findViewById(R.id.tv_attachment_new_1);
        tv_attachment_new_2 = (AnyTextView) view.findViewById(R.id.tv_attachment_new_2);
        tv_attachment_new_3 = (AnyTextView) view.findViewById(R.id.tv_attachment_new_3);

        // The slot labels are fixed here, and they match the order of the lists passed to the
        // constructor.
        tv_attachment_new_1.setText(getString(R.string.heirs_listing_1));
        tv_attachment_new_2.setText(getString(R.string.heirs_delegation_1));
        tv_attachment_new_3.setText(getString(R.string.other_attachment));

        skip = (ImageView) view.findViewById(R.id.skip);

        // setView must run after the notification views are bound, because it writes straight into
        // them.
        setView();
        // Every clickable view routes to onClick, which tells them apart by id.
        skip.setOnClickListener(this);
        tv_btn_apply.setOnClickListener(this);
        ll_attach_new_1.setOnClickListener(this);
        ll_attach_new_2.setOnClickListener(this);
        ll_attach_new_3.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ll_attach_new_1:

                // The number passed here selects the slot in showPictureDialogueGeneric: 1, 2 or
                // 3.
                showPictureDialogueGeneric(1);
                break;

            case R.id.ll_attach_new_2:

                showPictureDialogueGeneric(2);
                break;

            case R.id.ll_attach_new_3:

                showPictureDialogueGeneric(3);
                break;

            case R.id.tv_btn_apply:

                // The arguments go out in the order owner, tenant, rental, which means slot 3,
                // then slot 1, then slot 2. Any slot the user never filled is passed as an empty
                // string.
                iCallBackImageHashMap.messageReceived(imageViewDialogOwner,
                        imageViewDialogTenant,imageViewDialogRental);
                dismiss();

                break;

            case R.id.skip:

                // Closing this way leaves the listener uncalled, so the caller gets no paths.
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * onClick calls this listener for apply without a null check, so it has to be set before the
     * user can press apply.
     */
    public void setOnSubmitActionListener(ICallBackImageHashMap iCallBackImageHashMap) {

        this.iCallBackImageHashMap = iCallBackImageHashMap;
    }

    /**
     * For each list, two or more items show the badge with the count minus one, and exactly one
     * item hides it. An empty list matches neither branch, so the badge keeps whatever visibility
     * the layout gives it.
     */
    private void setView() {

        /*
        *   If size of heirsList i.e heirs listing is 1 then hide red dot else show dot and update
        *   text with size -1.
        * */

        if (heirsList.size() >= 2){

            // Show red dot
            notification_att_new_1.setVisibility(View.VISIBLE);
            // Example: three heirs listing items show a badge reading 2, which counts the items
            // beyond the first.
            notification_att_new_1.setText(Integer.toString(heirsList.size() - 1));
        }
        else if (heirsList.size() == 1 ){
            //Hide red dot
            notification_att_new_1.setVisibility(View.INVISIBLE);
        }

        //heirs_delegation Attachment

        /*
        *   If size of heirsDelList i.e heirs Delegation is 1 then hide red dot else show dot and update
        *   text with size -1.
        * */

        if (heirsDelList.size() >= 2){
            // Show red dot
            notification_att_new_2.setVisibility(View.VISIBLE);
            // The same rule applies to the heirs delegation list: four items give a badge reading
            // 3.
            notification_att_new_2.setText(Integer.toString(heirsDelList.size() - 1));
        }
        else if (heirsDelList.size() == 1 ){
            //Hide red dot
            notification_att_new_2.setVisibility(View.INVISIBLE);
        }

        //OtherAttachment

        /*
        *   If size of otherCertificateList i.e other certificate is 1 then hide red dot else show dot and update
        *   text with size -1.
        * */

        if (otherCertificateList.size() >= 2){
            // Show red dot
            notification_att_new_3.setVisibility(View.VISIBLE);
            // The same rule applies to the other certificate list: two items give a badge reading
            // 1.
            notification_att_new_3.setText(Integer.toString(otherCertificateList.size() - 1));
        }
        else if (otherCertificateList.size() == 1 ){
            //Hide red dot
            notification_att_new_3.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void onDetach() {
        // getActivity returns null once the fragment is no longer attached, so the theme reset is
        // skipped in that case. onDismiss repeats the same reset because either callback can come
        // first.
        Activity activity = getActivity();
        if (activity != null)
            activity.setTheme(R.style.AppTheme);
        super.onDetach();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Activity activity = getActivity();
        if (activity != null)
            activity.setTheme(R.style.AppTheme);
        super.onDismiss(dialog);
    }

    /**
     * Stores the data for slot 1, 2 or 3. Null data clears the slot through resetImageData, and
     * any other slot number is ignored.
     */
    private void setImageData(int fileType, String base64fileData) {

        switch (fileType) {
            case 1:
                if (null != base64fileData) {

                        attachmentImage1 = base64fileData;

                } else {
                    resetImageData(fileType);
                }
                break;

            case 2:
                if (null != base64fileData) {

                        attachmentImage2 = base64fileData;

                } else {
                    resetImageData(fileType);
                }
                break;

            case 3:
                if (null != base64fileData) {

                        attachmentImage3 = base64fileData;

                } else {
                    resetImageData(fileType);
                }
                break;

            default:
                break;

        }
    }

    /**
     * Clears the slot's data fields and puts the add_attach drawable back as the image source. The
     * picker callback, by contrast, changes the view's background, not its source.
     */
    private void resetImageData(int fileType) {

        switch (fileType) {
            case 1:
                attachmentImage1 = null;
                imageOne = null;
                // Clearing the bitmap first blanks the view at once, while Glide loads the
                // placeholder without blocking.
                img_att__new_1.setImageBitmap(null);
                Glide.with(dockActivity).load(R.drawable.add_attach).into(img_att__new_1);
                break;

            case 2:
                attachmentImage2 = null;
                imageTwo = null;
                img_att__new_2.setImageBitmap(null);
                Glide.with(dockActivity).load(R.drawable.add_attach).into(img_att__new_2);
                break;

            case 3:
                attachmentImage3 = null;
                imageThree = null;
                img_att__new_3.setImageBitmap(null);
                Glide.with(dockActivity).load(R.drawable.add_attach).into(img_att__new_3);
                break;

            default:
                break;

        }
    }


    /**
     * Reads the whole file into memory and decodes it. Returns null if the file can't be opened or
     * read, and also if BitmapFactory can't decode the bytes.
     */
    public Bitmap fileToBitmap(String sourcePathName) {
        Bitmap bitmap = null;
        try {

            FileInputStream fs = new FileInputStream(sourcePathName);
            BufferedInputStream buf = new BufferedInputStream(fs);
            // The buffer is sized by available(), and a single read call fills it.
            byte[] bMapArray = new byte[buf.available()];
            buf.read(bMapArray);
            bitmap = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);
            //close the files
            if (null != fs)
                fs.close();
            if (null != buf)
                buf.close();

        } catch (Exception e) {
            Log.e("Error reading file", e.toString());
        }

        return bitmap;
    }

    /**
     * Compresses the bitmap as JPEG and returns the bytes as base64. An empty string marks
     * failure, for example a null bitmap, and HandleImageUploadTask checks for that.
     */
    private String bitmapToBase64String(Bitmap fileBitmap) {
        String base64String = "";

        try {
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
            // A quality of 50 trades image detail for a smaller upload. Base64.DEFAULT inserts
            // line breaks into the encoded text.
            fileBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOS);
            base64String = Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
        } catch (Exception ex) {
            base64String = "";
        }

        return base64String;
    }

    /**
     * Posts one attachment tagged "MoveIn" together with the app serial. Either callback ends the
     * loading indicator, so every path out of the request clears it.
     */
    private void uploadImage(final int fileType, String fileName, String base64fileData) {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").saveRequestAttachment(
                new BeanSaveRequestAttachment("MoveIn", fileName, base64fileData,
                        dockActivity.prefHelper.getAppSerial()), new Callback<Object>() {

                    @Override
                    public void success(Object beanSaveRequestAttachmentRes, Response response) {

                        // The response body arrives as a generic Object. It is written back to
                        // JSON and then parsed into BeanUploadImageWebResponse to get a typed view
                        // of the same fields.
                        Gson gson = new Gson();
                        String jsonBody = gson.toJson(beanSaveRequestAttachmentRes);
                        dockActivity.onLoadingFinished();
                        BeanUploadImageWebResponse response1 = gson.fromJson(jsonBody, BeanUploadImageWebResponse.class);

                        try {
                            // The slot keeps the data the server returns, not the base64 string
                            // that was sent. A response without data clears the slot.
                            if (null != response1.getData()) {

                                setImageData(fileType, response1.getData());
                            } else {
                                resetImageData(fileType);
                            }

                        } catch (Exception ex) {
                            // A parse that yields no object throws on getData and lands here,
                            // which resets the slot and shows the failure snackbar.
                            dockActivity.onLoadingFinished();
                            resetImageData(fileType);
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // A network or HTTP failure is handled the same way as a bad response: the
                        // slot is reset and the snackbar is shown.
                        dockActivity.onLoadingFinished();
                        resetImageData(fileType);
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                    }
                });
    }


    /**
     * Decodes with the same DEFAULT flag that bitmapToBase64String uses to encode.
     */
    private Bitmap base64ToBitmap(String base64Str) {
        Bitmap bitmap = null;

        try {
            // Bad input or undecodable bytes give null.
            byte[] decodedBytes = Base64.decode(base64Str, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception ex) {
            bitmap = null;
        }

        return bitmap;
    }


    /**
     * Opens the picker with the current path and map of the chosen slot, so reopening a filled
     * slot starts from the earlier choice. Slot 1 uses the tenant fields, slot 2 the rental fields
     * and slot 3 the owner fields.
     */
    private void showPictureDialogueGeneric(final int type) {
        ImagePickerDialogGeneric imagePickerDialog = new ImagePickerDialogGeneric();

        switch(type){
            case 1:
                imagePickerDialog.setData(imageViewDialogTenant,imageViewDialogTenantHM);
                break;
            case 2:
                imagePickerDialog.setData(imageViewDialogRental,imageViewDialogRentalHM);
                break;
            case 3:
                imagePickerDialog.setData(imageViewDialogOwner,imageViewDialogOwnerHM);
                break;
            default:
                break;
        }
        // The callback captures type, so each picker writes back only to the slot it was opened
        // for.
        imagePickerDialog.setOnCamGalleryActionListener(new ImagePickerDialogGeneric.CamGalleryActionListener() {
            @Override
            public void dataUploaded(String imagePath, HashMap<String, FileAndUri> imageAttachment) {
                switch(type){
                    case 1:
                        imageViewDialogTenant = imagePath;
                        imageViewDialogTenantHM = imageAttachment;
                        // An empty path restores the add_attach background, and any other path
                        // shows file_icon. Both change the background, not the image source.
                        if (TextUtils.isEmpty(imageViewDialogTenant)) {
                            img_att__new_1.setBackgroundResource(R.drawable.add_attach);

                        } else {
                            img_att__new_1.setBackgroundResource(R.drawable.file_icon);

                        }
                        break;

                    case 2:

                        imageViewDialogRental = imagePath;
                        imageViewDialogRentalHM = imageAttachment;

                        if (TextUtils.isEmpty(imageViewDialogRental)) {
                            img_att__new_2.setBackgroundResource(R.drawable.add_attach);

                        } else {

                            img_att__new_2.setBackgroundResource(R.drawable.file_icon);

                        }

                        break;

                    case 3:

                        imageViewDialogOwner = imagePath;
                        imageViewDialogOwnerHM = imageAttachment;
                        if (TextUtils.isEmpty(imageViewDialogOwner)) {
                            img_att__new_3.setBackgroundResource(R.drawable.add_attach);


                        } else {

                            img_att__new_3.setBackgroundResource(R.drawable.file_icon);
                        }

                        break;


                    default:
                        break;
                }
            }
        });
        // The picker is attached through the host activity's support fragment manager with an
        // empty tag, not through this dialog's own manager.
        imagePickerDialog.show(dockActivity.getSupportFragmentManager(), "");
    }


    /**
     * Turns a bitmap into base64 off the main thread and then starts uploadImage for its slot. The
     * fileType it holds selects the slot that resetImageData or setImageData updates later.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {

        int fileType;

        public HandleImageUploadTask(int fileType) {
            this.fileType = fileType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so this Handler posts to the main looper. The
            // loading indicator starts 100 ms after the task begins.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dockActivity.onLoadingStarted();
                }
            }, 100);
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            // Only the first bitmap passed to execute is encoded.
            String base64fileData = bitmapToBase64String(bitmaps[0]);
            return base64fileData;
        }

        @Override
        protected void onPostExecute(String base64fileData) {
            // An empty string is the failure signal from bitmapToBase64String. In that case the
            // slot is reset and nothing is uploaded.
            if ("".equals(base64fileData)) {
                resetImageData(fileType);
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

            } else {
                // Every upload uses the fixed file name "ImageFile.jpg", whatever the source of
                // the bitmap.
                uploadImage(fileType, "ImageFile.jpg", base64fileData);
            }
        }
    }

}
