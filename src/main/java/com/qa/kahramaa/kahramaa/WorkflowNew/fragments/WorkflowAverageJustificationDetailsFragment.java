/*
 * Shows one pending justification request from a workflow list cached in preferences, lets the
 * approver open its first attachment, and sends an approve or reject decision. On view creation,
 * the staff ID from the arguments is matched against the cached list to find a group index and a
 * row index, which nearly every later method reads again. setDetails fills the header and the
 * key/value table, and starts a preview fetch when the first attachment has a dotted file name.
 * Tapping the preview fetches the attachment again, writes it to a file on a background task and
 * hands its Uri to a viewer. Approve and reject each send a one-item bulk request; if any item
 * succeeds, the cached list is refreshed before the user is told the outcome. The attachment
 * fields url, name, ext, inputStream and bitmap are shared between the network callbacks, the two
 * tasks and viewFile.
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
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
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
import java.io.OutputStream;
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
 * Views are filled by the field injection annotations. setListeners registers this fragment as the
 * click listener of the approve button, the cancel button and the preview image, and onClick
 * handles all three.
 */
public class WorkflowAverageJustificationDetailsFragment extends BaseFragment {

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Holds the key/value rows built by getPermissionKeyList; setDetails attaches the adapter once
     * per view creation.
     */
    @InjectView(R.id.info_rvInfoTable)
    RecyclerView rvInfoTable;


    @InjectView(R.id.tv_empName_title)
    private AnyTextView tv_empName_title;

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

    @InjectView(R.id.tv_employeeId)
    private AnyTextView tv_employeeId;

    /**
     * Free-text note typed by the approver. It is read only when a confirm dialog's OK is pressed,
     * and is sent as the notes of the process item.
     */
    @InjectView(R.id.et_desc)
    private AnyEditTextView et_desc;

    /**
     * Built in setDetails from the row list of the selected request; it is never rebuilt
     * afterwards.
     */
    WorkflowDetailRecycleViewAdapter adapter;

    public static String DETAIL = "detail";

    /**
     * Argument key under which newInstance stores the staff ID string rather than a list position;
     * onViewCreated reads it back into employeeId.
     */
    public static String POSITION_PARENT = "parent_position";
    public static String POSITION_CHILD = "position_child";
    /**
     * itemPositionParent is the index, inside the selected group, of the row whose staff ID
     * matches employeeId. itemPositionChild is copied from the arguments in onViewCreated.
     */
    int itemPositionParent, itemPositionChild;
    /**
     * Set in setDetails from the row's WType.
     */
    String detailType = "";

    /**
     * Index of the request group whose name equals "J", ignoring case. If no group matches it
     * keeps its default of 0, so the first group is used.
     */
    int permissionTypePosition;

    /**
     * Loaded from preferences in setDetails. Every lookup of the current row goes through this
     * object, using permissionTypePosition and then itemPositionParent.
     */
    private WorkflowProcessListWebResponse workFlowAttendanceList;

    /**
     * Recreated each time a confirm dialog is built, and given one item when OK is pressed, so
     * each submission carries exactly one ProcessDetails.
     */
    ArrayList<ProcessDetails> leaveProcessDetails;

    /**
     * Container of the preview. It is shown together with img once a preview or icon is ready, and
     * hidden when the fetch fails or the image can't be decoded.
     */
    @InjectView(R.id.ll_attach)
    private LinearLayout ll_attach;

    /**
     * Shows the scaled image, or a PDF or generic icon; tapping it starts the full download
     * through getImageAttachment.
     */
    @InjectView(R.id.img)
    private ImageView img;

    /**
     * Staff ID as a string. setDetails parses it with Integer.parseInt, so a non-numeric value
     * throws into setDetails' catch and the screen stays unfilled.
     */
    String employeeId = "";

    /**
     * Copied from et_desc when a decision is confirmed, then passed into ProcessDetails.
     */
    String notes = "";

