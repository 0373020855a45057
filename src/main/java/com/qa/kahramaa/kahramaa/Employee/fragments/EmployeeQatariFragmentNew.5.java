package com.qa.kahramaa.kahramaa.Employee.fragments;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanGetAllUnReadPushNotificationCount;
import com.qa.kahramaa.kahramaa.Customer.beans.NotificationWebResponse;
import com.qa.kahramaa.kahramaa.Employee.adapters.EmployeeRecyclerViewAdapter;
import com.qa.kahramaa.kahramaa.Home.adapter.NewLetterFailureAdapter;
import com.qa.kahramaa.kahramaa.Home.adapter.NewsLetterListAdapter;
import com.qa.kahramaa.kahramaa.Home.beans.AdvertisementListWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmpDirInfo;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmployeeUserLoginAES;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpUserCredential;
import com.qa.kahramaa.kahramaa.Login.beans.LoginWebResponse;
import com.qa.kahramaa.kahramaa.Login.fragments.AES;
import com.qa.kahramaa.kahramaa.R;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Employee home screen. It authenticates the stored employee credential, then loads that
 * employee's profile, photo, notification count and a looping news pager. Every network callback
 * can arrive after the fragment is detached, so UI work is guarded by `getMainActivity()`,
 * `getDockActivity()` or `isAdded()` checks.
 */
