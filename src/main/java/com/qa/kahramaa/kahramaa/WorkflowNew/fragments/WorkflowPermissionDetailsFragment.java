/*
 * Shows one pending permission request from the cached workflow attendance list and lets the user
 * approve or reject it. newInstance stores a group position and an item position, and
 * onViewCreated reads them back. setDetails then fills the header views and the key/value table.
 * When the item has an attachment, setDetails also loads an inline preview through getImage.
 * Tapping the preview runs getImageAttachment, then getFileAttachment, then FileFetching, which
 * writes the bytes to a local file and opens it through viewFile on the UI thread. Approve and
 * reject each confirm in a dialog and send a one-item batch through leaveSubmit, which prunes
 * handled tasks from the cached list and pops the fragment after OK.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.Snackbar;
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

public class WorkflowPermissionDetailsFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in onViewCreated.
     */
    public static String POSITION_PARENT = "parent_position";
    public static String POSITION_CHILD = "position_child";
    public static String DETAIL = "detail";
    @InjectView(R.id.info_rvInfoTable)
    RecyclerView rvInfoTable;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.tv_btn_request)
    private AnyTextView tv_btn_request;
    @InjectView(R.id.tv_btn_cancel)
    private AnyTextView tv_btn_cancel;
    @InjectView(R.id.ll_attach)
    private LinearLayout ll_attach;
    @InjectView(R.id.et_desc)
    private AnyEditTextView et_desc;

    @InjectView(R.id.tv_empName_title)
    private AnyTextView tv_empName_title;
    @InjectView(R.id.empDesignation_title)
    private AnyTextView empDesignation_title;
    @InjectView(R.id.tv_employeeId)
    private AnyTextView tv_employeeId;
    @InjectView(R.id.tv_incidentNum)
    private AnyTextView tv_incidentNum;

    @InjectView(R.id.tv_title_sign_in_val)
    private AnyTextView tv_title_sign_in_val;
    @InjectView(R.id.tv_title_sign_out_val)
    private AnyTextView tv_title_sign_out_val;

    @InjectView(R.id.img)
    private ImageView img;


    /**
     * Adapter for the two-row table that getPermissionKeyList builds.
     */
    WorkflowDetailRecycleViewAdapter adapter;
    /**
     * Holds the single ProcessDetails added when a confirm dialog's OK is pressed. approveRequest
     * and rejectRequest each recreate it whenever they open a dialog.
     */
    ArrayList<ProcessDetails> leaveProcessDetails;

    /**
     * Index of the request group and of the item inside that group. The shown item is always
     * reached as
     * getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).
     */
    int itemPositionParent, itemPositionChild;
    String detailType = "", notes = "";

    private WorkflowProcessListWebResponse workFlowPendingList;
    /**
     * The cached list this screen reads from. setDetails loads it, and the attachment fetches, the
     * click handler and both confirm dialogs read it again.
     */
    private WorkflowProcessListWebResponse workFlowAttendanceList;
    /**
     * Request code passed to ActivityCompat.requestPermissions when storage access is missing.
     */
    private static final int REQUEST = 112;
    /**
     * url is the first attachment's remote path, and name and ext come from splitting its file
     * name. All three are set in setDetails and read later by the fetches, FileFetching and
     * viewFile.
     */
    String url,name="",ext="";
    /**
     * Holds the body stream of the latest attachment response. Each fetch overwrites it before
     * handing it on.
     */
    InputStream inputStream=null;
    /**
     * The decoded preview. HandleImageTask writes it on its background thread and reads it in
     * onPostExecute.
     */
    Bitmap bitmap;

    /**
     * Builds the fragment with both positions in its arguments. The positions index the cached
     * attendance list, so they must still match that list when the view is created.
     */
    public static WorkflowPermissionDetailsFragment newInstance(int parentPosition, int position) {
        WorkflowPermissionDetailsFragment workflowDetailsFragment = new WorkflowPermissionDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_PARENT, parentPosition);
        args.putInt(POSITION_CHILD, position);
        workflowDetailsFragment.setArguments(args);
        return workflowDetailsFragment;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_wf_permission_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.details));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // Bundle.getInt returns 0 for a missing key, so a fragment built without newInstance shows
        // the first item of the first group.
        itemPositionParent = getArguments().getInt(POSITION_PARENT);
        itemPositionChild = getArguments().getInt(POSITION_CHILD);

        // setDetails needs both positions, so it runs only after they are read.
        setDetails();

    }

    // Formats a number of seconds as "minutes:seconds"
    private String secondsToString(final int longSeconds) {

        // Integer division and remainder split the count. For example, 3725 gives 62 and 5, which
        // is formatted as "62:05" because the second field is zero-padded to two digits.
        int seconds, minutes;
        seconds = longSeconds;
        minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%d" + ":" + "%02d", minutes, seconds);

    }

    /**
     * Fills the screen from the cached lists. The whole body sits in one try, so a null along the
     * chain or an out-of-range position stops at the first failing line. The trace is printed and
     * every later view is left as the layout had it.
     */
    private void setDetails() {

        try {

            // Both lists are re-read from prefHelper here, so the screen shows the cache as it is
            // when the view is created.
            workFlowPendingList = prefHelper.getWorkflowLeaveList();
            workFlowAttendanceList = prefHelper.getWorkflowAttendanceList();


            // The + "" concatenation makes a null name, department or staff id appear as the text
            // "null" instead of passing null to setText.
            tv_empName_title.setText(workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getEmployeeName() + "");
            empDesignation_title.setText(workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getDepartmentName() + "");
            // Duration goes through getDisplayHoursUpdated. That method returns null when Duration
            // is null or not a whole number.
            tv_incidentNum.setText(getDisplayHoursUpdated(workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getDuration()));
            tv_employeeId.setText(workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getStaffID() + "");


            // tv_title_sign_out_val receives FromTime and tv_title_sign_in_val receives ToTime,
            // each prefixed by " : ". Because of string concatenation, a null time shows as " :
            // null".
            tv_title_sign_out_val.setText(" : "+workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getFromTime());
            tv_title_sign_in_val.setText(" : "+workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getToTime());

            // detailType keeps the item's WType. The approve and reject dialogs read WType from
            // the list again rather than from this field.
            detailType = workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getWType();

            // The table's rows come from getPermissionKeyList, which reads the same item out of
            // workFlowAttendanceList.
            adapter = new WorkflowDetailRecycleViewAdapter(getActivity(), getPermissionKeyList());
            rvInfoTable.setHasFixedSize(true);
            // A vertical LinearLayoutManager stacks the rows. setHasFixedSize tells the
            // RecyclerView that adapter changes do not alter its own size.
            rvInfoTable.setLayoutManager(new LinearLayoutManager(getDockActivity()));
            rvInfoTable.setAdapter(adapter);


            ArrayList<WorkflowProcessListWebResponse.AttachmentDetail> attachment = workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getAttachmentFiles();

            // Only the first attachment is used. A null or empty list leaves url, name and ext
            // unchanged and starts no fetch, so no preview is loaded.
            if(attachment!=null && attachment.size()>0){

                // url keeps the remote path. viewFile later chooses the viewer by searching this
                // string, not by ext.
                url = workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getAttachmentFiles().get(0).getFilePath();

                // The file name is split on every dot; the first piece is the name and the last the
                // extension. For example "report.final.pdf" gives name "report" and ext "pdf". A
                // name with no dot yields one piece, so no fetch is made.
                String trimImageName[] = workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getAttachmentFiles().get(0).getFileName().split("\\.");

                if(trimImageName.length>1){
                    name=trimImageName[0];
                    ext=trimImageName[trimImageName.length - 1];

                    // getImage fetches the bytes for the preview, and the ext taken just above
                    // decides how they are shown.
                    getImage();
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a whole-number string into the first part, the attendance_hours string, the second
     * part and the attendance_min string, joined by spaces. The first part is data/60 and the
     * second is data%60. For example, "125" becomes "2:05" and then "2", the hours text, "05", the
     * minutes text. A null or non-numeric input makes Integer.valueOf throw; the catch prints the
     * trace and null is returned.
     */
    private String getDisplayHoursUpdated(String data) {
        String duration = null;
        try {
            String[] hours = secondsToString(Integer.valueOf(data)).split(":");

           String s1 = hours[0].trim();
            // s1 comes from %d, so it starts with "0" only when it is exactly "0", which happens
            // for input below 60. The strip then leaves it empty. For example, "45" yields an
            // empty first part, so the text begins with a space before the hours label.
            if (s1.startsWith("0")) {
                s1 = s1.substring(1);
            }
            // s2 keeps its padding, so five minutes reads "05".
            String s2 = hours[1].trim();

            duration = s1 + " " + getDockActivity().getString(R.string.attendance_hours) + " " + s2 + " " + getDockActivity().getString(R.string.attendance_min);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Builds the rows shown in rvInfoTable: the permission type and the permission reason, each
     * labelled by a string resource. The + "" turns a null value into the text "null".
     */
    public ArrayList<KeyValBean> getPermissionKeyList() {
        ArrayList<KeyValBean> list = new ArrayList<>();
        list.add(new KeyValBean(getResources().getString(R.string.permission_apply_type),workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getPermissionType()+""));
        list.add(new KeyValBean(getResources().getString(R.string.permission_rb_reason), workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getPermissionReason() + ""));
        return list;
    }
    /**
     * Rewrites a timestamp in the pattern yyyy-MM-dd'T'hh:mm:ss as dd/MM/yyyy, keeping only the
     * date part.
     */
    private String converDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        Date d=null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf1.format(d);
    }

    /**
     * Fetches the first attachment for the inline preview. The loading indicator ends as soon as
     * the response arrives, before any decoding. jpg, jpeg and png go to HandleImageTask, pdf
     * shows pdf_icon, and any other extension shows file_icon. A null stream, an IOException while
     * opening the body, or a failed request hides the attachment row and makes the image
     * invisible.
     */
    private void getImage() {
        loadingStarted();
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getUltimusAttachment(new GetUltimusAttachment(workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getAttachmentFiles().get(0).getFilePath()), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                loadingFinished();
                try {

                    inputStream = response2.getBody().in();

                    if (inputStream != null) {
                        // The comparisons ignore case, so "JPG" or "Png" also decode. The choice
                        // rests on ext from the file name, not on url.
                        if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png")) {
                            new HandleImageTask(inputStream).execute();
                        } else if (ext.equalsIgnoreCase("pdf")) {
                            // For a PDF only an icon is shown; the stream is not read here.
                            ll_attach.setVisibility(View.VISIBLE);
                            img.setVisibility(View.VISIBLE);
                            img.setImageResource(R.drawable.pdf_icon);
                        } else {
                            ll_attach.setVisibility(View.VISIBLE);
                            img.setVisibility(View.VISIBLE);
                            img.setImageResource(R.drawable.file_icon);
                        }


                    } else {
                        img.setVisibility(View.INVISIBLE);
                        ll_attach.setVisibility(View.GONE);

                    }
                }catch (IOException e) {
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
     * Runs when the preview is tapped. On success this response is only checked for a non-null
     * body, and then getFileAttachment requests the same path again. The loading indicator started
     * here is left running for that second request. If opening the body throws an IOException, or
     * the request fails, the indicator stops and file_icon is shown instead.
     */
    private void getImageAttachment(){

        loadingStarted();
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getUltimusAttachment(new GetUltimusAttachment(workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getAttachmentFiles().get(0).getFilePath()), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                try {

                    // getBody().in() can throw IOException, which the first catch turns into the
                    // file icon.
                    inputStream = response2.getBody().in();

                    if (inputStream != null) {

                        getFileAttachment();

                    } else {

                        img.setVisibility(View.INVISIBLE);
                        ll_attach.setVisibility(View.GONE);

                    }
                }catch (IOException e) {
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

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen event only when a non-empty employee id is stored. Integer.parseInt throws
        // for a non-numeric id; that exception, like any other here, is caught and printed so
        // onResume always completes.
        try {
            if(prefHelper.getEmpId()!=null && !prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.work_flow_per_detail),
                        Integer.parseInt(prefHelper.getEmpId()));
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * The loading indicator started in getImageAttachment stays on until this request fails or
     * FileFetching has finished.
     */
    private void getFileAttachment(){
        // Each branch that does not start FileFetching calls loadingFinished itself: a null
        // stream, an IOException, any other exception, and a request failure. On the FileFetching
        // branch, that task's onPostExecute ends the indicator instead.
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getUltimusAttachment(new GetUltimusAttachment(workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getAttachmentFiles().get(0).getFilePath()), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                try {

                    inputStream = response2.getBody().in();

                    if (inputStream != null) {

                        new FileFetching(inputStream).execute();


                    } else {
                        loadingFinished();


                    }
                }catch (IOException e) {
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
     * Runs on the FileFetching background thread; the permission request and the viewer run on the
     * UI thread. On API 24 and up it needs both storage permissions. If either is missing it only
     * requests them with code 112 and returns without writing anything, so the user has to tap the
     * attachment again.
     */
    public void createExternalStoragePrivateFile(String name,String type,InputStream myInputStream) {
        // From API 24 the file goes to the cache directory after a permission check. Below API 24
        // the else branch writes to the app's external files directory with no check.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            final String[] perms = {android.Manifest.permission.READ_EXTERNAL_STORAGE
                    , android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!hasPermission(getActivity(), perms)) {
                // No file will be written from this stream, so it is closed before returning.
                IOUtils.closeQuietly(myInputStream);
                // Ending the indicator and requesting permissions touch the UI, so both are posted
                // to the UI thread. FileFetching's onPostExecute calls loadingFinished again
                // afterwards.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingFinished();

                        ActivityCompat.requestPermissions(getActivity(), perms, REQUEST);
                    }
                });
            }else {

                // Each attachment gets a folder named after it inside the cache directory; for
                // example, "report.pdf" lands in cacheDir/report/. mkdir creates the folder only
                // when it is absent.
                File file = new File(getDockActivity().getCacheDir()
                        .getPath() + File.separator + name);

                if (!file.exists()) {
                    file.mkdir();
                }
                File tmpFile = null;
                try {
                    // File.createTempFile rejects a prefix shorter than three characters, so
                    // shorter names are padded with underscores. A random part is inserted between
                    // name and "."+type, so repeated taps create new files.
                    tmpFile = File.createTempFile(name.length() < 3 ? name + "___" : name, "."+type,file);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                OutputStream out = null;
                    try {
                        // If createTempFile failed, tmpFile is still null here. exists() then
                        // throws, the outer catch prints the trace, and no viewer is opened.
                        if (tmpFile.exists()) {
                            try {
                                out = new FileOutputStream(tmpFile);
                                // Copies in 1 KB chunks until read returns -1 at end of stream.
                                // read returns 0 only for an empty buffer, so the > 0 test stops
                                // exactly at the end.
                                byte[] content = new byte[1024];
                                int len;
                                while ((len = myInputStream.read(content)) > 0) {
                                    out.write(content, 0, len);
                                }

                                // Both streams are closed before the Uri is built, so the file is
                                // complete when the viewer opens it. The finally block repeats the
                                // closes quietly to cover the paths where the copy threw.
                                myInputStream.close();
                                out.close();

                                Uri photoURI = null;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    photoURI = FileProvider.getUriForFile(
                                            getContext(),
                                            "com.vipera.dynamicengine.provider",

                                            tmpFile);
                                } else {
                                    photoURI = Uri.fromFile(tmpFile);
                                }

                                // This runs on FileFetching's background thread, and viewFile
                                // shows dialogs and adds fragments, so the call is posted to the
                                // UI thread.
                                viewFileOnUiThread(photoURI);

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                IOUtils.closeQuietly(out);
                                IOUtils.closeQuietly(myInputStream);
                            }
                        }

                    }catch (Exception e){e.printStackTrace();}



            }
        }else{
            // The file is saved as name.ext in the external files directory. A later fetch of the
            // same name overwrites it rather than creating a new file.
            File file = new File(getDockActivity().getExternalFilesDir(null), name+"."+type);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int len;
                // Same 1 KB copy loop as above, ending when read returns -1.
                while ((len = myInputStream.read(buf)) > 0) {
                    fos.write(buf, 0, len);
                }
                myInputStream.close();
                fos.close();

                Uri photoURI = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoURI = FileProvider.getUriForFile(
                            getContext(),
                            "com.vipera.dynamicengine.provider",

                            file);
                } else {
                    photoURI = Uri.fromFile(file);
                }

                viewFileOnUiThread(photoURI);

            }catch(Exception e){ e.printStackTrace();}
            finally {
                IOUtils.closeQuietly(fos);
                IOUtils.closeQuietly(myInputStream);
            }
        }
    }

    /**
     * Chooses a viewer by substring tests on url, the attachment's remote path. The tests run in
     * the written order and the first hit wins. gif, jpg, jpeg and png open inside the app in
     * WorkflowImageViewerFragment. The other listed kinds start ACTION_VIEW with a fixed MIME
     * type. A path matching none of the tests opens nothing, and every path ends the loading
     * indicator at the bottom.
     */
    private void viewFile(Uri photoURI){
        Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        if (url.contains(".doc") || url.contains(".docx")) {
            // Word document
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(photoURI, "application/msword");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(
                                        Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        } else if (url.contains(".pdf")) {
            // PDF file
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The Uri carries the MIME type explicitly, because a content Uri from FileProvider
            // does not expose a file extension to the receiving app.
            intent.setDataAndType(photoURI, "application/pdf");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(
                                        Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        } else if (url.contains(".ppt") || url.contains(".pptx")) {
            // Powerpoint file
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(photoURI, "application/vnd.ms-powerpoint");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(
                                        Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        } else if (url.contains(".xls") || url.contains(".xlsx")) {
            // Excel file
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(photoURI, "application/vnd.ms-excel");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(
                                        Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        } else if (url.contains(".rtf")) {
            // RTF file
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(photoURI, "application/rtf");

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(
                                        Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        } else if (url.contains(".wav")) {
            // WAV audio file
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(photoURI,
                    "audio/x-wav");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(
                                        Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        } else if (url.contains(".gif")) {
            // GIF file
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(photoURI.toString()));

        } else if (url.contains(".jpg") || url.contains(".jpeg")) {
            // JPG file
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(photoURI.toString()));

        } else if (url.contains(".png")) {
            // PNG file
            getDockActivity().addDockableFragment(WorkflowImageViewerFragment.newInstance(photoURI.toString()));

        } else if (url.contains(".txt")) {
            // Text file
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(photoURI, "text/plain");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(
                                        Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
        // Video files
        else if (url.contains(".mpg") || url.contains(".mpeg") || url.contains(".mpe")
                || url.contains(".mp4") || url.contains(".avi")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(photoURI, "video/*");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No application to view, ask to download one
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                builder.setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(
                                        Uri.parse("market://details?id=com.adobe.reader"));
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(R.string.no, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
        // Runs after every branch, including when nothing matched, so the indicator started by
        // getImageAttachment always ends here too.
        loadingFinished();
    }
    /**
     * Returns false at the first permission not granted. Below API 23 permissions are granted at
     * install, so the method returns true. A null context or a null array also gives true.
     */
    private static boolean hasPermission(Context context, String... permissions) {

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
     * Lets the background writer in createExternalStoragePrivateFile hand its finished Uri to
     * viewFile on the UI thread.
     */
    private void viewFileOnUiThread(final Uri photoURI) {
        getDockActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewFile(photoURI);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Sends clicks on the approve button, the reject button and the preview image to onClick
     * below.
     */
    @Override
    protected void setListeners() {

        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reject and approve only open a confirm dialog; nothing is sent until its OK is
            // pressed.
            case R.id.tv_btn_cancel:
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
                // The viewer fetch starts only when the item's attachment list is not null.
                if(workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getAttachmentFiles() !=null) {
                    getImageAttachment();
                }
                break;
        }
    }

    /*
    Request approval for bulk approval...
     */
    private void approveRequest() {

        // A new list each time a dialog opens, so the batch built on OK holds just this one item.
        leaveProcessDetails = new ArrayList<>();

        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String dialog_ok = getString(R.string.dialog_ok);
        String dialog_cancel = getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_approval_heading));
        builder.setMessage(getString(R.string.leave_accept_msg));
        builder.setPositiveButton(dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // notes takes et_desc's text at the moment OK is pressed; an empty box sends an
                // empty string.
                notes = et_desc.getText().toString();
                String wType = workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getWType();
                // Username, step name, task id and incident number are trimmed before being packed
                // into ProcessDetails.
                String username = prefHelper.getEmpUserCredential().getUsername().trim();
                String stepName = workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getStepName().trim();
                String taskId = workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getTaskID().trim();
                String incidentId = workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getIncidentNo().trim();
                // The boolean is true here and false in rejectRequest; the other arguments are
                // built the same way in both.
                ProcessDetails processDetails = new ProcessDetails(username, true, stepName, notes, "", taskId, incidentId);
                leaveProcessDetails.add(processDetails);
                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(leaveProcessDetails, wType);
                leaveSubmit(workFlowProcessListBulkBean, "Approved");
            }
        });
        builder.setNegativeButton(dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // With outside touches turned off, the dialog closes only through its buttons or back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /*
    Request approval for bulk rejection...
     */
    private void rejectRequest() {

        // Same per-dialog reset as in approveRequest, so each rejection batch carries one item.
        leaveProcessDetails = new ArrayList<>();

        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        String dialog_ok = getString(R.string.dialog_ok);
        String dialog_cancel = getString(android.R.string.cancel);
        builder.setTitle(getString(R.string.leave_rejection_heading));
        builder.setMessage(getString(R.string.leave_reject_msg));
        builder.setPositiveButton(dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                notes = et_desc.getText().toString();
                String wType = workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getWType();
                // Unlike approveRequest, these values are sent as stored, without trim().
                String username = prefHelper.getEmpUserCredential().getUsername();
                String stepName = workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getStepName();
                String taskId = workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getTaskID();
                String incidentId = workFlowAttendanceList.getData().getRequest().get(itemPositionParent).getRequest().get(itemPositionChild).getIncidentNo();
                // false marks this item as a rejection in the batch that leaveSubmit sends.
                ProcessDetails processDetails = new ProcessDetails(username, false, stepName, notes, "", taskId, incidentId);
                leaveProcessDetails.add(processDetails);
                WorkFlowProcessListBulkBean workFlowProcessListBulkBean = new WorkFlowProcessListBulkBean(leaveProcessDetails, wType);
                leaveSubmit(workFlowProcessListBulkBean, "Disapproved");
            }
        });
        builder.setNegativeButton(dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Sends a fresh batch whose request type is always "P", whatever wType the caller's bean
     * carried; only its process details are reused. The status argument is not read here.
     */
    private void leaveSubmit(WorkFlowProcessListBulkBean workFlowProcessListBulkBean, String status) {

        loadingStarted();
        WorkFlowProcessListBulkBean workFlowPendingApprovalBulkBean = new WorkFlowProcessListBulkBean(workFlowProcessListBulkBean.getProcessDetails(), "P");

        // Uses createNewService, whereas the attachment fetches use createEmployeeService. The
        // reply arrives as an untyped Object.
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").submitMobileSupervisorApprovals(workFlowPendingApprovalBulkBean, new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
                Gson gson = new Gson();
                // The untyped reply is written back to JSON and parsed as BulkRequestWebResponse
                // to get typed access to its fields.
                BulkRequestWebResponse bulkRequestWebResponse = gson.fromJson(gson.toJson(object), BulkRequestWebResponse.class);
                try {

                    // ErrorCode is parsed as a double and truncated, so "0" and "0.0" both count
                    // as success. A null or non-numeric code throws, which reaches the catch that
                    // shows the unsuccessful snackbar.
                    if (Double.valueOf(Double.parseDouble(bulkRequestWebResponse.getErrorCode())).intValue() == 0) {

                        // A success code with an empty data list counts as a failed request and
                        // only shows the snackbar.
                        if (bulkRequestWebResponse != null && bulkRequestWebResponse.getData().size() > 0) {

                            String errorMessage = "";
                            boolean isErrorMessage = false;

                            // Items whose status is "-1" failed. Their messages are appended with
                            // no separator, so "A" and "B" give "AB".
                            for (int i = 0; i < bulkRequestWebResponse.getData().size(); i++) {
                                if (bulkRequestWebResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {
                                    errorMessage = errorMessage + bulkRequestWebResponse.getData().get(i).getMessage();
                                    isErrorMessage = true;
                                }
                            }

                            // This local shadows the field and is fetched again from prefHelper.
                            // The removals below are then saved with putWorkflowAttendanceList.
                            WorkflowProcessListWebResponse workFlowAttendanceList = getDockActivity().prefHelper.getWorkflowAttendanceList();

                            if ((workFlowAttendanceList != null && workFlowAttendanceList.getData().getRequest().size() > 0)) {

                                // For each reply item, every group named "P" is scanned. An entry
                                // is removed when its TaskID equals the reply's TaskId, ignoring
                                // case and surrounding spaces, unless that reply item's status is
                                // "-1".
                                for (int j = 0; j < bulkRequestWebResponse.getData().size(); j++) {

                                    for (int i = 0; i < workFlowAttendanceList.getData().getRequest().size(); i++) {
                                        /*
                                        only delete the task ids of the request type 'P'
                                         */
                                        if (workFlowAttendanceList.getData().getRequest().get(i).getRequestName().equalsIgnoreCase("P")) {

                                            for (int k = 0; k < workFlowAttendanceList.getData().getRequest().get(i).getRequest().size(); k++) {

                                                if (!bulkRequestWebResponse.getData().get(j).getStatus().equalsIgnoreCase("-1") && bulkRequestWebResponse.getData().get(j).getTaskId().trim().equalsIgnoreCase(workFlowAttendanceList.getData().getRequest().get(i).getRequest().get(k).getTaskID().trim())) {
                                                    workFlowAttendanceList.getData().getRequest().get(i).getRequest().remove(k);
                                                }

                                            }

                                            // A group left with no entries is removed from the
                                            // outer list as well.
                                            if (workFlowAttendanceList.getData().getRequest().get(i).getRequest().size() == 0)
                                                workFlowAttendanceList.getData().getRequest().remove(i);

                                        }

                                    }
                                }
                            }

                            // The edited list is stored before any dialog appears, whether or not
                            // some items failed.
                            getDockActivity().prefHelper.putWorkflowAttendanceList(workFlowAttendanceList);
                            loadingFinished();

                            // If any item failed, the joined messages replace the success text. In
                            // both dialogs, OK pops this fragment.
                            if(isErrorMessage) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.workflow));
                                builder.setMessage(errorMessage);
                                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getDockActivity().popFragment();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }else {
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
                                AlertDialog dialog = builder.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }

                        } else {
                            loadingFinished();

                            // getString and the snackbar's layout need an attached fragment, so
                            // the message is shown only while it is attached.
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }else {
                        loadingFinished();

                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String dialog_ok = getString(R.string.dialog_ok);
                        builder.setTitle(getString(R.string.workflow));
                        // Any language setting other than "en" shows getARErrorMessage. This
                        // dialog leaves the fragment open.
                        builder.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?bulkRequestWebResponse.getENErrorMessage():bulkRequestWebResponse.getARErrorMessage());
                        builder.setPositiveButton(dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                } catch (Exception e) {

                    loadingFinished();
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or conversion failure ends the indicator and, while the fragment is
                // attached, shows the same snackbar.
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }


    /**
     * Decodes the preview off the UI thread and shows it scaled in onPostExecute. The decoded
     * image passes through the outer bitmap field rather than the task's return value.
     */
    private class HandleImageTask extends AsyncTask<Void, Void, Void> {
        InputStream inputStream;

        public HandleImageTask(InputStream inputStream_) {
            this.inputStream = inputStream_;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // decodeStream returns null for bytes it cannot decode, and onPostExecute then
                // hides the preview.
                bitmap = BitmapFactory.decodeStream(inputStream);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (bitmap == null) {
                ll_attach.setVisibility(View.GONE);
                img.setVisibility(View.INVISIBLE);
                return;
            }

            // Scales to a fixed width of 512 while keeping the aspect ratio. A 1024×768 bitmap
            // gives height 768 × 0.5 = 384, and a 256×256 bitmap is enlarged to 512×512. The 512.0
            // literal keeps the ratio from truncating to 0 before the cast.
            int width = 512;
            int height = (int) (bitmap.getHeight() * (512.0 / bitmap.getWidth()));

            Bitmap setBitmap = Bitmap.createScaledBitmap(
                    bitmap, width, height, true);
            ll_attach.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);

            img.setImageBitmap(setBitmap);
        }
    }


    /**
     * Moves the file write off the callback thread. Its result is unused; onPostExecute ends the
     * loading indicator, also when nothing could be saved or opened.
     */
    private class FileFetching extends AsyncTask<String, Void, String> {
        InputStream stream;

        public FileFetching(InputStream mStream) {
            stream = mStream;
        }

        @Override
        protected String doInBackground(String... strings) {

            // Reads the outer name and ext when the task runs, so the saved file is named after
            // the attachment that setDetails loaded.
            createExternalStoragePrivateFile(name,ext,stream);

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread after the write returns. viewFile, posted earlier, also ends
            // the indicator.
            loadingFinished();

        }
    }
}
