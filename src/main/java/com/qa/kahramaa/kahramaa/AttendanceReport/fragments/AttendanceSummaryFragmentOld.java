/*
 * Shows one employee's attendance over a date range as six summary counts, a list of daily
 * transactions and a month calendar with coloured days. The range is held in startDate, endDate
 * and endDateUser and mirrored as dd/MM/yyyy text in the start and end fields. Every request is
 * built from that text, so the fields and the millisecond values must be changed together. Date
 * pickers, the filter panel, the refresh button and the month arrows all change the range and then
 * call getAttendanceInfo. Its success callback caches the counts, swaps the list adapter and
 * rebuilds the calendar through setCalendarView. setSpinners must run before onActivityCreated,
 * because both the restore path and the default path configure the picker dialogs it creates.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.fragments;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceSummaryAdapterOld;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.AttendanceBaseWebResponseOld;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.AttendanceSummaryWebResponseOld;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.GetAttendanceSummaryRequestOld;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.TransactionBean;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;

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
 * The list adapter receives this fragment as its item listener (see getAttendanceInfo), so taps on
 * rows arrive in onItemClick; taps on the fragment's own views go to onClick through setListeners.
 */
public class AttendanceSummaryFragmentOld extends BaseFragment implements OnItemClickListener {

    /**
     * currentYear, currentMonth and currentDay are captured once in setSpinners. Both pickers open
     * on that day, and the start picker compares picks against it, so these values do not advance
     * if the fragment stays alive past midnight.
     */
    private int initialYear, initialMonth, initialDay, dialogYear, dialogMonth, dialogDay, currentYear, currentMonth, currentDay;
    /**
     * Rebuilt on every setCalendarView call: the start carries startDate, and the end carries
     * endDate's time of day with the day taken from the end text field.
     */
    private Calendar startCalendardate, endCalendardate;
    /**
     * Set by the Apply button and consumed by the next response that carries data, which then
     * shows the applied range in the filter bar.
     */
    private boolean isFilterApplied;
    @InjectView(R.id.tv_absent)
    private TextView tv_absent;
    @InjectView(R.id.tv_early)
    private TextView tv_early;
    @InjectView(R.id.tv_leave)
    private TextView tv_leave;
    @InjectView(R.id.tv_training)
    private TextView tv_training;
    @InjectView(R.id.tv_late)
    private TextView tv_late;
    @InjectView(R.id.tv_average)
    private TextView tv_average;
    @InjectView(R.id.tv_start_date)
    private TextView tv_start_date;
    @InjectView(R.id.tv_end_date)
    private TextView tv_end_date;
    @InjectView(R.id.tv_calendar_header)
    private TextView tv_calendar_header;

