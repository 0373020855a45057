/*
 * Offers two ways to get a picture, taking a photo or choosing one from the gallery, and reports
 * the outcome to a CamGalleryActionListener. Each button first checks its runtime permission
 * (camera, or read storage for the gallery) and requests it when missing; otherwise
 * setCameraIntent or browsePic launches the matching activity. onActivityResult matches the
 * request code, works out the image file or path, calls the listener and dismisses on success.
 * imagePath, mImageCaptureUri and fileImagePath carry state from launch to result. The host
 * activity's translucent theme is reset to AppTheme when the dialog goes away.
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
import com.qa.kahramaa.kahramaa.Base.helpers.OSHelper;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraGalleryActionDialog2 extends DialogFragment implements View.OnClickListener {
    private static final int PICK_FROM_CAMERA = 60001;
    private static final int PICK_FROM_FILE = 60002;
    CamGalleryActionListener mListener;

    private static final int REQUEST = 112;
    private static final int REQUEST_CAMERA = 0;
    /**
     * Set when the camera is launched and read back in onActivityResult. After a gallery pick it
     * holds the returned URI instead.
     */
    private Uri mImageCaptureUri;
    private String fileImagePath;
    private Button btnCamCorder, btnGalleryImg;
    /**
     * Holds the output file on N and later. Below N it stays unset until onActivityResult derives
     * it from mImageCaptureUri.
     */
    private File imagePath;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                , WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Alpha 15 of 255 gives about a 6% black tint.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(15, 0, 0, 0)));
        // onDetach and onDismiss undo this by setting AppTheme again.
        getActivity().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        View view = inflater.inflate(R.layout.dialog_camera_gallery, null);
        btnCamCorder = (Button) view.findViewById(R.id.btnCamCorder);
        btnGalleryImg = (Button) view.findViewById(R.id.btnGalleryImg);

        btnCamCorder.setOnClickListener(this);
        btnGalleryImg.setOnClickListener(this);
        return view;
    }

    public void setOnCamGalleryActionListener(CamGalleryActionListener listener) {
        mListener = listener;
    }

    /**
     * Logs a screen event with this class's name each time the dialog resumes. Any exception from
     * analytics is printed and swallowed, so the dialog still shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        String className;

        try {
            className = this.getClass().getName();
            KMAnalytics.getInstance().logEvent(getActivity(), className, getString(R.string.cam_gallery), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCamCorder:
                showCamera();
                break;
            case R.id.btnGalleryImg:
                showGallery();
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
        void browsePic(final String filePath, final File imageFile);

        void setCameraOpen(final File picFile);

        void closeClick();
    }

    public void setCameraIntent() {
        final Intent chooser = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // A missing storage permission only triggers the request; the camera starts on a later
            // tap.
            if (!hasPermission(getActivity(), permissions)) {
                ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST);
            } else {
                File photo = null;
                try {
                    photo = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
                // photo is null when createImageFile threw, and then no capture is launched.
                if (photo != null) {
                    imagePath = photo;
                    mImageCaptureUri = FileProvider.getUriForFile(getContext(),
                            "com.vipera.dynamicengine.provider", photo);
                    chooser.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    startActivityForResult(chooser, PICK_FROM_CAMERA);
                }

            }

        } else {
            // Below N only the URI is kept, not imagePath. onActivityResult turns the URI's path
            // back into a File.
            mImageCaptureUri = Uri.fromFile(getOutputPhotoFile());
            chooser.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            startActivityForResult(chooser, PICK_FROM_CAMERA);
        }

    }

    /**
     * Returns true below M, or when context or permissions is null. Otherwise it returns false at
     * the first permission not granted; for example, READ granted and WRITE denied gives false.
     */
    private static boolean hasPermission(final Context context, final String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (final String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only builds the path DCIM/Camera/JPEG_<timestamp>.jpg and stores it, with a "file:" prefix,
     * in fileImagePath; no file is created. Locale.UK keeps the name's digits stable under any
     * device locale.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = new File(storageDir, imageFileName + ".jpg");
        fileImagePath = "file:" + image.getAbsolutePath();

        return image;
    }

    /**
     * Launches an image picker whose result comes back under PICK_FROM_FILE.
     */
    private void browsePic() {
        Intent chooser = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        chooser.setType("image/*");
        startActivityForResult(chooser, PICK_FROM_FILE);
    }

    /**
     * Builds IMG_<timestamp>.jpg in the directory that FileHelper.getAvailableCache returns,
     * without creating the file.
     */
    private File getOutputPhotoFile() {
        FileHelper fileHelper = new FileHelper(getActivity());
        File externalDirectory = fileHelper.getAvailableCache();
        String nowDateTimeString = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.UK).format(new Date());
        String jpgFileStr = externalDirectory.getPath() + File.separator + "IMG_" + nowDateTimeString + ".jpg";

        return new File(jpgFileStr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File imageFile;

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    File captured = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? imagePath
                            : (mImageCaptureUri != null ? new File(mImageCaptureUri.getPath()) : null);
                    // The listener is called only when the camera actually wrote the file. The
                    // dialog closes either way.
                    if (mImageCaptureUri != null && captured != null && captured.exists()) {
                        imagePath = null;
                        imagePath = captured;
                        mListener.setCameraOpen(imagePath);
                    }
                    dismiss();
                    break;
                case PICK_FROM_FILE:
                    // The picked item's URI. OSHelper.resolvedMediaPath turns it into the path
                    // passed as filePath, while imageFile is built from the URI's own path.
                    mImageCaptureUri = data.getData();
                    fileImagePath = OSHelper.resolvedMediaPath(mImageCaptureUri, getActivity());
                    imageFile = new File(mImageCaptureUri.getPath());
                    mListener.browsePic(fileImagePath, imageFile);
                    dismiss();
                    break;
            }
        } else {
            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    mListener.setCameraOpen(null);
                    break;
                case PICK_FROM_FILE:
                    mListener.browsePic("", null);
                    break;
            }
        }

        // Called last, so the base class sees the result after the listener has run.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showCamera() {

        // Below M, permissions are granted at install, so no check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            } else {
                setCameraIntent();
            }
        } else {
            setCameraIntent();
        }
    }

    /**
     * Both branches issue the same CAMERA request with code REQUEST_CAMERA. Nothing in this class
     * starts the camera after the grant.
     */
    private void requestCameraPermission() {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {

                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA);
            }

        } else {
            // Permission has already been granted
            setCameraIntent();
        }
    }

    /**
     * When READ_EXTERNAL_STORAGE is missing, requests it under code REQUEST_CAMERA; otherwise
     * opens the picker. As with the camera, the picker does not open by itself after a grant.
     */
    private void requestStoragePermission() {

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CAMERA);

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CAMERA);
            }

        } else {
            // Permission has already been granted
            browsePic();
        }


    }

    /**
     * Below M the gallery opens straight away. From M on, READ_EXTERNAL_STORAGE must be granted
     * first.
     */
    public void showGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            } else {
                browsePic();
            }
        } else {
            browsePic();
        }
    }


}