    /**
     * The id parameter is the staff ID string used later to locate the row. childPosition is
     * stored under POSITION_CHILD and copied into itemPositionChild.
     */
    public static WorkflowAverageJustificationDetailsFragment newInstance(String id, int childPosition) {
        Bundle bundle = new Bundle();
        bundle.putString(POSITION_PARENT, id);
        bundle.putInt(POSITION_CHILD, childPosition);
        WorkflowAverageJustificationDetailsFragment frag = new WorkflowAverageJustificationDetailsFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment framework adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_wf_avg_justification_detail, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configures the shared title and footer bars for a detail screen: title and back button
        // shown, footer, header image and settings button hidden.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.details));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // The arguments must be read before setDetails, which parses employeeId to find the row.
        employeeId = getArguments().getString(POSITION_PARENT);
        itemPositionChild = getArguments().getInt(POSITION_CHILD);

        setDetails();
    }

    /**
     * Splits an integer into a quotient and remainder by 60, each padded to at least two digits,
     * e.g. 125 gives "02:05" and 3725 gives "62:05". The first part is not capped at two digits.
     */
    private String secondsToString(int pTime) {
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }


    /**
     * Everything here runs inside one try. A missing group, a missing row, a non-numeric staff ID
     * or a null field stops the filling at that step, and the exception is only logged.
     */
    private void setDetails() {
        try {
            // Reads the list last stored by prefHelper, which getWorkflowDataForPermission also
            // replaces after a successful submission.
            workFlowAttendanceList = prefHelper.getWorkflowPermissionList();
            // Finds the first group named "J", ignoring case, and stops at that match.
            for (int i = 0; i < workFlowAttendanceList.getData().getRequest().size(); i++) {
                if (workFlowAttendanceList.getData().getRequest().get(i).getRequestName().equalsIgnoreCase("J")) {
                    permissionTypePosition = i;
                    break;
                }
            }

            // Finds the first row in that group whose staff ID equals the parsed employeeId. If
            // none matches, itemPositionParent keeps its current value, 0 on a fresh fragment.
            for (int i = 0; i < workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().size(); i++) {
                if (workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(i).getStaffID() == Integer.parseInt(employeeId)) {
                    itemPositionParent = i;
                    break;
                }
            }
            // The "" + concatenation turns each value into a String. For the int staff ID this
            // matters, because setText(int) would treat the number as a resource id.
            tv_empName_title.setText("" + workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getEmployeeName().trim());
            empDesignation_title.setText("" + workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getDepartmentName());
            tv_employeeId.setText("" + workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getStaffID());

            detailType = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getWType();

            // The adapter must be built only after both indexes are set, because
            // getPermissionKeyList reads the same row through them.
            adapter = new WorkflowDetailRecycleViewAdapter(getActivity(), getPermissionKeyList());
            rvInfoTable.setHasFixedSize(true);
            rvInfoTable.setLayoutManager(new LinearLayoutManager(getDockActivity()));
            rvInfoTable.setAdapter(adapter);

            // Only the first attachment is used, both for the preview and for the download on tap.
            ArrayList<WorkflowProcessListWebResponse.AttachmentDetail> temp = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getAttachmentFiles();
            if (temp != null && temp.size() > 0) {
                // The lowercased path is kept in url; viewFile later chooses the MIME type by
                // looking for extension substrings in it.
                url = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getAttachmentFiles().get(0).getFilePath().toLowerCase();
                // The file name is split on dots; the first part is the name and the last the ext,
                // e.g. "scan.v2.pdf" gives name "scan" and ext "pdf". A name without a dot gets no
                // preview and no fetch.
                String[] words = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getAttachmentFiles().get(0).getFileName().split("\\.");
                if (words.length > 1) {
                    name = words[0];
                    ext = words[words.length - 1];
                    // getImage is started only when both name and ext are set, since its success
                    // callback branches on ext.
                    getImage();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a numeric string into readable text. For example, "125" formats to "02:05", so hours
     * becomes "2" and minutes "05", giving "2 <hours> 05 <min>". "45" gives "00:45"; one leading
     * zero is removed, hours becomes "0", and only "45 <min>" is shown. A non-numeric input is
     * caught and an empty string is returned.
     */
    private String getDisplayHoursUpdated(String totalString) {
        String dispHoursMin = "";
        try {
            String time = secondsToString(Integer.valueOf(totalString));
            String[] splitstr = time.split(":");
            String hours = splitstr[0].trim();
            // Only a single leading zero is removed, so "00" becomes "0", which the check below
            // treats the same as an empty hours part.
            if (hours.startsWith("0")) {
                hours = hours.substring(1);
            }
            String min = splitstr[1].trim();

            if (!(hours.equalsIgnoreCase("0") || hours.equalsIgnoreCase(""))) {
                dispHoursMin = hours + " " + getDockActivity().getString(R.string.attendance_hours) + " " + min + " " + getDockActivity().getString(R.string.attendance_min);
            } else {
                dispHoursMin = min + " " + getDockActivity().getString(R.string.attendance_min);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dispHoursMin;
    }


    /**
     * To get mapped list of key value to display timing details
     */

    public ArrayList<KeyValBean> getPermissionKeyList() {
        // The first two rows, the average and the reason, are added for every step. Further
        // decision and comment rows depend on the step name, trimmed and compared ignoring case;
        // any other step name adds nothing more.
        ArrayList<KeyValBean> keyvallist = new ArrayList<>();

        // The average arrives as a decimal string, is truncated to an int and then formatted, e.g.
        // "125.7" becomes 125 and then "02:05". A null or non-numeric value throws out of this
        // method into setDetails' catch.
        String average = secondsToString((int) Double.parseDouble(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getAverageWithPermission()));
        keyvallist.add(new KeyValBean(getResources().getString(R.string.avg_with_permission), average));

        keyvallist.add(new KeyValBean(getResources().getString(R.string.permission_rb_reason), "" + workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getPermissionReason()));

        // At the "Manager" step, both the head-of-section and the supervisor decisions and
        // comments are listed, each only when it is non-empty.
        if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getStepName()) && workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getStepName().trim().equalsIgnoreCase("Manager")) {
            if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getHOSDecision())) {
                keyvallist.add(new KeyValBean(getResources().getString(R.string.hos_decision), "" + workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getHOSDecision().trim()));
            }
            if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getHOSComments())) {
                keyvallist.add(new KeyValBean(getResources().getString(R.string.hos_comments), "" + workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getHOSComments().trim()));
            }
            if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getSupervisorDecision())) {
                keyvallist.add(new KeyValBean(getResources().getString(R.string.supervisor_decision), "" + workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getSupervisorDecision().trim()));
            }
            if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getSupervisorComments())) {
                keyvallist.add(new KeyValBean(getResources().getString(R.string.supervisor_comments), "" + workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getSupervisorComments().trim()));
            }
        }
        // At the "Section Head" step, only the supervisor decision and comments are listed, again
        // only when they are non-empty.
        if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getStepName()) && workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getStepName().trim().equalsIgnoreCase("Section Head")) {
            if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getSupervisorDecision())) {
                keyvallist.add(new KeyValBean(getResources().getString(R.string.supervisor_decision), "" + workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getSupervisorDecision().trim()));
            }
            if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getSupervisorComments())) {
                keyvallist.add(new KeyValBean(getResources().getString(R.string.supervisor_comments), "" + workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getSupervisorComments().trim()));
            }
        }
        return keyvallist;
    }

    /**
     * Parses a timestamp of the form year-month-day, a literal T, then hour:minute:second on a
     * 12-hour hour field, and returns it as day/month/year.
     */
    private String convertDate(String start_date) {

        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            date = dateFormat.parse(start_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String formattedDate = sdf.format(date);
        return formattedDate;
    }


    /**
     * Preview fetch. It requests the first attachment by its file path, ends the loading indicator
     * as soon as any response arrives, and then chooses the preview from ext.
     */
    private void getImage() {
        loadingStarted();
        WebServiceEmployee webService = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webService.getUltimusAttachment(new GetUltimusAttachment(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getAttachmentFiles().get(0).getFilePath()), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                loadingFinished();
                try {

                    // The body stream is kept in the shared inputStream field, which later
                    // responses in this fragment overwrite.
                    inputStream = response.getBody().in();
                    if (inputStream != null) {

                        // Only jpg, jpeg and png are decoded for a preview. Decoding runs in
                        // HandleImageTask, which also closes the stream.
                        if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png")) {
                            new HandleImageTask(inputStream).execute();
                        } else if (ext.equalsIgnoreCase("pdf")) {
                            // A PDF needs no bytes for its preview, so a fixed icon is shown and
                            // the stream is closed unread.
                            ll_attach.setVisibility(View.VISIBLE);
                            img.setVisibility(View.VISIBLE);
                            img.setImageResource(R.drawable.pdf_icon);
                            IOUtils.closeQuietly(inputStream);
                        } else {
                            ll_attach.setVisibility(View.VISIBLE);
                            img.setVisibility(View.VISIBLE);
                            img.setImageResource(R.drawable.file_icon);
                            IOUtils.closeQuietly(inputStream);
                        }
                    } else {
                        img.setVisibility(View.INVISIBLE);
                        ll_attach.setVisibility(View.GONE);
                    }
                } catch (IOException ignored) {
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
     * Download started by tapping the preview. This first response only checks that a body stream
     * can be opened. getFileAttachment then makes a second request for the same path and puts its
     * own stream in the inputStream field.
     */
    private void getImageAttachment() {
        loadingStarted();
        WebServiceEmployee webService = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webService.getUltimusAttachment(new GetUltimusAttachment(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getAttachmentFiles().get(0).getFilePath()), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {

                // Loading is not ended on this path unless the body cannot be read.
                // getFileAttachment or FileFetching ends it.
                try {

                    inputStream = response.getBody().in();
                    // The loading indicator started above stays on and passes to
                    // getFileAttachment, which, or whose FileFetching task, ends it.
                    if (inputStream != null) {
                        getFileAttachment();
                    } else {
                        img.setVisibility(View.INVISIBLE);
                        ll_attach.setVisibility(View.GONE);
                    }
                } catch (IOException ignored) {
                    // If the body can't be read, the generic icon stays visible, so the image
                    // remains tappable for another try.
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
                loadingFinished();
                img.setVisibility(View.VISIBLE);
                ll_attach.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.file_icon);
            }
        });
    }

    /**
     * Logs a screen-view analytics event for the stored employee id. An empty id skips the log,
     * and a non-numeric id throws in parseInt, which the catch only logs.
     */
    public void onResume() {
        super.onResume();
        try {
            // Both the null check and the empty check are needed before parseInt: null would
            // throw, and "" is not a number.
            if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase(""))
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.work_flow_per_detail), Integer.parseInt(prefHelper.getEmpId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Last request in the tap chain. It doesn't start loading again, because getImageAttachment
     * already did. Every exit that doesn't start FileFetching ends loading here.
     */
    private void getFileAttachment() {
        WebServiceEmployee webService = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webService.getUltimusAttachment(new GetUltimusAttachment(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getAttachmentFiles().get(0).getFilePath()), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {

                try {

                    inputStream = response.getBody().in();
                    if (inputStream != null) {
                        // Writing the file and opening the viewer continue off the UI thread;
                        // FileFetching ends loading when it completes.
                        new FileFetching(inputStream).execute();
                    } else {
                        loadingFinished();
                    }
                } catch (IOException ignored) {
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
     * Background task that writes the downloaded stream to a file and asks for it to be opened.
     * Its String type parameters carry no data.
     */
    private class FileFetching extends AsyncTask<String, Void, String> {

        InputStream stream;

        public FileFetching(InputStream stream) {
            this.stream = stream;
        }

        @Override
        protected String doInBackground(String... params) {
            // The file is written on the background thread and opened on the UI thread. The
            // result passed on is always null.
            createExternalStoragePrivateFile(name, ext, stream);
            return null;
        }

        /**
         * Runs on the UI thread after the write. It ends loading even when the write failed or was
         * skipped for missing permissions.
         */
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            loadingFinished();

        }
    }


    /**
     * Called on FileFetching's background thread. It copies the stream into a file, builds a Uri
     * for it and posts viewFile to the UI thread. On API level N and above it first checks storage
     * permissions and writes a uniquely named file under a cache subfolder. Below N it writes
     * name.ext directly into the app's external files directory, so a later download with the same
     * name replaces the earlier one. The stream is closed on every path.
     */
    public void createExternalStoragePrivateFile(String name, String ext, InputStream inputStream) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            final String[] PERMISSIONS = {
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // Without both permissions, nothing is written. The stream is closed, and the
            // permission request goes to the UI thread because this method runs in the background;
            // a later tap starts the fetch over.
            if (!hasPermission(getActivity(), PERMISSIONS)) {
                IOUtils.closeQuietly(inputStream);
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingFinished();
                        // REQUEST, 112, is the request code that will be reported with the
                        // permission result.
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQUEST);
                    }
                });
            } else {

                // Create a folder under the app's private cache directory to hold the file.

                File folder = new File(getDockActivity().getCacheDir().getPath() + File.separator + name);
                // mkdir creates one level only; its parent is the app's cache directory. The
                // folder is named after the attachment's base name.
                if (!folder.exists()) {
                    folder.mkdir();
                }
                File file = null;
                try {
                    // createTempFile needs a prefix of at least three characters, so shorter names
                    // are padded with underscores, and it inserts a
                    // generated part before the suffix. Each open therefore writes a new file,
                    // e.g. name "scan" and ext "pdf" give a file of the form scan<generated>.pdf
                    // in the cache's folder scan. If it throws, file stays null and the outer
                    // catch ends the method without opening anything.
                    file = File.createTempFile(name.length() < 3 ? name + "___" : name, "." + ext, folder);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // createTempFile creates the file on disk, so exists() is normally true here.
                    if (!file.exists()) {
                        return;
                    } else {
                        OutputStream output = null;
                        try {
                            output = new FileOutputStream(file);
                            // Copies the stream in chunks of at most 1024 bytes until read returns
                            // -1. For example, 2500 bytes are written as 1024, 1024 and 452.
                            byte data[] = new byte[1024];
                            int count;
                            while ((count = inputStream.read(data)) > 0) {
                                output.write(data, 0, count);
                            }
                            // Both streams are closed before the Uri is built, so the file is
                            // complete when the viewer opens it. The finally block closes them
                            // again quietly.
                            inputStream.close();
                            output.close();
                            Uri mImageUri = null;
                            // In this branch the API level is already known to be N or above, so
                            // the FileProvider path is taken.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                // FileProvider only serves files under paths its manifest
                                // configuration exposes, and the authority string must match a
                                // declared provider; otherwise getUriForFile throws and the catch
                                // below only logs it.
                                mImageUri = FileProvider.getUriForFile(getContext(), "com.vipera.dynamicengine.provider", file);

                            } else {
                                mImageUri = Uri.fromFile(file);

                            }
                            // Posted because this method runs on the background thread, while
                            // startActivity and fragment transactions belong on the UI thread.
                            viewFileOnUiThread(mImageUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            IOUtils.closeQuietly(output);
                            IOUtils.closeQuietly(inputStream);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        } else {
            // Fixed file name without a generated part, so the same name and ext overwrite the
            // previous copy.
            File file = new File(getDockActivity().getExternalFilesDir(null), name + "." + ext);
            OutputStream output = null;
            try {
                output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                int count;
                while ((count = inputStream.read(data)) > 0) {
                    output.write(data, 0, count);
                }
                inputStream.close();
                output.close();
                Uri mImageUri = null;
                // Below N this check is false, so a file Uri is used; such Uris may still be
                // passed to other apps before that level.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    mImageUri = FileProvider.getUriForFile(getContext(), "com.vipera.dynamicengine.provider", file);

                } else {
                    mImageUri = Uri.fromFile(file);

                }
                // As in the other branch, the viewer is opened from the UI thread.
                viewFileOnUiThread(mImageUri);

            } catch (
                    Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Request code passed with the storage permission request in createExternalStoragePrivateFile.
     */
    private final static int REQUEST = 112;

    /**
     * Moves viewFile onto the UI thread for callers that run in the background.
     */
    private void viewFileOnUiThread(final Uri mImageUri) {
        getDockActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewFile(mImageUri);
            }
        });
    }

    /**
     * Picks a viewer from substrings of url, the lowercased attachment path, and the first match
     * wins in this order: doc, pdf, ppt, xls, rtf, wav, gif, jpg/jpeg, png, txt, video. For
     * example, a path "old.docs/notes.txt" matches ".doc" first and is offered as a Word document.
     * Images open in the in-app image viewer fragment with the Uri as a string. If nothing
     * matches, nothing opens, but loading still ends.
     */
    private void viewFile(Uri myPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (url.contains(".doc") || url.contains(".docx")) {
            // Word document
            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
            // Each document branch sets its own MIME type and read grant, so the receiving app can
            // open the FileProvider Uri.
            intentUrl.setDataAndType(myPath, "application/msword");
            intentUrl.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // startActivity throws ActivityNotFoundException when no installed app handles
                // this type, which leads to the store prompt below.
                startActivity(intentUrl);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent marketIntent = new Intent(
                                        Intent.ACTION_VIEW);
                                // The store page is the same fixed app in every branch, whatever
                                // the file type.
                                marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(marketIntent);
                            }
                        });
                // A null listener for "no" just closes the dialog.
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else if (url.contains(".pdf")) {
            // PDF file
            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
            // PDF branch; the grant flag has the same role as in the Word branch.
            intentUrl.setDataAndType(myPath, "application/pdf");
            intentUrl.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intentUrl);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent marketIntent = new Intent(
                                        Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(marketIntent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else if (url.contains(".ppt") || url.contains(".pptx")) {
            // Powerpoint file
            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
            // PowerPoint branch; a path containing ".ppt" also matches ".pptx".
            intentUrl.setDataAndType(myPath, "application/vnd.ms-powerpoint");
            intentUrl.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intentUrl);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent marketIntent = new Intent(
                                        Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(marketIntent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else if (url.contains(".xls") || url.contains(".xlsx")) {
            // Excel file
            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
            // Excel branch; a path containing ".xls" also matches ".xlsx".
            intentUrl.setDataAndType(myPath, "application/vnd.ms-excel");
            intentUrl.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intentUrl);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent marketIntent = new Intent(
                                        Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(marketIntent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else if (url.contains(".rtf")) {
            // RTF file
            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
            intentUrl.setDataAndType(myPath, "application/rtf");
            intentUrl.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intentUrl);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent marketIntent = new Intent(
                                        Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(marketIntent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else if (url.contains(".wav")) {
            // WAV audio file
            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
            // WAV audio branch.
            intentUrl.setDataAndType(myPath, "audio/x-wav");
            intentUrl.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intentUrl);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent marketIntent = new Intent(
                                        Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(marketIntent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else if (url.contains(".gif")) {
            // GIF file
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(myPath.toString()));
        } else if (url.contains(".jpg") || url.contains(".jpeg")) {
            // JPG file
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(myPath.toString()));
        } else if (url.contains(".png")) {
            // PNG file
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(myPath.toString()));
        } else if (url.contains(".txt")) {
            // Text file
            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
            // Plain-text branch, reached only if no earlier extension substring occurs anywhere in
            // the path.
            intentUrl.setDataAndType(myPath, "text/plain");
            intentUrl.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intentUrl);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent marketIntent = new Intent(
                                        Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(marketIntent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else if (url.contains(".mpg") || url.contains(".mpeg") || url.contains(".mpe") || url.contains(".mp4") || url.contains(".avi")) {
            // Video files
            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
            // The wildcard video type lets any installed video player handle mpg, mpeg, mpe, mp4
            // or avi.
            intentUrl.setDataAndType(myPath, "video/*");
            intentUrl.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intentUrl);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent marketIntent = new Intent(
                                        Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(marketIntent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }

        // Reached after every branch, including when no extension matched, so the indicator from
        // the tap always ends here as well.
        loadingFinished();
    }

    /**
     * Checks whether all of the given permissions are granted.
     */

    private static boolean hasPermission(Context context, String... permissions) {
        // Below API level M, permissions are granted at install, so the method returns true. It
        // also returns true for a null context, a null array or an empty array, and false as soon
        // as any permission is not granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Decodes a preview image off the UI thread and shows it once decoding finishes. The decoded
     * result is stored in the shared bitmap field.
     */
    private class HandleImageTask extends AsyncTask<Void, Void, Void> {

        InputStream inputStream;

        public HandleImageTask(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // decodeStream returns null for data it can't decode, which onPostExecute treats
                // as "no preview".
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Closing in finally releases the stream even if decoding throws.
                IOUtils.closeQuietly(inputStream);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            // A failed decode hides the preview entirely, the same as a failed request.
            if (bitmap == null) {
                ll_attach.setVisibility(View.GONE);
                img.setVisibility(View.INVISIBLE);
                return;
            }
            // The preview is scaled to a width of 512 with the aspect ratio kept. For example,
            // 2048x1536 gives a factor of 0.25 and a size of 512x384, and a 256x100 image is
            // enlarged to 512x200.
            int scaledWidth = 512;
            double factor = 512.0 / bitmap.getWidth();
            int scaledHeight = (int) (bitmap.getHeight() * factor);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            ll_attach.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            img.setImageBitmap(scaledBitmap);
        }
    }

    /**
     * Written by HandleImageTask on its background thread and read in onPostExecute.
     */
    Bitmap bitmap;
    /**
     * Lowercased path of the first attachment, set in setDetails and read by viewFile.
     */
    String url;
    /**
     * Base name and extension of the first attachment. They stay empty if its file name has no
     * dot.
     */
    String name = "", ext = "";
    /**
     * Holds the latest response body stream; getImage, getImageAttachment and getFileAttachment
     * each overwrite it.
     */
    InputStream inputStream = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListeners() {
        // Approve and cancel open confirm dialogs, and the image starts the attachment download.
        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img:
                // The download starts only when the row has an attachment list.
                if (workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getAttachmentFiles() != null)
                    getImageAttachment();
                break;

            case R.id.tv_btn_request:

                // onClick already runs on the UI thread, so runOnUiThread runs the dialog code at
                // once.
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
        }
    }

    /**
     * Asks for confirmation and, on OK, builds one ProcessDetails for the current row with the
     * decision flag set to true. The step name, task ID and incident number are trimmed here,
     * which rejectRequest does not do.
     */
    private void approveRequest() {
        leaveProcessDetails = new ArrayList<>();
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String strOK = getString(R.string.dialog_ok);
        String strCancel = getString(android.R.string.cancel);
        alertDialogBuilder.setTitle(getString(R.string.leave_approval_heading));
        alertDialogBuilder.setMessage(getString(R.string.leave_accept_msg));
        alertDialogBuilder.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // The note is taken when OK is pressed, so whatever is typed before confirming is
                // sent.
                notes = et_desc.getText().toString();
                String wType = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getWType();
                String userId = prefHelper.getEmpUserCredential().getUsername().trim();
                String stepName = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getStepName().trim();
                String task = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTaskID().trim();
                String incidentNO = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getIncidentNo().trim();
                // The numeric request ID is sent as a string through the "" + concatenation.
                int serviceDeskReqID = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getRequestID();
                ProcessDetails processDetails = new ProcessDetails(userId, true, stepName, notes, "", task, incidentNO, serviceDeskReqID + "");
                leaveProcessDetails.add(processDetails);
                // leaveSubmit reuses only the item list of this bean, and sends a new bean whose
                // type is "J" instead of wType.
                WorkFlowProcessListBulkBean reqObj = new WorkFlowProcessListBulkBean(leaveProcessDetails, wType);
                leaveSubmit(reqObj, "Approved");

            }
        });
        alertDialogBuilder.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Touches outside don't close the dialog, so only its buttons or back dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();


    }

    /**
     * Same flow as approveRequest, but the decision flag is false, the dialog texts are the
     * rejection ones, and the string fields are sent untrimmed.
     */
    private void rejectRequest() {
        leaveProcessDetails = new ArrayList<>();
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String strOK = getString(R.string.dialog_ok);
        String strCancel = getString(android.R.string.cancel);
        alertDialogBuilder.setTitle(getString(R.string.leave_rejection_heading));
        alertDialogBuilder.setMessage(getString(R.string.leave_reject_msg));
        alertDialogBuilder.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                notes = et_desc.getText().toString();
                String wType = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getWType();
                String userId = prefHelper.getEmpUserCredential().getUsername();
                String stepName = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getStepName();
                String task = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTaskID();
                String incidentNO = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getIncidentNo();
                int serviceDeskReqID = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getRequestID();
                ProcessDetails processDetails = new ProcessDetails(userId, false, stepName, notes, "", task, incidentNO, serviceDeskReqID + "");
                leaveProcessDetails.add(processDetails);
                WorkFlowProcessListBulkBean reqObj = new WorkFlowProcessListBulkBean(leaveProcessDetails, wType);
                leaveSubmit(reqObj, "Disapproved");

            }
        });
        alertDialogBuilder.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Sends the decision and handles the result. A zero error code with at least one item that
     * succeeded refreshes the cached list. A zero code where every item failed shows the joined
     * failure messages. An empty data list or any exception shows a snackbar, and a non-zero code
     * shows the server's localized message. Loading stays on only when the refresh is started.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean requestObj, String status) {


        loadingStarted();

        WebServiceEmployee webService = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webService.submitMobileSupervisorApprovals(new WorkFlowProcessListBulkBean(requestObj.getProcessDetails(), "J"), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                // The response arrives as a generic parsed object, so it is written back to JSON
                // and read again as the typed response bean.
                BulkRequestWebResponse bulkRequestWebResponse = gson.fromJson(gson.toJson(o), BulkRequestWebResponse.class);

                try {
                    String errocode = bulkRequestWebResponse.getErrorCode();
                    // The code is parsed as a double before taking its int value, so "0" and "0.0"
                    // both give 0. A null or non-numeric code throws into the catch below.
                    int code = Double.valueOf(Double.parseDouble(errocode)).intValue();

                    if (code == 0) {
                        if (bulkRequestWebResponse != null && bulkRequestWebResponse.getData().size() > 0) {

                            String failureMessage = "";
                            boolean success = false, failure = false;
                            // Each item whose status is "-1" adds its message, with no separator,
                            // and marks a failure; any other status marks a success. For example,
                            // statuses "1" and "-1" set both flags, so the list is refreshed and
                            // then the failure text is shown.
                            for (int i = 0; i < bulkRequestWebResponse.getData().size(); i++) {
                                if (bulkRequestWebResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                    failureMessage = failureMessage + bulkRequestWebResponse.getData().get(i).getMessage();
                                    failure = true;
                                } else {
                                    success = true;
                                }
                            }

                            // Any success triggers the refresh, which ends loading and shows the
                            // final dialog itself.
                            if (success) {
                                getWorkflowDataForPermission(prefHelper.getEmpId(), failure, failureMessage);
                            } else {
                                loadingFinished();
                                if (failure) {
                                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String strOK = getString(R.string.dialog_ok);
                                    alertDialogBuilder.setTitle(getResources().getString(R.string.workflow));
                                    alertDialogBuilder.setMessage(failureMessage);
                                    alertDialogBuilder.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                } else {
                                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    String strOK = getString(R.string.dialog_ok);
                                    alertDialogBuilder.setTitle(getResources().getString(R.string.workflow));
                                    alertDialogBuilder.setMessage(getResources().getString(R.string.requestsuccessfull));
                                    alertDialogBuilder.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // After a full success, leaving the screen returns to
                                            // the previous fragment.
                                            getDockActivity().popFragment();
                                        }
                                    });
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            }
                        } else {
                            loadingFinished();
                            // The fragment may have been detached while the request was pending,
                            // so the snackbar is shown only while it is still added.
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    } else {
                        loadingFinished();
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String strOK = getString(R.string.dialog_ok);
                        alertDialogBuilder.setTitle(getString(R.string.workflow));
                        // The server message is chosen by app language: English when it is "en",
                        // otherwise Arabic.
                        alertDialogBuilder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? bulkRequestWebResponse.getENErrorMessage() : bulkRequestWebResponse.getARErrorMessage());
                        alertDialogBuilder.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // Parse errors, including a null response bean or error code, end loading and
                    // show the same generic snackbar as a network failure.
                    loadingFinished();
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }


    /**
     * Reloads the workflow list for the logged-in employee after a submission that succeeded,
     * stores it and passes prefHelper to PermissionUtil. It then shows either the collected
     * failure messages, staying on this screen, or a success dialog that pops this fragment.
     */
    private void getWorkflowDataForPermission(String employeeId, final boolean failure, final String failureMessage) {
        WebServiceEmployee webService = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webService.getEmployeeProcessListForPermission(new BeanWorkflowEmployeeProcess(employeeId, "", true), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                WorkflowProcessListWebResponse webResponse;
                webResponse = gson.fromJson(gson.toJson(o), WorkflowProcessListWebResponse.class);
                // The list is stored before the util call, which receives prefHelper rather than
                // the list itself.
                prefHelper.putWorkflowPermissionList(webResponse);
                try {
                    PermissionUtil.prepareWorkFlowListForPermissionAndJustification(prefHelper);
                    loadingFinished();
                } catch (Exception ex) {
                    loadingFinished();
                    ex.printStackTrace();
                }
                // failure comes from leaveSubmit and means that some items were rejected by the
                // server even though at least one succeeded.
                if (failure) {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    String strOK = getString(R.string.dialog_ok);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.workflow));
                    alertDialogBuilder.setMessage(failureMessage);
                    alertDialogBuilder.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                } else {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    String strOK = getString(R.string.dialog_ok);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.workflow));
                    alertDialogBuilder.setMessage(getResources().getString(R.string.requestsuccessfull));
                    alertDialogBuilder.setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Closing the success dialog leaves this screen; the list it returns
                            // to can use the refreshed data.
                            getDockActivity().popFragment();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed reload only ends loading; no dialog is shown, even though the decision
                // itself was already accepted.
                loadingFinished();
            }
        });
    }


}
