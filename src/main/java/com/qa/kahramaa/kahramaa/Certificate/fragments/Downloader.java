/*
 * Each download call captures a main-thread Handler and starts its own thread. That thread opens
 * the URL, derives a MIME type and extension from the Content-Type header, and copies the body
 * into a file in the chosen folder. It then posts a FileProvider Uri for that file back to the
 * Listener. Instances hold nothing but the listener, so concurrent calls share only the target
 * folder.
 */
package com.qa.kahramaa.kahramaa.Certificate.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file off the main thread into the app's download folder, named after the given
 * title, and hands its Uri and MIME type to the listener on the main thread. A failed download
 * is logged and reported to no one.
 */
public class Downloader {

    public interface Listener {
        void fileDownloaded(Uri uri, String mimeType);
    }

    private final Listener listener;

    private Downloader(Listener listener) {
        this.listener = listener;
    }

    public static Downloader newInstance(Listener listener) {
        return new Downloader(listener);
    }

    public void download(final Uri uri, Context context, final String title) {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback to the internal files folder.
        File downloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        final File folder = downloads != null ? downloads : context.getFilesDir();
        // Built here so the finished result is delivered on the main looper, whichever thread the
        // download runs on.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    // A header such as "application/pdf; charset=binary" is cut at the semicolon
                    // to "application/pdf"; with no Content-Type header at all the file is treated
                    // as PDF.
                    String mimeType = connection.getContentType() == null ? "application/pdf"
                            : connection.getContentType().split(";")[0].trim();
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    // Runs of characters other than letters, digits, underscore and dash become
                    // one underscore. For example, "Service Date: A1" with a PDF type gives
                    // "Service_Date_A1.pdf". Two titles that reduce to the same name write to the
                    // same file, and the copy replaces what is there.
                    final File file = new File(folder, title.replaceAll("[^\\w-]+", "_") + "." + (extension == null ? "pdf" : extension));
                    InputStream in = null;
                    // getInputStream throws for HTTP error statuses, so such a reply ends in the
                    // outer catch and no file is written.
                    try {
                        in = connection.getInputStream();
                        FileUtils.copyInputStreamToFile(in, file);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                        connection.disconnect();
                    }
                    // The listener is called only after the whole body is on disk, and on the main
                    // thread so it may touch views.
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            // The authority string has to match the FileProvider the app declares
                            // for this folder for getUriForFile to produce a Uri.
                            listener.fileDownloaded(FileProvider.getUriForFile(context, "com.vipera.dynamicengine.provider", file), mimeType);
                        }
                    });
                } catch (Exception e) {
                    Log.e("Downloader", "download of " + uri + " failed", e);
                }
            }
        }).start();
    }
}
