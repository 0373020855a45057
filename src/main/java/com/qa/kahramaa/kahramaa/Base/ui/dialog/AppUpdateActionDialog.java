/*
 * Shows a small dialog with one camera button that captures a photo into a timestamped PNG in the
 * app cache and hands the file to a CamGalleryActionListener. A click runs showCamera, which on
 * Android 6.0 and later checks the CAMERA permission: if it is missing it asks for it, otherwise
 * it launches the capture activity. The capture result comes back through onActivityResult, which
 * reports the file, or null on cancel, to the listener. The capture URI is kept in the instance
 * state so it survives recreation, and the activity theme is made translucent while the dialog is
 * up and restored when it closes.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.Manifest;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.qa.kahramaa.kahramaa.Base.helpers.FileHelper;
import com.qa.kahramaa.kahramaa.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUpdateActionDialog extends DialogFragment implements View.OnClickListener {
    private Button btnCamCorder;
    /**
     * Receives the capture result; it must be set through setOnCamGalleryActionListener before a
     * result arrives, because onActivityResult calls it without a null check.
     */
    CamGalleryActionListener mListener;
    /**
     * Request code for the camera permission request, which is made on the host activity, so the
     * permission answer goes to the activity rather than to this fragment.
     */
    private final static int REQUEST_CAMERA = 0;
    private String fileImagePath;
    private File imagePath;
    /**
     * Where the camera is told to write the photo; it is saved and restored through
     * "image_capture_uri" so that onActivityResult can still find the file after the activity is
     * recreated.
     */
    private Uri mImageCaptureUri;
    private final static int PICK_FROM_CAMERA = 60001;
    private final static int PICK_FROM_FILE = 60002;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(15, 0, 0, 0)));
        // Swaps the host activity to a translucent full-screen theme while the dialog is shown;
        // onDetach and onDismiss put AppTheme back.
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View view = inflater.inflate(R.layout.dialog_camera_gallery_option, null);
        btnCamCorder = (Button)view.findViewById(R.id.btnCamCorder);
        btnCamCorder.setOnClickListener(this);
        return view;
    }

    public void setOnCamGalleryActionListener(CamGalleryActionListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the URI written in onSaveInstanceState, so a result that arrives after
            // recreation still points at the file the camera was told to write.
            mImageCaptureUri = savedInstanceState.getParcelable("image_capture_uri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_capture_uri", mImageCaptureUri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCamCorder:
                showCamera();
                break;

        }
    }

    @Override
    public void onDetach() {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }

    public interface CamGalleryActionListener {
        void closeClick();

        void browsePic(String path, File file);

        void setCameraOpen(File file);
    }

    /**
     * Makes a new output file before each launch and passes its file URI as EXTRA_OUTPUT, so the
     * camera writes the full image there instead of returning a thumbnail in the result intent.
     */
    public void setCameraIntent() {

        Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mImageCaptureUri = Uri.fromFile(getOutputPhotoFile());
        intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        startActivityForResult(intentPicture, PICK_FROM_CAMERA);


    }

    private void browsePic() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_FROM_FILE);
    }

    private File getOutputPhotoFile() {
        FileHelper fileHelper = new FileHelper(getActivity());
        File directory = fileHelper.getAvailableCache();
        // Locale.UK keeps the digits ASCII whatever the device locale is, so the name is always
        // IMG_ plus digits and an underscore.
        String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.UK).format(new Date());
        // Only the path is built; the file is created by the camera app when it saves the photo.
        return new File(directory.getPath() + File.separator + "IMG_" + timeStamp + ".png");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == getActivity().RESULT_OK) {

            switch (requestCode) {


                case PICK_FROM_CAMERA:
                    // The camera can return RESULT_OK without writing anything, so the listener is
                    // told only when the file really exists; the dialog closes either way.
                    if (new File(mImageCaptureUri.getPath()).exists()) {
                        imagePath = null;
                        imagePath = new File(mImageCaptureUri.getPath());
                        mListener.setCameraOpen(imagePath);
                    }
                    dismiss();
                    break;
                case PICK_FROM_FILE:
                    mImageCaptureUri = data.getData();
                    File file = new File(mImageCaptureUri.getPath());
                    mListener.browsePic(fileImagePath, file);
                    dismiss();
                    break;
                default:
                    break;
            }

        } else {
            // On cancel or failure the camera case reports null so the caller can reset its state;
            // the dialog stays open so the user can try again.
            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    mListener.setCameraOpen(null);
                    break;

                case PICK_FROM_FILE:
                    mListener.browsePic("", null);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showCamera() {
        // Runtime permission checks only exist from Android 6.0; older versions grant CAMERA at
        // install, so the intent is fired directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
// Marshmallow+

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();

            } else {

                setCameraIntent();
            }


        } else {
            // Pre-Marshmallow

            setCameraIntent();
        }

    }

    private void requestCameraPermission() {
        // The permission is checked again here, so this method is also correct when it is called
        // without showCamera having checked it first.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA);
            } else {

// Camera permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA);


            }
        } else {
            setCameraIntent();
        }
    }
}
