/*
 * Shows one employee's attendance for a single day: sign-in transactions, applied permissions,
 * considered and actual hours, a status legend and the shift band, with arrows to step one day
 * back or forward. newInstance stores the transaction and employee info as arguments.
 * onViewCreated reads them, builds the date formatters and shift ranges, then requests the day of
 * the transaction's working date. Each request goes through getAttendanceDetail, and a successful
 * reply reaches populateData, which fills the views and calls setDates. The fields currentDate,
 * previousDate and nextDate are shared between populateData, setDates, isTodayDate and the arrow
 * clicks, so each arrow requests the neighbour of the last day rendered.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceDetailPermissionAdapter;
import com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceDetailSignInAdapter;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.AttendanceBaseWebResponse;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.AttendanceSummaryWebResponse;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.GetAttendanceSummaryRequest;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.PermissionsBean;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.TransactionBean;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalTime;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * prefHelper, getTitleBar, getFooterBar, getDockActivity, loadingStarted and loadingFinished are
 * not declared here and are used as inherited from BaseFragment.
 */
public class AttendanceDetailWithPermission extends BaseFragment {

    /**
     * Anchor view for every failure snackbar shown by this fragment.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    /**
     * Lists the day's sign-in transactions through an AttendanceDetailSignInAdapter that is
     * rebuilt on each response.
     */
    @InjectView(R.id.attendance_detail_list)
    private RecyclerView attendance_detail_list;
    /**
     * Lists applied permissions; it and its header are hidden when the response carries none.
     */
    @InjectView(R.id.permission_expandableList)
    private RecyclerView permission_expandableList;
    /**
     * Both lists start empty and are replaced wholesale, not merged, by each response in
     * populateData.
     */
    private ArrayList<TransactionBean> transactionBeanArrayList = new ArrayList<>();
    private ArrayList<PermissionsBean> permissionsBeansArrayList = new ArrayList<>();
    RecyclerView.LayoutManager rvLayoutManager;
    /**
     * Bundle key under which newInstance stores the TransactionBean; despite its text, it keys the
     * transaction and not a summary response.
     */
    private static final String RESPONSE = "AttendanceSummaryWebResponse";
    /**
     * Used only for its working date, which picks the day of the first request.
     */
    private TransactionBean transactionBean;

    @InjectView(R.id.month_year)
    private AnyTextView month_year;

    @InjectView(R.id.sign_in_layout)
    private LinearLayout sign_in_layout;

    @InjectView(R.id.hours_data_layout)
    private LinearLayout hours_data_layout;

    @InjectView(R.id.considered_hours)
    private AnyTextView considered_hours;

    @InjectView(R.id.total_working_hours)
    private AnyTextView total_working_hours;

    @InjectView(R.id.considered_hours_permission)
    private AnyTextView considered_hours_permission;

    /**
     * The first data entry's YAAN8 value supplies the employee id sent with every request.
     */
    private EmpDirInfoWebResponse empDirInfoWebResponse;
    /**
     * Parses server timestamps in the form yyyy-MM-dd'T'HH:mm:ss, used for working dates and shift
     * start and end times.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Formats request dates as dd/MM/yyyy; dateFormatterPlain uses the same pattern but parses
     * currentDate in setDates.
     */
    private SimpleDateFormat dateFormatterOutput;
    private SimpleDateFormat dateFormatterPlain;
    /**
     * Gives a 24-hour HH:mm string that LocalTime.parse can read when classifying shifts.
     */
    private SimpleDateFormat timeFormatterOutput;
    /**
     * 12-hour display form for the shift band, e.g. 14:00 becomes "2:00 PM".
     */
    private SimpleDateFormat shiftTimeFormatterOutput;
    private static final String EMP = "EMP";
    /**
     * previousDate and nextDate stay empty until a response has passed through setDates;
     * currentDate holds the dd/MM/yyyy date last rendered.
     */
    String previousDate = "";
    String nextDate = "";
    String currentDate = "";
    /**
     * Placeholder shown in the permission-hours field when the server value is empty or equals
     * LEAVE_DURATION_VALUE.
     */
    private static final String EMPTY_DURATION_VALUE = "--:--";
    /**
     * A total of exactly this value hides the hours block and the sign-in section.
     */
    private static final String LEAVE_DURATION_VALUE = "00:00:00";

