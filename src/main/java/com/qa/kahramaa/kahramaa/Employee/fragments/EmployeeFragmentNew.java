/*
 * Runs the employee home dashboard: a profile header, a two-column grid of service tiles, a news
 * pager and a work-hours check-in panel. onViewCreated builds the grid adapter from a cell map.
 * onStart re-validates the stored credential, and only a successful validation fans out the
 * Retrofit calls whose callbacks each fill one tile through the adapter. onResume fetches feature
 * flags that show or hide tiles, and reads the check-in state that drives a self-reposting
 * one-second counter. Shared state sits in prefHelper, in mKeysList (adapter positions to tile
 * constants), and in seconds, running and IS_RUNNING.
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
import com.qa.kahramaa.kahramaa.Employee.beans.BeangetEmployeeAddressInfo;
import com.qa.kahramaa.kahramaa.Employee.beans.CheckIn;
import com.qa.kahramaa.kahramaa.Employee.beans.CheckOut;
import com.qa.kahramaa.kahramaa.Employee.beans.EmpAddressInfoWebResponse;
import com.qa.kahramaa.kahramaa.Employee.beans.EmpAddressInsertInfoWebResponse;
import com.qa.kahramaa.kahramaa.Employee.beans.EmployeeCellData;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.fragments.EmployeeDirectoryFragment;
import com.qa.kahramaa.kahramaa.EmployeeProfile.fragments.EmployeeProfileFragment;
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
 * Tile taps arrive through onItemClick because the class is the adapter's ItemClickListener.
 * setListeners also hands this to the profile and refresh views, so their taps reach onClick.
 */
public class EmployeeFragmentNew extends BaseFragment implements EmployeeRecyclerViewAdapter.ItemClickListener {
    /**
     * Appraisal score and action are copied from the first record of a successful employee details
     * response. The action is also stored in prefHelper, and the appraisal tile reads it from
     * there when it opens its screen.
     */
    private String apraisalScore;
    private String apraisalPerformanceAction;
    /**
     * APPERSAL_ALLOWED value from the employee details response, handed to the appraisal screen on
     * a tile tap. It stays null until getEmployeeDetails succeeds.
     */
    private String appraisal_allowed;
    /**
     * True only for the first view creation of this fragment instance without saved state.
     * showOnBoarding checks it, so the justification onboarding is not shown again after a
     * rotation or a return from the back stack.
     */
    private boolean fetchData;
    /**
     * Belongs to the fragment instance, not the view, so it stays true when the view is destroyed
     * and rebuilt. Later onViewCreated calls then set fetchData to false.
     */
    private boolean mAlreadyLoaded;
    /**
     * Index of the news page the auto-advance runnable moves to next. onPageSelected overwrites it
     * with whatever page the user reached.
     */
    private int position = 0;
    /**
     * Latest annual and casual leave balances, taken from the ALBalance and CLBalance entries of
     * the leave response. Empty strings show as "--" on the leave tile.
     */
    private String ALBAL = "", CLBAL = "";
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Personal permission balance shown on the permission tile, in the minutes:seconds form of
     * secondsToString. It stays "--" until permissionList receives a balance that is not negative.
     */
    private String personalHrsBalance = "--";
    /**
     * running decides whether each one-second tick adds to seconds and updates the label. onPause
     * copies it into wasRunning and clears it, and onResume restores it, so the count freezes
     * while the fragment is paused.
     */
    private boolean running, wasRunning;
    /**
     * Elapsed work time in seconds. The server reports minutes, so every load multiplies by 60: 95
     * minutes becomes 5700 seconds, shown as 01:35:00.
     */
    private int seconds = 0;
    /**
     * Handler of the counter loop. onDestroy is the only code here that removes the callbacks
     * posted to it.
     */
    private Handler timerHandler;
    /**
     * Set by startTimer and not cleared anywhere in this class. Once a loop exists, later check-in
     * responses only set running instead of starting a second loop.
     */
    private boolean IS_RUNNING = false;
    /**
     * Request code for the external storage permission branch of onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 0;
    /**
     * Request code used by runTimePermission. A granted result under this code saves the
     * downloaded photo through saveEmployeeImage.
     */
    private static final int REQUEST_WRITE = 112;
    /**
     * Employee CATEGORY from the details response, passed to the appraisal and grievance screens
     * and to the tutorial dialog. It is null on a fresh instance until getEmployeeDetails
     * succeeds.
     */
    private String category;
    /**
     * Last parsed flags response from getFlags. It is also written to prefHelper, and the other
     * methods read the flags from there.
     */
    ApplicationFlag flagData;

    @InjectView(R.id.rl_checkin_checkout)
    RelativeLayout rl_checkin_checkout;
    @InjectView(R.id.sign_in_button)
    AnyTextView sign_in_button;
    @InjectView(R.id.work_hour_count)
    AnyTextView work_hour_count;
    Timer timer;
    /**
     * Credential payload sent to validateEmployee_V4. employeeAuthentication rebuilds it from the
     * stored username and password when a password exists, and otherwise reuses the stored
     * payload.
     */
    String payload = "";
    /**
     * The dialogs are kept in fields so later callbacks can reach them. For example, the address
     * insert callbacks dismiss the detail dialog after the server accepts the address.
     */
    private BusinessCardDialog businessCardDialog;
    private EmployeeAddresssDialog employeeAddresssDialog;
    private EmployeeAddressDetailDialog employeeAddressDetailDialog;
    private GrievanceTutorialDialog grievanceTutorialDialog;

    /*
        Creates a new instance with the fragment with the received object.
     */
    public static EmployeeFragmentNew newInstance(EmpDirInfoWebResponse object) {
        // The response is stored under OBJECT through putSerializable, so EmpDirInfoWebResponse
        // must implement Serializable for this call to compile.
        EmployeeFragmentNew employeeFragmentNew = new EmployeeFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putSerializable(OBJECT, object);
        employeeFragmentNew.setArguments(bundle);
        return employeeFragmentNew;
    }

    @InjectView(R.id.rl_refresh)
    private RelativeLayout rl_refresh;

    @InjectView(R.id.rv_emp_qatari)
    private RecyclerView mRVempNonQatari;
    @InjectView(R.id.newsPagerEmp)
    private ViewPager newsPagerEmp;
    @InjectView(R.id.tv_close)
    private AnyTextView tv_close;
    @InjectView(R.id.tv_profile_name)
    private TextView tv_profile_name;
    @InjectView(R.id.tv_depart_name)
    private TextView tv_depart_name;
    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @InjectView(R.id.tv_sec_name)
    private TextView tv_sec_name;
    @InjectView(R.id.tv_staff_no)
    private TextView tv_staff_no;
    @InjectView(R.id.loader_image)
    ImageView loader_image;

    @InjectView(R.id.ll_emp_profile)
    private LinearLayout ll_emp_profile;
    NewLetterFailureAdapter newsFailurePagerAdapter;
    NewsLetterListAdapter newsPagerAdapter;
    EmployeeRecyclerViewAdapter mEmployeeRecyclerViewAdapter;
    Map<Integer, EmployeeCellData> mEmployeeCellDataMap;
    List<Integer> mKeysList;
    @InjectView(R.id.imgEdit)
    private ImageView imgEdit;

    private Bitmap bitmapTemp;
    /**
     * Joined to a storage root, these two parts give the folder for cached profile photos. The
     * leading dot makes the folder hidden in file listings, and each photo is named after the
     * employee number with a .jpg ending.
     */
    private final String APP_PATH_SD_CARD = "/.kahramaa/";
    private final String APP_THUMBNAIL_PATH_SD_CARD = "profile";

    public static final String OBJECT = "object";
    /**
     * Language code chosen by setLanguage, either "en" or "ar".
     */
    private String lang = "";
    /**
     * Employee number without its decimal part, set in onCreate and again in
     * setEmployeeProfileData. It is used by the photo download and save, the workflow screen and
     * the address inserts.
     */
    private String empId;
    /**
     * Days left to justify absences, copied from the flags response. getRemainingDaysText turns it
     * into the justification tile footer.
     */
    private int remainingDays;
    /**
     * Tile keys. Each is a key of mEmployeeCellDataMap and an entry of mKeysList, and onItemClick
     * switches on it. addEmployeeCellDataMap inserts them in ascending order, so on a fresh grid
     * the key equals the list index: index 3 is the workflow tile.
     */
    private static final int WORKFLOW_CELL_POSITION = 3;
    private static final int ATTENDANCE_CELL_POSITION = 4;
    private static final int JUSTIFICATION_CELL_POSITION = 2;
    private static final int PERMISSION_CELL_POSITION = 1;
    private static final int LOAD_DEMAND_POSITION = 5;
    private static final int LEAVE_CELL_POSITION = 0;
    private static final int CERTIFICATES_CELL_POSITION = 7;
    private static final int DEALS_CELL_POSITION = 8;
    private static final int DIRECTORY_CELL_POSITION = 9;
    private static final int APPRAISAL_CELL_POSITION = 10;
    private static final int PAYSLIP_CELL_POSITION = 6;
    private static final int LOANS_CELL_POSITION = 11;
    private static final int GRIEVANCE_CELL_POSITION = 12;
    private static final int SURVEY_CELL_POSITION = 13;

    // Which text of a dashboard cell an update targets
    private static final int UPDATE_SUBHEADING = 1;
    private static final int UPDATE_BODY = 3;

    /**
     * Static, so the three workflow type names are shared by all instances. onViewCreated assigns
     * them each time a view is made.
     */
    private static String LeaveRequest, DutyResumption, ExitRequest;

    @InjectView(R.id.loader)
    private ImageView loader;

    public EmployeeFragmentNew() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // YAAN8 holds the employee number with a decimal part, and only the text before the first
        // '.' is kept, so "12345.0" becomes "12345". A value with no '.' makes indexOf return -1,
        // and substring then throws StringIndexOutOfBoundsException.
        int index = prefHelper.getEmpUser().getData().get(0).getYAAN8().indexOf(".");
        empId = prefHelper.getEmpUser().getData().get(0).getYAAN8().substring(0, index);
        // Saved so that every prefHelper.getEmpId() read below, in request bodies and analytics,
        // uses the same trimmed number.
        prefHelper.setEmpID(empId);
        prefHelper.putFingerPrintEmpValue("false");
        // Only sets the lang field from the stored or device language; the app locale itself is
        // not changed here.
        setLanguage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_employee_qatari_home_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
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
        // A non-null savedInstanceState means the view is being rebuilt after a configuration
        // change, and mAlreadyLoaded means this instance already built a view. In either case
        // fetchData is false, so showOnBoarding does not show its screen again.
        if (savedInstanceState != null || mAlreadyLoaded)
            fetchData = false;
        else {
            mAlreadyLoaded = true;
            fetchData = true;
        }

        new GlideDrawableImageViewTarget(loader);
        // Builds the cell map and the adapter. disableFunctionalitiesInitially and every tile
        // callback below call mEmployeeRecyclerViewAdapter, so this must run first.
        addDashboardView();
        // Clears cached workflow, permission and justification lists, so screens opened from the
        // tiles do not start from lists stored earlier.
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
        // Fills the header from the stored employee record and creates grievanceTutorialDialog.
        // getUserSmsInformation later requires that dialog to be non-null before it prompts for an
        // SMS language.
        setEmployeeProfileData();
        getFooterBar().setEmpArrows();
        // Runs before, and independently of, employeeAuthentication. Its callback only stores the
        // result in prefHelper.
        getEmpLevRelInfo(empId);
        // Hides tiles according to the flags already stored. The fresh getFlags call in onResume
        // can show them again.
        disableFunctionalitiesInitially();

