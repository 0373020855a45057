/*
 * Shows one employee's attendance summary for a chosen date range. Two date pickers set the range,
 * the search button sends it to the attendance service, and the reply fills five count labels and
 * a list whose rows open a detail screen. The employee record comes in through the fragment
 * arguments from newInstance and is read back in onViewCreated. setSpinners must build both
 * pickers in onViewCreated before onActivityCreated uses them. onActivityCreated then restores a
 * saved range or seeds a default one, and triggers the search itself. startDate, endDate and
 * endDateUser are shared state: the pickers write them, and the labels and the request are built
 * from them.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class AttendanceSummaryFragment extends BaseFragment implements OnItemClickListener {

    /**
     * Bundle key under which newInstance stores the employee record and onViewCreated reads it
     * back.
     */
    private static String EMP = "EMP";


    private int initialYear, initialMonth, initialDay, dialogDay, dialogMonth, dialogYear, currentYear, currentMonth, currentDay;
    /**
     * Range bounds in epoch milliseconds, where 0 means not set yet. endDate is the limit an end
     * pick is checked against. endDateUser holds an end day the user picked, at midnight, and goes
     * back to 0 whenever a new start day is chosen.
     */
    private long startDate = 0, endDate = 0, endDateUser = 0;

    @InjectView(R.id.start_date)
    private TextView start_date;
    @InjectView(R.id.end_date)
    private TextView end_date;
    @InjectView(R.id.tv_btn_search)
    private TextView tv_btn_search;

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
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.attendance_list)
    private RecyclerView attendance_list;

    /**
     * Both are first built in setSpinners; the end dialog is replaced by getEndDateDialog every
     * time the end label is tapped.
     */
    private DatePickerDialog datePickerStartDate, datePickerEndDate;

    private EmpDirInfoWebResponse empDirInfoWebResponse;

    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /**
     * Used for both labels; the search sends the label text unchanged, so this dd/MM/yyyy pattern
     * is also the date format of the request.
     */
    SimpleDateFormat dateFormatterOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

    /**
     * Rows of the last successful reply; onItemClick indexes into it with the adapter position, so
     * it must be the same list the adapter was built from.
     */
    private ArrayList<TransactionBean> transactionBeanArrayList = new ArrayList<TransactionBean>();


    /**
     * The record must be Serializable to go into the Bundle; onViewCreated casts it back.
     */
    public static AttendanceSummaryFragment newInstance(EmpDirInfoWebResponse empDirInfoWebResponse) {
        AttendanceSummaryFragment newFragment = new AttendanceSummaryFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(EMP, empDirInfoWebResponse);
        newFragment.setArguments(arguments);

        return newFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attendance_summary, null, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // getEmployeeId depends on this field, so it must be set before onActivityCreated fires
        // the first search.
        empDirInfoWebResponse = (EmpDirInfoWebResponse) getArguments().getSerializable(EMP);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.attendance_summary));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        attendance_list.setLayoutManager(new LinearLayoutManager(getDockActivity()));

        // Must run here, because onActivityCreated comes later in the lifecycle and dereferences
        // both dialogs.
        setSpinners();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Only the two bounds are saved; endDateUser is not, so after a full recreation it starts
        // at 0 and the end label falls back to endDate.
        outState.putLong("startDate", startDate);
        outState.putLong("endDate", endDate);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This path reads the two range values back; the block below applies them to the labels
        // and pickers.
        if (savedInstanceState != null) {
            startDate = savedInstanceState.getLong("startDate");
            endDate = savedInstanceState.getLong("endDate");
        }
        // Both values non-zero means this instance already held a range (for example, its view
        // was recreated or its state was restored), so reapply it instead of resetting to the
        // defaults.
        if (startDate != 0 && endDate != 0) {
            datePickerEndDate.getDatePicker().setMinDate(startDate);
            start_date.setText(dateFormatterOutput.format(new Date(startDate)));
            // A user-picked end day wins over the computed limit for the label, and so also for
            // the request.
            if (endDateUser == 0) {
                end_date.setText(dateFormatterOutput.format(endDate));
            } else {
                end_date.setText(dateFormatterOutput.format(endDateUser));
            }
            // Caps both pickers at the current moment, so only today or earlier can be chosen.
            datePickerStartDate.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
            datePickerEndDate.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
            datePickerEndDate.getDatePicker().setMinDate(startDate);
            // Fires the search button's click listener, so the restored range is queried at once
            // using the label text.
            tv_btn_search.callOnClick();
        } else {
            setInitialDates();
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Default range from the first of the current month to now. DAY_OF_MONTH is set without
     * clearing the time, so startDate keeps today's time of day minus one second; at 15 March
     * 10:00:00 it becomes 1 March 09:59:59.
     */
    private void setInitialDates() {
        final Calendar calendar = Calendar.getInstance();
        initialYear = calendar.get(Calendar.YEAR);
        initialMonth = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startDate = calendar.getTimeInMillis() - 1000;
        // The end picker only accepts days up to the day of endDate, and endDate is never later
        // than now.
        endDate = System.currentTimeMillis() - 10;
        datePickerEndDate.getDatePicker().setMinDate(startDate);
        start_date.setText(dateFormatterOutput.format(new Date(startDate)));
        end_date.setText(dateFormatterOutput.format(endDate));
        datePickerStartDate.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerEndDate.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);

        // Sends the first request with the labels just written.
        tv_btn_search.callOnClick();
    }


    /**
     * Builds both picker dialogs, each opening on today. currentYear, currentMonth and currentDay
     * are captured once here, and the start picker compares its choices against them later.
     */
    private void setSpinners() {
        final Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerStartDate = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // getInstance starts at the current time and only the date fields are set, so the
                // chosen start keeps today's time of day.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                startDate = cal.getTimeInMillis();
                // A new start drops any earlier end choice, so the end label and the request go
                // back to the computed endDate.
                endDateUser = 0;

                // Applies to the current end dialog; getEndDateDialog sets this minimum again from
                // startDate on every rebuild.
                datePickerEndDate.getDatePicker().setMinDate(cal.getTimeInMillis());

                start_date.setText(dateFormatterOutput.format(new Date(cal.getTimeInMillis())));


                // Derives the default end: a start in the current month ends today, and any other
                // start ends 30 days later. For example, 10 January of another year gives 9
                // February, and 20 February of a non-leap current year gives 22 March.
                if (cal.get(Calendar.YEAR) == currentYear) {
                    if (cal.get(Calendar.MONTH) == currentMonth) {
                        Log.d("currentMonth", currentMonth + "");
                        Log.d("currentDay", currentDay + "");
                        // Both branches give currentDay, since a day of the month never exceeds
                        // the month's length.
                        if (cal.getActualMaximum(Calendar.DAY_OF_MONTH) <= currentDay) {
                            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                        } else {
                            cal.set(Calendar.DAY_OF_MONTH, currentDay);
                        }

                    } else {
                        cal.add(Calendar.DAY_OF_MONTH, 30);
                    }
                } else {
                    cal.add(Calendar.DAY_OF_MONTH, 30);
                }
                // Clamps the end to one second before now, so a start less than 30 days back ends
                // today.
                if (cal.getTimeInMillis() > System.currentTimeMillis()) {
                    endDate = System.currentTimeMillis() - 1000;
                    end_date.setText(dateFormatterOutput.format(new Date(System.currentTimeMillis() - 1000)));
                } else {
                    endDate = cal.getTimeInMillis();
                    end_date.setText(dateFormatterOutput.format(new Date(cal.getTimeInMillis())));
                }

            }
        }, currentYear, currentMonth, currentDay);






        datePickerEndDate = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The time is zeroed so the picked day is compared as its midnight. A day is
                // accepted only if that midnight is strictly before endDate, which lets the day of
                // endDate itself through whenever endDate falls after midnight.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                if (endDate > cal.getTimeInMillis()) {
                    // Only endDateUser changes; endDate stays as the limit for later picks.
                    endDateUser = cal.getTimeInMillis();
                    end_date.setText(dateFormatterOutput.format(new Date(cal.getTimeInMillis())));
                } else {

                    AlertDialog.Builder aBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                    aBuilder.setTitle(getResources().getString(R.string.invaliddatetitle));

                    aBuilder.setMessage(getResources().getString(R.string.invaliddatemessage));

                    // OK puts the label back on endDate.
                    aBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            end_date.setText(dateFormatterOutput.format(new Date(endDate)));

                        }
                    });

                    AlertDialog alertDialog = aBuilder.create();
                    // Touches outside the alert don't close it; the label reset lives in the OK
                    // handler.
                    alertDialog.setCanceledOnTouchOutside(false);

                    alertDialog.show();
                }


            }
        }, currentYear, currentMonth, currentDay);

    }


    /**
     * Rebuilds the end dialog on each open so it starts on endLimitInMilis (onClick passes
     * endDate) and takes startDate as its minimum. Its listener applies the same acceptance rule
     * as the one built in setSpinners. The new dialog replaces the field, so later setMinDate
     * calls from the start picker reach it.
     */
    private DatePickerDialog getEndDateDialog(long endLimitInMilis) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endLimitInMilis);
        datePickerEndDate = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                if (endDate > cal.getTimeInMillis()) {
                    endDateUser = cal.getTimeInMillis();
                    end_date.setText(dateFormatterOutput.format(new Date(cal.getTimeInMillis())));
                } else {

                    AlertDialog.Builder aBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                    aBuilder.setTitle(getResources().getString(R.string.invaliddatetitle));

                    aBuilder.setMessage(getResources().getString(R.string.invaliddatemessage));

                    aBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            end_date.setText(dateFormatterOutput.format(new Date(endDate)));

                        }
                    });

                    AlertDialog alertDialog = aBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);

                    alertDialog.show();
                }


            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerEndDate.getDatePicker().setMinDate(startDate);

        return datePickerEndDate;
    }


    /**
     * The from and to strings are passed through as given; onClick supplies the dd/MM/yyyy label
     * text.
     */
    private GetAttendanceSummaryRequest setRequestBean(String startDate, String endDate) {
        GetAttendanceSummaryRequest request = new GetAttendanceSummaryRequest();

        request.setEmpID(getEmployeeId());
        request.setSelectedDateFrom(startDate);
        request.setSelectedDateTo(endDate);
        return request;
    }

    /**
     * Takes the first data entry's YAAN8 value up to its first dot, so "12345.0" gives "12345".
     * The value must contain a dot: otherwise indexOf returns -1 and substring throws.
     */
    private String getEmployeeId() {
        int position = empDirInfoWebResponse.getData().get(0).getYAAN8().indexOf(".");
        return empDirInfoWebResponse.getData().get(0).getYAAN8().substring(0, position);
    }


    /**
     * Every registered view routes to onClick; the list's id has no case there, so taps on the
     * list itself do nothing.
     */
    @Override
    protected void setListeners() {
        start_date.setOnClickListener(this);
        end_date.setOnClickListener(this);
        tv_btn_search.setOnClickListener(this);
        attendance_list.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_date:
                datePickerStartDate.show();
                break;
            case R.id.end_date:
                // Opens a freshly built dialog positioned at endDate.
                getEndDateDialog(endDate).show();
                break;
            case R.id.tv_btn_search:
                // The request dates are the visible label texts, so the labels must always show
                // the current range.
                getAttendanceInfo(setRequestBean(start_date.getText().toString(), end_date.getText().toString()));
                break;

        }
    }


    /**
     * Calls the attendance service asynchronously between loadingStarted and loadingFinished; both
     * outcomes end loading before touching any view.
     */
    private void getAttendanceInfo(GetAttendanceSummaryRequest request) {
        // disable all events
        loadingStarted();
        // do the webservice call
        WebServiceEmployee webService = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");

        webService.getAttendanceSummary(request, new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                // enable all events
                loadingFinished();
                Gson gson = new Gson();
                // The reply arrives as an untyped Object; writing it to JSON and parsing it again
                // maps it onto AttendanceBaseWebResponse.
                String gsonResult = gson.toJson(result);
                AttendanceBaseWebResponse baseWebResponse = gson.fromJson(gsonResult, AttendanceBaseWebResponse.class);
                AttendanceSummaryWebResponse attendanceSummaryWebResponse = baseWebResponse.getData();
                try {

                    if (attendanceSummaryWebResponse != null) {
                        tv_absent.setText(attendanceSummaryWebResponse.getAbsent());
                        tv_early.setText(attendanceSummaryWebResponse.getEarly());
                        tv_leave.setText(attendanceSummaryWebResponse.getLeave());
                        tv_training.setText(attendanceSummaryWebResponse.getTraining());
                        tv_late.setText(attendanceSummaryWebResponse.getLate());
                        // The field and the new adapter share this list, so the positions
                        // onItemClick receives line up with the rows shown.
                        transactionBeanArrayList = attendanceSummaryWebResponse.getTransaction();
                        AttendanceSummaryAdapter attendanceSummaryAdapter = new AttendanceSummaryAdapter(getDockActivity(), transactionBeanArrayList, AttendanceSummaryFragment.this);
                        attendance_list.setAdapter(attendanceSummaryAdapter);
                    } else {
                        // getResources needs an attached fragment, so the message is skipped if
                        // the reply arrives after the fragment is gone.
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                    }
                } catch (Exception ex) {
                    // Any exception while filling the views is reported the same way as a reply
                    // without data.
                    if (getDockActivity() != null && isAdded())
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                loadingFinished();
                if (getDockActivity() != null && isAdded())
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);

            }
        });
    }




    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.item_attendance_summary:
                // position indexes the rows of the last successful reply; the detail screen gets
                // that row and the employee record.
                getDockActivity().addDockableFragment(AttendanceDetailFragmentNew.newInstance(transactionBeanArrayList.get(position),empDirInfoWebResponse), true);
                break;

        }
    }


}
