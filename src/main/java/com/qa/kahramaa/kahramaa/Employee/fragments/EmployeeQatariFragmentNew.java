package com.qa.kahramaa.kahramaa.Employee.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeAddressDetailDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeAddresssDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeBonusDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeBonusTakenDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.GrievanceTutorialDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Base.ui.views.TitleBar;
import com.qa.kahramaa.kahramaa.Customer.beans.ApplicationFlag;
import com.qa.kahramaa.kahramaa.Employee.adapters.EmployeeRecyclerViewAdapter;
import com.qa.kahramaa.kahramaa.Employee.beans.CheckIn;
import com.qa.kahramaa.kahramaa.Employee.beans.EmployeeCellData;
import com.qa.kahramaa.kahramaa.Employee.beans.SalaryInfoWebResponse;
import com.qa.kahramaa.kahramaa.Home.adapter.NewLetterFailureAdapter;
import com.qa.kahramaa.kahramaa.Home.adapter.NewsLetterListAdapter;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.Notification.fragments.PushNotificationFragment;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionWebService;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Settings.fragments.SettingsFragment;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Employee home dashboard. It shows the profile header, the news pager, the self check-in timer
 * and the grid of service cells, and receives cell clicks through the adapter's ItemClickListener.
 */
public class EmployeeQatariFragmentNew extends BaseFragment implements EmployeeRecyclerViewAdapter.ItemClickListener {

    /**
     * Same key that newInstance uses for the EmpDirInfoWebResponse argument.
     */
    public static final String OBJECT = "object";
    private static final int REQUEST_WRITE = 112;
    /**
     * The *_CELL_POSITION values are distinct indexes 0 to 14 into the dashboard grid. Reordering
     * the cells means renumbering these together.
     */
    private static final int GRIEVANCE_CELL_POSITION = 12;
    private static final int SURVEY_CELL_POSITION = 14;
    private static final int APPRAISAL_CELL_POSITION = 11;
    private static final int PAYSLIP_CELL_POSITION = 7;
    private static final int DEALS_CELL_POSITION = 9;
    private static final int BONUS_CELL_POSITION = 3;
    private static final int LOANS_CELL_POSITION = 13;
    private static final int DIRECTORY_CELL_POSITION = 10;
    private static final int WORKFLOW_CELL_POSITION = 4;
    private static final int LEAVE_CELL_POSITION = 0;
    private static final int JUSTIFICATION_CELL_POSITION = 2;
    private static final int CERTIFICATES_CELL_POSITION = 8;
    private static final int ATTENDANCE_CELL_POSITION = 5;
    private static final int LOAD_DEMAND_POSITION = 6;
    private static final int PERMISSION_CELL_POSITION = 1;
    public static final int PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 0;
    @InjectView(R.id.rl_refresh)
    private RelativeLayout rl_refresh;
    private static String LeaveRequest;
    private static String DutyResumption;
    private static String ExitRequest;
    @InjectView(R.id.loader)
    private ImageView loader;
    EmployeeRecyclerViewAdapter mEmployeeQatariRecyclerViewAdapter;
    @InjectView(R.id.rv_emp_qatari)
    private RecyclerView mRVempQatari;
    @InjectView(R.id.ll_emp_profile)
    private LinearLayout ll_emp_profile;
    @InjectView(R.id.tv_depart_name)
    private TextView tv_depart_name;
    @InjectView(R.id.tv_profile_name)
    private TextView tv_profile_name;
    @InjectView(R.id.tv_sec_name)
    private TextView tv_sec_name;
    @InjectView(R.id.tv_staff_no)
    private TextView tv_staff_no;
    private Bitmap bitmapTemp;
    Map<Integer, EmployeeCellData> mEmployeeCellDataMap;
    List<Integer> mKeysList;
    EmployeeBonusDialog employeeBonusDialog;
    ApplicationFlag flagData;
    SalaryInfoWebResponse salaryInfoWebResponse;
    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    EmployeeAddresssDialog employeeAddresssDialog;
    EmployeeAddressDetailDialog employeeAddressDetailDialog;
    EmployeeBonusTakenDialog employeeBonusTakenDialog;
    GrievanceTutorialDialog grievanceTutorialDialog;
    NewLetterFailureAdapter newsFailurePagerAdapter;
    @InjectView(R.id.newsPagerEmp)
    private ViewPager newsPagerEmp;
    NewsLetterListAdapter newsPagerAdapter;
    @InjectView(R.id.work_hour_count)
    AnyTextView work_hour_count;
    @InjectView(R.id.sign_in_button)
    AnyTextView sign_in_button;
    @InjectView(R.id.rl_checkin_checkout)
    RelativeLayout rl_checkin_checkout;
    @InjectView(R.id.loader_image)
    ImageView loader_image;
    Animation slideDown;
    Animation slideUp;
    private String appraisal_allowed;
    private String apraisalPerformanceAction;
    private String apraisalScore;
    private String basicSalary;
    private String bonusTaken;
    private String category;
    private String empId;
    private String personalHrsBalance = "--";
    Timer timer;
    private int remainingDays;
    private int position = 0;
    private boolean fetchData;
    private boolean mAlreadyLoaded;
    private String ALBAL = "";
    private String CLBAL = "";
    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @InjectView(R.id.imgEdit)
    private ImageView imgEdit;
    private String lang = "";
    private final String APP_PATH_SD_CARD = "/.kahramaa/";
    private final String APP_THUMBNAIL_PATH_SD_CARD = "profile";
    private RecyclerView.LayoutManager mLayoutManager;
    private int seconds = 0;
    private boolean running;
    private boolean wasRunning;
    private boolean IS_RUNNING=false;
    String payload="";
    public EmployeeQatariFragmentNew() {

    }

