/*
 * Runs the employee home dashboard: a two-column grid of service tiles, a profile header, an
 * auto-advancing news pager and a self check-in counter. Building the view creates the tile map,
 * the key list and the adapter first, hides tiles using the cached flags, and fills the header
 * from the profile stored in prefHelper. Each start re-validates the stored credential, and only
 * an accepted response starts the parallel requests whose callbacks write balances, counts and
 * scores into tiles through the adapter. Each resume fetches the flags again, which show or hide
 * tiles, and fetches the check-in state, which seeds the per-second counter through the shared
 * seconds, running and IS_RUNNING fields.
 */
package com.qa.kahramaa.kahramaa.Employee.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.AttendanceBaseWebResponse;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.AttendanceSummaryWebResponse;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.GetAttendanceSummaryRequest;
import com.qa.kahramaa.kahramaa.AttendanceReport.fragments.AttendanceSummaryFragmentNew;
import com.qa.kahramaa.kahramaa.AttendanceReport.fragments.AttendanceSummaryFragmentOld;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.constants.WebServiceConstants;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BeanFooterList;
import com.qa.kahramaa.kahramaa.Base.helpers.OSHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.Version;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.BusinessCardDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeAddressDetailDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeAddresssDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeBonusDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeBonusTakenDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.GrievanceTutorialDialog;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.SmsLanguageAlertDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Base.ui.views.TitleBar;
import com.qa.kahramaa.kahramaa.Certificate.fragments.EmployeeCertificateFragment;
import com.qa.kahramaa.kahramaa.Customer.beans.ApplicationFlag;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanAppCusConfigUpdate;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanGetAllUnReadPushNotificationCount;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanGetUserSMSLanguage;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanInsertUserSMSLanguage;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanUserSmsLangWebResponse;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerData;
import com.qa.kahramaa.kahramaa.Customer.beans.NotificationWebResponse;
import com.qa.kahramaa.kahramaa.Deals.fragments.DealsFragment;
import com.qa.kahramaa.kahramaa.Employee.adapters.EmployeeRecyclerViewAdapter;
import com.qa.kahramaa.kahramaa.Employee.beans.AverageAttendanceWebResponse;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanAvgAttInfo;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanInsertEmpAddressInfo;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanQatariBounceRequest;
import com.qa.kahramaa.kahramaa.Employee.beans.BeangetEmployeeAddressInfo;
import com.qa.kahramaa.kahramaa.Employee.beans.CheckIn;
import com.qa.kahramaa.kahramaa.Employee.beans.CheckOut;
import com.qa.kahramaa.kahramaa.Employee.beans.EmpAddressInfoWebResponse;
import com.qa.kahramaa.kahramaa.Employee.beans.EmpAddressInsertInfoWebResponse;
import com.qa.kahramaa.kahramaa.Employee.beans.EmployeeCellData;
import com.qa.kahramaa.kahramaa.Employee.beans.EmployeeQatariBonusWebResponse;
import com.qa.kahramaa.kahramaa.Employee.beans.SalaryInfoWebResponse;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.fragments.EmployeeDirectoryFragment;
import com.qa.kahramaa.kahramaa.EmployeeProfile.fragments.EmployeeProfileFragment;
import com.qa.kahramaa.kahramaa.Gallery.adapters.GridSpacingItemDecoration;
import com.qa.kahramaa.kahramaa.Grievance.fragments.GrievanceExpandableListFragment;
import com.qa.kahramaa.kahramaa.Home.adapter.NewLetterFailureAdapter;
import com.qa.kahramaa.kahramaa.Home.adapter.NewsLetterListAdapter;
import com.qa.kahramaa.kahramaa.Home.beans.AdvertisementListWebResponse;
import com.qa.kahramaa.kahramaa.Home.beans.BeanNewsletter;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanLeaveList;
import com.qa.kahramaa.kahramaa.Leave.beans.LeaveInfoWebResponse;
import com.qa.kahramaa.kahramaa.Leave.beans.LeaveWebResponse;
import com.qa.kahramaa.kahramaa.LoadDemand.fragments.LoadDemandFragment;
import com.qa.kahramaa.kahramaa.Loan.fragments.LoanFragment;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmpDirIdInfo;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmpDirInfo;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmployeeUserLoginAES;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpUserCredential;
import com.qa.kahramaa.kahramaa.Login.beans.LoginWebResponse;
import com.qa.kahramaa.kahramaa.Login.fragments.AES;
import com.qa.kahramaa.kahramaa.Notification.fragments.PushNotificationFragment;
import com.qa.kahramaa.kahramaa.OnBoarding.fragments.OnBoardingScreenCustomized;
import com.qa.kahramaa.kahramaa.PaySlipNew.fragments.PaySlipUpdatedFragment;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalData;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalInsertNoted;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.fragments.PerformanceAppraisalLegendsFragment;
import com.qa.kahramaa.kahramaa.Permissions.beans.BeanPermissionWebService;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionListWebResponse;
import com.qa.kahramaa.kahramaa.Permissions.fragments.JustificationFragment;
import com.qa.kahramaa.kahramaa.Permissions.fragments.PermissionFragment;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Settings.beans.VersionWebResponse;
import com.qa.kahramaa.kahramaa.Settings.fragments.SettingsFragment;
import com.qa.kahramaa.kahramaa.Survey.fragments.SurveyWelcomeFragment;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BeanWorkflowEmployeeProcess;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.fragments.WorkflowPagerFragmentNew;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import org.apache.commons.io.IOUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Employee home dashboard. It shows the profile header, the news pager, the self check-in timer
 * and the grid of service cells, and receives cell clicks through the adapter's ItemClickListener.
 *
 * Employee Module Fragment for Qatari National Employee
 *
 * Dashboard fragment that shows a two-column grid of employee tiles and receives tile clicks as
 * the adapter's ItemClickListener.
 *
 * Employee home screen. It authenticates the stored employee credential, then loads that
 * employee's profile, photo, notification count and a looping news pager. Every network callback
 * can arrive after the fragment is detached, so UI work is guarded by `getMainActivity()`,
 * `getDockActivity()` or `isAdded()` checks.
 *
 * Employee dashboard that loads leave balances and feature flags into the recycler tiles and sends
 * bonus requests. Tile clicks arrive through the adapter's ItemClickListener.
 */
public class EmployeeQatariFragmentNew extends BaseFragment implements EmployeeRecyclerViewAdapter.ItemClickListener {

    /**
     * Bundle key for the serialized response. newInstance writes the same text as a literal, so
     * the key and the literal must be changed together.
     */
    public static final String OBJECT = "object";
    /**
     * Request code for the write-storage prompt in runTimePermission. It differs from
     * PERMISSIONS_REQUEST_EXTERNAL_STORAGE (0), so the two results land in separate cases of
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE = 112;
    /**
     * Tile keys. Each one is a key in mEmployeeCellDataMap and an entry of mKeysList. It is passed
     * to the adapter's update methods to address one tile, and it is the case label that
     * onItemClick switches on after mapping a grid position through mKeysList.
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
    /**
     * Static, so the three workflow names assigned in onViewCreated are shared by every instance
     * of this fragment.
     */
    private static String LeaveRequest;
    private static String DutyResumption;
    private static String ExitRequest;
    @InjectView(R.id.loader)
    private ImageView loader;
    /**
     * Adapter for the tile grid, built in addDashboardView. Every tile change from flags and
     * network callbacks goes through it, so those callers rely on addDashboardView having run
     * during onViewCreated.
     */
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
    /**
     * Profile photo decoded by HandleImageTask on its background thread, and the bitmap that
     * saveEmployeeImage writes to disk. It stays null until a download has been decoded, and also
     * when the downloaded bytes cannot be decoded.
     */
    private Bitmap bitmapTemp;
    /**
     * Cell data per tile key, filled by addEmployeeCellDataMap and handed to the adapter. A
     * HashMap keeps no order, so the grid order comes from mKeysList.
     */
    Map<Integer, EmployeeCellData> mEmployeeCellDataMap;
    /**
     * Tile keys in grid order. addEmployeeCellDataMap adds them from 0 to 13 in turn, so each
     * index equals its key. onDestroyView clears and nulls this list, and the null check in
     * onItemClick then turns late clicks into no-ops.
     */
    List<Integer> mKeysList;
    EmployeeBonusDialog employeeBonusDialog;
    /**
     * Last flag set parsed by getFlags. Other code reads the stored copy back through
     * prefHelper.getCustomerEmployeeFlag().
     */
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
    /**
     * Profile values captured by getEmployeeDetails. They stay null until that call succeeds, so a
     * tile click that passes them on earlier, such as appraisal or grievance with category, passes
     * null.
     */
    private String appraisal_allowed;
    private String apraisalPerformanceAction;
    private String apraisalScore;
    private String basicSalary;
    private String bonusTaken;
    private String category;
    /**
     * Integer part of the stored YAAN8 value, set in onCreate and again in setEmployeeProfileData.
     * The image download, the relation lookup, the workflow tile click, the address inserts, the
     * bonus request and the image save read this field rather than prefHelper.getEmpId().
     */
    private String empId;
    /**
     * Text for the permission tile. It is "--" until permissionList formats a non-negative
     * balance. getFlags writes it back after rebuilding the permission tile, because the rebuild
     * resets the tile's text.
     */
    private String personalHrsBalance = "--";
    Timer timer;
    /**
     * Days left for justification, taken from the flags and read by getRemainingDaysText. It stays
     * 0, which gives an empty footer, until getFlags succeeds.
     */
    private int remainingDays;
    /**
     * Current news page. The auto-advance runnable steps it, and the page listener sets it on each
     * selection.
     */
    private int position = 0;
    /**
     * True only when this view was built for the first time without saved state. showOnBoarding
     * does nothing while it is false.
     */
    private boolean fetchData;
    /**
     * Lives on the fragment instance, not on the view, so it stays true whenever the same instance
     * builds its view again, and fetchData is then false.
     */
    private boolean mAlreadyLoaded;
    /**
     * Raw balance strings from the leave response, empty until a matching row is found. An empty
     * value shows as "--" in the leave tile. They keep their earlier values when a later response
     * has no matching property.
     */
    private String ALBAL = "";
    private String CLBAL = "";
    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @InjectView(R.id.imgEdit)
    private ImageView imgEdit;
    /**
     * Set by setLanguage to "en" or "ar".
     */
    private String lang = "";
    private final String APP_PATH_SD_CARD = "/.kahramaa/";
    private final String APP_THUMBNAIL_PATH_SD_CARD = "profile";
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Elapsed work time in seconds. Server minutes are multiplied by 60 before they are stored
     * here: 95 minutes gives 5700, shown as 01:35:00. The timer loop adds one per tick while
     * running is true.
     */
    private int seconds = 0;
    /**
     * Gate for the timer loop. When it is false the loop keeps posting but neither counts nor
     * repaints.
     */
    private boolean running;
    /**
     * Value of running saved by onPause, so onResume turns counting back on only if it was on
     * before the pause.
     */
    private boolean wasRunning;
    /**
     * Set once startTimer posts its loop and never reset. Because of this, the !IS_RUNNING checks
     * before each startTimer call allow at most one loop per fragment instance.
     */
    private boolean IS_RUNNING=false;
    /**
     * Handler that owns the timer loop. It is kept in a field so onDestroy can drop every pending
     * tick.
     */
    private Handler timerHandler;
    /**
     * Credential payload sent to validateEmployee_V4. It starts empty, and if building a new one
     * throws, it keeps whatever an earlier attempt left in it.
     */
    String payload="";
    /**
     * Android recreates fragments through this no-argument constructor, so data is passed through
     * the newInstance arguments instead of constructor parameters.
     */
    public EmployeeQatariFragmentNew() {

    }

