package com.qa.kahramaa.kahramaa.Base.helpers;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app may write its temporary files (camera captures, compressed images, downloads).
 */
public class FileHelper {

    private final Context context;

    public FileHelper(Context context) {
        this.context = context;
    }

    /**
     * The app's cache folder on external storage when that is mounted, else its internal cache
     * folder.
     */
    public File getAvailableCache() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalCacheDir();
            if (external != null) {
                return external;
            }
        }
        return context.getCacheDir();
    }
}
