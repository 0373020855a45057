package com.qa.kahramaa.kahramaa.Base.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller copy of an image file: scaled down, keeping its proportions, to fit within
 * maxWidth x maxHeight pixels and written as JPEG at the given quality into the cache folder.
 * The source file is left as it was.
 */
public class ImageZipper {

    private final Context context;
    private int maxWidth = 612;
    private int maxHeight = 816;
    private int quality = 80;

    public ImageZipper(Context context) {
        this.context = context;
    }

    public ImageZipper setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageZipper setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    /** JPEG quality, 0 to 100. */
    public ImageZipper setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /** Writes the smaller copy to cache/zipped/ under the source's name and returns it. */
    public File compressToFile(File imageFile) throws IOException {
        Bitmap bitmap = scaledBitmap(imageFile);
        File folder = new File(new FileHelper(context).getAvailableCache(), "zipped");
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File out = new File(folder, imageFile.getName());
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            stream.close();
        }
        return out;
    }

    /** The smaller copy, decoded. */
    public Bitmap compressToBitmap(File imageFile) throws IOException {
        return BitmapFactory.decodeFile(compressToFile(imageFile).getAbsolutePath());
    }

    private Bitmap scaledBitmap(File imageFile) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int width = options.outWidth, height = options.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("Not an image: " + imageFile);
        }
        // Decode at the largest power-of-two reduction that still covers the target size.
        options.inSampleSize = 1;
        while (width / (options.inSampleSize * 2) >= maxWidth && height / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + imageFile);
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