    /**
     * Arguments set here survive when the system recreates the fragment, which constructor
     * parameters would not.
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
        // Precondition: YAAN8 contains a dot. For "1234.0", indexOf gives 4 and substring(0, 4)
        // gives "1234". Without a dot, indexOf returns -1 and substring throws, so onCreate ends
        // with an exception.
        int dotPos = mEmpNumbaer.indexOf(".");
        empId = mEmpNumbaer.substring(0, dotPos);
        // Stored so that the many calls that read prefHelper.getEmpId() send the same integer id
        // as the empId field.
        prefHelper.setEmpID(empId);
        prefHelper.putFingerPrintEmpValue("false");
        setLanguage();

        // Restores counter state saved under "seconds", "running" and "wasRunning" when the
        // fragment is recreated. On a fresh start these fields keep 0, false and false.
        if (savedInstanceState != null) {
            seconds = savedInstanceState .getInt("seconds");
            running = savedInstanceState .getBoolean("running");
            wasRunning = savedInstanceState .getBoolean("wasRunning");
        }
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. It carries only the news auto-advance runnable; the counter loop
     * uses timerHandler instead.
     */
    private Handler handler = new Handler();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent returns the layout root without attaching it; the fragment
        // manager adds it to the container itself.
        return inflater.inflate(
                R.layout.fragment_employee_qatari_home_new, null);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar, title bar and footer are styled for the employee screen on every view build.
        // The footer receives the four entries returned by getFooterList in EMPLOYEE mode.
        UIHelper.darkenStatusBar(getDockActivity(), R.color.employee_purple_text_color);
        getTitleBar().showTitleBar();
        getFooterBar().showFooterBar();
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.employee_purple_text_color));
        getFooterBar().setFooterListData(getDockActivity(), getFooterList(), FooterBar.FooterMode.EMPLOYEE);
        getTitleBar().showHeaderImage();
        getTitleBar().hideLogoutButton();
        getTitleBar().showSettingBtn();
        getTitleBar().hideBackButton();
        // fetchData is true only on the first build of this instance's view with no saved state.
        // Any rebuild, or a restore with saved state, sets it to false, which suppresses the
        // justification onboarding.
        if (savedInstanceState == null && !mAlreadyLoaded) {
            mAlreadyLoaded = true;
            fetchData = true;
        } else {
            fetchData = false;
        }

        new GlideDrawableImageViewTarget(loader);
        // Must run before disableFunctionalityInitially and before any network callback, because
        // those dereference the adapter created here.
        addDashboardView();
        // Clears only the workflow and permission caches in prefs, so no list from an earlier load
        // is left there. Profile, leave balances and flags are kept.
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
         // Fills the header from the profile cached in prefs. It also builds the grievance
         // tutorial dialog, whose presence getUserSmsInformation checks later.
         setEmployeeProfileData();


        getFooterBar().setEmpArrows();
        // Uses the empId field set in onCreate. The response only goes to prefs, so the grid is
        // not touched.
        getEmpLevRelInfo(empId);
        disableFunctionalityInitially();
        // One theme colour followed by two zeros. As ARGB ints, the zeros are fully transparent.
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.employee_purple_text_color), 0, 0);
        // Pull-to-refresh runs the whole authentication chain again and hides its own spinner at
        // once. The loader view shows the progress of that request instead.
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
        // Runs on every start, so each return to the foreground re-validates the credential and
        // reloads every tile that depends on it.
        employeeAuthentication();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flags are fetched on every resume, and their callback can show or hide tiles after the
        // grid is already on screen.
        getFlags();
        prefHelper.putLatestPage("EMPLOYEE");
        getTitleBar().changeSecondRightButtonVisibility(true);
        // First auto-advance of the news pager, 10 seconds after resume. onPause and onStop remove
        // it again.
        handler.postDelayed(runnable, 10000);
        // Reads the flags cached by an earlier getFlags, because the request just started has not
        // returned yet. getCheckinsData applies the work-location rule on top of this.
        if(prefHelper.getCustomerEmployeeFlag().getData().isSelfCheckinAllowed()){
            rl_checkin_checkout.setVisibility(View.VISIBLE);
        }else {
            rl_checkin_checkout.setVisibility(View.GONE);
        }
        // The check-in state is fetched again on every resume. The IS_RUNNING test inside its
        // callback keeps a second loop from starting.
        getCheckinsData();
        // Counting resumes only if it was on at the pause. The loop itself never stopped.
        if (wasRunning) {
            running = true;
        }

        // Set on every resume, replacing the earlier listener. The label decides the action. While
        // a request is pending, the button reads checking in or checking out, which matches none
        // of the three labels, so taps do nothing. A try again label stays try again during its
        // own request, so another tap sends another request.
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
        // removeCallbacks does nothing when the runnable is not queued, so removing it here after
        // onPause has already done so is harmless.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // Hides the business-card button that onResume showed.
        getTitleBar().changeSecondRightButtonVisibility(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // Pauses counting without stopping the loop. The flag is saved for onResume, and the loop
        // keeps ticking without counting until running is true again.
        wasRunning = running;
        running = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tile data and listeners are dropped before the view references are cleared.
        // removeListeners tests mRVempQatari, so it must run before that field is set to null.
        clearEmployeeCellData();
        removeListeners();
        mRVempQatari = null;
        mLayoutManager = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the check-in counter loop with the fragment.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    // Advances the news pager to the next page, wrapping back to the first
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Steps through pages 0 to 6 and then back to 0, whatever the adapter holds: from 6 it
            // goes to 0, and from 3 it goes to 4. It does not post itself again. If the page
            // listener from getNewsData is installed, the scroll this starts fires onPageScrolled,
            // which queues the next run 10 seconds later.
            if (position >= 6) {
                position = 0;
            } else {
                position++;
            }
            // The runnable can fire after the fragment has left its activity, so the pager is
            // touched only while attached.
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
        // Analytics errors, including a non-numeric id that breaks Integer.parseInt, are caught,
        // so the settings screen opens anyway. Inside the listener, this.getClass() is the
        // anonymous listener class, so that class name is the one logged.
        titleBar.setSettingClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (prefHelper.getEmpId() != null) {
                        KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.employeeSettingsClicked), Integer.parseInt(prefHelper.getEmpId()));
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }


                // SettingsFragment gets "emp" as its only argument, the same value the
                // notification list receives.
                getDockActivity().addDockableFragment(SettingsFragment.newInstance("emp"));
            }
        });
        // Same pattern for the bell: log the event if an id exists, swallow any error, then open
        // the employee notification list.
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
        // Posted to the UI thread. Logging and showBusinessCard share one try, so an exception
        // while logging also skips the card.
        titleBar.setSecondRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Fetches the current check-in state and sets the counter, the button label and the panel
     * visibility from it. The request body carries only the employee id.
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
                            // The untyped body is turned back into JSON and parsed into CheckIn.
                            // Every callback in this fragment uses the same round trip.
                            CheckIn checkIn = gson.fromJson(gson.toJson(o), CheckIn.class);
                            if (checkIn.getData().isIsCheckedIn()) {
                                // Checked in: the server minutes seed the counter. 95 minutes
                                // gives 5700 seconds, shown as 01:35:00 on the loop's next tick.
                                seconds = checkIn.getData().getConsiderMinutes();
                                seconds = seconds * 60;
                                  // Starts the timer only when no loop exists yet, because this
                                  // fetch repeats on every resume. An existing loop resumes counting.
                                  if (!IS_RUNNING) {
                                    startTimer(true);
                                }
                                running = true;
                                // An orange background marks the check-out state and a green one
                                // the check-in state, here and in postCheckinData.
                                sign_in_button.setText(getString(R.string.check_out));
                                sign_in_button.setBackgroundResource(R.drawable.orange_drawable);
                            } else {
                                // Not checked in, with minutes above 0: the total is shown frozen
                                // and the button offers check in. 125 minutes gives 7500 seconds,
                                // shown as 02:05:00. With 0 minutes, the label and counter keep
                                // whatever the layout or an earlier call set.
                                if (checkIn.getData().getConsiderMinutes() > 0) {
                                    seconds = checkIn.getData().getConsiderMinutes();
                                    seconds = seconds * 60;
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
                            // The panel shows only when self check-in is allowed and the work
                            // location is "WFH" or blank, ignoring case. Any other location hides
                            // it. A null location throws and is caught, which leaves the
                            // visibility set in onResume.
                            if(prefHelper.getCustomerEmployeeFlag().getData().isSelfCheckinAllowed()){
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

                    // A failed fetch changes nothing, so the button keeps its previous label.
                    @Override
                    public void failure(RetrofitError error) {


                    }
                });
    }

    /**
     * Sends one check-in or check-out. name is the label that was tapped. It picks the pending
     * label now and the error message later.
     */
    private void postCheckinData(String name) {
        // The small loader stays on for the whole request. Each outcome below hides it once the
        // fragment is confirmed attached.
        loader_image.setVisibility(View.VISIBLE);
        if (name.equalsIgnoreCase(getString(R.string.check_in))) {
            sign_in_button.setText(getString(R.string.checking_in));
            // Dimmed to 0.2 alpha behind a pending label, which the click listener from onResume
            // does not act on, until a response restores full alpha.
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
        // Check in and check out send the same body. The isCheckedIn value in the reply, not the
        // tapped label, decides what the button shows next.
        serviceEmployee.postCheckInsDetails(new BeanPermissionWebService(userId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    loader_image.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    String responseData = gson.toJson(o);
                    CheckOut checkOut = gson.fromJson(responseData, CheckOut.class);
                    // The whole reply is saved to prefs before errorCode is examined.
                    prefHelper.putEmployeeCheckInsData(checkOut);
                    // Any other errorCode turns the button to try again, as a failure does.
                    if (checkOut.getErrorCode() == 0) {
                        // Now checked in: the button switches to check out. The counter is seeded
                        // from the reply only when no loop exists yet. If a loop is already
                        // running, seconds keeps its current value and counting resumes from
                        // there.
                        if (checkOut.getData().isIsCheckedIn()) {
                            sign_in_button.setText(getString(R.string.check_out));
                            sign_in_button.setBackgroundResource(R.drawable.orange_drawable);
                            sign_in_button.setAlpha(1f);
                            if (!IS_RUNNING) {
                                seconds = checkOut.getData().getConsiderMinutes();
                                seconds = 60 * seconds;
                                startTimer(true);
                            }
                            running = true;
                        } else if (name.equalsIgnoreCase(getString(R.string.check_out))) {
                            // Check out was tapped and the server reports not checked in: the
                            // counter freezes and shows the returned total. 480 minutes gives
                            // 28800 seconds, shown as 08:00:00.
                            if (!checkOut.getData().isIsCheckedIn() && checkOut.getData().getConsiderMinutes() >= 0) {
                                sign_in_button.setText(getString(R.string.check_in));
                                sign_in_button.setBackgroundResource(R.drawable.green_drawable);
                                sign_in_button.setAlpha(1f);
                                running = false;
                                seconds = checkOut.getData().getConsiderMinutes();
                                seconds = 60 * seconds;

                                int hours = seconds / 3600;
                                int minutes = (seconds % 3600) / 60;
                                int secs = seconds % 60;

                                String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);
                                work_hour_count.setText(time);
                            }
                        } else {
                            // Not checked in after tapping check in or try again: counting stops.
                            // After 200 ms the button returns to check in and the counter area
                            // shows the check-in message.
                            running = false;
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
                    } else {
                        sign_in_button.setText(getString(R.string.try_again));
                        sign_in_button.setBackgroundResource(R.drawable.gray_drawable);
                        sign_in_button.setAlpha(1f);
                    }
                } catch (Exception e) {
                    // Parsing or view errors end as try again. Only the check in and check out
                    // labels also get an error message, so a failed try again leaves the counter
                    // text as it was.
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
                // A network failure is handled like a parse error, after the same attached check.
                if (!isAdded()) {
                    return;
                }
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

    // Ticks every second and shows the elapsed work time while checked in.
    private void startTimer(final boolean isCheckIn) {
        // Set before the first post, so any caller that tests IS_RUNNING never starts a second
        // loop.
        IS_RUNNING = true;
        running = isCheckIn;
        // Kept in a field so onDestroy can remove this loop's messages. The local copy is the
        // handler the runnable posts itself to again.
        timerHandler = new Handler();
        final Handler handler = timerHandler;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Splits seconds into hours, minutes and seconds: 3725 gives 01:02:05. The first
                // run happens at once, so the seeded value shows before the first increment.
                int hours = seconds / 3600;
                int minutes = (seconds % 3600) / 60;
                int secs = seconds % 60;

                String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);

                if (running) {
                    work_hour_count.setText(time);
                    seconds++;
                }
                // Posts itself again every second until onDestroy removes the handler's callbacks.
                // Pausing only changes running.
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
        // This fragment is the click listener for the views registered in setListeners.
        switch (view.getId()) {
            case R.id.ll_emp_profile:
                try {
                    if (prefHelper.getEmpId() != null) {
                        KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.employeeProfileClicked), Integer.parseInt(prefHelper.getEmpId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Passes -1 where the leave tile passes R.id.rl_al.
                getDockActivity().addDockableFragment(EmployeeProfileFragment.newInstance(prefHelper.getEmpUser(), -1));
                break;
            case R.id.rl_refresh:
                // The retry banner runs the same authentication as pull-to-refresh.
                employeeAuthentication();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListeners() {
        // Both views route to onClick. removeListeners clears the header listener again in
        // onDestroyView.
        ll_emp_profile.setOnClickListener(this);

        rl_refresh.setOnClickListener(this);
    }

    /**
     * Unhooks the profile header and the adapter's click listener. onDestroyView calls this before
     * setting mRVempQatari to null, and the method uses that field as the sign that the grid, and
     * with it the adapter, was set up.
     */
    private void removeListeners() {
        if (ll_emp_profile != null)
            ll_emp_profile.setOnClickListener(null);
        if (mRVempQatari != null)
            mEmployeeQatariRecyclerViewAdapter.setClickListener(null);
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // The list is null after onDestroyView, so a late click does nothing. Everything below
            // sits in one try, so a stale position or any exception from a destination is printed
            // and ignored.
            if (mKeysList != null && mKeysList.size() > 0) {
                // Maps the grid position to a tile key. Position 3 gives mKeysList.get(3), which
                // is BONUS_CELL_POSITION because the keys were added in ascending order.
                switch (mKeysList.get(position)) {
                    case LEAVE_CELL_POSITION:
                        try {
                            if (prefHelper.getEmpId() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.leavesClicked), Integer.parseInt(prefHelper.getEmpId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Leave has no flag check. It opens the profile screen with R.id.rl_al
                        // instead of -1.
                        getDockActivity().addDockableFragment(EmployeeProfileFragment.newInstance(prefHelper.getEmpUser(), R.id.rl_al));
                        break;
                    case PERMISSION_CELL_POSITION:
                        // Each gated tile reads its flag from prefs at click time. A tile that is
                        // still visible refuses when its flag is off and shows the generic
                        // disabled dialog.
                        if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_Permission()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.permissionsClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The cached permission list is cleared before the screen opens, so
                            // that screen starts without the previous result.
                            prefHelper.putPermissionList(null);
                            getDockActivity().addDockableFragment(PermissionFragment.newInstance(prefHelper.getEmpId()));
                        } else {
                            showDisabledDialog();
                        }
                        break;
                    case JUSTIFICATION_CELL_POSITION:
                        if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_Justification()) {
                            prefHelper.putPermissionList(null);
                            getDockActivity().addDockableFragment(JustificationFragment.newInstance(prefHelper.getEmpId()));
                        } else {
                            showDisabledDialog();
                        }
                        break;
                    case BONUS_CELL_POSITION:
                        // Bonus reads its flag inside a UI-thread runnable and uses its own
                        // disabled dialog. annualBonus does nothing until getEmployeeDetails has
                        // set bonusTaken.
                        getDockActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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
                    case WORKFLOW_CELL_POSITION:
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableWorkflow()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.workflowClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The group position is reset to -1 before the workflow screen opens.
                            // That screen opens on the pending list and uses the empId field.
                            prefHelper.setGroupPosition(-1);
                            getDockActivity().addDockableFragment(WorkflowPagerFragmentNew.newInstance(empId, getString(R.string.pendingwf)));
                        } else {
                            showDisabledDialog();
                        }
                        break;
                    case ATTENDANCE_CELL_POSITION:
                        // Attendance_Switch picks the new or the old summary screen, and in both
                        // cases Enable_Attendance must also be on. The analytics event is logged
                        // before that check, so a refused click is still logged.
                        if (prefHelper.getCustomerEmployeeFlag().getData().isAttendance_Switch()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.attendanceReportClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_Attendance()) {
                                // The summary screens get the profile cached in prefs, read
                                // through the dock activity's prefHelper.
                                getDockActivity().addDockableFragment(AttendanceSummaryFragmentNew.newInstance(getDockActivity().prefHelper.getEmpUser()));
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
                                getDockActivity().addDockableFragment(AttendanceSummaryFragmentOld.newInstance(getDockActivity().prefHelper.getEmpUser()));
                            } else {
                                showDisabledDialog();
                            }
                        }
                        break;
                    // Load demand and payslip open without any flag check here. Whether the load
                    // demand tile is visible at all is set by disableFunctionalityInitially and
                    // getFlags.
                    case LOAD_DEMAND_POSITION:
                        getDockActivity().addDockableFragment(LoadDemandFragment.newInstance(true));
                        break;
                    case PAYSLIP_CELL_POSITION:
                        try {
                            if (prefHelper.getEmpId() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.paySlipClicked), Integer.parseInt(prefHelper.getEmpId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getDockActivity().addDockableFragment(new PaySlipUpdatedFragment());
                        break;
                    case CERTIFICATES_CELL_POSITION:
                        // The certificate screen gets the whole data list of the cached profile.
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableCertE()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.employeeCertificateRequestClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getDockActivity().addDockableFragment(EmployeeCertificateFragment.newInstance(getDockActivity().prefHelper.getEmpUser().getData()));
                        }
                        else {
                            showDisabledDialog();
                        }
                        break;
                    case DEALS_CELL_POSITION:
                        try {
                            if (prefHelper.getEmpId() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.employeeDealsClicked), Integer.parseInt(prefHelper.getEmpId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getDockActivity().addDockableFragment(DealsFragment.newInstance());
                        break;
                    case DIRECTORY_CELL_POSITION:
                        try {
                            if (prefHelper.getEmpId() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.employeeDirectoryClicked), Integer.parseInt(prefHelper.getEmpId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getDockActivity().addDockableFragment(EmployeeDirectoryFragment.newInstance(prefHelper.getEmpUser()));
                        break;
                    case APPRAISAL_CELL_POSITION:
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableAppersal()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.performanceAppraisalClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // category and appraisal_allowed come from getEmployeeDetails and are
                            // null if it has not succeeded yet.
                            getDockActivity().addDockableFragment(PerformanceAppraisalLegendsFragment.newInstance(category, prefHelper.getEmpId(), prefHelper.getEmpAction(), appraisal_allowed));
                        } else {
                            showDisabledDialog();
                        }

                        break;
                    case GRIEVANCE_CELL_POSITION:
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableGrievance()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.grievanceRequestClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Opens grievances with the category from getEmployeeDetails and three
                            // null arguments.
                            getDockActivity().addDockableFragment(new GrievanceExpandableListFragment().newInstance(category, null, null, null));
                        } else {
                            showDisabledDialog();
                        }

                        break;
                    case LOANS_CELL_POSITION:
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
                    case SURVEY_CELL_POSITION:
                        getDockActivity().addDockableFragment(SurveyWelcomeFragment.newInstance(true, "EmployeeSatisfactionSurvey2018"));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Display size in pixels. checkVisibility uses it to build the screen rectangle.
     */
    int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getDockActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        return screenHeight;
    }

    int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getDockActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        return screenWidth;
    }

    /**
     * Shows or hides the full-screen loader around authentication.
     */
    private void progressBar(boolean bool) {
        if (bool) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    /**
     * Showing is skipped when the banner already appears on screen. Hiding always happens.
     */
    private void showNetworkAlert(boolean bool) {
        if (bool) {
            if (!checkVisibility(rl_refresh)) {
                rl_refresh.setVisibility(View.VISIBLE);
            }
        } else {
            rl_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the view exists, the view and all its ancestors are visible, and its visible
     * global rectangle overlaps the screen rectangle. A view scrolled entirely off screen gives
     * false.
     */
    private boolean checkVisibility(View view) {
        if (view == null) {
            return false;
        } else if (!view.isShown()) {
            return false;
        }
        final Rect actualPosition = new Rect();
        view.getGlobalVisibleRect(actualPosition);
        final Rect screen = new Rect(0, 0, getScreenWidth(),
                getScreenHeight());
        return actualPosition.intersect(screen);
    }

    /**
     * Shows the business card dialog with three phone-type labels, only while this fragment is
     * visible.
     */
    private void showBusinessCard() {
        ArrayList<String> phoneNumberList = new ArrayList<String>();
        phoneNumberList.add("mobile");
        phoneNumberList.add("office");
        phoneNumberList.add("fax");
        final BusinessCardDialog businessCardDialog = new BusinessCardDialog(getDockActivity(), phoneNumberList);
        if (businessCardDialog != null && !businessCardDialog.isVisible() && getDockActivity() != null && isVisible()) {
            businessCardDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {

                }
            });
            if (getDockActivity() != null) {
                getDockActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Any dialog already tagged bCardDialog is removed in the same
                        // transaction, so at most one card is shown. Adding the transaction to the
                        // back stack lets Back close the card by popping it.
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Fragment prev = getFragmentManager().findFragmentByTag("bCardDialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        businessCardDialog.show(ft, "bCardDialog");
                    }
                });
            }
        }
    }
    /**
     * Chooses the bonus dialog from bonusTaken. Null means the profile has not loaded, and nothing
     * happens. "Y" in any case opens the already-taken dialog. Any other value opens the request
     * dialog. Both dialogs get basicSalary and show only while the fragment is visible.
     */
    private void annualBonus() {
        if(bonusTaken!=null){
            if(!bonusTaken.equalsIgnoreCase("Y")){
                employeeBonusDialog = new EmployeeBonusDialog(getDockActivity(),basicSalary);
                if (employeeBonusDialog != null && !employeeBonusDialog.isVisible() && getDockActivity() != null && isVisible()) {
                    employeeBonusDialog.setOnSubmitActionListener(new IMessage() {
                        @Override
                        public void messageReceived(String message) {
                            // The submitted message is sent as the bonus amount. The dialog is
                            // kept in a field so requestBonus can dismiss it after a successful
                            // request.
                            requestBonus(message);
                        }
                    });
                    if (getDockActivity() != null) {

                        // Shown on the activity's framework fragment manager with an empty tag, so
                        // no earlier instance is looked up or removed.
                        employeeBonusDialog.show(getDockActivity().getFragmentManager(), "");
                    }
                }
            }else if(bonusTaken.equalsIgnoreCase("Y")){
                employeeBonusTakenDialog = new EmployeeBonusTakenDialog(getDockActivity(),basicSalary);
                if (employeeBonusTakenDialog != null && !employeeBonusTakenDialog.isVisible() && getDockActivity() != null && isVisible()) {
                    employeeBonusTakenDialog.setOnSubmitActionListener(new IMessage() {
                        @Override
                        public void messageReceived(String message) {
                        }
                    });
                    if (getDockActivity() != null) {
                        employeeBonusTakenDialog.show(getDockActivity().getFragmentManager(), "");
                    }
                }
            }
        }

    }

    /**
     * Clears every cached employee item, which covers more than resetEmployeeDetails does. The
     * failed-authentication dialogs call it before finishing and restarting MainActivity, so the
     * new activity finds none of these items.
     */
    private void restEmployeeData() {
        prefHelper.putEmpUser(null);
        prefHelper.putEmployeeProfilePicture(null);
        prefHelper.putLoanList(null);
        prefHelper.putEmpDirectory(null);
        prefHelper.putEmpRelList(null);
        prefHelper.putDirectoryList(null);
        prefHelper.putALBalance(null);
        prefHelper.putCLBalance(null);
        prefHelper.putWorkflowPendingList(null);
        prefHelper.putWorkflowCompletedList(null);
        prefHelper.putWorkflowAttendanceList(null);
        prefHelper.putWorkflowLeaveList(null);
        prefHelper.putPermissionList(null);
        prefHelper.putWorkflowPermissionList(null);
        prefHelper.putPermissionListLatest(null);
        prefHelper.putAbsentJustificationListLatest(null);
        prefHelper.putAverageJustificationListLatest(null);
        prefHelper.putWorkflowCompletedPermissionList(null);
    }

    /**
     * True only when external storage is both mounted and removable. Built-in emulated storage
     * counts as no SD card, which sends saveEmployeeImage to the internal-space check.
     */
    private boolean checkSDCard() {
        Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        Boolean isSDSupportedDevice = android.os.Environment.isExternalStorageRemovable();
        if (isSDSupportedDevice && isSDPresent)
            return true;
        else
            return false;
    }

    public static long getAvailableInternalStorageMemorySpace() {
        // Both values start at 1, so when StatFs fails before assigning them the method returns 1
        // byte instead of throwing.
        long blockSize = 1;
        long availableBlockSize = 1;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());

            // The long getters exist from API 18, and older devices use the int versions. Free
            // bytes are available blocks times block size: 250000 blocks of 4096 bytes give
            // 1,024,000,000.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlockSize = stat.getAvailableBlocksLong();
            } else {

                blockSize = stat.getBlockSize();
                availableBlockSize = stat.getAvailableBlocks();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return availableBlockSize * blockSize;
    }

    public static long getAvailableExternalStorageMemorySpace() {
        // Returns -1 when the stat fails. The int results are cast to long before they are
        // multiplied: 1,000,000 blocks of 4096 bytes give 4,096,000,000, which is too large for an
        // int product.
        long memSpace = -1;
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());
            // restat refreshes the figures for the same path before they are read.
            stat.restat(Environment.getExternalStorageDirectory().getPath());
            memSpace = (long) stat.getAvailableBlocks()
                    * (long) stat.getBlockSize();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return memSpace;
    }

    /**
     * True when a JPEG named after empId exists in the hidden profile folder under the external
     * storage root.
     */
    protected boolean isProfileImageAvailable(String empId) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kahramaa/profile/" + empId + ".jpg";
        File f = new File(path);
        if (!f.exists()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Loads the cached profile photo from disk into imgEdit on a worker thread and posts the UI
     * work to the UI thread. Without read permission, or when any step throws, it downloads the
     * image with getEmployeeImage instead, which uses the empId field rather than strEmpId.
     */
    public void loadProfileImageFromLocalStorage(final String strEmpId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reading the folder needs the read permission. Without it, the photo is
                    // downloaded instead.
                    if (ContextCompat.checkSelfPermission(getDockActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        if (checkSDCard()) {
                            // mkdir returns true only when it creates the folder now, so .nomedia
                            // is added only on first creation. That file tells the media scanner
                            // to skip the folder.
                            boolean dirCreated = new File(Environment.getExternalStorageDirectory() + "/.kahramaa/profile").mkdir();
                            if (dirCreated) {
                                File nomedia = new File(Environment.getExternalStorageDirectory()
                                        + "/.kahramaa/profile", ".nomedia");
                                if (!nomedia.exists()) {
                                    nomedia.createNewFile();
                                }
                            }
                            // The path is handed to Glide whether or not the file exists. The
                            // placeholder covers the time until the image loads.
                            if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kahramaa/profile/").exists()) {
                                final String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kahramaa/profile/" + strEmpId + ".jpg";

                                if (fullPath == null && fullPath == "") {
                                    getEmployeeImage();
                                } else {
                                    if (getDockActivity() != null && isAdded()) {
                                        getDockActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Glide.with(getDockActivity()).load(fullPath)
                                                            .asBitmap()
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .placeholder(R.drawable.employee_profile_pic)
                                                            .into(imgEdit);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                }
                            } else if (new File(Environment.getDataDirectory().getAbsolutePath() + "/.kahramaa/profile/").exists()) {
                                // Tried only when the external profile folder is missing. The path
                                // is then built under the data directory instead.
                                final String fullPath = Environment.getDataDirectory().getAbsolutePath() + "/.kahramaa/profile/" + strEmpId + ".jpg";
                                if (fullPath == null && fullPath == "") {
                                    getEmployeeImage();
                                } else {
                                    if (getDockActivity() != null && isAdded()) {
                                        getDockActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Glide.with(getDockActivity()).load(fullPath)
                                                            .asBitmap()
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .placeholder(R.drawable.employee_profile_pic)
                                                            .into(imgEdit);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            boolean dirCreated = new File(Environment.getExternalStorageDirectory() + "/.kahramaa/profile").mkdir();
                            if (dirCreated) {
                                File nomedia = new File(Environment.getExternalStorageDirectory()
                                        + "/.kahramaa/profile", ".nomedia");
                                if (!nomedia.exists()) {
                                    nomedia.createNewFile();
                                }
                            }
                            if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kahramaa/profile/").exists()) {
                                final String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kahramaa/profile/" + strEmpId + ".jpg";
                                if (fullPath == null && fullPath == "") {
                                    getEmployeeImage();
                                } else {
                                    if (getDockActivity() != null && isAdded()) {
                                        getDockActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Glide.with(getDockActivity()).load(fullPath)
                                                            .asBitmap()
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .placeholder(R.drawable.employee_profile_pic)
                                                            .into(imgEdit);
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                // No profile folder could be found or created, so the photo is
                                // downloaded instead.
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
     * Writes the bitmap as a quality-100 JPEG named after empIdFile and returns its full path, so
     * "1234" gives the folder path plus "/1234.jpg". Any exception, including one from a null
     * bitmap, makes it return an empty string.
     */
    public String saveImageToExternalStorage(Bitmap image, String empIdFile) {
        String path = "";
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kahramaa/profile";
        try {
            boolean dirCreated = new File(Environment.getExternalStorageDirectory() + "/.kahramaa/profile").mkdir();
            if (dirCreated) {
                File nomedia = new File(Environment.getExternalStorageDirectory()
                        + "/.kahramaa/profile", ".nomedia");
                if (!nomedia.exists()) {
                    nomedia.createNewFile();
                }
            }
            File dir = new File(path);
            // mkdirs also creates missing parent folders, in case the single-level mkdir above
            // could not.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File fullPath = new File(path, empIdFile + ".jpg");
            fullPath.createNewFile();
            OutputStream fOut = new FileOutputStream(fullPath);
            // Compressed straight into the new file. The returned path is extended only after the
            // stream is flushed and closed.
            image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            path = path + "/" + empIdFile + ".jpg";
        } catch (Exception e) {
            path="";
        }
        return path;
    }

    /**
     * A stored language wins: "en" in any case gives en, and every other stored value gives ar.
     * With nothing stored, a device display language of exactly "English", ignoring case, gives
     * en, and anything else gives ar.
     */
    private void setLanguage() {
        if (prefHelper.getApplicationLanguage().isEmpty()) {
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
                lang = "en";
            } else {
                lang = "ar";
            }
        } else {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                lang = "en";
            } else {
                lang = "ar";
            }
        }
    }

    private void setEmployeeProfileData() {
        // Only the first profile entry is used. Any app language other than "en", including an
        // empty one, selects the Arabic fields.
        if (prefHelper.getEmpUser().getData() != null) {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                tv_profile_name.setText(getTrimmedText(prefHelper.getEmpUser().getData().get(0).getENG_NAME()));
                tv_depart_name.setText(getTrimmedText(prefHelper.getEmpUser().getData().get(0).getDEPT_DESC()));
                tv_sec_name.setText(getTrimmedText(prefHelper.getEmpUser().getData().get(0).getPOSITIONTITLE()));
            } else {
                tv_profile_name.setText(getTrimmedText(prefHelper.getEmpUser().getData().get(0).getARABIC_NAME()));
                tv_depart_name.setText(getTrimmedText(prefHelper.getEmpUser().getData().get(0).getDEPT_DESC_AR()));
                tv_sec_name.setText(getTrimmedText(prefHelper.getEmpUser().getData().get(0).getPOSITIONTITLE_AR()));
            }
            // The mobile number is shown after the mobileno1 label.
            tv_staff_no.setText(getString(R.string.mobileno1) + " : " + getTrimmedText(prefHelper.getEmpUser().getData().get(0).getMOBILE()));
            // Recomputes empId from YAAN8 with the same integer-part rule as onCreate, so the
            // field follows the cached profile if that has changed.
            int dotPos = prefHelper.getEmpUser().getData().get(0).getYAAN8().indexOf(".");
            empId = prefHelper.getEmpUser().getData().get(0).getYAAN8().substring(0, dotPos);
            prefHelper.setEmpID(empId);
            // Built here but not shown. getUserSmsInformation stops early while this reference is
            // null, so the language prompt needs a profile with data when the view is built.
            // category is still null on a first load.
            grievanceTutorialDialog = new GrievanceTutorialDialog(getDockActivity(),"",prefHelper.getApplicationLanguage(),category);
            grievanceTutorialDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {

                }
            });
        }
    }


    /**
     * Shows the SMS language prompt and sends the choice to setUserSmsInformation. Any earlier
     * dialog tagged employeeSMSDialog is removed in the same transaction, and adding to the back
     * stack lets Back close the prompt.
     */
    private void setUserCommunicationLanguage(final String empId, final String empType) {
        final SmsLanguageAlertDialog smsLanguageAlertDialog = new SmsLanguageAlertDialog(getDockActivity()
                , getString(R.string.smschooselang), empType);
        smsLanguageAlertDialog.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                setUserSmsInformation(empId, empType, message);
            }
        });
        if (getDockActivity() != null) {
            getDockActivity().runOnUiThread(new Runnable() {
                public void run() {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment prev = getFragmentManager().findFragmentByTag("employeeSMSDialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    smsLanguageAlertDialog.show(ft, "employeeSMSDialog");
                }
            });
        }
    }


    /**
     * The grievance and appraisal items are always updated, while load demand, justification and
     * permission are updated only when their flags call for it. The adapter must be created before this runs.
     */
    private void disableFunctionalityInitially() {
        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(GRIEVANCE_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_INVISIBLE, null);
        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(APPRAISAL_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_INVISIBLE, null);

        // These reads use the flags cached in prefs. getFlags later applies fresh flags and can
        // make the same tiles visible again.
        if (!prefHelper.getCustomerEmployeeFlag().getData().isEnable_LoadDemand()) {
            mEmployeeQatariRecyclerViewAdapter.updateDashboardView(LOAD_DEMAND_POSITION, EmployeeRecyclerViewAdapter.CELL_INVISIBLE, null);
        }

        // Justification and permission are hidden by their Hide flags. Load demand is hidden when
        // its Enable flag is off.
        if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Justification()) {
            mEmployeeQatariRecyclerViewAdapter.updateDashboardView(JUSTIFICATION_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_INVISIBLE, null);
        }

        if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Permission()) {
            mEmployeeQatariRecyclerViewAdapter.updateDashboardView(PERMISSION_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_INVISIBLE, null);
        }
    }

    /**
     * Asks for the value that getUserAddressInfo sends as electNo. Nothing is shown unless this
     * fragment is visible.
     */
    private void employeeAddressInformation(){
        employeeAddresssDialog = new EmployeeAddresssDialog(getDockActivity());
        if (employeeAddresssDialog != null && !employeeAddresssDialog.isVisible() && getDockActivity() != null && isVisible()) {
            employeeAddresssDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {
                    // The entered value is passed on unchanged, first as the lookup key and later
                    // into the saved address.
                    getUserAddressInfo(message);
                }
            });
            if (getDockActivity() != null) {
                employeeAddresssDialog.show(getDockActivity().getFragmentManager(), "");
            }
        }
    }

    private void employeeAddressUpdate(final EmpAddressInfoWebResponse bean, final String electNo) {
        // Only the first address row is shown, and it supplies the QID, customer number and PO box
        // that are sent back.
        employeeAddressDetailDialog = new EmployeeAddressDetailDialog(getDockActivity(), bean.getData().get(0));

        employeeAddressDetailDialog.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                // message format: building:unit:street:zone
                String[] value = message.split(":", -1);
                // The -1 limit keeps trailing empty fields: "12:3::" splits into "12", "3", "" and
                // "", so a blank street and zone still fill four slots. A message with fewer than
                // three colons throws when a missing index is read.
                String buildingNo = value[0];
                String unitNo = value[1];
                String streetNo = value[2];
                String zoneNo = value[3];

                String qid = bean.getData().get(0).getQID();
                String custno = bean.getData().get(0).getCUSTNO();
                String pobox = bean.getData().get(0).getPOBOX();
                // Submit sends the address with the final flag "N".
                setUserAddressInfo(qid, custno, pobox, electNo, streetNo, zoneNo, buildingNo, unitNo);
            }
        });

        // Cancel still sends the entered fields, through reportUserAddressInfo with the flag "Y".
        employeeAddressDetailDialog.setOnCancelActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                String[] value = message.split(":", -1);
                String buildingNo = value[0];
                String unitNo = value[1];
                String streetNo = value[2];
                String zoneNo = value[3];

                String qid = bean.getData().get(0).getQID();
                String custno = bean.getData().get(0).getCUSTNO();
                String pobox = bean.getData().get(0).getPOBOX();
                reportUserAddressInfo(qid, custno, pobox, electNo, streetNo, zoneNo, buildingNo, unitNo);
            }
        });
        if (getDockActivity() != null) {
            employeeAddressDetailDialog.show(getDockActivity().getFragmentManager(), "");
        }

        // Closes the first address dialog after this one is shown. employeeAddresssDialog was set
        // by employeeAddressInformation, whose submit led here through getUserAddressInfo.
        employeeAddresssDialog.dismiss();
    }

    /*******************************************************************************************************/
    /*********************************** New Dashbooard added **********************************************/
    /*******************************************************************************************************/

    private void addEmployeeCellDataMap() {
        // Rebuilt from scratch on each call. Fourteen tiles go in with keys 0 to 13 in ascending
        // order, so mKeysList becomes [0, 1, ..., 13] and a grid index equals its key.
        mEmployeeCellDataMap = new HashMap<Integer, EmployeeCellData>();
        mKeysList = new ArrayList<>();

        if (mEmployeeCellDataMap != null) {
            // 0
            mEmployeeCellDataMap.put(LEAVE_CELL_POSITION, new EmployeeCellData(getString(R.string.leaves), getString(R.string.remainingtotal),
                    "--", false, true, "--", "--", getString(R.string.annual), getString(R.string.casual)));
            // The leave tile added just above starts with "--" for both balances.
            // getEmployeeLeaveDetails later replaces them through updateCellDataExtra.
            mKeysList.add(LEAVE_CELL_POSITION);

            // 1
            mEmployeeCellDataMap.put(PERMISSION_CELL_POSITION, new EmployeeCellData(getString(R.string.permission_title_dashboard), getString(R.string.permission_personal_balance),
                    "--", false, false));
            mKeysList.add(PERMISSION_CELL_POSITION);

            // 2
            mEmployeeCellDataMap.put(JUSTIFICATION_CELL_POSITION, new EmployeeCellData(getString(R.string.justification_title_dashboard), "",
                    R.drawable.justification_alert_image, true, false,
                    getResources().getColor(R.color.justification_tile_bg), -1));
            // Justification is built with its own background colour, using the same values
            // getFlags uses when it shows the tile again.
            mKeysList.add(JUSTIFICATION_CELL_POSITION);


            // 3
            mEmployeeCellDataMap.put(BONUS_CELL_POSITION, new EmployeeCellData(getString(R.string.bonusTitle), getString(R.string.bonusrequest),
                    R.drawable.bonus_dash_icon, true, false));
            mKeysList.add(BONUS_CELL_POSITION);

            // 4
            mEmployeeCellDataMap.put(WORKFLOW_CELL_POSITION, new EmployeeCellData(getString(R.string.workflow), getString(R.string.pending),
                    "--", false, false));
            mKeysList.add(WORKFLOW_CELL_POSITION);

            //5
            mEmployeeCellDataMap.put(ATTENDANCE_CELL_POSITION, new EmployeeCellData(getString(R.string.attendanceaverage), getString(R.string.averagehoursmonth),
                    "--", false, false));
            mKeysList.add(ATTENDANCE_CELL_POSITION);

            //6
            mEmployeeCellDataMap.put(LOAD_DEMAND_POSITION, new EmployeeCellData(getString(R.string.load_demand_title), getString(R.string.load_demand_subtitle),
                    R.drawable.load_demand_meter_dashboard, true, false));
            mKeysList.add(LOAD_DEMAND_POSITION);

            // 7
            mEmployeeCellDataMap.put(PAYSLIP_CELL_POSITION, new EmployeeCellData(getString(R.string.payslip), getString(R.string.netpay),
                    R.drawable.payslip_icon, true, false));
            mKeysList.add(PAYSLIP_CELL_POSITION);

            // 8
            mEmployeeCellDataMap.put(CERTIFICATES_CELL_POSITION, new EmployeeCellData(getString(R.string.certificaterequest), getString(R.string.anynewcert),
                    R.drawable.certificate_icon2, true, false));
            mKeysList.add(CERTIFICATES_CELL_POSITION);

            //9
            mEmployeeCellDataMap.put(DEALS_CELL_POSITION, new EmployeeCellData(getString(R.string.deals), getString(R.string.latestdeals),
                    R.drawable.deals_icon2, true, false));
            mKeysList.add(DEALS_CELL_POSITION);

            //10
            mEmployeeCellDataMap.put(DIRECTORY_CELL_POSITION, new EmployeeCellData(getString(R.string.empDirectory),getString(R.string.searchindir),
                    R.drawable.directory_icon, true, false));
            mKeysList.add(DIRECTORY_CELL_POSITION);

            //11
            mEmployeeCellDataMap.put(APPRAISAL_CELL_POSITION, new EmployeeCellData(getString(R.string.performanceappr), "--",
                    "--", false, false));
            // Appraisal starts with "--" as its value. getEmployeeAppraisalDetails rebuilds it
            // with "-- % " when the tile is shown.
            mKeysList.add(APPRAISAL_CELL_POSITION);

            //12
            mEmployeeCellDataMap.put(GRIEVANCE_CELL_POSITION, new EmployeeCellData(getString(R.string.grievanceappraial), getString(R.string.submitgrievance),
                    R.drawable.grievance_icon, true, false));
            mKeysList.add(GRIEVANCE_CELL_POSITION);

            //13
            mEmployeeCellDataMap.put(LOANS_CELL_POSITION, new EmployeeCellData(getString(R.string.loans), getString(R.string.loan_requests),
                    R.drawable.loan_icon, true, false));
            mKeysList.add(LOANS_CELL_POSITION);
        }
    }

    /**
     * Clears both collections and sets them to null. The adapter was given these same references
     * in addDashboardView.
     */
    private void clearEmployeeCellData() {
        if (mEmployeeCellDataMap != null) {
            mEmployeeCellDataMap.clear();
            mEmployeeCellDataMap = null;
        }
        if (mKeysList != null) {
            mKeysList.clear();
            mKeysList = null;
        }
    }

    /*********************************************************************************************/

    private void resetEmployeeDetails() {
        // Clears only the workflow and permission caches and leaves profile and balance data in
        // place, unlike restEmployeeData.
        prefHelper.putWorkflowPendingList(null);
        prefHelper.putWorkflowCompletedList(null);
        prefHelper.putWorkflowAttendanceList(null);
        prefHelper.putWorkflowLeaveList(null);
        prefHelper.putPermissionList(null);
        prefHelper.putPermissionListLatest(null);
        prefHelper.putAbsentJustificationListLatest(null);
        prefHelper.putAverageJustificationListLatest(null);
        prefHelper.putWorkflowCompletedPermissionList(null);
    }


    /*********************************************************************************************/
    private void addDashboardView() {
        // The map and the key list must exist before the adapter, which receives both.
        addEmployeeCellDataMap();
        // Two columns. The grid spacing decoration is also told 2 columns, with 12 as its spacing
        // and true as its third argument.
        mLayoutManager = new GridLayoutManager(getDockActivity().getApplicationContext(), 2);
        mRVempQatari.setLayoutManager(mLayoutManager);
        mRVempQatari.addItemDecoration(new GridSpacingItemDecoration(2, 12, true));
        mEmployeeQatariRecyclerViewAdapter = new EmployeeRecyclerViewAdapter(getDockActivity().getApplicationContext(), mEmployeeCellDataMap,mKeysList);
        // Registers this fragment as the receiver of tile clicks, so onItemClick gets the adapter
        // position.
        mEmployeeQatariRecyclerViewAdapter.setClickListener(this);
        mRVempQatari.setAdapter(mEmployeeQatariRecyclerViewAdapter);

        // Converts 2 dp to pixels, rounding to nearest by adding 0.5 before truncating: at density
        // 3.0, 2 × 3.0 + 0.5 = 6.5, which gives 6. RecyclerView adds the offsets of both
        // decorations together.
        final float scale = getDockActivity().getApplicationContext().getResources().getDisplayMetrics().density;
        int spaceInDp = 2;
        int spaceInPx = (int) (spaceInDp * scale + 0.5f);
        mRVempQatari.addItemDecoration(new SpacesItemDecoration(spaceInPx));
    }

    private String secondsToString(int pTime) {
        // Splits a count into quotient and remainder of 60: 125 gives "02:05", and 6000 gives
        // "100:00" because %02d is a minimum width. Locale.ENGLISH keeps ASCII digits when the app
        // runs in Arabic.
        return String.format(Locale.ENGLISH, "%02d:%02d",pTime / 60, pTime % 60);
    }

    /*********************************************************************************************/
    /*********************************** Run Time Permission **********************************************/
    /*********************************************************************************************/

    private void runTimePermission() {

        // When the permission is already granted, the photo is saved at once. The fragment's own
        // requestPermissions delivers the answer to this fragment's onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getDockActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // REQUEST_WRITE must match the case in onRequestPermissionsResult. No request is
                // made when the system says a rationale should be shown.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE);
            }
        } else {
            saveEmployeeImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_EXTERNAL_STORAGE:
                if (grantResults.length > 0) {
                    int grant = grantResults[0];
                }
                break;
            case REQUEST_WRITE:
                // An empty result array, which the system sends when the request is interrupted,
                // is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveEmployeeImage();
                } else {
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.permission_error), Snackbar.LENGTH_LONG, null, null);
                    }
                }
                break;
        }
    }

    /*****************************************************************************************************/
    /********************************************** SORT Leave List from Web Call *********************/
    /*****************************************************************************************************/
    private void sortLeaveList(final LeaveWebResponse bean) {
        // AL, CL and ESL entries go first, sorted by full description ignoring case, and all
        // others follow in server order. Entries with a null or empty description are dropped. If
        // any other field of a kept entry is null, trim throws and nothing is saved.
        try {
           List<BeanLeaveList> rankList = new ArrayList<>();
           List<BeanLeaveList> leftOverList = new ArrayList<>();

            for (int i = 0; i < bean.getData().size(); i++) {
                if (bean.getData().get(i).getPropertyDescription() != null &&
                        !bean.getData().get(i).getPropertyDescription().isEmpty()) {
                    // Only the text before the first '-' is compared, trimmed, so "CL - x" gives
                    // "CL". A description with no '-' is used whole.
                    String propertyDesc = bean.getData().get(i).getPropertyDescription().split("-")[0].trim();
                    String propertyArDesc = bean.getData().get(i).getPropertyDescriptionAR().trim();
                    String propertyName = bean.getData().get(i).getPropertyName().trim();
                    String propertyValue = bean.getData().get(i).getPropertyValue().trim();

                    if ("AL".equalsIgnoreCase(propertyDesc)) { rankList.add(new BeanLeaveList(bean.getData().get(i).getPropertyDescription(), propertyArDesc, propertyName, propertyValue)); }
                    else if ("CL".equalsIgnoreCase(propertyDesc)) {
                        rankList.add(new BeanLeaveList(bean.getData().get(i).getPropertyDescription(), propertyArDesc, propertyName, propertyValue));
                    } else if("ESL".equalsIgnoreCase(propertyDesc)){
                        rankList.add(new BeanLeaveList(bean.getData().get(i).getPropertyDescription(), propertyArDesc, propertyName, propertyValue));
                    } else { leftOverList.add(new BeanLeaveList(bean.getData().get(i).getPropertyDescription(), propertyArDesc, propertyName, propertyValue)); }
                }
            }

            Collections.sort(rankList, new Comparator<BeanLeaveList>() {
                @Override
                public int compare(BeanLeaveList one, BeanLeaveList two) {
                    // Sorting by the full description puts "AL ..." before "CL ..." before "ESL
                    // ...".
                    return one.getPropertyDescription().compareToIgnoreCase(two.getPropertyDescription());
                }
            });

            rankList.addAll(leftOverList);
            // Saved to prefs for other screens. The grid does not read this list.
            prefHelper.putLeaveListLatest(rankList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*********************************************************************************************/
    /********************* To Format incoming time in minutes to HH:MM *************************/
    /*********************************************************************************************/
    private String formattedTime(String minutes) {
        // Parse the incoming value as minutes into a Date object
        SimpleDateFormat parseFormat = new SimpleDateFormat("mm");
        // Lenient parsing turns minutes past 59 into hours. "90" parses as 01:30 on the epoch day,
        // and formatting in the same default time zone prints "01:30".
        Date date = null;
        try {
            date = parseFormat.parse(minutes);
            // Switch to HH:mm for the output
            parseFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  parseFormat.format(date);
    }

    /**
     * Saves bitmapTemp on a worker thread. Both branches write to the external profile folder;
     * they differ only in which free-space figure they check, external when checkSDCard is true
     * and internal otherwise.
     */
    private void saveEmployeeImage() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (checkSDCard()) {
                        // More than 5,000,000 free bytes are needed in both branches.
                        if (getAvailableExternalStorageMemorySpace() > 5000000) {
                            saveImageToExternalStorage(bitmapTemp, empId);
                        }
                    } else {
                        if (getAvailableInternalStorageMemorySpace() > 5000000) {
                            saveImageToExternalStorage(bitmapTemp, empId);
                        }
                    }

                } catch (Exception e) {
                    // saving the image is best effort; failures are ignored
                }
            }
        });
        thread.start();
    }

    /*********************************************************************************************/
    /*********************************** Attendance Summary ****************************************************/
    /*********************************************************************************************/
    private GetAttendanceSummaryRequest setRequestBean(String empID, String selectedDateFrom, String selectedDateTo) {
        // Both dates are dd/MM/yyyy strings built by the attendance methods.
        GetAttendanceSummaryRequest bean = new GetAttendanceSummaryRequest();
        bean.setEmpID(empID);
        bean.setSelectedDateFrom(selectedDateFrom);
        bean.setSelectedDateTo(selectedDateTo);
        return bean;
    }

    /**
     * One fallback newsletter item for the failure pager, picked by systemLanguage: "ar" in any
     * case selects the first item, and anything else selects the second.
     */
    private ArrayList<BeanNewsletter> getNewsFailureData() {

        BeanNewsletter dataArb = new BeanNewsletter();
        dataArb.setTitle("");
        dataArb.setDate("24.12.2015");
        dataArb.setImageUrl("http://images.example/images/en/1.jpg");

        BeanNewsletter dataEng = new BeanNewsletter();
        dataEng.setTitle("");
        dataEng.setDate("24.12.2015");
        dataEng.setImageUrl("http://images.example/images/en/1.jpg");

        ArrayList<BeanNewsletter> dataList = new ArrayList<BeanNewsletter>();
        if (systemLanguage.equalsIgnoreCase("ar")) {
            dataList.add(dataArb);
        } else {
            dataList.add(dataEng);
        }
        return dataList;

    }

    /*********************************************************************************************/
    /*********************************** Footer List ****************************************************/
    /*********************************************************************************************/
    private List<BeanFooterList> getFooterList() {

        BeanFooterList dataEng1 = new BeanFooterList();
        dataEng1.setId("Customer Services");
        dataEng1.setName(getResources().getString(R.string.customerservice));
        dataEng1.setImg("customer");
        dataEng1.setCounter(0);

        BeanFooterList dataEng2 = new BeanFooterList();
        dataEng2.setId("Workflow  Inbox");
        dataEng2.setName(getResources().getString(R.string.workflow));
        dataEng2.setImg("workflow_inbox");
        dataEng2.setCounter(0);

        BeanFooterList dataEng3 = new BeanFooterList();
        dataEng3.setId("Employee Profile");
        dataEng3.setName(getResources().getString(R.string.employeeservice));
        dataEng3.setImg("employee_profile");
        dataEng3.setCounter(0);

        BeanFooterList dataEng4 = new BeanFooterList();
        dataEng4.setId("Workflow Request");
        dataEng4.setName(getResources().getString(R.string.workflow));
        dataEng4.setImg("workflow_inbox");
        dataEng4.setCounter(0);

        BeanFooterList dataEng5 = new BeanFooterList();
        dataEng5.setId("Payslip");
        dataEng5.setName(getResources().getString(R.string.payslip));
        dataEng5.setImg("payslip");
        dataEng5.setCounter(0);

        BeanFooterList dataEng6 = new BeanFooterList();
        dataEng6.setId("Certificate Request ");
        dataEng6.setName(getResources().getString(R.string.certificaterequest));
        dataEng6.setImg("certificate_request");
        dataEng6.setCounter(0);


        BeanFooterList dataEng7 = new BeanFooterList();
        dataEng7.setId("Employee Directory");
        dataEng7.setName("Employee Directory");
        dataEng7.setImg("deals_icon");
        dataEng7.setCounter(0);

        BeanFooterList dataEng8 = new BeanFooterList();
        dataEng8.setId("Duty Resumption Request ");
        dataEng8.setName(getResources().getString(R.string.dutyrequest));
        dataEng8.setImg("duty_resumption");
        dataEng8.setCounter(0);


        BeanFooterList dataEng9 = new BeanFooterList();
        dataEng9.setId("Leave Request ");
        dataEng9.setName(getResources().getString(R.string.leaverequest));
        dataEng9.setImg("leave_request");
        dataEng9.setCounter(0);


        BeanFooterList dataEng10 = new BeanFooterList();
        dataEng10.setId("Exit Permit Request");
        dataEng10.setName(getResources().getString(R.string.exitpermit));
        dataEng10.setImg("exit_permit");
        dataEng10.setCounter(0);

        BeanFooterList dataEng11 = new BeanFooterList();
        dataEng11.setId("Deal");
        dataEng11.setName(getResources().getString(R.string.deals));
        dataEng11.setImg("deals_icon");
        dataEng11.setCounter(0);

        BeanFooterList dataEng12 = new BeanFooterList();
        dataEng12.setId("Employee Directory");
        dataEng12.setName(getResources().getString(R.string.empDirectory));
        dataEng12.setImg("employee_directory2");
        dataEng12.setCounter(0);


        ArrayList<BeanFooterList> dataList = new ArrayList<BeanFooterList>();

        // Only dataEng1, dataEng9, dataEng8 and dataEng10 are returned, in that order: customer
        // service, leave request, duty resumption and exit permit.
        dataList.add(dataEng1);
        dataList.add(dataEng9);
        dataList.add(dataEng8);
        dataList.add(dataEng10);

        return dataList;
    }

    private void employeeAuthentication() {
        // Hides the retry banner and shows the loader before the request goes out.
        showNetworkAlert(false);
        progressBar(true);

        try {
            // With a stored password, a fresh payload is built from the field names ADShortName
            // and password and the trimmed username and password. Without one, the payload saved
            // by an earlier success is reused. Any exception is printed, and payload keeps its
            // previous value.
            if (!TextUtils.isEmpty(prefHelper.getEmpUserCredential().getPassword())) {


                payload = AES.getPayloadString((new ArrayList<String>(Arrays.asList("ADShortName","password"))),
                        (new ArrayList<String>(Arrays.asList(prefHelper.getEmpUserCredential().getUsername().trim(),prefHelper.getEmpUserCredential().getPassword().trim()))), getDockActivity());
            } else {
                payload = prefHelper.getEmpUserCredential().getPayload();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // The app serial is sent along with the payload.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").validateEmployee_V4(new BeanEmployeeUserLoginAES(payload, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                LoginWebResponse webResponse = gson.fromJson(gson.toJson(o), LoginWebResponse.class);
                try {
                    // errorCode arrives as text and is read as a double, so "0" and "0.0" both
                    // count as success.
                    Double errCode = Double.parseDouble(webResponse.getErrorCode());
                    String data = webResponse.getData();

                    if (errCode.intValue() == 0) {

                        if (!data.isEmpty()) {
                            // For any non-empty data, including "-1", the banner and loader are
                            // hidden before the decision below.
                            showNetworkAlert(false);
                            progressBar(false);
                            // Success needs errorCode 0 and data that is neither empty nor "-1".
                            // Each of those three failures ends in the same unable-to-authenticate
                            // dialog.
                            if (!data.equalsIgnoreCase("-1")) {

                                // A null id, an empty id or a single space skips all the loading
                                // below without any message.
                                if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().isEmpty() && !prefHelper.getEmpId().equalsIgnoreCase(" ")) {

                                    prefHelper.getApplicationLanguage().equalsIgnoreCase("en");

                                    // The credential is saved again with the current payload,
                                    // which is the value the else branch above reuses when no
                                    // password is stored.
                                    prefHelper.putEmpUserCredential(new EmpUserCredential(prefHelper.getEmpUserCredential().getUsername().trim(), payload));
                                    if (getMainActivity() != null){

                                        // Nine independent requests start here. None waits for
                                        // another, and their callbacks arrive in any order.
                                        // getEmployeeImage uses the empId field, and the others
                                        // use prefHelper.getEmpId().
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
                                // The title and message are the same strings in all three failure
                                // dialogs.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String positiveButton = getString(R.string.dialog_ok);
                                String message = getString(R.string.unabletoauthenticate);
                                String title = getString(R.string.unableauthenticate);
                                builder.setTitle(title);
                                builder.setMessage(message);
                                // Confirming logs out: the back stack is popped to its first
                                // entry, the employee caches are cleared, the activity finishes
                                // and a fresh MainActivity starts. Touching outside does not close
                                // the dialog, but the builder leaves it cancelable, so Back
                                // dismisses it without running this handler.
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
                            // Empty data with errorCode 0 leads to the same logout dialog.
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
                        // A non-zero errorCode also leads to the logout dialog. In this branch the
                        // loader and the banner are left as they were.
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
                    // A parse failure, or any exception in the success branch, offers the retry
                    // banner and, if the fragment is attached, shows a snackbar.
                    showNetworkAlert(true);
                    progressBar(false);
                    if (isAdded() && getDockActivity() != null)
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                }


            }

            @Override
            public void failure(final RetrofitError error) {
                // A network failure only offers the retry banner.
                showNetworkAlert(true);
                progressBar(false);
            }
        });


    }

    /**
     * Reloads the profile into prefs and copies the fields that tile clicks and the bonus dialog
     * need. When addressSubmitted is "N", ignoring case, the address prompt opens on the UI
     * thread; null or any other value opens nothing.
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
                                // Stored only when errorCode is 0 and at least one row came back.
                                // The header texts are not redrawn from it here.
                                prefHelper.putEmpUser(empDirInfoWebResponse);
                                // category also feeds the appraisal and grievance clicks.
                                category = empDirInfoWebResponse.getData().get(0).getCATEGORY();
                                apraisalScore = empDirInfoWebResponse.getData().get(0).getPA_TOTLA_SCORE();
                                apraisalPerformanceAction = empDirInfoWebResponse.getData().get(0).getPA_ACTION();
                                prefHelper.setEmpAction(apraisalPerformanceAction);
                                prefHelper.setEmpViewAction(empDirInfoWebResponse.getData().get(0).getPA_VIEWD());
                                String appraisalStatus = empDirInfoWebResponse.getData().get(0).getAPPERSAL_STATUS();
                                appraisal_allowed = empDirInfoWebResponse.getData().get(0).getAPPERSAL_ALLOWED();
                                // bonusTaken and basicSalary decide which bonus dialog annualBonus
                                // opens and what that dialog shows.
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
     * Downloads the photo for the empId field. The raw body stream goes to HandleImageTask, so
     * reading and decoding happen off the UI thread. A failed download shows the default profile
     * drawable.
     */
    private void getEmployeeImage() {

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").downLoadEmpImage(empId, new Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                if (getDockActivity() != null && isAdded()) {
                    try {
                        // The body is read from the second Response argument, the raw HTTP
                        // response.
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
                    // crossFade fades the default picture in.
                    Glide.with(getDockActivity())
                            .load(R.drawable.employee_profile_pic).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgEdit);
                }
            }
        });
    }

    /**
     * Shows the unread count in the title bar bubble.
     */
    private void getNotificationCount(String customerId, String employeeId, String language, String serialId) {

        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getAllUnReadPushNotificationCount(new BeanGetAllUnReadPushNotificationCount(customerId, employeeId, language, serialId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                NotificationWebResponse webResponse = gson.fromJson(gson.toJson(o), NotificationWebResponse.class);
                try {

                    if (getMainActivity() != null) {

                        // The bubble shows the server's count unless the data is null, "--" or
                        // "0": "5" shows 5.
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
     * Loads the news pager. It falls back to the single-item failure pager when the list is empty
     * or the call fails.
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
                        final AdvertisementListWebResponse.Advertisement last = advertisementListWebResponse.getData().get((advertisementListWebResponse.getData().size() - 1));
                        // newlist is the same list object as getData(), so the size read later in
                        // onPageScrollStateChanged includes the appended copy. With items A, B and
                        // C, the pager holds A, B, C, C and size is 4.
                        final ArrayList<AdvertisementListWebResponse.Advertisement> newlist = advertisementListWebResponse.getData();
                        newlist.add(last);
                        newsPagerAdapter = new NewsLetterListAdapter(getChildFragmentManager(),  newlist);

                        newsPagerEmp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                // Each scroll callback queues another run of the auto-advance 10
                                // seconds later. removeCallbacks in onPageSelected drops every
                                // queued copy at once.
                                handler.postDelayed(runnable, 10000);

                            }

                            @Override
                            public void onPageSelected(int position) {
                                EmployeeQatariFragmentNew.this.position = position;
                                handler.removeCallbacks(runnable);

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                                // The jump happens only after the scroll settles, so the page
                                // change is not visible mid-animation.
                                if (state == ViewPager.SCROLL_STATE_IDLE) {

                                    // position here is the fragment's field, which onPageSelected
                                    // updated. With size 4, settling on page 0 jumps to page 2,
                                    // and settling on page 3 jumps to page 0, both without
                                    // animation.
                                    int size = advertisementListWebResponse.getData().size();
                                    if (position == 0) {
                                        newsPagerEmp.setCurrentItem(size - 2, false);
                                    } else if (position == (size - 1)) {
                                        handler.removeCallbacks(runnable);
                                        // Queued advances are cancelled before the jump to the
                                        // first page.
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

    /**
     * Caches the employee relation response in prefs. A failure leaves the previous cache in
     * place.
     */
    private void getEmpLevRelInfo(String empDirId){
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class,"","").getEmpRelation(new BeanEmpDirIdInfo(empDirId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                LeaveInfoWebResponse leaveInfoWebResponse;
                try{
                    leaveInfoWebResponse = gson.fromJson(jsonInString,LeaveInfoWebResponse.class);
                    prefHelper.putEmpRelList(leaveInfoWebResponse);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void getAttendanceInfo(String attenEmpId){
        try{
            DateTime dt = new DateTime();
            DateTime dt1 = new DateTime();
            // Builds the month-to-date range. The strings are unpadded, so day 5 of month 3 gives
            // "5/3/" plus the year. Joda accepts any digit count when parsing, and printing pads
            // the values to "05/03/".
            String dateFirstDay= "01/"+dt.getMonthOfYear()+"/"+dt.getYear();
            String dateToDay = dt1.getDayOfMonth()+"/"+dt1.getMonthOfYear()+"/"+dt1.getYear();

            DateTimeFormatter parser = DateTimeFormat.forPattern("dd/MM/yyyy");
            DateTime parsedDateToDay = parser.parseDateTime(dateToDay);
            DateTime parsedDateFirstDay = parser.parseDateTime(dateFirstDay);
            DateTimeFormatter dtfOut = DateTimeFormat.forPattern("dd/MM/yyyy");

            String dateFD = dtfOut.print(parsedDateFirstDay);
            String dateTD = dtfOut.print(parsedDateToDay);


            // Sent through createNewService, while getEmployeeAvgAttendanceInformation uses
            // createEmployeeService for its own endpoint.
            WebServiceFactory.createNewService(WebServiceEmployee.class,"","").getAttendanceSummary(setRequestBean(attenEmpId,dateFD,dateTD), new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    Gson gson = new Gson();
                    String jsonInString = gson.toJson(o);
                    // The summary sits inside the base response's data. A null summary leaves the
                    // tile as it was.
                    AttendanceSummaryWebResponse attendanceSummaryWebResponse = gson.fromJson(jsonInString,AttendanceBaseWebResponse.class).getData();
                    if (attendanceSummaryWebResponse!=null){
                        try{
                            String updateCell;
                            // A non-empty average is shown through secondsToString. Otherwise the
                            // status text in the app's language is shown. A non-integer average
                            // throws inside the try and leaves the tile unchanged.
                            if (attendanceSummaryWebResponse.getAverage()!=null && !"".equalsIgnoreCase(attendanceSummaryWebResponse.getAverage())){
                                updateCell = secondsToString(Integer.parseInt(attendanceSummaryWebResponse.getAverage()));
                            }else {
                                updateCell = prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?attendanceSummaryWebResponse.getAttendanceStatusEn():attendanceSummaryWebResponse.getAttendanceStatusAr();
                            }
                            // This cell is also written by getEmployeeAvgAttendanceInformation,
                            // so when both run, the last response to arrive wins.
                            mEmployeeQatariRecyclerViewAdapter.updateCellData(updateCell,ATTENDANCE_CELL_POSITION,EmployeeRecyclerViewAdapter.CELL_DATA_ID);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getEmployeeAvgAttendanceInformation(String employeeId){
        try {
            DateTime dt = new DateTime();
            DateTime dt1 = new DateTime();
            // Same month-to-date range as getAttendanceInfo, but the reply's data string goes into
            // the tile unchanged.
            String dateFirstDay= "01/"+dt.getMonthOfYear()+"/"+dt.getYear();
            String dateToDay = dt1.getDayOfMonth()+"/"+dt1.getMonthOfYear()+"/"+dt1.getYear();

            DateTimeFormatter parser = DateTimeFormat.forPattern("dd/MM/yyyy");
            DateTime parsedDateToDay = parser.parseDateTime(dateToDay);
            DateTime parsedDateFirstDay = parser.parseDateTime(dateFirstDay);
            DateTimeFormatter dtfOut = DateTimeFormat.forPattern("dd/MM/yyyy");

            String dateFD = dtfOut.print(parsedDateFirstDay);
            String dateTD = dtfOut.print(parsedDateToDay);


            WebServiceFactory.createEmployeeService(WebServiceEmployee.class,"","").getEmployeeAverageAttendanceMobile(new BeanAvgAttInfo(employeeId,dateFD,dateTD), new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    Gson gson = new Gson();
                    String jsonInString = gson.toJson(o);
                    AverageAttendanceWebResponse avgwebres = gson.fromJson(jsonInString, AverageAttendanceWebResponse.class);
                    try {
                        Double errorCode = Double.valueOf(Double.parseDouble(avgwebres.getErrorCode()));
                        if (errorCode.intValue() == 0){
                            if (avgwebres.getData()!=null){
                                String updateCell = avgwebres.getData();
                                mEmployeeQatariRecyclerViewAdapter.updateCellData(updateCell,ATTENDANCE_CELL_POSITION,EmployeeRecyclerViewAdapter.CELL_DATA_ID);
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void getUserAddressInfo(final String electNo){
        // The loader stops before parsing, so it ends even when parsing throws.
        loadingStarted();
        WebServiceFactory.createNewService(WebServiceEmployee.class,"","").getEmployeeAddressInfo(new BeangetEmployeeAddressInfo(electNo), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                loadingFinished();
                final EmpAddressInfoWebResponse empAddressInfoWebResponse = gson.fromJson(jsonInString, EmpAddressInfoWebResponse.class);
                try {
                    Double errorCode = Double.valueOf(Double.parseDouble(empAddressInfoWebResponse.getErrorCode()));
                    if (errorCode.intValue() == 0){
                        // The detail dialog opens only for errorCode 0 with rows and data.
                        // Otherwise nothing appears and the first address dialog stays open,
                        // because employeeAddressUpdate is what dismisses it.
                        if (empAddressInfoWebResponse.getHasRows()){
                            if (empAddressInfoWebResponse.getData()!=null){
                                // Posted to the UI thread because the dialog touches views.
                                getDockActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            employeeAddressUpdate(empAddressInfoWebResponse,electNo);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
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
     * Sends the entered address with the final flag "Y"; this is the cancel path.
     * setUserAddressInfo is the submit path and sends "N". Name, department and mobile come from
     * the first cached profile entry, with the name in the app's language.
     */
    private void reportUserAddressInfo(String qid, String custNo, String poBox, String electNo,
                                       String streetNo, String zoneNo, String buildingNo, String unitNo){

        // Needs a cached profile with at least one entry. Otherwise this throws before the request
        // is sent.
        String deptName = prefHelper.getEmpUser().getData().get(0).getDEPT_DESC();

        String insertContactNo = prefHelper.getEmpUser().getData().get(0).getMOBILE();

        String insertPrsnName = "";
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
            insertPrsnName = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
        }else {
            insertPrsnName = prefHelper.getEmpUser().getData().get(0).getARABIC_NAME();
        }

        loadingStarted();

        // Arguments are positional, and zoneNo is passed before streetNo, unlike this method's
        // parameter order. Keep this in line with the bean constructor when editing.
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class,"","").insertEmpAddressInfo(new BeanInsertEmpAddressInfo(qid, custNo, poBox, empId, insertPrsnName, deptName, insertContactNo,
                electNo, zoneNo, streetNo, buildingNo, unitNo, "Y"), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                // The loader stops before parsing, as in getUserAddressInfo.
                loadingFinished();
                final EmpAddressInsertInfoWebResponse empAddressInsertInfoWebResponse = gson.fromJson(jsonInString, EmpAddressInsertInfoWebResponse.class);
                try {
                    Double errorCode = Double.valueOf(Double.parseDouble(empAddressInsertInfoWebResponse.getErrorCode()));
                    if (errorCode.intValue() == 0) {
                        // A true data value closes the detail dialog. A false value, or a non-zero
                        // errorCode, leaves the dialog open and shows the server's message in the
                        // app's language.
                        if (empAddressInsertInfoWebResponse.getData()) {
                            employeeAddressDetailDialog.dismiss();
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestsuccessfull), Snackbar.LENGTH_LONG, null, null);
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                String errorMsg = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? empAddressInsertInfoWebResponse.getENErrorMessage() : empAddressInsertInfoWebResponse.getARErrorMessage();
                                UIHelper.showSnackBar(coordinatorLayout, errorMsg, Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            String errorMsg = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? empAddressInsertInfoWebResponse.getENErrorMessage() : empAddressInsertInfoWebResponse.getARErrorMessage();
                            UIHelper.showSnackBar(coordinatorLayout, errorMsg, Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors end with the generic unsuccessful snackbar.
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Submit path: the same body and reply handling as reportUserAddressInfo, including zone
     * before street, with the final flag "N".
     */
    private void setUserAddressInfo(String qid, String custNo, String poBox, String electNo,
                                    String streetNo, String zoneNo, String buildingNo, String unitNo){

        String deptName = prefHelper.getEmpUser().getData().get(0).getDEPT_DESC();

        String insertContactNo = prefHelper.getEmpUser().getData().get(0).getMOBILE();

        String insertPrsnName = "";
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
            insertPrsnName = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
        }else {
            insertPrsnName = prefHelper.getEmpUser().getData().get(0).getARABIC_NAME();
        }

        loadingStarted();

        WebServiceFactory.createEmployeeService(WebServiceEmployee.class,"","").insertEmpAddressInfo(new BeanInsertEmpAddressInfo(qid, custNo, poBox, empId, insertPrsnName, deptName, insertContactNo,
                electNo, zoneNo, streetNo, buildingNo, unitNo, "N"), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                loadingFinished();
                final EmpAddressInsertInfoWebResponse empAddressInsertInfoWebResponse = gson.fromJson(jsonInString, EmpAddressInsertInfoWebResponse.class);
                try {
                    Double errorCode = Double.valueOf(Double.parseDouble(empAddressInsertInfoWebResponse.getErrorCode()));
                    if (errorCode.intValue() == 0) {
                        if (empAddressInsertInfoWebResponse.getData()) {
                            employeeAddressDetailDialog.dismiss();
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestsuccessfull), Snackbar.LENGTH_LONG, null, null);
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                String errorMsg = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? empAddressInsertInfoWebResponse.getENErrorMessage() : empAddressInsertInfoWebResponse.getARErrorMessage();
                                UIHelper.showSnackBar(coordinatorLayout, errorMsg, Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            String errorMsg = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? empAddressInsertInfoWebResponse.getENErrorMessage() : empAddressInsertInfoWebResponse.getARErrorMessage();
                            UIHelper.showSnackBar(coordinatorLayout, errorMsg, Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Shows the pending count in the workflow cell. The count is parsed as a double and truncated, so
     * "3.0" is shown as "3".
     */
    private void getWorkflowData(String staffId,String workFlowType,boolean isPendingsOnly){
        WebServiceFactory.createNewService(WebServiceEmployee.class,"","").getEmployeeProcessList(new BeanWorkflowEmployeeProcess(staffId,workFlowType,isPendingsOnly), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                WorkflowProcessListWebResponse workflowProcessListWebResponse = gson.fromJson(jsonInString,WorkflowProcessListWebResponse.class);
                try {
                    Double errorCode = Double.valueOf(Double.parseDouble(workflowProcessListWebResponse.getErrorCode()));
                    if (errorCode.intValue() == 0){
                        // A null count leaves the tile as it was. A count that is not numeric
                        // throws and is caught.
                        if (workflowProcessListWebResponse.getData().getCount()!=null){
                            // Parsed as a double and cut to an int, so "3.9" also shows 3.
                            Double countPendings = Double.parseDouble(workflowProcessListWebResponse.getData().getCount());
                            mEmployeeQatariRecyclerViewAdapter.updateCellData(String.valueOf(countPendings.intValue()),WORKFLOW_CELL_POSITION,EmployeeRecyclerViewAdapter.CELL_DATA_ID);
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
     * Asks whether an SMS language is stored, and opens the language prompt when getData() is
     * false.
     */
    private void getUserSmsInformation(final String userId, final String userType){
        WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","").getUserSMSLanguage(new BeanGetUserSMSLanguage(userId,userType), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                try{

                    // Stops when the tutorial dialog was never built, because the cached profile
                    // had no data, and also when that dialog is on screen, so the two are never
                    // shown together.
                    if (grievanceTutorialDialog == null || grievanceTutorialDialog.isVisible()){
                        return;
                    }

                    // Also stops when the fragment is not visible.
                    if (getDockActivity()==null || !isVisible()){
                        return;
                    }

                    BeanUserSmsLangWebResponse beanUserSmsLangWebResponse = gson.fromJson(jsonInString,BeanUserSmsLangWebResponse.class);
                    Double errorCode = Double.valueOf(Double.parseDouble(beanUserSmsLangWebResponse.getErrorCode()));
                    if (errorCode.intValue()==0){
                        if (!beanUserSmsLangWebResponse.getData()){
                            getDockActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        setUserCommunicationLanguage(userId,userType);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void setUserSmsInformation(String userId, String userType, String selectedLanguage){
        // Saves the chosen language with the app serial and reports the outcome in a snackbar.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class,"","").insertUserSMSLanguage(new BeanInsertUserSMSLanguage(userId,userType,selectedLanguage,prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonInString = gson.toJson(o);
                BeanUserSmsLangWebResponse beanUserSmsLangWebResponse = gson.fromJson(jsonInString,BeanUserSmsLangWebResponse.class);
                try {
                    Double errorCode = Double.valueOf(Double.parseDouble(beanUserSmsLangWebResponse.getErrorCode()));
                    if (errorCode.intValue() == 0) {
                        if (getDockActivity() != null && isAdded()) {
                            // Shows the success text when data is true. It shows the unsuccessful
                            // text when data is false or errorCode is non-zero.
                            if (beanUserSmsLangWebResponse.getData()) {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestsuccessfull), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Fetches the AL and CL balances for empID, updates the leave tile and saves the balances to prefs.
     */
    private void getEmployeeLeaveDetails(String empID){
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getEmpAlCl(new BeanEmpDirIdInfo(empID), new Callback<Object>() {

            @Override
            public void success(Object data, Response response) {
                Gson gson = new Gson();
                String jsonResponse = gson.toJson(data);
                try {
                    LeaveWebResponse webResponse = gson.fromJson(jsonResponse, LeaveWebResponse.class);
                    // The list is sorted and saved before errorCode is checked, so an error reply
                    // that still carries data is cached too.
                    sortLeaveList(webResponse);
                    Integer errorCode = Double.valueOf(Double.parseDouble(webResponse.getErrorCode())).intValue();
                    if (errorCode == 0) {
                        if (webResponse != null) {
                            if (webResponse.getData().size() > 0) {
                                for (int i = 0; i < webResponse.getData().size(); i++) {
                                    // Names are matched exactly, case included. When several rows
                                    // match, the last one wins.
                                    if (webResponse.getData().get(i).getPropertyName().equals("ALBalance"))
                                        ALBAL = webResponse.getData().get(i).getPropertyValue();
                                    if (webResponse.getData().get(i).getPropertyName().equals("CLBalance"))
                                        CLBAL = webResponse.getData().get(i).getPropertyValue();

                                }

                                // Each balance gets a space on both sides, so AL "21" with an
                                // empty CL gives " 21 " and " -- ".
                                mEmployeeQatariRecyclerViewAdapter.updateCellDataExtra(" " + (TextUtils.isEmpty(ALBAL) ? "--" : ALBAL) + " ", " " + (TextUtils.isEmpty(CLBAL) ? "--" : CLBAL) + " ", LEAVE_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_DATA_ID);

                                if (ALBAL != null && !ALBAL.isEmpty()) {
                                    // Integer.valueOf needs a whole number. "21.5" throws after
                                    // the tile has been updated, so the tile shows it while prefs
                                    // keep the old AL balance, and the throw also skips saving CL.
                                    Integer ALBALance = Integer.valueOf(ALBAL);
                                    prefHelper.putALBalance(String.valueOf(ALBALance));
                                }
                                if (CLBAL != null && !CLBAL.isEmpty()) {
                                    Integer CLBALance = Integer.valueOf(CLBAL);
                                    prefHelper.putCLBalance(String.valueOf(CLBALance));
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
    private void requestBonus(String bonusAmount){
            loadingStarted();
            WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
            // bonusAmount is the text the bonus dialog submitted.
            webServiceEmployee.qatariBounceRequest(new BeanQatariBounceRequest(empId,bonusAmount),new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    loadingFinished();
                    int errorCode = 0;
                    Gson gson = new Gson();
                    String json = gson.toJson(o);
                    EmployeeQatariBonusWebResponse webservice = gson.fromJson(json, EmployeeQatariBonusWebResponse.class);
                    try{
                        Double eCodeDouble = Double.parseDouble(webservice.getErrorCode());
                        Integer responseCode = eCodeDouble.intValue();
                        // errorCode 0 with a true execution result closes the bonus dialog and
                        // shows the server message. errorCode 0 without that result leaves the
                        // dialog open and shows the message if the result string is non-empty, or
                        // a generic snackbar otherwise. A non-zero errorCode shows the message in
                        // an alert.
                        if(responseCode == errorCode){
                            if(webservice.getData().getExecutionResult()){
                                employeeBonusDialog.dismiss();
                                String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en")? webservice.getENErrorMessage():webservice.getARErrorMessage();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                                String ok = getString(R.string.ok);
                                builder.setTitle(getString(R.string.kahramaa));
                                builder.setMessage(errorMessage);
                                builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            }else if(!webservice.getData().getResultString().isEmpty()){
                                String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en")? webservice.getENErrorMessage():webservice.getARErrorMessage();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                                String ok = getString(R.string.ok);
                                builder.setTitle(getString(R.string.kahramaa));
                                builder.setMessage(errorMessage);
                                builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            }else{
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }

                        }else {
                            String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en")? webservice.getENErrorMessage():webservice.getARErrorMessage();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                            String ok = getString(R.string.ok);
                            builder.setTitle(getString(R.string.kahramaa));
                            builder.setMessage(errorMessage);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }

                    }catch(Exception e){
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    loadingFinished();
                    // A network failure stops the loader and shows a toast. The bonus dialog stays
                    // open.
                    UIHelper.showLongToastInCenter(getDockActivity(), getString(R.string.requestunsuccess));

                }
            });

    }
    
    private void getFlags() {
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String employeeId = String.valueOf(prefHelper.getEmpId());
        // getMainActivity() is dereferenced directly for the device id, so the fragment must be
        // attached when this runs, as it is in onResume.
        webServiceConsumer.getFlagDetails(new CustomerData("",employeeId, getMainActivity().getUUID(), ""), new Callback<Object>() {

            @Override
            public void success(Object data, Response response) {
                try {
                    Gson gson = new Gson();
                    String jsonResponse = gson.toJson(data);
                    flagData = gson.fromJson(jsonResponse, ApplicationFlag.class);

                    // Sets a process-wide static, so the choice holds for the whole app until the
                    // next flag fetch.
                    if (flagData.getData().isEnable_NewServers()){
                        WebServiceConstants.IS_NEW_CUSTOMER_SERVER = true;
                    } else {
                        WebServiceConstants.IS_NEW_CUSTOMER_SERVER = false;
                    }
                    // An empty or missing version skips the update check.
                    if(flagData.getData().getAndroidVersion()!=null && !"".equalsIgnoreCase(flagData.getData().getAndroidVersion())) {
                        showUpdateAlert(flagData.getData().getAndroidVersion());
                    }

                    // The bubble is updated from the parsed flags before they are stored.
                    showNotificationCount(flagData);

                    // Stored first, so the reads below through prefHelper see the fresh flags.
                    prefHelper.putCustomerEmployeeFlag(flagData);
                    // remainingDays is read back through prefs right after the store.
                    remainingDays = prefHelper.getCustomerEmployeeFlag().getData().getDaysLeftForJustify();

                    if (prefHelper.getCustomerEmployeeFlag().getData().isSelfCheckinAllowed()){
                        // The check-in tutorial keeps being attempted on each fetch until it has
                        // been shown once; see showTutorialForCheckin.
                        showTutorialForCheckin();
                    }


                    if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_LoadDemand()){
                        // Each tile follows the same pattern: when the flag hides it, CELL_INVISIBLE
                        // is passed with a null cell, otherwise CELL_VISIBLE with a freshly built cell.
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(LOAD_DEMAND_POSITION,EmployeeRecyclerViewAdapter.CELL_VISIBLE,new EmployeeCellData(getString(R.string.load_demand_title), getString(R.string.load_demand_subtitle),R.drawable.load_demand_meter_dashboard, true, false));
                    } else {
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(LOAD_DEMAND_POSITION,EmployeeRecyclerViewAdapter.CELL_INVISIBLE,null);
                    }


                    if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Justification()){
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(JUSTIFICATION_CELL_POSITION,EmployeeRecyclerViewAdapter.CELL_INVISIBLE,null);
                        // Hiding the tile sets the justification onboarding pref. When the tile is
                        // shown and that pref is set, showOnBoarding runs, and it does nothing
                        // unless fetchData is true.
                        prefHelper.putDashboardJustificationOnboarding(true);
                    } else {
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(JUSTIFICATION_CELL_POSITION,EmployeeRecyclerViewAdapter.CELL_VISIBLE,new EmployeeCellData(getString(R.string.justification_title_dashboard), "", R.drawable.justification_alert_image, true, false,getResources().getColor(R.color.justification_tile_bg),-1));
                        // Rebuilding the cell resets its texts, so the footer here, and the
                        // permission balance below, are written back right after each rebuild.
                        mEmployeeQatariRecyclerViewAdapter.updateCellData(getRemainingDaysText(),JUSTIFICATION_CELL_POSITION,EmployeeRecyclerViewAdapter.CELL_FOOTER_ID);
                        if (prefHelper.getDashboardJustificationOnboarding()){
                            showOnBoarding(String.valueOf(prefHelper.getCustomerEmployeeFlag().getData().getJustification_Allowed_Days()));
                        }
                    }


                    if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Permission()){
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(PERMISSION_CELL_POSITION,EmployeeRecyclerViewAdapter.CELL_INVISIBLE,null);
                    } else {
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(PERMISSION_CELL_POSITION,EmployeeRecyclerViewAdapter.CELL_VISIBLE,new EmployeeCellData(getString(R.string.permission_title_dashboard),getString(R.string.permission_personal_balance),"--", false, false));
                        mEmployeeQatariRecyclerViewAdapter.updateCellData(personalHrsBalance,PERMISSION_CELL_POSITION,EmployeeRecyclerViewAdapter.CELL_DATA_ID);
                    }

                    // Stored as "Y" or "N" strings for other screens.
                    prefHelper.setGrievancneSubmitted(prefHelper.getCustomerEmployeeFlag().getData().isGirevance_Submitted()?"Y":"N");
                    prefHelper.setGrievancneEnabled(prefHelper.getCustomerEmployeeFlag().getData().isGrievance_Enabled()?"Y":"N");

                    // Hiding grievance removes the tile. Otherwise the tile is rebuilt, and its
                    // footer depends on whether a grievance was submitted.
                    if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Grievance()){
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(GRIEVANCE_CELL_POSITION,EmployeeRecyclerViewAdapter.CELL_INVISIBLE,null);
                    } else {
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(GRIEVANCE_CELL_POSITION,EmployeeRecyclerViewAdapter.CELL_VISIBLE,new EmployeeCellData(getString(R.string.grievanceappraial),getString(R.string.submitgrievance),R.drawable.grievance_icon, true, false));

                        if(!prefHelper.getCustomerEmployeeFlag().getData().isGirevance_Submitted()){
                            mEmployeeQatariRecyclerViewAdapter.updateCellData(getString(R.string.submitgrievance),GRIEVANCE_CELL_POSITION,EmployeeRecyclerViewAdapter.CELL_FOOTER_ID);

                        }else{
                            // Server sends the grievance date as ISO date-time; the tile shows it as day/month/year
                            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                            SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            Date date = null;
                            String GrievanceDate= "";
                            GrievanceDate =prefHelper.getCustomerEmployeeFlag().getData().getGirevance_Date();
                            if(GrievanceDate!=null){
                                if (GrievanceDate != null && !GrievanceDate.isEmpty()) {
                                    try  {
                                        date = serverFormat.parse(GrievanceDate);
                                    }catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // On a parse failure date stays null and formatting it throws.
                                    // The outer catch handles that by storing the flags again.
                                    GrievanceDate = displayFormat.format(date);
                                }
                                // The footer is rewritten only when the dock's last added fragment
                                // is visible and a date string exists.
                                if (getDockActivity()!=null && getDockActivity().getLastAddedFragment().isVisible() && !GrievanceDate.isEmpty()) {
                                    mEmployeeQatariRecyclerViewAdapter.updateCellData(getString(R.string.submitgrievancedate)+" "+GrievanceDate, GRIEVANCE_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_FOOTER_ID);
                                    mEmployeeQatariRecyclerViewAdapter.updateCellDataTextColor(getResources().getColor(R.color.red), GRIEVANCE_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_FOOTER_ID);
                                }
                            }

                        }
                    }

                } catch (Exception ex) {
                    // Any exception still stores the parsed flags, so later reads see them even
                    // when the failure came before the first store.
                    prefHelper.putCustomerEmployeeFlag(flagData);
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
    /**
     * Compares versions with the Version helper. It prompts only when the server version is higher
     * than the stored one and the fragment is visible.
     */
    private void showUpdateAlert(String currentVersion){
        Version currentAppVersion = new Version(currentVersion);
        if(currentAppVersion.isHigherThan(prefHelper.getAppVersion())){
            if (getDockActivity() != null && isVisible()) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                builder.setTitle(getResources().getString(R.string.update_title));
                builder.setMessage(getString(R.string.appUpdate));
                builder.setPositiveButton(getString(R.string.profileupdate), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        String packageName = getDockActivity().getPackageName();
                        try {
                            // The market URI asks an installed store app to open the page. If none
                            // handles it, the catch opens the web store page instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }

                    }
                });
                android.support.v7.app.AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        }
    }

    /**
     * Generic refusal for a tile whose flag is off, shown only while attached.
     */
    private void showDisabledDialog(){
        if (getDockActivity() != null && isAdded()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.service_not_available));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();

                }
            });
            android.support.v7.app.AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    private void showBonusDisabledDialog(){
        if (getDockActivity() != null && isAdded()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.bonus_service_not_available));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();

                }
            });
            android.support.v7.app.AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    /**
     * Only a positive count shows the bubble. Zero or less leaves the bubble as it was.
     */
    private void showNotificationCount(ApplicationFlag flagData){
        if (flagData.getData().getNotificationCount()>0) {
            getTitleBar().showNotificationBubble(true);
            getTitleBar().setNotificationCount(flagData.getData().getNotificationCount() + "");
        }
    }

    /**
     * Compares the server version and the stored version as decimal numbers: "3.1" against "3.0"
     * prompts, and "2.10" is read as 2.1. A non-numeric value throws and is caught.
     */
    private void checkForUpdate() {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getCurrentVersion(new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                String jsonString = gson.toJson(o);

                try {
                    VersionWebResponse versionWebResponse = gson.fromJson(jsonString, VersionWebResponse.class);

                    if (versionWebResponse.getData() != null) {
                        // Double.valueOf throws on non-numeric text, which is caught below.
                        Double apiCurrentVersion = Double.valueOf(versionWebResponse.getData());

                        Double currentVersion = Double.valueOf(prefHelper.getAppVersion());

                        if (apiCurrentVersion > currentVersion) {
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


    /**
     * Caches the permission reply and updates the permission balance and the justification footer,
     * each only while its tile is not hidden.
     */
    private void permissionList(String employeeID) {
        Calendar c = Calendar.getInstance();
        BeanPermissionWebService beanPermissionWebService = new BeanPermissionWebService(employeeID);

        WebServiceEmployee webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getPermissionList(beanPermissionWebService, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                String jsonString = gson.toJson(o);

                try {
                    PermissionListWebResponse mPermissionListWebResponse = gson.fromJson(jsonString, PermissionListWebResponse.class);
                    Double errorCode = Double.parseDouble(mPermissionListWebResponse.getErrorCode());
                    if (errorCode.intValue() == 0) {
                         prefHelper.putPermissionList(mPermissionListWebResponse);

                        // The sign check uses getPersonalPermisssionBalance, while the displayed
                        // text comes from getPersonalPermisssionBalanceMob. A negative balance
                        // keeps the earlier text, which is "--" on a first load.
                        if (mPermissionListWebResponse.getData().getPersonalPermisssionBalance() >= 0) {
                            personalHrsBalance = secondsToString(mPermissionListWebResponse.getData().getPersonalPermisssionBalanceMob());

                        }
                        if (!prefHelper.getCustomerEmployeeFlag().getData().isHide_Permission()) {
                            mEmployeeQatariRecyclerViewAdapter.updateCellData(personalHrsBalance, PERMISSION_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_DATA_ID);
                        }
                        if (!prefHelper.getCustomerEmployeeFlag().getData().isHide_Justification()) {
                            mEmployeeQatariRecyclerViewAdapter.updateCellData(getRemainingDaysText(), JUSTIFICATION_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_FOOTER_ID);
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
     * Stores the profile when errorCode is 0 and does nothing else.
     */
    private void getEmployeeInfo(String mEmployeeId) {
        BeanEmpDirInfo mBeanEmpDirInfo = new BeanEmpDirInfo(mEmployeeId);
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getEmpDirInfo(mBeanEmpDirInfo, new Callback<Object>() {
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


    /**
     * Stores an empty flag object in place of fetched flags.
     */
    private void setDefaultFlags() {
        flagData = new ApplicationFlag();
        prefHelper.putCustomerEmployeeFlag(flagData);
    }

    /**
     * A value below 1 gives an empty footer, exactly 1 gives the singular text, and 2 or more
     * gives the plural: 3 gives "3 " plus the plural text.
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


    /**
     * Runs only on the first view build. It shares the tag onBrd with the check-in tutorial, so
     * each one replaces the other.
     */
    private void showOnBoarding(String numberOfDays) {
        if (fetchData) {
            String content = getString(R.string.justification_dashboard_onboarding, numberOfDays);
            OnBoardingScreenCustomized onBoardingScreen = new OnBoardingScreenCustomized(getDockActivity(), OnBoardingScreenCustomized.DASHBOARD_ONBOARDING, true, getString(R.string.justification_title_dashboard), content);
            if (onBoardingScreen != null && !onBoardingScreen.isVisible() && getDockActivity() != null && isVisible()) {
                onBoardingScreen.setOnSubmitActionListener(new IMessage() {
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
        // The pref is set only after the dialog is actually shown, so if the fragment is not
        // visible, the tutorial is tried again on the next flag fetch.
        if (!prefHelper.getDashboardCheckinOnboarding()) {
            OnBoardingScreenCustomized onBoardingScreenCustomized = new OnBoardingScreenCustomized(getDockActivity(), OnBoardingScreenCustomized.DASHBOARD_CHECKIN_ONBOARDING, true, null, null);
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

    /**
     * Reports the serial, employee id, push token, language, stored app version, version name and
     * device name. Unknown values are sent as "Not found", and the reply is ignored.
     */
    private void employeeConfigUpdate() {
        try {
            String modelName = "Not found";
            String appVersion = "Not found";
            try {
                // OSHelper values fall back to "Not found" when they are null or when reading them
                // throws.
                if (OSHelper.getVersionName() != null) {
                    appVersion = OSHelper.getVersionName();
                }
                if (OSHelper.getDeviceName() != null) {
                    modelName = OSHelper.getDeviceName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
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

    /**
     * Caches the appraisal reply. When getShowPA() is true, it rebuilds the appraisal tile with
     * the score and a status footer.
     */
    private void getEmployeeAppraisalDetails(String employeeId) {
        BeanEmpPerformanceAppraisalInsertNoted mEmpPerformanceAppraisalInsertNoted = new BeanEmpPerformanceAppraisalInsertNoted(employeeId);
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getEmployeePerformanceAppraisalData(mEmpPerformanceAppraisalInsertNoted, new Callback<Object>() {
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
                            mEmployeeQatariRecyclerViewAdapter.updateDashboardView(APPRAISAL_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_VISIBLE, new EmployeeCellData(getString(R.string.performanceappr), "--", "-- % ", false, false));
                            // When getTrimmedText returns non-empty text, the tile shows it
                            // followed by " %". Otherwise it shows "--".
                            mEmployeeQatariRecyclerViewAdapter.updateCellData((getTrimmedText(mEmpPerformanceAppraisalData.getTotal_PA_Score()).length() > 0) ? (getTrimmedText(mEmpPerformanceAppraisalData.getTotal_PA_Score()) + " %") : "--", APPRAISAL_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_DATA_ID);
                            // Status "3" with a date shows the needreview text and the date in
                            // red. Status "4" with a date shows the performanceaccepted text in
                            // dark grey. Anything else shows the reviewappraisal prompt with an
                            // animation.
                            if (mEmpPerformanceAppraisalData.getPA_Status().equalsIgnoreCase("3") && !TextUtils.isEmpty(mEmpPerformanceAppraisalData.getPA_ActionDate())) {
                                mEmployeeQatariRecyclerViewAdapter.updateCellData(getString(R.string.needreview) + " " + mEmpPerformanceAppraisalData.getPA_ActionDate(), APPRAISAL_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_FOOTER_ID);
                                mEmployeeQatariRecyclerViewAdapter.updateCellDataTextColor(getResources().getColor(R.color.red), APPRAISAL_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_FOOTER_ID);
                            } else if (mEmpPerformanceAppraisalData.getPA_Status().equalsIgnoreCase("4") && !TextUtils.isEmpty(mEmpPerformanceAppraisalData.getPA_ActionDate())) {
                                mEmployeeQatariRecyclerViewAdapter.updateCellData(getString(R.string.performanceaccepted) + " " + mEmpPerformanceAppraisalData.getPA_ActionDate(), APPRAISAL_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_FOOTER_ID);
                                mEmployeeQatariRecyclerViewAdapter.updateCellDataTextColor(getResources().getColor(R.color.dark_grey), APPRAISAL_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_FOOTER_ID);
                            } else {
                                mEmployeeQatariRecyclerViewAdapter.updateCellData(getString(R.string.reviewappraisal), APPRAISAL_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_FOOTER_ID);
                                mEmployeeQatariRecyclerViewAdapter.setCellDataTextAnimation(APPRAISAL_CELL_POSITION);
                            }
                        } else {
                            // When appraisal is not shown, its cell is switched to CELL_INVISIBLE with
                            // no data, and its text is cleared.
                            mEmployeeQatariRecyclerViewAdapter.updateDashboardView(APPRAISAL_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_INVISIBLE, null);
                            mEmployeeQatariRecyclerViewAdapter.updateCellData("", APPRAISAL_CELL_POSITION, EmployeeRecyclerViewAdapter.CELL_DATA_ID);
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
     * Reads the download on a background thread, keeps the decoded bitmap in bitmapTemp for
     * saving, and passes the raw bytes to Glide on the UI thread.
     */
    private class HandleImageTask extends AsyncTask<Void, Void, Void> {
        InputStream inputStream;
        /**
         * Starts as an empty array, so after a read error onPostExecute passes zero bytes to Glide
         * rather than null.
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
                // toByteArray reads the stream to its end.
                bytes = IOUtils.toByteArray(inputStream);

                // decodeByteArray returns null for bytes it cannot decode, and bitmapTemp is then
                // null.
                bitmapTemp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether reading succeeded or failed.
                IOUtils.closeQuietly(inputStream);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Glide.with needs the activity, so nothing is loaded once the fragment is detached.
            // The placeholder shows while loading. ALL caches both the source and the resized
            // result.
            if (getDockActivity() == null || !isAdded()) {
                return;
            }
            Glide.with(getDockActivity()).load(bytes).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.employee_profile_pic).into(imgEdit);

        }
    }
}
