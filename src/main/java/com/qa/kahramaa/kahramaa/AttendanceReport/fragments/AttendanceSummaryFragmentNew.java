/*
 * Shows one employee's attendance for a date range: summary counts, working-hour figures, a list
 * of daily transactions, and a month calendar with each day colored by its legend. newInstance
 * stores the employee in the arguments. onViewCreated reads the employee back, loads the localized
 * legend strings and builds both date pickers. onActivityCreated, which must run after that, then
 * either starts a month-to-date range or reuses the range it already holds. A range is either
 * fetched through getAttendanceInfo or rebound from cached fields by loadPreviousData. The range
 * lives in startDate, endDate and endDateUser, but every request is built from the dd/MM/yyyy text
 * of the two date labels, so the millis and the labels have to be changed together.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceSummaryAdapter;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.AttendanceBaseWebResponse;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.AttendanceSummaryWebResponse;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.GetAttendanceSummaryRequest;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.TransactionBean;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Acts as its own click listener for every control, and as the item listener of the transaction
 * list adapter.
 */
public class AttendanceSummaryFragmentNew extends BaseFragment implements OnItemClickListener {
    /**
     * Shown in month_average_hours until a response replaces it; loadPreviousData writes whatever
     * value is held at that time.
     */
    String attendanceCount = "--";
    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /**
     * Formats both date labels and parses the start label back in fetchPreviousMonth and
     * fetchNextMonth. Because requests send the label text, this pattern is also the request date
     * format. Locale.US keeps the digits ASCII in any app language.
     */
    SimpleDateFormat dateFormatterOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * The cached hour strings survive a view rebuild so loadPreviousData can show them without a
     * request. today_total_hrs goes to tv_total_paid_value and total_con_hrs to
     * tv_total_time_value.
     */
    private String today_total_hrs;
    private String total_con_hrs;
    /**
     * Set by Apply and read after the next successful response, which shows the filter text and
     * clears the flag. A failed request leaves it set for the following success.
     */
    private boolean isFilterApplied;
    /**
     * Both pickers are built in setSpinners. Every click on the end label replaces the end picker
     * through getEndDateDialog.
     */
    private DatePickerDialog datePickerStartDate;
    private DatePickerDialog datePickerEndDate;
    private int initialDay;
    private int initialMonth;
    private int initialYear;
    /**
     * Today's date, captured once in setSpinners. It is the pickers' initial date and the cap on a
     * start pick in the current month.
     */
    private int currentDay;
    private int currentMonth;
    private int currentYear;
    /**
     * Millis of the range start. Zero means no range exists yet, which onActivityCreated uses to
     * choose setInitialDates.
     */
    private long startDate;
    /**
     * Holds HTML: the localized label followed by the hours in bold. It is cached so
     * loadPreviousData can pass it to Html.fromHtml again.
     */
    private String time;
    /**
     * Range end as set by the code, never by the end picker. End picks are checked against it and
     * may not fall on a later day.
     */
    private long endDate;
    /**
     * End day chosen in the end picker, or 0 when none has been chosen. A new start pick, a month
     * change or a reset puts it back to 0, so a stale end never outlives its range.
     */
    private long endDateUser;
    /**
     * These cached counts and the shift code are copied from the last response so loadPreviousData
     * can redraw the summary without a request.
     */
    private String absentCountData;
    private String earlyCountData;
    private String leaveCountData;
    private String trainingCountData;
    private String schCountData;
    private String lateCountData;
    private String employeeShiftCode;
    @InjectView(R.id.ll_calendar_header)
    private LinearLayout ll_calendar_header;
    @InjectView(R.id.month_year)
    private AnyTextView month_year;
    @InjectView(R.id.previous_selection)
    private ImageView previous_selection;
    @InjectView(R.id.next_selection)
    private ImageView next_selection;
    @InjectView(R.id.clear_filter)
    private ImageView clear_filter;
    /**
     * Decides whether onActivityCreated or setInitialDates requests data (true) or redraws from
     * cached fields (false).
     */
    private boolean fetchData;
    private boolean isfilterLocked;
    @InjectView(R.id.tv_absent)
    private TextView tv_absent;
    @InjectView(R.id.tv_early)
    private TextView tv_early;
    @InjectView(R.id.tv_leave)
    private TextView tv_leave;
    @InjectView(R.id.tv_training)
    private TextView tv_training;
    @InjectView(R.id.tv_average)
    private TextView tv_average;
    @InjectView(R.id.tv_late)
    private TextView tv_late;
    @InjectView(R.id.item_attendance_detail_header)
    private RelativeLayout item_attendance_detail_header;
    @InjectView(R.id.month_average_hours)
    private AnyTextView month_average_hours;
    private Calendar startCalendardate;
    private Calendar endCalendardate;
    @InjectView(R.id.iv_calendar)
    private ImageView iv_calendar;
    @InjectView(R.id.iv_list)
    private ImageView iv_list;
    @InjectView(R.id.previous_month_navigator)
    private ImageView previous_month_navigator;
    @InjectView(R.id.next_month_navigator)
    private ImageView next_month_navigator;
    @InjectView(R.id.im_clock)
    private ImageView im_clock;
    @InjectView(R.id.tv_total_time_value)
    private AnyTextView tv_total_time_value;
    @InjectView(R.id.tv_total_paid_value)
    private AnyTextView tv_total_paid_value;
    /**
     * The list behind the adapter, the calendar decorators and the day-tap lookup. onItemClick
     * indexes it with adapter positions, so it must stay the same list instance that was handed to
     * the adapter.
     */
    private ArrayList<TransactionBean> transactionBeanArrayList = new ArrayList<>();
    /**
     * These defaults are replaced in onViewCreated by localized strings. setCalendarView compares
     * transaction legends with them. CURRENT_DAY is only a decorator tag and keeps its value.
     */
    private String WORKING_DAY = "WORKINGDAY";
    private String ABSENT_DAY = "ABSENT";
    private String LEAVE_DAY = "LEAVE";
    private String TRAINING_DAY = "TRAINING";
    private String CURRENT_DAY = "CURRENTDAY";
    private String WEEKEND = "WEEKEND";
    private String LESSHOUR = "LESSHOUR";
    private String WITHPERMISSION = "WITHPERMISSION";
    /**
     * Kept between calls so setCalendarView can remove each old decorator before adding its
     * replacement. Without that, decorators from earlier ranges would pile up on the calendar.
     */
    private MyDecorator absentDecorator;
    private MyDecorator leaveDecorator;
    private MyDecorator trainingDecorator;
    private MyDecorator currentDayDecorator;
    private MyDecorator selectedDecorator;
    private MyDecorator weekendDecorator;
    private MyDecorator lessAverageDecorator;
    private MyDecorator permissionDecorator;
    private EmpDirInfoWebResponse empDirInfoWebResponse;
    @InjectView(R.id.tv_off_wh)
    private AnyTextView tv_off_wh;
    private AttendanceSummaryAdapter attendanceSummaryAdapter;
    @InjectView(R.id.attendance_list)
    private RecyclerView attendance_list;
    @InjectView(R.id.ll_filter_view)
    private LinearLayout ll_filter_view;
    @InjectView(R.id.calendar_divider)
    private View calendar_divider;
    @InjectView(R.id.ll_filter_text_layout)
    private LinearLayout ll_filter_text_layout;
    @InjectView(R.id.tv_filter_date)
    private TextView tv_filter_date;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.tv_end_date)
    private TextView tv_end_date;
    @InjectView(R.id.tv_start_date)
    private TextView tv_start_date;
    @InjectView(R.id.tv_btn_cancel)
    private TextView tv_btn_cancel;
    @InjectView(R.id.tv_btn_apply)
    private TextView tv_btn_apply;
    @InjectView(R.id.item_attendance_summary)
    private LinearLayout item_attendance_summary;
    private MaterialCalendarView calendarView;
    @InjectView(R.id.tv_calendar_header)
    private TextView tv_calendar_header;
    /**
     * Argument key shared by newInstance, which writes the employee, and onViewCreated, which
     * reads it.
     */
    private static String EMP = "EMP";
    /**
     * An instance field, so it survives when the view is rebuilt on the same fragment object. A
     * second onViewCreated with no saved state then reuses cached data instead of fetching again.
     */
    private boolean mAlreadyLoaded;

    /**
     * Creates the fragment for the given employee.
     *
     * @param empDirInfoWebResponse employee directory info passed as argument
     * @return the new fragment
     */
    public static AttendanceSummaryFragmentNew newInstance(EmpDirInfoWebResponse empDirInfoWebResponse) {
        AttendanceSummaryFragmentNew attendanceSummaryFragmentNew = new AttendanceSummaryFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EMP, empDirInfoWebResponse);
        attendanceSummaryFragmentNew.setArguments(bundle);
        return attendanceSummaryFragmentNew;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_summary_new, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first view creation fetches. A saved-state restore or a later rebuild starts out
        // reusing the cache, although onActivityCreated forces a fetch when saved state is
        // present.
        if (savedInstanceState == null && !mAlreadyLoaded) {
            mAlreadyLoaded = true;
            fetchData = true;
        } else {
            fetchData = false;
        }
        // The arguments must hold the employee put there by newInstance. getEmployeeId reads it
        // for every request.
        empDirInfoWebResponse = (EmpDirInfoWebResponse) getArguments().getSerializable(EMP);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.attendance_summary));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        attendance_list.setLayoutManager(new LinearLayoutManager(getDockActivity()));
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        // The legend constants must be localized before setCalendarView runs, or no transaction
        // legend would match in the app's language.
        WORKING_DAY = getResources().getString(R.string.working_day);
        ABSENT_DAY = getResources().getString(R.string.absent_day);
        LEAVE_DAY = getResources().getString(R.string.leave_day);
        TRAINING_DAY = getResources().getString(R.string.training_day);
        WEEKEND = getResources().getString(R.string.weekend);
        LESSHOUR = getResources().getString(R.string.lesshour);
        WITHPERMISSION = getResources().getString(R.string.withpermission);
        // Must run here, before onActivityCreated, because that method and setInitialDates call
        // methods on both pickers.
        setSpinners();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the two range timestamps are saved. Counts, transactions and the end picked by the
        // user are not, which is why a restore fetches again and shows endDate.
        outState.putLong("startDate", startDate);
        outState.putLong("endDate", endDate);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // After a saved-state restore only the two range timestamps are read back, and that range
        // is fetched again. Otherwise a range still held by this instance is reused, or a new
        // month-to-date range is started.
        if (savedInstanceState != null) {
            startDate = savedInstanceState.getLong("startDate");
            endDate = savedInstanceState.getLong("endDate");
            fetchData = true;
        }
        if (startDate != 0 && endDate != 0) {
            // The end picker may not go before the start. Its maximum below is set to one second
            // before now, so no future day can be picked.
            datePickerEndDate.getDatePicker().setMinDate(startDate);
            tv_start_date.setText(dateFormatterOutput.format(new Date(this.startDate)));
            // A user-picked end wins over the computed endDate for the label, and so for the
            // request built from it.
            if (endDateUser == 0)
                tv_end_date.setText(dateFormatterOutput.format(endDate));
            else
                tv_end_date.setText(dateFormatterOutput.format(endDateUser));
            datePickerStartDate.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
            datePickerEndDate.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
            datePickerEndDate.getDatePicker().setMinDate(startDate);
            if (fetchData) {
                // The request takes the label text, not the millis. The filter panel is hidden so
                // the new result is shown.
                getAttendanceInfo(setRequestBean(tv_start_date.getText().toString(), tv_end_date.getText().toString()));
                ll_filter_view.setVisibility(View.GONE);
            } else
                loadPreviousData();
        } else
            setInitialDates();
        // The base class is called last, after the range fields have been restored and the first
        // load started.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refresh sends the current label text again. It is added in onStart and removed in
        // onStop, so it only works while the fragment is visible.
        getTitleBar().showRefreshBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAttendanceInfo(setRequestBean(tv_start_date.getText().toString(), tv_end_date.getText().toString()));
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        getTitleBar().hideRefreshBtn();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // Analytics is logged only when an employee id is stored. Integer.parseInt throws on a
            // non-numeric id; the catch prints the exception so resuming goes on.
            if (prefHelper.getEmpId() != null && !prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.atten_sumary), Integer.parseInt(prefHelper.getEmpId()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a month-to-date range and then fetches or redraws. calendar keeps the current time of
     * day, so at 10:00 on day 15 startDate is 09:59:59 on day 1, endDate is now minus 10 ms, and
     * the labels show day 1 and day 15 of this month.
     */
    private void setInitialDates() {
        //set initial dates
        Calendar calendar = Calendar.getInstance();
        initialYear = calendar.get(Calendar.YEAR);
        initialMonth = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startDate = calendar.getTimeInMillis() - 1000;
        endDate = System.currentTimeMillis() - 10;
        endDateUser = 0;

        datePickerEndDate.getDatePicker().setMinDate(startDate);
        tv_start_date.setText(dateFormatterOutput.format(new Date(this.startDate)));
        tv_end_date.setText(dateFormatterOutput.format(endDate));

        datePickerStartDate.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerEndDate.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        if (fetchData) {
            getAttendanceInfo(setRequestBean(tv_start_date.getText().toString(), tv_end_date.getText().toString()));
            ll_filter_view.setVisibility(View.GONE);
        } else
            loadPreviousData();
    }

    /**
     * Puts cached values back into the rebuilt views without a request. Null counts show as empty
     * text. The adapter object from the last response is reused as it is.
     */
    private void loadPreviousData() {
        tv_absent.setText(absentCountData);
        tv_early.setText(earlyCountData);
        tv_leave.setText(leaveCountData);
        tv_training.setText(trainingCountData);
        tv_average.setText(schCountData);
        month_average_hours.setText(attendanceCount);
        tv_late.setText(lateCountData);
        try {
            // Any exception from Html.fromHtml is printed so the remaining views are still bound.
            tv_off_wh.setText(Html.fromHtml(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_total_paid_value.setText(today_total_hrs);
        tv_total_time_value.setText(total_con_hrs);
        if (isShiftEmployee(employeeShiftCode)) {
            item_attendance_detail_header.setVisibility(View.GONE);
        }
        // Nested scrolling is turned off on the list here just as it is when a response arrives.
        attendance_list.setAdapter(attendanceSummaryAdapter);
        attendance_list.setNestedScrollingEnabled(false);
        setCalendarView();
    }

    /**
     * Both pickers open on today's date. The start listener also computes a default end, so one
     * pick sets a whole range.
     */
    private void setSpinners() {
        //set date picker values
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerStartDate = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // startCal keeps the current time of day, so startDate is the picked day at the
                // present clock time.
                Calendar startCal = Calendar.getInstance();
                startCal.set(Calendar.YEAR, year);
                startCal.set(Calendar.MONTH, monthOfYear);
                startCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                startDate = startCal.getTimeInMillis();
                // A new start discards any earlier end pick and moves the end picker's minimum up
                // to the new start.
                endDateUser = 0;
                datePickerEndDate.getDatePicker().setMinDate(startCal.getTimeInMillis());
                tv_start_date.setText(dateFormatterOutput.format(new Date(startCal.getTimeInMillis())));
                // A start in the current month ends at today, or at the month's last day if that
                // comes first. A start in any other month ends 30 days later. For example, a start
                // on the 10th of a 31-day month ends on the 9th of the next month.
                if (startCal.get(Calendar.YEAR) == currentYear) {
                    if (startCal.get(Calendar.MONTH) == currentMonth) {
                        Log.d("currentMonth", currentMonth + "");
                        Log.d("currentDay", currentDay + "");
                        if (startCal.getActualMaximum(Calendar.DATE) <= currentDay)
                            startCal.set(Calendar.DATE, startCal.getActualMaximum(Calendar.DATE));
                        else
                            startCal.set(Calendar.DATE, currentDay);
                    } else
                        startCal.add(Calendar.DATE, 30);
                } else
                    startCal.add(Calendar.DATE, 30);
                // Any computed end after now is clamped to one second before now. This is the case
                // for a start 20 days ago in the previous month, since adding 30 days would go
                // past today.
                if (startCal.getTimeInMillis() > System.currentTimeMillis()) {
                    endDate = System.currentTimeMillis() - 1000;
                    tv_end_date.setText(dateFormatterOutput.format(new Date(System.currentTimeMillis() - 1000)));
                } else {
                    endDate = startCal.getTimeInMillis();
                    tv_end_date.setText(dateFormatterOutput.format(new Date(startCal.getTimeInMillis())));
                }
            }
        }, currentYear, currentMonth, currentDay);

        // The same listener code is built again in getEndDateDialog, which replaces this dialog
        // before the end label can open it.
        datePickerEndDate = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                final Calendar endcal = Calendar.getInstance();
                endcal.setTimeInMillis(endDate);
                endcal.set(Calendar.YEAR, year);
                endcal.set(Calendar.MONTH, monthOfYear);
                endcal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // A day up to endDate's own day is accepted. The chosen value goes into
                // endDateUser, not endDate, so endDate stays the upper bound for later picks.
                // endcal carries endDate's time of day. On rejection the label goes back to endDate.
                if (endDate >= endcal.getTimeInMillis()) {
                    // An accepted pick only changes endDateUser and the label. endDate keeps its
                    // value as the limit for later end picks.
                    endDateUser = endcal.getTimeInMillis();
                    tv_end_date.setText(dateFormatterOutput.format(new Date(endcal.getTimeInMillis())));
                } else {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    builder2.setTitle(getResources().getString(R.string.invaliddatetitle));
                    builder2.setMessage(getResources().getString(R.string.invaliddatemessage));
                    builder2.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            tv_end_date.setText(dateFormatterOutput.format(new Date(endDate)));
                        }
                    });
                    AlertDialog dialog2 = builder2.create();
                    // setCanceledOnTouchOutside(false) stops a touch outside the dialog from
                    // dismissing it, so the OK button is what closes it and puts endDate back on
                    // the label.
                    dialog2.setCanceledOnTouchOutside(false);
                    dialog2.show();
                }
            }
        }, currentYear, currentMonth, currentDay);
    }

    /**
     * The parameter is the day the dialog opens on; onClick passes endDate. The minimum comes from
     * the startDate field (this.startDate), not from the parameter, which shadows it.
     */
    private DatePickerDialog getEndDateDialog(long startDate) {
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(startDate);
        datePickerEndDate = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                final Calendar endcal = Calendar.getInstance();
                endcal.setTimeInMillis(endDate);
                endcal.set(Calendar.YEAR, year);
                endcal.set(Calendar.MONTH, monthOfYear);
                endcal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (endDate >= endcal.getTimeInMillis()) {
                    endDateUser = endcal.getTimeInMillis();
                    tv_end_date.setText(dateFormatterOutput.format(new Date(endcal.getTimeInMillis())));
                } else {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    builder2.setTitle(getResources().getString(R.string.invaliddatetitle));
                    builder2.setMessage(getResources().getString(R.string.invaliddatemessage));
                    builder2.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            tv_end_date.setText(dateFormatterOutput.format(new Date(endDate)));
                        }
                    });
                    AlertDialog dialog2 = builder2.create();
                    dialog2.setCanceledOnTouchOutside(false);
                    dialog2.show();
                }
            }
        }, currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.get(Calendar.DAY_OF_MONTH));
        // The field is replaced on each call, so datePickerEndDate always refers to the last end
        // picker shown.
        datePickerEndDate.getDatePicker().setMinDate(this.startDate);
        return datePickerEndDate;
    }


    /**
     * Both dates are expected in dd/MM/yyyy, as the label text that every caller passes.
     */
    private GetAttendanceSummaryRequest setRequestBean(String FromDate, String ToDate) {
        GetAttendanceSummaryRequest getAttendanceSummaryRequest = new GetAttendanceSummaryRequest();
        getAttendanceSummaryRequest.setEmpID(getEmployeeId());
        getAttendanceSummaryRequest.setSelectedDateFrom(FromDate);
        getAttendanceSummaryRequest.setSelectedDateTo(ToDate);
        return getAttendanceSummaryRequest;
    }

    /**
     * Uses the first directory entry's YAAN8 and keeps the text before its first '.'. For example,
     * "12345.0" gives "12345". The value is expected to contain a '.'.
     */
    private String getEmployeeId() {
        int index = empDirInfoWebResponse.getData().get(0).getYAAN8().indexOf(".");
        return empDirInfoWebResponse.getData().get(0).getYAAN8().substring(0, index);
    }

    @Override
    protected void setListeners() {
        // Each click comes back to onClick and is told apart by view id. setCalendarView later
        // removes or restores the listener on next_selection.
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        attendance_list.setOnClickListener(this);
        ll_filter_text_layout.setOnClickListener(this);
        tv_btn_apply.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
        iv_list.setOnClickListener(this);
        previous_month_navigator.setOnClickListener(this);
        next_month_navigator.setOnClickListener(this);
        clear_filter.setOnClickListener(this);
        previous_selection.setOnClickListener(this);
        next_selection.setOnClickListener(this);

    }


    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.tv_start_date:
                datePickerStartDate.show();
                break;
            case R.id.tv_end_date:
                // A new end picker is built for every click, opening on endDate with its minimum
                // at startDate.
                getEndDateDialog(endDate).show();
                break;
            case R.id.tv_btn_cancel:
                // Cancel only hides the panel. Dates already picked stay in the labels, and the
                // refresh button sends them.
                ll_filter_view.setVisibility(View.GONE);
                break;
            case R.id.tv_btn_apply:
                // isFilterApplied is set after the request starts. The callback always arrives
                // later on the main thread, so it still sees the flag and shows the filter text.
                getAttendanceInfo(setRequestBean(tv_start_date.getText().toString(), tv_end_date.getText().toString()));
                ll_filter_view.setVisibility(View.GONE);
                isFilterApplied = true;
                break;
            case R.id.ll_filter_text_layout:
                // Tapping the filter text opens or closes the date panel.
                if (ll_filter_view.getVisibility() == View.VISIBLE)
                    ll_filter_view.setVisibility(View.GONE);
                else ll_filter_view.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_calendar:
                // The calendar view hides the summary block and the list and shows the calendar,
                // its header and divider. iv_list does the reverse and swaps the two icons.
                item_attendance_summary.setVisibility(View.GONE);
                attendance_list.setVisibility(View.GONE);
                iv_list.setImageResource(R.drawable.ic_list_icon_grey);
                iv_calendar.setImageResource(R.drawable.ic_calendar_selected);
                ll_calendar_header.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.VISIBLE);
                calendar_divider.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_list:
                item_attendance_summary.setVisibility(View.VISIBLE);
                attendance_list.setVisibility(View.VISIBLE);
                iv_list.setImageResource(R.drawable.ic_list_icon_selected);
                iv_calendar.setImageResource(R.drawable.ic_calendar_grey_2);
                calendarView.setVisibility(View.GONE);
                ll_calendar_header.setVisibility(View.GONE);
                calendar_divider.setVisibility(View.GONE);
                break;
            // Both arrow pairs move one month from the current start label.
            case R.id.previous_month_navigator:
            case R.id.previous_selection:
                fetchPreviousMonth();
                break;
            case R.id.next_month_navigator:
            case R.id.next_selection:
                fetchNextMonth();
                break;
            case R.id.clear_filter:
                clearFilterText();
                break;
        }
    }

    /**
     * Shows the loading state and sends the request. The callback runs the result through Gson
     * twice: the response body arrives as a generic Object and is written back to JSON so it can
     * be read as AttendanceBaseWebResponse.
     */
    private void getAttendanceInfo(GetAttendanceSummaryRequest getAttendanceSummaryRequest) {
        loadingStarted();
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getAttendanceSummary(getAttendanceSummaryRequest, new Callback<Object>() {
            @Override
            public void success(Object s, Response response) {
                // Loading ends before parsing, so a response that fails to parse still clears it.
                loadingFinished();
                Gson gson = new Gson();
                AttendanceBaseWebResponse attendanceBaseWebResponse = gson.fromJson(gson.toJson(s), AttendanceBaseWebResponse.class);
                AttendanceSummaryWebResponse attendanceSummaryWebResponse = attendanceBaseWebResponse.getData();
                try {
                    if (attendanceSummaryWebResponse != null) {
                        // The three working-hour values only change when present, so a missing one
                        // keeps its earlier cached value. The counts further down are replaced
                        // even when null.
                        if (attendanceSummaryWebResponse.getOfficialWorkingHrsBeans() != null && attendanceSummaryWebResponse.getOfficialWorkingHrsBeans().getOfficialWorkingHours() != null) {
                            time = getDockActivity().getString(R.string.official_working_hours_attn) + " " + "<b>" + attendanceSummaryWebResponse.getOfficialWorkingHrsBeans().getOfficialWorkingHours() + "</b>";
                            tv_off_wh.setText(Html.fromHtml(time));
                        }
                        if (attendanceSummaryWebResponse.getOfficialWorkingHrsBeans() != null && attendanceSummaryWebResponse.getOfficialWorkingHrsBeans().getTodayTotalHours() != null) {
                            today_total_hrs = attendanceSummaryWebResponse.getOfficialWorkingHrsBeans().getTodayTotalHours();
                            tv_total_paid_value.setText(today_total_hrs);
                        }
                        if (attendanceSummaryWebResponse.getOfficialWorkingHrsBeans() != null && attendanceSummaryWebResponse.getOfficialWorkingHrsBeans().getTodayPaidHours() != null) {
                            total_con_hrs = attendanceSummaryWebResponse.getOfficialWorkingHrsBeans().getTodayPaidHours();
                            tv_total_time_value.setText(total_con_hrs);
                        }
                        // A non-empty average is read as an int and formatted. For example, "450"
                        // becomes "07:30". Without one, the attendance status text in the app's
                        // language is shown. A non-numeric average throws, and the catch below
                        // shows the generic error.
                        if(attendanceSummaryWebResponse.getAverage()!=null && !"".equalsIgnoreCase(attendanceSummaryWebResponse.getAverage()))
                            attendanceCount = secondsToString(Integer.parseInt(attendanceSummaryWebResponse.getAverage()));
                        else
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                            attendanceCount = attendanceSummaryWebResponse.getAttendanceStatusEn();
                        else
                            attendanceCount = attendanceSummaryWebResponse.getAttendanceStatusAr();
                        month_average_hours.setText(attendanceCount);
                        absentCountData = attendanceSummaryWebResponse.getAbsent();
                        earlyCountData = attendanceSummaryWebResponse.getEarly();
                        leaveCountData = attendanceSummaryWebResponse.getLeave();
                        trainingCountData = attendanceSummaryWebResponse.getTraining();
                        if (attendanceSummaryWebResponse.getOfficialWorkingHrsBeans() != null)
                            schCountData = attendanceSummaryWebResponse.getOfficialWorkingHrsBeans().getScholarship();
                        lateCountData = attendanceSummaryWebResponse.getLate();
                        if (attendanceSummaryWebResponse.getOfficialWorkingHrsBeans() != null)
                            employeeShiftCode = attendanceSummaryWebResponse.getOfficialWorkingHrsBeans().getEmployeeShiftCode();
                        tv_absent.setText(absentCountData);
                        tv_early.setText(earlyCountData);
                        tv_leave.setText(leaveCountData);
                        tv_training.setText(trainingCountData);
                        tv_average.setText(schCountData);
                        tv_late.setText(lateCountData);
                        if (isShiftEmployee(employeeShiftCode)) {
                            item_attendance_detail_header.setVisibility(View.GONE);
                        }
                        // The list field is replaced, a new adapter is built on it, and the
                        // calendar is redrawn from the same list, so the list and the calendar
                        // always show the same response.
                        transactionBeanArrayList = attendanceSummaryWebResponse.getTransaction();
                        attendanceSummaryAdapter = new AttendanceSummaryAdapter(getDockActivity(), transactionBeanArrayList, AttendanceSummaryFragmentNew.this);
                        attendance_list.setAdapter(attendanceSummaryAdapter);
                        setCalendarView();
                        // The filter text is shown only after Apply, and only once data has
                        // arrived.
                        if (isFilterApplied) {
                            setFilterText();
                            isFilterApplied = false;
                        }
                    } else {
                        // A response without data shows the server's error message in the app's
                        // language, but only while the fragment is still attached.
                        if (getDockActivity() != null && isAdded())
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                UIHelper.showSnackBar(coordinatorLayout, attendanceBaseWebResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            else
                                UIHelper.showSnackBar(coordinatorLayout, attendanceBaseWebResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                    }
                } catch (Exception e) {
                    // Any exception while binding shows the generic failure message. Views updated
                    // before the exception keep their new values.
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


    @Override
    public void onItemClick(View v, int position) {

        switch (v.getId()) {

            case R.id.item_attendance_summary:
                // Adapter positions index transactionBeanArrayList directly. This holds because
                // the adapter was built on that same list.
                getDockActivity().addDockableFragment(AttendanceDetailWithPermission.newInstance(transactionBeanArrayList.get(position), empDirInfoWebResponse), true);
                break;
        }
    }

    /**
     * Redraws the calendar for the month of startDate. It marks every day in the range and adds
     * one decorator per legend group, and it runs after each response and in loadPreviousData.
     */
    private void setCalendarView() {
        previous_selection.setVisibility(View.VISIBLE);
        next_selection.setVisibility(View.VISIBLE);
        calendarView.setBackgroundColor(Color.WHITE);
        List<CalendarDay> selectedDays = new ArrayList<>();
        calendarView.setTopbarVisible(false);
        startCalendardate = Calendar.getInstance();
        endCalendardate = Calendar.getInstance();
        startCalendardate.setTimeInMillis(startDate);
        // A user-picked end takes precedence over endDate for the marked range, matching what the
        // end label shows.
        endCalendardate.setTimeInMillis(endDateUser != 0 ? endDateUser : endDate);
        calendarView.setDateSelected(startCalendardate, false);
        calendarView.setCurrentDate(startCalendardate);

        // In the current month the forward arrows are disabled. next_month_navigator is hidden and
        // next_selection loses its listener and is dimmed. In earlier months both are enabled
        // again, so forward navigation never goes past today's month.
        if (isCurrentMonthDisplayed(startCalendardate)) {
            next_month_navigator.setVisibility(View.INVISIBLE);
            next_selection.setOnClickListener(null);
            next_selection.setAlpha((float) 0.2);

        } else {
            next_month_navigator.setVisibility(View.VISIBLE);
            next_selection.setOnClickListener(this);
            next_selection.setAlpha((float) 1);
        }
        // The month name comes from the default locale, so the header follows the device language.
        String monthName = startCalendardate.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        int year = startCalendardate.get(Calendar.YEAR);
        tv_calendar_header.setText(monthName + " " + year);
        month_year.setText(monthName + " " + year);

        Calendar iteratable = Calendar.getInstance();
        iteratable.setTimeInMillis(startDate);
        // This walks day by day from startDate to the end (endDateUser if picked, else endDate)
        // inclusive. The start day is always added, even if it is after the end. Every step keeps
        // startDate's time of day, so the last day is included only if that time is not later
        // than the end's time of day.
        do {
            // CalendarDay.from uses only year, month and day, so each entry is one day whatever
            // time iteratable holds.
            selectedDays.add(CalendarDay.from(iteratable));
            iteratable.add(Calendar.DATE, 1);
        } while (iteratable.before(endCalendardate) || iteratable.equals(endCalendardate));
        // The list is reversed to newest first.
        Collections.reverse(selectedDays);
        // The old range decorator is removed before adding the new one. Both language branches
        // here and below build the same decorator.
        if (selectedDecorator != null) {
            calendarView.removeDecorator(selectedDecorator);
        }
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            selectedDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_selected_date), selectedDays, WORKING_DAY);
        } else {
            selectedDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_selected_date), selectedDays, WORKING_DAY);
        }
        calendarView.addDecorator(selectedDecorator);
        calendarView.setDateTextAppearance(R.style.Attendance_Calendar_Date);
        List<CalendarDay> absentDays = new ArrayList<>();
        List<CalendarDay> leaveDays = new ArrayList<>();
        List<CalendarDay> trainingDays = new ArrayList<>();
        List<CalendarDay> weekendDays = new ArrayList<>();
        List<CalendarDay> lessAverage = new ArrayList<>();
        List<CalendarDay> permissionGiven = new ArrayList<>();
        // transdate is read as day/month/year split at the first and last '/'. The month is
        // lowered by one because Calendar months count from 0. For example, 07/11 becomes day 7
        // with month index 10.
        for (TransactionBean transactionBean : transactionBeanArrayList) {
            int date = Integer.parseInt (transactionBean.getTransdate().substring(0, transactionBean.getTransdate().indexOf('/')));
            int month = Integer.parseInt (transactionBean.getTransdate().substring(transactionBean.getTransdate().indexOf('/') + 1, transactionBean.getTransdate().lastIndexOf('/'))) - 1;
            int year1 = Integer.parseInt (transactionBean.getTransdate().substring(transactionBean.getTransdate().lastIndexOf('/') + 1));
            CalendarDay calendarDay = CalendarDay.from(year1, month, date);
            // Only transactions with a legend in either language are checked. A legend that
            // matches no group gets no colored decorator of its own.
            if (!TextUtils.isEmpty(transactionBean.getLegendEN())||!TextUtils.isEmpty(transactionBean.getLegendAR())) {
                try {
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        // The English legend is uppercased and then compared ignoring case, so any
                        // letter case matches.
                        if (transactionBean.getLegendEN().toUpperCase().equalsIgnoreCase(ABSENT_DAY))
                            absentDays.add(calendarDay);
                        else if (transactionBean.getLegendEN().toUpperCase().equalsIgnoreCase(LEAVE_DAY))
                            leaveDays.add(calendarDay);
                        else if (transactionBean.getLegendEN().toUpperCase().equalsIgnoreCase(TRAINING_DAY))
                            trainingDays.add(calendarDay);
                        else if (transactionBean.getLegendEN().toUpperCase().equalsIgnoreCase(WEEKEND))
                            weekendDays.add(calendarDay);
                        else if (transactionBean.getLegendEN().toUpperCase().equalsIgnoreCase(LESSHOUR))
                            lessAverage.add(calendarDay);
                        else if(transactionBean.getLegendEN().toUpperCase().equalsIgnoreCase(WITHPERMISSION))
                            permissionGiven.add(calendarDay);
                    } else {
                        // Arabic legends must equal the localized string exactly.
                        if (transactionBean.getLegendAR().equals(ABSENT_DAY))
                            absentDays.add(calendarDay);
                        else if (transactionBean.getLegendAR().equals(LEAVE_DAY))
                            leaveDays.add(calendarDay);
                        else if (transactionBean.getLegendAR().equals(TRAINING_DAY))
                            trainingDays.add(calendarDay);
                        else if (transactionBean.getLegendAR().equals(WEEKEND))
                            weekendDays.add(calendarDay);
                        else if (transactionBean.getLegendAR().equals(LESSHOUR))
                            lessAverage.add(calendarDay);
                        else if(transactionBean.getLegendAR().equals(WITHPERMISSION))
                            permissionGiven.add(calendarDay);
                    }
                } catch (Exception e) {
                    // Any exception while matching a legend is printed, and only that transaction
                    // is left undecorated.
                    e.printStackTrace();
                }
            }
        }
        List<CalendarDay> currentDay = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // The current-day decorator marks today in light gray whatever range is shown.
        currentDay.add(CalendarDay.from(calendar));
        if (lessAverageDecorator != null) {
            calendarView.removeDecorator(lessAverageDecorator);
        }
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            lessAverageDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_selected_date), lessAverage, LESSHOUR);
        } else {
            lessAverageDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_selected_date), lessAverage, LESSHOUR);
        }
        // Decorators are added in the order range, less hours, permission, absent, leave,
        // training, weekend, today. Each one replaces the decorator of its own kind from the
        // previous draw.
        calendarView.addDecorator(lessAverageDecorator);
        if(permissionDecorator !=null ){
            calendarView.removeDecorator(permissionDecorator);
        }
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            permissionDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_selected_date), permissionGiven, WITHPERMISSION);
        } else {
            permissionDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_selected_date), permissionGiven, WITHPERMISSION);
        }
        calendarView.addDecorator(permissionDecorator);

        if (absentDecorator != null) {
            calendarView.removeDecorator(absentDecorator);
        }
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            absentDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_red), absentDays, ABSENT_DAY);
        } else {
            absentDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_red), absentDays, ABSENT_DAY);
        }
        calendarView.addDecorator(absentDecorator);

        if (leaveDecorator != null) {
            calendarView.removeDecorator(leaveDecorator);
        }
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            leaveDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_green), leaveDays, LEAVE_DAY);
        } else {
            leaveDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_green), leaveDays, LEAVE_DAY);
        }
        calendarView.addDecorator(leaveDecorator);

        if (trainingDecorator != null) {
            calendarView.removeDecorator(trainingDecorator);
        }
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            trainingDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_violet), trainingDays, TRAINING_DAY);
        } else {
            trainingDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_violet), trainingDays, TRAINING_DAY);
        }
        calendarView.addDecorator(trainingDecorator);

        if (weekendDecorator != null) {
            calendarView.removeDecorator(weekendDecorator);
        }
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            weekendDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_selected_date), weekendDays, WEEKEND);
        } else {
            weekendDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_selected_date), weekendDays, WEEKEND);
        }
        calendarView.addDecorator(weekendDecorator);
        if (currentDayDecorator != null) {
            calendarView.removeDecorator(currentDayDecorator);
        }
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
            currentDayDecorator = new MyDecorator(getDockActivity().getApplicationContext(), Color.LTGRAY, currentDay, CURRENT_DAY);
        } else {
            currentDayDecorator = new MyDecorator(getDockActivity().getApplicationContext(), Color.LTGRAY, currentDay, CURRENT_DAY);
        }
        calendarView.addDecorator(currentDayDecorator);
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                if (transactionBeanArrayList != null && transactionBeanArrayList.size() > 0) {
                    // A tap inside the range opens the transaction whose transdate (day/month/year)
                    // is the tapped day. A day without a transaction opens nothing.
                    if (selectedDays.size() > 0) {
                        // Taps on days outside the marked range are ignored before the list is
                        // searched.
                        if (selectedDays.contains(date)) {
                            for (TransactionBean transactionBean : transactionBeanArrayList) {
                                String transdate = transactionBean.getTransdate();
                                // The tapped day is compared with each transdate parsed into a
                                // CalendarDay in the same way the decorators parse it. The first
                                // match opens, and the loop stops there.
                                if (date.equals(CalendarDay.from(Integer.parseInt(transdate.substring(transdate.lastIndexOf('/') + 1)), Integer.parseInt(transdate.substring(transdate.indexOf('/') + 1, transdate.lastIndexOf('/'))) - 1, Integer.parseInt(transdate.substring(0, transdate.indexOf('/')))))) {
                                    getDockActivity().addDockableFragment(AttendanceDetailWithPermission.newInstance(transactionBean, empDirInfoWebResponse), true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Only tv_calendar_header follows the month shown in the calendar; month_year
                // keeps the month set in setCalendarView.
                String monthName = date.getCalendar().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                int year = date.getCalendar().get(Calendar.YEAR);
                tv_calendar_header.setText(monthName + " " + year);
            }
        });
        // Swiping between months is disabled, so the month only changes through the arrows, and
        // each change fetches that month's data.
        calendarView.setPagingEnabled(false);
    }

    /**
     * Sets start and end dates with new calendar values
     */
    private void fetchPreviousMonth() {
        // Works from the start label, not from startDate. Calendar.add clamps the day when needed,
        // so day 31 becomes the last day of a shorter month. fetchFromServer then uses only the
        // year and month.
        String stDate = tv_start_date.getText().toString();
        Date sDate = null;
        try {
            sDate = dateFormatterOutput.parse(stDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(sDate);
        startCalendar.add(Calendar.MONTH, -1);
        fetchFromServer(startCalendar);
    }

    /**
     * The same as fetchPreviousMonth, but one month ahead. setCalendarView disables this in the
     * current month.
     */
    private void fetchNextMonth() {
        String stDate = tv_start_date.getText().toString();
        Date sDate = null;
        try {
            sDate = dateFormatterOutput.parse(stDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(sDate);
        startCalendar.add(Calendar.MONTH, 1);
        fetchFromServer(startCalendar);
    }

    /**
     * Turns the given month into a full-month range, writes it to the labels and the millis
     * fields, and fetches it. For a 29-day February the labels become 01/02/year and 29/02/year,
     * with the day and month padded to two digits.
     */
    private void fetchFromServer(Calendar calendar) {
        int maximumDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int minimumDays = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String stStartDate = "";
        String stEndDate = "";
        String stStartMonth = "";
        String stStartDay = "";
        String stEndMonth = "";
        String stEndDay = "";
        if (minimumDays < 10)
            stStartDay = "0" + minimumDays;
        else
            stStartDay = minimumDays + "";
        if (maximumDays < 10)
            stEndDay = "0" + maximumDays;
        else
            stEndDay = maximumDays + "";
        if (month < 10) {
            stEndMonth = "0" + month;
            stStartMonth = stEndMonth;
        } else {
            stEndMonth = month + "";
            stStartMonth = stEndMonth;
        }

        stStartDate = stStartDay + "/" + stStartMonth + "/" + year;
        stEndDate = stEndDay + "/" + stEndMonth + "/" + year;
        tv_start_date.setText(stStartDate);
        tv_end_date.setText(stEndDate);
        Calendar startCalendar=Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, year);
        startCalendar.set(Calendar.MONTH,month - 1);
        // The millis are taken from Calendar.getInstance, so both range ends carry the current
        // time of day.
        startCalendar.set(Calendar.DAY_OF_MONTH, minimumDays);
        startDate = startCalendar.getTimeInMillis();
        Calendar endCalendar=Calendar.getInstance();
        endCalendar.set(Calendar.YEAR, year);
        endCalendar.set(Calendar.MONTH, month - 1);
        endCalendar.set(Calendar.DAY_OF_MONTH, maximumDays);
        endDate = endCalendar.getTimeInMillis();
        // Month navigation discards any user-picked end.
        endDateUser = 0;
        Calendar currentCalendar = Calendar.getInstance();
        // Calendar.compareTo returns 1 only when endCalendar is later than now. In that case the
        // end moves back to today, for example to day 15 when viewing the current month on the
        // 15th. When today is the last day, endCalendar was built a moment before currentCalendar,
        // so there is no clamp and the end is today anyway.
        if(endCalendar.compareTo(currentCalendar)>=1){
            maximumDays=currentCalendar.get(Calendar.DAY_OF_MONTH);
            year=currentCalendar.get(Calendar.YEAR);
            month=currentCalendar.get(Calendar.MONTH)+1;
            if (maximumDays < 10)
                stEndDay = "0" + maximumDays;
            else
                stEndDay = maximumDays + "";
            if (month < 10) {
                stEndMonth = "0" + month;
            } else {
                stEndMonth = month + "";
            }
            stEndDate = stEndDay + "/" + stEndMonth + "/" + year;
            tv_end_date.setText(stEndDate);
            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, month - 1);
            endCalendar.set(Calendar.DAY_OF_MONTH, maximumDays);
            endDate = endCalendar.getTimeInMillis();
        }
        // The request is built from the label text just written, not from the millis.
        getAttendanceInfo(setRequestBean(tv_start_date.getText().toString(), tv_end_date.getText().toString()));
    }


    /**
     * True only when both year and month match today. setCalendarView uses this to stop forward
     * navigation.
     */
    private boolean isCurrentMonthDisplayed(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH));
    }

    private boolean isSameMonths(Calendar calendar1, Calendar calendar2) {
        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH));
    }

    /**
     * The weight sum goes from 9 to 10 as clear_filter becomes visible; clearFilterText reverses
     * both. If the text cannot be built, the plain filter label is shown instead.
     */
    private void setFilterText() {
        ll_filter_text_layout.setWeightSum((float) 10);
        clear_filter.setVisibility(View.VISIBLE);
        tv_filter_date.setBackground(getResources().getDrawable(R.drawable.filter_text_box_border));
        try {
            tv_filter_date.setText(getFilterDateValues());
        } catch (Exception e) {
            tv_filter_date.setText(R.string.attendance_filter);
        }
    }

    /**
     * Resets to the month-to-date range. fetchData is set first so setInitialDates sends a request
     * instead of redrawing the cache.
     */
    private void clearFilterText() {
        ll_filter_text_layout.setWeightSum((float) 9);
        clear_filter.setVisibility(View.GONE);
        tv_filter_date.setBackgroundColor(getResources().getColor(R.color.white));
        tv_filter_date.setText(R.string.attendance_filter);
        fetchData = true;
        setInitialDates();
    }

    /**
     * Produces text like "From : 01/03/y - To : 15/03/y", with the two words localized and the
     * dates taken from the labels.
     */
    private String getFilterDateValues() {
        String filterText = getString(R.string.from) + " : " + tv_start_date.getText().toString() + " - " + getString(R.string.to) + " : " + tv_end_date.getText().toString();
        return filterText;
    }

    /**
     * Divides by 60 and keeps the remainder, both padded to two digits: 450 gives "07:30" and 59
     * gives "00:59". Two digits is only a minimum width, so 6000 gives "100:00".
     */
    private String secondsToString(int pTime) {
        return String.format(Locale.ENGLISH,"%02d:%02d", (pTime / 60), (pTime % 60));
    }
    private boolean isShiftEmployee(String shiftCode){
        return false;

    }


}
