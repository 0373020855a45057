/*
 * Shows one day's attendance detail for an employee and lets the user step to the previous or next
 * day. The employee record and the tapped transaction arrive as fragment arguments; the check-in
 * timestamp gives the first day to request. Each web response replaces the shared state: the
 * transaction and permission lists, currentDate, and the previousDate/nextDate pair worked out
 * from currentDate. The next and previous clicks and the permission toggle all read that state.
 * onViewCreated must build the date formatters and read the arguments before any request, because
 * getParsedDate and getEmployeeId depend on them.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.fragments;

import android.os.Build;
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
import com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AppliedPermissionAdapter;
import com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceDetailAdapterNew;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class AttendanceDetailFragmentNew extends BaseFragment implements View.OnClickListener {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 fits in an int. It is widened to long when added to
     * a long time value.
     */
    int MILLIS_IN_DAY = 24 * 60 * 60 * 1000;

    @InjectView(R.id.attendance_detail_list)
    private RecyclerView attendance_detail_list;

    @InjectView(R.id.tv_previous_day)
    private TextView previousDateTextView;
    @InjectView(R.id.tv_next_day)
    private TextView nextDateTextView;
    @InjectView(R.id.tv_previous_day_label)
    private TextView previousdateLabel;
    @InjectView(R.id.tv_next_day_label)
    private TextView nextDateLabel;
    @InjectView(R.id.tv_date_value)
    private TextView tv_date_value;
    @InjectView(R.id.tv_detail_date)
    private TextView tv_detail_date;
    @InjectView(R.id.tv_status_value)
    private TextView attendanceStatus;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.item_summary_permission)
    LinearLayout item_summary_permission;
    @InjectView(R.id.applied_permission_view)
    RecyclerView applied_permission_view;
    @InjectView(R.id.applied_permission_arrow)
    ImageView applied_permission_arrow;
    @InjectView(R.id.ll_applied_permisison)
    LinearLayout ll_applied_permisison;
    @InjectView(R.id.tv_value_hour_count)
    AnyTextView tv_value_hour_count;


    private ArrayList<TransactionBean> transactionBeanArrayList = new ArrayList<TransactionBean>();
    private ArrayList<PermissionsBean> permissionsBeansArrayList = new ArrayList<PermissionsBean>();
    private TransactionBean transactionBean;
    private EmpDirInfoWebResponse empDirInfoWebResponse;
    String previousDate = "";
    String nextDate = "";
    String currentDate = "";
    private SimpleDateFormat dateFormatter, dateFormatterPlain, dateFormatterOutput;
    /**
     * Default status labels, replaced in onViewCreated with localized resource strings. The legend
     * from the server is compared against these to pick the status text and colour.
     */
    private String WORKING_DAY = "WORKINGDAY";
    private String ABSENT_DAY = "ABSENT";
    private String LEAVE_DAY = "LEAVE";
    private String TRAINING_DAY = "TRAINING";
    private String WEEKEND = "WEEKEND";
    private String WITH_PERMISSION = "withPermission";
    private String LESS_HOURS = "lessHours";

    /**
     * The bundle keys here must match the keys onViewCreated reads back, or the casts there get
     * null.
     */
    public static AttendanceDetailFragmentNew newInstance(TransactionBean transactionBean, EmpDirInfoWebResponse empDirInfoWebResponse) {
        AttendanceDetailFragmentNew fragment = new AttendanceDetailFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putSerializable("AttendanceSummaryWebResponse", transactionBean);
        bundle.putSerializable("EMP", empDirInfoWebResponse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attendance_detail_new, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dateFormatter parses the server's check-in timestamp. The other two share the
        // "dd/MM/yyyy" pattern. Locale.US keeps the digits and field parsing independent of the
        // device language.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterPlain = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

        // Both casts assume the fragment was created through newInstance; without those arguments
        // the later dereferences fail.
        empDirInfoWebResponse = (EmpDirInfoWebResponse) getArguments().getSerializable("EMP");
        transactionBean = (TransactionBean) getArguments().getSerializable("AttendanceSummaryWebResponse");

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.attendance_detail));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getDockActivity());

        attendance_detail_list.setLayoutManager(mLayoutManager);

        // Loading these from resources makes the legend comparisons match the text the server
        // sends for the current app language.
        WORKING_DAY = this.getResources().getString(R.string.working_day);
        ABSENT_DAY = this.getResources().getString(R.string.absent_day);
        LEAVE_DAY = this.getResources().getString(R.string.leave_day);
        TRAINING_DAY = this.getResources().getString(R.string.training_day);
        WEEKEND = this.getResources().getString(R.string.weekend);
        WITH_PERMISSION = this.getResources().getString(R.string.withpermission);
        LESS_HOURS = this.getResources().getString(R.string.lesshour);
        // setAutoMirrored needs API 19. Index 0 of getCompoundDrawables is the left drawable and
        // index 2 the right one, so the previous and next arrows flip in right-to-left layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            previousDateTextView.getCompoundDrawables()[0].setAutoMirrored(true);
            nextDateTextView.getCompoundDrawables()[2].setAutoMirrored(true);
        }

        // A check-in like "yyyy-MM-dd'T'HH:mm:ss" becomes "dd/MM/yyyy". An empty or unparsable
        // check-in gives "", which is then sent as the requested day.
        String selectedDate = getParsedDate(transactionBean.getCheckIn());
        getAttendanceDetail(setRequestBean(selectedDate));
    }

    // The id is stored with a decimal part; only the part before the dot is used.
    private String getEmployeeId() {
        int startIndex = empDirInfoWebResponse.getData().get(0).getYAAN8().indexOf(".");
        // The id must contain a dot. For example "1234.0" gives indexOf 4 and substring(0, 4),
        // which is "1234".
        String employeeId = empDirInfoWebResponse.getData().get(0).getYAAN8().substring(0, startIndex);

        return employeeId;
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Analytics are logged only when a stored employee id exists. A non-numeric id makes
            // parseInt throw, and the catch below swallows that.
            if (null == prefHelper.getEmpId() || prefHelper.getEmpId().equalsIgnoreCase("")) {

            } else {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.atten_detail), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The arrow's current drawable is the only record of whether the permission section is
        // open. The up arrow means expanded, so a click on it collapses, and any other state
        // expands.
        ll_applied_permisison.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applied_permission_arrow.getBackground().getConstantState().equals(getActivity().getResources().getDrawable(
                        R.drawable.arrow_up).getConstantState())) {
                    applied_permission_arrow.setBackground(getActivity().getResources().getDrawable(R.drawable.arrow_down));
                    applied_permission_view.setVisibility(View.GONE);
                    item_summary_permission.setVisibility(View.GONE);

                } else {
                    applied_permission_arrow.setBackground(getActivity().getResources().getDrawable(R.drawable.arrow_up));
                    applied_permission_view.setVisibility(View.VISIBLE);
                    item_summary_permission.setVisibility(View.VISIBLE);

                    // The adapter is rebuilt on every expand from the list the last successful
                    // response stored, so it always reflects the day on screen.
                    if (null != permissionsBeansArrayList && permissionsBeansArrayList.size() > 0) {
                        applied_permission_view.setLayoutManager(new LinearLayoutManager(getDockActivity()));
                        AppliedPermissionAdapter appliedPermissionAdapter = new AppliedPermissionAdapter(getDockActivity(),
                                permissionsBeansArrayList);
                        applied_permission_view.setAdapter(appliedPermissionAdapter);
                    }
                }
            }
        });
    }

    /**
     * Each call issues one request and reuses the same success handling. Every response overwrites
     * the lists, the dates and the header views.
     */
    private void getAttendanceDetail(GetAttendanceSummaryRequest getAttendanceSummaryRequest) {
        loadingStarted();

        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").getAttendanceDetail(getAttendanceSummaryRequest, new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // The callback is typed Object, so the body is serialised back to JSON and parsed
                // again with Gson to get the typed response.
                AttendanceBaseWebResponse attendanceBaseWebResponse = gson.fromJson(gson.toJson(object), AttendanceBaseWebResponse.class);
                AttendanceSummaryWebResponse attendanceSummaryWebResponse =
                        attendanceBaseWebResponse.getData();

                // Any exception while filling the views lands in the catch below, such as a null
                // getOfficialWorkingHrsBeans. The same "request unsuccessful" snackbar is shown as
                // for a null data block.
                try {

                    if (null != attendanceSummaryWebResponse) {

                        // These assignments replace the lists that the permission toggle in
                        // onResume reads.
                        transactionBeanArrayList = attendanceSummaryWebResponse.getTransaction();
                        permissionsBeansArrayList = attendanceSummaryWebResponse.getPermissions();
                        AttendanceDetailAdapterNew attendanceDetailAdapterNew = new AttendanceDetailAdapterNew(getDockActivity(),
                                transactionBeanArrayList, attendanceSummaryWebResponse.getOfficialWorkingHrsBeans().getTodayTotalHours(), attendanceSummaryWebResponse.getOfficialWorkingHrsBeans().getTodayPaidHours(),
                                attendanceSummaryWebResponse.getTotalWorkingHoursWithPermission(), permissionsBeansArrayList, attendanceSummaryWebResponse.getAppliedPermissionHours(), attendanceSummaryWebResponse.getLegendEN(), attendanceSummaryWebResponse.getStatusColor());
                        attendance_detail_list.setAdapter(attendanceDetailAdapterNew);
                        if (null == transactionBeanArrayList || transactionBeanArrayList.size() == 0) {
                            attendance_detail_list.setVisibility(View.GONE);

                        } else {
                            attendance_detail_list.setVisibility(View.VISIBLE);

                        }
                        // The permission header is hidden when there are no permissions, so the
                        // toggle cannot be reached for an empty day.
                        if (null == permissionsBeansArrayList || permissionsBeansArrayList.size() == 0) {
                            ll_applied_permisison.setVisibility(View.GONE);

                        } else {
                            ll_applied_permisison.setVisibility(View.VISIBLE);

                        }

                        // currentDate drives the header text, the previous and next dates, and the
                        // today check, so it is stored before any of them run.
                        currentDate = attendanceSummaryWebResponse.getTransDate();

                        if (TextUtils.isEmpty(currentDate)) {
                            currentDate = "";
                        }
                        tv_date_value.setText(getTextFormattedDate(currentDate));

                        String dayName = "";
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            dayName = attendanceSummaryWebResponse.getTransDayEN();
                        } else {
                            dayName = attendanceSummaryWebResponse.getTransDayAR();
                        }

                        if (TextUtils.isEmpty(dayName)) {
                            dayName = "";
                        }

                        // The day name is followed by " ," so the date value beside it reads as
                        // one phrase. An empty name leaves just " ,".
                        tv_detail_date.setText(dayName + " ,");

                        // getDisplayHours bolds the "hh:mm" part, and Html.fromHtml renders that
                        // markup.
                        if (attendanceSummaryWebResponse.getAppliedPermissionHours() == null) {
                            tv_value_hour_count.setText("00:00");
                        } else {
                            tv_value_hour_count.setText(Html.fromHtml(getDisplayHours(attendanceSummaryWebResponse.getAppliedPermissionHours())));

                        }

                        // English legends are upper-cased and compared ignoring case. Working day,
                        // with permission and less hours all show the same work-day text. A legend
                        // matching none of the branches leaves the previous text and colour
                        // unchanged.
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            if (!TextUtils.isEmpty(attendanceSummaryWebResponse.getLegendEN())) {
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
                                } else if (WORKING_DAY.equalsIgnoreCase(status) || WITH_PERMISSION.equalsIgnoreCase(status) ||
                                        LESS_HOURS.equalsIgnoreCase(status)) {
                                    attendanceStatus.setText(getResources().getString(R.string.work_day));
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_hour_column));
                                } else if (WEEKEND.equalsIgnoreCase(status)) {
                                    attendanceStatus.setText(getResources().getString(R.string.weekend_day));
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_hour_column));
                                }
                            } else attendanceStatus.setText("");
                        } else {
                            // Arabic legends are compared exactly for absent, leave, training and
                            // weekend, and ignoring case for the three work-day variants.
                            if (!TextUtils.isEmpty(attendanceSummaryWebResponse.getLegendAR())) {
                                if (ABSENT_DAY.equals(attendanceSummaryWebResponse.getLegendAR())) {
                                    attendanceStatus.setText(attendanceSummaryWebResponse.getLegendAR());
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_red));
                                } else if (LEAVE_DAY.equals(attendanceSummaryWebResponse.getLegendAR())) {
                                    attendanceStatus.setText(attendanceSummaryWebResponse.getLegendAR());
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_green));
                                } else if (TRAINING_DAY.equals(attendanceSummaryWebResponse.getLegendAR())) {
                                    attendanceStatus.setText(attendanceSummaryWebResponse.getLegendAR());
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_violet));
                                } else if (WORKING_DAY.equalsIgnoreCase(attendanceSummaryWebResponse.getLegendAR()) ||
                                        WITH_PERMISSION.equalsIgnoreCase(attendanceSummaryWebResponse.getLegendAR()) ||
                                        LESS_HOURS.equalsIgnoreCase(attendanceSummaryWebResponse.getLegendAR())) {
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_hour_column));
                                    attendanceStatus.setText(getResources().getString(R.string.work_day));
                                } else if (WEEKEND.equals(attendanceSummaryWebResponse.getLegendAR())) {
                                    attendanceStatus.setText(getResources().getString(R.string.weekend_day));
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_hour_column));
                                }
                            } else attendanceStatus.setText("");


                        }

                        // setDates must run before the two setText calls. If currentDate is empty
                        // or unparsable, the links keep the dates from the previous response.
                        setDates();
                        previousDateTextView.setText(previousDate);
                        nextDateTextView.setText(nextDate);

                        // The next-day link and its label are hidden when the shown day is today
                        // or later, so the user cannot step into the future.
                        if (isTodayDate()) {
                            nextDateTextView.setVisibility(View.GONE);
                            nextDateLabel.setVisibility(View.GONE);
                        } else {
                            nextDateTextView.setVisibility(View.VISIBLE);
                            nextDateLabel.setVisibility(View.VISIBLE);
                        }

                    } else {

                        // The isAdded check avoids getResources on a fragment that is no longer
                        // attached. A Fragment throws IllegalStateException in that state when the
                        // callback arrives late.
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout,
                                    getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                } catch (Exception e) {

                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout,
                                getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout,
                            getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            }
        });
    }

    /**
     * The input is expected as "hh:mm:ss". For example "08:30:00" gives "<b>08:30</b>". With one
     * colon, as in "08:30", the minutes substring is (3, 2), which throws, so the raw "08:30" is
     * returned without bold.
     */
    private String getDisplayHours(String hours) {
        try {

            String hourString = hours.substring(0, hours.indexOf(':'));
            String minutesString = hours.substring(hours.indexOf(':') + 1, hours.lastIndexOf(':'));
            return "<b>" + hourString + ":" + minutesString + "</b>";
        } catch (Exception e) {
            return hours;
        }
    }

    /**
     * Returns "" for null, empty or unparsable input. The parse exception is only printed.
     */
    private String getParsedDate(String date) {
        String outputDate = "";
        if (null == date || date.isEmpty()) {
            return outputDate;
        }
        try {
            Date parsedDate = dateFormatter.parse(date.trim());
            outputDate = dateFormatterOutput.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    /**
     * currentDate must be "dd/MM/yyyy". One calendar day is added and subtracted. On an
     * empty or unparsable value previousDate and nextDate keep their earlier values, which start
     * as "".
     */
    private void setDates() {
        if (null == currentDate || currentDate.isEmpty()) {
            return;
        }
        try {
            Date date = dateFormatterPlain.parse(currentDate.trim());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            nextDate = dateFormatterOutput.format(calendar.getTime());
            // The calendar already stands one day ahead, so subtracting two lands one day before
            // currentDate. Calendar.add carries across month and year boundaries.
            calendar.add(Calendar.DAY_OF_MONTH, -2);
            previousDate = dateFormatterOutput.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * From and to are the same date, so the request covers exactly one day. The employee id is
     * read again from the arguments on each call.
     */
    private GetAttendanceSummaryRequest setRequestBean(String selectedDate) {
        GetAttendanceSummaryRequest getAttendanceSummaryRequest = new GetAttendanceSummaryRequest();
        getAttendanceSummaryRequest.setEmpID(getEmployeeId());
        getAttendanceSummaryRequest.setSelectedDateFrom(selectedDate);
        getAttendanceSummaryRequest.setSelectedDateTo(selectedDate);
        return getAttendanceSummaryRequest;
    }

    /**
     * The date text and its label are both wired to onClick, so tapping either one navigates.
     */
    @Override
    protected void setListeners() {
        previousDateTextView.setOnClickListener(this);
        nextDateTextView.setOnClickListener(this);
        previousdateLabel.setOnClickListener(this);
        nextDateLabel.setOnClickListener(this);
    }

    /**
     * Uses the dates set by the last successful response. Before any response they are still "",
     * which is then sent as the requested day.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next_day:
            case R.id.tv_next_day_label:
                getAttendanceDetail(setRequestBean(nextDate));
                break;
            case R.id.tv_previous_day:
            case R.id.tv_previous_day_label:
                getAttendanceDetail(setRequestBean(previousDate));
                break;
        }
    }

    private boolean isTodayDate() {
        // today is cleared to midnight, so the comparison below works on whole days.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Date todayDate = today.getTime();
        if (TextUtils.isEmpty(currentDate)) {
            return false;
        }
        try {
            // currentDate is split on its first and last slash. The month is reduced by one
            // because Calendar months start at zero, so "11" becomes 10. Anything malformed throws
            // and yields false.
            int day = Integer.parseInt(currentDate.substring(0, currentDate.indexOf('/')));
            int month = Integer.parseInt(currentDate.substring(currentDate.indexOf('/') + 1, currentDate.lastIndexOf('/'))) - 1;
            int year = Integer.parseInt(currentDate.substring(currentDate.lastIndexOf('/') + 1));
            // Only the date fields of the reused calendar change and the time fields stay at zero.
            // The result is true when the shown day is today or any later day.
            today.set(Calendar.YEAR, year);
            today.set(Calendar.MONTH, month);
            today.set(Calendar.DAY_OF_MONTH, day);

            return !today.getTime().before(todayDate);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Converts "dd/MM/yyyy" into "MMM d, yyyy". No locale is given, so the month abbreviation
     * follows the device locale, and the leading zero of the day is dropped. Unparsable input,
     * including "", returns null.
     */
    private String getTextFormattedDate(String date) {
        String finalDate = null;
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MMM d, yyyy");

        try {
            Date d1 = sdf1.parse(date);
            finalDate = sdf2.format(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }
}
