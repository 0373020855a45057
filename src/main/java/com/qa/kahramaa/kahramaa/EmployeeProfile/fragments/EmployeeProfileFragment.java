/*
 * Shows one employee's profile: a header with name, designation, department, mobile number and
 * photo, and five tab buttons that each swap a child fragment into the container below.
 * newInstance packs the directory record and an action key into the arguments. onViewCreated
 * unpacks them, sets up the title bar, fills the header and then opens a tab, either through
 * dispatchAction or by clicking personal info. Filling the header derives empId and starts
 * getEmployeeImage, whose downloaded stream HandleImageTask reads off the main thread before Glide
 * draws it. All tab buttons route through onClick, which keeps the selected button and the heading
 * text in step.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.EmployeeProfile.adapters.ProfilePagerAdapter;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EmployeeProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EmployeeProfileFragment extends BaseFragment {
    /**
     * Request code passed to requestPermissions in runTimePermission and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE = 112;

    private ProfilePagerAdapter profilePagerAdapter;
    private View baseView;
    /**
     * Bundle key under which newInstance stores the serialized EmpDirInfoWebResponse and
     * onViewCreated reads it back.
     */
    public static String EMP = "EMP";
    /**
     * Static, so one value is shared by every instance of this fragment; each onViewCreated
     * overwrites it from its own arguments before use. -1 means open the personal info tab, while
     * a layout id such as R.id.rl_al is handed to dispatchAction.
     */
    private static int ACTION_KEY;

    @InjectView(R.id.emp_prof_head)
    private TextView tvHead;

    @InjectView(R.id.tv_emp_prof_name)
    private TextView tvName;

    @InjectView(R.id.tv_emp_prof_desig)
    private TextView tvDesig;

    @InjectView(R.id.tv_emp_prof_dept)
    private TextView tvDept;

    @InjectView(R.id.tv_emp_prof_no)
    private TextView tvNo;

    @InjectView(R.id.emp_prof_img)
    private ImageView emp_prof_img;

    @InjectView(R.id.emp_prof_btn_personal_info)
    private ImageButton btPersonalInfo;

    @InjectView(R.id.emp_prof_btn_leaves_trips)
    private ImageButton btLeavesTrips;

    @InjectView(R.id.emp_prof_btn_compensation)
    private ImageButton btCompensation;

    @InjectView(R.id.emp_prof_btn_asset_details)
    private ImageButton btAssetDetails;

    @InjectView(R.id.emp_prof_btn_education)
    private ImageButton btEducation;

    @InjectView(R.id.fragment_container)
    private FrameLayout fragContainer;

    /**
     * Builds the fragment with its arguments rather than through the constructor, so the record
     * and action key come back from the saved arguments when the system recreates the fragment.
     * Pass -1 as ACTION_KEY to land on personal info.
     */
    public static EmployeeProfileFragment newInstance(EmpDirInfoWebResponse empDirInfoWebResponse, int ACTION_KEY) {
        EmployeeProfileFragment fragment = new EmployeeProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable(EMP, empDirInfoWebResponse);
        args.putInt("ACTION_KEY", ACTION_KEY);
        fragment.setArguments(args);
        return fragment;
    }

    private EmpDirInfoWebResponse empDirInfoWebResponse;
    /**
     * Employee number without its decimal part, set in setEmployeeDetails and used both as the
     * download key and as the cached file name <empId>.jpg.
     */
    String empId;

    public EmployeeProfileFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the container's layout params are not applied to the inflated root;
        // the fragment manager attaches the returned view itself.
        baseView = inflater.inflate(R.layout.fragment_employee_prof, null, false);
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the arguments set by newInstance, since getArguments() returns null when none
        // were set.
        empDirInfoWebResponse = (EmpDirInfoWebResponse) getArguments().getSerializable(EMP);
        ACTION_KEY = getArguments().getInt("ACTION_KEY");

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.profile));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        // Runs on every view creation, so coming back to this fragment fills the header and
        // requests the photo again.
        setEmployeeDetails();

        // -1 selects the default tab. Any other value goes to dispatchAction, which opens leaves &
        // trips for R.id.rl_al or R.id.rl_cl and opens nothing for other ids, leaving the
        // container empty and no button selected. callOnClick reaches onClick only if setListeners
        // has already registered this fragment as the click listener.
        if (ACTION_KEY != -1) {
            dispatchAction(ACTION_KEY);
        } else {
            btPersonalInfo.callOnClick();
        }
    }

    private void setEmployeeDetails() {
        // With a null record the header keeps its layout text and no image is requested.
        if(empDirInfoWebResponse != null) {


            // Any language setting other than en, compared ignoring case, gets the Arabic name,
            // title and department.
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                // Only the first entry of getData() is shown; an empty list throws
                // IndexOutOfBoundsException.
                tvName.setText(empDirInfoWebResponse.getData().get(0).getENG_NAME());
                tvDesig.setText(getTrimmedText(empDirInfoWebResponse.getData().get(0).getPOSITIONTITLE()));
                tvDept.setText(getTrimmedText(empDirInfoWebResponse.getData().get(0).getDEPT_DESC()));
            } else {
                tvName.setText(empDirInfoWebResponse.getData().get(0).getARABIC_NAME());
                tvDesig.setText(getTrimmedText(empDirInfoWebResponse.getData().get(0).getPOSITIONTITLE_AR()));
                tvDept.setText(getTrimmedText(empDirInfoWebResponse.getData().get(0).getDEPT_DESC_AR()));
            }
            // The mobile number and empId come from the logged-in user saved in prefHelper, while
            // the name, title and department come from the passed record.
            tvNo.setText(getString(R.string.mobileno1) + " : " + getTrimmedText(prefHelper.getEmpUser().getData().get(0).getMOBILE()));
            // empId is YAAN8 cut at the first dot: for example, 12345.0 gives position 5 and empId
            // 12345. A value without a dot gives -1, and substring(0, -1) throws
            // StringIndexOutOfBoundsException.
            int position = prefHelper.getEmpUser().getData().get(0).getYAAN8().indexOf(".");
            empId = prefHelper.getEmpUser().getData().get(0).getYAAN8().substring(0, position);
            getEmployeeImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE: {
                //If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int s = grantResults[0];
                }
            }
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE only when it is not yet granted and Android reports that no
     * rationale should be shown; when a rationale is due, nothing is requested here. The answer
     * arrives in onRequestPermissionsResult under REQUEST_WRITE.
     */
    private void runTimePermission() {
        if (ContextCompat.checkSelfPermission(getDockActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // No explanation needed, we can request the permission.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE);
            }
        }
    }

    /**
     * Folder under the storage root; joined with APP_THUMBNAIL_PATH_SD_CARD it gives
     * <root>/.kahramaa/profile, where the cached photo is named <empId>.jpg.
     */
    private String APP_PATH_SD_CARD = "/.kahramaa/";
    private String APP_THUMBNAIL_PATH_SD_CARD = "profile";

    private void checkPermission() {
        ContextCompat.checkSelfPermission(getDockActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Loads the cached photo from storage instead of downloading it. The work runs on a new
     * thread, and only the Glide call is posted to the UI thread, because Glide must bind to an
     * ImageView on the main thread. It falls back to getEmployeeImage in three cases: without
     * READ_EXTERNAL_STORAGE, when the non-removable branch finds no profile folder, or on any
     * exception.
     */
    private void setEmployeeProfilePicture() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int read = ContextCompat.checkSelfPermission(getDockActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    //again check more permision
                    if (read == PackageManager.PERMISSION_GRANTED) {
                        // For mounted removable storage, it tries the external folder first and
                        // then the same relative path under the data directory; if neither exists,
                        // no photo is loaded and no download starts.
                        if (checkSDCard()) {
                            // mkdir creates only the last folder, so it returns false when
                            // .kahramaa is missing or when profile already exists. The .nomedia
                            // file is therefore written only on the run that creates the folder,
                            // and it keeps the media scanner from indexing the photos inside.
                            boolean isDirectoryCreated = new File(Environment.getExternalStorageDirectory() +
                                    APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD).mkdir();
                            if (isDirectoryCreated) {
                                File file = new File(Environment.getExternalStorageDirectory() + APP_PATH_SD_CARD +
                                        APP_THUMBNAIL_PATH_SD_CARD, ".nomedia");
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                            }
                            if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + APP_PATH_SD_CARD +
                                    APP_THUMBNAIL_PATH_SD_CARD + "/").exists()) {
                                final String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD + "/"
                                        + empId + ".jpg";

                                if (fullPath == null && fullPath == "") {
                                    getEmployeeImage();
                                } else {
                                    // The thread may finish after the fragment is detached; these
                                    // checks keep Glide from being called with a null activity or
                                    // for a view no longer on screen.
                                    if (getDockActivity() != null && isAdded()) {
                                        getDockActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Glide.with(getDockActivity())
                                                            .load(fullPath)
                                                            .asBitmap()
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .placeholder(R.drawable.employee_profile_pic)
                                                            .into(emp_prof_img);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                }

                            } else if (new File(Environment.getDataDirectory().getAbsolutePath() + APP_PATH_SD_CARD +
                                    APP_THUMBNAIL_PATH_SD_CARD + "/").exists()) {
                                final String fullPath = Environment.getDataDirectory().getAbsolutePath()
                                        + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD + "/"
                                        + empId + ".jpg";
                                if (fullPath == null && fullPath == "") {
                                    getEmployeeImage();
                                } else if (getDockActivity() != null && isAdded()) {
                                    getDockActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Glide.with(getDockActivity())
                                                        .load(fullPath)
                                                        .asBitmap()
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .placeholder(R.drawable.employee_profile_pic)
                                                        .into(emp_prof_img);
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            // Same steps as the removable branch on external storage, but with no
                            // data-directory fallback: a missing folder leads to a download
                            // instead.
                            boolean isDirectoryCreated = new File(Environment.getExternalStorageDirectory() +
                                    APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD).mkdir();
                            if (isDirectoryCreated) {
                                File file = new File(Environment.getExternalStorageDirectory() + APP_PATH_SD_CARD +
                                        APP_THUMBNAIL_PATH_SD_CARD, ".nomedia");
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                            }
                            if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + APP_PATH_SD_CARD +
                                    APP_THUMBNAIL_PATH_SD_CARD + "/").exists()) {
                                final String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD + "/"
                                        + empId + ".jpg";
                                if (fullPath == null && fullPath == "") {
                                    getEmployeeImage();
                                } else if (getDockActivity() != null && isAdded()) {
                                    getDockActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Glide.with(getDockActivity())
                                                        .load(fullPath)
                                                        .asBitmap()
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                        .placeholder(R.drawable.employee_profile_pic)
                                                        .into(emp_prof_img);
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                }
                            } else {
                                getEmployeeImage();
                            }
                        }
                    } else {
                        getEmployeeImage();
                    }
                } catch (Exception e) {
                    getEmployeeImage();
                }
            }
        }).start();
    }

    /**
     * True only when storage is MEDIA_MOUNTED and also removable. Built-in storage that is mounted
     * but not removable returns false, which sends setEmployeeProfilePicture to its second branch.
     */
    private boolean checkSDCard() {
        Boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
            mExternalStorageAvailable = false;
        }
        boolean isAvailable = false;
        if (Environment.isExternalStorageRemovable() && mExternalStorageAvailable) {
            isAvailable = true;
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs a screen view for the signed-in employee. The id is parsed as an int, so a
            // non-numeric id throws NumberFormatException, which is only printed.
            if (prefHelper.getEmpId() != null) {
                KMAnalytics
                        .getInstance()
                        .logEvent(getDockActivity(), getClass().getName(), getString(R.string.emp_profile),
                                Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getEmployeeImage() {
        // Each call builds a fresh service, and the response body is taken as a raw image stream
        // rather than a parsed object.
        WebServiceConsumer apiService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        apiService.downLoadEmpImage(empId, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // The response can arrive after the fragment is detached; it is then dropped
                // without opening the body.
                if (isAdded()) {
                    try {
                        // The second Response carries the body; its stream is handed to
                        // HandleImageTask, which reads and closes it on a background thread.
                        InputStream inputStream = response2.getBody().in();
                        new HandleImageTask(inputStream).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures are ignored, so the image view keeps whatever it showed before.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * This goes through the child fragment manager. commitAllowingStateLoss lets
     * the replace run after state is saved, but that transaction can be lost on restore.
     */
    private void setFragment(Fragment fragment) {
        // replace removes whatever tab fragment is in fragment_container, so only one tab's
        // content is attached at a time.
        getChildFragmentManager().beginTransaction().setCustomAnimations(
                android.R.anim.fade_in,  // enter
                android.R.anim.fade_out
        ).
                replace(R.id.fragment_container, fragment).
                commitAllowingStateLoss();
    }

    @Override
    protected void setListeners() {
        // The fragment itself is the listener for all five buttons, so every tap ends in onClick.
        btPersonalInfo.setOnClickListener(this);
        btLeavesTrips.setOnClickListener(this);
        btCompensation.setOnClickListener(this);
        btAssetDetails.setOnClickListener(this);
        btEducation.setOnClickListener(this);
    }

    /**
     * Marks the button with selectedId as selected and clears the other four, so only the open tab
     * shows its selected state. An id outside the list clears all five.
     */
    private void setSelection(int selectedId) {
        int ids[] = {R.id.emp_prof_btn_personal_info,
                R.id.emp_prof_btn_leaves_trips,
                R.id.emp_prof_btn_compensation,
                R.id.emp_prof_btn_asset_details,
                R.id.emp_prof_btn_education
        };

        for (int id : ids) {
            if (id == selectedId)
                ((ImageButton) baseView.findViewById(id)).setSelected(true);
            else
                ((ImageButton) baseView.findViewById(id)).setSelected(false);
        }
    }

    private void dispatchAction(int ACTION_KEY) {
        // Both R.id.rl_al and R.id.rl_cl open the leaves & trips tab; any other key opens no tab.
        switch (ACTION_KEY) {
            case R.id.rl_al:
                btLeavesTrips.callOnClick();

                break;
            case R.id.rl_cl:
                btLeavesTrips.callOnClick();
                break;

            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab case does the same three steps: select its button, set the heading, and
            // replace the child fragment with one built from the same empDirInfoWebResponse.
            case R.id.emp_prof_btn_personal_info:
                setSelection(v.getId());
                tvHead.setText(getString(R.string.personal_info));
                PersonalInfoFragment personalInfoFragment = new PersonalInfoFragment();
                setFragment(PersonalInfoFragment.newInstance(empDirInfoWebResponse));

                break;
            case R.id.emp_prof_btn_leaves_trips:
                setSelection(v.getId());
                tvHead.setText(getString(R.string.leaves_trips));
                LeavesTripsFragment leavesTripsFragment = new LeavesTripsFragment();
                setFragment(LeavesTripsFragment.newInstance(empDirInfoWebResponse));
                break;

            case R.id.emp_prof_btn_compensation:
                setSelection(v.getId());
                tvHead.setText(getString(R.string.compensation_details));
                CompensationFragment compensationFragment = new CompensationFragment();
                setFragment(CompensationFragment.newInstance(empDirInfoWebResponse));
                break;

            case R.id.emp_prof_btn_asset_details:
                setSelection(v.getId());
                tvHead.setText(getString(R.string.asset_details));
                AssetsFragment assetFragment = new AssetsFragment();
                setFragment(AssetsFragment.newInstance(empDirInfoWebResponse));
                break;

            case R.id.emp_prof_btn_education:
                setSelection(v.getId());
                tvHead.setText(getString(R.string.edu_and_exp));
                EducationExpFragment eduExpFragment = new EducationExpFragment();
                setFragment(EducationExpFragment.newInstance(empDirInfoWebResponse));
                break;

            default:
                break;
        }
    }

    /**
     * Reads the whole downloaded stream into memory off the main thread, then hands the bytes to
     * Glide on the main thread in onPostExecute.
     */
    private class HandleImageTask extends AsyncTask<Void, Void, Void> {
        InputStream inputStream;
        /**
         * Starts empty so that onPostExecute still has an array if reading fails.
         */
        byte[] bytes = new byte[0];

        public HandleImageTask(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // On IOException, bytes stays empty. The stream is closed in every case by
                // closeQuietly, which swallows close errors.
                bytes = IOUtils.toByteArray(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(inputStream);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The download can outlive the fragment, so drawing is skipped once the fragment is
            // detached or has no activity.
            if (getDockActivity() == null || !isAdded()) {
                return;
            }
            Glide.with(EmployeeProfileFragment.this.getDockActivity())
                    .load(bytes)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.employee_profile_pic)
                    .into(emp_prof_img);
        }
    }
}
