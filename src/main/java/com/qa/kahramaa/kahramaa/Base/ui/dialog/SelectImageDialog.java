/*
 * Shows a one-button dialog that launches the camera app and reports the captured photo file to a
 * CamGalleryActionListener. A tap runs showCamera, which asks for camera permission through the
 * activity when needed and otherwise calls setCameraIntent. That method picks an output file,
 * stores its location in mImageCaptureUri and fileImagePath, and starts the capture.
 * onActivityResult reads those same fields to find the file, passes it to the listener and
 * dismisses. onCreateView switches the host activity to a translucent fullscreen theme, and
 * onDetach and onDismiss switch it back to AppTheme.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.qa.kahramaa.kahramaa.Base.helpers.FileHelper;
import com.qa.kahramaa.kahramaa.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SelectImageDialog extends DialogFragment implements View.OnClickListener {

    private Button btnCamCorder;
    /**
     * Must be set through setOnCamGalleryActionListener before a camera result arrives, since
     * onActivityResult calls it with no null check.
     */
    CamGalleryActionListener mListener;
    private File imagePath;
    private Uri mImageCaptureUri;

    /**
     * Request code passed to startActivityForResult for the capture and matched again in
     * onActivityResult.
     */
    private static final int PICK_FROM_CAMERA = 60001;
    private static final int PICK_FROM_FILE = 60002;
    // Camera permission request codes
    private static final int REQUEST_CAMERA = 0;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 0;

    // Storage Permissions variables
    //This constant code for permission access
    private static final int REQUEST = 112;
    private String fileImagePath;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // An alpha of 15 out of 255 gives a faint black tint, about six percent, behind the
        // dialog.
        getDialog()
                .getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(Color.argb(15, 0, 0, 0)));
        // Restored to AppTheme in onDetach and onDismiss.
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View view = inflater.inflate(R.layout.dialog_select_image, null);
        btnCamCorder = (Button) view.findViewById(R.id.btnCamCorder);
        btnCamCorder.setOnClickListener(this);

        return view;
    }

    public interface CamGalleryActionListener {
        /**
         * Receives the captured file, or null when the user cancels the camera.
         */
        public void setCameraOpen(File cameraImage);

        public void browsePic(String imagepath, File drawable);

        public void closeClick();
    }

    public void setOnCamGalleryActionListener(CamGalleryActionListener listener) {
        this.mListener = listener;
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
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDismiss(dialog);
    }

    public void setCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //This will pop a dialog to allow accessing pictures
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            // If either storage permission is missing, only the request is made and no capture
            // starts; a later tap runs the checks again.
            if (!hasPermission(getActivity(), PERMISSIONS)) {
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQUEST);
            } else {
                File photoFile = null;
                try {
                    // Any exception here leaves photoFile null, and then no camera intent is
                    // started.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                } catch (Exception ex) {
                }
                if (photoFile != null) {
                    // The authority must match a FileProvider declared by the app, and the file
                    // must lie in one of its configured paths, or getUriForFile throws.
                    mImageCaptureUri = FileProvider.getUriForFile(getContext(),
                            "com.vipera.dynamicengine.provider",
                            photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    startActivityForResult(intent, PICK_FROM_CAMERA);

                }
            }
        } else {
            // Below N the camera gets a plain file Uri to a PNG name in the cache directory that
            // FileHelper provides.
            mImageCaptureUri = Uri.fromFile(getOutputPhotoFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    mImageCaptureUri);

            startActivityForResult(intent, PICK_FROM_CAMERA);
        }

    }


    private static boolean hasPermission(Context context, String... permissions) {
        // Counts as granted below M or when the context or the list is null; otherwise it returns
        // false at the first permission that is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        File image = new File(storageDir, imageFileName);
        fileImagePath = "file:" + image.getAbsolutePath();
        return image;
    }

    private File getOutputPhotoFile() {
        File storageDir = new FileHelper(getActivity()).getAvailableCache();
        String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.UK).format(new Date());
        return new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".png");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed capture reports null to the listener but leaves the dialog open.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == PICK_FROM_CAMERA) {
                // Photo taking canceled: report no image
                mListener.setCameraOpen(null);
            }
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }


        if (requestCode == PICK_FROM_CAMERA) {

            // The listener is only called when a file exists at the capture path. The dialog closes
            // either way.
            File captured = null;
            if (mImageCaptureUri != null) {
                // On N and above the path comes from fileImagePath, because mImageCaptureUri is
                // then a content Uri whose getPath is not a file path. "file:".length() is 5, so
                // "file:/x.jpg" becomes "/x.jpg".
                captured = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && fileImagePath != null
                        ? new File(fileImagePath.substring("file:".length()))
                        : new File(mImageCaptureUri.getPath());
            }
            if (captured != null && captured.exists()) {
                imagePath = null;
                imagePath = captured;
                mListener.setCameraOpen(imagePath);
            }
            dismiss();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestCameraPermission() {
        // Both branches below make the same request.
        boolean lacksCameraPermission = ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        if (lacksCameraPermission) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            setCameraIntent();
        }

    }

    public void showCamera() {

        // Runtime camera permission exists only from M; earlier versions go straight to
        // setCameraIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            // requestCameraPermission repeats this check and then only makes the request, so no
            // capture starts on this tap.
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                requestCameraPermission();
            } else {
                setCameraIntent();
            }

        } else {
            setCameraIntent();

        }

    }


}
