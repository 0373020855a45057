/*
 * Shows one workflow request that a supervisor can approve or reject, and previews and opens its
 * first attachment. The request arrives in the arguments from newInstance. onViewCreated fills the
 * header and calls setDetails, which picks a key/value list by request type and starts getImage
 * for the preview. Tapping the preview runs getImageAttachment, then getFileAttachment, then
 * FileFetching, then createExternalStoragePrivateFile, and finally viewFile. setDetails sets the
 * shared fields url, name and ext before any of these calls read them. Approve and reject both go
 * through a confirmation dialog into leaveSubmit, which posts the decision and prunes the pending
 * list cached in prefHelper.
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
import com.qa.kahramaa.kahramaa.WorkflowNew.adapters.WorkflowDetailRecycleViewAdapter;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Fragment for one request. It uses the dock activity's title bar, footer bar, loading indicator
 * and prefHelper from BaseFragment, and is itself the click listener for its buttons and preview
 * image.
 */
public class WorkflowDetailFragmentNew extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout params from the XML are not applied
        // against a container.
        return inflater.inflate(R.layout.fragment_wf_detail, null);
    }

    /**
     * Argument key for the serialized list response passed by newInstance.
     */
    public static String DETAIL_LIST = "detail_list";
    /**
     * Argument key for the single serialized request shown on this screen.
     */
    public static String DETAIL = "detail";
    /**
     * Anchor for the snackbars that leaveSubmit shows when a submission fails.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.tv_empName_title)
    private AnyTextView tv_empName_title;
    @InjectView(R.id.tv_employeeId)
    private AnyTextView tv_employeeId;
    @InjectView(R.id.tv_request_date)
    private AnyTextView tv_request_date;
    @InjectView(R.id.tv_incidentNum)
    private AnyTextView tv_incidentNum;
    @InjectView(R.id.empDesignation_title)
    private AnyTextView empDesignation_title;
    /**
     * Free-text notes. They are read only when the user confirms approve or reject, and are sent
     * with the decision.
     */
    @InjectView(R.id.et_desc)
    private AnyEditTextView et_desc;
    /**
     * Approve button; onClick routes it to approveRequest.
     */
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    /**
     * Reject button; onClick routes it to rejectRequest.
     */
    @InjectView(R.id.tv_btn_cancel)
    private AnyTextView tv_btn_cancel;

    /**
     * Table of key/value rows built by the get...KeyValList method that matches the request type.
     */
    @InjectView(R.id.info_rvInfoTable)
    RecyclerView rvInfoTable;

    /**
     * Container for the attachment preview. It is hidden when the attachment download fails or
     * cannot be decoded.
     */
    @InjectView(R.id.ll_attach)
    private LinearLayout ll_attach;

    /**
     * Attachment preview. It shows a scaled bitmap for images or an icon for other types, and
     * tapping it downloads and opens the file.
     */
    @InjectView(R.id.img)
    private ImageView img;

    private WorkflowProcessListWebResponse workFlowList;

    /**
     * Pending-request list cached in prefHelper. leaveSubmit reloads it, removes the processed
     * tasks and stores it back.
     */
    private WorkflowProcessListWebResponse workFlowPendingList;

    WorkflowDetailRecycleViewAdapter adapter;
    /**
     * The request being shown, taken from the arguments. Every list builder and the submit dialogs
     * read from it.
     */
    WorkflowProcessListWebResponse.WorkFlowRequestDetail detail;

    /**
     * Path of the first attachment. viewFile matches substrings of this path, not ext, to choose
     * how to open the saved file.
     */
    String url;

    /**
     * Packs both objects as Serializable arguments, so they survive fragment recreation.
     * onViewCreated casts them back under the same keys.
     */
    public static WorkflowDetailFragmentNew newInstance(WorkflowProcessListWebResponse workFlowList, WorkflowProcessListWebResponse.WorkFlowRequestDetail detail) {
        WorkflowDetailFragmentNew workflowDetailFragment = new WorkflowDetailFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DETAIL_LIST, workFlowList);
        bundle.putSerializable(DETAIL, detail);
        workflowDetailFragment.setArguments(bundle);
        return workflowDetailFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the title bar as a detail screen: heading, back button, no header image or
        // settings button, and the footer hidden.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.details));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // Read back here, but no later code in this fragment uses it.
        workFlowList = (WorkflowProcessListWebResponse) getArguments().getSerializable(DETAIL_LIST);
        workFlowPendingList = prefHelper.getWorkflowLeaveList();

        // Must be assigned before setDetails, because every list builder and attachment method
        // reads detail.
        detail = (WorkflowProcessListWebResponse.WorkFlowRequestDetail) getArguments().getSerializable(DETAIL);
        // The empty-string prefix turns the getter's value into text, so a null value is shown as
        // "null".
        tv_empName_title.setText("" + detail.getEmployeeName());
        empDesignation_title.setText("" + detail.getDepartmentName());
        // Keeps only the part of the incident number before the first dot, so "1234.0" becomes
        // "1234". A value with no dot is shown whole, and null or empty gives "".
        String incidentNo = TextUtils.isEmpty(detail.getIncidentNo()) ? "" : detail.getIncidentNo().indexOf('.') == -1 ? detail.getIncidentNo() : detail.getIncidentNo().substring(0, detail.getIncidentNo().indexOf('.'));
        tv_incidentNum.setText(incidentNo);
        tv_employeeId.setText("" + detail.getStaffID());

        // The request date is reformatted by converDate, which gives "" for an empty or
        // unparseable value.
        tv_request_date.setText("" + converDate(detail.getRequestDate()));
        // Stores the type code that setDetails switches on.
        detailType = detail.getWType();
        setDetails();
    }

    /**
     * Starts as "" so setDetails can call equalsIgnoreCase even before a type is set. Codes other
     * than L, D and E leave the adapter unset.
     */
    String detailType = "";
    /**
     * Notes typed by the user, copied from et_desc when approval or rejection is confirmed.
     */
    String notes = "";

    /**
     * Chooses the row builder by type: L uses the leave rows, D the duty rows and E the
     * exit-permit rows. It binds them to the table, then starts the attachment preview when at
     * least one attachment exists.
     */
    private void setDetails() {

        if (detailType.equalsIgnoreCase("L")) {
            adapter = new WorkflowDetailRecycleViewAdapter(getActivity(), getLeaveKeyValList());
        } else if (detailType.equalsIgnoreCase("D")) {
            adapter = new WorkflowDetailRecycleViewAdapter(getActivity(), getDutyKeyValList());
        } else if (detailType.equalsIgnoreCase("E")) {
            adapter = new WorkflowDetailRecycleViewAdapter(getActivity(), getExitKeyValList());
        }

        // The table's size does not depend on its content, so it is marked fixed and laid out
        // vertically by a LinearLayoutManager.
        rvInfoTable.setHasFixedSize(true);
        rvInfoTable.setLayoutManager(new LinearLayoutManager(getDockActivity()));
        rvInfoTable.setAdapter(adapter);

        // Only the first attachment is used. Its file name is split on '.', and the first piece
        // becomes name and the last becomes ext, so "scan.v2.jpg" gives name "scan" and ext "jpg";
        // a name without a dot gets an empty ext.
        if (detail.getAttachmentFiles() != null && !detail.getAttachmentFiles().isEmpty()) {
            // Stored for viewFile, which later matches substrings of this path to pick a MIME type
            // or the in-app image viewer.
            url = detail.getAttachmentFiles().get(0).getFilePath();
            String[] fileNameArr = detail.getAttachmentFiles().get(0).getFileName().split("\\.");
            name = fileNameArr[0];
            ext = fileNameArr.length > 1 ? fileNameArr[fileNameArr.length - 1] : "";
            // Starts the preview download. It runs only when the attachment list is non-empty,
            // because getImage reads element 0.
            getImage();
        }
    }

    /**
     * Builds rows for a leave request. A known leave-type code becomes a localized label, and an
     * unknown or null code adds no type row. Days, start date and end date always follow, and the
     * delegate row is added only for a non-empty staff number.
     */
    public ArrayList<KeyValBean> getLeaveKeyValList() {
        ArrayList<KeyValBean> keyValBeans = new ArrayList<>();

        // equalsIgnoreCase is called on the constant, so a null leave type simply matches nothing
        // instead of throwing.
        if ("ESL".equalsIgnoreCase(detail.getLeavetype()))
            keyValBeans.add(new KeyValBean(getResources().getString(R.string.leavetype), getResources().getString(R.string.ESL)));
        else if ("AL".equalsIgnoreCase(detail.getLeavetype()))
            keyValBeans.add(new KeyValBean(getResources().getString(R.string.leavetype), getResources().getString(R.string.annualleave)));
        else if ("CL".equalsIgnoreCase(detail.getLeavetype()))
            keyValBeans.add(new KeyValBean(getResources().getString(R.string.leavetype), getResources().getString(R.string.casualleave)));
        else if ("OTL".equalsIgnoreCase(detail.getLeavetype()))
            keyValBeans.add(new KeyValBean(getResources().getString(R.string.leavetype), getResources().getString(R.string.OTL)));
        else if ("CLO".equalsIgnoreCase(detail.getLeavetype()))
            keyValBeans.add(new KeyValBean(getResources().getString(R.string.leavetype), getResources().getString(R.string.CLO)));
        else if ("CLQ".equalsIgnoreCase(detail.getLeavetype()))
            keyValBeans.add(new KeyValBean(getResources().getString(R.string.leavetype), getResources().getString(R.string.CLQ)));
        else if ("HL".equalsIgnoreCase(detail.getLeavetype()))
            keyValBeans.add(new KeyValBean(getResources().getString(R.string.leavetype), getResources().getString(R.string.HL)));
        else if ("HLC".equalsIgnoreCase(detail.getLeavetype()))
            keyValBeans.add(new KeyValBean(getResources().getString(R.string.leavetype), getResources().getString(R.string.HLC)));
        else if ("MRL".equalsIgnoreCase(detail.getLeavetype()))
            keyValBeans.add(new KeyValBean(getResources().getString(R.string.leavetype), getResources().getString(R.string.MRL)));

        // Days, start and end always appear, even when their values are empty. converDate turns a
        // missing date into "".
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.daysapplied), "" + detail.getLeaveCount()));
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.startdate), "" + converDate(detail.getStartDate())));
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.enddate), "" + converDate(detail.getEndDate())));

        // The delegate row is left out when the staff number is null or empty.
        if (detail.getDelegateStaffNo() != null && !detail.getDelegateStaffNo().isEmpty())
            keyValBeans.add(new KeyValBean(getResources().getString(R.string.delegateStaffNo), detail.getDelegateStaffNo()));

        return keyValBeans;
    }

    /**
     * Builds rows for an exit permit. A start and end date appear only when the permit type,
     * trimmed and compared without case, is "Approved Leave". The travel reason, nationality,
     * mobile, departure date, exit port, destination and contact details on leave then always
     * follow.
     */
    public ArrayList<KeyValBean> getExitKeyValList() {
        ArrayList<KeyValBean> keyValBeans = new ArrayList<>();

        // The leave-days row is added only when the leave count equals 0.
        if (detail.getLeaveCount() == 0)
            keyValBeans.add(new KeyValBean(getResources().getString(R.string.leavedays), "" + detail.getLeaveCount()));

        // The null check comes first, so trim is never called on a null permit type.
        if (detail.getExitPermitType() != null && "Approved Leave".equalsIgnoreCase(detail.getExitPermitType().trim())) {
            keyValBeans.add(new KeyValBean(getResources().getString(R.string.startdate), "" + converDate(detail.getStartDate())));
            keyValBeans.add(new KeyValBean(getResources().getString(R.string.enddate), "" + converDate(detail.getEndDate())));
        }

        // The permit type is passed as it stands, without the empty-string prefix used for the
        // other rows.
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.travelreason), detail.getExitPermitType()));
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.nationality), "" + detail.getEmployee_Nationality()));
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.mobileno2), "" + detail.getEmp_MobileNo()));
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.departuredate), "" + converDate(detail.getTravelDate())));
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.exitport), "" + detail.getEmp_ExitPort()));
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.destination), "" + detail.getDestination()));
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.mobileonleave2), "" + detail.getMobileOnLeave()));
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.addressonleave2), "" + detail.getAddressOnLeave()));
        return keyValBeans;
    }

    /**
     * Builds rows for a duty request. Three leave-type codes get fixed English labels rather than
     * string resources. Day count, start date and end date always follow.
     */
    public ArrayList<KeyValBean> getDutyKeyValList() {
        ArrayList<KeyValBean> keyValBeans = new ArrayList<>();
        if (detail.getLeavetype() != "" || detail.getLeavetype() != null) {
            if ("ESL".equalsIgnoreCase(detail.getLeavetype()))
                keyValBeans.add(new KeyValBean(getResources().getString(R.string.leavetype), "Emergency Sick Leave"));
            else if ("AL".equalsIgnoreCase(detail.getLeavetype()))
                keyValBeans.add(new KeyValBean(getResources().getString(R.string.leavetype), "Annual Leave"));
            else if ("CL".equalsIgnoreCase(detail.getLeavetype()))
                keyValBeans.add(new KeyValBean(getResources().getString(R.string.leavetype), "Causal Leave"));
        }

        // Same day-count and date rows as the leave list, but under the dayscount label.
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.dayscount), "" + detail.getLeaveCount()));
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.startdate), "" + converDate(detail.getStartDate())));
        keyValBeans.add(new KeyValBean(getResources().getString(R.string.enddate), "" + converDate(detail.getEndDate())));
        return keyValBeans;
    }

    /**
     * Turns a server timestamp in yyyy-MM-dd'T'hh:mm:ss form into dd/MM/yyyy. Null gives "", and
     * so does a parse failure, which is only logged. parse(String) reads from the start and
     * ignores trailing text, so fractional seconds after the seconds field do not cause a failure.
     */
    private String converDate(String date) {
        final String OLD_FORMAT = "yyyy-MM-dd'T'hh:mm:ss";
        final String NEW_FORMAT = "dd/MM/yyyy";
        String newDateString = "";
        if (date != null && date != "") {
            // A new formatter is made on each call, because SimpleDateFormat is not thread-safe
            // and is not shared here.
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
            try {
                newDateString = new SimpleDateFormat(NEW_FORMAT).format(sdf.parse(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newDateString;
    }

    /**
     * Shared holder for the latest response body. Each download callback overwrites it before
     * handing the stream on.
     */
    InputStream inputStream = null;

    /**
     * Downloads the first attachment to decide what the preview shows. jpg, jpeg and png are
     * decoded into a scaled bitmap, pdf gets a PDF icon, and any other extension gets a generic
     * file icon. A null body, an I/O error or a request failure hide the preview.
     */
    private void getImage() {
        loadingStarted();
        WebServiceEmployee empService = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");

        // The request is keyed only by the attachment's file path. Every download in this fragment
        // sends this same request.
        empService.getUltimusAttachment(new GetUltimusAttachment(detail.getAttachmentFiles().get(0).getFilePath()), new Callback<Response>() {
            @Override
            public void success(Response model, Response response) {
                // The indicator is ended before the body is read, so a slow image decode is not
                // covered by it.
                loadingFinished();
                try {
                    inputStream = response.getBody().in();
                    if (inputStream != null) {
                        // ext comes from the file name split in setDetails, not from the server
                        // response. A name with no dot has ext "" and falls through to the generic
                        // icon.
                        if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png")) {
                            // Decoding is moved off the main thread. The task closes the stream
                            // when it is done.
                            HandleImageTask asyncTask = new HandleImageTask(inputStream);
                            asyncTask.execute();
                        } else if (ext.equalsIgnoreCase("pdf")) {
                            ll_attach.setVisibility(View.VISIBLE);
                            img.setVisibility(View.VISIBLE);
                            img.setImageResource(R.drawable.pdf_icon);
                            // Only an icon is needed for PDFs, so the body is closed without being
                            // read.
                            IOUtils.closeQuietly(inputStream);
                        } else {
                            ll_attach.setVisibility(View.VISIBLE);
                            img.setVisibility(View.VISIBLE);
                            img.setImageResource(R.drawable.file_icon);
                            IOUtils.closeQuietly(inputStream);
                        }
                    } else {
                        // With no body, the image keeps its layout space (INVISIBLE) while the
                        // container is removed (GONE), so the whole preview disappears.
                        img.setVisibility(View.INVISIBLE);
                        ll_attach.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    ll_attach.setVisibility(View.GONE);
                    img.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                ll_attach.setVisibility(View.GONE);
                img.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Runs when the preview is tapped. It checks that the attachment can be fetched and then calls
     * getFileAttachment, which sends the request again. The loading indicator stays on across both
     * requests and is ended by FileFetching or by an error path.
     */
    private void getImageAttachment() {
        loadingStarted();
        WebServiceEmployee empService = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");

        empService.getUltimusAttachment(new GetUltimusAttachment(detail.getAttachmentFiles().get(0).getFilePath()), new Callback<Response>() {
            @Override
            public void success(Response model, Response response) {
                try {
                    // This response's stream only proves the body exists. getFileAttachment
                    // replaces the field with the stream from its own response.
                    inputStream = response.getBody().in();
                    if (inputStream != null) {
                        getFileAttachment();
                    } else {
                        img.setVisibility(View.INVISIBLE);
                        ll_attach.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    // An I/O error here ends loading and shows the generic file icon in the
                    // preview.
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
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                // A failed request also ends loading and falls back to the file icon, keeping the
                // preview visible so it can be tapped again.
                img.setVisibility(View.VISIBLE);
                ll_attach.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.file_icon);
            }
        });
    }

    /**
     * Sends the request a second time and hands the body stream to FileFetching, which saves and
     * opens the file. Every branch that does not start the task ends the loading indicator itself.
     */
    private void getFileAttachment() {
        WebServiceEmployee empService = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");

        empService.getUltimusAttachment(new GetUltimusAttachment(detail.getAttachmentFiles().get(0).getFilePath()), new Callback<Response>() {
            @Override
            public void success(Response model, Response response) {
                try {
                    inputStream = response.getBody().in();
                    if (inputStream != null) {
                        // Saving runs on a worker thread. FileFetching ends the loading indicator
                        // in onPostExecute, whether or not the file was opened.
                        FileFetching fileFetchingTask = new FileFetching(inputStream);
                        fileFetchingTask.execute();
                    } else {
                        loadingFinished();
                    }
                } catch (IOException e) {
                    loadingFinished();
                } catch (Exception e) {
                    loadingFinished();
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
            }
        });
    }

    /**
     * Written by HandleImageTask on the worker thread and read in its onPostExecute on the main
     * thread. A null value means decoding failed.
     */
    Bitmap bitmap;
    /**
     * ext and name start as "" so the equalsIgnoreCase checks in getImage work even before
     * setDetails fills them.
     */
    String ext = "";
    String name = "";

    /**
     * Decodes the preview image in the background and shows it scaled, or hides the preview when
     * the data is not a decodable image.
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
        protected Void doInBackground(Void... params1) {
            try {
                // decodeStream returns null for data it cannot decode. onPostExecute treats that
                // null as the signal to hide the preview.
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not decoding succeeds.
                IOUtils.closeQuietly(inputStream);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (bitmap == null) {
                ll_attach.setVisibility(View.GONE);
                img.setVisibility(View.INVISIBLE);
                return;
            }
            // Scale the preview to a fixed width, keeping the aspect ratio
            Bitmap loadedImage = bitmap;
            // Worked example: a 2048x1536 image gives ratio 0.25 and is shown at 512x384, while a
            // 256x100 image gives ratio 2.0 and is enlarged to 512x200.
            int width = 512;
            double ratio = (double) width / loadedImage.getWidth();
            int height = (int) ((loadedImage.getHeight()) * ratio);
            loadedImage = Bitmap.createScaledBitmap(loadedImage, width, height, true);
            ll_attach.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            img.setImageBitmap(loadedImage);
        }
    }

    /**
     * This writes the attachment to storage in the background. Opening the file happens inside
     * createExternalStoragePrivateFile; onPostExecute ends the loading indicator, also when
     * nothing could be saved or opened.
     */
    private class FileFetching extends AsyncTask<String, Void, String> {
        /**
         * Body stream of the second download. createExternalStoragePrivateFile reads it to the end
         * and closes it.
         */
        InputStream stream;

        public FileFetching(InputStream inputStream) {
            this.stream = inputStream;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on the worker thread. That is why createExternalStoragePrivateFile sends
            // dialogs, permission requests and viewFile to the main thread through runOnUiThread.
            createExternalStoragePrivateFile(name, ext, stream);
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            loadingFinished();
        }
    }

    /**
     * Request code passed with the storage permission request.
     */
    private static final int REQUEST = 112;

    /**
     * This method writes the downloaded stream to a file and opens it. The path taken depends on
     * the SDK level: from N the app's private cache folder with a permission check, below N the
     * app-specific directory.
     */
    public void createExternalStoragePrivateFile(String name, String ext, InputStream inputStream) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file;
            // Both storage permissions must be granted; hasPermission fails if either one is
            // missing.
            final String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // Without both storage permissions the request is made and the method returns. The
            // downloaded stream is closed unread, so the file is not written on this call.
            if (!hasPermission(getActivity(), PERMISSIONS)) {
                IOUtils.closeQuietly(inputStream);
                // This method runs inside doInBackground, so the loading update and the permission
                // dialog are sent to the main thread.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingFinished();
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQUEST);
                    }
                });
            } else {
                // From N onward files go under the app's private cache in a folder named after the
                // file's base name. The folder is created if it is missing.
                File extra = new File(
                        getDockActivity().getCacheDir().getPath() + File.separator +
                                name);
                // The folder is named after the unpadded name, so attachments with the same base
                // name share one cache folder.
                if (!extra.exists())
                    extra.mkdir();

                try {
                    // createTempFile inserts generated digits between the prefix and the suffix,
                    // so repeated downloads never overwrite each other. It needs a prefix of at
                    // least 3 characters, so shorter names are padded with underscores.
                    file = File.createTempFile(name.length() < 3 ? name + "___" : name, "." + ext, extra);
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    file = null;
                }
                if (file != null) {
                    try {
                        // createTempFile has just created the empty file, so this check passes
                        // whenever file is non-null.
                        if (file.exists()) {
                            FileOutputStream fos = new FileOutputStream(file);

                            // Bytes are copied in 1 KB chunks until read returns no more data. Both
                            // streams are closed after the last chunk, or on a read or write error.
                            byte[] buf = new byte[1024];
                            int len;
                            try {
                                while ((len = inputStream.read(buf)) > 0) {
                                    fos.write(buf, 0, len);
                                }
                            } finally {
                                inputStream.close();
                                fos.close();
                            }

                            Uri fileUri = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // The authority must match a FileProvider declared in the app
                                // manifest, and the cache path must be covered by that provider's
                                // path configuration.
                                fileUri = FileProvider.getUriForFile(getContext(), "com.vipera.dynamicengine.provider", file);
                            } else {
                                fileUri = Uri.fromFile(file);
                            }
                            // Opening the file touches views and starts activities, so it is sent
                            // to the main thread.
                            viewFileOnUiThread(fileUri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Below N there is no runtime permission check. The file goes to the app-specific
            // external files directory under its plain name.
            InputStream is = null;
            File file = null;
            try {

                is = inputStream;

                // Example: name "scan" and ext "jpg" give scan.jpg. A second download with the
                // same name overwrites the first one here.
                file = new File(getDockActivity().getExternalFilesDir(null), name.concat(".").concat(ext));

                FileOutputStream fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int len;
                try {
                    while ((len = is.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                    }
                } finally {
                    is.close();
                    fos.close();
                }


                Uri fileUri = null;
                // Below N this check is false, so a plain file URI is used; that scheme is still
                // allowed between apps on these versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(getContext(), "com.vipera.dynamicengine.provider", file);
                } else {
                    fileUri = Uri.fromFile(file);
                }

                viewFileOnUiThread(fileUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs viewFile on the main thread for callers on FileFetching's worker thread.
     */
    private void viewFileOnUiThread(final Uri fileUri) {
        getDockActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewFile(fileUri);
            }
        });
    }

    /**
     * Logs a screen-view analytics event on each resume, using the stored employee id as an int. A
     * missing or empty id skips the event, and a non-numeric id throws NumberFormatException,
     * which is caught and logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                        getString(R.string.work_flow_detail_new),
                        Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the saved file by matching substrings of url, not ext. The first matching branch wins,
     * so a path containing both ".pdf" and ".txt" opens as a PDF. ".xls" also matches ".xlsx", and
     * ".mpe" also matches ".mpeg". gif, jpg, jpeg and png go to the in-app image viewer; a path
     * matching no branch opens nothing.
     */
    private void viewFile(Uri fileUri) {
        // The flag lets the receiving app read the content URI built by FileProvider, which it
        // could not open otherwise.
        Intent objIntent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (url.contains(".doc") || url.contains(".docx")) {
            // Word document
            objIntent.setDataAndType(fileUri, "application/msword");
            try {
                // startActivity throws ActivityNotFoundException when no installed app handles
                // this MIME type. The catch turns that into the "no app found" dialog.
                startActivity(objIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // A market: URI opens the app store listing for the package named after
                        // "id=". This and each later fallback open the same listing, whatever the
                        // file type.
                        intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        startActivity(intent);
                    }
                });
                // A null listener makes the negative button just close the dialog.
                builder.setNegativeButton(R.string.no, null);
                builder.create().show();
            }
        } else if (url.contains(".pdf")) {
            // PDF file
            objIntent.setDataAndType(fileUri, "application/pdf");
            try {
                startActivity(objIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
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
            objIntent.setDataAndType(fileUri, "application/vnd.ms-powerpoint");
            try {
                startActivity(objIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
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
            objIntent.setDataAndType(fileUri, "application/vnd.ms-excel");
            try {
                startActivity(objIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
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
            objIntent.setDataAndType(fileUri, "application/rtf");
            try {
                startActivity(objIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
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
            objIntent.setDataAndType(fileUri, "audio/x-wav");
            try {
                startActivity(objIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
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
            // GIF file
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(fileUri.toString()));
        } else if (url.contains(".jpg") || url.contains(".jpeg")) {
            // JPG file
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(fileUri.toString()));
        } else if (url.contains(".png")) {
            // PNG file
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(fileUri.toString()));
        } else if (url.contains(".txt")) {
            // Text file
            objIntent.setDataAndType(fileUri, "text/plain");
            try {
                startActivity(objIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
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
            objIntent.setDataAndType(fileUri, "video/*");
            try {
                startActivity(objIntent);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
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


        // Ends the loading indicator on every path, including when no branch matched.
        loadingFinished();
    }


    /**
     * True when every listed permission is granted. Below M, or when context or the array is null,
     * it returns true without checking, because runtime permissions only exist from M.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                // The first permission that is not granted ends the loop with false, so one denial
                // is enough.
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
                // Click handlers already run on the main thread, where runOnUiThread runs the
                // Runnable at once.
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
                // Only a non-null list is checked here. The image is made visible only after
                // setDetails found at least one attachment.
                if (detail.getAttachmentFiles() != null) {
                    getImageAttachment();
                }
                break;
        }

    }

    /**
     * Asks for confirmation and, on OK, sends an approval for this one task. The list is recreated
     * on each call, so every submission carries exactly one ProcessDetails.
     */
    private void approveRequest() {
        leaveProcessDetails = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String btnLabelPositive = getString(R.string.dialog_ok);
        String btnLabelNegative = getString(android.R.string.cancel);
        String message;
        builder.setTitle(getString(R.string.leave_approval_heading));
        message = getString(R.string.leave_accept_msg);
        builder.setMessage(message);
        builder.setPositiveButton(btnLabelPositive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Notes are read at confirm time, so text typed while the dialog is open is
                // included.
                notes = et_desc.getText().toString();
                String WType = detail.getWType();
                // The approval path trims the user name, step name, task id and incident number.
                // The reject path sends them as they are.
                String username = prefHelper.getEmpUserCredential().getUsername().trim();
                String stepName = detail.getStepName().trim();
                String taskId = detail.getTaskID().trim();
                String incidentNo = detail.getIncidentNo().trim();
                // The second argument, true, marks this as an approval; rejectRequest passes false
                // in the same position.
                ProcessDetails details = new ProcessDetails(username, true, stepName, notes, "", taskId, incidentNo);
                leaveProcessDetails.add(details);
                // The request type code is sent as the process name of the bulk bean.
                WorkFlowProcessListBulkBean bulkBean = new WorkFlowProcessListBulkBean(leaveProcessDetails, WType);
                // "Approved" is written to matched cached tasks just before leaveSubmit removes
                // them from the pending list.
                leaveSubmit(bulkBean, "Approved");
            }
        });
        builder.setNegativeButton(btnLabelNegative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        // Touching outside does not dismiss the dialog; only its two buttons close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Holds the single decision being submitted; approveRequest and rejectRequest replace it on
     * each call.
     */
    ArrayList<ProcessDetails> leaveProcessDetails;

    /**
     * Same flow as approveRequest, but it sends false as the decision flag, passes "Disapproved"
     * to leaveSubmit and uses the rejection title and message.
     */
    private void rejectRequest() {
        leaveProcessDetails = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String btnLabelPositive = getString(R.string.dialog_ok);
        String btnLabelNegative = getString(android.R.string.cancel);
        String message;
        builder.setTitle(getString(R.string.leave_rejection_heading));
        message = getString(R.string.leave_reject_msg);

        builder.setMessage(message);
        builder.setPositiveButton(btnLabelPositive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                notes = et_desc.getText().toString();
                String WType = detail.getWType();
                String username = prefHelper.getEmpUserCredential().getUsername();
                String stepName = detail.getStepName();
                String taskId = detail.getTaskID();
                String incidentNo = detail.getIncidentNo();
                ProcessDetails details = new ProcessDetails(username, false, stepName, notes, "", taskId, incidentNo);
                leaveProcessDetails.add(details);
                WorkFlowProcessListBulkBean bulkBean = new WorkFlowProcessListBulkBean(leaveProcessDetails, WType);
                leaveSubmit(bulkBean, "Disapproved");
            }
        });
        builder.setNegativeButton(btnLabelNegative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Posts the decision and handles the result. Error code 0 with data prunes successful tasks
     * from the cached pending list and shows a success or error-list dialog whose OK pops this
     * fragment. A non-zero code shows the server message. An empty data list, any exception or a
     * request failure shows a snackbar.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean model, final String status) {
        loadingStarted();
        WebServiceEmployee employeeService = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        // Sends a new bean built from the same process details and process name, not the instance
        // passed in.
        employeeService.submitMobileSupervisorApprovals(new WorkFlowProcessListBulkBean(model.getProcessDetails(), model.getProcessName()), new Callback<Object>() {
            @Override
            public void success(Object model, Response response) {
                Gson gson = new Gson();
                // The callback is typed Object, so the parsed result is turned back into JSON and
                // read again as BulkRequestWebResponse to get typed getters.
                BulkRequestWebResponse webResponse = gson.fromJson(gson.toJson(model), BulkRequestWebResponse.class);
                try {
                    // The code is parsed as a double, then cut to an int, so "0" and "0.0" both
                    // count as success. A non-numeric or null code throws and ends in the catch,
                    // which shows the snackbar.
                    if (Double.valueOf(Double.parseDouble(webResponse.getErrorCode())).intValue() == 0) {
                        if (webResponse != null && webResponse.getData().size() > 0) {
                            String errorMessages = "";
                            boolean errorEncountered = false;
                            for (int i = 0; i < webResponse.getData().size(); i++) {
                                // Items with status "-1" failed. Their messages are joined with no
                                // separator for the error dialog.
                                if (webResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                    errorMessages += webResponse.getData().get(i).getMessage();
                                    errorEncountered = true;
                                }
                            }
                            // Drop the processed requests from the cached pending list
                            workFlowPendingList = prefHelper.getWorkflowLeaveList();
                            if (workFlowPendingList != null && workFlowPendingList.getData().getRequest().size() > 0) {
                                for (int j = 0; j < webResponse.getData().size(); j++) {
                                    for (int k = 0; k < workFlowPendingList.getData().getRequest().size(); k++) {
                                        for (int l = 0; l < workFlowPendingList.getData().getRequest().get(k).getRequest().size(); l++) {
                                            // Only items that did not return "-1" are removed from
                                            // the cache, so failed tasks stay pending.
                                            if (!webResponse.getData().get(j).getStatus().equalsIgnoreCase("-1")) {
                                                // A cached task matches a result by task id,
                                                // compared without case, across every group of the
                                                // cached list.
                                                if (workFlowPendingList.getData().getRequest().get(k).getRequest().get(l).getTaskID().equalsIgnoreCase
                                                        (webResponse.getData().get(j).getTaskId())) {
                                                    workFlowPendingList.getData().getRequest().get(k).getRequest().get(l).setIsApproved(status);
                                                    workFlowPendingList.getData().getRequest().get(k).getRequest().remove(l);
                                                }
                                            }
                                        }
                                        // A group left with no tasks is removed, and the stored
                                        // group position is reset to -1.
                                        if (workFlowPendingList.getData().getRequest().get(k).getRequest().size() == 0) {
                                            workFlowPendingList.getData().getRequest().remove(k);
                                            prefHelper.setGroupPosition(-1);
                                        }
                                    }
                                }
                            }
                            loadingFinished();
                            // The pruned list is written back before a dialog is shown, so other
                            // screens that read the cache see the change.
                            prefHelper.putWorkflowLeaveList(workFlowPendingList);
                            if (errorEncountered) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.workflow));
                                builder.setMessage(errorMessages);
                                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Both the error-list and the success dialogs close this
                                        // screen on OK.
                                        getDockActivity().popFragment();
                                    }
                                });
                                final AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.workflow));
                                builder.setMessage(getResources().getString(R.string.requestsuccessfull));
                                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getDockActivity().popFragment();
                                    }
                                });
                                final AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        } else {
                            loadingFinished();
                            // The snackbar is shown only while the fragment is still attached,
                            // because getString and the layout need it.
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    } else {
                        loadingFinished();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String btnLabel = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.workflow));
                        // The English message is used when the app language is "en"; any other
                        // language gets the AR message.
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ?
                                webResponse.getENErrorMessage() : webResponse.getARErrorMessage());
                        // On a non-zero error code, OK only closes the dialog, so the user stays
                        // on this screen and can try again.
                        builder.setPositiveButton(btnLabel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } catch (Exception ex) {
                    loadingFinished();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A request failure ends loading and shows the same snackbar as an empty or
                // unreadable response.
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }
}
