package com.qa.kahramaa.kahramaa.Base.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.qa.kahramaa.kahramaa.Base.constants.WebServiceConstants;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.HashMap;

/**
 * Uploads files to the file server, UPLOAD_SERVER + method (moved by app.server.url like every
 * base address, see WebServiceFactory.serverUrl). The files go one after another on a background
 * thread, each as a multipart POST with the form fields "ReferenceId" and "file". The first file
 * is sent with "", so each upload opens a new reference holding just its files (the callers send
 * every file the user kept, not only new ones, so the given reference id is not added to); each
 * reply's Data is the reference id the next file carries. Callbacks run on the main thread, and
 * none runs after stop().
 */
public class FileUploader {

    public interface FileUploaderCallback {
        /** A file could not be sent or its reply could not be read; the upload stops. */
        void onError();

        /** Every file was stored: the replies by file index. Followed by onFinish(last reply). */
        void onFinish(HashMap<Integer, GenericUploadWebResponse> responses);

        /**
         * The last reply: the one refusing a file (StatusCode not 0, the upload stops there), or
         * the reply to the last file, whose Data is the reference id of the whole upload.
         */
        void onFinish(GenericUploadWebResponse response);

        /** File number (1-based) just stored, the number of files and its size in bytes. */
        void onProgressUpdate(int file, int totalFiles, int fileSize);

        /** Share of the files stored so far, 0 to 100. */
        void onProgressUpdate(int percentage);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private volatile Call call;

    public void uploadFiles(final String method, final String referenceId, final File[] files,
                            final FileUploaderCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(WebServiceFactory.serverUrl(WebServiceConstants.UPLOAD_SERVER + method),
                        "", files, callback);
            }
        }).start();
    }

    private void upload(String url, String referenceId, File[] files, final FileUploaderCallback callback) {
        final HashMap<Integer, GenericUploadWebResponse> responses = new HashMap<>();
        GenericUploadWebResponse last = null;
        for (int i = 0; i < files.length; i++) {
            if (stopped) {
                return;
            }
            final File file = files[i];
            RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("ReferenceId", referenceId == null ? "" : referenceId)
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();
            try {
                call = CLIENT.newCall(new Request.Builder().url(url).post(body).build());
                Response response = call.execute();
                String text = response.body().string();
                last = response.isSuccessful()
                        ? GsonFactory.getConfiguredGson().fromJson(text, GenericUploadWebResponse.class) : null;
            } catch (Exception e) {
                last = null;
            }
            if (last == null) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
                return;
            }
            final GenericUploadWebResponse reply = last;
            if (reply.getStatusCode() != 0) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(reply);
                    }
                });
                return;
            }
            responses.put(i, reply);
            referenceId = reply.getData();
            final int done = i + 1;
            final int total = files.length;
            deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onProgressUpdate(done, total, (int) file.length());
                    callback.onProgressUpdate(done * 100 / total);
                }
            });
        }
        final GenericUploadWebResponse reply = last;
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(responses);
                callback.onFinish(reply);
            }
        });
    }

    /**
     * Cancels the file being sent, sends no further file and drops the callbacks still to come.
     */
    public void stop() {
        stopped = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    private void deliver(final Runnable callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    callback.run();
                }
            }
        });
    }
}
