/*
 * Shows one employee's directory record. newInstance stores a list entry and a context id in the
 * arguments. onViewCreated takes the staff number from them and calls searchEmployee, whose
 * success callback fills the views through setEmployeeDetails and then starts
 * downloadProfileImage. That hands the response stream to HandleImageTask, which reads the bytes
 * off the main thread before Glide shows them. Taps on the phone go through a confirm dialog, then
 * a permission check, then the call; taps on the email open a chooser; taps on the supervisor row
 * open a further detail screen. supervisorId and cxtId are shared between the loading path and
 * these click handlers.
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
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class EmployeeDirectoryDetailFragment extends BaseFragment {

    /**
     * Bundle keys: ContextID_OBJECT holds the context id int and OBJECT the serialized list entry,
     * both written by newInstance and read back in onViewCreated.
     */
    public static String ContextID_OBJECT = "contextID";
    public static String OBJECT = "object";
    public static String LANG = "lang";
    public static String QID = "QID";

    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.tv_emp_ar_name)
    TextView tv_emp_ar_name;

    @InjectView(R.id.tv_emp_desig)
    TextView tv_emp_desig;

    @InjectView(R.id.tv_emp_staff)
    TextView tv_emp_staff;

    @InjectView(R.id.tv_emp_en_name)
    TextView tv_emp_en_name;

    @InjectView(R.id.tv_status)
    TextView tv_status;

    @InjectView(R.id.tv_fax)
    TextView tv_fax;

    @InjectView(R.id.tv_email)
    TextView tv_email;

    @InjectView(R.id.tv_phone)
    TextView tv_phone;

    @InjectView(R.id.tv_loc)
    TextView tv_loc;

    @InjectView(R.id.ll_supervisor)
    LinearLayout ll_supervisor;

    @InjectView(R.id.img)
    ImageView img;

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

    /**
     * Request code that onRequestPermissionsResult matches to recognise the CALL_PHONE request
     * made in runTimePermission.
     */
    private static final int REQUEST_CALL = 112;

    /**
     * Stays null until setEmployeeDetails runs, so supervisor taps made before the detail response
     * arrives do nothing.
     */
    private String supervisorId;
    private int cxtId;
    private String staffNo;

    public EmployeeDirectoryDetailFragment() {
    }

    /**
     * cxtID is unboxed by putInt, so passing null throws NullPointerException here rather than
     * later.
     */
    public static EmployeeDirectoryDetailFragment newInstance(EmployeeDirectoryResponse.EmployeeDirectory employeeDirectory, Integer cxtID) {
        EmployeeDirectoryDetailFragment empDetail = new EmployeeDirectoryDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(OBJECT, employeeDirectory);
        args.putInt(ContextID_OBJECT, cxtID);
        empDetail.setArguments(args);
        return empDetail;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_emp_directory_detail, null, false);
        return view;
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

        // Only the staff number is taken from the passed entry; every value shown on screen comes
        // from the fresh server response.
        EmployeeDirectoryResponse.EmployeeDirectory employeeDirectory = (EmployeeDirectoryResponse.EmployeeDirectory) getArguments().get(OBJECT);

        staffNo = employeeDirectory.getStaffNo();
        cxtId = getArguments().getInt(ContextID_OBJECT);
        // The logged-in user's id and English name are sent as the QUSER and PwdLogdUserName
        // fields of the request.
        String empId = prefHelper.getEmpId();

        // Assumes the stored user record has at least one data entry; an empty list throws
        // IndexOutOfBoundsException.
        EmpDirInfoWebResponse.EmpInfo empUser = prefHelper.getEmpUser().getData().get(0);
        String empName = empUser.getENG_NAME();

        // Searches by staff number alone: the other text criteria are empty strings and the
        // alphabet filter is "0".
        searchEmployee("", "", staffNo, "", "", "", "", "", "0", cxtId, empId, empName);

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // parseInt throws on a non-numeric id; the catch keeps an analytics failure from
            // breaking onResume.
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.emp_directory_detail_frag_str), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        // All three views route to this fragment's onClick, which tells them apart by view id.
        ll_supervisor.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_email.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_supervisor:
                // Same non-empty check that decides in setEmployeeDetails whether the row gets an
                // arrow, so only rows marked as tappable navigate.
                if (supervisorId != null && !supervisorId.isEmpty()) {
                    getDockActivity().addDockableFragment(EmployeeDirectoryFurtherDetailFragment.newInstance(supervisorId, cxtId));
                }
                break;

            case R.id.tv_phone:
                getDockActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Reads whatever setEmployeeDetails put in tv_phone; the message is the
                        // localized call word, a space and the number, e.g. "Call 5551234".
                        String phoneNumber = tv_phone.getText().toString();
                        showAlertCallOptionDialog(getResources().getString(R.string.call) + " " + phoneNumber,
                                getResources().getString(R.string.cancel), getResources().getString(R.string.call), "", getDockActivity());
                    }
                });
                break;

            case R.id.tv_email:
                sendMail();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                // getResources needs an attached fragment, hence the isAdded guard before building
                // the snackbar text.
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.unabletoadd), Snackbar.LENGTH_LONG, null, null);
            }
        }
    }

    private void callPhone() {
        String phoneNumber = tv_phone.getText().toString();
        // Skips an empty number instead of dialing a bare "tel:" URI. ACTION_CALL needs
        // CALL_PHONE, which is why this is reached only after the permission checks.
        if (!phoneNumber.isEmpty()) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            startActivity(callIntent);
        }
    }

    private void sendMail() {

        String email = tv_email.getText().toString();
        // EXTRA_EMAIL takes an array of recipients; the chooser lets the user pick the mail app.
        if (!email.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Send Email"));
        }
    }

    private void setEmployeeDetails(EmployeeDirectoryResponse empResponse) {

        // Only the first data entry is read. An empty list throws IndexOutOfBoundsException, which
        // the try block in searchEmployee's success callback turns into a snackbar.
        tv_emp_en_name.setText(getTrimmedText(empResponse.getData().get(0).getName_EN()));
        tv_emp_ar_name.setText(getTrimmedText(empResponse.getData().get(0).getName_AR()));
        tv_emp_desig.setText(getTrimmedText(empResponse.getData().get(0).getJobTitle()));
        tv_emp_staff.setText(getString(R.string.staffNo) + " " + getTrimmedText(empResponse.getData().get(0).getStaffNo()));
        tv_status.setText(getTrimmedText(empResponse.getData().get(0).getStatus()));
        tv_fax.setText(getTrimmedText(empResponse.getData().get(0).getFax()));
        tv_email.setText(getTrimmedText(empResponse.getData().get(0).getEmail()));
        tv_phone.setText(getTrimmedText(empResponse.getData().get(0).getMobileNo()));
        tv_loc.setText(getTrimmedText(empResponse.getData().get(0).getOfficeLocation()));

        supervisorId = getTrimmedText(empResponse.getData().get(0).getSupervisorId());
        empSupervisorValue.setText(getTrimmedText(empResponse.getData().get(0).getSupervisorName()));
        empDirectorateValue.setText(getTrimmedText(empResponse.getData().get(0).getDirector()));
        empDepartmentValue.setText(getTrimmedText(empResponse.getData().get(0).getDepartment()));
        empSectionValue.setText(getTrimmedText(empResponse.getData().get(0).getSection()));
        empNationalityValue.setText(getTrimmedText(empResponse.getData().get(0).getNationality()));
        empHireDateValue.setText(getTrimmedText(empResponse.getData().get(0).getHireDate()));

        // Case-insensitive, so "available" also matches. Any other status, including an empty one,
        // gets red text on a flat red background instead of the drawable background.
        if (getTrimmedText(empResponse.getData().get(0).getStatus()).equalsIgnoreCase("Available")) {
            tv_status.setTextColor(getDockActivity().getResources().getColor(R.color.material_deep_teal_50));
            tv_status.setBackground(getDockActivity().getResources().getDrawable(R.drawable.amount_bg));
        } else {
            tv_status.setTextColor(getDockActivity().getResources().getColor(R.color.red));
            tv_status.setBackgroundColor(getDockActivity().getResources().getColor(R.color.red_bg_emp_dir));
        }

        Drawable drawableRight = getContext().getResources().getDrawable(R.drawable.rightarrow);
        Drawable drawableLeft = getContext().getResources().getDrawable(R.drawable.leftarrow);

        // The arrow marks the supervisor row as tappable. In English it goes on the right; in any
        // other language it goes on the left, matching right-to-left reading.
        if (supervisorId != null && !supervisorId.isEmpty()) {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                empSupervisorValue.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            } else {
                empSupervisorValue.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            }

        }
    }

    public void showAlertCallOptionDialog(String message, String negativeText,
                                          String positiveText, CharSequence charSequence, Context context) {



        // The positive button runs runTimePermission before dismissing, so the call itself happens
        // only after the permission outcome. Outside touches do not cancel the dialog.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        alertBuilder.setTitle(getString(R.string.empDirectory));
        alertBuilder.setMessage(message);

        alertBuilder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        runTimePermission();
                        dialog.dismiss();
                    }
                });

        alertBuilder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        AlertDialog alert = alertBuilder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();

    }

    private void runTimePermission() {
        // Three outcomes: permission already granted calls at once; a rationale case only shows a
        // snackbar and makes no request; otherwise a request is made and the answer comes back in
        // onRequestPermissionsResult.
        int permissionCheck = ContextCompat.checkSelfPermission(getDockActivity(), Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // This is true after an earlier denial. In that case the user is only pointed to App
            // Settings and no new request is made.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, "Call permission allows us to access phone dialer. Please allow in App Settings for additional functionality.", Snackbar.LENGTH_LONG, null, null);
            } else {
                // The fragment's own requestPermissions is used, so the result is delivered to
                // this fragment's onRequestPermissionsResult with REQUEST_CALL.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL);
            }
        } else {
            callPhone();
        }
    }

    private void searchEmployee(final String nameWord, final String surname, final String staffNo,
                                final String designation, final String department, final String empSection,
                                final String empDirectorate, final String home, final String alphabet,
                                final int contextId, final String QUSER, final String PwdLogdUserName) {
        // Paired with loadingFinished at the top of the success callback.
        loadingStarted();
        String client_serial = prefHelper.getAppSerial();

        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.getEmpDirectoryDetail(new BeanEmpDirectoryDetailsList(nameWord, surname, staffNo, designation, department, department, empSection, empDirectorate, alphabet, contextId, QUSER, PwdLogdUserName, client_serial), new Callback<Object>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // The callback type is Object, so the body is re-serialized to JSON and parsed
                // again into the typed response.
                EmployeeDirectoryResponse empResponse = gson.fromJson(gson.toJson(o), EmployeeDirectoryResponse.class);
                try {
                    setEmployeeDetails(empResponse);
                    String imageUrl = empResponse.getData().get(0).getImageURL();
                    // Cuts the URL so it starts at the "DownLoadEmpImage" marker, e.g.
                    // "a/b/DownLoadEmpImage/7" becomes "DownLoadEmpImage/7". A missing marker
                    // gives -1 and substring throws; a null URL throws NullPointerException; both
                    // land in the catch below.
                    int index = imageUrl.indexOf("DownLoadEmpImage");
                    imageUrl = imageUrl.substring(index);
                    downloadProfileImage(imageUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Covers failures both in filling the views and in extracting the image path;
                    // the guard avoids touching resources after the fragment is detached.
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The response may arrive after the user has left the screen; returning early
                // avoids calling getResources on a detached fragment.
                if (getDockActivity() == null || !isAdded()) {
                    return;
                }
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }


    private void downloadProfileImage(String url) {

        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        // Typed as Response so the raw body stream is available. On failure nothing is shown or
        // logged, and the image view keeps whatever the layout gave it.
        webServiceConsumer.generateImage(url, new Callback<Response>() {
            @Override
            public void success(Response o, Response response) {

                if (getDockActivity() == null || !isAdded()) {
                    return;
                }
                try {

                    // Retrofit runs this callback on the main thread, so the stream is not read
                    // here; reading it is passed to a background task.
                    InputStream is = response.getBody().in();

                    HandleImageTask task = new HandleImageTask(is);
                    task.execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    /**
     * A non-static inner class, so it can check isAdded and reach img on the owning fragment.
     */
    private class HandleImageTask extends AsyncTask<Void, Void, Void> {

        /**
         * Starts as an empty array, so a failed read hands Glide zero bytes rather than null.
         */
        byte[] bitmapdata = new byte[0];
        InputStream is;

        public HandleImageTask(InputStream is) {
            this.is = is;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Reads the stream to its end; finally closes it whether or not the read
                // succeeded.
                bitmapdata = IOUtils.toByteArray(is);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(is);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The fragment may have been detached while the bytes were being read.
            if (getDockActivity() == null || !isAdded()) {
                return;
            }
            // Glide decodes the bytes as a bitmap into img, showing the placeholder until decoding
            // finishes, and caches the result on disk.
            Glide.with(getDockActivity()).load(bitmapdata).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.employee_profile_pic).into(img);
        }
    }

}
