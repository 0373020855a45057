/*
 * Shows one absence-justification workflow item, lets the approver approve or reject it, and
 * previews and opens its first attachment. setDetails finds the item in the cached list from
 * prefHelper in three steps: the request group named "A", then the staff entry whose id matches
 * the fragment argument, then the transaction at the child position given in the arguments. The
 * three indexes it stores (permissionTypePosition, itemPositionParent, itemPositionChild) are
 * shared state that every click handler and network callback reads, so setDetails must run before
 * any of them. The attachment is downloaded once for a thumbnail and again when the thumbnail is
 * tapped; the second copy is written to a file and opened. Approve or reject posts a single
 * ProcessDetails entry, reloads the cached list when any entry succeeded, and then reports the
 * result in a dialog.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.fragments;

import android.Manifest;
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
 * Fragment hosted by the dock activity. The two action buttons and the attachment thumbnail all
 * use this class as their click listener, so onClick is the single entry point for user actions.
 */
public class WorkflowAbsentJustificationDetailsFragment extends BaseFragment {
    /**
     * Layout Ids
     **/
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Tapping this view opens the approval confirmation dialog through onClick and approveRequest.
     */
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    /**
     * Tapping this view opens the rejection confirmation dialog through onClick and rejectRequest;
     * it does not close the screen.
     */
    @InjectView(R.id.tv_btn_cancel)
    private AnyTextView tv_btn_cancel;
    @InjectView(R.id.empDesignation_title)
    private AnyTextView empDesignation_title;
    @InjectView(R.id.tv_empName_title)
    private AnyTextView tv_empName_title;
    @InjectView(R.id.tv_incidentNum)
    private AnyTextView tv_incidentNum;
    @InjectView(R.id.tv_employeeId)
    private AnyTextView tv_employeeId;
    /**
     * The approver's notes; the text is read only when OK is tapped in either confirmation dialog
     * and is sent as the notes of the ProcessDetails entry.
     */
    @InjectView(R.id.et_desc)
    private AnyEditTextView et_desc;
    @InjectView(R.id.tv_title_sign_in_val)
    private AnyTextView tv_title_sign_in_val;
    @InjectView(R.id.tv_title_sign_out_val)
    private AnyTextView tv_title_sign_out_val;
    /**
     * Lists the key/value rows built by getPermissionKeyList: date, reason, and any decisions or
     * comments that apply to the current step.
     */
    @InjectView(R.id.info_rvInfoTable)
    RecyclerView rvInfoTable;
    /**
     * Shows the decoded image thumbnail or a PDF or generic file icon; tapping it downloads the
     * attachment again and opens it.
     */
    @InjectView(R.id.img)
    private ImageView img;
    /**
     * Attachment area; it is made visible only when a thumbnail or an icon is shown, and hidden
     * when the download fails or the image cannot be decoded.
     */
    @InjectView(R.id.ll_attach)
    private LinearLayout ll_attach;
    /**
     * Built once in setDetails from the rows that exist at that moment; it is not rebuilt after a
     * submission.
     */
    WorkflowDetailRecycleViewAdapter adapter;
    /**
     * Written by HandleImageTask on its background thread and read back in onPostExecute on the
     * main thread.
     */
    Bitmap bitmap;
    /**
     * Holds the transaction's WType once setDetails has run.
     */
    String detailType = "";
    /**
     * The staff id string passed under the POSITION_PARENT key. setDetails parses it with
     * Integer.parseInt to match a staff entry, so a non-numeric value throws inside that method's
     * catch and leaves the details unfilled.
     */
    String employeeId = "";
    /**
     * Snapshot of the cached workflow list taken in setDetails. getWorkflowDataForPermission
     * stores a fresh list in prefHelper but does not reassign this field.
     */
    private WorkflowProcessListWebResponse workFlowAttendanceList;
    public static String POSITION_PARENT = "parent_position";
    public static String POSITION_CHILD = "position_child";
    public static String DETAIL = "detail";
    /**
     * itemPositionParent is the index of the matching staff entry found in setDetails;
     * itemPositionChild comes straight from the fragment arguments and selects the transaction
     * inside that entry.
     */
    int itemPositionParent, itemPositionChild;
    /**
     * Holds the notes text from the most recent confirmation.
     */
    String notes = "";
    /**
     * Recreated each time a confirmation dialog opens, so every submission carries exactly one
     * ProcessDetails entry.
     */
    ArrayList<ProcessDetails> leaveProcessDetails;
    /**
     * Index of the request group named "A". If no group matches, the search loop leaves it at its
     * previous value, which is 0 on first use.
     */
    int permissionTypePosition;
    /**
     * Lowercased path of the first attachment. viewFile chooses the viewer by looking for
     * extension substrings in this string, so the lowercasing is what makes ".PDF" and ".pdf" take
     * the same branch.
     */
    String url;
    /**
     * The first argument is the staff id as a string, stored under POSITION_PARENT; the second is
     * the index of the transaction inside that staff entry.
     */
    public static WorkflowAbsentJustificationDetailsFragment newInstance(String positionParent, int positionChild) {
        WorkflowAbsentJustificationDetailsFragment fragment = new WorkflowAbsentJustificationDetailsFragment();
        Bundle args = new Bundle();
        args.putString(POSITION_PARENT, positionParent);
        args.putInt(POSITION_CHILD, positionChild);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent view, so the container is not used when the layout's root
        // parameters are applied.
        return inflater.inflate(R.layout.fragment_wf_abs_justification_detail, null);
    }

