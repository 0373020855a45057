/*
 * Lists the justification rows passed in through newInstance, lets the user write a comment and
 * attach an image for each row, and submits every row as one bulk permission request. The beans in
 * selectedJustificationList are the shared state: the adapter's text callback writes comments into
 * them, the picture dialog and upload callbacks write local and uploaded attachment URLs, and
 * startSubmitProcess reads them back. Attaching goes from the picture dialog to a bitmap, then
 * HandleImageUploadTask for Base64 encoding, then uploadImage. Submitting goes from
 * startSubmitProcess to the confirmation in prepareProcessList, then submitProcessList. The screen
 * also shows the previous month's personal permission balance from the cached permission list.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.ImageZipper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.CameraGalleryActionDialog2;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanUploadImage;
import com.qa.kahramaa.kahramaa.Leave.beans.UploadImageWebResponse;
import com.qa.kahramaa.kahramaa.Permissions.adapters.JustificationDetailListAdapter;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanJustificationList;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class JustificationSubmitFragment extends BaseFragment {
    /**
     * Argument-bundle key under which newInstance stores the selected rows and onViewCreated reads
     * them back.
     */
    public static String JUSTIFICATION_LIST = "justification_list";
    /**
     * Argument-bundle key for the subheading text shown in the title bar.
     */
    public static String HEADER = "header";
    JustificationDetailListAdapter justificationListAdapter;
    @InjectView(R.id.justification_submit_list)
    private RecyclerView justification_submit_list;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.justification_submit_button)
    private AnyTextView justification_submit_button;
    @InjectView(R.id.personal_hour_balance)
    private AnyTextView personal_hour_balance;
    /**
     * Rows being justified, restored from the arguments in onViewCreated. The adapter, the dialogs
     * and the submit step all read or change these same bean objects, so a change made in one
     * place is seen by the others.
     */
    ArrayList<BeanJustificationList> selectedJustificationList;
    /**
     * Replaced with a new dialog on each showPictureDialog call, so its listener always captures
     * the row position of the latest tap.
     */
    private CameraGalleryActionDialog2 cameraGalleryActionDialog;
    private PermissionListWebResponse permissionListWebResponse;
    /**
     * Holds the header read from the arguments; it stays empty until onViewCreated runs.
     */
    private String header = "";

    /**
     * Builds the fragment with the rows and header stored in its arguments instead of a
     * constructor. This lets the values survive the fragment being recreated. The list must be
     * serializable because it goes into the Bundle with putSerializable.
     */
    public static JustificationSubmitFragment newInstance(ArrayList<BeanJustificationList> selectedJustificationList, String header) {
        JustificationSubmitFragment justificationSubmitFragment = new JustificationSubmitFragment();
        Bundle args = new Bundle();
        args.putSerializable(JUSTIFICATION_LIST, selectedJustificationList);
        args.putString(HEADER, header);
        justificationSubmitFragment.setArguments(args);

        return justificationSubmitFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so the layout's root layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_justification_submit, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        // Reads the arguments that newInstance stored; getArguments() is non-null only when the
        // fragment was built through newInstance.
        header = getArguments().getString(HEADER);
        getTitleBar().setSubHeading(header);
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // The list must be restored before setView, because setView hands it to the adapter and
        // reads it in every callback.
        selectedJustificationList = (ArrayList<BeanJustificationList>) getArguments().getSerializable(JUSTIFICATION_LIST);
        setView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListeners() {
        // Registers this fragment as the click handler for the submit button, so taps reach
        // onClick below.
        justification_submit_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is handled; clicks from any other view id fall through and are
        // ignored.
        switch (view.getId()) {
            case R.id.justification_submit_button: {
                startSubmitProcess();
            }
            break;
        }
    }


    /**
     * Wires the RecyclerView and its adapter callbacks to selectedJustificationList, then fills
     * the balance label from the cached permission list. This depends on selectedJustificationList
     * already being set in onViewCreated.
     */
    private void setView() {

        LinearLayoutManager floatingHeaderManager = new LinearLayoutManager(getDockActivity());
        justification_submit_list.setLayoutManager(floatingHeaderManager);
        justificationListAdapter = new JustificationDetailListAdapter(getDockActivity(), selectedJustificationList);
        justificationListAdapter.setOnItemClickListener(new JustificationDetailListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (view.getId()) {
                    // Delete tap on a row: after the user confirms, the row's attachment URL and
                    // local preview URL are both cleared. This returns the row to its
                    // no-attachment state.
                    case R.id.rl_delete: {
                        getDockActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(),
                                        R.style.CustomDialogTheme);
                                alertDialogBuilder.setTitle(getResources().getString(R.string.permission_rb_justification));
                                alertDialogBuilder.setMessage(R.string.deleteimage);
                                String msgDialogOK = getString(R.string.dialog_ok);
                                String msgDialogCancel = getString(R.string.cancel);
                                // set positive button:
                                alertDialogBuilder.setPositiveButton(msgDialogOK,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Passing false clears the uploaded attachment URL,
                                                // and passing true to the camera-layout helper
                                                // clears the local preview URL. Together they remove
                                                // both halves of the attachment.
                                                changeVisibilityImage(selectedJustificationList, false,position);
                                                changeVisibilityCameraLayout(selectedJustificationList, true,position);
                                                dialog.dismiss();
                                            }
                                        });
                                // set negative button:
                                alertDialogBuilder.setNegativeButton(
                                        msgDialogCancel,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();

                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                        });
                    }
                    break;
                    case R.id.tv_permission_attachment_button: {
                        // The value 1 is the only type that showPictureDialog and the image
                        // helpers act on; any other type would leave the row untouched.
                        showPictureDialog(selectedJustificationList, 1, position);
                    }
                    break;
                }
            }

            @Override
            public void onTextChanged(int position, String text) {
                // Stores each edit in the row bean so startSubmitProcess can later check the
                // comment for emptiness and send it.
                selectedJustificationList.get(position).setComment(text);
            }
        });

        justification_submit_list.setAdapter(justificationListAdapter);

        // Any exception in the block below, including a null cached response or a failed time
        // format, is caught. In that case the balance label keeps its layout text.
        permissionListWebResponse = prefHelper.getPermissionList();

        try {
            if (permissionListWebResponse.getData() != null) {
                // Shown as-is when the balance is negative, so a negative value is never turned
                // into a time.
                String previousMonthPersonalPermissionBalance = "--";

                // The sign test uses getPreviousMonthPersonalPermisssionBalance, while the
                // displayed value comes from the Mob variant of the same getter.
                if (permissionListWebResponse.getData().getPreviousMonthPersonalPermisssionBalance() >= 0) {
                    previousMonthPersonalPermissionBalance = String.valueOf(permissionListWebResponse.getData().getPreviousMonthPersonalPermisssionBalanceMob());
                    previousMonthPersonalPermissionBalance = formattedTimeNew(previousMonthPersonalPermissionBalance);
                }
                personal_hour_balance.setText(previousMonthPersonalPermissionBalance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a minute count into an HH:mm string. It parses the number with the lenient pattern mm,
     * which carries overflow into hours, then reformats it. For example, "90" parses as 90 minutes
     * past midnight and formats as "01:30". Because both the parse and the format use the default
     * time zone, the offset cancels out.
     */
    private String formattedTimeNew(String stringTime) {
        String compareStringMax = stringTime;
        SimpleDateFormat spf = new SimpleDateFormat("mm");
        Date newMax = null;
        try {
            newMax = spf.parse(compareStringMax);
            // The formatter is replaced only after a successful parse; the output pattern uses
            // Locale.ENGLISH so the digits are ASCII whatever the device language.
            spf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            System.out.println(spf.format(newMax));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        compareStringMax = spf.format(newMax);
        return compareStringMax;
    }

    /**
     * Sends the bulk request and reports the server's verdict in a dialog. The request's loading
     * indicator is ended on every path through success and failure.
     */
    private void submitProcessList(final PermissionProcessListBulkBean permissionProcessListBulkBean) {
        loadingStarted();

        // Stores null as the cached permission list before the request goes out, whatever the
        // outcome of the request.
        prefHelper.putPermissionList(null);

        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        // Sends a fresh bulk bean built from the same process-details list rather than the bean
        // passed in.
        PermissionProcessListBulkBean newPermissionProcessListBulkBean = new PermissionProcessListBulkBean(permissionProcessListBulkBean.getProcessDetails());
        webServiceEmployee.initiatePermissionRequest(newPermissionProcessListBulkBean, new Callback<Object>() {
            @Override
            public void success(Object jsonObject, Response response) {
                Gson gson = new Gson();
                // Round-trips the untyped response through JSON so Gson can map it onto
                // BeanPermissionSubmitWebResponse.
                String apiResponse = gson.toJson(jsonObject);
                BeanPermissionSubmitWebResponse submitListWebResponse = gson.fromJson(apiResponse, BeanPermissionSubmitWebResponse.class);
                try {
                    // The error code is parsed as a double and truncated, so "0" and "0.0" both
                    // count as success. A null or non-numeric code throws and lands in the catch
                    // below, which shows the generic failure snackbar.
                    if (Double.valueOf(Double.parseDouble(submitListWebResponse.getErrorCode())).intValue() == 0) {
                        loadingFinished();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String mMessageDialogOk = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.permission_title_dashboard));
                        // Uses the English message when the app language is "en" in any letter
                        // case, and the AR message for any other language.
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ?
                                submitListWebResponse.getENErrorMessage() :
                                submitListWebResponse.getARErrorMessage());
                        builder.setPositiveButton(mMessageDialogOk,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Only the success dialog closes this screen when OK is
                                        // pressed; the error dialog below just dismisses and
                                        // leaves the user on the rows so they can retry.
                                        getDockActivity().popFragment();
                                    }
                                });
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    } else {
                        loadingFinished();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String mMessageDialogOk = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.permission_title_dashboard));
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ?
                                submitListWebResponse.getENErrorMessage() :
                                submitListWebResponse.getARErrorMessage());
                        builder.setPositiveButton(mMessageDialogOk,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    loadingFinished();
                    // The fragment may have been detached while the request was in flight; the
                    // snackbar needs an attached fragment for getString and a live
                    // coordinatorLayout.
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Asks for confirmation first. Only the OK button calls submitProcessList, so cancelling sends
     * nothing and leaves the rows as they are.
     */
    private void prepareProcessList(final PermissionProcessListBulkBean permissionProcessListBulkBean) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle(getResources().getString(R.string.permission_title_dashboard));
        builder.setMessage(R.string.are_you_sure_want_to_proceed_q);
        String mMessageDialogOk = getString(R.string.ok);
        String mMessageDialogCancel = getString(R.string.cancel);
        // set positive button:
        builder.setPositiveButton(mMessageDialogOk,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        submitProcessList(permissionProcessListBulkBean);
                    }
                });
        // set negative button:
        builder.setNegativeButton(
                mMessageDialogCancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alertDialog = builder.create();
        // Touches outside the dialog do not dismiss it, so the user must choose OK or Cancel.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Builds one PermissionProcessDetails per row. It stops at the first row with an empty comment
     * and shows the fill-all message instead of submitting. When every row has a comment, it wraps
     * the list in a bulk bean and hands it to the confirmation dialog. Any exception, such as
     * missing employee data, is only printed, and nothing is sent.
     */
    private void startSubmitProcess() {
        boolean errorFlag = false;
        try {
            ArrayList<PermissionProcessDetails> permissionProcessDetailsArrayList = new ArrayList<>();
            PermissionProcessDetails permissionProcessDetails;
            for (int i = 0; i < selectedJustificationList.size(); i++) {
                // The employee fields are read from preferences on every pass; they take the first
                // entry of the stored employee data.
                String EMPLOYEE_NAME = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
                String employeeId = prefHelper.getEmpId();
                String employeeNumber = prefHelper.getEmpUserCredential().getUsername();
                String attPosition = prefHelper.getEmpUser().getData().get(0).getDEPT_DESC();
                String FROM_DATE = selectedJustificationList.get(i).getDate();
                // The from time is the row's sign-out time and the to time is its sign-in time, so
                // the request covers the gap between leaving and returning.
                String FROM_TIME = selectedJustificationList.get(i).getSign_out();
                String TO_TIME = selectedJustificationList.get(i).getSign_in();
                String COMMENTS = selectedJustificationList.get(i).getComment();
                // Null and "" are both treated as missing. Breaking here means rows after the
                // first empty comment are never checked.
                if (TextUtils.isEmpty(COMMENTS)) {
                    errorFlag = true;
                    break;
                }
                long diff = findTimeDifference(selectedJustificationList.get(i).getSign_out(), selectedJustificationList.get(i).getSign_in());
                // For example, sign-out "13:15" and sign-in "14:45" give 5,400,000 ms, which
                // becomes "90". If either time fails to parse, findTimeDifference returns 0 and
                // "0" is sent.
                String totalElapsedTime = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(diff));
                String attachmentURL = null;
                // An empty attachment URL is normalised to null. Every row still gets exactly one
                // PermissionAttachments entry, even when no image was uploaded.
                if (!TextUtils.isEmpty(selectedJustificationList.get(i).getAttachmentUrl())) {
                    attachmentURL = selectedJustificationList.get(i).getAttachmentUrl();
                }
                ArrayList<PermissionAttachments> permissionAttachmentsArrayList = new ArrayList<>();
                PermissionAttachments permissionAttachments = new PermissionAttachments(attachmentURL);
                permissionAttachmentsArrayList.add(permissionAttachments);

                // FROM_DATE is passed for both the start-date and end-date slots, so each request
                // covers a single day.
                permissionProcessDetails = new PermissionProcessDetails(EMPLOYEE_NAME,
                        employeeId,
                        employeeNumber,
                        attPosition,
                        "1",
                        FROM_DATE,
                        FROM_DATE,
                        totalElapsedTime,
                        "0",
                        "0",
                        FROM_TIME,
                        TO_TIME,
                        COMMENTS,
                        "true",
                        "MOBILE",
                        permissionAttachmentsArrayList,
                        "",
                        "",
                        "",
                        null);
                permissionProcessDetailsArrayList.add(permissionProcessDetails);
            }
            if (errorFlag) {
                // Discards any rows built before the failing one, so no partial list reaches the
                // server.
                permissionProcessDetailsArrayList.clear();
                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
            } else {
                PermissionProcessListBulkBean permissionProcessList = new PermissionProcessListBulkBean(permissionProcessDetailsArrayList);
                prepareProcessList(permissionProcessList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns end minus start in milliseconds for two "HH:mm" times on the same day. If either
     * string does not parse, it returns 0. When the end is earlier than the start, the result is
     * negative; "23:30" to "00:30" gives minus 23 hours.
     */
    private long findTimeDifference(String startDate, String endDate) {
        long diff = 0l;
        try {
            //HH converts hour in 24 hours format (0-23)
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date d1 = null;
            Date d2 = null;

            d1 = format.parse(startDate);
            d2 = format.parse(endDate);

            //in milliseconds
            diff = d2.getTime() - d1.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return diff;
    }

    /**
     * Opens the camera-or-gallery dialog for one row. The listener captures the list, type and
     * position as final copies, so a later pick always updates the row that was tapped. Each
     * successful pick shows the local file at once and starts the compress, encode and upload
     * chain.
     */
    private void showPictureDialog(ArrayList<BeanJustificationList> selectedJustificationList, int camType, int position) {
        cameraGalleryActionDialog = new CameraGalleryActionDialog2();
        final int type = camType;
        final ArrayList<BeanJustificationList> list = selectedJustificationList;
        final int pos = position;
        cameraGalleryActionDialog.setOnCamGalleryActionListener(new CameraGalleryActionDialog2.CamGalleryActionListener() {

            @Override
            public void setCameraOpen(File file) {
                if (file != null) {
                    // Only type 1 is handled; a picked file with any other type is ignored and
                    // nothing changes.
                    if (type == 1) {
                        try {
                            // Clears any earlier uploaded URL first, so a row that fails
                            // mid-upload can never keep the old image's server path.
                            list.get(pos).setAttachmentUrl(null);
                            String localUrl = Uri.fromFile(file).toString();
                            // These helpers reset localFileUrl to null, so the new local URL must
                            // be set after them, as on the next line, or the preview would be
                            // lost.
                            changeVisibilityImage(list, true,pos);
                            changeVisibilityCameraLayout(list, false,pos);
                            list.get(pos).setLocalFileUrl(localUrl);
                            justification_submit_list.getAdapter().notifyDataSetChanged();

                            // Scales the camera image to at most 500 by 500 pixels before it is
                            // encoded, which keeps the Base64 payload small.
                            Bitmap bitmap = new ImageZipper(getDockActivity())
                                    .setQuality(100)
                                    .setMaxWidth(500)
                                    .setMaxHeight(500)
                                    .compressToBitmap(file);
                            if (bitmap != null) {
                                new HandleImageUploadTask(list, type,pos).execute(bitmap);
                            } else {
                                // A failed compression returns null; clearing both URLs puts the
                                // row back in its no-attachment state and tells the user the
                                // attempt failed.
                                resetImageData(list, type,pos);
                                if (getDockActivity() != null && isAdded()) {
                                    changeVisibilityImage(list, false,pos);
                                    changeVisibilityCameraLayout(list, true,pos);
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }

                        } catch (Exception e) {
                            resetImageData(list, type,pos);
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImage(list, false,pos);
                                changeVisibilityCameraLayout(list, true,pos);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        } catch (OutOfMemoryError e) {
                            resetImageData(list, type,pos);
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImage(list, false,pos);
                                changeVisibilityCameraLayout(list, true,pos);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }

                    }
                } else {
                    resetImageData(list, type,pos);
                    if (getDockActivity() != null && isAdded()) {
                        changeVisibilityImage(list, false,pos);
                        changeVisibilityCameraLayout(list, true,pos);
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void browsePic(String path, File file) {
                if (file != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    if (type == 1) {
                        try {
                            list.get(pos).setAttachmentUrl(null);

                            changeVisibilityImage(list, true,pos);
                            changeVisibilityCameraLayout(list, false,pos);
                            // Gallery picks keep the raw path, so the file scheme is added to form
                            // a URL the row can display.
                            list.get(pos).setLocalFileUrl("file://" + path);
                            justification_submit_list.getAdapter().notifyDataSetChanged();

                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // Gallery images are decoded at full size with fileToBitmap rather
                            // than compressed. fileToBitmap catches OutOfMemoryError itself and
                            // returns null, so that case lands in the null branch below.
                            Bitmap bitmap = fileToBitmap(path);
                            if (bitmap != null) {
                                new HandleImageUploadTask(list, type,pos).execute(bitmap);
                            } else {
                                resetImageData(list, type,pos);
                                if (getDockActivity() != null && isAdded()) {
                                    changeVisibilityImage(list, false,pos);
                                    changeVisibilityCameraLayout(list, true,pos);
                                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }

                        } catch (Exception e) {
                            resetImageData(list, type,pos);
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImage(list, false,pos);
                                changeVisibilityCameraLayout(list, true,pos);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }

                    }
                }
            }

            @Override
            public void closeClick() {
                // Closing the dialog clears only the uploaded URL; a local preview set earlier
                // stays on the row.
                resetImageData(list, type,pos);
            }
        });
        cameraGalleryActionDialog.show(getDockActivity().getFragmentManager(), "");

    }

    /**
     * Stores the server path of an uploaded image on the row; a null path is treated as a failed
     * upload and clears the attachment instead.
     */
    private void setImageData(ArrayList<BeanJustificationList> justificationList, int type, String imageURL, int position) {
        if (type == 1) {
            if (imageURL != null) {
                justificationList.get(position).setAttachmentUrl(imageURL);
            } else {
                resetImageData(justificationList, type,position);
            }
        }
    }

    /**
     * Clears only the uploaded attachment URL and leaves the local preview alone; any type other
     * than 1 is a no-op.
     */
    private void resetImageData(ArrayList<BeanJustificationList> justificationList, int type, int pos) {
        if (type == 1) {
            justificationList.get(pos).setAttachmentUrl(null);
        }
    }

    /**
     * True clears the local preview URL and false clears the uploaded URL. Either way, the list is
     * redrawn so the row reflects the change.
     */
    private void changeVisibilityImage(ArrayList<BeanJustificationList> justificationList, boolean status, int pos) {
        if (status) {
            justificationList.get(pos).setLocalFileUrl(null);
        } else {
            resetImageData(justificationList, 1,pos);
        }
        justification_submit_list.getAdapter().notifyDataSetChanged();
    }

    /**
     * True clears the local preview URL; false changes no data and only redraws the list.
     */
    private void changeVisibilityCameraLayout(ArrayList<BeanJustificationList> justificationList, boolean status, int pos) {
        if (status) {
            justificationList.get(pos).setLocalFileUrl(null);
        }
        justification_submit_list.getAdapter().notifyDataSetChanged();
    }


    /**
     * Reads the whole file into memory and decodes it. The buffer is sized from available() and
     * filled with a single read. The method returns null if the file cannot be opened or read, if
     * the bytes are not a decodable image, or if memory runs out. Both streams are closed quietly
     * in every case.
     */
    public Bitmap fileToBitmap(String path) {
        Bitmap eventBitmap = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(path);
            bis = new BufferedInputStream(fis);
            byte[] byteArray = new byte[bis.available()];
            bis.read(byteArray);
            eventBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fis);
            IOUtils.closeQuietly(bis);
        }
        return eventBitmap;
    }

    /**
     * Encodes the bitmap as JPEG at quality 100, then as Base64 with line breaks (Base64.DEFAULT).
     * It returns "" when anything fails, and HandleImageUploadTask treats "" as the failure
     * signal.
     */
    private String bitmapToBase64String(Bitmap bitmap) {
        String base64String = "";
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            byte[] byteArray = outputStream.toByteArray();
            base64String = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {

        }
        return base64String;
    }


    /**
     * Uploads one encoded image and records the returned server path on the row at position. Every
     * failure path clears both URLs on the row; the failure callback does so without a snackbar.
     * The loading indicator started by HandleImageUploadTask is ended here.
     */
    private void uploadImage(final ArrayList<BeanJustificationList> justificationList, final int type, String base64Image, String imageExtension, final int position) {


        WebServiceEmployee webServiceAuthentication = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");

        BeanUploadImage beanUploadImage = new BeanUploadImage("6", "", base64Image, imageExtension);

        webServiceAuthentication.upoloadAttachment(beanUploadImage, new Callback<Object>() {

            @Override
            public void success(Object jsonObject, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String apiResponse = gson.toJson(jsonObject);
                try {
                    UploadImageWebResponse uploadImageWebResponse = gson.fromJson(apiResponse, UploadImageWebResponse.class);
                    if (Double.valueOf(Double.parseDouble(uploadImageWebResponse.getErrorCode())).intValue() == 0) {
                        // Success needs both a zero error code and an execution result of true; a
                        // null data object throws and is handled in the catch below.
                        if (uploadImageWebResponse.getData().getExecutionResult().equals(true)) {
                            // If the local preview was cleared while the upload ran, for example
                            // through the delete dialog, the returned path is dropped. This keeps
                            // a deleted image from being re-attached.
                            if (justificationList.get(position).getLocalFileUrl() != null)
                                setImageData(justificationList, type, uploadImageWebResponse.getData().getUploadedPath(),position);
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                changeVisibilityImage(justificationList, false,position);
                                changeVisibilityCameraLayout(justificationList, true,position);
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                            resetImageData(justificationList, type,position);

                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            changeVisibilityImage(justificationList, false,position);
                            changeVisibilityCameraLayout(justificationList, true,position);
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                        resetImageData(justificationList, type,position);
                    }

                } catch (Exception e) {
                    loadingFinished();
                    resetImageData(justificationList, type,position);
                    if (getDockActivity() != null && isAdded()) {
                        changeVisibilityImage(justificationList, false,position);
                        changeVisibilityCameraLayout(justificationList, true,position);
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(final RetrofitError retrofitError) {
                loadingFinished();
                resetImageData(justificationList, type,position);
                if (getDockActivity() != null && isAdded()) {
                    changeVisibilityImage(justificationList, false,position);
                    changeVisibilityCameraLayout(justificationList, true,position);
                }
            }
        });
    }

    /**
     * Moves Base64 encoding off the main thread. It shows loading before encoding, then either
     * reports failure or passes the string to uploadImage on the main thread. It carries its own
     * list, type and position so the result goes to the row that started it.
     */
    private class HandleImageUploadTask extends AsyncTask<Bitmap, Void, String> {

        int fileType;
        int position;
        ArrayList<BeanJustificationList> justificationList;

        public HandleImageUploadTask(ArrayList<BeanJustificationList> justificationList, int fileType, int position) {
            super();
            this.fileType = fileType;
            this.position = position;
            this.justificationList = justificationList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading indicator is hidden by the upload callbacks.
            loadingStarted();
        }

        @Override
        protected String doInBackground(Bitmap... bitmapArr) {
            // Only the first bitmap passed to execute is encoded; each task is started with
            // exactly one.
            String encodedImage = bitmapToBase64String(bitmapArr[0]);

            return encodedImage;
        }

        @Override
        protected void onPostExecute(String encodedImage) {
            // An empty string means encoding failed. The loading indicator must be ended here,
            // because uploadImage, which normally ends it, is never called.
            if (("").equals(encodedImage)) {
                loadingFinished();
                resetImageData(justificationList, fileType,position);
                if (getDockActivity() != null && isAdded()) {
                    changeVisibilityImage(justificationList, false,position);
                    changeVisibilityCameraLayout(justificationList, true,position);
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            } else {
                // The file name is passed as the image-extension argument of the upload request.
                uploadImage(justificationList, fileType, encodedImage, "permission.png",position);
            }
        }
    }
}
