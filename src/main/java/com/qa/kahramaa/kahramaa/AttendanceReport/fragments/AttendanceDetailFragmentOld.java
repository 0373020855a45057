/*
 * Shows one day of an employee's attendance and lets the user step to the day before or after. The
 * check-in time of the passed transaction picks the first day. Each load sends a request and binds
 * the reply to a transaction list, the date, the day name and a colored status label. The reply's
 * date (currentDate) is the shared state: setDates derives previousDate and nextDate from it,
 * isTodayDate compares it with today, and onClick requests the neighbouring days. onViewCreated
 * must create the formatters and read the arguments before the first request is built.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceDetailAdapterOld;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.AttendanceBaseWebResponseOld;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.AttendanceSummaryWebResponseOld;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.GetAttendanceSummaryRequestOld;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.TransactionBean;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;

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

public class AttendanceDetailFragmentOld extends BaseFragment implements View.OnClickListener{

    @InjectView(R.id.tv_date_value)
    private TextView tv_date_value;

    @InjectView(R.id.tv_status_value)
    private TextView attendanceStatus;

    @InjectView(R.id.tv_detail_date)
    private TextView tv_detail_date;

    @InjectView(R.id.tv_previous_day)
    private TextView previousDateTextView;

    @InjectView(R.id.tv_next_day)
    private TextView nextDateTextView;

    @InjectView(R.id.tv_previous_day_label)
    private TextView previousdateLabel;

    @InjectView(R.id.tv_next_day_label)
    private TextView nextDateLabel;

    @InjectView(R.id.attendance_detail_list)
    private RecyclerView attendance_detail_list;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    private EmpDirInfoWebResponse empDirInfoWebResponse;
    private TransactionBean transactionBean;
    private ArrayList<TransactionBean> transactionBeanArrayList = new ArrayList<>();
    /**
     * Parses server timestamps of the form yyyy-MM-ddTHH:mm:ss, such as a transaction's check-in.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Parses the dd/MM/yyyy date returned as the transaction date, so setDates can do calendar
     * arithmetic on it.
     */
    private SimpleDateFormat dateFormatterPlain;
    private SimpleDateFormat dateFormatterOutput;

    // Keeps a reference to the previous, next and current dates
    String previousDate = "", nextDate = "", currentDate = "";

    /**
     * Placeholder values only; onViewCreated replaces all five with localized strings before any
     * response is compared against them.
     */
    private String WORKING_DAY = "WORKINGDAY";
    private String ABSENT_DAY = "ABSENT";
    private String LEAVE_DAY = "LEAVE";
    private String TRAINING_DAY = "TRAINING";
    private String WEEKEND = "WEEKEND";

    /**
     * Both beans travel as Serializable arguments under the keys that onViewCreated reads back, so
     * the fragment must be created here for those reads to find them.
     */
    public static AttendanceDetailFragmentOld newInstance(TransactionBean transactionBean,EmpDirInfoWebResponse empDirInfoWebResponse) {

        AttendanceDetailFragmentOld fragment = new AttendanceDetailFragmentOld();
        Bundle bundle = new Bundle();
        bundle.putSerializable("AttendanceSummaryWebResponse", transactionBean);
        bundle.putSerializable("EMP", empDirInfoWebResponse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_attendance_detail_old, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The formatters are created here because getParsedDate, called at the end of this method,
        // needs dateFormatter and dateFormatterOutput.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterPlain = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // getArguments() is only non-null when the fragment came from newInstance.
        empDirInfoWebResponse = (EmpDirInfoWebResponse) getArguments().getSerializable("EMP");
        transactionBean = (TransactionBean)getArguments().getSerializable("AttendanceSummaryWebResponse");

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.attendance_detail));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        attendance_detail_list.setLayoutManager(new LinearLayoutManager(getDockActivity()));

        // From here on the legend checks compare against the current locale's wording of each day
        // type.
        WORKING_DAY = getResources().getString(R.string.working_day);
        ABSENT_DAY = getResources().getString(R.string.absent_day);
        LEAVE_DAY = getResources().getString(R.string.leave_day);
        TRAINING_DAY= getResources().getString(R.string.training_day);
        WEEKEND= getResources().getString(R.string.weekend);

        // setAutoMirrored exists from API 19. It flips the arrow drawables in right-to-left
        // layouts. Index 0 is the left drawable of the previous link and index 2 the right
        // drawable of the next link, so both TextViews need those drawables.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.previousDateTextView.getCompoundDrawables()[0].setAutoMirrored(true);
            this.nextDateTextView.getCompoundDrawables()[2].setAutoMirrored(true);
        }

        // The first load uses the check-in day. For example, "2020-03-15T07:30:00" becomes
        // "15/03/2020"; a null or unparseable check-in sends an empty date.
        getAttendanceDetail(setRequestBean(getParsedDate(transactionBean.getCheckIn())));
    }

    /**
     * Takes the YAAN8 value of the first data entry and keeps the part before the first '.', so
     * "12345.0" becomes "12345". The value must contain a '.', because indexOf returns -1
     * otherwise and substring then throws.
     */
    private String getEmployeeId() {
        String empId = "";
        int atIndexOf = empDirInfoWebResponse.getData().get(0).getYAAN8().indexOf(".");
        empId = empDirInfoWebResponse.getData().get(0).getYAAN8().substring(0, atIndexOf);
        return empId;
    }

    private void getAttendanceDetail(GetAttendanceSummaryRequestOld requestBean) {

        // Every request starts the loading indicator, and both success and failure stop it before
        // doing anything else.
        loadingStarted();

        WebServiceEmployee webService = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webService.getAttendanceDetailOld(requestBean,new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
                loadingFinished();
                // The body arrives as a generic Object. Gson writes it back to JSON and reads it
                // into the typed response bean.
                Gson gson = new Gson();
                AttendanceBaseWebResponseOld attendanceResponseBaseOld =
                        gson.fromJson(gson.toJson(object), AttendanceBaseWebResponseOld.class);

                AttendanceSummaryWebResponseOld attendanceSummaryWebResponse =
                        attendanceResponseBaseOld.getData();
                try {
                    // A reply without a data object is handled like a failed request: only the
                    // snackbar is shown.
                    if(attendanceSummaryWebResponse != null) {

                        // A missing transaction list becomes an empty one, so the adapter and the
                        // size check below always get a list.
                        transactionBeanArrayList = attendanceSummaryWebResponse.getTransaction() != null
                                ? attendanceSummaryWebResponse.getTransaction() : new ArrayList<TransactionBean>();
                        AttendanceDetailAdapterOld attendanceDetailAdapterOld = new AttendanceDetailAdapterOld(
                                getDockActivity(), transactionBeanArrayList,
                                attendanceSummaryWebResponse.getTotalWorkingHours());
                        attendance_detail_list.setAdapter(attendanceDetailAdapterOld);

                        // The list is hidden when the day has no transactions.
                        if (!(transactionBeanArrayList.equals(null)) && transactionBeanArrayList.size() != 0) {
                            attendance_detail_list.setVisibility(View.VISIBLE);
                        } else {
                            attendance_detail_list.setVisibility(View.GONE);
                        }
                        // currentDate is reset to "" when empty, so setDates and isTodayDate skip
                        // their parsing for that reply.
                        currentDate = attendanceSummaryWebResponse.getTransDate();
                        if (TextUtils.isEmpty(currentDate) ) {
                            currentDate ="";
                        }
                        tv_date_value.setText(currentDate);
                        String strValue ="";
                        // Only the language code "en" picks the English day name; every other
                        // language shows the Arabic one.
                        if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
                            strValue = attendanceSummaryWebResponse.getTransDayEN();
                        }else {
                            strValue = attendanceSummaryWebResponse.getTransDayAR();
                        }
                        if (strValue == null) {
                            strValue ="";
                        }


                        // Shows the day name followed by " -", or just " -" when the reply has no
                        // name.
                        tv_detail_date.setText(strValue + " " +  "-");

                        // The English legend is uppercased before it is compared, while the Arabic
                        // legend is compared as received. Absent is red, leave green, training
                        // violet, and working day and weekend share one color. An unmatched legend
                        // keeps whatever color the label already had, and an empty legend clears
                        // the text.
                        if(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){
                            if (!TextUtils.isEmpty(attendanceSummaryWebResponse.getLegendEN())) {
                                attendanceStatus.setText(attendanceSummaryWebResponse.getLegendEN().toUpperCase());
                                String strDay = attendanceSummaryWebResponse.getLegendEN().toUpperCase();
                                if(ABSENT_DAY.equals(strDay)){
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_red));
                                }else if(LEAVE_DAY.equals(strDay)){
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_green));
                                }else if(TRAINING_DAY.equals(strDay)){
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_violet));
                                }else if(WORKING_DAY.equals(strDay)){
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_hour_column));
                                }else if(WEEKEND.equals(strDay)){
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_hour_column));
                                }
                            } else attendanceStatus.setText("");
                        }else {
                            if (!TextUtils.isEmpty(attendanceSummaryWebResponse.getLegendAR())) {
                                attendanceStatus.setText(attendanceSummaryWebResponse.getLegendAR());
                                if(ABSENT_DAY.equals(attendanceSummaryWebResponse.getLegendAR())){
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_red));
                                }else if(LEAVE_DAY.equals(attendanceSummaryWebResponse.getLegendAR())){
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_green));
                                }else if(TRAINING_DAY.equals(attendanceSummaryWebResponse.getLegendAR())){
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_violet));
                                }else if(WORKING_DAY.equals(attendanceSummaryWebResponse.getLegendAR())){
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_hour_column));
                                }else if(WEEKEND.equals(attendanceSummaryWebResponse.getLegendAR())){
                                    attendanceStatus.setTextColor(getResources().getColor(R.color.attendance_hour_column));
                                }
                            } else attendanceStatus.setText("");
                        }

                        // If currentDate is empty or fails to parse, previousDate and nextDate
                        // keep their values from the last successful load.
                        setDates();
                        previousDateTextView.setText(previousDate);
                        nextDateTextView.setText(nextDate);

                        // The next-day link and its label are hidden when the shown day is today
                        // or later, which stops navigation into the future.
                        if(isTodayDate()){
                            nextDateTextView.setVisibility(View.GONE);
                            nextDateLabel.setVisibility(View.GONE);
                        }else {
                            nextDateTextView.setVisibility(View.VISIBLE);
                            nextDateLabel.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // getResources() needs the fragment to be attached, so the snackbar is
                        // only shown while it still is.
                        if((getDockActivity() != null && AttendanceDetailFragmentOld.this.isAdded())) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                        }
                    }
                }catch(Exception e){
                    if((getDockActivity() != null && AttendanceDetailFragmentOld.this.isAdded())) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if((getDockActivity() != null && AttendanceDetailFragmentOld.this.isAdded()))
                {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Toast.LENGTH_SHORT, null, null);
                }
            }
        });
    }

    /**
     * Trims the input and reformats a timestamp into dd/MM/yyyy. Null, empty or unparseable input
     * returns "". Trailing text after the seconds is ignored by parse, so
     * "2020-03-15T07:30:00.000" still yields "15/03/2020".
     */
    private String getParsedDate(String input) {
        String parsedDate = "";
        if (input != null && !input.isEmpty()) {
            input = input.trim();
            try {
                Date currentDate = dateFormatter.parse(input);
                return dateFormatterOutput.format(currentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return parsedDate;
    }

    private void setDates() {
        if (currentDate != null && !currentDate.isEmpty()) {
            try {
                Date currentDateString = dateFormatterPlain.parse(currentDate.trim());
                // One calendar day is added and subtracted. With currentDate "15/03/2020", nextDate
                // becomes "16/03/2020" and previousDate becomes "14/03/2020".
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDateString);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                nextDate = dateFormatterOutput.format(calendar.getTime());
                // Subtracting two days is needed because the calendar has already been moved one
                // day forward for nextDate.
                calendar.add(Calendar.DAY_OF_MONTH, -2);
                previousDate = dateFormatterOutput.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a request for one day. The date string is sent exactly as given in dd/MM/yyyy, and
     * the employee id is recomputed from the stored directory response on every call.
     */
    private GetAttendanceSummaryRequestOld setRequestBean(String date) {
        GetAttendanceSummaryRequestOld getAttendanceDetailRequest = new GetAttendanceSummaryRequestOld();
        getAttendanceDetailRequest.setEmpID(getEmployeeId());
        getAttendanceDetailRequest.setSelectedDateFrom(date);
        return getAttendanceDetailRequest;
    }


    /**
     * Each arrow and its label trigger the same load, so the whole area on either side can be
     * tapped.
     */
    @Override
    protected void setListeners() {
        previousDateTextView.setOnClickListener(this);
        nextDateTextView.setOnClickListener(this);
        previousdateLabel.setOnClickListener(this);
        nextDateLabel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Uses the neighbouring dates from the last successful reply. Before the first reply both
        // are "", and a tap sends an empty date.
        switch (v.getId()) {
            case R.id.tv_next_day_label:
            case R.id.tv_next_day:
                getAttendanceDetail(setRequestBean(nextDate));
                break;
            case R.id.tv_previous_day_label:
            case R.id.tv_previous_day:
                getAttendanceDetail(setRequestBean(previousDate));
                break;
        }
    }

    /**
     * Returns true when currentDate falls on today or later. An empty currentDate or one that
     * fails to parse returns false, so the next-day link stays visible.
     */
    private boolean isTodayDate() {

        boolean isTodyDate = false;

        java.util.Calendar calendar1 = java.util.Calendar.getInstance();
        calendar1.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        // Today's midnight is captured before the same Calendar is reused for the shown date. The
        // shown date therefore also keeps a midnight time, and the before() comparison works on
        // whole days.
        Date date = calendar1.getTime();
        if(!TextUtils.isEmpty(currentDate)) {
            try {
                // Splits the date on its first and last '/'. For "15/03/2020" this gives day 15,
                // month index 2 (Calendar months count from 0) and year 2020.
                int day = Integer.parseInt(currentDate.substring(0, currentDate.indexOf('/')));
                int month =Integer.parseInt(currentDate.substring(currentDate.indexOf('/')+1,currentDate.lastIndexOf('/'))) - 1;
                int year = Integer.parseInt(currentDate.substring(currentDate.lastIndexOf('/')+1));
                calendar1.set(Calendar.YEAR, year);
                calendar1.set(Calendar.MONTH, month);
                calendar1.set(java.util.Calendar.DAY_OF_MONTH, day);
            }catch (Exception e){
                return isTodyDate;
            }
            Date minDate = calendar1.getTime();
            // A shown date equal to today's midnight is not before it, so today counts as true
            // along with later days.
            isTodyDate = !(minDate.before(date));
        }

        return isTodyDate;

    }

}
