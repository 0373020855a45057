package com.qa.kahramaa.kahramaa.Employee.fragments;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.AttendanceReport.fragments.AttendanceSummaryFragmentNew;
import com.qa.kahramaa.kahramaa.AttendanceReport.fragments.AttendanceSummaryFragmentOld;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Certificate.fragments.EmployeeCertificateFragment;
import com.qa.kahramaa.kahramaa.Deals.fragments.DealsFragment;
import com.qa.kahramaa.kahramaa.Employee.adapters.EmployeeRecyclerViewAdapter;
import com.qa.kahramaa.kahramaa.Employee.beans.CheckOut;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.fragments.EmployeeDirectoryFragment;
import com.qa.kahramaa.kahramaa.EmployeeProfile.fragments.EmployeeProfileFragment;
import com.qa.kahramaa.kahramaa.Grievance.fragments.GrievanceExpandableListFragment;
import com.qa.kahramaa.kahramaa.LoadDemand.fragments.LoadDemandFragment;
import com.qa.kahramaa.kahramaa.Loan.fragments.LoanFragment;
import com.qa.kahramaa.kahramaa.PaySlipNew.fragments.PaySlipUpdatedFragment;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.fragments.PerformanceAppraisalLegendsFragment;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionWebService;
import com.qa.kahramaa.kahramaa.Permissions.fragments.JustificationFragment;
import com.qa.kahramaa.kahramaa.Permissions.fragments.PermissionFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Survey.fragments.SurveyWelcomeFragment;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowPagerFragmentNew;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class EmployeeQatariFragmentNew extends BaseFragment implements EmployeeRecyclerViewAdapter.ItemClickListener {
    private String appraisal_allowed;
    private String category;
    private String empId;
    EmployeeRecyclerViewAdapter mEmployeeQatariRecyclerViewAdapter;
    List<Integer> mKeysList;
    @InjectView(R.id.rv_emp_qatari)
    private RecyclerView mRVempQatari;
    @InjectView(R.id.ll_emp_profile)
    private LinearLayout ll_emp_profile;
    @InjectView(R.id.work_hour_count)
    AnyTextView work_hour_count;
    @InjectView(R.id.sign_in_button)
    AnyTextView sign_in_button;
    @InjectView(R.id.loader_image)
    ImageView loader_image;
    @InjectView(R.id.rl_refresh)
    private RelativeLayout rl_refresh;

    private int seconds = 0;
    private boolean running;



    private void postCheckinData(String name) {
        loader_image.setVisibility(View.VISIBLE);
        // The name parameter is matched case-insensitively against localized strings, so callers
        // must pass the text the button shows. The button is dimmed to 0.2 alpha while the request
        // is in flight.
        if (name.equalsIgnoreCase(getString(R.string.check_in))) {
            sign_in_button.setText(getString(R.string.checking_in));
            sign_in_button.setAlpha(.2f);
        } else if (name.equalsIgnoreCase(getString(R.string.check_out))) {
            sign_in_button.setText(getString(R.string.checking_out));
            sign_in_button.setAlpha(.2f);
        } else if (name.equalsIgnoreCase(getString(R.string.try_again))) {
            sign_in_button.setText(getString(R.string.try_again));
            sign_in_button.setAlpha(.2f);
        }
        WebServiceEmployee serviceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        String userId = String.valueOf(prefHelper.getEmpId());
        serviceEmployee.postCheckInsDetails(new BeanPermissionWebService(userId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                try {
                    loader_image.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // The untyped Callback<Object> body is turned back into JSON and parsed again
                    // as CheckOut to get typed fields.
                    String responseData = gson.toJson(o);
                    CheckOut checkOut = gson.fromJson(responseData, CheckOut.class);
                    // The parsed response is stored before errorCode is checked, so a rejected
                    // response is saved too.
                    prefHelper.putEmployeeCheckInsData(checkOut);
                    // Only errorCode 0 changes the button. For any other code the loader is
                    // hidden, but the button keeps the dimmed in-progress text set before the
                    // request.
                    if (checkOut.getErrorCode() == 0) {
                        if (checkOut.getData().isIsCheckedIn()) {
                            sign_in_button.setText(getString(R.string.check_out));
                            sign_in_button.setBackgroundResource(R.drawable.orange_drawable);
                            sign_in_button.setAlpha(1f);
                            // IS_RUNNING keeps a second ticking runnable from being started. After
                            // the first check-in, later check-ins only set running again, and the
                            // existing loop carries on from the current seconds instead of
                            // reloading the server value.
                            if (!IS_RUNNING) {
                                seconds = checkOut.getData().getConsiderMinutes();
                                // getConsiderMinutes is in minutes, and the timer counts seconds.
                                // For example, 90 minutes becomes 5400 seconds and shows as
                                // 01:30:00.
                                seconds = 60 * seconds;
                                startTimer(true);
                            }
                            running = true;
                        } else if (name.equalsIgnoreCase(getString(R.string.check_out))) {
                            // Only reached when the server reports not checked in. A negative
                            // minute count leaves the button and label as they were.
                            if (!checkOut.getData().isIsCheckedIn() && checkOut.getData().getConsiderMinutes() >= 0) {
                                sign_in_button.setText(getString(R.string.check_in));
                                sign_in_button.setBackgroundResource(R.drawable.green_drawable);
                                sign_in_button.setAlpha(1f);
                                // Stops the display and the counting in the timer loop, so the
                                // line below is not overwritten on the next tick.
                                running = false;
                                seconds = checkOut.getData().getConsiderMinutes();
                                seconds = 60 * seconds;

                                // For example, 5400 seconds gives hours 1, minutes 30 and secs 0.
                                int hours = seconds / 3600;
                                int minutes = (seconds % 3600) / 60;
                                int secs = seconds % 60;

                                String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);
                                work_hour_count.setText(time);
                            }
                        } else {
                            running = false;
                            // The reset is posted 200 ms later through a Handler bound to the
                            // looper of the calling thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sign_in_button.setText(getString(R.string.check_in));
                                    sign_in_button.setBackgroundResource(R.drawable.green_drawable);
                                    sign_in_button.setAlpha(1f);
                                    work_hour_count.setText(getString(R.string.checkin_msg));
                                }
                            }, 200);
                        }
                    }
                } catch (Exception e) {
                    loader_image.setVisibility(View.GONE);
                    if (name.equalsIgnoreCase(getString(R.string.check_in))) {
                        work_hour_count.setText(getString(R.string.could_not_checkin));
                    } else if (name.equalsIgnoreCase(getString(R.string.check_out))) {
                        work_hour_count.setText(getString(R.string.could_not_checkout));
                    }
                    sign_in_button.setText(getString(R.string.try_again));
                    sign_in_button.setBackgroundResource(R.drawable.gray_drawable);
                    sign_in_button.setAlpha(1f);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loader_image.setVisibility(View.GONE);
                if (name.equalsIgnoreCase(getString(R.string.check_in))) {
                    work_hour_count.setText(getString(R.string.could_not_checkin));
                } else if (name.equalsIgnoreCase(getString(R.string.check_out))) {
                    work_hour_count.setText(getString(R.string.could_not_checkout));
                }

                sign_in_button.setText(getString(R.string.try_again));
                sign_in_button.setBackgroundResource(R.drawable.gray_drawable);
                sign_in_button.setAlpha(1f);
            }
        });
    }

    /**
     * Only ever set to true, in startTimer. Once the timer loop exists, this stays true for the
     * life of the fragment.
     */
    private boolean IS_RUNNING;

    // Ticks every second and shows the elapsed work time while checked in.
    private void startTimer(final boolean isCheckIn) {
        IS_RUNNING = true;
        // Sets running from the argument on every start. The only caller passes true, so the loop
        // starts counting at once.
        running = isCheckIn;
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The time is formatted before the increment, so each tick shows the value from
                // before it was counted.
                int hours = seconds / 3600;
                int minutes = (seconds % 3600) / 60;
                int secs = seconds % 60;

                String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);

                // While running is false, seconds stays frozen and the label is left alone. That
                // way the total written on check-out stays visible.
                if (running) {
                    work_hour_count.setText(time);
                    seconds++;
                }
                // The runnable reschedules itself every 1000 ms whether or not running is set.
                // Pausing and resuming happen only through the running flag.
                handler.postDelayed(this, 1000);
            }
        });
    }

    @Override
    public void setFooterBar(FooterBar footerBar) {
        super.setFooterBar(footerBar);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_emp_profile:
                try {
                    if (prefHelper.getEmpId() != null) {
                        // parseInt throws on a non-numeric id. The surrounding catch makes sure
                        // analytics failures never block navigation.
                        KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.employeeProfileClicked), Integer.parseInt(prefHelper.getEmpId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens the profile with -1, while the leaves item opens the same fragment with
                // R.id.rl_al.
                getDockActivity().addDockableFragment(EmployeeProfileFragment.newInstance(prefHelper.getEmpUser(), -1));
                break;
            case R.id.rl_refresh:
                employeeAuthentication();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListeners() {
        ll_emp_profile.setOnClickListener(this);

        rl_refresh.setOnClickListener(this);
    }

    private void removeListeners() {
        if (ll_emp_profile != null)
            ll_emp_profile.setOnClickListener(null);
        if (mRVempQatari != null)
            mEmployeeQatariRecyclerViewAdapter.setClickListener(null);
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // mKeysList maps an adapter position to a feature key. The key, not the position,
            // picks the destination, so item order can change without touching this switch. A null
            // or empty list ignores the click.
            if (mKeysList != null && mKeysList.size() > 0) {
                switch (mKeysList.get(position)) {
                    case 0:
                        try {
                            if (prefHelper.getEmpId() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.leavesClicked), Integer.parseInt(prefHelper.getEmpId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getDockActivity().addDockableFragment(EmployeeProfileFragment.newInstance(prefHelper.getEmpUser(), R.id.rl_al));
                        break;
                    case 1:
                        // Each feature checks its flag at click time, so a flag change shows up
                        // without rebuilding the list. Disabled features get a dialog instead of a
                        // screen.
                        if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_Permission()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.permissionsClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The cached permission list is cleared so the next screen starts
                            // without stale entries. The justification item does the same.
                            prefHelper.putPermissionList(null);
                            getDockActivity().addDockableFragment(PermissionFragment.newInstance(prefHelper.getEmpId()));
                        } else {
                            showDisabledDialog();
                        }
                        break;
                    case 2:
                        if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_Justification()) {
                            prefHelper.putPermissionList(null);
                            getDockActivity().addDockableFragment(JustificationFragment.newInstance(prefHelper.getEmpId()));
                        } else {
                            showDisabledDialog();
                        }
                        break;
                    case 3:
                        // runOnUiThread runs the block straight away when called on the UI thread.
                        // Otherwise it posts the block to that thread.
                        getDockActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The bonus feature has its own disabled dialog, separate from the
                                // one the other features share.
                                if (prefHelper.getCustomerEmployeeFlag().getData().getEnableAnnualbouse()) {
                                    try {
                                        if (prefHelper.getEmpId() != null) {
                                            KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.qatariBonusClicked), Integer.parseInt(prefHelper.getEmpId()));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    annualBonus();
                                } else {
                                    showBonusDisabledDialog();
                                }
                            }
                        });
                        break;
                    case 4:
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableWorkflow()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.workflowClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The group position is reset to -1 before the workflow pager opens.
                            prefHelper.setGroupPosition(-1);
                            getDockActivity().addDockableFragment(WorkflowPagerFragmentNew.newInstance(empId, getString(R.string.pendingwf)));
                        } else {
                            showDisabledDialog();
                        }
                        break;
                    case 5:
                        // Attendance_Switch only chooses between the new and old summary screens.
                        // Both paths log the same event and still need Enable_Attendance.
                        if (prefHelper.getCustomerEmployeeFlag().getData().isAttendance_Switch()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.attendanceReportClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_Attendance()) {
                                getDockActivity().addDockableFragment(AttendanceSummaryFragmentNew.newInstance(((DockActivity) getDockActivity()).prefHelper.getEmpUser()));
                            } else {
                                showDisabledDialog();
                            }
                        } else {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.attendanceReportClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_Attendance()) {
                                getDockActivity().addDockableFragment(AttendanceSummaryFragmentOld.newInstance(((DockActivity) getDockActivity()).prefHelper.getEmpUser()));
                            } else {
                                showDisabledDialog();
                            }
                        }
                        break;
                    case 6:
                        getDockActivity().addDockableFragment(LoadDemandFragment.newInstance(true));
                        break;
                    case 7:
                        try {
                            if (prefHelper.getEmpId() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.paySlipClicked), Integer.parseInt(prefHelper.getEmpId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getDockActivity().addDockableFragment(new PaySlipUpdatedFragment());
                        break;
                    case 8:
                        // The certificate screen takes the data object of the stored employee
                        // user, not the user itself.
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableCertE()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.employeeCertificateRequestClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getDockActivity().addDockableFragment(EmployeeCertificateFragment.newInstance(((DockActivity) getDockActivity()).prefHelper.getEmpUser().getData()));
                        }
                        else {
                            showDisabledDialog();
                        }
                        break;
                    case 9:
                        try {
                            if (prefHelper.getEmpId() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.employeeDealsClicked), Integer.parseInt(prefHelper.getEmpId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getDockActivity().addDockableFragment(DealsFragment.newInstance());
                        break;
                    case 10:
                        try {
                            if (prefHelper.getEmpId() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.employeeDirectoryClicked), Integer.parseInt(prefHelper.getEmpId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getDockActivity().addDockableFragment(EmployeeDirectoryFragment.newInstance(prefHelper.getEmpUser()));
                        break;
                    case 11:
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableAppersal()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.performanceAppraisalClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getDockActivity().addDockableFragment(PerformanceAppraisalLegendsFragment.newInstance(category, prefHelper.getEmpId(), prefHelper.getEmpAction(), appraisal_allowed));
                        } else {
                            showDisabledDialog();
                        }

                        break;
                    case 12:
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableGrievance()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.grievanceRequestClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getDockActivity().addDockableFragment(new GrievanceExpandableListFragment().newInstance(category, null, null, null));
                        } else {
                            showDisabledDialog();
                        }

                        break;
                    case 13:
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableLoanE()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.loansClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getDockActivity().addDockableFragment(LoanFragment.newInstance(prefHelper.getEmpId()));
                        } else {
                            showDisabledDialog();
                        }
                        break;
                    case 14:
                        getDockActivity().addDockableFragment(SurveyWelcomeFragment.newInstance(true, "EmployeeSatisfactionSurvey2018"));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
