/*
 * Lets an employee justify one past absence. It shows the absence date, collects a written reason
 * and an optional attachment, and sends one justification request. The caller passes a permission
 * list response and an index through newInstance, and the index picks the entry among previous
 * absence justifications. An attachment is uploaded as Base64 text as soon as it is picked, and
 * the server's returned path is held in attachmentUrl until submit. Submitting runs
 * startSubmitProcess, then a confirmation dialog in prepareProcessList, then the network call in
 * submitProcessList, whose result dialog closes the screen on success.
 */
package com.qa.kahramaa.kahramaa.Permissions.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.ImagePickerDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanUploadImage;
import com.qa.kahramaa.kahramaa.Leave.beans.UploadImageWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionSubmitWebResponse;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionAttachments;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionListWebResponse;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionProcessDetails;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionProcessListBulkBean;
import com.qa.kahramaa.kahramaa.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class AbsenceJustificationFragment extends BaseFragment {

    /**
     * Bundle keys shared by newInstance and onViewCreated; if either side used another key, the
     * list would come back null and the position 0.
     */
    public static String JUSTIFICATION_LIST = "justification_list";
    public static String POSITION = "position";
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.justification_submit_button)
    private AnyTextView justification_submit_button;
    @InjectView(R.id.date_value)
    private AnyTextView date_value;
    @InjectView(R.id.justification_reason_value)
    private AnyEditTextView justification_reason_value;
    @InjectView(R.id.tv_permission_attachment_button)
    private AnyTextView tv_permission_attachment_button;
    @InjectView(R.id.im_image)
    private ImageView im_image;
    @InjectView(R.id.rl_images)
    private RelativeLayout rl_images;
    @InjectView(R.id.rl_delete)
    private RelativeLayout rl_delete;
    /**
     * Whole list response passed in by the caller; only the entry at position and the department,
     * section and default times from its data are used here.
     */
    PermissionListWebResponse selectedJustificationList;

    /**
     * Index into getPreviousAbsenceJustifications(); the same entry supplies the shown date and
     * both submitted dates.
     */
    private int position;
    /**
     * Attachment state: "" at start and while a picked file is uploading, the server's uploaded
     * path after a successful upload, and null after a reset. startSubmitProcess treats "" and
     * null alike and sends no file name.
     */
    private String attachmentUrl = "";

    /**
     * Stores the inputs as arguments instead of passing them to a constructor, so onViewCreated
     * reads them from getArguments(). The response type must be Serializable for putSerializable
     * to accept it.
     */
    public static AbsenceJustificationFragment newInstance(PermissionListWebResponse selectedJustificationList, int position) {
        AbsenceJustificationFragment fragment = new AbsenceJustificationFragment();
        Bundle args = new Bundle();
        args.putSerializable(JUSTIFICATION_LIST, selectedJustificationList);
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root are not resolved
        // against the container.
        return inflater.inflate(R.layout.absence_justification_detail_list_item, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.absence_justify));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Restores the inputs stored by newInstance; this runs on every view creation, so a
        // recreated view shows the same entry.
        selectedJustificationList = (PermissionListWebResponse) getArguments().getSerializable(JUSTIFICATION_LIST);
        position = getArguments().getInt(POSITION);

        try {
            // A null data object or a position outside the list throws here; the error is only
            // logged and the date field keeps the layout's text.
            date_value.setText(selectedJustificationList.getData().getPreviousAbsenceJustifications().get(position).getDate());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListeners() {
        // The fragment itself is the click listener for these three views, and onClick dispatches
        // on the view id.
        justification_submit_button.setOnClickListener(this);
        tv_permission_attachment_button.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.justification_submit_button:
                startSubmitProcess();
                break;
            case R.id.tv_permission_attachment_button:
                // File type 1 is the only type that the picker callbacks, setImageData and
                // resetImageData act on.
                showPictureDialog(1);
                break;
            case R.id.rl_delete:
                // Builds and shows a confirmation dialog before removing the attachment; only the
                // OK button changes anything.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        alertdialog.setTitle(getResources().getString(R.string.permission_rb_justification));
                        alertdialog.setMessage(R.string.deleteimage);
                        String save_yes = getString(R.string.dialog_ok);
                        String save_no = getString(R.string.cancel);

                        alertdialog.setPositiveButton(save_yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Clears attachmentUrl to null, shows the attach button again and
                                // hides the preview, so a later submit sends no file name.
                                changeVisibilityImage(false);
                                arg0.dismiss();
                            }
                        });
                        alertdialog.setNegativeButton(save_no, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        });
                        AlertDialog alert = alertdialog.create();
                        // A touch outside the dialog does not dismiss it.
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                });
                break;
        }
    }

    /**
     * Sends the prepared justification and reports the outcome in a dialog. The loading indicator
     * started here is stopped on each path: both result branches, the parse failure and the
     * network failure.
     */
    private void submitProcessList(final PermissionProcessListBulkBean permissionProcessListBulkBean) {
        loadingStarted();
        // The stored permission list is cleared before the call, whatever its outcome.
        prefHelper.putPermissionList(null);
        WebServiceEmployee service = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");

        // The request body is a new bulk bean built from the same list of process details.
        service.initiateAbsenceJustification(new PermissionProcessListBulkBean(permissionProcessListBulkBean.getProcessDetails()), new Callback<Object>() {
            @Override
            public void success(Object response, Response response2) {
                Gson gson = new Gson();
                // Retrofit hands back an untyped Object; serialising it to JSON and parsing it
                // again with Gson maps it onto the typed response bean.
                BeanPermissionSubmitWebResponse beanPermissionSubmitWebResponse = gson.fromJson(gson.toJson(response), BeanPermissionSubmitWebResponse.class);
                try {
                    // The error code arrives as text and may be written as a decimal, so it is
                    // parsed as a double and truncated. "0" and "0.0" both give 0, which means
                    // success, while "1.0" gives 1 and takes the error branch. A null or
                    // unparsable code throws and lands in the catch below.
                    if (Double.valueOf(Double.parseDouble(beanPermissionSubmitWebResponse.getErrorCode())).intValue() == 0) {
                        loadingFinished();
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String ok = getString(R.string.dialog_ok);
                        alertdialog.setTitle(getString(R.string.justification_title_dashboard));
                        String message = "";
                        // The server sends its message in two languages; "en" in any letter case
                        // selects English, and any other setting selects Arabic.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            message = beanPermissionSubmitWebResponse.getENErrorMessage();
                        } else {
                            message = beanPermissionSubmitWebResponse.getARErrorMessage();
                        }
                        alertdialog.setMessage(message);
                        alertdialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Only on success does closing the dialog leave the screen,
                                // returning to the previous fragment.
                                getDockActivity().popFragment();
                            }
                        });

                        AlertDialog alert = alertdialog.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    } else {

                        // A non-zero code shows the server's message but keeps the screen open, so
                        // the user can change the reason or attachment and submit again.
                        loadingFinished();
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String ok = getString(R.string.dialog_ok);
                        alertdialog.setTitle(getString(R.string.justification_title_dashboard));
                        String message = "";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            message = beanPermissionSubmitWebResponse.getENErrorMessage();
                        } else {
                            message = beanPermissionSubmitWebResponse.getARErrorMessage();
                        }
                        alertdialog.setMessage(message);
                        alertdialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = alertdialog.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();

                    }
                } catch (Exception e) {
                    // Reached when the response or its error code is missing or not a number. The
                    // snackbar is only shown while the fragment is attached, since getString needs
                    // an attached fragment.
                    loadingFinished();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On a network or HTTP failure the loading indicator is stopped first, then the
                // same attached check guards the snackbar.
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Asks for confirmation before any network call; cancelling just closes the dialog and the
     * prepared bean is dropped.
     */
    private void prepareProcessList(final PermissionProcessListBulkBean permissionProcessListBulkBean) {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        alertdialog.setTitle(getResources().getString(R.string.justification_title_dashboard));
        alertdialog.setMessage(R.string.are_you_sure_want_to_proceed_q);

        String save_yes = getString(R.string.ok);
        String save_no = getString(R.string.cancel);

        alertdialog.setPositiveButton(save_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                // The dialog is dismissed first; submitProcessList then opens its own loading
                // indicator and result dialog.
                submitProcessList(permissionProcessListBulkBean);
            }
        });

        alertdialog.setNegativeButton(save_no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        AlertDialog alert = alertdialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Gathers the fields of one PermissionProcessDetails from three sources: the stored employee
     * profile and credentials in prefHelper, the selected list response, and the two input views.
     * The details object is built before the reason is checked, so an empty reason only discards
     * it, nothing is sent, and a snackbar asks for the missing input.
     */
    private void startSubmitProcess() {
        try {
            ArrayList<PermissionProcessDetails> processDetails = new ArrayList<>();
            String employeeName = "";
            // Takes the English name of the first stored employee record; an empty or missing
            // record throws, and the catch at the end stops the submit without a message.
            employeeName = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
            String empNo = prefHelper.getEmpId();
            String userName = prefHelper.getEmpUserCredential().getUsername();
            String reason = "";
            String department = selectedJustificationList.getData().getDepartment();
            // A justification covers exactly one day, so the day count is fixed at 1 and the
            // balance values at 0.
            String noOfDays = "1";
            // Both ends of the date range come from the one selected entry, matching the single
            // day above.
            String fromDate = selectedJustificationList.getData().getPreviousAbsenceJustifications().get(position).getDate();
            String toDate = selectedJustificationList.getData().getPreviousAbsenceJustifications().get(position).getDate();
            String balDays = "0";
            String totalBalHrs = "0";
            String fromTime = selectedJustificationList.getData().getDefaultFromTime();
            String toTime = selectedJustificationList.getData().getDefaultToTime();
            String section = selectedJustificationList.getData().getSection();
            String managerEmpId = null;
            reason = justification_reason_value.getText().toString();
            boolean isEmpty = TextUtils.isEmpty(reason);
            String fileName = null;
            // TextUtils.isEmpty is true for both null and "", so a file still uploading, a failed
            // upload or a removed attachment all leave fileName null.
            if (!TextUtils.isEmpty(attachmentUrl)) {
                fileName = attachmentUrl;
            }
            ArrayList<PermissionAttachments> attachments = new ArrayList<>();
            // The attachment list always holds one entry, whose name is null when no file was
            // uploaded.
            attachments.add(new PermissionAttachments(fileName));

            // Arguments are positional. The empty strings, "true" and "MOBILE" are fixed values in
            // their slots, and managerEmpId is always null here.
            PermissionProcessDetails permissionProcessDetails = new PermissionProcessDetails(employeeName, empNo, userName,
                    department, noOfDays, fromDate, toDate, "", balDays,
                    totalBalHrs, fromTime, toTime, reason, "true", "MOBILE",
                    attachments, section, "", "", managerEmpId);
            processDetails.add(permissionProcessDetails);
            // Only the reason is required. Whitespace-only text passes, because isEmpty checks for
            // null or zero length only.
            if (isEmpty) {
                processDetails.clear();
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            } else {

                prepareProcessList(new PermissionProcessListBulkBean(processDetails));
            }
        } catch (Exception e) {
            // Any exception, such as missing selected data or profile, is only logged; the user
            // sees no message and nothing is sent.
            e.printStackTrace();
        }

    }

    /**
     * Called after a successful upload. A non-null path becomes the attachment to submit and the
     * preview gets a border, while a null path is treated as a failed upload and resets the
     * attachment.
     */
    private void setImageData(int fileType, String path) {
        switch (fileType) {
            case 1:
                if (path != null) {
                    this.attachmentUrl = path;
                    im_image.setBackgroundResource(R.drawable.box_border);
                } else {
                    resetImageData(fileType);
                }
                break;
        }
    }

    /**
     * Returns the attachment to its empty state for file type 1: null path, attach button visible,
     * preview hidden. Other file types change nothing.
     */
    private void resetImageData(int fileType) {
        switch (fileType) {
            case 1:
                attachmentUrl = null;
                tv_permission_attachment_button.setVisibility(View.VISIBLE);
                rl_images.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads the file's bytes, in an array sized by available(), and decodes them. Returns null
     * when the file can't be opened or read, when the bytes are not a decodable image, or when
     * decoding runs out of memory.
     */
    public Bitmap fileToBitmap(String src) {
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(src);
            BufferedInputStream buf = new BufferedInputStream(fileInputStream);
            byte[] bMapArray = new byte[buf.available()];
            buf.read(bMapArray);
            bitmap = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Runs on every path and ignores a null stream and close errors, such as when the
            // FileInputStream constructor threw.
            IOUtils.closeQuietly(fileInputStream);
        }
        return bitmap;
    }

    /**
     * Each pick clears the old path, shows the preview, decodes a bitmap (a PDF is read as it is)
     * and starts an upload. A null file from the camera, a null bitmap, an empty PDF or any
     * exception resets the attachment and shows the failure snackbar.
     */
    private void showPictureDialog(final int fileType) {
        // A new picker is created on each tap, and each callback acts only when fileType is 1.
        ImagePickerDialog imagePickerDialog = new ImagePickerDialog();
        imagePickerDialog.setOnCamGalleryActionListener(new ImagePickerDialog.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File files) {
                if (files != null) {
                    if (fileType == 1) {
                        try {
                            // The old uploaded path is cleared at once, so a submit made during
                            // the upload sends no file name rather than the previous one.
                            attachmentUrl = "";
                            changeVisibilityImage(true);
                            String uri = Uri.fromFile(files).toString();

                            Glide.with(getDockActivity()).load(uri).into(im_image);

                            Bitmap selectedBitmap = null;
                            // Camera images are scaled to at most 500x500 before encoding. Gallery
                            // picks are decoded at full size by fileToBitmap.
                            ImageZipper imageZipper = new ImageZipper(getDockActivity()).setQuality(100).setMaxWidth(500).setMaxHeight(500);
                            selectedBitmap = imageZipper.compressToBitmap(files);

                            if (selectedBitmap != null) {
                                // Encoding runs on a background thread in HandleImageUploadTask,
                                // which then starts the upload.
                                new HandleImageUploadTask(fileType).execute(selectedBitmap);
                            } else {
                                resetImageData(fileType);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } catch (Exception e) {
                            resetImageData(fileType);
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                } else {
                    resetImageData(fileType);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void browsePic(String filePath, File files) {
                if (files != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    if (fileType == 1) {
                        try {
                            attachmentUrl = "";
                            changeVisibilityImage(true);
                            String uri = "file://" + filePath;
                            Glide.with(getDockActivity()).load(uri).into(im_image);
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            Bitmap selectedBitmap = null;
                            selectedBitmap = fileToBitmap(filePath);

                            if (selectedBitmap != null) {
                                new HandleImageUploadTask(fileType).execute(selectedBitmap);
                            } else {
                                resetImageData(fileType);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } catch (Exception e) {
                            resetImageData(fileType);
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                }
            }

            @Override
            public void pdfOpen(String filePath, File files) {
                // Unlike the camera callback, a null file here does nothing: no reset and no
                // message. The PDF bytes are read and encoded directly rather than through
                // HandleImageUploadTask.
                if (files != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    if (fileType == 1) {
                        try {
                            attachmentUrl = "";
                            changeVisibilityImage(true);
                            Glide.with(getDockActivity()).load("file://" + filePath).into(im_image);
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                            // A PDF is no image: its own bytes are sent under its own name.
                            byte[] pdfBytes = FileUtils.readFileToByteArray(new File(filePath));

                            if (pdfBytes.length > 0) {
                                // Started here because this path skips HandleImageUploadTask's
                                // onPreExecute, and the upload callbacks stop the indicator.
                                loadingStarted();
                                // Base64.DEFAULT wraps the text in lines. The file's own name is
                                // sent with it, so a picked report.pdf is uploaded as report.pdf.
                                uploadImage(fileType, Base64.encodeToString(pdfBytes, Base64.DEFAULT), new File(filePath).getName());
                            } else {
                                resetImageData(fileType);
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        } catch (Exception e) {
                            resetImageData(fileType);
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                }
            }


            @Override
            public void closeClick() {
                // Closing the picker without a choice also resets the attachment, hiding any
                // preview already shown.
                resetImageData(fileType);
            }
        });
        imagePickerDialog.show(getDockActivity().getSupportFragmentManager(), "");

    }

    /**
     * Encodes one bitmap to Base64 on a background thread, then starts the upload from
     * onPostExecute, which runs on the main thread.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {
        int fileType;

        public HandleImageUploadTask(int type) {
            this.fileType = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // loadingFinished is called from the upload callbacks.
            loadingStarted();
        }

        @Override
        protected String doInBackground(Bitmap... im) {
            // Only the first bitmap passed to execute is used.
            String base64String = bitmapToBase64String(im[0]);
            return base64String;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty string means compression wrote no bytes. The loading indicator is stopped
            // here because no upload callback will run to stop it.
            if ("".equals(result)) {
                loadingFinished();
                resetImageData(fileType);
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            } else {
                // Every encoded image is uploaded under this fixed file name.
                uploadImage(fileType, result, "MarriageCertificate.png");
            }
        }
    }

    /**
     * Compresses to JPEG at quality 40 of 100 and returns line-wrapped Base64 text; the result is
     * empty only when compress wrote nothing.
     */
    private String bitmapToBase64String(Bitmap bit) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, output);
        byte[] byteArray = output.toByteArray();
        String imgString = Base64.encodeToString(byteArray, Base64.DEFAULT);

        return imgString;
    }

    private void uploadImage(final int fileType, String result, String fileName) {
        // The upload body carries the fixed values "6" and "" in their slots, followed by the
        // Base64 content and the file name.
        BeanUploadImage beanUploadImage = new BeanUploadImage("6", "", result, fileName);
        WebServiceEmployee service = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");

        // Used by both image and PDF uploads. Each caller has already started the loading
        // indicator, which both callbacks stop.
        service.upoloadAttachment(beanUploadImage, new Callback<Object>() {
            @Override
            public void success(Object response, Response response2) {
                // Stopped before parsing, so none of the branches below needs to stop it.
                loadingFinished();
                Gson gson = new Gson();
                UploadImageWebResponse uploadImageWebResponse = gson.fromJson(gson.toJson(response), UploadImageWebResponse.class);

                try {
                    // This is the same text-to-int check as in submitProcessList, so "0" or "0.0"
                    // means success.
                    if (Double.valueOf(Double.parseDouble(uploadImageWebResponse.getErrorCode())).intValue() == 0) {
                        // getExecutionResult() is compared with a boxed true; a null result throws
                        // and is handled by the catch below.
                        if (uploadImageWebResponse.getData().getExecutionResult().equals(true)) {
                            // If the user removed the attachment while the upload ran, the preview
                            // is hidden and the returned path is dropped, so a deleted file never
                            // comes back as the submitted attachment.
                            if (rl_images.getVisibility() == View.VISIBLE) {
                                setImageData(fileType, uploadImageWebResponse.getData().getUploadedPath());
                            }
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                // This reset sits inside the attached check, so a detached
                                // fragment keeps its state.
                                resetImageData(fileType);
                            }
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            resetImageData(fileType);
                        }
                    }
                } catch (Exception e) {
                    if (getDockActivity() != null && isAdded()) {
                        resetImageData(fileType);
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    // On a network failure the preview shows the attach icon. attachmentUrl stays
                    // "" from the pick, so a submit sends no file name.
                    Glide.with(getDockActivity()).load(R.drawable.attach_icon).into(im_image);

                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * The true case only shows the preview. The false case goes through resetImageData for file
     * type 1, which also clears attachmentUrl and shows the attach button.
     */
    private void changeVisibilityImage(boolean isVisible) {
        if (isVisible) {
            rl_images.setVisibility(View.VISIBLE);
        } else {
            resetImageData(1);
            rl_images.setVisibility(View.GONE);
        }
    }
}
