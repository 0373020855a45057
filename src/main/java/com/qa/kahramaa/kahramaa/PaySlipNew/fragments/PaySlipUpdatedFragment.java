/*
 * Lists the employee's pay slips from the employee web service and lets the user narrow them to a
 * single month. onViewCreated asks for the unfiltered list. Tapping the filter field opens a month
 * picker: its positive button fetches that month, and its clear button restores the full list.
 * Every fetch goes through getSalaryList, which either installs a new PaysRecycleViewAdapter or
 * shows the empty view and resets the filter label. Tapping a row's detail area opens
 * PayslipDetailUpdatedFragment with that row's values. The picker's state lives in selectedMonth,
 * selectedYear and the static IS_FILTER flag.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.OnItemClickListener;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.SalaryMonthYearDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.CustomMonthPicker.CustomMonthPicker;
import com.qa.kahramaa.kahramaa.CustomMonthPicker.listener.DateMonthDialogListener;
import com.qa.kahramaa.kahramaa.CustomMonthPicker.listener.OnCancelMonthDialogListener;
import com.qa.kahramaa.kahramaa.PaySlipNew.adapters.PaysRecycleViewAdapter;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.BeanPay;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.PaySlipInfoWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class PaySlipUpdatedFragment extends BaseFragment {

    /**
     * Anchor view for the Snackbar shown when a request fails.
     */
    @InjectView(R.id.parent_id)
    RelativeLayout parent_id;

    /**
     * Opens the month picker when tapped, and also serves as the filter label: the filter string
     * when none is set, otherwise a month name followed by the year.
     */
    @InjectView(R.id.et_salary_filter)
    AnyTextView et_salary_filter;

    @InjectView(R.id.empty)
    TextView empty;

    @InjectView(R.id.pay_list)
    RecyclerView pay_list;

    // Layout Manager
    private LinearLayoutManager lLayout;

    PaysRecycleViewAdapter adapter;

    private String month = "", year = "";
    String monthText = "";
    boolean IS_FIRST_LAUNCH = true;
    /**
     * Because it is static, every instance of this fragment shares this flag. It is set when a
     * month is applied and tells the clear button whether a refetch is needed.
     */
    static boolean IS_FILTER;
    /**
     * Holds the zero-based month (0 is January) of the last applied filter, and selectedYear holds
     * its year. Both zero means nothing has been picked yet.
     */
    int selectedMonth;
    int selectedYear;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payslip_updated, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.payslip));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        lLayout = new LinearLayoutManager(getDockActivity());
        pay_list.setHasFixedSize(true);
        pay_list.setLayoutManager(lLayout);
        // Empty month and year ask the service for every available slip.
        getSalaryList("", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.pay_slip_updated), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        // Clicks arrive in onClick, which switches on the view id.
        et_salary_filter.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_salary_filter:
                // The picker is built inside a posted Runnable, and any exception it throws is
                // printed instead of escaping the click.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            customDatePicker();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    private void searchSalary() {
        final SalaryMonthYearDialog salaryMonthYearDialog = new SalaryMonthYearDialog(getDockActivity(), month, year);
        salaryMonthYearDialog.setOnSubmitActionListener(new IMessage() {
            // Message is empty, a year alone, or "month:year"
            @Override
            public void messageReceived(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    getSalaryList("", "");
                    month = "";
                    year = "";
                    et_salary_filter.setText(getString(R.string.filter));
                } else if (msg.indexOf(':') == -1) {
                    month = "";
                    year = msg;
                    et_salary_filter.setText(year);
                    getSalaryList("", year);
                } else {
                    String[] salaryDate = msg.split(":");
                    month = salaryDate[0].trim();
                    year = salaryDate[1].trim();
                    et_salary_filter.setText(month + " / " + year);
                    getSalaryList(month, year);
                }

                salaryMonthYearDialog.dismiss();
            }
        });
        salaryMonthYearDialog.show(getDockActivity().getFragmentManager(), "");
    }

    private void getSalaryList(String month, String year) {
        // Shows the loading indicator. The success and failure callbacks both end it.
        loadingStarted();
        // Uses the first record of the stored user. An empty data list throws here, before any
        // request is sent.
        String empId = prefHelper.getEmpUser().getData().get(0).getYAAN8();
        // Strip a trailing ".0..." from the numeric employee id
        String EmployeeID = empId.replaceAll("([0-9])\\.0+([^0-9]|$)", "$1$2");

        WebServiceEmployee webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        // Month and year are passed through unchanged. Empty strings mean no filter, and the
        // picker sends an unpadded month such as "3".
        webServiceEmployee.getEmployeeSalaryInfo(new BeanPay(EmployeeID, month, year), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                if (this != null) {
                    loadingFinished();
                    Gson gson = new Gson();
                    // Retrofit hands back an untyped Object, so it is written back to JSON and
                    // read again as the typed response.
                    final PaySlipInfoWebResponse salaryInfoWebResponse = gson.fromJson(gson.toJson(o), PaySlipInfoWebResponse.class);
                    try {
                        // The error code is parsed as a double and truncated, so "0" and "0.0"
                        // both count as success. A null or non-numeric code throws and is caught
                        // below, which shows the empty view.
                        if (Double.valueOf(Double.parseDouble(salaryInfoWebResponse.getErrorCode())).intValue() == 0) {
                            if (salaryInfoWebResponse.getData().size() > 0) {
                                // Each successful fetch builds a fresh adapter over the returned
                                // data, replacing any earlier filter's rows.
                                adapter = new PaysRecycleViewAdapter(getDockActivity(), salaryInfoWebResponse.getData());
                                pay_list.setAdapter(adapter);
                                pay_list.setVisibility(View.VISIBLE);
                                empty.setVisibility(View.GONE);
                                // The listener captures this response, so position indexes the
                                // list that was just fetched.
                                adapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        PaySlipInfoWebResponse.PaySlipInfo paySlipInfo = salaryInfoWebResponse.getData().get(position);
                                        // Only clicks on the row's ll_detail view open the detail
                                        // screen; other clicks do nothing.
                                        if (view.getId() == R.id.ll_detail) {
                                            String empId = paySlipInfo.getMONTH();
                                            String year = paySlipInfo.getYEAR();
                                            String comp = paySlipInfo.getEMPID();
                                            String month = paySlipInfo.getMONTH();
                                            String totalEntitlement = paySlipInfo.getTOTALENTITLEMENTS();
                                            String totalDeduction = paySlipInfo.getTOTALDEDCUTION();
                                            getDockActivity().addDockableFragment(PayslipDetailUpdatedFragment.newInstance(comp, month, year, empId, totalEntitlement, totalDeduction));
                                        }
                                    }
                                });
                            } else {
                                // The service succeeded but returned no rows, so the list is
                                // hidden and the label reset.
                                pay_list.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);
                                et_salary_filter.setText(getString(R.string.filter));
                            }
                        } else {
                            // A non-zero error code is treated the same as an empty result.
                            pay_list.setVisibility(View.GONE);
                            empty.setVisibility(View.VISIBLE);
                            et_salary_filter.setText(getString(R.string.filter));
                        }
                    } catch (Exception e) {
                        // Any exception while reading the response, such as null data, also falls
                        // back to the empty view.
                        pay_list.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                        et_salary_filter.setText(getString(R.string.filter));
                    }
                } else {
                    loadingFinished();
                    pay_list.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                    et_salary_filter.setText(getString(R.string.filter));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (this != null) {
                    loadingFinished();
                }
                // The list keeps its previous contents. The try block catches errors such as
                // getString throwing once the fragment is detached.
                try {
                    UIHelper.showSnackBar(parent_id, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    et_salary_filter.setText(getString(R.string.filter));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void customDatePicker() {
        final Calendar c = Calendar.getInstance();
        // Stepping back one month rolls the year over: in January, previousMonth becomes 11
        // (December, zero-based) and previousYear becomes one less.
        c.add(Calendar.MONTH, -1);
        final int previousYear = c.get(Calendar.YEAR);
        final int previousMonth = c.get(Calendar.MONTH);

        final CustomMonthPicker customMonthPicker = new CustomMonthPicker(getDockActivity());
        customMonthPicker.setNegativeText(getString(R.string.clear));
        customMonthPicker.setLocale(Locale.ENGLISH);
        // Until a month is picked, the previous month is preselected.
        if (selectedMonth == 0 && selectedYear == 0) {
            customMonthPicker.setSelectedMonth(previousMonth);
            customMonthPicker.setSelectedYear(previousYear);
        } else {
            customMonthPicker.setSelectedMonth(selectedMonth);
            customMonthPicker.setSelectedYear(selectedYear);
        }

        customMonthPicker.setStartRange(0, 2018);
        // No month later than the previous one can be chosen.
        customMonthPicker.setEndRange(previousMonth, previousYear);
        customMonthPicker.setColorTheme(R.color.employee_purple_text_color);

        customMonthPicker.setPositiveButton(new DateMonthDialogListener() {
            @Override
            public void onDateMonth(int monthOfYear, int startDay, int startYear, int endYear, String formatterMonth) {
                IS_FILTER = true;
                // monthOfYear is one-based, so March (3) is stored as 2, matching the zero-based
                // Calendar month passed to setSelectedMonth above.
                selectedMonth = monthOfYear - 1;
                selectedYear = endYear;

                // Maps 1 to 12 onto English month names. Any other value leaves monthText as it
                // was.
                switch (monthOfYear) {
                    case 1:
                        monthText = "January";
                        break;
                    case 2:
                        monthText = "February";
                        break;
                    case 3:
                        monthText = "March";
                        break;
                    case 4:
                        monthText = "April";
                        break;
                    case 5:
                        monthText = "May";
                        break;
                    case 6:
                        monthText = "June";
                        break;
                    case 7:
                        monthText = "July";
                        break;
                    case 8:
                        monthText = "August";
                        break;
                    case 9:
                        monthText = "September";
                        break;
                    case 10:
                        monthText = "October";
                        break;
                    case 11:
                        monthText = "November";
                        break;
                    case 12:
                        monthText = "December";
                        break;
                }

                et_salary_filter.setText(monthText + " " + String.valueOf(endYear));
                // Sends the one-based month without padding, for example "3" for March, with the
                // year as a four-digit string.
                getSalaryList(String.valueOf(monthOfYear), String.valueOf(endYear));
            }
        }).setNegativeButton(new OnCancelMonthDialogListener() {
            @Override
            public void onCancel(AlertDialog alertDialog) {
                // The clear button always resets the label and closes the dialog.
                et_salary_filter.setText(getString(R.string.filter));
                alertDialog.dismiss();
                // Refetches and resets the stored selection only when a filter had been applied.
                // Clearing with no filter active just closes the dialog.
                if (IS_FILTER) {
                    getSalaryList("", "");
                    selectedMonth = 0;
                    selectedYear = 0;
                    IS_FILTER = false;
                }
            }
        });
        customMonthPicker.show();
    }
}
