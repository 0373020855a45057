/*
 * Shows a justification form for one permission record handed in through the fragment arguments,
 * lets the user attach one picture or PDF, and submits a single justification request.
 * onViewCreated reads the record and shows its required average. The attach button opens a picker.
 * A picked image is encoded to Base64 on a background task, while a PDF is read and encoded
 * directly, and either is then uploaded. The upload returns a server path that is kept in
 * attachmentUrl. Submitting builds one process-details entry from the record, the stored user data
 * and the typed reason, asks for confirmation, then posts it. attachmentUrl is the shared state
 * between these paths: empty while an upload is pending, null after a reset, and the server path
 * after a successful upload.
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
import android.widget.LinearLayout;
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
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class HourJustificationFragment extends BaseFragment {

    /**
     * Bundle key used both by newInstance to store the record and by onViewCreated to read it
     * back, so the two must stay the same.
     */
    public static String JUSTIFICATION_LIST = "justification_list";
    /**
     * header holds the formatted required average that is shown on screen. attachmentUrl is what
     * submission sends as the attachment: "" means an upload is pending, null means it was
     * cleared, and any other value is the uploaded path.
     */
    private String header = "", attachmentUrl = "";
    /**
     * Record read from the arguments. Department, dates, times, type ID and averages in the
     * submission all come from it.
     */
    PermissionListWebResponse selectedJustificationList;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    /**
     * Preview container holding the image and the delete control. The upload success callback
     * checks its visibility to decide whether the returned path is still wanted.
     */
    @InjectView(R.id.rl_images)
    private RelativeLayout rl_images;
    @InjectView(R.id.im_image)
    private ImageView im_image;
    @InjectView(R.id.rl_delete)
    private RelativeLayout rl_delete;
    @InjectView(R.id.justification_alert_info_layout)
    private LinearLayout justification_alert_info_layout;
    @InjectView(R.id.justification_balance_hours)
    private AnyTextView justification_balance_hours;
    @InjectView(R.id.justification_submit_button)
    private AnyTextView justification_submit_button;
    @InjectView(R.id.tv_permission_attachment_button)
    private AnyTextView tv_permission_attachment_button;

    @InjectView(R.id.justification_reason_value)
    private AnyEditTextView justification_reason_value;


    /**
     * Puts the record into the arguments as a Serializable. The framework keeps the arguments
     * bundle when it recreates the fragment, so the record is available again in onViewCreated.
     */
    public static HourJustificationFragment newInstance(PermissionListWebResponse selectedJustificationList) {
        HourJustificationFragment fragment = new HourJustificationFragment();
        Bundle args = new Bundle();
        args.putSerializable(JUSTIFICATION_LIST, selectedJustificationList);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.hour_justification_detail_list_item, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.less_average));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();



        // Requires creation through newInstance. Without arguments, getArguments returns null and
        // this line throws, because it sits outside the try below.
        selectedJustificationList = (PermissionListWebResponse) getArguments().getSerializable(JUSTIFICATION_LIST);

        // Missing nested data or a bad value is only printed here, which leaves header as "" and
        // the balance text unchanged.
        try {
            // The value goes through secondsToString, so for example 450 is shown as "07:30".
            header = secondsToString(selectedJustificationList.getData().getJustificationTransaction().getReqAvgHours());
            justification_balance_hours.setText(header);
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
        // All three clickable views route into onClick below, which dispatches on the view ID.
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
                // Type 1 is the only attachment slot this screen handles. Every picker callback
                // and reset checks for it.
                showPictureDialog(1);
                break;
            case R.id.rl_delete:

                // onClick already runs on the UI thread, so this runnable runs immediately rather
                // than being queued.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getDockActivity(), R.style.CustomDialogTheme);
                        builder.setTitle(getResources().getString(
                                R.string.permission_rb_justification));
                        builder.setMessage(R.string.deleteimage);

                        final String okButtonText = getString(R.string.dialog_ok);
                        final String cancelButtonText = getString(R.string.cancel);

                        builder.setPositiveButton(okButtonText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog,
                                                        int which) {

                                        // Confirming delete clears attachmentUrl to null, shows
                                        // the attach button again and hides the preview, so the
                                        // next submit sends no attachment.
                                        changeVisibilityImage(false);
                                        dialog.dismiss();


                                    }

                                });
                        builder.setNegativeButton(cancelButtonText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            final DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        // Touching outside does not dismiss the dialog, so it closes only through
                        // its buttons. The same setting is used for every dialog in this class.
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();

                    }
                });

                break;
            default:
                break;
        }

    }

    /**
     * Sends the prepared request and reports the result. The loading indicator started here is
     * finished in every branch of both callbacks.
     */
    private void submitProcessList(final PermissionProcessListBulkBean processListBulkBean) {
        loadingStarted();
        // The stored permission list is cleared before the request goes out, so it is cleared even
        // when the request then fails.
        prefHelper.putPermissionList(null);
        WebServiceEmployee leaveAPIs = WebServiceFactory.createNewService(
                WebServiceEmployee.class, "", "");
        // Only the details list is copied into a fresh bean for the request body.
        leaveAPIs.initiatePermissionRequest(new PermissionProcessListBulkBean(processListBulkBean.getProcessDetails()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // Retrofit hands back an untyped object here. Round-tripping it through Gson JSON
                // maps it onto the typed response bean.
                Gson gs = new Gson();
                String serializedObject = gs.toJson(o);
                BeanPermissionSubmitWebResponse beanPermissionSubmitWebResponse = gs.fromJson(serializedObject, BeanPermissionSubmitWebResponse.class);
                try {
                    // The error code arrives as a string that may carry a decimal part, for
                    // example "0.0" becomes 0.0 and then 0. A null bean or an unparsable code
                    // throws and falls into the catch below.
                    Integer errorCode = Double.valueOf(Double.parseDouble(beanPermissionSubmitWebResponse.getErrorCode())).intValue();
                    // Both branches show the server's own message. Only the success branch leaves
                    // the screen, and it does so once OK is pressed.
                    if (errorCode == 0) {

                        loadingFinished();
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getDockActivity(), R.style.CustomDialogTheme);
                        final String buttontext = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.justification_title_dashboard));
                        // An application language of "en", in any letter case, selects the English
                        // message. Every other language selects the Arabic one.
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? beanPermissionSubmitWebResponse.getENErrorMessage() : beanPermissionSubmitWebResponse.getARErrorMessage());

                        builder.setPositiveButton(buttontext,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            final DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        // After a successful submission, OK closes this screen and
                                        // returns to the previous fragment.
                                        getDockActivity().popFragment();
                                    }

                                });
                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();


                    } else {

                        loadingFinished();
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getDockActivity(), R.style.CustomDialogTheme);
                        final String buttontext = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.justification_title_dashboard));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? beanPermissionSubmitWebResponse.getENErrorMessage() : beanPermissionSubmitWebResponse.getARErrorMessage());

                        builder.setPositiveButton(buttontext,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            final DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }

                                });
                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();


                    }
                } catch (Exception e) {
                    loadingFinished();
                    // The callback can arrive after the fragment is detached. getString and the
                    // snackbar need an attached fragment, so the message is skipped then.
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Network or HTTP failures end here with the same generic message as a bad
                // response.
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

            }
        });
    }

    /**
     * Asks the user to confirm before anything is sent. Only the positive button calls
     * submitProcessList, and cancel drops the prepared bean.
     */
    private void prepareProcessList(final PermissionProcessListBulkBean processListBulkBean) {


        AlertDialog.Builder builder = new AlertDialog.Builder(
                getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle(getResources().getString(
                R.string.justification_title_dashboard));
        builder.setMessage(R.string.are_you_sure_want_to_proceed_q);

        final String okButtonText = getString(R.string.ok);
        final String cancelButtonText = getString(R.string.cancel);

        builder.setPositiveButton(okButtonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int which) {

                        dialog.dismiss();
                        submitProcessList(processListBulkBean);


                    }

                });
        builder.setNegativeButton(cancelButtonText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            final DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();

    }

    /**
     * Gathers the request fields, checks the reason, then hands over to the confirmation dialog.
     * Any exception while gathering is only printed, so the tap then has no visible effect.
     */
    private void startSubmitProcess() {

        try {
            ArrayList<PermissionProcessDetails> processDetailsArrayList = new ArrayList<>();

            // Takes the English name from the first entry of the stored employee data.
            String employeeName = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
            String employeeCode = prefHelper.getEmpId();
            String userName = prefHelper.getEmpUserCredential().getUsername();

            String department = selectedJustificationList.getData().getDepartment();
            // The type ID may arrive in decimal form, for example "12.0" gives 12.0, then 12, then
            // "12".
            String reqTypeId = String.valueOf((int) Double.parseDouble(selectedJustificationList.getData().getJustificationTransaction().getPermissionTypesDetails().getID()));
            String startDate = selectedJustificationList.getData().getJustificationTransaction().getStartDate();
            String endDate = selectedJustificationList.getData().getJustificationTransaction().getEndDate();
            String fromTime = selectedJustificationList.getData().getDefaultFromTime();
            String toTime = selectedJustificationList.getData().getDefaultToTime();
            String section = selectedJustificationList.getData().getSection();
            String jdeAverage = selectedJustificationList.getData().getJustificationTransaction().getJdeAverage() + "";
            String physicalAttendanceAverage = selectedJustificationList.getData().getJustificationTransaction().getAttendanceAverage() + "";
            String notes = justification_reason_value.getText().toString();
            boolean isNotesEmpty = TextUtils.isEmpty(notes);
            // The monthly average is truncated, not rounded, so for example 37.9 is sent as "37".
            String averageHours = String.valueOf((int) selectedJustificationList.getData().getJustificationTransaction().getReqMonthlyAvgHours());

            String encodedSourceFileStream = null;

            // Only a non-empty attachmentUrl is sent. An upload still pending ("") or a cleared
            // one (null) both leave the value null.
            if (!TextUtils.isEmpty(attachmentUrl)) {
                encodedSourceFileStream = attachmentUrl;
            }
            ArrayList<PermissionAttachments> permissionAttachmentBeenList = new ArrayList<>();
            // The list always holds exactly one attachment entry, even when its value is null.
            permissionAttachmentBeenList.add(new PermissionAttachments(encodedSourceFileStream));

            // The literal arguments "0", "0", "true", "MOBILE" and the final null are passed
            // unchanged on every request.
            PermissionProcessDetails permissionProcessDetails = new PermissionProcessDetails(employeeName, employeeCode, userName, department,
                    reqTypeId, startDate, endDate, averageHours, "0", "0", fromTime, toTime,
                    notes, "true", "MOBILE", permissionAttachmentBeenList, section, jdeAverage, physicalAttendanceAverage, null);

            processDetailsArrayList.add(permissionProcessDetails);

            // The reason is checked only after the entry is built. An empty reason discards the
            // list, shows the fill-all message and sends nothing.
            if (isNotesEmpty) {
                processDetailsArrayList.clear();
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
                return;
            }

            prepareProcessList(new PermissionProcessListBulkBean(processDetailsArrayList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes a picked bitmap to Base64 off the UI thread, then starts the upload. fileType is
     * carried through so the later reset or store acts on the right slot.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {
        int fileType;

        public HandleImageUploadTask(int fType) {
            fileType = fType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Starts the indicator that the upload callbacks, or the empty-result branch below,
            // later finish.
            loadingStarted();
        }

        @Override
        protected String doInBackground(Bitmap... params) {

            return bitmapToBase64String(params[0]);

        }

        @Override
        protected void onPostExecute(String encodedValue) {
            // An empty encoding is treated as a failure, so the selection is reset and no upload
            // is made.
            if ("".equals(encodedValue)) {
                loadingFinished();
                resetImageData(fileType);
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

            } else {
                // Every picture is sent under this same fixed file name, whatever file was picked.
                uploadImage(fileType, encodedValue, "MarriageCertificate.png");
            }
        }

    }

    /**
     * Stores a returned upload path for slot 1 and frames the preview. A null path resets the slot
     * instead.
     */
    private void setImageData(final int type, String fileName) {
        if (type == 1) {
            if (fileName != null) {
                attachmentUrl = fileName;
                im_image.setBackgroundResource(R.drawable.box_border);
            } else {
                resetImageData(type);
            }
        }
    }

    /**
     * Returns slot 1 to its empty state: attachmentUrl becomes null, the attach button is shown
     * and the preview is hidden.
     */
    private void resetImageData(int type) {
        if (type == 1) {
            attachmentUrl = null;
            tv_permission_attachment_button.setVisibility(View.VISIBLE);
            rl_images.setVisibility(View.GONE);
        }
    }

    /**
     * Recompresses as JPEG at quality 40 before encoding. Android's DEFAULT Base64 flag wraps the
     * output with line breaks.
     */
    private String bitmapToBase64String(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Reads a whole file and decodes it as a bitmap at full size. It returns null when the file
     * cannot be read, memory runs out or the bytes are not a decodable image.
     */
    public Bitmap fileToBitmap(String path) {

        Bitmap yourSelectedImage = null;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            BufferedInputStream buf = new BufferedInputStream(fis);
            // The buffer is sized from available() and filled by a single read call.
            byte[] bMapArray = new byte[buf.available()];
            buf.read(bMapArray);

            yourSelectedImage = BitmapFactory.decodeByteArray(bMapArray, 0, bMapArray.length);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // closeQuietly ignores close errors and also accepts a null stream, which happens when
            // opening the file failed.
            IOUtils.closeQuietly(fis);
        }
        return yourSelectedImage;

    }

    /**
     * Opens the picker and wires its four outcomes. Camera, gallery and PDF results are handled
     * only for type 1, and closing the picker resets the slot.
     */
    private void showPictureDialog(final int type) {

        ImagePickerDialog imagePickerDialog = new ImagePickerDialog();
        imagePickerDialog.setOnCamGalleryActionListener(new ImagePickerDialog.CamGalleryActionListener() {
            @Override
            public void setCameraOpen(File fileName) {

                if (fileName != null) {
                    Bitmap mSelectedBitmap;

                    if (type == 1) {
                        try {
                            // Marking the attachment as "" means that a submit made before the
                            // upload finishes sends no attachment.
                            attachmentUrl = "";
                            changeVisibilityImage(true);
                            Uri imageUri = Uri.fromFile(fileName);
                            // The preview shows the local file at once, before the upload has
                            // succeeded.
                            Glide.with(getDockActivity()).load(imageUri.toString()).into(im_image);

                            // The camera image is first scaled to at most 500 by 500 here. The
                            // task then recompresses it as JPEG at quality 40 before upload.
                            ImageZipper imageZipper = new ImageZipper(getDockActivity());
                            imageZipper.setQuality(100);
                            imageZipper.setMaxWidth(500);
                            imageZipper.setMaxHeight(500);

                            Bitmap compressedBitmap = imageZipper.compressToBitmap(fileName);
                            mSelectedBitmap = compressedBitmap;
                            if (mSelectedBitmap != null) {
                                HandleImageUploadTask handleImageUploadTask = new HandleImageUploadTask(type);
                                handleImageUploadTask.execute(mSelectedBitmap);
                            } else {
                                resetImageData(type);
                                if (getDockActivity() != null && isAdded())
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                            }
                        } catch (Exception e) {
                            resetImageData(type);
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                        }
                    }

                } else {
                    // A null camera file resets the slot and shows the generic error.
                    resetImageData(type);
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                }
            }

            @Override
            public void browsePic(String filePath, File fileName) {

                // A gallery pick is decoded at full size through fileToBitmap, with no scaling. A
                // null file leaves the state unchanged and shows no message.
                if (fileName != null) {
                    Bitmap mSelectedBitmap;
                    BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                    if (type == 1) {
                        try {
                            attachmentUrl = "";
                            changeVisibilityImage(true);
                            Glide.with(getDockActivity()).load("file://" + filePath).into(im_image);
                            btmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            Bitmap compressedBitmap = fileToBitmap(filePath);
                            mSelectedBitmap = compressedBitmap;
                            if (mSelectedBitmap != null) {
                                HandleImageUploadTask handleImageUploadTask = new HandleImageUploadTask(type);
                                handleImageUploadTask.execute(mSelectedBitmap);
                            } else {
                                resetImageData(type);
                                if (getDockActivity() != null && isAdded())
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                            }
                        } catch (Exception e) {
                            resetImageData(type);
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                        }
                    }

                }
            }

            @Override
            public void pdfOpen(String filePath, File filename) {
                if (filename != null) {
                    Bitmap mSelectedBitmap;
                    BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                    if (type == 1) {
                        try {
                            attachmentUrl = "";
                            changeVisibilityImage(true);
                            Glide.with(getDockActivity()).load("file://" + filePath).into(im_image);
                            btmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // A PDF is no image: its own bytes are sent under its own name, and an
                            // empty file resets the selection.
                            byte[] pdfBytes = FileUtils.readFileToByteArray(new File(filePath));
                            if (pdfBytes.length > 0) {
                                // No background task runs on this path, so loading starts here and
                                // the upload callbacks finish it.
                                loadingStarted();
                                uploadImage(type, Base64.encodeToString(pdfBytes, Base64.DEFAULT), new File(filePath).getName());
                            } else {
                                resetImageData(type);
                                if (getDockActivity() != null && isAdded())
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                            }
                        } catch (Exception e) {
                            resetImageData(type);
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                        }
                    }

                }
            }

            @Override
            public void closeClick() {
                // Closing the picker also clears any attachment chosen earlier.
                resetImageData(type);

            }
        });

        imagePickerDialog.show(getDockActivity().getSupportFragmentManager(), "");
    }

    /**
     * Uploads one Base64 file with its name. The literals "6" and "" are sent unchanged. A
     * successful result is kept only if the preview is still visible, so a delete made during the
     * upload discards the returned path.
     */
    private void uploadImage(final int type, String encodedSourceFileStream, String attachedFileName) {

        WebServiceEmployee leaveAPI = WebServiceFactory
                .createEmployeeService(WebServiceEmployee.class, "", "");

        leaveAPI.upoloadAttachment(new BeanUploadImage("6", "", encodedSourceFileStream, attachedFileName), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // Loading is finished before any parsing, so every branch below ends with the
                // indicator stopped.
                loadingFinished();
                Gson gs = new Gson();
                String serializedObject = gs.toJson(o);
                UploadImageWebResponse beanImageUploadWebResponse = gs.fromJson(serializedObject, UploadImageWebResponse.class);
                try {
                    // Same decimal-tolerant parsing as the submit response, for example "0.0"
                    // becomes 0.
                    Integer errorCode = Double.valueOf(Double.parseDouble(beanImageUploadWebResponse.getErrorCode())).intValue();
                    if (errorCode == 0) {
                        // A null ExecutionResult throws here and lands in the catch, which resets
                        // the slot in the same way as a false result.
                        if (beanImageUploadWebResponse.getData().getExecutionResult().equals(true)) {
                            if (rl_images.getVisibility() == View.VISIBLE)
                                setImageData(type, beanImageUploadWebResponse.getData().getUploadedPath());
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                resetImageData(type);
                            }
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            resetImageData(type);
                        }
                    }
                } catch (Exception e) {
                    // Resets and messages happen only while attached, so a detached fragment keeps
                    // its previous attachment state.
                    if (getDockActivity() != null && isAdded()) {
                        resetImageData(type);
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    // On a transport failure the preview image is swapped for the attach icon but
                    // stays visible. attachmentUrl remains "", so submit sends no attachment.
                    Glide.with(getDockActivity()).load(R.drawable.attach_icon).into(im_image);
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Showing only reveals the preview. Hiding first resets slot 1, which clears attachmentUrl and
     * shows the attach button, then hides the preview.
     */
    private void changeVisibilityImage(boolean isImageVisible) {
        if (isImageVisible) {
            rl_images.setVisibility(View.VISIBLE);
            return;
        }
        resetImageData(1);
        rl_images.setVisibility(View.GONE);
    }

    /**
     * Splits the value into two zero-padded fields, with no wrap into hours. For example 450 gives
     * "07:30" and 3725 gives "62:05".
     */
    private String secondsToString(int seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