public class EmployeeQatariFragmentNew extends BaseFragment implements EmployeeRecyclerViewAdapter.ItemClickListener {

    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.imgEdit)
    private ImageView imgEdit;

    private Handler handler;
    private Runnable runnable;
    String payload;
    private String empId;
    NewsLetterListAdapter newsPagerAdapter;
    NewLetterFailureAdapter newsFailurePagerAdapter;
    @InjectView(R.id.newsPagerEmp)
    private ViewPager newsPagerEmp;
    private int position = 0;
    private String category;
    private String apraisalScore;
    private String apraisalPerformanceAction;
    private String appraisal_allowed;
    private String bonusTaken;
    private String basicSalary;


    /**
     * Hides the network alert and shows progress before the call. Any outcome other than success
     * with usable data ends in an alert dialog, the network alert or a snackbar.
     */
    private void employeeAuthentication() {
        showNetworkAlert(false);
        progressBar(true);

        try {
            // A non-empty stored password means a fresh AES payload is built from username and
            // password under the keys "ADShortName" and "password". Otherwise the payload saved
            // from an earlier successful login is resent. If building the payload throws,
            // `payload` keeps whatever value the field already held.
            if (!TextUtils.isEmpty(prefHelper.getEmpUserCredential().getPassword())) {


                payload = AES.getPayloadString((new ArrayList<String>(Arrays.asList("ADShortName","password"))),
                        (new ArrayList<String>(Arrays.asList(prefHelper.getEmpUserCredential().getUsername().trim(),prefHelper.getEmpUserCredential().getPassword().trim()))), getDockActivity());
            } else {
                payload = prefHelper.getEmpUserCredential().getPayload();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").validateEmployee_V4(new BeanEmployeeUserLoginAES(payload, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                LoginWebResponse webResponse = gson.fromJson(gson.toJson(o), LoginWebResponse.class);
                try {
                    // The code is parsed as a double and then truncated, so "0" and "0.0" both
                    // count as success. A null or non-numeric code throws and is handled by the
                    // catch below.
                    Double errCode = Double.parseDouble(webResponse.getErrorCode());
                    String data = webResponse.getData();

                    if (errCode.intValue() == 0) {

                        if (!data.isEmpty()) {
                            showNetworkAlert(false);
                            progressBar(false);
                            // A data value of "-1", like empty data or a non-zero code, gets the
                            // same "unable to authenticate" dialog.
                            if (!data.equalsIgnoreCase("-1")) {

                                // The follow-up loads only run when a real employee id is stored.
                                // An id of null, empty or a single space skips them silently.
                                if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().isEmpty() && !prefHelper.getEmpId().equalsIgnoreCase(" ")) {

                                    prefHelper.getApplicationLanguage().equalsIgnoreCase("en");

                                    // Rewrites the stored credential with the trimmed username and
                                    // the payload that was just accepted. Later logins can then
                                    // take the stored-payload branch.
                                    prefHelper.putEmpUserCredential(new EmpUserCredential(prefHelper.getEmpUserCredential().getUsername().trim(), payload));
                                    if (getMainActivity() != null){

                                        // These requests are started back to back and their
                                        // callbacks may finish in any order. None of them may rely
                                        // on another having completed.
                                        permissionList(prefHelper.getEmpId());
                                        getEmployeeDetails(prefHelper.getEmpId());
                                        getEmployeeImage();
                                        getUserSmsInformation(prefHelper.getEmpId(), "E");
                                        getWorkflowData(prefHelper.getEmpId(),"",true);
                                        getAttendanceInfo(prefHelper.getEmpId());
                                        getEmployeeLeaveDetails(prefHelper.getEmpId());
                                        getEmployeeAppraisalDetails(prefHelper.getEmpId());
                                        employeeConfigUpdate();
                                    }

                                }
                            } else {
                                // All three failure dialogs behave the same. OK clears the back
                                // stack to its first entry, resets the employee data, finishes the
                                // current MainActivity and starts a new one.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String positiveButton = getString(R.string.dialog_ok);
                                String message = getString(R.string.unabletoauthenticate);
                                String title = getString(R.string.unableauthenticate);
                                builder.setTitle(title);
                                builder.setMessage(message);
                                builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getDockActivity().popBackStackTillEntry(0);
                                        restEmployeeData();
                                        getMainActivity().finish();
                                        Intent intent = new Intent(getDockActivity(), MainActivity.class);
                                        startActivity(intent);

                                    }
                                });

                                AlertDialog dialog = builder.create();
                                // Only outside touches are blocked. The back key can still cancel
                                // the dialog without running the OK handler.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String positiveButton = getString(R.string.dialog_ok);
                            String message = getString(R.string.unabletoauthenticate);
                            String title = getString(R.string.unableauthenticate);
                            builder.setTitle(title);
                            builder.setMessage(message);
                            builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getDockActivity().popBackStackTillEntry(0);
                                    restEmployeeData();
                                    getMainActivity().finish();
                                    Intent intent = new Intent(getDockActivity(), MainActivity.class);
                                    startActivity(intent);

                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String positiveButton = getString(R.string.dialog_ok);
                        String message = getString(R.string.unabletoauthenticate);
                        String title = getString(R.string.unableauthenticate);
                        builder.setTitle(title);
                        builder.setMessage(message);
                        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getDockActivity().popBackStackTillEntry(0);
                                restEmployeeData();
                                getMainActivity().finish();
                                Intent intent = new Intent(getDockActivity(), MainActivity.class);
                                startActivity(intent);

                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                } catch (Exception e) {
                    // Reached when parsing the response throws, for example on a missing error
                    // code. The snackbar is shown only while the fragment is still attached.
                    showNetworkAlert(true);
                    progressBar(false);
                    if (isAdded() && getDockActivity() != null)
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), 0, null, null);

                }


            }

            @Override
            public void failure(final RetrofitError error) {
                showNetworkAlert(true);
                progressBar(false);
            }
        });


    }

    /**
     * Fetches directory info for the employee and caches it through `prefHelper`. Only the first
     * record in the data list is read. Network failures are ignored.
     */
    private void getEmployeeDetails(String empId) {

        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getEmpDirInfo(new BeanEmpDirInfo(empId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                EmpDirInfoWebResponse empDirInfoWebResponse = gson.fromJson(gson.toJson(o), EmpDirInfoWebResponse.class);

                try {
                    Double errCode = Double.parseDouble(empDirInfoWebResponse.getErrorCode());
                    if (errCode.intValue() == 0) {
                        if (empDirInfoWebResponse != null) {
                            if (empDirInfoWebResponse.getData() != null && empDirInfoWebResponse.getData().size() > 0) {
                                // The whole response is stored before its fields are copied into
                                // this fragment's state.
                                prefHelper.putEmpUser(empDirInfoWebResponse);
                                category = empDirInfoWebResponse.getData().get(0).getCATEGORY();
                                apraisalScore = empDirInfoWebResponse.getData().get(0).getPA_TOTLA_SCORE();
                                apraisalPerformanceAction = empDirInfoWebResponse.getData().get(0).getPA_ACTION();
                                prefHelper.setEmpAction(apraisalPerformanceAction);
                                prefHelper.setEmpViewAction(empDirInfoWebResponse.getData().get(0).getPA_VIEWD());
                                String appraisalStatus = empDirInfoWebResponse.getData().get(0).getAPPERSAL_STATUS();
                                appraisal_allowed = empDirInfoWebResponse.getData().get(0).getAPPERSAL_ALLOWED();
                                bonusTaken = empDirInfoWebResponse.getData().get(0).getBonusTaken();
                                basicSalary = empDirInfoWebResponse.getData().get(0).getBasicSalary();
                                String actionDate = empDirInfoWebResponse.getData().get(0).getPA_ACTION_DATE();
                                String greviencesubmit = empDirInfoWebResponse.getData().get(0).getGRIEVANCE_SUBMITTED();
                                String grievanceDate = empDirInfoWebResponse.getData().get(0).getGRIEVANCE_DATE();
                                String grievanceAppearance = empDirInfoWebResponse.getData().get(0).getGRIEVANCE_APPEARANCE();
                                String grievanceEnabled = empDirInfoWebResponse.getData().get(0).getGRIEVANCE_ENABLED();
                                final String addressSubmitted = empDirInfoWebResponse.getData().get(0).getAddressSubmitted();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

                                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                if (getActivity() != null) {
                                    isAdded();
                                }
                                // An address flag of "N" opens the address information flow on the
                                // UI thread. Any exception it throws is swallowed, so the screen
                                // stays usable.
                                if (addressSubmitted != null && addressSubmitted.equalsIgnoreCase("N")) {
                                    getDockActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                employeeAddressInformation();
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();

                }

            }

            @Override
            public void failure(final RetrofitError error) {

            }

        });
    }

    /**
     * Reads the raw response body stream and hands it to `HandleImageTask`. If the request fails,
     * the bundled default profile picture is shown instead.
     */
    private void getEmployeeImage() {

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").downLoadEmpImage(empId, new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                if (getDockActivity() != null && isAdded()) {
                    try {
                        InputStream in = response.getBody().in();
                        new HandleImageTask(in).execute();

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(final RetrofitError error) {
                if (getDockActivity() != null && isAdded()) {
                    Glide.with(getDockActivity())
                            .load(R.drawable.employee_profile_pic).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgEdit);
                }
            }
        });
    }

    /**
     * Updates the title bar bubble from the unread count. A count that is null, "--" or "0" hides
     * the bubble. Any other value is shown as the raw string, without parsing.
     */
    private void getNotificationCount(String languageType, String lastSyncDate, String customerNumber, String userType) {

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getAllUnReadPushNotificationCount(new BeanGetAllUnReadPushNotificationCount(languageType, lastSyncDate, customerNumber, userType), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                NotificationWebResponse webResponse = gson.fromJson(gson.toJson(o), NotificationWebResponse.class);
                try {

                    if (getMainActivity() != null) {

                        if (webResponse.getData() != null
                                && !webResponse.getData().equalsIgnoreCase("--")
                                && !webResponse.getData().equalsIgnoreCase("0")) {
                            getTitleBar().showNotificationBubble(true);
                            getTitleBar().setNotificationCount(webResponse.getData());
                        } else
                            getTitleBar().showNotificationBubble(false);

                    }

                } catch (Exception ex) {
                    ex.printStackTrace();

                }

            }

            @Override
            public void failure(final RetrofitError error) {

            }


        });
    }

    /**
     * Builds the advertisement pager. An empty list and a failed request both fall back to the
     * failure adapter.
     */
    private void getNewsData() {

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getAdvertismentList(prefHelper.getApplicationLanguage(), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                if (getDockActivity() != null && isAdded()) {
                    Gson gson = new Gson();


                    final AdvertisementListWebResponse advertisementListWebResponse = gson.fromJson(gson.toJson(o), AdvertisementListWebResponse.class);

                    if (advertisementListWebResponse.getData().size() > 0) {

                        // The last item is appended again so the pager can wrap around
                        final AdvertisementListWebResponse.Advertisement first = advertisementListWebResponse.getData().get((advertisementListWebResponse.getData().size() - 1));
                        final ArrayList<AdvertisementListWebResponse.Advertisement> newlist = advertisementListWebResponse.getData();
                        newlist.add(first);
                        newsPagerAdapter = new NewsLetterListAdapter(getChildFragmentManager(),  newlist);

                        // The listener is registered before the adapter is set, so the first page
                        // change is already observed.
                        newsPagerEmp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                // Every scroll callback schedules `runnable` 10 seconds later. The
                                // callbacks fire repeatedly during a drag, so several posts can be
                                // queued until `onPageSelected` removes them.
                                handler.postDelayed(runnable, 10000);

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // The parameter shadows the field, so the field is assigned
                                // explicitly. `onPageScrollStateChanged` has no such parameter and
                                // reads this field.
                                EmployeeQatariFragmentNew.this.position = (int) position;
                                handler.removeCallbacks(runnable);

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                                // State 0 is the idle state. The jump happens only after the
                                // scroll settles, so the page change is not visible mid-animation.
                                if (state == 0) {

                                    int size = advertisementListWebResponse.getData().size();
                                    // With size 4, landing on page 0 jumps without animation to
                                    // page 2, and landing on page 3 jumps to page 0. The
                                    // duplicated item lets the wrap look continuous.
                                    if (position == 0) {
                                        newsPagerEmp.setCurrentItem(size - 2, false);
                                    } else if (position == (size - 1)) {
                                        handler.removeCallbacks(runnable);
                                        newsPagerEmp.setCurrentItem(0, false);
                                    }

                                }
                            }
                        });

                        newsPagerEmp.setAdapter(newsPagerAdapter);

                    } else {

                        newsFailurePagerAdapter = new NewLetterFailureAdapter(getChildFragmentManager(), getNewsFailureData());
                        newsPagerEmp.setAdapter(newsFailurePagerAdapter);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (getDockActivity() != null && isAdded()) {

                    newsFailurePagerAdapter = new NewLetterFailureAdapter(getChildFragmentManager(), getNewsFailureData());
                    newsPagerEmp.setAdapter(newsFailurePagerAdapter);
                }
            }
        });


    }
}