    @Override
    protected void setListeners() {
        // All three views share this fragment as their listener; onClick tells them apart by view
        // id.
        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        img.setOnClickListener(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configures the shared title and footer bars for a details screen that has a back button
        // and no footer.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.details));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // The arguments must be read before setDetails, because setDetails uses both values to
        // locate the transaction.
        employeeId = getArguments().getString(POSITION_PARENT);
        itemPositionChild = getArguments().getInt(POSITION_CHILD);
        setDetails();
    }

    /**
     * Splits a count into a quotient and a remainder by 60, with the remainder padded to two
     * digits; for example 135 gives "2:15" and 45 gives "0:45".
     */
    private String secondsToString(int pTime) {
        return String.format("%d:%02d", pTime / 60, pTime % 60);
    }

    private void setDetails() {
        try {
            // Reads the cached list that the list screen and getWorkflowDataForPermission store in
            // prefHelper; a missing cache throws into the catch below.
            workFlowAttendanceList = prefHelper.getWorkflowPermissionList();
            // Stops at the first group whose request name equals "A", ignoring case.
            for (int i = 0; i<workFlowAttendanceList.getData().getRequest().size();i++){
                if (workFlowAttendanceList.getData().getRequest().get(i).getRequestName().equalsIgnoreCase("A")){
                    permissionTypePosition = i;
                    break;
                }
            }
            // Stops at the first staff entry whose numeric id equals employeeId. If none matches,
            // itemPositionParent keeps its earlier value, and the transaction is then taken from
            // that entry.
            for (int i = 0; i<workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().size();i++){
                if (workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(i).getStaffID() == Integer.parseInt(employeeId)){
                    itemPositionParent = i;
                    break;
                }
            }
            // The employee name is trimmed before display; appending "" turns each value into a
            // string for setText.
            tv_empName_title.setText(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getEmployeeName().trim() + "");
            empDesignation_title.setText(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getDepartmentName() + "");
            tv_employeeId.setText(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getStaffID() + "");
            detailType =  workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getWType();
            // getPermissionKeyList reads the same three indexes, so the adapter can only be built
            // after both loops above have run.
            adapter = new WorkflowDetailRecycleViewAdapter(getActivity(),getPermissionKeyList());
            rvInfoTable.setHasFixedSize(true);
            rvInfoTable.setLayoutManager(new LinearLayoutManager(getDockActivity()));
            rvInfoTable.setAdapter(adapter);
            // Only the first attachment is considered for the preview, and only when the
            // attachment list is present and non-empty.
            if (workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles() != null && workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles().size() >0){
                url =  workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles().get(0).getFilePath().toLowerCase();
                // Splits the file name on every dot: the first piece becomes name and the last
                // becomes ext. For example "scan.form.pdf" gives name "scan" and ext "pdf". A name
                // without any dot yields a single piece, so no preview is requested.
                String[] filename = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles().get(0).getFileName().split("\\.");
                if (filename.length > 1){
                    name = filename[0];
                    ext = filename[filename.length - 1];
                    getImage();
                }
            }
        } catch (Exception e){
            // Any failure above, such as a bad index, a missing cache or a non-numeric staff id,
            // is only printed, leaving whichever views were already filled.
            e.printStackTrace();
        }

    }

    /**
     * Formats a minute count as a readable duration. For example "135" becomes "2:15", giving
     * hours "2" and minutes "15", and the result is "2 <hours> 15 <min>". "45" becomes "0:45", so
     * only "45 <min>" is returned. Non-numeric input is caught and returns "".
     */
    private String getDisplayHoursUpdated(String str) {
        String finalValue = "";
        try {
            int pTime = Integer.valueOf(str);
            String requiredString = secondsToString(pTime);
            String hours = requiredString.split(":")[0].trim();
            // A zero hour count "0" becomes an empty string here, which is why the test below
            // accepts both "0" and "".
            if (hours.startsWith("0")) {
                hours = hours.substring(1);
            }

            String min = requiredString.split(":")[1].trim();

            if (hours.equalsIgnoreCase("0") || hours.equalsIgnoreCase("")) {
                finalValue = min + " " + getDockActivity().getString(R.string.attendance_min);
            } else {
                finalValue = hours + " " + getDockActivity().getString(R.string.attendance_hours) + " " + min + " " + getDockActivity().getString(R.string.attendance_min);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalValue;
    }

     /**
      * Builds the info table rows. Date and reason are always added. When the step name is
      * "Manager", any non-empty HOS and supervisor decisions and comments follow. When the step
      * name is "Section Head", only the supervisor ones follow. Any other step name gives just the
      * first two rows.
      */
     public ArrayList<KeyValBean> getPermissionKeyList() {
        ArrayList<KeyValBean> data = null;
        KeyValBean keyValBean = null;
        data = new ArrayList<KeyValBean>();
        // The raw permission date is reformatted to day/month/year by convertDate before it is
        // shown.
        keyValBean = new KeyValBean(getResources().getString(R.string.date),convertDate(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getPermissionDate()) + "");
        data.add(keyValBean);
        keyValBean = new KeyValBean(getResources().getString(R.string.permission_rb_reason), workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getPermissionReason() + "");
        data.add(keyValBean);

        // Step names are compared after trimming and ignoring case, so " manager " also selects
        // this branch.
        if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getStepName()) && workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getStepName().trim().equalsIgnoreCase("Manager")) {
            if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getHOSDecision())) {
                keyValBean = new KeyValBean(getResources().getString(R.string.hos_decision), workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getHOSDecision().trim() + "");
                data.add(keyValBean);
            }
            if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getHOSComments())) {
                keyValBean = new KeyValBean(getResources().getString(R.string.hos_comments), workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getHOSComments().trim() + "");
                data.add(keyValBean);
            }
            if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getSupervisorDecision())) {
                keyValBean = new KeyValBean(getResources().getString(R.string.supervisor_decision), workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getSupervisorDecision().trim() + "");
                data.add(keyValBean);
            }
            if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getSupervisorComments())) {
                keyValBean = new KeyValBean(getResources().getString(R.string.supervisor_comments), workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getSupervisorComments().trim() + "");
                data.add(keyValBean);
            }
        }
        // Step names other than "Manager" and "Section Head" add no decision rows.
        if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getStepName()) && workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getStepName().trim().equalsIgnoreCase("Section Head")) {
            if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getSupervisorDecision())) {
                keyValBean = new KeyValBean(getResources().getString(R.string.supervisor_decision), workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getSupervisorDecision().trim() + "");
                data.add(keyValBean);
            }
            if (!TextUtils.isEmpty(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getSupervisorComments())) {
                keyValBean = new KeyValBean(getResources().getString(R.string.supervisor_comments), workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getSupervisorComments().trim() + "");
                data.add(keyValBean);
            }
        }

        return data;
    }

    /**
     * Parses text in the pattern yyyy-MM-dd'T'hh:mm:ss and formats it as dd/MM/yyyy; the time
     * fields are parsed and then dropped. Both formatters use the device's default locale.
     */
    private String convertDate(final String inputText) {
        String OLD_FORMAT = "yyyy-MM-dd'T'hh:mm:ss";
        String NEW_FORMAT = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
        SimpleDateFormat sdf1 = new SimpleDateFormat(NEW_FORMAT);
        Date d = null;
        try {
            d = sdf.parse(inputText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formattedTime = sdf1.format(d);
        return formattedTime;
    }

    /**
     * Downloads the first attachment for the thumbnail. JPG, JPEG and PNG streams are decoded off
     * the main thread by HandleImageTask. PDFs show a PDF icon and every other extension shows a
     * generic file icon. A missing body or a failed request hides the attachment area.
     */
    private void getImage() {
        loadingStarted();
        WebServiceEmployee webService = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        // The request is built from the attachment's original file path, not from the lowercased
        // url field.
        GetUltimusAttachment ultimusAttachment = new GetUltimusAttachment(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles().get(0).getFilePath());
        webService.getUltimusAttachment(ultimusAttachment, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                // Loading ends as soon as the response arrives, so the spinner stops even while
                // HandleImageTask is still decoding.
                loadingFinished();
                try {
                    inputStream = response.getBody().in();
                    if (inputStream != null) {
                        if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png")) {
                            // Ownership of the stream passes to the task, which closes it after
                            // decoding.
                            new HandleImageTask(inputStream).execute();
                        } else {
                            if (ext.equalsIgnoreCase("pdf")) {
                                ll_attach.setVisibility(View.VISIBLE);
                                img.setVisibility(View.VISIBLE);
                                img.setImageResource(R.drawable.pdf_icon);
                            } else {
                                ll_attach.setVisibility(View.VISIBLE);
                                img.setVisibility(View.VISIBLE);
                                img.setImageResource(R.drawable.file_icon);
                            }
                            // Non-image streams are only needed to confirm that the file exists,
                            // so they are closed here unread.
                            IOUtils.closeQuietly(inputStream);
                        }
                    } else {
                        img.setVisibility(View.INVISIBLE);
                        ll_attach.setVisibility(View.GONE);
                    }

                } catch (IOException f) {
                    ll_attach.setVisibility(View.GONE);
                    img.setVisibility(View.INVISIBLE);
                } catch (Exception e){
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
     * Tap handler for the thumbnail. A non-null body here leads to getFileAttachment, which sends
     * the same request again and stores its own stream in the shared inputStream field. The
     * loading indicator started here is ended by getFileAttachment's error paths, by
     * FileFetching.onPostExecute or by viewFile.
     */
    private void getImageAttachment() {
        loadingStarted();
        WebServiceEmployee webService = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        GetUltimusAttachment ultimusAttachment = new GetUltimusAttachment(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles().get(0).getFilePath());
        webService.getUltimusAttachment(ultimusAttachment, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                try {
                    inputStream = response.getBody().in();
                    if (inputStream != null) {
                        getFileAttachment();
                    } else {
                        img.setVisibility(View.INVISIBLE);
                        ll_attach.setVisibility(View.GONE);
                    }

                } catch (IOException f) {
                    loadingFinished();
                    ll_attach.setVisibility(View.VISIBLE);
                    img.setVisibility(View.VISIBLE);
                    img.setImageResource(R.drawable.file_icon);
                } catch (Exception e){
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * name and ext are set in setDetails from the attachment's file name and are reused when the
     * downloaded file is written and named.
     */
    String name = "";
    String ext = "";
    /**
     * Shared by the preview and open flows; each successful response overwrites it before passing
     * it on.
     */
    InputStream inputStream = null;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The event is skipped when no employee id is stored.
            if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), this.getString(R.string.work_flow_per_detail), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second download, used to open the file. A non-null stream is passed to FileFetching, which
     * writes it on a background thread. Loading ends here only on a null body, an exception or a
     * failed request; otherwise FileFetching and viewFile end it.
     */
    private void getFileAttachment() {
        WebServiceEmployee webService = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        GetUltimusAttachment ultimusAttachment = new GetUltimusAttachment(workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles().get(0).getFilePath());
        webService.getUltimusAttachment(ultimusAttachment, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                try {
                    inputStream = response.getBody().in();
                    if (inputStream != null) {
                        new FileFetching(inputStream).execute();

                    } else {
                        loadingFinished();
                    }

                } catch (IOException f) {
                    loadingFinished();
                } catch (Exception e){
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
     * Background task that writes the downloaded stream to a file; the String parameters and the
     * result are not used.
     */
    private class FileFetching extends AsyncTask<String, Void, String> {
        InputStream is;

        public FileFetching(InputStream is) {
            this.is = is;
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread, so createExternalStoragePrivateFile reaches the UI only
            // through runOnUiThread and viewFileOnUiThread.
            createExternalStoragePrivateFile(name, ext, is);
            return null;
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            // Ends loading after the write, whether or not a viewer was opened.
            loadingFinished();
        }
    }

    /**
     * On Android N and later, both storage permissions are checked first; if either is missing,
     * the stream is closed, loading stops and permission is requested, so the user has to tap
     * again after granting it. With permission, the stream is written to a uniquely named
     * temporary file inside a cache subfolder named after the file. Below N, it is written to the
     * app's external files directory as name.ext.
     */
    public void createExternalStoragePrivateFile(String fileName, String ext, InputStream is) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!hasPermission(getActivity(), permissions)) {
                IOUtils.closeQuietly(is);
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingFinished();
                        // Permission requests are made on the main thread, and REQUEST identifies
                        // this request in the result callback.
                        ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST);
                    }
                });
            } else {
                File dir = getDockActivity().getCacheDir();
                // The subfolder is named after the base name, so files with the same base name
                // share a folder.
                File path = new File(dir.getPath() + File.separator + fileName);

                if (!path.exists()) {
                    // Only one level is created; the cache directory itself already exists.
                    path.mkdir();
                }
                File file = null;
                try {
                    // createTempFile needs a prefix of at least three characters, so shorter names
                    // are padded with "___". For example "ab" becomes a file named "ab___"
                    // followed by generated digits and ".pdf". Each tap therefore creates a new
                    // file.
                    file = File.createTempFile(fileName.length() < 3 ? fileName + "___" : fileName, "." + ext, path);

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (file.exists()) {
                        try {
                            OutputStream outputStream = new FileOutputStream(file);
                            try {
                                // Copies in 1 KB chunks until read returns -1, which ends the loop
                                // along with any other value of 0 or less.
                                byte[] bytes = new byte[1024];
                                int size;
                                while ((size = is.read(bytes)) > 0) {
                                    outputStream.write(bytes, 0, size);
                                }
                            } finally {
                                // Both streams are closed in finally, so a failed write does not
                                // leave them open.
                                is.close();
                                outputStream.close();
                            }
                            Uri uri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // A content URI from FileProvider is used here; its authority
                                // string must match a provider declared for this app, or
                                // getUriForFile throws and the error is only printed.
                                uri = FileProvider.getUriForFile(getContext(), "com.vipera.dynamicengine.provider", file);
                            } else {
                                uri = Uri.fromFile(file);
                            }
                            // This method runs on the AsyncTask's background thread, so opening
                            // the viewer has to be posted to the main thread.
                            viewFileOnUiThread(uri);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The file name is fixed as name.ext, so opening the same attachment again overwrites
            // the earlier copy.
            File file = new File(getDockActivity().getExternalFilesDir(null), fileName + "." + ext);
            try {
                OutputStream output = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int size = 0;
                try {
                    while ((size = is.read(buffer)) > 0) {
                        output.write(buffer, 0, size);
                    }
                } finally {
                    is.close();
                    output.close();
                }
                Uri uri = null;
                // This branch runs only below N, so the plain file URI is the one produced.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getContext(), "com.vipera.dynamicengine.provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                viewFileOnUiThread(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Starting activities and adding fragments must happen on the main thread; this wrapper lets
     * background code request it.
     */
    private void viewFileOnUiThread(final Uri uri) {
        getDockActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewFile(uri);
            }
        });
    }

    /**
     * Chooses how to open the file by checking the url field for extension substrings in a fixed
     * order; the first match wins. For example ".docx" contains ".doc", so Word files always take
     * the first branch. Images open in the in-app image viewer. Other types start an external
     * ACTION_VIEW activity, and if no app can handle the type, a dialog offers a store link. A url
     * that matches no branch opens nothing, but loading still ends.
     */
    private void viewFile(Uri uri) {
        Intent intrnt = new Intent(Intent.ACTION_VIEW);
        intrnt.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the receiving app open a FileProvider content URI it could not
        // otherwise access.
        myIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (url.contains(".doc") || url.contains(".docx")) {
            myIntent.setDataAndType(uri, "application/msword");
            try {
                startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(this.getDockActivity(), R.style.CustomDialogTheme);

                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Opens a fixed store listing through the market: scheme; a store app must
                        // be installed for this intent to resolve.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader"));

                        startActivity(browserIntent);
                    }
                });
                // A null listener means "no" simply dismisses the dialog.
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (url.contains(".pdf")) {
            // Reached only when no ".doc" substring occurred earlier in the path.
            myIntent.setDataAndType(uri, "application/pdf");
            try {
                startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(this.getDockActivity(), R.style.CustomDialogTheme);

                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader"));

                        startActivity(browserIntent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (url.contains(".ppt") || url.contains(".pptx")) {
            // ".pptx" always contains ".ppt", so both PowerPoint formats share this MIME type.
            myIntent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            try {
                startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(this.getDockActivity(), R.style.CustomDialogTheme);

                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader"));

                        startActivity(browserIntent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (url.contains(".xls") || url.contains(".xlsx")) {
            // ".xlsx" always contains ".xls", so both spreadsheet formats are opened as the older
            // Excel type.
            myIntent.setDataAndType(uri, "application/vnd.ms-excel");
            try {
                startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(this.getDockActivity(), R.style.CustomDialogTheme);

                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader"));

                        startActivity(browserIntent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (url.contains(".rtf")) {
            myIntent.setDataAndType(uri, "application/rtf");
            try {
                startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(this.getDockActivity(), R.style.CustomDialogTheme);

                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader"));

                        startActivity(browserIntent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (url.contains(".wav")) {
            // WAV audio is handed to an external player with the same fallback dialog.
            myIntent.setDataAndType(uri, "audio/x-wav");
            try {
                startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(this.getDockActivity(), R.style.CustomDialogTheme);

                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader"));

                        startActivity(browserIntent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (url.contains(".gif")) {
            // Images are shown inside the app by WorkflowImageViewerFragment, which receives the
            // URI as a string, so no external app or read grant is involved.
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(uri.toString()));
        } else if (url.contains(".jpg") || url.contains(".jpeg")) {
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(uri.toString()));
        } else if (url.contains(".png")) {
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(uri.toString()));
        } else if (url.contains(".txt")) {
            // Plain text is checked only after the image branches, so a path containing both
            // ".png" and ".txt" opens as an image.
            myIntent.setDataAndType(uri, "text/plain");
            try {
                startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(this.getDockActivity(), R.style.CustomDialogTheme);

                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader"));

                        startActivity(browserIntent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else if (url.contains(".mpg") || url.contains(".mpeg") || url.contains(".mpe") || url.contains(".mp4") || url.contains(".avi")) {
            myIntent.setDataAndType(uri, "video/*");
            try {
                startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(this.getDockActivity(), R.style.CustomDialogTheme);

                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.reader"));

                        startActivity(browserIntent);
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
        // Runs after every branch, including the case where no extension matched.
        loadingFinished();
    }
    /**
     * Request code passed to requestPermissions when storage access is missing.
     */
    private static final int REQUEST = 112;

    /**
     * Returns true when every given permission is granted, or always below Android M.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        // Below Android M, or when the context or permission array is null, the method returns
        // true without checking anything.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Decodes the attachment stream and shows it scaled to 512 px wide.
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
                // decodeStream returns null for data it cannot decode. Exceptions are only
                // printed, and the stream is closed in finally either way.
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void value) {
            // An undecodable attachment hides the attachment area instead of showing an empty
            // image.
            if (bitmap == null) {
                ll_attach.setVisibility(View.GONE);
                img.setVisibility(View.INVISIBLE);
                return;
            }
            // Keeps the aspect ratio while setting the width to 512. For example 1024x768 gives
            // 768 * 0.5 = 384, and 256x100 gives 200; the int cast drops any fraction.
            int nh = (int) (bitmap.getHeight() * (512.0 / bitmap.getWidth()));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 512, nh, true);
            ll_attach.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            img.setImageBitmap(scaled);
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: cancel rejects, request approves, and the thumbnail opens the
        // attachment.
        switch (view.getId()){
            case R.id.tv_btn_cancel:
                // Click callbacks already run on the main thread, so runOnUiThread runs the dialog
                // code immediately.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rejectRequest();
                    }
                });
                break;
            case R.id.tv_btn_request:
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        approveRequest();
                    }
                });
                break;
            case R.id.img:
                // Tapping downloads and opens the attachment only when the transaction has an
                // attachment list.
                if (workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getAttachmentFiles() != null){
                    getImageAttachment();
                }
                break;
        }
    }

    /**
     * Shows a confirmation dialog. On OK, it builds one ProcessDetails entry with the approve flag
     * set to true, the trimmed step name, task id and incident number, the notes and the request
     * id as a string, then submits it through leaveSubmit. Cancel only dismisses the dialog.
     */
    private void approveRequest() {
        leaveProcessDetails = new ArrayList<>();
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        final String okText = getString(R.string.dialog_ok);
        String dialog_cancel = getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_approval_heading));
        builder.setMessage(getString(R.string.leave_accept_msg));
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // The notes are read when OK is tapped, so text typed before the dialog opened is
                // included.
                notes = et_desc.getText().toString();
                String wType = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getWType();
                String username = prefHelper.getEmpUserCredential().getUsername().trim();
                String stepName = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getStepName().trim();
                String taskID = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getTaskID().trim();
                String incidentNo = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getIncidentNo().trim();
                int requestID = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getRequestID();
                // true marks approval; the request id is converted to a string because the
                // constructor takes it as text.
                ProcessDetails details = new ProcessDetails(username, true, stepName, notes, "", taskID, incidentNo, requestID + "");
                leaveProcessDetails.add(details);
                // wType is taken from the transaction here, but leaveSubmit rebuilds the bean with
                // the type "A".
                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(leaveProcessDetails, wType);
                leaveSubmit(workFlowProcessListBulkBean, "Approved");
            }
        });
        builder.setNegativeButton(dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        // The dialog can be closed only with its buttons, so a stray touch cannot cancel the
        // confirmation.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Mirrors approveRequest with the approve flag set to false. The same fields are collected and
     * the result goes through the same leaveSubmit path.
     */
    private void rejectRequest() {
        leaveProcessDetails = new ArrayList<>();
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        final String okText = getString(R.string.dialog_ok);
        String dialog_cancel = getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_rejection_heading));
        builder.setMessage(getString(R.string.leave_reject_msg));
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                notes = et_desc.getText().toString();
                String wType = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getWType();
                // Unlike approveRequest, the username, step name, task id and incident number are
                // sent here without trimming.
                String username = prefHelper.getEmpUserCredential().getUsername();
                String stepName = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getStepName();
                String taskID = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getTaskID();
                String incidentNo = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getIncidentNo();
                int requestID = workFlowAttendanceList.getData().getRequest().get(permissionTypePosition).getRequest().get(itemPositionParent).getTransactionDetails().get(itemPositionChild).getRequestID();
                ProcessDetails details = new ProcessDetails(username, false, stepName, notes, "", taskID, incidentNo, requestID + "");
                leaveProcessDetails.add(details);
                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(leaveProcessDetails, wType);
                leaveSubmit(workFlowProcessListBulkBean, "Disapproved");
            }
        });
        builder.setNegativeButton(dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Posts the bulk approval and interprets the reply. An error code of zero with data means each
     * item is checked: status "-1" counts as a failure and its message is appended. If any item
     * succeeded, the cached list is reloaded before the result dialog appears. If every item
     * failed, the collected messages are shown. A non-zero error code shows the server's localized
     * message, and any parse problem shows a snackbar.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean workFlowProcessListBulkBean, String status) {
        loadingStarted();
        // The bean is rebuilt so that the process type sent is always "A", whatever wType the
        // caller passed.
        workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(workFlowProcessListBulkBean.getProcessDetails(), "A");
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "")
                .submitMobileSupervisorApprovals(workFlowProcessListBulkBean
                        , new Callback<Object>() {
                            @Override
                            public void success(Object o, Response response) {
                                final Gson gson = new Gson();
                                // The callback receives an untyped object, so it is serialized to
                                // JSON and read back as BulkRequestWebResponse to get typed
                                // fields.
                                String json = gson.toJson(o);
                                BulkRequestWebResponse bulkRequestWebResponse = gson.fromJson(json, BulkRequestWebResponse.class);
                                try {
                                    // The error code is parsed as a double and truncated, so "0"
                                    // and "0.0" both count as success. A null or non-numeric code
                                    // throws into the catch below, which shows the failure
                                    // snackbar.
                                    if ( Double.valueOf(Double.parseDouble(bulkRequestWebResponse.getErrorCode())).intValue() == 0) {
                                        if (bulkRequestWebResponse != null && bulkRequestWebResponse.getData().size() > 0) {
                                            String message = "";
                                            boolean badRequest = false;
                                            boolean goodRequest = false;
                                            // Failure messages are concatenated with no separator,
                                            // in the order the items appear.
                                            for (int i = 0; i < bulkRequestWebResponse.getData().size(); i++) {
                                                if (bulkRequestWebResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                                    message += bulkRequestWebResponse.getData().get(i).getMessage();
                                                    badRequest = true;
                                                } else { goodRequest = true; }
                                            }
                                            // When at least one item succeeded, the list is
                                            // reloaded and getWorkflowDataForPermission shows
                                            // either the collected failure messages or the success
                                            // dialog.
                                            if (goodRequest){
                                                getWorkflowDataForPermission(prefHelper.getEmpId(), badRequest, message);
                                            } else {
                                                loadingFinished();
                                                // Every item reported status "-1", so only the
                                                // collected messages are shown and the screen stays
                                                // open.
                                                if (badRequest){
                                                    final AlertDialog.Builder builder;
                                                    builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                                    final String okText = getString(R.string.dialog_ok);
                                                    builder.setTitle(getResources().getString(R.string.workflow));
                                                    builder.setMessage(message);
                                                    builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    AlertDialog alert = builder.create();
                                                    alert.setCanceledOnTouchOutside(false);
                                                    alert.show();
                                                } else {
                                                    final AlertDialog.Builder builder;
                                                    builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                                    final String okText = getString(R.string.dialog_ok);
                                                    builder.setTitle(getResources().getString(R.string.workflow));
                                                    builder.setMessage(getResources().getString(R.string.requestsuccessfull));
                                                    builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                            dialog.dismiss();
                                                            // After a success the fragment is popped, returning
                                                            // to the previous screen.
                                                            getDockActivity().popFragment();
                                                        }
                                                    });
                                                    AlertDialog alert = builder.create();
                                                    alert.setCanceledOnTouchOutside(false);
                                                    alert.show();
                                                }
                                            }
                                        } else {
                                            // A zero error code with no data items is treated as
                                            // an unsuccessful request.
                                            loadingFinished();
                                            // The snackbar is shown only while the fragment is
                                            // still attached, because the callback can arrive
                                            // after the user has left.
                                            if (getDockActivity() != null && isAdded()) {
                                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                            }
                                        }
                                    } else {
                                        loadingFinished();
                                        final AlertDialog.Builder builder;
                                        builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                        final String okText = getString(R.string.dialog_ok);
                                        builder.setTitle(getString(R.string.workflow));
                                        // Any language setting other than "en" shows the text from
                                        // getARErrorMessage.
                                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? bulkRequestWebResponse.getENErrorMessage() : bulkRequestWebResponse.getARErrorMessage());
                                        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.setCanceledOnTouchOutside(false);
                                        alert.show();
                                    }
                                } catch (Exception e) {
                                    loadingFinished();
                                    if (getDockActivity() != null && isAdded()) {
                                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                loadingFinished();
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        });
    }

    /**
     * Fetches the employee's process list again, stores it in prefHelper, and has PermissionUtil
     * prepare the permission and justification lists from it. It then shows the result dialog
     * chosen by leaveSubmit. A failed preparation is only printed and the dialog still appears.
     */
    private void getWorkflowDataForPermission(String empId, final boolean badRequest, final String message) {
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "")
                .getEmployeeProcessListForPermission(new BeanWorkflowEmployeeProcess(empId, "", true)
                        , new Callback<Object>() {
                            @Override
                            public void success(Object result, Response response1) {
                                Gson gson = new Gson();
                                String json = gson.toJson(result);
                                // The same JSON round trip as in leaveSubmit turns the untyped
                                // result into WorkflowProcessListWebResponse.
                                WorkflowProcessListWebResponse response = gson.fromJson(json, WorkflowProcessListWebResponse.class);
                                // The list is stored before preparation because PermissionUtil
                                // reads its input from prefHelper.
                                prefHelper.putWorkflowPermissionList(response);
                                try {
                                    PermissionUtil.prepareWorkFlowListForPermissionAndJustification(prefHelper);
                                    loadingFinished();
                                } catch (Exception e) {
                                    loadingFinished();
                                    e.printStackTrace();
                                }
                                // When some items failed, their messages are shown and the
                                // fragment stays open; otherwise the success dialog pops the
                                // fragment when dismissed.
                                if (badRequest){
                                    final AlertDialog.Builder builder;
                                    builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    final String okText = getString(R.string.dialog_ok);
                                    builder.setTitle(getResources().getString(R.string.workflow));
                                    builder.setMessage(message);
                                    builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.setCanceledOnTouchOutside(false);
                                    alert.show();
                                } else {
                                    final AlertDialog.Builder builder;
                                    builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                    final String okText = getString(R.string.dialog_ok);
                                    builder.setTitle(getResources().getString(R.string.workflow));
                                    builder.setMessage(getResources().getString(R.string.requestsuccessfull));
                                    builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                            getDockActivity().popFragment();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.setCanceledOnTouchOutside(false);
                                    alert.show();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On a failed reload, loading stops but no dialog appears and the
                                // fragment stays open, even though the submission itself was
                                // accepted.
                                loadingFinished();
                            }
                        }
                );
    }
}
