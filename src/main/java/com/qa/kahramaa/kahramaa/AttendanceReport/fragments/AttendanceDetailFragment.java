/*
 * Shows the transactions of a single day for one employee. newInstance stores a TransactionBean
 * and the employee record as arguments, and onViewCreated reads them back. It sets up the title
 * bar, then builds a request from the employee id and the check-in day reformatted to yyyy-MM-dd.
 * The web service answers asynchronously: on success the response is converted to
 * AttendanceSummaryWebResponse and its transactions feed a new AttendanceDetailAdapter. A null
 * response, any exception or a failure instead shows a snackbar, but only while the fragment is
 * still attached.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.AttendanceReport.adapters.AttendanceDetailAdapter;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.AttendanceSummaryWebResponse;
import com.qa.kahramaa.kahramaa.AttendanceReport.beans.GetAttendanceSummaryRequest;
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
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class AttendanceDetailFragment extends BaseFragment {
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.tv_detail_date)
    private TextView tv_detail_date;
    @InjectView(R.id.attendance_detail_list)
    private RecyclerView attendance_detail_list;

    /**
     * dateFormatter parses service stamps, and dateFormatterOutput writes the request and label
     * date. Both are created in onViewCreated, before getParsedDate first runs.
     */
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat dateFormatterOutput;

    private EmpDirInfoWebResponse empDirInfoWebResponse;
    private TransactionBean transactionBean;

    private ArrayList<TransactionBean> transactionBeanArrayList = new ArrayList<TransactionBean>();

    /**
     * These two Bundle keys must match the ones read in onViewCreated, and both objects must be
     * Serializable to be stored.
     */
    public static AttendanceDetailFragment newInstance(TransactionBean transaction, EmpDirInfoWebResponse empDirInfoWebResponse) {
        AttendanceDetailFragment fragment = new AttendanceDetailFragment();
        Bundle data = new Bundle();
        data.putSerializable("AttendanceSummaryWebResponse", transaction);
        data.putSerializable("EMP", empDirInfoWebResponse);
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_attendance_detail, null, false);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormatterOutput = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // getArguments() is null unless the fragment came from newInstance, in which case these
        // casts would throw.
        empDirInfoWebResponse = (EmpDirInfoWebResponse) getArguments().getSerializable("EMP");
        transactionBean=(TransactionBean) getArguments().getSerializable("AttendanceSummaryWebResponse");
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.attendance_detail));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

      // The layout manager is set now, and the adapter is attached later, in the success callback.
      attendance_detail_list.setLayoutManager(new LinearLayoutManager(getDockActivity()));
      getAttendanceDetail(setRequestBean(getParsedDate(transactionBean.getCheckIn())));
    }

    // Employee id is the part of YAAN8 before the decimal point
    private String getEmployeeId(){
      // For a YAAN8 of "1234.0", indexOf gives 4 and the id is "1234". Without a "." the index is
      // -1 and substring throws. An empty data list throws on get(0).
      String idToShow;
      int index= empDirInfoWebResponse.getData().get(0).getYAAN8().indexOf(".");
        idToShow = empDirInfoWebResponse.getData().get(0).getYAAN8().substring(0,index);
        return idToShow;
    }

    /*
    get Attendance Request
     */
    private void getAttendanceDetail(GetAttendanceSummaryRequest getAttendanceSummaryRequest) {
        // Each callback below calls loadingFinished, so the loader is closed on both success and
        // failure.
        loadingStarted();
        WebServiceEmployee webService = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webService.getAttendanceDetail(getAttendanceSummaryRequest, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // The callback is typed Object, so the body is turned back into JSON and parsed
                // again to get the typed response.
                AttendanceSummaryWebResponse attendanceSummaryWebResponse = gson.fromJson(gson.toJson(o), AttendanceSummaryWebResponse.class);
                try {
                    if (attendanceSummaryWebResponse != null) {
                        // The label shows the check-in day of the passed transaction, not a date
                        // taken from the response.
                        tv_detail_date.setText(getParsedDate(transactionBean.getCheckIn()));
                        transactionBeanArrayList= attendanceSummaryWebResponse.getTransaction();
                        AttendanceDetailAdapter attendanceDetailAdapter=new AttendanceDetailAdapter(getDockActivity(),transactionBeanArrayList);
                        attendance_detail_list.setAdapter(attendanceDetailAdapter);
                    } else {
                        // This guard skips the snackbar once the fragment is detached, because
                        // getResources() on a detached fragment throws.
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while filling the list shows the same message as a null
                    // response.
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * The method trims the input and reformats yyyy-MM-ddTHH:mm:ss to yyyy-MM-dd. parse(String)
     * reads only as much text as it needs, so a trailing ".123" is ignored. Null, empty or
     * unparseable input yields "".
     */
    private String getParsedDate(String dateFromService) {
        String output = "";
        if (null != dateFromService && !dateFromService.isEmpty()) {
            Date parsed;
            try {
                parsed = dateFormatter.parse(dateFromService.trim());
                output = dateFormatterOutput.format(parsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return output;

    }

    /**
     * The request sets only the employee id and a single start date.
     */
    private GetAttendanceSummaryRequest setRequestBean(String date) {
        GetAttendanceSummaryRequest attendanceSummaryRequest = new GetAttendanceSummaryRequest();
        attendanceSummaryRequest.setEmpID(getEmployeeId());
        attendanceSummaryRequest.setSelectedDateFrom(date);
        return attendanceSummaryRequest;
    }

    @Override
    public void onClick(View view) {

    }

}
