package com.qa.kahramaa.kahramaa.Base.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Builds the intent that takes a photo or picks one from the gallery. For the camera, the photo
 * is written to a new file in the cache folder whose file URI is kept in mImageCaptureUri, where
 * the caller reads it when the result arrives; a gallery pick comes back as the result's data.
 */
public class ImagePicker {

    /** The file URI that the last camera intent writes to. */
    public static Uri mImageCaptureUri;

    private final Context context;

    public ImagePicker(Context context) {
        this.context = context;
    }

    /**
     * camera alone gives the camera intent, gallery alone the gallery intent, both a chooser of
     * the gallery with the camera offered beside it.
     */
    public Intent start(boolean camera, boolean gallery) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (!camera) {
            return pick;
        }
        File photo = new File(new FileHelper(context).getAvailableCache(), "IMG_" + System.currentTimeMillis() + ".jpg");
        mImageCaptureUri = Uri.fromFile(photo);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        if (!gallery) {
            return capture;
        }
        return Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
    }
}
