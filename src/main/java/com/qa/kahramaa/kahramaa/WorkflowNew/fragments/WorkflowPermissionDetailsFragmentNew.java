/*
 * Shows one pending permission request from the cached workflow list, lets a supervisor approve or
 * reject it, and previews or opens its first attachment. onViewCreated reads a staff ID and a
 * child index from the arguments and calls setDetails. setDetails finds the request in the list
 * held by prefHelper, fills the views, and stores the three indices and the attachment's name,
 * extension and lowercased path, which every later method reads again. The attachment comes from
 * getUltimusAttachment: getImage loads an inline preview, and tapping the preview runs
 * getImageAttachment, then getFileAttachment, whose stream FileFetching writes to storage before
 * viewFile passes it to a viewer. Approve and reject each send a one-item bulk bean through
 * leaveSubmit; when any item succeeds, getWorkflowDataForPermission reloads and caches the list
 * before showing the outcome.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EmployeeProfile.beans.KeyValBean;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.Util.PermissionUtil;
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkflowDetailRecycleViewAdapter;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BulkRequestWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.GetUltimusAttachment;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.ProcessDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListBulkBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Class to display the workflow Permission Details
 */

public class WorkflowPermissionDetailsFragmentNew extends BaseFragment {

    /**
     * Preview of the first attachment. It is also the tap target that downloads the full file and
     * opens it, through onClick and getImageAttachment.
     */
    @InjectView(R.id.img)
    private ImageView img;
    /**
     * Container for the preview. It is shown and hidden together with img in every download
     * callback.
     */
    @InjectView(R.id.ll_attach)
    private LinearLayout ll_attach;
    /**
     * Lists the key/value rows built by getPermissionKeyList, which are the permission type and
     * the reason.
     */
    @InjectView(R.id.info_rvInfoTable)
    RecyclerView rvInfoTable;
    WorkflowDetailRecycleViewAdapter adapter;
    /**
     * Decoded preview. HandleImageTask writes it on its background thread and reads it in
     * onPostExecute on the main thread.
     */
    Bitmap bitmap;
    String detailType = "";
    /**
     * Index, within the selected request group, of the entry whose staff ID matches employeeId. It
     * stays 0 when no entry matches.
     */
    int itemPositionParent;
    @InjectView(R.id.tv_empName_title)
    private AnyTextView tv_empName_title;
    @InjectView(R.id.et_desc)
    private AnyEditTextView et_desc;
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    @InjectView(R.id.tv_btn_cancel)
    private AnyTextView tv_btn_cancel;
    @InjectView(R.id.empDesignation_title)
    private AnyTextView empDesignation_title;
    @InjectView(R.id.tv_title_sign_in_val)
    private AnyTextView tv_title_sign_in_val;
    @InjectView(R.id.tv_title_sign_out_val)
    private AnyTextView tv_title_sign_out_val;
    @InjectView(R.id.tv_incidentNum)
    private AnyTextView tv_incidentNum;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.tv_employeeId)
    private AnyTextView tv_employeeId;
    /**
     * Cached workflow list loaded in setDetails. Every later lookup walks it with
     * permissionTypePosition, itemPositionParent and itemPositionChild, so it must be loaded
     * before any click, download or submit reads it.
     */
    private WorkflowProcessListWebResponse workFlowAttendanceList;
    /**
     * Staff ID passed under POSITION_PARENT. setDetails parses it as an int, so a non-numeric
     * value throws there and leaves most views unfilled.
     */
    String employeeId = "";
    /**
     * Index into the matched entry's transaction details list; all displayed and submitted values
     * come from that one transaction.
     */
    int itemPositionChild;
    /**
     * Argument keys shared by newInstance, which writes them, and onViewCreated, which reads them
     * back.
     */
    public static String DETAIL = "detail";
    public static String POSITION_PARENT = "parent_position";
    public static String POSITION_CHILD = "position_child";

    /**
     * Text of et_desc, captured at the moment a confirmation dialog's OK button is pressed, so
     * late edits made before that tap are included.
     */
    String notes = "";
    /**
     * Set in setDetails from the first attachment's file name. ext selects the preview path in
     * getImage, and both values name the file saved in createExternalStoragePrivateFile.
     */
    String name = "", ext = "";
    /**
     * Most recent response body stream. Each download callback overwrites it, which is why the
     * background tasks take their own copy through their constructors.
     */
    InputStream inputStream = null;

    /**
     * Lowercased server path of the first attachment, set only when one exists. viewFile matches
     * extensions against it, so the checks there do not depend on letter case.
     */
    String url;
    /**
     * Index of the first request group whose name equals "P" ignoring case. It keeps its default 0
     * when no group matches.
     */
    int permissionTypePosition;

    /**
     * The string stored as parentPosition is later read as the staff ID to look up, not as a list
     * position. childPosition indexes that staff entry's transaction details.
     */
    public static WorkflowPermissionDetailsFragmentNew newInstance(String parentPosition, int childPosition) {
        WorkflowPermissionDetailsFragmentNew workflowAttendanceDetailsFragment = new WorkflowPermissionDetailsFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString(POSITION_PARENT, parentPosition);
        bundle.putInt(POSITION_CHILD, childPosition);
        workflowAttendanceDetailsFragment.setArguments(bundle);
        return workflowAttendanceDetailsFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent; the fragment machinery attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_wf_permission_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is configured before setDetails runs, so the header is in place even if
        // the lookup below throws.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.details));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Both arguments are always present when the fragment is built through newInstance.
        employeeId = getArguments().getString(POSITION_PARENT);
        itemPositionChild = getArguments().getInt(POSITION_CHILD);
        setDetails();
    }


    /**
     * Splits the value into the quotient and the remainder of division by 60, with the remainder
     * zero-padded to two digits. For example, 135 gives "2:15" and 5 gives "0:05".
     */
    private String secondsToString(int pTime) {
        return String.format("%d:%02d", pTime / 60, pTime % 60);
    }

    /**
     * Set details of permission
     */
    private void setDetails() {
        // A single catch covers the whole method. An exception anywhere stops the remaining steps,
        // and the views not yet set keep their layout defaults.
        try {
            workFlowAttendanceList = prefHelper.getWorkflowPermissionList();

            // Takes the first group named "P". If none matches, permissionTypePosition keeps the
            // value it already had, which is 0 on first use.
            for(int i=0;i<workFlowAttendanceList.getData().getRequest().size();i++){
                if(workFlowAttendanceList.getData().getRequest().get(i).getRequestName().equalsIgnoreCase("P")){
                    permissionTypePosition = i;
                    break;
                }
            }
            // Takes the first entry whose staff ID equals the parsed employeeId. A
            // NumberFormatException from the parse is caught by the outer catch.
            for (int i = 0; i < workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().size(); i++) {
                if (workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(i).getStaffID() == Integer.parseInt(employeeId)) {
                    itemPositionParent = i;
                    break;
                }
            }
            // Concatenating with "" turns non-string values into text; a null field shows as the
            // word "null".
            tv_empName_title.setText("" + workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getEmployeeName());
            empDesignation_title.setText("" + workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getDepartmentName());
            // The raw duration string is turned into readable hours and minutes by
            // getDisplayHoursUpdated.
            tv_incidentNum.setText(getDisplayHoursUpdated(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getDuration()));
            tv_employeeId.setText("" + workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getStaffID());
            // The from time fills the sign-out value view, and the to time fills the sign-in value
            // view on the next line.
            tv_title_sign_out_val.setText(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getFromTime());
            tv_title_sign_in_val.setText(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getToTime());
            detailType = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getWType();


            // The adapter rows are built now, so getPermissionKeyList needs the three indices
            // already set above.
            adapter = new WorkflowDetailRecycleViewAdapter(getActivity(), getPermissionKeyList());
            rvInfoTable.setHasFixedSize(true);
            rvInfoTable.setLayoutManager(new LinearLayoutManager(getDockActivity()));
            rvInfoTable.setAdapter(adapter);

            // Only the first attachment in this list is ever previewed or opened.
            ArrayList<WorkflowProcessListWebResponse.AttachmentDetail>  attachmentFiles = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles();

            // When the list is null or empty, no download starts and the attachment views keep
            // their layout state.
            if (attachmentFiles != null && attachmentFiles.size() > 0) {
                 url = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles().get(0).getFilePath().toLowerCase();
                // The split uses an escaped dot because split takes a regular expression. For
                // example, "scan.final.pdf" gives name "scan" and ext "pdf", the first and last
                // pieces.
                String[] strings = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles().get(0).getFileName().split("\\.");
                // A file name without a dot yields one piece, so the method returns without
                // loading a preview.
                if (strings.length > 1) {
                    name = strings[0];
                    ext = strings[strings.length - 1];
                    getImage();
                } else
                    return;

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Formats a duration for display. For example, "135" becomes "2:15" and then "2 <hours> 15
     * <min>", where the labels come from string resources. "45" becomes "0:45"; the hours part is
     * stripped to empty, so only "45 <min>" is shown. A non-numeric duration throws inside the try
     * and returns "".
     */
    private String getDisplayHoursUpdated(String duration) {
        String displayHours = "";
        try {
            String updatedString = secondsToString(Integer.valueOf(duration));
            String[] hours = updatedString.split(":");
            String tempHours = hours[0].trim();
            // The %d format never pads hours, so only a bare "0" starts with zero. Stripping it
            // leaves an empty string, which the next test treats like zero.
            if (tempHours.startsWith("0")) {
                tempHours = tempHours.substring(1);
            }
            String tempMinutes = hours[1].trim();
            // Both the stripped empty string and a literal "0" count as no hours, so those values
            // show minutes alone.
            if (!tempHours.equalsIgnoreCase("0") && !tempHours.equalsIgnoreCase("")) {
                StringBuilder stringBuilderHours = new StringBuilder();
                stringBuilderHours.append(tempHours).append(" ").append(getDockActivity().getString(R.string.attendance_hours));
                stringBuilderHours.append(" ").append(tempMinutes).append(" ").append(getDockActivity().getString(R.string.attendance_min));
                displayHours = stringBuilderHours.toString();

            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(tempMinutes).append(" ").append(getDockActivity().getString(R.string.attendance_min));
                displayHours = stringBuilder.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return displayHours;
    }

    /**
     * Builds two rows: the permission type, taken from the English or the Arabic field by
     * language, and the permission reason. Each value is read from the transaction selected by the
     * three indices.
     */
    public ArrayList<KeyValBean> getPermissionKeyList() {
        ArrayList<KeyValBean> keyValBeen = new ArrayList<>();

        // Any language setting other than "en" uses the Arabic type field.
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
            keyValBeen.add(new KeyValBean(getResources().getString(R.string.permission_apply_type), "" + (workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild)).getPermissionType()));
        }else{
            keyValBeen.add(new KeyValBean(getResources().getString(R.string.permission_apply_type), "" + (workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild)).getPermissionTypeAR()));
        }


        keyValBeen.add(new KeyValBean(getResources().getString(R.string.permission_rb_reason), "" + (workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild)).getPermissionReason()));


        return keyValBeen;
    }

    /**
     * Reformats a timestamp such as yyyy-MM-dd'T'hh:mm:ss into day/month/year. Input that does not
     * parse leaves date null, and formatting null then throws to the caller.
     */
    private String converDate(String dateTime) {
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat sdfs1 = new SimpleDateFormat("dd/MM/yyyy");

        Date date = null;
        try {
            date = sdfs.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String fullTime = sdfs1.format(date);
        return fullTime;
    }

    /**
     * Downloads the first attachment for the inline preview. Image types are decoded off the main
     * thread; PDFs and other types show a fixed icon instead.
     */
    private void getImage() {
        loadingStarted();
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getUltimusAttachment(
                new GetUltimusAttachment(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles().get(0).getFilePath()), new Callback<Response>() {
                    @Override
                    public void success(Response o, Response response) {
                        // The loading indicator ends here, before any image decoding, so
                        // HandleImageTask runs without it.
                        loadingFinished();
                        try {

                            inputStream = response.getBody().in();

                            if (inputStream != null) {

                                // Only jpg, jpeg and png are decoded, in any case. Other image
                                // types such as gif fall through to the generic file icon.
                                if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png")) {
                                    new HandleImageTask(inputStream).execute();
                                } else if (ext.equalsIgnoreCase("pdf")) {
                                    ll_attach.setVisibility(View.VISIBLE);
                                    img.setVisibility(View.VISIBLE);
                                    img.setImageResource(R.drawable.pdf_icon);
                                    // The icon needs no body data, so the stream is closed right
                                    // away.
                                    IOUtils.closeQuietly(inputStream);
                                } else {
                                    ll_attach.setVisibility(View.VISIBLE);
                                    img.setVisibility(View.VISIBLE);
                                    img.setImageResource(R.drawable.file_icon);
                                    IOUtils.closeQuietly(inputStream);
                                }
                            } else {
                                // A null stream, an IOException from reading the body, and a
                                // request failure all hide the preview row.
                                img.setVisibility(View.INVISIBLE);
                                ll_attach.setVisibility(View.GONE);
                            }
                        } catch (IOException e1) {
                            ll_attach.setVisibility(View.GONE);
                            img.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        ll_attach.setVisibility(View.GONE);
                        img.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Decodes the preview stream on a background thread, then shows it scaled on the main thread.
     */
    private class HandleImageTask extends AsyncTask<Void, Void, Void> {
        InputStream inputStream;
        public HandleImageTask(InputStream inputStream) {
            this.inputStream=inputStream;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... jsonObjects) {
            try {
                // decodeStream returns null for data it cannot decode; onPostExecute treats that
                // as no preview.
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed here whether decoding succeeded or not.
                IOUtils.closeQuietly(inputStream);
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A failed decode hides the preview row instead of showing an empty image.
            if (bitmap == null) {
                ll_attach.setVisibility(View.GONE);
                img.setVisibility(View.INVISIBLE);
                return;
            }
            // Scale the preview to a fixed width, keeping the aspect ratio
            int IMAGE_MAX_SIZE = 512;
            // The height keeps the aspect ratio at a width of 512, truncated by the int cast. For
            // example, 1024x768 becomes 512x384, and 300x600 is enlarged to 512x1024.
            int height = (int) (bitmap.getHeight() * (512.0 / bitmap.getWidth()));
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, IMAGE_MAX_SIZE, height, true);
            ll_attach.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            img.setImageBitmap(scaledBitmap);
        }
    }

    ;

    /**
     * The first step in opening the full attachment. This request only checks that the body can be
     * read; on success getFileAttachment downloads the file again and saves it. The loading
     * indicator started here ends in FileFetching, viewFile or an error branch.
     */
    private void getImageAttachment() {
        loadingStarted();
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getUltimusAttachment(
                new GetUltimusAttachment(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles().get(0).getFilePath()), new Callback<Response>() {
                    @Override
                    public void success(Response o, Response response) {
                        try {

                            inputStream = response.getBody().in();

                            if (inputStream != null) {

                                getFileAttachment();
                            } else {
                                img.setVisibility(View.INVISIBLE);
                                ll_attach.setVisibility(View.GONE);
                            }
                        } catch (IOException e1) {
                            // If reading the body fails, the generic file icon is shown and the
                            // loading indicator ends.
                            loadingFinished();
                            ll_attach.setVisibility(View.VISIBLE);
                            img.setVisibility(View.VISIBLE);
                            img.setImageResource(R.drawable.file_icon);

                        } catch (Exception e) {
                            loadingFinished();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a request failure the row stays visible with the generic icon, unlike
                        // getImage, which hides the row.
                        loadingFinished();
                        img.setVisibility(View.VISIBLE);
                        ll_attach.setVisibility(View.VISIBLE);
                        img.setImageResource(R.drawable.file_icon);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // The event is sent only when a non-empty employee ID is stored; a non-numeric ID
            // throws in parseInt and is caught.
            if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                        getString(R.string.work_flow_per_detail), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second download of the attachment. It does not start the loading indicator, because the
     * caller already did, but every branch except a successful stream ends it.
     */
    private void getFileAttachment() {

        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getUltimusAttachment(
                new GetUltimusAttachment(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles().get(0).getFilePath()), new Callback<Response>() {
                    @Override
                    public void success(Response o, Response response) {
                        try {

                            inputStream = response.getBody().in();

                            if (inputStream != null) {

                                // The stream is handed to FileFetching, so the disk write runs off
                                // the main thread.
                                new FileFetching(inputStream).execute();

                            } else {
                                loadingFinished();
                            }
                        } catch (IOException e1) {
                            loadingFinished();


                        } catch (Exception e) {
                            loadingFinished();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                    }
                });

    }

    /**
     * Saves the downloaded stream on a background thread through createExternalStoragePrivateFile,
     * then ends the loading indicator on the main thread.
     */
    private class FileFetching extends AsyncTask<String, Void, String> {
        InputStream inputStream;

        public FileFetching(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        @Override
        protected String doInBackground(String... params) {
            // name and ext are read from the fragment fields when the task runs.
            createExternalStoragePrivateFile(name, ext, inputStream);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loadingFinished();
        }
    }

    /**
     * Request code passed with the storage permission prompt.
     */
    private static final int REQUEST = 112;

    /**
     * Runs on FileFetching's background thread, so all UI work is posted with runOnUiThread. On
     * API N and above it checks storage permissions and writes a temp file into the app cache.
     * Below N it writes name.ext into the app's external files folder. In both cases the saved
     * file is then opened through viewFileOnUiThread.
     */
    public void createExternalStoragePrivateFile(String name, String ext, InputStream inputStream) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            // Without both permissions the stream is closed and the prompt is shown. Nothing is
            // saved, so the user must tap the preview again after granting.
            if (!hasPermission(getActivity(), perms)) {
                IOUtils.closeQuietly(inputStream);
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingFinished();
                        ActivityCompat.requestPermissions(getActivity(), perms, REQUEST);
                    }
                });
            } else {
                // Save into a folder named after the file under the app's private cache directory.
                File dir = new File(getDockActivity().getCacheDir().getPath()
                        + File.separator + name);
                // mkdir creates one level only, which is enough because the cache directory itself
                // already exists.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = null;


                try {
                    // createTempFile rejects prefixes shorter than three characters, so short
                    // names are padded; for example, "ab" becomes "ab___". It also inserts a
                    // random part, so each open writes a new file rather than overwriting an
                    // earlier one.
                    file = File.createTempFile(name.length() < 3 ? name + "___" : name, "." + ext, dir);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If createTempFile failed, file is null; the call here then throws, and the
                    // outer catch swallows it, so nothing opens.
                    if (file.exists()) {
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(file);
                            try {
                                // Copies the stream in 1 KB chunks until read reports end of
                                // stream.
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = inputStream.read(buf)) > 0) {
                                    fileOutputStream.write(buf, 0, len);
                                }
                            } finally {
                                // Both streams are closed in finally, even when the copy throws.
                                inputStream.close();
                                fileOutputStream.close();
                            }
                            Uri data;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                data = FileProvider.getUriForFile(getContext(),
                                        "com.vipera.dynamicengine.provider",
                                        file);
                            } else {
                                data = Uri.fromFile(file);
                            }
                            // viewFile starts activities and shows dialogs, so it is posted to the
                            // main thread.
                            viewFileOnUiThread(data);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Below API N there is no permission check. The file is written to the app's external
            // files folder as name.ext, replacing any earlier file with that name.
            FileOutputStream fileOutputStream = null;
            File dir = new File(getDockActivity().getExternalFilesDir(null), name + "." + ext);
            try {
                fileOutputStream = new FileOutputStream(dir);
                byte[] buf = new byte[1024];
                int len;
                try {
                    while ((len = inputStream.read(buf)) > 0) {
                        fileOutputStream.write(buf, 0, len);
                    }
                } finally {
                    inputStream.close();
                    fileOutputStream.close();
                }
                Uri data;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    data = FileProvider.getUriForFile(getContext(),
                            "com.vipera.dynamicengine.provider",
                            dir);
                } else {
                    data = Uri.fromFile(dir);
                }
                viewFileOnUiThread(data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts viewFile to the main thread, because the callers run on a background thread.
     */
    private void viewFileOnUiThread(final Uri data) {
        getDockActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewFile(data);
            }
        });
    }

    /**
     * Chooses how to open the saved file by looking for an extension substring anywhere in the
     * lowercased path; the first matching branch wins. Document, audio, text and video types go to
     * an external app with a matching MIME type. Images open in WorkflowImageViewerFragment.
     */
    private void viewFile(Uri data) {


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        // A substring test means "report.docx" also matches ".doc", so both types open as
        // application/msword.
        if (url.contains(".doc") || url.contains(".docx")) {
            // Word document
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(data, "application/msword");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.create().show();
            }
        } else if (url.contains(".pdf")) {
            // PDF file

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(data, "application/pdf");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.create().show();
            }
        } else if (url.contains(".ppt") || url.contains(".pptx")) {
            // Powerpoint file
            intent = new Intent(Intent.ACTION_VIEW);
            // Both ".ppt" and ".pptx" paths reach this branch, because the shorter substring also
            // matches the longer one.
            intent.setDataAndType(data, "application/vnd.ms-powerpoint");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.create().show();
            }
        } else if (url.contains(".xls") || url.contains(".xlsx")) {
            // Excel file
            intent = new Intent(Intent.ACTION_VIEW);
            // The same substring rule sends ".xlsx" here as well as ".xls".
            intent.setDataAndType(data, "application/vnd.ms-excel");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.create().show();
            }
        } else if (url.contains(".rtf")) {
            // RTF file

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(data, "application/rtf");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.create().show();
            }
        } else if (url.contains(".wav")) {
            // WAV audio file
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(data, "audio/x-wav");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.create().show();
            }
        } else if (url.contains(".gif")) {
            // Images are shown in-app; the viewer fragment receives the file's URI as a string.
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(data.toString()));
        } else if (url.contains(".jpg") || url.contains(".jpeg")) {
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(data.toString()));
        } else if (url.contains(".png")) {
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(data.toString()));
        } else if (url.contains(".txt")) {
            // Text file
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(data, "text/plain");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.create().show();
            }
        } else if (url.contains(".mpg") || url.contains(".mpeg") || url.contains(".mpe") || url.contains(".mp4") || url.contains(".avi")) {
            // Video files

            intent = new Intent(Intent.ACTION_VIEW);
            // The wildcard type lets any installed video player offer to open the file.
            intent.setDataAndType(data, "video/*");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.create().show();
            }


        }
        // The loading indicator ends after every branch, including a path with no recognised
        // extension, where nothing opens.
        loadingFinished();

    }

    /**
     * Returns true below API M, where permissions are granted at install time, and also when
     * context or permissions is null. Otherwise it returns false as soon as any permission is not
     * granted.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The fragment is the click listener for both action buttons and the preview; onClick
     * dispatches on the view ID.
     */
    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        img.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_request:
                // Clicks arrive on the main thread, and runOnUiThread runs its action immediately
                // when called from that thread, so the dialog opens right away.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        approveRequest();
                    }
                });

                break;
            case R.id.tv_btn_cancel:
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rejectRequest();
                    }
                });

                break;

            case R.id.img:

                // Only a null attachment list is filtered out here; getImageAttachment then reads
                // the first element of the list.
                if (workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles() != null)
                    getImageAttachment();
                break;
        }

    }

    /**
     * Holds the single entry sent with the bulk approval bean; it is rebuilt each time a dialog is
     * created.
     */
    ArrayList<ProcessDetails> leaveProcessDetails;


    /**
     * Asks for confirmation, then builds an approval entry from the current transaction and
     * submits it through leaveSubmit.
     */
    private void approveRequest() {
        // A fresh list per dialog keeps entries from earlier dialogs from being sent again.
        leaveProcessDetails = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String okBtn = getString(R.string.dialog_ok);
        String cancel = getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_approval_heading));
        builder.setMessage(getString(R.string.leave_accept_msg));

        builder.setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                notes = et_desc.getText().toString();
                String wtype = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getWType();
                // In the approval path the assignee and the transaction identifiers are trimmed
                // before sending.
                String assignee = prefHelper.getEmpUserCredential().getUsername().trim();
                String stepName = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getStepName().trim();
                String taskID = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getTaskID().trim();
                String incidentNo = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getIncidentNo().trim();

                // The boolean true marks this entry as an approval; the note comes from et_desc.
                ProcessDetails processDetails1 = new ProcessDetails(assignee, true, stepName, notes, "", taskID, incidentNo);
                leaveProcessDetails.add(processDetails1);
                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(leaveProcessDetails, wtype);
                leaveSubmit(workFlowProcessListBulkBean, "Approved");
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        AlertDialog dialog1 = builder.create();
        // Touching outside cannot dismiss the dialog, so the user must press OK or Cancel.
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.show();

    }

    /**
     * Same flow as approveRequest, except the entry is flagged false for rejection and its values
     * are sent untrimmed.
     */
    private void rejectRequest() {
        leaveProcessDetails = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String okBtn = getString(R.string.dialog_ok);
        String cancel = getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_rejection_heading));
        builder.setMessage(getString(R.string.leave_reject_msg));

        builder.setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                notes = et_desc.getText().toString();
                String wtype = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getWType();
                String assignee = prefHelper.getEmpUserCredential().getUsername();
                String stepName = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getStepName();
                String taskID = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getTaskID();
                String incidentNo = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getIncidentNo();


                // The boolean false marks this entry as a rejection.
                ProcessDetails processDetails1 = new ProcessDetails(assignee, false, stepName, notes, "", taskID, incidentNo);
                leaveProcessDetails.add(processDetails1);
                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(leaveProcessDetails, wtype);
                leaveSubmit(workFlowProcessListBulkBean, "Disapproved");
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog1 = builder.create();
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.show();
    }

    /**
     * Sends the approval or rejection and shows the outcome. The response code decides between an
     * error dialog, a snackbar, or a list refresh through getWorkflowDataForPermission.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean workFlowProcessListBulkBean, String leaveStatus) {
        loadingStarted();
        // The request is rebuilt with type "P" around the caller's process details, so the
        // caller's own type value is not what gets sent.
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").
                submitMobileSupervisorApprovals(new WorkFlowProcessListBulkBean(workFlowProcessListBulkBean.getProcessDetails(), "P"), new Callback<Object>() {


                    @Override
                    public void success(Object o, Response response) {
                        // The reply arrives as a generic Object. A Gson round trip through JSON
                        // converts it into the typed BulkRequestWebResponse.
                        Gson gson = new Gson();
                        String object = gson.toJson(o);
                        BulkRequestWebResponse respones = gson.fromJson(object, BulkRequestWebResponse.class);
                        try {
                            // The error code is parsed as a double and truncated, so "0" and "0.0"
                            // both count as accepted. A non-numeric code throws and ends in the
                            // snackbar from the catch below.
                            if (Double.valueOf(Double.parseDouble(respones.getErrorCode())).intValue() == 0) {
                                if (respones != null && respones.getData().size() > 0) {
                                    boolean error = false;
                                    String errorMessage = "";
                                    boolean success = false;

                                    // Each item with status "-1" is a failure, and its message is
                                    // appended with no separator; for example, "A" then "B" gives
                                    // "AB". Any other status counts as a success.
                                    for (int i = 0; i < respones.getData().size(); i++) {
                                        if (respones.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                            errorMessage = errorMessage + respones.getData().get(i).getMessage();
                                            error = true;
                                        } else {
                                            success = true;
                                        }
                                    }
                                    // If at least one item succeeded, the list is refreshed first,
                                    // and the loading indicator stays on until that refresh ends.
                                    // The collected errors are passed along to be shown
                                    // afterwards.
                                    if (success) {
                                        getWorkflowDataForPermission(prefHelper.getEmpId(), error, errorMessage);
                                    } else {
                                        loadingFinished();
                                        // When every item failed, the combined messages are shown
                                        // and the screen stays open.
                                        if (error) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                            builder.setTitle(getResources().getString(R.string.workflow));
                                            builder.setMessage(errorMessage);
                                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            AlertDialog dialog1 = builder.create();
                                            dialog1.setCanceledOnTouchOutside(false);
                                            dialog1.show();
                                        } else {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                            builder.setTitle(getResources().getString(R.string.workflow));
                                            builder.setMessage(getResources().getString(R.string.requestsuccessfull));
                                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    getDockActivity().popFragment();
                                                }
                                            });
                                            AlertDialog dialog1 = builder.create();
                                            dialog1.setCanceledOnTouchOutside(false);
                                            dialog1.show();
                                        }

                                    }
                                } else {
                                    // Accepted code but no items: a snackbar, shown only while the
                                    // fragment is still attached to its activity.
                                    loadingFinished();
                                    if (getDockActivity() != null && isAdded())
                                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            } else {
                                // A non-zero code shows the server's message in English or Arabic,
                                // following the language setting.
                                loadingFinished();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String ok = getString(R.string.dialog_ok);
                                builder.setTitle(getString(R.string.workflow));
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                    builder.setMessage(respones.getENErrorMessage());
                                else
                                    builder.setMessage(respones.getARErrorMessage());


                                builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });
                                AlertDialog dialog1 = builder.create();
                                dialog1.setCanceledOnTouchOutside(false);
                                dialog1.show();
                            }

                        } catch (Exception e) {
                            // Any exception while reading the reply ends the loading indicator and
                            // shows the generic failure snackbar.
                            loadingFinished();
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network or HTTP failures end in the same snackbar, guarded against a
                        // detached fragment.
                        loadingFinished();
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                });
    }

    /**
     * Reloads the permission list for empId after a submission and caches it, then reports the
     * outcome. Partial failures show their messages and keep the screen open. Full success shows a
     * confirmation whose OK button pops this fragment.
     */
    private void getWorkflowDataForPermission(String empId, final boolean isError, final String errorMessage) {
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").getEmployeeProcessListForPermission(new BeanWorkflowEmployeeProcess(empId, "", true),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        Gson gson = new Gson();
                        String object = gson.toJson(o);
                        WorkflowProcessListWebResponse response1 = gson.fromJson(object, WorkflowProcessListWebResponse.class);
                        // The new list is cached before PermissionUtil prepares it, so the
                        // preparation works on fresh data.
                        prefHelper.putWorkflowPermissionList(response1);
                        try {
                            PermissionUtil.prepareWorkFlowListForPermissionAndJustification(prefHelper);
                            // The loading indicator ends on both the success and the exception
                            // path of preparation, before the dialog appears.
                            loadingFinished();
                        } catch (Exception e) {
                            loadingFinished();
                            e.printStackTrace();
                        }
                        // isError is true here even though some items succeeded, so the user sees
                        // only the messages of the failed items.
                        if (isError) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.workflow));
                            builder.setMessage(errorMessage);
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog1 = builder.create();
                            dialog1.setCanceledOnTouchOutside(false);
                            dialog1.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.workflow));
                            builder.setMessage(getResources().getString(R.string.requestsuccessfull));
                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getDockActivity().popFragment();
                                }
                            });
                            AlertDialog dialog1 = builder.create();
                            dialog1.setCanceledOnTouchOutside(false);
                            dialog1.show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed refresh only ends the loading indicator: no dialog appears, and
                        // the previously cached list stays in place.
                        loadingFinished();
                    }
                });
    }
}
