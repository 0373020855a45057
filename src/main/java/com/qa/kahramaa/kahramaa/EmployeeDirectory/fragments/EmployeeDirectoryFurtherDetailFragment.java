/*
 * Shows one employee's directory record. newInstance packs a staff number and context id into the
 * arguments, and onViewCreated reads them back and calls searchEmployee. Its success callback
 * fills the views through setEmployeeDetails, then fetches the photo through downloadProfileImage,
 * whose stream is read to bytes on a HandleImageTask background thread and handed to Glide on the
 * main thread. Tapping the supervisor row pushes a new instance for the stored supervisorId. Phone
 * and email taps read back the text already shown in the views, so they only do anything after the
 * detail response has arrived.
 */
package com.qa.kahramaa.kahramaa.EmployeeDirectory.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.beans.BeanEmpDirectoryDetailsList;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.beans.EmployeeDirectoryResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class EmployeeDirectoryFurtherDetailFragment extends BaseFragment {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; the two
     * uses must stay equal or a grant is never acted on.
     */
    private static final int REQUEST_CALL = 112;
    @InjectView(R.id.tv_emp_en_name)
    TextView tv_emp_en_name;
    @InjectView(R.id.tv_emp_ar_name)
    TextView tv_emp_ar_name;
    @InjectView(R.id.tv_emp_desig)
    TextView tv_emp_desig;
    @InjectView(R.id.tv_emp_staff)
    TextView tv_emp_staff;
    @InjectView(R.id.tv_fax)
    TextView tv_fax;
    @InjectView(R.id.tv_email)
    TextView tv_email;
    @InjectView(R.id.tv_phone)
    TextView tv_phone;
    @InjectView(R.id.tv_loc)
    TextView tv_loc;
    @InjectView(R.id.tv_status)
    TextView tv_status;
    @InjectView(R.id.img)
    ImageView img;
    @InjectView(R.id.ll_supervisor)
    LinearLayout ll_supervisor;
    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.empSupervisorValue)
    TextView empSupervisorValue;
    @InjectView(R.id.empDirectorateValue)
    TextView empDirectorateValue;
    @InjectView(R.id.empDepartmentValue)
    TextView empDepartmentValue;
    @InjectView(R.id.empSectionValue)
    TextView empSectionValue;
    @InjectView(R.id.empNationalityValue)
    TextView empNationalityValue;
    @InjectView(R.id.empHireDateValue)
    TextView empHireDateValue;

    private String empID;

    private String staffNo;
    /**
     * Context id taken from the arguments; it is sent with the search and passed on unchanged when
     * a supervisor's detail is opened.
     */
    private int cxtId;


    /**
     * Filled by setEmployeeDetails from the response; it stays null until then, so a supervisor
     * tap before the data loads does nothing.
     */
    private String supervisorId;

    private String lang;
    private String qID;

    /**
     * Bundle keys: OBJECT carries the staff number and ContextID_OBJECT the context id read back
     * in onViewCreated.
     */
    public static String LANG = "lang";
    public static String OBJECT = "object";
    public static String ContextID_OBJECT = "contextID";
    public static String QID = "QID";

    /**
     * The same factory serves both the first screen and supervisor navigation, where object is a
     * supervisor id. contextID is unboxed by putInt, so passing null throws NullPointerException
     * here.
     */
    public static EmployeeDirectoryFurtherDetailFragment newInstance(String object, Integer contextID) {
        EmployeeDirectoryFurtherDetailFragment ffTFragment = new EmployeeDirectoryFurtherDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(OBJECT, object);
        bundle.putInt(ContextID_OBJECT, contextID);

        ffTFragment.setArguments(bundle);
        return ffTFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so nothing is attached here and the container's layout params
        // are not applied to the root view.
        return inflater.inflate(R.layout.fragment_emp_directory_detail, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.empDirectory));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        staffNo = getArguments().getString(OBJECT);
        cxtId = getArguments().getInt(ContextID_OBJECT);
        String custID = prefHelper.getEmpId();
        // Takes the first entry of the logged-in user's data for the requester's English name; an
        // empty list would throw IndexOutOfBoundsException.
        EmpDirInfoWebResponse.EmpInfo empInfo = prefHelper.getEmpUser().getData().get(0);
        String custName = empInfo.getENG_NAME();
        // Only the staff number is given as a filter; the other search fields are empty strings,
        // status is passed as "0", and the last two arguments identify the requesting user.
        searchEmployee("", "", staffNo, "", "", "", "", "", "0", cxtId, custID, custName);

    }

    @Override
    public void onResume() {
        super.onResume();
        // parseInt throws NumberFormatException for a non-numeric id; the catch keeps an analytics
        // failure from breaking onResume.
        try {
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().
                        logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.emp_directory_detail_frag_str), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        // This fragment handles all three clicks, and onClick dispatches on the view id.
        ll_supervisor.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_email.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_supervisor:
                if (supervisorId != null && !supervisorId.isEmpty())
                    getDockActivity().addDockableFragment(EmployeeDirectoryFurtherDetailFragment.newInstance(supervisorId, cxtId));
                break;
            case R.id.tv_email:
                sendMail();
                break;
            case R.id.tv_phone:
                // The dialog title is the call label, a space and the displayed number, read at
                // the moment of the tap.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String number = tv_phone.getText().toString();
                        showAlertCallOptionDialog(getResources().getString(R.string.call) + " " + number, getResources().getString(R.string.cancel), getResources().getString(R.string.call), "", getDockActivity());
                    }
                });

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for any other request code are ignored here.
        if (requestCode == REQUEST_CALL) {
            // grantResults can be empty when the request is interrupted, so the length check comes
            // before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();

            } else {
                // The fragment may be detached by the time the result arrives, and getResources
                // would then fail.
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.unabletoadd), Snackbar.LENGTH_LONG, null, null);
                }
            }
        }
    }

    private void sendMail() {
        String emailAddress = tv_email.getText().toString();
        // An empty address means no details loaded or none on record, and no chooser is opened.
        if (!emailAddress.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Send Email"));
        }
    }

    public void showAlertCallOptionDialog(String msgTitle, String nagativeMsg, String positiveMsg, CharSequence msgDecription, Context context) {
        // The title is always the app name and msgTitle becomes the body; only the positive button
        // leads on to the permission check and the call.
        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(msgTitle);

        builder.setPositiveButton(positiveMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                runTimePermission();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(nagativeMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        AlertDialog alertDialog = builder.create();
        // An outside touch does not dismiss it, so the user must pick a button or press back.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void callPhone() {
        String number = tv_phone.getText().toString();
        // ACTION_CALL dials straight away and needs CALL_PHONE, so this is reached only after the
        // permission is granted. A shown number of 44001234 gives the URI tel:44001234.
        if (!number.isEmpty()) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            startActivity(callIntent);
        }
    }

    /**
     * Three outcomes: already granted calls at once; a rationale case only shows a snackbar;
     * otherwise the system prompt is shown and the answer comes to onRequestPermissionsResult.
     */
    private void runTimePermission() {
        if (ContextCompat.checkSelfPermission(getDockActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // When the rationale applies, no request is made from here, so the user must grant the
            // permission outside the app.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, "Call permission allows us to access phone dialer. " +
                            "Please allow in App Settings for additional functionality.", Snackbar.LENGTH_LONG, null, null);
                }
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CALL);
            }
        } else {
            callPhone();
        }
    }

    /**
     * Every field is read from the first data entry; an empty list throws, and that is caught by
     * the catch in searchEmployee's success callback.
     */
    private void setEmployeeDetails(EmployeeDirectoryResponse empDirResp) {

        tv_emp_en_name.setText(getTrimmedText(empDirResp.getData().get(0).getName_EN()));
        tv_emp_ar_name.setText(getTrimmedText(empDirResp.getData().get(0).getName_AR()));
        tv_emp_desig.setText(getTrimmedText(empDirResp.getData().get(0).getJobTitle()));
        // The staff line is the staffNo label, a space, then the number.
        tv_emp_staff.setText(getString(R.string.staffNo) + " " + getTrimmedText(empDirResp.getData().get(0).getStaffNo()));
        tv_fax.setText(getTrimmedText(empDirResp.getData().get(0).getFax()));
        tv_email.setText(getTrimmedText(empDirResp.getData().get(0).getEmail()));
        tv_phone.setText(getTrimmedText(empDirResp.getData().get(0).getMobileNo()));

        String loc = getTrimmedText(empDirResp.getData().get(0).getOfficeLocation());
        tv_loc.setText(loc);

        // Stored for onClick, which opens this same screen for the supervisor.
        supervisorId = getTrimmedText(empDirResp.getData().get(0).getSupervisorId());
        empSupervisorValue.setText(getTrimmedText(empDirResp.getData().get(0).getSupervisorName()));
        empDirectorateValue.setText(getTrimmedText(empDirResp.getData().get(0).getDirector()));
        empDepartmentValue.setText(getTrimmedText(empDirResp.getData().get(0).getDepartment()));
        empSectionValue.setText(getTrimmedText(empDirResp.getData().get(0).getSection()));
        empNationalityValue.setText(getTrimmedText(empDirResp.getData().get(0).getNationality()));
        empHireDateValue.setText(getTrimmedText(empDirResp.getData().get(0).getHireDate()));


        // Compared case-insensitively with "Available"; any other status, including an empty one,
        // takes the red styling.
        if (getTrimmedText(empDirResp.getData().get(0).getStatus()).equalsIgnoreCase("Available")) {
            tv_status.setTextColor(getDockActivity().getResources().getColor(R.color.material_deep_teal_50));
            tv_status.setBackground(getDockActivity().getResources().getDrawable(R.drawable.amount_bg));


        } else {
            tv_status.setTextColor(getDockActivity().getResources().getColor(R.color.red));
            tv_status.setBackgroundColor(getDockActivity().getResources().getColor(R.color.red_bg_emp_dir));

        }
        // Both arrows are loaded, and the language decides which one is placed at the row's
        // trailing side.
        Drawable dr = getContext().getResources().getDrawable(R.drawable.rightarrow);
        Drawable left = getContext().getResources().getDrawable(R.drawable.leftarrow);

        // Arrow hints that the supervisor row opens the supervisor's details
        if (this.supervisorId != null && !this.supervisorId.isEmpty()) {
            // For "en" in any case the right arrow goes at the end; every other language puts the
            // left arrow at the start instead.
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                empSupervisorValue.setCompoundDrawablesWithIntrinsicBounds(null, null, dr, null);
            } else
                empSupervisorValue.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        }

    }


    /**
     * Sends one detail request carrying the app serial. The loading indicator shown here is hidden
     * in both the success and failure callbacks.
     */
    private void searchEmployee(String ename, String cusId, String staffNo, String department, String section, String dir, String dirName, String job, String status, int contextId, String custId, String custName) {

        loadingStarted();
        String appSerial = prefHelper.getAppSerial();




        final WebServiceConsumer customerService = WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "");
        customerService.getEmpDirectoryDetail(new BeanEmpDirectoryDetailsList(ename, cusId, staffNo,
                        department, section, section, dir, dirName, status, contextId, custId, custName, appSerial),
                new Callback<Object>() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void success(Object arg0, Response arg1) {
                        loadingFinished();
                        Gson gson = new Gson();

                        // Retrofit hands back an untyped object, so it is written back to JSON and
                        // parsed again to map it onto the typed response class.
                        EmployeeDirectoryResponse resp = gson.fromJson(gson.toJson(arg0), EmployeeDirectoryResponse.class);
                        try {
                            setEmployeeDetails(resp);
                            String empImg = resp.getData().get(0).getImageURL();
                            // Keeps the path from the DownLoadEmpImage marker on;
                            // "a/b/DownLoadEmpImage/7" becomes "DownLoadEmpImage/7". A missing
                            // marker gives indexOf -1, and substring throws. That is caught below,
                            // leaving the text details shown and no photo.
                            String imgData = empImg.substring(empImg.indexOf("DownLoadEmpImage"));
                            downloadProfileImage(imgData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure only the loading indicator is cleared, and the views keep
                        // their layout defaults.
                        loadingFinished();

                    }
                });

    }

    /**
     * val is the relative image path cut out in searchEmployee.
     */
    private void downloadProfileImage(String val) {

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .generateImage(val,
                        new Callback<Response>() {
                            @Override
                            public void success(retrofit.client.Response response, retrofit.client.Response response2) {
                                // The callback can arrive after the user has left, so the fragment
                                // must still be attached before work starts.
                                if (prefHelper.getEmpId() != null) {
                                    if (getDockActivity() != null && isAdded()) {
                                        try {
                                            // The callback type is the raw Response, so the second
                                            // argument's body stream holds the image bytes.
                                            InputStream is = response2.getBody().in();
                                            // The stream is read on a background thread rather
                                            // than in this callback.
                                            new HandleImageTask(is).execute();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });

    }


    /**
     * Non-static inner class, so it holds the fragment and can reach getDockActivity, isAdded and
     * img in onPostExecute.
     */
    private class HandleImageTask extends AsyncTask<Void, Void, Void> {
        InputStream is;
        /**
         * Starts as a zero-length array and stays so if the read fails, so onPostExecute never
         * receives null.
         */
        byte[] bytes = new byte[0];

        public HandleImageTask(InputStream is) {
            this.is = is;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Reads the whole stream into memory in one array.
                bytes = IOUtils.toByteArray(is);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the stream whether the read succeeds or throws.
                IOUtils.closeQuietly(is);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The task may finish after the fragment is detached, so loading into img is skipped
            // in that case.
            if (getDockActivity() == null || !isAdded()) {
                return;
            }
            // The byte array is decoded as a bitmap, and the placeholder shows until it loads.
            // DiskCacheStrategy.ALL lets Glide keep both the source and the transformed result on
            // disk.
            Glide.with(getDockActivity())
                    .load(bytes)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.employee_profile_pic)
                    .into(img);

        }
    }

}