    /**
     * Last received counts, kept as strings so loadPreviousData can refill the text views when the
     * view is rebuilt without a new request.
     */
    private String absentCountData;
    private String earlyCountData;
    private String leaveCountData;
    private String trainingCountData;
    private String averageCountData;
    private String lateCountData;

    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /**
     * Format of the start and end fields and of every request date. Locale.US keeps digits and
     * parsing independent of the device language.
     */
    SimpleDateFormat dateFormatterOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    @InjectView(R.id.attendance_list)
    private RecyclerView attendance_list;
    @InjectView(R.id.ll_filter_text_layout)
    private LinearLayout ll_filter_text_layout;
    @InjectView(R.id.ll_filter_view)
    private LinearLayout ll_filter_view;
    @InjectView(R.id.tv_filter_date)
    private TextView tv_filter_date;
    @InjectView(R.id.clear_filter)
    private ImageView clear_filter;
    @InjectView(R.id.tv_btn_apply)
    private TextView tv_btn_apply;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.tv_btn_cancel)
    private TextView tv_btn_cancel;
    @InjectView(R.id.item_attendance_summary)
    private LinearLayout item_attendance_summary;
    @InjectView(R.id.iv_calendar)
    private ImageView iv_calendar;
    @InjectView(R.id.iv_list)
    private ImageView iv_list;
    @InjectView(R.id.calendar_divider)
    private View calendar_divider;
    @InjectView(R.id.ll_calendar_header)
    private LinearLayout ll_calendar_header;

    /**
     * Both are created in setSpinners. getEndDateDialog replaces the end dialog each time it runs,
     * so min and max dates set earlier on the old instance (as onActivityCreated does) are not on
     * the new one; it only gets the startDate minimum.
     */
    private DatePickerDialog datePickerStartDate, datePickerEndDate;

    /**
     * Looked up by id rather than injected. setCalendarView sets it up again after each response
     * or view rebuild.
     */
    private MaterialCalendarView calendarView;
    /**
     * Range bounds in epoch milliseconds. endDate is the upper bound, computed from a start pick
     * or from month navigation. endDateUser is an end day the user picked inside that bound, 0
     * meaning none, and it takes precedence over endDate when the end text is restored.
     */
    private long startDate, endDate, endDateUser;
    private AttendanceSummaryAdapterOld attendanceSummaryAdapter;
    /**
     * Replaced wholesale by each successful response. onItemClick and the calendar tap listener
     * both index into it, so the adapter and this list must come from the same response.
     */
    private ArrayList<TransactionBean> transactionBeanArrayList = new ArrayList<>();

    /**
     * Argument key under which newInstance stores the employee record.
     */
    private static String EMP = "EMP";
    private EmpDirInfoWebResponse empDirInfoWebResponse;
    /**
     * Kept so each calendar rebuild can remove the previous decorator before adding its
     * replacement; otherwise decorators from earlier ranges would stay on the calendar.
     */
    private MyDecorator absentDecorator, currentDayDecorator, leaveDecorator, trainingDecorator, weekendDecorator,
                        selectedDecorator;
    /**
     * Legend labels matched against transaction legends. onViewCreated overwrites these English
     * defaults with localized resource strings, so matching follows the app's language.
     */
    private String WORKING_DAY = "WORKINGDAY", ABSENT_DAY = "ABSENT", LEAVE_DAY = "LEAVE",
            TRAINING_DAY = "TRAINING", WEEKEND = "WEEKEND";
    /**
     * fetchData decides whether the next range setup requests data or reuses cached results.
     * mAlreadyLoaded stays on the instance when only the view is destroyed, such as on return from
     * the back stack, so a rebuilt view reuses data instead of refetching.
     */
    private boolean isfilterLocked, fetchData, mAlreadyLoaded;
    @InjectView(R.id.previous_month_navigator)
    private ImageView previous_month_navigator;
    @InjectView(R.id.next_month_navigator)
    private ImageView next_month_navigator;

    /**
     * Stores the employee record as a Serializable argument so the framework restores it along
     * with the fragment; onViewCreated reads it back.
     */
    public static AttendanceSummaryFragmentOld newInstance(EmpDirInfoWebResponse empDirInfoWebResponse) {
        AttendanceSummaryFragmentOld fragment = new AttendanceSummaryFragmentOld();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EMP, empDirInfoWebResponse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_attendance_summary_old, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A request is made only for the first view of a fresh instance. A view rebuilt from the
        // back stack, with mAlreadyLoaded already true, shows cached data instead. After a restart
        // with saved state, onActivityCreated turns fetchData back on.
        if (savedInstanceState == null && mAlreadyLoaded == false) {
            mAlreadyLoaded = true;
            fetchData = true;
        } else
            fetchData = false;
        // Read on every view creation, because getEmployeeId needs it for every request.
        empDirInfoWebResponse = (EmpDirInfoWebResponse) getArguments().getSerializable(EMP);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.attendance_summary));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        attendance_list.setLayoutManager(new LinearLayoutManager(getDockActivity()));
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);

        // Replaces the English defaults before setCalendarView matches any response against them.
        WORKING_DAY = getResources().getString(R.string.working_day);
        ABSENT_DAY = getResources().getString(R.string.absent_day);
        LEAVE_DAY = getResources().getString(R.string.leave_day);
        TRAINING_DAY = getResources().getString(R.string.training_day);
        WEEKEND = getResources().getString(R.string.weekend);
        // Must come before onActivityCreated, which sets min and max dates on the dialogs created
        // here.
        setSpinners();
    }

    /**
     * Saving the dates in case of screen rotation scenario
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The range bounds and endDateUser are saved; the fetched data is not.
        outState.putLong("startDate", startDate);
        outState.putLong("endDate", endDate);
        outState.putLong("endDateUser", endDateUser);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Three cases. With saved state the dates are restored and the range is fetched again. If the instance already
        // holds dates, its view is being rebuilt, so the previous range is shown again. Otherwise
        // this is the first load and the range defaults to the current month.
        if (savedInstanceState != null) {
            startDate = savedInstanceState.getLong("startDate");
            endDate = savedInstanceState.getLong("endDate");
            endDateUser = savedInstanceState.getLong("endDateUser");
            fetchData = true;
        }
        if (startDate != 0 && endDate != 0) {
            datePickerEndDate.getDatePicker().setMinDate(startDate);
            tv_start_date.setText(dateFormatterOutput.format(new Date(startDate)));
            if (endDateUser == 0)
                tv_end_date.setText(dateFormatterOutput.format(new Date(endDate)));
            else
                tv_end_date.setText(dateFormatterOutput.format(new Date(endDateUser)));
            // The maximum is one second before now, so the pickers cannot select a future day.
            datePickerStartDate.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
            datePickerEndDate.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
            datePickerEndDate.getDatePicker().setMinDate(startDate);
            if (fetchData) {
                // The request uses the text fields, which show endDateUser when it is set, so a
                // restored custom end day is kept.
                getAttendanceInfo(setRequestBean(tv_start_date.getText().toString(), tv_end_date.getText().toString()));
                ll_filter_view.setVisibility(View.GONE);
            } else
                loadPreviousData();
        } else {
            setInitialDates();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The refresh button exists only while the fragment is started; onStop removes it. It
        // re-requests whatever the start and end fields show, including picks not yet applied from
        // the filter panel.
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
    }

    /**
     * Resets the range to the current month up to now, then either fetches or shows cached data,
     * depending on fetchData. Example: at 10:30:00 on the 15th, startDate becomes the 1st at
     * 10:29:59 and endDate becomes 10 ms before now. Setting only the day keeps the current time
     * of day. endDateUser is cleared.
     */
    private void setInitialDates() {
        Calendar calendar = Calendar.getInstance();
        initialYear = calendar.get(Calendar.YEAR);
        initialMonth = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startDate = calendar.getTimeInMillis() - 1000;
        endDate = System.currentTimeMillis() - 10;
        endDateUser = 0;
        // The end picker cannot go before the start.
        datePickerEndDate.getDatePicker().setMinDate(startDate);
        tv_start_date.setText(dateFormatterOutput.format(new Date(startDate)));
        tv_end_date.setText(dateFormatterOutput.format(new Date(endDate)));
        datePickerStartDate.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerEndDate.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        if (fetchData) {
            getAttendanceInfo(setRequestBean(tv_start_date.getText().toString(), tv_end_date.getText().toString()));
            ll_filter_view.setVisibility(View.GONE);
        } else
            loadPreviousData();
    }

    /**
     * Refills the views from fields that survive view destruction. If no response has arrived yet,
     * the counts and the adapter are null, so the views stay empty.
     */
    private void loadPreviousData() {

        tv_absent.setText(absentCountData);
        tv_early.setText(earlyCountData);
        tv_leave.setText(leaveCountData);
        tv_training.setText(trainingCountData);
        tv_average.setText(averageCountData);
        tv_late.setText(lateCountData);
        attendance_list.setAdapter(attendanceSummaryAdapter);
        setCalendarView();
    }

    /**
     * Creates both date dialogs, opening on today. The start dialog sets startDate and proposes an
     * end; the end dialog only narrows the end within endDate.
     */
    private void setSpinners() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerStartDate = new DatePickerDialog(getDockActivity(), new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Keeps the current time of day; only the year, month and day come from the pick.
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.set(Calendar.YEAR, year);
                newCalendar.set(Calendar.MONTH, monthOfYear);
                newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                startDate = newCalendar.getTimeInMillis();
                // A new start discards any custom end day.
                endDateUser = 0;
                datePickerEndDate.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
                tv_start_date.setText(dateFormatterOutput.format(new Date(newCalendar.getTimeInMillis())));
                // Proposed end: in the current month it is today's day; in any other month it is
                // 30 days after the pick. Example: picking the 10th of a 31-day month gives the
                // 9th of the next month. The getActualMaximum branch applies only when today is
                // the last day of the month, and then yields that same day.
                if (newCalendar.get(Calendar.YEAR) == currentYear) {
                    if (newCalendar.get(Calendar.MONTH) == (currentMonth)) {
                        Log.d("currentMonth", currentMonth + "");
                        Log.d("currentDay", currentDay + "");
                        if (newCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) <= currentDay)
                            newCalendar.set(Calendar.DAY_OF_MONTH, newCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        else
                            newCalendar.set(Calendar.DAY_OF_MONTH, currentDay);
                    } else
                        newCalendar.add(Calendar.DAY_OF_MONTH, 30);
                } else
                    newCalendar.add(Calendar.DAY_OF_MONTH, 30);

                // Clamped to one second before now, so the proposed end never lies in the future.
                if (newCalendar.getTimeInMillis() > System.currentTimeMillis()) {
                    endDate = System.currentTimeMillis() - 1000;
                    tv_end_date.setText(dateFormatterOutput.format(new Date(System.currentTimeMillis() - 1000)));
                } else {
                    endDate = newCalendar.getTimeInMillis();
                    tv_end_date.setText(dateFormatterOutput.format(new Date(newCalendar.getTimeInMillis())));
                }
            }
        }, currentYear, currentMonth, currentDay);
        datePickerEndDate = new DatePickerDialog(getDockActivity(), new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Starts from endDate, so the picked day keeps endDate's time of day; the
                // comparison below depends on that.
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.setTimeInMillis(endDate);
                newCalendar.set(Calendar.YEAR, year);
                newCalendar.set(Calendar.MONTH, monthOfYear);
                newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // A picked end day, taking endDate's time of day, is accepted only when it is not
                // after endDate. Otherwise
                // an alert is shown and the text reverts to endDate. endDate itself is never
                // changed here, so it keeps bounding later picks.
                if (endDate >= newCalendar.getTimeInMillis()) {
                    endDateUser = newCalendar.getTimeInMillis();
                    tv_end_date.setText(dateFormatterOutput.format(new Date(newCalendar.getTimeInMillis())));
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    dialog.setTitle(getResources().getString(R.string.invaliddatetitle));
                    dialog.setMessage(getResources().getString(R.string.invaliddatemessage));
                    dialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            tv_end_date.setText(dateFormatterOutput.format(new Date(endDate)));
                        }
                    });
                    final AlertDialog alert = dialog.create();
                    // The alert cannot be closed by tapping outside it. Its button also puts
                    // endDate's text back.
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }
            }
        }, currentYear, currentMonth, currentDay);
    }

    /**
     * Rebuilds the end dialog so it opens on refDateMillis (onClick passes endDate), with the same
     * acceptance rule as setSpinners. It replaces datePickerEndDate and sets its minimum to the
     * current startDate.
     */
    private DatePickerDialog getEndDateDialog(long refDateMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(refDateMillis);
        datePickerEndDate = new DatePickerDialog(getDockActivity(), new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.setTimeInMillis(endDate);
                newCalendar.set(Calendar.YEAR, year);
                newCalendar.set(Calendar.MONTH, monthOfYear);
                newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (endDate >= newCalendar.getTimeInMillis()) {
                    endDateUser = newCalendar.getTimeInMillis();
                    tv_end_date.setText(dateFormatterOutput.format(new Date(newCalendar.getTimeInMillis())));
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                    dialog.setTitle(getResources().getString(R.string.invaliddatetitle));
                    dialog.setMessage(getResources().getString(R.string.invaliddatemessage));
                    dialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            tv_end_date.setText(dateFormatterOutput.format(new Date(endDate)));
                        }
                    });
                    final AlertDialog alert = dialog.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerEndDate.getDatePicker().setMinDate(startDate);
        return datePickerEndDate;
    }

    /**
     * Dates are sent as the dd/MM/yyyy text shown in the fields, not as milliseconds.
     */
    private GetAttendanceSummaryRequestOld setRequestBean(String startDate, String endDate) {
        GetAttendanceSummaryRequestOld getAttendanceSummaryRequestOld = new GetAttendanceSummaryRequestOld();
        getAttendanceSummaryRequestOld.setEmpID(getEmployeeId());
        getAttendanceSummaryRequestOld.setSelectedDateFrom(startDate);
        getAttendanceSummaryRequestOld.setSelectedDateTo(endDate);
        return getAttendanceSummaryRequestOld;
    }

    /**
     * Takes the first record's YAAN8 up to its first '.'; e.g. "12345.0" gives "12345". The data
     * list must be non-empty and the value must contain a '.', otherwise get or substring throws.
     */
    private String getEmployeeId() {
        int startIndex = empDirInfoWebResponse.getData().get(0).getYAAN8().indexOf(".");
        return empDirInfoWebResponse.getData().get(0).getYAAN8().substring(0, startIndex);
    }

    /**
     * Every listed view reports to onClick below.
     */
    @Override
    protected void setListeners() {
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_date:
                datePickerStartDate.show();
                break;
            case R.id.tv_end_date:
                // Opens on endDate, the upper bound, even when a smaller end day is shown.
                getEndDateDialog(endDate).show();
                break;
            case R.id.attendance_list:
                break;
            case R.id.ll_filter_text_layout:
                // Toggles the filter panel.
                if (ll_filter_view.getVisibility() == View.VISIBLE)
                    ll_filter_view.setVisibility(View.GONE);
                else
                    ll_filter_view.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_btn_apply:
                // Uses the fields as shown; isFilterApplied makes the success callback show the
                // range in the filter bar.
                getAttendanceInfo(setRequestBean(tv_start_date.getText().toString(), tv_end_date.getText().toString()));
                ll_filter_view.setVisibility(View.GONE);
                isFilterApplied = true;
                break;
            case R.id.tv_btn_cancel:
                // Closes the panel but keeps any dates already picked, and later requests use
                // them.
                ll_filter_view.setVisibility(View.GONE);
                break;
            case R.id.clear_filter:
                clearFilterText();
                break;
            case R.id.iv_calendar:
                // Calendar mode hides the counts row and the list; iv_list reverses this.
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
            case R.id.previous_month_navigator:
                // The arrows move by a whole month from the month of the start field and fetch it.
                fetchPreviousMonth();
                break;
            case R.id.next_month_navigator:
                fetchNextMonth();
                break;
        }
    }

    /**
     * Shows loading, posts the request and handles the result asynchronously. On success with data
     * it caches the counts, replaces the list and adapter, rebuilds the calendar and, after Apply,
     * shows the filter text. Null data, a thrown exception and a network failure all end in the
     * same snackbar.
     */
    private void getAttendanceInfo(GetAttendanceSummaryRequestOld getAttendanceSummaryRequest) {
        loadingStarted();
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webServiceEmployee.getAttendanceSummaryOld(getAttendanceSummaryRequest, new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // The response arrives as a generic Object. Serialising it back to JSON and
                // parsing that lets Gson map it onto the typed bean.
                AttendanceBaseWebResponseOld attendanceBaseWebResponse = gson.fromJson(gson.toJson(object), AttendanceBaseWebResponseOld.class);
                AttendanceSummaryWebResponseOld attendanceSummaryWebResponse = attendanceBaseWebResponse.getData();
                try {
                    if (attendanceSummaryWebResponse == null) {
                        // The callback can arrive after the fragment is detached, so resources are
                        // read only while it is still attached.
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    } else {
                        absentCountData = attendanceSummaryWebResponse.getAbsent();
                        earlyCountData = attendanceSummaryWebResponse.getEarly();
                        leaveCountData = attendanceSummaryWebResponse.getLeave();
                        trainingCountData = attendanceSummaryWebResponse.getTraining();
                        averageCountData = attendanceSummaryWebResponse.getAverage();
                        lateCountData = attendanceSummaryWebResponse.getLate();
                        tv_absent.setText(absentCountData);
                        tv_early.setText(earlyCountData);
                        tv_leave.setText(leaveCountData);
                        tv_training.setText(trainingCountData);
                        tv_average.setText(averageCountData);
                        tv_late.setText(lateCountData);
                        transactionBeanArrayList = attendanceSummaryWebResponse.getTransaction();
                        // The adapter gets this fragment as its item listener, so row taps reach
                        // onItemClick.
                        attendanceSummaryAdapter = new AttendanceSummaryAdapterOld(getDockActivity(), transactionBeanArrayList, AttendanceSummaryFragmentOld.this);
                        attendance_list.setAdapter(attendanceSummaryAdapter);
                        setCalendarView();
                        if (isFilterApplied) {
                            setFilterText();
                            isFilterApplied = false;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while filling the views, such as from parsing transaction
                    // dates in setCalendarView, is reported as a failed request. Views updated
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
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.item_attendance_summary:
                // position indexes transactionBeanArrayList, which backs the current adapter.
                getDockActivity().addDockableFragment(AttendanceDetailFragmentOld.newInstance(transactionBeanArrayList.get(position), empDirInfoWebResponse), true);
                break;
        }
    }

    /**
     * Rebuilds the calendar for the current range. It shows startDate's month, marks every day of
     * the range, colours days by legend, marks today, and wires up taps and header updates. Each
     * earlier decorator is removed first, so repeated calls do not stack them.
     */
    private void setCalendarView() {
        calendarView.setBackgroundColor(Color.WHITE);
        final List<CalendarDay> selectedDays = new ArrayList<>();
        calendarView.setTopbarVisible(false);
        startCalendardate = Calendar.getInstance();
        endCalendardate = Calendar.getInstance();
        startCalendardate.setTimeInMillis(startDate);
        endCalendardate.setTimeInMillis(endDate);
        try {
            Calendar shownEnd = Calendar.getInstance();
            // The end day comes from the text field, so a user-picked end day is honoured; if
            // parsing fails, the day of endDate is used.
            shownEnd.setTime(dateFormatterOutput.parse(tv_end_date.getText().toString()));
            endCalendardate.set(shownEnd.get(Calendar.YEAR), shownEnd.get(Calendar.MONTH), shownEnd.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendarView.setDateSelected(startCalendardate, false);
        // Shows the start's month. With paging disabled below, this is how the displayed month
        // changes.
        calendarView.setCurrentDate(startCalendardate);
        // The next arrow is hidden while the current month is shown, so the arrows cannot move
        // past it.
        if(isCurrentMonthDisplayed(startCalendardate))
            next_month_navigator.setVisibility(View.INVISIBLE);
        else
            next_month_navigator.setVisibility(View.VISIBLE);
        // Header is the localized full month name followed by the year, because the built-in top
        // bar is hidden.
        String header = startCalendardate.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + startCalendardate.get(Calendar.YEAR);
        tv_calendar_header.setText(header);
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(startDate);
        // The range runs from startDate to the shown end day inclusive, adding at least one day even when
        // the end lies before the start. Calendars are compared by instant, so the end day is
        // included only when the start's time of day is not later than the end's.
        do {
            selectedDays.add(CalendarDay.from(currentDate));
            //add one day to calendar
            currentDate.add(Calendar.DAY_OF_YEAR, 1);
        } while (currentDate.before(endCalendardate) || currentDate.equals(endCalendardate)); //while current date is Before or equal to the end date
        // Reversed so the newest day comes first.
        Collections.reverse(selectedDays);
        if(selectedDecorator!=null)
            calendarView.removeDecorator(selectedDecorator);
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            selectedDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_selected_date), selectedDays, WORKING_DAY);
        else
            selectedDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_selected_date), selectedDays, WORKING_DAY);
        calendarView.addDecorator(selectedDecorator);
        calendarView.setDateTextAppearance(R.style.Attendance_Calendar_Date);
        final List<CalendarDay> absentDays = new ArrayList<CalendarDay>();
        final List<CalendarDay> leaveDays = new ArrayList<CalendarDay>();
        final List<CalendarDay> trainingDays = new ArrayList<CalendarDay>();
        final List<CalendarDay> weekendDays = new ArrayList<CalendarDay>();
        for (TransactionBean transactionBean : transactionBeanArrayList) {
            // transdate is day/month/year separated by '/'. The month is reduced by one because
            // CalendarDay takes a zero-based month, as Calendar does. Example: "15/06/" followed
            // by a year gives day 15 and month index 5.
            int fetchedDay = Integer.parseInt(transactionBean.getTransdate().substring(0, transactionBean.getTransdate().indexOf('/')));
            int fetchedMonth = Integer.parseInt(transactionBean.getTransdate().substring(transactionBean.getTransdate().indexOf('/') + 1, transactionBean.getTransdate().lastIndexOf('/'))) - 1;
            int fetchedYear = Integer.parseInt(transactionBean.getTransdate().substring(transactionBean.getTransdate().lastIndexOf('/') + 1));
            CalendarDay date = CalendarDay.from(fetchedYear, fetchedMonth, fetchedDay);
            // Transactions with no legend get no colour. In English, legends are compared
            // case-insensitively; otherwise the Arabic legend must equal the localized label
            // exactly. The first matching category wins, in the order absent, leave, training,
            // weekend.
            if (!TextUtils.isEmpty(transactionBean.getLegendEN()) || !TextUtils.isEmpty(transactionBean.getLegendAR())) {
                try {
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        if (transactionBean.getLegendEN().toUpperCase().equalsIgnoreCase(ABSENT_DAY)) {
                            absentDays.add(date);
                        } else if (transactionBean.getLegendEN().toUpperCase().equalsIgnoreCase(LEAVE_DAY)) {
                            leaveDays.add(date);
                        } else if (transactionBean.getLegendEN().toUpperCase().equalsIgnoreCase(TRAINING_DAY)) {
                            trainingDays.add(date);
                        } else if (transactionBean.getLegendEN().toUpperCase().equalsIgnoreCase(WEEKEND)) {
                            weekendDays.add(date);
                        }
                    } else {
                        if (transactionBean.getLegendAR().equals(ABSENT_DAY)) {
                            absentDays.add(date);
                        } else if (transactionBean.getLegendAR().equals(LEAVE_DAY)) {
                            leaveDays.add(date);
                        } else if (transactionBean.getLegendAR().equals(TRAINING_DAY)) {
                            trainingDays.add(date);
                        } else if (transactionBean.getLegendAR().equals(WEEKEND)) {
                            weekendDays.add(date);
                        }
                    }
                } catch (Exception e) {
                    // A null legend in the active language throws inside this try, and only that
                    // transaction is skipped.
                    e.printStackTrace();
                }
            }
        }

        final List<CalendarDay> currentDayList = new ArrayList<>();
        // Today is marked light grey whether or not it falls in the range.
        currentDayList.add(CalendarDay.from(Calendar.getInstance()));
        if(absentDecorator!=null)
            calendarView.removeDecorator(absentDecorator);
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            absentDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_red), absentDays, ABSENT_DAY);
        else
            absentDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_red), absentDays, ABSENT_DAY);
        calendarView.addDecorator(absentDecorator);
        if (leaveDecorator != null)
            calendarView.removeDecorator(leaveDecorator);
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            leaveDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_green), leaveDays, LEAVE_DAY);
        else
            leaveDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_green), leaveDays, LEAVE_DAY);
        calendarView.addDecorator(leaveDecorator);
        if (trainingDecorator != null)
            calendarView.removeDecorator(trainingDecorator);
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            trainingDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_violet), trainingDays, TRAINING_DAY);
        else
            trainingDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_violet), trainingDays, TRAINING_DAY);
        calendarView.addDecorator(trainingDecorator);
        if(weekendDecorator!=null)
            calendarView.removeDecorator(weekendDecorator);
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            weekendDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_selected_date), weekendDays, WEEKEND);
        else
            weekendDecorator = new MyDecorator(getDockActivity().getApplicationContext(), getResources().getColor(R.color.attendance_selected_date), weekendDays, WEEKEND);
        calendarView.addDecorator(weekendDecorator);
        if (currentDayDecorator != null)
            calendarView.removeDecorator(currentDayDecorator);
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            currentDayDecorator = new MyDecorator(getDockActivity().getApplicationContext(), Color.LTGRAY, currentDayList, TRAINING_DAY);
        else
            currentDayDecorator = new MyDecorator(getDockActivity().getApplicationContext(), Color.LTGRAY, currentDayList, TRAINING_DAY);

        calendarView.addDecorator(currentDayDecorator);
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Only days inside the requested range open the detail screen, with the transaction
                // whose transdate (day/month/year) is the tapped day. A day without one opens nothing.
                if (transactionBeanArrayList != null && transactionBeanArrayList.size() > 0 && selectedDays.size() > 0 && selectedDays.contains(date))
                    for (TransactionBean transactionBean : transactionBeanArrayList) {
                        String transdate = transactionBean.getTransdate();
                        if (date.equals(CalendarDay.from(Integer.parseInt(transdate.substring(transdate.lastIndexOf('/') + 1)), Integer.parseInt(transdate.substring(transdate.indexOf('/') + 1, transdate.lastIndexOf('/'))) - 1, Integer.parseInt(transdate.substring(0, transdate.indexOf('/')))))) {
                            getDockActivity().addDockableFragment(AttendanceDetailFragmentOld.newInstance(transactionBean, empDirInfoWebResponse), true);
                            break;
                        }
                    }
            }
        });
        // Keeps the custom header in step whenever the shown month changes.
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                String header = date.getCalendar().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + date.getCalendar().get(Calendar.YEAR);
                tv_calendar_header.setText(header);
            }
        });
        // Swiping between months is disabled; months change through the arrows, which fetch new
        // data.
        calendarView.setPagingEnabled(false);
    }

    /**
     * Parses the start field and moves one month back. Only the year and month are used
     * afterwards. Example: the 31st moved into a 30-day month becomes the 30th, which is still the
     * right month.
     */
    private void fetchPreviousMonth() {
        String dateString = tv_start_date.getText().toString();
        Date cdate = null;
        try {
            cdate = dateFormatterOutput.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cdate);
        calendar.add(Calendar.MONTH, -1);
        fetchFromServer(calendar);
    }

    /**
     * Same as fetchPreviousMonth, but one month forward.
     */
    private void fetchNextMonth() {
        String dateString = tv_start_date.getText().toString();
        Date date = null;
        try {
            date = dateFormatterOutput.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1);
        fetchFromServer(calendar);
    }

    /**
     * Sets the range to the whole month of the given calendar, clamped to today, clears
     * endDateUser and fetches it. Example: a 30-day month gives 01/MM/yyyy to 30/MM/yyyy; in the
     * current month with today the 12th, the end becomes 12/MM/yyyy.
     */
    private void fetchFromServer(Calendar calendar) {
        int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int minDate = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String startDay, endDay, monthText;
        // Zero-pads day and month to match the dd/MM/yyyy format of the fields.
        if(minDate < 10){
            startDay = "0"+minDate;
        }else
            startDay = minDate +"";
        if(maxDate < 10){
            endDay = "0"+maxDate;
        }else
            endDay = maxDate +"";
        if(month < 10){
            monthText = "0"+month;
        }else
            monthText = month +"";
        AttendanceSummaryFragmentOld.this.tv_start_date.setText(startDay + "/" + monthText + "/" + year);
        AttendanceSummaryFragmentOld.this.tv_end_date.setText(endDay + "/" + monthText + "/" + year);


        // The millisecond bounds keep the current time of day; only the date fields are set.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR,year);
        startCalendar.set(Calendar.MONTH,month-1);
        startCalendar.set(Calendar.DAY_OF_MONTH,minDate);
        startDate = startCalendar.getTimeInMillis();

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.YEAR, year);
        endCalendar.set(Calendar.MONTH,month-1);
        endCalendar.set(Calendar.DAY_OF_MONTH,maxDate);
        endDate = endCalendar.getTimeInMillis();
        endDateUser = 0;

        Calendar currentDateCalendar = Calendar.getInstance();
        // compareTo is positive only when the month's last day is later than now. In that case
        // both the end text and endDate are pulled back to today.
        if (endCalendar.compareTo(currentDateCalendar) >= 1) {
            int currentDay = currentDateCalendar.get(Calendar.DAY_OF_MONTH);
            String curDay;
            String curMonthText;
            int curYear = currentDateCalendar.get(Calendar.YEAR);
            int curMonth = currentDateCalendar.get(Calendar.MONTH) + 1;
            if(currentDay < 10)
                curDay = "0"+currentDay;
            else
                curDay = currentDay+"";
            if(curMonth < 10)
                curMonthText = "0"+curMonth;
            else
                curMonthText = curMonth+"";
            tv_end_date.setText(curDay + "/" + curMonthText + "/" + curYear);
            endCalendar.set(Calendar.YEAR, curYear);
            endCalendar.set(Calendar.MONTH,curMonth-1);
            endCalendar.set(Calendar.DAY_OF_MONTH,currentDay);
            endDate = endCalendar.getTimeInMillis();
        }
        // The request is built from the fields just written, so it matches startDate and endDate.
        getAttendanceInfo(setRequestBean(tv_start_date.getText().toString(), tv_end_date.getText().toString()));
    }

    /**
     * True when the given calendar is in the same year and month as now; setCalendarView uses it
     * to hide the next arrow.
     */
    private boolean isCurrentMonthDisplayed(Calendar currentDisplayed) {
        Calendar current = Calendar.getInstance();
        if (currentDisplayed.get(Calendar.YEAR) == current.get(Calendar.YEAR) && currentDisplayed.get(Calendar.MONTH) == current.get(Calendar.MONTH) ) {
            return true;
        }
        return false;
    }

    private boolean isSameMonths(Calendar one,Calendar two) {
        if (one.get(Calendar.YEAR) == two.get(Calendar.YEAR) && one.get(Calendar.MONTH) == two.get(Calendar.MONTH) ) {
            return true;
        }
        return false;
    }

    /**
     * Turns the filter bar into a bordered summary of the applied range and shows the clear icon.
     * The weight sum grows from 9 to 10 to make room for the icon, mirroring clearFilterText. If
     * building the text fails, the plain filter label is shown.
     */
    private void setFilterText() {
        ll_filter_text_layout.setWeightSum(10);
        clear_filter.setVisibility(View.VISIBLE);
        tv_filter_date.setBackground(getResources().getDrawable(R.drawable.filter_text_box_border));
        try {
            tv_filter_date.setText(getFilterDateValues());
        } catch (Exception e) {
            tv_filter_date.setText(R.string.attendance_filter);
        }
    }

    /**
     * Reverts the bar and forces fetchData, so setInitialDates re-requests the current month
     * instead of reusing cached data.
     */
    private void clearFilterText() {
        ll_filter_text_layout.setWeightSum(9);
        clear_filter.setVisibility(View.GONE);
        tv_filter_date.setBackgroundColor(getResources().getColor(R.color.white));
        AttendanceSummaryFragmentOld.this.tv_filter_date.setText(R.string.attendance_filter);
        fetchData = true;
        setInitialDates();
    }

    private String getFilterDateValues() {
        // Joins the localized from and to words with the shown field text, as "from : start - to :
        // end".
        String message = getString(R.string.from) + " : " + tv_start_date.getText().toString() + " - " + getString(R.string.to) + " : " + tv_end_date.getText().toString();
        return message;
    }
}
