package com.qa.kahramaa.kahramaa.Employee.fragments;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.OSHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Customer.beans.ApplicationFlag;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanAppCusConfigUpdate;
import com.qa.kahramaa.kahramaa.Employee.adapters.EmployeeRecyclerViewAdapter;
import com.qa.kahramaa.kahramaa.Employee.beans.EmployeeCellData;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmpDirInfo;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.OnBoarding.fragments.OnBoardingScreenCustomized;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalData;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalInsertNoted;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionWebService;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionListWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Settings.beans.VersionWebResponse;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.apache.commons.io.IOUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class EmployeeQatariFragmentNew extends BaseFragment implements EmployeeRecyclerViewAdapter.ItemClickListener {

    @InjectView(R.id.imgEdit)
    private ImageView imgEdit;

    private int remainingDays;
    private String personalHrsBalance;

    EmployeeRecyclerViewAdapter mEmployeeQatariRecyclerViewAdapter;
    private boolean fetchData;
    private Bitmap bitmapTemp;
    ApplicationFlag flagData;


    private void checkForUpdate() {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getCurrentVersion(new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                // The untyped body is serialized back to JSON and parsed again so it can be read
                // as the typed response bean.
                String jsonString = gson.toJson(o);

                try {
                    VersionWebResponse versionWebResponse = gson.fromJson(jsonString, VersionWebResponse.class);

                    if (versionWebResponse.getData() != null) {
                        // Versions are compared as numbers, so "2.10" parses as 2.1 and counts as
                        // lower than "2.9". A null or non-numeric value on either side throws and
                        // is caught, and no dialog appears.
                        Double apiCurrentVersion = Double.valueOf(versionWebResponse.getData());

                        Double currentVersion = Double.valueOf(prefHelper.getAppVersion());

                        if (apiCurrentVersion > currentVersion) {
                            // The callback can arrive after the fragment has left the screen. The
                            // dialog is built only while an activity is attached and the fragment
                            // is visible.
                            if (getDockActivity() != null && isVisible()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                builder.setTitle(getResources().getString(R.string.update_title));
                                builder.setMessage(getString(R.string.appUpdate));
                                builder.setPositiveButton(getString(R.string.profileupdate), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.dismiss();
                                        String packageName = getDockActivity().getPackageName();
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                        } catch (Exception ex) {
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                                        }
                                    }
                                });

                                AlertDialog mDialog = builder.create();
                                // Touches outside the dialog don't close it. The back key can
                                // still cancel it, because setCancelable is not changed.
                                mDialog.setCanceledOnTouchOutside(false);
                                mDialog.show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    private void permissionList(String employeeID) {
        Calendar c = Calendar.getInstance();
        BeanPermissionWebService beanPermissionWebService = new BeanPermissionWebService(employeeID);

        WebServiceEmployee webServiceHSUML = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webServiceHSUML.getPermissionList(beanPermissionWebService, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                String jsonString = gson.toJson(o);

                try {
                    PermissionListWebResponse mPermissionListWebResponse = gson.fromJson(jsonString, PermissionListWebResponse.class);
                    // The code is parsed as a double and cut to an int, so "0" and "0.0" both
                    // count as success. A null or non-numeric code throws, is caught below, and
                    // leaves the dashboard unchanged.
                    Double errorCode = Double.parseDouble(mPermissionListWebResponse.getErrorCode());
                    if (errorCode.intValue() == 0) {
                         // The list is stored before the adapter is touched, so the cache is kept
                         // even if a cell update throws.
                         prefHelper.putPermissionList(mPermissionListWebResponse);

                        // A negative balance leaves personalHrsBalance at its previous value,
                        // which is null before the first successful call.
                        if (mPermissionListWebResponse.getData().getPersonalPermisssionBalance() >= 0) {
                            personalHrsBalance = secondsToString(mPermissionListWebResponse.getData().getPersonalPermisssionBalanceMob());

                        }
                        // Each cell is updated only when the stored application flags don't hide
                        // it.
                        if (!prefHelper.getCustomerEmployeeFlag().getData().isHide_Permission()) {
                            mEmployeeQatariRecyclerViewAdapter.updateCellData(personalHrsBalance, 1, 1);
                        }
                        if (!prefHelper.getCustomerEmployeeFlag().getData().isHide_Justification()) {
                            // Uses remainingDays as currently held. This response does not set it.
                            mEmployeeQatariRecyclerViewAdapter.updateCellData(getRemainingDaysText(), 2, 3);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void getEmployeeInfo(String mEmployeeId) {
        BeanEmpDirInfo mBeanEmpDirInfo = new BeanEmpDirInfo(mEmployeeId);
        WebServiceEmployee webServiceTidal = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webServiceTidal.getEmpDirInfo(mBeanEmpDirInfo, new Callback<Object>() {
            @Override
            public void success(Object responseObject, Response response) {


                Gson gson = new Gson();
                String jsonString = gson.toJson(responseObject);

                EmpDirInfoWebResponse mEmpDirInfoWebResponse = gson.fromJson(jsonString, EmpDirInfoWebResponse.class);
                try {
                    Double errorCode = Double.parseDouble(mEmpDirInfoWebResponse.getErrorCode());
                    if (errorCode.intValue() == 0) {


                        prefHelper.putEmpUser(mEmpDirInfoWebResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    private void setDefaultFlags() {
        // Replaces the stored flags with a fresh ApplicationFlag carrying its default values.
        flagData = new ApplicationFlag();
        prefHelper.putCustomerEmployeeFlag(flagData);
    }

    /**
     * Zero or fewer days gives an empty string. 1 gives "1 " plus the singular text. 5 gives "5 "
     * plus the plural text.
     */
    private String getRemainingDaysText() {
        String message = "";

        if (remainingDays < 1) {

        } else if (remainingDays < 2) {
            message = remainingDays + " " + getString(R.string.justification_footer_dashboard_single);
        } else {
            message = remainingDays + " " + getString(R.string.justification_footer_dashboard_multiple);
        }
        return message;
    }


    private void showOnBoarding(String numberOfDays) {
        // Runs only when fetchData is set.
        if (fetchData) {
            String content = getString(R.string.justification_dashboard_onboarding, numberOfDays);
            OnBoardingScreenCustomized onBoardingScreen = new OnBoardingScreenCustomized(getDockActivity(), 3, true, getString(R.string.justification_title_dashboard), content);
            if (onBoardingScreen != null && !onBoardingScreen.isVisible() && getDockActivity() != null && isVisible()) {
                onBoardingScreen.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String message) {

                    }
                });

                if (getDockActivity() != null) {

                    // Fragment transactions are posted to the UI thread because this can be
                    // reached from network callbacks.
                    getDockActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            // Any dialog already shown under "onBrd" is removed in the same
                            // transaction, so only one onboarding screen sits on the stack.
                            // addToBackStack lets Back pop it.
                            Fragment prev = getFragmentManager().findFragmentByTag("onBrd");

                            if (prev != null) {
                                ft.remove(prev);
                                onBoardingScreen.dismiss();
                            }
                            ft.addToBackStack(null);
                            onBoardingScreen.show(ft, "onBrd");
                        }
                    });

                }
            }
        }
    }

    private void showTutorialForCheckin() {
        // The tutorial is shown only once. The flag is set as soon as the dialog is queued, so
        // closing it at once does not bring it back.
        if (!prefHelper.getDashboardCheckinOnboarding()) {
            OnBoardingScreenCustomized onBoardingScreenCustomized = new OnBoardingScreenCustomized(getDockActivity(), 4, true, null, null);
            if (onBoardingScreenCustomized != null && !onBoardingScreenCustomized.isVisible() && getDockActivity() != null && isVisible()) {
                onBoardingScreenCustomized.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String message) {

                    }
                });

                if (getDockActivity() != null) {

                    getDockActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            Fragment prev = getFragmentManager().findFragmentByTag("onBrd");

                            if (prev != null) {
                                ft.remove(prev);
                                onBoardingScreenCustomized.dismiss();
                            }
                            ft.addToBackStack(null);
                            onBoardingScreenCustomized.show(ft, "onBrd");
                            prefHelper.putDashboardCheckinOnboarding(true);
                        }
                    });

                }
            }
        }
    }

    private void employeeConfigUpdate() {
        try {
            // "Not found" is sent for any value OSHelper returns as null or fails to provide.
            String modelName = "Not found";
            String appVersion = "Not found";
            try {
                if (OSHelper.getVersionName() != null) {
                    appVersion = OSHelper.getVersionName();
                }
                if (OSHelper.getDeviceName() != null) {
                    modelName = OSHelper.getDeviceName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is not used. Success and failure are both ignored.
            WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").appCusConfigUpdate(new BeanAppCusConfigUpdate(prefHelper.getAppSerial(), String.valueOf(prefHelper.getEmpId()), prefHelper.getFcmToken(), prefHelper.getApplicationLanguage(), prefHelper.getAppVersion(), appVersion, modelName), new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {

                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getEmployeeAppraisalDetails(String employeeId) {
        BeanEmpPerformanceAppraisalInsertNoted mEmpPerformanceAppraisalInsertNoted = new BeanEmpPerformanceAppraisalInsertNoted(employeeId);
        WebServiceEmployee webServiceGamification = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webServiceGamification.getEmployeePerformanceAppraisalData(mEmpPerformanceAppraisalInsertNoted, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                try {
                    BeanEmpPerformanceAppraisalData mEmpPerformanceAppraisalData = gson.fromJson(jsonString, BeanEmpPerformanceAppraisalData.class);
                    Double errorCode = Double.parseDouble(mEmpPerformanceAppraisalData.getErrorCode());
                    if (errorCode.intValue() == 0) {
                        prefHelper.putPerformanceAppraisalWebResponse(mEmpPerformanceAppraisalData);
                        if (mEmpPerformanceAppraisalData.getShowPA()) {
                            // The cell is first reset to "--" placeholders, so values left from an
                            // earlier load are replaced before the real score is written.
                            mEmployeeQatariRecyclerViewAdapter.updateDashboardView(11, 0, new EmployeeCellData(getString(R.string.performanceappr), "--", "-- % ", false, false));
                            // An empty result from getTrimmedText shows "--". Otherwise " %" is
                            // appended, so "85" becomes "85 %".
                            mEmployeeQatariRecyclerViewAdapter.updateCellData((getTrimmedText(mEmpPerformanceAppraisalData.getTotal_PA_Score()).length() > 0) ? (getTrimmedText(mEmpPerformanceAppraisalData.getTotal_PA_Score()) + " %") : "--", 11, 1);
                            // Status "3" with an action date shows the review text plus the date
                            // in red. Status "4" with a date shows the accepted text in dark grey.
                            // Any other status, or an empty date, shows the review prompt with an
                            // animation. A null status throws and is caught.
                            if (mEmpPerformanceAppraisalData.getPA_Status().equalsIgnoreCase("3") && !TextUtils.isEmpty(mEmpPerformanceAppraisalData.getPA_ActionDate())) {
                                mEmployeeQatariRecyclerViewAdapter.updateCellData(getString(R.string.needreview) + " " + mEmpPerformanceAppraisalData.getPA_ActionDate(), 11, 3);
                                mEmployeeQatariRecyclerViewAdapter.updateCellDataTextColor(getResources().getColor(R.color.red), 11, 3);
                            } else if (mEmpPerformanceAppraisalData.getPA_Status().equalsIgnoreCase("4") && !TextUtils.isEmpty(mEmpPerformanceAppraisalData.getPA_ActionDate())) {
                                mEmployeeQatariRecyclerViewAdapter.updateCellData(getString(R.string.performanceaccepted) + " " + mEmpPerformanceAppraisalData.getPA_ActionDate(), 11, 3);
                                mEmployeeQatariRecyclerViewAdapter.updateCellDataTextColor(getResources().getColor(R.color.dark_grey), 11, 3);
                            } else {
                                mEmployeeQatariRecyclerViewAdapter.updateCellData(getString(R.string.reviewappraisal), 11, 3);
                                mEmployeeQatariRecyclerViewAdapter.setCellDataTextAnimation(11);
                            }
                        } else {
                            // When appraisal is not shown, cell 11 is switched with mode 1 and no
                            // data, and its text is cleared.
                            mEmployeeQatariRecyclerViewAdapter.updateDashboardView(11, 1, null);
                            mEmployeeQatariRecyclerViewAdapter.updateCellData("", 11, 1);
                        }
                    }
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
     * Reads the whole stream off the main thread, keeps a decoded copy in bitmapTemp, then loads
     * the same bytes into imgEdit on the main thread.
     */
    private class HandleImageTask extends AsyncTask<Void, Void, Void> {
        InputStream inputStream;
        /**
         * Starts empty, so if reading fails an empty array still reaches Glide in onPostExecute.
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
        protected Void doInBackground(Void... params) {

            try {
                bytes = IOUtils.toByteArray(inputStream);

                // decodeByteArray returns null for data it can't decode, so bitmapTemp may be
                // null.
                bitmapTemp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Glide.with needs the activity, so the fragment must still be attached when the task
            // finishes. The placeholder shows while loading. ALL caches both the source and the
            // resized result.
            Glide.with(getDockActivity()).load(bytes).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.employee_profile_pic).into(imgEdit);

        }
    }
}
