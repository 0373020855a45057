/*
 * Lets the user collect camera photos, gallery images or a document in a bottom-sheet dialog,
 * shows them as a scrollable row of thumbnails, then compresses and uploads them and reports the
 * outcome to a listener. Each button first checks the count limits, then a permission check leads
 * to a picker intent, and onActivityResult passes the returned file to addFile, which applies the
 * size limit, builds a thumbnail row and stores the file under a random key in filesHashMap.
 * Pressing upload runs DataPrepare on a worker thread to shrink images into filesToUpload, and its
 * completion calls uploadFiles, whose callbacks switch between the picker, progress and success
 * layouts. The counters imageCount, docCount and uploadFilesSize are shared by addFile, the delete
 * handlers and the validators, so they must change in step with the map. setData has to be called
 * before the view is created, because onCreateView loads any preset files at once, and the
 * listener must be set before an upload or save finishes.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.FileHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.OSHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.FileUploader;
import com.qa.kahramaa.kahramaa.Base.retrofit.GenericUploadWebResponse;
import com.qa.kahramaa.kahramaa.Base.retrofit.ImageFileFilter;
import com.qa.kahramaa.kahramaa.Base.retrofit.PdfFileFilter;
import com.qa.kahramaa.kahramaa.Base.retrofit.WordFileFilter;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ImagePickerDialogGeneric extends BottomSheetDialogFragment implements
        View.OnClickListener {
    // local instances
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1, MY_PERMISSIONS_CAMERA_EXTERNAL_STORAGE = 2, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_DOCUMENTS = 3;
    /**
     * Request codes for the picker activities, matched in onActivityResult to decide how the
     * returned file or URI is read.
     */
    private static final int PICK_FROM_CAMERA = 60001;
    private static final int PICK_FROM_FILE = 60002;
    private static final int PICK_FROM_FILE_PDF = 60003;
    /**
     * Request code for the camera permission prompt alone; a grant under it calls setCameraIntent.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Kinds passed to validateCount to pick which limit and which mixing rule apply.
     */
    private static final int FILE_TYPE_IMAGE = 1, FILE_TYPE_DOCUMENT = 2;
    private static final int REQUEST = 112;
    DockActivity dockActivity;
    CamGalleryActionListener mListener;
    private LinearLayout im_photos;
    private LinearLayout im_camera;
    private LinearLayout im_files;
    private LinearLayout attachment_view;
    private HorizontalScrollView attachment_scrollview;
    View seperator3;
    private ImageView upload_animation_image, scan_success;
    private AnyTextView tv_upload, tv_cancel;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout parent_layout, success_layout;
    /**
     * File the camera app is told to write into; set by setCameraIntent and read back in
     * onActivityResult, since the camera result carries no data when an output URI is given.
     */
    private File imagePath;
    private TextView percentage_text;
    private ProgressBar progressBar;
    private ProgressBar progressBar_zipping;
    /**
     * Empty until an upload succeeds or the caller passes one in; it is sent with the upload and
     * decides whether removing the last file hides the upload button or turns it into a save
     * button.
     */
    private String referenceId = "";
    /**
     * filesHashMap holds the files attached in this view, keyed by a random UUID per row;
     * inputFileHashMap holds files supplied by the caller, copied into filesHashMap through
     * addFile.
     */
    private HashMap<String, FileAndUri> filesHashMap, inputFileHashMap;
    private String fileImagePath;
    private Uri mImageCaptureUri;
    /**
     * Running total in bytes of the lengths of all attached files, raised in addFile and lowered
     * when a file is rejected or its row deleted.
     */
    private double uploadFilesSize;

    /**
     * Default limit of 20 MB, which is 20 * 1024 * 1024 = 20971520 bytes; a value of zero or less
     * turns the size check off in validateSize.
     */
    private double maxUploadSizeInBytes = convertMBToBytes(20);

    /**
     * Counts of attached images and documents, used by validateCount to enforce the limits and to
     * stop images and documents being mixed.
     */
    int imageCount;
    int docCount;

    /**
     * Limits checked by validateCount: once a count equals its limit, further picks of that kind
     * are refused, so with the defaults a sixth image or a second document cannot be added.
     */
    int maxImageCount= 5;
    int maxDocCount = 1;
    int maxCount = 5;

    /**
     * Filled by DataPrepare with one entry per map entry and sent by uploadFiles; a retry from the
     * error alert resends this same array without preparing it again.
     */
    File[] filesToUpload;
    FileUploader fileUploader;

    /**
     * Highest percentage shown so far, kept so the progress bar never moves backwards.
     */
    int percentUploaded = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for the frameless
        // bottom-sheet style to take effect.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, R.style.BaseBottomSheetDialog);

    }

    public void setActivity(DockActivity dockActivity)
    {
        this.dockActivity = dockActivity;
    }

    /**
     * Must be called before onCreateView for the preset files to appear; a non-empty referenceId
     * also makes removal of every file offer a save instead of hiding the button.
     */
    public void setData(String referenceId, HashMap<String, FileAndUri> inputFileHashMap ){

        this.referenceId = referenceId;
        this.inputFileHashMap = inputFileHashMap;
    }

    /**
     * Passing zero or a negative value disables the size check.
     */
    public void setMaxSizeOfUploadInBytes(double maxUploadSizeInBytes){
        this.maxUploadSizeInBytes = maxUploadSizeInBytes;
    }

    public void setMaxImageCount(int maxImageCount){
        this.maxImageCount = maxImageCount;
    }

    public void setMaxDocCount(int maxDocCount){
        this.maxDocCount = maxDocCount;
    }

    public void setMaxCount(int maxCount){
        this.maxCount = maxCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_picker_generic, container, false);
        // A tap outside the sheet closes it without telling the listener.
        getDialog().setCanceledOnTouchOutside(true);

        im_camera = (LinearLayout) view.findViewById(R.id.im_camera);
        im_photos = (LinearLayout) view.findViewById(R.id.im_photos);
        im_files = (LinearLayout) view.findViewById(R.id.im_files);


        attachment_view = (LinearLayout) view.findViewById(R.id.attachment_view);
        tv_upload = (AnyTextView) view.findViewById(R.id.tv_upload);
        tv_cancel = (AnyTextView) view.findViewById(R.id.tv_cancel);
        success_layout = (RelativeLayout) view.findViewById(R.id.success_layout);
        parent_layout = (RelativeLayout) view.findViewById(R.id.parent_layout);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar_zipping = (ProgressBar) view.findViewById(R.id.progressBar_zipping);
        percentage_text = (TextView) view.findViewById(R.id.percentage_text);
        scan_success = (ImageView) view.findViewById(R.id.scan_success);
        seperator3 = (View) view.findViewById(R.id.seperator3);


        im_camera.setOnClickListener(this);
        im_photos.setOnClickListener(this);
        im_files.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        upload_animation_image = (ImageView) view.findViewById(R.id.upload_animation_image);
        attachment_scrollview = (HorizontalScrollView) view.findViewById(R.id.attachment_scrollview);
        // Glide plays the animated raw resource as a placeholder; addFile hides it once a file is
        // attached and the delete handler shows it again when the list becomes empty.
        GlideDrawableImageViewTarget imageViewTarget = new GlideDrawableImageViewTarget(upload_animation_image);
        Glide.with(this).load(R.raw.photo_upload_animation).into(imageViewTarget);

        // A new map is made each time the view is created, so rows from an earlier view are not
        // kept; preset files are re-added by loadImages just below.
        filesHashMap = new HashMap<>();

        // Preset files go through addFile like new picks, so they count against the limits and the
        // size total.
        if(inputFileHashMap != null && inputFileHashMap.size() > 0 ) {
            loadImages();
        }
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
            case R.id.im_photos:
                // Each pick button runs validateCount first; on refusal it has already shown the
                // reason and no picker or permission prompt opens.
                if(validateCount(FILE_TYPE_IMAGE)) {
                    showGallery();
                }
                break;
            case R.id.im_camera:
                if(validateCount(FILE_TYPE_IMAGE)) {
                    showCamera();
                }
                break;
            case R.id.im_files:
                if(validateCount(FILE_TYPE_DOCUMENT)) {
                    showDocuments();
                }
                break;
            case R.id.tv_upload:
                // The button label carries the state: the upload label means files are waiting to
                // be sent, and any other label, such as the save label set when the last file is
                // removed while a reference id exists, reports an empty reference id and the
                // current map to the listener, then closes.
                if (tv_upload.getText().toString().equalsIgnoreCase(String.valueOf(getString(R.string.generic_uploader_upload)))) {
                    if(OSHelper.isInternetAvailable(getActivity())) {
                        // Connectivity is checked before preparing files, so without a network
                        // nothing is compressed and only a snackbar appears.
                        new DataPrepare(getActivity()).execute();
                    } else {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.msg_connection_error), Snackbar.LENGTH_LONG, null, null);
                    }
                } else {
                    mListener.dataUploaded("", filesHashMap);
                    dismiss();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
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
        // Cancelled or failed picks are handed to the superclass and leave the attachments
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case PICK_FROM_CAMERA:
                // The photo is taken from the file chosen in setCameraIntent, and is added only if
                // the camera actually wrote it.
                if (mImageCaptureUri != null && imagePath != null && imagePath.exists()) {
                    addFile(imagePath,mImageCaptureUri);

                }
                break;
            case PICK_FROM_FILE:
                mImageCaptureUri = data.getData();
                // The gallery returns a content URI, which is resolved to a filesystem path so
                // addFile can measure the file and run the type filters on it.
                fileImagePath = OSHelper.resolvedMediaPath(mImageCaptureUri, getActivity());
                addFile(new File(fileImagePath), mImageCaptureUri);
                break;
            case PICK_FROM_FILE_PDF:
                try {
                    mImageCaptureUri = data.getData();
                    // The path is resolved only on KitKat and later; any exception while resolving
                    // or adding is printed and the pick is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        fileImagePath = OSHelper.getPath(getActivity(), mImageCaptureUri);
                    }
                    addFile(new File(fileImagePath), mImageCaptureUri);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addFile(final File file, final Uri uri) {
        if (file != null) {
            Uri imgUri;
            // From Android N a file URI handed to another app raises an exception, so a
            // FileProvider content URI is built for the viewer intents; older versions use a plain
            // file URI.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgUri = FileProvider.getUriForFile(getContext(), "com.vipera.dynamicengine.provider",   file);

            } else {
                imgUri = Uri.fromFile(file);
            }

            // Final copy so the anonymous click listeners below can capture it.
            final Uri decodedImgUri = imgUri;
            try {

                // The new length is added before validating so validateSize judges the total
                // including this file; for example with a 20 MB limit, 15 MB attached and a 6 MB
                // pick, the total of 21 MB fails and the 6 MB is taken back off, leaving no row
                // added.
                uploadFilesSize = uploadFilesSize + file.length();

                if(!validateSize()) {
                    uploadFilesSize = uploadFilesSize - file.length();
                    return;
                }

                boolean isImage = false;
                boolean isDoc = false;
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View rowView = inflater.inflate(R.layout.upload_image_item, null);
                final ImageView imageView = (ImageView) rowView.findViewById(R.id.iv_image);
                final ImageView deleteView = (ImageView) rowView.findViewById(R.id.iv_image_delete);


                // The file is tested as an image, then as a PDF, then as a Word file; a file
                // matching none still gets a row and a map entry, but with no icon, no viewer and
                // no change to either count.
                ImageFileFilter filterImage = new ImageFileFilter();
                if(filterImage.accept(file)) {
                    Glide.with(getActivity()).load(imgUri).into(imageView);
                    isImage = true;
                    imageCount++;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImage(decodedImgUri);
                        }
                    });

                } else {
                    PdfFileFilter filterPdf = new PdfFileFilter();
                    if(filterPdf.accept(file)) {
                        Glide.with(getActivity()).load(R.drawable.pdf_icon_new).into(imageView);
                        docCount++;
                        isDoc = true;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPdf(decodedImgUri);
                            }
                        });
                    } else {
                        WordFileFilter filterWord = new WordFileFilter();
                        if(filterWord.accept(file)) {
                            Glide.with(getActivity()).load(R.drawable.word_icon_new).into(imageView);
                            docCount++;
                            isDoc = true;
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openWord(decodedImgUri);
                                }
                            });
                        }
                    }
                }


                // The row is shown and the placeholder animation hidden as soon as a file is
                // attached.
                attachment_view.addView(rowView);
                upload_animation_image.setVisibility(View.GONE);

                // A fresh UUID per row means the same file picked twice becomes two entries, each
                // counted and sized separately, and each delete button removes only its own entry.
                final String randomId = UUID.randomUUID().toString();
                final boolean isImageFinal = isImage;
                // Final copies of the type flags let the delete handler undo the right counter.
                final boolean isDocFinal = isDoc;
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is hidden rather than removed from attachment_view, so it stays
                        // in the layout but takes no space.
                        rowView.setVisibility(View.GONE);
                        // Counts and size are lowered only while the map still has entries.
                        if (filesHashMap != null && filesHashMap.size() > 0) {
                            uploadFilesSize = uploadFilesSize - file.length();
                            if(isImageFinal) {
                                imageCount--;

                            } else if (isDocFinal) {
                               docCount--;
                            }
                            filesHashMap.remove(randomId);
                            // Removing the last file returns to the empty state: with no reference
                            // id there is nothing to save so the button is hidden, otherwise it
                            // shows the save label so the listener can learn the list was emptied.
                            if (filesHashMap.size() == 0) {
                                upload_animation_image.setVisibility(View.VISIBLE);
                                attachment_scrollview.setVisibility(View.GONE);
                                if(TextUtils.isEmpty(referenceId)) {
                                    tv_upload.setVisibility(View.GONE);
                                    seperator3.setVisibility(View.GONE);
                                } else {
                                    tv_upload.setText(R.string.generic_uploader_save);
                                }
                            }
                        }
                    }
                });
                // Each entry keeps both the URI returned by the picker and the resolved file.
                filesHashMap.put(randomId, new FileAndUri(uri, file));

                // Any addition switches the button to the upload label, which onClick reads to
                // start an upload.
                tv_upload.setText(R.string.generic_uploader_upload);
                attachment_scrollview.setVisibility(View.VISIBLE);

                // Scrolls the strip so the new row sits in the middle of the visible width.
                focusOnView(attachment_scrollview, rowView);
                tv_upload.setVisibility(View.VISIBLE);
                seperator3.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The read grant lets the viewer app open a content URI from this app; a failure to start the
     * viewer is printed and ignored.
     */
    private void openImage(Uri imgUri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(imgUri, "image/*");
        try {
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the PDF in another app; when none can handle the type, a dialog offers to open an app
     * store page for a PDF reader, and other failures are printed.
     */
    private void openPdf(Uri imgUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(imgUri, "application/pdf");
        try {
            startActivity(intent);

        } catch (ActivityNotFoundException e) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
            // set title
            alertDialogBuilder.setTitle(R.string.noappfound);
            // set dialog message
            alertDialogBuilder.setMessage(R.string.downoadapp)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The market scheme makes the intent open the device's app store.
                            intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.no, null);
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as openPdf but with the Word MIME type; the store page offered is the same one
     * openPdf uses.
     */
    private void openWord(Uri imgUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(imgUri, "application/msword");
        try {
            startActivity(intent);

        } catch (ActivityNotFoundException e) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
            // set title
            alertDialogBuilder.setTitle(R.string.noappfound);
            // set dialog message
            alertDialogBuilder.setMessage(R.string.downoadapp)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.no, null);
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below Marshmallow permissions are granted at install, so the method returns true; it also
     * returns true when the context or the list is null, and returns false at the first permission
     * not granted.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Whether or not a rationale should be shown the same prompt is made, and a grant comes back
     * under REQUEST_CAMERA, which calls setCameraIntent.
     */
    private void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else {
            setCameraIntent();
        }
    }

    /**
     * Same pattern as the camera request, with a grant under
     * MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE leading to browsePic.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)){
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
        } else {
            browsePic();
        }
    }

    /**
     * The camera app writes the photo to the URI given in EXTRA_OUTPUT; the file and URI are kept
     * in fields so onActivityResult can find the result.
     */
    public void setCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N the photo goes into public storage, so both storage permissions are
        // checked first; if either is missing a prompt is shown and a grant calls this method
        // again.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            String[] permissions = new String[2];
            permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
            permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (!hasPermission(getActivity(), permissions)) {
                requestPermissions(permissions, MY_PERMISSIONS_CAMERA_EXTERNAL_STORAGE);
            } else {
                File file = null;
                try {
                    file = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
                // If no file could be prepared the camera is not started and the press does
                // nothing.
                if(file != null){
                    imagePath = file;
                    mImageCaptureUri = FileProvider.getUriForFile(
                            getContext(),
                            "com.vipera.dynamicengine.provider",
                            file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    startActivityForResult(intent, PICK_FROM_CAMERA);
                }
            }
        } else {
            // Before Android N the photo goes into the cache directory from FileHelper, addressed
            // by a plain file URI.
            imagePath = getOutputPhotoFile();
            mImageCaptureUri = Uri.fromFile(imagePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            startActivityForResult(intent, PICK_FROM_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setCameraIntent();
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                browsePic();
            }
        } else if(requestCode == MY_PERMISSIONS_CAMERA_EXTERNAL_STORAGE) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setCameraIntent();
            }
        } else if(requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_DOCUMENTS) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                browseDocuments();
            }
        }

    }

    /**
     * Builds a time-stamped path in the DCIM Camera directory without creating the file, so two
     * photos in the same second get the same name; fileImagePath is also set here with a file:
     * prefix.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = new File(storageDir,imageFileName + ".jpg" );
        fileImagePath = "file:" + image.getAbsolutePath();
        return image;
    }

    private void browsePic() {
        // Opens the gallery on the internal media store, limited to images, with the result coming
        // back under PICK_FROM_FILE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_FROM_FILE);
    }

    /**
     * Lists the accepted document types: Word in both formats, plain text and PDF.
     */
    private void browseDocuments() {
        String[] mimeTypes =
                {
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
                        "text/plain",
                        "application/pdf"
                };

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // EXTRA_MIME_TYPES is honoured from KitKat on, so the type is a wildcard narrowed by the
        // extra; with four entries the single-type branch is not taken.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Check if the MIME type filter is only one
            if (mimeTypes.length == 1) {
                // Set it to the Intent
                intent.setType(mimeTypes[0]);

            } else {
                // Set MIME type to "*/*" as a filter hasn't been set
                intent.setType("*/*");

                // Set it as an extra for filtering
                if (mimeTypes.length > 0) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                }
            }
        } else {
            // Concatenate the array into a single String
            String mimeTypesStr = "";

            // Before KitKat the types are joined with a bar, and the trailing bar is cut off
            // below, so a list of a and b gives a|b.
            for (String mimeType : mimeTypes) {
                mimeTypesStr += mimeType + "|";
            }

            // Set it as type
            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
        }

        // A chooser lets the user pick which app supplies the document, with the result coming
        // back under PICK_FROM_FILE_PDF.
        startActivityForResult(Intent.createChooser(intent, "ChooseFile"), PICK_FROM_FILE_PDF);
    }

    /**
     * Builds a time-stamped PNG path in the available cache directory; the file itself is written
     * by the camera app.
     */
    private File getOutputPhotoFile(){
        FileHelper fileHelper = new FileHelper(getActivity());
        File directory = fileHelper.getAvailableCache();
        String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss", Locale.UK).format(new Date());
        return new File(directory.getPath() + File.separator + "IMG_" + timeStamp + ".png");
    }

    /**
     * Runtime permissions exist only from Marshmallow, so older versions open the gallery straight
     * away.
     */
    public void showGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            } else {
                browsePic();
            }
        } else {
            browsePic();
        }
    }

    /**
     * The documents prompt uses its own request code so that a grant opens the document picker,
     * not the gallery.
     */
    private void showDocuments() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_DOCUMENTS);
            } else {
                browseDocuments();
            }
        } else {
            browseDocuments();
        }
    }

    public void showCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            } else {
                setCameraIntent();
            }
        } else {
            setCameraIntent();
        }
    }

    /**
     * Sends the prepared filesToUpload with referenceId to the Files/UploadFiles path; the
     * callbacks below drive the layout, and the retry button of the error alert calls this again
     * with the same array.
     */
    public void uploadFiles () {
        fileUploader = new FileUploader();
        fileUploader.uploadFiles("Files/UploadFiles", referenceId, filesToUpload, new FileUploader.FileUploaderCallback() {
            @Override
            public void onError() {
                // On error the picker layout comes back, and the alert is shown only while the
                // fragment is attached, because getString needs an attached fragment.
                Log.e("Upload", "Image Upload Error");
                progressBar_zipping.setVisibility(View.GONE);
                parent_layout.setVisibility(View.VISIBLE);
                success_layout.setVisibility(View.GONE);

                if(getActivity() != null && isAdded()) {
                    showAlert(getString(R.string.generic_requestunsuccess), true);
                }
            }

            @Override
            public void onFinish(HashMap<Integer, GenericUploadWebResponse> responses) {
                Log.e("Upload", "Image Upload Finish");
            }

            @Override
            public void onFinish(GenericUploadWebResponse response) {
                // A status code of 0 counts as success: the tick is shown, the returned data
                // becomes the new referenceId and is reported with the files, and the dialog
                // closes half a second later so the tick can be seen; any other code shows the
                // server's message chosen by the app language.
                if(response !=null) {
                    if (response.getStatusCode() == 0) {
                        progressBar_zipping.setVisibility(View.GONE);
                        parent_layout.setVisibility(View.GONE);
                        success_layout.setVisibility(View.VISIBLE);
                        percentage_text.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        scan_success.setVisibility(View.VISIBLE);
                        referenceId = response.getData();
                        mListener.dataUploaded(referenceId, filesHashMap);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 500);
                    } else {
                        try {
                            BasePreferenceHelper basePreferenceHelper = new BasePreferenceHelper(getActivity());
                            // The English message is used when the saved language is en and the
                            // other message for any other language; if reading either throws, a
                            // generic alert is shown instead.
                            if (basePreferenceHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                showAlert(response.geteNStatusMessage(), false);
                            } else {
                                showAlert(response.getaRStatusMessage(), false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showAlert(getString(R.string.requestunsuccess), false);
                        }
                    }
                }
            }

            @Override
            public void onProgressUpdate(int file, int totalFiles, int fileSize) {
                Log.e("Upload", "Image Upload Progress");
            }

            @Override
            public void onProgressUpdate(int percentage) {
                progressBar_zipping.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                percentage_text.setVisibility(View.VISIBLE);
                if(percentage < percentUploaded) {
                    percentage = percentUploaded;
                }

                if(percentage > 100) {
                    percentage = 100;
                }

                percentUploaded = percentage;
                percentage_text.setText(percentage + "%");
                progressBar.setProgress(percentage);

            }
        });

    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so only the background step touches the files and only the others touch views.
     */
    private class DataPrepare extends AsyncTask<String, String, String> {

        Activity dockActivity;

        public DataPrepare(Activity dockActivity) {
            this.dockActivity = dockActivity;
        }

        /**
         * Hides the picker and shows the zipping spinner while files are prepared.
         */
        protected void onPreExecute() {
            parent_layout.setVisibility(View.GONE);
            success_layout.setVisibility(View.VISIBLE);
            progressBar_zipping.setVisibility(View.VISIBLE);

        }

        /**
         * Images are compressed by ImageZipper at quality 90 to fit within 500 by 500 pixels,
         * other files are sent as they are; an empty string signals success and null signals that
         * something was thrown.
         */
        protected String doInBackground(String... args) {

            try {
                // Compress images before upload

                filesToUpload = new File[filesHashMap.size()];
                // Entries are taken in the map's iteration order, which need not match the order
                // in which the files were added.
                Iterator it = filesHashMap.entrySet().iterator();
                int count = 0;
                while (it.hasNext()) {

                    Map.Entry pair = (Map.Entry) it.next();

                    ImageFileFilter filterImage = new ImageFileFilter();
                    if(filterImage.accept(((FileAndUri)pair.getValue()).getFileObject())) {
                        filesToUpload[count] = new ImageZipper(dockActivity)
                                .setQuality(90)
                                .setMaxWidth(500)
                                .setMaxHeight(500)
                                .compressToFile(((FileAndUri)pair.getValue()).getFileObject());
                    }else {
                       filesToUpload[count] =  ((FileAndUri)pair.getValue()).getFileObject();
                    }
                    count++;
                }

            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
            return "";
        }

        /**
         * On failure the picker layout comes back with an alert; otherwise the upload starts.
         */
        protected void onPostExecute(String file_url) {
            if (file_url == null) {
                parent_layout.setVisibility(View.VISIBLE);
                success_layout.setVisibility(View.GONE);
                showAlert(getString(R.string.requestunsuccess), false);
                return;
            }
            uploadFiles();
        }
    }


    /**
     * Receives the reference id, the server's after an upload or empty for a save, along with the
     * map of attached files.
     */
    public interface CamGalleryActionListener {
        void dataUploaded(String referenceId, HashMap<String, FileAndUri> fileHashMap);
    }


    /**
     * Each preset file goes through addFile and gets a new random key, so the caller's keys are
     * not kept.
     */
    private void loadImages() {
        Iterator it = inputFileHashMap.entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry pair = (Map.Entry) it.next();

            addFile(((FileAndUri)pair.getValue()).getFileObject(), ((FileAndUri)pair.getValue()).getFileUri());
        }
    }

    /**
     * Returns false when one more file of the given kind would pass its limit or would mix images
     * with documents; all reasons are joined with line breaks, so with five of five images and one
     * document an image pick shows both the image limit and the mixing message.
     */
    private boolean validateCount(int file_type) {
        boolean isOkay = true;
        String message = "";
        if(file_type == FILE_TYPE_DOCUMENT){
            if(docCount >= maxDocCount) {
                message = message + String.format(getResources().getString(R.string.generic_doc_count_alert), maxDocCount);
                isOkay = false;
            }
        }

        if(file_type == FILE_TYPE_IMAGE){
            if(imageCount >= maxImageCount) {
                message = message + String.format(getResources().getString(R.string.generic_image_count_alert), maxImageCount);
                isOkay = false;
            }
        }

        // images and documents can't be mixed in one upload
        if(file_type == FILE_TYPE_IMAGE && docCount >= 1) {
            if(!TextUtils.isEmpty(message))
            {
                message = message + "\n";
            }
            message = message + getResources().getString(R.string.image_or_doc__alert);
            isOkay = false;

        } else if (file_type == FILE_TYPE_DOCUMENT && imageCount >= 1) {

            if(!TextUtils.isEmpty(message))
            {
                message = message + "\n";
            }
            message = message + getResources().getString(R.string.image_or_doc__alert);
            isOkay = false;

        }

        if(!TextUtils.isEmpty(message)) {
            // A refusal shows a snackbar and shakes the attachment strip.
            UIHelper.showSnackBar(coordinatorLayout, message, Snackbar.LENGTH_LONG, null, null,Color.LTGRAY,Color.BLACK);
            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_shake);
            attachment_scrollview.startAnimation(shake);
        }
        return isOkay;
    }

    /**
     * Compares the running total with the limit only when the limit is positive, and shows the
     * limit in megabytes in the message; the default of 20971520 bytes appears as 20.
     */
    private boolean validateSize() {
        boolean isOkay = true;
        String message = "";
        if(maxUploadSizeInBytes > 0.0) {
            if(uploadFilesSize > maxUploadSizeInBytes){
                message = message + String.format(getResources().getString(R.string.generic_size_alert), convertBytesToMB(maxUploadSizeInBytes));
                isOkay = false;
            }
        }

        if(!TextUtils.isEmpty(message)) {
            UIHelper.showSnackBar(coordinatorLayout, message, Snackbar.LENGTH_LONG, null, null,Color.LTGRAY,Color.BLACK);
            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_shake);
            attachment_scrollview.startAnimation(shake);
        }
        return isOkay;

    }

    /**
     * The 1024L factor makes the product a long, so large values such as 4096 MB give 4294967296
     * instead of overflowing an int.
     */
    public long convertMBToBytes(int MB){
        return MB * 1024L * 1024;
    }

    /**
     * Formats with at most two decimals, so 1572864 bytes becomes 1.5.
     */
    private String convertBytesToMB(double sizeInBytes){

        DecimalFormat decf = new DecimalFormat("#.##");
        return decf.format(sizeInBytes / (1024 * 1024));
    }

    /**
     * Posting the scroll defers it until after the next layout pass, when the newly added row has
     * real left and right positions.
     */
    private final void focusOnView(final HorizontalScrollView scrollView, final View v){
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                int left = v.getLeft();
                int right = v.getRight();

                int totalWidth = scrollView.getWidth();
                // Edges 400 and 600 in a 300-wide view give (1000 - 300) / 2 = 350, which puts
                // 500 in the middle.
                int newScroll = ((right + left) - totalWidth) / 2;

                scrollView.smoothScrollTo(newScroll, 0);
            }
        });


    }


    /**
     * With isRequired the alert offers retry, which calls uploadFiles again, and cancel; otherwise
     * only an OK button; tapping outside does not close it.
     */
    private void showAlert(String message, final boolean isRequired) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
        alertDialog.setTitle(getString(R.string.generic_uploader_upload));
        alertDialog.setMessage(message);
        String positiveText, negativeText;

        if (isRequired) {
            positiveText = getString(R.string.retry);
            negativeText = getString(R.string.cancel);
            alertDialog.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            uploadFiles();

                        }
                    });

            alertDialog.setNegativeButton(negativeText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }else{
            alertDialog.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }


        AlertDialog alert11 = alertDialog.create();
        alert11.setCanceledOnTouchOutside(false);
        alert11.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any upload still running when the fragment stops, for example when the app goes to
        // the background.
        if(fileUploader != null) {
            fileUploader.stop();
        }

    }

}
