/*
 * Holds a File together with its Uri so both can be passed as one value, and either can be
 * replaced through its setter.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.net.Uri;

import java.io.File;

public class FileAndUri {
    private File fileObject;
    private Uri fileUri;

    /**
     * Takes the Uri first and the File second.
     */
    public FileAndUri(Uri fileUri, File fileObject) {
        super();
        this.fileUri = fileUri;
        this.fileObject = fileObject;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public File getFileObject() {
        return fileObject;
    }

    public void setFileObject(File fileObject) {
        this.fileObject = fileObject;
    }
}