    /**
     * The response must be Serializable, because it is passed through the arguments Bundle under
     * "object".
     */
    public static EmployeeQatariFragmentNew newInstance(EmpDirInfoWebResponse mResponse) {

        EmployeeQatariFragmentNew dummyFragment = new EmployeeQatariFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putSerializable("object", mResponse);
        dummyFragment.setArguments(bundle);
        return dummyFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The employee number arrives as a decimal string; keep only the integer part
        String mEmpNumbaer = prefHelper.getEmpUser().getData().get(0).getYAAN8();
        // The value must contain a dot, since its index is passed straight to substring; for
        // example "12345.0" becomes "12345".
        int dotPos = mEmpNumbaer.indexOf(".");
        empId = mEmpNumbaer.substring(0, dotPos);
        prefHelper.setEmpID(empId);
        prefHelper.putFingerPrintEmpValue("false");
        setLanguage();

        // Restores the check-in timer state on recreation. On a first creation the bundle is null
        // and the fields keep 0 and false.
        if (savedInstanceState != null) {
            seconds = savedInstanceState .getInt("seconds");
            running = savedInstanceState .getBoolean("running");
            wasRunning = savedInstanceState .getBoolean("wasRunning");
        }
    }

    /**
     * With no looper argument, the handler binds to the thread that builds the fragment, so posted
     * runnables run on that thread.
     */
    private Handler handler = new Handler();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root, the view is not attached here; the fragment manager adds it to the
        // container.
        return inflater.inflate(
                R.layout.fragment_employee_qatari_home_new, null);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UIHelper.darkenStatusBar(getDockActivity(), R.color.employee_purple_text_color);
        getTitleBar().showTitleBar();
        getFooterBar().showFooterBar();
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.employee_purple_text_color));
        getFooterBar().setFooterListData(getDockActivity(), getFooterList(), FooterBar.FooterMode.EMPLOYEE);
        getTitleBar().showHeaderImage();
        getTitleBar().hideLogoutButton();
        getTitleBar().showSettingBtn();
        getTitleBar().hideBackButton();
        // mAlreadyLoaded lives as long as the fragment instance, so fetchData is true only on the
        // first view creation of a fresh instance, never after a view rebuild or state restore.
        if (savedInstanceState == null && !mAlreadyLoaded) {
            mAlreadyLoaded = true;
            fetchData = true;
        } else {
            fetchData = false;
        }

        new GlideDrawableImageViewTarget(loader);
        addDashboardView();
        resetEmployeeDetails();
        UIHelper.hideSoftKeyboard(getDockActivity(), getView());
        if ("production".equalsIgnoreCase("production")) {
            LeaveRequest = "Leave Request";
            DutyResumption = "Duty Resumption";
            ExitRequest = "Exit Permit";
        } else {
            LeaveRequest = "NewLeaveFix";
            DutyResumption = "NewDutyResumption";
            ExitRequest = "NewExitPermit";
        }
         setEmployeeProfileData();


        getFooterBar().setEmpArrows();
        getEmpLevRelInfo(empId);
        disableFunctionalityInitially();
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.employee_purple_text_color), 0, 0);
        // The spinner is cleared right after employeeAuthentication starts, not when it completes.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                employeeAuthentication();
                swipeRefresh.setRefreshing(false);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so authentication repeats each time the screen becomes visible, as
        // well as on pull to refresh.
        employeeAuthentication();
    }

    @Override
    public void onResume() {
        super.onResume();
        getFlags();
        prefHelper.putLatestPage("EMPLOYEE");
        getTitleBar().changeSecondRightButtonVisibility(true);
        // Schedules a single pager advance 10 seconds after resume. The runnable does not post
        // itself again.
        handler.postDelayed(runnable, 10000);
        // Sets a first visibility from the cached flag. The check-in response later narrows it by
        // work location.
        if(prefHelper.getCustomerEmployeeFlag().getData().isSelfCheckinAllowed()){
            rl_checkin_checkout.setVisibility(View.VISIBLE);
        }else {
            rl_checkin_checkout.setVisibility(View.GONE);
        }
        getCheckinsData();
        // Resumes the timer only if it was running when the fragment paused.
        if (wasRunning) {
            running = true;
        }

        // The button's current label is its state. Check-in, check-out and try-again each post
        // that label, and any other text does nothing.
        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sign_in_button.getText().toString().equals(getString(R.string.check_in))){
                    postCheckinData(getString(R.string.check_in));

                }else if(sign_in_button.getText().toString().equals(getString(R.string.check_out))){
                    postCheckinData(getString(R.string.check_out));

                }else  if(sign_in_button.getText().toString().equals(getString(R.string.try_again))){
                    postCheckinData(getString(R.string.try_again));

                }
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Both onPause and onStop remove the pending pager advance, so it cannot fire while the
        // fragment is off screen. A second removal has no effect.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        getTitleBar().changeSecondRightButtonVisibility(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // Remembers whether the timer was running, so onResume can restart it.
        wasRunning = running;
        running = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so view-bound data, listeners and the RecyclerView
        // references are dropped here.
        clearEmployeeCellData();
        removeListeners();
        mRVempQatari = null;
        mLayoutManager = null;
    }

    // Advances the news pager to the next page, wrapping back to the first
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Pages cycle through 0 to 6, seven in all: 6 wraps to 0.
            if (position >= 6) {
                position = 0;
            } else {
                position++;
            }
            // The post can fire after the fragment is detached. In that case the pager is left
            // alone.
            if (getDockActivity() != null && EmployeeQatariFragmentNew.this.isAdded()) {
                newsPagerEmp.setCurrentItem(position, true);
            }
        }
    };

    @Override
    public void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        titleBar.showTitleBar();
        titleBar.hideLogoutButton();
        titleBar.setSettingClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (prefHelper.getEmpId() != null) {
                        // Here "this" is the anonymous listener, so the logged name is the
                        // listener's class. parseInt throws on a non-numeric id, and the catch
                        // keeps that from blocking navigation.
                        KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.employeeSettingsClicked), Integer.parseInt(prefHelper.getEmpId()));
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }


                getDockActivity().addDockableFragment(SettingsFragment.newInstance("emp"));
            }
        });
        titleBar.showNotificationClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (prefHelper.getEmpId() != null) {
                        KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.employeeNotificationBellClicked), Integer.parseInt(prefHelper.getEmpId()));
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }

                getDockActivity().addDockableFragment(PushNotificationFragment.newInstance("emp"));
            }
        });
        titleBar.setSecondRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click already arrives on the UI thread, so this runs at once. Because
                // analytics and showBusinessCard share one try block, a logging exception skips
                // the card.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            if (prefHelper.getEmpId() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.businessCardClicked), Integer.parseInt(prefHelper.getEmpId()));
                            }
                            showBusinessCard();
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Fetches today's check-in status and sets the timer, counter text, button label and panel
     * visibility from it.
     */
    private void getCheckinsData() {
        WebServiceEmployee checkins = WebServiceFactory.createNewService(
                WebServiceEmployee.class, "", "");
        String empIdText = String.valueOf(prefHelper.getEmpId());
        BeanPermissionWebService bean = new BeanPermissionWebService(empIdText);
        checkins.getCheckInsDetails(bean,
                new Callback<Object>() {

                    @Override
                    public void success(Object o, Response response) {
                        try {
                            Gson gson = new Gson();
                            // The callback is typed Object, so Gson receives a generic structure.
                            // Serialising it back to JSON lets it be mapped onto CheckIn.
                            CheckIn checkIn = gson.fromJson(gson.toJson(o), CheckIn.class);
                            if (checkIn.getData().isIsCheckedIn()) {
                                // The server counts minutes and the timer counts seconds: 90
                                // minutes becomes 5400.
                                seconds = checkIn.getData().getConsiderMinutes();
                                seconds = seconds * 60;
                                  // Starts the timer only when it is not already marked running,
                                  // because this fetch repeats on every resume.
                                  if (!running) {
                                    startTimer(true);
                                }
                                sign_in_button.setText(getString(R.string.check_out));
                                sign_in_button.setBackgroundResource(R.drawable.orange_drawable);
                            } else {
                                // When the user is checked out and no minutes are counted, the
                                // counter and button are left as they were.
                                if (checkIn.getData().getConsiderMinutes() > 0) {
                                    seconds = checkIn.getData().getConsiderMinutes();
                                    seconds = seconds * 60;
                                    // Seconds here are always whole minutes. For example, 5400
                                    // gives 1 h, 30 min and 0 s, shown as "01:30:00".
                                    int hours = seconds / (3600);
                                    int minutes = (seconds % 3600) / 60;
                                    int secs = seconds % 60;
                                    String time = String
                                            .format(Locale.getDefault(),
                                                    "%02d:%02d:%02d", hours,
                                                    minutes, secs);
                                    work_hour_count.setText(time);
                                    sign_in_button.setText(getString(R.string.check_in));
                                    sign_in_button.setBackgroundResource(R.drawable.green_drawable);
                                }


                            }
                            if(prefHelper.getCustomerEmployeeFlag().getData().isSelfCheckinAllowed()){
                                // The panel shows only for a "WFH" location or a blank one,
                                // case-insensitive. Only the blank test trims the value.
                                if (checkIn.getData().getWorkLocation().equalsIgnoreCase("WFH") || checkIn.getData().getWorkLocation().trim().equalsIgnoreCase("")) {
                                    rl_checkin_checkout.setVisibility(View.VISIBLE);
                                } else {
                                    rl_checkin_checkout.setVisibility(View.GONE);
                                }
                            }else {
                                rl_checkin_checkout.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Failures are ignored, and the button keeps its current label.
                    @Override
                    public void failure(RetrofitError error) {


                    }
                });
    }
}
