/*
 * Presents a bottom sheet offering a gallery image, a camera photo or a PDF, and reports the
 * result to a CamGalleryActionListener. A tap checks the runtime permission needed on API 23 and
 * up, camera or external storage, asks for it if missing, and otherwise launches the matching
 * system activity with startActivityForResult. onActivityResult matches the request code: on
 * success the camera path reports the prepared output file and the picker paths report a resolved
 * path plus a File built from the returned URI, then the sheet closes. On any other result code
 * the listener gets null or empty values and the sheet stays open. mImageCaptureUri, imagePath and
 * fileImagePath carry state from launching an activity to handling its result.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qa.kahramaa.kahramaa.Base.helpers.FileHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.OSHelper;
import com.qa.kahramaa.kahramaa.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImagePickerDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Must be set through setOnCamGalleryActionListener before a result for any of the three
     * request codes arrives, since the result handler calls it directly.
     */
    CamGalleryActionListener mListener;
    private static final int REQUEST_CAMERA = 0;
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 0;

    private RelativeLayout galleryLayout, cameraLayout,pdfLayout;
    private Uri mImageCaptureUri;
    /**
     * Matched in onActivityResult. Support-library fragments allow only the lower 16 bits for
     * request codes, so these must stay below 65536.
     */
    private final static int PICK_FROM_CAMERA = 60001;
    private final static int PICK_FROM_FILE = 60002;
    private final static int PICK_FROM_FILE_PDF = 60003;

    /**
     * Set by createImageFile to a file: path for a capture, and by the picker results to the path
     * that OSHelper resolves from the returned URI.
     */
    private String fileImagePath;
    /**
     * The camera output file; the success path reports it only if it exists on disk.
     */
    private File imagePath;
    /**
     * Request code for the storage permission prompt that setCameraIntent shows on API 24 and up.
     */
    private static final int REQUEST =112;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so STYLE_NO_FRAME and the bottom sheet style apply before the dialog is
        // built.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, R.style.BaseBottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.image_picker_bottom_sheet_new, container, false);
        // A tap outside the sheet cancels and closes it.
        getDialog().setCanceledOnTouchOutside(true);

        galleryLayout = (RelativeLayout) view.findViewById(R.id.galleryLayout);
        cameraLayout = (RelativeLayout) view.findViewById(R.id.cameraLayout);
        pdfLayout = (RelativeLayout) view.findViewById(R.id.pdfLayout);

        galleryLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        pdfLayout.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setOnCamGalleryActionListener(CamGalleryActionListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.galleryLayout:
                showGallery();
                break;

            case R.id.cameraLayout:
                showCamera();
                break;

            case R.id.pdfLayout:
                showPDF();
                break;

            default:
                break;
        }
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    // The camera app writes to the URI given as EXTRA_OUTPUT. The listener is told
                    // only if the file behind that URI exists, but the sheet closes either way.
                    if (mImageCaptureUri != null && imagePath != null && imagePath.exists()) {
                        mListener.setCameraOpen(imagePath);

                    }
                    dismiss();

                    break;

                case PICK_FROM_FILE:
                    // data is read only on RESULT_OK, where the picker returns the chosen URI; the
                    // listener gets OSHelper's resolved path and a File made from the URI's own
                    // path component.
                    mImageCaptureUri = data.getData();
                    fileImagePath = OSHelper.resolvedMediaPath(mImageCaptureUri, getActivity());
                    final File file = new File(mImageCaptureUri.getPath());
                    mListener.browsePic(fileImagePath, file);
                    dismiss();

                    break;
                case PICK_FROM_FILE_PDF:
                    mImageCaptureUri = data.getData();
                    fileImagePath = OSHelper.resolvedMediaPath(mImageCaptureUri, getActivity());
                    final File filePDF = new File(mImageCaptureUri.getPath());
                    mListener.pdfOpen(fileImagePath, filePDF);
                    dismiss();

                    break;

                default:
                    break;

            }
        } else {
            // Cancelled or failed results only notify the listener, with null for the camera and
            // an empty path with a null file for the pickers; no dismiss happens here.
            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    mListener.setCameraOpen(null);
                    break;
                case PICK_FROM_FILE:
                    mListener.browsePic("", null);
                    break;

                case PICK_FROM_FILE_PDF:
                    mListener.pdfOpen("", null);
                    break;

                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false at the first permission not granted, so READ granted with WRITE denied gives
     * false. It returns true below API 23, or when context or permissions is null, without
     * checking anything.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void requestCameraPermission(){

        // Both branches make the same request, so the rationale check does not change what
        // happens. ActivityCompat sends the user's answer to the activity's
        // onRequestPermissionsResult, not to this fragment; only an already granted permission
        // launches the camera here.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CAMERA)) {
                // Request permission from the user
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA);
            } else {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA);
            }
        } else {
            setCameraIntent();
        }
    }

    private void requestStoragePermission(){

        // Same pattern for storage: both branches request READ_EXTERNAL_STORAGE, and only the
        // already granted branch opens the image picker.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                // Request permission from the user
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        } else {
           browsePic();
        }
    }

    public void setCameraIntent() {
        // The action string equals MediaStore.ACTION_IMAGE_CAPTURE.
        final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            if (!hasPermission(getActivity(), PERMISSIONS)) {
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS,
                        REQUEST
                );
            } else {
                // createImageFile only builds a path. If it throws, photoFile stays null and the
                // camera is not started.
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }catch (Exception ex){
                }

                if (photoFile != null) {
                    imagePath = photoFile;
                    // The authority must match a provider declared in the manifest whose paths
                    // cover DCIM/Camera, or getUriForFile throws IllegalArgumentException.
                    mImageCaptureUri = FileProvider.getUriForFile(getContext(), "com.vipera.dynamicengine.provider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    startActivityForResult(intent, PICK_FROM_CAMERA);
                }
            }
        } else {
            // Below API 24 a plain file URI into the app cache is accepted; "output" is the same
            // key as MediaStore.EXTRA_OUTPUT.
            imagePath = getOutputPhotoFile();
            mImageCaptureUri = Uri.fromFile(imagePath);
            intent.putExtra("output", mImageCaptureUri);
            startActivityForResult(intent, PICK_FROM_CAMERA);
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        File albumF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File imageF = new File(albumF, imageFileName + ".jpg");

        // The file itself is not created here; the camera app writes to it through the URI passed
        // as output.
        fileImagePath = "file:" + imageF.getAbsolutePath();
        return imageF;
    }

    private void browsePic() {
        Intent intent;
        // Picks from the internal images collection, limited to image MIME types; the answer comes
        // back as PICK_FROM_FILE.
        intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_FROM_FILE);
    }

    private void browsePDF() {
        Intent intent;
        // GET_CONTENT lets any app or provider that offers PDFs answer; the result comes back as
        // PICK_FROM_FILE_PDF.
        intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        startActivityForResult(intent, PICK_FROM_FILE_PDF);
    }

    private File getOutputPhotoFile() {
        // Used only on the pre-API-24 camera path; the PNG name sits in the cache directory that
        // FileHelper returns.
        File parentDir = new FileHelper(getActivity()).getAvailableCache();
        String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.UK).format(new Date());
        return new File(parentDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".png");
    }

    public void showGallery() {
        // Below API 23 permissions are granted at install, so the picker opens without a runtime
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Check if the storage permission has been granted
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();

            } else {
                browsePic();
            }

        } else {
            browsePic();
        }


    }

    private void showPDF() {
        // Same check as the gallery; a missing storage permission leads to the shared storage
        // request instead of the PDF picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();

            } else {
               browsePDF();
            }

        } else {
           browsePDF();
        }
    }

    public void showCamera() {
        // Below API 23 the camera intent is built directly, with no runtime permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            // Check if the Camera permission has been granted
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                setCameraIntent();

            } else {
                // We need to ask for the Camera permission
                requestCameraPermission();

            }

        } else {
            setCameraIntent();

        }



    }


    /**
     * setCameraOpen gets the captured file or null. browsePic and pdfOpen get the resolved path
     * and File on success, or an empty path and null when the result is not OK.
     */
    public interface CamGalleryActionListener {

        void setCameraOpen(File photoFile);

        void browsePic(String fileImagePath, File file);

        void pdfOpen(String fileImagePath, File file);

        void closeClick();


    }


}