        // The two 0 arguments are the colour int 0, which is fully transparent, so only the first
        // colour is visible in the spinner.
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(),
                R.color.employee_purple_text_color), 0, 0);

        // setRefreshing(false) runs right after validation starts, because the result arrives
        // asynchronously. The loader image from progressBar shows the wait instead of the
        // pull-to-refresh spinner.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                employeeAuthentication();
                swipeRefresh.setRefreshing(false);
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed before the cell data and the RecyclerView reference are dropped,
        // because removeListeners reaches the adapter only while mRVempNonQatari is still set.
        removeListeners();
        // After this, mKeysList is null, so a late tile tap is ignored by the null check in
        // onItemClick.
        clearEmployeeCellData();
        mRVempNonQatari = null;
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

    @Override
    public void onStop() {
        super.onStop();
        // Removes the news auto-advance runnable so it cannot move the pager of a stopped
        // fragment. onResume posts it again.
        if (handler != null)
            handler.removeCallbacks(runnable);
        // Hides the title bar's second right button, which opens the business card. onResume shows
        // it again.
        getTitleBar().changeSecondRightButtonVisibility(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // The counter loop keeps posting while paused, but with running false each tick neither
        // counts nor updates the label. No time is added until onResume restores running from
        // wasRunning.
        wasRunning = running;
        running = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flags are fetched on every resume, so tile visibility follows the server even when the
        // user returns from another screen.
        getFlags();
        prefHelper.putLatestPage("EMPLOYEE");
        getTitleBar().changeSecondRightButtonVisibility(true);
        // Starts the news auto-advance after ten seconds. The runnable does not repost itself, so
        // later steps come from onPageScrolled reposting it.
        handler.postDelayed(runnable, 10000);
        // Uses the flags stored by the last getFlags run, since the fresh call has not returned
        // yet. getCheckinsData then narrows the panel's visibility by work location.
        if (prefHelper.getCustomerEmployeeFlag().getData().isSelfCheckinAllowed()) {
            rl_checkin_checkout.setVisibility(View.VISIBLE);
        } else {
            rl_checkin_checkout.setVisibility(View.GONE);
        }
        getCheckinsData();
        if (wasRunning) {
            running = true;
        }
        // The listener picks the action from the button label. While a check-in or check-out is
        // pending, the label reads checking_in or checking_out, matches none of the three
        // branches, and extra taps do nothing. A pending try-again keeps the label try_again, so
        // taps during that request still send.
        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sign_in_button.getText().toString().equals(getString(R.string.check_in))) {
                    postCheckinData(getString(R.string.check_in));
                } else if (sign_in_button.getText().toString().equals(getString(R.string.check_out))) {
                    postCheckinData(getString(R.string.check_out));
                } else if (sign_in_button.getText().toString().equals(getString(R.string.try_again))) {
                    postCheckinData(getString(R.string.try_again));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Validation runs on every start, including returns from the background, so tile data is
        // reloaded only after the credential is accepted again.
        employeeAuthentication();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_EXTERNAL_STORAGE: {

                if (grantResults.length > 0) {
                    int grant = grantResults[0];

                }
                return;
            }
            case REQUEST_WRITE: {
                // Only the first result is read, since REQUEST_WRITE asks for a single permission.
                // A denial shows a snackbar when the fragment is still attached, and the photo is
                // not saved.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveEmployeeImage();
                } else {
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout,
                                getString(R.string.permission_error), Snackbar.LENGTH_LONG, null, null);
                    }
                }
                break;
            }
        }
    }


    //////////================================================ OnClickListeners ================================================//////////
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_refresh:
                employeeAuthentication();
                break;

            case R.id.ll_emp_profile:
                // The employee id is parsed to int for analytics. A non-numeric id throws
                // NumberFormatException, which is caught so the navigation below still runs. Every
                // analytics call in this class uses the same guard.
                try {
                    if (prefHelper.getEmpId() != null) {
                        KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                getString(R.string.employeeProfileClicked), Integer.parseInt(prefHelper.getEmpId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The second argument is -1 here, while the leave tile passes R.id.rl_al to the
                // same screen.
                getDockActivity().addDockableFragment(EmployeeProfileFragment.newInstance(prefHelper.getEmpUser(), -1));
                break;
            case R.id.tv_close:
                // The close button only hides the network banner; it does not retry validation.
                showNetworkAlert(false);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            if (mKeysList != null && mKeysList.size() > 0) {
                int cellPosition = mKeysList.get(position);
                switch (cellPosition) {
                    case LEAVE_CELL_POSITION:
                        try {
                            if (prefHelper.getEmpId() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                        getString(R.string.leavesClicked), Integer.parseInt(prefHelper.getEmpId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getDockActivity().addDockableFragment(EmployeeProfileFragment.newInstance(prefHelper.getEmpUser(), R.id.rl_al));
                        break;
                    case PERMISSION_CELL_POSITION:
                        // Flag-gated tiles open their screen only when the stored flag allows it,
                        // and otherwise show showDisabledDialog. The flag comes from the last
                        // getFlags result saved in prefHelper.
                        if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_Permission()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                            getString(R.string.permissionsClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The cached permission list is cleared before the screen opens, as
                            // the justification tile does below.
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
                    case WORKFLOW_CELL_POSITION:
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableWorkflow()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                            getString(R.string.workflowClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A group position of -1 is stored before the workflow screen opens
                            // with the pendingwf string as its second argument.
                            prefHelper.setGroupPosition(-1);
                            getDockActivity().addDockableFragment(WorkflowPagerFragmentNew.newInstance(empId, getString(R.string.pendingwf)));
                        } else {
                            showDisabledDialog();
                        }
                        break;
                    case ATTENDANCE_CELL_POSITION:
                        // Attendance_Switch only chooses between the new and old summary screens.
                        // Both still need Enable_Attendance, and the tap is logged to analytics
                        // even when the screen is then refused.
                        if (prefHelper.getCustomerEmployeeFlag().getData().isAttendance_Switch()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                            getString(R.string.attendanceReportClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_Attendance()) {
                                getDockActivity().addDockableFragment(AttendanceSummaryFragmentNew.newInstance(getDockActivity().prefHelper.
                                        getEmpUser()));
                            } else {
                                showDisabledDialog();
                            }
                        } else {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                            getString(R.string.attendanceReportClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_Attendance()) {
                                getDockActivity().addDockableFragment(AttendanceSummaryFragmentOld.newInstance(getDockActivity().prefHelper.
                                        getEmpUser()));
                            } else {
                                showDisabledDialog();
                            }
                        }
                        break;
                    case LOAD_DEMAND_POSITION:
                        // Load demand opens with no flag check here. Its visibility is set instead
                        // by disableFunctionalitiesInitially and getFlags.
                        getDockActivity().addDockableFragment(LoadDemandFragment.newInstance(true));
                        break;
                    case PAYSLIP_CELL_POSITION:
                        try {
                            if (prefHelper.getEmpId() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                        getString(R.string.paySlipClicked), Integer.parseInt(prefHelper.getEmpId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getDockActivity().addDockableFragment(new PaySlipUpdatedFragment());
                        break;
                    case DEALS_CELL_POSITION:
                        try {
                            if (prefHelper.getEmpId() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                        getString(R.string.employeeDealsClicked), Integer.parseInt(prefHelper.getEmpId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getDockActivity().addDockableFragment(DealsFragment.newInstance());
                        break;
                    case DIRECTORY_CELL_POSITION:
                        try {
                            if (prefHelper.getEmpId() != null) {
                                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                        getString(R.string.employeeDirectoryClicked), Integer.parseInt(prefHelper.getEmpId()));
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
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                            getString(R.string.performanceAppraisalClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // category and appraisal_allowed come from getEmployeeDetails and are
                            // null if that call has not succeeded yet. The action argument is read
                            // from prefHelper instead.
                            getDockActivity().addDockableFragment(PerformanceAppraisalLegendsFragment.newInstance(category, prefHelper.getEmpId(),
                                    prefHelper.getEmpAction(), appraisal_allowed));
                        } else {
                            showDisabledDialog();
                        }
                        break;
                    case CERTIFICATES_CELL_POSITION:
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableCertE()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                            getString(R.string.employeeCertificateRequestClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            getDockActivity().addDockableFragment(EmployeeCertificateFragment.newInstance(getDockActivity().prefHelper.getEmpUser().getData()));
                        } else {
                            showDisabledDialog();
                        }
                        break;
                    case GRIEVANCE_CELL_POSITION:
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableGrievance()) {
                            try {
                                if (prefHelper.getEmpId() != null) {
                                    KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                            getString(R.string.grievanceRequestClicked), Integer.parseInt(prefHelper.getEmpId()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getDockActivity().addDockableFragment(new GrievanceExpandableListFragment().newInstance(category, null, null, null));
                        } else {
                            showDisabledDialog();
                        }
                        break;

                    case LOANS_CELL_POSITION:
                        if (prefHelper.getCustomerEmployeeFlag().getData().getEnableLoanE()) {
                            getDockActivity().addDockableFragment(LoanFragment.newInstance(prefHelper.getEmpId()));
                        } else {
                            showDisabledDialog();
                        }
                        break;

                    case SURVEY_CELL_POSITION:
                        // The survey is identified by the fixed name string passed as the second
                        // argument.
                        getDockActivity().addDockableFragment(SurveyWelcomeFragment.newInstance(true, "EmployeeSatisfactionSurvey2018"));
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void setListeners() {
        ll_emp_profile.setOnClickListener(this);
        rl_refresh.setOnClickListener(this);
    }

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
                        KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                getString(R.string.employeeSettingsClicked), Integer.parseInt(prefHelper.getEmpId()));
                    }
                } catch (Exception e) {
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
                        KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(),
                                getString(R.string.employeeNotificationBellClicked), Integer.parseInt(prefHelper.getEmpId()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getDockActivity().addDockableFragment(PushNotificationFragment.newInstance("emp"));
            }
        });

        titleBar.setSecondRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click already arrives on the UI thread, where runOnUiThread runs the body at
                // once. Exceptions from building or showing the card are logged and dropped.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showBusinessCard();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }


    /*
        Method to get the employee checkins to work
     */
    private void getCheckinsData() {
        // Reads today's check-in state and sets the counter, button label and panel visibility
        // from it. It runs on every onResume.
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(
                WebServiceEmployee.class, "", "");
        String empIdNumber = String.valueOf(prefHelper.getEmpId());
        webServiceEmployee.getCheckInsDetails(new BeanPermissionWebService(empIdNumber), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                try {
                    // Retrofit hands back a generic Object, so it is turned back into JSON and
                    // parsed into the typed response class. Every callback in this class uses this
                    // round trip.
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(o);
                    CheckIn webResponse = gson.fromJson(jsonString, CheckIn.class);
                    // When checked in, seconds is reset from the server minutes on every load, so
                    // a resumed screen replaces the local count with the server value before
                    // counting on.
                    if (webResponse.getData().isIsCheckedIn()) {
                        seconds = webResponse.getData().getConsiderMinutes();
                        seconds = seconds * 60;
                        // A loop is started only when none exists yet, so no second
                        // self-repeating loop is created. An existing loop resumes counting.
                        if (!IS_RUNNING) {
                            startTimer(true);
                        }
                        running = true;
                        sign_in_button.setText(getString(R.string.check_out));
                        sign_in_button.setBackgroundResource(R.drawable.orange_drawable);

                    } else if (webResponse.getData().getConsiderMinutes() > 0) {
                        seconds = webResponse.getData().getConsiderMinutes();
                        seconds = seconds * 60;
                        int hours = seconds / 3600;
                        int minutes = (seconds % 3600) / 60;
                        int secs = seconds % 60;
                        String time = String.format(Locale.getDefault(),
                                "%02d:%02d:%02d", hours, minutes, secs);
                        work_hour_count.setText(time);
                        sign_in_button.setText(getString(R.string.check_in));
                        sign_in_button.setBackgroundResource(R.drawable.green_drawable);
                    }
                    // The panel shows only when self check-in is allowed and the work location is
                    // WFH or blank after trimming; otherwise it is gone. A null location throws,
                    // and the catch leaves the panel as onResume set it.
                    if (prefHelper.getCustomerEmployeeFlag().getData().isSelfCheckinAllowed()) {
                        if (webResponse.getData().getWorkLocation().equalsIgnoreCase("WFH") ||
                                webResponse.getData().getWorkLocation().trim().equalsIgnoreCase("")) {
                            rl_checkin_checkout.setVisibility(View.VISIBLE);
                        } else {
                            rl_checkin_checkout.setVisibility(View.GONE);
                        }
                    } else {
                        rl_checkin_checkout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the panel, label and counter unchanged.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /*
        Method to check in or out the user from work
     */
    private void postCheckinData(final String currentAction) {
        // Shows the loader and a pending label at 0.2 alpha before the request. The callbacks
        // below replace the label and colour according to the outcome.
        loader_image.setVisibility(View.VISIBLE);

        if (currentAction.equalsIgnoreCase(getString(R.string.check_in))) {
            sign_in_button.setText(getString(R.string.checking_in));
            sign_in_button.setAlpha(0.2f);
        } else if (currentAction.equalsIgnoreCase(getString(R.string.check_out))) {
            sign_in_button.setText(getString(R.string.checking_out));
            sign_in_button.setAlpha(0.2f);
        } else if (currentAction.equalsIgnoreCase(getString(R.string.try_again))) {
            sign_in_button.setText(getString(R.string.try_again));
            sign_in_button.setAlpha(0.2f);
        }
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(
                WebServiceEmployee.class, "", "");
        String empIdNumber = String.valueOf(prefHelper.getEmpId());
        webServiceEmployee.postCheckInsDetails(new BeanPermissionWebService(empIdNumber), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The callback can arrive after the fragment is detached, and getString would then
                // throw IllegalStateException, so nothing is updated in that case.
                if (!isAdded()) {
                    return;
                }
                try {

                    loader_image.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(o);
                    CheckOut webResponse = gson.fromJson(jsonString, CheckOut.class);
                    // The response is stored before its error code is checked, so a failed call
                    // also replaces the stored check-in data.
                    prefHelper.putEmployeeCheckInsData(webResponse);
                    if (webResponse.getErrorCode() == 0) {
                        if (webResponse.getData().isIsCheckedIn()) {
                            sign_in_button.setText(getString(R.string.check_out));
                            sign_in_button.setBackgroundResource(R.drawable.orange_drawable);
                            sign_in_button.setAlpha(1.0f);
                            // seconds is reset only when no loop exists yet. If one is already
                            // running, it keeps its local count and resumes.
                            if (!IS_RUNNING) {
                                seconds = webResponse.getData().getConsiderMinutes();
                                seconds = seconds * 60;
                                startTimer(true);
                            }
                            running = true;
                        } else if (currentAction.equalsIgnoreCase(getString(R.string.check_out))) {
                            if (!webResponse.getData().isIsCheckedIn() && webResponse.getData().getConsiderMinutes() >= 0) {
                                sign_in_button.setText(getString(R.string.check_in));
                                sign_in_button.setBackgroundResource(R.drawable.green_drawable);
                                sign_in_button.setAlpha(1.0f);
                                running = false;

                                seconds = webResponse.getData().getConsiderMinutes();
                                seconds = seconds * 60;

                                int hours = seconds / 3600;
                                int minutes = (seconds % 3600) / 60;
                                int secs = seconds % 60;
                                String time = String.format(Locale.getDefault(),
                                        "%02d:%02d:%02d", hours, minutes, secs);
                                work_hour_count.setText(time);
                            }

                        } else {
                            // Any other not-checked-in result, such as a check-in the server did
                            // not record, or a try-again, resets the button to check-in after 200
                            // ms with the check-in prompt in the label.
                            running = false;
                            // new Handler() binds to the calling thread's looper. Retrofit 1
                            // delivers callbacks on the Android main thread, so the delayed reset
                            // runs there.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sign_in_button.setText(getString(R.string.check_in));
                                    sign_in_button.setBackgroundResource(R.drawable.green_drawable);
                                    sign_in_button.setAlpha(1.0f);
                                    work_hour_count.setText(getString(R.string.checkin_msg));
                                }
                            }, 200);
                        }
                    } else {
                        // A non-zero error code turns the button grey with the try-again label and
                        // leaves the label text as it was.
                        sign_in_button.setText(getString(R.string.try_again));
                        sign_in_button.setBackgroundResource(R.drawable.gray_drawable);
                        sign_in_button.setAlpha(1.0f);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating is handled like a network failure.
                    // The label names the failed action, except after a try-again, which leaves
                    // the label text unchanged.
                    loader_image.setVisibility(View.GONE);
                    if (currentAction.equalsIgnoreCase(getString(R.string.check_in))) {
                        work_hour_count.setText(getString(R.string.could_not_checkin));
                    } else if (currentAction.equalsIgnoreCase(getString(R.string.check_out))) {
                        work_hour_count.setText(getString(R.string.could_not_checkout));
                    }
                    sign_in_button.setText(getString(R.string.try_again));
                    sign_in_button.setBackgroundResource(R.drawable.gray_drawable);
                    sign_in_button.setAlpha(1.0f);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded()) {
                    return;
                }
                loader_image.setVisibility(View.GONE);
                if (currentAction.equalsIgnoreCase(getString(R.string.check_in))) {
                    work_hour_count.setText(getString(R.string.could_not_checkin));
                } else if (currentAction.equalsIgnoreCase(getString(R.string.check_out))) {
                    work_hour_count.setText(getString(R.string.could_not_checkout));
                }
                sign_in_button.setText(getString(R.string.try_again));
                sign_in_button.setBackgroundResource(R.drawable.gray_drawable);
                sign_in_button.setAlpha(1.0f);
            }
        });
    }


    //run a timer and post the time information in the text view
    private void startTimer(final boolean running) {
        // Starts the self-reposting counter. Each run formats seconds as HH:MM:SS, adds one second
        // only while running is true, and reposts itself after 1000 ms. 3725 seconds shows as
        // 01:02:05, and hours above 99 print with more digits.
        IS_RUNNING = true;
        this.running = running;
        timerHandler = new Handler();
        // The local copy keeps the loop on this Handler even if timerHandler is later replaced.
        // Inside this method it also hides the news handler field of the same name.
        final Handler handler = timerHandler;
        // Defines the Runnable which will be running on every second
        handler.post(new Runnable() {
            @Override
            public void run() {
                int hours = seconds / 3600;
                int minutes = (seconds % 3600) / 60;
                int secs = seconds % 60;
                String time = String.format(Locale.getDefault(),
                        "%02d:%02d:%02d", hours, minutes, secs);
                // Reads the field, not the parameter, so onPause and check-out can freeze the
                // count without stopping the loop.
                if (EmployeeFragmentNew.this.running) {
                    work_hour_count.setText(time);
                    seconds++;
                }
                handler.postDelayed(this, 1000);
            }
        });
    }


    @Override
    public void setFooterBar(FooterBar footerBar) {
        super.setFooterBar(footerBar);
    }

    /**
     * Builds footer entries and returns four of them, in this order: customer services, leave
     * request, duty resumption and exit permit. Names come from string resources, and the ids are
     * the fixed strings set here.
     */
    private List<BeanFooterList> getFooterList() {
        BeanFooterList beanFooterList = new BeanFooterList();
        beanFooterList.setId("Customer Services");
        beanFooterList.setName(getResources().getString(R.string.customerservice));
        beanFooterList.setImg("customer");
        beanFooterList.setCounter(0);

        BeanFooterList beanFooterList0 = new BeanFooterList();
        beanFooterList0.setId("Workflow  Inbox");
        beanFooterList0.setName(getResources().getString(R.string.workflow));
        beanFooterList0.setImg("workflow_inbox");
        beanFooterList0.setCounter(0);

        BeanFooterList beanFooterList1 = new BeanFooterList();
        beanFooterList1.setId("Employee Profile");
        beanFooterList1.setName(getResources().getString(R.string.employeeservice));
        beanFooterList1.setImg("employee_profile");
        beanFooterList1.setCounter(0);

        BeanFooterList beanFooterList2 = new BeanFooterList();
        beanFooterList2.setId("Workflow Request");
        beanFooterList2.setName(getResources().getString(R.string.workflow));
        beanFooterList2.setImg("workflow_inbox");
        beanFooterList2.setCounter(0);

        BeanFooterList beanFooterList3 = new BeanFooterList();
        beanFooterList3.setId("Payslip");
        beanFooterList3.setName(getResources().getString(R.string.payslip));
        beanFooterList3.setImg("payslip");
        beanFooterList3.setCounter(0);

        BeanFooterList beanFooterList4 = new BeanFooterList();
        beanFooterList4.setId("Certificate Request ");
        beanFooterList4.setName(getResources().getString(R.string.certificaterequest));
        beanFooterList4.setImg("certificate_request");
        beanFooterList4.setCounter(0);

        BeanFooterList beanFooterList5 = new BeanFooterList();
        beanFooterList5.setId("Employee Directory");
        beanFooterList5.setName("Employee Directory");
        beanFooterList5.setImg("deals_icon");
        beanFooterList5.setCounter(0);

        BeanFooterList beanFooterList6 = new BeanFooterList();
        beanFooterList6.setId("Duty Resumption Request ");
        beanFooterList6.setName(getResources().getString(R.string.dutyrequest));
        beanFooterList6.setImg("duty_resumption");
        beanFooterList6.setCounter(0);

        BeanFooterList beanFooterList7 = new BeanFooterList();
        beanFooterList7.setId("Leave Request ");
        beanFooterList7.setName(getResources().getString(R.string.leaverequest));
        beanFooterList7.setImg("leave_request");
        beanFooterList7.setCounter(0);

        BeanFooterList beanFooterList8 = new BeanFooterList();
        beanFooterList8.setId("Exit Permit Request");
        beanFooterList8.setName(getResources().getString(R.string.exitpermit));
        beanFooterList8.setImg("exit_permit");
        beanFooterList8.setCounter(0);

        BeanFooterList beanFooterList9 = new BeanFooterList();
        beanFooterList9.setId("Deal");
        beanFooterList9.setName(getResources().getString(R.string.deals));
        beanFooterList9.setImg("deals_icon");
        beanFooterList9.setCounter(0);

        BeanFooterList beanFooterList10 = new BeanFooterList();
        beanFooterList10.setId("Employee Directory");
        beanFooterList10.setName(getResources().getString(R.string.empDirectory));
        beanFooterList10.setImg("employee_directory2");
        beanFooterList10.setCounter(0);
        ArrayList<BeanFooterList> listBeans = new ArrayList<>();


        listBeans.add(beanFooterList);
        listBeans.add(beanFooterList7);
        listBeans.add(beanFooterList6);
        listBeans.add(beanFooterList8);

        return listBeans;
    }


    /**
     * Grievance and appraisal are hidden here unconditionally and shown again only by getFlags or
     * getEmployeeAppraisalDetails. Load demand, justification and permission follow the flags
     * already stored.
     */
    private void disableFunctionalitiesInitially() {
        mEmployeeRecyclerViewAdapter.updateDashboardView(GRIEVANCE_CELL_POSITION, View.GONE, null);
        mEmployeeRecyclerViewAdapter.updateDashboardView(APPRAISAL_CELL_POSITION, View.GONE, null);
        if (!prefHelper.getCustomerEmployeeFlag().getData().isEnable_LoadDemand()) {
            mEmployeeRecyclerViewAdapter.updateDashboardView(LOAD_DEMAND_POSITION, View.GONE, null);
        }
        if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Justification()) {
            mEmployeeRecyclerViewAdapter.updateDashboardView(JUSTIFICATION_CELL_POSITION, View.GONE, null);
        }
        if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Permission()) {
            mEmployeeRecyclerViewAdapter.updateDashboardView(PERMISSION_CELL_POSITION, View.GONE, null);
        }
    }

    /**
     * Screen size in pixels from the default display. checkVisibility uses it to build the screen
     * rectangle.
     */
    int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getDockActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        return height;
    }

    int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getDockActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        return width;
    }

    /**
     * Shows the refresh banner only when it is not already on screen. Hiding it needs no check.
     */
    private void showNetworkAlert(boolean isVisible) {
        if (isVisible) {
            if (!checkVisibility(rl_refresh)) {
                rl_refresh.setVisibility(View.VISIBLE);
            }
        } else {
            rl_refresh.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the loader image that marks a running validation.
     */
    private void progressBar(boolean isVisible) {
        if (isVisible) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the view is shown and part of its global visible rectangle falls
     * inside the screen rectangle. Rect.intersect returns false when the two do not overlap, and
     * otherwise shrinks currentViewRect to the overlap.
     */
    private boolean checkVisibility(final View view) {
        if (view == null) {
            return false;
        }

        if (!view.isShown()) {
            return false;
        }
        final Rect currentViewRect = new Rect();
        final boolean visiable = view.getGlobalVisibleRect(currentViewRect);
        final boolean totalViewVisible = currentViewRect.intersect(new Rect(0, 0, getScreenWidth(), getScreenHeight()));
        if (totalViewVisible) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Builds a new business card dialog with the three contact option names. The text it submits
     * is passed as electNo to getUserAddressInfo, which starts the address lookup.
     */
    private void showBusinessCard() {
        ArrayList<String> list = new ArrayList<>();
        list.add("mobile");
        list.add("office");
        list.add("fax");
        businessCardDialog = new BusinessCardDialog(getDockActivity(), list);

        if (businessCardDialog != null && !businessCardDialog.isVisible() && getDockActivity() != null && isVisible()) {
            businessCardDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {
                    getUserAddressInfo(message);
                }
            });

            if (getDockActivity() != null) {
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any earlier dialog tagged bCardDialog is removed in the same
                        // transaction, so only one is shown. addToBackStack lets Back remove it,
                        // and show commits the transaction.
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
     * Each tile gets a map entry for its content and a list entry for its grid order. Values that
     * still need a server answer start as "--". A new map and list are created on every call,
     * replacing any earlier ones.
     */
    private void addEmployeeCellDataMap() {
        mEmployeeCellDataMap = new HashMap<>();
        mKeysList = new ArrayList<>();
        if (mEmployeeCellDataMap != null) {
            // The leave tile carries two values, annual and casual. Both stay "--" until
            // getEmployeeLeaveDetails updates them through updateCellDataExtra.
            mEmployeeCellDataMap.put(LEAVE_CELL_POSITION, new EmployeeCellData(getString(R.string.leaves), getString(R.string.remainingtotal), "--", false, true, "--",
                    "--", getString(R.string.annual), getString(R.string.casual)));
            mKeysList.add(LEAVE_CELL_POSITION);
            mEmployeeCellDataMap.put(PERMISSION_CELL_POSITION, new EmployeeCellData(getString(R.string.permission_title_dashboard),
                    getString(R.string.permission_personal_balance), "--", false, false));
            mKeysList.add(PERMISSION_CELL_POSITION);
            // The justification tile has an empty subtitle, an alert image and its own background
            // colour. getFlags rebuilds it with the same values when it shows it.
            mEmployeeCellDataMap.put(JUSTIFICATION_CELL_POSITION, new EmployeeCellData(getString(R.string.justification_title_dashboard),
                    "", R.drawable.justification_alert_image, true, false, getResources().getColor(R.color.justification_tile_bg), -1));
            mKeysList.add(JUSTIFICATION_CELL_POSITION);
            mEmployeeCellDataMap.put(WORKFLOW_CELL_POSITION, new EmployeeCellData(getString(R.string.workflow), getString(R.string.pending), "--", false, false));
            mKeysList.add(WORKFLOW_CELL_POSITION);
            mEmployeeCellDataMap.put(ATTENDANCE_CELL_POSITION, new EmployeeCellData(getString(R.string.attendanceaverage),
                    getString(R.string.averagehoursmonth), "--", false, false));
            mKeysList.add(ATTENDANCE_CELL_POSITION);
            mEmployeeCellDataMap.put(LOAD_DEMAND_POSITION, new EmployeeCellData(getString(R.string.load_demand_title),
                    getString(R.string.load_demand_subtitle), R.drawable.load_demand_meter_dashboard, true, false));
            mKeysList.add(LOAD_DEMAND_POSITION);

            mEmployeeCellDataMap.put(PAYSLIP_CELL_POSITION, new EmployeeCellData(getString(R.string.payslip),
                    getString(R.string.netpay), R.drawable.payslip_icon, true, false));
            mKeysList.add(PAYSLIP_CELL_POSITION);
            mEmployeeCellDataMap.put(CERTIFICATES_CELL_POSITION, new EmployeeCellData(getString(R.string.certificaterequest),
                    getString(R.string.anynewcert), R.drawable.certificate_icon2, true, false));
            mKeysList.add(CERTIFICATES_CELL_POSITION);
            mEmployeeCellDataMap.put(DEALS_CELL_POSITION, new EmployeeCellData(getString(R.string.deals),
                    getString(R.string.latestdeals), R.drawable.deals_icon2, true, false));
            mKeysList.add(DEALS_CELL_POSITION);
            mEmployeeCellDataMap.put(DIRECTORY_CELL_POSITION, new EmployeeCellData(getString(R.string.empDirectory),
                    getString(R.string.searchindir), R.drawable.directory_icon, true, false));
            mKeysList.add(DIRECTORY_CELL_POSITION);

            // The appraisal tile starts with "--" values and is hidden by
            // disableFunctionalitiesInitially until the appraisal response shows it.
            mEmployeeCellDataMap.put(APPRAISAL_CELL_POSITION, new EmployeeCellData(getString(R.string.performanceappr),
                    "--", "--", false, false));
            mKeysList.add(APPRAISAL_CELL_POSITION);

            mEmployeeCellDataMap.put(LOANS_CELL_POSITION, new EmployeeCellData(getString(R.string.loans), getString(R.string.loan_requests), R.drawable.loan_icon, true, false));
            mKeysList.add(LOANS_CELL_POSITION);
            mEmployeeCellDataMap.put(GRIEVANCE_CELL_POSITION, new EmployeeCellData(getString(R.string.grievanceappraial),
                    getString(R.string.submitgrievance), R.drawable.grievance_icon, true, false));
            mKeysList.add(GRIEVANCE_CELL_POSITION);
            mEmployeeCellDataMap.put(SURVEY_CELL_POSITION, new EmployeeCellData(getString(R.string.sur_frag), "", R.drawable.great_face, true, false));
            mKeysList.add(SURVEY_CELL_POSITION);

        }
    }

    /**
     * Adds twelve extra tiles under keys 12 to 23. Keys 12 and 13 equal GRIEVANCE_CELL_POSITION
     * and SURVEY_CELL_POSITION, so put replaces those entries while mKeysList gains second copies
     * of 12 and 13.
     */
    private void addAdditionalEmployeeCellDataMapForTest() {
        if (mEmployeeCellDataMap != null) {

            mEmployeeCellDataMap.put(12, new EmployeeCellData(getString(R.string.annualleave), getString(R.string.remainingtotal), "--", false, false));
            mKeysList.add(12);
            mEmployeeCellDataMap.put(13, new EmployeeCellData(getString(R.string.casualleave), getString(R.string.remainingtotal), "--", false, false));
            mKeysList.add(13);
            mEmployeeCellDataMap.put(14, new EmployeeCellData(getString(R.string.bonusTitle), getString(R.string.bonusrequest), R.drawable.bonus_dash_icon, true, false));
            mKeysList.add(14);
            mEmployeeCellDataMap.put(15, new EmployeeCellData(getString(R.string.workflow), getString(R.string.pending), "--", false, false));
            mKeysList.add(15);
            mEmployeeCellDataMap.put(16, new EmployeeCellData(getString(R.string.attendanceaverage), getString(R.string.averagehoursmonth), "--", false, false));
            mKeysList.add(16);
            mEmployeeCellDataMap.put(17, new EmployeeCellData(getString(R.string.payslip), getString(R.string.remainingtotal), R.drawable.payslip_icon, true, false));
            mKeysList.add(17);
            mEmployeeCellDataMap.put(18, new EmployeeCellData(getString(R.string.certificaterequest), getString(R.string.anynewcert), R.drawable.certificate_icon2, true, false));
            mKeysList.add(18);
            mEmployeeCellDataMap.put(19, new EmployeeCellData(getString(R.string.deals), getString(R.string.latestdeals), R.drawable.deals_icon2, true, false));
            mKeysList.add(19);
            mEmployeeCellDataMap.put(20, new EmployeeCellData(getString(R.string.empDirectory), getString(R.string.searchindir), R.drawable.directory_icon, true, false));
            mKeysList.add(20);
            mEmployeeCellDataMap.put(21, new EmployeeCellData(getString(R.string.performanceappr), "--", "-- % ", false, false));
            mKeysList.add(21);
            mEmployeeCellDataMap.put(22, new EmployeeCellData(getString(R.string.grievanceappraial), getString(R.string.submitgrievance), R.drawable.grievance_icon, true, false));
            mKeysList.add(22);
            mEmployeeCellDataMap.put(23, new EmployeeCellData(getString(R.string.loans), getString(R.string.loan_requests), R.drawable.grievance_icon, true, false));
            mKeysList.add(23);

        }
    }

    /**
     * Clears and drops both collections. onItemClick then finds a null key list and ignores taps.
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

    /**
     * The adapter's listener is removed only while the RecyclerView field is still set, so
     * onDestroyView calls this before nulling mRVempNonQatari.
     */
    private void removeListeners() {
        if (ll_emp_profile != null) {
            ll_emp_profile.setOnClickListener(null);
        }
        if (mRVempNonQatari != null) {
            mEmployeeRecyclerViewAdapter.setClickListener(null);
        }
    }

    /**
     * Clears only the cached per-screen lists. restEmployeeData also wipes the employee record,
     * photo, balances and directory data.
     */
    private void resetEmployeeDetails() {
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

    /**
     * Full wipe used when validation fails. It removes the employee record and every cached list
     * before the activity restarts.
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
     * Spacing is 2 dp converted to pixels and rounded: 6 px at density 3.0, 3 px at 1.5. The
     * adapter receives the cell map and key list from addEmployeeCellDataMap, and this fragment as
     * its click listener.
     */
    private void addDashboardView() {
        addEmployeeCellDataMap();
        mLayoutManager = new GridLayoutManager(getDockActivity().getApplicationContext(), 2);
        mRVempNonQatari.setLayoutManager(mLayoutManager);
        mEmployeeRecyclerViewAdapter = new EmployeeRecyclerViewAdapter(getDockActivity().getApplicationContext(), mEmployeeCellDataMap, mKeysList);
        mEmployeeRecyclerViewAdapter.setClickListener(this);
        mRVempNonQatari.setAdapter(mEmployeeRecyclerViewAdapter);
        float spacingInPixels = 2 * getDockActivity().getApplicationContext().getResources().getDisplayMetrics().density;
        mRVempNonQatari.addItemDecoration(new SpacesItemDecoration(Math.round(spacingInPixels)));
    }

    /**
     * Picks the English or Arabic name, department and position by the stored app language; any
     * value other than "en" uses Arabic. The mobile line is shown in both cases, and the empId
     * derivation repeats the one in onCreate.
     */
    private void setEmployeeProfileData() {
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
            tv_staff_no.setText(getString(R.string.mobileno1) + " : " + getTrimmedText(prefHelper.getEmpUser().getData().get(0).getMOBILE()));
            int index = prefHelper.getEmpUser().getData().get(0).getYAAN8().indexOf(".");
            empId = prefHelper.getEmpUser().getData().get(0).getYAAN8().substring(0, index);
            prefHelper.setEmpID(empId);
            // category is whatever getEmployeeDetails last stored, null on a fresh instance,
            // because this runs in onViewCreated before validation. The dialog's submit listener
            // ignores the message.
            grievanceTutorialDialog = new GrievanceTutorialDialog(getDockActivity(), "", prefHelper.getApplicationLanguage(), category);
            grievanceTutorialDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {

                }
            });
        }
    }

    /**
     * With no stored language, the device default decides: a display language name of "English"
     * gives "en", and any other gives "ar". getDisplayLanguage returns the name in the device's
     * own language, so only an English device locale matches.
     */
    private void setLanguage() {
        if (prefHelper.getApplicationLanguage().isEmpty()) {
            if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
                lang = "en";
            } else {
                lang = "ar";
            }
        } else {
            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                lang = "en";
            else {
                lang = "ar";
            }
        }
    }

    /**
     * Shows the SMS language dialog under the tag employeeSMSDialog, replacing any earlier one.
     * The chosen language is sent through setUserSmsInfo with the same id and type.
     */
    private void setUserCommunicationLanguage(String EmpId, String Type) {
        String localeInformation = getString(R.string.smschooselang);
        final SmsLanguageAlertDialog smsLanguageAlertDialog = new SmsLanguageAlertDialog(getDockActivity(), localeInformation, Type);

        smsLanguageAlertDialog.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                setUserSmsInfo(EmpId, Type, message);
            }

        });

        if (getDockActivity() != null) {
            getDockActivity().runOnUiThread(new Runnable() {
                @Override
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
     * First step of the address flow: the value this dialog submits becomes electNo in
     * getUserAddressInfo. It is shown on the activity's framework fragment manager with an empty
     * tag, so no earlier copy is removed first.
     */
    private void employeeAddressInformation() {
        employeeAddresssDialog = new EmployeeAddresssDialog(getDockActivity());
        if (employeeAddresssDialog != null && !employeeAddresssDialog.isVisible() && getDockActivity() != null && isVisible()) {
            employeeAddresssDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {
                    getUserAddressInfo(message);
                }
            });

            if (getDockActivity() != null)
                employeeAddresssDialog.show(getDockActivity().getFragmentManager(), "");

        }
    }

    /**
     * The detail dialog is prefilled from the first address record. Submit sends the edited
     * address through setUserAddressInfo and cancel through reportUserAddressInfo, both taking
     * QID, customer number and PO box from that same record.
     */
    private void employeeAddressUpdate(final EmpAddressInfoWebResponse empAddressInfoWebResponse, final String electNo) {
        employeeAddressDetailDialog = new EmployeeAddressDetailDialog(getDockActivity(), empAddressInfoWebResponse.getData().get(0));

        employeeAddressDetailDialog.setOnSubmitActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                // The dialog returns fields joined by ':' as building, unit, street, zone.
                // String.split with limit -1 keeps trailing empty fields, so "12:3:45:" gives four
                // parts. Any message with fewer than four fields throws
                // ArrayIndexOutOfBoundsException.
                String[] parts = message.split(":", -1);
                String buildingNo = parts[0];
                String unitNo = parts[1];
                String streetNo = parts[2];
                String zoneNo = parts[3];

                String Qid = empAddressInfoWebResponse.getData().get(0).getQID();
                String CustN0 = empAddressInfoWebResponse.getData().get(0).getCUSTNO();
                String poBox = empAddressInfoWebResponse.getData().get(0).getPOBOX();

                setUserAddressInfo(Qid, CustN0, poBox, electNo, streetNo, zoneNo, buildingNo, unitNo);
            }
        });

        employeeAddressDetailDialog.setOnCancelActionListener(new IMessage() {
            @Override
            public void messageReceived(String message) {
                String[] parts = message.split(":", -1);
                String buildingNo = parts[0];
                String unitNo = parts[1];
                String streetNo = parts[2];
                String zoneNo = parts[3];

                String Qid = empAddressInfoWebResponse.getData().get(0).getQID();
                String CustN0 = empAddressInfoWebResponse.getData().get(0).getCUSTNO();
                String poBox = empAddressInfoWebResponse.getData().get(0).getPOBOX();

                reportUserAddressInfo(Qid, CustN0, poBox, electNo, streetNo, zoneNo, buildingNo, unitNo);
            }
        });

        if (getDockActivity() != null) {
            employeeAddressDetailDialog.show(getDockActivity().getFragmentManager(), "");
        }
        // Closes the first-step address dialog once the detail dialog has been shown.
        employeeAddresssDialog.dismiss();
    }

    /**
     * Formats a second count as minutes:seconds without rolling minutes into hours: 3725 gives
     * "62:05" and 59 gives "00:59". Locale.ENGLISH keeps Western digits whatever the device
     * locale.
     */
    private String secondsToString(int seconds) {
        int minute = seconds / 60;
        int second = seconds % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
    }

    /**
     * Reads the text as a minute count and prints it as hours:minutes. SimpleDateFormat is lenient
     * by default, so "75" parses as 75 minutes past midnight and prints "01:15", while "45" prints
     * "00:45".
     */
    private String formattedTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("mm");
        Date date = null;
        try {
            date = format.parse(time);
            format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format.format(date);
    }

    /*
        Runtime permission to save employee photo to local storage.
    */
    private void runTimePermission() {
        // Saves at once when write permission is already granted. Otherwise it requests the
        // permission under REQUEST_WRITE, unless the system says a rationale should be shown; in
        // that case nothing happens and the photo is not saved.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getDockActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //Do Nothing
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE);
            }
        } else {
            saveEmployeeImage();
        }
    }

    /*
        Thread to save the employee image to local storage.
    */
    private void saveEmployeeImage() {
        // Runs off the main thread. It writes bitmapTemp, the last photo decoded by
        // HandleImageTask, only when more than 5,000,000 bytes are free. Both branches write to
        // the external storage path, and any exception is dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (checkSDCard()) {
                        // At this point we know external media is mounted,
                        // so lets check them to make sure they have enough space.
                        if (getAvailableExternalStorageMemorySpace() > 5000000L) {
                            saveImageToExternalStorage(bitmapTemp, empId);
                        }
                    } else {
                        // External SD not available, so check the space left in internal storage.
                        if (getAvailableInternalStorageMemorySpace() > 5000000L) {
                            saveImageToExternalStorage(bitmapTemp, empId);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }).start();
    }

    /**
     * Checks for external storage availability
     *
     * @return boolean
     */
    private boolean checkSDCard() {
        // True only when primary external storage is mounted and removable. A device with
        // built-in, non-removable shared storage returns false even when it is mounted.
        Boolean isSDPresent = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        Boolean isSDSupportedDevice = Environment.isExternalStorageRemovable();
        return (isSDSupportedDevice && isSDPresent);
    }

    /**
     * Gets the memory space for the internal storage
     *
     * @return memory
     */
    public static long getAvailableInternalStorageMemorySpace() {
        // Free bytes are available blocks times block size. From API 18 the long getters are used,
        // so large volumes do not overflow int. If StatFs fails, the starting values of 1 make the
        // result 1 byte.
        long blockSize = 1;
        long availableBlocks = 1;
        try {
            //  Gets the Internal Storage root directory
            File path = Environment.getDataDirectory();
            StatFs statFs = new StatFs(path.getPath());

            if (Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                availableBlocks =
                        statFs.getAvailableBlocks();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return availableBlocks * blockSize;
    }

    /**
     * Gets the memory space for the external storage
     *
     * @return memory freemem memory left in the external storage
     */
    public static long getAvailableExternalStorageMemorySpace() {
        // Free bytes on external storage. Each int is cast to long before multiplying, so the
        // product does not overflow. On failure it returns -1, which fails the 5,000,000 byte test
        // in saveEmployeeImage.
        long freemem = -1;
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            stat.restat(Environment.getExternalStorageDirectory().getPath());
            freemem = ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return freemem;
    }

    /**
     * Thread to check the employee image with the specific user & load the path to the image view.
     */
    public void loadProfileImageFromLocalStorage(final String employeenumber) {
        // Runs on a new thread. With read permission it makes sure the photo folder exists, marks
        // it with .nomedia so gallery apps skip it, and loads the employee's .jpg into imgEdit
        // through Glide. Without permission, or on any exception, it downloads the photo with
        // getEmployeeImage instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (android.support.v4.content.ContextCompat.checkSelfPermission(getDockActivity(),
                            android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        if (checkSDCard()) {
                            //search employee photo to external storage directory
                            if (new File(Environment.getExternalStorageDirectory() + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD).mkdir()) {
                                // Runs only when mkdir has just created the folder, since mkdir
                                // returns false for an existing one, so .nomedia is written once,
                                // at first creation.
                                File mediaFile = new File(Environment.getExternalStorageDirectory() + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD, ".nomedia");
                                if (!mediaFile.exists()) {
                                    mediaFile.createNewFile();
                                }
                            }
                            if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                                    APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD + "/").exists()) {
                                final String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                        APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD + "/" + employeenumber + ".jpg";
                                if (imagePath == null &&
                                        imagePath == "") {
                                    getEmployeeImage();//No profile image available in local storage, then make a web call.
                                } else {
                                    if (getDockActivity() != null && isAdded()) {
                                        // Glide's into(ImageView) must run on the main thread,
                                        // hence the hop from the worker thread. The placeholder
                                        // shows while the file loads.
                                        getDockActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {

                                                    Glide.with(getDockActivity())
                                                            .load(imagePath)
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
                            } else if (new File(Environment.getDataDirectory().getAbsolutePath() + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD + "/").exists()) {
                                // The data-directory path is tried only when the external photo
                                // folder does not exist.
                                final String imagePath = Environment.getDataDirectory().getAbsolutePath() +
                                        APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD + "/" + employeenumber + ".jpg";
                                if (imagePath == null &&
                                        imagePath == "") {
                                    getEmployeeImage();//No profile image available in local storage, then make a web call.
                                } else {
                                    if (getDockActivity() != null && isAdded()) {
                                        getDockActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Glide.with(getDockActivity())
                                                            .load(imagePath)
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
                            if (new File(Environment.getExternalStorageDirectory() + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD).mkdir()) {
                                File mediaFile = new File(Environment.getExternalStorageDirectory() + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD, ".nomedia");
                                if (!mediaFile.exists()) {
                                    mediaFile.createNewFile();
                                }
                            }
                            if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                                    APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD + "/").exists()) {
                                final String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                        APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD + "/" + employeenumber + ".jpg";
                                if (imagePath == null &&
                                        imagePath == "") {
                                    getEmployeeImage();
                                } else {
                                    if (getDockActivity() != null && isAdded()) {
                                        getDockActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Glide.with(getDockActivity())
                                                            .load(imagePath)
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
                                // On non-removable storage, a missing photo folder falls back to
                                // downloading the photo.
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
     * This function will store the bitmap from the Url to a specific
     * App folder, with the format extension with .jpg
     *
     * @param bitmapImage
     * @param employeeId
     * @return String
     */
    public String saveImageToExternalStorage(Bitmap bitmapImage, String employeeId) {
        // Create imageDir
        String filePath = "";
        // Writes the bitmap as JPEG at quality 100 to the photo folder, named after employeeId,
        // and returns that path. Any failure, including a null bitmap, returns an empty string.
        File mypath = null;
        String dest = Environment.getExternalStorageDirectory().getAbsolutePath() + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD;
        try {
            //create .nomedia file to not visible in gallery.
            if (new File(Environment.getExternalStorageDirectory() + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD).mkdir()) {
                File mediaFile = new File(Environment.getExternalStorageDirectory() + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD, ".nomedia");
                if (!mediaFile.exists()) {
                    mediaFile.createNewFile();
                }
            }

            File file = new File(dest);
            if (!file.exists()) {
                file.mkdirs();
            }
            mypath = new File(dest, employeeId + ".jpg");
            // createNewFile returns false for an existing file, and FileOutputStream then
            // truncates it, so an earlier photo for the same id is overwritten.
            mypath.createNewFile();
            OutputStream fout = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            //Flushes and closes the output stream.
            fout.flush();
            fout.close();
            filePath = dest + "/" + employeeId + ".jpg";
        } catch (Exception e) {
            filePath = "";
        }
        return filePath;
    }

    /**
     * Reads the downloaded photo stream fully in the background and keeps the decoded Bitmap in
     * bitmapTemp for saveEmployeeImage. After finishing, it loads the raw bytes into imgEdit.
     */
    private class HandleImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Starts empty, so an IOException hands Glide an empty array rather than null.
         */
        byte[] bytes = new byte[0];
        InputStream inputStream;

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
                // decodeByteArray returns null when the bytes are not an image, which leaves
                // bitmapTemp null.
                bitmapTemp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not reading worked, and closeQuietly ignores
                // errors from the close itself.
                IOUtils.closeQuietly(inputStream);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Skipped once the fragment has left its activity, since Glide.with throws for a
            // destroyed activity.
            if (getDockActivity() == null || !isAdded()) {
                return;
            }
            Glide.with(getDockActivity())
                    .load(bytes)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.employee_profile_pic)
                    .into(imgEdit);
        }


    }

    /**
     * Splits leave entries: those whose description starts with AL, CL or ESL before the first '-'
     * come first, sorted by full description ignoring case, and all others follow in response
     * order. "CL - Casual" and "AL - Annual" come out AL then CL. Entries with a null or empty
     * description are dropped, and the result is stored in prefHelper.
     */
    private void sortLeaveList(LeaveWebResponse leaveWebResponse) {
        try {
            List<BeanLeaveList> listAnnualOrCasual = new ArrayList<>();
            List<BeanLeaveList> listOther = new ArrayList<>();

            for (int i = 0; i < leaveWebResponse.getData().size(); i++) {
                if (leaveWebResponse.getData().get(i).getPropertyDescription() != null && !leaveWebResponse.getData().get(i).getPropertyDescription().isEmpty()) {
                    // split("-")[0] is the whole text when there is no '-', so a bare "ESL" still
                    // matches.
                    String key = leaveWebResponse.getData().get(i).getPropertyDescription().split("-")[0].trim();
                    String descAR = leaveWebResponse.getData().get(i).getPropertyDescriptionAR().trim();
                    String propName = leaveWebResponse.getData().get(i).getPropertyName().trim();
                    String propValue = leaveWebResponse.getData().get(i).getPropertyValue().trim();
                    if ("AL".equalsIgnoreCase(key)) {
                        listAnnualOrCasual.add(new BeanLeaveList(leaveWebResponse.getData().get(i).getPropertyDescription(), descAR, propName, propValue));
                    } else if ("CL".equalsIgnoreCase(key)) {
                        listAnnualOrCasual.add(new BeanLeaveList(leaveWebResponse.getData().get(i).getPropertyDescription(), descAR, propName, propValue));
                    } else if ("ESL".equalsIgnoreCase(key)) {
                        listAnnualOrCasual.add(new BeanLeaveList(leaveWebResponse.getData().get(i).getPropertyDescription(), descAR, propName, propValue));
                    } else {
                        listOther.add(new BeanLeaveList(leaveWebResponse.getData().get(i).getPropertyDescription(), descAR, propName, propValue));
                    }
                }

            }
            Collections.sort(listAnnualOrCasual, new Comparator<BeanLeaveList>() {
                @Override
                public int compare(BeanLeaveList o1, BeanLeaveList o2) {
                    return o1.getPropertyDescription().compareToIgnoreCase(o2.getPropertyDescription());
                }
            });
            listAnnualOrCasual.addAll(listOther);
            prefHelper.putLeaveListLatest(listAnnualOrCasual);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback content for the news pager: a one-item list whose entry is chosen by the inherited
     * systemLanguage field.
     */
    private ArrayList<BeanNewsletter> getNewsFailureData() {
        BeanNewsletter beanNewsletter = new BeanNewsletter();
        beanNewsletter.setTitle("");
        beanNewsletter.setDate("24.12.2015");
        beanNewsletter.setImageUrl("http://media.example/images/en/1.jpg");

        BeanNewsletter beanNewsletter1 = new BeanNewsletter();
        beanNewsletter1.setTitle("");
        beanNewsletter1.setDate("24.12.2015");
        beanNewsletter1.setImageUrl("http://media.example/images/en/1.jpg");

        ArrayList<BeanNewsletter> newsList = new ArrayList<>();
        if (systemLanguage.equalsIgnoreCase("ar")) {
            newsList.add(beanNewsletter);
        } else {
            newsList.add(beanNewsletter1);
        }
        return newsList;
    }

    /**
     * Drives the news pager auto-advance. onStop and onPause remove its pending runnable.
     */
    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {

            // Moves through pages 0 to 6 and then wraps: from 5 it goes to 6, and from 6 back to
            // 0. The runnable does not repost itself.
            if (position >= 6) {
                position = 0;
            } else {
                position++;
            }

            // The pager is moved only while the fragment is attached to an activity.
            if (getDockActivity() != null && isAdded())
                newsPagerEmp.setCurrentItem(position, true);
        }
    };


    /**
     * Checks only the external storage path; the data-directory folder used by
     * loadProfileImageFromLocalStorage is not looked at.
     */
    protected boolean isProfileImageAvailable(String fomNumber) {
        String imagePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD + "/" + fomNumber + ".jpg";
        File imgFile = new File(imagePath);
        boolean fileExist = imgFile.exists();
        if (fileExist) {
            return true;
        }
        return false;
    }

    /**
     * Shown for any tile whose feature flag is off. OK only dismisses, and touching outside does
     * not close the dialog.
     */
    private void showDisabledDialog() {
        if (getDockActivity() != null && isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.service_not_available));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    /**
     * Shows the bubble only for a positive count and does not hide it here; getNotificationCount
     * is the method that hides it.
     */
    private void showNotificationCount(ApplicationFlag flag) {
        if (flag.getData().getNotificationCount() > 0) {
            getTitleBar().showNotificationBubble(true);
            getTitleBar().setNotificationCount(flag.getData().getNotificationCount() + "");
        }
    }

    /**
     * The dates are dd/MM/yyyy strings, as built by getAttendanceInfo.
     */
    private GetAttendanceSummaryRequest setRequestBean(String empId, String fromDate, String toDate) {
        GetAttendanceSummaryRequest request = new GetAttendanceSummaryRequest();
        request.setEmpID(empId);
        request.setSelectedDateFrom(fromDate);
        request.setSelectedDateTo(toDate);
        return request;
    }


    /*
        Method to check the employee is successfully authenticated and received the correct data.
     */
    private void employeeAuthentication() {
        // Re-validates the stored credential. A non-empty stored password builds a new payload
        // from username and password through AES.getPayloadString, and otherwise the stored
        // payload is reused. If building fails, payload keeps its previous value, which is "" on a
        // fresh instance.
        showNetworkAlert(false);
        progressBar(true);
        try {
            if (!TextUtils.isEmpty(prefHelper.getEmpUserCredential().getPassword())) {
                ArrayList<String> keysList = new ArrayList<>(Arrays.asList("ADShortName", "password"));
                ArrayList<String> valueList = new ArrayList<>(Arrays.asList(prefHelper.getEmpUserCredential().getUsername().trim(), prefHelper.getEmpUserCredential().getPassword().trim()));
                payload = AES.getPayloadString(keysList, valueList, getDockActivity());
            } else {
                // With no stored password, the payload saved by a previous validation is sent
                // again.
                payload = prefHelper.getEmpUserCredential().getPayload();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "");
        // The request also carries the app serial from prefHelper.
        webServiceConsumer.validateEmployee_V4(new BeanEmployeeUserLoginAES(payload, prefHelper.getAppSerial()), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                LoginWebResponse webResponse = gson.fromJson(jsonString, LoginWebResponse.class);

                try {
                    // The error code is parsed as a Double, so "0" and "0.0" both count as
                    // success.
                    Double errorCode = Double.parseDouble(webResponse.getErrorCode());
                    String errorMessage = webResponse.getData();
                    if (errorCode.intValue() == 0) {
                        if (!errorMessage.isEmpty()) {
                            showNetworkAlert(false);
                            progressBar(false);

                            // A data value of "-1" means the server refused the credential. Any
                            // other non-empty value is success.
                            if (!errorMessage.equalsIgnoreCase("-1")) {
                                // Tiles load only when a real employee id is stored, not null,
                                // empty or a single space, and getMainActivity() is non-null.
                                if ((prefHelper.getEmpId() != null) && (!prefHelper.getEmpId().isEmpty()) && (!prefHelper.getEmpId().equalsIgnoreCase(" "))) {
                                    prefHelper.getApplicationLanguage().equalsIgnoreCase("en");
                                    // The credential is stored again as the trimmed username plus
                                    // the payload just sent, which the else branch above reuses
                                    // when no password is stored.
                                    prefHelper.putEmpUserCredential(new EmpUserCredential(prefHelper.getEmpUserCredential().getUsername().trim(), payload));
                                    if (getMainActivity() != null) {
                                        // These calls run in parallel and can finish in any order.
                                        // Each callback updates its own tile or stored data, so
                                        // none waits on another.
                                        getEmployeeDetails(prefHelper.getEmpId());
                                        getEmployeeImage();
                                        getUserSmsInformation(prefHelper.getEmpId(), "E");
                                        getWorkflowData(prefHelper.getEmpId(), "", true);
                                        getAttendanceInfo(prefHelper.getEmpId());
                                        getEmployeeLeaveDetails(prefHelper.getEmpId());
                                        permissionList(prefHelper.getEmpId());
                                        getEmployeeAppraisalDetails(prefHelper.getEmpId());
                                        employeeConfigUpdate();
                                    }
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String positiveText = getString(R.string.dialog_ok);
                                String negativeText = getString(R.string.unabletoauthenticate);
                                builder.setTitle(getString(R.string.unableauthenticate));
                                builder.setMessage(negativeText);
                                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Returning to the first back-stack entry, wiping stored
                                        // employee data and restarting MainActivity signs the user
                                        // out. The wipe runs before the restart, so the new
                                        // activity finds no employee record.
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
                            String positiveText = getString(R.string.dialog_ok);
                            String negativeText = getString(R.string.unabletoauthenticate);
                            builder.setTitle(getString(R.string.unableauthenticate));
                            builder.setMessage(negativeText);
                            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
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
                        String positiveText = getString(R.string.dialog_ok);
                        String negativeText = getString(R.string.unabletoauthenticate);
                        builder.setTitle(getString(R.string.unableauthenticate));
                        builder.setMessage(negativeText);
                        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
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
                    // An exception while reading the response is shown like a network problem: the
                    // refresh banner appears and a snackbar reports the failure.
                    showNetworkAlert(true);
                    progressBar(false);
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout,
                                getResources().getString(R.string.unabletoauthenticate), Snackbar.LENGTH_SHORT, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP failure shows the refresh banner, and tapping it calls this
                // method again.
                showNetworkAlert(true);
                progressBar(false);
            }
        });
    }

    /**
     * Downloads the photo for empId and passes the response body stream to HandleImageTask. Any
     * error reading it shows the default picture, and a failed request leaves imgEdit as it was.
     */
    private void getEmployeeImage() {
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "");
        webServiceConsumer.downLoadEmpImage(empId, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {

                if (getDockActivity() != null && isAdded()) {
                    try {
                        InputStream inputStream = response2.getBody().in();
                        new HandleImageTask(inputStream).execute();


                    } catch (final Throwable e) {

                        if (getDockActivity() != null && isAdded()) {
                            Glide.with(getDockActivity())
                                    .load(R.drawable.employee_profile_pic)
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgEdit);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /*
        Method to fetch the latest notifications received and display the bubble if present.
    */
    private void getNotificationCount(String customerId, String employeeId, String language, String serialId) {
        // The count arrives as text.
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "");
        BeanGetAllUnReadPushNotificationCount beanGetAllUnReadPushNotificationCount = new BeanGetAllUnReadPushNotificationCount(customerId, employeeId, language, serialId);
        webServiceConsumer.getAllUnReadPushNotificationCount(beanGetAllUnReadPushNotificationCount, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                NotificationWebResponse webResponse = gson.fromJson(jsonString, NotificationWebResponse.class);
                try {
                    if (getMainActivity() != null) {
                        // null, "--" and "0" hide the bubble; any other value is shown as is.
                        if (webResponse.getData() != null && !webResponse.getData().equalsIgnoreCase("--") && !webResponse.getData().equalsIgnoreCase("0")) {
                            getTitleBar().showNotificationBubble(true);
                            getTitleBar().setNotificationCount(webResponse.getData());
                        } else {
                            getTitleBar().showNotificationBubble(false);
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

    /*
        Method to display the news feed to the user.
    */
    private void getNewsData() {
        // Loads adverts for the news pager in the app language. With none, or on failure, the
        // one-item fallback from getNewsFailureData is shown instead.
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(
                WebServiceConsumer.class, "", "");
        webServiceConsumer.getAdvertismentList(prefHelper.getApplicationLanguage(), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                if (prefHelper.getEmpId() != null) {
                    if (getDockActivity() != null && isAdded()) {
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(o);
                        final AdvertisementListWebResponse advertisementListWebResponse = gson.fromJson(jsonString, AdvertisementListWebResponse.class);
                        if (advertisementListWebResponse.getData().size() > 0) {
                            // The last advert is added again at the end of the list before the
                            // adapter is built, giving the pager an extra final page.
                            AdvertisementListWebResponse.Advertisement advertisement = advertisementListWebResponse.getData().get(advertisementListWebResponse.getData().size() - 1);
                            ArrayList<AdvertisementListWebResponse.Advertisement> advertisementsList = advertisementListWebResponse.getData();
                            advertisementsList.add(advertisement);
                            newsPagerAdapter = new NewsLetterListAdapter(getChildFragmentManager(), advertisementsList);
                            // onPageScrolled reposts the auto-advance runnable on every scroll
                            // callback, and onPageSelected removes all pending copies, so
                            // auto-advance resumes about ten seconds after the last movement.
                            newsPagerEmp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float v, int i1) {
                                    handler.postDelayed(runnable, 10000);
                                }

                                @Override
                                public void onPageSelected(int position) {
                                    EmployeeFragmentNew.this.position = position;
                                    handler.removeCallbacks(runnable);
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {
                                    // When scrolling settles, being on the first page jumps
                                    // without animation to the second-last page, and being on the
                                    // last page jumps to the first. position here is the fragment
                                    // field, kept current by onPageSelected.
                                    if (i == ViewPager.SCROLL_STATE_IDLE) {
                                        int count = advertisementListWebResponse.getData().size();
                                        if (position == 0) {
                                            newsPagerEmp.setCurrentItem(count - 2, false);
                                        } else if (position == count - 1) {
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
     * Requests the attendance summary from the first of the current month to today. The dates are
     * first built with unpadded numbers, then parsed and printed with dd/MM/yyyy, which pads them:
     * day 7 of month 3 becomes "07/03/" followed by the year.
     */
    private void getAttendanceInfo(String empId) {
        try {
            DateTime currentDate = new DateTime();
            DateTime lastDate = new DateTime();
            String attendanceFromDate = "01" + "/" + currentDate.getMonthOfYear() + "/" + currentDate.getYear();
            String attendanceToDate = lastDate.getDayOfMonth() + "/" + lastDate.getMonthOfYear() + "/" + lastDate.getYear();
            DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
            DateTime toDate = formatter.parseDateTime(attendanceToDate);
            DateTime fromDate = formatter.parseDateTime(attendanceFromDate);

            DateTimeFormatter dtf = DateTimeFormat.forPattern("dd/MM/yyyy");

            String from = dtf.print(fromDate);
            String to = dtf.print(toDate);

            WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(
                    WebServiceEmployee.class, "", "");
            webServiceEmployee.getAttendanceSummary(setRequestBean(empId, from, to), new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(o);
                    AttendanceBaseWebResponse webResponse = gson.fromJson(jsonString, AttendanceBaseWebResponse.class);

                    AttendanceSummaryWebResponse data = webResponse.getData();
                    if (data != null) {
                        try {
                            String averageText = "";
                            // A numeric average is read as seconds and shown through
                            // secondsToString, so 30600 gives "510:00". A missing or empty average
                            // shows the status text in the app language instead. A non-numeric
                            // average throws, and the tile keeps its earlier text.
                            if (data.getAverage() != null && !"".equalsIgnoreCase(data.getAverage())) {
                                averageText = secondsToString(Integer.parseInt(data.getAverage()));
                            } else {
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                    averageText = data.getAttendanceStatusEn();
                                else
                                    averageText = data.getAttendanceStatusAr();
                            }
                            mEmployeeRecyclerViewAdapter.updateCellData(averageText, ATTENDANCE_CELL_POSITION, UPDATE_SUBHEADING);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void failure(RetrofitError retrofitError) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same month-to-date range as getAttendanceInfo but a different endpoint. When the
     * error code is 0, its data string goes onto the attendance tile as is.
     */
    private void getEmployeeAvgAttendanceInformation(String empId) {
        try {
            DateTime currentDate = new DateTime();
            DateTime lastDate = new DateTime();
            String attendanceFromDate = "01" + "/" + currentDate.getMonthOfYear() + "/" + currentDate.getYear();
            String attendanceToDate = lastDate.getDayOfMonth() + "/" + lastDate.getMonthOfYear() + "/" + lastDate.getYear();
            DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yyyy");
            DateTime toDate = formatter.parseDateTime(attendanceToDate);
            DateTime fromDate = formatter.parseDateTime(attendanceFromDate);

            DateTimeFormatter dtf = DateTimeFormat.forPattern("dd/MM/yyyy");

            String from = dtf.print(fromDate);
            String to = dtf.print(toDate);
            WebServiceEmployee webServiceEmpBeans = WebServiceFactory.createEmployeeService(
                    WebServiceEmployee.class, "", "");
            webServiceEmpBeans.getEmployeeAverageAttendanceMobile(new BeanAvgAttInfo(empId, from, to), new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(o);
                    try {
                        AverageAttendanceWebResponse webResponse = gson.fromJson(jsonString, AverageAttendanceWebResponse.class);
                        Double errorCode = Double.parseDouble(webResponse.getErrorCode());
                        if (errorCode.intValue() == 0 && webResponse.getData() != null) {
                            mEmployeeRecyclerViewAdapter.updateCellData(webResponse.getData(), ATTENDANCE_CELL_POSITION, UPDATE_SUBHEADING);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the employee relation response in prefHelper whatever its error code. Parse errors
     * are logged, and nothing is stored then.
     */
    private void getEmpLevRelInfo(String empId) {
        WebServiceEmployee webServiceEmpBeans = WebServiceFactory.createEmployeeService(
                WebServiceEmployee.class, "", "");
        webServiceEmpBeans.getEmpRelation(new BeanEmpDirIdInfo(empId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);

                try {
                    LeaveInfoWebResponse leaveInfoWebResponse = gson.fromJson(jsonString, LeaveInfoWebResponse.class);
                    prefHelper.putEmpRelList(leaveInfoWebResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Reads the count of pending workflow processes.
     */
    private void getWorkflowData(final String empid, final String workFlowType, final boolean isPending) {
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getEmployeeProcessList(new BeanWorkflowEmployeeProcess(empid, workFlowType, isPending), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                WorkflowProcessListWebResponse workflowProcessListWebResponse = gson.fromJson(jsonString, WorkflowProcessListWebResponse.class);

                try {
                    // The count arrives as a decimal string, so "7.0" becomes 7 and shows as "7".
                    // A non-zero error code leaves the tile with "--" or its earlier count.
                    Double errorCode = Double.parseDouble(workflowProcessListWebResponse.getErrorCode());
                    if (errorCode.intValue() == 0) {
                        Double count = Double.parseDouble(workflowProcessListWebResponse.getData().getCount());
                        mEmployeeRecyclerViewAdapter.updateCellData(count.intValue() + "", WORKFLOW_CELL_POSITION, UPDATE_SUBHEADING);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /*
        Request a webservice to fetch employee basic information.
    */
    private void getEmployeeDetails(String employeeId) {
        // Refreshes the stored employee record from the first row of a successful response. It
        // copies category and appraisal values into fields and prefHelper. When the row says the
        // address was not submitted ("N"), the address dialog opens on the UI thread.
        WebServiceEmployee webServiceEmpBeans = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webServiceEmpBeans.getEmpDirInfo(new BeanEmpDirInfo(employeeId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                EmpDirInfoWebResponse empDirInfoWebResponse = gson.fromJson(jsonString, EmpDirInfoWebResponse.class);

                try {
                    Double errorCode = Double.parseDouble(empDirInfoWebResponse.getErrorCode());
                    if (errorCode.intValue() == 0) {
                        if (empDirInfoWebResponse != null && empDirInfoWebResponse.getData() != null) {
                            if (empDirInfoWebResponse.getData().size() > 0) {
                                prefHelper.putEmpUser(empDirInfoWebResponse);
                                category = empDirInfoWebResponse.getData().get(0).getCATEGORY();
                                apraisalScore = empDirInfoWebResponse.getData().get(0).getPA_TOTLA_SCORE();
                                apraisalPerformanceAction = empDirInfoWebResponse.getData().get(0).getPA_ACTION();
                                prefHelper.setEmpAction(apraisalPerformanceAction);
                                prefHelper.setEmpViewAction(empDirInfoWebResponse.getData().get(0).getPA_VIEWD());
                                String Pa_Status = empDirInfoWebResponse.getData().get(0).getAPPERSAL_STATUS();
                                appraisal_allowed = empDirInfoWebResponse.getData().get(0).getAPPERSAL_ALLOWED();
                                String PA_ActionDate = empDirInfoWebResponse.getData().get(0).getPA_ACTION_DATE();
                                String grievanceSubmitted = empDirInfoWebResponse.getData().get(0).getGRIEVANCE_SUBMITTED();
                                String GRIEVANCE_DATE = empDirInfoWebResponse.getData().get(0).getGRIEVANCE_DATE();
                                String GRIEVANCE_APPEARANCE = empDirInfoWebResponse.getData().get(0).getGRIEVANCE_APPEARANCE();
                                String Grievance_Enabled = empDirInfoWebResponse.getData().get(0).getGRIEVANCE_ENABLED();
                                final String address_Submitted = empDirInfoWebResponse.getData().get(0).getAddressSubmitted();

                                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

                                if (!prefHelper.getEmpUser().getData().get(0).getEMPLOYEENATIONALITY().equalsIgnoreCase("QATARI")) {
                                    getActivity();
                                }


                                if (address_Submitted != null && address_Submitted.equalsIgnoreCase("N")) {
                                    // A null dock activity throws here, and the outer catch logs
                                    // it, so the dialog is not shown.
                                    getDockActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                employeeAddressInformation();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }


    /**
     * Looks up the address for electNo and, when the response has rows and data, opens the detail
     * dialog on the UI thread. loadingFinished runs before parsing, so the loading state ends even
     * if parsing fails.
     */
    private void getUserAddressInfo(final String electNo) {

        loadingStarted();
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getEmployeeAddressInfo(new BeangetEmployeeAddressInfo(electNo), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);

                loadingFinished();

                final EmpAddressInfoWebResponse empAddressInfoWebResponse = gson.fromJson(jsonString, EmpAddressInfoWebResponse.class);

                try {
                    Double errorCode = Double.parseDouble(empAddressInfoWebResponse.getErrorCode());
                    if (errorCode.intValue() == 0) {

                        if (empAddressInfoWebResponse.getHasRows() && empAddressInfoWebResponse != null) {
                            if (empAddressInfoWebResponse.getData() != null) {
                                getDockActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            employeeAddressUpdate(empAddressInfoWebResponse, electNo);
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
            public void failure(RetrofitError retrofitError) {
                loadingFinished();

            }
        });
    }

    private void reportUserAddressInfo(String Qid, String CustN0, String poBox, String electNo, String streetNo, String zoneNo, String buildingNo, String unitNo) {
        // Sends the address with the flag "Y". setUserAddressInfo is the same except that it sends
        // "N". The employee number sent is the empId field, and electNo is sent as a separate
        // value. The name follows the app language.
        String deptDesc = prefHelper.getEmpUser().getData().get(0).getDEPT_DESC();
        String mobile = prefHelper.getEmpUser().getData().get(0).getMOBILE();
        String name = "";
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            name = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
        } else {
            name = prefHelper.getEmpUser().getData().get(0).getARABIC_NAME();
        }
        // loadingStarted pairs with loadingFinished, which both callbacks call before doing
        // anything else.
        loadingStarted();
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webServiceEmployee.insertEmpAddressInfo(new BeanInsertEmpAddressInfo(Qid, CustN0, poBox, empId, name, deptDesc, mobile, electNo, zoneNo, streetNo, buildingNo, unitNo, "Y"), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);

                loadingFinished();

                final EmpAddressInsertInfoWebResponse empAddressInsertInfoWebResponse = gson.fromJson(jsonString, EmpAddressInsertInfoWebResponse.class);

                try {
                    Double errorCode = Double.parseDouble(empAddressInsertInfoWebResponse.getErrorCode());
                    if (errorCode.intValue() == 0) {

                        // Success needs both a zero error code and a true data flag, and only then
                        // is the detail dialog dismissed. Otherwise the server's message in the
                        // app language is shown, and the dialog is not dismissed here.
                        if (empAddressInsertInfoWebResponse.getData()) {
                            employeeAddressDetailDialog.dismiss();
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestsuccessfull), Snackbar.LENGTH_LONG, null, null);
                            }
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                String msg;
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    msg = empAddressInsertInfoWebResponse.getENErrorMessage();
                                } else {
                                    msg = empAddressInsertInfoWebResponse.getARErrorMessage();
                                }
                                UIHelper.showSnackBar(coordinatorLayout, msg, Snackbar.LENGTH_LONG, null, null);
                            }
                        }

                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            String msg;
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                msg = empAddressInsertInfoWebResponse.getENErrorMessage();
                            } else {
                                msg = empAddressInsertInfoWebResponse.getARErrorMessage();
                            }
                            UIHelper.showSnackBar(coordinatorLayout, msg, Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors get the generic failure message instead of a server message.
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }


    /**
     * Sends the edited address with the flag "N". The request, the message handling and the dialog
     * dismissal follow the same rules as reportUserAddressInfo.
     */
    private void setUserAddressInfo(String Qid, String CustN0, String poBox, String electNo, String streetNo, String zoneNo, String buildingNo, String unitNo) {
        String deptDesc = prefHelper.getEmpUser().getData().get(0).getDEPT_DESC();
        String mobile = prefHelper.getEmpUser().getData().get(0).getMOBILE();
        String name = "";
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            name = prefHelper.getEmpUser().getData().get(0).getENG_NAME();
        } else {
            name = prefHelper.getEmpUser().getData().get(0).getARABIC_NAME();
        }
        loadingStarted();
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webServiceEmployee.insertEmpAddressInfo(new BeanInsertEmpAddressInfo(Qid, CustN0, poBox, empId, name, deptDesc, mobile, electNo, zoneNo, streetNo, buildingNo, unitNo, "N"), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);

                loadingFinished();

                final EmpAddressInsertInfoWebResponse empAddressInsertInfoWebResponse = gson.fromJson(jsonString, EmpAddressInsertInfoWebResponse.class);

                try {
                    Double errorCode = Double.parseDouble(empAddressInsertInfoWebResponse.getErrorCode());
                    if (errorCode.intValue() == 0) {

                        if (empAddressInsertInfoWebResponse.getData()) {
                            employeeAddressDetailDialog.dismiss();
                            if (getDockActivity() != null && isAdded()) {
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestsuccessfull), Snackbar.LENGTH_LONG, null, null);
                            }
                        } else {
                            if (getDockActivity() != null && isAdded()) {
                                String msg;
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    msg = empAddressInsertInfoWebResponse.getENErrorMessage();
                                } else {
                                    msg = empAddressInsertInfoWebResponse.getARErrorMessage();
                                }
                                UIHelper.showSnackBar(coordinatorLayout, msg, Snackbar.LENGTH_LONG, null, null);
                            }
                        }

                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            String msg;
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                msg = empAddressInsertInfoWebResponse.getENErrorMessage();
                            } else {
                                msg = empAddressInsertInfoWebResponse.getARErrorMessage();
                            }
                            UIHelper.showSnackBar(coordinatorLayout, msg, Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }


    /**
     * Margins are in pixels and change only when the view's layout params support margins; any
     * other params are left untouched.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }


    /**
     * Asks whether the user has already chosen an SMS language. Only when grievanceTutorialDialog
     * exists and is not showing, and this fragment is visible, does a zero error code with data
     * false open the language dialog on the UI thread.
     */
    private void getUserSmsInformation(final String EmpId, final String Type) {
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.getUserSMSLanguage(new BeanGetUserSMSLanguage(EmpId, Type), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                String jsonString = gson.toJson(o);

                if (grievanceTutorialDialog != null && !grievanceTutorialDialog.isVisible() && getDockActivity() != null && isVisible()) {
                    BeanUserSmsLangWebResponse beanOTPWebResponse = gson.fromJson(jsonString, BeanUserSmsLangWebResponse.class);
                    Double errorCode = Double.parseDouble(beanOTPWebResponse.getErrorCode());
                    if (errorCode.intValue() == 0) {

                        boolean value = beanOTPWebResponse.getData();
                        if (!value) {
                            try {
                                if (!beanOTPWebResponse.getData()) {
                                    getDockActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                setUserCommunicationLanguage(EmpId, Type);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Saves the chosen SMS language, adding the app serial. The first argument receives the
     * employee id passed by setUserCommunicationLanguage. A snackbar reports the result while the
     * fragment is still attached.
     */
    private void setUserSmsInfo(final String Iqama, final String Type, final String Language) {
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        BeanInsertUserSMSLanguage beanInsertUserSMSLanguage = new BeanInsertUserSMSLanguage(Iqama, Type, Language, prefHelper.getAppSerial());

        webServiceConsumer.insertUserSMSLanguage(beanInsertUserSMSLanguage, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                BeanUserSmsLangWebResponse beanOTPWebResponse = gson.fromJson(jsonString, BeanUserSmsLangWebResponse.class);
                try {
                    Double errorCode = Double.parseDouble(beanOTPWebResponse.getErrorCode());
                    if (errorCode.intValue() == 0) {
                        if (getDockActivity() != null && isAdded()) {
                            if (beanOTPWebResponse.getData()) {
                                UIHelper.showSnackBar(coordinatorLayout, " " + getString(R.string.requestsuccessfull), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, " " + getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, " " + getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Loads leave balances. sortLeaveList runs first and catches its own errors, so the sorted
     * list is stored before the error code is checked.
     */
    private void getEmployeeLeaveDetails(String empId) {
        WebServiceEmployee webServiceEmpBeans = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webServiceEmpBeans.getEmpAlCl(new BeanEmpDirIdInfo(empId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                try {
                    LeaveWebResponse leaveWebResponse = gson.fromJson(jsonString, LeaveWebResponse.class);
                    sortLeaveList(leaveWebResponse);
                    Double errorCode = Double.parseDouble(leaveWebResponse.getErrorCode());
                    if (errorCode.intValue() == 0 && leaveWebResponse != null && leaveWebResponse.getData().size() > 0) {
                        for (int i = 0; i < leaveWebResponse.getData().size(); i++) {
                            // The last entry with each property name wins, and a missing name
                            // keeps the value from an earlier call.
                            if (leaveWebResponse.getData().get(i).getPropertyName().equals("ALBalance")) {
                                ALBAL = leaveWebResponse.getData().get(i).getPropertyValue();
                            }
                            if (leaveWebResponse.getData().get(i).getPropertyName().equals("CLBalance")) {
                                CLBAL = leaveWebResponse.getData().get(i).getPropertyValue();
                            }
                        }
                        // Each value is shown with spaces around it: ALBalance "21" and an empty
                        // CLBalance give " 21 " and " -- ".
                        mEmployeeRecyclerViewAdapter.updateCellDataExtra(" " + (TextUtils.isEmpty(ALBAL) ? "--" : ALBAL) + " ", " " + (TextUtils.isEmpty(CLBAL) ? "--" : CLBAL) + " ", LEAVE_CELL_POSITION, UPDATE_SUBHEADING);

                        if (ALBAL != null && !ALBAL.isEmpty()) {
                            // Integer.valueOf throws for a decimal such as "21.5". The tile is
                            // already updated by then, and the catch skips storing the balances.
                            int balance = Integer.valueOf(ALBAL);
                            prefHelper.putALBalance(String.valueOf(balance));
                        }
                        if (CLBAL != null && !CLBAL.isEmpty()) {
                            int balance = Integer.valueOf(CLBAL);
                            prefHelper.putCLBalance(String.valueOf(balance));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * ShowPA true shows the appraisal tile with the score plus " %", or "--" when the score is
     * blank. Status "3" with an action date shows a red review notice with the date. Status "4"
     * with a date shows a grey accepted notice. Anything else shows the review text with an
     * animation. ShowPA false hides the tile.
     */
    private void getEmployeeAppraisalDetails(String empId) {
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getEmployeePerformanceAppraisalData(new BeanEmpPerformanceAppraisalInsertNoted(empId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                try {
                    BeanEmpPerformanceAppraisalData performanceAppraisalData = gson.fromJson(jsonString, BeanEmpPerformanceAppraisalData.class);
                    Double errorCode = Double.parseDouble(performanceAppraisalData.getErrorCode());
                    if (errorCode.intValue() == 0) {
                        prefHelper.putPerformanceAppraisalWebResponse(performanceAppraisalData);
                        if (performanceAppraisalData.getShowPA()) {
                            mEmployeeRecyclerViewAdapter.updateDashboardView(APPRAISAL_CELL_POSITION, View.VISIBLE, new EmployeeCellData(getString(R.string.performanceappr), "--", "-- % ", false, false));
                            mEmployeeRecyclerViewAdapter.updateCellData(getTrimmedText(performanceAppraisalData.getTotal_PA_Score()).length() > 0 ?
                                    getTrimmedText(performanceAppraisalData.getTotal_PA_Score()) + " %" : "--", APPRAISAL_CELL_POSITION, UPDATE_SUBHEADING);
                            if (performanceAppraisalData.getPA_Status().equalsIgnoreCase("3") && !TextUtils.isEmpty(performanceAppraisalData.getPA_ActionDate())) {
                                mEmployeeRecyclerViewAdapter.updateCellData(getString(R.string.needreview) + " " + performanceAppraisalData.getPA_ActionDate(), APPRAISAL_CELL_POSITION, UPDATE_BODY);
                                mEmployeeRecyclerViewAdapter.updateCellDataTextColor(getResources().getColor(R.color.red), APPRAISAL_CELL_POSITION, UPDATE_BODY);
                            } else if (performanceAppraisalData.getPA_Status().equalsIgnoreCase("4") && !TextUtils.isEmpty(performanceAppraisalData.getPA_ActionDate())) {
                                mEmployeeRecyclerViewAdapter.updateCellData(getString(R.string.performanceaccepted) + " " + performanceAppraisalData.getPA_ActionDate(), APPRAISAL_CELL_POSITION, UPDATE_BODY);
                                mEmployeeRecyclerViewAdapter.updateCellDataTextColor(getResources().getColor(R.color.dark_grey), APPRAISAL_CELL_POSITION, UPDATE_BODY);
                            } else {
                                mEmployeeRecyclerViewAdapter.updateCellData(getString(R.string.reviewappraisal), APPRAISAL_CELL_POSITION, UPDATE_BODY);

                                mEmployeeRecyclerViewAdapter.setCellDataTextAnimation(APPRAISAL_CELL_POSITION);
                            }
                        } else {
                            mEmployeeRecyclerViewAdapter.updateDashboardView(APPRAISAL_CELL_POSITION, View.GONE, null);
                            mEmployeeRecyclerViewAdapter.updateCellData("", APPRAISAL_CELL_POSITION, UPDATE_SUBHEADING);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Fetches feature flags, stores them in prefHelper and applies them. This covers server
     * selection, the update alert, the notification bubble, justification days and the check-in
     * tutorial. It also sets the visibility and text of the load demand, justification, permission
     * and grievance tiles.
     */
    private void getFlags() {

        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String empId = String.valueOf(prefHelper.getEmpId());

        webServiceConsumer.getFlagDetails(new CustomerData("", empId, getMainActivity().getUUID(), ""), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                try {
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(o);
                    flagData = gson.fromJson(jsonString, ApplicationFlag.class);

                    // Sets a static flag in WebServiceConstants, so the choice is process-wide and
                    // not limited to this screen.
                    if (flagData.getData().isEnable_NewServers()) {
                        WebServiceConstants.IS_NEW_CUSTOMER_SERVER = true;
                    } else {
                        WebServiceConstants.IS_NEW_CUSTOMER_SERVER = false;
                    }
                    if ((flagData.getData().getAndroidVersion() != null) && (!"".equalsIgnoreCase(flagData.getData().getAndroidVersion()))) {
                        showUpdateAlert(flagData.getData().getAndroidVersion());
                    }

                    // Flags are stored before the lines below run, because those lines read them
                    // back from prefHelper.
                    showNotificationCount(flagData);
                    prefHelper.putCustomerEmployeeFlag(flagData);
                    // remainingDays is read back from the stored flags for getRemainingDaysText.
                    remainingDays = prefHelper.getCustomerEmployeeFlag().getData().getDaysLeftForJustify();

                    if (prefHelper.getCustomerEmployeeFlag().getData().isSelfCheckinAllowed()) {
                        showTutorialForCheckin();
                    }

                    if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_LoadDemand()) {
                        mEmployeeRecyclerViewAdapter.updateDashboardView(LOAD_DEMAND_POSITION, View.VISIBLE, new EmployeeCellData(getString(R.string.load_demand_title),
                                getString(R.string.load_demand_subtitle), R.drawable.load_demand_meter_dashboard, true, false));
                    } else {
                        mEmployeeRecyclerViewAdapter.updateDashboardView(LOAD_DEMAND_POSITION, View.GONE, null);
                    }

                    if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Justification()) {
                        mEmployeeRecyclerViewAdapter.updateDashboardView(JUSTIFICATION_CELL_POSITION, View.GONE, null);
                        // When justification is hidden, the onboarding preference is set to true.
                        // A later run with justification visible then shows the onboarding, which
                        // showOnBoarding still limits to the first view creation.
                        prefHelper.putDashboardJustificationOnboarding(true);
                    } else {
                        mEmployeeRecyclerViewAdapter.updateDashboardView(JUSTIFICATION_CELL_POSITION, View.VISIBLE, new EmployeeCellData(getString(R.string.justification_title_dashboard),
                                "", R.drawable.justification_alert_image, true, false, getResources().getColor(R.color.justification_tile_bg), -1));
                        // The footer is built from the remainingDays value set above.
                        mEmployeeRecyclerViewAdapter.updateCellData(getRemainingDaysText(), JUSTIFICATION_CELL_POSITION, UPDATE_BODY);
                        if (prefHelper.getDashboardJustificationOnboarding()) {
                            showOnBoarding(String.valueOf(prefHelper.getCustomerEmployeeFlag().getData().getJustification_Allowed_Days()));
                        }
                    }

                    if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Permission()) {
                        mEmployeeRecyclerViewAdapter.updateDashboardView(PERMISSION_CELL_POSITION, View.GONE, null);
                    } else {
                        mEmployeeRecyclerViewAdapter.updateDashboardView(PERMISSION_CELL_POSITION, View.VISIBLE, new EmployeeCellData(getString(R.string.permission_title_dashboard),
                                getString(R.string.permission_personal_balance), "--", false, false));
                        // personalHrsBalance may still be "--" if permissionList has not returned
                        // yet; permissionList fills the tile itself when it does.
                        mEmployeeRecyclerViewAdapter.updateCellData(personalHrsBalance, PERMISSION_CELL_POSITION, UPDATE_SUBHEADING);
                    }

                    prefHelper.setGrievancneSubmitted(prefHelper.getCustomerEmployeeFlag().getData().isGirevance_Submitted() ? "Y" : "N");
                    prefHelper.setGrievancneEnabled(prefHelper.getCustomerEmployeeFlag().getData().isGrievance_Enabled() ? "Y" : "N");

                    if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Grievance()) {
                        mEmployeeRecyclerViewAdapter.updateDashboardView(GRIEVANCE_CELL_POSITION, View.GONE, null);
                    } else {
                        mEmployeeRecyclerViewAdapter.updateDashboardView(GRIEVANCE_CELL_POSITION, View.VISIBLE, new EmployeeCellData(getString(R.string.grievanceappraial), getString(R.string.submitgrievance),
                                R.drawable.grievance_icon, true, false));

                        // A grievance not yet submitted shows the submit prompt; a submitted one
                        // shows its date in red.
                        if (!prefHelper.getCustomerEmployeeFlag().getData().isGirevance_Submitted()) {
                            mEmployeeRecyclerViewAdapter.updateCellData(getString(R.string.submitgrievance), GRIEVANCE_CELL_POSITION, UPDATE_BODY);
                        } else {
                            // The submission date, in year-month-day form with a time, is
                            // reformatted as day/month/year for the tile. A date that fails to
                            // parse leaves startDate null, format then throws, and the catch
                            // stores the flags again.
                            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                            final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            Date startDate = null;
                            String s = "";
                            final String girevance_Date = prefHelper.getCustomerEmployeeFlag().getData().getGirevance_Date();
                            if (girevance_Date != null) {

                                if (girevance_Date != null && !girevance_Date.isEmpty()) {
                                    try {
                                        startDate = simpleDateFormat.parse(girevance_Date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    s = simpleDateFormat1.format(startDate);
                                }

                                // The red date line is written only when the activity's most
                                // recently added fragment is visible.
                                if (getDockActivity() != null && getDockActivity().getLastAddedFragment().isVisible() && !girevance_Date.isEmpty()) {

                                    mEmployeeRecyclerViewAdapter.updateCellData(getString(R.string.submitgrievancedate) + " " + s, GRIEVANCE_CELL_POSITION, UPDATE_BODY);
                                    mEmployeeRecyclerViewAdapter.updateCellDataTextColor(getResources().getColor(R.color.red), GRIEVANCE_CELL_POSITION, UPDATE_BODY);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // On any exception, whatever flags were parsed are stored, so the stored flags
                    // follow the server even when applying them failed.
                    prefHelper.putCustomerEmployeeFlag(flagData);
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

    }

    /**
     * Shows the update prompt when Version reports the server value as higher than the stored app
     * version and this fragment is visible. The market: link opens the store app. If no app
     * handles it, startActivity throws and the web page opens instead.
     */
    private void showUpdateAlert(String AndroidVersion) {
        Version currentAppVersion = new Version(AndroidVersion);

        if (currentAppVersion.isHigherThan(prefHelper.getAppVersion()) && getDockActivity() != null && isVisible()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.update_title));
            builder.setMessage(getString(R.string.appUpdate));
            builder.setPositiveButton(getString(R.string.profileupdate), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    final String appPackageName = getDockActivity().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Compares versions as decimals, so "2.10" reads as 2.1 and is not newer than "2.9";
     * showUpdateAlert uses the Version class instead. The prompt and its store link are the same.
     */
    private void checkForUpdate() {
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        webServiceConsumer.getCurrentVersion(new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                try {
                    VersionWebResponse data = gson.fromJson(jsonString, VersionWebResponse.class);
                    if (data.getData() != null) {
                        Double responseVersion = Double.valueOf(data.getData());
                        Double applicationVersion = Double.valueOf(prefHelper.getAppVersion());

                        if (responseVersion > applicationVersion && getDockActivity() != null && isVisible()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.update_title));
                            builder.setMessage(getString(R.string.appUpdate));
                            builder.setPositiveButton(getString(R.string.profileupdate), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    final String appPackageName = getDockActivity().getPackageName();
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (Exception e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Loads permissions and stores the list. When the balance is not negative, the mobile balance
     * in seconds is formatted by secondsToString, so 5400 shows "90:00". The permission and
     * justification tiles are updated unless the stored flags hide them.
     */
    private void permissionList(String employeeId) {
        Calendar now = Calendar.getInstance();
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getPermissionList(new BeanPermissionWebService(employeeId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {

                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                PermissionListWebResponse permissionListWebResponse = gson.fromJson(jsonString, PermissionListWebResponse.class);
                try {
                    Double errorCode = Double.parseDouble(permissionListWebResponse.getErrorCode());
                    if (errorCode.intValue() == 0) {
                        prefHelper.putPermissionList(permissionListWebResponse);
                        if (permissionListWebResponse.getData().getPersonalPermisssionBalance() >= 0) {
                            personalHrsBalance = secondsToString(permissionListWebResponse.getData().getPersonalPermisssionBalanceMob());
                        }
                        if (!prefHelper.getCustomerEmployeeFlag().getData().isHide_Permission()) {
                            mEmployeeRecyclerViewAdapter.updateCellData(personalHrsBalance, PERMISSION_CELL_POSITION, UPDATE_SUBHEADING);
                        }
                        if (!prefHelper.getCustomerEmployeeFlag().getData().isHide_Justification()) {
                            mEmployeeRecyclerViewAdapter.updateCellData(getRemainingDaysText(), JUSTIFICATION_CELL_POSITION, UPDATE_BODY);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Replaces the stored employee record when the error code is 0, without touching any tile or
     * field.
     */
    private void getEmployeeInfo(String empId) {
        WebServiceEmployee webServiceEmpBeans = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webServiceEmpBeans.getEmpDirInfo(new BeanEmpDirInfo(empId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(o);
                EmpDirInfoWebResponse empDirInfoWebResponse = gson.fromJson(jsonString, EmpDirInfoWebResponse.class);
                try {
                    Double errorCode = Double.parseDouble(empDirInfoWebResponse.getErrorCode());
                    if (errorCode.intValue() == 0) {
                        prefHelper.putEmpUser(empDirInfoWebResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });

    }

    /**
     * Stores an empty flags object in place of whatever was stored, and keeps it in flagData.
     */
    private void setDefaultFlags() {
        flagData = new ApplicationFlag();
        prefHelper.putCustomerEmployeeFlag(flagData);
    }

    /**
     * Footer text for the justification tile. Below 1 gives an empty string, exactly 1 uses the
     * singular string, and 2 or more the plural, so 3 gives "3 " followed by the plural text.
     */
    private String getRemainingDaysText() {
        if (remainingDays < 1) {
            return "";
        } else if (remainingDays < 2) {
            return remainingDays + " " + getString(R.string.justification_footer_dashboard_single);
        } else {
            return remainingDays + " " + getString(R.string.justification_footer_dashboard_multiple);
        }
    }

    /**
     * Shown only on the first view creation of this instance. It shares the tag onBrd with the
     * check-in tutorial, so showing one removes the other first.
     */
    private void showOnBoarding(String daysLeft) {
        if (fetchData) {
            String title = getString(R.string.justification_title_dashboard);
            String onBoardingText = getString(R.string.justification_dashboard_onboarding, daysLeft);

            final OnBoardingScreenCustomized screenOnBoarding = new OnBoardingScreenCustomized(getDockActivity(), OnBoardingScreenCustomized.DASHBOARD_ONBOARDING, true, title, onBoardingText);
            if (screenOnBoarding != null && !screenOnBoarding.isVisible() && getDockActivity() != null && isVisible()) {
                screenOnBoarding.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String message) {
                    }
                });
                if (getDockActivity() != null) {
                    getDockActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            Fragment fragment = getFragmentManager().findFragmentByTag("onBrd");
                            if (fragment != null) {
                                fragmentTransaction.remove(fragment);
                            }
                            fragmentTransaction.addToBackStack(null);
                            screenOnBoarding.show(fragmentTransaction, "onBrd");
                        }
                    });
                }
            }
        }
    }

    /**
     * Shown while the stored preference is false. The preference is set to true right after the
     * dialog is shown, so later flag loads skip it.
     */
    private void showTutorialForCheckin() {
        if (!prefHelper.getDashboardCheckinOnboarding()) {
            final OnBoardingScreenCustomized screenOnBoarding = new OnBoardingScreenCustomized(getDockActivity(), OnBoardingScreenCustomized.DASHBOARD_CHECKIN_ONBOARDING, true, null, null);
            if (screenOnBoarding != null && !screenOnBoarding.isVisible() && getDockActivity() != null && isVisible()) {
                screenOnBoarding.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String message) {
                    }
                });
                if (getDockActivity() != null) {
                    getDockActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            Fragment fragment = getFragmentManager().findFragmentByTag("onBrd");
                            if (fragment != null) {
                                fragmentTransaction.remove(fragment);
                            }
                            fragmentTransaction.addToBackStack(null);
                            screenOnBoarding.show(fragmentTransaction, "onBrd");
                            prefHelper.putDashboardCheckinOnboarding(true);
                        }
                    });
                }
            }
        }
    }

    /**
     * Reports this device's configuration: app serial, employee id, FCM token, app language, app
     * version, OS version name and device name. It sends "Not found" when OSHelper returns null,
     * and the response is ignored.
     */
    private void employeeConfigUpdate() {
        try {
            String versionName = "Not found";
            String deviceName = "Not found";
            try {
                if (OSHelper.getVersionName() != null)
                    versionName = OSHelper.getVersionName();
                if (OSHelper.getDeviceName() != null)
                    deviceName = OSHelper.getDeviceName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(
                    WebServiceConsumer.class, "", "");
            BeanAppCusConfigUpdate beanAppConfigUpdate = new BeanAppCusConfigUpdate(
                    prefHelper.getAppSerial(), String.valueOf(prefHelper.getEmpId()
            ),
                    prefHelper.getFcmToken(), prefHelper.getApplicationLanguage(),
                    prefHelper.getAppVersion(), versionName, deviceName);
            webServiceConsumer.appCusConfigUpdate(beanAppConfigUpdate, new Callback<Object>() {

                @Override
                public void success(Object o, Response response) {
                }

                @Override
                public void failure(RetrofitError retrofitError) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