    @InjectView(R.id.attendance_status)
    private LinearLayout attendance_status;
    @InjectView(R.id.tv_status_value)
    private TextView attendanceStatus;
    @InjectView(R.id.shift_timing_layout)
    private LinearLayout shift_timing_layout;
    @InjectView(R.id.shift_image)
    private ImageView shift_image;
    @InjectView(R.id.shift_timing_value)
    private AnyTextView shift_timing_value;
    @InjectView(R.id.next_selection)
    private ImageView next_selection;
    @InjectView(R.id.ll_applied_permisison)
    private LinearLayout ll_applied_permisison;

    @InjectView(R.id.previous_selection)
    private ImageView previous_selection;
    /**
     * Codes returned by getShiftType; GENERAL_SHIFT hides the shift band, and the other three
     * choose its image.
     */
    private static final int GENERAL_SHIFT = 0;
    private static final int MORNING_SHIFT = 1;
    private static final int AFTERNOON_SHIFT = 2;
    private static final int NIGHT_SHIFT = 3;

    /**
     * Range bounds in HH:mm form, parsed by initializeLocalTime; getShiftType treats both ends as
     * inclusive, so a start between ranges, such as 09:30, falls back to GENERAL_SHIFT.
     */
    private String morningShiftTimeRangeStart = "02:00";
    private String morningShiftTimeRangeEnd = "09:00";
    private String afternoonShiftTimeRangeStart = "10:00";
    private String afternoonShiftTimeRangeEnd = "17:00";
    private String nightShiftTimeRangeStart = "18:00";
    private String nightShiftTimeRangeEnd = "1:00";

    /**
     * Parsed forms of the range strings; they stay null until initializeLocalTime runs.
     */
    private LocalTime morningShiftTimeRangeStartFormat;
    private LocalTime morningShiftTimeRangeEndFormat;
    private LocalTime afternoonShiftTimeRangeStartFormat;
    private LocalTime afternoonShiftTimeRangeEndFormat;
    private LocalTime nightShiftTimeRangeStartFormat;
    private LocalTime nightShiftTimeRangeEndFormat;
    /**
     * Defaults that onViewCreated overwrites with resource strings before any legend is compared
     * against them.
     */
    private String WORKING_DAY = "WORKINGDAY";
    private String ABSENT_DAY = "ABSENT";
    private String LEAVE_DAY = "LEAVE";
    private String TRAINING_DAY = "TRAINING";
    private String WEEKEND = "WEEKEND";
    private String WITH_PERMISSION = "WITHPERMISSION";
    private String LESS_HOURS = "LESSHOURS";


