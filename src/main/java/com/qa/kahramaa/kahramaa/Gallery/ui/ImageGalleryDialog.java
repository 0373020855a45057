/*
 * Shows a two-column grid dialog of the images in a caller-supplied list and reports the outcome
 * through an ICallBackImage listener. The dialog works on its own copy of the list, with slot 0
 * kept as a result slot, so a size below 2 means no entries beyond it. The adapter sends "1" or
 * "0" to turn the Apply and Clear buttons on. Apply with entries runs PrepareImageForUpload, then
 * imageUpload, ConvertUploadFilesTask and uploadImage, which writes the server's data into slot 0.
 * Apply without entries, or a confirmed Clear, writes "0" there instead.
 */
package com.qa.kahramaa.kahramaa.Gallery.ui;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.ICallBackImage;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanSaveRequestAttachment;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanUploadImageWebResponse;
import com.qa.kahramaa.kahramaa.Gallery.adapters.GridSpacingItemDecoration;
import com.qa.kahramaa.kahramaa.Gallery.adapters.ImageGalleryAdapter;
import com.qa.kahramaa.kahramaa.Gallery.beans.ImageBeans;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class ImageGalleryDialog extends DialogFragment implements
        View.OnClickListener {
    /**
     * Receives the whole list, slot 0 included, whenever a result is ready; it is used without a
     * null check, so setOnSubmitActionListener must be called before the user presses Apply or
     * Clear.
     */
    ICallBackImage mListener;
    ImageGalleryAdapter adapter;
    ArrayList<String> imageArray;
    private RecyclerView rv_images;
    private CoordinatorLayout coordinatorLayout;
    private AnyTextView title_name, tv_btn_apply, tv_btn_clear;
    private ImageView tv_btn_close, add_image;
    private DockActivity dockActivity;
    private String title;
    private List<ImageBeans> list;
    /**
     * Stays -1 when there is no stored user, no user data or no parseable MULTIATTACHMENTSIZELIMIT
     * value; it is passed to the adapter unchanged.
     */
    private Double limit = -1d;

    public ImageGalleryDialog() {
    }

    @SuppressLint("ValidFragment")
    public ImageGalleryDialog(DockActivity activity, List<ImageBeans> list, String title) {
        this.dockActivity = activity;
        // Copying means the add and set calls on slot 0 change this dialog's list and not the
        // caller's, though both lists share the same ImageBeans objects.
        this.list = new ArrayList<ImageBeans>(list);
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        View rootView = inflater.inflate(R.layout.dialog_image_gallery, null);
        rv_images = (RecyclerView) rootView.findViewById(R.id.rv_images);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        title_name = (AnyTextView) rootView.findViewById(R.id.title);
        tv_btn_close = (ImageView) rootView.findViewById(R.id.tv_btn_close);
        tv_btn_apply = (AnyTextView) rootView.findViewById(R.id.tv_btn_apply);
        tv_btn_clear = (AnyTextView) rootView.findViewById(R.id.tv_btn_clear);
        // Two columns; setHasFixedSize tells the RecyclerView its own size does not depend on the
        // adapter's contents, so item changes skip a full relayout.
        GridLayoutManager manager = new GridLayoutManager(dockActivity, 2);
        rv_images.setHasFixedSize(true);
        rv_images.setLayoutManager(manager);
        rv_images.addItemDecoration(new GridSpacingItemDecoration(2, 12, true));
        title_name.setText(title);
        imageArray = new ArrayList<String>();
        // Slot 0 is the result slot: an empty list gains a blank entry, so a later image makes
        // size 2, while in a non-empty list whatever the caller kept at index 0 is overwritten
        // with a blank entry.
        if (list.size() == 0) {
            list.add(0, new ImageBeans(""));
        } else {
            list.set(0, new ImageBeans(""));
        }
        ConUserInfoWebResponse data = dockActivity.prefHelper.getConUser();
        if (data != null && data.getData() != null){
            try {
                // Any parse failure, such as a null or non-numeric value, is swallowed and leaves
                // limit at -1; a value of "5" gives 5.0.
                limit = Double.parseDouble(data.getData().getMULTIATTACHMENTSIZELIMIT());
            } catch (Exception e){}
        }
        // Apply starts disabled and dimmed to 0.4 alpha until the adapter reports a change; Clear
        // starts disabled only when slot 0 is the sole entry.
        tv_btn_apply.setEnabled(false);
        tv_btn_apply.setAlpha(0.4f);
        if (list.size() < 2) {
            tv_btn_clear.setEnabled(false);
            tv_btn_clear.setAlpha(0.4f);
        }

        adapter = new ImageGalleryAdapter(dockActivity, list, limit);
        rv_images.setAdapter(adapter);
        // The adapter sends "1" to enable both buttons, or "0" to enable Apply and enable Clear
        // only if entries beyond slot 0 remain; null or any other value changes nothing.
        adapter.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String value) {
                if (value != null) {
                    try {
                        if ("1".equals(value)) {
                            tv_btn_apply.setEnabled(true);
                            tv_btn_apply.setAlpha(1.0f);
                            tv_btn_clear.setEnabled(true);
                            tv_btn_clear.setAlpha(1.0f);
                        } else if ("0".equals(value)) {
                            tv_btn_apply.setEnabled(true);
                            tv_btn_apply.setAlpha(1.0f);
                            // Size 1 means only the result slot is left, so there is nothing to
                            // clear.
                            if (list.size() == 1) {
                                tv_btn_clear.setEnabled(false);
                                tv_btn_clear.setAlpha(0.4f);
                            } else {
                                tv_btn_clear.setEnabled(true);
                                tv_btn_clear.setAlpha(1.0f);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        tv_btn_close.setOnClickListener(this);
        tv_btn_apply.setOnClickListener(this);
        tv_btn_clear.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the framework builds the dialog, for the no-title
        // PicDialog style to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PicDialog);
    }

    @Override
    public void onResume() {
        try {
            // Reapplies the fade window animation on every resume, then logs a screen view when a
            // stored user has a non-zero customer number; any exception is printed and
            // super.onResume still runs.
            WindowManager.LayoutParams params = getDialog().getWindow()
                    .getAttributes();
            params.windowAnimations = R.style.dialog_animation_fade;
            getDialog().getWindow().setAttributes(params);

            if (dockActivity.prefHelper.getConUser() != null &&
                    dockActivity.prefHelper.getConUser().getData().getCustomerNumber() != 0) {
                // logEvent screen name.
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.img_gal_dialog),
                        dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_close:
                dismiss();
                break;
            case R.id.tv_btn_apply:
                // Two or more entries means at least one beyond slot 0, so the upload pipeline
                // runs; otherwise "0" goes into slot 0 and the list is delivered at once, and in
                // both cases the dialog stays open.
                if (list.size() >= 2) {
                    try {
                        new PrepareImageForUpload().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    list.set(0, new ImageBeans("0"));
                    mListener.messageReceived(list);
                }
                break;
            case R.id.tv_btn_clear:
                if (list.size() >= 2) {
                    // A confirmation prompt guards Clear; with fewer than two entries the button
                    // does nothing.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                            dockActivity, R.style.CustomDialogTheme);
                    final String positive = dockActivity.getString(R.string.dialog_ok);
                    final String negative = dockActivity.getString(android.R.string.cancel);
                    alertDialog.setTitle(title);
                    alertDialog
                            .setMessage(dockActivity.getString(R.string.clear_images));
                    alertDialog.setPositiveButton(positive,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    try {
                                        // A failure inside the adapter is printed and ignored, so
                                        // the "0" result is still delivered and the gallery still
                                        // closes.
                                        adapter.deleteAllImages();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Marks slot 0 with "0" so the listener sees the cleared
                                    // state, then closes the gallery as well as the prompt.
                                    list.set(0, new ImageBeans("0"));
                                    mListener.messageReceived(list);
                                    ImageGalleryDialog.this.dismiss();
                                }
                            });
                    alertDialog.setNegativeButton(negative,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = alertDialog.create();
                    // Touching outside does not dismiss the prompt, so only OK or Cancel closes
                    // it.
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }
                break;
            default:
                break;
        }
    }

    public void setOnSubmitActionListener(ICallBackImage mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDetach() {
        // Detach and dismiss both reset the host activity's theme to AppTheme, whichever of the
        // two runs; the null check covers a fragment with no activity.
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

    private boolean checkPermission() {
        return ((ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED));
    }

    private byte[] readBytesFromFile(File file) {
        byte[] bytesArray = null;
        FileInputStream fis = null;
        try {
            bytesArray = new byte[(int) file.length()];
            fis = new FileInputStream(file);
            fis.read(bytesArray); //read file into bytes[]
        } catch (Exception e) {
            dockActivity.onLoadingFinished();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
                dockActivity.onLoadingFinished();
            }
        }
        return bytesArray;
    }

    private void imageUpload(File imageFile) {
        // Only an existing, non-empty file is encoded and uploaded; a null, missing or zero-length
        // file just ends the loading indicator that PrepareImageForUpload started, so it does not
        // stay on screen.
        if ((imageFile != null) && (imageFile.exists()) && (imageFile.length() > 0)) {
            new ConvertUploadFilesTask("1").execute(imageFile);
        } else {
            dockActivity.onLoadingFinished();
        }
    }

    /**
     * Shows the loading indicator on the main thread and passes whatever doInBackground returns to
     * imageUpload; as written doInBackground yields null, so imageUpload takes its else branch and
     * ends the indicator.
     */
    private class PrepareImageForUpload extends AsyncTask<File, Void, File> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dockActivity.onLoadingStarted();
        }

        @Override
        protected File doInBackground(File... params) {
            return null;
        }

        @Override
        protected void onPostExecute(File imageFile) {
            super.onPostExecute(imageFile);
            imageUpload(imageFile);
        }
    }

    /**
     * Encodes the file to Base64 on a background thread, then starts the upload back on the main
     * thread; only fileType "1" uploads, under the fixed name ImageFile.pdf, and any other type
     * ends with no upload and no call to onLoadingFinished.
     */
    private class ConvertUploadFilesTask extends AsyncTask<File, Void, String> {
        String fileType;

        public ConvertUploadFilesTask(String fileType) {
            this.fileType = fileType;
        }

        public void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(File... params) {
            String base64Image = encodeFileToBase64BinaryTest(params[0]);
            return base64Image;
        }

        protected void onPostExecute(String base64Image) {
            if (fileType.equalsIgnoreCase("1")) {
                uploadImage("ImageFile.pdf", base64Image);
            }
        }
    }

    /**
     * Reads the whole file into a buffer sized by its length and encodes it with Base64.DEFAULT,
     * which wraps lines; because the return sits in finally, a missing or unreadable file yields
     * null after its stack trace is printed, and the stream is closed in every case.
     */
    private String encodeFileToBase64BinaryTest(File imageFile) {
        FileInputStream fileInputStream = null;
        String encodedfile = null;
        try {
            fileInputStream = new FileInputStream(imageFile);
            byte[] buffer = new byte[(int) imageFile.length()];
            fileInputStream.read(buffer);
            encodedfile = Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileInputStream);
            return encodedfile;
        }
    }

    private String encodeFileToBase64Binary(File file) {

        String encodedfile = null;
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos = new ObjectOutputStream(
                    baos);

            oos.writeObject(file);

            baos.close();

            oos.close();
            encodedfile = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return encodedfile;
    }

    /**
     * Decodes the file at path into a Bitmap, sizing the buffer from available(); returns null
     * when the file cannot be opened or read, or when BitmapFactory cannot decode the bytes.
     */
    public Bitmap fileToBitmap(String path) {
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            byte[] byteArray = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(byteArray);
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Sends the encoded file as a BeanSaveRequestAttachment tagged "EService" with the stored app
     * serial; both callbacks end the loading indicator, and only a response that carries data
     * updates slot 0 and notifies the listener.
     */
    private void uploadImage(String imageName, String imageData) {
        WebServiceConsumer apiService =
                WebServiceFactory.createCustomerService(
                        WebServiceConsumer.class,
                        "",
                        "");

        BeanSaveRequestAttachment beanSubmit =
                new BeanSaveRequestAttachment("EService", imageName,
                        imageData, dockActivity.prefHelper.getAppSerial());

        apiService.saveRequestAttachment(beanSubmit,

                new Callback<Object>() {
                    @Override
                    public void success(Object result, Response response) {
                        // Retrofit returns an untyped Object here, so it is turned back into JSON
                        // and parsed into BeanUploadImageWebResponse to reach its typed data.
                        String json = new Gson().toJson(result);
                        dockActivity.onLoadingFinished();
                        BeanUploadImageWebResponse beanUploadImage = new Gson().fromJson(json,
                                BeanUploadImageWebResponse.class);
                        try {
                            // A null data field leaves the list unchanged and reports nothing, so
                            // the dialog stays as it was.
                            if (null != beanUploadImage.getData()) {
                                    list.set(0, new ImageBeans(beanUploadImage.getData()));
                                    mListener.messageReceived(list);
                            }
                        } catch (Exception e) {
                            dockActivity.onLoadingFinished();
                            // getString needs the fragment to be attached, so once the dialog is
                            // gone the failure message is dropped without a snackbar.
                            if (dockActivity != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout,
                                        getString(R.string.requestunsuccess),
                                        Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network and HTTP errors land here; the same attached check decides
                        // whether the user sees the failure message.
                        dockActivity.onLoadingFinished();
                        if (dockActivity != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout,
                                    getString(R.string.requestunsuccess),
                                    Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                });
    }
}