    /**
     * Call this instead of the constructor, since onViewCreated reads both arguments and assumes
     * they are present.
     */
    public static AttendanceDetailWithPermission newInstance(TransactionBean response,EmpDirInfoWebResponse empDirInfoWebResponse) {
        AttendanceDetailWithPermission fragment = new AttendanceDetailWithPermission();
        Bundle args = new Bundle();
        args.putSerializable(RESPONSE, response);
        args.putSerializable(EMP,empDirInfoWebResponse);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null parent means the root view's layout_* attributes are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_attendance_with_permission, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The formatters are built here rather than at field declaration, so any call that uses
        // them must come after this point; Locale.US keeps digits and the AM/PM marker in ASCII.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterPlain = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        timeFormatterOutput = new SimpleDateFormat("HH:mm", Locale.US);
        shiftTimeFormatterOutput = new SimpleDateFormat("h:mm a", Locale.US);
        // getArguments must be non-null, which holds only when the fragment was created through
        // newInstance.
        empDirInfoWebResponse = (EmpDirInfoWebResponse) getArguments().getSerializable(EMP);
        transactionBean = (TransactionBean) getArguments().getSerializable(RESPONSE);

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.attendance_detail));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        attendance_detail_list.setLayoutManager(new LinearLayoutManager(getDockActivity()));
        permission_expandableList.setLayoutManager(new LinearLayoutManager(getDockActivity()));
        // populateData compares the server legend with these resource values, so the matched
        // status names follow the app's resources.
        WORKING_DAY = getResources().getString(R.string.working_day);
        ABSENT_DAY = getResources().getString(R.string.absent_day);
        LEAVE_DAY = getResources().getString(R.string.leave_day);
        TRAINING_DAY = getResources().getString(R.string.training_day);
        WEEKEND = getResources().getString(R.string.weekend);
        WITH_PERMISSION = getResources().getString(R.string.withpermission);
        LESS_HOURS = getResources().getString(R.string.lesshour);
        // The shift ranges must be parsed before the first response reaches getShiftType.
        initializeLocalTime();
        // The working-date timestamp is turned into dd/MM/yyyy for the request; if it cannot be
        // parsed, the request is sent with an empty date.
        getAttendanceDetail(setRequestBean(getParsedDate(transactionBean.getWorkingDate())));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The analytics event carries the employee id as an int; a non-numeric id throws
     * NumberFormatException, which is caught and printed so onResume still completes.
     */
    @Override
    public void onResume() {
        super.onResume();
        try{
        if (prefHelper.getEmpId() != null) {
            KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.non_apply_permi), Integer.parseInt(prefHelper.getEmpId()));
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        // Only the previous arrow keeps this listener for good; populateData later removes or
        // restores the next arrow's listener.
        previous_selection.setOnClickListener(this);
        next_selection.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // previousDate and nextDate change only after a reply arrives, so repeated taps before
        // then request the same day again.
        switch (view.getId()) {
            case R.id.previous_selection:
                getAttendanceDetail(setRequestBean(previousDate));
                break;
            case R.id.next_selection:
                getAttendanceDetail(setRequestBean(nextDate));
                break;

        }
    }

    /**
     * Splits a count into whole minutes and leftover seconds, for example 125 becomes "02:05".
     */
    private String secondsToString(int pTime) {
        return String.format(Locale.ENGLISH, "%02d:%02d", pTime / 60, pTime % 60);
    }
    /**
     * Shows the loading indicator, builds a new service client for each call, and clears the
     * indicator in both callback paths before doing anything else.
     */
    private void getAttendanceDetail(GetAttendanceSummaryRequest request) {
        loadingStarted();
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getAttendanceDetail(request, new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // Retrofit hands back a loosely typed object, so it is serialized back to JSON and
                // read again as AttendanceBaseWebResponse to get typed fields.
                AttendanceBaseWebResponse baseWebResponse = gson.fromJson(gson.toJson(object), AttendanceBaseWebResponse.class);
                AttendanceSummaryWebResponse attendanceSummaryWebResponse = baseWebResponse.getData();
                AttendanceDetailWithPermission.this.populateData(attendanceSummaryWebResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                // getResources needs an attached activity, so the snackbar is skipped once the
                // fragment has been detached.
                if ((getDockActivity() != null) && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, AttendanceDetailWithPermission.this.getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }

        });
    }
    /**
     * From and to are the same date, so each request covers exactly one day.
     */
    private GetAttendanceSummaryRequest setRequestBean(String selectedDate) {
        GetAttendanceSummaryRequest request = new GetAttendanceSummaryRequest();
        request.setEmpID(getEmployeeId());
        request.setSelectedDateFrom(selectedDate);
        request.setSelectedDateTo(selectedDate);
        return request;
    }

    /**
     * The id is the YAAN8 text before its first dot, e.g. "12345.0" gives "12345"; with no dot,
     * indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
     */
    private String getEmployeeId() {
        int atIndex = empDirInfoWebResponse.getData().get(0).getYAAN8().indexOf(".");
        return empDirInfoWebResponse.getData().get(0).getYAAN8().substring(0, atIndex);
    }
    /**
     * Returns true when currentDate (dd/MM/yyyy) is today or later, comparing today's midnight
     * with the same calendar moved to that date, whose time fields remain zeroed. The same day
     * therefore gives equal times, which is not "before", and yields true. An empty or unparseable
     * date yields false, which leaves the next arrow enabled.
     */
    private boolean isTodayDate() {
        Calendar calendarToday = Calendar.getInstance();
        calendarToday.set(Calendar.HOUR_OF_DAY, 0);
        calendarToday.set(Calendar.MINUTE, 0);
        calendarToday.set(Calendar.SECOND, 0);
        calendarToday.set(Calendar.MILLISECOND, 0);
        Date todayDate = calendarToday.getTime();
        if (!TextUtils.isEmpty(currentDate)) {
            try {
                int day = Integer.parseInt(currentDate.substring(0, currentDate.indexOf('/')));
                int month = Integer.parseInt(currentDate.substring(currentDate.indexOf('/') + 1, currentDate.lastIndexOf('/'))) - 1;
                int year = Integer.parseInt(currentDate.substring(currentDate.lastIndexOf('/') + 1));
                calendarToday.set(year, month, day);
            } catch (Exception e) {
                return false;
            }
            Date futureDate = calendarToday.getTime();
            if (futureDate.before(todayDate)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns dd/MM/yyyy into a long form with weekday, short month name, day and year, for the
     * header. Both formatters use the default locale, so names follow the device language. Empty
     * or unparseable input is caught and returns "".
     */
    private String getTextFormattedDate(String displayDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formatter1 = new SimpleDateFormat("EEEE, MMM d, yyyy");
        String strDate = "";
        try {
            Date date = formatter.parse(displayDate);
            strDate = formatter1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return strDate;
    }

    /**
     * Renders one day's reply in a fixed order: lists, header date and arrow dates, hours, sign-in
     * and shift, status legend, then the next arrow state. Any exception in this sequence shows
     * the failure snackbar and leaves views already updated in their new state.
     */
    private void populateData(AttendanceSummaryWebResponse attendanceSummaryWebResponse) {
        try {
            // A null payload skips all rendering and falls through to the failure snackbar at the
            // end of the branch.
            if (attendanceSummaryWebResponse != null) {
                transactionBeanArrayList = attendanceSummaryWebResponse.getTransaction();
                permissionsBeansArrayList = attendanceSummaryWebResponse.getPermissions();
              AttendanceDetailSignInAdapter  adapter = new AttendanceDetailSignInAdapter(getDockActivity(), transactionBeanArrayList);
                attendance_detail_list.setAdapter(adapter);
                if (permissionsBeansArrayList != null && permissionsBeansArrayList.size() != 0) {
                    ll_applied_permisison.setVisibility(View.VISIBLE);
                    permission_expandableList.setVisibility(View.VISIBLE);
                   AttendanceDetailPermissionAdapter listAdapter = new AttendanceDetailPermissionAdapter(getDockActivity(), permissionsBeansArrayList);
                    permission_expandableList.setAdapter(listAdapter);
                } else {
                    ll_applied_permisison.setVisibility(View.GONE);
                    permission_expandableList.setVisibility(View.GONE);
                }
                // The server's transaction date drives the header, the arrow dates and the today
                // check; null is normalized to "".
                currentDate = attendanceSummaryWebResponse.getTransDate();
                if (TextUtils.isEmpty(currentDate)){
                    currentDate = "";
                }
                month_year.setText(getTextFormattedDate(currentDate));
                // setDates must follow the update of currentDate so the arrows move relative to
                // the day just shown.
                setDates();
                // The hours block appears only when total working hours is non-empty and not the
                // zero duration. Values are cut to hours and minutes in bold by getDisplayHours,
                // and the permission total falls back to the "--:--" placeholder.
                if (!TextUtils.isEmpty(attendanceSummaryWebResponse.getTotalWorkingHours())) {
                    if (!attendanceSummaryWebResponse.getTotalWorkingHours().equals(LEAVE_DURATION_VALUE)) {
                        hours_data_layout.setVisibility(View.VISIBLE);
                        considered_hours.setText(Html.fromHtml(getDisplayHours(attendanceSummaryWebResponse.getConsideredHours())));
                        total_working_hours.setText(Html.fromHtml(getDisplayHours(attendanceSummaryWebResponse.getActualHours())));
                        if (!TextUtils.isEmpty(attendanceSummaryWebResponse.getTotalWorkingHoursWithPermission())) {
                            if (!attendanceSummaryWebResponse.getTotalWorkingHoursWithPermission().equals(LEAVE_DURATION_VALUE)) {
                                considered_hours_permission.setText(Html.fromHtml(getDisplayHours(attendanceSummaryWebResponse.getTotalWorkingHoursWithPermission())));
                            } else {
                                considered_hours_permission.setText(EMPTY_DURATION_VALUE);
                            }
                        } else {
                            considered_hours_permission.setText(EMPTY_DURATION_VALUE);
                        }
                    } else {
                        hours_data_layout.setVisibility(View.GONE);
                    }
                } else {
                    hours_data_layout.setVisibility(View.GONE);
                }

                // The sign-in section needs at least one transaction and a total other than the
                // zero duration. The shift band is taken from the first transaction only.
                if (attendanceSummaryWebResponse.getTransaction() != null && attendanceSummaryWebResponse.getTransaction().size() > 0) {
                    boolean isContentAvailable = false;
                    if (transactionBeanArrayList.size() > 0 && !LEAVE_DURATION_VALUE.equals(attendanceSummaryWebResponse.getTotalWorkingHours())) {
                        isContentAvailable = true;
                    }
                    if (isContentAvailable) {
                        sign_in_layout.setVisibility(View.VISIBLE);
                    } else {
                        sign_in_layout.setVisibility(View.GONE);
                    }
                    // Re-parses the fixed range strings so getShiftType compares against set
                    // values.
                    initializeLocalTime();
                    setShiftTimingLayout(attendanceSummaryWebResponse.getTransaction().get(0).getShiftStartTime(), attendanceSummaryWebResponse.getTransaction().get(0).getShiftEndTime());
                } else {
                    sign_in_layout.setVisibility(View.GONE);
                }

                // In English the legend is upper-cased and compared case-insensitively. Working,
                // with-permission and less-hours statuses set their text but then hide the status
                // row. Weekend shows the resource text, and an unmatched legend is shown as sent,
                // with the colour left from the previous day.
                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                    if(!TextUtils.isEmpty(attendanceSummaryWebResponse.getLegendEN())){
                    attendance_status.setVisibility(View.VISIBLE);
                    String status = attendanceSummaryWebResponse.getLegendEN().toUpperCase();
                    if (ABSENT_DAY.equalsIgnoreCase(status)) {
                        attendanceStatus.setText(attendanceSummaryWebResponse.getLegendEN());
                        attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_red));
                    } else if (LEAVE_DAY.equalsIgnoreCase(status)) {
                        attendanceStatus.setText(attendanceSummaryWebResponse.getLegendEN());
                        attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_green));
                    } else if (TRAINING_DAY.equalsIgnoreCase(status)) {
                        attendanceStatus.setText(attendanceSummaryWebResponse.getLegendEN());
                        attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_violet));
                    } else if (WORKING_DAY.equalsIgnoreCase(status) || WITH_PERMISSION.equalsIgnoreCase(status) || LESS_HOURS.equalsIgnoreCase(status)) {
                        attendanceStatus.setText(getResources().getString(R.string.work_day));
                        attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_hour_column));
                        attendance_status.setVisibility(View.GONE);
                    } else if (WEEKEND.equalsIgnoreCase(status)) {
                        attendanceStatus.setText(getResources().getString(R.string.weekend_day));
                        attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_hour_column));
                    } else {
                        attendanceStatus.setText(attendanceSummaryWebResponse.getLegendEN());
                    }
                    } else {
                        attendance_status.setVisibility(View.GONE);
                    }
                } else {
                    // The Arabic legend is matched exactly for absent, leave, training and
                    // weekend, but case-insensitively for the three working-type statuses, which
                    // again hide the row.
                    if (!TextUtils.isEmpty(attendanceSummaryWebResponse.getLegendAR())){
                    attendance_status.setVisibility(View.VISIBLE);
                    if (ABSENT_DAY.equals(attendanceSummaryWebResponse.getLegendAR())) {
                        attendanceStatus.setText(attendanceSummaryWebResponse.getLegendAR());
                        attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_red));
                    } else if (LEAVE_DAY.equals(attendanceSummaryWebResponse.getLegendAR())) {
                        attendanceStatus.setText(attendanceSummaryWebResponse.getLegendAR());
                        attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_green));
                    } else if (TRAINING_DAY.equals(attendanceSummaryWebResponse.getLegendAR())) {
                        attendanceStatus.setText(attendanceSummaryWebResponse.getLegendAR());
                        attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_violet));
                    } else if (WORKING_DAY.equalsIgnoreCase(attendanceSummaryWebResponse.getLegendAR()) || WITH_PERMISSION.equalsIgnoreCase(attendanceSummaryWebResponse.getLegendAR())
                            || LESS_HOURS.equalsIgnoreCase(attendanceSummaryWebResponse.getLegendAR())) {
                        attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_hour_column));
                        attendanceStatus.setText(getResources().getString(R.string.work_day));
                        attendance_status.setVisibility(View.GONE);
                    } else if (WEEKEND.equals(attendanceSummaryWebResponse.getLegendAR())) {
                        attendanceStatus.setText(getResources().getString(R.string.weekend_day));
                        attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_hour_column));
                    } else {
                        attendanceStatus.setText(attendanceSummaryWebResponse.getLegendAR());
                    }
                } else {
                    attendance_status.setVisibility(View.GONE);
                }
                }
                // Both arrows become visible after the first reply. The next arrow is dimmed to
                // 0.2 alpha and loses its listener when the shown day is today or later, and is
                // restored otherwise.
                previous_selection.setVisibility(View.VISIBLE);
                next_selection.setVisibility(View.VISIBLE);
                // Moving past today is not allowed
                if(isTodayDate()){
                    next_selection.setOnClickListener(null);
                    next_selection.setAlpha(0.2f);
                }else{
                    next_selection.setOnClickListener(this);
                    next_selection.setAlpha(1f);
                }
            } else if ((getDockActivity() != null) && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, AttendanceDetailWithPermission.this.getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        }catch (Exception e){
            if ((getDockActivity() != null) && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, AttendanceDetailWithPermission.this.getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        }
    }

    /**
     * With either time empty, nothing changes and the band keeps its earlier state. For a general
     * shift the band is hidden, but its timing text is still set.
     */
    private void setShiftTimingLayout(String shiftstart, String shiftEnd) {
        if (!TextUtils.isEmpty(shiftstart) && !TextUtils.isEmpty(shiftEnd)) {
            int shiftType = getShiftType(shiftstart);
            if (shiftType == GENERAL_SHIFT) {
                shift_timing_layout.setVisibility(View.GONE);
            } else if (shiftType == MORNING_SHIFT) {
                shift_timing_layout.setVisibility(View.VISIBLE);
                shift_image.setImageResource(R.drawable.im_morning);
            } else if (shiftType == AFTERNOON_SHIFT) {
                shift_timing_layout.setVisibility(View.VISIBLE);
                shift_image.setImageResource(R.drawable.im_afternoon);
            } else if (shiftType == NIGHT_SHIFT) {
                shift_timing_layout.setVisibility(View.VISIBLE);
                shift_image.setImageResource(R.drawable.im_night);
            }
            shift_timing_value.setText(getShiftTimingString(shiftstart, shiftEnd));
        }
    }

    /**
     * Both timestamps are parsed as server dates and shown in 12-hour form, e.g. times of 14:00:00
     * and 22:30:00 give "2:00 PM - 10:30 PM". A parse failure of either returns "".
     */
    private String getShiftTimingString(String shiftStart, String shiftEnd) {
        try {
            Date date = dateFormatter.parse(shiftStart);
            Date date1 = dateFormatter.parse(shiftEnd);
            return shiftTimeFormatterOutput.format(date) + " - " + shiftTimeFormatterOutput.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Converts a server timestamp into dd/MM/yyyy after trimming it; null, empty or unparseable
     * input returns "".
     */
    private String getParsedDate(String serverDate) {
        if (serverDate != null && !serverDate.isEmpty()) {
            try {
                Date date = dateFormatter.parse(serverDate.trim());
                return dateFormatterOutput.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Keeps the text before the first colon and between the first and last colons, e.g. "08:45:30"
     * gives "<b>08:45</b>". With a single colon the two indexes are equal, so the result is an
     * empty minutes part. Null or colon-free input makes substring throw, which is caught, and the
     * input is returned as given.
     */
    private String getDisplayHours(String hours) {
        String h;
        String m;
        try {
            h = hours.substring(0, hours.indexOf(':'));
            m = hours.substring(hours.indexOf(':') + 1, hours.lastIndexOf(':'));
            return "<b>" + h + ":" + m + "</b>";
        } catch (Exception e) {
            return hours;
        }
    }

    /**
     * Derives the dates the arrows request from the date just rendered, so it must run after
     * currentDate is updated. One calendar day is added and subtracted. On a parse failure the
     * previous values are kept.
     */
    private void setDates() {
        if (currentDate != null && !currentDate.isEmpty()) {
            try {
                Date date = dateFormatterPlain.parse(currentDate.trim());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The calendar is moved forward one day and then back two from that point, so
                // previousDate lands one day before the shown date. Month and year boundaries roll
                // over through Calendar.add.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                nextDate = dateFormatterOutput.format(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, -2);
                previousDate = dateFormatterOutput.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The start timestamp is reduced to HH:mm and tested against the morning, afternoon and night
     * ranges in that order, with bounds inclusive. For example, 07:30 is morning, 09:30 falls
     * through to general, and 20:00 is night because it is after 18:00. Empty input and any parse
     * failure also return GENERAL_SHIFT.
     */
    private int getShiftType(String shiftStart) {
        if (TextUtils.isEmpty(shiftStart)) {
            return GENERAL_SHIFT;
        }
        Date dateShiftStart;
        try {
            dateShiftStart = dateFormatter.parse(shiftStart);
            LocalTime shiftStartValue = LocalTime.parse(timeFormatterOutput.format(dateShiftStart));
            if ((shiftStartValue.isAfter(morningShiftTimeRangeStartFormat) && shiftStartValue.isBefore(morningShiftTimeRangeEndFormat))
                    || shiftStartValue.equals(morningShiftTimeRangeStartFormat) || shiftStartValue.equals(morningShiftTimeRangeEndFormat)) {
                return MORNING_SHIFT;
            } else if ((shiftStartValue.isAfter(afternoonShiftTimeRangeStartFormat) && shiftStartValue.isBefore(afternoonShiftTimeRangeEndFormat))
                    || shiftStartValue.equals(afternoonShiftTimeRangeStartFormat) || shiftStartValue.equals(afternoonShiftTimeRangeEndFormat)) {
                return AFTERNOON_SHIFT;
            } else if ((shiftStartValue.isAfter(nightShiftTimeRangeStartFormat) || shiftStartValue.isBefore(nightShiftTimeRangeEndFormat))
                    || shiftStartValue.equals(nightShiftTimeRangeStartFormat) || shiftStartValue.equals(nightShiftTimeRangeEndFormat)) {
                // The night range wraps past midnight, hence the "or"
                return NIGHT_SHIFT;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return GENERAL_SHIFT;
    }

    /**
     * getShiftType compares against these fields, so this runs in onViewCreated and again before
     * each classification in populateData.
     */
    private void initializeLocalTime() {
        morningShiftTimeRangeStartFormat = LocalTime.parse(morningShiftTimeRangeStart);
        morningShiftTimeRangeEndFormat = LocalTime.parse(morningShiftTimeRangeEnd);
        afternoonShiftTimeRangeStartFormat = LocalTime.parse(afternoonShiftTimeRangeStart);
        afternoonShiftTimeRangeEndFormat = LocalTime.parse(afternoonShiftTimeRangeEnd);
        nightShiftTimeRangeStartFormat = LocalTime.parse(nightShiftTimeRangeStart);
        nightShiftTimeRangeEndFormat = LocalTime.parse(nightShiftTimeRangeEnd);
    }
}
